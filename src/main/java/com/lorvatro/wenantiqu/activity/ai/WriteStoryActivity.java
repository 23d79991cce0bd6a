/*
 * Takes a story prompt of up to 2500 characters and sends it to a remote story-writing call. A tap
 * on the radio button runs doVipLogic. It checks login and, for non-VIP users while ads are on, a
 * per-phone free-use count kept through DBHelper, then calls startWrite. startWrite copies the
 * trimmed text into textedtitext. setWriteStory then shows a progress dialog and issues
 * REQUEST_CODE_setWriteStory, which doInBackground turns into action.openaiWritingStories on that
 * field. onSuccess parses the JSON reply and either opens CreateResultActivity or shows the server
 * message; onFailure only closes the dialog.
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

/**
 * The activity is its own click listener, and onClick dispatches on the view id.
 */
public class WriteStoryActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout iv_back_write_story;
    private TextView tv_intro_write_story;
    private EditText editText_write_story;
    private TextView clear_write_story;
    private TextView text_write_story;
    private RadioButton radiobutton_write_story;
    /**
     * Progress dialog created anew by each setWriteStory call and closed by onSuccess or
     * onFailure; it is null until the first request.
     */
    private ShowDialog showDialog;
    private SharedPreferencesSettings sps;
    /**
     * Trimmed prompt that startWrite stores just before the request and doInBackground reads, so
     * it must be set before setWriteStory runs.
     */
    private String textedtitext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_write_story);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_write_story = (LinearLayout) findViewById(R.id.iv_back_write_story);
        tv_intro_write_story = findViewById(R.id.tv_intro_write_story);
        editText_write_story = (EditText) findViewById(R.id.editText_write_story);
        clear_write_story = (TextView) findViewById(R.id.clear_write_story);
        text_write_story = (TextView) findViewById(R.id.text_write_story);
        radiobutton_write_story = (RadioButton) findViewById(R.id.radiobutton_write_story);
        // initData attaches listeners to the views found above, so it has to run after every
        // findViewById.
        initData();
    }

    protected void initData() {
        iv_back_write_story.setOnClickListener(this);
        clear_write_story.setOnClickListener(this);
        radiobutton_write_story.setOnClickListener(this);
        tv_intro_write_story.setOnClickListener(this);
        // Keeps the counter label in step with the input and enforces the 2500-character cap on
        // every edit, typed or pasted.
        editText_write_story.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length is taken after trim, so leading and trailing whitespace does not count
                // toward the limit.
                String Linput = s.toString().trim();
                String lastword = "/2500";
                text_write_story.setText(Linput.length() + lastword);
                // Example: a paste that reaches 2503 characters first shows 2503/2500, then gets
                // cut to 2500. That setText fires this watcher again, which sees exactly 2500,
                // shows 2500/2500 and stops, so the cut does not loop.
                if (Linput.length() > 2500) {
                    Toast.makeText(WriteStoryActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    // The cut comes from the trimmed string, so surrounding whitespace is dropped
                    // along with the excess.
                    editText_write_story.setText(Linput.substring(0, 2500));
                    Editable ends = editText_write_story.getText();
                    // Replacing the text resets the cursor, so this puts it back at the end,
                    // position 2500.
                    Selection.setSelection(ends, 2500);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The ifs are separate rather than else-if, but the ids differ, so at most one branch acts
        // per tap.
        if (v.getId() == R.id.radiobutton_write_story) {
            doVipLogic(this);
        }
        if (v.getId() == R.id.clear_write_story) {
            // Both dialog buttons share this listener. Only the positive button clears; the
            // negative one falls through the switch and the dialog just closes.
            DialogInterface.OnClickListener mOnClickListener2 = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            editText_write_story.setText("");
                            // setText("") has already made the watcher write 0/2500; this sets the
                            // same value again.
                            text_write_story.setText("0/2500");
                            break;
                    }
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(WriteStoryActivity.this);
            builder.setMessage(this.getString(R.string.dialog_tips_clear))
                    .setTitle(this.getString(R.string.dialog_tips))
                    .setPositiveButton(this.getString(R.string.dialog_tips_ok), mOnClickListener2)
                    .setNegativeButton(this.getString(R.string.dialog_tips_cancel), mOnClickListener2);
            AlertDialog dialog = builder.create();
            dialog.show();
            // The window is adjusted after show(). Its attributes are copied first so that only
            // gravity, width and height change.
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialogWindow.getAttributes());
                DisplayMetrics d = getResources().getDisplayMetrics();
                // A factor of 1.0 gives the full screen width, for example 1080 on a
                // 1080-pixel-wide display.
                lp.width = (int) (d.widthPixels * 1.0f);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
            }
        }
        if (v.getId() == R.id.iv_back_write_story)
            finish();
        if (v.getId() == R.id.tv_intro_write_story) {
            startActivity(new Intent(this, ComplaintsFeedbackActivity.class));
        }
    }

    /**
     * Final gate before the network call: it repeats the login check, rejects blank input with a
     * toast, then stores the text and sends the request.
     */
    public void startWrite() {
        String textedit = editText_write_story.getText().toString().trim();
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
            Intent intent = new Intent(this, LoginMainActivity.class);
            startActivity(intent);
            return;
        }
        if (TextUtils.isEmpty(textedit)) {
            Toast.makeText(this, "请输入故事内容", Toast.LENGTH_SHORT).show();
            return;
        }

        textedtitext = textedit;
        setWriteStory();
    }

    /**
     * Decides whether a write may go ahead. A missing token or phone opens login. When
     * ZZApplication.isShowAd is false or vipState is "1", the write runs uncounted. Otherwise this
     * phone's stored count is read, compared with ZZApplication.aiFreeCount and incremented before
     * writing. The context parameter serves DBHelper, the dialog and the upgrade intent.
     */
    public void doVipLogic(Context context) {
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
            Intent intent = new Intent(this, LoginMainActivity.class);
            startActivity(intent);
            return;
        }
        if (ZZApplication.isShowAd) {
            String vipState = sps.getPreferenceValue("vipState", "");
            // An unset VIP state is treated as "0", which counts as non-VIP.
            if (TextUtils.isEmpty(vipState)) vipState = "0";
            if (!"1".equals(vipState)) {
                //非VIP创建免费次数
                //查询该用户创建消费的免费次数
                DBHelper dbHelper = new DBHelper(context);
                boolean isExist = dbHelper.isExistsUserFreeCount(userPhone, "0");
                if (isExist) {
                    String result = dbHelper.getAllFreeCount(userPhone, "0");
                    long count = Long.parseLong(result);
                    // The test is strictly greater-than. With aiFreeCount 3, a stored 3 passes,
                    // becomes 4 and the write runs; the next tap sees 4 > 3 and gets the upgrade
                    // dialog.
                    if (count > ZZApplication.aiFreeCount) {
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        builder.setTitle("提示");
                        builder.setMessage("免费次数已用完，开通会员解锁功能");
                        // Not cancelable, so the dialog closes only through one of its two
                        // buttons.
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
                        count = count + 1;
                        String newCount = String.valueOf(count);
                        // The new count is saved before startWrite runs its own checks, so a tap
                        // that startWrite then rejects for blank text still counts.
                        dbHelper.updateFreeCount(userPhone, "0", newCount);
                        startWrite();
                    }
                } else {
                    // First use for this phone: a row is inserted and the write goes ahead without
                    // comparing against the limit.
                    dbHelper.insertFreeCount(userPhone, "0");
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
     * Shows the progress dialog, then requests the code that doInBackground and onSuccess both
     * switch on.
     */
    public void setWriteStory() {
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setWriteStory);// 385:AI写故事
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        Object ob = null;
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setWriteStory:
                ob = action.openaiWritingStories(textedtitext);
                break;
            default:
                break;
        }
        return ob;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        DialogMaker.dismissProgressDialog();
        // A null result skips parsing and only closes the progress dialog.
        if (result != null) {
            switch (requestCode) {
                case SealHttpAction.REQUEST_CODE_setWriteStory:
                    try {
                        if (showDialog != null)
                            showDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The reply must be a JSON string holding code, data and message. A wrong
                        // type or malformed JSON lands in the catch below and is only logged.
                        String temp = ((String) result);
                        JSONObject json = new JSONObject(temp);
                        int code = json.getInt("code");
                        // 200 opens the result screen with the data field as the "result" extra;
                        // 356, 358 and 359 show the message in a dialog; any other code shows it
                        // as a toast.
                        if (code == 200) {
                            Intent intent = new Intent(this, CreateResultActivity.class);
                            intent.putExtra("result", json.getString("data"));
                            startActivity(intent);
                        } else if (code == 356 || code == 358 || code == 359) {
                            CommonUtil.showMessageDialog(json.getString("message"), this);
                        } else {
                            Toast.makeText(this, json.getString("message"), Toast.LENGTH_SHORT).show();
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
            if (showDialog != null)
                showDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
