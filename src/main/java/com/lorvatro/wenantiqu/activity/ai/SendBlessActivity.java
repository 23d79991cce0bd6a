/*
 * Collects a blessing request and hands it to action.openaiSendBlessings: a person typed into a
 * 1000-character box, and a festival chosen across four radio groups or typed into a 20-character
 * custom box. The generate button runs doVipLogic, which needs a stored tokenid and userPhone and,
 * while ZZApplication.isShowAd is set and vipState is not "1", counts free uses in DBHelper before
 * calling startWrite. startWrite validates the input and stores it in textedtitext and
 * textfestivalName, then setsend shows a progress dialog and calls request with
 * REQUEST_CODE_setsend. doInBackground reads those two fields, and onSuccess or onFailure close
 * the dialog and handle the JSON reply.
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

/*
* 发送祝福
* */

public class SendBlessActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout iv_back_sendbless;
    private TextView tv_intro_sendbless;
    /**
     * Main 1000-character input for the person to bless; its counter is text_sendbless. Not to be
     * confused with edittext_sendbless, whose name differs only in letter case.
     */
    private EditText editText_sendbless;
    private TextView clear_sendbless;
    private TextView text_sendbless;
    /**
     * Progress dialog created anew by each setsend call and closed by onSuccess or onFailure; it
     * stays null until the first send.
     */
    private ShowDialog showDialog;
    private RadioButton button_sendbless;
    /**
     * Source of the tokenid, userPhone and vipState preferences read by doVipLogic and startWrite.
     */
    private SharedPreferencesSettings sps;
    private RadioGroup group_sendbless;
    private RadioGroup grouptwo_sendbless;
    private RadioGroup groupthree_sendbless;
    private RadioGroup groupfour_sendbless;
    /**
     * The group-four button that reveals the custom festival row when checked.
     */
    private RadioButton radiobutton_sendbless;
    /**
     * Custom festival row; startWrite reads its visibility to decide whether the custom name is
     * required.
     */
    private LinearLayout linear_sendbless;
    /**
     * Custom festival name box, capped at 20 characters, with its counter in
     * text_number_sendbless.
     */
    private EditText edittext_sendbless;
    private TextView text_number_sendbless;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_send_bless);
        ZZApplication.getInstance().addActivity(this);
        SoftHideKeyBoardUtil.assistActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);


        iv_back_sendbless = findViewById(R.id.iv_back_sendbless);
        tv_intro_sendbless = findViewById(R.id.tv_intro_sendbless);
        editText_sendbless = findViewById(R.id.editText_sendbless);
        clear_sendbless = findViewById(R.id.clear_sendbless);
        text_sendbless = findViewById(R.id.text_sendbless);
        button_sendbless = findViewById(R.id.button_sendbless);
        group_sendbless = findViewById(R.id.group_sendbless);
        grouptwo_sendbless = findViewById(R.id.grouptwo_sendbless);
        groupthree_sendbless = findViewById(R.id.groupthree_sendbless);
        groupfour_sendbless = findViewById(R.id.groupfour_sendbless);
        radiobutton_sendbless = findViewById(R.id.radiobutton_sendbless);
        linear_sendbless = findViewById(R.id.linear_sendbless);
        edittext_sendbless = findViewById(R.id.edittext_sendbless);
        text_number_sendbless = findViewById(R.id.text_number_sendbless);

        // Must run after every findViewById above, because initData attaches listeners to those
        // views.
        initData();

    }

    protected void initData() {
        iv_back_sendbless.setOnClickListener(this);
        button_sendbless.setOnClickListener(this);
        clear_sendbless.setOnClickListener(this);
        tv_intro_sendbless.setOnClickListener(this);

        // The four groups act as one choice: checking a button in any group clears the other
        // three. clearCheck reports -1 to the cleared group's listener, and the -1 guard stops
        // that from clearing the others in turn.
        group_sendbless.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1) {
                    grouptwo_sendbless.clearCheck();
                    groupthree_sendbless.clearCheck();
                    groupfour_sendbless.clearCheck();
                    group_sendbless.check(checkedId);
                }
            }
        });
        grouptwo_sendbless.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1) {
                    group_sendbless.clearCheck();
                    groupthree_sendbless.clearCheck();
                    groupfour_sendbless.clearCheck();
                    grouptwo_sendbless.check(checkedId);
                }
            }
        });
        groupthree_sendbless.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1) {
                    group_sendbless.clearCheck();
                    grouptwo_sendbless.clearCheck();
                    groupfour_sendbless.clearCheck();
                    groupthree_sendbless.check(checkedId);
                }
            }
        });
        groupfour_sendbless.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1) {
                    group_sendbless.clearCheck();
                    grouptwo_sendbless.clearCheck();
                    groupthree_sendbless.clearCheck();
                    groupfour_sendbless.check(checkedId);
                }
                // Runs even on the -1 that follows a pick in groups one to three, so any other
                // festival choice hides the custom row and empties its text.
                if (checkedId == R.id.radiobutton_sendbless) {
                    linear_sendbless.setVisibility(View.VISIBLE);
                } else {
                    linear_sendbless.setVisibility(View.GONE);
                    edittext_sendbless.getText().clear();
                }
            }
        });

        edittext_sendbless.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts trimmed text, so leading and trailing spaces are not counted and are
                // dropped when the text is cut.
                String trim = s.toString().trim();
                text_number_sendbless.setText(trim.length() + "/20");
                // For example, pasting 25 characters first shows "25/20". setText then cuts the
                // text to its first 20 characters and fires this watcher again, which shows
                // "20/20" and makes no further change. The cursor is then moved to the end of the
                // text.
                if (trim.length() > 20) {
                    edittext_sendbless.setText(trim.substring(0, 20));
                    Selection.setSelection(edittext_sendbless.getText(), 20);
                }
            }
        });

        editText_sendbless.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String trim = s.toString().trim();
                text_sendbless.setText(trim.length() + "/1000");
                // Same cutting scheme as the custom box, but at 1000 characters, and a toast tells
                // the user the text was too long.
                if (trim.length() > 1000) {
                    Toast.makeText(SendBlessActivity.this, getString(R.string.font_counts_over_composition), Toast.LENGTH_SHORT).show();
                    editText_sendbless.setText(trim.substring(0, 1000));
                    Selection.setSelection(editText_sendbless.getText(), 1000);
                }
            }
        });
    }


    /**
     * @param tone1 第一组节日选项
     * @param tone2 第二组节日选项
     * @param tone3 第三组节日选项
     * @param tone4 第四组节日选项
     * @param tone5 自定义节日名称
     * @return 合并的字符串
     */
    private String combineSelectedTone(String tone1, String tone2, String tone3, String tone4, String tone5) {
        // At most one group is checked at a time, so this is normally a single label. When the
        // custom button is checked, its own label comes before the typed name, because the custom
        // text is only cleared when that button is not checked.
        return tone1 + tone2 + tone3 + tone4 + tone5;
    }

    // 获取选中的按钮的文本值
    private String getRadioText(RadioGroup radioGroup) {
        // Returns -1 when nothing in the group is checked; no child then matches, and "" is
        // returned.
        int selectedId = radioGroup.getCheckedRadioButtonId();

        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            // Every child of the group must be a RadioButton, or this cast throws.
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            if (radioButton.getId() == selectedId) {
                return radioButton.getText().toString();
            }
        }

        return "";
    }

    /**
     * Handed from startWrite to doInBackground; both must be set before request is called.
     */
    private String textedtitext;
    private String textfestivalName;

    @Override
    public void onClick(View v) {
        // Generation goes through doVipLogic first, so the login check and the free-use check run
        // before startWrite.
        if (v.getId() == R.id.button_sendbless) {//生成
            doVipLogic(SendBlessActivity.this);

        }
        if (v.getId() == R.id.clear_sendbless) {
            DialogInterface.OnClickListener dialogOnclicListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            // setText also fires the watcher, which writes "0/1000" itself; the
                            // next line sets the same value directly.
                            editText_sendbless.setText("");
                            text_sendbless.setText("0/1000");
                            break;
                    }
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(SendBlessActivity.this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips)).setPositiveButton(getString(R.string.dialog_tips_ok), dialogOnclicListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), dialogOnclicListener);

            AlertDialog dialog = builder.create();
            dialog.show();
            // The window attributes are copied and then overridden, so only gravity, width and
            // height change. The factor 1.0 gives the full screen width.
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialogWindow.getAttributes());
                lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
            }
        }
        if (v.getId() == R.id.iv_back_sendbless) {
            finish();
        }
        if (v.getId() == R.id.tv_intro_sendbless) {
            Intent intent = new Intent(SendBlessActivity.this, ComplaintsFeedbackActivity.class);
            startActivity(intent);

        }
    }

    /**
     * Repeats the login check from doVipLogic because it is public and can be called directly;
     * without login it opens LoginMainActivity instead of sending.
     */
    public void startWrite() {
        String radioText1 = getRadioText(group_sendbless);
        String radioText2 = getRadioText(grouptwo_sendbless);
        String radioText3 = getRadioText(groupthree_sendbless);
        String radioText4 = getRadioText(groupfour_sendbless);
        View main = linear_sendbless;
        String edittexttext = edittext_sendbless.getText().toString().trim();
        String edittitext = editText_sendbless.getText().toString().trim();
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (!TextUtils.isEmpty(tokenid) && !TextUtils.isEmpty(userPhone)) {
            // The custom name is required only while the custom row is visible, which happens only
            // when radiobutton_sendbless is checked.
            if (main.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(edittexttext)) {
                    Toast.makeText(SendBlessActivity.this, "自定义节日不可为空", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (TextUtils.isEmpty(edittitext)) {
                Toast.makeText(SendBlessActivity.this, "请输入祝福人物", Toast.LENGTH_SHORT).show();
                return;
            }
            // Empty only when no group has a checked button and no custom text exists.
            if (TextUtils.isEmpty(combineSelectedTone(radioText1, radioText2, radioText3, radioText4, edittexttext))) {
                Toast.makeText(SendBlessActivity.this, "请选择节日", Toast.LENGTH_SHORT).show();
                return;
            }
            this.textedtitext = edittitext;
            // Rebuilt from the same five strings as the check above.
            this.textfestivalName = combineSelectedTone(radioText1, radioText2, radioText3, radioText4, edittexttext);
            setsend();
        } else {
            Intent intent8 = new Intent(SendBlessActivity.this, LoginMainActivity.class);
            startActivity(intent8);
        }
    }

    /**
     * Users with login data skip every count when ZZApplication.isShowAd is false. A vipState of
     * "1" also skips them, and a missing vipState counts as "0".
     */
    public void doVipLogic(Context context) {
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (!TextUtils.isEmpty(tokenid) && !TextUtils.isEmpty(userPhone)) {
            if (ZZApplication.isShowAd) {
                String vipState = sps.getPreferenceValue("vipState", "");
                if (TextUtils.isEmpty(vipState)) {
                    vipState = "0";
                }
                if (!"1".equals(vipState)) {
                    DBHelper dbHelper = new DBHelper(context);
                    // The first use inserts a count row and proceeds. Later uses read the stored
                    // count, which must parse as a long.
                    if (dbHelper.isExistsUserFreeCount(userPhone, "0")) {
                        String freeCountString = dbHelper.getAllFreeCount(userPhone, "0");
                        long freeCountLong = Long.parseLong(freeCountString);
                        // The stored count is raised by one on each allowed use, and the dialog
                        // appears once it exceeds aiFreeCount. If aiFreeCount were 3, a stored 3
                        // passes and becomes 4, and the next try with 4 is stopped.
                        if (freeCountLong > ZZApplication.aiFreeCount) {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            // Not cancelable, so only "去开通" or "取消" closes the dialog; the
                            // negative handler does nothing beyond that close.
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
                            dbHelper.updateFreeCount(userPhone, "0", String.valueOf(freeCountLong + 1));
                            startWrite();
                        }
                    } else {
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
            Intent intent8 = new Intent(SendBlessActivity.this, LoginMainActivity.class);
            startActivity(intent8);
        }
    }


    /**
     * The progress dialog is shown before the request, so onSuccess and onFailure always have a
     * dialog to close.
     */
    public void setsend() {
        showDialog = new ShowDialog(SendBlessActivity.this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setsend);
    }


    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        Object result = null;
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setsend:// 发祝福语
                result = action.openaiSendBlessings(textedtitext, textfestivalName);
                break;
            default:
                break;
        }
        return result;
    }


    @Override
    public void onSuccess(int requestCode, Object result) {
        // Also dismisses the DialogMaker progress dialog, then showDialog. The dialog is closed
        // before parsing, so a parse error still leaves the screen usable.
        DialogMaker.dismissProgressDialog();
        if (result != null) {
            switch (requestCode) {
                case SealHttpAction.REQUEST_CODE_setsend:
                    try {

                        try {
                            if (showDialog != null) {
                                showDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The result must be a JSON string carrying an int "code". A failed cast
                        // or parse is caught below and only printed.
                        String code = (String) result;
                        JSONObject jsonObject = new JSONObject(code);
                        int responseCode = jsonObject.getInt("code");
                        if (responseCode == 200) {
                            // A 200 reply passes its "data" string to CreateResultActivity under
                            // the extra key "result".
                            Intent intent = new Intent(SendBlessActivity.this, CreateResultActivity.class);
                            intent.putExtra("result", jsonObject.getString("data"));
                            startActivity(intent);
                        } else if(responseCode == 356 || responseCode == 358 || responseCode == 359){
                            CommonUtil.showMessageDialog(jsonObject.getString("message"),SendBlessActivity.this);
                        }else {
                            Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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
    public void onFailure(int requestCode, int error, Object result) {
        try {
            if (showDialog != null) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
