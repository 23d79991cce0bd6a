/*
 * Shared base for the tool screens whose result is a text that can be copied. A subclass calls
 * setUpScreen from onCreate and implements onGetClick. Network subclasses start BaseActivity
 * requests whose JSON replies come back to onSuccess, which closes the progress dialog and hands
 * code-200 replies to onData; by default onData shows the "data" string. showText reveals the
 * result block, fills tv_txt and, when saveResult is set, records the text in the local history
 * under the stored userPhone. Copy puts tv_txt on the clipboard, unless ads are on and vipState is
 * not "1"; then a dialog offers VipPayActivity instead.
 */
package com.lorvatro.wenantiqu.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.ZZApplication;
import com.lorvatro.wenantiqu.util.SharedPreferencesSettings;
import com.lorvatro.wenantiqu.util.StatusBarCompat;
import com.lorvatro.wenantiqu.util.TimeUtils;
import com.lorvatro.wenantiqu.util.local.DBHelper;
import com.lorvatro.wenantiqu.widgets.DialogMaker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the tool screens that show a text with copy: back, get (onGetClick) and copy, the
 * sign-in check before a request, and a server reply shown in ll_result's tv_txt (a code other than
 * 200 toasts the reply's message). With ads on, only a VIP user may copy, as on GuanJianZiActivity.
 */
public abstract class TextResultActivity extends BaseActivity implements View.OnClickListener {
    protected TextView tv_txt;
    /** Set by the recognition screens: each text shown is saved to the history (util.local.DBHelper). */
    protected boolean saveResult;
    /**
     * Created in setUpScreen, so isSignedInElseLogin, the copy check and showText all need
     * setUpScreen to have run first.
     */
    private SharedPreferencesSettings sps;

    /** Called from onCreate: the screen's own layout and title, with back, get and copy joined. */
    protected void setUpScreen(int layoutId, int titleId) {
        setContentView(layoutId);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        sps = new SharedPreferencesSettings(this);
        ((TextView) findViewById(R.id.tv_title)).setText(titleId);
        tv_txt = findViewById(R.id.tv_txt);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_get).setOnClickListener(this);
        findViewById(R.id.btn_copy).setOnClickListener(this);
    }

    /** The get button. */
    protected abstract void onGetClick();

    /** True when the user is signed in; else opens LoginMainActivity. */
    protected boolean isSignedInElseLogin() {
        // A token and a phone must both be stored, and either one missing counts as signed out.
        // The login screen is opened here, so a caller that gets false simply does nothing more.
        if (!TextUtils.isEmpty(sps.getPreferenceValue("tokenid", ""))
                && !TextUtils.isEmpty(sps.getPreferenceValue("userPhone", ""))) {
            return true;
        }
        startActivity(new Intent(this, LoginMainActivity.class));
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_get:
                onGetClick();
                break;
            case R.id.btn_copy:
                // vipState is trimmed before the compare, so " 1 " counts as VIP. A missing value
                // reads as "" and blocks copy while ads are on. The break skips the clipboard.
                if (ZZApplication.isShowAd && !"1".equals(sps.getPreferenceValue("vipState", "").trim())) {
                    showNormalDialog2("开通VIP会员，解锁功能");
                    break;
                }
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("Label", tv_txt.getText()));
                Toast.makeText(this, "复制成功", Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        DialogMaker.dismissProgressDialog();
        try {
            JSONObject obj = new JSONObject((String) result);
            // getInt accepts 200 as a number or as a numeric string. A missing or non-numeric code
            // throws and is caught below, so nothing is shown.
            if (obj.getInt("code") == 200) {
                // requestCode is passed through so that subclasses with several requests, such as
                // the polling screen, can tell the replies apart.
                onData(requestCode, obj);
            } else {
                Toast.makeText(this, obj.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A code-200 reply: its "data" is the text. */
    protected void onData(int requestCode, JSONObject obj) throws JSONException {
        showText(obj.getString("data"));
    }

    protected void showText(String text) {
        // Made visible on the first result and left visible for later ones.
        findViewById(R.id.ll_result).setVisibility(View.VISIBLE);
        tv_txt.setText(text);
        if (saveResult) {
            // The history row is keyed by the stored userPhone and stamped with
            // TimeUtils.getCurrTime(). The insert runs on the calling thread.
            new DBHelper(this).insertWenAn(sps.getPreferenceValue("userPhone", ""), text, TimeUtils.getCurrTime());
        }
    }

    /**
     * 显示开通会员的dialog
     */
    private void showNormalDialog2(String msg) {
        final AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage(msg);
        // Back and outside taps cannot close this dialog, so the user must choose 去开通 or 取消.
        normalDialog.setCancelable(false);
        normalDialog.setPositiveButton("去开通",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(TextResultActivity.this, VipPayActivity.class));
                        dialog.dismiss();
                    }
                });
        // A null listener means the negative button only closes the dialog.
        normalDialog.setNegativeButton("取消", null);
        normalDialog.show();
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // A failure only closes the dialog. onData is not called, so the last text shown stays on
        // screen.
        DialogMaker.dismissProgressDialog();
    }
}
