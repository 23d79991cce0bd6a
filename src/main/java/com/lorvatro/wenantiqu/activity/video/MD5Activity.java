/*
 * Hashes the entered text on the device with MD5Util.generate and shows the hex result. No
 * request, sign-in check or history saving is involved, because saveResult stays false.
 */
package com.lorvatro.wenantiqu.activity.video;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.activity.TextResultActivity;
import com.lorvatro.wenantiqu.util.MD5Util;

/** MD5文字加密: the MD5 hex digest of the entered text, with copy. Computed on the device. */
public class MD5Activity extends TextResultActivity {
    private EditText mEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.layout.activity_md5, R.string.md5_title);
        mEditText = findViewById(R.id.mEditText);
    }

    @Override
    protected void onGetClick() {
        String text = mEditText.getText().toString();
        // Empty input only toasts, so any digest shown earlier stays on screen.
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, "请输入要加密的文字", Toast.LENGTH_SHORT).show();
        } else {
            showText(MD5Util.generate(text));
        }
    }
}
