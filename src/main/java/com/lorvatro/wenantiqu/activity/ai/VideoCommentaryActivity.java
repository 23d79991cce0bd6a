/*
 * Takes the user's description of a video, limits it to 2500 characters with a counter, and asks
 * the server for spoken commentary through openaiExplainOrally. A send tap runs doVipLogic, which
 * needs a saved token and phone. When ZZApplication.isShowAd is on, it lets members through and
 * counts other users' uses per phone in DBHelper against ZZApplication.aiFreeCount. startWrite
 * then checks the text, saves it in textedtitext and calls setvideocomm, which shows a progress
 * dialog and fires the request handled by doInBackground. onSuccess opens CreateResultActivity
 * with the returned text or reports the server message, while onFailure just closes the dialog.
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

public class VideoCommentaryActivity extends BaseActivity implements View.OnClickListener {

    private TextView clear_universal_VideoCommentary;
    private RadioButton radiobutton_universal_VideoCommentary;

    private LinearLayout iv_back_VideoCommentary;
    private TextView tv_intro_VideoCommentary;

    private TextView text_universal_VideoCommentary;
    private EditText editText_universal_VideoCommentary;

    /**
     * Progress dialog built anew on each setvideocomm call; onSuccess and onFailure dismiss it,
     * and it stays null before the first request.
     */
    private ShowDialog showDialog;
    private SharedPreferencesSettings sps;


    /**
     * Snapshot of the trimmed description taken by startWrite, read by doInBackground when the
     * request runs; later edits to the box do not change what is sent.
     */
    private String textedtitext;

    /**
     * 实例化窗口
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ai_video_commentary);
        ZZApplication.getInstance().addActivity(this);

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));

        sps = new SharedPreferencesSettings(this);
        iv_back_VideoCommentary = (LinearLayout) findViewById(R.id.iv_back_VideoCommentary);
        tv_intro_VideoCommentary = (TextView) findViewById(R.id.tv_intro_VideoCommentary);

        editText_universal_VideoCommentary = (EditText) findViewById(R.id.editText_universal_VideoCommentary);
        clear_universal_VideoCommentary = (TextView) findViewById(R.id.clear_universal_VideoCommentary);
        text_universal_VideoCommentary = (TextView) findViewById(R.id.text_universal_VideoCommentary);


        radiobutton_universal_VideoCommentary = (RadioButton) findViewById(R.id.radiobutton_universal_VideoCommentary);

        // initData dereferences every view found above, so it must run after those lookups.
        initData();
    }

    protected void initData() {
        iv_back_VideoCommentary.setOnClickListener(this);
        clear_universal_VideoCommentary.setOnClickListener(this);
        radiobutton_universal_VideoCommentary.setOnClickListener(this);
        tv_intro_VideoCommentary.setOnClickListener(this);

        editText_universal_VideoCommentary.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the trimmed length, so surrounding whitespace is ignored, and
                // truncation keeps only the trimmed text.
                String editStr = s.toString().trim();
                text_universal_VideoCommentary.setText(editStr.length() + "/2500");
                if (editStr.length() > 2500) {
                    Toast.makeText(VideoCommentaryActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    // This setText re-enters the watcher; the trimmed text is then exactly 2500
                    // characters long, so the second pass only updates the counter. Example:
                    // typing to 2501 characters shows 2501/2500 and a toast, then 2500/2500.
                    editText_universal_VideoCommentary.setText(editStr.substring(0, 2500));
                    Editable newEditable = editText_universal_VideoCommentary.getText();
                    // Places the cursor at index 2500, the end of the shortened text.
                    Selection.setSelection(newEditable, 2500);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {

        // Each view id matches just one of these independent ifs, so a click triggers a single
        // action.
        if (v.getId() == R.id.radiobutton_universal_VideoCommentary) {
            doVipLogic(VideoCommentaryActivity.this);
        }


        if (v.getId() == R.id.clear_universal_VideoCommentary) {
            // Shared by both dialog buttons; only BUTTON_POSITIVE empties the box and resets the
            // counter to 0/2500, and the negative button does nothing.
            DialogInterface.OnClickListener dialogOnclicListener = (dialog, which) -> {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        editText_universal_VideoCommentary.setText("");
                        text_universal_VideoCommentary.setText("0/2500");
                        break;
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), dialogOnclicListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), dialogOnclicListener);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

            // Layout is changed once the dialog is showing: centred, full screen width
            // (widthPixels times 1.0) and height wrapping its content.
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

        if (v.getId() == R.id.iv_back_VideoCommentary) {
            finish();
        }

        if (v.getId() == R.id.tv_intro_VideoCommentary) {
            startActivity(new Intent(VideoCommentaryActivity.this, ComplaintsFeedbackActivity.class));
        }

    }


    /**
     * Checks login again, then rejects a blank description with a toast; only non-empty trimmed
     * text is stored in textedtitext and sent via setvideocomm.
     */
    public void startWrite() {
        String keywords = editText_universal_VideoCommentary.getText().toString().trim();
        String tokenId = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");

        if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(userPhone)) {
            startActivity(new Intent(VideoCommentaryActivity.this, LoginMainActivity.class));
            return;
        }

        if (TextUtils.isEmpty(keywords)) {
            Toast.makeText(VideoCommentaryActivity.this, "请描述您的需求", Toast.LENGTH_SHORT).show();
            return;
        }

        textedtitext = keywords;
        setvideocomm();
    }


    /**
     * Gatekeeper for a send tap. Users without a token or phone are sent to login. If
     * ZZApplication.isShowAd is false, any logged-in user proceeds to startWrite. Otherwise a
     * vipState of "1" proceeds directly, and every other user must pass the per-phone free-use
     * count.
     */
    public void doVipLogic(Context context) {
        String tokenId = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");

        if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(userPhone)) {
            startActivity(new Intent(VideoCommentaryActivity.this, LoginMainActivity.class));
            return;
        }

        // 开启会员收费
        if (ZZApplication.isShowAd) {

            // 获取当前登录用户VIP状态，"1"为会员用户
            String loginVipState = sps.getPreferenceValue("vipState", "");
            // An absent vipState counts as "0", that is, not a member.
            if (TextUtils.isEmpty(loginVipState)) {
                loginVipState = "0";
            }
            // 是否为会员用户
            boolean isVipUser = false;
            if ("1".equals(loginVipState)) {
                isVipUser = true;
            }
            if (isVipUser) {
                startWrite();
            } else {
                DBHelper dbHelper = new DBHelper(context);
                boolean isExistsFreeCount = dbHelper.isExistsUserFreeCount(userPhone, "0");
                // With no row yet for this phone, a row is inserted and the request proceeds; with
                // a row, its count decides.
                if (isExistsFreeCount) {
                    String freeCount = dbHelper.getAllFreeCount(userPhone, "0");
                    // Blocking needs a count strictly above the limit. With aiFreeCount 5, a
                    // stored 5 becomes 6 and this request runs; the next tap reads 6 and gets the
                    // upgrade dialog. A stored value that is not a number makes parseLong throw.
                    if (Long.parseLong(freeCount) > ZZApplication.aiFreeCount) {
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        builder.setTitle("提示");
                        builder.setMessage("免费次数已用完，开通会员解锁功能");
                        // The dialog ignores back presses and outside taps; "去开通" opens
                        // VipPayActivity and "取消" only closes it.
                        builder.setCancelable(false);
                        //监听下方button点击事件
                        builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //跳转会员付费页面
                                Intent intent = new Intent(context, VipPayActivity.class);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 不需要执行任何操作
                            }
                        });
                        //显示出该对话框
                        builder.show();
                    } else {
                        // The count is written before startWrite validates the text, so a blank
                        // description still consumes one free use.
                        dbHelper.updateFreeCount(userPhone, "0", String.valueOf(Long.parseLong(freeCount) + 1));
                        startWrite();
                    }
                } else {
                    dbHelper.insertFreeCount(userPhone, "0");
                    startWrite();
                }
            }
        } else {
            startWrite();
        }


    }


    /**
     * Shows the progress dialog first so that a reply or failure can close it; the request code
     * chosen here routes doInBackground to openaiExplainOrally.
     */
    public void setvideocomm() {
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setvideocomm);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Only REQUEST_CODE_setvideocomm sends anything, returning the raw server reply for
        // textedtitext; any other code returns null.
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setvideocomm:
                return action.openaiExplainOrally(textedtitext);
            default:
                break;
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Both progress dialogs are closed on success; a null result returns without any message
        // to the user.
        DialogMaker.dismissProgressDialog();
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }

        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setvideocomm:
                try {
                    if (showDialog != null) {
                        showDialog.dismiss();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    // Expects a JSON string holding code, message and, for 200, data. A wrong
                    // type, bad JSON or a missing key throws into the catch below, so nothing is
                    // shown.
                    String strResult = (String) result;
                    JSONObject jasonobject = new JSONObject(strResult);
                    int code = jasonobject.getInt("code");
                    // Code 200 forwards data to CreateResultActivity as the "result" extra; 356,
                    // 358 and 359 show message in a CommonUtil dialog, and other codes show it as
                    // a toast.
                    if (code == 200) {
                        Intent intent = new Intent(VideoCommentaryActivity.this, CreateResultActivity.class);
                        intent.putExtra("result", jasonobject.getString("data"));
                        startActivity(intent);
                    } else if (code == 356 || code == 358 || code == 359) {
                        CommonUtil.showMessageDialog(jasonobject.getString("message"), VideoCommentaryActivity.this);
                    } else {
                        Toast.makeText(VideoCommentaryActivity.this, jasonobject.getString("message"), Toast.LENGTH_SHORT).show();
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
            if (showDialog != null) {
                showDialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
