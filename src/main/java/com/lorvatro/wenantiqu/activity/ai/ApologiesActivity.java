/*
 * Screen that collects apology keywords, one recipient choice, an optional custom recipient and a
 * target word count, sends them to a remote generation call and opens CreateResultActivity with
 * the returned text. Two RadioGroups act as one choice set: checking a button in either clears the
 * other, and only the radiobutton_apolog choice in the second group reveals the custom recipient
 * box. A generate tap goes through doVipLogic to startWrite, which validates input, copies it into
 * textedittextname, textedittextword and textResult, and calls setapolog. doInBackground reads
 * those fields for REQUEST_CODE_setapolog, and onSuccess or onFailure close the progress dialog
 * and route the reply.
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
import android.widget.RadioGroup;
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

public class ApologiesActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout iv_back_apolog;//返回
    private TextView tv_intro_apolog;//意见反馈
    private EditText editText_apolog;//内容
    private TextView clear_apolog;//清空
    private TextView text_apolog;//字数统计
    private RadioButton button_apolog;//生成
    /**
     * Forms one recipient choice together with grouptwo_apolog; once the listeners in initData
     * run, at most one of the two groups holds a check.
     */
    private RadioGroup group_apolog;//致歉对象
    private RadioGroup grouptwo_apolog;//致歉对象
    private EditText edittext_wordcount_apolog;//字数
    private LinearLayout linear_apolog;//自定义对象布局
    private EditText edittext_apolog;//输入框(20)
    private TextView text_number_apolog;//字数统计
    /**
     * Replaced on each setapolog call, so only the latest progress dialog can be dismissed through
     * this field.
     */
    private ShowDialog showDialog;//生成中
    private SharedPreferencesSettings sps;
    /**
     * Keywords, word count and combined recipient are written only by startWrite after every check
     * passes, and doInBackground reads all three, so they hold the values of the most recent valid
     * tap.
     */
    private String textedittextname;
    private String textedittextword;
    private String textResult;

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_apologies);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(ApologiesActivity.this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_apolog = (LinearLayout) findViewById(R.id.iv_back_apolog);
        tv_intro_apolog = (TextView) findViewById(R.id.tv_intro_apolog);
        editText_apolog = (EditText) findViewById(R.id.editText_apolog);
        clear_apolog = (TextView) findViewById(R.id.clear_apolog);
        text_apolog = (TextView) findViewById(R.id.text_apolog);
        button_apolog = (RadioButton) findViewById(R.id.button_apolog);
        group_apolog = (RadioGroup) findViewById(R.id.group_apolog);
        grouptwo_apolog = (RadioGroup) findViewById(R.id.grouptwo_apolog);
        edittext_wordcount_apolog = (EditText) findViewById(R.id.edittext_wordcount_apolog);
        linear_apolog = (LinearLayout) findViewById(R.id.linear_apolog);
        edittext_apolog = (EditText) findViewById(R.id.edittext_apolog);
        text_number_apolog = (TextView) findViewById(R.id.text_number_apolog);
        initData();
    }

    @SuppressLint("SetTextI18n")
    public void initData() {
        SoftHideKeyBoardUtil.assistActivity(this);
        iv_back_apolog.setOnClickListener(this);
        button_apolog.setOnClickListener(this);
        clear_apolog.setOnClickListener(this);
        tv_intro_apolog.setOnClickListener(this);
        group_apolog.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Checking a button here clears the second group. That clearCheck fires the second
                // group's listener with -1, which skips its own cross-clear but hides
                // linear_apolog and empties the custom box, so picking any button here discards a
                // typed custom recipient.
                if (checkedId != -1) {
                    grouptwo_apolog.clearCheck();
                    // Checking an id that is already checked fires no further change, so this call
                    // does not re-enter the listener.
                    group_apolog.check(checkedId);
                }
            }
        });
        grouptwo_apolog.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1) {
                    // Clearing group_apolog fires its listener with -1, which the guard there
                    // turns into a no-op, so the two listeners do not clear each other back and
                    // forth.
                    group_apolog.clearCheck();
                    grouptwo_apolog.check(checkedId);
                }

                // Runs for every change, including -1, so clearing this group from the other
                // listener also hides and empties the custom box.
                if (checkedId == R.id.radiobutton_apolog) {

                    linear_apolog.setVisibility(View.VISIBLE);
                } else {
                    linear_apolog.setVisibility(View.GONE);
                    // Emptying the hidden box keeps a stale custom recipient out of
                    // combineSelectedTone; clear() also fires the 20-character watcher, which
                    // resets its counter to 0/20.
                    edittext_apolog.getText().clear();
                }
            }
        });

        edittext_apolog.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString().trim();
                // The trimmed length is shown and enforced. Over 20, the box is cut to the first
                // 20 trimmed characters without a toast, and the re-entrant watcher call then sees
                // exactly 20.
                text_number_apolog.setText(temp.length() + "/20");
                if (temp.length() > 20) {
                    edittext_apolog.setText(temp.substring(0, 20));
                    Selection.setSelection(edittext_apolog.getText(), edittext_apolog.length());
                }
            }
        });

        editText_apolog.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString().trim();
                text_apolog.setText(temp.length() + "/1000");

                // Same truncation as the custom box, but at 1000 characters and with a toast;
                // surrounding whitespace is dropped when cutting.
                if (temp.length() > 1000) {
                    Toast.makeText(ApologiesActivity.this, getString(R.string.font_counts_over_composition), Toast.LENGTH_SHORT).show();
                    editText_apolog.setText(temp.substring(0, 1000));
                    Selection.setSelection(editText_apolog.getText(), editText_apolog.length());
                }
            }
        });
        edittext_wordcount_apolog.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Empty text, text that does not parse and numbers too large for int all throw
                    // NumberFormatException and are left as typed; only values that parse and
                    // exceed 2000 are replaced. For example, "2500" becomes "2000".
                    int number = Integer.parseInt(editable.toString().trim());
                    if (number > 2000) { // 字数上限
                        edittext_wordcount_apolog.setText(String.valueOf(2000));
                        // 更新光标位置到内容尾部
                        edittext_wordcount_apolog.setSelection(edittext_wordcount_apolog.getText().length());
                    }
                } catch (NumberFormatException e) {
                    // 输入非数字内容时不做处理
                }
            }
        });
    }

    /**
     * Plain concatenation, so the result is empty only when all three parts are empty. With the
     * custom choice checked and "team" typed, the result is that button's label followed directly
     * by "team", with no separator.
     */
    private String combineSelectedTone(String selectedTone1, String selectedTone2, String customTone) {
        return selectedTone1 + selectedTone2 + customTone;
    }

    /**
     * Scans the direct children for the one whose id equals the checked id and returns its label,
     * or "" when nothing is checked. Every direct child is cast to RadioButton, so the group may
     * contain only RadioButtons at that level.
     */
    private String getRadioText(RadioGroup radioGroup) {
        int selectedRadioButtonId = radioGroup.getCheckedRadioButtonId();
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            if (radioButton.getId() == selectedRadioButtonId) {
                return radioButton.getText().toString();
            }
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_apolog) {
            doVipLogic(ApologiesActivity.this);
        }
        if (v.getId() == R.id.clear_apolog) {
            DialogInterface.OnClickListener cancellistener = new DialogInterface.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // -1 is the positive button. Only the 1000-character keyword box is cleared;
                    // the recipient choices, custom recipient and word count keep their values.
                    if (which == -1) {
                        editText_apolog.setText("");
                        text_apolog.setText("0/1000");
                    }
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips)).setPositiveButton(getString(R.string.dialog_tips_ok), cancellistener).setNegativeButton(getString(R.string.dialog_tips_cancel), cancellistener);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

            // 获取Dialog的Window
            Window window = alertDialog.getWindow();
            if (window != null) {
                // 关键：设置Gravity为CENTER
                window.setGravity(Gravity.CENTER);

                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(window.getAttributes());
                // 设置窗口宽度为屏幕宽度
                layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0f);
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);
            }
        }

        if (v.getId() == R.id.iv_back_apolog) {
            finish();
        }
        if (v.getId() == R.id.tv_intro_apolog) {
            Intent intent = new Intent(ApologiesActivity.this, ComplaintsFeedbackActivity.class);
            startActivity(intent);
        }
    }


    public void startWrite() {
        String recipient = getRadioText(group_apolog);
        String character = getRadioText(grouptwo_apolog);
        LinearLayout linearLayout = linear_apolog;
        String customRecipient = edittext_apolog.getText().toString().trim();
        String keywords = editText_apolog.getText().toString().trim();
        String wordCount = edittext_wordcount_apolog.getText().toString().trim();

        String userKey = sps.getPreferenceValue("tokenid", "");
        String phoneuser = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(userKey) || TextUtils.isEmpty(phoneuser)) {
            Intent intent = new Intent(ApologiesActivity.this, LoginMainActivity.class);
            startActivity(intent);
        } else {
            // Checks run in order and stop at the first failure: keywords, then any recipient at
            // all, then custom text when its box is shown, then word count.
            if (TextUtils.isEmpty(keywords)) {
                Toast.makeText(ApologiesActivity.this, "请输入致歉文关键词", Toast.LENGTH_SHORT).show();
                return;
            }
            // Empty only when neither group has a check and the custom box is empty.
            if (TextUtils.isEmpty(combineSelectedTone(recipient, character, customRecipient))) {
                Toast.makeText(ApologiesActivity.this, "请选择致歉对象", Toast.LENGTH_SHORT).show();
                return;
            }
            // Needed because, with the custom choice checked, the combined string already holds
            // that button's label, so the previous check passes even when the custom box is empty.
            if (linearLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(customRecipient)) {
                Toast.makeText(ApologiesActivity.this, "自定义致歉对象不可为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only emptiness is tested; whatever the watcher left in the field, including text it
            // could not parse, is sent as the word count.
            if (TextUtils.isEmpty(wordCount)) {
                Toast.makeText(ApologiesActivity.this, "请输入字数", Toast.LENGTH_SHORT).show();
                return;
            }
            textedittextname = keywords;
            textedittextword = wordCount;
            // The value sent is the two group labels and the custom text run together, computed
            // again from the same three strings as the check above.
            textResult = combineSelectedTone(recipient, character, customRecipient);
            setapolog();
        }
    }

    /**
     * No token or phone leads to the login screen. When isShowAd is false, or the stored vipState
     * is "1", generation starts at once; otherwise a per-phone tally kept through DBHelper decides
     * whether startWrite runs or a dialog asking to open VipPayActivity appears.
     */
    public void doVipLogic(Context context) {
        String tokenId = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(userPhone)) {
            // 如果用户信息为空，跳转到登录页面
            Intent intent = new Intent(ApologiesActivity.this, LoginMainActivity.class);
            startActivity(intent);
        } else {
            if (ZZApplication.isShowAd) {
                String vipState = sps.getPreferenceValue("vipState", "");
                vipState = TextUtils.isEmpty(vipState) ? "0" : vipState;
                if ("1".equals(vipState)) {
                    startWrite();
                } else {
                    DBHelper db = new DBHelper(context);
                    if (db.isExistsUserFreeCount(userPhone, "0")) {
                        String Count = db.getAllFreeCount(userPhone, "0");
                        //当前次数是否大于免费上限
                        if (Long.parseLong(Count) > ZZApplication.aiFreeCount) {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            String message = "免费次数已用完，开通会员解锁功能";
                            builder.setMessage(message);
                            // Not cancelable, so it closes only through its buttons; a button
                            // click closes the dialog even though the cancel handler is empty.
                            builder.setCancelable(false);
                            builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // 点击后跳转到开通会员界面
                                    Intent intent = new Intent(context, VipPayActivity.class);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // 点击取消取消对话框
                                }
                            });
                            builder.show();
                        } else {
                            // The tally is raised before startWrite runs its four input checks, so
                            // a tap stopped by a validation toast still uses one free generation.
                            String s = String.valueOf(Long.parseLong(Count) + 1);
                            db.updateFreeCount(userPhone, "0", s);
                            startWrite();
                        }
                    } else {
                        db.insertFreeCount(userPhone, "0");
                        startWrite();
                    }
                }
            } else {
                startWrite();
            }
        }
    }

    public void setapolog() {
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        // This request code must match the case in doInBackground and onSuccess for the reply to
        // come back through them.
        request(SealHttpAction.REQUEST_CODE_setapolog);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setapolog:
                // Arguments are passed in the order keywords, combined recipient, word count, all
                // taken from the fields startWrite filled.
                return action.openaiApologies(textedittextname, textResult, textedittextword);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object object) {
        // The DialogMaker progress dialog is dismissed on every reply, separately from showDialog.
        DialogMaker.dismissProgressDialog();
        if (object != null) {
            switch (requestCode) {
                case SealHttpAction.REQUEST_CODE_setapolog:
                    try {
                        if (showDialog != null) {
                            showDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The reply must be a JSON string with an integer code; a non-string
                        // object or malformed JSON throws and lands in the catch, which only
                        // prints the trace.
                        String resultCode = (String) object;
                        JSONObject rootResult = new JSONObject(resultCode);
                        int code = rootResult.getInt("code");
                        // 200 forwards the data field as the "result" extra to
                        // CreateResultActivity; 356, 358 and 359 show message in a dialog through
                        // CommonUtil, and any other code shows message as a toast.
                        if (code == 200) {
                            Intent intent = new Intent(this, CreateResultActivity.class);
                            String result = rootResult.getString("data");
                            intent.putExtra("result", result);
                            startActivity(intent);
                        } else if (code == 356 || code == 358 || code == 359) {
                            CommonUtil.showMessageDialog(rootResult.getString("message"), this);
                        } else {
                            Toast.makeText(ApologiesActivity.this, rootResult.getString("message"), Toast.LENGTH_SHORT).show();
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
    public void onFailure(int requestCode, int state, Object object) {
        try {
            if (showDialog != null) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
