/*
 * Collects the inputs for an AI speech draft (speaking occasion, language style, keywords and
 * target length), checks login and the free-use quota, then sends them in one request and opens
 * the result screen with the returned text. initView binds the widgets and initData attaches the
 * click and length-limit listeners. The generate button goes through doVipLogic, which calls
 * startWrite only when the user may go on. startWrite validates the inputs and stores them in four
 * instance strings that doInBackground reads later, so they are set before setspeecdraft starts
 * the request. onSuccess and onFailure both close the loading dialog that setspeecdraft opens.
 */
package com.lorvatro.wenantiqu.activity.ai;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
 * 演讲稿Activity
 */
public class SpeechDraftActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout iv_back_speechdraft;
    private TextView tv_intro_speechdraft;
    private EditText editText_speechdraft;// 发言场合
    private TextView clear_speechdraft;  //清空点击
    private TextView text_speechdraft; // 统计发言场合的 字数
    /**
     * Click target that starts generation; its clicks go through doVipLogic rather than straight
     * to startWrite.
     */
    private RadioButton radiobutton_speechdraft;// 生成按钮，先做VIP判断
    private RadioGroup group_speechdraft;// 全部的语言风格
    private RadioButton button_speechdraft; // 自定的语言风格 最后的按钮
    /**
     * Shown only while button_speechdraft is the checked style; the group listener in initData
     * toggles it and clears its text on hide.
     */
    private LinearLayout linear_speechdraft_custom; // 自定义 默认隐藏
    private EditText edittext_speechdraft_custom;// 自定义条件框
    private TextView text_number_lesson;// 自定义条件字数统计
    private EditText edittext_speechdraft; //内容描述关键词 每个关键词用逗号隔开
    private EditText edittexttwo_speechdraft; // 结果字数

    /**
     * These four request values are written only by startWrite and read by doInBackground, so they
     * hold whatever the last successful validation stored.
     */
    private String textstyleType;// 风格类型
    private String textoccasion;// 发言场合
    private String texttextLong; //结果字数
    private String textedtitext;// 关键词

    /**
     * A new instance is created on each setspeecdraft call; the success and failure callbacks
     * dismiss it, and the null check there covers callbacks arriving before any request opened
     * one.
     */
    private ShowDialog showDialog; // 加载圈

    /**
     * Created in onCreate before any listener is attached, because doVipLogic and startWrite read
     * the login token, phone and VIP state from it.
     */
    private SharedPreferencesSettings sps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since findViewById returns views from this
        // content; initView in turn must run before initData, which attaches listeners to those
        // fields.
        setContentView(R.layout.activity_ai_speech_draft);
        ZZApplication.getInstance().addActivity(this);
        SoftHideKeyBoardUtil.assistActivity(this);
        int colorId = getResources().getColor(R.color.de_title_bg);
        StatusBarCompat.setStatusBarColor(this, colorId);
        sps = new SharedPreferencesSettings(this);
        initView();
        initData();
    }

    private void initView() {
        iv_back_speechdraft = findViewById(R.id.iv_back_speechdraft);
        tv_intro_speechdraft = findViewById(R.id.tv_intro_speechdraft);
        editText_speechdraft = findViewById(R.id.editText_speechdraft);
        clear_speechdraft = findViewById(R.id.clear_speechdraft);
        text_speechdraft = findViewById(R.id.text_speechdraft);
        radiobutton_speechdraft = findViewById(R.id.radiobutton_speechdraft);
        group_speechdraft = findViewById(R.id.group_speechdraft);
        button_speechdraft = findViewById(R.id.button_speechdraft);
        linear_speechdraft_custom = findViewById(R.id.linear_speechdraft_custom);
        edittext_speechdraft_custom = findViewById(R.id.edittext_speechdraft_custom);
        text_number_lesson = findViewById(R.id.text_number_lesson);
        edittext_speechdraft = findViewById(R.id.edittext_speechdraft);
        edittexttwo_speechdraft = findViewById(R.id.edittexttwo_speechdraft);
    }

    protected void initData() {
        iv_back_speechdraft.setOnClickListener(this);
        clear_speechdraft.setOnClickListener(this);
        radiobutton_speechdraft.setOnClickListener(this);
        tv_intro_speechdraft.setOnClickListener(this);
        group_speechdraft.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Choosing the custom style button reveals the custom text box; choosing any other
                // style hides it and empties its text, so a stale custom entry cannot be combined
                // with a preset style later.
                if (i == R.id.button_speechdraft) {
                    linear_speechdraft_custom.setVisibility(View.VISIBLE);
                } else {
                    linear_speechdraft_custom.setVisibility(View.GONE);
                    edittext_speechdraft_custom.getText().clear();
                }
            }
        });

        editText_speechdraft.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter shows the trimmed length, so leading and trailing spaces are not
                // counted.
                String str = editable.toString().trim();
                text_speechdraft.setText(str.length() + "/2500");
                if (str.length() > 2500) {
                    Toast.makeText(SpeechDraftActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    // setText re-enters this watcher with the cut text, whose length is now 2500
                    // or less, so the truncation runs once and does not loop; the cut copy is also
                    // trimmed.
                    editText_speechdraft.setText(str.substring(0, 2500));
                    //新字符串的长度
                    CharSequence text = editText_speechdraft.getText();
                    if (text instanceof Spannable) {
                        Spannable spanText = (Spannable) text;
                        // Replacing the text resets the cursor, so it is moved to the end of the
                        // new text.
                        Selection.setSelection(spanText, text.length());
                    }
                }
            }
        });

        edittexttwo_speechdraft.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Empty or non-numeric input throws NumberFormatException, which is swallowed,
                    // so only numeric values above the cap are changed; for example typing 2500
                    // rewrites the field to 2000, and the re-entered watcher sees 2000 and stops.
                    int value = Integer.parseInt(editable.toString().trim());
                    if (value > 2000) {
                        edittexttwo_speechdraft.setText(String.valueOf(2000));
                        edittexttwo_speechdraft.setSelection(edittexttwo_speechdraft.getText().length());
                    }
                } catch (NumberFormatException e) {
                }
            }
        });

        edittext_speechdraft_custom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String str = editable.toString().trim();
                text_number_lesson.setText(str.length() + "/20");
                // Same pattern as the occasion field but capped at 20 characters; the cursor is
                // placed at offset 20, which is the end of the cut text.
                if (str.length() > 20) {
                    edittext_speechdraft_custom.setText(str.substring(0, 20));
                    //光标移到末尾
                    CharSequence text = edittext_speechdraft_custom.getText();

                    if (text instanceof Spannable) {
                        Spannable spanText = (Spannable) text;
                        Selection.setSelection(spanText, 20);
                    }
                }
            }
        });
    }

    /**
     * Builds the style phrase: if the chosen style label contains 自定义, only the custom text is
     * used; otherwise the label and custom text are joined. The custom box is cleared whenever a
     * preset is chosen, so for a preset label 幽默 with empty custom text the result is 幽默; with
     * nothing checked the label is "" and an empty custom text gives "".
     */
    private String combineSelectedContent(String contentId, String contentTwoId) {
        Log.e("xxx", "contentId===>" + contentId);
        Log.e("xxx", "contentTwoId===>" + contentTwoId);
        if (contentId.contains("自定义")) {
            return contentTwoId;
        } else {
            return contentId + contentTwoId;
        }
    }

    /**
     * Matches the checked id against each child and returns its label. Every child is cast to
     * RadioButton, so the group must contain only radio buttons. If no child matches, "" is
     * returned.
     */
    private String getRadioText(RadioGroup radioGroup) {
        int selectedId = radioGroup.getCheckedRadioButtonId();
        // 遍历所有子项，找到被选中的那个
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            if (radioButton.getId() == selectedId) {
                return radioButton.getText().toString();
            }
        }
        // 找不到就返回空字符串
        return "";
    }

    @Override
    public void onClick(View v) {

        // The checks below are separate ifs, not else-if, so each matching id runs its own branch
        // independently.
        if (v.getId() == R.id.radiobutton_speechdraft) {
            doVipLogic(this);
        }
        if (v.getId() == R.id.clear_speechdraft) {
            //弹出对话框
            DialogInterface.OnClickListener dialogOnclicListener = (dialog, which) -> {
                switch (which) {
                    case Dialog.BUTTON_POSITIVE:// "确认"按钮清空内容
                        // Only the positive button empties the occasion field and resets its
                        // counter; the negative button and other values leave the text as it is.
                        editText_speechdraft.setText("");
                        text_speechdraft.setText("0/2500");
                        break;
                    case Dialog.BUTTON_NEGATIVE:// "取消"第二个按钮取消对话框
                        break;
                    default:
                        break;
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(SpeechDraftActivity.this);
            builder.setMessage(getString(R.string.dialog_tips_clear))
                    .setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), dialogOnclicListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), dialogOnclicListener);
            // The window attributes are changed after show(), with width set to the full screen
            // width and height wrapping the content.
            AlertDialog dialog = builder.create();
            dialog.show();
            //获取dialog的window窗口
            Window window = dialog.getWindow();
            //设置大小，宽度占满屏幕
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
                wl.copyFrom(window.getAttributes());
                wl.width = (int) (getResources().getDisplayMetrics().widthPixels * 1);
                wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(wl);
            }
        }

        if (v.getId() == R.id.iv_back_speechdraft) {
            finish();
        }

        if (v.getId() == R.id.tv_intro_speechdraft) {
            Intent intent = new Intent(SpeechDraftActivity.this, ComplaintsFeedbackActivity.class);
            startActivity(intent);
        }

    }

    /**
     * Reads all inputs, then validates in this order: login, occasion, style, custom text when the
     * custom box is visible, keywords, then result length. The first failure shows a toast and
     * returns without sending anything.
     */
    public void startWrite() {
        // 获取 group_speechdraft 中被选中的文本
        String contentId = getRadioText(group_speechdraft);
        // 获取 linear_speechdraft_custom 里的自定义
        LinearLayout customLayout = linear_speechdraft_custom;
        EditText customEditText = edittext_speechdraft_custom;
        String selectedCustomText = customEditText.getText().toString().trim();
        // 获取 editText_speechdraft 中的文本
        String editTextSpeechdraft = editText_speechdraft.getText().toString().trim();
        // 获取 edittext_speechdraft 中的文本
        String editTextSpeechdraft2 = edittext_speechdraft.getText().toString().trim();
        // 获取 edittexttwo_speechdraft 中的文本
        String editTextSpeechdraft3 = edittexttwo_speechdraft.getText().toString().trim();
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String mobile = sps.getPreferenceValue("userPhone", "");
        // Without a stored token or phone number, the user is sent to the login screen and no
        // request is made.
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(mobile)) {
            startActivity(new Intent(this, LoginMainActivity.class));
            return;
        }

        // 开始标题检查
        if (TextUtils.isEmpty(editTextSpeechdraft)) {
            Toast.makeText(SpeechDraftActivity.this, "请输入发言场合", Toast.LENGTH_SHORT).show();
            return; // 直接返回，不能点击成功
        }
        // 自定义语言
        String combinedCustomText = combineSelectedContent(contentId, selectedCustomText);
        // Empty when no style is checked and the custom text is empty, or when the custom style is
        // chosen and its box is empty.
        if (TextUtils.isEmpty(combinedCustomText)) {
            Toast.makeText(SpeechDraftActivity.this, "自定义语言不可为空", Toast.LENGTH_SHORT).show();
            return; // 直接返回，不能点击成功
        }
        if (customLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(selectedCustomText)) {
            Toast.makeText(SpeechDraftActivity.this, "自定义语言不可为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(editTextSpeechdraft2)) {
            Toast.makeText(SpeechDraftActivity.this, "请输入内容描述关键词", Toast.LENGTH_SHORT).show();
            return; // 直接返回，不能点击成功
        }
        if (TextUtils.isEmpty(editTextSpeechdraft3)) {
            Toast.makeText(SpeechDraftActivity.this, "请输入结果字数", Toast.LENGTH_SHORT).show();
            return; // 直接返回，不能点击成功
        }
        // 把输入框的字 记录
        textedtitext = editTextSpeechdraft2;
        // 语言风格
        textstyleType = combineSelectedContent(contentId, selectedCustomText);
        // 语言风格后加上输出要求
        String textWithSuffix = textstyleType + "这种语言输出";
        // The style sent to the server is the style phrase followed by 这种语言输出.
        textstyleType = textWithSuffix;
        // 发言场合
        textoccasion = editTextSpeechdraft;
        //结果字数
        texttextLong = editTextSpeechdraft3;
        // Runs only after all four request fields above are assigned, because doInBackground reads
        // them for the request.
        setspeecdraft();

    }

    /**
     * VIP 判断
     */
    public void doVipLogic(Context context) {
        // Repeats the login check from startWrite so that a logged-out user is redirected before
        // any free-use count is read or written.
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String mobile = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(mobile)) {
            startActivity(new Intent(this, LoginMainActivity.class));
            return;
        }
        // When ZZApplication.isShowAd is false, quota checks are skipped and generation starts
        // directly.
        if (ZZApplication.isShowAd) {
            String vipState = sps.getPreferenceValue("vipState", "");
            if (TextUtils.isEmpty(vipState)) {
                vipState = "0";
            }
            // A missing VIP state is treated as 0. Only the value 1 bypasses the free-use counter;
            // any other value goes through the count stored per phone number in DBHelper.
            if (!"1".equals(vipState)) {
                DBHelper dbHelper = new DBHelper(context);
                if (dbHelper.isExistsUserFreeCount(mobile, "0")) {
                    String freeCount = dbHelper.getAllFreeCount(mobile, "0");
                    // The stored count is parsed as a long; a non-numeric value would throw
                    // NumberFormatException here.
                    long freeCountLong = Long.parseLong(freeCount);
                    // Only a count strictly greater than ZZApplication.aiFreeCount blocks
                    // generation. For example, with a limit of 3 a stored count of 3 still passes
                    // and is written back as 4 before startWrite runs.
                    if (freeCountLong > ZZApplication.aiFreeCount) {
                        //构造对话框进行提示
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        builder.setTitle("提示");
                        builder.setMessage("免费次数已用完，开通会员解锁功能");
                        // The dialog cannot be dismissed by tapping outside; the user has to
                        // choose open membership or cancel.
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
                        freeCountLong++;
                        String freeCountValue = String.valueOf(freeCountLong);
                        dbHelper.updateFreeCount(mobile, "0", freeCountValue);
                        startWrite();
                    }
                } else {
                    // A phone number with no stored record gets one inserted before its first
                    // generation.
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

    /**
     * 发起网络请求
     */
    public void setspeecdraft() {
        // Opens the loading dialog before the request; the request code passed here is the one
        // doInBackground and onSuccess switch on.
        showDialog = new ShowDialog(SpeechDraftActivity.this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setspeecdraft);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setspeecdraft:
                // Sends the keywords, suffixed style, occasion and length string stored by
                // startWrite. Any other request code returns null.
                return action.openaiSpeechDraft(textedtitext, textstyleType, textoccasion, texttextLong);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // A null result closes the loading dialog and returns without reaching the switch.
        DialogMaker.dismissProgressDialog();
        // A null result closes the loading dialog and returns.
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        // Dismissal is wrapped in try/catch so that a failure there does not stop the response
        // from being handled.
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setspeecdraft:
                try {
                    if (showDialog != null) {
                        showDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    String res = (String) result;
                    // The response is parsed as JSON with a numeric code. 200 passes its data
                    // string to CreateResultActivity under the extra key result. Codes 356, 358
                    // and 359 show the server message in a dialog, and any other code shows it as
                    // a toast. A wrong result type or malformed JSON is caught and only logged.
                    JSONObject jsonObject = new JSONObject(res);
                    int errorCode = jsonObject.getInt("code");
                    if (errorCode == 200) {
                        String data = jsonObject.getString("data");
                        Intent intent = new Intent(SpeechDraftActivity.this, CreateResultActivity.class);
                        intent.putExtra("result", data);
                        startActivity(intent);
                    } else if (errorCode == 356 || errorCode == 358 || errorCode == 359) {
                        String message = jsonObject.getString("message");
                        CommonUtil.showMessageDialog(message, SpeechDraftActivity.this);
                    } else {
                        String message = jsonObject.getString("message");
                        Toast.makeText(SpeechDraftActivity.this, message, Toast.LENGTH_SHORT).show();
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
