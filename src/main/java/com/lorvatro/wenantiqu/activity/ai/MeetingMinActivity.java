/*
 * Lets the user type up to 2500 characters of meeting content and submits it as a generation
 * request, then opens CreateResultActivity with the returned text. A tap on the generate radio
 * button goes through doVipLogic first. That method checks login and, when ads are enabled, either
 * lets a VIP through or spends one free use recorded in DBHelper before it calls startWrite.
 * startWrite validates the text, stores it in textedtitext and calls setMeetingMin, which shows a
 * loading dialog and fires the request code that doInBackground and onSuccess both match on. The
 * loading dialog is shared state that onSuccess and onFailure both close.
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

public class MeetingMinActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout iv_back_meeting_min;
    private TextView tv_intro_meeting_min,clear_meeting_min,text_meeting_min;
    private EditText editText_meeting_min;
    private RadioButton radiobutton_meeting_min;

    /**
     * Source of the login token, phone number and VIP state that doVipLogic and startWrite read;
     * created in onCreate before any click can reach them.
     */
    private SharedPreferencesSettings sps;
    /**
     * Loading dialog for the current request; replaced on each setMeetingMin call and dismissed in
     * onSuccess or onFailure.
     */
    private ShowDialog showDialog;
    /**
     * Trimmed input saved by startWrite so that doInBackground can send it.
     */
    private String textedtitext;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Every view must be bound before initData runs, because initData attaches listeners to
        // these fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_meeting_min);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_meeting_min=findViewById(R.id.iv_back_meeting_min);
        tv_intro_meeting_min=findViewById(R.id.tv_intro_meeting_min);
        editText_meeting_min=findViewById(R.id.editText_meeting_min);
        clear_meeting_min=findViewById(R.id.clear_meeting_min);
        text_meeting_min=findViewById(R.id.text_meeting_min);
        radiobutton_meeting_min=findViewById(R.id.radiobutton_meeting_min);
        initData();
    }

    /**
     * 初始化参数
     */
    protected void initData(){
        // All four clickable views share this activity's onClick, which tells them apart by view
        // id.
        iv_back_meeting_min.setOnClickListener(this);
        clear_meeting_min.setOnClickListener(this);
        radiobutton_meeting_min.setOnClickListener(this);
        tv_intro_meeting_min.setOnClickListener(this);
        editText_meeting_min.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter uses trimmed text, so leading and trailing spaces are not counted
                // against the 2500 limit.
                String content = editable.toString().trim();
                text_meeting_min.setText(content.length()+"/2500");

                // 检查字数是否超过2500
                if (content.length() > 2500) {
                    // For example, a paste that brings the trimmed length to 2503 shows the toast
                    // and keeps the first 2500 characters; surrounding whitespace is dropped from
                    // the field as well.
                    Toast.makeText(MeetingMinActivity.this, MeetingMinActivity.this.getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    // 截取前2500个字符
                    String newContent = content.substring(0, 2500);
                    // setText fires this watcher again, but the length is now exactly 2500, so the
                    // check fails and the re-entry stops; 2500 is then a valid cursor position at
                    // the end.
                    editText_meeting_min.setText(newContent);
                    // 将光标移动到文本的末尾
                    Selection.setSelection(editText_meeting_min.getText(), 2500);
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        // The id checks are separate ifs, not else-ifs, but the ids differ, so one click runs at
        // most one branch.
        if(view.getId()==R.id.radiobutton_meeting_min){
            doVipLogic(this);
        }
        if(view.getId()==R.id.clear_meeting_min){
            // One listener serves both buttons: only the positive button clears the text and
            // resets the counter, while the negative button just lets the dialog close.
            DialogInterface.OnClickListener neutralClickListener = (dialogInterface, i) -> {
                if(i== AlertDialog.BUTTON_POSITIVE){
                    editText_meeting_min.setText("");
                    text_meeting_min.setText("0/2500");
                }

            };
            AlertDialog.Builder normalDialog = new  AlertDialog.Builder(this);
            normalDialog.setMessage(getString(R.string.dialog_tips_clear));
            normalDialog.setTitle(getString(R.string.dialog_tips));
            normalDialog.setPositiveButton(this.getString(R.string.dialog_tips_ok), neutralClickListener);
            normalDialog.setNegativeButton(this.getString(R.string.dialog_tips_cancel), neutralClickListener);
            AlertDialog alertDialog = normalDialog.create();
            alertDialog.show();
            // The window is adjusted after show(); multiplying widthPixels by 1.0f makes the
            // dialog as wide as the screen, e.g. 1080 px on a 1080 px display.
            Window dialogWindow = alertDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialogWindow.getAttributes());
                lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0f);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
            }
        }
        if(view.getId()==R.id.iv_back_meeting_min){
            finish();
        }
        if(view.getId()==R.id.tv_intro_meeting_min){
            Intent intent =new Intent(MeetingMinActivity.this,ComplaintsFeedbackActivity.class);
            startActivity(intent);
        }
    }





    /**
     * Final gate before sending, reached from doVipLogic. It sends the user to login if the token
     * or phone is missing, stops with a toast on empty trimmed text, and otherwise saves the text
     * and starts the request.
     */
    public void startWrite(){
        String textedtitext = editText_meeting_min.getText().toString().trim();
        //判断是否登录
        String userToken=sps.getPreferenceValue("tokenid","");
        String userPhone=sps.getPreferenceValue("userPhone","");
        if(TextUtils.isEmpty(userToken)||TextUtils.isEmpty(userPhone)){
            Intent intent = new Intent(MeetingMinActivity.this, LoginMainActivity.class);
            startActivity(intent);
            return;
        }
        if (TextUtils.isEmpty(textedtitext)) {
            Toast.makeText(this, "请输入会议内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // The local value shadows the field, so it has to be copied here for doInBackground to see
        // it.
        this.textedtitext = textedtitext;
        setMeetingMin();
    }





    /**
     * ai vip逻辑
     */
    public  void doVipLogic(final Context context) {
        // Login is checked first, so an anonymous tap never touches the free-use counter.
        String userToken=sps.getPreferenceValue("tokenid","");
        String userPhone=sps.getPreferenceValue("userPhone","");
        if (TextUtils.isEmpty(userToken)||TextUtils.isEmpty(userPhone)){
            // 未登录进入登录页
            Intent intent = new Intent(MeetingMinActivity.this, LoginMainActivity.class);
            startActivity(intent);
            return;
        }
        // With ads off, every logged-in user goes straight to startWrite with no VIP or count
        // check.
        boolean isShowAD = ZZApplication.isShowAd;
        if(isShowAD){
            String vipState= sps.getPreferenceValue("vipState","");
            if(TextUtils.isEmpty(vipState)){
                // A missing VIP state counts as "0", so only an explicit "1" skips the free-use
                // counting.
                vipState="0";
            }
            if("1".equals(vipState)){
                //vip一直走
                startWrite();
            }else{
                //非vip按免费次数判断
                DBHelper dataBaseHelper = new DBHelper(context);
                // Non-VIP flow: with aiFreeCount at 3, a stored count of 3 is not above 3, so it
                // becomes 4 and the request runs; on the next tap 4 > 3 shows the upgrade dialog
                // instead.
                if(dataBaseHelper.isExistsUserFreeCount(userPhone,"0")){
                    String countTotal= dataBaseHelper.getAllFreeCount(userPhone,"0");
                    // Throws NumberFormatException if the stored count is not a decimal number,
                    // and nothing here catches it.
                    long countTN=Long.parseLong(countTotal);
                    long fc=ZZApplication.aiFreeCount;
                    if(countTN>fc){
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        builder.setTitle("提示");
                        builder.setMessage("免费次数已用完，开通会员解锁功能");
                        builder.setCancelable(false);
                        builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent =new Intent(context, VipPayActivity.class);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.show();
                    }else{
                        // The count is raised before startWrite checks the input, so a tap with
                        // empty text still uses one free try.
                        countTN=countTN+1;
                        dataBaseHelper.updateFreeCount(userPhone,"0",String.valueOf(countTN));
                        startWrite();
                    }
                }else{
                    // No row yet for this phone and type "0": insertFreeCount creates one and this
                    // first use goes through.
                    dataBaseHelper.insertFreeCount(userPhone,"0");
                    startWrite();
                }
            }


        }else{
            startWrite();
        }
    }

    //生成ai
    public void setMeetingMin(){
        // The dialog is created before request() so that the result callbacks always have one to
        // dismiss.
        showDialog=new ShowDialog(this,getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setMeetingMin);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Any request code other than the meeting one yields null, which onSuccess treats as an
        // empty result.
        Object obj = null;
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setMeetingMin:
                return action.openaiMeetingMin(textedtitext);
        }
        return obj;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // A null result only closes the loading dialog, with no message to the user.
        DialogMaker.dismissProgressDialog();
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        if (requestCode == SealHttpAction.REQUEST_CODE_setMeetingMin) {
            try {
                if(showDialog!=null){
                    showDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String reslut = (String) result;
                JSONObject jsonObject = new JSONObject(reslut);
                int code = jsonObject.getInt("code");
                // Code 200 passes the "data" string as the "result" extra to CreateResultActivity;
                // any other code shows the server's "message".
                if (code == 200) {
                    //成功
                    Intent intent = new Intent(MeetingMinActivity.this, com.lorvatro.wenantiqu.activity.ai.CreateResultActivity.class);
                    intent.putExtra("result", jsonObject.getString("data"));
                    startActivity(intent);
                }else{
                    // These three codes show the message in a dialog through CommonUtil; every
                    // other non-200 code uses a short toast.
                    if(code==356||code==358||code==359){
                        String message = jsonObject.getString("message");
                        CommonUtil.showMessageDialog(message, this);
                    }else{
                        String message = jsonObject.getString("message");
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    }

                }

            } catch (Exception e) {
                // Malformed JSON or missing keys are only printed; the loading dialog is already
                // closed, so the user sees nothing further.
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // On failure the loading dialog is closed and no message is shown.
        try {
            if(showDialog!=null){
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
