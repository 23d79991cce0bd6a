package com.lorvatro.wenantiqu.util.http.download;

import android.content.Context;

import com.lorvatro.wenantiqu.ZZApplication;
import com.lorvatro.wenantiqu.util.AES;
import com.lorvatro.wenantiqu.util.SharedPreferencesSettings;
import com.lorvatro.wenantiqu.util.http.download.http.HttpException;
import com.lorvatro.wenantiqu.util.log.Logger;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class SealHttpAction extends BaseAction {

    private Context mContext;

    private SharedPreferencesSettings sps;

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
        String result = httpManager.post(mContext, url, stringEntity, "application/json");
        Logger.e("xxx","register output:"+result);
        return result;
    }

    public String parseVideo(String videoUrl) throws HttpException {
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
        Logger.e("xxx","register input:"+reqJso.toString());
        String json = reqJso.toString();
        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(json, "utf-8");
            stringEntity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://api.service.example:8099/qushuiyin/videoQuShuiYinNew";
        String result = httpManager.post(mContext, url, stringEntity, "application/json");
        Logger.e("xxx","parseVideo output:"+result);
        return result;
    }


    public String parseVideo2(String videoUrl,String onlyGetDoc) throws HttpException {
        JSONObject js = new JSONObject();
        String userid = sps.getPreferenceValue("userCode", "");
        try {
            js.put("srcVideoUrl",videoUrl);
            js.put("userid",userid);
            js.put("plat_no",ZZApplication.platSign);
            js.put("isWenAn",onlyGetDoc);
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


    public String parseVideo3(String videoUrl,String onlyGetDoc) throws HttpException {
        JSONObject js = new JSONObject();
        String userid = sps.getPreferenceValue("userCode", "");
        String user_phone = sps.getPreferenceValue("userPhone", "");
        try {
            js.put("srcVideoUrl",AES.encryptToBase64(videoUrl,"YOUR_AES_KEY_16B"));
            js.put("userid",userid);
            js.put("plat_no",ZZApplication.platSign);
            js.put("isWenAn",onlyGetDoc);
            js.put("user_phone",user_phone);
        } catch (Exception e) {
            e.printStackTrace();
        }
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

    public String getUserData() throws HttpException {
        String url = "http://api.service.example:8099/user/getUserData";
        String result = httpManager.post(url);
        Logger.e("xxx","getUserData output:"+result);
        return result;
    }


    public String queryTask(String taskId) throws HttpException {
        String url = "http://api.service.example:8099/video/queryBaiDuAudioTask?taskId="+taskId;
        String result = httpManager.post(url);
        Logger.e("xxx","queryTask output:"+result);
        return result;
    }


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

    public String getDictMsg() throws HttpException {
        String url = "http://api.service.example:8099/config/getDictList?dictKey=lswenan_msg";
        String result = httpManager.post(url);
        Logger.e("xxx","getDictMsg output:"+result);
        return result;
    }

    public String getDictAdMsg() throws HttpException {
        String url = "http://api.service.example:8099/config/getDictList?dictKey=lswenan_ad";
        String result = httpManager.post(url);
        Logger.e("xxx","getDictAdMsg output:"+result);
        return result;
    }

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
            js.put("txt",text.replaceAll("\\s*|\r|\n|\t",""));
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


}
