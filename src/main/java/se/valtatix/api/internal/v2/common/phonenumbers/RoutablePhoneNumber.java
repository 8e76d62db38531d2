/*
 * Restricts the base phone-number handling to fixed-line and mobile types through isValidType, and
 * adds a Jackson factory for reading it from JSON. The four public constructors pass their
 * arguments straight to RoutablePhoneNumberBase.
 */
package se.valtatix.api.internal.v2.common.phonenumbers;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberType;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * A phone number that can be routed: a valid fixed-line or mobile number.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RoutablePhoneNumber extends RoutablePhoneNumberBase {

    public RoutablePhoneNumber(PhoneNumber phoneNumber) {
        super(phoneNumber);
    }

    public RoutablePhoneNumber(String number) {
        super(number);
    }

    public RoutablePhoneNumber(String number, Collection<PhoneNumberFormats> formats) {
        super(number, formats);
    }

    public RoutablePhoneNumber(String number, boolean requireValid) {
        super(number, requireValid);
    }

    @JsonCreator
    private static RoutablePhoneNumber fromJson(@JsonProperty("number") String number,
                                                @JsonProperty("formats") Map<PhoneNumberFormats, String> formats) {
        // A missing number yields null instead of an object.
        if (number == null) {
            return null;
        }
        // Without a formats map, only the RAW format is requested.
        if (formats == null) {
            return new RoutablePhoneNumber(number, Collections.singleton(PhoneNumberFormats.RAW));
        }
        // A RAW entry in the map wins over the number field; number "A" with formats {RAW: "B"}
        // builds from "B". Only the map's keys become the format set, and its other values are
        // dropped.
        String rawNumber = formats.get(PhoneNumberFormats.RAW);
        return new RoutablePhoneNumber(rawNumber != null ? rawNumber : number, formats.keySet());
    }

    @Override
    protected boolean isValidType(PhoneNumberType numberType) {
        // FIXED_LINE_OR_MOBILE counts too, since libphonenumber returns it where the two cannot be
        // told apart; every other type, such as toll-free or premium rate, returns false.
        return numberType == PhoneNumberType.FIXED_LINE
                || numberType == PhoneNumberType.MOBILE
                || numberType == PhoneNumberType.FIXED_LINE_OR_MOBILE;
    }
}
