/*
 * Runs a form screen where the user enters text to write about, picks one creation type and one
 * writing style, and fills in a description, keywords and requirements before sending them to a
 * remote writing service. Several RadioGroups are wired so that they behave as one choice per
 * family, and two optional edit boxes appear only when the matching custom button is picked. A tap
 * on the start button goes through doVipLogic, which checks login and the free-use count, then
 * startWrite, which validates the form and copies the values into fields. setWananchiAuthor then
 * fires the request: doInBackground reads those fields, and onSuccess or onFailure closes the
 * waiting dialog and handles the reply.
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
import com.lorvatro.wenantiqu.util.http.download.http.HttpException;
import com.lorvatro.wenantiqu.widgets.DialogMaker;
import com.lorvatro.wenantiqu.widgets.ShowDialog;

import org.json.JSONObject;

/**
 * Hosts the whole form, and is also the click listener for the back, start, clear and intro views.
 */
public class WananchiAuthorActivity extends BaseActivity implements View.OnClickListener {

    //  AI创作请求码
    private static final int REQUEST_WANANCHI_AUTHOR = 369;

    /**
     * Back button, plus the two panels that hold the custom type and custom style edit boxes; the
     * panels' visibility is what startWrite checks.
     */
    private LinearLayout iv_back_WananchiAuthor, linear_essay_WananchiAuthor, lineartwo_essay_WananchiAuthor;
    /**
     * The start button, and the custom buttons whose check state opens the custom type panel and
     * the custom style panel.
     */
    private RadioButton radiobutton_universal_WananchiAuthor, button_customize_student_WananchiAuthor, radiobutton_WananchiAuthor;
    /**
     * Clear button, the "n/1000" and "n/20" counter labels, and the intro link.
     */
    private TextView clear_universal_WananchiAuthor, text_universal_WananchiAuthor, text_essay_WananchiAuthor, texttwo_essay_WananchiAuthor, tv_intro_WananchiAuthor;
    /**
     * The first three groups together offer the creation types and the four grouptwo groups offer
     * the styles; listeners in initData keep at most one button checked across each family.
     */
    private RadioGroup group_genre_WananchiAuthor1, group_genre_WananchiAuthor2, group_genre_WananchiAuthor3, grouptwo_genre_WananchiAuthor1,
            grouptwo_genre_WananchiAuthor2, grouptwo_genre_WananchiAuthor3, grouptwo_genre_WananchiAuthor4;
    /**
     * Main text box, the two custom edit boxes, and the description, keywords and requirements
     * boxes.
     */
    private EditText editText_universal_WananchiAuthor, edittext_essay_WananchiAuthor, edittexttwo_essay_WananchiAuthor, editText_WananchiAuthor_method1,
            editText_WananchiAuthor_method2, editText_WananchiAuthor_method3;
    /**
     * Waiting dialog created in setWananchiAuthor; it is null until the first request, which is
     * why every dismiss checks for null.
     */
    private ShowDialog showDialog;
    /**
     * Preferences store read for tokenid, userPhone and vipState.
     */
    private SharedPreferencesSettings sps;
    /**
     * The six text fields hold the validated form values set at the end of startWrite, and
     * doInBackground reads them, so they must be assigned before request() is called.
     */
    private String textedtitext;    //  创作内容
    private String texttypeName;    //  创作类型(选择)
    private String textcontentName; //  内容描述
    private String textkeyName;     //  内容关键词
    private String textaskName;     //  内容要求
    private String textStyleName;   //  创作风格(选择)

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or each lookup returns null.
        setContentView(R.layout.activity_ai_wananchi_author);
        ZZApplication.getInstance().addActivity(this);
        // Keeps the input area visible when the soft keyboard opens.
        SoftHideKeyBoardUtil.assistActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_WananchiAuthor = findViewById(R.id.iv_back_WananchiAuthor);
        tv_intro_WananchiAuthor = findViewById(R.id.tv_intro_WananchiAuthor);

        editText_universal_WananchiAuthor = findViewById(R.id.editText_universal_WananchiAuthor);
        clear_universal_WananchiAuthor = findViewById(R.id.clear_universal_WananchiAuthor);
        text_universal_WananchiAuthor = findViewById(R.id.text_universal_WananchiAuthor);
        radiobutton_universal_WananchiAuthor = findViewById(R.id.radiobutton_universal_WananchiAuthor);

        group_genre_WananchiAuthor1 = findViewById(R.id.group_genre_WananchiAuthor1);
        group_genre_WananchiAuthor2 = findViewById(R.id.group_genre_WananchiAuthor2);
        group_genre_WananchiAuthor3 = findViewById(R.id.group_genre_WananchiAuthor3);
        button_customize_student_WananchiAuthor = findViewById(R.id.button_customize_student_WananchiAuthor);
        linear_essay_WananchiAuthor = findViewById(R.id.linear_essay_WananchiAuthor);
        edittext_essay_WananchiAuthor = findViewById(R.id.edittext_essay_WananchiAuthor);
        text_essay_WananchiAuthor = findViewById(R.id.text_essay_WananchiAuthor);

        editText_WananchiAuthor_method1 = findViewById(R.id.editText_WananchiAuthor_method1);
        editText_WananchiAuthor_method2 = findViewById(R.id.editText_WananchiAuthor_method2);
        editText_WananchiAuthor_method3 = findViewById(R.id.editText_WananchiAuthor_method3);

        grouptwo_genre_WananchiAuthor1 = findViewById(R.id.grouptwo_genre_WananchiAuthor1);
        grouptwo_genre_WananchiAuthor2 = findViewById(R.id.grouptwo_genre_WananchiAuthor2);
        grouptwo_genre_WananchiAuthor3 = findViewById(R.id.grouptwo_genre_WananchiAuthor3);
        grouptwo_genre_WananchiAuthor4 = findViewById(R.id.grouptwo_genre_WananchiAuthor4);
        radiobutton_WananchiAuthor = findViewById(R.id.radiobutton_WananchiAuthor);
        lineartwo_essay_WananchiAuthor = findViewById(R.id.lineartwo_essay_WananchiAuthor);
        edittexttwo_essay_WananchiAuthor = findViewById(R.id.edittexttwo_essay_WananchiAuthor);
        texttwo_essay_WananchiAuthor = findViewById(R.id.texttwo_essay_WananchiAuthor);
        // Runs last because it attaches listeners to every view looked up above.
        initData();
    }

    /**
     * Attaches all click, check and text listeners; it relies on onCreate having filled every view
     * field first.
     */
    protected void initData() {
        // 设置监听事件
        iv_back_WananchiAuthor.setOnClickListener(this);
        radiobutton_universal_WananchiAuthor.setOnClickListener(this);
        clear_universal_WananchiAuthor.setOnClickListener(this);
        tv_intro_WananchiAuthor.setOnClickListener(this);

        // Checking a button here clears the other two type groups, so only one type can be picked
        // across all three rows.
        group_genre_WananchiAuthor1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // clearCheck on another group fires that group's listener with -1, and this guard
                // makes those calls do nothing, so the groups don't clear each other in a loop.
                if (checkedId != -1) {  //  解决组内的单选按钮只能有一个被选中
                    group_genre_WananchiAuthor2.clearCheck();
                    group_genre_WananchiAuthor3.clearCheck();
                    group_genre_WananchiAuthor1.check(checkedId);
                }
            }
        });

        group_genre_WananchiAuthor2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1) {  //  解决组内的单选按钮只能有一个被选中
                    group_genre_WananchiAuthor1.clearCheck();
                    group_genre_WananchiAuthor3.clearCheck();
                    group_genre_WananchiAuthor2.check(checkedId);
                }
            }
        });

        group_genre_WananchiAuthor3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1) {  //  解决组内的单选按钮只能有一个被选中
                    group_genre_WananchiAuthor1.clearCheck();
                    group_genre_WananchiAuthor2.clearCheck();
                    group_genre_WananchiAuthor3.check(checkedId);
                }
                // This branch also runs for -1; for example, picking a button in group 1 clears
                // group 3, whose listener then gets -1, hides the custom panel and empties its
                // text, so stale custom text is never sent.
                if (checkedId == R.id.button_customize_student_WananchiAuthor) {
                    linear_essay_WananchiAuthor.setVisibility(View.VISIBLE);
                } else {
                    linear_essay_WananchiAuthor.setVisibility(View.GONE);
                    edittext_essay_WananchiAuthor.getText().clear();
                }
            }
        });

        // Same one-choice-across-groups rule as above, here across the four style groups.
        grouptwo_genre_WananchiAuthor1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1) {  //  解决组内的单选按钮只能有一个被选中
                    grouptwo_genre_WananchiAuthor2.clearCheck();
                    grouptwo_genre_WananchiAuthor3.clearCheck();
                    grouptwo_genre_WananchiAuthor4.clearCheck();
                    grouptwo_genre_WananchiAuthor1.check(checkedId);
                }
            }
        });

        grouptwo_genre_WananchiAuthor2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1) {  //  解决组内的单选按钮只能有一个被选中
                    grouptwo_genre_WananchiAuthor1.clearCheck();
                    grouptwo_genre_WananchiAuthor3.clearCheck();
                    grouptwo_genre_WananchiAuthor4.clearCheck();
                    grouptwo_genre_WananchiAuthor2.check(checkedId);
                }
            }
        });

        grouptwo_genre_WananchiAuthor3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1) {  //  解决组内的单选按钮只能有一个被选中
                    grouptwo_genre_WananchiAuthor1.clearCheck();
                    grouptwo_genre_WananchiAuthor2.clearCheck();
                    grouptwo_genre_WananchiAuthor4.clearCheck();
                    grouptwo_genre_WananchiAuthor3.check(checkedId);
                }
            }
        });

        grouptwo_genre_WananchiAuthor4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1) {  //  解决组内的单选按钮只能有一个被选中
                    grouptwo_genre_WananchiAuthor1.clearCheck();
                    grouptwo_genre_WananchiAuthor2.clearCheck();
                    grouptwo_genre_WananchiAuthor3.clearCheck();
                    grouptwo_genre_WananchiAuthor4.check(checkedId);
                }
                // Mirrors the type case: the custom style panel is shown only while its button is
                // checked, and any other choice hides the panel and empties its box.
                if (checkedId == R.id.radiobutton_WananchiAuthor) {
                    lineartwo_essay_WananchiAuthor.setVisibility(View.VISIBLE);
                } else {
                    lineartwo_essay_WananchiAuthor.setVisibility(View.GONE);
                    edittexttwo_essay_WananchiAuthor.getText().clear();
                }
            }
        });

        // Keeps the custom type to 20 characters and updates its counter on every edit.
        edittext_essay_WananchiAuthor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The count uses the trimmed text, so leading and trailing spaces are not counted.
                String etString = editable.toString().trim();
                text_essay_WananchiAuthor.setText(etString.length() + "/20");
                // With 21 characters typed, the text is cut to the first 20 and the cursor moved
                // to the end; the setText fires this watcher again, which then shows "20/20".
                if (etString.length() > 20) {
                    edittext_essay_WananchiAuthor.setText(etString.substring(0, 20));
                    Selection.setSelection(edittext_essay_WananchiAuthor.getText(), 20);
                }

            }
        });

        // Same 20-character limit and counter for the custom style box.
        edittexttwo_essay_WananchiAuthor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String etString = editable.toString().trim();
                texttwo_essay_WananchiAuthor.setText(etString.length() + "/20");
                if (etString.length() > 20) {
                    edittexttwo_essay_WananchiAuthor.setText(etString.substring(0, 20));
                    Selection.setSelection(edittexttwo_essay_WananchiAuthor.getText(), 20);
                }

            }
        });

        // Caps the main text at 1000 characters, shows a toast when the cap is hit, and keeps the
        // "n/1000" label current.
        editText_universal_WananchiAuthor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String etString = editable.toString().trim();
                text_universal_WananchiAuthor.setText(etString.length() + "/1000");
                if (etString.length() > 1000) {
                    Toast.makeText(WananchiAuthorActivity.this, getString(R.string.font_counts_over_composition), Toast.LENGTH_SHORT).show();
                    // Cutting to 1000 re-enters this watcher with exactly 1000 characters, so the
                    // toast is not shown a second time.
                    editText_universal_WananchiAuthor.setText(etString.substring(0, 1000));
                    Selection.setSelection(editText_universal_WananchiAuthor.getText(), 1000);
                }

            }
        });
    }

    /**
     * 合并所选的创作类型字符串为完整字符串
     */
    private String combineSelectedContent(String group1, String group2, String group3, String customType) {
        // Plain concatenation: since the listeners leave at most one type button checked, at most
        // one group text is non-empty, and the custom text is appended after it.
        return group1 + group2 + group3 + customType;
    }

    /**
     * 合并所选的创作风格字符串为完整字符串
     */
    private String combineSelectedTone(String tgroup1, String tgroup2, String tgroup3, String tgroup4, String customStyle) {
        // Same concatenation for the style groups and the custom style text.
        return tgroup1 + tgroup2 + tgroup3 + tgroup4 + customStyle;
    }

    /**
     * 根据传入的RadioGroup获取被选中的RadioButton所对应的文字
     *
     * @param radioGroup 传入需要获得值的RadioGroup
     * @return 被选中按钮的文字，没有选中时为空字符串
     */
    private String getRadioText(RadioGroup radioGroup) {
        // With nothing checked this id is -1, which matches no child that has an id, so the loop
        // falls through to the empty string.
        int radioButtonId = radioGroup.getCheckedRadioButtonId();//获取被选中的RadioButton的id
        for (int i = 0; i < radioGroup.getChildCount(); i++) {  //遍历RadioGroup里的所有内容，
            // Every child is cast to RadioButton, so each group may contain only RadioButtons.
            RadioButton rb = (RadioButton) radioGroup.getChildAt(i); //获得对应的子项转化成RadioButton类型
            if (rb.getId() == radioButtonId) {  //判断获得的子项的Id是否与之前获得的id相等
                return rb.getText().toString();   //若ID相等则取得这项的字符串
            }
        }
        return "";
    }

    // 设置监听事件
    @Override
    public void onClick(View v) {
        // The start button goes through the login and free-use checks before any validation
        // happens.
        if (v.getId() == R.id.radiobutton_universal_WananchiAuthor) {
            doVipLogic(this);
        }
        // Asks for confirmation before wiping the main text.
        if (v.getId() == R.id.clear_universal_WananchiAuthor) {
            //创建取消和确认按钮的监听器对象
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:   //   点击了对话框上的确定按钮
                            // The cleared text also fires the 1000-character watcher, which writes
                            // the same "0/1000" label.
                            editText_universal_WananchiAuthor.setText("");
                            text_universal_WananchiAuthor.setText("0/1000");
                            break;
                        case DialogInterface.BUTTON_NEGATIVE: //  点击了对话框上的取消按钮
                            break;
                    }
                }
            };
            //创建对话框对象
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), listener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), listener);
            AlertDialog dialog = builder.create();
            dialog.show();

            // The window is read after show(); the null check guards the width and gravity changes
            // if no window is returned.
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.CENTER);
                //  对话框宽度与屏幕同宽，高度自适应
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialogWindow.getAttributes());
                // Width becomes the full screen width, for example 1080 px on a 1080 px wide
                // screen, and the height wraps the content.
                lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0F);

                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
            }
        }

        // The checks are separate ifs, not else-ifs, but each id matches only one branch.
        if (v.getId() == R.id.iv_back_WananchiAuthor) {
            finish();
        }

        // The intro link opens the feedback screen.
        if (v.getId() == R.id.tv_intro_WananchiAuthor) {
            startActivity(new Intent(WananchiAuthorActivity.this, ComplaintsFeedbackActivity.class));
        }
    }

    /**
     * 开始创作
     */
    public void startWrite() {
        // All inputs are read up front; each local shadows the field of the same name and holds
        // text rather than a view.
        String group_genre_WananchiAuthor1 = getRadioText(this.group_genre_WananchiAuthor1); //   创作类型(一)
        String group_genre_WananchiAuthor2 = getRadioText(this.group_genre_WananchiAuthor2);//   创作类型(二)
        String group_genre_WananchiAuthor3 = getRadioText(this.group_genre_WananchiAuthor3);//   创作类型(三)

        String grouptwo_genre_WananchiAuthor1 = getRadioText(this.grouptwo_genre_WananchiAuthor1);//   创作风格(一)
        String grouptwo_genre_WananchiAuthor2 = getRadioText(this.grouptwo_genre_WananchiAuthor2);//   创作风格(二)
        String grouptwo_genre_WananchiAuthor3 = getRadioText(this.grouptwo_genre_WananchiAuthor3);//   创作风格(三)
        String grouptwo_genre_WananchiAuthor4 = getRadioText(this.grouptwo_genre_WananchiAuthor4);//   创作风格(四)

        String editText_WananchiAuthor_method1 = this.editText_WananchiAuthor_method1.getText().toString().trim();  //   内容描述
        String editText_WananchiAuthor_method2 = this.editText_WananchiAuthor_method2.getText().toString().trim();  //   内容关键词
        String editText_WananchiAuthor_method3 = this.editText_WananchiAuthor_method3.getText().toString().trim();  //   内容要求

        View linear_essay_WananchiAuthor = this.linear_essay_WananchiAuthor;    //  自定义创作类型编辑框
        View lineartwo_essay_WananchiAuthor = this.lineartwo_essay_WananchiAuthor;  //  自定义创作风格编辑框

        String edittext_essay_WananchiAuthor = this.edittext_essay_WananchiAuthor.getText().toString().trim();  //  自定义创作类型编辑框输入的文字
        String edittexttwo_essay_WananchiAuthor = this.edittexttwo_essay_WananchiAuthor.getText().toString().trim();  //  自定义创作风格编辑框输入的文字
        String editText_universal_WananchiAuthor = this.editText_universal_WananchiAuthor.getText().toString().trim();  //  创作内容

        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");

        // Both a token and a phone are required; either one empty sends the user to login and
        // sends nothing.
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
            startActivity(new Intent(this, LoginMainActivity.class));
            return;
        }
        //  自定义创作类型编辑框
        if (linear_essay_WananchiAuthor.getVisibility() == View.VISIBLE && TextUtils.isEmpty(edittext_essay_WananchiAuthor)) {
            Toast.makeText(this, "自定义创作类型不可为空", Toast.LENGTH_SHORT).show();
            return;
        }

        //  自定义创作风格编辑框
        if (lineartwo_essay_WananchiAuthor.getVisibility() == View.VISIBLE && TextUtils.isEmpty(edittexttwo_essay_WananchiAuthor)) {
            Toast.makeText(this, "自定义写作风格不可为空", Toast.LENGTH_SHORT).show();
            return;
        }

        //  创作内容
        if (TextUtils.isEmpty(editText_universal_WananchiAuthor)) {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }

        //  创作类型
        String selectedContent = combineSelectedContent(group_genre_WananchiAuthor1, group_genre_WananchiAuthor2, group_genre_WananchiAuthor3,
                edittext_essay_WananchiAuthor);

        // Empty only when no type button is checked and the custom text is empty; with the custom
        // button checked this is its label followed by the typed text.
        if (TextUtils.isEmpty(selectedContent)) {
            Toast.makeText(this, "请选择创作类型", Toast.LENGTH_SHORT).show();
            return;
        }

        //  内容描述
        if (TextUtils.isEmpty(editText_WananchiAuthor_method1)) {
            Toast.makeText(this, "请输入内容描述", Toast.LENGTH_SHORT).show();
            return;
        }

        //  内容关键词
        if (TextUtils.isEmpty(editText_WananchiAuthor_method2)) {
            Toast.makeText(this, "请输入内容关键词", Toast.LENGTH_SHORT).show();
            return;
        }

        //  内容要求
        if (TextUtils.isEmpty(editText_WananchiAuthor_method3)) {
            Toast.makeText(this, "请输入内容要求", Toast.LENGTH_SHORT).show();
            return;
        }

        //  创作风格
        String selectedTone = combineSelectedTone(grouptwo_genre_WananchiAuthor1, grouptwo_genre_WananchiAuthor2, grouptwo_genre_WananchiAuthor3,
                grouptwo_genre_WananchiAuthor4,
                edittexttwo_essay_WananchiAuthor);
        // Style is checked last, so a missing style is reported only after every other field is
        // filled.
        if (TextUtils.isEmpty(selectedTone)) {
            Toast.makeText(this, "请选择写作风格", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only fully validated values reach the fields that doInBackground reads.
        textedtitext = editText_universal_WananchiAuthor;
        texttypeName = selectedContent;
        textcontentName = editText_WananchiAuthor_method1;
        textkeyName = editText_WananchiAuthor_method2;
        textaskName = editText_WananchiAuthor_method3;
        textStyleName = selectedTone;
        setWananchiAuthor();
    }

    /**
     * Gatekeeper for the start button: it checks login and, when isShowAd is set, VIP state and
     * the free-use count before calling startWrite.
     */
    public void doVipLogic(Context context) {
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");

        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
            startActivity(new Intent(this, LoginMainActivity.class));
            return;
        }
        // 查询是否开启免费
        if (ZZApplication.isShowAd) {

            // A missing vipState counts as "0", that is, not VIP.
            String vipState = sps.getPreferenceValue("vipState", "");
            vipState = TextUtils.isEmpty(vipState) ? "0" : vipState;
            /*判断是否是VIP状态*/
            if ("1".equals(vipState)) {
                // VIP users skip the count entirely.
                startWrite();
            } else {
                //  只有非VIP会员才统计创作次数
                DBHelper dbHelper = new DBHelper(context);
                //  查询该用户的免费次数是否存在
                if (dbHelper.isExistsUserFreeCount(userPhone, "0")) {
                    // 查询当前所有次数
                    String allFreeCount = dbHelper.getAllFreeCount(userPhone, "0");
                    // The stored count is a string parsed as a long; for example, a count of "3"
                    // against an aiFreeCount of 3 passes, because 3 > 3 is false, and is stored as
                    // "4"; on the next tap 4 > 3 shows the dialog.
                    if (Long.parseLong(allFreeCount) > ZZApplication.aiFreeCount) {
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        builder.setTitle("提示");
                        builder.setMessage("免费次数已用完，开通会员解锁功能");
                        // Back and outside taps cannot close this dialog; only its two buttons
                        // can.
                        builder.setCancelable(false);
                        // Opens the membership payment screen.
                        builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(context, VipPayActivity.class);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                        // The empty handler still closes the dialog, because an AlertDialog button
                        // click dismisses it.
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });

                        // Returning here means startWrite is not reached once the limit is passed.
                        builder.show();
                        return;
                    } else {
                        // 次数加1
                        dbHelper.updateFreeCount(userPhone, "0",
                                String.valueOf(Long.parseLong(allFreeCount) + 1));
                    }
                } else {
                    // The first use for this phone creates the count record instead of raising it.
                    dbHelper.insertFreeCount(userPhone, "0");
                }
                // Reached after an insert or a successful increment.
                startWrite();
            }
        } else {
            // With isShowAd off, every logged-in user goes straight to startWrite.
            startWrite();
        }
    }

    /**
     * 功能描述: AI人工智能万箭齐发
     */
    public void setWananchiAuthor() {
        // The waiting dialog stays up until onSuccess or onFailure dismisses it.
        showDialog = new ShowDialog(WananchiAuthorActivity.this, getString(R.string.ai_writeing));
        showDialog.show();//请求期间弹出等待动画
        // request() hands this code back through doInBackground and then onSuccess or onFailure.
        request(REQUEST_WANANCHI_AUTHOR);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Any other request code returns null, which onSuccess treats as an empty reply.
        Object obj = null;
        switch (requestCode) {
            //AI人工智能万箭齐发
            case REQUEST_WANANCHI_AUTHOR:
                // The six values are passed in this fixed order: content, type, description,
                // keywords, requirements, style.
                obj = action.openaiWananchiAuthor(textedtitext, texttypeName, textcontentName, textkeyName, textaskName, textStyleName);
                break;
        }
        return obj;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Closes the shared progress dialog as well as this screen's own waiting dialog.
        DialogMaker.dismissProgressDialog();
        // A null result closes the waiting dialog and returns straight away.
        if (result == null) {
            // Dismissal is wrapped in try/catch so a failing dismiss cannot stop the handler.
            try {
                if (showDialog != null) {
                    showDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // The waiting dialog is closed in every branch before the reply is read.
        switch (requestCode) {
            case REQUEST_WANANCHI_AUTHOR:
                try {
                    if (showDialog != null) {
                        showDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The reply is expected to be a JSON string with an integer code, a message
                    // and, on success, a data field.
                    String response = (String) result;
                    JSONObject job = new JSONObject(response);
                    int code = job.getInt("code");
                    // Code 200 opens the result screen with the data text under the "result"
                    // extra.
                    if (code == 200) {
                        Intent intent = new Intent(WananchiAuthorActivity.this, CreateResultActivity.class);
                        intent.putExtra("result", job.getString("data"));
                        startActivity(intent);
                    } else if (code == 356 || code == 358 || code == 359) {
                        CommonUtil.showMessageDialog(job.getString("message"), this);
                    } else {
                        Toast.makeText(this, job.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A non-string result or malformed JSON lands here and is only logged, so the
                    // user sees nothing after the dialog closes.
                    e.printStackTrace();
                }
                break;
        }

    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Failure only closes the waiting dialog; no message is shown and the form keeps its
        // input.
        try {
            if (showDialog != null) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
