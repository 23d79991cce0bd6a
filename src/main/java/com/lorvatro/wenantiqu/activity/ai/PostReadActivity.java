/*
 * Takes up to 2500 characters of input, sends them through action.openaiMovie and opens
 * CreateResultActivity with the returned text. Tapping the radio button calls doVipLogic, which
 * requires a login. When ZZApplication.isShowAd is on and the user is not a member, it draws on
 * the DBHelper counter stored under the phone and "0", the same key PolishingActivity uses, so
 * both screens share one quota. startWrite then checks the input, saves it to textedtitext and
 * calls setPostRead, which shows a loading dialog and issues REQUEST_CODE_setPostRead;
 * doInBackground answers that code, and onSuccess or onFailure close the dialog and handle the
 * reply.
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

public class PostReadActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout iv_back_post_read;
    private TextView tv_intro_post_read;
    private EditText editText_post_read;
    private TextView clear_post_read;
    private TextView text_post_read;
    private RadioButton radiobutton_post_read;

    private SharedPreferencesSettings sps;
    private ShowDialog showDialog;
    /**
     * Snapshot of the trimmed input, set by startWrite just before the request; doInBackground
     * sends this value, not whatever the EditText holds when it runs.
     */
    private String textedtitext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_post_read);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);

        iv_back_post_read = (LinearLayout) findViewById(R.id.iv_back_post_read);
        tv_intro_post_read = (TextView) findViewById(R.id.tv_intro_post_read);
        editText_post_read = (EditText) findViewById(R.id.editText_post_read);
        clear_post_read = (TextView) findViewById(R.id.clear_post_read);
        text_post_read = (TextView) findViewById(R.id.text_post_read);
        radiobutton_post_read = (RadioButton) findViewById(R.id.radiobutton_post_read);

        initData();
    }

    protected void initData() {
        iv_back_post_read.setOnClickListener(this);
        clear_post_read.setOnClickListener(this);
        radiobutton_post_read.setOnClickListener(this);
        tv_intro_post_read.setOnClickListener(this);
        editText_post_read.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length is measured after trim, so surrounding spaces are ignored by both the
                // counter and the limit check.
                String str = s.toString().trim();
                text_post_read.setText(str.length() + "/2500");

                // Over the limit, for example at 2600 characters, the text is cut to its first
                // 2500 trimmed characters and the cursor is put at position 2500, the end. That
                // setText calls this method again with length 2500, which stops the cycle.
                if (str.length() > 2500) {
                    Toast.makeText(PostReadActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    editText_post_read.setText(str.substring(0, 2500));
                    Selection.setSelection(editText_post_read.getText(), 2500);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The four ids differ, so the independent if blocks act as a dispatch with one match per
        // click.
        if (v.getId() == R.id.radiobutton_post_read) {
            doVipLogic(PostReadActivity.this);
        }
        if (v.getId() == R.id.clear_post_read) {
            // Only BUTTON_POSITIVE clears the field and resets the counter; the cancel button
            // reuses this listener but matches no case, so the dialog simply closes.
            DialogInterface.OnClickListener dialogOnclicListener = (dialog, which) -> {
                switch (which){
                    case Dialog.BUTTON_POSITIVE:
                        editText_post_read.setText("");
                        text_post_read.setText("0/2500");
                        break;
                }
            };

            AlertDialog.Builder normalDialog = new AlertDialog.Builder(PostReadActivity.this);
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
                // After show() the window exists with its themed attributes. Copying them and then
                // overriding gravity, width (1.0 times widthPixels, the whole display) and height
                // keeps everything else as it was.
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
        if (v.getId() == R.id.iv_back_post_read) {
            finish();
        }
        if (v.getId() == R.id.tv_intro_post_read){
            startActivity(new Intent(this, ComplaintsFeedbackActivity.class));
        }
    }

    //开始生成
    public void startWrite(){
        String content = editText_post_read.getText().toString().trim();
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");

        // Checked again here so that startWrite still requires a login if it is reached without
        // doVipLogic.
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)){
            startActivity(new Intent(PostReadActivity.this, LoginMainActivity.class));
            return;
        }

        // Input that is empty after trimming shows a prompt and sends nothing, though a free use
        // may already have been counted.
        if (TextUtils.isEmpty(content)){
            Toast.makeText(PostReadActivity.this, "请输入书名", Toast.LENGTH_SHORT).show();
            return;
        }
        textedtitext = content;
        setPostRead();
    }

    //会员逻辑
    public void doVipLogic(Context context) {
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");

        // Unauthenticated users go to login before the quota is touched.
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)){
            startActivity(new Intent(PostReadActivity.this, LoginMainActivity.class));
            return;
        }

        // Without isShowAd no quota applies. With it, vipState "1" bypasses the counter, and an
        // absent value counts as "0", a non-member.
        if(ZZApplication.isShowAd){
            String isVip = sps.getPreferenceValue("vipState", "");
            if(TextUtils.isEmpty(isVip)) isVip = "0";
            if (!"1".equals(isVip)){
                DBHelper dbHelper = new DBHelper(context);
                // The first use for this phone inserts a counter row and proceeds without
                // comparing.
                if (dbHelper.isExistsUserFreeCount(userPhone, "0")){
                    String theNum = dbHelper.getAllFreeCount(userPhone, "0");
                    // The gate uses strict greater-than: with aiFreeCount at 5, a stored 5 is
                    // allowed and raised to 6, and 6 then blocks. A stored value that is not a
                    // number makes parseLong throw.
                    if(Long.parseLong(theNum) > ZZApplication.aiFreeCount){
                        android.app.AlertDialog.Builder builder=new android.app.AlertDialog.Builder(context);
                        builder.setTitle("提示");
                        builder.setMessage("免费次数已用完，开通会员解锁功能");
                        // Non-cancelable, so the user must choose; the positive button starts
                        // VipPayActivity and the negative does nothing beyond closing.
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
    public void setPostRead(){
        // The loading dialog is kept in showDialog so the callbacks can dismiss it; the code
        // passed to request selects the branch in doInBackground and onSuccess.
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setPostRead);
    }

    @Override
    public Object doInBackground(int requestCode, String requestType) throws HttpException {
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setPostRead:
                // Unknown codes return null, which onSuccess handles by closing the dialog and
                // stopping.
                return action.openaiMovie(textedtitext);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        DialogMaker.dismissProgressDialog();
        // A null result closes the loading dialog and returns without feedback.
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        switch (requestCode){
            case SealHttpAction.REQUEST_CODE_setPostRead:
                try {
                    // Guarded so that an exception from dismiss does not skip parsing the reply.
                    if(showDialog!=null)
                        showDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try{
                    String strResult = (String) result;
                    // Any ClassCastException, JSONException or missing key here is caught and
                    // printed, leaving the user with no result and no message.
                    JSONObject jsonObject = new JSONObject(strResult);
                    int code = jsonObject.getInt("code");
                    // Code 200 forwards the "data" string as the "result" extra. Codes 356, 358
                    // and 359 surface "message" through CommonUtil.showMessageDialog, and
                    // everything else shows "message" in a short toast.
                    if (code == 200) {
                        Intent intent = new Intent(PostReadActivity.this, CreateResultActivity.class);
                        intent.putExtra("result", jsonObject.getString("data"));
                        startActivity(intent);
                    } else if(code == 356 || code == 358 || code == 359 ) {
                        CommonUtil.showMessageDialog(
                                jsonObject.getString("message"),
                                this);
                    }else{
                        Toast.makeText(PostReadActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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
            // The failure path only closes the loading dialog, with no feedback.
            if(showDialog!=null)
                showDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
