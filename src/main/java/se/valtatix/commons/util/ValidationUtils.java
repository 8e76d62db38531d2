/*
 * Static checks that return true when a value is acceptable. They cover Nordic phone numbers,
 * e-mail addresses, regnr values, MAC addresses, host names, IPv4 addresses, speed dial entries
 * and URLs. Phone patterns come from ValtatixNumberRegex and PhoneNumberUtils. The two-letter
 * country dispatchers route to per-country checkers. The regnr checkers rely on the public mod 11,
 * Finnish mod 11 and Luhn helpers. Most patterns are compiled again on every call.
 */
package se.valtatix.commons.util;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import se.valtatix.commons.util.PhoneNumberUtils.ValtatixNumberRegex;

public class ValidationUtils {

    ValidationUtils() {

    }

    /**
     * Only "dk" and "no" use local regexes; any other code, in either case, goes to
     * PhoneNumberUtils. A null countryCode throws a NullPointerException at the first
     * equalsIgnoreCase.
     */
    public static final boolean validAnumber(String countryCode, String value) {
        if (countryCode.equalsIgnoreCase("dk")) {
            return ValidationUtils.validDanishAnumber(value);
        }
        if (countryCode.equalsIgnoreCase("no")) {
            return ValidationUtils.validNorwegianAnumber(value);
        }
        return PhoneNumberUtils.isValidFixedOrMobileNumberInCountry(value, countryCode);
    }

    @Deprecated
    public static final boolean validAnumber(String a) {
       // The shared regex is anchored with ^ and $, so the whole string must match.
       return Pattern.compile("^" + ValtatixNumberRegex.getValidAnumberRegex() + "$").matcher(a).matches();
    }

    public static final boolean validDanishAnumber(String a) {
        // matches() already requires the whole input to match. The optional 0045 prefix lets a
        // number with or without the international prefix pass the same check.
        return Pattern.compile("(0045)?(" + ValtatixNumberRegex.DANISHANUMBER.getRegex() + "|" + ValtatixNumberRegex.DANISHCELLPHONE.getRegex() + ")").matcher(a).matches();
    }

    public static final boolean validNorwegianAnumber(String a) {
        return Pattern.compile("(0047)?(" + ValtatixNumberRegex.NORWEGIANANUMBER.getRegex() + "|" + ValtatixNumberRegex.NORWEGIANCELLPHONE.getRegex() + "|" + ValtatixNumberRegex.NORWEGIANSPECIFICNUMBERS.getRegex() + "|" + ValtatixNumberRegex.NORWEGIANMACHINE2MACHINE.getRegex() + ")").matcher(a).matches();
    }

    public static final boolean validEmail(String a) {
        if (StringUtils.isEmpty(a)) {
            return false;
        }
        // The address is lowercased before matching, so the regex only needs to accept lowercase
        // letters.
        return Pattern.matches("^" + ValtatixNumberRegex.getEmailRegex() + "$", a.toLowerCase());
    }

    public static boolean validRegnr(String countryCode, String regnr) {
        if (countryCode.equalsIgnoreCase("se")) {
            return ValidationUtils.validSwedishRegnr(regnr);
        }
        if (countryCode.equalsIgnoreCase("dk")) {
            return ValidationUtils.validDanishRegnr(regnr);
        }
        if (countryCode.equalsIgnoreCase("no")) {
            return ValidationUtils.validNorwegianRegnr(regnr);
        }
        if (countryCode.equalsIgnoreCase("fi")) {
            return ValidationUtils.validFinnishRegnr(regnr);
        }
        // An unknown country code throws instead of returning false, so callers must only pass se,
        // dk, no or fi.
        throw new RuntimeException("Did not find validation method for country id " + countryCode);
    }

    @Deprecated
    public static final boolean validRegnr(String regnr) {
        return validSwedishRegnr(regnr);
    }

    public static final boolean validSwedishRegnr(String regnr) {
        if (StringUtils.isEmpty(regnr)) {
            return false;
        }

        // The format must be six digits, a dash, then four digits. validLuhnString strips the dash
        // before checking the checksum.
        return Pattern.matches("^[0-9]{6}\\-[0-9]{4}$", regnr) && validLuhnString(regnr);
    }

    public static final boolean validDanishRegnr(String regnr) {
        if (StringUtils.isEmpty(regnr)) return false;
        // Dashes are removed and the value is trimmed before the numeric and length checks. The
        // all-zero value is rejected explicitly because its weighted sum is 0, which would pass
        // validMod11.
        regnr = regnr.replaceAll("-", "").trim();
        if (!StringUtils.isNumeric(regnr) || regnr.equals("00000000")) return false;

        if (regnr.length() != 8) {
            return false;
        }

        return validMod11(regnr);
    }

    public static final boolean validNorwegianRegnr(String regnr) {
        if (StringUtils.isEmpty(regnr)) return false;
        regnr = regnr.replaceAll("-", "").trim();
        if (!StringUtils.isNumeric(regnr) || regnr.equals("000000000")) return false;

        if (regnr.length() != 9) {
            return false;
        }

        return validMod11(regnr);
    }

    public static final boolean validFinnishRegnr(String regnr) {
        if (StringUtils.isEmpty(regnr)) return false;
        regnr = regnr.replaceAll("-", "").trim();
        if (!StringUtils.isNumeric(regnr) || regnr.equals("00000000")) return false;
        if (regnr.length() != 8) {
            return false;
        }

        return validMod11Finnish(regnr);
    }

    /**
     * Weights run from the rightmost digit as 1, 2, ..., 7, then restart at 2. The check digit
     * therefore has weight 1, and the total must be divisible by 11. Example "12345674": 4*1 + 7*2
     * + 6*3 + 5*4 + 4*5 + 3*6 + 2*7 + 1*2 = 110, and 110 % 11 == 0, so it is valid.
     */
    public static boolean validMod11(String value) {
        int weight = 1;
        int totalSum = 0;
        final int MOD = 11;

        final int MAXWEIGHT = 7;
        int length = value.length();
        while (length > 0) {
            if (weight > MAXWEIGHT) {
                weight = 2;
            }
            int digit = Integer.parseInt(value.substring(length - 1, length));
            totalSum += digit * weight;
            length--;
            weight++;
        }
        return totalSum % MOD == 0;
    }


    /**
     * Expects at least eight digits; substring(7) takes everything from the eighth character on as
     * the control value. Weights 2, 4, 8, 5, 10, 9, 7 apply to digits seven down to one.
     */
    public static boolean validMod11Finnish(String value) {
        final int weights[] = new int[] {2, 4, 8, 5, 10, 9, 7};
        final int controlPos = 7;
        int sum = 0;
        int weightPos = 0;
        int controlDigit = Integer.parseInt(value.substring(controlPos));
        // the seven digits before the control digit, weighted from the right
        int length = controlPos;
        while (length > 0) {
            int digit = Integer.parseInt(value.substring(length - 1, length));
            sum += digit * weights[weightPos];
            length--;
            weightPos++;
        }
        int mod = sum % 11;
        // The control digit must bring the sum up to a multiple of 11, with 0 when the sum already
        // is one. Example "10000004": only the first digit counts, 1*7 = 7, and 7 + 4 = 11, so it
        // is valid.
        return (mod == 0 && controlDigit == 0) || (mod + controlDigit == 11);
    }


    /**
     * Validates the Luhn checksum of value, ignoring any dashes.
     */
    public static boolean validLuhnString(String value) {
        if (StringUtils.isEmpty(value)) {
            return false;
        }

        if (value.contains("-")) {
            value = value.replaceAll("-", "");
        }

        if (!StringUtils.isNumeric(value)) {
            return false;
        }

        // With control false, the rightmost digit is the check digit and keeps weight 1. A valid
        // number's sum ends in 0.
        return luhnSummarization(value, false) % 10 == 0;
    }

    /**
     * The check digit is computed for value as if it were appended to it. The outer % 10 turns a
     * sum ending in 0 into 0 rather than 10. Example "18": 8*2 = 16, digits summed to 7, plus 1
     * gives 8, and (10 - 8) % 10 = 2. Unlike validLuhnString, dashes are not stripped, so callers
     * pass digits only.
     */
    public static int luhnControlDigit(String value) {
        int sum = luhnSummarization(value, true);
        return (10 - (sum % 10)) %10;
    }

    private static int luhnSummarization(String value, boolean control) {
        int mod = control ? 2 : 1;
        int sum = 0;
        char[] valueBackwards = new StringBuilder(value).reverse().toString().toCharArray();
        for(char c : valueBackwards) {
            int t = (c - '0') * mod;
            // t is at most 18. t % 10 + t / 10 adds its digits, for example 7*2 = 14 becomes 1 + 4
            // = 5.
            sum += t % 10 + (t / 10);
            mod = mod == 2 ? 1 : 2;
        }
        return sum;
    }

    public static final boolean validCallableAnumber(String a) {
        if (StringUtils.isEmpty(a)) {
            return false;
        }

        return Pattern.matches("^" + ValtatixNumberRegex.getValidCallableAnumberRegex() + "$", a);
    }

    /**
     * Validates a mac without any special caracters
     */
    public static final boolean validMAC(String value) {
        // Exactly twelve hex digits with no separators; letter case is ignored.
        Pattern pattern = Pattern.compile("^([a-f0-9]{2}){6}$", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(value);
        return matcher.matches();
    }

    public static final boolean validFQDN(String value) {
        if (value == null) {
            return false;
        }

        // The lookahead limits the total length to 4 to 253 characters. Each label has 1 to 63
        // letters, digits or hyphens, and does not start or end with a hyphen. At least one label
        // and a dot must come before an alphabetic top-level label of 2 to 63 letters. One
        // trailing dot is allowed, so "a.se" passes and "localhost" fails.
        Pattern pattern = Pattern.compile("(?=^.{4,253}$)(^((?!-)[a-z0-9-]{1,63}(?<!-)\\.)+[a-z]{2,63}\\.?$)", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(value);
        return matcher.matches();
    }

    public static final boolean validIP(String value) {
        if (value == null) {
            return false;
        }

        try {
            String[] numbers = value.split("\\.");
            if (numbers.length != 4) {
                return false;
            }

            int num = 0;
            for (String s : numbers) {
                int i = Integer.parseInt(s);
                // The first octet must be 1 to 255; later octets may be 0 to 255. num counts
                // octets already read. A non-numeric part ends up in the NumberFormatException
                // handler below.
                if ((i < (num > 0 ? 0 : 1)) || (i > 255)) {
                    return false;
                }
                num++;
            }

        } catch (NumberFormatException e) {
            return false;
        }

        return true;
    }

    public static final boolean validHumanCallableAnumber(String a) {
        if (StringUtils.isEmpty(a)) {
            return false;
        }

        // The human-entered form is first converted by PhoneNumberUtils and then checked with the
        // callable A-number regex.
        return validCallableAnumber(PhoneNumberUtils.humanCallableToCallableAnumber(a));
    }

    public static final boolean validSpeeddial(String a) {
        // Rejects numbers starting with 133, emergency numbers, and the listed prefixes. A null
        // input throws a NullPointerException.
        return !a.startsWith("133") && PhoneNumberUtils.notEmergencyNumber(a) && !a.matches("(^112|^113|^114|^115|^116|^117|^118|^074|^90000).*");
    }

    public static boolean validHumanSpeeddialTarget(String a) {
        if (a == null) {
            return false;
        }
        return validSpeeddialTarget(PhoneNumberUtils.humanCallableToCallableAnumber(a));
    }

    public static final boolean validSpeeddialTarget(String a) {
        // A plain callable A-number is accepted outright. Everything below handles service codes
        // that start with * or #.
        if (validCallableAnumber(a)) {
            return true;
        }
        if (a == null || !(a.startsWith("*") || a.startsWith("#")) || a.length() <= 1) {
            return false;
        }

        String pure;
        // A leading "*#" is stripped as a pair; otherwise only the first character is stripped.
        // Two digits of service code must follow.
        if ("*".equals(a.substring(0, 1)) && "#".equals(a.substring(1, 2))) {
            pure = a.substring(2);
        } else {
            pure = a.substring(1);
        }

        if (!pure.matches("^[0-9][0-9].*")) {
            return false;
        }

        String code = pure.substring(0, 2);
        String number = pure.substring(2);
        if (number.endsWith("#")) {
            number = number.substring(0, number.length() - 1);
        }

        // A bare code such as "*21#" is accepted.
        if (number.length() == 0) {
            return true;
        }

        if (!number.startsWith("*")) {
            return false;
        }

        number = number.substring(1);
        // Code 24 takes either a timeout of one or two digits, as in "*24*30#", or timeout*digit.
        // Example "*24*20*1234#": after the trailing # and the leading * are stripped, the timeout
        // is "20" and the digit part is "1234". Its length of 4 passes the rule below, which
        // allows 1 to 6 digits except 5, with a single digit not 0.
        if ("24".equals(code)) {
            if(number.matches("^[0-9]{1,2}$")) {
                return true;
            } else if(number.contains("*")) {
                String [] numbers =  number.split("\\*", 2);
                String timeout = numbers[0];
                String digit = numbers[1];
                if(!timeout.matches("[0-9]{1,2}")) {
                    return false;
                }
                if(!StringUtils.isNumeric(digit)) {
                    return false;
                }
                // check so the string doesnt start with zero unless it is of size 1
                if(digit.length() == 1 && !digit.matches("[1-9]")) {
                    return false;
                }
                return digit.length() > 0 && digit.length() <= 6 && (digit.length() != 5);
            } else {
                return false;
            }
        }
        // Any other code must be followed by a callable A-number, as in "*21*" plus the number.
        return validCallableAnumber(number);
    }

    public static boolean validUrl(String url) {
        try {
            URL endpoint = new URL(url);
            // Only http and https URLs count; any other protocol that parses falls through to
            // false.
            if(endpoint.getProtocol().equals("http")) {
                return true;
            } else if(endpoint.getProtocol().equals("https")) {
                return true;
            }
        } catch (MalformedURLException e) {
            return false;
        }
        return false;
    }
}
