package com.lorvatro.wenantiqu.util;

import android.app.AlertDialog;
import android.content.Context;

public class CommonUtil {
    /** Shows the server's message in a dialog the user closes. */
    public static void showMessageDialog(String message, Context context) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }
}
