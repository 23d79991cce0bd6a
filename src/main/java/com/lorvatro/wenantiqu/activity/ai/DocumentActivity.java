/*
 * Collects up to 2500 characters of a document topic, sends them as a generation request and opens
 * CreateResultActivity with the returned text. Clicks on the radio button go through doVipLogic,
 * which checks login, the VIP flag and a per-phone free-use counter in DBHelper before calling
 * startWrite. startWrite rejects empty input, stores the trimmed text in textedtitext and calls
 * setdocument, which shows a progress dialog and issues the request. doInBackground turns that
 * request code into the call carrying textedtitext, and onSuccess or onFailure closes the dialog
 * afterwards.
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

public class DocumentActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout iv_back_docume;
    private TextView tv_intro_docume;
    private EditText editText_universal_docume;
    private TextView text_universal_docume;
    private RadioButton radiobutton_universal_docume;
    private TextView clear_universal_docume;
    /**
     * Set by startWrite right before the request and read by doInBackground, so the order of those
     * two steps matters.
     */
    private String textedtitext;
    /**
     * A new progress dialog per submission, closed by both the success and failure handlers.
     */
    private ShowDialog showDialog;
    /**
     * Holds the token, phone and VIP preferences; built in onCreate before any listener can fire.
     */
    private SharedPreferencesSettings sps;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_document);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));

        sps = new SharedPreferencesSettings(this);
        iv_back_docume = (LinearLayout) findViewById(R.id.iv_back_docume);
        tv_intro_docume = (TextView) findViewById(R.id.tv_intro_docume);
        editText_universal_docume = (EditText) findViewById(R.id.editText_universal_docume);
        clear_universal_docume = (TextView) findViewById(R.id.clear_universal_docume);
        text_universal_docume = (TextView) findViewById(R.id.text_universal_docume);
        radiobutton_universal_docume = (RadioButton) findViewById(R.id.radiobutton_universal_docume);

        // Must follow the view lookups because it registers listeners on those views.
        initData();
    }


    protected void initData() {
        iv_back_docume.setOnClickListener(this);
        clear_universal_docume.setOnClickListener(this);
        radiobutton_universal_docume.setOnClickListener(this);
        tv_intro_docume.setOnClickListener(this);

        // Counts trimmed text only, so surrounding whitespace does not count toward the 2500
        // limit.
        editText_universal_docume.addTextChangedListener(new TextWatcher() {//设置警告字数

            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            public void afterTextChanged(Editable editable) {
                String content = editable.toString().trim();
                text_universal_docume.setText(content.length() + "/2500");

                // Text longer than 2500 is cut to its first 2500 characters after trimming and set
                // back into the field. The nested watcher call sees exactly 2500 characters and
                // only updates the counter. Example: trimmed input of 3000 characters triggers the
                // toast and ends as 2500 characters with 2500/2500 shown.
                if (content.length() > 2500) {
                    Toast.makeText(DocumentActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    editText_universal_docume.setText(content.substring(0, 2500));
                    CharSequence newCharSequence = editText_universal_docume.getText();
                    // Places the cursor after the last kept character, at position 2500.
                    Selection.setSelection((Spannable) newCharSequence, 2500);
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.radiobutton_universal_docume) {
            // Every submission passes the free-use check first.
            doVipLogic(this);
        }

        if (view.getId() == R.id.clear_universal_docume) {
            // Confirm clears the input and shows 0/2500; cancel just closes the dialog.
            DialogInterface.OnClickListener dialogOnclicListener = (dialog, which) -> {
                switch (which) {
                    case Dialog.BUTTON_POSITIVE://确定
                        editText_universal_docume.setText("");
                        text_universal_docume.setText("0/2500");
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
            // Window settings are applied after show(): the dialog is centred, spans the screen
            // width in pixels (the 1.0 factor) and wraps its height.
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

        if (view.getId() == R.id.iv_back_docume) {
            finish();
        }

        // Opens the feedback screen.
        if (view.getId() == R.id.tv_intro_docume) {
            Intent intent = new Intent(this, ComplaintsFeedbackActivity.class);
            startActivity(intent);
        }
    }

    /***
     * 提交文案
     */
    public void startWrite() {
        // Login is verified again, so a direct call without a stored token or phone opens the
        // login screen rather than sending.
        String requestText = editText_universal_docume.getText().toString().trim();
        String tokenid_value = sps.getPreferenceValue("tokenid", "");
        String userPhonevalue = sps.getPreferenceValue("userPhone", "");
        if (!TextUtils.isEmpty(tokenid_value) && !TextUtils.isEmpty(userPhonevalue)) {
            // Blank input gets the topic prompt toast and returns before any request.
            if (TextUtils.isEmpty(requestText)) {
                Toast.makeText(this, "请输入公文主题", Toast.LENGTH_SHORT).show();
                return;
            }

            textedtitext = requestText;
            setdocument();

        } else {

            Intent intent = new Intent(this, LoginMainActivity.class);
            startActivity(intent);
        }
    }


    /**
     * Without a token and phone the user is sent to login. With ZZApplication.isShowAd false, or
     * vipState equal to "1", the text is submitted without touching the counter. An empty vipState
     * counts as "0", so that user is limited.
     */
    public void doVipLogic(Context context) {
        String tokenid_value = sps.getPreferenceValue("tokenid", "");
        String userPhonevalue = sps.getPreferenceValue("userPhone", "");
        if (!TextUtils.isEmpty(tokenid_value) && !TextUtils.isEmpty(userPhonevalue)) {
            if (ZZApplication.isShowAd) {
                String vipState_flag = sps.getPreferenceValue("vipState", "");

                if (!"1".equals(TextUtils.isEmpty(vipState_flag) ? "0" : vipState_flag)) {
                    DBHelper dbHelper = new DBHelper(context);
                    // The counter is looked up by phone and "0". When no row exists it is the
                    // first use, so a row is inserted and the text is submitted.
                    if (dbHelper.isExistsUserFreeCount(userPhonevalue, "0")) {
                        String freeCount = dbHelper.getAllFreeCount(userPhonevalue, "0");
                        // Checked against the limit before the increment. With a limit of 3, a
                        // stored 3 passes and is saved as 4, and a stored 4 is blocked.
                        if (Long.parseLong(freeCount) > ZZApplication.aiFreeCount) {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            // Cannot be dismissed by back or an outside tap. The positive button
                            // opens VipPayActivity, and the negative one only closes the dialog.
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
                            // Saves the incremented count as a decimal string, then submits.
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


    public void setdocument() {
        // The dialog is shown first, so that either callback has something to dismiss.
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_openaiDocument);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            // Only the document code maps to a call; other codes return null.
            case SealHttpAction.REQUEST_CODE_openaiDocument:
                return action.openaiDocumentAide(textedtitext);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // With no result, the dialog is closed and the handler returns without informing the user.
        DialogMaker.dismissProgressDialog();
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_openaiDocument:
                // Guarded dismissal, so a problem closing the dialog still lets the response be
                // processed.
                try {
                    if (showDialog != null) {
                        showDialog.dismiss();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    // Parses the result as JSON. Code 200 opens CreateResultActivity with the
                    // "data" text as the "result" extra, codes 356, 358 and 359 show "message" in
                    // a dialog, and other codes show it in a toast.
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
                    // Cast or JSON errors are only printed, so no message reaches the user.
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {

        // On failure only the progress dialog is closed; the input is kept and no error is
        // displayed.
        try {
            if (showDialog != null) {
                showDialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
