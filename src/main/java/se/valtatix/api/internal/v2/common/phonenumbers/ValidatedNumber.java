package se.valtatix.api.internal.v2.common.phonenumbers;

/**
 * A number that knows whether it passed validation.
 */
public interface ValidatedNumber {

    boolean isValid();
}
