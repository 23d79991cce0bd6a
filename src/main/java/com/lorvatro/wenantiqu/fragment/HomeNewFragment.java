/*
 * Builds the home screen: a grid of tool entries, two history and feedback rows, and an
 * auto-playing image banner filled from a server reply. initView binds every view and routes all
 * taps to onClick, which maps each view id to an activity; a few entries first require a stored
 * token and phone. onViewCreated calls doStart, which issues REQUEST_CODE_CUSTOMER_AD_NEW;
 * doInBackground answers that id with action.getBannerList(), and onSuccess parses the JSON into
 * bannerEntities before handing it to get_banner. bannerEntities is shared by the parser, the
 * banner images and the banner click listener, so its order must match the image order. Store
 * links go through showJumpOtherAppTipDialog and then launchAppDetail.
 */
package com.lorvatro.wenantiqu.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.ZZApplication;
import com.lorvatro.wenantiqu.activity.ComplaintsFeedbackActivity;
import com.lorvatro.wenantiqu.activity.HistoryListActivity;
import com.lorvatro.wenantiqu.activity.LoginMainActivity;
import com.lorvatro.wenantiqu.activity.NativeProgressWebActivity;
import com.lorvatro.wenantiqu.activity.NativeSong_GetTextActivity;
import com.lorvatro.wenantiqu.activity.ProgressWebActivity;
import com.lorvatro.wenantiqu.activity.VipPayActivity;
import com.lorvatro.wenantiqu.activity.ai.RewritesWenanActivity;
import com.lorvatro.wenantiqu.activity.ai.SequelAIActivity;
import com.lorvatro.wenantiqu.activity.ai.UniversalAIWriteActivity;
import com.lorvatro.wenantiqu.activity.audio.AudioRecognizerActivity;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeNewFragment extends BaseAsyncLazyFragment implements View.OnClickListener {
    /**
     * Starts as the "category" argument, but initView then replaces it with the stored "category"
     * preference, passing the argument as the fallback.
     */
    private String categoryStr="";
    private TextView tv_ad_content;
    private SharedPreferencesSettings sps;
    private TextView tv_title_long_press;
    private TextView tv_right,tv_right2;
    private Banner banner;
    private FrameLayout fl_bg;
    private ImageView iv_tips;
    /**
     * Filled in onSuccess and read by position in the banner click listener; index i here is image
     * i in the banner.
     */
    private List<BannerEntity> bannerEntities = new ArrayList<BannerEntity>();
    private LinearLayout ll_get_video,ll_get_text,ll_get_md5,ll_get_image_text,ll_get_text_from_native;
    private LinearLayout ll_get_peiyin,ll_tools_speek,ll_get_song_from_native,ll_image_get_text,ll_weijincijiance;
    private LinearLayout ll_get_file_text,ll_zhinengxuezuo,ll_duanluoxuxie;
    private LinearLayout ll_weiyuanchuang,ll_wenanfanyi,ll_wenbenbijiao;
    private LinearLayout ll_weijincijiance2,ll_zhaiyao,ll_guanjiancitiqu,ll_xinlingjitang;
    private View rl_container,rl_container2;
    private LinearLayout ll_ai_write,ll_wyc,ll_show_or_not;
    /**
     * Puts the category under the key "category" in the arguments bundle, which initView reads
     * back.
     */
    public static HomeNewFragment newInstance(String category) {
        HomeNewFragment fragment = new HomeNewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        Bundle args=getArguments();
        if(args!=null){
            // A null argument bundle leaves categoryStr as the empty string, and that becomes the
            // fallback below.
            categoryStr=args.getString("category");
        }
        sps=new SharedPreferencesSettings(getActivity());
        // Example: argument "a" with a stored preference "b" gives "b"; the argument only counts
        // as the fallback handed to getPreferenceValue.
        categoryStr=sps.getPreferenceValue("category", categoryStr);
        tv_ad_content=findView(R.id.tv_ad_content);
        // Same two-line hint that the iv_tips dialog in onClick shows.
        tv_ad_content.setText("1.识别的结果，都自动保存在“历史记录”中； \n" + "2.“历史记录”中的任意一条记录都可以进行编辑，您需要编辑的话，可以去里面进行编辑。");
        banner=findView(R.id.banner);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Banner taps go through the same double-tap guard as most tool entries.
                if (PreventDoubleClickUtil.noDoubleClick()) {
                    String tokenId = sps.getPreferenceValue("tokenid", "");
                    String phone = sps.getPreferenceValue("userPhone", "");
                    // Banner actions need both the stored "tokenid" and "userPhone" to be
                    // non-empty; otherwise the tap opens LoginMainActivity instead.
                    if (!TextUtils.isEmpty(tokenId) && !TextUtils.isEmpty(phone)) {
                        // position indexes bannerEntities directly, which works because get_banner
                        // builds the image list in the same order.
                        BannerEntity item = bannerEntities.get(position);
                        // goType is sent as a string and parsed here. The branches are: 1 opens an
                        // in-app web page with remarks as title and goContent as URL; 2 hands
                        // goContent to any app that views it; 3 treats goContent as a package name
                        // for the store dialog; 6 opens the video-link activity. 0 and any other
                        // value do nothing.
                        int goType = Integer.parseInt(item.getGoType());
                        String goContent = item.getGoContent();
                        String title = item.getRemarks();
                        if (goType == 0) {

                        } else if (goType == 1) {//跳转到内部网页
                            ProgressWebActivity.start(getActivity(), title, goContent);
                        } else if (goType == 2) {//外网连接
                            // With no app able to view the URI, startActivity throws; the
                            // exception is only printed, so the tap does nothing.
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(goContent));
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (goType == 3) {//应用市场的连接
                            showJumpOtherAppTipDialog(goContent, "去APP应用市场下载体验?");
                        } else if (goType == 6) {
                            Intent toIntent = new Intent(getActivity(), UrlParse_GetVideoNewLiveActivity.class);
                            startActivity(toIntent);
                        }
                    } else {
                        Intent logout = new Intent(getActivity(), LoginMainActivity.class);
                        startActivity(logout);
                    }
                }
            }
        });
        fl_bg=findView(R.id.fl_bg);
        // Must run after banner and fl_bg are assigned, because setBannerHeight sets layout params
        // on both.
        setBannerHeight();
        iv_tips=findView(R.id.iv_tips);
        iv_tips.setOnClickListener(this);

        ll_get_video=findView(R.id.ll_get_video);
        ll_get_text=findView(R.id.ll_get_text);
        ll_get_image_text=findView(R.id.ll_get_image_text);
        ll_get_md5=findView(R.id.ll_get_md5);
        ll_tools_speek=findView(R.id.ll_tools_speek);
        ll_get_text_from_native=findView(R.id.ll_get_text_from_native);
        ll_get_peiyin=findView(R.id.ll_get_peiyin);
        ll_get_file_text=findView(R.id.ll_get_file_text);
        ll_get_song_from_native=findView(R.id.ll_get_song_from_native);
        ll_image_get_text=findView(R.id.ll_image_get_text);
        ll_weijincijiance=findView(R.id.ll_weijincijiance);

        ll_get_text_from_native.setOnClickListener(this);
        ll_get_song_from_native.setOnClickListener(this);
        ll_get_video.setOnClickListener(this);
        ll_get_text.setOnClickListener(this);
        ll_get_image_text.setOnClickListener(this);
        ll_get_md5.setOnClickListener(this);
        ll_tools_speek.setOnClickListener(this);
        ll_get_peiyin.setOnClickListener(this);
        ll_get_file_text.setOnClickListener(this);
        ll_image_get_text.setOnClickListener(this);
        ll_weijincijiance.setOnClickListener(this);

        rl_container = findView(R.id.rl_container);
        tv_right = findView(R.id.tv_right);
        // setFlags replaces the whole paint flag set with the underline flag alone, rather than
        // adding it to the existing flags.
        tv_right.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        rl_container.setOnClickListener(this);
        tv_right.setOnClickListener(this);


        ll_zhinengxuezuo=findView(R.id.ll_zhinengxuezuo);
        ll_duanluoxuxie=findView(R.id.ll_duanluoxuxie);
        ll_weiyuanchuang=findView(R.id.ll_weiyuanchuang);
        ll_wenanfanyi=findView(R.id.ll_wenanfanyi);
        ll_wenbenbijiao=findView(R.id.ll_wenbenbijiao);
        ll_weijincijiance2=findView(R.id.ll_weijincijiance2);
        ll_zhaiyao=findView(R.id.ll_zhaiyao);
        ll_guanjiancitiqu=findView(R.id.ll_guanjiancitiqu);
        ll_xinlingjitang=findView(R.id.ll_xinlingjitang);

        ll_zhinengxuezuo.setOnClickListener(this);
        ll_duanluoxuxie.setOnClickListener(this);
        ll_weiyuanchuang.setOnClickListener(this);
        ll_wenanfanyi.setOnClickListener(this);
        ll_wenbenbijiao.setOnClickListener(this);
        ll_weijincijiance2.setOnClickListener(this);
        ll_zhaiyao.setOnClickListener(this);
        ll_guanjiancitiqu.setOnClickListener(this);
        ll_xinlingjitang.setOnClickListener(this);

        tv_right2 = findView(R.id.tv_right2);
        rl_container2 = findView(R.id.rl_container2);
        tv_right2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        rl_container2.setOnClickListener(this);
        tv_right2.setOnClickListener(this);

        ll_ai_write=findView(R.id.ll_ai_write);
        ll_wyc=findView(R.id.ll_wyc);
        ll_wyc.setOnClickListener(this);
        ll_show_or_not=findView(R.id.ll_show_or_not);
        // This row is forced visible no matter what its layout sets.
        ll_show_or_not.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        // All views looked up in initView come from this layout.
        return R.layout.activity_main_d_new;
    }

    @Override
    protected void initData() {

    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The status bar is colored and the banner request fired on every view creation, so a
        // recreated view loads the banner again.
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
        doStart();
    }
    public void doStart() {
      // This request id is the only one that doInBackground and onSuccess handle.
      request(SealHttpAction.REQUEST_CODE_CUSTOMER_AD_NEW);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The status bar color applies to the whole window, so it is set again whenever this
        // fragment is shown after being hidden.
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
    public void onClick(View view) {
        // Read on every click but used only by the file-to-text and feedback branches, which send
        // the user to login when either value is empty.
        String tokenId = sps.getPreferenceValue("tokenid", "");
        String phone = sps.getPreferenceValue("userPhone", "");
        switch (view.getId()){
            case R.id.iv_tips:
                // Information-only dialog; the positive button has an empty handler and relies on
                // AlertDialog closing itself when a button is clicked.
                AlertDialog.Builder normalDialog = new AlertDialog.Builder(getActivity());
                normalDialog.setTitle("温馨提示：");
                normalDialog.setMessage("1.识别的结果，都自动保存在“历史记录”中； \n"
                        + "2.“历史记录”中的任意一条记录都可以进行编辑，您需要编辑的话，可以去里面进行编辑。");
                normalDialog.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                // 显示
                normalDialog.show();
                break;

            case R.id.ll_tools_speek://语音转文字
                if (PreventDoubleClickUtil.noDoubleClick()) {
                    Intent toIntent = new Intent(getActivity(), AudioRecognizerActivity.class);
                    startActivity(toIntent);
                }
                break;
            case R.id.ll_get_peiyin://AI配音
                // Has no double-tap guard; the string is a package name that the confirm button
                // passes to launchAppDetail.
                showJumpOtherAppTipDialog("com.ls2021.androidpeiyin", "文字转语音(配音软件)，拥有上百种音色，满足视频解说、直播配音、广告促销、地摊叫卖多种使用场景，去应用市场下载体验一下？");
                break;
            case R.id.ll_get_text://视频号链接提取文字
                if (PreventDoubleClickUtil.noDoubleClick()) {
                    // The stored "switchJiami" value picks the activity: exactly "1" opens
                    // UrlParse_GetTextActivity, and anything else, including the "" default, opens
                    // UrlParseGetTextOnlineAsyncActivity.
                    String urlJiami=sps.getPreferenceValue("switchJiami","");
                    if("1".equals(urlJiami)){
                        Intent intent = new Intent(getActivity(), UrlParse_GetTextActivity.class);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(getActivity(), UrlParseGetTextOnlineAsyncActivity.class);
                        startActivity(intent);
                    }
                }

                break;
            case R.id.ll_get_video://视频号链接提取视频
                if (PreventDoubleClickUtil.noDoubleClick()) {
                    Intent toIntent = new Intent(getActivity(), UrlParse_GetVideoNewLiveActivity.class);
                    startActivity(toIntent);
                }
                break;
            case R.id.ll_image_get_text://图片找文案
                if(PreventDoubleClickUtil.noDoubleClick()){
                    Intent intent3 = new Intent(getActivity(), ImageMatchTextActivity.class);
                    startActivity(intent3);
                }
                break;
            case R.id.ll_get_image_text://图片提取文字
                if(PreventDoubleClickUtil.noDoubleClick()){
                    Intent intent=new Intent(getActivity(), ImageOcrActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_get_text_from_native://本地视频提取文字
                if(PreventDoubleClickUtil.noDoubleClick()){
                    Intent intent=new Intent(getActivity(), Native_GetTextActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_get_song_from_native://本地歌曲提取文字
                if(PreventDoubleClickUtil.noDoubleClick()){
                    Intent intent=new Intent(getActivity(), NativeSong_GetTextActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_get_file_text:
                if(PreventDoubleClickUtil.noDoubleClick()){
                    // Opens a web activity with a fixed title and ZZApplication.fileopenUrl as the
                    // "url" extra, but only for a user with both a token and a phone.
                    if (!TextUtils.isEmpty(tokenId) && !TextUtils.isEmpty(phone)) {
                        Intent intent = new Intent(getActivity(), NativeProgressWebActivity.class);
                        intent.putExtra("title","文件转文字");
                        intent.putExtra("url", ZZApplication.fileopenUrl);
                        startActivity(intent);
                    } else {
                        Intent logout = new Intent(getActivity(), LoginMainActivity.class);
                        startActivity(logout);
                    }
                }
                break;
            case R.id.ll_get_md5://MD5文字加密
                if(PreventDoubleClickUtil.noDoubleClick()){
                    Intent intent = new Intent(getActivity(), MD5Activity.class);
                    startActivity(intent);
                }
                break;

            // This case and the AI writing entries below open their screens with no double-tap
            // guard and no login check.
            case R.id.ll_weiyuanchuang:
                Intent intent12 = new Intent(getContext(), RewritesWenanActivity.class);
                startActivity(intent12);
                break;
            case R.id.ll_zhinengxuezuo://智能写作
                Intent intent = new Intent(getContext(), UniversalAIWriteActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_duanluoxuxie:
                Intent intent6 = new Intent(getContext(), SequelAIActivity.class);
                startActivity(intent6);
                break;
            // The link text and its whole row both open the history list.
            case R.id.tv_right:
            case R.id.rl_container:
                Intent logoutIntent = new Intent(getActivity(), HistoryListActivity.class);
                startActivity(logoutIntent);
                break;

            case R.id.tv_right2:
            case R.id.rl_container2:
                // Feedback has the same login gate as file-to-text, but no double-tap guard.
                if (!TextUtils.isEmpty(tokenId) && !TextUtils.isEmpty(phone)) {
                    Intent feedbackIntent = new Intent(getActivity(), ComplaintsFeedbackActivity.class);
                    startActivity(feedbackIntent);
                } else {
                    Intent logout = new Intent(getActivity(), LoginMainActivity.class);
                    startActivity(logout);
                }
                break;

            case R.id.ll_wenanfanyi:
                Intent intent7=new Intent(getActivity(), TextFanYiActivity.class);
                startActivity(intent7);
                break;
            case R.id.ll_wenbenbijiao:
                Intent intent8=new Intent(getActivity(), TextBeyondComparerActivity.class);
                startActivity(intent8);
                break;
            // Both censor-check entries in the two grids open the same activity.
            case R.id.ll_weijincijiance2:
            case R.id.ll_weijincijiance:
                Intent intent9=new Intent(getActivity(), TextCensorActivity.class);
                startActivity(intent9);
                break;
            case R.id.ll_zhaiyao://文章摘要
                Intent intent10=new Intent(getActivity(), ZhaiYaoActivity.class);
                startActivity(intent10);
                break;
            case R.id.ll_guanjiancitiqu://关键词提取
                Intent intent11=new Intent(getActivity(), GuanJianZiActivity.class);
                startActivity(intent11);
                break;
            case R.id.ll_xinlingjitang://心灵鸡汤
                Intent intent13=new Intent(getActivity(), XinLingJiTangActivity.class);
                startActivity(intent13);
                break;
            case R.id.ll_wyc://文案仿写
                Intent intent14=new Intent(getActivity(), AIWriteRewrite2Activity.class);
                startActivity(intent14);
                break;
        }
    }

    public void launchAppDetail(String appPkg, String marketPkg) {
        try {
            if (TextUtils.isEmpty(appPkg))
                return;

            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg))
                intent.setPackage(marketPkg);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            // Reached when the first startActivity throws, for example when the pinned store app
            // is not installed. The retry drops the package restriction and starts only if some
            // activity resolves the market URI.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + appPkg));
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(intent);
            } else {
                // When nothing handles market URIs, it tries an https store page built from
                // getPackageName() of the host activity; if that also fails to resolve, nothing
                // opens.
                intent.setData(Uri.parse("https://sj.qq.com/myapp/detail.htm?apkName=" + getActivity().getPackageName() + ""));
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
            e.printStackTrace();
        }
    }

    /**
     * A dialog that cannot be cancelled; confirm picks a store package from the channel string
     * ZZApplication.qudao and calls launchAppDetail, while cancel does nothing.
     */
    private void showJumpOtherAppTipDialog(final String pkgName,String msg) {
        AlertDialog.Builder isExit = new AlertDialog.Builder(getActivity());
        isExit.setTitle("提示");
        isExit.setMessage(msg);
        isExit.setCancelable(false);
        isExit.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String pkg=pkgName;
                // The checks run in order and the first match wins, so a channel value containing
                // two of the tested substrings uses the earlier branch's store. One branch uses
                // equals instead of contains and matches only the exact channel value. A channel
                // matching no branch passes an empty store package.
                if(ZZApplication.qudao.contains("yingyongbao")){
                    launchAppDetail(pkg,"com.tencent.android.qqdownloader");
                }else if(ZZApplication.qudao.contains("huawei")){
                    launchAppDetail(pkg,"com.huawei.appmarket");
                }else if("honor".equals(ZZApplication.qudao)){//华为荣耀
                    launchAppDetail(pkg,"com.hihonor.appmarket");
                }else if(ZZApplication.qudao.contains("vivo")){//vivo
                    launchAppDetail(pkg,"com.bbk.appstore");
                }else if(ZZApplication.qudao.contains("xiaomi")){
                    launchAppDetail(pkg,"com.xiaomi.market");
                }else if(ZZApplication.qudao.contains("app360")){
                    launchAppDetail(pkg,"com.qihoo.appstore");
                }else {//默认
                    launchAppDetail(pkg,"");
                }
            }
        });
        isExit.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        isExit.show();
    }
    /**
     * A dialog that cannot be cancelled: "open" starts VipPayActivity and dismisses, and cancel
     * does nothing.
     */
    private void showNormalDialog2(String msg) {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(getActivity());
        normalDialog.setTitle("提示");
        normalDialog.setMessage(msg);
        normalDialog.setCancelable(false);
        normalDialog.setPositiveButton("去开通",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent=new Intent(getActivity(), VipPayActivity.class);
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
    public Object doInBackground(int requestId, String id) throws HttpException {
        // Only the banner request id is served; any other id returns null, which onSuccess
        // ignores. The id argument is not used.
        switch (requestId){
            case SealHttpAction.REQUEST_CODE_CUSTOMER_AD_NEW:
                return action.getBannerList();
        }
        return null;
    }

    @Override
    public void onSuccess(int requestId, Object result) {
        // The progress dialog is dismissed before the null check, so it closes even when there is
        // no result.
        DialogMaker.dismissProgressDialog();
        if (result == null) {
            return;
        }
        switch (requestId) {
            case SealHttpAction.REQUEST_CODE_CUSTOMER_AD_NEW:
                try {
                    // Expects a JSON string reply; a non-String result fails the cast and lands in
                    // the catch below.
                    String json=(String)result;
                    JSONObject object=new JSONObject(json);
                    // optString turns a numeric code into text too, so both "code":200 and
                    // "code":"200" pass the check below.
                    String code=object.optString("code");
                    if("200".equals(code)){
                        JSONArray array=object.getJSONArray("data");
                        // Cleared only after a 200 reply, so any other code keeps the banners
                        // already loaded.
                        bannerEntities.clear();
                        for(int i=0;i<array.length();i++){
                            JSONObject item=array.getJSONObject(i);
                            BannerEntity entity=new BannerEntity();
                            // getString throws if an item lacks one of these keys; the catch then
                            // skips get_banner, leaving bannerEntities holding the items parsed
                            // before that one.
                            String imgUrl=item.getString("imgUrl");
                            String remarks=item.getString("remarks");
                            String goContent=item.getString("goContent");
                            String goType=item.getString("goType");
                            entity.setId(item.getString("id"));
                            entity.setGoContent(goContent);
                            entity.setGoType(goType);
                            entity.setImgUrl(imgUrl);
                            entity.setRemarks(remarks);
                            bannerEntities.add(entity);
                        }
                        // Rebuilds the banner from the complete list each time it is called.
                        get_banner(bannerEntities);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
    @Override
    public void onFailure(int requestId, int state, Object result) {
        // A failed request only closes the progress dialog; the banner keeps whatever it showed
        // before.
        DialogMaker.dismissProgressDialog();
    }

    private void setBannerHeight() {
        int mDisplayWidth = getResources().getDisplayMetrics().widthPixels;
        double bannerAspectRatio = 2.5;
        int margin = 15;
        // Height is screen width divided by 2.5; for example, a 1080 px wide screen gives
        // (int)(1080 / 2.5) = 432 px.
        int height = (int) (mDisplayWidth / bannerAspectRatio);
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        // The 15 margin is in raw pixels, not density-scaled units.
        linearParams.setMargins(margin,margin,margin,margin);
        banner.setLeft(margin);
        banner.setRight(margin);
        banner.setLayoutParams(linearParams);
        // The same params object sizes both views, so the background frame always matches the
        // banner's height and margins.
        fl_bg.setLayoutParams(linearParams);
    }

    private void get_banner(List<BannerEntity> bannerEntities) {
        Banner mBanner;
        List<String> images = new ArrayList<>();
        // Images are added in list order, so banner position i maps back to bannerEntities.get(i)
        // in the click listener.
        for (BannerEntity item : bannerEntities) {
            String imageUri = item.getImgUrl();
            images.add(imageUri);
            Log.e("xxx", "imageUri-->" + imageUri);
        }
        mBanner = banner;
        // Auto-plays every 4500 ms with a circle indicator; start() runs last, after the images
        // are set.
        mBanner.setImageLoader(new MyImageLoader());
        mBanner.isAutoPlay(true);
        mBanner.setDelayTime(4500);
        mBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        mBanner.setImages(images)
                .start();
    }
    /**
     * Bridges the banner library to Glide; each path is one of the URL strings from get_banner.
     */
    private class MyImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Casting to String holds because get_banner only passes a List<String>.
            Glide.with(getActivity()).load((String) path).into(imageView);
        }
    }
}
