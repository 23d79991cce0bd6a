/*
 * Lets a logged-in user enter up to 2500 characters of text, sends it for rewriting, and opens
 * CreateResultActivity with the returned text. Tapping the radio button runs doVipLogic, which
 * checks login, membership and a locally stored free-use count, then calls startWrite. startWrite
 * validates the input, copies it into textedtitext and calls setrewrites, which shows a progress
 * dialog and issues the request. doInBackground reads textedtitext for the network call, so that
 * field must be set before request runs. onSuccess and onFailure close the dialog and route the
 * response to a new screen, a message dialog or a toast.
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
 * @Description: 文章改写
 */

public class RewritesWenanActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout iv_back_rewrites;
    private TextView tv_intro_rewrites;
    private EditText editText_rewrites;
    private TextView clear_rewrites;
    private RadioButton radiobutton_rewrites;
    private TextView text_rewrites;
    /**
     * Trimmed input captured by startWrite just before the request; doInBackground sends this copy
     * rather than reading the EditText.
     */
    private String textedtitext;
    private SharedPreferencesSettings sps;
    /**
     * Created anew by each setrewrites call and null until the first one, which is why every
     * callback checks it before dismissing.
     */
    private ShowDialog showDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_rewrites_wenan);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_rewrites = findViewById(R.id.iv_back_rewrites);
        tv_intro_rewrites = findViewById(R.id.tv_intro_rewrites);
        editText_rewrites = findViewById(R.id.editText_rewrites);
        clear_rewrites = findViewById(R.id.clear_rewrites);
        text_rewrites = findViewById(R.id.text_rewrites);
        radiobutton_rewrites = findViewById(R.id.radiobutton_rewrites);
        initData();
    }

    /***
     * 初始化部分数据
     */
    protected void initData() {
        // All four clickable views share this activity's onClick, which dispatches on the view id.
        iv_back_rewrites.setOnClickListener(this);
        clear_rewrites.setOnClickListener(this);
        radiobutton_rewrites.setOnClickListener(this);
        tv_intro_rewrites.setOnClickListener(this);
        //设置editText的字数监听器
        editText_rewrites.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count uses the trimmed text, so leading and trailing spaces are not counted
                // toward the limit.
                String str = s.toString().trim();
                text_rewrites.setText(str.length() + "/2500");
                // Over the limit the text is replaced by its first 2500 trimmed characters; that
                // setText fires this watcher again, and the second pass sees exactly 2500 and
                // changes nothing. For example pasting 2600 characters shows a toast, keeps
                // characters 1 to 2500 and leaves the counter at 2500/2500.
                if (str.length() > 2500) {
                    Toast.makeText(RewritesWenanActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    editText_rewrites.setText(str.substring(0, 2500));
                    // Places the cursor after the last kept character once the replacement text is
                    // set.
                    Selection.setSelection(editText_rewrites.getText(), 2500);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The checks are separate ifs, but each id belongs to one view, so at most one branch acts
        // on a click.
        if (v.getId() == R.id.radiobutton_rewrites) {
            doVipLogic(RewritesWenanActivity.this);
        }
        if (v.getId() == R.id.clear_rewrites) {
            // 弹出清空输入框提示
            DialogInterface.OnClickListener listener = (dialog, which) -> {
                if (which == AlertDialog.BUTTON_POSITIVE) {
                    editText_rewrites.setText("");
                    text_rewrites.setText("0/2500");
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(RewritesWenanActivity.this);
            builder.setMessage(getString(R.string.dialog_tips_clear))
                    .setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), listener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), listener);
            AlertDialog dialog = builder.create();
            dialog.show();

            //初始化配置宽度
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER); //设置居中
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.copyFrom(window.getAttributes());
                params.width = (int) (getResources().getDisplayMetrics().widthPixels * 1f);
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);
            }
        }
        if (v.getId() == R.id.iv_back_rewrites) {
            finish();
        }
        if (v.getId() == R.id.tv_intro_rewrites) {
            //投诉与建议
            Intent intent = new Intent(RewritesWenanActivity.this, ComplaintsFeedbackActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Repeats the login check so that a direct call still sends a logged-out user to
     * LoginMainActivity; empty trimmed input stops with a toast, otherwise the text is stored
     * before setrewrites starts the request.
     */
    public void startWrite() {
        String editText = editText_rewrites.getText().toString().trim();
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String mobile = sps.getPreferenceValue("userPhone", "");
        //如果用户未登录，则提示用户登录
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(mobile)) {
            Intent intent = new Intent(RewritesWenanActivity.this, LoginMainActivity.class);
            startActivity(intent);
        } else {
            //必填项检查
            if (TextUtils.isEmpty(editText)) {
                Toast.makeText(RewritesWenanActivity.this, "请输入想要改写的文章内容", Toast.LENGTH_SHORT).show();
                return;
            }
            textedtitext = editText;
            setrewrites();
        }
    }

    /***
     * 检查会员状态与免费次数，再调用改写接口
     */
    public void doVipLogic(Context context) {
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String mobile = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(mobile)) {
            Intent intent1 = new Intent(RewritesWenanActivity.this, LoginMainActivity.class);
            startActivity(intent1);
        } else {
            // When isShowAd is false, membership and free counts are skipped and the rewrite
            // starts directly.
            if (ZZApplication.isShowAd) {
                //获取会员状态
                String vipState = sps.getPreferenceValue("vipState", "");
                // A missing vipState is treated as "0"; only the exact value "1" counts as a
                // member.
                if (TextUtils.isEmpty(vipState)) {
                    vipState = "0";
                }
                //不是会员
                if (!"1".equals(vipState)) {
                    //新建数据库对象
                    DBHelper dbHelper = new DBHelper(context);
                    //是否存在当前用户
                    boolean userFreeCount = dbHelper.isExistsUserFreeCount(mobile, "0");
                    // A user with no stored row gets one inserted and proceeds, so the first use
                    // never reaches the limit check.
                    if (userFreeCount) {
                        //获取用户已经调用过的次数
                        String allFreeCount = dbHelper.getAllFreeCount(mobile, "0");
                        // The comparison is strictly greater: with aiFreeCount 3, a stored count
                        // of 3 still passes and is written as 4, and the dialog appears from the
                        // next tap on.
                        if (Long.parseLong(allFreeCount) > ZZApplication.aiFreeCount) {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            // Not cancelable, so the dialog closes only through one of its two
                            // buttons.
                            builder.setCancelable(false);
                            //确定按钮
                            builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(context, VipPayActivity.class);
                                    startActivity(intent);
                                    //这代码是为了关闭掉Dialog对话框显示
                                    dialog.dismiss();
                                }
                            });
                            //取消按钮
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            //最后再显示
                            builder.show();
                        } else {
                            //更新调用次数
                            dbHelper.updateFreeCount(mobile, "0", String.valueOf(Long.parseLong(allFreeCount) + (long) 1));
                            // The count is written before startWrite validates the text, so a tap
                            // that then stops on empty input has still been counted.
                            startWrite();
                        }
                    } else {
                        //记录当前用户
                        dbHelper.insertFreeCount(mobile, "0");
                        startWrite();
                    }
                } else {
                    startWrite();
                }
            } else {
                startWrite();
            }
        }
    }

    /***
     * 改写
     */
    public void setrewrites() {
        // Each call replaces any earlier dialog held in showDialog.
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setrewrites);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            // Matches the request code passed by setrewrites; any other code falls through and
            // returns null.
            case SealHttpAction.REQUEST_CODE_setrewrites: { //改写
                return action.openaiRewriteS(textedtitext);
            }
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        //返回数据,在这里处理UI展现
        DialogMaker.dismissProgressDialog();
        // A null result only closes the progress dialog; nothing else is shown.
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setrewrites://改写
                try {
                    if (showDialog != null) {
                        showDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Any JSON error here, such as a missing code, data or message field, is caught
                // and only logged.
                try {
                    String res = (String) result;
                    JSONObject object = new JSONObject(res);
                    int code = object.getInt("code");
                    // Code 200 passes the data string to CreateResultActivity under the extra
                    // "result"; 356, 358 and 359 show the message in a dialog through CommonUtil;
                    // any other code shows it as a toast.
                    if (code == 200) {
                        Intent intent = new Intent(RewritesWenanActivity.this, CreateResultActivity.class);
                        intent.putExtra("result", object.getString("data"));
                        startActivity(intent);
                    } else if (code == 356 || code == 358 || code == 359) {
                        CommonUtil.showMessageDialog(object.getString("message"), RewritesWenanActivity.this);
                    } else {
                        Toast.makeText(RewritesWenanActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Failure only closes the progress dialog; state and result are not used.
        try {
            if (showDialog != null) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
