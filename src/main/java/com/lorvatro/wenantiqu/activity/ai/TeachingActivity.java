/*
 * Screen where the user enters a course topic and asks a remote AI service to write a teaching
 * plan for it. Tapping the radio button passes through doVipLogic, which checks the saved login,
 * the membership flag and a local free-use counter before calling startWrite. startWrite stores
 * the trimmed topic in textedtitext, and setteaching starts the request whose background work
 * calls openaiTeachingPlan with that field. When the response arrives, code 200 opens
 * CreateResultActivity with the plan, and other codes show the server message. The progress dialog
 * is closed in both the success and failure callbacks.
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

public class TeachingActivity extends BaseActivity implements View.OnClickListener {
    private SharedPreferencesSettings sps;
    private LinearLayout iv_back_teaching;
    private TextView tv_intro_teaching;
    private EditText editText_teaching;
    private TextView clear_teaching;
    private TextView text_teaching;
    private RadioButton radiobutton_teaching;
    /**
     * Topic copied by startWrite for the background call. It keeps the last submitted value even
     * if the field is later edited.
     */
    private String textedtitext;
    /**
     * Replaced on each request, so only the latest dialog is reachable for dismissal.
     */
    private ShowDialog showDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_teaching);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));

        sps = new SharedPreferencesSettings(this);

        iv_back_teaching = (LinearLayout) findViewById(R.id.iv_back_teaching);
        tv_intro_teaching = (TextView) findViewById(R.id.tv_intro_teaching);
        editText_teaching = (EditText) findViewById(R.id.editText_teaching);
        clear_teaching = (TextView) findViewById(R.id.clear_teaching);
        text_teaching = (TextView) findViewById(R.id.text_teaching);
        radiobutton_teaching = (RadioButton) findViewById(R.id.radiobutton_teaching);
        // Listeners are attached only after all views are found above; calling this earlier would
        // dereference null fields.
        initData();
    }

    protected void initData() {
        iv_back_teaching.setOnClickListener(this);
        clear_teaching.setOnClickListener(this);
        radiobutton_teaching.setOnClickListener(this);
        tv_intro_teaching.setOnClickListener(this);
        editText_teaching.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length shown excludes surrounding whitespace because of the trim.
                String sy = s.toString().trim();
                text_teaching.setText(sy.length() + "/2500");
                // Text longer than 2500 trimmed characters is cut to 2500 and written back. The
                // write re-enters this watcher with length 2500, which fails the greater-than
                // test, so it does not loop. Example: 2501 characters become 2500, and the counter
                // ends at 2500/2500.
                if (sy.length() > 2500) {
                    Toast.makeText(TeachingActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    String cutSy = sy.substring(0, 2500);
                    editText_teaching.setText(cutSy);
                    Editable etext = editText_teaching.getText();
                    // Places the caret after the last character of the cut text; position 2500 is
                    // valid because the text now has exactly that length.
                    Selection.setSelection(etext, 2500);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each id gets its own if; since a view carries one id, a tap triggers at most one action.
        if (view.getId() == R.id.radiobutton_teaching) {
            doVipLogic(this);
        }
        if (view.getId() == R.id.clear_teaching) {
            // Cancel uses the same listener but matches no branch, so only confirming empties the
            // field and resets the counter to 0/2500.
            DialogInterface.OnClickListener dialogOnclicListener = (dialog, which) -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    editText_teaching.setText("");
                    text_teaching.setText("0/2500");
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(TeachingActivity.this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips)).setPositiveButton(getString(R.string.dialog_tips_ok), dialogOnclicListener).setNegativeButton(getString(R.string.dialog_tips_cancel), dialogOnclicListener);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

            // Layout changes are applied after show(), once the window exists; width is the whole
            // display width, and height follows the content.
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
        if (view.getId() == R.id.iv_back_teaching) {
            finish();
        }
        if (view.getId() == R.id.tv_intro_teaching) {
            Intent intent = new Intent(this, ComplaintsFeedbackActivity.class);
            startActivity(intent);
        }
    }

    public void startWrite() {
        // The login state is re-read here too, since this public method can be called directly.
        String textedit = editText_teaching.getText().toString().trim();
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (!TextUtils.isEmpty(tokenid) && !TextUtils.isEmpty(userPhone)) {
            // A blank topic shows a toast and returns before any request is made.
            if (TextUtils.isEmpty(textedit)) {
                Toast.makeText(this, "请输入课程主题", Toast.LENGTH_SHORT).show();
                return;
            } else {
                textedtitext = textedit;
            }
            setteaching();
        } else {
            Intent intent = new Intent(this, LoginMainActivity.class);
            startActivity(intent);
        }
    }

    //会员功能逻辑
    public void doVipLogic(Context context) {
        // Not logged in leads to LoginMainActivity. If ads are off (isShowAd false), or vipState
        // equals "1", the counter is skipped and startWrite runs. An empty vipState is treated as
        // "0".
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (!TextUtils.isEmpty(tokenid) && !TextUtils.isEmpty(userPhone)) {
            if (ZZApplication.isShowAd) {
                String vipState = sps.getPreferenceValue("vipState", "");
                if (TextUtils.isEmpty(vipState)) {
                    vipState = "0";
                }
                if (!"1".equals(vipState)) {
                    // Counter rows are keyed by phone plus the key "0". The stored value is parsed
                    // as a long, so it must be a decimal string. Blocking needs a value above
                    // aiFreeCount: with a limit of 5, a stored 5 is allowed and rewritten as 6,
                    // and the next attempt is blocked.
                    DBHelper dbHelper = new DBHelper(context);
                    if (dbHelper.isExistsUserFreeCount(userPhone, "0")) {
                        String freeCount = dbHelper.getAllFreeCount(userPhone, "0");
                        if (Long.parseLong(freeCount) > ZZApplication.aiFreeCount) {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            // Back and outside taps do not close this dialog; the user must choose
                            // a button, and the negative one does nothing beyond closing.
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
                            // The increment is saved before startWrite checks for a blank topic,
                            // so a blank attempt still uses up a count.
                            long number = Long.parseLong(freeCount) + 1;
                            dbHelper.updateFreeCount(userPhone, "0", String.valueOf(number));
                            startWrite();
                        }
                    } else {
                        // With no row yet for this phone, one is inserted and generation proceeds
                        // without checking a limit.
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

    public void setteaching() {
        // Created before the request is sent so there is something for onSuccess or onFailure to
        // close.
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        // The code passed here selects the matching case in doInBackground and onSuccess.
        request(SealHttpAction.REQUEST_CODE_setteaching);
    }

    @Override
    public Object doInBackground(int requestCode, String id)
            throws HttpException {
        // Unmatched request codes yield null.
        Object obj = null;
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setteaching:
                obj = action.openaiTeachingPlan(textedtitext);
                break;
        }
        return obj;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Called for any request code, ahead of the switch.
        DialogMaker.dismissProgressDialog();
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setteaching: {
                // For a null result, the dialog is closed and nothing else happens.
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
                    // A string JSON body with an int "code" is required. A cast failure or JSON
                    // error lands in the catch and is only printed.
                    JSONObject jo = new JSONObject((String) result);
                    int code = jo.getInt("code");
                    // Success (200) forwards the "data" text to CreateResultActivity under
                    // "result". Codes 356, 358 and 359 use a message dialog, and every other code
                    // uses a short toast with the server's "message".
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
        // On failure the only action is closing the progress dialog. No message is shown, and a
        // count raised in doVipLogic is not rolled back.
        try {
            if (null != showDialog) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
