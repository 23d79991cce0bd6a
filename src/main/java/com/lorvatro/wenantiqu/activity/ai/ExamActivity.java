/*
 * Lets a signed-in user type up to 2500 characters, sends the trimmed text through
 * action.openaiReviewAide, and opens CreateResultActivity with the returned data. A tap on the
 * radio button runs doVipLogic, which checks login and meters free uses in DBHelper, but only when
 * ZZApplication.isShowAd is set and the stored vipState is not "1"; it then calls startWrite.
 * startWrite stores the text in textedtitext, and setexam shows a ShowDialog and issues request
 * with REQUEST_CODE_setexam. doInBackground reads textedtitext for that code, and onSuccess or
 * onFailure dismisses the same showDialog, so the text must be stored before the request is made.
 */
package com.lorvatro.wenantiqu.activity.ai;

import android.annotation.SuppressLint;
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

public class ExamActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout iv_back_exam;
    private TextView tv_intro_exam;
    /**
     * Source of tokenid, userPhone and vipState; it is created in onCreate, so every click handler
     * relies on onCreate having run first.
     */
    private SharedPreferencesSettings sps;
    private EditText editText_exam;
    private TextView clear_exam;
    private TextView text_exam;
    private RadioButton radiobutton_exam;
    /**
     * Text handed from startWrite to doInBackground; it is set just before setexam issues the
     * request and stays null until startWrite first gets past its checks.
     */
    private String textedtitext;
    /**
     * Waiting dialog created anew by each setexam call and dismissed in onSuccess or onFailure;
     * only the most recent instance is held here.
     */
    private ShowDialog showDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_exam);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_exam = findViewById(R.id.iv_back_exam);
        tv_intro_exam = findViewById(R.id.tv_intro_exam);
        editText_exam = findViewById(R.id.editText_exam);
        clear_exam = findViewById(R.id.clear_exam);
        text_exam = findViewById(R.id.text_exam);
        radiobutton_exam = findViewById(R.id.radiobutton_exam);
        // Listeners are attached only after every view above has been looked up, because initData
        // dereferences all of them.
        initData();
    }

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    protected void initData() {
        iv_back_exam.setOnClickListener(this);
        clear_exam.setOnClickListener(this);
        radiobutton_exam.setOnClickListener(this);
        tv_intro_exam.setOnClickListener(this);
        editText_exam.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter and the limit both use the trimmed length, so leading and trailing
                // spaces are not counted: typing "  ab " shows 2/2500.
                String string = editable.toString().trim();
                text_exam.setText(string.length() + "/" + 2500);
                // Cutting the text calls setText, which fires this watcher again; on that pass the
                // length is exactly 2500, so this branch is skipped. For example, pasting 2600
                // characters first shows 2600/2500, then ends at 2500/2500.
                if (string.length() > 2500) {
                    Toast.makeText(ExamActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    editText_exam.setText(string.substring(0, 2500));
                    // Moves the cursor to the end of the shortened text; the substring is exactly
                    // 2500 characters long, so offset 2500 is in range.
                    Editable etext = editText_exam.getText();
                    Selection.setSelection(etext, 2500);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each id is tested in its own if, but a view has a single id, so at most one branch runs
        // per click.
        if (v.getId() == R.id.radiobutton_exam) {
            doVipLogic(ExamActivity.this);
        }
        if (v.getId() == R.id.clear_exam) {
            // One listener serves both buttons; only the positive button clears the field and
            // resets the counter, while the negative button just lets the dialog close.
            DialogInterface.OnClickListener dialo = (dialog, which) -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    editText_exam.setText("");
                    text_exam.setText("0/" + 2500);
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(ExamActivity.this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips)).setPositiveButton(getString(R.string.dialog_tips_ok), dialo).setNegativeButton(getString(R.string.dialog_tips_cancel), dialo);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            // The window layout is changed after show(); the dialog is centred, spans the full
            // screen width, and wraps its content in height.
            Window window = alertDialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams p = new WindowManager.LayoutParams();
                p.copyFrom(window.getAttributes());
                p.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0f);
                p.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(p);
            }
        }
        if (v.getId() == R.id.iv_back_exam) {
            finish();
        }
        if (v.getId() == R.id.tv_intro_exam) {
            startActivity(new Intent(ExamActivity.this, ComplaintsFeedbackActivity.class));
        }
    }

    /**
     * Re-checks login on its own so it still guards the request when called directly; with empty
     * trimmed text it shows a toast and sends nothing.
     */
    public void startWrite() {
        String editcontent = editText_exam.getText().toString().trim();
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (!TextUtils.isEmpty(tokenid) && !TextUtils.isEmpty(userPhone)) {
            if (TextUtils.isEmpty(editcontent)) {
                Toast.makeText(ExamActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                return;
            }
            textedtitext = editcontent;
            setexam();
        } else {
            startActivity(new Intent(ExamActivity.this, LoginMainActivity.class));
        }
    }

    /**
     * Decides whether a request may start. Without tokenid or userPhone it opens the login screen.
     * When ZZApplication.isShowAd is false, or vipState is "1", startWrite runs without metering;
     * an empty vipState counts as "0".
     */
    public void doVipLogic(Context context) {
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (!TextUtils.isEmpty(tokenid) && !TextUtils.isEmpty(userPhone)) {
            if (ZZApplication.isShowAd) {
                String vipState = sps.getPreferenceValue("vipState", "");
                if (!"1".equals(TextUtils.isEmpty(vipState) ? "0" : vipState)) {
                    DBHelper dbHelper = new DBHelper(context);
                    // Free uses are stored per userPhone under the key "0"; a user with no row
                    // gets one inserted and proceeds at once.
                    boolean existsUserFreeCount = dbHelper.isExistsUserFreeCount(userPhone, "0");
                    if (existsUserFreeCount) {
                        String allFreeCount = dbHelper.getAllFreeCount(userPhone, "0");
                        long aLong = Long.parseLong(allFreeCount);
                        // Requests stay allowed while the stored count is not above the limit.
                        // With aiFreeCount 3, a stored 3 passes and becomes 4; the next tap finds
                        // 4 > 3 and shows the non-cancelable dialog that leads to VipPayActivity.
                        if (aLong > ZZApplication.aiFreeCount) {
                            android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(context);
                            dialog.setTitle("提示");
                            dialog.setMessage("免费次数已用完，开通会员解锁功能");
                            dialog.setCancelable(false);
                            dialog.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(context, VipPayActivity.class);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    return;
                                }
                            });
                            dialog.show();
                        } else {
                            // The count is written before startWrite looks at the text, so a tap
                            // with empty text still adds one to the stored count.
                            dbHelper.updateFreeCount(userPhone, "0", String.valueOf(aLong + 1));
                            startWrite();
                        }
                    } else {
                        dbHelper.insertFreeCount(userPhone, "0");
                        startWrite();
                    }
                } else {
                    startWrite();
                }
            } else {
                startWrite();
            }
        } else {
            startActivity(new Intent(ExamActivity.this, LoginMainActivity.class));
        }
    }

    /**
     * The dialog is shown before the request is issued, so onSuccess and onFailure have an
     * instance to dismiss.
     */
    public void setexam() {
        showDialog = new ShowDialog(ExamActivity.this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setexam);
    }


    @Override
    public Object doInBackground(int requestId, String id)
            throws HttpException {
        switch (requestId) {
            case SealHttpAction.REQUEST_CODE_setexam:
                // Uses the text stored by startWrite; any other request code falls through and
                // yields null.
                return action.openaiReviewAide(textedtitext);
        }
        return null;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onSuccess(int requestId, Object result) {
        // A null result only closes the waiting dialog, and no message is shown.
        DialogMaker.dismissProgressDialog();
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        switch (requestId) {
            case SealHttpAction.REQUEST_CODE_setexam:
                try {
                    if (showDialog != null) {
                        showDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The result is cast to String and parsed as JSON. A cast or parse error, or a
                    // missing code, data or message key, is caught below and printed.
                    final JSONObject jsonObject = new JSONObject((String) result);
                    int code = jsonObject.getInt("code");
                    // Code 200 passes the data string to CreateResultActivity under the extra
                    // "result". Codes 356, 358 and 359 show the server message in a dialog via
                    // CommonUtil. Any other code shows that message as a toast.
                    if (code == 200) {
                        Intent intent = new Intent(ExamActivity.this, CreateResultActivity.class);
                        intent.putExtra("result", jsonObject.getString("data"));
                        startActivity(intent);
                    } else if (code == 356 || code == 358 || code == 359) {
                        CommonUtil.showMessageDialog(jsonObject.getString("message"), ExamActivity.this);
                    } else {
                        Toast.makeText(ExamActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestId, int state, Object result) {
        try {
            if (showDialog != null) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
