/*
 * Screen where a signed-in user types a PPT topic of up to 2500 characters and sends it off to get
 * a generated outline. Tapping the generate button runs doVipLogic, which checks login and, when
 * ads are on, either lets a member through or counts one free use for a non-member. It then calls
 * startWrite, which checks the input, stores it in textedtitext and starts the request through
 * setpptout. doInBackground turns that request code into the outline call, and onSuccess either
 * opens CreateResultActivity with the returned data or shows the server message. The progress
 * dialog opened in setpptout is closed in onSuccess or onFailure.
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

public class PptoutActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout iv_back_ppt;
    private TextView tv_intro_ppt;
    private EditText editText_universal_ppt;
    private TextView clear_universal_ppt;
    private TextView text_universal_ppt;
    private RadioButton radiobutton_universal_ppt;
    /**
     * Progress dialog for the running request; it is created anew on each send and stays null
     * until the first one, which is why every dismiss checks for null.
     */
    private ShowDialog showDialog;
    /**
     * Preference store holding the login pair (tokenid, userPhone) and vipState; each of these
     * values is read fresh each time it is needed rather than cached.
     */
    private SharedPreferencesSettings sps;
    /**
     * Topic text captured by startWrite just before the request, so doInBackground sends what was
     * in the box at send time, not later edits.
     */
    private String textedtitext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_pptout);
        ZZApplication.getInstance().addActivity(this);
        //设置状态栏颜色
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_ppt = findViewById(R.id.iv_back_ppt);
        tv_intro_ppt = findViewById(R.id.tv_intro_ppt);
        editText_universal_ppt = findViewById(R.id.editText_universal_ppt);
        clear_universal_ppt = findViewById(R.id.clear_universal_ppt);
        text_universal_ppt = findViewById(R.id.text_universal_ppt);
        radiobutton_universal_ppt = findViewById(R.id.radiobutton_universal_ppt);
        initData();
    }

    /**
     * Wires the four clickable views to onClick and attaches the live character counter and limit
     * to the topic box.
     */
    protected void initData() {
        iv_back_ppt.setOnClickListener(this);
        clear_universal_ppt.setOnClickListener(this);
        radiobutton_universal_ppt.setOnClickListener(this);
        tv_intro_ppt.setOnClickListener(this);

        editText_universal_ppt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //如果输入超过2500字则不让继续输入
                String contentStr = editable.toString().trim();
                int contentLength = contentStr.length();
                text_universal_ppt.setText(contentLength + "/2500");
                // Example: pasting 2600 characters shows "2600/2500", then the box is cut to the
                // first 2500 trimmed characters with the cursor placed at the end.
                if (contentLength > 2500) {
                    Toast.makeText(PptoutActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    // setText runs this watcher again, which rewrites the counter to "2500/2500"
                    // and does not truncate a second time.
                    editText_universal_ppt.setText(contentStr.substring(0, 2500));
                    Selection.setSelection(editText_universal_ppt.getText(), 2500);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The generate button goes through the login and free-use gate in doVipLogic, not straight
        // to startWrite.
        if (view.getId() == R.id.radiobutton_universal_ppt) {
            //判断状态
            doVipLogic(this);
        }

        if (view.getId() == R.id.clear_universal_ppt) {
            //清空提示框
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                // Only the positive button empties the box and resets the counter; the negative
                // button falls to default and leaves the text as it is.
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            editText_universal_ppt.setText("");
                            text_universal_ppt.setText("0/2500");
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
                // The clear dialog is stretched to the full screen width and keeps its natural
                // height; the layout is changed only after show(), once getWindow() has a window
                // to adjust.
                lp.width = (int) (dm.widthPixels * 1f);// 这里设置对画框的大小
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
        }
        if (view.getId() == R.id.iv_back_ppt) {
            PptoutActivity.this.finish();
        }
        if (view.getId() == R.id.tv_intro_ppt) {//投诉与反馈
            startActivity(new Intent(PptoutActivity.this, ComplaintsFeedbackActivity.class));
        }
    }

    /**
     * Checks, in this order, that a login exists and that the topic is not blank; only then does
     * it copy the topic into textedtitext and start the request.
     */
    public void startWrite() {
        String textedtitextTmp = editText_universal_ppt.getText().toString().trim();
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        // Both tokenid and userPhone must be non-empty; if either is missing the user is sent to
        // the login screen and nothing is sent.
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
            startActivity(new Intent(PptoutActivity.this, LoginMainActivity.class));
        } else {
            if (TextUtils.isEmpty(textedtitextTmp)) {
                Toast.makeText(PptoutActivity.this, "请输入PPT主题", Toast.LENGTH_SHORT).show();
            } else {
                textedtitext = textedtitextTmp;
                setpptout();
            }
        }
    }

    //判断是否显示AD和VIP状态
    public void doVipLogic(Context context) {
        // Gate for each generate tap: without a login it opens the login screen; when
        // ZZApplication.isShowAd is false, or vipState is "1", it goes straight to startWrite.
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
            startActivity(new Intent(PptoutActivity.this, LoginMainActivity.class));
        } else {
            if (ZZApplication.isShowAd) {
                String vipState = sps.getPreferenceValue("vipState", "");
                // A missing vipState is treated as "0", which means the user is not a member.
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
                    // Free uses for this phone are counted per key "0" through DBHelper; the first
                    // tap inserts a row and writes straight away without comparing against the
                    // limit.
                    if (dbHelper.isExistsUserFreeCount(userPhone, "0")) {
                        // Example: with aiFreeCount 3 and a stored count of "3", the check 3 > 3
                        // is false, so the count becomes "4" and writing starts; on the next tap 4
                        // > 3 shows the upgrade dialog. A stored value that is not a number makes
                        // Long.parseLong throw.
                        String freeCount = dbHelper.getAllFreeCount(userPhone, "0");
                        //次数用完
                        if (Long.parseLong(freeCount) > ZZApplication.aiFreeCount) {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            //是否能够取消，点击空白区域能否取消这个弹出框
                            builder.setCancelable(false);
                            builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens the membership purchase screen; no writing starts from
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
     * Shows the progress dialog before the request is queued, so the user sees it for the whole
     * time the call runs.
     */
    public void setpptout() {
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setpptout);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Maps the request code to the outline call on the stored topic; any other code returns
        // null.
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setpptout:
                return action.openaiPPTOutline(textedtitext);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // The shared progress dialog is closed together with this screen's own ShowDialog.
        DialogMaker.dismissProgressDialog();
        // A null result only closes the dialog, with no message to the user.
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setpptout:
                try {
                    if (showDialog != null) {
                        showDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The result is expected to be a JSON string with an int "code" and a "data"
                    // or "message" string; a wrong type or bad JSON is caught below and only
                    // printed.
                    String resultHttpStr = (String) result;
                    JSONObject jsonObject = new JSONObject(resultHttpStr);
                    int code = jsonObject.getInt("code");
                    // 200 passes the "data" string to the result screen; 356, 358 and 359 show
                    // "message" in a modal dialog, and any other code shows it as a toast.
                    if (code == 200) {
                        Intent mIntent = new Intent(PptoutActivity.this, CreateResultActivity.class);
                        mIntent.putExtra("result", jsonObject.getString("data"));
                        startActivity(mIntent);
                    } else if (code == 356 || code == 358 || code == 359) {
                        CommonUtil.showMessageDialog(jsonObject.getString("message"), PptoutActivity.this);
                    } else {
                        Toast.makeText(PptoutActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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
            // A failure only closes the progress dialog; nothing is shown to the user and the used
            // free count is not restored.
            if (showDialog != null) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
