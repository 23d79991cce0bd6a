/*
 * Lets a signed-in user send a passage and a requested length to be continued by AI, then opens
 * the result screen with the reply. A tap on the radio button runs doVipLogic, which checks login,
 * membership and a per-user free-use counter before calling startWrite. startWrite validates the
 * two fields, copies them into textedtitext and texttextLong, and calls setContinuation. That
 * shows showDialog and starts a request whose doInBackground step reads those two fields, so they
 * must be set first. onSuccess parses the JSON reply, and onFailure only closes the progress
 * dialog.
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

public class SequelAIActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout iv_back_sequel;
	private EditText editText_sequel;
	private EditText editText_sequel_long;
	private TextView clear_sequel;
	private TextView tv_intro_sequel;
	private TextView text_sequel;
	private RadioButton radiobutton_sequel;
	private SharedPreferencesSettings sps;
	/**
	 * Progress dialog created by each setContinuation call and dismissed by onSuccess or
	 * onFailure.
	 */
	private ShowDialog showDialog;
	/**
	 * Trimmed inputs captured by startWrite at the moment of the tap and read later by
	 * doInBackground, so edits made while the request runs are not sent.
	 */
	private String textedtitext;
	private String texttextLong;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ai_sequel_ai);
		ZZApplication.getInstance().addActivity(this);
		StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.de_title_bg));
		sps=new SharedPreferencesSettings(this);

		iv_back_sequel =(LinearLayout)findViewById(R.id.iv_back_sequel);
		tv_intro_sequel =(TextView)findViewById(R.id.tv_intro_sequel);
		editText_sequel=(EditText)findViewById(R.id.editText_sequel);
		clear_sequel=(TextView)findViewById(R.id.clear_sequel);
		text_sequel=(TextView)findViewById(R.id.text_sequel);
		editText_sequel_long=(EditText)findViewById(R.id.editText_sequel_long);
		radiobutton_sequel=(RadioButton) findViewById(R.id.radiobutton_sequel);

		// initData is called only after every view field is assigned, because it dereferences
		// them.
		initData();
	}
	protected void initData() {

		iv_back_sequel.setOnClickListener(this);
		clear_sequel.setOnClickListener(this);
		radiobutton_sequel.setOnClickListener(this);
		tv_intro_sequel.setOnClickListener(this);
		/**
		 * 文字输入框
		 */
		editText_sequel.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// The counter shows the trimmed length, so leading and trailing spaces are not
				// counted. Pasting 1005 characters shows 1005/1000, warns, and rewrites the field
				// with the first 1000 trimmed characters. That setText fires this watcher again
				// with length 1000, which updates the counter and stops because 1000 is not above
				// the limit.
				String str =s.toString().trim();
				text_sequel.setText(str.length()+"/1000");
				if(str.length()>1000){
					Toast.makeText(SequelAIActivity.this, getString(R.string.font_counts_over_composition), Toast.LENGTH_SHORT).show();
					editText_sequel.setText(str.substring(0, 1000));
					Editable editable = editText_sequel.getText();
					Selection.setSelection(editable, 1000);//设置光标在最后
				}

			}

		});
		/**
		 * 输入字数
		 */
		editText_sequel_long.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				String str =s.toString().trim();
				// Empty, non-numeric or out-of-int-range text throws NumberFormatException and is
				// left as typed. Typing 2500 replaces it with 2000; the re-entry this causes
				// parses 2000, which is not above the limit, so it ends there.
				try{
					int str1=Integer.parseInt(str);
					if(str1>2000){
						editText_sequel_long.setText("2000");
						Editable editable = editText_sequel_long.getText();
						// 4 is the length of "2000", so this is the end of the text.
						Selection.setSelection(editable, 4);//设置光标在最后
					}
				}catch(NumberFormatException e){

				}

			}

		});
	}
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(final View v) {

		// A tap on the radio button is the only path in this class that leads to a continuation
		// request.
		if(v.getId()==R.id.radiobutton_sequel){
			doVipLogic(SequelAIActivity.this);
		}

		if(v.getId()==R.id.clear_sequel){
			DialogInterface.OnClickListener onclick = new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int position) {
					// Only the positive button clears the text; the negative button changes
					// nothing. The counter is reset to match the now empty field.
					switch (position) {
						case DialogInterface.BUTTON_POSITIVE:
							editText_sequel.setText("");
							text_sequel.setText("0/1000");
							break;
						default:
							break;
					}
				}
			};
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.dialog_tips_clear))
					.setTitle(getString(R.string.dialog_tips))
					.setPositiveButton(getString(R.string.dialog_tips_ok), onclick)
					.setNegativeButton(getString(R.string.dialog_tips_cancel), onclick);
			final AlertDialog alertDialog=builder.create();
			alertDialog.show();
			//控制弹出框的大小
			Window dialogWindow = alertDialog.getWindow();
			if (dialogWindow != null) {
				dialogWindow.setGravity(Gravity.CENTER); //此处可以设置dialog显示的位置
				//获得dialog的window窗口
				Window window = alertDialog.getWindow();
				//设置dialog居中
				window.setGravity(Gravity.CENTER);
				//获得窗口的参数
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
				// Copying the current attributes first keeps everything else; only the width, set
				// to the full screen width in pixels, and a wrap-content height change.
				lp.copyFrom(dialogWindow.getAttributes());
				// 指定具体宽高，以像素为单位
				lp.width=(int) ((this.getResources().getDisplayMetrics().widthPixels)*1);
				lp.height= WindowManager.LayoutParams.WRAP_CONTENT;
				window.setAttributes(lp);
			}
		}
		if(v.getId()==R.id.iv_back_sequel){
			finish();
		}
		if(v.getId()==R.id.tv_intro_sequel){
			Intent intent=new Intent(SequelAIActivity.this, ComplaintsFeedbackActivity.class);
			startActivity(intent);
		}

	}
	/**
	 * 开始写
	 */
	public void startWrite(){
		final String texttext=editText_sequel.getText().toString().trim();
		final String texttextLong=editText_sequel_long.getText().toString().trim();
		String tokenid=sps.getPreferenceValue("tokenid", "");
		String usPhone=sps.getPreferenceValue("userPhone", "");
		// Login is checked again here, so a call that skips doVipLogic still sends a logged-out
		// user to the login screen.
		if(!TextUtils.isEmpty(tokenid) && !TextUtils.isEmpty(usPhone)){
			if(TextUtils.isEmpty(texttext)){
				Toast.makeText(this, "请输入需要续写的内容", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(texttextLong)){
				Toast.makeText(this, "请输入字数", Toast.LENGTH_SHORT).show();
			}else{
				// Stored in fields because doInBackground receives only the request code and an
				// id, not these values.
				textedtitext=texttext;
				this.texttextLong=texttextLong;
				setContinuation();
			}
		}else{
			Intent intent=new Intent(SequelAIActivity.this, LoginMainActivity.class);
			startActivity(intent);
		}
	}
	/**
	 * 判断会员或免再次数逻辑
	 */
	public void doVipLogic(Context context){
		String tokenId=this.sps.getPreferenceValue("tokenid", "");
		String userPhone=this.sps.getPreferenceValue("userPhone", "");
		if(!TextUtils.isEmpty(tokenId) && !TextUtils.isEmpty(userPhone)){
			// When isShowAd is false, membership and the free counter are skipped and any
			// logged-in user can write.
			if(ZZApplication.isShowAd){
				String vipState=this.sps.getPreferenceValue("vipState", "");
				// A missing vipState counts as non-member; only the exact value "1" grants
				// unlimited use.
				if(TextUtils.isEmpty(vipState)){
					vipState="0";
				}
				if("1".equals(vipState)){
					startWrite();
				}else{
					DBHelper dbHelper = new DBHelper(context);
					// DBHelper keeps the counter under the user's phone and "0", so each account
					// has its own count.
					if(dbHelper.isExistsUserFreeCount(userPhone, "0")){//确定用户上一次查看AI免费计数已存在
						String ofcount = dbHelper.getAllFreeCount(userPhone, "0");//首先取出历史免费数
						long nfcount = Long.parseLong(ofcount);
						// The test is strictly greater: with aiFreeCount 3, a stored 3 becomes 4
						// and the write goes ahead, and the next tap sees 4 > 3 and shows this
						// dialog.
						if(nfcount > ZZApplication.aiFreeCount){
							android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
							builder.setTitle("提示");
							builder.setMessage("免费次数已用完，开通会员解锁功能");
							// Not cancelable, so the dialog closes only through one of its two
							// buttons.
							builder.setCancelable(false);
							builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(context,
											VipPayActivity.class);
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
						}else{
							// The new count is saved before startWrite validates the fields, so a
							// tap with empty text still uses up a free turn.
							nfcount++;
							dbHelper.updateFreeCount(userPhone, "0", String.valueOf(nfcount));
							startWrite();
						}
					}else{
						// A user with no record gets one created and writes at once; the starting
						// value is whatever insertFreeCount stores.
						dbHelper.insertFreeCount(userPhone, "0");
						startWrite();
					}
				}
			}else{
				startWrite();
			}
		}else{
			Intent intent=new Intent(SequelAIActivity.this, LoginMainActivity.class);
			startActivity(intent);
		}
	}
	/**
	 * 发送续写请求
	 */
	public void setContinuation(){
		// Each request creates a new ShowDialog and replaces the reference to any earlier one.
		showDialog=new ShowDialog(this,this.getString(R.string.ai_writeing));
		showDialog.show();
		request(SealHttpAction.REQUEST_CODE_setContinuation);
	}
	/**
	 * 后台网络请求
	 */
	@Override
	public Object doInBackground(int requestCode, String id) throws HttpException {
		switch(requestCode){
			case SealHttpAction.REQUEST_CODE_setContinuation:
				// Sends the values captured by startWrite; any other request code returns null,
				// which onSuccess treats as nothing to show.
				return action.openaiContinuation(textedtitext,texttextLong);
		}
		return null;
	}
	/**
	 * 回调
	 */
	@Override
	public void onSuccess(int requestCode, Object result) {
		// Closes DialogMaker's progress dialog; showDialog is closed below, also when result is
		// null.
		DialogMaker.dismissProgressDialog();
		// A null result closes the progress dialog and returns without telling the user anything.
		if(result==null){
			if (showDialog != null) {
				showDialog.dismiss();
			}
			return;
		}
		try{
			switch(requestCode){
				case SealHttpAction.REQUEST_CODE_setContinuation:{
					try{
						if(showDialog!=null){
							showDialog.dismiss();
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					try{
						// The result is cast to String; a non-string result, malformed JSON or a
						// missing key falls to the catch below and is only printed.
						JSONObject json = new JSONObject((String)result);
						int code = json.getInt("code");
						//数据获取成功
						if(code == 200){
							// Code 200 hands the reply's "data" string to CreateResultActivity
							// under the extra key "result".
							Intent intent = new Intent(SequelAIActivity.this,CreateResultActivity.class);
							intent.putExtra("result", json.getString("data"));
							startActivity(intent);
						}
						else if(code == 356 || code == 358 || code == 359){
							// Codes 356, 358 and 359 show the server message in a dialog; every
							// other code shows it as a short toast.
							CommonUtil.showMessageDialog(json.getString("message"), this);
						}
						//自定义错误
						else{
							Toast.makeText(SequelAIActivity.this, json.getString(("message")), Toast.LENGTH_SHORT).show();
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 失败回调
	 */
	@Override
	public void onFailure(int requestCode, int state, Object result) {
		// Failure only closes the progress dialog; no message is shown and the inputs stay as
		// typed.
		try{
			if(showDialog!=null){
				showDialog.dismiss();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
