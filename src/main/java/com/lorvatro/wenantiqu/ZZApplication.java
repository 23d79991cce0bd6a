package com.lorvatro.wenantiqu;

import android.app.Activity;
import android.app.Application;

import com.blankj.utilcode.util.Utils;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The application: keeps the open screens and the settings every screen reads.
 */
public class ZZApplication extends Application {
    private static ZZApplication instance;

    /** Ads and the VIP gates are on until the server's app switch, asked on start, turns them off. */
    public static boolean isShowAd = true;
    /** Free AI writing uses before VIP is needed. */
    public static int aiFreeCount = 3;
    public static String platSign = "wenantiqu";
    public static String qudao = "official";
    public static String YhXieYi = "http://service.example:8099/agreement/user.html";
    public static String YsXieYi = "http://service.example:8099/agreement/privacy.html";
    public static String fileopenUrl = "http://service.example:8099/agreement/fileopen.html";
    /** The lead-in of the shared text, which the store link follows. */
    public static String shareUrl = "推荐你用「文案提取」：视频文案提取、AI写作都在这里，下载地址：";
    public static String urlparseUrl = "http://service.example:8099/agreement/urlparse.html";
    public static boolean isScrollContentShow = true;
    public static String leftLanguageType = "Chinese";
    public static String leftBDLanguageType = "zh";
    public static String rightLanguageType = "English";
    public static String rightBDLanguageType = "en";

    /** Held weakly, so that a finished screen is not kept. */
    private final Set<Activity> activities = Collections.newSetFromMap(new WeakHashMap<>());

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static ZZApplication getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /** Starts the libraries the app uses, once the user has agreed to the privacy protocol. */
    public void initSDK() {
        Utils.init(this);
    }
}
