/*
 * Screen where a signed-in user types a reflection prompt and sends it off to be written. Every
 * click goes through onClick, and the submit button runs doVipLogic. doVipLogic checks login, VIP
 * state and a per-phone free-use count from DBHelper, then calls startWrite. startWrite validates
 * the text and stores it in textedtitext, and setWriteReflect shows a progress dialog and issues
 * the request. doInBackground reads textedtitext, so that field must be set before request is
 * called; onSuccess or onFailure then closes the dialog and routes the JSON reply.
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

/**
 * 写反思
 *
 */
public class WriteReflectActivity extends BaseActivity implements View.OnClickListener {
    private TextView clear_write_reflect;
    private LinearLayout iv_back_write_reflect;
    private TextView tv_intro_write_reflect;
    private RadioButton radiobutton_write_reflect;
    private TextView text_write_reflect;
    private EditText editText_write_reflect;
    /**
     * Text captured by startWrite just before the request; doInBackground sends this value, not
     * the live EditText contents, so edits made while a request runs don't change it.
     */
    private String textedtitext;
    /**
     * Progress dialog for the running request, created anew in setWriteReflect and dismissed in
     * onSuccess or onFailure; it is null until the first request.
     */
    private ShowDialog showDialog;
    /**
     * Preference store read for tokenid, userPhone and vipState; it is set here in onCreate before
     * initData attaches any listener that reads it.
     */
    private SharedPreferencesSettings sps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_write_reflect);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_write_reflect = findViewById(R.id.iv_back_write_reflect);
        tv_intro_write_reflect = findViewById(R.id.tv_intro_write_reflect);
        editText_write_reflect = findViewById(R.id.editText_write_reflect);
        clear_write_reflect = findViewById(R.id.clear_write_reflect);
        text_write_reflect = findViewById(R.id.text_write_reflect);
        radiobutton_write_reflect = findViewById(R.id.radiobutton_write_reflect);
        // Listeners are attached only after the views are looked up, since initData dereferences
        // them.
        initData();
    }

    protected void initData() {
        iv_back_write_reflect.setOnClickListener(this);
        clear_write_reflect.setOnClickListener(this);
        radiobutton_write_reflect.setOnClickListener(this);
        tv_intro_write_reflect.setOnClickListener(this);
        editText_write_reflect.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // The counter shows the trimmed length, so leading and trailing spaces don't count. If
            // 2600 characters are pasted, the field is reset to the first 2500 trimmed characters.
            // That setText fires this callback again with length 2500, which is not over the
            // limit, so it stops after one pass, and the cursor is put at the end, index 2500.
            public void afterTextChanged(Editable s) {
                String textonetwo = s.toString().trim();
                text_write_reflect.setText(textonetwo.length() + "/2500");
                if (textonetwo.length() > 2500) {
                    Toast.makeText(WriteReflectActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    editText_write_reflect.setText(textonetwo.substring(0, 2500));
                    Editable ea = editText_write_reflect.getText();
                    Selection.setSelection(ea, 2500);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The radio button starts the quota-checked path through doVipLogic rather than calling
        // startWrite directly.
        if (view.getId() == R.id.radiobutton_write_reflect) {
            doVipLogic(WriteReflectActivity.this);
        }
        if (view.getId() == R.id.clear_write_reflect) {
            // One listener serves both buttons; only the positive button clears the text and
            // resets the counter, while the negative one just lets the dialog close.
            DialogInterface.OnClickListener listener = (dialog, which) -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    editText_write_reflect.setText("");
                    text_write_reflect.setText("0/2500");
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear))
                    .setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), listener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), listener);
            AlertDialog dialog = builder.create();
            dialog.show();
            // Window attributes are changed after show(): the dialog is centered and stretched to
            // the full screen width, e.g. 1080 px on a 1080 px wide display, with its height
            // following the content.
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(android.view.Gravity.CENTER);
                DisplayMetrics d = getResources().getDisplayMetrics();
                WindowManager.LayoutParams p = new WindowManager.LayoutParams();
                p.copyFrom(dialogWindow.getAttributes());
                p.width = (int) (d.widthPixels * 1.0);
                p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(p);
            }
        }
        if (view.getId() == R.id.iv_back_write_reflect) {
            finish();
        }
        if (view.getId() == R.id.tv_intro_write_reflect) {
            startActivity(new Intent(WriteReflectActivity.this, ComplaintsFeedbackActivity.class));
        }
    }

    /**
     * Re-checks login, so a call that does not come through doVipLogic still opens the login
     * screen when the token or phone is missing. Empty or whitespace-only text stops here with a
     * toast and sends nothing.
     */
    public void startWrite() {
        String textone = editText_write_reflect.getText().toString().trim();
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String phoneNumber = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(phoneNumber)) {
            //跳转登录界面
            startActivity(new Intent(WriteReflectActivity.this, LoginMainActivity.class));
            return;
        }
        if (TextUtils.isEmpty(textone)) {
            Toast.makeText(this, "请输入核心内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // Stored before setWriteReflect because doInBackground passes this field to
        // openaiWritingReflec.
        textedtitext = textone;
        setWriteReflect();
    }

    /**
     * Gate before writing: a missing login goes to the login screen, and when isShowAd is false
     * the quota is skipped entirely. Otherwise an empty vipState counts as "0", and only exactly
     * "1" is treated as VIP.
     */
    public void doVipLogic(final Context context) {
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String phoneNumber = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(phoneNumber)) {
            //跳转登录界面
            startActivity(new Intent(WriteReflectActivity.this, LoginMainActivity.class));
            return;
        }
        if (ZZApplication.isShowAd) {
            String vipState = sps.getPreferenceValue("vipState", "");
            if (TextUtils.isEmpty(vipState)) {
                vipState = "0";
            }
            boolean isVip = "1".equals(vipState);
            if (isVip) {//vip 用户
                startWrite();
            } else {//非vip 用户
                // The non-VIP quota is read and written through DBHelper, keyed by phone number
                // and "0". With a stored count of 3 and an aiFreeCount of 5, 3 > 5 is false, so
                // the count becomes 4 and writing starts; with a count of 6 the upgrade dialog
                // appears instead. The count is written before startWrite runs its own login and
                // empty-text checks.
                DBHelper dbHelper = new DBHelper(context);
                if (dbHelper.isExistsUserFreeCount(phoneNumber, "0")) {//如果数据库里面有数据
                    String freeCount = dbHelper.getAllFreeCount(phoneNumber, "0");//获取用户使用次数

                    if (Long.parseLong(freeCount) > ZZApplication.aiFreeCount) {//次数超过免费次数则弹窗
                        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        builder.setTitle("提示");
                        builder.setMessage("免费次数已用完，开通会员解锁功能");
                        //设置返回键失效
                        builder.setCancelable(false);
                        builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(context, VipPayActivity.class);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                        // Dialog buttons close the dialog after their listener returns, so the
                        // empty cancel handler just leaves the screen as it was.
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.show();
                    } else {
                        //如果免费次数未用完
                        dbHelper.updateFreeCount(phoneNumber, "0", String.valueOf(Long.parseLong(freeCount) + 1));
                        startWrite();
                    }
                } else {
                    //如果数据库没有这一条数据，则新增这一条数据
                    dbHelper.insertFreeCount(phoneNumber, "0");
                    // On first use a row is inserted and writing starts at once, with no
                    // comparison against the free limit.
                    startWrite();
                }
            }
        } else {
            startWrite();
        }
    }

    /**
     * Shows the progress dialog before issuing the request; the code passed here is the one
     * doInBackground and onSuccess switch on.
     */
    public void setWriteReflect() {
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setWriteReflect);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setWriteReflect:
                return action.openaiWritingReflec(textedtitext);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // A null result only closes the progress dialog. Otherwise the reply is parsed as a JSON
        // string. Code 200 opens CreateResultActivity with the data field as its result extra,
        // 356, 358 and 359 show the message in a dialog, and any other code shows it in a toast.
        DialogMaker.dismissProgressDialog();
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setWriteReflect:
                try {
                    // The dialog is dismissed before parsing, so a malformed reply, whose
                    // exception the outer catch only prints, does not leave it on screen.
                    try {
                        if (showDialog != null) {
                            showDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    JSONObject obj = new JSONObject((String) result);
                    int code = obj.getInt("code");
                    if (code == 200) {
                        Intent intent = new Intent(this, CreateResultActivity.class);
                        intent.putExtra("result", obj.getString("data"));
                        startActivity(intent);
                    } else if(code==356||code==358||code==359){
                        CommonUtil.showMessageDialog(obj.getString("message"),WriteReflectActivity.this);
                    }else {
                        Toast.makeText(this, obj.getString("message"), Toast.LENGTH_SHORT).show();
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
