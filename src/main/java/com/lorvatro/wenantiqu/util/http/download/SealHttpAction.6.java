package com.lorvatro.wenantiqu.util.http.download;

import android.content.Context;
import com.lorvatro.wenantiqu.util.http.download.http.HttpException;
import com.lorvatro.wenantiqu.util.log.Logger;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Request methods that send AI writing prompts to the server. Each method
 * filters its inputs, packs them into a JSON body, posts it, and logs the
 * result.
 */
public class SealHttpAction extends BaseAction {
    /**
     * Passed as the context argument of every post in this class.
     */
    private Context mContext;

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
}
