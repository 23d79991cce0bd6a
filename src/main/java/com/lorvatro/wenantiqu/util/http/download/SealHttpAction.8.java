package com.lorvatro.wenantiqu.util.http.download;

import android.content.Context;
import com.lorvatro.wenantiqu.util.http.download.http.HttpException;
import com.lorvatro.wenantiqu.util.log.Logger;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Each public method posts one JSON object to an /aiwrite/ endpoint whose last path segment equals
 * the method name, and returns the response string from httpManager.post unparsed. Only
 * HttpException from the post reaches the caller. Errors while building the body are printed and
 * the request is still sent.
 */
public class SealHttpAction extends BaseAction {

    /**
     * Passed unchanged as the first argument of every post call in this class.
     */
    private  Context mContext;
    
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
