/*
 * Takes a free-form requirement text, checks login and free-use or VIP state, sends it as an AI
 * writing request and opens the result screen with the returned text. Tapping
 * radiobutton_universal_NetworkHotspots calls doVipLogic, which calls startWrite once the counter
 * allows it. startWrite checks login and that the text is non-empty, stores it in textedtitext,
 * and calls setnetworkhot to show a progress dialog and start the request. doInBackground reads
 * textedtitext, and onSuccess or onFailure closes the dialog.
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

public class NetworkHotspotsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Progress dialog replaced on each setnetworkhot call and null before the first one, hence the
     * null checks before each dismiss.
     */
    private ShowDialog showDialog;
    /**
     * Requirement text saved by startWrite for doInBackground, which takes no text argument.
     */
    private String textedtitext;
    private SharedPreferencesSettings sps;
    private LinearLayout iv_back_NetworkHotspots;
    private TextView tv_intro_NetworkHotspots,text_universal_NetworkHotspots,clear_universal_NetworkHotspots;
    private EditText editText_universal_NetworkHotspots;
    private RadioButton radiobutton_universal_NetworkHotspots;

    /**
     * Views are looked up before initData, which attaches listeners to them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_network_hotspots);
        ZZApplication.getInstance().addActivity(this);
        //设置状态栏颜色
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_NetworkHotspots = findViewById(R.id.iv_back_NetworkHotspots);
        tv_intro_NetworkHotspots = findViewById(R.id.tv_intro_NetworkHotspots);
        editText_universal_NetworkHotspots = findViewById(R.id.editText_universal_NetworkHotspots);
        clear_universal_NetworkHotspots = findViewById(R.id.clear_universal_NetworkHotspots);
        text_universal_NetworkHotspots = findViewById(R.id.text_universal_NetworkHotspots);
        radiobutton_universal_NetworkHotspots = findViewById(R.id.radiobutton_universal_NetworkHotspots);
        initData();

    }


    protected void initData() {
        iv_back_NetworkHotspots.setOnClickListener(this);
        clear_universal_NetworkHotspots.setOnClickListener(this);
        // The radio button works as the submit control through onClick rather than as a selectable
        // option.
        radiobutton_universal_NetworkHotspots.setOnClickListener(this);
        tv_intro_NetworkHotspots.setOnClickListener(this);

        //需求描述
        editText_universal_NetworkHotspots.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Counts the trimmed text against a 2500-character limit.
                String strContent = s.toString().trim();

                text_universal_NetworkHotspots.setText(strContent.length() + "/2500");
                // On overflow, setText keeps the first 2500 trimmed characters and re-triggers
                // this watcher. That second pass sees exactly 2500 characters, shows "2500/2500"
                // and does not truncate again. The cursor is then placed at the end.
                if (strContent.length() > 2500){
                    Toast.makeText(NetworkHotspotsActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    editText_universal_NetworkHotspots.setText(strContent.substring(0, 2500));
                    Selection.setSelection(editText_universal_NetworkHotspots.getText(), 2500);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Independent id checks; a click matches at most one of them.
        if (v.getId() == R.id.radiobutton_universal_NetworkHotspots){
            doVipLogic(this);
        }
        if (v.getId() == R.id.clear_universal_NetworkHotspots){
            // Shared listener for both dialog buttons; only the positive one clears the text and
            // sets the counter to "0/2500".
            DialogInterface.OnClickListener dialogOnclicListener = (dialog, which) -> {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:         // "Yes"
                        editText_universal_NetworkHotspots.setText("");
                        text_universal_NetworkHotspots.setText("0/2500");
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:         // "No"
                        break;
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear))
                    .setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), dialogOnclicListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), dialogOnclicListener);
            //弹出提示框
            AlertDialog dialog = builder.create();
            dialog.show();
            //dialog的宽高
            Window dialogWindow = dialog.getWindow();
            // The window exists only after show(), so the size change comes afterwards: full
            // screen width, content height, centred.
            if (dialogWindow != null) {
                //居中显示
                dialogWindow.setGravity(Gravity.CENTER);
                //获取屏幕信息
                android.view.WindowManager.LayoutParams lp = new android.view.WindowManager.LayoutParams();
                lp.copyFrom(dialogWindow.getAttributes());
                lp.width = (int) (this.getResources().getDisplayMetrics().widthPixels * 1f); //宽度为屏幕宽度
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
            }

        }

        if (v.getId() == R.id.iv_back_NetworkHotspots){
            finish();
        }

        if (v.getId() == R.id.tv_intro_NetworkHotspots){
            Intent intent=new Intent(NetworkHotspotsActivity.this, ComplaintsFeedbackActivity.class);
            startActivity(intent);

        }
    }

    /**
     * Checks login first, then that the trimmed text is non-empty. The text is stored and sent
     * only when both pass; otherwise a toast or the login screen follows.
     */
    public void startWrite(){

        String mTokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (!TextUtils.isEmpty(mTokenid) && !TextUtils.isEmpty(userPhone)){
            //标题
            String title = editText_universal_NetworkHotspots.getText().toString().trim();
            if (TextUtils.isEmpty(title)) {
                Toast.makeText(NetworkHotspotsActivity.this, "\u8bf7\u63cf\u8ff0\u60a8\u7684\u9700\u6c42", Toast.LENGTH_SHORT).show();
                return;
            }
            textedtitext = title;
            setnetworkhot();

        }else {
            Intent intent=new Intent(NetworkHotspotsActivity.this, LoginMainActivity.class);
            startActivity(intent);

        }

    }
    /**
     * When isShowAd is set, non-VIP users go through the DBHelper free-use counter keyed by phone
     * and "0" before startWrite. VIP users and all users when isShowAd is off go straight to
     * startWrite. Not being logged in opens the login screen.
     */
    public void doVipLogic(Context context) {
        String mTokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (!TextUtils.isEmpty(mTokenid) && !TextUtils.isEmpty(userPhone)){

            if (ZZApplication.isShowAd){
                String vipState = sps.getPreferenceValue("vipState", "");  //0否 1是
                //每次使用增加的次数
                int freeCount1 = 1;
                // An empty vipState becomes "0"; only the exact string "1" bypasses the counter.
                if (TextUtils.isEmpty(vipState)) {
                    vipState = "0";   //用户非VIP
                }

                if (!"1".equals(vipState)) {
                    //查询免费次数记录
                    DBHelper dbHelper = new DBHelper(context);
                    // No record yet means first use: a record is inserted and writing starts.
                    if (dbHelper.isExistsUserFreeCount(userPhone, "0")) {
                        //存在用户记录
                        String ocrFreeCount = dbHelper.getAllFreeCount(userPhone, "0");
                        //是否超过免费次数
                        if (Long.parseLong(ocrFreeCount) > ZZApplication.aiFreeCount) {
                            // Reached when the stored count is greater than
                            // ZZApplication.aiFreeCount. With a limit of 5, a stored 5 is still
                            // allowed and becomes 6, and the next press lands here. The dialog is
                            // not cancelable; its positive button opens VipPayActivity.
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
                        } else {
                            //次数+1
                            long freeCount = Long.parseLong(ocrFreeCount) + freeCount1;
                            // The incremented count is saved before startWrite runs, so it is kept
                            // even when the text turns out empty or the request fails.
                            dbHelper.updateFreeCount(userPhone, "0", String.valueOf(freeCount));
                            //开始写作
                            startWrite();
                        }
                    } else {
                        //第一次使用
                        dbHelper.insertFreeCount(userPhone, "0");
                        //开始写作
                        startWrite();
                    }
                } else {
                    //VIP直接写作
                    startWrite();
                }
            }else {
                startWrite();
            }


        } else {
            Intent intent=new Intent(NetworkHotspotsActivity.this, LoginMainActivity.class);
            startActivity(intent);
        }
    }
    /**
     * Opens the progress dialog first so it is showing while the request started here is in
     * progress.
     */
    public void setnetworkhot(){
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();

        request(SealHttpAction.REQUEST_CODE_setnetworkhot);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode){
            case SealHttpAction.REQUEST_CODE_setnetworkhot: {
                // Sends only the stored requirement text; unknown request codes give null.
                return action.openaiHotspotText(textedtitext);
            }
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        DialogMaker.dismissProgressDialog();
        // A null result dismisses showDialog and then returns.
        if (result == null) {
            try {
                // A null result just closes the progress dialog, with exceptions from dismiss
                // printed and ignored.
                if (showDialog != null){
                    showDialog.dismiss();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return;
        }
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setnetworkhot: {
                try {
                    if (showDialog != null){
                        showDialog.dismiss();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    // Expects a JSON string with a "code" field. Code 200 opens
                    // CreateResultActivity with "data" as the "result" extra. Codes 356, 358 and
                    // 359 show "message" in CommonUtil's dialog, and any other code shows it as a
                    // toast. A bad cast or missing field is caught and printed.
                    String str = (String) result;
                    JSONObject response = new JSONObject(str);
                    int codenum = response.getInt("code");
                    if (codenum == 200){
                        Intent intent = new Intent(this, CreateResultActivity.class);
                        intent.putExtra("result", response.getString("data"));
                        startActivity(intent);
                    }else if (codenum == 356 || codenum == 358 || codenum == 359) {
                        CommonUtil.showMessageDialog(response.getString("message"), this);
                    } else {
                        Toast.makeText(NetworkHotspotsActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                break;
            }

        }
    }


    @Override
    public void onFailure(int requestCode, int error, Object msg) {
        // Only the progress dialog is closed on failure; no message reaches the user.
        try {
            if (showDialog != null){
                showDialog.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
