/*
 * Instance helpers that report success as a boolean instead of throwing.
 */
package com.lorvatro.wenantiqu.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Folder and text-file writing for exports.
 */
public class FileUtils {
    public boolean mkdir(String dir) {
        File file = new File(dir);
        // True when the folder already exists or was made along with all its parents; a plain file
        // at that path gives false.
        return file.isDirectory() || file.mkdirs();
    }

    public boolean createFile(String dir, String name) {
        try {
            // False when the file already exists. The parent folder must exist, or the IOException
            // is caught and false is returned.
            return new File(dir, name).createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Writes content as UTF-8 into dir/name, after what is there when append is true. */
    public boolean writeFile(String dir, String name, String content, boolean append) {
        // With append false, an existing file is emptied first; the stream is closed even when the
        // write fails.
        try (OutputStream out = new FileOutputStream(new File(dir, name), append)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
