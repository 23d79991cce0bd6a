/*
 * Screen where a signed-in user enters product keywords (up to 1000 characters) and picks a tone,
 * then sends both off to get generated product copy. Two radio groups of tone buttons act as one
 * choice: checking a button in one group clears the other, and the button the user checked is kept
 * in selectTone. The "自定义" button opens a free-text tone box of up to 20 characters. Tapping
 * generate runs doVipLogic, which does the login and free-use gate, then startWrite, which checks
 * the input, resolves the tone text into texttoneName and starts the request. doInBackground sends
 * keywords and tone, and onSuccess opens CreateResultActivity or shows the server message.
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
import com.lorvatro.wenantiqu.util.StatusBarCompat;
import com.lorvatro.wenantiqu.util.http.download.SealHttpAction;
import com.lorvatro.wenantiqu.util.http.download.http.HttpException;
import com.lorvatro.wenantiqu.widgets.DialogMaker;
import com.lorvatro.wenantiqu.widgets.ShowDialog;

import org.json.JSONObject;

public class ProductCopyActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout iv_back_product_copy;
    private TextView tv_intro_product_copy;
    private EditText editText_product_copy;
    private TextView clear_product_copy;
    private TextView text_product_copy;
    private RadioButton radiobutton_product_copy;
    /**
     * Progress dialog for the running request; it is null until the first send, so each dismiss
     * checks for null.
     */
    private ShowDialog showDialog;
    /**
     * Preference store for tokenid, userPhone and vipState, read fresh on every check.
     */
    private SharedPreferencesSettings sps;
    /**
     * Keywords copied by startWrite just before the request, read by doInBackground.
     */
    private String textedtitext;

    /**
     * First tone row; its selection and that of group_product_copy_tone_two exclude each other
     * through their listeners.
     */
    private RadioGroup group_product_copy_tone;
    private RadioButton rb_product_copy_tone_1;
    private RadioButton rb_product_copy_tone_2;
    private RadioButton rb_product_copy_tone_3;
    private RadioButton rb_product_copy_tone_4;
    /**
     * Second tone row, which also holds the custom-tone button that shows linear_custom_tone.
     */
    private RadioGroup group_product_copy_tone_two;
    private RadioButton rb_product_copy_tone_two_1;
    private RadioButton rb_product_copy_tone_custom;
    /**
     * Panel with the custom-tone box; it is visible only while rb_product_copy_tone_custom is
     * checked.
     */
    private LinearLayout linear_custom_tone;
    private EditText edittext_custom_tone;
    private TextView text_custom_tone;
    /**
     * Tone button the user checked last in either group; it stays null until the first pick, which
     * startWrite rejects.
     */
    private RadioButton selectTone;
    /**
     * Tone text sent with the request: either a button label or the trimmed custom text.
     */
    private String texttoneName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_product_copy);
        ZZApplication.getInstance().addActivity(this);
        //设置状态栏颜色
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_product_copy = findViewById(R.id.iv_back_product_copy);
        tv_intro_product_copy = findViewById(R.id.tv_intro_product_copy);
        editText_product_copy = findViewById(R.id.editText_product_copy);
        clear_product_copy = findViewById(R.id.clear_product_copy);
        text_product_copy = findViewById(R.id.text_product_copy);
        radiobutton_product_copy = findViewById(R.id.radiobutton_product_copy);

        group_product_copy_tone = findViewById(R.id.group_product_copy_tone);
        rb_product_copy_tone_1 = findViewById(R.id.rb_product_copy_tone_1);
        rb_product_copy_tone_2 = findViewById(R.id.rb_product_copy_tone_2);
        rb_product_copy_tone_3 = findViewById(R.id.rb_product_copy_tone_3);
        rb_product_copy_tone_4 = findViewById(R.id.rb_product_copy_tone_4);
        group_product_copy_tone_two = findViewById(R.id.group_product_copy_tone_two);
        rb_product_copy_tone_two_1 = findViewById(R.id.rb_product_copy_tone_two_1);
        rb_product_copy_tone_custom = findViewById(R.id.rb_product_copy_tone_custom);
        linear_custom_tone = findViewById(R.id.linear_custom_tone);
        edittext_custom_tone = findViewById(R.id.edittext_custom_tone);
        text_custom_tone = findViewById(R.id.text_custom_tone);
        initData();
    }

    /**
     * Wires the click targets, the 1000-character keyword counter, the cross-clearing of the two
     * tone groups and the 20-character limit for the custom tone.
     */
    protected void initData() {
        iv_back_product_copy.setOnClickListener(this);
        clear_product_copy.setOnClickListener(this);
        radiobutton_product_copy.setOnClickListener(this);
        tv_intro_product_copy.setOnClickListener(this);

        editText_product_copy.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //如果输入超过1000字则不让继续输入
                String contentStr = editable.toString().trim();
                int contentLength = contentStr.length();
                text_product_copy.setText(contentLength + "/1000");
                // Example: 1200 pasted characters show "1200/1000", then the box is cut to the
                // first 1000 trimmed characters and the cursor is put at the end; the setText runs
                // this watcher again, which shows "1000/1000".
                if (contentLength > 1000) {
                    Toast.makeText(ProductCopyActivity.this, getString(R.string.font_counts_over_composition), Toast.LENGTH_SHORT).show();
                    editText_product_copy.setText(contentStr.substring(0, 1000));
                    Selection.setSelection(editText_product_copy.getText(), 1000);
                }
            }
        });

        //语气
        group_product_copy_tone.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // clearCheck on the other group calls that group's listener with -1; this check
                // keeps that call from overwriting selectTone.
                if (checkedId != -1) {
                    // Clearing the second group fires its listener with -1, which hides the custom
                    // panel and empties the custom text before selectTone is set here.
                    group_product_copy_tone_two.clearCheck();
                    group_product_copy_tone.check(checkedId);
                    //用户选择的语气
                    selectTone = (RadioButton) findViewById(checkedId);
                }
            }
        });
        group_product_copy_tone_two.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Same guard as in the first group: a -1 produced by clearing this group does not
                // reset selectTone.
                if (checkedId != -1) {
                    // Clearing the first group fires its listener with -1, which changes nothing
                    // there, so selectTone ends up as the button chosen here.
                    group_product_copy_tone.clearCheck();
                    group_product_copy_tone_two.check(checkedId);
                    //用户选择的语气
                    selectTone = (RadioButton) findViewById(checkedId);
                }
                //自定义语气
                if (checkedId == R.id.rb_product_copy_tone_custom) {
                    linear_custom_tone.setVisibility(View.VISIBLE);
                } else {
                    linear_custom_tone.setVisibility(View.GONE);
                    edittext_custom_tone.getText().clear();
                }
            }
        });
        edittext_custom_tone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //如果输入超过20字则不让继续输入
                String contentStr = editable.toString().trim();
                int contentLength = contentStr.length();
                text_custom_tone.setText(contentLength + "/20");
                if (contentLength > 20) {
                    Toast.makeText(ProductCopyActivity.this, getString(R.string.font_counts_over_20), Toast.LENGTH_SHORT).show();
                    edittext_custom_tone.setText(contentStr.substring(0, 20));
                    Selection.setSelection(edittext_custom_tone.getText(), 20);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The generate button first goes through the login and free-use gate in doVipLogic.
        if (view.getId() == R.id.radiobutton_product_copy) {
            //判断状态
            doVipLogic(this);
        }

        if (view.getId() == R.id.clear_product_copy) {
            //清空提示框
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Only the positive button clears the keywords and resets the counter; the
                    // tone choice and custom text are left as they are.
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            editText_product_copy.setText("");
                            text_product_copy.setText("0/1000");
                            break;
                        default:
                            break;
                    }
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), listener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), listener);
            AlertDialog dialog = builder.create();
            dialog.show();
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(window.getAttributes());
                DisplayMetrics dm = getResources().getDisplayMetrics();
                // Full screen width with natural height, applied after show() so that getWindow()
                // returns the dialog's window.
                lp.width = (int) (dm.widthPixels * 1f);// 这里设置对画框的大小
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
        }
        if (view.getId() == R.id.iv_back_product_copy) {
            ProductCopyActivity.this.finish();
        }
        if (view.getId() == R.id.tv_intro_product_copy) {//投诉与反馈
            startActivity(new Intent(ProductCopyActivity.this, ComplaintsFeedbackActivity.class));
        }
    }

    /**
     * Checks, in this order, for a login, non-blank keywords, a chosen tone and, for the custom
     * tone, non-blank custom text; the first failing check shows its toast or opens the login
     * screen and stops.
     */
    public void startWrite() {
        String textedtitextTmp = editText_product_copy.getText().toString().trim();
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
            startActivity(new Intent(ProductCopyActivity.this, LoginMainActivity.class));
        } else {
            if (TextUtils.isEmpty(textedtitextTmp)) {
                Toast.makeText(ProductCopyActivity.this, "请输入产品关键词", Toast.LENGTH_SHORT).show();
            } else if (selectTone == null) {
                Toast.makeText(ProductCopyActivity.this, "请选择语气", Toast.LENGTH_SHORT).show();
            } else if (selectTone.getText().toString().equals("自定义") && TextUtils.isEmpty(edittext_custom_tone.getText().toString().trim())) {
                Toast.makeText(ProductCopyActivity.this, "请输入自定义语气", Toast.LENGTH_SHORT).show();
            } else {
                //获取选择语气的值
                String texttoneNameTmp = selectTone.getText().toString();
                // For the custom button the label is replaced with the trimmed custom text, e.g. "
                // warm  " becomes "warm"; other buttons send their label as it is.
                if (texttoneNameTmp.equals("自定义")) {
                    texttoneNameTmp = edittext_custom_tone.getText().toString().trim();
                }
                // Both fields are set together just before the request, so doInBackground reads a
                // matching pair of keywords and tone.
                textedtitext = textedtitextTmp;
                texttoneName = texttoneNameTmp;
                setProductCopy();
            }
        }
    }

    //判断是否显示AD和VIP状态
    public void doVipLogic(Context context) {
        // Gate for each generate tap, the same as on the PPT screen: login first, then a free pass
        // when ads are off or vipState is "1".
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
            startActivity(new Intent(ProductCopyActivity.this, LoginMainActivity.class));
        } else {
            if (ZZApplication.isShowAd) {
                String vipState = sps.getPreferenceValue("vipState", "");
                // A missing vipState is treated as "0", meaning the user is not a member.
                if (TextUtils.isEmpty(vipState)) {
                    vipState = "0";
                }
                String vipStateTmp = vipState;
                //判断是否是会员
                if ("1".equals(vipStateTmp)) {
                    startWrite();
                } else {
                    //非会员 开启普通写作功能
                    DBHelper dbHelper = new DBHelper(context);
                    // Uses the same DBHelper key "0" as the PPT screen, so free uses here and
                    // there share one counter per phone.
                    if (dbHelper.isExistsUserFreeCount(userPhone, "0")) {
                        // Example: with aiFreeCount 3, a stored "3" passes (3 > 3 is false) and is
                        // raised to "4"; the next tap blocks with the upgrade dialog. A value that
                        // is not a number makes Long.parseLong throw.
                        String freeCount = dbHelper.getAllFreeCount(userPhone, "0");
                        //次数用完
                        if (Long.parseLong(freeCount) > ZZApplication.aiFreeCount) {
                            // Built on the context passed in, which onClick gives as this
                            // activity; the dialog cannot be closed by tapping outside it.
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            //是否能够取消，点击空白区域能否取消这个弹出框
                            builder.setCancelable(false);
                            builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens the membership purchase screen; no request is sent on
                                    // this path.
                                    Intent mIntent = new Intent(context, VipPayActivity.class);
                                    startActivity(mIntent);
                                    dialog.dismiss();
                                }
                            });
                            // The empty handler still closes the dialog, because the AlertDialog
                            // buttons dismiss it by default.
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            builder.show();
                        } else {
                            //更新次数
                            dbHelper.updateFreeCount(userPhone, "0", String.valueOf(Long.parseLong(freeCount) + 1));
                            startWrite();
                        }
                    } else {
                        // First use for this phone: a counter row is inserted and writing starts
                        // without any limit check.
                        dbHelper.insertFreeCount(userPhone, "0");
                        startWrite();
                    }
                }
            } else {
                startWrite();
            }
        }
    }

    /**
     * Shows the progress dialog and then queues the request under the product-copy code.
     */
    public void setProductCopy() {
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setProductCopy);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Sends the stored keywords and resolved tone for the product-copy code; any other code
        // returns null.
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setProductCopy:
                return action.openaiProductTitle(textedtitext, texttoneName);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // The shared progress dialog is closed together with this screen's own ShowDialog.
        DialogMaker.dismissProgressDialog();
        // A null result only closes the dialog, with no message shown.
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setProductCopy:
                try {
                    if (showDialog != null) {
                        showDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The result is expected to be a JSON string with an int "code" and a "data"
                    // or "message" string; a cast or parse failure is caught below and only
                    // printed.
                    String resultHttpStr = (String) result;
                    JSONObject jsonObject = new JSONObject(resultHttpStr);
                    int code = jsonObject.getInt("code");
                    // 200 passes "data" to the result screen; 356, 358 and 359 show "message" in a
                    // modal dialog, and any other code shows it in a toast.
                    if (code == 200) {
                        Intent mIntent = new Intent(ProductCopyActivity.this, CreateResultActivity.class);
                        mIntent.putExtra("result", jsonObject.getString("data"));
                        startActivity(mIntent);
                    } else if (code == 356 || code == 358 || code == 359) {
                        CommonUtil.showMessageDialog(jsonObject.getString("message"), ProductCopyActivity.this);
                    } else {
                        Toast.makeText(ProductCopyActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        //关闭加载dialog
        try {
            // A failed request only closes the progress dialog; the free count already used for
            // this tap stays as it is.
            if (showDialog != null) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
