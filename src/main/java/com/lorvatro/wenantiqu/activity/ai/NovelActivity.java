/*
 * Collects a novel request on one screen and sends it to a server: a theme keyword of up to 1000
 * characters, a content choice, a novel-type choice, a style choice and a word count. The confirm
 * button runs doVipLogic, which checks login and a per-phone free-use counter, then calls
 * startWrite. startWrite validates the inputs and copies them into five string fields. setnovel's
 * request reads those fields in doInBackground, and onSuccess parses the JSON reply. Each choice
 * is spread over RadioGroups whose listeners clear one another, and some choices reveal a
 * 20-character custom text field.
 */
package com.lorvatro.wenantiqu.activity.ai;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import com.lorvatro.wenantiqu.util.MaxNumericInputFilter;
import com.lorvatro.wenantiqu.util.SharedPreferencesSettings;
import com.lorvatro.wenantiqu.util.SoftHideKeyBoardUtil;
import com.lorvatro.wenantiqu.util.StatusBarCompat;
import com.lorvatro.wenantiqu.util.http.download.SealHttpAction;
import com.lorvatro.wenantiqu.util.http.download.http.HttpException;
import com.lorvatro.wenantiqu.widgets.DialogMaker;
import com.lorvatro.wenantiqu.widgets.ShowDialog;

import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that the confirm, clear, back and intro views registered in
 * initData all route into the single onClick method.
 */
public class NovelActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout iv_back_novel;//作为返回的按钮
    private TextView tv_intro_novel;

    private EditText editText_universal_novel;//限制1000个字
    private TextView clear_universal_novel;//清除按钮
    private TextView text_universal_novel;

    private RadioButton radiobutton_universal_novel;//确定

    /**
     * Content choice: this group and group_genre_student_novel form one logical radio set.
     * Choosing button_customize_student_novel in the second group reveals linear_essay_novel for
     * custom text.
     */
    private RadioGroup group_genre_novel;
    private RadioGroup group_genre_student_novel;
    private RadioButton button_customize_student_novel;

    private LinearLayout linear_essay_novel;
    private EditText edittext_essay_novel;
    private TextView text_essay_novel;

    /**
     * Novel-type choice spans four groups: these two plus groupthree_genre_student_novel and
     * groupfour_genre_student_novel. Checking a button in any one of them clears the other three.
     */
    private RadioGroup grouptwo_genre_novel;
    private RadioGroup grouptwo_genre_student_novel;

    private RadioGroup groupthree_genre_student_novel;
    private RadioGroup groupfour_genre_student_novel;

    /**
     * Custom option inside groupfour_genre_student_novel; while it is checked,
     * lineartwo_essay_novel and its 20-character field are shown.
     */
    private RadioButton radiobutton_novel;
    private LinearLayout lineartwo_essay_novel;
    private EditText edittexttwo_essay_novel;
    private TextView texttwo_essay_novel;

    /**
     * Style choice: this group and groupthree_student_novel form one set, and radiobuttontwo_novel
     * in the second group reveals linearthree_essay_novel.
     */
    private RadioGroup groupthree_genre_novel;
    private RadioGroup groupthree_student_novel;
    private RadioButton radiobuttontwo_novel;
    private LinearLayout linearthree_essay_novel;
    private EditText edittextthree_essay_novel;
    private TextView textthree_essay_novel;

    /**
     * Target length entry; it is clamped to 2000 by both an input filter and a watcher set up in
     * initData.
     */
    private EditText edittext_wordcount_novel;

    /**
     * Request payload written by startWrite just before setnovel and read by doInBackground:
     * theme, content, novel type, style and word count, in that order.
     */
    private String textedtitext,textcontentType,textnovelType,textstyle,textLong;
    /**
     * Waiting dialog created anew by each setnovel call and kept here so that onSuccess and
     * onFailure can dismiss it.
     */
    private ShowDialog showDialog;
    /**
     * Preference store read for "tokenid", "userPhone" and "vipState" by the login and membership
     * checks.
     */
    private SharedPreferencesSettings sps;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_novel);
        // Registers the screen with the application's activity list before any view work.
        ZZApplication.getInstance().addActivity(this);
        SoftHideKeyBoardUtil.assistActivity(this);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.de_title_bg));

        sps = new SharedPreferencesSettings(this);

        iv_back_novel = (LinearLayout)findViewById(R.id.iv_back_novel);
        tv_intro_novel = (TextView)findViewById(R.id.tv_intro_novel);

        editText_universal_novel = (EditText)findViewById(R.id.editText_universal_novel);
        clear_universal_novel = (TextView)findViewById(R.id.clear_universal_novel);
        text_universal_novel = (TextView)findViewById(R.id.text_universal_novel);

        radiobutton_universal_novel=(RadioButton)findViewById(R.id.radiobutton_universal_novel);

        group_genre_novel = (RadioGroup)findViewById(R.id.group_genre_novel);
        group_genre_student_novel = (RadioGroup)findViewById(R.id.group_genre_student_novel);
        button_customize_student_novel = (RadioButton)findViewById(R.id.button_customize_student_novel);

        linear_essay_novel = (LinearLayout)findViewById(R.id.linear_essay_novel);
        edittext_essay_novel = (EditText)findViewById(R.id.edittext_essay_novel);
        text_essay_novel=(TextView)findViewById(R.id.text_essay_novel);

        grouptwo_genre_novel=(RadioGroup)findViewById(R.id.grouptwo_genre_novel);
        grouptwo_genre_student_novel=(RadioGroup)findViewById(R.id.grouptwo_genre_student_novel);

        groupthree_genre_student_novel=(RadioGroup)findViewById(R.id.groupthree_genre_student_novel);
        groupfour_genre_student_novel=(RadioGroup)findViewById(R.id.groupfour_genre_student_novel);
        radiobutton_novel=(RadioButton)findViewById(R.id.radiobutton_novel);
        lineartwo_essay_novel = (LinearLayout)findViewById(R.id.lineartwo_essay_novel);
        edittexttwo_essay_novel=(EditText)findViewById(R.id.edittexttwo_essay_novel);
        texttwo_essay_novel=(TextView)findViewById(R.id.texttwo_essay_novel);

        groupthree_genre_novel=(RadioGroup)findViewById(R.id.groupthree_genre_novel);
        groupthree_student_novel=(RadioGroup)findViewById(R.id.groupthree_student_novel);
        radiobuttontwo_novel=(RadioButton)findViewById(R.id.radiobuttontwo_novel);
        linearthree_essay_novel = (LinearLayout)findViewById(R.id.linearthree_essay_novel);
        edittextthree_essay_novel=(EditText)findViewById(R.id.edittextthree_essay_novel);
        textthree_essay_novel=(TextView)findViewById(R.id.textthree_essay_novel);
        edittext_wordcount_novel=(EditText)findViewById(R.id.edittext_wordcount_novel);

        // Runs after every findViewById because the listeners it installs reference all of these
        // views.
        initData();

    }
    protected void initData(){
        iv_back_novel.setOnClickListener(this);
        radiobutton_universal_novel.setOnClickListener(this);
        clear_universal_novel.setOnClickListener(this);
        tv_intro_novel.setOnClickListener(this);

        // The listener on each group of a pair clears the partner group, so at most one button in
        // the pair stays checked.
        group_genre_novel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i != -1){ // -1表示什么都没选中
                    // clearCheck makes the partner group report -1 to its own listener. The i !=
                    // -1 guard is what stops that callback from clearing this group in turn.
                    group_genre_student_novel.clearCheck(); // 清空B的选择
                    group_genre_novel.check(i); // 再选中当前项
                }
            }
        });

        group_genre_student_novel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i != -1){ // -1表示什么都没选中
                    group_genre_novel.clearCheck(); // 清空A的选择
                    group_genre_student_novel.check(i); // 再选中当前项
                }
                // This runs for -1 as well. For example, picking a button in group_genre_novel
                // clears this group, the callback arrives with -1, and the custom field is hidden
                // and emptied.
                if (i == R.id.button_customize_student_novel) {
                    linear_essay_novel.setVisibility(View.VISIBLE);
                } else {
                    linear_essay_novel.setVisibility(View.GONE);
                    edittext_essay_novel.getText().clear();
                }
            }
        });

        grouptwo_genre_novel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Logs every checked id change under the tag "xxx", including the -1 callbacks
                // produced by the clears below.
                Log.e("xxx", "checkedId===>" + i);
                // Clearing all three sibling groups makes the four groups behave as one radio set
                // for the novel type.
                if (i != -1){ // -1表示什么都没选中
                    grouptwo_genre_student_novel.clearCheck(); // 清空B的选择
                    groupthree_genre_student_novel.clearCheck();
                    groupfour_genre_student_novel.clearCheck();

                    grouptwo_genre_novel.check(i); // 再选中当前项
                }
            }
        });
        grouptwo_genre_student_novel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                Log.e("xxx", "checkedId2===>" + i);
                if (i != -1){ // -1表示什么都没选中
                    grouptwo_genre_novel.clearCheck(); // 清空A的选择
                    groupthree_genre_student_novel.clearCheck();
                    groupfour_genre_student_novel.clearCheck();

                    grouptwo_genre_student_novel.check(i); // 再选中当前项
                }
            }
        });
        groupthree_genre_student_novel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                Log.e("xxx", "checkedId3===>" + i);
                if (i != -1){ // -1表示什么都没选中
                    grouptwo_genre_novel.clearCheck(); // 清空A的选择
                    grouptwo_genre_student_novel.clearCheck();
                    groupfour_genre_student_novel.clearCheck();

                    groupthree_genre_student_novel.check(i); // 再选中当前项
                }
            }
        });
        groupfour_genre_student_novel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                Log.e("xxx", "checkedId4===>" + i);
                if (i != -1){ // -1表示什么都没选中
                    grouptwo_genre_novel.clearCheck(); // 清空A的选择
                    grouptwo_genre_student_novel.clearCheck();
                    groupthree_genre_student_novel.clearCheck();

                    groupfour_genre_student_novel.check(i); // 再选中当前项
                }
                // groupfour_genre_student_novel is cleared whenever one of the other three type
                // groups is picked. The resulting -1 callback lands in the else branch, so the
                // custom type field is hidden and its text wiped.
                if (i == R.id.radiobutton_novel) {
                    lineartwo_essay_novel.setVisibility(View.VISIBLE);
                } else {
                    lineartwo_essay_novel.setVisibility(View.GONE);
                    edittexttwo_essay_novel.getText().clear();
                }
            }
        });

        groupthree_genre_novel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i != -1){ // -1表示什么都没选中
                    groupthree_student_novel.clearCheck(); // 清空B的选择
                    groupthree_genre_novel.check(i); // 再选中当前项
                }
            }
        });
        groupthree_student_novel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i != -1){ // -1表示什么都没选中
                    groupthree_genre_novel.clearCheck(); // 清空A的选择
                    groupthree_student_novel.check(i); // 再选中当前项
                }
                // The same reveal-and-wipe rule applies to the style custom field: any style
                // choice outside radiobuttontwo_novel, including the -1 from a clear, hides and
                // empties it.
                if (i == R.id.radiobuttontwo_novel) {
                    linearthree_essay_novel.setVisibility(View.VISIBLE);
                } else {
                    linearthree_essay_novel.setVisibility(View.GONE);
                    edittextthree_essay_novel.getText().clear();
                }
            }
        });

        //限制输入20个字
        edittext_essay_novel.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts and truncates the trimmed text, so leading and trailing spaces are not
                // counted and are dropped on truncation. For example, typing a 21st character
                // shows "21/20". setText then writes 20 characters, which re-enters this watcher
                // and shows "20/20" without truncating again.
                String content = s.toString().trim();
                text_essay_novel.setText(content.length() + "/20");
                if (content.length() > 20) {

                    edittext_essay_novel.setText(content.substring(0, 20));
                    // Position 20 is valid because the text was just replaced with exactly 20
                    // characters.
                    Selection.setSelection(edittext_essay_novel.getText(), 20);// 设置光标在最后
                }

            }
        });

        //限制输入20个字
        edittexttwo_essay_novel.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same 20-character rule, applied to the custom novel-type field and its counter
                // texttwo_essay_novel.
                String content = s.toString().trim();
                texttwo_essay_novel.setText(content.length() + "/20");
                if (content.length() > 20) {

                    edittexttwo_essay_novel.setText(content.substring(0, 20));
                    Selection.setSelection(edittexttwo_essay_novel.getText(), 20);// 设置光标在最后
                }

            }
        });



        //限制输入20个字
        edittextthree_essay_novel.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same 20-character rule, applied to the custom style field and its counter
                // textthree_essay_novel.
                String content = s.toString().trim();
                textthree_essay_novel.setText(content.length() + "/20");
                if (content.length() > 20) {

                    edittextthree_essay_novel.setText(content.substring(0, 20));
                    Selection.setSelection(edittextthree_essay_novel.getText(), 20);// 设置光标在最后
                }

            }
        });

        //限制输入1000个字
        editText_universal_novel.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Works like the 20-character watchers but with a 1000 limit. It also shows a
                // toast before truncating, so a paste of 1200 characters becomes the first 1000
                // trimmed characters.
                String content = s.toString().trim();
                text_universal_novel.setText(content.length() + "/1000");
                if (content.length() > 1000) {
                    Toast.makeText(NovelActivity.this, getString(R.string.font_counts_over_composition), Toast.LENGTH_SHORT).show();
                    editText_universal_novel.setText(content.substring(0, 1000));
                    Selection.setSelection(editText_universal_novel.getText(), 1000);// 设置光标在最后
                }
            }
        });

        // MaxNumericInputFilter is applied first; the watcher below clamps any value that still
        // exceeds 2000.
        edittext_wordcount_novel.setFilters(new InputFilter[]{new MaxNumericInputFilter(2000)});
        //用户输入字数不能超过2000
        edittext_wordcount_novel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Empty text or a number too large for an int throws NumberFormatException,
                    // which is swallowed, so such text is left unchanged.
                    int input = Integer.parseInt(s.toString());

                    // For example, "2500" is replaced by "2000" and the cursor moves to the end,
                    // position 4. The rewrite re-enters the watcher, which parses 2000 and stops.
                    if (input > 2000) {
                        edittext_wordcount_novel.setText(String.valueOf(2000));
                        edittext_wordcount_novel.setSelection(edittext_wordcount_novel.getText().length());
                    }
                } catch (NumberFormatException e) {
                    // 输入的不是有效数字，只允许数字
                }


            }

        });


    }
    /**
     * Concatenates the parts, so the result is empty only when every part is empty. Because at
     * most one button in the set is checked, it usually holds one label. When the custom button is
     * chosen, that button's own label comes first and the typed text follows it.
     */
    private String combineSelectedContent(String genre, String student, String customizeStudent){
        return genre + student + customizeStudent;
    }
    /**
     * startWrite passes its values in a different order from these parameter names; only the
     * concatenation order and emptiness matter here.
     */
    private String combineSelectedTone(String genretwo,String genrethree,String studentthree,String genrefour,String studenttwo){
        return genretwo + genrethree + studentthree + genrefour +studenttwo;
    }
    /**
     * Same concatenation rule as combineSelectedContent, applied to the two style groups and the
     * custom style text.
     */
    private String combineSelectedGenre(String novel, String universalgenre, String studentnovel){
        return novel + universalgenre + studentnovel;
    }

    /**
     * Finds the label of the checked button by matching its id against each direct child. This
     * assumes every child of the group is a RadioButton, because the cast fails otherwise.
     */
    private String getRadioText(RadioGroup radioGroup) {
        int genreId = radioGroup.getCheckedRadioButtonId();

        for(int j = 0; j < radioGroup.getChildCount(); j++){
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(j);
            if(radioButton.getId() == genreId){
                return radioButton.getText().toString();
            }
        }
        // When nothing is checked the id is -1, no child matches, and the empty string signals "no
        // choice" to the combine checks.
        return "";
    }
    @Override
    public void onClick(View view) {
        // The id tests are separate ifs rather than else-ifs, but each view has a distinct id, so
        // only one branch runs per click.
        if(view.getId() == R.id.radiobutton_universal_novel) {
            doVipLogic(this);
        }

        if (view.getId() == R.id.clear_universal_novel) {

            // The same listener serves both dialog buttons; only the positive button empties the
            // theme text and resets its counter.
            DialogInterface.OnClickListener listener = (dlg, which) -> {

                if (which == AlertDialog.BUTTON_POSITIVE) {
                    //点击确定
                    editText_universal_novel.setText("");
                    text_universal_novel.setText("0/1000");
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear))
                    .setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), listener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), listener);
            AlertDialog mDialog = builder.create();
            mDialog.show();

            // The window is adjusted after show(): it is centred, stretched to full screen width
            // and given a height that wraps its content.
            Window window = mDialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(window.getAttributes());
                // The 1.0f factor keeps the full display width, so a 1080-pixel-wide screen gives
                // a 1080-pixel dialog.
                layoutParams.width = (int) ((this.getResources().getDisplayMetrics().widthPixels) * 1.0f);
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);
            }

        }
        if(view.getId() == R.id.iv_back_novel){
            finish();
        }
        if(view.getId() == R.id.tv_intro_novel){
            Intent intent = new Intent(this,ComplaintsFeedbackActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Reads every choice and text first, then checks them in a fixed order: login, visible custom
     * fields, theme, then the three choices and the word count. It stops at the first failure with
     * a toast.
     */
    public void startWrite() {
        String novel = getRadioText(group_genre_novel);
        String genre = getRadioText(group_genre_student_novel);

        String genretwo = getRadioText(grouptwo_genre_novel);
        String studenttwo = getRadioText(grouptwo_genre_student_novel);

        String genrethree = getRadioText(groupthree_genre_student_novel);
        String genrefour = getRadioText(groupfour_genre_student_novel);

        String universalgenre = getRadioText(groupthree_genre_novel);
        String studentnovel = getRadioText(groupthree_student_novel);

        View linear_essay = linear_essay_novel;
        View linear_essay_two = lineartwo_essay_novel;
        View linear_essay_three =linearthree_essay_novel;

        String customID = edittext_essay_novel.getText().toString().trim();
        String customizeTypeID = edittexttwo_essay_novel.getText().toString().trim();
        String customizestyleID = edittextthree_essay_novel.getText().toString().trim();

        String customizenovelID = editText_universal_novel.getText().toString().trim();
        String wordCount = edittext_wordcount_novel.getText().toString().trim();

        String token = sps.getPreferenceValue("tokenid", "");
        String phone = sps.getPreferenceValue("userPhone", "");

        // Repeats doVipLogic's login check, so a direct call without a saved token and phone also
        // opens the login screen.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(phone)){
            Intent intent = new Intent(this, LoginMainActivity.class);
            startActivity(intent);
            return;
        }

        // A custom field is required only while shown. The hidden fields were emptied by the group
        // listeners, so they add nothing to the combined strings.
        if (linear_essay.getVisibility() == View.VISIBLE) {
            if (customID == null || customID.isEmpty()) {
                Toast.makeText(this, "自定义想要内容不可为空", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if (linear_essay_two.getVisibility() == View.VISIBLE) {
            if (customizeTypeID == null || customizeTypeID.isEmpty()) {
                Toast.makeText(this, "自定义小说类型不可为空", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if (linear_essay_three.getVisibility() == View.VISIBLE) {
            if (customizestyleID == null || customizestyleID.isEmpty()) {
                Toast.makeText(this, "自定义风格不可为空", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if (customizenovelID == null || customizenovelID.isEmpty()) {
            Toast.makeText(this, "请输入小说主题关键词", Toast.LENGTH_SHORT).show();
            return;
        }

        // Each combined string is empty only when its set has no checked button and no custom
        // text.
        if (TextUtils.isEmpty(combineSelectedContent(novel, genre, customID))) {
            Toast.makeText(this, "请选择想要内容", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(combineSelectedTone(genretwo, studenttwo, genrethree, genrefour,customizeTypeID))) {
            Toast.makeText(this, "请选择小说类型", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(combineSelectedGenre(universalgenre, studentnovel, customizestyleID))) {
            Toast.makeText(this, "请选择风格", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only emptiness is checked here; the upper bound of 2000 is enforced earlier by the
        // filter and watcher.
        if (wordCount == null || wordCount.isEmpty()) {
            Toast.makeText(this, "请输入字数", Toast.LENGTH_SHORT).show();
            return;
        }

        // The fields must be filled before setnovel because doInBackground reads them when the
        // request runs.
        textedtitext = customizenovelID;//主题
        textcontentType=combineSelectedContent(novel, genre, customID);//想要内容
        textnovelType=combineSelectedTone(genretwo, studenttwo, genrethree, genrefour,customizeTypeID);//小说类型
        textstyle=combineSelectedGenre(universalgenre, studentnovel, customizestyleID);//风格
        textLong=wordCount;//字数

        // The five fields are set only after every check passes, so an early return keeps the
        // previous payload unchanged.
        setnovel();

    }

    /**
     * Sends a user without a saved token or phone to login. Otherwise it calls startWrite directly
     * when ZZApplication.isShowAd is false or vipState is "1". Other users go through the stored
     * free-use counter keyed by phone and "0".
     */
    public void doVipLogic(Context context){
        String token = sps.getPreferenceValue("tokenid", "");
        String phone = sps.getPreferenceValue("userPhone", "");
        if(TextUtils.isEmpty(token) || TextUtils.isEmpty(phone)){
            Intent intent = new Intent(this, LoginMainActivity.class);
            startActivity(intent);
            return;
        }
        boolean isOpen = ZZApplication.isShowAd;
        if(!isOpen){
            startWrite();
            return;
        }
        String vipStateStr = sps.getPreferenceValue("vipState", "");
        // A missing vipState is treated as "0", so only the exact value "1" skips the counter.
        if(!"1".equals(TextUtils.isEmpty(vipStateStr) ? "0" : vipStateStr)){
            DBHelper dbHelper = new DBHelper(context);
            if(dbHelper.isExistsUserFreeCount(phone,"0")){
                String freeCount = dbHelper.getAllFreeCount(phone,"0");
                // The stored count must exceed ZZApplication.aiFreeCount to block. For example,
                // with a limit of 3 and a stored "3", 3 > 3 is false, so the count becomes "4" and
                // writing proceeds; the next attempt sees 4 > 3 and gets the dialog.
                if(Long.parseLong(freeCount)>ZZApplication.aiFreeCount){
                    android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(context);
                    dialog.setTitle("提示");
                    dialog.setMessage("免费次数已用完，开通会员解锁功能");
                    // The dialog cannot be cancelled, so the user must pick either the membership
                    // purchase screen or the empty cancel action.
                    dialog.setCancelable(false);
                    dialog.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(context, VipPayActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    dialog.show();
                    return;
                }
                // The counter advances here, before startWrite runs its input checks, so any
                // attempt that passes this gate adds one even if validation then stops it.
                dbHelper.updateFreeCount(phone, "0", String.valueOf(Long.parseLong(freeCount) + 1));
            }else{
                // The first attempt for a phone creates its counter record instead of incrementing
                // it.
                dbHelper.insertFreeCount(phone, "0");
            }
            startWrite();
        }else {
            startWrite();
        }
    }

    /**
     * Shows the waiting dialog and issues REQUEST_CODE_setnovel, which doInBackground maps to the
     * novel call.
     */
    public void setnovel(){
        showDialog = new ShowDialog(NovelActivity.this,getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setnovel);

    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Only REQUEST_CODE_setnovel builds a request, from the fields filled by startWrite; other
        // codes yield null.
        switch (requestCode){
            case SealHttpAction.REQUEST_CODE_setnovel:
                return action.openaiNovel(textedtitext,textcontentType,textnovelType,textstyle,textLong);

            default:
                return null;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // The progress dialog from setnovel is closed in the 260 branch below, or when the result is
        // null.
        DialogMaker.dismissProgressDialog();
        // A non-null result for another request code leaves showDialog open; only the setnovel
        // branch and the null-result branch dismiss it.
        if (null != result) {
            switch (requestCode) {
               case SealHttpAction.REQUEST_CODE_setnovel:
                   try {
                       // Dismissing is wrapped so that a failure while closing the dialog cannot
                       // stop the reply from being handled.
                       if (showDialog != null) {
                           showDialog.dismiss();
                       }
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
                    try {

                   // The result is expected to be a JSON string. A cast or parse error, or a
                   // missing "code", "data" or "message" key, is printed and dropped without any
                   // message to the user.
                   String rm = (String) result;
                   JSONObject jsonObject = new JSONObject(rm);

                   int code = jsonObject.getInt("code");
                   // Code 200 opens the result screen with the "data" string as the "result"
                   // extra. Codes 356, 358 and 359 show "message" in a dialog, and any other code
                   // shows it as a toast.
                   if(code == 200) {
                       Intent intent = new Intent(NovelActivity.this, CreateResultActivity.class);
                       intent.putExtra("result", jsonObject.getString("data"));
                       startActivity(intent);
                   }else if(code == 356 || code == 358 || code == 359){
                       CommonUtil.showMessageDialog(jsonObject.getString("message"),this);
                   }else {
                       Toast.makeText(NovelActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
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
