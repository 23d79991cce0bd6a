/*
 * Collects a city name of up to 2500 characters, sends it through the inherited request mechanism,
 * and opens CreateResultActivity with the returned text. A tap on the radio button runs
 * doVipLogic. That method checks login, then VIP state or a per-user free-use counter kept by
 * DBHelper, and only then calls startWrite. startWrite validates the text, stores it in
 * textedtitext and calls setcitywalk, which shows a progress dialog and issues the request.
 * doInBackground reads textedtitext for the call, and onSuccess or onFailure closes the dialog and
 * reports the outcome.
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

public class CityWalkActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout iv_back_citywalk;
    /**
     * clear_citywalk opens the clear confirmation, and text_citywalk shows the "count/2500"
     * character counter.
     */
    private TextView tv_intro_citywalk, clear_citywalk, text_citywalk;
    private EditText editText_citywalk;
    private RadioButton radiobutton_citywalk;
    /**
     * A new instance replaces this on each setcitywalk call, and the callbacks dismiss whichever
     * one is current; it stays null until the first request, hence the null checks.
     */
    private ShowDialog showDialog;
    /**
     * Holds the trimmed input captured by startWrite; doInBackground reads it, so it must be set
     * before request() is called.
     */
    private String textedtitext;
    /**
     * Source of the tokenid, userPhone and vipState values read by doVipLogic and startWrite.
     */
    private SharedPreferencesSettings sps;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_city_walk);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this,
                getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        iv_back_citywalk = findViewById(R.id.iv_back_citywalk);
        tv_intro_citywalk = findViewById(R.id.tv_intro_citywalk);
        editText_citywalk = findViewById(R.id.editText_citywalk);
        clear_citywalk = findViewById(R.id.clear_citywalk);
        text_citywalk = findViewById(R.id.text_citywalk);
        radiobutton_citywalk = findViewById(R.id.radiobutton_citywalk);


        // Runs after every findViewById above, because initData attaches listeners to those views.
        initData();
    }

    protected void initData() {
        iv_back_citywalk.setOnClickListener(this);
        clear_citywalk.setOnClickListener(this);
        radiobutton_citywalk.setOnClickListener(this);
        tv_intro_citywalk.setOnClickListener(this);


        editText_citywalk.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter reflects the trimmed length, so leading and trailing spaces are not
                // counted: "  ab " shows 2/2500.
                String str = s.toString().trim();
                text_citywalk.setText(str.length() + "/2500");

                // Over the limit, the field is replaced with the first 2500 trimmed characters.
                // That setText fires afterTextChanged again, which then sees exactly 2500, so it
                // shows 2500/2500 without a second toast. Example: pasting 2600 characters briefly
                // shows 2600/2500, then truncates.
                if (str.length() > 2500) {
                    Toast.makeText(CityWalkActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    editText_citywalk.setText(str.substring(0, 2500));
                    // Index 2500 is the end of the truncated text, so the cursor lands after the
                    // last kept character.
                    Selection.setSelection(editText_citywalk.getText(), 2500);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {

        // The ids are tested in separate ifs; a view has one id, so at most one branch runs per
        // click.
        if (v.getId() == R.id.radiobutton_citywalk) {

            doVipLogic(this);
        }

        if (v.getId() == R.id.clear_citywalk) {

            // One listener serves both buttons; only the positive button empties the field and
            // resets the counter, while the negative one just lets the dialog close.
            DialogInterface.OnClickListener dialogclick = (dialog, which) -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    editText_citywalk.setText("");
                    text_citywalk.setText("0/2500");
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), dialogclick).
                    setNegativeButton(getString(R.string.dialog_tips_cancel), dialogclick);
            //使用builder创建出对话框对象
            AlertDialog dialog = builder.create();
            dialog.show();
            // The window is adjusted after show(), and getWindow may return null, hence the check.
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.CENTER);  //设置位置居中
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                // Starts from the window's current attributes, so only gravity, width and height
                // differ from what the dialog already had.
                lp.copyFrom(dialogWindow.getAttributes());
                // A multiplier of 1.0f gives the full screen width in pixels, for example 1080 on
                // a 1080-pixel-wide display.
                lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0f);   //设置宽度为屏幕宽度
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
            }
        }

        if (v.getId() == R.id.iv_back_citywalk) {
            finish();
        }

        if (v.getId() == R.id.tv_intro_citywalk) {
            startActivity(new Intent(CityWalkActivity.this, ComplaintsFeedbackActivity.class));
        }
    }


    /**
     * Repeats the login check before validating the text. A missing token or phone opens login,
     * and empty trimmed text shows a toast asking for a city name. Otherwise the text is saved and
     * the request starts.
     */
    public void startWrite() {
        String editStr = editText_citywalk.getText().toString().trim();
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
            startActivity(new Intent(CityWalkActivity.this, LoginMainActivity.class));
        } else if (TextUtils.isEmpty(editStr)) {
            Toast.makeText(this, "请输入城市名称", Toast.LENGTH_SHORT).show();
        } else {
            textedtitext = editStr;
            setcitywalk();
        }

    }


    /**
     * Gate before writing. Without a token or phone, the user is sent to login. When
     * ZZApplication.isShowAd is false or vipState is "1", writing starts directly. Otherwise the
     * DBHelper free-use counter decides.
     */
    public void doVipLogic(Context context) {

        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
            startActivity(new Intent(CityWalkActivity.this, LoginMainActivity.class));
        } else {

            if (ZZApplication.isShowAd) {


                String userVipState = sps.getPreferenceValue("vipState", "");
                // A missing vipState is treated as "0", so the user takes the non-VIP path.
                if (TextUtils.isEmpty(userVipState)) {
                    userVipState = "0";
                }
                if ("1".equals(userVipState)) {   //用户是vip

                    //直接写诗
                    startWrite();
                } else {
                    //当前用户不是会员

                    //数据库操作
                    DBHelper helper = new DBHelper(context);
                    // Rows are keyed by the user's phone and the fixed value "0". On a first use,
                    // a row is inserted and writing proceeds without reading any count.
                    boolean isexist = helper.isExistsUserFreeCount(userPhone, "0");
                    if (isexist) {
                        //修改
                        String freeCount = helper.getAllFreeCount(userPhone, "0");
                        // Long.parseLong throws NumberFormatException on a non-numeric stored
                        // value, and nothing in this method catches it.
                        long freecount = Long.parseLong(freeCount);
                        // Blocks only when the stored count is strictly greater than aiFreeCount.
                        // Example with aiFreeCount 3: a stored 3 passes, is saved as 4 and writing
                        // starts; the next tap reads 4 and gets the dialog.
                        if (freecount > ZZApplication.aiFreeCount) {
                            //需要跳转到开通会员界面
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            // Not cancelable, so the dialog stays until one of its two buttons is
                            // pressed.
                            builder.setCancelable(false);
                            builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //跳转到开通会员界面
                                    Intent intent = new Intent(context, VipPayActivity.class);
                                    CityWalkActivity.this.startActivity(intent);
                                    dialog.dismiss();

                                }
                            });
                            // The cancel handler does nothing beyond the dialog's own dismissal.
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            builder.show();
                        } else {
                            //还有免费次数
                            freecount++;
                            // The incremented count is stored before startWrite runs its own
                            // checks.
                            helper.updateFreeCount(userPhone, "0", String.valueOf(freecount));

                            //直接写诗
                            startWrite();
                        }
                    } else {
                        //新增
                        helper.insertFreeCount(userPhone, "0");
                        //直接写诗
                        startWrite();
                    }

                }

            } else {
                //直接写诗
                startWrite();
            }

        }

    }

    //启动异步任务--城市漫步接口
    public void setcitywalk() {
        showDialog = new ShowDialog(CityWalkActivity.this, getString(R.string.ai_writeing));
        showDialog.show();
        // REQUEST_CODE_setcitywalk selects the matching branch in both doInBackground and
        // onSuccess.
        request(SealHttpAction.REQUEST_CODE_setcitywalk);
    }

    //启动异步任务
    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Only this activity's request code produces a network call; any other code returns null,
        // which onSuccess treats as an empty result.
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setcitywalk:
                return action.openaiCityWalkGl(textedtitext);
            default:
                return null;
        }

    }

    @Override
    public void onSuccess(int requestCode, Object obj) {
        // Closes DialogMaker's progress dialog and this activity's ShowDialog. A null result
        // returns after that with no message.
        DialogMaker.dismissProgressDialog();
        if (obj == null) {
            if (null != showDialog) {
                showDialog.dismiss();
            }
            return;
        }

        switch (requestCode) {

            case SealHttpAction.REQUEST_CODE_setcitywalk: //城市漫步接口
                // The dismiss is wrapped on its own, so an exception there does not skip the JSON
                // handling below.
                try {
                    if (null != showDialog) {
                        showDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Expects a JSON string with an integer "code". A cast error, parse error or
                    // missing key is only printed, and the user sees nothing.
                    String result = (String) obj;
                    JSONObject mJson = new JSONObject(result);
                    int res = mJson.getInt("code");
                    // Code 200 passes the "data" string to CreateResultActivity under the "result"
                    // extra.
                    if (res == 200) {

                        Intent intent = new Intent(this, CreateResultActivity.class);
                        intent.putExtra("result", mJson.getString("data"));
                        startActivity(intent);
                    } else if (res == 356 || res == 358 || res == 359) {
                        CommonUtil.showMessageDialog(mJson.getString("message"),this);
                    } else {
                        Toast.makeText(this, mJson.getString("message"), Toast.LENGTH_SHORT).show();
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
            if (null != showDialog) {
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
