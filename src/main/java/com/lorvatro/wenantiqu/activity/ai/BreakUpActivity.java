/*
 * Screen where a logged-in user types a breakup reason of up to 2500 characters, sends it as a
 * remote writing request, and sees the returned text in CreateResultActivity. Tapping the radio
 * button runs doVipLogic, which checks login and then either membership or a per-user free-use
 * count kept through DBHelper. Only after that check does it call startWrite. startWrite stores
 * the trimmed input in textedtitext, and setbreakup shows a progress dialog and calls request.
 * doInBackground reads textedtitext, so that field must be set before request is called. onSuccess
 * and onFailure close the dialog, and onSuccess routes the JSON reply by its code.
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

//AI分手信
public class BreakUpActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout iv_back_breakup;
    private TextView tv_intro_breakup,text_breakup,clear_breakup;
    private EditText editText_breakup;
    private RadioButton radiobutton_breakup;
    /**
     * Progress dialog that each setbreakup call creates anew. onSuccess and onFailure dismiss the
     * latest one, and it stays null until the first request.
     */
    private ShowDialog showDialog;
    /**
     * Preference store read for tokenid, userPhone and vipState. It is built in onCreate before
     * any click handler can run.
     */
    private SharedPreferencesSettings sps;
    /**
     * Trimmed input captured by startWrite just before the request. doInBackground sends this
     * value rather than the live EditText text, so edits made after sending do not change what is
     * sent.
     */
    private String textedtitext;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_break_up);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(BreakUpActivity.this);
        iv_back_breakup=findViewById(R.id.iv_back_breakup);
        tv_intro_breakup=findViewById(R.id.tv_intro_breakup);
        editText_breakup=findViewById(R.id.editText_breakup);
        clear_breakup=findViewById(R.id.clear_breakup);
        text_breakup=findViewById(R.id.text_breakup);
        radiobutton_breakup=findViewById(R.id.radiobutton_breakup);
        // Must run after every findViewById above, because it attaches listeners to those fields.
        initData();
    }

    public void initData() {
        iv_back_breakup.setOnClickListener(this);
        clear_breakup.setOnClickListener(this);
        radiobutton_breakup.setOnClickListener(this);
        tv_intro_breakup.setOnClickListener(this);
        editText_breakup.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // The counter and the limit use the trimmed text, so leading and trailing spaces
                // are not counted: "abc  " shows 3/2500.
                final String sString = s.toString().trim();
                int lenth = 2500;
                text_breakup.setText(sString.length() + "/" + lenth);
                // Truncating calls setText, which fires this watcher again. That second pass sees
                // exactly 2500 characters and stops. If 2510 characters are pasted, the box keeps
                // the first 2500 of the trimmed text and the cursor moves to the end.
                if (sString.length() > lenth) {
                    Toast.makeText(BreakUpActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    editText_breakup.setText(sString.substring(0, lenth));
                    Selection.setSelection(editText_breakup.getText(), lenth);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each view is tested in a separate if. A view has one id, so only one branch runs per
        // click.
        if(v.getId() == R.id.radiobutton_breakup){
                doVipLogic(this);
        }

        if (v.getId() == R.id.clear_breakup) {
            // One listener serves both buttons. Only the positive button empties the box and
            // resets the counter; cancel just closes the dialog.
            DialogInterface.OnClickListener listener = (dialog, which) -> {
                if (which == Dialog.BUTTON_POSITIVE) {
                    editText_breakup.setText("");
                    text_breakup.setText("0/2500");
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(BreakUpActivity.this);
            builder.setMessage(getString(R.string.dialog_tips_clear))
                    .setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), listener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), listener);
            AlertDialog dialog = builder.create();
            dialog.show();
            // The window is read after show(). The dialog is then centered, widened to the full
            // screen width in pixels, and given a height that wraps its content.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.copyFrom(window.getAttributes());
                float scale = getResources().getDisplayMetrics().widthPixels;
                params.width = (int) (1 * scale);
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);
            }
        }
        if(v.getId() == R.id.iv_back_breakup){
            finish();
        }
        if(v.getId() == R.id.tv_intro_breakup){
            Intent intent = new Intent(this, ComplaintsFeedbackActivity.class);
            startActivity(intent);
        }
    }
    /**
     * Checks login again, rejects empty trimmed input with a toast, and only then stores the text
     * and starts the request.
     */
    public void startWrite(){
        String xinjiashuString = editText_breakup.getText().toString().trim();
        String tooken3=sps.getPreferenceValue("tokenid", "");
        String userPhone=sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tooken3) || TextUtils.isEmpty(userPhone)) {
            //没登录跳转到登录界面
            Intent intent = new Intent(BreakUpActivity.this, LoginMainActivity.class);//登录主界面
            startActivity(intent);
        }else{
            if(TextUtils.isEmpty(xinjiashuString)){
                Toast.makeText(BreakUpActivity.this, "请输入分手原因", Toast.LENGTH_SHORT).show();
            }else{
                textedtitext = xinjiashuString;
                setbreakup();
            }
        }
    }

    /**
     * Runs on a radio-button tap. A user who is not logged in goes to the login screen. When
     * ZZApplication.isShowAd is false, every logged-in user goes straight to startWrite. Otherwise
     * members pass, and non-members pass only while their stored count is not above
     * ZZApplication.aiFreeCount.
     */
    public void doVipLogic(Context context){
        String tooken3=sps.getPreferenceValue("tokenid", "");
        String userPhone=sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tooken3) || TextUtils.isEmpty(userPhone)) {
            //没登录跳转到登录界面
            Intent intent = new Intent(BreakUpActivity.this, LoginMainActivity.class);//登录主界面
            startActivity(intent);
        }else{
            //不显示广告时不走vip逻辑
            if(ZZApplication.isShowAd){
                String vipstate=sps.getPreferenceValue("vipState", "");
                if(TextUtils.isEmpty(vipstate)){
                    // A missing vipState is treated as a non-member.
                    vipstate = "0";
                }
                //vipState为1表示是会员
                if ("1".equals(vipstate)) {
                    startWrite();
                }else{
                    DBHelper dbhelper = new DBHelper(context);
                    // Example with aiFreeCount 3: a stored "3" is not above the limit, so it
                    // becomes "4" and the write runs. On the next tap, "4" shows the upgrade
                    // dialog instead.
                    if (dbhelper.isExistsUserFreeCount(userPhone, "0")) {  // 此用户数据已经存在
                        String dbcount = dbhelper.getAllFreeCount(userPhone, "0");
                        if (Long.parseLong(dbcount) > ZZApplication.aiFreeCount) {
                            // Not cancelable, so the user must pick a button. "去开通" opens
                            // VipPayActivity; "取消" only closes the dialog.
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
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
                                }
                            });
                            builder.show();
                        } else {
                            //免费次数未用完，数据库上次免费次数自增一
                            long AI_count = Long.parseLong(dbcount) + 1;
                            dbhelper.updateFreeCount(userPhone, "0", String.valueOf(AI_count));
                            startWrite();
                        }
                    } else {
                        // On the first use for this phone, the row is created under "0" and the
                        // write runs without a limit check.
                        dbhelper.insertFreeCount(userPhone, "0");
                        startWrite();
                    }
                }
            }else{
                startWrite();
            }
        }
    }

    //AI写分手信
    public void setbreakup()
    {
        //弹出提示
        showDialog = new ShowDialog(BreakUpActivity.this, getString(R.string.ai_writeing));
        showDialog.show();
        //启动网络接口调用线程
        request(SealHttpAction.REQUEST_CODE_setbreakup);
    }

    /**
     * Only REQUEST_CODE_setbreakup produces work: it sends textedtitext through
     * action.openaiBreakUp and returns that result. Any other code returns null.
     */
    @Override
    public Object doInBackground(int requestCode, String id)
            throws HttpException {
        if (requestCode == SealHttpAction.REQUEST_CODE_setbreakup) {
            return action.openaiBreakUp(textedtitext);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        DialogMaker.dismissProgressDialog();
        // A null result closes the progress dialog and returns without any message to the user.
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        if (requestCode == SealHttpAction.REQUEST_CODE_setbreakup) {
            try{
                if(showDialog != null){
                    showDialog.dismiss();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                // The result is cast to String and parsed as JSON. A non-String or malformed
                // reply, or a missing code, data or message key, is caught below and only printed.
                JSONObject jsonobj = new JSONObject((String) result);
                int code = jsonobj.getInt("code");
                // Code 200 opens CreateResultActivity with the "data" string as the "result"
                // extra. Codes 356, 358 and 359 show "message" in a CommonUtil dialog, and any
                // other code shows it as a toast.
                if (code == 200) {
                    Intent intent =new Intent(BreakUpActivity.this,CreateResultActivity.class);
                    intent.putExtra("result",jsonobj.getString("data"));
                    startActivity(intent);
                }else if(code == 356 || code == 358 || code == 359){
                    CommonUtil.showMessageDialog(jsonobj.getString("message"),BreakUpActivity.this);
                }else{
                    Toast.makeText(BreakUpActivity.this, jsonobj.getString("message"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Only closes the progress dialog. The user sees no error text when a request fails.
        try{
            if(showDialog != null){
                showDialog.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
