/*
 * Lets a signed-in user enter up to 2,500 characters of work content, send it for AI resume
 * optimisation and see the returned text in CreateResultActivity. A tap on the radio button runs
 * doVipLogic, which checks login, VIP state and a per-user free-use counter in DBHelper before
 * calling startWrite. startWrite validates the text, stores it in textedtitext and calls
 * setResumeOpt, which shows a progress dialog and issues a request under
 * REQUEST_CODE_openaiRequestAide. doInBackground answers that code with the HTTP call, and the
 * reply reaches onSuccess or onFailure, both of which close the dialog.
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

public class ResumeOptActivity extends BaseActivity implements View.OnClickListener {

    private EditText editText_resume_opt;
    private TextView text_resume_opt;
    private TextView clear_resume_opt;
    private TextView tv_intro_resume_opt;
    private LinearLayout iv_back_resume_opt;
    private RadioButton radiobutton_resume_opt;
    /**
     * Progress dialog, created anew by each setResumeOpt call; it stays null until the first
     * request, which is why every dismiss is guarded by a null check.
     */
    private ShowDialog showDialog;
    private SharedPreferencesSettings sps;
    /**
     * Trimmed input captured by startWrite just before the request; doInBackground reads this
     * field, not the EditText, so it must be set before request() is called.
     */
    private String textedtitext;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_resume_opt);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));

        sps=new SharedPreferencesSettings(this);
        iv_back_resume_opt=findViewById(R.id.iv_back_resume_opt);
        tv_intro_resume_opt=findViewById(R.id.tv_intro_resume_opt);
        editText_resume_opt=findViewById(R.id.editText_resume_opt);
        clear_resume_opt=findViewById(R.id.clear_resume_opt);
        text_resume_opt=findViewById(R.id.text_resume_opt);
        radiobutton_resume_opt=findViewById(R.id.radiobutton_resume_opt);
        // initData must run after the findViewById calls above, because it attaches listeners to
        // these fields.
        initData();
    }

    protected void initData() {
        iv_back_resume_opt.setOnClickListener(this);
        clear_resume_opt.setOnClickListener(this);
        radiobutton_resume_opt.setOnClickListener(this);
        tv_intro_resume_opt.setOnClickListener(this);

        editText_resume_opt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter and the limit use the trimmed length, so leading and trailing spaces
                // are not counted; for example "  abc " shows 3/2500.
                String content = s.toString().trim();
                text_resume_opt.setText( content.length() + "/2500");
                // Over the limit, the text is replaced by its first 2,500 trimmed characters.
                // setText fires this watcher again, but that pass sees exactly 2500 characters,
                // fails the > test and stops, so there is no loop. Pasting 2,600 characters shows
                // the toast once and leaves 2,500.
                if (content.length() > 2500) { // 提示字数超过上限
                    Toast.makeText(ResumeOptActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    editText_resume_opt.setText(content.substring(0, 2500));
                    Editable editable = editText_resume_opt.getText();
                    //新字符串的长度
                    int newLen = 2500;
                    // Moves the cursor to position 2500, the end of the cut text.
                    Selection.setSelection(editable, newLen);
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.radiobutton_resume_opt) {
            doVipLogic(this);
        }
        if(v.getId() == R.id.clear_resume_opt){
            // Used for both buttons; only BUTTON_POSITIVE clears the text and resets the counter,
            // and the negative button just lets the dialog close.
            DialogInterface.OnClickListener listener = (dialog, which) -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    editText_resume_opt.setText("");
                    text_resume_opt.setText("0/2500");
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), listener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), listener);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            // The window is adjusted after show(). getWindow can return null, and in that case the
            // resize is skipped. The width becomes the full screen width in pixels (factor 1.0)
            // and the height wraps the content.
            Window alertWindow = alertDialog.getWindow();
            if (alertWindow != null) {
                alertWindow.setGravity(Gravity.CENTER); // 设置窗口的对齐方式
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(alertWindow.getAttributes());
                lp.width = (int)(getResources().getDisplayMetrics().widthPixels * 1.0f); // 设置窗口的宽度为屏幕宽度
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 设置窗口的高度为包裹内容
                alertWindow.setAttributes(lp); // 应用窗口的参数
            }

        }
        if (v.getId() == R.id.iv_back_resume_opt) {
            finish();
        }
        if (v.getId() == R.id.tv_intro_resume_opt) {
            Intent intent = new Intent(ResumeOptActivity.this, ComplaintsFeedbackActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 开始创作提交请求
     */
    public void startWrite() {
        //校验输入内容
        String str_edit = editText_resume_opt.getText().toString().trim();
        // Login is checked again here, although doVipLogic has already checked it. A missing token
        // or phone opens LoginMainActivity and sends nothing.
        String tokenStr = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenStr) || TextUtils.isEmpty(userPhone)) {
            Intent intent = new Intent(ResumeOptActivity.this, LoginMainActivity.class);
            startActivity(intent);
        } else {
            // Empty or whitespace-only input stops here with a toast. By this point doVipLogic may
            // already have created or raised the free-use count.
            if (TextUtils.isEmpty(str_edit)) {
                Toast.makeText(this, "请输入您待优化的工作内容", Toast.LENGTH_SHORT).show();
                return;
            }
            textedtitext = str_edit;
            setResumeOpt();
        }
    }

    /**
     * Decides whether a request may run. With no login it opens the login screen. When
     * ZZApplication.isShowAd is false or vipState is "1", it goes straight to startWrite.
     * Otherwise the counter stored under userPhone and "0" decides.
     */
    public void doVipLogic(Context context) {
        String tokenStr = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenStr) || TextUtils.isEmpty(userPhone)) {
            Intent intent = new Intent(ResumeOptActivity.this, LoginMainActivity.class);
            startActivity(intent);
        } else {
            if (ZZApplication.isShowAd) {
                String vipstate = sps.getPreferenceValue("vipState", "");
                // A missing vipState is treated as "0", which is not "1", so the free-use counter
                // applies.
                if (TextUtils.isEmpty(vipstate)) {
                    vipstate = "0";
                }
                if (!"1".equals(vipstate)) {
                    //判断免费次数
                    DBHelper db = new DBHelper(context);
                    // The first use for this user creates the counter row and proceeds without a
                    // limit check.
                    if (db.isExistsUserFreeCount(userPhone , "0")){
                        String count = db.getAllFreeCount(userPhone , "0");
                        // The count is stored as a string, and Long.parseLong throws
                        // NumberFormatException if it is not numeric. With aiFreeCount 3, a count
                        // of 3 passes (3 > 3 is false), is raised to 4 and the request runs; at 4
                        // the dialog appears and nothing is sent.
                        if (Long.parseLong(count) > ZZApplication.aiFreeCount) {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            // Not cancelable, so the back key or a tap outside does not close it;
                            // the user must choose a button.
                            builder.setCancelable(false);
                            // Add buttons to the dialog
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
                            //更新免费次数
                            db.updateFreeCount(userPhone , "0" , String.valueOf(Long.parseLong(count) + 1));
                            //执行创作
                            startWrite();
                        }
                    } else {
                        //创建免费次数计数
                        db.insertFreeCount(userPhone , "0");
                        startWrite();
                    }
                } else {
                    startWrite();
                }
            } else {
                startWrite();
            }
        }
    }

    /**
     * Each call replaces showDialog with a new dialog, then request() leads to doInBackground with
     * this code.
     */
    public void setResumeOpt() {
        showDialog = new ShowDialog(this,getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_openaiRequestAide);
    }
    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_openaiRequestAide:
                // Sends the stored text with the fixed second argument "15"; any other request
                // code returns null.
                return action.openaiRequestAide(textedtitext, "15");
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Closes any progress dialog opened through DialogMaker; this screen's own ShowDialog is
        // closed separately below.
        DialogMaker.dismissProgressDialog();
        // A null result only closes the dialog, and the user gets no message.
        if (result == null){
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_openaiRequestAide:
                try {
                    // The dialog is closed before parsing, so a malformed reply, caught by the
                    // outer catch, cannot leave it on screen.
                    try {
                        if (showDialog != null) {
                            showDialog.dismiss();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // The result must be a JSON string with an int "code"; a missing key or bad
                    // JSON throws, and the exception is only logged.
                    String strResult = (String) result;
                    JSONObject object = new JSONObject(strResult);
                    int code = object.getInt("code");
                    switch (code){
                        // On 200, CreateResultActivity opens with "data" as the "result" extra.
                        // 356, 358 and 359 show "message" in a dialog through CommonUtil, and any
                        // other code shows it as a short toast.
                        case 200:
                            Intent resultIntent = new Intent(ResumeOptActivity.this, CreateResultActivity.class);
                            resultIntent.putExtra("result", object.getString("data"));
                            startActivity(resultIntent);
                            break;
                        case 356:
                        case 358:
                        case 359:
                            CommonUtil.showMessageDialog(object.getString("message"), this);
                            break;
                        default:
                            Toast.makeText(ResumeOptActivity.this ,object.getString("message"), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailure(int arg0, int arg1, Object exception) {
        // Only closes the progress dialog; the error codes and exception are not shown to the
        // user.
        try {
            try {
                if (showDialog != null) {
                    showDialog.dismiss();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
