/*
 * Collects a mail subject of up to 2500 characters and a language, chosen from two radio groups or
 * typed into a custom field of up to 20 characters, then sends both in a background request and
 * opens CreateResultActivity with the returned data. A tap on radiobutton_Mail runs doVipLogic,
 * which checks login and, for non-members while ads are on, a per-phone free-use counter. It then
 * calls startWrite, which validates the inputs and stores them in textedtitext and
 * textlanguageName. setMail starts the request, and doInBackground reads those two fields, so they
 * must be set first. onSuccess or onFailure closes the progress dialog.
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

public class MailActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout iv_back_Mail;
    private EditText editText_Mail;
    /**
     * The two groups behave as one selection: their listeners in initData clear whichever group
     * was not just used.
     */
    private RadioGroup group_Mail_style1, group_Mail_style2;
    /**
     * text_Mail shows the trimmed subject length as "n/2500", and text_number_Mail_custom shows
     * the custom language length as "n/20".
     */
    private TextView tv_intro_Mail, clear_Mail, text_Mail, text_number_Mail_custom;
    private RadioButton radiobutton_Mail, button_Mail_style_custom;
    private LinearLayout linear_Mail_style_custom;
    private EditText edittext_Mail_style_custom;
    private ShowDialog showDialog;
    /**
     * Holds the login values "tokenid" and "userPhone" and the membership flag "vipState", all
     * read with "" as the default.
     */
    private SharedPreferencesSettings sps;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_mail);
        ZZApplication.getInstance().addActivity(this);
        SoftHideKeyBoardUtil.assistActivity(this);
        StatusBarCompat.setStatusBarColor(MailActivity.this, getResources()
                .getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(MailActivity.this);

        iv_back_Mail = (LinearLayout) findViewById(R.id.iv_back_Mail);
        tv_intro_Mail = (TextView) findViewById(R.id.tv_intro_Mail);
        editText_Mail = (EditText) findViewById(R.id.editText_Mail);
        clear_Mail = (TextView) findViewById(R.id.clear_Mail);
        text_Mail = (TextView) findViewById(R.id.text_Mail);
        radiobutton_Mail = (RadioButton) findViewById(R.id.radiobutton_Mail);
        group_Mail_style1 = (RadioGroup) findViewById(R.id.group_Mail_style1);
        group_Mail_style2 = (RadioGroup) findViewById(R.id.group_Mail_style2);
        button_Mail_style_custom = (RadioButton) findViewById(R.id.button_Mail_style_custom);
        linear_Mail_style_custom = (LinearLayout) findViewById(R.id.linear_Mail_style_custom);
        edittext_Mail_style_custom = (EditText) findViewById(R.id.edittext_Mail_style_custom);
        text_number_Mail_custom = (TextView) findViewById(R.id.text_number_Mail_custom);

        // Listeners are attached to the view fields, so this must run after every findViewById
        // above.
        initData();
    }

    protected void initData() {
        iv_back_Mail.setOnClickListener(this);
        clear_Mail.setOnClickListener(this);
        radiobutton_Mail.setOnClickListener(this);
        tv_intro_Mail.setOnClickListener(this);

        group_Mail_style1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // clearCheck on group2 calls group2's listener with -1. That takes its else
                // branch, so choosing a style in group1 also hides and empties the custom language
                // field.
                if (checkedId != -1) {
                    group_Mail_style2.clearCheck();
                    group_Mail_style1.check(checkedId);
                }
            }
        });

        group_Mail_style2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1) {
                    group_Mail_style1.clearCheck();
                    group_Mail_style2.check(checkedId);
                }

                // This also runs for -1, which is how clearing group2 from group1's listener hides
                // the custom field.
                if (checkedId == R.id.button_Mail_style_custom) {
                    linear_Mail_style_custom.setVisibility(View.VISIBLE);
                } else {
                    linear_Mail_style_custom.setVisibility(View.GONE);
                    edittext_Mail_style_custom.getText().clear();
                }
            }
        });
        editText_Mail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The limit counts trimmed text. A 2501-character entry is cut to 2500, and
                // setText replaces the content with the trimmed version, dropping surrounding
                // spaces. The setText call re-enters this watcher, which now sees 2500 and stops.
                Editable editable = editText_Mail.getText();
                String content = editable.toString().trim();
                text_Mail.setText(content.length() + "/" + 2500);
                if (content.length() > 2500) {
                    //截取最大字符数前的字符串为新的字符，舍弃多余的字符串
                    Toast.makeText(MailActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    String temp = content.substring(0, 2500);
                    editText_Mail.setText(temp);
                    //光标移到截取后文字的末尾
                    Selection.setSelection(editText_Mail.getText(), 2500);
                }

            }
        });


        edittext_Mail_style_custom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Editable editable = edittext_Mail_style_custom.getText();
                String content = editable.toString().trim();
                // Same truncation as the subject field but with a 20-character limit and no toast.
                // For example, 23 typed characters become the first 20 of the trimmed text.
                text_number_Mail_custom.setText(content.length() + "/" + 20);
                if (content.length() > 20) {
                    //截取最大字符数前的字符串为新的字符，舍弃多余的字符串
                    String temp = content.substring(0, 20);
                    edittext_Mail_style_custom.setText(temp);
                    //光标移到截取后文字的末尾
                    Selection.setSelection(edittext_Mail_style_custom.getText(), 20);
                }

            }
        });
    }

    /**
     * Plain concatenation, empty only when all three parts are empty. Since at most one group
     * holds a check, a typical result is "English" + "" + "" = "English", or the custom button's
     * label followed by the typed name.
     */
    private String combineSelectedGenre(String group1, String group2, String custom) {
        // Combine texts from checked RadioButtons in group1, group2, and custom input
        String combined = "";

        combined += group1;
        combined += group2;
        combined += custom;
        return combined;
    }

    /**
     * Returns the label of the checked child, or "" when nothing is checked, because -1 matches no
     * child id. Every child must be a RadioButton or the cast throws.
     */
    private String getRadioText(RadioGroup radioGroup) {
        int checkedId = radioGroup.getCheckedRadioButtonId();

        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            if (radioButton.getId() == checkedId) {
                return radioButton.getText().toString();
            }
        }


        return "";
    }

    @Override
    public void onClick(View v) {
        // The four ids are distinct, so at most one branch runs per click. The write button goes
        // through the quota check rather than straight to startWrite.
        if (v.getId() == R.id.radiobutton_Mail) {
            doVipLogic(MailActivity.this);
        }
        if (v.getId() == R.id.clear_Mail) {
            // One listener serves both buttons, and only the positive button empties the subject
            // and resets its counter.
            DialogInterface.OnClickListener dialogOnclicListener = (dialogInterface, i) -> {
                if (i == DialogInterface.BUTTON_POSITIVE) {
                    editText_Mail.setText("");
                    text_Mail.setText("0/" + 2500);
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(MailActivity.this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), dialogOnclicListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), dialogOnclicListener);
            AlertDialog dialog = builder.create();
            dialog.show();
            // Window attributes are changed after show(), and getWindow() can return null, hence
            // the guard. The dialog is centred and stretched to the full display width.
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialogWindow.getAttributes());
                lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0f);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
            }

        }
        if (v.getId() == R.id.iv_back_Mail) {
            finish();
        }
        if (v.getId() == R.id.tv_intro_Mail) {
            Intent intent = new Intent(MailActivity.this, ComplaintsFeedbackActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Written by startWrite and read by doInBackground during the request started in setMail.
     */
    private String textedtitext;
    private String textlanguageName;

    /**
     * Checks run in a fixed order: login, non-empty subject, a language from either source, then a
     * non-empty custom name whenever the custom row is visible. For example, with the custom
     * button checked and its field empty, group2Text is the button's label, so the language check
     * passes and the third check rejects the request.
     */
    public void startWrite() {
        String group1Text = getRadioText(group_Mail_style1);
        // Get text from the checked RadioButton in group2
        String group2Text = getRadioText(group_Mail_style2);
        String customInput = edittext_Mail_style_custom.getText().toString().trim();

        // The custom row is visible only while button_Mail_style_custom is checked in group2.
        View visibilityOfView = linear_Mail_style_custom;

        String editText = editText_Mail.getText().toString().trim();
        String token = sps.getPreferenceValue("tokenid", "");
        String phone = sps.getPreferenceValue("userPhone", "");

        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(phone)) { //点击按钮先判断是否登录
            startActivity(new Intent(this, LoginMainActivity.class));
            return;
        }
        if (TextUtils.isEmpty(editText)) {
            Toast.makeText(this, "请输入邮件主题", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(combineSelectedGenre(group1Text, group2Text, customInput))) {
            Toast.makeText(this, "请选择语言", Toast.LENGTH_SHORT).show();
            return;
        }
        // Needed because the combined check alone accepts the custom button's label with no typed
        // name.
        if (visibilityOfView.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(customInput)) {
                Toast.makeText(this, "自定义语言不可为空", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Combine texts from selected RadioButtons in each group
        textedtitext = editText;
        textlanguageName = combineSelectedGenre(group1Text, group2Text, customInput);

        setMail();
    }

    /**
     * Without a token or phone, the user is sent to login. When ZZApplication.isShowAd is false,
     * or vipState is "1", writing starts directly. Otherwise the free-use count stored for this
     * phone under key "0" decides the outcome, and context is used for the helper and dialog.
     */
    public void doVipLogic(Context context) {

        String token = sps.getPreferenceValue("tokenid", "");
        String phone = sps.getPreferenceValue("userPhone", "");

        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(phone)) { //点击按钮先判断是否登录
            startActivity(new Intent(this, LoginMainActivity.class));
            return;
        }

        if (ZZApplication.isShowAd) {
            String vipState = sps.getPreferenceValue("vipState", "");
            // An empty vipState counts as "0", so only the exact string "1" is treated as a
            // member.
            String vipStateTemp = TextUtils.isEmpty(vipState) ? "0" : vipState;
            if (!"1".equals(vipStateTemp)) { //非会员
                DBHelper dbHelper = new DBHelper(context);
                boolean notExists = dbHelper.isExistsUserFreeCount(phone, "0");
                // When the existence check returns true, the stored count is read. Otherwise a new
                // row is inserted and writing starts.
                if (notExists) { //已存在当前数据
                    String allFreeCount = dbHelper.getAllFreeCount(phone, "0");
                    long currentValue = Long.parseLong(allFreeCount);
                    // Strict comparison: with aiFreeCount 5 and a stored 5, the count becomes 6
                    // and writing proceeds. With a stored 6, the member dialog is shown instead.
                    if (currentValue > ZZApplication.aiFreeCount) {
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        builder.setTitle("提示");
                        builder.setMessage("免费次数已用完，开通会员解锁功能");
                        // The dialog can only be left through one of its two buttons. "Cancel"
                        // does nothing beyond the default dismissal.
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
                        // The count is stored as a string, so it is parsed, incremented and
                        // written back. For example, "3" becomes "4" before startWrite runs.
                        long sum  = currentValue + 1;
                        String result = String.valueOf(sum);
                        dbHelper.updateFreeCount(phone, "0", result);
                        startWrite();
                    }
                } else {//不存在当前数据
                    dbHelper.insertFreeCount(phone, "0");
                    startWrite();
                }

            } else {
                startWrite();
            }
        } else {
            startWrite();
        }
    }


    public void setMail() {
        // The dialog stays open until onSuccess or onFailure dismisses it.
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setMail);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setMail://查询
                return action.openaiMail(textedtitext, textlanguageName);
            default:
                return null;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Closes any progress dialog from DialogMaker as well as this activity's own showDialog.
        DialogMaker.dismissProgressDialog();
        // A null result closes showDialog and returns here.
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setMail://查询
                try {
                    // Guarded separately so a failed dismiss cannot stop the response from being
                    // handled.
                    if (null != showDialog) {
                        showDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {

                    // The response must be a JSON string with an integer "code". A cast or parse
                    // failure lands in the catch below, which only prints the trace, so the user
                    // sees no message.
                    String string = (String) result;
                    JSONObject json = new JSONObject(string);

                    int code = json.getInt("code");
                    // 200 passes "data" on as the "result" extra. 356, 358 and 359 show "message"
                    // in a dialog, and any other code shows it as a toast.
                    if (code == 200) {
                        Intent intent = new Intent(this, CreateResultActivity.class);
                        intent.putExtra("result", json.getString("data"));
                        startActivity(intent);
                    } else if (code == 356 || code == 358 ||
                            code == 359) {
                        String msg = json.getString("message");
                        CommonUtil.showMessageDialog(msg, this);
                        return;
                    } else {
                        String msg = json.getString("message");
                        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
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
