/*
 * Each call to getFiles starts a new thread that walks the tree depth first and posts to the
 * handler, which delivers the messages on its own thread. what 3 is sent only after scan returns,
 * so it arrives after every what 1 of that walk. Two walks running at once each end with their own
 * what 3.
 */
package com.lorvatro.wenantiqu.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lorvatro.wenantiqu.util.entity.FileEntity;

import java.io.File;

/**
 * Walks a folder tree off the main thread and reports each file of a document type to the handler:
 * what 1 with the FileEntity under "obj" for each file, then what 3 when the walk ends.
 * Types: "3" Word (.doc, .docx), "4" PDF (.pdf), "9" text (.txt).
 */
public class ScanUtil {
    private Handler handler;

    public ScanUtil(Handler handler, Context context) {
        this.handler = handler;
    }

    public void getFiles(final File root, final String type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                scan(root, type);
                handler.sendEmptyMessage(3);
            }
        }).start();
    }

    private void scan(File dir, String type) {
        File[] files = dir.listFiles();
        // listFiles gives null for a folder that cannot be read or a path that is not a folder,
        // and that branch simply ends.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file, type);
            } else if (isType(file.getName().toLowerCase(), type)) {
                FileEntity entity = new FileEntity();
                entity.setFilePath(file.getAbsolutePath());
                entity.setFileName(file.getName());
                entity.setCheck(false);
                Bundle bundle = new Bundle();
                bundle.putSerializable("obj", entity);
                Message msg = handler.obtainMessage(1);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }
    }

    private static boolean isType(String name, String type) {
        switch (type) {
            case "3":
                return name.endsWith(".doc") || name.endsWith(".docx");
            case "4":
                return name.endsWith(".pdf");
            case "9":
                return name.endsWith(".txt");
        }
        // Any other type matches nothing, so that walk reports only its end.
        return false;
    }
}
