/*
 * Shows the profile held in the shared preferences under fixed keys, and opens the edit screen.
 * The views are found once in onCreate but are filled only in onResume, and nothing is fetched
 * from the server here.
 */
package com.lorvatro.wenantiqu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.ZZApplication;
import com.lorvatro.wenantiqu.util.SharedPreferencesSettings;
import com.lorvatro.wenantiqu.util.StatusBarCompat;

/**
 * 个人信息: the signed-in user as the account tab last stored it, and the way to edit it.
 */
public class MyInfoMainActivity extends BaseActivity implements View.OnClickListener {
    private SharedPreferencesSettings sps;
    private TextView tv_name, tv_phone, tv_user_code, tv_gender, tv_birthday, tv_vip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info_main);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarCompat.changeToLightStatusBar(this);
        sps = new SharedPreferencesSettings(this);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_user_code = (TextView) findViewById(R.id.tv_user_code);
        tv_gender = (TextView) findViewById(R.id.tv_gender);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        tv_vip = (TextView) findViewById(R.id.tv_vip);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_edit).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on each return, so that what ReviseInfoActivity stored shows.
        tv_name.setText(sps.getPreferenceValue("userName", ""));
        // A missing key shows as empty text, so a user who has not signed in sees blank fields
        // rather than an error.
        tv_phone.setText(sps.getPreferenceValue("userPhone", ""));
        tv_user_code.setText(sps.getPreferenceValue("userCode", ""));
        tv_gender.setText(sps.getPreferenceValue("gender", ""));
        tv_birthday.setText(sps.getPreferenceValue("birthDay", ""));
        // VIP shows as on only when the trimmed vipState is "1". So " 1" counts as on, while an
        // empty, missing or "0" value shows as off.
        tv_vip.setText("1".equals(sps.getPreferenceValue("vipState", "").trim()) ? R.string.my_info_vip_on : R.string.my_info_vip_off);
    }

    @Override
    public void onClick(View v) {
        // Only the back and edit views are given this listener, so no other ids reach this switch.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_edit:
                startActivity(new Intent(this, ReviseInfoActivity.class));
                break;
        }
    }
}
