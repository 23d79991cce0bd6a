/*
 * Screen that takes one free-text topic, checks login and the usage allowance, sends the topic to
 * a remote generation call and opens CreateResultActivity with the returned text. A tap on the
 * generate button runs doVipLogic, which either blocks with a dialog or calls startWrite.
 * startWrite validates the text, stores it in textedtitext and calls setantithe, which shows a
 * progress dialog and issues request with REQUEST_CODE_setantithe. doInBackground reads
 * textedtitext for that code, and onSuccess or onFailure close the dialog and route the reply.
 * Login state, VIP state and the free-use tally are read from storage on every tap, not kept in
 * fields.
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

public class AntitheticalActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout iv_back_antithe;//返回
    private TextView tv_intro_antithe;//意见反馈
    private EditText editText_antithe;//内容
    private TextView clear_antithe;//清空
    private TextView text_antithe;//字数统计
    private RadioButton radiobutton_antithe;//生成
    /**
     * Replaced with a new instance on each setantithe call, so only the most recent progress
     * dialog can be dismissed through this field.
     */
    private ShowDialog showDialog;//生成中
    private SharedPreferencesSettings sps;
    /**
     * Topic captured by startWrite just before the request is issued; doInBackground reads it, so
     * it must be set before setantithe runs.
     */
    private String textedtitext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_antithetical);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(AntitheticalActivity.this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_antithe = findViewById(R.id.iv_back_antithe);
        tv_intro_antithe = findViewById(R.id.tv_intro_antithe);
        editText_antithe = findViewById(R.id.editText_antithe);
        clear_antithe = findViewById(R.id.clear_antithe);
        text_antithe = findViewById(R.id.text_antithe);
        radiobutton_antithe = findViewById(R.id.radiobutton_antithe);
        initData();
    }

    public void initData() {
        iv_back_antithe.setOnClickListener(this);
        clear_antithe.setOnClickListener(this);
        radiobutton_antithe.setOnClickListener(this);
        tv_intro_antithe.setOnClickListener(this);
        editText_antithe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString().trim();
                // The counter shows the trimmed length, so leading and trailing spaces are not
                // counted: typing "  ab " shows 2/2500.
                text_antithe.setText(temp.length() + "/2500");

                // Over the limit, the field is replaced with the first 2500 characters of the
                // trimmed text, so surrounding whitespace is dropped too; that setText re-enters
                // afterTextChanged, which then finds exactly 2500 and stops.
                if (temp.length() > 2500) {
                    Toast.makeText(AntitheticalActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    editText_antithe.setText(temp.substring(0, 2500));
                    // Puts the cursor after the last character so typing continues at the end of
                    // the truncated text.
                    Selection.setSelection(editText_antithe.getText(), editText_antithe.length());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The id checks are separate ifs, not else-ifs; a view id matches at most one of them, so
        // only one branch runs per tap.
        if (v.getId() == R.id.radiobutton_antithe) {
            doVipLogic(AntitheticalActivity.this);
        }
        if (v.getId() == R.id.clear_antithe) {
            DialogInterface.OnClickListener cancellistener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // -1 is DialogInterface.BUTTON_POSITIVE; the same listener is set on both
                    // buttons, so the negative button (-2) falls through and leaves the text
                    // alone.
                    if (which == -1) {
                        editText_antithe.setText("");
                        // setText("") also fires the watcher, which writes the same 0/2500, so
                        // this line and the watcher agree.
                        text_antithe.setText("0/2500");
                    }
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips)).setPositiveButton(getString(R.string.dialog_tips_ok), cancellistener).setNegativeButton(getString(R.string.dialog_tips_cancel), cancellistener);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

            // 获取Dialog的Window
            Window window = alertDialog.getWindow();
            if (window != null) {
                // 关键：设置Gravity为CENTER
                window.setGravity(Gravity.CENTER);

                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                // Copies the current attributes first so every other window setting is kept and
                // only gravity and size change.
                layoutParams.copyFrom(window.getAttributes());
                // 设置窗口宽度为屏幕宽度
                layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0f);
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);
            }
        }

        if (v.getId() == R.id.iv_back_antithe) {
            finish();
        }
        if (v.getId() == R.id.tv_intro_antithe) {
            Intent intent = new Intent(AntitheticalActivity.this, ComplaintsFeedbackActivity.class);
            startActivity(intent);
        }
    }

    public void startWrite() {
        // Trimmed, so a field holding only spaces counts as empty and is rejected below.
        String text = editText_antithe.getText().toString().trim();

        String userKey = sps.getPreferenceValue("tokenid", "");
        String phoneuser = sps.getPreferenceValue("userPhone", "");
        // Login is checked again even though doVipLogic already did, so startWrite also redirects
        // to login when called on its own.
        if (TextUtils.isEmpty(userKey) || TextUtils.isEmpty(phoneuser)) {
            Intent intent = new Intent(AntitheticalActivity.this, LoginMainActivity.class);
            startActivity(intent);
        } else {
            if (TextUtils.isEmpty(text)) {
                Toast.makeText(AntitheticalActivity.this, "请输入主题", Toast.LENGTH_SHORT).show();
                return;
            }
            textedtitext = text;
            setantithe();
        }
    }

    /**
     * No token or phone leads to the login screen. When isShowAd is false, or the stored vipState
     * is "1", generation starts at once; otherwise a per-phone tally kept through DBHelper
     * decides. A missing vipState is treated as "0".
     */
    public void doVipLogic(Context context) {
        String tokenId = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(userPhone)) {
            // 如果用户信息为空，跳转到登录页面
            Intent intent = new Intent(AntitheticalActivity.this, LoginMainActivity.class);
            startActivity(intent);
        } else {
            if (ZZApplication.isShowAd) {
                String vipState = sps.getPreferenceValue("vipState", "");
                vipState = TextUtils.isEmpty(vipState) ? "0" : vipState;
                if ("1".equals(vipState)) {
                    startWrite();
                } else {
                    DBHelper db = new DBHelper(context);
                    // A phone with no tally row gets one from insertFreeCount and goes straight to
                    // generation without a limit check.
                    if (db.isExistsUserFreeCount(userPhone, "0")) {
                        String Count = db.getAllFreeCount(userPhone, "0");
                        //当前次数是否大于免费上限
                        if (Long.parseLong(Count) > ZZApplication.aiFreeCount) {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            String message = "免费次数已用完，开通会员解锁功能";
                            builder.setMessage(message);
                            // Not cancelable, so it closes only through one of its two buttons;
                            // the cancel handler can stay empty because a button click closes the
                            // dialog by itself.
                            builder.setCancelable(false);
                            builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // 点击后跳转到开通会员界面
                                    Intent intent = new Intent(context, VipPayActivity.class);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // 点击取消取消对话框
                                }
                            });
                            builder.show();
                        } else {
                            // The tally is raised before startWrite validates the input or the
                            // request runs, so a tap that ends in an empty-topic toast or a failed
                            // call still counts.
                            String s = String.valueOf(Long.parseLong(Count) + 1);
                            db.updateFreeCount(userPhone, "0", s);
                            startWrite();
                        }
                    } else {
                        db.insertFreeCount(userPhone, "0");
                        startWrite();
                    }
                }
            } else {
                startWrite();
            }
        }
    }


    public void setantithe() {
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        // This request code must match the case in doInBackground and onSuccess, which is how the
        // reply is routed back here.
        request(SealHttpAction.REQUEST_CODE_setantithe);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setantithe:
                // Sends the textedtitext value saved by startWrite; any other request code yields
                // null.
                return action.openaiAntithetical(textedtitext);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object object) {
        // The DialogMaker progress dialog is dismissed on every reply, separately from showDialog.
        DialogMaker.dismissProgressDialog();
        if (object != null) {
            switch (requestCode) {
                case SealHttpAction.REQUEST_CODE_setantithe:
                    try {
                        if (showDialog != null) {
                            showDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The reply must be a JSON string with an integer code; a non-string
                        // object or malformed JSON throws and lands in the catch, which only
                        // prints the trace.
                        String resultCode = (String) object;
                        JSONObject rootResult = new JSONObject(resultCode);
                        int code = rootResult.getInt("code");
                        // 200 forwards the data field as the "result" extra to
                        // CreateResultActivity; 356, 358 and 359 show message in a dialog through
                        // CommonUtil, and any other code shows message as a toast.
                        if (code == 200) {
                            Intent intent = new Intent(this, CreateResultActivity.class);
                            String result = rootResult.getString("data");
                            intent.putExtra("result", result);
                            startActivity(intent);
                        } else if (code == 356 || code == 358 || code == 359) {
                            CommonUtil.showMessageDialog(rootResult.getString("message"), this);
                        } else {
                            Toast.makeText(AntitheticalActivity.this, rootResult.getString("message"), Toast.LENGTH_SHORT).show();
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
    public void onFailure(int requestCode, int state, Object object) {
        try {
            if (showDialog != null) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
