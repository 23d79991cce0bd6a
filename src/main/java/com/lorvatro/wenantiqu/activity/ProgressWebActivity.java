/*
 * Shows one web page given by the title and url extras, with a bar that tracks loading. start
 * builds that intent only for this class, so a subclass needs its own intent with the same extras.
 * Subclasses change the page's setup through onWebView, which runs after the clients are set and
 * before the load.
 */
package com.lorvatro.wenantiqu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.ZZApplication;
import com.lorvatro.wenantiqu.util.StatusBarCompat;

/**
 * A web page with its title and a progress bar while it loads (the agreements, the ICP record).
 */
public class ProgressWebActivity extends BaseActivity {
    private ProgressBar progress_bar;

    public static void start(Context context, String title, String url) {
        context.startActivity(new Intent(context, ProgressWebActivity.class)
                .putExtra("title", title).putExtra("url", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_web);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        progress_bar = findViewById(R.id.progress_bar);
        WebView webView = findViewById(R.id.web_view);
        // With a WebViewClient set, links followed in the page load inside this view instead of
        // going to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress_bar.setProgress(newProgress);
                // The bar is hidden only at 100, so a progress of 99 still shows it.
                progress_bar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        // Must come before loadUrl, so that a JavaScript interface added by a subclass is already
        // in place for the first page.
        onWebView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /** Lets a subclass set up the page's view before the page loads. */
    protected void onWebView(WebView webView) {
    }
}
