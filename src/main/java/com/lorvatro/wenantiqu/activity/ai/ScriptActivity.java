/*
 * Screen where the user types a subject of up to 2500 trimmed characters and asks the server for a
 * generated script. The radio button starts doVipLogic, which first needs a stored tokenid and
 * userPhone. When ZZApplication.isShowAd is set and the user is not a member, it also checks and
 * advances a per-phone use counter through DBHelper before calling startWrite. startWrite
 * validates the text and copies it into textedtitext, and setScript shows a progress dialog and
 * fires request with REQUEST_CODE_setScript, which doInBackground maps to action.openaiScript.
 * onSuccess and onFailure close that dialog, and a JSON reply with code 200 opens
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

/**
 * Serves as the click listener for all four clickable views; onClick compares the view id against
 * each one in turn, and any view matches at most one branch.
 */
public class ScriptActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout iv_back_script;
    private TextView tv_intro_script;
    private EditText editText_script;
    private TextView clear_script;
    private TextView text_script;
    private RadioButton radiobutton_script;
    /**
     * Preference store read for the login pair (tokenid, userPhone) and for vipState; it is
     * created in onCreate before any handler can read it.
     */
    private SharedPreferencesSettings sps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_script);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_script = (LinearLayout) findViewById(R.id.iv_back_script);
        tv_intro_script = (TextView) findViewById(R.id.tv_intro_script);
        editText_script = (EditText) findViewById(R.id.editText_script);
        clear_script = (TextView) findViewById(R.id.clear_script);
        text_script = (TextView) findViewById(R.id.text_script);
        radiobutton_script = (RadioButton) findViewById(R.id.radiobutton_script);
        // initData must come after the findViewById calls, because it attaches listeners to the
        // fields they fill.
        initData();
    }

    /**
     * 初始化控件
     */
    protected void initData() {
        iv_back_script.setOnClickListener(this);
        clear_script.setOnClickListener(this);
        radiobutton_script.setOnClickListener(this);
        tv_intro_script.setOnClickListener(this);
        editText_script.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String editable = editText_script.getText().toString();
                // The counter ignores leading and trailing whitespace, so three spaces followed by
                // "abc" shows 3/2500.
                editable = editable.trim();
                int len = editable.length();
                text_script.setText(len + "/2500");
                // Over the limit, the trimmed text is cut to its first 2500 characters and written
                // back, which also drops the surrounding whitespace; for example, 2600 characters
                // become 2500 and the cursor moves to the end.
                if (len > 2500) {
                    Toast.makeText(ScriptActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    String qname = editable .substring(0, 2500);
                    // setText fires this watcher again, but on that pass the length is exactly
                    // 2500, so this branch is skipped and the recursion stops after one extra
                    // call.
                    editText_script.setText(qname);
                    Selection.setSelection(editText_script.getText(), 2500);
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        // The radio button is the generate trigger; it goes through the login and free-use checks
        // instead of calling startWrite directly.
        if (v.getId() == R.id.radiobutton_script) {
            doVipLogic(ScriptActivity.this);
        }
        if (v.getId() == R.id.clear_script) {
            // One listener serves both buttons, and only the positive one clears; setText("") also
            // reruns the text watcher, which writes the same 0/2500.
            DialogInterface.OnClickListener listener = (dialog, which) -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    editText_script.setText("");
                    text_script.setText("0/2500");
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(ScriptActivity.this);
            builder.setMessage(getString(R.string.dialog_tips_clear))
                    .setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), listener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), listener);
            AlertDialog mAlertDialog = builder.create();
            mAlertDialog.show();
            // Layout changes are applied after show() and only when the dialog has a window;
            // otherwise the default dialog size stays.
            Window mWindow = mAlertDialog.getWindow();
            if (mWindow != null) {
                mWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams mWindowLayoutParams = new WindowManager.LayoutParams();
                mWindowLayoutParams.copyFrom(mWindow.getAttributes());
                // The factor 1.0f keeps the full display width in pixels, so the dialog spans the
                // screen horizontally while its height wraps its content.
                mWindowLayoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0f);
                mWindowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                mWindow.setAttributes(mWindowLayoutParams);
            }
        }
        if (v.getId() == R.id.iv_back_script) {
            finish();
        }
        if (v.getId() == R.id.tv_intro_script) {
            Intent intent = new Intent(ScriptActivity.this, ComplaintsFeedbackActivity.class);
            startActivity(intent);
        }

    }

    /**
     * Checks login again by itself: with a missing token or phone it opens the login screen, and
     * with an empty subject it only shows a toast.
     */
    public void startWrite(){
        String textedit = editText_script.getText().toString().trim();
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (!TextUtils.isEmpty(tokenid) && !TextUtils.isEmpty(userPhone)) {
            if (TextUtils.isEmpty(textedit)) {
                Toast.makeText(ScriptActivity.this, "请输入拍摄主题", Toast.LENGTH_SHORT).show();
            } else {
                // The text is kept in a field because doInBackground receives only a request code
                // and an id, and reads the subject from there.
                textedtitext = textedit;
                setScript();
            }
        } else {
            Intent intent = new Intent(ScriptActivity.this, LoginMainActivity.class);
            startActivity(intent);
        }
    }

    public void doVipLogic(Context context) {
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (!TextUtils.isEmpty(tokenid) && !TextUtils.isEmpty(userPhone)) {
            if (ZZApplication.isShowAd) {
                String vipstate = sps.getPreferenceValue("vipState", "");
                // An empty stored state counts as "0"; only the exact string "1" is treated as a
                // member and skips the counter.
                vipstate = TextUtils.isEmpty(vipstate) ? "0" : vipstate;
                if ("1".equals(vipstate)) {
                    startWrite();
                } else {
                    DBHelper dbHelper = new DBHelper(context);
                    // The free-use record is keyed by the phone number and the literal "0";
                    // lookup, update and insert all use that same pair.
                    boolean isExistsUserFree = dbHelper.isExistsUserFreeCount(userPhone, "0");
                    if (isExistsUserFree) {
                        String allFreeCount = dbHelper.getAllFreeCount(userPhone, "0");
                        // Long.parseLong throws NumberFormatException if the stored count is not
                        // numeric, and nothing in this method catches it.
                        long existFreeCount = Long.parseLong(allFreeCount);
                        // The comparison is strictly greater: with aiFreeCount 3, stored counts 0
                        // through 3 are incremented and allowed, while 4 or more opens the
                        // membership dialog.
                        if (existFreeCount > ZZApplication.aiFreeCount) {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            // Not cancelable, so it closes only through a button; the negative
                            // handler is empty but the dialog still closes on that button.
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
                            //更新次数
                            dbHelper.updateFreeCount(userPhone, "0", String.valueOf(Long.parseLong(allFreeCount) + 1));
                            startWrite();
                        }

                    } else {
                        // The first use for this phone inserts a record and goes ahead without
                        // comparing against the limit.
                        dbHelper.insertFreeCount(userPhone, "0");
                        startWrite();
                    }
                }
            } else {
                // With isShowAd false, no membership or counter check is made, only the login
                // check.
                startWrite();
            }
        } else {
            Intent intent = new Intent(ScriptActivity.this, LoginMainActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Set by startWrite just before setScript; doInBackground reads it.
     */
    private String textedtitext;

    /**
     * The dialog is stored in showDialog before the request starts, so onSuccess and onFailure can
     * close it.
     */
    public void setScript() {
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setScript);
    }

    /**
     * Null until the first request; every close below checks for null first.
     */
    private ShowDialog showDialog;

    @Override
    public Object doInBackground(int requestCode, String id)
            throws HttpException {
        Object result = null;

        // Only REQUEST_CODE_setScript is handled here; any other code yields null.
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setScript:
                result = action.openaiScript(textedtitext);
                break;
            default:
                return null;
        }
        return result;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Closes the shared progress dialog first; showDialog is closed as well on both the null
        // path and the handled path.
        DialogMaker.dismissProgressDialog();
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        if (requestCode == SealHttpAction.REQUEST_CODE_setScript) {
            try {
                if (showDialog != null){
                    showDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String string = (String) result;
                JSONObject jsonObject = new JSONObject(string);
                // getInt and getString throw JSONException when a key is missing; the catch below
                // only logs it, so no message is shown.
                int code = jsonObject.getInt("code");
                // Code 200 passes the data string as the "result" extra; codes 356, 358 and 359
                // show the message through CommonUtil's dialog, and any other code shows it as a
                // short toast.
                if (code == 200) {
                    Intent intent = new Intent(ScriptActivity.this, CreateResultActivity.class);
                    intent.putExtra("result", jsonObject.getString("data"));
                    startActivity(intent);
                } else if (code == 356 || code == 358 || code == 359) {
                    CommonUtil.showMessageDialog(jsonObject.getString("message"), ScriptActivity.this);
                } else {
                    Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Only closes the progress dialog; a failed request shows no message on this screen.
        try {
            if (showDialog != null){
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
