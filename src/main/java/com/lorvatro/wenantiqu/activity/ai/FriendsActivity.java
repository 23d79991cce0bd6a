/*
 * Drives the screen where a user enters a theme and picks or types a language style, then sends
 * both off for AI-generated text. Tapping the radiobutton_friends view runs doVipLogic, which
 * checks login and the free-use quota before startWrite validates the input. startWrite stores the
 * theme and style in textedtitext and textStyle, then setfriends shows a progress dialog and fires
 * the request. doInBackground reads those two fields on the request code, and onSuccess or
 * onFailure closes the dialog. onSuccess also opens CreateResultActivity or shows the server
 * message.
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
import android.view.ViewGroup;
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

public class FriendsActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout iv_back_friends;
    private TextView tv_intro_friends,clear_friends,text_friends,text_number_lesson;
    private EditText editText_friends,edittext_friends_custom;
    private RadioGroup group_friends;
    private RadioButton button_friends,radiobutton_friends;
    private LinearLayout linear_friends_custom;
    /**
     * Source of the stored tokenid, userPhone and vipState values that gate writing.
     */
    private SharedPreferencesSettings sps ;
    /**
     * A new instance is made for each request; the null checks in the callbacks cover a response
     * arriving before any dialog was created.
     */
    private ShowDialog showDialog;
    /**
     * Written by startWrite just before setfriends and read later by doInBackground, so they must
     * be set before the request is fired.
     */
    private String textedtitext,textStyle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_ai_friends);
        ZZApplication.getInstance().addActivity(this);
        SoftHideKeyBoardUtil.assistActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_friends =findViewById(R.id.iv_back_friends);
        tv_intro_friends = findViewById(R.id.tv_intro_friends);
        editText_friends = findViewById(R.id.editText_friends);
        clear_friends = findViewById(R.id.clear_friends);
        text_friends = findViewById(R.id.text_friends);
        radiobutton_friends = findViewById(R.id.radiobutton_friends);
        group_friends = findViewById(R.id.group_friends);
        button_friends = findViewById(R.id.button_friends);
        linear_friends_custom = findViewById(R.id.linear_friends_custom);
        edittext_friends_custom = findViewById(R.id.edittext_friends_custom);
        text_number_lesson = findViewById(R.id.text_number_lesson);

        // Runs only after every view is looked up, because initData attaches listeners to those
        // fields.
        initData();
    }

    protected void initData() {
        iv_back_friends.setOnClickListener(this);
        clear_friends.setOnClickListener(this);
        radiobutton_friends.setOnClickListener(this);
        tv_intro_friends.setOnClickListener(this);

        group_friends.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the button_friends choice shows the custom-style box.
                if(checkedId == R.id.button_friends){
                    linear_friends_custom.setVisibility(View.VISIBLE);
                }else{
                    linear_friends_custom.setVisibility(View.GONE);
                    // Clearing the hidden box stops old custom text from being joined into the
                    // style by combineSelectedContent.
                    edittext_friends_custom.getText().clear();
                }
            }
        });

        editText_friends.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter shows the trimmed length, so leading and trailing spaces are not
                // counted.
                String s = editable.toString().trim();
                text_friends.setText(s.length() + "/2500");
                // Example: pasting 2503 characters cuts the text to its first 2500. setText runs
                // this watcher again, now at 2500, so the cut ends there. The trimmed string is
                // what gets kept, so outer whitespace is dropped too.
                if(s.length()>2500){
                    Toast.makeText(FriendsActivity.this,getString(R.string.font_counts_over),Toast.LENGTH_SHORT).show();
                    editText_friends.setText(s.substring(0,2500));
                    // Moves the cursor to the end of the cut text.
                    Selection.setSelection(editText_friends.getText(),2500);
                }
            }
        });

        edittext_friends_custom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same trim-count-and-cut rule as the theme box, with a 20-character limit.
                String s = editable.toString().trim();
                text_number_lesson.setText(s.length() + "/20");
                if(s.length()>20){
                    Toast.makeText(FriendsActivity.this,getString(R.string.font_counts_over_20),Toast.LENGTH_SHORT).show();
                    edittext_friends_custom.setText(s.substring(0,20));
                    Selection.setSelection(edittext_friends_custom.getText(),20);
                }
            }
        });
    }

    /**
     * Plain concatenation; a null part would become the text "null".
     */
    private String combineSelectedContent(String text1, String text2) {
        return text1 + text2;
    }

    /**
     * Casts every child to RadioButton, so the group must hold only radio buttons.
     */
    private String getRadioText(RadioGroup radioGroup) {
        int radioButtonId = radioGroup.getCheckedRadioButtonId();
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            if (radioButton.getId() == radioButtonId) {
                return radioButton.getText().toString();
            }
        }
        // Reached when nothing is checked, because the checked id then matches no child.
        return "";
    }

    @Override
    public void onClick(View v) {
        // This view is the start-writing trigger; it goes through the quota check and does not
        // call startWrite directly.
        if (v.getId() == R.id.radiobutton_friends) {
            doVipLogic(this);
        }
        if (v.getId() == R.id.clear_friends) {
            // One listener serves both dialog buttons; only the positive one clears the theme and
            // resets the counter.
            final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) { // 确定按钮
                        editText_friends.setText("");
                        text_friends.setText("0/2500");
                    }
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(FriendsActivity.this);
            builder.setMessage(FriendsActivity.this.getString(R.string.dialog_tips_clear))
                    .setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), listener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), listener);
            AlertDialog dialog = builder.create();
            dialog.show();
            // The window may be null, so it is checked before changing its attributes.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.copyFrom(window.getAttributes());
                // Multiplying by 1f keeps the full screen width; the height follows the content.
                params.width = (int) (getResources().getDisplayMetrics().widthPixels * 1f);
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);
            }
        }
        if(v.getId() == R.id.iv_back_friends){
            finish();
        }
        if(v.getId() == R.id.tv_intro_friends){
            startActivity(new Intent(FriendsActivity.this,ComplaintsFeedbackActivity.class));
        }
    }


    public void startWrite(){
        String text1 = getRadioText(group_friends);
        View text3 = linear_friends_custom;
        String edittext = edittext_friends_custom.getText().toString().trim();
        String editText = editText_friends.getText().toString().trim();
        String tokenid = sps.getPreferenceValue("tokenid","");
        String userPhone = sps.getPreferenceValue("userPhone","");
        // Without both a token and a phone number the user is sent to login, and no input is
        // checked.
        if(TextUtils.isEmpty(tokenid)||TextUtils.isEmpty(userPhone)){
            startActivity(new Intent(FriendsActivity.this,LoginMainActivity.class));
        }else{
            if(TextUtils.isEmpty(editText)){
                Toast.makeText(FriendsActivity.this,"请输入主题",Toast.LENGTH_SHORT).show();
            }else if(TextUtils.isEmpty(combineSelectedContent(text1,edittext))){
                Toast.makeText(FriendsActivity.this,"请选择语言风格",Toast.LENGTH_SHORT).show();
            }else if(text3.getVisibility()==View.VISIBLE&& TextUtils.isEmpty(edittext)){
                Toast.makeText(FriendsActivity.this,"自定义语言风格不可为空",Toast.LENGTH_SHORT).show();
            }else{
                textedtitext = editText;
                // With button_friends checked, the style is that button's text followed by the
                // custom text; with another button checked, the custom box was cleared, so only
                // that button's text remains.
                textStyle = combineSelectedContent(text1, edittext);
                setfriends();
            }
        }
    }

    /*校验免费次数*/
    public void doVipLogic(Context context) {
        // Repeats the login check from startWrite, so a user who is not logged in never reaches
        // the quota logic.
        String tokenId = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(userPhone)) {
            startActivity(new Intent(FriendsActivity.this, LoginMainActivity.class));
        } else {
            // When isShowAd is false, the quota and VIP state are skipped completely.
            if (ZZApplication.isShowAd){
                String vipState = sps.getPreferenceValue("vipState", "");
                // A missing vipState counts as "0", meaning not VIP.
                if (TextUtils.isEmpty(vipState)) {
                    vipState = "0";
                }
                if ("1".equals(vipState)) {
                    startWrite();
                } else {
                    DBHelper dbHelper = new DBHelper(context);
                    // The quota is stored per phone number under the type "0".
                    boolean isSuccess = dbHelper.isExistsUserFreeCount(userPhone, "0");
                    if (isSuccess) {
                        String nowCount = dbHelper.getAllFreeCount(userPhone, "0");
                        // Long.parseLong throws on a value that is not numeric, and nothing here
                        // catches it.
                        long count = Long.parseLong(nowCount);
                        // Example: with aiFreeCount at 3 and a stored count of 3, the count
                        // becomes 4 and writing starts. The next tap sees 4 > 3 and shows the
                        // dialog instead.
                        if (count > ZZApplication.aiFreeCount) {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            // The dialog can only be closed with one of its two buttons; the
                            // negative button just closes it.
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
                            // The count is increased and saved before startWrite runs. An empty
                            // theme or style still uses up one free try.
                            count = count + 1;
                            dbHelper.updateFreeCount(userPhone, "0", String.valueOf(count));
                            startWrite();
                        }
                    } else {
                        // The first use creates the record, then writing starts.
                        dbHelper.insertFreeCount(userPhone, "0");
                        startWrite();
                    }
                }
            }else{
                startWrite();
            }
        }
    }

    public void setfriends() {
        showDialog = new ShowDialog(FriendsActivity.this, getString(R.string.ai_writeing));
        showDialog.show();
        // The request code passed here is the one doInBackground and the callbacks switch on.
        request(SealHttpAction.REQUEST_CODE_setfriends);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        Object object = null;
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setfriends:
                // Uses the theme and style saved by startWrite; any other request code gives null.
                object = action.openaiFriends(textedtitext,textStyle);
                break;
            default:
                break;
        }
        return object;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // A null result only closes the progress dialog, and the user gets no message.
        DialogMaker.dismissProgressDialog();
        if (null == result) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setfriends:
                try {
                    if (showDialog != null) {
                        showDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                JSONObject jsonObject = null;
                try {
                    // The result is expected to be a JSON string with an int "code" field. A
                    // failed cast or parse is caught below and only printed.
                    String resultString = (String) result;
                    jsonObject = new JSONObject(resultString);
                    int status = jsonObject.getInt("code");
                    switch (status) {
                        // On success, the "data" string is passed as the "result" extra to
                        // CreateResultActivity.
                        case 200:
                            Intent intent = new Intent(FriendsActivity.this, CreateResultActivity.class);
                            String dataString = jsonObject.getString("data");
                            intent.putExtra("result", dataString);
                            startActivity(intent);
                            break;
                        // These three codes show "message" in a dialog from CommonUtil; any other
                        // code shows it as a toast.
                        case 356:
                        case 358:
                        case 359:
                            CommonUtil.showMessageDialog(jsonObject.getString("message"),FriendsActivity.this);
                            break;
                        default:
                            Toast.makeText(FriendsActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            break;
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
        // A failure only closes the progress dialog and does not tell the user.
        try {
            if (showDialog != null) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
