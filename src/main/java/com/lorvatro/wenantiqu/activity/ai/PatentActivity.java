/*
 * Collects a topic of up to 2500 characters and submits it for generation, then opens a result
 * screen with the returned text. Before submitting it checks login, and, when ads are shown for
 * non-members, a per-phone free-use counter. A tap on the submit radio button runs doVipLogic,
 * which gates access and calls startWrite. startWrite validates the topic, stores it in
 * textedtitext and calls setpatent, which shows a progress dialog and issues
 * REQUEST_CODE_setpatent. doInBackground sends textedtitext for that code; onSuccess and onFailure
 * close the dialog, and onSuccess also routes the JSON reply by its code field.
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

public class PatentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Progress dialog created anew by each setpatent call; it stays null until the first request,
     * which is why every callback checks it before dismissing.
     */
    private ShowDialog showDialog;
    private SharedPreferencesSettings sps;
    private LinearLayout iv_back_patent;
    private TextView tv_intro_patent;
    private EditText editText_patent;
    private TextView clear_patent;
    private TextView text_patent;
    private RadioButton radiobutton_patent;
    /**
     * Trimmed topic captured by startWrite just before the request, so doInBackground sends the
     * text as it was at submit time instead of rereading the field.
     */
    private String textedtitext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_patent);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_patent = findViewById(R.id.iv_back_patent);
        tv_intro_patent = findViewById(R.id.tv_intro_patent);
        editText_patent = findViewById(R.id.editText_patent);
        clear_patent = findViewById(R.id.clear_patent);
        text_patent = findViewById(R.id.text_patent);
        radiobutton_patent = findViewById(R.id.radiobutton_patent);
        initData();
    }

    /**
     * Must run after the findViewById calls in onCreate, since every listener here is attached to
     * those fields.
     */
    protected void initData() {
        iv_back_patent.setOnClickListener(this);
        clear_patent.setOnClickListener(this);
        radiobutton_patent.setOnClickListener(this);
        tv_intro_patent.setOnClickListener(this);
        editText_patent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //显示已输入字数
                String textinput = editable.toString().trim();
                // The counter shows the trimmed length, so leading and trailing spaces are not
                // counted toward the 2500.
                text_patent.setText(textinput.length() + "/2500");
                //超出输入字数限制的数量时，弹出提示语，并禁止输入
                if (textinput.length() > 2500) {
                    Toast.makeText(PatentActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    // Example: pasting up to 2501 trimmed characters keeps the first 2500; this
                    // setText fires afterTextChanged again, which now sees 2500 and stops, so it
                    // recurses only once. Writing the trimmed string back also strips any leading
                    // or trailing whitespace from the field.
                    editText_patent.setText(textinput.substring(0, 2500));
                    // Puts the caret at the end of the cut text; 2500 equals the new length, so
                    // the index is in range.
                    Selection.setSelection(editText_patent.getText(), 2500);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The ids are distinct, so at most one of these separate if blocks acts on a given click.
        if (v.getId() == R.id.radiobutton_patent) {
            doVipLogic(this);
        }
        if (v.getId() == R.id.clear_patent) {
            // One listener serves both buttons; only the positive button empties the field and
            // resets the counter, and the negative one just lets the dialog close.
            DialogInterface.OnClickListener dialogOnclicListener = (dialog, which) -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    editText_patent.setText("");
                    text_patent.setText("0/2500");
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips)).setPositiveButton(getString(R.string.dialog_tips_ok), dialogOnclicListener).setNegativeButton(getString(R.string.dialog_tips_cancel), dialogOnclicListener);
            AlertDialog alertDialog = builder.create();
            // Sizing is applied after show() and skipped when getWindow returns null.
            alertDialog.show();
            //设置AlertDialog显示的宽高
            Window dialogWindow = alertDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams p = new WindowManager.LayoutParams();
                p.copyFrom(dialogWindow.getAttributes());
                DisplayMetrics d = getResources().getDisplayMetrics(); // 获取屏幕宽、高用
                // Multiplying by 1.0 keeps the full width, e.g. a 1080 px wide screen gives a 1080
                // px wide dialog.
                p.width = (int) (d.widthPixels * 1.0); // 宽度设置为屏幕的1.0
                p.height = ViewGroup.LayoutParams.WRAP_CONTENT;// 高自适应
                dialogWindow.setAttributes(p);
            }
        }
        if (v.getId() == R.id.iv_back_patent) {
            finish();
        }
        if (v.getId() == R.id.tv_intro_patent) {
            startActivity(new Intent(this, ComplaintsFeedbackActivity.class));
        }
    }

    /**
     * Repeats the login check made in doVipLogic, then requires a non-empty trimmed topic; an
     * empty one only shows a toast and sends nothing.
     */
    public void startWrite() {
        String textinput = editText_patent.getText().toString().trim();
        String tokenId = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(userPhone)) {
            startActivity(new Intent(this, LoginMainActivity.class));
            return;
        }
        if (TextUtils.isEmpty(textinput)) {
            Toast.makeText(this, "请输入主题", Toast.LENGTH_SHORT).show();
        } else {
            this.textedtitext = textinput;
            setpatent();
        }
    }

    /**
     * Gate run on each submit tap: logged-out users go to login; when ZZApplication.isShowAd is
     * false or vipState is "1" the write starts directly; otherwise the stored free-use counter
     * for this phone decides.
     */
    public void doVipLogic(Context context) {
        String tokenId = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(userPhone)) {
            startActivity(new Intent(this, LoginMainActivity.class));
            return;
        }
        if (ZZApplication.isShowAd) {
            String vipStateOri = sps.getPreferenceValue("vipState", "");
            // A missing vipState is treated as "0", so such a user goes through the free-use
            // counter.
            String vipState = TextUtils.isEmpty(vipStateOri)?"0":vipStateOri;
            if ("1".equals(vipState)) {
                startWrite();
            } else {
                DBHelper dbHelper = new DBHelper(context);
                if (dbHelper.isExistsUserFreeCount(userPhone, "0")) {
                    String countStr = dbHelper.getAllFreeCount(userPhone, "0");
                    // The stored count is compared before it is raised. Example with aiFreeCount
                    // 3: a stored 3 is not greater, so it becomes 4 and the write runs; the next
                    // tap reads 4, which exceeds 3, and shows the blocking dialog instead. A
                    // non-numeric stored value makes parseLong throw.
                    if (Long.parseLong(countStr) > ZZApplication.aiFreeCount) {
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        builder.setTitle("提示");
                        builder.setMessage("免费次数已用完，开通会员解锁功能");
                        // Not cancelable, so the dialog closes only through one of its two
                        // buttons.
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
                        // The counter is raised here, before startWrite checks the topic, so a tap
                        // that then fails that check has still been counted.
                        dbHelper.updateFreeCount(userPhone, "0", (Long.parseLong(countStr) + 1 + ""));
                        startWrite();
                    }
                } else {
                    //首次使用时创建免费次数记录
                    dbHelper.insertFreeCount(userPhone, "0");
                    startWrite();
                }
            }
        } else {
            startWrite();
        }
    }

    public void setpatent() {
        showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
        showDialog.show();
        // This request code must match the case handled in doInBackground and onSuccess.
        this.request(SealHttpAction.REQUEST_CODE_setpatent);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setpatent: {
                // Returns the reply that onSuccess later receives and casts to a JSON string.
                return action.openaiPatentTechnology(textedtitext);
            }
            default:
                return null;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object obj) {
        // Closes the shared progress dialog as well as this screen's ShowDialog; a null reply only
        // closes showDialog.
        DialogMaker.dismissProgressDialog();
        if (null != obj) {
            switch (requestCode) {
                case SealHttpAction.REQUEST_CODE_setpatent:
                    try {
                        if (showDialog != null) {
                            showDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        String jsonString = (String) obj;

                        JSONObject json = new JSONObject(jsonString);
                        int code = json.getInt("code");
                        // Code 200 opens CreateResultActivity with the data field as its "result"
                        // extra; 356, 358 and 359 get a modal message dialog; any other code gets
                        // a short toast with the server message. A reply that is not a String or
                        // lacks these keys throws into the catch and is only logged.
                        if (code == 200) {//成功
                            Intent intent = new Intent(this, CreateResultActivity.class);
                            intent.putExtra("result", json.getString("data"));
                            startActivity(intent);
                        }else if(code==356 || code==358
                                || code==359){
                            CommonUtil.showMessageDialog( json.getString("message"),this);
                        }else {
                            Toast.makeText(this, json.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        } else if (showDialog != null) {
            showDialog.dismiss();
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object obj) {
        // A failed request only closes the progress dialog; nothing is shown to the user.
        try {
            if (showDialog != null) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
