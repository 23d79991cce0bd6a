/*
 * Collects text of up to 2500 characters plus a grade picked from a radio group, or typed as a
 * custom grade of up to 20 characters, and submits both as one generation request, then opens
 * CreateResultActivity with the returned text. A tap on the generate radio button goes through
 * doVipLogic, which checks login and, when ads are enabled, either lets a VIP through or spends
 * one free use recorded in DBHelper. It then calls startWrite, which validates the text and grade,
 * stores them in textedtitext and textgradeName, and calls setMilitaryTraining. That method shows
 * a loading dialog and fires the request code that doInBackground and onSuccess match on;
 * onSuccess and onFailure both close the shared dialog.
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

public class MilitaryTrainingActivity extends BaseActivity implements View.OnClickListener{
    /**
     * The first field is the main text (limit 2500); the second is the custom grade input (limit
     * 20), shown only while the custom option is checked.
     */
    private EditText editText_MilitaryTraining,edittext_MilitaryTraining_style_custom;
    private LinearLayout iv_back_MilitaryTraining;
    private RadioGroup group_MilitaryTraining_style1;
    private TextView tv_intro_MilitaryTraining,clear_MilitaryTraining,text_MilitaryTraining,text_number_MilitaryTraining_custom;

    private RadioButton radiobutton_MilitaryTraining,button_MilitaryTraining_style_custom;
    /**
     * Supplies the login token, phone number and VIP state that doVipLogic and startWrite read.
     */
    private SharedPreferencesSettings sps;
    /**
     * Trimmed main text saved by startWrite for doInBackground.
     */
    private String textedtitext;
    /**
     * Grade string built by combineSelectedGenre and sent with the text.
     */
    private String textgradeName;
    /**
     * Container for the custom grade input; startWrite reads its visibility to decide whether a
     * custom grade is required.
     */
    private LinearLayout linear_MilitaryTraining_style_custom;


    /**
     * Loading dialog for the current request; replaced per call and dismissed in onSuccess or
     * onFailure.
     */
    private ShowDialog showDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // SoftHideKeyBoardUtil is set up before the views are bound; every view must be found
        // before initData attaches listeners to them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_military_training);
        ZZApplication.getInstance().addActivity(this);
        SoftHideKeyBoardUtil.assistActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_MilitaryTraining=findViewById(R.id.iv_back_MilitaryTraining);
        tv_intro_MilitaryTraining=findViewById(R.id.tv_intro_MilitaryTraining);
        editText_MilitaryTraining=findViewById(R.id.editText_MilitaryTraining);
        clear_MilitaryTraining=findViewById(R.id.clear_MilitaryTraining);
        text_MilitaryTraining=findViewById(R.id.text_MilitaryTraining);
        radiobutton_MilitaryTraining=findViewById(R.id.radiobutton_MilitaryTraining);

        group_MilitaryTraining_style1=findViewById(R.id.group_MilitaryTraining_style1);
        button_MilitaryTraining_style_custom=findViewById(R.id.button_MilitaryTraining_style_custom);
        linear_MilitaryTraining_style_custom=findViewById(R.id.linear_MilitaryTraining_style_custom);
        edittext_MilitaryTraining_style_custom=findViewById(R.id.edittext_MilitaryTraining_style_custom);
        text_number_MilitaryTraining_custom=findViewById(R.id.text_number_MilitaryTraining_custom);
        initData();
    }

    /**
     * 初始化参数
     */
    protected void initData(){
        // All four clickable views share this activity's onClick, which tells them apart by view
        // id.
        iv_back_MilitaryTraining.setOnClickListener(this);
        clear_MilitaryTraining.setOnClickListener(this);
        radiobutton_MilitaryTraining.setOnClickListener(this);
        tv_intro_MilitaryTraining.setOnClickListener(this);
        // The custom container is visible only while the custom button is checked.
        group_MilitaryTraining_style1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.button_MilitaryTraining_style_custom) {
                    // 选中了自定义选项，显示自定义输入区域
                    linear_MilitaryTraining_style_custom.setVisibility(View.VISIBLE);
                } else {
                    // 选中其他选项，隐藏自定义输入区域并清空内容
                    linear_MilitaryTraining_style_custom.setVisibility(View.GONE);
                    // Leaving the custom option clears the typed grade, so an old custom value
                    // cannot be sent with a preset choice.
                    edittext_MilitaryTraining_style_custom.getText().clear();
                }
            }
        });
        editText_MilitaryTraining.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter uses trimmed text, so surrounding spaces don't count toward 2500.
                String content = editable.toString().trim();
                text_MilitaryTraining.setText(content.length()+"/2500");

                // 检查字数是否超过2500
                if (content.length() > 2500) {
                    // For example, trimmed text of 2503 characters shows the toast and keeps the
                    // first 2500; the setText call then re-runs this watcher at exactly 2500,
                    // which stops the re-entry, and 2500 is a valid cursor position at the end.
                    Toast.makeText(MilitaryTrainingActivity.this, MilitaryTrainingActivity.this.getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    // 截取前2500个字符
                    String newContent = content.substring(0, 2500);
                    editText_MilitaryTraining.setText(newContent);
                    // 将光标移动到文本的末尾
                    Selection.setSelection(editText_MilitaryTraining.getText(), 2500);
                }
            }
        });
        edittext_MilitaryTraining_style_custom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same trim-and-cut scheme with a limit of 20 and no toast: 23 characters become
                // 20, and the re-entry from setText stops at length 20.
                String content = editable.toString().trim();
                text_number_MilitaryTraining_custom.setText(content.length()+"/20");

                // 检查字数是否超过20
                if (content.length() > 20) {
                    // 截取前20个字符
                    String newContent = content.substring(0, 20);
                    edittext_MilitaryTraining_style_custom.setText(newContent);
                    // 将光标移动到文本的末尾
                    Selection.setSelection(edittext_MilitaryTraining_style_custom.getText(), 20);
                }
            }
        });
    }



    /**
     * 组合所选年级与自定义年级
     */
    private String combineSelectedGenre(String selectedGenre, String customGenre) {
        // Plain concatenation with no separator: a preset "A" with an empty custom field gives
        // "A". When the custom button is checked, its own label is followed by the typed text.
        StringBuilder result = new StringBuilder();
        result.append(selectedGenre);
        result.append(customGenre);

        return result.toString();
    }


    /**
     * 单选
     */
    private String getRadioText(RadioGroup radioGroup) {
        // Returns "" when nothing is checked, since getCheckedRadioButtonId then returns -1 and no
        // child matches.
        String radioText = "";
        int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            // Each child of the group is cast to RadioButton, so a non-RadioButton child would
            // throw here.
            RadioButton childRadioButton = (RadioButton) radioGroup.getChildAt(i);
            if (childRadioButton.getId() == checkedRadioButtonId) {
                radioText = childRadioButton.getText().toString();
                break;
            }
        }
        return radioText;
    }

    @Override
    public void onClick(View view) {
        // The id checks are separate ifs, but the ids differ, so one click runs at most one
        // branch.
        if(view.getId()==R.id.radiobutton_MilitaryTraining){
            doVipLogic(this);
        }
        if(view.getId()==R.id.clear_MilitaryTraining){
            // Only the positive button clears the main text and resets its counter; the negative
            // button just closes the dialog. The custom grade field is not touched.
            DialogInterface.OnClickListener neutralClickListener = (dialogInterface, i) -> {
                if(i== AlertDialog.BUTTON_POSITIVE){
                    editText_MilitaryTraining.setText("");
                    text_MilitaryTraining.setText("0/2500");
                }

            };
            AlertDialog.Builder normalDialog = new  AlertDialog.Builder(this);
            normalDialog.setMessage(getString(R.string.dialog_tips_clear));
            normalDialog.setTitle(getString(R.string.dialog_tips));
            normalDialog.setPositiveButton(this.getString(R.string.dialog_tips_ok), neutralClickListener);
            normalDialog.setNegativeButton(this.getString(R.string.dialog_tips_cancel), neutralClickListener);
            AlertDialog alertDialog = normalDialog.create();
            alertDialog.show();
            // The window is adjusted after show(); widthPixels * 1.0f makes the dialog as wide as
            // the screen.
            Window dialogWindow = alertDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialogWindow.getAttributes());
                lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0f);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
            }
        }
        if(view.getId()==R.id.iv_back_MilitaryTraining){
            finish();
        }
        if(view.getId()==R.id.tv_intro_MilitaryTraining){
            Intent intent =new Intent(MilitaryTrainingActivity.this,ComplaintsFeedbackActivity.class);
            startActivity(intent);
        }
    }





    /**
     * Final gate before sending. Checks run in order: login, non-empty text, a non-empty combined
     * grade, then a non-empty custom grade when the custom area is showing. The first failure
     * shows a toast or opens login and returns.
     */
    public void startWrite(){
        String genre = getRadioText(group_MilitaryTraining_style1);
        View linear_style_custom=linear_MilitaryTraining_style_custom;
        String textedtitext = editText_MilitaryTraining.getText().toString().trim();
        String gradeName_custom = edittext_MilitaryTraining_style_custom.getText().toString().trim();
        //判断是否登录
        String userToken=sps.getPreferenceValue("tokenid","");
        String userPhone=sps.getPreferenceValue("userPhone","");
        if(TextUtils.isEmpty(userToken)||TextUtils.isEmpty(userPhone)){
            Intent intent = new Intent(MilitaryTrainingActivity.this, LoginMainActivity.class);
            startActivity(intent);
            return;
        }
        if (TextUtils.isEmpty(textedtitext)) {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        String combineGenre=combineSelectedGenre(genre,gradeName_custom);
        // This fails only when no button is checked and the custom field is empty, because the
        // custom field is cleared whenever a preset is chosen.
        if(TextUtils.isEmpty(combineGenre)){
            Toast.makeText(this, "请选择年级", Toast.LENGTH_SHORT).show();
            return;
        }
        // The extra check is needed because with the custom button checked, combineGenre already
        // holds that button's label and so is never empty even when nothing was typed.
        if(linear_style_custom.getVisibility()==View.VISIBLE){
            //自定义
            if(TextUtils.isEmpty(gradeName_custom)){
                Toast.makeText(this, "自定义年级不可为空", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Both locals shadow the fields, so they are copied here for doInBackground to read.
        this.textedtitext = textedtitext;
        this.textgradeName = combineGenre;
        setMilitaryTraining();
    }




    /**
     * ai vip逻辑
     */
    public  void doVipLogic(final Context context) {
        // Login is checked first, so an anonymous tap never touches the free-use counter.
        String userToken=sps.getPreferenceValue("tokenid","");
        String userPhone=sps.getPreferenceValue("userPhone","");
        if (TextUtils.isEmpty(userToken)||TextUtils.isEmpty(userPhone)){
            // 未登录进入登录页
            Intent intent = new Intent(MilitaryTrainingActivity.this, LoginMainActivity.class);
            startActivity(intent);
            return;
        }
        // With ads off, every logged-in user goes straight to startWrite with no VIP or count
        // check.
        boolean isShowAD = ZZApplication.isShowAd;
        if(isShowAD){
            String vipState= sps.getPreferenceValue("vipState","");
            if(TextUtils.isEmpty(vipState)){
                // A missing VIP state counts as "0"; only "1" skips the free-use counting.
                vipState="0";
            }
            if("1".equals(vipState)){
                //vip一直走
                startWrite();
            }else{
                //非vip按免费次数判断
                DBHelper dataBaseHelper = new DBHelper(context);
                // With aiFreeCount at 3, a stored count of 3 passes and becomes 4; on the next tap
                // 4 > 3 shows the upgrade dialog. The counter row is keyed by phone and type "0".
                if(dataBaseHelper.isExistsUserFreeCount(userPhone,"0")){
                    String countTotal= dataBaseHelper.getAllFreeCount(userPhone,"0");
                    // Throws NumberFormatException on a non-numeric stored count, and nothing here
                    // catches it.
                    long countTN=Long.parseLong(countTotal);
                    long fc=ZZApplication.aiFreeCount;
                    if(countTN>fc){
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        builder.setTitle("提示");
                        builder.setMessage("免费次数已用完，开通会员解锁功能");
                        builder.setCancelable(false);
                        builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent =new Intent(context, VipPayActivity.class);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.show();
                    }else{
                        // The count is raised before startWrite validates text and grade, so a tap
                        // that then fails validation still uses one free try.
                        countTN=countTN+1;
                        dataBaseHelper.updateFreeCount(userPhone,"0",String.valueOf(countTN));
                        startWrite();
                    }
                }else{
                    // No row exists yet: one is inserted and this first use proceeds.
                    dataBaseHelper.insertFreeCount(userPhone,"0");
                    startWrite();
                }
            }


        }else{
            startWrite();
        }
    }

    //生成ai
    public void setMilitaryTraining(){
        // The dialog is created before request() so the result callbacks always have one to
        // dismiss.
        showDialog=new ShowDialog(this,getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setMilitaryTraining);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Any other request code yields null, which onSuccess handles by only closing the dialog.
        Object obj = null;
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setMilitaryTraining:
                return action.openaiMilitaryTraining(textedtitext,textgradeName);
        }
        return obj;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // A null result just closes the loading dialog, with no message.
        DialogMaker.dismissProgressDialog();
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        if (requestCode == SealHttpAction.REQUEST_CODE_setMilitaryTraining) {
            try {
                if(showDialog!=null){
                    showDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String reslut = (String) result;
                JSONObject jsonObject = new JSONObject(reslut);
                int code = jsonObject.getInt("code");
                // Code 200 passes the "data" string as the "result" extra to CreateResultActivity;
                // any other code shows the server's "message".
                if (code == 200) {
                    //成功
                    Intent intent = new Intent(MilitaryTrainingActivity.this, com.lorvatro.wenantiqu.activity.ai.CreateResultActivity.class);
                    intent.putExtra("result", jsonObject.getString("data"));
                    startActivity(intent);
                }else{
                    // These three codes show the message in a dialog through CommonUtil; other
                    // non-200 codes use a short toast.
                    if(code==356||code==358||code==359){
                        String message = jsonObject.getString("message");
                        CommonUtil.showMessageDialog(message, this);
                    }else{
                        String message = jsonObject.getString("message");
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    }

                }

            } catch (Exception e) {
                // Malformed JSON or missing keys are only printed, after the dialog is already
                // closed.
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // On failure only the loading dialog is closed; the user gets no message.
        try {
            if(showDialog!=null){
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
