/*
 * Exercises the text tools reached from the tools tab: translation into a language picked on a
 * separate list screen, MD5 hashing, VIP-gated copying, OCR of a picked image, rewriting and the
 * paged inspirational list. Each test opens a screen and drives its views directly. It then checks
 * the shown result, toasts, dialogs or the clipboard. Sign-in values are written to shared
 * preferences before every test, and the static target-language fields of ZZApplication are
 * restored after every test.
 */
package com.lorvatro.wenantiqu.activity.wenantools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.TestHelper;
import com.lorvatro.wenantiqu.ZZApplication;
import com.lorvatro.wenantiqu.activity.VipPayActivity;
import com.lorvatro.wenantiqu.activity.image.ImageOcrActivity;
import com.lorvatro.wenantiqu.activity.video.MD5Activity;
import com.lorvatro.wenantiqu.util.SharedPreferencesSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class TextToolsTest {
    @Before
    public void signIn() {
        // Only the effect of this call is wanted; this class never reads the returned server.
        TestHelper.server();
        SharedPreferencesSettings sps = new SharedPreferencesSettings(RuntimeEnvironment.getApplication());
        sps.setPreferenceValue("tokenid", "token");
        sps.setPreferenceValue("userPhone", "13800000000");
    }

    @After
    public void resetLanguages() {
        // Static fields outlive a single test in the same process, so the default target language
        // is restored here to keep one test's choice from reaching the next.
        ZZApplication.rightLanguageType = "English";
        ZZApplication.rightBDLanguageType = "en";
    }

    @Test
    public void translatesIntoTheLanguageChosenInTheList() {
        TextFanYiActivity fanyi = TestHelper.openFromToolsTab(R.id.ll_wenanfanyi, TextFanYiActivity.class);
        fanyi.findViewById(R.id.tv_right_language).performClick();
        // Tapping the target language starts the list screen for result; that same intent is used
        // to build the list screen and later to deliver its reply.
        Intent choose = shadowOf(fanyi).getNextStartedActivityForResult().intent;
        SelectLanguageActivity select = Robolectric.buildActivity(SelectLanguageActivity.class, choose).setup().get();
        RecyclerView list = select.findViewById(R.id.recycler_view);
        // Waits until the language list has loaded more than five rows.
        TestHelper.waitFor(() -> list.getChildCount() > 5);
        // Every visible row is checked, and the one whose label starts with the Japanese name is
        // tapped; selecting it must finish the list screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i)).getText().toString().startsWith("日语")) {
                list.getChildAt(i).performClick();
            }
        }
        assertTrue(select.isFinishing());
        // Robolectric does not pass results between two separately built activities, so the list
        // screen's result code and data are delivered to the translate screen by hand.
        shadowOf(fanyi).receiveResult(choose, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("日语", ((TextView) fanyi.findViewById(R.id.tv_right_language)).getText().toString());

        ((EditText) fanyi.findViewById(R.id.mEditText)).setText("早上好");
        fanyi.findViewById(R.id.btn_get).performClick();
        TestHelper.waitFor(() -> !TestHelper.shownText(fanyi).isEmpty());
        // The expected text is the input prefixed with the bracketed target code, which shows that
        // the chosen language reached the request.
        assertEquals("[jp] 早上好", TestHelper.shownText(fanyi));
    }

    @Test
    public void md5OfATextAndOfNothing() {
        // Empty input gives a toast and leaves the result blank instead of hashing the empty
        // string.
        MD5Activity md5 = TestHelper.submit(R.id.ll_get_md5, MD5Activity.class, "");
        assertEquals("请输入要加密的文字", ShadowToast.getTextOfLatestToast());
        assertEquals("", TestHelper.shownText(md5));
        ((EditText) md5.findViewById(R.id.mEditText)).setText("abc");
        md5.findViewById(R.id.btn_get).performClick();
        // This is the well-known MD5 digest of "abc", written as 32 lowercase hex digits.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", TestHelper.shownText(md5));
    }

    /** With the gates on, copy on a result screen asks a user who isn't VIP for VIP; a VIP user copies. */
    @Test
    public void copyIsForVipUsersWhileTheGatesAreOn() {
        MD5Activity md5 = TestHelper.submit(R.id.ll_get_md5, MD5Activity.class, "abc");
        // Without the vipState preference, copy opens the VIP dialog instead of copying.
        md5.findViewById(R.id.btn_copy).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("开通VIP会员，解锁功能", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the button so the payment screen has started before the test
        // looks for it.
        TestHelper.advance(0);
        assertNotNull(TestHelper.startNext(md5, VipPayActivity.class));

        // Set while the same screen stays open, so copy must read the VIP state at click time, not
        // when the screen was created.
        new SharedPreferencesSettings(md5).setPreferenceValue("vipState", "1");
        md5.findViewById(R.id.btn_copy).performClick();
        ClipboardManager clipboard = md5.getSystemService(ClipboardManager.class);
        assertEquals("900150983cd24fb0d6963f7d28e17f72", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void ocrReadsThePickedImage() throws Exception {
        File png = File.createTempFile("ocr", ".png");
        // A 4 by 3 image whose top-left pixel is pure red, with the rest left at the default
        // black, makes both the size and the first colour checkable.
        BufferedImage image = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 0xFF0000);
        ImageIO.write(image, "png", png);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        ImageOcrActivity ocr = TestHelper.openFromToolsTab(R.id.ll_get_image_text, ImageOcrActivity.class);
        ocr.findViewById(R.id.btn_get).performClick();
        Intent pick = shadowOf(ocr).getNextStartedActivityForResult().intent;
        shadowOf(ocr).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        TestHelper.waitFor(() -> !TestHelper.shownText(ocr).isEmpty());
        // The shown text reports the width, the height and the first pixel's colour, so it proves
        // that the picked file itself was decoded.
        assertEquals("图片 4x3 像素，首个像素颜色 #FF0000", TestHelper.shownText(ocr));
    }

    @Test
    public void rewriteShowsTheServersVersion() {
        AIWriteRewrite2Activity rewrite = TestHelper.submit(R.id.ll_wyc, AIWriteRewrite2Activity.class, "春天来了。花开了。");
        TestHelper.waitFor(() -> !TestHelper.shownText(rewrite).isEmpty());
        // The server's version swaps the two sentences, so the result cannot simply be the
        // unchanged input.
        assertEquals("花开了。春天来了。", TestHelper.shownText(rewrite));
    }

    @Test
    public void inspirationalListShowsEachTextOnceAndCopiesOne() {
        XinLingJiTangActivity activity = TestHelper.openFromToolsTab(R.id.ll_xinlingjitang, XinLingJiTangActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        TestHelper.waitFor(() -> list.getChildCount() > 0);
        // Copy on the first row must put that row's text on the clipboard.
        list.getChildAt(0).findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("每一个不曾起舞的日子，都是对生命的辜负。", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Scrolling to the end asks for more: the texts have no second page, so 12 texts and the end marker.
        list.scrollBy(0, 100_000);
        // Two separate advances let work posted during the first advance also run before the count
        // is read.
        TestHelper.advance(1000);
        TestHelper.advance(100);
        assertEquals(13, list.getAdapter().getItemCount());
    }
}
