/*
 * Builds an AI essay request from one screen: a topic box, a word-count box and four choice rows.
 * Each row has a general radio group, a student radio group and a custom text box that shows only
 * when that row's customize button is checked. The start button runs doVipLogic, which checks the
 * stored login and, when ads are on and the user is not a member, a free-use counter kept per
 * phone. It then calls startWrite, which validates every input, fills the request fields and calls
 * setcomposition to send the request. onSuccess reads the JSON reply, and onFailure only closes
 * the wait dialog.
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

public class CompositionActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout iv_back_composition;
    private TextView tv_intro_composition;
    private EditText editText_universal_composition;
    private TextView clear_universal_composition;
    private TextView text_universal_composition;
    private RadioButton radiobutton_universal_composition;
    /**
     * Each choice row pairs a general group with a student group. The listeners in initData keep
     * at most one of the two checked, so the pair acts as one choice. In startWrite, row one feeds
     * contentType, row two genre, row three studentType and row four style.
     */
    private RadioGroup group_genre_composition;
    private RadioGroup group_genre_student_composition;
    private LinearLayout linear_essay_composition;
    private EditText edittext_essay_composition;
    private TextView text_essay_composition;
    private RadioGroup grouptwo_genre_composition;
    private RadioGroup grouptwo_genre_student_composition;
    private LinearLayout lineartwo_essay_composition;
    private EditText edittexttwo_essay_composition;
    private TextView texttwo_essay_composition;
    private EditText edittext_wordcount_composition;
    private RadioGroup groupthree_genre_composition;
    private RadioGroup groupthree_genre_student_composition;
    private LinearLayout linearthree_essay_composition;
    private EditText edittextthree_essay_composition;
    private TextView textthree_essay_composition;
    private RadioGroup groupfour_genre_composition;
    private RadioGroup groupfour_genre_student_composition;
    private LinearLayout linearfour_essay_composition;
    private EditText edittextfour_essay_composition;
    private TextView textfour_essay_composition;
    private ShowDialog showDialog;

    /**
     * These request values are written only by startWrite, after every check passes, and read by
     * doInBackground. They always hold the last set that passed validation. textLong holds the raw
     * text of the word-count box.
     */
    private String studentType;
    private String genre;
    private String contentType;
    private String text;
    private String textLong;
    private String style;
    /**
     * Preference store holding the login token, the phone number and the member state. An empty
     * token or phone sends the user to the login screen instead of writing.
     */
    private SharedPreferencesSettings sps;

    /**
     * initData calls methods directly on the looked-up views, so it must run after every
     * findViewById below, or those calls would hit null fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_composition);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        SoftHideKeyBoardUtil.assistActivity(this);
        iv_back_composition = (LinearLayout) this.findViewById(R.id.iv_back_composition);
        tv_intro_composition = (TextView) this.findViewById(R.id.tv_intro_composition);
        editText_universal_composition = (EditText) this.findViewById(R.id.editText_universal_composition);
        clear_universal_composition = (TextView) this.findViewById(R.id.clear_universal_composition);
        text_universal_composition = (TextView) this.findViewById(R.id.text_universal_composition);
        radiobutton_universal_composition = (RadioButton) this.findViewById(R.id.radiobutton_universal_composition);
        group_genre_composition = (RadioGroup) this.findViewById(R.id.group_genre_composition);
        group_genre_student_composition = (RadioGroup) this.findViewById(R.id.group_genre_student_composition);
        linear_essay_composition = (LinearLayout) this.findViewById(R.id.linear_essay_composition);
        edittext_essay_composition = (EditText) this.findViewById(R.id.edittext_essay_composition);
        text_essay_composition = (TextView) this.findViewById(R.id.text_essay_composition);
        grouptwo_genre_composition = (RadioGroup) this.findViewById(R.id.grouptwo_genre_composition);
        grouptwo_genre_student_composition = (RadioGroup) this.findViewById(R.id.grouptwo_genre_student_composition);
        lineartwo_essay_composition = (LinearLayout) this.findViewById(R.id.lineartwo_essay_composition);
        edittexttwo_essay_composition = (EditText) this.findViewById(R.id.edittexttwo_essay_composition);
        texttwo_essay_composition = (TextView) this.findViewById(R.id.texttwo_essay_composition);
        edittext_wordcount_composition = (EditText) this.findViewById(R.id.edittext_wordcount_composition);


        groupthree_genre_composition = (RadioGroup) this.findViewById(R.id.groupthree_genre_composition);
        groupthree_genre_student_composition = (RadioGroup) this.findViewById(R.id.groupthree_genre_student_composition);
        linearthree_essay_composition = (LinearLayout) this.findViewById(R.id.linearthree_essay_composition);
        edittextthree_essay_composition = (EditText) this.findViewById(R.id.edittextthree_essay_composition);
        textthree_essay_composition = (TextView) this.findViewById(R.id.textthree_essay_composition);


        groupfour_genre_composition = (RadioGroup) this.findViewById(R.id.groupfour_genre_composition);
        groupfour_genre_student_composition = (RadioGroup) this.findViewById(R.id.groupfour_genre_student_composition);
        linearfour_essay_composition = (LinearLayout) this.findViewById(R.id.linearfour_essay_composition);
        edittextfour_essay_composition = (EditText) this.findViewById(R.id.edittextfour_essay_composition);
        textfour_essay_composition = (TextView) this.findViewById(R.id.textfour_essay_composition);
        initData();
    }

    /**
     * Wires click handlers for back, start, clear and intro, the exclusion listeners for the four
     * row pairs, a length counter for each text box, and the clamp on the word-count box.
     */
    protected void initData() {
        iv_back_composition.setOnClickListener(this);
        radiobutton_universal_composition.setOnClickListener(this);
        clear_universal_composition.setOnClickListener(this);
        tv_intro_composition.setOnClickListener(this);
        group_genre_composition.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Picking in the general group clears the student group. That clear fires the
                // student listener with -1, which is not the customize id, so it also hides and
                // empties this row's custom box. When the student group is picked instead, this
                // listener receives -1 from the clear, and the guard stops it from clearing the
                // student group back.
                if (checkedId != -1) {
                    group_genre_student_composition.clearCheck();
                    // Re-applies the id the user just picked in this group, after the other group
                    // of the pair has been cleared.
                    group_genre_composition.check(checkedId);
                }
            }
        });
        group_genre_student_composition.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Mirror of the general listener: a real pick clears the general group, whose own
                // listener then sees -1 and does nothing.
                if (checkedId != -1) {
                    group_genre_composition.clearCheck();
                    group_genre_student_composition.check(checkedId);
                }


                // The custom box shows only for the customize button. Any other id, including -1
                // when the general group took over, hides the box and empties its text. A hidden
                // box therefore never adds stale text to the joined value that startWrite checks
                // and sends.
                if (checkedId == R.id.button_customize_student_composition) {
                    linear_essay_composition.setVisibility(View.VISIBLE);
                } else {
                    linear_essay_composition.setVisibility(View.GONE);
                    edittext_essay_composition.getText().clear();
                }
            }
        });
        // Rows two, three and four repeat row one's pair logic, each with its own groups, custom
        // box and customize button.
        grouptwo_genre_composition.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1) {
                    grouptwo_genre_student_composition.clearCheck();
                    grouptwo_genre_composition.check(checkedId);
                }
            }
        });
        grouptwo_genre_student_composition.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId != -1) {
                    grouptwo_genre_composition.clearCheck();
                    grouptwo_genre_student_composition.check(checkedId);
                }


                if (checkedId == R.id.buttontwo_customize_student_composition) {
                    lineartwo_essay_composition.setVisibility(View.VISIBLE);

                } else {
                    lineartwo_essay_composition.setVisibility(View.GONE);
                    edittexttwo_essay_composition.getText().clear();

                }
            }
        });
        groupthree_genre_composition.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1) {
                    groupthree_genre_student_composition.clearCheck();
                    groupthree_genre_composition.check(checkedId);
                }
            }
        });
        groupthree_genre_student_composition.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1) {
                    groupthree_genre_composition.clearCheck();
                    groupthree_genre_student_composition.check(checkedId);
                }
                // Same rule as row one: only the customize button shows the box, and every other
                // id hides and empties it.
                if (R.id.buttonthree_customize_student_composition == checkedId) {
                    linearthree_essay_composition.setVisibility(View.VISIBLE);
                } else {
                    linearthree_essay_composition.setVisibility(View.GONE);
                    edittextthree_essay_composition.getText().clear();
                }
            }
        });
        groupfour_genre_composition.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1) {
                    groupfour_genre_student_composition.clearCheck();
                    groupfour_genre_composition.check(checkedId);
                }

            }

        });
        groupfour_genre_student_composition.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1) {
                    groupfour_genre_composition.clearCheck();
                    groupfour_genre_student_composition.check(checkedId);
                }
                if (R.id.buttonfour_customize_student_composition == checkedId) {
                    linearfour_essay_composition.setVisibility(View.VISIBLE);
                } else {
                    linearfour_essay_composition.setVisibility(View.GONE);
                    edittextfour_essay_composition.getText().clear();
                }
            }
        });


        edittext_essay_composition.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the trimmed text, so leading and trailing spaces are neither counted nor
                // kept when cutting. Over 20 characters, it writes back the first 20 trimmed
                // characters and puts the cursor at the end. For example, two spaces followed by
                // 23 letters becomes the first 20 letters, with the counter ending at 20/20.
                String trim = s.toString().trim();
                int index = trim.length();
                text_essay_composition.setText(index + "/20");
                if (trim.length() > 20) {
                    // setText re-enters this same watcher. The second pass sees exactly 20
                    // characters and does not cut again, so the recursion stops after one level.
                    edittext_essay_composition.setText(trim.substring(0, 20));
                    Selection.setSelection(edittext_essay_composition.getText(), 20);
                }
            }
        });

        edittexttwo_essay_composition.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same 20-character trim-and-cut rule as row one's box, updating row two's
                // counter.
                String trim = s.toString().trim();
                int index = trim.length();
                texttwo_essay_composition.setText(index + "/20");
                if (trim.length() > 20) {
                    edittexttwo_essay_composition.setText(trim.substring(0, 20));
                    Selection.setSelection(edittexttwo_essay_composition.getText(), 20);
                }
            }
        });

        edittextthree_essay_composition.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same 20-character rule, applied to row three's box and counter.
                String trim = s.toString().trim();
                int index = trim.length();
                textthree_essay_composition.setText(index + "/20");
                if (trim.length() > 20) {
                    edittextthree_essay_composition.setText(trim.substring(0, 20));
                    Selection.setSelection(edittextthree_essay_composition.getText(), 20);
                }

            }
        });
        edittextfour_essay_composition.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same 20-character rule, applied to row four's box and counter.
                String trim = s.toString().trim();
                int index = trim.length();
                textfour_essay_composition.setText(index + "/20");
                if (trim.length() > 20) {
                    edittextfour_essay_composition.setText(trim.substring(0, 20));
                    Selection.setSelection(edittextfour_essay_composition.getText(), 20);
                }
            }
        });

        editText_universal_composition.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same trim, count and cut pattern, with a 1000-character cap on the topic box.
                // For example, pasting 1200 characters shows the toast once and keeps the first
                // 1000 trimmed characters. The re-entered pass then sees 1000, which is not over
                // the cap, so the counter ends at 1000/1000 with no second toast.
                String trim = s.toString().trim();
                int index = trim.length();
                text_universal_composition.setText(index + "/1000");
                if (trim.length() > 1000) {
                    Toast.makeText(CompositionActivity.this, getString(R.string.font_counts_over_composition), Toast.LENGTH_SHORT).show();
                    editText_universal_composition.setText(trim.substring(0, 1000));
                    Selection.setSelection(editText_universal_composition.getText(), 1000);
                }
            }

        });
        // The input filter limits the box as the user types. The watcher below also rewrites any
        // parsed value over 1000 to exactly 1000.
        edittext_wordcount_composition.setFilters(
                new InputFilter[]{new MaxNumericInputFilter(1000)});

        // 添加文本变化监听器，确保用户输入的数值不会大于最大值
        edittext_wordcount_composition.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Empty or non-integer text throws NumberFormatException and is left as it is,
                    // so the box may be empty; startWrite catches that case. A value such as 1500
                    // is replaced by "1000", and that rewrite re-enters this watcher, which parses
                    // 1000 and stops.
                    int value = Integer.parseInt(s.toString());
                    if (value > 1000) {
                        edittext_wordcount_composition.setText(String.valueOf(1000));
                        // Places the cursor after the last digit of the rewritten value, so
                        // further typing continues at the end.
                        edittext_wordcount_composition.setSelection(edittext_wordcount_composition.getText().length());
                    }
                } catch (NumberFormatException e) {
                    // 输入不是数字时忽略
                }
            }
        });
    }

    /**
     * The four combine methods each join their three arguments in order with no separator. For one
     * row, they take the general label, the student label and the custom text. Only one group in a
     * row can be checked, and the custom text is emptied unless the customize button is checked.
     * The result is therefore "" when nothing is picked, a single button label, or the customize
     * button's label followed by the typed text.
     */
    private String combineSelectedContent(String studentType, String genre, String customizeEssay) {
        return studentType + genre + customizeEssay;
    }

    private String combineSelectedTone(String studentType, String genre, String customizeEssay) {
        return studentType + genre + customizeEssay;
    }

    private String combineSelectedGenre(String studentType, String genre, String customizeEssay) {
        return studentType + genre + customizeEssay;
    }

    private String combineSelectedFour(String studentType, String genre, String customizeEssay) {
        return studentType + genre + customizeEssay;
    }

    /**
     * Returns the label of the checked button, or "" when nothing is checked, because the id -1
     * matches no child. The cast requires every child before the checked one to be a RadioButton.
     */
    private String getRadioText(RadioGroup radios) {//是获取单选按钮中被勾中的文本
        String text = "";
        int id = radios.getCheckedRadioButtonId();
        for (int i = 0; i < radios.getChildCount(); i++) {
            RadioButton r = (RadioButton) radios.getChildAt(i);
            if (r.getId() == id) {
                text = r.getText().toString();
                break;
            }
        }
        return text;
    }

    @Override
    public void onClick(View v) {
        // The start button goes through doVipLogic rather than straight to startWrite, so the
        // login and free-use checks come first.
        if (v.getId() == R.id.radiobutton_universal_composition) {
            doVipLogic(this);
        }
        if (v.getId() == R.id.clear_universal_composition) {
            //点击“确定”或“取消”的监听动作
            DialogInterface.OnClickListener listener = (dialog, which) -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    editText_universal_composition.setText("");
                    text_universal_composition.setText("0/1000");
                }
            };
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage(getString(R.string.dialog_tips_clear))//提示内容
                    .setTitle(getString(R.string.dialog_tips))//提示标题
                    .setPositiveButton(getString(R.string.dialog_tips_ok), listener)//“确定”点击动作
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), listener);//“取消”点击动作
            AlertDialog create = dialog.create();
            create.show();
            // After show(), the window is centered and widened. Its current attributes are copied
            // first, so only the width and height are replaced. Multiplying widthPixels by 1f
            // keeps the full screen width: a 1080-pixel-wide screen gives a 1080-pixel dialog.
            Window dialogWindow = create.getWindow();//新建dialog对象后获取该对话框的窗口
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.copyFrom(dialogWindow.getAttributes());
                params.width = (int) (getResources().getDisplayMetrics().widthPixels * 1f);
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(params);
            }


        }
        if (v.getId() == R.id.iv_back_composition) {
            finish();
        }
        if (v.getId() == R.id.tv_intro_composition) {
            Intent intent = new Intent(this, ComplaintsFeedbackActivity.class);
            startActivity(intent);
        }
    }


    /**
     * Reads every input and rechecks the login. It then validates in a fixed order, showing the
     * first failing message and returning: the visible custom boxes of rows one to four, then the
     * topic, row one, row two, the word count, row three and row four. Only when all checks pass
     * are the request fields filled and setcomposition called.
     */
    public void startWrite() {
        String picked_genre = getRadioText(group_genre_composition);
        String picked_student_genre = getRadioText(group_genre_student_composition);
        String picked_tone = getRadioText(grouptwo_genre_composition);
        String picked_tone_student = getRadioText(grouptwo_genre_student_composition);

        String three_picked_genre = getRadioText(groupthree_genre_composition);
        String three_picked_student_genre = getRadioText(groupthree_genre_student_composition);

        String four_picked_genre = getRadioText(groupfour_genre_composition);
        String four_picked_student_genre = getRadioText(groupfour_genre_student_composition);


        String customize_essay = edittext_essay_composition.getText().toString().trim();
        String customize_essaytwo = edittexttwo_essay_composition.getText().toString().trim();
        String customize_essaythree = edittextthree_essay_composition.getText().toString().trim();
        String customize_essayfour = edittextfour_essay_composition.getText().toString().trim();
        String universal_const = editText_universal_composition.getText().toString().trim();
        String wordCount = edittext_wordcount_composition.getText().toString().trim();



        // Same login test as doVipLogic. With an empty token or phone nothing is validated, and
        // the login screen opens in the else branch.
        String token = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");

        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userPhone)) {
            // A visible custom box means its row's customize button is checked. Left empty, it
            // would let the button label alone pass the row check below, so these four checks
            // reject that case first.
            if (linear_essay_composition.getVisibility() == View.VISIBLE && TextUtils.isEmpty(customize_essay)) {
                Toast.makeText(this, "自定义想要内容不可为空", Toast.LENGTH_SHORT).show();
                return;
            }

            if (lineartwo_essay_composition.getVisibility() == View.VISIBLE && TextUtils.isEmpty(customize_essaytwo)) {
                Toast.makeText(this, "自定义作文体裁不可为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (linearthree_essay_composition.getVisibility() == View.VISIBLE && TextUtils.isEmpty(customize_essaythree)) {
                Toast.makeText(this, "自定义学生类别不可为空", Toast.LENGTH_SHORT).show();
                return;
            }

            if (linearfour_essay_composition.getVisibility() == View.VISIBLE && TextUtils.isEmpty(customize_essayfour)) {
                Toast.makeText(this, "自定义风格不可为空", Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(universal_const)) {
                Toast.makeText(this, "请输入作文主题", Toast.LENGTH_SHORT).show();
                return;
            }
            // A row check passes when either group in the row has a checked button or the custom
            // text is set. With nothing checked in row one and its box hidden (and therefore
            // emptied), all three parts are "" and row one's message appears.
            if (TextUtils.isEmpty(combineSelectedContent(picked_genre, picked_student_genre, customize_essay))) {
                Toast.makeText(this, "请选择想要内容", Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(combineSelectedTone(picked_tone, picked_tone_student, customize_essaytwo))) {
                Toast.makeText(this, "请选择作文体裁", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only emptiness is checked here. The watcher in initData has already rewritten any
            // parsed value over 1000 to 1000, and the text is sent as typed.
            if (TextUtils.isEmpty(wordCount)) {
                Toast.makeText(this, "请输入字数", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(combineSelectedGenre(three_picked_genre, three_picked_student_genre, customize_essaythree))) {
                Toast.makeText(this, "请选择学生类别", Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(combineSelectedFour(four_picked_genre, four_picked_student_genre, customize_essayfour))) {
                Toast.makeText(this, "请选择风格", Toast.LENGTH_SHORT).show();
                return;
            }
            // The joined values are rebuilt rather than kept from the checks. The combine methods
            // are plain concatenation, so the results equal what was just validated.
            text = universal_const;
            contentType = combineSelectedContent(picked_genre, picked_student_genre, customize_essay);
            genre = combineSelectedTone(picked_tone, picked_tone_student, customize_essaytwo);
            studentType = combineSelectedGenre(three_picked_genre, three_picked_student_genre, customize_essaythree);
            style = combineSelectedFour(four_picked_genre, four_picked_student_genre, customize_essayfour);
            textLong = wordCount;
            setcomposition();
        } else {
            Intent intent = new Intent(this, LoginMainActivity.class);
            startActivity(intent);
        }

    }


    /**
     * Writing is gated here. Without a login the user goes to the login screen. With ads off, or
     * with a member state of "1", writing starts directly. Otherwise the free-use record for the
     * phone decides.
     */
    public void doVipLogic(Context context) {
        String token = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userPhone)) {
            if (ZZApplication.isShowAd) {
                // A missing member state counts as "0", so any value other than "1" goes through
                // the free-use counter.
                String vipState = sps.getPreferenceValue("vipState", "");
                if (TextUtils.isEmpty(vipState)) {
                    vipState = "0";
                }
                if (!"1".equals(vipState)) {
                    android.app.AlertDialog.Builder builder;
                    DBHelper dbHelper = new DBHelper(context);
                    // When a record exists and its stored count is above
                    // ZZApplication.aiFreeCount, a dialog offering the pay screen appears.
                    // Otherwise the count is raised by one and writing starts. For example, if
                    // aiFreeCount were 3, stored counts 0 through 3 are each allowed and raised.
                    // The stored count reaches 4, and the next tap is refused.
                    if (dbHelper.isExistsUserFreeCount(userPhone, "0")) {
                        boolean free = false;
                        String allFreeCount = dbHelper.getAllFreeCount(userPhone, "0");
                        if (Long.parseLong(allFreeCount) > ZZApplication.aiFreeCount) {
                            builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            // Back presses and outside taps cannot close this dialog; only its two
                            // buttons can. The negative button's empty listener still closes it,
                            // since AlertDialog buttons dismiss by default.
                            builder.setCancelable(false);
                            builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // The intent uses the passed-in context, while startActivity
                                    // is called on this activity.
                                    Intent intent = new Intent(context, VipPayActivity.class);
                                    startActivity(intent);
                                    dialogInterface.dismiss();

                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            });
                            builder.show();
                        } else {
                            dbHelper.updateFreeCount(userPhone, "0", String.valueOf(Long.parseLong(allFreeCount) + 1));
                            free = true;
                        }

                        // free becomes true only on the branch that raises the count, so a refusal
                        // shows the dialog and never starts writing.
                        if (free) {
                            startWrite();
                        }
                    } else {
                        //存入新的数据
                        dbHelper.insertFreeCount(userPhone, "0");
                        startWrite();
                    }
                } else {
                    startWrite();
                }
            } else {
                startWrite();
            }

        } else {
            Intent intent = new Intent(this, LoginMainActivity.class);
            startActivity(intent);
        }

    }


    /**
     * Shows the wait dialog and issues the request. The dialog is kept in showDialog so that
     * onSuccess and onFailure can close it.
     */
    public void setcomposition() {

        showDialog = new ShowDialog(this,
                getString(R.string.ai_writeing));
        showDialog.show();
        // This request code is the one doInBackground and onSuccess switch on. With any other
        // code, doInBackground returns null and onSuccess matches no case.
        request(SealHttpAction.REQUEST_CODE_openaiComPosition);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Reads the request fields set by startWrite. Any other request code falls through to
        // return null.
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_openaiComPosition:
                // Arguments in order: topic, row one, row two, row three, row four, then the
                // word-count text.
                return action.openaiComPosition(text, contentType, genre, studentType, style, textLong);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Closes DialogMaker's progress dialog and showDialog. A null result then returns with no
        // message shown.
        DialogMaker.dismissProgressDialog();
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_openaiComPosition:
                try {
                    if (showDialog != null) {
                        showDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                JSONObject strResult = null;
                try {
                    // The reply must be a JSON string with an integer code. Code 200 opens
                    // CreateResultActivity with the data string as the "result" extra. Codes 356,
                    // 358 and 359 show the server message in a dialog through CommonUtil, and any
                    // other code shows it as a toast. A parse error or missing key is caught and
                    // printed, and no screen or message follows.
                    strResult = new JSONObject((String) result);
                    if (strResult.getInt("code") == 200) {
                        Intent i = new Intent(CompositionActivity.this, CreateResultActivity.class);
                        i.putExtra("result", strResult.getString("data"));
                        startActivity(i);
                    } else if (strResult.getInt("code") == 356 || strResult.getInt("code") == 358 || strResult.getInt("code") == 359) {
                        String message = strResult.getString("message");
                        CommonUtil.showMessageDialog(message, CompositionActivity.this);
                    } else {
                        Toast.makeText(CompositionActivity.this, strResult.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

        }

    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Only closes the wait dialog. The request fields stay set, and tapping start again
        // revalidates before sending anew.
        try {
            if (showDialog != null) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
