/*
 * Gathers lyric-generation input of up to 2500 characters and submits it to the server; a JSON
 * reply with code 200 opens CreateResultActivity with the returned text. The submit button goes
 * through doVipLogic, which checks login, VIP state and the per-user free-use count kept by
 * DBHelper, and then through startWrite. startWrite rejects empty input and copies the text into
 * textedtitext, and setopenaiLyrics then shows a progress dialog and calls request. doInBackground
 * answers REQUEST_CODE_setopenaiLyrics by sending that saved text, and onSuccess or onFailure
 * closes the dialog. Because the background call reads the field and not the editor, textedtitext
 * must be assigned before request is issued.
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

//歌词生成
public class OpenaiLyricsActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout iv_back_openaiLyrics;
    private TextView tv_intro_openaiLyrics,clear_openaiLyrics,text_openaiLyrics;
    private EditText editText_openaiLyrics;
    private RadioButton radiobutton_openaiLyrics;

    /**
     * A new progress dialog is built for each submission; it is null before the first one, hence
     * the null checks around dismiss.
     */
    private ShowDialog showDialog;
    /**
     * Snapshot of the trimmed input taken by startWrite; doInBackground sends this value, not
     * whatever the editor holds when the request runs.
     */
    private String textedtitext;
    /**
     * Read for tokenid, userPhone and vipState on every press rather than cached, so changes to
     * login or VIP state apply at once.
     */
    private SharedPreferencesSettings sps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_openai_lyrics);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(OpenaiLyricsActivity.this);
        iv_back_openaiLyrics = findViewById(R.id.iv_back_openaiLyrics);
        tv_intro_openaiLyrics = findViewById(R.id.tv_intro_openaiLyrics);
        editText_openaiLyrics = findViewById(R.id.editText_openaiLyrics);
        clear_openaiLyrics = findViewById(R.id.clear_openaiLyrics);
        text_openaiLyrics = findViewById(R.id.text_openaiLyrics);
        radiobutton_openaiLyrics = findViewById(R.id.radiobutton_openaiLyrics);
        // Must follow the view lookups above, because initData wires listeners onto those views.
        initData();
    }

    protected void initData() {
        iv_back_openaiLyrics.setOnClickListener(this);
        clear_openaiLyrics.setOnClickListener(this);
        radiobutton_openaiLyrics.setOnClickListener(this);
        tv_intro_openaiLyrics.setOnClickListener(this);
        editText_openaiLyrics.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The length is taken after trim, so surrounding whitespace neither counts toward
                // 2500 nor survives a cut.
                String editContent = editable.toString().trim();
                text_openaiLyrics.setText(editContent.length()+"/2500");

                // For input of 3000 characters the toast appears and only the first 2500 are kept;
                // the setText call re-enters this watcher with 2500 characters, which just updates
                // the counter and does not cut again.
                if (editContent.length() > 2500) {
                    //文字超出范围的 提示
                    Toast.makeText(OpenaiLyricsActivity.this,  getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    //再进行截取
                    editText_openaiLyrics.setText(editContent.substring(0,2500));
                    Editable etext = editText_openaiLyrics.getText();
                    // Places the cursor after the last character; 2500 is valid because the new
                    // text has exactly that length.
                    Selection.setSelection(etext, 2500);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each check compares against a different id, so a click runs at most one branch.
        if(v.getId() == R.id.radiobutton_openaiLyrics){
            doVipLogic(OpenaiLyricsActivity.this);
        }
        if(v.getId() == R.id.clear_openaiLyrics){
            // Shared by both dialog buttons; the positive button empties the editor and sets the
            // counter to 0/2500, and the negative button changes nothing.
            DialogInterface.OnClickListener listener = (dialogInterface, i) -> {
                switch (i) {
                    case DialogInterface.BUTTON_POSITIVE:
                        editText_openaiLyrics.setText("");
                        text_openaiLyrics.setText("0/2500");
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        // 取消
                        break;
                    default:
                        break;
                }

            };
            AlertDialog.Builder builder = new AlertDialog.Builder(OpenaiLyricsActivity.this);
            builder.setMessage(getString(R.string.dialog_tips_clear))
                    .setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), listener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), listener);
            AlertDialog dialog = builder.create();
            dialog.show();
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialogWindow.getAttributes());
                // Multiplying by 1.0 sets the dialog width to the whole screen width; the height
                // wraps its content.
                lp.width = (int)(getResources().getDisplayMetrics().widthPixels * 1.0f);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
            }
        }
        // Finishes only this activity and drops any unsent text.
        if(v.getId() == R.id.iv_back_openaiLyrics){
            finish();
        }
        if(v.getId() == R.id.tv_intro_openaiLyrics){
            startActivity(new Intent(OpenaiLyricsActivity.this, ComplaintsFeedbackActivity.class));
        }
    }

    /**
     * Checks login again independently of doVipLogic and sends a logged-out user to the login
     * screen rather than submitting.
     */
    public void startWrite(){
        String editContent = editText_openaiLyrics.getText().toString().trim();
        String tokenObj = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if(!TextUtils.isEmpty(tokenObj) && !TextUtils.isEmpty(userPhone)){
            // Empty or whitespace-only input is stopped here with a toast, and no request is made.
            if(TextUtils.isEmpty(editContent)){
                Toast.makeText(OpenaiLyricsActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                return;
            }
            //执行提交请求
            textedtitext = editContent;
            setopenaiLyrics();
        }else{
            Intent intent = new Intent(OpenaiLyricsActivity.this, LoginMainActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Decides whether a press may submit. A logged-out user is sent to login. With
     * ZZApplication.isShowAd off, or vipState equal to "1", it submits directly. Otherwise it uses
     * the DBHelper free-use record for this phone and type "0". With no record it inserts one and
     * submits. With a count over ZZApplication.aiFreeCount it shows a dialog leading to
     * VipPayActivity. Otherwise it stores the count plus one and submits.
     */
    public void doVipLogic(Context context) {
        String tokenObj = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if(!TextUtils.isEmpty(tokenObj) && !TextUtils.isEmpty(userPhone)){
            if(ZZApplication.isShowAd){
                String zzPay = sps.getPreferenceValue("vipState","");
                // A missing vipState defaults to "0"; any value other than "1" goes through the
                // free-use count.
                String vipState = TextUtils.isEmpty(zzPay) ? "0" : zzPay;
                if(!"1".equals(vipState)){
                    DBHelper dbHelper = new DBHelper(context);
                    boolean isExists = dbHelper.isExistsUserFreeCount(userPhone, "0");
                    if(isExists){
                        String freeCount = dbHelper.getAllFreeCount(userPhone, "0");
                        // Only a count strictly above the limit blocks: with a limit of 5, a
                        // stored 5 becomes 6 and is allowed, and the following press is blocked.
                        if(Long.parseLong(freeCount)>ZZApplication.aiFreeCount){
                            android.app.AlertDialog.Builder builder  = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示" ) ;
                            builder.setMessage("免费次数已用完，开通会员解锁功能") ;
                            // Back presses and outside taps can't close this dialog; one of its
                            // two buttons must be chosen.
                            builder.setCancelable(false);
                            builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(context, VipPayActivity.class);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                            // Does nothing beyond the automatic close that follows a button press.
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            builder.show();
                        }else{
                            // The incremented count is stored before startWrite runs.
                            long counts = Long.parseLong(freeCount)+1;
                            dbHelper.updateFreeCount(userPhone, "0",String.valueOf(counts));
                            startWrite();
                        }
                    }else{
                        //执行插入
                        dbHelper.insertFreeCount(userPhone,"0");
                        // The first use after inserting the record is allowed without a limit
                        // check.
                        startWrite();
                    }
                }else{
                    //vip直接执行请求
                    startWrite();
                }
            }else{
                startWrite();
            }
        }else{
            Intent intent = new Intent(OpenaiLyricsActivity.this, LoginMainActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Shows the progress dialog before issuing request, so the success and failure callbacks can
     * dismiss it.
     */
    public void setopenaiLyrics(){
        showDialog = new ShowDialog(OpenaiLyricsActivity.this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setopenaiLyrics);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode){
            case SealHttpAction.REQUEST_CODE_setopenaiLyrics:
                // Uses the text saved in textedtitext; codes other than this one return null.
                return action.openaiLyrics(textedtitext);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Closes DialogMaker's progress dialog as well as this screen's own showDialog.
        DialogMaker.dismissProgressDialog();
        // A null result, for example from an unmatched code in doInBackground, closes the dialog
        // and returns silently.
        if (null == result) {
            if(showDialog != null){
                showDialog.dismiss();
            }
            return;
        }
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setopenaiLyrics:
                try {
                    try {
                        if(showDialog != null){
                            showDialog.dismiss();
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Parsing casts the result to String. A wrong type, or a reply without
                        // code, data or message, raises an exception that is printed and otherwise
                        // ignored.
                        JSONObject responObj = new JSONObject((String)result);
                        int code = responObj.getInt("code");
                        // Code 200 opens CreateResultActivity with the data string as the "result"
                        // extra; 356, 358 and 359 show a message dialog; other codes show the
                        // message as a toast.
                        if(code==200){
                            Intent intent= new Intent(OpenaiLyricsActivity.this, CreateResultActivity.class);
                            intent.putExtra("result",responObj.getString("data"));
                            startActivity(intent);
                        }else if(code==356 || code==358 || code==359){
                            //弹出弹框
                            CommonUtil.showMessageDialog(responObj.getString("message"), OpenaiLyricsActivity.this);
                        }else{
                            Toast.makeText(OpenaiLyricsActivity.this, responObj.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Failure handling only dismisses the progress dialog; the user sees no error message.
        try {
            if(showDialog != null){
                showDialog.dismiss();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }


}
