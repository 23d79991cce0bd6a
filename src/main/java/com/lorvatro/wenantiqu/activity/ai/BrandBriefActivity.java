/*
 * Screen where a signed-in user enters a brand description of up to 2500 characters and requests a
 * generated brand introduction. The generate button runs doVipLogic, which demands login. When
 * ZZApplication.isShowAd is set and the user is not a member, doVipLogic also checks and raises a
 * per-phone free-use counter in DBHelper before startWrite. startWrite saves the trimmed text in
 * textedtitext, and setbrand shows a progress dialog and fires the request that doInBackground
 * sends through action.openaiBrandBrief. onSuccess reads the JSON reply and opens
 * CreateResultActivity with its data or shows the message, and onFailure just closes the dialog.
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

/**
 * 品牌简介
 *
 */
public class BrandBriefActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout iv_back_brand;		//返回键
    private TextView tv_intro_brand;			//说明
    private EditText editText_brand;			//编辑框
    private TextView clear_brand;			    //清空
    private TextView text_brand;			    //字数
    private RadioButton radiobutton_brand;	//立即生成
    private SharedPreferencesSettings sps;
    /**
     * Holds the trimmed description between startWrite and the background call; doInBackground
     * reads only this field, so it has to be set before setbrand.
     */
    private String textedtitext;
    /**
     * Null until the first request, hence the null checks wherever it is dismissed.
     */
    private ShowDialog showDialog;		//进度条


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_brand_brief);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        // Supplies tokenid, userPhone and vipState, which are re-read on every tap.
        sps = new SharedPreferencesSettings(this);

        iv_back_brand = (LinearLayout) findViewById(R.id.iv_back_brand);
        tv_intro_brand = (TextView) findViewById(R.id.tv_intro_brand);
        editText_brand = (EditText) findViewById(R.id.editText_brand);
        clear_brand = (TextView) findViewById(R.id.clear_brand);
        text_brand = (TextView) findViewById(R.id.text_brand);
        radiobutton_brand = (RadioButton) findViewById(R.id.radiobutton_brand);

        // Called after all lookups because initData uses every view field.
        initData();
    }

    public void initData() {
        iv_back_brand.setOnClickListener(this);
        clear_brand.setOnClickListener(this);
        radiobutton_brand.setOnClickListener(this);
        tv_intro_brand.setOnClickListener(this);

        //编辑框
        editText_brand.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length shown and checked is that of the trimmed text. Example: 2600
                // characters typed show 2600/2500 briefly, then only the first 2500 are kept.
                String content = s.toString().trim();
                text_brand.setText(content.length() + "/2500");
                if (content.length() > 2500) {
                    Toast.makeText(BrandBriefActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    // setText re-enters this watcher, but the second pass sees exactly 2500
                    // characters and leaves the text alone. Because the cut is taken from the
                    // trimmed copy, outer whitespace disappears too.
                    editText_brand.setText(content.substring(0, 2500));
                    // Places the cursor after the last kept character.
                    Selection.setSelection(editText_brand.getText(), 2500);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Distinct view ids mean only one of these independent ifs can match a given tap.
        if(v.getId() == R.id.radiobutton_brand){
            //开始生成
            doVipLogic(this);
        }

        if (v.getId() == R.id.clear_brand) {
            //清空内容
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        editText_brand.setText("");
                        text_brand.setText("0/2500");
                    }
                }
            };
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage(getString(R.string.dialog_tips_clear))
                    .setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), listener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), listener);
            AlertDialog alertDialog = dialog.create();
            alertDialog.show();
            // Window settings are copied from the shown dialog, then width becomes the full screen
            // width and height wraps its content, centered.
            Window window = alertDialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams p = new WindowManager.LayoutParams();
                p.copyFrom(window.getAttributes());
                p.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0f);
                p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(p);
            }
        }

        if(v.getId() == R.id.iv_back_brand){
            finish();
        }

        if(v.getId() == R.id.tv_intro_brand){
            //跳转投诉页
            Intent intent = new Intent(this,ComplaintsFeedbackActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 开始生成
     */
    public void startWrite() {
        // Repeats the login check, so this method is guarded on its own; missing token or phone
        // opens the login screen and nothing is sent.
        String editext = editText_brand.getText().toString().trim();
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");

        if(!TextUtils.isEmpty(tokenid) && !TextUtils.isEmpty(userPhone)) {
            // Empty or whitespace-only input ends here with a toast.
            if (TextUtils.isEmpty(editext)) {
                Toast.makeText(this, "\u8bf7\u8f93\u5165\u4f60\u7684\u54c1\u724c\u63cf\u8ff0", Toast.LENGTH_SHORT).show();
                return;
            }

            // Must be assigned before setbrand, because doInBackground uses this copy.
            textedtitext = editext;
            //请求接口
            setbrand();
        }else{
            Intent intent = new Intent(this, LoginMainActivity.class);
            this.startActivity(intent);
        }

    }
    /**
     * VIP 逻辑
     * @param context
     */
    public void doVipLogic(Context context){
        // Login is required first; either value missing goes to the login screen and no counter is
        // touched.
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");

        if(TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
            //未登录跳登陆页
            Intent intent = new Intent(this, LoginMainActivity.class);
            this.startActivity(intent);
        }else{
            //开始生成
            if(ZZApplication.isShowAd){
                // An absent value becomes "0"; only "1" lets the user through without counting.
                String vipState = sps.getPreferenceValue("vipState", "");//1 会员
                if(TextUtils.isEmpty(vipState)){
                    vipState = "0";
                }
                if("1".equals(vipState)){
                    //会员直接上传数据
                    startWrite();
                }else {
                    // The counter is per userPhone under key "0". Example with aiFreeCount 5: a
                    // stored "5" gives 5 > 5 false, so "6" is written and generation starts; a
                    // stored "6" shows the non-cancellable upgrade dialog.
                    DBHelper db = new DBHelper(context);
                    if(db.isExistsUserFreeCount(userPhone, "0")) {
                        //如果用户信息存在
                        String count = db.getAllFreeCount(userPhone, "0");
                        if(Long.parseLong(count) > ZZApplication.aiFreeCount){
                            // Cannot be dismissed by back or outside taps; the positive button
                            // leads to VipPayActivity and the negative one only closes it.
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("\u63d0\u793a");
                            builder.setMessage("\u514d\u8d39\u6b21\u6570\u5df2\u7528\u5b8c\uff0c\u5f00\u901a\u4f1a\u5458\u89e3\u9501\u529f\u80fd");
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
                        }else{
                            // The increment happens before startWrite looks at the text, so an
                            // empty submission still counts as a use.
                            db.updateFreeCount(userPhone,"0", String.valueOf(Long.parseLong(count)+1));
                            startWrite();
                        }
                    }else {
                        // No record yet for this phone: one is created and generation starts
                        // without a limit check.
                        db.insertFreeCount(userPhone,"0");
                        startWrite();
                    }
                }
            }else{
                // With isShowAd off, generation starts with no membership or counter check.
                startWrite();
            }
        }
    }

    /**
     * 品牌简介传参
     */
    public void setbrand() {
        // Stays visible until onSuccess or onFailure dismisses it.
        showDialog = new ShowDialog(this,getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setbrand);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Only REQUEST_CODE_setbrand is handled; other codes return null, which onSuccess ignores
        // apart from closing the dialog.
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setbrand:
                return action.openaiBrandBrief(textedtitext);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        DialogMaker.dismissProgressDialog();
        // For a null result the progress dialog is closed and nothing else happens.
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setbrand:
                // Guarded so a dismissal error does not prevent parsing the reply.
                try {
                    if (showDialog != null)
                        showDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    String res = (String) result;
                    JSONObject json = new JSONObject(res);

                    // 200 means "data" holds the result for CreateResultActivity; 356, 358 and 359
                    // show "message" in a CommonUtil dialog; other codes show it as a toast.
                    int code = json.getInt("code");
                    if (code == 200) {
                        //跳转到结果页
                        Intent intent = new Intent(BrandBriefActivity.this, CreateResultActivity.class);
                        intent.putExtra("result", json.getString("data"));
                        startActivity(intent);
                    } else if(code == 356 || code == 358 || code == 359){
                        CommonUtil.showMessageDialog(json.getString("message"),BrandBriefActivity.this);
                    }else {
                        Toast.makeText(this, json.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Parse or cast errors are printed and swallowed, leaving the screen
                    // unchanged.
                    e.printStackTrace();
                }
                break;
        }
    }
    @Override
    public void onFailure(int requestCode, int error, Object result) {
        // Only the progress dialog is closed on failure; the description stays in the box and no
        // error is shown.
        try {
            if (showDialog != null)
                showDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
