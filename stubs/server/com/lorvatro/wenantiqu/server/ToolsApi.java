package com.lorvatro.wenantiqu.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * Stand-in for the backend's tools API (the banner list, the text tools and picture to poems),
 * which cannot be had. The banners come from banners.json beside this file; their images are
 * solid PNGs, one colour per banner. The keyword, summary, banned-word and poem services are plain
 * stand-ins that build their answer from the text or image they get.
 */
public class ToolsApi {
    /** Words the banned-word check flags (advertising-law absolutes). */
    public static final String[] BANNED = {"最好", "第一", "国家级", "绝对", "顶级"};
    private static final int[] BANNER_COLOURS = {0x3F7CF4, 0xF5A623, 0x4CAF50, 0xE53935};

    static void register(StubServer s) {
        s.route("/config/getBannerList", call -> StubServer.ok(new JSONArray(new String(Files.readAllBytes(
                Paths.get("stubs/server/com/lorvatro/wenantiqu/server/banners.json")), StandardCharsets.UTF_8))));
        s.route("/banner/", call -> {
            Matcher number = Pattern.compile("(\\d+)").matcher(call.path);
            return png(BANNER_COLOURS[(number.find() ? Integer.parseInt(number.group(1)) : 0) % BANNER_COLOURS.length], 250, 100);
        });
        s.route("/chatgpt/keywords", call -> StubServer.ok(keywords(call.body.getString("text"),
                Integer.parseInt(call.body.getString("textLong")))));
        s.route("/chatgpt/summarys", call -> StubServer.ok(summary(call.body.getString("text"),
                Integer.parseInt(call.body.getString("textLong")))));
        s.route("/text/checkTextCensor", call -> {
            JSONArray words = new JSONArray();
            for (String word : BANNED) {
                // Only the five words in BANNED are flagged, each by a plain substring match,
                // while a real text-censor service judges a text against far more than a fixed
                // word list.
                if (call.body.getString("text").contains(word)) {
                    words.put(word);
                }
            }
            return StubServer.ok(StubServer.object("conclusionType", words.length() == 0 ? 1 : 2, "words", words));
        });
        s.route("/image/volcenginePicture", call -> {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(call.body.getString("imgBase64"))));
            if (image == null) {
                return StubServer.error(400, "图片无法识别");
            }
            JSONArray poems = new JSONArray().put("满目" + colourName(image) + "色入画来")
                    .put("尺幅" + image.getWidth() + "×" + image.getHeight() + "间");
            String inner = StubServer.object("poems", poems).toString();
            return StubServer.ok(StubServer.object("data", inner).toString());
        });
    }

    /** A solid PNG of one colour. */
    static MockResponse png(int colour, int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png.toByteArray()));
    }

    /** The text's pieces between punctuation and spaces, most frequent first, at most count. */
    static JSONArray keywords(String text, int count) {
        Map<String, Integer> seen = new LinkedHashMap<>();
        for (String piece : text.split("[\\p{P}\\p{Z}\\s]+")) {
            if (!piece.isEmpty()) {
                seen.merge(piece, 1, Integer::sum);
            }
        }
        List<String> pieces = new ArrayList<>(seen.keySet());
        pieces.sort((a, b) -> seen.get(b) - seen.get(a));
        return new JSONArray(pieces.subList(0, Math.min(count, pieces.size())));
    }

    /** The text's first count sentences. */
    static JSONArray summary(String text, int count) {
        JSONArray sentences = new JSONArray();
        Matcher sentence = Pattern.compile("[^。！？!?；;.]+[。！？!?；;.]?").matcher(text);
        while (sentences.length() < count && sentence.find()) {
            if (!sentence.group().trim().isEmpty()) {
                sentences.put(sentence.group().trim());
            }
        }
        return sentences;
    }

    /** The name of the image's mean colour: the strongest channel, or white, grey or black. */
    private static String colourName(BufferedImage image) {
        long r = 0, g = 0, b = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                int rgb = image.getRGB(x, y);
                r += (rgb >> 16) & 0xFF;
                g += (rgb >> 8) & 0xFF;
                b += rgb & 0xFF;
            }
        }
        long max = Math.max(r, Math.max(g, b));
        long min = Math.min(r, Math.min(g, b));
        long pixels = (long) image.getWidth() * image.getHeight();
        if (max - min < pixels * 40) {
            return max > pixels * 200 ? "白" : max < pixels * 60 ? "黑" : "灰";
        }
        return max == r ? "红" : max == g ? "绿" : "蓝";
    }
}
