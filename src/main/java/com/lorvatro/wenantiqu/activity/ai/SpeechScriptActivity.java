/*
 * Screen that takes a speech topic, caps it at 2500 characters and sends it to an AI writing
 * request; a successful reply opens CreateResultActivity. Tapping the radio button runs
 * doVipLogic, which checks the stored login token and phone and, for non-VIP users while
 * ZZApplication.isShowAd is set, counts uses in a local table before calling startWrite.
 * startWrite stores the trimmed text in textedtitext, and setSpeechScript shows a waiting dialog
 * and calls request. request passes a code that doInBackground matches to pick the network call,
 * and onSuccess matches the same code to parse the reply. textedtitext is the only state the
 * request reads, so it must be set before request is issued.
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
 * @program: wenantiqu
 * @description: ai写演讲稿
 **/
public class SpeechScriptActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout iv_back_speech_script;
    private TextView tv_intro_speech_script;
    private EditText editText_speech_script;
    private TextView clear_speech_script;
    private TextView text_speech_script;//输入的字符数
    private RadioButton radiobutton_speech_script;
    private SharedPreferencesSettings sps;
    /**
     * Created anew by each setSpeechScript call; every reply path dismisses it, null-checked
     * because it stays null until the first request.
     */
    private ShowDialog showDialog;
    /**
     * Trimmed input captured by startWrite and read by doInBackground, so the request sends the
     * text as it was when the user tapped, not later edits.
     */
    private String textedtitext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_speech_script);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_speech_script = findViewById(R.id.iv_back_speech_script);
        tv_intro_speech_script = findViewById(R.id.tv_intro_speech_script);
        editText_speech_script = findViewById(R.id.editText_speech_script);
        clear_speech_script = findViewById(R.id.clear_speech_script);
        text_speech_script = findViewById(R.id.text_speech_script);
        radiobutton_speech_script = findViewById(R.id.radiobutton_speech_script);
        // Must come after the findViewById calls, because initData attaches listeners to those
        // fields and would hit null views otherwise.
        initData();
    }

    protected void initData() {
        iv_back_speech_script.setOnClickListener(this);
        clear_speech_script.setOnClickListener(this);
        radiobutton_speech_script.setOnClickListener(this);
        tv_intro_speech_script.setOnClickListener(this);
        editText_speech_script.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count uses the trimmed text, so leading and trailing spaces are not counted;
                // "  ab " shows 2/2500.
                String str = s.toString().trim();
                text_speech_script.setText(str.length() + "/2500");
                // On overflow the box is replaced by the first 2500 characters of the trimmed
                // text. That setText fires this watcher again, which now sees exactly 2500 and
                // stops, so there is no loop; pasting 2600 characters ends with 2500/2500 on the
                // counter.
                if (str.length() > 2500) {
                    Toast.makeText(SpeechScriptActivity.this, getString(R.string.font_counts_over),
                            Toast.LENGTH_SHORT).show();
                    editText_speech_script.setText(str.substring(0, 2500));
                    Editable editable = editText_speech_script.getText();
                    int len = editable.length();
                    // Puts the cursor at the end of the shortened text, capped at 2500.
                    Selection.setSelection(editText_speech_script.getText(), len > 2500 ? 2500 : len);

                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Separate if statements rather than else-if; each view id matches at most one branch, so
        // only one action runs per click.
        if (v.getId() == R.id.radiobutton_speech_script) {
            doVipLogic(this);//先登录
        }
        if (v.getId() == R.id.clear_speech_script) {
            //清空全部
            DialogInterface.OnClickListener exitDialogListener =
                    (dialog, which) -> {
                        if (which == AlertDialog.BUTTON_POSITIVE) {
                            editText_speech_script.setText("");
                            text_speech_script.setText("0/2500");
                        }
                    };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear))
                    .setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), exitDialogListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel),
                            exitDialogListener);
            final AlertDialog dialog = builder.create();
            dialog.show();
            // The window exists only after show(), so the size is set afterwards: full screen
            // width (factor 1.0) and height wrapping the content.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
                attributes.copyFrom(window.getAttributes());
                attributes.width =
                        (int) (getResources().getDisplayMetrics().widthPixels * 1.0f); // 设置宽度
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT; // 自适应高度
                window.setAttributes(attributes);
            }
        }
        if (v.getId() == R.id.iv_back_speech_script) {
            finish();
        }
        if (v.getId() == R.id.tv_intro_speech_script) {
            Intent intent = new Intent(this, ComplaintsFeedbackActivity.class);
            startActivity(intent);
        }

    }

    public void startWrite() {
        String text = editText_speech_script.getText().toString().trim();

        String usertoken = sps.getPreferenceValue("tokenid", "");
        String userphone = sps.getPreferenceValue("userPhone", "");

        // Login is checked here too, so a direct call to startWrite cannot send a request without
        // a stored token and phone.
        if (TextUtils.isEmpty(usertoken) || TextUtils.isEmpty(userphone)) {
            Intent intent = new Intent(this, LoginMainActivity.class);
            startActivity(intent);
            return;
        }
        // Empty or whitespace-only input sends nothing; when reached from doVipLogic the free-use
        // count has already been raised by this point.
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, "请输入演讲主题", Toast.LENGTH_SHORT).show();
            return;
        }
        textedtitext = text;
        setSpeechScript();
    }

    public void doVipLogic(final Context context) {

        String usertoken = sps.getPreferenceValue("tokenid", "");
        String userphone = sps.getPreferenceValue("userPhone", "");

        if (TextUtils.isEmpty(usertoken) || TextUtils.isEmpty(userphone)) {
            Intent intent = new Intent(this, LoginMainActivity.class);
            startActivity(intent);
            return;
        }
        // When isShowAd is false every logged-in user goes straight to startWrite with no
        // counting.
        if (ZZApplication.isShowAd) {
            String vipState = sps.getPreferenceValue("vipState", "");
            // A missing vipState is treated as "0"; only the exact string "1" counts as VIP.
            String vstatus = TextUtils.isEmpty(vipState) ? "0" : vipState;
            if (!"1".equals(vstatus)) {
                //如果不是VIP
                DBHelper dbHelper = new DBHelper(context);
                // StarSignActivity passes the same codeKind "0", so both screens read and write
                // one shared count per phone.
                String codeKind = "0";
                if (dbHelper.isExistsUserFreeCount(userphone, codeKind)) {
                    //次数存在
                    String count = dbHelper.getAllFreeCount(userphone, codeKind);
                    // Strictly greater than: with aiFreeCount 3, a stored 3 still passes and
                    // becomes 4, while a stored 4 is blocked. Long.parseLong throws on a
                    // non-numeric stored value.
                    if (Long.parseLong(count) > ZZApplication.aiFreeCount) {
                        //如果超过免费次数
                        //vip弹框
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        builder.setTitle("提示");
                        builder.setMessage("免费次数已用完，开通会员解锁功能");
                        // Not cancellable, so the user must pick a button; the negative button
                        // does nothing and leaves the screen as it was.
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
                        // The count is raised before startWrite, so a use is recorded before the
                        // request is sent or succeeds.
                        long nowCount = Long.parseLong(count) + 1;
                        dbHelper.updateFreeCount(userphone, codeKind,
                                String.valueOf(nowCount));
                        startWrite();
                    }
                } else {
                    // A first use creates the row and proceeds without any limit check.
                    dbHelper.insertFreeCount(userphone, codeKind);
                    startWrite();
                }
            } else {
                startWrite();
            }
        } else {
            startWrite();
        }
    }

    public void setSpeechScript() {//加入等待圆圈
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setSpeechScript);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {//发起网络请求
        // Any other request code returns null, which onSuccess treats as nothing to show.
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setSpeechScript:
                return action.openaiSpeechText(textedtitext);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {//处理返回结果
        // Closes the DialogMaker progress dialog as well; a null result only closes the waiting
        // dialog and shows nothing.
        DialogMaker.dismissProgressDialog();
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setSpeechScript:
                try {
                    // Wrapped separately so an exception from dismiss cannot skip parsing the
                    // reply.
                    if (showDialog != null) {
                        showDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The reply is expected as a JSON string; code 200 passes its data field to
                    // CreateResultActivity under the extra "result". A failed cast or parse is
                    // only printed, so the user sees nothing.
                    String string = (String) result;
                    JSONObject obj = new JSONObject(string);
                    int code = obj.getInt("code");

                    if (code == 200) {
                        Intent intent = new Intent(SpeechScriptActivity.this, CreateResultActivity.class);
                        intent.putExtra("result", obj.getString("data"));
                        startActivity(intent);
                    } else {
                        // These three codes show the server message in a dialog; any other non-200
                        // code shows it as a toast.
                        if (code == 356 || code == 358 || code == 359) {
                            CommonUtil.showMessageDialog(obj.getString("message"),
                                    SpeechScriptActivity.this);
                        } else {
                            Toast.makeText(SpeechScriptActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // On failure the waiting dialog is closed and no message is shown to the user.
        try {
            if (showDialog != null) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }//处理返回错误结果
}
