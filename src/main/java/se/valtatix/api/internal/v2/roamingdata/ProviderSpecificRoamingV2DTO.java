/*
 * Holds the roaming cut-off details for one RoamingEntityV2Key: whether the cut-off may be reset,
 * its current state as a MobileRoamingDTO.CostControlServiceState, the limit as a PriceDTO and a
 * usage percentage. Each setter returns this, so an instance can be built in one chained
 * expression, and every getter may return null for a value not yet set.
 */
package se.valtatix.api.internal.v2.roamingdata;

import javax.annotation.Nullable;

import se.valtatix.api.internal.dto.MobileRoamingDTO;
import se.valtatix.api.internal.dto.PriceDTO;
import se.valtatix.api.internal.entity.IdentifiableEntity;
import se.valtatix.api.internal.entity.RoamingEntityV2Key;

public class ProviderSpecificRoamingV2DTO extends IdentifiableEntity<RoamingEntityV2Key> {

	/**
	 * Boxed, so null stands for a value not supplied, which is distinct from false.
	 */
	private Boolean canResetRoamingCutOff;
	private MobileRoamingDTO.CostControlServiceState cutOffState;
	private PriceDTO cutOffLimit;
	/**
	 * Stored as given, with no range check here.
	 */
	private Float roamingUsagePercent;

	@Nullable
	public Boolean getCanResetRoamingCutOff() {
		return canResetRoamingCutOff;
	}

	public ProviderSpecificRoamingV2DTO setCanResetRoamingCutOff( Boolean canResetRoamingCutOff ) {
		this.canResetRoamingCutOff = canResetRoamingCutOff;
		return this;
	}

	@Nullable
	public MobileRoamingDTO.CostControlServiceState getCutOffState() {
		return cutOffState;
	}

	public ProviderSpecificRoamingV2DTO setCutOffState( MobileRoamingDTO.CostControlServiceState cutOffState ) {
		this.cutOffState = cutOffState;
		return this;
	}

	@Nullable
	public PriceDTO getCutOffLimit() {
		return cutOffLimit;
	}

	public ProviderSpecificRoamingV2DTO setCutOffLimit( PriceDTO cutOffLimit ) {
		this.cutOffLimit = cutOffLimit;
		return this;
	}

	@Nullable
	public Float getRoamingUsagePercent() {
		return roamingUsagePercent;
	}

	public ProviderSpecificRoamingV2DTO setRoamingUsagePercent( Float roamingUsagePercent ) {
		this.roamingUsagePercent = roamingUsagePercent;
		return this;
	}
}
