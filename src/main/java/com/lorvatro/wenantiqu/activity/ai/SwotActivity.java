/*
 * Runs a screen where the user types a product name and sends it for a SWOT analysis, with the
 * request gated by login and, for non-members, by a local free-use counter. The submit button goes
 * through doVipLogic, which checks login, membership and the counter before calling startWrite.
 * startWrite validates the text, stores it in textedtitext and calls setswota, which shows a
 * progress dialog and issues the request. doInBackground then reads textedtitext to call the
 * analysis endpoint, and onSuccess parses the JSON reply and either opens CreateResultActivity or
 * shows the server message.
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

public class SwotActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout iv_back_swot;
    private TextView tv_intro_swot;
    private EditText editText_universal_swot;
    private TextView clear_universal_swot;
    private TextView text_universal_swot;
    private RadioButton radiobutton_universal_swot;

    private ShowDialog showDialog;
    private SharedPreferencesSettings sps;
    /**
     * Trimmed input saved by startWrite so doInBackground can read it after the request is
     * started; it is overwritten on every submission.
     */
    private String textedtitext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_swot);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));

        sps = new SharedPreferencesSettings(this);

        iv_back_swot = findViewById(R.id.iv_back_swot);
        tv_intro_swot = findViewById(R.id.tv_intro_swot);
        editText_universal_swot = findViewById(R.id.editText_universal_swot);
        clear_universal_swot = findViewById(R.id.clear_universal_swot);
        text_universal_swot = findViewById(R.id.text_universal_swot);
        radiobutton_universal_swot = findViewById(R.id.radiobutton_universal_swot);

        initData();
    }

    protected void initData() {
        iv_back_swot.setOnClickListener(this);
        clear_universal_swot.setOnClickListener(this);
        radiobutton_universal_swot.setOnClickListener(this);
        tv_intro_swot.setOnClickListener(this);

        // Keeps the counter label in step with the trimmed text and caps the field at 2500
        // characters.
        editText_universal_swot.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String editable = s.toString().trim();
                // Counts the trimmed text, so leading and trailing spaces are not included in the
                // shown total.
                text_universal_swot.setText(editable.length() + "/2500");
                if (editable.length()>2500){
                    Toast.makeText(SwotActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    // Resetting the text fires this watcher again, but the new length is 2500,
                    // which is not over the limit, so it does not loop. For example, 2501
                    // characters are cut to the first 2500, and any surrounding whitespace is lost
                    // because the trimmed string is what gets written back.
                    editText_universal_swot.setText(editable.substring(0,2500));
                    // Puts the cursor at the end of the shortened text.
                    Selection.setSelection(editText_universal_swot.getText(),2500);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.radiobutton_universal_swot) {
            doVipLogic(this);
        }

        if (v.getId() == R.id.clear_universal_swot) {
            // A single listener serves both buttons; only the positive button empties the field
            // and resets the counter label. The negative button just lets the dialog close.
            DialogInterface.OnClickListener listener = (dialog, which) -> {
                if (which == AlertDialog.BUTTON_POSITIVE) {
                    editText_universal_swot.setText("");
                    text_universal_swot.setText("0/2500");
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), listener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), listener);
            AlertDialog dialog = builder.create();
            dialog.show();

            // The window is adjusted after show(), and the width is set to the full screen width
            // because the factor is 1.0.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.copyFrom(window.getAttributes());
                params.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0f);
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);
            }
        }

        if (v.getId() == R.id.iv_back_swot) {
            finish();
        }

        if (v.getId() == R.id.tv_intro_swot) {
            startActivity(new Intent(SwotActivity.this,ComplaintsFeedbackActivity.class));
        }
    }

    public void startWrite() {
        // Login is checked again here, so startWrite stays guarded even when it is called without
        // going through doVipLogic.
        String editText = editText_universal_swot.getText().toString().trim();
        String tokenId = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(userPhone)) {
            Intent intent = new Intent(this, LoginMainActivity.class);
            startActivity(intent);
        } else {
            // Empty or whitespace-only input shows a toast and stops before any request or
            // progress dialog is created.
            if (TextUtils.isEmpty(editText)) {
                Toast.makeText(this, "请输入产品名称", Toast.LENGTH_SHORT).show();
                return;
            }else {
                textedtitext = editText;
                //提交请求
                setswota();
            }
        }
    }

    /**
     * Decides whether a request may go ahead. If the user is not logged in, it opens the login
     * screen. When ZZApplication.isShowAd is false, or vipState is "1", it goes straight to
     * startWrite. Otherwise it consults the per-user counter kept by DBHelper under key "0". If no
     * counter exists yet, one is inserted and the request proceeds. If the stored count is greater
     * than ZZApplication.aiFreeCount, a dialog offering VipPayActivity is shown instead. Otherwise
     * the count is increased by one and the request proceeds.
     */
    public void doVipLogic(Context context) {
        String tokenId = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(userPhone)) {
            Intent intent = new Intent(this, LoginMainActivity.class);
            startActivity(intent);
        } else {
            if (ZZApplication.isShowAd) {
                String vipState = sps.getPreferenceValue("vipState", "");
                // A missing membership flag is treated as "0", which means not a member.
                if (TextUtils.isEmpty(vipState)) {
                    vipState = "0";
                }
                if (!"1".equals(vipState)) {
                    DBHelper dbHelper = new DBHelper(context);
                    if (dbHelper.isExistsUserFreeCount(userPhone, "0")) {
                        String allFreeCount = dbHelper.getAllFreeCount(userPhone, "0");
                        // The comparison uses the count stored before this use. For example, with
                        // aiFreeCount at 3, a stored 3 passes (3 > 3 is false) and becomes 4, and
                        // the next attempt with 4 shows the dialog. The stored value must be a
                        // numeric string, or Long.parseLong throws.
                        if (Long.parseLong(allFreeCount) > ZZApplication.aiFreeCount) {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            // The dialog cannot be dismissed by back or an outside tap; the user
                            // must pick one of the two buttons.
                            builder.setCancelable(false);
                            builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent((context), VipPayActivity.class);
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
                            dbHelper.updateFreeCount(userPhone, "0", String.valueOf(Long.parseLong(allFreeCount) + 1));
                            startWrite();
                        }
                    } else {
                        dbHelper.insertFreeCount(userPhone, "0");
                        startWrite();
                    }
                } else {
                    startWrite();
                }
            } else {
                startWrite();
            }

        }
    }


    /**
     * Replaces showDialog with a new progress dialog on each call. The request code passed here is
     * the one that doInBackground and onSuccess match on.
     */
    public void setswota() {
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setswota);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {

            case SealHttpAction.REQUEST_CODE_setswota:
                // Sends the text saved in textedtitext, not the current field contents, so edits
                // made after submitting do not affect this request.
                return action.openaiSwotAnalysis(textedtitext);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // This closes the DialogMaker progress dialog; the ShowDialog instance created in setswota
        // is dismissed separately below.
        DialogMaker.dismissProgressDialog();
        if (result != null) {
            switch (requestCode) {

                case SealHttpAction.REQUEST_CODE_setswota:
                    try {
                        if (showDialog != null) {
                            showDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The reply is expected to be a JSON string with an integer "code". A cast
                        // failure, malformed JSON or a missing key falls into the catch below and
                        // is only logged, so the user sees nothing.
                        String resultStr = (String) result;
                        JSONObject json = new JSONObject(resultStr);
                        int code = json.getInt("code");
                        // Code 200 hands the "data" string to CreateResultActivity under the extra
                        // "result". Codes 356, 358 and 359 show "message" in a blocking dialog,
                        // and any other code shows it as a toast.
                        if (code == 200) {
                            Intent intentResult = new Intent(SwotActivity.this, CreateResultActivity.class);
                            intentResult.putExtra("result", json.getString("data"));
                            startActivity(intentResult);
                        } else if (code == 356 || code == 358 || code == 359) {
                            CommonUtil.showMessageDialog(json.getString("message"), this);
                        } else {
                            Toast.makeText(this, json.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        } else if (showDialog != null) {
            showDialog.dismiss();
        }
    }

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


}
