/*
 * Collects notification text from the user, gates the write request behind login and membership
 * checks, and opens a result screen with the generated text. Taps go through onClick to
 * doVipLogic, which checks login, ad mode, VIP state and a per-phone free-use count. It then calls
 * startWrite, which stores the trimmed text in textedtitext. setNotification sends the request,
 * doInBackground reads that field, and onSuccess parses the JSON reply. The progress dialog in
 * showDialog is shared across the request and is dismissed on success, on a null result and on
 * failure.
 */
package com.lorvatro.wenantiqu.activity.ai;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * AI智能——通知报告
 */
public class NotificationActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout iv_back_notification;
    private TextView tv_intro_notification,clear_notification,text_notification;
    private EditText editText_notification;
    private RadioButton radiobutton_notification;
    /**
     * Source of the "tokenid", "userPhone" and "vipState" values that every gate in this class
     * reads.
     */
    private SharedPreferencesSettings sps;
    /**
     * Created anew on each setNotification call; onSuccess and onFailure null-check it before
     * dismissing.
     */
    private ShowDialog showDialog;
    /**
     * Set by startWrite just before setNotification, so doInBackground always sends the text that
     * passed the empty check.
     */
    private String textedtitext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_notification);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps=new SharedPreferencesSettings(this);
        iv_back_notification = (LinearLayout) findViewById(R.id.iv_back_notification);
        tv_intro_notification = (TextView) findViewById(R.id.tv_intro_notification);
        editText_notification = (EditText) findViewById(R.id.editText_notification);
        clear_notification = (TextView) findViewById(R.id.clear_notification);
        text_notification = (TextView) findViewById(R.id.text_notification);
        radiobutton_notification = (RadioButton) findViewById(R.id.radiobutton_notification);
        initData();
    }

    /**
     * Registers this activity as the click handler for the four views, and attaches a watcher that
     * keeps the counter label and the 2500-character limit in step with the input.
     */
    protected void initData() {
        iv_back_notification.setOnClickListener(this);
        clear_notification.setOnClickListener(this);
        radiobutton_notification.setOnClickListener(this);
        tv_intro_notification.setOnClickListener(this);
        editText_notification.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Length is measured after trim, so surrounding spaces are not counted; "  ab "
                // shows "2/2500".
                String s=editable.toString().trim();
                text_notification.setText(s.length()+"/2500");
                // Pasting a trimmed text of 2503 characters shows the toast and keeps the first
                // 2500. The setText call fires this watcher again, but the new length is 2500, so
                // it does not truncate a second time.
                if (s.length() > 2500) {
                    Toast.makeText(NotificationActivity.this,getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    editText_notification.setText(s.substring(0,2500));
                    CharSequence cs = editText_notification.getText();
                    // Moves the cursor to the end of the kept text, since replacing the content
                    // with setText would otherwise leave the caret elsewhere.
                    Selection.setSelection((Spannable) cs, 2500);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each id is tested in its own if, and only one can match a given view.
        if(v.getId()==R.id.radiobutton_notification){
            doVipLogic(NotificationActivity.this);
        }
        if(v.getId()==R.id.clear_notification){
            // Both buttons share this listener, but only the positive button clears the text and
            // resets the counter. The negative button just lets the dialog close.
            DialogInterface.OnClickListener listener = (dialog, which) -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    editText_notification.setText("");
                    text_notification.setText("0/2500");
                }
            };
            AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
            normalDialog.setMessage(getString(R.string.dialog_tips_clear))
                    .setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), listener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), listener);

            AlertDialog dialog = normalDialog.create();
            dialog.show();
            // Window attributes are changed after show(), once the dialog window exists; the 1f
            // factor makes the dialog span the full screen width.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);

                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(window.getAttributes());

                DisplayMetrics dm = getResources().getDisplayMetrics();
                lp.width = (int) (dm.widthPixels * 1f);
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                window.setAttributes(lp);
            }
        }
        if(v.getId()==R.id.iv_back_notification){
            finish();
        }
        if(v.getId()==R.id.tv_intro_notification){
            startActivity(new Intent(this, ComplaintsFeedbackActivity.class));
        }
    }
    /**
     * Checks the login state again, so the request is only sent with a stored token and phone.
     * Empty text after trim gives a toast and no request.
     */
    public void startWrite() {
        String textdri = editText_notification.getText().toString().trim();

        String tokenid=sps.getPreferenceValue("tokenid", "");
        String phoneNum=sps.getPreferenceValue("userPhone","");
        if (TextUtils.isEmpty(tokenid)) {
            startActivity(new Intent(this, LoginMainActivity.class));
        }else if(TextUtils.isEmpty(phoneNum)){
            startActivity(new Intent(this, LoginMainActivity.class));
        }else{
            if (TextUtils.isEmpty(textdri)) {
                Toast.makeText(NotificationActivity.this, "请输入您需要撰写的通知", Toast.LENGTH_SHORT).show();
            } else {
                textedtitext=textdri;
                setNotification();
            }
        }
    }
    /**
     * Users who are logged out go to the login screen. With ads off, or for VIP users, the request
     * starts at once. Other users are metered through DBHelper records keyed by phone number and
     * "0".
     */
    public void doVipLogic(Context context) {			/*Vip会员——业务处理*/
        String phoneNum=sps.getPreferenceValue("userPhone","");
        String tokenid=sps.getPreferenceValue("tokenid", "");

        if (TextUtils.isEmpty(tokenid)) {
            startActivity(new Intent(this, LoginMainActivity.class));
        }else if(TextUtils.isEmpty(phoneNum)){
            startActivity(new Intent(this, LoginMainActivity.class));
        }else{
            if(ZZApplication.isShowAd){			//开启了广告功能
                String isVip=sps.getPreferenceValue("vipState", "");
                // A missing vipState is treated as "0", meaning not a member.
                isVip="".equals(isVip)?"0":isVip;
                if ("1".equals(isVip)) {		//是vip
                    startWrite();
                } else {//不是VIP
                    //---处理免费次数----
                    DBHelper helper=new DBHelper(context);
                    if(helper.isExistsUserFreeCount(phoneNum,"0")){
                        String userfreeCount=helper.getAllFreeCount(phoneNum,"0");
                        //超出了最多免费次数
                        if(Long.parseLong(userfreeCount)>ZZApplication.aiFreeCount){
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            // Not cancelable, so the user has to pick a button. "取消" only closes
                            // the dialog, and "去开通" opens the VIP payment screen.
                            builder.setCancelable(false);
                            builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent=new Intent(context, VipPayActivity.class);
                                    startActivity(intent);
                                    dialogInterface.dismiss();
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            });
                            builder.show();
                        }else{
                            //未超出最多免费次数
                            String newf=(Long.parseLong(userfreeCount)+1)+"";
                            helper.updateFreeCount(phoneNum,"0",newf);
                            startWrite();
                        }
                    }else{
                        //无记录，插入一条
                        helper.insertFreeCount(phoneNum,"0");
                        startWrite();
                    }
                }
            }else{//未开启广告功能
                startWrite();
            }
        }
    }

    /**
     * 使用OpenAi进行AI通知
     */
    public void setNotification() {
        // The dialog is shown before the request is sent; the same request code is the one
        // doInBackground switches on.
        this.showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        this.showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setNotification);
    }
    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Any other request code returns null.
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setNotification:
                return action.openaiNotification(textedtitext);
            default:
                break;
        }
        return null;
    }


    @Override
    public void onSuccess(int requestCode, Object result) {
        // Dismisses the shared DialogMaker progress dialog in addition to this activity's own
        // showDialog.
        DialogMaker.dismissProgressDialog();
        // A null result only closes the dialog; nothing is shown to the user.
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        if (requestCode == SealHttpAction.REQUEST_CODE_setNotification) {
            try {
                // Dismissal has its own try block, so a failure here still lets the reply be
                // parsed.
                try {
                    if (this.showDialog != null) {
                        this.showDialog.dismiss();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // The reply must be a JSON string with "code" plus "data" or "message". A wrong
                // type or a missing key goes to the outer catch and is only printed.
                JSONObject jsonObject = new JSONObject((String) result);
                int code = jsonObject.getInt("code");
                // Code 200 passes "data" to CreateResultActivity under the extra "result". Codes
                // 356, 358 and 359 show "message" in a modal dialog, and any other code shows it
                // as a toast.
                if (code == 200) {
                    Intent resultIntent = new Intent(this, CreateResultActivity.class);
                    resultIntent.putExtra("result", jsonObject.getString("data"));
                    startActivity(resultIntent);
                } else if (code == 356||code == 358||code == 359) {
                    CommonUtil.showMessageDialog(jsonObject.getString("message"), this);
                } else {
                    Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Failure only closes the progress dialog and does not tell the user anything.
        try {
            if (this.showDialog != null) {
                this.showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
