/*
 * Lets a signed-in user enter up to 2500 characters of lesson-plan input, sends it for AI
 * generation and opens CreateResultActivity with the returned text. A tap on the radio button runs
 * doVipLogic, which checks the stored token and phone and, for non-VIP users when
 * ZZApplication.isShowAd is set, applies a per-phone free-use counter kept through DBHelper before
 * calling startWrite. startWrite checks the text, stores it in textedtitext and calls
 * setLessonPlan, which shows a waiting dialog and issues REQUEST_CODE_setLessonPlan.
 * doInBackground reads textedtitext for that code, and onSuccess or onFailure close the dialog;
 * onSuccess also acts on the JSON reply.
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
 * Acts as the single click listener for the back row, clear button, generate radio button and
 * intro link; onClick tells them apart by view id.
 */
public class LessonPlanActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout iv_back_lesson_plan;
    private EditText editText_lesson_plan;
    private TextView clear_lesson_plan, text_lesson_plan,tv_intro_lesson_plan;
    private RadioButton radiobutton_lesson_plan;
    /**
     * Holds the login token, phone and VIP flag read by doVipLogic and startWrite; it is set in
     * onCreate, so those methods depend on onCreate having run.
     */
    private SharedPreferencesSettings sps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_lesson_plan);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor( this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(LessonPlanActivity.this);
        iv_back_lesson_plan = (LinearLayout) findViewById(R.id.iv_back_lesson_plan);
        tv_intro_lesson_plan = (TextView) findViewById(R.id.tv_intro_lesson_plan);

        editText_lesson_plan = (EditText) findViewById(R.id.editText_lesson_plan);
        clear_lesson_plan = (TextView) findViewById(R.id.clear_lesson_plan);
        text_lesson_plan = (TextView) findViewById(R.id.text_lesson_plan);
        radiobutton_lesson_plan = (RadioButton) findViewById(R.id.radiobutton_lesson_plan);

        // Listeners are attached only after every view field is bound, since initData dereferences
        // all four views and the counter text.
        initData();
    }

    protected void initData() {
        iv_back_lesson_plan.setOnClickListener(this);
        clear_lesson_plan.setOnClickListener(this);
        radiobutton_lesson_plan.setOnClickListener(this);
        tv_intro_lesson_plan.setOnClickListener(this);

        editText_lesson_plan.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter and the limit both use the trimmed length, so leading and trailing
                // spaces are not counted.
                String mValue = s.toString().trim();
                text_lesson_plan.setText(mValue.length() + "/2500");
                // Example: pasting text that trims to 2600 characters shows the toast, keeps the
                // first 2500 and puts the cursor at 2500. The setText call runs this watcher
                // again; that pass sees exactly 2500, which is not over the limit, so it stops
                // there.
                if (mValue.length() > 2500) {
                    Toast.makeText(LessonPlanActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    editText_lesson_plan.setText(mValue.substring(0, 2500));
                    Editable newable = editText_lesson_plan.getText();
                    // The cursor is placed at the end because setText does not keep the old cursor
                    // position.
                    Selection.setSelection(newable, 2500);
                }

            }
        });

    }

    /**
     * Trimmed input captured by startWrite and read by doInBackground when the request runs; it
     * keeps the last sent text until startWrite sets it again.
     */
    private String textedtitext;

    @Override
    public void onClick(View v) {
        // These are separate ifs rather than else-ifs, but each view has its own id, so one branch
        // runs per click.
        if (v.getId() == R.id.radiobutton_lesson_plan) {
            doVipLogic(LessonPlanActivity.this);
        }
        if (v.getId() == R.id.clear_lesson_plan) {

            DialogInterface.OnClickListener pOIOnDialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The negative button shares this listener, and only the positive button
                    // clears the box and resets the counter to 0/2500.
                    if (which == AlertDialog.BUTTON_POSITIVE) {
                        editText_lesson_plan.setText("");
                        text_lesson_plan.setText("0/2500");
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(LessonPlanActivity.this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), pOIOnDialogClickListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), pOIOnDialogClickListener);

            AlertDialog alertDialog = builder.create();
            alertDialog.show();

            // The window is adjusted after show() so the gravity and size apply to the visible
            // dialog; the width is the full screen width in pixels, since multiplying by 1.0f
            // leaves it unchanged.
            Window window = alertDialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(window.getAttributes());
                lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0f);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
        }
        if (v.getId() == R.id.iv_back_lesson_plan) {
            finish();
        }
        if (v.getId() == R.id.tv_intro_lesson_plan) {
            startActivity(new Intent(LessonPlanActivity.this, ComplaintsFeedbackActivity.class));
        }
    }

    /**
     * Second gate after doVipLogic: it repeats the login check, rejects empty trimmed text with a
     * toast, and otherwise fixes the text in textedtitext before starting the request.
     */
    public void startWrite() {
        String newText = editText_lesson_plan.getText().toString().trim();
        String tokenId = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(userPhone)) {
            startActivity(new Intent(LessonPlanActivity.this, LoginMainActivity.class));
        } else {
            if (TextUtils.isEmpty(newText)) {
                Toast.makeText(LessonPlanActivity.this, "请输入您需要撰写的教案内容", Toast.LENGTH_SHORT).show();
                return;
            }
            textedtitext = newText;
            setLessonPlan();
        }
    }

    /**
     * Decides whether this tap may generate. Without tokenid or userPhone it opens login instead.
     * When isShowAd is false, or the user is VIP, it goes straight to startWrite. Otherwise the
     * DBHelper row for this phone and type "0" serves as a usage counter.
     */
    public void doVipLogic(Context context) {

        String tokenId = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(userPhone)) {
            startActivity(new Intent(LessonPlanActivity.this, LoginMainActivity.class));

        } else {
            if (ZZApplication.isShowAd) {
                String vipState = sps.getPreferenceValue("vipState", "");
                // An empty vipState is read as "0", and any value other than "1" is treated as
                // non-VIP.
                if (!"1".equals(TextUtils.isEmpty(vipState) ? "0" : vipState)) {
                    DBHelper dbHelper = new DBHelper(context);

                    if (dbHelper.isExistsUserFreeCount(userPhone, "0")) {
                        // 存在，判断是否达到最大使用次数
                        String allFreeCount = dbHelper.getAllFreeCount(userPhone, "0");
                        // Blocking uses a strict greater-than. With aiFreeCount 3, a stored 3
                        // still passes and is raised to 4, and the next tap is blocked.
                        // Long.parseLong throws if the stored value is not a decimal number, and
                        // nothing here catches it.
                        if (Long.parseLong(allFreeCount) > ZZApplication.aiFreeCount) {

                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            // The dialog cannot be dismissed by back or an outside tap, so the
                            // user must pick a button; cancel only closes it and makes no request.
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
                            // The incremented count is written back as a decimal string, the same
                            // form getAllFreeCount returns.
                            dbHelper.updateFreeCount(userPhone, "0", String.valueOf(Long.parseLong(allFreeCount) + 1));
                            startWrite();
                        }
                    } else {
                        // 不存在，插入数据
                        dbHelper.insertFreeCount(userPhone, "0");
                        // This is the first use for this phone, so a row is inserted and
                        // generation goes ahead with no limit check.
                        startWrite();
                    }

                } else {
                    // 如果是VIP直接生成
                    startWrite();
                }
            } else {
                startWrite();
            }
        }
    }


    /**
     * Waiting dialog created by setLessonPlan and dismissed in onSuccess or onFailure; each call
     * replaces the reference with a new dialog.
     */
    private ShowDialog showDialog;

    /**
     * The request code passed to request is the one doInBackground and onSuccess switch on, so all
     * three must use REQUEST_CODE_setLessonPlan for the reply to be handled.
     */
    public void setLessonPlan() {
        showDialog = new ShowDialog(LessonPlanActivity.this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setLessonPlan);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Any other request code yields null, which onSuccess treats as nothing to handle.
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setLessonPlan:
                return action.openaiLessonPlan(textedtitext);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Closes DialogMaker's dialog. showDialog is closed on a null result or inside the 137 case below.
        DialogMaker.dismissProgressDialog();
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }

        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setLessonPlan: {
                try {
                    // The dismissal has its own try so that a failure there does not stop the
                    // reply from being processed.
                    if (null != showDialog) {
                        showDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The result is cast to String and must be JSON with an integer "code"; a
                    // wrong type or bad JSON throws and is only printed, so the user sees nothing.
                    JSONObject jsonObject = new JSONObject((String) result);
                    int code = jsonObject.getInt("code");
                    // 200 passes the "data" field to CreateResultActivity as the "result" extra.
                    // 356, 358 and 359 show "message" in a dialog through CommonUtil, and any
                    // other code shows it as a toast.
                    if(code == 200){
                        Intent intent = new Intent(LessonPlanActivity.this, CreateResultActivity.class);
                        intent.putExtra("result", jsonObject.getString("data"));
                        startActivity(intent);
                    }else if (code == 356 || code == 358 || code == 359) {
                        CommonUtil.showMessageDialog(jsonObject.getString("message"), this);
                    }else{
                        Toast.makeText(LessonPlanActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }

        }

    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Here failure only closes showDialog; the state and result are not used.
        try {
            if (null != showDialog) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
