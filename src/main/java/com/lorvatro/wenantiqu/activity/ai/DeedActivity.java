/*
 * Collects up to 2500 characters of deed text and checks login, membership or a locally stored
 * free-use counter before each AI generation request. A tap on the generate button runs
 * doVipLogic. After its checks, doVipLogic calls startWrite, which validates the text, stores it
 * in textedtitext and calls setDeed. setDeed shows a waiting dialog and issues the request, and
 * the request's background step reads textedtitext. onSuccess or onFailure then closes the waiting
 * dialog, and a reply with code 200 opens CreateResultActivity with the generated text.
 */
package com.lorvatro.wenantiqu.activity.ai;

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

/**
 * AI 生成-事迹界面
 *
 */
public class DeedActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout iv_back_deed;
    private TextView tv_intro_deed,text_deed,clear_deed;
    private EditText editText_deed;
    private RadioButton radiobutton_deed;
    /**
     * Read for "tokenid", "userPhone" and "vipState", which decide whether the user counts as
     * logged in and as a member.
     */
    private SharedPreferencesSettings sps;
    /**
     * Replaced on every setDeed call, so onSuccess and onFailure can dismiss only the most recent
     * waiting dialog.
     */
    private ShowDialog showDialog;
    /**
     * Trimmed input captured by startWrite; doInBackground reads it, so it must be set before
     * request is issued.
     */
    private String textedtitext;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_deed);
        ZZApplication.getInstance().addActivity(this);
        //状态栏颜色
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_deed = findViewById(R.id.iv_back_deed);
        tv_intro_deed = findViewById(R.id.tv_intro_deed);
        editText_deed = findViewById(R.id.editText_deed);
        clear_deed = findViewById(R.id.clear_deed);
        text_deed = findViewById(R.id.text_deed);
        radiobutton_deed = findViewById(R.id.radiobutton_deed);
        // initData attaches listeners to the views found above, so it has to run after every
        // findViewById call.
        initData();
    }

    protected void initData() {
        iv_back_deed.setOnClickListener(this);
        clear_deed.setOnClickListener(this);
        radiobutton_deed.setOnClickListener(this);
        tv_intro_deed.setOnClickListener(this);
        //可编辑文本改变监听事件
        editText_deed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
            }
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }
            @Override
            public void afterTextChanged(Editable arg0) {
                // The count shown is of the trimmed text, so leading and trailing spaces are not
                // counted. Above 2500, the trimmed text is cut and written back, which fires this
                // watcher again; that second pass sees exactly 2500 and stops, and the cursor goes
                // to the end. Example: pasting 2600 characters leaves 2500 and shows "2500/2500".
                String value = arg0.toString().trim();
                text_deed.setText(value.length()+"/2500");
                if (value.length() > 2500){
                    Toast.makeText(DeedActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    editText_deed.setText(value.substring(0, 2500));
                    Selection.setSelection(editText_deed.getText(), 2500);
                }
            }
        });
    }

    /**
     * 点击事件
     */
    public void onClick(View view){
        // These checks are separate ifs, and each view id matches at most one of them, so a tap
        // runs one action.
        if (view.getId() == R.id.radiobutton_deed){
            doVipLogic(this);
        }
        if (view.getId() == R.id.clear_deed){
            // Both dialog buttons share this listener; only the positive button empties the field
            // and resets the counter label, and the negative one just lets the dialog close.
            DialogInterface.OnClickListener dialogOnclicListener=new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog, int which) {
                    switch (which){
                        case DialogInterface.BUTTON_POSITIVE: // "确认"按钮清空内容
                            editText_deed.setText("");
                            text_deed.setText("0/2500");
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            break;
                        default:
                            break;
                    }
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), dialogOnclicListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), dialogOnclicListener);
            AlertDialog dialog = builder.create();
            dialog.show();
            // The window is adjusted after show(). The 1.0 width factor makes the dialog as wide
            // as the display, for example 1080 pixels on a 1080-pixel-wide screen, while the
            // height fits the content.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置
                WindowManager.LayoutParams p = new WindowManager.LayoutParams();
                p.copyFrom(window.getAttributes());
                int dialogwidth = (int)(getResources().getDisplayMetrics().widthPixels * 1.0f);
                p.width = dialogwidth;
                p.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(p);
            }
        }
        if (view.getId() == R.id.iv_back_deed) {
            finish();
        }
        if (view.getId() == R.id.tv_intro_deed) {
            Intent intent = new Intent(DeedActivity.this,ComplaintsFeedbackActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 点击开始写作
     */
    public void startWrite(){
        // Login is checked again here before the text. Empty or whitespace-only input shows a
        // toast and sends no request.
        String deed_text = editText_deed.getText().toString().trim();
        String pref_getTokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (!TextUtils.isEmpty(pref_getTokenid) && !TextUtils.isEmpty(userPhone)) {
            if (TextUtils.isEmpty(deed_text)){
                Toast.makeText(DeedActivity.this, "请输入事迹内容", Toast.LENGTH_SHORT).show();
                return;
            }
            textedtitext = deed_text;
            setDeed();
        } else { // 未登录，跳转登录
            Intent intent = new Intent(DeedActivity.this, LoginMainActivity.class);
            startActivity(intent);
        }
    }

    /**
     *  会员 逻辑判断
     * */
    public void doVipLogic(final Context context){
        // Logged-out users are sent to LoginMainActivity. When ZZApplication.isShowAd is false, or
        // vipState is "1", writing starts without touching the counter; a missing vipState is
        // treated as "0".
        String pref_getTokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (!TextUtils.isEmpty(pref_getTokenid) && !TextUtils.isEmpty(userPhone)) {
            if(ZZApplication.isShowAd){ // 是否显示广告
                String spVipState = sps.getPreferenceValue("vipState","");
                if (TextUtils.isEmpty(spVipState)){
                    spVipState = "0";
                }
                if("1".equals(spVipState)){//是会员用户
                    startWrite();
                }else{//不是会员用户
                    // Non-members use a per-phone counter kept by DBHelper under the key "0".
                    // DeliveryActivity uses the same key, so both screens draw on one shared
                    // count.
                    DBHelper dbHelper = new DBHelper(context);
                    // 是否存在该用户的免费次数
                    if(dbHelper.isExistsUserFreeCount(userPhone,"0")){
                        String userFreeCount = dbHelper.getAllFreeCount(userPhone,"0");
                        // The comparison is "greater than": with aiFreeCount 3, a stored "3" still
                        // passes and becomes "4", and the next tap, reading "4", shows the dialog.
                        if (Long.parseLong(userFreeCount) > ZZApplication.aiFreeCount){//免费次数已用完，提示开通会员
                            // The dialog can't be dismissed with back or an outside tap; "去开通"
                            // opens VipPayActivity and "取消" only closes it.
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
                        }else{//免费次数未用完，免费次数+1，继续使用功能
                            // The counter is raised before startWrite checks the text, so a tap
                            // with empty input still uses up one free count.
                            dbHelper.updateFreeCount(userPhone,"0", String.valueOf(Long.parseLong(userFreeCount) + 1));
                            startWrite();
                        }
                    }else{//不存在用户免费次数，写入数据库
                        // On first use, the record is created through insertFreeCount and writing
                        // starts without a limit check.
                        dbHelper.insertFreeCount(userPhone,"0");
                        startWrite();
                    }
                }
            }else{
                startWrite();
            }
        } else { // 未登录，跳转登录
            Intent intent = new Intent(DeedActivity.this, LoginMainActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 事迹AI生成
     */
    public void setDeed(){
        // The waiting dialog is shown before the request starts. The code passed to request is the
        // one doInBackground and onSuccess switch on.
        showDialog = new ShowDialog(DeedActivity.this,getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_openaiDeed);
    }
    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Only the deed request code is handled; any other code returns null.
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_openaiDeed:{
                return action.openaiDeed(textedtitext);
            }
        }
        return null;
    }
    @Override
    public void onSuccess(int requestCode, Object result) {
        // Closes DialogMaker's progress dialog as well as this screen's own waiting dialog. A
        // failed dismiss is only logged, so parsing still goes ahead.
        DialogMaker.dismissProgressDialog();
        if (result != null) {
            switch (requestCode) {
                case SealHttpAction.REQUEST_CODE_openaiDeed:{
                    try {
                        try {
                            if(showDialog!=null){
                                showDialog.dismiss();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The reply is read as a JSON string with "code", "message" and, for 200,
                        // "data". Code 200 passes "data" to CreateResultActivity as the "result"
                        // extra. Codes 356, 358 and 359 show "message" in a CommonUtil dialog, and
                        // any other code shows it as a toast. A cast or parse error is only
                        // logged, so the user sees nothing.
                        String resultJson = (String) result;
                        JSONObject json = new JSONObject(resultJson);
                        int code = json.getInt("code");
                        if (code == 200) {
                            Intent intent = new Intent(DeedActivity.this, CreateResultActivity.class);
                            intent.putExtra("result", json.getString("data"));
                            startActivity(intent);
                        } else if (code==356 || code==358|| code==359){
                            CommonUtil.showMessageDialog(json.getString("message"),DeedActivity.this);
                        }else {
                            Toast.makeText(DeedActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }

            }
        } else if (showDialog != null) {
            showDialog.dismiss();
        }
    }

    @Override
    public void onFailure(int requestCode, int errorCode, Object errorResult) {

        // Only the waiting dialog is closed here; the typed text and textedtitext are kept, so
        // another tap can retry.
        try {
            if(showDialog!=null){
                showDialog.dismiss();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
