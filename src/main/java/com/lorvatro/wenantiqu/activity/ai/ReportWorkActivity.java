/*
 * Takes one text field holding the user's position and report requirements and sends it for AI
 * generation of a work report. The generate control is a RadioButton used as a plain button; it
 * runs doVipLogic, which checks login and, when ZZApplication.isShowAd is set, a per-phone
 * free-use counter in DBHelper before calling startWrite. startWrite validates the text and stores
 * it in textedtitext. setReportWork then shows a loading dialog and issues the request whose code
 * doInBackground and onSuccess both switch on. A code of 200 opens CreateResultActivity with the
 * generated report.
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

public class ReportWorkActivity extends BaseActivity implements View.OnClickListener {

    private EditText editText_report_work; // 职位及报告要求
    private TextView clear_report_work; // 清除
    private TextView text_report_work; // 可输入字数

    private RadioButton radiobutton_report_work;
    private SharedPreferencesSettings sps;
    private LinearLayout iv_back_report_work; // 关闭
    private TextView tv_intro_report_work; // 提交建议

    private ShowDialog showDialog;


    /**
     * Validated report text, written by startWrite and read by doInBackground; it is null until
     * input first passes validation.
     */
    private String textedtitext;



    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_ai_report_work);
        ZZApplication.getInstance().addActivity(this);

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);

        iv_back_report_work = (LinearLayout) findViewById(R.id.iv_back_report_work);
        tv_intro_report_work = (TextView) findViewById(R.id.tv_intro_report_work);
        editText_report_work = (EditText) findViewById(R.id.editText_report_work);
        clear_report_work = (TextView) findViewById(R.id.clear_report_work);
        text_report_work = (TextView) findViewById(R.id.text_report_work);
        radiobutton_report_work = (RadioButton) findViewById(R.id.radiobutton_report_work);


        // Runs after the view lookups, because initData dereferences these fields.
        initData();
    }



    protected void initData() {

        iv_back_report_work.setOnClickListener(this);
        clear_report_work.setOnClickListener(this);
        // The radio button reaches onClick through this listener, not through a RadioGroup.
        radiobutton_report_work.setOnClickListener(this);
        tv_intro_report_work.setOnClickListener(this);


        editText_report_work.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Both the counter and the limit use trimmed length. A 2510-character paste is cut
                // to its first 2500 trimmed characters with a toast, and the watcher fires once
                // more on the shortened text, showing 2500/2500.
                String tempStr = editable.toString().trim();
                text_report_work.setText(tempStr.length() + "/2500");
                if (tempStr.length() > 2500) {
                    Toast.makeText(ReportWorkActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    editText_report_work.setText(tempStr.substring(0, 2500));
                    Selection.setSelection(editText_report_work.getText(), 2500);
                }
            }
        });

    }



    // 点击事件
    @Override
    public void onClick(View v) {

        // Generation always goes through the login and quota checks in doVipLogic first.
        if (v.getId() == R.id.radiobutton_report_work) {
            //生成工作报告
            doVipLogic(this);
        }

        if (v.getId() == R.id.clear_report_work) {
            //清空确认
            DialogInterface.OnClickListener listener = (dialog, which) -> {
                // Only the positive button clears the text and resets the counter to 0/2500; the
                // negative button shares the listener and does nothing.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    editText_report_work.setText("");
                    text_report_work.setText("0" + "/" + "2500");
                }
            };

            // 在 Activity 中
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear))
                    .setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), listener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), listener);

            // 创建并显示对话框
            AlertDialog dialog = builder.create();
            dialog.show();

            // Resized after show() to the full screen width in pixels with the height wrapping the
            // content, e.g. 1080 pixels on a 1080-pixel-wide display.
            Window window = dialog.getWindow();
            if (window!= null) {
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.copyFrom(window.getAttributes());

                // 设置对话框宽度为屏幕宽度
                float desiredWidth = (float) getResources().getDisplayMetrics().widthPixels * 1.0f;
                params.width = (int) desiredWidth;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);
            }

        }

        if (v.getId() == R.id.iv_back_report_work) {
            this.finish();
        }

        if (v.getId() == R.id.tv_intro_report_work) {
            startActivity(new Intent(ReportWorkActivity.this, ComplaintsFeedbackActivity.class));
        }

    }


    /**
     * 生成工作报告，并进行校验
     */

    public void startWrite() {
        // 获取页面可修改的数据

        String strbossyq = editText_report_work.getText().toString().trim();

        // Login is checked again here; a missing token or phone opens the login screen and skips
        // the request.
        String strTokenid = sps.getPreferenceValue("tokenid", "");
        String strUserPhone = sps.getPreferenceValue("userPhone", "");

        if (TextUtils.isEmpty(strTokenid) || TextUtils.isEmpty(strUserPhone)) {
            Intent intent = new Intent(ReportWorkActivity.this, LoginMainActivity.class);
            startActivity(intent);
            return;
        }
        // A blank or whitespace-only field fails here, since the text was trimmed above.
        if (TextUtils.isEmpty(strbossyq)) {
            Toast.makeText(this, "请输入您的职位及报告要求", Toast.LENGTH_SHORT).show();
            return;
        }

        // Stored only after validation, so doInBackground sends the checked text.
        textedtitext = strbossyq;


        // 提交内容无误后发起请求
        setReportWork();

    }

    /***
     * 判断是否是vip
     * @param context
     */
    public void doVipLogic(Context context) {

        // Without a token and phone, the user goes to login and the counter is not changed.
        String strTokenid = sps.getPreferenceValue("tokenid", "");
        String strUserPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(strTokenid) || TextUtils.isEmpty(strUserPhone)) {
            Intent intent = new Intent(ReportWorkActivity.this, LoginMainActivity.class);
            startActivity(intent);
            return;
        }

        // The quota applies only when ZZApplication.isShowAd is true; otherwise startWrite is
        // called directly.
        if (ZZApplication.isShowAd) {
            String vipState = sps.getPreferenceValue("vipState", "");
            // A missing vipState becomes "0"; only the exact value "1" skips the quota.
            vipState = TextUtils.isEmpty(vipState) ? "0" : vipState;
            if (!"1".equals(vipState)) {
                DBHelper dbHelper = new DBHelper(context);
                // The counter is kept per phone number under the key "0", the same key the reply
                // screen uses, so both features draw on one count. A first use inserts a row and
                // proceeds.
                if (dbHelper.isExistsUserFreeCount(strUserPhone, "0")) {
                    String strdp = dbHelper.getAllFreeCount(strUserPhone, "0");
                    // Long.parseLong throws NumberFormatException if the stored count is not a
                    // decimal number.
                    long cs = Long.parseLong(strdp);
                    // Blocks only when the count is strictly above aiFreeCount; with aiFreeCount
                    // 3, a stored 3 becomes 4 and the request goes ahead, while a stored 4 shows
                    // this dialog.
                    if (cs > ZZApplication.aiFreeCount) {
                        //超过免费次数后，提示用户开通vip
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        builder.setTitle("提示");
                        builder.setMessage("免费次数已用完，开通会员解锁功能");
                        // The dialog cannot be closed by back or an outside tap; one of the two
                        // buttons must be chosen.
                        builder.setCancelable(false);
                        builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //去开通
                                Intent intentVip = new Intent(context, VipPayActivity.class);
                                startActivity(intentVip);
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
                        //免费额度+1
                        dbHelper.updateFreeCount(strUserPhone, "0", String.valueOf(cs + 1));
                        // The new count is written before startWrite validates the input.
                        startWrite();
                    }
                } else {
                    //第一次免费，免费额度+1
                    dbHelper.insertFreeCount(strUserPhone, "0");
                    startWrite();
                }
            } else {
                //vip
                startWrite();
            }
        } else {
            startWrite();
        }
    }


    public void setReportWork() {

        // Kept in showDialog so the result callbacks can close it.
        showDialog = new ShowDialog(ReportWorkActivity.this, getString(R.string.ai_writeing));
        showDialog.show();

        request(SealHttpAction.REQUEST_CODE_setReportWork);
    }


    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {

        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setReportWork:

                // Sends textedtitext, the value set by startWrite.
                return action.openaiReportOnWork(textedtitext);

        }
        // Any other request code yields null.
        return null;

    }

    @Override
    public void onSuccess(int request, Object result) {

        DialogMaker.dismissProgressDialog();
        // A null result only closes the loading dialog.
        if (result != null) {
            switch (request) {
                case SealHttpAction.REQUEST_CODE_setReportWork:

                    // Guarded on its own so that a failure to close the dialog cannot skip the
                    // response handling.
                    try {
                        if (showDialog != null) {
                            showDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // The result must be a JSON string with an integer "code"; cast or parse
                        // errors are caught and printed, and the user stays on this screen.
                        String response = (String) result;
                        JSONObject jsonObject = new JSONObject(response);

                        int code = jsonObject.getInt("code");

                        // A code of 200 passes "data" to the result screen as the "result" extra;
                        // codes 356, 358 and 359 show "message" in a dialog, and any other code
                        // shows it in a toast.
                        if (code == 200) {
                            String data = jsonObject.getString("data");
                            Intent intent = new Intent(this, CreateResultActivity.class);
                            intent.putExtra("result", data);
                            startActivity(intent);
                        } else if (code == 356 || code == 358 || code == 359) {
                            CommonUtil.showMessageDialog(jsonObject.getString("message"), ReportWorkActivity.this);
                        } else {
                            Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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

    /**
     * A failure only closes the loading dialog, without telling the user.
     */
    @Override
    public void onFailure(int request, int state, Object result) {


        try {
            if (showDialog != null) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
