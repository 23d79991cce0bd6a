/*
 * Collects keywords for a crosstalk script, gates generation behind login and a shared free-use
 * quota, and asks the server to write the script. Tapping the radio button runs doVipLogic, which
 * either refuses with a login screen or upgrade dialog, or calls startWrite. startWrite checks the
 * input, saves it in textedtitext and calls setCrossScript, which shows a progress dialog and
 * issues REQUEST_CODE_setCrossScript. doInBackground turns that code into the API call, and
 * onSuccess reads the JSON reply and opens CreateResultActivity with the script. Preferences are
 * re-read on each tap, so login or VIP changes take effect immediately.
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

public class CrosstalkScriptActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout iv_back_crosstalk_script;
    private TextView tv_intro_crosstalk_script;
    private EditText editText_crosstalk_script;
    /**
     * Rebuilt on each request and left null until the first one. Both result callbacks dismiss it.
     */
    private ShowDialog showDialog;
    private TextView text_crosstalk_script,clear_crosstalk_script;
    /**
     * The trimmed keywords saved at submit time. doInBackground sends this field, not the live
     * EditText, so startWrite sets it before the request starts.
     */
    private String textedtitext;
    private SharedPreferencesSettings sps;
    private RadioButton radiobutton_crosstalk_script;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_crosstalk_script);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_crosstalk_script=findViewById(R.id.iv_back_crosstalk_script);
        tv_intro_crosstalk_script=findViewById(R.id.tv_intro_crosstalk_script);
        editText_crosstalk_script=findViewById(R.id.editText_crosstalk_script);
        clear_crosstalk_script=findViewById(R.id.clear_crosstalk_script);
        text_crosstalk_script=findViewById(R.id.text_crosstalk_script);
        radiobutton_crosstalk_script=findViewById(R.id.radiobutton_crosstalk_script);

        // Listeners are attached only after every view above has been looked up.
        initData();
    }

    protected void initData() {
        iv_back_crosstalk_script.setOnClickListener(this);
        clear_crosstalk_script.setOnClickListener(this);
        radiobutton_crosstalk_script.setOnClickListener(this);
        tv_intro_crosstalk_script.setOnClickListener(this);
        editText_crosstalk_script.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counting happens on the trimmed text, so surrounding whitespace is free. For
                // example, " 相声 " counts as 2.
                String editable = s.toString().trim();
                int len = editable.length();
                text_crosstalk_script.setText(len + "/2500");
                // Example: text that trims to 2600 characters shows "2600/2500" and a toast, then
                // is cut to its first 2500. The setText call re-enters this watcher, which sees
                // exactly 2500, sets "2500/2500" and does not cut again.
                if (len > 2500) {
                    Toast.makeText(CrosstalkScriptActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    editable = editable.substring(0, 2500);
                    editText_crosstalk_script.setText(editable);
                    Editable newText = editText_crosstalk_script.getText();
                    // Puts the cursor at the end of the shortened text.
                    Selection.setSelection(newText, 2500);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Separate id checks, where at most one matches the clicked view.
        if (v.getId()==R.id.radiobutton_crosstalk_script){
            doVipLogic(this);
        }
        if (v.getId()==R.id.clear_crosstalk_script){
            // The positive button clears the field and resets the counter, and the negative button
            // only closes the dialog.
            DialogInterface.OnClickListener m_dialogListener = (dialog, which) -> {
                if (which == AlertDialog.BUTTON_POSITIVE) {
                    editText_crosstalk_script.setText("");
                    text_crosstalk_script.setText("0/2500");
                }
            };
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
            mBuilder.setMessage(getString(R.string.dialog_tips_clear))
                    .setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok),m_dialogListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel),m_dialogListener);
            AlertDialog mAlert=mBuilder.create();

            mAlert.show();
            Window window=mAlert.getWindow();
            if(window!=null){
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams Params = new WindowManager.LayoutParams();
                Params.copyFrom(mAlert.getWindow().getAttributes());
                // Stretches the dialog to the full screen width (factor 1.0) with height wrapping
                // its content.
                Params.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0f);
                Params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mAlert.getWindow().setAttributes(Params);
            }

        }
        if (v.getId()==R.id.iv_back_crosstalk_script){
            finish();
        }
        if (v.getId()==R.id.tv_intro_crosstalk_script){
            startActivity(new Intent(this, ComplaintsFeedbackActivity.class));
        }

    }

    /**
     * Checks login again, so calling it directly still routes a logged-out user to login. Keywords
     * that are empty after trimming get a toast and are not sent.
     */
    public void startWrite(){
        String content = editText_crosstalk_script.getText().toString().trim();
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {//判断是否登录tokenid
            Intent intent = new Intent(this, LoginMainActivity.class);
            startActivity(intent);
        } else if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入关键词", Toast.LENGTH_SHORT).show();
        } else {
            textedtitext = content;
            setCrossScript();
        }
    }

    /**
     * Routes a tap. Logged-out users go to login. When ZZApplication.isShowAd is false, everyone
     * logged in generates uncounted. VIP users generate freely, and others consume the DBHelper
     * counter checked against ZZApplication.aiFreeCount.
     */
    public void doVipLogic(Context context) {
        String token_id = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(token_id) || TextUtils.isEmpty(userPhone)) {
            // 未登录跳转登录页面
            Intent intent = new Intent(this, LoginMainActivity.class);
            startActivity(intent);
        } else {
            if (ZZApplication.isShowAd){
                String vipState = sps.getPreferenceValue("vipState", "");
                // An absent vipState becomes "0", and only "1" grants VIP.
                vipState = TextUtils.isEmpty(vipState) ? "0" : vipState;
                if (vipState.equals("1")) {
                    //vip就生成
                    startWrite();
                } else {
                    // 普通用户走统计
                    DBHelper dbhleper=new DBHelper(context);
                    // Counts are stored per phone number under key "0", the same key
                    // CreationweekActivity uses, so uses on either screen add to one total.
                    if (dbhleper.isExistsUserFreeCount(userPhone,"0")){
                        String countus=dbhleper.getAllFreeCount(userPhone,"0");
                        // A non-numeric stored count makes parseLong throw NumberFormatException
                        // here.
                        long countInt=Long.parseLong(countus);
                        // Example with aiFreeCount 5: a stored 5 passes, is bumped to 6 and
                        // generates. A stored 6 is greater, so the upgrade dialog appears instead.
                        if (countInt > ZZApplication.aiFreeCount){
                            android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(context);
                            dialog.setTitle("提示");
                            dialog.setMessage("免费次数已用完，开通会员解锁功能");
                            // Only the two buttons can close this dialog.
                            dialog.setCancelable(false);
                            dialog.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent=new Intent(context,VipPayActivity.class);
                                    startActivity(intent);
                                    dialogInterface.dismiss();
                                }
                            });
                            // Does nothing itself, and the button click still dismisses the
                            // dialog.
                            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            });
                            dialog.show();
                        }else {
                            //免费使用--同时统计
                            dbhleper.updateFreeCount(userPhone,"0",String.valueOf(countInt+1));
                            startWrite();
                        }
                    }else {
                        // With no record yet, a new one is created and this use generates. The
                        // initial stored value comes from DBHelper.
                        dbhleper.insertFreeCount(userPhone,"0");
                        //免费使用--同时统计
                        startWrite();
                    }

                }
            }else {
                //免费使用--不统计
                startWrite();
            }

        }
    }

    /**
     * Shows the progress dialog first so it stays up for the whole request. onSuccess or onFailure
     * closes it.
     */
    public void setCrossScript(){
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setCrossScript);
    }
    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Only this request code produces a call, and any other returns null.
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setCrossScript:
                return action.openaiCrossTalk(textedtitext);
        }
        return null;
    }
    @Override
    public void onSuccess(int requestCode, Object result) {
        // Dismisses a DialogMaker progress dialog, if any. showDialog is handled separately just
        // below.
        DialogMaker.dismissProgressDialog();
        String res = null;
        if (result != null) {
            switch (requestCode) {
                case SealHttpAction.REQUEST_CODE_setCrossScript:
                    try {
                        if (showDialog!=null){
                            showDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Expects a JSON string carrying "code" and either "data" or "message".
                        // Any cast or JSON error is caught and printed, leaving the user with no
                        // message.
                        res = (String) result;
                        JSONObject jsonObject = new JSONObject(res);
                        int code=jsonObject.getInt("code");
                        // On 200 the generated "data" is handed to CreateResultActivity as the
                        // "result" extra.
                        if (code == 200) {
                            String dataStr=jsonObject.getString("data");
                            Intent intentjk=new Intent(this,CreateResultActivity.class);
                            intentjk.putExtra("result",dataStr);
                            startActivity(intentjk);
                        }else if (code==356) {
                            CommonUtil.showMessageDialog(jsonObject.getString("message"), this);
                        } else if (code == 358|| code == 359) {
                            CommonUtil.showMessageDialog(jsonObject.getString("message"), this);
                        } else {
                            Toast.makeText(this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } else if (showDialog != null) {
            showDialog.dismiss();
        }
    }
    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Only closes the progress dialog, with no feedback to the user. Errors thrown by dismiss
        // are caught and printed.
        try {
           if (showDialog!=null){
               showDialog.dismiss();
           }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
