/*
 * Collects free text for a yearly summary, sends it to the AI summary request, and opens
 * CreateResultActivity with the generated text. A press on the write button first passes
 * doVipLogic: the user must be logged in, and when ZZApplication.isShowAd is on, a non-member
 * spends one free use counted per phone number in DBHelper until ZZApplication.aiFreeCount is
 * passed. startWrite then checks the input, stores it in textedtitext and calls setAnnualSummary,
 * which shows a progress dialog and starts the request. The base class then calls doInBackground
 * to build the request from textedtitext, and onSuccess or onFailure to close the dialog and
 * handle the reply.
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

public class AnnualSummaryActivity extends BaseActivity implements View.OnClickListener{
	private ShowDialog showDialog;
    private TextView text_annual_summary;
    private LinearLayout iv_back_annual_summary;
    private TextView tv_intro_annual_summary;
    private TextView clear_annual_summary;
    private RadioButton radiobutton_annual_summary;
    private EditText editText_annual_summary;
    private SharedPreferencesSettings sps;
    /**
     * Holds the trimmed input between startWrite and doInBackground, so it must be set before
     * request is called.
     */
    private String textedtitext;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ai_annual_summary);
		ZZApplication.getInstance().addActivity(this);
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
		sps = new SharedPreferencesSettings(this);
		
		iv_back_annual_summary = findViewById(R.id.iv_back_annual_summary);
		tv_intro_annual_summary = findViewById(R.id.tv_intro_annual_summary);
		editText_annual_summary = findViewById(R.id.editText_annual_summary);
		clear_annual_summary = findViewById(R.id.clear_annual_summary);
		text_annual_summary = findViewById(R.id.text_annual_summary);
		radiobutton_annual_summary = findViewById(R.id.radiobutton_annual_summary);
		
		initData();
	}
	
	public void initData() {
		iv_back_annual_summary.setOnClickListener(this);
		clear_annual_summary.setOnClickListener(this);
		radiobutton_annual_summary.setOnClickListener(this);
		tv_intro_annual_summary.setOnClickListener(this);
		editText_annual_summary.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// The counter counts the trimmed text, so leading and trailing spaces do not count
				// toward the limit.
				String writecontent_string = editText_annual_summary.getText().toString().trim();
				text_annual_summary.setText(writecontent_string.length()+"/2500");
				
				 // Over the limit, the text is cut to its first 2500 trimmed characters and the
				 // cursor is put at the end. The setText call fires this watcher again, for
				 // example with 2600 pasted characters: the counter first reads 2600/2500, then
				 // the second pass reads 2500/2500 and stops, because the length is no longer
				 // above 2500.
				 if (writecontent_string.length() > 2500){
					 Toast.makeText(AnnualSummaryActivity.this ,getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
					 editText_annual_summary.setText(writecontent_string.substring(0, 2500));
					 Selection.setSelection(editText_annual_summary.getText(), 2500);
	             }
			}
		});
	}
	
	@Override
    public void onClick(View v) {
        if (v.getId() == R.id.radiobutton_annual_summary) {
        	doVipLogic(this);
        } 
        if (v.getId() == R.id.clear_annual_summary) {
        	// The same listener serves both buttons and acts only on BUTTON_POSITIVE, so cancel
        	// leaves the text alone; the counter is reset by hand, so it reads exactly "0/2500".
        	final DialogInterface.OnClickListener listener = (dialog, paramDialogInterface)->{
	        	if(paramDialogInterface == DialogInterface.BUTTON_POSITIVE){          
	        		editText_annual_summary.setText("");
	        		text_annual_summary.setText("0/2500");
	        	}
	        	return;
	        };
	        androidx.appcompat.app.AlertDialog.Builder builder =
	              new AlertDialog.Builder(this);
	        builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips))
	                .setPositiveButton(getString(R.string.dialog_tips_ok), listener)
	                .setNegativeButton(getString(R.string.dialog_tips_cancel), listener);
	
	        androidx.appcompat.app.AlertDialog dialog = builder.create();
	        dialog.show();
	        // The window exists only after show(), so the size is set then; multiplying by 1 makes
	        // the dialog as wide as the screen.
	        Window wd = dialog.getWindow();
	        if (wd != null) {
	            wd.setGravity(Gravity.CENTER);
	            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
	            lp.copyFrom(wd.getAttributes());
	            lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 1);
	            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
	            wd.setAttributes(lp);
	        }
        } 
        if (v.getId() == R.id.iv_back_annual_summary) {
            finish();
        } 
        if (v.getId() == R.id.tv_intro_annual_summary) {
        	startActivity(new Intent(this, ComplaintsFeedbackActivity.class));
        }
    }
	
	/**
	 * A user with no stored token or phone is sent to the login screen. Otherwise an empty trimmed
	 * input only shows a toast, and any other input is saved to textedtitext before the request
	 * starts.
	 */
	public void startWrite() {
		String input_content_string = editText_annual_summary.getText().toString().trim();
		String mUserId = sps.getPreferenceValue("tokenid","");
		String userPhone = sps.getPreferenceValue("userPhone", "");
		if(TextUtils.isEmpty(mUserId)||TextUtils.isEmpty(userPhone)) {
			startActivity(new Intent(this,LoginMainActivity.class));
		}else {
			if(TextUtils.isEmpty(input_content_string)) {
				Toast.makeText(AnnualSummaryActivity.this ,"请输入需要总结的内容", Toast.LENGTH_SHORT).show();
			}else {
				textedtitext = input_content_string;
				setAnnualSummary();
			}
		}
	}
	
	/**
	 * Both the token and the phone must be stored, and the phone is the key for the free-use
	 * count. When isShowAd is off, or vipState is "1", the count is not touched.
	 */
	public void doVipLogic(Context context) {
    	String mUserId = sps.getPreferenceValue("tokenid","");
		String userPhone = sps.getPreferenceValue("userPhone", "");
		if(TextUtils.isEmpty(mUserId)||TextUtils.isEmpty(userPhone)) {
			startActivity(new Intent(this,LoginMainActivity.class));
		}else {
			if(ZZApplication.isShowAd) {
                String vipState = sps.getPreferenceValue("vipState", "");
                // A missing vipState counts as "0", which is a non-member.
                if (TextUtils.isEmpty(vipState)) {
                    vipState = "0";
                }
                if ("1".equals(vipState)) {
                	startWrite();
                } else {
                    DBHelper dbHelper = new DBHelper(context);
                    // The count is stored as a string under the phone and the type key "0", so it
                    // is parsed with Long.parseLong before it is compared.
                    boolean exists = dbHelper.isExistsUserFreeCount(userPhone, "0");
                    if (exists) {
                        String count = dbHelper.getAllFreeCount(userPhone, "0");
                        // Blocking uses a strict greater-than, so the stored value may equal
                        // aiFreeCount and still go through once more. For example, with
                        // aiFreeCount 3 and a stored 3, the check passes, the count becomes 4 and
                        // writing starts; the next try sees 4 > 3 and shows the membership dialog.
                        if (Long.parseLong(count) > ZZApplication.aiFreeCount) {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            builder.setMessage("免费次数已用完，开通会员解锁功能");
                            builder.setCancelable(false);
                            builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(context, VipPayActivity.class);
                                    AnnualSummaryActivity.this.startActivity(intent);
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
                            // The count is raised before startWrite checks the input, so a try
                            // with empty text still uses up one free use.
                            dbHelper.updateFreeCount(userPhone, "0", (Long.parseLong(count) + 1) + "");
                            startWrite();
                        }
                    } else {
                        // The first use by a phone number only inserts a row for it, with whatever
                        // starting value insertFreeCount stores, and goes on to write.
                        dbHelper.insertFreeCount(userPhone, "0");
                        startWrite();
                    }
                }
            } else {
            	startWrite();
            }
		}
    }
	
	/**
	 * The progress dialog is kept in showDialog so that onSuccess and onFailure can close it.
	 */
	public void setAnnualSummary() {
    	showDialog = new ShowDialog(AnnualSummaryActivity.this,getString(R.string.ai_writeing));
    	showDialog.show();
    	request(SealHttpAction.REQUEST_CODE_setAnnualSummary);
    }
	
	@Override
    public Object doInBackground(int requestCode, String id)
            throws HttpException {
        // Only the annual-summary code makes a call; any other code returns null, which onSuccess
        // treats as nothing to show.
        switch (requestCode) {
        case SealHttpAction.REQUEST_CODE_setAnnualSummary:
        	return action.openaiAnnualSummary(textedtitext);
        default:
            break;
        }
        return null;
    }
	@Override
    public void onSuccess(int requestCode, Object result) {
        // Both dialog helpers are closed, since the request path opens showDialog and not
        // DialogMaker's dialog.
        DialogMaker.dismissProgressDialog();
        // A null result closes the dialog and stops there, with no message to the user.
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
            return;
        }
        switch (requestCode) {
        case SealHttpAction.REQUEST_CODE_setAnnualSummary:
            if (result != null) {
            	try {
				    if (showDialog != null)
				    {
				        showDialog.dismiss();
				    }
				} catch (Exception e1) {
					e1.printStackTrace();
				}
            	try {
				    // The reply is expected as a JSON string with an int "code". A 200 reply
				    // carries the generated text in "data", which is passed to
				    // CreateResultActivity as the "result" extra.
				    JSONObject jsonObject = new JSONObject((String)result);
				    int code = jsonObject.getInt("code");
				    if(code == 200) {
				    	Intent intent = new Intent(this, CreateResultActivity.class);
				    	intent.putExtra("result", jsonObject.getString("data"));
				    	startActivity(intent);
				    }else if(code == 356 || code == 358 || code == 359) {
				    	CommonUtil.showMessageDialog(jsonObject.getString("message"), this);
					}else {
						Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
            break;
        default:
            break;
        }
	}
	
	@Override
    public void onFailure(int requestCode, int state, Object result) {
		// On failure the progress dialog is closed but no error is shown, and an exception from
		// dismiss is only logged.
		try {
		    if (showDialog != null)
		    {
		        showDialog.dismiss();
		    }
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

}
