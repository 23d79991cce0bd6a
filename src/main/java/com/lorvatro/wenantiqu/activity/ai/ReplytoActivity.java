/*
 * Collects a description of the boss's message, reply keywords and a reply tone, then sends them
 * for AI generation of a reply. The tone is the checked radio label, with custom text appended
 * when the custom option is chosen. Tapping the start button runs doVipLogic, which checks login
 * and, when ZZApplication.isShowAd is set, a per-phone free-use counter in DBHelper before calling
 * startWrite. startWrite validates the inputs and stores them in three fields, and setreplyto
 * shows a loading dialog and issues the request whose code doInBackground and onSuccess both
 * switch on. A code of 200 opens CreateResultActivity with the generated text.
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

public class ReplytoActivity extends BaseActivity implements View.OnClickListener {

    private EditText editText_replyto; // 老板的信息描述
    private EditText edittext_replyto; // 自定义回复方式
    private EditText edittext_wordcount_replyto; // 关键词
    private TextView clear_replyto; // 清除
    private TextView text_replyto; // 可输入字数
    private TextView text_number_replyto; // 可输入字数
    private RadioGroup group_replyto;
    private LinearLayout linear_replyto;
    private RadioButton button_replyto; // 开始
    private RadioButton radiobutton_replyto;
    private SharedPreferencesSettings sps;
    private LinearLayout iv_back_replyto; // 关闭
    private TextView tv_intro_replyto; // 提交建议

    private ShowDialog showDialog;


    /**
     * Validated description, combined tone and keywords, written by startWrite just before
     * setreplyto and read by doInBackground; they stay null until the first input passes all
     * checks.
     */
    private String textedtitext, textwayName, textkeyName;


    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_ai_replyto);
        ZZApplication.getInstance().addActivity(this);

        SoftHideKeyBoardUtil.assistActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);

        iv_back_replyto = (LinearLayout) findViewById(R.id.iv_back_replyto);
        tv_intro_replyto = (TextView) findViewById(R.id.tv_intro_replyto);
        editText_replyto = (EditText) findViewById(R.id.editText_replyto);
        clear_replyto = (TextView) findViewById(R.id.clear_replyto);
        text_replyto = (TextView) findViewById(R.id.text_replyto);
        button_replyto = (RadioButton) findViewById(R.id.button_replyto);
        edittext_wordcount_replyto = (EditText) findViewById(R.id.edittext_wordcount_replyto);
        group_replyto = (RadioGroup) findViewById(R.id.group_replyto);
        radiobutton_replyto = (RadioButton) findViewById(R.id.radiobutton_replyto);
        linear_replyto = (LinearLayout) findViewById(R.id.linear_replyto);
        edittext_replyto = (EditText) findViewById(R.id.edittext_replyto);
        text_number_replyto = (TextView) findViewById(R.id.text_number_replyto);

        // Runs after every view lookup above, because initData dereferences these fields.
        initData();
    }



    protected void initData() {

        iv_back_replyto.setOnClickListener(this);
        button_replyto.setOnClickListener(this);
        clear_replyto.setOnClickListener(this);
        tv_intro_replyto.setOnClickListener(this);

        // Choosing any button other than radiobutton_replyto hides the custom-tone row and empties
        // its text, so stale custom text is never appended to a preset tone in startWrite.
        group_replyto.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radiobutton_replyto) {
                    linear_replyto.setVisibility(View.VISIBLE);
                } else {
                    linear_replyto.setVisibility(View.GONE);
                    edittext_replyto.getText().clear();
                }
            }
        });

        edittext_replyto.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Both the counter and the limit use trimmed text, so leading and trailing spaces
                // are not counted; e.g. "  ab  " shows 2/20.
                String tempStr = editable.toString().trim();
                text_number_replyto.setText(tempStr.length() + "/20");
                // Over the limit, the field is rewritten with the first 20 trimmed characters and
                // the cursor is put at the end. setText fires this watcher again, which then shows
                // 20/20 and stops because the length is no longer above 20.
                if (tempStr.length() > 20) {
                    edittext_replyto.setText(tempStr.substring(0, 20));
                    Selection.setSelection(edittext_replyto.getText(), 20);
                }
            }
        });

        editText_replyto.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same trimmed-count scheme as the custom-tone watcher, with a limit of 1000 and a
                // toast when text is cut; e.g. a 1005-character paste becomes its first 1000
                // trimmed characters.
                String tempStr = editable.toString().trim();
                text_replyto.setText(tempStr.length() + "/1000");
                if (tempStr.length() > 1000) {
                    Toast.makeText(ReplytoActivity.this, getString(R.string.font_counts_over_composition), Toast.LENGTH_SHORT).show();
                    editText_replyto.setText(tempStr.substring(0, 1000));
                    Selection.setSelection(editText_replyto.getText(), 1000);
                }
            }
        });

    }

    /**
     * Plain concatenation with no separator: a preset label followed by custom text, or the label
     * alone when the custom field is empty.
     */
    private String combineSelectedTone(String presetTone, String customTone) {

        return presetTone + customTone;
    }


    /**
     * Finds the checked button's label by matching ids among the group's direct children. Every
     * child is cast to RadioButton, so the group must hold only RadioButtons. When nothing is
     * checked the id is -1, no child matches and an empty string is returned.
     */
    private String getRadioText(RadioGroup rg) {
        int checkedId = rg.getCheckedRadioButtonId();
        for (int i = 0; i < rg.getChildCount(); i++) {
            RadioButton rBtn = (RadioButton) rg.getChildAt(i);
            if (rBtn.getId() == checkedId) {
                return rBtn.getText().toString();
            }
        }
        return "";
    }



    // 点击事件
    @Override
    public void onClick(View v) {

        // Generation always passes through the login and quota checks in doVipLogic before
        // startWrite can run.
        if (v.getId() == R.id.button_replyto) {
            //生成回复
            doVipLogic(this);
        }

        if (v.getId() == R.id.clear_replyto) {
            //清空确认

            DialogInterface.OnClickListener listener = (dialog, which) -> {
                // Both dialog buttons share this listener, and only the positive one acts. It
                // clears the description and resets the counter to 0/1000; setText("") also fires
                // the watcher, which writes the same counter.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    editText_replyto.setText("");
                    text_replyto.setText("0" + "/" + "1000");
                }
            };

            // 在 Activity 中
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear))
                    .setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), listener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), listener);

            // 创建并显示对话框
            AlertDialog dialog = builder.create();
            dialog.show();

            // The window is resized after show(). Its width becomes the full screen width in
            // pixels (e.g. 1080 on a 1080-pixel-wide display) and its height wraps the content.
            Window window = dialog.getWindow();
            if (window!= null) {
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.copyFrom(window.getAttributes());

                // 设置对话框宽度为屏幕宽度
                float desiredWidth = (float) getResources().getDisplayMetrics().widthPixels * 1.0f;
                params.width = (int) desiredWidth;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);
            }


        }

        if (v.getId() == R.id.iv_back_replyto) {
            this.finish();
        }

        if (v.getId() == R.id.tv_intro_replyto) {
            startActivity(new Intent(ReplytoActivity.this, ComplaintsFeedbackActivity.class));
        }

    }


    /**
     * 生成回复，并进行校验
     */

    public void startWrite() {
        // 获取页面可修改的数据
        String strTone = getRadioText(group_replyto);
        // The row's visibility decides below whether the custom text is mandatory.
        LinearLayout llCustomTone = linear_replyto;
        String strCustomTone = edittext_replyto.getText().toString().trim();
        String strbossyq = editText_replyto.getText().toString().trim();
        String strkeyword = edittext_wordcount_replyto.getText().toString().trim();


        // Login is checked here as well as in doVipLogic; a missing token or phone opens the login
        // screen and stops.
        String strTokenid = sps.getPreferenceValue("tokenid", "");
        String strUserPhone = sps.getPreferenceValue("userPhone", "");

        if (TextUtils.isEmpty(strTokenid) || TextUtils.isEmpty(strUserPhone)) {
            Intent intent = new Intent(ReplytoActivity.this, LoginMainActivity.class);
            startActivity(intent);
            return;
        }
        // Checks run in order and stop at the first failure with a toast: description, then
        // keywords, then tone.
        if (TextUtils.isEmpty(strbossyq)) {
            Toast.makeText(this, "请输入老板的信息描述", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(strkeyword)) {
            Toast.makeText(this, "请输入回复内容关键词", Toast.LENGTH_SHORT).show();
            return;
        }
        //用户选择的最终回复方式, 进行校验
        String strFinalTone = combineSelectedTone(strTone, strCustomTone);
        // Empty only when no radio button is checked and no custom text was entered.
        if (TextUtils.isEmpty(strFinalTone)) {
            Toast.makeText(this, "请选择回复方式", Toast.LENGTH_SHORT).show();
            return;
        }
        // This separate check is needed because the custom option's own radio label already makes
        // the combined tone non-empty even when its text field is blank.
        if (llCustomTone.getVisibility() == View.VISIBLE && TextUtils.isEmpty(strCustomTone)) {
            Toast.makeText(this, "自定义回复方式不可为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Inputs are copied into the fields only after every check passes, so the request uses
        // exactly the values that were validated.
        textedtitext = strbossyq;
        textwayName = strFinalTone;
        textkeyName = strkeyword;

        // 提交内容无误后发起请求
        setreplyto();

    }

    /***
     * 判断是否是vip
     * @param context
     */
    public void doVipLogic(Context context) {

        // Without a stored token and phone, the user is sent to login and the counter is not
        // touched.
        String strTokenid = sps.getPreferenceValue("tokenid", "");
        String strUserPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(strTokenid) || TextUtils.isEmpty(strUserPhone)) {
            Intent intent = new Intent(ReplytoActivity.this, LoginMainActivity.class);
            startActivity(intent);
            return;
        }

        // The free-use quota applies only when ZZApplication.isShowAd is true; otherwise
        // startWrite runs directly.
        if (ZZApplication.isShowAd) {
            String vipState = sps.getPreferenceValue("vipState", "");
            // A missing vipState is treated as "0"; only the exact value "1" skips the quota.
            vipState = TextUtils.isEmpty(vipState) ? "0" : vipState;
            if (!"1".equals(vipState)) {
                DBHelper dbHelper = new DBHelper(context);
                // Usage is stored per phone number under the key "0". The first use inserts a row
                // and proceeds without reading a count.
                if (dbHelper.isExistsUserFreeCount(strUserPhone, "0")) {
                    String strdp = dbHelper.getAllFreeCount(strUserPhone, "0");
                    // Long.parseLong throws NumberFormatException if the stored count is not a
                    // decimal number.
                    long cs = Long.parseLong(strdp);
                    // Blocks only when the stored count is strictly above aiFreeCount. With
                    // aiFreeCount 3, a stored 3 is raised to 4 and allowed, while a stored 4 shows
                    // this dialog.
                    if (cs > ZZApplication.aiFreeCount) {
                        //超过免费次数后，提示用户开通vip
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        builder.setTitle("提示");
                        builder.setMessage("免费次数已用完，开通会员解锁功能");
                        // The dialog is not cancelable, so back presses and outside taps cannot
                        // close it and the user must pick a button. Cancel only closes the dialog.
                        builder.setCancelable(false);
                        builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //去开通
                                Intent intentVip = new Intent(context, VipPayActivity.class);
                                startActivity(intentVip);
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
                        //免费额度+1
                        dbHelper.updateFreeCount(strUserPhone, "0", String.valueOf(cs + 1));
                        // The stored count is raised before startWrite runs its own input checks.
                        startWrite();
                    }
                } else {
                    //第一次免费，免费额度+1
                    dbHelper.insertFreeCount(strUserPhone, "0");
                    startWrite();
                }
            } else {
                //vip
                startWrite();
            }
        } else {
            startWrite();
        }
    }


    public void setreplyto() {

        // Kept in showDialog so that onSuccess and onFailure can close it.
        showDialog = new ShowDialog(ReplytoActivity.this, getString(R.string.ai_writeing));
        showDialog.show();

        request(SealHttpAction.REQUEST_CODE_setreplyto);
    }


    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {

        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setreplyto:

                // Arguments go in the order description, keywords, tone, taken from the fields set
                // by startWrite.
                return action.openaiReplyToTheBoss(textedtitext, textkeyName, textwayName);

        }
        // Any other request code yields null.
        return null;

    }

    @Override
    public void onSuccess(int request, Object result) {

        DialogMaker.dismissProgressDialog();
        // A null result only closes the loading dialog.
        if (result != null) {
            switch (request) {
                case SealHttpAction.REQUEST_CODE_setreplyto:

                    // Closing the dialog is guarded on its own, so an exception there cannot stop
                    // the response handling below.
                    try {
                        if (showDialog != null) {
                            showDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // The result must be a JSON string with an integer "code". A cast or parse
                        // failure is caught and only printed, which leaves the user on this
                        // screen.
                        String response = (String) result;
                        JSONObject jsonObject = new JSONObject(response);

                        int code = jsonObject.getInt("code");

                        // A code of 200 opens the result screen with "data" as the "result" extra;
                        // codes 356, 358 and 359 show "message" in a dialog, and any other code
                        // shows it in a toast.
                        if (code == 200) {
                            String data = jsonObject.getString("data");
                            Intent intent = new Intent(this, CreateResultActivity.class);
                            intent.putExtra("result", data);
                            startActivity(intent);
                        } else if (code == 356 || code == 358 || code == 359) {
                            CommonUtil.showMessageDialog(jsonObject.getString("message"), ReplytoActivity.this);
                        } else {
                            Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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

    /**
     * A failure only closes the loading dialog; no message is shown to the user here.
     */
    @Override
    public void onFailure(int request, int state, Object result) {


        try {
            if (showDialog != null) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
