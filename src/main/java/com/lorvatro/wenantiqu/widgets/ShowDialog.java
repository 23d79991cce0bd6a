/*
 * A progress dialog with a fixed message that neither back presses nor outside taps can close.
 */
package com.lorvatro.wenantiqu.widgets;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The "writing" dialog an AI writer shows while its request runs.
 */
public class ShowDialog extends ProgressDialog {
    public ShowDialog(Context context, String message) {
        super(context);
        setMessage(message);
        setCancelable(false);
    }
}
