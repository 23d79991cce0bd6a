/*
 * Takes one free-text work description and checks that the user is logged in. When ads are on and
 * the user is not a member, it also checks the per-user free-use counter before sending the text
 * to a server call. On success it opens CreateResultActivity with the returned data. A submit tap
 * goes doVipLogic → startWrite → setWorkReport → request, and doInBackground reads the
 * textedtitext field that startWrite filled just before. onSuccess or onFailure closes the waiting
 * dialog opened in setWorkReport.
 */
package com.lorvatro.wenantiqu.activity.ai;

import android.app.Dialog;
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

/**
 * 工作汇报
 *
 */
public class WorkReportActivity extends BaseActivity implements View.OnClickListener {

  private LinearLayout iv_back_work_report; //返回
  private TextView clear_work_report; //清空
  private TextView text_work_report; //字数
  /**
   * Report text, capped at 2500 trimmed characters by the watcher in initData.
   */
  private EditText editText_work_report; //多行输入框
  /**
   * A radio button used as the submit control; its click runs doVipLogic.
   */
  private RadioButton radiobutton_work_report; //开始写作
  private TextView tv_intro_work_report; //反馈问题

  private SharedPreferencesSettings sps;
  /**
   * Assigned only in setWorkReport, hence the null checks before dismiss.
   */
  private ShowDialog showDialog;//等待弹出

  /**
   * Copy of the validated text made by startWrite; doInBackground sends this, not the live input.
   */
  private String textedtitext; //写作内容

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ai_work_report);
    ZZApplication.getInstance().addActivity(this);
    //设置沉浸式状态栏
    StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
    sps = new SharedPreferencesSettings(this);
    //初始化控件
    iv_back_work_report = (LinearLayout) findViewById(R.id.iv_back_work_report);
    tv_intro_work_report = (TextView) findViewById(R.id.tv_intro_work_report);
    editText_work_report = (EditText) findViewById(R.id.editText_work_report);
    clear_work_report = (TextView) findViewById(R.id.clear_work_report);
    text_work_report = (TextView) findViewById(R.id.text_work_report);
    radiobutton_work_report = (RadioButton) findViewById(R.id.radiobutton_work_report);
    // Must follow the findViewById calls, since it attaches listeners to those views.
    initData();
  }

  protected void initData() {
    //设置点击事件
    iv_back_work_report.setOnClickListener(this);
    clear_work_report.setOnClickListener(this);
    radiobutton_work_report.setOnClickListener(this);
    tv_intro_work_report.setOnClickListener(this);
    //编辑文本框输入字符监听
    editText_work_report.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
      @Override
      public void afterTextChanged(Editable s) {
        // Trimmed length, so surrounding spaces are not counted.
        String geshu = s.toString().trim();
        text_work_report.setText(geshu.length() + "/2500");
        // Example: reaching 2503 characters shows 2503/2500, a toast, and a cut to the first 2500
        // characters.
        if (geshu.length() > 2500) {// 直接截取
          Toast.makeText(WorkReportActivity.this, getString(R.string.font_counts_over), Toast.LENGTH_SHORT).show();
          // Re-enters this watcher; the second pass sees 2500, fails the check and only updates
          // the counter, so it stops there.
          editText_work_report.setText(geshu.substring(0, 2500));
          Editable newable = editText_work_report.getText();
          // Places the cursor at the end of the shortened text.
          Selection.setSelection(newable, 2500);
        }
      }
    });
  }

  @Override
  public void onClick(View view) {
    // Independent ifs on the view id; only the branch for the tapped view runs.
    if (view.getId() == R.id.radiobutton_work_report) {
      doVipLogic(this);
    }
    if (view.getId() == R.id.clear_work_report) {
      // Shared by both dialog buttons; only the positive button clears the text, and the negative
      // one just closes the dialog.
      DialogInterface.OnClickListener dialogOnclicListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          switch (which) {
            case Dialog.BUTTON_POSITIVE:
              editText_work_report.setText("");
              text_work_report.setText("0/2500");
              break;
          }
        }
      };
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setMessage(getString(R.string.dialog_tips_clear)).setTitle(getString(R.string.dialog_tips))
              .setPositiveButton(getString(R.string.dialog_tips_ok), dialogOnclicListener)
              .setNegativeButton(getString(R.string.dialog_tips_cancel),
                      dialogOnclicListener);
      AlertDialog dialog = builder.create();
      dialog.show();
      // After show(), the dialog is centered, as wide as the display (1.0 × widthPixels) and as
      // tall as its content.
      Window dialogWindow = dialog.getWindow();
      if (dialogWindow != null) {
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        p.copyFrom(dialogWindow.getAttributes());
        p.width = (int) ((getResources().getDisplayMetrics().widthPixels * 1.0f));
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(p);
      }
    }

    if (view.getId() == R.id.iv_back_work_report) {
      finish();
    }
    if (view.getId() == R.id.tv_intro_work_report) {//问题反馈
      //问题反馈
      Intent intent = new Intent(WorkReportActivity.this, ComplaintsFeedbackActivity.class);
      startActivity(intent);
    }

  }

  //开始写作
  public void startWrite() {
    // Trimmed, so an input of only spaces counts as empty.
    String edittext = editText_work_report.getText().toString().trim(); //文本输入框内数据

    String token = sps.getPreferenceValue("tokenid", ""); //标识
    String userPhone = sps.getPreferenceValue("userPhone", ""); //手机号
    // Without both token and phone, the login screen opens instead of sending.
    if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userPhone)) { //已登录
      if (TextUtils.isEmpty(edittext)) {
        Toast.makeText(WorkReportActivity.this, "请输入您的工作内容", Toast.LENGTH_SHORT).show();
        return;
      }
      // Stored for doInBackground, which runs after setWorkReport calls request.
      textedtitext = edittext;

      // 设置工作汇报
      setWorkReport();
    } else {
      Intent intent = new Intent(WorkReportActivity.this, LoginMainActivity.class);
      startActivity(intent);
    }
  }

  //如果没有开通会员则使用免费次数 开始写作
  public void doVipLogic(Context context) {
    String token = sps.getPreferenceValue("tokenid", ""); //标识
    String userPhone = sps.getPreferenceValue("userPhone", ""); //手机号
    if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userPhone)) { //已登录
      // The counter is used only when isShowAd is true and vipState is anything but "1"; empty is
      // treated as "0".
      if (ZZApplication.isShowAd) { //显示广告
        String vipState = sps.getPreferenceValue("vipState", ""); //会员状态
        if (TextUtils.isEmpty(vipState)) vipState = "0";
        if (!"1".equals(vipState)) {//不是会员
          DBHelper dbHelper = new DBHelper(context); //免费次数
          //判断当前用户免费次数
          if (dbHelper.isExistsUserFreeCount(userPhone, "0")) {
            String freeCount = dbHelper.getAllFreeCount(userPhone, "0");
            //判断是否超过限制的免费次数
            if (Long.parseLong(freeCount) > ZZApplication.aiFreeCount) {
              android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
              builder.setTitle("提示");
              builder.setMessage("免费次数已用完，开通会员解锁功能");
              // Not cancelable; Cancel closes the dialog without any action.
              builder.setCancelable(false);
              builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  Intent intent = new Intent(context, VipPayActivity.class);//跳转支付界面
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
            } else {
              //次数加1
              dbHelper.updateFreeCount(userPhone, "0", String.valueOf(Long.parseLong(freeCount) + 1));
              //开始写作
              startWrite();
            }
          } else {
            // No row yet for this phone: one is inserted and writing proceeds without a limit
            // check.
            dbHelper.insertFreeCount(userPhone, "0");
            //开始写作
            startWrite();
          }
        } else {
          //开始写作
          startWrite();
        }
      } else {
        //开始写作
        startWrite();
      }
    } else {
      Intent intent = new Intent(WorkReportActivity.this, LoginMainActivity.class);
      startActivity(intent);
    }
  }

  //设置工作汇报
  public void setWorkReport() {
    // Shown before the request and closed when onSuccess or onFailure runs.
    showDialog = new ShowDialog(WorkReportActivity.this, getString(R.string.ai_writeing));
    showDialog.show();
    request(SealHttpAction.REQUEST_CODE_setWorkReport);
  }

  @Override
  public Object doInBackground(int requestCode, String id) throws HttpException {
    Object mAction = null;
    switch (requestCode) {
      case SealHttpAction.REQUEST_CODE_setWorkReport:
        // Any request code other than this one makes the method return null.
        mAction = action.openaiReporting(textedtitext);
        break;
    }
    return mAction;
  }

  @Override
  public void onSuccess(int requestCode, Object result) {
    // Closes any DialogMaker progress dialog, separately from showDialog.
    DialogMaker.dismissProgressDialog();
    if (result != null) {
      switch (requestCode) {
        case SealHttpAction.REQUEST_CODE_setWorkReport:
          try {
            if (showDialog != null) showDialog.dismiss();
          } catch (Exception e) {
            e.printStackTrace();
          }
          try {
            String response = (String) result;
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.getInt("code");
            // 200 sends "data" to CreateResultActivity as extra "result"; 356, 358 and 359 show
            // "message" in a dialog; other codes show it as a toast.
            if (status == 200) {//ok
              Intent intent = new Intent(WorkReportActivity.this, CreateResultActivity.class);
              intent.putExtra("result", jsonObject.getString("data"));
              startActivity(intent);
            } else if (status == 356 || status == 358 || status == 359) {
              CommonUtil.showMessageDialog(jsonObject.getString("message"), WorkReportActivity.this);
            } else {//error
              Toast.makeText(WorkReportActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
          } catch (Exception e) {
            // A non-JSON reply or missing keys are only logged, so the user gets no feedback.
            e.printStackTrace();
          }
          break;
      }
    } else if (showDialog != null) {
        showDialog.dismiss();
    }
  }

  @Override
  public void onFailure(int requestCode, int error, Object result) {
    // Only the waiting dialog is closed; no error message reaches the user.
    try {
      if (showDialog != null) showDialog.dismiss();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
