/*
 * Lets the signed-in user set a new password. The save button checks that the first field is not
 * empty and that both fields match, then stores the text in passWord, shows a progress dialog that
 * cannot be cancelled and starts request 1. BaseActivity then runs doInBackground, which sends
 * passWord through action.updatePwd, and calls onSuccess or onFailure; both close the dialog. A
 * reply whose code reads "200" finishes the screen, and any other code toasts the reply's message.
 */
package com.lorvatro.wenantiqu.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.ZZApplication;
import com.lorvatro.wenantiqu.util.StatusBarCompat;
import com.lorvatro.wenantiqu.util.http.download.http.HttpException;
import com.lorvatro.wenantiqu.widgets.DialogMaker;

import org.json.JSONObject;

/**
 * 设置: changes the signed-in user's password with updatePwd.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_password, et_password_confirm;
    /**
     * Written by onClick just before request(1) and read by doInBackground, so the value sent is
     * the text as it was when save was pressed.
     */
    private String passWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarCompat.changeToLightStatusBar(this);

        et_password = (EditText) findViewById(R.id.et_password);
        et_password_confirm = (EditText) findViewById(R.id.et_password_confirm);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_save:
                passWord = et_password.getText().toString();
                // An empty first field stops here. The confirm field is compared only once the
                // first field has text, so two empty fields give the enter-a-new-password toast,
                // not the mismatch toast.
                if (TextUtils.isEmpty(passWord)) {
                    Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
                } else if (!passWord.equals(et_password_confirm.getText().toString())) {
                    Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
                } else {
                    DialogMaker.showProgressDialog(this, "提交中...", false);
                    request(1);
                }
                break;
        }
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Every request code lands here, and this screen only ever starts request 1.
        return action.updatePwd(passWord);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        DialogMaker.dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject((String) result);
            // The code is read with optString, so a numeric 200 and a string "200" both pass. A
            // missing code gives an empty string and falls to the message branch.
            if ("200".equals(jsonObject.optString("code"))) {
                Toast.makeText(this, "密码修改成功", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // No toast is shown on failure. Closing the dialog makes the screen usable again.
        DialogMaker.dismissProgressDialog();
    }
}
