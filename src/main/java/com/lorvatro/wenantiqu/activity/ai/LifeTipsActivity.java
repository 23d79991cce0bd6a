/*
 * Lets a signed-in user enter life-tips input of up to 2500 characters and sends it for AI
 * generation, then shows the reply in CreateResultActivity. The radio button leads to doVipLogic,
 * which requires a stored token and phone and, for non-VIP users when ZZApplication.isShowAd is
 * on, counts free uses per phone through DBHelper before calling startWrite. startWrite rejects
 * empty text, saves it to textedtitext and calls setLifeTips, which shows a waiting dialog and
 * sends REQUEST_CODE_setLifeTips. doInBackground sends textedtitext for that code; onSuccess and
 * onFailure close the dialog, and onSuccess routes the JSON reply by its code.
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
 * Handles clicks for the back row, clear button, generate radio button and intro link in one
 * onClick, distinguished by view id.
 */
public class LifeTipsActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout iv_back_LifeTips;
    private EditText editText_LifeTips;
    private TextView clear_LifeTips, text_LifeTips,tv_intro_LifeTips;
    private RadioButton radiobutton_LifeTips;
    /**
     * Holds the tokenid, userPhone and vipState values read in doVipLogic and startWrite; it is
     * assigned in onCreate before any listener is attached.
     */
    private SharedPreferencesSettings sps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_life_tips);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor( this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(LifeTipsActivity.this);
        iv_back_LifeTips = (LinearLayout) findViewById(R.id.iv_back_LifeTips);
        tv_intro_LifeTips = (TextView) findViewById(R.id.tv_intro_LifeTips);
        editText_LifeTips = (EditText) findViewById(R.id.editText_LifeTips);
        clear_LifeTips = (TextView) findViewById(R.id.clear_LifeTips);
        text_LifeTips = (TextView) findViewById(R.id.text_LifeTips);
        radiobutton_LifeTips = (RadioButton) findViewById(R.id.radiobutton_LifeTips);

        // initData needs every view field bound first, since it sets listeners on all of them.
        initData();
    }

    protected void initData() {
        iv_back_LifeTips.setOnClickListener(this);
        clear_LifeTips.setOnClickListener(this);
        radiobutton_LifeTips.setOnClickListener(this);
        tv_intro_LifeTips.setOnClickListener(this);

        editText_LifeTips.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter uses the trimmed length, so a box holding only spaces reads 0/2500.
                String mValue = s.toString().trim();
                text_LifeTips.setText(mValue.length() + "/2500");
                // Example: input trimming to 2501 characters triggers the toast and a cut to 2500.
                // The setText call fires this watcher once more, and 2500 is not above the limit,
                // so it does not loop.
                if (mValue.length() > 2500) {
                    Toast.makeText(LifeTipsActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    editText_LifeTips.setText(mValue.substring(0, 2500));
                    Editable newable = editText_LifeTips.getText();
                    // The cursor is moved to the end of the shortened text, because setText does
                    // not keep the previous cursor position.
                    Selection.setSelection(newable, 2500);
                }

            }
        });

    }

    /**
     * Text sent by the next request; startWrite sets it just before setLifeTips, and
     * doInBackground reads it.
     */
    private String textedtitext;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.radiobutton_LifeTips) {
            doVipLogic(LifeTipsActivity.this);
        }
        // The clear dialog uses one listener for both buttons and acts only on BUTTON_POSITIVE.
        if (v.getId() == R.id.clear_LifeTips) {

            DialogInterface.OnClickListener pOIOnDialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == AlertDialog.BUTTON_POSITIVE) {
                        editText_LifeTips.setText("");
                        text_LifeTips.setText("0/2500");
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(LifeTipsActivity.this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), pOIOnDialogClickListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), pOIOnDialogClickListener);

            AlertDialog alertDialog = builder.create();
            alertDialog.show();

            // Gravity and size are applied after show() so they take effect on the shown dialog;
            // the width is the full display width in pixels.
            Window window = alertDialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(window.getAttributes());
                lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0f);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
        }
        if (v.getId() == R.id.iv_back_LifeTips) {
            finish();
        }
        if (v.getId() == R.id.tv_intro_LifeTips) {
            startActivity(new Intent(LifeTipsActivity.this, ComplaintsFeedbackActivity.class));
        }
    }

    /**
     * Checks login again, shows a toast and stops on empty trimmed text, and otherwise stores the
     * text and starts the request.
     */
    public void startWrite() {
        String newText = editText_LifeTips.getText().toString().trim();
        String tokenId = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");

        if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(userPhone)) {
            startActivity(new Intent(LifeTipsActivity.this, LoginMainActivity.class));
        } else {
            if (TextUtils.isEmpty(newText)) {
                Toast.makeText(LifeTipsActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                return;
            }
            textedtitext = newText;
            setLifeTips();
        }
    }

    /**
     * Sends users without tokenid or userPhone to login. When ads are off or vipState is "1", it
     * calls startWrite directly; otherwise the DBHelper record for this phone and type "0" limits
     * free uses.
     */
    public void doVipLogic(Context context) {

        String tokenId = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(userPhone)) {
            startActivity(new Intent(LifeTipsActivity.this, LoginMainActivity.class));

        } else {
            if (ZZApplication.isShowAd) {
                String vipState = sps.getPreferenceValue("vipState", "");
                // A missing vipState counts as "0", so only an explicit "1" skips the free-use
                // check.
                if (!"1".equals(TextUtils.isEmpty(vipState) ? "0" : vipState)) {
                    DBHelper dbHelper = new DBHelper(context);

                    if (dbHelper.isExistsUserFreeCount(userPhone, "0")) {
                        // 存在，判断是否达到最大使用次数
                        String allFreeCount = dbHelper.getAllFreeCount(userPhone, "0");
                        // The stored count must exceed aiFreeCount to block. For example, with a
                        // limit of 5, a stored 5 is allowed and becomes 6, and the following tap
                        // is refused. A non-numeric stored value makes parseLong throw.
                        if (Long.parseLong(allFreeCount) > ZZApplication.aiFreeCount) {

                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            // Back and outside taps cannot close this dialog; "去开通" opens
                            // VipPayActivity and "取消" just closes it.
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
                            // The count is saved one higher, as a string, before startWrite runs.
                            dbHelper.updateFreeCount(userPhone, "0", String.valueOf(Long.parseLong(allFreeCount) + 1));
                            startWrite();
                        }
                    } else {
                        // 不存在，插入数据
                        dbHelper.insertFreeCount(userPhone, "0");
                        // On first use the row is created and generation proceeds without
                        // comparing against the limit.
                        startWrite();
                    }

                } else {
                    // 如果是VIP直接生成
                    startWrite();
                }
            } else {
                startWrite();
            }
        }
    }


    /**
     * Created in setLifeTips for each request and closed in onSuccess or onFailure.
     */
    private ShowDialog showDialog;

    public void setLifeTips() {
        showDialog = new ShowDialog(LifeTipsActivity.this, getString(R.string.ai_writeing));
        showDialog.show();
        // REQUEST_CODE_setLifeTips must match the cases in doInBackground and onSuccess, or the
        // text is never sent or the reply ignored.
        request(SealHttpAction.REQUEST_CODE_setLifeTips);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setLifeTips:
                return action.openaiLifeTips(textedtitext);
        }
        // Unmatched request codes return null, which onSuccess handles by closing the dialog and
        // returning.
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Closes DialogMaker's dialog first. showDialog is dismissed for a null result or code 144.
        DialogMaker.dismissProgressDialog();
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }

        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setLifeTips: {
                try {
                    // Closing the dialog is guarded separately so an exception there still lets
                    // the reply be parsed.
                    if (null != showDialog) {
                        showDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // A non-String result, malformed JSON or a missing field throws into the catch
                    // below and is only printed.
                    JSONObject jsonObject = new JSONObject((String) result);
                    int code = jsonObject.getInt("code");
                    // On 200 the "data" string goes to CreateResultActivity as the "result" extra.
                    // 356, 358 and 359 show "message" in a dialog, and other codes show it as a
                    // short toast.
                    if(code == 200){
                        Intent intent = new Intent(LifeTipsActivity.this, CreateResultActivity.class);
                        intent.putExtra("result", jsonObject.getString("data"));
                        startActivity(intent);
                    }else if (code == 356 || code == 358 || code == 359) {
                        CommonUtil.showMessageDialog(jsonObject.getString("message"), this);
                    }else{
                        Toast.makeText(LifeTipsActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }

        }

    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Only dismisses showDialog; state and result are not read here.
        try {
            if (null != showDialog) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
