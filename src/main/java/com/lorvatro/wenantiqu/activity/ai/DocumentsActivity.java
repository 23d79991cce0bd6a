/*
 * Collects a typed request of at most 2500 characters and sends it to a remote writing service,
 * then opens the reply on a result screen. Tapping the radio button runs doVipLogic, which checks
 * the stored login and, when ads are on and the user is not VIP, keeps a per-phone free-use count
 * in a local database. startWrite then checks the text and stores it in textedtitext, and
 * setdocuments shows a progress dialog and issues the request. doInBackground sends textedtitext
 * under that request code, and onSuccess or onFailure closes the dialog and handles the JSON
 * reply.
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

/**
 * Each clickable view is routed through the single onClick below, registered in initData.
 */
public class DocumentsActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout iv_back_documents;
    private TextView tv_intro_documents,clear_documents,text_documents;
    private EditText editText_documents;
    /**
     * Supplies tokenid, userPhone and vipState, which drive the login and VIP checks.
     */
    private SharedPreferencesSettings sps;
    /**
     * Created per request in setdocuments and dismissed in onSuccess or onFailure.
     */
    private ShowDialog showDialog;
    /**
     * Hands the trimmed input from startWrite to doInBackground, so it must be set before request
     * is called.
     */
    private String textedtitext;
    private RadioButton radiobutton_documents;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_documents);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_documents =findViewById(R.id.iv_back_documents);
        tv_intro_documents =findViewById(R.id.tv_intro_documents);
        editText_documents =findViewById(R.id.editText_documents);
        clear_documents =findViewById(R.id.clear_documents);
        text_documents =findViewById(R.id.text_documents);
        radiobutton_documents =findViewById(R.id.radiobutton_documents);

        initData();
    }


    /**
     * Called once from onCreate after every view is found, because the listeners below use those
     * fields.
     */
    protected void initData() {
        iv_back_documents.setOnClickListener(this);
        clear_documents.setOnClickListener(this);
        radiobutton_documents.setOnClickListener(this);
        tv_intro_documents.setOnClickListener(this);
        editText_documents.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable charSequence) {
                // The counter uses the trimmed length, so leading and trailing spaces are not
                // counted toward the 2500 limit.
                String editable = charSequence.toString().trim();
                text_documents.setText(editable.length() + "/2500");

                int allows = 2500;
                if (editable.length() > allows) {
                    Toast.makeText(DocumentsActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    // Replacing the text calls afterTextChanged again, but the new length is
                    // exactly 2500, so the branch is skipped and there is no loop. For example,
                    // pasting 2600 characters shows the toast and keeps the first 2500 of the
                    // trimmed text.
                    editText_documents.setText(editable.substring(0, allows));
                    Editable newCharSequence = editText_documents.getText();
                    // Puts the cursor at the end of the cut text, since setText would otherwise
                    // leave it at the start.
                    Selection.setSelection(newCharSequence, allows);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        // The checks are separate ifs rather than else-ifs, which only works because each view id
        // is different.
        if (v.getId() == R.id.radiobutton_documents) {
            doVipLogic(this);
        }
        if (v.getId() == R.id.clear_documents) {

            // One listener serves both buttons, and only the positive button clears the text and
            // resets the counter.
            DialogInterface.OnClickListener dialogOnclicListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //点击确定时清空输入
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        editText_documents.setText("");
                        text_documents.setText("0/2500");
                    }
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), dialogOnclicListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel),dialogOnclicListener);

            AlertDialog dialog = builder.create();
            dialog.show();

            //使Dialog显示固定大小
            //宽度为屏幕宽度，高度自适应，位置居中
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                // Copying the current attributes keeps the dialog's other window settings, so only
                // gravity, width and height change.
                layoutParams.copyFrom(window.getAttributes());
                layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0f);
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);
            }
        }

        if (v.getId() == R.id.iv_back_documents) {
            finish();
        }
        if (v.getId() == R.id.tv_intro_documents) {
            startActivity(new Intent(this, ComplaintsFeedbackActivity.class));
        }
    }

    /**
     * Checks login again even though doVipLogic has already checked it. An empty or all-space
     * input shows a toast and returns without sending anything.
     */
    public void startWrite() {

        String strContent = editText_documents.getText().toString().trim();
        String tokeinID = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (!TextUtils.isEmpty(tokeinID) && !TextUtils.isEmpty(userPhone) ) {
            if (TextUtils.isEmpty(strContent)) {
                Toast.makeText(this, "请输入你的要求", Toast.LENGTH_SHORT).show();
                return;
            }

            textedtitext = strContent;
            setdocuments();

        } else {

            // Opens login instead of sending whenever either stored value is empty.
            startActivity(new Intent(this, LoginMainActivity.class));
        }
    }

    /**
     * The context argument is used for the database helper and the limit dialog, while the login
     * intent uses this activity.
     */
    public void doVipLogic(Context context){

        String tokeinID = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokeinID) || TextUtils.isEmpty(userPhone)) {
            Intent intent = new Intent(this, LoginMainActivity.class);
            startActivity(intent);
        } else {
            // When ZZApplication.isShowAd is false, the free-use counting is skipped and every
            // logged-in user goes straight to startWrite.
            if (ZZApplication.isShowAd) {
                String vipState = sps.getPreferenceValue("vipState", "");
                // A missing vipState is treated as "0", and only the exact string "1" counts as
                // VIP.
                if (TextUtils.isEmpty(vipState)) {
                    vipState = "0";
                }
                if (!"1".equals(vipState)) {
                    DBHelper dbHelper =new DBHelper(context);
                    boolean hasExist = dbHelper.isExistsUserFreeCount(userPhone, "0");
                    if (hasExist) {
                        String nmbOfTime = dbHelper.getAllFreeCount(userPhone, "0");
                        // Uses a strict comparison with ZZApplication.aiFreeCount. If the limit is
                        // 3, a stored count of 3 passes and is raised to 4, and the next tap, with
                        // 4 > 3, shows the upgrade dialog instead.
                        if (Long.parseLong(nmbOfTime) > ZZApplication.aiFreeCount) {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            // The dialog cannot be cancelled by tapping outside it. Only 去开通 (open
                            // VIP) or 取消 (cancel) close it, and cancel does nothing more.
                            builder.setCancelable(false);
                            builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent s_intent = new Intent(context, VipPayActivity.class);
                                    startActivity(s_intent);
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
                            long useTime = Long.parseLong(nmbOfTime);
                            // The count is raised before startWrite checks the text, so a tap with
                            // empty input still uses up a free turn.
                            useTime += 1;
                            dbHelper.updateFreeCount(userPhone, "0", String.valueOf(useTime));

                            startWrite();
                        }
                    } else {
                        // The first use for this phone number creates a record and goes ahead
                        // without checking the limit.
                        dbHelper.insertFreeCount(userPhone, "0");
                        startWrite();
                    }
                } else {
                    startWrite();
                }
            } else {
                startWrite();
            }
        }
    }


    /**
     * Keeps the new ShowDialog in the field so the success and failure callbacks can dismiss it.
     */
    public void setdocuments() {
            showDialog =new ShowDialog(this, getString(R.string.ai_writeing));
            showDialog.show();
            this.request(SealHttpAction.REQUEST_CODE_openaiDocuments);
    }


    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Any other request code returns null, which onSuccess handles by only closing the
        // dialogs.
        Object obj = null;
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_openaiDocuments:
                // Reads textedtitext, which startWrite set just before setdocuments started this
                // request.
                obj = action.openaiDocuments(textedtitext);
                break;
        }
        return obj;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Closes the shared progress dialog from DialogMaker as well as this screen's own
        // ShowDialog.
        DialogMaker.dismissProgressDialog();
        // A null result closes showDialog and returns here, before the 104 branch.
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_openaiDocuments:

                // The dismiss is wrapped in try/catch so that a failure there cannot stop the
                // reply from being handled below.
                try {
                    if (showDialog != null) {
                        showDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try{
                    // The result is cast to String and parsed as JSON. Any cast, parse or
                    // missing-key exception is caught below and only printed, so the user sees no
                    // message.
                    JSONObject jsObjects = new JSONObject( (String) result);

                    int code =  jsObjects.getInt("code");

                    if ( code == 200) {

                        // On code 200, only the data string is passed to CreateResultActivity
                        // under the key "result".
                        Intent intent = new Intent(this, CreateResultActivity.class);
                        intent.putExtra("result", jsObjects.getString("data"));
                        startActivity(intent);

                    } else {


                        // These three codes show the server message in a modal dialog, while every
                        // other non-200 code shows it as a short toast.
                        if( code == 356 || code == 358 || code == 359){
                            CommonUtil.showMessageDialog( jsObjects.getString("message") ,  this);
                        }else {
                            Toast.makeText(this, jsObjects.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        try {
            if (showDialog != null) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
