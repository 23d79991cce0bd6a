/*
 * Lets a user paste text, choose how many keywords to extract from it, show the returned keywords,
 * and copy them to the clipboard. onCreate wires the views, an input filter and a scroll helper.
 * The extract button validates input, stores srcText and count in fields, checks login and then
 * calls doCheckVip, which can gate use with a per-phone counter before calling request.
 * doInBackground reads those two fields for the keywords call, and onSuccess renders the JSON
 * reply into tv_txt. The progress dialog shown before each request is dismissed by both onSuccess
 * and onFailure.
 */
package com.lorvatro.wenantiqu.activity.wenantools;

import android.annotation.SuppressLint;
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

public class GuanJianZiActivity extends BaseAppCompatActivity implements
		View.OnClickListener {

	private ImageView iv_left;
	private RelativeLayout rl_left_back;
	private TextView tv_content_count;
	private EditText mEditText;
	private EditText et_count;
	private Button btn_get;
	private TextView tv_txt;
	private Button btn_copy;
	private RelativeLayout rl_result;
	/**
	 * Keyword count sent with the request. It is set from et_count on each extract tap, defaults
	 * to 5, and is read later by doInBackground.
	 */
	private int count = 0;
	/**
	 * Trimmed input captured at tap time, so the keywords call uses the text that was validated
	 * rather than whatever is in the view later.
	 */
	private String srcText;
	private DBAIHelper dbaiHelper;
	private SharedPreferencesSettings sps;
	private LinearLayout ll_clear;

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_guan_jian_zi);
		ZZApplication.getInstance().addActivity(this);
		sps = new SharedPreferencesSettings(this);
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
		dbaiHelper = new DBAIHelper(this);
		rl_left_back = (RelativeLayout) findViewById(R.id.rl_left_back);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		
		iv_left.setOnClickListener(this);
		rl_left_back.setOnClickListener(this);
		
		tv_content_count = (TextView) findViewById(R.id.tv_content_count);
		mEditText = (EditText) findViewById(R.id.mEditText);
		// Rejects the whole inserted chunk, not just the matching character, when any part of it
		// matches the pattern. The ^[A-Za-z_] branch is anchored to the start of the inserted
		// text, so typing or pasting text that begins with an ASCII letter or underscore is
		// dropped.
		InputFilter emojiFilter = new InputFilter() {
			Pattern pattern = Pattern.compile(
					"[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]|[\u2600-\u27ff]|^[A-Za-z_]",
					Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				Matcher matcher = pattern.matcher(source);
				if (matcher.find()) {
					return "";
				}
				// Returning null keeps the insertion unchanged.
				return null;
			}
		};

		// Filters run in order, so the 500-character cap applies to whatever the pattern filter
		// lets through.
		mEditText.setFilters(new InputFilter[] { emojiFilter,
				new InputFilter.LengthFilter(500) });
		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the current length, which the length filter keeps between 0 and 500.
				tv_content_count.setText(mEditText.getText().length() + "");
			}
		});
		et_count = (EditText) findViewById(R.id.et_count);
		ll_clear=(LinearLayout) findViewById(R.id.ll_clear);
		ll_clear.setOnClickListener(this);
		btn_get = (Button) findViewById(R.id.btn_get);
		tv_txt = (TextView) findViewById(R.id.tv_txt);
		btn_copy = (Button) findViewById(R.id.btn_copy);
		btn_get.setOnClickListener(this);
		btn_copy.setOnClickListener(this);
		rl_result = (RelativeLayout) findViewById(R.id.rl_result);
		
		// 输入框内容可滚动时，阻止父布局拦截触摸事件
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((v.getId() == R.id.mEditText)) {
                    // While the text can scroll, the parent is told not to intercept the gesture,
                    // and it is released on ACTION_UP. Returning false still lets the EditText
                    // handle the touch itself.
                    if(canVerticalScroll(mEditText)){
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

	/**
     * EditText竖直方向是否可以滚动
     * @param et 需要评估的et
     * @return true：可以滚动   false：不可以滚动
     */
    private boolean canVerticalScroll(EditText et) {
        //滚动的距离
        int scrollY=et.getScrollY();
        //控件内容的总高度
        int scrollRange=et.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent=et.getHeight()-et.getCompoundPaddingTop()-et.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference=scrollRange-scrollExtent;
 
        // Content exactly as tall as the visible area cannot scroll.
        if(scrollDifference==0){
            return false;
        }
 
        // Example: layout height 600 and view height 400 with 20 top and 20 bottom padding give an
        // extent of 360 and a difference of 240, so scrollY 0 returns true because 0 < 239. If the
        // content is shorter, for example a difference of -50, scrollY 0 fails both tests and the
        // method returns false.
        return (scrollY>0)||(scrollY<scrollDifference-1);
    }

	/**
	 * 显示开通会员的dialog
	 */
	private void showNormalDialog2(String msg) {
		// The dialog is non-cancelable, so the user must pick a button. The positive button opens
		// VipPayActivity; the negative button only closes the dialog.
		final AlertDialog.Builder normalDialog = new AlertDialog.Builder(
				GuanJianZiActivity.this);
		normalDialog.setTitle("提示");
		normalDialog.setMessage(msg);
		normalDialog.setCancelable(false);
		normalDialog.setPositiveButton("去开通",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(GuanJianZiActivity.this, VipPayActivity.class);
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
	 * Use is limited only when ZZApplication.isShowAd is set. A vipState of "1" always requests;
	 * other users get two free extractions per phone, counted in DBAIHelper. Trace: the first use
	 * inserts the phone with count 1 and requests; the next reads 1, stores 2 and requests; the
	 * third reads 2 and shows the upgrade dialog without requesting.
	 */
	public void doCheckVip() {
		if (ZZApplication.isShowAd) {
			String userPhone = sps.getPreferenceValue("userPhone", "");
			if (dbaiHelper.isExists(userPhone)) {
				String count = dbaiHelper.getGuanJianCiCount(userPhone);
				int iCount = Integer.parseInt(count);
				String vipState = sps.getPreferenceValue("vipState", "");
				
				if ("1".equals(vipState.trim())) {
					DialogMaker.showProgressDialog(GuanJianZiActivity.this, "提取中...", false);
					request(SealHttpAction.REQUEST_CODE_CHATGPT_KEYWORDS);
				} else{
					if(iCount >= 2){
						showNormalDialog2("免费次数已经使用完，解锁会员可享受无限次数");
						return;
					}else {
						// The counter is written before the request, so a request that later fails
						// still uses up a free attempt.
						dbaiHelper.updateGuanJianCiCount(userPhone, String.valueOf((iCount+1)));
						DialogMaker.showProgressDialog(GuanJianZiActivity.this, "提取中...", false);
						request(SealHttpAction.REQUEST_CODE_CHATGPT_KEYWORDS);
					}
				}
			} else {
				dbaiHelper.insert(userPhone);
				dbaiHelper.updateGuanJianCiCount(userPhone, "1");
				DialogMaker.showProgressDialog(GuanJianZiActivity.this, "提取中...", false);
				request(SealHttpAction.REQUEST_CODE_CHATGPT_KEYWORDS);
			}
		}
		else {
			DialogMaker.showProgressDialog(GuanJianZiActivity.this, "提取中...", false);
			request(SealHttpAction.REQUEST_CODE_CHATGPT_KEYWORDS);
		}
	}

	@Override
	public void onClick(View v) {
		// Read on every click, but only the extract branch uses them.
		String tokenId = sps.getPreferenceValue("tokenid", "");
		String userPhone = sps.getPreferenceValue("userPhone", "");
		
		switch (v.getId()) {
		case R.id.iv_left:
		case R.id.rl_left_back:
			finish();
			break;
		case R.id.ll_clear:
			mEditText.setText("");
			break;
		case R.id.btn_get:
			String countStr = et_count.getText().toString().trim();
			// An empty count falls back to 5. Because it is parsed before the text check, count is
			// set even when extraction is then refused.
			count = Integer.parseInt(TextUtils.isEmpty(countStr) ? "5"
					: countStr);

			srcText = mEditText.getText().toString().trim();
			if (TextUtils.isEmpty(srcText)) {
				Toast.makeText(this, "点击输入文案或长按粘贴文案",
						Toast.LENGTH_SHORT).show();
				return;
			}
			
			if(count<=0){
				Toast.makeText(this, "数量需大于0",
						Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Both values must be non-empty. Login is checked after the input checks, so empty
			// text or a zero count is reported even when the user is logged out.
			if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(userPhone)) {
				startActivity(new Intent(this, LoginMainActivity.class));
				return;
			}
			else {
				doCheckVip();
			}
			
			break;
		case R.id.btn_copy:
			// With isShowAd set, copying requires vipState "1"; without it, anyone may copy. An
			// empty result is copied as an empty clip.
			if (ZZApplication.isShowAd) {
				String vipState = sps.getPreferenceValue("vipState", "");
				if ("1".equals(vipState.trim())) {
					String message = tv_txt.getText().toString();
					if (!TextUtils.isEmpty(message)) {

					} else {
						message = "";
					}
					// 得到剪贴板管理器
					ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setPrimaryClip(ClipData.newPlainText("Label", message));
					Toast.makeText(this, "复制成功", Toast.LENGTH_LONG).show();
				}
				else {
					showNormalDialog2("开通VIP会员，解锁功能");
				}
			} else{
				String message = tv_txt.getText().toString();
				if (!TextUtils.isEmpty(message)) {

				} else {
					message = "";
				}
				// 得到剪贴板管理器
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setPrimaryClip(ClipData.newPlainText("Label", message));
				Toast.makeText(this, "复制成功", Toast.LENGTH_LONG).show();
			}
			
			break;
		default:
			break;
		}
	}

	@Override
	public Object doInBackground(int requestCode, String id)
			throws HttpException {
		// Only REQUEST_CODE_CHATGPT_KEYWORDS produces a value. Any other code returns null, which
		// onSuccess ignores after dismissing the dialog.
		Object object = null;
		switch (requestCode) {

		case SealHttpAction.REQUEST_CODE_CHATGPT_KEYWORDS: // 提取关键词
			// Uses the fields set by the extract tap rather than reading the views, so srcText and
			// count must be assigned before request is called.
			object = action.keywords(srcText, count);
			break;
		default:
			break;
		}
		return object;
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		// Dismissed first so the spinner clears even for a null result or an unparsable reply.
		DialogMaker.dismissProgressDialog();
		if (result == null) {
			return;
		}

		switch (requestCode) {
		case SealHttpAction.REQUEST_CODE_CHATGPT_KEYWORDS:
			try {
				String response = (String) result;
				JSONObject object = new JSONObject(response);
				// Only code 200 renders results; any other code shows the reply's message field as
				// a toast.
				int code = object.getInt("code");
				if (code == 200) {
					String msg = object.getString("data");
					StringBuffer txtBuffer = new StringBuffer();
					// data holds a JSON array string. Each element is appended followed by ";", so
					// ["a","b"] becomes "a;b;" with a trailing separator.
					JSONArray txtArray = JSONArray.parseArray(msg);
					for (int i = 0; i < txtArray.size(); i++) {
						txtBuffer.append(txtArray.get(i));
						txtBuffer.append(";");
					}
					// The result panel becomes visible only after a successful reply.
					rl_result.setVisibility(View.VISIBLE);
					tv_txt.setText(txtBuffer.toString());
				} else{
					Toast.makeText(this, object.getString("message"),
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				// Parse and cast errors are printed and swallowed, leaving the previous result on
				// screen.
				e.printStackTrace();
			}
		default:
			break;
		}

	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		// No message is shown on failure; the only effect is clearing the spinner.
		DialogMaker.dismissProgressDialog();
	}
}
