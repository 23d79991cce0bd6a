/*
 * Lets a user describe where or why acne appears (up to 2500 characters), sends the text to a
 * remote AI request and opens CreateResultActivity with the returned text. A tap on the submit
 * radio button goes through doVipLogic, which checks login and, for non-members, counts uses
 * through DBHelper before calling startWrite. startWrite validates the input, copies it into
 * textedtitext and calls setacne. setacne shows a ShowDialog and issues REQUEST_CODE_setacne,
 * which doInBackground turns into the openaiAcneWarning call using textedtitext, so that field
 * must be set before the request. onSuccess and onFailure close the dialog, and onSuccess routes
 * the JSON reply.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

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
 * 长痘趋势预警
 */
public class AcneWarningActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout iv_back_acne;
    private TextView tv_intro_acne;
    private TextView clear_acne;
    private EditText editText_acne;
    private TextView text_acne;
    private RadioButton radiobutton_acne;

    /**
     * Trimmed input captured by startWrite; doInBackground reads it, so this field is how the text
     * reaches the background request.
     */
    private String textedtitext;

    /**
     * Source of tokenid, userPhone and vipState; created in onCreate before initData, because
     * every click path reads it.
     */
    private SharedPreferencesSettings sps;
    /**
     * Created anew by each setacne call; onSuccess and onFailure dismiss whichever one was created
     * last.
     */
    private ShowDialog showDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_acne_warning);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_acne=findViewById(R.id.iv_back_acne);
        tv_intro_acne=findViewById(R.id.tv_intro_acne);
        editText_acne=findViewById(R.id.editText_acne);
        clear_acne=findViewById(R.id.clear_acne);
        text_acne=findViewById(R.id.text_acne);
        radiobutton_acne=findViewById(R.id.radiobutton_acne);
        // The views must be looked up before initData attaches listeners to them.
        initData();
    }

    public void initData() {
        iv_back_acne.setOnClickListener(this);
        clear_acne.setOnClickListener(this);
        radiobutton_acne.setOnClickListener(this);
        tv_intro_acne.setOnClickListener(this);
        editText_acne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Both the counter and the limit use the trimmed length, so leading and trailing
                // whitespace is not counted.
                String temp = editable.toString().trim();
                text_acne.setText(temp.length() + "/2500");
                // Over the limit, the text is replaced by its first 2500 trimmed characters and
                // the cursor moves to the end. setText runs this watcher again, which then shows
                // 2500/2500. For example, pasting 2600 characters shows the toast once and leaves
                // 2500.
                if (temp.length() > 2500) {
                    Toast.makeText(AcneWarningActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    editText_acne.setText(temp.substring(0, 2500));
                    Selection.setSelection(editText_acne.getText(), 2500);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each id is tested separately, and a view matches at most one of them.
        if(view.getId()==R.id.radiobutton_acne){
            doVipLogic(this);
        }
        if(view.getId()==R.id.clear_acne){
            // Only the positive button clears the text and resets the counter. The negative button
            // shares this listener but falls through the switch.
            DialogInterface.OnClickListener dialogOnclicListener = (dialog, which) -> {
                switch (which) {
                    case Dialog.BUTTON_POSITIVE:
                        editText_acne.setText("");
                        text_acne.setText("0/2500");
                        break;
                }
            };
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), dialogOnclicListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), dialogOnclicListener);
            androidx.appcompat.app.AlertDialog alertDialog = builder.create();
            alertDialog.show();
            // The window is adjusted after show(). Its current attributes are copied, so only
            // gravity, width and height change. With a factor of 1.0 the width equals the screen
            // width in pixels.
            Window dialogWindow = alertDialog.getWindow();
            if (dialogWindow!=null) {
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams p = new WindowManager.LayoutParams();
                p.copyFrom(dialogWindow.getAttributes());
                p.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0F); // 宽度设置为屏幕宽度
                p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(p);
            }

        }
        if(view.getId()==R.id.iv_back_acne){
            finish();
        }
        if(view.getId()==R.id.tv_intro_acne){
            startActivity(new Intent(this, ComplaintsFeedbackActivity.class));
        }
    }

    /**
     * Repeats the login check, so a call that bypasses doVipLogic still sends a logged-out user to
     * LoginMainActivity. Empty trimmed input stops with a toast and sends no request.
     */
    public void startWrite() {
        String edittext = editText_acne.getText().toString().trim();
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userphone = sps.getPreferenceValue("userPhone", "");
        if(TextUtils.isEmpty(tokenid)||TextUtils.isEmpty(userphone)){
            startActivity(new Intent(this, LoginMainActivity.class));
            return;
        }

        if(TextUtils.isEmpty(edittext)){
            Toast.makeText(this,"请输入长痘位置或原因",Toast.LENGTH_SHORT).show();
            return;
        }
        // Must be assigned before setacne, because doInBackground reads this field when the
        // request runs.
        textedtitext=edittext;
        setacne();
    }

    /**
     * Gate for the submit button. Logged-out users go to login. When ZZApplication.isShowAd is
     * false or the user is a member, startWrite runs at once. Otherwise the stored count for this
     * phone decides.
     */
    public void doVipLogic(Context context) {
        //购买会员业务逻辑
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userphone = sps.getPreferenceValue("userPhone", "");
        if(TextUtils.isEmpty(tokenid)||TextUtils.isEmpty(userphone)){
            startActivity(new Intent(this, LoginMainActivity.class));
            return;
        }
        if(ZZApplication.isShowAd) {
            String vipState=sps.getPreferenceValue("vipState","");
            // An empty vipState is treated as "0", so only the exact value "1" counts as a member.
            if(!"1".equals(TextUtils.isEmpty(vipState)?"0":vipState)){//不是会员
                DBHelper dbHelper = new DBHelper(context);
                if (dbHelper.isExistsUserFreeCount(userphone,"0")) {
                    String allFreeCount = dbHelper.getAllFreeCount(userphone,"0");
                    // The comparison is strict. With a limit of 3, a stored count of 3 is raised
                    // to 4 and the request proceeds; the next tap sees 4 > 3 and shows the
                    // purchase dialog. The count rises before startWrite validates the input, so a
                    // tap with empty text still adds one.
                    if (Long.parseLong(allFreeCount) > ZZApplication.aiFreeCount) {
                        //告知用户免费次数用完，需要购买
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        builder.setTitle("提示");
                        builder.setMessage("免费次数已用完，开通会员解锁功能");
                        // The dialog is not cancelable, so the user must pick a button. The
                        // negative button only closes it.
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
                    } else {
                        dbHelper.updateFreeCount(userphone,"0", (Long.parseLong(allFreeCount) + 1) + "");
                        startWrite();
                    }
                } else {
                    // On first use a record is inserted and the request proceeds without any
                    // comparison against the limit.
                    dbHelper.insertFreeCount(userphone,"0");//第一次使用
                    startWrite();
                }
            }else {
                startWrite();
            }
        }else {
            startWrite();
        }
    }

    /**
     * 长痘趋势预警
     */
    public void setacne() {
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        // This id must match the case in doInBackground and the check in onSuccess.
        request(SealHttpAction.REQUEST_CODE_setacne);
    }

    @Override
    public Object doInBackground(int requestId, String id) throws HttpException {
        switch (requestId){
            case SealHttpAction.REQUEST_CODE_setacne:
                return action.openaiAcneWarning(textedtitext);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestId, Object result) {
        // Both progress dialogs are closed. DialogMaker's is closed unconditionally, and
        // showDialog inside a try, so a failed dismiss does not stop the reply from being handled.
        DialogMaker.dismissProgressDialog();
        if (result != null) {
           if(requestId == SealHttpAction.REQUEST_CODE_setacne){
                try {
                    if(showDialog != null) {
                        showDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The reply must be a JSON string with an integer code. Any cast or parse
                    // failure is caught and only logged, so the user sees nothing.
                    String jsonstring = (String) result;
                    JSONObject jobject = new JSONObject(jsonstring);
                    int code = jobject.getInt("code");
                    switch (code) {
                        // On 200 the data string goes to CreateResultActivity as the "result"
                        // extra. Codes 356, 358 and 359 show the message in a dialog, and any
                        // other code shows it in a toast.
                        case 200:
                            String data = jobject.getString("data");
                            Intent acne_intnt = new Intent(this, CreateResultActivity.class);
                            acne_intnt.putExtra("result",data);
                            startActivity(acne_intnt);
                            break;
                        case 356:
                        case 358:
                        case 359:
                            CommonUtil.showMessageDialog(jobject.getString("message"), this);
                            break;
                        default:
                            Toast.makeText(this,jobject.getString("message"),Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
           }
        } else if (showDialog != null) {
            showDialog.dismiss();
        }
    }

    @Override
    public void onFailure(int requestId, int state, Object result) {
        try {
            if(showDialog != null) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
