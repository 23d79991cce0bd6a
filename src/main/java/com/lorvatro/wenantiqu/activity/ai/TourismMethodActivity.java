/*
 * Screen where the user enters a travel destination of up to 1000 characters, a travel period and
 * optional keywords, and asks the server to write a travel guide. A tap on the radio button runs
 * doVipLogic, which checks login, VIP state and the free-use count before calling startWrite.
 * startWrite requires the destination and period, copies all three inputs into fields and calls
 * setTourismMethod. setTourismMethod shows a progress dialog and issues the request;
 * doInBackground sends the three stored values, and onSuccess or onFailure closes the dialog. A
 * reply with code 200 opens CreateResultActivity with the reply's data, and other replies show the
 * server's message.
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
 * AI写作：旅行方法攻略
 */
public class TourismMethodActivity extends BaseActivity implements View.OnClickListener {

    private RadioButton radiobutton_tourism_method;
    private LinearLayout iv_back_tourism_method;
    private TextView tv_intro_tourism_method;
    private EditText editText_tourism_method;
    private TextView clear_tourism_method;
    /**
     * Travel period input; it has no length watcher, unlike the destination field.
     */
    private EditText editText_tourism_method_cycle;
    /**
     * Keyword input; it may be left empty and is still sent as an empty string.
     */
    private EditText editText_tourism_method_keyword;
    private TextView text_tourism_method;

    /**
     * Progress dialog for the running request; a new one is created per submission and closed by
     * onSuccess or onFailure.
     */
    private ShowDialog showDialog;

    /**
     * Preference store read on every tap for the token, phone number and VIP state.
     */
    private SharedPreferencesSettings sps;

    /**
     * Trimmed period, keywords and destination are captured together by startWrite, so
     * doInBackground sends the values from the moment of submission.
     */
    private String textcycleName;
    private String textkeyWord;
    private String textedtitext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_tourism_method);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));

        sps = new SharedPreferencesSettings(this);

        iv_back_tourism_method = (LinearLayout) findViewById(R.id.iv_back_tourism_method);
        tv_intro_tourism_method = (TextView) findViewById(R.id.tv_intro_tourism_method);
        editText_tourism_method = (EditText) findViewById(R.id.editText_tourism_method);
        clear_tourism_method = (TextView) findViewById(R.id.clear_tourism_method);
        text_tourism_method = findViewById(R.id.text_tourism_method);
        editText_tourism_method_cycle = (EditText) findViewById(R.id.editText_tourism_method_cycle);
        editText_tourism_method_keyword = (EditText) findViewById(R.id.editText_tourism_method_keyword);
        radiobutton_tourism_method = (RadioButton) findViewById(R.id.radiobutton_tourism_method);
        // Must come after every findViewById, because initData attaches listeners to these views.
        initData();
    }

    protected void initData() {
        iv_back_tourism_method.setOnClickListener(this);
        clear_tourism_method.setOnClickListener(this);
        radiobutton_tourism_method.setOnClickListener(this);
        tv_intro_tourism_method.setOnClickListener(this);

        editText_tourism_method.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // The counter reflects the trimmed length, so surrounding spaces are not counted
                // toward the 1000 limit.
                String editable = s.toString().trim();
                text_tourism_method.setText(editable.length() + "/1000");
                // Beyond 1000, the field is reset to the first 1000 characters of the trimmed
                // text; e.g. 1004 characters become 1000. The setText re-enters this watcher, but
                // the length is then exactly 1000, so the branch does not repeat.
                if (editable.length() > 1000) {
                    Toast.makeText(TourismMethodActivity.this, getString(R.string.font_counts_over_composition), Toast.LENGTH_SHORT)
                            .show();
                    String newStr = editable.substring(0, 1000);
                    editText_tourism_method.setText(newStr);
                    int newLen = 1000;
                    // Moves the cursor to the end of the shortened text.
                    Selection.setSelection(editText_tourism_method.getText(), newLen);
                }
            }

        });

    }

    /**
     * 单击事件
     */
    public void onClick(View v) {
        // Separate if blocks; a given view id matches only one of them.
        if (v.getId() == R.id.radiobutton_tourism_method) {
            // Supplies the activity as the Context for the database helper and the limit dialog
            // inside doVipLogic.
            doVipLogic(this);
        }
        if (v.getId() == R.id.clear_tourism_method) {//清除
            // The same listener handles both buttons; only the positive button empties the
            // destination field and resets the counter. The period and keyword fields are left
            // untouched.
            DialogInterface.OnClickListener listener = (dialog, which) -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    editText_tourism_method.setText("");
                    text_tourism_method.setText("0/1000");
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(TourismMethodActivity.this);
            builder.setMessage(getString(R.string.dialog_tips_clear))
                    .setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), listener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), listener);

            AlertDialog dialog = builder.create();
            dialog.show();

            // 调整弹框宽度
            Window window = dialog.getWindow();
            // After the dialog is shown, its current window attributes are copied, the width is
            // set to the full screen width in pixels and the height to wrap content.
            if (null != window) {
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(window.getAttributes());

                // 计算弹框的宽度
                int dialogWidth = (int) (getResources().getDisplayMetrics().widthPixels * 1.0f);
                lp.width = dialogWidth;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                window.setAttributes(lp);
            }
        }
        if (v.getId() == R.id.iv_back_tourism_method) {
            this.finish();
        }
        if (v.getId() == R.id.tv_intro_tourism_method) {
            Intent i = new Intent(this, ComplaintsFeedbackActivity.class);
            startActivity(i);
        }
    }

    /**
     * 检查登录与输入后开始写作
     */
    public void startWrite() {
        // All three inputs are trimmed, so fields containing only spaces count as empty.
        String edt_str = editText_tourism_method.getText().toString().trim();
        String cycleName = editText_tourism_method_cycle.getText().toString().trim();
        String keyWord = editText_tourism_method_keyword.getText().toString().trim();
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        // Repeats the login check from doVipLogic, which is the only caller of this method in this
        // class.
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
            Intent intent = new Intent(TourismMethodActivity.this, LoginMainActivity.class);
            startActivity(intent);
        } else {
            // Destination is checked first, then period; the first empty one stops with its own
            // toast, and no request is sent. Keywords are not checked.
            if (TextUtils.isEmpty(edt_str)) {
                Toast.makeText(TourismMethodActivity.this, "请输入旅行目的地", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(cycleName)) {
                Toast.makeText(TourismMethodActivity.this, "请输入旅行周期", Toast.LENGTH_SHORT).show();
                return;
            }
            textedtitext = edt_str;
            textcycleName = cycleName;
            textkeyWord = keyWord;
            setTourismMethod();
        }
    }

    /**
     * Gate before writing, evaluated in order: login, the ZZApplication.isShowAd flag, VIP state,
     * then the free-use count.
     */
    public void doVipLogic(final Context context) {
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
            Intent intent = new Intent(TourismMethodActivity.this, LoginMainActivity.class);
            startActivity(intent);
        } else {
            // With isShowAd false, every logged-in user goes straight to startWrite.
            if(ZZApplication.isShowAd){
                String vlpstat = sps.getPreferenceValue("vipState", "");
                // An absent VIP state becomes "0"; only the exact string "1" is treated as VIP.
                if(TextUtils.isEmpty(vlpstat)){
                    vlpstat = "0";
                }
                if("1".equals(vlpstat)){
                    //是vip
                    startWrite();
                }else{
                    //不是vip
                    //使用免费次数
                    DBHelper dbHelper = new DBHelper(context);
                    // The free-use count is stored per phone number under the literal "0", the
                    // same key pair used for reading and updating below.
                    boolean isExists = dbHelper.isExistsUserFreeCount(userPhone, "0");
                    if(isExists){
                        String dbCount = dbHelper.getAllFreeCount(userPhone, "0") ;
                        long dbNumber = Long.parseLong(dbCount) ;
                        // Example: if aiFreeCount is 5, a stored 5 passes and is saved as 6, while
                        // a stored 6 opens the limit dialog. The increment happens before
                        // startWrite checks the inputs, so a tap rejected for a missing
                        // destination or period still counts as a use.
                        if(dbNumber > ZZApplication.aiFreeCount){
                            //使用次数到最大值
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            // The dialog ignores back and outside taps; the user must pick one of
                            // its two buttons.
                            builder.setCancelable(false);
                            builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent i = new Intent(context, VipPayActivity.class);
                                    startActivity(i);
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
                            long newnum = dbNumber + 1;
                            dbHelper.updateFreeCount(userPhone, "0", String.valueOf(newnum));
                            startWrite();
                        }
                    }else{
                        // With no record yet for this phone, one is inserted and writing proceeds
                        // without comparing against the limit.
                        dbHelper.insertFreeCount(userPhone, "0");
                        startWrite();
                    }
                }
            }else{
                startWrite();
            }

        }
    }

    /**
     * 向后台请求数据
     */
    public void setTourismMethod() {
        // 显示进度框--正在提交任务
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        // Shown before request is issued, so the dialog covers the whole wait.
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setTourismMethod);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Only the travel guide code calls the server, passing destination, period and keywords in
        // that order; other codes return null.
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setTourismMethod://旅行攻略
                return action.openaiTourismMethod(textedtitext, textcycleName, textkeyWord);
            default:
                return null;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        DialogMaker.dismissProgressDialog();
        // A null result only closes the progress dialog; the user sees no message.
        if (result == null) {
            if (null != showDialog) {
                showDialog.dismiss();
            }
            return;
        }
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setTourismMethod://旅行攻略
                try {
                    // Kept in its own try block, so an error while dismissing does not skip
                    // handling of the reply.
                    if(null!=showDialog){
                        showDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    String json = (String) result;
                    // The result is cast to a JSON string that must contain an integer "code" and
                    // a string "message" or "data"; any parse or cast error is caught and printed,
                    // and nothing is shown.
                    JSONObject jsonObject = new JSONObject(json);
                    int res = jsonObject.getInt("code");
                    if (res == 200) {//返回正常数据
                        Intent intent = new Intent(TourismMethodActivity.this, CreateResultActivity.class);
                        intent.putExtra("result", jsonObject.getString("data"));
                        startActivity(intent);
                    } else if (res == 356 || res == 358 || res == 359) {//出现错误，显示弹窗提示
                        CommonUtil.showMessageDialog(jsonObject.getString("message"), TourismMethodActivity.this);
                    } else {
                        Toast.makeText(TourismMethodActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Closes the progress dialog only; the failure itself is not reported to the user.
        try{
            if(null!=showDialog){
                showDialog.dismiss();
            }
        }catch(Exception e){e.printStackTrace();}

    }
}
