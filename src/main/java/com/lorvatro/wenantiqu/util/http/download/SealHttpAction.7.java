package com.lorvatro.wenantiqu.util.http.download;

import android.content.Context;
import com.lorvatro.wenantiqu.util.http.download.http.HttpException;
import com.lorvatro.wenantiqu.util.log.Logger;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Request methods that each send a piece of user text to an AI writing endpoint
 * and return the reply. Each method passes its inputs through filterEmoji before
 * building a JSON body.
 */
public class SealHttpAction extends BaseAction{
	/**
	 * Handed to every httpManager.post call below; nothing else in this class reads it.
	 */
	private Context mContext;
	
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

}
