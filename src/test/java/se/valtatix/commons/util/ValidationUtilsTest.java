/*
 * Pins the country-specific and general checks in ValidationUtils: organisation numbers, phone
 * numbers, Luhn control digits, speed-dial codes, and formats for e-mail, MAC, host name, IP and
 * URL. Each case pairs a value that passes with a nearby one that fails.
 */
package se.valtatix.commons.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidationUtilsTest {

    @Test
    public void organisationNumbersPerCountry() {
        // The two Swedish values differ only in their last digit, so the control digit decides.
        // Without the hyphen, the same digits fail.
        assertTrue(ValidationUtils.validRegnr("se", "556036-0793"));
        assertFalse(ValidationUtils.validRegnr("se", "556036-0794"));
        assertFalse(ValidationUtils.validRegnr("se", "5560360793"));
        assertTrue(ValidationUtils.validRegnr("dk", "10150817"));
        // Eight digits alone are not enough for Denmark: an all-zero number fails.
        assertFalse(ValidationUtils.validRegnr("dk", "00000000"));
        assertTrue(ValidationUtils.validRegnr("no", "923609016"));
        assertFalse(ValidationUtils.validRegnr("no", "923609017"));
        assertTrue(ValidationUtils.validRegnr("fi", "0112038-9"));
        assertFalse(ValidationUtils.validRegnr("fi", "0112038-8"));
    }

    @Test(expected = RuntimeException.class)
    public void unknownCountryIsRefused() {
        // Any country outside the handled ones throws rather than returning false.
        ValidationUtils.validRegnr("de", "123");
    }

    @Test
    public void luhnControlDigit() {
        // Luhn on 7992739871: doubling every second digit from the right gives
        // 2,7,7,9,6,7,4,9,9,7, which sum to 67, so the control digit is (10 − 7) mod 10 = 3.
        assertTrue(ValidationUtils.luhnControlDigit("7992739871") == 3);
        assertTrue(ValidationUtils.validLuhnString("79927398713"));
        // Appending 3 passes the check; appending 0 does not.
        assertFalse(ValidationUtils.validLuhnString("79927398710"));
    }

    @Test
    public void phoneNumbersPerCountry() {
        // Sweden accepts the +46 international form.
        assertTrue(ValidationUtils.validAnumber("se", "+46701234567"));
        assertFalse(ValidationUtils.validAnumber("se", "12"));
        assertTrue(ValidationUtils.validAnumber("dk", "004532123456"));
        // The Danish value with the 0045 prefix fails when two digits are short.
        assertFalse(ValidationUtils.validAnumber("dk", "0045321234"));
        assertTrue(ValidationUtils.validAnumber("no", "91234567"));
        assertFalse(ValidationUtils.validAnumber("no", "0123"));
    }

    @Test
    public void speedDialTargets() {
        assertTrue(ValidationUtils.validSpeeddialTarget("*21*0701234567#"));
        // The last field of a *24* code accepts four digits but not five.
        assertTrue(ValidationUtils.validSpeeddialTarget("*24*20*1234#"));
        assertTrue(ValidationUtils.validSpeeddialTarget("*21#"));
        assertFalse(ValidationUtils.validSpeeddialTarget("*24*20*12345#"));
        // A code without its closing "#" is refused.
        assertFalse(ValidationUtils.validSpeeddialTarget("*2"));
        assertFalse(ValidationUtils.validSpeeddial("112"));
        assertFalse(ValidationUtils.validSpeeddial("0741234567"));
        // Of two ten-digit numbers starting with 07, only 070 passes, and 112 is refused as a
        // speed-dial number.
        assertTrue(ValidationUtils.validSpeeddial("0701234567"));
    }

    @Test
    public void addressesAndUrls() {
        assertTrue(ValidationUtils.validEmail("Anna.Svensson@example.se"));
        assertFalse(ValidationUtils.validEmail("anna@"));
        // A MAC address is 12 hex digits in either case, with no separators.
        assertTrue(ValidationUtils.validMAC("00AA11bb22CC"));
        assertFalse(ValidationUtils.validMAC("00:AA:11:BB:22:CC"));
        assertTrue(ValidationUtils.validFQDN("sip.example.com"));
        // A host label may not begin with a hyphen.
        assertFalse(ValidationUtils.validFQDN("-bad.example.com"));
        assertTrue(ValidationUtils.validIP("192.168.0.1"));
        // An address whose first octet is 0 is refused.
        assertFalse(ValidationUtils.validIP("0.1.2.3"));
        assertTrue(ValidationUtils.validUrl("https://example.com/a"));
        // Only http-style schemes pass, so ftp is refused.
        assertFalse(ValidationUtils.validUrl("ftp://example.com"));
    }
}
