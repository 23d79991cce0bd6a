/*
 * Collects a product keyword, a content choice and a style choice, checks login and free-use or
 * membership status, and sends the three inputs as a request whose JSON reply opens a result
 * screen. onCreate binds every view, and initData attaches the listeners. The generate button goes
 * through doVipLogic, which may call startWrite. startWrite validates the input, copies the
 * choices into the text fields and calls setMarketTitle. The base class request then drives
 * doInBackground, which reads those copied fields, and then onSuccess or onFailure, each of which
 * dismisses the progress dialog. Content and style each span two RadioGroups that the listeners
 * keep mutually exclusive, so selectContent and selectStyle each hold one choice across both of
 * their groups.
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

public class MarketTitleActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout iv_back_market_title;
    private TextView tv_intro_market_title,clear_market_title,text_market_title;
    private EditText editText_market_title;

    private RadioButton radiobutton_market_title;
    private RadioGroup group_market_title_content;
    private RadioButton rb_market_title_content_1;
    private RadioButton rb_market_title_content_2;
    private RadioButton rb_market_title_content_3;
    private RadioButton rb_market_title_content_4;
    private RadioGroup group_market_title_content_two;
    private RadioButton rb_market_title_content_two_1;
    private RadioButton rb_market_title_content_custom;

    private LinearLayout linear_custom_content;
    private EditText edittext_custom_content;
    private TextView text_custom_content;

    private RadioGroup group_market_title_style;
    private RadioButton rb_market_title_style_1;
    private RadioButton rb_market_title_style_2;
    private RadioButton rb_market_title_style_3;
    private RadioButton rb_market_title_style_4;
    private RadioGroup group_market_title_style_two;
    private RadioButton rb_market_title_style_two_1;
    private RadioButton rb_market_title_style_two_2;
    private RadioButton rb_market_title_style_two_3;
    private RadioButton rb_market_title_style_custom;

    private LinearLayout linear_custom_style;
    private EditText edittext_custom_style;
    private TextView text_custom_style;

    /**
     * The checked button of the content pair of groups and of the style pair. Each stays null
     * until the user checks an option, and startWrite reads its label, treating "自定义" as a request
     * to use the matching custom text box.
     */
    private RadioButton selectContent = null;
    private RadioButton selectStyle = null;
    /**
     * Preferences read for the login token, phone number and VIP state on every generate attempt.
     */
    private SharedPreferencesSettings sps;

    private ShowDialog showDialog;
    /**
     * Inputs copied by startWrite just before the request starts, so doInBackground reads fixed
     * values rather than the live views.
     */
    private String textedtitext,textcontentName,textstyleName,textLong;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_market_title);
        ZZApplication.getInstance().addActivity(this);
        SoftHideKeyBoardUtil.assistActivity(this); // 防止弹出软键盘顶乱布局
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));

        sps = new SharedPreferencesSettings(this);

        iv_back_market_title=findViewById(R.id.iv_back_market_title);
        tv_intro_market_title=findViewById(R.id.tv_intro_market_title);

        editText_market_title=findViewById(R.id.editText_market_title);
        clear_market_title=findViewById(R.id.clear_market_title);
        text_market_title=findViewById(R.id.text_market_title);

        radiobutton_market_title=findViewById(R.id.radiobutton_market_title);

        group_market_title_content=findViewById(R.id.group_market_title_content);
        rb_market_title_content_1=findViewById(R.id.rb_market_title_content_1);
        rb_market_title_content_2=findViewById(R.id.rb_market_title_content_2);
        rb_market_title_content_3=findViewById(R.id.rb_market_title_content_3);
        rb_market_title_content_4=findViewById(R.id.rb_market_title_content_4);

        group_market_title_content_two=findViewById(R.id.group_market_title_content_two);
        rb_market_title_content_two_1=findViewById(R.id.rb_market_title_content_two_1);
        rb_market_title_content_custom=findViewById(R.id.rb_market_title_content_custom);

        linear_custom_content=findViewById(R.id.linear_custom_content);
        edittext_custom_content=findViewById(R.id.edittext_custom_content);
        text_custom_content=findViewById(R.id.text_custom_content);

        group_market_title_style=findViewById(R.id.group_market_title_style);
        rb_market_title_style_1=findViewById(R.id.rb_market_title_style_1);
        rb_market_title_style_2=findViewById(R.id.rb_market_title_style_2);
        rb_market_title_style_3=findViewById(R.id.rb_market_title_style_3);
        rb_market_title_style_4=findViewById(R.id.rb_market_title_style_4);

        group_market_title_style_two=findViewById(R.id.group_market_title_style_two);
        rb_market_title_style_two_1=findViewById(R.id.rb_market_title_style_two_1);
        rb_market_title_style_two_2=findViewById(R.id.rb_market_title_style_two_2);
        rb_market_title_style_two_3=findViewById(R.id.rb_market_title_style_two_3);
        rb_market_title_style_custom=findViewById(R.id.rb_market_title_style_custom);

        linear_custom_style=findViewById(R.id.linear_custom_style);
        edittext_custom_style=findViewById(R.id.edittext_custom_style);
        text_custom_style=findViewById(R.id.text_custom_style);

        // initData needs every view above already assigned, since it attaches listeners to them
        // directly.
        initData();
    }

    /**
     * Attaches the click listeners and length-limited counters for the keyword box and the two
     * custom boxes, and links each pair of radio groups so that a check in one clears the other.
     */
    protected void initData() {

        iv_back_market_title.setOnClickListener(this);
        clear_market_title.setOnClickListener(this);
        radiobutton_market_title.setOnClickListener(this);
        tv_intro_market_title.setOnClickListener(this);

        //字数统计处理
        editText_market_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The count uses the trimmed text, so leading and trailing spaces neither count
                // toward the limit nor survive a cut. Pasting 1005 characters first shows
                // 1005/1000. The setText below then re-enters this watcher with 1000 characters,
                // which shows 1000/1000 and stops, because 1000 is not over the limit.
                String editable = s.toString().trim();
                //最大输入字符统计结果
                String charCount = editable.length()+ "/1000";
                text_market_title.setText(charCount);
                if (editable.length() > 1000) {
                    Toast.makeText(MarketTitleActivity.this,getString(R.string.font_counts_over_composition), Toast.LENGTH_SHORT).show();
                    editText_market_title.setText(editable.substring(0, 1000));
                    // Places the cursor at the end of the 1000 characters that were kept.
                    Selection.setSelection(editText_market_title.getText(), 1000);
                }
            }
        });

        // Content options span this group and group_market_title_content_two, and checking a
        // button here clears the other group so only one content option is checked at a time.
        group_market_title_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // clearCheck on the other group reports -1 to that group's listener, so this guard
                // keeps a cleared group from overwriting selectContent with a lookup of -1.
                if (i != -1) {
                    //第二组清除
                    group_market_title_content_two.clearCheck();
                    //第一组选中处理
                    group_market_title_content.check(i);
                    selectContent = findViewById(i);//取得被选中的单选按钮
                }
            }
        });

        group_market_title_content_two.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i != -1) {
                    //第一组清除
                    group_market_title_content.clearCheck();
                    //第二组选中处理
                    group_market_title_content_two.check(i);
                    selectContent = findViewById(i);//取得被选中的单选按钮
                }

                //处理其他自定义
                if (i == R.id.rb_market_title_content_custom) {
                    linear_custom_content.setVisibility(View.VISIBLE);
                } else {
                    linear_custom_content.setVisibility(View.GONE);
                    edittext_custom_content.getText().clear();
                }
            }
        });

        //字数统计处理
        edittext_custom_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Same trimmed count and cut as the keyword box, with a limit of 20. Typing a 21st
                // character shows 21/20, then the text is cut back to 20 characters and shows
                // 20/20.
                String editable = s.toString().trim();
                //最大输入字符统计结果
                String charCount = editable.length()+ "/20";
                text_custom_content.setText(charCount);
                if (editable.length() > 20) {
                    Toast.makeText(MarketTitleActivity.this,getString(R.string.font_counts_over_20), Toast.LENGTH_SHORT).show();
                    edittext_custom_content.setText(editable.substring(0, 20));
                    Selection.setSelection(edittext_custom_content.getText(), 20);
                }
            }
        });

        group_market_title_style.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Mirrors the content pair: it clears the second style group and records the
                // choice in selectStyle, and the -1 guard skips reports caused by that clearing.
                if (i != -1) {
                    //第二组清除
                    group_market_title_style_two.clearCheck();
                    //第一组选中处理
                    group_market_title_style.check(i);
                    selectStyle = findViewById(i);//取得被选中的单选按钮
                }
            }
        });

        group_market_title_style_two.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i != -1) {
                    //第一组清除
                    group_market_title_style.clearCheck();
                    //第二组选中处理
                    group_market_title_style_two.check(i);
                    selectStyle = findViewById(i);//取得被选中的单选按钮
                }

                //处理其他自定义
                if (i == R.id.rb_market_title_style_custom) {
                    linear_custom_style.setVisibility(View.VISIBLE);
                } else {
                    linear_custom_style.setVisibility(View.GONE);
                    edittext_custom_style.getText().clear();
                }

            }
        });

        //字数统计处理
        edittext_custom_style.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                String editable = s.toString().trim();
                //最大输入字符统计结果
                String charCount = editable.length()+ "/20";
                text_custom_style.setText(charCount);
                if (editable.length() > 20) {
                    Toast.makeText(MarketTitleActivity.this,getString(R.string.font_counts_over_20), Toast.LENGTH_SHORT).show();
                    edittext_custom_style.setText(editable.substring(0, 20));
                    Selection.setSelection(edittext_custom_style.getText(), 20);
                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        // Each branch tests the clicked id on its own. Only the generate button reaches the login,
        // VIP and free-use checks.
        if (v.getId() == R.id.radiobutton_market_title){
            doVipLogic(MarketTitleActivity.this);
        }

        if (v.getId()==R.id.clear_market_title){
            // Shared by both dialog buttons. Only the positive button empties the keyword box and
            // resets the counter; the text watcher also sees the emptied text.
            DialogInterface.OnClickListener dialogOnclicListener=(dialog, which) -> {
                if(which== DialogInterface.BUTTON_POSITIVE){
                    editText_market_title.setText("");
                    text_market_title.setText("0/1000");
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok),dialogOnclicListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel),dialogOnclicListener);
            AlertDialog builder2 = builder.create();
            builder2.show();

            // Layout attributes are applied to the window of the shown dialog. The width factor of
            // 1.0 makes it span the full screen width, and its height fits its content.
            Window window = builder2.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(window.getAttributes());
                lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0f);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
        }

        if (v.getId()==R.id.iv_back_market_title){
            finish();
        }

        if (v.getId() == R.id.tv_intro_market_title){
            startActivity(new Intent(MarketTitleActivity.this, ComplaintsFeedbackActivity.class));
        }

    }


    //生成营销标题业务处理
    public void startWrite() {
        // Checks run in a fixed order and stop at the first failure with a toast: login, keyword,
        // content choice, custom content text, style choice, custom style text. A missing token or
        // phone opens the login screen instead of showing a toast.
        String editext = editText_market_title.getText().toString().trim();
        //验证登录处理
        String uid=sps.getPreferenceValue("tokenid","");
        String userPhone=sps.getPreferenceValue("userPhone","");
        if(TextUtils.isEmpty(uid) || TextUtils.isEmpty(userPhone)){
            startActivity(new Intent(MarketTitleActivity.this, LoginMainActivity.class));
            return;
        }

        //1输入验证
        if (TextUtils.isEmpty(editext)) {
            Toast.makeText(this, "请输入产品关键词", Toast.LENGTH_SHORT).show();
            return;
        }
        //内容判断
        if (selectContent == null) {
            Toast.makeText(this, "请选择内容", Toast.LENGTH_SHORT).show();
            return;
        }else{
            // Choosing the custom option is only valid with non-blank text in its box.
            if(selectContent.getText().toString().equals("自定义")){
                if(TextUtils.isEmpty(edittext_custom_content.getText().toString().trim())){
                    Toast.makeText(this, "请输入自定义内容", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        //风格判断
        if (selectStyle == null) {
            Toast.makeText(this, "请选择风格", Toast.LENGTH_SHORT).show();
            return;
        }else{
            if(selectStyle.getText().toString().equals("自定义")){
                if(TextUtils.isEmpty(edittext_custom_style.getText().toString().trim())){
                    Toast.makeText(this, "请输入自定义风格", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }


        // Resolves the label to send. A preset option sends its own label, and the custom option
        // sends the trimmed text from its box, which the watcher keeps to at most 20 characters.
        String contentName = selectContent.getText().toString();
        if (contentName.equals("自定义")){
            contentName = edittext_custom_content.getText().toString().trim();
        }

        String styleName = selectStyle.getText().toString();
        if (styleName.equals("自定义")){
            styleName = edittext_custom_style.getText().toString().trim();
        }


        // These fields carry the inputs to doInBackground, so they must be set before
        // setMarketTitle starts the request.
        textedtitext = editext;
        textcontentName = contentName;
        textstyleName = styleName;

        setMarketTitle();
    }



    //登录与会员/免费次数校验
    public void doVipLogic(Context context) {
        //验证登录处理
        String uid=sps.getPreferenceValue("tokenid","");
        String userPhone=sps.getPreferenceValue("userPhone","");
        // Same login check as startWrite. Without a token and phone the user is sent to log in and
        // nothing is counted.
        if(TextUtils.isEmpty(uid) || TextUtils.isEmpty(userPhone)){
            startActivity(new Intent(MarketTitleActivity.this, LoginMainActivity.class));
            return;
        }


        // When ZZApplication.isShowAd is false, every logged-in user goes straight to startWrite
        // with no membership or free-use check.
        if(ZZApplication.isShowAd){
            //根据会员逻辑处理
            String vipState = "0";
            // A missing vipState counts as "0". Only the exact value "1" skips the free-use
            // counter.
            if (TextUtils.isEmpty(sps.getPreferenceValue("vipState", ""))) {
                vipState = "0";//普通会员
            }else{
                vipState =sps.getPreferenceValue("vipState", "");
            }

            if("1".equals(vipState)){
                startWrite();
            }else{
                // Free uses are tracked per phone number in the local database under the type "0".
                // No record yet means a first use, so a record is inserted and the write starts.
                DBHelper dbHelper=new DBHelper(context);
                boolean isExistsAttr=dbHelper.isExistsUserFreeCount(userPhone, "0");
                if(isExistsAttr){
                    //修改次数，根据增长值
                    String num=dbHelper.getAllFreeCount(userPhone, "0");
                    // The stored count is compared before it is raised. With aiFreeCount set to 3,
                    // a stored "3" passes and becomes "4", and the next attempt, reading "4", gets
                    // the membership dialog. The count is raised before startWrite runs its input
                    // checks, so an attempt that then stops at a validation toast is still
                    // counted.
                    if(Long.parseLong(num)> ZZApplication.aiFreeCount){
                        //弹框处理
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        builder.setTitle("提示");
                        builder.setMessage("免费次数已用完，开通会员解锁功能");

                        // Back and outside taps do not close this dialog; the user must pick
                        // open-membership or cancel.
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
                        dbHelper.updateFreeCount(userPhone, "0",""+ (Long.parseLong(num)+1));
                        //初始化处理
                        startWrite();
                    }
                } else {
                    dbHelper.insertFreeCount(userPhone, "0");
                    //初始化处理
                    startWrite();
                }
            }
        }else{
            startWrite();
        }
    }


    //生成文案
    public void setMarketTitle(){
        // The progress dialog stays up until onSuccess or onFailure dismisses it. The request code
        // passed to the base class is the one doInBackground and onSuccess switch on.
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        super.request(SealHttpAction.REQUEST_CODE_setMarketTitle);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        Object mObject = null;
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setMarketTitle:
                // Uses the inputs startWrite stored. Any other request code returns null.
                mObject = action.openaiMarketingTitle(textedtitext,textcontentName,textstyleName);
                break;
            default:
                break;
        }

        return mObject;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Dismisses any progress dialog made by DialogMaker; this screen's own ShowDialog is
        // closed separately below.
        DialogMaker.dismissProgressDialog();
        // A null result returns before the case below, so showDialog is dismissed here first.
        if (result == null){
            try {
                if(showDialog!=null){
                    showDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setMarketTitle:
                //设置请求结果资料
                try {
                    if(showDialog!=null){
                        showDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The reply must be a JSON string with an integer code. A non-string result or
                    // malformed JSON is caught below and only logged, so the user sees no message.
                    String resultStr = (String)result;
                    JSONObject jsonObj = new JSONObject(resultStr);
                    int code = jsonObj.getInt("code");
                    // Code 200 passes the data string to CreateResultActivity under the extra key
                    // result. Codes 356, 358 and 359 go to the shared CommonUtil message dialog,
                    // and any other code shows the server message as a toast.
                    if(code == 200){
                        //成功，跳转到结果展示页面
                        Intent intent = new Intent(MarketTitleActivity.this, CreateResultActivity.class);
                        intent.putExtra("result", jsonObj.getString("data"));
                        startActivity(intent);

                    }else if(code==356 || code==358 || code==359){
                        //共用弹框逻辑
                        CommonUtil.showMessageDialog(jsonObj.getString("message"),MarketTitleActivity.this);
                    } else {
                        //失败，弹出错误信息
                        Toast.makeText(this, jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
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
        // A failed request only closes the progress dialog. No message is shown, and the inputs
        // stay in their boxes for another attempt.
        try {
            if(showDialog!=null){
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
