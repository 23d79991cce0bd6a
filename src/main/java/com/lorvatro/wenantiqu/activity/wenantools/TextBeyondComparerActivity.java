/*
 * Compares two texts typed into two edit fields and shows the second one with every part that the
 * comparison result does not cover colored. On the compare button both inputs are trimmed, given
 * different one-letter prefixes and passed to HirschbergComparision. getDiffPostList then walks
 * the returned string against the second text, yielding runs of unmatched indices, and
 * setDiffTextToRed turns those runs into spans on tv_txt. The result panel rl_result is shown on
 * compare and hidden on clear. The activity also handles a background request with id 35 for the
 * first text and puts the data field of its JSON reply into the same tv_txt.
 */
package com.lorvatro.wenantiqu.activity.wenantools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.ZZApplication;
import com.lorvatro.wenantiqu.activity.BaseAppCompatActivity;
import com.lorvatro.wenantiqu.activity.ProgressWebActivity;
import com.lorvatro.wenantiqu.util.DiffPosition;
import com.lorvatro.wenantiqu.util.HirschbergComparision;
import com.lorvatro.wenantiqu.util.PreventDoubleClickUtil;
import com.lorvatro.wenantiqu.util.SharedPreferencesSettings;
import com.lorvatro.wenantiqu.util.StatusBarCompat;
import com.lorvatro.wenantiqu.util.StringDescription;
import com.lorvatro.wenantiqu.util.http.download.http.HttpException;
import com.lorvatro.wenantiqu.widgets.DialogMaker;

import java.util.ArrayList;

import org.json.JSONObject;

//内容对比
public class TextBeyondComparerActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private RelativeLayout rl_left_back;
    private TextView tv_base_title;
    private ImageView iv_left;
    private Button btn_clean, btn_get, btn_copy;
    private EditText mEditText;
    private TextView tv_comparer_result, tv_content_count, tv_txt, tv_content_count2;
    private LinearLayout ll_clear, ll_clear2;
    private EditText mEditText2;
    private RelativeLayout rl_result;
    /**
     * String returned by hirschbergAlgorithm for the last compare press; getDiffPostList reads it
     * as a subsequence of srcText2.
     */
    private String mcsContent;
    /**
     * Trimmed inputs stored by the last compare press; srcText is also what request 35 sends, and
     * it stays null until a compare with both fields filled has run.
     */
    private String srcText, srcText2;
    /**
     * The two prefixes are prepended to the inputs only for the comparison; tv_txt shows srcText2
     * without its prefix, so the highlight indices refer to the unprefixed second text.
     */
    private String padFirst = "a";
    private String padSecond = "b";
    private SharedPreferencesSettings sps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_beyond_comparer);
        ZZApplication.getInstance().addActivity(this);
        sps = new SharedPreferencesSettings(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        rl_left_back = (RelativeLayout) findViewById(R.id.rl_left_back);
        tv_base_title = (TextView) findViewById(R.id.tv_base_title);

        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        rl_left_back.setOnClickListener(this);
        btn_clean = (Button) findViewById(R.id.btn_clean);
        btn_clean.setOnClickListener(this);

        tv_comparer_result = (TextView) findViewById(R.id.tv_comparer_result);
        tv_content_count = (TextView) findViewById(R.id.tv_content_count);
        tv_content_count2 = (TextView) findViewById(R.id.tv_content_count2);
        mEditText = (EditText) findViewById(R.id.mEditText);
        mEditText2 = (EditText) findViewById(R.id.mEditText2);
        // Both watchers update their label only after each edit, so setText("") from the clear
        // buttons also resets it to 0; length counts UTF-16 chars of the untrimmed field, so a
        // character outside the BMP counts as 2.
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

        mEditText2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                tv_content_count2.setText("字数:" + mEditText2.getText().length());
            }
        });
        ll_clear = (LinearLayout) findViewById(R.id.ll_clear);
        ll_clear.setOnClickListener(this);
        ll_clear2 = (LinearLayout) findViewById(R.id.ll_clear2);
        ll_clear2.setOnClickListener(this);
        btn_get = (Button) findViewById(R.id.btn_get);
        tv_txt = (TextView) findViewById(R.id.tv_txt);
        btn_copy = (Button) findViewById(R.id.btn_copy);

        btn_get.setOnClickListener(this);
        btn_copy.setOnClickListener(this);
        rl_result = (RelativeLayout) findViewById(R.id.rl_result);

        // While the field's content can scroll, the parent is asked not to intercept the gesture,
        // so a drag scrolls the field instead of the page; on ACTION_UP the parent gets
        // interception back for later gestures.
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
                // Returning false leaves the event to the EditText itself, so cursor placement and
                // its own scrolling still work; this listener only decides whether the parent may
                // take the gesture.
                return false;
            }
        });

        // Same handling as for mEditText, applied to the second field.
        mEditText2.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.mEditText2) {
                    if (canVerticalScroll(mEditText2)) {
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

        // Example: content 1000 px high, visible 400, difference 600; scrollY 0 gives 0 < 599,
        // true. Content shorter than the view gives a negative difference, e.g. -100, and scrollY
        // 0 fails both tests, so false.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left_back:
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_intro:
                if (PreventDoubleClickUtil.noDoubleClick()) {
                    ProgressWebActivity.start(this, "如何获取链接", ZZApplication.urlparseUrl);
                }
                break;
            case R.id.ll_clear:
                mEditText.setText("");
                break;
            case R.id.ll_clear2:
                mEditText2.setText("");
                break;
            // Only the panel is hidden; tv_txt keeps the last result until the next compare
            // overwrites it.
            case R.id.btn_clean:
                mEditText.setText("");
                mEditText2.setText("");
                rl_result.setVisibility(View.GONE);
                break;
            case R.id.btn_get:
                // Both inputs are trimmed, so highlight indices refer to the trimmed second text,
                // which is what tv_txt is given.
                srcText = mEditText.getText().toString().trim();
                srcText2 = mEditText2.getText().toString().trim();
                // If either field is empty after trimming, a toast is shown and the previous
                // result stays as it was.
                if (!TextUtils.isEmpty(srcText) && !TextUtils.isEmpty(srcText2)) {
                    StringDescription srcA = new StringDescription(padFirst + srcText);
                    StringDescription srcB = new StringDescription(padSecond + srcText2);
                    HirschbergComparision hirschbergComparision = new HirschbergComparision();
                    mcsContent = hirschbergComparision.hirschbergAlgorithm(srcA, srcB);
                    rl_result.setVisibility(View.VISIBLE);
                    // tv_txt must hold srcText2 before the next call, because
                    // setDifferentTextPartToRed reads the text to highlight back from this view.
                    tv_txt.setText(srcText2);
                    // If the returned string is not a subsequence of srcText2, getDiffPostList
                    // walks past the end of the text and charAt throws; the exception is only
                    // printed, tv_txt keeps plain srcText2, and diffPosDown keeps its earlier
                    // value.
                    try {
                        diffPosDown = setDifferentTextPartToRed(mcsContent,
                                tv_txt);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(this, "请完整输入两个需要对比的文本", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_copy:
                // toString drops the color spans, so the clipboard gets plain text.
                String copyStr = tv_txt.getText().toString();
                if (TextUtils.isEmpty(copyStr)) {
                    copyStr = "";
                }
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", copyStr);
                cmb.setPrimaryClip(mClipData);
                Toast.makeText(this, "复制成功", Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public Object doInBackground(int requestId, String id2) throws HttpException {
        switch (requestId) {
            case 35:
                return action.openaiRequest(srcText);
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
            case 35:
                int code = 0;
                try {
                    str = (String) result;
                    // Expects a JSON object with an int code; 200 puts the data string into tv_txt
                    // as plain text, replacing any highlighting, and other codes toast the
                    // message. A non-String result or a missing key throws into the catch, which
                    // only prints it.
                    JSONObject object = new JSONObject(str);
                    code = object.getInt("code");
                    if (code == 200) {
                        String content = object.getString("data");
                        rl_result.setVisibility(View.VISIBLE);
                        tv_txt.setText(content);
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
     * diffPosDown holds the run list from the last compare whose highlighting succeeded.
     */
    ArrayList<DiffPosition> diffPosUp, diffPosDown;
    int curDiffPos = 0;

    /**
     * 找出并设置对于两个字符串不同的文本部分，返回不同部分的位置列表
     */
    private ArrayList<DiffPosition> setDifferentTextPartToRed(String destItem,
                                                              TextView textView) {

        String destText = destItem;

        // The text is read back from the view as a plain String, so any earlier spans are dropped
        // and the new ones are laid on fresh text.
        ArrayList<DiffPosition> diffs = getDiffPostList(textView.getText()
                .toString(), destText);


        SpannableStringBuilder ssb = setDiffTextToRed(diffs,
                textView.getText().toString());
        textView.setText(ssb);
        // The returned runs use the same inclusive begin and end indices the spans were built
        // from.
        return diffs;
    }

    /**
     * 把一个字符串中指定的多个不同部分设为红色
     */
    private SpannableStringBuilder setDiffTextToRed(
            ArrayList<DiffPosition> diffPosList, String textString) {

        SpannableStringBuilder ssb = new SpannableStringBuilder(textString);

        // Each run gets its own span object, because setting an already attached span again only
        // moves it instead of adding a second one.
        for (int i = 0; i < diffPosList.size(); i++) {
            ForegroundColorSpan colorSpan = new
                    ForegroundColorSpan(0xffff0000);
            DiffPosition dp = diffPosList.get(i);
            ssb.setSpan(colorSpan, dp.diffBegin, dp.diffEnd + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//diffEnd是最后一个不同字符的下标，所以+1
        }

        return ssb;
    }

    /**
     * 针对两个字符串不同的文本部分找到他们在text1中所在的位置，
     * text2为两者的公共子序列
     */
    ArrayList<DiffPosition> getDiffPostList(String text1, String text2) {

        // Matching is greedy: each character of text2 pairs with its first occurrence in text1 at
        // or after i, and every text1 character skipped before it joins the current run.
        ArrayList<DiffPosition> diffPosList = new ArrayList<DiffPosition>();
        DiffPosition curDiffPos = null;
        int i = 0, j = 0;
        boolean inDiffChars = false;

        // i walks text1 on every step, while j walks the common subsequence text2 only on a match.
        // The loop can only end right after a match, so an open run is always closed and diffEnd
        // is always set. Characters of text1 after the last matched one are one more run, added
        // after the loop. Example: text1 "abXYcZ" with text2 "abc" gives begin 2 end 3, and 5 to 5.
        while (j < text2.length()) {
            if (text1.charAt(i) != text2.charAt(j)) { //不相等
                if (!inDiffChars) {
                    inDiffChars = true;
                    curDiffPos = new DiffPosition();
                    // A run is added to the list as soon as it opens; its end index is filled in
                    // on the next match.
                    curDiffPos.diffBegin = i;
                    diffPosList.add(curDiffPos);
                }
            } else {
                if (inDiffChars) {
                    inDiffChars = false;
                    // The run closes at the index just before the matching character.
                    curDiffPos.diffEnd = i - 1;
                }
                j++;
            }
            i++;
        }
        // With an empty text2 the loop never runs, so a non-empty text1 becomes one run from 0 to
        // its last index, and an empty text1 gives an empty list.
        if (i < text1.length()) {
            curDiffPos = new DiffPosition();
            curDiffPos.diffBegin = i;
            curDiffPos.diffEnd = text1.length() - 1;
            diffPosList.add(curDiffPos);
        }
        return diffPosList;
    }
}
