package com.lorvatro.wenantiqu.util.http.download;

import android.content.Context;
import com.lorvatro.wenantiqu.util.http.download.http.HttpException;
import com.lorvatro.wenantiqu.util.log.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Client for the aiwrite endpoints. Every request method follows one shape: filter each argument,
 * build a JSON object, log it, post it as UTF-8 JSON, log the reply and return the raw body.
 */
public class SealHttpAction extends BaseAction{
    private Context mContext;
    // 将代理对（表情等 BMP 之外的字符）替换为空格
    public static String filterEmoji(String source) {
        // A null argument comes back as null. Callers hand the result to JSONObject.put, where a
        // null value removes the key, so that field is left out of the request body.
        if (source == null) {
            return source;
        }
        // String 代表要匹配的文本 Pattern 代表 正则表达式对象 Matcher 代表匹配器
        String patternSrt = "[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]";

        Pattern pattern = Pattern.compile(patternSrt, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        Matcher matcher = pattern.matcher(source);

        // With no match, the same String instance is returned and replaceAll is never run.
        if (matcher.find()) {
            return matcher.replaceAll(" ");
        }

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
}
