/*
 * Translates the entered text between two languages that are picked on SelectLanguageActivity. The
 * pair lives in ZZApplication's static leftBDLanguageType and rightBDLanguageType, and this screen
 * only reads them. The labels show the pair on start, and doInBackground sends the pair as it
 * stands when the request runs. The request code records which label a returning choice updates: 0
 * for the left one and 1 for the right one.
 */
package com.lorvatro.wenantiqu.activity.wenantools;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.ZZApplication;
import com.lorvatro.wenantiqu.activity.TextResultActivity;
import com.lorvatro.wenantiqu.util.CommonUtil;
import com.lorvatro.wenantiqu.util.http.download.SealHttpAction;
import com.lorvatro.wenantiqu.util.http.download.http.HttpException;
import com.lorvatro.wenantiqu.widgets.DialogMaker;

import java.util.Arrays;

/**
 * 文案翻译: the entered text is translated (request 40) from the language on the left to the one on
 * the right, each chosen in SelectLanguageActivity, and the translation is shown with copy.
 */
public class TextFanYiActivity extends TextResultActivity {
    private EditText mEditText;
    private TextView tv_left_language, tv_right_language;
    private String srcText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.layout.activity_text_fan_yi, R.string.fanyi_title);
        mEditText = findViewById(R.id.mEditText);
        tv_left_language = findViewById(R.id.tv_left_language);
        tv_right_language = findViewById(R.id.tv_right_language);
        tv_left_language.setText(nameOf(ZZApplication.leftBDLanguageType));
        tv_right_language.setText(nameOf(ZZApplication.rightBDLanguageType));
        tv_left_language.setOnClickListener(this);
        tv_right_language.setOnClickListener(this);
    }

    /** The Chinese name of a language code. */
    private static String nameOf(String code) {
        // Finds the code's position in transferBDLanguages and takes the name at the same
        // position; for example, "en" is at index 1 and gives "英语". A code not in the list gives
        // index -1, and the array lookup throws ArrayIndexOutOfBoundsException.
        return CommonUtil.transferZHLanguages[Arrays.asList(CommonUtil.transferBDLanguages).indexOf(code)];
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_left_language || view.getId() == R.id.tv_right_language) {
            // The same "0" or "1" goes out as the extra and as the request code, so
            // onActivityResult can tell which side was picked.
            String type = view.getId() == R.id.tv_left_language ? "0" : "1";
            startActivityForResult(new Intent(this, SelectLanguageActivity.class)
                    .putExtra("type", type).putExtra("isAudio", "0"), Integer.parseInt(type));
        } else {
            // Every other view keeps the base class's handling.
            super.onClick(view);
        }
    }

    @Override
    protected void onGetClick() {
        srcText = mEditText.getText().toString().trim();
        // Whitespace-only text counts as empty and is refused without a request.
        if (TextUtils.isEmpty(srcText)) {
            Toast.makeText(this, "点击输入文案或长按粘贴文案", Toast.LENGTH_SHORT).show();
        } else if (isSignedInElseLogin()) {
            DialogMaker.showProgressDialog(this, "翻译中...", false);
            request(SealHttpAction.REQUEST_CODE_TRANS_TXT);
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
}
