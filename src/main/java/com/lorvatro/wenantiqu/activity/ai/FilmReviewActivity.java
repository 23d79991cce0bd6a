/*
 * Takes a film name, checks login and the free-use count, then asks for a generation request and
 * opens CreateResultActivity with the returned text. The generate button leads to doVipLogic,
 * which calls startWrite. startWrite stores the trimmed name in textedtitext and calls
 * setFilmReview. The request then runs doInBackground, which reads textedtitext, and ends in
 * onSuccess or onFailure, both of which close the waiting dialog. A text watcher limits the name
 * box to 2500 characters.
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

public class FilmReviewActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_intro_film_review;// 投诉说明
    private LinearLayout iv_back_film_review;// 返回
    private EditText editText_film_review;// 请输入电影名
    private TextView clear_film_review;// 清空
    private TextView text_film_review;//  0/2500
    /**
     * Although declared as a RadioButton, it is used only through its click listener, as the
     * generate button.
     */
    private RadioButton radiobutton_film_review;// 免费生成
    private SharedPreferencesSettings sps;

    /**
     * Set by startWrite just before setFilmReview and read by doInBackground, so it must be
     * assigned before the request starts.
     */
    private String textedtitext;
    private ShowDialog showDialog;// 等待框

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_film_review);
        // 把页面添加到管理类中
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(FilmReviewActivity.this, getResources().getColor(R.color.de_title_bg));

        sps = new SharedPreferencesSettings(this);
        iv_back_film_review = findViewById(R.id.iv_back_film_review);// 返回
        tv_intro_film_review = findViewById(R.id.tv_intro_film_review);// 投诉说明
        editText_film_review = findViewById(R.id.editText_film_review);// 请输入电影名
        clear_film_review = findViewById(R.id.clear_film_review);// 清空
        text_film_review = findViewById(R.id.text_film_review);// 00/2500
        radiobutton_film_review = findViewById(R.id.radiobutton_film_review);// 免费生成


        // Must come after the findViewById calls, because initData registers listeners on these
        // fields.
        initData();
    }

    protected void initData() {
        iv_back_film_review.setOnClickListener(this);
        clear_film_review.setOnClickListener(this);
        radiobutton_film_review.setOnClickListener(this);
        tv_intro_film_review.setOnClickListener(this);

        editText_film_review.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter and the limit use the trimmed text. setText runs this watcher again
                // with the shortened text, so 2510 characters become the first 2500 and the
                // counter shows 2500/2500. The cursor is then moved to the end.
                String larNum = s.toString().trim();
                text_film_review.setText(larNum.length() + "/2500");
                if (larNum.length() > 2500) {
                    Toast.makeText(FilmReviewActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    editText_film_review.setText(larNum.substring(0, 2500));
                    Selection.setSelection(editText_film_review.getText(), 2500);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.radiobutton_film_review) {// 免费生成
            doVipLogic(FilmReviewActivity.this);
        }
        if (v.getId() == R.id.clear_film_review) {// 清空
            DialogInterface.OnClickListener listener = (dialog, which) -> {
                // -1 is DialogInterface.BUTTON_POSITIVE, so only the OK button clears the text and
                // resets the counter; Cancel does nothing.
                if (which == -1) {
                    editText_film_review.setText("");
                    text_film_review.setText("0/2500");
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(FilmReviewActivity.this);
            builder.setMessage(getString(R.string.dialog_tips_clear))
                    .setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), listener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), listener);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            // getWindow is read after show, so the new size applies to the dialog on screen. The
            // width is the full screen width because widthPercent is 1.0.
            Window window = alertDialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(window.getAttributes());
                float widthPercent = 1.0f;
                layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * widthPercent);
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);
            }
        }
        if (v.getId() == R.id.iv_back_film_review) {// 返回
            FilmReviewActivity.this.finish();
        }
        if (v.getId() == R.id.tv_intro_film_review) {// 投诉说明
            Intent intent = new Intent(FilmReviewActivity.this, ComplaintsFeedbackActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Called from doVipLogic after the quota step. It reads the login state again and opens the
     * login screen instead of writing when tokenid or userPhone is empty.
     */
    public void startWrite(){
        //输入的电影名
        String filmName = editText_film_review.getText().toString().trim();
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        //判断是否已登录账号
        if(TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)){
            // 去登录页面
            startActivity(new Intent(this, LoginMainActivity.class));
        }else {
            if(TextUtils.isEmpty(filmName)){
                Toast.makeText( this,"请输入电影名",Toast.LENGTH_SHORT).show();
                return;
            }else {
                // Stored before setFilmReview because doInBackground reads it once the request
                // runs.
                textedtitext = filmName;//写的电影名
                setFilmReview();
            }
        }
    }
    /**
     * It uses the same userPhone and writeType "0" that FavorableActivity passes to DBHelper.
     * Without a login it opens the login screen. When isShowAd is false, or vipState is "1", it
     * writes at once. With no stored row, it inserts one and writes. With a count above
     * ZZApplication.aiFreeCount, it shows the upgrade dialog. In any other case it saves the count
     * plus one and writes.
     */
    public void doVipLogic(Context context){
        //判断是否已登录账号
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if(TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)){
            // 去登录页面
            startActivity(new Intent(this, LoginMainActivity.class));
            return;
        }
        if(ZZApplication.isShowAd){
            String vipState = sps.getPreferenceValue("vipState", "");
            if(TextUtils.isEmpty(vipState)){
                vipState = "0";
            }
            //判断是否是VIP会员 0不是，1是
            if("1".equals(vipState)){
                startWrite();
            }else {
                DBHelper dbHelper = new DBHelper(context);
                String writeType = "0";
                boolean isExist = dbHelper.isExistsUserFreeCount(userPhone,writeType);
                if(isExist){
                    String freeCount = dbHelper.getAllFreeCount(userPhone,writeType);
                    long currentTimesValue = Long.parseLong(freeCount);
                    // For example, with aiFreeCount 3, a stored 3 passes and 4 is saved; the next
                    // tap reads 4 and shows the dialog.
                    if(currentTimesValue > ZZApplication.aiFreeCount){
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        builder.setTitle("提示");
                        builder.setMessage("免费次数已用完，开通会员解锁功能");
                        // Not cancelable, so only the two buttons close the dialog.
                        builder.setCancelable(false);
                        builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent viptent = new Intent(context, VipPayActivity.class);
                                FilmReviewActivity.this.startActivity(viptent);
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
                        long i = currentTimesValue + 1 ;
                        dbHelper.updateFreeCount(userPhone,writeType,String.valueOf(i));
                        startWrite();
                    }
                }else {
                    dbHelper.insertFreeCount(userPhone,writeType);
                    startWrite();
                }
            }
        }else {
            startWrite();
        }
    }
    /**
     * Shows the waiting dialog, then starts the request that doInBackground carries out and
     * onSuccess or onFailure finishes.
     */
    public void setFilmReview() {
        showDialog = new ShowDialog(FilmReviewActivity.this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setFilmReview);
    }

    @Override
    public Object doInBackground(int what, String arg) throws HttpException {
        switch (what) {
            case SealHttpAction.REQUEST_CODE_setFilmReview:
                return action.openaiFilmReview(textedtitext);
        }
        return null;
    }

    @Override
    public void onSuccess(int what, Object obj) {
        DialogMaker.dismissProgressDialog();
        // A null result closes the waiting dialog and returns here.
        if (null == obj) {
            try {
                if(null != showDialog)
                {
                    showDialog.dismiss();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return;
        }
        switch (what) {
            case SealHttpAction.REQUEST_CODE_setFilmReview:
                try {
                    if(null != showDialog)
                    {
                        showDialog.dismiss();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    // The result is read as a JSON string with an int code. 200 opens
                    // CreateResultActivity with the data text; 356, 358 and 359 show the message
                    // in a dialog; any other code shows it in a toast. A cast or JSON error is
                    // only printed.
                    String objStr = (String) obj;
                    JSONObject dd = new JSONObject(objStr);
                    int code = dd.getInt("code");
                    if (code == 200) {
                        Intent intent = new Intent(FilmReviewActivity.this, CreateResultActivity.class);
                        intent.putExtra("result", dd.getString("data"));
                        startActivity(intent);
                    } else if (code == 356 || code == 358 || code == 359) {
                        CommonUtil.showMessageDialog(dd.getString("message"), FilmReviewActivity.this);
                    } else {
                        Toast.makeText(FilmReviewActivity.this, dd.getString("message"), Toast.LENGTH_SHORT)
                                .show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailure(int what, int error, Object obj) {
        try {
            if(null != showDialog)
            {
                showDialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
