/*
 * Collects a product name and a target word count, then sends them as a network request. Before
 * sending, it checks that the user is logged in and, when ads are enabled, checks a per-user
 * free-use counter for non-VIP users. A click on the radio button runs doVipLogic, which calls
 * startWrite once the quota allows it. startWrite validates the input, copies it into fields and
 * calls setSellPoint, which shows a progress dialog and issues REQUEST_CODE_setSellPoint.
 * doInBackground reads those fields for the network call, and onSuccess or onFailure dismisses the
 * dialog; on code 200 onSuccess opens CreateResultActivity with the returned data.
 */
package com.lorvatro.wenantiqu.activity.ai;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
 * Registers itself as the one click listener for the back, clear, intro and radio views, so
 * onClick dispatches by view id.
 */
public class SellPointActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout iv_back_sell_point;
    private TextView tv_intro_sell_point;
    private EditText editText_sell_point;

    private TextView clear_sell_point;
    private TextView text_sell_point;
    private EditText editText_sell_point_long;
    private RadioButton radiobutton_sell_point;
    /**
     * Trimmed product name copied here by startWrite; doInBackground reads this field rather than
     * the EditText, so it must be set before the request is issued.
     */
    private String textedtitext;
    /**
     * Trimmed word-count text, copied alongside textedtitext for the same reason.
     */
    private String texttextLong;
    /**
     * Progress dialog from the latest setSellPoint; it is null until the first request, which is
     * why the callbacks null-check it.
     */
    private ShowDialog showDialog;
    private SharedPreferencesSettings sps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_sell_point);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_sell_point = (LinearLayout) findViewById(R.id.iv_back_sell_point);
        tv_intro_sell_point = (TextView) findViewById(R.id.tv_intro_sell_point);

        editText_sell_point = (EditText) findViewById(R.id.editText_sell_point);
        clear_sell_point = (TextView) findViewById(R.id.clear_sell_point);
        text_sell_point = (TextView) findViewById(R.id.text_sell_point);
        editText_sell_point_long = (EditText) findViewById(R.id.editText_sell_point_long);
        radiobutton_sell_point = (RadioButton) findViewById(R.id.radiobutton_sell_point);
        // Listeners are wired only after every findViewById above, because initData dereferences
        // these fields.
        initData();
    }

    protected void initData() {
        iv_back_sell_point.setOnClickListener(this);
        clear_sell_point.setOnClickListener(this);
        radiobutton_sell_point.setOnClickListener(this);
        tv_intro_sell_point.setOnClickListener(this);
        editText_sell_point.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // The counter measures trimmed text, so leading and trailing spaces don't count
                // toward the 1000 limit.
                String editable = s.toString().trim();
                String strLength = editable.length() + "/1000";
                text_sell_point.setText(strLength);

                // Over the limit, the trimmed text is cut to its first 1000 characters; setText
                // re-enters this watcher, which then finds exactly 1000 and only writes
                // "1000/1000". Example: pasting 1200 characters shows the toast once and leaves
                // 1000.
                if (editable.length() > 1000) {
                    Toast.makeText(SellPointActivity.this, getString(R.string.font_counts_over_composition), Toast.LENGTH_SHORT).show();
                    String strSub = editable.substring(0, 1000);
                    editText_sell_point.setText(strSub);
                    // The caret goes to the end; index 1000 is valid because the text is now
                    // exactly 1000 long.
                    editText_sell_point.setSelection(1000);
                }
            }
        });

        editText_sell_point_long.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                String editable = s.toString().trim();
                int words;
                try {
                    // Values above 2000 are clamped: typing 2500 replaces the text with "2000",
                    // and the nested call parses 2000, which is not over the limit, so it stops.
                    // Empty or non-numeric text, or a number beyond int range, throws
                    // NumberFormatException and is left as typed.
                    words = Integer.parseInt(editable);
                    if (words > 2000) {
                        editText_sell_point_long.setText(String.valueOf(2000));
                        editText_sell_point_long.setSelection(editText_sell_point_long.getText().length());

                    }
                } catch (NumberFormatException e) {
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Ids are compared in separate ifs; each view has a distinct id, so only one branch runs
        // per click.
        if (v.getId() == R.id.radiobutton_sell_point) {
            doVipLogic(SellPointActivity.this);
        }
        if (v.getId() == R.id.clear_sell_point) {
            // The same listener serves both buttons; only BUTTON_POSITIVE clears. Clearing also
            // fires the text watcher, which writes the same "0/1000" for empty text.
            DialogInterface.OnClickListener dialogButtonClickListener = (dialog, which) -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    editText_sell_point.setText("");
                    text_sell_point.setText("0/1000");
                }
            };
            AlertDialog.Builder alertEditDialogBuilder = new AlertDialog.Builder(SellPointActivity.this);
            final String messageEditTips = getString(R.string.dialog_tips_clear);
            alertEditDialogBuilder
                    .setMessage(messageEditTips)
                    .setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(
                            getString(R.string.dialog_tips_ok),
                            dialogButtonClickListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel),
                            dialogButtonClickListener);
            AlertDialog dialog = alertEditDialogBuilder.create();
            dialog.show();
            // Window attributes are adjusted after show(); getWindow can return null, hence the
            // guard.
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialogWindow.getAttributes());
                // Multiplying by 1.0f makes the dialog span the full screen width in pixels.
                lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0f);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
            }
        }
        if (v.getId() == R.id.iv_back_sell_point) {
            finish();
        }
        if (v.getId() == R.id.tv_intro_sell_point) {
            Intent mIntent = new Intent(SellPointActivity.this, ComplaintsFeedbackActivity.class);
            startActivity(mIntent);
        }
    }

    /**
     * Repeats the login check from doVipLogic, so it still sends a user without a token or phone
     * to login if called on its own.
     */
    public void startWrite() {
        String textEditText = editText_sell_point.getText().toString().trim();
        String textLong = editText_sell_point_long.getText().toString().trim();

        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userphone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userphone)) {
            Intent intent = new Intent(SellPointActivity.this, LoginMainActivity.class);
            startActivity(intent);
            return;
        } else {
            // Both inputs are required; if either is empty, a toast is shown and no request is
            // made.
            if (TextUtils.isEmpty(textEditText)) {
                Toast.makeText(SellPointActivity.this, "请输入产品名称", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(textLong)) {
                Toast.makeText(SellPointActivity.this, "请输入字数", Toast.LENGTH_SHORT).show();
                return;
            }
            textedtitext = textEditText;

            texttextLong = textLong;
            // The fields are assigned only after validation, so a rejected attempt leaves the
            // previous values in place.
            setSellPoint();
        }
    }

    /**
     * Decides whether this click may use the AI feature. Without a token or phone it opens login.
     * If ZZApplication.isShowAd is false, or vipState is "1", it goes straight to startWrite;
     * otherwise it consults the DBHelper counter stored under the phone and key "0".
     */
    public void doVipLogic(Context context) {
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userphone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userphone)) {
            Intent intent = new Intent(SellPointActivity.this, LoginMainActivity.class);
            startActivity(intent);
            return;
        } else {
            if (ZZApplication.isShowAd) {
                String vipState = sps.getPreferenceValue("vipState", "");
                // A missing VIP state is treated as "0", so only the exact value "1" bypasses the
                // counter.
                if (TextUtils.isEmpty(vipState)) {
                    vipState = "0";
                }
                if (!"1".equals(vipState)) {
                    DBHelper dbHelper = new DBHelper(context);
                    boolean exists = dbHelper.isExistsUserFreeCount(userphone, "0");
                    if (exists) {
                        String freeCount = dbHelper.getAllFreeCount(userphone, "0");
                        long free = Long.parseLong(freeCount);
                        // The stored count is checked before it is incremented, so a use is
                        // allowed while count <= aiFreeCount. Example with aiFreeCount 3: a stored
                        // 3 passes and is written back as 4; the next click sees 4 > 3 and gets
                        // the upgrade dialog instead of a request.
                        if (free > ZZApplication.aiFreeCount) {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            // Not cancelable, so the dialog closes only through its two buttons;
                            // the negative button does nothing beyond closing it.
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
                            free = free + 1;
                            dbHelper.updateFreeCount(userphone, "0", String.valueOf(free));
                            startWrite();
                        }
                    } else {
                        // First use for this phone: a row is inserted and the request proceeds
                        // without an increment here.
                        dbHelper.insertFreeCount(userphone, "0");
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

    public void setSellPoint() {
        // A new dialog is created per request and replaces the field; the callbacks dismiss
        // whichever dialog the field holds last.
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        // The request code links this call to the matching case in doInBackground and to the tab
        // check in onSuccess.
        request(SealHttpAction.REQUEST_CODE_setSellPoint);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Unknown request codes fall through and return null, which onSuccess treats as an empty
        // reply.
        Object result = null;
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setSellPoint:
                result = action.openaiSellingPoint(textedtitext, texttextLong);
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public void onSuccess(int tab, Object object) {
        DialogMaker.dismissProgressDialog();
        // A null result only closes the progress dialog; nothing is shown to the user.
        if (object == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        JSONObject jsonObject;
        String str;
        if (tab == SealHttpAction.REQUEST_CODE_setSellPoint) {
            try {
                if (showDialog != null) {
                    showDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The reply is expected to be a JSON string with an int "code", plus "data" on
                // success or "message" otherwise; a cast or parse error is caught below and only
                // logged.
                str = (String) object;
                jsonObject = new JSONObject(str);
                int code = jsonObject.getInt("code");
                if (code == 200) {
                    String jsonString = jsonObject.getString("data");
                    Intent mIntent = new Intent(SellPointActivity.this, CreateResultActivity.class);
                    mIntent.putExtra("result", jsonString);
                    startActivity(mIntent);
                } else if (code == 356 || code == 358 || code == 359) {
                    String message = jsonObject.getString("message");
                    CommonUtil.showMessageDialog(message, SellPointActivity.this);
                } else {
                    String errorcode = jsonObject.getString("message");
                    Toast.makeText(SellPointActivity.this, errorcode, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(int id, int content, Object object) {
        try {
            if (showDialog != null) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
