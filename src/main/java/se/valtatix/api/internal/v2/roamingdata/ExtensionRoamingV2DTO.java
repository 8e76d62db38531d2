/*
 * Groups the roaming data of one extension, keyed by ExtensionEntityKey, into a list of
 * provider-specific cut-off details and a list of reset settings. Both are set through setters
 * that return this, so the calls can be chained.
 */
package se.valtatix.api.internal.v2.roamingdata;

import java.util.List;

import javax.annotation.Nullable;

import se.valtatix.api.internal.entity.ExtensionEntityKey;
import se.valtatix.api.internal.entity.IdentifiableEntity;

public class ExtensionRoamingV2DTO extends IdentifiableEntity<ExtensionEntityKey> {

	private List<ProviderSpecificRoamingV2DTO> providerSpecificRoaming;
	private List<RoamingV2DTO> roamingSettings;

	@Nullable
	public List<RoamingV2DTO> getRoamingSettings() {
		return roamingSettings;
	}

	public ExtensionRoamingV2DTO setRoamingSettings( List<RoamingV2DTO> roamingSettings ) {
		this.roamingSettings = roamingSettings;
		return this;
	}

	@Nullable
	public List<ProviderSpecificRoamingV2DTO> getProviderSpecificRoaming() {
		return providerSpecificRoaming;
	}

	public ExtensionRoamingV2DTO setProviderSpecificRoaming( List<ProviderSpecificRoamingV2DTO> providerSpecificRoaming ) {
		this.providerSpecificRoaming = providerSpecificRoaming;
		return this;
	}
}
