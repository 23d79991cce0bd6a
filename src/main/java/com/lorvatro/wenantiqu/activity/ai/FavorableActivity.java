/*
 * Collects a product name and a shopping platform, then asks for a generation request and opens
 * CreateResultActivity with the returned text. The platform comes from four radio groups that
 * initData makes act as one exclusive choice, plus a custom text box shown only for the custom
 * button. A tap on the generate button goes to doVipLogic, which checks login and the free-use
 * count and then calls startWrite. startWrite validates the inputs, stores them in textedtitext
 * and textplatformName, and calls setfavor. setfavor shows a waiting dialog and starts the
 * request; doInBackground reads those two fields, and onSuccess or onFailure closes the dialog.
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

public class FavorableActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout iv_back_favorable;// 返回
    private EditText editText_favorable;// 请输入商品名称
    private TextView clear_favorable;// 清空
    private TextView text_favorable;//  0/1000
    private RadioButton button_favorable;// 免费生成
    /**
     * Together with group_favorable, grouptwo_favorable and groupfour_favorable, this group is
     * wired in initData so that at most one of the four holds a checked button at a time.
     */
    private RadioGroup group_favorable;
    private RadioGroup grouptwo_favorable;
    private RadioGroup groupthree_favorable;
    private RadioGroup groupfour_favorable;//自定义
    private RadioButton radiobutton_favorable;// 自定义
    /**
     * Shown only while radiobutton_favorable is checked; it holds edittext_favorable, whose text
     * becomes part of the platform name.
     */
    private LinearLayout linear_favorable;// 自定义
    private EditText edittext_favorable;
    private TextView text_number_favorable;

    private SharedPreferencesSettings sps;

    /**
     * Assigned by startWrite just before setfavor and read by doInBackground when the request
     * runs, so they must be set before the request starts.
     */
    private String textedtitext, textplatformName;
    /**
     * A new one is created on each setfavor call; onSuccess and onFailure dismiss whichever one is
     * current.
     */
    private ShowDialog showDialog;// 等待框
    private TextView tv_intro_favorable;// 投诉说明

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_favorable);
        // 把页面添加到管理类中
        ZZApplication.getInstance().addActivity(this);
        SoftHideKeyBoardUtil.assistActivity(this);
        StatusBarCompat.setStatusBarColor(FavorableActivity.this, getResources().getColor(R.color.de_title_bg));

        // Source of tokenid, userPhone and vipState, which are read again on every generate tap
        // rather than cached.
        sps = new SharedPreferencesSettings(this);
        iv_back_favorable = findViewById(R.id.iv_back_favorable);// 返回
        tv_intro_favorable = findViewById(R.id.tv_intro_favorable);// 投诉说明
        editText_favorable = findViewById(R.id.editText_favorable);// 请输入商品名称
        clear_favorable = findViewById(R.id.clear_favorable);// 清空
        text_favorable = findViewById(R.id.text_favorable);// 0/1000
        button_favorable = findViewById(R.id.button_favorable);// 免费生成
        group_favorable = findViewById(R.id.group_favorable);// 勾选
        grouptwo_favorable = findViewById(R.id.grouptwo_favorable);// 勾选
        groupthree_favorable = findViewById(R.id.groupthree_favorable);// 勾选
        groupfour_favorable = findViewById(R.id.groupfour_favorable);// 勾选
        radiobutton_favorable = findViewById(R.id.radiobutton_favorable);
        linear_favorable = findViewById(R.id.linear_favorable);
        edittext_favorable = findViewById(R.id.edittext_favorable);// 输入自定义标签
        text_number_favorable = findViewById(R.id.text_number_favorable);// 00 / 20

        // Must come after every findViewById above, because initData registers listeners on these
        // fields.
        initData();
    }

    protected void initData() {
        iv_back_favorable.setOnClickListener(this);
        button_favorable.setOnClickListener(this);
        clear_favorable.setOnClickListener(this);
        tv_intro_favorable.setOnClickListener(this);

        // Checking a button here clears the other three groups. clearCheck makes those groups call
        // their own listeners with checkedId -1, so each listener skips the clearing for -1.
        // Without that check, the cleared groups would in turn clear this group and wipe the
        // user's choice.
        group_favorable.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1) {
                    grouptwo_favorable.clearCheck(); // 取消了上一个的选择
                    groupthree_favorable.clearCheck(); // 取消了上一个的选择
                    groupfour_favorable.clearCheck(); // 取消了上一个的选择
                    group_favorable.check(checkedId); //选中当前的
                }
            }
        });

        grouptwo_favorable.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1) {
                    group_favorable.clearCheck(); // 取消了上一个的选择
                    groupthree_favorable.clearCheck(); // 取消了上一个的选择
                    groupfour_favorable.clearCheck(); // 取消了上一个的选择
                    grouptwo_favorable.check(checkedId); //选中当前的
                }
            }
        });

        groupthree_favorable.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1) {
                    group_favorable.clearCheck(); // 取消了上一个的选择
                    grouptwo_favorable.clearCheck(); // 取消了上一个的选择
                    groupfour_favorable.clearCheck(); // 取消了上一个的选择
                    groupthree_favorable.check(checkedId); //选中当前的
                }
            }
        });

        groupfour_favorable.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1) {
                    group_favorable.clearCheck(); // 取消了上一个的选择
                    grouptwo_favorable.clearCheck(); // 取消了上一个的选择
                    groupthree_favorable.clearCheck(); // 取消了上一个的选择
                    groupfour_favorable.check(checkedId); //选中当前的
                }
                // This also runs for checkedId -1, so when another group is chosen and this group
                // is cleared, the custom box is hidden and its text erased. That keeps text6 in
                // startWrite empty unless the custom button is checked.
                if (checkedId == R.id.radiobutton_favorable) {
                    linear_favorable.setVisibility(View.VISIBLE);
                }else {
                    linear_favorable.setVisibility(View.GONE);
                    edittext_favorable.getText().clear();
                }
            }
        });

        edittext_favorable.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter and the 20-character limit both use the trimmed text, so spaces at
                // either end are not counted.
                String larNum = s.toString().trim().trim().trim();
                text_number_favorable.setText(larNum.length() + "/20");
                if (larNum.length() > 20) {
                    // setText runs this watcher again with the shortened text, which then updates
                    // the counter. For example, 23 characters become the first 20 and the counter
                    // shows 20/20. The cursor is then moved to the end.
                    edittext_favorable.setText(larNum.substring(0, 20));
                    Selection.setSelection(edittext_favorable.getText(), 20);
                }
            }
        });
        editText_favorable.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same scheme as the custom box, but with a 1000-character limit and a toast: a
                // 1005-character paste is cut to its first 1000 trimmed characters.
                String larNum = s.toString().trim();
                text_favorable.setText(larNum.length() + "/1000");
                if (larNum.length() > 1000) {
                    Toast.makeText(FavorableActivity.this, getString(R.string.font_counts_over_composition), Toast.LENGTH_SHORT).show();
                    editText_favorable.setText(larNum.substring(0, 1000));
                    Selection.setSelection(editText_favorable.getText(), 1000);
                }
            }
        });
    }

    /**
     * Plain concatenation, with no separator. Because the groups are exclusive, at most one of the
     * first four values is non-empty. For example, the custom button with label L and custom input
     * X gives L followed by X.
     */
    private String combineSelectedTone(String text1, String text2, String text3, String text4, String text5) {
        // 拼接标签方法
        return text1 + text2 + text3 + text4 + text5;
    }

    /**
     * Returns the label of the checked child, or an empty string when no button is checked
     * (getCheckedRadioButtonId then gives -1). Every child is cast to RadioButton, so these groups
     * must contain only radio buttons.
     */
    private String getRadioText(RadioGroup radioGroup) {  //标签
        int selectedRadioButtonId = radioGroup.getCheckedRadioButtonId();
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton childView = (RadioButton) radioGroup.getChildAt(i);
            if (childView.getId() == selectedRadioButtonId) {
                return childView.getText().toString();
            }
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        // Each id is tested in its own if, and a view can match at most one of them.
        if (v.getId() == R.id.button_favorable) {// 免费生成
            doVipLogic(FavorableActivity.this);
        }
        if (v.getId() == R.id.clear_favorable) {// 清空
            DialogInterface.OnClickListener listener = (dialog, which) -> {
                // -1 is DialogInterface.BUTTON_POSITIVE, so only the OK button clears the text;
                // the same listener on Cancel does nothing. The counter is reset here directly as
                // well as by the text watcher.
                if (which == -1) {
                    editText_favorable.setText("");
                    text_favorable.setText("0/1000");
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(FavorableActivity.this);
            builder.setMessage(getString(R.string.dialog_tips_clear))
                    .setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), listener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), listener);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            // getWindow is read after show, so the new size applies to the dialog already on
            // screen. The width is the full screen width because widthPercent is 1.0.
            Window window = alertDialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(window.getAttributes());
                float widthPercent = 1.0f;
                layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * widthPercent);
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);
            }
        }
        if (v.getId() == R.id.iv_back_favorable) {// 返回
            FavorableActivity.this.finish();
        }
        if (v.getId() == R.id.tv_intro_favorable) {// 投诉说明
            Intent intent = new Intent(FavorableActivity.this, ComplaintsFeedbackActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Called from doVipLogic after the quota step. It reads the login state again and opens the
     * login screen instead of writing when tokenid or userPhone is empty.
     */
    public void startWrite() {
        String text1 = getRadioText(group_favorable);
        String text2 = getRadioText(grouptwo_favorable);
        String text3 = getRadioText(groupthree_favorable);
        String text4 = getRadioText(groupfour_favorable);
        // The custom-platform container; whether it is visible tells whether the custom button is
        // checked.
        View text5 = linear_favorable;
        String text6 = edittext_favorable.getText().toString().trim();
        //输入的商品名称
        String productName = editText_favorable.getText().toString().trim();
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        //判断是否已登录账号
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
            // 去登录页面
            startActivity(new Intent(this, LoginMainActivity.class));
        } else {
            // The checks run in this order: an empty custom text while the box is shown, then an
            // empty product name, then no platform selected at all. Each failed check shows its
            // own toast and sends no request.
            if (text5.getVisibility() == View.VISIBLE && TextUtils.isEmpty(text6)) {
                Toast.makeText(FavorableActivity.this, "自定义平台不可为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(productName)) {
                Toast.makeText(this, "请输入商品名称", Toast.LENGTH_SHORT).show();

                return;
            } else if (TextUtils.isEmpty(combineSelectedTone(text1, text2, text3, text4, text6))) {
                Toast.makeText(FavorableActivity.this, "请选择购物的平台", Toast.LENGTH_SHORT).show();
            } else {
                textedtitext = productName;//写的商品名称
                // Both fields are set before setfavor because doInBackground reads them once the
                // request runs.
                textplatformName = combineSelectedTone(text1, text2, text3, text4, text6);//标注的平台名称
                setfavor();
            }
        }
    }

    /**
     * Without a login it opens the login screen and stops. When ZZApplication.isShowAd is false,
     * or vipState is "1", it writes at once. Otherwise it uses the per-phone count that DBHelper
     * keeps under writeType "0". With no stored row, it inserts one and writes. With a stored
     * count above ZZApplication.aiFreeCount, it shows the upgrade dialog. In any other case it
     * saves the count plus one and writes.
     */
    public void doVipLogic(Context context) {
        //判断是否已登录账号
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
            // 去登录页面
            startActivity(new Intent(this, LoginMainActivity.class));
            return;
        }
        if (ZZApplication.isShowAd) {
            String vipState = sps.getPreferenceValue("vipState", "");
            if (TextUtils.isEmpty(vipState)) {
                // A missing vipState is treated as "0", meaning not a member.
                vipState = "0";
            }
            //判断是否是VIP会员 0不是，1是
            if ("1".equals(vipState)) {
                startWrite();
            } else {
                DBHelper dbHelper = new DBHelper(context);
                String writeType = "0";
                boolean isExist = dbHelper.isExistsUserFreeCount(userPhone, writeType);
                if (isExist) {
                    String freeCount = dbHelper.getAllFreeCount(userPhone, writeType);
                    long currentTimesValue = Long.parseLong(freeCount);
                    // For example, with aiFreeCount 3, a stored 3 is not above it, so 4 is saved
                    // and writing runs. The next tap reads 4 and shows the dialog.
                    if (currentTimesValue > ZZApplication.aiFreeCount) {
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        builder.setTitle("提示");
                        builder.setMessage("免费次数已用完，开通会员解锁功能");
                        // Not cancelable, so the dialog closes only through one of its two
                        // buttons.
                        builder.setCancelable(false);
                        builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent viptent = new Intent(context, VipPayActivity.class);
                                FavorableActivity.this.startActivity(viptent);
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
                        long i = currentTimesValue + 1;
                        dbHelper.updateFreeCount(userPhone, writeType, String.valueOf(i));
                        startWrite();
                    }
                } else {
                    dbHelper.insertFreeCount(userPhone, writeType);
                    startWrite();
                }
            }
        } else {
            startWrite();
        }
    }

    /**
     * Shows the waiting dialog first, then starts the request. doInBackground does the request
     * work, and its result arrives in onSuccess or onFailure.
     */
    public void setfavor() {
        showDialog = new ShowDialog(FavorableActivity.this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setfavor);
    }

    @Override
    public Object doInBackground(int what, String arg) throws HttpException {
        switch (what) {
            case SealHttpAction.REQUEST_CODE_setfavor:
                return action.openaiFavorableTitle(textedtitext, textplatformName);
        }
        return null;
    }

    @Override
    public void onSuccess(int what, Object obj) {
        // A null result closes showDialog and returns here, before the case 118 handling below.
        DialogMaker.dismissProgressDialog();
        if (null == obj) {
            try {
                if (null != showDialog) {
                    showDialog.dismiss();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return;
        }
        switch (what) {
            case SealHttpAction.REQUEST_CODE_setfavor:
                try {
                    if (null != showDialog) {
                        showDialog.dismiss();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    // The result is read as a JSON string with an int code. 200 opens
                    // CreateResultActivity with the data text; 356, 358 and 359 show the message
                    // in a dialog; any other code shows it in a toast. A cast or JSON error is
                    // only printed, so the user sees nothing.
                    String objStr = (String) obj;
                    JSONObject dd = new JSONObject(objStr);
                    int code = dd.getInt("code");
                    if (code == 200) {
                        Intent intent = new Intent(FavorableActivity.this, CreateResultActivity.class);
                        intent.putExtra("result", dd.getString("data"));
                        startActivity(intent);
                    } else if (code == 356 || code == 358 || code == 359) {
                        CommonUtil.showMessageDialog(dd.getString("message"), FavorableActivity.this);
                    } else {
                        Toast.makeText(FavorableActivity.this, dd.getString("message"), Toast.LENGTH_SHORT)
                                .show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailure(int what, int error, Object obj) {
        try {
            if (null != showDialog) {
                showDialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
