/*
 * Collects up to 2,500 characters in one box, sends them through action.openaiRectificationReport
 * and opens CreateResultActivity with the returned text. The radio button starts doVipLogic, which
 * checks the stored login values, then the ad flag, then vipState, then a per-phone free-use count
 * kept through DBHelper. If that allows use, it calls startWrite. startWrite checks login and
 * input again, stores the trimmed text in textedtitext and calls setRectificationReport, which
 * shows a progress dialog and issues the request. doInBackground reads only that field, and
 * onSuccess or onFailure closes the dialog.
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

/**
 * The activity is the click listener for all four views registered in initData, so onClick
 * dispatches by view id.
 */
public class RectificationReportActivity extends BaseActivity implements View.OnClickListener {
    private EditText editText_rectification_report;
    private LinearLayout iv_back_rectification_report;
    private TextView tv_intro_rectification_report;
    private TextView clear_rectification_report;
    private TextView text_rectification_report;
    private RadioButton radiobutton_rectification_report;
    /**
     * Trimmed input copied in startWrite; it is the only text doInBackground sends, so later edits
     * to the box don't affect a request already issued.
     */
    private String textedtitext;
    /**
     * Store read for tokenid, userPhone and vipState, created in onCreate before any listener that
     * reads it is attached.
     */
    private  SharedPreferencesSettings sps;
    /**
     * Progress dialog created anew by each setRectificationReport call; it is null until the first
     * call, hence the null checks where it is dismissed.
     */
    private ShowDialog showDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_rectification_report);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.de_title_bg)); //设置颜色
        sps = new SharedPreferencesSettings(this);
        iv_back_rectification_report=findViewById(R.id.iv_back_rectification_report);
        tv_intro_rectification_report=findViewById(R.id.tv_intro_rectification_report);
        editText_rectification_report=findViewById(R.id.editText_rectification_report);
        clear_rectification_report=findViewById(R.id.clear_rectification_report);
        text_rectification_report=findViewById(R.id.text_rectification_report);
        radiobutton_rectification_report=findViewById(R.id.radiobutton_rectification_report);
        // initData is called after every findViewById so the listeners it attaches land on
        // non-null views.
        initData();
    }

    protected void initData() {
        iv_back_rectification_report.setOnClickListener(this);
        clear_rectification_report.setOnClickListener(this);
        radiobutton_rectification_report.setOnClickListener(this);
        tv_intro_rectification_report.setOnClickListener(this);

        editText_rectification_report.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Length is measured after trimming, so surrounding whitespace neither counts
                // toward the label nor the limit: "  abc  " shows 3/2500.
                String comment = editable.toString().trim();
                text_rectification_report.setText(comment.length() + "/2500");
                // Cutting to 2,500 trimmed characters calls setText, which re-enters
                // afterTextChanged with length 2500; that no longer exceeds the limit, so the
                // watcher ends after that second pass.
                if (comment.length() > 2500) {
                    // 提示字数超限制
                    Toast.makeText(RectificationReportActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    // 截取字符串为2500字
                    editText_rectification_report.setText(comment.substring(0, 2500));
                    // 将光标移动到最后
                    Selection.setSelection(editText_rectification_report.getText(), 2500);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A view has a single id, so although these are separate ifs, one click runs at most one
        // branch.
        if (v.getId()==R.id.radiobutton_rectification_report){
            // The request is reached only through doVipLogic, which applies the login and usage
            // checks first.
            doVipLogic(RectificationReportActivity.this);
        }
        if(v.getId()==R.id.clear_rectification_report){
            // Shared by both dialog buttons: the positive one clears the box and sets the label to
            // 0/2500, the negative one changes nothing.
            DialogInterface.OnClickListener dialogOnclicListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch(which){
                        case DialogInterface.BUTTON_POSITIVE:
                            editText_rectification_report.setText("");
                            text_rectification_report.setText("0/2500");
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            break;
                    }
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(RectificationReportActivity.this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), dialogOnclicListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), dialogOnclicListener);
            AlertDialog dialog=builder.create();
            dialog.show();
            // Window attributes are adjusted after show(); getWindow may return null, so the block
            // is skipped in that case.
            Window dialogWindow=dialog.getWindow();
            if(dialogWindow!=null){
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialogWindow.getAttributes());
                DisplayMetrics d = getResources().getDisplayMetrics();
                // The factor 1.0 leaves the width equal to the screen width, e.g. 720 pixels on a
                // 720-pixel-wide display, while the height wraps the content.
                lp.width= (int) (d.widthPixels*1.0);
                lp.height= WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
            }

        }
        if (v.getId()==R.id.iv_back_rectification_report){
            finish();
        }
        if (v.getId()==R.id.tv_intro_rectification_report){
            //建议和投诉
            Intent intent1=new Intent(this, ComplaintsFeedbackActivity.class);
            startActivity(intent1);
        }
    }

    /**
     * 校验登录和输入后发起生成请求
     */
    public void startWrite () {
        // Login is verified again here, so startWrite refuses to send without a stored tokenid and
        // userPhone even if it is called directly.
        final String textInput = editText_rectification_report.getText().toString().trim();//输入的信息
        final String tokenId = sps.getPreferenceValue("tokenid", "");
        final String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(userPhone)) {
            startActivity(new Intent(this, LoginMainActivity.class));
            return;
        }
        // Blank or whitespace-only input ends here with a toast; no snapshot is stored, no dialog
        // shown and no request made.
        if (TextUtils.isEmpty(textInput)) {
            Toast.makeText(this, "\u8bf7\u8f93\u5165\u6574\u6539\u62a5\u544a\u8981\u6c42", Toast.LENGTH_SHORT).show();
            return;
        }
        // Stored before setRectificationReport because doInBackground reads this field rather than
        // the EditText.
        textedtitext=textInput;
        setRectificationReport();
    }

    /**
     * 判断VIP会员
     */
    public void doVipLogic (final Context context) {
        // The checks run as login, ad flag, vipState, then the free-use count, and whichever
        // decides first returns or starts the writer.
        String tokenId = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(userPhone)) {
            startActivity(new Intent(this, LoginMainActivity.class));
            return;
        }
        // With isShowAd false, any logged-in user reaches startWrite directly, and the free-use
        // count is left untouched.
        if(!ZZApplication.isShowAd) {//没广告则是全功能用户
            startWrite();
            return;
        }
        String vip = sps.getPreferenceValue("vipState", "");//vip状态："1"是，"0"否
        // An empty vipState becomes "0", so only the exact string "1" bypasses the free-use count.
        vip=TextUtils.isEmpty(vip)?"0":vip;
        if ("1".equals(vip)) {
            startWrite();
        } else {
            // This screen uses serviceType "0" for its free-use count.
            String serviceType = "0";//文案服务类型"0"
            DBHelper dbHelper = new DBHelper(context);
            // isVip holds whether dbHelper reports a stored count for this userPhone and
            // serviceType, not membership.
            boolean isVip = dbHelper.isExistsUserFreeCount(userPhone, serviceType);
            if (isVip) {
                // 查询当前文案服务类型的条数
                String count = dbHelper.getAllFreeCount(userPhone, serviceType);
                // Long.parseLong throws on a non-numeric stored count. The limit blocks only on a
                // strictly greater count: with aiFreeCount 5, a stored 5 still proceeds and
                // becomes 6, and the following click, seeing 6, gets the dialog.
                if(Long.parseLong(count) > ZZApplication.aiFreeCount) {
                    // Uses the framework AlertDialog and can't be dismissed by back or outside
                    // taps; the positive button opens VipPayActivity, the negative one just closes
                    // the dialog.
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
                } else {
                    // 文案使用次数加1
                    dbHelper.updateFreeCount(userPhone, serviceType, String.valueOf(Long.parseLong(count) + 1));
                    startWrite();
                }
            } else {
                // 插入新对象
                dbHelper.insertFreeCount(userPhone, serviceType);
                startWrite();//判断是否登录
            }
        }
    }
    /**
     * Shows the progress dialog and then issues the request code that doInBackground below
     * answers.
     */
    public void setRectificationReport(){
        showDialog = new ShowDialog(this,getString( R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setRectificationReport);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Any request code other than REQUEST_CODE_setRectificationReport yields null, which
        // onSuccess treats as a closed dialog and an early return.
        switch (requestCode){
            case SealHttpAction.REQUEST_CODE_setRectificationReport:
                return action.openaiRectificationReport(textedtitext);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // DialogMaker's dialog is dismissed on every success, before the null check.
        DialogMaker.dismissProgressDialog();
        if(result==null) {
            if(showDialog!=null)
                showDialog.dismiss();
            return;
        }
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setRectificationReport:
                // The dismiss is wrapped separately so that an exception while closing the dialog
                // can't skip handling the response.
                try {
                    if(showDialog!=null)
                        showDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {

                    // Expects a JSON string with an int code: 200 opens CreateResultActivity with
                    // data as the "result" extra; 356, 358 and 359 show message through
                    // CommonUtil.showMessageDialog; any other code toasts message. Cast or JSON
                    // errors are caught and only printed.
                    JSONObject jsonObject=new JSONObject((String) result);
                    int code=jsonObject.getInt("code");
                    if(code==200){
                        Intent intent=new Intent(RectificationReportActivity.this,CreateResultActivity.class);
                      intent.putExtra("result",jsonObject.getString("data"));
                        startActivity(intent);
                    }else if(code==356||code==358||code==359){
                        CommonUtil.showMessageDialog(jsonObject.getString("message"), RectificationReportActivity.this);
                    }else {
                        Toast.makeText(RectificationReportActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // On failure only the progress dialog is closed; the user sees no message and any free-use
        // increment made in doVipLogic remains.
        try {
            if(showDialog!=null)
                showDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
