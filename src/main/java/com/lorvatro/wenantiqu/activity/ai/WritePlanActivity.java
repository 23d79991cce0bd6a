/*
 * Collects up to 2500 characters of core content from a signed-in user and sends the trimmed text
 * as a plan-writing request. The submit radio button runs doVipLogic, which checks the stored
 * login, then the VIP flag, then a per-user free count kept through DBHelper. Only then does
 * startWrite save the text in textedtitext and call setWritePlan, which shows a progress dialog
 * and issues the request. doInBackground turns the request code into the server call, and
 * onSuccess reads the JSON reply, opening CreateResultActivity on code 200 or showing the server
 * message for other codes.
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
 * Serves as the click listener for the back, clear, intro and submit views, and overrides the
 * doInBackground, onSuccess and onFailure hooks that handle the request started by setWritePlan.
 */
public class WritePlanActivity extends BaseActivity implements View.OnClickListener {

    private EditText editText_write_plan;
    private TextView text_write_plan;
    private RadioButton radiobutton_write_plan;
    private LinearLayout iv_back_write_plan;
    private TextView tv_intro_write_plan;
    private TextView clear_write_plan;

    /**
     * Preferences wrapper holding the login token (tokenid), the userPhone that doubles as the
     * user id for the free count, and vipState.
     */
    private SharedPreferencesSettings sps;
    /**
     * Replaced on every submit and null before the first one, so each dismiss is guarded by a null
     * check.
     */
    private ShowDialog showDialog;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_ai_write_plan);
        ZZApplication.getInstance().addActivity(this);

        //浸入式
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));


        // Set up before the listeners exist, because the click paths through doVipLogic and
        // startWrite read from it.
        sps = new SharedPreferencesSettings(this);

        iv_back_write_plan = (LinearLayout) findViewById(R.id.iv_back_write_plan);
        tv_intro_write_plan = (TextView) findViewById(R.id.tv_intro_write_plan);
        editText_write_plan = (EditText) findViewById(R.id.editText_write_plan);
        clear_write_plan = (TextView) findViewById(R.id.clear_write_plan);
        text_write_plan = (TextView) findViewById(R.id.text_write_plan);
        radiobutton_write_plan = (RadioButton) findViewById(R.id.radiobutton_write_plan);


        // Depends on the view lookups above having run, since it attaches listeners to those
        // fields.
        initData();
    }

    protected void initData() {
        iv_back_write_plan.setOnClickListener(this);
        clear_write_plan.setOnClickListener(this);
        radiobutton_write_plan.setOnClickListener(this);
        tv_intro_write_plan.setOnClickListener(this);
        editText_write_plan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Length is measured after trimming, so surrounding whitespace is not counted
                // against the 2500 limit.
                String takenote = editable.toString();
                takenote = takenote.trim();
                text_write_plan.setText(takenote.length() + "/2500");
                int integer = 2500;
                // Too long: the field is reset to the first 2500 characters of the trimmed text,
                // which re-enters this watcher with exactly 2500 characters and ends there. For
                // example, 2501 characters shows 2501/2500, then 2500/2500, with the toast text
                // taken from R.string.font_counts_over.
                if (takenote.length() > integer) {
                    Toast.makeText(WritePlanActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    editText_write_plan.setText(takenote.substring(0, integer));
                    // Places the cursor at index 2500, the end of the cut text, instead of where
                    // setText leaves it.
                    Selection.setSelection(editText_write_plan.getText(), integer);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Independent ifs rather than else-ifs; each view id matches at most one branch.
        if (view.getId() == R.id.radiobutton_write_plan) {
            doVipLogic(this);
        }
        if (view.getId() == R.id.clear_write_plan) {
            // 向弹框按钮设置相应点击事件
            DialogInterface.OnClickListener dialogOnclicListener = (dialog, which) -> {
                switch (which) {
                    case AlertDialog.BUTTON_POSITIVE:// 积极的操作
                        editText_write_plan.setText("");
                        text_write_plan.setText("0/2500");
                        break;
                    case AlertDialog.BUTTON_NEGATIVE://消极的操作
                        break;
                }
            };
            // 构建AlertDialog
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            // 向弹框设置标题
            dialog.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips)).setPositiveButton(getString(R.string.dialog_tips_ok), dialogOnclicListener).setNegativeButton(getString(R.string.dialog_tips_cancel), dialogOnclicListener);
            AlertDialog alertDialog = dialog.create();
            // 显示弹框
            alertDialog.show();
            // Window attributes only take effect here, after show(): the dialog is centred, given
            // the full screen width (widthPixels times 1.0) and wrapped to its content in height.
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
        if (view.getId() == R.id.iv_back_write_plan) {
            finish();
        }
        if (view.getId() == R.id.tv_intro_write_plan) {
            startActivity(new Intent(WritePlanActivity.this, ComplaintsFeedbackActivity.class));
        }
    }

    /**
     * Trimmed input saved by startWrite right before setWritePlan issues the request;
     * doInBackground passes it to openaiWriteAPlan.
     */
    private String textedtitext;

    /**
     * Repeats the login check and stops with a toast when the trimmed input is empty. Within this
     * screen it is called only from doVipLogic.
     */
    public void startWrite() {
        String editstring = editText_write_plan.getText().toString().trim();
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
            startActivity(new Intent(WritePlanActivity.this, LoginMainActivity.class));
            return;
        }
        if (TextUtils.isEmpty(editstring)) {
            Toast.makeText(WritePlanActivity.this, "请输入您需写作的核心内容", Toast.LENGTH_SHORT).show();
            return;
        }
        this.textedtitext = editstring;
        setWritePlan();
    }

    /**
     * With no token or phone, the login screen opens. If ZZApplication.isShowAd is false, writing
     * starts directly. Otherwise vipState 1 bypasses the count, an empty vipState is read as 0,
     * and non-VIP users are checked against the count stored through DBHelper.
     */
    public void doVipLogic(Context activity) {
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userId = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userId)) {
            startActivity(new Intent(WritePlanActivity.this, LoginMainActivity.class));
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
                        // A stored count above ZZApplication.aiFreeCount blocks writing and shows
                        // a dialog that cannot be cancelled by tapping outside, with a button
                        // leading to VipPayActivity. With a limit of 5, for instance, a stored 5
                        // is allowed and saved as 6, and the next tap's 6 is refused.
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
                            // The count is saved as one more before startWrite runs its own
                            // checks, so it rises even on taps that end at the empty-input toast.
                            long aa = Long.parseLong(freeCount);
                            long bb = aa + 1;
                            dbHelper.updateFreeCount(userId, "0", String.valueOf(bb));
                            startWrite();
                        }
                    } else {
                        // First use for this user: insertFreeCount adds the row and the write
                        // proceeds with no limit check.
                        dbHelper.insertFreeCount(userId, "0");
                        startWrite();
                    }
                }
            } else {
                startWrite();
            }
        }
    }

    /**
     * Opens the progress dialog first so it is on screen while the request started by
     * REQUEST_CODE_setWritePlan runs.
     */
    public void setWritePlan() {
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setWritePlan);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Stays null for any request code other than the plan-writing one, which onSuccess then
        // handles as an empty reply.
        Object object = null;
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setWritePlan:
                object = action.openaiWriteAPlan(textedtitext);
                break;
            default:
                break;
        }
        return object;
    }

    @Override
    public void onSuccess(int requestCode, Object object) {
        // Closes DialogMaker's progress dialog on every success call, independently of showDialog.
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
            case SealHttpAction.REQUEST_CODE_setWritePlan:
                try {
                    if (showDialog != null) {
                        showDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The reply must be a JSON string carrying an int code. 200 hands the data string
                // to CreateResultActivity as the extra named result. 356, 358 and 359 show the
                // message in a dialog, and other codes toast it. Any cast, parse or missing-key
                // error is caught and just printed.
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
