/*
 * One static helper that turns the digest into hex one byte at a time.
 */
package com.lorvatro.wenantiqu.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5Util {
    /** The MD5 digest of the text's UTF-8 bytes, as 32 lower-case hex digits. */
    public static String generate(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x prints a negative byte as its unsigned value, so -1 gives "ff" and 10 gives
                // "0a"; every byte becomes exactly two digits.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
