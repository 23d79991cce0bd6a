/*
 * Sends the user's typed text to a server-side size-estimation generator and opens
 * CreateResultActivity with what comes back. A tap on the radio button runs doVipLogic, which
 * requires a stored login and then either lets VIP users straight through or counts free uses
 * through DBHelper before calling startWrite. startWrite checks the input, saves it in
 * textedtitext and calls setsizeestimation, which shows a progress dialog and calls request with
 * REQUEST_CODE_setsizeestimation. doInBackground reads textedtitext for that code, and onSuccess
 * or onFailure dismiss the shared showDialog and report the outcome. A TextWatcher keeps the
 * character counter and the 2500-character cap in step with the input.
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

public class SizeEstimationActivity extends BaseActivity  implements View.OnClickListener {

    private LinearLayout iv_back_sizeestimation;
    /**
     * Preferences store read for "tokenid", "userPhone" and "vipState"; an empty token or phone
     * sends the user to LoginMainActivity instead of generating anything.
     */
    private SharedPreferencesSettings sps;
    /**
     * Progress dialog created anew in setsizeestimation and dismissed by whichever of onSuccess or
     * onFailure runs; it stays null until the first request, hence the null checks in both
     * callbacks.
     */
    private ShowDialog showDialog;
    private EditText editText_sizeestimation;
    private RadioButton radiobutton_sizeestimation;
    private TextView tv_intro_sizeestimation;
    private TextView clear_sizeestimation;
    private TextView text_sizeestimation;
    /**
     * Trimmed input captured in startWrite just before the request; doInBackground reads this
     * field rather than the EditText, so edits made while the request runs do not change the text
     * being sent.
     */
    private String textedtitext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_size_estimation);

        // Views are looked up only after setContentView has inflated the layout, and initData must
        // run after all of them are assigned because it attaches listeners to each one.
        ZZApplication.getInstance().addActivity (this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_sizeestimation = findViewById(R.id.iv_back_sizeestimation);
        tv_intro_sizeestimation = findViewById(R.id.tv_intro_sizeestimation);
        editText_sizeestimation = findViewById(R.id.editText_sizeestimation);
        clear_sizeestimation = findViewById(R.id.clear_sizeestimation);
        text_sizeestimation = findViewById(R.id.text_sizeestimation);
        radiobutton_sizeestimation = findViewById(R.id.radiobutton_sizeestimation);
        initData();
    }
    protected  void  initData(){
        iv_back_sizeestimation.setOnClickListener(this);
        clear_sizeestimation.setOnClickListener(this);
        radiobutton_sizeestimation.setOnClickListener(this);
        tv_intro_sizeestimation.setOnClickListener(this);

        editText_sizeestimation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter uses the trimmed text, so leading and trailing spaces neither show
                // in the count nor count toward the limit.
                String editable = s.toString().trim();
                text_sizeestimation.setText(editable.length()+"/"+"2500");


                // Over the cap, for example after pasting 2600 characters, the field is replaced
                // by the first 2500 trimmed characters and the cursor moved to the end; that
                // setText fires this watcher again, but the new length is exactly 2500, so this
                // branch does not run a second time.
                if (editable.length()>2500){
                    Toast.makeText(SizeEstimationActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    editText_sizeestimation.setText(editable.substring(0,2500));
                    Selection.setSelection(editText_sizeestimation.getText() , 2500);
                }


            }
        });

    }

    @Override
    public void onClick(View v){

        // Each id is tested in its own if; a view has one id, so at most one branch runs per tap.
        if(v.getId() == R.id.radiobutton_sizeestimation) {
            doVipLogic(this);

        }
        if(v.getId() == R.id.clear_sizeestimation) {
            //加入一个dialog的提示框
            DialogInterface.OnClickListener onClickListener = (dialog, which) -> {
                //当点击了确定的时候回执行如下代码
                if(which == dialog.BUTTON_POSITIVE) {
                    editText_sizeestimation.setText("");
                    text_sizeestimation.setText("0/2500");
                }

            };
            // One listener serves both buttons; only BUTTON_POSITIVE empties the field and resets
            // the counter to 0/2500, while the negative button just lets the dialog close.
            AlertDialog.Builder builder  = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear))
                    .setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), onClickListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), onClickListener);
            AlertDialog dialog = builder.create();
            dialog.show();
            // getWindow can return null, hence the guard; the current attributes are copied first
            // so that only gravity, width and height change, with the width set to the full screen
            // width in pixels.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.copyFrom(window.getAttributes());
                params.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0f);
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);
            }
        }
        if(v.getId() == R.id.iv_back_sizeestimation) {
            finish();
        }
        if(v.getId() == R.id.tv_intro_sizeestimation) {
            startActivity(new Intent(this, ComplaintsFeedbackActivity.class));
        }
    }
    /**
     * Checks the login keys again even when reached through doVipLogic; with a login present,
     * empty trimmed input shows a toast and stops before any request, otherwise the text is stored
     * and the request starts.
     */
    public  void  startWrite(){

        String et_input = "";
        et_input = editText_sizeestimation.getText().toString(). trim();
        String tokenid = sps.getPreferenceValue("tokenid", "");


        String userPhone = sps.getPreferenceValue("userPhone", "");
        if(TextUtils. isEmpty(tokenid)||TextUtils. isEmpty(userPhone)){
            startActivity(new Intent(this, LoginMainActivity.class));
        }else {
            final boolean editTextEmpty1 = TextUtils.isEmpty(et_input);
            if (editTextEmpty1) {
                Toast.makeText(this, "请输入产品类型", Toast.LENGTH_SHORT).show();
                return;
            }
            textedtitext = et_input;
            setsizeestimation();
        }


    }
    /**
     * Gate in front of startWrite. If ZZApplication.isShowAd is false, or vipState is "1", it goes
     * straight to startWrite; any other state, including an empty one, which is treated as "0",
     * goes through the free-use count that DBHelper keeps for userPhone and "0".
     */
    public void doVipLogic(final Context context) {
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if(TextUtils. isEmpty(tokenid)||TextUtils. isEmpty(userPhone)){
            startActivity(new Intent(this, LoginMainActivity.class));

        } else {
            if (ZZApplication.isShowAd) {
                String vipState = sps.getPreferenceValue("vipState", "");
                if (TextUtils.isEmpty(vipState)) {
                    vipState = "0";
                }
                if ("1".equals(vipState)) {
                    startWrite();
                } else {
                    final DBHelper dbHelper = new DBHelper(context);
                    //not pay member
                    if (dbHelper.isExistsUserFreeCount(userPhone, "0")) {
                        String count = dbHelper.getAllFreeCount(userPhone, "0");
                        // The stored count is a string parsed as a long, and the request is
                        // blocked only when it exceeds aiFreeCount. With aiFreeCount 3, a stored 3
                        // passes (3 > 3 is false), is written back as 4 and the request runs; the
                        // next tap reads 4 and gets the dialog.
                        if (Long.parseLong(count) > ZZApplication.aiFreeCount) {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context); //创建构造器
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            // Not cancelable, so the dialog closes only through one of its two
                            // buttons; the negative listener does nothing beyond that close.
                            builder.setCancelable(false);

                            builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(context,VipPayActivity.class);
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
                            long icount = Long.parseLong(count);
                            icount = icount + 1;
                            dbHelper.updateFreeCount(userPhone, "0", String.valueOf(icount));
                            startWrite();
                        }

                    } else {
                        // The first use for this phone inserts the record and proceeds straight to
                        // startWrite, without the increment used in the branch above.
                        dbHelper.insertFreeCount(userPhone, "0");
                        startWrite();
                    }
                }

            } else {
                startWrite();
            }
        }


    }
    public void setsizeestimation(){
        // A new ShowDialog replaces the field on every call, so the callbacks dismiss only the
        // most recent one.
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setsizeestimation);

    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Only REQUEST_CODE_setsizeestimation produces a value, the trimmed input passed to
        // action.openaiSizeEstimation; any other code returns null.
        switch(requestCode) {
            case SealHttpAction.REQUEST_CODE_setsizeestimation: {
                return action.openaiSizeEstimation(textedtitext);
            }
            default:
                break;
        }
        return null;
    }
    @Override
    public void onSuccess(int requestCode, Object result) {
        // A null result only closes the dialogs and returns without telling the user anything.
        DialogMaker.dismissProgressDialog();
        if(result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setsizeestimation:
                try{
                    if(showDialog!=null){
                        showDialog.dismiss();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                try{
                    // The result must be a JSON string with an int "code". A code of 200 forwards
                    // the "data" string to CreateResultActivity as the extra "result". Codes 356,
                    // 358 or 359 show "message" in a modal dialog, and any other code shows it as
                    // a short toast.
                    String data = (String)result;
                    JSONObject JsonRet = new JSONObject(data);
                    int retCode = JsonRet.getInt("code");
                    if(retCode == 200) {
                        Intent intent = new Intent(this, CreateResultActivity.class);
                        intent.putExtra("result", JsonRet.getString("data"));
                        startActivity(intent);


                    }else {
                        if(retCode == 356||retCode == 358||retCode == 359) {
                            CommonUtil.showMessageDialog(JsonRet.getString("message"), this);
                        }else{
                            Toast.makeText(this, JsonRet.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }


                }catch (Exception e){
                    // A non-string result or malformed JSON ends up here and is only logged, so
                    // the user gets no feedback beyond the closed progress dialog.
                    e.printStackTrace();
                }

                break;

            default:
                break;
        }



    }
    @Override
    public void onFailure(int requestCode, int state,  Object result) {
        // Failure only closes the progress dialog; state and result are ignored and no message is
        // shown.
        try{
            if(showDialog!=null){
                showDialog.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
