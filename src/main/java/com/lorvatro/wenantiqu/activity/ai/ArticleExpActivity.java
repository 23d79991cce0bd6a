/*
 * Lets a signed-in user send article text and a wanted length to a remote call that expands it,
 * then opens the result screen. onCreate binds the views and initData attaches the listeners. The
 * radio button runs doVipLogic, which checks login and, when ZZApplication.isShowAd is set, VIP
 * state or a per-user free-use count, before it calls startWrite. startWrite checks both inputs
 * and copies them into fields. setArticleExp then shows a progress dialog and sends the request
 * whose code doInBackground maps to action.openaiArticleExp. onSuccess and onFailure both close
 * that dialog, and onSuccess acts on the code in the JSON reply.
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

public class ArticleExpActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout iv_back_article_exp;
    private TextView tv_intro_article_exp;
    /**
     * Article text; the watcher in initData keeps its trimmed length at 1000 characters or fewer.
     */
    private EditText editText_article_exp;
    private TextView clear_article_exp, text_article_exp;
    /**
     * Wanted output length typed as digits; the watcher caps whole numbers at 2000 and leaves any
     * other text as typed.
     */
    private EditText editText_article_exp_long;
    private RadioButton radiobutton_article_exp;

    /**
     * textCount and textedtitext are copies of the two inputs made by startWrite. doInBackground
     * reads them, so they must be set before request is called.
     */
    private String textCount;
    private String textedtitext;
    /**
     * A new dialog is made by each setArticleExp call and only the latest is held here; both
     * result callbacks dismiss it.
     */
    private ShowDialog showDialog;
    /**
     * Preference store read for tokenid, userPhone and vipState.
     */
    private SharedPreferencesSettings sps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_article_exp);
        ZZApplication.getInstance().addActivity(this);

        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);

        iv_back_article_exp = findViewById(R.id.iv_back_article_exp);
        tv_intro_article_exp = findViewById(R.id.tv_intro_article_exp);
        editText_article_exp = findViewById(R.id.editText_article_exp);
        clear_article_exp = findViewById(R.id.clear_article_exp);
        text_article_exp = findViewById(R.id.text_article_exp);
        editText_article_exp_long = findViewById(R.id.editText_article_exp_long);
        radiobutton_article_exp = findViewById(R.id.radiobutton_article_exp);

        // initData runs last because it registers listeners on the views bound above.
        initData();
    }

    public void initData(){
        iv_back_article_exp.setOnClickListener(this);
        clear_article_exp.setOnClickListener(this);
        radiobutton_article_exp.setOnClickListener(this);
        tv_intro_article_exp.setOnClickListener(this);

        editText_article_exp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String contentCounts = s.toString().trim();//编辑框的内容
                // The counter shows the trimmed length, so spaces at either end don't count. Over
                // the cap, the first 1000 trimmed characters are put back, which fires this method
                // again. Pasting 1200 characters shows 1200/1000 and the toast; the second pass
                // then shows 1000/1000 and stops, because the length is no longer over. The cursor
                // is moved to index 1000, the end.
                text_article_exp.setText(contentCounts.length() + "/1000");
                if (contentCounts.length() > 1000) {
                    Toast.makeText(ArticleExpActivity.this, getString(R.string.font_counts_over_composition), Toast.LENGTH_SHORT).show();
                    editText_article_exp.setText(contentCounts.substring(0, 1000));
                    Selection.setSelection(editText_article_exp.getText(), 1000);
                }
            }
        });

        editText_article_exp_long.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String contentCounts = s.toString().trim();//编辑框的内容
                try {
                    // Empty or non-numeric text throws NumberFormatException and is ignored. So
                    // does a number too large for an int, which stays as typed. Typing 2500
                    // replaces the text with 2000 and puts the cursor after its 4 characters; the
                    // second pass parses 2000, which isn't over the cap, so it ends there.
                    int c = Integer.parseInt(contentCounts);
                    if (c > 2000) {
                        editText_article_exp_long.setText("2000");
                        Selection.setSelection(editText_article_exp_long.getText(), 4);
                    }
                } catch (NumberFormatException e) {

                }
            }
        });

    }

    /**
     * Each branch tests the clicked view's id on its own.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.radiobutton_article_exp){
            doVipLogic(ArticleExpActivity.this);
        }
        if (view.getId() == R.id.clear_article_exp){
            // Both dialog buttons share this listener; only the positive button empties the
            // article and resets the counter to 0/1000.
            DialogInterface.OnClickListener dialogOnclicListener = (dialog, which) -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    editText_article_exp.setText("");
                    text_article_exp.setText("0/1000");
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), dialogOnclicListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), dialogOnclicListener);
            AlertDialog dialog = builder.create();
            dialog.show();
            // The window is taken after show(); it is centred, given the full screen width (factor
            // 1.0) and a height that wraps its content.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(window.getAttributes());
                //重点在这里调整对话框的大小
                lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
        }

        if (view.getId() == R.id.iv_back_article_exp){
            finish();
        }

        if (view.getId() == R.id.tv_intro_article_exp){
            Intent intent_feed = new Intent(ArticleExpActivity.this, ComplaintsFeedbackActivity.class);
            startActivity(intent_feed);
        }
    }

    /**
     * Trims both inputs and checks login again, so a direct call is gated too. Empty article text
     * or an empty length stops with a toast before any request. The length goes on as the raw
     * string, not a parsed number.
     */
    public void startWrite(){
        String details = editText_article_exp.getText().toString().trim();
        String details_long = editText_article_exp_long.getText().toString().trim();

        String tokenId = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        // Login means both tokenid and userPhone are non-empty; otherwise the login screen opens
        // instead.
        if (!TextUtils.isEmpty(tokenId) && !TextUtils.isEmpty(userPhone)){

            if (TextUtils.isEmpty(details)) {
                Toast.makeText(this, "请输入想要扩写的文章内容", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(details_long)) {
                Toast.makeText(this, "请输入字数", Toast.LENGTH_SHORT).show();
                return;
            }
            textedtitext=details;
            textCount=details_long;
            setArticleExp();
        }else{
            Intent intent_login = new Intent(ArticleExpActivity.this, LoginMainActivity.class);
            startActivity(intent_login);
        }
    }

    /**
     * Decides whether a tap may start a request. Without login it opens the login screen. When
     * ZZApplication.isShowAd is false, every logged-in user goes straight to startWrite. When it
     * is true, a vipState of "1" passes, and anyone else is counted through DBHelper under their
     * phone number and the key "0".
     */
    public void doVipLogic(Context context){
        String tokenId = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (!TextUtils.isEmpty(tokenId) && !TextUtils.isEmpty(userPhone)) {
            if (ZZApplication.isShowAd) {//开通了广告功能
                //提现是否已经开通了会员,如果开通了则不做限制
                String vipState = sps.getPreferenceValue("vipState", "");
                // A missing vipState is read as "0", so only the exact value "1" skips the
                // free-use count.
                vipState = TextUtils.isEmpty(vipState) ? "0" : vipState;//"0"未开通 “1”开通
                if (vipState.equals("1")) {
                    startWrite();
                }else{
                    DBHelper dbHelper=new DBHelper(context);
                    if (dbHelper.isExistsUserFreeCount(userPhone, "0")) {
                       //先从数据库查询免费次数，如果免费次数被使用完了，则给个弹窗让用户开通会员，如果没有则免费次数+1
                        String count = dbHelper.getAllFreeCount(userPhone, "0");
                        // The check is strict. A stored count equal to ZZApplication.aiFreeCount
                        // still passes and is raised by one, so the next tap is blocked. Only a
                        // count above the limit shows the non-cancelable dialog that offers
                        // VipPayActivity.
                        if (Long.parseLong(count) > ZZApplication.aiFreeCount) {//被使用完了
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            builder.setCancelable(false);
                            builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(context, VipPayActivity.class);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                            // Cancel only closes the dialog; no request is made.
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            builder.show();
                        }else{
                           // The count is parsed as a long, raised by one and saved before
                           // startWrite runs.
                           long countl = Long.parseLong(count) + 1;
                            dbHelper.updateFreeCount(userPhone, "0", String.valueOf(countl));
                            startWrite();
                        }

                    } else {
                          // First use for this phone: a record is created and the request goes
                          // ahead without a limit check. The stored starting value comes from
                          // insertFreeCount.
                          dbHelper.insertFreeCount(userPhone, "0");
                        startWrite();
                    }
                }
            } else {
                startWrite();
            }
        }else{
            Intent intent_login = new Intent(ArticleExpActivity.this, LoginMainActivity.class);
            startActivity(intent_login);
        }

    }

    /**
     * The dialog is shown before request so that onSuccess or onFailure has one to close.
     */
    public void setArticleExp() {
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setArticleExp);
    }

    /**
     * For the code sent by setArticleExp, returns the raw reply of action.openaiArticleExp built
     * from the fields that startWrite filled; any other code gives null.
     */
    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setArticleExp:
                return action.openaiArticleExp(textedtitext,textCount);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        DialogMaker.dismissProgressDialog();
        // A null result skips parsing and only closes the progress dialog.
        if (result != null) {
            switch (requestCode) {
                case SealHttpAction.REQUEST_CODE_setArticleExp: {
                    // The dismiss is guarded so an exception from it can't stop the reply from
                    // being handled.
                    try {
                        if (showDialog != null){
                            showDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The reply must be a JSON string with an int code. 200 opens
                        // CreateResultActivity with data as the "result" extra; 356, 358 and 359
                        // pass message to CommonUtil.showMessageDialog; any other code shows
                        // message as a toast. A cast or JSON error, such as a missing field, is
                        // only printed, and the user gets no message.
                        String r = (String) result;
                        JSONObject js = new JSONObject(r);
                        int code = js.getInt("code");
                        switch (code) {
                            case 200:
                                Intent intent_edit = new Intent(ArticleExpActivity.this, CreateResultActivity.class);
                                intent_edit.putExtra("result",js.getString("data"));
                                startActivity(intent_edit);
                                break;
                            case 356:
                            case 359:
                            case 358:
                                CommonUtil.showMessageDialog(js.getString("message"),this);
                                break;
                            default:
                                Toast.makeText(this, js.getString("message"), Toast.LENGTH_SHORT).show();
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        } else if (showDialog != null) {
            showDialog.dismiss();
        }
    }

    /**
     * A failed request only closes the progress dialog; errCode and err are not shown to the user.
     */
    @Override
    public void onFailure(int requestCode, int errCode, Object err) {
        try {
            if (showDialog != null){
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
