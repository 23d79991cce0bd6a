/*
 * Lets a signed-in user enter up to 2,500 characters of article text, send it to be rewritten and
 * open the returned text in CreateResultActivity. Tapping the radio button runs doVipLogic, which
 * gates the request on login, VIP state and a per-user free-use counter kept by DBHelper. It then
 * calls startWrite, which checks the text, copies it into textedtitext and calls setrewrites. That
 * call shows the progress dialog and issues REQUEST_CODE_setrewrites, which doInBackground answers
 * with openaiRewriteS. onSuccess routes the reply by its JSON code.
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

public class RewritesActivity extends BaseActivity implements View.OnClickListener {
    private TextView clear_rewrites, tv_intro_rewrites, text_rewrites;
    private EditText editText_rewrites;
    private SharedPreferencesSettings sps;
    private RadioButton radiobutton_rewrites;
    private LinearLayout iv_back_rewrites;
    /**
     * Replaced by a new dialog on each setrewrites call; it is null before the first request, so
     * each dismiss checks for null.
     */
    private ShowDialog showDialog;
    /**
     * Snapshot of the trimmed input taken in startWrite; doInBackground sends this value, so it
     * has to be assigned before request() runs.
     */
    private String textedtitext;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_rewrites);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));

        sps = new SharedPreferencesSettings(this);
        iv_back_rewrites = findViewById(R.id.iv_back_rewrites);
        tv_intro_rewrites = findViewById(R.id.tv_intro_rewrites);
        editText_rewrites = findViewById(R.id.editText_rewrites);
        clear_rewrites = findViewById(R.id.clear_rewrites);
        text_rewrites = findViewById(R.id.text_rewrites);
        radiobutton_rewrites = findViewById(R.id.radiobutton_rewrites);
        // Must follow the findViewById calls, since initData registers listeners on the views they
        // return.
        initData();
    }

    protected void initData() {
        iv_back_rewrites.setOnClickListener(this);
        clear_rewrites.setOnClickListener(this);
        radiobutton_rewrites.setOnClickListener(this);
        tv_intro_rewrites.setOnClickListener(this);

        editText_rewrites.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length is measured after trim, so surrounding whitespace neither counts
                // toward 2500 nor survives truncation.
                String content = s.toString().trim();
                text_rewrites.setText(content.length() + "/2500");
                // Text longer than 2,500 trimmed characters is cut to the first 2,500. The nested
                // setText re-enters this watcher with exactly 2500 characters, which fails the >
                // check and ends the recursion. For example, 3,000 pasted characters give one
                // toast and 2,500 kept.
                if (content.length() > 2500) { // 提示字数超过上限
                    Toast.makeText(RewritesActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    editText_rewrites.setText(content.substring(0, 2500));
                    Editable editable = editText_rewrites.getText();
                    //新字符串的长度
                    int newLen = 2500;
                    // Places the cursor at index 2500, the end of the shortened text.
                    Selection.setSelection(editable, newLen);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The four ids are tested by separate ifs; a clicked view matches at most one of them.
        if (v.getId() == R.id.radiobutton_rewrites) {
            doVipLogic(this);
        }
        if (v.getId() == R.id.clear_rewrites) {
            // Both dialog buttons share this listener, and only the positive button empties the
            // text and resets the counter label.
            DialogInterface.OnClickListener listener = (dialog, which) -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    editText_rewrites.setText("");
                    text_rewrites.setText("0/2500");
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), listener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), listener);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            // The window is resized once the dialog is shown, and only if getWindow is not null.
            // The width is set to the screen width in pixels times 1.0 and the height to
            // WRAP_CONTENT.
            Window alertWindow = alertDialog.getWindow();
            if (alertWindow != null) {
                alertWindow.setGravity(Gravity.CENTER); // 设置窗口的对齐方式
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(alertWindow.getAttributes());
                lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0f); // 设置窗口的宽度为屏幕宽度
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 设置窗口的高度为包裹内容
                alertWindow.setAttributes(lp); // 应用窗口的参数
            }

        }
        if (v.getId() == R.id.iv_back_rewrites) {
            finish();

        }
        if (v.getId() == R.id.tv_intro_rewrites) {
            Intent intent = new Intent(RewritesActivity.this, ComplaintsFeedbackActivity.class);
            startActivity(intent);

        }
    }

    /**
     * 开始创作提交请求
     */
    public void startWrite() {
        //校验输入内容
        String str_edit = editText_rewrites.getText().toString().trim();
        // The login check repeats the one in doVipLogic; without a token and phone, the login
        // screen opens and no request is made.
        String tokenStr = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenStr) || TextUtils.isEmpty(userPhone)) {
            Intent intent = new Intent(RewritesActivity.this, LoginMainActivity.class);
            startActivity(intent);
        } else {
            // Blank input shows a toast and returns; any free-use count already recorded by
            // doVipLogic for this tap stays recorded.
            if (TextUtils.isEmpty(str_edit)) {
                Toast.makeText(this, "请输入想要改写的文章内容", Toast.LENGTH_SHORT).show();
                return;
            }
            textedtitext = str_edit;
            setrewrites();
        }
    }

    /**
     * Without login it opens LoginMainActivity. If isShowAd is false, or vipState equals "1", it
     * calls startWrite with no counting. Otherwise it reads the counter keyed by userPhone and
     * "0".
     */
    public void doVipLogic(Context context) {
        String tokenStr = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenStr) || TextUtils.isEmpty(userPhone)) {
            Intent intent = new Intent(RewritesActivity.this, LoginMainActivity.class);
            startActivity(intent);
        } else {
            if (ZZApplication.isShowAd) {
                String vipstate = sps.getPreferenceValue("vipState", "");
                // An empty vipState becomes "0", so the user is handled as non-VIP.
                if (TextUtils.isEmpty(vipstate)) {
                    vipstate = "0";
                }
                if (!"1".equals(vipstate)) {
                    //判断免费次数
                    DBHelper db = new DBHelper(context);
                    // With no counter row yet, one is inserted and the request proceeds without a
                    // limit check.
                    if (db.isExistsUserFreeCount(userPhone, "0")) {
                        String count = db.getAllFreeCount(userPhone, "0");
                        // The stored count is parsed with Long.parseLong, which throws
                        // NumberFormatException on a non-numeric string. If aiFreeCount is 5, a
                        // count of 5 is allowed (5 > 5 is false) and becomes 6; at 6 the dialog
                        // blocks the request.
                        if (Long.parseLong(count) > ZZApplication.aiFreeCount) {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            // The dialog cannot be cancelled by the back key or an outside tap;
                            // only its two buttons close it.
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
                            db.updateFreeCount(userPhone, "0", String.valueOf(Long.parseLong(count) + 1));
                            //执行创作
                            startWrite();
                        }
                    } else {
                        //创建免费次数计数
                        db.insertFreeCount(userPhone, "0");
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
     * The progress dialog stays up during doInBackground. onFailure closes it, and onSuccess
     * closes it as well, including for a null result.
     */
    public void setrewrites() {
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setrewrites);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setrewrites:
                return action.openaiRewriteS(textedtitext);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Clears any DialogMaker progress dialog, separate from this screen's ShowDialog.
        DialogMaker.dismissProgressDialog();
        // For a null result, the dialog is closed and no message is shown.
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setrewrites:
                try {
                    // The dialog is dismissed before the JSON is parsed, so a parse error caught
                    // by the outer catch still leaves the screen usable.
                    try {
                        if (showDialog != null) {
                            showDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Expects a JSON string with an int "code"; bad JSON or a missing field throws
                    // an exception, which is only printed.
                    String strResult = (String) result;
                    JSONObject object = new JSONObject(strResult);
                    int code = object.getInt("code");
                    // Code 200 passes "data" to CreateResultActivity as the "result" extra. 356,
                    // 358 and 359 show "message" through CommonUtil.showMessageDialog, and every
                    // other code shows it as a toast.
                    switch (code) {
                        case 200:
                            //处理结果
                            Intent resultIntent = new Intent(RewritesActivity.this, CreateResultActivity.class);
                            resultIntent.putExtra("result", object.getString("data"));
                            startActivity(resultIntent);
                            break;
                        case 356:
                        case 358:
                        case 359:
                            CommonUtil.showMessageDialog(object.getString("message"), this);
                            break;
                        default:
                            Toast.makeText(RewritesActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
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
        // Closes the progress dialog and nothing more; the failure is not reported on screen.
        try {
            try {
                if (showDialog != null) {
                    showDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
