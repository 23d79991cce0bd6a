/*
 * Collects a report request typed by the user, up to 2500 trimmed characters, and sends it to the
 * server once login and usage checks pass. Tapping the radio button runs doVipLogic, which checks
 * the user's login. When ads are enabled, it also checks VIP state or a per-phone free-use counter
 * kept through DBHelper. It then calls startWrite, which stores the trimmed text in textedtitext
 * and calls setreporst. setreporst shows a progress dialog and issues a request whose code leads
 * to doInBackground, which reads textedtitext. onSuccess or onFailure then closes that dialog and
 * acts on the JSON reply.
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
import android.view.ViewGroup;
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

public class ReportsActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout iv_back_reports;

    private TextView tv_intro_reports;

    private EditText editText_universal_reports;
    private TextView clear_universal_reports;
    private TextView text_universal_reports;
    private RadioButton radiobutton_universal_reports;

    /**
     * Settings store read for tokenid, userPhone and vipState; doVipLogic and startWrite both
     * treat an empty tokenid or userPhone as logged out.
     */
    private SharedPreferencesSettings sps;

    /**
     * Trimmed request text saved by startWrite just before setreporst; doInBackground reads it, so
     * it must be assigned before the request is issued.
     */
    private String textedtitext;

    /**
     * Progress dialog for the current request, replaced on each setreporst call and dismissed in
     * onSuccess or onFailure.
     */
    private ShowDialog showDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_reports);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));

        sps = new SharedPreferencesSettings(this);

        iv_back_reports = (LinearLayout) findViewById(R.id.iv_back_reports);

        tv_intro_reports = (TextView) findViewById(R.id.tv_intro_reports);

        editText_universal_reports = (EditText) findViewById(R.id.editText_universal_reports);
        clear_universal_reports = (TextView) findViewById(R.id.clear_universal_reports);
        text_universal_reports = (TextView) findViewById(R.id.text_universal_reports);
        radiobutton_universal_reports = (RadioButton) findViewById(R.id.radiobutton_universal_reports);

        // Must run after every findViewById above, since it attaches listeners to those fields.
        initData();
    }

    protected void initData() {
        iv_back_reports.setOnClickListener(this);
        clear_universal_reports.setOnClickListener(this);
        radiobutton_universal_reports.setOnClickListener(this);

        tv_intro_reports.setOnClickListener(this);

        editText_universal_reports.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String editable = s.toString();
                String str = editable.trim();
                // The counter counts the trimmed text, so leading and trailing spaces are not
                // counted; typing "  abc " shows 3/2500.
                text_universal_reports.setText(str.length() + "/2500");

                // Pasting 2600 characters replaces the text with its first 2500 trimmed characters
                // and moves the cursor to the end. The setText call fires this watcher again,
                // which then sees exactly 2500 and stops, so there is no loop.
                if (str.length() > 2500) {
                    Toast.makeText(ReportsActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
                    editText_universal_reports.setText(str.substring(0, 2500));
                    Selection.setSelection(editText_universal_reports.getText(), 2500);
                }

            }
        });
	}

    @Override
    public void onClick(View view) {
        // These are separate ifs rather than else-ifs, but each view id matches at most one
        // branch.
        if (view.getId() == R.id.radiobutton_universal_reports) {
            doVipLogic(this);
        }

        if (view.getId() == R.id.clear_universal_reports) {
            // Both dialog buttons share this listener; only the positive button clears the text
            // and resets the counter.
            DialogInterface.OnClickListener dialogOnclicListener = (dialog, which) -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    editText_universal_reports.setText("");
                    text_universal_reports.setText("0/2500");
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips))
                    .setPositiveButton(getString(R.string.dialog_tips_ok), dialogOnclicListener)
                    .setNegativeButton(getString(R.string.dialog_tips_cancel), dialogOnclicListener);
            AlertDialog alert = builder.create();
            alert.show();

            Window dialogWindow = alert.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams p = new WindowManager.LayoutParams();
                // Copies the current window attributes so that only the width and height set below
                // change.
                p.copyFrom(dialogWindow.getAttributes());
                // Multiplying by 1.0F leaves the width equal to the full screen width in pixels.
                p.width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0F);
                p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(p);
            }
        }

        if (view.getId() == R.id.iv_back_reports) {
            this.finish();
        }

        if (view.getId() == R.id.tv_intro_reports) {
            Intent intent = new Intent(this, ComplaintsFeedbackActivity.class);
            startActivity(intent);
        }
    }

	public void startWrite() {
        String editText_universal_regenerates = editText_universal_reports.getText().toString().trim();

        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        // Without a token or phone, the user is sent to login and nothing is sent to the server.
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
            Intent intent = new Intent(this, LoginMainActivity.class);
            startActivity(intent);
            return;
        }
			
			// By this point doVipLogic has already inserted or incremented the free-use record, so
			// an empty submission still updates it.
			if(TextUtils.isEmpty(editText_universal_regenerates)){
				Toast.makeText(this, "请输入报告名称和要求", Toast.LENGTH_SHORT).show();
				return;
			}

        textedtitext = editText_universal_regenerates;
        setreporst();
    }

	// 开始判断vip逻辑
	public void doVipLogic(final Context context){
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");

        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
            Intent intent = new Intent(this, LoginMainActivity.class);
            startActivity(intent);
            return;
        }

		// When isShowAd is false, the VIP and free-count checks are skipped entirely and any
		// logged-in user can submit.
		if(!ZZApplication.isShowAd){
			startWrite();
			return;
		}

        String state = sps.getPreferenceValue("vipState", "");//vip状态
        // An empty vipState counts as "0"; only the exact value "1" skips the free-count check.
        state = TextUtils.isEmpty(state)?"0":state;
        if("1".equals(state))//vip用户不用判断免费次数，直接用
        {
            startWrite();
        }else{//非vip用户判断免费次数，若大于免费次数则弹窗提示开通vip
            DBHelper dbHelper = new DBHelper(context);
            if(dbHelper.isExistsUserFreeCount(userPhone, "0"))
            {
                String allFreeCount = dbHelper.getAllFreeCount(userPhone, "0");
                // Expects the stored count to be a decimal number; parseLong throws if it is not,
                // and nothing here catches that.
                long lon = Long.parseLong(allFreeCount);
                // The comparison is strictly greater. With aiFreeCount at 3, a stored count of 3
                // is raised to 4 and the request proceeds, and the next attempt at 4 shows the
                // dialog.
                if(lon > ZZApplication.aiFreeCount)
                {
                    android.app.AlertDialog.Builder build = new android.app.AlertDialog.Builder(context);
                    build.setTitle("提示");
                    build.setMessage("免费次数已用完，开通会员解锁功能");
                    // Back and outside taps cannot close the dialog, so the user has to pick one
                    // of the two buttons.
                    build.setCancelable(false);
                    build.setPositiveButton("去开通", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(context,VipPayActivity.class);
							startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    build.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    // Only the dialog is shown here; no request is made and the counter is
                    // unchanged.
                    build.show();
                }else
                {
                    dbHelper.updateFreeCount(userPhone, "0", String.valueOf(lon+1));
                    startWrite();
                }
            }else{//没有默认插入一条0记录
                // On a phone's first use, a record is inserted and the request proceeds without
                // the lon+1 update done in the other branch.
                dbHelper.insertFreeCount(userPhone, "0");
                startWrite();
            }
        }

	}
	public void setreporst(){
        // A new dialog is created for each call, and the field keeps only the latest one.
        showDialog = new ShowDialog(ReportsActivity.this, getString(R.string.ai_writeing));
        showDialog.show();
        request(SealHttpAction.REQUEST_CODE_setreporst);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        Object obj = null;
        switch (requestCode) {
            case SealHttpAction.REQUEST_CODE_setreporst:
                // This is the only request code handled; any other code returns null, which
                // onSuccess treats as dismiss-only.
                obj = action.openaiWriteReport(textedtitext);
                break;
        }
        return obj;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        DialogMaker.dismissProgressDialog();
        // A null result only closes the progress dialog, with no message to the user.
        if (result == null) {
            if (showDialog != null) {
                showDialog.dismiss();
            }
        } else if (requestCode == SealHttpAction.REQUEST_CODE_setreporst) {
            try {
                if(showDialog != null){
                    showDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The result is cast to a JSON string; a failed cast, a parse error or a missing
                // key is caught and printed, and the user sees nothing.
                String jsonString = (String) result;
                JSONObject jsonObject = new JSONObject(jsonString);
                int code = jsonObject.getInt("code");
                // On code 200, the "data" string is passed to CreateResultActivity under the extra
                // key "result".
                if(code == 200) {
                    Intent intent = new Intent(this, CreateResultActivity.class);
                    String resultString = jsonObject.getString("data");
                    intent.putExtra("result", resultString);
                    startActivity(intent);
                } else if (code == 356 || code == 358 || code == 359) {
                    CommonUtil.showMessageDialog(jsonObject.getString("message"), this);
                } else {
                    Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // A failure only closes the progress dialog; no error is shown to the user.
        try {
            if(showDialog != null){
                showDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
