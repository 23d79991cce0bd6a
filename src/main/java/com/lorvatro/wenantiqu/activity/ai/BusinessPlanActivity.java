/*
 * Screen where a logged-in user enters a planning goal of up to 2500 characters, sends it as a
 * remote planning request, and opens CreateResultActivity with the returned text. The radio button
 * starts doVipLogic. That method checks login, then lets through members, or non-members whose
 * DBHelper free-use count is still within ZZApplication.aiFreeCount, and only then calls
 * startWrite. startWrite saves the trimmed goal in textedtitext and calls setBusinessPlan, which
 * shows a progress dialog and calls request. doInBackground sends textedtitext, so startWrite must
 * set it first. onSuccess and onFailure close the dialog, and onSuccess handles the JSON reply by
 * its code.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import com.lorvatro.wenantiqu.util.StatusBarCompat;
import com.lorvatro.wenantiqu.util.http.download.SealHttpAction;
import com.lorvatro.wenantiqu.util.http.download.http.HttpException;
import com.lorvatro.wenantiqu.widgets.DialogMaker;
import com.lorvatro.wenantiqu.widgets.ShowDialog;

import org.json.JSONObject;

//AI 企划
public class BusinessPlanActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout iv_back_business_plan;
    private TextView tv_intro_business_plan,text_business_plan,clear_business_plan;
    private EditText editText_business_plan;
    private RadioButton radiobutton_business_plan;
    /**
     * Replaced by each setBusinessPlan call. It is null before the first request, which is why the
     * callbacks check it before dismissing.
     */
    private ShowDialog showDialog;
    /**
     * Source of tokenid, userPhone and vipState. It is created in onCreate so the click and write
     * paths can read it.
     */
    private SharedPreferencesSettings sps;
    /**
     * Goal text frozen by startWrite at the moment of sending. doInBackground uses this copy, so
     * later typing in the box does not reach the request.
     */
    private String textedtitext;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_business_plan);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(BusinessPlanActivity.this);
        iv_back_business_plan=findViewById(R.id.iv_back_business_plan);
        tv_intro_business_plan=findViewById(R.id.tv_intro_business_plan);
        editText_business_plan=findViewById(R.id.editText_business_plan);
        clear_business_plan=findViewById(R.id.clear_business_plan);
        text_business_plan=findViewById(R.id.text_business_plan);
        radiobutton_business_plan=findViewById(R.id.radiobutton_business_plan);
        // Relies on the views above already being found, since it wires listeners onto them.
        initData();
    }

    public void initData() {
        iv_back_business_plan.setOnClickListener(this);
        clear_business_plan.setOnClickListener(this);
        radiobutton_business_plan.setOnClickListener(this);
        tv_intro_business_plan.setOnClickListener(this);
        editText_business_plan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // The shown count ignores leading and trailing whitespace: "  plan " is shown as
                // 4/2500.
                final String sString = s.toString().trim();
                int lenth = 2500;
                text_business_plan.setText(sString.length() + "/" + lenth);
                // When over the limit, the text is replaced by its first 2500 trimmed characters
                // and the cursor is placed after them. The replacement triggers this watcher once
                // more, and that pass finds exactly 2500 characters and leaves the text alone.
                if (sString.length() > lenth) {
                    Toast.makeText(BusinessPlanActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    editText_business_plan.setText(sString.substring(0, lenth));
                    Selection.setSelection(editText_business_plan.getText(), lenth);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Separate ifs rather than else-if. Since a view carries one id, at most one branch acts
        // on a click.
        if(v.getId() == R.id.radiobutton_business_plan){
            doVipLogic(this);
        }

        if (v.getId() == R.id.clear_business_plan) {
            // Shared by the confirm and cancel buttons. Only BUTTON_POSITIVE clears the goal and
            // resets the counter to 0/2500.
            DialogInterface.OnClickListener listener = (dialog, which) -> {
                if (which == Dialog.BUTTON_POSITIVE) {
                    editText_business_plan.setText("");
                    text_business_plan.setText("0/2500");
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(BusinessPlanActivity.this);
            builder.setMessage(getString(R.string.dialog_tips_clear))
                    .setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), listener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), listener);
            AlertDialog dialog = builder.create();
            dialog.show();
            // The window exists once show() has run. The dialog is centered, stretched to the full
            // display width in pixels, and given a height that wraps its content.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.copyFrom(window.getAttributes());
                float scale = getResources().getDisplayMetrics().widthPixels;
                params.width = (int) (1 * scale);
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);
            }
        }
        if(v.getId() == R.id.iv_back_business_plan){
            finish();
        }
        if(v.getId() == R.id.tv_intro_business_plan){
            Intent intent = new Intent(this, ComplaintsFeedbackActivity.class);
            startActivity(intent);
        }
    }
    /**
     * Reached from doVipLogic. It checks the login keys again, refuses an empty trimmed goal with
     * "请输入企划目标", and otherwise stores the goal and starts the request.
     */
    public void startWrite(){
        String xinjiashuString = editText_business_plan.getText().toString().trim();
        String tooken3=sps.getPreferenceValue("tokenid", "");
        String userPhone=sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tooken3) || TextUtils.isEmpty(userPhone)) {
            //没登录跳转到登录界面
            Intent intent = new Intent(BusinessPlanActivity.this, LoginMainActivity.class);//登录主界面
            startActivity(intent);
        }else{
            if(TextUtils.isEmpty(xinjiashuString)){
                Toast.makeText(BusinessPlanActivity.this, "请输入企划目标", Toast.LENGTH_SHORT).show();
            }else{
                textedtitext = xinjiashuString;
                setBusinessPlan();
            }
        }
    }

    /**
     * Gate before writing. Missing tokenid or userPhone sends the user to login. If ads are off,
     * everyone logged in goes to startWrite. If ads are on, vipState "1" goes through, and any
     * other state is checked against the free count stored for this phone under "0".
     */
    public void doVipLogic(Context context){
        String tooken3=sps.getPreferenceValue("tokenid", "");
        String userPhone=sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tooken3) || TextUtils.isEmpty(userPhone)) {
            //没登录跳转到登录界面
            Intent intent = new Intent(BusinessPlanActivity.this, LoginMainActivity.class);//登录主界面
            startActivity(intent);
        }else{
            //不显示广告时不走vip逻辑
            if(ZZApplication.isShowAd){
                String vipstate=sps.getPreferenceValue("vipState", "");
                if(TextUtils.isEmpty(vipstate)){
                    // An absent vipState is handled the same as "0", a non-member.
                    vipstate = "0";
                }
                //vipState为1表示是会员
                if ("1".equals(vipstate)) {
                    startWrite();
                }else{
                    DBHelper dbhelper = new DBHelper(context);
                    if (dbhelper.isExistsUserFreeCount(userPhone, "0")) {  // 此用户数据已经存在
                        String dbcount = dbhelper.getAllFreeCount(userPhone, "0");
                        // The count is compared before it is bumped. With aiFreeCount 5, stored
                        // "5" passes and is saved as "6"; stored "6" brings up the upgrade dialog.
                        if (Long.parseLong(dbcount) > ZZApplication.aiFreeCount) {
                            // Built with the framework dialog and marked non-cancelable, so back
                            // or an outside tap will not close it. The positive button opens
                            // VipPayActivity; the negative one does nothing else.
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
                            //免费次数未用完，数据库上次免费次数自增一
                            long AI_count = Long.parseLong(dbcount) + 1;
                            dbhelper.updateFreeCount(userPhone, "0", String.valueOf(AI_count));
                            startWrite();
                        }
                    } else {
                        // No row yet for this phone: a row is inserted and this first write is
                        // allowed straight away.
                        dbhelper.insertFreeCount(userPhone, "0");
                        startWrite();
                    }
                }
            }else{
                startWrite();
            }
        }
    }

    //AI企划
    public void setBusinessPlan()
    {
        //弹出提示
        showDialog = new ShowDialog(BusinessPlanActivity.this, getString(R.string.ai_writeing));
        showDialog.show();
        //启动网络接口调用线程
        request(SealHttpAction.REQUEST_CODE_setBusinessPlan);
    }

    /**
     * For REQUEST_CODE_setBusinessPlan it returns what action.openaiBusinessPlanning gives for
     * textedtitext. Other request codes yield null.
     */
    @Override
    public Object doInBackground(int requestCode, String id)
            throws HttpException {
        if (requestCode == SealHttpAction.REQUEST_CODE_setBusinessPlan) {
            return action.openaiBusinessPlanning(textedtitext);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        DialogMaker.dismissProgressDialog();
        // With no result, the progress dialog is closed and nothing else happens.
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        if (requestCode == SealHttpAction.REQUEST_CODE_setBusinessPlan) {
            try{
                if(showDialog != null){
                    showDialog.dismiss();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                // Expects a JSON string. A cast or parse failure, or a missing "code", "data" or
                // "message", is caught by the catch below and only printed, leaving the screen
                // unchanged.
                JSONObject jsonobj = new JSONObject((String) result);
                int code = jsonobj.getInt("code");
                // Success (200) passes "data" to CreateResultActivity under the "result" extra.
                // Codes 356, 358 and 359 show "message" through CommonUtil's dialog, and any other
                // code shows a short toast.
                if (code == 200) {
                    Intent intent =new Intent(BusinessPlanActivity.this,CreateResultActivity.class);
                    intent.putExtra("result",jsonobj.getString("data"));
                    startActivity(intent);
                }else if(code == 356 || code == 358 || code == 359){
                    CommonUtil.showMessageDialog(jsonobj.getString("message"),BusinessPlanActivity.this);
                }else{
                    Toast.makeText(BusinessPlanActivity.this, jsonobj.getString("message"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Failure only removes the progress dialog, wrapped so that a dismiss error is printed
        // instead of thrown.
        try{
            if(showDialog != null){
                showDialog.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
