/*
 * A screen where a signed-in user types a marketing title of up to 2500 characters and asks the
 * server to write from it. Tapping the radio button runs doVipLogic, which checks login, VIP state
 * and the per-phone free-use count, then calls startWrite. startWrite checks login and input
 * again, stores the trimmed text in textedtitext and calls setmarketing, which shows a progress
 * dialog and issues the request. doInBackground sends textedtitext for that request code.
 * onSuccess and onFailure close the dialog, and on a 200 reply onSuccess opens
 * CreateResultActivity with the returned data.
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

public class MarketingActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout iv_back_marketing;

    /**
     * Input box for the title; its watcher keeps the counter label in text_universal_marketing in
     * step with the trimmed length.
     */
    private EditText editText_universal_marketing;
    private TextView clear_universal_marketing,text_universal_marketing;
    private RadioButton radiobutton_universal_marketing;
    private TextView tv_intro_marketing;


    /**
     * Progress dialog created in setmarketing and closed by onSuccess or onFailure; it is null
     * until the first request is made.
     */
    private ShowDialog showDialog;
    /**
     * Preference store read for "tokenid", "userPhone" and "vipState"; the first two must both be
     * non-empty to count as logged in.
     */
    private SharedPreferencesSettings sps;

    /**
     * Trimmed title copied in startWrite just before setmarketing, so the background request sends
     * the text as it was when the user confirmed.
     */
    private String textedtitext;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ai_marketing);
        ZZApplication.getInstance().addActivity(MarketingActivity.this);
        StatusBarCompat.setStatusBarColor(MarketingActivity.this, getResources().getColor(R.color.de_title_bg));

        sps=new SharedPreferencesSettings(MarketingActivity.this);
        iv_back_marketing = (LinearLayout) findViewById(R.id.iv_back_marketing);
        tv_intro_marketing = (TextView) findViewById(R.id.tv_intro_marketing);

        editText_universal_marketing =(EditText) findViewById(R.id.editText_universal_marketing);
        clear_universal_marketing = (TextView) findViewById(R.id.clear_universal_marketing);

        text_universal_marketing =(TextView) findViewById(R.id.text_universal_marketing);
        radiobutton_universal_marketing= (RadioButton) findViewById(R.id.radiobutton_universal_marketing);


        initData();
    }



    /**
     * Only wires listeners; the views must already be found in onCreate, or these calls would hit
     * null fields.
     */
    protected void initData() {
        iv_back_marketing.setOnClickListener(this);

        clear_universal_marketing.setOnClickListener(this);
        radiobutton_universal_marketing.setOnClickListener(this);

        tv_intro_marketing.setOnClickListener(this);


        editText_universal_marketing.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count uses the trimmed text, so leading and trailing spaces are neither
                // counted nor kept when the text is cut.
                String editContent = s.toString().trim();

                text_universal_marketing.setText(editContent.length()+"/2500");

                // Example: a trimmed length of 2503 shows "2503/2500" and a toast, and the box is
                // reset to the first 2500 characters. That setText fires this watcher again, which
                // then shows "2500/2500" and stops because the limit is no longer exceeded.
                if (editContent.length() > 2500) {
                    Toast.makeText(MarketingActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    editText_universal_marketing.setText(editContent.substring(0, 2500));
                    Editable editable = editText_universal_marketing.getText();
                    int newLen = editable.length();
                    // Moves the cursor to the end, since replacing the text would otherwise leave
                    // the caret at its old spot.
                    Selection.setSelection(editable, newLen);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The branches below check the id one by one, and each view id matches at most one of
        // them.
        if (v.getId() == R.id.radiobutton_universal_marketing) {
            doVipLogic(MarketingActivity.this);
        }

        if (v.getId() == R.id.clear_universal_marketing) {

            // One listener serves both buttons; only the positive button clears the text and
            // resets the counter.
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {

                        editText_universal_marketing.setText("");
                        text_universal_marketing.setText("0/2500");

                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(MarketingActivity.this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), listener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), listener);
            AlertDialog dialog = builder.create();
            dialog.show();
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.CENTER); //此处可以设置dialog显示的位置
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                // Copying the current attributes first keeps every window setting except the
                // gravity, width and height changed here.
                lp.copyFrom(dialogWindow.getAttributes());
                // The factor of 1.0 makes the dialog as wide as the screen, for example 1080 px on
                // a 1080 px wide display.
                lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0);    //设置宽度
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
            }
        }
        if (v.getId()==R.id.iv_back_marketing){
            finish();
        }

        if (v.getId()==R.id.tv_intro_marketing){
            Intent intent_watch=new Intent(this, ComplaintsFeedbackActivity.class);
            startActivity(intent_watch);
        }

    }


    /**
     * Shared end point of every allowed path in doVipLogic. It checks login again, so it also
     * works when called directly.
     */
    public void startWrite() {

        String editText_universal_marketing1 = editText_universal_marketing.getText().toString().trim();

        String tokenid = sps.getPreferenceValue("tokenid", "");
        String phone = sps.getPreferenceValue("userPhone","");
        if (!TextUtils.isEmpty(tokenid) && !TextUtils.isEmpty(phone)) {

            // An empty or whitespace-only title stops here with a toast, before any request or
            // progress dialog.
            if (TextUtils.isEmpty(editText_universal_marketing1)) {
                Toast.makeText(MarketingActivity.this, "请输入营销标题", Toast.LENGTH_SHORT).show();
                return;
            }

            textedtitext = editText_universal_marketing1;

            setmarketing();

        } else {

            Intent intent=new Intent(MarketingActivity.this, LoginMainActivity.class);
            startActivity(intent);

        }
    }


    /**
     * The free-use gate applies only when the user is logged in, ZZApplication.isShowAd is true
     * and the user is not a VIP. In every other logged-in case it goes straight to startWrite.
     */
    public void doVipLogic(final Context context) {
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String phone = sps.getPreferenceValue("userPhone","");

        if (!TextUtils.isEmpty(tokenid) && !TextUtils.isEmpty(phone)) {

            if (ZZApplication.isShowAd) {
                String vipState = sps.getPreferenceValue("vipState", "");
                // A missing VIP state counts as "0", so only a stored "1" skips the free-use
                // count.
                vipState = TextUtils.isEmpty(vipState) ? "0" : vipState;

                if (!"1".equals(vipState)) {

//非vip用户才处理次数
                    DBHelper dbHelper = new DBHelper(context);
                    // Counts are kept per phone number under the key "0" in DBHelper.
                    if (dbHelper.isExistsUserFreeCount(phone, "0")) {
                        String freeCount = dbHelper.getAllFreeCount(phone, "0");

                        // The count is compared before it is raised. Example: with aiFreeCount 3,
                        // a stored "3" is not greater than 3, so it becomes "4" and writing goes
                        // ahead. On the next tap "4" is greater than 3, and the upgrade dialog
                        // appears.
                        if (Long.parseLong(freeCount) > ZZApplication.aiFreeCount) {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            // Not cancelable, so the user must pick one of the two buttons to
                            // close it.
                            builder.setCancelable(false);

                            builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent=new Intent(context, VipPayActivity.class);
                                    startActivity(intent);

                                    dialog.dismiss();
                                }
                            });

                            // An empty handler still adds the cancel button, and the dialog closes
                            // when it is pressed.
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });

                            builder.show();


                        } else {
//已用次数加一
                            long newfreeCount = Long.parseLong(freeCount) + 1;
                            // The count is raised before the request is sent, so a use is counted
                            // even if the later request or input check fails.
                            dbHelper.updateFreeCount(phone, "0", String.valueOf(newfreeCount));

                            startWrite();


                        }
                    } else {
//插入这条数据，免费次数
                        dbHelper.insertFreeCount(phone, "0");

                        startWrite();

                    }
                } else {
//vip用户
                    startWrite();
                }
            } else {
                startWrite();
            }
        } else {

            Intent intent=new Intent(MarketingActivity.this, LoginMainActivity.class);
            startActivity(intent);

        }
    }
    /**
     * Opens the progress dialog before the request so the user sees work in progress. The request
     * code passed here is the one doInBackground handles.
     */
    public void setmarketing() {

        showDialog = new ShowDialog(MarketingActivity.this, getString(R.string.ai_writeing));
        showDialog.show();

        request(SealHttpAction.REQUEST_CODE_setmarketing);
    }


    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        Object obj = null;


        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setmarketing:

                // Sends the saved title. Any other request code leaves obj as null.
                obj = action.openaiMarketingArticle(textedtitext);

                break;


            default:
                break;
        }
        return obj;
    }



    @Override
    public void onSuccess(int requestCode, Object result) {
        // Both the DialogMaker progress dialog and this screen's own showDialog are closed on
        // success.
        DialogMaker.dismissProgressDialog();
        if (result != null) {
            switch (requestCode) {
                case SealHttpAction.REQUEST_CODE_setmarketing:

                    try {
                        try {
                            if (showDialog != null) {
                                showDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The result must be a JSON string with an int "code". A failed cast, bad
                        // JSON or missing key is caught below and only printed, so nothing is
                        // shown to the user.
                        String obj = (String) result;
                        JSONObject json = new JSONObject(obj);
                        int code = json.getInt("code");
                        if (code == 200) {
                            Intent i_create_result = new Intent(MarketingActivity.this, CreateResultActivity.class);
                            // The "data" string is passed on under the key "result" for the result
                            // screen.
                            i_create_result.putExtra("result", json.getString("data"));
                            startActivity(i_create_result);


                        } else if (code == 356|| code == 358 || code == 359) {
                            CommonUtil.showMessageDialog(json.getString("message"), MarketingActivity.this);
                        } else {
                            Toast.makeText(MarketingActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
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
