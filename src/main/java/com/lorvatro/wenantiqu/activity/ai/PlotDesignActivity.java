/*
 * Sends a single theme, of up to 2500 trimmed characters, to an AI plot-design request and shows
 * the returned text in CreateResultActivity. The submit button runs doVipLogic. It sends users who
 * aren't logged in to the login screen and lets VIP users through, or every user when isShowAd is
 * false; otherwise it checks and raises a per-phone free-use count held by DBHelper. startWrite
 * checks login and an empty theme, stores the theme in textedtitext and calls setPlotDesign, which
 * shows a ShowDialog and issues the request. doInBackground sends textedtitext, and onSuccess or
 * onFailure closes the dialog.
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

public class PlotDesignActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Theme input, capped at 2500 trimmed characters by the watcher in initData.
     */
    private EditText editText_plot_design;
    /**
     * The clear link, the character counter shown as n/2500, and the link that opens
     * ComplaintsFeedbackActivity.
     */
    private TextView clear_plot_design, text_plot_design, tv_intro_plot_design;
    private RadioButton radiobutton_plot_design;
    /**
     * Theme copied by startWrite and read by doInBackground; it keeps the last submitted value,
     * not the live field text.
     */
    private String textedtitext;
    private SharedPreferencesSettings sps;
    private LinearLayout iv_back_plot_design;
    /**
     * Progress dialog for the request in flight; setPlotDesign replaces it, and onSuccess or
     * onFailure dismisses it.
     */
    private ShowDialog showDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_plot_design);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this,
                getResources().getColor(R.color.de_title_bg));

        sps = new SharedPreferencesSettings(this);

        iv_back_plot_design = (LinearLayout) findViewById(R.id.iv_back_plot_design);
        tv_intro_plot_design = (TextView) findViewById(R.id.tv_intro_plot_design);
        editText_plot_design = (EditText) findViewById(R.id.editText_plot_design);
        clear_plot_design = (TextView) findViewById(R.id.clear_plot_design);
        text_plot_design = (TextView) findViewById(R.id.text_plot_design);
        radiobutton_plot_design = (RadioButton) findViewById(R.id.radiobutton_plot_design);

        // Listeners are attached in initData, so it must follow the findViewById calls above.
        initData();
    }

    protected void initData() {
        iv_back_plot_design.setOnClickListener(this);
        clear_plot_design.setOnClickListener(this);
        radiobutton_plot_design.setOnClickListener(this);
        tv_intro_plot_design.setOnClickListener(this);

        editText_plot_design.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed before counting, so spaces at either end are neither counted nor kept
                // when the text is cut.
                String str = s.toString().trim();
                text_plot_design.setText(str.length() + "/2500");
                // Example: text that trims to 2510 characters shows 2510/2500, then is cut to the
                // first 2500; the setText below re-enters this watcher, which shows 2500/2500 and
                // makes no further change.
                if (str.length() > 2500) {
                    String str1 = str.substring(0, 2500);// 截取新字符串
                    Toast.makeText(PlotDesignActivity.this, getString(R.string.font_counts_over),
                            Toast.LENGTH_SHORT).show();
                    editText_plot_design.setText(str1);
                    Editable editable = editText_plot_design.getText();
                    int len = editable.length();// 得到新字符串的长度
                    // Moves the cursor to the end of the shortened text so typing continues there.
                    Selection.setSelection(editable, len);// 设置新光标所在的位置
                }
            }
        });
    }

    @Override
    public void onClick(View arg0) {
        // Separate ifs, but a view carries one id, so each tap takes one branch.
        if (arg0.getId() == R.id.radiobutton_plot_design) {
            doVipLogic(PlotDesignActivity.this);
        }
        if (arg0.getId() == R.id.clear_plot_design) {
            // Both dialog buttons share this listener; only the positive button empties the field
            // and resets the counter to 0/2500.
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        editText_plot_design.setText("");
                        text_plot_design.setText("0/2500");

                    }
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(PlotDesignActivity.this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), listener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), listener);
            AlertDialog dialog = builder.create();
            dialog.show();
            // The window is resized only after show(); its width becomes the full screen width
            // (1.0 times widthPixels) and its height wraps the content.
            Window win = dialog.getWindow();
            if (null != win) {
                win.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(dialog.getWindow().getAttributes());
                layoutParams.width = (int) (1.0f * getResources().getDisplayMetrics().widthPixels);
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                win.setAttributes(layoutParams);
            }
        }
        if (arg0.getId() == R.id.iv_back_plot_design) {
            finish();
        }
        if (arg0.getId() == R.id.tv_intro_plot_design) {
            startActivity(new Intent(PlotDesignActivity.this, ComplaintsFeedbackActivity.class));
        }
    }

    /**
     * Login is checked before the theme; either failure stops here, by opening the login screen or
     * by showing a toast.
     */
    public void startWrite() {
        String message = editText_plot_design.getText().toString().trim();
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {// 没登录
            startActivity(new Intent(PlotDesignActivity.this, LoginMainActivity.class));
            return;
        }
        if (TextUtils.isEmpty(message)) {
            Toast.makeText(PlotDesignActivity.this, "请输入主题", Toast.LENGTH_SHORT).show();
            return;
        }
        // Must be stored before setPlotDesign, since doInBackground sends this field rather than
        // reading the view.
        textedtitext = message;
        setPlotDesign();
    }

    /**
     * Decides whether a write may run: a missing token or phone opens login; isShowAd false or
     * vipState "1" skips counting; other users are limited by a free-use count stored by DBHelper
     * per phone under key "0".
     */
    public void doVipLogic(final Context con) {
        // 如果当前用户没有开通VIP的话，需要判断用户免费次数限制
        final String tokenid = sps.getPreferenceValue("tokenid", "");
        final String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {// 没登录
            startActivity(new Intent(PlotDesignActivity.this, LoginMainActivity.class));
            return;
        }
        if (!ZZApplication.isShowAd) {
            startWrite(); //不用计算免费次数
            return;
        }
        String vipState = sps.getPreferenceValue("vipState", "");
        // An empty vipState is read as "0" and so is handled as non-VIP.
        vipState = TextUtils.isEmpty(vipState) ? "0" : vipState;
        if ("1".equals(vipState)) {
            // 是VIP用户
            startWrite();
        } else {
            // 不是VIP用户
            DBHelper dbHelper = new DBHelper(con);
            if (dbHelper.isExistsUserFreeCount(userPhone, "0")) {
                String freeCount = dbHelper.getAllFreeCount(userPhone, "0");
                // The count comes back as a string; a value that isn't a number makes parseLong
                // throw.
                long count = Long.parseLong(freeCount);
                // Compared before being raised: with aiFreeCount 5, a stored 5 is allowed and
                // saved as 6, and the next tap finds 6 > 5 and shows the dialog.
                if (count > ZZApplication.aiFreeCount) {
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(con);
                    builder.setTitle("提示");
                    builder.setMessage("免费次数已用完，开通会员解锁功能");
                    // Only the two buttons can close this dialog; back and outside taps are
                    // ignored.
                    builder.setCancelable(false);
                    builder.setPositiveButton("去开通",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(con,
                                            VipPayActivity.class);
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
                    dbHelper.updateFreeCount(userPhone, "0",
                            String.valueOf(count + 1)); //更新免费次数

                    startWrite();
                }
            } else {
                // No row yet for this phone: one is inserted and the write goes ahead without a
                // limit check.
                dbHelper.insertFreeCount(userPhone, "0");
                startWrite();
            }
        }

    }


    /**
     * A fresh ShowDialog is stored on each call, so only the most recent one is dismissed when the
     * response arrives.
     */
    public void setPlotDesign() {
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_openaiPlotDesign);
    }

    @Override
    public Object doInBackground(int what, String id) throws HttpException {
        switch (what) {
            case SealHttpAction.REQUEST_CODE_openaiPlotDesign:// 开放平台ai接口
                return action.openaiPlotDesign(textedtitext);

        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {

        DialogMaker.dismissProgressDialog();
        // A null result just closes the progress dialog and shows the user nothing.
        if (result == null) {
            try {
                if (null != showDialog) {
                    showDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_openaiPlotDesign:// 开放平台ai接口

                try {
                    if (null != showDialog) {
                        showDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Casts the result to String and parses it as JSON; a wrong type, bad JSON or
                    // a missing field is caught below and only logged.
                    JSONObject jsonObject = new JSONObject((String) result);
                    int code = jsonObject.getInt("code");
                    // 200 opens CreateResultActivity with data as the "result" extra; 356, 358 and
                    // 359 show the message in a dialog through CommonUtil; any other code shows it
                    // as a toast.
                    if (code == 200) {
                        Intent intent = new Intent(PlotDesignActivity.this, CreateResultActivity.class);
                        intent.putExtra("result", jsonObject.getString("data"));
                        startActivity(intent);
                    } else if (code == 356 || code == 358 || code == 359) {
                        CommonUtil.showMessageDialog(jsonObject.getString("message"), PlotDesignActivity.this);
                    } else {
                        Toast.makeText(PlotDesignActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;


        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        try {
            if (null != showDialog) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
