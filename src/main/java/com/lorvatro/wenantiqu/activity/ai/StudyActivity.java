/*
 * Lets a signed-in user describe an industry in up to 2500 characters and asks the server for a
 * study of it, then opens CreateResultActivity with the returned text. Pressing the radio button
 * starts doVipLogic, which requires stored login data. When ZZApplication.isShowAd is on and the
 * user is not VIP, doVipLogic also checks and raises a free-use counter in DBHelper before handing
 * over to startWrite. startWrite saves the trimmed input in textedtitext, and setstudy opens a
 * progress dialog and issues REQUEST_CODE_setstudy. doInBackground sends the saved text, and
 * onSuccess or onFailure closes the dialog and handles the reply.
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

public class StudyActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout iv_back_study;
    private TextView tv_intro_study;
    private EditText editText_universal_study;
    private TextView clear_universal_study;
    private TextView text_universal_study;
    /**
     * Written by startWrite and read by doInBackground, so it must hold the input before setstudy
     * calls request().
     */
    private String textedtitext;
    private RadioButton radiobutton_universal_study;
    private SharedPreferencesSettings sps;
    /**
     * setstudy replaces this with a new dialog for each request, and the result callbacks close
     * it.
     */
    private ShowDialog showDialog;

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_ai_study);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        // Created before initData, because every click path through doVipLogic or startWrite reads
        // the stored token and phone from it.
        sps = new SharedPreferencesSettings(this);
        iv_back_study=(LinearLayout)findViewById(R.id.iv_back_study);
        tv_intro_study=(TextView)findViewById(R.id.tv_intro_study);
        editText_universal_study=(EditText)findViewById(R.id.editText_universal_study);
        clear_universal_study=(TextView)findViewById(R.id.clear_universal_study);
        text_universal_study=(TextView)findViewById(R.id.text_universal_study);
        radiobutton_universal_study=(RadioButton) findViewById(R.id.radiobutton_universal_study);
        initData();
    }

    protected void initData() {
        iv_back_study.setOnClickListener(this);
        clear_universal_study.setOnClickListener(this);
        radiobutton_universal_study.setOnClickListener(this);
        tv_intro_study.setOnClickListener(this);
        editText_universal_study.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter and the length limit both use the trimmed text, so surrounding
                // whitespace is neither counted nor kept after a cut.
                String str = editable.toString().trim();
                text_universal_study.setText(str.length() + "/2500");
                if (str.length() > 2500) {//限制的字数为2500
                    Toast.makeText(StudyActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    // The replacement text triggers this watcher once more. That pass sees exactly
                    // 2500 characters, so it only shows 2500/2500 and does not loop. For example,
                    // pasting 2600 characters keeps the first 2500 of the trimmed text.
                    editText_universal_study.setText(str.substring(0, 2500)); // 删除2500个以后的所有字符串
                    // setText moves the cursor to the start, so it is placed back after the last
                    // kept character.
                    Selection.setSelection(editText_universal_study.getText(), 2500);// 因为删除了字符串所以要重新设置光标
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The four ids are distinct, so although these ifs are not chained, a single click
        // triggers only one of them.
        if (v.getId() == R.id.radiobutton_universal_study) {
            doVipLogic(this);
        }
        if (v.getId() == R.id.clear_universal_study) {
            //弹出删除提示
            DialogInterface.OnClickListener OnClick_listener = (dialog, which) -> {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        //清空输入框
                        editText_universal_study.setText("");
                        text_universal_study.setText("0/2500");
                        break;
                    default:
                        break;
                }
            };
            // 提示是否删除
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips)).setPositiveButton(getString(R.string.dialog_tips_ok), OnClick_listener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), OnClick_listener);
            final AlertDialog dialog = builder.create();
            dialog.show();
            // The size is applied after show(): full display width in pixels and a wrapping
            // height. A null window skips this and leaves the default size.
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams p = new WindowManager.LayoutParams();
                p.copyFrom(dialogWindow.getAttributes());
                DisplayMetrics d = getResources().getDisplayMetrics();
                p.width = (int) (d.widthPixels * 1.0f);// 宽度设置
                p.height = WindowManager.LayoutParams.WRAP_CONTENT;// 高度设置
                dialogWindow.setAttributes(p);
            }
        }
        if (v.getId() == R.id.iv_back_study) {
            finish();
        }
        if (v.getId() == R.id.tv_intro_study) {
            startActivity(new Intent(this, ComplaintsFeedbackActivity.class));
        }
    }

    /**
     * The login check is repeated here, so a missing token or phone still leads to the login
     * screen. Empty trimmed text gets a toast asking for an industry, and other text is saved and
     * sent.
     */
    public void startWrite() {
        String textedit = editText_universal_study.getText().toString().trim();
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String phoneNumber = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(phoneNumber)) {
            startActivity(new Intent(this, LoginMainActivity.class));
        } else {
            if (TextUtils.isEmpty(textedit)) {
                Toast.makeText(this, "请输入想要了解的行业", Toast.LENGTH_SHORT).show();
            } else {
                textedtitext = textedit;
                setstudy();
            }
        }
    }

    /**
     * Without a token or phone, the user is sent to log in. With ZZApplication.isShowAd off, or
     * vipState equal to "1", startWrite runs directly. An empty vipState is treated as "0", and
     * every non-"1" value must pass the free-use counter kept per phone number under type "0".
     */
    public void doVipLogic(Context context) {
        //判断用户是否登录
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String phoneNumber = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(phoneNumber)) {
            //前往登录
            startActivity(new Intent(this, LoginMainActivity.class));
        } else {
            if (ZZApplication.isShowAd) {
                //判断用户是否是VIP
                String vipState = sps.getPreferenceValue("vipState", "");
                if (TextUtils.isEmpty(vipState)) {
                    vipState = "0";
                }
                if ("1".equals(vipState)) {
                    startWrite();
                } else {
                    DBHelper helper = new DBHelper(context);
                    String type = "0";
                    // With no row yet, a new one is inserted and the request proceeds. Otherwise
                    // the stored count decides: with aiFreeCount at 5, a stored 5 becomes 6 and is
                    // allowed, and a stored 6 shows the upgrade dialog.
                    boolean isExistsUserFreeCount = helper.isExistsUserFreeCount(phoneNumber, type);
                    if (isExistsUserFreeCount) {
                        String currentFreeCount = helper.getAllFreeCount(phoneNumber, type);
                        // A non-numeric stored count throws NumberFormatException from parseLong,
                        // and nothing in this method catches it.
                        long count = Long.parseLong(currentFreeCount);
                        if (count > ZZApplication.aiFreeCount) {//免费次数用完
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            // Back presses and outside taps cannot close the dialog. The positive
                            // button opens VipPayActivity, and the negative button closes the
                            // dialog without other action.
                            builder.setCancelable(false);
                            builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent localIntent = new Intent(context, VipPayActivity.class);
                                    startActivity(localIntent);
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
                            // The increment happens before startWrite validates the input, so a
                            // use is recorded even when the text turns out empty.
                            helper.updateFreeCount(phoneNumber, type, String.valueOf(count + 1));
                            startWrite();
                        }
                    } else {
                        helper.insertFreeCount(phoneNumber, type);
                        startWrite();
                    }
                }
            } else {
                startWrite();
            }
        }
    }

    public void setstudy() {
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        // doInBackground and onSuccess match on this request code. doInBackground returns null for
        // any code it does not handle.
        request(SealHttpAction.REQUEST_CODE_setstudy);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setstudy:
                return action.openaiIndustryStudy(textedtitext);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // When the result is null the method returns here, after showDialog is dismissed.
        DialogMaker.dismissProgressDialog();
        if (result == null) {
            try {
                if (showDialog != null) {
                    showDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setstudy:
                try {
                    if (showDialog != null) {
                        showDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    String jsonString = (String) result;
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // Only 200 counts as success and forwards "data" as the "result" extra. Codes
                    // 356, 358 and 359 show a modal message dialog, and every other code shows a
                    // brief toast with the server message.
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        Intent intent = new Intent(StudyActivity.this, CreateResultActivity.class);
                        intent.putExtra("result", jsonObject.getString("data"));
                        startActivity(intent);
                    } else if (code == 356 || code == 358 || code == 359) {
                        CommonUtil.showMessageDialog(jsonObject.getString("message"), StudyActivity.this);
                    } else {
                        Toast.makeText(StudyActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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
