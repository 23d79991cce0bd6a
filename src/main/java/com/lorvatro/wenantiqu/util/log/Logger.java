/*
 * Logs an error line; String.valueOf turns a null message into the text "null".
 */
package com.lorvatro.wenantiqu.util.log;

import android.util.Log;

public class Logger {
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
