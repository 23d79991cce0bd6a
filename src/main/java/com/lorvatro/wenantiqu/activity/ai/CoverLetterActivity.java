/*
 * Takes job-posting text from the user, caps it at 2500 characters, and asks a backend to generate
 * a cover letter from it. The radio button starts the flow through doVipLogic, which requires a
 * login. When ZZApplication.isShowAd is set, it also rations free uses for non-VIP users through
 * DBHelper before calling startWrite. startWrite stores the trimmed text in textedtitext, and
 * setcoverletter shows a progress dialog and issues the request whose code ties it to
 * doInBackground and then onSuccess or onFailure. On a 200 response the generated "data" string is
 * passed to CreateResultActivity as the "result" extra.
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

public class CoverLetterActivity extends BaseActivity implements View.OnClickListener{
    private TextView clear_coverletter,text_coverletter,tv_intro_coverletter;
    private EditText editText_coverletter;
    private LinearLayout iv_back_coverletter;
    private RadioButton radiobutton_coverletter;
    private SharedPreferencesSettings sps;
    /**
     * Set by startWrite just before setcoverletter, and read by doInBackground, so it must hold
     * the text before the request is issued.
     */
    private String textedtitext;
    /**
     * A new dialog is created on every setcoverletter call; onSuccess and onFailure dismiss
     * whichever one is current.
     */
    private ShowDialog showDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_cover_letter);
        ZZApplication.getInstance().addActivity(this);   //动态添加
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps=new SharedPreferencesSettings(CoverLetterActivity.this);
        iv_back_coverletter= (LinearLayout) findViewById(R.id.iv_back_coverletter);
        tv_intro_coverletter = (TextView) findViewById(R.id.tv_intro_coverletter);
        editText_coverletter = (EditText) findViewById(R.id.editText_coverletter);
        clear_coverletter= (TextView) findViewById(R.id.clear_coverletter);
        text_coverletter= (TextView) findViewById(R.id.text_coverletter);
        radiobutton_coverletter= (RadioButton) findViewById(R.id.radiobutton_coverletter);
        // Runs after all findViewById calls because it attaches listeners to those views.
        initData();
    }
    protected void initData() {
        iv_back_coverletter.setOnClickListener(this);
        clear_coverletter.setOnClickListener(this);
        radiobutton_coverletter.setOnClickListener(this);
        tv_intro_coverletter.setOnClickListener(this);
        editText_coverletter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Only the trimmed length is counted, so leading and trailing spaces never count
                // toward the 2500 limit.
                String content1 = s.toString().trim();
                text_coverletter.setText(content1.length() + "/"+2500);
                if (content1.length() > 2500){
                    Toast.makeText(CoverLetterActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    // Example: pasting 2600 characters keeps the first 2500. setText fires this
                    // watcher again with 2500 characters, which only refreshes the counter to
                    // 2500/2500, so the truncation does not loop. Surrounding whitespace is also
                    // dropped because the trimmed string is written back.
                    String str1 = content1.substring(0, 2500);
                    editText_coverletter.setText(str1);
                    //将光标移到末尾
                    Selection.setSelection(editText_coverletter.getText() , 2500);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // These are separate ifs rather than else-ifs, but each view id matches only one branch.
        if (v.getId() == R.id.radiobutton_coverletter){
            doVipLogic(this);
        }
        if (v.getId() == R.id.clear_coverletter){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            editText_coverletter.setText("");
                            // Resets the counter together with the cleared text.
                            text_coverletter.setText("0"+"/"+2500);
                        }
                    })
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) { // User cancelled the dialog
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show(); // 让弹框显示
            //调用设置对话框的大小
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams dialogWindowAttributes = new WindowManager.LayoutParams();
                dialogWindowAttributes.copyFrom(dialogWindow.getAttributes());
                // The factor 1.0f gives the full screen width; for example, 1080 px wide gives a
                // 1080 px dialog.
                dialogWindowAttributes.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0f);
                dialogWindowAttributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(dialogWindowAttributes);
            }
        }
        if (v.getId() == R.id.iv_back_coverletter){
            finish();
        }
        if (v.getId() == R.id.tv_intro_coverletter){
            startActivity(new Intent(CoverLetterActivity.this, ComplaintsFeedbackActivity.class));
        }
    }

    public void startWrite(){
        // The trim matches the counter, so text made only of spaces counts as empty and produces
        // the prompt instead of a request.
        String text=editText_coverletter.getText().toString().trim();
        String tokenid=sps.getPreferenceValue("tokenid", "");
        String userphone=sps.getPreferenceValue("userPhone", "");
        if(!TextUtils.isEmpty(tokenid) && !TextUtils.isEmpty(userphone)){
            if (TextUtils.isEmpty(text) ) {
                Toast.makeText(this,"请输入岗位的招聘信息",Toast.LENGTH_SHORT).show();
            }else {
                textedtitext=text;
                setcoverletter();
            }
        }else{
            // A missing token or phone sends the user to login instead of writing.
            startActivity(new Intent(this, LoginMainActivity.class));
        }
    }

    /**
     * Decides whether the user may generate now. Without a login it opens LoginMainActivity. If
     * isShowAd is false, or vipState is "1", it goes straight to startWrite. Otherwise the stored
     * free count for this phone under type "0" is checked. The first use inserts a row. Later uses
     * compare the count against aiFreeCount. Example with aiFreeCount = 3: a stored "3" passes
     * because 3 > 3 is false, so 4 is stored and writing starts; next time 4 > 3 shows the VIP
     * dialog.
     */
    public void doVipLogic(Context context){
        String tokenid=sps.getPreferenceValue("tokenid", "");
        String userphone=sps.getPreferenceValue("userPhone", "");
        if(!TextUtils.isEmpty(tokenid) && !TextUtils.isEmpty(userphone)){
            if(ZZApplication.isShowAd){
                String vipstate=sps.getPreferenceValue("vipState", "");
                if(TextUtils.isEmpty(vipstate)){
                    // An empty stored value is treated as "0", meaning not VIP.
                    vipstate="0";
                }
                if (!"1".equals(vipstate)) { //VIP用户直接使用
                    DBHelper dbHelper = new DBHelper(context);
                    if (dbHelper.isExistsUserFreeCount(userphone, "0")){
                        // Long.parseLong throws NumberFormatException if the stored count is not
                        // numeric; nothing here catches it.
                        String count = dbHelper.getAllFreeCount(userphone, "0");
                        if (Long.parseLong(count) > ZZApplication.aiFreeCount){
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder((context));
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            // The dialog cannot be dismissed by back or an outside tap; only its
                            // two buttons close it.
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
                        }else {
                            // The incremented count is saved before startWrite, so a use is
                            // counted even if startWrite then stops on empty text.
                            dbHelper.updateFreeCount(userphone, "0", String.valueOf(Long.parseLong(count) + 1));
                            startWrite();
                        }
                    }else{
                        dbHelper.insertFreeCount(userphone, "0");
                        startWrite();
                    }
                }else{
                    startWrite();
                }
            }else{
                startWrite();
            }
        }else{
            startActivity(new Intent(this, LoginMainActivity.class));
        }
    }

    public void setcoverletter() {
        showDialog = new  ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        // The same request code selects the branch in doInBackground and in onSuccess.
        request(SealHttpAction.REQUEST_CODE_setcoverletter);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode){
            case SealHttpAction.REQUEST_CODE_setcoverletter:
                // Returns the backend response for textedtitext; onSuccess casts it to a String of
                // JSON.
                return action.openaiCoverLetter(textedtitext);
            default:
                break;
        }
        // Unknown request codes yield null, which onSuccess treats as "dismiss only".
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Also clears any DialogMaker progress dialog; showDialog is a separate dialog and is
        // dismissed below.
        DialogMaker.dismissProgressDialog();
        if(result!=null){
            switch (requestCode){
                case SealHttpAction.REQUEST_CODE_setcoverletter:
                    try {
                        // Wrapped in its own try so a failed dismiss does not skip parsing the
                        // response.
                        if(showDialog!=null){
                            showDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        final String jsonStr = (String) result;
                        // Expects an int "code" plus "data" or "message". A missing key or
                        // malformed JSON throws, and the exception is only printed, so the user
                        // sees nothing.
                        JSONObject jsonObj2 = new JSONObject(jsonStr);
                        int code1 = jsonObj2.getInt("code");
                        if (code1 == 200){
                            Intent intent = new Intent(CoverLetterActivity.this,CreateResultActivity.class);
                            intent.putExtra("result", jsonObj2.getString("data"));
                            startActivity(intent);
                        } else if (code1 == 356 || code1 == 358 || code1 == 359){
                            CommonUtil.showMessageDialog(jsonObj2.getString("message"),this);
                        } else {
                            Toast.makeText(CoverLetterActivity.this, jsonObj2.getString("message"),Toast.LENGTH_SHORT).show();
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
        try {
            if(showDialog!=null){
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
