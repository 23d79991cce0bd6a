/*
 * Collects a product description of up to 1000 characters, one product-type choice from three
 * radio groups that behave as a single set, and an optional custom type. It sends them to an AI
 * slogan request and opens CreateResultActivity with the returned text. Tapping button_sloganguang
 * goes through doVipLogic, which checks the saved login and, for non-VIP users while ads are on, a
 * free-use counter before it calls startWrite. startWrite validates the inputs and stores them in
 * textedtitext and textstyleType, then setslogangaung shows a progress dialog and fires the
 * request. doInBackground reads those two fields, so they must be set first.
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
 * AI生成广告语
 */

public class SloganguangActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout iv_back_sloganguang;
    /**
     * Tapping this opens ComplaintsFeedbackActivity.
     */
    private TextView tv_intro_sloganguang;

    /**
     * Main description input; its trimmed length appears in text_sloganguang as n/1000.
     */
    private EditText editText_sloganguang;
    private TextView clear_sloganguang;
    private TextView text_sloganguang;

    /**
     * button_sloganguang starts generation, while radiobutton_sloganguang is the custom-type
     * option inside groupthree_sloganguang that reveals linear_sloganguang.
     */
    private RadioButton button_sloganguang, radiobutton_sloganguang;
    /**
     * The listeners in initData make these three groups act as one single-choice set, so at most
     * one of them has a checked button.
     */
    private RadioGroup group_sloganguang, grouptwo_sloganguang, groupthree_sloganguang;

    /**
     * Row holding the custom type input; it is visible only while radiobutton_sloganguang is
     * checked.
     */
    private LinearLayout linear_sloganguang;

    /**
     * Custom product type input, capped at 20 trimmed characters, with the count shown in
     * text_number_sloganguang.
     */
    private EditText edittext_sloganguang;
    private TextView text_number_sloganguang;

    /**
     * Supplies the saved tokenid, userPhone and vipState values that decide whether generation may
     * run.
     */
    private SharedPreferencesSettings sps;
    /**
     * Progress dialog for the running request; each call to setslogangaung replaces it, and
     * onSuccess or onFailure dismisses it.
     */
    private ShowDialog showDialog;
    /**
     * Description captured by startWrite for doInBackground to send; textstyleType below holds the
     * combined type that goes with it.
     */
    private String textedtitext;
    private String textstyleType;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_sloganguang);
        ZZApplication.getInstance().addActivity(this);
        SoftHideKeyBoardUtil.assistActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_sloganguang = findViewById(R.id.iv_back_sloganguang);
        tv_intro_sloganguang = findViewById(R.id.tv_intro_sloganguang);

        editText_sloganguang = findViewById(R.id.editText_sloganguang);
        clear_sloganguang = findViewById(R.id.clear_sloganguang);
        text_sloganguang = findViewById(R.id.text_sloganguang);
        button_sloganguang = findViewById(R.id.button_sloganguang);

        group_sloganguang = findViewById(R.id.group_sloganguang);
        grouptwo_sloganguang = findViewById(R.id.grouptwo_sloganguang);
        groupthree_sloganguang = findViewById(R.id.groupthree_sloganguang);
        radiobutton_sloganguang = findViewById(R.id.radiobutton_sloganguang);

        linear_sloganguang = findViewById(R.id.linear_sloganguang);

        edittext_sloganguang = findViewById(R.id.edittext_sloganguang);
        text_number_sloganguang = findViewById(R.id.text_number_sloganguang);


        // initData attaches listeners to every view looked up above, so it must run after all the
        // findViewById calls.
        initData();
    }


    protected void initData() {
        iv_back_sloganguang.setOnClickListener(this);

        button_sloganguang.setOnClickListener(this);
        clear_sloganguang.setOnClickListener(this);
        tv_intro_sloganguang.setOnClickListener(this);

        // Checking a button in any group clears the other two groups. Each clearCheck fires that
        // group's listener with -1, and the checkedId != -1 guard keeps those calls from clearing
        // the group that was just chosen.
        group_sloganguang.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1) {
                    grouptwo_sloganguang.clearCheck();
                    groupthree_sloganguang.clearCheck();
                    group_sloganguang.check(checkedId);
                }
            }
        });
        grouptwo_sloganguang.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1) {
                    group_sloganguang.clearCheck();
                    groupthree_sloganguang.clearCheck();
                    grouptwo_sloganguang.check(checkedId);
                }
            }
        });
        groupthree_sloganguang.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1) {
                    group_sloganguang.clearCheck();
                    grouptwo_sloganguang.clearCheck();
                    groupthree_sloganguang.check(checkedId);
                }
                // This runs for -1 as well. When group one or two takes the selection and clears
                // this group, the custom row hides and its text is wiped, so a leftover custom
                // type is never sent.
                if (checkedId == R.id.radiobutton_sloganguang) {
                    linear_sloganguang.setVisibility(View.VISIBLE);
                } else {
                    linear_sloganguang.setVisibility(View.GONE);
                    edittext_sloganguang.getText().clear();
                }
            }
        });
        edittext_sloganguang.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count uses the trimmed length, so leading and trailing spaces are not
                // counted.
                String etit = s.toString().trim();
                String cout = etit.length() + "/20";
                text_number_sloganguang.setText(cout);
                // If 23 characters are typed, the first 20 trimmed characters replace the text and
                // the cursor moves to the end. setText re-enters this watcher, which then shows at
                // most 20/20.
                if (etit.length() > 20) {
                    edittext_sloganguang.setText(etit.substring(0, 20));
                    Selection.setSelection(edittext_sloganguang.getText(), 20);
                }
            }
        });
        editText_sloganguang.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same scheme as the custom-type watcher, with a 1000 limit and a toast when the
                // text is cut.
                String etit = s.toString().trim();
                String cout = etit.length() + "/1000";
                text_sloganguang.setText(cout);
                if (etit.length() > 1000) {
                    Toast.makeText(SloganguangActivity.this,
                            getString(R.string.font_counts_over_composition), Toast.LENGTH_SHORT)
                            .show();
                    editText_sloganguang.setText(etit.substring(0, 1000));
                    Selection.setSelection(editText_sloganguang.getText(), 1000);
                }
            }
        });

    }

    /**
     * Joins the parts with no separator, and unchecked groups contribute empty strings. For
     * example, if only group two has label "A" checked and there is no custom text, the result is
     * "A".
     */
    private String combineSelectedTone(String radioOne, String radioTwo, String radioThree, String edittext) {
        return radioOne + radioTwo + radioThree + edittext;
    }

    /**
     * Returns the label of the checked button, or an empty string when nothing is checked, because
     * id -1 matches no child. Every child must be a RadioButton, since each one is cast.
     */
    private String getRadioText(RadioGroup radioGroup) {
        int checkedId = radioGroup.getCheckedRadioButtonId();
        String text = "";
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            if (radioButton.getId() == checkedId) {
                text = radioButton.getText().toString();
                break;
            }
        }
        return text;
    }

    @Override
    public void onClick(View v) {
        // These are separate ifs rather than else-ifs, but a view's id matches at most one of
        // them.
        if (v.getId() == R.id.button_sloganguang) {
            doVipLogic(this);
        }
        if (v.getId() == R.id.clear_sloganguang) {
            // Only the positive button clears the description. Setting empty text also re-runs the
            // watcher, which shows 0/1000 as well.
            DialogInterface.OnClickListener dialogOnclicListener = (dialog, which) -> {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        editText_sloganguang.setText("");
                        text_sloganguang.setText("0/1000");
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(SloganguangActivity.this);
            builder.setMessage(getString(R.string.dialog_tips_clear))
                    .setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), dialogOnclicListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), dialogOnclicListener);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            Window dialogWindow = alertDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.CENTER);

                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialogWindow.getAttributes());
                // Stretches the dialog to the full screen width and lets its height fit its
                // content.
                lp.width = (int) ((1 * getResources().getDisplayMetrics().widthPixels));
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
            }

        }
        if (v.getId() == R.id.iv_back_sloganguang) {
            finish();
        }
        if (v.getId() == R.id.tv_intro_sloganguang) {
            startActivity(new Intent(SloganguangActivity.this, ComplaintsFeedbackActivity.class));
        }
    }

    /**
     * Checks run in this order: a login is present, the custom type is filled when its row is
     * visible, the description is not empty, and some type is chosen. The first check that fails
     * shows a toast and stops before any request.
     */
    public void startWrite() {
        String style = getRadioText(group_sloganguang);
        String format = getRadioText(grouptwo_sloganguang);
        String purpose = getRadioText(groupthree_sloganguang);
        View customview = linear_sloganguang;
        String customtype = edittext_sloganguang.getText().toString().trim();
        String editom = editText_sloganguang.getText().toString().trim();

        String ss = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (!TextUtils.isEmpty(ss) && !TextUtils.isEmpty(userPhone)) {
            if (customview.getVisibility() == View.VISIBLE && TextUtils.isEmpty(customtype)) {
                Toast.makeText(SloganguangActivity.this, "自定义商品类型不可为空",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(editom)) {
                Toast.makeText(SloganguangActivity.this, "请输入广告信息",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // This is empty only when no group has a checked button and no custom text was
            // entered.
            if (TextUtils.isEmpty(combineSelectedTone(style, format, purpose, customtype))) {
                Toast.makeText(SloganguangActivity.this, "请选择商品类型",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // Both fields must be set before setslogangaung, because doInBackground reads them to
            // build the request.
            textedtitext = editom;
            textstyleType = combineSelectedTone(style, format, purpose, customtype);
            setslogangaung();
        } else {
            startActivity(new Intent(SloganguangActivity.this, LoginMainActivity.class));
        }
    }

    /**
     * vip 相关逻辑
     */
    public void doVipLogic(final Context context) {
        // For a non-VIP user while ads are on, a counter kept per phone number through DBHelper
        // limits use. When the stored count exceeds ZZApplication.aiFreeCount, a dialog offers
        // VipPayActivity; otherwise the count rises by one and startWrite runs.
        String ss = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (!TextUtils.isEmpty(ss) && !TextUtils.isEmpty(userPhone)) {
            if (ZZApplication.isShowAd) {//判断是否开启了广告
                String vipState = sps.getPreferenceValue("vipState", "");
                // A missing vipState counts as "0", so only the exact value "1" skips the counter.
                if (!"1".equals(TextUtils.isEmpty(vipState) ? "0" : vipState)) {//判断是否是vip
                    //用户不是vip
                    DBHelper dbHelper = new DBHelper(context);
                    if (dbHelper.isExistsUserFreeCount(userPhone, "0")) {
                        String count = dbHelper.getAllFreeCount(userPhone, "0");
                        // With aiFreeCount at 3, a stored 3 passes (3 > 3 is false) and becomes 4,
                        // and the next tap shows the dialog. Long.parseLong throws on a
                        // non-numeric value, and nothing here catches it.
                        if (Long.parseLong(count) > ZZApplication.aiFreeCount) {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            // The dialog cannot be dismissed by back or by tapping outside it;
                            // only its two buttons close it.
                            builder.setCancelable(false);
                            builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //开通vip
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
                            // The count is raised before startWrite validates the input, so a tap
                            // that is rejected for an empty field still uses one.
                            String currentCount = String.valueOf(Long.parseLong(count) + 1);
                            dbHelper.updateFreeCount(userPhone, "0", currentCount);
                            startWrite();
                        }
                    } else {
                        //本地数据表中不存在此用户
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
            // Without both a token and a phone number, the user is sent to log in instead.
            startActivity(new Intent(SloganguangActivity.this, LoginMainActivity.class));
        }
    }

    public void setslogangaung() {
        // A new dialog is created on every call, and the field keeps only the latest one for later
        // dismissal.
        showDialog = new ShowDialog(SloganguangActivity.this, getString(R.string.ai_writeing));
        //   创建一个对话框
        showDialog.show();
        // doInBackground and onSuccess switch on this same request code.
        request(SealHttpAction.REQUEST_CODE_setslogangaung);
    }

    @Override
    public Object doInBackground(int requestId, String requestType) throws HttpException {
        switch (requestId) {
            case SealHttpAction.REQUEST_CODE_setslogangaung:
                // Sends the description and combined type captured by startWrite. Any other
                // request id returns null.
                return action.openaiSlogan(textedtitext, textstyleType);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestId, Object result) {
        DialogMaker.dismissProgressDialog();
        // A null result closes showDialog and returns.
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        switch (requestId) {
            case SealHttpAction.REQUEST_CODE_setslogangaung:
                try {
                    if (showDialog != null) {
                        showDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // The result must be a JSON string with an integer code. Code 200 passes the
                    // data string to CreateResultActivity under the key "result". The three listed
                    // codes show the message in a dialog, and any other code shows it as a toast.
                    String informationResult = (String) result;
                    JSONObject jsresult = new JSONObject(informationResult);
                    int code = jsresult.getInt("code");
                    if (code == 200) {
                        Intent intent = new Intent(SloganguangActivity.this, CreateResultActivity.class);
                        intent.putExtra("result", jsresult.getString("data"));
                        startActivity(intent);
                    } else if (code == 356) {
                        String message = jsresult.getString("message");
                        CommonUtil.showMessageDialog(message, SloganguangActivity.this);
                    } else if (code == 358) {
                        String message = jsresult.getString("message");
                        CommonUtil.showMessageDialog(message, SloganguangActivity.this);
                    } else if (code == 359) {
                        String message = jsresult.getString("message");
                        CommonUtil.showMessageDialog(message, SloganguangActivity.this);
                    } else {
                        String message = jsresult.getString("message");
                        Toast.makeText(SloganguangActivity.this, message, Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

        }
    }

    @Override
    public void onFailure(int requestId, int state, Object result) {
        // Only closes the progress dialog; the user sees no message for a failed request.
        try {
            if (showDialog != null) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
