/*
 * Lets a signed-in user type up to 2500 characters and send them as a writing request, then opens
 * a result screen with the returned data. Clicking the radio button runs doVipLogic, which checks
 * the stored token and phone. When ZZApplication.isShowAd is set and the user is not marked VIP,
 * it also counts the use in DBHelper against ZZApplication.aiFreeCount before calling startWrite.
 * startWrite stores the trimmed text in textedtitext, and setprose shows a progress dialog and
 * issues the request that doInBackground runs with that text. onSuccess or onFailure then close
 * that dialog.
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

public class ProseActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout iv_back_prose;
    private EditText editText_prose;
    private TextView clear_prose;
    private TextView text_prose;
    private RadioButton radiobutton_prose;
    private TextView tv_intro_prose;
    /**
     * Trimmed input copied by startWrite just before setprose; doInBackground reads it, so it must
     * be set before the request is issued.
     */
    private String textedtitext;

    /**
     * Replaced on each setprose call, so only the dialog of the latest request can be dismissed
     * through this field.
     */
    private ShowDialog showDialog;
    private SharedPreferencesSettings sps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ai_prose);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);

        // Views must be looked up before initData, which attaches listeners to them.
        iv_back_prose = findViewById(R.id.iv_back_prose);
        tv_intro_prose = findViewById(R.id.tv_intro_prose);
        editText_prose = findViewById(R.id.editText_prose);
        clear_prose = findViewById(R.id.clear_prose);
        text_prose = findViewById(R.id.text_prose);
        radiobutton_prose = findViewById(R.id.radiobutton_prose);


        initData();
    }

    protected void initData() {
        iv_back_prose.setOnClickListener(this);
        clear_prose.setOnClickListener(this);
        radiobutton_prose.setOnClickListener(this);
        tv_intro_prose.setOnClickListener(this);

        // Only afterTextChanged does work; the other two callbacks are required by the interface.
        editText_prose.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count uses the trimmed text, so whitespace-only input shows 0/2500.
                String text = s.toString().trim();
                text_prose.setText(text.length() + "/2500");
                // For a 2600-character paste, the counter first shows 2600/2500, then the text is
                // cut to 2500. That setText fires this watcher again, which sets 2500/2500 and
                // stops because 2500 is not over the limit. Leading and trailing spaces are lost
                // in the cut.
                if (text.length() > 2500) {
                    Toast.makeText(ProseActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    editText_prose.setText(text.substring(0, 2500));
                    // The truncated text is exactly 2500 characters long, so this puts the cursor
                    // at its end.
                    Selection.setSelection(editText_prose.getText(), 2500);
                }
            }
        });

    }

    //点击事件
    @Override
    public void onClick(View view) {
        // The view ids are distinct, so at most one of these separate if blocks runs per click.
        if (view.getId() == R.id.radiobutton_prose) {
            doVipLogic(this);
        }
        if (view.getId() == R.id.clear_prose) {
            // Both buttons share this listener; only the positive button clears the text and
            // resets the counter.
            DialogInterface.OnClickListener dialogOnclicListener = (dialog, which) -> {
                if (which == Dialog.BUTTON_POSITIVE) {
                    editText_prose.setText("");
                    text_prose.setText("0/2500");
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear))
                    .setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), dialogOnclicListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), dialogOnclicListener);

            AlertDialog dialog = builder.create();
            dialog.show();

            // The window is only reliable after show(), which is why the sizing follows it.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                // 设定宽度为屏幕宽度
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                // Copying the current attributes first keeps everything except gravity, width and
                // height unchanged.
                lp.copyFrom(window.getAttributes());
                lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0f);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }

        }
        if (view.getId() == R.id.iv_back_prose) {
            finish();
        }
        if (view.getId() == R.id.tv_intro_prose) {
            Intent yjfk_intent = new Intent(ProseActivity.this, ComplaintsFeedbackActivity.class);
            startActivity(yjfk_intent);
        }
    }


    //开始写作
    public void startWrite() {
        // The login check is repeated here even though doVipLogic has already checked it.
        String openaiEdit = editText_prose.getText().toString().trim();

        String token = sps.getPreferenceValue("tokenid", "");//获取token
        String userPhone = sps.getPreferenceValue("userPhone", "");//获取手机号

        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userPhone)) {
            Intent intent = new Intent(ProseActivity.this, LoginMainActivity.class);
            startActivity(intent);
        } else {

            // Empty input stops here, but doVipLogic may already have added one to the stored free
            // count before calling this method.
            if (TextUtils.isEmpty(openaiEdit)) {
                Toast.makeText(ProseActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                return;
            }
            textedtitext = openaiEdit;

            setprose();
        }
    }


    // vip 逻辑
    // 免费次数够不够用
    public void doVipLogic(Context context) {
        // Both a token and a phone number must be stored to count as logged in; otherwise the
        // login screen opens and nothing is counted.
        String token = sps.getPreferenceValue("tokenid", "");//获取token
        String userPhone = sps.getPreferenceValue("userPhone", "");//获取手机号

        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userPhone)) {
            Intent intent = new Intent(ProseActivity.this, LoginMainActivity.class);
            startActivity(intent);
        } else {
            if (ZZApplication.isShowAd) {
                String vipState = sps.getPreferenceValue("vipState", "");
                // A missing vipState is treated as "0", so only the exact value "1" skips the
                // free-use count.
                if ("1".equals(!TextUtils.isEmpty(vipState) ? vipState : "0")) {
                    startWrite();
                } else {
                    DBHelper helper = new DBHelper(context);
                    // Free uses are tracked per phone number under the key "0".
                    if (helper.isExistsUserFreeCount(userPhone, "0")) {
                        String all_count = helper.getAllFreeCount(userPhone, "0");
                        // 超过免费次数后提示开通会员，跳转到VipPayActivity充值界面
                        if (Long.parseLong(all_count) > ZZApplication.aiFreeCount) {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            builder.setCancelable(false);
                            builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent numIntent = new Intent(context, VipPayActivity.class);
                                    startActivity(numIntent);
                                    dialogInterface.dismiss();
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            });
                            builder.show();
                        } else {
                            // The count goes up before the request is sent, so it counts attempts,
                            // not successful results.
                            long newCount = Long.parseLong(all_count) + 1;
                            helper.updateFreeCount(userPhone, "0", String.valueOf(newCount));

                            startWrite();
                        }
                    } else {
                        // The first use for this phone creates the record, then writing proceeds
                        // without a limit check.
                        helper.insertFreeCount(userPhone, "0");

                        startWrite();
                    }
                }
            } else {
                startWrite();
            }
        }
    }

    //写作请求接口
    public void setprose() {
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();

        // The request code passed here is the one doInBackground and onSuccess switch on.
        request(SealHttpAction.REQUEST_CODE_setprose);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setprose:
                return action.openaiProse(textedtitext);
        }
        // Any other request code yields null, which onSuccess treats as an empty result.
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // DialogMaker's progress dialog is closed on every success callback, separately from
        // showDialog.
        DialogMaker.dismissProgressDialog();
        // showDialog is dismissed for a null result here, in the 292 branch or in onFailure.
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setprose:
                try {
                    try {
                        // The dialog is closed before parsing, so it is gone even if the JSON
                        // handling below throws.
                        if (null != showDialog) {
                            showDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String response = (String) result;
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // Only code 200 opens CreateResultActivity, passing the "data" string under
                    // the extra key "result".
                    if (code == 200) {
                        Intent intent = new Intent(ProseActivity.this, CreateResultActivity.class);
                        intent.putExtra("result", jsonObject.getString("data"));
                        startActivity(intent);
                    } else if (code == 356 || code == 358 || code == 359) {
                        String message = jsonObject.getString("message");
                        CommonUtil.showMessageDialog(message, this);
                    } else {
                        String massage = jsonObject.getString("message");
                        Toast.makeText(ProseActivity.this, massage, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A failed cast or JSON parse is only logged, so the user sees no message in
                    // that case.
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Failure only closes the progress dialog; no message is shown to the user.
        try {
            if (null != showDialog) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
