/*
 * Collects a free-text description and one dish style, chosen from four radio groups or typed as
 * custom text, and sends both to a remote request, opening a result screen on success. The submit
 * radio button runs doVipLogic, which checks the login values in preferences and, for non-VIP
 * users when ads are on, counts free uses in a local database before calling startWrite.
 * startWrite validates the inputs, stores them in textedtitext and dishName, and calls
 * setChefDish, which shows a progress dialog and calls the inherited request. The overridden
 * doInBackground returns the remote call for that request code, and onSuccess or onFailure handle
 * the outcome. The four group listeners keep at most one option checked across all groups.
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

public class ChefDishActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout iv_back_ChefDish;
    private TextView tv_intro_ChefDish;
    private EditText editText_ChefDish;
    private TextView clear_ChefDish;
    private TextView text_ChefDish;
    private RadioButton radiobutton_ChefDish;
    /**
     * Progress dialog, created anew on each submission and dismissed in onSuccess or onFailure; it
     * is null until the first submission, hence the null checks.
     */
    private ShowDialog showDialog;

    /**
     * The four groups behave as one choice split over several rows; the listeners in initData
     * clear the other groups whenever one gets a selection.
     */
    private RadioGroup group_ChefDish_type1;
    private RadioGroup group_ChefDish_type2;
    private RadioGroup group_ChefDish_type3;
    private RadioGroup group_ChefDish_type4;
    /**
     * Shown only while the custom button in group 4 is checked; it holds the custom text field and
     * its counter.
     */
    private LinearLayout linear_ChefDish_type_custom;
    private EditText edittext_ChefDish_type_custom;
    private TextView text_number_ChefDish_type_custom;

    private SharedPreferencesSettings sps;
    /**
     * Set by startWrite just before setChefDish and read in doInBackground, which receives only a
     * request code, so the inputs must be held here.
     */
    private String textedtitext;
    private String dishName;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_chef_dish);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        // 设置页面随着软键盘的动而动
        SoftHideKeyBoardUtil.assistActivity(this);
        // 初始化界面
        initView();
        initData();
    }

    private void initView(){
        iv_back_ChefDish = (LinearLayout)findViewById(R.id.iv_back_ChefDish);
        tv_intro_ChefDish = (TextView)findViewById(R.id.tv_intro_ChefDish);
        editText_ChefDish = (EditText)findViewById(R.id.editText_ChefDish);
        clear_ChefDish = (TextView)findViewById(R.id.clear_ChefDish);
        text_ChefDish = (TextView)findViewById(R.id.text_ChefDish);
        radiobutton_ChefDish = (RadioButton)findViewById(R.id.radiobutton_ChefDish);

        group_ChefDish_type1 = (RadioGroup)findViewById(R.id.group_ChefDish_type1);
        group_ChefDish_type2 = (RadioGroup)findViewById(R.id.group_ChefDish_type2);
        group_ChefDish_type3 = (RadioGroup)findViewById(R.id.group_ChefDish_type3);
        group_ChefDish_type4 = (RadioGroup)findViewById(R.id.group_ChefDish_type4);
        linear_ChefDish_type_custom = (LinearLayout)findViewById(R.id.linear_ChefDish_type_custom);
        edittext_ChefDish_type_custom = (EditText)findViewById(R.id.edittext_ChefDish_type_custom);
        text_number_ChefDish_type_custom = (TextView)findViewById(R.id.text_number_ChefDish_type_custom);
    }

    protected void initData() {
        iv_back_ChefDish.setOnClickListener(this);
        clear_ChefDish.setOnClickListener(this);
        radiobutton_ChefDish.setOnClickListener(this);
        tv_intro_ChefDish.setOnClickListener(this);

        // Clearing the other groups fires their listeners with -1, which the guard ignores, so the
        // groups do not keep clearing each other; the re-check of checkedId keeps this group's
        // selection.
        group_ChefDish_type1.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId != -1){
                group_ChefDish_type2.clearCheck();
                group_ChefDish_type3.clearCheck();
                group_ChefDish_type4.clearCheck();
                group_ChefDish_type1.check(checkedId);
            }
        });

        group_ChefDish_type2.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId != -1){
                group_ChefDish_type1.clearCheck();
                group_ChefDish_type3.clearCheck();
                group_ChefDish_type4.clearCheck();
                group_ChefDish_type2.check(checkedId);
            }
        });

        group_ChefDish_type3.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId != -1){
                group_ChefDish_type2.clearCheck();
                group_ChefDish_type1.clearCheck();
                group_ChefDish_type4.clearCheck();
                group_ChefDish_type3.check(checkedId);
            }
        });

        group_ChefDish_type4.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId != -1){
                group_ChefDish_type2.clearCheck();
                group_ChefDish_type3.clearCheck();
                group_ChefDish_type1.clearCheck();
                group_ChefDish_type4.check(checkedId);
            }
            // This also runs with -1 when another group's selection clears group 4, so choosing
            // any option outside group 4 hides the custom row and empties its text.
            if (checkedId == R.id.button_ChefDish_type_custom) {
                linear_ChefDish_type_custom.setVisibility(View.VISIBLE);
            } else {
                linear_ChefDish_type_custom.setVisibility(View.GONE);
                edittext_ChefDish_type_custom.getText().clear();
            }
        });

        editText_ChefDish.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the trimmed text. Example: with 2501 characters the counter shows
                // 2501/2500, a toast appears, and the text is cut to its first 2500 trimmed
                // characters; that setText fires this watcher again, which then shows 2500/2500
                // and does nothing else.
                String editStr = s.toString().trim();
                int number = editStr.length();
                text_ChefDish.setText(number + "/2500");
                if (editStr.length() > 2500) {
                    Toast.makeText(ChefDishActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    editText_ChefDish.setText(editStr.substring(0, 2500));
                    // Puts the cursor at the end; position 2500 is valid because the new text is
                    // exactly 2500 characters long.
                    Selection.setSelection(editText_ChefDish.getText(), 2500);
                }
            }
        });

        // 自定义元素类型：限制20个字
        edittext_ChefDish_type_custom.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String editStr = s.toString().trim();
                int number = editStr.length();
                text_number_ChefDish_type_custom.setText(number + "/20");
                // Same truncation as the content field but limited to 20 characters, and without a
                // toast.
                if (editStr.length() > 20) {
                    edittext_ChefDish_type_custom.setText(editStr.substring(0, 20));
                    Selection.setSelection(edittext_ChefDish_type_custom.getText(), 20);
                }
            }
        });
    }
    /**
     * Joins the parts with no separator, and empty parts add nothing. With the custom button
     * checked, groupIV is that button's label, so the result is the label followed by the custom
     * text.
     */
    private String combineSelectedFour(String groupI, String groupII, String groupIII, String groupIV, String groupV) {
        return groupI + groupII + groupIII + groupIV + groupV;
    }
    /**
     * Returns the label of the checked button, or an empty string when nothing is checked, since
     * no child has id -1. The cast expects every child to be a RadioButton; any other child type
     * would throw ClassCastException.
     */
    private String getRadioText(RadioGroup radioGroup) {
        int checkedId = radioGroup.getCheckedRadioButtonId();
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton)radioGroup.getChildAt(i);
            if (radioButton.getId() == checkedId) {
                return radioButton.getText().toString();
            }
        }
        return "";
    }
    @Override
    public void onClick(View v) {
        // The radio button acts as the submit control. The checks below are separate ifs, but the
        // ids differ, so only one branch runs per click.
        if(v.getId() == R.id.radiobutton_ChefDish){
            doVipLogic(this);
        }

        if(v.getId() == R.id.clear_ChefDish){
            // One listener serves both dialog buttons; only the positive button clears the text
            // and resets the counter.
            DialogInterface.OnClickListener dialogOnclicListener=(dialog, which) -> {
                if(which== DialogInterface.BUTTON_POSITIVE){
                    editText_ChefDish.setText("");
                    text_ChefDish.setText("0/2500");
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(ChefDishActivity.this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), dialogOnclicListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), dialogOnclicListener);
            AlertDialog create = builder.create();
            create.show();
            Window dialogWindow = create.getWindow();
            if(dialogWindow!=null) {
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialogWindow.getAttributes());
                // A factor of 1.0 makes the dialog as wide as the screen, and its height follows
                // its content.
                lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0f); // 设置宽度
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
            }
        }

        if(v.getId() == R.id.iv_back_ChefDish){
            this.finish();
        }

        // The intro text opens the feedback screen.
        if(v.getId() == R.id.tv_intro_ChefDish){
            Intent intent = new Intent(this,ComplaintsFeedbackActivity.class);
            this.startActivity(intent);
        }

    }

    /**
     * Checks run in this order: login, non-empty content, some style chosen, and non-empty custom
     * text when the custom row is showing. The first failure stops with a login redirect or a
     * toast.
     */
    public void startWrite() {
        String groupI = getRadioText(group_ChefDish_type1);
        String groupII = getRadioText(group_ChefDish_type2);
        String groupIII = getRadioText(group_ChefDish_type3);
        String groupIV = getRadioText(group_ChefDish_type4);
        String groupV_custom = edittext_ChefDish_type_custom.getText().toString().trim();
        String contentText = editText_ChefDish.getText().toString().trim();
        String intputCustom = edittext_ChefDish_type_custom.getText().toString().trim();
        String token = sps.getPreferenceValue("tokenid", "");
        String phone = sps.getPreferenceValue("userPhone", "");
        // jumpLogin
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(phone)) {
            Intent intent = new Intent(this, LoginMainActivity.class);
            startActivity(intent);
            return;
        }
        if (TextUtils.isEmpty(contentText)) {
            Toast.makeText(ChefDishActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        String selected4_str = combineSelectedFour(groupI, groupII, groupIII, groupIV, groupV_custom);
        // Empty only when no button in any group is checked and the custom text is empty.
        if (TextUtils.isEmpty(selected4_str)) {
            Toast.makeText(ChefDishActivity.this, "请选择菜系", Toast.LENGTH_SHORT).show();
            return;
        }
        // 选中自定义时，自定义内容不可为空
        if (linear_ChefDish_type_custom.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(intputCustom)) {
                Toast.makeText(ChefDishActivity.this, "自定义元素类型不可为空", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Both fields must be set before setChefDish, since doInBackground reads them later.
        textedtitext = contentText;
        dishName = selected4_str;
        setChefDish();
    }

    /**
     * Gates submission. Logged-out users go to login, and the free-use limit applies only when
     * ZZApplication.isShowAd is true and the stored vipState is not "1".
     */
    public void doVipLogic(Context context) {
        String token = sps.getPreferenceValue("tokenid", "");
        String phone = sps.getPreferenceValue("userPhone", "");
        // jumpLogin
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(phone)) {
            Intent intent = new Intent(this, LoginMainActivity.class);
            startActivity(intent);
            return;
        }
        if (ZZApplication.isShowAd) {
            String vipState = sps.getPreferenceValue("vipState", "");
            // A missing vipState counts as "0", so only an explicit "1" skips the free-use count.
            if (TextUtils.isEmpty(vipState)) {
                vipState = "0";
            }
            if(!"1".equals(vipState)) {
                DBHelper mDbManager = new DBHelper(context);
                // The free-use record is keyed by phone and "0". When no record exists yet, one is
                // inserted and the submission goes ahead.
                if (mDbManager.isExistsUserFreeCount(phone, "0")) {
                    String count = mDbManager.getAllFreeCount(phone, "0");
                    // Blocks only when the stored count is greater than aiFreeCount. Otherwise the
                    // count is raised by one, for example "3" becomes "4", before startWrite runs.
                    // Its validation may still reject the input after the use has been counted. A
                    // non-numeric stored value would make parseLong throw.
                    if (Long.parseLong(count) > ZZApplication.aiFreeCount) {
                        // Built with the framework AlertDialog rather than the AppCompat one
                        // imported above, and it cannot be cancelled, so the user has to choose to
                        // open the VIP screen or cancel.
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
                        mDbManager.updateFreeCount(phone, "0", Long.parseLong(count) + 1 + "");
                        startWrite();
                    }
                } else {
                    mDbManager.insertFreeCount(phone, "0");
                    startWrite();
                }
            } else {
                startWrite();
            }
        } else {
            startWrite();
        }
    }

    public void setChefDish(){
        // A new dialog is shown for each submission, and the request starts right after it.
        showDialog = new ShowDialog(this,getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setChefDish);
    }
    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setChefDish:
                return action.openaiChefDish(textedtitext,dishName);
            default:
                break;
        }
        return null;
    }
    @Override
    public void onSuccess(int requestCode, Object result) {
        // Also dismisses any progress dialog held by DialogMaker, in addition to this screen's own
        // showDialog.
        DialogMaker.dismissProgressDialog();
        if (result != null) {
            switch (requestCode) {
                case SealHttpAction.REQUEST_CODE_setChefDish:
                    try {
                        if(showDialog!=null)
                            showDialog.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try {
                        // The result must be a JSON string with an integer "code". For 200, the
                        // "data" string goes to CreateResultActivity as the "result" extra; for
                        // 356, 358 and 359, "message" is shown in a dialog; any other code shows
                        // "message" in a toast.
                        String ret = (String) result;
                        JSONObject json = new JSONObject(ret);
                        int code = json.getInt("code");
                        if (code == 200) {
                            Intent intent = new Intent(this, CreateResultActivity.class);
                            String res = json.getString("data");
                            intent.putExtra("result", res);
                            startActivity(intent);
                        } else if (code == 356 || code == 358 || code == 359) {
                            CommonUtil.showMessageDialog(json.getString("message"), this);
                        } else {
                            Toast.makeText(this,json.getString("message"), Toast.LENGTH_SHORT).show();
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
        // A failed request only closes the progress dialog; no message is shown to the user.
        try {
            if(showDialog!=null)
                showDialog.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
