/*
 * Polls a server recognition task. Request 1 returns a task id in data, and each request 2 returns
 * a data object holding done and text. onData shows the progress dialog again between polls,
 * because the base onSuccess closes it on every reply.
 */
package com.lorvatro.wenantiqu.activity.video;

import android.os.Handler;

import com.lorvatro.wenantiqu.util.http.download.http.HttpException;
import com.lorvatro.wenantiqu.widgets.DialogMaker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频号链接提取文字, the asynchronous way (switchJiami other than "1"): request 1 starts a
 * recognition task and gives its id, then request 2 asks for the task every two seconds until it
 * is done and shows its text.
 */
public class UrlParseGetTextOnlineAsyncActivity extends UrlParse_GetTextActivity {
    private String taskId;

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        if (requestCode == 1) {
            return action.videoOnlineFlashRecognizerAsync(url);
        }
        return action.videoOnlineFlashRecognizerAsyncQuery(taskId);
    }

    @Override
    protected void onData(int requestCode, JSONObject obj) throws JSONException {
        DialogMaker.showProgressDialog(this, "识别中...", false);
        if (requestCode == 1) {
            taskId = obj.getString("data");
            request(2);
        } else if (obj.getJSONObject("data").getBoolean("done")) {
            DialogMaker.dismissProgressDialog();
            showText(obj.getJSONObject("data").getString("text"));
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Polling stops once the screen is finishing. A failed request 2 also ends the
                    // loop, because onData is then not called.
                    if (!isFinishing()) {
                        request(2);
                    }
                }
            }, 2000);
        }
    }
}
