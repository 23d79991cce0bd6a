/*
 * Screen that takes up to 2500 characters of text, sends it off to be summarized and opens
 * CreateResultActivity with the returned data. A tap on the generate button goes through
 * doVipLogic. It sends users with no stored token or phone to login and lets VIP users, or
 * everyone when ZZApplication.isShowAd is off, straight through. Other users have a per-user
 * free-use counter, read and updated through DBHelper, checked and raised first. startWrite copies
 * the trimmed input into textedtitext and calls setSummarize, which shows a ShowDialog and issues
 * the request. doInBackground sends textedtitext, and onSuccess or onFailure closes that dialog.
 */
package com.lorvatro.wenantiqu.activity.ai;

import android.annotation.SuppressLint;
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

public class SummarizeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created anew by each setSummarize call and null before the first one, which is why every
     * dismiss below checks for null.
     */
    private ShowDialog showDialog;
    private TextView tv_intro_summarize;
    private LinearLayout iv_back_summarize;
    private TextView clear_summarize;
    private TextView text_summarize;
    private EditText editText_summarize;
    private RadioButton radiobutton_summarize;
    private SharedPreferencesSettings sps;
    /**
     * Written by startWrite and read by doInBackground, so the request carries the text as it
     * stood when the user tapped, not later edits.
     */
    private String textedtitext;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_summarize);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps=new SharedPreferencesSettings(this);
        iv_back_summarize =  findViewById(R.id.iv_back_summarize);

        tv_intro_summarize =  findViewById(R.id.tv_intro_summarize);
        editText_summarize =  findViewById(R.id.editText_summarize);
        clear_summarize =  findViewById(R.id.clear_summarize);
        text_summarize =  findViewById(R.id.text_summarize);
        radiobutton_summarize =  findViewById(R.id.radiobutton_summarize);
        // Runs after every findViewById above, because initData attaches listeners to these
        // fields.
        initData();

    }

    @SuppressLint({"CutPasteId", "SetTextI18n"})
    protected void initData() {
        iv_back_summarize.setOnClickListener(this);
        clear_summarize.setOnClickListener(this);
        radiobutton_summarize.setOnClickListener(this);
        tv_intro_summarize.setOnClickListener(this);
        editText_summarize.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length is measured on the trimmed text, so surrounding spaces neither count
                // toward the limit nor survive a cut.
                String str = s.toString().trim();
                text_summarize.setText(str.length() + "/2500");
                if (str.length() > 2500) {
                    Toast.makeText(SummarizeActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    //此为截取前数
                    editText_summarize.setText(str.substring(0, 2500));
                    // Without this the cursor would jump to the start after setText replaced the
                    // content.
                    Selection.setSelection(editText_summarize.getText(), 2500);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each id check is a separate if, and a view has one id, so at most one branch runs per
        // tap.
        if (view.getId() == R.id.radiobutton_summarize) {
            doVipLogic(SummarizeActivity.this);
        }
        if (view.getId() == R.id.clear_summarize) {
            DialogInterface.OnClickListener dialogButtonClickListener = (dialog, which) -> {
                switch(which){
                    //点击确定按钮清空输入内容
                    case DialogInterface.BUTTON_POSITIVE:
                        // Clearing fires the watcher, which also sets 0/2500. The explicit set
                        // keeps the label right on its own.
                        editText_summarize.setText("");
                        text_summarize.setText("0/2500");
                        break;
                    //点击取消，关闭对话框
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                    default:
                        break;
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear))
                    .setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), dialogButtonClickListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), dialogButtonClickListener);
            AlertDialog dialog=builder.create();
            dialog.show();
            // Read after show() so the window's current attributes can be copied and only gravity,
            // width and height change.
            Window dialogWindow=dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialogWindow.getAttributes());
                // A factor of 1.0 gives the full screen width in pixels.
                lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0f);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
            }

        }
        if (view.getId() == R.id.iv_back_summarize) {
            finish();
        }
        if (view.getId() == R.id.tv_intro_summarize) {
            Intent intent = new Intent(this, ComplaintsFeedbackActivity.class);
            startActivity(intent);
        }
    }
    /**
     * Last gate before the network call, reached only from doVipLogic in this class.
     */
    public void startWrite(){
        String str = editText_summarize.getText().toString().trim();
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        // Repeats the login check so the method still sends logged-out users to login when called
        // on its own.
        if (TextUtils.isEmpty(tokenid)|| TextUtils.isEmpty(userPhone)) {
            Intent intent = new Intent(SummarizeActivity.this, LoginMainActivity.class);
            startActivity(intent);
        }else {
            // Empty or whitespace-only input stops here with a toast and sends nothing.
            if(TextUtils.isEmpty(str)){
                Toast.makeText(SummarizeActivity.this, "请输入需要总结的内容", Toast.LENGTH_SHORT).show();
                return;
            }
            textedtitext = str;
            setSummarize();
        }

    }
    /**
     * Decides whether a summarize request may start, using the stored login and VIP values and a
     * per-user use count.
     */
    public void doVipLogic(final Context context){
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid)|| TextUtils.isEmpty(userPhone)) {
            Intent intent = new Intent(SummarizeActivity.this, LoginMainActivity.class);
            startActivity(intent);
        }else {
            if(ZZApplication.isShowAd){ //isShowAd 开启时才处理免费次数
                String vipState =sps.getPreferenceValue("vipState", "");
                // A missing vipState counts as "0". Only the exact string "1" is treated as VIP.
                vipState = TextUtils.isEmpty(vipState)?"0":vipState;
                if("1".equals(vipState)){ //判断是否为vip
                    startWrite();
                }else{ //非vip的话进行免费次数处理
                    DBHelper dbHelper =new DBHelper(context);
                    if(dbHelper.isExistsUserFreeCount(userPhone,"0")){ //存在则为次数统计
                        String count = dbHelper.getAllFreeCount(userPhone,"0");
                        // Example: with aiFreeCount 3, a stored count of "3" is not greater, so it
                        // becomes 4 and the request proceeds. The next tap sees 4 > 3 and shows
                        // this dialog. The parse throws if the stored value is not a number.
                        if(Long.parseLong(count)>ZZApplication.aiFreeCount){ //如果次数大于配置的次数
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            // Not cancelable, so the user must choose a button. The negative
                            // button's empty handler just lets the dialog close.
                            builder.setCancelable(false);
                            builder.setPositiveButton("去开通", new DialogInterface.OnClickListener(){//添加确定按钮
                                @Override
                                public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                                    Intent i=new Intent(context, VipPayActivity.class);
                                    startActivity(i);
                                    dialog.dismiss();
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener(){//添加取消按钮
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).show();//显示此对话框

                        }else{
                            long countnum =Long.parseLong(count);
                            countnum = countnum+1;
                            // The raised count is saved before startWrite runs its empty-text
                            // check.
                            dbHelper.updateFreeCount(userPhone,"0", String.valueOf(countnum));
                            startWrite();
                        }
                    }else{
                        // A user with no count row gets one inserted and goes straight on without
                        // a limit check.
                        dbHelper.insertFreeCount(userPhone,"0");
                        startWrite();
                    }
                }

            }else{
                startWrite();
            }
        }

    }

    public void setSummarize() {
        // Kept in the field so onSuccess and onFailure can close this dialog.
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setSummarize);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        Object result = null;
        switch (requestCode) {
            // The code passed to request() in setSummarize. Any other code returns null.
            case SealHttpAction.REQUEST_CODE_setSummarize:
                result = action.openaiSummarize(textedtitext);
                break;
        }
        return result;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Closes any DialogMaker progress dialog first, whatever the result.
        DialogMaker.dismissProgressDialog();
        // A null result only closes the dialog, with no message to the user.
        if (result == null) {
            if(showDialog!=null) {
                showDialog.dismiss();
            }
            return;
        }
        if(requestCode==SealHttpAction.REQUEST_CODE_setSummarize){
            try{
                if(showDialog!=null) {
                    showDialog.dismiss();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                // Treats the result as a JSON string with a numeric "code", plus "data" on success
                // and "message" otherwise.
                String res = (String) result;
                JSONObject jsonObject = new JSONObject(res);
                int code = jsonObject.getInt("code");
                if (code==200) {
                    Intent intent=new Intent(this, CreateResultActivity.class);
                    intent.putExtra("result",jsonObject.getString("data"));
                    startActivity(intent);
                }else if (code==356||code==358||code==359){
                    CommonUtil.showMessageDialog(jsonObject.getString("message"),this);
                }else {
                    Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // On failure the loading dialog is closed and nothing else is shown. Errors while
        // dismissing are only logged.
        try{
            if(showDialog!=null) {
                showDialog.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
