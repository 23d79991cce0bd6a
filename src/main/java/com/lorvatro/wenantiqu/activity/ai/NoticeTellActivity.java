/*
 * Takes a notice topic of up to 2500 characters and checks that the user is logged in. Where the
 * app charges for AI features, it also enforces a free-use count stored per phone number. It then
 * sends the topic in a background request and shows the returned text on the result screen. The
 * write button leads to doVipLogic, then startWrite, which saves the trimmed text in textedtitext,
 * then setnotice, which shows a progress dialog and calls request. doInBackground sends
 * textedtitext for that request code, so the order matters, and onSuccess or onFailure closes the
 * dialog.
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
 * Description:智能公告撰写
 */
public class NoticeTellActivity extends BaseActivity implements View.OnClickListener {

    //退出
    private LinearLayout iv_back_notice;
    //公告介绍说明
    private TextView tv_intro_notice;
    //文字内容
    private EditText editText_notice;
    //清空内容
    private TextView clear_notice;
    //字数统计
    private TextView text_notice;
    //开始写作
    private RadioButton radiobutton_notice;

    /**
     * Progress dialog rebuilt on each setnotice call; it stays null before the first request, so
     * the callbacks test it before dismissing.
     */
    private ShowDialog showDialog;
    /**
     * Settings store that supplies the token, the phone number and the member state; it is
     * assigned in onCreate and read by every click path.
     */
    private SharedPreferencesSettings sps;


    /** 文字内容*/
    private String textedtitext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be in place before the lookups below, or findViewById returns null and
        // initData fails.
        setContentView(R.layout.activity_ai_notice_tell);

        ZZApplication.getInstance().addActivity(this);

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));

        sps = new SharedPreferencesSettings(this);

        iv_back_notice = findViewById(R.id.iv_back_notice);
        tv_intro_notice = findViewById(R.id.tv_intro_notice);
        editText_notice = findViewById(R.id.editText_notice);
        clear_notice = findViewById(R.id.clear_notice);
        text_notice = findViewById(R.id.text_notice);
        radiobutton_notice = findViewById(R.id.radiobutton_notice);

        // Called last because it wires listeners onto the views found above.
        initData();
    }

    /**
     * Connects the four interactive views to onClick and keeps the counter label and the
     * 2500-character cap in step with the text.
     */
    protected void initData() {
        iv_back_notice.setOnClickListener(this);
        clear_notice.setOnClickListener(this);
        radiobutton_notice.setOnClickListener(this);
        tv_intro_notice.setOnClickListener(this);

        editText_notice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The count is the trimmed length, so "  hi  " shows 2/2500.
                String strings = s.toString().trim();
                text_notice.setText(strings.length()+"/2500");

                // Over the cap, the field is set to the first 2500 trimmed characters. That
                // setText triggers this watcher once more with length 2500, which updates the
                // label and skips this branch, so the recursion stops. For example, typing past
                // the cap to 2501 shows 2501/2500 and a toast, then 2500/2500.
                if (strings.length() > 2500) {
                    Toast.makeText(NoticeTellActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    editText_notice.setText(strings.substring(0, 2500));
                    Editable editable = editText_notice.getText();
                    int len = editable.length();
                    // setText resets the cursor, so it is placed at the end again; after the cut,
                    // len cannot exceed 2500.
                    Selection.setSelection(editText_notice.getText(), len > 2500 ? 2500 : len);
                }
            }
        });
    }

    /**
     * Each id check is independent, and the ids differ, so one click runs at most one branch.
     */
    @Override
    public void onClick(View v) {
        // The write button goes through doVipLogic, so login and the free-use limit are checked
        // before startWrite.
        if (v.getId() == R.id.radiobutton_notice) {
            doVipLogic(NoticeTellActivity.this);
        }

        if (v.getId() == R.id.clear_notice) {
            // Shared by both buttons; only the positive button empties the field and resets the
            // label.
            DialogInterface.OnClickListener listener = (dialog, which) -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    editText_notice.setText("");
                    text_notice.setText("0/2500");
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(this.getString(R.string.dialog_tips_clear))
                    .setTitle(this.getString(R.string.dialog_tips))
                    .setPositiveButton(this.getString(R.string.dialog_tips_ok), listener)
                    .setNegativeButton(this.getString(R.string.dialog_tips_cancel), listener);
            AlertDialog dialog = builder.create();

            // After show(), the window attributes are copied and changed to full screen width in
            // pixels with wrap-content height, then set back on the window.
            dialog.show();

            //获取对话框窗口
            Window dialogWindow = dialog.getWindow();
            // With no window, the dialog keeps its default size and position.
            if (dialogWindow != null) {
                //窗口的中心位置
                dialogWindow.setGravity(Gravity.CENTER);

                //重置width属性获取不到宽度的问题
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                //复制属性，不然宽度不会改变
                lp.copyFrom(dialogWindow.getAttributes());
                //设置宽度
                lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0f);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;   //实际尺寸
                dialogWindow.setAttributes(lp);
            }
        }

        if (v.getId() == R.id.iv_back_notice) {
            finish();
        }

        if (v.getId() == R.id.tv_intro_notice) {
            Intent it = new Intent(this, ComplaintsFeedbackActivity.class);
            startActivity(it);
        }
    }

    /**
     * Checks login again, so calling it directly still needs a token and a phone number. Empty
     * trimmed text gets a toast and stops here; otherwise the text goes into textedtitext before
     * setnotice, since doInBackground reads it.
     */
    public void startWrite(){
        String text = editText_notice.getText().toString().trim();
        String token = sps.getPreferenceValue("tokenid", "");
        String phoneNum = sps.getPreferenceValue("userPhone", "");

        // Either value empty is treated as logged out; the login screen opens and no request is
        // made.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(phoneNum)) {
            //跳转登录方式界面
            Intent it = new Intent(this, LoginMainActivity.class);
            startActivity(it);
            return;
        }

        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, "请输入你的公告主题", Toast.LENGTH_SHORT).show();
            return;
        } else {
            textedtitext = text;
            setnotice();
        }
    }

    /**
     * Gatekeeper for a write. Without login it opens the login screen. When ZZApplication.isShowAd
     * is false, or vipState is "1", it writes directly. Otherwise it reads, creates or increments
     * the DBHelper free-use record for the phone number with the second argument "0".
     */
    public void doVipLogic(final Context context) {
        String token = sps.getPreferenceValue("tokenid", "");
        String phoneNum = sps.getPreferenceValue("userPhone", "");

        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(phoneNum)) {
            //跳转登录方式界面
            Intent it = new Intent(this, LoginMainActivity.class);
            startActivity(it);
            return;
        }

        //是否展示AI功能收费模式
        if (ZZApplication.isShowAd) {
            String vipState = sps.getPreferenceValue("vipState", "");

            // Empty vipState counts as "0"; any value other than exactly "1" goes through the
            // free-use count.
            if (!"1".equals(TextUtils.isEmpty(vipState) ? "0" : vipState)) {
                //处理用户次数记录
                DBHelper helper = new DBHelper(context);

                //判断用户免费次数是否存在记录
                boolean isExistsUserFreeCount = helper.isExistsUserFreeCount(phoneNum, "0");
                // A stored count is parsed with Long.parseLong, which throws NumberFormatException
                // on non-numeric text. The count is compared strictly above
                // ZZApplication.aiFreeCount: with a limit of 2, a stored 2 is allowed and saved as
                // 3, while a stored 3 opens the membership dialog.
                if (isExistsUserFreeCount) {
                    //免费次数已存储，就获取到用户已使用次数
                    String allFreeCount = helper.getAllFreeCount(phoneNum, "0");
                    //如果免费次数已超过设定次数则需要开通会员，否则免费次数加1
                    if (Long.parseLong(allFreeCount) > ZZApplication.aiFreeCount) {
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        builder.setTitle("提示");
                        builder.setMessage("免费次数已用完，开通会员解锁功能");
                        // Back and outside taps are ignored; only the buttons close this dialog.
                        builder.setCancelable(false);
                        builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent2 = new Intent(context, VipPayActivity.class);
                                startActivity(intent2);
                                dialog.dismiss();
                            }
                        });
                        // The empty handler leaves the default dismissal in place and starts
                        // nothing.
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.show();
                    } else {//免费次数加1
                        // The new count is saved before startWrite is called.
                        helper.updateFreeCount(phoneNum, "0", String.valueOf(Long.parseLong(allFreeCount) + 1));
                        startWrite();
                    }
                } else {//数据库中原本没有用户次数记录，就插入信息
                    // A first use inserts a record and writes without checking the limit.
                    helper.insertFreeCount(phoneNum, "0");
                    startWrite();
                }
            } else {//会员逻辑
                startWrite();
            }
        } else {//系统未开启收费逻辑
            startWrite();
        }
    }

    /**
     * Needs textedtitext set beforehand; the dialog stays visible until onSuccess or onFailure
     * dismisses it.
     */
    public void setnotice() {
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setnotice);
    }

    /**
     * For the notice request code, returns the raw reply of action.openaiNotice; any other code
     * yields null, and id is ignored.
     */
    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setnotice:
                return action.openaiNotice(textedtitext);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        DialogMaker.dismissProgressDialog();
        // A null result only closes the dialog and returns, without telling the user.
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setnotice:
                // Guarded so that a failure while dismissing still lets the reply be handled.
                try {
                    if (showDialog != null) {
                        showDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // The reply is parsed as a JSON string carrying an int "code" plus "data" or
                    // "message"; any cast or JSON error is caught and printed, with no further
                    // change on screen.
                    String dataList = (String) result;
                    JSONObject jsonObject = new JSONObject(dataList);
                    int code = jsonObject.getInt("code");
                    // Code 200 starts CreateResultActivity with "data" passed as the "result"
                    // extra; codes 356, 358 and 359 show "message" in a dialog; any other code
                    // shows it in a toast.
                    if (code == 200) {
                        Intent yes = new Intent(this, CreateResultActivity.class);
                        yes.putExtra("result", jsonObject.getString("data"));
                        startActivity(yes);
                    } else if (code == 356 || code == 358 || code ==359) {
                        CommonUtil.showMessageDialog(jsonObject.getString("message"),this);
                        return;
                    } else {
                        Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * On failure, only the progress dialog is closed; the state and result are ignored.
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
}
