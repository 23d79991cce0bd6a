/*
 * Takes a free-text project description of up to 2500 trimmed characters, sends it to a remote
 * text-generation request, and opens CreateResultActivity with the returned text. A tap on the
 * generate button runs doVipLogic. That method requires a stored token and phone number, and for
 * non-VIP users while ZZApplication.isShowAd is set it reads and bumps a per-phone free-use
 * counter through DBHelper before calling startWrite. startWrite copies the trimmed input into
 * textedtitext, and setproject shows a progress dialog and issues the request that doInBackground
 * maps to action.openaiProjectTime. onSuccess and onFailure both close that dialog, and onSuccess
 * routes the JSON reply by its code field.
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

/**
 * 项目情况
 */
public class ProjectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Preference store read for the login token, phone number and VIP state on every generate tap;
     * it is created in onCreate, so it is null before then.
     */
    private SharedPreferencesSettings sps;
    private LinearLayout iv_back_project;//返回
    private TextView tv_intro_project;//简介
    private EditText editText_project;//内容
    /**
     * doInBackground sends this value rather than re-reading the EditText, so startWrite must set
     * it before setproject issues the request.
     */
    private String textedtitext;//内容,请求需使用的字段
    private TextView clear_project;//清除
    /**
     * The text watcher fills this from the trimmed length, so leading and trailing spaces are not
     * counted.
     */
    private TextView text_project; //统计字数 0/2500
    private RadioButton radiobutton_project;
    /**
     * Replaced by a new ShowDialog on each setproject call; onSuccess and onFailure dismiss
     * whichever one is current.
     */
    private ShowDialog showDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_project);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(ProjectActivity.this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_project = findViewById(R.id.iv_back_project);
        tv_intro_project = findViewById(R.id.tv_intro_project);
        editText_project = findViewById(R.id.editText_project);
        clear_project = findViewById(R.id.clear_project);
        text_project = findViewById(R.id.text_project);
        radiobutton_project = findViewById(R.id.radiobutton_project);
        // initData dereferences every view looked up above, so it must run after the findViewById
        // calls.
        initData();
    }

    protected void initData() {
        iv_back_project.setOnClickListener(this);
        clear_project.setOnClickListener(this);
        radiobutton_project.setOnClickListener(this);
        tv_intro_project.setOnClickListener(this);
        editText_project.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length is taken after trim, so 2501 characters of which one is a trailing space
                // count as 2500 and are not cut.
                int length2 = s.toString().trim().length();
                text_project.setText(length2 + "/" + 2500);

                // Over the limit, the text is replaced by its first 2500 trimmed characters.
                // setText fires this watcher again; the second pass sees exactly 2500, sets the
                // counter to 2500/2500 and stops, so the recursion is only one level deep.
                if (s.toString().trim().length() > 2500) {
                    Toast.makeText(ProjectActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    editText_project.setText(s.toString().trim().substring(0, 2500));
                    // Index 2500 is the end of the truncated text, so the cursor lands after the
                    // last kept character.
                    Selection.setSelection(editText_project.getText(), 2500);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each branch compares the view id independently; since a view has one id, at most one
        // branch runs per tap.
        if (view.getId() == R.id.radiobutton_project) {
            doVipLogic(this);//点击开始生成
        }
        if (view.getId() == R.id.clear_project) {//清除
            //自定义提示框
            DialogInterface.OnClickListener listener = (dialog, which) -> {
                // One listener serves both buttons, so only the positive button clears the text
                // and counter; the negative button just lets the dialog close.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    editText_project.setText("");
                    text_project.setText("0/2500");
                }
            };
            // 使用构造器创建出对话框对象
            AlertDialog.Builder builder = new AlertDialog.Builder(ProjectActivity.this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips)).setPositiveButton(getString(R.string.dialog_tips_ok), listener).setNegativeButton(getString(R.string.dialog_tips_cancel), listener);
            //创建提示框
            AlertDialog dialog = builder.create();
            //展示提示框
            dialog.show();
            // 2、获取到对应显示的Window窗口(所以通过设置Window的方式来设置对话框显示在中间)
            Window dialogWindow = dialog.getWindow();
            // getWindow may return null, in which case the dialog keeps its default size and
            // position.
            if (dialogWindow != null) {
                // 3、设置Window的显示效果，如果Window显示在中间、对齐方式、显示的长宽高、大小、动画...
                dialogWindow.setGravity(Gravity.CENTER);  // 设置对齐方式,比如这里是居中显示
                // 根据设备宽高进行比例设置大小
                WindowManager.LayoutParams p = new WindowManager.LayoutParams();
                p.copyFrom(dialogWindow.getAttributes());  //获取对话框当前的参数值
                // Multiplying by 1.0F keeps the full width, so on a 1080-pixel-wide screen the
                // dialog is 1080 pixels wide.
                p.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0F); //宽度为屏幕宽度
                p.height = ViewGroup.LayoutParams.WRAP_CONTENT;  //高度自适应
                dialogWindow.setAttributes(p);
            }
        }
        if (view.getId() == R.id.iv_back_project) {
            finish();
        }
        // The intro text opens ComplaintsFeedbackActivity with no extras.
        if (view.getId() == R.id.tv_intro_project) {
            Intent i = new Intent(ProjectActivity.this, ComplaintsFeedbackActivity.class);
            startActivity(i);
        }
    }

    public void startWrite() {
        String projectTextedittext = editText_project.getText().toString().trim();

        String tokenid = sps.getPreferenceValue("tokenid", "");
        String mobile = sps.getPreferenceValue("userPhone", "");
        //判断是否登录
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(mobile)) {
            Intent i = new Intent(ProjectActivity.this, LoginMainActivity.class);
            startActivity(i);
            return;
        }

        // Empty or whitespace-only input stops here with a toast and no request.
        if (TextUtils.isEmpty(projectTextedittext)) {
            Toast.makeText(ProjectActivity.this, "请输入你的项目情况", Toast.LENGTH_SHORT).show();
            return;
        }
        textedtitext = projectTextedittext;

        //生成开始
        setproject();
    }

    /**
     * 根据免费次数，判断是否能生成
     *
     * @param context
     */
    public void doVipLogic(Context context) {
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String mobile = sps.getPreferenceValue("userPhone", "");
        //判断是否登录
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(mobile)) {
            Intent i = new Intent(this, LoginMainActivity.class);
            startActivity(i);
            return;
        }

        // Free-use limits apply only when ZZApplication.isShowAd is true; otherwise every
        // logged-in user goes straight to startWrite.
        if (ZZApplication.isShowAd) {
            String vipState = sps.getPreferenceValue("vipState", "");
            // A missing VIP flag counts as non-VIP; only the exact string "1" skips the free-use
            // count.
            if (TextUtils.isEmpty(vipState)) {
                vipState = "0";
            }
            if (!"1".equals(vipState)) { // 非VIP，增加免费次数判断
                //本地查询次数
                DBHelper dbHelper = new DBHelper(context);
                // Counter rows are keyed by the phone number and the fixed type "0"; a user with
                // no row gets one inserted and generates without a limit check.
                if (dbHelper.isExistsUserFreeCount(mobile, String.valueOf("0"))) {
                    String frtotal = dbHelper.getAllFreeCount(mobile, String.valueOf("0"));

                    // The test is strictly greater. With aiFreeCount 3, a stored count of 3 passes
                    // and is rewritten as 4, and the next tap finds 4 > 3 and shows the membership
                    // prompt instead of generating.
                    if (Long.parseLong(frtotal) > ZZApplication.aiFreeCount) {
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        builder.setTitle("提示");
                        builder.setMessage("免费次数已用完，开通会员解锁功能");
                        // Not cancelable, so the user must pick a button; the negative button does
                        // nothing beyond closing the dialog.
                        builder.setCancelable(false);
                        builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i = new Intent(context, VipPayActivity.class);
                                startActivity(i);
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.show();
                    } else { // 次数+1
                        // The incremented count is written before startWrite runs, so the use is
                        // counted whether or not the request later succeeds.
                        dbHelper.updateFreeCount(mobile, String.valueOf("0"), String.valueOf(Long.parseLong(frtotal) + 1));
                        startWrite();
                    }
                } else {
                    dbHelper.insertFreeCount(mobile, String.valueOf("0"));
                    startWrite();
                }
            } else {
                startWrite();
            }
        } else {
            startWrite();
        }
    }

    public void setproject() {
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        // The dialog is shown before the request is issued, so it covers the whole wait until
        // onSuccess or onFailure.
        showDialog.show();
        // This id is the one doInBackground and onSuccess switch on; any other id would reach
        // neither case.
        request(SealHttpAction.REQUEST_CODE_setproject);
    }

    @Override
    public Object doInBackground(int requestId, String id) throws HttpException {
        switch (requestId) {
            case SealHttpAction.REQUEST_CODE_setproject:
                // Reads textedtitext, which startWrite set just before setproject; any other
                // request id falls through to return null.
                return action.openaiProjectTime(textedtitext);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestId, Object result) {
        // Closes any progress dialog that DialogMaker holds, which is separate from the ShowDialog
        // field closed below.
        DialogMaker.dismissProgressDialog();
        // A null result only closes the dialog; no message is shown.
        if (null == result) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        switch (requestId) {
            case SealHttpAction.REQUEST_CODE_setproject:
                try {
                    if (null != showDialog) {
                        showDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The reply must be a JSON string with an integer code field; a failed cast, a
                // parse error or a missing key lands in the catch and only prints a stack trace.
                try {
                    String resultStr = (String) result;
                    JSONObject object = new JSONObject(resultStr);
                    int rcode = object.getInt("code");
                    // Code 200 passes the data field as the result extra to CreateResultActivity;
                    // 356, 358 and 359 show the message field in a dialog through CommonUtil; any
                    // other code shows it as a short toast.
                    if (rcode == 200) {
                        //成功
                        Intent intent = new Intent(ProjectActivity.this, CreateResultActivity.class);
                        intent.putExtra("result", object.getString("data"));
                        startActivity(intent);
                    } else if (rcode == 356 || rcode == 358 || rcode == 359) {
                        CommonUtil.showMessageDialog(object.getString("message"), ProjectActivity.this);
                    } else {
                        Toast.makeText(ProjectActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestId, int errorCode, Object result) {
        // On failure only the progress dialog is closed; errorCode and result are not shown to the
        // user.
        try {
            if (null != showDialog) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
