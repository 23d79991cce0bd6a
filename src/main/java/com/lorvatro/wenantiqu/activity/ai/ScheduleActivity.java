/*
 * Collects two trimmed inputs, a topic and a period, checks login and a per-phone free-use count,
 * and then sends both to a server call and opens a result screen with the reply. The submit button
 * runs doVipLogic, which checks login and the quota, then startWrite, which checks both inputs and
 * stores them in textedtitext and texttextLong, then setschedule, which shows a waiting dialog and
 * calls request. doInBackground reads the two stored fields, so they must be set first. onSuccess
 * and onFailure both close the dialog.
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
 * 日程计划
 */
public class ScheduleActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout iv_back_schedule;
    private TextView tv_intro_schedule,text_schedule,clear_schedule;
    /**
     * These two names differ only in letter case. editText_schedule is the topic box with the
     * counter, and edittext_schedule is the period box with no limit or watcher.
     */
    private EditText editText_schedule,edittext_schedule;
    private RadioButton button_schedule;
    private SharedPreferencesSettings sps;
    /**
     * Set together in startWrite just before setschedule, and both passed by doInBackground as
     * arguments of one call.
     */
    private String textedtitext,texttextLong;
    /**
     * A new dialog is made for each request; the null checks cover callbacks that run when no
     * dialog has been made.
     */
    private ShowDialog showDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_schedule);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_schedule = findViewById(R.id.iv_back_schedule);
        tv_intro_schedule = findViewById(R.id.tv_intro_schedule);
        editText_schedule = findViewById(R.id.editText_schedule);
        clear_schedule = findViewById(R.id.clear_schedule);
        text_schedule = findViewById(R.id.text_schedule);
        button_schedule = findViewById(R.id.button_schedule);
        edittext_schedule = findViewById(R.id.edittext_schedule);
        // Must come after the findViewById calls, because initData uses the views they assign.
        initData();
    }

    protected void initData() {
        iv_back_schedule.setOnClickListener(this);
        button_schedule.setOnClickListener(this);
        clear_schedule.setOnClickListener(this);
        tv_intro_schedule.setOnClickListener(this);

        // Only the topic box is watched; the period box has no length cap.
        editText_schedule.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter measures the trimmed text, so spaces at the start or end are not
                // counted.
                String texttext = editable.toString().trim();
                text_schedule.setText(texttext.length() + "/1000");
                // For example, 1200 trimmed characters show 1200/1000 for a moment, then a toast
                // appears and the text is cut to 1000.
                if (texttext.length() > 1000) {
                    Toast.makeText(ScheduleActivity.this, getString(R.string.font_counts_over_composition), Toast.LENGTH_SHORT).show();
                    // This setText calls the watcher again; that pass sees exactly 1000 characters
                    // and skips the branch, which ends the loop. Spaces at the ends are lost
                    // because the trimmed copy is kept.
                    editText_schedule.setText(texttext.substring(0, 1000));
                    Editable etext = editText_schedule.getText();
                    // Puts the cursor at index 1000, the end of the kept text.
                    Selection.setSelection(etext, 1000);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each id has its own if; one view has one id, so only one branch runs per tap.
        if (v.getId() == R.id.button_schedule) {
            doVipLogic(this);
        }
        if (v.getId() == R.id.clear_schedule) {
            // One listener serves both buttons; only the positive one clears.
            DialogInterface.OnClickListener clear = (dialog, which) -> {
                if (which == dialog.BUTTON_POSITIVE){
                    // Only the topic box is cleared; the period box keeps its text.
                    editText_schedule.setText("");
                    // The watcher already writes 0/1000 when the text becomes empty, so this
                    // repeats the same value.
                    text_schedule.setText("0/1000");
                }
            };
            AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
            normalDialog.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips)).
                    setPositiveButton(getString(R.string.dialog_tips_ok), clear).setNegativeButton(getString(R.string.dialog_tips_cancel), clear);
            // 显示
            AlertDialog alertDialog = normalDialog.create(); //创建Dialog
            alertDialog.show(); //显示Dialog
            Window dialogWindow = alertDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.CENTER); //居中显示Dialog
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialogWindow.getAttributes());
                // A factor of 1.0 gives the full screen width, for example 720 px on a 720 px wide
                // display.
                lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0f); //设置宽度
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
            }

        }
        if (v.getId() == R.id.iv_back_schedule) {
            finish();
        }
        if (v.getId() == R.id.tv_intro_schedule) {
            startActivity(new Intent(this, ComplaintsFeedbackActivity.class));
        }
    }

    /**
     * Reached from doVipLogic in the shown code. It checks login again, then the topic, then the
     * period, and stops at the first failure with a login redirect or a toast.
     */
    public void startWrite() {
        String etitext = editText_schedule.getText().toString().trim();
        String textlong = edittext_schedule.getText().toString().trim();
        //Token
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String usermoile = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(usermoile)) {
            Intent intentdetail = new Intent(this, LoginMainActivity.class);
            startActivity(intentdetail);
            return;
        }
        // Because of trimming, a topic made only of spaces is rejected.
        if (TextUtils.isEmpty(etitext)) {
            Toast.makeText(this, "请输入日程主题/关键词", Toast.LENGTH_SHORT).show();
            return;
        }
        // The period is checked only after the topic passes, so the user sees one toast at a time.
        if (TextUtils.isEmpty(textlong)) {
            Toast.makeText(this, "请输入周期时间", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both fields must be set before setschedule, because doInBackground reads them.
        textedtitext = etitext;
        texttextLong = textlong;
        setschedule();
    }

    /**
     * Handle vip paid matters
     */
    public void doVipLogic(Context context) {
        // 判断是否登录
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String usermoile = sps.getPreferenceValue("userPhone", "");
        // A missing token or phone sends the user to login and nothing is charged. The phone is
        // the key of the count record.
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(usermoile)) {
            //跳转登录页面
            Intent intentdetail = new Intent(this, LoginMainActivity.class);
            startActivity(intentdetail);
            return;
        }
        // true需要限制免费次数
        if (ZZApplication.isShowAd) {
            // Checked only while ZZApplication.isShowAd is true. Only "1" marks a VIP, and an
            // empty value becomes "0", which falls into the limited path.
            String vipstate = sps.getPreferenceValue("vipState", "");
            if (TextUtils.isEmpty(vipstate)) {
                vipstate = "0";
            }
            if (!"1".equals(vipstate)) {
                //不是vip
                DBHelper dbHelper = new DBHelper(context);
                // 免费次数
                if (dbHelper.isExistsUserFreeCount(usermoile, "0")) {
                    //判断超过的次数
                    String countdb = dbHelper.getAllFreeCount(usermoile, "0");
                    // The stored count is text and is parsed to a long for the comparison.
                    long countleng = Long.parseLong(countdb);
                    // A strict greater-than is used. With aiFreeCount at 5, a stored 5 is allowed
                    // and becomes 6, and a stored 6 shows the dialog.
                    if (countleng > ZZApplication.aiFreeCount) {
                        //超过免费次数跳转提示
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        builder.setTitle("提示");
                        builder.setMessage("免费次数已用完，开通会员解锁功能");
                        // The dialog can't be closed with back or an outside tap. The empty Cancel
                        // handler still closes it, because AlertDialog buttons close by default.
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
                        //计算免费次数加一
                        String countnew = String.valueOf(countleng+1);
                        // The increment happens before startWrite checks the inputs, so a tap with
                        // an empty topic or period still uses a free turn.
                        dbHelper.updateFreeCount(usermoile, "0", countnew);
                        startWrite();
                    }
                } else {
                    //数据库没添加用户信息
                    //添加用户开始计算
                    dbHelper.insertFreeCount(usermoile, "0");
                    startWrite();
                }
            } else {
                // 是vip
                startWrite();
            }
        } else {
            // 不限制免费次数
            startWrite();
        }
    }


    public void setschedule() {
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        // Must match the case in doInBackground, or the call returns null.
        request(SealHttpAction.REQUEST_CODE_setschedule);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setschedule:
                return action.openaiSchedule(textedtitext, texttextLong);
        }
        // Any other request code gives null, and onSuccess then only closes the dialog.
        return null;
    }


    @Override
    public void onSuccess(int requestCode, Object result) {
        // Closes any DialogMaker progress dialog as well as this screen's ShowDialog.
        DialogMaker.dismissProgressDialog();
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setschedule:
                try {
                    //关闭Dialog
                    try {
                        if (showDialog != null) {
                            showDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A failed cast, text that is not JSON, or a missing code, data or message key
                    // goes to the outer catch after the dialog is closed, so nothing is shown to
                    // the user.
                    String response = (String) result;
                    JSONObject json = new JSONObject(response);
                    int code = json.getInt("code");
                    // A code of 200 opens the result screen. The codes 356, 358 and 359 show the
                    // message in a modal dialog, and any other code shows it as a toast.
                    if (code == 200) {
                        //跳转结果页
                        Intent intentdetail = new Intent(this, CreateResultActivity.class);
                        // The reply's data string is sent to the result screen under the key
                        // "result".
                        intentdetail.putExtra("result", json.getString("data"));
                        startActivity(intentdetail);
                    } else if ((code == 356) || (code == 358) || (code == 359)) {
                        //弹窗提示
                        CommonUtil.showMessageDialog(json.getString("message"), this);
                    } else {
                        //提示
                        Toast.makeText(this, json.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }

    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        //关闭Dialog
        try {
            // A failure only closes the dialog; no message is shown, and the inputs stay for
            // another try.
            if (showDialog != null) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
