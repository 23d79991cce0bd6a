/*
 * Lets a signed-in user type up to 2500 characters of story text and send it to a server-side
 * generator, then shows the returned text in CreateResultActivity. The submit button runs
 * doVipLogic, which checks stored login data and, when ZZApplication.isShowAd is set and the user
 * is not VIP, reads and raises a per-phone free-use counter through DBHelper before calling
 * startWrite. startWrite copies the trimmed input into textedtitext, and setstorie shows a
 * progress dialog and issues REQUEST_CODE_setstorie. doInBackground sends that field, and
 * onSuccess or onFailure closes the dialog and reacts to the JSON reply.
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

public class StorietteActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout iv_back_storie;
    private TextView tv_intro_storie;
    private EditText editText_storie;
    private TextView clear_storie;
    private TextView text_storie;
    private RadioButton radiobutton_storie;
    /**
     * Carries the trimmed input from startWrite to the network call in doInBackground, so it must
     * be set before request() is issued.
     */
    private String textedtitext;
    private SharedPreferencesSettings sps;
    /**
     * Created anew by setstorie for each request and closed by onSuccess or onFailure.
     */
    private ShowDialog showDialog;
    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_ai_storiette);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        // Preferences are opened before initData wires the click handlers, because doVipLogic and
        // startWrite read login state from them.
        sps = new SharedPreferencesSettings(this);
        iv_back_storie=(LinearLayout)findViewById(R.id.iv_back_storie);
        tv_intro_storie=(TextView) findViewById(R.id.tv_intro_storie);
        editText_storie=(EditText)findViewById(R.id.editText_storie);
        clear_storie=(TextView)findViewById(R.id.clear_storie);
        text_storie=(TextView)findViewById(R.id.text_storie);
        radiobutton_storie=(RadioButton) findViewById(R.id.radiobutton_storie);
        initData();
    }

    protected void initData() {
        iv_back_storie.setOnClickListener(this);
        clear_storie.setOnClickListener(this);
        radiobutton_storie.setOnClickListener(this);
        tv_intro_storie.setOnClickListener(this);
        editText_storie.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // The counter counts the trimmed text, so leading and trailing spaces are not
                // counted, and truncation drops them too.
                String str = editable.toString().trim();
                text_storie.setText(str.length()+"/2500");
                if (str.length()>2500){//限制的字数为2500
                    Toast.makeText(StorietteActivity.this,getString(R.string.font_counts_over),Toast.LENGTH_SHORT).show();
                    // Replacing the text fires this watcher again, and the second pass sees
                    // exactly 2500 characters, so it only updates the counter and stops. For
                    // example, 2503 characters are cut to 2500 and the counter reads 2500/2500.
                    editText_storie.setText(str.substring(0,  2500)); // 删除2500个以后的所有字符串
                    // setText leaves the cursor at the start, so it is moved to the end of the
                    // kept text.
                    Selection.setSelection(editText_storie.getText(),  2500);// 因为删除了字符串所以要重新设置光标
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // These are separate ifs, not else-ifs, but each view id matches at most one of them, so a
        // click runs one action.
        if (v.getId() == R.id.radiobutton_storie) {
            doVipLogic(this);
        }
        if (v.getId() == R.id.clear_storie) {
            //弹出删除提示
            DialogInterface.OnClickListener OnClick_listener = (dialog, which) -> {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        //清空输入框
                        editText_storie.setText("");
                        text_storie.setText("0/2500");
                        break;
                    default:
                        break;
                }
            };
            // 提示是否删除
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips)).setPositiveButton(getString(R.string.dialog_tips_ok), OnClick_listener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), OnClick_listener);
            final AlertDialog dialog = builder.create();
            dialog.show();
            // The window is resized after show() to the full display width in pixels, with a
            // height that wraps the content. If getWindow returns null, the dialog keeps its
            // default layout.
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams p = new WindowManager.LayoutParams();
                p.copyFrom(dialogWindow.getAttributes());
                DisplayMetrics d = getResources().getDisplayMetrics();
                p.width = (int) (d.widthPixels * 1.0f);// 宽度设置
                p.height = WindowManager.LayoutParams.WRAP_CONTENT;// 高度设置
                dialogWindow.setAttributes(p);
            }
        }
        if (v.getId() == R.id.iv_back_storie) {
            finish();
        }
        if (v.getId() == R.id.tv_intro_storie) {
            startActivity(new Intent(this, ComplaintsFeedbackActivity.class));
        }
    }
    /**
     * Repeats the login check even when called from doVipLogic. With no token or phone it opens
     * the login screen, with empty trimmed text it shows a toast, and otherwise it stores the text
     * and starts the request.
     */
    public void startWrite(){
        String textedit=editText_storie.getText().toString().trim();
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String phoneNumber = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(phoneNumber)) {
            startActivity(new Intent(this, LoginMainActivity.class));
        } else {
            if(TextUtils.isEmpty(textedit)){
                Toast.makeText(StorietteActivity.this,"请输入你想讲述的故事",Toast.LENGTH_SHORT).show();
            }else{
                textedtitext=textedit;
                setstorie();
            }
        }
    }
    /**
     * Missing token or phone sends the user to log in. When ZZApplication.isShowAd is false, or
     * vipState is "1", generation starts at once. Any other vipState, including an empty one, goes
     * through the free-use counter stored under this phone number with type "0".
     */
    public void doVipLogic(Context context){
        //判断用户是否登录
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String phoneNumber = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(phoneNumber)) {
            //前往登录
            startActivity(new Intent(this, LoginMainActivity.class));
        } else {
            if(ZZApplication.isShowAd){
                //判断用户是否是VIP
                String vipState = sps.getPreferenceValue("vipState", "");
                if(TextUtils.isEmpty(vipState)){
                    vipState="0";
                }
                if("1".equals(vipState)){
                    startWrite();
                }else{
                    DBHelper helper=new DBHelper(context);
                    String type="0";
                    // The first use inserts a row and proceeds, and later uses read the stored
                    // count. For example, with aiFreeCount at 3, a stored 3 is raised to 4 and
                    // allowed, while a stored 4 opens the upgrade dialog.
                    boolean isExistsUserFreeCount = helper.isExistsUserFreeCount(phoneNumber, type);
                    if(isExistsUserFreeCount){
                        String currentFreeCount = helper.getAllFreeCount(phoneNumber, type);
                        // A stored value that is not a number makes parseLong throw
                        // NumberFormatException, and this method does not catch it.
                        long count=Long.parseLong(currentFreeCount);
                        if(count>ZZApplication.aiFreeCount){//免费次数用完
                             android.app.AlertDialog.Builder builder=new android.app.AlertDialog.Builder(context);
                             builder.setTitle("提示");
                             builder.setMessage("免费次数已用完，开通会员解锁功能");
                             // Back presses and outside taps cannot close the dialog, so the user
                             // must choose opening VIP or cancel, and cancel only closes it.
                             builder.setCancelable(false);
                             builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                                 @Override
                                 public void onClick(DialogInterface dialog, int which) {
                                     Intent localIntent = new Intent(context, VipPayActivity.class);
                                     startActivity(localIntent);
                                     dialog.dismiss();
                                 }
                             });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            builder.show();
                        }else{
                            // The counter is raised before startWrite checks the input, so
                            // attempts that stop at the login screen or at the empty-text toast
                            // are counted too.
                            helper.updateFreeCount(phoneNumber, type, String.valueOf(count+1));
                            startWrite();
                        }
                    }else{
                        helper.insertFreeCount(phoneNumber, type);
                        startWrite();
                    }
                }
            }else {
                startWrite();
            }
        }
    }

    public void setstorie() {
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        // doInBackground and onSuccess match this same request code. doInBackground returns null
        // for any code it does not handle.
        request(SealHttpAction.REQUEST_CODE_setstorie);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setstorie:
                return action.openaiStoriette(textedtitext);
        }
        return null;
    }
    @Override
    public void onSuccess(int requestCode, Object result) {
        // A null result closes showDialog and returns here.
        DialogMaker.dismissProgressDialog();
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setstorie:
                try {
                    if (showDialog != null) {
                        showDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    String jsonString = (String) result;
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // A code of 200 passes the "data" string to CreateResultActivity as the
                    // "result" extra. Codes 356, 358 and 359 get a modal message dialog, and any
                    // other code gets a short toast.
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        Intent intent = new Intent(StorietteActivity.this, CreateResultActivity.class);
                        intent.putExtra("result", jsonObject.getString("data"));
                        startActivity(intent);
                    } else if (code == 356 || code == 358 || code == 359) {
                        CommonUtil.showMessageDialog(jsonObject.getString("message"), StorietteActivity.this);
                    } else {
                        Toast.makeText(StorietteActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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
