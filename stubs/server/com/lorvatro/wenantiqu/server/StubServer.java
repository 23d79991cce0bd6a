package com.lorvatro.wenantiqu.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * Stand-in for the app's backend, which cannot be had: one server on port 8099 of the address that
 * stubs/hosts (or -Dstub.hosts) gives the app's host names. It answers each path the app calls, in
 * the reply shapes the app reads, computed from the request. Each part of the API registers its paths in
 * {@link #StubServer()}.
 */
public class StubServer extends Dispatcher {
    public static final int PORT = 8099;
    private static StubServer instance;

    /** Answers one path: a reply object, or a MockResponse for anything else (a WebSocket, a page). */
    public interface Route {
        Object answer(Call call) throws Exception;
    }

    /** One request: its path, query parameters, JSON body and the token header. */
    public static class Call {
        public final RecordedRequest request;
        public final String path;
        public final JSONObject body;

        Call(RecordedRequest request) throws Exception {
            this.request = request;
            this.path = request.getRequestUrl().encodedPath();
            String text = request.getBody().readUtf8();
            this.body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
        }

        public String query(String name) {
            return request.getRequestUrl().queryParameter(name);
        }

        public String token() {
            return request.getHeader("token");
        }
    }

    private final MockWebServer server = new MockWebServer();
    private final Map<String, Route> routes = new HashMap<>();
    private final List<Call> received = new ArrayList<>();
    private volatile boolean down;
    /** The app switch per switchKey; a key not here gets an empty list (ads off). */
    public final Map<String, JSONObject> appSwitches = new HashMap<>();

    private StubServer() {
        appSwitches.put("wenantiqu_official", appSwitch("1", ""));
        route("/task/appSwitch", call -> {
            JSONObject settings = appSwitches.get(call.query("switchKey"));
            return ok(settings == null ? new JSONArray() : new JSONArray().put(settings));
        });
        route("/agreement/", call -> new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<html><body><h1>" + call.path + "</h1></body></html>"));
        route("/agreement/fileopen.html", call -> new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody(new String(Files.readAllBytes(Paths.get("stubs/server/fileopen.html")), StandardCharsets.UTF_8)));
        UserApi.register(this);
        WenanApi.register(this);
        VideoApi.register(this);
        ToolsApi.register(this);
        TextToolApi.register(this);
        AiWriteApi.register(this);
    }

    /** Starts the server once for this JVM, on the address the hosts file gives the app's host names. */
    public static synchronized StubServer start() throws IOException {
        if (instance == null) {
            StubServer stub = new StubServer();
            stub.server.setDispatcher(stub);
            stub.server.start(InetAddress.getByName("service.example"), PORT);
            instance = stub;
        }
        return instance;
    }

    /** Adds a path; a path ending in "/" takes every path under it. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** While down, every connection is dropped before it is answered. */
    public void setDown(boolean down) {
        this.down = down;
    }

    /** The requests received on a path so far, oldest first. */
    public synchronized List<Call> received(String path) {
        List<Call> calls = new ArrayList<>();
        for (Call call : received) {
            if (call.path.equals(path)) {
                calls.add(call);
            }
        }
        return calls;
    }

    public static JSONObject appSwitch(String switchStatus, String switchUrl) {
        return object("switchStatus", switchStatus, "switchUrl", switchUrl, "switchJiami", "0",
                "switchRemark", "1", "switchContent", "");
    }

    public static JSONObject ok(Object data) {
        return object("code", 200, "data", data, "message", "success");
    }

    public static JSONObject error(int code, String message) {
        return object("code", code, "message", message);
    }

    /** A JSON object from name, value pairs. */
    public static JSONObject object(Object... pairs) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                object.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return object;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        if (down) {
            return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START);
        }
        try {
            Call call = new Call(request);
            synchronized (this) {
                received.add(call);
            }
            Route route = routes.get(call.path);
            for (String prefix : routes.keySet()) {
                if (route == null && prefix.endsWith("/") && call.path.startsWith(prefix)) {
                    route = routes.get(prefix);
                }
            }
            if (route == null) {
                return new MockResponse().setResponseCode(404);
            }
            Object reply = route.answer(call);
            return reply instanceof MockResponse ? (MockResponse) reply
                    : new MockResponse().setHeader("Content-Type", "application/json").setBody(reply.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }
}
