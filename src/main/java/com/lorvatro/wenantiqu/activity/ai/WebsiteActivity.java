/*
 * Collects a writing request on one screen and sends it to the server. The inputs are a main text
 * box capped at 1000 characters, a second text field, and three choices (content, style,
 * language). Each choice comes from radio groups plus an optional custom text capped at 20
 * characters. A click on radiobutton_universal_website runs doVipLogic, which checks login, VIP
 * state and a per-phone free-use count before calling startWrite. startWrite validates the inputs,
 * copies them into the text* fields and calls setwebsite, which shows a progress dialog and starts
 * request APP_WEBSITE; onSuccess parses the JSON reply and opens CreateResultActivity on code 200.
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
import com.lorvatro.wenantiqu.util.SharedPreferencesSettings;
import com.lorvatro.wenantiqu.util.SoftHideKeyBoardUtil;
import com.lorvatro.wenantiqu.util.StatusBarCompat;
import com.lorvatro.wenantiqu.util.http.download.http.HttpException;
import com.lorvatro.wenantiqu.widgets.DialogMaker;
import com.lorvatro.wenantiqu.widgets.ShowDialog;

import org.json.JSONObject;

public class WebsiteActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout iv_back_website;
	private TextView tv_intro_website;
	private EditText editText_universal_website;
	private TextView clear_universal_website;
	private TextView text_universal_website;


	/**
	 * Clicking this button starts the whole login, quota and request path through onClick.
	 */
	private RadioButton radiobutton_universal_website;
	private EditText edittext_wordcount_website;

	/**
	 * The two groups in each pair act as one set of choices: listeners in initData clear one group
	 * when the other gets a check, so at most one button across the pair stays checked.
	 */
	private RadioGroup group_genre_website,group_genre_student_website;
	private RadioButton button_customize_student_website;
	private LinearLayout linear_essay_website;
	private EditText edittext_essay_website;
	private TextView text_essay_website;

	private RadioGroup grouptwo_genre_website,grouptwo_genre_student_website;
	private RadioButton buttontwo_customize_student_website;
	private LinearLayout lineartwo_essay_website;
	private EditText edittexttwo_essay_website;
	private TextView texttwo_essay_website;

	/**
	 * Language has a single group, so its customize button and the other options share one
	 * RadioGroup with no partner to clear.
	 */
	private RadioGroup groupthree_genre_website;
	private RadioButton buttonthree_customize_student_website;
	private LinearLayout linearthree_essay_website;
	private EditText edittextthree_essay_website;
	private TextView textthree_essay_website;
 	
	/**
	 * Created anew by each setwebsite call and dismissed in onSuccess or onFailure; it stays null
	 * until the first request.
	 */
	private ShowDialog showDialog;

	private SharedPreferencesSettings sps;

	/**
	 * Request code passed to request and matched again in doInBackground and onSuccess to route
	 * this call's work and reply.
	 */
	private static final int APP_WEBSITE = 371;

	/**
	 * Inputs captured by startWrite for doInBackground. They must be assigned before
	 * request(APP_WEBSITE) runs, because the background call reads these fields rather than taking
	 * parameters.
	 */
	private String textedtitext,textreferName,textcontentName,textstyleName,textlanguageName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ai_website);
		ZZApplication.getInstance().addActivity(this);
		SoftHideKeyBoardUtil.assistActivity(this);
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
		sps=new SharedPreferencesSettings(WebsiteActivity.this);
		iv_back_website =  findViewById(R.id.iv_back_website);
		tv_intro_website = findViewById(R.id.tv_intro_website);

		editText_universal_website =  findViewById(R.id.editText_universal_website);
		clear_universal_website =  findViewById(R.id.clear_universal_website);
		text_universal_website =  findViewById(R.id.text_universal_website);


		radiobutton_universal_website =  findViewById(R.id.radiobutton_universal_website);
		edittext_wordcount_website =  findViewById(R.id.edittext_wordcount_website);

		group_genre_website =  findViewById(R.id.group_genre_website);
		group_genre_student_website =  findViewById(R.id.group_genre_student_website);
		button_customize_student_website = findViewById(R.id.button_customize_student_website);
		linear_essay_website =  findViewById(R.id.linear_essay_website);
		edittext_essay_website = findViewById(R.id.edittext_essay_website);
		text_essay_website =  findViewById(R.id.text_essay_website);

		grouptwo_genre_website =  findViewById(R.id.grouptwo_genre_website);
		grouptwo_genre_student_website =  findViewById(R.id.grouptwo_genre_student_website);
		buttontwo_customize_student_website = findViewById(R.id.buttontwo_customize_student_website);
		lineartwo_essay_website =  findViewById(R.id.lineartwo_essay_website);
		edittexttwo_essay_website = findViewById(R.id.edittexttwo_essay_website);
		texttwo_essay_website =  findViewById(R.id.texttwo_essay_website);

		groupthree_genre_website =  findViewById(R.id.groupthree_genre_website);
		buttonthree_customize_student_website = findViewById(R.id.buttonthree_customize_student_website);
		buttontwo_customize_student_website = findViewById(R.id.buttontwo_customize_student_website);
		linearthree_essay_website =  findViewById(R.id.linearthree_essay_website);
		edittextthree_essay_website = findViewById(R.id.edittextthree_essay_website);
		textthree_essay_website =  findViewById(R.id.textthree_essay_website);


		initData();
	}

	/**
	 * Wires the clicks, keeps paired radio groups mutually exclusive, shows or hides each
	 * custom-text panel and caps the lengths of the four edit texts. Called once from onCreate,
	 * after every view has been found.
	 */
	protected void initData() {
		iv_back_website.setOnClickListener(this);
		radiobutton_universal_website.setOnClickListener(this);
		clear_universal_website.setOnClickListener(this);
		tv_intro_website.setOnClickListener(this);

		
		// A check here clears the student group, which fires that group's listener with -1. That
		// listener then also hides the custom content panel and empties its text. The -1 guard
		// stops the cascade when the student group clears this one.
		group_genre_website.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            	if (checkedId != -1) {
                	group_genre_student_website.clearCheck();
                	group_genre_website.check(checkedId);
                }
            }
        });
		group_genre_student_website.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1) {
                	group_genre_website.clearCheck();
                	group_genre_student_website.check(checkedId);
                }

				// Also reached with -1 when this group is cleared. So any uncheck, or any choice
				// other than customize, hides the panel and discards typed custom text, which
				// keeps stale text out of startWrite.
				if (checkedId == R.id.button_customize_student_website) {
					linear_essay_website.setVisibility(View.VISIBLE);
				}else {
					linear_essay_website.setVisibility(View.GONE);
					edittext_essay_website.getText().clear();
				}
            }
        });

		grouptwo_genre_website.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId != -1) {
					grouptwo_genre_student_website.clearCheck();
					grouptwo_genre_website.check(checkedId);
				}
			}
		});
		grouptwo_genre_student_website.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId != -1) {
					grouptwo_genre_website.clearCheck();
					grouptwo_genre_student_website.check(checkedId);
				}

				if (checkedId == R.id.buttontwo_customize_student_website) {
					lineartwo_essay_website.setVisibility(View.VISIBLE);
				}else {
					lineartwo_essay_website.setVisibility(View.GONE);
					edittexttwo_essay_website.getText().clear();
				}

			}
		});

		// Only toggles the custom language panel, with no partner group to clear.
		groupthree_genre_website.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (R.id.buttonthree_customize_student_website == checkedId) {
					linearthree_essay_website.setVisibility(View.VISIBLE);
				}else {
					linearthree_essay_website.setVisibility(View.GONE);
					edittextthree_essay_website.getText().clear();
				}
			}
		});
		
		edittext_essay_website.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The counter shows the trimmed length, so leading and trailing spaces are not
				// counted. Example: typing a 21st character sets the counter to 21/20. The
				// truncating setText below then re-enters this method, which sets 20/20 and stops
				// because the length is no longer above 20.
				String strcontent = s.toString().trim();
				text_essay_website.setText(strcontent.length() + "/20");
				
				if (strcontent.length() > 20) {
					// Keeps the first 20 characters of the trimmed text, then the next lines place
					// the cursor at the end of the shortened text.
					edittext_essay_website.setText(strcontent.substring(0, 20));
					Editable data = edittext_essay_website.getText();
					int length = strcontent.substring(0, 20).length();
	                Selection.setSelection(data, length);
				}
			}
		});


		// Same 20-character cap and counter as the content watcher, applied to the custom style
		// text.
		edittexttwo_essay_website.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String strcontent = s.toString().trim();
				texttwo_essay_website.setText(strcontent.length() + "/20");

				if (strcontent.length() > 20) {
					edittexttwo_essay_website.setText(strcontent.substring(0, 20));
					Editable data = edittexttwo_essay_website.getText();
					int length = strcontent.substring(0, 20).length();
					Selection.setSelection(data, length);
				}
			}
		});




		// Same 20-character cap and counter, applied to the custom language text.
		edittextthree_essay_website.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String strcontent = s.toString().trim();
				textthree_essay_website.setText(strcontent.length() + "/20");

				if (strcontent.length() > 20) {
					edittextthree_essay_website.setText(strcontent.substring(0, 20));
					Editable data = edittextthree_essay_website.getText();
					int length = strcontent.substring(0, 20).length();
					Selection.setSelection(data, length);
				}
			}
		});


		editText_universal_website.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Same pattern with a 1000-character limit, plus a toast on overflow. The nested
				// call made by setText sees exactly 1000 characters, so the toast shows once per
				// overflow.
				String strcontent = s.toString().trim();
				text_universal_website.setText(strcontent.length() + "/"+1000);
				
				if (strcontent.length() > 1000) {
					Toast.makeText(WebsiteActivity.this,getString(R.string.font_counts_over_composition),Toast.LENGTH_SHORT).show();
					editText_universal_website.setText(strcontent.substring(0,1000));
					Editable data = editText_universal_website.getText();
					int length = strcontent.substring(0,1000).length();
	                Selection.setSelection(data, length);
				}
			}
		});
		
	}

	/**
	 * Plain concatenation; startWrite uses the result both as the non-empty test and as the value
	 * sent. When the customize button is checked, its label and the typed text both end up in the
	 * string.
	 */
	private String combineSelectedContent(String firstSelected, String secondSelected, String thirdSelected) {
		return firstSelected + secondSelected + thirdSelected;
	}

	private String combineSelectedGenre(String firstSelected, String secondSelected, String thirdSelected) {
		return firstSelected + secondSelected + thirdSelected;
	}

	/**
	 * Takes two parts because language has no student group.
	 */
	private String combineSelectedTone(String firstSelected, String secondSelected) {
		return firstSelected + secondSelected;
	}

	/**
	 * Returns the label of the checked button, or "" when nothing is checked. Every direct child
	 * is cast to RadioButton, so any other view type placed in the group throws
	 * ClassCastException.
	 */
	private String getRadioText(RadioGroup group) {
		int radioButtonId = group.getCheckedRadioButtonId();
		for (int i = 0; i < group.getChildCount(); i++) {
			RadioButton item = (RadioButton) group.getChildAt(i);
			if (item.getId() == radioButtonId) {
				return item.getText().toString();
			}
		}
		return "";
	}
	
	@Override
	public void onClick(View v) {
		// These checks are separate ifs, not else-ifs; since each view id is distinct, a click
		// matches one branch at most.
		if(v.getId() == R.id.radiobutton_universal_website) {
			doVipLogic(this);
		}
		if(v.getId() == R.id.clear_universal_website) {
			DialogInterface.OnClickListener dialogOnclicListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							editText_universal_website.setText("");
							// Clearing the text also fires the watcher, which writes the same
							// 0/1000; this line also sets it directly.
							text_universal_website.setText("0/1000");
							break;
						case DialogInterface.BUTTON_NEGATIVE:
							break;
					}
				}
			};
			// Both buttons share one listener; only the positive button clears, and cancel just
			// closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(WebsiteActivity.this);
			builder.setMessage(getString(R.string.dialog_tips_clear))
					.setTitle(getString(R.string.dialog_tips))
					.setPositiveButton(getString(R.string.dialog_tips_ok), dialogOnclicListener)
					.setNegativeButton(getString(R.string.dialog_tips_cancel), dialogOnclicListener);
			AlertDialog dialog = builder.create();
			dialog.show();
			Window dialogWindow = dialog.getWindow();
			if(dialogWindow != null) {
				dialogWindow.setGravity(Gravity.CENTER);
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
				lp.copyFrom(dialogWindow.getAttributes());
				lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0f); // 宽度占屏幕大小的百分比
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				dialogWindow.setAttributes(lp);
			}
		}
		if(v.getId() == R.id.iv_back_website) {
			finish();
		}if (v.getId() == R.id.tv_intro_website) {
			startActivity(new Intent(WebsiteActivity.this, ComplaintsFeedbackActivity.class));
		}
		
		
	}
	/**
	 * Runs after doVipLogic's checks and repeats the login test, sending a logged-out user to
	 * LoginMainActivity. Validation stops at the first failing rule with a toast. The order is: a
	 * visible custom panel with empty text, then the two text fields, then each of the three
	 * combined choices.
	 */
	public void startWrite() {
		String contentSelected = getRadioText(group_genre_website);
		String contentStudentSelected = getRadioText(group_genre_student_website);
		String styleSelected = getRadioText(grouptwo_genre_website);
		String styleStudentSelected = getRadioText(grouptwo_genre_student_website);
		String languageSelected = getRadioText(groupthree_genre_website);

		// A panel's visibility shows whether its customize button is checked, since the initData
		// listeners show a panel only for that button.
		View linear_essay_website1 = linear_essay_website;
		View lineartwo_essay_website1 = lineartwo_essay_website;
		View linearthree_essay_website1 = linearthree_essay_website;



		String contentEssaySelected = edittext_essay_website.getText().toString().trim();
		String styleEssaySelected = edittexttwo_essay_website.getText().toString().trim();
		String languageEssaySelected = edittextthree_essay_website.getText().toString().trim();


		String editedit = editText_universal_website.getText().toString().trim();
		String referitext = edittext_wordcount_website.getText().toString().trim();

		String token = sps.getPreferenceValue("tokenid", "");
		String myPhone = sps.getPreferenceValue("userPhone", "");

		if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(myPhone)){
			if (linear_essay_website1.getVisibility() == View.VISIBLE&&TextUtils.isEmpty(contentEssaySelected)){
				Toast.makeText(this, "自定义想要内容不可为空", Toast.LENGTH_SHORT).show();
				return;
			}

			if (lineartwo_essay_website1.getVisibility() == View.VISIBLE&&TextUtils.isEmpty(styleEssaySelected)){
				Toast.makeText(this, "自定义风格不可为空", Toast.LENGTH_SHORT).show();
				return;
			}

			if (linearthree_essay_website1.getVisibility() == View.VISIBLE&&TextUtils.isEmpty(languageEssaySelected)){
				Toast.makeText(this, "自定义语言不可为空", Toast.LENGTH_SHORT).show();
				return;
			}

			if (TextUtils.isEmpty(editedit)){
				Toast.makeText(this, "请输入公司名称", Toast.LENGTH_SHORT).show();
				return;
			}

			if (TextUtils.isEmpty(referitext)){
				Toast.makeText(this, "请输入产品描述", Toast.LENGTH_SHORT).show();
				return;
			}

			// Empty only when neither content group has a check and the custom text is empty.
			// Example: no radio checked but custom text "abc" passes, and "abc" is sent.
			if (TextUtils.isEmpty(combineSelectedContent(contentSelected, contentStudentSelected, contentEssaySelected))){
				Toast.makeText(this, "请选择想要内容", Toast.LENGTH_SHORT).show();
				return;
			}

			if (TextUtils.isEmpty(combineSelectedGenre(styleSelected, styleStudentSelected, styleEssaySelected))){
				Toast.makeText(this, "请选择风格", Toast.LENGTH_SHORT).show();
				return;
			}

			if (TextUtils.isEmpty(combineSelectedTone(languageSelected, languageEssaySelected))){
				Toast.makeText(this, "请选择语言", Toast.LENGTH_SHORT).show();
				return;
			}
			// These assignments must come before setwebsite, since doInBackground reads the
			// fields, not these locals.
			textedtitext = editedit;
			textreferName = referitext;
			textcontentName = combineSelectedContent(contentSelected, contentStudentSelected, contentEssaySelected);
			textstyleName = combineSelectedGenre(styleSelected, styleStudentSelected, styleEssaySelected);
			textlanguageName = combineSelectedTone(languageSelected, languageEssaySelected);

			setwebsite();
		} else {
			startActivity(new Intent(WebsiteActivity.this, LoginMainActivity.class));
		}
	}
	/**
	 * Gates free use per phone, with the fixed type "0". Without a token or phone it opens the
	 * login screen. When ZZApplication.isShowAd is false, or vipState is "1", it goes straight to
	 * startWrite.
	 */
	public void doVipLogic(Context context) {
		String token = sps.getPreferenceValue("tokenid", "");
		String myPhone = sps.getPreferenceValue("userPhone", "");
		if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(myPhone)){
			//登录成功
			if(ZZApplication.isShowAd) {
				String vipstate = sps.getPreferenceValue("vipState", "");
				// A missing vipState counts as non-VIP.
				if(TextUtils.isEmpty(vipstate))vipstate = "0";
				if(!"1".equals(vipstate)) {
					DBHelper mDBHelper = new DBHelper(context);
					if(mDBHelper.isExistsUserFreeCount(myPhone, "0")) {
						String ret = mDBHelper.getAllFreeCount(myPhone, "0");
						// The stored count must be a decimal string, or parseLong throws. The user
						// is blocked only when the count exceeds ZZApplication.aiFreeCount.
						// Example: with a limit of 3, a stored 3 passes and becomes 4, and the
						// next click with 4 shows the dialog.
						if(Long.parseLong(ret) > ZZApplication.aiFreeCount) {
							android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
							builder.setTitle("提示");
							builder.setMessage("免费次数已用完，开通会员解锁功能");
							builder.setCancelable(false);
							builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(context, VipPayActivity.class);
									startActivity(intent);
									dialog.dismiss();
								}
							});
							builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

								}
							});
							builder.show();
							return;
						}else {
							// The count goes up before startWrite validates, so a click that
							// startWrite then rejects still counts as a use.
							mDBHelper.updateFreeCount(myPhone, "0", String.valueOf(Long.parseLong(ret) + 1L));
							startWrite();
						}
					}else {
						// On first use for this phone, creates the record and goes on without
						// reading a count.
						mDBHelper.insertFreeCount(myPhone, "0");
						startWrite();
					}
				}else {
					startWrite();
				}
			}else {
				startWrite();
			}
		} else {
			startActivity(new Intent(WebsiteActivity.this, LoginMainActivity.class));
		}
	}
	/**
	 * The fields set by startWrite must already be in place. The dialog opened here is closed by
	 * onSuccess or onFailure.
	 */
	public void setwebsite() {
		showDialog = new ShowDialog(this, getString(R.string.ai_writeing));
		showDialog.show();
		request(APP_WEBSITE);
	}
	@Override
	public Object doInBackground(int requestCode, String id) throws HttpException {
		Object obj = null;
		switch (requestCode) {
			case APP_WEBSITE:
				obj = action.openaiWebsite(textedtitext, textreferName, textcontentName, textstyleName,textlanguageName);
				break;
			default:
				break;
		}
		return obj;
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		// A null result falls through to the outer else branch, which only dismisses the dialog
		// and shows no message.
		DialogMaker.dismissProgressDialog();
		if (result != null) {
			int code;
			switch (requestCode) {
				case APP_WEBSITE:
					try {
						if(showDialog != null) {
							showDialog.dismiss();
						}
					}catch (Exception e) {
						e.printStackTrace();
					}

					try {
						// The reply must be a JSON string with an integer code. A non-String
						// result or bad JSON is caught below and only logged, so the user gets no
						// feedback.
						String str = (String) result;
						JSONObject jobj = new JSONObject(str);
						code = jobj.getInt("code");
						if (code == 200) {
							Intent intent = new Intent(this, CreateResultActivity.class);
							intent.putExtra("result",jobj.getString("data"));
							startActivity(intent);
						} else if(code == 356 || code == 358 || code == 359){
							CommonUtil.showMessageDialog(jobj.getString("message"), WebsiteActivity.this);
						}
						else {
							Toast.makeText(this, jobj.getString("message"), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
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
		try {
			if(showDialog != null) {
				showDialog.dismiss();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
