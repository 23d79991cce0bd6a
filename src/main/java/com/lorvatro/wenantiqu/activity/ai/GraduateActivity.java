/*
 * Runs an AI writing screen that takes a topic description (at most 1000 characters), one subject
 * and a major name. The subject is picked from two radio groups that act as a single choice, and a
 * custom-subject field (at most 20 characters) appears when radiobutton_graduate is picked. A tap
 * on start first goes through doVipLogic, which checks login and the per-phone free-use count.
 * startWrite then checks the fields in a fixed order and copies them into text, subjectName and
 * majortName. setgraduate shows a loading dialog and calls request with REQUEST_CODE_setgraduate,
 * and doInBackground sends the three stored values. onSuccess or onFailure closes the dialog and
 * routes the reply.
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
import android.util.DisplayMetrics;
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

/*
 ai考研作文
 */
public class GraduateActivity extends BaseActivity implements View.OnClickListener{
    private EditText editText_graduate;//考研作文输入框
    private EditText editText_reply_evaluate_graduate;//专业名称输入框
    private TextView clear_graduate;//清除按钮
    private LinearLayout iv_back_graduate;//返回按钮
    private TextView tv_intro_graduate;//意见反馈
    private TextView text_graduate;//字数限制
    private RadioButton button_graduate;//开始创作按钮
    /**
     * This group and grouptwo_graduate are kept mutually exclusive by their listeners in initData,
     * so at most one of them has a checked button.
     */
    private RadioGroup group_graduate;//选择科目第一组
    private RadioGroup grouptwo_graduate;//选择科目第二组
    /**
     * This button sits in grouptwo_graduate. Checking it shows linear_graduate, and checking
     * anything else hides that field and empties it.
     */
    private RadioButton radiobutton_graduate;//自定义科目
    private LinearLayout linear_graduate;//手动填写自定义科目父容器
    private EditText edittext_graduate;//手动填写自定义科目
    private TextView text_number_graduate;//自定义科目字数限制
    /**
     * This field, subjectName and majortName are set together in startWrite just before the
     * request, and doInBackground reads them. They keep the last sent values.
     */
    private String text;//发送的信息
    private String subjectName;//发送的信息
    private String majortName;//发送的信息
    /**
     * A new dialog is made on each setgraduate call and is null before the first one, so the
     * callbacks check it before dismissing.
     */
    private ShowDialog showDialog;//加载动画
    private SharedPreferencesSettings sps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_graduate);
        ZZApplication.getInstance().addActivity(this);
        // Passes the activity to SoftHideKeyBoardUtil before the views are looked up.
        SoftHideKeyBoardUtil.assistActivity(this);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_graduate = (LinearLayout) findViewById(R.id.iv_back_graduate);
        tv_intro_graduate = (TextView) findViewById(R.id.tv_intro_graduate);
        editText_graduate = (EditText) findViewById(R.id.editText_graduate);
        clear_graduate = (TextView) findViewById(R.id.clear_graduate);
        text_graduate = (TextView) findViewById(R.id.text_graduate);
        button_graduate = (RadioButton) findViewById(R.id.button_graduate);
        group_graduate = (RadioGroup) findViewById(R.id.group_graduate);
        grouptwo_graduate = (RadioGroup) findViewById(R.id.grouptwo_graduate);
        radiobutton_graduate = (RadioButton) findViewById(R.id.radiobutton_graduate);
        linear_graduate = (LinearLayout) findViewById(R.id.linear_graduate);
        edittext_graduate = (EditText) findViewById(R.id.edittext_graduate);
        text_number_graduate = (TextView) findViewById(R.id.text_number_graduate);
        // Every view is looked up here before initData adds listeners to them.
        editText_reply_evaluate_graduate=findViewById(R.id.editText_reply_evaluate_graduate);
        initData();
    }

    protected void initData() {
        iv_back_graduate.setOnClickListener(this);
        button_graduate.setOnClickListener(this);
        clear_graduate.setOnClickListener(this);
        tv_intro_graduate.setOnClickListener(this);
        group_graduate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // clearCheck on the other group fires that group's listener with -1. The -1 guard
                // stops that event from clearing this group back, so the two groups do not undo
                // each other.
                if (checkedId != -1) {
                    grouptwo_graduate.clearCheck();
                    // Checks the chosen id again on this group after the other group has been
                    // cleared.
                    group_graduate.check(checkedId); // 选中后 重新 check
                }
            }
        });
        grouptwo_graduate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1) {
                    group_graduate.clearCheck();
                    grouptwo_graduate.check(checkedId); // 选中后 重新 check
                }
                // This runs for every event, -1 included. Picking a subject in the first group
                // clears this group, the -1 lands in the else branch, and the custom field is
                // hidden and emptied.
                if (checkedId == R.id.radiobutton_graduate) {
                    //自定义科目
                    linear_graduate.setVisibility(View.VISIBLE);
                } else {
                    //不显示自定义名称
                    linear_graduate.setVisibility(View.GONE);
                    // Emptying the custom text means a hidden custom subject never adds stale text
                    // to subjectName.
                    edittext_graduate.getText().clear();
                }
            }
        });
        //监听自定义文字改变事件
        edittext_graduate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String numStr = s.toString().trim();
                //总字数
                text_number_graduate.setText(numStr.length()+"/20");
                // Same truncation as the main input but with no toast: setText runs this again
                // with 20 characters, which stops the loop, and the cursor is moved back to the
                // end.
                if (numStr.length()>20) {
                    edittext_graduate.setText(numStr.substring(0, 20));
                    Editable eable = edittext_graduate.getText();
                    int len = eable.length();
                    Selection.setSelection(eable, len);
                }
            }
        });
        //输入框监听文字改变事件
        editText_graduate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the trimmed length, so outer spaces do not count toward 1000.
                String numStr = s.toString().trim();
                //总字数
                text_graduate.setText(numStr.length()+"/1000");
                //超出字数时截断，并将光标移到末尾
                if (numStr.length()>1000) {
                    Toast.makeText(GraduateActivity.this, getString(R.string.font_counts_over_composition), Toast.LENGTH_SHORT).show();
                    // Cut to the first 1000 trimmed characters. The re-entry from setText sees
                    // exactly 1000 and leaves the text as it is.
                    editText_graduate.setText(numStr.substring(0, 1000));
                    Editable eable = editText_graduate.getText();
                    int len = eable.length();
                    // setText resets the cursor, so it is put at the end of the kept text.
                    Selection.setSelection(eable, len);
                }
            }
        });
    }

    // 将三个字段组合并返回的方法
    private String combineSelectedTone(String lessonone,String lessontwo,String lessontwothree) {
        // Plain concatenation with no separator. Since at most one group is checked, at most one
        // of the first two parts is non-empty. For example, with the custom button checked, the
        // result is that button's label followed by the typed custom name.
        return lessonone+lessontwo+lessontwothree;
    }

    // 获取选中的 RadioButton 的文字内容
    private String getRadioText(RadioGroup radioGroup) {
        // With no button checked this id is -1, which matches no child, so the method returns "".
        int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            // Every child of the group must be a RadioButton, or this cast throws.
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            if (radioButton.getId() == checkedRadioButtonId) {
                return radioButton.getText().toString();
            }
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_graduate){
            // Starting always goes through the free-use check, and in this class startWrite is
            // called only from doVipLogic.
            doVipLogic(this);
        }
        // Separate ifs on one view id, so at most one branch acts per click.
        if (v.getId() == R.id.clear_graduate){
            //弹出确认取消窗口
            DialogInterface.OnClickListener dialogOnclicListener=new DialogInterface.OnClickListener(){

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Both dialog buttons share this listener, so only the positive button clears
                    // the topic and resets its counter. The subject and major fields are left as
                    // they are.
                    if(which== DialogInterface.BUTTON_POSITIVE){
                        editText_graduate.setText("");
                        text_graduate.setText("0/1000");
                    }
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), dialogOnclicListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel),dialogOnclicListener );
            AlertDialog dialog = builder.create();
            dialog.show();
            Window dialogWindow;
            WindowManager.LayoutParams lp;
            DisplayMetrics d;
            dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.CENTER);
                lp = new WindowManager.LayoutParams();
                d = this.getResources().getDisplayMetrics();
                lp.copyFrom(dialogWindow.getAttributes());
                // Widens the shown dialog to the full display width (factor 1.0), with the height
                // wrapping its content.
                lp.width = (int) (d.widthPixels * 1.0f);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
            }

        }
        if (v.getId() == R.id.iv_back_graduate){
            this.finish();
        }
        if (v.getId() == R.id.tv_intro_graduate){
            startActivity(new Intent(this, ComplaintsFeedbackActivity.class));
        }
    }

    public void startWrite(){
        String lessonone = this.getRadioText(group_graduate);
        String lessontwo = this.getRadioText(grouptwo_graduate);
        String lessontwothree = edittext_graduate.getText().toString().trim();
        String title = editText_graduate.getText().toString().trim();
        String reply = editText_reply_evaluate_graduate.getText().toString().trim();
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        // Checks run in this order: login, topic, any subject, non-empty custom subject when its
        // field is shown, then major. Only the first failure gives a toast, and nothing is sent.
        if (!TextUtils.isEmpty(tokenid) && !TextUtils.isEmpty(userPhone)){
            if (TextUtils.isEmpty(title)){
                Toast.makeText(GraduateActivity.this,"请输入题目相关的描述语",Toast.LENGTH_SHORT).show();
            }else {
                // This is empty only when neither group has a checked button and the custom text
                // is empty.
                if (TextUtils.isEmpty(this.combineSelectedTone(lessonone,lessontwo,lessontwothree))){
                    Toast.makeText(GraduateActivity.this, "请选择科目",Toast.LENGTH_SHORT).show();
                }else {
                    // With the custom button checked, its label alone would pass the check above,
                    // so the typed name is checked here on its own.
                    if (linear_graduate.getVisibility() == View.VISIBLE && TextUtils.isEmpty(lessontwothree)) {
                        Toast.makeText(this, "自定义科目不可为空", Toast.LENGTH_SHORT).show();
                    }else {
                        if (TextUtils.isEmpty(reply)){
                            Toast.makeText(GraduateActivity.this,"请输入你的专业名称",Toast.LENGTH_SHORT).show();
                        }else {
                            text = title;
                            // Built again from the same three values, so the sent subject matches
                            // what was just checked.
                            subjectName = this.combineSelectedTone(lessonone,lessontwo,lessontwothree);
                            majortName = reply;
                            //加载动画
                            setgraduate();
                        }
                    }
                }
            }
        }else {
            startActivity(new Intent(GraduateActivity.this, LoginMainActivity.class));
        }
    }

    /**
     * 免费次数处理逻辑
     */
    public void doVipLogic(final Context context){
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (!TextUtils.isEmpty(tokenid) && !TextUtils.isEmpty(userPhone)){
            //开通vip免费
            if (ZZApplication.isShowAd){
                String vipState = sps.getPreferenceValue("vipState", "");
                // An absent vipState is read as "0", so only "1" bypasses the limit.
                vipState = TextUtils.isEmpty(vipState) ? "0" : vipState;

                if ("1".equals(vipState)){
                    this.startWrite();
                }else {
                    // Type "0" goes with the phone number to each DBHelper call here, the same
                    // pair GkthemeActivity uses.
                    final String type = "0";
                    final DBHelper dbHelper = new DBHelper(context);
                    boolean isExistsUserFreeCount=dbHelper.isExistsUserFreeCount(userPhone,type);
                    if (isExistsUserFreeCount) {
                        String freeCount = dbHelper.getAllFreeCount(userPhone, type);
                        // The count is compared before it is increased. If aiFreeCount were 3, a
                        // stored 3 passes and becomes 4, and the next tap shows the upgrade dialog
                        // because 4 > 3.
                        if (Long.parseLong(freeCount) > ZZApplication.aiFreeCount){
                            android.app.AlertDialog.Builder builder  = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示")  ;
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            // The dialog cannot be cancelled, so it closes through a button. The
                            // negative button only closes it.
                            builder.setCancelable(false);
                            builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,int which){
                                    Intent intent = new Intent(context, VipPayActivity.class);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,int which){
                                }
                            });
                            builder.show();
                        }else {
                            dbHelper.updateFreeCount(userPhone,type,String.valueOf(Long.parseLong(freeCount) + 1));
                            this.startWrite();
                        }
                    } else {
                        // The first use for this phone and type inserts a row and proceeds without
                        // comparing.
                        dbHelper.insertFreeCount(userPhone,type);
                        this.startWrite();
                    }
                }
            }else {
                this.startWrite();
            }
        }else {
            startActivity(new Intent(GraduateActivity.this, LoginMainActivity.class));
        }
    }

    /**
     * 考研作文请求事件
     */
    public void setgraduate() {
        // The loading dialog stays up until onSuccess or onFailure closes it.
        showDialog=new ShowDialog(this,getString(R.string.ai_writeing));
        showDialog.show();
        // This code must match the cases in doInBackground and onSuccess for the reply to be
        // handled.
        request(SealHttpAction.REQUEST_CODE_setgraduate);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setgraduate:
                return action.openaiPostgraduate(text, subjectName, majortName);
        }
        // An unmatched request code returns null, which onSuccess handles by only closing the
        // dialog.
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        DialogMaker.dismissProgressDialog();
        // A null result closes the loading dialog and shows no message.
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setgraduate:
                try {
                    if (showDialog != null) {
                        showDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The result is cast to String. A wrong type or bad JSON is caught below and
                    // only printed, with no message shown.
                    JSONObject response = new JSONObject((String) result);
                    int code = response.getInt("code");
                    // Code 200 opens CreateResultActivity with data as the "result" extra. Codes
                    // 356, 358 and 359 go to a message dialog, and other codes to a toast.
                    if (code == 200) {
                        Intent intent = new Intent(GraduateActivity.this, CreateResultActivity.class);
                        intent.putExtra("result",response.getString("data"));
                        startActivity(intent);
                    }else if(code == 356 || code == 358 || code == 359){
                        CommonUtil.showMessageDialog(response.getString("message"),GraduateActivity.this);
                    }else {
                        Toast.makeText(GraduateActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // A failed request only closes the loading dialog, and the entered values stay for another
        // try.
        try {
            if (showDialog!=null){
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
