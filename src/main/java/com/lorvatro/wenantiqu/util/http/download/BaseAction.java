/*
 * Gives each client one HttpManager built from its context; subclasses send their requests through
 * it. Every manager shares one static OkHttpClient with a 15 s connect and 60 s read timeout. Each
 * request goes through execute, which adds the "token" header taken from the stored "tokenid"
 * preference, or an empty value if none is stored. execute runs the call synchronously on the
 * calling thread and returns the body text, or throws HttpException on a non-2xx reply or an I/O
 * failure.
 */
package com.lorvatro.wenantiqu.util.http.download;

import android.content.Context;

import com.lorvatro.wenantiqu.util.SharedPreferencesSettings;
import com.lorvatro.wenantiqu.util.http.download.http.HttpException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Base of the server client: holds the http manager the request methods send through.
 */
public class BaseAction {
    protected HttpManager httpManager;

    public BaseAction(Context context) {
        httpManager = new HttpManager(context);
    }

    /** Sends a request and returns the reply body; the signed-in user's token goes in the "token" header. */
    public static class HttpManager {
        /**
         * One client is shared by all managers, so they share its connection pool.
         */
        private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();
        /**
         * The token is read from these preferences on each request, so a new sign-in applies
         * without building a new manager.
         */
        private final SharedPreferencesSettings sps;

        HttpManager(Context context) {
            sps = new SharedPreferencesSettings(context);
        }

        public String post(String url) throws HttpException {
            // OkHttp requires a body for POST, so an empty one with no media type is sent.
            return execute(new Request.Builder().url(url).post(RequestBody.create(new byte[0], null)));
        }

        public String post(Context context, String url, HttpEntity entity, String contentType) throws HttpException {
            // The entity is read fully into memory before sending; a null entity sends an empty
            // body.
            byte[] body = new byte[0];
            try {
                if (entity != null) {
                    body = EntityUtils.toByteArray(entity);
                }
            } catch (IOException e) {
                throw new HttpException(url, e);
            }
            return execute(new Request.Builder().url(url).post(RequestBody.create(body, MediaType.parse(contentType))));
        }

        public String get(Context context, String url, Header[] headers, Map<String, String> params) throws HttpException {
            // A url that cannot be parsed throws IllegalArgumentException here rather than
            // HttpException. addQueryParameter encodes values, so {"q": "a b"} becomes ?q=a%20b.
            HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    query.addQueryParameter(param.getKey(), param.getValue());
                }
            }
            Request.Builder builder = new Request.Builder().url(query.build()).get();
            if (headers != null) {
                for (Header header : headers) {
                    // addHeader keeps duplicate names; a caller's "token" header is still replaced
                    // in execute.
                    builder.addHeader(header.getName(), header.getValue());
                }
            }
            return execute(builder);
        }

        private String execute(Request.Builder builder) throws HttpException {
            // header() replaces any earlier value, so the stored token always wins.
            builder.header("token", sps.getPreferenceValue("tokenid", ""));
            try (Response response = CLIENT.newCall(builder.build()).execute()) {
                // A non-2xx reply throws with no cause and a message such as "HTTP 404".
                if (!response.isSuccessful()) {
                    throw new HttpException("HTTP " + response.code(), null);
                }
                // The whole body is read as text; the try-with-resources then closes the response.
                return response.body().string();
            } catch (IOException e) {
                // Timeouts and connection failures are IOExceptions and end up here.
                throw new HttpException(e.getMessage(), e);
            }
        }
    }
}
