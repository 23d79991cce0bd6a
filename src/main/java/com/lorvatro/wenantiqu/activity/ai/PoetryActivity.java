/*
 * Collects a poem theme of up to 1000 characters, a content type and a form from the user, and
 * asks the server to generate a poem from them. onCreate binds the views and initData wires the
 * length-limiting text watchers and the radio-group listeners. Tapping the generate button goes
 * through doVipLogic (login, VIP and free-use checks), then startWrite (input checks), which
 * copies the inputs into three fields before setPoetry starts the request. doInBackground reads
 * those fields to make the call, and onSuccess parses the JSON reply and opens the result screen
 * or shows the server's message.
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

public class PoetryActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout iv_back_poetry, linear_custom_type, linear_custom_genre;
    private TextView tv_intro_poetry, text_poetry, clear_poetry, text_custom_type, tv_custom_genre;
    private EditText editText_poetry, edittext_custom_type, edittext_custom_genre;
    /**
     * selectType and selectGenre hold the checked button for each choice, because each choice is
     * spread over several RadioGroups and no single group knows the overall selection; both stay
     * null until the user picks one, and startWrite rejects the request while either is null.
     */
    private RadioButton radiobutton_poetry, rb_poetry_type_1, rb_poetry_type_2, rb_poetry_type_3, rb_poetry_type_4, rb_poetry_type_custom, rb_poetry_type_two_1,
            rb_poetry_type_two_2, rb_poetry_type_two_3, rb_poetry_type_two_4, rb_poetry_genre_1, rb_poetry_genre_2, rb_poetry_genre_3, rb_poetry_genre_4,
            rb_poetry_genre_two_1, rb_poetry_genre_two_2, rb_poetry_genre_two_3, rb_poetry_genre_two_4, rb_poetry_genre_custom, selectType = null, selectGenre = null;
    private RadioGroup group_poetry_type_two, group_poetry_type_three, group_poetry_type, group_poetry_genre, group_poetry_genre_two, group_poetry_genre_custom;
    /**
     * The progress dialog opened in setPoetry; onSuccess and onFailure dismiss it, so it must be
     * assigned before request is called.
     */
    private ShowDialog showDialog;
    /**
     * The theme, content type and form for the pending request, written by startWrite just before
     * setPoetry and read by doInBackground.
     */
    private String textedtitext, textcontentType, textstyle;
    /**
     * Source of the stored login token, phone number and VIP state read in doVipLogic and
     * startWrite.
     */
    private SharedPreferencesSettings sps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_poetry);
        // Registers this screen with the application object.
        ZZApplication.getInstance().addActivity(this);
        SoftHideKeyBoardUtil.assistActivity(this);
        StatusBarCompat.setStatusBarColor(this, this.getResources()
                .getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_poetry = findViewById(R.id.iv_back_poetry);
        tv_intro_poetry = findViewById(R.id.tv_intro_poetry);
        editText_poetry = findViewById(R.id.editText_poetry);
        clear_poetry = findViewById(R.id.clear_poetry);
        text_poetry = findViewById(R.id.text_poetry);
        radiobutton_poetry = findViewById(R.id.radiobutton_poetry);
        group_poetry_type = findViewById(R.id.group_poetry_type);
        group_poetry_type_two = findViewById(R.id.group_poetry_type_two);
        rb_poetry_type_1 = findViewById(R.id.rb_poetry_type_1);
        rb_poetry_type_2 = findViewById(R.id.rb_poetry_type_2);
        rb_poetry_type_3 = findViewById(R.id.rb_poetry_type_3);
        rb_poetry_type_4 = findViewById(R.id.rb_poetry_type_4);
        rb_poetry_type_two_1 = findViewById(R.id.rb_poetry_type_two_1);
        rb_poetry_type_two_2 = findViewById(R.id.rb_poetry_type_two_2);
        rb_poetry_type_two_3 = findViewById(R.id.rb_poetry_type_two_3);
        rb_poetry_type_two_4 = findViewById(R.id.rb_poetry_type_two_4);
        group_poetry_type_three = findViewById(R.id.group_poetry_type_three);
        rb_poetry_type_custom = findViewById(R.id.rb_poetry_type_custom);
        linear_custom_type = findViewById(R.id.linear_custom_type);
        edittext_custom_type = findViewById(R.id.edittext_custom_type);
        text_custom_type = findViewById(R.id.text_custom_type);
        group_poetry_genre = findViewById(R.id.group_poetry_genre);
        group_poetry_genre_two = findViewById(R.id.group_poetry_genre_two);
        rb_poetry_genre_1 = findViewById(R.id.rb_poetry_genre_1);
        rb_poetry_genre_2 = findViewById(R.id.rb_poetry_genre_2);
        rb_poetry_genre_3 = findViewById(R.id.rb_poetry_genre_3);
        rb_poetry_genre_4 = findViewById(R.id.rb_poetry_genre_4);
        rb_poetry_genre_two_1 = findViewById(R.id.rb_poetry_genre_two_1);
        rb_poetry_genre_two_2 = findViewById(R.id.rb_poetry_genre_two_2);
        rb_poetry_genre_two_3 = findViewById(R.id.rb_poetry_genre_two_3);
        rb_poetry_genre_two_4 = findViewById(R.id.rb_poetry_genre_two_4);
        group_poetry_genre_custom = findViewById(R.id.group_poetry_genre_custom);
        rb_poetry_genre_custom = findViewById(R.id.rb_poetry_genre_custom);
        linear_custom_genre = findViewById(R.id.linear_custom_genre);
        edittext_custom_genre = findViewById(R.id.edittext_custom_genre);
        tv_custom_genre = findViewById(R.id.tv_custom_genre);
        // Listeners are wired only after every findViewById above, since initData dereferences
        // these fields.
        initData();
    }

    @SuppressLint("SetTextI18n")
    protected void initData() {
        iv_back_poetry.setOnClickListener(this);
        clear_poetry.setOnClickListener(this);
        radiobutton_poetry.setOnClickListener(this);
        tv_intro_poetry.setOnClickListener(this);
        editText_poetry.addTextChangedListener(new TextWatcher() {
            @SuppressLint("SetTextI18n")
            public void afterTextChanged(android.text.Editable s) {
                // The counter and the limit use the trimmed text, so leading and trailing spaces
                // neither count nor survive a truncation.
                String content = s.toString().trim();
                text_poetry.setText(content.length()+"/1000");
                // setText here fires this watcher again with the 1000-character text, which passes
                // the check, so the recursion stops after one level; a 1005-character paste
                // becomes 1000 characters with the cursor moved to the end.
                if(content.length() > 1000) {
                    Toast.makeText(PoetryActivity.this,getString(R.string.font_counts_over_composition),Toast.LENGTH_SHORT).show();
                    String newStr = content.substring(0, 1000);
                    editText_poetry.setText(newStr);
                    Editable newEditable = editText_poetry.getText();
                    int newLen = newEditable.length();
                    // Without this the cursor would jump to the start after setText replaced the
                    // content.
                    Selection.setSelection(newEditable, newLen);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // The three type groups act as one choice: each listener clears the other two so only one
        // type button is checked at a time.
        group_poetry_type.setOnCheckedChangeListener(new Rb_Type_Listener_one());
        group_poetry_type_two.setOnCheckedChangeListener(new Rb_Type_Listener_two());
        group_poetry_type_three.setOnCheckedChangeListener(new Rb_Type_Listener_three());
        edittext_custom_type.addTextChangedListener(new TextWatcher() {
            @SuppressLint("SetTextI18n")
            public void afterTextChanged(android.text.Editable s) {
                String content = s.toString().trim();
                text_custom_type.setText(content.length()+"/20");
                // Same trim-and-truncate scheme as the theme box, with a 20-character cap for the
                // custom type.
                if(content.length() > 20) {
                    Toast.makeText(PoetryActivity.this,getString(R.string.font_counts_over_20),Toast.LENGTH_SHORT).show();
                    String newStr = content.substring(0, 20);
                    edittext_custom_type.setText(newStr);
                    Editable newEditable = edittext_custom_type.getText();
                    int newLen = newEditable.length();
                    Selection.setSelection(newEditable, newLen);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // The genre groups follow the same mutual-clearing scheme as the type groups.
        group_poetry_genre.setOnCheckedChangeListener(new Rb_Genre_Listener_one());
        group_poetry_genre_two.setOnCheckedChangeListener(new Rb_Genre_Listener_two());
        group_poetry_genre_custom.setOnCheckedChangeListener(new Rb_Genre_Listener_three());
        edittext_custom_genre.addTextChangedListener(new TextWatcher() {
            @SuppressLint("SetTextI18n")
            public void afterTextChanged(android.text.Editable s) {
                String content = s.toString().trim();
                tv_custom_genre.setText(content.length()+"/20");
                // Same 20-character cap, applied to the custom form text.
                if(content.length() > 20) {
                    Toast.makeText(PoetryActivity.this,getString(R.string.font_counts_over_20),Toast.LENGTH_SHORT).show();
                    String newStr = content.substring(0, 20);
                    edittext_custom_genre.setText(newStr);
                    Editable newEditable = edittext_custom_genre.getText();
                    int newLen = newEditable.length();
                    Selection.setSelection(newEditable, newLen);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Only the generate button starts a request, and it always goes through doVipLogic so the
        // login and free-use checks run first.
        if (v.getId() == R.id.radiobutton_poetry) {
            doVipLogic(this);
        }
        if (v.getId() == R.id.clear_poetry) {
            DialogInterface.OnClickListener dialoglistener = new DialogInterface.OnClickListener() {
                @SuppressLint("SetTextI18n")
                public void onClick(DialogInterface dialog, int which) {
                    // -1 is DialogInterface.BUTTON_POSITIVE, so only the confirm button wipes the
                    // theme and resets the counter; cancel does nothing.
                    if (which == -1) {
                        editText_poetry.setText("");
                        text_poetry.setText("0/1000");
                    }
                }
            };
            AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
            normalDialog.setMessage(getString(R.string.dialog_tips_clear));
            normalDialog.setTitle(getString(R.string.dialog_tips)).setPositiveButton(getString(R.string.dialog_tips_ok), dialoglistener).setNegativeButton(getString(R.string.dialog_tips_cancel), dialoglistener);
            AlertDialog dialog = normalDialog.create();
            dialog.show();
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.CENTER);
                //控制dialog窗口比例
                android.view.WindowManager.LayoutParams lp = new android.view.WindowManager.LayoutParams();
                lp.copyFrom(dialogWindow.getAttributes()); // 获取对话框当前的参数值
                // Scale factor 1.0 makes the dialog as wide as the screen, e.g. 1080 px on a
                // 1080-px-wide display.
                lp.width = (int) (this.getResources().getDisplayMetrics().widthPixels * 1.0f);
                lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
            }
        }
        if (v.getId() == R.id.iv_back_poetry) {
            this.finish();
        }
        if (v.getId() == R.id.tv_intro_poetry) {
            // The intro text opens the feedback screen.
            startActivity(new Intent(this,ComplaintsFeedbackActivity.class));
        }
    }

    private class Rb_Type_Listener_one implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // clearCheck from a sibling listener arrives here as -1; returning keeps selectType as
            // set by the group that was just checked.
            if (checkedId == -1) {//重置，未选择
                return;
            } else {
                // Clearing the sibling groups fires their listeners with -1; for the custom group
                // that hides and empties its input box.
                group_poetry_type_two.clearCheck();
                group_poetry_type_three.clearCheck();
                group_poetry_type.check(checkedId);
                // The stored value is the button itself, so startWrite can read its label and
                // compare it with rb_poetry_type_custom.
                selectType = findViewById(checkedId);
            }
        }
    }

    private class Rb_Type_Listener_two implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == -1) {//重置，未选择
                return;
            } else {
                // Mirror of the first type listener for the second row of type buttons.
                group_poetry_type.clearCheck();
                group_poetry_type_three.clearCheck();
                group_poetry_type_two.check(checkedId);
                selectType = findViewById(checkedId);
            }
        }
    }

    private class Rb_Type_Listener_three implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Unchecking the custom type hides its input row and empties it, so stale custom text
            // is not shown when the user picks the custom type again.
            if (checkedId == -1) {//重置，未选择
                linear_custom_type.setVisibility(View.GONE);
                edittext_custom_type.getText().clear();
            } else {
                group_poetry_type.clearCheck();
                group_poetry_type_two.clearCheck();
                group_poetry_type_three.check(checkedId);
                // The custom-type input only appears while the custom type is checked.
                linear_custom_type.setVisibility(View.VISIBLE);
                selectType = findViewById(checkedId);
            }
        }
    }

    private class Rb_Genre_Listener_one implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Same reset handling as the type listeners: an uncheck caused by a sibling group
            // leaves selectGenre alone.
            if (checkedId == -1) {//重置，未选择
                return;
            } else {
                group_poetry_genre_two.clearCheck();
                group_poetry_genre_custom.clearCheck();
                group_poetry_genre.check(checkedId);
                // selectGenre keeps the button so startWrite can read its label or detect the
                // custom choice.
                selectGenre = findViewById(checkedId);
            }
        }
    }

    private class Rb_Genre_Listener_two implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == -1) {//重置，未选择
                return;
            } else {
                // Mirror of the first genre listener for the second row of form buttons.
                group_poetry_genre.clearCheck();
                group_poetry_genre_custom.clearCheck();
                group_poetry_genre_two.check(checkedId);
                selectGenre = findViewById(checkedId);
            }
        }
    }

    private class Rb_Genre_Listener_three implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == -1) {//重置，未选择
                // Unchecking the custom form hides and clears its input, matching the custom type
                // handling.
                linear_custom_genre.setVisibility(View.GONE);
                edittext_custom_genre.getText().clear();
            } else {
                group_poetry_genre.clearCheck();
                group_poetry_genre_two.clearCheck();
                group_poetry_genre_custom.check(checkedId);
                // The custom-form input is visible only while the custom form is checked.
                linear_custom_genre.setVisibility(View.VISIBLE);
                selectGenre = findViewById(checkedId);
            }
        }
    }

    /**
     * Validates the inputs in a fixed order (login, theme, type, form, custom type text, custom
     * form text), shows a toast and stops at the first failure, otherwise stores the request
     * values and starts the call.
     */
    public void startWrite() {
        //输入数据–》提交后台–》获取数据—》生成内容
        String poetry_data = editText_poetry.getText().toString().trim();
        String tokenid = sps.getPreferenceValue("tokenid","");
        String userPhone = sps.getPreferenceValue("userPhone","");
        // An empty token or phone number sends the user to the login screen instead of checking
        // inputs.
        if(!TextUtils.isEmpty(tokenid) && !TextUtils.isEmpty(userPhone)){
            if (TextUtils.isEmpty(poetry_data)) {
                Toast.makeText(PoetryActivity.this, "请输入诗歌主题", Toast.LENGTH_SHORT).show();
                return;
            }
            if (selectType == null) {
                Toast.makeText(PoetryActivity.this, "请选择诗歌内容类型", Toast.LENGTH_SHORT).show();
                return;
            }

            if (selectGenre == null) {
                Toast.makeText(PoetryActivity.this, "请选择诗歌形式", Toast.LENGTH_SHORT).show();
                return;
            }
            // Picking the custom button is not enough; its text box must hold non-blank text.
            if (selectType == rb_poetry_type_custom && TextUtils.isEmpty(edittext_custom_type.getText().toString().trim())) {
                Toast.makeText(PoetryActivity.this, "请输入自定义诗歌内容类型", Toast.LENGTH_SHORT).show();
                return;
            }
            if (selectGenre == rb_poetry_genre_custom && TextUtils.isEmpty(edittext_custom_genre.getText().toString().trim())) {
                Toast.makeText(PoetryActivity.this, "请输入自定义诗歌形式", Toast.LENGTH_SHORT).show();
                return;
            }
            String selectType01 = selectType.getText().toString();
            String selectType02;
            // The label of the custom buttons is compared with the literal "自定义"; when it matches,
            // the typed text is sent in place of the label, otherwise the label itself is sent.
            if (selectType01.equals("自定义")) {
                selectType02 = edittext_custom_type.getText().toString().trim();
            } else {
                selectType02 = selectType01;
            }
            String selectGenre01 = selectGenre.getText().toString();
            String selectGenre02;
            if (selectGenre01.equals("自定义")) {
                selectGenre02 = edittext_custom_genre.getText().toString().trim();
            } else {
                selectGenre02 = selectGenre01;
            }
            // These fields must be set before setPoetry, since doInBackground reads them instead
            // of taking parameters.
            textedtitext = poetry_data;
            textcontentType = selectType02;
            textstyle = selectGenre02;
            setPoetry();
        }else{
            startActivity(new Intent(this, LoginMainActivity.class));
        }
    }
    /**
     * Gates generation on login and, when ZZApplication.isShowAd is true, on VIP state or a
     * per-user free-use counter kept through DBHelper; when isShowAd is false a logged-in user
     * writes with no count kept.
     */
    public void doVipLogic(Context context) {
        String tokenid = sps.getPreferenceValue("tokenid","");
        String userPhone = sps.getPreferenceValue("userPhone","");
        if(!TextUtils.isEmpty(tokenid) && !TextUtils.isEmpty(userPhone)){
            if(ZZApplication.isShowAd){
                String vipState = sps.getPreferenceValue("vipState","");
                // A missing VIP state is treated as "0", so only a stored "1" skips the free-use
                // count.
                if (TextUtils.isEmpty(vipState)) {
                    vipState = "0";
                }
                if("1".equals(vipState)){
                    startWrite();
                }else{
                    DBHelper dbHelper = new DBHelper(context);
                    // The first use inserts a new record and writes straight away; later uses read
                    // the stored count.
                    if(dbHelper.isExistsUserFreeCount(userPhone,"0")){
                        String freeCount = dbHelper.getAllFreeCount(userPhone,"0");
                        long canUseCount = Long.parseLong(freeCount);
                        // The count is compared before it is incremented: with aiFreeCount = 3, a
                        // stored 3 is allowed and becomes 4, and the next attempt with 4 gets the
                        // upgrade dialog.
                        if(canUseCount > ZZApplication.aiFreeCount){
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            // The dialog cannot be dismissed by tapping outside; the user must
                            // pick upgrade or cancel.
                            builder.setCancelable(false);
                            builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(context,VipPayActivity.class);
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
                        }else{
                            // The count is saved before startWrite checks the inputs, so an
                            // attempt that fails validation still uses up one free try.
                            dbHelper.updateFreeCount(userPhone,"0",(canUseCount+1)+"");
                            startWrite();
                        }
                    }else{
                        dbHelper.insertFreeCount(userPhone,"0");
                        startWrite();
                    }
                }
            }else{
                startWrite();
            }
        }else{
            startActivity(new Intent(this, LoginMainActivity.class));
        }
    }
    /**
     * Shows the progress dialog first so the user sees it while the request runs; onSuccess and
     * onFailure close it.
     */
    public void setPoetry(){
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        // The request code passed here is handed back to doInBackground and onSuccess to pick the
        // matching branch.
        request(SealHttpAction.REQUEST_CODE_setPoetry);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setPoetry:
                return action.openaiPoetry(textedtitext,textcontentType,textstyle);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Closes any progress dialog opened through DialogMaker before showDialog is handled.
        DialogMaker.dismissProgressDialog();
        // A null result closes showDialog and returns here.
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setPoetry:
                try {
                    // Dismissing is wrapped so that a failure while closing the dialog still lets
                    // the reply be handled below.
                    if(showDialog != null){
                        showDialog.dismiss();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                try{
                    // The reply is treated as a JSON string with an integer code and a data or
                    // message field; a parse error is only printed, so the user then sees nothing.
                    JSONObject JSONObject = new JSONObject((String) result);
                    int code = JSONObject.getInt("code");
                    // Code 200 passes the data string to CreateResultActivity under the extra
                    // "result".
                    if(code == 200){
                        Intent intent = new Intent(this, CreateResultActivity.class);
                        intent.putExtra("result",JSONObject.getString("data"));
                        startActivity(intent);
                    }else if(code == 356 || code == 358 || code == 359){
                        CommonUtil.showMessageDialog(JSONObject.getString("message"),this);
                    }else{
                        Toast.makeText(PoetryActivity.this, JSONObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        try {
            if(showDialog != null){
                showDialog.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
