/*
 * Takes a free-text event-planning request of up to 2500 characters and sends it to a remote
 * planning call. A tap on the send button runs doVipLogic, which checks login, VIP state and a
 * per-phone free-use counter before calling startWrite. startWrite validates the text, stores it
 * in a field and calls seteventplan, which shows a progress dialog and issues the request code
 * handled by doInBackground and onSuccess. A JSON reply with code 200 opens CreateResultActivity
 * with the returned data, while other codes show the server message.
 */
package com.lorvatro.wenantiqu.activity.ai;

import android.app.Dialog;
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

public class EventPlanActivity extends BaseActivity implements
        View.OnClickListener {

    private LinearLayout iv_back_eventplan;
    private TextView tv_intro_eventplan, text_eventplan, clear_eventplan;
    private EditText editText_eventplan;
    private RadioButton radiobutton_eventplan;
    /**
     * Built per request in seteventplan and closed by onSuccess or onFailure.
     */
    private ShowDialog showDialog;
    /**
     * Set by startWrite after validation and read by doInBackground, which does not touch the
     * view.
     */
    private String textedtitext;
    private SharedPreferencesSettings sps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_event_plan);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(
                R.color.de_title_bg));
        // Both doVipLogic and startWrite read the token and phone through this instance, so it
        // must exist before the listeners are attached.
        sps = new SharedPreferencesSettings(this);
        iv_back_eventplan = findViewById(R.id.iv_back_eventplan);
        tv_intro_eventplan = findViewById(R.id.tv_intro_eventplan);
        editText_eventplan = findViewById(R.id.editText_eventplan);
        clear_eventplan = findViewById(R.id.clear_eventplan);
        text_eventplan = findViewById(R.id.text_eventplan);
        radiobutton_eventplan = findViewById(R.id.radiobutton_eventplan);
        initData();
    }

    protected void initData() {
        iv_back_eventplan.setOnClickListener(this);
        clear_eventplan.setOnClickListener(this);
        radiobutton_eventplan.setOnClickListener(this);
        tv_intro_eventplan.setOnClickListener(this);
        //监听计数
        editText_eventplan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed length is what the counter shows, so surrounding whitespace is not
                // counted.
                String etitText = s.toString().trim();
                text_eventplan.setText(etitText.length() + "/2500");
                // Setting the truncated text re-triggers this watcher with a length of exactly
                // 2500, which does not exceed the limit, so there is no recursion loop.
                if (etitText.length() > 2500) {
                    Toast.makeText(EventPlanActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    // Example: 2600 trimmed characters are cut to 2500, and the trimmed form
                    // replaces what was typed.
                    editText_eventplan.setText(etitText.substring(0, 2500));
                    // 2500 equals the new text length, which places the cursor at the end.
                    Selection.setSelection(editText_eventplan.getText(), 2500);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // These are separate ifs, but a view has one id, so at most one branch runs.
        if (v.getId() == R.id.radiobutton_eventplan) {
            doVipLogic(this);
        }
        if (v.getId() == R.id.clear_eventplan) {
            //添加dialog
            DialogInterface.OnClickListener dialogOnclicListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case Dialog.BUTTON_POSITIVE: //"确认"按钮清空输入
                            // The watcher also runs on this empty text and writes 0/2500 itself.
                            editText_eventplan.setText("");
                            text_eventplan.setText("0/2500");
                            break;
                        case Dialog.BUTTON_NEGATIVE: //"取消"第二个按钮取消对话框
                            break;
                        default:
                            break;
                    }
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear))
                    .setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), dialogOnclicListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), dialogOnclicListener);

            AlertDialog alertDialog = builder.create();
            alertDialog.show();


            // The layout is adjusted after show so the window exists; width is set to the full
            // screen width and height wraps the content.
            Window dialogWindow = alertDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.CENTER);  //显示的位置
                WindowManager.LayoutParams p = new WindowManager.LayoutParams();
                p.copyFrom(dialogWindow.getAttributes());
                p.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0);// 宽度为屏幕宽度
                p.height = WindowManager.LayoutParams.WRAP_CONTENT;//高度自适应
                dialogWindow.setAttributes(p);
            }
        }
        if (v.getId() == R.id.iv_back_eventplan) {
            finish();
        }
        if (v.getId() == R.id.tv_intro_eventplan) {
            Intent intent = new Intent(this, ComplaintsFeedbackActivity.class);
            startActivity(intent);
        }
    }

    public void startWrite() {
        // Login is rechecked so a direct call still redirects when the token or phone is empty.
        String edittext = editText_eventplan.getText().toString().trim();
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String phone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(phone)) {
            Intent intent = new Intent(this, LoginMainActivity.class);
            startActivity(intent);
            return;
        }
        if (TextUtils.isEmpty(edittext)) {
            Toast.makeText(this, "请输入需要策划的产品、方向", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only reached when the user is logged in and the trimmed text is non-empty.
        textedtitext = edittext;
        seteventplan();
    }

    /**
     * 确认vip逻辑
     */
    public void doVipLogic(Context context) {
        // An empty token or phone sends the user to login before any VIP or counter logic.
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String phone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(phone)) {
            Intent intent = new Intent(this, LoginMainActivity.class);
            startActivity(intent);
            return;
        }
        // If this flag is off, no VIP or free-count gate applies.
        if(ZZApplication.isShowAd){
            //免费确认
            String isvip = sps.getPreferenceValue("vipState", "");
            // An absent VIP state defaults to "0", and only "1" bypasses the counter.
            isvip = TextUtils.isEmpty(isvip)?"0":isvip;
            if ("1".equals(isvip)) {
                startWrite();
            } else {
                DBHelper db = new DBHelper(context);
                // The stored count is per phone, keyed together with the "0" argument.
                if (db.isExistsUserFreeCount(phone, "0")) {
                    //获取免费状态
                    String res = db.getAllFreeCount(phone, "0");
                    // parseLong throws on a non-numeric stored value, and nothing here catches it.
                    long allcount = Long.parseLong(res);
                    // Example with aiFreeCount 5: a stored 5 is allowed and saved as 6, and a
                    // stored 6 triggers the non-cancelable upgrade dialog.
                    if (allcount > ZZApplication.aiFreeCount) {
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        builder.setTitle("提示");
                        builder.setMessage("免费次数已用完，开通会员解锁功能");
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

                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                        builder.show();
                    } else {
                        // The increment is saved before startWrite validates the text, so an empty
                        // submission still counts as a use.
                        allcount = allcount + 1;
                        db.updateFreeCount(phone, "0", String.valueOf(allcount));
                        startWrite();
                    }
                } else {
                    // A phone with no row gets one inserted and goes straight to startWrite.
                    db.insertFreeCount(phone, "0");
                    startWrite();
                }
            }
        }else {
            startWrite();
        }
    }

    public void seteventplan() {
        // Created before the request so every callback path has a dialog to dismiss.
        showDialog = new ShowDialog(EventPlanActivity.this, getString(R.string.ai_writeing));
        showDialog.show();
        // doInBackground and onSuccess both act only on this code.
        request(SealHttpAction.REQUEST_CODE_seteventplan);
    }

    @Override
    public Object doInBackground(int requestCode, String id)
            throws HttpException {
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_seteventplan: //策划
                // Uses the text stored by startWrite; unmatched codes return null.
                return action.openaiEventPlanning(textedtitext);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        DialogMaker.dismissProgressDialog();
        // A null result skips everything below except closing showDialog.
        if (result != null) {
            switch (requestCode) {
                case SealHttpAction.REQUEST_CODE_seteventplan:
                    try {
                        if (showDialog != null) {
                            showDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {

                        // The reply must be a JSON string holding an int "code"; a missing "data"
                        // or "message" key, or non-JSON text, throws and is only printed.
                        String responsedata = (String) result;
                        JSONObject obj = new JSONObject(responsedata);
                        int code = obj.getInt("code");
                        // On 200 the "data" string is passed to the result screen as the "result"
                        // extra.
                        if (code == 200) {
                            Intent intent = new Intent(EventPlanActivity.this, CreateResultActivity.class);
                            intent.putExtra("result", obj.getString("data"));
                            startActivity(intent);
                        } else if (code == 356 || code == 358 || code == 359) {
                            CommonUtil.showMessageDialog(obj.getString("message"), EventPlanActivity.this);
                        } else {
                            Toast.makeText(EventPlanActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                default:
                    break;
            }
        } else if (showDialog != null) {
            showDialog.dismiss();
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Failure only closes the progress dialog and gives the user no message.
        try {
            if (showDialog != null) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
