/*
 * Takes a theme text and a tone choice, checks that the user is logged in and still has free uses
 * (or is VIP), then sends an AI writing request and opens the result screen with the returned
 * text. A press on the write button goes to doVipLogic, which handles login and the free-use
 * counter before calling startWrite. startWrite validates the inputs, stores them in textedtitext
 * and texttoneName, and calls setmovie, which shows a progress dialog and starts the request.
 * doInBackground reads those two fields, so they must be set before the request starts. onSuccess
 * or onFailure then closes the dialog. Two radio groups act as one tone choice, and one option
 * reveals a custom-tone field.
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

public class MoviesActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Progress dialog created anew by each setmovie call; it stays null until the first request,
     * which is why every dismiss is null-checked.
     */
    private ShowDialog showDialog;
    /**
     * Title and combined tone handed from startWrite to doInBackground; they hold the values of
     * the last validated request.
     */
    private String textedtitext;
    private String texttoneName;
    private SharedPreferencesSettings sps;
    private LinearLayout iv_back_movies,linear_movies;
    private TextView tv_intro_movies,text_movies,clear_movies,text_number_movies;
    private EditText editText_movies,edittext_movies;
    private RadioGroup group_movies,grouptwo_movies;
    private RadioButton button_movies,radiobutton_movies;
    /**
     * Binds every view before calling initData, because initData dereferences them when it
     * attaches listeners.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_movies);
        ZZApplication.getInstance().addActivity(this);
        SoftHideKeyBoardUtil.assistActivity(this);
        //设置状态栏颜色
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_movies = findViewById(R.id.iv_back_movies);
        tv_intro_movies = findViewById(R.id.tv_intro_movies);
        editText_movies = findViewById(R.id.editText_movies);
        clear_movies = findViewById(R.id.clear_movies);
        text_movies = findViewById(R.id.text_movies);
        button_movies = findViewById(R.id.button_movies);
        group_movies = findViewById(R.id.group_movies);
        grouptwo_movies = findViewById(R.id.grouptwo_movies);
        radiobutton_movies = findViewById(R.id.radiobutton_movies);
        linear_movies = findViewById(R.id.linear_movies);
        edittext_movies = findViewById(R.id.edittext_movies);
        text_number_movies = findViewById(R.id.text_number_movies);
        initData();

    }


    protected void initData() {
        iv_back_movies.setOnClickListener(this);
        button_movies.setOnClickListener(this);
        clear_movies.setOnClickListener(this);
        tv_intro_movies.setOnClickListener(this);
        // The two radio groups form one exclusive tone choice. Checking an option in one group
        // clears the other group.
        group_movies.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checkedId of -1 arrives when the other group's listener calls clearCheck on
                // this group; skipping it keeps the two groups from clearing each other back and
                // forth.
                if (checkedId != -1){
                    grouptwo_movies.clearCheck();
                    group_movies.check(checkedId);
                }
            }
        });

        grouptwo_movies.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1){
                    group_movies.clearCheck();
                    grouptwo_movies.check(checkedId);
                }
                // Only radiobutton_movies shows the custom-tone row. Any other id, including the
                // -1 sent when group_movies takes the choice and clears this group, hides the row
                // and empties the custom text so stale input is not sent.
                if (checkedId == R.id.radiobutton_movies){
                    linear_movies.setVisibility(View.VISIBLE);
                }else {
                    linear_movies.setVisibility(View.GONE);
                    edittext_movies.getText().clear();
                }
            }
        });

        //自定义
        edittext_movies.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Counts the trimmed text, so leading and trailing spaces do not count toward the
                // 20-character limit.
                String strContent = s.toString().trim();
                //输入内容
                text_number_movies.setText(strContent.length() + "/20");
                // When the limit is exceeded, setText replaces the text with the first 20 trimmed
                // characters and re-enters this watcher. For example, 21 characters briefly show
                // "21/20", then the shortened text runs through again and shows "20/20" without
                // truncating. The cursor is then moved to the end.
                if (strContent.length() > 20){
                    edittext_movies.setText(strContent.substring(0, 20));
                    Selection.setSelection(edittext_movies.getText(), 20);
                }
            }
        });

        //主题
        editText_movies.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Same trim-count-truncate scheme as the custom-tone field, with a limit of 1000
                // and a toast on overflow. The re-entrant setText call ends with the counter at
                // "1000/1000".
                String strContent = s.toString().trim();
                //输入内容
                text_movies.setText(strContent.length() + "/1000");
                if (strContent.length() > 1000){
                    Toast.makeText(MoviesActivity.this, getString(R.string.font_counts_over_composition), Toast.LENGTH_SHORT).show();
                    editText_movies.setText(strContent.substring(0, 1000));
                    Selection.setSelection(editText_movies.getText(), 1000);
                }
            }
        });
    }

    /**
     * Concatenates the two group selections and the custom text. Because at most one group is
     * checked at a time, the result is one option's text, possibly followed by the custom text. It
     * is empty only when nothing is chosen and no custom text is typed.
     */
    private String combineSelectedTone(String voice, String tone, String customTone) {
        return voice + tone + customTone;
    }

    /**
     * Returns the text of the checked button, or "" when nothing is checked: the id is then -1 and
     * matches no child. Every direct child of the group is cast to RadioButton, so the layout must
     * hold only RadioButtons directly in the group.
     */
    private String getRadioText(RadioGroup radioGroup) {
        int id = radioGroup.getCheckedRadioButtonId();
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton rb = (RadioButton) radioGroup.getChildAt(i);
            if (rb.getId() == id) {
                return rb.getText().toString();
            }
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        // The id checks are separate ifs rather than else-ifs; each click matches at most one of
        // the ids.
        if (v.getId() == R.id.button_movies){
            doVipLogic(this);
        }

        if (v.getId() == R.id.clear_movies){
            // One listener serves both buttons. Only the positive button empties the theme text
            // and resets its counter.
            DialogInterface.OnClickListener dialogOnclicListener = (dialog, which) -> {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:         // "Yes"
                        editText_movies.setText("");
                        text_movies.setText("0/1000");
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:         // "No"
                        break;
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear))
                    .setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), dialogOnclicListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), dialogOnclicListener);
            //弹出提示框
            AlertDialog dialog = builder.create();
            dialog.show();
            //dialog的宽高
            Window dialogWindow = dialog.getWindow();
            // After show(), the window is centred and stretched to the full screen width; height
            // follows the content.
            if (dialogWindow != null) {
                //居中显示
                dialogWindow.setGravity(Gravity.CENTER);
                //获取屏幕信息
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialogWindow.getAttributes());
                lp.width = (int) (this.getResources().getDisplayMetrics().widthPixels * 1f); //宽度为屏幕宽度
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
            }

        }

        if (v.getId() == R.id.iv_back_movies){
            finish();
        }

        if (v.getId() == R.id.tv_intro_movies){
            Intent intent=new Intent(MoviesActivity.this, ComplaintsFeedbackActivity.class);
            startActivity(intent);

        }
    }

    /**
     * Validates in this order: login, non-empty title, a tone chosen, then custom text present if
     * the custom row is visible. The first failure shows a toast and returns without sending.
     */
    public void startWrite(){
        String radioButtonText = getRadioText(group_movies);
        String radioButtontwoText = getRadioText(grouptwo_movies);
        View toneLinear = linear_movies;

        String customTone = edittext_movies.getText().toString().trim();

        String mTokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        // Login counts only when both the stored token and phone are non-empty; otherwise the
        // login screen opens.
        if (!TextUtils.isEmpty(mTokenid) && !TextUtils.isEmpty(userPhone)){
            //标题
            String title = editText_movies.getText().toString().trim();
            if (TextUtils.isEmpty(title)) {
                Toast.makeText(MoviesActivity.this, "\u8bf7\u8f93\u5165\u60f3\u8981\u7684\u4e3b\u9898", Toast.LENGTH_SHORT).show();
                return;
            }

            String combinedTone = combineSelectedTone(radioButtonText, radioButtontwoText, customTone);
            if (TextUtils.isEmpty(combinedTone)){
                Toast.makeText(MoviesActivity.this, "\u8bf7\u9009\u62e9\u8bed\u6c14", Toast.LENGTH_SHORT).show();
                return;
            }

            // This check catches the case where the custom option is chosen but its field is
            // empty. The combined tone is then just the option's own text, so the previous check
            // passes.
            if (toneLinear.getVisibility() == View.VISIBLE && TextUtils.isEmpty(customTone)){
                Toast.makeText(MoviesActivity.this, "\u81ea\u5b9a\u4e49\u8bed\u6c14\u4e0d\u53ef\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
                return;
            }

            // Stores the inputs in fields because doInBackground takes no arguments beyond the
            // request code.
            textedtitext = title;
            texttoneName = combinedTone;
            setmovie();

        }else {
            Intent intent=new Intent(MoviesActivity.this, LoginMainActivity.class);
            startActivity(intent);

        }

    }
    /**
     * Gates startWrite behind login and, when ZZApplication.isShowAd is set, behind VIP state or a
     * stored per-phone free-use count. The count is read and updated through DBHelper with the
     * fixed key "0". It is updated before startWrite validates the inputs, so a press rejected
     * there has still advanced the count.
     */
    public void doVipLogic(Context context) {
        String mTokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (!TextUtils.isEmpty(mTokenid) && !TextUtils.isEmpty(userPhone)){

            if (ZZApplication.isShowAd){
                String vipState = sps.getPreferenceValue("vipState", "");  //0否 1是
                //每次使用增加的次数
                int freeCount1 = 1;
                // A missing vipState is treated as "0", so only an explicit "1" skips the free-use
                // counter.
                if (TextUtils.isEmpty(vipState)) {
                    vipState = "0";   //用户非VIP
                }

                if (!"1".equals(vipState)) {
                    //查询免费次数记录
                    DBHelper dbHelper = new DBHelper(context);
                    // A user with no stored record gets one inserted through insertFreeCount and
                    // proceeds straight to writing.
                    if (dbHelper.isExistsUserFreeCount(userPhone, "0")) {
                        //存在用户记录
                        String ocrFreeCount = dbHelper.getAllFreeCount(userPhone, "0");
                        //是否超过免费次数
                        if (Long.parseLong(ocrFreeCount) > ZZApplication.aiFreeCount) {
                            // Shown when the stored count is above ZZApplication.aiFreeCount. For
                            // example, with a limit of 3, a stored 3 passes and becomes 4, and the
                            // next press shows this dialog. It cannot be cancelled by tapping
                            // outside; the positive button opens VipPayActivity.
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("\u63d0\u793a");
                            builder.setMessage("\u514d\u8d39\u6b21\u6570\u5df2\u7528\u5b8c\uff0c\u5f00\u901a\u4f1a\u5458\u89e3\u9501\u529f\u80fd");
                            builder.setCancelable(false);
                            builder.setPositiveButton("\u53bb\u5f00\u901a", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(context, VipPayActivity.class);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                            builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            builder.show();
                        } else {
                            //次数+1
                            long freeCount = Long.parseLong(ocrFreeCount) + freeCount1;
                            // Stores the count plus one as a string before writing starts, so the
                            // increment is kept even if the request later fails.
                            dbHelper.updateFreeCount(userPhone, "0", String.valueOf(freeCount));
                            //开始写作
                            startWrite();
                        }
                    } else {
                        //第一次使用
                        dbHelper.insertFreeCount(userPhone, "0");
                        //开始写作
                        startWrite();
                    }
                } else {
                    //VIP直接写作
                    startWrite();
                }
            }else {
                // When isShowAd is off, every logged-in user writes without any count check.
                startWrite();
            }


        } else {
            Intent intent=new Intent(MoviesActivity.this, LoginMainActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Shows the progress dialog before the request starts; onSuccess and onFailure dismiss it.
     */
    public void setmovie(){
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();

        request(SealHttpAction.REQUEST_CODE_setmovie);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode){
            case SealHttpAction.REQUEST_CODE_setmovie: {
                // Sends the stored title and tone. Any other request code yields null, which
                // onSuccess treats as nothing to show.
                return action.openaiMoviesSpeak(textedtitext, texttoneName);
            }
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        DialogMaker.dismissProgressDialog();
        // A null result closes showDialog and returns.
        if (result == null) {
            // A null result only closes the progress dialog; no message is shown.
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setmovie: {
                try {
                    if (showDialog != null){
                        showDialog.dismiss();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    // The result is parsed as a JSON string with a "code" field. Code 200 passes
                    // "data" to CreateResultActivity under the extra "result". Codes 356, 358 and
                    // 359 show "message" through CommonUtil's dialog, and any other code shows it
                    // as a toast. A cast or parse failure is printed and ignored.
                    String str = (String) result;
                    JSONObject objectmovies = new JSONObject(str);
                    int codenum = objectmovies.getInt("code");
                    if (codenum == 200){
                        Intent intent = new Intent(this, CreateResultActivity.class);
                        intent.putExtra("result", objectmovies.getString("data"));
                        startActivity(intent);
                    }else if (codenum == 356 || codenum == 358 || codenum == 359) {
                        CommonUtil.showMessageDialog(objectmovies.getString("message"), this);
                    } else {
                        Toast.makeText(MoviesActivity.this, objectmovies.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                break;
            }

        }
    }


    @Override
    public void onFailure(int requestCode, int error, Object msg) {
        // Only closes the progress dialog; the user sees no error message.
        try {
            if (showDialog != null){
                showDialog.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
