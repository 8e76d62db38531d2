/*
 * Folds Euclid's algorithm over a list to get the greatest common divisor of its absolute values.
 */
package se.valtatix.commons.util;

import java.util.List;

/**
 * Number helpers.
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    public static int gcd(List<Integer> values) {
        int result = 0;
        if (values == null) {
            return result;
        }
        // Starting from 0 works because gcd(0, b) is b; e.g. [12, -18, null] gives 12, then 6,
        // then 6, and an empty list returns 0.
        for (Integer value : values) {
            int b = value == null ? 0 : Math.abs(value);
            int a = result;
            while (b != 0) {
                int t = a % b;
                a = b;
                b = t;
            }
            result = a;
        }
        return result;
    }
}
