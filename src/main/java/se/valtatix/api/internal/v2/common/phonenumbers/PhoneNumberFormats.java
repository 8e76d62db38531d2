package se.valtatix.api.internal.v2.common.phonenumbers;

/**
 * Formats a routable phone number can be written in.
 */
public enum PhoneNumberFormats {
    RAW,
    E164
}
