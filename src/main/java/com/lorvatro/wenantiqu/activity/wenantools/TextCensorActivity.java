/*
 * Sends the trimmed text of one edit field for a content check and, when the JSON reply reports
 * flagged words, rewrites the field with every occurrence of those words colored. The check button
 * first requires a stored tokenid and userPhone, otherwise it opens the login screen. doCheckVip
 * then, when ZZApplication.isShowAd is set, keeps a per-phone use count in DBAIHelper for users
 * whose vipState is not "1" and shows an upgrade dialog once the free uses run out. The request
 * goes out through request and doInBackground, and onSuccess parses the reply and calls
 * changeText. Copying the field passes the same login and VIP checks.
 */
package com.lorvatro.wenantiqu.activity.wenantools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//内容检测
public class TextCensorActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private RelativeLayout rl_left_back;
    private TextView tv_base_title;
    private ImageView iv_left;
    private EditText mEditText;
    private LinearLayout ll_clear, ll_copy;
    private Button btn_get;
    private SharedPreferencesSettings sps;
    /**
     * Trimmed input stored by the check button before doCheckVip runs; doInBackground sends it and
     * changeText colors it.
     */
    private String srcText;
    private TextView tv_content_count;
    /**
     * Local store of the per-phone use count that doCheckVip reads and updates.
     */
    private DBAIHelper dbaiHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_censor);
        ZZApplication.getInstance().addActivity(this);
        sps = new SharedPreferencesSettings(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        dbaiHelper = new DBAIHelper(this);
        rl_left_back = (RelativeLayout) findViewById(R.id.rl_left_back);
        tv_base_title = (TextView) findViewById(R.id.tv_base_title);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        rl_left_back.setOnClickListener(this);
        tv_content_count = (TextView) findViewById(R.id.tv_content_count);
        mEditText = (EditText) findViewById(R.id.mEditText);
        // Counts UTF-16 chars of the untrimmed field; it also fires when changeText replaces the
        // content, so the label then shows the trimmed length.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                tv_content_count.setText("字数:" + mEditText.getText().length());
            }
        });
        ll_clear = (LinearLayout) findViewById(R.id.ll_clear);
        ll_clear.setOnClickListener(this);
        btn_get = (Button) findViewById(R.id.btn_get);
        btn_get.setOnClickListener(this);
        ll_copy = (LinearLayout) findViewById(R.id.ll_copy);
        ll_copy.setOnClickListener(this);

        // While the field's content can scroll, the parent is kept from intercepting the drag; on
        // ACTION_UP interception is allowed again. Returning false still lets the EditText handle
        // the event.
        mEditText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.mEditText) {
                    if (canVerticalScroll(mEditText)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true); //禁止父scrollview 拦截 触摸事件
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false); //释放父scrollview 拦截触摸事件
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * 判断edittext是否是当前对touch事件 进行垂直滑动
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

        // Content exactly as tall as the visible area has nothing to scroll.
        if (scrollDifference == 0) {
            return false;
        }

        // Example: content 900 px high, visible 300, difference 600; scrollY 0 passes 0 < 599, so
        // true. A negative difference from short content fails both tests at scrollY 0, so false.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /**
     * Non-cancelable prompt, so only a button closes it; the positive button opens VipPayActivity,
     * and the negative one just closes the dialog.
     */
    private void showNormalDialog2(String content) {
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage(content);
        normalDialog.setCancelable(false);
        normalDialog.setPositiveButton("去开通",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(TextCensorActivity.this, VipPayActivity.class);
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
     * For a non-VIP phone the first check inserts a row with count 1, the second raises it to 2,
     * and the third sees 2 >= 2 and shows the dialog, so two checks are free. A VIP phone already
     * in the table is not counted; a phone not yet in the table is inserted with 1 whatever its
     * vipState. With isShowAd clear, no counting happens.
     */
    public void doCheckVip() {
        if (ZZApplication.isShowAd) {
            String userPhone = sps.getPreferenceValue("userPhone", "");
            boolean b = dbaiHelper.isExists(userPhone);
            if (b) {//表中存在
                int jinci = 0;
                String count = dbaiHelper.getWeiJinCiCount(userPhone);
                // The stored count must be a decimal integer string; parseInt throws
                // NumberFormatException otherwise, and this method does not catch it.
                jinci = Integer.parseInt(count);
                // vipState "1" skips the count entirely, so the stored number neither grows nor
                // blocks.
                if ("1".equals(sps.getPreferenceValue("vipState", "").trim())) {
                    DialogMaker.showProgressDialog(this, "检测中...", false);
                    request(SealHttpAction.REQUEST_CODE_CHECK_TEXT_CENSOR);
                } else {
                    if (jinci >= 2) {
                        showNormalDialog2("免费次数已经使用完，解锁会员可享受无限次数");
                    } else {
                        // The count is raised before the request is sent, so a request that later
                        // fails still uses up a free check.
                        int newCount = jinci + 1;
                        String newStr = String.valueOf(newCount);
                        dbaiHelper.updatWeiJinCiCount(userPhone, newStr);
                        DialogMaker.showProgressDialog(this, "检测中...", false);
                        request(SealHttpAction.REQUEST_CODE_CHECK_TEXT_CENSOR);
                    }
                }
            } else {
                // The first check for a phone both creates its row and records that use as 1.
                dbaiHelper.insert(userPhone);
                dbaiHelper.updatWeiJinCiCount(userPhone, "1");
                DialogMaker.showProgressDialog(this, "检测中...", false);
                request(SealHttpAction.REQUEST_CODE_CHECK_TEXT_CENSOR);
            }
        } else {
            DialogMaker.showProgressDialog(this, "检测中...", false);
            request(SealHttpAction.REQUEST_CODE_CHECK_TEXT_CENSOR);
        }
    }

    @Override
    public void onClick(View v) {
        // Login state is read once per click; both btn_get and ll_copy need tokenid and userPhone
        // to be non-empty.
        String tokenId = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        switch (v.getId()) {
            case R.id.rl_left_back:
            case R.id.iv_left:
                finish();
                break;
            case R.id.ll_clear:
                mEditText.setText("");
                break;
            case R.id.btn_get:
                // srcText must be assigned before doCheckVip, because doInBackground reads it when
                // the request runs.
                srcText = mEditText.getText().toString().trim();
                if (TextUtils.isEmpty(srcText)) {
                    Toast.makeText(this, "请输入需要检测的内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(userPhone)) {
                    Intent intentLogin = new Intent(this, LoginMainActivity.class);
                    startActivity(intentLogin);
                } else {
                    doCheckVip();
                }
                break;
            case R.id.ll_copy:
                if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(userPhone)) {
                    Intent intentLogin = new Intent(this, LoginMainActivity.class);
                    startActivity(intentLogin);
                } else {
                    String copyStr2;
                    // With isShowAd set only vipState "1" may copy, and the early return skips the
                    // unconditional copy below; with isShowAd clear anyone logged in may copy.
                    if (ZZApplication.isShowAd) {
                        boolean isCanVip2 = "1".equals(sps.getPreferenceValue("vipState", "").trim());
                        if (isCanVip2) {
                            // toString copies the field as plain text, without the colored spans.
                            copyStr2 = mEditText.getText().toString();
                            if (TextUtils.isEmpty(copyStr2)) {
                                copyStr2 = "";
                            }
                            ClipboardManager cmb2 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData mClipData2 = ClipData.newPlainText("Label", copyStr2);
                            cmb2.setPrimaryClip(mClipData2);
                            Toast.makeText(this, "复制成功", Toast.LENGTH_LONG).show();
                        } else {
                            showNormalDialog2("开通VIP会员，解锁功能");
                        }
                        return;
                    }
                    copyStr2 = mEditText.getText().toString();
                    if (TextUtils.isEmpty(copyStr2)) {
                        copyStr2 = "";
                    }
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label", copyStr2);
                    cmb.setPrimaryClip(mClipData);
                    Toast.makeText(this, "复制成功", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public Object doInBackground(int requestId, String id2) throws HttpException {
        switch (requestId) {
            case SealHttpAction.REQUEST_CODE_CHECK_TEXT_CENSOR:
                return action.checkTextCensor(srcText);
            default:
                return null;
        }
    }

    @Override
    public void onSuccess(int requestId, Object result) {
        // The progress dialog is dismissed before the null check, so it closes on every outcome.
        DialogMaker.dismissProgressDialog();
        if (result == null) {
            return;
        }
        String str = "";
        switch (requestId) {
            case SealHttpAction.REQUEST_CODE_CHECK_TEXT_CENSOR:
                int code = 0;
                try {
                    str = (String) result;
                    JSONObject object = new JSONObject(str);
                    code = object.getInt("code");
                    if (code == 200) {
                        // data is read as a string and parsed again as an object; conclusionType 1
                        // means compliant, and any other value reads the words array. A missing
                        // key or a non-String result throws into the catch, which only prints it.
                        JSONObject data = new JSONObject(object.getString("data"));
                        int conclusionType = data.getInt("conclusionType");
                        if (1 == conclusionType) {
                            Toast.makeText(this, "内容合规", Toast.LENGTH_SHORT).show();
                        } else {
                            JSONArray words = data.getJSONArray("words");
                            List<String> wordsList = new ArrayList<String>();
                            for (int i = 0; i < words.length(); i++) {
                                wordsList.add(words.getString(i));
                            }
                            //改变字体颜色
                            changeText(srcText, wordsList);
                            Toast.makeText(this, "检测到了违禁词", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, object.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestId, int error, Object result) {
        DialogMaker.dismissProgressDialog();
    }

    /**
     * For each word, every start index of text is tried with a case-sensitive regionMatches, which
     * returns false near the end instead of throwing; overlapping hits each get their own span.
     * Example: text "abab" with word "ab" colors [0,2) and [2,4). An empty strText leaves the
     * field unchanged, and an empty word matches at every index and adds a zero-length span there.
     */
    public void changeText(String strText, List<String> keyList) {
        if (!TextUtils.isEmpty(strText)) {
            String text = strText;
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            for (String str : keyList) {
                for (int i = 0; i < text.length(); i++) {
                    if (text.regionMatches(false, i, str, 0, str.length())) {
                        // The span color is the de_title_bg resource, the same one used for the
                        // status bar; INCLUSIVE_INCLUSIVE lets text typed right at either edge of
                        // a hit take the color too.
                        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.de_title_bg));
                        builder.setSpan(redSpan, i, i + str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
            }
            // Setting the builder on the EditText fires its TextWatcher, so the count label
            // updates to the trimmed length.
            mEditText.setText(builder);
        }
    }
}
