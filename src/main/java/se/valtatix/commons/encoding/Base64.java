/*
 * Turns a byte array into Base64 text through java.util.Base64; an options bit mask picks the
 * alphabet.
 */
package se.valtatix.commons.encoding;

/**
 * Base64 encoding with option flags (16 = URL-safe alphabet); java.util.Base64 does the work.
 */
public final class Base64 {

    public static final int URL_SAFE = 16;

    private Base64() {
    }

    public static String encodeBytes(byte[] source, int options) {
        if (source == null) {
            throw new NullPointerException("Cannot serialize a null array.");
        }
        // Only bit 16 is tested, so options 17 still picks the URL-safe alphabet; both encoders
        // keep = padding.
        java.util.Base64.Encoder encoder = (options & URL_SAFE) != 0
                ? java.util.Base64.getUrlEncoder()
                : java.util.Base64.getEncoder();
        return encoder.encodeToString(source);
    }
}
