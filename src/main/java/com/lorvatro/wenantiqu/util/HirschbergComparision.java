/*
 * Both texts are indexed from 1 to length(), and every range passed around is inclusive at both
 * ends. solve cuts the first text at its middle and uses lengths, forward on the left half and
 * backward on the right, to find where to cut the second text. It then recurses on the two pieces,
 * appending matched characters in order to one shared builder.
 */
package com.lorvatro.wenantiqu.util;

/**
 * Longest common subsequence of two texts in linear space (Hirschberg): the texts are split in
 * halves, the second one where the two halves' LCS lengths add up to the most, and each half is
 * solved alone.
 */
public class HirschbergComparision {

    /** The longest common subsequence of the two texts (pads left out). */
    public String hirschbergAlgorithm(StringDescription a, StringDescription b) {
        StringBuilder out = new StringBuilder();
        solve(a, 1, a.length(), b, 1, b.length(), out);
        return out.toString();
    }

    private void solve(StringDescription a, int aFrom, int aTo, StringDescription b, int bFrom, int bTo, StringBuilder out) {
        if (aFrom > aTo || bFrom > bTo) {
            return;
        }
        // A one-character range: its LCS is that character if it appears anywhere in b's range,
        // and empty otherwise.
        if (aFrom == aTo) {
            for (int j = bFrom; j <= bTo; j++) {
                if (a.charAt(aFrom) == b.charAt(j)) {
                    out.append(a.charAt(aFrom));
                    return;
                }
            }
            return;
        }
        int aMid = (aFrom + aTo) / 2;
        int[] forward = lengths(a, aFrom, aMid, b, bFrom, bTo, false);
        int[] backward = lengths(a, aMid + 1, aTo, b, bFrom, bTo, true);
        int split = 0;
        // k is how many characters of b go to the left half, and forward[k] plus backward of the
        // remaining count is the LCS length for that cut. The strict > keeps the smallest best k.
        // For example, with a = "AB" and b = "BA", both tables are [0,0,1]; k = 0 already gives 1,
        // so all of b goes right and the result is "B".
        int best = -1;
        for (int k = 0; k <= bTo - bFrom + 1; k++) {
            int total = forward[k] + backward[bTo - bFrom + 1 - k];
            if (total > best) {
                best = total;
                split = k;
            }
        }
        solve(a, aFrom, aMid, b, bFrom, bFrom + split - 1, out);
        solve(a, aMid + 1, aTo, b, bFrom + split, bTo, out);
    }

    /**
     * LCS lengths of a[aFrom..aTo] with each prefix of b[bFrom..bTo] (k characters at index k), or,
     * reversed, of both read from their ends.
     */
    private int[] lengths(StringDescription a, int aFrom, int aTo, StringDescription b, int bFrom, int bTo, boolean reversed) {
        int n = bTo - bFrom + 1;
        // Two rows of n + 1 counts are reused in turn, which keeps memory linear in b; index 0 is
        // never written and stays 0.
        int[] previous = new int[n + 1];
        int[] current = new int[n + 1];
        for (int i = 0; i <= aTo - aFrom; i++) {
            char ca = a.charAt(reversed ? aTo - i : aFrom + i);
            for (int k = 1; k <= n; k++) {
                char cb = b.charAt(reversed ? bTo - k + 1 : bFrom + k - 1);
                current[k] = ca == cb ? previous[k - 1] + 1 : Math.max(previous[k], current[k - 1]);
            }
            int[] swap = previous;
            previous = current;
            current = swap;
        }
        // After the last swap, the finished row is in previous.
        return previous;
    }
}
