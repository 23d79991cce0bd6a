/*
 * Takes a title to optimise, capped at 2500 trimmed characters, and sends it to the server, then
 * opens CreateResultActivity with the returned data. The start button calls doVipLogic. That
 * method requires login and, when ZZApplication.isShowAd is set, charges non-members against a
 * per-user free counter kept through DBHelper before calling startWrite. startWrite stores the
 * trimmed title in textedtitext and calls settitleseo, which shows a ShowDialog and issues the
 * request. doInBackground reads that field, and the success and failure callbacks close the
 * dialog; onSuccess also acts on the returned JSON code.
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
import android.util.DisplayMetrics;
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
 * [标题优化]
 */
public class TitleSeoActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout iv_back_titleseo;
    /**
     * clear_universal_titleseo asks before emptying the field, and text_universal_titleseo shows
     * the trimmed length out of 2500. tv_intro_titleseo opens ComplaintsFeedbackActivity on click.
     */
    private TextView clear_universal_titleseo, text_universal_titleseo, tv_intro_titleseo;
    private SharedPreferencesSettings sps;
    /**
     * A tap here goes through doVipLogic, so the login and free-use checks always come before
     * startWrite.
     */
    private RadioButton radiobutton_universal_titleseo; //开始创作

    private EditText editText_universal_titleseo;

    /**
     * This is replaced on each request and is null before the first one, so the callbacks test it
     * before calling dismiss.
     */
    private ShowDialog showDialog;
    /**
     * This holds the trimmed title that startWrite captures. doInBackground uses this field
     * instead of reading the view, so it has to be assigned before request runs.
     */
    private String textedtitext;


    /**
     * sps is set up here, before initData wires the clicks, since every later login and vipState
     * lookup goes through it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_title_seo);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        initData();
    }

    /**
     * This looks up the views, sends all four clickable ones to this activity's onClick, and
     * attaches the watcher that drives the counter label.
     */
    protected void initData() {
        iv_back_titleseo = findViewById(R.id.iv_back_titleseo);
        tv_intro_titleseo = findViewById(R.id.tv_intro_titleseo);
        editText_universal_titleseo = findViewById(R.id.editText_universal_titleseo);
        clear_universal_titleseo = findViewById(R.id.clear_universal_titleseo);
        text_universal_titleseo = findViewById(R.id.text_universal_titleseo);
        radiobutton_universal_titleseo = findViewById(R.id.radiobutton_universal_titleseo);
        iv_back_titleseo.setOnClickListener(this);
        clear_universal_titleseo.setOnClickListener(this);
        radiobutton_universal_titleseo.setOnClickListener(this);
        tv_intro_titleseo.setOnClickListener(this);
        editText_universal_titleseo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter uses the trimmed length, so surrounding spaces are not counted. Past
                // 2500, the field is overwritten with the first 2500 trimmed characters, and that
                // setText re-enters this watcher. The second pass sees exactly 2500, so no toast
                // or further setText follows. A 3000-character paste ends as 2500/2500.
                String editTextString = s.toString().trim();
                text_universal_titleseo.setText(editTextString.length() + "" + "/2500");
                if (editTextString.length() > 2500) {
                    Toast.makeText(TitleSeoActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    editText_universal_titleseo.setText(editTextString.substring(0, 2500));
                    CharSequence newCharSequence = editText_universal_titleseo.getText();
                    // getText returns an Editable, which implements Spannable, so the cast is
                    // valid. Selecting position 2500 moves the cursor to the end of the kept text.
                    Spannable spanText = (Spannable) newCharSequence;
                    Selection.setSelection(spanText, 2500);
                }
            }
        });
    }

    /**
     * Each branch tests a distinct view id, so although these are plain ifs, a click triggers only
     * the matching action.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.radiobutton_universal_titleseo) {
            doVipLogic(TitleSeoActivity.this);
        }

        if (v.getId() == R.id.clear_universal_titleseo) {
            // Both dialog buttons share this listener, and only BUTTON_POSITIVE clears the title
            // and sets the label to "0/2500"; the negative button just closes.
            DialogInterface.OnClickListener dialogOnclicListener = (dialog, which) -> {
                if (which == Dialog.BUTTON_POSITIVE) {
                    editText_universal_titleseo.setText("");
                    text_universal_titleseo.setText("0/2500");
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(TitleSeoActivity.this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), dialogOnclicListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), dialogOnclicListener);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            // The attributes are changed only after show(). They are copied first so that only the
            // width changes, to the whole screen width (factor 1.0), while the height stays
            // wrap-content.
            Window window = alertDialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
                windowParams.copyFrom(window.getAttributes());
                DisplayMetrics dm = this.getResources().getDisplayMetrics();
                windowParams.width = (int) (dm.widthPixels * 1.0f);
                windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(windowParams);
            }
        }
        if (v.getId() == R.id.iv_back_titleseo) {
            finish();
        }
        if (v.getId() == R.id.tv_intro_titleseo) {
            Intent intent = new Intent(this, ComplaintsFeedbackActivity.class);
            startActivity(intent);
        }
    }


    /**
     * The login test is repeated here, so startWrite cannot reach the request without a token and
     * phone number. A blank or whitespace-only title ends with a toast and no request.
     */
    public void startWrite() {
        String editText = editText_universal_titleseo.getText().toString().trim();
        String tokenValue = sps.getPreferenceValue("tokenid", "");
        String userNameValue = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenValue) || TextUtils.isEmpty(userNameValue)) {
            startActivity(new Intent(this, LoginMainActivity.class));
            return;
        }

        if (TextUtils.isEmpty(editText)) {
            Toast.makeText(TitleSeoActivity.this, "\u8bf7\u8f93\u5165\u9700\u8981\u4f18\u5316\u7684\u6807\u9898", Toast.LENGTH_SHORT).show();
            return;
        }
        textedtitext = editText;
        settitleseo();
    }

    //vip判断处理
    public void doVipLogic(Context context) {
        // Without a token and phone number the user goes to login and nothing is counted. When
        // ZZApplication.isShowAd is false, or vipState is "1", startWrite runs with no counting.
        // An empty vipState is replaced by "0" and so falls on the non-member path.
        String tokenValue = sps.getPreferenceValue("tokenid", "");
        String userNameValue = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenValue) || TextUtils.isEmpty(userNameValue)) {
            startActivity(new Intent(this, LoginMainActivity.class));
            return;
        }
        if (ZZApplication.isShowAd) {
            String vipState = sps.getPreferenceValue("vipState", "");
            if (TextUtils.isEmpty(vipState)) {
                vipState = "0";
            }
            //非会员
            if (!"1".equals(vipState)) {
                DBHelper dbHelper = new DBHelper(context);
                // The counter is kept per phone number, with the same "0" argument on every
                // DBHelper call here. A first-time user has a row inserted and proceeds to
                // startWrite.
                boolean freeIsExists = dbHelper.isExistsUserFreeCount(userNameValue, "0");
                if (freeIsExists) {
                    String free_count = dbHelper.getAllFreeCount(userNameValue, "0");
                    // The check uses the count before the increment. If aiFreeCount is 2, a stored
                    // "2" passes (2 > 2 is false), "3" is stored and startWrite runs; at "3" the
                    // dialog appears instead. A non-numeric stored value makes Long.parseLong
                    // throw, and this method does not catch it.
                    if (Long.parseLong(free_count) > ZZApplication.aiFreeCount) {

                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        builder.setTitle("\u63d0\u793a");
                        builder.setMessage("\u514d\u8d39\u6b21\u6570\u5df2\u7528\u5b8c\uff0c\u5f00\u901a\u4f1a\u5458\u89e3\u9501\u529f\u80fd");
                        // Back and outside taps cannot close the dialog, so the user must press a
                        // button. Pressing the negative one still closes it, since AlertDialog
                        // buttons dismiss by default.
                        builder.setCancelable(false);

                        builder.setPositiveButton("\u53bb\u5f00\u901a", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(context, VipPayActivity.class);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });

                        builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.show();
                    } else {
                        String free_count_new = String.valueOf(Long.parseLong(free_count) + 1);
                        dbHelper.updateFreeCount(userNameValue, "0", free_count_new);
                        //执行开始创作
                        startWrite();
                    }
                } else {
                    dbHelper.insertFreeCount(userNameValue, "0");
                    startWrite();
                }
            } else {
                startWrite();
            }
        } else {
            startWrite();
        }

    }

    //标题优化
    public void settitleseo() {
        // The dialog is stored before the request goes out, so the result callbacks can find and
        // dismiss it.
        showDialog = new ShowDialog(TitleSeoActivity.this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_settitleseo);
    }


    /**
     * Only REQUEST_CODE_settitleseo does work, sending the saved textedtitext to
     * action.openaiTitleSeo; other codes yield null.
     */
    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_settitleseo:
                return action.openaiTitleSeo(textedtitext);
            default:
                break;
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // The result must be a JSON string carrying an integer code. On 200, the "data" value goes
        // to CreateResultActivity as the "result" extra. On 356, 358 or 359, "message" appears in
        // a dialog, and any other code shows it as a toast.
        DialogMaker.dismissProgressDialog();
        if (null != result) {
            switch (requestCode) {
                case SealHttpAction.REQUEST_CODE_settitleseo:
                    try {
                        //dismiss掉dialog
                        try {
                            if (showDialog != null) {
                                showDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A ClassCastException or JSONException from this point lands in the outer
                        // catch, which only logs. The user then sees just the closed dialog.
                        String resultString = (String) result;
                        JSONObject jsonObject = new JSONObject(resultString);
                        int code = jsonObject.getInt("code");
                        switch (code) {
                            case 200:
                                Intent intent = new Intent(TitleSeoActivity.this, CreateResultActivity.class);
                                intent.putExtra("result", jsonObject.getString("data"));
                                startActivity(intent);
                                break;
                            case 356:
                                //展示dialog
                                CommonUtil.showMessageDialog(jsonObject.getString("message"), this);
                                break;
                            case 358:
                                //展示dialog
                                CommonUtil.showMessageDialog(jsonObject.getString("message"), this);
                                break;
                            case 359:
                                //展示dialog
                                CommonUtil.showMessageDialog(jsonObject.getString("message"), this);
                                break;
                            default:
                                Toast.makeText(TitleSeoActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        } else if (showDialog != null) {
            // A null result only closes the ShowDialog and tells the user nothing.
            showDialog.dismiss();
        }
    }

    /**
     * This only closes the ShowDialog, with no message shown and DialogMaker left untouched. Any
     * exception from dismiss is caught and logged.
     */
    @Override
    public void onFailure(int requestCode, int state, Object result) {
        //dismiss掉dialog
        try {
            if (showDialog != null) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
