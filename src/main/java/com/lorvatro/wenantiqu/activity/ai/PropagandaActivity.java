/*
 * Screen for writing up to 2500 characters of input and sending it to the propaganda AI endpoint,
 * whose returned text is shown in CreateResultActivity. A tap on the send control runs doVipLogic,
 * which requires login and then passes through VIP state, the isShowAd flag or a free-use counter
 * kept through DBHelper. startWrite validates the text, stores it in textedtitext and calls
 * setPropaganda. setPropaganda opens a ShowDialog and issues the request that doInBackground
 * serves from textedtitext. onSuccess parses the JSON reply and onFailure only closes the dialog;
 * both dismiss the dialog opened before the request.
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

public class PropagandaActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout iv_back_Propaganda;
    private ShowDialog showDialog;
    private SharedPreferencesSettings sps;
    private TextView clear_Propaganda;
    private TextView text_Propaganda;
    private RadioButton radiobutton_Propaganda;
    private TextView tv_intro_Propaganda;
    /**
     * Holds the trimmed input between startWrite and doInBackground. The request sends this copy,
     * so later edits to the field do not change a request already issued.
     */
    private String textedtitext;
    private EditText editText_Propaganda;
    /**
     * Views are looked up before initData, which attaches listeners to them and would otherwise
     * hit null fields.
     */
    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_ai_propaganda);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps=new SharedPreferencesSettings(this);
        iv_back_Propaganda=findViewById(R.id.iv_back_Propaganda);
        tv_intro_Propaganda=findViewById(R.id.tv_intro_Propaganda);
        editText_Propaganda=findViewById(R.id.editText_Propaganda);
        clear_Propaganda=findViewById(R.id.clear_Propaganda);
        text_Propaganda=findViewById(R.id.text_Propaganda);
        radiobutton_Propaganda=findViewById(R.id.radiobutton_Propaganda);
        initData();
    }
    protected void initData() {
        iv_back_Propaganda.setOnClickListener(this);
        clear_Propaganda.setOnClickListener(this);
        radiobutton_Propaganda.setOnClickListener(this);
        tv_intro_Propaganda.setOnClickListener(this);
        editText_Propaganda.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The length is measured after trim: "x  " counts as 1 and shows 1/2500.
                String content = s.toString().trim();
                int count = content.length();
                text_Propaganda.setText( count + "/" + 2500);
                // Input longer than 2500 is replaced by its first 2500 trimmed characters. The
                // setText call re-enters this watcher with length 2500, which does not exceed the
                // limit, so it stops after one pass.
                if ( count > 2500) {
                    Toast.makeText(PropagandaActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    content = content.substring(0, 2500);
                    editText_Propaganda.setText(content);
                    // After the replacement, the cursor is placed at index 2500, the end of the
                    // text.
                    Selection.setSelection(editText_Propaganda.getText(), 2500);
                }
            }
        });
    }
    /**
     * The four ifs are independent checks on the clicked view's id. Only the branch for that id
     * does anything.
     */
    public void onClick(View paramView) {
        // Sending always passes through the login and quota checks in doVipLogic first.
        if (paramView.getId()==R.id.radiobutton_Propaganda){
            doVipLogic(PropagandaActivity.this);
        }
        if(paramView.getId()==R.id.clear_Propaganda){
            // Shared by both dialog buttons. The which value picks the action, and only the
            // positive button empties the field.
            DialogInterface.OnClickListener dialogListener=new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        editText_Propaganda.setText("");
                        // The watcher fired by setText("") would also write 0/2500, so the counter
                        // is already consistent.
                        text_Propaganda.setText("0/2500");
                    }
                }
            };
            AlertDialog.Builder builder=new AlertDialog.Builder(PropagandaActivity.this);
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
                // Replaces the window attributes with the copy holding the full width and
                // wrap-content height.
                window.setAttributes(lp);
            }
        }
        if (paramView.getId()==R.id.iv_back_Propaganda){
            finish();
        }
        if (paramView.getId()==R.id.tv_intro_Propaganda){
            startActivity(new Intent(this,ComplaintsFeedbackActivity.class));
        }
    }
    /**
     * Works on its own: it repeats the login check, refuses empty trimmed text, then saves the
     * text to textedtitext before setPropaganda reads it indirectly.
     */
    public void startWrite(){
            String textString=editText_Propaganda.getText().toString().trim();
            String tokenid = sps.getPreferenceValue("tokenid", "");
            String userPhone = sps.getPreferenceValue("userPhone", "");
            // Without both a token and a phone, the login screen opens and no request is made.
            if (TextUtils.isEmpty(tokenid)||(TextUtils.isEmpty(userPhone))){
                startActivity(new Intent(PropagandaActivity.this, LoginMainActivity.class));
            }else {
                if (TextUtils.isEmpty(textString)){
                    Toast.makeText(this,"请输入内容",Toast.LENGTH_SHORT).show();return;
                }
                textedtitext=textString;
                setPropaganda();
            }
    }

    /**
     * Decides whether a send may happen. No login opens LoginMainActivity and returns. If isShowAd
     * is off or vipState is "1", it sends. Otherwise it looks up the DBHelper record for this
     * phone with key "0": it inserts one and sends when absent, or compares the stored count with
     * ZZApplication.aiFreeCount when present.
     */
    public void doVipLogic(Context context){
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid)||TextUtils.isEmpty(userPhone)){
            startActivity(new Intent(PropagandaActivity.this,LoginMainActivity.class));return;
        }
        if (ZZApplication.isShowAd){
            long usedCount=0;
            String vip = sps.getPreferenceValue("vipState", "");
            // An empty vipState defaults to "0", the non-VIP path.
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
                    // A stored value that is not numeric makes parseLong throw, and this method
                    // has no handler for that.
                    usedCount=Long.parseLong(aiCount);
                    // Blocks only when the count exceeds the limit. With aiFreeCount 5, a stored 5
                    // sends and saves 6, and a stored 6 shows the dialog.
                    if (usedCount>ZZApplication.aiFreeCount){
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        builder.setTitle("提示");
                        builder.setMessage("免费次数已用完，开通会员解锁功能");
                        // With cancelable set to false, the back key and outside taps leave the
                        // dialog open.
                        builder.setCancelable(false);
                        // The positive button opens VipPayActivity using the context passed to
                        // doVipLogic.
                        builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(context, VipPayActivity.class);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                        // The negative button only dismisses the dialog.
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.show();
                    }else {
                        // Saves the increment before sending, so the turn is spent even if the
                        // request fails.
                        dbHelper.updateFreeCount(userPhone,"0",String.valueOf(usedCount+1));
                        startWrite();
                    }
                }else {
                    // With no stored record, one is inserted and the first send proceeds
                    // immediately.
                    dbHelper.insertFreeCount(userPhone,"0");
                    startWrite();
                }
            }
        }else {
            startWrite();
        }
    }

    /**
     * The ShowDialog opened here is closed by onSuccess or onFailure. The request code must match
     * the case in doInBackground.
     */
    public void setPropaganda(){
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setPropaganda);
    }
    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setPropaganda: {
                return action.openaiPropaganda(textedtitext);
            }
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // DialogMaker's progress dialog is closed for every result, before the ShowDialog is
        // closed below.
        DialogMaker.dismissProgressDialog();
        // With a null result only showDialog is closed.
        if (result != null) {
            switch (requestCode) {
                case SealHttpAction.REQUEST_CODE_setPropaganda: {
                    // Failures while dismissing are caught and logged, so parsing still runs.
                    try {
                        if (showDialog != null) {
                            showDialog.dismiss();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    try {
                        // Casting and parsing assume a JSON String with an int code. Any exception
                        // here, including a missing field, is printed and the user sees nothing.
                        String string = (String)result;
                        JSONObject jsonObject = new JSONObject(string);
                        int code=jsonObject.getInt("code");
                        // On 200, the data string is passed to CreateResultActivity as the
                        // "result" extra. Codes 356, 358 and 359 show the server message in a
                        // dialog, and other codes show it in a toast.
                        if (code==200){
                            Intent intent=new Intent(PropagandaActivity.this, CreateResultActivity.class);
                            intent.putExtra("result",jsonObject.getString("data"));
                            startActivity(intent);
                        }else if (code==356||code==358||code==359){
                            CommonUtil.showMessageDialog(jsonObject.getString("message"), PropagandaActivity.this);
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
