/*
 * Collects a description of up to 1000 characters and a wear level, requests generated listing
 * text, and opens CreateResultActivity with the result. The wear level comes from radio buttons
 * split over two RadioGroups whose listeners clear each other, so together they hold a single
 * choice. The button labelled "自定义" reveals a field limited to 20 characters for a custom level.
 * doVipLogic checks login, membership and a stored free-use count before startWrite, which
 * validates both inputs, copies them into textedtitext and textabraseName and calls setIdleFish.
 * doInBackground reads those two fields, and onSuccess or onFailure close the progress dialog and
 * route the response.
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

/**
 * @Description: 写闲鱼文案
 */

public class SaltedFishActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout iv_back_salted_fish;
    private TextView tv_intro_salted_fish;
    private EditText editText_salted_fish;
    private TextView clear_salted_fish;
    private RadioButton radiobutton_salted_fish;
    private TextView text_salted_fish;
    /**
     * Trimmed description captured by startWrite; doInBackground sends this copy rather than the
     * live EditText text.
     */
    private String textedtitext;
    private SharedPreferencesSettings sps;
    /**
     * Created anew by each setIdleFish call and null before the first, hence the null checks in
     * every callback.
     */
    private ShowDialog showDialog;
    /**
     * Wear level sent with the request: the checked button's label, or the trimmed custom text
     * when the custom button is chosen.
     */
    private String textabraseName;
    private RadioGroup group_salted_fish;
    private RadioGroup group_salted_fish_two;
    /**
     * Null until a button in either group is checked, and startWrite refuses to send without it;
     * the button itself is kept, so its label is read at send time.
     */
    private RadioButton selectDegree; //选择磨损程度
    private RadioButton rb_salted_fish_custom;
    /**
     * Holds the custom wear field; visible only while the custom button is checked.
     */
    private LinearLayout linear_custom_fish;
    private EditText edittext_custom_fish;
    private TextView text_custom_fish;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_salted_fish);
        //把每一个sava的activity加入列表，用于管理退出全部
        ZZApplication.getInstance().addActivity(this);
        //软键盘监控，防止键盘挡住下面需要点击的按钮
        SoftHideKeyBoardUtil.assistActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_salted_fish = findViewById(R.id.iv_back_salted_fish);
        tv_intro_salted_fish = findViewById(R.id.tv_intro_salted_fish);
        editText_salted_fish = findViewById(R.id.editText_salted_fish);
        clear_salted_fish = findViewById(R.id.clear_salted_fish);
        text_salted_fish = findViewById(R.id.text_salted_fish);
        radiobutton_salted_fish = findViewById(R.id.radiobutton_salted_fish);
        group_salted_fish = findViewById(R.id.group_salted_fish);
        group_salted_fish_two = findViewById(R.id.group_salted_fish_two);
        rb_salted_fish_custom = findViewById(R.id.rb_salted_fish_custom);
        linear_custom_fish = findViewById(R.id.linear_custom_fish);
        edittext_custom_fish = findViewById(R.id.edittext_custom_fish);
        text_custom_fish = findViewById(R.id.text_custom_fish);
        initData();
    }

    /***
     * 初始化部分数据
     */
    protected void initData() {
        // All four clickable views share this activity's onClick, which dispatches on the view id.
        iv_back_salted_fish.setOnClickListener(this);
        clear_salted_fish.setOnClickListener(this);
        radiobutton_salted_fish.setOnClickListener(this);
        tv_intro_salted_fish.setOnClickListener(this);
        //设置editText的字数监听器
        editText_salted_fish.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts trimmed text, so surrounding spaces don't count toward the 1000 limit.
                String str = s.toString().trim();
                text_salted_fish.setText(str.length() + "/1000");
                // Over the limit the text becomes its first 1000 trimmed characters; the resulting
                // setText reruns this watcher, which then sees exactly 1000 and stops. Pasting
                // 1200 characters, for example, shows a toast and leaves 1000/1000.
                if (str.length() > 1000) {
                    Toast.makeText(SaltedFishActivity.this, getString(R.string.font_counts_over_composition), Toast.LENGTH_SHORT).show();
                    editText_salted_fish.setText(str.substring(0, 1000));
                    // Places the cursor after the last kept character once the shortened text is
                    // set.
                    Selection.setSelection(editText_salted_fish.getText(), 1000);
                }
            }
        });
        //选择磨损程度
        group_salted_fish.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // clearCheck on the other group fires that group's listener with -1, which this
                // guard skips, so the two listeners do not keep clearing each other.
                if (checkedId != -1) {
                    // Unchecks the other group so only one wear level is selected across both
                    // groups.
                    group_salted_fish_two.clearCheck();
                    group_salted_fish.check(checkedId);
                    // Looked up by id in the whole layout, giving the button that was just
                    // checked.
                    selectDegree = findViewById(checkedId);
                }
            }
        });

        //选择磨损程度
        group_salted_fish_two.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1) {
                    group_salted_fish.clearCheck();
                    group_salted_fish_two.check(checkedId);
                    // Records the checked button from the second group, which includes the custom
                    // button.
                    selectDegree = findViewById(checkedId);
                }
                // This also runs for -1: picking a button in the first group clears this group,
                // landing here with -1, which hides the custom field and empties it. Choosing
                // custom, typing a level and then picking a first-group button therefore discards
                // the typed text.
                if (checkedId == R.id.rb_salted_fish_custom) {
                    linear_custom_fish.setVisibility(View.VISIBLE);
                } else {
                    linear_custom_fish.setVisibility(View.GONE);
                    // Clearing the text also resets the 0/20 counter through the custom field's
                    // watcher.
                    edittext_custom_fish.getText().clear();
                }
            }
        });

        //设置editText的字数监听器
        edittext_custom_fish.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same trimming and truncation as the description, with a limit of 20; pasting 25
                // characters keeps the first 20 and shows 20/20.
                String str = s.toString().trim();
                text_custom_fish.setText(str.length() + "/20");
                if (str.length() > 20) {
                    Toast.makeText(SaltedFishActivity.this, getString(R.string.font_counts_over_20), Toast.LENGTH_SHORT).show();
                    edittext_custom_fish.setText(str.substring(0, 20));
                    Selection.setSelection(edittext_custom_fish.getText(), 20);
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        // The checks are separate ifs, but each id belongs to one view, so at most one branch acts
        // on a click.
        if (v.getId() == R.id.radiobutton_salted_fish) {
            doVipLogic(SaltedFishActivity.this);
        }
        if (v.getId() == R.id.clear_salted_fish) {
            // 弹出清空输入框提示
            DialogInterface.OnClickListener listener = (dialog, which) -> {
                if (which == AlertDialog.BUTTON_POSITIVE) {
                    editText_salted_fish.setText("");
                    text_salted_fish.setText("0/1000");
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(SaltedFishActivity.this);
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
        if (v.getId() == R.id.iv_back_salted_fish) {
            finish();
        }
        if (v.getId() == R.id.tv_intro_salted_fish) {
            //投诉与建议
            Intent intent = new Intent(SaltedFishActivity.this, ComplaintsFeedbackActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Checks run in order: login, non-empty description, a selected wear level, and for the custom
     * button a non-empty custom text; the first failing check opens login or shows a toast, and
     * nothing is sent.
     */
    public void startWrite() {
        String editText = editText_salted_fish.getText().toString().trim();
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String mobile = sps.getPreferenceValue("userPhone", "");
        //如果用户未登录，则提示用户登录
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(mobile)) {
            Intent intent = new Intent(SaltedFishActivity.this, LoginMainActivity.class);
            startActivity(intent);
        } else {
            //必填项检查
            if (TextUtils.isEmpty(editText)) {
                Toast.makeText(SaltedFishActivity.this, "请输入您需上架的宝贝详情", Toast.LENGTH_SHORT).show();
                return;
            }
            if (selectDegree == null) {
                Toast.makeText(SaltedFishActivity.this, "请选择磨损程度", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // The custom button is recognised by its displayed label, so the label and this
                // literal must stay identical.
                if (selectDegree.getText().toString().equals("自定义")) {
                    if (TextUtils.isEmpty(edittext_custom_fish.getText().toString().trim())) {
                        Toast.makeText(SaltedFishActivity.this, "请输入自定义磨损程度", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }

            // Reached only after the checks above, so selectDegree is non-null and any custom
            // level is non-empty.
            String abraseName = selectDegree.getText().toString();
            if (abraseName.equals("自定义")) {
                abraseName = edittext_custom_fish.getText().toString().trim();
            }

            // Both fields are set before setIdleFish, since doInBackground reads them when the
            // request runs.
            textedtitext = editText;
            textabraseName = abraseName;
            setIdleFish();
        }
    }

    /***
     * 检查会员状态与免费次数，再调用写闲鱼文案接口
     */
    public void doVipLogic(Context context) {
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String mobile = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(mobile)) {
            Intent intent1 = new Intent(SaltedFishActivity.this, LoginMainActivity.class);
            startActivity(intent1);
        } else {
            // With isShowAd false, membership and free counts are skipped and the request starts
            // directly.
            if (ZZApplication.isShowAd) {
                //获取会员状态
                String vipState = sps.getPreferenceValue("vipState", "");
                // A missing vipState counts as "0"; only the exact value "1" is treated as a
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
                    // A user with no stored row gets one inserted and proceeds without any limit
                    // check on this first use.
                    if (userFreeCount) {
                        //获取用户已经调用过的次数
                        String allFreeCount = dbHelper.getAllFreeCount(mobile, "0");
                        // Strictly greater: with aiFreeCount 5, a stored count of 5 still passes
                        // and is written as 6, so the blocking dialog appears from the following
                        // tap.
                        if (Long.parseLong(allFreeCount) > ZZApplication.aiFreeCount) {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            // Not cancelable, so only the pay or cancel button closes it.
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
                            // The new count is stored before startWrite validates the inputs, so a
                            // tap that stops on a missing wear level or description is still
                            // counted.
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
     * 写闲鱼文案
     */
    public void setIdleFish() {
        // Each call replaces any earlier dialog held in showDialog.
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_openaiSaltedFish);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            // Matches the request code passed by setIdleFish; any other code returns null.
            case SealHttpAction.REQUEST_CODE_openaiSaltedFish: { //写闲鱼文案
                return action.openaiSaltedFish(textedtitext, textabraseName);
            }
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        //返回数据,在这里处理UI展现
        DialogMaker.dismissProgressDialog();
        // A null result only closes the progress dialog and shows nothing else.
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_openaiSaltedFish://写闲鱼文案
                try {
                    if (showDialog != null) {
                        showDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A missing code, data or message field makes the JSON calls throw, and the catch
                // below only logs it.
                try {
                    String res = (String) result;
                    JSONObject object = new JSONObject(res);
                    int code = object.getInt("code");
                    // Code 200 passes the data string to CreateResultActivity under the extra
                    // "result"; 356, 358 and 359 show the message in a dialog through CommonUtil;
                    // any other code shows it as a toast.
                    if (code == 200) {
                        Intent intent = new Intent(SaltedFishActivity.this, CreateResultActivity.class);
                        intent.putExtra("result", object.getString("data"));
                        startActivity(intent);
                    } else if (code == 356 || code == 358 || code == 359) {
                        CommonUtil.showMessageDialog(object.getString("message"), SaltedFishActivity.this);
                    } else {
                        Toast.makeText(SaltedFishActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Failure only closes the progress dialog; state and result are ignored.
        try {
            if (showDialog != null) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
