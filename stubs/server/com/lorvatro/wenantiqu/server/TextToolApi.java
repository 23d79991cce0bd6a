package com.lorvatro.wenantiqu.server;

import static com.lorvatro.wenantiqu.server.StubServer.error;
import static com.lorvatro.wenantiqu.server.StubServer.ok;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

/**
 * Stand-in for the translator, the OCR and the rewriter, which cannot be had: the translation is
 * the text marked with its target language, the OCR text describes the image it gets (its size and
 * the colour of its first pixel), and the rewrite turns the text's sentences around.
 */
class TextToolApi {
    static void register(StubServer s) {
        s.route("/fanyi/transText", call -> ok("[" + call.body.getString("to") + "] " + call.body.getString("txt")));
        s.route("/peiyin/aliOCR", call -> {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(call.body.getString("imgUrl"))));
            if (image == null) {
                return error(500, "图片无法识别");
            }
            return ok(String.format("图片 %dx%d 像素，首个像素颜色 #%06X", image.getWidth(), image.getHeight(),
                    image.getRGB(0, 0) & 0xFFFFFF));
        });
        s.route("/chatgpt/openaiRewrite", call -> {
            String[] sentences = call.body.getString("text").split("(?<=[。！？.!?])");
            StringBuilder rewrite = new StringBuilder();
            for (int i = sentences.length - 1; i >= 0; i--) {
                rewrite.append(sentences[i].trim());
            }
            return ok(rewrite.toString());
        });
    }
}
