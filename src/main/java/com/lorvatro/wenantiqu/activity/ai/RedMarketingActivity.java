/*
 * Lets the user enter up to 2500 characters and send them to a remote generation request, then
 * opens a result screen with the returned text. Tapping the radio button runs doVipLogic, which
 * checks login and, when ads are on, membership or a locally stored free-use count before calling
 * startWrite. startWrite stores the trimmed text in textedtitext, and setRedMarketing then issues
 * the request. doInBackground reads that field and returns the response, which onSuccess parses as
 * JSON, so the field must be set before the request starts.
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

public class RedMarketingActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout iv_back_redMarketing;
    private TextView tv_intro_redMarketing,clear_redMarketing,text_redMarketing;
    private EditText editText_redMarketing;
    private RadioButton radiobutton_redMarketing;
    /**
     * Holds the login token, phone number and membership state; doVipLogic and startWrite both
     * read them.
     */
    private SharedPreferencesSettings sps;
    private ShowDialog showDialog;
    /**
     * Trimmed input saved by startWrite just before setRedMarketing; doInBackground sends this
     * value, not the live EditText contents.
     */
    private String textedtitext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_red_marketing);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(RedMarketingActivity.this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_redMarketing = findViewById(R.id.iv_back_redMarketing);
        tv_intro_redMarketing = findViewById(R.id.tv_intro_redMarketing);
        editText_redMarketing = findViewById(R.id.editText_redMarketing);
        clear_redMarketing = findViewById(R.id.clear_redMarketing);
        text_redMarketing = findViewById(R.id.text_redMarketing);
        radiobutton_redMarketing = findViewById(R.id.radiobutton_redMarketing);
        initData();
    }

    protected void initData() {
        iv_back_redMarketing.setOnClickListener(this);
        clear_redMarketing.setOnClickListener(this);
        radiobutton_redMarketing.setOnClickListener(this);
        tv_intro_redMarketing.setOnClickListener(this);
        editText_redMarketing.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trims before counting, so leading and trailing spaces do not count toward the
                // limit.
                String beforeTextChanged = editable.toString().trim();
                //当前输入的字数
                text_redMarketing.setText( beforeTextChanged.length() + "/2500");
                // For example, 2503 characters show a toast and are cut to the first 2500. The
                // setText call fires this watcher again, but 2500 is not over the limit, so the
                // second pass only updates the counter.
                if (beforeTextChanged.length() > 2500) {
                    Toast.makeText(RedMarketingActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    editText_redMarketing.setText(beforeTextChanged.substring(0, 2500));
                    // The cursor is placed at offset 2500, which is valid because the new text is
                    // exactly 2500 characters long.
                    Selection.setSelection(editText_redMarketing.getText(), 2500); //设置光标在最后
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each check is a separate if rather than else-if, but a view has one id, so at most one
        // branch runs per click.
        if (v.getId() == R.id.radiobutton_redMarketing) {
            doVipLogic(RedMarketingActivity.this);
        }
        if (v.getId() == R.id.clear_redMarketing) {
            DialogInterface.OnClickListener listener = (dialog, which) -> {
                switch (which) {
                    case AlertDialog.BUTTON_POSITIVE: //确认
                        // Clearing the text also fires the watcher, which writes the same "0/2500"
                        // counter.
                        editText_redMarketing.setText("");
                        text_redMarketing.setText("0/2500");
                        break;
                    case AlertDialog.BUTTON_NEGATIVE://取消
                        break;
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(RedMarketingActivity.this);
            builder.setMessage(getString(R.string.dialog_tips_clear))
                    .setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), listener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), listener);

            AlertDialog dialog = builder.create();
            dialog.show();

            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialogWindow.getAttributes());
                // Multiplying by 1 makes the dialog span the full display width; the height wraps
                // its content.
                lp.width = (int) (RedMarketingActivity.this.getResources().getDisplayMetrics().widthPixels * 1); //宽度
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT; //高度
                dialogWindow.setAttributes(lp);
            }

        }
        if (v.getId() == R.id.iv_back_redMarketing) {
            finish();
        }
        if (v.getId() == R.id.tv_intro_redMarketing) {
            Intent intent = new Intent(RedMarketingActivity.this, ComplaintsFeedbackActivity.class);
            startActivity(intent);
        }
    }

    public void startWrite(){
        // The login check is repeated here, so this path is still gated when it is reached without
        // doVipLogic.
        String text = editText_redMarketing.getText().toString().trim();
        String tokenId = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(userPhone)) {
            Intent intent = new Intent(RedMarketingActivity.this, LoginMainActivity.class);
            startActivity(intent);
        } else {
            if (TextUtils.isEmpty(text)) {
                Toast.makeText(RedMarketingActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                return;
            }
            // Stored in the field because the background request reads textedtitext rather than
            // receiving the text as an argument.
            textedtitext = text;
            setRedMarketing();
        }
    }

    /**
     * 未登录则跳转登录页；已登录且需校验会员时，非会员按本地记录的免费次数判断：
     * 未超出则次数+1后开始创作，超出则弹窗引导开通会员；会员直接开始创作。
     */
    public void doVipLogic(Context context) {
        String tokenId = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(userPhone)) {
            Intent intent = new Intent(RedMarketingActivity.this, LoginMainActivity.class);
            startActivity(intent);
        } else {
            // When ads are off, every logged-in user goes straight to startWrite with no
            // membership or count check.
            if(ZZApplication.isShowAd){
                String vipState = sps.getPreferenceValue("vipState", "");
                // A missing membership state counts as "0"; only the exact value "1" is treated as
                // a member.
                if (TextUtils.isEmpty(vipState)) {
                    vipState = "0";
                }
                if(!"1".equals(vipState)){
                    DBHelper dbHelper = new DBHelper(context);
                    // The free-use count is kept per phone number in the local database.
                    if (dbHelper.isExistsUserFreeCount(userPhone, "0")) {
                        String allCounts = dbHelper.getAllFreeCount(userPhone, "0");
                        long allCount = Long.parseLong(allCounts);
                        // For example, with aiFreeCount 3, a stored count of 3 is not greater, so
                        // it becomes 4 and writing proceeds. On the next attempt 4 is greater than
                        // 3, and the upgrade dialog appears instead.
                        if (allCount > ZZApplication.aiFreeCount) {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            String TISHI = "免费次数已用完，开通会员解锁功能";
                            builder.setMessage(TISHI);
                            // Not cancelable, so the back key or an outside tap cannot close it;
                            // only the two buttons can.
                            builder.setCancelable(false);
                            builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(context, VipPayActivity.class);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                            // The empty listener still closes the dialog, because AlertDialog
                            // buttons dismiss it by default.
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            builder.show();
                        } else {
                            // The count is raised and saved before the request is sent, whatever
                            // the request's outcome.
                            allCount = allCount + 1;
                            dbHelper.updateFreeCount(userPhone, "0", String.valueOf(allCount));
                            startWrite();
                        }
                    } else {
                        // First use for this phone number creates a record, then goes ahead
                        // without comparing against the limit.
                        dbHelper.insertFreeCount(userPhone, "0");
                        startWrite();
                    }
                }else{
                    startWrite();
                }
            }else{
                startWrite();
            }
        }

    }

    /**
     * AI创作
     */
    public void setRedMarketing() {
        // The progress dialog stays open until onSuccess or onFailure dismisses it.
        showDialog = new ShowDialog(this,getString(R.string.ai_writeing));
        showDialog.show();
        // The request code links this call to the matching branches in doInBackground and
        // onSuccess.
        this.request(SealHttpAction.REQUEST_CODE_setRedMarketing);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setRedMarketing:
                // Returns the raw response, which onSuccess casts to a String and parses as JSON.
                return this.action.openaiRedMarketing(textedtitext);
        }
        // Any other request code yields null, which onSuccess treats as "close the dialog and do
        // nothing".
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Closes a progress dialog kept by DialogMaker; the screen's own ShowDialog is dismissed
        // separately below.
        DialogMaker.dismissProgressDialog();
        if (result != null) {
            switch (requestCode) {
                case SealHttpAction.REQUEST_CODE_setRedMarketing:
                    try {
                        // Dismissal is wrapped in try/catch so a failure while closing the dialog
                        // does not stop the response handling that follows.
                        if (showDialog != null) {
                            showDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        String jsonString = (String) result;
                        JSONObject jsonObject = new JSONObject(jsonString);
                        // The response must contain an integer "code"; without it, getInt throws
                        // and the catch below only logs it.
                        int code = jsonObject.getInt("code");
                        if (code == 200) {
                            // On code 200 the "data" string is passed to CreateResultActivity
                            // under the extra key "result".
                            String result_ = jsonObject.getString("data");
                            Intent intent = new Intent(RedMarketingActivity.this, CreateResultActivity.class);
                            intent.putExtra("result", result_);
                            startActivity(intent);
                        } else if (code == 356 || code == 358 || code == 359) {
                            CommonUtil.showMessageDialog(jsonObject.getString("message"), RedMarketingActivity.this);
                        } else {
                            Toast.makeText(RedMarketingActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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
        // Failure only closes the loading dialog; no message is shown to the user here.
        try {
            if (showDialog != null) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
