/*
 * Collects a comment prompt and a length figure, gates the request on login and, for non-members
 * while ZZApplication.isShowAd is on, on a locally stored free-use counter, then sends the prompt
 * and opens CreateResultActivity with the reply. onCreate binds the views and calls initData,
 * which wires the click handlers and two text watchers. A tap on the radio button runs doVipLogic,
 * which either shows an upgrade dialog or calls startWrite. startWrite validates the input, stores
 * the prompt in textedtitext and calls setBuyComment, whose request code doInBackground maps to
 * action.openaiBuyContent. The reply arrives in onSuccess, which parses the JSON, or in onFailure,
 * which only closes the progress dialog.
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
 * Its login check, free-count gate and reply handling match CatchopenActivity line for line; only
 * the views, the 1000-character cap, the extra length field and the request call differ.
 */
public class BuyCommentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Preference store read for "tokenid", "userPhone" and "vipState" each time a gate runs, so
     * login or membership changes made elsewhere take effect on the next tap.
     */
    private SharedPreferencesSettings sps;
    private LinearLayout iv_back_buy_comment;
    private TextView tv_intro_buy_comment,clear_buy_comment,text_buy_comment;
    private EditText editText_buy_comment,editText_buy_comment_long;
    private RadioButton radiobutton_buy_comment;
    /**
     * textedtitext is written by startWrite just before the request and read by doInBackground, so
     * it must be set before request() is called; textCount is filled at the same time from the
     * length field.
     */
    private String textedtitext, textCount;
    /**
     * Null until the first request and replaced by a new instance on each one, which is why every
     * dismissal path checks for null first.
     */
    private ShowDialog showDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_buy_comment);
        ZZApplication.getInstance().addActivity(BuyCommentActivity.this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_buy_comment = findViewById(R.id.iv_back_buy_comment);
        tv_intro_buy_comment = findViewById(R.id.tv_intro_buy_comment);
        editText_buy_comment = findViewById(R.id.editText_buy_comment);
        clear_buy_comment = findViewById(R.id.clear_buy_comment);
        text_buy_comment = findViewById(R.id.text_buy_comment);
        radiobutton_buy_comment = findViewById(R.id.radiobutton_buy_comment);
        editText_buy_comment_long = findViewById(R.id.editText_buy_comment_long);
        // Must run after the findViewById calls, since initData dereferences every view field it
        // wires.
        initData();
    }

    public void initData() {
        iv_back_buy_comment.setOnClickListener(this);
        clear_buy_comment.setOnClickListener(this);
        radiobutton_buy_comment.setOnClickListener(this);
        tv_intro_buy_comment.setOnClickListener(this);
        editText_buy_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text is what gets counted, so leading and trailing spaces do not
                // count toward the 1000 limit.
                String text = editText_buy_comment.getText().toString().trim();
                text_buy_comment.setText(text.length() + "/1000");
                int count = 1000;
                // Pasting 1005 characters shows the toast, keeps the first 1000 of the trimmed
                // text and puts the caret at offset 1000. The setText call fires this watcher
                // again, but the new length of 1000 is not over the limit, so the recursion stops
                // after one pass.
                if (text.length() > count) {
                    Toast.makeText(BuyCommentActivity.this, getString(R.string.font_counts_over_composition), Toast.LENGTH_SHORT).show();
                    editText_buy_comment.setText(text.substring(0, count));
                    Editable editable = editText_buy_comment.getText();
                    // Without this, setText would leave the caret at the start of the field
                    // instead of after the last kept character.
                    Selection.setSelection(editable,count);//设置光标(插入符号)指定的偏移量
                }
            }
        });
        //数字输入控制范围
        editText_buy_comment_long.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s){
                try {
                    // An empty field or non-numeric text makes parseInt throw, which the catch
                    // below swallows, so the text is left as typed.
                    String str = editText_buy_comment_long.getText().toString().trim();
                    int inputNum = (Integer.parseInt(str));
                    int min = 200;
                    // Only values above 200 are changed: typing 250 becomes "200", while 200, 0 or
                    // a value parseInt accepts with a minus sign are kept. The rewrite re-enters
                    // this watcher, which then sees 200 and leaves it alone.
                    if (inputNum > min) {
                        editText_buy_comment_long.setText(String.valueOf(min));//设置成200
                        // Moves the caret to the end of the rewritten text, after the last digit.
                        editText_buy_comment_long.setSelection(editText_buy_comment_long.getText().length());
                        return;
                    }
                }catch (NumberFormatException e){
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs rather than else-ifs, but a view has one id, so at most one
        // branch runs per click.
        if (v.getId()==R.id.radiobutton_buy_comment){
            doVipLogic(BuyCommentActivity.this);
        }
        if (v.getId() == R.id.clear_buy_comment) {
            // One listener serves both buttons; only the positive button clears the text and
            // resets the counter, and the negative button does nothing beyond the dialog's own
            // dismissal.
            DialogInterface.OnClickListener listener = (dialog, which) -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    editText_buy_comment.setText("");
                    text_buy_comment.setText("0/1000");
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear))
                    .setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), listener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), listener);

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            // The window is read after show(), and its attributes are only adjusted when it is
            // non-null.
            Window alertDialogWindow = alertDialog.getWindow();
            if (alertDialogWindow != null) {
                alertDialogWindow.setGravity(Gravity.CENTER); // 居中显示
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(alertDialogWindow.getAttributes()); // 复制Window窗口对话框属性
                // Multiplying the screen width in pixels by 1.0 makes the dialog span the full
                // width.
                layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0f); // 设置对话框宽度为屏幕的1.0倍
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT; // 设置对话框高度为自适应内容
                alertDialogWindow.setAttributes(layoutParams);
            }
        }
        if (v.getId() == R.id.iv_back_buy_comment) {
            finish();
        }
        if (v.getId() == R.id.tv_intro_buy_comment) {
            Intent intentgw = new Intent(this, ComplaintsFeedbackActivity.class);
            startActivity(intentgw);
        }
    }

    /**
     * Repeats the login check from doVipLogic, then returns with a toast if either trimmed field
     * is empty, so no request is sent without both a prompt and a length.
     */
    public void startWrite() {
        String tittext = editText_buy_comment.getText().toString().trim();
        String textcount = editText_buy_comment_long.getText().toString().trim();
        String token = sps.getPreferenceValue("tokenid", "");
        String userphone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userphone)) {
            Intent ii = new Intent(this, LoginMainActivity.class);
            startActivity(ii);
        } else {
            if (TextUtils.isEmpty(tittext)) {
                Toast.makeText(this, "请输入您希望给出的评价", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(textcount)) {
                Toast.makeText(this, "请输入字数", Toast.LENGTH_SHORT).show();
                return;
            }
            textedtitext = tittext;
            textCount = textcount;
            setBuyComment();
        }
    }
    //会员相关
    public void doVipLogic(final Context context) {
        String token = sps.getPreferenceValue("tokenid", "");
        String userphone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userphone)) {
            Intent ii = new Intent(this, LoginMainActivity.class);
            startActivity(ii);
        } else {
            //判断审核通过隐藏支付开启开关
            if (ZZApplication.isShowAd) {
                String vipstate = sps.getPreferenceValue("vipState", "");
                String state = TextUtils.isEmpty(vipstate)?"0":vipstate;
                //判断是否VIP要否。0：否，1：是
                if ("1".equals(state)) {
                    startWrite();
                } else {
                    // Counter key passed with the phone number to every DBHelper call below.
                    final String type = "0";
                    //本地统计免费次数，超出则提醒
                    DBHelper db = new DBHelper(context);
                    if(db.isExistsUserFreeCount(userphone,type)){
                        String countvala = db.getAllFreeCount(userphone,type);
                        //如果次数大于预设次数，则进行提醒
                        if(Long.parseLong(countvala) > ZZApplication.aiFreeCount){
                            //进行提醒
                            android.app.AlertDialog.Builder vipTips = new android.app.AlertDialog.Builder(context);
                            vipTips.setTitle("提示");
                            vipTips.setMessage("免费次数已用完，开通会员解锁功能");
                            // Not cancelable, so the dialog closes only through one of its two
                            // buttons.
                            vipTips.setCancelable(false);
                            vipTips.setPositiveButton("去开通", (dialogInterface, i) -> {
                                //跳转到开通会员页面
                                Intent intent = new Intent(context, VipPayActivity.class);
                                BuyCommentActivity.this.startActivity(intent);
                                dialogInterface.dismiss();//关闭之后就什么都不做
                            });
                            vipTips.setNegativeButton("取消", (dialogInterface, i) -> {
                                //就关闭提示
                            });
                            vipTips.show();

                        }else {
                            //未超出次数，更新次数
                            db.updateFreeCount(userphone, type, String.valueOf(Long.parseLong(countvala)+1));
                            startWrite();
                        }
                    }else {
                        //初始化入库
                        db.insertFreeCount(userphone,type);
                        startWrite();
                    }
                }
            }else {
                startWrite();
            }
        }
    }

    public void setBuyComment() {
        // The progress dialog is shown before the request starts and is closed in onSuccess or
        // onFailure.
        showDialog = new ShowDialog(this,getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setBuyComment);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Only the buy-comment code produces a request, sending textedtitext alone; any other code
        // returns null.
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setBuyComment:
                return action.openaiBuyContent(textedtitext);
        }

        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // showDialog is closed separately below, on both the null and non-null result paths.
        DialogMaker.dismissProgressDialog();
        // A null result skips the whole block and only dismisses showDialog.
        if (result != null) {
            switch (requestCode) {
                case SealHttpAction.REQUEST_CODE_setBuyComment:
                    try {
                        if (showDialog != null) {
                            showDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The result is cast to String and parsed as JSON. For example,
                        // {"code":200,"data":"..."} opens CreateResultActivity with the data text
                        // as the "result" extra.
                        JSONObject ob = new JSONObject((String) result);
                        int erroCode = ob.getInt("code");
                        if (erroCode == 200) {
                            Intent intet = new Intent(this, CreateResultActivity.class);
                            intet.putExtra("result", ob.getString("data"));
                            startActivity(intet);
                        } else if (erroCode == 356 || erroCode == 358 || erroCode == 359) {
                            CommonUtil.showMessageDialog(ob.getString("message"), this);
                        } else {
                            Toast.makeText(this, ob.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        } else if (showDialog != null) {
            showDialog.dismiss();
        }
    }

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
