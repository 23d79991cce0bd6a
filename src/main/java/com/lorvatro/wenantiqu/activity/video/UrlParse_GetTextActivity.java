/*
 * Sends a pasted share link to the server's recogniser and shows the text it returns. onGetClick
 * trims the input, toasts when it is empty, requires sign-in and starts request 1. The inherited
 * onSuccess then shows the data text and saves it to the history.
 */
package com.lorvatro.wenantiqu.activity.video;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.activity.TextResultActivity;
import com.lorvatro.wenantiqu.util.http.download.http.HttpException;
import com.lorvatro.wenantiqu.widgets.DialogMaker;

/**
 * 视频号链接提取文字: a share link goes to the server's recogniser as request 1 and the text it
 * hears in the video is shown with copy. Opened when the app switch's switchJiami is "1".
 */
public class UrlParse_GetTextActivity extends TextResultActivity {
    protected EditText mEditText;
    /**
     * Set in onGetClick before the request and read by doInBackground. It is protected so that the
     * polling subclass sends the same link.
     */
    protected String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.layout.activity_url_parse_get_text, R.string.url_text_title);
        mEditText = findViewById(R.id.mEditText);
        saveResult = true;
    }

    @Override
    protected void onGetClick() {
        url = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, "请粘贴视频分享链接", Toast.LENGTH_SHORT).show();
        } else if (isSignedInElseLogin()) {
            DialogMaker.showProgressDialog(this, "识别中...", false);
            request(1);
        }
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        return action.videoOnlineFlashRecognizer(url);
    }
}
