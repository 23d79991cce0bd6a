/*
 * Takes a free-text request of up to 2500 characters, sends the trimmed text through
 * action.openaiExcelFormula, and opens CreateResultActivity with the returned data. The radio
 * button runs doVipLogic, which requires a stored login. When ZZApplication.isShowAd is set and
 * vipState is not "1", it also counts free uses in DBHelper before calling startWrite. startWrite
 * saves the text into textedtitext, and setexcel shows a ShowDialog and issues request with
 * REQUEST_CODE_setexcel. doInBackground reads textedtitext for that code, and onSuccess or
 * onFailure closes the same showDialog, so the text has to be saved before the request goes out.
 */
package com.lorvatro.wenantiqu.activity.ai;

import android.annotation.SuppressLint;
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

public class ExcelActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout iv_back_excel;
    private TextView tv_intro_excel;
    /**
     * Holds tokenid, userPhone and vipState lookups; it is assigned in onCreate, which must run
     * before any click handler uses it.
     */
    private SharedPreferencesSettings sps;
    private EditText editText_universal_excel;
    private TextView clear_universal_excel;
    private TextView text_universal_excel;
    private RadioButton radiobutton_universal_excel;
    /**
     * Request text shared between startWrite and doInBackground; it is written right before
     * setexcel issues the request and is null until then.
     */
    private String textedtitext;
    /**
     * Replaced by every setexcel call and dismissed in onSuccess or onFailure; an earlier instance
     * is no longer referenced once a new one is made.
     */
    private ShowDialog showDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_excel);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_excel = findViewById(R.id.iv_back_excel);
        tv_intro_excel = findViewById(R.id.tv_intro_excel);
        editText_universal_excel = findViewById(R.id.editText_universal_excel);
        clear_universal_excel = findViewById(R.id.clear_universal_excel);
        text_universal_excel = findViewById(R.id.text_universal_excel);
        radiobutton_universal_excel = findViewById(R.id.radiobutton_universal_excel);
        // initData uses every view looked up above, so it has to come after the findViewById
        // calls.
        initData();
    }

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    protected void initData() {
        iv_back_excel.setOnClickListener(this);
        clear_universal_excel.setOnClickListener(this);
        radiobutton_universal_excel.setOnClickListener(this);
        tv_intro_excel.setOnClickListener(this);
        editText_universal_excel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Length is measured after trim(), so surrounding whitespace neither shows in the
                // counter nor counts toward the 2500 limit.
                String string = editable.toString().trim();
                text_universal_excel.setText(string.length() + "/" + 2500);
                // Replacing the text re-enters this watcher with exactly 2500 characters, which
                // skips this branch and leaves the counter at 2500/2500. A 2700-character paste
                // shows 2700/2500 for the first pass, then 2500/2500.
                if (string.length() > 2500) {
                    Toast.makeText(ExcelActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    editText_universal_excel.setText(string.substring(0, 2500));
                    // Places the cursor after the last kept character; the kept substring has
                    // length 2500, so the offset is valid.
                    Editable etext = editText_universal_excel.getText();
                    Selection.setSelection(etext, 2500);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs rather than else-if, but a clicked view matches at most one
        // id.
        if (v.getId() == R.id.radiobutton_universal_excel) {
            doVipLogic(ExcelActivity.this);
        }
        if (v.getId() == R.id.clear_universal_excel) {
            // Shared by both dialog buttons; only BUTTON_POSITIVE empties the field and sets the
            // counter back to 0/2500.
            DialogInterface.OnClickListener dialo = (dialog, which) -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    editText_universal_excel.setText("");
                    text_universal_excel.setText("0/" + 2500);
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(ExcelActivity.this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips)).setPositiveButton(getString(R.string.dialog_tips_ok), dialo).setNegativeButton(getString(R.string.dialog_tips_cancel), dialo);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            // The window is adjusted after show(): centred, full screen width, and height wrapping
            // the content.
            Window window = alertDialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams p = new WindowManager.LayoutParams();
                p.copyFrom(window.getAttributes());
                p.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0f);
                p.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(p);
            }
        }
        if (v.getId() == R.id.iv_back_excel) {
            finish();
        }
        if (v.getId() == R.id.tv_intro_excel) {
            startActivity(new Intent(ExcelActivity.this, ComplaintsFeedbackActivity.class));
        }
    }

    /**
     * Repeats the login check so it is guarded even without doVipLogic; empty trimmed text
     * triggers a toast and no request.
     */
    public void startWrite() {
        String editcontent = editText_universal_excel.getText().toString().trim();
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (!TextUtils.isEmpty(tokenid) && !TextUtils.isEmpty(userPhone)) {
            if (TextUtils.isEmpty(editcontent)) {
                Toast.makeText(ExcelActivity.this, "请输入你的需求", Toast.LENGTH_SHORT).show();
                return;
            }
            textedtitext = editcontent;
            setexcel();
        } else {
            startActivity(new Intent(ExcelActivity.this, LoginMainActivity.class));
        }
    }

    /**
     * Gatekeeper for a request. With no tokenid or userPhone the login screen opens. When
     * ZZApplication.isShowAd is off, or vipState equals "1", startWrite is called directly; an
     * empty vipState is treated as "0".
     */
    public void doVipLogic(Context context) {
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (!TextUtils.isEmpty(tokenid) && !TextUtils.isEmpty(userPhone)) {
            if (ZZApplication.isShowAd) {
                String vipState = sps.getPreferenceValue("vipState", "");
                if (!"1".equals(TextUtils.isEmpty(vipState) ? "0" : vipState)) {
                    DBHelper dbHelper = new DBHelper(context);
                    // Counts are kept per userPhone with the key "0"; on the first use a row is
                    // inserted and the request goes ahead.
                    boolean existsUserFreeCount = dbHelper.isExistsUserFreeCount(userPhone, "0");
                    if (existsUserFreeCount) {
                        String allFreeCount = dbHelper.getAllFreeCount(userPhone, "0");
                        long aLong = Long.parseLong(allFreeCount);
                        // Use is allowed while the stored count is at most the limit. If
                        // aiFreeCount were 5, a stored 5 would pass and be saved as 6, and the
                        // next tap would find 6 > 5 and show the non-cancelable dialog pointing to
                        // VipPayActivity.
                        if (aLong > ZZApplication.aiFreeCount) {
                            android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(context);
                            dialog.setTitle("提示");
                            dialog.setMessage("免费次数已用完，开通会员解锁功能");
                            dialog.setCancelable(false);
                            dialog.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(context, VipPayActivity.class);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    return;
                                }
                            });
                            dialog.show();
                        } else {
                            // The increment is saved before startWrite checks the text, so a tap
                            // with an empty field also raises the stored count.
                            dbHelper.updateFreeCount(userPhone, "0", String.valueOf(aLong + 1));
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
        } else {
            startActivity(new Intent(ExcelActivity.this, LoginMainActivity.class));
        }
    }

    /**
     * The dialog is created and shown before the request so the callbacks below can dismiss it.
     */
    public void setexcel() {
        showDialog = new ShowDialog(ExcelActivity.this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setexcel);
    }


    @Override
    public Object doInBackground(int requestId, String id)
            throws HttpException {
        switch (requestId) {
            case SealHttpAction.REQUEST_CODE_setexcel:
                // Sends the text saved in textedtitext; any request code other than this one
                // returns null.
                return action.openaiExcelFormula(textedtitext);
        }
        return null;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onSuccess(int requestId, Object result) {
        // For a null result, the waiting dialog is closed and nothing else happens.
        DialogMaker.dismissProgressDialog();
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        switch (requestId) {
            case SealHttpAction.REQUEST_CODE_setexcel:
                try {
                    if (showDialog != null) {
                        showDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The result is treated as a JSON string. Cast or parse failures, and absent
                    // code, data or message fields, land in the catch below and are printed.
                    final JSONObject jsonObject = new JSONObject((String) result);
                    int code = jsonObject.getInt("code");
                    // On 200 the data string goes to CreateResultActivity as the "result" extra.
                    // On 356, 358 or 359 the message is shown in a dialog through CommonUtil.
                    // Otherwise the message appears as a short toast.
                    if (code == 200) {
                        Intent intent = new Intent(ExcelActivity.this, CreateResultActivity.class);
                        intent.putExtra("result", jsonObject.getString("data"));
                        startActivity(intent);
                    } else if (code == 356 || code == 358 || code == 359) {
                        CommonUtil.showMessageDialog(jsonObject.getString("message"), ExcelActivity.this);
                    } else {
                        Toast.makeText(ExcelActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestId, int state, Object result) {
        try {
            if (showDialog != null) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
