/*
 * Collects a new-media writing request and sends it, then opens CreateResultActivity with the
 * returned data. The request has a content type (from three radio groups or custom text), a tone
 * (from two groups or custom text), keywords and a target word count. Tapping start goes through
 * doVipLogic, which checks the stored login and, when ZZApplication.isShowAd is set for a non-VIP
 * user, counts free uses in DBHelper before calling startWrite. startWrite validates the inputs,
 * copies them into four fields and calls setmedia, which shows a progress dialog and issues
 * REQUEST_CODE_setmedia. doInBackground reads those fields; onSuccess and onFailure close the
 * dialog.
 */
package com.lorvatro.wenantiqu.activity.ai;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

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

public class MediaActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout return_media;
    private TextView tv_intro_media;
    /**
     * The three content groups act as one choice set, and the two tone groups as another: each
     * group's listener clears its siblings, so at most one button per set stays checked.
     */
    private RadioGroup group_media, group_media_two, group_media_three, group_subjects_media, group_subjects_media_two;
    private RadioButton button_customize_media, button_start_media, button_customize_subjects_media;
    private LinearLayout linear_media, linear_subjects_media;
    private EditText edittext_media, edittext_subjects_media, edittext_want_media, edittext_wordcount_media;
    private TextView text_media, text_number_media;

    /**
     * Written only by startWrite, after all checks pass and just before setmedia, and read by
     * doInBackground, so they always hold the last validated request.
     */
    private String textedtitext, texttypeName, texttone, texttextLong;

    private SharedPreferencesSettings sps;

    /**
     * A new dialog is made on each setmedia call; onSuccess and onFailure dismiss whichever one is
     * current.
     */
    private ShowDialog showDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_media);
        ZZApplication.getInstance().addActivity(this);
        //界面底部虚拟按键 键盘弹出后遮挡输入框解决方案》代码
        SoftHideKeyBoardUtil.assistActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(MediaActivity.this);
        return_media = (LinearLayout) findViewById(R.id.return_media);
        tv_intro_media = (TextView) findViewById(R.id.tv_intro_media);
        group_media = (RadioGroup) findViewById(R.id.group_media);
        group_media_two = (RadioGroup) findViewById(R.id.group_media_two);
        group_media_three = (RadioGroup) findViewById(R.id.group_media_three);
        button_customize_media = (RadioButton) findViewById(R.id.button_customize_media);
        linear_media = (LinearLayout) findViewById(R.id.linear_media);
        edittext_media = (EditText) findViewById(R.id.edittext_media);
        text_media = (TextView) findViewById(R.id.text_media);
        group_subjects_media = (RadioGroup) findViewById(R.id.group_subjects_media);
        group_subjects_media_two = (RadioGroup) findViewById(R.id.group_subjects_media_two);
        button_customize_subjects_media = (RadioButton) findViewById(R.id.button_customize_subjects_media);
        linear_subjects_media = (LinearLayout) findViewById(R.id.linear_subjects_media);
        edittext_subjects_media = (EditText) findViewById(R.id.edittext_subjects_media);
        text_number_media = (TextView) findViewById(R.id.text_number_media);
        edittext_want_media = (EditText) findViewById(R.id.edittext_want_media);
        edittext_wordcount_media = (EditText) findViewById(R.id.edittext_wordcount_media);
        button_start_media = (RadioButton) findViewById(R.id.button_start_media);

        // Must run after every findViewById above, because initData attaches listeners to these
        // fields and would hit null references otherwise.
        initData();
    }

    protected void initData() {
        return_media.setOnClickListener(this);
        button_start_media.setOnClickListener(this);
        tv_intro_media.setOnClickListener(this);

        //写作内容
        group_media.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A sibling's clearCheck delivers -1 to this listener; skipping -1 stops the
                // clearing from bouncing back into the other groups.
                if (checkedId != -1) {
                    group_media_two.clearCheck();
                    group_media_three.clearCheck();
                    group_media.check(checkedId);
                }
            }
        });
        group_media_two.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1) {
                    group_media.clearCheck();
                    group_media_three.clearCheck();
                    group_media_two.check(checkedId);
                }
            }
        });
        group_media_three.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1) {
                    group_media.clearCheck();
                    group_media_two.clearCheck();
                    group_media_three.check(checkedId);
                }

                //选中自定义
                if (checkedId == R.id.button_customize_media) {
                    linear_media.setVisibility(View.VISIBLE);
                } else {
                    // Also reached with -1 when a pick in another content group clears this one.
                    // So choosing any non-custom option hides the custom box and empties its text,
                    // and startWrite then skips its empty-custom check because the box is hidden.
                    linear_media.setVisibility(View.GONE);
                    edittext_media.getText().clear();
                }
            }
        });
        edittext_media.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}

            @Override
            public void afterTextChanged(Editable arg0) {
                // The counter shows the trimmed length, so "  ab" reads 2/20. Typing a 21st
                // character makes the length 21, so the field is reset to the first 20 trimmed
                // characters. That setText re-enters this watcher with length 20 and stops, and
                // the cursor is moved to the end because setText resets it.
                String strContent = arg0.toString().trim();
                text_media.setText(strContent.length() + "/20");
                if (strContent.length() > 20) {
                    edittext_media.setText(strContent.substring(0, 20));
                    Selection.setSelection(edittext_media.getText(), 20);
                }
            }

        });

        //语气
        group_subjects_media.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1) {
                    group_subjects_media_two.clearCheck();
                    group_subjects_media.check(checkedId);
                }
            }
        });
        group_subjects_media_two.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1) {
                    group_subjects_media.clearCheck();
                    group_subjects_media_two.check(checkedId);
                }

                //选中自定义
                if (checkedId == R.id.button_customize_subjects_media) {
                    linear_subjects_media.setVisibility(View.VISIBLE);
                } else {
                    // Same as the content group: clearing this group from its sibling sends -1
                    // here, which hides the custom tone box and wipes its text.
                    linear_subjects_media.setVisibility(View.GONE);
                    edittext_subjects_media.getText().clear();
                }
            }
        });
        edittext_subjects_media.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}

            @Override
            public void afterTextChanged(Editable arg0) {
                String strContent = arg0.toString().trim();
                // Same 20-character trimmed cap and counter as the custom content box.
                text_number_media.setText(strContent.length() + "/20");
                if (strContent.length() > 20) {
                    edittext_subjects_media.setText(strContent.substring(0, 20));
                    Selection.setSelection(edittext_subjects_media.getText(), 20);
                }
            }
        });

        //结果字数
        edittext_wordcount_media.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}

            @Override
            public void afterTextChanged(Editable arg0) {
                try{
                    // Empty or non-numeric text, or digits beyond int range, throw
                    // NumberFormatException, which is swallowed and leaves the text as typed.
                    // "2500" becomes "2000"; that setText fires the watcher again with 2000, which
                    // is not above the cap, so it stops. There is no lower bound, so 0 stays.
                    int inputNum = Integer.parseInt(arg0.toString().trim());//转换成数值
                    // 判断数值是否在指定区间内
                    if (inputNum > 2000) {
                        edittext_wordcount_media.setText(String.valueOf(2000));
                        edittext_wordcount_media.setSelection(edittext_wordcount_media.getText().length());
                    }
                }catch(NumberFormatException nfe) {}
            }
        });
    }

    /**
     * Joins the labels, and unchecked groups add "". Since only one content group can be checked,
     * the result is normally a single label. If the custom button is picked, its own label comes
     * first and the typed text is appended.
     */
    private String combineSelectedContent(String radioWriteMedia, String radioWriteMedia2, String radioWriteMedia3,
                         String radioWriteMedia4) {
        return radioWriteMedia + radioWriteMedia2 + radioWriteMedia3 + radioWriteMedia4;
    }

    /**
     * Works like combineSelectedContent for the two tone groups plus the custom tone text.
     */
    private String combineSelectedTone(String radioWriteMedia, String radioWriteMedia22, String radioWriteMedia32) {
        return radioWriteMedia + radioWriteMedia22 + radioWriteMedia32;
    }

    /**
     * Returns "" when nothing is checked, because getCheckedRadioButtonId gives -1 and no child
     * matches. The cast requires every direct child of the group to be a RadioButton, or a
     * ClassCastException is thrown.
     */
    private String getRadioText(RadioGroup radioGroup) {
        String text = "";
        int radioButtonId = radioGroup.getCheckedRadioButtonId();
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton rb = (RadioButton) radioGroup.getChildAt(i);
            if (rb.getId() == radioButtonId) {
                text = rb.getText().toString();
                break;
            }
        }

        return text;
    }

    @Override
    public void onClick(View arg0) {
        if(arg0.getId()==R.id.button_start_media){
            doVipLogic(this);
        }
        if(arg0.getId()==R.id.return_media){
            finish();
        }
        if(arg0.getId()==R.id.tv_intro_media){
            startActivity(new Intent(this, ComplaintsFeedbackActivity.class));
        }
    }

    public void startWrite() {
        String radioWriteMedia = getRadioText(group_media);
        String radioWriteMedia2 = getRadioText(group_media_two);
        String radioWriteMedia3 = getRadioText(group_media_three);
        String radubject = getRadioText(group_subjects_media);
        String radubject2 = getRadioText(group_subjects_media_two);
        View customContentLayout = linear_media;
        View customToneLayout = linear_subjects_media;
        String editext = edittext_media.getText().toString().trim();
        String edittextp = edittext_subjects_media.getText().toString().trim();
        String edittexttitle = edittext_want_media.getText().toString().trim();
        String edittextLong = edittext_wordcount_media.getText().toString().trim();
        // Repeats the login check from doVipLogic because startWrite is public and could be called
        // on its own.
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String phone = sps.getPreferenceValue("userPhone", "");
        if (!TextUtils.isEmpty(tokenid) && !TextUtils.isEmpty(phone)) {
            // The empty custom text is rejected only while its box is visible, which is only while
            // the custom option is checked.
            if (customContentLayout.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(editext)) {
                    Toast.makeText(MediaActivity.this, "自定义新媒体写作不可为空", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            if (customToneLayout.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(edittextp)) {
                    Toast.makeText(MediaActivity.this, "自定义语气不可为空", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            String comprehensivemedia = combineSelectedContent(radioWriteMedia, radioWriteMedia2, radioWriteMedia3, editext)
                    ;
            // Empty only when no content button is checked, since a visible custom box already
            // guaranteed non-empty text above.
            if (TextUtils.isEmpty(comprehensivemedia)) {
                Toast.makeText(MediaActivity.this, "请选择新媒体写作内容", Toast.LENGTH_SHORT).show();
                return;
            }

            String comprehensmedia = combineSelectedTone(radubject, radubject2, edittextp)
                    ;
            if (TextUtils.isEmpty(comprehensmedia)) {
                Toast.makeText(MediaActivity.this, "请选择语气", Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(edittexttitle)) {
                Toast.makeText(MediaActivity.this, "请输入关键词", Toast.LENGTH_SHORT).show();
                return;
            }

            // Only presence is checked here; the watcher has already capped the value at 2000.
            if (TextUtils.isEmpty(edittextLong)) {
                Toast.makeText(MediaActivity.this, "请输入结果字数", Toast.LENGTH_SHORT).show();
                return;
            }

            textedtitext = edittexttitle;
            // Recomputed with the same inputs, so it equals comprehensivemedia.
            texttypeName = combineSelectedContent(radioWriteMedia, radioWriteMedia2, radioWriteMedia3, editext);
            texttone = combineSelectedTone(radubject, radubject2, edittextp);
            texttextLong = edittextLong;
            setmedia();
        } else {
            startActivity(new Intent(MediaActivity.this, LoginMainActivity.class));
        }
    }

    public void doVipLogic(Context context) {
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String phone = sps.getPreferenceValue("userPhone", "");
        if (!TextUtils.isEmpty(tokenid) && !TextUtils.isEmpty(phone)) {
            // Free-use counting applies only when isShowAd is set; otherwise any logged-in user
            // goes straight to startWrite.
            if (ZZApplication.isShowAd) {
                String vipState = sps.getPreferenceValue("vipState", "");
                // A missing vipState is treated as "0", and only the exact string "1" counts as
                // VIP.
                if (TextUtils.isEmpty(vipState)) {
                    vipState = "0";
                }
                if (!"1".equals(vipState)) {
                    DBHelper dbHelper = new DBHelper(context);
                    // The first use for this phone inserts a row and proceeds. Later uses compare
                    // the stored count with ZZApplication.aiFreeCount: with aiFreeCount 3, a
                    // stored 3 passes and is saved as 4, and the next tap sees 4 > 3 and gets the
                    // dialog. The count is raised before startWrite validates, so a tap stopped by
                    // a missing field still uses one.
                    if(dbHelper.isExistsUserFreeCount(phone, "0")) {
                        String freeCount = dbHelper.getAllFreeCount(phone, "0");
                        if (Long.parseLong(freeCount) > ZZApplication.aiFreeCount) {
                            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                            dialog.setTitle("提示");
                            dialog.setMessage("免费次数已用完，开通会员解锁功能");
                            dialog.setCancelable(false);
                            dialog.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Uses the context passed in, which onClick supplies as this
                                    // activity.
                                    Intent intent = new Intent(context, VipPayActivity.class);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                            // The empty handler still closes the dialog, because AlertDialog
                            // buttons dismiss it by default.
                            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            dialog.show();
                        } else {
                            dbHelper.updateFreeCount(phone, "0", String.valueOf(Long.parseLong(freeCount) + 1));
                            startWrite();
                        }
                    } else {
                        dbHelper.insertFreeCount(phone, "0");
                        startWrite();
                    }
                } else {
                    startWrite();
                }
            } else {
                startWrite();
            }
        } else {
            // No token or phone stored, so the user is sent to log in instead.
            startActivity(new Intent(MediaActivity.this, LoginMainActivity.class));
        }
    }

    public void setmedia() {
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        // The request code here is the one doInBackground and onSuccess switch on.
        request(SealHttpAction.REQUEST_CODE_setmedia);
    }


    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setmedia:
                // Sends the four fields set by startWrite. Any other request code falls through to
                // return null.
                return action.openaiNewMediaWrite(textedtitext, texttypeName, texttone, texttextLong);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        DialogMaker.dismissProgressDialog();
        // A null result only closes the dialog and shows nothing to the user.
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setmedia:
                try {
                    if(showDialog != null) {
                        showDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // The result is expected to be a JSON string with code, data and message. A
                    // failed cast or a missing key lands in the catch below, which only prints the
                    // trace.
                    String jsonString = (String) result;
                    JSONObject jsonObject = new JSONObject(jsonString);
                    int code = jsonObject.getInt("code");
                    // On 200 the data string is passed to CreateResultActivity as the "result"
                    // extra. Codes 356, 358 and 359 show the server message in a modal dialog; any
                    // other code shows it as a toast.
                    if (code == 200) {
                        Intent intent = new Intent(MediaActivity.this, CreateResultActivity.class);
                        intent.putExtra("result", jsonObject.getString("data"));
                        startActivity(intent);
                    } else if(code == 356 || code == 358 || code == 359) {
                        CommonUtil.showMessageDialog(jsonObject.getString("message"), MediaActivity.this);
                    } else {
                        Toast.makeText(MediaActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int errorCode, Object msg) {
        // Failure only closes the progress dialog; no error is shown to the user.
        try {
            if(showDialog != null) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
