/*
 * Collects a free-text weight-loss goal plus age, sex, height, current weight and target weight,
 * and checks that the user is logged in. When ads are on and the user is not a member, it also
 * checks a per-user free-use counter. It then sends the values to a server call and opens
 * CreateResultActivity with the returned data. A submit tap runs doVipLogic, which calls
 * startWrite; startWrite validates the inputs, copies them into the activity's text fields and
 * calls setWeightLoss. doInBackground later reads those same fields, so they must be filled before
 * request is issued, and onSuccess or onFailure closes the waiting dialog that setWeightLoss
 * opened.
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
import com.lorvatro.wenantiqu.util.http.download.SealHttpAction;
import com.lorvatro.wenantiqu.util.http.download.http.HttpException;
import com.lorvatro.wenantiqu.widgets.DialogMaker;
import com.lorvatro.wenantiqu.widgets.ShowDialog;

import org.json.JSONObject;

/**
 * 减肥计划
 *
 */
public class WeightLossActivity extends BaseActivity implements View.OnClickListener {

  private LinearLayout iv_back_weight_loss; //返回
  private TextView clear_weight_loss; //清空
  private TextView text_weight_loss; //字数
  /**
   * Goal text; its trimmed length is held to at most 1000 characters by the watcher set up in
   * initData.
   */
  private EditText editText_weight_loss; //多行输入框
  /**
   * A radio button used as the submit control; its click goes to doVipLogic, not to any
   * checked-state logic.
   */
  private RadioButton radiobutton_weight_loss; //开始写作
  private TextView tv_intro_weight_loss; //反馈问题

  private EditText editText_weight_loss_age; //年龄
  private EditText editText_weight_loss_height; //身高
  private EditText editText_weight_loss_now; //现在体重
  private EditText editText_weight_loss_target; //目标体重

  private RadioGroup group_weight_loss_sex; //性别
  /**
   * Set by the RadioGroup listener to whichever button is checked; stays null until the user picks
   * one, which startWrite reports as a missing input.
   */
  private RadioButton selectSex = null; //选择的性别
  private RadioButton rb_weight_loss_man; //男
  private RadioButton rb_weight_loss_woman; //女

  /**
   * Read on every submit for the login token, phone number and VIP state.
   */
  private SharedPreferencesSettings sps;
  /**
   * Assigned only in setWeightLoss, so onSuccess and onFailure check it for null before
   * dismissing.
   */
  private ShowDialog showDialog;//等待弹出

  /**
   * These six values are copies taken by startWrite after validation; doInBackground sends these,
   * not the live contents of the inputs.
   */
  private String textage; //年龄
  private String textsexName; //性别
  private String textheightName; //身高
  private String textoldVolumeName; //现在体重
  private String textnewVolumeName; //目标体重
  private String textedtitext; //写作内容

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ai_weight_loss);
    ZZApplication.getInstance().addActivity(this);
    SoftHideKeyBoardUtil.assistActivity(this);
    //设置沉浸式状态栏
    StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
    sps = new SharedPreferencesSettings(this);
    //初始化控件
    iv_back_weight_loss = (LinearLayout) findViewById(R.id.iv_back_weight_loss);
    tv_intro_weight_loss = (TextView) findViewById(R.id.tv_intro_weight_loss);
    editText_weight_loss = (EditText) findViewById(R.id.editText_weight_loss);
    clear_weight_loss = (TextView) findViewById(R.id.clear_weight_loss);
    text_weight_loss = (TextView) findViewById(R.id.text_weight_loss);
    radiobutton_weight_loss = (RadioButton) findViewById(R.id.radiobutton_weight_loss);

    editText_weight_loss_age = (EditText) findViewById(R.id.editText_weight_loss_age);
    editText_weight_loss_height = (EditText) findViewById(R.id.editText_weight_loss_height);
    editText_weight_loss_now = (EditText) findViewById(R.id.editText_weight_loss_now);
    editText_weight_loss_target = (EditText) findViewById(R.id.editText_weight_loss_target);

    group_weight_loss_sex = (RadioGroup) findViewById(R.id.group_weight_loss_sex);
    rb_weight_loss_man = (RadioButton) findViewById(R.id.rb_weight_loss_man);
    rb_weight_loss_woman = (RadioButton) findViewById(R.id.rb_weight_loss_woman);

    // Must run after the findViewById calls above, since it attaches listeners to those views.
    initData();
  }

  protected void initData() {
    //设置点击事件
    iv_back_weight_loss.setOnClickListener(this);
    clear_weight_loss.setOnClickListener(this);
    radiobutton_weight_loss.setOnClickListener(this);
    tv_intro_weight_loss.setOnClickListener(this);
    //编辑文本框输入字符监听
    editText_weight_loss.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
      @Override
      public void afterTextChanged(Editable s) {
        // Counts the trimmed text, so leading and trailing spaces are not counted toward the
        // limit.
        String geshu = s.toString().trim();
        text_weight_loss.setText(geshu.length() + "/1000");
        // Example: pasting to reach 1003 characters shows 1003/1000, then a toast, then the text
        // is cut to its first 1000 characters.
        if (geshu.length() > 1000) {// 直接截取
          Toast.makeText(WeightLossActivity.this, getString(R.string.font_counts_over_composition), Toast.LENGTH_SHORT).show();
          // This setText fires this watcher again; that pass sees exactly 1000 characters, fails
          // the check and only refreshes the counter, so it does not loop.
          editText_weight_loss.setText(geshu.substring(0, 1000));
          Editable newable = editText_weight_loss.getText();
          // Moves the cursor to the end of the shortened text.
          Selection.setSelection(newable, 1000);
        }
      }
    });
    //radioGroup的监听
    group_weight_loss_sex.setOnCheckedChangeListener((group, checkedId) -> {
      //获取到被选中的checkedId　在根据checkId找到相应的控件呀！　
      selectSex = findViewById(checkedId);
    });
  }

  @Override
  public void onClick(View view) {
    // Separate ifs on the view id; each id matches one branch, so one action runs per tap.
    if (view.getId() == R.id.radiobutton_weight_loss) {
      doVipLogic(this);
    }
    if (view.getId() == R.id.clear_weight_loss) {
      // One listener serves both dialog buttons; only the positive button clears, and the negative
      // one just lets the dialog close.
      DialogInterface.OnClickListener dialogOnclicListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          switch (which) {
            case Dialog.BUTTON_POSITIVE:
              editText_weight_loss.setText("");
              // The watcher triggered by setText("") also writes 0/1000, so this sets the same
              // value.
              text_weight_loss.setText("0/1000");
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
      // Resized after show(): width is 1.0 times the display width (1080 px on a 1080-px-wide
      // screen), and height wraps the content.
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

    if (view.getId() == R.id.iv_back_weight_loss) {
      finish();
    }
    if (view.getId() == R.id.tv_intro_weight_loss) {//问题反馈
      //问题反馈
      Intent intent = new Intent(WeightLossActivity.this, ComplaintsFeedbackActivity.class);
      startActivity(intent);
    }

  }

  //开始写作
  public void startWrite() {
    // All inputs are trimmed, so a field holding only spaces counts as empty.
    String edittext = editText_weight_loss.getText().toString().trim(); //文本输入框内数据
    String edittextAge = editText_weight_loss_age.getText().toString().trim(); //年龄
    String edittextHeight = editText_weight_loss_height.getText().toString().trim(); //身高
    String edittextOldVolume = editText_weight_loss_now.getText().toString().trim(); //现在体重
    String edittextNewVolume = editText_weight_loss_target.getText().toString().trim(); //目标体重

    // Same login test as doVipLogic: both token and phone must be non-empty, otherwise the login
    // screen opens and nothing is sent.
    String token = sps.getPreferenceValue("tokenid", ""); //标识
    String userPhone = sps.getPreferenceValue("userPhone", ""); //手机号
    if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userPhone)) { //已登录
      // Checks run in screen order and stop at the first missing value with a toast; age, height
      // and weights are not parsed or range-checked here.
      if (TextUtils.isEmpty(edittext)) {
        Toast.makeText(WeightLossActivity.this, "请输入您的减肥目标", Toast.LENGTH_SHORT).show();
        return;
      }
      if (TextUtils.isEmpty(edittextAge)) {
        Toast.makeText(WeightLossActivity.this, "请输入您的年龄", Toast.LENGTH_SHORT).show();
        return;
      }
      if (selectSex == null) {
        Toast.makeText(WeightLossActivity.this, "请选择您的性别", Toast.LENGTH_SHORT).show();
        return;
      }
      if (TextUtils.isEmpty(edittextHeight)) {
        Toast.makeText(WeightLossActivity.this, "请输入您的身高", Toast.LENGTH_SHORT).show();
        return;
      }
      if (TextUtils.isEmpty(edittextOldVolume)) {
        Toast.makeText(WeightLossActivity.this, "请输入您的当前体重", Toast.LENGTH_SHORT).show();
        return;
      }
      if (TextUtils.isEmpty(edittextNewVolume)) {
        Toast.makeText(WeightLossActivity.this, "请输入您的目标体重", Toast.LENGTH_SHORT).show();
        return;
      }

      textedtitext = edittext;
      textage = edittextAge;
      // Sends the visible label of the chosen radio button as the sex value.
      textsexName = selectSex.getText().toString();
      textheightName = edittextHeight;
      textoldVolumeName = edittextOldVolume;
      textnewVolumeName = edittextNewVolume;

      // 设置减肥计划
      setWeightLoss();

    } else {
      Intent intent = new Intent(WeightLossActivity.this, LoginMainActivity.class);
      startActivity(intent);
    }
  }

  //如果没有开通会员则使用免费次数 开始写作
  public void doVipLogic(Context context) {
    String token = sps.getPreferenceValue("tokenid", ""); //标识
    String userPhone = sps.getPreferenceValue("userPhone", ""); //手机号
    if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userPhone)) { //已登录
      // The free-use counter applies only when isShowAd is true and vipState is not "1"; an empty
      // state is treated as "0", so it counts as non-member.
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
              // Not cancelable, so the user must choose a button; Cancel closes it with no further
              // action.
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
            // First use for this phone: a row is inserted and writing proceeds without the limit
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
      Intent intent = new Intent(WeightLossActivity.this, LoginMainActivity.class);
      startActivity(intent);
    }
  }

  //设置减肥计划
  public void setWeightLoss() {
    // Shown before the request starts and closed in onSuccess or onFailure.
    showDialog = new ShowDialog(WeightLossActivity.this, getString(R.string.ai_writeing));
    showDialog.show();
    // doInBackground below builds the call for this request code.
    request(SealHttpAction.REQUEST_CODE_setWeightLoss);
  }

  @Override
  public Object doInBackground(int requestCode, String id) throws HttpException {
    // Any other request code returns null.
    Object mAction = null;
    switch (requestCode) {
      case SealHttpAction.REQUEST_CODE_setWeightLoss:
        // Uses the copies made in startWrite, in the order goal, age, sex, height, current weight,
        // target weight.
        mAction = action.openaiSlimmingJh(textedtitext, textage, textsexName,
                textheightName, textoldVolumeName, textnewVolumeName);
        break;
    }
    return mAction;
  }

  @Override
  public void onSuccess(int requestCode, Object result) {
    // Closes any DialogMaker progress dialog; this is separate from showDialog, which is handled
    // below.
    DialogMaker.dismissProgressDialog();
    // A null result only closes the waiting dialog and shows nothing.
    if (result != null) {
      switch (requestCode) {
        case SealHttpAction.REQUEST_CODE_setWeightLoss:
          try {
            // An error from dismiss is printed and does not stop the parsing below.
            if (showDialog != null) showDialog.dismiss();
          } catch (Exception e) {
            e.printStackTrace();
          }
          try {
            String response = (String) result;
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.getInt("code");
            // Code 200 passes the "data" string to CreateResultActivity as extra "result"; codes
            // 356, 358 and 359 show "message" in a dialog; any other code shows it as a toast.
            if (status == 200) {//ok
              Intent intent = new Intent(WeightLossActivity.this, CreateResultActivity.class);
              intent.putExtra("result", jsonObject.getString("data"));
              startActivity(intent);
            } else if (status == 356 || status == 358 || status == 359) {
              CommonUtil.showMessageDialog(jsonObject.getString("message"), WeightLossActivity.this);
            } else {//error
              Toast.makeText(WeightLossActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
          } catch (Exception e) {
            // A reply that is not JSON or lacks these keys is only printed to the log; the user
            // sees nothing.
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
    // Only closes the waiting dialog; the error code and result are not shown to the user.
    try {
      if (showDialog != null) showDialog.dismiss();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
