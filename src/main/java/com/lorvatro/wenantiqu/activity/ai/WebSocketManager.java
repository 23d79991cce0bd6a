/*
 * Wraps a single OkHttp WebSocket. connect opens one on the shared static client, and close sends
 * the normal-closure code 1000 and drops the reference, so a second close does nothing.
 */
package com.lorvatro.wenantiqu.activity.ai;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Holds the one WebSocket of a result screen. close() may be called again, and before connect.
 */
public class WebSocketManager {
    private static final OkHttpClient client = new OkHttpClient();
    private WebSocket webSocket;

    public void connect(String url, WebSocketListener listener) {
        webSocket = client.newWebSocket(new Request.Builder().url(url).build(), listener);
    }

    public void close() {
        if (webSocket != null) {
            webSocket.close(1000, null);
            webSocket = null;
        }
    }
}
