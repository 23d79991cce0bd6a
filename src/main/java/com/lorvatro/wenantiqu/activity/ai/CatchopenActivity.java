/*
 * Collects a topic prompt of up to 2500 characters, gates the request on login and, for
 * non-members while ZZApplication.isShowAd is on, on a locally stored free-use counter, then sends
 * it and opens CreateResultActivity with the reply. onCreate binds the views and calls initData
 * for the click handlers and the length-capping watcher. A tap on the radio button runs
 * doVipLogic, which shows an upgrade dialog or calls startWrite. startWrite checks login and
 * input, stores the trimmed prompt in textedtitext and calls setcatchopen. doInBackground maps
 * that request code to action.openaiEyeCatchOpen, and onSuccess or onFailure closes the progress
 * dialog and handles the reply.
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
 * Its login check, free-count gate and JSON reply handling match BuyCommentActivity; here the cap
 * is 2500 and there is no length field.
 */
public class CatchopenActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read for "tokenid", "userPhone" and "vipState" each time a gate runs, so changes saved
     * elsewhere apply on the next tap.
     */
    private SharedPreferencesSettings sps;
    private LinearLayout iv_back_catchopen;
    private TextView tv_intro_catchopen,clear_universal_catchopen,text_universal_catchopen;
    private EditText editText_universal_catchopen;
    private RadioButton radiobutton_universal_catchopen;
    /**
     * Set by startWrite immediately before setcatchopen and read by doInBackground, so it holds
     * the prompt of the latest request.
     */
    private String textedtitext;
    /**
     * Created anew for each request and null before the first one; the callbacks null-check it
     * before dismissing.
     */
    private ShowDialog showDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_catchopen);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_catchopen = findViewById(R.id.iv_back_catchopen);
        tv_intro_catchopen = findViewById(R.id.tv_intro_catchopen);
        editText_universal_catchopen = findViewById(R.id.editText_universal_catchopen);
        clear_universal_catchopen = findViewById(R.id.clear_universal_catchopen);
        text_universal_catchopen = findViewById(R.id.text_universal_catchopen);
        radiobutton_universal_catchopen = findViewById(R.id.radiobutton_universal_catchopen);
        // Must follow the findViewById calls, since initData uses every view field.
        initData();

    }

    protected void initData(){
        iv_back_catchopen.setOnClickListener(this);
        clear_universal_catchopen.setOnClickListener(this);
        radiobutton_universal_catchopen.setOnClickListener(this);
        tv_intro_catchopen.setOnClickListener(this);
        editText_universal_catchopen.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the trimmed text, so surrounding whitespace does not count toward the
                // limit.
                String text = editText_universal_catchopen.getText().toString().trim();
                text_universal_catchopen.setText(text.length() + "/2500");
                int count = 2500;
                // Pasting 2510 characters shows the toast, keeps the first 2500 trimmed characters
                // and puts the caret at 2500. The setText re-enters this watcher, but a length of
                // 2500 is not over the limit, so it runs only once more.
                if (text.length() > count) {
                    Toast.makeText(CatchopenActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    editText_universal_catchopen.setText(text.substring(0, count));
                    Editable editable = editText_universal_catchopen.getText();
                    Selection.setSelection(editable,count);//设置光标(插入符号)指定的偏移量
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Separate ifs, but a view has one id, so only one branch runs per click.
        if (v.getId()==R.id.radiobutton_universal_catchopen){
            doVipLogic(CatchopenActivity.this);
        }
        if (v.getId()==R.id.clear_universal_catchopen){
            // Shared by both buttons; only the positive one clears the field and resets the
            // counter to "0/2500".
            DialogInterface.OnClickListener listener = (dialog, which) -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    editText_universal_catchopen.setText("");
                    text_universal_catchopen.setText("0/2500");
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear))
                    .setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), listener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), listener);

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            // Adjusted after show(), and only when the window is non-null.
            Window alertDialogWindow = alertDialog.getWindow();
            if (alertDialogWindow != null) {
                alertDialogWindow.setGravity(Gravity.CENTER); // 居中显示
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(alertDialogWindow.getAttributes()); // 复制Window窗口对话框属性
                // A factor of 1.0 on the screen width in pixels makes the dialog full-width.
                layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0f); // 设置对话框宽度为屏幕的1.0倍
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT; // 设置对话框高度为自适应内容
                alertDialogWindow.setAttributes(layoutParams);
            }
        }
        if (v.getId() == R.id.iv_back_catchopen) {
            finish();
        }
        if (v.getId() == R.id.tv_intro_catchopen) {
            Intent intentgw = new Intent(this, ComplaintsFeedbackActivity.class);
            startActivity(intentgw);
        }

    }
    /**
     * Rechecks login because it can also be reached directly, then refuses an empty trimmed topic
     * with a toast before any request is made.
     */
    public void startWrite() {
        String tittext = editText_universal_catchopen.getText().toString().trim();
        String token = sps.getPreferenceValue("tokenid", "");
        String userphone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userphone)) {
            Intent ii = new Intent(this, LoginMainActivity.class);
            startActivity(ii);
        } else {
            if (TextUtils.isEmpty(tittext)) {
                Toast.makeText(this, "请输入短视频主题", Toast.LENGTH_SHORT).show();
                return;
            }
            textedtitext = tittext;
            setcatchopen();
        }
    }
    //会员相关
    public void doVipLogic(final Context context) {
        String token = sps.getPreferenceValue("tokenid", "");
        String userphone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userphone)) {
            Intent ii = new Intent(this, LoginMainActivity.class);
            startActivity(ii);
        } else {
            //判断审核通过隐藏支付开启开关
            if (ZZApplication.isShowAd) {
                String vipstate = sps.getPreferenceValue("vipState", "");
                String state = TextUtils.isEmpty(vipstate)?"0":vipstate;
                //判断是否VIP要否。0：否，1：是
                if ("1".equals(state)) {
                    startWrite();
                } else {
                    // Counter key used with the phone number in every DBHelper call here.
                    final String type = "0";
                    //本地统计免费次数，超出则提醒
                    DBHelper db = new DBHelper(context);
                    if(db.isExistsUserFreeCount(userphone,type)){
                        String countvala = db.getAllFreeCount(userphone,type);
                        //如果次数大于预设次数，则进行提醒
                        if(Long.parseLong(countvala) > ZZApplication.aiFreeCount){
                            //进行提醒
                            android.app.AlertDialog.Builder vipTips = new android.app.AlertDialog.Builder(context);
                            vipTips.setTitle("提示");
                            vipTips.setMessage("免费次数已用完，开通会员解锁功能");
                            // The dialog can only be closed with its buttons, not by tapping
                            // outside or pressing back.
                            vipTips.setCancelable(false);
                            vipTips.setPositiveButton("去开通", (dialogInterface, i) -> {
                                //跳转到开通会员页面
                                Intent intent = new Intent(context, VipPayActivity.class);
                                CatchopenActivity.this.startActivity(intent);
                                dialogInterface.dismiss();//关闭之后就什么都不做
                            });
                            vipTips.setNegativeButton("取消", (dialogInterface, i) -> {
                                //就关闭提示
                            });
                            vipTips.show();

                        }else {
                            //未超出次数，更新次数
                            db.updateFreeCount(userphone, type, String.valueOf(Long.parseLong(countvala)+1));
                            startWrite();
                        }
                    }else {
                        //初始化入库
                        db.insertFreeCount(userphone,type);
                        startWrite();
                    }
                }
            }else {
                startWrite();
            }
        }
    }

    public void setcatchopen() {
        // Shown before the request so the progress dialog covers the network call until a callback
        // closes it.
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setcatchopen);
    }
    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Only the catch-open request code sends anything; any other code yields null.
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setcatchopen:
                return action.openaiEyeCatchOpen(textedtitext);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        DialogMaker.dismissProgressDialog();
        // With a null result only the dismissal of showDialog runs here.
        if (result != null) {
            switch (requestCode) {
                case SealHttpAction.REQUEST_CODE_setcatchopen:
                    try {
                        if (showDialog != null) {
                            showDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Expects a JSON string. For example, {"code":200,"data":"..."} opens
                        // CreateResultActivity with the data text as "result"; codes 356, 358 and
                        // 359 show "message" in a dialog, and other codes show it as a toast.
                        JSONObject ob = new JSONObject((String) result);
                        int erroCode = ob.getInt("code");
                        if (erroCode == 200) {
                            Intent intet = new Intent(this, CreateResultActivity.class);
                            intet.putExtra("result", ob.getString("data"));
                            startActivity(intet);
                        } else if (erroCode == 356 || erroCode == 358 || erroCode == 359) {
                            CommonUtil.showMessageDialog(ob.getString("message"), this);
                        } else {
                            Toast.makeText(this, ob.getString("message"), Toast.LENGTH_SHORT).show();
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
        try {
            if (showDialog != null) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
