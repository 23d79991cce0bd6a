/*
 * Runs an AI writing screen for parenting copy built from one free-text description capped at 2500
 * characters. A tap on the write button goes through doVipLogic, which checks login and, when ads
 * are shown, VIP state or a per-user free-use counter in DBHelper before calling startWrite.
 * startWrite rejects empty input, copies the text into textedtitext and calls setnetparenting,
 * which shows a progress dialog and issues the request. doInBackground sends that stored text, so
 * it must be set first. onSuccess parses the JSON reply and opens CreateResultActivity on code
 * 200; onFailure only closes the dialog.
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
import com.lorvatro.wenantiqu.util.StatusBarCompat;
import com.lorvatro.wenantiqu.util.http.download.SealHttpAction;
import com.lorvatro.wenantiqu.util.http.download.http.HttpException;
import com.lorvatro.wenantiqu.widgets.DialogMaker;
import com.lorvatro.wenantiqu.widgets.ShowDialog;

import org.json.JSONObject;

/** 育儿文案AI创作
 *
 */
public class ParentingActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout iv_back_Parenting;
	private TextView tv_intro_Parenting;
	private EditText editText_universal_Parenting;
	private TextView clear_universal_Parenting,text_universal_Parenting;
	private RadioButton radiobutton_universal_Parenting;
	/**
	 * Set by startWrite only for non-empty trimmed input and read by doInBackground; it keeps the
	 * last submitted text.
	 */
	private String textedtitext;
	/**
	 * Replaced by each setnetparenting call and dismissed in onSuccess or onFailure.
	 */
	private ShowDialog showDialog;
	/**
	 * Read on every tap for tokenid, userPhone and vipState, so login or VIP changes made
	 * elsewhere apply at once.
	 */
	private SharedPreferencesSettings sps;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ai_parenting);
		ZZApplication.getInstance().addActivity(this);
		StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.de_title_bg));
		sps = new SharedPreferencesSettings(this);
		iv_back_Parenting = findViewById(R.id.iv_back_Parenting);
		tv_intro_Parenting = findViewById(R.id.tv_intro_Parenting);
		editText_universal_Parenting = findViewById(R.id.editText_universal_Parenting);
		clear_universal_Parenting = findViewById(R.id.clear_universal_Parenting);
		text_universal_Parenting = findViewById(R.id.text_universal_Parenting);
		radiobutton_universal_Parenting = findViewById(R.id.radiobutton_universal_Parenting);
		initData();
	}

	@SuppressLint("SetTextI18n")
	protected void initData() {
		iv_back_Parenting.setOnClickListener(this);
		clear_universal_Parenting.setOnClickListener(this);
		radiobutton_universal_Parenting.setOnClickListener(this);
		tv_intro_Parenting.setOnClickListener(this);

		editText_universal_Parenting.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Trimmed length drives the counter, so surrounding whitespace is not counted.
				String trim = editable.toString().trim();
				text_universal_Parenting.setText(trim.length() + "/" + 2500);
				// Pasting 2503 characters shows the toast and keeps the first 2500; setText fires
				// this watcher again, which shows 2500/2500 and does not cut again.
				if (trim.length() > 2500) {
					Toast.makeText(ParentingActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
					editText_universal_Parenting.setText(trim.substring(0, 2500));
					// Places the cursor after the last kept character.
					Selection.setSelection(editText_universal_Parenting.getText(), 2500);
				}
			}
		});
	}

	@SuppressLint("NonConstantResourceId")
	@Override
	public void onClick(View view) {
		// Each view id matches at most one of the four separate ifs.
		if (view.getId() == R.id.radiobutton_universal_Parenting) {
			//会员相关逻辑
			doVipLogic(this);

		}

		if (view.getId() == R.id.clear_universal_Parenting) {
			// Only the positive button clears the text; the watcher fired by setText("") also
			// shows 0/2500.
			DialogInterface.OnClickListener listener = (dialog, which) -> {
				switch (which) {
					case AlertDialog.BUTTON_POSITIVE://"确认"按钮清空输入
						editText_universal_Parenting.setText("");
						text_universal_Parenting.setText("0/2500");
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
					.setPositiveButton(getString(R.string.dialog_tips_ok), listener)
					.setNegativeButton(getString(R.string.dialog_tips_cancel), listener);

			AlertDialog dialog = builder.create();
			dialog.show();
			// After show() the dialog window is centred, takes the full display width (factor 1.0)
			// and wraps its height to the content.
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

		if (view.getId() == R.id.iv_back_Parenting) {
			this.finish();
		}

		if (view.getId() == R.id.tv_intro_Parenting) {  //投诉反馈
			Intent intent = new Intent(this, ComplaintsFeedbackActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Rechecks login before anything else; a missing tokenid or userPhone opens LoginMainActivity,
	 * and empty trimmed input only shows a toast.
	 */
	public void startWrite(){
		String toString = editText_universal_Parenting.getText().toString().trim();
		String tokenid = sps.getPreferenceValue("tokenid", "");
		String userPhone = sps.getPreferenceValue("userPhone", "");
		if (!TextUtils.isEmpty(tokenid) && !TextUtils.isEmpty(userPhone)) {
			String text = toString;

			if (TextUtils.isEmpty(text)) {
				Toast.makeText(this,"请描述您的需求",Toast.LENGTH_SHORT).show();
			} else {
				textedtitext = toString;
				setnetparenting();
			}
		} else {
			Intent intent = new Intent(this,LoginMainActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Not logged in leads to the login screen. With isShowAd false any logged-in user proceeds;
	 * otherwise vipState "1" proceeds, and any other value, an empty one read as "0", uses the
	 * DBHelper free-use counter for this userPhone with the second argument "0".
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

						// A stored count that is not a number makes parseLong throw, and nothing
						// here catches it.
						long aLong = Long.parseLong(allFreeCount);

						// Strictly greater: a count equal to aiFreeCount is still allowed and
						// saved one higher, so the next tap is refused.
						if (aLong > ZZApplication.aiFreeCount) {

							android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
							builder.setTitle("提示");
							builder.setMessage("免费次数已用完，开通会员解锁功能");

							// The user must choose one of the two buttons to close this dialog.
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
							// No action; the button press closes the dialog by itself.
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
							// Saved before startWrite checks the input, so an empty description
							// still uses up a free try.
							mydb.updateFreeCount(userPhone, "0", s);
							//OK
							startWrite();
						}
					} else {//从未写入free数据
						// No row yet for this user: one is created and the write goes ahead.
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

	public void setnetparenting() {
		showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
		showDialog.show();
		// The code passed here is matched again in doInBackground and onSuccess.
		request(SealHttpAction.REQUEST_CODE_setnetparenting);
	}

	@Override
	public Object doInBackground(int requestCode, String id) throws HttpException {
		switch (requestCode) {
			case SealHttpAction.REQUEST_CODE_setnetparenting:
				// Sends textedtitext as stored by startWrite; other codes return null.
				return action.openaiParenting(textedtitext);
		}
		return null;
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		// Closes any DialogMaker progress dialog; the ShowDialog from setnetparenting is dismissed
		// inside the matching case.
		DialogMaker.dismissProgressDialog();
		if (result != null) {
			switch (requestCode) {
				case SealHttpAction.REQUEST_CODE_setnetparenting:
					try {
						try {
							if (showDialog != null) {
								showDialog.dismiss();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							// Expects a JSON string with int "code" and a "data" or "message"
							// string; parse or cast errors are only printed.
							JSONObject js = new JSONObject((String) result);
							int code = js.getInt("code");
							// 200 hands "data" to CreateResultActivity as extra "result"; codes
							// 356, 358 and 359 show "message" in a CommonUtil dialog, and other
							// codes show it as a toast.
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
			// A null result only closes the progress dialog.
			showDialog.dismiss();
		}
	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		// Only closes the progress dialog; the description stays in the field and no error message
		// is shown.
		try {
			if (showDialog != null) {
				showDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
