/*
 * Lets a logged-in user enter a story topic of up to 2500 characters, sends it for AI generation
 * and opens CreateResultActivity with the returned text. The generate button always calls
 * doVipLogic. doVipLogic checks login, then VIP state and a usage count stored per userPhone
 * through DBHelper, before calling startWrite. startWrite saves the trimmed topic in textedtitext,
 * and setHorrorOutline shows a progress dialog and calls request with
 * REQUEST_CODE_setHorrorOutline. doInBackground sends textedtitext for that code, and onSuccess or
 * onFailure closes the shared showDialog and handles the JSON reply. Login means only that the
 * "tokenid" and "userPhone" preferences are non-empty.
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

public class HorrorStoryActivity extends BaseActivity implements View.OnClickListener {

    //返回
    private LinearLayout iv_back_horror_story;
    //简介
    private TextView tv_intro_horror_story;
    //编辑框
    private EditText editText_horror_story;
    //清空
    private TextView clear_horror_story;
    //条数统计
    private TextView text_horror_story;
    //生成按钮
    private RadioButton radiobutton_horror_story;

    /**
     * Topic captured by startWrite right before the request and read by doInBackground, so it must
     * be assigned before request runs.
     */
    private String textedtitext = "";

    /**
     * Source of "tokenid", "userPhone" and "vipState" for every check; assigned in onCreate before
     * any listener can fire.
     */
    private SharedPreferencesSettings sps;

    /**
     * Progress dialog created per request in setHorrorOutline and closed in onSuccess or
     * onFailure; null before the first request.
     */
    private ShowDialog showDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_horror_story);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_horror_story = findViewById(R.id.iv_back_horror_story);
        tv_intro_horror_story = findViewById(R.id.tv_intro_horror_story);
        editText_horror_story = findViewById(R.id.editText_horror_story);
        clear_horror_story = findViewById(R.id.clear_horror_story);

        text_horror_story = findViewById(R.id.text_horror_story);

        radiobutton_horror_story = findViewById(R.id.radiobutton_horror_story);
        // Called last, since initData uses every view field found above.
        initData();
    }

    protected void initData() {
        iv_back_horror_story.setOnClickListener(this);
        clear_horror_story.setOnClickListener(this);
        radiobutton_horror_story.setOnClickListener(this);
        tv_intro_horror_story.setOnClickListener(this);

        editText_horror_story.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Length is measured on trimmed text, so surrounding spaces do not count; e.g. "
                // ghost " shows "5/2500".
                String number = editable.toString().trim();
                text_horror_story.setText(number.length() + "/2500");
                if (number.length() > 2500) {
                    Toast.makeText(HorrorStoryActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    // Setting the shortened text re-enters this watcher, which then sees exactly
                    // 2500 characters and stops; e.g. 2600 trimmed characters keep the first 2500.
                    editText_horror_story.setText(number.substring(0, 2500));
                    // Puts the cursor after the last kept character of the shortened text.
                    Selection.setSelection(editText_horror_story.getText(), 2500);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {

        // The checks are independent id comparisons, so a tap runs only its own branch; generation
        // is gated through doVipLogic.
        if (view.getId() == R.id.radiobutton_horror_story) {
            doVipLogic(this);
        }

        if (view.getId() == R.id.clear_horror_story) {
            // Shared by both buttons; only the positive button empties the field and resets the
            // counter to "0/2500".
            DialogInterface.OnClickListener dialogOnclicListener = (dialogInterface, i) -> {
                if (i == Dialog.BUTTON_POSITIVE) {
                    editText_horror_story.setText("");
                    text_horror_story.setText("0/2500");
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips));
            builder.setPositiveButton(getString(R.string.dialog_tips_ok), dialogOnclicListener);
            builder.setNegativeButton(getString(R.string.dialog_tips_cancel), dialogOnclicListener);
            AlertDialog dialog = builder.create();
            dialog.show();
            // Attributes are changed after show(); copying the current ones first means only
            // gravity, width and height change, with width set to the full screen width.
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.CENTER);
                //获取对话框当前的参数值
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialogWindow.getAttributes());
                lp.width = (int) (this.getResources().getDisplayMetrics().widthPixels * 1.0f); // 宽度设置为屏幕宽度
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;  // 高度自适应
                dialogWindow.setAttributes(lp);
            }
        }

        if (view.getId() == R.id.iv_back_horror_story) {
            finish();
        }
        if (view.getId() == R.id.tv_intro_horror_story) {
            startActivity(new Intent(this, ComplaintsFeedbackActivity.class));
        }
    }

    /**
     * Requires login and a non-empty trimmed topic before starting the request; no login opens
     * LoginMainActivity, and an empty topic shows a toast asking for a story topic.
     */
    public void startWrite(){
        String userInput = editText_horror_story.getText().toString().trim();
        String token = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userPhone)) {
            if (!TextUtils.isEmpty(userInput)) {
                textedtitext = userInput;
                setHorrorOutline();
            }else{
                Toast.makeText(this, "请输入故事主题", Toast.LENGTH_SHORT).show();
            }
        }else{
            Intent itn = new Intent(this, LoginMainActivity.class);
            startActivity(itn);
        }
    }

    /**
     * Gate for the generate button. Missing "tokenid" or "userPhone" opens login. When
     * ZZApplication.isShowAd is false, any logged-in user continues. Otherwise a "vipState" of "1"
     * continues, and others are limited by the count stored for their phone.
     */
    public void doVipLogic(Context context) {
        String token = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userPhone)) {
            if(ZZApplication.isShowAd){
                String vipStr = sps.getPreferenceValue("vipState", "");
                if(TextUtils.isEmpty(vipStr)){
                    // An absent VIP state is read as "0"; only the exact string "1" counts as VIP.
                    vipStr = "0";
                }
                if("1".equals(vipStr)){
                    startWrite();
                }else{
                    DBHelper dbHelper = new DBHelper(context);
                    // The same "0" argument accompanies the phone in each DBHelper call here, so
                    // the check, read, update and insert all use one key.
                    boolean exist = dbHelper.isExistsUserFreeCount(userPhone, "0");
                    if(exist){
                        String s = dbHelper.getAllFreeCount(userPhone, "0");
                        // Long.parseLong throws if the stored value is not a decimal number
                        // string.
                        long count = Long.parseLong(s);
                        // The limit is strictly greater than aiFreeCount; e.g. with aiFreeCount 5
                        // a stored 5 still passes and becomes 6, and the next tap is refused.
                        if(count > ZZApplication.aiFreeCount){
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            // Cannot be dismissed by back or outside taps, only by its buttons.
                            builder.setCancelable(false);

                            // Sends the user to VipPayActivity and closes the dialog without
                            // starting generation.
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
                            builder.show(); // 显示AlertDialog

                        }else{
                            // The increased count is saved before startWrite, so the tap is
                            // recorded whatever startWrite then does; e.g. 0 becomes 1.
                            long newCount = count + 1;
                            String newCountStr = String.valueOf(newCount);
                            dbHelper.updateFreeCount(userPhone, "0", newCountStr);
                            startWrite();
                        }
                    }else{
                        // No record yet for this phone, so one is created, with its initial value
                        // set inside DBHelper, and generation continues.
                        dbHelper.insertFreeCount(userPhone, "0");
                        startWrite();
                    }
                }

            }else{
                // Without isShowAd every logged-in user goes straight to startWrite.
                startWrite();
            }

        } else {
            Intent itn = new Intent(this, LoginMainActivity.class);
            startActivity(itn);
        }
    }

    /*
     *
     * 请求AI生成
     * */
    public void setHorrorOutline() {
        // Each call replaces the field with a new dialog, so only the newest one can be dismissed
        // later.
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        // This code is what doInBackground and onSuccess switch on.
        request(SealHttpAction.REQUEST_CODE_setHorrorOutline);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Any request code other than REQUEST_CODE_setHorrorOutline returns null, which onSuccess
        // handles by only closing the dialog.
        Object res = null;
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setHorrorOutline:
                res = action.openaiHorrorOutline(textedtitext);
                break;
        }
        return res;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        DialogMaker.dismissProgressDialog();
        // A null result closes the progress dialog and shows nothing else.
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        switch (requestCode) {
            /*
             * 请求AI生成
             * */
            case SealHttpAction.REQUEST_CODE_setHorrorOutline:
                // Caught on its own so that a failed dismissal does not stop parsing of the reply.
                try {
                    if (showDialog != null) {
                        showDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Expects a JSON string with an integer "code"; malformed JSON, a missing key
                    // or a non-String result throws, is caught below, and the user sees nothing.
                    JSONObject object = new JSONObject((String) result);

                    int code = object.getInt("code");
                    switch (code) {
                        case 200:
                            //成功
                            Intent intent = new Intent(this, CreateResultActivity.class);
                            // The generated story text in "data" is handed to CreateResultActivity
                            // as the "result" extra.
                            intent.putExtra("result", object.getString("data"));
                            startActivity(intent);
                            break;
                        case 356:
                        case 358:
                        case 359:
                            // These three codes show the server "message" in a dialog through
                            // CommonUtil rather than a toast.
                            String msgAll = object.getString("message");
                            CommonUtil.showMessageDialog(msgAll, this);
                            break;
                        default:
                            // Every other code is shown briefly as a toast of "message".
                            Toast.makeText(this, object.getString("message"), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Failure only closes the progress dialog; the user gets no message.
        try {
            if (showDialog != null) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
