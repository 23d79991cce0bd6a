/*
 * Turns a typed scene and a chosen mood into an AI diary request, then opens the returned text on
 * a result screen. Tapping the write button runs doVipLogic, which checks login and, when
 * ZZApplication.isShowAd is set for non-VIP users, a per-phone free-use count kept through
 * DBHelper. It then calls startWrite, which validates the input and stores it in textedtitext and
 * textmoodName. setMoodDiary then shows a progress dialog and passes REQUEST_CODE_openaiMoodDiary
 * to request. doInBackground reads those two fields for the call, and onSuccess or onFailure
 * closes the dialog and handles the reply.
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
 * AI日记
 */
public class MoodDiaryActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout iv_back_MoodDiary;
    private TextView tv_intro_MoodDiary;

    private EditText editText_MoodDiary,edittext_MoodDiary_style_custom;
    private TextView clear_MoodDiary,text_MoodDiary,text_number_MoodDiary_custom;
    private RadioButton radiobutton_MoodDiary;

    private RadioGroup group_MoodDiary_style1,group_MoodDiary_style2;
    private LinearLayout linear_MoodDiary_style_custom;
    private RadioButton button_MoodDiary_style_custom;

    /**
     * Source of the "tokenid", "userPhone" and "vipState" preferences; all three are read with an
     * empty-string default.
     */
    private SharedPreferencesSettings sps;
    /**
     * Written only in startWrite just before setMoodDiary, and read by doInBackground, so they
     * always hold the last validated input.
     */
    private String textmoodName,textedtitext;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_mood_diary);
        ZZApplication.getInstance().addActivity(this);
        SoftHideKeyBoardUtil.assistActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);

        iv_back_MoodDiary = findViewById(R.id.iv_back_MoodDiary);
        tv_intro_MoodDiary = findViewById(R.id.tv_intro_MoodDiary);
        editText_MoodDiary = findViewById(R.id.editText_MoodDiary);
        clear_MoodDiary = findViewById(R.id.clear_MoodDiary);
        text_MoodDiary = findViewById(R.id.text_MoodDiary);
        radiobutton_MoodDiary = findViewById(R.id.radiobutton_MoodDiary);
        group_MoodDiary_style1 = findViewById(R.id.group_MoodDiary_style1);
        group_MoodDiary_style2 = findViewById(R.id.group_MoodDiary_style2);
        button_MoodDiary_style_custom = findViewById(R.id.button_MoodDiary_style_custom);
        linear_MoodDiary_style_custom = findViewById(R.id.linear_MoodDiary_style_custom);
        edittext_MoodDiary_style_custom = findViewById(R.id.edittext_MoodDiary_style_custom);
        text_number_MoodDiary_custom = findViewById(R.id.text_number_MoodDiary_custom);

        // Must run after every findViewById above, because it dereferences those fields to attach
        // listeners.
        initData();
    }

    protected void initData() {
        iv_back_MoodDiary.setOnClickListener(this);
        clear_MoodDiary.setOnClickListener(this);
        radiobutton_MoodDiary.setOnClickListener(this);
        tv_intro_MoodDiary.setOnClickListener(this);


        // 每个分组单独设置 OnCheckedChangeListener
        group_MoodDiary_style1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The two groups behave as one choice set. Clearing group 2 fires its listener
                // with -1, and this guard stops that call from clearing group 1 in turn.
                if (checkedId != -1) {
                    group_MoodDiary_style2.clearCheck();
                    group_MoodDiary_style1.check(checkedId);
                }
            }
        });
        group_MoodDiary_style2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1) {
                    group_MoodDiary_style1.clearCheck();
                    group_MoodDiary_style2.check(checkedId);
                }
                // The custom button sits in group 2. Any other id, including the -1 fired when a
                // group 1 choice clears this group, hides the panel and empties the custom text,
                // so old custom text never joins the mood string.
                if (checkedId == R.id.button_MoodDiary_style_custom){
                    linear_MoodDiary_style_custom.setVisibility(View.VISIBLE);
                }else{
                    linear_MoodDiary_style_custom.setVisibility(View.GONE);
                    edittext_MoodDiary_style_custom.getText().clear();
                }
            }
        });

        editText_MoodDiary.addTextChangedListener(new TextWatcher() {//输入框字数监听
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length is counted after trim, so leading and trailing spaces do not count. A cut
                // also drops them from the field.
                String content = s.toString().trim();
                text_MoodDiary.setText(content.length() + "/2500");
                if (content.length() > 2500) {
                    Toast.makeText(MoodDiaryActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    // Example: pasting 2503 characters keeps the first 2500 of the trimmed text
                    // and puts the caret at the end. This setText re-enters afterTextChanged with
                    // 2500 characters, which passes the check, so it does not loop.
                    editText_MoodDiary.setText(content.substring(0, 2500));
                    Selection.setSelection(editText_MoodDiary.getText(), 2500);
                }
            }
        });
        edittext_MoodDiary_style_custom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString().trim();
                // Same cap-and-cut scheme as the diary field, with a limit of 20 and no toast.
                text_number_MoodDiary_custom.setText(content.length() + "/20");
                if (content.length() > 20) {
                    edittext_MoodDiary_style_custom.setText(content.substring(0, 20));
                    Selection.setSelection(edittext_MoodDiary_style_custom.getText(), 20);
                }
            }
        });

    }

    /**
     * 拼接题材的方法
     */
    private String combineSelectedGenre(String theme, String scope, String customTheme) {
        // Plain concatenation with no separator. Example: theme "" plus scope label "X" plus
        // custom "" gives "X". The result is empty only when no button is checked and the custom
        // text is empty.
        return theme + scope + customTheme;
    }

    // 辅助方法：获取当前选中的基本题材文本
    private String getRadioText(RadioGroup group) {
        // getCheckedRadioButtonId gives -1 when nothing is checked, so no child matches and "" is
        // returned. Every child is cast to RadioButton, so each group may hold only RadioButtons
        // as direct children.
        int checkedId = group.getCheckedRadioButtonId();
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton button = (RadioButton) group.getChildAt(i);
            if (button.getId() == checkedId) {
                return button.getText().toString();
            }
        }
        return ""; // 没有选中
    }


    @Override
    public void onClick(View v) {
        // The write button goes through the login and quota checks in doVipLogic, never straight
        // to startWrite.
        if(v.getId() == R.id.radiobutton_MoodDiary){//执行写作
            doVipLogic(MoodDiaryActivity.this);
        }
        if(v.getId() ==  R.id.clear_MoodDiary){
            // 创建对话框
            DialogInterface.OnClickListener oc = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The same listener serves both buttons; only the positive button clears the
                    // diary text and resets the counter.
                    if (i == DialogInterface.BUTTON_POSITIVE) {//确定
                        editText_MoodDiary.setText("");
                        text_MoodDiary.setText("0/2500");
                    }
                }

            };

            AlertDialog.Builder builder = new AlertDialog.Builder(MoodDiaryActivity.this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), oc).setNegativeButton(getString(R.string.dialog_tips_cancel), oc);

            AlertDialog dialog = builder.create();
            dialog.show();

            // 设置窗口大小和位置
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER); // 对话框居中
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(window.getAttributes());
                lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0F); // 宽度为屏幕宽度
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应内容

                window.setAttributes(lp);
            }
        }
        // These are separate ifs, not else-ifs; the ids differ, so at most one branch runs per
        // click.
        if(v.getId() == R.id.iv_back_MoodDiary)finish();
        if(v.getId() == R.id.tv_intro_MoodDiary)startActivity(new Intent(this, ComplaintsFeedbackActivity.class));

    }

    // 开始写作
    public  void startWrite() {
        // 检查每个分组是否有选中值，并获取文本
        String selectedTheme = getRadioText(group_MoodDiary_style1);
        // When the custom button is checked, this returns that button's own label, so the combined
        // mood also contains that label.
        String selectedScope = getRadioText(group_MoodDiary_style2);
        // 检测自定义内容
        LinearLayout linear_MoodDiary_style_custom = this.linear_MoodDiary_style_custom;

        String edittext = editText_MoodDiary.getText().toString().trim();
        String edittext_style_custom = edittext_MoodDiary_style_custom.getText().toString().trim();


        //先检查登录状态
        String tokenid= sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        // Login is checked again here, so startWrite stays guarded even if it is called without
        // going through doVipLogic.
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
            startActivity(new Intent(this, LoginMainActivity.class));
            return;
        }

        if (TextUtils.isEmpty(edittext)) {
            Toast.makeText(this, "请输入场景", Toast.LENGTH_SHORT).show();
            return;
        }
        // With the custom button checked, selectedScope already holds its label, so this check
        // passes even when the custom text is empty. The check below catches that case.
        if (TextUtils.isEmpty(combineSelectedGenre(selectedTheme, selectedScope, edittext_style_custom))) {
            Toast.makeText(this, "请选择心情状态", Toast.LENGTH_SHORT).show();
            return;
        }
        // 如果自定义可见且为空，也提示
        if (linear_MoodDiary_style_custom.getVisibility() == View.VISIBLE
                && TextUtils.isEmpty(edittext_style_custom)) {
            Toast.makeText(this, "自定义心情状态不可为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // Both fields must be set before setMoodDiary, since doInBackground reads them instead of
        // taking parameters.
        textedtitext = edittext;
        textmoodName = combineSelectedGenre(selectedTheme, selectedScope, edittext_style_custom);

        setMoodDiary();
    }


    // 执行判断是否可以操作
    public  void doVipLogic(Context context) {
        // 先检查登录状态
        String tokenid= sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
            startActivity(new Intent(this, LoginMainActivity.class));
            return;
        }
        // When isShowAd is false, the quota is skipped and writing starts right after the login
        // check.
        if (ZZApplication.isShowAd) {

            String vipState  = sps.getPreferenceValue("vipState", "");
            // A missing VIP state counts as "0". Only the exact value "1" bypasses the free-count
            // logic.
            vipState = TextUtils.isEmpty(vipState)?"0":vipState;
            if( !"1".equals(vipState)){
                DBHelper dbHelper = new DBHelper(context);
                boolean isExists = dbHelper.isExistsUserFreeCount(userPhone, "0");// 检查免费次数是否存在
                if (isExists) {
                    // 存在 - 获取当前免费次数
                    String currentFreeCount = dbHelper.getAllFreeCount(userPhone, "0");

                    // 转换为数字进行比较
                    long currentCount = Long.parseLong(currentFreeCount);
                    long freeLimit = ZZApplication.aiFreeCount;

                    // Example with aiFreeCount 3: a stored count of 3 is not greater than 3, so
                    // the call proceeds and 4 is stored. The next tap finds 4 > 3 and shows the
                    // upgrade dialog. The count rises here before startWrite validates the input.
                    if (currentCount > freeLimit) {
                        // 超过免费次数 - 开通会员
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        builder.setTitle("提示");
                        builder.setMessage("免费次数已用完，开通会员解锁功能");
                        builder.setCancelable(false);  // 不可通过点击外部取消

                        // 确定按钮
                        builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(context, VipPayActivity.class);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });

                        // 取消按钮
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                        builder.show();

                    } else {
                        // 没超过免费次数 - 免费+1
                        long newFreeCount = currentCount + 1;
                        // The count is stored as a string under the same phone and "0" key that
                        // was used for the existence check and the read.
                        dbHelper.updateFreeCount(userPhone, "0", String.valueOf(newFreeCount));
                        startWrite();
                    }

                } else {
                    // 不存在 - 新增记录
                    dbHelper.insertFreeCount(userPhone, "0");
                    startWrite();
                }
            }else{
                startWrite();
            }


        } else {
            startWrite();
        }
    }

    /**
     * Created in setMoodDiary and closed in onSuccess or onFailure. The null checks cover
     * callbacks that arrive before any dialog exists.
     */
    private ShowDialog showDialog;

    public void setMoodDiary() {
        // Shown before the request starts, so a reply always has a dialog to close.
        showDialog = new ShowDialog(MoodDiaryActivity.this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_openaiMoodDiary);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        Object obNetData = null;
        // Only the diary code is handled. Any other request code returns null, which onSuccess
        // treats as an empty result.
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_openaiMoodDiary:
                obNetData = action.openaiMoodDiary(textedtitext, textmoodName);
                break;
        }
        return obNetData;
    }

    @Override
    public void onSuccess(int requestCode, Object obNetData) {
        DialogMaker.dismissProgressDialog();

        // An empty result just closes the progress dialog, with no message to the user.
        if (obNetData == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_openaiMoodDiary://AI日记
                try {
                    if (showDialog != null) {
                        showDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // A non-String result, invalid JSON or a missing key throws inside this try.
                    // The exception is only printed, so the user sees nothing.
                    String json = (String) obNetData;
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    // Code 200 passes the "data" string to CreateResultActivity as the "result"
                    // extra.
                    if (code == 200) {
                        //跳转
                        Intent intent1 = new Intent(this, CreateResultActivity.class);
                        intent1.putExtra("result", jsonObject.getString("data"));
                        startActivity(intent1);
                    } else if (code == 356 || code == 358 || code == 359) {
                        String message = jsonObject.getString("message");
                        CommonUtil.showMessageDialog(message, this);
                    } else {
                        String message = jsonObject.getString("message");
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int errorCode, Object errorMsg) {
        //整个的返回异常
        try {
            // Network or HTTP failures only close the progress dialog; no error is shown.
            if (showDialog != null) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
