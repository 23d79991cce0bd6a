/*
 * Holds the path and display name of a file found by a scan or a MediaStore query, plus a check
 * flag. It is Serializable so it can be put in a Bundle.
 */
package com.lorvatro.wenantiqu.util.entity;

import java.io.Serializable;

/**
 * A file found by ScanUtil or the MediaStore query; it travels in a Message's Bundle, so it is
 * Serializable.
 */
public class FileEntity implements Serializable {
    private String filePath;
    private String fileName;
    /**
     * Defaults to false. Only a setter exists here.
     */
    private boolean check;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
