/*
 * Validates and normalises phone numbers with libphonenumber. A region-aware check accepts only
 * numbers that are valid in that region and typed fixed line or mobile. A cleaner strips dialling
 * punctuation, and the emergency check runs the cleaned form through short-number data for four
 * Nordic regions. The nested enum only holds regex text for callers to apply.
 */
package se.valtatix.commons.util;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberType;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.google.i18n.phonenumbers.ShortNumberInfo;

import java.util.Locale;

/**
 * Phone number checks; libphonenumber validates numbers, with SE as the default region.
 */
public final class PhoneNumberUtils {

    /**
     * Used when the caller gives no country code, or only whitespace.
     */
    private static final String DEFAULT_REGION = "SE";
    private static final String[] EMERGENCY_REGIONS = {"SE", "DK", "NO", "FI"};

    private PhoneNumberUtils() {
    }

    public static boolean isValidFixedOrMobileNumberInCountry(String number, String countryCode) {
        if (number == null || number.trim().isEmpty()) {
            return false;
        }
        // Trimmed and upper-cased with the root locale, so "se" becomes "SE" whatever the device
        // language.
        String region = countryCode == null || countryCode.trim().isEmpty()
                ? DEFAULT_REGION
                : countryCode.trim().toUpperCase(Locale.ROOT);
        String candidate = number.trim();
        // A 00 prefix is rewritten to +, so "0046701234567" is parsed as an international +46
        // number, not as a national number in the region.
        if (candidate.startsWith("00")) {
            candidate = "+" + candidate.substring(2);
        }
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        try {
            PhoneNumber phoneNumber = phoneNumberUtil.parse(candidate, region);
            // A number that parses but belongs to another region fails here, e.g. a +47 number
            // checked against SE.
            if (!phoneNumberUtil.isValidNumberForRegion(phoneNumber, region)) {
                return false;
            }
            PhoneNumberType type = phoneNumberUtil.getNumberType(phoneNumber);
            return type == PhoneNumberType.FIXED_LINE
                    || type == PhoneNumberType.MOBILE
                    || type == PhoneNumberType.FIXED_LINE_OR_MOBILE;
        } catch (NumberParseException e) {
            return false;
        }
    }

    public static String humanCallableToCallableAnumber(String number) {
        if (number == null) {
            return null;
        }
        // The literal "(0)" goes first, then whitespace, no-break spaces, dashes, dots, slashes
        // and parentheses; "+46 (0)70-123 45.67" becomes "+46701234567".
        return number.trim()
                .replace("(0)", "")
                .replaceAll("[\\s\\u00A0\\-./()]", "");
    }

    /**
     * Null counts as not an emergency number; otherwise the cleaned number is tried in each listed
     * region and any match returns false.
     */
    public static boolean notEmergencyNumber(String number) {
        if (number == null) {
            return true;
        }
        String callable = humanCallableToCallableAnumber(number);
        ShortNumberInfo shortNumberInfo = ShortNumberInfo.getInstance();
        for (String region : EMERGENCY_REGIONS) {
            if (shortNumberInfo.connectsToEmergencyNumber(callable, region)) {
                return false;
            }
        }
        return true;
    }

    public enum ValtatixNumberRegex {
        DANISHANUMBER("(3[2-9]|4[3-9]|5[4-9]|6[2-9]|7[02-9]|8[2-9]|9[4-9])[0-9]{6}"),
        DANISHCELLPHONE("(2[0-9]|3[01]|4[0-2]|5[0-3]|6[01]|71|81|9[1-3])[0-9]{6}"),
        NORWEGIANANUMBER("[235-7][0-9]{7}"),
        NORWEGIANCELLPHONE("[49][0-9]{7}"),
        NORWEGIANSPECIFICNUMBERS("(0[1-9][0-9]{3}|8[0-9]{7})"),
        NORWEGIANMACHINE2MACHINE("(58[0-9]{10}|59[0-9]{6})");

        private static final String VALID_ANUMBER = "((\\+|00)[1-9][0-9]{6,14}|0[1-9][0-9]{5,12})";
        private static final String EMAIL =
                "[a-z0-9!#$%&'*+/=?^_`{|}~-]+(\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@([a-z0-9]([a-z0-9-]*[a-z0-9])?\\.)+[a-z]{2,}";
        private static final String VALID_CALLABLE_ANUMBER = "\\+?[0-9]{2,17}";

        private final String regex;

        ValtatixNumberRegex(String regex) {
            this.regex = regex;
        }

        public String getRegex() {
            return regex;
        }

        public static String getValidAnumberRegex() {
            return VALID_ANUMBER;
        }

        public static String getEmailRegex() {
            return EMAIL;
        }

        public static String getValidCallableAnumberRegex() {
            return VALID_CALLABLE_ANUMBER;
        }
    }
}
