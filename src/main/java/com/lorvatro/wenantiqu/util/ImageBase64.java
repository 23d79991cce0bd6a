/*
 * Reads a whole file into memory and returns it as one Base64 line.
 */
package com.lorvatro.wenantiqu.util;

import android.util.Base64;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * An image file as Base64 text, the form the picture requests send.
 */
public class ImageBase64 {

    /** The file's bytes as Base64 (no line breaks), or "" when it cannot be read. */
    public static String getImageStr(String filePath) {
        try (InputStream in = new FileInputStream(filePath)) {
            // For a file stream, available() is the number of bytes left, so the buffer fits the
            // file; the loop repeats because one read may fill only part of it.
            byte[] data = new byte[in.available()];
            int read = 0;
            while (read < data.length) {
                read += in.read(data, read, data.length - read);
            }
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
