/*
 * Collects a weekly-report text, checks login and a free-use quota, and sends the text to the
 * server for generation. A tap on the radio button runs doVipLogic, which decides whether the user
 * may go on and then calls startWrite. startWrite checks the text, stores it in textedtitext and
 * calls setcreationweek, which shows a progress dialog and issues request code
 * REQUEST_CODE_setcreationweek. doInBackground maps that code to the API call, and onSuccess
 * parses the JSON reply and opens CreateResultActivity with the generated text. Login and VIP
 * state are read from shared preferences on every tap rather than cached.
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
import android.view.ViewGroup;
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

public class CreationweekActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout iv_back_creationweek;
    private TextView tv_intro_creationweek;
    private EditText editText_creationweek;
    /**
     * Created anew for each request and dismissed by onSuccess or onFailure; it stays null until
     * the first request.
     */
    private ShowDialog showDialog;
    private TextView text_creationweek,clear_creationweek;
    /**
     * Holds the trimmed text captured at submit time. doInBackground reads this field rather than
     * the EditText, so it must be set before request is called.
     */
    private String textedtitext;
    private SharedPreferencesSettings sps;
    private RadioButton radiobutton_creationweek;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_creationweek);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_creationweek=findViewById(R.id.iv_back_creationweek);
        tv_intro_creationweek=findViewById(R.id.tv_intro_creationweek);
        editText_creationweek=findViewById(R.id.editText_creationweek);
        clear_creationweek=findViewById(R.id.clear_creationweek);
        text_creationweek=findViewById(R.id.text_creationweek);
        radiobutton_creationweek=findViewById(R.id.radiobutton_creationweek);

        // Must run after every findViewById above, because it attaches listeners to those views.
        initData();
    }

    protected void initData() {
        iv_back_creationweek.setOnClickListener(this);
        clear_creationweek.setOnClickListener(this);
        radiobutton_creationweek.setOnClickListener(this);
        tv_intro_creationweek.setOnClickListener(this);
        editText_creationweek.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length is counted after trimming, so "  abc  " shows "3/2500" and leading or
                // trailing spaces never count toward the limit.
                String editable = s.toString().trim();
                int len = editable.length();
                text_creationweek.setText(len + "/2500");
                // Example: pasting until the trimmed text reaches 2503 characters shows
                // "2503/2500" and a toast, then keeps only the first 2500. setText fires this
                // watcher again, which now sees 2500, sets "2500/2500" and stops, so there is no
                // loop. Trimmed edge whitespace is also dropped from the field at this point.
                if (len > 2500) {
                    Toast.makeText(CreationweekActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    editable = editable.substring(0, 2500);
                    editText_creationweek.setText(editable);
                    Editable newText = editText_creationweek.getText();
                    // Places the cursor after the last kept character, at the end of the cut text.
                    Selection.setSelection(newText, 2500);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each check compares the clicked id on its own, and only one of them can match a given
        // view.
        if (v.getId()==R.id.radiobutton_creationweek){
            doVipLogic(this);
        }
        if (v.getId()==R.id.clear_creationweek){
            // One listener serves both buttons. Only the positive button clears the text and
            // resets the counter, while the negative one just lets the dialog close.
            DialogInterface.OnClickListener m_dialogListener = (dialog, which) -> {
                if (which == AlertDialog.BUTTON_POSITIVE) {
                    editText_creationweek.setText("");
                    text_creationweek.setText("0/2500");
                }
            };
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
            mBuilder.setMessage(getString(R.string.dialog_tips_clear))
                    .setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok),m_dialogListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel),m_dialogListener);
            AlertDialog mAlert=mBuilder.create();

            mAlert.show();
            Window window=mAlert.getWindow();
            if(window!=null){
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams Params = new WindowManager.LayoutParams();
                Params.copyFrom(mAlert.getWindow().getAttributes());
                // Makes the dialog as wide as the screen (factor 1.0) with height wrapping its
                // content.
                Params.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0f);
                Params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mAlert.getWindow().setAttributes(Params);
            }

        }
        if (v.getId()==R.id.iv_back_creationweek){
            finish();
        }
        if (v.getId()==R.id.tv_intro_creationweek){
            startActivity(new Intent(this, ComplaintsFeedbackActivity.class));
        }

    }

    /**
     * Repeats the login check from doVipLogic, so a direct call still sends a logged-out user to
     * the login screen. Text that is empty after trimming gets a toast and no request.
     */
    public void startWrite(){
        String content = editText_creationweek.getText().toString().trim();
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {//判断是否登录tokenid
            Intent intent = new Intent(this, LoginMainActivity.class);
            startActivity(intent);
        } else if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入周报内容", Toast.LENGTH_SHORT).show();
        } else {
            textedtitext = content;
            setcreationweek();
        }
    }

    /**
     * Decides whether a tap may generate. A logged-out user goes to login. If
     * ZZApplication.isShowAd is false, every logged-in user generates without counting. VIP users
     * generate freely, and other users are counted against ZZApplication.aiFreeCount through
     * DBHelper.
     */
    public void doVipLogic(Context context) {
        String token_id = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(token_id) || TextUtils.isEmpty(userPhone)) {
            // 未登录跳转登录页面
            Intent intent = new Intent(this, LoginMainActivity.class);
            startActivity(intent);
        } else {
            if (ZZApplication.isShowAd){
                String vipState = sps.getPreferenceValue("vipState", "");
                // A missing vipState is treated as "0", and only the exact string "1" counts as
                // VIP.
                vipState = TextUtils.isEmpty(vipState) ? "0" : vipState;
                if (vipState.equals("1")) {
                    //vip就生成
                    startWrite();
                } else {
                    // 普通用户走统计
                    DBHelper dbhleper=new DBHelper(context);
                    // The counter is keyed by phone number and the key "0".
                    // CrosstalkScriptActivity uses the same key, so both screens draw on one
                    // shared count.
                    if (dbhleper.isExistsUserFreeCount(userPhone,"0")){
                        String countus=dbhleper.getAllFreeCount(userPhone,"0");
                        // The stored count must be a decimal number, or parseLong throws
                        // NumberFormatException out of this click.
                        long countInt=Long.parseLong(countus);
                        // Example with aiFreeCount 3: a stored 3 is not greater, so it is raised
                        // to 4 and generation runs. A stored 4 then shows the upgrade dialog and
                        // nothing is sent.
                        if (countInt > ZZApplication.aiFreeCount){
                            android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(context);
                            dialog.setTitle("提示");
                            dialog.setMessage("免费次数已用完，开通会员解锁功能");
                            // Back and outside taps do not close it, so the user must pick a
                            // button.
                            dialog.setCancelable(false);
                            dialog.setPositiveButton("去开通",new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent=new Intent(context,VipPayActivity.class);
                                    startActivity(intent);
                                    dialogInterface.dismiss();
                                }
                            });
                            // The listener is empty, and the dialog still closes because
                            // AlertDialog buttons dismiss it after the click.
                            dialog.setNegativeButton("取消",new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            });
                            dialog.show();
                        }else {
                            //免费使用--同时统计
                            dbhleper.updateFreeCount(userPhone,"0",String.valueOf(countInt+1));
                            startWrite();
                        }
                    }else {
                        // The first counted use creates the user's record and generates. The
                        // starting value written there is set by DBHelper.
                        dbhleper.insertFreeCount(userPhone,"0");
                        //免费使用--同时统计
                        startWrite();
                    }

                }
            }else {
                //免费使用--不统计
                startWrite();
            }

        }
    }

    /**
     * The dialog is shown before the request so it covers the whole call. Both callbacks are
     * responsible for closing it.
     */
    public void setcreationweek(){
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setcreationweek);
    }
    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Any request code other than this one returns null.
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setcreationweek:
                return action.openaiWeekly(textedtitext);
        }
        return null;
    }
    @Override
    public void onSuccess(int requestCode, Object result) {
        // Closes any DialogMaker progress dialog. That dialog is separate from showDialog, which
        // is closed below.
        DialogMaker.dismissProgressDialog();
        String res = null;
        if (result != null) {
            switch (requestCode) {
                case SealHttpAction.REQUEST_CODE_setcreationweek:
                    try {
                        if (showDialog!=null){
                            showDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The reply must be a JSON string with "code", plus "data" or "message". A
                        // cast or parse error is caught and printed only, so the user sees nothing
                        // beyond the closed dialog.
                        res = (String) result;
                        JSONObject jsonObject = new JSONObject(res);
                        int code=jsonObject.getInt("code");
                        // On code 200 the "data" string goes to CreateResultActivity under the
                        // extra key "result".
                        if (code == 200) {
                            String dataStr=jsonObject.getString("data");
                            Intent intentjk=new Intent(this,CreateResultActivity.class);
                            intentjk.putExtra("result",dataStr);
                            startActivity(intentjk);
                        }else if (code==356) {
                            CommonUtil.showMessageDialog(jsonObject.getString("message"), this);
                        } else if (code == 358|| code == 359) {
                            CommonUtil.showMessageDialog(jsonObject.getString("message"), this);
                        } else {
                            Toast.makeText(this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } else if (showDialog != null) {
            showDialog.dismiss();
        }
    }
    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Failure shows no message to the user. It only closes the progress dialog, and any error
        // from dismiss is printed and ignored.
        try {
           if (showDialog!=null){
               showDialog.dismiss();
           }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
