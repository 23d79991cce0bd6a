/*
 * Runs the general AI writing screen: the user types up to 2500 characters of prompt text and taps
 * start. The tap passes through doVipLogic, which checks login, VIP state and a per-phone free-use
 * count, before startWrite checks the text and stores it in textedtitext. settemplate shows a
 * progress dialog and issues the request whose background step sends that text to the normal
 * writing call. onSuccess opens the result screen for code 200 and otherwise reports the server
 * message, while onFailure only closes the dialog.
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

//通用AI写作
public class UniversalAIWriteActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Preference store that supplies the token, phone and VIP state checked before each request.
     */
    private SharedPreferencesSettings sps;
    private LinearLayout iv_back;
    private TextView tv_intro;
    private EditText editText_universal;
    private TextView clear_universal;
    private TextView text_universal;
    private RadioButton radiobutton_universal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_write_universal);

        ZZApplication.getInstance().addActivity(this);

        //设置系统状态栏
        StatusBarCompat.setStatusBarColor(UniversalAIWriteActivity.this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(UniversalAIWriteActivity.this);
        iv_back = (LinearLayout) findViewById(R.id.iv_back);
        tv_intro = (TextView) findViewById(R.id.tv_intro);
        editText_universal = (EditText) findViewById(R.id.editText_universal);
        clear_universal = (TextView) findViewById(R.id.clear_universal);
        text_universal = (TextView) findViewById(R.id.text_universal);
        radiobutton_universal = (RadioButton) findViewById(R.id.radiobutton_universal);

        // initData uses the view fields, so it runs only after every findViewById above.
        initData();
    }

    protected void initData() {
        iv_back.setOnClickListener(this);

        clear_universal.setOnClickListener(this);
        radiobutton_universal.setOnClickListener(this);
        tv_intro.setOnClickListener(this);

        editText_universal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable edi) {

                // The counter shows the trimmed length, so spaces at either end are neither
                // counted nor kept when the text is cut.
                String temp = edi.toString().trim();
                text_universal.setText(temp.length() + "/2500");
                if (temp.length() > 2500) {
                    Toast.makeText(UniversalAIWriteActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    // The setText call re-enters this watcher at exactly 2500 characters and stops
                    // there; for example, typing a 2501st character drops it and shows 2500/2500.
                    editText_universal.setText(temp.substring(0, 2500));
                    Selection.setSelection(editText_universal.getText(), 2500);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each click compares against a distinct view id, so only one branch acts; start is routed
        // through the free-use gate.
        if (v.getId() == R.id.radiobutton_universal) {
            doVipLogic(UniversalAIWriteActivity.this);

        }

        if (v.getId() == R.id.clear_universal) {
            // Positive empties the prompt and resets the counter; negative leaves the text alone.
            DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
              switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    editText_universal.setText("");
                    text_universal.setText("0/2500");
                break;

                case DialogInterface.BUTTON_NEGATIVE:
                break;
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips))
                .setPositiveButton(getString(R.string.dialog_tips_ok), dialogClickListener)
                .setNegativeButton(getString(R.string.dialog_tips_cancel), dialogClickListener);
            AlertDialog dialog = builder.create();
            dialog.show();
            // After show(), the window keeps its copied attributes except width and height, which
            // become full screen width and wrapped height.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(window.getAttributes());
                layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0F);
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);
            }
        }
        if (v.getId() == R.id.iv_back) {
            finish();
        }
        if (v.getId() == R.id.tv_intro) {
            Intent intent = new Intent(UniversalAIWriteActivity.this, ComplaintsFeedbackActivity.class);
            startActivity(intent);
        }

    }

    //开始
    public void startWrite() {
        String content = editText_universal.getText().toString().trim();

        // Login is rechecked here, so a direct call without a token or phone opens the login
        // screen instead of sending anything.
        String token = sps.getPreferenceValue("tokenid", "");
        String phone = sps.getPreferenceValue("userPhone", "");
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(phone)) {
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(UniversalAIWriteActivity.this, getString(R.string.content_empty_tips), Toast.LENGTH_SHORT).show();
                return;
            }

            // The background request reads this field, so it has to be set before settemplate
            // fires.
            textedtitext = content;
            settemplate();

        }else{
            Intent intent = new Intent(UniversalAIWriteActivity.this, LoginMainActivity.class);
            startActivity(intent);
        }
    }


    public void doVipLogic(Context context) {
        String token = sps.getPreferenceValue("tokenid", "");
        String phone = sps.getPreferenceValue("userPhone", "");
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(phone)) {
            // With isShowAd off, every logged-in user runs without touching the free-use count.
            if (ZZApplication.isShowAd) {
                String vipState = sps.getPreferenceValue("vipState", "");
                if (TextUtils.isEmpty(vipState)) {
                    vipState = "0";
                }
                // An empty VIP state counts as "0"; only "1" skips the count.
                if ("1".equals(vipState)) {
                    startWrite();
                } else {

                    // Counts are keyed by phone and vip flag "0". The first use inserts a row and
                    // runs at once, and later uses read and parse the stored count.
                    DBHelper dbHelper = new DBHelper(context);
                    int vipFlag = 0;
                    if (dbHelper.isExistsUserFreeCount(phone, String.valueOf(vipFlag))) {
                        String reslut = dbHelper.getAllFreeCount(phone, String.valueOf(vipFlag));
                        long count = Long.parseLong(reslut);
                        // The limit is strict: a stored count equal to aiFreeCount is still
                        // allowed and raised by one, and only a count above it shows the dialog.
                        if (count > ZZApplication.aiFreeCount) {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            // The dialog can only be closed by its buttons; the positive one opens
                            // VipPayActivity.
                            builder.setCancelable(false);
                            //第二个参数是要添加给按钮的监听器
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
                            // The count is stored before startWrite runs.
                            count = count + 1;
                            dbHelper.updateFreeCount(phone, String.valueOf(vipFlag), String.valueOf(count));
                            startWrite();
                        }
                    } else {
                        dbHelper.insertFreeCount(phone, String.valueOf(vipFlag));
                        startWrite();
                    }
                }

            } else {
                startWrite();
            }
        } else {
            Intent intent = new Intent(UniversalAIWriteActivity.this, LoginMainActivity.class);
            startActivity(intent);
        }
    }

    /*-------------------------------+
    |                                +
    |           请求服务器            +
    |                                +
    +-------------------------------*/
    private ShowDialog showDialog;
    /**
     * Prompt text handed from startWrite to doInBackground.
     */
    private String textedtitext;


    public void settemplate() {
        // The dialog is stored so that onSuccess or onFailure can close it.
        showDialog = new ShowDialog(UniversalAIWriteActivity.this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_settemplate);
    }

    @Override
    public Object doInBackground(int id, String paramString) throws HttpException {
        switch (id) {
            case SealHttpAction.REQUEST_CODE_settemplate://普通AI写作接口
                // Only the template request code sends the prompt; other ids return null.
                return action.openaiNormalAiWrite(textedtitext);
            default:
                break;
        }
        return null;
    }

    /**
     * 返回结果
     */
    @Override
    public void onSuccess(int id, Object resultValue) {
        DialogMaker.dismissProgressDialog();
        // A null result just closes the progress dialog, silently.
        if (null == resultValue) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }

        switch (id) {
            case SealHttpAction.REQUEST_CODE_settemplate:
                try {
                    //关闭对话框
                    try {
                        // The dialog is dismissed first, so a parse failure caught below cannot
                        // leave it showing.
                        if (showDialog != null) {
                            showDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String result = (String) resultValue;
                    JSONObject object = new JSONObject((result));
                    int code = object.getInt("code");
                    switch (code) {
                        // Code 200 forwards the "data" string as the "result" extra. Codes 356,
                        // 358 and 359 show the server message in a dialog, and any other code
                        // shows it in a toast.
                        case 200:
                            Intent intent = new Intent(UniversalAIWriteActivity.this, CreateResultActivity.class);
                            intent.putExtra("result", object.getString("data"));
                            startActivity(intent);
                            break;
                        case 356:
                        case 358:
                        case 359:
                            CommonUtil.showMessageDialog(object.getString("message"), UniversalAIWriteActivity.this);
                            break;
                        default:
                            Toast.makeText(UniversalAIWriteActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                            break;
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
    public void onFailure(int id, int state, Object resultValue) {
        // On failure the only effect is closing the progress dialog.
        try {
            //关闭对话框
            try {
                if (showDialog != null) {
                    showDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
/*-------------------------------+
|                                +
|           请求服务器            +
|                                +
+-------------------------------*/
}
