/*
 * Takes a piece of text and sends it to a generation request, then opens a result screen with the
 * returned content. Before sending, it checks login, membership and a per-user free-use count. A
 * tap on the radio button runs doVipLogic, which gates access and calls startWrite. startWrite
 * checks the input, stores it in textedtitext and calls setRedShopBrief, which shows a progress
 * dialog and issues the request; doInBackground reads textedtitext, and onSuccess or onFailure
 * closes that dialog. A text watcher keeps a live "n/2500" counter and caps the input at 2500
 * characters.
 */
package com.lorvatro.wenantiqu.activity.ai;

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

public class RedShopBriefActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout iv_back_redShopBrief;
    /**
     * text_redShopBrief shows the "n/2500" counter; clear_redShopBrief and tv_intro_redShopBrief
     * are used only as click targets.
     */
    private TextView tv_intro_redShopBrief, text_redShopBrief,clear_redShopBrief;;
    private EditText editText_redShopBrief;
    private RadioButton radiobutton_redShopBrief;
    private SharedPreferencesSettings sps;
    /**
     * Input captured by startWrite just before the request. doInBackground reads this field rather
     * than the EditText, so it must be set before request() is called.
     */
    private String textedtitext;
    /**
     * Progress dialog created anew for each request, kept in a field so onSuccess and onFailure
     * can dismiss it.
     */
    private ShowDialog showDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_red_shop_brief);// 加载布局
        ZZApplication.getInstance().addActivity(this);
        // 设置状态栏颜色
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);

        iv_back_redShopBrief = findViewById(R.id.iv_back_redShopBrief);
        tv_intro_redShopBrief = findViewById(R.id.tv_intro_redShopBrief);
        editText_redShopBrief = findViewById(R.id.editText_redShopBrief);
        clear_redShopBrief = findViewById(R.id.clear_redShopBrief);
        text_redShopBrief = findViewById(R.id.text_redShopBrief);
        radiobutton_redShopBrief = findViewById(R.id.radiobutton_redShopBrief);
        initData();
    }

    /**
     * Wires the four clickable views to onClick and attaches the counter and limit watcher.
     * onCreate calls it after every view has been found, which it needs because it dereferences
     * them.
     */
    protected void initData() {
        iv_back_redShopBrief.setOnClickListener(this);
        clear_redShopBrief.setOnClickListener(this);
        radiobutton_redShopBrief.setOnClickListener(this);
        tv_intro_redShopBrief.setOnClickListener(this);

        editText_redShopBrief.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Length is counted after trimming, so leading and trailing spaces do not count
                // toward the limit.
                String strtext = editable.toString().trim();
                text_redShopBrief.setText(strtext.length() + "/" + 2500);
                // Example: pasting 2600 characters first shows 2600/2500, then a toast, then the
                // text is cut to its first 2500 characters. The setText call re-enters this
                // watcher, which shows 2500/2500 and stops, because the length is no longer over
                // the limit.
                if (strtext.length() > 2500) {
                    Toast.makeText(RedShopBriefActivity.this,
                            getString(R.string.font_counts_over),
                            Toast.LENGTH_SHORT).show();
                    editText_redShopBrief.setText(strtext.substring(0, 2500));

                    // Replacing the text resets the cursor, so the cursor is moved back to the end
                    // of the shortened text, at position 2500.
                    CharSequence text = editText_redShopBrief.getText();
                    if (text instanceof Spannable) {
                        Spannable spanText = (Spannable) text;
                        Selection.setSelection(spanText, 2500);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The branches are separate ifs, but each view has its own id, so at most one of them runs
        // per click.
        if (v.getId() == R.id.radiobutton_redShopBrief) {
            doVipLogic(RedShopBriefActivity.this);
        }

        if (v.getId() == R.id.clear_redShopBrief) {
            // -1 is DialogInterface.BUTTON_POSITIVE, so only the confirm button clears the text
            // and resets the counter. Cancel shares this listener and does nothing.
            DialogInterface.OnClickListener dialogClick = (dialog, which) -> {
                if (which == -1) {
                    editText_redShopBrief.setText("");
                    text_redShopBrief.setText("0/2500");
                }

            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear))
                    .setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), dialogClick)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), dialogClick);
            AlertDialog b = builder.create();
            b.show();
            // The dialog window is adjusted only after show(). It is centred, made the full screen
            // width (factor 1.0) and given a height that fits its content.
            Window dialogWindow = b.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams p = new WindowManager.LayoutParams();
                p.copyFrom(dialogWindow.getAttributes());
                p.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0);
                p.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(p);
            }
        }

        if (v.getId() == R.id.iv_back_redShopBrief) {
            finish();
        }
        if (v.getId() == R.id.tv_intro_redShopBrief) {
            startActivity(new Intent(RedShopBriefActivity.this,ComplaintsFeedbackActivity.class));
        }
    }

    /**
     * Without a stored token and phone it opens login instead. With blank input it shows a toast
     * and returns. Otherwise it copies the trimmed text into textedtitext and starts the request.
     */
    public void startWrite() {
        String texted_message = editText_redShopBrief.getText().toString().trim();
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
            startActivity(new Intent(this, LoginMainActivity.class));
        } else {
            if (TextUtils.isEmpty(texted_message)) {
                Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
                return;
            }
            textedtitext = texted_message;
            setRedShopBrief();
        }
    }

    /**
     * Gate for generation. If the user is not logged in, it opens login. If ZZApplication.isShowAd
     * is false, or vipState is "1", it goes straight to startWrite. Otherwise it relies on a
     * per-phone free-use count kept through DBHelper.
     */
    public void doVipLogic(Context context) {
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
            startActivity(new Intent(this, LoginMainActivity.class));
        } else {
            if (ZZApplication.isShowAd) {
                String vipState = sps.getPreferenceValue("vipState", "");
                // A missing vipState is treated as "0", so the user counts as a non-member.
                if (TextUtils.isEmpty(vipState)) vipState = "0";
                if ("1".equals(vipState)) {
                    startWrite();
                } else {
                    DBHelper dbHelper = new DBHelper(context);
                    if (dbHelper.isExistsUserFreeCount(userPhone, "0")) {
                        String freeCount = dbHelper.getAllFreeCount(userPhone, "0");
                        long allFreeCount = Long.parseLong(freeCount);
                        // Example: with aiFreeCount 3, a stored count of 3 is not greater, so the
                        // count becomes 4 and the request goes ahead. On the next tap 4 > 3, so
                        // the upgrade dialog appears instead.
                        if (allFreeCount > ZZApplication.aiFreeCount) {  // 已经使用完
                            android.app.AlertDialog dialog;
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            // Back and outside taps cannot close it, so the user must choose a
                            // button. The positive button opens VipPayActivity; the negative one
                            // just closes the dialog.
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
                            dialog = builder.create();
                            dialog.show();
                        } else {
                            // The use is recorded before startWrite checks the input, so a tap
                            // with empty text still uses up one free try.
                            allFreeCount = allFreeCount + 1;
                            dbHelper.updateFreeCount(userPhone, "0", String.valueOf(allFreeCount));
                            startWrite();
                        }
                    } else {
                        // On the first use for this phone, a record is created and generation
                        // proceeds without a limit check.
                        dbHelper.insertFreeCount(userPhone, "0");
                        startWrite();
                    }
                }
            } else {
                startWrite();
            }
        }
    }

    /**
     * Shows the progress dialog and then issues the request. The request code passed here is the
     * one that doInBackground and onSuccess match on.
     */
    public void setRedShopBrief() {
        // 显示生成中的弹窗
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setRedShopBrief);
    }

    @Override
    public Object doInBackground(int requestCode, String id)
            throws HttpException {
        // Any other request code yields null. For the matching code, action produces the response
        // from the text that startWrite captured.
        Object obj = null;
        if (requestCode == SealHttpAction.REQUEST_CODE_setRedShopBrief) {
            obj = action.openaiRedShopBrief(textedtitext);
        }
        return obj;
    }

    @Override
    public void onSuccess(int requestCode, Object obj) {
        // Closes both the shared progress dialog and this activity's ShowDialog. The ShowDialog
        // dismissal is wrapped so that an exception there does not stop result handling.
        DialogMaker.dismissProgressDialog();
        if (obj != null) {
            if (requestCode == SealHttpAction.REQUEST_CODE_setRedShopBrief) {
                try {
                    if (showDialog != null) showDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The response is parsed as a JSON string with an int "code". 200 opens
                    // CreateResultActivity with the "data" field as extra "result"; 356, 358 and
                    // 359 show "message" in a dialog; any other code shows it as a toast. Parse
                    // errors are only logged.
                    String result = (String) obj;
                    JSONObject jsonObject = new JSONObject(result);
                    int c = jsonObject.getInt("code");
                    if (c == 200) {
                        Intent intent = new Intent(this, CreateResultActivity.class);
                        intent.putExtra("result", jsonObject.getString("data"));
                        startActivity(intent);
                    } else if (c == 356 || c == 358 || c == 359) {
                        CommonUtil.showMessageDialog(jsonObject.getString("message"), this);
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
    public void onFailure(int requestCode, int state, Object oj) {
        try {
            if (showDialog != null) showDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
