/*
 * Collects a description and a requested length, checks login and a per-user free-use quota, then
 * sends both to the server through the base activity's request mechanism. Tapping the radio button
 * runs doVipLogic, which either shows a purchase prompt or calls startWrite. startWrite validates
 * the inputs, copies them into fields and calls setDatingGuidance, which shows a progress dialog
 * and issues the request. doInBackground reads those copied fields, and onSuccess or onFailure
 * closes the dialog; a code 200 reply opens CreateResultActivity with the returned text.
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
import android.view.ViewGroup;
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
 * 约会指导
 */
public class DatingGuidanceActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout iv_back_dating_guidance;
    private TextView text_dating_guidance, tv_intro_dating_guidance, clear_dating_guidance;
    private EditText editText_dating_guidance,editText_dating_guidance_long;
    private RadioButton radiobutton_dating_guidance;
    /**
     * Preference store read for "tokenid", "userPhone" and "vipState"; the first two must both be
     * non-empty or the user is sent to LoginMainActivity.
     */
    private SharedPreferencesSettings sps;
    /**
     * Progress dialog created anew for each request by setDatingGuidance and dismissed by
     * onSuccess or onFailure; null until the first request.
     */
    private ShowDialog showDialog;
    /**
     * Trimmed snapshot of both inputs taken by startWrite just before the request, so
     * doInBackground sends exactly what was validated even if the user edits the fields
     * afterwards.
     */
    private String textedtitext,textlong;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_dating_guidance);
        // Registers this screen with the application-wide instance before any view setup.
        ZZApplication.getInstance().addActivity(DatingGuidanceActivity.this);
        StatusBarCompat.setStatusBarColor(DatingGuidanceActivity.this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(DatingGuidanceActivity.this);

        iv_back_dating_guidance = (LinearLayout) findViewById(R.id.iv_back_dating_guidance);
        tv_intro_dating_guidance = (TextView) findViewById(R.id.tv_intro_dating_guidance);
        editText_dating_guidance = (EditText) findViewById(R.id.editText_dating_guidance);
        clear_dating_guidance = (TextView) findViewById(R.id.clear_dating_guidance);
        text_dating_guidance = (TextView) findViewById(R.id.text_dating_guidance);
        radiobutton_dating_guidance = (RadioButton) findViewById(R.id.radiobutton_dating_guidance);
        editText_dating_guidance_long = (EditText) findViewById(R.id.editText_dating_guidance_long);

        // Listeners are attached only after every findViewById above has run, since initData
        // dereferences all of these fields.
        initData();
    }

    /**
     * Wires all four clickable views to onClick and installs two watchers: one keeps the character
     * counter and a 1000-character cap on the description, the other caps the numeric length
     * field.
     */
    protected void initData() {
        iv_back_dating_guidance.setOnClickListener(this);
        clear_dating_guidance.setOnClickListener(this);
        radiobutton_dating_guidance.setOnClickListener(this);
        tv_intro_dating_guidance.setOnClickListener(this);

        editText_dating_guidance.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Calling setText here fires this watcher again; on that second pass the text is
            // exactly 1000 characters, so the branch is skipped and the recursion stops. Example:
            // pasting 1005 characters first shows "1005/1000", then truncates and shows
            // "1000/1000".
            public void afterTextChanged(Editable s) {
                // The counter and the cap use the trimmed text, so leading and trailing whitespace
                // is neither counted nor kept after truncation.
                String editable = s.toString().trim();
                text_dating_guidance.setText(editable.length() + "/1000");
                if (editable.length() > 1000) {
                    Toast.makeText(DatingGuidanceActivity.this, getString(R.string.font_counts_over_composition), Toast.LENGTH_SHORT).show();
                    editText_dating_guidance.setText(editable.substring(0,1000));
                    // Puts the cursor at the end of the truncated text; 1000 is always a valid
                    // index here because the text was just cut to that length.
                    Selection.setSelection(editText_dating_guidance.getText(), 1000);
                }
            }
        });
        editText_dating_guidance_long.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Cap the requested word count at 2000; non-numeric input is ignored
                try {

                    int number = Integer.parseInt(arg0.toString().trim());
                    // Example: typing "2500" replaces the text with "2000", which re-fires this
                    // watcher, parses 2000, fails the test and stops.
                    if (number > 2000) {
                        editText_dating_guidance_long.setText(String.valueOf(2000));
                        editText_dating_guidance_long.setSelection(editText_dating_guidance_long.getText().length());
                    }
                } catch (NumberFormatException e) {
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Each id is tested in its own if rather than in an else-if chain; a view's single id
        // matches at most one branch.
        if(v.getId()==R.id.radiobutton_dating_guidance){
            doVipLogic(DatingGuidanceActivity.this);
        }
        // Asks for confirmation before clearing; the same listener serves both buttons and acts
        // only on BUTTON_POSITIVE, so cancel just closes the dialog.
        if (v.getId() == R.id.clear_dating_guidance) {
            DialogInterface.OnClickListener dialogOnclicListener = (dialog, which) -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    editText_dating_guidance.setText("");
                    // Resetting the counter explicitly keeps it at zero even though setText("")
                    // also fires the watcher.
                    text_dating_guidance.setText("0" + "/1000");
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(DatingGuidanceActivity.this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips))
                    // 按钮
                    .setPositiveButton(getString(R.string.dialog_tips_ok), dialogOnclicListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), dialogOnclicListener);
            AlertDialog dialog = builder.create();
            dialog.show();
            // Starts from the shown window's current attributes so only gravity, width and height
            // change; the width is the full display width in pixels.
            Window dialogWindow = dialog.getWindow();
            if(dialogWindow!=null){
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialogWindow.getAttributes());
                lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 1);
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
            }
        }

        if (v.getId() == R.id.iv_back_dating_guidance) {
            finish();
        }
        if (v.getId() == R.id.tv_intro_dating_guidance) {
            Intent intent = new Intent(DatingGuidanceActivity.this, ComplaintsFeedbackActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Re-checks login, since it is also reached directly from doVipLogic's branches, and shows a
     * toast instead of sending when either field is empty after trimming.
     */
    public void startWrite() {
        String textedit = editText_dating_guidance.getText().toString().trim();
        String textedlong = editText_dating_guidance_long.getText().toString().trim();
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String mobile = sps.getPreferenceValue("userPhone", "");

        if(TextUtils.isEmpty(tokenid)||TextUtils.isEmpty(mobile)){
            Intent intent = new Intent(DatingGuidanceActivity.this, LoginMainActivity.class);
            startActivity(intent);

        }else {

            if(TextUtils.isEmpty(textedit)){
                Toast.makeText(DatingGuidanceActivity.this, "请输入女神的性格偏好", Toast.LENGTH_SHORT).show();
            }else if(TextUtils.isEmpty(textedlong)){
                Toast.makeText(DatingGuidanceActivity.this, "请输入字数", Toast.LENGTH_SHORT).show();
            }else{
                // These fields must be set before setDatingGuidance, because the request reads
                // them rather than the EditTexts.
                textedtitext = textedit;
                textlong = textedlong;

                setDatingGuidance();
            }

        }
    }

    /**
     * Chooses between sending and blocking. A missing login goes to LoginMainActivity; with
     * ZZApplication.isShowAd false, or with vipState "1", it calls startWrite directly. Otherwise
     * it consults a stored counter keyed by phone number and type "0".
     */
    public void doVipLogic(Context mContext){

        String tokenid = sps.getPreferenceValue("tokenid", "");
        String mobile = sps.getPreferenceValue("userPhone", "");

        if(TextUtils.isEmpty(tokenid)||TextUtils.isEmpty(mobile)){
            Intent intent = new Intent(DatingGuidanceActivity.this, LoginMainActivity.class);
            startActivity(intent);
        }else{

            if(ZZApplication.isShowAd){

                String Valiue = sps.getPreferenceValue("vipState", "");

                // An absent or empty vipState is treated as "0", meaning no VIP access.
                if(TextUtils.isEmpty(Valiue)){
                    Valiue = "0";
                }

                if("1".equals(Valiue)){
                    startWrite();
                }else{

                    DBHelper dbHelper = new DBHelper(mContext);
                    String type = "0";
                    // On first use the counter row is created by insertFreeCount and the request
                    // proceeds; later uses read, compare and increment it.
                    if(dbHelper.isExistsUserFreeCount(mobile,type)){

                        String FreeCount = dbHelper.getAllFreeCount(mobile,type);
                        // Blocks only when the stored count is strictly greater than the limit.
                        // Example: with aiFreeCount 3, a stored 3 passes and becomes 4; the next
                        // tap sees 4 > 3 and shows the prompt.
                        if(Long.parseLong(FreeCount)>ZZApplication.aiFreeCount){

                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            // Not cancelable, so the user must pick a button; the negative button
                            // does nothing beyond closing.
                            builder.setCancelable(false);
                            builder.setPositiveButton("去开通",new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(mContext, VipPayActivity.class);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                            builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {}
                            });
                            builder.show();

                        }else{
                            // The incremented count is saved before startWrite runs, as a decimal
                            // string like the value read.
                            dbHelper.updateFreeCount(mobile,type,String.valueOf(Long.parseLong(FreeCount)+1));
                            startWrite();
                        }

                    }else{
                        dbHelper.insertFreeCount(mobile,type);
                        startWrite();
                    }

                }

            }else{
                startWrite();
            }

        }

    }

    /**
     * Shows the progress dialog before the request so the response callbacks always have a dialog
     * to dismiss.
     */
    public void setDatingGuidance() {
        showDialog = new ShowDialog(DatingGuidanceActivity.this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_openaiDatingGuidance);
    }

    @Override
    public Object doInBackground(int what, String id) throws HttpException {
        // Only this screen's request code is handled; any other code returns null, which onSuccess
        // treats as an empty reply.
        switch (what) {
            case SealHttpAction.REQUEST_CODE_openaiDatingGuidance:
                return action.openaiDatingGuidance(textedtitext,textlong);
        }
        return null;
    }

    @Override
    public void onSuccess(int what, Object obj) {
        DialogMaker.dismissProgressDialog();
        // A null result only closes the progress dialog; no message is shown.
        if (obj == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        switch (what) {
            case SealHttpAction.REQUEST_CODE_openaiDatingGuidance:
                try{
                    if(showDialog!=null){
                        showDialog.dismiss();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    // Expects a JSON string with an int "code". Any cast, parse or missing-key
                    // error is caught below and only logged, so the user sees nothing beyond the
                    // closed dialog.
                    String result = (String) obj;
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // On code 200 the "data" string is handed to CreateResultActivity under the
                    // extra key "result"; codes 356, 358 and 359 show "message" in a dialog, and
                    // any other code shows it as a toast.
                    if (code == 200) {
                        Intent intent = new Intent(DatingGuidanceActivity.this, CreateResultActivity.class);
                        intent.putExtra("result", jsonObject.getString("data"));
                        startActivity(intent);
                    }else if(code == 356||code == 358||code == 359){
                        String message = jsonObject.getString("message");
                        CommonUtil.showMessageDialog(message, DatingGuidanceActivity.this);
                    } else {
                        Toast.makeText(DatingGuidanceActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        try{
            if(showDialog!=null){
                showDialog.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
