/*
 * Runs an AI writing screen for a product pitch script: the user enters a product name (capped at
 * 1000 characters), its effects and its traits, then taps the write button. doVipLogic gates that
 * tap on login and, when ads are shown, on VIP state or a per-user free-use counter kept in
 * DBHelper. startWrite then validates the three inputs and copies them into fields. setoral shows
 * a progress dialog and calls request, whose doInBackground reads those fields, so they must be
 * set first. onSuccess parses the JSON reply and opens CreateResultActivity on code 200, while
 * onFailure only closes the dialog.
 */
package com.lorvatro.wenantiqu.activity.ai;

import android.annotation.SuppressLint;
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
import com.lorvatro.wenantiqu.util.SoftHideKeyBoardUtil;
import com.lorvatro.wenantiqu.util.StatusBarCompat;
import com.lorvatro.wenantiqu.util.http.download.SealHttpAction;
import com.lorvatro.wenantiqu.util.http.download.http.HttpException;
import com.lorvatro.wenantiqu.widgets.DialogMaker;
import com.lorvatro.wenantiqu.widgets.ShowDialog;

import org.json.JSONObject;

/**
 * 口播稿AI创作
 *
 */
public class OralBroadActivity extends BaseActivity implements View.OnClickListener{
	
	private LinearLayout iv_back_oralbroad;
	private TextView tv_intro_oralbroad;
	/**
	 * editText_oralbroad holds the product name and is the only input with a length counter;
	 * edittext_oralbroad, which differs only in letter case, holds the effects.
	 */
	private EditText editText_oralbroad,edittext_oralbroad;
	private EditText edittext_special_oralbroad;
	private TextView text_oralbroad;
	private TextView clear_oralbroad;
	private RadioButton button_oralbroad;
	/**
	 * Written by startWrite only after all three inputs pass validation and read by doInBackground
	 * on the request path; they keep the last submitted values between taps.
	 */
	private String textedtitext,texteffectName,texttraitName;    //产品名称、功效、特点
	/**
	 * Progress dialog created anew by each setoral call; onSuccess and onFailure both dismiss it.
	 */
	private ShowDialog showDialog;
	/**
	 * Source of tokenid, userPhone and vipState, read afresh on every tap, so a login made in
	 * another screen is seen on the next tap.
	 */
	private SharedPreferencesSettings sps;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ai_oral_broad);
		ZZApplication.getInstance().addActivity(this);
		SoftHideKeyBoardUtil.assistActivity(OralBroadActivity.this);
		StatusBarCompat.setStatusBarColor(OralBroadActivity.this,getResources().getColor(R.color.de_title_bg));
		sps = new SharedPreferencesSettings(this);
		iv_back_oralbroad = findViewById(R.id.iv_back_oralbroad);
		tv_intro_oralbroad = findViewById(R.id.tv_intro_oralbroad);
		editText_oralbroad = findViewById(R.id.editText_oralbroad);
		edittext_oralbroad = findViewById(R.id.edittext_oralbroad);
		edittext_special_oralbroad = findViewById(R.id.edittext_special_oralbroad);
		clear_oralbroad = findViewById(R.id.clear_oralbroad);
		text_oralbroad = findViewById(R.id.text_oralbroad);
		button_oralbroad = findViewById(R.id.button_oralbroad);
		initData();
	}

	@SuppressLint("SetTextI18n")
	protected void initData() {
		iv_back_oralbroad.setOnClickListener(this);
		button_oralbroad.setOnClickListener(this);
		clear_oralbroad.setOnClickListener(this);
		tv_intro_oralbroad.setOnClickListener(this);

		editText_oralbroad.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
				// The count is of trimmed text, so leading and trailing spaces are not counted;
				// for example "  abc " shows 3/1000.
				String trim = editable.toString().trim();
				text_oralbroad.setText(trim.length()+"/"+1000);
				// Pasting 1005 characters shows the toast and keeps the first 1000; the setText
				// below fires this watcher again, which then shows 1000/1000 and stops because the
				// length is no longer over the cap.
				if (trim.length() > 1000) {
					Toast.makeText(OralBroadActivity.this, getString(R.string.font_counts_over_composition), Toast.LENGTH_SHORT).show();
					editText_oralbroad.setText(trim.substring(0, 1000));
					// Places the cursor after the last kept character of the shortened text.
					Selection.setSelection(editText_oralbroad.getText(), 1000);
				}
			}
		});
	}

	@SuppressLint("NonConstantResourceId")
	@Override
	public void onClick(View view) {
		// The four ids are tested in separate ifs; a view id matches at most one of them.
		if (view.getId() == R.id.button_oralbroad) {
			//会员相关逻辑
			doVipLogic(this);

		}

		if (view.getId() == R.id.clear_oralbroad) {
			// Only the positive button clears; setting the text to "" also fires the watcher,
			// which writes 0/1000 itself, so the explicit reset gives the same result.
			DialogInterface.OnClickListener listener = (dialog, which) -> {
				switch (which) {
					case AlertDialog.BUTTON_POSITIVE://"确认"按钮清空输入
						editText_oralbroad.setText("");
						text_oralbroad.setText("0/1000");
						break;
					case AlertDialog.BUTTON_NEGATIVE://"取消"第二个按钮取消对话框
						break;
					default:
						break;
				}
			};

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.dialog_tips_clear))
					.setTitle(getString(R.string.dialog_tips))
					.setPositiveButton(getString(R.string.dialog_tips_ok),listener)
					.setNegativeButton(getString(R.string.dialog_tips_cancel),listener);

			AlertDialog dialog = builder.create();
			dialog.show();
			// The window is adjusted after show(): it is centred, its width is the full display
			// width (factor 1.0) and its height wraps the content.
			Window window = dialog.getWindow();
			if (window != null) {
				window.setGravity(Gravity.CENTER);
				WindowManager.LayoutParams params = new WindowManager.LayoutParams();
				params.copyFrom(window.getAttributes());
				params.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0f);
				params.height = WindowManager.LayoutParams.WRAP_CONTENT;
				window.setAttributes(params);
			}
		}

		if (view.getId() == R.id.iv_back_oralbroad) {
			this.finish();
		}

		if (view.getId() == R.id.tv_intro_oralbroad) {  //投诉反馈
			Intent intent = new Intent(this, ComplaintsFeedbackActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Rechecks login, then checks name, effects and traits in that order and toasts for the first
	 * empty one; only when all three are non-empty are they stored and the request started.
	 * Without login it opens LoginMainActivity instead.
	 */
	public void startWrite(){
		String toString = editText_oralbroad.getText().toString().trim();
		String effectName = edittext_oralbroad.getText().toString().trim();
		String traitName = edittext_special_oralbroad.getText().toString().trim();
		String tokenid = sps.getPreferenceValue("tokenid", "");
		String userPhone = sps.getPreferenceValue("userPhone", "");
		if (!TextUtils.isEmpty(tokenid) && !TextUtils.isEmpty(userPhone)) {

			String text = toString;

			if (TextUtils.isEmpty(text)) {
				Toast.makeText(this, "请输入产品名称", Toast.LENGTH_SHORT).show();
			} else {
				if (TextUtils.isEmpty(effectName)) {
					Toast.makeText(this, "请输入产品功效", Toast.LENGTH_SHORT).show();
				} else {
					if (TextUtils.isEmpty(traitName)) {
						Toast.makeText(this, "请输入产品特点", Toast.LENGTH_SHORT).show();
					} else {
						textedtitext = toString;
						texteffectName = effectName;
						texttraitName = traitName;
						setoral();
					}
				}
			}

		} else {
			Intent intent = new Intent(this, LoginMainActivity.class);
			startActivity(intent);
		}
	}


	/**
	 * Decides whether a write tap may proceed. Without login it opens the login screen; with
	 * isShowAd false every logged-in user proceeds; otherwise a vipState of "1" proceeds, and any
	 * other value, including a missing one read as "0", goes through the free-use counter stored
	 * per userPhone with the second argument "0".
	 */
	public void doVipLogic(Context context){
		String tokenid = sps.getPreferenceValue("tokenid", "");
		String userPhone = sps.getPreferenceValue("userPhone", "");

		if (!TextUtils.isEmpty(tokenid) && !TextUtils.isEmpty(userPhone)) {

			//不展示广告时没有Vip拦截
			if (ZZApplication.isShowAd)
			{
				//判断是否是VIP
				String vipState = sps.getPreferenceValue("vipState", "");

				String tempvipState = TextUtils.isEmpty(vipState) ? "0" : vipState;

				if ("1".equals(tempvipState)) {   //是vip
					//OK
					startWrite();
				} else {//非VIP
					DBHelper mydb = new DBHelper(context);
					boolean isExist = mydb.isExistsUserFreeCount(userPhone, "0");

					if (isExist) {
						String allFreeCount = mydb.getAllFreeCount(userPhone, "0");//获取用户已用免费次数

						// The stored count is a string; a non-numeric value makes parseLong throw
						// a NumberFormatException, which nothing here catches.
						long aLong = Long.parseLong(allFreeCount);

						// The test is strictly greater: a count equal to aiFreeCount still passes
						// and is saved as aiFreeCount + 1, so the following tap is blocked. If
						// aiFreeCount were 5, counts 0 to 5 pass and the tap that finds 6 shows
						// this dialog.
						if (aLong > ZZApplication.aiFreeCount) {

							android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
							builder.setTitle("提示");
							builder.setMessage("免费次数已用完，开通会员解锁功能");

							// Not cancelable, so the dialog closes only through one of its two
							// buttons.
							builder.setCancelable(false);

							builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// 确定按钮
									Intent intent = new Intent(context, VipPayActivity.class);
									startActivity(intent);
									dialog.dismiss();
								}
							});
							// The listener does nothing; pressing the button closes the dialog by
							// itself.
							builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// 取消按钮

								}
							});

							// 创建一个提示框
							builder.show();

						} else {
							//ai免费次数+1
							String s = String.valueOf(aLong + 1L);
							// The incremented count is saved before startWrite runs, so the use is
							// counted even when startWrite then stops on an empty input or a
							// missing login.
							mydb.updateFreeCount(userPhone, "0", s);
							//OK
							startWrite();
						}
					} else {//从未写入free数据
						// First use for this user: a row is inserted and the write proceeds
						// without reading any count.
						mydb.insertFreeCount(userPhone, "0");
						//OK
						startWrite();
					}
				}
			}
			else//不展示广告时没有Vip拦截
			{
				startWrite();
			}

		} else {//未登录去登录界面
			Intent intent = new Intent(this, LoginMainActivity.class);
			startActivity(intent);
		}
	}


	public void setoral() {
		showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
		showDialog.show();
		// The request code selects the branch in doInBackground and in onSuccess.
		request(SealHttpAction.REQUEST_CODE_setoral);
	}

	@Override
	public Object doInBackground(int requestCode, String id) throws HttpException {
		switch (requestCode) {
			case SealHttpAction.REQUEST_CODE_setoral:
				// Sends the fields stored by startWrite; any other request code falls through to
				// null.
				return action.openaiOralBroad(textedtitext,texteffectName,texttraitName);
		}
		return null;
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		// Closes any progress dialog opened through DialogMaker; the ShowDialog from setoral is
		// closed separately below.
		DialogMaker.dismissProgressDialog();
		if (result != null) {
			switch (requestCode) {
				case SealHttpAction.REQUEST_CODE_setoral:
					try {
						try {
							if (showDialog != null) {
								showDialog.dismiss();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							// The reply must be a JSON string with an int "code", plus "data" on
							// success and "message" otherwise; a cast or parse error is only
							// printed, so the user sees nothing.
							JSONObject js = new JSONObject((String) result);
							int code = js.getInt("code");
							// 200 passes the "data" string to CreateResultActivity under the extra
							// "result"; 356, 358 and 359 show "message" in a dialog through
							// CommonUtil; any other code shows it as a toast.
							if (code == 200) {
								Intent intent = new Intent(this, CreateResultActivity.class);
								intent.putExtra("result",js.getString("data"));
								startActivity(intent);
							} else if(code == 356 || code == 358 || code == 359){
								CommonUtil.showMessageDialog(js.getString("message"),this);
							}else {
								Toast.makeText(this, js.getString("message"), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (Exception ex) {
						ex.printStackTrace();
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
	public void onFailure(int requestCode, int state, Object result) {
		// Failure only closes the progress dialog; no error is shown, and the inputs stay in place
		// for another tap.
		try {
			if (showDialog != null) {
				showDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
