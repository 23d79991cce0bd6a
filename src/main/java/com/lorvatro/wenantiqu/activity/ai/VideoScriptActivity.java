/*
 * Collects a theme, a content type and a style from the user and sends them as one request that
 * returns a generated video script, which is then opened in CreateResultActivity. onCreate binds
 * the views and initData wires the listeners. The submit button runs doVipLogic, which checks
 * login, ad mode, VIP state and a local free-use counter before calling startWrite. startWrite
 * validates the inputs, copies them into three shared fields and calls setVideoScript, which
 * starts the request. doInBackground reads those fields, and onSuccess or onFailure closes the
 * progress dialog and handles the reply.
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

/**
 * Each selection is split across two RadioGroups per category. The listeners keep only one of each
 * pair checked, and the selected button is stored in selectContent or selectStyle.
 */
public class VideoScriptActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the login token, phone number and VIP state that doVipLogic and startWrite read.
     */
    private SharedPreferencesSettings sps;
    private LinearLayout iv_back_video_script;
    private TextView tv_intro_video_script;
    private EditText editText_video_script;
    private TextView clear_video_script;
    private TextView text_video_script;
    private RadioButton radiobutton_video_script;
    private RadioGroup group_content;
    private RadioGroup group_content_two;
    private RadioButton rb_content_custom;
    private LinearLayout linear_custom_content;
    private EditText edittext_custom_content;
    private TextView text_custom_content;
    private RadioGroup group_style;
    private RadioGroup group_style_two;
    private RadioButton rb_style_custom;
    private LinearLayout linear_custom_style;
    private EditText edittext_custom_style;
    private TextView text_custom_style;
    /**
     * Null until the user checks a content button; startWrite refuses to submit while it is null.
     */
    private RadioButton selectContent = null;
    /**
     * Same rule as selectContent, for the style groups.
     */
    private RadioButton selectStyle = null;
    /**
     * Progress dialog shown by setVideoScript; onSuccess and onFailure dismiss it, so it must be
     * created before the request starts.
     */
    private ShowDialog showDialog;

    /**
     * Registers the activity with the application and adjusts the keyboard and status-bar handling
     * before looking up views. initData runs last because its listeners use every field looked up
     * here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_video_sctipt);
        ZZApplication.getInstance().addActivity(this);
        SoftHideKeyBoardUtil.assistActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));

        sps = new SharedPreferencesSettings(this);
        iv_back_video_script = findViewById(R.id.iv_back_video_script);
        tv_intro_video_script = findViewById(R.id.tv_intro_video_script);
        editText_video_script = findViewById(R.id.editText_video_script);
        clear_video_script = findViewById(R.id.clear_video_script);
        text_video_script = findViewById(R.id.text_video_script);
        radiobutton_video_script = findViewById(R.id.radiobutton_video_script);
        group_content = findViewById(R.id.group_content);
        group_content_two = findViewById(R.id.group_content_two);
        rb_content_custom = findViewById(R.id.rb_content_custom);
        linear_custom_content = findViewById(R.id.linear_custom_content);
        edittext_custom_content = findViewById(R.id.edittext_custom_content);
        text_custom_content = findViewById(R.id.text_custom_content);
        group_style = findViewById(R.id.group_style);
        group_style_two = findViewById(R.id.group_style_two);
        rb_style_custom = findViewById(R.id.rb_style_custom);
        linear_custom_style = findViewById(R.id.linear_custom_style);
        edittext_custom_style = findViewById(R.id.edittext_custom_style);
        text_custom_style = findViewById(R.id.text_custom_style);

        initData();
    }

    /**
     * Attaches click handlers and text watchers. The character limits and the pairing of the radio
     * groups are enforced here and not in startWrite.
     */
    protected void initData() {
        iv_back_video_script.setOnClickListener(this);
        clear_video_script.setOnClickListener(this);
        radiobutton_video_script.setOnClickListener(this);
        tv_intro_video_script.setOnClickListener(this);
        editText_video_script.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // The counter shows the trimmed length. If it goes past 1000, the field is replaced
            // with the first 1000 trimmed characters and the cursor is moved to the end. For
            // example, pasting 1005 characters leaves 1000. That setText call runs this watcher
            // again, but the length is now 1000, so it does not loop.
            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString().trim();
                text_video_script.setText(content.length() + "/1000");

                if (content.length() > 1000) {
                    Toast.makeText(VideoScriptActivity.this, getString(R.string.font_counts_over_composition), Toast.LENGTH_SHORT).show();
                    editText_video_script.setText(content.substring(0, 1000));
                    Editable end = editText_video_script.getText();
                    Selection.setSelection(end, 1000);
                }
            }
        });

        // Checking a button here clears group_content_two, whose listener then receives -1 and
        // hides and empties the custom-content panel. Choosing a preset in this group therefore
        // always discards custom text.
        group_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // clearCheck on the other group reports -1. The guard keeps that event from
                // overwriting selectContent with a lookup of -1.
                if (checkedId != -1) {
                    group_content_two.clearCheck();
                    group_content.check(checkedId);
                    selectContent = findViewById(checkedId);
                }
            }
        });

        group_content_two.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1) {
                    group_content.clearCheck();
                    group_content_two.check(checkedId);
                    selectContent = findViewById(checkedId);
                }
                // This branch also runs for -1 from a clear, so the custom panel is shown only
                // while the custom button itself is checked.
                if (checkedId == R.id.rb_content_custom) {
                    linear_custom_content.setVisibility(View.VISIBLE);
                } else {
                    linear_custom_content.setVisibility(View.GONE);
                    edittext_custom_content.getText().clear();
                }
            }
        });

        // Mirrors the content pairing for style: checking here clears group_style_two, which hides
        // and empties the custom-style panel.
        group_style.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1) {
                    group_style_two.clearCheck();
                    group_style.check(checkedId);
                    selectStyle = findViewById(checkedId);
                }
            }
        });
        group_style_two.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1) {
                    group_style.clearCheck();
                    group_style_two.check(checkedId);
                    selectStyle = findViewById(checkedId);
                }
                // As with content, any id other than the custom button, including -1 from a clear,
                // hides the panel and wipes its text.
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
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Caps custom content at 20 trimmed characters in the same way as the main field, with
            // its own counter and message.
            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString().trim();
                text_custom_content.setText(content.length() + "/20");

                if (content.length() > 20) {
                    Toast.makeText(VideoScriptActivity.this, getString(R.string.font_counts_over_20), Toast.LENGTH_SHORT).show();
                    edittext_custom_content.setText(content.substring(0, 20));
                    Editable end = edittext_custom_content.getText();
                    Selection.setSelection(end, 20);
                }
            }
        });

        edittext_custom_style.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Caps custom style at 20 trimmed characters. The rewrite triggers this watcher once
            // more, and it then sees exactly 20 characters.
            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString().trim();
                text_custom_style.setText(content.length() + "/20");

                if (content.length() > 20) {
                    Toast.makeText(VideoScriptActivity.this, getString(R.string.font_counts_over_20), Toast.LENGTH_SHORT).show();
                    edittext_custom_style.setText(content.substring(0, 20));
                    Editable end = edittext_custom_style.getText();
                    Selection.setSelection(end, 20);
                }
            }
        });
    }

    /**
     * The ids are checked one after another rather than in a switch. Each registered view matches
     * at most one branch.
     */
    @Override
    public void onClick(View v) {
        // The submit button goes through the VIP and free-count gate rather than calling
        // startWrite directly.
        if (v.getId() == R.id.radiobutton_video_script) {
            doVipLogic(this);
        }

        if (v.getId() == R.id.clear_video_script) {
            DialogInterface.OnClickListener dialogOnclicListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel shares this listener but does nothing. Only the positive button
                    // empties the theme and resets the counter text.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        editText_video_script.setText("");
                        text_video_script.setText("0/1000");
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(VideoScriptActivity.this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), dialogOnclicListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), dialogOnclicListener);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

            // Window attributes are changed after show(), when the dialog window exists. The width
            // is the full display width (factor 1.0) and the height wraps the content.
            Window alertDialogWindow = alertDialog.getWindow();
            if (alertDialogWindow != null) {
                alertDialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lParams = new WindowManager.LayoutParams();
                lParams.copyFrom(alertDialogWindow.getAttributes());
                lParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0f);
                lParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                alertDialogWindow.setAttributes(lParams);
            }
        }
        if (v.getId() == R.id.iv_back_video_script) {
            finish();
        }
        if (v.getId() == R.id.tv_intro_video_script) {
            startActivity(new Intent(this, ComplaintsFeedbackActivity.class));
        }
    }

    /**
     * Checks run in a fixed order: login, theme, content chosen, style chosen, then custom text
     * for whichever choice is the custom option. The first failure shows a message and stops, so
     * nothing is sent.
     */
    public void startWrite() {

        String editTheme = editText_video_script.getText().toString().trim();
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
            Intent intent = new Intent(VideoScriptActivity.this, LoginMainActivity.class);
            startActivity(intent);
            return;
        }

        if (TextUtils.isEmpty(editTheme)) {
            Toast.makeText(this, "请输入想要的主题", Toast.LENGTH_SHORT).show();
            return;
        }
        if (selectContent == null) {
            Toast.makeText(this, "请选择想要内容", Toast.LENGTH_SHORT).show();
            return;
        }
        if (selectStyle == null) {
            Toast.makeText(this, "请选择风格", Toast.LENGTH_SHORT).show();
            return;
        }
        // The custom choice is recognised by comparing its visible label, so the label text in the
        // layout must match this literal exactly.
        if (selectContent.getText().toString().equals("自定义")) {
            if (TextUtils.isEmpty(edittext_custom_content.getText().toString().trim())) {
                Toast.makeText(this, "请输入自定义内容", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (selectStyle.getText().toString().equals("自定义")) {
            if (TextUtils.isEmpty(edittext_custom_style.getText().toString().trim())) {
                Toast.makeText(this, "请输入自定义风格", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // A preset choice sends its button label. The custom choice sends the trimmed text from
        // its field instead.
        String contentName = selectContent.getText().toString();
        String customContent = "";
        if (contentName.equals("自定义")) {
            customContent = edittext_custom_content.getText().toString().trim();
            contentName = customContent;
        }
        String styleName = selectStyle.getText().toString();
        String customStyle = "";
        if (styleName.equals("自定义")) {
            customStyle = edittext_custom_style.getText().toString().trim();
            styleName = customStyle;
        }

        // These fields pass the inputs to doInBackground, so they must be set before
        // setVideoScript starts the request.
        textedtitext = editTheme;
        textcontentName = contentName;
        textstyleName = styleName;
        setVideoScript();
    }

    private String textedtitext, textcontentName, textstyleName;

    /**
     * Gate order: no login opens the login screen; when ads are off, or vipState is "1", the user
     * writes freely. An empty vipState is treated as "0". Otherwise the local free-use counter for
     * this phone decides.
     */
    public void doVipLogic(Context context) {
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
            Intent intent = new Intent(context, LoginMainActivity.class);
            startActivity(intent);
            return;
        }

        if (!ZZApplication.isShowAd) {
            startWrite();
            return;
        }

        String vipState = sps.getPreferenceValue("vipState", "");
        if ("1".equals(TextUtils.isEmpty(vipState) ? "0" : vipState)) {
            startWrite();
            return;
        }

        // Non-VIP users are limited by a locally stored free-use counter
        DBHelper myDB = new DBHelper(context);
        // The second argument "0" is passed to every counter call here, so all of them read and
        // write the same record for this phone.
        boolean isExistsUser = myDB.isExistsUserFreeCount(userPhone, "0");

        if (isExistsUser) {
            String nowcount = myDB.getAllFreeCount(userPhone, "0");
            // The request is blocked only when the stored count is strictly greater than
            // aiFreeCount. For example, with a limit of 3, a stored "3" passes and becomes "4",
            // and the next attempt is blocked.
            if (Long.parseLong(nowcount) > ZZApplication.aiFreeCount) {
                //弹出框提示
                android.app.AlertDialog.Builder builder2 = new android.app.AlertDialog.Builder(context);
                builder2.setTitle("提示");
                builder2.setMessage("免费次数已用完，开通会员解锁功能");
                builder2.setCancelable(false);
                builder2.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(context, VipPayActivity.class);
                        startActivity(intent);

                        dialog.dismiss();
                    }
                });
                builder2.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                builder2.show();
                return;
            }

            // The counter goes up before startWrite validates the inputs, so an attempt that stops
            // at a missing field still uses one free count.
            long currentCount = Long.parseLong(nowcount) + 1;
            myDB.updateFreeCount(userPhone, "0", String.valueOf(currentCount));
            startWrite();
            return;
        } else {
            // The first use inserts a new counter row and then writes without incrementing.
            myDB.insertFreeCount(userPhone, "0");
            startWrite();
        }
    }

    /**
     * The request id passed here is the id that doInBackground and onSuccess switch on.
     */
    public void setVideoScript() {
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        this.request(SealHttpAction.REQUEST_CODE_setVideoScript);
    }

    @Override
    public Object doInBackground(int requestId, String id) throws HttpException {
        switch (requestId) {
            case SealHttpAction.REQUEST_CODE_setVideoScript:// 获取视频脚本
                return action.openaiVideoScript(textedtitext, textcontentName, textstyleName);
        }
        return null;
    }

    /**
     * A null result only closes the dialogs. For a JSON reply, code 200 opens CreateResultActivity
     * with the "data" string; 356, 358 and 359 show the server message in a modal dialog; any
     * other code shows it as a toast.
     */
    @Override
    public void onSuccess(int requestId, Object result) {
        DialogMaker.dismissProgressDialog();
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }

        switch (requestId) {
            case SealHttpAction.REQUEST_CODE_setVideoScript:// 获取视频脚本
                try {
                    if (showDialog != null) {
                        showDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A reply that is not valid JSON, or that lacks a field, is caught and only
                // printed. The progress dialog has already been dismissed above, so the screen is
                // not left blocked.
                try {
                    String jsonStr = (String) result;
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    int resultCode = jsonObject.getInt("code");
                    if (resultCode == 200) {
                        Intent intent = new Intent(VideoScriptActivity.this, CreateResultActivity.class);
                        intent.putExtra("result", jsonObject.getString("data"));
                        startActivity(intent);
                    } else if (resultCode == 356 || resultCode == 358||resultCode==359) {
                        CommonUtil.showMessageDialog(jsonObject.getString("message"), VideoScriptActivity.this);
                    } else {
                        Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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
