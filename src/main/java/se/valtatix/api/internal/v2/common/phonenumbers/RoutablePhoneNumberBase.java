/*
 * Base for phone numbers that parses a raw string with libphonenumber, using Sweden as the default
 * region, and records a validation state; subclasses decide through isValidType which number types
 * they accept. The constructor either keeps only the raw text, when the requested formats are just
 * RAW, or parses it. toDto is the Jackson value, so serializing an instance writes the DTO holding
 * the number, the state and a map of the requested formats.
 */
package se.valtatix.api.internal.v2.common.phonenumbers;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberType;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

abstract class RoutablePhoneNumberBase implements ValidatedNumber {

    /**
     * True only when the system property base.development is exactly "true"; it then turns off the
     * exception in the requireValid constructor.
     */
    private static final boolean IS_TEST = System.getProperty("base.development") != null &&
            System.getProperty("base.development").equals("true");

    private PhoneNumber phoneNumber;

    private String rawNumber;

    private ValidationState validationState;

    private Collection<PhoneNumberFormats> formats;

    public RoutablePhoneNumberBase(PhoneNumber phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public RoutablePhoneNumberBase(final String number) {
        this(number, Collections.emptySet());
    }

    /**
     * Example: formats {RAW} skips parsing and leaves the state NOT_VALIDATED; an empty set, as
     * passed by the one-argument constructor, parses and validates the number.
     */
    public RoutablePhoneNumberBase(final String number, final Collection<PhoneNumberFormats> formats) {
        this.formats = formats;
        this.rawNumber = number;
        if (isOnlyRaw(formats)) {
            this.validationState = ValidationState.NOT_VALIDATED;
        } else {
            this.phoneNumber = createPhoneNumber(number);
            this.validationState = createValidationState(this.phoneNumber);
        }
    }

    @Override
    public boolean isValid() {
        return validationState == ValidationState.VALID;
    }

    private boolean isOnlyRaw(final Collection<PhoneNumberFormats> formats) {
        // Matches only a collection of exactly one element equal to RAW; {RAW, E164}, an empty
        // collection or null all return false and lead to parsing.
        return formats != null && formats.size() == 1 && formats.stream().findFirst().get() == PhoneNumberFormats.RAW;
    }

    protected RoutablePhoneNumberBase(String number, boolean requireValid) {
        this(number);
        // Any state other than VALID, including INVALID_TYPE, throws, unless IS_TEST is set.
        if (!IS_TEST && requireValid && validationState != ValidationState.VALID) {
            throw new IllegalArgumentException("Number is not a valid fixed or mobile number - " + number);
        }
    }

    @JsonValue
    @NotNull
    public DTO toDto() {

        final PhoneNumberFormatter phoneNumber = new PhoneNumberFormatter(this.phoneNumber, rawNumber);
        Map<PhoneNumberFormats, String> formatMap = new HashMap<>();
        // A RAW-only instance serializes a null formats map; otherwise each requested format is
        // rendered, and a null or empty formats collection gives an empty map.
        if (isOnlyRaw(formats)) {
            formatMap = null;
        } else if (this.formats != null) {
            for (final PhoneNumberFormats x : formats) {
                formatMap.put(x, phoneNumber.format(x));
            }
        }

        final DTO dto = new DTO();
        dto.formats = formatMap;
        dto.validity = validationState;
        dto.number = getNumber();
        return dto;

    }

    @Nullable
    public String getNumber(PhoneNumberFormats phoneNumberFormats) {
        return new PhoneNumberFormatter(
                phoneNumber,
                rawNumber
        ).format(phoneNumberFormats);
    }

    @Nullable
    public String getNumber() {
        // Null when the number was kept raw or failed to parse, so the raw text is returned
        // unchanged; otherwise the parsed number is given in E164 form.
        if (phoneNumber == null) {
            return rawNumber;
        } else {
            return getNumber(PhoneNumberFormats.E164);
        }
    }

    @JsonIgnore
    public int getCountryCallingCode() {
        int ret = 0;
        if (phoneNumber != null) {
            ret = phoneNumber.getCountryCode();
        }
        return ret;
    }

    @JsonIgnore
    public ValidationState createValidationState(PhoneNumber phoneNumber) {
        final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        // An empty string counts as valid before any parsing result is checked.
        if (rawNumber.isEmpty()) {
            return ValidationState.VALID; /* Allow empty */
        }
        // Checks run in order: no parse, not valid for its region, country code 0, then a type the
        // subclass rejects, which alone yields INVALID_TYPE.
        if (this.phoneNumber == null) {
            return ValidationState.INVALID;
        } else if (!phoneUtil.isValidNumber(this.phoneNumber)) {
            return ValidationState.INVALID;
        } else if (this.phoneNumber.getCountryCode() == 0) {
            return ValidationState.INVALID;
        } else if (!isValidType(phoneUtil.getNumberType(this.phoneNumber))) {
            return ValidationState.INVALID_TYPE;
        }
        return ValidationState.VALID;
    }

    private static PhoneNumber createPhoneNumber(String number) {
        // Treat the international "00" prefix as "+"
        if (number.startsWith("00")) {
            // Example: "0046701234567" becomes "+46701234567"; the backslash escapes the plus in
            // the regex replacement string.
            number = number.replaceFirst("00", "\\+");
        }
        final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            // A number without a leading plus is read as Swedish; a parse error yields null, which
            // validation then reports as INVALID.
            return phoneUtil.parse(number, "SE");
        } catch (NumberParseException e) {
            return null;
        }
    }

    protected PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }

    static protected class DTO {

        Map<PhoneNumberFormats, String> formats;

        String number;

        ValidationState validity;


        @NotNull
        public String getNumber() {
            return number;
        }

        @Nullable
        public Map<PhoneNumberFormats, String> getFormats() {
            return formats;
        }

        @NotNull
        public ValidationState getValidity() {
            return validity;
        }
    }

    protected abstract boolean isValidType(PhoneNumberType numberType);

    private enum ValidationState {
        VALID,
        INVALID_TYPE,
        INVALID,
        NOT_VALIDATED
    }

}
