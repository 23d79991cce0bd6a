/*
 * Screen that collects up to 2500 characters and asks for a summary of it, showing the reply in
 * CreateResultActivity. Taps on button_generate_summary go to doVipLogic. It sends logged-out
 * users to login, lets VIP users through, or everyone while ZZApplication.isShowAd is false, and
 * for the rest checks and raises a per-user count kept through DBHelper. After that, startWrite
 * stores the trimmed text in textedtitext and setsummary shows the loading ShowDialog and starts
 * request code REQUEST_CODE_setsummary. doInBackground posts the stored text, and onSuccess or
 * onFailure closes the dialog. A TextWatcher updates the count label and trims overlong input.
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

public class SummaryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Null until setsummary first runs, hence the null guard wherever it is dismissed.
     */
    private ShowDialog showDialog;
    private TextView clear_summary;
    private RadioButton button_generate_summary;
    private LinearLayout return_summary;
    private TextView tv_intro_summary;
    private TextView text_summary;
    private EditText editText_summary;
    private SharedPreferencesSettings sps;
    /**
     * Snapshot of the trimmed input taken in startWrite. doInBackground sends this value, not the
     * live field.
     */
    private String textedtitext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_summary);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps=new SharedPreferencesSettings(this);
        return_summary =  findViewById(R.id.return_summary);

        tv_intro_summary =  findViewById(R.id.tv_intro_summary);
        editText_summary =  findViewById(R.id.editText_summary);
        clear_summary =  findViewById(R.id.clear_summary);
        text_summary =  findViewById(R.id.text_summary);
        button_generate_summary =  findViewById(R.id.button_generate_summary);
        // Must follow the lookups above, since initData registers listeners on those views.
        initData();

    }

    @SuppressLint({"CutPasteId", "SetTextI18n"})
    protected void initData() {
        return_summary.setOnClickListener(this);
        clear_summary.setOnClickListener(this);
        button_generate_summary.setOnClickListener(this);
        tv_intro_summary.setOnClickListener(this);
        editText_summary.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The limit applies to the trimmed string, and a cut writes back that trimmed
                // string without outer whitespace.
                String str = s.toString().trim();
                text_summary.setText(str.length() + "/2500");
                if (str.length() > 2500) {
                    Toast.makeText(SummaryActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    //此为截取前数
                    editText_summary.setText(str.substring(0, 2500));
                    // Moves the cursor to the end of the shortened text, since setText would
                    // otherwise leave it at the start.
                    Selection.setSelection(editText_summary.getText(), 2500);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // These id checks are independent ifs. Any one tap matches at most one of them.
        if (view.getId() == R.id.button_generate_summary) {
            doVipLogic(SummaryActivity.this);
        }
        if (view.getId() == R.id.return_summary) {
            finish();
        }
        if (view.getId() == R.id.clear_summary) {
            DialogInterface.OnClickListener dialogButtonClickListener = (dialog, which) -> {
                switch(which){
                    //点击确定按钮清空输入内容
                    case DialogInterface.BUTTON_POSITIVE:
                        // Emptying the field triggers the watcher too, and the label is also set
                        // directly to 0/2500.
                        editText_summary.setText("");
                        text_summary.setText("0/2500");
                        break;
                    //点击取消，关闭对话框
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                    default:
                        break;
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("确定要清除文字吗？")
                    .setTitle("温馨提示")
                    .setPositiveButton("确定", dialogButtonClickListener)
                    .setNegativeButton("取消", dialogButtonClickListener);
            AlertDialog dialog=builder.create();
            dialog.show();
            // Done after show() so the live window attributes are copied and then only gravity,
            // width and height change.
            Window dialogWindow=dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialogWindow.getAttributes());
                // Multiplying by 1.0 keeps the dialog at the full display width.
                lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0f);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
            }

        }
        if (view.getId() == R.id.tv_intro_summary) {
            Intent intent = new Intent(this, ComplaintsFeedbackActivity.class);
            startActivity(intent);
        }
    }
    /**
     * Final check before sending, called only by doVipLogic here.
     */
    public void startWrite(){
        String str = editText_summary.getText().toString().trim();
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        // Checks login again so a direct call cannot send a request without a token and phone.
        if (TextUtils.isEmpty(tokenid)|| TextUtils.isEmpty(userPhone)) {
            Intent intent = new Intent(SummaryActivity.this, LoginMainActivity.class);
            startActivity(intent);
        }else {
            // Blank input shows a toast and returns without a request.
            if(TextUtils.isEmpty(str)){
                Toast.makeText(SummaryActivity.this, "请输入文案", Toast.LENGTH_SHORT).show();
                return;
            }
            textedtitext = str;
            setsummary();
        }

    }
    /**
     * Gate for the generate button, based on the stored token, phone, vipState and a per-user
     * count.
     */
    public void doVipLogic(final Context context){
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid)|| TextUtils.isEmpty(userPhone)) {
            Intent intent = new Intent(SummaryActivity.this, LoginMainActivity.class);
            startActivity(intent);
        }else {
            if(ZZApplication.isShowAd){ //isShowAd 开启时才处理免费次数
                String vipState =sps.getPreferenceValue("vipState", "");
                // An empty vipState is read as "0". Any value other than "1" takes the free-count
                // branch.
                vipState = TextUtils.isEmpty(vipState)?"0":vipState;
                if("1".equals(vipState)){ //判断是否为vip
                    startWrite();
                }else{ //非vip的话进行免费次数处理
                    DBHelper dbHelper =new DBHelper(context);
                    if(dbHelper.isExistsUserFreeCount(userPhone,"0")){ //存在则为次数统计
                        String count = dbHelper.getAllFreeCount(userPhone,"0");
                        // Example: with aiFreeCount 5, a count of "5" passes, is saved as 6 and
                        // the request runs. At 6 the next tap is refused. A non-numeric count
                        // makes parseLong throw.
                        if(Long.parseLong(count)>ZZApplication.aiFreeCount){ //如果次数大于配置的次数
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            // The dialog can only be closed by its buttons. "取消" has an empty
                            // handler, so it only closes it.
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
                            // The count is written before startWrite checks for empty text.
                            dbHelper.updateFreeCount(userPhone,"0", String.valueOf(countnum));
                            startWrite();
                        }
                    }else{
                        // First use for this phone: a row is inserted and the request proceeds
                        // without checking the limit.
                        dbHelper.insertFreeCount(userPhone,"0");
                        startWrite();
                    }
                }

            }else{
                startWrite();
            }
        }

    }

    public void setsummary() {
        // Stored in the field so the response handlers can dismiss it.
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setsummary);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        Object result = null;
        switch (requestCode) {
            // Matches the code sent by setsummary. Other codes give a null result.
            case SealHttpAction.REQUEST_CODE_setsummary:
                result = action.openaiSummarys(textedtitext);
                break;
        }
        return result;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Closes any DialogMaker progress dialog before looking at the result.
        DialogMaker.dismissProgressDialog();
        // With no result the loading dialog is closed and no message appears.
        if (result == null) {
            try{
                if(showDialog!=null) {
                    showDialog.dismiss();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return;
        }
        if(requestCode==SealHttpAction.REQUEST_CODE_setsummary){
            try{
                if(showDialog!=null) {
                    showDialog.dismiss();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                // Expects a JSON string: a "code", plus "data" when it is 200 and "message"
                // otherwise.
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
        // Only closes the loading dialog, with no message shown. A failing dismiss is logged and
        // ignored.
        try{
            if(showDialog!=null) {
                showDialog.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
