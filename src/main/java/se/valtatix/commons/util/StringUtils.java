/*
 * Extends Apache Commons Lang StringUtils with random strings drawn from one shared SecureRandom,
 * a SHA-1 digest rendered as URL-safe Base64, and lazy splitting of text into lines. The static
 * initializer fills the digit, letter and combined alphabets once, and random draws from one of
 * them according to its flags. splitByLength returns a new SplitByLengthIterator on every
 * iteration. That iterator walks line break opportunities from a BreakIterator and packs
 * consecutive pieces into lines up to the requested length.
 */
package se.valtatix.commons.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.BreakIterator;
import java.util.Iterator;
import java.util.Locale;


import org.apache.commons.lang3.ArrayUtils;

import se.valtatix.commons.encoding.Base64;

public final class StringUtils extends org.apache.commons.lang3.StringUtils {
    private static char[] CHAR_ARRAY_ALPHA = new char[52];
    private static char[] CHAR_ARRAY_NUMERIC = new char[10];
    private static char[] CHAR_ARRAY_ALPHANUMERIC = new char[62];
    private static final SecureRandom RANDOM = new SecureRandom();
    
    static {
        // ASCII 48 to 57 gives '0' to '9'.
        for (int i = 0; i < 10; i++) {
            CHAR_ARRAY_NUMERIC[i] = (char) (48 + i);
        }
        
        int count = 0;
        // ASCII 65 to 90 fills 'A' to 'Z' into slots 0 to 25. count then carries on, so 'a' to 'z'
        // (97 to 122) take slots 26 to 51.
        for (int i = 65; i <= 90; i++) {
            CHAR_ARRAY_ALPHA[count++] = (char) i;
        }
        for (int i = 97; i <= 122; i++) {
            CHAR_ARRAY_ALPHA[count++] = (char) i;
        }
        
        // Digits come first, then letters, giving 10 + 52 = 62 characters, which exactly fills
        // CHAR_ARRAY_ALPHANUMERIC.
        char[] tempArr = ArrayUtils.addAll(CHAR_ARRAY_NUMERIC, CHAR_ARRAY_ALPHA);
        System.arraycopy(tempArr, 0, CHAR_ARRAY_ALPHANUMERIC, 0, tempArr.length);
    }
    
    /**
     * creates a random string with the specified parameters.
     */
    public static String random(int length, boolean alpha, boolean numeric) {
        // Both checks run before any array is chosen, so a zero or negative length, or both flags
        // false, throws instead of returning an empty string.
        if (length < 1) {
            throw new IllegalArgumentException("Requested random string with length less than 1, was " + length);
        } else if (!alpha && !numeric) {
            throw new IllegalArgumentException("Requested random string with neither letters or numbers.");
        }
        
        char[] arr;
        
        if (alpha && numeric) {
            arr = CHAR_ARRAY_ALPHANUMERIC;
        } else if (alpha) {
            arr = CHAR_ARRAY_ALPHA;
        } else {
            arr = CHAR_ARRAY_NUMERIC;
        }
        char[] val = new char[length];
        for (int i = 0; i < length; i++) {
            // Each position is an independent uniform pick from the chosen alphabet, so characters
            // may repeat.
            val[i] = arr[RANDOM.nextInt(arr.length)];
        }
        
        return new String(val);
    }
    public static String randomAlpha(int length) {
        return random(length, true, false);
    }
    public static String randomNumeric(int length) {
        return random(length, false, true);
    }
    public static String randomAlphanumeric(int length) {
        return random(length, true, true);
    }

    /**
     * Splits the {@code text} into lines of maximum {@code maxLineLength} long,
     * breaking only at the line break opportunities of the default locale.
     * A single piece longer than {@code maxLineLength} is returned as its own line.
     *
     * @param text the text to split.
     * @param maxLineLength Maximum length of a line.
     * @return the split text.
     */
    public static Iterable<String> splitByLength(final String text, final int maxLineLength) {
        // Nothing is computed until iterator() is called. Each call starts a fresh split, so the
        // result can be iterated more than once.
        return new Iterable<String>() {
            @Override
            public Iterator<String> iterator() {
                return new SplitByLengthIterator(text, maxLineLength, Locale.getDefault());
            }
        };
    }

    public static String sha1Base64(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            // The text is encoded as UTF-8 first, so the digest does not depend on the platform
            // charset. A null text throws a NullPointerException here.
            byte[] bytes = md.digest(text.getBytes(Charset.forName("UTF-8")));
            return Base64.encodeBytes(bytes, Base64.URL_SAFE);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Unable to find the hashing algorithm 'SHA-1'", e);
        }
    }

    /**
     * Iterates over the lines produced by {@link #splitByLength(String, int)}.
     */
    private static class SplitByLengthIterator implements Iterator<String> {
        private final String source;
        private final int maxLength;
        private final BreakIterator boundary;
        /**
         * lineLength tracks the characters in currentLine plus the piece being tested. start and
         * end bound the next piece from the BreakIterator.
         */
        private int lineLength = 0;
        private String currentLine = "";
        private boolean hasNext = true;

        private int start;
        private int end;

        private SplitByLengthIterator(final String source, final int maxLength, final Locale locale) {
            this.source = source;
            this.maxLength = maxLength;
            boundary = BreakIterator.getLineInstance(locale);
            boundary.setText(source);
            // The first piece is fetched eagerly. For empty text, next() already returns
            // BreakIterator.DONE (-1), so the first call to next returns a single empty line.
            start = boundary.first();
            end = boundary.next();
        }

        @Override
        public boolean hasNext() {
            return hasNext;
        }

        @Override
        public String next() {
            while (end != -1) {

                String glyphs = source.substring(start, end);
                lineLength += glyphs.length();
                // A piece that overflows is moved to the next line only when the current line
                // already has content. An oversized first piece is therefore kept whole. Example
                // with maxLength 5 and "aa bb cc" (pieces "aa ", "bb ", "cc"): the length reaches
                // 6 at "bb ", so "aa " is returned. The next call builds "bb cc" at length 5,
                // which does not exceed 5.
                if (lineLength > maxLength && !currentLine.isEmpty()) {

                    String returnLine = currentLine;

                    currentLine = glyphs;
                    lineLength = glyphs.length();
                    // The piece that caused the overflow already seeds currentLine, so the cursor
                    // moves past it before returning.
                    start = end;
                    end = boundary.next();


                    return returnLine;
                } else {
                    currentLine += glyphs;
                    start = end;
                    end = boundary.next();
                }
            }
            // Once the pieces run out, whatever remains is returned as the last line, and hasNext
            // turns false. Trailing spaces stay on the lines.
            hasNext = false;
            return currentLine;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("Not implemented yet.");
        }
    }


}
