/*
 * Edits the user's name, gender and birthday. onCreate fills the form from the preferences, and
 * the save click copies the form into fields and starts request 1. doInBackground sends those
 * fields together with the stored userUrl, unchanged. On a 200 reply, the values the server
 * returns in data, not the ones typed, are written back to the preferences.
 */
package com.lorvatro.wenantiqu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.ZZApplication;
import com.lorvatro.wenantiqu.util.SharedPreferencesSettings;
import com.lorvatro.wenantiqu.util.StatusBarCompat;
import com.lorvatro.wenantiqu.util.http.download.http.HttpException;
import com.lorvatro.wenantiqu.widgets.DialogMaker;

import org.json.JSONObject;

/**
 * 修改资料: edits the name, gender and birthday, sends them with updateUserData and keeps what the
 * server accepted.
 */
public class ReviseInfoActivity extends BaseActivity implements View.OnClickListener {
    private SharedPreferencesSettings sps;
    private EditText et_name, et_birthday;
    private RadioButton rb_male, rb_female;
    private String userName, gender, birthDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revise_info);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarCompat.changeToLightStatusBar(this);
        sps = new SharedPreferencesSettings(this);

        et_name = (EditText) findViewById(R.id.et_name);
        et_birthday = (EditText) findViewById(R.id.et_birthday);
        rb_male = (RadioButton) findViewById(R.id.rb_male);
        rb_female = (RadioButton) findViewById(R.id.rb_female);
        et_name.setText(sps.getPreferenceValue("userName", ""));
        et_birthday.setText(sps.getPreferenceValue("birthDay", ""));
        // Only a stored gender equal to the female label checks the female button. Any other
        // value, empty included, falls back to male, so saving without touching the buttons sends
        // the male label.
        if (getString(R.string.gender_female).equals(sps.getPreferenceValue("gender", ""))) {
            rb_female.setChecked(true);
        } else {
            rb_male.setChecked(true);
        }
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
                userName = et_name.getText().toString().trim();
                // The gender sent is the chosen button's label, the same text onCreate compares
                // against. The stored value and the labels must therefore match for the form to
                // show the saved choice.
                gender = (rb_female.isChecked() ? rb_female : rb_male).getText().toString();
                // Name and birthday are trimmed but not checked here, so an empty name is sent as
                // well.
                birthDay = et_birthday.getText().toString().trim();
                DialogMaker.showProgressDialog(this, "保存中...", false);
                request(1);
                break;
        }
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        return action.updateUserData(userName, gender, birthDay, sps.getPreferenceValue("userUrl", ""));
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        DialogMaker.dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject((String) result);
            // optString reads the code as text, so both a numeric 200 and the string "200" count
            // as success.
            if ("200".equals(jsonObject.optString("code"))) {
                JSONObject data = jsonObject.getJSONObject("data");
                sps.setPreferenceValue("userName", data.optString("userName"));
                sps.setPreferenceValue("gender", data.optString("gender"));
                sps.setPreferenceValue("birthDay", data.optString("birthDay"));
                Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                // optString gives an empty string when message is missing, so this toast can be
                // blank.
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // A null result or a reply that is not JSON is only logged; the dialog is already
            // closed and the form stays open.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        DialogMaker.dismissProgressDialog();
    }
}
