package com.lorvatro.wenantiqu.activity.wenantools;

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

import org.json.JSONObject;

/** 文案仿写: the entered text goes to the server as request 37 and its rewrite is shown with copy. */
public class AIWriteRewrite2Activity extends BaseActivity implements View.OnClickListener {
    private EditText mEditText;
    private TextView tv_txt;
    private SharedPreferencesSettings sps;
    private String srcText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewrite2);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        sps = new SharedPreferencesSettings(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.rewrite2_title);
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
                srcText = mEditText.getText().toString().trim();
                if (TextUtils.isEmpty(srcText)) {
                    Toast.makeText(this, "点击输入文案或长按粘贴文案", Toast.LENGTH_SHORT).show();
                } else if (!TextUtils.isEmpty(sps.getPreferenceValue("tokenid", ""))
                        && !TextUtils.isEmpty(sps.getPreferenceValue("userPhone", ""))) {
                    DialogMaker.showProgressDialog(this, "处理中...", false);
                    request(37);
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
        return action.openaiRewrite(srcText);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        DialogMaker.dismissProgressDialog();
        try {
            JSONObject obj = new JSONObject((String) result);
            if (obj.getInt("code") == 200) {
                findViewById(R.id.ll_result).setVisibility(View.VISIBLE);
                tv_txt.setText(obj.getString("data"));
            } else {
                Toast.makeText(this, obj.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        DialogMaker.dismissProgressDialog();
    }
}
