/*
 * Takes up to 2500 characters of review text, checks login, membership or a free-use counter
 * stored per phone, and then requests an AI-generated delivery review. The generate button leads
 * to doVipLogic, which hands off to startWrite once the user may write. startWrite checks the
 * text, stores it in textedtitext and calls setDelivery, which opens a waiting dialog and starts
 * the request; its background step reads textedtitext. The result callbacks close the dialog, and
 * a code 200 reply opens CreateResultActivity with the generated text.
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
 * AI 生成-评价界面
 *
 */
public class DeliveryActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout iv_back_Delivery;
    private TextView text_Delivery,clear_Delivery,tv_intro_Delivery;
    private EditText editText_Delivery;
    private RadioButton radiobutton_Delivery;
    /**
     * Source of "tokenid", "userPhone" and "vipState", which decide login and membership in
     * startWrite and doVipLogic.
     */
    private SharedPreferencesSettings sps;
    /**
     * A new waiting dialog is created per setDelivery call; the callbacks close whichever one was
     * created last.
     */
    private ShowDialog showDialog;
    /**
     * Holds the trimmed text for the background request; startWrite sets it just before
     * setDelivery, and doInBackground reads it.
     */
    private String textedtitext;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_delivery);
        ZZApplication.getInstance().addActivity(this);
        //状态栏颜色
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_Delivery = findViewById(R.id.iv_back_Delivery);
        tv_intro_Delivery = findViewById(R.id.tv_intro_Delivery);
        editText_Delivery = findViewById(R.id.editText_Delivery);
        clear_Delivery = findViewById(R.id.clear_Delivery);
        text_Delivery = findViewById(R.id.text_Delivery);
        radiobutton_Delivery = findViewById(R.id.radiobutton_Delivery);
        // Must follow the findViewById calls, since initData registers listeners on those views.
        initData();
    }

    protected void initData() {
        iv_back_Delivery.setOnClickListener(this);
        clear_Delivery.setOnClickListener(this);
        radiobutton_Delivery.setOnClickListener(this);
        tv_intro_Delivery.setOnClickListener(this);
        //可编辑文本改变监听事件
        editText_Delivery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
            }
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }
            @Override
            public void afterTextChanged(Editable arg0) {
                // Length is taken after trimming, so edge spaces don't count. Input above 2500 is
                // cut and written back. That write calls this watcher again, which now sees 2500
                // and leaves the text alone, and the cursor is moved to the end. Example: 2700
                // pasted characters become 2500 and the label reads "2500/2500".
                String value = arg0.toString().trim();
                text_Delivery.setText(value.length()+"/2500");
                if (value.length() > 2500){
                    Toast.makeText(DeliveryActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    editText_Delivery.setText(value.substring(0, 2500));
                    Selection.setSelection(editText_Delivery.getText(), 2500);
                }
            }
        });
    }

    /**
     * 点击事件
     */
    public void onClick(View view){
        // The id checks are independent ifs, but a view id matches at most one of them.
        if (view.getId() == R.id.radiobutton_Delivery){
            doVipLogic(this);
        }
        if (view.getId() == R.id.clear_Delivery){
            // One listener serves both buttons: "确认" empties the field and sets the label back to
            // "0/2500", while the negative button changes nothing.
            DialogInterface.OnClickListener dialogOnclicListener=new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog, int which) {
                    switch (which){
                        case DialogInterface.BUTTON_POSITIVE: // "确认"按钮清空内容
                            editText_Delivery.setText("");
                            text_Delivery.setText("0/2500");
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            break;
                        default:
                            break;
                    }
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), dialogOnclicListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), dialogOnclicListener);
            AlertDialog dialog = builder.create();
            dialog.show();
            // Layout changes are applied after show(). A width factor of 1.0 gives the full
            // display width, for example 720 pixels on a 720-pixel screen, with the height wrapped
            // to the content.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置
                WindowManager.LayoutParams p = new WindowManager.LayoutParams();
                p.copyFrom(window.getAttributes());
                int dialogwidth = (int)(getResources().getDisplayMetrics().widthPixels * 1.0f);
                p.width = dialogwidth;
                p.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(p);
            }
        }
        if (view.getId() == R.id.iv_back_Delivery) {
            finish();
        }
        if (view.getId() == R.id.tv_intro_Delivery) {
            Intent intent = new Intent(DeliveryActivity.this,ComplaintsFeedbackActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 点击开始写作
     */
    public void startWrite(){
        // Re-checks login before looking at the text; an empty or whitespace-only field shows a
        // toast and stops without sending anything.
        String deed_text = editText_Delivery.getText().toString().trim();
        String pref_getTokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (!TextUtils.isEmpty(pref_getTokenid) && !TextUtils.isEmpty(userPhone)) {
            if (TextUtils.isEmpty(deed_text)){
                Toast.makeText(DeliveryActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                return;
            }
            textedtitext = deed_text;
            setDelivery();
        } else { // 未登录，跳转登录
            Intent intent = new Intent(DeliveryActivity.this, LoginMainActivity.class);
            startActivity(intent);
        }
    }

    /**
     *  会员 逻辑判断
     * */
    public void doVipLogic(final Context context){
        // Without both a token and a phone, the user is sent to LoginMainActivity. If
        // ZZApplication.isShowAd is false or vipState is "1", writing starts without any counting;
        // an absent vipState is treated as "0".
        String pref_getTokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (!TextUtils.isEmpty(pref_getTokenid) && !TextUtils.isEmpty(userPhone)) {
            if(ZZApplication.isShowAd){ // 是否显示广告
                String spVipState = sps.getPreferenceValue("vipState","");
                if (TextUtils.isEmpty(spVipState)){
                    spVipState = "0";
                }
                if("1".equals(spVipState)){//是会员用户
                    startWrite();
                }else{//不是会员用户
                    // The free-use record is looked up by phone and the key "0", the same
                    // arguments DeedActivity passes, so uses on either screen come from one count.
                    DBHelper dbHelper = new DBHelper(context);
                    // 是否存在该用户的免费次数
                    if(dbHelper.isExistsUserFreeCount(userPhone,"0")){
                        String userFreeCount = dbHelper.getAllFreeCount(userPhone,"0");
                        // Blocking needs the count to exceed aiFreeCount: with aiFreeCount 5, a
                        // stored "5" is allowed and becomes "6", and only the next tap, reading
                        // "6", shows this dialog.
                        if (Long.parseLong(userFreeCount) > ZZApplication.aiFreeCount){//免费次数已用完，提示开通会员
                            // Non-cancelable, so the user must pick a button: "去开通" leads to
                            // VipPayActivity and "取消" leaves the screen as it was.
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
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
                        }else{//免费次数未用完，免费次数+1，继续使用功能
                            // The increment happens before startWrite validates the text, so a tap
                            // with an empty field still consumes a free use.
                            dbHelper.updateFreeCount(userPhone,"0", String.valueOf(Long.parseLong(userFreeCount) + 1));
                            startWrite();
                        }
                    }else{//不存在用户免费次数，写入数据库
                        // A first-time user gets a new record through insertFreeCount and goes
                        // straight to writing.
                        dbHelper.insertFreeCount(userPhone,"0");
                        startWrite();
                    }
                }
            }else{
                startWrite();
            }
        } else { // 未登录，跳转登录
            Intent intent = new Intent(DeliveryActivity.this, LoginMainActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 评价AI生成
     */
    public void setDelivery(){
        // The waiting dialog comes up first; request then runs the delivery-review request code,
        // which doInBackground and onSuccess dispatch on.
        showDialog = new ShowDialog(DeliveryActivity.this,getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_openaiDeliveryReview);
    }
    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            // Only the delivery-review code produces a request; every other code yields null.
            case SealHttpAction.REQUEST_CODE_openaiDeliveryReview:{
                return action.openaiDeliveryReview(textedtitext);
            }
        }
        return null;
    }
    @Override
    public void onSuccess(int requestCode, Object result) {
        // Both the DialogMaker progress dialog and the screen's own waiting dialog are closed; a
        // failure while dismissing is logged and does not stop parsing.
        DialogMaker.dismissProgressDialog();
        if (result != null) {
            switch (requestCode) {
                case SealHttpAction.REQUEST_CODE_openaiDeliveryReview:{
                    try {
                        try {
                            if(showDialog!=null){
                                showDialog.dismiss();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The reply must be a JSON string with "code", "message" and, on 200,
                        // "data". Code 200 opens CreateResultActivity with "data" under the
                        // "result" extra. Codes 356, 358 and 359 show "message" through
                        // CommonUtil's dialog, and other codes show it in a toast. Cast or JSON
                        // errors are caught and only logged.
                        String resultJson = (String) result;
                        JSONObject json = new JSONObject(resultJson);
                        int code = json.getInt("code");
                        if (code == 200) {
                            Intent intent = new Intent(DeliveryActivity.this, CreateResultActivity.class);
                            intent.putExtra("result", json.getString("data"));
                            startActivity(intent);
                        } else if (code==356 || code==358|| code==359){
                            CommonUtil.showMessageDialog(json.getString("message"),DeliveryActivity.this);
                        }else {
                            Toast.makeText(DeliveryActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }

            }
        } else if (showDialog != null) {
            showDialog.dismiss();
        }
    }

    @Override
    public void onFailure(int requestCode, int errorCode, Object errorResult) {

        // Failure only removes the waiting dialog, leaving the input and textedtitext in place so
        // the user can try again.
        try {
            if(showDialog!=null){
                showDialog.dismiss();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
