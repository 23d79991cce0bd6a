package com.lorvatro.wenantiqu.server;

import static com.lorvatro.wenantiqu.server.StubServer.error;
import static com.lorvatro.wenantiqu.server.StubServer.object;
import static com.lorvatro.wenantiqu.server.StubServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.MockResponse;

/**
 * Stand-in for the video-link recogniser and parser, which cannot be had. It decrypts the link the
 * app sends (AES/ECB/PKCS5 + Base64, the client's key) and builds its answers from it: the
 * "recognised" text names the link, and the parsed video and image list is named after the link's
 * last path segment (the images are served as solid PNGs). An asynchronous task is done on its
 * second query.
 */
class VideoApi {
    private static final String KEY = "YOUR_AES_KEY_16B";
    private static final String MEDIA = "http://api.service.example:8099/media/";

    static void register(StubServer s) {
        Map<String, String> tasks = new HashMap<>();
        Map<String, Integer> queries = new HashMap<>();
        s.route("/video/videoOnlineFlashRecognizer", call -> ok(recognise(link(call.body))));
        s.route("/video/videoOnlineFlashRecognizerAsync", call -> {
            synchronized (tasks) {
                String taskId = "task" + (tasks.size() + 1);
                tasks.put(taskId, link(call.body));
                return ok(taskId);
            }
        });
        s.route("/video/videoOnlineFlashRecognizerAsyncQuery", call -> {
            synchronized (tasks) {
                String taskId = call.body.optString("data");
                if (!tasks.containsKey(taskId)) {
                    return error(500, "任务不存在");
                }
                boolean done = queries.merge(taskId, 1, Integer::sum) >= 2;
                return ok(done ? object("done", true, "text", recognise(tasks.get(taskId))) : object("done", false));
            }
        });
        s.route("/qushuiyin/videoQuShuiYinNew3", call -> {
            String path = URI.create(decrypt(call.body.getString("srcVideoUrl"))).getPath();
            String name = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
            if (name.isEmpty()) {
                return error(500, "无法解析该链接");
            }
            return ok(object("videos", new JSONArray().put(MEDIA + name + ".mp4"),
                    "images", new JSONArray().put(MEDIA + name + "_1.jpg").put(MEDIA + name + "_2.jpg")));
        });
        // Only paths ending in .jpg are served, all as the same solid PNG; the .mp4 link that
        // /qushuiyin/videoQuShuiYinNew3 hands out answers 404, so no video can be fetched here,
        // unlike the real parser's links.
        s.route("/media/", call -> call.path.endsWith(".jpg") ? ToolsApi.png(0x4CAF50, 120, 120)
                : new MockResponse().setResponseCode(404));
    }

    private static String recognise(String link) {
        return "这是从视频 " + link + " 中识别出的文字。";
    }

    /** The srcVideoUrl inside the encrypted "data" field. */
    private static String link(JSONObject body) throws Exception {
        return new JSONObject(decrypt(body.getString("data"))).getString("srcVideoUrl");
    }

    private static String decrypt(String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }
}
