/*
 * Takes free text of up to 2500 characters, sends it through action.openaiComputerFailure, and
 * shows the returned data in CreateResultActivity. The submit radio button goes through
 * doVipLogic, which requires login and then allows the request for VIP users or while the DBHelper
 * free-use counter is within ZZApplication.aiFreeCount. startWrite saves the trimmed text into
 * textedtitext before setComputer shows a progress dialog and calls request. doInBackground uses
 * that saved text, and onSuccess or onFailure closes the dialog and reports the result.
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

public class ComputerActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout iv_back_Computer;
    /**
     * text_Computer displays the live "count/2500" counter, and clear_Computer opens the clear
     * confirmation.
     */
    private TextView tv_intro_Computer, clear_Computer, text_Computer;
    private EditText editText_Computer;
    private RadioButton radiobutton_Computer;
    /**
     * Created anew by each setComputer call and null before the first one, which is why every
     * dismiss is guarded.
     */
    private ShowDialog showDialog;
    /**
     * Written by startWrite and read by doInBackground; request() must come after this is set, or
     * the previous text is sent.
     */
    private String textedtitext;
    /**
     * Supplies tokenid, userPhone and vipState to the login and VIP checks.
     */
    private SharedPreferencesSettings sps;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_computer);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this,
                getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_Computer = findViewById(R.id.iv_back_Computer);
        tv_intro_Computer = findViewById(R.id.tv_intro_Computer);
        editText_Computer = findViewById(R.id.editText_Computer);
        clear_Computer = findViewById(R.id.clear_Computer);
        text_Computer = findViewById(R.id.text_Computer);
        radiobutton_Computer = findViewById(R.id.radiobutton_Computer);


        // Called last, since it needs every view found above.
        initData();
    }

    /**
     * 初始化数据
     */
    protected void initData() {
        iv_back_Computer.setOnClickListener(this);
        clear_Computer.setOnClickListener(this);
        radiobutton_Computer.setOnClickListener(this);
        tv_intro_Computer.setOnClickListener(this);

        editText_Computer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace at either end is ignored by the counter: "  hi  " reads 2/2500.
                String str = s.toString().trim();
                text_Computer.setText(str.length() + "/2500");

                // Text beyond 2500 trimmed characters is cut back with setText, which re-enters
                // afterTextChanged. On that pass the length is exactly 2500, so the counter ends
                // at 2500/2500 and the toast appears once. For example, typing the 2501st
                // character shows the toast and drops that character.
                if (str.length() > 2500) {
                    Toast.makeText(ComputerActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    editText_Computer.setText(str.substring(0, 2500));
                    // Places the cursor at offset 2500, the end of the kept text.
                    Selection.setSelection(editText_Computer.getText(), 2500);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {

        // Independent ifs rather than else-if; each view has a single id, so a click takes at most
        // one branch.
        if (v.getId() == R.id.radiobutton_Computer) {

            doVipLogic(this);
        }

        if (v.getId() == R.id.clear_Computer) {

            // Shared by both buttons; only BUTTON_POSITIVE empties the field and resets the
            // counter to 0/2500.
            DialogInterface.OnClickListener dialogclick = (dialog, which) -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    editText_Computer.setText("");
                    text_Computer.setText("0/2500");
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), dialogclick).
                    setNegativeButton(getString(R.string.dialog_tips_cancel), dialogclick);
            //使用builder创建出对话框对象
            AlertDialog dialog = builder.create();
            dialog.show();
            // Window tweaks are applied once the dialog is showing; a null window leaves the
            // default layout.
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.CENTER);  //设置位置居中
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                // copyFrom keeps every other existing window attribute, and only width and height
                // are replaced.
                lp.copyFrom(dialogWindow.getAttributes());
                // widthPixels times 1.0f is the whole screen width, for example 720 on a 720-pixel
                // display, while the height wraps the content.
                lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0f);   //设置宽度为屏幕宽度
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
            }
        }


        if (v.getId() == R.id.iv_back_Computer) {
            finish();
        }

        if (v.getId() == R.id.tv_intro_Computer) {
            startActivity(new Intent(ComputerActivity.this, ComplaintsFeedbackActivity.class));
        }
    }


    /**
     * Checks login before validating input. Missing credentials open LoginMainActivity, and blank
     * trimmed text shows a toast asking for content. Valid text is stored, then setComputer starts
     * the request.
     */
    public void startWrite() {
        String editStr = editText_Computer.getText().toString().trim();
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
            startActivity(new Intent(ComputerActivity.this, LoginMainActivity.class));
        } else if (TextUtils.isEmpty(editStr)) {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
        } else {
            textedtitext = editStr;
            setComputer();
        }

    }


    /**
     * Without a token or phone, the user goes to login. With isShowAd false or vipState "1",
     * startWrite runs immediately. Otherwise the free-use row for this phone decides whether
     * writing starts or the upgrade dialog appears.
     */
    public void doVipLogic(Context context) {

        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
            startActivity(new Intent(ComputerActivity.this, LoginMainActivity.class));
        } else {

            if (ZZApplication.isShowAd) {


                String userVipState = sps.getPreferenceValue("vipState", "");
                if (TextUtils.isEmpty(userVipState)) {
                    // An empty vipState defaults to "0", the non-VIP path.
                    userVipState = "0";
                }
                if ("1".equals(userVipState)) {   //用户是vip

                    //直接写诗
                    startWrite();
                } else {
                    //当前用户不是会员

                    //数据库操作
                    DBHelper helper = new DBHelper(context);
                    // Looks up the row for this phone with the fixed key "0". Without a row, one
                    // is inserted and writing starts with no limit check.
                    boolean isexist = helper.isExistsUserFreeCount(userPhone, "0");
                    if (isexist) {
                        //修改
                        String freeCount = helper.getAllFreeCount(userPhone, "0");
                        // A stored value that is not a number makes parseLong throw, and the
                        // exception is not caught here.
                        long freecount = Long.parseLong(freeCount);
                        // The comparison is strict: with aiFreeCount 5, a stored 5 is allowed and
                        // becomes 6, and only a stored 6 or more shows the upgrade dialog.
                        if (freecount > ZZApplication.aiFreeCount) {
                            //需要跳转到开通会员界面
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            // The dialog cannot be dismissed by back or an outside tap; one of its
                            // buttons must be chosen.
                            builder.setCancelable(false);
                            builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //跳转到开通会员界面
                                    Intent intent = new Intent(context, VipPayActivity.class);
                                    // Uses the outer activity to start VipPayActivity, then closes
                                    // the dialog.
                                    ComputerActivity.this.startActivity(intent);
                                    dialog.dismiss();

                                }
                            });
                            // The cancel handler adds no action; the dialog dismisses itself.
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            builder.show();
                        } else {
                            //还有免费次数
                            freecount++;
                            // The new count is written before startWrite performs its login and
                            // empty-text checks.
                            helper.updateFreeCount(userPhone, "0", String.valueOf(freecount));

                            //直接写诗
                            startWrite();
                        }
                    } else {
                        //新增
                        helper.insertFreeCount(userPhone, "0");
                        //直接写诗
                        startWrite();
                    }

                }

            } else {
                //直接写诗
                startWrite();
            }

        }

    }

    //启动异步任务--电脑故障接口
    public void setComputer() {
        showDialog = new ShowDialog(ComputerActivity.this, getString(R.string.ai_writeing));
        showDialog.show();
        // REQUEST_CODE_computer links this request to the matching cases in doInBackground and
        // onSuccess.
        request(SealHttpAction.REQUEST_CODE_computer);
    }

    //启动异步任务
    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Returns the response only for REQUEST_CODE_computer; any other code yields null, which
        // onSuccess handles by just closing dialogs.
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_computer:
                // Sends the trimmed text captured in startWrite.
                return action.openaiComputerFailure(textedtitext);
            default:
                return null;
        }

    }

    @Override
    public void onSuccess(int requestCode, Object obj) {
        // Both progress dialogs are closed before anything else. A null result stops here without
        // feedback.
        DialogMaker.dismissProgressDialog();
        if (obj == null) {
            if (null != showDialog) {
                showDialog.dismiss();
            }
            return;
        }

        switch (requestCode) {

            case SealHttpAction.REQUEST_CODE_computer: //电脑故障接口
                // Kept in its own try, so an exception while dismissing still lets the response be
                // parsed.
                try {
                    if (null != showDialog) {
                        showDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The response must be a JSON string carrying an integer "code"; any cast,
                    // parse or missing-key error is printed and swallowed.
                    String result = (String) obj;
                    JSONObject mJson = new JSONObject(result);
                    int res = mJson.getInt("code");
                    // On 200, the "data" string goes to CreateResultActivity as the "result"
                    // extra.
                    if (res == 200) {

                        Intent intent = new Intent(this, CreateResultActivity.class);
                        intent.putExtra("result", mJson.getString("data"));
                        startActivity(intent);
                    } else if (res == 356 || res == 358 || res == 359) {
                        CommonUtil.showMessageDialog(mJson.getString("message"),this);
                    } else {
                        Toast.makeText(this, mJson.getString("message"), Toast.LENGTH_SHORT).show();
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
            if (null != showDialog) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
