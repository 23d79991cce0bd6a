package com.lorvatro.wenantiqu.activity.video;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.ZZApplication;
import com.lorvatro.wenantiqu.activity.BaseActivity;
import com.lorvatro.wenantiqu.activity.LoginMainActivity;
import com.lorvatro.wenantiqu.util.SharedPreferencesSettings;
import com.lorvatro.wenantiqu.util.StatusBarCompat;
import com.lorvatro.wenantiqu.util.http.download.http.HttpException;
import com.lorvatro.wenantiqu.widgets.DialogMaker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频号链接提取文字: a share link goes to the server's recogniser as request 1 and the text it
 * hears in the video is shown with copy. Opened when the app switch's switchJiami is "1".
 */
public class UrlParse_GetTextActivity extends BaseActivity implements View.OnClickListener {
    protected EditText mEditText;
    protected TextView tv_txt;
    protected String url;
    private SharedPreferencesSettings sps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_url_parse_get_text);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        sps = new SharedPreferencesSettings(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.url_text_title);
        mEditText = findViewById(R.id.mEditText);
        tv_txt = findViewById(R.id.tv_txt);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_get).setOnClickListener(this);
        findViewById(R.id.btn_copy).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_get:
                url = mEditText.getText().toString().trim();
                if (TextUtils.isEmpty(url)) {
                    Toast.makeText(this, "请粘贴视频分享链接", Toast.LENGTH_SHORT).show();
                } else if (!TextUtils.isEmpty(sps.getPreferenceValue("tokenid", ""))
                        && !TextUtils.isEmpty(sps.getPreferenceValue("userPhone", ""))) {
                    DialogMaker.showProgressDialog(this, "识别中...", false);
                    request(1);
                } else {
                    startActivity(new Intent(this, LoginMainActivity.class));
                }
                break;
            case R.id.btn_copy:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("Label", tv_txt.getText()));
                Toast.makeText(this, "复制成功", Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        return action.videoOnlineFlashRecognizer(url);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        DialogMaker.dismissProgressDialog();
        try {
            JSONObject obj = new JSONObject((String) result);
            if (obj.getInt("code") == 200) {
                onData(requestCode, obj);
            } else {
                Toast.makeText(this, obj.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A code-200 reply: its "data" is the recognised text. */
    protected void onData(int requestCode, JSONObject obj) throws JSONException {
        showText(obj.getString("data"));
    }

    protected void showText(String text) {
        findViewById(R.id.ll_result).setVisibility(View.VISIBLE);
        tv_txt.setText(text);
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        DialogMaker.dismissProgressDialog();
    }
}
