/*
 * Collects personal-introduction text of up to 2500 characters and a target social platform, then
 * submits both for generation and opens a result screen with the returned text. The platform comes
 * from two radio groups, plus a custom entry of up to 20 characters. onCreate binds the views, and
 * initData wires the listeners, including the ones that make the two groups act as a single
 * choice. Tapping the submit button runs doVipLogic for login and free-use gating; it then calls
 * startWrite, which validates the text and platform, stores them in textedtitext and
 * textplatformName, and calls setPersonalIntro to show a progress dialog and issue
 * REQUEST_CODE_setPersonalIntro. doInBackground sends both fields; onSuccess and onFailure close
 * the dialog, and onSuccess also routes the JSON reply by its code.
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

public class PersonalIntroActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Progress dialog created anew by each setPersonalIntro call; it stays null until the first
     * request, hence the null checks in the callbacks.
     */
    private ShowDialog showDialog;
    private SharedPreferencesSettings sps;
    private LinearLayout iv_back_PersonalIntro;
    private TextView tv_intro_PersonalIntro;
    private EditText editText_PersonalIntro;
    private TextView clear_PersonalIntro;
    private TextView text_PersonalIntro;
    private RadioButton radiobutton_PersonalIntro;
    /**
     * Text and platform are captured together by startWrite right before the request;
     * doInBackground reads these fields, not the views.
     */
    private String textedtitext;
    private String textplatformName;

    /**
     * The two groups split one set of platform choices; the listeners in initData keep at most one
     * button checked across both.
     */
    private RadioGroup group_PersonalIntro_style1, group_PersonalIntro_style2;
    /**
     * Row holding the custom platform input, visible only while the custom button in the second
     * group is checked.
     */
    private LinearLayout linear_PersonalIntro_style_custom;
    private EditText edittext_PersonalIntro_style_custom;
    private TextView text_number_PersonalIntro_custom;
    private RadioButton button_customize_student_novel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_personal_intro);
        ZZApplication.getInstance().addActivity(this);
        SoftHideKeyBoardUtil.assistActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_PersonalIntro = findViewById(R.id.iv_back_PersonalIntro);
        tv_intro_PersonalIntro = findViewById(R.id.tv_intro_PersonalIntro);
        editText_PersonalIntro = findViewById(R.id.editText_PersonalIntro);
        clear_PersonalIntro = findViewById(R.id.clear_PersonalIntro);
        text_PersonalIntro = findViewById(R.id.text_PersonalIntro);
        radiobutton_PersonalIntro = findViewById(R.id.radiobutton_PersonalIntro);

        group_PersonalIntro_style1 = findViewById(R.id.group_PersonalIntro_style1);
        group_PersonalIntro_style2 = findViewById(R.id.group_PersonalIntro_style2);
        button_customize_student_novel = findViewById(R.id.button_customize_student_novel);

        linear_PersonalIntro_style_custom = findViewById(R.id.linear_PersonalIntro_style_custom);
        edittext_PersonalIntro_style_custom = findViewById(R.id.edittext_PersonalIntro_style_custom);
        text_number_PersonalIntro_custom = findViewById(R.id.text_number_PersonalIntro_custom);
        initData();
    }

    protected void initData() {
        iv_back_PersonalIntro.setOnClickListener(this);
        clear_PersonalIntro.setOnClickListener(this);
        radiobutton_PersonalIntro.setOnClickListener(this);
        tv_intro_PersonalIntro.setOnClickListener(this);

        // Checking a button here clears the second group; that clear fires the second group's
        // listener with -1, which skips its own clearing but runs its else branch, so the custom
        // row is hidden and its text emptied.
        group_PersonalIntro_style1.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId != -1) {
                group_PersonalIntro_style2.clearCheck();
                // Without the -1 guard, the other group's clear would call back here and uncheck
                // this fresh selection.
                group_PersonalIntro_style1.check(checkedId);
            }
        });
        group_PersonalIntro_style2.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId != -1) {
                group_PersonalIntro_style1.clearCheck();
                group_PersonalIntro_style2.check(checkedId);
            }
            // The -1 case also lands in the else branch, so any clear of this group, including one
            // caused by a choice in the first group, hides the custom row and wipes its text.
            if (checkedId == R.id.button_PersonalIntro_style_custom) {
                linear_PersonalIntro_style_custom.setVisibility(View.VISIBLE);
            } else {
                linear_PersonalIntro_style_custom.setVisibility(View.GONE);
                edittext_PersonalIntro_style_custom.getText().clear();
            }
        });
        editText_PersonalIntro.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //显示已输入字数
                String textinput = editable.toString().trim();
                // The counter shows the trimmed length, so leading and trailing spaces are not
                // counted.
                text_PersonalIntro.setText(textinput.length() + "/2500");
                //超出输入字数限制的数量时，弹出提示语，并禁止输入
                if (textinput.length() > 2500) {
                    Toast.makeText(PersonalIntroActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    // Example: 2501 trimmed characters become the first 2500; the re-fired watcher
                    // then sees 2500 and stops. The field also loses any leading or trailing
                    // whitespace here.
                    editText_PersonalIntro.setText(textinput.substring(0, 2500));
                    Selection.setSelection(editText_PersonalIntro.getText(), 2500);
                }
            }
        });

        edittext_PersonalIntro_style_custom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String textinput = editable.toString().trim();
                // Same trim-and-cut scheme as the main field, but with a 20-character cap and no
                // toast: 21 trimmed characters become the first 20, and the re-fired watcher then
                // sees 20 and stops.
                text_number_PersonalIntro_custom.setText(textinput.length() + "/20");
                if (textinput.length() > 20) {
                    edittext_PersonalIntro_style_custom.setText(textinput.substring(0, 20));
                    Selection.setSelection(edittext_PersonalIntro_style_custom.getText(), 20);
                }
            }
        });
    }

    /**
     * Plain concatenation; since at most one group is checked, normally only one of the first two
     * parts is non-empty. When the custom button is checked, both its label and the typed text end
     * up in the result, e.g. label "X" with typed "Y" gives "XY".
     */
    private String combineSelectedGenre(String groupOneGenre, String groupTwoGenre, String customGenre) {
        return groupOneGenre + groupTwoGenre + customGenre;
    }

    /**
     * Walks the group's direct children to find the checked one and returns its label, or "" when
     * nothing is checked (id -1). Every direct child must be a RadioButton, or the cast throws.
     */
    private String getRadioText(RadioGroup group) {
        int selectedId = group.getCheckedRadioButtonId();
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) group.getChildAt(i);
            if (radioButton.getId() == selectedId) {
                return radioButton.getText().toString();
            }
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        // The ids are distinct, so at most one of these separate if blocks acts on a given click.
        if (v.getId() == R.id.radiobutton_PersonalIntro) {
            doVipLogic(this);
        }
        if (v.getId() == R.id.clear_PersonalIntro) {
            // One listener serves both buttons; only the positive one empties the main field and
            // resets its counter, and the platform choice is left as it is.
            DialogInterface.OnClickListener dialogOnclicListener = (dialog, which) -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    editText_PersonalIntro.setText("");
                    text_PersonalIntro.setText("0/2500");
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips)).setPositiveButton(getString(R.string.dialog_tips_ok), dialogOnclicListener).setNegativeButton(getString(R.string.dialog_tips_cancel), dialogOnclicListener);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            //设置AlertDialog显示的宽高
            Window dialogWindow = alertDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams p = new WindowManager.LayoutParams();
                p.copyFrom(dialogWindow.getAttributes());
                DisplayMetrics d = getResources().getDisplayMetrics(); // 获取屏幕宽、高用
                // Multiplying by 1.0 keeps the full screen width, e.g. 1080 px gives a 1080 px
                // wide dialog.
                p.width = (int) (d.widthPixels * 1.0); // 宽度设置为屏幕的1.0
                p.height = ViewGroup.LayoutParams.WRAP_CONTENT;// 高自适应
                dialogWindow.setAttributes(p);
            }
        }
        if (v.getId() == R.id.iv_back_PersonalIntro) {
            finish();
        }
        if (v.getId() == R.id.tv_intro_PersonalIntro) {
            startActivity(new Intent(this, ComplaintsFeedbackActivity.class));
        }
    }

    /**
     * Checks run in order: login, non-empty text, a non-empty combined platform, and, while the
     * custom row is showing, non-empty custom text. The first failure redirects or shows a toast,
     * and nothing is sent.
     */
    public void startWrite() {
        String groupOneGenre = getRadioText(group_PersonalIntro_style1);
        String groupTwoGenre = getRadioText(group_PersonalIntro_style2);
        // The row's visibility tells whether the custom option is chosen, because the second
        // group's listener shows it only for that button.
        View customView = linear_PersonalIntro_style_custom;

        String textinput = editText_PersonalIntro.getText().toString().trim();
        String customGenre = edittext_PersonalIntro_style_custom.getText().toString().trim();

        String tokenId = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(userPhone)) {
            startActivity(new Intent(this, LoginMainActivity.class));
            return;
        }
        if (TextUtils.isEmpty(textinput)) {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // Empty only when neither group has a checked button and no custom text is present.
        String textStyle = combineSelectedGenre(groupOneGenre, groupTwoGenre, customGenre);
        if (TextUtils.isEmpty(textStyle)) {
            Toast.makeText(this, "请选择社交平台", Toast.LENGTH_SHORT).show();
            return;
        }
        // Needed because a labelled custom button already makes textStyle non-empty, so the check
        // above passes even when nothing has been typed.
        if (customView.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(customGenre)) {
                Toast.makeText(this, "自定义社交平台不可为空", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        this.textedtitext = textinput;
        this.textplatformName = textStyle;
        setPersonalIntro();
    }

    /**
     * Gate run on each submit tap: logged-out users go to login; when ZZApplication.isShowAd is
     * false or vipState is "1" the write starts directly; otherwise the stored free-use counter
     * for this phone decides.
     */
    public void doVipLogic(Context context) {
        String tokenId = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(userPhone)) {
            startActivity(new Intent(this, LoginMainActivity.class));
            return;
        }
        if (ZZApplication.isShowAd) {

            String vipStateOri = sps.getPreferenceValue("vipState", "");
            // A missing vipState is treated as "0", so such a user goes through the free-use
            // counter.
            String vipState = TextUtils.isEmpty(vipStateOri)?"0":vipStateOri;
            if ("1".equals(vipState)) {
                startWrite();
            } else {
                DBHelper dbHelper = new DBHelper(context);
                if (dbHelper.isExistsUserFreeCount(userPhone, "0")) {
                    String countStr = dbHelper.getAllFreeCount(userPhone, "0");
                    // The stored count is compared before it is raised. Example with aiFreeCount
                    // 3: a stored 3 is not greater, so it becomes 4 and the write runs; a later
                    // tap reads 4, which exceeds 3, and shows the blocking dialog. A non-numeric
                    // stored value makes parseLong throw.
                    if (Long.parseLong(countStr) > ZZApplication.aiFreeCount) {
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        builder.setTitle("提示");
                        builder.setMessage("免费次数已用完，开通会员解锁功能");
                        // Not cancelable, so the dialog closes only through one of its two
                        // buttons.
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
                        // The counter is raised before startWrite checks the text and platform, so
                        // a tap that then fails one of those checks has still been counted.
                        dbHelper.updateFreeCount(userPhone, "0", (Long.parseLong(countStr) + 1 + ""));
                        startWrite();
                    }
                } else {
                    //首次使用时创建免费次数记录
                    dbHelper.insertFreeCount(userPhone, "0");
                    startWrite();
                }
            }
        } else {
            startWrite();
        }
    }

    public void setPersonalIntro() {
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        // This request code must match the case handled in doInBackground and onSuccess.
        this.request(SealHttpAction.REQUEST_CODE_setPersonalIntro);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setPersonalIntro: {

                // Sends the text and the combined platform string; the returned object reaches
                // onSuccess, which casts it to a JSON string.
                return action.openaiPersonalIntro(textedtitext, textplatformName);
            }
            default:
                return null;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object obj) {
        // Closes the shared progress dialog as well as this screen's ShowDialog; a null reply only
        // closes showDialog.
        DialogMaker.dismissProgressDialog();
        if (null != obj) {
            switch (requestCode) {
                case SealHttpAction.REQUEST_CODE_setPersonalIntro:
                    try {
                        if (showDialog != null) {
                            showDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        String jsonString = (String) obj;
                        JSONObject json = new JSONObject(jsonString);
                        int code = json.getInt("code");
                        // Code 200 opens CreateResultActivity with the data field as its "result"
                        // extra; 356, 358 and 359 get a modal message dialog; any other code gets
                        // a toast with the server message. A reply that is not a String or lacks
                        // these keys throws into the catch and is only logged.
                        if (code == 200) {//成功
                            Intent intent = new Intent(this, CreateResultActivity.class);
                            intent.putExtra("result", json.getString("data"));
                            startActivity(intent);
                        } else if (code == 356 || code == 358
                                || code == 359) {
                            CommonUtil.showMessageDialog(json.getString("message"), this);
                        } else {
                            Toast.makeText(this, json.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        } else if (showDialog != null) {
            showDialog.dismiss();
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object obj) {
        // A failed request only closes the progress dialog; nothing is shown to the user, and the
        // entered text and platform stay in place for another try.
        try {
            if (showDialog != null) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
