/*
 * Collects a restaurant name, its traits, a comment type, a tone and a target length, and submits
 * them through action.openaiRestaurantDp, then opens CreateResultActivity with the returned data.
 * Control runs from onCreate, which binds views, to initData, which attaches watchers and radio
 * listeners. A submit tap goes to doVipLogic (login and free-use gate), then startWrite
 * (validation), then setRestDp (progress dialog and request), and ends in doInBackground and
 * onSuccess or onFailure. The radio listeners fill selectType and selectTone, which startWrite
 * reads. startWrite copies the validated inputs into five fields that doInBackground reads, so it
 * must run before the request.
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
 * 餐厅点评
 */
public class RestDpActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout iv_back_rest_dp;
    private TextView tv_intro_rest_dp;

    private EditText editText_rest_dp;
    private TextView clear_rest_dp;
    private TextView text_rest_dp;
    /**
     * Despite being a RadioButton, this view acts as the submit control: onClick sends its taps to
     * doVipLogic, and it belongs to neither radio group.
     */
    private RadioButton radiobutton_rest_dp;

    private RadioGroup group_evaluate_type;
    private RadioButton rb_evaluate_type_1;
    private RadioButton rb_evaluate_type_2;
    private RadioButton rb_evaluate_type_3;
    private RadioButton rb_evaluate_type_custom;
    private LinearLayout linear_custom_type;
    private EditText edittext_custom_type;
    private TextView text_custom_type;

    /**
     * Tone options are split across two RadioGroups whose listeners clear each other, so at most
     * one tone button is checked across both; the custom tone option is in the second group.
     */
    private RadioGroup group_evaluate_tone;
    private RadioGroup group_evaluate_tone_two;
    private RadioButton rb_evaluate_tone_1;
    private RadioButton rb_evaluate_tone_2;
    private RadioButton rb_evaluate_tone_3;
    private RadioButton rb_evaluate_tone_4;
    private RadioButton rb_evaluate_tone_two_1;
    private RadioButton rb_evaluate_tone_two_2;
    private RadioButton rb_evaluate_tone_two_3;
    private RadioButton rb_evaluate_tone_custom;
    private LinearLayout linear_custom_tone;
    private EditText edittext_custom_tone;
    private TextView text_custom_tone;

    /**
     * Last checked type button; null until the user picks one, and startWrite refuses to submit
     * while it is null.
     */
    private  RadioButton selectType;
    /**
     * Last checked button from either tone group; whichever group's listener fired last decides
     * the tone.
     */
    private  RadioButton selectTone;

    private EditText editText_rest_dp_trait;
    private EditText editText_rest_dp_long;

    // 数据存储
    private SharedPreferencesSettings sps;
    // 弹窗
    private ShowDialog showDialog;

    // 餐厅名称
    private String textedtitext;
    // 特点
    private String textpointName;
    // 评论类型
    private String texttypeName;
    // 评论语气
    private String texttoneName;
    // 评论字数
    private String texttextLong;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they would return null.
        setContentView(R.layout.activity_ai_rest_dp);
        ZZApplication.getInstance().addActivity(this);
        SoftHideKeyBoardUtil.assistActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));

        // sps supplies the login token, phone number and VIP state read in doVipLogic and
        // startWrite.
        sps = new SharedPreferencesSettings(RestDpActivity.this);

        iv_back_rest_dp = findViewById(R.id.iv_back_rest_dp);
        tv_intro_rest_dp = findViewById(R.id.tv_intro_rest_dp);

        editText_rest_dp = findViewById(R.id.editText_rest_dp);
        clear_rest_dp = findViewById(R.id.clear_rest_dp);
        text_rest_dp = findViewById(R.id.text_rest_dp);
        radiobutton_rest_dp = findViewById(R.id.radiobutton_rest_dp);

        group_evaluate_type = findViewById(R.id.group_evaluate_type);
        rb_evaluate_type_1 = findViewById(R.id.rb_evaluate_type_1);
        rb_evaluate_type_2 = findViewById(R.id.rb_evaluate_type_2);
        rb_evaluate_type_3 = findViewById(R.id.rb_evaluate_type_3);
        rb_evaluate_type_custom = findViewById(R.id.rb_evaluate_type_custom);

        linear_custom_type = findViewById(R.id.linear_custom_type);
        edittext_custom_type = findViewById(R.id.edittext_custom_type);
        text_custom_type = findViewById(R.id.text_custom_type);

        group_evaluate_tone = findViewById(R.id.group_evaluate_tone);
        group_evaluate_tone_two = findViewById(R.id.group_evaluate_tone_two);
        rb_evaluate_tone_1 = findViewById(R.id.rb_evaluate_tone_1);
        rb_evaluate_tone_2 = findViewById(R.id.rb_evaluate_tone_2);
        rb_evaluate_tone_3 = findViewById(R.id.rb_evaluate_tone_3);
        rb_evaluate_tone_4 = findViewById(R.id.rb_evaluate_tone_4);
        rb_evaluate_tone_two_1 = findViewById(R.id.rb_evaluate_tone_two_1);
        rb_evaluate_tone_two_2 = findViewById(R.id.rb_evaluate_tone_two_2);
        rb_evaluate_tone_two_3 = findViewById(R.id.rb_evaluate_tone_two_3);
        rb_evaluate_tone_custom = findViewById(R.id.rb_evaluate_tone_custom);

        linear_custom_tone = findViewById(R.id.linear_custom_tone);
        edittext_custom_tone = findViewById(R.id.edittext_custom_tone);
        text_custom_tone = findViewById(R.id.text_custom_tone);

        editText_rest_dp_trait = findViewById(R.id.editText_rest_dp_trait);
        editText_rest_dp_long = findViewById(R.id.editText_rest_dp_long);

        // Runs last because every listener it attaches uses the views bound above.
        initData();
    }

    protected void initData(){
        // 点击事件
        iv_back_rest_dp.setOnClickListener(this);
        clear_rest_dp.setOnClickListener(this);
        radiobutton_rest_dp.setOnClickListener(this);
        tv_intro_rest_dp.setOnClickListener(this);

        editText_rest_dp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString().trim();
                // The counter measures the trimmed text, so leading and trailing spaces are not
                // counted.
                text_rest_dp.setText(str.length() + "/1000");
                // Example: pasting 1005 characters shows "1005/1000", a toast, and truncation to
                // the first 1000 with the cursor at the end.
                if(str.length() > 1000){
                    Toast.makeText(RestDpActivity.this, getString(R.string.font_counts_over_composition),Toast.LENGTH_SHORT).show();
                    // setText re-enters this watcher; the second pass sees 1000 characters, sets
                    // "1000/1000" and stops, so there is no loop.
                    editText_rest_dp.setText(str.substring(0, 1000));
                    Selection.setSelection(editText_rest_dp.getText(), 1000);
                }
            }
        });

        // 评论类型选择
        group_evaluate_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checkedId of -1 comes from clearing the group; selectType then keeps its
                // previous button.
                if(checkedId != -1){
                    // Re-checks the id that is already checked, so the group's state is left as it
                    // is.
                    group_evaluate_type.check(checkedId);
                    selectType = findViewById(checkedId);
                }
                // The custom type input panel is shown only while the custom button is checked.
                if(checkedId == R.id.rb_evaluate_type_custom){
                    // 自定义
                    linear_custom_type.setVisibility(View.VISIBLE);
                }else{
                    linear_custom_type.setVisibility(View.GONE);
                    // Leaving the custom option empties its text, and the watcher below then
                    // resets its counter to "0/20".
                    edittext_custom_type.getText().clear();
                }
            }
        });

        // 评论语气选择
        group_evaluate_tone.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId != -1){
                    // Clearing the second group fires its listener with -1, which hides the custom
                    // tone panel and empties its text. Picking a preset tone here therefore also
                    // discards any custom tone input.
                    group_evaluate_tone_two.clearCheck();
                    group_evaluate_tone.check(checkedId);
                    selectTone = findViewById(checkedId);
                }
            }
        });

        // 评论语气选择
        group_evaluate_tone_two.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId != -1){
                    // Clearing the first group fires its listener with -1, and that listener
                    // ignores -1.
                    group_evaluate_tone.clearCheck();
                    group_evaluate_tone_two.check(checkedId);
                    selectTone = findViewById(checkedId);
                }
                // A -1 from the first group's clearCheck also falls into the else branch below,
                // hiding the custom panel.
                if(checkedId == R.id.rb_evaluate_tone_custom){
                    // 自定义
                    linear_custom_tone.setVisibility(View.VISIBLE);
                }else{
                    linear_custom_tone.setVisibility(View.GONE);
                    edittext_custom_tone.getText().clear();
                }
            }
        });

        // 自定义评论类型字数监听
        edittext_custom_type.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString().trim();
                // Same capping as the main field, with a limit of 20. Example: 23 characters
                // become the first 20, and the re-entered watcher then shows "20/20".
                text_custom_type.setText(str.length() + "/20");
                if(str.length() > 20){
                    Toast.makeText(RestDpActivity.this, getString(R.string.font_counts_over_20),Toast.LENGTH_SHORT).show();
                    edittext_custom_type.setText(str.substring(0, 20));
                    Selection.setSelection(edittext_custom_type.getText(), 20);
                }
            }
        });

        // 自定义评论语气字数监听
        edittext_custom_tone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString().trim();
                // Mirrors the custom type watcher for the custom tone field, also capped at 20.
                text_custom_tone.setText(str.length() + "/20");
                if(str.length() > 20){
                    Toast.makeText(RestDpActivity.this, getString(R.string.font_counts_over_20),Toast.LENGTH_SHORT).show();
                    edittext_custom_tone.setText(str.substring(0, 20));
                    Selection.setSelection(edittext_custom_tone.getText(), 20);
                }
            }
        });

        // 评论字数输入框
        editText_rest_dp_long.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String str = s.toString().trim();
                    // Empty or non-numeric text throws here and is left untouched; startWrite only
                    // checks that the field is not empty.
                    int num=Integer.parseInt(str);
                    // Example: typing "2500" replaces the text with "2000" and puts the cursor at
                    // the end; the re-entered watcher parses 2000 and stops.
                    if (num>2000){
                        editText_rest_dp_long.setText(String.valueOf(2000));
                        editText_rest_dp_long.setSelection(editText_rest_dp_long.getText().length());
                    }
                } catch (NumberFormatException e) {
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The ids are tested with separate ifs rather than else-if, but a view has one id, so only
        // one branch runs per tap.
        if(v.getId() == R.id.radiobutton_rest_dp){  // 生成提交
            doVipLogic(RestDpActivity.this);
        }
        if(v.getId() == R.id.clear_rest_dp){  // 清空
            // Only the positive button acts; cancel and any other button leave the text as it is.
            DialogInterface.OnClickListener dialogOnclicListener = (dialog, which) -> {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:  // 确认
                        editText_rest_dp.setText("");
                        // setText("") already makes the watcher write "0/1000"; this line sets the
                        // same value.
                        text_rest_dp.setText("0/1000");
                        break;
                    case DialogInterface.BUTTON_NEGATIVE: // 取消
                        break;
                    default:
                        break;
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(RestDpActivity.this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), dialogOnclicListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), dialogOnclicListener);
            AlertDialog show = builder.create();
            // The window is adjusted after show(), once the dialog exists and getWindow returns
            // its window.
            show.show();

            // 调整弹窗大小
            Window dialogWindow = show.getWindow();  // 得到dialog窗口
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.CENTER);  // 设置窗口的对齐方式
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialogWindow.getAttributes());
                // Multiplying by 1f keeps the full display width, for example 1080 px gives
                // lp.width 1080, while the height wraps the content.
                lp.width = (int) (RestDpActivity.this.getResources().getDisplayMetrics().widthPixels * 1f);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
            }
        }
        if(v.getId() == R.id.iv_back_rest_dp){  // 返回
            finish();
        }
        if(v.getId() == R.id.tv_intro_rest_dp){  // 帮助
            // The help control opens ComplaintsFeedbackActivity without finishing this screen.
            Intent intent = new Intent(RestDpActivity.this, ComplaintsFeedbackActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Checks run in a fixed order and the first failure shows a toast and returns, so each tap
     * reports one problem. The locals shadow the fields of the same names, and the fields change
     * only after every check passes.
     */
    public void startWrite(){
        String textedtitext = editText_rest_dp.getText().toString().trim();
        String textpointName = editText_rest_dp_trait.getText().toString().trim();
        String texttextLong = editText_rest_dp_long.getText().toString().trim();

        // 登录token
        String token = sps.getPreferenceValue("tokenid", "");
        // 登录手机号
        String userphone = sps.getPreferenceValue("userPhone", "");
        // Repeats the login check from doVipLogic, so a missing token or phone sends the user to
        // LoginMainActivity instead of submitting.
        if(TextUtils.isEmpty(token) || TextUtils.isEmpty(userphone)){
            Intent loginMain = new Intent(RestDpActivity.this, LoginMainActivity.class);
            startActivity(loginMain);

            return ;
        }

        if(TextUtils.isEmpty(textedtitext)){
            Toast.makeText(this, "请输入餐厅名称",Toast.LENGTH_SHORT).show();
            return ;
        }
        if(TextUtils.isEmpty(textpointName)){
            Toast.makeText(this, "请输入餐厅特点",Toast.LENGTH_SHORT).show();
            return ;
        }
        // Only emptiness is checked here; the upper bound of 2000 comes from the watcher in
        // initData.
        if(TextUtils.isEmpty(texttextLong)){
            Toast.makeText(this, "请输入字数",Toast.LENGTH_SHORT).show();
            return ;
        }
        // This first value is overwritten below; the null checks only guard the later getText
        // calls.
        String repairType = "";
        if(selectType != null){
            repairType = selectType.getText().toString();
        }else{
            Toast.makeText(this, "请选择评论类型",Toast.LENGTH_SHORT).show();
            return ;
        }
        String repairTone = "";
        if(selectTone != null){
            repairTone = selectTone.getText().toString();
        }else{
            Toast.makeText(this, "请选择评论语气",Toast.LENGTH_SHORT).show();
            return ;
        }
        // The custom option is detected by comparing the button label with the literal "自定义", so
        // changing that button's text in the layout would turn off this path.
        if(selectType.getText().toString().equals("自定义")){
            if(TextUtils.isEmpty(edittext_custom_type.getText().toString().trim())){
                Toast.makeText(this, "请输入自定义评论类型",Toast.LENGTH_SHORT).show();
                return ;
            }
        }
        if(selectTone.getText().toString().equals("自定义")){
            if(TextUtils.isEmpty(edittext_custom_tone.getText().toString().trim())){
                Toast.makeText(this, "请输入自定义评论语气",Toast.LENGTH_SHORT).show();
                return ;
            }
        }

        // The type sent is the button label, or the trimmed custom text when the custom button is
        // checked; for example "  family dinner " becomes "family dinner".
        if(!selectType.getText().toString().equals("自定义")){
            repairType = selectType.getText().toString();
        }else{
            repairType = edittext_custom_type.getText().toString().trim();
        }
        if(!selectTone.getText().toString().equals("自定义")){
            repairTone = selectTone.getText().toString();
        }else{
            repairTone = edittext_custom_tone.getText().toString().trim();
        }

        // These fields are the only input to doInBackground, so they must be set before setRestDp
        // starts the request.
        this.textedtitext = textedtitext;
        this.texttypeName = repairType;
        this.texttoneName = repairTone;
        this.textpointName = textpointName;
        this.texttextLong = texttextLong;
        // 提交
        setRestDp();
    }

    /**
     * Gates submission by login and, when ZZApplication.isShowAd is true, by VIP state or a
     * free-use count stored through DBHelper. Every branch that passes the gate ends in
     * startWrite.
     */
    public void doVipLogic(Context context){
        // 登录token
        String token = sps.getPreferenceValue("tokenid", "");
        // 登录手机号
        String userphone = sps.getPreferenceValue("userPhone", "");
        if(TextUtils.isEmpty(token) || TextUtils.isEmpty(userphone)){
            Intent loginMain = new Intent(RestDpActivity.this, LoginMainActivity.class);
            startActivity(loginMain);

            return ;
        }
        // When isShowAd is false, no VIP or count check runs and the form goes straight to
        // startWrite.
        if(ZZApplication.isShowAd){
            // vip状态
            String vipState = sps.getPreferenceValue("vipState" , "");
            // A missing vipState is treated as "0"; only the exact value "1" counts as VIP.
            if(TextUtils.isEmpty(vipState)){
                vipState = "0";
            }
            if(!"1".equals(vipState)){
                DBHelper dbHelper = new DBHelper(context);
                // Usage is looked up by phone number with the second key "0", and the same key is
                // passed to the get, update and insert calls below.
                boolean b = dbHelper.isExistsUserFreeCount(userphone, "0");
                if(b){
                    // userphone存在于数据库表中，可以进行免费次数后续逻辑
                    String freeCount = dbHelper.getAllFreeCount(userphone,"0");
                    // Example: with aiFreeCount 3, a stored "3" is not greater, so it becomes "4"
                    // and the form is submitted; on the next tap "4" > 3 shows the upgrade dialog
                    // instead.
                    if(Long.parseLong(freeCount) > ZZApplication.aiFreeCount){
                        // 弹出提示去开会员界面
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        builder.setTitle("提示");
                        builder.setMessage("免费次数已用完，开通会员解锁功能");
                        // The dialog cannot be dismissed with back or an outside tap, so the user
                        // must pick a button; cancel just closes it.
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
                    }else{
                        // The count is stored as a decimal string and incremented through Long,
                        // for example "2" becomes "3".
                        freeCount = String.valueOf(Long.parseLong(freeCount)+1);
                        dbHelper.updateFreeCount(userphone, "0", freeCount);
                        // 提交
                        startWrite();
                    }
                }else{
                    // userphone不存在于数据库表中，插入数据库
                    dbHelper.insertFreeCount(userphone, "0");
                    // 提交
                    startWrite();
                }
            }else{
                // vip状态
                // 提交
                startWrite();
            }
        }else{
            // 直接提交
            startWrite();
        }
    }

    // 提交参数
    public void setRestDp(){
        // The dialog is kept in a field so that onSuccess and onFailure can dismiss it.
        showDialog = new ShowDialog(RestDpActivity.this, getString(R.string.ai_writeing));
        showDialog.show();

        // This request code is the one doInBackground matches to choose the call.
        request(SealHttpAction.REQUEST_CODE_setRestDp);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Only the restaurant review code is handled; any other code yields null.
        switch (requestCode){
            case SealHttpAction.REQUEST_CODE_setRestDp: // 餐厅点评
                // Reads the five fields set by startWrite, in the order name, traits, type, tone,
                // length.
                return action.openaiRestaurantDp(textedtitext, textpointName, texttypeName, texttoneName, texttextLong);
            default:
                return null;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Also closes any DialogMaker progress dialog before the result is handled.
        DialogMaker.dismissProgressDialog();

        // A null result only closes showDialog; any request code other than 309 is ignored here.
        if(result != null) {
            switch (requestCode){
                case SealHttpAction.REQUEST_CODE_setRestDp: // 餐厅点评数据
                    try {
                        // Dismissal is wrapped in its own try so that a failure here does not stop
                        // the response from being parsed.
                        if(showDialog != null){
                            showDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The result is expected to be a JSON string with an int "code". A cast or
                        // parse error, or a missing key, is caught and only printed, so the user
                        // sees nothing in that case.
                        String str = (String) result;
                        JSONObject jsonObject = new JSONObject(str);
                        int code = jsonObject.getInt("code");
                        // On 200 the "data" string is passed to CreateResultActivity as the
                        // "result" extra; this screen stays open underneath.
                        if(code == 200){
                            // 成功
                            String data = jsonObject.getString("data");

                            // 加载下一个界面
                            Intent intent = new Intent(RestDpActivity.this, CreateResultActivity.class);
                            intent.putExtra("result", data);
                            startActivity(intent);
                        }else if(code == 356 || code == 358 || code == 359){
                            String message = jsonObject.getString("message");
                            CommonUtil.showMessageDialog(message, RestDpActivity.this);
                        }else{
                            Toast.makeText(RestDpActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // On failure the progress dialog is closed, and no message is shown here.
        try {
            if(showDialog != null){
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
