/*
 * Lets a signed-in user type a question and a service role, sends both in a remote text generation
 * request, and opens the returned text on a result screen. Clicking the radio button runs
 * doVipLogic, which checks login and then either VIP state or a per-user free-use counter kept
 * through DBHelper, and only then calls startWrite. startWrite validates the two fields and copies
 * them into textedtitext and textTypeName before setCustomerReply starts the request, because
 * doInBackground reads those fields rather than the views. The progress dialog opened before the
 * request is dismissed in onSuccess or onFailure.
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

public class CustomerReplyActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout iv_back_customerReply;
    private TextView tv_intro_customerReply;
    private EditText editText_customerReply;
    private EditText editText_customerReply_role;
    private TextView clear_customerReply;
    private TextView text_customerReply;
    private RadioButton radiobutton_customerReply;
    private ShowDialog showDialog;
    private SharedPreferencesSettings sps;
    /**
     * Snapshot of the question and role taken in startWrite; doInBackground sends these strings,
     * so edits to the views after the request starts do not change what is sent.
     */
    private String textedtitext, textTypeName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_customer_reply);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        // Preference store read for tokenid, userPhone and vipState in startWrite and doVipLogic.
        sps = new SharedPreferencesSettings(this);
        initView();
        initData();
    }

    private void initView() {
        iv_back_customerReply = (LinearLayout) findViewById(R.id.iv_back_customerReply);
        tv_intro_customerReply = (TextView) findViewById(R.id.tv_intro_customerReply);
        editText_customerReply = (EditText) findViewById(R.id.editText_customerReply);
        clear_customerReply = (TextView) findViewById(R.id.clear_customerReply);
        text_customerReply = (TextView) findViewById(R.id.text_customerReply);
        radiobutton_customerReply = (RadioButton) findViewById(R.id.radiobutton_customerReply);
        editText_customerReply_role = (EditText) findViewById(R.id.editText_customerReply_role);
    }

    protected void initData() {
        iv_back_customerReply.setOnClickListener(this);
        clear_customerReply.setOnClickListener(this);
        radiobutton_customerReply.setOnClickListener(this);
        tv_intro_customerReply.setOnClickListener(this);

        editText_customerReply.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter and the limit use the trimmed text, so leading and trailing spaces
                // are not counted; e.g. 1003 typed characters show 1003/1000, then the text is cut
                // to its first 1000 and the caret moved to the end.
                String edittext = s.toString().trim();
                int countlength = edittext.length();
                text_customerReply.setText(edittext.length() + "/" + "1000");
                if (countlength > 1000) {
                    Toast.makeText(CustomerReplyActivity.this, getString(R.string.font_counts_over_composition), Toast.LENGTH_SHORT).show();
                    // setText re-enters this watcher with 1000 characters, which updates the
                    // counter to 1000/1000 and does not cut again.
                    editText_customerReply.setText(edittext.substring(0, 1000));
                    // Puts the caret at the end of the shortened text; position 1000 is in range
                    // because the new text is exactly 1000 characters long.
                    Selection.setSelection(editText_customerReply.getText(), 1000);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // These are separate ifs rather than else-if; a view has one id, so at most one branch
        // runs per click.
        if (v.getId() == R.id.radiobutton_customerReply) {
            doVipLogic(this);
        }
        if (v.getId() == R.id.clear_customerReply) {
            // One listener serves both buttons, and only the positive one clears; setting empty
            // text also fires the watcher, which writes 0/1000 too.
            DialogInterface.OnClickListener dialogOnclicListener = (dialog, which) -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    editText_customerReply.setText("");
                    text_customerReply.setText("0/1000");
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.dialog_tips_clear))
                    .setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), dialogOnclicListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), dialogOnclicListener);
            AlertDialog dialog = builder.create();
            dialog.show();

            // Window attributes are changed after show(), with a null check because getWindow can
            // return null; the width becomes the full screen width in pixels and the height wraps
            // the content.
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialogWindow.getAttributes());
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                lp.width = (int) (1.0f * screenWidth);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
            }
        }
        if (v.getId() == R.id.iv_back_customerReply) {
            this.finish();
        }
        if (v.getId() == R.id.tv_intro_customerReply) {
            startActivity(new Intent(this, ComplaintsFeedbackActivity.class));
        }
    }

    /**
     * Called from doVipLogic once access is allowed. Without a token or phone it opens the login
     * screen instead; an empty question or role shows a toast and stops before any request is
     * made.
     */
    public void startWrite() {
        String editText = editText_customerReply.getText().toString().trim();
        String editText_role = editText_customerReply_role.getText().toString().trim();

        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
            startActivity(new Intent(this, LoginMainActivity.class));
        } else {
            if (TextUtils.isEmpty(editText)) {
                Toast.makeText(this, "请输入问题", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(editText_role)) {
                Toast.makeText(this, "请输入客服类型", Toast.LENGTH_SHORT).show();
                return;
            }
            textedtitext = editText;
            textTypeName = editText_role;
            setCustomerReply();
        }
    }

    /**
     * Access gate for one generation, with login required first. When ZZApplication.isShowAd is
     * false, or vipState is "1", it goes straight to startWrite; a missing vipState counts as "0".
     * Otherwise the free-use row for this phone and function type "0" decides: with aiFreeCount 3,
     * the first use inserts count 1, uses that find 1, 2 or 3 add one and proceed, and a stored 4
     * shows the non-cancelable upgrade dialog.
     */
    public void doVipLogic(Context context) {
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
            startActivity(new Intent(this, LoginMainActivity.class));
            return;
        }

        if (ZZApplication.isShowAd) {
            String vipState = sps.getPreferenceValue("vipState", "");
            vipState = TextUtils.isEmpty(vipState) ? "0" : vipState;
            if ("1".equals(vipState)) {
                startWrite();
            } else {
                DBHelper helper = new DBHelper(context);
                if (helper.isExistsUserFreeCount(userPhone, "0")) {
                    String freeCount = helper.getAllFreeCount(userPhone, "0");
                    if (Long.parseLong(freeCount) > ZZApplication.aiFreeCount) {
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        builder.setTitle("提示");
                        builder.setMessage("免费次数已用完，开通会员解锁功能");
                        builder.setCancelable(false);
                        builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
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
                        // The counter is raised before startWrite validates the fields, so a click
                        // that then stops on an empty question still counts as a use.
                        helper.updateFreeCount(userPhone, "0", String.valueOf(Long.parseLong(freeCount) + 1));
                        startWrite();
                    }
                } else {
                    helper.insertFreeCount(userPhone, "0");
                    startWrite();
                }
            }
        } else {
            startWrite();
        }
    }

    /**
     * Shows the progress dialog that onSuccess and onFailure dismiss, then starts the request
     * whose code doInBackground matches.
     */
    public void setCustomerReply() {
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_openaiCustomerReply);
    }

    /**
     * Runs the request for the matched code with the fields set in startWrite; any other code
     * returns null, which onSuccess treats as nothing to show.
     */
    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_openaiCustomerReply:
                return action.openaiCustomerReply(textedtitext, textTypeName);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Both the shared DialogMaker progress dialog and this screen's own ShowDialog are closed;
        // a null result only closes them and returns.
        DialogMaker.dismissProgressDialog();
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_openaiCustomerReply: {
                try {
                    try {
                        if (showDialog != null) {
                            showDialog.dismiss();
                        }
                    } catch (Exception err) {
                        err.printStackTrace();
                    }

                    // The result is read as a JSON string with an int code, plus data on 200 or
                    // message otherwise; a parse failure or a missing key is caught and only
                    // logged, leaving the screen as it is.
                    String resultStr = (String) result;
                    JSONObject json = new JSONObject(resultStr);
                    int code = json.getInt("code");
                    // 200 opens the result screen with the data text, 356, 358 and 359 show the
                    // server message in a dialog, and any other code shows it as a toast.
                    if (code == 200) {
                        Intent intent = new Intent(this, CreateResultActivity.class);
                        intent.putExtra("result", json.getString("data"));
                        startActivity(intent);
                    } else if (code == 356 || code == 358 || code == 359) {
                        CommonUtil.showMessageDialog(json.getString("message"), this);
                    } else {
                        Toast.makeText(this, json.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        }
    }

    /**
     * Only closes the progress dialog; no message is shown to the user on failure.
     */
    @Override
    public void onFailure(int requestCode, int state, Object result) {
        try {
            if (showDialog != null) {
                showDialog.dismiss();
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }
}
