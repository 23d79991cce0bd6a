/*
 * Screen where a logged-in user enters source text, picks a title style and a count, and sends
 * them for generated titles. A click on the start radio button runs doVipLogic, which checks login
 * and the free-use count, then startWrite validates the inputs, copies them into three fields and
 * calls setWananchiTitle. That method shows a progress dialog and issues the request whose code
 * doInBackground answers by passing those fields to action.openaiWananchiTitle. onSuccess routes
 * the JSON reply by its code, and onFailure only closes the dialog.
 */
package com.lorvatro.wenantiqu.activity.ai;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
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
import android.widget.RadioGroup;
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
import com.lorvatro.wenantiqu.util.MaxNumericInputFilter;
import com.lorvatro.wenantiqu.util.SharedPreferencesSettings;
import com.lorvatro.wenantiqu.util.SoftHideKeyBoardUtil;
import com.lorvatro.wenantiqu.util.StatusBarCompat;
import com.lorvatro.wenantiqu.util.http.download.SealHttpAction;
import com.lorvatro.wenantiqu.util.http.download.http.HttpException;
import com.lorvatro.wenantiqu.widgets.DialogMaker;
import com.lorvatro.wenantiqu.widgets.ShowDialog;

import org.json.JSONObject;

/**
 * Answers its own view clicks through onClick and receives the network callbacks doInBackground,
 * onSuccess and onFailure from BaseActivity.
 */
public class WananchiTitleActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout iv_back_WananchiTitle;
	private EditText editText_WananchiTitle;
	private TextView clear_WananchiTitle;
	private TextView tv_intro_WananchiTitle;
	private TextView text_WananchiTitle;
	private RadioGroup group_WananchiTitle_style1;
	private RadioGroup group_WananchiTitle_style2;
	private RadioGroup group_WananchiTitle_style3;
	private RadioButton button_WananchiTitle_style_custom;
	private LinearLayout linear_WananchiTitle_style_custom;
	private EditText edittext_WananchiTitle_style_custom;
	private TextView text_number_WananchiTitle_custom;
	private EditText edittext_wordcount_WananchiTitle;
	private RadioButton radiobutton_WananchiTitle;
	/**
	 * Progress dialog created per request in setWananchiTitle and dismissed in onSuccess or
	 * onFailure; it stays null until the first request.
	 */
	private ShowDialog showDialog;
	/**
	 * Source of the login values tokenid and userPhone and of vipState, read on every click rather
	 * than cached.
	 */
	private SharedPreferencesSettings sps;
	/**
	 * Request parameters written by startWrite just before setWananchiTitle and read in
	 * doInBackground, so they must be set before the request is issued.
	 */
	private String textedtitext;
	private String textstyleName;
	private String textnumName;

	/**
	 * Every view must be bound before initData runs, because initData attaches listeners to them
	 * straight away.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ai_wananchi_title);
		SoftHideKeyBoardUtil.assistActivity(this);
		ZZApplication.getInstance().addActivity(this);
		StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.de_title_bg));
		sps = new SharedPreferencesSettings(this);
		iv_back_WananchiTitle = (LinearLayout) findViewById(R.id.iv_back_WananchiTitle);
		tv_intro_WananchiTitle = (TextView) findViewById(R.id.tv_intro_WananchiTitle);
		editText_WananchiTitle = (EditText) findViewById(R.id.editText_WananchiTitle);
		clear_WananchiTitle = (TextView) findViewById(R.id.clear_WananchiTitle);
		text_WananchiTitle = (TextView) findViewById(R.id.text_WananchiTitle);
		radiobutton_WananchiTitle = (RadioButton) findViewById(R.id.radiobutton_WananchiTitle);

		group_WananchiTitle_style1 = (RadioGroup) findViewById(R.id.group_WananchiTitle_style1);
		group_WananchiTitle_style2 = (RadioGroup) findViewById(R.id.group_WananchiTitle_style2);
		group_WananchiTitle_style3 = (RadioGroup) findViewById(R.id.group_WananchiTitle_style3);
		button_WananchiTitle_style_custom = (RadioButton) findViewById(R.id.button_WananchiTitle_style_custom);
		linear_WananchiTitle_style_custom = (LinearLayout) findViewById(R.id.linear_WananchiTitle_style_custom);
		edittext_WananchiTitle_style_custom = (EditText) findViewById(R.id.edittext_WananchiTitle_style_custom);
		text_number_WananchiTitle_custom = (TextView) findViewById(R.id.text_number_WananchiTitle_custom);
		edittext_wordcount_WananchiTitle = (EditText) findViewById(R.id.edittext_wordcount_WananchiTitle);
		initData();
	}

	/**
	 * Wires clicks, makes the three style groups behave as one choice, and caps the length of the
	 * two text fields and the value of the count field.
	 */
	protected void initData() {

		iv_back_WananchiTitle.setOnClickListener(this);
		clear_WananchiTitle.setOnClickListener(this);
		radiobutton_WananchiTitle.setOnClickListener(this);
		tv_intro_WananchiTitle.setOnClickListener(this);

		group_WananchiTitle_style1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// clearCheck on the other groups fires their listeners with -1, and this guard
				// makes those calls do nothing, so clearing does not cascade back.
				if (checkedId != -1) {
					group_WananchiTitle_style2.clearCheck();
					group_WananchiTitle_style3.clearCheck();
					group_WananchiTitle_style1.check(checkedId);
				}
			}
		});
		group_WananchiTitle_style2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId != -1) {
					group_WananchiTitle_style1.clearCheck();
					group_WananchiTitle_style3.clearCheck();
					group_WananchiTitle_style2.check(checkedId);
				}
			}
		});

		group_WananchiTitle_style3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId != -1) {
					group_WananchiTitle_style1.clearCheck();
					group_WananchiTitle_style2.clearCheck();
					group_WananchiTitle_style3.check(checkedId);
				}
				// Choosing a style in group 1 or 2 clears group 3, whose listener then gets -1 and
				// takes this else branch, so the custom panel hides and its typed text is erased.
				if (checkedId == R.id.button_WananchiTitle_style_custom) {
					linear_WananchiTitle_style_custom.setVisibility(View.VISIBLE);
				} else {
					linear_WananchiTitle_style_custom.setVisibility(View.GONE);
					edittext_WananchiTitle_style_custom.getText().clear();
				}
			}
		});

		editText_WananchiTitle.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// The counter shows the trimmed length, so leading and trailing spaces are not
				// counted toward the 2500 limit.
				String edittext_WananchiTitle_content = s.toString().trim();
				text_WananchiTitle.setText(edittext_WananchiTitle_content.length() + "/2500");
				// For example, pasting 2600 characters cuts the text to its first 2500 and puts
				// the cursor at 2500; the setText re-enters this watcher, which then sees 2500 and
				// stops.
				if (edittext_WananchiTitle_content.length() > 2500) {
					Toast.makeText(WananchiTitleActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
					editText_WananchiTitle.setText(edittext_WananchiTitle_content.substring(0, 2500));
					Selection.setSelection(editText_WananchiTitle.getText(), 2500);
				}
			}
		});
		edittext_WananchiTitle_style_custom.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				String edittext_WananchiTitle_content = s.toString().trim();
				text_number_WananchiTitle_custom.setText(edittext_WananchiTitle_content.length() + "/20");
				// Same cut as the main field but silent, limiting the custom style to 20 trimmed
				// characters.
				if (edittext_WananchiTitle_content.length() > 20) {
					edittext_WananchiTitle_style_custom.setText(edittext_WananchiTitle_content.substring(0, 20));
					Selection.setSelection(edittext_WananchiTitle_style_custom.getText(), 20);
				}
			}
		});

		// Besides the filter, the watcher below resets any parsed value above 10 to "10" and moves
		// the cursor to the end.
		edittext_wordcount_WananchiTitle.setFilters(new InputFilter[]{new MaxNumericInputFilter(10)});
		edittext_wordcount_WananchiTitle.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					String input = s.toString().trim();
					// An empty or non-numeric field throws NumberFormatException, which is
					// ignored, so an empty field is left for startWrite to reject.
					int value = Integer.parseInt(input);
					if (value > 10) {
						edittext_wordcount_WananchiTitle.setText(String.valueOf(10));
						edittext_wordcount_WananchiTitle.setSelection(edittext_wordcount_WananchiTitle.getText().length());
					}
				} catch (NumberFormatException e) {
				}

			}
		});
	}

	/**
	 * Plain concatenation, used both to test whether any style is chosen (empty result) and to
	 * build the style text sent in the request.
	 */
	private String combineSelectedGenre(String genre1, String genre2, String genre3, String genre4) {
		return genre1 + genre2 + genre3 + genre4;
	}

	/**
	 * Each child of the group must be a RadioButton or the cast fails; with nothing checked the id
	 * is -1, no child matches and "" is returned.
	 */
	private String getRadioText(RadioGroup radioGroup) {
		int checkedId = radioGroup.getCheckedRadioButtonId();
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			RadioButton rb = (RadioButton) radioGroup.getChildAt(i);
			if (rb.getId() == checkedId) {
				return rb.getText().toString(); // 取 RadioButton 上的文字
			}
		}
		return ""; // 都没选时返回空字串
	}


	@Override
	public void onClick(View v) {
		// The four checks are independent ifs keyed on the view id, so each click runs at most the
		// one matching branch.
		if (v.getId() == R.id.radiobutton_WananchiTitle) {
			doVipLogic(this);
		}
		if (v.getId() == R.id.clear_WananchiTitle) {
			DialogInterface.OnClickListener clearClickListener = (dialog, which) -> {
				// -1 is DialogInterface.BUTTON_POSITIVE, so the same listener serves both buttons
				// but only OK clears the text and resets the counter.
				if (which == -1) {
					editText_WananchiTitle.setText("");
					text_WananchiTitle.setText("0/2500");
				}
			};

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips)).setPositiveButton(getString(R.string.dialog_tips_ok), clearClickListener).setNegativeButton(getString(R.string.dialog_tips_cancel), clearClickListener);
			AlertDialog dialog = builder.create();
			dialog.show();
			Window dialogWindow = dialog.getWindow();
			if (dialogWindow != null) {
				// Attributes are changed after show() so they apply to the shown window, and the
				// factor 1.0 makes the dialog full screen width.
				dialogWindow.setGravity(Gravity.CENTER);
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
				lp.copyFrom(dialogWindow.getAttributes());
				lp.width = (int) (this.getResources().getDisplayMetrics().widthPixels * 1.0D);
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				dialogWindow.setAttributes(lp);
			}

		}
		if (v.getId() == R.id.iv_back_WananchiTitle) {
			finish();
		}
		if (v.getId() == R.id.tv_intro_WananchiTitle) {
			startActivity(new Intent(WananchiTitleActivity.this, ComplaintsFeedbackActivity.class));
		}
	}

	/**
	 * Checks run in order (content, style, custom text, count) and the first failure shows a toast
	 * and returns without sending anything.
	 */
	public void startWrite() {

		String radio1 = getRadioText(group_WananchiTitle_style1);
		String radio2 = getRadioText(group_WananchiTitle_style2);
		String radio3 = getRadioText(group_WananchiTitle_style3);

		View linear_WananchiTitle_style_custom = this.linear_WananchiTitle_style_custom;

		String edittext_wordcount_WananchiTitle = this.edittext_wordcount_WananchiTitle.getText().toString().trim();
		String editText_WananchiTitle = this.editText_WananchiTitle.getText().toString().trim();
		String edittext_WananchiTitle_style_custom = this.edittext_WananchiTitle_style_custom.getText().toString().trim();

		String tokenid1 = sps.getPreferenceValue("tokenid", "");
		String usermobile = sps.getPreferenceValue("userPhone", "");
		// Without both a token and a phone number the user is sent to the login screen instead.
		if (!TextUtils.isEmpty(tokenid1) && !TextUtils.isEmpty(usermobile)) {
			if (TextUtils.isEmpty(editText_WananchiTitle)) {
				Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
				return;
			}
			// 三个单选组或自定义风格是否有选择
			if (TextUtils.isEmpty(combineSelectedGenre(radio1, radio2, radio3, edittext_WananchiTitle_style_custom))) {
				Toast.makeText(this, "请选择标题风格", Toast.LENGTH_SHORT).show();
				return;
			}
			// When the custom button is checked, radio3 already holds that button's label, so the
			// combined style is non-empty even with no typed text; this check catches that case.
			if (linear_WananchiTitle_style_custom.getVisibility() == View.VISIBLE) {
				if (TextUtils.isEmpty(edittext_WananchiTitle_style_custom)) {
					Toast.makeText(this, "自定义标题风格不可为空", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			if (TextUtils.isEmpty(edittext_wordcount_WananchiTitle)) {
				Toast.makeText(this, "请输入生成数量", Toast.LENGTH_SHORT).show();
				return;
			}

			// With the custom button checked, the style name is the button label followed by the
			// typed text.
			textedtitext = editText_WananchiTitle;
			textstyleName = combineSelectedGenre(radio1, radio2, radio3, edittext_WananchiTitle_style_custom);
			textnumName = edittext_wordcount_WananchiTitle;

			setWananchiTitle();
		} else {
			Intent i = new Intent(WananchiTitleActivity.this, LoginMainActivity.class);
			startActivity(i);
		}

	}

	/**
	 * Decides whether the request may proceed: not logged in opens login; no ad mode or a VIP
	 * state of "1" goes straight to startWrite; otherwise the per-user free count in DBHelper,
	 * under type "0", is checked and increased.
	 */
	public void doVipLogic(final Context context) {
		String tokenid = sps.getPreferenceValue("tokenid", "");
		String usermobile = sps.getPreferenceValue("userPhone", "");
		if (!TextUtils.isEmpty(tokenid) && !TextUtils.isEmpty(usermobile)) {
			if (ZZApplication.isShowAd) {
				// 非VIP时计算免费使用功能的次数
				String vipState = sps.getPreferenceValue("vipState", "");
				// A missing VIP state is treated as "0", meaning not VIP.
				if (TextUtils.isEmpty(vipState)){
					vipState = "0";
				}
				if (!"1".equals(vipState)) {
					DBHelper dbHelper = new DBHelper(context);
					// 如果已存在当前用户的免费次数信息
					if (dbHelper.isExistsUserFreeCount(usermobile, "0")) {
						String freeCount = dbHelper.getAllFreeCount(usermobile,"0");
						long nowFreeCount = Long.parseLong(freeCount);
						// 是否已超出免费次数
						if (nowFreeCount > ZZApplication.aiFreeCount) {
							android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
							builder.setTitle("提示");
							builder.setMessage("免费次数已用完，开通会员解锁功能");
							builder.setCancelable(false);
							builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent purchaseVip = new Intent(context, VipPayActivity.class);
									startActivity(purchaseVip);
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
							// 更新免费次数
							nowFreeCount = nowFreeCount + 1L;
							dbHelper.updateFreeCount(usermobile, "0", String.valueOf(nowFreeCount));
							startWrite();
						}
					} else {
						// First use for this phone number creates the record and proceeds without
						// any limit check.
						dbHelper.insertFreeCount(usermobile, "0");
						startWrite();
					}
				} else {
					startWrite();
				}
			} else {
				startWrite();
			}
		} else {
			Intent i = new Intent(WananchiTitleActivity.this, LoginMainActivity.class);
			startActivity(i);
		}
	}

	/**
	 * The request code passed here is the one doInBackground and onSuccess switch on.
	 */
	public void setWananchiTitle() {
		showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
		showDialog.show();
		this.request(SealHttpAction.REQUEST_CODE_setWananchiTitle);
	}

	@Override
	public Object doInBackground(int requestCode, String id) throws HttpException {
		Object object = null;
		switch (requestCode) {
			case SealHttpAction.REQUEST_CODE_setWananchiTitle:
				object = action.openaiWananchiTitle(textedtitext, textstyleName, textnumName);
				break;
		}
		return object;

	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		DialogMaker.dismissProgressDialog();
		if (result != null) {
			switch (requestCode) {
				case SealHttpAction.REQUEST_CODE_setWananchiTitle:
					try {
						if (showDialog != null) {
							showDialog.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						JSONObject jsonObject = new JSONObject((String) result);
						int code = jsonObject.getInt("code");
						if (code == 200) {
							Intent i = new Intent(this, CreateResultActivity.class);
							i.putExtra("result", jsonObject.getString("data"));
							startActivity(i);
						} else if (code == 356 || code == 358 || code == 359) {
							CommonUtil.showMessageDialog(jsonObject.getString("message"), this);
						} else {
							Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						// A reply that is not valid JSON or lacks a field is only logged, so the
						// user sees nothing beyond the closed dialog.
						e.printStackTrace();
					}
					break;

			}
		} else if (showDialog != null) {
			// A null result skips parsing and only closes the progress dialog.
			showDialog.dismiss();
		}
	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		try {
			if (showDialog != null) {
				showDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
