/*
 * Sends server requests through one object. Each public method turns its arguments into a query
 * string or a JSON body, passes it to the httpManager inherited from BaseAction, logs the input
 * and the reply with Logger.e under tag "xxx", and returns the reply unparsed. The REQUEST_CODE
 * ints are tags that callers pair with these calls, and none is ever sent. Account, payment and
 * video calls use BXC_PRE_BASE_URL or full URLs, and some wrap their JSON through
 * AES.encryptToBase64 with ids read from sps. The many writing calls pass every string through
 * filterEmoji, then post a UTF-8 JSON entity; they differ only in keys, host and path.
 */
package com.lorvatro.wenantiqu.util.http.download;

import android.content.Context;

import com.lorvatro.wenantiqu.ZZApplication;
import com.lorvatro.wenantiqu.util.AES;
import com.lorvatro.wenantiqu.util.SharedPreferencesSettings;
import com.lorvatro.wenantiqu.util.http.download.http.HttpException;
import com.lorvatro.wenantiqu.util.log.Logger;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Only mContext and sps are declared here. The httpManager that every method calls comes from
 * BaseAction, so how requests are sent, timed and retried is decided outside this class.
 */
public class SealHttpAction extends BaseAction {

    /**
     * Holds the constructor's Context. It is the first argument of httpManager.get and of every
     * four-argument httpManager.post; the one-argument posts do not take it.
     */
    private Context mContext;

    /**
     * These ints stay on the client: no method here puts a request code into a URL or a body.
     * Callers branch on the exact values, so renumbering one changes which branch handles a reply.
     */
    public static final int REQUEST_CODE_getWenanTypeList = 32;
    public static final int REQUEST_CODE_getWenanListByType = 33;
    public static final int REQUEST_CODE_DICT_MSG = 34;
    public static final int REQUEST_CODE_SEND_SMS = 5;
    public static final int REQUEST_CODE_REGISTER = 7;
    public static final int REQUEST_CODE_LOGIN = 3;
    public static final int REQUEST_CODE_ONE_KEY_LOGIN = 2;
    public static final int REQUEST_CODE_FORGOT_FIRST = 6;//遗忘密码第一步
    public static final int REQUEST_CODE_FORGOT = 4;
    public static final int REQUEST_CODE_OCR = 21;
    public static final int REQUEST_CODE_USER_INFO = 20;//获取用户信息
    public static final int REQUEST_CODE_USER_CHANGE_INFO = 18;//用户修改信息
    /**
     * The values are neither contiguous nor declared in numeric order, so no numeric range covers
     * every request. Search the whole list for a value before adding a code, so that each value
     * stays distinct.
     */
    public static final int REQUEST_CODE_AD = 1;
    public static final int REQUEST_CODE_RECHARGES = 8;
    public static final int REQUEST_CODE_PAY = 9;
    public static final int REQUEST_CODE_QUERY = 17;
    public static final int REQUEST_CODE_REMOVE_ACCOUNT = 24;
    public static final int REQUEST_CODE_CUSTOMER_AD_NEW = 19;
    public static final int REQUEST_CODE_getPayTypeList = 16;
    public static final int REQUEST_CODE_TRANS_TXT = 40;
    public static final int REQUEST_CODE_CHECK_TEXT_CENSOR = 41;
    public static final int REQUEST_CODE_OPEN_AI = 35;
    public static final int REQUEST_CODE_FEEDBACK = 50;
    public static final int REQUEST_CODE_VIDEO_QUERY_TASK = 23;
    public static final int REQUEST_CODE_GET_VIDEO_SHORT = 22;
    public static final int REQUEST_CODE_OPEN_AI_REWRITE_BASE = 37;
    public static final int REQUEST_CODE_OPEN_AI_REWRITE_HIGH = 38;
    public static final int REQUEST_CODE_OPEN_AI_PARAGRAPH_CONTIUE = 39;
    public static final int REQUEST_CODE_CHATGPT_KEYWORDS = 48;
    public static final int REQUEST_CODE_CHATGPT_SUMMARYS = 49;
    public static final int REQUEST_CODE_openaiArticleSummary = 64;
    public static final int REQUEST_CODE_openaiBrandBrief = 66;
    public static final int REQUEST_CODE_openaiCustomerReply = 96;
    public static final int REQUEST_CODE_openaiDatingGuidance = 97;
    public static final int REQUEST_CODE_openaiDatingInvite = 98;
    public static final int REQUEST_CODE_openaiWeekly = 87;
    public static final int REQUEST_CODE_openaiDeed = 99;
    public static final int REQUEST_CODE_openaiDeliveryReview = 100;
    public static final int REQUEST_CODE_openaiDeliveryWn = 101;
    public static final int REQUEST_CODE_openaiDiscipline = 102;
    public static final int REQUEST_CODE_openaiDocument = 103;
    public static final int REQUEST_CODE_openaiDocuments = 104;
    public static final int REQUEST_CODE_openaiECommerce = 105;
    public static final int REQUEST_CODE_openaiMoodDiary = 152;
    public static final int REQUEST_CODE_openaiPlotDesign = 274;
    public static final int REQUEST_CODE_openaiComPosition = 81;
    public static final int REQUEST_CODE_computer = 82;
    public static final int REQUEST_CODE_setCongratulations = 83;
    public static final int REQUEST_CODE_setContentWn = 84;
    public static final int REQUEST_CODE_setCopyWrite = 85;
    public static final int REQUEST_CODE_setcoverletter = 86;
    public static final int REQUEST_CODE_setCrossScript = 89;
    public static final int REQUEST_CODE_seteventplan = 115;
    public static final int REQUEST_CODE_setexam = 116;
    public static final int REQUEST_CODE_setexcel = 117;
    public static final int REQUEST_CODE_setfavor = 118;
    public static final int REQUEST_CODE_setEssayWriting = 113;
    public static final int REQUEST_CODE_setFilmReview = 119;
    public static final int REQUEST_CODE_setfolk = 120;
    public static final int REQUEST_CODE_setplan = 273;
    public static final int REQUEST_CODE_setfriends = 121;
    public static final int REQUEST_CODE_setEveningPlan = 114;
    public static final int REQUEST_CODE_setcitywalk = 80;
    public static final int REQUEST_CODE_setHorrorOutline = 132;
    public static final int REQUEST_CODE_setgraduate = 130;
    public static final int REQUEST_CODE_setHomemadeTea = 131;
    public static final int REQUEST_CODE_setgktheme = 129;
    public static final int REQUEST_CODE_setgivename = 128;
    public static final int REQUEST_CODE_setapolog = 56;
    public static final int REQUEST_CODE_setantithe = 55;
    public static final int REQUEST_CODE_setEnglishSpelling = 112;
    public static final int REQUEST_CODE_setAnnualSummary = 54;
    public static final int REQUEST_CODE_setaidesword = 53;
    public static final int REQUEST_CODE_setagree = 52;
    public static final int REQUEST_CODE_setacne = 51;
    public static final int REQUEST_CODE_openaiJointly = 135;
    public static final int REQUEST_CODE_openaiInterview = 134;
    public static final int REQUEST_CODE_setinspir = 133;
    public static final int REQUEST_CODE_setArticleExp = 57;
    public static final int REQUEST_CODE_setAskForLeaves = 65;
    public static final int REQUEST_CODE_setcreationweek = 88;
    public static final int REQUEST_CODE_setRectificationReport = 295;
    public static final int REQUEST_CODE_setbrand = 67;
    public static final int REQUEST_CODE_setbreakup = 68;
    public static final int REQUEST_CODE_setBusinessPlan = 69;
    public static final int REQUEST_CODE_setBuyComment = 70;
    public static final int REQUEST_CODE_setcatchopen = 71;
    public static final int REQUEST_CODE_setCharacterization = 72;
    public static final int REQUEST_CODE_setChefDish = 73;
    public static final int REQUEST_CODE_setnetworkhot = 256;
    public static final int REQUEST_CODE_setnotice = 258;
    public static final int REQUEST_CODE_setNotification = 259;
    public static final int REQUEST_CODE_setspeecdraft = 329;
    public static final int REQUEST_CODE_setsend = 324;
    public static final int REQUEST_CODE_setproofread = 290;
    public static final int REQUEST_CODE_setproject = 288;
    public static final int REQUEST_CODE_setstudy = 387;
    public static final int REQUEST_CODE_setmarketing = 146;
    public static final int REQUEST_CODE_setmonthly = 151;
    public static final int REQUEST_CODE_openaiThesisText = 355;
    public static final int REQUEST_CODE_setThesisHeadline = 354;
    public static final int REQUEST_CODE_settitleseo = 356;
    public static final int REQUEST_CODE_settopicentry = 357;
    public static final int REQUEST_CODE_settranslate = 359;
    public static final int REQUEST_CODE_setkpisc = 136;
    public static final int REQUEST_CODE_setLessonPlan = 137;
    public static final int REQUEST_CODE_setMail = 145;
    public static final int REQUEST_CODE_setPostRead = 277;
    public static final int REQUEST_CODE_setMeetingMin = 149;
    public static final int REQUEST_CODE_setmedia = 148;
    public static final int REQUEST_CODE_setMarketTitle = 147;
    public static final int REQUEST_CODE_setMilitaryTraining = 150;
    public static final int REQUEST_CODE_setLifeTips = 144;
    public static final int REQUEST_CODE_setmovie = 153;
    public static final int REQUEST_CODE_setRedMarketing = 296;
    public static final int REQUEST_CODE_setRedRecommend = 297;
    public static final int REQUEST_CODE_setrecruit = 294;

    public static final int REQUEST_CODE_setNewsMark = 257;

    public static final int REQUEST_CODE_setnovel = 260;
    public static final int REQUEST_CODE_setNovelOutline = 261;
    public static final int REQUEST_CODE_setopenaiLyrics = 262;
    public static final int REQUEST_CODE_setoral = 263;
    public static final int REQUEST_CODE_setnetparenting = 264;
    public static final int REQUEST_CODE_setpatent = 265;
    public static final int REQUEST_CODE_setPersonalIntro = 272;
    public static final int REQUEST_CODE_setpolishing = 276;
    public static final int REQUEST_CODE_setPoetry = 275;
    public static final int REQUEST_CODE_setpptout = 278;
    public static final int REQUEST_CODE_setProductCopy = 279;
    public static final int REQUEST_CODE_setProductHead = 280;
    public static final int REQUEST_CODE_setProductHighlights = 281;
    public static final int REQUEST_CODE_setPromotionPlan = 289;
    public static final int REQUEST_CODE_setPropaganda = 291;
    public static final int REQUEST_CODE_setQuestionAns = 293;
    public static final int REQUEST_CODE_setprose = 292;

    public static final int REQUEST_CODE_setRedShopBrief = 304;
    public static final int REQUEST_CODE_setReplyEvaluate = 305;
    public static final int REQUEST_CODE_setReportWork = 308;
    public static final int REQUEST_CODE_setreplyto = 306;
    public static final int REQUEST_CODE_setreporst = 307;
    public static final int REQUEST_CODE_setRestDp = 309;
    public static final int REQUEST_CODE_openaiRequestAide = 310;
    public static final int REQUEST_CODE_setrewrites = 311;
    public static final int REQUEST_CODE_openaiSaltedFish = 312;
    public static final int REQUEST_CODE_setscenic = 313;
    public static final int REQUEST_CODE_setschedule = 320;
    public static final int REQUEST_CODE_setScript = 321;
    public static final int REQUEST_CODE_setSelfIntroduction = 322;
    public static final int REQUEST_CODE_setSellPoint = 323;

    public static final int REQUEST_CODE_setsizeestimation = 326;
    public static final int REQUEST_CODE_setslogan = 327;
    public static final int REQUEST_CODE_setslogangaung = 328;

    public static final int REQUEST_CODE_setSpeechScript = 336;
    public static final int REQUEST_CODE_setSpInspiration = 337;
    public static final int REQUEST_CODE_setstarSign = 338;
    public static final int REQUEST_CODE_setstorie = 339;
    public static final int REQUEST_CODE_setStudyPlan = 340;
    public static final int REQUEST_CODE_setSummarize = 341;
    public static final int REQUEST_CODE_setsummary = 342;
    public static final int REQUEST_CODE_setswota = 343;
    public static final int REQUEST_CODE_settakinginter = 344;
    public static final int REQUEST_CODE_setteacherremark = 345;
    public static final int REQUEST_CODE_setteaching = 352;
    public static final int REQUEST_CODE_setTenYear = 353;

    public static final int REQUEST_CODE_setTourismMethod = 358;
    public static final int REQUEST_CODE_settemplate = 360;
    public static final int REQUEST_CODE_setvideocomm = 361;
    public static final int REQUEST_CODE_setVideoScript = 368;
    public static final int REQUEST_CODE_setWananchiAuthor = 369;
    public static final int REQUEST_CODE_setWananchiTitle = 370;

    public static final int REQUEST_CODE_setwebsite = 371;
    public static final int REQUEST_CODE_setWeightLoss = 372;
    public static final int REQUEST_CODE_setWeMedia = 373;
    public static final int REQUEST_CODE_setworkplan = 374;
    public static final int REQUEST_CODE_setWorkReport = 375;
    public static final int REQUEST_CODE_setWritePlan = 376;
    public static final int REQUEST_CODE_setWriteReflect = 377;
    public static final int REQUEST_CODE_setWriteSpeech = 384;
    public static final int REQUEST_CODE_setWriteStory = 385;
    public static final int REQUEST_CODE_setYearEndSummary = 386;
    /**
     * This is declared after 386 yet numbered 325, between setsend at 324 and setsizeestimation at
     * 326. Check a new code against the values, not against where it sits in the list.
     */
    public static final int REQUEST_CODE_setContinuation = 325;

    //画图
    public static final int REQUEST_CODE_volcenginePicture = 25;

    private final String ENCODING = "utf-8";
    private final String CONTENT_TYPE = "application/json";

    //请求URL
    public static final String BXC_PRE_BASE_URL = "http://service.example:8099";
    /**
     * Holds the host and port of BXC_PRE_BASE_URL without a scheme, so any caller that builds a
     * URL from it must add its own prefix.
     */
    public static final String WS_PRE_BASE_URL = "service.example:8099";

    /**
     * This class only reads from sps. The video methods read "userCode", and parseVideo3 also
     * reads "userPhone", each with an empty-string default, so an unset value still produces its
     * key, holding "", instead of dropping it.
     */
    private SharedPreferencesSettings sps;

    /**
     * Creates sps once from the same context, so every preference read in this object goes through
     * that one SharedPreferencesSettings instance.
     */
    public SealHttpAction(Context context) {
        super(context);
        // Kept in its own field because the request methods pass mContext explicitly to each
        // httpManager call.
        mContext = context;
        sps = new SharedPreferencesSettings(mContext);
    }

    /**
     * 发送短信
     */
    public String sendSms(String userPhone, int msgNo) throws HttpException {
        // Builds {"userPhone","msgNo"}. A null userPhone removes that key and leaves a body
        // holding msgNo alone.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userPhone", userPhone);
            // String.valueOf makes msgNo a JSON string, so msgNo 2 goes out as "2", not as the
            // number 2.
            jsonObject.put("msgNo", String.valueOf(msgNo));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logs the plain body. The later log line shows the escaped form that is actually appended
        // to the URL.
        Logger.e("xxx", "sendSms input:" + jsonObject.toString());
        // 参数经AES加密并URL编码后作为data传递
        String data = AES.encryptToBase64(jsonObject.toString(), "AES_KEY_16_CHARS");
        try {
            // URLEncoder turns characters that have meaning in a query, such as '+', '/', '=' and
            // '&', into %XX escapes, and a space into '+'. If it throws, the catch keeps data
            // unescaped and the URL is built from that.
            data = URLEncoder.encode(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "sendSms2 input:" + data);
        // The payload travels in the query string after data= and the post carries no body, so its
        // size adds to the length of the URL.
        String url = BXC_PRE_BASE_URL + "/user/sendSms?data=" + data;
        // One-argument post with no Context and no entity. An HttpException is not caught here and
        // reaches the caller.
        String output = httpManager.post(url);
        Logger.e("xxx", "sendSms output:" + output);
        return output;
    }

    //获取APP开关配置
    public String getAppAd() throws HttpException {
        // switchKey joins ZZApplication.platSign and ZZApplication.qudao with an underscore, so
        // the values A1 and c2 give switchKey=A1_c2. Neither part is URL-encoded, so both must
        // already be valid inside a query string.
        String url = BXC_PRE_BASE_URL + "/task/appSwitch?switchKey=" + ZZApplication.platSign+"_"+ZZApplication.qudao;
        Logger.e("xxx", "getAppAd url:" + url);
        // The only GET in this class; the two trailing nulls fill the remaining parameters of
        // httpManager.get.
        String output = httpManager.get(mContext, url, null, null);
        Logger.e("xxx", "getAppAd output:" + output);
        return output;
    }

    /**
     * 获取充值规格列表
     */
    public String getPaySpecs() throws HttpException {
        // No client value goes into this request. The path alone selects the reply, which is
        // returned unparsed.
        String url = BXC_PRE_BASE_URL + "/pay/getPaySpecs";
        String output = httpManager.post(url);
        Logger.e("xxx", "getPaySpecs output:" + output);
        return output;
    }

    /**
     * 获取Banner列表
     */
    public String getBannerList() throws HttpException {
        // apkNo is ZZApplication.platSign, read at call time and appended without URL encoding.
        // login2 sends the same value as appNo.
        String url = BXC_PRE_BASE_URL + "/config/getBannerList?apkNo=" + ZZApplication.platSign;
        String output = httpManager.post(url);
        Logger.e("xxx", "getBannerList output:" + output);
        return output;
    }

    /**
     * 快捷登录
     */
    public String quickLogin(String appNo, String token, String ymAppKey, String versionId) throws HttpException {
        // These four lines log each argument before the body is built. token is the only one
        // masked, and a null token logs as null.
        Logger.e("xxx", "quickLogin appNo:" + appNo);
        Logger.e("xxx", "quickLogin token:" + (token == null ? null : "***"));
        Logger.e("xxx", "quickLogin ymAppKey:" + ymAppKey);
        Logger.e("xxx", "quickLogin versionId:" + versionId);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apkNo", appNo);
            jsonObject.put("token", token);
            jsonObject.put("ymAppKey", ymAppKey);
            jsonObject.put("versionId", versionId);
            // The "birthday" key carries ZZApplication.qudao, not a date passed in. register and
            // smsLogin send the same value under "birthDay".
            jsonObject.put("birthday", ZZApplication.qudao);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a label is logged for the input, so this method never prints the token inside the
        // body.
        Logger.e("xxx", "quickLogin input");
        String data = jsonObject.toString();
        // If the StringEntity constructor throws, entity stays null and post receives that null.
        StringEntity entity = null;
        try {
            entity = new StringEntity(data, "utf-8");
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = BXC_PRE_BASE_URL + "/user/quickLogin";
        // HttpException is declared and not caught, so a transport failure reaches the caller
        // instead of becoming a null return as in startPay.
        String output = httpManager.post(mContext, url, entity, "application/json");
        Logger.e("xxx", "quickLogin output:" + output);
        return output;
    }

    /**
     * 修改用户信息
     */
    public String updateUserData(String userName, String gender, String birthDay, String userUrl) throws HttpException {
        // All four values are put as given, without filterEmoji. A null argument leaves its key
        // out of the body.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userName", userName);
            jsonObject.put("gender", gender);
            // Here birthDay is the caller's argument; register fills that key from
            // ZZApplication.qudao instead.
            jsonObject.put("birthDay", birthDay);
            jsonObject.put("userUrl", userUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The whole body, userName and userUrl included, is logged before the post.
        Logger.e("xxx", "updateUserData input:" + jsonObject.toString());
        String data = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(data, "utf-8");
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = BXC_PRE_BASE_URL + "/user/updateUserData";
        String output = httpManager.post(mContext, url, entity, "application/json");
        Logger.e("xxx", "updateUserData output:" + output);
        return output;
    }

    /**
     * 获取支付方式列表
     */
    public String getPayTypeList() throws HttpException {
        // The same bodiless post as getPaySpecs, to a sibling path under /pay/, with no Context
        // passed.
        String url = BXC_PRE_BASE_URL + "/pay/getPayTypeList";
        String output = httpManager.post(url);
        Logger.e("xxx", "getPayTypeList output:" + output);
        return output;
    }

    /**
     * 开始付款功能
     */
    public String startPay(String specsId, String configId, String body, String returnUrl) {
        // specsId, configId, body and returnUrl are put unfiltered, and a null one drops its key.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("specsId", specsId);
            jsonObject.put("configId", configId);
            jsonObject.put("body", body);
            jsonObject.put("returnUrl", returnUrl);
            // thirdNo is ZZApplication.qudao, not an argument, so every order carries whatever
            // that static holds at call time.
            jsonObject.put("thirdNo",ZZApplication.qudao);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "startPay input:" + jsonObject.toString());
        String data = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(data, "utf-8");
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // output starts as null and stays null when post throws, because the HttpException is
        // caught below. The method declares no exception, so a null return is how callers see a
        // failed request.
        String output = null;
        String url = BXC_PRE_BASE_URL + "/pay/unifiedOrder";
        try {
            output = httpManager.post(mContext, url, entity, "application/json");
        } catch (HttpException e) {
            e.printStackTrace();
        }
        // After a failed post this line logs "startPay output:null".
        Logger.e("xxx", "startPay output:" + output);
        return output;
    }

    /**
     * 查询付款订单
     */
    public String queryOrder(String outTradeNo) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Single key outTradeNo. A null argument gives the body {}.
            jsonObject.put("outTradeNo", outTradeNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "queryOrder input:" + jsonObject.toString());
        String data = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(data, "utf-8");
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same contract as startPay: an HttpException is printed and null is returned instead of
        // being thrown.
        String output = null;
        String url = BXC_PRE_BASE_URL + "/pay/queryOrder";
        try {
            output = httpManager.post(mContext, url, entity, "application/json");
        } catch (HttpException e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "queryOrder output:" + output);
        return output;
    }

    /**
     * 登录
     */
    public String login2(String userPhone, String passWord) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userPhone", userPhone);
            jsonObject.put("passWord", passWord);
            // appNo is ZZApplication.platSign, the value getBannerList sends as apkNo.
            jsonObject.put("appNo", ZZApplication.platSign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the phone number is logged. The body that holds the password is never passed to
        // Logger.
        Logger.e("xxx", "login2 input userPhone:" + userPhone);
        String data = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(data, "utf-8");
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = BXC_PRE_BASE_URL + "/user/userPhoneLogin";
        // Nothing is caught around this post, so an HttpException reaches the caller, unlike in
        // startPay and queryOrder.
        String output = httpManager.post(mContext, url, entity, "application/json");
        Logger.e("xxx", "login2 output:" + output);
        return output;
    }

    /**
     * 未登录状态下忘记密码
     */
    public String forgotPasswordWithoutLogin(String userPhone, String newPassword, String code, String smsLsh) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userPhone", userPhone);
            jsonObject.put("newPassword", newPassword);
            // smsLsh and code are passed as given. register sends two keys with the same spelling.
            jsonObject.put("smsLsh", smsLsh);
            jsonObject.put("code", code);
            jsonObject.put("appNo", ZZApplication.platSign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only userPhone is logged; newPassword stays out of the log.
        Logger.e("xxx", "forgotPasswordWithoutLogin input userPhone:" + userPhone);
        String data = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(data, "utf-8");
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = BXC_PRE_BASE_URL + "/user/resetPwd";
        String output = httpManager.post(mContext, url, entity, "application/json");
        Logger.e("xxx", "forgotPasswordWithoutLogin output:" + output);
        return output;
    }

    /**
     * 修改密码
     */
    public String updatePwd(String passWord) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
            // The body holds the new password alone. No phone number or user id is put into it.
            jsonObject.put("passWord", passWord);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logs a bare label, so the password is not printed before the post.
        Logger.e("xxx", "updatePwd input");
        String data = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(data, "utf-8");
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = BXC_PRE_BASE_URL + "/user/updatePwd";
        String output = httpManager.post(mContext, url, entity, "application/json");
        Logger.e("xxx", "updatePwd output:" + output);
        return output;
    }

    /**
     * Posts {imgUrl, mode} to a host other than BXC_PRE_BASE_URL's and returns the reply unparsed.
     * Neither value is filtered, and a null one drops its key.
     */
    public String imageOcr(String imgUrl,String mode) throws HttpException {
        JSONObject js = new JSONObject();
        try {
            js.put("imgUrl",imgUrl);
            js.put("mode", mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx","imageOcr input:"+js.toString());
        String json = js.toString();
        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(json, "utf-8");
            stringEntity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://api.service.example:8099/peiyin/aliOCR";
        String result = httpManager.post(mContext, url, stringEntity, "application/json");
        Logger.e("xxx","imageOcr output:"+result);
        return result;
    }

    /**
     * Posts {imgBase64, type} and logs the full body first, so that log line grows with the length
     * of the image string.
     */
    public String volcenginePicture(String imgBase64,String type,String mode) throws HttpException {
        JSONObject js = new JSONObject();
        try {
            js.put("imgBase64",imgBase64);
            js.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx","volcenginePicture input:"+js.toString());
        String json = js.toString();
        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(json, "utf-8");
            stringEntity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://api.service.example:8099/image/volcenginePicture";
        String result = httpManager.post(mContext, url, stringEntity, "application/json");
        Logger.e("xxx","volcenginePicture output:"+result);
        return result;
    }

    /**
     * Builds the sign-up body from the arguments plus two fixed values: birthDay takes
     * ZZApplication.qudao and userPlat is always the string "1".
     */
    public String register(String phone, String pwd, String name, String code,
                           String sms_lsh, String gender, String apkNo,String versionId) throws HttpException {
        JSONObject js = new JSONObject();
        try {
            js.put("userName",name);
            js.put("userPhone",phone);
            js.put("userPassword", pwd);
            js.put("smsLsh",sms_lsh);
            js.put("code",code);
            js.put("versionId", versionId);
            js.put("apkNo",apkNo);
            js.put("gender",gender);
            js.put("birthDay",ZZApplication.qudao);
            js.put("userPlat","1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // json is captured before the remove on the next line. The posted body therefore still
        // holds userPassword while the logged copy does not. Moving the remove above this line
        // would drop the password from the request.
        String json = js.toString();
        // the password is kept out of the log
        js.remove("userPassword");
        Logger.e("xxx","register input:"+js.toString());
        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(json, "utf-8");
            stringEntity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://api.service.example:8099/user/register";
        // An HttpException from this post reaches the caller.
        String result = httpManager.post(mContext, url, stringEntity, "application/json");
        Logger.e("xxx","register output:"+result);
        return result;
    }

    /**
     * Two-layer body. The inner JSON {srcVideoUrl, userid, plat_no} goes through
     * AES.encryptToBase64, and the result becomes the only field of the outer object, {"data":
     * ...}.
     */
    public String parseVideo(String videoUrl) throws HttpException {
        JSONObject js = new JSONObject();
        // An unset "userCode" gives userid "", so the key is always present in the inner JSON.
        String userid = sps.getPreferenceValue("userCode", "");
        try {
            js.put("srcVideoUrl",videoUrl);
            js.put("userid",userid);
            js.put("plat_no",ZZApplication.platSign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This call sits outside any try, so an unchecked exception from it leaves the method
        // before anything is logged or posted.
        String encodeStr = AES.encryptToBase64(js.toString(),"YOUR_AES_KEY_16B");
        JSONObject reqJso = new JSONObject();
        try {
            // Only the AES.encryptToBase64 result is sent. The logged outer object therefore shows
            // that string, not the plain video URL.
            reqJso.put("data",encodeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx","register input:"+reqJso.toString());
        String json = reqJso.toString();
        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(json, "utf-8");
            stringEntity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The reply is returned unparsed; this class does not decrypt or read it.
        String url = "http://api.service.example:8099/qushuiyin/videoQuShuiYinNew";
        String result = httpManager.post(mContext, url, stringEntity, "application/json");
        Logger.e("xxx","parseVideo output:"+result);
        return result;
    }

    /**
     * The same two-layer body as parseVideo plus "isWenAn", posted to the New2 path.
     */
    public String parseVideo2(String videoUrl,String onlyGetDoc) throws HttpException {
        JSONObject js = new JSONObject();
        String userid = sps.getPreferenceValue("userCode", "");
        try {
            js.put("srcVideoUrl",videoUrl);
            js.put("userid",userid);
            js.put("plat_no",ZZApplication.platSign);
            // onlyGetDoc is put as the caller's string and encrypted with the other keys, so its
            // exact text is what gets wrapped.
            js.put("isWenAn",onlyGetDoc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Passes the same key literal that parseVideo uses, so both requests are wrapped the same
        // way.
        String encodeStr = AES.encryptToBase64(js.toString(),"YOUR_AES_KEY_16B");
        JSONObject reqJso = new JSONObject();
        try {
            reqJso.put("data",encodeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx","parseVideo2 input:"+reqJso.toString());
        String json = reqJso.toString();
        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(json, "utf-8");
            stringEntity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://api.service.example:8099/qushuiyin/videoQuShuiYinNew2";
        String result = httpManager.post(mContext, url, stringEntity, "application/json");
        Logger.e("xxx","parseVideo2 output:"+result);
        return result;
    }

    /**
     * Unlike parseVideo and parseVideo2, only the video URL is encrypted. The other keys travel
     * readable in a flat object with no "data" wrapper.
     */
    public String parseVideo3(String videoUrl,String onlyGetDoc) throws HttpException {
        JSONObject js = new JSONObject();
        String userid = sps.getPreferenceValue("userCode", "");
        // user_phone comes from the "userPhone" preference and is "" when unset.
        String user_phone = sps.getPreferenceValue("userPhone", "");
        try {
            // srcVideoUrl holds the AES.encryptToBase64 result for the URL alone, made with the
            // same key literal the other video methods use.
            js.put("srcVideoUrl",AES.encryptToBase64(videoUrl,"YOUR_AES_KEY_16B"));
            js.put("userid",userid);
            js.put("plat_no",ZZApplication.platSign);
            js.put("isWenAn",onlyGetDoc);
            js.put("user_phone",user_phone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // No input is logged before this post, unlike the other video methods.
        String json = js.toString();
        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(json, "utf-8");
            stringEntity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://api.service.example:8099/qushuiyin/videoQuShuiYinNew3";
        String result = httpManager.post(mContext, url, stringEntity, "application/json");
        Logger.e("xxx","parseVideo2 output:"+result);
        return result;
    }

    /**
     * Uses the same encrypted {"data": ...} wrapper as parseVideo and posts it to the recognizer
     * path; the reply of this single post is the result.
     */
    public String videoOnlineFlashRecognizer(String videoUrl) throws HttpException {
        JSONObject js = new JSONObject();
        String userid = sps.getPreferenceValue("userCode", "");
        try {
            js.put("srcVideoUrl",videoUrl);
            js.put("userid",userid);
            js.put("plat_no",ZZApplication.platSign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The inner JSON has the same three keys as parseVideo's, so the two requests differ only
        // in their path.
        String encodeStr = AES.encryptToBase64(js.toString(),"YOUR_AES_KEY_16B");
        JSONObject reqJso = new JSONObject();
        try {
            reqJso.put("data",encodeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx","videoOnlineFlashRecognizer input:"+reqJso.toString());
        String json = reqJso.toString();
        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(json, "utf-8");
            stringEntity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://api.service.example:8099/video/videoOnlineFlashRecognizer";
        String result = httpManager.post(mContext, url, stringEntity, "application/json");
        Logger.e("xxx","videoOnlineFlashRecognizer output:"+result);
        return result;
    }

    /**
     * Sends a body identical to videoOnlineFlashRecognizer's, under an Async path. This class does
     * not pull a task id out of the reply, so the caller must parse one before calling
     * videoOnlineFlashRecognizerAsyncQuery.
     */
    public String videoOnlineFlashRecognizerAsync(String videoUrl) throws HttpException {
        JSONObject js = new JSONObject();
        String userid = sps.getPreferenceValue("userCode", "");
        try {
            js.put("srcVideoUrl",videoUrl);
            js.put("userid",userid);
            js.put("plat_no",ZZApplication.platSign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String encodeStr = AES.encryptToBase64(js.toString(),"YOUR_AES_KEY_16B");
        JSONObject reqJso = new JSONObject();
        try {
            reqJso.put("data",encodeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx","videoOnlineFlashRecognizerAsync input:"+reqJso.toString());
        String json = reqJso.toString();
        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(json, "utf-8");
            stringEntity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://api.service.example:8099/video/videoOnlineFlashRecognizerAsync";
        String result = httpManager.post(mContext, url, stringEntity, "application/json");
        Logger.e("xxx","videoOnlineFlashRecognizerAsync output:"+result);
        return result;
    }

    public String videoOnlineFlashRecognizerAsyncQuery(String taskId) throws HttpException {
        JSONObject js = new JSONObject();
        try {
            // The task id goes in plain under "data", the key the other video methods use for
            // their encrypted payload; nothing is encrypted here.
            js.put("data",taskId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx","videoOnlineFlashRecognizerAsyncQuery input:"+js.toString());
        String json = js.toString();
        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(json, "utf-8");
            stringEntity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://api.service.example:8099/video/videoOnlineFlashRecognizerAsyncQuery";
        String result = httpManager.post(mContext, url, stringEntity, "application/json");
        Logger.e("xxx","videoOnlineFlashRecognizerAsyncQuery output:"+result);
        return result;
    }

    /**
     * Builds exactly the body register builds and posts it to the same /user/register path; the
     * two methods differ only in their log labels.
     */
    public String smsLogin(String phone, String pwd, String name, String code,
                           String sms_lsh, String gender, String apkNo,String versionId) throws HttpException {
        JSONObject js = new JSONObject();
        try {
            js.put("userName",name);
            js.put("userPhone",phone);
            js.put("userPassword", pwd);
            js.put("smsLsh",sms_lsh);
            js.put("code",code);
            js.put("versionId", versionId);
            js.put("apkNo",apkNo);
            js.put("gender",gender);
            js.put("birthDay",ZZApplication.qudao);
            js.put("userPlat","1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Serialized before userPassword is removed, so the request keeps the password and only
        // the log leaves it out.
        String json = js.toString();
        // the password is kept out of the log
        js.remove("userPassword");
        Logger.e("xxx","smsLogin input:"+js.toString());
        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(json, "utf-8");
            stringEntity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://api.service.example:8099/user/register";
        String result = httpManager.post(mContext, url, stringEntity, "application/json");
        Logger.e("xxx","smsLogin output:"+result);
        return result;
    }

    /**
     * Bodiless post with no Context. No user id goes into the URL, so nothing in this method names
     * the user.
     */
    public String getUserData() throws HttpException {
        String url = "http://api.service.example:8099/user/getUserData";
        String result = httpManager.post(url);
        Logger.e("xxx","getUserData output:"+result);
        return result;
    }

    /**
     * taskId is appended to the query as is. No encoding is applied, so it must not contain
     * characters such as '&', '#' or spaces that change the URL.
     */
    public String queryTask(String taskId) throws HttpException {
        String url = "http://api.service.example:8099/video/queryBaiDuAudioTask?taskId="+taskId;
        String result = httpManager.post(url);
        Logger.e("xxx","queryTask output:"+result);
        return result;
    }

    /**
     * Sends only userPhone; a null phone gives the body {}.
     */
    public String removeAccount(String phone) throws HttpException {
        JSONObject js = new JSONObject();
        try {
            js.put("userPhone",phone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx","removeAccount input:"+js.toString());
        String json = js.toString();
        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(json, "utf-8");
            stringEntity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://api.service.example:8099/user/removeAccount";
        String result = httpManager.post(mContext, url, stringEntity, "application/json");
        Logger.e("xxx","removeAccount output:"+result);
        return result;
    }

    public String getWenanTypeList() throws HttpException {
        Logger.e("xxx","---getWenanTypeList 1111---");
        // Nothing is ever put into js, so the posted body, like the logged input, is always the
        // empty object {}.
        JSONObject js = new JSONObject();
        Logger.e("xxx","getWenanTypeList input:"+js.toString());
        String json = js.toString();
        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(json, "utf-8");
            stringEntity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://api.service.example:8099/video/getWenanTypeList";
        String result = httpManager.post(mContext, url, stringEntity, "application/json");
        Logger.e("xxx","getWenanTypeList output:"+result);
        return result;
    }

    public String getWenanListByType(String wenanTypeId, int pageSize, int pageNum) throws HttpException {
        JSONObject js = new JSONObject();
        try {
            js.put("wenanTypeId",wenanTypeId);
            // pageSize and pageNum become strings through + "", so 20 and 1 go out as
            // "pageSize":"20" and "pageNum":"1". No range check is made, so 0 or negative values
            // are sent unchanged.
            js.put("pageSize",pageSize+"");
            js.put("pageNum",pageNum+"");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx","getWenanListByType input:"+js.toString());
        String json = js.toString();
        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(json, "utf-8");
            stringEntity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://api.service.example:8099/video/getWenanListByType";
        String result = httpManager.post(mContext, url, stringEntity, "application/json");
        Logger.e("xxx","getWenanListByType output:"+result);
        return result;
    }

    /**
     * opinionContent is sent unfiltered, so emoji and other characters above U+FFFF reach the
     * server as typed, unlike in the writing methods that call filterEmoji.
     */
    public String submitOpinionFeedback(String opinionContent) throws HttpException {
        JSONObject js = new JSONObject();
        try {
            js.put("opinionContent",opinionContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx","submitOpinionFeedback input:"+js.toString());
        String json = js.toString();
        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(json, "utf-8");
            stringEntity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://api.service.example:8099/own/submitOpinionFeedback";
        String result = httpManager.post(mContext, url, stringEntity, "application/json");
        Logger.e("xxx","submitOpinionFeedback output:"+result);
        return result;
    }

    /**
     * The dictKey is fixed in the URL; getDictAdMsg differs only in the value of that key.
     */
    public String getDictMsg() throws HttpException {
        String url = "http://api.service.example:8099/config/getDictList?dictKey=lswenan_msg";
        String result = httpManager.post(url);
        Logger.e("xxx","getDictMsg output:"+result);
        return result;
    }

    /**
     * Sends the same request as getDictMsg with the other fixed dictKey; both use the one-argument
     * post with no Context.
     */
    public String getDictAdMsg() throws HttpException {
        String url = "http://api.service.example:8099/config/getDictList?dictKey=lswenan_ad";
        String result = httpManager.post(url);
        Logger.e("xxx","getDictAdMsg output:"+result);
        return result;
    }

    /**
     * Posts the text unfiltered, on the same host as imageOcr. No method in this group calls
     * filterEmoji.
     */
    public String openaiRequest(String text) throws HttpException {
        JSONObject js = new JSONObject();
        try {
            js.put("text",text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx","openaiRequest input:"+js.toString());
        String json = js.toString();
        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(json, "utf-8");
            stringEntity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://api.service.example:8099/chatgpt/openaiRequest";
        String result = httpManager.post(mContext, url, stringEntity, "application/json");
        Logger.e("xxx","openaiRequest output:"+result);
        return result;
    }

    public String transTextFromZh2En2Zh(String text) throws HttpException {
        JSONObject js = new JSONObject();
        try {
            // \\s* can match the empty string, but replacing an empty match with "" changes
            // nothing, so the net effect is that every whitespace character is removed: "a b\nc"
            // becomes "abc". A null text throws a NullPointerException here, which the catch
            // prints, leaving the body {}.
            js.put("text",text.replaceAll("\\s*|\r|\n|\t",""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx","transTextFromZh2En2Zh input:"+js.toString());
        String json = js.toString();
        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(json, "utf-8");
            stringEntity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://api.service.example:8099/fanyi/transTextFromZh2En2Zh";
        String result = httpManager.post(mContext, url, stringEntity, "application/json");
        Logger.e("xxx","transTextFromZh2En2Zh output:"+result);
        return result;
    }

    /**
     * Sends the same single unfiltered text field as openaiRequest, on a rewrite path. Unlike
     * transTextFromZh2En2Zh, it strips no whitespace.
     */
    public String openaiRewrite(String text) throws HttpException {
        JSONObject js = new JSONObject();
        try {
            js.put("text",text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx","openaiRewrite input:"+js.toString());
        String json = js.toString();
        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(json, "utf-8");
            stringEntity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://api.service.example:8099/chatgpt/openaiRewrite";
        String result = httpManager.post(mContext, url, stringEntity, "application/json");
        Logger.e("xxx","openaiRewrite output:"+result);
        return result;
    }

    public String openaiParagraphContinue(String text, int textLong) throws HttpException {
        JSONObject js = new JSONObject();
        try {
            js.put("text",text);
            // String.valueOf turns textLong into a JSON string, so 300 goes out as "300". No bound
            // is checked, so 0 or negative values are sent as well.
            js.put("textLong",String.valueOf(textLong));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx","openaiParagraphContinue input:"+js.toString());
        String json = js.toString();
        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(json, "utf-8");
            stringEntity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://api.service.example:8099/chatgpt/openaiParagraphContinue";
        String result = httpManager.post(mContext, url, stringEntity, "application/json");
        Logger.e("xxx","openaiParagraphContinue output:"+result);
        return result;
    }

    public String translateText(String text, String zh, String en) throws HttpException {
        JSONObject js = new JSONObject();
        try {
            // This endpoint's key is "txt", not "text". Whitespace is stripped as in
            // transTextFromZh2En2Zh, and a null text leaves the body {} because the exception is
            // caught before from and to are put.
            js.put("txt",text.replaceAll("\\s*|\r|\n|\t",""));
            // zh and en go out as from and to exactly as passed. The direction is whatever the
            // caller supplies, whatever the parameter names say.
            js.put("from",zh);
            js.put("to",en);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx","translateText input:"+js.toString());
        String json = js.toString();
        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(json, "utf-8");
            stringEntity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://api.service.example:8099/fanyi/transText";
        String result = httpManager.post(mContext, url, stringEntity, "application/json");
        Logger.e("xxx","translateText output:"+result);
        return result;
    }

    /**
     * The content parameter is sent unfiltered under the key "text".
     */
    public String checkTextCensor(String content) throws HttpException {
        JSONObject js = new JSONObject();
        try {
            js.put("text",content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx","checkTextCensor input:"+js.toString());
        String json = js.toString();
        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(json, "utf-8");
            stringEntity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://api.service.example:8099/text/checkTextCensor";
        String result = httpManager.post(mContext, url, stringEntity, "application/json");
        Logger.e("xxx","checkTextCensor output:"+result);
        return result;
    }

    public String summarys(String text, int textLong) throws HttpException {
        JSONObject js = new JSONObject();
        try {
            js.put("text",text);
            // Builds the same body as openaiParagraphContinue, text plus textLong as a string, and
            // posts it to a summaries path; keywords sends the identical shape.
            js.put("textLong",String.valueOf(textLong));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx","summarys input:"+js.toString());
        String json = js.toString();
        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(json, "utf-8");
            stringEntity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://api.service.example:8099/chatgpt/summarys";
        String result = httpManager.post(mContext, url, stringEntity, "application/json");
        Logger.e("xxx","summarys output:"+result);
        return result;
    }

    /**
     * Sends the same two fields with the same String.valueOf conversion as summarys; only the path
     * differs.
     */
    public String keywords(String text, int textLong) throws HttpException {
        JSONObject js = new JSONObject();
        try {
            js.put("text",text);
            js.put("textLong",String.valueOf(textLong));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx","keywords input:"+js.toString());
        String json = js.toString();
        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(json, "utf-8");
            stringEntity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://api.service.example:8099/chatgpt/keywords";
        String result = httpManager.post(mContext, url, stringEntity, "application/json");
        Logger.e("xxx","keywords output:"+result);
        return result;
    }

    /*
     * Client for the aiwrite endpoints. Every request method follows one shape: filter each argument,
     * build a JSON object, log it, post it as UTF-8 JSON, log the reply and return the raw body.
     */
    // 将代理对（表情等 BMP 之外的字符）替换为空格
    public static String filterEmoji(String source) {
        // A null argument comes back as null. Callers hand the result to JSONObject.put, where a
        // null value removes the key, so that field is left out of the request body.
        if (source == null) {
            // Returning the null argument means callers never need a null check before calling
            // this method.
            return source;
        }
        // String 代表要匹配的文本 Pattern 代表 正则表达式对象 Matcher 代表匹配器
        String patternSrt = "[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]";

        Pattern pattern = Pattern.compile(patternSrt, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        Matcher matcher = pattern.matcher(source);

        // With no match, the same String instance is returned and replaceAll is never run.
        if (matcher.find()) {
            // replaceAll resets the matcher and scans from the start, so the match that find()
            // just consumed is replaced too. Every match becomes a space, not only the first.
            return matcher.replaceAll(" ");
        }

        // Reached when the input has no match, including the empty string, which comes back as "".
        return source;
    }
    /**
     * Sends the text as the only field. The same shape is used by every single-field method below;
     * only the path and log label change.
     */
    public String openaiAcneWarning(String html) throws HttpException {
        JSONObject jsonInput = new JSONObject();
        // A failure while filling the object is only printed. The request still goes out with the
        // fields put before the failure.
        try {
            // For example, html = "脸上长痘😣" gives {"text":"脸上长痘 "}. html = "" gives {"text":""},
            // because an empty string is put while null is not.
            jsonInput.put("text", filterEmoji(html));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logs the body after filtering, so emoji already show as spaces here.
        Logger.e("xxx", "openaiAcneWarning input:" + jsonInput.toString());
        String mString = jsonInput.toString();
        StringEntity mStringEntity = null;
        try {
            // The explicit charset matters for Chinese text. The StringEntity default charset is
            // ISO-8859-1, which cannot encode it.
            mStringEntity = new StringEntity(mString, "utf-8");

            // This replaces the "text/plain; charset=utf-8" type the constructor set. The header
            // ends up as plain application/json with no charset, so the server must read the bytes
            // as UTF-8.
            mStringEntity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The last path segment equals the method name and the log label. Keep all three in step
        // when adding an endpoint.
        String url = "http://ai-service.example:8099/aiwrite/openaiAcneWarning";
        // An HttpException from the post is not caught here and reaches the caller.
        String json = httpManager.post(mContext, url, mStringEntity, "application/json");
        Logger.e("xxx", "openaiAcneWarning output:" + json);

        // The reply is returned unparsed. Callers read the JSON fields themselves.
        return json;
    }

    //协议模板
    public String openaiAgreementTemp(String html,String typeName ) throws HttpException {
        // Two fields: text and typeName. Each is filtered on its own, and a null typeName drops
        // that key.
        JSONObject jsonInput = new JSONObject();
        try {
            jsonInput.put("text", filterEmoji(html));
            // Here each value is filtered inside its own put, so text is already stored before
            // typeName is filtered, unlike the later methods that filter every value first. html
            // "租房合同" with typeName "简洁" gives {"text":"租房合同","typeName":"简洁"}.
            jsonInput.put("typeName", filterEmoji(typeName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiAgreementTemp input:" + jsonInput.toString());
        String mString = jsonInput.toString();
        StringEntity mStringEntity = null;
        try {
            mStringEntity = new StringEntity(mString, "utf-8");

            mStringEntity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://ai-service.example:8099/aiwrite/openaiAgreementTemp";
        String json = httpManager.post(mContext, url, mStringEntity, "application/json");
        Logger.e("xxx", "openaiAgreementTemp output:" + json);

        return json;
    }

    /**
     * Single text field; same shape as openaiAcneWarning.
     */
    public String openaiAiDesWords(String html) throws HttpException {
        JSONObject jsonInput = new JSONObject();
        try {
            // Characters in the Basic Multilingual Plane pass through. html "新品上市✨" keeps ✨
            // (U+2728), while "新品上市🎉" becomes "新品上市 " because 🎉 is U+1F389.
            jsonInput.put("text", filterEmoji(html));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiAiDesWords input:" + jsonInput.toString());
        String mString = jsonInput.toString();
        StringEntity mStringEntity = null;
        try {
            mStringEntity = new StringEntity(mString, "utf-8");

            mStringEntity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://ai-service.example:8099/aiwrite/openaiAiDesWords";
        String json = httpManager.post(mContext, url, mStringEntity, "application/json");
        Logger.e("xxx", "openaiAiDesWords output:" + json);

        return json;
    }
    //年终总结
    public String openaiAnnualSummary(String html) throws HttpException {
        // Single text field; same shape as openaiAcneWarning.
        JSONObject jsonInput = new JSONObject();
        try {
            // A supplementary Chinese character is matched like an emoji. html containing 𠮷
            // (U+20BB7) has it replaced by a space before the body is built, so the summary prompt
            // loses that character.
            jsonInput.put("text", filterEmoji(html));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiAnnualSummary input:" + jsonInput.toString());
        String mString = jsonInput.toString();
        StringEntity mStringEntity = null;
        try {
            mStringEntity = new StringEntity(mString, "utf-8");

            mStringEntity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://ai-service.example:8099/aiwrite/openaiAnnualSummary";
        String json = httpManager.post(mContext, url, mStringEntity, "application/json");
        Logger.e("xxx", "openaiAnnualSummary output:" + json);

        return json;
    }
    //对联
    public String openaiAntithetical(String html) throws HttpException {
        // Single text field; same shape as openaiAcneWarning.
        JSONObject jsonInput = new JSONObject();
        try {
            // Spaces and line breaks pass filterEmoji untouched. org.json then escapes a newline
            // as \n, so "上联\n下联" is sent as one JSON line that still carries the break.
            jsonInput.put("text", filterEmoji(html));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiAntithetical input:" + jsonInput.toString());
        String mString = jsonInput.toString();
        StringEntity mStringEntity = null;
        try {
            mStringEntity = new StringEntity(mString, "utf-8");

            mStringEntity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://ai-service.example:8099/aiwrite/openaiAntithetical";
        String json = httpManager.post(mContext, url, mStringEntity, "application/json");
        Logger.e("xxx", "openaiAntithetical output:" + json);

        return json;
    }
    //道歉信
    public String openaiApologies(String html,String toName,String textLong) throws HttpException {
        // Three fields: text, toName and textLong. textLong is sent as a JSON string, not a
        // number, whatever its content.
        JSONObject jsonInput = new JSONObject();
        try {
            jsonInput.put("text", filterEmoji(html));
            jsonInput.put("toName", filterEmoji(toName));
            // Values are filtered inline in put order, so text and toName are already stored if
            // filtering textLong throws. With textLong "300" the body ends with "textLong":"300".
            jsonInput.put("textLong", filterEmoji(textLong));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiApologies input:" + jsonInput.toString());
        String mString = jsonInput.toString();
        StringEntity mStringEntity = null;
        try {
            mStringEntity = new StringEntity(mString, "utf-8");

            mStringEntity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://ai-service.example:8099/aiwrite/openaiApologies";
        String json = httpManager.post(mContext, url, mStringEntity, "application/json");
        Logger.e("xxx", "openaiApologies output:" + json);

        return json;
    }
    //打卡文章
    public String openaiArticleExp(String html,String textLong) throws HttpException {
        // Two fields: text and textLong, both sent as strings after filtering.
        JSONObject jsonInput = new JSONObject();
        try {
            jsonInput.put("text", filterEmoji(html));
            // html "晨跑第10天" with textLong "200" gives {"text":"晨跑第10天","textLong":"200"}. A null
            // textLong leaves that key out while text stays.
            jsonInput.put("textLong", filterEmoji(textLong));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiArticleExp input:" + jsonInput.toString());
        String mString = jsonInput.toString();
        StringEntity mStringEntity = null;
        try {
            mStringEntity = new StringEntity(mString, "utf-8");

            mStringEntity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://ai-service.example:8099/aiwrite/openaiArticleExp";
        String json = httpManager.post(mContext, url, mStringEntity, "application/json");
        Logger.e("xxx", "openaiArticleExp output:" + json);

        return json;
    }

    //文章摘要
    public String openaiArticleSummary(String html) throws HttpException {
        // Single text field; same shape as openaiAcneWarning.
        JSONObject jsonInput = new JSONObject();
        try {
            // The text is sent at full length. Nothing here trims or caps it, so a long article
            // goes into the body and into the input log line whole.
            jsonInput.put("text", filterEmoji(html));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiArticleSummary input:" + jsonInput.toString());
        String mString = jsonInput.toString();
        StringEntity mStringEntity = null;
        try {
            mStringEntity = new StringEntity(mString, "utf-8");

            mStringEntity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://ai-service.example:8099/aiwrite/openaiArticleSummary";
        String json = httpManager.post(mContext, url, mStringEntity, "application/json");
        Logger.e("xxx", "openaiArticleSummary output:" + json);

        return json;
    }
    //请假条
    public String openaiAskForLeave(String html) throws HttpException {
        // Single text field; same shape as openaiAcneWarning.
        JSONObject jsonInput = new JSONObject();
        try {
            // An empty html still sends the key: "" is not null, so the body is {"text":""}, not
            // {}.
            jsonInput.put("text", filterEmoji(html));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiAskForLeave input:" + jsonInput.toString());
        String mString = jsonInput.toString();
        StringEntity mStringEntity = null;
        try {
            mStringEntity = new StringEntity(mString, "utf-8");

            mStringEntity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://ai-service.example:8099/aiwrite/openaiAskForLeave";
        String json = httpManager.post(mContext, url, mStringEntity, "application/json");
        Logger.e("xxx", "openaiAskForLeave output:" + json);

        return json;
    }
    //品宣文案
    public String openaiBrandBrief(String html) throws HttpException {
        // Single text field; same shape as openaiAcneWarning.
        JSONObject jsonInput = new JSONObject();
        try {
            // A flag emoji is two regional-indicator code points above U+FFFF, so "品牌🇨🇳" becomes
            // "品牌" followed by two spaces.
            jsonInput.put("text", filterEmoji(html));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiBrandBrief input:" + jsonInput.toString());
        String mString = jsonInput.toString();
        StringEntity mStringEntity = null;
        try {
            mStringEntity = new StringEntity(mString, "utf-8");

            mStringEntity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://ai-service.example:8099/aiwrite/openaiBrandBrief";
        String json = httpManager.post(mContext, url, mStringEntity, "application/json");
        Logger.e("xxx", "openaiBrandBrief output:" + json);

        return json;
    }
    //分手
    public String openaiBreakUp(String html) throws HttpException {
        // Single text field; same shape as openaiAcneWarning.
        JSONObject jsonInput = new JSONObject();
        try {
            // ❤️ is U+2764 plus U+FE0F, both inside the BMP, so it passes filtering unchanged; 💔
            // (U+1F494) becomes a space.
            jsonInput.put("text", filterEmoji(html));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiBreakUp input:" + jsonInput.toString());
        String mString = jsonInput.toString();
        StringEntity mStringEntity = null;
        try {
            mStringEntity = new StringEntity(mString, "utf-8");

            mStringEntity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://ai-service.example:8099/aiwrite/openaiBreakUp";
        String json = httpManager.post(mContext, url, mStringEntity, "application/json");
        Logger.e("xxx", "openaiBreakUp output:" + json);

        return json;
    }
    //商业企划
    public String openaiBusinessPlanning(String html) throws HttpException {
        // Single text field; same shape as openaiAcneWarning.
        JSONObject jsonInput = new JSONObject();
        try {
            // Size in UTF-8: html "你好" gives {"text":"你好"}, which is 11 ASCII bytes of JSON frame
            // plus 6 bytes for the two characters, 17 bytes in all.
            jsonInput.put("text", filterEmoji(html));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiBusinessPlanning input:" + jsonInput.toString());
        String mString = jsonInput.toString();
        StringEntity mStringEntity = null;
        try {
            mStringEntity = new StringEntity(mString, "utf-8");

            mStringEntity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://ai-service.example:8099/aiwrite/openaiBusinessPlanning";
        String json = httpManager.post(mContext, url, mStringEntity, "application/json");
        Logger.e("xxx", "openaiBusinessPlanning output:" + json);

        return json;
    }
    //购物文案
    public String openaiBuyContent(String html) throws HttpException {
        // Single text field; same shape as openaiAcneWarning.
        JSONObject jsonInput = new JSONObject();
        try {
            // A thumbs-up with a skin tone, 👍🏻, is two supplementary code points (U+1F44D and
            // U+1F3FB), so it turns into two spaces.
            jsonInput.put("text", filterEmoji(html));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiBuyContent input:" + jsonInput.toString());
        String mString = jsonInput.toString();
        StringEntity mStringEntity = null;
        try {
            mStringEntity = new StringEntity(mString, "utf-8");

            mStringEntity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://ai-service.example:8099/aiwrite/openaiBuyContent";
        String json = httpManager.post(mContext, url, mStringEntity, "application/json");
        Logger.e("xxx", "openaiBuyContent output:" + json);

        return json;
    }
    //开篇
    public String openaiEyeCatchOpen(String html) throws HttpException {
        // Single text field; same shape as openaiAcneWarning.
        JSONObject jsonInput = new JSONObject();
        try {
            // Filtering does not trim: html " 开头😀 " becomes " 开头  ", keeping its outer spaces and
            // adding one where the emoji was.
            jsonInput.put("text", filterEmoji(html));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiEyeCatchOpen input:" + jsonInput.toString());
        String mString = jsonInput.toString();
        StringEntity mStringEntity = null;
        try {
            mStringEntity = new StringEntity(mString, "utf-8");

            mStringEntity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://ai-service.example:8099/aiwrite/openaiEyeCatchOpen";
        String json = httpManager.post(mContext, url, mStringEntity, "application/json");
        Logger.e("xxx", "openaiEyeCatchOpen output:" + json);

        return json;
    }

    //人物刻画
    public String openaiCharacterization(String html,String toneName,String personName) throws HttpException {
        // Three fields: text, toneName and personName. Any that is null is omitted rather than
        // sent as JSON null.
        JSONObject jsonInput = new JSONObject();
        try {
            // Each value is filtered inside its own put, so text is stored before toneName and
            // personName are filtered, and a throw on a later value keeps the keys already put.
            jsonInput.put("text", filterEmoji(html));
            jsonInput.put("toneName", filterEmoji(toneName));
            jsonInput.put("personName", filterEmoji(personName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiCharacterization input:" + jsonInput.toString());
        String mString = jsonInput.toString();
        StringEntity mStringEntity = null;
        try {
            mStringEntity = new StringEntity(mString, "utf-8");

            mStringEntity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://ai-service.example:8099/aiwrite/openaiCharacterization";
        String json = httpManager.post(mContext, url, mStringEntity, "application/json");
        Logger.e("xxx", "openaiCharacterization output:" + json);

        return json;
    }
    //菜谱
    public String openaiChefDish(String html,String dishName) throws HttpException {
        // Two fields: text and dishName.
        JSONObject jsonInput = new JSONObject();
        try {
            jsonInput.put("text", filterEmoji(html));
            // With html "家常菜" and dishName "番茄炒蛋🍅", the body is {"text":"家常菜","dishName":"番茄炒蛋 "},
            // because 🍅 is U+1F345.
            jsonInput.put("dishName", filterEmoji(dishName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiChefDish input:" + jsonInput.toString());
        String mString = jsonInput.toString();
        StringEntity mStringEntity = null;
        try {
            mStringEntity = new StringEntity(mString, "utf-8");

            mStringEntity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://ai-service.example:8099/aiwrite/openaiChefDish";
        String json = httpManager.post(mContext, url, mStringEntity, "application/json");
        Logger.e("xxx", "openaiChefDish output:" + json);

        return json;
    }
    /**
     * Single text field; same shape as openaiAcneWarning.
     */
    public String openaiCityWalkGl(String html) throws HttpException {
        JSONObject jsonInput = new JSONObject();
        try {
            jsonInput.put("text", filterEmoji(html));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiCityWalkGl input:" + jsonInput.toString());
        String mString = jsonInput.toString();
        StringEntity mStringEntity = null;
        try {
            mStringEntity = new StringEntity(mString, "utf-8");

            mStringEntity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://ai-service.example:8099/aiwrite/openaiCityWalkGl";
        String json = httpManager.post(mContext, url, mStringEntity, "application/json");
        Logger.e("xxx", "openaiCityWalkGl output:" + json);

        return json;
    }
    //作文
    public String openaiComPosition(String html,String contentType,String genre,String studentType,String style,String textLong) throws HttpException {
        // Six fields, all strings. Only html is renamed, to "text"; the other keys use the
        // parameter names. A null in any argument drops just that key.
        JSONObject jsonInput = new JSONObject();
        try {
            // html "春天" with contentType, genre, studentType and style set and textLong "800"
            // produces six string keys. A null genre, for instance, leaves five, and the others
            // are unaffected.
            jsonInput.put("text", filterEmoji(html));
            jsonInput.put("contentType", filterEmoji(contentType));
            jsonInput.put("genre", filterEmoji(genre));
            jsonInput.put("studentType", filterEmoji(studentType));
            jsonInput.put("style", filterEmoji(style));
            // textLong goes out as a string, the same as in openaiApologies and openaiArticleExp.
            jsonInput.put("textLong", filterEmoji(textLong));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiComPosition input:" + jsonInput.toString());
        String mString = jsonInput.toString();
        StringEntity mStringEntity = null;
        try {
            mStringEntity = new StringEntity(mString, "utf-8");

            mStringEntity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://ai-service.example:8099/aiwrite/openaiComPosition";
        String json = httpManager.post(mContext, url, mStringEntity, "application/json");
        Logger.e("xxx", "openaiComPosition output:" + json);

        return json;
    }
    //电脑故障
    public String openaiComputerFailure(String html) throws HttpException {
        // Single text field; same shape as openaiAcneWarning.
        JSONObject jsonInput = new JSONObject();
        try {
            // The reply for this path is logged in full and then returned as the same string, so
            // the log shows exactly what the caller receives.
            jsonInput.put("text", filterEmoji(html));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiComputerFailure input:" + jsonInput.toString());
        String mString = jsonInput.toString();
        StringEntity mStringEntity = null;
        try {
            mStringEntity = new StringEntity(mString, "utf-8");

            mStringEntity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://ai-service.example:8099/aiwrite/openaiComputerFailure";
        String json = httpManager.post(mContext, url, mStringEntity, "application/json");
        Logger.e("xxx", "openaiComputerFailure output:" + json);

        return json;
    }
    //祝福
    public String openaiCongratulations(String html) throws HttpException {
        // Single text field; same shape as openaiAcneWarning.
        JSONObject jsonInput = new JSONObject();
        try {
            // A null html gives the body {}. A key appears only when its value is non-null after
            // filtering.
            jsonInput.put("text", filterEmoji(html));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiCongratulations input:" + jsonInput.toString());
        String mString = jsonInput.toString();
        StringEntity mStringEntity = null;
        try {
            mStringEntity = new StringEntity(mString, "utf-8");

            mStringEntity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://ai-service.example:8099/aiwrite/openaiCongratulations";
        String json = httpManager.post(mContext, url, mStringEntity, "application/json");
        Logger.e("xxx", "openaiCongratulations output:" + json);

        return json;
    }
    /**
     * Single text field; same shape as openaiAcneWarning.
     */
    public String openaiContentWn(String html) throws HttpException {
        JSONObject jsonInput = new JSONObject();
        try {
            // A double quote typed in html is escaped by org.json as a backslash followed by the
            // quote inside the value, so it cannot end the JSON string early.
            jsonInput.put("text", filterEmoji(html));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiContentWn input:" + jsonInput.toString());
        String mString = jsonInput.toString();
        StringEntity mStringEntity = null;
        try {
            mStringEntity = new StringEntity(mString, "utf-8");

            mStringEntity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://ai-service.example:8099/aiwrite/openaiContentWn";
        String json = httpManager.post(mContext, url, mStringEntity, "application/json");
        Logger.e("xxx", "openaiContentWn output:" + json);

        return json;
    }
    /**
     * Two fields: text and typeName, the same body as openaiAgreementTemp, posted to a different
     * path.
     */
    public String openaiCopyWriter(String html,String typeName) throws HttpException {
        JSONObject jsonInput = new JSONObject();
        try {
            jsonInput.put("text", filterEmoji(html));
            // html "秋季新品" with typeName "海报" gives {"text":"秋季新品","typeName":"海报"}, with the same
            // keys openaiAgreementTemp sends.
            jsonInput.put("typeName", filterEmoji(typeName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiCopyWriter input:" + jsonInput.toString());
        String mString = jsonInput.toString();
        StringEntity mStringEntity = null;
        try {
            mStringEntity = new StringEntity(mString, "utf-8");

            mStringEntity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://ai-service.example:8099/aiwrite/openaiCopyWriter";
        String json = httpManager.post(mContext, url, mStringEntity, "application/json");
        Logger.e("xxx", "openaiCopyWriter output:" + json);

        return json;
    }
    //求职信
    public String openaiCoverLetter(String html) throws HttpException {
        // Single text field; same shape as openaiAcneWarning.
        JSONObject jsonInput = new JSONObject();
        try {
            // Posted on the host shared by openaiAcneWarning through openaiCrossTalk. The next
            // group of methods posts to a different host with the same steps.
            jsonInput.put("text", filterEmoji(html));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiCoverLetter input:" + jsonInput.toString());
        String mString = jsonInput.toString();
        StringEntity mStringEntity = null;
        try {
            mStringEntity = new StringEntity(mString, "utf-8");

            mStringEntity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://ai-service.example:8099/aiwrite/openaiCoverLetter";
        String json = httpManager.post(mContext, url, mStringEntity, "application/json");
        Logger.e("xxx", "openaiCoverLetter output:" + json);

        return json;
    }
    //工作周报
    public String openaiWeekly(String html) throws HttpException {
        // Single text field. The method name and path are both openaiWeekly.
        JSONObject jsonInput = new JSONObject();
        try {
            // A tab in html is kept by filterEmoji and written by org.json as \t inside the value,
            // so a table-like layout reaches the server intact.
            jsonInput.put("text", filterEmoji(html));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiWeekly input:" + jsonInput.toString());
        String mString = jsonInput.toString();
        StringEntity mStringEntity = null;
        try {
            mStringEntity = new StringEntity(mString, "utf-8");

            mStringEntity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://ai-service.example:8099/aiwrite/openaiWeekly";
        String json = httpManager.post(mContext, url, mStringEntity, "application/json");
        Logger.e("xxx", "openaiWeekly output:" + json);

        return json;
    }
    //相声
    public String openaiCrossTalk(String html) throws HttpException {
        // Single text field; same shape as openaiAcneWarning.
        JSONObject jsonInput = new JSONObject();
        try {
            // The last method on this host. The reply is returned unparsed, so the caller decides
            // how to read success or error fields in it.
            jsonInput.put("text", filterEmoji(html));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiCrossTalk input:" + jsonInput.toString());
        String mString = jsonInput.toString();
        StringEntity mStringEntity = null;
        try {
            mStringEntity = new StringEntity(mString, "utf-8");

            mStringEntity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://ai-service.example:8099/aiwrite/openaiCrossTalk";
        String json = httpManager.post(mContext, url, mStringEntity, "application/json");
        Logger.e("xxx", "openaiCrossTalk output:" + json);

        return json;
    }

    // Request methods that each build a JSON body from their arguments,
    // post it to one AI-writing endpoint and return the reply.
	
	/**
	 * Posts {"text", "typeName"}. Each method below repeats this sequence unchanged: filter every
	 * argument, build the JSON object, log it, wrap it as a UTF-8 JSON entity, post, log the
	 * reply, and return it.
	 */
	public String openaiCustomerReply(String text,String typeName) throws HttpException {

		// Every filterEmoji call runs before any put. If one of them throws, the catch leaves the
		// object empty and "{}" is still posted, so a partial body is never sent.
		JSONObject object = new JSONObject();
		try {
			String s1 = filterEmoji(text);
			// text "快递丢了😡" with typeName "客服" gives s1 = "快递丢了 " (😡 is U+1F621) and s2 = "客服",
			// then the body {"text":"快递丢了 ","typeName":"客服"}.
			String s2 = filterEmoji(typeName);

			
			// If filterEmoji returns null, org.json's put removes the key instead of writing JSON
			// null, so the posted body then lacks that field entirely.
			object.put("text",s1);
			object.put("typeName",s2);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Logs the whole request body, user text included, at error level under tag "xxx". The
		// same unchanged object is serialized again on the next line, so the logged text and the
		// posted text are identical.
		Logger.e("xxx", "openaiCustomerReply input:" + object.toString());
		String paramJsonArrayString = object.toString();
		StringEntity entity = null;
		try {
			// The body is encoded as UTF-8 so non-ASCII text keeps its characters on the wire. The
			// constructor declares a checked encoding exception, which is why it sits in a try.
			entity = new StringEntity(paramJsonArrayString, "utf-8");
			// This sets the entity's own Content-Type header, without a charset parameter. post is
			// also handed "application/json" as a separate argument.
			entity.setContentType("application/json");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Plain http to port 8099. The last path segment equals this method's name, and every
		// method below follows the same rule.
		String url = "http://aiwrite-api.example:8099/aiwrite/openaiCustomerReply";
		// HttpException from post is not caught here and reaches the caller. The reply string is
		// returned as received, without parsing or checking.
		String result = httpManager.post(mContext, url, entity,"application/json");
		// The full reply is logged before it is returned, so every response also appears in the
		// log at error level.
		Logger.e("xxx", "openaiCustomerReply output:" + result);
		return result;
	}

	/**
	 * Same body shape as openaiDatingInvite. Both send "text" and "textLong" and differ only in
	 * the endpoint path.
	 */
	public String openaiDatingGuidance(String text,String textLong) throws HttpException {

		JSONObject object = new JSONObject();
		try {
			String s1 = filterEmoji(text);
			// textLong is filtered like free text: "500" passes unchanged and goes out as the
			// string "500", with no check that it holds digits.
			String s2 = filterEmoji(textLong);

			
			object.put("text",s1);
			object.put("textLong",s2);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.e("xxx", "openaiDatingGuidance input:" + object.toString());
		String paramJsonArrayString = object.toString();
		StringEntity entity = null;
		try {
			entity = new StringEntity(paramJsonArrayString, "utf-8");
			entity.setContentType("application/json");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = "http://aiwrite-api.example:8099/aiwrite/openaiDatingGuidance";
		String result = httpManager.post(mContext, url, entity,"application/json");
		Logger.e("xxx", "openaiDatingGuidance output:" + result);
		return result;
	}

	/**
	 * Same fields as openaiDatingGuidance. Only the URL tells the two requests apart.
	 */
	public String openaiDatingInvite(String text,String textLong) throws HttpException {

		JSONObject object = new JSONObject();
		try {
			String s1 = filterEmoji(text);
			String s2 = filterEmoji(textLong);

			
			object.put("text",s1);
			// text "周末看电影" with textLong "100" gives {"text":"周末看电影","textLong":"100"}, byte for
			// byte what openaiDatingGuidance sends for the same values.
			object.put("textLong",s2);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.e("xxx", "openaiDatingInvite input:" + object.toString());
		String paramJsonArrayString = object.toString();
		StringEntity entity = null;
		try {
			entity = new StringEntity(paramJsonArrayString, "utf-8");
			entity.setContentType("application/json");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = "http://aiwrite-api.example:8099/aiwrite/openaiDatingInvite";
		String result = httpManager.post(mContext, url, entity,"application/json");
		Logger.e("xxx", "openaiDatingInvite output:" + result);
		return result;
	}

	/**
	 * One-field body, {"text": ...}. The same shape is used by openaiDeliveryReview,
	 * openaiDeliveryWn, openaiDocumentAide, openaiDocuments, openaiEnglishInspect,
	 * openaiEssayWriting, openaiEveningPlan, openaiEventPlanning, openaiReviewAide,
	 * openaiExcelFormula, openaiFilmReview, openaiGkTheme, openaiHomemadeTea and
	 * openaiHorrorOutline.
	 */
	public String openaiDeed(String text) throws HttpException {

		JSONObject object = new JSONObject();
		try {
			String s1 = filterEmoji(text);
			
			// With only one field, a throw from filterEmoji or a null result both lead to a posted
			// body of "{}".
			object.put("text",s1);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.e("xxx", "openaiDeed input:" + object.toString());
		String paramJsonArrayString = object.toString();
		StringEntity entity = null;
		try {
			entity = new StringEntity(paramJsonArrayString, "utf-8");
			entity.setContentType("application/json");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = "http://aiwrite-api.example:8099/aiwrite/openaiDeed";
		// The reply string is logged and then returned. String concatenation turns a null reply
		// into "null" in this log line without throwing.
		String result = httpManager.post(mContext, url, entity,"application/json");
		Logger.e("xxx", "openaiDeed output:" + result);
		return result;
	}

	public String openaiDeliveryReview(String text) throws HttpException {

		JSONObject object = new JSONObject();
		try {
			// For text "外卖很快👍" the body is {"text":"外卖很快 "}. Each replaced emoji shrinks the UTF-8
			// body by 3 bytes, because its 4 bytes become a 1-byte space.
			String s1 = filterEmoji(text);
			
			object.put("text",s1);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.e("xxx", "openaiDeliveryReview input:" + object.toString());
		String paramJsonArrayString = object.toString();
		StringEntity entity = null;
		try {
			entity = new StringEntity(paramJsonArrayString, "utf-8");
			entity.setContentType("application/json");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = "http://aiwrite-api.example:8099/aiwrite/openaiDeliveryReview";
		String result = httpManager.post(mContext, url, entity,"application/json");
		Logger.e("xxx", "openaiDeliveryReview output:" + result);
		return result;
	}

	public String openaiDeliveryWn(String text) throws HttpException {

		JSONObject object = new JSONObject();
		try {
			// An empty text gives {"text":""}; only a null text makes the body {}.
			String s1 = filterEmoji(text);
			
			object.put("text",s1);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.e("xxx", "openaiDeliveryWn input:" + object.toString());
		String paramJsonArrayString = object.toString();
		StringEntity entity = null;
		try {
			entity = new StringEntity(paramJsonArrayString, "utf-8");
			entity.setContentType("application/json");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = "http://aiwrite-api.example:8099/aiwrite/openaiDeliveryWn";
		String result = httpManager.post(mContext, url, entity,"application/json");
		Logger.e("xxx", "openaiDeliveryWn output:" + result);
		return result;
	}

	/**
	 * Five fields, all filtered before any is stored. A throw while filtering any one of them
	 * sends "{}" rather than the fields filtered so far.
	 */
	public String openaiDiscipline(String text,String topicName,String stageName,String subjectName,String answerName) throws HttpException {

		JSONObject object = new JSONObject();
		try {
			String s1 = filterEmoji(text);
			String s2 = filterEmoji(topicName);
			String s3 = filterEmoji(stageName);
			String s4 = filterEmoji(subjectName);
			// With answerName null the body keeps four keys. Each of the five is put only when its
			// filtered value is non-null, so the server can receive any subset.
			String s5 = filterEmoji(answerName);

			
			// The key strings are what the endpoint receives. Renaming a Java parameter leaves
			// them unchanged, and changing a key string changes the request.
			object.put("text",s1);
			object.put("topicName",s2);
			object.put("stageName",s3);
			object.put("subjectName",s4);
			object.put("answerName",s5);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.e("xxx", "openaiDiscipline input:" + object.toString());
		String paramJsonArrayString = object.toString();
		StringEntity entity = null;
		try {
			entity = new StringEntity(paramJsonArrayString, "utf-8");
			entity.setContentType("application/json");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = "http://aiwrite-api.example:8099/aiwrite/openaiDiscipline";
		String result = httpManager.post(mContext, url, entity,"application/json");
		Logger.e("xxx", "openaiDiscipline output:" + result);
		return result;
	}

	public String openaiDocumentAide(String text) throws HttpException {

		JSONObject object = new JSONObject();
		try {
			// Supplementary CJK characters are treated like emoji: 𠀀 (U+20000) in text becomes a
			// space before the body is built.
			String s1 = filterEmoji(text);
			
			object.put("text",s1);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.e("xxx", "openaiDocumentAide input:" + object.toString());
		String paramJsonArrayString = object.toString();
		StringEntity entity = null;
		try {
			entity = new StringEntity(paramJsonArrayString, "utf-8");
			entity.setContentType("application/json");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = "http://aiwrite-api.example:8099/aiwrite/openaiDocumentAide";
		String result = httpManager.post(mContext, url, entity,"application/json");
		Logger.e("xxx", "openaiDocumentAide output:" + result);
		return result;
	}

	public String openaiDocuments(String text) throws HttpException {

		JSONObject object = new JSONObject();
		try {
			// A text made only of emoji, such as "😀😀", filters to two spaces, so the key is still
			// sent, with the value "  ".
			String s1 = filterEmoji(text);
			
			object.put("text",s1);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.e("xxx", "openaiDocuments input:" + object.toString());
		String paramJsonArrayString = object.toString();
		StringEntity entity = null;
		try {
			entity = new StringEntity(paramJsonArrayString, "utf-8");
			entity.setContentType("application/json");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = "http://aiwrite-api.example:8099/aiwrite/openaiDocuments";
		String result = httpManager.post(mContext, url, entity,"application/json");
		Logger.e("xxx", "openaiDocuments output:" + result);
		return result;
	}

	/**
	 * Four fields. "typeName" and "textLong" reuse the key names sent by openaiCustomerReply and
	 * the dating methods.
	 */
	public String openaiECommerce(String text,String contentName,String typeName,String textLong) throws HttpException {

		JSONObject object = new JSONObject();
		try {
			String s1 = filterEmoji(text);
			String s2 = filterEmoji(contentName);
			String s3 = filterEmoji(typeName);
			// With typeName "直播" and textLong "300", those two keys go out as strings beside text
			// and contentName. All four values are filtered before the first put.
			String s4 = filterEmoji(textLong);

			
			// Each key is put at most once, so no value in this body replaces another.
			object.put("text",s1);
			object.put("contentName",s2);
			object.put("typeName",s3);
			object.put("textLong",s4);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.e("xxx", "openaiECommerce input:" + object.toString());
		String paramJsonArrayString = object.toString();
		StringEntity entity = null;
		try {
			entity = new StringEntity(paramJsonArrayString, "utf-8");
			entity.setContentType("application/json");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = "http://aiwrite-api.example:8099/aiwrite/openaiECommerce";
		String result = httpManager.post(mContext, url, entity,"application/json");
		Logger.e("xxx", "openaiECommerce output:" + result);
		return result;
	}

	public String openaiEnglishInspect(String text) throws HttpException {

		JSONObject object = new JSONObject();
		try {
			String s1 = filterEmoji(text);
			
			object.put("text",s1);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.e("xxx", "openaiEnglishInspect input:" + object.toString());
		String paramJsonArrayString = object.toString();
		StringEntity entity = null;
		try {
			entity = new StringEntity(paramJsonArrayString, "utf-8");
			entity.setContentType("application/json");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = "http://aiwrite-api.example:8099/aiwrite/openaiEnglishInspect";
		String result = httpManager.post(mContext, url, entity,"application/json");
		Logger.e("xxx", "openaiEnglishInspect output:" + result);
		return result;
	}

	public String openaiEssayWriting(String text) throws HttpException {

		JSONObject object = new JSONObject();
		try {
			// Filtering works per code point, so a lone surrogate left by text cut mid-character
			// is replaced by a space as well.
			String s1 = filterEmoji(text);
			
			object.put("text",s1);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.e("xxx", "openaiEssayWriting input:" + object.toString());
		String paramJsonArrayString = object.toString();
		StringEntity entity = null;
		try {
			entity = new StringEntity(paramJsonArrayString, "utf-8");
			entity.setContentType("application/json");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = "http://aiwrite-api.example:8099/aiwrite/openaiEssayWriting";
		String result = httpManager.post(mContext, url, entity,"application/json");
		Logger.e("xxx", "openaiEssayWriting output:" + result);
		return result;
	}

	public String openaiEveningPlan(String text) throws HttpException {

		JSONObject object = new JSONObject();
		try {
			// text "今晚🌙安排" gives {"text":"今晚 安排"}, since 🌙 is U+1F319. The body is 24 bytes: 11 of
			// frame, 12 for four characters and 1 for the space.
			String s1 = filterEmoji(text);
			
			object.put("text",s1);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.e("xxx", "openaiEveningPlan input:" + object.toString());
		String paramJsonArrayString = object.toString();
		StringEntity entity = null;
		try {
			entity = new StringEntity(paramJsonArrayString, "utf-8");
			entity.setContentType("application/json");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = "http://aiwrite-api.example:8099/aiwrite/openaiEveningPlan";
		String result = httpManager.post(mContext, url, entity,"application/json");
		Logger.e("xxx", "openaiEveningPlan output:" + result);
		return result;
	}

	public String openaiEventPlanning(String text) throws HttpException {

		JSONObject object = new JSONObject();
		try {
			// Nothing limits the length of text, so a long plan goes whole into both the log line
			// and the request body.
			String s1 = filterEmoji(text);
			
			object.put("text",s1);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.e("xxx", "openaiEventPlanning input:" + object.toString());
		String paramJsonArrayString = object.toString();
		StringEntity entity = null;
		try {
			entity = new StringEntity(paramJsonArrayString, "utf-8");
			entity.setContentType("application/json");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = "http://aiwrite-api.example:8099/aiwrite/openaiEventPlanning";
		String result = httpManager.post(mContext, url, entity,"application/json");
		Logger.e("xxx", "openaiEventPlanning output:" + result);
		return result;
	}

	public String openaiReviewAide(String text) throws HttpException {

		JSONObject object = new JSONObject();
		try {
			// A null text leaves object empty, and the log then shows "openaiReviewAide input:{}"
			// before the empty body is posted.
			String s1 = filterEmoji(text);
			
			object.put("text",s1);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.e("xxx", "openaiReviewAide input:" + object.toString());
		String paramJsonArrayString = object.toString();
		StringEntity entity = null;
		try {
			entity = new StringEntity(paramJsonArrayString, "utf-8");
			entity.setContentType("application/json");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = "http://aiwrite-api.example:8099/aiwrite/openaiReviewAide";
		String result = httpManager.post(mContext, url, entity,"application/json");
		Logger.e("xxx", "openaiReviewAide output:" + result);
		return result;
	}

	public String openaiExcelFormula(String text) throws HttpException {

		JSONObject object = new JSONObject();
		try {
			// Formula text such as "=SUM(A1:A10)" holds no supplementary characters and passes
			// filterEmoji unchanged.
			String s1 = filterEmoji(text);
			
			object.put("text",s1);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.e("xxx", "openaiExcelFormula input:" + object.toString());
		String paramJsonArrayString = object.toString();
		StringEntity entity = null;
		try {
			entity = new StringEntity(paramJsonArrayString, "utf-8");
			entity.setContentType("application/json");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = "http://aiwrite-api.example:8099/aiwrite/openaiExcelFormula";
		String result = httpManager.post(mContext, url, entity,"application/json");
		Logger.e("xxx", "openaiExcelFormula output:" + result);
		return result;
	}

	/**
	 * Sends "text" plus "platformName". platformName goes through the same filterEmoji pass as the
	 * free text.
	 */
	public String openaiFavorableTitle(String text,String platformName) throws HttpException {

		JSONObject object = new JSONObject();
		try {
			String s1 = filterEmoji(text);
			// text "防晒霜" with platformName "短视频" gives {"text":"防晒霜","platformName":"短视频"}.
			// openaiPersonalIntro and openaiProductHead send the same key name.
			String s2 = filterEmoji(platformName);

			
			object.put("text",s1);
			object.put("platformName",s2);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.e("xxx", "openaiFavorableTitle input:" + object.toString());
		String paramJsonArrayString = object.toString();
		StringEntity entity = null;
		try {
			entity = new StringEntity(paramJsonArrayString, "utf-8");
			entity.setContentType("application/json");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = "http://aiwrite-api.example:8099/aiwrite/openaiFavorableTitle";
		String result = httpManager.post(mContext, url, entity,"application/json");
		Logger.e("xxx", "openaiFavorableTitle output:" + result);
		return result;
	}

	public String openaiFilmReview(String text) throws HttpException {

		JSONObject object = new JSONObject();
		try {
			// The reply is the raw string from post and this group never parses it, so an error
			// reply is returned to the caller like any other.
			String s1 = filterEmoji(text);
			
			object.put("text",s1);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.e("xxx", "openaiFilmReview input:" + object.toString());
		String paramJsonArrayString = object.toString();
		StringEntity entity = null;
		try {
			entity = new StringEntity(paramJsonArrayString, "utf-8");
			entity.setContentType("application/json");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = "http://aiwrite-api.example:8099/aiwrite/openaiFilmReview";
		String result = httpManager.post(mContext, url, entity,"application/json");
		Logger.e("xxx", "openaiFilmReview output:" + result);
		return result;
	}

	/**
	 * Three fields. The style key here is "styleName", not the "style" used by openaiFriends.
	 */
	public String openaiFolkTales(String text,String styleName,String typeName) throws HttpException {

		JSONObject object = new JSONObject();
		try {
			String s1 = filterEmoji(text);
			String s2 = filterEmoji(styleName);
			// text "狐狸", styleName "童话" and typeName "短篇" give three string keys, put in that
			// order once all three are filtered.
			String s3 = filterEmoji(typeName);

			
			object.put("text",s1);
			object.put("styleName",s2);
			object.put("typeName",s3);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.e("xxx", "openaiFolkTales input:" + object.toString());
		String paramJsonArrayString = object.toString();
		StringEntity entity = null;
		try {
			entity = new StringEntity(paramJsonArrayString, "utf-8");
			entity.setContentType("application/json");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = "http://aiwrite-api.example:8099/aiwrite/openaiFolkTales";
		String result = httpManager.post(mContext, url, entity,"application/json");
		Logger.e("xxx", "openaiFolkTales output:" + result);
		return result;
	}

	/**
	 * This endpoint takes "style", not the "styleName" key sent by openaiFolkTales.
	 */
	public String openaiFriends(String text,String style) throws HttpException {

		JSONObject object = new JSONObject();
		try {
			String s1 = filterEmoji(text);
			// For style "幽默😂" the filtered value is "幽默 " (😂 is U+1F602), sent under "style".
			String s2 = filterEmoji(style);

			
			object.put("text",s1);
			object.put("style",s2);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.e("xxx", "openaiFriends input:" + object.toString());
		String paramJsonArrayString = object.toString();
		StringEntity entity = null;
		try {
			entity = new StringEntity(paramJsonArrayString, "utf-8");
			entity.setContentType("application/json");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = "http://aiwrite-api.example:8099/aiwrite/openaiFriends";
		String result = httpManager.post(mContext, url, entity,"application/json");
		Logger.e("xxx", "openaiFriends output:" + result);
		return result;
	}

	/**
	 * babyGender and babyNameLength are Strings, so they are sent as JSON strings. For example, a
	 * length of two goes out as "2", not 2, and callers convert numbers before calling.
	 */
	public String openaiGiveName(String text,String babyGender,String babyNameLength,String textLong) throws HttpException {

		JSONObject object = new JSONObject();
		try {
			String s1 = filterEmoji(text);
			String s2 = filterEmoji(babyGender);
			// babyNameLength passes filterEmoji as text, so "2" stays "2", and a value like "两" is
			// sent just as typed.
			String s3 = filterEmoji(babyNameLength);
			String s4 = filterEmoji(textLong);

			
			object.put("text",s1);
			object.put("babyGender",s2);
			// The value is whatever filterEmoji returned for the length text. No numeric check or
			// range limit is applied here.
			object.put("babyNameLength",s3);
			object.put("textLong",s4);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.e("xxx", "openaiGiveName input:" + object.toString());
		String paramJsonArrayString = object.toString();
		StringEntity entity = null;
		try {
			entity = new StringEntity(paramJsonArrayString, "utf-8");
			entity.setContentType("application/json");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = "http://aiwrite-api.example:8099/aiwrite/openaiGiveName";
		String result = httpManager.post(mContext, url, entity,"application/json");
		Logger.e("xxx", "openaiGiveName output:" + result);
		return result;
	}

	public String openaiGkTheme(String text) throws HttpException {

		JSONObject object = new JSONObject();
		try {
			// An empty text gives {"text":""}, so this endpoint receives an empty prompt rather
			// than a missing key.
			String s1 = filterEmoji(text);
			
			object.put("text",s1);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.e("xxx", "openaiGkTheme input:" + object.toString());
		String paramJsonArrayString = object.toString();
		StringEntity entity = null;
		try {
			entity = new StringEntity(paramJsonArrayString, "utf-8");
			entity.setContentType("application/json");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = "http://aiwrite-api.example:8099/aiwrite/openaiGkTheme";
		String result = httpManager.post(mContext, url, entity,"application/json");
		Logger.e("xxx", "openaiGkTheme output:" + result);
		return result;
	}

	/**
	 * Three fields. The third key is the literal "majortName", taken from the parameter of the
	 * same spelling.
	 */
	public String openaiPostgraduate(String text,String subjectName,String majortName) throws HttpException {

		JSONObject object = new JSONObject();
		try {
			String s1 = filterEmoji(text);
			String s2 = filterEmoji(subjectName);
			// subjectName "数学" with majortName "计算机" gives a body whose last two keys are
			// "subjectName":"数学" and "majortName":"计算机".
			String s3 = filterEmoji(majortName);

			
			object.put("text",s1);
			object.put("subjectName",s2);
			// Changing this key string changes the field name the endpoint receives.
			object.put("majortName",s3);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.e("xxx", "openaiPostgraduate input:" + object.toString());
		String paramJsonArrayString = object.toString();
		StringEntity entity = null;
		try {
			entity = new StringEntity(paramJsonArrayString, "utf-8");
			entity.setContentType("application/json");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = "http://aiwrite-api.example:8099/aiwrite/openaiPostgraduate";
		String result = httpManager.post(mContext, url, entity,"application/json");
		Logger.e("xxx", "openaiPostgraduate output:" + result);
		return result;
	}

	public String openaiHomemadeTea(String text) throws HttpException {

		JSONObject object = new JSONObject();
		try {
			// text "奶茶🧋做法" becomes "奶茶 做法", since 🧋 is U+1F9CB. The body is 24 bytes, not the 27
			// it would be unfiltered.
			String s1 = filterEmoji(text);
			
			object.put("text",s1);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.e("xxx", "openaiHomemadeTea input:" + object.toString());
		String paramJsonArrayString = object.toString();
		StringEntity entity = null;
		try {
			entity = new StringEntity(paramJsonArrayString, "utf-8");
			entity.setContentType("application/json");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = "http://aiwrite-api.example:8099/aiwrite/openaiHomemadeTea";
		String result = httpManager.post(mContext, url, entity,"application/json");
		Logger.e("xxx", "openaiHomemadeTea output:" + result);
		return result;
	}

	public String openaiHorrorOutline(String text) throws HttpException {

		JSONObject object = new JSONObject();
		try {
			// The last method on this host. The next group posts to a different host with the same
			// steps.
			String s1 = filterEmoji(text);
			
			object.put("text",s1);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.e("xxx", "openaiHorrorOutline input:" + object.toString());
		String paramJsonArrayString = object.toString();
		StringEntity entity = null;
		try {
			entity = new StringEntity(paramJsonArrayString, "utf-8");
			entity.setContentType("application/json");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = "http://aiwrite-api.example:8099/aiwrite/openaiHorrorOutline";
		String result = httpManager.post(mContext, url, entity,"application/json");
		Logger.e("xxx", "openaiHorrorOutline output:" + result);
		return result;
	}

    /*
     * Each public method sends one JSON POST to its own path under the same host and port, and returns
     * the response body as the raw string it gets back, without parsing it. Only the HttpException
     * from the post call reaches the caller. Errors while building the body are printed, and the
     * request is still sent.
     */

    /**
     * Sends {"text": ...}, with the text passed through filterEmoji first.
     */
    public String openaiContentInspiration(String text) throws HttpException {
        JSONObject json = new JSONObject();
        try {
            // If this throws, the exception is printed and the object stays empty, so the request
            // goes out with "{}" as its body instead of the call failing.
            json.put("text", filterEmoji(text));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiContentInspiration input:" + json.toString());
        String s = json.toString();
        //创建一个字符串实体对象
        StringEntity se = null;
        try {
            // The explicit "utf-8" matters because Apache's StringEntity otherwise encodes as
            // ISO-8859-1, which turns Chinese and other non-Latin text into "?" in the body. The
            // content type set next replaces the entity's default "text/plain" and carries no
            // charset parameter, so the server has to read the body as UTF-8 on its own.
            se = new StringEntity(s,"utf-8");
            //设置类型
            se.setContentType("application/json");
        } catch (Exception e) {
            // If the entity cannot be built, se stays null and is still passed to post below.
            e.printStackTrace();
        }

        // The content type is given both on the entity and here; keep the two the same if either
        // one changes.
        String httpResult = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiContentInspiration", se, "application/json");
        Logger.e("xxx","openaiContentInspiration output:"+httpResult);
        return httpResult;
    }

    /**
     * Same request shape as openaiContentInspiration: a single filtered "text" key.
     */
    public String openaiInterview(String text) throws HttpException {
        JSONObject json = new JSONObject();
        try {
            // text "面试自我介绍😊" gives {"text":"面试自我介绍 "} (😊 is U+1F60A). The body is 30 bytes: 11 of
            // frame, 18 for six characters and 1 for the space.
            json.put("text", filterEmoji(text));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiInterview input:" + json.toString());
        String s = json.toString();
        //创建一个字符串实体对象
        StringEntity se = null;
        try {
            se = new StringEntity(s,"utf-8");
            //设置类型
            se.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String httpResult = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiInterview", se, "application/json");
        Logger.e("xxx","openaiInterview output:"+httpResult);
        return httpResult;
    }

    /**
     * Same single-key "text" request as above.
     */
    public String openaiJointly(String text) throws HttpException {
        JSONObject json = new JSONObject();
        try {
            // An empty text sends {"text":""}; only a null text gives {}.
            json.put("text", filterEmoji(text));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiJointly input:" + json.toString());
        String s = json.toString();
        //创建一个字符串实体对象
        StringEntity se = null;
        try {
            se = new StringEntity(s,"utf-8");
            //设置类型
            se.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String httpResult = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiJointly", se, "application/json");
        Logger.e("xxx","openaiJointly output:"+httpResult);
        return httpResult;
    }

    /**
     * Same single-key "text" request as above.
     */
    public String openaiKPISc(String text) throws HttpException {
        JSONObject json = new JSONObject();
        try {
            // Digits and percent signs in text, as in "完成率95%", pass filterEmoji unchanged.
            json.put("text", filterEmoji(text));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiKPISc input:" + json.toString());
        String s = json.toString();
        //创建一个字符串实体对象
        StringEntity se = null;
        try {
            se = new StringEntity(s,"utf-8");
            //设置类型
            se.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String httpResult = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiKPISc", se, "application/json");
        Logger.e("xxx","openaiKPISc output:"+httpResult);
        return httpResult;
    }

    /**
     * Same single-key "text" request as above.
     */
    public String openaiLessonPlan(String text) throws HttpException {
        JSONObject json = new JSONObject();
        try {
            // A long text is not split or capped: the whole prompt goes into one request body and
            // one log line.
            json.put("text", filterEmoji(text));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiLessonPlan input:" + json.toString());
        String s = json.toString();
        //创建一个字符串实体对象
        StringEntity se = null;
        try {
            se = new StringEntity(s,"utf-8");
            //设置类型
            se.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String httpResult = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiLessonPlan", se, "application/json");
        Logger.e("xxx","openaiLessonPlan output:"+httpResult);
        return httpResult;
    }

    /**
     * Same single-key "text" request as above.
     */
    public String openaiLifeTips(String text) throws HttpException {
        JSONObject json = new JSONObject();
        try {
            // ☕ is U+2615, inside the BMP, so "咖啡☕" is sent unchanged.
            json.put("text", filterEmoji(text));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiLifeTips input:" + json.toString());
        String s = json.toString();
        //创建一个字符串实体对象
        StringEntity se = null;
        try {
            se = new StringEntity(s,"utf-8");
            //设置类型
            se.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String httpResult = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiLifeTips", se, "application/json");
        Logger.e("xxx","openaiLifeTips output:"+httpResult);
        return httpResult;
    }

    /**
     * Sends "text" and "languageName", both passed through filterEmoji.
     */
    public String openaiMail(String text, String languageName) throws HttpException {
        JSONObject json = new JSONObject();
        try {
            // Every value is filtered before the first put. If any filterEmoji call throws, no key
            // has been added yet and the body is "{}".
            text = filterEmoji(text);
            languageName = filterEmoji(languageName);
            // org.json's put removes the key when the value is null, so a null filtered value
            // leaves that key out of the body rather than sending null.
            json.put("text", text);
            // text "请假邮件" with languageName "English" gives
            // {"text":"请假邮件","languageName":"English"}. Unlike in openaiTranslate, languageName is
            // sent exactly as given.
            json.put("languageName", languageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiMail input:" + json.toString());
        String s = json.toString();
        //创建一个字符串实体对象
        StringEntity se = null;
        try {
            se = new StringEntity(s,"utf-8");
            //设置类型
            se.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String httpResult = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiMail", se, "application/json");
        Logger.e("xxx","openaiMail output:"+httpResult);
        return httpResult;
    }

    /**
     * Same single-key "text" request as above.
     */
    public String openaiMarketingArticle(String text) throws HttpException {
        JSONObject json = new JSONObject();
        try {
            // The reply is logged and returned as one string, so a caller that needs the article
            // text must parse it out.
            json.put("text", filterEmoji(text));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiMarketingArticle input:" + json.toString());
        String s = json.toString();
        //创建一个字符串实体对象
        StringEntity se = null;
        try {
            se = new StringEntity(s,"utf-8");
            //设置类型
            se.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String httpResult = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiMarketingArticle", se, "application/json");
        Logger.e("xxx","openaiMarketingArticle output:"+httpResult);
        return httpResult;
    }

    /**
     * Sends "text", "contentName" and "styleName", all filtered.
     */
    public String openaiMarketingTitle(String text, String contentName, String styleName) throws HttpException {
        JSONObject json = new JSONObject();
        try {
            // If filterEmoji(styleName) throws, text and contentName have already been filtered
            // but never put, so the body is "{}" rather than two of the three keys.
            text = filterEmoji(text);
            contentName = filterEmoji(contentName);
            styleName = filterEmoji(styleName);
            json.put("text", text);
            json.put("contentName", contentName);
            // With contentName "新品" and styleName null, the body holds only text and contentName.
            json.put("styleName", styleName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiMarketingTitle input:" + json.toString());
        String s = json.toString();
        //创建一个字符串实体对象
        StringEntity se = null;
        try {
            se = new StringEntity(s,"utf-8");
            //设置类型
            se.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String httpResult = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiMarketingTitle", se, "application/json");
        Logger.e("xxx","openaiMarketingTitle output:"+httpResult);
        return httpResult;
    }

    /**
     * Sends "text", "typeName", "tone" and "textLong"; textLong goes out as a filtered string, not
     * a number.
     */
    public String openaiNewMediaWrite(String text, String typeName, String tone, String textLong) throws HttpException {
        JSONObject json = new JSONObject();
        try {
            // All four values are filtered before any put. A throw on any of them leaves the body
            // as "{}".
            text = filterEmoji(text);
            typeName = filterEmoji(typeName);
            tone = filterEmoji(tone);
            textLong = filterEmoji(textLong);
            json.put("text", text);
            json.put("typeName", typeName);
            json.put("tone", tone);
            // textLong "600" goes out as "textLong":"600", a JSON string, so the server receives
            // no numeric type from this method.
            json.put("textLong", textLong);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiNewMediaWrite input:" + json.toString());
        String s = json.toString();
        //创建一个字符串实体对象
        StringEntity se = null;
        try {
            se = new StringEntity(s,"utf-8");
            //设置类型
            se.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String httpResult = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiNewMediaWrite", se, "application/json");
        Logger.e("xxx","openaiNewMediaWrite output:"+httpResult);
        return httpResult;
    }

    /**
     * Same single-key "text" request as above.
     */
    public String openaiMeetingMin(String text) throws HttpException {
        JSONObject json = new JSONObject();
        try {
            // A null text gives {} and the log line "openaiMeetingMin input:{}".
            json.put("text", filterEmoji(text));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiMeetingMin input:" + json.toString());
        String s = json.toString();
        //创建一个字符串实体对象
        StringEntity se = null;
        try {
            se = new StringEntity(s,"utf-8");
            //设置类型
            se.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String httpResult = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiMeetingMin", se, "application/json");
        Logger.e("xxx","openaiMeetingMin output:"+httpResult);
        return httpResult;
    }

    /**
     * Sends "text" and "gradeName", both filtered.
     */
    public String openaiMilitaryTraining(String text, String gradeName) throws HttpException {
        JSONObject json = new JSONObject();
        try {
            // Both values are filtered before either put, so a throw here sends "{}".
            text = filterEmoji(text);
            gradeName = filterEmoji(gradeName);
            json.put("text", text);
            // gradeName "高一" is sent under "gradeName" beside text, both as filtered strings.
            json.put("gradeName", gradeName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiMilitaryTraining input:" + json.toString());
        String s = json.toString();
        //创建一个字符串实体对象
        StringEntity se = null;
        try {
            se = new StringEntity(s,"utf-8");
            //设置类型
            se.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String httpResult = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiMilitaryTraining", se, "application/json");
        Logger.e("xxx","openaiMilitaryTraining output:"+httpResult);
        return httpResult;
    }

    /**
     * Sends "text" and "typeName", both filtered.
     */
    public String openaiReports(String text, String typeName) throws HttpException {
        JSONObject json = new JSONObject();
        try {
            // Both values are filtered before either put, so a throw here sends "{}".
            text = filterEmoji(text);
            typeName = filterEmoji(typeName);
            json.put("text", text);
            // typeName uses the same key name as openaiCustomerReply and openaiECommerce, though
            // each method posts to its own path.
            json.put("typeName", typeName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiReports input:" + json.toString());
        String s = json.toString();
        //创建一个字符串实体对象
        StringEntity se = null;
        try {
            se = new StringEntity(s,"utf-8");
            //设置类型
            se.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String httpResult = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiReports", se, "application/json");
        Logger.e("xxx","openaiReports output:"+httpResult);
        return httpResult;
    }

    /**
     * Sends "text" and "moodName", both filtered.
     */
    public String openaiMoodDiary(String text, String moodName) throws HttpException {
        JSONObject json = new JSONObject();
        try {
            // Both values are filtered before either put, so a throw here sends "{}".
            text = filterEmoji(text);
            moodName = filterEmoji(moodName);
            json.put("text", text);
            // moodName "开心😄" filters to "开心 ". The space stays at the end because filterEmoji does
            // not trim.
            json.put("moodName", moodName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiMoodDiary input:" + json.toString());
        String s = json.toString();
        //创建一个字符串实体对象
        StringEntity se = null;
        try {
            se = new StringEntity(s,"utf-8");
            //设置类型
            se.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String httpResult = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiMoodDiary", se, "application/json");
        Logger.e("xxx","openaiMoodDiary output:"+httpResult);
        return httpResult;
    }

    /**
     * Sends "text" and "toneName", both filtered.
     */
    public String openaiMoviesSpeak(String text, String toneName) throws HttpException {
        JSONObject json = new JSONObject();
        try {
            // Both values are filtered before either put, so a throw here sends "{}".
            text = filterEmoji(text);
            toneName = filterEmoji(toneName);
            json.put("text", text);
            // toneName "搞笑" has no supplementary characters and passes unchanged beside the
            // filtered text.
            json.put("toneName", toneName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiMoviesSpeak input:" + json.toString());
        String s = json.toString();
        //创建一个字符串实体对象
        StringEntity se = null;
        try {
            se = new StringEntity(s,"utf-8");
            //设置类型
            se.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String httpResult = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiMoviesSpeak", se, "application/json");
        Logger.e("xxx","openaiMoviesSpeak output:"+httpResult);
        return httpResult;
    }

    /**
     * Same single-key "text" request as above.
     */
    public String openaiHotspotText(String text) throws HttpException {
        JSONObject json = new JSONObject();
        try {
            // Hashtag text such as "#热点#" is sent as is; '#' has no special meaning inside a JSON
            // body.
            json.put("text", filterEmoji(text));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiHotspotText input:" + json.toString());
        String s = json.toString();
        //创建一个字符串实体对象
        StringEntity se = null;
        try {
            se = new StringEntity(s,"utf-8");
            //设置类型
            se.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String httpResult = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiHotspotText", se, "application/json");
        Logger.e("xxx","openaiHotspotText output:"+httpResult);
        return httpResult;
    }

    /**
     * Same single-key "text" request as above.
     */
    public String openaiNewsMaking(String text) throws HttpException {
        JSONObject json = new JSONObject();
        try {
            // Quotation marks in text are escaped by org.json inside the value, so they cannot end
            // the JSON string early.
            json.put("text", filterEmoji(text));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiNewsMaking input:" + json.toString());
        String s = json.toString();
        //创建一个字符串实体对象
        StringEntity se = null;
        try {
            se = new StringEntity(s,"utf-8");
            //设置类型
            se.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String httpResult = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiNewsMaking", se, "application/json");
        Logger.e("xxx","openaiNewsMaking output:"+httpResult);
        return httpResult;
    }

    /**
     * Same single-key "text" request as above.
     */
    public String openaiNotice(String text) throws HttpException {
        JSONObject json = new JSONObject();
        try {
            // In text "停电通知⚡" the ⚡ is U+26A1, inside the BMP, so it stays in the body.
            json.put("text", filterEmoji(text));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiNotice input:" + json.toString());
        String s = json.toString();
        //创建一个字符串实体对象
        StringEntity se = null;
        try {
            se = new StringEntity(s,"utf-8");
            //设置类型
            se.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String httpResult = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiNotice", se, "application/json");
        Logger.e("xxx","openaiNotice output:"+httpResult);
        return httpResult;
    }

    /**
     * Same single-key "text" request as above.
     */
    public String openaiNotification(String text) throws HttpException {
        JSONObject json = new JSONObject();
        try {
            // For the same text this body is identical to openaiNotice's; only the path differs,
            // so the method chosen decides the endpoint.
            json.put("text", filterEmoji(text));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiNotification input:" + json.toString());
        String s = json.toString();
        //创建一个字符串实体对象
        StringEntity se = null;
        try {
            se = new StringEntity(s,"utf-8");
            //设置类型
            se.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String httpResult = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiNotification", se, "application/json");
        Logger.e("xxx","openaiNotification output:"+httpResult);
        return httpResult;
    }

    /**
     * Sends five filtered string keys: "text", "contentType", "novelType", "style" and "textLong".
     */
    public String openaiNovel(String text, String contentType, String novelType, String style, String textLong) throws HttpException {
        JSONObject json = new JSONObject();
        try {
            // All five values are filtered before the first put. A throw on any of them, even the
            // last, leaves the body as "{}".
            text = filterEmoji(text);
            contentType = filterEmoji(contentType);
            novelType = filterEmoji(novelType);
            style = filterEmoji(style);
            textLong = filterEmoji(textLong);
            // A null filtered value drops that key rather than sending null, so the server can
            // receive fewer than five keys.
            json.put("text", text);
            json.put("contentType", contentType);
            // With novelType "科幻", style "悬疑" and textLong "2000", the body carries five string
            // keys in put order.
            json.put("novelType", novelType);
            json.put("style", style);
            json.put("textLong", textLong);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiNovel input:" + json.toString());
        String s = json.toString();
        //创建一个字符串实体对象
        StringEntity se = null;
        try {
            se = new StringEntity(s,"utf-8");
            //设置类型
            se.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String httpResult = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiNovel", se, "application/json");
        Logger.e("xxx","openaiNovel output:"+httpResult);
        return httpResult;
    }

    /**
     * Same single-key "text" request as above.
     */
    public String openaiNovelOutline(String text) throws HttpException {
        JSONObject json = new JSONObject();
        try {
            // text "🚀星际" becomes " 星际", so a leading emoji leaves a leading space.
            json.put("text", filterEmoji(text));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiNovelOutline input:" + json.toString());
        String s = json.toString();
        //创建一个字符串实体对象
        StringEntity se = null;
        try {
            se = new StringEntity(s,"utf-8");
            //设置类型
            se.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String httpResult = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiNovelOutline", se, "application/json");
        Logger.e("xxx","openaiNovelOutline output:"+httpResult);
        return httpResult;
    }

    /**
     * Same single-key "text" request as above.
     */
    public String openaiLyrics(String text) throws HttpException {
        JSONObject json = new JSONObject();
        try {
            // The musical note ♪ (U+266A) is inside the BMP and survives; 🎵 (U+1F3B5) becomes a
            // space.
            json.put("text", filterEmoji(text));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiLyrics input:" + json.toString());
        String s = json.toString();
        //创建一个字符串实体对象
        StringEntity se = null;
        try {
            se = new StringEntity(s,"utf-8");
            //设置类型
            se.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String httpResult = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiLyrics", se, "application/json");
        Logger.e("xxx","openaiLyrics output:"+httpResult);
        return httpResult;
    }

    /**
     * Sends "text", "effectName" and "traitName", all filtered.
     */
    public String openaiOralBroad(String text, String effectName, String traitName) throws HttpException {
        JSONObject json = new JSONObject();
        try {
            // All three values are filtered before any put, so a throw here sends "{}".
            text = filterEmoji(text);
            effectName = filterEmoji(effectName);
            traitName = filterEmoji(traitName);
            json.put("text", text);
            json.put("effectName", effectName);
            // With effectName "种草" and traitName null, the body has two keys, text and effectName.
            json.put("traitName", traitName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiOralBroad input:" + json.toString());
        String s = json.toString();
        //创建一个字符串实体对象
        StringEntity se = null;
        try {
            se = new StringEntity(s,"utf-8");
            //设置类型
            se.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String httpResult = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiOralBroad", se, "application/json");
        Logger.e("xxx","openaiOralBroad output:"+httpResult);
        return httpResult;
    }

    /**
     * Same single-key "text" request as above.
     */
    public String openaiParenting(String text) throws HttpException {
        JSONObject json = new JSONObject();
        try {
            // A null text gives {}, which is still posted, so the server sees a request with no
            // text key.
            json.put("text", filterEmoji(text));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiParenting input:" + json.toString());
        String s = json.toString();
        //创建一个字符串实体对象
        StringEntity se = null;
        try {
            se = new StringEntity(s,"utf-8");
            //设置类型
            se.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String httpResult = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiParenting", se, "application/json");
        Logger.e("xxx","openaiParenting output:"+httpResult);
        return httpResult;
    }

    /**
     * Same single-key "text" request as above.
     */
    public String openaiPatentTechnology(String text) throws HttpException {
        JSONObject json = new JSONObject();
        try {
            // Technical symbols such as ≥ (U+2265) and μ (U+03BC) are inside the BMP and pass
            // unchanged.
            json.put("text", filterEmoji(text));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiPatentTechnology input:" + json.toString());
        String s = json.toString();
        //创建一个字符串实体对象
        StringEntity se = null;
        try {
            se = new StringEntity(s,"utf-8");
            //设置类型
            se.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String httpResult = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiPatentTechnology", se, "application/json");
        Logger.e("xxx","openaiPatentTechnology output:"+httpResult);
        return httpResult;
    }

    /*
     * Request methods that send AI writing prompts to the server. Each method
     * filters its inputs, packs them into a JSON body, posts it, and logs the
     * result.
     */

    /**
     * Posts {"text", "platformName"} to openaiPersonalIntro. The body has the same shape as
     * openaiProductHead; only the path differs.
     */
    public String openaiPersonalIntro(String text, String platformName) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
            // All filterEmoji calls run before any put, so if one of them throws, the catch below
            // leaves the body as {}. That empty object is then still logged and posted.
            text = filterEmoji(text);
            platformName = filterEmoji(platformName);
            // org.json drops a key whose value is null instead of writing a JSON null. So a null
            // coming out of filterEmoji leaves the field out of the body entirely, rather than
            // sending "text":null.
            jsonObject.put("text",text);
            jsonObject.put("platformName",platformName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This log line holds the full prompt after emoji filtering, so whatever the user typed
        // ends up in the log.
        Logger.e("xxx", "openaiPersonalIntro input:" + jsonObject.toString());
        String jsonString = jsonObject.toString();
        StringEntity entity = null;
        try {
            // The body is encoded as UTF-8 bytes, so each Chinese character takes three bytes. For
            // example, a 100-character prompt becomes about 300 bytes plus the JSON keys and
            // quotes.
            entity = new StringEntity(jsonString, "utf-8");
            // This replaces the "text/plain; charset=utf-8" type that the two-argument constructor
            // set. The header then names no charset, so the receiver has to read the bytes as
            // UTF-8 on its own.
            entity.setContentType("application/json");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Only HttpException from this post reaches the caller; failures while building the body
        // never do. The last path segment equals the method name, giving one endpoint per method,
        // and every method shares the same host and port.
        String response = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiPersonalIntro", entity,"application/json");
        // String concatenation turns a null response into the text "null" in this log line, so the
        // log never throws here.
        Logger.e("xxx", "openaiPersonalIntro output:" + response);
        // The raw response string is returned unparsed, and callers read any result fields
        // themselves.
        return response;
    }

    /**
     * Posts {"text", "cycleName"} to openaiActivityPlan. Both values pass through filterEmoji
     * before either one is put.
     */
    public String openaiActivityPlan(String text, String cycleName) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
            text = filterEmoji(text);
            cycleName = filterEmoji(cycleName);
            jsonObject.put("text",text);
            // cycleName "一周" goes out as "cycleName":"一周". openaiStudyPlan and openaiTourismMethod
            // send the same key name.
            jsonObject.put("cycleName",cycleName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiActivityPlan input:" + jsonObject.toString());
        String jsonString = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonString, "utf-8");
            entity.setContentType("application/json");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String response = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiActivityPlan", entity,"application/json");
        Logger.e("xxx", "openaiActivityPlan output:" + response);
        return response;
    }

    /**
     * Posts {"text"} to openaiPlotDesign. All single-field methods below build this same one-key
     * body and differ only in the path.
     */
    public String openaiPlotDesign(String text) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
            text = filterEmoji(text);
            // text "反转结局😱" gives {"text":"反转结局 "}, because 😱 is U+1F631.
            jsonObject.put("text",text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiPlotDesign input:" + jsonObject.toString());
        String jsonString = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonString, "utf-8");
            entity.setContentType("application/json");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String response = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiPlotDesign", entity,"application/json");
        Logger.e("xxx", "openaiPlotDesign output:" + response);
        return response;
    }

    /**
     * Posts {"text", "contentType"} plus the style key to openaiPoetry. Here "contentType" is a
     * JSON field in the body, not the HTTP content type set further down.
     */
    public String openaiPoetry(String text, String contentType, String style) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
            text = filterEmoji(text);
            contentType = filterEmoji(contentType);
            style = filterEmoji(style);
            jsonObject.put("text",text);
            jsonObject.put("contentType",contentType);
            // contentType "七言" with style "豪放" gives three keys, text, contentType and style, all
            // filtered strings.
            jsonObject.put("style",style);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiPoetry input:" + jsonObject.toString());
        String jsonString = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonString, "utf-8");
            entity.setContentType("application/json");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String response = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiPoetry", entity,"application/json");
        Logger.e("xxx", "openaiPoetry output:" + response);
        return response;
    }

    /**
     * Posts {"text"} to openaiTextPolishing.
     */
    public String openaiTextPolishing(String text) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
            text = filterEmoji(text);
            // filterEmoji changes only code points above U+FFFF and lone surrogates, so
            // punctuation and spacing reach the server as typed.
            jsonObject.put("text",text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiTextPolishing input:" + jsonObject.toString());
        String jsonString = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonString, "utf-8");
            entity.setContentType("application/json");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String response = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiTextPolishing", entity,"application/json");
        Logger.e("xxx", "openaiTextPolishing output:" + response);
        return response;
    }

    /**
     * Posts {"text"} to openaiMovie.
     */
    public String openaiMovie(String text) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
            text = filterEmoji(text);
            // text "🎬影评" becomes " 影评", since 🎬 is U+1F3AC.
            jsonObject.put("text",text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiMovie input:" + jsonObject.toString());
        String jsonString = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonString, "utf-8");
            entity.setContentType("application/json");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String response = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiMovie", entity,"application/json");
        Logger.e("xxx", "openaiMovie output:" + response);
        return response;
    }

    /**
     * Posts {"text"} to openaiPPTOutline.
     */
    public String openaiPPTOutline(String text) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
            text = filterEmoji(text);
            // An empty text sends {"text":""}, a different body from the {} that null produces.
            jsonObject.put("text",text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiPPTOutline input:" + jsonObject.toString());
        String jsonString = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonString, "utf-8");
            entity.setContentType("application/json");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String response = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiPPTOutline", entity,"application/json");
        Logger.e("xxx", "openaiPPTOutline output:" + response);
        return response;
    }

    /**
     * Posts {"text", "toneName"} to openaiProductTitle.
     */
    public String openaiProductTitle(String text, String toneName) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
            text = filterEmoji(text);
            toneName = filterEmoji(toneName);
            jsonObject.put("text",text);
            // toneName "高级感" is sent under "toneName", the key openaiCharacterization and
            // openaiMoviesSpeak also use.
            jsonObject.put("toneName",toneName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiProductTitle input:" + jsonObject.toString());
        String jsonString = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonString, "utf-8");
            entity.setContentType("application/json");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String response = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiProductTitle", entity,"application/json");
        Logger.e("xxx", "openaiProductTitle output:" + response);
        return response;
    }

    /**
     * Posts {"text", "platformName"} to openaiProductHead. The body matches openaiPersonalIntro
     * exactly; only the endpoint tells the two apart.
     */
    public String openaiProductHead(String text, String platformName) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
            text = filterEmoji(text);
            platformName = filterEmoji(platformName);
            jsonObject.put("text",text);
            // text "保温杯" with platformName "电商" gives {"text":"保温杯","platformName":"电商"}.
            jsonObject.put("platformName",platformName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiProductHead input:" + jsonObject.toString());
        String jsonString = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonString, "utf-8");
            entity.setContentType("application/json");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String response = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiProductHead", entity,"application/json");
        Logger.e("xxx", "openaiProductHead output:" + response);
        return response;
    }

    /**
     * Posts {"text"} to openaiProductHighlights.
     */
    public String openaiProductHighlights(String text) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
            text = filterEmoji(text);
            // Bullet symbols such as • (U+2022) and ✔ (U+2714) are inside the BMP and pass
            // through.
            jsonObject.put("text",text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiProductHighlights input:" + jsonObject.toString());
        String jsonString = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonString, "utf-8");
            entity.setContentType("application/json");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String response = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiProductHighlights", entity,"application/json");
        Logger.e("xxx", "openaiProductHighlights output:" + response);
        return response;
    }

    /**
     * Posts {"text"} to openaiProjectTime.
     */
    public String openaiProjectTime(String text) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
            text = filterEmoji(text);
            // Numbers and units in text, such as "3个月", pass filterEmoji unchanged.
            jsonObject.put("text",text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiProjectTime input:" + jsonObject.toString());
        String jsonString = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonString, "utf-8");
            entity.setContentType("application/json");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String response = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiProjectTime", entity,"application/json");
        Logger.e("xxx", "openaiProjectTime output:" + response);
        return response;
    }

    /**
     * Posts {"text"} to openaiPromotionPlan.
     */
    public String openaiPromotionPlan(String text) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
            text = filterEmoji(text);
            // text "周末促销🛒" becomes "周末促销 ", since 🛒 is U+1F6D2.
            jsonObject.put("text",text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiPromotionPlan input:" + jsonObject.toString());
        String jsonString = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonString, "utf-8");
            entity.setContentType("application/json");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String response = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiPromotionPlan", entity,"application/json");
        Logger.e("xxx", "openaiPromotionPlan output:" + response);
        return response;
    }

    /**
     * Posts {"text"} to openaiProofread.
     */
    public String openaiProofread(String text) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
            text = filterEmoji(text);
            // A lone surrogate from text cut mid-character is replaced by a space, so no surrogate
            // of any kind remains after filtering.
            jsonObject.put("text",text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiProofread input:" + jsonObject.toString());
        String jsonString = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonString, "utf-8");
            entity.setContentType("application/json");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String response = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiProofread", entity,"application/json");
        Logger.e("xxx", "openaiProofread output:" + response);
        return response;
    }

    /**
     * Posts {"text"} to openaiPropaganda.
     */
    public String openaiPropaganda(String text) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
            text = filterEmoji(text);
            // A null text makes the body {}, which is still logged and posted.
            jsonObject.put("text",text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiPropaganda input:" + jsonObject.toString());
        String jsonString = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonString, "utf-8");
            entity.setContentType("application/json");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String response = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiPropaganda", entity,"application/json");
        Logger.e("xxx", "openaiPropaganda output:" + response);
        return response;
    }

    /**
     * Posts {"text"} to openaiProse.
     */
    public String openaiProse(String text) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
            text = filterEmoji(text);
            // text "秋🍁" filters to "秋 " (🍁 is U+1F341). The body {"text":"秋 "} is 15 bytes: 11 of
            // frame, 3 for 秋 and 1 for the space.
            jsonObject.put("text",text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiProse input:" + jsonObject.toString());
        String jsonString = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonString, "utf-8");
            entity.setContentType("application/json");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String response = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiProse", entity,"application/json");
        Logger.e("xxx", "openaiProse output:" + response);
        return response;
    }

    /**
     * Posts five fields to openaiQuestionAns. textLong is a String like the others and is sent as
     * a JSON string, not a number.
     */
    public String openaiQuestionAns(String text, String typeName, String styleName, String contentName, String textLong) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
            // All five values are filtered before any put, so one throw here sends {} rather than
            // a partial body.
            text = filterEmoji(text);
            typeName = filterEmoji(typeName);
            styleName = filterEmoji(styleName);
            contentName = filterEmoji(contentName);
            textLong = filterEmoji(textLong);
            jsonObject.put("text",text);
            jsonObject.put("typeName",typeName);
            jsonObject.put("styleName",styleName);
            jsonObject.put("contentName",contentName);
            // With typeName "问答", styleName "专业", contentName "健康" and textLong "300", five string
            // keys go out in put order.
            jsonObject.put("textLong",textLong);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiQuestionAns input:" + jsonObject.toString());
        String jsonString = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonString, "utf-8");
            entity.setContentType("application/json");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String response = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiQuestionAns", entity,"application/json");
        Logger.e("xxx", "openaiQuestionAns output:" + response);
        return response;
    }

    /**
     * Posts {"text"} to openaiRecruit.
     */
    public String openaiRecruit(String text) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
            text = filterEmoji(text);
            // The whole text goes into one request, and nothing here splits or caps it.
            jsonObject.put("text",text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiRecruit input:" + jsonObject.toString());
        String jsonString = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonString, "utf-8");
            entity.setContentType("application/json");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String response = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiRecruit", entity,"application/json");
        Logger.e("xxx", "openaiRecruit output:" + response);
        return response;
    }

    /**
     * Posts {"text"} to openaiRectificationReport.
     */
    public String openaiRectificationReport(String text) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
            text = filterEmoji(text);
            // An empty text gives {"text":""}.
            jsonObject.put("text",text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiRectificationReport input:" + jsonObject.toString());
        String jsonString = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonString, "utf-8");
            entity.setContentType("application/json");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String response = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiRectificationReport", entity,"application/json");
        Logger.e("xxx", "openaiRectificationReport output:" + response);
        return response;
    }

    /**
     * Posts {"text"} to openaiRedMarketing.
     */
    public String openaiRedMarketing(String text) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
            text = filterEmoji(text);
            // text "种草🌟" becomes "种草 ", since 🌟 is U+1F31F.
            jsonObject.put("text",text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiRedMarketing input:" + jsonObject.toString());
        String jsonString = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonString, "utf-8");
            entity.setContentType("application/json");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String response = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiRedMarketing", entity,"application/json");
        Logger.e("xxx", "openaiRedMarketing output:" + response);
        return response;
    }

    /**
     * Posts {"text", "typeName", "styleName", "textLong"} to openaiRedRecommend. These are the
     * same keys as openaiQuestionAns without contentName.
     */
    public String openaiRedRecommend(String text, String typeName, String styleName, String textLong) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
            text = filterEmoji(text);
            typeName = filterEmoji(typeName);
            styleName = filterEmoji(styleName);
            textLong = filterEmoji(textLong);
            jsonObject.put("text",text);
            jsonObject.put("typeName",typeName);
            jsonObject.put("styleName",styleName);
            // For textLong "200" the body ends with "textLong":"200", a string, as in
            // openaiQuestionAns.
            jsonObject.put("textLong",textLong);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiRedRecommend input:" + jsonObject.toString());
        String jsonString = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonString, "utf-8");
            entity.setContentType("application/json");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String response = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiRedRecommend", entity,"application/json");
        Logger.e("xxx", "openaiRedRecommend output:" + response);
        return response;
    }

    /**
     * Posts {"text"} to openaiRedShopBrief.
     */
    public String openaiRedShopBrief(String text) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
            text = filterEmoji(text);
            // BMP symbols such as ★ (U+2605) survive filtering, while 🏪 (U+1F3EA) becomes a space.
            jsonObject.put("text",text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiRedShopBrief input:" + jsonObject.toString());
        String jsonString = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonString, "utf-8");
            entity.setContentType("application/json");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String response = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiRedShopBrief", entity,"application/json");
        Logger.e("xxx", "openaiRedShopBrief output:" + response);
        return response;
    }

    /**
     * Posts the text and the role name to openaiReplyToComment.
     */
    public String openaiReplyToComment(String text, String roleName) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
            text = filterEmoji(text);
            // For roleName "店主" the body carries "roletName":"店主" beside text.
            roleName = filterEmoji(roleName);
            jsonObject.put("text",text);
            // The role name is sent under the key "roletName", which differs from the parameter
            // name. The key string is what the server receives, so renaming the parameter leaves
            // the body unchanged.
            jsonObject.put("roletName",roleName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiReplyToComment input:" + jsonObject.toString());
        String jsonString = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonString, "utf-8");
            entity.setContentType("application/json");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String response = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiReplyToComment", entity,"application/json");
        Logger.e("xxx", "openaiReplyToComment output:" + response);
        return response;
    }

    /**
     * Posts {"text", "keyName", "wayName"} to openaiReplyToTheBoss.
     */
    public String openaiReplyToTheBoss(String text, String keyName, String wayName) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
            text = filterEmoji(text);
            keyName = filterEmoji(keyName);
            wayName = filterEmoji(wayName);
            jsonObject.put("text",text);
            jsonObject.put("keyName",keyName);
            // keyName and wayName are filtered before any put. With wayName null the body holds
            // only text and keyName.
            jsonObject.put("wayName",wayName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiReplyToTheBoss input:" + jsonObject.toString());
        String jsonString = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonString, "utf-8");
            entity.setContentType("application/json");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String response = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiReplyToTheBoss", entity,"application/json");
        Logger.e("xxx", "openaiReplyToTheBoss output:" + response);
        return response;
    }

    /**
     * Posts {"text"} to openaiWriteReport.
     */
    public String openaiWriteReport(String text) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
            text = filterEmoji(text);
            // text "季度汇报📊" becomes "季度汇报 ", since 📊 is U+1F4CA.
            jsonObject.put("text",text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiWriteReport input:" + jsonObject.toString());
        String jsonString = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonString, "utf-8");
            entity.setContentType("application/json");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String response = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiWriteReport", entity,"application/json");
        Logger.e("xxx", "openaiWriteReport output:" + response);
        return response;
    }

    /**
     * Posts {"text"} to openaiReportOnWork. The body is the same as openaiWriteReport's; only the
     * path differs.
     */
    public String openaiReportOnWork(String text) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
            text = filterEmoji(text);
            // The same text sent here and to openaiWriteReport produces byte-identical bodies;
            // only the endpoint differs.
            jsonObject.put("text",text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiReportOnWork input:" + jsonObject.toString());
        String jsonString = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonString, "utf-8");
            entity.setContentType("application/json");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String response = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiReportOnWork", entity,"application/json");
        Logger.e("xxx", "openaiReportOnWork output:" + response);
        return response;
    }

    /*
     * Request methods that each send a piece of user text to an AI writing endpoint
     * and return the reply. Each method passes its inputs through filterEmoji before
     * building a JSON body.
     */
	
	/**
	 * Sends text, pointName, typeName, toneName and textLong as one JSON object to
	 * openaiRestaurantDp and returns the raw response body unparsed. Only HttpException from the
	 * post reaches the caller; failures while building the body are printed and the request still
	 * goes out.
	 */
	public String openaiRestaurantDp(String text,String pointName,String typeName,String toneName,String textLong) throws HttpException {
		JSONObject jo = new JSONObject();
		try {
			// Every field is filtered before any put, so if one filterEmoji call throws, no key
			// has been added yet and "{}" is posted.
			text = filterEmoji(text);
			pointName = filterEmoji(pointName);
			typeName = filterEmoji(typeName);
			toneName = filterEmoji(toneName);
			// With pointName "火锅", typeName "好评", toneName "热情" and textLong "100", the body holds
			// five string keys with text first.
			textLong = filterEmoji(textLong);
			
			// These keys are the names the endpoint receives; renaming a parameter does not change
			// them. Android's JSONObject removes a key whose value is null, so a null field is
			// left out rather than sent as JSON null.
			jo.put("text", text);
			jo.put("pointName", pointName);
			jo.put("typeName", typeName);
			jo.put("toneName", toneName);
			jo.put("textLong", textLong);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// The path segment after /aiwrite/ matches the method name, a pattern every method in this
		// class follows.
		String url = "http://aiwrite.example:8099/aiwrite/openaiRestaurantDp";
		// Logged before posting, so the filtered input appears even when the post throws.
		Logger.e("xxx", "openaiRestaurantDp input:"+jo.toString());
		StringEntity entity = null;
		String json = jo.toString();
		try {
			// The body is encoded as UTF-8 so non-ASCII text keeps its characters; the platform
			// always supports this charset, so the catch is not expected to run.
			entity = new StringEntity(json, "utf-8");
			// The same media type is passed again to post; keep the two in step if either changes.
			entity.setContentType("application/json");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String results = httpManager.post(mContext, url, entity, "application/json");
		// Reached only when the post returns; an HttpException skips this log.
		Logger.e("xxx", "openaiRestaurantDp output:"+results);
		return results;
	}
	
	/**
	 * Posts text and typeNum to openaiRequestAide with the same steps as openaiRestaurantDp;
	 * typeNum is put as a String, so it goes out as a JSON string even when it holds digits.
	 */
	public String openaiRequestAide(String text,String typeNum) throws HttpException {
		JSONObject jo = new JSONObject();
		try {
			text = filterEmoji(text);
			typeNum = filterEmoji(typeNum);
			jo.put("text", text);
			// typeNum "2" goes out as "typeNum":"2". A null typeNum leaves text alone in the body.
			jo.put("typeNum", typeNum);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String url = "http://aiwrite.example:8099/aiwrite/openaiRequestAide";
		Logger.e("xxx", "openaiRequestAide input:"+jo.toString());
		StringEntity entity = null;
		String json = jo.toString();
		try {
			entity = new StringEntity(json, "utf-8");
			entity.setContentType("application/json");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String results = httpManager.post(mContext, url, entity, "application/json");
		Logger.e("xxx", "openaiRequestAide output:"+results);
		return results;
	}
	
	/**
	 * Posts only the text key to openaiRewriteS; body building, logging and error handling match
	 * openaiRestaurantDp.
	 */
	public String openaiRewriteS(String text) throws HttpException {
		JSONObject jo = new JSONObject();
		try {
			text = filterEmoji(text);
			// text "改写😀" becomes {"text":"改写 "}, an 18-byte body: 11 of frame, 6 for two
			// characters and 1 for the space.
			jo.put("text", text);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String url = "http://aiwrite.example:8099/aiwrite/openaiRewriteS";
		Logger.e("xxx", "openaiRewriteS input:"+jo.toString());
		StringEntity entity = null;
		String json = jo.toString();
		try {
			entity = new StringEntity(json, "utf-8");
			entity.setContentType("application/json");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String results = httpManager.post(mContext, url, entity, "application/json");
		Logger.e("xxx", "openaiRewriteS output:"+results);
		return results;
	}
	
	/**
	 * Posts text and abraseName to openaiSaltedFish; both are filtered before either is put.
	 */
	public String openaiSaltedFish(String text,String abraseName) throws HttpException {
		JSONObject jo = new JSONObject();
		try {
			text = filterEmoji(text);
			abraseName = filterEmoji(abraseName);
			jo.put("text", text);
			// For abraseName "二手书" the body is {"text":…,"abraseName":"二手书"}, with the key spelled
			// exactly as written.
			jo.put("abraseName", abraseName);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String url = "http://aiwrite.example:8099/aiwrite/openaiSaltedFish";
		Logger.e("xxx", "openaiSaltedFish input:"+jo.toString());
		StringEntity entity = null;
		String json = jo.toString();
		try {
			entity = new StringEntity(json, "utf-8");
			entity.setContentType("application/json");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String results = httpManager.post(mContext, url, entity, "application/json");
		Logger.e("xxx", "openaiSaltedFish output:"+results);
		return results;
	}
	
	/**
	 * Posts only the text key to openaiScenicSpot.
	 */
	public String openaiScenicSpot(String text) throws HttpException {
		JSONObject jo = new JSONObject();
		try {
			text = filterEmoji(text);
			// An empty text gives {"text":""}; only null yields {}.
			jo.put("text", text);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String url = "http://aiwrite.example:8099/aiwrite/openaiScenicSpot";
		Logger.e("xxx", "openaiScenicSpot input:"+jo.toString());
		StringEntity entity = null;
		String json = jo.toString();
		try {
			entity = new StringEntity(json, "utf-8");
			entity.setContentType("application/json");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String results = httpManager.post(mContext, url, entity, "application/json");
		Logger.e("xxx", "openaiScenicSpot output:"+results);
		return results;
	}
	
	/**
	 * Posts text and textLong to openaiSchedule; textLong is put as a String, so it goes out as a
	 * JSON string even when it holds digits.
	 */
	public String openaiSchedule(String text,String textLong) throws HttpException {
		JSONObject jo = new JSONObject();
		try {
			text = filterEmoji(text);
			textLong = filterEmoji(textLong);
			jo.put("text", text);
			// With textLong "50" the body has "textLong":"50". No numeric check is done, so
			// non-digit text is sent just the same.
			jo.put("textLong", textLong);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String url = "http://aiwrite.example:8099/aiwrite/openaiSchedule";
		Logger.e("xxx", "openaiSchedule input:"+jo.toString());
		StringEntity entity = null;
		String json = jo.toString();
		try {
			entity = new StringEntity(json, "utf-8");
			entity.setContentType("application/json");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String results = httpManager.post(mContext, url, entity, "application/json");
		Logger.e("xxx", "openaiSchedule output:"+results);
		return results;
	}
	
	/**
	 * Posts only the text key to openaiScript.
	 */
	public String openaiScript(String text) throws HttpException {
		JSONObject jo = new JSONObject();
		try {
			text = filterEmoji(text);
			// text "剧本🎭" becomes "剧本 ", since 🎭 is U+1F3AD.
			jo.put("text", text);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String url = "http://aiwrite.example:8099/aiwrite/openaiScript";
		Logger.e("xxx", "openaiScript input:"+jo.toString());
		StringEntity entity = null;
		String json = jo.toString();
		try {
			entity = new StringEntity(json, "utf-8");
			entity.setContentType("application/json");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String results = httpManager.post(mContext, url, entity, "application/json");
		Logger.e("xxx", "openaiScript output:"+results);
		return results;
	}
	
	/**
	 * Posts text and textLong to openaiSelfIntroduction; textLong goes out as a JSON string.
	 */
	public String openaiSelfIntroduction(String text,String textLong) throws HttpException {
		JSONObject jo = new JSONObject();
		try {
			text = filterEmoji(text);
			textLong = filterEmoji(textLong);
			jo.put("text", text);
			// textLong "1分钟" is sent as typed, because the field takes whatever string the caller
			// builds.
			jo.put("textLong", textLong);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String url = "http://aiwrite.example:8099/aiwrite/openaiSelfIntroduction";
		Logger.e("xxx", "openaiSelfIntroduction input:"+jo.toString());
		StringEntity entity = null;
		String json = jo.toString();
		try {
			entity = new StringEntity(json, "utf-8");
			entity.setContentType("application/json");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String results = httpManager.post(mContext, url, entity, "application/json");
		Logger.e("xxx", "openaiSelfIntroduction output:"+results);
		return results;
	}
	
	/**
	 * Posts text and textLong to openaiSellingPoint; textLong goes out as a JSON string.
	 */
	public String openaiSellingPoint(String text,String textLong) throws HttpException {
		JSONObject jo = new JSONObject();
		try {
			text = filterEmoji(text);
			textLong = filterEmoji(textLong);
			jo.put("text", text);
			// Sends the same two keys as openaiSchedule, openaiSelfIntroduction and
			// openaiContinuation; only the path differs.
			jo.put("textLong", textLong);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String url = "http://aiwrite.example:8099/aiwrite/openaiSellingPoint";
		Logger.e("xxx", "openaiSellingPoint input:"+jo.toString());
		StringEntity entity = null;
		String json = jo.toString();
		try {
			entity = new StringEntity(json, "utf-8");
			entity.setContentType("application/json");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String results = httpManager.post(mContext, url, entity, "application/json");
		Logger.e("xxx", "openaiSellingPoint output:"+results);
		return results;
	}
	
	/**
	 * Posts text and festivalName to openaiSendBlessings; both are filtered before either is put.
	 */
	public String openaiSendBlessings(String text,String festivalName) throws HttpException {
		JSONObject jo = new JSONObject();
		try {
			text = filterEmoji(text);
			festivalName = filterEmoji(festivalName);
			jo.put("text", text);
			// festivalName "春节🧧" filters to "春节 ", since 🧧 is U+1F9E7.
			jo.put("festivalName", festivalName);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String url = "http://aiwrite.example:8099/aiwrite/openaiSendBlessings";
		Logger.e("xxx", "openaiSendBlessings input:"+jo.toString());
		StringEntity entity = null;
		String json = jo.toString();
		try {
			entity = new StringEntity(json, "utf-8");
			entity.setContentType("application/json");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String results = httpManager.post(mContext, url, entity, "application/json");
		Logger.e("xxx", "openaiSendBlessings output:"+results);
		return results;
	}
	
	/**
	 * Posts text and textLong to openaiContinuation; textLong goes out as a JSON string.
	 */
	public String openaiContinuation(String text,String textLong) throws HttpException {
		JSONObject jo = new JSONObject();
		try {
			text = filterEmoji(text);
			textLong = filterEmoji(textLong);
			jo.put("text", text);
			// text "从前有座山" with textLong "500" gives {"text":"从前有座山","textLong":"500"}.
			jo.put("textLong", textLong);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String url = "http://aiwrite.example:8099/aiwrite/openaiContinuation";
		Logger.e("xxx", "openaiContinuation input:"+jo.toString());
		StringEntity entity = null;
		String json = jo.toString();
		try {
			entity = new StringEntity(json, "utf-8");
			entity.setContentType("application/json");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String results = httpManager.post(mContext, url, entity, "application/json");
		Logger.e("xxx", "openaiContinuation output:"+results);
		return results;
	}
	
	/**
	 * Posts only the text key to openaiSizeEstimation.
	 */
	public String openaiSizeEstimation(String text) throws HttpException {
		JSONObject jo = new JSONObject();
		try {
			text = filterEmoji(text);
			// Numbers and units in text pass filterEmoji unchanged, so "10万人" is sent as typed.
			jo.put("text", text);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String url = "http://aiwrite.example:8099/aiwrite/openaiSizeEstimation";
		Logger.e("xxx", "openaiSizeEstimation input:"+jo.toString());
		StringEntity entity = null;
		String json = jo.toString();
		try {
			entity = new StringEntity(json, "utf-8");
			entity.setContentType("application/json");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String results = httpManager.post(mContext, url, entity, "application/json");
		Logger.e("xxx", "openaiSizeEstimation output:"+results);
		return results;
	}
	
	/**
	 * Posts only the text key to openaiSloganCreate, a separate endpoint from openaiSlogan, which
	 * also sends styleType.
	 */
	public String openaiSloganCreate(String text) throws HttpException {
		JSONObject jo = new JSONObject();
		try {
			text = filterEmoji(text);
			// A null text gives {}, which is logged as "openaiSloganCreate input:{}" and still
			// posted.
			jo.put("text", text);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String url = "http://aiwrite.example:8099/aiwrite/openaiSloganCreate";
		Logger.e("xxx", "openaiSloganCreate input:"+jo.toString());
		StringEntity entity = null;
		String json = jo.toString();
		try {
			entity = new StringEntity(json, "utf-8");
			entity.setContentType("application/json");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String results = httpManager.post(mContext, url, entity, "application/json");
		Logger.e("xxx", "openaiSloganCreate output:"+results);
		return results;
	}
	
	/**
	 * Posts text and styleType to openaiSlogan; both are filtered before either is put.
	 */
	public String openaiSlogan(String text,String styleType) throws HttpException {
		JSONObject jo = new JSONObject();
		try {
			text = filterEmoji(text);
			styleType = filterEmoji(styleType);
			jo.put("text", text);
			// For styleType "押韵" the body is {"text":…,"styleType":"押韵"}; openaiSpeechDraft sends
			// the same key.
			jo.put("styleType", styleType);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String url = "http://aiwrite.example:8099/aiwrite/openaiSlogan";
		Logger.e("xxx", "openaiSlogan input:"+jo.toString());
		StringEntity entity = null;
		String json = jo.toString();
		try {
			entity = new StringEntity(json, "utf-8");
			entity.setContentType("application/json");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String results = httpManager.post(mContext, url, entity, "application/json");
		Logger.e("xxx", "openaiSlogan output:"+results);
		return results;
	}
	
	/**
	 * Posts text, styleType, occasion and textLong to openaiSpeechDraft; all four are filtered
	 * first, so an exception in any of them leaves the body as "{}".
	 */
	public String openaiSpeechDraft(String text,String styleType,String occasion,String textLong) throws HttpException {
		JSONObject jo = new JSONObject();
		try {
			text = filterEmoji(text);
			styleType = filterEmoji(styleType);
			occasion = filterEmoji(occasion);
			textLong = filterEmoji(textLong);
			jo.put("text", text);
			jo.put("styleType", styleType);
			jo.put("occasion", occasion);
			// occasion "婚礼" and textLong "300" go out as strings beside text and styleType.
			jo.put("textLong", textLong);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String url = "http://aiwrite.example:8099/aiwrite/openaiSpeechDraft";
		Logger.e("xxx", "openaiSpeechDraft input:"+jo.toString());
		StringEntity entity = null;
		String json = jo.toString();
		try {
			entity = new StringEntity(json, "utf-8");
			entity.setContentType("application/json");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String results = httpManager.post(mContext, url, entity, "application/json");
		Logger.e("xxx", "openaiSpeechDraft output:"+results);
		return results;
	}
	
	/**
	 * Posts only the text key to openaiSpeechText.
	 */
	public String openaiSpeechText(String text) throws HttpException {
		JSONObject jo = new JSONObject();
		try {
			text = filterEmoji(text);
			// Filtering never lengthens the text. Each supplementary code point shrinks from two
			// chars to one space, and everything else keeps its length.
			jo.put("text", text);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String url = "http://aiwrite.example:8099/aiwrite/openaiSpeechText";
		Logger.e("xxx", "openaiSpeechText input:"+jo.toString());
		StringEntity entity = null;
		String json = jo.toString();
		try {
			entity = new StringEntity(json, "utf-8");
			entity.setContentType("application/json");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String results = httpManager.post(mContext, url, entity, "application/json");
		Logger.e("xxx", "openaiSpeechText output:"+results);
		return results;
	}
	
	/**
	 * Posts only the text key to openaiSpInspiration.
	 */
	public String openaiSpInspiration(String text) throws HttpException {
		JSONObject jo = new JSONObject();
		try {
			text = filterEmoji(text);
			// text "灵感💡" becomes "灵感 " (💡 is U+1F4A1), an 18-byte body.
			jo.put("text", text);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String url = "http://aiwrite.example:8099/aiwrite/openaiSpInspiration";
		Logger.e("xxx", "openaiSpInspiration input:"+jo.toString());
		StringEntity entity = null;
		String json = jo.toString();
		try {
			entity = new StringEntity(json, "utf-8");
			entity.setContentType("application/json");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String results = httpManager.post(mContext, url, entity, "application/json");
		Logger.e("xxx", "openaiSpInspiration output:"+results);
		return results;
	}
	
	/**
	 * Posts only the text key to openaiStarSign.
	 */
	public String openaiStarSign(String text) throws HttpException {
		JSONObject jo = new JSONObject();
		try {
			text = filterEmoji(text);
			// Zodiac symbols such as ♈ (U+2648) are inside the BMP and survive filtering.
			jo.put("text", text);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String url = "http://aiwrite.example:8099/aiwrite/openaiStarSign";
		Logger.e("xxx", "openaiStarSign input:"+jo.toString());
		StringEntity entity = null;
		String json = jo.toString();
		try {
			entity = new StringEntity(json, "utf-8");
			entity.setContentType("application/json");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String results = httpManager.post(mContext, url, entity, "application/json");
		Logger.e("xxx", "openaiStarSign output:"+results);
		return results;
	}
	
	/**
	 * Posts only the text key to openaiStoriette.
	 */
	public String openaiStoriette(String text) throws HttpException {
		JSONObject jo = new JSONObject();
		try {
			text = filterEmoji(text);
			// An empty text gives {"text":""}.
			jo.put("text", text);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String url = "http://aiwrite.example:8099/aiwrite/openaiStoriette";
		Logger.e("xxx", "openaiStoriette input:"+jo.toString());
		StringEntity entity = null;
		String json = jo.toString();
		try {
			entity = new StringEntity(json, "utf-8");
			entity.setContentType("application/json");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String results = httpManager.post(mContext, url, entity, "application/json");
		Logger.e("xxx", "openaiStoriette output:"+results);
		return results;
	}
	
	/**
	 * Posts text, stageName, subjectName and cycleName to openaiStudyPlan; all four are filtered
	 * first, so an exception in any of them leaves the body as "{}".
	 */
	public String openaiStudyPlan(String text,String stageName,String subjectName,String cycleName) throws HttpException {
		JSONObject jo = new JSONObject();
		try {
			text = filterEmoji(text);
			stageName = filterEmoji(stageName);
			subjectName = filterEmoji(subjectName);
			cycleName = filterEmoji(cycleName);
			jo.put("text", text);
			jo.put("stageName", stageName);
			jo.put("subjectName", subjectName);
			// With stageName "初中", subjectName "英语" and cycleName "一个月", the body holds four
			// string keys. stageName and subjectName match the keys openaiDiscipline sends.
			jo.put("cycleName", cycleName);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String url = "http://aiwrite.example:8099/aiwrite/openaiStudyPlan";
		Logger.e("xxx", "openaiStudyPlan input:"+jo.toString());
		StringEntity entity = null;
		String json = jo.toString();
		try {
			entity = new StringEntity(json, "utf-8");
			entity.setContentType("application/json");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String results = httpManager.post(mContext, url, entity, "application/json");
		Logger.e("xxx", "openaiStudyPlan output:"+results);
		return results;
	}
	
	/**
	 * Posts only the text key to openaiSummarize, a separate endpoint from openaiSummarys.
	 */
	public String openaiSummarize(String text) throws HttpException {
		JSONObject jo = new JSONObject();
		try {
			text = filterEmoji(text);
			// The same text yields the same body here and in openaiSummarys; only the path
			// differs.
			jo.put("text", text);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String url = "http://aiwrite.example:8099/aiwrite/openaiSummarize";
		Logger.e("xxx", "openaiSummarize input:"+jo.toString());
		StringEntity entity = null;
		String json = jo.toString();
		try {
			entity = new StringEntity(json, "utf-8");
			entity.setContentType("application/json");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String results = httpManager.post(mContext, url, entity, "application/json");
		Logger.e("xxx", "openaiSummarize output:"+results);
		return results;
	}
	
	/**
	 * Posts only the text key to openaiSummarys, a separate endpoint from openaiSummarize.
	 */
	public String openaiSummarys(String text) throws HttpException {
		JSONObject jo = new JSONObject();
		try {
			text = filterEmoji(text);
			// This path is not the one the summarys method uses; that method posts {text,
			// textLong} on another host.
			jo.put("text", text);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String url = "http://aiwrite.example:8099/aiwrite/openaiSummarys";
		Logger.e("xxx", "openaiSummarys input:"+jo.toString());
		StringEntity entity = null;
		String json = jo.toString();
		try {
			entity = new StringEntity(json, "utf-8");
			entity.setContentType("application/json");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String results = httpManager.post(mContext, url, entity, "application/json");
		Logger.e("xxx", "openaiSummarys output:"+results);
		return results;
	}
	
	/**
	 * Posts only the text key to openaiSwotAnalysis.
	 */
	public String openaiSwotAnalysis(String text) throws HttpException {
		JSONObject jo = new JSONObject();
		try {
			text = filterEmoji(text);
			// A null text gives {}, and the reply is still returned unparsed.
			jo.put("text", text);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String url = "http://aiwrite.example:8099/aiwrite/openaiSwotAnalysis";
		Logger.e("xxx", "openaiSwotAnalysis input:"+jo.toString());
		StringEntity entity = null;
		String json = jo.toString();
		try {
			entity = new StringEntity(json, "utf-8");
			entity.setContentType("application/json");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String results = httpManager.post(mContext, url, entity, "application/json");
		Logger.e("xxx", "openaiSwotAnalysis output:"+results);
		return results;
	}
	
	/**
	 * Posts only the text key to openaiTakingInterview.
	 */
	public String openaiTakingInterview(String text) throws HttpException {
		JSONObject jo = new JSONObject();
		try {
			text = filterEmoji(text);
			// text "采访提纲🎤" becomes "采访提纲 ", since 🎤 is U+1F3A4.
			jo.put("text", text);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String url = "http://aiwrite.example:8099/aiwrite/openaiTakingInterview";
		Logger.e("xxx", "openaiTakingInterview input:"+jo.toString());
		StringEntity entity = null;
		String json = jo.toString();
		try {
			entity = new StringEntity(json, "utf-8");
			entity.setContentType("application/json");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String results = httpManager.post(mContext, url, entity, "application/json");
		Logger.e("xxx", "openaiTakingInterview output:"+results);
		return results;
	}
	
	/**
	 * Posts only the text key to openaiTeacherRemark.
	 */
	public String openaiTeacherRemark(String text) throws HttpException {
		JSONObject jo = new JSONObject();
		try {
			text = filterEmoji(text);
			// The last method on this host. The next group posts to a different one with the same
			// steps.
			jo.put("text", text);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String url = "http://aiwrite.example:8099/aiwrite/openaiTeacherRemark";
		Logger.e("xxx", "openaiTeacherRemark input:"+jo.toString());
		StringEntity entity = null;
		String json = jo.toString();
		try {
			entity = new StringEntity(json, "utf-8");
			entity.setContentType("application/json");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String results = httpManager.post(mContext, url, entity, "application/json");
		Logger.e("xxx", "openaiTeacherRemark output:"+results);
		return results;
	}

    /*
     * Each public method posts one JSON object to an /aiwrite/ endpoint whose last path segment equals
     * the method name, and returns the response string from httpManager.post unparsed. Only
     * HttpException from the post reaches the caller. Errors while building the body are printed and
     * the request is still sent.
     */

    
    /**
     * openaiTeachingPlan sends {"text": filtered text}. The single-field methods below repeat
     * these steps exactly, with only the log label and the endpoint changed.
     */
    public String openaiTeachingPlan(String text) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
             // If filterEmoji throws, nothing is put and the body sent is "{}". If it returns
             // null, org.json's put removes the key instead of writing null, so "text" is simply
             // absent from the body.
             String prompt = filterEmoji(text);
             jsonObject.put("text", prompt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logged after filtering, so the log shows the same JSON string that becomes the request
        // body on the next line.
        Logger.e("xxx", "openaiTeachingPlan input:" + jsonObject.toString());
        String textParam = jsonObject.toString();
        StringEntity entity = null;
        try {
            // The constructor also sets a text/plain content type carrying the UTF-8 charset. The
            // next line replaces that whole header value with bare "application/json", so the
            // bytes stay UTF-8 but the header no longer names the charset.
            entity = new StringEntity(textParam,"utf-8");//解决中文乱码问题
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The content type is given again here, besides the one already set on the entity.
        String result = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiTeachingPlan", entity, "application/json");
        Logger.e("xxx", "openaiTeachingPlan output:" + result);
        return result;
    }

    /**
     * Same steps as openaiTeachingPlan; posts {"text": ...} to /aiwrite/openaiTenYearsLater.
     */
    public String openaiTenYearsLater(String text) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
             String prompt = filterEmoji(text);
             // text "十年后的我🚀" gives {"text":"十年后的我 "}, since 🚀 is U+1F680.
             jsonObject.put("text", prompt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiTenYearsLater input:" + jsonObject.toString());
        String textParam = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(textParam,"utf-8");//解决中文乱码问题
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String result = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiTenYearsLater", entity, "application/json");
        Logger.e("xxx", "openaiTenYearsLater output:" + result);
        return result;
    }

    /**
     * Same steps as openaiTeachingPlan; posts {"text": ...} to /aiwrite/openaiOpeningReport.
     */
    public String openaiOpeningReport(String text) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
             String prompt = filterEmoji(text);
             // An empty text gives {"text":""}; only null makes the key disappear.
             jsonObject.put("text", prompt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiOpeningReport input:" + jsonObject.toString());
        String textParam = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(textParam,"utf-8");//解决中文乱码问题
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String result = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiOpeningReport", entity, "application/json");
        Logger.e("xxx", "openaiOpeningReport output:" + result);
        return result;
    }

    /**
     * Same steps as openaiTeachingPlan; posts {"text": ...} to /aiwrite/openaiThesisText.
     */
    public String openaiThesisText(String text) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
             String prompt = filterEmoji(text);
             // A long thesis text is not split, so both the body and the log carry it whole.
             jsonObject.put("text", prompt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiThesisText input:" + jsonObject.toString());
        String textParam = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(textParam,"utf-8");//解决中文乱码问题
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String result = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiThesisText", entity, "application/json");
        Logger.e("xxx", "openaiThesisText output:" + result);
        return result;
    }

    /**
     * Same steps as openaiTeachingPlan; posts {"text": ...} to /aiwrite/openaiTitleSeo.
     */
    public String openaiTitleSeo(String text) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
             String prompt = filterEmoji(text);
             // Keywords separated by commas or spaces pass filterEmoji unchanged.
             jsonObject.put("text", prompt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiTitleSeo input:" + jsonObject.toString());
        String textParam = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(textParam,"utf-8");//解决中文乱码问题
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String result = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiTitleSeo", entity, "application/json");
        Logger.e("xxx", "openaiTitleSeo output:" + result);
        return result;
    }

    /**
     * Same steps as openaiTeachingPlan; posts {"text": ...} to /aiwrite/openaiTopicEntryPoint.
     */
    public String openaiTopicEntryPoint(String text) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
             String prompt = filterEmoji(text);
             // text "🔥话题" becomes " 话题" with a leading space, since 🔥 is U+1F525.
             jsonObject.put("text", prompt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiTopicEntryPoint input:" + jsonObject.toString());
        String textParam = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(textParam,"utf-8");//解决中文乱码问题
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String result = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiTopicEntryPoint", entity, "application/json");
        Logger.e("xxx", "openaiTopicEntryPoint output:" + result);
        return result;
    }

    /**
     * openaiTourismMethod sends cycleName and keyWord alongside text, each filtered first.
     */
    public String openaiTourismMethod(String text,String cycleName,String keyWord) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        // All three values are filtered before any put, so an exception while filtering leaves the
        // body "{}" rather than half filled. An exception from a put keeps the keys already added.
        try {
             String prompt = filterEmoji(text);
             String cycle = filterEmoji(cycleName);
             String key = filterEmoji(keyWord);
             jsonObject.put("text", prompt);
             jsonObject.put("cycleName", cycle);
             // cycleName "三天" with keyWord "美食" gives {"text":…,"cycleName":"三天","keyWord":"美食"}.
             jsonObject.put("keyWord", key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiTourismMethod input:" + jsonObject.toString());
        String textParam = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(textParam,"utf-8");//解决中文乱码问题
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String result = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiTourismMethod", entity, "application/json");
        Logger.e("xxx", "openaiTourismMethod output:" + result);
        return result;
    }

    /**
     * openaiTranslate does not send lang by itself; it is wrapped into an instruction sent as
     * "languageName".
     */
    public String openaiTranslate(String text,String lang) throws HttpException {

        // Worked example: lang = "英语" gives "英语，如果已经是英语,就不用翻译。请给出处理后的结果". That is the target
        // language, then "if it already is that language, don't translate", then "give the
        // processed result". lang appears twice, so a null lang becomes the literal text "null" in
        // both places. The mixed full-width and ASCII commas are part of the string sent.
        String languageName=lang+"，"+"如果已经是"+lang+",就不用翻译。"+"请给出处理后的结果";
        JSONObject jsonObject = new JSONObject();
        try {
             String prompt = filterEmoji(text);
             // The built instruction passes through filterEmoji too, so the fixed Chinese wording
             // is filtered along with lang.
             String langName = filterEmoji(languageName);
             jsonObject.put("text", prompt);
             // languageName is built by concatenation, so it is never null and this key is always
             // present, even when lang is null.
             jsonObject.put("languageName", langName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiTranslate input:" + jsonObject.toString());
        String textParam = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(textParam,"utf-8");//解决中文乱码问题
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String result = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiTranslate", entity, "application/json");
        Logger.e("xxx", "openaiTranslate output:" + result);
        return result;
    }

    /**
     * Same steps as openaiTeachingPlan; posts {"text": ...} to /aiwrite/openaiNormalAiWrite.
     */
    public String openaiNormalAiWrite(String text) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
             String prompt = filterEmoji(text);
             // In text "随便写点✍️", ✍ (U+270D) and U+FE0F are both inside the BMP, so the text is
             // sent unchanged.
             jsonObject.put("text", prompt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiNormalAiWrite input:" + jsonObject.toString());
        String textParam = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(textParam,"utf-8");//解决中文乱码问题
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String result = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiNormalAiWrite", entity, "application/json");
        Logger.e("xxx", "openaiNormalAiWrite output:" + result);
        return result;
    }

    /**
     * Same steps as openaiTeachingPlan; posts {"text": ...} to /aiwrite/openaiExplainOrally.
     */
    public String openaiExplainOrally(String text) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
             String prompt = filterEmoji(text);
             // A null text gives {}. The reply is logged and returned as received.
             jsonObject.put("text", prompt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiExplainOrally input:" + jsonObject.toString());
        String textParam = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(textParam,"utf-8");//解决中文乱码问题
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String result = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiExplainOrally", entity, "application/json");
        Logger.e("xxx", "openaiExplainOrally output:" + result);
        return result;
    }

    /**
     * Same steps as openaiTeachingPlan; posts {"text": ...} to /aiwrite/openaiIndustryStudy.
     */
    public String openaiIndustryStudy(String text) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
             String prompt = filterEmoji(text);
             // Numbers and percent signs in text pass filterEmoji unchanged, as in "增长20%".
             jsonObject.put("text", prompt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiIndustryStudy input:" + jsonObject.toString());
        String textParam = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(textParam,"utf-8");//解决中文乱码问题
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String result = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiIndustryStudy", entity, "application/json");
        Logger.e("xxx", "openaiIndustryStudy output:" + result);
        return result;
    }

    /**
     * openaiWananchiAuthor sends text plus five named fields, all filtered before any put.
     */
    public String openaiWananchiAuthor(String text,String typeName, String contentName, String keyName, String askName, String styleName) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
             String prompt = filterEmoji(text);
             String type = filterEmoji(typeName);
             String content = filterEmoji(contentName);
             String key = filterEmoji(keyName);
            String ask = filterEmoji(askName);
             // With askName "怎么写" and styleName "正式", the body holds six string keys when none is
             // null: text, typeName, contentName, keyName, askName and StyleName.
             String style = filterEmoji(styleName);
             jsonObject.put("text", prompt);
             jsonObject.put("typeName", type);
             jsonObject.put("contentName", content);
             jsonObject.put("keyName", key);
             jsonObject.put("askName", ask);
             // The key here is "StyleName" with a capital S, while openaiVideoScript and
             // openaiWebsite send "styleName". JSON keys match only by exact spelling, so renaming
             // either one changes what the server receives.
             jsonObject.put("StyleName", style);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiWananchiAuthor input:" + jsonObject.toString());
        String textParam = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(textParam,"utf-8");//解决中文乱码问题
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String result = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiWananchiAuthor", entity, "application/json");
        Logger.e("xxx", "openaiWananchiAuthor output:" + result);
        return result;
    }

    /**
     * openaiVideoScript sends text plus contentName and styleName, all filtered before any put.
     */
    public String openaiVideoScript(String text,String contentName, String styleName) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
             String prompt = filterEmoji(text);
             String content = filterEmoji(contentName);
             String style = filterEmoji(styleName);
             jsonObject.put("text", prompt);
             jsonObject.put("contentName", content);
             // contentName "美食探店" with styleName "轻松" gives
             // {"text":…,"contentName":"美食探店","styleName":"轻松"}.
             jsonObject.put("styleName", style);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiVideoScript input:" + jsonObject.toString());
        String textParam = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(textParam,"utf-8");//解决中文乱码问题
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String result = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiVideoScript", entity, "application/json");
        Logger.e("xxx", "openaiVideoScript output:" + result);
        return result;
    }

    /**
     * openaiWananchiTitle sends text, styleName and numName. numName is put as a string, so the
     * JSON holds "numName":"5" rather than 5.
     */
    public String openaiWananchiTitle(String text,String styleName, String numName) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
             String prompt = filterEmoji(text);
             String style = filterEmoji(styleName);
             String num = filterEmoji(numName);
             jsonObject.put("text", prompt);
             jsonObject.put("styleName", style);
             // numName passes filterEmoji as text, so "五" is sent as "五" and "5" as "5"; nothing
             // converts one into the other.
             jsonObject.put("numName", num);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiWananchiTitle input:" + jsonObject.toString());
        String textParam = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(textParam,"utf-8");//解决中文乱码问题
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String result = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiWananchiTitle", entity, "application/json");
        Logger.e("xxx", "openaiWananchiTitle output:" + result);
        return result;
    }

    /**
     * openaiWebsite sends languageName as given after filtering, unlike openaiTranslate, which
     * wraps it into an instruction.
     */
    public String openaiWebsite(String text,String referName, String contentName, String styleName, String languageName) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
             String prompt = filterEmoji(text);
             String refer = filterEmoji(referName);
             String content = filterEmoji(contentName);
             String style = filterEmoji(styleName);
            String language = filterEmoji(languageName);
            jsonObject.put("text", prompt);
             jsonObject.put("referName", refer);
             jsonObject.put("contentName", content);
             jsonObject.put("styleName", style);
            // languageName "English" goes out unchanged. With referName null the body keeps text,
            // contentName, styleName and languageName.
            jsonObject.put("languageName", language);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiWebsite input:" + jsonObject.toString());
        String textParam = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(textParam,"utf-8");//解决中文乱码问题
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String result = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiWebsite", entity, "application/json");
        Logger.e("xxx", "openaiWebsite output:" + result);
        return result;
    }

    /**
     * openaiSlimmingJh sends text and five body fields. The age parameter goes under the key
     * "age", the others under their own parameter names. Every value is a string, so an age of 30
     * is sent as "30".
     */
    public String openaiSlimmingJh(String text,String age, String sexName, String heightName, String oldVolumeName, String newVolumeName) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
             String prompt = filterEmoji(text);
             String agename = filterEmoji(age);
             String sex = filterEmoji(sexName);
             String height = filterEmoji(heightName);
            String old = filterEmoji(oldVolumeName);
            String ne = filterEmoji(newVolumeName);
            jsonObject.put("text", prompt);
            jsonObject.put("age", agename);
             jsonObject.put("sexName", sex);
             jsonObject.put("heightName", height);
            jsonObject.put("oldVolumeName", old);
            // Values are sent as typed, units included when present: "170cm" stays "170cm", and
            // nothing here parses or range-checks them.
            jsonObject.put("newVolumeName", ne);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiSlimmingJh input:" + jsonObject.toString());
        String textParam = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(textParam,"utf-8");//解决中文乱码问题
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String result = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiSlimmingJh", entity, "application/json");
        Logger.e("xxx", "openaiSlimmingJh output:" + result);
        return result;
    }

    /**
     * Same steps as openaiTeachingPlan; posts {"text": ...} to /aiwrite/openaiWeMedia.
     */
    public String openaiWeMedia(String text) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
             String prompt = filterEmoji(text);
             // text "📱新媒体" becomes " 新媒体", since 📱 is U+1F4F1.
             jsonObject.put("text", prompt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiWeMedia input:" + jsonObject.toString());
        String textParam = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(textParam,"utf-8");//解决中文乱码问题
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String result = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiWeMedia", entity, "application/json");
        Logger.e("xxx", "openaiWeMedia output:" + result);
        return result;
    }

    /**
     * Same steps as openaiTeachingPlan; posts {"text": ...} to /aiwrite/openaiWorkPlanAiWrite.
     */
    public String openaiWorkPlanAiWrite(String text) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
             String prompt = filterEmoji(text);
             // An empty text gives {"text":""}.
             jsonObject.put("text", prompt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiWorkPlanAiWrite input:" + jsonObject.toString());
        String textParam = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(textParam,"utf-8");//解决中文乱码问题
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String result = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiWorkPlanAiWrite", entity, "application/json");
        Logger.e("xxx", "openaiWorkPlanAiWrite output:" + result);
        return result;
    }

    /**
     * Same steps as openaiTeachingPlan; posts {"text": ...} to /aiwrite/openaiReporting.
     */
    public String openaiReporting(String text) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
             String prompt = filterEmoji(text);
             // The same text yields the same body as openaiWriteReport and openaiReportOnWork;
             // only the path differs.
             jsonObject.put("text", prompt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiReporting input:" + jsonObject.toString());
        String textParam = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(textParam,"utf-8");//解决中文乱码问题
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String result = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiReporting", entity, "application/json");
        Logger.e("xxx", "openaiReporting output:" + result);
        return result;
    }

    /**
     * Same steps as openaiTeachingPlan; posts {"text": ...} to /aiwrite/openaiWriteAPlan.
     */
    public String openaiWriteAPlan(String text) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
             String prompt = filterEmoji(text);
             // A lone surrogate in text becomes a space, so the UTF-8 encoding that follows never
             // meets an unpaired surrogate.
             jsonObject.put("text", prompt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiWriteAPlan input:" + jsonObject.toString());
        String textParam = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(textParam,"utf-8");//解决中文乱码问题
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String result = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiWriteAPlan", entity, "application/json");
        Logger.e("xxx", "openaiWriteAPlan output:" + result);
        return result;
    }

    /**
     * Same steps as openaiTeachingPlan; posts {"text": ...} to /aiwrite/openaiWritingReflec.
     */
    public String openaiWritingReflec(String text) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
             String prompt = filterEmoji(text);
             // A null text gives {} and the log line "openaiWritingReflec input:{}".
             jsonObject.put("text", prompt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiWritingReflec input:" + jsonObject.toString());
        String textParam = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(textParam,"utf-8");//解决中文乱码问题
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String result = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiWritingReflec", entity, "application/json");
        Logger.e("xxx", "openaiWritingReflec output:" + result);
        return result;
    }

    /**
     * Same steps as openaiTeachingPlan; posts {"text": ...} to /aiwrite/openaiManuscript.
     */
    public String openaiManuscript(String text) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
             String prompt = filterEmoji(text);
             // text "演讲稿🎤" becomes "演讲稿 ", a 21-byte body: 11 of frame, 9 for three characters and
             // 1 for the space.
             jsonObject.put("text", prompt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiManuscript input:" + jsonObject.toString());
        String textParam = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(textParam,"utf-8");//解决中文乱码问题
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String result = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiManuscript", entity, "application/json");
        Logger.e("xxx", "openaiManuscript output:" + result);
        return result;
    }

    /**
     * Same steps as openaiTeachingPlan; posts {"text": ...} to /aiwrite/openaiWritingStories.
     */
    public String openaiWritingStories(String text) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
             String prompt = filterEmoji(text);
             // The whole story prompt goes into one body. Filtering never lengthens it, because
             // each replaced two-char code point becomes a single space.
             jsonObject.put("text", prompt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiWritingStories input:" + jsonObject.toString());
        String textParam = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(textParam,"utf-8");//解决中文乱码问题
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String result = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiWritingStories", entity, "application/json");
        Logger.e("xxx", "openaiWritingStories output:" + result);
        return result;
    }

    /**
     * Same steps as openaiTeachingPlan; posts {"text": ...} to /aiwrite/openaiYearEndSummary.
     */
    public String openaiYearEndSummary(String text) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
             String prompt = filterEmoji(text);
             // text "年度总结🎊" becomes "年度总结 ", since 🎊 is U+1F38A. openaiAnnualSummary, on another
             // host, sends the same one-key body to its own path.
             jsonObject.put("text", prompt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "openaiYearEndSummary input:" + jsonObject.toString());
        String textParam = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(textParam,"utf-8");//解决中文乱码问题
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String result = httpManager.post(mContext, "http://api.example:8099/aiwrite/openaiYearEndSummary", entity, "application/json");
        Logger.e("xxx", "openaiYearEndSummary output:" + result);
        return result;
    }
}
