/*
 * Takes a free-text writing request of up to 2500 characters, gates it on login, VIP state and a
 * local free-use count, then sends it through the base activity's request mechanism and opens a
 * result screen with the returned text. Control runs from onClick through doVipLogic, startWrite
 * and setWeMedia to request, whose id comes back to doInBackground and then to onSuccess or
 * onFailure. Two fields carry state across that path: textedtitext must be set before request is
 * called because doInBackground reads it, and showDialog is created before the request and
 * dismissed in the callbacks.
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

public class WeMediaActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout iv_back_we_media;
    private TextView tv_intro_we_media;
    private EditText editText_we_media;
    private TextView clear_we_media;
    private TextView text_we_media;
    private RadioButton radiobutton_we_media;
    /**
     * Preference store read for "tokenid", "userPhone" and "vipState"; an empty string is returned
     * when a key is absent, and that counts as logged out or non-VIP.
     */
    private SharedPreferencesSettings sps;
    /**
     * Trimmed input captured by startWrite at submit time, so later edits to the field do not
     * change the text that is sent.
     */
    private String textedtitext;
    /**
     * Null until the first submit, which is why both callbacks check it before dismissing.
     */
    private ShowDialog showDialog;


    /**
     * Every view is looked up before initData runs, because initData attaches listeners to these
     * fields and would throw on a null view if the order were swapped.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_we_media);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.de_title_bg));

        sps = new SharedPreferencesSettings(this);

        iv_back_we_media = findViewById(R.id.iv_back_we_media);
        tv_intro_we_media = findViewById(R.id.tv_intro_we_media);

        editText_we_media = findViewById(R.id.editText_we_media);
        clear_we_media = findViewById(R.id.clear_we_media);

        text_we_media = findViewById(R.id.text_we_media);

        radiobutton_we_media = findViewById(R.id.radiobutton_we_media);
        initData();
    }

    /**
     * Routes the four tappable views to onClick and keeps the character counter in step with the
     * input field.
     */
    protected void initData() {

        iv_back_we_media.setOnClickListener(this);
        clear_we_media.setOnClickListener(this);
        radiobutton_we_media.setOnClickListener(this);
        tv_intro_we_media.setOnClickListener(this);

        editText_we_media.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter uses the trimmed length, so "  abc " shows 3/2500.
                String trim = s.toString().trim();
                int length = trim.length();
                text_we_media.setText(length+"/2500");
                // Pasting 2600 characters shows the toast and keeps the first 2500 of the trimmed
                // text. The setText call fires this watcher again, but the new length is 2500,
                // which is not over the limit, so it does not loop. Leading spaces are dropped as
                // well, because the trimmed string replaces the content.
                if (length > 2500) {
                    Toast.makeText(WeMediaActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    editText_we_media.setText(trim.substring(0,2500));
                    // Puts the cursor at the end of the cut text; 2500 is a valid index because
                    // the text now has exactly 2500 characters.
                    Selection.setSelection(editText_we_media.getText(), 2500);
                }
            }
        });

    }

    /**
     * Each branch tests its own view id, so one tap runs at most one branch.
     */
    @Override
    public void onClick(View v) {

        // The radio button is the submit action; it always goes through the login and free-use
        // checks first.
        if (v.getId()==R.id.radiobutton_we_media) {
            doVipLogic(this);
        }

        if (v.getId()==R.id.clear_we_media) {
            // Both dialog buttons share this listener. Only the positive button changes anything:
            // it empties the field and resets the counter.
            DialogInterface.OnClickListener dialogOnclicListener = (dialog, which) -> {
                switch (which) {
                    case AlertDialog.BUTTON_POSITIVE:
                        editText_we_media.setText("");
                        text_we_media.setText("0/2500");
                        break;
                    case AlertDialog.BUTTON_NEGATIVE:
                        break;
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok),dialogOnclicListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel),dialogOnclicListener);
            final AlertDialog exitDialog = builder.create();
            exitDialog.show();
            // The window is only set up after show(), so the layout changes are applied after the
            // dialog is displayed. The current attributes are copied first so that only the
            // gravity, width and height change; the width factor of 1.0 makes the dialog as wide
            // as the screen.
            Window window = exitDialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.copyFrom(window.getAttributes());
                params.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0f);
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);
            }
        }

        if (v.getId()==R.id.iv_back_we_media) {
            finish();
        }

        if (v.getId()==R.id.tv_intro_we_media) {
            Intent intent = new Intent(this, ComplaintsFeedbackActivity.class);
            startActivity(intent);
        }

    }

    /**
     * Checks login again, because startWrite is public and can be reached without doVipLogic. An
     * empty trimmed input only shows a toast and sends nothing.
     */
    public void startWrite() {
        String trim = editText_we_media.getText().toString().trim();
        String tokenid = sps.getPreferenceValue("tokenid","");
        String userPhone = sps.getPreferenceValue("userPhone","");
        if (TextUtils.isEmpty(tokenid)||TextUtils.isEmpty(userPhone)) {
            Intent intent = new Intent(this, LoginMainActivity.class);
            startActivity(intent);
        } else {
            if (TextUtils.isEmpty(trim)) {
                Toast.makeText(WeMediaActivity.this, "请输入您的需求", Toast.LENGTH_SHORT).show();
            } else {
                textedtitext = trim;
                setWeMedia();
            }
        }

    }

    /**
     * Login means both tokenid and userPhone are non-empty. When ZZApplication.isShowAd is false,
     * the free-use counting is skipped and startWrite runs directly.
     */
    public void doVipLogic(Context context) {
        String tokenid = sps.getPreferenceValue("tokenid","");
        String userPhone = sps.getPreferenceValue("userPhone","");
        if (TextUtils.isEmpty(tokenid)||TextUtils.isEmpty(userPhone)) { // 判断是否登录
            Intent intent = new Intent(this, LoginMainActivity.class);
            startActivity(intent);
        } else {
            if (ZZApplication.isShowAd) {
                String vipState = sps.getPreferenceValue("vipState","");
                // A missing vipState is treated as "0", so only the exact value "1" counts as VIP.
                if ("1".equals(TextUtils.isEmpty(vipState) ? "0" : vipState)) {
                    // VIP直接用
                    startWrite();
                } else {
                    // 普通用户验证免费次数
                    DBHelper dbHelper = new DBHelper(context);
                    // The free-use row is keyed by the phone number and "0". A user with no row
                    // gets one inserted and may write straight away.
                    if (dbHelper.isExistsUserFreeCount(userPhone,"0")) {
                        String allFreeCount = dbHelper.getAllFreeCount(userPhone,"0");
                        // The stored count must be a decimal string, because Long.parseLong is not
                        // wrapped here.
                        long aLong = Long.parseLong(allFreeCount);
                        // The comparison is strict: with aiFreeCount of 3, stored counts 0 to 3
                        // pass and are raised by one, and a count of 4 shows the dialog.
                        if (aLong>ZZApplication.aiFreeCount) {
                            // 免费次数用完，提示去开会员
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");    //设置标题
                            builder.setMessage("免费次数已用完，开通会员解锁功能");    //设置内容
                            // The dialog cannot be dismissed by tapping outside or pressing back,
                            // so the user must choose one of the two buttons.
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
                            // 次数+1
                            dbHelper.updateFreeCount(userPhone,"0",String.valueOf(aLong+1));
                            startWrite();
                        }
                    } else {
                        dbHelper.insertFreeCount(userPhone,"0");
                        startWrite();
                    }
                }
            } else {
                startWrite();
            }
        }
    }

    /**
     * The request id passed here is the one doInBackground and onSuccess test for, so the three
     * must stay the same constant.
     */
    public void setWeMedia() {
        // 显示等待框
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setWeMedia);
    }

    @Override
    public Object doInBackground(int requestId, String id) throws HttpException {
        Object object = null;
        if (requestId==SealHttpAction.REQUEST_CODE_setWeMedia) {
            // Sends the text stored by startWrite; any other request id returns null.
            object = action.openaiWeMedia(textedtitext);
        }
        return object;
    }

    @Override
    public void onSuccess(int requestId, Object object) {
        // Closes the shared progress dialog from DialogMaker on every success; the screen's own
        // showDialog is handled separately below.
        DialogMaker.dismissProgressDialog();
        // The waiting dialog is closed here for a null result or a result of request 373.
        if (object!=null) {
            if (requestId==SealHttpAction.REQUEST_CODE_setWeMedia) {
                try {
                    try {
                        // 关闭等待框
                        if (null != showDialog) {
                            showDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The response must be a JSON string with an integer "code" and string "data"
                    // or "message". Any cast or parse error is caught and printed, and the waiting
                    // dialog has already been closed above.
                    String response = (String)object;
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // A code of 200 passes "data" to CreateResultActivity under the "result"
                    // extra. Codes 356, 358 and 359 show "message" in a dialog, and any other code
                    // shows it as a toast.
                    if (code==200) {
                        Intent intent = new Intent(this, CreateResultActivity.class);
                        intent.putExtra("result", jsonObject.getString("data"));
                        startActivity(intent);
                    } else if (code==356||code==358||code==359) {
                        CommonUtil.showMessageDialog(jsonObject.getString("message"),this);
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

    /**
     * A failure only closes the waiting dialog. Both errorCode and object are ignored, so no error
     * is shown to the user.
     */
    @Override
    public void onFailure(int requestId, int errorCode, Object object) {
        try {
            // 关闭等待框
            if (null != showDialog) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
