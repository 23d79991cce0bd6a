/*
 * Lets a signed-in user enter up to 2500 characters and send them for AI polishing, then shows the
 * returned text on a result screen. A tap on the radio button runs doVipLogic, which checks the
 * login. When ZZApplication.isShowAd is set and the user is not a member, doVipLogic also spends
 * one free use from a per-phone counter kept by DBHelper before calling startWrite. startWrite
 * validates the input, stores it in textedtitext and calls setpolishing, which shows a loading
 * dialog and issues the request whose code doInBackground maps to the polishing call. onSuccess
 * and onFailure close that dialog and route the JSON reply.
 */
package com.lorvatro.wenantiqu.activity.ai;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.ZZApplication;
import com.lorvatro.wenantiqu.activity.BaseActivity;
import com.lorvatro.wenantiqu.activity.ComplaintsFeedbackActivity;
import com.lorvatro.wenantiqu.activity.LoginMainActivity;
import com.lorvatro.wenantiqu.activity.VipPayActivity;
import com.lorvatro.wenantiqu.util.CommonUtil;
import com.lorvatro.wenantiqu.util.SharedPreferencesSettings;
import com.lorvatro.wenantiqu.util.StatusBarCompat;
import com.lorvatro.wenantiqu.util.http.download.SealHttpAction;
import com.lorvatro.wenantiqu.util.http.download.http.HttpException;
import com.lorvatro.wenantiqu.widgets.DialogMaker;
import com.lorvatro.wenantiqu.widgets.ShowDialog;

import org.json.JSONObject;

public class PolishingActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout iv_back_polishing;
    private TextView tv_intro_polishing;
    private EditText editText_universal_polishing;
    private TextView clear_universal_polishing;
    private TextView text_universal_polishing;
    private RadioButton radiobutton_universal_polishing;

    private SharedPreferencesSettings sps;
    private ShowDialog showDialog;
    /**
     * Trimmed input captured by startWrite; doInBackground reads this rather than the live
     * EditText, so it must be set before request is issued.
     */
    private String textedtitext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_polishing);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);

        iv_back_polishing = (LinearLayout) findViewById(R.id.iv_back_polishing);
        tv_intro_polishing = (TextView) findViewById(R.id.tv_intro_polishing);
        editText_universal_polishing = (EditText) findViewById(R.id.editText_universal_polishing);
        clear_universal_polishing = (TextView) findViewById(R.id.clear_universal_polishing);
        text_universal_polishing = (TextView) findViewById(R.id.text_universal_polishing);
        radiobutton_universal_polishing = (RadioButton) findViewById(R.id.radiobutton_universal_polishing);

        initData();
    }

    protected void initData() {
        iv_back_polishing.setOnClickListener(this);
        clear_universal_polishing.setOnClickListener(this);
        radiobutton_universal_polishing.setOnClickListener(this);
        tv_intro_polishing.setOnClickListener(this);
        editText_universal_polishing.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the trimmed length, so leading and trailing whitespace is not
                // counted; for example "  ab " displays 2/2500.
                String str = s.toString().trim();
                text_universal_polishing.setText(str.length() + "/2500");

                // Pasting 2510 characters, for example, shows the toast once, replaces the text
                // with its first 2500 trimmed characters and moves the cursor to the end. The
                // setText call re-enters this watcher, but the new length is 2500, so it does not
                // loop.
                if (str.length() > 2500) {
                    Toast.makeText(PolishingActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    editText_universal_polishing.setText(str.substring(0, 2500));
                    Selection.setSelection(editText_universal_polishing.getText(), 2500);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each branch tests a distinct view id, so at most one runs per click even without else.
        if (v.getId() == R.id.radiobutton_universal_polishing) {
            doVipLogic(PolishingActivity.this);
        }
        if (v.getId() == R.id.clear_universal_polishing) {
            // Shared by both buttons, but only the positive one clears the text; the negative one
            // matches no case and the dialog just closes. Clearing also re-triggers the text
            // watcher, which writes the same 0/2500.
            DialogInterface.OnClickListener dialogOnclicListener = (dialog, which) -> {
                switch (which){
                    case Dialog.BUTTON_POSITIVE:
                        editText_universal_polishing.setText("");
                        text_universal_polishing.setText("0/2500");
                        break;
                }
            };

            AlertDialog.Builder normalDialog = new AlertDialog.Builder(PolishingActivity.this);
            normalDialog.setMessage(getString(R.string.dialog_tips_clear))
                    .setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), dialogOnclicListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), dialogOnclicListener);
            // 显示
            AlertDialog alertDialog = normalDialog.create();
            alertDialog.show();
            // Dialog宽度
            Window window = alertDialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                // Sizing is applied after show(). Copying the current attributes first means only
                // gravity, width and height change, with the width equal to the full display width
                // (a 1080 px screen gives 1080).
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.copyFrom(window.getAttributes());
                DisplayMetrics dm = getResources().getDisplayMetrics();
                // Dialog宽度
                params.width = (int) (dm.widthPixels * 1.0F);
                // Dialog高度
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);
            }
        }
        if (v.getId() == R.id.iv_back_polishing) {
            finish();
        }
        if (v.getId() == R.id.tv_intro_polishing){
            startActivity(new Intent(this, ComplaintsFeedbackActivity.class));
        }
    }

    //开始生成
    public void startWrite(){
        String content = editText_universal_polishing.getText().toString().trim();
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");

        // Login is checked here as well as in doVipLogic, so startWrite stays guarded if it is
        // called on its own.
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)){
            startActivity(new Intent(PolishingActivity.this, LoginMainActivity.class));
            return;
        }

        // Empty or whitespace-only input stops here, after doVipLogic may already have advanced
        // the free-use counter.
        if (TextUtils.isEmpty(content)){
            Toast.makeText(PolishingActivity.this, "请输入文本内容", Toast.LENGTH_SHORT).show();
            return;
        }
        textedtitext = content;
        setpolishing();
    }

    //会员逻辑
    public void doVipLogic(Context context) {
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");

        // Sending a signed-out user to login before any counting means no free use is spent
        // without an account.
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)){
            startActivity(new Intent(PolishingActivity.this, LoginMainActivity.class));
            return;
        }

        // When isShowAd is false, every signed-in user goes straight to startWrite. Otherwise only
        // vipState "1" skips the quota, and a missing value is treated as "0".
        if(ZZApplication.isShowAd){
            String isVip = sps.getPreferenceValue("vipState", "");
            if(TextUtils.isEmpty(isVip)) isVip = "0";
            if (!"1".equals(isVip)){
                DBHelper dbHelper = new DBHelper(context);
                // The counter is keyed by phone and the literal "0"; a user with no row gets one
                // inserted and is allowed through.
                if (dbHelper.isExistsUserFreeCount(userPhone, "0")){
                    String theNum = dbHelper.getAllFreeCount(userPhone, "0");
                    // Long.parseLong throws on a non-numeric stored value. Example with
                    // aiFreeCount 3: a stored 3 passes (3 > 3 is false) and becomes 4, and the
                    // next tap sees 4 > 3 and gets the upgrade dialog instead.
                    if(Long.parseLong(theNum) > ZZApplication.aiFreeCount){
                        android.app.AlertDialog.Builder builder=new android.app.AlertDialog.Builder(context);
                        builder.setTitle("提示");
                        builder.setMessage("免费次数已用完，开通会员解锁功能");
                        // The dialog can only be left through its two buttons; the positive one
                        // opens VipPayActivity.
                        builder.setCancelable(false);
                        builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(context, VipPayActivity.class);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //Nothing.
                            }
                        });
                        builder.show();
                    }else{
                        dbHelper.updateFreeCount(userPhone,"0",String.valueOf(Long.parseLong(theNum)+1));
                        startWrite();
                    }
                }else{
                    dbHelper.insertFreeCount(userPhone,"0");
                    startWrite();
                }
            }else{
                startWrite();
            }
        }else{
            startWrite();
        }
    }

    //发起ai请求
    public void setpolishing(){
        // showDialog stays open until onSuccess or onFailure dismisses it. The request code passed
        // here is the one doInBackground and onSuccess switch on.
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setpolishing);
    }

    @Override
    public Object doInBackground(int requestCode, String requestType) throws HttpException {
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setpolishing:
                // Any other request code yields null, which onSuccess treats as nothing to show.
                return action.openaiTextPolishing(textedtitext);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        DialogMaker.dismissProgressDialog();
        // A null result only closes the loading dialog; no message is shown.
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        switch (requestCode){
            case SealHttpAction.REQUEST_CODE_setpolishing:
                try {
                    // Dismissal is wrapped so that a failure while closing the dialog does not
                    // stop the reply from being handled.
                    if(showDialog!=null)
                        showDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try{
                    String strResult = (String) result;
                    // The result is expected to be a JSON string with an integer "code". A
                    // non-string result, malformed JSON or a missing key lands in the catch below
                    // and is only printed.
                    JSONObject jsonObject = new JSONObject(strResult);
                    int code = jsonObject.getInt("code");
                    // Code 200 opens CreateResultActivity with the "data" string as the "result"
                    // extra. Codes 356, 358 and 359 show "message" in a dialog through CommonUtil,
                    // and any other code shows it as a toast.
                    if (code == 200) {
                        Intent intent = new Intent(PolishingActivity.this, CreateResultActivity.class);
                        intent.putExtra("result", jsonObject.getString("data"));
                        startActivity(intent);
                    } else if(code == 356 || code == 358 || code == 359 ) {
                        CommonUtil.showMessageDialog(
                                jsonObject.getString("message"),
                                this);
                    }else{
                        Toast.makeText(PolishingActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        try {
            // Failure only closes the loading dialog; the user gets no message here.
            if(showDialog!=null)
                showDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
