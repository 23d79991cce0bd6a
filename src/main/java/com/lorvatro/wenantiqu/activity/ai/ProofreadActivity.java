/*
 * Screen where a logged-in user types up to 2500 characters and sends them for proofreading, then
 * opens CreateResultActivity with the returned text. The send control goes through doVipLogic,
 * which checks login and then either VIP state or a locally stored free-use count. After that,
 * startWrite copies the trimmed text into textedtitext, and setproofread shows a progress dialog
 * and calls request(). doInBackground reads textedtitext for the proofread request code. onSuccess
 * and onFailure both close that dialog, and onSuccess also routes on the JSON code field. A text
 * watcher keeps a live counter and cuts input at 2500 characters.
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

public class ProofreadActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout iv_back_proofread;
    private ShowDialog showDialog;
    private SharedPreferencesSettings sps;
    private TextView clear_proofread;
    private TextView text_proofread;
    private RadioButton radiobutton_proofread;
    private TextView tv_intro_proofread;
    /**
     * Text to send, assigned by startWrite just before setproofread. doInBackground reads this
     * field, not the EditText, so it must be set before request() runs.
     */
    private String textedtitext;
    private EditText editText_proofread;
    /**
     * The findViewById calls must come before initData, because initData registers listeners on
     * these fields.
     */
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_ai_proofread);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps=new SharedPreferencesSettings(this);
        iv_back_proofread=findViewById(R.id.iv_back_proofread);
        tv_intro_proofread=findViewById(R.id.tv_intro_proofread);
        editText_proofread=findViewById(R.id.editText_proofread);
        clear_proofread = findViewById(R.id.clear_proofread);
        text_proofread = findViewById(R.id.text_proofread);
        radiobutton_proofread=findViewById(R.id.radiobutton_proofread);
        initData();
    }
    protected void initData() {
        iv_back_proofread.setOnClickListener(this);
        clear_proofread.setOnClickListener(this);
        radiobutton_proofread.setOnClickListener(this);
        tv_intro_proofread.setOnClickListener(this);
        editText_proofread.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The count uses the trimmed text, so leading and trailing spaces are not counted:
                // "  ab " shows 2/2500.
                String content = s.toString().trim();
                int count = content.length();
                text_proofread.setText( count + "/" + 2500);
                // When over the limit, the trimmed text is cut to its first 2500 characters and
                // written back. That setText fires this watcher again, but the new length is
                // exactly 2500, so this branch is skipped and the recursion ends. Any surrounding
                // whitespace is also dropped from the field.
                if ( count > 2500) {
                    Toast.makeText(ProofreadActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    content = content.substring(0, 2500);
                    editText_proofread.setText(content);
                    // Moves the cursor to index 2500, the end of the replaced text.
                    Selection.setSelection(editText_proofread.getText(), 2500);
                }
            }
        });
    }
    /**
     * Each id test stands alone rather than in an else-if chain. A view has one id, so at most one
     * branch acts per click.
     */
    public void onClick(View paramView) {
        // The send control enters the gated flow in doVipLogic rather than calling startWrite
        // directly.
        if (paramView.getId()==R.id.radiobutton_proofread){
            doVipLogic(ProofreadActivity.this);
        }
        if(paramView.getId()==R.id.clear_proofread){
            // One listener serves both buttons. Only BUTTON_POSITIVE clears the field, so the
            // cancel button just closes the dialog.
            DialogInterface.OnClickListener dialogListener=new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        editText_proofread.setText("");
                        // Setting the text to "" also triggers the watcher, which writes the same
                        // 0/2500, so this line repeats that result.
                        text_proofread.setText("0/2500");
                    }
                }
            };
            AlertDialog.Builder builder=new AlertDialog.Builder(ProofreadActivity.this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), dialogListener )
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), dialogListener);
            AlertDialog deleteDialog = builder.create();
            deleteDialog.show();
            Window window = deleteDialog.getWindow();
            if (window != null) {
                // 在<code>Dialog.show</code>之后,控制<code>Dialog</code>显示位置,此处居中显示
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(window.getAttributes());
                // 赋值宽度，与屏幕同宽
                int width = (int)(getResources().getDisplayMetrics().widthPixels* 1.0);
                lp.width = width;
                // 赋值高度，自适应内容
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                // Applies the copied attributes with the new width and height to the dialog that
                // is already showing.
                window.setAttributes(lp);
            }
        }
        if (paramView.getId()==R.id.iv_back_proofread){
            finish();
        }
        if (paramView.getId()==R.id.tv_intro_proofread){
            startActivity(new Intent(this,ComplaintsFeedbackActivity.class));
        }
    }
    /**
     * Rechecks login, so it works even when called without doVipLogic. It rejects empty trimmed
     * text with a toast, then stores the text and starts the request.
     */
    public void startWrite(){
            String textString=editText_proofread.getText().toString().trim();
            String tokenid = sps.getPreferenceValue("tokenid", "");
            String userPhone = sps.getPreferenceValue("userPhone", "");
            // A missing token or phone opens LoginMainActivity, and nothing is sent.
            if (TextUtils.isEmpty(tokenid)||(TextUtils.isEmpty(userPhone))){
                startActivity(new Intent(ProofreadActivity.this, LoginMainActivity.class));
            }else {
                if (TextUtils.isEmpty(textString)){
                    Toast.makeText(this,"请输入内容",Toast.LENGTH_SHORT).show();return;
                }
                textedtitext=textString;
                setproofread();
            }
    }

    /**
     * Gate run before each send. Without login it opens LoginMainActivity. If
     * ZZApplication.isShowAd is false or vipState is "1", it sends directly. Otherwise it uses the
     * DBHelper record for the phone and "0": with no record it inserts one and sends. With a
     * record it parses the stored count and either blocks with a dialog or stores count+1 and
     * sends.
     */
    public void doVipLogic(Context context){
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid)||TextUtils.isEmpty(userPhone)){
            startActivity(new Intent(ProofreadActivity.this,LoginMainActivity.class));return;
        }
        if (ZZApplication.isShowAd){
            long usedCount=0;
            String vip = sps.getPreferenceValue("vipState", "");
            // A missing vipState is treated as "0", which takes the non-VIP path.
            if (TextUtils.isEmpty(vip)){
                vip="0";
            }
            if ("1".equals(vip)){
                startWrite();
            }else {
                DBHelper dbHelper=new DBHelper(context);
                boolean exist=dbHelper.isExistsUserFreeCount(userPhone,"0");
                if (exist){
                    String aiCount=dbHelper.getAllFreeCount(userPhone,"0");
                    // Long.parseLong throws NumberFormatException if the stored value is not
                    // numeric, and this method does not catch it.
                    usedCount=Long.parseLong(aiCount);
                    // The test is strictly greater-than. With aiFreeCount 3, a stored 3 passes and
                    // becomes 4, and a stored 4 is blocked.
                    if (usedCount>ZZApplication.aiFreeCount){

                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        builder.setTitle("提示");
                        builder.setMessage("免费次数已用完，开通会员解锁功能");
                        // Because the dialog is not cancelable, back or an outside tap will not
                        // close it; one of the two buttons has to be chosen.
                        builder.setCancelable(false);
                        builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(context, VipPayActivity.class);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                        // The cancel handler is empty, and the dialog closes on the button press.
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.show();
                    }else {
                        // The count rises before the request is made, so a request that later
                        // fails still uses up a turn.
                        dbHelper.updateFreeCount(userPhone,"0",String.valueOf(usedCount+1));
                        startWrite();
                    }
                }else {
                    // On first use for this phone, a record is created and the send goes ahead
                    // without reading any count.
                    dbHelper.insertFreeCount(userPhone,"0");
                    startWrite();
                }
            }
        }else {
            startWrite();
        }
    }


    /**
     * The ShowDialog stays up until onSuccess or onFailure dismisses it. The request code used
     * here is the one doInBackground handles.
     */
    public void setproofread(){
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setproofread);
    }
    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setproofread: {
                return action.openaiProofread(textedtitext);
            }
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Closes any DialogMaker progress dialog first. The ShowDialog is closed in each branch
        // below.
        DialogMaker.dismissProgressDialog();
        // A null result skips all handling except closing showDialog.
        if (result != null) {
            switch (requestCode) {
                case SealHttpAction.REQUEST_CODE_setproofread: {
                    try {
                        // The dismiss call is wrapped in try, so an exception from it does not
                        // skip parsing the result.
                        if (showDialog != null) {
                            showDialog.dismiss();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    try {
                        // The result must be a JSON String. A non-String value or a missing code,
                        // data or message field throws, and the exception is only logged.
                        String string = (String)result;
                        JSONObject jsonObject = new JSONObject(string);
                        int code=jsonObject.getInt("code");
                        // Code 200 opens CreateResultActivity with the data string as the "result"
                        // extra. Codes 356, 358 and 359 show the message in a CommonUtil dialog,
                        // and any other code shows it as a short toast.
                        if (code==200){
                            Intent intent=new Intent(ProofreadActivity.this, CreateResultActivity.class);
                            intent.putExtra("result",jsonObject.getString("data"));
                            startActivity(intent);
                        }else if (code==356||code==358||code==359){
                            CommonUtil.showMessageDialog(jsonObject.getString("message"), ProofreadActivity.this);
                        }else {
                            Toast.makeText(this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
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
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
