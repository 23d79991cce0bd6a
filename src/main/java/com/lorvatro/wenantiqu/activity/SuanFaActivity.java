/*
 * Screen showing algorithm filing information, all driven by taps in onClick. Two underlined
 * labels each copy a fixed filing number to the clipboard and confirm with a toast. Another label
 * opens the filing-search website in ProgressWebActivity, and the back icon closes the screen.
 * Nothing on this screen sends the background request; onSuccess only dismisses the progress
 * dialog.
 */
package com.lorvatro.wenantiqu.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.ZZApplication;
import com.lorvatro.wenantiqu.util.SharedPreferencesSettings;
import com.lorvatro.wenantiqu.util.StatusBarCompat;
import com.lorvatro.wenantiqu.util.http.download.http.HttpException;
import com.lorvatro.wenantiqu.widgets.DialogMaker;

/**
 * 算法备案信息
 */
public class SuanFaActivity extends BaseActivity implements
        View.OnClickListener {
    private SharedPreferencesSettings sps;
    private TextView tv_go_search;
    private ImageView iv_back;
    private TextView tv_copy1, tv_copy2;
    private String userPhone;

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing instance at the top of the task and removes any
     * activities above an instance further down, so repeated starts do not stack copies.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SuanFaActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suanfa);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.main_bg));
        StatusBarCompat.changeToLightStatusBar(this);
        sps = new SharedPreferencesSettings(this);

        tv_copy1 = (TextView) findViewById(R.id.tv_copy1);
        tv_copy2 = (TextView) findViewById(R.id.tv_copy2);
        // ORing in the underline flag keeps the existing paint flags, such as anti-aliasing, on
        // the text.
        tv_copy1.setPaintFlags(tv_copy1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_copy2.setPaintFlags(tv_copy2.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_copy1.setOnClickListener(this);
        tv_copy2.setOnClickListener(this);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_go_search = (TextView) findViewById(R.id.tv_go_search);
        tv_go_search.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        sps.getPreferenceValue("tokenid", "");
        sps.getPreferenceValue("userPhone", "");
        switch (v.getId()) {
            case R.id.tv_go_search:
                ProgressWebActivity.start(this, "互联网信息服务算法备案系统", "https://beian.cac.gov.cn/");
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_copy1:
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The clip holds only the fixed text, not the label's displayed text, so changing
                // the layout string does not change what is copied.
                ClipData mClipData = ClipData.newPlainText("Label", "网信算备440305295988701230071号");
                cm.setPrimaryClip(mClipData);
                Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_copy2:
                ClipboardManager cm2 = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData mClipData2 = ClipData.newPlainText("Label", "网信算备110108645502801230043号");
                cm2.setPrimaryClip(mClipData2);
                Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case 24:
                // Request code 24 sends userPhone, the field, to removeAccount; any other code
                // returns null.
                return action.removeAccount(userPhone);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Only the progress dialog is closed; the result is not read.
        DialogMaker.dismissProgressDialog();
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {

    }
}
