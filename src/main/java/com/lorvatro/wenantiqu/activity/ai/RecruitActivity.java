/*
 * Lets a logged-in user type up to 2,500 characters, sends that text through action.openaiRecruit
 * and opens CreateResultActivity with the returned text. A click on the radio button runs
 * doVipLogic, which checks the stored login values, then the ad flag, then the stored vipState,
 * then a per-phone free-use count kept through DBHelper, before calling startWrite. startWrite
 * checks login and input again, copies the trimmed input into textedtitext and calls setrecruit,
 * which shows a progress dialog and issues the request. doInBackground sends only that field, and
 * onSuccess or onFailure closes the dialog, so textedtitext must be set before request is called.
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

/**
 * Each clickable view registers this activity as its listener in initData, so one onClick method
 * dispatches every click by view id.
 */
public class RecruitActivity extends BaseActivity implements View.OnClickListener {
    private EditText editText_universal_recruit;
    private LinearLayout iv_back_recruit;
    private TextView tv_intro_recruit;
    private TextView clear_universal_recruit;
    private TextView text_universal_recruit;
    private RadioButton radiobutton_universal_recruit;
    /**
     * Snapshot of the trimmed input taken in startWrite; doInBackground sends this value, so edits
     * made while a request runs don't change what is sent.
     */
    private String textedtitext;
    /**
     * Store read for tokenid, userPhone and vipState; it is created in onCreate before initData
     * attaches any handler that reads it.
     */
    private  SharedPreferencesSettings sps;
    /**
     * Progress dialog created anew by each setrecruit call; it stays null until the first call,
     * hence the null checks in onSuccess and onFailure.
     */
    private ShowDialog showDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_recruit);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.de_title_bg)); //设置颜色
        sps = new SharedPreferencesSettings(this);
        iv_back_recruit=findViewById(R.id.iv_back_recruit);
        tv_intro_recruit=findViewById(R.id.tv_intro_recruit);
        editText_universal_recruit=findViewById(R.id.editText_universal_recruit);
        clear_universal_recruit=findViewById(R.id.clear_universal_recruit);
        text_universal_recruit=findViewById(R.id.text_universal_recruit);
        radiobutton_universal_recruit=findViewById(R.id.radiobutton_universal_recruit);
        // initData runs last because it attaches listeners to the views found just above; calling
        // it earlier would hit null fields.
        initData();
    }

    protected void initData() {
        iv_back_recruit.setOnClickListener(this);
        clear_universal_recruit.setOnClickListener(this);
        radiobutton_universal_recruit.setOnClickListener(this);
        tv_intro_recruit.setOnClickListener(this);

        editText_universal_recruit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter and the limit use trimmed text, so leading and trailing spaces are
                // not counted: "  ab " shows 2/2500.
                String comment = editable.toString().trim();
                text_universal_recruit.setText(comment.length() + "/2500");
                // On overflow the box is replaced by the first 2,500 trimmed characters. That
                // setText fires afterTextChanged again with length 2500, which fails the > test,
                // so the watcher stops after one extra pass.
                if (comment.length() > 2500) {
                    // 提示字数超限制
                    Toast.makeText(RecruitActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    // 截取字符串为2500字
                    editText_universal_recruit.setText(comment.substring(0, 2500));
                    // 将光标移动到最后
                    Selection.setSelection(editText_universal_recruit.getText(), 2500);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The id checks are separate ifs, but a view has one id, so at most one branch runs per
        // click.
        if (v.getId()==R.id.radiobutton_universal_recruit){
            // Generation is started only here, through doVipLogic, which gates it on login and
            // usage limits.
            doVipLogic(RecruitActivity.this);
        }
        if(v.getId()==R.id.clear_universal_recruit){
            // One listener serves both buttons; only the positive button empties the box and
            // resets the counter label, and the negative one leaves the text as it is.
            DialogInterface.OnClickListener dialogOnclicListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch(which){
                        case DialogInterface.BUTTON_POSITIVE:
                            editText_universal_recruit.setText("");
                            text_universal_recruit.setText("0/2500");
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            break;
                    }
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(RecruitActivity.this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), dialogOnclicListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), dialogOnclicListener);
            AlertDialog dialog=builder.create();
            dialog.show();
            // Window attributes are changed after show(); getWindow can return null, hence the
            // check.
            Window dialogWindow=dialog.getWindow();
            if(dialogWindow!=null){
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialogWindow.getAttributes());
                DisplayMetrics d = getResources().getDisplayMetrics();
                // Multiplying by 1.0 keeps the full screen width: on a 1080-pixel-wide screen the
                // dialog becomes 1080 pixels wide, with its height fitting its content.
                lp.width= (int) (d.widthPixels*1.0);
                lp.height= WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
            }

        }
        if (v.getId()==R.id.iv_back_recruit){
           finish();
        }
        if (v.getId()==R.id.tv_intro_recruit){
            //建议和投诉
           Intent intent1=new Intent(this, ComplaintsFeedbackActivity.class);
           startActivity(intent1);
        }
    }
    /**
     * 校验登录和输入后发起生成请求
     */
    public void startWrite () {
        // Login is checked here as well as in doVipLogic, so startWrite itself never sends without
        // a stored tokenid and userPhone.
        final String textInput = editText_universal_recruit.getText().toString().trim();//输入的信息
        final String tokenId = sps.getPreferenceValue("tokenid", "");
        final String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(userPhone)) {
            startActivity(new Intent(this, LoginMainActivity.class));
            return;
        }
        // Empty or whitespace-only input stops here with a toast, before the snapshot is taken, so
        // no request is made and no progress dialog appears.
        if (TextUtils.isEmpty(textInput)) {
            Toast.makeText(this, "\u8bf7\u8f93\u5165\u5de5\u4f5c\u5c97\u4f4d\u53ca\u8981\u6c42", Toast.LENGTH_SHORT).show();
            return;
        }
        // The snapshot is stored before setrecruit because the request reads textedtitext, not the
        // EditText.
        textedtitext=textInput;
        setrecruit();
    }

    /**
     * 判断VIP会员
     */
    public void doVipLogic (final Context context) {
        // Checks run in this order: login, ad flag, vipState, free-use count; the first one that
        // decides ends the method.
        String tokenId = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(userPhone)) {
            startActivity(new Intent(this, LoginMainActivity.class));
            return;
        }
        // When isShowAd is false, every logged-in user goes straight to startWrite, and the
        // free-use count is never read or changed.
        if(!ZZApplication.isShowAd) {//没广告则是全功能用户
            startWrite();
            return;
        }
        String vip = sps.getPreferenceValue("vipState", "");//vip状态："1"是，"0"否
        // A missing vipState is treated as "0", so only an exact "1" skips the free-use count.
        vip=TextUtils.isEmpty(vip)?"0":vip;
        if ("1".equals(vip)) {
            startWrite();
        } else {
            String serviceType = "0";//文案服务类型"0"
            DBHelper dbHelper = new DBHelper(context);
            // isVip holds whether dbHelper reports a stored count for this userPhone and
            // serviceType "0", not whether the user is a member.
            boolean isVip = dbHelper.isExistsUserFreeCount(userPhone, serviceType);
            if (isVip) {
                // 查询当前文案服务类型的条数
                String count = dbHelper.getAllFreeCount(userPhone, serviceType);
                // The count is parsed with Long.parseLong, so a non-numeric stored value throws
                // here. Use is refused only when the count is strictly greater than the limit:
                // with aiFreeCount 3, a stored 3 still proceeds and is written as 4, and the next
                // click, with 4, shows the dialog.
                if(Long.parseLong(count) > ZZApplication.aiFreeCount) {
                    // The dialog can't be cancelled, so the user must pick a button; the positive
                    // one opens VipPayActivity and the negative one only closes the dialog.
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                    builder.setTitle("\u63d0\u793a");
                    builder.setMessage("\u514d\u8d39\u6b21\u6570\u5df2\u7528\u5b8c\uff0c\u5f00\u901a\u4f1a\u5458\u89e3\u9501\u529f\u80fd");
                    builder.setCancelable(false);
                    builder.setPositiveButton("\u53bb\u5f00\u901a", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(context, VipPayActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.show();
                } else {
                    // 文案使用次数加1
                    dbHelper.updateFreeCount(userPhone, serviceType, String.valueOf(Long.parseLong(count) + 1));
                    startWrite();
                }
            } else {
                // 插入新对象
                dbHelper.insertFreeCount(userPhone, serviceType);
                startWrite();//判断是否登录
            }
        }
    }
    /**
     * The progress dialog is shown before the request is issued, and it stays up until onSuccess
     * or onFailure dismisses it.
     */
    public void setrecruit(){
        showDialog = new ShowDialog(this,getString( R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setrecruit);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Only REQUEST_CODE_setrecruit is answered; any other code returns null, which onSuccess
        // handles by closing the dialog and returning.
        switch (requestCode){
            case SealHttpAction.REQUEST_CODE_setrecruit:
                return action.openaiRecruit(textedtitext);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Both DialogMaker's progress dialog and this activity's showDialog are closed, whatever
        // the result.
        DialogMaker.dismissProgressDialog();
        if(result==null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setrecruit:
                // Dismissal has its own try block, so an exception there can't stop the response
                // from being parsed.
                try {
                    if(showDialog!=null)
                        showDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {

                    // result is cast to a JSON string with an int code: 200 passes data to
                    // CreateResultActivity under the "result" extra; 356, 358 and 359 show message
                    // in a dialog; any other code shows message as a toast. Cast or parse errors
                    // are caught and only printed.
                    JSONObject jsonObject=new JSONObject((String) result);
                    int code=jsonObject.getInt("code");
                    if(code==200){
                        Intent intent=new Intent(RecruitActivity.this,CreateResultActivity.class);
                       intent.putExtra("result",jsonObject.getString("data"));
                        startActivity(intent);
                    }else if(code==356||code==358||code==359){
                        CommonUtil.showMessageDialog(jsonObject.getString("message"), RecruitActivity.this);
                    }else {
                        Toast.makeText(RecruitActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // A failed request only closes the progress dialog: nothing is shown to the user, and a
        // free-use count raised in doVipLogic stays raised.
        try {
            if(showDialog!=null)
                showDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
