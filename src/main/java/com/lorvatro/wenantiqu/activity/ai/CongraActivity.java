/*
 * Takes a congratulation request typed by the user, sends it to a server-side generator, and opens
 * CreateResultActivity with the returned text. A tap on the submit button runs doVipLogic, which
 * checks the stored login keys and, when ZZApplication.isShowAd is set for a non-VIP user, counts
 * free uses through DBHelper before calling startWrite. startWrite copies the trimmed input into
 * textedtitext, and setCongratulations starts a request through BaseActivity. doInBackground reads
 * textedtitext for that request code, and onSuccess or onFailure closes the ShowDialog opened
 * before the request. A text watcher keeps the input to at most 2500 characters.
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
 * 祝贺词
 */
public class CongraActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 返回
     */
    private LinearLayout iv_back_congra;
    /**
     * 说明按钮
     */
    private TextView tv_intro_congra;
    /**
     * 输入框
     */
    private EditText editText_congra;
    /**
     * 清空
     */
    private TextView clear_congra;
    /**
     * 字数统计
     */
    private TextView text_congra;
    /**
     * 按钮
     */
    private RadioButton radiobutton_congra;


    /**
     * Trimmed input captured by startWrite just before the request. doInBackground reads this
     * field, not the EditText, so it must be set before setCongratulations runs.
     */
    private String textedtitext;


    private SharedPreferencesSettings sps;
    /**
     * Progress dialog created anew for each request. It is kept as a field so onSuccess and
     * onFailure can close it, and it stays null until the first request, hence the null checks.
     */
    private ShowDialog showDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_congra);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_congra = (LinearLayout) findViewById(R.id.iv_back_congra);
        tv_intro_congra = (TextView) findViewById(R.id.tv_intro_congra);
        editText_congra = (EditText) findViewById(R.id.editText_congra);
        clear_congra = (TextView) findViewById(R.id.clear_congra);
        text_congra = (TextView) findViewById(R.id.text_congra);
        radiobutton_congra = (RadioButton) findViewById(R.id.radiobutton_congra);
        // The views must be looked up before initData, because initData attaches listeners to
        // them.
        initData();
    }

    protected void initData() {
        iv_back_congra.setOnClickListener(this);//返回
        clear_congra.setOnClickListener(this);//清空
        radiobutton_congra.setOnClickListener(this);//按钮
        tv_intro_congra.setOnClickListener(this);
        editText_congra.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The count uses trimmed text, so leading and trailing spaces are not counted. For
                // a 2600-character paste, the label first shows "2600/2500". setText with the
                // first 2500 characters then fires this watcher again, which shows "2500/2500" and
                // stops because the length is no longer above the limit. Truncated text also loses
                // its outer whitespace.
                String keyword = editable.toString().trim();
                text_congra.setText(keyword.length() + "/2500");
                if (keyword.length() > 2500) {
                    Toast.makeText(CongraActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    editText_congra.setText(keyword.substring(0, 2500));
                    // Moves the cursor to the end of the kept text after it is replaced.
                    Selection.setSelection(editText_congra.getText(), 2500);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The id checks are independent ifs rather than else-ifs, so each tapped view is matched
        // by comparing its own id against every branch.
        if (v.getId() == R.id.radiobutton_congra) {
            doVipLogic(this);
        }
        if (v.getId() == R.id.clear_congra) {
            // One listener serves both dialog buttons. Only the positive button clears the text
            // and resets the counter; the negative one just lets the dialog close.
            DialogInterface.OnClickListener dialogOnclicListener = (dialog, which) -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    editText_congra.setText("");
                    text_congra.setText("0/2500");
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(this.getString(R.string.dialog_tips_clear))
                    .setTitle(this.getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), dialogOnclicListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), dialogOnclicListener);
            AlertDialog dialog = builder.create();
            dialog.show();
            // Size and gravity are changed after show(). The width is the full screen width in
            // pixels (factor 1.0) and the height wraps the content. When getWindow returns null,
            // the adjustment is skipped.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(window.getAttributes());
                DisplayMetrics d = this.getResources().getDisplayMetrics(); // 获取屏幕宽、高用
                lp.width = (int) (d.widthPixels * 1.0F); // 宽度设置为屏幕的1.0
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度自适应
                window.setAttributes(lp);
            }
        }
        if (v.getId() == R.id.iv_back_congra) {
            finish();
        }
        if (v.getId() == R.id.tv_intro_congra) {
            Intent intent = new Intent(CongraActivity.this, ComplaintsFeedbackActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 开始书写
     */
    public void startWrite() {
        // A missing token or phone sends the user to LoginMainActivity before the input is
        // examined. With both present, empty or whitespace-only text shows a toast and no request
        // is made.
        String content = editText_congra.getText().toString().trim();
        String tokenId = sps.getPreferenceValue("tokenid", "");
        String phone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(phone)) {
            Intent intent = new Intent(CongraActivity.this, LoginMainActivity.class);
            startActivity(intent);
        } else {
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(this, "请输入您需要祝贺的对象", Toast.LENGTH_SHORT).show();
            } else {
                textedtitext = content;
                setCongratulations();
            }
        }
    }

    /**
     * 游客/vip判断
     */
    public void doVipLogic(Context context) {
        // A guest is anyone with an empty "tokenid" or "userPhone" preference; they are sent to
        // login and nothing else happens.
        String tokenId = sps.getPreferenceValue("tokenid", "");
        String phone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(phone)) { // 游客
            Intent intent = new Intent(CongraActivity.this, LoginMainActivity.class);
            startActivity(intent);
        } else {  // 已登录
            // Free-use counting applies only when ZZApplication.isShowAd is true; otherwise a
            // logged-in user goes straight to startWrite.
            if (ZZApplication.isShowAd) { // 送免费次数
                String vipState = sps.getPreferenceValue("vipState", "");
                // An unset vipState is treated as "0", and only the exact value "1" skips the
                // free-use check.
                vipState = (TextUtils.isEmpty(vipState) ? "0" : vipState);
                if (!"1".equals(vipState)) { // 用户为普通用户
                    DBHelper dbHelper = new DBHelper(context);
                    if (dbHelper.isExistsUserFreeCount(phone, "0")) {// 存在用户免费次数记录
                        String freeCount = dbHelper.getAllFreeCount(phone, "0");
                        // The comparison is strict. With aiFreeCount 3, a stored "3" is not
                        // greater, so "4" is written and writing proceeds; on the next tap "4" is
                        // greater than 3 and the dialog appears. Long.parseLong throws
                        // NumberFormatException if the stored value is not a number.
                        if (Long.parseLong(freeCount) > ZZApplication.aiFreeCount) { // 用户免费次数已用完
                            // 弹出升级提示
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            // Not cancelable, so the user must pick a button: "去开通" opens
                            // VipPayActivity, and "取消" closes the dialog without any other action.
                            builder.setCancelable(false);
                            builder.setPositiveButton(
                                    "去开通",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(context, VipPayActivity.class);
                                            startActivity(intent);
                                            dialog.dismiss();
                                        }
                                    });
                            builder.setNegativeButton(
                                    "取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }
                            );
                            builder.show();
                        } else { // 用户免费次数未用完,免费次数+1
                            dbHelper.updateFreeCount(phone, "0",(Long.parseLong(freeCount) + 1) + "");
                            // 执行接下来逻辑
                            startWrite();
                        }
                    } else { // 用户没有免费记录
                        // With no record yet, one is inserted for this phone with the same "0"
                        // argument, and the request proceeds without reading a count.
                        dbHelper.insertFreeCount(phone, "0");
                        // 执行接下来逻辑
                        startWrite();
                    }
                } else { // 用户为vip用户
                    // 执行接下来逻辑
                    startWrite();
                }
            } else { // 不送免费次数
                // 执行接下来逻辑
                startWrite();
            }
        }
    }

    /**
     * 祝贺词
     */
    public void setCongratulations() {
        // The dialog is shown before the request so it covers the network call. A new ShowDialog
        // replaces any earlier reference.
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setCongratulations);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setCongratulations:
                // Answers only the request code set in setCongratulations, sending textedtitext to
                // action.openaiCongratulations. Any other code returns null.
                return action.openaiCongratulations(textedtitext);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Both DialogMaker's progress dialog and the ShowDialog are closed. A null result ends
        // here with nothing shown to the user.
        DialogMaker.dismissProgressDialog();
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        if (requestCode == SealHttpAction.REQUEST_CODE_setCongratulations) {
            try {
                if (showDialog != null) {
                    showDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The result is cast to a String and parsed as JSON with an int "code". For 200,
                // the "data" string goes to CreateResultActivity under the "result" extra; 356,
                // 358 and 359 show "message" in a dialog; any other code shows it as a toast. A
                // cast, parse or missing-field error is caught and only printed.
                JSONObject obj = new JSONObject((String) result);
                int code = obj.getInt("code");
                if (code == 200) {
                    Intent intent = new Intent(this, CreateResultActivity.class);
                    intent.putExtra("result", obj.getString("data"));
                    startActivity(intent);
                } else if (code == 356 || code == 358 || code == 359) {
                    CommonUtil.showMessageDialog(obj.getString("message"), this);
                } else {
                    Toast.makeText(this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(int requestCode, int error, Object result) {
        // Failure only closes the progress dialog. No message is shown, and textedtitext keeps the
        // last input.
        try {
            if (showDialog != null) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
