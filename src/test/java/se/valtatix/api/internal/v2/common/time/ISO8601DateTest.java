/*
 * Pins how ISO8601Date.fromString parses dates: shorter forms are padded with zero time fields,
 * and input of the wrong length or with an invalid field raises BadRequestException.
 */
package se.valtatix.api.internal.v2.common.time;

import static org.junit.Assert.assertEquals;

import javax.ws.rs.BadRequestException;

import org.junit.Test;

public class ISO8601DateTest {

    @Test
    public void partialFormsAreFilledIn() {
        // A date alone gets midnight, and each missing time field becomes 00.
        assertEquals("2024-03-05T00:00:00", ISO8601Date.fromString("2024-03-05").toString());
        assertEquals("2024-03-05T14:00:00", ISO8601Date.fromString("2024-03-05T14").toString());
        assertEquals("2024-03-05T14:30:00", ISO8601Date.fromString("2024-03-05T14:30").toString());
        assertEquals("2024-03-05T14:30:15", ISO8601Date.fromString("2024-03-05T14:30:15").toString());
    }

    @Test(expected = BadRequestException.class)
    public void wrongLengthIsABadRequest() {
        // Fractional seconds make the string longer than the longest accepted form.
        ISO8601Date.fromString("2024-03-05T14:30:15.123");
    }

    @Test(expected = BadRequestException.class)
    public void wrongDigitsAreABadRequest() {
        // Month 13 has the right length but fails the field check.
        ISO8601Date.fromString("2024-13-05");
    }
}
