/*
 * Takes the job position the user is applying for, checks login, VIP state and a per-user free-use
 * counter, then asks the backend for interview tips and opens a result screen. A radio-button
 * press goes to doVipLogic. On approval, startWrite stores the trimmed text in textedtitext, and
 * setInterviewTip opens a progress dialog and issues REQUEST_CODE_openaiInterview. doInBackground
 * sends the stored text for that code, and onSuccess or onFailure closes the dialog and handles
 * the JSON reply. State is shared through the "tokenid", "userPhone" and "vipState" values read
 * via sps and through the textedtitext field.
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

public class InterviewTipActivity extends BaseActivity implements View.OnClickListener {
    /** UI */

    private LinearLayout iv_back_interview_tip;
    private TextView tv_intro_interview_tip;
    private EditText editText_interview_tip;
    private TextView clear_interview_tip;
    private TextView text_interview_tip;
    private RadioButton radiobutton_interview_tip;

    /**
     * Preference store that is queried again on each press, so the login and VIP checks always use
     * the current stored values.
     */
    private SharedPreferencesSettings sps;
    /**
     * Progress dialog for the pending request. A new instance is created on every setInterviewTip
     * call and dismissed by onSuccess or onFailure.
     */
    private ShowDialog showDialog;
    /**
     * Trimmed position text copied by startWrite. doInBackground sends this copy, so typing during
     * the call has no effect on the request.
     */
    private String textedtitext;

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_ai_interview_tip);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);

        // These lookups must follow setContentView and come before initData, which registers
        // listeners on all of them.
        iv_back_interview_tip = (LinearLayout) findViewById(R.id.iv_back_interview_tip);
        tv_intro_interview_tip = (TextView) findViewById(R.id.tv_intro_interview_tip);
        editText_interview_tip = (EditText) findViewById(R.id.editText_interview_tip);
        clear_interview_tip = (TextView) findViewById(R.id.clear_interview_tip);
        text_interview_tip = (TextView) findViewById(R.id.text_interview_tip);
        radiobutton_interview_tip = (RadioButton) findViewById(R.id.radiobutton_interview_tip);

        initData();
    }

    /**
     * Connects the four clickable views to onClick and adds a watcher that updates the counter
     * label and caps the input.
     */
    protected void initData() {
        iv_back_interview_tip.setOnClickListener(this);
        clear_interview_tip.setOnClickListener(this);
        radiobutton_interview_tip.setOnClickListener(this);
        tv_intro_interview_tip.setOnClickListener(this);
        editText_interview_tip.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                // The trimmed length drives both the label and the cap, so spaces at either end
                // are ignored; for example " dev " shows "3/2500".
                String value = text.toString().trim();
                text_interview_tip.setText(value.length() + "/2500");
                if (value.length() > 2500) {
                    Toast.makeText(InterviewTipActivity.this, InterviewTipActivity.this.getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    // The shortened setText calls afterTextChanged again, but with 2500 characters
                    // the cap isn't exceeded, so recursion stops after one pass. For example, a
                    // 3000-character paste is cut to the first 2500 characters of its trimmed
                    // form.
                    editText_interview_tip.setText(value.substring(0, 2500));
                    // Moves the cursor to the end of the shortened text instead of leaving it
                    // where setText puts it.
                    Selection.setSelection(editText_interview_tip.getText(), 2500);
                }
            }


        });
    }

    @Override
    public void onClick(View v) {

        // The independent ifs compare against one view id, so a click triggers only its matching
        // branch.
        if (v.getId() == R.id.radiobutton_interview_tip) {
            doVipLogic(InterviewTipActivity.this);
        }

        if (v.getId() == R.id.clear_interview_tip) {
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // -1 is DialogInterface.BUTTON_POSITIVE, so only the confirm button clears.
                    // Cancel uses the same listener and does nothing. Emptying the field also
                    // fires the watcher, which sets the same "0/2500" label.
                    if (which == -1) {
                        editText_interview_tip.setText("");
                        text_interview_tip.setText("0/2500");
                    }
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(InterviewTipActivity.this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips)).setPositiveButton(getString(R.string.dialog_tips_ok), onClickListener).setNegativeButton(getString(R.string.dialog_tips_cancel), onClickListener);
            AlertDialog ad = builder.create();
            ad.show();
            // The window is adjusted after show(): it is centred, set to the full screen width in
            // pixels and given a content-wrapping height.
            Window window = ad.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.copyFrom(window.getAttributes());
                final float scale = getResources().getDisplayMetrics().widthPixels;
                params.width = (int) (scale * 1.0f);
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);
            }
        }

        if (v.getId() == R.id.iv_back_interview_tip) {
            InterviewTipActivity.this.finish();
        }
        if (v.getId() == R.id.tv_intro_interview_tip) {
            Intent intent = new Intent(this, ComplaintsFeedbackActivity.class);
            startActivity(intent);
        }

    }


    /**
     * Checks login again, because doVipLogic isn't the only possible caller. An empty trimmed
     * position shows a toast asking for it and returns without sending.
     */
    public void startWrite() {
        String inspir = editText_interview_tip.getText().toString().trim();
        String token = sps.getPreferenceValue("tokenid", "");
        String uid = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(uid)) {
            Intent intent = new Intent(this, LoginMainActivity.class);
            startActivity(intent);
        } else {
            if (TextUtils.isEmpty(inspir)) {
                Toast.makeText(this, "请输入您应聘职位", Toast.LENGTH_SHORT).show();
                return;
            }
            textedtitext = inspir;
            setInterviewTip();
        }

    }

    /**
     * Gates the request. Without a token or phone the login screen opens. If
     * ZZApplication.isShowAd is false, logged-in users always proceed. Otherwise only vipState "1"
     * skips metering, and others are counted in DBHelper under their phone number and "0".
     */
    public void doVipLogic(Context mContext) {
        final String token = sps.getPreferenceValue("tokenid", "");
        final String uid = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(uid)) {
            Intent intent = new Intent(this, LoginMainActivity.class);
            startActivity(intent);
        } else {
            if (ZZApplication.isShowAd) {
                String vipstate = sps.getPreferenceValue("vipState", "");
                // An empty vipState defaults to "0", and anything other than "1" goes down the
                // metered path.
                vipstate = TextUtils.isEmpty(vipstate) ? "0" : vipstate;
                if ("1".equals(vipstate)) {
                    startWrite();
                } else {
                    final DBHelper helper = new DBHelper(mContext);
                    if (helper.isExistsUserFreeCount(uid, "0")) {
                        String freecount = helper.getAllFreeCount(uid, "0");
                        // The count is read back as a string and parsed as a long, so a
                        // non-numeric value throws NumberFormatException. The paywall appears only
                        // when the count is strictly above aiFreeCount: with aiFreeCount 5, a
                        // stored "5" is allowed and becomes "6", and the next attempt is blocked.
                        if (Long.parseLong(freecount) > ZZApplication.aiFreeCount) {
                            // 跳转到付费页面
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            // The dialog can't be dismissed by tapping outside or pressing back.
                            // The negative button simply closes it.
                            builder.setCancelable(false);
                            builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(mContext, VipPayActivity.class);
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
                            // The increment is stored as a decimal string before startWrite is
                            // called.
                            freecount = String.valueOf(Long.parseLong(freecount) + 1);
                            helper.updateFreeCount(uid, "0", freecount);
                            startWrite();
                        }
                    } else {
                        // With no counter row yet, one is inserted, and the request proceeds
                        // without a comparison.
                        helper.insertFreeCount(uid, "0");
                        startWrite();
                    }
                }
            } else {
                startWrite();
            }

        }


    }


    /**
     * The progress dialog is shown first so it covers the background call. The request code must
     * be the one doInBackground and onSuccess switch on.
     */
    public void setInterviewTip() {
        showDialog = new ShowDialog(InterviewTipActivity.this, getString(R.string.ai_writeing));
        showDialog.show();
        this.request(SealHttpAction.REQUEST_CODE_openaiInterview);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {

            case SealHttpAction.REQUEST_CODE_openaiInterview:

                return action.openaiInterview(textedtitext);
            default:
                break;
        }


        return null;

    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Dismisses the DialogMaker progress dialog and this screen's showDialog. For a null
        // result nothing else happens and the user gets no message.
        DialogMaker.dismissProgressDialog();
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }

        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_openaiInterview:
                // The separate try keeps a failing dismiss from preventing the reply from being
                // handled.
                try {
                    if (showDialog != null) {
                        showDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {

                    // The reply must be a JSON string with an int "code". 200 forwards "data" to
                    // CreateResultActivity under the "result" extra. 356, 358 and 359 show
                    // "message" through CommonUtil's dialog, and other codes toast it. Parse or
                    // cast exceptions are printed and otherwise ignored.
                    String jsonString = (String) result;
                    JSONObject jsonObject = new JSONObject(jsonString);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        Intent intent = new Intent(this, CreateResultActivity.class);
                        intent.putExtra("result", jsonObject.getString("data"));
                        startActivity(intent);
                    } else if (code == 356 || code == 358 || code == 359) {
                        CommonUtil.showMessageDialog(jsonObject.getString("message"), this);
                    } else {
                        Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // On failure the progress dialog is removed and no message is shown to the user.
        try {
            if (showDialog != null) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
