/*
 * Sends one stored message as soon as an OkHttp web socket opens. It then passes each incoming
 * text frame, and the message of any failure, to a ResListener.
 */
package com.lorvatro.wenantiqu.activity.ai;

import android.util.Log;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class ChatWebSocketListener extends WebSocketListener{

    /**
     * Held per instance, so each listener sends only its own message.
     */
    private String text;

    /**
     * Must be set before the socket opens, because onMessage and onFailure call it without a null
     * check.
     */
    private ResListener resListener;

    public ChatWebSocketListener(String message){
        this.text = message;
    }

    public void setResListener(ResListener resListener){
        this.resListener = resListener;
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        super.onOpen(webSocket, response);
        // The send runs on a ThreadUtils IO thread instead of on the socket callback thread.
        ThreadUtils.executeByIo(new Utils.Task<Integer>(null) {
            @Override
            public Integer doInBackground() throws Throwable {
                webSocket.send(text);
                return 1;
            }
        });
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        super.onMessage(webSocket, text);
        // Forwards each text frame unchanged, with one onNext call per frame.
        resListener.onNext(text);
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        super.onClosing(webSocket, code, reason);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        super.onFailure(webSocket, t, response);
        Log.e("xxx","webSocket onFailure==>"+t.getMessage());
        // Passes on only the throwable's message, which can be null.
        resListener.onError(t.getMessage());
    }

    /**
     * OkHttp calls these from its own thread, not the main thread, so UI work here needs a thread
     * switch.
     */
    public interface ResListener{
        void onNext(String msg);
        void onError(String errMsg);
    }
}
