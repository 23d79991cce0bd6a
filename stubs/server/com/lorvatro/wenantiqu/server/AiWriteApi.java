package com.lorvatro.wenantiqu.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

/**
 * Stand-in for the AI writing backend: /aiwrite/{method} turns the form's fields into a prompt,
 * and /websocket/{userCode} streams an answer to the prompt it is sent, a few characters a frame,
 * as {"result":…,"is_end":…} frames, the last one with the answer's end and "is_end":true; a message
 * that begins with CHOICES_CMD gets the same answer as {"choices":[{"delta":{"content":…},"finish_reason":…}]}
 * frames, the last one with finish_reason "stop".
 */
public class AiWriteApi {
    static final int CHUNK = 8;
    static final String CHOICES_CMD = "INeedTecentAiCmd";

    static void register(StubServer s) {
        s.route("/aiwrite/", call -> StubServer.ok(prompt(call.path.substring("/aiwrite/".length()), call.body)));
        s.route("/websocket/", call -> new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                boolean choices = text.startsWith(CHOICES_CMD);
                String answer = answer(choices ? text.substring(CHOICES_CMD.length()) : text);
                for (int i = 0; i < answer.length(); i += CHUNK) {
                    int end = Math.min(answer.length(), i + CHUNK);
                    webSocket.send(frame(answer.substring(i, end), end == answer.length(), choices));
                }
            }
        }));
    }

    /** The writing task: the method's name, then each field sent as "name: value". */
    public static String prompt(String method, JSONObject fields) {
        StringBuilder prompt = new StringBuilder("任务：").append(method);
        for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
            String key = keys.next();
            prompt.append("；").append(key).append("：").append(fields.optString(key));
        }
        return prompt.toString();
    }

    /** The answer to a prompt sent as "{task}" and a note: the task, written out. */
    public static String answer(String message) {
        int end = message.lastIndexOf('}');
        String task = message.startsWith("{") && end > 0 ? message.substring(1, end) : message;
        // The answer is a fixed template filled with the task text, so one prompt always gives the
        // same answer, whereas the real writing backend composes new text.
        return "根据“" + task + "”写成：" + task.replaceAll("^任务：\\w+；?", "") + "。";
    }

    static String frame(String result, boolean isEnd, boolean choices) {
        if (choices) {
            return StubServer.object("choices", new JSONArray().put(StubServer.object("delta", StubServer.object("content", result),
                    "finish_reason", isEnd ? "stop" : JSONObject.NULL))).toString();
        }
        return StubServer.object("result", result, "is_end", isEnd).toString();
    }
}
