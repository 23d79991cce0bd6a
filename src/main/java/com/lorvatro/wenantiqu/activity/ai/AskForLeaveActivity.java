/*
 * Screen where a signed-in user types up to 2500 characters and sends them off to be written into
 * a leave note. A tap on the generate button goes through doVipLogic, which checks login. When
 * ZZApplication.isShowAd is set and the user is not a member, it also meters uses through a
 * per-phone free counter in DBHelper before calling startWrite. startWrite keeps the trimmed text
 * in textedtitext, and setAskForLeave shows a progress dialog and issues the request that
 * doInBackground maps to action.openaiAskForLeave. onSuccess parses the JSON reply and either
 * opens CreateResultActivity with its data or shows the server message; onFailure only closes the
 * dialog.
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
 * 请假条智能创作
 */
public class AskForLeaveActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout iv_back_AskForLeave;		//返回键
    private TextView tv_intro_AskForLeave;			//说明
    private EditText editText_AskForLeave;			//编辑框
    private TextView clear_AskForLeave;			    //清空
    private TextView text_AskForLeave;			    //字数
    private RadioButton radiobutton_AskForLeave;	//立即生成
    private SharedPreferencesSettings sps;
    /**
     * Trimmed input captured by startWrite just before the request; doInBackground reads this
     * field rather than the EditText, so it must be set before setAskForLeave runs.
     */
    private String textedtitext;
    /**
     * Stays null until the first request, which is why every callback null-checks it before
     * dismissing.
     */
    private ShowDialog showDialog;		//进度条


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_ask_for_leave);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        // Source of the login pair tokenid and userPhone and of vipState, all read again on each
        // tap rather than cached.
        sps = new SharedPreferencesSettings(this);

        iv_back_AskForLeave = (LinearLayout) findViewById(R.id.iv_back_AskForLeave);
        tv_intro_AskForLeave = (TextView) findViewById(R.id.tv_intro_AskForLeave);
        editText_AskForLeave = (EditText) findViewById(R.id.editText_AskForLeave);
        clear_AskForLeave = (TextView) findViewById(R.id.clear_AskForLeave);
        text_AskForLeave = (TextView) findViewById(R.id.text_AskForLeave);
        radiobutton_AskForLeave = (RadioButton) findViewById(R.id.radiobutton_AskForLeave);

        // Runs last because initData dereferences every view found above.
        initData();
    }

    protected void initData() {
        iv_back_AskForLeave.setOnClickListener(this);
        clear_AskForLeave.setOnClickListener(this);
        radiobutton_AskForLeave.setOnClickListener(this);
        tv_intro_AskForLeave.setOnClickListener(this);

        //编辑框
        editText_AskForLeave.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable e) {
                // Both the label and the limit use the trimmed length, so leading and trailing
                // spaces are not counted. Example: pasting 2501 characters shows 2501/2500, then
                // the text is cut to its first 2500.
                String content = e.toString().trim();
                text_AskForLeave.setText(content.length() + "/2500");
                if (content.length() > 2500) {
                    Toast.makeText(AskForLeaveActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    // Replacing the text fires this watcher again; that pass sees 2500 characters
                    // and does not cut, so there is no loop. The cut comes from the trimmed
                    // string, so surrounding whitespace is dropped as well.
                    editText_AskForLeave.setText(content.substring(0, 2500));
                    // Moves the cursor to the end of the kept text after the replacement.
                    Selection.setSelection(editText_AskForLeave.getText(), 2500);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs but match distinct view ids, so at most one branch runs per
        // tap.
        if(v.getId() == R.id.radiobutton_AskForLeave){
            //开始请假
            doVipLogic(this);
        }

        if (v.getId() == R.id.clear_AskForLeave) {
            //清空内容
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        editText_AskForLeave.setText("");
                        text_AskForLeave.setText("0/2500");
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
            // Attributes are copied from the window of the dialog already shown, then set to the
            // full screen width (widthPixels times 1.0) and content height, centered.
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

        if(v.getId() == R.id.iv_back_AskForLeave){
            finish();
        }

        if(v.getId() == R.id.tv_intro_AskForLeave){
            //跳转投诉页
            Intent intent = new Intent(this,ComplaintsFeedbackActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 开始请假
     */
    public void startWrite() {
        // Login is checked again here, so this method keeps its own guard; without both a token
        // and a phone it opens the login screen instead of sending.
        String editext = editText_AskForLeave.getText().toString().trim();
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");

        if(!TextUtils.isEmpty(tokenid) && !TextUtils.isEmpty(userPhone)) {
            // Blank or whitespace-only input stops here with a toast and nothing is sent.
            if (TextUtils.isEmpty(editext)) {
                Toast.makeText(this, "\u8bf7\u8f93\u5165\u5185\u5bb9", Toast.LENGTH_SHORT).show();
                return;
            }

            // Stored before setAskForLeave, since the background request reads this field.
            textedtitext = editext;
            setAskForLeave();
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
        // Either value being empty sends the user to login before any counting is done.
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");

        if(TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
            //未登录跳登陆页
            Intent intent = new Intent(this, LoginMainActivity.class);
            this.startActivity(intent);
        }else{
            //开始请假
            if(ZZApplication.isShowAd){
                // A missing vipState is treated as "0"; only the exact value "1" skips the
                // free-use check.
                String vipState = sps.getPreferenceValue("vipState", "");//1 会员
                if(TextUtils.isEmpty(vipState)){
                    vipState = "0";
                }
                if("1".equals(vipState)){
                    //会员直接上传数据
                    startWrite();
                }else {
                    // Counts are kept per userPhone under the key "0". With a stored count of "3"
                    // and ZZApplication.aiFreeCount of 3, 3 > 3 is false, so "4" is saved and the
                    // request goes ahead; on the next tap 4 > 3 shows the upgrade dialog instead.
                    DBHelper db = new DBHelper(context);
                    if(db.isExistsUserFreeCount(userPhone, "0")) {
                        //如果用户信息存在
                        String count = db.getAllFreeCount(userPhone, "0");
                        if(Long.parseLong(count) > ZZApplication.aiFreeCount){
                            // Not cancellable, so it closes only through its buttons: the positive
                            // one opens VipPayActivity, the negative one just closes it.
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
                            // The counter is raised before startWrite checks the text, so a tap
                            // with an empty box still uses one free try.
                            db.updateFreeCount(userPhone,"0", String.valueOf(Long.parseLong(count)+1));
                            startWrite();
                        }
                    }else {
                        // First use for this phone creates its record and proceeds without
                        // comparing against the limit.
                        db.insertFreeCount(userPhone,"0");
                        startWrite();
                    }
                }
            }else{
                // With isShowAd off, neither membership nor the free counter is checked.
                startWrite();
            }
        }
    }

    /**
     * 请假条传参
     */
    public void setAskForLeave() {
        // Shown before the request and left open until onSuccess or onFailure dismisses it.
        showDialog = new ShowDialog(this,getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setAskForLeaves);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Any request code other than REQUEST_CODE_setAskForLeaves yields null, which onSuccess
        // treats as nothing to show.
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setAskForLeaves:
                return action.openaiAskForLeave(textedtitext);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        DialogMaker.dismissProgressDialog();
        // A null result only closes the progress dialog; the user is told nothing.
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setAskForLeaves:
                // Dismissal is wrapped so an error there cannot stop the reply from being handled
                // below.
                try {
                    if (showDialog != null)
                        showDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    String res = (String) result;
                    JSONObject json = new JSONObject(res);

                    // Code 200 carries the generated text in "data"; 356, 358 and 359 show
                    // "message" in a dialog from CommonUtil; any other code shows it in a toast.
                    int code = json.getInt("code");
                    if (code == 200) {
                        //跳转到结果页
                        Intent intent = new Intent(AskForLeaveActivity.this, CreateResultActivity.class);
                        intent.putExtra("result", json.getString("data"));
                        startActivity(intent);
                    } else if(code == 356 || code == 358 || code == 359){
                        CommonUtil.showMessageDialog(json.getString("message"),AskForLeaveActivity.this);
                    }else {
                        Toast.makeText(this, json.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Non-string results, malformed JSON or missing keys end here: the trace is
                    // printed and the screen stays as it was.
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int error, Object result) {
        // Failure only closes the progress dialog; no message is shown and the typed text stays
        // for another try.
        try {
            if (showDialog != null)
                showDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
