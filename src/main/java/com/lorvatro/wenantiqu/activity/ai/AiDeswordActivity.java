/*
 * Lets a logged-in user enter text of at most 2500 trimmed characters, send it to a remote
 * generation call, and open CreateResultActivity with the returned data. A tap on the radio button
 * first passes through doVipLogic, which checks login, ad mode, VIP state and a per-user free-use
 * counter kept in DBHelper before calling startWrite. startWrite copies the trimmed input into
 * textedtitext, then setaidesword shows a progress dialog and fires the request. doInBackground
 * reads that field, and onSuccess or onFailure closes the dialog and handles the JSON reply.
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

public class AiDeswordActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout iv_back_aidesword;
    private TextView tv_intro_aidesword;
    private TextView clear_universal_aidesword;
    private TextView text_universal_aidesword;
    private EditText editText_universal_aidesword;

    private RadioButton radiobutton_universal_aidesword;
    private SharedPreferencesSettings sps;
    /**
     * Trimmed input captured by startWrite and read later by doInBackground, so it must be set
     * before request() is issued; it is not refreshed if the user edits the text while a request
     * runs.
     */
    private String textedtitext;
    /**
     * Progress dialog created anew for each request in setaidesword and closed in onSuccess or
     * onFailure.
     */
    private ShowDialog showDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_desword);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));

        sps = new SharedPreferencesSettings(this);
        iv_back_aidesword = findViewById(R.id.iv_back_aidesword);
        tv_intro_aidesword = findViewById(R.id.tv_intro_aidesword);

        editText_universal_aidesword = findViewById(R.id.editText_universal_aidesword);
        clear_universal_aidesword = findViewById(R.id.clear_universal_aidesword);
        text_universal_aidesword = findViewById(R.id.text_universal_aidesword);

        radiobutton_universal_aidesword = findViewById(R.id.radiobutton_universal_aidesword);
        initData();
    }

    public void initData() {
        iv_back_aidesword.setOnClickListener(this);
        clear_universal_aidesword.setOnClickListener(this);
        radiobutton_universal_aidesword.setOnClickListener(this);
        tv_intro_aidesword.setOnClickListener(this);

        editText_universal_aidesword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String textString = s.toString().trim();
                int counts = textString.length();
                text_universal_aidesword.setText(counts + "/2500");
                if (counts > 2500) {
                    Toast.makeText(AiDeswordActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    // Replacing the text fires this watcher again with the 2500-character string,
                    // which sets the counter to "2500/2500" and does not truncate a second time.
                    // The replacement also drops any leading or trailing whitespace, because it is
                    // taken from the trimmed string.
                    editText_universal_aidesword.setText(textString.substring(0, 2500));
                    // Moves the cursor to the end of the shortened text. Index 2500 is valid
                    // because the text now has exactly 2500 characters.
                    Selection.setSelection(editText_universal_aidesword.getText(), 2500);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.radiobutton_universal_aidesword) {
            doVipLogic(AiDeswordActivity.this);
        }
        if (view.getId() == R.id.clear_universal_aidesword) {
            // One listener serves both dialog buttons. Only the positive button clears the editor;
            // the negative button just closes the dialog.
            DialogInterface.OnClickListener dialogOnclicListener = (dialog, which) -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    editText_universal_aidesword.setText("");
                    text_universal_aidesword.setText("0/2500");
                }
            };
            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setMessage(this.getString(R.string.dialog_tips_clear))
                    .setTitle(this.getString(R.string.dialog_tips))
                    .setPositiveButton(this.getString(R.string.dialog_tips_ok), dialogOnclicListener)
                    .setNegativeButton(this.getString(R.string.dialog_tips_cancel), dialogOnclicListener);
            AlertDialog alertDialog = builder1.create();
            alertDialog.show();
            // Runs after show(), once the dialog has a window. copyFrom keeps the current
            // attributes, and only the size changes: the width becomes the full display width
            // (factor 1.0) and the height wraps the content.
            Window dialogWindow = alertDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.CENTER);
                //替换整个窗口
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.copyFrom(dialogWindow.getAttributes());
                int width= (int) (getResources().getDisplayMetrics().widthPixels * 1.0F);
                int height= WindowManager.LayoutParams.WRAP_CONTENT;
                params.width = width;
                params.height = height;
                dialogWindow.setAttributes(params);
            }
        }
        if (view.getId() == R.id.iv_back_aidesword) {
            finish();
        }
        if (view.getId() == R.id.tv_intro_aidesword) {
            Intent mainIntent = new Intent(AiDeswordActivity.this, ComplaintsFeedbackActivity.class);
            startActivity(mainIntent);
        }
    }

    /**
     * Final gate before sending. It checks login again because this method is also reached
     * directly when ad mode is off, and it refuses empty input with a toast instead of sending.
     */
    public void startWrite() {
        textedtitext = editText_universal_aidesword.getText().toString().trim();

        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
            Intent intent = new Intent(this, LoginMainActivity.class);
            startActivity(intent);
            return;
        }

        if (TextUtils.isEmpty(textedtitext)) {
            Toast.makeText(AiDeswordActivity.this, "\u8bf7\u8f93\u5165\u5173\u952e\u8bcd", Toast.LENGTH_SHORT).show();
        } else {
            setaidesword();
        }
    }

    /**
     * Decides whether a generation may start. A user who is not logged in goes to the login
     * screen. With ad mode off, or with vipState exactly "1", the generation starts with no
     * counting. Any other user spends one free use from the DBHelper counter stored under their
     * phone and type "0".
     */
    public void doVipLogic(Context context) {
        String tokenId = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        // 判断如果没登录，跳到登录页
        if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(userPhone)) {
            Intent intent = new Intent(this, LoginMainActivity.class);
            startActivity(intent);
        } else {
            // 未开启广告模式时直接开始
            if (!ZZApplication.isShowAd) {
                startWrite();
                return;
            }

            String vipState = sps.getPreferenceValue("vipState", "");
            // An empty vipState is treated as "0", so only the exact string "1" skips the free-use
            // counter.
            if (!"1".equals(TextUtils.isEmpty(vipState) ? "0" : vipState)) {
                String newTypeName = "0";

                DBHelper dbHelper = new DBHelper(context);
                // 判断如果数据库都没存储
                if (!dbHelper.isExistsUserFreeCount(userPhone, newTypeName)) {
                    dbHelper.insertFreeCount(userPhone, newTypeName);
                    startWrite();
                } else {
                    // 判断免费次数是否用完
                    String chatcount = dbHelper.getAllFreeCount(userPhone, newTypeName);
                    // The comparison uses ">", so a stored count equal to the limit still passes.
                    // With aiFreeCount 3 and a stored count of 3, the check 3 > 3 is false, so the
                    // count is stored as 4 and the generation starts. On the next tap, 4 > 3 shows
                    // the upgrade dialog.
                    if (Long.parseLong(chatcount) > ZZApplication.aiFreeCount) {
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        builder.setTitle("\u63d0\u793a");
                        builder.setMessage("\u514d\u8d39\u6b21\u6570\u5df2\u7528\u5b8c\uff0c\u5f00\u901a\u4f1a\u5458\u89e3\u9501\u529f\u80fd");
                        // The dialog can only be closed with a button. Cancel just dismisses it,
                        // so no generation starts and the counter is unchanged.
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
                        // 更新已用的免费次数
                        dbHelper.updateFreeCount(userPhone, newTypeName, String.valueOf(Long.parseLong(chatcount) + 1));
                        startWrite();
                    }
                }
            } else {
                startWrite();
            }
        }
    }

    /**
     * Shows the progress dialog before the request so it is open by the time onSuccess or
     * onFailure tries to close it.
     */
    public void setaidesword() {
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setaidesword);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setaidesword:
                return action.openaiAiDesWords(textedtitext);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Closes the shared DialogMaker progress dialog. This activity's own showDialog is closed
        // separately in each branch below.
        DialogMaker.dismissProgressDialog();
        // A null result closes showDialog and returns here.
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }

        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setaidesword:
                try {
                    if (showDialog != null) {
                        showDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The result is cast to a String and parsed as JSON. A bad cast, invalid JSON
                    // or a missing "code", "data" or "message" key is caught below and only
                    // printed, so the screen stays as it is.
                    String jsonString = (String) result;
                    JSONObject object = new JSONObject(jsonString);
                    int code = object.getInt("code");
                    // 200 opens the result screen with the "data" string. Codes 356, 358 and 359
                    // show "message" in a blocking dialog, and any other code shows it briefly as
                    // a toast.
                    if (code == 200) {
                        Intent intent = new Intent(AiDeswordActivity.this, CreateResultActivity.class);
                        intent.putExtra("result", object.getString("data"));
                        startActivity(intent);
                    }else if(code==356 ||code==358||code==359){
                        CommonUtil.showMessageDialog(object.getString("message"),this);
                    } else {
                        Toast.makeText(AiDeswordActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        try {
            if (showDialog != null) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
