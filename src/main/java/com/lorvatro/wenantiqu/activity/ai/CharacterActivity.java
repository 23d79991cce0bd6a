/*
 * Collects a personal text of up to 1000 characters, a tone and a narrative person from the form,
 * and submits them for AI character writing. A tap on the write button goes through doVipLogic,
 * which checks login and, when ads are shown, either the VIP state or a locally stored free-use
 * count before it calls startWrite. startWrite validates the inputs and copies them into the text,
 * toneName and personName fields. setCharacterization then starts the request, and doInBackground
 * builds it from those fields. onSuccess and onFailure close the progress dialog, and a code 200
 * response opens the result screen.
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

public class CharacterActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout iv_back_character;
    private TextView tv_intro_character;
    private EditText editText_character, editText_character_person;
    EditText edittext_custom_tone;
    private TextView clear_character;
    private TextView text_character;
    private RadioButton radiobutton_character;
    private SharedPreferencesSettings sps;
    RadioGroup group_character_tone;
    RadioGroup group_character_tone_two;
    /**
     * Holds the last tone button picked in either group. It stays null until the user picks one,
     * and startWrite rejects a null tone.
     */
    private RadioButton selectTone;
    RadioButton rb_character_tone_1, rb_character_tone_2, rb_character_tone_3,
            rb_character_tone_4, rb_character_tone_custom, rb_character_tone_two_1;
    /**
     * These fields carry the inputs from startWrite to doInBackground, which reads them when the
     * request runs. They must be set before setCharacterization is called.
     */
    private String text, toneName, personName;
    LinearLayout linear_custom_tone;
    TextView text_custom_tone;
    /**
     * setCharacterization creates and shows this progress dialog, and onSuccess or onFailure close
     * it. It is null until the first request.
     */
    private ShowDialog showDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_character);
        SoftHideKeyBoardUtil.assistActivity(this);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));

        sps = new SharedPreferencesSettings(this);
        iv_back_character = (LinearLayout) findViewById(R.id.iv_back_character);
        tv_intro_character = (TextView) findViewById(R.id.tv_intro_character);
        editText_character = (EditText) findViewById(R.id.editText_character);
        clear_character = (TextView) findViewById(R.id.clear_character);
        text_character = (TextView) findViewById(R.id.text_character);
        radiobutton_character = (RadioButton) findViewById(R.id.radiobutton_character);
        editText_character_person = (EditText) findViewById(R.id.editText_character_person);
        linear_custom_tone = (LinearLayout) findViewById(R.id.linear_custom_tone);
        edittext_custom_tone = (EditText) findViewById(R.id.edittext_custom_tone);
        text_custom_tone = (TextView) findViewById(R.id.text_custom_tone);
        group_character_tone = (RadioGroup) findViewById(R.id.group_character_tone);
        rb_character_tone_1 = (RadioButton) findViewById(R.id.rb_character_tone_1);
        rb_character_tone_2 = (RadioButton) findViewById(R.id.rb_character_tone_2);
        rb_character_tone_3 = (RadioButton) findViewById(R.id.rb_character_tone_3);
        rb_character_tone_4 = (RadioButton) findViewById(R.id.rb_character_tone_4);

        group_character_tone_two = (RadioGroup) findViewById(R.id.group_character_tone_two);
        rb_character_tone_two_1 = (RadioButton) findViewById(R.id.rb_character_tone_two_1);
        rb_character_tone_custom = (RadioButton) findViewById(R.id.rb_character_tone_custom);
        // Listeners are attached only after every view has been looked up, because initData uses
        // those fields.
        initData();
    }

    protected void initData() {

        iv_back_character.setOnClickListener(this);
        clear_character.setOnClickListener(this);
        radiobutton_character.setOnClickListener(this);
        tv_intro_character.setOnClickListener(this);

        editText_character.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Length is counted on the trimmed text. For example, pasting 1005 characters
                // shows 1005/1000, shows a toast and replaces the text with its first 1000
                // characters. That setText fires this watcher again, which then shows 1000/1000
                // and stops.
                String tt = arg0.toString().trim();
                text_character.setText(""+tt.length()+"/1000");
                if (tt.length() > 1000) {
                    Toast.makeText(CharacterActivity.this, getString(R.string.font_counts_over_composition), Toast.LENGTH_SHORT).show();
                    editText_character.setText(tt.substring(0,1000));
                    // Moves the cursor to the end of the shortened text.
                    Selection.setSelection(editText_character.getText(), 1000);
                }
            }
        });
        //选择语气
        group_character_tone.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override    //这个 接口 监听着  checkID   --  RadioGroup 中的单选按钮的id
            public void onCheckedChanged(RadioGroup group, int checkId) {
                if (checkId != -1) {   //-1 表示没有按钮被选中
                    // The two groups act as one choice. Checking a button here clears the other
                    // group, whose listener then gets -1, hides the custom-tone box and empties
                    // it.
                    group_character_tone_two.clearCheck();
                    group_character_tone.check(checkId);     //根据id  设置选中的按钮
                    selectTone = (RadioButton) findViewById(checkId);     //根据id 获取选中的按钮
                }

            }
        });
        group_character_tone_two.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override    //这个 接口 监听着  checkID   --  RadioGroup 中的单选按钮的id
            public void onCheckedChanged(RadioGroup group, int checkId) {
                if (checkId != -1) {   //-1 表示没有按钮被选中
                    group_character_tone.clearCheck();
                    group_character_tone_two.check(checkId);     //根据id  设置选中的按钮
                    selectTone = (RadioButton) findViewById(checkId);     //根据id 获取选中的按钮
                }
                // This check also runs for -1, so clearing this group from the first group's
                // listener hides and empties the custom box too.
                if (checkId == R.id.rb_character_tone_custom) {
                    linear_custom_tone.setVisibility(View.VISIBLE);
                } else {
                    linear_custom_tone.setVisibility(View.GONE);
                    edittext_custom_tone.getText().clear();
                }
            }
        });
        edittext_custom_tone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                String tt = arg0.toString().trim();
                // Follows the same trim-and-cut rule as the main text with a limit of 20. For
                // example, 23 typed characters become the first 20 and the counter ends at 20/20.
                text_custom_tone.setText(""+tt.length()+"/20");
                if (tt.length() > 20) {
                    Toast.makeText(CharacterActivity.this, getString(R.string.font_counts_over_20), Toast.LENGTH_SHORT).show();
                    edittext_custom_tone.setText(tt.substring(0,20));
                    Selection.setSelection(edittext_custom_tone.getText(), 20);
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        // Each branch tests the clicked view id. The ids differ, so at most one branch runs per
        // click.
        if (v.getId() == R.id.radiobutton_character) {
            doVipLogic(this);
        }
        if (v.getId() == R.id.clear_character) {//清空的
            DialogInterface.OnClickListener dialogOnclicListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {

                        case DialogInterface.BUTTON_NEGATIVE:
                            break;
                        case DialogInterface.BUTTON_POSITIVE:

                            // Runs only on a confirmed clear. The text watcher also resets the
                            // counter, and the explicit 0/1000 sets the same value.
                            editText_character.setText("");
                            text_character.setText("0/1000");

                            break;

                        default:
                            break;
                    }

                }

            };

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            String message = getString(R.string.dialog_tips_clear);
            String title = getString(R.string.dialog_tips);
            String button_enter = getString(R.string.dialog_tips_ok);
            String button_cancel = getString(R.string.dialog_tips_cancel);

            builder.setMessage(message).setTitle(title)
                    .setPositiveButton(button_enter, dialogOnclicListener)
                    .setNegativeButton(button_cancel, dialogOnclicListener);
            AlertDialog dialog = builder.create();

            dialog.show();

            Window dialogWindow = dialog.getWindow();
            // After the dialog is shown, this widens it to the full screen width with a
            // wrap-content height. The step is skipped if the dialog has no window.
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialogWindow.getAttributes());
                lp.width = (int) (1.0 * getResources().getDisplayMetrics().widthPixels);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
            }
        }
        //返回
        if (v.getId() == R.id.iv_back_character) {

            finish();
        }
        if (v.getId() == R.id.tv_intro_character) {
            Intent intent = new Intent(this, ComplaintsFeedbackActivity.class);
            startActivity(intent);
        }


    }

    //写
    public void startWrite() {
        String message = editText_character.getText().toString().trim();
        String messagePerson = editText_character_person.getText().toString().trim();

        // Login is checked again even though doVipLogic already checks it. A direct call therefore
        // still sends a user without a token or phone to the login screen.
        String tokenId = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(userPhone)) {
            Intent intent = new Intent(this, LoginMainActivity.class);
            startActivity(intent);
            return;
        }

        if (TextUtils.isEmpty(message)) {
            Toast.makeText(this, "请输入个人信息", Toast.LENGTH_SHORT).show();
            return;
        }
        if (selectTone == null) {
            Toast.makeText(this, "请选择语气", Toast.LENGTH_SHORT).show();
            return;
        }
        // The custom button is recognised by its label text. When it is chosen, the typed custom
        // tone must not be empty.
        String tone = selectTone.getText().toString();
        if (tone.equals("自定义") && TextUtils.isEmpty(edittext_custom_tone.getText().toString().trim())) {
            Toast.makeText(this, "请输入自定义语气", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(messagePerson)) {
            Toast.makeText(this, "请输入叙述人称", Toast.LENGTH_SHORT).show();
            return;
        }
        // When the custom button is picked, the typed custom tone is sent in place of the button
        // label.
        String toneShow = selectTone.getText().toString();
        if (toneShow.equals("自定义")) {
            toneShow = edittext_custom_tone.getText().toString().trim();
        }
        // These three assignments must come before setCharacterization, because the background
        // request reads these fields.
        text = message;
        toneName = toneShow;
        personName = messagePerson;
        setCharacterization();
    }

    public void doVipLogic(final Context context) {
        String tokenId = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(userPhone)) {
            Intent intent = new Intent(this, LoginMainActivity.class);
            startActivity(intent);
            return;
        }
        // Without ads, the gate is skipped and writing starts at once. With ads, a VIP state of 1
        // passes, and a missing state counts as 0.
        if (ZZApplication.isShowAd) {
            String vipState = sps.getPreferenceValue("vipState", "");
            vipState = TextUtils.isEmpty(vipState) ? "0" : vipState;
            if ("1".equals(vipState)) {
                startWrite();
                return;
            }
            // Free uses are stored per user phone under the key 0. For example, with aiFreeCount
            // at 3, a stored count of 3 passes because 3 > 3 is false, is saved as 4, and writing
            // starts. The next tap reads 4 and shows the VIP dialog.
            DBHelper helper = new DBHelper(context);
            if (helper.isExistsUserFreeCount(userPhone, "0")) {
                String freeCount = helper.getAllFreeCount(userPhone, "0");
                // parseLong throws if the stored value is not a number.
                long usedCount = Long.parseLong(freeCount);
                if (usedCount > ZZApplication.aiFreeCount) {
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                    builder.setTitle("提示");
                    builder.setMessage("免费次数已用完，开通会员解锁功能");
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
                    // The count is raised before startWrite validates the form, so a use is
                    // recorded even when validation then stops the write.
                    helper.updateFreeCount(userPhone, "0", (usedCount + 1) + "");
                    startWrite();
                }
            } else {
                // On this phone's first use, a count record is created and writing starts.
                helper.insertFreeCount(userPhone, "0");
                startWrite();
            }
        } else {
            startWrite();
        }

    }


    /**
     * 写人物
     */
    public void setCharacterization() {
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        // Passes the request code that doInBackground and onSuccess both test for.
        request(SealHttpAction.REQUEST_CODE_setCharacterization);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Any other request code returns null, and onSuccess treats null as no result and only
        // closes the dialog.
        if (requestCode != SealHttpAction.REQUEST_CODE_setCharacterization) {
            return null;
        }
        return action.openaiCharacterization(text, toneName, personName);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // This dismissal runs for every result. The ShowDialog is closed separately below.
        DialogMaker.dismissProgressDialog();
        if (result != null && requestCode == SealHttpAction.REQUEST_CODE_setCharacterization) {
            try {
                if (showDialog != null)
                    showDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String json = (String) result;
                JSONObject object = new JSONObject(json);
                // getInt and getString throw on a missing key or on bad JSON. The catch only logs
                // the error, so the user then sees no message.
                int code = object.getInt("code");
                if (code == 200) {
                    Intent intent = new Intent(this, CreateResultActivity.class);
                    intent.putExtra("result", object.getString("data"));
                    startActivity(intent);
                } else if (code == 356 || code == 358 || code == 359) {
                    CommonUtil.showMessageDialog(object.getString("message"), this);
                } else {
                    Toast.makeText(this, object.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (result == null && showDialog != null) {
            showDialog.dismiss();
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Only closes the progress dialog and shows no message to the user.
        try {
            if (showDialog != null)
                showDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
