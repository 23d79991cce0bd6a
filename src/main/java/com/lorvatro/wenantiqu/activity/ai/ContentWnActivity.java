/*
 * Takes free text typed by the user, sends it to a server-side content generator, and opens
 * CreateResultActivity with the generated result. The submit button leads to doVipLogic, which
 * sends guests to login and, when ZZApplication.isShowAd is set for non-VIP users, tracks free
 * uses through DBHelper before startWrite runs. startWrite stores the trimmed input in
 * textedtitext and calls setContentWn, which shows a ShowDialog and issues a request through
 * BaseActivity. doInBackground sends textedtitext to action.openaiContentWn, and onSuccess or
 * onFailure closes the dialog and handles the response. A watcher on the input field caps the text
 * at 2500 characters.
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
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

public class ContentWnActivity extends BaseActivity implements View.OnClickListener {


    /**
     * 返回
     */
    private LinearLayout iv_back_ContentWn;
    /**
     * 说明按钮
     */
    private TextView tv_intro_ContentWn;
    /**
     * 输入框
     */
    private EditText editText_ContentWn;
    /**
     * 清空
     */
    private TextView clear_ContentWn;
    /**
     * 字数统计
     */
    private TextView text_ContentWn;
    /**
     * 按钮
     */
    private RadioButton radiobutton_ContentWn;

    /**
     * Input saved by startWrite for the pending request. doInBackground uses this field instead of
     * reading the EditText, so setContentWn must follow an assignment here.
     */
    private String textedtitext;

    private SharedPreferencesSettings sps;
    /**
     * Rebuilt for each request and kept so the callbacks can dismiss it. It is null before the
     * first request, which is why every use is guarded.
     */
    private ShowDialog showDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_content_wn);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_ContentWn = (LinearLayout) findViewById(R.id.iv_back_ContentWn);
        tv_intro_ContentWn = (TextView) findViewById(R.id.tv_intro_ContentWn);
        editText_ContentWn = (EditText) findViewById(R.id.editText_ContentWn);
        clear_ContentWn = (TextView) findViewById(R.id.clear_ContentWn);
        text_ContentWn = (TextView) findViewById(R.id.text_ContentWn);
        radiobutton_ContentWn = (RadioButton) findViewById(R.id.radiobutton_ContentWn);
        // initData needs the views found above, so it must run after the findViewById calls.
        initData();
    }

    protected void initData() {
        iv_back_ContentWn.setOnClickListener(this);//返回
        clear_ContentWn.setOnClickListener(this);//清空
        radiobutton_ContentWn.setOnClickListener(this);//按钮
        tv_intro_ContentWn.setOnClickListener(this);
        editText_ContentWn.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The length is measured on trimmed text, so outer spaces do not count. Pasting
                // 2700 characters shows "2700/2500", then setText with the first 2500 fires this
                // watcher again; that second pass shows "2500/2500" and, being at the limit, does
                // not truncate again. Truncation also drops surrounding whitespace.
                String keyword = editable.toString().trim();
                text_ContentWn.setText(keyword.length() + "/2500");
                if (keyword.length() > 2500) {
                    Toast.makeText(ContentWnActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    editText_ContentWn.setText(keyword.substring(0, 2500));
                    // Puts the cursor after the last kept character once the text has been
                    // replaced.
                    Selection.setSelection(editText_ContentWn.getText(), 2500);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each branch tests the tapped view's id separately, so the order of these checks does not
        // change which action runs.
        if (v.getId() == R.id.radiobutton_ContentWn) {
            doVipLogic(this);
        }
        if (v.getId() == R.id.clear_ContentWn) {
            // Shared by the positive and negative buttons. Only BUTTON_POSITIVE empties the field
            // and resets the label to "0/2500"; cancel just closes the dialog.
            DialogInterface.OnClickListener dialogOnclicListener = (dialog, which) -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    editText_ContentWn.setText("");
                    text_ContentWn.setText("0/2500");
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(this.getString(R.string.dialog_tips_clear))
                    .setTitle(this.getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), dialogOnclicListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), dialogOnclicListener);
            AlertDialog dialog = builder.create();
            dialog.show();
            // Layout changes are applied after show(): the dialog is centered, made as wide as the
            // screen (widthPixels times 1.0) and as tall as its content. A null window skips the
            // change.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(window.getAttributes());
                DisplayMetrics d = this.getResources().getDisplayMetrics(); // 获取屏幕宽、高用
                lp.width = (int) (d.widthPixels * 1.0F); // 宽度设置为屏幕的1.0
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度自适应
                window.setAttributes(lp);
            }
        }
        if (v.getId() == R.id.iv_back_ContentWn) {
            finish();
        }
        if (v.getId() == R.id.tv_intro_ContentWn) {
            Intent intent = new Intent(ContentWnActivity.this, ComplaintsFeedbackActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 开始书写
     */
    public void startWrite() {
        // Without a token and phone, the user is sent to login and the text is ignored. Otherwise,
        // blank input shows "请输入内容" and stops before any request.
        String content = editText_ContentWn.getText().toString().trim();
        String tokenId = sps.getPreferenceValue("tokenid", "");
        String phone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(phone)) {
            Intent intent = new Intent(ContentWnActivity.this, LoginMainActivity.class);
            startActivity(intent);
        } else {
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
            } else {
                textedtitext = content;
                setContentWn();
            }
        }
    }

    /**
     * 游客/vip判断
     */
    public void doVipLogic(Context context) {
        String tokenId = sps.getPreferenceValue("tokenid", "");
        String phone = sps.getPreferenceValue("userPhone", "");
        // Empty "tokenid" or "userPhone" counts as a guest; the user is sent to LoginMainActivity
        // with no further checks.
        if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(phone)) { // 游客
            Intent intent = new Intent(ContentWnActivity.this, LoginMainActivity.class);
            startActivity(intent);
        } else {  // 已登录
            // When ZZApplication.isShowAd is false, no free-use bookkeeping happens and any
            // logged-in user proceeds to startWrite.
            if (ZZApplication.isShowAd) { // 送免费次数
                String vipState = sps.getPreferenceValue("vipState", "");
                // A missing vipState defaults to "0". Any value other than "1" takes the free-use
                // path.
                vipState = (TextUtils.isEmpty(vipState) ? "0" : vipState);
                if (!"1".equals(vipState)) { // 用户为普通用户
                    DBHelper dbHelper = new DBHelper(context);
                    if (dbHelper.isExistsUserFreeCount(phone, "0")) {// 存在用户免费次数记录
                        String freeCount = dbHelper.getAllFreeCount(phone, "0");
                        // Uses are limited by a strict greater-than against
                        // ZZApplication.aiFreeCount. With aiFreeCount 2, a stored "2" passes and
                        // becomes "3"; a stored "3" then triggers the upgrade prompt. A
                        // non-numeric stored value makes Long.parseLong throw
                        // NumberFormatException.
                        if (Long.parseLong(freeCount) > ZZApplication.aiFreeCount) { // 用户免费次数已用完
                            // 弹出升级提示
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            // The prompt cannot be dismissed by back or outside taps. "去开通" opens
                            // VipPayActivity and closes the dialog, while "取消" has an empty
                            // handler and the dialog closes without further action.
                            builder.setCancelable(false);
                            builder.setPositiveButton(
                                    "去开通",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(context, VipPayActivity.class);
                                            startActivity(intent);
                                            dialog.dismiss();
                                        }
                                    });
                            builder.setNegativeButton(
                                    "取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }
                            );
                            builder.show();
                        } else { // 用户免费次数未用完,免费次数+1
                            dbHelper.updateFreeCount(phone, "0",(Long.parseLong(freeCount) + 1) + "");
                            // 执行接下来逻辑
                            startWrite();
                        }
                    } else { // 用户没有免费记录
                        // When no record exists for this phone and "0", one is created and the
                        // request goes ahead without a count comparison.
                        dbHelper.insertFreeCount(phone, "0");
                        // 执行接下来逻辑
                        startWrite();
                    }
                } else { // 用户为vip用户
                    // 执行接下来逻辑
                    startWrite();
                }
            } else { // 不送免费次数
                // 执行接下来逻辑
                startWrite();
            }
        }
    }


    public void setContentWn() {
        // Shown before request so the user sees progress while the call runs. The new instance
        // replaces any previous reference.
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setContentWn);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setContentWn:
                // Only REQUEST_CODE_setContentWn is handled, passing the saved textedtitext; any
                // other code yields null.
                return action.openaiContentWn(textedtitext);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Closes DialogMaker's progress dialog as well as the ShowDialog. For a null result it
        // returns without any message.
        DialogMaker.dismissProgressDialog();
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        if (requestCode == SealHttpAction.REQUEST_CODE_setContentWn) {
            try {
                if (showDialog != null) {
                    showDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Expects a JSON string with an int "code". For 200, "data" is forwarded to
                // CreateResultActivity as the "result" extra; 356, 358 and 359 show "message"
                // through CommonUtil.showMessageDialog; other codes show "message" as a toast. A
                // bad cast or JSON error is caught and printed only.
                JSONObject obj = new JSONObject((String) result);
                int code = obj.getInt("code");
                if (code == 200) {
                    Intent intent = new Intent(this, CreateResultActivity.class);
                    intent.putExtra("result", obj.getString("data"));
                    startActivity(intent);
                } else if (code == 356 || code == 358 || code == 359) {
                    CommonUtil.showMessageDialog(obj.getString("message"), this);
                } else {
                    Toast.makeText(this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(int requestCode, int error, Object result) {
        // On failure, only the progress dialog is dismissed; the user gets no message and the
        // saved input stays in textedtitext.
        try {
            if (showDialog != null) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
