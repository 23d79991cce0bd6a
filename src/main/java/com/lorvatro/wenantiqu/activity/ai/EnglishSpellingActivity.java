/*
 * Lets a signed-in user enter up to 2500 characters of English text, sends it to the server
 * through action.openaiEnglishInspect, and opens CreateResultActivity with the returned data. The
 * submit button runs doVipLogic, which checks login and, when ZZApplication.isShowAd is set for a
 * non-VIP user, counts free uses in DBHelper before calling startWrite. startWrite checks the
 * trimmed text, stores it in textedtitext and calls setEnglishSpelling, which shows a progress
 * dialog and issues the request. doInBackground reads textedtitext, and onSuccess or onFailure
 * closes the dialog and handles the reply. Other buttons clear the text after confirmation, close
 * the screen, or open ComplaintsFeedbackActivity.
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

public class EnglishSpellingActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout iv_back_englishSpelling;
    private EditText editText_englishSpelling;
    private TextView clear_englishSpelling,tv_intro_englishSpelling;
    private TextView text_englishSpelling;
    private RadioButton radiobutton_englishSpelling;
    private SharedPreferencesSettings sps;
    /**
     * Trimmed input captured by startWrite just before the request. doInBackground reads this
     * field, not the EditText, so the text sent is the text present when the request was started.
     */
    private String textedtitext;
    /**
     * Progress dialog, replaced on each submit. Every callback null-checks it before dismissing.
     */
    private ShowDialog showDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_english_spelling);
        ZZApplication.getInstance().addActivity(this);
        // 沉浸式状态栏
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_englishSpelling = findViewById(R.id.iv_back_englishSpelling);
        tv_intro_englishSpelling = findViewById(R.id.tv_intro_englishSpelling);
        editText_englishSpelling = findViewById(R.id.editText_englishSpelling);
        clear_englishSpelling = findViewById(R.id.clear_englishSpelling);
        text_englishSpelling = findViewById(R.id.text_englishSpelling);
        radiobutton_englishSpelling = findViewById(R.id.radiobutton_englishSpelling);
        // Must run after the findViewById calls above, because initData uses each of those views.
        initData();
    }

    protected void initData() {
        iv_back_englishSpelling.setOnClickListener(this);
        clear_englishSpelling.setOnClickListener(this);
        radiobutton_englishSpelling.setOnClickListener(this);
        tv_intro_englishSpelling.setOnClickListener(this);
        editText_englishSpelling.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counter and limit use the trimmed length, so surrounding spaces are not counted:
                // "  abc " shows "3/2500".
                String str = s.toString().trim();
                text_englishSpelling.setText(str.length() + "/2500");
                // Example: a paste that leaves 2600 trimmed characters shows the toast and keeps
                // the first 2500. setText runs this watcher again with exactly 2500 characters,
                // which fails the > test, so there is no loop. The cursor is placed at 2500, the
                // end. The kept text is the trimmed string, so leading spaces are dropped as well.
                if (str.length() > 2500) {
                    Toast.makeText(EnglishSpellingActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    editText_englishSpelling.setText(str.substring(0, 2500));
                    Selection.setSelection(editText_englishSpelling.getText(), 2500);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Independent ifs compare the clicked view's id, and a view has one id, so at most one
        // branch runs.
        if (v.getId() == R.id.radiobutton_englishSpelling) {
            doVipLogic(this);
        }
        if (v.getId() == R.id.clear_englishSpelling) {
            // One listener serves both dialog buttons. Only BUTTON_POSITIVE empties the field and
            // resets the counter. The negative button matches no case, and the dialog simply
            // closes.
            DialogInterface.OnClickListener dialogOnclicListener = (dialog, which) -> {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        editText_englishSpelling.setText("");
                        text_englishSpelling.setText("0/2500");
                        break;
                }
            };

            final androidx.appcompat.app.AlertDialog.Builder dialogAb = new AlertDialog.Builder(EnglishSpellingActivity.this);
            dialogAb.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), dialogOnclicListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), dialogOnclicListener);

            final androidx.appcompat.app.AlertDialog dialog = dialogAb.create();
            dialog.show();
            // The window is adjusted after show(). getWindow may return null, hence the guard.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                // copyFrom keeps the current attributes, so only gravity, width (full screen
                // width, times 1.0f) and height (wrap content) change.
                lp.copyFrom(window.getAttributes());
                lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0f);
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
        }
        if (v.getId() == R.id.iv_back_englishSpelling) {
            this.finish();
        }
        if (v.getId() == R.id.tv_intro_englishSpelling) {
            Intent englishSpelling = new Intent(this, ComplaintsFeedbackActivity.class);
            this.startActivity(englishSpelling);
        }
    }

    /**
     * Checks login again: both the tokenid and userPhone preferences must be non-empty, otherwise
     * the login screen opens. Empty trimmed text only shows a toast. Otherwise the text is stored
     * and the request starts.
     */
    public void startWrite() {
        String et_writing = editText_englishSpelling.getText().toString().trim();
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
                setEnglishSpelling();
            }
        }
    }

    /**
     * Decides whether a submit may go ahead. Users who are not logged in go to login. If isShowAd
     * is false, or the user is VIP, startWrite runs directly. Otherwise the per-account free count
     * in DBHelper (key useracc with "0") gates the call.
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
                    // An empty vipState counts as "0". Only the exact value "1" skips the free-use
                    // counting.
                    if (!"1".equals(TextUtils.isEmpty(vipState) ? "0" : vipState)) {
                        DBHelper dbHelper = new DBHelper(context);
                        if (dbHelper.isExistsUserFreeCount(useracc, "0")) {
                            String counts = dbHelper.getAllFreeCount(useracc, "0");
                            Long dd = Long.parseLong(counts);
                            // Strict comparison. Example with aiFreeCount 3: a stored "3" passes
                            // and is saved as "4". On the next press 4 > 3 shows the dialog
                            // instead of sending.
                            if (dd > ZZApplication.aiFreeCount) {
                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                                builder.setTitle("提示");
                                builder.setMessage("免费次数已用完，开通会员解锁功能");
                                // Not cancelable, so back or an outside touch cannot close it. The
                                // user must pick a button, and the negative one adds no action
                                // beyond closing.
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
                            // First counted use for this account. A record is inserted, and the
                            // request proceeds without an update.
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
     * Shows the waiting dialog, then passes REQUEST_CODE_setEnglishSpelling to request.
     * doInBackground and onSuccess switch on that same code.
     */
    public void setEnglishSpelling() {
        showDialog = new ShowDialog(EnglishSpellingActivity.this, getString(R.string.ai_writeing));
        showDialog.show();
        this.request(SealHttpAction.REQUEST_CODE_setEnglishSpelling);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Any other request code returns null.
        Object obj = null;
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setEnglishSpelling:
                obj = action.openaiEnglishInspect(textedtitext);
                break;
        }
        return obj;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Closes the DialogMaker progress dialog, which is separate from showDialog.
        DialogMaker.dismissProgressDialog();
        if (result != null) {
            JSONObject json = null;
            switch (requestCode) {
                case SealHttpAction.REQUEST_CODE_setEnglishSpelling:
                    try {
                        // Kept in its own try so that a failure to dismiss does not stop the
                        // result handling below.
                        if (showDialog != null){
                            showDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Expects a JSON string with an int "code". A wrong type, bad JSON or a
                        // missing key throws. The catch below only prints the trace, and the user
                        // sees nothing.
                        String resultAction = (String) result;
                        json = new JSONObject(resultAction);
                        int code = json.getInt("code");
                        // On 200, the "data" string goes to CreateResultActivity as the "result"
                        // extra. Codes 356, 358 and 359 show the server message in a dialog. Any
                        // other code shows it as a toast.
                        if (code == 200) {
                            Intent intent = new Intent(this, CreateResultActivity.class);
                            intent.putExtra("result", json.getString("data"));
                            startActivity(intent);
                        } else if (code == 356 || code == 358 || code == 359) {
                            CommonUtil.showMessageDialog(
                                    json.getString("message"), this);
                        } else {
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
