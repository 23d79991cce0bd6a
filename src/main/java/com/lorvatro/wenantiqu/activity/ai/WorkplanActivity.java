/*
 * Lets a signed-in user enter up to 2500 characters describing their work and sends the trimmed
 * text as a work-plan writing request. Tapping the radio button runs doVipLogic, which checks the
 * stored token and phone, then the VIP flag and a per-user free-use count kept through DBHelper.
 * startWrite then saves the text in textedtitext, and setworkplan shows a progress dialog and
 * calls request. doInBackground maps that request code to the server call, and onSuccess parses
 * the JSON reply, opening CreateResultActivity on code 200 or showing the server message
 * otherwise.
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
 * The activity is its own click listener for the back, clear, intro and submit views, and it
 * overrides the doInBackground, onSuccess and onFailure hooks through which the request started in
 * setworkplan is answered.
 */
public class WorkplanActivity extends BaseActivity implements View.OnClickListener {

    private RadioButton radiobutton_workplan;
    private TextView tv_intro_workplan;
    private LinearLayout return_workplan;
    private EditText editText_workplan;
    private TextView clear_workplan;
    private TextView text_workplan;
    /**
     * Login and VIP state are read from this preferences wrapper under the keys tokenid, userPhone
     * and vipState.
     */
    private SharedPreferencesSettings sps;
    /**
     * A new dialog is built on each submit and the field stays null until the first one, which is
     * why every dismiss checks for null first.
     */
    private ShowDialog showDialog;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_ai_workplan);
        ZZApplication.getInstance().addActivity(this);

        //浸入式
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));


        // Created before any listener is attached, because doVipLogic and startWrite read it when
        // the user taps.
        sps = new SharedPreferencesSettings(this);

        return_workplan = (LinearLayout) findViewById(R.id.return_workplan);
        tv_intro_workplan = (TextView) findViewById(R.id.tv_intro_workplan);
        editText_workplan = (EditText) findViewById(R.id.editText_workplan);
        clear_workplan = (TextView) findViewById(R.id.clear_workplan);
        text_workplan = (TextView) findViewById(R.id.text_workplan);
        radiobutton_workplan = (RadioButton) findViewById(R.id.radiobutton_workplan);


        // Must run after the findViewById calls above, since it attaches listeners to those
        // fields.
        initData();
    }

    protected void initData() {
        return_workplan.setOnClickListener(this);
        clear_workplan.setOnClickListener(this);
        radiobutton_workplan.setOnClickListener(this);
        tv_intro_workplan.setOnClickListener(this);
        editText_workplan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter uses the trimmed text, so leading and trailing spaces never count
                // toward the 2500 limit.
                String takenote = editable.toString();
                takenote = takenote.trim();
                text_workplan.setText(takenote.length() + "/2500");
                int integer = 2500;
                // Over the limit, the field is replaced by the first 2500 trimmed characters. That
                // setText fires this watcher again, which now sees exactly 2500 and stops. For
                // example, pasting 2600 characters briefly shows 2600/2500, then 2500/2500, and
                // any surrounding whitespace is dropped along the way.
                if (takenote.length() > integer) {
                    Toast.makeText(WorkplanActivity.this, "字数超过" + integer + "字，已截取前" + integer + "字", Toast.LENGTH_SHORT).show();
                    editText_workplan.setText(takenote.substring(0, integer));
                    // Puts the cursor at index 2500, the end of the shortened text, instead of
                    // where setText leaves it.
                    Selection.setSelection(editText_workplan.getText(), integer);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The ids are tested in separate ifs rather than else-ifs; a given view matches at most
        // one of them.
        if (view.getId() == R.id.radiobutton_workplan) {
            doVipLogic(this);
        }
        if (view.getId() == R.id.clear_workplan) {
            // 向弹框按钮设置相应点击事件
            DialogInterface.OnClickListener dialogOnclicListener = (dialog, which) -> {
                switch (which) {
                    case AlertDialog.BUTTON_POSITIVE:// 积极的操作
                        editText_workplan.setText("");
                        text_workplan.setText("0/2500");
                        break;
                    case AlertDialog.BUTTON_NEGATIVE://消极的操作
                        break;
                }
            };
            // 构建AlertDialog
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            // 向弹框设置标题
            dialog.setMessage("确定要清除文字吗？").setTitle("温馨提示").setPositiveButton("确定", dialogOnclicListener).setNegativeButton("取消", dialogOnclicListener);
            AlertDialog alertDialog = dialog.create();
            // 显示弹框
            alertDialog.show();
            // The window is adjusted only after show(): it is centred, stretched to the full
            // screen width (widthPixels times 1.0) and sized to its content in height.
            Window win = alertDialog.getWindow();
            if (win != null) {
                win.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(win.getAttributes());
                DisplayMetrics display = getResources().getDisplayMetrics();
                layoutParams.width = (int) (display.widthPixels * 1.0f);
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                win.setAttributes(layoutParams);
            }
        }
        if (view.getId() == R.id.return_workplan) {
            finish();
        }
        if (view.getId() == R.id.tv_intro_workplan) {
            startActivity(new Intent(WorkplanActivity.this, ComplaintsFeedbackActivity.class));
        }
    }

    /**
     * Holds the trimmed input that startWrite saves just before setworkplan starts the request;
     * doInBackground reads it to build the call.
     */
    private String textedtitext;

    /**
     * Checks the login again and rejects input that is empty after trimming, with a toast, before
     * handing off. Within this screen it is only reached through doVipLogic.
     */
    public void startWrite() {
        String editstring = editText_workplan.getText().toString().trim();
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
            startActivity(new Intent(WorkplanActivity.this, LoginMainActivity.class));
            return;
        }
        if (TextUtils.isEmpty(editstring)) {
            Toast.makeText(WorkplanActivity.this, "请输入工作内容相关描述", Toast.LENGTH_SHORT).show();
            return;
        }
        this.textedtitext = editstring;
        setworkplan();
    }

    /**
     * Without a token and phone, the login screen opens. When ZZApplication.isShowAd is false,
     * writing starts with no further check. Otherwise a vipState of 1 skips the count (an empty
     * vipState is read as 0), and every other user goes through the DBHelper free count.
     */
    public void doVipLogic(Context activity) {
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userId = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userId)) {
            startActivity(new Intent(WorkplanActivity.this, LoginMainActivity.class));
        } else {
            if (ZZApplication.isShowAd) {
                String vipState = sps.getPreferenceValue("vipState", "");
                vipState = TextUtils.isEmpty(vipState) ? "0" : vipState;
                if ("1".equals(vipState)) {
                    startWrite();
                    return;
                } else {
                    DBHelper dbHelper = new DBHelper(activity);
                    if (dbHelper.isExistsUserFreeCount(userId, "0")) {
                        String freeCount = dbHelper.getAllFreeCount(userId, "0");
                        // Once the stored count exceeds ZZApplication.aiFreeCount, a
                        // non-cancelable dialog offers VipPayActivity instead of writing. For
                        // example, with a limit of 2, a stored 2 passes and becomes 3; the next
                        // tap reads 3, and because 3 > 2 it is blocked.
                        if (Long.parseLong(freeCount) > ZZApplication.aiFreeCount) {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            builder.setCancelable(false);
                            builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(activity, VipPayActivity.class);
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
                            // The raised count is stored before startWrite makes its own checks,
                            // so it grows on every tap that reaches here, whether or not a request
                            // follows.
                            long aa = Long.parseLong(freeCount);
                            long bb = aa + 1;
                            dbHelper.updateFreeCount(userId, "0", String.valueOf(bb));
                            startWrite();
                        }
                    } else {
                        // No row exists yet for this user, so insertFreeCount creates one and this
                        // first use proceeds with no limit check.
                        dbHelper.insertFreeCount(userId, "0");
                        startWrite();
                    }
                }
            } else {
                startWrite();
            }
        }
    }

    public void setworkplan() {
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setworkplan);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Any request code other than the work-plan one leaves this null, which onSuccess treats
        // like an empty reply.
        Object object = null;
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setworkplan://工作计划
                object = action.openaiWorkPlanAiWrite(textedtitext);
                break;
            default:
                break;
        }
        return object;
    }

    @Override
    public void onSuccess(int requestCode, Object object) {
        // DialogMaker's progress dialog is closed on every success callback, separately from
        // showDialog.
        DialogMaker.dismissProgressDialog();
        // A null response dismisses showDialog and returns.
        if (object == null) {
            try {
                if (showDialog != null) {
                    showDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setworkplan:
                try {
                    if (showDialog != null) {
                        showDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Expects a JSON string with an int code. On 200 the data string is passed to
                // CreateResultActivity under the extra name result. Codes 356, 358 and 359 show
                // the message in a dialog, and any other code shows it as a toast. A bad cast, a
                // parse error or a missing key is caught and only printed.
                try {
                    String result = (String) object;
                    JSONObject jObj = new JSONObject(result);
                    int code = jObj.getInt("code");
                    if (code == 200) {
                        Intent intent = new Intent(this, CreateResultActivity.class);
                        intent.putExtra("result", jObj.getString("data"));
                        startActivity(intent);
                    } else if (code == 356) {
                        CommonUtil.showMessageDialog(jObj.getString("message"), this);
                    } else if (code == 358) {
                        CommonUtil.showMessageDialog(jObj.getString("message"), this);
                    } else if (code == 359) {
                        CommonUtil.showMessageDialog(jObj.getString("message"), this);
                    } else {
                        String message = jObj.getString("message");
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int error, Object e) {
        try {
            if (showDialog != null) {
                showDialog.dismiss();
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

}
