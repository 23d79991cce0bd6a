/*
 * Takes a piece of text and a reply role and sends both to a generation request, then opens a
 * result screen with the returned content. A tap on the radio button runs doVipLogic, which checks
 * login, membership and a per-phone free-use count and then calls startWrite. startWrite requires
 * both fields to be non-blank, copies them into textedtitext and textroletName, and calls
 * setReplyEvaluate, which shows a progress dialog and issues the request. doInBackground passes
 * the two fields on, and onSuccess or onFailure closes the dialog. A text watcher on the main
 * field shows an "n/1000" counter and caps the input at 1000 characters.
 */
package com.lorvatro.wenantiqu.activity.ai;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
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
import com.lorvatro.wenantiqu.util.SoftHideKeyBoardUtil;
import com.lorvatro.wenantiqu.util.StatusBarCompat;
import com.lorvatro.wenantiqu.util.http.download.SealHttpAction;
import com.lorvatro.wenantiqu.util.http.download.http.HttpException;
import com.lorvatro.wenantiqu.widgets.DialogMaker;
import com.lorvatro.wenantiqu.widgets.ShowDialog;

import org.json.JSONObject;

public class ReplyEvaluateActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout iv_back_reply_evaluate;
    /**
     * text_reply_evaluate shows the "n/1000" counter; clear_reply_evaluate and
     * tv_intro_reply_evaluate are used only as click targets.
     */
    private TextView tv_intro_reply_evaluate, text_reply_evaluate, clear_reply_evaluate;
    /**
     * The first field holds the text being answered; the role field is required too, but it has no
     * counter or length cap.
     */
    private EditText editText_reply_evaluate, editText_reply_evaluate_role;
    private RadioButton radiobutton_reply_evaluate;
    private SharedPreferencesSettings sps;
    /**
     * Both values are captured by startWrite before the request and read by doInBackground, so
     * they must be set before request() runs.
     */
    private String textedtitext, textroletName;
    /**
     * Progress dialog for the current request, kept so that onSuccess and onFailure can dismiss
     * it.
     */
    private ShowDialog showDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_reply_evaluate);// 加载布局
        ZZApplication.getInstance().addActivity(this);
        // Runs before setContentView's views are looked up and before the status bar is coloured,
        // right after the activity registers itself with ZZApplication.
        SoftHideKeyBoardUtil.assistActivity(this);
        // 设置状态栏颜色
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);

        iv_back_reply_evaluate = findViewById(R.id.iv_back_reply_evaluate);
        tv_intro_reply_evaluate = findViewById(R.id.tv_intro_reply_evaluate);
        editText_reply_evaluate = findViewById(R.id.editText_reply_evaluate);
        clear_reply_evaluate = findViewById(R.id.clear_reply_evaluate);
        text_reply_evaluate = findViewById(R.id.text_reply_evaluate);
        radiobutton_reply_evaluate = findViewById(R.id.radiobutton_reply_evaluate);
        editText_reply_evaluate_role = findViewById(R.id.editText_reply_evaluate_role);
        initData();
    }

    /**
     * Registers click handling on the four views and attaches the length watcher to the main field
     * only. It relies on onCreate having found every view first.
     */
    protected void initData() {
        iv_back_reply_evaluate.setOnClickListener(this);
        clear_reply_evaluate.setOnClickListener(this);
        radiobutton_reply_evaluate.setOnClickListener(this);
        tv_intro_reply_evaluate.setOnClickListener(this);

        editText_reply_evaluate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The count is taken on the trimmed text, so surrounding whitespace does not count
                // toward the 1000 limit.
                String strtext = editable.toString().trim();
                text_reply_evaluate.setText(strtext.length() + "/" + 1000);
                // Example: typing past the limit to 1001 characters shows 1001/1000 and a toast,
                // then the text is cut to its first 1000 characters. The setText call triggers
                // this watcher again, which shows 1000/1000 and stops there.
                if (strtext.length() > 1000) {
                    Toast.makeText(ReplyEvaluateActivity.this,
                            getString(R.string.font_counts_over_composition),
                            Toast.LENGTH_SHORT).show();
                    editText_reply_evaluate.setText(strtext.substring(0, 1000));

                    // setText moves the cursor, so it is placed back at position 1000, the end of
                    // the shortened text.
                    CharSequence text = editText_reply_evaluate.getText();
                    if (text instanceof Spannable) {
                        Spannable spanText = (Spannable) text;
                        Selection.setSelection(spanText, 1000);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Separate ifs keyed on distinct view ids, so each click matches at most one branch.
        if (v.getId() == R.id.radiobutton_reply_evaluate) {
            doVipLogic(ReplyEvaluateActivity.this);
        }

        if (v.getId() == R.id.clear_reply_evaluate) {
            DialogInterface.OnClickListener dialogClick = (dialog, which) -> {
                // -1 is DialogInterface.BUTTON_POSITIVE, so only confirming clears the main field
                // and resets its counter. The role field is left as it is.
                if (which == -1) {
                    editText_reply_evaluate.setText("");
                    text_reply_evaluate.setText("0/1000");
                }

            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear))
                    .setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), dialogClick)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), dialogClick);
            AlertDialog b = builder.create();
            b.show();
            // getWindow is used after show(), and the window is then centred at the full screen
            // width (factor 1.0) with a height that wraps its content.
            Window dialogWindow = b.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams p = new WindowManager.LayoutParams();
                p.copyFrom(dialogWindow.getAttributes());
                p.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0);
                p.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(p);
            }
        }

        if (v.getId() == R.id.iv_back_reply_evaluate) {
            finish();
        }
        if (v.getId() == R.id.tv_intro_reply_evaluate) {
            startActivity(new Intent(ReplyEvaluateActivity.this,ComplaintsFeedbackActivity.class));
        }
    }

    /**
     * Without a stored token and phone it opens login instead. Blank text is rejected first and a
     * blank role second, each with its own toast, and nothing is sent. Otherwise it stores both
     * trimmed values and starts the request.
     */
    public void startWrite() {
        String text_message = editText_reply_evaluate.getText().toString().trim();
        String roletName = editText_reply_evaluate_role.getText().toString().trim();
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
            startActivity(new Intent(this, LoginMainActivity.class));
        } else {
            if (TextUtils.isEmpty(text_message)) {
                Toast.makeText(this, "请输入评价语", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(roletName)) {
                Toast.makeText(this, "请输入回复角色", Toast.LENGTH_SHORT).show();
                return;
            }
            textedtitext = text_message;
            textroletName = roletName;
            setReplyEvaluate();
        }
    }

    /**
     * Gate for generation. If the user is not logged in, it opens login. If isShowAd is false, or
     * vipState is "1", it calls startWrite directly. Otherwise it counts free uses per phone
     * through DBHelper and blocks with an upgrade dialog once the count exceeds aiFreeCount.
     */
    public void doVipLogic(Context context) {
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
            startActivity(new Intent(this, LoginMainActivity.class));
        } else {
            if (ZZApplication.isShowAd) {
                String vipState = sps.getPreferenceValue("vipState", "");
                // An empty vipState falls back to "0", which means non-member.
                if (TextUtils.isEmpty(vipState)) vipState = "0";
                if ("1".equals(vipState)) {
                    startWrite();
                } else {
                    DBHelper dbHelper = new DBHelper(context);
                    if (dbHelper.isExistsUserFreeCount(userPhone, "0")) {
                        String freeCount = dbHelper.getAllFreeCount(userPhone, "0");
                        long allFreeCount = Long.parseLong(freeCount);
                        // Example: with aiFreeCount 5, a stored count of 5 passes (5 is not
                        // greater than 5) and is raised to 6. The next tap sees 6 > 5 and shows
                        // the dialog instead of generating.
                        if (allFreeCount > ZZApplication.aiFreeCount) {  // 已经使用完
                            android.app.AlertDialog dialog;
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            // The dialog cannot be dismissed by back or outside taps. The positive
                            // button opens VipPayActivity and the negative button only closes the
                            // dialog.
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
                            dialog = builder.create();
                            dialog.show();
                        } else {
                            // The count is raised before startWrite checks the inputs, so a tap
                            // with empty text or an empty role still uses up a free try.
                            allFreeCount = allFreeCount + 1;
                            dbHelper.updateFreeCount(userPhone, "0", String.valueOf(allFreeCount));
                            startWrite();
                        }
                    } else {
                        // When no record exists for this phone, one is created and generation
                        // proceeds without comparing against the limit.
                        dbHelper.insertFreeCount(userPhone, "0");
                        startWrite();
                    }
                }
            } else {
                startWrite();
            }
        }
    }

    /**
     * Shows the progress dialog and then sends the request. Its request code is the one that
     * doInBackground and onSuccess test.
     */
    public void setReplyEvaluate() {
        // 显示生成中的弹窗
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setReplyEvaluate);
    }

    @Override
    public Object doInBackground(int requestCode, String id)
            throws HttpException {
        // Stays null for unrelated request codes. For the matching code, the response comes from
        // action using the text and role that startWrite captured.
        Object obj = null;
        if (requestCode == SealHttpAction.REQUEST_CODE_setReplyEvaluate) {
            obj = action.openaiReplyToComment(textedtitext,textroletName);
        }
        return obj;
    }

    @Override
    public void onSuccess(int requestCode, Object obj) {
        // Both the shared progress dialog and this activity's ShowDialog are closed. The latter is
        // wrapped so that an exception there does not stop the result handling below.
        DialogMaker.dismissProgressDialog();
        if (obj != null) {
            if (requestCode == SealHttpAction.REQUEST_CODE_setReplyEvaluate) {
                try {
                    if (showDialog != null) showDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The response is read as a JSON string with an int "code". 200 opens
                    // CreateResultActivity carrying "data" as extra "result"; 356, 358 and 359
                    // show "message" in a dialog; any other code shows it as a toast. Any parsing
                    // exception is only logged.
                    String result = (String) obj;
                    JSONObject jsonObject = new JSONObject(result);
                    int c = jsonObject.getInt("code");
                    if (c == 200) {
                        Intent intent = new Intent(this, CreateResultActivity.class);
                        intent.putExtra("result", jsonObject.getString("data"));
                        startActivity(intent);
                    } else if (c == 356 || c == 358 || c == 359) {
                        CommonUtil.showMessageDialog(jsonObject.getString("message"), this);
                    } else {
                        Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (showDialog != null) {
            showDialog.dismiss();
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object oj) {
        try {
            if (showDialog != null) showDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
