/*
 * Collects a product name and a shop platform, asks the server through action.openaiProductHead to
 * generate text from them, and opens CreateResultActivity with the reply. A tap on the generate
 * button runs doVipLogic, which checks login and, for non-members while ads are on, a per-user
 * free-use counter kept by DBHelper. It then calls startWrite, which validates the inputs, copies
 * them into textedtitext and textplatformName, and calls setProductHead. setProductHead shows a
 * progress dialog and fires the request; doInBackground reads the two fields, and onSuccess or
 * onFailure closes the dialog. Two radio groups act as one platform choice, and a custom option
 * reveals its own 20-character input.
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
import android.widget.RadioGroup;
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

public class ProductHeadActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout iv_back_product_head;
    private TextView tv_intro_product_head,text_product_head,clear_product_head;
    private EditText editText_product_head,edittext_custom_head;
    private RadioButton radiobutton_product_head,rb_product_head_1,rb_product_head_2,rb_product_head_3,rb_product_head_4,rb_product_head_two_1,rb_product_head_custom;
    private LinearLayout linear_custom_head;
    private SharedPreferencesSettings sps;
    /**
     * Progress dialog for the running request. setProductHead creates a new one each time, and
     * onSuccess and onFailure dismiss it.
     */
    private ShowDialog showDialog;
    private RadioGroup group_product_head, group_product_head_two;
    /**
     * Radio button last checked in either group. It stays null until the user picks one, and
     * startWrite treats null as no platform chosen.
     */
    private RadioButton selectPlat;
    /**
     * Values copied by startWrite just before setProductHead. doInBackground sends these copies
     * rather than the live fields, so later edits don't change a request already sent.
     */
    private String textedtitext,textplatformName;
    private TextView text_custom_head;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_product_head);
        ZZApplication.getInstance().addActivity(this);
        SoftHideKeyBoardUtil.assistActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_product_head = findViewById(R.id.iv_back_product_head);
        tv_intro_product_head = findViewById(R.id.tv_intro_product_head);
        editText_product_head = findViewById(R.id.editText_product_head);
        clear_product_head = findViewById(R.id.clear_product_head);
        text_product_head = findViewById(R.id.text_product_head);
        radiobutton_product_head = findViewById(R.id.radiobutton_product_head);
        group_product_head = findViewById(R.id.group_product_head);
        group_product_head_two = findViewById(R.id.group_product_head_two);
        rb_product_head_1 = findViewById(R.id.rb_product_head_1);
        rb_product_head_2 = findViewById(R.id.rb_product_head_2);
        rb_product_head_3 = findViewById(R.id.rb_product_head_3);
        rb_product_head_4 = findViewById(R.id.rb_product_head_4);
        rb_product_head_two_1 = findViewById(R.id.rb_product_head_two_1);
        rb_product_head_custom = findViewById(R.id.rb_product_head_custom);
        linear_custom_head = findViewById(R.id.linear_custom_head);
        edittext_custom_head = findViewById(R.id.edittext_custom_head);
        text_custom_head = findViewById(R.id.text_custom_head);
        // initData attaches listeners to every view found above, so it must run after all the
        // lookups.
        initData();
    }

    protected void initData() {
        iv_back_product_head.setOnClickListener(this);
        clear_product_head.setOnClickListener(this);
        radiobutton_product_head.setOnClickListener(this);
        tv_intro_product_head.setOnClickListener(this);
        editText_product_head.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                // The count is taken on trimmed text, so surrounding spaces don't count: "  abc "
                // shows 3/1000.
                text_product_head.setText(text.length() + "/" + 1000);
                if (text.length() > 1000) {
                    Toast.makeText(ProductHeadActivity.this, getString(R.string.font_counts_over_composition), Toast.LENGTH_SHORT).show();
                    // Cutting calls setText, which fires this watcher again with 1000 characters.
                    // That pass fails the > 1000 test, so it stops. The cut uses the trimmed
                    // string, so 1005 trimmed characters become the first 1000 and any edge spaces
                    // are dropped.
                    editText_product_head.setText(text.substring(0, 1000));
                    // Puts the cursor after the last kept character.
                    Selection.setSelection(editText_product_head.getText(), 1000);
                }
            }
        });
        // The two groups form a single choice: checking a button in one group clears the other
        // group.
        group_product_head.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A clearCheck from the other group's listener fires this with -1. Ignoring -1
                // keeps selectPlat on the button just picked there.
                if (checkedId != -1) {
                    group_product_head_two.clearCheck();
                    group_product_head.check(checkedId);
                    selectPlat = findViewById(checkedId);
                }
            }
        });

        group_product_head_two.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1) {
                    group_product_head.clearCheck();
                    group_product_head_two.check(checkedId);
                    selectPlat = findViewById(checkedId);
                }
                // This branch also runs for -1. When a first-group button is picked, that listener
                // clears this group and lands here, which hides the custom input and empties it.
                if (checkedId == R.id.rb_product_head_custom) {
                    linear_custom_head.setVisibility(View.VISIBLE);
                } else {
                    linear_custom_head.setVisibility(View.GONE);
                    edittext_custom_head.getText().clear();
                }
            }
        });
        edittext_custom_head.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                // Same rule as the main input, with a 20-character cap: 23 trimmed characters are
                // cut to 20, and the refired pass stops.
                text_custom_head.setText(text.length() + "/" + 20);
                if (text.length() > 20) {
                    Toast.makeText(ProductHeadActivity.this, getString(R.string.font_counts_over_20), Toast.LENGTH_SHORT).show();
                    edittext_custom_head.setText(text.substring(0, 20));
                    Selection.setSelection(edittext_custom_head.getText(), 20);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.radiobutton_product_head) {
            // Generation starts with the login and quota checks; writing happens only if
            // doVipLogic lets it through.
            doVipLogic(this);
        }
        if (v.getId() == R.id.clear_product_head) {
            // Only the positive button changes anything. Negative or cancelling leaves the text as
            // it is.
            DialogInterface.OnClickListener dialogOnclicListener = (dialog, which) -> {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        //确认清空，则清空editText_product_head
                        editText_product_head.setText("");
                        // The watcher would also write 0/1000 after the clear, so this label is
                        // set directly either way.
                        text_product_head.setText("0/1000");
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), dialogOnclicListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), dialogOnclicListener);
            AlertDialog dialog = builder.create();
            dialog.show();
            //设置自定义Dialog宽度：
            Window dialogWindow = dialog.getWindow();
            // The dialog is centered and resized after show(), so the new attributes act on the
            // shown window.
            if(dialogWindow!=null) {
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialogWindow.getAttributes());
                DisplayMetrics d = getResources().getDisplayMetrics();// 获取屏幕尺寸
                // A factor of 1.0 makes the dialog as wide as the screen, e.g. 1080 px on a
                // 1080-px-wide display, and its height follows the content.
                lp.width = (int) (d.widthPixels * 1.0f);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
            }
        }
        if (v.getId() == R.id.iv_back_product_head) finish();
        if (v.getId() == R.id.tv_intro_product_head) {
            startActivity(new Intent(this, ComplaintsFeedbackActivity.class));
        }
    }

    /**
     * Checks run in order: login, product text, platform choice, then a custom name if the chosen
     * button reads 自定义 ("custom"). The first failing check shows a toast. Only a full pass stores
     * the inputs and sends the request. Login is checked here too, so this works when called on
     * its own.
     */
    public void startWrite() {
        String text = editText_product_head.getText().toString().trim();
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
            startActivity(new Intent(this, LoginMainActivity.class));
        } else {
            if (TextUtils.isEmpty(text)) {
                Toast.makeText(this, "请输入商品名称", Toast.LENGTH_SHORT).show();
            } else {
                if (selectPlat == null) {
                    Toast.makeText(this, "请选择电商平台", Toast.LENGTH_SHORT).show();
                } else {
                    String platName = selectPlat.getText().toString();
                    // The custom option is recognised by its label, not its id. If that label
                    // changes, this branch is skipped and the label itself is sent as the
                    // platform.
                    if (platName.equals("自定义")) {
                        String custom = edittext_custom_head.getText().toString().trim();
                        if (TextUtils.isEmpty(custom)) {
                            Toast.makeText(this, "请输入自定义电商平台", Toast.LENGTH_SHORT).show();
                        } else {
                            textedtitext = text;
                            textplatformName = custom;
                            setProductHead();
                        }
                    } else {
                        textedtitext = text;
                        textplatformName = platName;
                        setProductHead();
                    }
                }
            }
        }
    }

    /**
     * Missing login opens the login screen. With ads off, or for a member, writing goes straight
     * to startWrite. Otherwise a free-use counter decides between writing and a prompt to buy
     * membership.
     */
    public void doVipLogic(Context context) {
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
            startActivity(new Intent(ProductHeadActivity.this, LoginMainActivity.class));
        } else {
            if (ZZApplication.isShowAd) {
                String vipState = sps.getPreferenceValue("vipState", "");
                String vipState2 = "1";
                // Only vipState "1" counts as member; an empty value is read as "0" and goes
                // through the counter.
                if (!vipState2.equals((TextUtils.isEmpty(vipState) ? "0" : vipState))) {
                    DBHelper helper = new DBHelper(context);
                    // Free uses are stored per phone number under key "0". If no row exists yet,
                    // one is created and this use goes ahead.
                    if (helper.isExistsUserFreeCount(userPhone, "0")) {
                        String count = helper.getAllFreeCount(userPhone, "0");
                        // Blocks only when the stored count is above aiFreeCount. With aiFreeCount
                        // 3, a stored 3 is raised to 4 and allowed, and the next tap reads 4 > 3
                        // and shows the dialog. count must be a decimal string, or parseLong
                        // throws.
                        if (Long.parseLong(count) > ZZApplication.aiFreeCount) {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            // Not cancelable, so the user must pick one of the two buttons. The
                            // negative button only closes the dialog.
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
                            long aaa = Long.parseLong(count) + 1;
                            count = String.valueOf(aaa);
                            // The counter is raised before startWrite checks the input, so a tap
                            // that ends in a validation toast still uses one free turn.
                            helper.updateFreeCount(userPhone, "0", count);
                            startWrite();
                        }
                    } else {
                        helper.insertFreeCount(userPhone, "0");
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

    public void setProductHead() {
        // The dialog is shown before request so it stays up while the reply is pending. request
        // passes this code on to doInBackground.
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setProductHead);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            // Sends the values set by startWrite and returns the raw reply, which onSuccess casts
            // to String. Any other code returns null.
            case SealHttpAction.REQUEST_CODE_setProductHead:
                return action.openaiProductHead(textedtitext, textplatformName);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Also closes any DialogMaker progress dialog. The ShowDialog is closed separately below.
        DialogMaker.dismissProgressDialog();
        if (result != null) {
            switch (requestCode) {
                case SealHttpAction.REQUEST_CODE_setProductHead:
                    try {
                        try {
                            // Dismissed before parsing, so the dialog closes even when the JSON
                            // below fails and the outer catch swallows the error.
                            if (showDialog != null) showDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String DataString = (String) result;
                        JSONObject response = new JSONObject(DataString);
                        //code = 200 表示成功
                        final int code = response.getInt("code");
                        // Code 200 opens the result screen with the "data" string. Codes 356, 358
                        // and 359 show "message" in a dialog, and any other code shows it as a
                        // toast.
                        if (code == 200) {
                            //跳转到新的页面
                            Intent intent = new Intent(this, CreateResultActivity.class);
                            intent.putExtra("result", response.getString("data"));
                            startActivity(intent);
                        } else if (code == 356||code==358||code==359) {
                            CommonUtil.showMessageDialog(response.getString("message"), this);
                        } else {
                            Toast.makeText(ProductHeadActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Non-JSON text, a missing key or a non-String result ends here and is
                        // only logged; the user sees no message.
                        e.printStackTrace();
                    }
                    break;
            }
        } else if (showDialog != null) {
            showDialog.dismiss();
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Failure only closes the progress dialog. state and result go unused, and the user is
        // shown nothing.
        try {
            if (showDialog != null) showDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
