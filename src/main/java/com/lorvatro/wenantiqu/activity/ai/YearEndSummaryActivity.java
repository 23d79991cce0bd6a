/*
 * Takes up to 2500 characters of material for a year-end summary and sends it to a remote summary
 * call. The radio button triggers doVipLogic, which checks login and, for non-VIP users while ads
 * are on, a per-phone free-use count through DBHelper before calling startWrite. startWrite stores
 * the trimmed text in textedtitext. setYearEndSummary then shows a progress dialog and issues
 * REQUEST_CODE_setYearEndSummary, which doInBackground maps to action.openaiYearEndSummary on that
 * field. onSuccess parses the JSON reply into a jump to CreateResultActivity or a message;
 * onFailure only closes the dialog.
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
import android.util.DisplayMetrics;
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
 * Acts as the click listener for its own views and dispatches by view id in onClick.
 */
public class YearEndSummaryActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout iv_back_year_summary;
    private TextView tv_intro_year_summary;
    private EditText editText_year_summary;
    private TextView clear_year_summary;
    private TextView text_year_summary;
    private RadioButton radiobutton_year_summary;
    /**
     * Progress dialog that setYearEndSummary creates anew each time and onSuccess or onFailure
     * closes; it is null before the first request.
     */
    private ShowDialog showDialog;
    private SharedPreferencesSettings sps;
    /**
     * Trimmed input handed from startWrite to doInBackground; it has to be assigned before
     * setYearEndSummary issues the request.
     */
    private String textedtitext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_year_end_summary);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_year_summary = (LinearLayout) findViewById(R.id.iv_back_year_summary);
        tv_intro_year_summary = (TextView) findViewById(R.id.tv_intro_year_summary);
        editText_year_summary = (EditText) findViewById(R.id.editText_year_summary);
        clear_year_summary = (TextView) findViewById(R.id.clear_year_summary);
        text_year_summary = (TextView) findViewById(R.id.text_year_summary);
        radiobutton_year_summary = (RadioButton) findViewById(R.id.radiobutton_year_summary);
        // Listeners go onto the views looked up above, so initData must come after all the
        // findViewById calls.
        initData();
    }

    protected void initData() {
        iv_back_year_summary.setOnClickListener(this);
        clear_year_summary.setOnClickListener(this);
        radiobutton_year_summary.setOnClickListener(this);
        tv_intro_year_summary.setOnClickListener(this);
        // Updates the length label on each edit and trims input back to the 2500-character cap.
        editText_year_summary.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counting is done on the trimmed text, so outer whitespace is not included in the
                // shown length.
                String Linput = s.toString().trim();
                String lastword = "/2500";
                text_year_summary.setText(Linput.length() + lastword);
                // Example: typing the 2501st character shows 2501/2500, then setText cuts the text
                // to 2500. That fires the watcher once more with length 2500, which fails this
                // test, so the recursion ends after one extra pass.
                if (Linput.length() > 2500) {
                    Toast.makeText(YearEndSummaryActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    // The substring is taken from the trimmed input, so leading and trailing
                    // whitespace also disappears when the cap applies.
                    editText_year_summary.setText(Linput.substring(0, 2500));
                    Editable ends = editText_year_summary.getText();
                    // setText leaves the cursor away from the end; this places it at index 2500,
                    // the last position.
                    Selection.setSelection(ends, 2500);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The ifs are independent, but the ids are distinct, so a tap matches no more than one of
        // them.
        if (v.getId() == R.id.radiobutton_year_summary) {
            doVipLogic(this);
        }
        if (v.getId() == R.id.clear_year_summary) {
            // One listener handles both buttons. The negative choice hits no case in the switch
            // and the dialog just dismisses; only the positive choice clears.
            DialogInterface.OnClickListener mOnClickListener2 = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            editText_year_summary.setText("");
                            // Clearing already makes the watcher set 0/2500; this writes the same
                            // label once more.
                            text_year_summary.setText("0/2500");
                            break;
                    }
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(YearEndSummaryActivity.this);
            builder.setMessage(this.getString(R.string.dialog_tips_clear))
                    .setTitle(this.getString(R.string.dialog_tips))
                    .setPositiveButton(this.getString(R.string.dialog_tips_ok), mOnClickListener2)
                    .setNegativeButton(this.getString(R.string.dialog_tips_cancel), mOnClickListener2);
            AlertDialog dialog = builder.create();
            dialog.show();
            // Attributes are adjusted only once the dialog is shown, starting from a copy of the
            // current ones so other window settings stay unchanged.
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialogWindow.getAttributes());
                DisplayMetrics d = getResources().getDisplayMetrics();
                // widthPixels times 1.0 makes the dialog span the whole screen width, for example
                // 720 on a 720-pixel-wide screen.
                lp.width = (int) (d.widthPixels * 1.0f);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
            }
        }
        if (v.getId() == R.id.iv_back_year_summary)
            finish();
        if (v.getId() == R.id.tv_intro_year_summary) {
            startActivity(new Intent(this, ComplaintsFeedbackActivity.class));
        }
    }

    /**
     * Last checks before sending: login again, then non-blank text with a toast otherwise, then
     * the text is saved and the request started.
     */
    public void startWrite() {
        String textedit = editText_year_summary.getText().toString().trim();
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
            Intent intent = new Intent(this, LoginMainActivity.class);
            startActivity(intent);
            return;
        }
        if (TextUtils.isEmpty(textedit)) {
            Toast.makeText(this, "请输入需要总结的内容", Toast.LENGTH_SHORT).show();
            return;
        }

        textedtitext = textedit;
        setYearEndSummary();
    }


    /**
     * Gatekeeper for a summary request. Missing login data opens the login screen. When
     * ZZApplication.isShowAd is off or vipState equals "1", startWrite runs without counting.
     * Otherwise the per-phone count is read, compared to ZZApplication.aiFreeCount and bumped. The
     * DBHelper calls use the same phone and "0" arguments as in WriteStoryActivity.
     */
    public void doVipLogic(Context context) {
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
            Intent intent = new Intent(this, LoginMainActivity.class);
            startActivity(intent);
            return;
        }
        if (ZZApplication.isShowAd) {
            String vipState = sps.getPreferenceValue("vipState", "");
            // An empty stored VIP state defaults to "0", so only an explicit "1" skips the
            // free-use check.
            if (TextUtils.isEmpty(vipState)) vipState = "0";
            if (!"1".equals(vipState)) {
                //非VIP创建免费次数
                //查询该用户创建消费的免费次数
                DBHelper dbHelper = new DBHelper(context);
                boolean isExist = dbHelper.isExistsUserFreeCount(userPhone, "0");
                if (isExist) {
                    String result = dbHelper.getAllFreeCount(userPhone, "0");
                    long count = Long.parseLong(result);
                    // Strict greater-than: with aiFreeCount 5, a stored 5 is allowed and saved as
                    // 6; a stored 6 brings up the upgrade prompt.
                    if (count > ZZApplication.aiFreeCount) {
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        builder.setTitle("提示");
                        builder.setMessage("免费次数已用完，开通会员解锁功能");
                        // Back and outside taps do not close this prompt; one of its buttons must
                        // be chosen.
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
                        count = count + 1;
                        String newCount = String.valueOf(count);
                        // The increment is stored before startWrite validates the text, so a blank
                        // submission at this point still raises the count.
                        dbHelper.updateFreeCount(userPhone, "0", newCount);
                        startWrite();
                    }
                } else {
                    // No row yet for this phone: one is inserted and the request proceeds with no
                    // limit comparison.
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

    /**
     * Opens the progress dialog first, then requests the code matched in doInBackground and
     * onSuccess.
     */
    public void setYearEndSummary() {
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setYearEndSummary);// 386:AI年终总结
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        Object ob = null;
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setYearEndSummary:
                ob = action.openaiYearEndSummary(textedtitext);
                break;
            default:
                break;
        }
        return ob;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        DialogMaker.dismissProgressDialog();
        // A null result means nothing to parse, so the branch below only dismisses the progress
        // dialog.
        if (result != null) {
            switch (requestCode) {
                case SealHttpAction.REQUEST_CODE_setYearEndSummary:
                    try {
                        if (showDialog != null)
                            showDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The result is cast to String and parsed as JSON with code, data and
                        // message fields. A ClassCastException or JSONException is caught below
                        // and only printed.
                        String temp = ((String) result);
                        JSONObject json = new JSONObject(temp);
                        int code = json.getInt("code");
                        // 200 passes the data field to CreateResultActivity as the "result" extra;
                        // 356, 358 or 359 show the message through CommonUtil's dialog; anything
                        // else gets a short toast.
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
                    break;
            }
        } else if (showDialog != null) {
            showDialog.dismiss();
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        try {
            if (showDialog != null)
                showDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
