package com.lorvatro.wenantiqu.util.http.download;

import android.content.Context;

import com.lorvatro.wenantiqu.ZZApplication;
import com.lorvatro.wenantiqu.util.AES;
import com.lorvatro.wenantiqu.util.SharedPreferencesSettings;
import com.lorvatro.wenantiqu.util.http.download.http.HttpException;
import com.lorvatro.wenantiqu.util.log.Logger;

import java.net.URLEncoder;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class SealHttpAction extends BaseAction {

    private Context mContext;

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
    public static final int REQUEST_CODE_setContinuation = 325;

    //画图
    public static final int REQUEST_CODE_volcenginePicture = 25;

    private final String ENCODING = "utf-8";
    private final String CONTENT_TYPE = "application/json";

    //请求URL
    public static final String BXC_PRE_BASE_URL = "http://service.example:8099";
    public static final String WS_PRE_BASE_URL = "service.example:8099";


    private SharedPreferencesSettings sps;

    public SealHttpAction(Context context) {
        super(context);
        mContext = context;
        sps = new SharedPreferencesSettings(mContext);
    }


    /**
     * 发送短信
     */
    public String sendSms(String userPhone, int msgNo) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userPhone", userPhone);
            jsonObject.put("msgNo", String.valueOf(msgNo));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "sendSms input:" + jsonObject.toString());
        // 参数经AES加密并URL编码后作为data传递
        String data = AES.encryptToBase64(jsonObject.toString(), "AES_KEY_16_CHARS");
        try {
            data = URLEncoder.encode(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "sendSms2 input:" + data);
        String url = BXC_PRE_BASE_URL + "/user/sendSms?data=" + data;
        String output = httpManager.post(url);
        Logger.e("xxx", "sendSms output:" + output);
        return output;
    }

    //获取APP开关配置
    public String getAppAd() throws HttpException {
        String url = BXC_PRE_BASE_URL + "/task/appSwitch?switchKey=" + ZZApplication.platSign+"_"+ZZApplication.qudao;
        Logger.e("xxx", "getAppAd url:" + url);
        String output = httpManager.get(mContext, url, null, null);
        Logger.e("xxx", "getAppAd output:" + output);
        return output;
    }

    /**
     * 获取充值规格列表
     */
    public String getPaySpecs() throws HttpException {
        String url = BXC_PRE_BASE_URL + "/pay/getPaySpecs";
        String output = httpManager.post(url);
        Logger.e("xxx", "getPaySpecs output:" + output);
        return output;
    }

    /**
     * 获取Banner列表
     */
    public String getBannerList() throws HttpException {
        String url = BXC_PRE_BASE_URL + "/config/getBannerList?apkNo=" + ZZApplication.platSign;
        String output = httpManager.post(url);
        Logger.e("xxx", "getBannerList output:" + output);
        return output;
    }

    /**
     * 快捷登录
     */
    public String quickLogin(String appNo, String token, String ymAppKey, String versionId) throws HttpException {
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
            jsonObject.put("birthday", ZZApplication.qudao);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "quickLogin input:" + jsonObject.toString());
        String data = jsonObject.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(data, "utf-8");
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = BXC_PRE_BASE_URL + "/user/quickLogin";
        String output = httpManager.post(mContext, url, entity, "application/json");
        Logger.e("xxx", "quickLogin output:" + output);
        return output;
    }







    /**
     * 修改用户信息
     */
    public String updateUserData(String userName, String gender, String birthDay, String userUrl) throws HttpException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userName", userName);
            jsonObject.put("gender", gender);
            jsonObject.put("birthDay", birthDay);
            jsonObject.put("userUrl", userUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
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
        String url = BXC_PRE_BASE_URL + "/pay/getPayTypeList";
        String output = httpManager.post(url);
        Logger.e("xxx", "getPayTypeList output:" + output);
        return output;
    }

    /**
     * 开始付款功能
     */
    public String startPay(String specsId, String configId, String body, String returnUrl) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("specsId", specsId);
            jsonObject.put("configId", configId);
            jsonObject.put("body", body);
            jsonObject.put("returnUrl", returnUrl);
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
        String output = null;
        String url = BXC_PRE_BASE_URL + "/pay/unifiedOrder";
        try {
            output = httpManager.post(mContext, url, entity, "application/json");
        } catch (HttpException e) {
            e.printStackTrace();
        }
        Logger.e("xxx", "startPay output:" + output);
        return output;
    }

    /**
     * 查询付款订单
     */
    public String queryOrder(String outTradeNo) {
        JSONObject jsonObject = new JSONObject();
        try {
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
            jsonObject.put("appNo", ZZApplication.platSign);
        } catch (Exception e) {
            e.printStackTrace();
        }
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
            jsonObject.put("smsLsh", smsLsh);
            jsonObject.put("code", code);
            jsonObject.put("appNo", ZZApplication.platSign);
        } catch (Exception e) {
            e.printStackTrace();
        }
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
            jsonObject.put("passWord", passWord);
        } catch (Exception e) {
            e.printStackTrace();
        }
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








}
