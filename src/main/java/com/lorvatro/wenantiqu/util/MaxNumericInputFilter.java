/*
 * An InputFilter that checks the text the edit would produce, not just the typed characters.
 */
package com.lorvatro.wenantiqu.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Refuses an edit that would make the field's number larger than max.
 */
public class MaxNumericInputFilter implements InputFilter {
    private final int max;

    public MaxNumericInputFilter(int max) {
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The old text with the replaced span swapped for the new characters. For example, "12"
        // plus a "3" typed at the end gives "123", which is refused when max is 100.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        try {
            return Long.parseLong(result) > max ? "" : null;
        } catch (NumberFormatException e) {
            // Text that is not a number, such as a field left empty by a delete, is let through.
            return null;
        }
    }
}
