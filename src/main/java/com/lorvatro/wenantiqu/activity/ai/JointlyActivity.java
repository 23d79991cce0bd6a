/*
 * Collects a co-branded product name, keeps it to 2500 characters, sends it in a server request
 * and opens the returned text in CreateResultActivity. onCreate binds the views, and initData
 * wires the click handlers and a length watcher. Tapping the radio button runs doVipLogic. It
 * checks login and, while ZZApplication.isShowAd is set, charges non-VIP users against a per-user
 * free-use count before calling startWrite. startWrite stores the trimmed text in textedtitext,
 * and setjointly starts the request whose code is then matched in doInBackground, onSuccess and
 * onFailure.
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
import com.lorvatro.wenantiqu.util.SharedPreferencesSettings;
import com.lorvatro.wenantiqu.util.StatusBarCompat;
import com.lorvatro.wenantiqu.util.http.download.SealHttpAction;
import com.lorvatro.wenantiqu.util.http.download.http.HttpException;
import com.lorvatro.wenantiqu.widgets.DialogMaker;
import com.lorvatro.wenantiqu.widgets.ShowDialog;

import org.json.JSONObject;

/**
 * Describe: 如何进行茅台联名款
 */
public class JointlyActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout iv_back_jointly;
    private TextView tv_intro_jointly;
    private EditText editText_jointly;
    private TextView clear_jointly;
    private TextView text_jointly;
    private RadioButton radiobutton_jointly;
    /**
     * Progress dialog created anew for each request in setjointly; it stays null until the first
     * request, which is why onSuccess and onFailure null-check it.
     */
    private ShowDialog showDialog;
    private SharedPreferencesSettings sps;
    /**
     * Trimmed, non-empty input captured by startWrite; doInBackground reads it to build the
     * request, so it must be set before request is called.
     */
    private String textedtitext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_jointly);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_jointly = findViewById(R.id.iv_back_jointly);
        tv_intro_jointly = findViewById(R.id.tv_intro_jointly);
        editText_jointly = findViewById(R.id.editText_jointly);
        clear_jointly = findViewById(R.id.clear_jointly);
        text_jointly = findViewById(R.id.text_jointly);
        radiobutton_jointly = findViewById(R.id.radiobutton_jointly);
        // initData dereferences every view field, so it has to run after all the findViewById
        // calls above.
        initData();
    }

    protected void initData() {
        iv_back_jointly.setOnClickListener(this);
        clear_jointly.setOnClickListener(this);
        radiobutton_jointly.setOnClickListener(this);
        tv_intro_jointly.setOnClickListener(this);
        editText_jointly.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counter and limit both use the trimmed text, so surrounding spaces are not
                // counted; typing "  ab " shows 2/2500.
                final String str = s.toString().trim();
                text_jointly.setText(str.length() + "/2500");
                // Over the limit, the field is replaced by its first 2500 trimmed characters and
                // the cursor moves to the end. That setText fires this watcher again, but the new
                // length is at most 2500, so it stops after one more pass.
                if (str.length() > 2500) {
                    Toast.makeText(JointlyActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    editText_jointly.setText(str.substring(0, 2500));
                    Selection.setSelection(editText_jointly.getText(), 2500);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each view has one id, so at most one of these separate ifs matches per click.
        if (v.getId() == R.id.radiobutton_jointly) {
            doVipLogic(JointlyActivity.this);
        }
        if (v.getId() == R.id.clear_jointly) {
            // One listener serves both buttons; only the positive button empties the field and
            // resets the counter, while the negative one just lets the dialog close.
            DialogInterface.OnClickListener listener = (dialogInterface, i) -> {
                if (i == DialogInterface.BUTTON_POSITIVE) {
                    editText_jointly.setText("");
                    text_jointly.setText("0/2500");
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(JointlyActivity.this);
            builder
                    .setMessage(getString(R.string.dialog_tips_clear))
                    .setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), listener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), listener);
            AlertDialog dialog = builder.create();
            dialog.show();
            // Window attributes are changed after show(). The factor 1.0 makes the dialog span the
            // full display width, e.g. 1080 px on a 1080-px-wide screen, with its height wrapping
            // the content.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(window.getAttributes());
                lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0f);
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
        }
        if (v.getId() == R.id.iv_back_jointly) {
            finish();
        }
        if (v.getId() == R.id.tv_intro_jointly) {
            Intent intent = new Intent(JointlyActivity.this, ComplaintsFeedbackActivity.class);
            startActivity(intent);
        }
    }

    public void doVipLogic(final Context context) {
        // A missing token or phone sends the user to LoginMainActivity without touching the
        // free-use count.
        String tokenid = sps.getPreferenceValue("tokenid", "");
        final String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
            Intent intent = new Intent(this, LoginMainActivity.class);
            startActivity(intent);
        } else {
            if (ZZApplication.isShowAd) {
                String vipState = sps.getPreferenceValue("vipState", "");
                // An empty stored state is read as "0"; only the exact string "1" skips the
                // free-use count.
                vipState = TextUtils.isEmpty(vipState) ? "0" : vipState;
                if (!"1".equals(vipState)) {
                    //查询当前用户的免费次数
                    DBHelper dbHelper = new DBHelper(context);
                    if (dbHelper.isExistsUserFreeCount(userPhone, "0")) {
                        String aiFreeCount = dbHelper.getAllFreeCount(userPhone, "0");
                        // The dialog appears only when the stored count exceeds the limit. If the
                        // limit were 3, a stored "3" passes, is saved as "4" and the request runs;
                        // the next tap then shows the dialog.
                        if (Long.parseLong(aiFreeCount) > ZZApplication.aiFreeCount) {
                            //提示开通会员账户
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            // Not cancelable, so one of the two buttons must be tapped; the
                            // negative one does nothing beyond closing the dialog.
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
                            // The incremented count is saved before startWrite runs.
                            aiFreeCount = "" + (Long.parseLong(aiFreeCount) + 1);
                            dbHelper.updateFreeCount(userPhone, "0", aiFreeCount);
                            //去写茅台联名款文案
                            startWrite();
                        }
                    } else {
                        dbHelper.insertFreeCount(userPhone, "0");
                        //去写茅台联名款文案
                        startWrite();
                    }
                } else {
                    //去写茅台联名款文案
                    startWrite();
                }
            } else {
                //去写茅台联名款文案
                startWrite();
            }
        }
    }

    public void startWrite() {
        String jointly = editText_jointly.getText().toString().trim();
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        // Repeats the login check, so a call that does not come through doVipLogic still redirects
        // to login.
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
            Intent intent = new Intent(this, LoginMainActivity.class);
            startActivity(intent);
        } else {
            // Empty or whitespace-only input shows a toast and sends nothing.
            if (TextUtils.isEmpty(jointly)) {
                Toast.makeText(JointlyActivity.this, "请输入茅台联名的产品名称", Toast.LENGTH_SHORT).show();
                return;
            }
            textedtitext = jointly;
            setjointly();
        }
    }

    public void setjointly() {
        // The dialog is shown before the request starts, so it covers the time doInBackground
        // takes.
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_openaiJointly);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Only REQUEST_CODE_openaiJointly is handled. Any other code returns null, and onSuccess
        // treats null by just dismissing the dialog.
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_openaiJointly:
                return action.openaiJointly(textedtitext);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Both the shared DialogMaker progress dialog and this activity's ShowDialog are closed.
        // The ShowDialog dismissal is wrapped, so an exception there does not stop the result
        // handling below.
        DialogMaker.dismissProgressDialog();
        if (result != null) {
            if (requestCode == SealHttpAction.REQUEST_CODE_openaiJointly) {
                try {
                    if (showDialog != null) {
                        showDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The result is expected to be a JSON string with an integer "code". Code 200
                    // passes "data" to CreateResultActivity as the "result" extra; any other code
                    // shows "message" as a toast. A cast or JSON error is only printed, so the
                    // user sees nothing.
                    String str = (String) result;
                    JSONObject jsonObject = new JSONObject(str);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        Intent intent = new Intent(JointlyActivity.this, CreateResultActivity.class);
                        intent.putExtra("result", jsonObject.getString("data"));
                        startActivity(intent);
                    } else {
                        Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (showDialog != null) {
            showDialog.dismiss();
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // On failure only the dialog is dismissed; no message reaches the user.
        try {
            if (showDialog != null) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
