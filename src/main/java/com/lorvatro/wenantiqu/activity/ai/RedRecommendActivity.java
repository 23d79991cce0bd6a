/*
 * Builds a request to generate text from a topic, a target length, one content type and one style,
 * then sends it and opens the result. The topic (up to 1000 characters), the length (capped at
 * 2000) and optional custom type and style text (up to 20 characters each) are limited by text
 * watchers as the user types. Each of type and style is picked from two radio groups that behave
 * as one group. The generate button runs doVipLogic, which checks login and a free-use counter,
 * then calls startWrite. startWrite validates the input, copies it into fields and calls
 * setRedRecommend, whose request is answered through doInBackground and onSuccess or onFailure.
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
import com.lorvatro.wenantiqu.util.http.download.http.HttpException;
import com.lorvatro.wenantiqu.widgets.DialogMaker;
import com.lorvatro.wenantiqu.widgets.ShowDialog;

import org.json.JSONObject;

public class RedRecommendActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code passed to request() and matched in doInBackground and onSuccess, so the three
     * places must use the same constant.
     */
    private static final int OPENAI_RED_RECOMMEND = 297;
    private LinearLayout iv_back_red_recommend;
    private TextView tv_intro_red_recommend;
    private EditText editText_red_recommend;
    private TextView clear_red_recommend;
    private TextView text_red_recommend;
    private RadioButton radiobutton_red_recommend;
    private EditText editText_red_recommend_long;
    private RadioGroup group_content;
    private RadioGroup group_content_two;
    private RadioButton rb_content_1;
    private RadioButton rb_content_2;
    private RadioButton rb_content_3;
    private RadioButton rb_content_4;
    private RadioButton rb_content_two_1;
    private RadioButton rb_content_two_2;
    private RadioButton rb_content_custom;
    private LinearLayout linear_custom_content;
    private EditText edittext_custom_content;
    private TextView text_custom_content;
    private RadioGroup group_style;
    private RadioGroup group_style_two;
    private RadioButton rb_style_1;
    private RadioButton rb_style_2;
    private RadioButton rb_style_3;
    private RadioButton rb_style_4;
    private RadioButton rb_style_two_1;
    private RadioButton rb_style_two_2;
    private RadioButton rb_style_two_3;
    private RadioButton rb_style_custom;
    private LinearLayout linear_custom_style;
    private EditText edittext_custom_style;
    private TextView text_custom_style;
    /**
     * Remembers the checked content-type button across both type groups. It stays null until the
     * first check, and startWrite refuses to send while it is null.
     */
    private RadioButton selectType = null;
    /**
     * Same role as selectType, but for the two style groups.
     */
    private RadioButton selectStyle = null;
    /**
     * Progress dialog shown while a request runs. It is replaced on every setRedRecommend call and
     * dismissed in onSuccess or onFailure.
     */
    private ShowDialog showDialog;
    /**
     * These four fields hold a snapshot of the validated input. startWrite must fill them before
     * setRedRecommend, because doInBackground reads them when the request runs rather than reading
     * the views.
     */
    private String textedtitext;
    private String texttypeName;
    private String textstyleName;
    private String texttextLong;
    /**
     * Source of the stored login token, phone number and VIP state read by doVipLogic and
     * startWrite.
     */
    private SharedPreferencesSettings sps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_red_recommend);
        ZZApplication.getInstance().addActivity(this);
        // Adjusts the layout when the soft keyboard opens, so the lower input fields stay
        // reachable.
        SoftHideKeyBoardUtil.assistActivity(this);
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_red_recommend = (LinearLayout) findViewById(R.id.iv_back_red_recommend);
        tv_intro_red_recommend = (TextView) findViewById(R.id.tv_intro_red_recommend);
        editText_red_recommend = (EditText) findViewById(R.id.editText_red_recommend);
        clear_red_recommend = (TextView) findViewById(R.id.clear_red_recommend);
        text_red_recommend = (TextView) findViewById(R.id.text_red_recommend);
        radiobutton_red_recommend = (RadioButton) findViewById(R.id.radiobutton_red_recommend);
        group_content = (RadioGroup) findViewById(R.id.group_content);
        group_content_two = (RadioGroup) findViewById(R.id.group_content_two);
        rb_content_1 = (RadioButton) findViewById(R.id.rb_content_1);
        rb_content_2 = (RadioButton) findViewById(R.id.rb_content_2);
        rb_content_3 = (RadioButton) findViewById(R.id.rb_content_3);
        rb_content_4 = (RadioButton) findViewById(R.id.rb_content_4);
        rb_content_two_1 = (RadioButton) findViewById(R.id.rb_content_two_1);
        rb_content_two_2 = (RadioButton) findViewById(R.id.rb_content_two_2);
        rb_content_custom = (RadioButton) findViewById(R.id.rb_content_custom);
        linear_custom_content = (LinearLayout) findViewById(R.id.linear_custom_content);
        edittext_custom_content = (EditText) findViewById(R.id.edittext_custom_content);
        text_custom_content = (TextView) findViewById(R.id.text_custom_content);
        group_style = (RadioGroup) findViewById(R.id.group_style);
        group_style_two = (RadioGroup) findViewById(R.id.group_style_two);
        rb_style_1 = (RadioButton) findViewById(R.id.rb_style_1);
        rb_style_2 = (RadioButton) findViewById(R.id.rb_style_2);
        rb_style_3 = (RadioButton) findViewById(R.id.rb_style_3);
        rb_style_4 = (RadioButton) findViewById(R.id.rb_style_4);
        rb_style_two_1 = (RadioButton) findViewById(R.id.rb_style_two_1);
        rb_style_two_2 = (RadioButton) findViewById(R.id.rb_style_two_2);
        rb_style_two_3 = (RadioButton) findViewById(R.id.rb_style_two_3);
        rb_style_custom = (RadioButton) findViewById(R.id.rb_style_custom);
        linear_custom_style = (LinearLayout) findViewById(R.id.linear_custom_style);
        edittext_custom_style = (EditText) findViewById(R.id.edittext_custom_style);
        text_custom_style = (TextView) findViewById(R.id.text_custom_style);
        editText_red_recommend_long = (EditText) findViewById(R.id.editText_red_recommend_long);
        // Runs last because every listener it attaches uses the views looked up above; calling it
        // earlier would hit null fields.
        initData();
    }

    protected void initData() {
        iv_back_red_recommend.setOnClickListener(this);
        clear_red_recommend.setOnClickListener(this);
        radiobutton_red_recommend.setOnClickListener(this);
        tv_intro_red_recommend.setOnClickListener(this);
        // Keeps the topic at most 1000 characters and updates the counter below it.
        editText_red_recommend.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString().trim();
                // The count uses trimmed text, so leading and trailing spaces are not counted.
                text_red_recommend.setText(content.length() + "/1000");
                // Writing the cut text back fires this watcher again. The second pass sees at most
                // 1000 characters, so it stops there. Example: pasting text that trims to 1005
                // characters shows the toast, keeps the first 1000 and puts the cursor at position
                // 1000. Because the trimmed string is written back, surrounding whitespace is also
                // removed.
                if (content.length() > 1000) {
                    Toast.makeText(RedRecommendActivity.this, getString(R.string.font_counts_over_composition), Toast.LENGTH_SHORT).show();
                    editText_red_recommend.setText(content.substring(0, 1000));
                    Selection.setSelection(editText_red_recommend.getText(), 1000);
                }
            }
        });
        // Caps the requested length at 2000 without changing anything the user types below that.
        editText_red_recommend_long.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString().trim();
                try {
                    // Empty or non-numeric text, and numbers too large for an int, throw
                    // NumberFormatException. That is swallowed below, so such text stays in the
                    // field unchanged.
                    int paragraphCounts = Integer.parseInt(content);
                    if (paragraphCounts > 2000) {
                        editText_red_recommend_long.setText("2000");
                        // Position 4 is the length of "2000", so the cursor lands after the last
                        // digit.
                        Selection.setSelection(editText_red_recommend_long.getText(), 4);
                    }
                } catch (NumberFormatException e) {

                }
            }
        });
        // group_content and group_content_two together act as one choice. Checking a button in one
        // clears the other, and selectType follows the latest check.
        group_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // clearCheck on this group, called from the partner listener, arrives here with
                // -1. Skipping -1 stops the two listeners from clearing each other in a loop and
                // keeps selectType from being overwritten.
                if (checkedId != -1) {
                    group_content_two.clearCheck();
                    group_content.check(checkedId);
                    selectType = (RadioButton) findViewById(checkedId);
                }
            }
        });
        group_content_two.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1) {
                    group_content.clearCheck();
                    group_content_two.check(checkedId);
                    selectType = (RadioButton) findViewById(checkedId);
                }
                // The custom type button lives in the second group. Any other outcome, including
                // the -1 caused by picking a button in group_content, hides the custom box and
                // empties it. Clearing the text also resets its counter to 0/20 through its
                // watcher.
                if (checkedId == R.id.rb_content_custom) {
                    linear_custom_content.setVisibility(View.VISIBLE);
                } else {
                    linear_custom_content.setVisibility(View.GONE);
                    edittext_custom_content.getText().clear();
                }
            }
        });
        // Style counterpart of the content pair above, with selectStyle tracking the checked
        // button.
        group_style.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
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
                if (checkedId != -1) {
                    group_style.clearCheck();
                    group_style_two.check(checkedId);
                    selectStyle = (RadioButton) findViewById(checkedId);
                }
                // Hides and clears the custom style box whenever the custom style button is not
                // the checked one, including when group_style takes the selection.
                if (checkedId == R.id.rb_style_custom) {
                    linear_custom_style.setVisibility(View.VISIBLE);
                } else {
                    linear_custom_style.setVisibility(View.GONE);
                    edittext_custom_style.getText().clear();
                }
            }
        });
        // Limits custom type text to 20 trimmed characters. setText re-runs this watcher once with
        // the shortened text, as with the topic field.
        edittext_custom_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString().trim();
                text_custom_content.setText(content.length() + "/20");
                if (content.length() > 20) {
                    Toast.makeText(RedRecommendActivity.this, getString(R.string.font_counts_over_20), Toast.LENGTH_SHORT).show();
                    edittext_custom_content.setText(content.substring(0, 20));
                    Selection.setSelection(edittext_custom_content.getText(), 20);
                }
            }
        });
        // Same 20-character limit and counter, for the custom style text.
        edittext_custom_style.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString().trim();
                text_custom_style.setText(content.length() + "/20");
                if (content.length() > 20) {
                    Toast.makeText(RedRecommendActivity.this, getString(R.string.font_counts_over_20), Toast.LENGTH_SHORT).show();
                    edittext_custom_style.setText(content.substring(0, 20));
                    Selection.setSelection(edittext_custom_style.getText(), 20);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The id checks are separate ifs, but each view has one id, so at most one branch runs per
        // click.
        if (view.getId() == R.id.radiobutton_red_recommend) {
            // Generation goes through the login and free-use checks in doVipLogic, not straight to
            // startWrite.
            doVipLogic(RedRecommendActivity.this);
        }
        if (view.getId() == R.id.clear_red_recommend) {
            // Only the positive button clears the topic; cancel and any other button leave it as
            // is.
            DialogInterface.OnClickListener dialogOnclicListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    switch (arg1) {
                        case DialogInterface.BUTTON_POSITIVE:
                            editText_red_recommend.setText("");
                            // Emptying the field also fires the topic watcher, which writes the
                            // same 0/1000.
                            text_red_recommend.setText("0/1000");
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            break;
                        default:
                            break;
                    }
                }

            };
            AlertDialog.Builder builder = new AlertDialog.Builder(RedRecommendActivity.this);
            builder.setMessage(getString(R.string.dialog_tips_clear))
                    .setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), dialogOnclicListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), dialogOnclicListener);
            AlertDialog alertdialog = builder.create();
            alertdialog.show();
            // The window is changed after show(). The width is the full screen width in pixels
            // (factor 1.0), the height wraps the content, and the dialog is centered.
            Window dialogWindow = alertdialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialogWindow.getAttributes());
                lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0F);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
            }
        }
        if (view.getId() == R.id.iv_back_red_recommend) {
            finish();
        }
        if (view.getId() == R.id.tv_intro_red_recommend) {
            Intent intent = new Intent(this, ComplaintsFeedbackActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Checks run in a fixed order: login, topic, length, type, style, then custom type and custom
     * style text. Only the first failing check is reported, as a toast.
     */
    public void startWrite() {
        String title = editText_red_recommend.getText().toString().trim();
        String longText = editText_red_recommend_long.getText().toString().trim();
        String userId = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        // A missing token or phone opens the login screen instead of validating anything.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userPhone)) {
            Intent intent = new Intent(RedRecommendActivity.this, LoginMainActivity.class);
            startActivity(intent);
        } else {
            if (!TextUtils.isEmpty(title)) {
                if (!TextUtils.isEmpty(longText)) {
                    if (selectType != null) {
                        if (selectStyle != null) {
                            String typeName = selectType.getText().toString();
                            // The custom choice is recognised by the button's label text, not its
                            // id. Changing that label in the layout would make the custom text be
                            // ignored, and the label itself would be sent as the type.
                            if (typeName.equals("自定义")) {
                                String typeNameCustom = edittext_custom_content.getText().toString().trim();
                                if (TextUtils.isEmpty(typeNameCustom)) {
                                    Toast.makeText(this, "请输入自定义类型", Toast.LENGTH_SHORT).show();
                                    return;
                                } else {
                                    typeName = typeNameCustom;
                                }
                            }
                            String styleName = selectStyle.getText().toString();
                            // Same label comparison for the custom style button.
                            if (styleName.equals("自定义")) {
                                String styleNameCustom = edittext_custom_style.getText().toString().trim();
                                if (TextUtils.isEmpty(styleNameCustom)) {
                                    Toast.makeText(this, "请输入自定义风格", Toast.LENGTH_SHORT).show();
                                    return;
                                } else {
                                    styleName = styleNameCustom;
                                }
                            }
                            //发起请求
                            textedtitext = title;
                            texttypeName = typeName;
                            textstyleName = styleName;
                            texttextLong = longText;
                            setRedRecommend();
                        } else {
                            Toast.makeText(this, "请选择风格", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "请选择想要类型", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "请输入字数", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "请输入想要的主题", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //vip付费逻辑
    public void doVipLogic(Context context) {
        String userId = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userPhone)) {
            Intent intent = new Intent(RedRecommendActivity.this, LoginMainActivity.class);
            startActivity(intent);
        } else {
            if (ZZApplication.isShowAd) {
                String vipState = sps.getPreferenceValue("vipState", "");
                if (TextUtils.isEmpty(vipState)) {
                    vipState = "0";
                }
                if (!"1".equals(vipState)) {
                    DBHelper dbHelper = new DBHelper(context);
                    // The first metered use only inserts a row, then proceeds without any
                    // comparison.
                    if (dbHelper.isExistsUserFreeCount(userPhone, "0")) {
                        String allCount = dbHelper.getAllFreeCount(userPhone, "0");
                        // The stored count must parse as a long. A use is refused only when the
                        // count is strictly greater than aiFreeCount. Example: with aiFreeCount 3,
                        // a stored 3 passes and becomes 4, and the next tap sees 4 > 3 and shows
                        // the dialog.
                        if (Long.parseLong(allCount) > ZZApplication.aiFreeCount) {
                            //弹窗充值
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            //设置弹框标题
                            builder.setTitle("提示");
                            //设置弹框信息
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            //是否可以取消本次操作
                            builder.setCancelable(false);
                            //弹框按钮
                            builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(context, VipPayActivity.class);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                            // Cancel only closes the dialog, and the count is not changed.
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            builder.show();
                        } else {
                            long freeCount = Long.parseLong(allCount);
                            freeCount = freeCount + 1;
                            // The count is raised before startWrite validates anything, so the use
                            // is recorded even if startWrite then stops at an empty field.
                            dbHelper.updateFreeCount(userPhone, "0", String.valueOf(freeCount));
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
        }
    }

    /**
     * Shows the progress dialog before request(), so onSuccess and onFailure always have a dialog
     * to dismiss for this request.
     */
    public void setRedRecommend() {
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        request(OPENAI_RED_RECOMMEND);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case OPENAI_RED_RECOMMEND:
                return action.openaiRedRecommend(textedtitext, texttypeName, textstyleName, texttextLong);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // A null result means there is nothing to parse, so only the dialog is closed.
        DialogMaker.dismissProgressDialog();
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        switch (requestCode) {
            case OPENAI_RED_RECOMMEND:
                // Closing the dialog is wrapped separately, so a failure here still lets the
                // response be handled below.
                try {
                    if (showDialog != null) {
                        showDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The result must be a JSON string with an integer "code". With 200, "data" is
                    // passed to CreateResultActivity as the "result" extra. Codes 356, 358 and 359
                    // show "message" in a dialog, and other codes show it as a toast. A failed
                    // cast or missing key is printed and otherwise ignored.
                    String returnObj = (String) result;
                    JSONObject json = new JSONObject(returnObj);
                    int code = json.getInt("code");
                    if (code == 200) {
                        Intent intent = new Intent(RedRecommendActivity.this, CreateResultActivity.class);
                        intent.putExtra("result", json.getString("data"));
                        startActivity(intent);
                    } else if (code == 356 || code == 358 || code == 359) {
                        String message = json.getString("message");
                        CommonUtil.showMessageDialog(message, RedRecommendActivity.this);
                    } else {
                        Toast.makeText(RedRecommendActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        try {
            if (showDialog != null) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
