/*
 * Lets a logged-in user type up to 2500 characters of product text, submit it as a generation
 * request, and view the returned text in CreateResultActivity. A tap on the radio button runs
 * doVipLogic, which checks login, VIP state and a per-phone free-use counter kept through DBHelper
 * before it calls startWrite. startWrite validates the text, copies it into textedtitext and calls
 * setDeliveryCopy, which shows a progress dialog and issues the request. doInBackground maps that
 * request code to the call that sends textedtitext, and onSuccess or onFailure later closes the
 * dialog held in showDialog.
 */
package com.lorvatro.wenantiqu.activity.ai;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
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

public class DeliveryCopyActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_intro_delivery_copy;
    private LinearLayout iv_back_delivery_copy;
    private EditText editText_delivery_copy;
    private TextView text_delivery_copy;
    private RadioButton radiobutton_delivery_copy;
    private TextView clear_delivery_copy;
    /**
     * Trimmed input copied in startWrite just before the request; doInBackground reads it, so it
     * must be set before request() is called.
     */
    private String textedtitext;
    /**
     * Recreated for every submission; onSuccess and onFailure dismiss whichever instance is
     * current.
     */
    private ShowDialog showDialog;
    /**
     * Source of the login token, phone and VIP flag, read fresh on each click; it is created in
     * onCreate, so the click handlers rely on onCreate having run.
     */
    private SharedPreferencesSettings sps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_delivery_copy);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_delivery_copy = (LinearLayout) findViewById(R.id.iv_back_delivery_copy);
        tv_intro_delivery_copy = (TextView) findViewById(R.id.tv_intro_delivery_copy);
        editText_delivery_copy = (EditText) findViewById(R.id.editText_delivery_copy);
        clear_delivery_copy = (TextView) findViewById(R.id.clear_delivery_copy);
        text_delivery_copy = (TextView) findViewById(R.id.text_delivery_copy);
        radiobutton_delivery_copy = (RadioButton) findViewById(R.id.radiobutton_delivery_copy);

        // Runs after every view lookup because it attaches listeners to those views.
        initData();
    }

    protected void initData() {
        iv_back_delivery_copy.setOnClickListener(this);
        clear_delivery_copy.setOnClickListener(this);
        radiobutton_delivery_copy.setOnClickListener(this);
        tv_intro_delivery_copy.setOnClickListener(this);

        // The counter and the hard cap both use trimmed text, so leading and trailing spaces are
        // not counted.
        editText_delivery_copy.addTextChangedListener(new TextWatcher() {//设置警告字数

            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            public void afterTextChanged(Editable editable) {
                String content = editable.toString().trim();
                text_delivery_copy.setText(content.length() + "/2500");

                // Over the cap, the trimmed text is cut to its first 2500 characters and written
                // back. That setText fires this watcher again, but the new length is exactly 2500,
                // so the second pass only refreshes the counter. Example: pasting text that is
                // 2600 characters long after trimming shows the toast, keeps characters 0 to 2499
                // and leaves the counter at 2500/2500.
                if (content.length() > 2500) {
                    Toast.makeText(DeliveryCopyActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    editText_delivery_copy.setText(content.substring(0, 2500));
                    CharSequence newCharSequence = editText_delivery_copy.getText();
                    // Moves the cursor to the end of the truncated text; 2500 equals the length
                    // that was just set.
                    Selection.setSelection((Spannable) newCharSequence, 2500);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.radiobutton_delivery_copy) {

            // Submission goes through the quota check rather than straight to startWrite.
            doVipLogic(this);  //检查用户的免费次数

        }

        if (view.getId() == R.id.clear_delivery_copy) {
            // Confirm empties the field and resets the counter text. Cancel does nothing beyond
            // letting the dialog close.
            DialogInterface.OnClickListener dialogOnclicListener = (dialog, which) -> {
                switch (which) {
                    case Dialog.BUTTON_POSITIVE://确定
                        editText_delivery_copy.setText("");
                        text_delivery_copy.setText("0/2500");
                        break;
                    case Dialog.BUTTON_NEGATIVE://取消
                        break;
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear))
                    .setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), dialogOnclicListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), dialogOnclicListener);
            AlertDialog dialog = builder.create();

            dialog.show();
            // The window is adjusted only after show(). The dialog is centred, its width is set to
            // the full screen width in pixels (multiplier 1.0), and its height wraps the content.
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams p = new WindowManager.LayoutParams();
                p.copyFrom(dialogWindow.getAttributes());
                p.width = (int) (this.getResources().getDisplayMetrics().widthPixels * 1.0);
                p.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(p);
            }

        }

        if (view.getId() == R.id.iv_back_delivery_copy) {
            finish();
        }

        // Opens the feedback screen.
        if (view.getId() == R.id.tv_intro_delivery_copy) {
            Intent intent = new Intent(this, ComplaintsFeedbackActivity.class);
            startActivity(intent);
        }
    }

    /***
     * 提交文案
     */

    public void startWrite() {


        // Login is checked again here, so a call to startWrite from outside doVipLogic still sends
        // a user with a missing token or phone to the login screen instead of making a request.
        String requestText = editText_delivery_copy.getText().toString().trim();
        String tokenid_value = sps.getPreferenceValue("tokenid", "");
        String userPhonevalue = sps.getPreferenceValue("userPhone", "");
        if (!TextUtils.isEmpty(tokenid_value) && !TextUtils.isEmpty(userPhonevalue)) {
            // Empty or whitespace-only input gets a toast and no request.
            if (TextUtils.isEmpty(requestText)) {
                Toast.makeText(this, "请输入产品信息", Toast.LENGTH_SHORT).show();
                return;
            }

            textedtitext = requestText;
            setDeliveryCopy();

        } else {

            Intent intent = new Intent(this, LoginMainActivity.class);
            startActivity(intent);
        }

    }

    /**
     * Gate before each submission. Without a token and phone it opens login. When
     * ZZApplication.isShowAd is false, or the vipState preference is "1", it submits with no
     * counting. An empty vipState is read as "0", so that user is counted.
     */
    public void doVipLogic(Context context) {
        String tokenid_value = sps.getPreferenceValue("tokenid", "");
        String userPhonevalue = sps.getPreferenceValue("userPhone", "");
        if (!TextUtils.isEmpty(tokenid_value) && !TextUtils.isEmpty(userPhonevalue)) {
            if (ZZApplication.isShowAd) {
                String vipState_flag = sps.getPreferenceValue("vipState", "");

                if (!"1".equals(TextUtils.isEmpty(vipState_flag) ? "0" : vipState_flag)) {
                    DBHelper dbHelper = new DBHelper(context);
                    // The counter row is keyed by the phone and "0". A missing row means first
                    // use, so a row is inserted and the submission goes ahead.
                    if (dbHelper.isExistsUserFreeCount(userPhonevalue, "0")) {
                        String freeCount = dbHelper.getAllFreeCount(userPhonevalue, "0");
                        // The stored count is compared before it is raised. With a limit of 3, a
                        // stored count of 3 still passes (3 > 3 is false) and becomes 4, and the
                        // next tap is blocked because 4 > 3.
                        if (Long.parseLong(freeCount) > ZZApplication.aiFreeCount) {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            // Not cancelable, so back or an outside tap will not close it; the
                            // user must pick a button, and the negative one only closes the
                            // dialog.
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
                            // The raised count is written back as a decimal string before
                            // submitting.
                            dbHelper.updateFreeCount(userPhonevalue, "0", String.valueOf(Long.parseLong(freeCount) + 1));
                            startWrite();

                        }
                    } else {
                        //首次
                        dbHelper.insertFreeCount(userPhonevalue, "0");
                        startWrite();
                    }

                } else {     //vip用户无限制
                    startWrite();

                }
            } else {
                startWrite();
            }
        } else {

            Intent intent = new Intent(this, LoginMainActivity.class);
            startActivity(intent);
        }
    }


    public void setDeliveryCopy() {
        // Shows the progress dialog before the request, so onSuccess and onFailure have a dialog
        // to dismiss.
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_openaiDeliveryWn);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Only the delivery-copy code maps to a call; any other code returns null.
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_openaiDeliveryWn:
                return action.openaiDeliveryWn(textedtitext);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // A null result only closes the progress dialog, and nothing is shown to the user.
        DialogMaker.dismissProgressDialog();
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_openaiDeliveryWn:
                // Dismissal is wrapped so that an error there does not stop the response from
                // being handled.
                try {
                    if (showDialog != null) {
                        showDialog.dismiss();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    // The result is read as a JSON string with an integer "code". Code 200 passes
                    // the "data" string to CreateResultActivity under the "result" extra. Codes
                    // 356, 358 and 359 show "message" in a dialog, and any other code shows it as
                    // a toast.
                    String jsonObject = (String) result;
                    JSONObject json = new JSONObject(jsonObject);
                    int resultValue = json.getInt("code");
                    if (resultValue == 200) {
                        Intent intent = new Intent(this, CreateResultActivity.class);
                        intent.putExtra("result", json.getString("data"));
                        startActivity(intent);
                    } else if (resultValue == 356 || resultValue == 358 || resultValue == 359) {
                        CommonUtil.showMessageDialog(json.getString("message"), this);
                    } else {
                        String msg = json.getString("message");
                        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // A cast or parse error is printed and swallowed, so the user sees nothing
                    // after the dialog closes.
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // A failed request only closes the progress dialog; no error is shown and the typed text
        // stays in the field.
        try {
            if (showDialog != null) {
                showDialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
