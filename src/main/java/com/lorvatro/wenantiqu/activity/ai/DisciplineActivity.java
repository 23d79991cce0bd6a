/*
 * Builds a generation request from a free-text theme plus four category choices (topic type,
 * education stage, subject, answer option), each taken from radio groups or from a 20-character
 * custom box. onCreate binds the views, and initData wires listeners that keep split radio groups
 * mutually exclusive, show or clear the custom boxes, and cap input lengths. A tap on
 * radiobutton_universal_Discipline goes through doVipLogic, which checks login and a free-use
 * counter, and then through startWrite, which validates the input and copies it into the five
 * request fields. setDiscipline shows a progress dialog and calls request. doInBackground sends
 * those fields, and onSuccess opens the result screen or shows the server message, while onFailure
 * only closes the dialog.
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

/**
 * The user's selections stay in the views until startWrite copies them into the five String fields
 * at the bottom. The instance is also its own click listener for the back, create, clear and intro
 * views.
 */
public class DisciplineActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout iv_back_Discipline;
    private TextView tv_intro_Discipline;
    private EditText editText_universal_Discipline;
    /**
     * Tapping it opens a confirmation dialog before the theme box is emptied.
     */
    private TextView clear_universal_Discipline;
    private TextView text_universal_Discipline;
    private RadioGroup group_genre_Discipline;
    private LinearLayout linear_essay_Discipline;
    private EditText edittext_essay_Discipline;
    private TextView text_essay_Discipline;
    private RadioButton button_customize_student_Discipline;
    private RadioGroup grouptwo_genre_Discipline;
    /**
     * Second half of the education-stage choice. Only this group's listener shows or hides the
     * custom-stage box.
     */
    private RadioGroup grouptwo_genre_student_Discipline;
    private LinearLayout lineartwo_essay_Discipline;
    private EditText edittexttwo_essay_Discipline;
    private TextView texttwo_essay_Discipline;
    private RadioButton buttontwo_customize_student_Discipline;
    private RadioGroup groupthree_genre_Discipline;
    private RadioGroup groupthree_genre_student_Discipline;
    /**
     * Third group of the subject choice. Together with groupthree_genre_Discipline and
     * groupthree_genre_student_Discipline it forms one choice, and only this group's listener
     * shows the custom-subject box.
     */
    private RadioGroup groupthree_genre_student_Discipline3;
    private LinearLayout linearthree_essay_Discipline;
    private EditText edittextthree_essay_Discipline;
    private TextView textthree_essay_Discipline;
    private RadioButton buttonthree_customize_student_Discipline;
    private RadioGroup groupfour_genre_Discipline;
    private RadioButton buttonfour_customize_student_Discipline;
    private LinearLayout linearfour_essay_Discipline;
    private EditText edittextfour_essay_Discipline;
    private TextView textfour_essay_Discipline;
    private RadioButton radiobutton_universal_Discipline;
    /**
     * Read for tokenid, userPhone and vipState. An empty token or phone counts as logged out
     * everywhere in this class.
     */
    private SharedPreferencesSettings sps;
    private ShowDialog showDialog;
    /**
     * startWrite writes the request fields together just before setDiscipline, and doInBackground
     * reads them. They hold the last validated input, not the live view state.
     */
    private String textedtitext;
    private String topicName ;
    private String stageName;
    private String subjectName;
    private String answerName ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or those lookups find nothing.
        setContentView(R.layout.activity_ai_discipline);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        SoftHideKeyBoardUtil.assistActivity(this);
        iv_back_Discipline = (LinearLayout) findViewById(R.id.iv_back_Discipline);
        tv_intro_Discipline = (TextView) findViewById(R.id.tv_intro_Discipline);
        editText_universal_Discipline = (EditText) findViewById(R.id.editText_universal_Discipline);
        clear_universal_Discipline = (TextView) findViewById(R.id.clear_universal_Discipline);
        text_universal_Discipline = (TextView) findViewById(R.id.text_universal_Discipline);
        group_genre_Discipline = (RadioGroup) findViewById(R.id.group_genre_Discipline);
        linear_essay_Discipline = (LinearLayout) findViewById(R.id.linear_essay_Discipline);
        edittext_essay_Discipline = (EditText) findViewById(R.id.edittext_essay_Discipline);
        text_essay_Discipline = (TextView) findViewById(R.id.text_essay_Discipline);
        button_customize_student_Discipline = (RadioButton) findViewById(R.id.button_customize_student_Discipline);
        grouptwo_genre_Discipline = (RadioGroup) findViewById(R.id.grouptwo_genre_Discipline);
        grouptwo_genre_student_Discipline = (RadioGroup) findViewById(R.id.grouptwo_genre_student_Discipline);
        lineartwo_essay_Discipline = (LinearLayout) findViewById(R.id.lineartwo_essay_Discipline);
        edittexttwo_essay_Discipline = (EditText) findViewById(R.id.edittexttwo_essay_Discipline);
        texttwo_essay_Discipline = (TextView) findViewById(R.id.texttwo_essay_Discipline);
        buttontwo_customize_student_Discipline = (RadioButton) findViewById(R.id.buttontwo_customize_student_Discipline);
        groupthree_genre_Discipline = (RadioGroup) findViewById(R.id.groupthree_genre_Discipline);
        groupthree_genre_student_Discipline = (RadioGroup) findViewById(R.id.groupthree_genre_student_Discipline);
        groupthree_genre_student_Discipline3 = (RadioGroup) findViewById(R.id.groupthree_genre_student_Discipline3);
        linearthree_essay_Discipline = (LinearLayout) findViewById(R.id.linearthree_essay_Discipline);
        edittextthree_essay_Discipline = (EditText) findViewById(R.id.edittextthree_essay_Discipline);
        textthree_essay_Discipline = (TextView) findViewById(R.id.textthree_essay_Discipline);
        buttonthree_customize_student_Discipline = (RadioButton) findViewById(R.id.buttonthree_customize_student_Discipline);
        groupfour_genre_Discipline = (RadioGroup) findViewById(R.id.groupfour_genre_Discipline);
        buttonfour_customize_student_Discipline = (RadioButton) findViewById(R.id.buttonfour_customize_student_Discipline);
        linearfour_essay_Discipline = (LinearLayout) findViewById(R.id.linearfour_essay_Discipline);
        edittextfour_essay_Discipline = (EditText) findViewById(R.id.edittextfour_essay_Discipline);
        textfour_essay_Discipline = (TextView) findViewById(R.id.textfour_essay_Discipline);
        radiobutton_universal_Discipline = (RadioButton) findViewById(R.id.radiobutton_universal_Discipline);
        // initData runs last because its listeners dereference the view fields assigned above.
        initData();
    }

    /**
     * Registers every listener once. The radio listeners keep the groups consistent, and the text
     * watchers cap each box and refresh its counter label.
     */
    protected void initData(){
        iv_back_Discipline.setOnClickListener(this);
        radiobutton_universal_Discipline.setOnClickListener(this);
        clear_universal_Discipline.setOnClickListener(this);
        tv_intro_Discipline.setOnClickListener(this);

        group_genre_Discipline.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Choosing any other option hides and empties the custom topic box, so startWrite
                // neither demands nor appends stale custom text.
                if (checkedId==R.id.button_customize_student_Discipline){//自定义
                    linear_essay_Discipline.setVisibility(View.VISIBLE);
                }else {
                    linear_essay_Discipline.setVisibility(View.GONE);
                    edittext_essay_Discipline.getText().clear();
                }
            }
        });
        grouptwo_genre_Discipline.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // clearCheck on the partner group fires that group's listener with -1, which its
                // guard ignores, so the two groups do not keep clearing each other.
                // check(checkedId) then re-marks this group's choice.
                if (checkedId != -1){
                    grouptwo_genre_student_Discipline.clearCheck();
                    grouptwo_genre_Discipline.check(checkedId);//设置当前选中
                }
            }
        });
        grouptwo_genre_student_Discipline.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1){
                    grouptwo_genre_Discipline.clearCheck();
                    grouptwo_genre_student_Discipline.check(checkedId);//设置当前选中
                }
                // This branch also runs with -1 when the other stage group clears this one. The
                // custom-stage box is then hidden and emptied, so picking a preset stage also
                // discards custom text.
                if (checkedId==R.id.buttontwo_customize_student_Discipline){//自定义
                    lineartwo_essay_Discipline.setVisibility(View.VISIBLE);
                }else {
                    lineartwo_essay_Discipline.setVisibility(View.GONE);
                    edittexttwo_essay_Discipline.getText().clear();
                }
            }
        });
        groupthree_genre_Discipline.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The three subject groups act as one choice. Selecting in any of them clears the
                // other two, whose listeners then receive -1 and are skipped by their guards.
                if (checkedId != -1){
                    groupthree_genre_student_Discipline.clearCheck();
                    groupthree_genre_student_Discipline3.clearCheck();
                    groupthree_genre_Discipline.check(checkedId);//设置当前选中
                }
            }
        });
        groupthree_genre_student_Discipline.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1){
                    groupthree_genre_Discipline.clearCheck();
                    groupthree_genre_student_Discipline3.clearCheck();
                    groupthree_genre_student_Discipline.check(checkedId);//设置当前选中
                }
            }
        });
        groupthree_genre_student_Discipline3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1){
                    groupthree_genre_Discipline.clearCheck();
                    groupthree_genre_student_Discipline.clearCheck();
                    groupthree_genre_student_Discipline3.check(checkedId);//设置当前选中
                }
                // This branch also runs with -1 when another subject group clears this one, so the
                // custom-subject box is hidden and emptied whenever a subject is picked elsewhere.
                if (R.id.buttonthree_customize_student_Discipline ==checkedId){//自定义
                    linearthree_essay_Discipline.setVisibility(View.VISIBLE);
                }else {
                    linearthree_essay_Discipline.setVisibility(View.GONE);
                    edittextthree_essay_Discipline.getText().clear();
                }
            }
        });
        groupfour_genre_Discipline.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Same show-or-clear rule as the topic group, applied to the answer option.
                if (R.id.buttonfour_customize_student_Discipline ==checkedId){//自定义
                    linearfour_essay_Discipline.setVisibility(View.VISIBLE);
                }else {
                    linearfour_essay_Discipline.setVisibility(View.GONE);
                    edittextfour_essay_Discipline.getText().clear();
                }
            }
        });
        edittext_essay_Discipline.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count uses the trimmed text, so leading and trailing spaces are neither
                // counted nor used to trigger the cut. For example, typing a 21st character first
                // shows 21/20, and then the cut below replaces the text.
                String text = s.toString().trim();
                String counts = text.length() + "/20";//记录输入字数
                text_essay_Discipline.setText(counts);
                //超出限定字数不再输入
                if (text.length() > 20) {
                    // setText re-enters this watcher. The second pass sees exactly 20 characters,
                    // writes 20/20 and stops, so only one extra call happens. The kept text is the
                    // trimmed one, so surrounding spaces are dropped as well.
                    edittext_essay_Discipline.setText(text.substring(0, 20));
                    Editable editable = edittext_essay_Discipline.getText();
                    // Moves the cursor to the end of the 20 kept characters.
                    Selection.setSelection(editable, 20);
                }
            }
        });
        edittexttwo_essay_Discipline.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same trim, count and 20-character cut as the topic box, applied to the custom
                // stage box.
                String text = s.toString().trim();
                String counts = text.length() + "/20";//记录输入字数
                texttwo_essay_Discipline.setText(counts);
                //超出限定字数不再输入
                if (text.length() > 20) {
                    edittexttwo_essay_Discipline.setText(text.substring(0, 20));
                    Editable editable = edittexttwo_essay_Discipline.getText();
                    Selection.setSelection(editable, 20);
                }
            }
        });
        edittextthree_essay_Discipline.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same trim, count and 20-character cut as the topic box, applied to the custom
                // subject box.
                String text = s.toString().trim();
                String counts = text.length() + "/20";//记录输入字数
                textthree_essay_Discipline.setText(counts);
                //超出限定字数不再输入
                if (text.length() > 20) {
                    edittextthree_essay_Discipline.setText(text.substring(0, 20));
                    Editable editable = edittextthree_essay_Discipline.getText();
                    Selection.setSelection(editable, 20);
                }
            }
        });
        edittextfour_essay_Discipline.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same trim, count and 20-character cut as the topic box, applied to the custom
                // answer box.
                String text = s.toString().trim();
                String counts = text.length() + "/20";//记录输入字数
                textfour_essay_Discipline.setText(counts);
                //超出限定字数不再输入
                if (text.length() > 20) {
                    edittextfour_essay_Discipline.setText(text.substring(0, 20));
                    Editable editable = edittextfour_essay_Discipline.getText();
                    Selection.setSelection(editable, 20);
                }
            }
        });
        editText_universal_Discipline.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same scheme with a 1000-character cap. Over the cap a toast is shown before the
                // cut, and the re-entered pass at exactly 1000 characters shows no toast.
                String text = s.toString().trim();
                String counts = text.length() + "/1000";//记录输入字数
                text_universal_Discipline.setText(counts);
                //超出限定字数不再输入
                if (text.length() > 1000) {
                    Toast.makeText(DisciplineActivity.this, getString(R.string.font_counts_over_composition), Toast.LENGTH_SHORT).show();
                    editText_universal_Discipline.setText(text.substring(0, 1000));
                    Editable editable = editText_universal_Discipline.getText();
                    Selection.setSelection(editable, 1000);
                }
            }
        });
    }
    ///***拼接自定义文字内容
    private String combineSelectedContent(String textgenre, String editText) {//题目内容
        // Plain concatenation, so the result is empty only when every part is empty, which is what
        // the emptiness checks in startWrite rely on. When the custom option is chosen, the result
        // is that button's label followed by the typed text.
        return textgenre + editText;
    }
    private String combineSelectedTone(String textgenre, String textStudent, String editText) {//教育阶段
        // The two stage groups' listeners keep at most one of them checked, so at most one label
        // is non-empty. The result is that label plus any custom text.
        return textgenre + textStudent + editText;
    }
    private String combineSelectedGenre(String textgenre, String textStudent, String textStudent3, String editText) {//科目
        // Same pattern across the three subject groups, whose listeners leave at most one of the
        // three labels non-empty.
        return textgenre + textStudent + textStudent3 + editText;
    }
    private String combineSelectedFour(String textgenre, String editText) {//是否有答案
        return textgenre + editText;
    }

    ///***获取单选组中选中项的文字
    private String getRadioText(RadioGroup radioGroup) {
        String text = "";
        int radioButtonId = radioGroup.getCheckedRadioButtonId();
        for (int index = 0; index < radioGroup.getChildCount(); index++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(index);
            if (radioButton.getId() == radioButtonId) {
                text = radioButton.getText().toString();
                break;
            }
        }
        return text;
    }

    @Override
    public void onClick(View v) {
        // The ifs are independent, but each compares a distinct id, so at most one branch runs per
        // click.
        if (v.getId() == R.id.radiobutton_universal_Discipline) {//云创作
            doVipLogic(DisciplineActivity.this);
        }
        if (v.getId() == R.id.clear_universal_Discipline) {
            // One listener serves both buttons, and only the positive one clears. setText("") also
            // fires the 1000-character watcher, which writes 0/1000 by itself.
            DialogInterface.OnClickListener dialogOnclicListener = (dialog, which) -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    editText_universal_Discipline.setText("");
                    text_universal_Discipline.setText("0/1000");
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            String txtTip = getString(R.string.dialog_tips_clear);
            builder.setMessage(txtTip).setTitle(getString(R.string.dialog_tips)).setPositiveButton(getString(R.string.dialog_tips_ok), dialogOnclicListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), dialogOnclicListener);
            AlertDialog dialog = builder.create();
            // The attributes are changed after show(), once the dialog window exists. lp starts as
            // a copy of the current attributes, so only gravity, width and height change.
            dialog.show();
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialogWindow.getAttributes());
                DisplayMetrics d = getResources().getDisplayMetrics();
                // The factor 1.0 makes the dialog as wide as the screen in pixels.
                lp.width = (int) (d.widthPixels * 1.0);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
            }
        }
        // Back closes this screen without sending anything.
        if (v.getId() == R.id.iv_back_Discipline) {
            finish();
        }
        if (v.getId() == R.id.tv_intro_Discipline) {
            Intent complain = new Intent(this, ComplaintsFeedbackActivity.class);
            startActivity(complain);
        }
    }
    /**
     * Checks run in order: login, then every visible custom box must be non-empty, then the theme
     * text, then one choice per category. The first failure shows a toast and returns, so the
     * later checks and the request never run.
     */
    public void startWrite() {
        //题目内容
        String selectgenre = getRadioText(group_genre_Discipline);
        //教育阶段
        String selectTone = getRadioText(grouptwo_genre_Discipline);
        //教育阶段
        String selectStudent = getRadioText(grouptwo_genre_student_Discipline);
        //科目
        String selectGenre = getRadioText(groupthree_genre_Discipline);
        //科目
        String selectGenrestudent = getRadioText(groupthree_genre_student_Discipline);
        //科目
        String selectGenrestudent3 = getRadioText(groupthree_genre_student_Discipline3);
        //是否有答案
        String selectTones = getRadioText(groupfour_genre_Discipline);

        //自定义布局
        View oneSelectSub = linear_essay_Discipline;//题目内容
        View twoSelectSub = lineartwo_essay_Discipline;//教育阶段
        View threeSelectSub = linearthree_essay_Discipline;//科目
        View fourSelectSub = linearfour_essay_Discipline;//是否有答案

        //拿到自定义编辑文字
        String textedgenre = edittext_essay_Discipline.getText().toString().trim();
        String textedtwoe = edittexttwo_essay_Discipline.getText().toString().trim();
        String textedgethree = edittextthree_essay_Discipline.getText().toString().trim();
        String textedgetfour = edittextfour_essay_Discipline.getText().toString().trim();

        //云创作 编辑内容
        String textedtitexts = editText_universal_Discipline.getText().toString().trim();

        // Both values must be non-empty. Otherwise the login screen opens and nothing is validated
        // or sent.
        String token = sps.getPreferenceValue("tokenid", "");
        String phone = sps.getPreferenceValue("userPhone", "");
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(phone)) {//已登陆
            // Visibility serves as the marker for a chosen custom option, and it is set by the
            // radio listeners in initData.
            if (oneSelectSub.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(textedgenre)) {
                    Toast.makeText(DisciplineActivity.this, "自定义题目类型不可为空", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (twoSelectSub.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(textedtwoe)) {
                    Toast.makeText(DisciplineActivity.this, "自定义教育阶段不可为空", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (threeSelectSub.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(textedgethree)) {
                    Toast.makeText(DisciplineActivity.this, "自定义科目不可为空", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (fourSelectSub.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(textedgetfour)) {
                    Toast.makeText(DisciplineActivity.this, "自定义是否有答案不可为空", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            if (TextUtils.isEmpty(textedtitexts)) {
                Toast.makeText(DisciplineActivity.this, "请输入主题内容", Toast.LENGTH_SHORT).show();
                return;
            }

            //题目内容 为空
            if (TextUtils.isEmpty(combineSelectedContent(selectgenre, textedgenre))) {
                Toast.makeText(DisciplineActivity.this, "请选择题目类型", Toast.LENGTH_SHORT).show();
                return;
            }

            //教育阶段 不能为空
            if (TextUtils.isEmpty(combineSelectedTone(selectTone, selectStudent, textedtwoe))) {
                Toast.makeText(DisciplineActivity.this, "请选择教育阶段", Toast.LENGTH_SHORT).show();
                return;
            }
            //科目 不能为空
            if (TextUtils.isEmpty(combineSelectedGenre(selectGenre, selectGenrestudent, selectGenrestudent3, textedgethree))) {
                Toast.makeText(DisciplineActivity.this, "请选择科目", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(combineSelectedFour(selectTones, textedgetfour))) {
                Toast.makeText(DisciplineActivity.this, "请选择是否有答案", Toast.LENGTH_SHORT).show();
                return;
            }

            // The fields are filled only after every check passes, and before setDiscipline,
            // because doInBackground reads them.
            textedtitext = textedtitexts;
            topicName = combineSelectedContent(selectgenre, textedgenre);
            stageName = combineSelectedTone(selectTone, selectStudent, textedtwoe);
            subjectName = combineSelectedGenre(selectGenre, selectGenrestudent, selectGenrestudent3, textedgethree);
            answerName = combineSelectedFour(selectTones, textedgetfour);
            setDiscipline();
        } else {
            Intent twoLogin = new Intent(DisciplineActivity.this, LoginMainActivity.class);
            startActivity(twoLogin);
        }
    }
    //VIP逻辑
    public void doVipLogic(Context context) {
        String token = sps.getPreferenceValue("tokenid", "");
        String phone = sps.getPreferenceValue("userPhone", "");
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(phone)) {
            if (ZZApplication.isShowAd) {
                String vipState = sps.getPreferenceValue("vipState", "");
                // A missing vipState is treated as "0", which is not "1", so the counter path
                // applies.
                vipState = TextUtils.isEmpty(vipState) ? "0" : vipState;

                if (!"1".equals(vipState)) {
                    DBHelper dbHelper = new DBHelper(context);
                    // On the first use for this phone, a record is created and the write starts
                    // without any comparison to the limit.
                    if (!dbHelper.isExistsUserFreeCount(phone, "0")) {
                        dbHelper.insertFreeCount(phone, "0");
                        startWrite();
                    } else {
                        String freeCount = dbHelper.getAllFreeCount(phone, "0");
                        // Worked example, if aiFreeCount were 3: a stored 3 is not greater than 3,
                        // so it becomes 4 and the write starts, and on the next tap 4 > 3 shows
                        // the dialog. parseLong throws NumberFormatException if the stored value
                        // is not a number.
                        if (Long.parseLong(freeCount) > ZZApplication.aiFreeCount) {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            // The dialog is not cancelable, so it closes only through one of its
                            // two buttons.
                            builder.setCancelable(false);
                            builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(context, VipPayActivity.class);
                                    startActivity(intent);

                                    dialog.dismiss();
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            builder.show();
                        } else {
                            // The counter is raised before startWrite runs its checks, so a tap
                            // that then fails validation still uses up one free try.
                            dbHelper.updateFreeCount(phone, "0", String.valueOf(Long.parseLong(freeCount) + 1L));
                            startWrite();
                        }
                    }
                } else {
                    startWrite();
                }
            } else {
                startWrite();
            }
        } else {
            Intent logintwo = new Intent(DisciplineActivity.this, LoginMainActivity.class);
            startActivity(logintwo);
        }
    }

    /**
     * 显示进度对话框并发起生成请求
     */
    public void setDiscipline() {
        //对话框
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        // The dialog is shown before the request so it covers the wait. It is kept in the field so
        // that onSuccess and onFailure can dismiss it.
        showDialog.show();
        // This code must match the case in doInBackground, because that is how the request reaches
        // the network call.
        request(SealHttpAction.REQUEST_CODE_openaiDiscipline);
    }
    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_openaiDiscipline:
                // action is inherited. The five fields it receives were set by startWrite just
                // before setDiscipline.
                return action.openaiDiscipline(textedtitext, topicName, stageName, subjectName, answerName);
        }
        // Any other request code yields null.
        return null;
    }
    @Override
    public void onSuccess(int requestCode, Object result) {
        // Closes any progress dialog made by DialogMaker. The ShowDialog from setDiscipline is
        // closed separately below.
        DialogMaker.dismissProgressDialog();
        // A null result closes showDialog and returns here, before the 102 branch.
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_openaiDiscipline:
                try {
                    // The try keeps a dismiss failure from skipping the parsing of the result.
                    if (showDialog != null) showDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The cast and the parsing both sit inside the try, so a non-String result or
                    // malformed JSON is only printed and the user sees nothing.
                    String resultJSON = (String) result;
                    JSONObject jsonObject = new JSONObject(resultJSON);
                    int code = jsonObject.getInt("code");
                    // A code of 200 opens CreateResultActivity with the data string as extra
                    // "result". Codes 356, 358 and 359 show the server message in a dialog, and
                    // any other code shows it as a toast.
                    if (code == 200) {
                        Intent createResult = new Intent(DisciplineActivity.this, CreateResultActivity.class);
                        createResult.putExtra("result", jsonObject.getString("data"));
                        startActivity(createResult);
                    } else if (code == 356 || code == 358 || code == 359) {
                        String msg = jsonObject.getString("message");
                        CommonUtil.showMessageDialog(msg, DisciplineActivity.this);
                    } else {
                        Toast.makeText(DisciplineActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Only closes the progress dialog. Neither state nor result is shown to the user.
        try {
            if (showDialog != null) showDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
