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
import com.lorvatro.wenantiqu.util.CommonUtil;
import com.lorvatro.wenantiqu.util.SharedPreferencesSettings;
import com.lorvatro.wenantiqu.util.StatusBarCompat;
import com.lorvatro.wenantiqu.util.http.download.http.HttpException;
import com.lorvatro.wenantiqu.widgets.DialogMaker;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * 文案翻译: the entered text is translated (request 40) from the language on the left to the one on
 * the right, each chosen in SelectLanguageActivity, and the translation is shown with copy.
 */
public class TextFanYiActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEditText;
    private TextView tv_txt, tv_left_language, tv_right_language;
    private SharedPreferencesSettings sps;
    private String srcText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_fan_yi);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        sps = new SharedPreferencesSettings(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.fanyi_title);
        mEditText = findViewById(R.id.mEditText);
        tv_txt = findViewById(R.id.tv_txt);
        tv_left_language = findViewById(R.id.tv_left_language);
        tv_right_language = findViewById(R.id.tv_right_language);
        tv_left_language.setText(nameOf(ZZApplication.leftBDLanguageType));
        tv_right_language.setText(nameOf(ZZApplication.rightBDLanguageType));
        tv_left_language.setOnClickListener(this);
        tv_right_language.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_get).setOnClickListener(this);
        findViewById(R.id.btn_copy).setOnClickListener(this);
    }

    /** The Chinese name of a language code. */
    private static String nameOf(String code) {
        return CommonUtil.transferZHLanguages[Arrays.asList(CommonUtil.transferBDLanguages).indexOf(code)];
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_left_language:
            case R.id.tv_right_language:
                String type = view.getId() == R.id.tv_left_language ? "0" : "1";
                startActivityForResult(new Intent(this, SelectLanguageActivity.class)
                        .putExtra("type", type).putExtra("isAudio", "0"), Integer.parseInt(type));
                break;
            case R.id.btn_get:
                srcText = mEditText.getText().toString().trim();
                if (TextUtils.isEmpty(srcText)) {
                    Toast.makeText(this, "点击输入文案或长按粘贴文案", Toast.LENGTH_SHORT).show();
                } else if (!TextUtils.isEmpty(sps.getPreferenceValue("tokenid", ""))
                        && !TextUtils.isEmpty(sps.getPreferenceValue("userPhone", ""))) {
                    DialogMaker.showProgressDialog(this, "翻译中...", false);
                    request(40);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SelectLanguageActivity answers 100 with the picked language (and has set ZZApplication's fields).
        if (resultCode == 100 && data != null) {
            (requestCode == 0 ? tv_left_language : tv_right_language).setText(data.getStringExtra("name"));
        }
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        return action.translateText(srcText, ZZApplication.leftBDLanguageType, ZZApplication.rightBDLanguageType);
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
