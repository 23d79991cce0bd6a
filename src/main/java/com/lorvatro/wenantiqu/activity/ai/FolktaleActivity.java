/*
 * Collects a folktale prompt, one language style and one element type from the screen, checks
 * login and a free-use quota, then sends the three values to a backend and opens a result screen
 * with the returned text. onCreate binds the views and calls initData, which wires the click
 * listeners, makes several radio groups behave as one exclusive choice, and caps the text fields.
 * A tap on the generate button runs doVipLogic, which passes control to startWrite; startWrite
 * validates the input, stores it in fields, and calls setfolk. setfolk issues the request that
 * doInBackground builds and onSuccess or onFailure finishes, so the fields must be filled before
 * request is called.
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

public class FolktaleActivity extends BaseActivity implements View.OnClickListener {

    private EditText editText_folktale;
    private TextView clear_folktale;
    private TextView text_folktale;

    /**
     * Progress dialog created anew by each setfolk call and dismissed by onSuccess or onFailure.
     */
    private ShowDialog showDialog;
    /**
     * Written together by startWrite only after every check passes, then read by doInBackground to
     * build the request; they hold the last submitted values.
     */
    private String text;
    private String styleName;
    private String typeName;

    /**
     * Preference store read for tokenid, userPhone and vipState, which decide login and quota
     * handling.
     */
    private SharedPreferencesSettings sps;
    private RadioButton radiobutton_folktale;

    /**
     * The two style groups are treated as one choice: their listeners keep at most one button
     * checked across both.
     */
    private RadioGroup group_folktale_style1;
    private RadioGroup group_folktale_style2;
    private LinearLayout linear_folktale_style_custom;
    private EditText edittext_folktale_style_custom;
    private TextView text_number_folktale_custom;

    /**
     * The four type groups form one choice in the same way; only the fourth holds the custom-type
     * button.
     */
    private RadioGroup group_folktale_type1;
    private RadioGroup group_folktale_type2;
    private RadioGroup group_folktale_type3;
    private RadioGroup group_folktale_type4;
    private LinearLayout linear_folktale_type_custom;
    private EditText edittext_folktale_type_custom;
    private TextView text_number_folktale_type_custom;

    private LinearLayout iv_back_folktale;
    private TextView tv_intro_folktale;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_folktale);

        ZZApplication.getInstance().addActivity(this);

        SoftHideKeyBoardUtil.assistActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));

        sps = new SharedPreferencesSettings(this);

        iv_back_folktale = (LinearLayout) findViewById(R.id.iv_back_folktale);
        tv_intro_folktale = findViewById(R.id.tv_intro_folktale);
        editText_folktale = (EditText) findViewById(R.id.editText_folktale);
        clear_folktale = (TextView) findViewById(R.id.clear_folktale);
        text_folktale = (TextView) findViewById(R.id.text_folktale);
        radiobutton_folktale = (RadioButton) findViewById(R.id.radiobutton_folktale);

        group_folktale_style1 = findViewById(R.id.group_folktale_style1);
        group_folktale_style2 = findViewById(R.id.group_folktale_style2);
        linear_folktale_style_custom = (LinearLayout) findViewById(R.id.linear_folktale_style_custom);
        edittext_folktale_style_custom = (EditText) findViewById(R.id.edittext_folktale_style_custom);
        text_number_folktale_custom = (TextView) findViewById(R.id.text_number_folktale_custom);

        group_folktale_type1 = findViewById(R.id.group_folktale_type1);
        group_folktale_type2 = findViewById(R.id.group_folktale_type2);
        group_folktale_type3 = findViewById(R.id.group_folktale_type3);
        group_folktale_type4 = findViewById(R.id.group_folktale_type4);
        linear_folktale_type_custom = (LinearLayout) findViewById(R.id.linear_folktale_type_custom);
        edittext_folktale_type_custom = (EditText) findViewById(R.id.edittext_folktale_type_custom);
        text_number_folktale_type_custom = (TextView) findViewById(R.id.text_number_folktale_type_custom);

        // Must run after every findViewById above, because initData dereferences these fields at
        // once.
        initData();
    }


    protected void initData() {
        iv_back_folktale.setOnClickListener(this);
        clear_folktale.setOnClickListener(this);
        radiobutton_folktale.setOnClickListener(this);
        tv_intro_folktale.setOnClickListener(this);

        // clearCheck on the other group fires that group's listener with -1, and the guard skips
        // it, so clearing does not bounce back and uncheck this group.
        group_folktale_style1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId != -1){
                    group_folktale_style2.clearCheck();
                    group_folktale_style1.check(checkedId);
                }
            }
        });

        // The custom-row toggle sits outside the -1 guard on purpose: when group 1 is picked, this
        // group is cleared with -1 and the row is hidden.
        group_folktale_style2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId != -1){
                    group_folktale_style1.clearCheck();
                    group_folktale_style2.check(checkedId);
                }
                // The custom style row is shown only while the custom button is checked; any other
                // change hides it and empties its text, so stale custom text never reaches
                // styleName.
                if(checkedId == R.id.button_folktale_style_custom){
                    linear_folktale_style_custom.setVisibility(View.VISIBLE);
                }else{
                    linear_folktale_style_custom.setVisibility(View.GONE);
                    edittext_folktale_style_custom.getText().clear();
                }
            }
        });

        // Each type listener clears the three sibling groups, so exactly one button across all
        // four can stay checked.
        group_folktale_type1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId != -1){
                    group_folktale_type2.clearCheck();
                    group_folktale_type3.clearCheck();
                    group_folktale_type4.clearCheck();
                    group_folktale_type1.check(checkedId);
                }
            }
        });

        group_folktale_type2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId != -1){
                    group_folktale_type1.clearCheck();
                    group_folktale_type3.clearCheck();
                    group_folktale_type4.clearCheck();
                    group_folktale_type2.check(checkedId);
                }
            }
        });

        group_folktale_type3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId != -1){
                    group_folktale_type2.clearCheck();
                    group_folktale_type1.clearCheck();
                    group_folktale_type4.clearCheck();
                    group_folktale_type3.check(checkedId);
                }
            }
        });

        group_folktale_type4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId != -1){
                    group_folktale_type2.clearCheck();
                    group_folktale_type3.clearCheck();
                    group_folktale_type1.clearCheck();
                    group_folktale_type4.check(checkedId);
                }
                // Same rule as the style row: picking any type outside group 4 clears group 4 with
                // -1, which hides the custom type row and empties its input.
                if(checkedId == R.id.button_folktale_type_custom){
                    linear_folktale_type_custom.setVisibility(View.VISIBLE);
                }else{
                    linear_folktale_type_custom.setVisibility(View.GONE);
                    edittext_folktale_type_custom.getText().clear();
                }
            }
        });

        editText_folktale.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counting uses trimmed text, so leading and trailing spaces are not counted.
                // Pasting 2510 characters shows 2510/2500, then a toast, and the text is cut to
                // 2500. setText fires this watcher again; that pass sees 2500 and stops. The
                // counter ends at 2500/2500 with the cursor at the end.
                String text = s.toString().trim();
                text_folktale.setText(text.length() + "/" + 2500);
                if (text.length() > 2500) {
                    Toast.makeText(FolktaleActivity.this, FolktaleActivity.this.getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    editText_folktale.setText(text.substring(0, 2500));
                    Selection.setSelection(editText_folktale.getText(), 2500);
                }
            }
        });
        edittext_folktale_style_custom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same cut as the prompt field, but at 20 characters and with no toast; the
                // re-entrant pass sees 20 and stops.
                String text = s.toString().trim();
                text_number_folktale_custom.setText(text.length() + "/" + 20);
                if (text.length() > 20) {
                    edittext_folktale_style_custom.setText(text.substring(0, 20));
                    Selection.setSelection(edittext_folktale_style_custom.getText(), 20);
                }
            }
        });
        edittext_folktale_type_custom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counter and 20-character cut for the custom type field, working the same way as
                // the style field.
                String text = s.toString().trim();
                text_number_folktale_type_custom.setText(text.length() + "/" + 20);
                if (text.length() > 20) {
                    edittext_folktale_type_custom.setText(text.substring(0, 20));
                    Selection.setSelection(edittext_folktale_type_custom.getText(), 20);
                }
            }
        });
    }
    /**
     * Plain concatenation. Only one group can have a checked button, so at most one group label is
     * non-empty. When the custom button is checked, the result is its label followed by the typed
     * text.
     */
    private String combineSelectedGenre(String str1, String str2, String str3) {
        return str1 + str2 + str3;
    }
    /**
     * Same concatenation for the four type groups plus the custom type text.
     */
    private String combineSelectedFour(String str1, String str2, String str3, String str4, String str5) {
        return str1 + str2 + str3 + str4 + str5;
    }
    /**
     * Returns the label of the checked child, or "" when nothing is checked, because an id of -1
     * matches no child. Every direct child is cast to RadioButton, so any other view placed
     * directly in a group throws ClassCastException.
     */
    private String getRadioText(RadioGroup group) {
        int selectId = group.getCheckedRadioButtonId();
        String selectedTitle = "";

        for(int i = 0; i < group.getChildCount(); ++i) {
            RadioButton child = (RadioButton)group.getChildAt(i);
            if (child.getId() == selectId) {
                selectedTitle = child.getText().toString();
                break;
            }
        }

        return selectedTitle;
    }

    @Override
    public void onClick(View v) {
        // The independent ifs compare against distinct ids, so only one branch runs per click.
        if (v.getId() == R.id.radiobutton_folktale) {
            doVipLogic(this);
        }
        if (v.getId() == R.id.clear_folktale) {
            // One listener serves both buttons; only the positive button clears. The counter is
            // reset directly, although the text watcher would also write 0/2500.
            DialogInterface.OnClickListener listener = (dialog, which) -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    editText_folktale.setText("");
                    text_folktale.setText("0/2500");
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear))
                    .setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), listener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), listener);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            // Attributes are changed after show(), copying the current ones and overriding only
            // gravity, width and height.
            Window window = alertDialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.copyFrom(window.getAttributes());
                // 设置占满屏幕宽度
                params.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0f);
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);
            }
        }

        if (v.getId() == R.id.iv_back_folktale) {
            finish();
        }

        if (v.getId() == R.id.tv_intro_folktale) {
            Intent intent = new Intent(this, ComplaintsFeedbackActivity.class);
            startActivity(intent);
        }
    }
    /**
     * Checks run in a fixed order: login, prompt, style, custom style, type, custom type. The
     * first failure opens the login screen or shows a toast and returns, and nothing is sent.
     */
    public void startWrite(){
        String genreSelected1 = getRadioText(group_folktale_style1);
        String genreSelected2 = getRadioText(group_folktale_style2);

        String typeSelected1 = getRadioText(group_folktale_type1);
        String typeSelected2 = getRadioText(group_folktale_type2);
        String typeSelected3 = getRadioText(group_folktale_type3);
        String typeSelected4 = getRadioText(group_folktale_type4);

        LinearLayout genreLayout = linear_folktale_style_custom;
        LinearLayout typeLayout = linear_folktale_type_custom;

        String inputTitle = editText_folktale.getText().toString().trim();
        String genreInput = edittext_folktale_style_custom.getText().toString().trim();
        String typeInput = edittext_folktale_type_custom.getText().toString().trim();

        String tokenid = sps.getPreferenceValue("tokenid", "");
        String phonenum=sps.getPreferenceValue("userPhone", "");
        // Both tokenid and userPhone must be stored; if either is missing, the login screen opens.
        if(!TextUtils.isEmpty(tokenid) && !TextUtils.isEmpty(phonenum)){

        } else {
            Intent intent = new Intent(FolktaleActivity.this, LoginMainActivity.class);
            startActivity(intent);
            return;
        }

        // The prompt is checked after trimming, so input made only of spaces counts as empty.
        if (TextUtils.isEmpty(inputTitle)) {
            Toast.makeText(this, "请输入您想要的民间故事", Toast.LENGTH_SHORT).show();
            return;
        }
        else if(TextUtils.isEmpty(combineSelectedGenre(genreSelected1, genreSelected2, genreInput))){
            Toast.makeText(this, "请选择语言风格", Toast.LENGTH_SHORT).show();
            return;
        }
        else {
            // The custom row is visible only while the custom button is checked, so this rejects
            // that button with blank text.
            if (genreLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(genreInput)) {
                Toast.makeText(this, "自定义语言风格不可为空", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Same two-step check for the element type: first that some type is chosen, then that a
        // visible custom type field is not blank.
        if(TextUtils.isEmpty(combineSelectedFour(typeSelected1, typeSelected2, typeSelected3, typeSelected4, typeInput))){
            Toast.makeText(this, "请选择元素类型", Toast.LENGTH_SHORT).show();
            return;
        } else {
            if (typeLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(typeInput)) {
                Toast.makeText(this, "自定义元素类型不可为空", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Fields are set only here, after validation, so doInBackground never sees values from a
        // rejected attempt.
        this.text = inputTitle;
        styleName = combineSelectedGenre(genreSelected1, genreSelected2, genreInput);
        typeName = combineSelectedFour(typeSelected1, typeSelected2, typeSelected3, typeSelected4, typeInput);

        setfolk();
    }

    /**
     * The login check runs first. If ZZApplication.isShowAd is false or vipState is "1", the quota
     * is skipped. Otherwise a per-phone counter, keyed by phone number and "0", limits use.
     */
    public void doVipLogic(Context context){
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String phonenum=sps.getPreferenceValue("userPhone", "");
        if(!TextUtils.isEmpty(tokenid) && !TextUtils.isEmpty(phonenum)){

        } else {
            Intent intent = new Intent(FolktaleActivity.this, LoginMainActivity.class);
            startActivity(intent);
            return;
        }
        if (ZZApplication.isShowAd) {
            String vipStatus = sps.getPreferenceValue("vipState", "");
            // A missing vipState is treated as "0", meaning not VIP.
            if(TextUtils.isEmpty(vipStatus)){
                vipStatus = "0";
            }
            if (!"1".equals(vipStatus)) {
                DBHelper gDBHelper = new DBHelper(context);
                // With a stored count n, the dialog appears when n > ZZApplication.aiFreeCount.
                // Otherwise n+1 is stored and writing starts. A stored count equal to aiFreeCount
                // therefore still passes once more. Long.parseLong throws if the stored value is
                // not numeric.
                if (gDBHelper.isExistsUserFreeCount(phonenum, "0")) {
                    String freeCount = gDBHelper.getAllFreeCount(phonenum, "0");
                    long freeCountLong = Long.parseLong(freeCount);
                    if(freeCountLong > ZZApplication.aiFreeCount){
                        android.app.AlertDialog.Builder builder_dow = new android.app.AlertDialog.Builder(
                                context);
                        builder_dow.setTitle("提示");
                        builder_dow
                                .setMessage("免费次数已用完，开通会员解锁功能");
                        // The dialog cannot be dismissed by back or an outside tap. Only its two
                        // buttons close it, and the cancel button does nothing else.
                        builder_dow.setCancelable(false);
                        builder_dow
                                .setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        Intent intent = new Intent(context, VipPayActivity.class);
                                        startActivity(intent);

                                        dialog.dismiss();
                                    }
                                });
                        builder_dow.setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                    }
                                });

                        builder_dow.show();
                    } else {
                        // The count is raised before startWrite validates, so an attempt that then
                        // stops at a validation toast or at the login screen still uses up a free
                        // try.
                        gDBHelper.updateFreeCount(phonenum, "0", String.valueOf(Long.parseLong(freeCount) + 1));
                        startWrite();
                    }
                } else {
                    // The first use for a phone inserts a row and proceeds; no increment is made
                    // in this branch.
                    gDBHelper.insertFreeCount(phonenum, "0");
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
     * Shows the progress dialog before requesting. The same request code is what doInBackground
     * and onSuccess switch on.
     */
    public void setfolk(){
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();

        request(SealHttpAction.REQUEST_CODE_setfolk);
    }
    /**
     * Builds the request from text, styleName and typeName, which startWrite set just before
     * setfolk. Any other request code returns null.
     */
    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        Object result = null;
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setfolk:
                result = action.openaiFolkTales(text, styleName, typeName);
                break;
        }
        return result;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        DialogMaker.dismissProgressDialog();
        if(result != null) {
            switch (requestCode) {
                case SealHttpAction.REQUEST_CODE_setfolk:
                    try {
                        if (showDialog != null) {
                            showDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The cast sits inside the try, so a non-String result ends in the catch
                        // below rather than crashing.
                        JSONObject jsonObject = new JSONObject((String) result);
                        int status = jsonObject.getInt("code");
                        if (status == 200) {
                            String data = jsonObject.getString("data");
                            Intent jumpIntent = new Intent(FolktaleActivity.this, CreateResultActivity.class);
                            jumpIntent.putExtra("result", data);
                            startActivity(jumpIntent);
                        } else if(status == 356){
                            CommonUtil.showMessageDialog(jsonObject.getString("message"), this);
                        } else if(status == 358){
                            CommonUtil.showMessageDialog(jsonObject.getString("message"), this);
                        } else if(status == 359){
                            CommonUtil.showMessageDialog(jsonObject.getString("message"), this);
                        }
                        else {
                            String message = jsonObject.getString("message");
                            Toast.makeText(FolktaleActivity.this, message, Toast.LENGTH_SHORT).show();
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
