/*
 * Names the services a sync can come from, each written to JSON as its lowercase string. Reading
 * upper-cases the input to find a constant and falls back to UNKNOWN on no match, e.g.
 * "hubspot_flow" gives HUBSPOT_FLOW and "other" gives UNKNOWN.
 */
package se.valtatix.api.internal.dto.socialintegration;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum SyncSource {
	GOOGLE("google"),
	MICROSOFT("microsoft"),
	MICROSOFT_PRESENCE("microsoft_presence"),
	HUBSPOT("hubspot"),
	HUBSPOT_BETA("hubspot_beta"),
	HUBSPOT_FLOW("hubspot_flow"),
	UNKNOWN("unknown");

	private final String value;

	SyncSource(String value) {
		this.value = value;
	}

	@JsonCreator
	public static SyncSource fromString(String key) {
		try {
			// A null key throws NullPointerException from toUpperCase, which is not caught, so it
			// does not fall back to UNKNOWN.
			return valueOf(key.toUpperCase());
		} catch (IllegalArgumentException e) {
			return UNKNOWN;
		}
	}

	@Override
	@JsonValue
	public String toString() {
		return value;
	}
}
