/*
 * Takes free text describing a product, asks the server through action.openaiProductHighlights to
 * generate text from it, and opens CreateResultActivity with the reply. A tap on the generate
 * button runs doVipLogic, which checks login, membership and a per-user free-use counter in
 * DBHelper. It then calls startWrite, which validates the text and copies it into textedtitext.
 * setProductHighlights shows a progress dialog and fires the request that doInBackground serves,
 * and onSuccess or onFailure closes that dialog. The input is capped at 2500 trimmed characters.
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
import android.util.DisplayMetrics;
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

public class ProductHighlightsActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout iv_back_ProductHighlights;
    private TextView tv_intro_ProductHighlights,text_ProductHighlights,clear_ProductHighlights;
    private EditText editText_ProductHighlights;
    private RadioButton radiobutton_ProductHighlights;
    private SharedPreferencesSettings sps;
    /**
     * Progress dialog for the pending request. setProductHighlights creates it, and both callbacks
     * dismiss it.
     */
    private ShowDialog showDialog;
    /**
     * Copy of the validated input, set by startWrite before the request. doInBackground sends this
     * copy, not the live EditText.
     */
    private String textedtitext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_product_highlights);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_ProductHighlights = findViewById(R.id.iv_back_ProductHighlights);
        tv_intro_ProductHighlights = findViewById(R.id.tv_intro_ProductHighlights);
        editText_ProductHighlights = findViewById(R.id.editText_ProductHighlights);
        clear_ProductHighlights = findViewById(R.id.clear_ProductHighlights);
        text_ProductHighlights = findViewById(R.id.text_ProductHighlights);
        radiobutton_ProductHighlights = findViewById(R.id.radiobutton_ProductHighlights);
        // Must run after the lookups above, because initData attaches listeners to those views.
        initData();
    }

    protected void initData() {
        iv_back_ProductHighlights.setOnClickListener(this);
        clear_ProductHighlights.setOnClickListener(this);
        radiobutton_ProductHighlights.setOnClickListener(this);
        tv_intro_ProductHighlights.setOnClickListener(this);
        editText_ProductHighlights.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                // Counts trimmed characters against a 2500 cap, so "  hi " shows 2/2500.
                text_ProductHighlights.setText(text.length() + "/" + 2500);
                if (text.length() > 2500) {
                    Toast.makeText(ProductHighlightsActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    // The truncating setText fires this watcher once more with exactly 2500
                    // characters, which passes the check and ends the loop. The cut uses the
                    // trimmed string, so 2510 trimmed characters keep the first 2500.
                    editText_ProductHighlights.setText(text.substring(0, 2500));
                    // Places the cursor at the end of the kept text.
                    Selection.setSelection(editText_ProductHighlights.getText(), 2500);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.radiobutton_ProductHighlights) {
            // Generation starts with the login and quota checks in doVipLogic.
            doVipLogic(this);
        }
        if (v.getId() == R.id.clear_ProductHighlights) {
            // Only the positive button clears the text; negative or cancel leaves it unchanged.
            DialogInterface.OnClickListener dialogOnclicListener = (dialog, which) -> {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        //确认清空，则清空editText_ProductHighlights
                        editText_ProductHighlights.setText("");
                        // The watcher would also set 0/2500 after clearing; this sets the label
                        // directly either way.
                        text_ProductHighlights.setText("0/2500");
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), dialogOnclicListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), dialogOnclicListener);
            AlertDialog dialog = builder.create();
            dialog.show();
            //设置自定义Dialog宽度：
            Window dialogWindow = dialog.getWindow();
            // Centering and width are applied after show(), so they act on the shown window.
            if(dialogWindow!=null) {
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialogWindow.getAttributes());
                DisplayMetrics d = getResources().getDisplayMetrics();// 获取屏幕尺寸
                // Multiplying by 1.0 gives the full screen width, e.g. 720 px on a 720-px-wide
                // display; height wraps the content.
                lp.width = (int) (d.widthPixels * 1.0f);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
            }
        }
        if (v.getId() == R.id.iv_back_ProductHighlights) finish();
        if (v.getId() == R.id.tv_intro_ProductHighlights) {
            startActivity(new Intent(this, ComplaintsFeedbackActivity.class));
        }
    }

    /**
     * Asks for login if the token or phone is empty, and shows a toast if the trimmed text is
     * empty. Otherwise it stores the text and sends the request. Login is checked here as well, so
     * this also works when called directly.
     */
    public void startWrite() {
        String text = editText_ProductHighlights.getText().toString().trim();
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
            startActivity(new Intent(this, LoginMainActivity.class));
        } else {
            if (TextUtils.isEmpty(text)) {
                Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
            } else {
                textedtitext = text;
                setProductHighlights();
            }
        }
    }

    public void doVipLogic(Context context) {
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
            startActivity(new Intent(ProductHighlightsActivity.this, LoginMainActivity.class));
        } else {
            // Ads off, or vipState "1", skips the counter. An empty vipState is read as "0", which
            // is not a member.
            if (ZZApplication.isShowAd) {
                String vipState = sps.getPreferenceValue("vipState", "");
                String vipState2 = "1";
                if (!vipState2.equals((TextUtils.isEmpty(vipState) ? "0" : vipState))) {
                    DBHelper helper = new DBHelper(context);
                    // Counter rows are keyed by phone number and "0". A missing row is inserted
                    // and this use proceeds.
                    if (helper.isExistsUserFreeCount(userPhone, "0")) {
                        String count = helper.getAllFreeCount(userPhone, "0");
                        // The prompt appears only when the count exceeds aiFreeCount. With
                        // aiFreeCount 5, a stored 5 becomes 6 and writing runs, and the next tap
                        // sees 6 > 5 and is blocked. A non-numeric count makes parseLong throw.
                        if (Long.parseLong(count) > ZZApplication.aiFreeCount) {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            // Opens the membership purchase screen. The negative button does
                            // nothing beyond closing the dialog.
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
                            long aaa = Long.parseLong(count) + 1;
                            count = String.valueOf(aaa);
                            // The increment happens before startWrite validates, so a tap with
                            // empty text still uses a turn.
                            helper.updateFreeCount(userPhone, "0", count);
                            startWrite();
                        }
                    } else {
                        helper.insertFreeCount(userPhone, "0");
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

    public void setProductHighlights() {
        // The dialog is shown first so it covers the wait. request hands this code to
        // doInBackground.
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setProductHighlights);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setProductHighlights:
                // Sends the stored text; the reply must be a String, since onSuccess casts it.
                // Other codes return null.
                return action.openaiProductHighlights(textedtitext);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Closes any DialogMaker progress dialog; the ShowDialog is handled separately.
        DialogMaker.dismissProgressDialog();
        if (result != null) {
            switch (requestCode) {
                case SealHttpAction.REQUEST_CODE_setProductHighlights:
                    try {
                        try {
                            // Closed before parsing so a JSON failure below can't leave it
                            // showing.
                            if (showDialog != null) showDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String DataString = (String) result;
                        JSONObject response = new JSONObject(DataString);
                        //code = 200 表示成功
                        final int code = response.getInt("code");
                        // 200 opens the result screen with "data"; 356, 358 and 359 show "message"
                        // in a dialog; other codes show it as a toast.
                        if (code == 200) {
                            //跳转到新的页面
                            Intent intent = new Intent(this, CreateResultActivity.class);
                            intent.putExtra("result", response.getString("data"));
                            startActivity(intent);
                        } else if (code == 356||code==358||code==359) {
                            CommonUtil.showMessageDialog(response.getString("message"), this);
                        } else {
                            Toast.makeText(ProductHighlightsActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Parsing, cast and missing-key errors are only logged, with no message to
                        // the user.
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
        // Failure closes the progress dialog only. The state and result arguments are not read.
        try {
            if (showDialog != null) showDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
