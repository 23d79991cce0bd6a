/*
 * Runs the AI translation screen: the user types up to 2500 characters, picks one element type
 * from three radio groups that act as a single choice (or types a custom label of up to 20
 * characters), and taps start. The start button goes through doVipLogic, which checks login, VIP
 * state and a per-phone free-use count before it calls startWrite. startWrite validates the input
 * and stores the text and the label in fields. settranslate then shows a progress dialog and
 * issues a request whose background step sends those fields to the translate call. onSuccess
 * routes the JSON reply by its code, and onFailure only closes the dialog.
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

//AI翻译
public class TranslateActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Preference store read for the login token, phone number and VIP state on every start
     * attempt.
     */
    private SharedPreferencesSettings sps;
    private LinearLayout iv_back_translate;
    private TextView tv_intro_translate;

    private EditText editText_translate;
    private TextView clear_translate;
    private TextView text_translate;
    private RadioButton radiobutton_translate;

    //元素类型分组
    private RadioGroup group_translate_type1;
    /**
     * The three groups hold one logical choice; their listeners in initData clear the other two
     * whenever one of them gets a check.
     */
    private RadioGroup group_translate_type2;
    private RadioGroup group_translate_type3;
    private RadioButton button_translate_type_custom; //自定义按钮
    //自定义
    private LinearLayout linear_translate_type_custom;
    /**
     * Custom label input, shown only while the custom button is checked and capped at 20 trimmed
     * characters.
     */
    private EditText edittext_translate_type_custom;
    private TextView text_number_translate_type_custom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_translate);

        ZZApplication.getInstance().addActivity(this);
        SoftHideKeyBoardUtil.assistActivity(TranslateActivity.this);
        //设置系统状态栏
        StatusBarCompat.setStatusBarColor(TranslateActivity.this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(TranslateActivity.this);
        iv_back_translate = (LinearLayout) findViewById(R.id.iv_back_translate);
        tv_intro_translate = (TextView) findViewById(R.id.tv_intro_translate);
        editText_translate = (EditText) findViewById(R.id.editText_translate);
        clear_translate = (TextView) findViewById(R.id.clear_translate);
        text_translate = (TextView) findViewById(R.id.text_translate);
        radiobutton_translate = (RadioButton) findViewById(R.id.radiobutton_translate);

        group_translate_type1 = (RadioGroup) findViewById(R.id.group_translate_type1);
        group_translate_type2 = (RadioGroup) findViewById(R.id.group_translate_type2);
        group_translate_type3 = (RadioGroup) findViewById(R.id.group_translate_type3);

        button_translate_type_custom = (RadioButton) findViewById(R.id.button_translate_type_custom);
        linear_translate_type_custom = (LinearLayout) findViewById(R.id.linear_translate_type_custom);
        edittext_translate_type_custom = (EditText) findViewById(R.id.edittext_translate_type_custom);
        text_number_translate_type_custom = (TextView) findViewById(R.id.text_number_translate_type_custom);

        // Listeners are attached only after every view field has been looked up, because initData
        // dereferences all of them.
        initData();
    }
    protected void initData() {

        iv_back_translate.setOnClickListener(this);
        clear_translate.setOnClickListener(this);
        radiobutton_translate.setOnClickListener(this);
        tv_intro_translate.setOnClickListener(this);

        // Checking a button in one group clears the other two. clearCheck fires each cleared
        // group's own listener with -1, and the guard ignores that call so the clears do not
        // cascade back.
        group_translate_type1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1) {
                    group_translate_type2.clearCheck();
                    group_translate_type3.clearCheck();
                    group_translate_type1.check(checkedId);
                }
            }
        });

        group_translate_type2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1) {
                    group_translate_type1.clearCheck();
                    group_translate_type3.clearCheck();
                    group_translate_type2.check(checkedId);
                }
            }
        });

        group_translate_type3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1) {
                    group_translate_type2.clearCheck();
                    group_translate_type1.clearCheck();
                    group_translate_type3.check(checkedId);
                }
                // This also runs with -1 when group 1 or 2 clears this group, so picking any
                // button elsewhere hides the custom box and empties it; for example, choosing in
                // group 1 after typing a custom label discards that label.
                if (checkedId==button_translate_type_custom.getId()) { //当点击了自定义, 显示自定义输入框

                    linear_translate_type_custom.setVisibility(View.VISIBLE);
                }else{
                    linear_translate_type_custom.setVisibility(View.GONE);
                    edittext_translate_type_custom.getText().clear();
                }
            }
        });

        editText_translate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable edi) {

                // The count uses the trimmed text, so leading and trailing spaces neither count
                // toward the limit nor survive a truncation.
                String temp = edi.toString().trim();
                text_translate.setText(temp.length() + "/2500");
                if (temp.length() > 2500) {
                    Toast.makeText(TranslateActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    // setText re-enters this watcher with exactly 2500 characters, which only
                    // updates the counter; for example, pasting 2600 characters keeps the first
                    // 2500 and shows 2500/2500.
                    editText_translate.setText(temp.substring(0, 2500));
                    // Moves the cursor to the end of the shortened text.
                    Selection.setSelection(editText_translate.getText(), 2500);
                }
            }
        });

        edittext_translate_type_custom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable edi) {
                // Same trim-and-cap scheme as the main input, but the cut at 20 characters happens
                // silently, with no toast.
                String temp = edi.toString().trim();
                text_number_translate_type_custom.setText(temp.length() + "/20");
                if (temp.length() > 20) {
                    edittext_translate_type_custom.setText(temp.substring(0, 20));
                    Selection.setSelection(edittext_translate_type_custom.getText(), 20);
                }
            }
        });
    }



    /**
     * The parts are joined with no separator, so an empty result means nothing is checked and no
     * custom text is typed; for example, ("现代文", "", "", "") gives "现代文".
     */
    private String combineSelectedFour(String val1, String val2, String val3, String val4) {
        return val1 + val2 + val3 + val4;
    }

    //获取分组中选中按钮的文本
    private String getRadioText(RadioGroup radioGroup) {
        // Returns the text of the child whose id equals the checked id, or an empty string when
        // nothing is checked; every child is cast to RadioButton, so the group must hold only
        // RadioButtons.
        int checkID = radioGroup.getCheckedRadioButtonId();
        String radioText = "";
        for (int j = 0; j < radioGroup.getChildCount(); j++) {
            RadioButton mradio = (RadioButton) radioGroup.getChildAt(j);
            if (mradio.getId() == checkID) {
                radioText = mradio.getText().toString();
                break;
            }
        }
        return radioText;
    }

    @Override
    public void onClick(View v) {
        // The ifs are independent, but each view has its own id, so at most one branch runs per
        // click.
        if (v.getId() == R.id.radiobutton_translate) {
            // Start goes through the login, VIP and free-use gate instead of calling startWrite
            // directly.
            doVipLogic(TranslateActivity.this);

        }

        if (v.getId() == R.id.clear_translate) {
            // Positive empties the input and resets the counter; negative does nothing. The dialog
            // closes itself after either button.
            DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        editText_translate.setText("");
                        text_translate.setText("0/2500");
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), dialogClickListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), dialogClickListener);
            AlertDialog dialog = builder.create();
            dialog.show();
            // Window attributes are changed after show(). The existing attributes are copied
            // first, so only width and height are replaced: full screen width (factor 1.0) and
            // wrapped height.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(window.getAttributes());
                layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0F);
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);
            }
        }

        if (v.getId() == R.id.iv_back_translate) {
            finish();
        }
        if (v.getId() == R.id.tv_intro_translate) {
            Intent intent = new Intent(TranslateActivity.this, ComplaintsFeedbackActivity.class);
            startActivity(intent);
        }

    }

    //开始
    public void startWrite() {
        // At most one of these is non-empty, because the group listeners keep a single selection.
        String bk = getRadioText(group_translate_type1);
        String lx = getRadioText(group_translate_type2);
        String yx = getRadioText(group_translate_type3);

        LinearLayout inputView = linear_translate_type_custom; //输入自定义

        String content = editText_translate.getText().toString().trim();
        String mystring = edittext_translate_type_custom.getText().toString().trim();
        // The login check repeats the one in doVipLogic, so a direct call to startWrite also
        // redirects to login.
        String token = sps.getPreferenceValue("tokenid", "");
        String phone = sps.getPreferenceValue("userPhone", "");
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(phone)) {
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(TranslateActivity.this, "请输入您想翻译的文本", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(combineSelectedFour(bk, lx, yx, mystring))) {
                Toast.makeText(TranslateActivity.this, "请选择元素类型", Toast.LENGTH_SHORT).show();
                return;
            }
            // The box is visible only while the custom button is checked, so this rejects choosing
            // custom without typing a label.
            if (inputView.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mystring)) {
                Toast.makeText(TranslateActivity.this, "自定义元素类型不可为空", Toast.LENGTH_SHORT).show();
                return;
            }

            // The background request reads these fields later, so they must be set before
            // settranslate starts it.
            textedtitext = content;
            textlanguageName = combineSelectedFour(bk, lx, yx, mystring);
            settranslate();


        }else{
            Intent intent = new Intent(TranslateActivity.this, LoginMainActivity.class);
            startActivity(intent);
        }
    }

    public void doVipLogic(Context context) {
        String token = sps.getPreferenceValue("tokenid", "");
        String phone = sps.getPreferenceValue("userPhone", "");
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(phone)) {
            // With isShowAd off, the free-use count is neither read nor updated.
            if (ZZApplication.isShowAd) {
                String vipState = sps.getPreferenceValue("vipState", "");
                if (TextUtils.isEmpty(vipState)) {
                    vipState = "0";
                }
                // A missing VIP state is treated as "0"; only the exact string "1" bypasses the
                // free-use count.
                if ("1".equals(vipState)) {
                    startWrite();
                } else {

                    // Free uses are stored per phone under vip flag "0"; a phone with no row yet
                    // gets one inserted and runs at once.
                    DBHelper dbHelper = new DBHelper(context);
                    int vipFlag = 0;
                    if (dbHelper.isExistsUserFreeCount(phone, String.valueOf(vipFlag))) {
                        String reslut = dbHelper.getAllFreeCount(phone, String.valueOf(vipFlag));
                        // The stored count must be a decimal string for parseLong.
                        long count = Long.parseLong(reslut);
                        // A use is blocked only when count strictly exceeds aiFreeCount. With
                        // aiFreeCount 3, a stored 3 still passes and becomes 4, and the next
                        // attempt, with 4, shows this dialog.
                        if (count > ZZApplication.aiFreeCount) {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            // Not cancellable, so only the two buttons close it; the empty
                            // negative listener relies on the default dismissal.
                            builder.setCancelable(false);
                            //第二个参数是要添加给按钮的监听器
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
                            // The raised count is written back before startWrite runs.
                            count = count + 1;
                            dbHelper.updateFreeCount(phone, String.valueOf(vipFlag), String.valueOf(count));
                            startWrite();
                        }
                    } else {
                        dbHelper.insertFreeCount(phone, String.valueOf(vipFlag));
                        startWrite();
                    }
                }

            } else {
                startWrite();
            }
        } else {
            Intent intent = new Intent(TranslateActivity.this, LoginMainActivity.class);
            startActivity(intent);
        }
    }

    /*-------------------------------+
    |                                +
    |           请求服务器            +
    |                                +
    +-------------------------------*/
    private ShowDialog showDialog;
    /**
     * Text and target label handed from startWrite to the background request.
     */
    private String textedtitext;
    private String textlanguageName;

    public void settranslate() {
        // The dialog is kept in showDialog so that whichever result callback runs can dismiss it.
        showDialog = new ShowDialog(TranslateActivity.this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_settranslate);
    }

    @Override
    public Object doInBackground(int id, String paramString) throws HttpException {
        switch (id) {
            case SealHttpAction.REQUEST_CODE_settranslate://普通AI翻译接口
                // Only the translate request code is served; it sends the stored text and label,
                // and any other id returns null.
                return action.openaiTranslate(textedtitext, textlanguageName);
            default:
                break;
        }
        return null;
    }

    /**
     * 返回结果
     */
    @Override
    public void onSuccess(int id, Object resultValue) {
        DialogMaker.dismissProgressDialog();
        // A null result only closes the progress dialog; no message is shown.
        if (null == resultValue) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }

        switch (id) {
            case SealHttpAction.REQUEST_CODE_settranslate:
                try {
                    //关闭对话框
                    try {
                        // The dialog is closed before parsing, so it does not stay on screen when
                        // the reply is malformed and the outer catch swallows the error.
                        if (showDialog != null) {
                            showDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String result = (String) resultValue;
                    JSONObject object = new JSONObject((result));
                    int code = object.getInt("code");
                    switch (code) {
                        // Code 200 passes the data string to CreateResultActivity under the
                        // "result" extra. Codes 356, 358 and 359 show the server message in a
                        // dialog, and every other code shows it as a toast.
                        case 200:
                            Intent intent = new Intent(TranslateActivity.this, CreateResultActivity.class);
                            intent.putExtra("result", object.getString("data"));
                            startActivity(intent);
                            break;
                        case 356:
                        case 358:
                        case 359:
                            CommonUtil.showMessageDialog(object.getString("message"), TranslateActivity.this);
                            break;
                        default:
                            Toast.makeText(TranslateActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int id, int state, Object resultValue) {
        // Failure closes the progress dialog and shows nothing else to the user.
        try {
            //关闭对话框
            try {
                if (showDialog != null) {
                    showDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
/*-------------------------------+
|                                +
|           请求服务器            +
|                                +
+-------------------------------*/
}
