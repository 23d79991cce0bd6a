/*
 * Splash screen that gates startup on privacy consent and then decides, from a server response,
 * whether ads are shown before moving to NewMainActivity. One second after creation it either
 * shows the consent dialog or, if consent is already stored, initialises the SDK. The stored
 * consent flag is the shared state. onResume and the dialog's agree button both issue request code
 * 1, which doInBackground answers with the ad configuration. onSuccess parses that configuration,
 * saves three switch values to preferences and hands off to start, which sets
 * ZZApplication.isShowAd and leaves. Any failure reveals a hint and a retry button that repeats
 * the request.
 */
package com.lorvatro.wenantiqu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.ZZApplication;
import com.lorvatro.wenantiqu.util.DeviceUtil;
import com.lorvatro.wenantiqu.util.ScreenUtil;
import com.lorvatro.wenantiqu.util.SharedPreferencesSettings;
import com.lorvatro.wenantiqu.util.StatusBarCompat;
import com.lorvatro.wenantiqu.util.http.download.http.HttpException;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Kept across calls so showPrivacyProtocolDialog can detect an open dialog, and so the button
     * listeners can dismiss it.
     */
    private Dialog mDialog;
    private TextView tv_hint;
    private Button btn_save;
    /**
     * Holds the consent flag "IS_AGREE_PRIVACY_PROTOCOL" and the switch values written by
     * onSuccess.
     */
    private SharedPreferencesSettings sps;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        StatusBarCompat.setStatusBarColor(this,
                getResources().getColor(R.color.white));
        ZZApplication.getInstance().addActivity(this);
        sps = new SharedPreferencesSettings(this);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        tv_hint.setVisibility(View.GONE);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setVisibility(View.GONE);
        btn_save.setOnClickListener(this);
        // On first launch onResume has already run by the time this fires and found no consent, so
        // no request was sent. The dialog's agree button sends it instead.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!sps.getPreferenceValue("IS_AGREE_PRIVACY_PROTOCOL",
                        false)) {
                    // 弹出隐私协议窗口
                    showPrivacyProtocolDialog();
                } else {
                    // 初始化SDK
                    ZZApplication.getInstance().initSDK();
                }
            }
        }, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 已经同意隐私协议，开始请求
        if (sps.getPreferenceValue("IS_AGREE_PRIVACY_PROTOCOL",
                false)) {
            // Runs on every resume, not only the first. After consent, coming back to this
            // activity fetches the configuration again.
            request(1);
        }
    }

    /**
     * 跳转页面
     */
    public void startJumpActivity() {
        startActivity(new Intent(this,
                NewMainActivity.class));
        // Finishing removes the splash from the back stack, so Back from the main screen does not
        // return here.
        finish();
    }

    @Override
    public Object doInBackground(int requestCode, String id)
            throws HttpException {
        // Only code 1 is handled. Any other code yields null, which onSuccess treats as a failure
        // and shows retry.
        switch (requestCode) {
            case 1:
                return action.getAppAd();
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // A null result means the request produced nothing. The retry controls let the user press
        // btn_save to request again.
        if (result == null) {
            tv_hint.setVisibility(View.VISIBLE);
            btn_save.setVisibility(View.VISIBLE);
            return;
        }
        switch (requestCode) {
            case 1:
                try {
                    String json = (String) result;
                    JSONObject rootObject = new JSONObject(json);
                    // Any other code, a missing field or a cast or parse error, caught below, ends
                    // in the retry controls rather than navigation.
                    if (rootObject.getInt("code") == 200) {
                        JSONArray rootJsonArray = rootObject
                                .getJSONArray("data");
                        int size = rootJsonArray.length();
                        // An empty data array still navigates, with ads off. Only entry 0 is read
                        // when there are several.
                        if (size > 0) {
                            JSONObject obj = rootJsonArray.getJSONObject(0);
                            String switchStatus = obj.getString("switchStatus");
                            // The switchUrl field is read as a version number, not a URL; start
                            // compares it with the installed version code.
                            String versionCode = "";
                            if (obj.has("switchUrl")) {
                                versionCode = obj.getString("switchUrl");
                                // An empty value or the literal text "null" in any letter case
                                // counts as absent, so "NULL" becomes "".
                                if (TextUtils.isEmpty(versionCode) || "null".equals(versionCode.toLowerCase())) {
                                    versionCode = "";
                                }
                            }
                            String switchJiami = "0";
                            if (obj.has("switchJiami")) {
                                switchJiami = obj.getString("switchJiami");
                                if (switchJiami == null) {
                                    switchJiami = "";
                                }
                                if (TextUtils.isEmpty(switchJiami) || "null".equals(switchJiami.toLowerCase())) {
                                    switchJiami = "0";
                                }
                            }
                            // Written even when the key is absent, so a default of "0" overwrites
                            // any earlier stored value.
                            sps.setPreferenceValue("switchJiami", switchJiami);

                            String switchRemark = "1";
                            if (obj.has("switchRemark")) {
                                switchRemark = obj.getString("switchRemark");
                                if (TextUtils.isEmpty(switchRemark) || "null".equals(switchRemark.toLowerCase())) {
                                    switchRemark = "1";
                                }
                            }
                            sps.setPreferenceValue("switchRemark", switchRemark);

                            String switchContent = "";
                            if (obj.has("switchContent")) {
                                switchContent = obj.getString("switchContent");
                                if (TextUtils.isEmpty(switchContent) || "null".equals(switchContent.toLowerCase())) {
                                    switchContent = "";
                                }
                            }
                            sps.setPreferenceValue("switchContent", switchContent);
                            // Only the exact string "1" enables ads; "true", "01" or a missing
                            // value disable them.
                            if ("1".equals(switchStatus)) {
                                start(true, versionCode);
                            } else {
                                start(false, versionCode);
                            }
                        } else {
                            start(false, "");
                        }
                    } else {
                        tv_hint.setVisibility(View.VISIBLE);
                        btn_save.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    tv_hint.setVisibility(View.VISIBLE);
                    btn_save.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        tv_hint.setVisibility(View.VISIBLE);
        btn_save.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the retry controls and then delegates with an empty version, which never matches, so
     * enabled passes through unchanged.
     */
    public void start(boolean enabled) {
        tv_hint.setVisibility(View.GONE);
        btn_save.setVisibility(View.GONE);
        start(enabled, "");
    }

    public void start(boolean enabled, String versionCode) {
        DeviceUtil deviceUtil = new DeviceUtil();
        int code = deviceUtil.getAppVersionCode(this);
        // Sentinel kept when versionCode does not parse. With "" or "abc" the comparison below
        // uses 100000000 and, unless the app's version code equals that, leaves enabled as given.
        int version = 100000000;
        try {
            version = Integer.parseInt(versionCode);
        } catch (Exception e) {
        }
        // Ads are turned off for the one build whose version code equals switchUrl. For example,
        // switchStatus "1" with switchUrl "12" on version code 12 gives isShowAd false, and on
        // version code 13 gives true.
        if (enabled && version == code) {
            enabled = false;
        }
        // Static flag set before navigation, so NewMainActivity can read it when it starts.
        ZZApplication.isShowAd = enabled;
        startJumpActivity();
    }

    /**
     * 弹出隐私协议
     */
    public void showPrivacyProtocolDialog() {
        try {
            // The delayed runnable can call this again after a return to the screen. This check
            // keeps a second dialog from stacking over an open one.
            if (mDialog != null && mDialog.isShowing()) {
                return;
            }

            mDialog = new Dialog(this, R.style.dialog_default_style);
            LayoutInflater inflater = LayoutInflater.from(this);
            View layout = inflater.inflate(R.layout.customview_privacy_protocol, null);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
            mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(layout);
            mDialog.getWindow().setWindowAnimations(R.style.AppBaseTheme);
            mDialog.getWindow().getAttributes();
            mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // With both cancel routes off, Back and outside taps do nothing; only the agree or
            // disagree buttons close the dialog.
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            LinearLayout ll_layout = (LinearLayout) mDialog.findViewById(R.id.ll_layout);
            ViewGroup.LayoutParams linearParams = ll_layout.getLayoutParams();
            // ScreenUtil must be initialised with this activity before getDialogWidth returns a
            // size.
            ScreenUtil.init(SplashActivity.this);
            linearParams.width = ScreenUtil.getDialogWidth(); // 控件的宽强制设
            ll_layout.setLayoutParams(linearParams);
            TextView tv = (TextView) mDialog.findViewById(R.id.content);
            SpannableStringBuilder style = new SpannableStringBuilder("缩进" + SplashActivity.this.getText(R.string.privacy_protocol_content));
            // 前两个字透明，用作首行缩进
            style.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv.setText(style);
            tv.setMovementMethod(ScrollingMovementMethod.getInstance());

            TextView privacyProtocolContent1 = (TextView) mDialog.findViewById(R.id.privacy_protocol_content1);
            // setFlags replaces all paint flags with underline alone, rather than adding underline
            // to the existing ones.
            privacyProtocolContent1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            privacyProtocolContent1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProgressWebActivity.start(SplashActivity.this, SplashActivity.this.getString(R.string.privacy_protocol_content1), ZZApplication.YhXieYi);
                }
            });
            TextView privacyProtocolContent2 = (TextView) mDialog.findViewById(R.id.privacy_protocol_content2);
            privacyProtocolContent2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            privacyProtocolContent2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProgressWebActivity.start(SplashActivity.this, SplashActivity.this.getString(R.string.privacy_protocol_content2), ZZApplication.YsXieYi);
                }
            });

            ((TextView) mDialog.findViewById(R.id.yes)).setText(getString(R.string.privacy_protocol_agree));
            mDialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is saved before anything else, so the delayed check and onResume
                    // skip the dialog from now on and request directly.
                    sps.setPreferenceValue("IS_AGREE_PRIVACY_PROTOCOL",
                            true);
                    ZZApplication.getInstance().initSDK();
                    // Needed here because onResume ran before consent existed and did not send it.
                    request(1);
                    mDialog.dismiss();
                }
            });

            mDialog.findViewById(R.id.cancel).setVisibility(View.VISIBLE);
            ((TextView) mDialog.findViewById(R.id.cancel)).setText(getString(R.string.privacy_protocol_unagree));
            mDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    // Declining closes the splash without saving anything, so the dialog appears
                    // again on the next launch.
                    finish();
                }
            });
            mDialog.show();
        } catch (Exception e) {
            // Any failure while building the dialog is only logged; the user is then left on the
            // splash with no dialog and no request.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Retry for the hint and button shown by onSuccess or onFailure; it repeats the same
        // configuration request.
        if (v.getId() == R.id.btn_save) {
            request(1);
        }
    }
}
