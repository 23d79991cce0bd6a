/*
 * Lets a signed-in user enter up to 2500 characters, sends them through action.openaiEssayWriting,
 * and shows the server's "data" in CreateResultActivity. Tapping the submit button calls
 * doVipLogic. It requires login and, when ZZApplication.isShowAd is set for a non-VIP user, counts
 * free uses in DBHelper, then calls startWrite. startWrite stores the trimmed text in textedtitext
 * and calls setEssayWriting, which shows a waiting dialog and issues the request. doInBackground
 * reads that field, and onSuccess or onFailure closes the dialog and handles the reply. Other
 * buttons clear the input after confirmation, finish the screen, or open
 * ComplaintsFeedbackActivity.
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

public class EssayWritingActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout iv_back_EssayWriting;
    private EditText editText_EssayWriting;
    private TextView clear_EssayWriting,tv_intro_EssayWriting;
    private TextView text_EssayWriting;
    private RadioButton radiobutton_EssayWriting;
    private SharedPreferencesSettings sps;
    /**
     * Holds the trimmed text that startWrite captured. The background call sends this value, so
     * later edits do not change a request that is already running.
     */
    private String textedtitext;
    /**
     * Waiting dialog, replaced on every submit and null-checked wherever it is dismissed.
     */
    private ShowDialog showDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_essay_writing);
        ZZApplication.getInstance().addActivity(this);
        // 沉浸式状态栏
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_EssayWriting = findViewById(R.id.iv_back_EssayWriting);
        tv_intro_EssayWriting = findViewById(R.id.tv_intro_EssayWriting);
        editText_EssayWriting = findViewById(R.id.editText_EssayWriting);
        clear_EssayWriting = findViewById(R.id.clear_EssayWriting);
        text_EssayWriting = findViewById(R.id.text_EssayWriting);
        radiobutton_EssayWriting = findViewById(R.id.radiobutton_EssayWriting);
        // Called last, because it attaches listeners to the views found above.
        initData();
    }

    protected void initData() {
        iv_back_EssayWriting.setOnClickListener(this);
        clear_EssayWriting.setOnClickListener(this);
        radiobutton_EssayWriting.setOnClickListener(this);
        tv_intro_EssayWriting.setOnClickListener(this);
        editText_EssayWriting.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The limit applies to the trimmed text. For example, "  hi  " counts as 2 and the
                // counter shows "2/2500".
                String str = s.toString().trim();
                text_EssayWriting.setText(str.length() + "/2500");
                // Over the limit, the field is replaced by the first 2500 trimmed characters, so
                // surrounding whitespace is also removed. The replacement calls this watcher again
                // at exactly 2500, which does not pass the test, so it stops. The cursor then
                // moves to the end, at index 2500.
                if (str.length() > 2500) {
                    Toast.makeText(EssayWritingActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    editText_EssayWriting.setText(str.substring(0, 2500));
                    Selection.setSelection(editText_EssayWriting.getText(), 2500);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each check is a separate if. Only the branch matching the tapped view's id does
        // anything.
        if (v.getId() == R.id.radiobutton_EssayWriting) {
            doVipLogic(this);
        }
        if (v.getId() == R.id.clear_EssayWriting) {
            // Shared by both buttons. Only the positive button clears the text and resets the
            // counter. The cancel button matches no case and just closes the dialog.
            DialogInterface.OnClickListener dialogOnclicListener = (dialog, which) -> {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        editText_EssayWriting.setText("");
                        text_EssayWriting.setText("0/2500");
                        break;
                }
            };

            final androidx.appcompat.app.AlertDialog.Builder dialogAb = new AlertDialog.Builder(EssayWritingActivity.this);
            dialogAb.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), dialogOnclicListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), dialogOnclicListener);

            final androidx.appcompat.app.AlertDialog dialog = dialogAb.create();
            dialog.show();
            // Layout changes are made after show(), and only when the window is not null.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                // Starts from the window's current attributes. Only the width (the whole screen
                // width, since the factor is 1.0f) and the wrap-content height change.
                lp.copyFrom(window.getAttributes());
                lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0f);
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
        }
        if (v.getId() == R.id.iv_back_EssayWriting) {
            this.finish();
        }
        if (v.getId() == R.id.tv_intro_EssayWriting) {
            Intent englishTranslate = new Intent(this, ComplaintsFeedbackActivity.class);
            this.startActivity(englishTranslate);
        }
    }

    /**
     * Both the tokenid and userPhone preferences must be non-empty, otherwise the login screen
     * opens. Blank trimmed input only shows a toast. Otherwise the text is stored and
     * setEssayWriting is called.
     */
    public void startWrite() {
        String et_writing = editText_EssayWriting.getText().toString().trim();
        String userid = sps.getPreferenceValue("tokenid", "");
        String useracc = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(userid) || TextUtils.isEmpty(useracc)) {
            Intent intent = new Intent(this, LoginMainActivity.class);
            this.startActivity(intent);
        } else {
            if (TextUtils.isEmpty(et_writing)) {
                Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
            } else {
                textedtitext = et_writing;
                setEssayWriting();
            }
        }
    }

    /**
     * Gate before each submit. Without login it opens the login screen. If isShowAd is false, or
     * vipState is "1", it goes straight to startWrite. Otherwise the free count stored for useracc
     * with "0" decides.
     */
    public void doVipLogic(Context context) {
        String userid = sps.getPreferenceValue("tokenid", "");
        String useracc = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(userid) || TextUtils.isEmpty(useracc)) {
            Intent intent = new Intent(this, LoginMainActivity.class);
            this.startActivity(intent);
        } else {
            if (ZZApplication.isShowAd){
                    String vipState = sps.getPreferenceValue("vipState", "");
                    // An empty preference is treated as "0". Any value other than exactly "1" goes
                    // through the free-use count.
                    if (!"1".equals(TextUtils.isEmpty(vipState) ? "0" : vipState)) {
                        DBHelper dbHelper = new DBHelper(context);
                        if (dbHelper.isExistsUserFreeCount(useracc, "0")) {
                            String counts = dbHelper.getAllFreeCount(useracc, "0");
                            Long dd = Long.parseLong(counts);
                            // Uses > rather than >=. With aiFreeCount 5, a stored count of 5 is
                            // still allowed and becomes 6. The following tap reads 6 > 5 and shows
                            // the dialog.
                            if (dd > ZZApplication.aiFreeCount) {
                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                                builder.setTitle("提示");
                                builder.setMessage("免费次数已用完，开通会员解锁功能");
                                // The dialog cannot be dismissed by back or an outside touch.
                                // "去开通" opens VipPayActivity, and the negative button only closes
                                // the dialog.
                                builder.setCancelable(false);
                                builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent resultIntent = new Intent(context, VipPayActivity.class);
                                        startActivity(resultIntent);
                                        dialog.dismiss();
                                    }
                                });
                                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                builder.show();
                            } else {
                                dbHelper.updateFreeCount(useracc, "0", String.valueOf(dd + 1));
                                startWrite();
                            }
                        } else {
                            // No record exists yet for this account. One is inserted, and the
                            // first use continues without an update.
                            dbHelper.insertFreeCount(useracc, "0");
                            startWrite();
                        }
                    } else {
                        startWrite();
                    }
            }else {
                startWrite();
            }
        }
    }

    /**
     * Shows the waiting dialog first, then starts REQUEST_CODE_setEssayWriting. The same code
     * selects the branches in doInBackground and onSuccess.
     */
    public void setEssayWriting() {
        showDialog = new ShowDialog(EssayWritingActivity.this, getString(R.string.ai_writeing));
        showDialog.show();
        this.request(SealHttpAction.REQUEST_CODE_setEssayWriting);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Stays null for any request code other than REQUEST_CODE_setEssayWriting.
        Object obj = null;
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setEssayWriting:
                obj = action.openaiEssayWriting(textedtitext);
                break;
        }
        return obj;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Also closes the separate DialogMaker progress dialog before handling the result.
        DialogMaker.dismissProgressDialog();
        if (result != null) {
            JSONObject json = null;
            switch (requestCode) {
                case SealHttpAction.REQUEST_CODE_setEssayWriting:
                    try {
                        // Guarded by its own try, so a dismissal error does not prevent the reply
                        // from being processed.
                        if (showDialog != null){
                            showDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The reply must be a JSON string with an int "code". A cast error,
                        // invalid JSON or a missing field is caught and only printed, so the user
                        // gets no feedback.
                        String resultAction = (String) result;
                        json = new JSONObject(resultAction);
                        int code = json.getInt("code");
                        // On 200, the "data" text is passed to CreateResultActivity as the
                        // "result" extra. On 356, 358 or 359 the "message" appears in a dialog.
                        // Any other code shows it as a short toast.
                        if (code == 200) {
                            Intent intent = new Intent(this, CreateResultActivity.class);
                            intent.putExtra("result", json.getString("data"));
                            startActivity(intent);
                        } else if (code == 356 || code == 358 || code == 359) {
                            CommonUtil.showMessageDialog(
                                    json.getString("message"), this);
                        }else {
                            Toast.makeText(this,
                                    json.getString("message"),
                                    Toast.LENGTH_SHORT).show();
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
    public void onFailure(int requestCode, int error, Object result) {
        try {
            if (showDialog != null){
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
