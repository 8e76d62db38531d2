/*
 * Holds a possibly null parsed number alongside its raw text and renders one of the two for a
 * requested format.
 */
package se.valtatix.api.internal.v2.common.phonenumbers;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import javax.annotation.Nullable;

/**
 * Writes a parsed number, or the raw input it came from, in a given format.
 */
public class PhoneNumberFormatter {

    private final PhoneNumber phoneNumber;
    private final String rawNumber;

    public PhoneNumberFormatter(@Nullable PhoneNumber phoneNumber, String rawNumber) {
        this.phoneNumber = phoneNumber;
        this.rawNumber = rawNumber;
    }

    @Nullable
    public String format(PhoneNumberFormats format) {
        // Returning here avoids the NullPointerException a switch on a null enum would throw.
        if (format == null) {
            return null;
        }
        switch (format) {
            case RAW:
                // The raw text is returned as given, even when no parsed number exists.
                return rawNumber;
            case E164:
                // E164 needs a parsed number and yields null without one; otherwise libphonenumber
                // writes a plus sign, the country code and the national number with no spaces.
                return phoneNumber == null ? null : PhoneNumberUtil.getInstance().format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
            default:
                return null;
        }
    }
}
