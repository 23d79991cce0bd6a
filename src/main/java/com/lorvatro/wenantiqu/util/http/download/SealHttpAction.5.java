package com.lorvatro.wenantiqu.util.http.download;

import android.content.Context;
import com.lorvatro.wenantiqu.util.http.download.http.HttpException;
import com.lorvatro.wenantiqu.util.log.Logger;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Each public method sends one JSON POST to its own path under the same host and port, and returns
 * the response body as the raw string it gets back, without parsing it. Only the HttpException
 * from the post call reaches the caller. Errors while building the body are printed, and the
 * request is still sent.
 */
public class SealHttpAction extends BaseAction {

    /**
     * Handed unchanged to every post call in this class.
     */
    private Context mContext;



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
        Logger.e("xxx", "openaiHorrorOutline input:" + json.toString());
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
        Logger.e("xxx","openaiHorrorOutline output:"+httpResult);
        return httpResult;
    }


    /**
     * Same request shape as openaiContentInspiration: a single filtered "text" key.
     */
    public String openaiInterview(String text) throws HttpException {
        JSONObject json = new JSONObject();
        try {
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
}
