/*
 * Signs in with a phone number and password. A click checks both fields, keeps them in fields for
 * the background thread, shows a blocking dialog and starts request LOGIN, which doInBackground
 * sends through login2. On code 200, onSuccess writes the token and the profile fields to
 * SharedPreferencesSettings, where other screens read them, and the screen closes back to its
 * caller. Any other code shows the server's message and keeps the form open.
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
import com.lorvatro.wenantiqu.util.SharedPreferencesSettings;
import com.lorvatro.wenantiqu.util.StatusBarCompat;
import com.lorvatro.wenantiqu.util.http.download.SealHttpAction;
import com.lorvatro.wenantiqu.util.http.download.http.HttpException;
import com.lorvatro.wenantiqu.widgets.DialogMaker;

import org.json.JSONObject;

/**
 * 手机号密码登录。登录成功后保存其他页面读取的用户信息（tokenid、userPhone 等），并返回打开它的页面。
 */
public class LoginMainActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_back;
    private EditText et_phone;
    private EditText et_password;
    private Button btn_login;

    private String userPhone;
    private String passWord;
    private SharedPreferencesSettings sps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_main);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.accent));
        sps = new SharedPreferencesSettings(this);
        tv_back = (TextView) findViewById(R.id.tv_back);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_password = (EditText) findViewById(R.id.et_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        tv_back.setOnClickListener(this);
        btn_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_login:
                // The phone is trimmed, but the password is sent exactly as typed, including any
                // leading or trailing spaces.
                userPhone = et_phone.getText().toString().trim();
                passWord = et_password.getText().toString();
                // The phone is checked only for being non-empty; no format check is made here.
                if (TextUtils.isEmpty(userPhone)) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(passWord)) {
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                DialogMaker.showProgressDialog(this, "登录中...", false);
                request(SealHttpAction.REQUEST_CODE_LOGIN);
                break;
            default:
                break;
        }
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        if (requestCode == SealHttpAction.REQUEST_CODE_LOGIN) {
            return action.login2(userPhone, passWord);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        DialogMaker.dismissProgressDialog();
        if (result == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject((String) result);
            if (object.getInt("code") == 200) {
                // The reply has the shape of getUserData, so the same prefs are stored as
                // MeDouDianFragment stores from it.
                JSONObject data = object.getJSONObject("data");
                JSONObject userInfo = data.getJSONObject("userInfo");
                sps.setPreferenceValue("tokenid", data.getString("token"));
                String[] keys = {"userCode", "userPhone", "userName", "userUrl", "vipState", "vipTime",
                        "vipDay", "gender", "birthDay"};
                // Every listed key is written on each login, so a value left by an earlier account
                // is overwritten even when the new reply lacks that key.
                for (String key : keys) {
                    // optString gives an empty string for a missing key and the text "null" for a
                    // JSON null. So "vipTime": null is stored as an empty string, not as the word
                    // null.
                    String value = userInfo.optString(key);
                    sps.setPreferenceValue(key, "null".equals(value) ? "" : value);
                }
                finish();
            } else {
                Toast.makeText(this, object.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // A reply missing data, userInfo or token throws before any preference is written and
            // is only logged; the form stays open with no message.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        DialogMaker.dismissProgressDialog();
    }
}
