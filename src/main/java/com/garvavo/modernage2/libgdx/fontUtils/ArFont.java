/*
 * Turns a logical-order Arabic string into one that a left-to-right glyph renderer shows
 * correctly. getText walks the input once and asks neighbour for the nearest letter on each side,
 * past vowel marks. It then picks a presentation form from the per-letter tables that the static
 * block builds, or a lam-alef ligature, and finally hands the buffer to reverse. All state is
 * static and fixed after class loading, so calls keep nothing between them.
 */
package com.garvavo.modernage2.libgdx.fontUtils;

/**
 * Prepares Arabic text for libGDX, which draws glyphs left to right one by one: each letter is
 * replaced by its joined presentation form (isolated, final, initial or medial) and the text is
 * reversed, keeping runs of digits and Latin letters in reading order.
 */
public class ArFont {

    private static final char FIRST_LETTER = '\u0621';
    private static final char LAST_LETTER = '\u064A';
    private static final char TATWEEL = '\u0640';
    private static final char LAM = '\u0644';

    // forms per letter from U+0621: 1 hamza only, 2 joins on the right, 4 joins on both sides
    private static final String FORM_COUNTS = "122224242444442222444444440000004444444224";
    /**
     * Code point of each letter's isolated form, indexed by the letter minus FIRST_LETTER and
     * filled once by the static block.
     */
    private static final int[] FORM_START = new int[FORM_COUNTS.length()];

    static {
        // Running sum: each letter's forms follow the previous letter's. Counts 1 then 2 give
        // starts 0xFE80 and 0xFE81, and the next letter starts at 0xFE83.
        int form = 0xFE80;
        for (int i = 0; i < FORM_COUNTS.length(); i++) {
            FORM_START[i] = form;
            form += FORM_COUNTS.charAt(i) - '0';
        }
    }

    private static int formCount(char c) {
        if (c < FIRST_LETTER || c > LAST_LETTER) {
            return 0;
        }
        // A count of 0 inside the range leaves the letter unshaped, and getText copies it
        // unchanged.
        return FORM_COUNTS.charAt(c - FIRST_LETTER) - '0';
    }

    private static boolean isTransparent(char c) {
        // These marks do not break joining; neighbour skips over them when looking for the letter
        // on each side.
        return c >= '\u064B' && c <= '\u065F' || c == '\u0670';
    }

    private static boolean joinsLeft(char c) {
        return c == TATWEEL || formCount(c) == 4;
    }

    private static boolean joinsRight(char c) {
        return c == TATWEEL || formCount(c) >= 2;
    }

    /**
     * Lam followed by one of the four alef letters becomes one ligature.
     */
    private static char lamAlef(char alef, boolean joinedBefore) {
        int base;
        switch (alef) {
            case '\u0622':
                base = 0xFEF5;
                break;
            case '\u0623':
                base = 0xFEF7;
                break;
            case '\u0625':
                base = 0xFEF9;
                break;
            case '\u0627':
                base = 0xFEFB;
                break;
            default:
                return 0;
        }
        // Each ligature pair is its isolated form then its final form, so base + 1 is used when
        // the lam joins a letter before it.
        return (char) (base + (joinedBefore ? 1 : 0));
    }

    public String getText(String text) {
        StringBuilder shaped = new StringBuilder(text.length());
        int length = text.length();
        for (int i = 0; i < length; i++) {
            char c = text.charAt(i);
            int count = formCount(c);
            if (count == 0) {
                shaped.append(c);
                continue;
            }
            char previous = neighbour(text, i, -1);
            char next = neighbour(text, i, 1);
            // A letter joins backward only if the letter before it can join forward, meaning it
            // has four forms or is a tatweel.
            boolean joinedBefore = previous != 0 && joinsLeft(previous);
            if (c == LAM && next != 0) {
                char ligature = lamAlef(next, joinedBefore);
                if (ligature != 0) {
                    shaped.append(ligature);
                    // Jumps to the alef that neighbour found. Only marks can lie between it and
                    // the lam, so indexOf lands on it, and the loop resumes after it; the alef and
                    // those marks are absorbed by the ligature.
                    i = text.indexOf(next, i + 1);
                    continue;
                }
            }
            // Letters with two forms never join to what follows, so they only take the isolated or
            // final form.
            boolean joinedAfter = count == 4 && next != 0 && joinsRight(next);
            int form = FORM_START[c - FIRST_LETTER];
            if (count == 1) {
                shaped.append((char) form);
            } else if (joinedBefore && joinedAfter) {
                // Offsets within a letter's run are +0 isolated, +1 final, +2 initial and +3
                // medial. For example, a four-form letter with joining letters on both sides gets
                // form + 3.
                shaped.append((char) (form + 3));
            } else if (joinedAfter) {
                shaped.append((char) (form + 2));
            } else if (joinedBefore) {
                shaped.append((char) (form + 1));
            } else {
                shaped.append((char) form);
            }
        }
        return reverse(shaped);
    }

    /**
     * The nearest letter before (step -1) or after (step 1), skipping vowel marks; 0 if none.
     */
    private static char neighbour(String text, int index, int step) {
        for (int i = index + step; i >= 0 && i < text.length(); i += step) {
            char c = text.charAt(i);
            if (!isTransparent(c)) {
                // A space, digit or Latin character ends the search with 0, so joining never
                // crosses it.
                return formCount(c) > 0 || c == TATWEEL ? c : 0;
            }
        }
        return 0;
    }

    private static String reverse(StringBuilder shaped) {
        StringBuilder result = new StringBuilder(shaped.length());
        int i = shaped.length() - 1;
        while (i >= 0) {
            char c = shaped.charAt(i);
            // Digits, and letters below U+0600, form runs that are copied in their own order;
            // everything else, spaces included, is reversed one character at a time, so shaped "ab
            // cd" comes out as "cd ab".
            if (Character.isDigit(c) || Character.isLetterOrDigit(c) && c < '\u0600') {
                int end = i;
                while (i >= 0 && (Character.isDigit(shaped.charAt(i))
                        || Character.isLetterOrDigit(shaped.charAt(i)) && shaped.charAt(i) < '\u0600')) {
                    i--;
                }
                // The run found while scanning backward spans i + 1 to end and is appended
                // forward.
                result.append(shaped, i + 1, end + 1);
            } else {
                result.append(c);
                i--;
            }
        }
        return result.toString();
    }
}
