/*
 * Screen where the user enters monthly work content and picks a writing type, then sends both to a
 * report request and opens a result screen. A tap on button_monthly runs doVipLogic, which checks
 * login and, for non-VIP users while ads are on, a per-phone free-use counter in DBHelper. It then
 * calls startWrite, which validates the input and stores it in textedtitext and texttypeName.
 * setmonthly shows a progress dialog and fires request code REQUEST_CODE_setmonthly, which
 * doInBackground switches on to read those two fields. onSuccess and onFailure dismiss the dialog,
 * and onSuccess routes by the JSON "code".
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

public class MonthlyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Preference store read for "tokenid", "userPhone" and "vipState"; empty tokenid or phone
     * counts as logged out.
     */
    private SharedPreferencesSettings sps;
    private TextView clear_monthly,text_monthly,text_number_monthly,tv_intro_monthly;
    private LinearLayout iv_back_monthly,linear_monthly;
    private EditText editText_monthly,edittext_monthly;
    private RadioButton button_monthly,radiobutton_monthly;
    private RadioGroup group_monthly,grouptwo_monthly;
    private ShowDialog showDialog;
    /**
     * Set only by startWrite just before setmonthly, because doInBackground gets only a request
     * code and id and must read the user's input from these fields.
     */
    private String textedtitext;//工作内容

    private String texttypeName;//写作类型

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, and initData runs last
        // because it attaches listeners to the views bound here.
        setContentView(R.layout.activity_ai_monthly);
        ZZApplication.getInstance().addActivity(this);
        SoftHideKeyBoardUtil.assistActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_monthly=(LinearLayout)findViewById(R.id.iv_back_monthly);
        tv_intro_monthly=(TextView)findViewById(R.id.tv_intro_monthly);
        editText_monthly=(EditText)findViewById(R.id.editText_monthly);
        clear_monthly=(TextView)findViewById(R.id.clear_monthly);
        text_monthly=(TextView)findViewById(R.id.text_monthly);
        button_monthly=(RadioButton)findViewById(R.id.button_monthly);
        group_monthly=(RadioGroup)findViewById(R.id.group_monthly);
        grouptwo_monthly=(RadioGroup)findViewById(R.id.grouptwo_monthly);
        radiobutton_monthly=(RadioButton)findViewById(R.id.radiobutton_monthly);
        linear_monthly=(LinearLayout)findViewById(R.id.linear_monthly);
        edittext_monthly=(EditText)findViewById(R.id.edittext_monthly);
        text_number_monthly=(TextView)findViewById(R.id.text_number_monthly);
        initData();
    }
    /**
     * Wires clicks, the two radio groups, which act as one group, and length limits on both text
     * fields.
     */
    protected void initData() {
        iv_back_monthly.setOnClickListener(this);
        button_monthly.setOnClickListener(this);
        clear_monthly.setOnClickListener(this);
        tv_intro_monthly.setOnClickListener(this);
        // 两组单选按钮互斥，选中一组时清除另一组
        group_monthly.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // clearCheck on this group from the other group's listener arrives here as -1;
                // skipping it stops this group from clearing the other one back.
                if (checkedId != -1) {
                    grouptwo_monthly.clearCheck();
                    group_monthly.check(checkedId);

                }
            }
        });
        grouptwo_monthly.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1) {
                    group_monthly.clearCheck();
                    grouptwo_monthly.check(checkedId);

                }
                // Also runs with -1 when group_monthly clears this group, so choosing any option
                // in group_monthly hides the custom-type row and erases its text.
                if(checkedId==R.id.radiobutton_monthly){
                    linear_monthly.setVisibility(View.VISIBLE);
                }else{
                    linear_monthly.setVisibility(View.GONE);
                    edittext_monthly.getText().clear();
                }
            }
        });
        edittext_monthly.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count uses trimmed text, and the cut keeps the trimmed text too. Pasting 23
                // characters shows "23/20", then setText writes the first 20, which runs this
                // watcher again and shows "20/20" without a second cut.
                String tem = s.toString().trim();
                text_number_monthly.setText(tem.length()+"/20");
                if(tem.length()>20){
                    edittext_monthly.setText(tem.substring(0,20));
                    // setText puts the caret at the start, so it is moved back to the end at
                    // position 20.
                    Selection.setSelection(edittext_monthly.getText(),20);
                }
            }
        });
        editText_monthly.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same scheme as the custom-type field with a limit of 1000, plus a toast when
                // text is cut.
                String tem = s.toString().trim();
                text_monthly.setText(tem.length()+"/1000");
                if(tem.length()>1000){
                    Toast.makeText(MonthlyActivity.this,getString(R.string.font_counts_over_composition), Toast.LENGTH_SHORT).show();
                    editText_monthly.setText(tem.substring(0,1000));
                    Selection.setSelection(editText_monthly.getText(),1000);
                }
            }
        });
    }

    /**
     * Plain concatenation of both group labels and the custom text; because the groups exclude
     * each other, at most one label is non-empty. For example, "A" + "" + "" gives "A".
     */
    private String combineSelectedTone(String monthly,String dayTone,String weekTone) {
        return  monthly + dayTone+ weekTone;
    }
    /**
     * Matches the checked id against each child's id; every child must be a RadioButton or the
     * cast throws. Returns "" when no child matches.
     */
    private String getRadioText(RadioGroup radioGroup) {
        int checkId = radioGroup.getCheckedRadioButtonId();
        for( int i = 0; i < radioGroup.getChildCount(); i++ ) {
            RadioButton rb = (RadioButton) radioGroup.getChildAt(i);
            if( rb.getId() == checkId ) {
                return rb.getText().toString();
            }
        }
        return "";
    }



    @Override
    public void onClick(View v) {
        // Each id is tested in its own if, so one tap runs at most the branch for that view.
        if (v.getId() == R.id.button_monthly) {
            doVipLogic(this);
        }
        if (v.getId() == R.id.clear_monthly) {
            // Only the positive button clears the content and resets the counter; the negative
            // button shares the listener but does nothing, and the dialog closes on its own.
            DialogInterface.OnClickListener listener = (dialog, which) -> {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        editText_monthly.setText("");
                        text_monthly.setText("0/1000");
                        break;
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear))
                    .setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), listener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), listener);
            AlertDialog dialog = builder.create();
            dialog.show();
            // The window attributes are changed after show(). The width is the full screen width:
            // 1080 px × 1.0 gives 1080.
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialogWindow.getAttributes());
                lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0f);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
            }
        }
        if (v.getId() == R.id.iv_back_monthly) {
            finish();
        }
        if (v.getId() == R.id.tv_intro_monthly) {
            startActivity(new Intent(this, ComplaintsFeedbackActivity.class));
        }
    }
    /**
     * Checks run in order: login first, then work content, then a type, then the custom text. The
     * first failure shows a toast or opens login and stops.
     */
    public void startWrite() {

        String group_monthly_Text = getRadioText(group_monthly);
        String grouptwotext= getRadioText(grouptwo_monthly);
        String edittext = edittext_monthly.getText().toString().trim();
        String editText = editText_monthly.getText().toString().trim();
        String tokenId = sps.getPreferenceValue("tokenid","");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(userPhone)) {
            Intent loginIntent = new Intent(this, LoginMainActivity.class);
            startActivity(loginIntent);
            return;
        }
        if (TextUtils.isEmpty(editText)) {
            Toast.makeText(this, "请输入工作内容", Toast.LENGTH_SHORT).show();
            return;
        }
        String typeName = combineSelectedTone(group_monthly_Text,grouptwotext,edittext);
        // Empty only when neither group has a selection and the custom field is blank.
        if (TextUtils.isEmpty(typeName)) {
            Toast.makeText(this, "请选择类型", Toast.LENGTH_SHORT).show();
            return;
        }
        // The row is visible only while radiobutton_monthly is checked. That button's own label
        // already makes typeName non-empty, so the blank custom text must be caught here.
        if (linear_monthly.getVisibility() == View.VISIBLE && TextUtils.isEmpty(edittext)) {
            Toast.makeText(this, "自定义类型不可为空", Toast.LENGTH_SHORT).show();
            return;
        }

        this.textedtitext=editText;
        this.texttypeName=typeName;

        setmonthly();
    }
    /**
     * Gate before writing: VIP users, or any user while ZZApplication.isShowAd is false, go
     * straight to startWrite. Other users consume one free use per attempt.
     */
    public void doVipLogic(Context context) {
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
            Intent loginIntent = new Intent(this, LoginMainActivity.class);
            startActivity(loginIntent);
            return;
        }
        if (ZZApplication.isShowAd) {
            String ifvip = sps.getPreferenceValue("vipState", "");
            // A missing vipState is treated as "0", not VIP.
            ifvip = TextUtils.isEmpty(ifvip) ? "0" : ifvip;
            if (!"1".equals(ifvip)) {
                DBHelper dbHelper = new DBHelper(context);
                // The counter is stored per phone with key "0". A first visit inserts a record;
                // later visits read and update it.
                if (dbHelper.isExistsUserFreeCount(userPhone, "0")) {
                    String freeCount = dbHelper.getAllFreeCount(userPhone, "0");
                    // parseLong throws NumberFormatException if the stored value is not numeric.
                    // With aiFreeCount 3, a stored 3 is not greater, so it becomes 4 and writing
                    // starts; a stored 4 shows the upgrade dialog.
                    if (Long.parseLong(freeCount) > ZZApplication.aiFreeCount) {
                        // 创建一个 AlertDialog.Builder
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        // 设置标题
                        builder.setTitle("提示");
                        // 设置消息
                        builder.setMessage("免费次数已用完，开通会员解锁功能");
                        // The user must tap one of the two buttons, which ensures the choice to
                        // upgrade or cancel is made explicitly.
                        builder.setCancelable(false); // 不可点击或返回键关闭
                        // 设置积极按钮（是）
                        builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent mainIntent = new Intent(context, VipPayActivity.class);
                                startActivity(mainIntent);
                                dialog.dismiss();
                            }
                        });
                        // 设置消极按钮（取消）
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        // 显示对话框
                        builder.show();
                    } else {
                        // The increment is saved before startWrite, so the use is counted even if
                        // validation then stops the request.
                        freeCount = String.valueOf(Long.parseLong(freeCount) + 1L);
                        dbHelper.updateFreeCount(userPhone, "0", freeCount);
                        startWrite();
                    }
                } else {
                    // The new record is created and writing starts at once, without comparing
                    // against aiFreeCount.
                    dbHelper.insertFreeCount(userPhone, "0");
                    startWrite();
                }
            } else {
                startWrite();
            }
        } else {
            startWrite();
        }
    }
    /**
     * The dialog opened here is closed in onSuccess or onFailure, so any new exit path from the
     * request must dismiss showDialog.
     */
    public void setmonthly(){
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setmonthly);
    }
    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setmonthly:
                return action.openaiReports(textedtitext,texttypeName);
            default:
                return null;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object obj) {
        // Closes a DialogMaker progress dialog as well, while showDialog is closed separately
        // below.
        DialogMaker.dismissProgressDialog();
        if (null != obj) {
            if (requestCode == SealHttpAction.REQUEST_CODE_setmonthly) {
                try {

                    if (showDialog != null) {
                        showDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The cast expects a String. A failed cast, bad JSON or a missing "code" or
                    // "data" key is caught and only printed, so no screen opens and no message
                    // appears.
                    String data = (String) obj;
                    JSONObject jsonObject = new JSONObject(data);
                    int code = jsonObject.getInt("code");
                    switch (code) {
                        // The "data" string is passed to CreateResultActivity under the extra key
                        // "result".
                        case 200:
                            Intent inDetails = new Intent(this, CreateResultActivity.class);
                            inDetails.putExtra("result", jsonObject.getString("data"));
                            startActivity(inDetails);
                            break;
                        // These three codes show the server "message" in a dialog; every other
                        // code shows it as a toast.
                        case 356:
                        case 358:
                        case 359:
                            CommonUtil.showMessageDialog(jsonObject.getString("message"), this);
                            break;
                        default:
                            Toast.makeText(this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (showDialog != null) {
            showDialog.dismiss();
        }
    }

    @Override
    public void onFailure(int requestCode, int error, Object msg) {
        // Only closes the dialog; the error code and message are not shown to the user.
        try {
            if (showDialog != null) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
