/*
 * Lets the user enter up to 2500 characters of a thesis topic and checks login, VIP state and a
 * per-phone free-use count kept through DBHelper. It then sends the text with
 * action.openaiOpeningReport and opens CreateResultActivity with the data from the reply. A
 * radio-button tap runs doVipLogic, then startWrite, which copies the trimmed text into
 * textedtitext and calls setThesisHeadline to show a waiting dialog and start the request.
 * doInBackground uses that field, and onSuccess or onFailure closes the dialog. The same onClick
 * also handles clearing, going back and opening ComplaintsFeedbackActivity.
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
 * 创建文章-论文开题报告
 */
public class ThesisHeadlineActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the text to send; startWrite sets it and doInBackground reads it, so setting must come
     * before request.
     */
    private String textedtitext;
    private SharedPreferencesSettings sps;
    /**
     * Created anew by every setThesisHeadline call; the callbacks dismiss the most recent one.
     */
    private ShowDialog showDialog;
    private RadioButton radiobutton_thesis_headline;
    /**
     * text_thesis_headline shows the count as length/2500; the other two are click targets handled
     * in onClick.
     */
    private TextView text_thesis_headline, clear_thesis_headline, tv_intro_thesis_headline;
    private EditText editText_thesis_headline;
    private LinearLayout iv_back_thesis_headline;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_thesis_headline);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_thesis_headline = (LinearLayout) findViewById(R.id.iv_back_thesis_headline);
        tv_intro_thesis_headline = (TextView) findViewById(R.id.tv_intro_thesis_headline);
        editText_thesis_headline = (EditText) findViewById(R.id.editText_thesis_headline);
        clear_thesis_headline = (TextView) findViewById(R.id.clear_thesis_headline);
        text_thesis_headline = (TextView) findViewById(R.id.text_thesis_headline);
        radiobutton_thesis_headline = (RadioButton) findViewById(R.id.radiobutton_thesis_headline);
        initData();
    }

    protected void initData() {
        iv_back_thesis_headline.setOnClickListener(this);
        clear_thesis_headline.setOnClickListener(this);
        radiobutton_thesis_headline.setOnClickListener(this);
        tv_intro_thesis_headline.setOnClickListener(this);
        editText_thesis_headline.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int content_len = 2500;
                // Length is measured after trim, so surrounding whitespace never counts toward the
                // 2500 limit.
                String textcontent = s.toString().trim();
                int text_len = textcontent.length();
                text_thesis_headline.setText(text_len + "/" + content_len);
                if (text_len > content_len) {
                    Toast.makeText(ThesisHeadlineActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    // The cut text is also the trimmed one. Setting it re-enters this watcher:
                    // 2600 trimmed characters become 2500, the re-entry finds 2500 is not over the
                    // limit and stops, and the counter shows 2500/2500.
                    editText_thesis_headline.setText(textcontent.substring(0, content_len));
                    // Index 2500 equals the new length, so the cursor lands at the end.
                    Selection.setSelection(editText_thesis_headline.getText(), content_len);
                }
            }
        });
    }

    /**
     * Only REQUEST_CODE_setThesisHeadline makes a call; any other request code returns null.
     */
    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setThesisHeadline:
                return action.openaiOpeningReport(textedtitext);
        }
        return null;
    }

    /**
     * Parses the reply as JSON. Code 200 starts CreateResultActivity with the data string under
     * the key result, 356, 358 and 359 show the message through CommonUtil's dialog, and any other
     * code shows it as a short toast.
     */
    @Override
    public void onSuccess(int requestCode, Object result) {
        // Closed on every callback; the writing dialog is closed below.
        DialogMaker.dismissProgressDialog();
        if ((result != null)) {
            switch (requestCode) {
                case SealHttpAction.REQUEST_CODE_setThesisHeadline:
                    try {
                        // Dismissing before JSON parsing means the waiting dialog closes even when
                        // parsing throws; such errors are only printed, so the user sees no
                        // message.
                        try {
                            if (showDialog != null) {
                                showDialog.dismiss();
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        final String r = (String) result;
                        JSONObject json = new JSONObject(r);
                        int code = json.getInt("code");
                        if (code == 200) {
                            Intent intent = new Intent(this, CreateResultActivity.class);
                            intent.putExtra("result", json.getString("data"));
                            startActivity(intent);
                        } else if (code == 356 || code == 358 || code == 359) {
                            String desc = json.getString("message");
                            CommonUtil.showMessageDialog(desc, this);
                        } else {
                            String desc = json.getString("message");
                            Toast.makeText(this, desc, Toast.LENGTH_SHORT).show();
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

    /**
     * Closes the waiting dialog without telling the user anything.
     */
    @Override
    public void onFailure(int requestCode, int state, Object result) {
        try {
            if (showDialog != null) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Separate if blocks test the clicked id; since the four registered views have different ids,
     * only one block acts on a click.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.radiobutton_thesis_headline) {
            doVipLogic(this);
        }
        if (v.getId() == R.id.clear_thesis_headline) {
            // Shared by both dialog buttons; only BUTTON_POSITIVE empties the field, and any other
            // button does nothing beyond closing the dialog.
            DialogInterface.OnClickListener dialogOnclicListener = (dialog, which) -> {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        editText_thesis_headline.setText("");
                        // The emptied field also triggers the watcher, which writes the same
                        // 0/2500.
                        text_thesis_headline.setText("0/2500");
                        break;
                    default:
                        break;
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear))
                    .setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), dialogOnclicListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), dialogOnclicListener);
            AlertDialog alert = builder.create();
            alert.show();
            // Changes are made after show(). copyFrom keeps the current attributes so only
            // gravity, width and height are overridden; a factor of 1.0 gives the full display
            // width in pixels.
            Window dialogWindow = alert.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialogWindow.getAttributes());
                lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0F);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
            }
        }
        if (v.getId() == R.id.iv_back_thesis_headline) {
            finish();
        }
        if (v.getId() == R.id.tv_intro_thesis_headline) {
            Intent intent = new Intent(this, ComplaintsFeedbackActivity.class);
            startActivity(intent);
        }
    }

    // 判断登录状态和输入内容，然后开始生成
    public void startWrite() {
        // Login is checked again here, independent of doVipLogic, so calling this directly still
        // redirects to the login screen when the token or phone is empty; empty or whitespace-only
        // input shows a toast and sends nothing.
        String content = editText_thesis_headline.getText().toString().trim();
        String token = sps.getPreferenceValue("tokenid", "");
        String phone = sps.getPreferenceValue("userPhone", "");

        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(phone)) {
            Intent it = new Intent(ThesisHeadlineActivity.this, LoginMainActivity.class);
            startActivity(it);
            return;
        }
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入论文主题", Toast.LENGTH_SHORT).show();
            return;
        }
        // Saved before setThesisHeadline because the background request reads this field.
        textedtitext = content;
        setThesisHeadline();
    }

    // 判断是否为VIP用户的逻辑
    public void doVipLogic(Context ctx) {
        // Both a token and a phone are needed; the phone is also the key for the free-use row in
        // DBHelper.
        String token = sps.getPreferenceValue("tokenid", "");
        String phone = sps.getPreferenceValue("userPhone", "");

        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(phone)) {
            Intent it = new Intent(ThesisHeadlineActivity.this, LoginMainActivity.class);
            startActivity(it);
            return;
        }

        // 已开启VIP，直接走文字生成逻辑
        // 未开启时，再判断免费次数逻辑
        // 免费次数：此类型写作v_type=0
        if (ZZApplication.isShowAd) {
            // 支持VIP时，才判断用户VIP状态
            String userVipState = sps.getPreferenceValue("vipState", "");
            // An absent VIP flag becomes 0; only the exact string 1 is treated as VIP.
            userVipState = TextUtils.isEmpty(userVipState) ? "0" : userVipState;
            if ("1".equals(userVipState)) {//已是VIP会员，直接下一步判断逻辑
                startWrite();
            } else {
                // Free-use gate for non-VIP users: with no stored row, one is inserted and the
                // write goes ahead. A stored count greater than ZZApplication.aiFreeCount shows
                // the upgrade dialog, and otherwise the count is incremented and the write goes
                // ahead. With a limit of 5, a stored 5 is allowed and becomes 6, and the next tap
                // is blocked.
                DBHelper dbHelper = new DBHelper(ctx);
                boolean isFree = dbHelper.isExistsUserFreeCount(phone, "0");
                if (isFree) {
                    String allFreeCount = dbHelper.getAllFreeCount(phone, "0");

                    long count = Long.parseLong(allFreeCount);
                    if (count > ZZApplication.aiFreeCount) {
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ctx);
                        builder.setTitle("提示");
                        builder.setMessage("免费次数已用完，开通会员解锁功能");
                        // Cannot be dismissed by back or outside touch; the positive button opens
                        // VipPayActivity with ctx.
                        builder.setCancelable(false);
                        builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(ctx, VipPayActivity.class);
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
                        // 更新免费次数
                        dbHelper.updateFreeCount(phone, "0", String.valueOf(Long.parseLong(allFreeCount) + 1));
                        startWrite();
                    }
                } else {
                    dbHelper.insertFreeCount(phone, "0");
                    startWrite();
                }
            }
        } else {
            // 不支持VIP时，直接下一步判断逻辑
            startWrite();
        }
    }

    /**
     * The waiting dialog is shown before the request starts and remains until onSuccess or
     * onFailure dismisses it.
     */
    public void setThesisHeadline() {
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setThesisHeadline);
    }
}
