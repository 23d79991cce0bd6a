/*
 * Collects a keyword prompt of up to 1000 characters, a content choice, a media type, a style and
 * a target word count. It sends them as one AI writing request and opens the result screen on
 * success. A tap on the write button goes to doVipLogic, which checks login and, when ads are on
 * for non-VIP users, a per-user free-use counter in a local database, then calls startWrite.
 * startWrite validates the form, resolves custom choices to their typed text, stores the five
 * values in fields and calls setQuestionAns, which shows a progress dialog and issues the request.
 * doInBackground reads those fields to make the call, and onSuccess or onFailure close the dialog
 * and handle the reply.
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

public class QuestionAnsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Preference store read for the login token, user phone and VIP state. It is created in
     * onCreate before initData so every listener can use it.
     */
    private SharedPreferencesSettings sps;
    private LinearLayout iv_back_question_ans;
    private TextView tv_intro_question_ans;
    private EditText editText_question_ans;//关键词
    private TextView clear_question_ans;//清除
    private TextView text_question_ans;//?/1000
    private RadioButton radiobutton_question_ans;//开始写作

    private RadioGroup group_content;//想要内容
    private RadioGroup group_type;//媒体类型
    private RadioGroup group_type_two;
    private RadioGroup group_style_two;
    private RadioGroup group_style;//风格

    private RadioButton rb_content_1;
    private RadioButton rb_content_2;
    private RadioButton rb_content_3;
    private RadioButton rb_content_custom;//自定义

    private RadioButton rb_type_1;
    private RadioButton rb_type_2;
    private RadioButton rb_type_3;
    private RadioButton rb_type_4;
    private RadioButton rb_type_two_1;
    private RadioButton rb_type_custom;//自定义

    private RadioButton rb_style_1;
    private RadioButton rb_style_3;
    private RadioButton rb_style_4;
    private RadioButton rb_style_two_3;
    private RadioButton rb_style_two_1;
    private RadioButton rb_style_two_2;
    private RadioButton rb_style_custom;//自定义
    private LinearLayout linear_custom_style;
    private EditText edittext_custom_style;
    private TextView text_custom_style;
    private LinearLayout linear_custom_type;
    private EditText edittext_custom_type;
    private TextView text_custom_type;
    private LinearLayout linear_custom_content;
    private EditText edittext_custom_content;
    private TextView text_custom_content;

    private EditText editText_question_ans_long;//字数

    /**
     * The checked button of each choice, or null until the user first picks one; startWrite treats
     * null as not chosen. For type and style the button can come from either of two groups.
     */
    private RadioButton selectType = null;
    private RadioButton selectContent = null;
    private RadioButton selectStyle = null;

    /**
     * Request inputs copied by startWrite just before setQuestionAns. doInBackground reads them to
     * build the call, so they must be set before the request is issued.
     */
    private String textstyleName;
    private String textcontentName;
    private String texttypeName;
    private String textedtitext;
    private String texttextLong;

    /**
     * Progress dialog created by setQuestionAns; onSuccess and onFailure dismiss it, checking for
     * null first.
     */
    private ShowDialog showDialog;

    /**
     * Binds every view, installs the keyboard and status-bar helpers and registers this screen
     * with the application. It then calls initData, which needs all the view fields assigned
     * first.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_question_ans);
        ZZApplication.getInstance().addActivity(this);
        SoftHideKeyBoardUtil.assistActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);

        iv_back_question_ans = (LinearLayout) findViewById(R.id.iv_back_question_ans);
        tv_intro_question_ans = (TextView) findViewById(R.id.tv_intro_question_ans);
        editText_question_ans = (EditText) findViewById(R.id.editText_question_ans);
        clear_question_ans = (TextView) findViewById(R.id.clear_question_ans);
        text_question_ans = (TextView) findViewById(R.id.text_question_ans);
        radiobutton_question_ans = (RadioButton) findViewById(R.id.radiobutton_question_ans);

        group_content = (RadioGroup) findViewById(R.id.group_content);
        rb_content_1 = (RadioButton) findViewById(R.id.rb_content_1);
        rb_content_2 = (RadioButton) findViewById(R.id.rb_content_2);
        rb_content_3 = (RadioButton) findViewById(R.id.rb_content_3);
        rb_content_custom = (RadioButton) findViewById(R.id.rb_content_custom);
        linear_custom_content = (LinearLayout) findViewById(R.id.linear_custom_content);
        edittext_custom_content = (EditText) findViewById(R.id.edittext_custom_content);
        text_custom_content = (TextView) findViewById(R.id.text_custom_content);

        group_type = (RadioGroup) findViewById(R.id.group_type);
        group_type_two = (RadioGroup) findViewById(R.id.group_type_two);
        rb_type_1 = (RadioButton) findViewById(R.id.rb_type_1);
        rb_type_2 = (RadioButton) findViewById(R.id.rb_type_2);
        rb_type_3 = (RadioButton) findViewById(R.id.rb_type_3);
        rb_type_4 = (RadioButton) findViewById(R.id.rb_type_4);
        rb_type_two_1 = (RadioButton) findViewById(R.id.rb_type_two_1);
        rb_type_custom = (RadioButton) findViewById(R.id.rb_type_custom);
        linear_custom_type = (LinearLayout) findViewById(R.id.linear_custom_type);
        edittext_custom_type = (EditText) findViewById(R.id.edittext_custom_type);
        text_custom_type = (TextView) findViewById(R.id.text_custom_type);

        group_style = (RadioGroup) findViewById(R.id.group_style);
        group_style_two = (RadioGroup) findViewById(R.id.group_style_two);
        rb_style_1 = (RadioButton) findViewById(R.id.rb_style_1);
        rb_style_3 = (RadioButton) findViewById(R.id.rb_style_3);
        rb_style_4 = (RadioButton) findViewById(R.id.rb_style_4);
        rb_style_two_3 = (RadioButton) findViewById(R.id.rb_style_two_3);
        rb_style_two_1 = (RadioButton) findViewById(R.id.rb_style_two_1);
        rb_style_two_2 = (RadioButton) findViewById(R.id.rb_style_two_2);
        rb_style_custom = (RadioButton) findViewById(R.id.rb_style_custom);
        linear_custom_style = (LinearLayout) findViewById(R.id.linear_custom_style);
        edittext_custom_style = (EditText) findViewById(R.id.edittext_custom_style);
        text_custom_style = (TextView) findViewById(R.id.text_custom_style);

        editText_question_ans_long = (EditText) findViewById(R.id.editText_question_ans_long);

        initData();
    }

    /**
     * Wires the click handlers and the listeners that keep the form consistent: length caps on the
     * text fields, one selection across each split pair of groups, and showing or hiding each
     * custom input.
     */
    protected void initData() {
        iv_back_question_ans.setOnClickListener(this);
        clear_question_ans.setOnClickListener(this);
        radiobutton_question_ans.setOnClickListener(this);
        tv_intro_question_ans.setOnClickListener(this);

        editText_question_ans.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the trimmed text, so leading and trailing spaces are not counted toward
                // the 1000 limit.
                String str = s.toString().trim();
                text_question_ans.setText(str.length() + "/1000");
                if (str.length() > 1000) {
                    Toast.makeText(QuestionAnsActivity.this, getString(R.string.font_counts_over_composition), Toast.LENGTH_SHORT).show();
                    // Truncating calls setText, which fires this watcher again; the second pass
                    // sees exactly 1000 characters, passes the check and stops. Example: pasting
                    // 1005 characters keeps the first 1000 of the trimmed text with the cursor at
                    // position 1000.
                    editText_question_ans.setText(str.substring(0, 1000));
                    Selection.setSelection(editText_question_ans.getText(), 1000);
                }
            }
        });

        editText_question_ans_long.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString().trim();
                try {
                    // Empty or non-numeric text throws NumberFormatException, which is ignored, so
                    // the field can stay blank; startWrite rejects a blank count later.
                    int idd = Integer.parseInt(str);
                    // Values above 2000 are replaced by "2000" and the cursor is put after its
                    // fourth character, the end. Example: typing 2500 leaves 2000. Values at or
                    // below 2000 stay as typed.
                    if (idd > 2000) {
                        editText_question_ans_long.setText("2000");
                        Selection.setSelection(editText_question_ans_long.getText(), 4);
                    }
                } catch (NumberFormatException e) {

                }
            }
        });

        group_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is -1 when the group is cleared; selectContent then keeps its last
                // value.
                if (checkedId != -1) {
                    group_content.check(checkedId);
                    selectContent = (RadioButton) findViewById(checkedId);
                }

                // Any pick other than the custom button hides the custom panel and empties its
                // text, so an old custom value is not left behind.
                if (checkedId == R.id.rb_content_custom) {
                    linear_custom_content.setVisibility(View.VISIBLE);
                } else {
                    linear_custom_content.setVisibility(View.GONE);
                    edittext_custom_content.getText().clear();
                }
            }
        });
        group_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Type choices span two groups, so a pick here clears group_type_two. That clear
                // reaches the other listener with -1, which hides and empties the custom type
                // input, because the custom button is only in group_type_two.
                if (checkedId != -1) {
                    group_type_two.clearCheck();
                    group_type.check(checkedId);
                    selectType = (RadioButton) findViewById(checkedId);
                }
            }
        });

        group_type_two.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Mirror of group_type's listener: a pick here clears group_type, whose listener
                // ignores the resulting -1.
                if (checkedId != -1) {
                    group_type.clearCheck();
                    group_type_two.check(checkedId);
                    selectType = (RadioButton) findViewById(checkedId);
                }

                // Also runs for -1 from clearCheck, so moving to a group_type button hides and
                // clears the custom type input.
                if (checkedId == R.id.rb_type_custom) {
                    linear_custom_type.setVisibility(View.VISIBLE);
                } else {
                    linear_custom_type.setVisibility(View.GONE);
                    edittext_custom_type.getText().clear();
                }
            }
        });
        group_style.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Style choices also span two groups: a pick here clears group_style_two, whose
                // listener then hides and empties the custom style input.
                if (checkedId != -1) {
                    group_style_two.clearCheck();
                    group_style.check(checkedId);
                    selectStyle = (RadioButton) findViewById(checkedId);
                }
            }
        });
        group_style_two.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A pick here clears group_style, whose listener skips the resulting -1, so
                // selectStyle keeps this button.
                if (checkedId != -1) {
                    group_style.clearCheck();
                    group_style_two.check(checkedId);
                    selectStyle = (RadioButton) findViewById(checkedId);
                }

                // Also runs for -1, so a pick in group_style hides and clears the custom style
                // input.
                if (checkedId == R.id.rb_style_custom) {
                    linear_custom_style.setVisibility(View.VISIBLE);
                } else {
                    linear_custom_style.setVisibility(View.GONE);
                    edittext_custom_style.getText().clear();
                }
            }
        });

        edittext_custom_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString().trim();
                // Same cap pattern as the keyword field with a limit of 20: the counter shows the
                // trimmed length, and truncation re-enters the watcher once with exactly 20
                // characters.
                text_custom_content.setText(str.length() + "/20");
                if (str.length() > 20) {
                    Toast.makeText(QuestionAnsActivity.this, getString(R.string.font_counts_over_20), Toast.LENGTH_SHORT).show();
                    edittext_custom_content.setText(str.substring(0, 20));
                    Selection.setSelection(edittext_custom_content.getText(), 20);
                }
            }
        });

        edittext_custom_type.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same 20-character cap for the custom type text.
                String str = s.toString().trim();
                text_custom_type.setText(str.length() + "/20");
                if (str.length() > 20) {
                    Toast.makeText(QuestionAnsActivity.this, getString(R.string.font_counts_over_20), Toast.LENGTH_SHORT).show();
                    edittext_custom_type.setText(str.substring(0, 20));
                    Selection.setSelection(edittext_custom_type.getText(), 20);
                }
            }
        });
        edittext_custom_style.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same 20-character cap for the custom style text.
                String str = s.toString().trim();
                text_custom_style.setText(str.length() + "/20");
                if (str.length() > 20) {
                    Toast.makeText(QuestionAnsActivity.this, getString(R.string.font_counts_over_20), Toast.LENGTH_SHORT).show();
                    edittext_custom_style.setText(str.substring(0, 20));
                    Selection.setSelection(edittext_custom_style.getText(), 20);
                }
            }
        });

    }

    /**
     * Each view id is tested in its own if, so a click runs only the branch matching its id. The
     * write button goes through doVipLogic rather than straight to startWrite so the login and
     * free-use checks run first.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.radiobutton_question_ans) {
            doVipLogic(this);
        }

        if (v.getId() == R.id.clear_question_ans) {
            // One listener serves both buttons; only the positive button clears the keyword and
            // resets the counter to 0/1000.
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        editText_question_ans.setText("");
                        text_question_ans.setText("0/1000");
                    }
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear))
                    .setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), listener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), listener);
            AlertDialog dialog = builder.create();
            dialog.show();
            // 设置dialog中window的属性
            Window window = dialog.getWindow();
            if (null != window) {
                // 设置显示的位置属性（居中）
                window.setGravity(Gravity.CENTER);
                // 设置window的属性等于dialog的属性，主要是为了后面设置width和height做准备的
                WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
                // Copies the current attributes so only the size changes. The width is the full
                // screen width in pixels, for example 1080 on a 1080-pixel-wide screen, and the
                // height fits the content.
                attributes.copyFrom(window.getAttributes());
                // 设置dialog的宽为屏幕宽度，高是默认
                attributes.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0f);
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(attributes);
            }
        }

        if (v.getId() == R.id.iv_back_question_ans) {
            finish();
        }

        if (v.getId() == R.id.tv_intro_question_ans) {
            // The intro text opens the complaints and feedback screen.
            Intent intent = new Intent(this, ComplaintsFeedbackActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Validates in a fixed order and stops at the first problem with a toast: login, keyword,
     * content, type, style, each custom text whose custom button is selected, then word count. A
     * missing token or phone opens the login screen instead.
     */
    public void startWrite() {
        String edittext = editText_question_ans.getText().toString().trim();
        String edittextLong = editText_question_ans_long.getText().toString().trim();
        String token = sps.getPreferenceValue("tokenid", "");
        String userNumber = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userNumber)) {
            Intent intent = new Intent(this, LoginMainActivity.class);
            startActivity(intent);
            return;
        }

        if (TextUtils.isEmpty(edittext)) {
            Toast.makeText(this, "请输入关键词", Toast.LENGTH_SHORT).show();
            return;
        }
        if (selectContent == null) {
            Toast.makeText(this, "请选择想要内容", Toast.LENGTH_SHORT).show();
            return;
        }
        if (selectType == null) {
            Toast.makeText(this, "请选择媒体类型", Toast.LENGTH_SHORT).show();
            return;
        }
        if (selectStyle == null) {
            Toast.makeText(this, "请选择风格", Toast.LENGTH_SHORT).show();
            return;
        }
        // A custom choice is recognised by a button label equal to the custom label string, not by
        // its id, so the label in the layout must match this string exactly.
        if (selectContent.getText().toString().equals("自定义")) {
            if (TextUtils.isEmpty(edittext_custom_content.getText().toString().trim())) {
                Toast.makeText(this, "请输入自定义内容", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (selectType.getText().toString().equals("自定义")) {
            if (TextUtils.isEmpty(edittext_custom_type.getText().toString().trim())) {
                Toast.makeText(this, "请输入自定义媒体类型", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (selectStyle.getText().toString().equals("自定义")) {
            if (TextUtils.isEmpty(edittext_custom_style.getText().toString().trim())) {
                Toast.makeText(this, "请输入自定义风格", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Only checks that the word count is not blank; the 2000 upper bound comes from the
        // field's watcher.
        if (TextUtils.isEmpty(edittextLong)) {
            Toast.makeText(this, "请输入字数", Toast.LENGTH_SHORT).show();
            return;
        }
        // Resolves each choice to the text sent: the button label, or the trimmed custom input
        // when the custom button is selected.
        String contentName = selectContent.getText().toString();
        if (contentName.equals("自定义")) {
            contentName = edittext_custom_content.getText().toString().trim();
        }

        String typeName = selectType.getText().toString();
        if (typeName.equals("自定义")) {
            typeName = edittext_custom_type.getText().toString().trim();
        }
        String styleName = selectStyle.getText().toString();
        if (styleName.equals("自定义")) {
            styleName = edittext_custom_style.getText().toString().trim();
        }
        // Stored in fields because doInBackground gets no form values as parameters, only a
        // request code and id.
        textedtitext = edittext;
        textcontentName = contentName;
        texttypeName = typeName;
        textstyleName = styleName;
        texttextLong = edittextLong;
        setQuestionAns();
    }

    /**
     * Gate before writing. A user who is not logged in is sent to login. When
     * ZZApplication.isShowAd is set and the stored vipState is not "1" (blank counts as "0"), a
     * local counter keyed by phone and "0" limits free uses.
     */
    public void doVipLogic(Context context) {
        String token = sps.getPreferenceValue("tokenid", "");
        String userNumber = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userNumber)) {
            Intent intent = new Intent(this, LoginMainActivity.class);
            startActivity(intent);
            return;
        }
        if (ZZApplication.isShowAd) {
            String payState = sps.getPreferenceValue("vipState", "");
            payState = TextUtils.isEmpty(payState) ? "0" : payState;
            //  0正常   1VIP
            if (!"1".equals(payState)) {
                // When no counter row exists yet, one is inserted and that first use goes straight
                // to startWrite.
                DBHelper dbHelper = new DBHelper(context);
                boolean existFree = dbHelper.isExistsUserFreeCount(userNumber, "0");
                if (existFree) {
                    String aiCount = dbHelper.getAllFreeCount(userNumber, "0");

                    // Uses strictly greater than: with aiFreeCount of 3, a stored count of 3 still
                    // passes and is raised to 4, and the next tap, reading 4, shows the upgrade
                    // dialog.
                    if (Long.parseLong(aiCount) > ZZApplication.aiFreeCount) {
                        // Non-cancelable dialog whose positive button opens the VIP payment
                        // screen; the negative button only closes it.
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        builder.setTitle("提示");
                        builder.setMessage("免费次数已用完，开通会员解锁功能");
                        builder.setCancelable(false);
                        builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(context, VipPayActivity.class);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.show();
                    } else {
                        // Stores the count plus one as a string, then continues to startWrite.
                        dbHelper.updateFreeCount(userNumber, "0", (Long.parseLong(aiCount) + 1) + "");
                        startWrite();
                    }
                } else {
                    dbHelper.insertFreeCount(userNumber, "0");
                    startWrite();
                }
            } else {
                startWrite();
            }
        } else {
            startWrite();
        }
    }


    /**
     * Shows the progress dialog, then issues the request by code; the dialog stays up until
     * onSuccess or onFailure closes it.
     */
    public void setQuestionAns() {
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setQuestionAns);
    }

    /**
     * 业务请求（要求返回在异步线程中）
     */
    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Only the question-answer code makes a call; any other code returns null. The argument
        // order is keyword, type, style, content, word count, which differs from the field order
        // above.
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setQuestionAns:
                return action.openaiQuestionAns(textedtitext, texttypeName, textstyleName, textcontentName, texttextLong);
        }

        return null;
    }

    /**
     * 业务请求成功回调（UI线程中）
     */
    @Override
    public void onSuccess(int requestCode, Object result) {
        // Closes any progress dialog opened through DialogMaker as well as this screen's own
        // showDialog.
        DialogMaker.dismissProgressDialog();
        // A null result closes showDialog and returns here.
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setQuestionAns:
                try {
                    if (showDialog != null) {
                        showDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    String rest = (String) result;
                    // The result is read as a JSON string. Code 200 passes its data string to
                    // CreateResultActivity, codes 356, 358 and 359 show the message in a dialog,
                    // and any other code shows it in a toast. A cast or parse error, or a missing
                    // key, is caught and only logged.
                    JSONObject new_result = new JSONObject(rest);
                    int code = new_result.getInt("code");
                    if (code == 200) {
                        Intent intent = new Intent(this, CreateResultActivity.class);
                        intent.putExtra("result", new_result.getString("data"));
                        startActivity(intent);
                    } else if (code == 356 || code == 358 || code == 359) {
                        CommonUtil.showMessageDialog(new_result.getString("message"), this);
                    } else {
                        Toast.makeText(this, new_result.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 业务请求失败回调（UI线程中）
     */
    @Override
    public void onFailure(int requestCode, int statusCode, Object result) {
        // Only closes the progress dialog; no message is shown for a failed request.
        try {
            if (showDialog != null) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
