/*
 * Opens a page with JavaScript enabled and this screen exposed to it as app. The page's openFile
 * call then starts the matching file-list screen, passing the chosen type and name as extras.
 */
package com.lorvatro.wenantiqu.activity;

import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * ProgressWebActivity's screen for a page that hands the user's choice to the app (the file-to-text
 * page, ZZApplication.fileopenUrl): the page calls app.openFile(type, name, scan).
 */
public class NativeProgressWebActivity extends ProgressWebActivity {
    @Override
    protected void onWebView(WebView webView) {
        // The base screen leaves JavaScript off, so only pages opened through this subclass can
        // run scripts and reach openFile.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "app");
    }

    /**
     * Opens the files of the type ("3" Word, "4" PDF, "9" text) with the name: found by a scan of the
     * storage (FileScanActivity) when scan is true, else the system's documents (FileSelectorByContentProviderActivity).
     */
    @JavascriptInterface
    public void openFile(String type, String name, boolean scan) {
        startActivity(new Intent(this, scan ? FileScanActivity.class : FileSelectorByContentProviderActivity.class)
                .putExtra("type", type).putExtra("name", name));
    }
}
