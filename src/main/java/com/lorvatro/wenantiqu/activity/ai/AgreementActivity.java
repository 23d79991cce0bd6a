/*
 * Collects a contract topic (up to 1000 characters) and a contract category, sends both to a
 * remote AI request and opens CreateResultActivity with the returned text. The category comes from
 * three RadioGroups that their listeners keep mutually exclusive, plus a 20-character custom field
 * that is visible only while radiobutton_agreement in the third group is checked. The submit
 * button goes through doVipLogic (login and free-use count). startWrite then validates the input,
 * fills textedtitext and textResult, and calls setagree to issue REQUEST_CODE_setagree.
 * doInBackground reads those two fields for openaiAgreementTemp, and onSuccess and onFailure close
 * the progress dialog and route the JSON reply.
 */
package com.lorvatro.wenantiqu.activity.ai;

import android.app.Dialog;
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

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.ZZApplication;
import com.lorvatro.wenantiqu.activity.BaseActivity;
import com.lorvatro.wenantiqu.activity.ComplaintsFeedbackActivity;
import com.lorvatro.wenantiqu.activity.LoginMainActivity;
import com.lorvatro.wenantiqu.activity.VipPayActivity;
import com.lorvatro.wenantiqu.util.CommonUtil;
import com.lorvatro.wenantiqu.util.SharedPreferencesSettings;
import com.lorvatro.wenantiqu.util.StatusBarCompat;
import com.lorvatro.wenantiqu.util.http.download.SealHttpAction;
import com.lorvatro.wenantiqu.util.http.download.http.HttpException;
import com.lorvatro.wenantiqu.widgets.DialogMaker;
import com.lorvatro.wenantiqu.widgets.ShowDialog;

import org.json.JSONObject;

/**
 * 起草合同
 */
public class AgreementActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout iv_back_agreement;
    private TextView tv_intro_agreement;
    private TextView clear_agreement;
    private EditText editText_agreement;
    private RadioButton button_agreement;
    private TextView text_agreement;
    /**
     * The three groups act as one choice: after a user selection, at most one of them has a
     * checked button.
     */
    private RadioGroup group_agreement;
    private RadioGroup grouptwo_agreement;
    private RadioGroup groupthree_agreement;
    /**
     * Row holding the custom-category field. startWrite uses its visibility to decide whether
     * custom text is required.
     */
    private LinearLayout linear_agreement;
    private EditText edittext_agreement;
    private TextView text_number_agreement;
    /**
     * Belongs to the third group; its listener compares the checked id with this button's id to
     * show or hide the custom row.
     */
    private RadioButton radiobutton_agreement;

    /**
     * Topic text set by startWrite and read by doInBackground.
     */
    private String textedtitext;
    /**
     * Combined category string set by startWrite and read by doInBackground.
     */
    private String textResult;

    private SharedPreferencesSettings sps;
    private ShowDialog showDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_agreement);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_agreement=findViewById(R.id.iv_back_agreement);
        tv_intro_agreement=findViewById(R.id.tv_intro_agreement);
        editText_agreement=findViewById(R.id.editText_agreement);
        clear_agreement=findViewById(R.id.clear_agreement);
        text_agreement=findViewById(R.id.text_agreement);
        button_agreement=findViewById(R.id.button_agreement);
        group_agreement=findViewById(R.id.group_agreement);
        grouptwo_agreement=findViewById(R.id.grouptwo_agreement);
        groupthree_agreement=findViewById(R.id.groupthree_agreement);
        linear_agreement=findViewById(R.id.linear_agreement);
        edittext_agreement=findViewById(R.id.edittext_agreement);
        text_number_agreement=findViewById(R.id.text_number_agreement);
        radiobutton_agreement=findViewById(R.id.radiobutton_agreement);
        initData();
    }

    public void initData() {
        iv_back_agreement.setOnClickListener(this);
        button_agreement.setOnClickListener(this);
        clear_agreement.setOnClickListener(this);
        tv_intro_agreement.setOnClickListener(this);

        // Picking a button here clears the other two groups. clearCheck fires their listeners with
        // -1, which the guard ignores, so the clearing does not cascade back.
        group_agreement.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1) {
                    grouptwo_agreement.clearCheck();
                    groupthree_agreement.clearCheck();
                    group_agreement.check(checkedId);
                }
            }
        });
        grouptwo_agreement.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1) {
                    group_agreement.clearCheck();
                    groupthree_agreement.clearCheck();
                    grouptwo_agreement.check(checkedId);
                }
            }
        });
        groupthree_agreement.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1) {
                    group_agreement.clearCheck();
                    grouptwo_agreement.clearCheck();
                    groupthree_agreement.check(checkedId);
                }
                // This test also runs for -1. When a choice in group one or two clears this group,
                // the custom row is hidden and its text wiped, so a stale custom value never
                // reaches combineSelectedTone.
                if(checkedId==R.id.radiobutton_agreement){
                    linear_agreement.setVisibility(View.VISIBLE);
                }else{
                    linear_agreement.setVisibility(View.GONE);
                    edittext_agreement.getText().clear();
                }
            }
        });
        edittext_agreement.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // The custom counter uses the trimmed length. Above 20, the text is cut to its
                // first 20 trimmed characters without a toast, and setText runs the watcher again
                // to show 20/20.
                String temp = editable.toString().trim();
                text_number_agreement.setText(temp.length() + "/20");
                if (temp.length() > 20) {
                    edittext_agreement.setText(temp.substring(0, 20));
                    Selection.setSelection(edittext_agreement.getText(), 20);
                }
            }
        });
        editText_agreement.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // The topic follows the same rule with a 1000 limit and a toast. For example, 1050
                // pasted characters are cut to the first 1000.
                String temp = editable.toString().trim();
                text_agreement.setText(temp.length() + "/1000");
                if (temp.length() > 1000) {
                    Toast.makeText(AgreementActivity.this, getString(R.string.font_counts_over_composition), Toast.LENGTH_SHORT).show();
                    editText_agreement.setText(temp.substring(0, 1000));
                    Selection.setSelection(editText_agreement.getText(), 1000);
                }
            }
        });
    }

    /**
     * Joins the parts with no separator. If the custom button's label is L and the custom field
     * holds T, the result is L followed by T. With one other button checked and the custom field
     * empty, the result is just that button's label. The result is empty only when nothing is
     * chosen.
     */
    private String combineSelectedTone(String one, String two, String three, String four) {
        return one + two + three + four;
    }

    /**
     * Scans direct children, so every child must be a RadioButton for the cast to hold. Returns ""
     * when no child's id equals the checked id.
     */
    private String getRadioText(RadioGroup radioGroup) {
        int radioButtonId = radioGroup.getCheckedRadioButtonId();
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            if (radioButton.getId() == radioButtonId) {
                return radioButton.getText().toString();
            }
        }
        return "";
    }

    @Override
    public void onClick(View view) {
        // Each id is tested separately, and a view matches at most one of them.
        if(view.getId()==R.id.button_agreement){
            doVipLogic(this);
        }
        if(view.getId()==R.id.clear_agreement){
            // Only the positive button acts. It clears the topic and resets its counter, leaving
            // the category and the custom field as they are.
            DialogInterface.OnClickListener dialogOnclicListener = (dialog, which) -> {
                switch (which) {
                    case Dialog.BUTTON_POSITIVE:
                        editText_agreement.setText("");
                        text_agreement.setText("0/1000");
                        break;
                }
            };
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), dialogOnclicListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), dialogOnclicListener);
            androidx.appcompat.app.AlertDialog alertDialog = builder.create();
            alertDialog.show();
            // The window is adjusted after show(), copying its current attributes so only gravity,
            // full screen width and wrapped height change.
            Window dialogWindow = alertDialog.getWindow();
            if (dialogWindow!=null) {
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams p = new WindowManager.LayoutParams();
                p.copyFrom(dialogWindow.getAttributes());
                p.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0F); // 宽度设置为屏幕宽度
                p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(p);
            }

        }
        if(view.getId()==R.id.iv_back_agreement){
            finish();
        }
        if(view.getId()==R.id.tv_intro_agreement){
            startActivity(new Intent(this, ComplaintsFeedbackActivity.class));
        }
    }

    /**
     * Checks run in order: login, topic text, any category, then custom text when the custom row
     * is visible. The first failure returns with a toast or the login screen and sends nothing.
     */
    public void startWrite() {
        String groupstring = getRadioText(group_agreement);
        String grouptwostring = getRadioText(grouptwo_agreement);
        String groupthreestring = getRadioText(groupthree_agreement);
        int linearstatus = linear_agreement.getVisibility();
        String edittext_custom = edittext_agreement.getText().toString().trim();

        String edittext = editText_agreement.getText().toString().trim();
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userphone = sps.getPreferenceValue("userPhone", "");
        if(TextUtils.isEmpty(tokenid)||TextUtils.isEmpty(userphone)){
            startActivity(new Intent(this, LoginMainActivity.class));
            return;
        }

        if(TextUtils.isEmpty(edittext)){
            Toast.makeText(this,"请输入合同主题描述",Toast.LENGTH_SHORT).show();
            return;
        }

        if(TextUtils.isEmpty(combineSelectedTone(groupstring, grouptwostring, groupthreestring, edittext_custom))){
            Toast.makeText(this,"请选择合同分类",Toast.LENGTH_SHORT).show();
            return;
        }

        // Needed because the custom button's own label makes the combined string non-empty. With
        // the custom button checked and the custom field empty, the category check passes and only
        // this check stops the request.
        if(linearstatus == View.VISIBLE){
            if(TextUtils.isEmpty(edittext_custom)){
                Toast.makeText(this,"自定义合同分类不可为空",Toast.LENGTH_SHORT).show();
                return;
            }
        }

        textedtitext=edittext;
        // Computed from the same values that passed the checks. Both fields must be set before
        // setagree, since doInBackground reads them.
        textResult=combineSelectedTone(groupstring, grouptwostring, groupthreestring, edittext_custom);
        setagree();
    }

    /**
     * Gate for the submit button. Logged-out users go to login. When ZZApplication.isShowAd is
     * false or the user is a member, startWrite runs at once. Otherwise the stored count decides.
     * It passes the same userphone and "0" to DBHelper as AcneWarningActivity does.
     */
    public void doVipLogic(Context context) {
        //购买会员业务逻辑
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userphone = sps.getPreferenceValue("userPhone", "");
        if(TextUtils.isEmpty(tokenid)||TextUtils.isEmpty(userphone)){
            startActivity(new Intent(this, LoginMainActivity.class));
            return;
        }
        if(ZZApplication.isShowAd) {
            String vipState=sps.getPreferenceValue("vipState","");
            // An empty vipState counts as "0", so only the exact value "1" skips the count.
            if(!"1".equals(TextUtils.isEmpty(vipState)?"0":vipState)){//不是会员
                DBHelper dbHelper = new DBHelper(context);
                if (dbHelper.isExistsUserFreeCount(userphone,"0")) {
                    String allFreeCount = dbHelper.getAllFreeCount(userphone,"0");
                    // The comparison is strict. With a limit of 5, a stored count of 5 is raised
                    // to 6 and the request proceeds; at 6 the purchase dialog appears. The
                    // increment happens before startWrite's checks, so a tap that fails validation
                    // still adds one.
                    if (Long.parseLong(allFreeCount) > ZZApplication.aiFreeCount) {
                        //告知用户免费次数用完，需要购买
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        builder.setTitle("提示");
                        builder.setMessage("免费次数已用完，开通会员解锁功能");
                        // The dialog is not cancelable. "去开通" opens VipPayActivity, and "取消" only
                        // closes it.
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
                        dbHelper.updateFreeCount(userphone,"0", (Long.parseLong(allFreeCount) + 1) + "");
                        startWrite();
                    }
                } else {
                    // On first use a record is inserted and the request proceeds without any
                    // comparison against the limit.
                    dbHelper.insertFreeCount(userphone,"0");//第一次使用
                    startWrite();
                }
            }else {
                startWrite();
            }
        }else {
            startWrite();
        }
    }

    /**
     *  起草合同
     */
    public void setagree() {
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        // This id must match the case in doInBackground and the check in onSuccess.
        request(SealHttpAction.REQUEST_CODE_setagree);
    }

    @Override
    public Object doInBackground(int requestId, String id) throws HttpException {
        switch (requestId){
            case SealHttpAction.REQUEST_CODE_setagree:
                return action.openaiAgreementTemp(textedtitext,textResult);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestId, Object result) {
        // DialogMaker's dialog is always closed. showDialog is closed inside a try, so a failed
        // dismiss does not block reply handling.
        DialogMaker.dismissProgressDialog();
        if (result != null) {
            if(requestId == SealHttpAction.REQUEST_CODE_setagree){
                try {
                    if(showDialog != null) {
                        showDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    String jsonstring = (String) result;
                    // The reply must be a JSON string with an integer code. A cast or parse
                    // failure is caught and only logged, with nothing shown to the user.
                    JSONObject jobject = new JSONObject(jsonstring);
                    int code = jobject.getInt("code");
                    switch (code) {
                        // On 200 the data string goes to CreateResultActivity as the "result"
                        // extra. Codes 356, 358 and 359 show the message in a dialog, and any
                        // other code shows it in a toast.
                        case 200:
                            String data = jobject.getString("data");
                            Intent agreent_intnt = new Intent(this, CreateResultActivity.class);
                            agreent_intnt.putExtra("result",data);
                            startActivity(agreent_intnt);
                            break;
                        case 356:
                        case 358:
                        case 359:
                            CommonUtil.showMessageDialog(jobject.getString("message"), this);
                            break;
                        default:
                            Toast.makeText(this,jobject.getString("message"),Toast.LENGTH_SHORT).show();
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
    public void onFailure(int requestId, int state, Object result) {
        try {
            if(showDialog != null) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
