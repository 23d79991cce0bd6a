/*
 * Collects the text to rewrite and starts the rewrite request with a progress dialog, but only
 * once the text is non-empty and isSignedInElseLogin allows it. Handling of the answer is left to
 * TextResultActivity. The text is kept in srcText because doInBackground reads it after the
 * request starts.
 */
package com.lorvatro.wenantiqu.activity.wenantools;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.activity.TextResultActivity;
import com.lorvatro.wenantiqu.util.http.download.SealHttpAction;
import com.lorvatro.wenantiqu.util.http.download.http.HttpException;
import com.lorvatro.wenantiqu.widgets.DialogMaker;

/** 文案仿写: the entered text goes to the server as request 37 and its rewrite is shown with copy. */
public class AIWriteRewrite2Activity extends TextResultActivity {
    private EditText mEditText;
    private String srcText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.layout.activity_rewrite2, R.string.rewrite2_title);
        mEditText = findViewById(R.id.mEditText);
    }

    @Override
    protected void onGetClick() {
        // Trimmed, so whitespace-only input is refused with the toast and nothing is sent.
        srcText = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(srcText)) {
            Toast.makeText(this, "点击输入文案或长按粘贴文案", Toast.LENGTH_SHORT).show();
        } else if (isSignedInElseLogin()) {
            DialogMaker.showProgressDialog(this, "处理中...", false);
            request(SealHttpAction.REQUEST_CODE_OPEN_AI_REWRITE_BASE);
        }
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Sends whatever srcText held when the button was pressed.
        return action.openaiRewrite(srcText);
    }
}
