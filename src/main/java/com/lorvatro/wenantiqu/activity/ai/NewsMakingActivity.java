/*
 * Takes a news topic of up to 2500 characters and checks that the user is logged in. Where the app
 * charges for AI features, it also checks and updates a free-use count kept per phone number. It
 * then sends the topic as a background request and opens the result screen with the returned text.
 * A click on the write button runs doVipLogic, which calls startWrite once its checks pass;
 * startWrite stores the trimmed text in textedtitext and calls setNewsMark, which shows a progress
 * dialog and issues the request. doInBackground reads textedtitext, so the field must be set
 * before request is called, and onSuccess or onFailure closes the dialog.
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
import com.lorvatro.wenantiqu.util.SoftHideKeyBoardUtil;
import com.lorvatro.wenantiqu.util.StatusBarCompat;
import com.lorvatro.wenantiqu.util.http.download.SealHttpAction;
import com.lorvatro.wenantiqu.util.http.download.http.HttpException;
import com.lorvatro.wenantiqu.widgets.DialogMaker;
import com.lorvatro.wenantiqu.widgets.ShowDialog;

import org.json.JSONObject;

/**
 * Description:智能新闻撰写
 */
public class NewsMakingActivity extends BaseActivity implements View.OnClickListener {

    //退出
    private LinearLayout iv_back_news_mark;
    //新闻介绍说明
    private TextView tv_intro_news_mark;
    //文字内容
    private EditText editText_news_mark;
    //清空内容
    private TextView clear_news_mark;
    //字数统计
    private TextView text_news_mark;
    //开始写作
    private RadioButton radiobutton_news_mark;

    /**
     * Progress dialog created anew by each setNewsMark call; it is null until the first request,
     * which is why both callbacks check it before dismissing.
     */
    private ShowDialog showDialog;
    /**
     * Settings store that supplies the login token, the phone number and the member state; it is
     * created in onCreate, so every click path depends on onCreate having run.
     */
    private SharedPreferencesSettings sps;


    /** 文字内容*/
    private String textedtitext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, otherwise they return null
        // and initData fails on its first setOnClickListener.
        setContentView(R.layout.activity_ai_news_making);

        ZZApplication.getInstance().addActivity(this);

        //处理输入法挡住输入框的问题
        SoftHideKeyBoardUtil.assistActivity(this);

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));

        sps = new SharedPreferencesSettings(this);

        iv_back_news_mark = findViewById(R.id.iv_back_news_mark);
        tv_intro_news_mark = findViewById(R.id.tv_intro_news_mark);
        editText_news_mark = findViewById(R.id.editText_news_mark);
        clear_news_mark = findViewById(R.id.clear_news_mark);
        text_news_mark = findViewById(R.id.text_news_mark);
        radiobutton_news_mark = findViewById(R.id.radiobutton_news_mark);

        // initData runs only after every view has been looked up, because it attaches listeners to
        // each of them.
        initData();
    }

    /**
     * Sends clicks on the four interactive views to onClick and adds a watcher that keeps the
     * counter label in step with the text and caps it at 2500 characters.
     */
    protected void initData() {
        iv_back_news_mark.setOnClickListener(this);
        clear_news_mark.setOnClickListener(this);
        radiobutton_news_mark.setOnClickListener(this);
        tv_intro_news_mark.setOnClickListener(this);

        editText_news_mark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The counter uses the trimmed length, so outer spaces are not counted: "  abc "
                // shows 3/2500.
                String strings = s.toString().trim();
                text_news_mark.setText(strings.length()+"/2500");

                // Above the cap, the text is replaced by its first 2500 trimmed characters. That
                // setText fires this watcher again, but the new length is 2500, so the label
                // becomes 2500/2500 and this branch is skipped, which ends the recursion. For
                // example, pasting up to 2600 characters shows 2600/2500 and a toast, then
                // 2500/2500.
                if (strings.length() > 2500) {
                    Toast.makeText(NewsMakingActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    editText_news_mark.setText(strings.substring(0, 2500));
                    Editable editable = editText_news_mark.getText();
                    int len = editable.length();
                    // setText resets the cursor, so it is moved back to the end; after the cut,
                    // len is at most 2500, and the bound keeps the index inside the text.
                    Selection.setSelection(editText_news_mark.getText(), len > 2500 ? 2500 : len);
                }
            }
        });
    }

    /**
     * The view ids are compared one after another; they are distinct, so at most one branch runs
     * per click.
     */
    @Override
    public void onClick(View v) {
        // Writing goes through doVipLogic rather than startWrite, so the login check and the
        // free-use limit apply first.
        if (v.getId() == R.id.radiobutton_news_mark) {
            doVipLogic(NewsMakingActivity.this);
        }

        if (v.getId() == R.id.clear_news_mark) {
            // Both buttons share this listener; only the positive button clears the text and
            // resets the counter, while the negative button just lets the dialog close.
            DialogInterface.OnClickListener listener = (dialog, which) -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    editText_news_mark.setText("");
                    text_news_mark.setText("0/2500");
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(this.getString(R.string.dialog_tips_clear))
                    .setTitle(this.getString(R.string.dialog_tips))
                    .setPositiveButton(this.getString(R.string.dialog_tips_ok), listener)
                    .setNegativeButton(this.getString(R.string.dialog_tips_cancel), listener);
            AlertDialog dialog = builder.create();

            // The window is adjusted after show(): its current attributes are copied, the width is
            // set to the full screen width in pixels and the height to wrap content, and the
            // result is applied back.
            dialog.show();

            //获取对话框窗口
            Window dialogWindow = dialog.getWindow();
            // If getWindow returns null, the dialog keeps its default placement and size.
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

        if (v.getId() == R.id.iv_back_news_mark) {
            finish();
        }

        if (v.getId() == R.id.tv_intro_news_mark) {
            Intent it = new Intent(this, ComplaintsFeedbackActivity.class);
            startActivity(it);
        }
    }

    /**
     * Repeats the login check, so a direct call also needs a token and a phone number. Empty
     * trimmed text is rejected with a toast; otherwise the text is saved in textedtitext before
     * setNewsMark runs, because doInBackground sends that field.
     */
    public void startWrite(){
        String text = editText_news_mark.getText().toString().trim();
        String token = sps.getPreferenceValue("tokenid", "");
        String phoneNum = sps.getPreferenceValue("userPhone", "");

        // An empty value for either key counts as logged out; the login screen is opened and
        // nothing is sent.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(phoneNum)) {
            //跳转登录方式界面
            Intent it = new Intent(this, LoginMainActivity.class);
            startActivity(it);
            return;
        }

        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, "请输入内容主题", Toast.LENGTH_SHORT).show();
            return;
        } else {
            textedtitext = text;
            setNewsMark();
        }
    }

    /**
     * Decides whether this use may go ahead. A logged-out user is sent to login. If
     * ZZApplication.isShowAd is false or the user is a member, writing starts at once. Otherwise
     * the free-use record that DBHelper keeps for the phone number with the second argument "0" is
     * read, created or incremented before writing.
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

            // An empty vipState is read as "0"; only the exact value "1" skips the free-use count,
            // so any other stored value is handled as a non-member.
            if (!"1".equals(TextUtils.isEmpty(vipState) ? "0" : vipState)) {
                //处理用户次数记录
                DBHelper helper = new DBHelper(context);

                //判断用户免费次数是否存在记录
                boolean isExistsUserFreeCount = helper.isExistsUserFreeCount(phoneNum, "0");
                // If a record exists, the stored count string is parsed and compared with
                // ZZApplication.aiFreeCount using strictly greater: with aiFreeCount 3, a stored 3
                // is allowed and becomes 4, while a stored 4 shows the dialog. Long.parseLong
                // throws NumberFormatException if the stored text is not a number.
                if (isExistsUserFreeCount) {
                    //免费次数已存储，就获取到用户已使用次数
                    String allFreeCount = helper.getAllFreeCount(phoneNum, "0");
                    //如果免费次数已超过设定次数则需要开通会员，否则免费次数加1
                    if (Long.parseLong(allFreeCount) > ZZApplication.aiFreeCount) {
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        builder.setTitle("提示");
                        builder.setMessage("免费次数已用完，开通会员解锁功能");
                        // Not cancelable, so back and outside taps do nothing and the dialog
                        // closes only through its buttons.
                        builder.setCancelable(false);
                        builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent2 = new Intent(context, VipPayActivity.class);
                                startActivity(intent2);
                                dialog.dismiss();
                            }
                        });
                        // The empty handler still closes the dialog, since AlertDialog buttons
                        // dismiss it by default; nothing is sent.
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.show();
                    } else {//免费次数加1
                        // The incremented count is saved before startWrite is called.
                        helper.updateFreeCount(phoneNum, "0", String.valueOf(Long.parseLong(allFreeCount) + 1));
                        startWrite();
                    }
                } else {//数据库中原本没有用户次数记录，就插入信息
                    // With no record yet, one is inserted through DBHelper and writing proceeds
                    // without a limit check.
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
     * Must run after textedtitext is set; the dialog shown here stays up until onSuccess or
     * onFailure dismisses it.
     */
    public void setNewsMark() {
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setNewsMark);
    }

    /**
     * Returns the raw reply of action.openaiNewsMaking for the news request code and null for any
     * other code; the id argument is not used.
     */
    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setNewsMark:
                return action.openaiNewsMaking(textedtitext);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        DialogMaker.dismissProgressDialog();
        // A null result ends the flow after the dialog is closed, without any message to the user.
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setNewsMark:
                // The dismissal is wrapped so that an exception from it cannot stop the reply
                // handling below.
                try {
                    if (showDialog != null) {
                        showDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // The reply is read as a JSON string with an int "code", a "data" string on
                    // success and a "message" otherwise; a cast or parse error is caught and
                    // printed, which leaves the screen unchanged.
                    String dataList = (String) result;
                    JSONObject jsonObject = new JSONObject(dataList);
                    int code = jsonObject.getInt("code");
                    // Code 200 opens CreateResultActivity with the data text under the extra key
                    // "result"; codes 356, 358 and 359 show the message in a dialog; any other
                    // code shows it as a toast.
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
     * A failed request only closes the progress dialog; neither the state nor the result is shown
     * to the user.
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
