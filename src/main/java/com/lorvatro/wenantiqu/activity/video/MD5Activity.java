package com.lorvatro.wenantiqu.activity.video;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.ZZApplication;
import com.lorvatro.wenantiqu.activity.BaseActivity;
import com.lorvatro.wenantiqu.util.MD5Util;
import com.lorvatro.wenantiqu.util.StatusBarCompat;

/** MD5文字加密: the MD5 hex digest of the entered text, with copy. Computed on the device. */
public class MD5Activity extends BaseActivity implements View.OnClickListener {
    private EditText mEditText;
    private TextView tv_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_md5);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.md5_title);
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
                String text = mEditText.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(this, "请输入要加密的文字", Toast.LENGTH_SHORT).show();
                } else {
                    findViewById(R.id.ll_result).setVisibility(View.VISIBLE);
                    tv_txt.setText(MD5Util.generate(text));
                }
                break;
            case R.id.btn_copy:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("Label", tv_txt.getText()));
                Toast.makeText(this, "复制成功", Toast.LENGTH_LONG).show();
                break;
        }
    }
}
