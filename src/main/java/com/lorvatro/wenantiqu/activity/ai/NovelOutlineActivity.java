/*
 * Collects a novel-outline prompt from the user, caps it at 2500 characters, and sends it to the
 * server; a JSON reply with code 200 opens CreateResultActivity showing the generated text.
 * Pressing the radio button runs doVipLogic, which checks login, VIP state and a per-user free-use
 * counter in DBHelper before it calls startWrite. startWrite rejects empty input, copies the text
 * into textedtitext and calls setNovelOutline, which shows a progress dialog and issues request
 * with REQUEST_CODE_setNovelOutline. doInBackground handles that code by sending textedtitext, and
 * onSuccess or onFailure then closes the dialog. The background call reads textedtitext, not the
 * editor, so that field must be set before request runs.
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

//小说大纲
public class NovelOutlineActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout iv_back_novel_outline;
    private TextView tv_intro_novel_outline,clear_novel_outline,text_novel_outline;
    private EditText editText_novel_outline;
    private RadioButton radiobutton_novel_outline;

    /**
     * Progress dialog created fresh on each submit; it stays null until the first submit, which is
     * why every dismiss checks it first.
     */
    private ShowDialog showDialog;
    /**
     * Trimmed prompt copied by startWrite and read later by doInBackground; it holds the last
     * submitted text, not the live editor contents.
     */
    private String textedtitext;
    /**
     * Preference store read for the login token, phone number and VIP flag on each press, so a
     * login or purchase made on another screen takes effect without recreating this one.
     */
    private SharedPreferencesSettings sps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_novel_outline);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(NovelOutlineActivity.this);
        iv_back_novel_outline = findViewById(R.id.iv_back_novel_outline);
        tv_intro_novel_outline = findViewById(R.id.tv_intro_novel_outline);
        editText_novel_outline = findViewById(R.id.editText_novel_outline);
        clear_novel_outline = findViewById(R.id.clear_novel_outline);
        text_novel_outline = findViewById(R.id.text_novel_outline);
        radiobutton_novel_outline = findViewById(R.id.radiobutton_novel_outline);
        // initData must run after all the findViewById calls, because it attaches listeners to
        // these views.
        initData();
    }

    protected void initData() {
        iv_back_novel_outline.setOnClickListener(this);
        clear_novel_outline.setOnClickListener(this);
        radiobutton_novel_outline.setOnClickListener(this);
        tv_intro_novel_outline.setOnClickListener(this);
        editText_novel_outline.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The trimmed text is counted, so leading and trailing spaces don't count toward
                // the limit and are dropped if the text gets cut.
                String editContent = editable.toString().trim();
                text_novel_outline.setText(editContent.length()+"/2500");

                // Example: pasting 2600 characters gives 2600 here, so the toast shows and the
                // text is cut to its first 2500. That setText fires this watcher again with length
                // 2500, which only rewrites the counter to 2500/2500, so there is just one extra
                // pass.
                if (editContent.length() > 2500) {
                    //文字超出范围的 提示
                    Toast.makeText(NovelOutlineActivity.this,  getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    //再进行截取
                    editText_novel_outline.setText(editContent.substring(0,2500));
                    Editable etext = editText_novel_outline.getText();
                    // Moves the cursor to the end; index 2500 is in range because the replaced
                    // text is exactly 2500 characters long.
                    Selection.setSelection(etext, 2500);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The view ids differ, so at most one of these separate checks matches a given click.
        if(v.getId() == R.id.radiobutton_novel_outline){
            doVipLogic(NovelOutlineActivity.this);
        }
        if(v.getId() == R.id.clear_novel_outline){
            // One listener serves both buttons; only the positive button clears the editor and
            // resets the counter, and the negative one leaves the text as it is.
            DialogInterface.OnClickListener listener = (dialogInterface, i) -> {
                switch (i) {
                    case DialogInterface.BUTTON_POSITIVE:
                        editText_novel_outline.setText("");
                        text_novel_outline.setText("0/2500");
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        // 取消
                        break;
                    default:
                        break;
                }

            };
            AlertDialog.Builder builder = new AlertDialog.Builder(NovelOutlineActivity.this);
            builder.setMessage(getString(R.string.dialog_tips_clear))
                    .setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), listener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), listener);
            AlertDialog dialog = builder.create();
            // The dialog is shown first, and its window is then resized below.
            dialog.show();
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialogWindow.getAttributes());
                // A factor of 1.0 makes the dialog span the full screen width, while its height
                // still follows its content.
                lp.width = (int)(getResources().getDisplayMetrics().widthPixels * 1.0f);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
            }
        }
        // Closes only this screen; any typed text is discarded.
        if(v.getId() == R.id.iv_back_novel_outline){
            finish();
        }
        if(v.getId() == R.id.tv_intro_novel_outline){
            startActivity(new Intent(NovelOutlineActivity.this, ComplaintsFeedbackActivity.class));
        }
    }

    /**
     * Repeats the login check made in doVipLogic; with no token or phone it opens the login screen
     * instead of submitting.
     */
    public void startWrite(){
        String editContent = editText_novel_outline.getText().toString().trim();
        String tokenObj = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if(!TextUtils.isEmpty(tokenObj) && !TextUtils.isEmpty(userPhone)){
            // Text made only of whitespace trims to empty and is rejected here with a toast, so no
            // request is sent.
            if(TextUtils.isEmpty(editContent)){
                Toast.makeText(NovelOutlineActivity.this, "请描述你的灵感或创意", Toast.LENGTH_SHORT).show();
                return;
            }
            //执行提交请求
            textedtitext = editContent;
            setNovelOutline();
        }else{
            Intent intent = new Intent(NovelOutlineActivity.this, LoginMainActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Gate run before each submit. Without login it opens the login screen. If
     * ZZApplication.isShowAd is false, or the stored vipState is "1", it submits without counting.
     * Otherwise it looks up the user's free-use record in DBHelper under type "0". A missing
     * record is inserted and the submit goes ahead. A count above ZZApplication.aiFreeCount is
     * blocked with a dialog that offers VipPayActivity. Any other count is raised by one before
     * submitting.
     */
    public void doVipLogic(Context context) {
        String tokenObj = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if(!TextUtils.isEmpty(tokenObj) && !TextUtils.isEmpty(userPhone)){
            if(ZZApplication.isShowAd){
                String zzPay = sps.getPreferenceValue("vipState","");
                // An absent vipState is treated as "0", so only the exact value "1" skips the
                // free-use count.
                String vipState = TextUtils.isEmpty(zzPay) ? "0" : zzPay;
                if(!"1".equals(vipState)){
                    DBHelper dbHelper = new DBHelper(context);
                    boolean isExists = dbHelper.isExistsUserFreeCount(userPhone, "0");
                    if(isExists){
                        String freeCount = dbHelper.getAllFreeCount(userPhone, "0");
                        // The test is strictly greater than: with aiFreeCount 3 and a stored count
                        // of 3, the count is raised to 4 and the request goes ahead; on the next
                        // press 4 > 3 brings up the dialog.
                        if(Long.parseLong(freeCount)>ZZApplication.aiFreeCount){
                            android.app.AlertDialog.Builder builder  = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示" ) ;
                            builder.setMessage("免费次数已用完，开通会员解锁功能") ;
                            // Not cancelable, so neither back nor a tap outside closes it, and the
                            // user must pick a button.
                            builder.setCancelable(false);
                            builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(context, VipPayActivity.class);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                            // The negative listener does nothing itself; the dialog closes when
                            // its button is pressed.
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            builder.show();
                        }else{
                            // The raised count is written back to the database before the request
                            // is made.
                            long counts = Long.parseLong(freeCount)+1;
                            dbHelper.updateFreeCount(userPhone, "0",String.valueOf(counts));
                            startWrite();
                        }
                    }else{
                        //执行插入
                        dbHelper.insertFreeCount(userPhone,"0");
                        // A first use creates the record and submits without comparing against the
                        // limit.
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
            Intent intent = new Intent(NovelOutlineActivity.this, LoginMainActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The progress dialog is shown before the request is issued, so onSuccess or onFailure has a
     * dialog to dismiss.
     */
    public void setNovelOutline(){
        showDialog = new ShowDialog(NovelOutlineActivity.this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setNovelOutline);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode){
            case SealHttpAction.REQUEST_CODE_setNovelOutline:
                // Sends the text that startWrite saved in textedtitext; any other request code
                // falls through to null.
                return action.openaiNovelOutline(textedtitext);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Also closes any progress dialog opened through DialogMaker, which is separate from
        // showDialog.
        DialogMaker.dismissProgressDialog();
        // A null result, such as the one doInBackground returns for an unmatched code, only closes
        // the dialog and shows no message.
        if (null == result) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setNovelOutline:
                try {
                    try {
                        if(showDialog != null){
                            showDialog.dismiss();
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The result is cast to String and parsed as JSON. A non-string result, or
                        // a reply missing code, data or message, throws here and is only printed,
                        // so the user gets no feedback.
                        JSONObject responObj = new JSONObject((String)result);
                        int code = responObj.getInt("code");
                        // Code 200 passes the data string to CreateResultActivity under the extra
                        // "result"; codes 356, 358 and 359 get a modal message dialog; any other
                        // code shows the server message as a toast.
                        if(code==200){
                            Intent intent= new Intent(NovelOutlineActivity.this, CreateResultActivity.class);
                            intent.putExtra("result",responObj.getString("data"));
                            startActivity(intent);
                        }else if(code==356 || code==358 || code==359){
                            //弹出弹框
                            CommonUtil.showMessageDialog(responObj.getString("message"), NovelOutlineActivity.this);
                        }else{
                            Toast.makeText(NovelOutlineActivity.this, responObj.getString("message"), Toast.LENGTH_SHORT).show();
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
        // Only closes the progress dialog; a failed request shows no error text.
        try {
            if(showDialog != null){
                showDialog.dismiss();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }


}
