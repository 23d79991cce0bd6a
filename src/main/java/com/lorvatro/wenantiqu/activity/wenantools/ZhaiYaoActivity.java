/*
 * Lets a user paste text, choose how many summary items to get, and send both to a summary
 * request; the JSON reply is shown joined with semicolons and can be copied to the clipboard.
 * onClick checks the input and login state, then doCheckVip decides whether the request may run
 * and shows a progress dialog before calling request. srcText and count are set in onClick and
 * read later by doInBackground, so they must be filled before doCheckVip runs. When
 * ZZApplication.isShowAd is on (charge mode), non-members get a small free quota counted per phone
 * number in a local database, and copying is kept for members.
 */
package com.lorvatro.wenantiqu.activity.wenantools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONArray;
import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.ZZApplication;
import com.lorvatro.wenantiqu.activity.BaseAppCompatActivity;
import com.lorvatro.wenantiqu.activity.LoginMainActivity;
import com.lorvatro.wenantiqu.activity.VipPayActivity;
import com.lorvatro.wenantiqu.util.SharedPreferencesSettings;
import com.lorvatro.wenantiqu.util.StatusBarCompat;
import com.lorvatro.wenantiqu.util.http.download.SealHttpAction;
import com.lorvatro.wenantiqu.util.http.download.http.HttpException;
import com.lorvatro.wenantiqu.util.local.DBAIHelper;
import com.lorvatro.wenantiqu.widgets.DialogMaker;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ZhaiYaoActivity extends BaseAppCompatActivity implements View.OnClickListener{

    private ImageView iv_left;
    private RelativeLayout rl_left_back;
    private EditText mEditText,et_count;
    private Button btn_get,btn_copy;

    private RelativeLayout rl_result;
    private TextView tv_txt,tv_content_count;
    private SharedPreferencesSettings sps;
    private DBAIHelper dbaiHelper;

    /**
     * Text and item count captured by the get button; doInBackground sends these fields, not the
     * live contents of the inputs.
     */
    private String srcText;
    private int count = 0;
    private LinearLayout ll_clear;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_zhai_yao);
        ZZApplication.getInstance().addActivity(this);
        sps = new SharedPreferencesSettings(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        dbaiHelper = new DBAIHelper(this);

        rl_left_back = findViewById(R.id.rl_left_back);
        iv_left = findViewById(R.id.iv_left);

        iv_left.setOnClickListener(this);
        rl_left_back.setOnClickListener(this);

        tv_content_count = findViewById(R.id.tv_content_count);

        mEditText = findViewById(R.id.mEditText);
        // 过滤表情符号及以字母开头的输入
        InputFilter emoji = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // An inserted chunk is rejected whole if it contains a character from these ranges
                // or begins with a letter or underscore: returning an empty string drops the
                // insertion, returning null keeps it unchanged. Because ^ anchors to the start of
                // the chunk, typing a single letter is refused, while letters further inside a
                // pasted block pass.
                Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]|[\u2600-\u27ff]|^[A-Za-z_]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    return "";
                } else {
                    return null;
                }
            }
        };
        // Filters run in array order, so the character check sees the input before LengthFilter
        // trims it to fit 500 characters.
        mEditText.setFilters(new InputFilter[]{emoji, new InputFilter.LengthFilter(500)});

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current character count, which the LengthFilter caps at 500.
                tv_content_count.setText(mEditText.getText().length() + "");
            }
        });


        et_count = findViewById(R.id.et_count);
        ll_clear = findViewById(R.id.ll_clear);
        ll_clear.setOnClickListener(this);
        btn_get = findViewById(R.id.btn_get);
        tv_txt = findViewById(R.id.tv_txt);
        btn_copy = findViewById(R.id.btn_copy);

        btn_get.setOnClickListener(this);
        btn_copy.setOnClickListener(this);
        rl_result = findViewById(R.id.rl_result);

        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.mEditText) {
                    // When the text can scroll, the parent is told not to intercept the gesture so
                    // the EditText scrolls its own content; on finger up the parent gets touch
                    // handling back. Returning false still lets the EditText handle the event for
                    // cursor and focus.
                    if (canVerticalScroll(mEditText)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });
    }

    /*    可根据EditText是否可滑动
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // A zero difference means the content exactly fills the box. Example: content 600 px in a
        // 400 px box gives 200, so scrollY 0 returns true (0 < 199); content 300 px in 400 px
        // gives -100, and scrollY 0 returns false because 0 is neither above 0 nor below -101.
        if (scrollDifference == 0) {
            return false;
        }

        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    private void showNormalDialog2(String tipss) {
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(ZhaiYaoActivity.this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage(tipss);
        // The dialog can't be dismissed by back or an outside tap; the positive button opens
        // VipPayActivity, and the negative one only lets the dialog close.
        normalDialog.setCancelable(false);
        normalDialog.setPositiveButton("去开通",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(ZhaiYaoActivity.this, VipPayActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
        normalDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // 显示
        normalDialog.show();
    }
    /**
     * Gates the summary request. In charge mode a non-member may run it twice: the first call
     * inserts a row with count 1, the second finds 1, stores 2 and runs, and the third finds 2 and
     * gets the upgrade dialog instead. Members run without changing the count, but a phone with no
     * row takes the first-use branch whether or not it is a member. With charge mode off, the
     * request always runs.
     */
    public void doCheckVip() {
        //判断是否收费
        if (ZZApplication.isShowAd) {
            String userPhone = sps.getPreferenceValue("userPhone", "");
            if (dbaiHelper.isExists(userPhone)) {
                String str_NeiNum = dbaiHelper.getNeiRongCount(userPhone);
                int num = Integer.parseInt(str_NeiNum);

                String vipState = sps.getPreferenceValue("vipState", "").trim();
                if ("1".equals(vipState)) {
                    //是会员，直接使用
                    DialogMaker.showProgressDialog(this, "处理中...", false);
                    request(SealHttpAction.REQUEST_CODE_CHATGPT_SUMMARYS);
                } else {
                    //不是会员
                    if (num >= 2) {
                        //超过次数不能再使用
                        String tips2 = "免费次数已经使用完，解锁会员可享受无限次数";
                        showNormalDialog2(tips2);
                        return;
                    } else {
                        //没有超过允许使用次数
                        num += 1;
                        // The count is saved before request is called, so it rises whatever the
                        // reply turns out to be.
                        dbaiHelper.updateNeiRongCount(userPhone, String.valueOf(num));
                        DialogMaker.showProgressDialog(this, "处理中...", false);
                        request(SealHttpAction.REQUEST_CODE_CHATGPT_SUMMARYS);
                    }
                }
            } else {
                //第一次使用
                dbaiHelper.insert(userPhone);
                dbaiHelper.updateNeiRongCount(userPhone, "1");
                DialogMaker.showProgressDialog(this, "处理中...", false);
                request(SealHttpAction.REQUEST_CODE_CHATGPT_SUMMARYS);
            }
        } else {
            //免费
            DialogMaker.showProgressDialog(this, "处理中...", false);
            request(SealHttpAction.REQUEST_CODE_CHATGPT_SUMMARYS);
        }
    }

    @Override
    public void onClick(View view) {
        // Login state is read on every click; both values must be non-empty for btn_get to go
        // ahead.
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");

        String strGetCount;
        switch (view.getId()) {
            case R.id.iv_left:
            case R.id.rl_left_back:
                finish();
                break;
            case R.id.ll_clear:
                mEditText.setText("");
                break;
            case R.id.btn_get:
                strGetCount = et_count.getText().toString().trim();
                // An empty count field defaults to 1; for example "3" asks for three items and "0"
                // is refused below.
                count = Integer.parseInt(!TextUtils.isEmpty(strGetCount) ? strGetCount : "1");
                srcText = mEditText.getText().toString().trim();
                // Checks run in order: text present, count above zero, then login. A user with no
                // token or phone is sent to LoginMainActivity and nothing is requested.
                if (TextUtils.isEmpty(srcText)) {
                    Toast.makeText(this, "点击输入文案或长按粘贴文案", Toast.LENGTH_SHORT).show();
                } else if (count <= 0){
                    Toast.makeText(this, "摘要条数需大于0", Toast.LENGTH_SHORT).show();
                } else {
                    if (!TextUtils.isEmpty(tokenid) && !TextUtils.isEmpty(userPhone)) {
                        doCheckVip();
                    } else {
                        startActivity(new Intent(this, LoginMainActivity.class));
                    }
                }
                break;
            case R.id.btn_copy:
                // In charge mode only members with vipState "1" may copy, and others get the
                // upgrade dialog. Copying takes whatever tv_txt shows, which is an empty string if
                // no result has come yet.
                if (ZZApplication.isShowAd) {
                    //有开启收费功能
                    String vipState = sps.getPreferenceValue("vipState", "").trim();
                    if ("1".equals(vipState)) {
                        //是会员，直接使用
                        String str = tv_txt.getText().toString();
                        String msg = !TextUtils.isEmpty(str) ? str : "";
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData mClipData = ClipData.newPlainText("Label", msg);
                        clipboard.setPrimaryClip(mClipData);
                        Toast.makeText(ZhaiYaoActivity.this, "复制成功", Toast.LENGTH_LONG).show();
                    } else {
                        //不是会员
                        String tips2 = "开通VIP会员，解锁功能";
                        showNormalDialog2(tips2);
                    }
                } else {
                    //没有收费
                    String str = tv_txt.getText().toString();
                    String msg = !TextUtils.isEmpty(str) ? str : "";
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label", msg);
                    clipboard.setPrimaryClip(mClipData);
                    Toast.makeText(ZhaiYaoActivity.this, "复制成功", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_CHATGPT_SUMMARYS:
                // Sends the text and count captured by onClick; any other request code yields
                // null, which onSuccess ignores.
                return action.summarys(srcText, count);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // The progress dialog opened before request is closed first, on every path including a
        // null result.
        DialogMaker.dismissProgressDialog();
        if (result == null) {
            return;
        }
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_CHATGPT_SUMMARYS:
                try {
                    String json = (String) result;

                    JSONObject obj = new JSONObject(json);
                    int code = obj.getInt("code");
                    // Only code 200 counts as success; any other code shows the server's message
                    // as a toast.
                    if (code == 200) {
                        //摘要
                        String dataObj = obj.getString("data");
                        StringBuffer sb = new StringBuffer();
                        // Each array element is appended followed by a semicolon, so ["a","b"]
                        // becomes "a;b;"; the result panel is then made visible.
                        JSONArray jsons = JSONArray.parseArray(dataObj);
                        for (int l = 0; l < jsons.size(); l++) {
                            sb.append(jsons.get(l));
                            sb.append(";");
                        }
                        rl_result.setVisibility(View.VISIBLE);
                        tv_txt.setText(sb.toString());
                    } else {
                        String message = obj.getString("message");
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Malformed JSON, missing keys or a result that isn't a string end here: the
                    // trace is printed and the screen is left as it was.
                    e.printStackTrace();
                }
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        DialogMaker.dismissProgressDialog();
    }
}
