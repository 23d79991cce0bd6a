/*
 * Collects a name keyword, a gender, a name length and a group count from a form, checks login and
 * the free-use quota, sends them as one request, and opens a result screen with the returned data.
 * onCreate binds the views, and initData attaches listeners that show or hide the two custom
 * inputs and cap each text field's length. A tap on radiobutton_givename goes to doVipLogic, which
 * gates on login, VIP state and a per-phone free count in DBHelper before calling startWrite.
 * startWrite validates the form, copies the values into four fields and calls setgivename.
 * doInBackground reads those fields, and onSuccess or onFailure dismisses the progress dialog.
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

public class GiveNameActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout iv_back_givename;
    private TextView tv_intro_givename;
    private EditText editText_givename;
    private TextView clear_givename;
    private TextView text_givename;
    private RadioButton radiobutton_givename;
    private RadioGroup group_givename;
    private RadioButton button_givename;
    private LinearLayout linear_givename_custom;
    private EditText edittext_givename_custom;
    private TextView text_number_lesson;
    private RadioGroup grouptwo_givename;
    private RadioButton buttontwo_givename;
    private LinearLayout linear_givename_customtwo;
    private EditText edittext_givename_customtwo;
    private TextView text_number_lessontwo;
    private EditText edittext_givename;
    /**
     * Progress dialog created in setgivename and dismissed in onSuccess or onFailure; it stays
     * null until the first request, hence the null checks there.
     */
    private ShowDialog showDialog;
    /**
     * Preference store read for "tokenid", "userPhone" and "vipState"; an empty token or phone
     * counts as logged out.
     */
    private SharedPreferencesSettings sps;
    /**
     * Request inputs written by startWrite only after every check passes, and read by
     * doInBackground; they must be set before setgivename is called, or the request sends stale or
     * null values.
     */
    private String textedtitext, textbabyGender,textbabyNameLength, textLong;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_give_name);
        // Registers this screen with the application object, which keeps a list of open
        // activities.
        ZZApplication.getInstance().addActivity(this);
        SoftHideKeyBoardUtil.assistActivity(this);
        {
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        }
        sps = new SharedPreferencesSettings(this);
        iv_back_givename = findViewById(R.id.iv_back_givename);
        tv_intro_givename = findViewById(R.id.tv_intro_givename);
        editText_givename = findViewById(R.id.editText_givename);
        clear_givename = findViewById(R.id.clear_givename);
        text_givename = findViewById(R.id.text_givename);
        radiobutton_givename = findViewById(R.id.radiobutton_givename);
        group_givename = findViewById(R.id.group_givename);
        button_givename = findViewById(R.id.button_givename);
        linear_givename_custom = findViewById(R.id.linear_givename_custom);
        edittext_givename_custom = findViewById(R.id.edittext_givename_custom);
        text_number_lesson = findViewById(R.id.text_number_lesson);
        grouptwo_givename = findViewById(R.id.grouptwo_givename);
        buttontwo_givename = findViewById(R.id.buttontwo_givename);
        linear_givename_customtwo = findViewById(R.id.linear_givename_customtwo);
        edittext_givename_customtwo = findViewById(R.id.edittext_givename_customtwo);
        text_number_lessontwo = findViewById(R.id.text_number_lessontwo);
        edittext_givename = findViewById(R.id.edittext_givename);
        // Must run after all findViewById calls, because the listeners it installs use these
        // fields directly.
        initData();
    }

    protected void initData() {
        iv_back_givename.setOnClickListener(this);
        clear_givename.setOnClickListener(this);
        radiobutton_givename.setOnClickListener(this);
        tv_intro_givename.setOnClickListener(this);
        // Shows the custom gender input only while button_givename is checked. Switching to any
        // other option hides it and clears its text, so a leftover custom value is never appended
        // to another option's label in startWrite.
        group_givename.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.button_givename) {
                    linear_givename_custom.setVisibility(View.VISIBLE);
                } else {
                    linear_givename_custom.setVisibility(View.GONE);
                    edittext_givename_custom.getText().clear();
                }
            }
        });
        // Same show, hide and clear rule for the name-length group and its custom input.
        grouptwo_givename.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.buttontwo_givename) {
                    linear_givename_customtwo.setVisibility(View.VISIBLE);
                } else {
                    linear_givename_customtwo.setVisibility(View.GONE);
                    edittext_givename_customtwo.getText().clear();
                }
            }
        });
        editText_givename.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Length is measured on the trimmed text, so leading or trailing spaces are not
                // counted. Truncation also drops them, because it cuts the trimmed string.
                String tempStr = editable.toString().trim();
                int length = tempStr.length();
                text_givename.setText(length + "/2500");
                int maxLength = 2500;
                // For example, 2,501 characters shows the toast and cuts the text to 2,500.
                // setText fires this watcher again, but that pass sees exactly 2,500 characters,
                // so it does not recurse further.
                if (length > maxLength) {
                    Toast.makeText(GiveNameActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    editText_givename.setText(tempStr.substring(0, maxLength));
                    // After truncation the text is exactly maxLength long, so this puts the cursor at
                    // the end.
                    Selection.setSelection(editText_givename.getText(), maxLength);
                }

            }
        });

        edittext_givename_custom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String tempStr = editable.toString().trim();
                int length = tempStr.length();
                // The custom inputs use the same trim-and-cut rule with a limit of 20 and no
                // toast. The counter is refreshed on the re-entrant pass after setText.
                text_number_lesson.setText(length + "/20");
                int maxLength = 20;
                if (length > maxLength) {
                    edittext_givename_custom.setText(tempStr.substring(0, maxLength));
                    Selection.setSelection(edittext_givename_custom.getText(), maxLength);
                }
            }
        });

        edittext_givename_customtwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String tempStr = editable.toString().trim();
                int length = tempStr.length();
                text_number_lessontwo.setText(length + "/20");
                int maxLength = 20;
                if (length > maxLength) {
                    edittext_givename_customtwo.setText(tempStr.substring(0, maxLength));
                    Selection.setSelection(edittext_givename_customtwo.getText(), maxLength);
                }
            }
        });
    }

    /**
     * Concatenation is empty only when both parts are empty. So the gender check in startWrite
     * passes as soon as any button is checked or custom text exists. With the custom button
     * checked, the result is that button's label followed by the custom text.
     */
    private String combineSelectedContent(String selectedContent, String specialComment) {
        return selectedContent + specialComment;
    }
    private String combineSelectedTont(String selectedtwoContent, String specialtwoComment){
        return selectedtwoContent + specialtwoComment;
    }

    /**
     * Returns the label of the checked button. When nothing is checked, the checked id is -1, no
     * child matches, and "" is returned. Every child is cast to RadioButton, so the group must
     * contain only RadioButtons.
     */
    private String getRadioText(RadioGroup radioGroup) {
        int selectedId = radioGroup.getCheckedRadioButtonId();
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            if (radioButton.getId() == selectedId) {
                return radioButton.getText().toString();
            }
        }
        return "";
    }

    @Override
    public void onClick(View view) {
        // The checks are separate ifs, not else-ifs, but a view has only one id, so at most one
        // branch runs per click.
        if (view.getId() == R.id.radiobutton_givename){
            doVipLogic(this);
        }
        if (view.getId() == R.id.clear_givename){
            // Both dialog buttons share this listener. Only the positive button clears the text
            // and resets the counter to match its "/2500" format; the negative button just closes
            // the dialog.
            DialogInterface.OnClickListener dialogOnclicListener = (dialog, which) -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    editText_givename.setText("");
                    text_givename.setText("0/2500");
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips)).setPositiveButton(getString(R.string.dialog_tips_ok), dialogOnclicListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), dialogOnclicListener);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            // The window is adjusted after show(). Copying the current attributes first keeps
            // every setting except gravity, width and height. 1.0f times the screen width makes
            // the dialog span the full width.
            Window dialogWindow = alertDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialogWindow.getAttributes());
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                lp.width = (int) (1.0f * screenWidth);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
            }
        }
        if (view.getId() == R.id.iv_back_givename){
            finish();
        }
        // The intro text opens ComplaintsFeedbackActivity.
        if (view.getId() == R.id.tv_intro_givename){
            Intent intent= new Intent(GiveNameActivity.this, ComplaintsFeedbackActivity.class);
            startActivity(intent);
        }

    }

    /**
     * Runs only when reached from doVipLogic. A missing login sends the user to the login screen.
     * Otherwise, checks run in this order: keyword, gender, custom gender when shown, length,
     * custom length when shown, group count. The first failure shows a toast and stops.
     */
    public void startWrite() {

        String firstSelectedContentgender = getRadioText(group_givename);
        String firstSelectedContentTon = getRadioText(grouptwo_givename);

        // Visibility of these layouts is what tells whether a custom option is checked, because
        // the check-change listeners in initData keep the two in step.
        View selectedResultView = linear_givename_custom;
        View selectedResultViewtwo = linear_givename_customtwo;

        String specialCommentgender = edittext_givename_custom.getText().toString().trim();
        String specialCommenttwo = edittext_givename_customtwo.getText().toString().trim();
        String edittextgivewname = editText_givename.getText().toString().trim();
        String edittextgroup = edittext_givename.getText().toString().trim();

        String token_id = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");

        if (TextUtils.isEmpty(token_id) || TextUtils.isEmpty(userPhone)){
            Intent intent = new Intent(GiveNameActivity.this, LoginMainActivity.class);
            startActivity(intent);
        }else {

            if (TextUtils.isEmpty(edittextgivewname)){
                Toast.makeText(GiveNameActivity.this, "请输入名字关键词", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(combineSelectedContent(firstSelectedContentgender,specialCommentgender))){
                Toast.makeText(GiveNameActivity.this, "请选择性别", Toast.LENGTH_SHORT).show();
                return;
            }
            // A checked custom button would pass the combined check through its label alone, so
            // the custom text needs its own check.
            if (selectedResultView.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(specialCommentgender)){
                    Toast.makeText(GiveNameActivity.this, "自定义性别不可为空", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (TextUtils.isEmpty(combineSelectedTont(firstSelectedContentTon,specialCommenttwo))){
                Toast.makeText(GiveNameActivity.this, "请选择字数", Toast.LENGTH_SHORT).show();
                return;
            }
            if (selectedResultViewtwo.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(specialCommenttwo)){
                    Toast.makeText(GiveNameActivity.this, "自定义字数不可为空", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (TextUtils.isEmpty(edittextgroup)){
                Toast.makeText(GiveNameActivity.this, "请输入组数", Toast.LENGTH_SHORT).show();
                return;
            }
            // Stores the validated values for doInBackground. Gender and length are the checked
            // label plus any custom text.
            textedtitext = edittextgivewname;
            textbabyGender = combineSelectedContent(firstSelectedContentgender,specialCommentgender);
            textbabyNameLength = combineSelectedTont(firstSelectedContentTon,specialCommenttwo);
            textLong = edittextgroup;
            setgivename();
        }
    }

    /**
     * The quota applies only when ZZApplication.isShowAd is true; otherwise any logged-in user
     * goes straight to startWrite. A missing vipState is treated as "0", and only "1" skips the
     * quota.
     */
    public void doVipLogic(final Context context) {

        String token_id = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");

        if (TextUtils.isEmpty(token_id) || TextUtils.isEmpty(userPhone)){
            Intent intent = new Intent(GiveNameActivity.this, LoginMainActivity.class);
            startActivity(intent);
        }else {

            if (ZZApplication.isShowAd) {
                String vipState = sps.getPreferenceValue("vipState", "");
                if (TextUtils.isEmpty(vipState)) {
                    vipState = "0";
                }

                if ("1".equals(vipState)) {
                    startWrite();
                } else {
                    // Free uses are stored per phone number under the key "0". A phone with no row
                    // gets one inserted and proceeds. With an existing row, the stored count is
                    // compared with ZZApplication.aiFreeCount. For example, with a limit of 3, a
                    // stored count of 3 passes (3 > 3 is false), is raised to 4, and the write
                    // proceeds. The next attempt sees 4 > 3 and gets the upgrade dialog instead.
                    DBHelper dbHelper = new DBHelper(context);
                    if (dbHelper.isExistsUserFreeCount(userPhone, "0")) {
                        String count = dbHelper.getAllFreeCount(userPhone, "0");
                        if (Long.parseLong(count) > ZZApplication.aiFreeCount) {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            // Not cancelable, so the user must pick one of the two buttons. The
                            // positive button opens VipPayActivity; the negative button does
                            // nothing beyond closing the dialog.
                            builder.setCancelable(false);
                            builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = new Intent(context, VipPayActivity.class);
                                    startActivity(intent);
                                    dialogInterface.dismiss();
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            });
                            builder.show();
                        } else {
                            long totalCount = Long.parseLong(count);
                            // The count is stored as a string, so it is parsed, incremented, and
                            // written back as text before the request starts.
                            dbHelper.updateFreeCount(userPhone, "0", String.valueOf((totalCount + 1)));
                            startWrite();
                        }
                    } else {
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
     * Shows the progress dialog, then issues the request. The request code passed here is the one
     * doInBackground and onSuccess switch on.
     */
    public void setgivename(){
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setgivename);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setgivename:
                return action.openaiGiveName(textedtitext,textbabyGender,textbabyNameLength,textLong);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // A null result only dismisses the progress dialog and returns, with no message to the
        // user.
        DialogMaker.dismissProgressDialog();
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        switch (requestCode) {

            case SealHttpAction.REQUEST_CODE_setgivename:
                try {
                    if (showDialog != null) {
                        showDialog.dismiss();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // The result is cast to String and parsed as JSON. A missing "code", "data" or
                // "message" key, or a non-String result, lands in the catch: the trace is printed
                // and the user sees nothing.
                try {
                    JSONObject jsonObject = new JSONObject((String) result);
                    int responseCode = jsonObject.getInt("code");
                        // Code 200 passes the "data" string to CreateResultActivity under the
                        // extra "result". Codes 356, 358 and 359 show "message" in a dialog
                        // through CommonUtil. Any other code shows it as a short toast.
                        if (responseCode == 200) {
                            String resultgivename = jsonObject.getString("data");
                            Intent intent = new Intent(GiveNameActivity.this, CreateResultActivity.class);
                            intent.putExtra("result", resultgivename);
                            startActivity(intent);
                        } else if (responseCode == 356) {
                            String msg = jsonObject.getString("message");
                            CommonUtil.showMessageDialog(msg, this);
                        } else if (responseCode == 358) {
                            String msg = jsonObject.getString("message");
                            CommonUtil.showMessageDialog(msg, this);
                        } else if (responseCode == 359) {
                            String msg = jsonObject.getString("message");
                            CommonUtil.showMessageDialog(msg, this);
                        } else {
                            String msg = jsonObject.getString("message");
                            Toast.makeText(GiveNameActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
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
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
