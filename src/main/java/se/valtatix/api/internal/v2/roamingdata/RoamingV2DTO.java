/*
 * Holds two monthly cut-off reset counts for one RoamingEntityV2Key: the allowed maximum and how
 * many resets were done this month. Each count has a setter that returns this for chaining.
 */
package se.valtatix.api.internal.v2.roamingdata;

import javax.annotation.Nullable;

import se.valtatix.api.internal.entity.IdentifiableEntity;
import se.valtatix.api.internal.entity.RoamingEntityV2Key;

public class RoamingV2DTO extends IdentifiableEntity<RoamingEntityV2Key> {

	private Integer cutOffResetMaxLimitMonthly;
	/**
	 * Nothing here ties this count to the maximum above; the two are stored independently and
	 * either may be null.
	 */
	private Integer cutOffResetsPerformedThisMonth;

	@Nullable
	public Integer getCutOffResetMaxLimitMonthly() {
		return cutOffResetMaxLimitMonthly;
	}

	public RoamingV2DTO setCutOffResetMaxLimitMonthly( Integer cutOffResetMaxLimitMonthly ) {
		this.cutOffResetMaxLimitMonthly = cutOffResetMaxLimitMonthly;
		return this;
	}

	@Nullable
	public Integer getCutOffResetsPerformedThisMonth() {
		return cutOffResetsPerformedThisMonth;
	}

	public RoamingV2DTO setCutOffResetsPerformedThisMonth( Integer cutOffResetsPerformedThisMonth ) {
		this.cutOffResetsPerformedThisMonth = cutOffResetsPerformedThisMonth;
		return this;
	}
}
