/*
 * Sends product information typed by the user to a server-side slogan generator and shows the
 * returned text in CreateResultActivity. Tapping the radio button calls doVipLogic, which needs a
 * stored token and phone, then passes VIP users directly and counts free uses through DBHelper for
 * everyone else before calling startWrite. startWrite stores the trimmed input in textedtitext and
 * calls setslogan, which opens a progress dialog and issues request with REQUEST_CODE_setslogan.
 * doInBackground passes textedtitext to the slogan call, and onSuccess or onFailure close the
 * dialog and handle the reply. A TextWatcher updates the length counter and cuts the input to 2500
 * characters.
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

public class SloganActivity extends BaseActivity  implements View.OnClickListener {

    private LinearLayout iv_back_slogan;
    /**
     * Source of "tokenid", "userPhone" and "vipState"; if either login value is empty, the user is
     * redirected to LoginMainActivity.
     */
    private SharedPreferencesSettings sps;
    /**
     * Set by setslogan for each request and closed in onSuccess or onFailure; it is null before
     * the first request, which is why both callbacks check it.
     */
    private ShowDialog showDialog;
    private EditText editText_universal_slogan;
    private RadioButton radiobutton_universal_slogan;
    private TextView tv_intro_slogan;
    private TextView clear_universal_slogan;
    private TextView text_universal_slogan;
    /**
     * Snapshot of the trimmed input taken in startWrite right before request; doInBackground sends
     * this value, so later typing does not alter a request already started.
     */
    private String textedtitext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_slogan);

        ZZApplication.getInstance().addActivity (this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_slogan = findViewById(R.id.iv_back_slogan);
        tv_intro_slogan = findViewById(R.id.tv_intro_slogan);
        editText_universal_slogan = findViewById(R.id.editText_universal_slogan);
        clear_universal_slogan = findViewById(R.id.clear_universal_slogan);
        text_universal_slogan = findViewById(R.id.text_universal_slogan);
        radiobutton_universal_slogan = findViewById(R.id.radiobutton_universal_slogan);
        // All views must be found before initData runs, since it registers listeners on every one
        // of them.
        initData();
    }
    protected  void  initData(){
        iv_back_slogan.setOnClickListener(this);
        clear_universal_slogan.setOnClickListener(this);
        radiobutton_universal_slogan.setOnClickListener(this);
        tv_intro_slogan.setOnClickListener(this);

        editText_universal_slogan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length is measured after trimming, so surrounding whitespace is left out of both
                // the counter and the 2500 check.
                String editable = s.toString().trim();
                text_universal_slogan.setText(editable.length()+"/"+"2500");


                // When the trimmed text exceeds 2500, for example 3000 pasted characters, it is
                // cut to its first 2500 and the cursor is placed at the end; the resulting setText
                // calls this watcher again with length 2500, which does not re-enter the branch.
                if (editable.length()>2500){
                    Toast.makeText(SloganActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    editText_universal_slogan.setText(editable.substring(0,2500));
                    Selection.setSelection(editText_universal_slogan.getText() , 2500);
                }


            }
        });

    }

    @Override
    public void onClick(View v){

        // The ids are tested in separate ifs; since a view carries a single id, one branch at most
        // runs per click.
        if(v.getId() == R.id.radiobutton_universal_slogan) {
            doVipLogic(this);
        }
        if(v.getId() == R.id.clear_universal_slogan) {
            //加入一个dialog的提示框
            DialogInterface.OnClickListener onClickListener = (dialog, which) -> {
                //当点击了确定的时候回执行如下代码
                if(which == dialog.BUTTON_POSITIVE) {
                    editText_universal_slogan.setText("");
                    text_universal_slogan.setText("0/2500");
                }

            };
            // The same listener is attached to both buttons, and only the positive one clears the
            // text and resets the counter to 0/2500.
            AlertDialog.Builder builder  = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear))
                    .setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), onClickListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), onClickListener);
            AlertDialog dialog = builder.create();
            dialog.show();
            // The null check covers a dialog without a window; copying the existing attributes
            // keeps everything but gravity, width and height, and the width becomes the full
            // screen width in pixels.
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
        if(v.getId() == R.id.iv_back_slogan) {
            finish();
        }
        if(v.getId() == R.id.tv_intro_slogan) {
            startActivity(new Intent(this, ComplaintsFeedbackActivity.class));
        }
    }
    /**
     * Login keys are checked again here; when they are present, empty trimmed input shows a toast
     * and returns before any request, otherwise the input is saved to textedtitext and setslogan
     * runs.
     */
    public  void  startWrite(){

        String et_input = "";
        et_input = editText_universal_slogan.getText().toString(). trim();
        String tokenid = sps.getPreferenceValue("tokenid", "");


        String userPhone = sps.getPreferenceValue("userPhone", "");
        if(TextUtils. isEmpty(tokenid)||TextUtils. isEmpty(userPhone)){
            startActivity(new Intent(this, LoginMainActivity.class));
        }else {
            final boolean editTextEmpty1 = TextUtils.isEmpty(et_input);
            if (editTextEmpty1) {
                Toast.makeText(this, "请输入产品信息", Toast.LENGTH_SHORT).show();
                return;
            }
            textedtitext = et_input;
            setslogan();
        }


    }
    /**
     * Decides whether generation may start. With isShowAd false or vipState "1" it calls
     * startWrite directly; otherwise, with an empty state read as "0", the DBHelper free-use count
     * for userPhone and "0" decides.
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
                        // The count comes back as a string and is parsed with Long.parseLong;
                        // blocking happens only when it is strictly greater than aiFreeCount. If
                        // aiFreeCount is 5, a stored 5 is allowed, saved as 6 and the request
                        // proceeds; a stored 6 shows the upgrade dialog.
                        if (Long.parseLong(count) > ZZApplication.aiFreeCount) {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context); //创建构造器
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            // With cancel disabled, only the two buttons close this dialog; the
                            // positive one opens VipPayActivity and the negative one just closes
                            // it.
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
                        // When no record exists for this phone, one is inserted and startWrite is
                        // called at once, without the increment done in the other branch.
                        dbHelper.insertFreeCount(userPhone, "0");
                        startWrite();
                    }
                }

            } else {
                startWrite();
            }
        }


    }
    public void setslogan(){
        // Each call creates a fresh ShowDialog in the field, so only the latest one can be
        // dismissed by the callbacks.
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setslogan);

    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch(requestCode) {
            // Only REQUEST_CODE_setslogan returns a result, from action.openaiSloganCreate with
            // the stored input; any other code yields null.
            case SealHttpAction.REQUEST_CODE_setslogan: {
                return action.openaiSloganCreate(textedtitext);
            }
            default:
                break;
        }
        return null;
    }
    @Override
    public void onSuccess(int requestCode, Object result) {
        // A null result closes the progress dialogs and returns without any message to the user.
        DialogMaker.dismissProgressDialog();
        if(result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setslogan:
                try{
                    if(showDialog!=null){
                        showDialog.dismiss();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                try{
                    // The result is cast to a String and parsed as JSON with an int "code". A code
                    // of 200 opens CreateResultActivity with "data" as the extra "result". Codes
                    // 356, 358 and 359 show "message" through CommonUtil.showMessageDialog, and
                    // other codes show it in a short toast.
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
                    // A cast failure or bad JSON is caught here and only printed, leaving the user
                    // with just the closed dialog.
                    e.printStackTrace();
                }

                break;

            default:
                break;
        }



    }
    @Override
    public void onFailure(int requestCode, int state,  Object result) {
        // On failure the progress dialog is closed and nothing else happens; state and result are
        // not used.
        try{
            if(showDialog!=null){
                showDialog.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
