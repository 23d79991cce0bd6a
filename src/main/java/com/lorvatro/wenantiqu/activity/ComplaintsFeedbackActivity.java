/*
 * Sends one free-text complaint or suggestion to the server. The submit click trims the input into
 * the content field, shows a blocking progress dialog and starts request FEEDBACK. doInBackground
 * then reads that field off the main thread, and both callbacks close the dialog. A reply with
 * code 200 thanks the user and closes the screen; any other code shows the server's message and
 * keeps the text for another try.
 */
package com.lorvatro.wenantiqu.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.ZZApplication;
import com.lorvatro.wenantiqu.util.StatusBarCompat;
import com.lorvatro.wenantiqu.util.http.download.SealHttpAction;
import com.lorvatro.wenantiqu.util.http.download.http.HttpException;
import com.lorvatro.wenantiqu.widgets.DialogMaker;

import org.json.JSONObject;

/**
 * 投诉与意见反馈
 */
public class ComplaintsFeedbackActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_back;
    private EditText et_content;
    private Button btn_submit;

    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaints_feedback);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.accent));
        tv_back = (TextView) findViewById(R.id.tv_back);
        et_content = (EditText) findViewById(R.id.et_content);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        tv_back.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_submit:
                // Kept in a field because doInBackground runs later on another thread; it has to
                // be set before request is called.
                content = et_content.getText().toString().trim();
                // Whitespace-only input trims to empty, so "   " is rejected here and no request
                // is made.
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                DialogMaker.showProgressDialog(this, "提交中...", false);
                request(SealHttpAction.REQUEST_CODE_FEEDBACK);
                break;
            default:
                break;
        }
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        if (requestCode == SealHttpAction.REQUEST_CODE_FEEDBACK) {
            return action.submitOpinionFeedback(content);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        DialogMaker.dismissProgressDialog();
        // With a null result the dialog is already closed and the form stays open with no message.
        if (result == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject((String) result);
            if (object.getInt("code") == 200) {
                Toast.makeText(this, "提交成功，感谢您的反馈", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(this, object.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // A reply that is not JSON, or that lacks code or message, is only logged, and the
            // screen stays open.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        DialogMaker.dismissProgressDialog();
    }
}
