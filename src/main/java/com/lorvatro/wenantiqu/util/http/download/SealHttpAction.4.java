package com.lorvatro.wenantiqu.util.http.download;

import android.content.Context;
import com.lorvatro.wenantiqu.util.http.download.http.HttpException;
import com.lorvatro.wenantiqu.util.log.Logger;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

// Request methods that each build a JSON body from their arguments,
// post it to one AI-writing endpoint and return the reply.
public class SealHttpAction extends BaseAction{
	
	private Context mContext;
	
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
		String result = httpManager.post(mContext, url, entity,"application/json");
		Logger.e("xxx", "openaiDeed output:" + result);
		return result;
	}

	public String openaiDeliveryReview(String text) throws HttpException {

		JSONObject object = new JSONObject();
		try {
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

}
