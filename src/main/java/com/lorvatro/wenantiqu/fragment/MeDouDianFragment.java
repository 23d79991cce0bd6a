/*
 * Renders the account screen: login state, profile fields, VIP status, and entry points to other
 * activities. Each time the screen is created, shown again or resumed, doCheckLoginOrNot reads the
 * stored token and phone from SharedPreferencesSettings. If either is empty it draws the
 * logged-out state; otherwise it issues request 20. doInBackground maps that flag to
 * action.getUserData(), and onSuccess parses the reply, writes every user field back to the same
 * preferences and fills the views. A non-200 reply clears those preferences and reruns the check.
 * onClick uses the same token-and-phone test to send logged-out users to LoginMainActivity instead
 * of the chosen screen.
 */
package com.lorvatro.wenantiqu.fragment;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.ZZApplication;
import com.lorvatro.wenantiqu.activity.ComplaintsFeedbackActivity;
import com.lorvatro.wenantiqu.activity.LoginMainActivity;
import com.lorvatro.wenantiqu.activity.MyInfoMainActivity;
import com.lorvatro.wenantiqu.activity.ProgressWebActivity;
import com.lorvatro.wenantiqu.activity.ReviseInfoActivity;
import com.lorvatro.wenantiqu.activity.SettingActivity;
import com.lorvatro.wenantiqu.activity.VipPayActivity;
import com.lorvatro.wenantiqu.util.DeviceUtil;
import com.lorvatro.wenantiqu.util.SharedPreferencesSettings;
import com.lorvatro.wenantiqu.util.StatusBarCompat;
import com.lorvatro.wenantiqu.util.TimeUtils;
import com.lorvatro.wenantiqu.util.http.download.http.HttpException;
import com.lorvatro.wenantiqu.widgets.CircleImageView;
import com.lorvatro.wenantiqu.widgets.DialogMaker;
import com.lorvatro.wenantiqu.widgets.RoundImageView;

import org.json.JSONObject;

/**
 * Views are bound once in initView; the lifecycle hooks and network callbacks below only change
 * their text and visibility.
 */
public class MeDouDianFragment extends BaseAsyncLazyFragment implements View.OnClickListener {

    private CircleImageView circleImageView_my_img;
    private LinearLayout ll_yh, ll_ys;
    private Button btn_recharge;
    private RoundImageView iv_ad;

    private TextView tv_vip_hint;
    private View ll_customer_service, ll_doc, ll_feedback, ll_setting, rl_logout, ll_share, ll_reminder;
    private FrameLayout fl_vip;
    /**
     * cs_vip and cs_opened_vip form a pair that updateVipShow switches, so exactly one of them is
     * visible after any call.
     */
    private View cs_vip;
    private View cs_opened_vip;
    private View rl_login_layout;
    private TextView textView_my_name;
    private TextView tv_version;
    private TextView tv_icp;
    private TextView textView_phone;
    private TextView textView_vips;

    /**
     * Preference store shared by the login check, the user-data handler and onClick; it is created
     * in initView, so those methods depend on initView having run first.
     */
    private SharedPreferencesSettings sps;
    private String goContent = "";
    private String remark = "";
    private int goType = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.user_fragment_duodian_mine;
    }

    @Override
    protected void initView() {
        // Must be built before any login check, because every check reads tokenid and userPhone
        // through it.
        sps = new SharedPreferencesSettings(getActivity());

        fl_vip = (FrameLayout) findView(R.id.fl_vip);
        // The VIP frame follows the global isShowAd flag as read at this moment; later changes to
        // the flag are not applied here.
        if (ZZApplication.isShowAd) {
            fl_vip.setVisibility(View.VISIBLE);
        } else {
            fl_vip.setVisibility(View.GONE);
        }
        iv_ad = (RoundImageView) findView(R.id.iv_ad);
        iv_ad.setOnClickListener(this);

        ll_ys = (LinearLayout) findView(R.id.ll_ys);
        ll_yh = (LinearLayout) findView(R.id.ll_yh);

        ll_ys.setOnClickListener(this);
        ll_yh.setOnClickListener(this);

        tv_vip_hint = (TextView) findView(R.id.tv_vip_hint);
        tv_vip_hint.setOnClickListener(this);

        ll_share = findView(R.id.ll_share);
        ll_share.setOnClickListener(this);

        cs_vip = findView(R.id.cs_vip);
        cs_vip.setOnClickListener(this);

        // Only visibility is toggled on this view, so it gets no click listener, unlike cs_vip.
        cs_opened_vip = findView(R.id.cs_opened_vip);


        ll_reminder = findView(R.id.ll_reminder);
        ll_reminder.setOnClickListener(this);

        ll_setting = findView(R.id.ll_setting);
        ll_setting.setOnClickListener(this);

        ll_customer_service = findView(R.id.ll_customer_service);
        ll_customer_service.setOnClickListener(this);

        ll_doc = findView(R.id.ll_doc);
        ll_doc.setOnClickListener(this);

        ll_feedback = findView(R.id.ll_feedback);
        ll_feedback.setOnClickListener(this);

        btn_recharge = (Button) findView(R.id.btn_recharge);
        btn_recharge.setOnClickListener(this);

        textView_my_name = (TextView) findView(R.id.textView_my_name);
        //region 添加版本号

        tv_version = (TextView) findView(R.id.tv_version);

        new DeviceUtil();
        // The label is prefixed directly, so a versionName of 1.2.0 shows as 版本:v1.2.0.
        String versionName = DeviceUtil.getAppVersionName(getActivity());
        tv_version.setText("版本:v" + versionName);
        tv_version.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(getActivity(), "渠道:" + ZZApplication.qudao, Toast.LENGTH_SHORT).show();
                // Returning false leaves the long press unconsumed, so the toast shows the channel
                // without claiming the gesture.
                return false;
            }
        });
        //endregion

        tv_icp = (TextView) findView(R.id.tv_icp);
        tv_icp.setOnClickListener(this);
        circleImageView_my_img = (CircleImageView) findView(R.id.circleImageView_my_img);
        circleImageView_my_img.setOnClickListener(this);
        textView_my_name.setOnClickListener(this);
        textView_phone = (TextView) findView(R.id.textView_phone);
        textView_vips = (TextView) findView(R.id.textView_vips);
        rl_login_layout = findView(R.id.rl_login_layout);
        rl_login_layout.setOnClickListener(this);
    }

    /**
     * isV true shows the opened-VIP view and hides the purchase entry; false does the reverse.
     */
    public void updateVipShow(boolean isV) {
        if (isV) {
            cs_vip.setVisibility(View.GONE);
            cs_opened_vip.setVisibility(View.VISIBLE);
        } else {
            cs_vip.setVisibility(View.VISIBLE);
            cs_opened_vip.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reapplies the title-bar colour and refreshes login state as soon as the view exists.
        setStatusBar();
        doCheckLoginOrNot();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only a transition to visible triggers the refresh; hiding the fragment does nothing
        // extra.
        if (!hidden) {
            setStatusBar();
            doCheckLoginOrNot();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the stored login on every resume, so values another screen wrote into the same
        // preferences show up when the user returns.
        this.doCheckLoginOrNot();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), getActivity().getResources().getColor(R.color.de_title_bg));
    }

    @Override
    public Object doInBackground(int requestFlag, String id) throws HttpException {

        // Flag 20 is the one doCheckLoginOrNot requests; flags 8 and 19 produce results that
        // onSuccess ignores, and any other flag yields null.
        switch (requestFlag) {
            case 8:
                return action.getPaySpecs();
            case 19:
                // Only the banner call swallows HttpException and returns null; failures from the
                // other two calls propagate out of this method.
                try {
                    return action.getBannerList();
                } catch (HttpException e) {
                    e.printStackTrace();
                    return null;
                }
            case 20:
                return action.getUserData();
            default:
                return null;
        }
    }

    @Override
    public void onSuccess(int requestFlag, Object result) {
        // The progress dialog is dismissed for every flag and even when the result is null.
        DialogMaker.dismissProgressDialog();
        if (result != null) {
            // The cast assumes every non-null result is a String holding a JSON document.
            String resu = (String) result;
            if (requestFlag == 20) {
                try {
                    JSONObject jsonObject = new JSONObject(resu);
                    String code = jsonObject.optString("code");
                    // The code is compared as text, so a numeric 200 in the JSON still matches,
                    // because optString renders it as "200".
                    if ("200".equals(code)) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // getString and getJSONObject throw when the key is missing, jumping to
                        // the outer catch before anything is stored or displayed.
                        String token = data.getString("token");
                        JSONObject userInfo = data.getJSONObject("userInfo");
                        // optString returns an empty string for absent keys but the text "null"
                        // for JSON nulls, which is why the name and vipTime are normalised below.
                        String userCode = userInfo.optString("userCode");
                        String userPhone = userInfo.optString("userPhone");
                        String userName = userInfo.optString("userName");
                        String userUrl = userInfo.optString("userUrl");
                        String vipState = userInfo.optString("vipState");
                        String vipTime = userInfo.optString("vipTime");
                        String vipDay = userInfo.optString("vipDay");
                        String gender = userInfo.optString("gender");
                        String birthDay = userInfo.optString("birthDay");

                        // A name of "null" or empty becomes "", so the display fallback below uses
                        // the user code instead.
                        if (userName.equals("null") || userName == null || TextUtils.isEmpty(userName)) {
                            userName = "";
                        }

                        // All ten fields are written before the views update, so later login
                        // checks and clicks see the fresh token and phone.
                        sps.setPreferenceValue("tokenid", token);
                        sps.setPreferenceValue("userCode", userCode);
                        sps.setPreferenceValue("userPhone", userPhone);
                        sps.setPreferenceValue("userName", userName);
                        sps.setPreferenceValue("userUrl", userUrl);
                        sps.setPreferenceValue("vipState", vipState);
                        sps.setPreferenceValue("vipTime", vipTime);
                        sps.setPreferenceValue("vipDay", vipDay);
                        sps.setPreferenceValue("gender", gender);
                        sps.setPreferenceValue("birthDay", birthDay);
                        // Only "1", after trimming spaces, counts as VIP; an empty or any other
                        // value shows the purchase entry.
                        if ("1".equals(vipState.trim())) {
                            updateVipShow(true);
                        } else {
                            updateVipShow(false);
                        }


                        if (TextUtils.isEmpty(userName)) {
                            // The fallback joins the app name and user code with no separator; a
                            // userCode of 1024 displays as the app name immediately followed by
                            // 1024.
                            textView_my_name.setText(getString(R.string.app_name) + userCode);
                        } else {
                            textView_my_name.setText(userName);
                        }
                        textView_phone.setText(userPhone);
                        textView_phone.setVisibility(View.VISIBLE);

                        // Turns a JSON null expiry into an empty string, so the next test hides
                        // the line instead of showing the text "null".
                        if (vipTime == null || "null".equals(vipTime)) {
                            vipTime = "";
                        }
                        if (TextUtils.isEmpty(vipTime)) {
                            textView_vips.setText(vipTime);
                            textView_vips.setVisibility(View.GONE);
                        } else {
                            // Both branches set the same formatted expiry text produced by
                            // TimeUtils.timeStamp2Date; only visibility depends on isShowAd.
                            if (ZZApplication.isShowAd) {
                                Log.e("xxx", "ZZApplication.isShowAd===>" + ZZApplication.isShowAd);

                                textView_vips.setText(vipTime);
                                textView_vips.setText("会员到期时间: " + TimeUtils.timeStamp2Date(vipTime, null));

                                textView_vips.setVisibility(View.VISIBLE);
                            } else {
                                textView_vips.setText(vipTime);
                                textView_vips.setText("会员到期时间: " + TimeUtils.timeStamp2Date(vipTime, null));

                                textView_vips.setVisibility(View.GONE);
                                Log.e("xxx", "ZZApplication.textView_vips222===>" + "");
                            }
                        }
                        // If the image fails to load, Glide shows the default head icon; any
                        // exception thrown while starting the load is caught, so the fields
                        // already set stay in place.
                        try {
                            RequestOptions optionsz = new RequestOptions()
                                    .centerCrop()
                                    .error(R.mipmap.icd_mine_head)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL);

                            Glide.with(getActivity())
                                    .load(userUrl)
                                    .apply(optionsz)
                                    .into(circleImageView_my_img);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any code other than 200 wipes all ten stored fields, which logs the user
                        // out locally.
                        sps.setPreferenceValue("tokenid", "");
                        sps.setPreferenceValue("userCode", "");
                        sps.setPreferenceValue("userPhone", "");
                        sps.setPreferenceValue("userName", "");
                        sps.setPreferenceValue("userUrl", "");
                        sps.setPreferenceValue("vipState", "");
                        sps.setPreferenceValue("vipTime", "");
                        sps.setPreferenceValue("vipDay", "");
                        sps.setPreferenceValue("gender", "");
                        sps.setPreferenceValue("birthDay", "");

                        // With tokenid now empty, this check takes the logged-out branch and
                        // issues no new request, so it cannot loop.
                        doCheckLoginOrNot();
                        // The server message is shown as given, and may be empty if the reply has
                        // none.
                        String message = jsonObject.optString("message");
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Parse failures are only printed; the views keep whatever they showed before.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A session counts only when both tokenid and userPhone are non-empty; either one missing
     * resets the screen to its logged-out look.
     */
    private void doCheckLoginOrNot() {
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
            textView_my_name.setText(R.string.un_login);
            textView_phone.setVisibility(View.GONE);
            textView_phone.setText("");
            textView_vips.setVisibility(View.GONE);
            textView_vips.setText("");
            circleImageView_my_img.setImageResource(R.mipmap.icd_mine_head);
            updateVipShow(false);
        } else {
            textView_phone.setVisibility(View.VISIBLE);
            // Uses flag 20, which doInBackground maps to getUserData; the views are filled only
            // once onSuccess receives the reply.
            request(20);
        }
    }

    @Override
    public void onFailure(int requestFlag, int errorCode, Object result) {
        // On failure only the dialog is closed; the views keep the previous user's values.
        DialogMaker.dismissProgressDialog();
    }

    @Override
    public void onClick(View v) {
        // The login state is read fresh on each click, so a logout that happened elsewhere is
        // respected right away.
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        // Several ids share one branch; each gated branch opens LoginMainActivity when either
        // stored value is empty.
        switch (v.getId()) {
            case R.id.ll_feedback:
                if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
                    startActivity(new Intent(getActivity(), LoginMainActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), ComplaintsFeedbackActivity.class));
                }
                break;
            case R.id.ll_edit:
                if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
                    startActivity(new Intent(getActivity(), LoginMainActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), ReviseInfoActivity.class));
                }
                break;
            case R.id.ll_share:
                // ZZApplication.shareUrl is joined directly, with no space, to a store detail
                // address that ends with this app's package name.
                String shareText = ZZApplication.shareUrl+ "https://sj.qq.com/myapp/detail.htm?apkName=" + getActivity().getPackageName();
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                // The chooser lets the user pick the target app for the plain-text share.
                startActivity(Intent.createChooser(shareIntent, "分享到"));
                break;
            case R.id.circleImageView_my_img:
            case R.id.rl_login_layout:
            case R.id.textView_my_name:
                if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
                    startActivity(new Intent(getActivity(), LoginMainActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), MyInfoMainActivity.class));
                }
                break;
            case R.id.ll_changepassword:
            case R.id.ll_setting:
                if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
                    startActivity(new Intent(getActivity(), LoginMainActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                }
                break;
            case R.id.btn_recharge:
            case R.id.cs_vip:
            case R.id.tv_vip_hint:
                if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
                    startActivity(new Intent(getActivity(), LoginMainActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), VipPayActivity.class));
                }
                break;
            case R.id.ll_customer_service:
                // This entry needs no login; it only opens the service-hours dialog.
                showKefuDialog();
                break;
            case R.id.ll_yh: //用户协议
                // ProgressWebActivity receives a title string and the address held in
                // ZZApplication, both for this entry and for the privacy entry below.
                ProgressWebActivity.start(getActivity(), getString(R.string.auth_intro), ZZApplication.YhXieYi);
                break;
            case R.id.ll_ys: //隐私协议
                ProgressWebActivity.start(getActivity(), getString(R.string.private_intro), ZZApplication.YsXieYi);
                break;
            case R.id.tv_version:
                Toast.makeText(getActivity(), "渠道:" + ZZApplication.qudao, Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_icp:
                // Opens the public ICP record lookup page in the in-app web view.
                ProgressWebActivity.start(getActivity(), "ICP备案查询", "https://beian.miit.gov.cn");
                break;

        }
    }

    /**
     * Builds and shows a dialog with the service hours, a close button and a button that copies a
     * fixed contact number.
     */
    private void showKefuDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle("提示");
        alert.setMessage("客服上班时间：周一至周五 09:00 - 18:00");

        // The listener is empty; the dialog's default handling of a button press closes it.
        alert.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {

            }
        });

        // Copying replaces the current primary clip with plain text under the label "Label".
        alert.setNeutralButton("复制客服QQ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("Label", "123456789");
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                // The confirmation shows once setPrimaryClip has returned.
                Toast.makeText(getActivity(), "复制成功！", Toast.LENGTH_SHORT).show();
            }
        });

        // A new dialog is built on each tap, so repeated taps can stack dialogs.
        alert.show();
    }

}
