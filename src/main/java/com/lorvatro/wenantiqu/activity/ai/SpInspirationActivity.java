/*
 * Collects a short-video shooting topic of up to 2500 characters, sends it to an AI inspiration
 * request and opens CreateResultActivity with the returned text. Tapping
 * radiobutton_sp_inspiration runs doVipLogic, which checks the saved login and, for non-VIP users
 * while ads are on, a per-phone free-use counter before it calls startWrite. startWrite requires a
 * non-empty topic and stores it in textedtitext. setSpInspiration then shows a progress dialog and
 * issues the request, which doInBackground serves from that field. onSuccess and onFailure close
 * the dialog and turn the JSON reply into a new screen, a dialog or a toast.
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
 * 短视频选题灵感
 */
public class SpInspirationActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout iv_back_sp_inspiration;
    /**
     * Tapping this opens ComplaintsFeedbackActivity.
     */
    private TextView tv_intro_sp_inspiration;
    /**
     * Topic input; its trimmed length appears in text_sp_inspiration as n/2500.
     */
    private EditText editText_sp_inspiration;
    private TextView clear_sp_inspiration;
    private TextView text_sp_inspiration;

    /**
     * Serves as the generate button: a click starts doVipLogic rather than picking an option.
     */
    private RadioButton radiobutton_sp_inspiration;
    /**
     * Supplies the saved tokenid, userPhone and vipState values that decide whether generation may
     * run.
     */
    private SharedPreferencesSettings sps;
    /**
     * Progress dialog for the running request; each call to setSpInspiration replaces it, and
     * onSuccess or onFailure dismisses it.
     */
    private ShowDialog showDialog;
    /**
     * Topic captured by startWrite; doInBackground sends it.
     */
    private String textedtitext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_sp_inspiration);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_sp_inspiration = findViewById(R.id.iv_back_sp_inspiration);
        tv_intro_sp_inspiration = findViewById(R.id.tv_intro_sp_inspiration);

        editText_sp_inspiration = findViewById(R.id.editText_sp_inspiration);
        clear_sp_inspiration = findViewById(R.id.clear_sp_inspiration);
        text_sp_inspiration = findViewById(R.id.text_sp_inspiration);

        radiobutton_sp_inspiration = findViewById(R.id.radiobutton_sp_inspiration);
        // initData attaches listeners to the views looked up above, so it must run after them.
        initData();
    }

    protected void initData() {
        iv_back_sp_inspiration.setOnClickListener(this);

        clear_sp_inspiration.setOnClickListener(this);
        radiobutton_sp_inspiration.setOnClickListener(this);
        tv_intro_sp_inspiration.setOnClickListener(this);
        editText_sp_inspiration.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count uses the trimmed length, so surrounding spaces are not counted.
                String etit = s.toString().trim();
                String cout = etit.length() + "/2500";
                text_sp_inspiration.setText(cout);
                // If 2503 characters are entered, a toast appears and the first 2500 trimmed
                // characters replace the text with the cursor at the end. setText re-enters this
                // watcher, which then shows at most 2500/2500.
                if (etit.length() > 2500) {
                    Toast.makeText(SpInspirationActivity.this, getString(R.string.font_counts_over),
                            Toast.LENGTH_SHORT).show();
                    editText_sp_inspiration.setText(etit.substring(0, 2500));
                    Selection.setSelection(editText_sp_inspiration.getText(), 2500);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // These are separate ifs, but a view's id matches at most one of them.
        if (v.getId() == R.id.radiobutton_sp_inspiration) {
            doVipLogic(this);
        }
        if (v.getId() == R.id.clear_sp_inspiration) {
            // Only the positive button clears the topic. The watcher fires on the empty text and
            // shows 0/2500 too.
            DialogInterface.OnClickListener dialogOnclicListener = (dialog, which) -> {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        editText_sp_inspiration.setText("");
                        text_sp_inspiration.setText("0/2500");
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(SpInspirationActivity.this);
            builder.setMessage(getString(R.string.dialog_tips_clear))
                    .setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), dialogOnclicListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), dialogOnclicListener);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            Window dialogWindow = alertDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.CENTER);

                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialogWindow.getAttributes());
                // Stretches the dialog to the full screen width and lets its height fit its
                // content.
                lp.width = (int) ((1 * getResources().getDisplayMetrics().widthPixels));
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
            }

        }
        if (v.getId() == R.id.iv_back_sp_inspiration) {
            finish();
        }
        if (v.getId() == R.id.tv_intro_sp_inspiration) {
            startActivity(new Intent(SpInspirationActivity.this, ComplaintsFeedbackActivity.class));
        }
    }

    public void startWrite() {
        // Without a login the user is sent to log in. With a login, an empty trimmed topic stops
        // with a toast before any request.
        String editom = editText_sp_inspiration.getText().toString().trim();
        String ss = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (!TextUtils.isEmpty(ss) && !TextUtils.isEmpty(userPhone)) {
            if (TextUtils.isEmpty(editom)) {
                Toast.makeText(SpInspirationActivity.this, "请输入拍摄主题",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // The field must be set before setSpInspiration, because doInBackground reads it to
            // build the request.
            textedtitext = editom;
            setSpInspiration();
        } else {
            startActivity(new Intent(SpInspirationActivity.this, LoginMainActivity.class));
        }
    }

    /**
     * vip 相关逻辑
     */
    public void doVipLogic(final Context context) {
        // For a non-VIP user while ads are on, a counter kept per phone number through DBHelper
        // limits use. When the stored count exceeds ZZApplication.aiFreeCount, a non-cancelable
        // dialog offers VipPayActivity; otherwise the count rises by one and startWrite runs.
        String ss = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (!TextUtils.isEmpty(ss) && !TextUtils.isEmpty(userPhone)) {
            if (ZZApplication.isShowAd) {//判断是否开启了广告
                String vipState = sps.getPreferenceValue("vipState", "");
                // A missing vipState counts as "0", so only the exact value "1" skips the counter.
                if (!"1".equals(TextUtils.isEmpty(vipState) ? "0" : vipState)) {//判断是否是vip
                    //用户不是vip
                    DBHelper dbHelper = new DBHelper(context);
                    if (dbHelper.isExistsUserFreeCount(userPhone, "0")) {
                        String count = dbHelper.getAllFreeCount(userPhone, "0");
                        // With aiFreeCount at 3, a stored 3 passes and becomes 4, and the next tap
                        // shows the dialog. Long.parseLong throws on a non-numeric value, and
                        // nothing here catches it.
                        if (Long.parseLong(count) > ZZApplication.aiFreeCount) {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            builder.setCancelable(false);
                            builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //开通vip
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
                            // The count is raised before startWrite checks the topic, so a tap
                            // with an empty topic still uses one.
                            String currentCount = String.valueOf(Long.parseLong(count) + 1);
                            dbHelper.updateFreeCount(userPhone, "0", currentCount);
                            startWrite();
                        }
                    } else {
                        //本地数据表中不存在此用户
                        dbHelper.insertFreeCount(userPhone, "0");
                        startWrite();
                    }
                } else {
                    startWrite();
                }
            } else {
                startWrite();
            }
        } else {
            // Without both a token and a phone number, the user is sent to log in instead.
            startActivity(new Intent(SpInspirationActivity.this, LoginMainActivity.class));
        }
    }

    public void setSpInspiration() {
        // A new dialog is created on every call, and the field keeps only the latest one for later
        // dismissal.
        showDialog = new ShowDialog(SpInspirationActivity.this, getString(R.string.ai_writeing));
        //   创建一个对话框
        showDialog.show();
        // doInBackground and onSuccess switch on this same request code.
        request(SealHttpAction.REQUEST_CODE_setSpInspiration);
    }

    @Override
    public Object doInBackground(int requestId, String requestType) throws HttpException {
        switch (requestId) {
            case SealHttpAction.REQUEST_CODE_setSpInspiration:
                // Sends the topic captured by startWrite. Any other request id returns null.
                return action.openaiSpInspiration(textedtitext);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestId, Object result) {
        DialogMaker.dismissProgressDialog();
        // A null result closes showDialog and returns.
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        switch (requestId) {
            case SealHttpAction.REQUEST_CODE_setSpInspiration:
                try {
                    if (showDialog != null) {
                        showDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // The result must be a JSON string with an integer code. Code 200 passes the
                    // data string to CreateResultActivity under the key "result". The three listed
                    // codes show the message in a dialog, and any other code shows it as a toast.
                    String informationResult = (String) result;
                    JSONObject jsresult = new JSONObject(informationResult);
                    int code = jsresult.getInt("code");
                    if (code == 200) {
                        Intent intent = new Intent(SpInspirationActivity.this, CreateResultActivity.class);
                        intent.putExtra("result", jsresult.getString("data"));
                        startActivity(intent);
                    } else if (code == 356) {
                        String message = jsresult.getString("message");
                        CommonUtil.showMessageDialog(message, SpInspirationActivity.this);
                    } else if (code == 358) {
                        String message = jsresult.getString("message");
                        CommonUtil.showMessageDialog(message, SpInspirationActivity.this);
                    } else if (code == 359) {
                        String message = jsresult.getString("message");
                        CommonUtil.showMessageDialog(message, SpInspirationActivity.this);
                    } else {
                        String message = jsresult.getString("message");
                        Toast.makeText(SpInspirationActivity.this, message, Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

        }
    }

    @Override
    public void onFailure(int requestId, int state, Object result) {
        // Only closes the progress dialog; the user sees no message for a failed request.
        try {
            if (showDialog != null) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
