/*
 * Serves 1-based pages of a type's texts: pageSize 10 with pageNum 2 gives texts 11 to 20, while
 * an unknown type, pageNum 0 or a page past the end gives none.
 */
package com.lorvatro.wenantiqu.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the copy library's two paths: the text types and each type's texts, a page at a
 * time, from the data file stubs/server/wenan-library.json.
 */
public class WenanApi {
    public static void register(StubServer s) {
        s.route("/video/getWenanTypeList", call -> {
            JSONArray types = new JSONArray();
            JSONArray library = library();
            for (int i = 0; i < library.length(); i++) {
                JSONObject type = library.getJSONObject(i);
                types.put(StubServer.object("id", type.getString("id"), "typeName", type.getString("typeName")));
            }
            return StubServer.ok(types);
        });
        s.route("/video/getWenanListByType", call -> {
            String typeId = call.body.getString("wenanTypeId");
            int pageSize = Integer.parseInt(call.body.getString("pageSize"));
            int pageNum = Integer.parseInt(call.body.getString("pageNum"));
            JSONArray texts = new JSONArray();
            JSONArray library = library();
            for (int i = 0; i < library.length(); i++) {
                if (library.getJSONObject(i).getString("id").equals(typeId)) {
                    texts = library.getJSONObject(i).getJSONArray("texts");
                }
            }
            JSONArray page = new JSONArray();
            for (int i = (pageNum - 1) * pageSize; i >= 0 && i < Math.min(texts.length(), pageNum * pageSize); i++) {
                JSONObject text = texts.getJSONObject(i);
                page.put(StubServer.object("id", typeId + "-" + (i + 1), "wenanTypeId", typeId,
                        "wenanImageUrl", "", "wenanVideoUrl", "",
                        "wenanContent", text.getString("wenanContent"), "remark", text.getString("remark")));
            }
            return StubServer.ok(page);
        });
    }

    private static JSONArray library() throws Exception {
        return new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/server/wenan-library.json")),
                StandardCharsets.UTF_8));
    }
}
