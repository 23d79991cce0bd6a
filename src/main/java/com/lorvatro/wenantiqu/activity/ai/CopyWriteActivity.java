/*
 * Collects copy keywords of up to 1000 characters and one copy type, then asks the server to
 * generate AI-written copy. The type comes from three radio groups that act as a single choice, or
 * from a custom text of up to 20 characters. The generate button calls doVipLogic, which checks
 * the login and, when ads are on, the VIP state or a free-use count kept in a local database
 * before it calls startWrite. startWrite checks the inputs, stores them in fields and calls
 * setCopyWrite, which shows a waiting dialog and issues the request that doInBackground serves
 * from those fields. onSuccess parses the JSON reply and opens the result screen on code 200;
 * onFailure only closes the dialog.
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
 * ai文案编写 activity
 */
public class CopyWriteActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout iv_back_copy_write;
    private TextView tv_intro_copy_write; //使用攻略
    private EditText editText_copy_write;
    private TextView clear_copy_write; //清空
    private TextView text_copy_write; //x/1000
    private RadioButton radiobutton_copy_write;


    /**
     * Buttons of the three RadioGroups; the listeners in initData clear the other two groups on
     * each check, so at most one of these buttons is checked across all groups.
     */
    private RadioButton rb_copy_write_type_1, rb_copy_write_type_2, rb_copy_write_type_3, rb_copy_write_type_4;
    private RadioGroup group_copy_write_type;
    private RadioGroup group_copy_write_type_two;
    private RadioButton rb_copy_write_type_two_1,rb_copy_write_type_two_2,rb_copy_write_type_two_3,rb_copy_write_type_two_4;
    private RadioGroup group_copy_write_type_three;
    private RadioButton rb_copy_write_type_three_1,rb_copy_write_type_three_2,rb_copy_write_type_three_3,rb_copy_write_type_custom;

    /**
     * Custom-type panel, shown only while rb_copy_write_type_custom is checked; its text is
     * emptied whenever another choice is made.
     */
    private LinearLayout linear_custom_type;
    private EditText edittext_custom_type;
    private TextView text_custom_type;


    /**
     * Button of the current type choice; null until the user checks one, which startWrite reports
     * as no type selected.
     */
    private RadioButton selectType=null;

    /**
     * Preference store read for tokenid, userPhone and vipState, each with an empty-string
     * default.
     */
    private SharedPreferencesSettings sps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_copy_write);

        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));

        sps = new SharedPreferencesSettings(this);
        SoftHideKeyBoardUtil.assistActivity(this);

        iv_back_copy_write = findViewById(R.id.iv_back_copy_write);
        tv_intro_copy_write = findViewById(R.id.tv_intro_copy_write);
        editText_copy_write = findViewById(R.id.editText_copy_write);
        clear_copy_write = findViewById(R.id.clear_copy_write);
        text_copy_write = findViewById(R.id.text_copy_write);
        radiobutton_copy_write = findViewById(R.id.radiobutton_copy_write);

        group_copy_write_type = findViewById(R.id.group_copy_write_type);
        rb_copy_write_type_1 = findViewById(R.id.rb_copy_write_type_1);
        rb_copy_write_type_2 = findViewById(R.id.rb_copy_write_type_2);
        rb_copy_write_type_3 = findViewById(R.id.rb_copy_write_type_3);
        rb_copy_write_type_4 = findViewById(R.id.rb_copy_write_type_4);

        group_copy_write_type_two = findViewById(R.id.group_copy_write_type_two);
        rb_copy_write_type_two_1 = findViewById(R.id.rb_copy_write_type_two_1);
        rb_copy_write_type_two_2 = findViewById(R.id.rb_copy_write_type_two_2);
        rb_copy_write_type_two_3 = findViewById(R.id.rb_copy_write_type_two_3);
        rb_copy_write_type_two_4 = findViewById(R.id.rb_copy_write_type_two_4);

        group_copy_write_type_three = findViewById(R.id.group_copy_write_type_three);
        rb_copy_write_type_three_1 = findViewById(R.id.rb_copy_write_type_three_1);
        rb_copy_write_type_three_2 = findViewById(R.id.rb_copy_write_type_three_2);
        rb_copy_write_type_three_3 = findViewById(R.id.rb_copy_write_type_three_3);
        rb_copy_write_type_custom = findViewById(R.id.rb_copy_write_type_custom);

        linear_custom_type = findViewById(R.id.linear_custom_type);
        edittext_custom_type = findViewById(R.id.edittext_custom_type);
        text_custom_type = findViewById(R.id.text_custom_type);
        // Runs after every findViewById above, because the listeners it installs use these fields.
        initData();
    }

    protected void initData() {

        iv_back_copy_write.setOnClickListener(this);
        clear_copy_write.setOnClickListener(this);
        radiobutton_copy_write.setOnClickListener(this);
        tv_intro_copy_write.setOnClickListener(this);


        editText_copy_write.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter and the limit both use the trimmed text, so spaces at either end are
                // not counted.
                String shortContent = s.toString().trim();
                text_copy_write.setText(shortContent.length() + "/1000");
                int lengths = shortContent.length();
                //最大字数为1000
                int counts = 1000;
                // Example: pasting 1005 characters shows the toast and replaces the text with its
                // first 1000; that setText fires this watcher again with length 1000, which passes
                // the check and ends the cycle.
                if (lengths > counts) {
                    //输入内容超过1000
                    Toast.makeText(CopyWriteActivity.this, getString(R.string.font_counts_over_composition), Toast.LENGTH_SHORT).show();
                    editText_copy_write.setText(shortContent.substring(0, counts));
                    // Moves the cursor to the end of the cut text, at index 1000.
                    Selection.setSelection(editText_copy_write.getText(), counts);
                }
            }
        });

        group_copy_write_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // clearCheck on another group calls that group's listener with -1, which this
                // guard skips, so one click does not set off a chain of clears.
                if (checkedId != -1){
                    group_copy_write_type_two.clearCheck();
                    group_copy_write_type_three.clearCheck();
                    group_copy_write_type.check(checkedId);
                    // Looked up from the activity by id; the ids of the three groups differ, so
                    // the checked button is found wherever it sits.
                    selectType = findViewById(checkedId);
                }

            }
        });
        group_copy_write_type_two.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1){
                    group_copy_write_type.clearCheck();
                    group_copy_write_type_three.clearCheck();
                    group_copy_write_type_two.check(checkedId);
                    selectType = findViewById(checkedId);
                }
            }
        });
        group_copy_write_type_three.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1){
                    group_copy_write_type.clearCheck();
                    group_copy_write_type_two.clearCheck();
                    group_copy_write_type_three.check(checkedId);
                    selectType = findViewById(checkedId);
                }
                // This runs even for -1, so when group one or two takes the selection and clears
                // this group, the custom panel is hidden and its text emptied.
                if (checkedId == R.id.rb_copy_write_type_custom){
                    linear_custom_type.setVisibility(View.VISIBLE);
                }else {
                    linear_custom_type.setVisibility(View.GONE);
                    edittext_custom_type.getText().clear();
                }
            }
        });

        // Same trim-count-cut scheme as the keyword box, with a limit of 20: typing 23 characters
        // keeps the first 20 and puts the cursor after them.
        edittext_custom_type.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String shortContent = s.toString().trim();
                text_custom_type.setText(shortContent.length() + "/20");
                int lengths = shortContent.length();
                //最大字数为20
                int counts = 20;
                if (lengths > counts) {
                    //输入内容超过20
                    Toast.makeText(CopyWriteActivity.this, getString(R.string.font_counts_over_20), Toast.LENGTH_SHORT).show();
                    edittext_custom_type.setText(shortContent.substring(0, counts));
                    Selection.setSelection(edittext_custom_type.getText(), counts);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Separate ifs on the view id; each registered view matches exactly one of them.
        if (v.getId() == R.id.radiobutton_copy_write){

            // Generation is gated by login and VIP or free-use checks in doVipLogic before
            // startWrite runs.
            doVipLogic(CopyWriteActivity.this);
        }
        if (v.getId() == R.id.clear_copy_write){
            // One listener serves both buttons; only the positive button clears the text.
            DialogInterface.OnClickListener listener = (dialog, which) -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {

                    // Setting empty text also fires the watcher, which sets the counter to 0/1000.
                    editText_copy_write.setText("");
                    text_copy_write.setText("0/1000");
                }

            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), listener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), listener);
            AlertDialog dialog=builder.create();
            dialog.show();
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                // The dialog is centred and widened after show, when its window is in place.
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialogWindow.getAttributes());
                // Factor 1.0 makes the dialog as wide as the screen in pixels; the height stays
                // wrap content.
                lp.width = (int)((getResources().getDisplayMetrics().widthPixels)*1.0f);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
            }
        }

        if (v.getId() == R.id.iv_back_copy_write){
            finish();
        }
        if (v.getId() == R.id.tv_intro_copy_write){
            startActivity(new Intent(this, ComplaintsFeedbackActivity.class));
        }
    }

    /**
     * Inputs for doInBackground, written by startWrite just before setCopyWrite starts the
     * request.
     */
    private String textedtitext;
    private String texttype;

    /**
     * 点击生成
     */
    public void startWrite(){
        String text = editText_copy_write.getText().toString().trim();
        // Login is checked here too, so a call to startWrite that skips doVipLogic also sends
        // users without a token or phone to the login screen.
        String token = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userPhone)){
            startActivity(new Intent(this, LoginMainActivity.class));
        }else{
            // Checks run in order (keywords, type, custom text); the first one that fails shows a
            // toast and returns before any request.
            if (TextUtils.isEmpty(text)){
                Toast.makeText(this, "请输入文案关键词", Toast.LENGTH_SHORT).show();
                return;
            }
            if (selectType == null){
                Toast.makeText(this, "请选择文案类型", Toast.LENGTH_SHORT).show();
                return;
            }
            // The custom choice is recognised by the checked button's text, so this string must
            // match that button's label.
            if (selectType.getText().toString().equals("自定义") && TextUtils.isEmpty(edittext_custom_type.getText().toString().trim())){
                Toast.makeText(this, "请输入自定义文案类型", Toast.LENGTH_SHORT).show();
                return;
            }
            // The type sent is the button's label, or the trimmed custom text when the custom
            // label is chosen.
            String type = selectType.getText().toString();
            if (type.equals("自定义")){
                type = edittext_custom_type.getText().toString().trim();
            }


            textedtitext = text;
            texttype = type;
            setCopyWrite();
        }
    }
    /**
     * Decides whether this use may generate copy: not logged in goes to login; with ads off, or
     * for a VIP, startWrite runs at once; other users spend a free use counted per phone.
     */
    public void doVipLogic(Context context){
        String token = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userPhone)){
            startActivity(new Intent(this, LoginMainActivity.class));
        }else{
            if (ZZApplication.isShowAd){
                String vipState = sps.getPreferenceValue("vipState", "");
                // A missing vipState counts as "0", so such users take the free-count path.
                if (TextUtils.isEmpty(vipState)){
                    vipState = "0";
                }
                if ("1".equals(vipState)){
                    //vip用户
                    startWrite();
                }else{
                    // Free uses are stored per phone number under the key "0"; when no row exists
                    // yet, one is inserted and this use goes ahead.
                    DBHelper dbHelper = new DBHelper(context);
                    boolean existsUserFreeCount = dbHelper.isExistsUserFreeCount(userPhone, "0");
                    if (existsUserFreeCount){
                        //大于则提示开通会员
                        String allFreeCount = dbHelper.getAllFreeCount(userPhone, "0");
                        // Example: if ZZApplication.aiFreeCount were 3, a stored count of 3 is not
                        // greater, so it becomes 4 and copy is generated; the next call reads 4,
                        // which is greater, and shows the upgrade dialog instead.
                        if (Long.parseLong(allFreeCount) > ZZApplication.aiFreeCount){
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            // The dialog cannot be cancelled by back or an outside tap, so the
                            // user must pick open VIP or cancel.
                            builder.setCancelable(false);
                            builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // 跳转开通会员页面
                                    Intent intent = new Intent(context, VipPayActivity.class);
                                    // Opens the VIP payment screen; this activity stays below it.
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
                            //小于则数量加一
                            String addCount =String.valueOf( Long.parseLong(allFreeCount) + 1);
                            dbHelper.updateFreeCount(userPhone, "0", addCount);
                            startWrite();
                        }
                    }else{
                        dbHelper.insertFreeCount(userPhone, "0");
                        startWrite();
                    }


                }
            }else{
                startWrite();
            }

        }
    }

    /**
     * Waiting dialog, created anew by each setCopyWrite and closed in onSuccess or onFailure.
     */
    private ShowDialog showDialog;

    /**
     * 生成文案
     */
    public void setCopyWrite(){
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        // The request code here selects the branch in doInBackground and the case in onSuccess.
        request(SealHttpAction.REQUEST_CODE_setCopyWrite);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode){
            case SealHttpAction.REQUEST_CODE_setCopyWrite:
                // Uses the keywords and type saved by startWrite; any other request code yields
                // null.
                return action.openaiCopyWriter(textedtitext, texttype);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Closes the shared progress dialog of DialogMaker, separate from showDialog.
        DialogMaker.dismissProgressDialog();
        // A null result closes showDialog and returns here.
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        switch (requestCode){
            case SealHttpAction.REQUEST_CODE_setCopyWrite:
                //成功生成文案
                try{
                    // Dismissal sits in its own try so an error there does not stop the reply from
                    // being handled.
                    if (showDialog != null) {
                        showDialog.dismiss();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                try {
                    // The reply is cast to a string and parsed as JSON with an integer code, a
                    // data string on success and a message otherwise.
                    String res =  (String) result;
                    JSONObject jsonObject = new JSONObject(res);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        String url = jsonObject.getString("data");
                        //跳转到结果页面
                        Intent intent = new Intent(CopyWriteActivity.this, CreateResultActivity.class);
                        intent.putExtra("result", url);
                        startActivity(intent);
                    }
                    else if (code == 356 || code == 358||code == 359) {
                        CommonUtil.showMessageDialog(jsonObject.getString("message"), this);
                    }
                    else {
                        Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A failed cast or missing JSON key is only printed, so the user sees no
                    // message in that case.
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * error and result are not read; the user gets no message here, only the waiting dialog
     * closes.
     */
    @Override
    public void onFailure(int requestCode, int error, Object result) {
        //失败生成文案
        try {
            if (showDialog != null) {
                showDialog.dismiss();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
