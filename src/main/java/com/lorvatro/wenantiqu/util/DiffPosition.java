/*
 * Plain holder with public fields; both stay 0 until a caller sets them.
 */
package com.lorvatro.wenantiqu.util;

/**
 * A run of differing characters: the index of its first and of its last character.
 */
public class DiffPosition {
    public int diffBegin;
    public int diffEnd;
}
