/*
 * Screen that collects product keywords, a content choice, a tone choice and a target length,
 * sends them in one server request, and opens CreateResultActivity with the returned text. A tap
 * on the start button runs doVipLogic (login and free-use quota), then startWrite (validation),
 * then setECommerce, which shows a progress dialog and calls request. doInBackground reads the
 * four fields startWrite saved, and onSuccess or onFailure dismiss the dialog and handle the
 * reply. Each of the two choices is split over a pair of RadioGroups that initData keeps mutually
 * exclusive. Text watchers cap each input and update its counter.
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

public class ECommerceActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout iv_back_eCommerce;
    private TextView tv_intro_eCommerce;
    private EditText editText_universal_eCommerce;
    private TextView clear_universal_eCommerce;
    private TextView text_universal_eCommerce;
    private RadioButton radiobutton_universal_eCommerce;
    private RadioGroup group_genre_eCommerce;
    private RadioGroup group_genre_student_eCommerce;
    private RadioButton button_customize_student_eCommerce;
    private LinearLayout linear_essay_eCommerce;
    private EditText edittext_essay_eCommerce;
    private TextView text_essay_eCommerce;
    private RadioGroup grouptwo_genre_eCommerce;
    private RadioGroup grouptwo_genre_student_eCommerce;
    private RadioButton buttontwo_customize_student_eCommerce;
    private LinearLayout lineartwo_essay_eCommerce;
    private EditText edittexttwo_essay_eCommerce;
    private TextView texttwo_essay_eCommerce;
    private EditText edittext_wordcount_eCommerce;
    /**
     * Progress dialog created in setECommerce; kept in a field so onSuccess and onFailure can
     * dismiss it when the request ends.
     */
    private ShowDialog showDialog;

    /**
     * Holds the stored login values (tokenid, userPhone) and vipState read by startWrite and
     * doVipLogic.
     */
    private SharedPreferencesSettings sps;
    /**
     * These four values are the request payload: startWrite sets them only after every check
     * passes, and doInBackground reads them, so they must be set before request is called.
     */
    private String text;
    private String contentName;
    private String typeName;
    private String textLong;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_ecommerce);
        ZZApplication.getInstance().addActivity(this);
        SoftHideKeyBoardUtil.assistActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_eCommerce = (LinearLayout) findViewById(R.id.iv_back_eCommerce);
        tv_intro_eCommerce = (TextView)findViewById(R.id.tv_intro_eCommerce);
        editText_universal_eCommerce = (EditText) findViewById(R.id.editText_universal_eCommerce);
        clear_universal_eCommerce = (TextView) findViewById(R.id.clear_universal_eCommerce);
        text_universal_eCommerce = (TextView) findViewById(R.id.text_universal_eCommerce);
        radiobutton_universal_eCommerce = (RadioButton) findViewById(R.id.radiobutton_universal_eCommerce);
        group_genre_eCommerce = (RadioGroup) findViewById(R.id.group_genre_eCommerce);
        group_genre_student_eCommerce =(RadioGroup) findViewById(R.id.group_genre_student_eCommerce);
        button_customize_student_eCommerce = (RadioButton) findViewById(R.id.button_customize_student_eCommerce);
        linear_essay_eCommerce = (LinearLayout) findViewById(R.id.linear_essay_eCommerce);
        edittext_essay_eCommerce = (EditText) findViewById(R.id.edittext_essay_eCommerce);
        text_essay_eCommerce = (TextView) findViewById(R.id.text_essay_eCommerce);
        grouptwo_genre_eCommerce = (RadioGroup) findViewById(R.id.grouptwo_genre_eCommerce);
        grouptwo_genre_student_eCommerce = (RadioGroup) findViewById(R.id.grouptwo_genre_student_eCommerce);
        buttontwo_customize_student_eCommerce = (RadioButton) findViewById(R.id.buttontwo_customize_student_eCommerce) ;
        lineartwo_essay_eCommerce = (LinearLayout) findViewById(R.id.lineartwo_essay_eCommerce);
        edittexttwo_essay_eCommerce = (EditText) findViewById(R.id.edittexttwo_essay_eCommerce);
        texttwo_essay_eCommerce =(TextView) findViewById(R.id.texttwo_essay_eCommerce);
        edittext_wordcount_eCommerce = (EditText) findViewById(R.id.edittext_wordcount_eCommerce);
        // Every view field is looked up above before initData attaches listeners to them, so this
        // call has to stay last.
        initData();
    }
    protected void initData() {
        iv_back_eCommerce.setOnClickListener(this);
        radiobutton_universal_eCommerce.setOnClickListener(this);
        clear_universal_eCommerce.setOnClickListener(this);
        tv_intro_eCommerce.setOnClickListener(this);

        // The first group of the content pair: picking a preset here clears the second group. That
        // clearCheck makes the second group's listener fire with -1, which hides the custom box
        // and empties its text.
        group_genre_eCommerce.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                // -1 comes from clearCheck on this group and is skipped, so the two groups never
                // clear each other in a loop.
                if (arg1 != -1) {
                    group_genre_student_eCommerce.clearCheck();
                    group_genre_eCommerce.check(arg1);
                }
            }
        });

        // Second group of the content pair; it holds the custom button that shows or hides the
        // custom-content box.
        group_genre_student_eCommerce.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                if (arg1 != -1) {
                    group_genre_eCommerce.clearCheck();
                    group_genre_student_eCommerce.check(arg1);
                }

                // Any other id, including -1 from being cleared by the first group, hides the box
                // and drops its text, so text from a custom entry that is no longer selected never
                // reaches startWrite.
                if (arg1 == R.id.button_customize_student_eCommerce) {
                    linear_essay_eCommerce.setVisibility(View.VISIBLE);
                } else {
                    linear_essay_eCommerce.setVisibility(View.GONE);
                    edittext_essay_eCommerce.getText().clear();
                }
            }
        });

        // Tone pair, with the same mutual-exclusion scheme as the content pair above.
        grouptwo_genre_eCommerce.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                if (arg1 != -1){
                    grouptwo_genre_student_eCommerce.clearCheck();
                    grouptwo_genre_eCommerce.check(arg1);
                }
            }
        });

        // Shows the custom-tone box only while the custom tone button is checked, and empties it
        // on any other id.
        grouptwo_genre_student_eCommerce.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                if (arg1 != -1){
                    grouptwo_genre_eCommerce.clearCheck();
                    grouptwo_genre_student_eCommerce.check(arg1);
                }

                if (arg1 == R.id.buttontwo_customize_student_eCommerce) {
                    lineartwo_essay_eCommerce.setVisibility(View.VISIBLE);
                } else {
                    lineartwo_essay_eCommerce.setVisibility(View.GONE);
                    edittexttwo_essay_eCommerce.getText().clear();
                }
            }
        });

        // Caps the custom-content text at 20 trimmed characters and keeps the counter in step.
        edittext_essay_eCommerce.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }

            public void afterTextChanged(Editable s) {
                // Length is counted after trim, so leading and trailing spaces do not count toward
                // the 20.
                String editable = s.toString().trim();
                text_essay_eCommerce.setText(editable.length() + "/20");
                if (editable.length() > 20) {
                    // setText runs this watcher again. With 21 characters the counter first shows
                    // 21/20, then the text is cut to the first 20 and the second pass shows 20/20
                    // without cutting again. Surrounding spaces are dropped as well.
                    edittext_essay_eCommerce.setText(editable.substring(0, 20));
                    Selection.setSelection(edittext_essay_eCommerce.getText(), 20);
                }
            }
        });

        edittexttwo_essay_eCommerce.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // Same 20-character cap as the content box, applied to the custom-tone text.
            public void afterTextChanged(Editable s) {
                String editable = s.toString().trim();
                texttwo_essay_eCommerce.setText(editable.length() + "/20");
                if (editable.length() > 20) {
                    edittexttwo_essay_eCommerce.setText(editable.substring(0, 20));
                    Selection.setSelection(edittexttwo_essay_eCommerce.getText(), 20);
                }
            }
        });

        // Keyword box limited to 1000 trimmed characters; going over also shows a toast before the
        // text is cut.
        editText_universal_eCommerce.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                String editable = s.toString().trim();
                text_universal_eCommerce.setText(editable.length() + "/1000");
                if (editable.length() > 1000) {
                    Toast.makeText(ECommerceActivity.this, getString(R.string.font_counts_over_composition), Toast.LENGTH_SHORT).show();
                    editText_universal_eCommerce.setText(editable.substring(0, 1000));
                    // Puts the cursor at the end of the cut text, which is exactly 1000 characters
                    // long.
                    Selection.setSelection(editText_universal_eCommerce.getText(), 1000);
                }
            }
            
        });

        // The input filter and the watcher below both limit the word count to 1000.
        edittext_wordcount_eCommerce.setFilters(new InputFilter[]{new MaxNumericInputFilter(1000)});
        edittext_wordcount_eCommerce.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // Clamps any parsed value above 1000 to 1000. The re-entry this causes sees 1000,
            // which is not above the limit, so it stops there.
            public void afterTextChanged(Editable s) {
                String editable = s.toString().trim();
                try {
                    // Empty or non-numeric text throws NumberFormatException, which is ignored, so
                    // the box may be left empty; startWrite rejects an empty value later.
                    int mTextViewNumber = Integer.parseInt(editable);
                    if (mTextViewNumber > 1000) {
                        edittext_wordcount_eCommerce.setText(String.valueOf(1000));
                        edittext_wordcount_eCommerce.setSelection(edittext_wordcount_eCommerce.getText().length());
                    }
                } catch (NumberFormatException e) {
                    
                }
            }
        });
    }

    /**
     * Plain concatenation. Because the two groups of a pair exclude each other, at most one of the
     * first two parts is non-empty. For example, preset "A" with no custom text gives "A", and the
     * custom button's label followed by "D" gives that label plus "D".
     */
    private String combineSelectedContent(String typeName, String contentName, String eCommerceDescribe)
    {
        return typeName + contentName + eCommerceDescribe;
    }

    /**
     * Builds the tone value in the same way as combineSelectedContent, from the tone pair and the
     * custom-tone text.
     */
    private String combineSelectedTone(String typeTone, String toneName, String eCommerceTone)
    {
        return typeTone + toneName + eCommerceTone;
    }

    /**
     * Finds the checked button by comparing ids over the group's children. Every child is cast to
     * RadioButton, so the group must hold only RadioButtons.
     */
    private String getRadioText(RadioGroup group) {
        int radioButtonId = group.getCheckedRadioButtonId();
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton rb = (RadioButton) group.getChildAt(i);
            if (rb.getId()==radioButtonId) {
                return rb.getText().toString();
            }
        }
        // Reached when nothing is checked (id -1 matches no child), so an unselected group adds
        // nothing to the combined strings.
        return "";
    }

    /**
     * These are independent ifs on the view id, and each id matches at most one branch.
     */
    @Override
    public void onClick(View v) {
        // The start control goes through the login and quota check, not straight to startWrite.
        if (v.getId() == R.id.radiobutton_universal_eCommerce) {
            doVipLogic(ECommerceActivity.this);
        }

        if(v.getId() == R.id.clear_universal_eCommerce)
        {
            // One listener serves both buttons: only the positive button clears the keywords, and
            // the negative and default cases do nothing.
            DialogInterface.OnClickListener dialogOnclicListener = (dialog, which) -> {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        editText_universal_eCommerce.setText("");
                        // The watcher also sets this counter when the text empties; setting it
                        // here gives the same value.
                        text_universal_eCommerce.setText("0/1000");
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                    default:
                        break;
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), dialogOnclicListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), dialogOnclicListener);
            AlertDialog dialog = builder.create();
            dialog.show();
            // The window is adjusted after show(): it is centred and stretched to the full screen
            // width (widthPixels × 1.0), with height set to wrap its content.
            Window window = dialog.getWindow();
            if(window != null){
                dialog.getWindow().setGravity(Gravity.CENTER);
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(dialog.getWindow().getAttributes());
                layoutParams.width = (int) (this.getResources().getDisplayMetrics().widthPixels*1.0F);
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(layoutParams);
            }
        }

        if (v.getId() == R.id.iv_back_eCommerce){
            finish();
        }

        // Opens the feedback screen.
        if (v.getId() == R.id.tv_intro_eCommerce){
            Intent intent = new Intent(this, ComplaintsFeedbackActivity.class);
            startActivity(intent);
        }

    }

    /**
     * Checks the form in a fixed order and stops at the first failure with a toast or a login
     * redirect. Only when all checks pass does it save the payload fields and start the request.
     */
    public void startWrite()
    {
        String typeContent = getRadioText(group_genre_eCommerce);
        String typeContentClick = getRadioText(group_genre_student_eCommerce);
        String typeTone = getRadioText(grouptwo_genre_eCommerce);
        String typeToneClick = getRadioText(grouptwo_genre_student_eCommerce);
        View contentClick = linear_essay_eCommerce;
        View toneClick = lineartwo_essay_eCommerce;
        String eCommerceDescribe = edittext_essay_eCommerce.getText().toString().trim();
        String eCommerceTone = edittexttwo_essay_eCommerce.getText().toString().trim();
        String universalText = editText_universal_eCommerce.getText().toString().trim();
        String universalTextLong = edittext_wordcount_eCommerce.getText().toString().trim();
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String UserPhone = sps.getPreferenceValue("userPhone", "");

        // doVipLogic makes this same check before calling here, so this covers any other caller.
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(UserPhone)) {
            Intent intent = new Intent(ECommerceActivity.this, LoginMainActivity.class);
            startActivity(intent);
            return;
        }
        // A custom box is visible only while its custom button is checked, so this check applies
        // only to that choice.
        if (contentClick.getVisibility() == View.VISIBLE && TextUtils.isEmpty(eCommerceDescribe)){
            Toast.makeText(this, "自定义想要内容不可为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (toneClick.getVisibility() == View.VISIBLE && TextUtils.isEmpty(eCommerceTone)){
            Toast.makeText(this, "自定义风格不可为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The checks after this one run only once keywords exist: content, then tone, then word
        // count.
        if (TextUtils.isEmpty(universalText)) {
            Toast.makeText(this, "请输入产品关键字", Toast.LENGTH_SHORT).show();
            return;
        }
        // Empty only when neither content group has a checked button and the custom text is empty.
        if (TextUtils.isEmpty(combineSelectedContent(typeContent, typeContentClick, eCommerceDescribe))) {
            Toast.makeText(this, "请选择想要内容", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(combineSelectedTone(typeTone, typeToneClick, eCommerceTone))) {
            Toast.makeText(this, "请选择风格", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(universalTextLong)) {
            Toast.makeText(this, "请输入字数", Toast.LENGTH_SHORT).show();
            return;
        }
        text = universalText;
        contentName = combineSelectedContent(typeContent, typeContentClick, eCommerceDescribe);
        typeName = combineSelectedTone(typeTone, typeToneClick, eCommerceTone);
        textLong = universalTextLong;
        // Runs only after all four fields have been assigned above.
        setECommerce();
    }

    /**
     * Sends users without a token or phone to login. If ZZApplication.isShowAd is set and the user
     * is not VIP, it uses the stored per-phone count under key "0" to decide between the upgrade
     * dialog and startWrite.
     */
    public void doVipLogic(Context context) {
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
            Intent intent = new Intent(ECommerceActivity.this, LoginMainActivity.class);
            startActivity(intent);
            return;
        }
        //判断是否打开了VIP判断
        boolean isOpenVip = ZZApplication.isShowAd;
        if (isOpenVip) {
            String tempState = sps.getPreferenceValue("vipState", "");
            // An unset vipState counts as "0", so only the exact value "1" skips the quota.
            String vipState = TextUtils.isEmpty(tempState) ? "0" : tempState;
            if (!"1".equals(vipState)){
                DBHelper db1 = new DBHelper(context);
                // The first use inserts a record and writes; later uses read the stored count and
                // compare it with ZZApplication.aiFreeCount.
                if (db1.isExistsUserFreeCount(userPhone,"0")){
                    String mCount = db1.getAllFreeCount(userPhone,"0");
                    long vipFreeCount = ZZApplication.aiFreeCount;
                    // Strictly greater. With aiFreeCount 3, a stored 3 is raised to 4 and the
                    // write runs; the next tap sees 4 > 3 and shows the dialog.
                    if (Long.parseLong(mCount) > vipFreeCount){
                        android.app.AlertDialog.Builder ad1=new android.app.AlertDialog.Builder(context); //创建对话框
                        ad1.setTitle("提示"); //设置标题
                        ad1.setMessage("免费次数已用完，开通会员解锁功能"); //消息提示
                        // The dialog can't be dismissed by back or outside taps, only by its two
                        // buttons. Cancel does nothing more.
                        ad1.setCancelable(false);
                        ad1.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int i) {
                                Intent intent = new Intent(context, VipPayActivity.class);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                        ad1.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int i) {
                            }

                        });
                        ad1.show(); //显示对话框
                    }else {
                        // The count is raised before startWrite validates, so a tap that stops at
                        // a validation toast still uses up one free run.
                        db1.updateFreeCount(userPhone,"0",String.valueOf(Long.parseLong(mCount)+1));
                        startWrite();
                    }
                }else {
                    db1.insertFreeCount(userPhone,"0");
                    startWrite();
                }
            }else {
                startWrite();
            }
        }else {
            startWrite();
        }
    }

    /**
     * Each call builds a new ShowDialog and replaces the field, so the callbacks dismiss the most
     * recent one.
     */
    public void setECommerce() {
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        // The same request code is matched in doInBackground and onSuccess.
        request(SealHttpAction.REQUEST_CODE_openaiECommerce);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_openaiECommerce:
                return action.openaiECommerce(text, contentName, typeName, textLong);
            default:
                return null;
        }
    }

    @Override
    public void onSuccess(int id, Object object) {
        // Both progress dialogs are dismissed, DialogMaker's and this screen's ShowDialog.
        DialogMaker.dismissProgressDialog();
        // With a null result only the dismiss of showDialog below runs.
        if (object != null) {
            switch (id) {
                case SealHttpAction.REQUEST_CODE_openaiECommerce:
                    try {
                        if (showDialog != null) {
                            showDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // A non-String result or a bad JSON body throws here. The catch below only
                        // prints it, so the user sees no message.
                        String response = (String) object;
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.getInt("code");
                        // On 200 the "data" string goes to CreateResultActivity as the "result"
                        // extra.
                        if (code == 200) {
                            Intent intent = new Intent(ECommerceActivity.this, CreateResultActivity.class);
                            String textJST = jsonObject.getString("data");
                            intent.putExtra("result", textJST);
                            startActivity(intent);
                        }else if(code==356||code==358||code==359){
                            CommonUtil.showMessageDialog(jsonObject.getString("message"),ECommerceActivity.this);
                        }else {
                            Toast.makeText(ECommerceActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } else if (showDialog != null) {
            showDialog.dismiss();
        }
    }

    @Override
    public void onFailure(int id, int state, Object object) {
        try {
            if (showDialog != null) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
