/*
 * Lets the user enter up to 2500 characters and checks login, VIP state and a per-phone free-use
 * count kept through DBHelper. It then sends the text with action.openaiTenYearsLater and opens
 * CreateResultActivity with the reply's data. A tap on the radio button runs doVipLogic, which
 * calls startWrite. startWrite stores the trimmed text in textedtitext and calls setTenYear, which
 * shows the waiting dialog and issues the request. doInBackground reads textedtitext for that
 * request, and onSuccess or onFailure closes the dialog.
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
 * 十年后的我
 */
public class TenYearLateActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Snapshot of the trimmed input taken by startWrite; doInBackground builds the request from
     * this field rather than from the EditText, so it must be set before request is called.
     */
    private String textedtitext;
    private SharedPreferencesSettings sps;
    private RadioButton radiobutton_ten_year;
    /**
     * Replaced by each setTenYear call; onSuccess and onFailure dismiss whichever dialog was
     * created last.
     */
    private ShowDialog showDialog;
    /**
     * text_ten_year shows the live count as length/2500.
     */
    private TextView text_ten_year, clear_ten_year, tv_intro_ten_year;
    private LinearLayout iv_back_ten_year;
    private EditText editText_ten_year;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_ten_year_late);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_ten_year = (LinearLayout) findViewById(R.id.iv_back_ten_year);
        tv_intro_ten_year = (TextView) findViewById(R.id.tv_intro_ten_year);
        editText_ten_year = (EditText) findViewById(R.id.editText_ten_year);
        clear_ten_year = (TextView) findViewById(R.id.clear_ten_year);
        text_ten_year = (TextView) findViewById(R.id.text_ten_year);
        radiobutton_ten_year = (RadioButton) findViewById(R.id.radiobutton_ten_year);
        initData();
    }

    protected void initData() {
        iv_back_ten_year.setOnClickListener(this);
        clear_ten_year.setOnClickListener(this);
        radiobutton_ten_year.setOnClickListener(this);
        tv_intro_ten_year.setOnClickListener(this);
        editText_ten_year.addTextChangedListener(new TextWatcher() {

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
                // The limit applies to the trimmed text, so leading and trailing spaces are not
                // counted.
                int content_len = 2500;
                String textcontent = s.toString().trim();
                int text_len = textcontent.length();
                text_ten_year.setText(text_len + "/" + content_len);
                if (text_len > content_len) {
                    Toast.makeText(TenYearLateActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    // Replacing the text fires afterTextChanged again. For a paste of 2510 trimmed
                    // characters, the second pass sees 2500, which is not over the limit, so it
                    // stops after one extra call and the counter reads 2500/2500.
                    editText_ten_year.setText(textcontent.substring(0, content_len));
                    // The new text is exactly content_len long, so index 2500 puts the cursor at
                    // its end.
                    Selection.setSelection(editText_ten_year.getText(), content_len);
                }
            }
        });
    }

    /**
     * Runs the network call for the code given to request; only REQUEST_CODE_setTenYear is
     * handled, and any other code returns null.
     */
    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setTenYear:
                return action.openaiTenYearsLater(textedtitext);
        }
        return null;
    }

    /**
     * Reads the reply as JSON with an integer code. 200 opens CreateResultActivity with the data
     * string under the key result, 356, 358 or 359 show the message in a dialog through
     * CommonUtil, and any other code shows the message as a toast.
     */
    @Override
    public void onSuccess(int requestCode, Object result) {
        // This progress dialog is closed for any result; showDialog is closed below.
        DialogMaker.dismissProgressDialog();
        if ((result != null)) {
            switch (requestCode) {
                case SealHttpAction.REQUEST_CODE_setTenYear:
                    try {
                        // The waiting dialog is closed before parsing, so a reply that is not
                        // valid JSON or lacks code or message still clears it; the outer catch
                        // then only prints the stack trace and nothing is shown.
                        try {
                            if (showDialog != null) {
                                showDialog.dismiss();
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        final String r = (String) result;
                        JSONObject json = new JSONObject(r);
                        int code = json.getInt("code");
                        if (code == 200) {
                            Intent intent = new Intent(this, CreateResultActivity.class);
                            intent.putExtra("result", json.getString("data"));
                            startActivity(intent);
                        } else if (code == 356 || code == 358 || code == 359) {
                            String desc = json.getString("message");
                            CommonUtil.showMessageDialog(desc, this);
                        } else {
                            String desc = json.getString("message");
                            Toast.makeText(this, desc, Toast.LENGTH_SHORT).show();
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

    /**
     * Failure only closes the waiting dialog; no message reaches the user.
     */
    @Override
    public void onFailure(int requestCode, int state, Object result) {
        try {
            if (showDialog != null) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The checks are separate ifs rather than else-if; the four registered views have different
     * ids, so one branch runs per click.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.radiobutton_ten_year) {
            doVipLogic(this);
        }
        if (v.getId() == R.id.clear_ten_year) {
            // One listener serves both buttons; only the positive button clears, and the negative
            // one just lets the dialog close.
            DialogInterface.OnClickListener dialogOnclicListener = (dialog, which) -> {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        editText_ten_year.setText("");
                        // Clearing also fires the text watcher, which writes the same 0/2500
                        // string.
                        text_ten_year.setText("0/2500");
                        break;
                    default:
                        break;
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear))
                    .setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), dialogOnclicListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), dialogOnclicListener);
            AlertDialog alert = builder.create();
            alert.show();
            // The window is adjusted after show(), and its attributes are copied first so only
            // gravity, width and height change; the factor 1.0 makes the width the full screen
            // width in pixels.
            Window dialogWindow = alert.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialogWindow.getAttributes());
                lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0F);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
            }
        }
        if (v.getId() == R.id.iv_back_ten_year) {
            finish();
        }
        if (v.getId() == R.id.tv_intro_ten_year) {
            Intent intent = new Intent(this, ComplaintsFeedbackActivity.class);
            startActivity(intent);
        }
    }

    // 判断登录状态和输入内容，然后开始生成
    public void startWrite() {
        // Re-reads the login values itself, so a direct call without a token or phone still goes
        // to the login screen; blank or whitespace-only input stops with a toast and sends
        // nothing.
        String content = editText_ten_year.getText().toString().trim();
        String token = sps.getPreferenceValue("tokenid", "");
        String phone = sps.getPreferenceValue("userPhone", "");

        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(phone)) {
            Intent it = new Intent(TenYearLateActivity.this, LoginMainActivity.class);
            startActivity(it);
            return;
        }
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入您希望发生的事", Toast.LENGTH_SHORT).show();
            return;
        }
        // Must be stored before setTenYear, since doInBackground reads this field.
        textedtitext = content;
        setTenYear();
    }

    // 判断是否为VIP用户的逻辑
    public void doVipLogic(Context ctx) {
        // A token and a phone are both required; the phone also keys the free-use row in DBHelper.
        String token = sps.getPreferenceValue("tokenid", "");
        String phone = sps.getPreferenceValue("userPhone", "");

        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(phone)) {
            Intent it = new Intent(TenYearLateActivity.this, LoginMainActivity.class);
            startActivity(it);
            return;
        }

        // 已开启VIP，直接走文字生成逻辑
        // 未开启时，再判断免费次数逻辑
        // 免费次数：此类型写作v_type=0
        if (ZZApplication.isShowAd) {
            // 支持VIP时，才判断用户VIP状态
            String userVipState = sps.getPreferenceValue("vipState", "");
            // A missing VIP flag is read as 0, and only the exact string 1 counts as VIP.
            userVipState = TextUtils.isEmpty(userVipState) ? "0" : userVipState;
            if ("1".equals(userVipState)) {//已是VIP会员，直接下一步判断逻辑
                startWrite();
            } else {
                // For non-VIP users, a missing row is created and the write proceeds. A stored
                // count above ZZApplication.aiFreeCount blocks with an upgrade dialog, and
                // otherwise the count is raised by one first. With a limit of 3, a stored 3 passes
                // and becomes 4, and the next tap sees 4 > 3 and is blocked.
                DBHelper dbHelper = new DBHelper(ctx);
                boolean isFree = dbHelper.isExistsUserFreeCount(phone, "0");
                if (isFree) {
                    String allFreeCount = dbHelper.getAllFreeCount(phone, "0");

                    long count = Long.parseLong(allFreeCount);
                    if (count > ZZApplication.aiFreeCount) {
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ctx);
                        builder.setTitle("提示");
                        builder.setMessage("免费次数已用完，开通会员解锁功能");
                        // Not cancelable, so only its buttons close it; the positive one opens
                        // VipPayActivity.
                        builder.setCancelable(false);
                        builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(ctx, VipPayActivity.class);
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
                        // 更新免费次数
                        dbHelper.updateFreeCount(phone, "0", String.valueOf(Long.parseLong(allFreeCount) + 1));
                        startWrite();
                    }
                } else {
                    dbHelper.insertFreeCount(phone, "0");
                    startWrite();
                }
            }
        } else {
            // 不支持VIP时，直接下一步判断逻辑
            startWrite();
        }
    }

    /**
     * Shows the waiting dialog, then issues the request; the dialog stays up until onSuccess or
     * onFailure dismisses it.
     */
    public void setTenYear() {
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setTenYear);
    }
}
