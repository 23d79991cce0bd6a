/*
 * Runs a single-field AI writing screen: the user types material (at most 2500 characters), taps
 * start, and the text is sent to the server. A tap passes through doVipLogic, which checks login
 * and, when ads are on and the user is not a VIP, a per-phone free-use count in DBHelper. Only
 * then does startWrite check the input and store it in textedtitext. setgktheme shows a loading
 * dialog and calls request with REQUEST_CODE_setgktheme. doInBackground sends the stored text with
 * that code, and onSuccess or onFailure closes the dialog and reacts to the reply.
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

/*
 ai高考作文
 */
public class GkthemeActivity extends BaseActivity implements View.OnClickListener{
    private EditText editText_gktheme;//高考作文输入框
    private TextView clear_gktheme;//清除按钮
    private LinearLayout iv_back_gktheme;//返回按钮
    private TextView tv_intro_gktheme;//意见反馈
    private TextView text_gktheme;//字数限制
    private RadioButton radiobutton_gktheme;//开始创作按钮
    /**
     * Holds the trimmed input. startWrite sets it just before the request and doInBackground reads
     * it, and it keeps the last sent value until the next send.
     */
    private String textedtitext;//发送的信息
    /**
     * A new dialog is made on each setgktheme call. It is null until the first request, so the
     * callbacks check it before dismissing.
     */
    private ShowDialog showDialog;//加载动画
    /**
     * Supplies the login keys tokenid and userPhone and also vipState, each read with an
     * empty-string default.
     */
    private SharedPreferencesSettings sps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_gktheme);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_gktheme = (LinearLayout) findViewById(R.id.iv_back_gktheme);
        tv_intro_gktheme = (TextView) findViewById(R.id.tv_intro_gktheme);
        editText_gktheme = (EditText) findViewById(R.id.editText_gktheme);
        clear_gktheme = (TextView) findViewById(R.id.clear_gktheme);
        text_gktheme = (TextView) findViewById(R.id.text_gktheme);
        radiobutton_gktheme = (RadioButton) findViewById(R.id.radiobutton_gktheme);
        // Listeners are attached only after all views are looked up, because initData uses each of
        // them.
        initData();
    }

    protected void initData() {
        iv_back_gktheme.setOnClickListener(this);
        clear_gktheme.setOnClickListener(this);
        radiobutton_gktheme.setOnClickListener(this);
        tv_intro_gktheme.setOnClickListener(this);
        //监听文字改变事件
        editText_gktheme.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count uses the trimmed text, so leading and trailing spaces do not count
                // toward 2500.
                String numStr = s.toString().trim();
                //总字数
                text_gktheme.setText(numStr.length()+"/2500");
                //超出字数时截断，并将光标移到末尾
                if (numStr.length()>2500) {
                    Toast.makeText(GkthemeActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    // setText runs afterTextChanged again with exactly 2500 characters, which
                    // fails the length check, so truncation happens once. For example, pasting up
                    // to 2600 characters keeps the first 2500 trimmed ones.
                    editText_gktheme.setText(numStr.substring(0, 2500));
                    Editable eable = editText_gktheme.getText();
                    int len = eable.length();
                    // setText moves the cursor to the start, so it is placed back at the end of
                    // the kept text.
                    Selection.setSelection(eable, len);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        //开始创作按钮判断
        if (v.getId() == R.id.radiobutton_gktheme){
            // Starting always goes through the free-use check, and in this class startWrite is
            // reached only from doVipLogic.
            doVipLogic(this);
        }
        // The ids are tested in separate ifs, and a view has one id, so at most one branch runs
        // per click.
        if (v.getId() == R.id.clear_gktheme){
            //弹出确认取消窗口
            DialogInterface.OnClickListener dialogOnclicListener=new DialogInterface.OnClickListener(){

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // One listener serves both buttons, so only the positive button clears the
                    // text and resets the counter.
                    if(which== DialogInterface.BUTTON_POSITIVE){
                        editText_gktheme.setText("");
                        text_gktheme.setText("0/2500");
                    }
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), dialogOnclicListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel),dialogOnclicListener );
            AlertDialog dialog = builder.create();
            dialog.show();
            Window dialogWindow;
            WindowManager.LayoutParams lp;
            DisplayMetrics d;
            dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.CENTER);
                lp = new WindowManager.LayoutParams();
                d = this.getResources().getDisplayMetrics();
                lp.copyFrom(dialogWindow.getAttributes());
                // Stretches the dialog to the full display width (factor 1.0), with the height
                // wrapping its content.
                lp.width = (int) (d.widthPixels * 1.0f);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
            }
        }
        if (v.getId() == R.id.iv_back_gktheme){
            this.finish();
        }
        if (v.getId() == R.id.tv_intro_gktheme){
            startActivity(new Intent(this, ComplaintsFeedbackActivity.class));
        }
    }

    public void startWrite(){
        String texted = editText_gktheme.getText().toString().trim();
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        // Both stored login values must be non-empty; otherwise the login screen opens instead.
        if (!TextUtils.isEmpty(tokenid) && !TextUtils.isEmpty(userPhone)){
            if (TextUtils.isEmpty(texted)){
                Toast.makeText(GkthemeActivity.this,"请输入作文材料和要求",Toast.LENGTH_SHORT).show();
            }else {
                textedtitext = texted;
                //加载动画
                setgktheme();
            }
        }else {
            startActivity(new Intent(GkthemeActivity.this, LoginMainActivity.class));
        }
    }

    /**
     * 免费次数处理逻辑
     */
    public void doVipLogic(final Context context){
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (!TextUtils.isEmpty(tokenid) && !TextUtils.isEmpty(userPhone)){
            //开通vip免费
            if (ZZApplication.isShowAd){
                String vipState = sps.getPreferenceValue("vipState", "");
                // A missing vipState counts as "0", so only an explicit "1" skips the free-use
                // limit.
                vipState = TextUtils.isEmpty(vipState) ? "0" : vipState;

                if ("1".equals(vipState)){
                    this.startWrite();
                }else {
                    // Type "0" is passed with the phone number to every DBHelper call here to pick
                    // this screen's count row.
                    final String type = "0";
                    final DBHelper dbHelper = new DBHelper(context);
                    boolean isExistsUserFreeCount=dbHelper.isExistsUserFreeCount(userPhone,type);
                    if (isExistsUserFreeCount) {
                        String freeCount = dbHelper.getAllFreeCount(userPhone, type);
                        // The stored count is compared before it is raised. If aiFreeCount were 3,
                        // a stored 3 passes and becomes 4, and the next tap finds 4 > 3 and shows
                        // the upgrade dialog.
                        if (Long.parseLong(freeCount) > ZZApplication.aiFreeCount){
                            android.app.AlertDialog.Builder builder  = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示")  ;
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            // The dialog cannot be cancelled, so it closes only through its
                            // buttons. The negative button does nothing else.
                            builder.setCancelable(false);
                            builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,int which){
                                    Intent intent = new Intent(context, VipPayActivity.class);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,int which){
                                }
                            });
                            builder.show();
                        }else {
                            dbHelper.updateFreeCount(userPhone,type,String.valueOf(Long.parseLong(freeCount) + 1));
                            this.startWrite();
                        }
                    } else {
                        // When there is no row yet for this phone and type, one is created and the
                        // write goes ahead with no comparison.
                        dbHelper.insertFreeCount(userPhone,type);
                        this.startWrite();
                    }
                }
            }else {
                this.startWrite();
            }
        }else {
            startActivity(new Intent(GkthemeActivity.this, LoginMainActivity.class));
        }
    }

    /**
     * 高考作文请求事件
     */
    public void setgktheme() {
        // The loading dialog is shown before the request and is closed in onSuccess or onFailure.
        showDialog=new ShowDialog(this,getString(R.string.ai_writeing));
        showDialog.show();
        // The same request code picks the branch in doInBackground and in onSuccess.
        request(SealHttpAction.REQUEST_CODE_setgktheme);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setgktheme:
                return action.openaiGkTheme(textedtitext);
        }
        // Any other request code gives null, and onSuccess handles that by only closing the
        // loading dialog.
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        DialogMaker.dismissProgressDialog();
        // A null result closes the loading dialog and returns without showing any message.
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setgktheme:
                try {
                    if (showDialog != null) {
                        showDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The result is cast to String. A non-string result or bad JSON goes to the
                    // catch below and is only printed.
                    JSONObject school = new JSONObject((String) result);
                    int code = school.getInt("code");
                    // Code 200 opens CreateResultActivity with the data field as the "result"
                    // extra. Codes 356, 358 and 359 show the message in a dialog, and any other
                    // code shows it as a toast.
                    if (code == 200) {
                        Intent intent = new Intent(GkthemeActivity.this, CreateResultActivity.class);
                        intent.putExtra("result",school.getString("data"));
                        startActivity(intent);
                    }else if(code == 356 || code == 358 || code == 359){
                        CommonUtil.showMessageDialog(school.getString("message"),GkthemeActivity.this);
                    }else {
                        Toast.makeText(GkthemeActivity.this, school.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // A failed request only closes the loading dialog and shows no message.
        try {
            if (showDialog!=null){
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
