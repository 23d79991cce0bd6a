/*
 * Screen where the user enters text and asks a remote AI service to write a teacher's remark from
 * it. A tap on the radio button runs doVipLogic, which checks the stored login, the membership
 * flag and a local free-use counter before calling startWrite. startWrite copies the trimmed input
 * into textedtitext, and setteacherremark starts the request that doInBackground serves. onSuccess
 * and onFailure close the progress dialog, and a response with code 200 opens CreateResultActivity
 * with the generated text. textedtitext is the only path from the UI thread to the background
 * call, so it must be set before request runs.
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

public class TeacherActivity extends BaseActivity implements View.OnClickListener {
    private SharedPreferencesSettings sps;
    private LinearLayout iv_back_teacherremark;
    private TextView tv_intro_teacherremark;
    private EditText editText_teacherremark;
    private TextView clear_teacherremark;
    private TextView text_teacherremark;
    private RadioButton radiobutton_teacherremark;
    /**
     * Trimmed input captured by startWrite and read by doInBackground; it holds the text of the
     * last submitted request and does not follow later typing.
     */
    private String textedtitext;
    /**
     * A new progress dialog is created for each request; the callbacks dismiss only the most
     * recently created one.
     */
    private ShowDialog showDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_teacher);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));

        sps = new SharedPreferencesSettings(this);

        iv_back_teacherremark = (LinearLayout) findViewById(R.id.iv_back_teacherremark);
        tv_intro_teacherremark = (TextView) findViewById(R.id.tv_intro_teacherremark);
        editText_teacherremark = (EditText) findViewById(R.id.editText_teacherremark);
        clear_teacherremark = (TextView) findViewById(R.id.clear_teacherremark);
        text_teacherremark = (TextView) findViewById(R.id.text_teacherremark);
        radiobutton_teacherremark = (RadioButton) findViewById(R.id.radiobutton_teacherremark);
        // Must run after every view lookup above, because initData attaches listeners to these
        // fields.
        initData();
    }

    protected void initData() {
        iv_back_teacherremark.setOnClickListener(this);
        clear_teacherremark.setOnClickListener(this);
        radiobutton_teacherremark.setOnClickListener(this);
        tv_intro_teacherremark.setOnClickListener(this);
        editText_teacherremark.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count uses trimmed text, so leading and trailing spaces and line breaks are
                // not counted.
                String sy = s.toString().trim();
                text_teacherremark.setText(sy.length() + "/2500");
                // Over the limit, the field is replaced with the first 2500 trimmed characters.
                // That setText fires this watcher again, but the new length is exactly 2500, so
                // this branch is not taken a second time. Example: pasting 2600 characters shows
                // 2600/2500 briefly, then 2500/2500.
                if (sy.length() > 2500) {
                    Toast.makeText(TeacherActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    String cutSy = sy.substring(0, 2500);
                    editText_teacherremark.setText(cutSy);
                    Editable etext = editText_teacherremark.getText();
                    // Moves the cursor to the end; 2500 equals the length of the replaced text, so
                    // the index is in range.
                    Selection.setSelection(etext, 2500);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // These are separate checks rather than else-if, but a view has one id, so only one branch
        // runs per tap.
        if (view.getId() == R.id.radiobutton_teacherremark) {
            doVipLogic(this);
        }
        if (view.getId() == R.id.clear_teacherremark) {
            // Both buttons share this listener; only the positive button clears the text and
            // resets the counter, while cancel just lets the dialog close.
            DialogInterface.OnClickListener dialogOnclicListener = (dialog, which) -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    editText_teacherremark.setText("");
                    text_teacherremark.setText("0/2500");
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(TeacherActivity.this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips)).setPositiveButton(getString(R.string.dialog_tips_ok), dialogOnclicListener).setNegativeButton(getString(R.string.dialog_tips_cancel), dialogOnclicListener);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

            // The window is only adjusted after show(); it is centred and given the full screen
            // width (factor 1.0), with height wrapping the content.
            Window dialogWindow = alertDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialogWindow.getAttributes());
                lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0F);
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
            }
        }
        if (view.getId() == R.id.iv_back_teacherremark) {
            finish();
        }
        if (view.getId() == R.id.tv_intro_teacherremark) {
            Intent intent = new Intent(this, ComplaintsFeedbackActivity.class);
            startActivity(intent);
        }
    }

    public void startWrite() {
        // Login is checked again here because startWrite is public and can be reached without
        // going through doVipLogic.
        String textedit = editText_teacherremark.getText().toString().trim();
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (!TextUtils.isEmpty(tokenid) && !TextUtils.isEmpty(userPhone)) {
            // Empty or whitespace-only input stops here with a toast and sends no request.
            if (TextUtils.isEmpty(textedit)) {
                Toast.makeText(this, "请提供全面的学生评价信息", Toast.LENGTH_SHORT).show();
                return;
            } else {
                textedtitext = textedit;
            }
            setteacherremark();
        } else {
            Intent intent = new Intent(this, LoginMainActivity.class);
            startActivity(intent);
        }
    }

    //会员功能逻辑
    public void doVipLogic(Context context) {
        // Gate run before each generation. Without a token and phone it opens LoginMainActivity
        // instead. When ZZApplication.isShowAd is false, or the stored vipState is "1", it goes
        // straight to startWrite. A missing vipState counts as "0".
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (!TextUtils.isEmpty(tokenid) && !TextUtils.isEmpty(userPhone)) {
            if (ZZApplication.isShowAd) {
                String vipState = sps.getPreferenceValue("vipState", "");
                if (TextUtils.isEmpty(vipState)) {
                    vipState = "0";
                }
                if (!"1".equals(vipState)) {
                    // Non-members are limited by a per-phone counter in the local DB, stored under
                    // the key "0". The stored count must be a decimal string for Long.parseLong.
                    // The dialog appears only when the count is strictly greater than
                    // ZZApplication.aiFreeCount. For example, with a limit of 3, a stored 3 passes
                    // and becomes 4, and the next tap shows the dialog.
                    DBHelper dbHelper = new DBHelper(context);
                    if (dbHelper.isExistsUserFreeCount(userPhone, "0")) {
                        String freeCount = dbHelper.getAllFreeCount(userPhone, "0");
                        if (Long.parseLong(freeCount) > ZZApplication.aiFreeCount) {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            // The dialog cannot be cancelled, so the user must pick a button; the
                            // empty negative listener just lets the dialog close.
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
                            // The raised count is written before startWrite checks the text, so a
                            // tap with an empty field still increases it.
                            long number = Long.parseLong(freeCount) + 1;
                            dbHelper.updateFreeCount(userPhone, "0", String.valueOf(number));
                            startWrite();
                        }
                    } else {
                        // On first use for this phone, this creates the counter row; startWrite
                        // then runs without reading any count.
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
            Intent intent = new Intent(this, LoginMainActivity.class);
            startActivity(intent);
        }
    }

    public void setteacherremark() {
        // The dialog is shown before the request so that the success and failure callbacks have a
        // dialog to dismiss.
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        // This request code is the same one that doInBackground and onSuccess switch on.
        request(SealHttpAction.REQUEST_CODE_setteacherremark);
    }

    @Override
    public Object doInBackground(int requestCode, String id)
            throws HttpException {
        // Any other request code returns null.
        Object obj = null;
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setteacherremark:
                obj = action.openaiTeacherRemark(textedtitext);
                break;
        }
        return obj;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Runs for every request code, before the code-specific handling below.
        DialogMaker.dismissProgressDialog();
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setteacherremark: {
                // A null result only closes the dialog; no message is shown.
                if (null == result) {
                    if (showDialog != null) {
                        showDialog.dismiss();
                    }
                    return;
                }
                try {
                    if (null != showDialog) {
                        showDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The result is expected to be a JSON string with an int "code". A non-string
                    // result or a missing key falls into the catch and is only logged.
                    JSONObject jo = new JSONObject((String) result);
                    int code = jo.getInt("code");
                    // 200 opens CreateResultActivity with the "data" string as the "result" extra.
                    // Codes 356, 358 and 359 show the server message in a dialog, and any other
                    // code shows it as a toast.
                    if (code == 200) {
                        Intent intent = new Intent(this, CreateResultActivity.class);
                        intent.putExtra("result", jo.getString("data"));
                        startActivity(intent);
                    } else if (code == 356 || code == 358 || code == 359) {
                        CommonUtil.showMessageDialog(jo.getString("message"), this);
                    } else {
                        Toast.makeText(this, jo.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Failure only closes the progress dialog. The user sees no message, and any free-use
        // count already raised in doVipLogic stays raised.
        try {
            if (null != showDialog) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
