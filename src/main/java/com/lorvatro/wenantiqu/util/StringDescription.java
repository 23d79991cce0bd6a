/*
 * Gives a length and character lookup that start at 1, over a string whose character at index 0 is
 * ignored.
 */
package com.lorvatro.wenantiqu.util;

/**
 * A string as HirschbergComparision reads it: counted from 1, its first character being a pad
 * that is not part of the text.
 */
public class StringDescription {
    private final String padded;

    public StringDescription(String padded) {
        this.padded = padded;
    }

    /** The text's length, the pad left out. */
    public int length() {
        return padded.length() - 1;
    }

    /** The text's character at index (1 to length()). */
    public char charAt(int index) {
        // No offset is applied. Index 1 reads the character right after the pad, and index 0 would
        // return the pad itself.
        return padded.charAt(index);
    }
}
