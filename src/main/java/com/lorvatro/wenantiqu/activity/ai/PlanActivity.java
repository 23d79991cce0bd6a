/*
 * Collects an activity theme and an activity period from two text fields, sends them to an AI
 * plan-writing request and opens CreateResultActivity with the returned text. A tap on the submit
 * button goes through doVipLogic, which checks login and then either writes at once or, for
 * non-VIP users while isShowAd is set, checks and raises a per-phone free-use count in DBHelper
 * before calling startWrite. startWrite validates the input, copies it into the textedtitext and
 * cycleName fields and calls setplan, which shows a progress dialog and starts the request.
 * doInBackground reads those fields, and onSuccess or onFailure closes the dialog.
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

// 策划活动方案
public class PlanActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Theme input, capped at 1000 trimmed characters by the watcher in initData; edittext_plan
     * below, whose name differs only in letter case, is the period input.
     */
    private EditText editText_plan;
    private TextView clear_plan;
    /**
     * Theme as copied by startWrite for doInBackground to send; it holds the last submitted value,
     * not the live field text.
     */
    private String textedtitext;
    private TextView text_plan;
    private RadioButton button_plan;
    private TextView tv_intro_plan;
    private SharedPreferencesSettings sps;
    private EditText edittext_plan;
    private LinearLayout iv_back_plan;
    /**
     * Progress dialog for the current request; setplan replaces it on each call, and onSuccess or
     * onFailure dismisses it.
     */
    private ShowDialog showDialog;
    /**
     * Period as copied by startWrite, sent together with textedtitext.
     */
    private String cycleName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_plan);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this,
                getResources().getColor(R.color.de_title_bg));

        sps = new SharedPreferencesSettings(this);

        iv_back_plan = (LinearLayout) findViewById(R.id.iv_back_plan);
        tv_intro_plan = (TextView) findViewById(R.id.tv_intro_plan);
        editText_plan = (EditText) findViewById(R.id.editText_plan);
        clear_plan = (TextView) findViewById(R.id.clear_plan);
        text_plan = (TextView) findViewById(R.id.text_plan);
        button_plan = (RadioButton) findViewById(R.id.button_plan);
        edittext_plan = (EditText) findViewById(R.id.edittext_plan);

        // initData attaches listeners to the views found above, so it must run after the
        // findViewById calls.
        initData();
    }

    protected void initData() {
        iv_back_plan.setOnClickListener(this);
        button_plan.setOnClickListener(this);
        clear_plan.setOnClickListener(this);
        tv_intro_plan.setOnClickListener(this);

        editText_plan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count uses the trimmed text, so spaces at either end don't count toward the
                // limit.
                String str = s.toString().trim();
                text_plan.setText(str.length() + "/1000");
                // Example: pasting text that trims to 1003 characters first shows 1003/1000, then
                // the field is cut to its first 1000; the setText below fires this watcher again,
                // which now sees 1000 characters, shows 1000/1000 and stops.
                if (str.length() > 1000) {
                    String str1 = str.substring(0, 1000);// 截取新字符串
                    Toast.makeText(PlanActivity.this, getString(R.string.font_counts_over_composition),
                            Toast.LENGTH_SHORT).show();
                    editText_plan.setText(str1);
                    Editable editable = editText_plan.getText();
                    int len = editable.length();// 得到新字符串的长度
                    // Puts the cursor at the end of the cut text so typing continues there.
                    Selection.setSelection(editable, len);// 设置新光标所在的位置
                }
            }
        });

    }


    @Override
    public void onClick(View arg0) {
        // Each id is tested with its own if rather than else-if, but a view has one id, so only
        // one branch runs per tap.
        if (arg0.getId() == R.id.button_plan) {
            doVipLogic(PlanActivity.this);

        }
        if (arg0.getId() == R.id.clear_plan) {
            // One listener serves both buttons; only the positive button clears the field and
            // resets the counter, and cancel just closes the dialog.
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        editText_plan.setText("");
                        text_plan.setText("0/1000");

                    }
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(PlanActivity.this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), listener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), listener);
            AlertDialog dialog = builder.create();
            dialog.show();
            // The dialog's window is sized only after show(); its width is set to the full screen
            // width (1.0 times widthPixels) and its height wraps the content.
            Window win = dialog.getWindow();
            if (null != win) {
                win.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(dialog.getWindow().getAttributes());
                layoutParams.width = (int) (1.0f * getResources().getDisplayMetrics().widthPixels);
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                win.setAttributes(layoutParams);
            }
        }
        if (arg0.getId() == R.id.iv_back_plan) {
            finish();
        }
        if (arg0.getId() == R.id.tv_intro_plan) {
            startActivity(new Intent(PlanActivity.this, ComplaintsFeedbackActivity.class));
        }
    }

    /**
     * Checks login first, then the theme, then the period, showing a toast and stopping at the
     * first empty field; the values are stored and setplan called only when all checks pass.
     */
    public void startWrite() {
        String message = editText_plan.getText().toString().trim();// 主题
        String cycleName1 = edittext_plan.getText().toString().trim();// 周期
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {// 没登录

            startActivity(new Intent(PlanActivity.this, LoginMainActivity.class));
            return;
        }

        if (TextUtils.isEmpty(message)) {
            Toast.makeText(PlanActivity.this, "请输入活动主题", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(cycleName1)) {
            Toast.makeText(PlanActivity.this, "请输入活动周期", Toast.LENGTH_SHORT).show();
            return;
        }
        // These fields must be set before setplan, because doInBackground reads them rather than
        // the views.
        textedtitext = message;
        cycleName = cycleName1;
        setplan();
    }

    /**
     * Gates each write: a missing token or phone opens the login screen; when isShowAd is false or
     * vipState is "1", the write runs with no counting; otherwise DBHelper's free-use count for
     * this phone under key "0" decides.
     */
    public void doVipLogic(final Context con) {
        // 如果当前用户没有开通VIP的话，需要判断用户免费次数限制
        final String tokenid = sps.getPreferenceValue("tokenid", "");
        final String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {// 没登录
            startActivity(new Intent(PlanActivity.this, LoginMainActivity.class));
            return;
        }
        if (!ZZApplication.isShowAd) {
            startWrite(); //不用计算免费次数
            return;
        }
        String vipState = sps.getPreferenceValue("vipState", "");
        // A missing vipState becomes "0", so it takes the non-VIP branch below.
        vipState = TextUtils.isEmpty(vipState) ? "0" : vipState;
        if ("1".equals(vipState)) {
            // 是VIP用户
            startWrite();
        } else {
            // 不是VIP用户
            DBHelper dbHelper = new DBHelper(con);
            if (dbHelper.isExistsUserFreeCount(userPhone, "0")) {
                String freeCount = dbHelper.getAllFreeCount(userPhone, "0");
                // The stored count is kept as a string and parsed here; a non-numeric value would
                // make parseLong throw.
                long count = Long.parseLong(freeCount);
                // The check comes before the increment: with aiFreeCount 3, a stored 3 passes and
                // becomes 4, and the next tap sees 4 > 3 and gets the dialog.
                if (count > ZZApplication.aiFreeCount) {
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(con);
                    builder.setTitle("提示");
                    builder.setMessage("免费次数已用完，开通会员解锁功能");
                    // Not cancelable, so the back key and taps outside don't close it; only the
                    // two buttons do.
                    builder.setCancelable(false);
                    builder.setPositiveButton("去开通",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(con,
                                            VipPayActivity.class);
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
                    dbHelper.updateFreeCount(userPhone, "0",
                            String.valueOf(count + 1)); //更新免费次数

                    startWrite();
                }
            } else {
                // First use for this phone: a row is created and the write runs without a limit
                // check.
                dbHelper.insertFreeCount(userPhone, "0");
                startWrite();
            }
        }

    }

    /**
     * Each call creates a new ShowDialog and stores it in showDialog, so the callbacks dismiss
     * only the latest one.
     */
    public void setplan() {
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setplan);
    }

    @Override
    public Object doInBackground(int what, String id) throws HttpException {
        switch (what) {
            case SealHttpAction.REQUEST_CODE_setplan:// 开放平台ai接口
                return action.openaiActivityPlan(textedtitext, cycleName);
            default:
                break;
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Also dismisses any DialogMaker progress dialog; this activity's own ShowDialog is
        // handled below.
        DialogMaker.dismissProgressDialog();
        // A null result only closes the progress dialog and shows no message.
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setplan:// 开放平台ai接口

                try {
                    if (null != showDialog) {
                        showDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The result is cast to String and parsed as JSON; a non-String result, bad
                    // JSON or a missing key is caught below and only logged.
                    JSONObject jsonObject = new JSONObject((String) result);
                    int code = jsonObject.getInt("code");
                    // 200 opens CreateResultActivity with the data string as the "result" extra;
                    // 356, 358 and 359 show the server message in a dialog through CommonUtil; any
                    // other code shows it as a toast.
                    if (code == 200) {
                        Intent intent = new Intent(PlanActivity.this, CreateResultActivity.class);
                        intent.putExtra("result", jsonObject.getString("data"));
                        startActivity(intent);
                    } else if (code == 356 || code == 358 || code == 359) {
                        CommonUtil.showMessageDialog(jsonObject.getString("message"), PlanActivity.this);
                    } else {
                        Toast.makeText(PlanActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;


        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        try {
            if (null != showDialog) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
