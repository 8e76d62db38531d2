/*
 * Carries what is needed to activate a bundle: the extension and bundle it applies to, two
 * reserved-number keys (one fixed, one mobile), and delivery settings. Its identity comes from
 * IdentifiableEntity. All fields start null and are filled through plain setters, and nothing here
 * checks which of them are present.
 */
package se.valtatix.api.internal.dto;

import se.valtatix.api.internal.entity.BundleEntityKey;
import se.valtatix.api.internal.entity.ExtensionEntityKey;
import se.valtatix.api.internal.entity.IdentifiableEntity;
import se.valtatix.api.internal.entity.OrderEntityKey;
import se.valtatix.api.internal.entity.ReservedNumberEntityKey;

/**
 * The generic argument given to IdentifiableEntity is an OrderEntityKey, a different key type from
 * the extension and bundle keys held as fields.
 */
public class ActivateBundleDTO extends IdentifiableEntity<OrderEntityKey> {
	

	private ExtensionEntityKey extensionKey;
	private BundleEntityKey bundleEntityKey;

	/**
	 * Both reserved-number fields share one key type, so only the setter used decides whether a
	 * key counts as fixed or mobile, and swapping them compiles without complaint.
	 */
	private ReservedNumberEntityKey reservedFixedKey;
	private ReservedNumberEntityKey reservedMobileKey;
	
	private DeliverySettingsDTO deliverySettings;

	public ExtensionEntityKey getExtensionKey() {
		return extensionKey;
	}

	public void setExtensionKey(ExtensionEntityKey extensionKey) {
		this.extensionKey = extensionKey;
	}

	public BundleEntityKey getBundleEntityKey() {
		return bundleEntityKey;
	}

	public void setBundleEntityKey(BundleEntityKey bundleEntityKey) {
		this.bundleEntityKey = bundleEntityKey;
	}

	public ReservedNumberEntityKey getReservedFixedKey() {
		return reservedFixedKey;
	}

	public void setReservedFixedKey(ReservedNumberEntityKey reservedFixedKey) {
		this.reservedFixedKey = reservedFixedKey;
	}

	public ReservedNumberEntityKey getReservedMobileKey() {
		return reservedMobileKey;
	}

	public void setReservedMobileKey(ReservedNumberEntityKey reservedMobileKey) {
		this.reservedMobileKey = reservedMobileKey;
	}

	public DeliverySettingsDTO getDeliverySettings() {
		return deliverySettings;
	}

	public void setDeliverySettings(DeliverySettingsDTO deliverySettings) {
		this.deliverySettings = deliverySettings;
	}
	
}
