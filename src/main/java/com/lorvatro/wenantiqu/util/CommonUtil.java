/*
 * Holds a message-dialog helper, the table of translation languages and the built-in inspirational
 * texts. The language table is four arrays read by position, and index i in each describes the
 * same language. For example, index 2 is 粤语, Cantonese, yue and voice support "1". A language must
 * therefore be added or removed at the same index in all four arrays.
 */
package com.lorvatro.wenantiqu.util;

import android.app.AlertDialog;
import android.content.Context;

public class CommonUtil {
    /** Shows the server's message in a dialog the user closes. */
    public static void showMessageDialog(String message, Context context) {
        // The button has no listener, so pressing it only closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }

    /** The languages to translate between, in parallel: Chinese name, English name, Baidu code, voice support ("1"/"0"). */
    public static String[] transferZHLanguages = {"中文", "英语", "粤语", "文言文", "繁体中文", "日语", "韩语", "法语",
            "西班牙语", "泰语", "阿拉伯语", "俄语", "葡萄牙语", "德语", "意大利语", "希腊语", "荷兰语", "波兰语", "越南语"};
    public static String[] transferLanguages = {"Chinese", "English", "Cantonese", "Classical Chinese",
            "Traditional Chinese", "Japanese", "Korean", "French", "Spanish", "Thai", "Arabic", "Russian", "Portuguese",
            "German", "Italian", "Greek", "Dutch", "Polish", "Vietnamese"};
    /**
     * Lookups search this array for a code and use the index found in the other arrays.
     */
    public static String[] transferBDLanguages = {"zh", "en", "yue", "wyw", "cht", "jp", "kor", "fra", "spa", "th",
            "ara", "ru", "pt", "de", "it", "el", "nl", "pl", "vie"};
    /**
     * Only the first three languages are marked "1".
     */
    public static String[] supportVoiceBaiduLanguages = {"1", "1", "1", "0", "0", "0", "0", "0", "0", "0", "0", "0",
            "0", "0", "0", "0", "0", "0", "0"};

    /** The inspirational texts (心灵鸡汤) the app holds, as the text of a JSON array of strings. */
    public static String getWenAn() {
        // The caller must parse this as JSON. A new text needs its own quotes and a comma before
        // it.
        return "[\"每一个不曾起舞的日子，都是对生命的辜负。\","
                + "\"路虽远，行则将至；事虽难，做则必成。\","
                + "\"你今天的努力，是幸运的伏笔。\","
                + "\"把每一件简单的事做好，就是不简单。\","
                + "\"慢一点没关系，只要一直在走。\","
                + "\"心若向阳，无畏悲伤。\","
                + "\"不必羡慕别人的光芒，你也在发光。\","
                + "\"生活不会辜负每一个认真的人。\","
                + "\"星光不问赶路人，时光不负有心人。\","
                + "\"允许自己偶尔停下来，休息也是前进的一部分。\","
                + "\"种一棵树最好的时间是十年前，其次是现在。\","
                + "\"所有的坚持，终将美好。\"]";
    }
}
