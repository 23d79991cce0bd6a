/*
 * Screen where the user describes their background in up to 1000 trimmed characters, enters a
 * target word count capped at 2000, and asks the server for a generated self-introduction. The
 * radio button runs doVipLogic, which requires a stored tokenid and userPhone. When
 * ZZApplication.isShowAd is set and the user is not a member, it checks and advances a per-phone
 * free-use counter through DBHelper before startWrite. startWrite requires both fields and copies
 * them into textedtitext and texttextLong. setSelfIntroduction then shows a progress dialog and
 * fires request with REQUEST_CODE_setSelfIntroduction, which doInBackground turns into
 * action.openaiSelfIntroduction. onSuccess and onFailure close the dialog, and a JSON reply with
 * code 200 opens CreateResultActivity.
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
 * Handles clicks for the back area, intro text, clear button and radio button, dispatching on view
 * id; each id matches at most one branch.
 */
public class SelfIntroductionActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout iv_back_self_introduct;
    private TextView tv_intro_self_introduct;
    private EditText editText_self_introduct;
    private TextView clear_self_introduct;
    private TextView text_self_introduct;
    /**
     * Holds the requested length as text; its watcher caps the number, and the value is passed on
     * as a trimmed string, not as a number.
     */
    private EditText editText_self_introduct_long;
    private RadioButton radiobutton_self_introduct;
    /**
     * Read for the login pair tokenid and userPhone and for vipState; created in onCreate before
     * initData attaches any handler.
     */
    private SharedPreferencesSettings sps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_self_introduction);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_self_introduct = (LinearLayout) findViewById(R.id.iv_back_self_introduct);
        tv_intro_self_introduct = (TextView) findViewById(R.id.tv_intro_self_introduct);
        editText_self_introduct = (EditText) findViewById(R.id.editText_self_introduct);
        clear_self_introduct = (TextView) findViewById(R.id.clear_self_introduct);
        text_self_introduct = (TextView) findViewById(R.id.text_self_introduct);
        editText_self_introduct_long = (EditText) findViewById(R.id.editText_self_introduct_long);
        radiobutton_self_introduct = (RadioButton) findViewById(R.id.radiobutton_self_introduct);
        // Must run after every findViewById above, since it attaches listeners to those fields.
        initData();
    }

    /**
     * 初始化控件
     */
    protected void initData() {
        iv_back_self_introduct.setOnClickListener(this);
        clear_self_introduct.setOnClickListener(this);
        radiobutton_self_introduct.setOnClickListener(this);
        tv_intro_self_introduct.setOnClickListener(this);
        editText_self_introduct.addTextChangedListener(new TextWatcher() {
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
                String editable = editText_self_introduct.getText().toString();
                // The shown count ignores outer whitespace; "  hi  " counts as 2 and shows 2/1000.
                editable = editable.trim();
                int len = editable.length();
                text_self_introduct.setText(len + "/1000");
                // Past 1000 characters, the trimmed text is cut to its first 1000 and written
                // back; for example, 1200 characters become 1000 with the cursor at the end, and
                // outer whitespace is dropped too.
                if (len > 1000) {
                    Toast.makeText(SelfIntroductionActivity.this, getString(R.string.font_counts_over_composition), Toast.LENGTH_SHORT).show();
                    String qname = editable .substring(0, 1000);
                    // This setText reruns the watcher, which then measures exactly 1000 and skips
                    // this branch, so the loop ends after one extra pass.
                    editText_self_introduct.setText(qname);
                    Selection.setSelection(editText_self_introduct.getText(), 1000);
                }

            }
        });
        editText_self_introduct_long.addTextChangedListener(new TextWatcher() {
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
                try {
                    // Empty text, non-digits, or a value beyond int range makes parseInt throw
                    // NumberFormatException, which is swallowed so the field stays as typed.
                    String editable = s.toString().trim();
                    // 解析输入的字数
                    int number = Integer.parseInt(editable);
                    // Only values above 2000 are changed; for example, 2500 becomes 2000 with the
                    // cursor at the end, and the rerun of this watcher then sees 2000 and leaves
                    // it. Values of 2000 or less, including 0, are kept.
                    if (number > 2000) {
                        // 超出限制时更新输入内容
                        editText_self_introduct_long.setText(String.valueOf(2000));
                        editText_self_introduct_long.setSelection(editText_self_introduct_long.getText().length());
                    }
                } catch (NumberFormatException e) {
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The radio button starts generation through the login and free-use checks rather than
        // calling startWrite directly.
        if (v.getId() == R.id.radiobutton_self_introduct) {
            doVipLogic(SelfIntroductionActivity.this);
        }
        if (v.getId() == R.id.clear_self_introduct) {
            // Shared by both dialog buttons; only the positive one clears the background text and
            // resets its counter, and the length field is not touched.
            DialogInterface.OnClickListener listener = (dialog, which) -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    editText_self_introduct.setText("");
                    text_self_introduct.setText("0/1000");
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(SelfIntroductionActivity.this);
            builder.setMessage(getString(R.string.dialog_tips_clear))
                    .setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), listener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), listener);
            AlertDialog mAlertDialog = builder.create();
            mAlertDialog.show();
            // Size changes are made after show() and only if a window exists, so without one the
            // dialog keeps its default layout.
            Window mWindow = mAlertDialog.getWindow();
            if (mWindow != null) {
                mWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams mWindowLayoutParams = new WindowManager.LayoutParams();
                mWindowLayoutParams.copyFrom(mWindow.getAttributes());
                // The factor 1.0f gives the full display width, so the dialog spans the screen
                // with its height wrapped to content.
                mWindowLayoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0f);
                mWindowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                mWindow.setAttributes(mWindowLayoutParams);
            }
        }
        if (v.getId() == R.id.iv_back_self_introduct) {
            finish();
        }
        if (v.getId() == R.id.tv_intro_self_introduct) {
            Intent intent = new Intent(SelfIntroductionActivity.this, ComplaintsFeedbackActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Checks the login pair again by itself; missing credentials open the login screen, and an
     * empty field only produces a toast, with the background checked before the length.
     */
    public void startWrite(){
        String textedit = editText_self_introduct.getText().toString().trim();
        String textedit_long = editText_self_introduct_long.getText().toString().trim();
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (!TextUtils.isEmpty(tokenid) && !TextUtils.isEmpty(userPhone)) {
            if (TextUtils.isEmpty(textedit)) {
                Toast.makeText(SelfIntroductionActivity.this, "请输入您的基本情况", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(textedit_long)) {
                Toast.makeText(SelfIntroductionActivity.this, "请输入字数", Toast.LENGTH_SHORT).show();
            } else {
                // Both trimmed values go into fields because doInBackground gets only a request
                // code and id and reads its inputs from them.
                textedtitext = textedit;
                texttextLong = textedit_long;
                setSelfIntroduction();
            }
        } else {
            Intent intent = new Intent(SelfIntroductionActivity.this, LoginMainActivity.class);
            startActivity(intent);
        }
    }

    public void doVipLogic(Context context) {
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (!TextUtils.isEmpty(tokenid) && !TextUtils.isEmpty(userPhone)) {
            if (ZZApplication.isShowAd) {
                String vipstate = sps.getPreferenceValue("vipState", "");
                // A missing vipState is read as "0"; only the exact value "1" is treated as a
                // member and bypasses the counter.
                vipstate = TextUtils.isEmpty(vipstate) ? "0" : vipstate;
                if ("1".equals(vipstate)) {
                    startWrite();
                } else {
                    DBHelper dbHelper = new DBHelper(context);
                    // The counter is keyed by the phone number and the literal "0", the same pair
                    // used for lookup, update and insert.
                    boolean isExistsUserFree = dbHelper.isExistsUserFreeCount(userPhone, "0");
                    if (isExistsUserFree) {
                        String allFreeCount = dbHelper.getAllFreeCount(userPhone, "0");
                        // A stored count that is not numeric makes Long.parseLong throw
                        // NumberFormatException, which this method does not catch.
                        long existFreeCount = Long.parseLong(allFreeCount);
                        // Strictly greater: with aiFreeCount 5, stored counts 0 to 5 are
                        // incremented and allowed, while 6 or more opens the membership dialog.
                        if (existFreeCount > ZZApplication.aiFreeCount) {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            // The dialog can only close through a button; choosing "取消" runs an
                            // empty handler, and the dialog still closes.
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
                        // With no record yet for this phone, one is inserted and the request
                        // proceeds without comparing against the limit.
                        dbHelper.insertFreeCount(userPhone, "0");
                        startWrite();
                    }
                }
            } else {
                // When isShowAd is false, only the login check applies and startWrite runs at
                // once.
                startWrite();
            }
        } else {
            Intent intent = new Intent(SelfIntroductionActivity.this, LoginMainActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Both are set together in startWrite just before setSelfIntroduction; doInBackground reads
     * them.
     */
    private String textedtitext;
    private String texttextLong;

    /**
     * The dialog is stored in showDialog before the request fires, so the result callbacks can
     * close it.
     */
    public void setSelfIntroduction() {
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setSelfIntroduction);
    }

    /**
     * Stays null until the first request; every dismiss below checks for null and catches any
     * exception.
     */
    private ShowDialog showDialog;

    @Override
    public Object doInBackground(int requestCode, String id)
            throws HttpException {
        Object result = null;

        // Only REQUEST_CODE_setSelfIntroduction is mapped to a call; any other code returns null.
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setSelfIntroduction:
                result = action.openaiSelfIntroduction(textedtitext, texttextLong);
                break;
            default:
                return null;
        }
        return result;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // The shared progress dialog is closed first; showDialog is closed on both the null path
        // and the handled path.
        DialogMaker.dismissProgressDialog();
        if (result == null) {
            try {
                if (showDialog != null){
                    showDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        if (requestCode == SealHttpAction.REQUEST_CODE_setSelfIntroduction) {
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
                // A missing "code", "data" or "message" key throws JSONException, which the catch
                // only logs, so the user sees nothing.
                int code = jsonObject.getInt("code");
                // Code 200 forwards the data string as the "result" extra; codes 356, 358 and 359
                // show the server message in CommonUtil's dialog, and any other code shows it as a
                // short toast.
                if (code == 200) {
                    Intent intent = new Intent(SelfIntroductionActivity.this, CreateResultActivity.class);
                    intent.putExtra("result", jsonObject.getString("data"));
                    startActivity(intent);
                } else if (code == 356 || code == 358 || code == 359) {
                    CommonUtil.showMessageDialog(jsonObject.getString("message"), SelfIntroductionActivity.this);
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
        // Failure handling only closes the progress dialog and shows the user no message.
        try {
            if (showDialog != null){
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
