/*
 * Builds a tools screen that opens feature activities from tiles, shows a scrolling notice line
 * and a one-image banner, and offers a store page for another app. initView reads the category
 * (stored preference first, then the argument), finds the views and registers this fragment as
 * click listener, and picks which writing tile shows from the "switchRemark" preference.
 * onViewCreated sends two request tags; doInBackground maps each tag to a call on action, and
 * onSuccess parses the JSON reply for the same tag into the notice text or the banner entry.
 * Several actions, including the banner click, first check that "tokenid" and "userPhone" are both
 * stored and send the user to LoginMainActivity if either is empty.
 */
package com.lorvatro.wenantiqu.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.ZZApplication;
import com.lorvatro.wenantiqu.activity.ComplaintsFeedbackActivity;
import com.lorvatro.wenantiqu.activity.LoginMainActivity;
import com.lorvatro.wenantiqu.activity.NativeProgressWebActivity;
import com.lorvatro.wenantiqu.activity.NativeSong_GetTextActivity;
import com.lorvatro.wenantiqu.activity.VipPayActivity;
import com.lorvatro.wenantiqu.activity.ai.RewritesWenanActivity;
import com.lorvatro.wenantiqu.activity.ai.SequelAIActivity;
import com.lorvatro.wenantiqu.activity.ai.UniversalAIWriteActivity;
import com.lorvatro.wenantiqu.activity.audio.AudioRecognizerActivity;
import com.lorvatro.wenantiqu.activity.image.ImageDetailActivity;
import com.lorvatro.wenantiqu.activity.image.ImageMatchTextActivity;
import com.lorvatro.wenantiqu.activity.image.ImageOcrActivity;
import com.lorvatro.wenantiqu.activity.video.MD5Activity;
import com.lorvatro.wenantiqu.activity.video.Native_GetTextActivity;
import com.lorvatro.wenantiqu.activity.video.UrlParseGetTextOnlineAsyncActivity;
import com.lorvatro.wenantiqu.activity.video.UrlParse_GetTextActivity;
import com.lorvatro.wenantiqu.activity.video.UrlParse_GetVideoNewLiveActivity;
import com.lorvatro.wenantiqu.activity.wenantools.AIWriteRewrite2Activity;
import com.lorvatro.wenantiqu.activity.wenantools.GuanJianZiActivity;
import com.lorvatro.wenantiqu.activity.wenantools.TextBeyondComparerActivity;
import com.lorvatro.wenantiqu.activity.wenantools.TextCensorActivity;
import com.lorvatro.wenantiqu.activity.wenantools.TextFanYiActivity;
import com.lorvatro.wenantiqu.activity.wenantools.XinLingJiTangActivity;
import com.lorvatro.wenantiqu.activity.wenantools.ZhaiYaoActivity;
import com.lorvatro.wenantiqu.util.PreventDoubleClickUtil;
import com.lorvatro.wenantiqu.util.ScrollTextView;
import com.lorvatro.wenantiqu.util.SharedPreferencesSettings;
import com.lorvatro.wenantiqu.util.StatusBarCompat;
import com.lorvatro.wenantiqu.util.entity.BannerEntity;
import com.lorvatro.wenantiqu.util.http.download.SealHttpAction;
import com.lorvatro.wenantiqu.util.http.download.http.HttpException;
import com.lorvatro.wenantiqu.widgets.DialogMaker;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Hooks for the base class: getLayoutId and initView build the screen, and doInBackground,
 * onSuccess and onFailure handle the tags passed to request, all matched by the same
 * SealHttpAction constants.
 */
public class WenAnToolsFragment extends BaseAsyncLazyFragment implements View.OnClickListener {

    private LinearLayout ll_weijincijiance;
    private LinearLayout ll_zhinengxuezuo;
    private LinearLayout ll_duanluoxuxie;
    private LinearLayout ll_weiyuanchuang;
    private LinearLayout ll_wenanfanyi;
    private LinearLayout ll_wenbenbijiao;
    private LinearLayout ll_zhaiyao;
    private LinearLayout ll_guanjiancitiqu;
    private LinearLayout ll_xinlingjitang;
    private TextView tv_right;
    private SharedPreferencesSettings sps;
    /**
     * Starts empty; initView sets it from the fragment arguments and then replaces it with the
     * stored "category" preference, so the stored value wins when one exists.
     */
    private String categoryStr = "";
    private Banner banner;
    private RelativeLayout rl_banner;
    private FrameLayout fl_bg;
    /**
     * Backs the banner click handler, which indexes it by banner position; each ad reply clears it
     * and adds exactly one entry, so only position 0 is ever valid.
     */
    private List<BannerEntity> bannerEntities = new ArrayList<>();
    private LinearLayout ll_ai_write;
    private LinearLayout ll_wyc;
    private View rl_top_msg;
    private ScrollTextView tv_ad_content;
    private ImageView iv_close_msg;
    private LinearLayout ll_wyc_new;
    private View rl_container;

    /**
     * Stores the category under the key "category", the same key initView reads back from
     * getArguments.
     */
    public static WenAnToolsFragment newInstance(String category) {
        WenAnToolsFragment fragment = new WenAnToolsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        //fragment保存参数，传入一个Bundle对象
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wenan_tools_new;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        // Without arguments categoryStr keeps its empty default; with arguments but no "category"
        // key, getString yields null, and that null becomes the preference default.
        if (bundle != null) {
            categoryStr = bundle.getString("category");
        }
        sps = new SharedPreferencesSettings(getActivity());
        // The preference lookup overrides the argument value, which only survives as the default
        // when no "category" preference is stored.
        categoryStr = sps.getPreferenceValue("category", categoryStr);

        rl_banner = (RelativeLayout) findView(R.id.rl_banner);
        banner = (Banner) findView(R.id.banner);
        // The banner images come from bannerEntities in list order (see get_banner), so the click
        // position lines up with the entity at the same index.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The double-click guard drops a second tap that would otherwise push two detail
                // screens.
                if (PreventDoubleClickUtil.noDoubleClick()) {
                    BannerEntity bannerEntity = bannerEntities.get(position);
                    String tokenid = sps.getPreferenceValue("tokenid", "");
                    String userPhone = sps.getPreferenceValue("userPhone", "");
                    // Both stored credentials must be non-empty; if either is missing the login
                    // screen opens and the detail screen is skipped.
                    if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
                        Intent itemintent = new Intent(getActivity(), LoginMainActivity.class);
                        startActivity(itemintent);
                        return;
                    }
                    Intent intent = new Intent(getActivity(), ImageDetailActivity.class);
                    // goContent is the reply's dictRemark, or an empty string when the image URL
                    // was empty (see onSuccess).
                    intent.putExtra("path", bannerEntity.getGoContent());
                    startActivity(intent);
                }
            }
        });
        fl_bg = (FrameLayout) findView(R.id.fl_bg);
        // Must run after banner and fl_bg are found, because it sets layout params on both.
        setBannerHeight();

        ll_ai_write = (LinearLayout) findView(R.id.ll_ai_write);
        ll_wyc_new = (LinearLayout) findView(R.id.ll_wyc_new);
        ll_wyc = (LinearLayout) findView(R.id.ll_wyc);
        ll_wyc.setOnClickListener(this);

        rl_top_msg = findView(R.id.rl_top_msg);
        tv_ad_content = (ScrollTextView) findView(R.id.tv_notice_content);
        iv_close_msg = (ImageView) findView(R.id.iv_close_msg);
        // The close icon only hides the notice strip (see onClick); nothing stores that choice, so
        // a later notice reply can show the strip again.
        iv_close_msg.setOnClickListener(this);
        ll_zhinengxuezuo = (LinearLayout) findView(R.id.ll_zhinengxuezuo);
        ll_duanluoxuxie = (LinearLayout) findView(R.id.ll_duanluoxuxie);
        ll_weiyuanchuang = (LinearLayout) findView(R.id.ll_weiyuanchuang);
        ll_wenanfanyi = (LinearLayout) findView(R.id.ll_wenanfanyi);
        ll_wenbenbijiao = (LinearLayout) findView(R.id.ll_wenbenbijiao);
        ll_weijincijiance = (LinearLayout) findView(R.id.ll_weijincijiance);
        ll_zhaiyao = (LinearLayout) findView(R.id.ll_zhaiyao);
        ll_guanjiancitiqu = (LinearLayout) findView(R.id.ll_guanjiancitiqu);
        ll_xinlingjitang = (LinearLayout) findView(R.id.ll_xinlingjitang);

        ll_weijincijiance = (LinearLayout) findView(R.id.ll_weijincijiance);

        ll_zhinengxuezuo.setOnClickListener(this);
        ll_duanluoxuxie.setOnClickListener(this);
        ll_weiyuanchuang.setOnClickListener(this);
        ll_wenanfanyi.setOnClickListener(this);
        ll_wenbenbijiao.setOnClickListener(this);
        ll_weijincijiance.setOnClickListener(this);
        ll_weijincijiance.setOnClickListener(this);
        ll_zhaiyao.setOnClickListener(this);
        ll_guanjiancitiqu.setOnClickListener(this);
        ll_xinlingjitang.setOnClickListener(this);
        tv_right = (TextView) findView(R.id.tv_right);
        rl_container = findView(R.id.rl_container);
        tv_right.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        rl_container.setOnClickListener(this);
        tv_right.setOnClickListener(this);

        // The default "1" applies when the preference is absent; the "0" test runs first, so a
        // value containing both digits, such as "01", shows ll_wyc_new, and a value with neither
        // digit leaves both views as the layout declares them.
        String switchRemark = sps.getPreferenceValue("switchRemark", "1");
        if (switchRemark.contains("0")) {
            ll_ai_write.setVisibility(View.GONE);
            ll_wyc_new.setVisibility(View.VISIBLE);
        } else if (switchRemark.contains("1")) {
            ll_ai_write.setVisibility(View.VISIBLE);
            ll_wyc_new.setVisibility(View.GONE);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status bar color is set here and again in onHiddenChanged each time the fragment is
        // shown.
        setStatusBar();
        // The ad request goes out before the notice request; each reply is routed by its tag in
        // onSuccess, so the two may finish in either order.
        doStart();
        request(SealHttpAction.REQUEST_CODE_DICT_MSG);
    }

    @Override
    protected void initData() {
    }

    /**
     * Public so the banner request can be sent again from outside; the reply replaces the single
     * banner entry.
     */
    public void doStart() {
        request(SealHttpAction.REQUEST_CODE_CUSTOMER_AD_NEW);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the transition to visible re-applies the color; hiding the fragment leaves the
        // status bar as it is.
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.de_title_bg));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onClick(View v) {
        // Read on every click but used only by the branches that require login; the other tiles
        // open without checking them.
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        switch (v.getId()) {
            case R.id.iv_close_msg:
                rl_top_msg.setVisibility(View.GONE);
                break;
            case R.id.rl_container:
            case R.id.tv_right:
                // Same login gate as the banner: either value empty opens LoginMainActivity and
                // returns before the feedback screen starts.
                if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
                    Intent itemintent = new Intent(getActivity(), LoginMainActivity.class);
                    startActivity(itemintent);
                    return;
                }
                Intent intent = new Intent(getActivity(), ComplaintsFeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_wyc:
                Intent intent_write = new Intent(getActivity(), AIWriteRewrite2Activity.class);
                startActivity(intent_write);
                break;
            case R.id.ll_zhinengxuezuo:
                Intent intent_xuezuo = new Intent(getActivity(), UniversalAIWriteActivity.class);
                startActivity(intent_xuezuo);
                break;
            case R.id.ll_duanluoxuxie:
                Intent intent_paragraph = new Intent(getActivity(), SequelAIActivity.class);
                startActivity(intent_paragraph);
                break;
            case R.id.ll_weiyuanchuang:
                Intent intent_yuanchuang = new Intent(getActivity(), RewritesWenanActivity.class);
                startActivity(intent_yuanchuang);
                break;
            case R.id.ll_wenanfanyi:
                Intent intent_fanyi = new Intent(getActivity(), TextFanYiActivity.class);
                startActivity(intent_fanyi);
                break;
            case R.id.ll_wenbenbijiao:
                Intent intent_wenbenbijiao = new Intent(getActivity(), TextBeyondComparerActivity.class);
                startActivity(intent_wenbenbijiao);
                break;
            case R.id.ll_weijincijiance:
                Intent intent_cijiance = new Intent(getActivity(), TextCensorActivity.class);
                startActivity(intent_cijiance);
                break;
            case R.id.ll_guanjiancitiqu:
                Intent intent_guanjiancitiqu = new Intent(getActivity(), GuanJianZiActivity.class);
                startActivity(intent_guanjiancitiqu);
                break;
            case R.id.ll_xinlingjitang:
                Intent intent_xinlingjitang = new Intent(getActivity(), XinLingJiTangActivity.class);
                startActivity(intent_xinlingjitang);
                break;
            case R.id.ll_zhaiyao:
                Intent intent_zhaiyao = new Intent(getActivity(), ZhaiYaoActivity.class);
                startActivity(intent_zhaiyao);
                break;
            case R.id.ll_get_video:
                // Each branch wrapped in noDoubleClick ignores a tap that the guard treats as a
                // repeat, so one tap starts one activity.
                if (PreventDoubleClickUtil.noDoubleClick()) {
                    Intent itemintent = new Intent(getActivity(), UrlParse_GetVideoNewLiveActivity.class);
                    startActivity(itemintent);
                }
                break;
            case R.id.ll_get_text:
                if (PreventDoubleClickUtil.noDoubleClick()) {
                    // Only the exact value "1" chooses UrlParse_GetTextActivity; any other value,
                    // including the empty default when unset, opens
                    // UrlParseGetTextOnlineAsyncActivity.
                    String switchJiami = sps.getPreferenceValue("switchJiami", "");
                    if ("1".equals(switchJiami)) {
                        Intent itemintent = new Intent(getActivity(), UrlParse_GetTextActivity.class);
                        startActivity(itemintent);
                    } else {
                        Intent itemintent = new Intent(getActivity(), UrlParseGetTextOnlineAsyncActivity.class);
                        startActivity(itemintent);
                    }
                }
                break;
            case R.id.ll_get_md5:
                if (PreventDoubleClickUtil.noDoubleClick()) {
                    Intent itemintent = new Intent(getActivity(), MD5Activity.class);
                    startActivity(itemintent);
                }
                break;
            case R.id.ll_get_text_from_native:
                if (PreventDoubleClickUtil.noDoubleClick()) {
                    Intent itemintent = new Intent(getActivity(), Native_GetTextActivity.class);
                    startActivity(itemintent);
                }
                break;
            case R.id.ll_get_song_from_native:
                if (PreventDoubleClickUtil.noDoubleClick()) {
                    Intent itemintent = new Intent(getActivity(), NativeSong_GetTextActivity.class);
                    startActivity(itemintent);
                }
                break;
            case R.id.ll_get_image_text:
                if (PreventDoubleClickUtil.noDoubleClick()) {
                    Intent itemintent = new Intent(getActivity(), ImageOcrActivity.class);
                    startActivity(itemintent);
                }
                break;
            case R.id.ll_image_get_text:
                if (PreventDoubleClickUtil.noDoubleClick()) {
                    Intent itemintent = new Intent(getActivity(), ImageMatchTextActivity.class);
                    startActivity(itemintent);
                }
                break;
            case R.id.ll_tools_speek:
                if (PreventDoubleClickUtil.noDoubleClick()) {
                    Intent itemintent = new Intent(getActivity(), AudioRecognizerActivity.class);
                    startActivity(itemintent);
                }
                break;
            case R.id.ll_get_peiyin:
                // No activity is started here; the dialog asks first and only its positive button
                // calls launchAppDetail with this package name.
                String pkgName = "com.ls2021.androidpeiyin";
                showJumpOtherAppTipDialog(pkgName, "文字转语音(配音软件)，拥有上百种音色，满足视频解说、直播配音、广告促销、地摊叫卖多种使用场景，去应用市场下载体验一下？");
                break;
            case R.id.ll_get_file_text:
                if (PreventDoubleClickUtil.noDoubleClick()) {
                    // The login check sits inside the double-click guard, and its return skips the
                    // break as well as the web screen.
                    if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
                        Intent itemintent = new Intent(getActivity(), LoginMainActivity.class);
                        startActivity(itemintent);
                        return;
                    }
                    Intent itemintent = new Intent(getActivity(), NativeProgressWebActivity.class);
                    itemintent.putExtra("title", "文件转文字");
                    // The page address comes from the static ZZApplication.fileopenUrl, with the
                    // fixed title passed alongside for the web activity.
                    itemintent.putExtra("url", ZZApplication.fileopenUrl);
                    startActivity(itemintent);
                }
                break;

        }
    }

    /**
     * Opens the store details page for appPkg through a market URI. An empty appPkg returns
     * without doing anything; a non-empty marketPkg limits the intent to that one store package.
     * If the first startActivity throws, for example because no activity can handle the
     * store-limited intent, the catch block retries with an unrestricted market intent, then a web
     * page, starting each only when resolveActivity finds a handler, so the call can end with
     * nothing opened.
     */
    public void launchAppDetail(String appPkg, String marketPkg) {
        {
            try {
                if (TextUtils.isEmpty(appPkg))
                    return;
                Uri uri = Uri.parse("market://details?id=" + appPkg);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // With an empty marketPkg the intent has no package, so any installed app that
                // handles the market scheme may receive it.
                if (!TextUtils.isEmpty(marketPkg))
                    goToMarket.setPackage(marketPkg);
                // The new-task flag is set only on this first attempt; the fallback intents in the
                // catch block do not carry it.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(goToMarket);
            } catch (Exception e) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + appPkg));
                // resolveActivity is checked before each fallback start, so this path does not
                // throw again when no handler exists.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) { //可以接收
                    startActivity(intent);
                } else {//没有应用市场，通过浏览器打开应用宝网页
                    // This web fallback builds its address from the host app's own package name,
                    // not from appPkg.
                    intent.setData(Uri.parse("https://sj.qq.com/myapp/detail.htm?apkName=" + getActivity().getPackageName()));
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        //可以接收
                        startActivity(intent);
                    }
                }
                e.printStackTrace();
            }
        }
    }

    //显示提示框应用都想跳转的应用
    private void showJumpOtherAppTipDialog(final String pkgName, String message) {

        // Not cancelable, so the user must choose one of the two buttons; the negative button only
        // closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final String appId = pkgName;
                // ZZApplication.qudao picks the store package: the checks run in order and the
                // first match wins, all are substring matches except one exact-equality test, and
                // a value that matches none passes an empty marketPkg, leaving the choice of store
                // open.
                if (ZZApplication.qudao.contains("yingyongbao")) {
                    launchAppDetail(appId, "com.tencent.android.qqdownloader");
                } else if (ZZApplication.qudao.contains("huawei")) {
                    launchAppDetail(appId, "com.huawei.appmarket");
                } else if ("honor".equals(ZZApplication.qudao)) {
                    launchAppDetail(appId, "com.hihonor.appmarket");
                } else if (ZZApplication.qudao.contains("vivo")) {
                    launchAppDetail(appId, "com.bbk.appstore");
                } else if (ZZApplication.qudao.contains("xiaomi")) {
                    launchAppDetail(appId, "com.xiaomi.market");
                } else if (ZZApplication.qudao.contains("app360")) {
                    launchAppDetail(appId, "com.qihoo.appstore");
                } else {
                    launchAppDetail(appId, "");
                }

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }


    /**
     * 充值提示框
     *
     * @param message
     */
    private void showNormalDialog2(String message) {
        // Not cancelable; the positive button opens VipPayActivity and dismisses the dialog, while
        // the negative button does nothing beyond closing it.
        final AlertDialog.Builder normalDialog = new AlertDialog.Builder(getActivity());
        normalDialog.setTitle("提示");
        normalDialog.setMessage(message);
        normalDialog.setCancelable(false);
        normalDialog.setPositiveButton("去开通",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getActivity(), VipPayActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
        normalDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // 显示
        normalDialog.show();
    }

    @Override
    public Object doInBackground(int tag, String id) throws HttpException {
        // Each known tag maps to one call on action; any other tag returns null, which onSuccess
        // ignores.
        switch (tag) {
            case SealHttpAction.REQUEST_CODE_DICT_MSG:
                return action.getDictMsg();
            case SealHttpAction.REQUEST_CODE_CUSTOMER_AD_NEW:
                return action.getDictAdMsg();
        }
        return null;
    }

    @Override
    public void onSuccess(int tag, Object result) {
        // Dismissed before the null check so a progress dialog never stays open because of an
        // empty result.
        DialogMaker.dismissProgressDialog();
        if (result == null)
            return;
        switch (tag) {
            case SealHttpAction.REQUEST_CODE_DICT_MSG:
                // The reply must be a JSON string with a string "code"; only "200" reads
                // data.dictContent, any other code shows the reply's "message" as a toast, and a
                // missing key or bad JSON throws inside the try and is only printed.
                String json = (String) result;
                try {
                    JSONObject object = new JSONObject(json);
                    String code = object.getString("code");
                    if ("200".equals(code)) {
                        JSONObject dictData = object.getJSONObject("data");
                        String dictContent = dictData.getString("dictContent");
                        // An empty dictContent hides the notice strip, so a later empty reply also
                        // removes an earlier notice.
                        if (TextUtils.isEmpty(dictContent)) {
                            rl_top_msg.setVisibility(View.GONE);
                        } else {
                            rl_top_msg.setVisibility(View.VISIBLE);
                            tv_ad_content.setText(dictContent);
                        }

                    } else {
                        String msg = object.getString("message");
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SealHttpAction.REQUEST_CODE_CUSTOMER_AD_NEW:
                String json19 = (String) result;
                try {
                    JSONObject object = new JSONObject(json19);
                    String code = object.getString("code");
                    if ("200".equals(code)) {
                        JSONObject dictData = object.getJSONObject("data");
                        // For this tag dictContent holds the banner image URL rather than notice
                        // text.
                        String imgUrl = dictData.getString("dictContent");

                        // The banner container is hidden when there is no image URL, but the entry
                        // below is still built and passed to the banner.
                        if (TextUtils.isEmpty(imgUrl)) {
                            rl_banner.setVisibility(View.GONE);
                        } else {
                            rl_banner.setVisibility(View.VISIBLE);
                        }
                        // getString throws when dictRemark is absent, which skips the banner
                        // update entirely even when an image URL was present.
                        String dictRemark = dictData.getString("dictRemark");
                        String goContent = dictRemark;
                        // Clearing goContent with the image means an entry without an image never
                        // carries a detail path to ImageDetailActivity.
                        if (TextUtils.isEmpty(imgUrl)) {
                            goContent = "";
                        }
                        // Clearing first keeps the list at exactly one entry, matching the one
                        // image given to the banner, so click position 0 always finds its entity.
                        bannerEntities.clear();
                        BannerEntity bannerEntity = new BannerEntity();
                        bannerEntity.setImgUrl(imgUrl);
                        bannerEntity.setGoContent(goContent);
                        bannerEntities.add(bannerEntity);
                        get_banner(bannerEntities);
                    } else {
                        String msg = object.getString("message");
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailure(int tag, int code, Object result) {
        // Failures only close the progress dialog; the notice and banner keep whatever state they
        // had.
        DialogMaker.dismissProgressDialog();
    }

    private void setBannerHeight() {
        // 获取屏幕宽度
        int width = getResources().getDisplayMetrics().widthPixels;
        // The height keeps a 2.5 to 1 ratio with the full screen width, for example 1080 pixels
        // wide gives 1080 / 2.5 = 432 pixels high.
        int height = (int) (width / 2.5);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        // The value 15 is used as raw pixels, not density-scaled units, so the visible gap shrinks
        // on denser screens.
        int margins = 15;
        params.setMargins(margins, margins, margins, margins);
        banner.setLeft(margins);
        banner.setRight(margins);
        banner.setLayoutParams(params);
        // Sharing one params object gives the background frame the same size and margins as the
        // banner.
        fl_bg.setLayoutParams(params);
    }

    /**
     * Builds the image list in entity order so banner positions match bannerEntities indexes, then
     * sets the loader, autoplay, a 4500 ms delay and a circle indicator before start shows the
     * images.
     */
    private void get_banner(List<BannerEntity> data) {
        List<String> images = new ArrayList<String>();
        for (BannerEntity entity : data) {
            String dataUrl = entity.getImgUrl();
            images.add(dataUrl);
        }
        banner.setImageLoader(new MyImageLoader());
        banner.isAutoPlay(true);
        banner.setDelayTime(4500);
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setImages(images).start();
    }

    /**
     * Loads each banner image with Glide into the view the banner supplies; path is cast to
     * String, so the banner's image list must hold URL strings, as get_banner provides.
     */
    private class MyImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Glide is bound to the host activity rather than the context argument, so the load
            // follows the activity's lifecycle.
            Glide.with(getActivity())
                    .load((String) path)
                    .into(imageView);
        }
    }

}
