/*
 * Covers the main screen's tools tab and the tool screens its tiles open, using a stub server and
 * the app's local database. Small helpers carry the common path: toolsTab builds the main screen
 * and switches to the tools tab, open taps a tile and returns the screen it started, and tap moves
 * the clock past the double-tap guard before each click so consecutive taps are not dropped.
 * signIn writes a token and phone to shared preferences before every test. Tests that need another
 * state, such as signed out or records of a different phone, set it themselves. Server request
 * counts are read before an action and compared after it.
 */
package com.lorvatro.wenantiqu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.RuntimeEnvironment;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.TestHelper;
import com.lorvatro.wenantiqu.activity.HistoryListActivity;
import com.lorvatro.wenantiqu.activity.LoginMainActivity;
import com.lorvatro.wenantiqu.activity.NewMainActivity;
import com.lorvatro.wenantiqu.activity.image.ImageMatchTextActivity;
import com.lorvatro.wenantiqu.activity.wenantools.GuanJianZiActivity;
import com.lorvatro.wenantiqu.activity.wenantools.TextBeyondComparerActivity;
import com.lorvatro.wenantiqu.activity.wenantools.TextCensorActivity;
import com.lorvatro.wenantiqu.activity.wenantools.ZhaiYaoActivity;
import com.lorvatro.wenantiqu.server.StubServer;
import com.lorvatro.wenantiqu.util.SharedPreferencesSettings;
import com.lorvatro.wenantiqu.util.local.DBHelper;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * The tools tab and the tool screens its tiles open.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeNewFragmentTest {
    /**
     * The phone used for sign-in; history records are inserted and read under this value.
     */
    private static final String PHONE = "13800000000";
    private final StubServer server = TestHelper.server();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        SharedPreferencesSettings sps = new SharedPreferencesSettings(context);
        sps.setPreferenceValue("tokenid", "token-1");
        sps.setPreferenceValue("userPhone", PHONE);
    }

    /** The main screen showing the tools tab. */
    private static NewMainActivity toolsTab() {
        // setup runs the full create, start and resume sequence, so the tab views exist before the
        // click.
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_tools).performClick();
        // Advancing by zero still runs posted tasks, so the tab switch finishes before callers
        // look up views inside it.
        TestHelper.advance(0);
        return main;
    }

    /** Taps a view of the tools tab and returns the screen it opened. */
    private static <T extends Activity> T open(int id, Class<T> screen) {
        NewMainActivity main = toolsTab();
        tap(main.findViewById(id));
        return TestHelper.startNext(main, screen);
    }

    /** The banner page shown now (with three banners every page stays added, in order). */
    private static View shownPage(ViewPager pager) {
        return pager.getChildAt(pager.getCurrentItem());
    }

    /** Taps a view that is guarded against double taps (half a second). */
    private static void tap(View view) {
        // 600 ms is past the half-second guard, so two tap calls in a row both get through.
        TestHelper.advance(600);
        view.performClick();
    }

    private static String text(Activity screen, int id) {
        // Only for TextView ids; any other view fails the cast.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aMainScreenRebuiltFromItsSavedStateShowsOneTabPageAtATime() {
        // The tools tab is selected and the activity is then recreated, so its fragments come back
        // from saved state.
        ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class).setup();
        controller.get().findViewById(R.id.tv_tab_tools).performClick();
        controller.recreate();
        NewMainActivity main = controller.get();
        main.findViewById(R.id.tv_tab_wenan).performClick();
        TestHelper.advance(0);
        int shown = 0;
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            // Counts pages in the content container that are not hidden; restored copies and newly
            // added pages would both be counted.
            shown += page.getId() == R.id.fl_content && !page.isHidden() ? 1 : 0;
        }
        // One means no stale page from before recreation is still visible beside the newly chosen
        // tab.
        assertEquals(1, shown);
    }

    @Test
    public void bannerShowsTheServersBannersTurnsAndATapOpensItsTarget() {
        // An empty token makes the first tap happen while signed out.
        new SharedPreferencesSettings(context).setPreferenceValue("tokenid", "");
        NewMainActivity main = toolsTab();
        // The banner's first child is its ViewPager.
        ViewPager pager = (ViewPager) ((Banner) main.findViewById(R.id.banner)).getChildAt(0);
        // Waits until the banner data has arrived and at least one page view exists.
        TestHelper.waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        assertEquals(3, pager.getAdapter().getCount());
        // Signed out, a tap opens the sign-in screen.
        tap(shownPage(pager));
        assertNotNull(TestHelper.startNext(main, LoginMainActivity.class));

        // The token is restored before the banner turns, so the tap on the next page follows its
        // link instead of asking to sign in.
        new SharedPreferencesSettings(context).setPreferenceValue("tokenid", "token-1");
        // 4.5 s of clock must turn the banner to index 1.
        TestHelper.advance(4500);
        assertEquals(1, pager.getCurrentItem());
        tap(shownPage(pager));
        Intent link = shadowOf(main).getNextStartedActivity();
        // The second banner's target is a web address, opened as a view intent with the address as
        // its data.
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://service.example:8099/agreement/news.html", link.getDataString());
    }

    @Test
    public void keywordsShowsTheTextsMostFrequentPieces() {
        GuanJianZiActivity screen = open(R.id.ll_guanjiancitiqu, GuanJianZiActivity.class);
        ((EditText) screen.findViewById(R.id.mEditText)).setText("苹果，香蕉，苹果。橙子");
        ((EditText) screen.findViewById(R.id.et_count)).setText("2");
        screen.findViewById(R.id.btn_get).performClick();
        // The result area becomes visible only once the answer is in, so its visibility is the
        // signal to read the text.
        TestHelper.waitFor(() -> screen.findViewById(R.id.rl_result).getVisibility() == View.VISIBLE);
        assertEquals("苹果;香蕉;", text(screen, R.id.tv_txt));
    }

    @Test
    public void summaryShowsTheFirstSentences() {
        ZhaiYaoActivity screen = open(R.id.ll_zhaiyao, ZhaiYaoActivity.class);
        ((EditText) screen.findViewById(R.id.mEditText)).setText("今天天气很好。我们去公园散步！晚上回家。");
        ((EditText) screen.findViewById(R.id.et_count)).setText("2");
        screen.findViewById(R.id.btn_get).performClick();
        TestHelper.waitFor(() -> screen.findViewById(R.id.rl_result).getVisibility() == View.VISIBLE);
        assertEquals("今天天气很好。;我们去公园散步！;", text(screen, R.id.tv_txt));
    }

    @Test
    public void censorColoursTheBannedWordsAndPassesCleanText() {
        TextCensorActivity screen = open(R.id.ll_weijincijiance, TextCensorActivity.class);
        EditText box = screen.findViewById(R.id.mEditText);
        // The text holds two words that must be marked, 最好 and 第一.
        box.setText("这是最好的产品，销量第一");
        screen.findViewById(R.id.btn_get).performClick();
        // The answer arrives later, so the test waits for coloured spans to appear in the input
        // box itself.
        TestHelper.waitFor(() -> box.getText().getSpans(0, box.length(), ForegroundColorSpan.class).length > 0);
        Spanned marked = box.getText();
        ForegroundColorSpan[] spans = marked.getSpans(0, marked.length(), ForegroundColorSpan.class);
        // Exactly one span per word, the first covering 最好 and the second covering 第一.
        assertEquals(2, spans.length);
        assertEquals("最好", marked.subSequence(marked.getSpanStart(spans[0]), marked.getSpanEnd(spans[0])).toString());
        assertEquals("第一", marked.subSequence(marked.getSpanStart(spans[1]), marked.getSpanEnd(spans[1])).toString());
        assertEquals("检测到了违禁词", ShadowToast.getTextOfLatestToast());

        // Clean text must only report that the content is compliant; the toast is awaited because
        // the answer arrives later.
        box.setText("这是一款好产品");
        screen.findViewById(R.id.btn_get).performClick();
        TestHelper.waitFor(() -> "内容合规".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void compareColoursWhatTheSecondTextChanged() {
        TextBeyondComparerActivity screen = open(R.id.ll_wenbenbijiao, TextBeyondComparerActivity.class);
        ((EditText) screen.findViewById(R.id.mEditText)).setText("今天天气很好");
        ((EditText) screen.findViewById(R.id.mEditText2)).setText("今天天气不好吧");
        screen.findViewById(R.id.btn_get).performClick();
        Spanned result = (Spanned) ((TextView) screen.findViewById(R.id.tv_txt)).getText();
        ForegroundColorSpan[] spans = result.getSpans(0, result.length(), ForegroundColorSpan.class);
        // The shown text is the second text itself, not a merge of the two.
        assertEquals("今天天气不好吧", result.toString());
        assertEquals(2, spans.length);
        assertEquals(4, result.getSpanStart(spans[0]));
        assertEquals(5, result.getSpanEnd(spans[0]));
        // What differs after the last shared character is coloured too.
        assertEquals(6, result.getSpanStart(spans[1]));
        assertEquals(7, result.getSpanEnd(spans[1]));
    }

    @Test
    public void pictureToPoemsShowsAndSavesThePoemsOfThePickedImage() throws Exception {
        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImageMatchTextActivity screen = open(R.id.ll_image_get_text, ImageMatchTextActivity.class);
        // Tapping the empty image area must start a content picker limited to images.
        tap(screen.findViewById(R.id.rl_tip_select_image));
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());

        // Written into the app's cache directory and filled with one colour, so the poem's colour
        // word and the size are predictable.
        File picture = new File(context.getCacheDir(), "red.png");
        BufferedImage red = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 30; y++) {
                red.setRGB(x, y, 0xE02020);
            }
        }
        ImageIO.write(red, "png", picture);
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        TestHelper.waitFor(() -> text(screen, R.id.tv_txt).length() > 0);
        // The poem names the colour and the 40×30 size, so it reflects the picked picture.
        assertEquals("满目红色入画来\n尺幅40×30间", text(screen, R.id.tv_txt));
        // The saved record ends with an extra newline that the shown text lacks; it is this
        // phone's only record in the test, hence index 0.
        assertEquals("满目红色入画来\n尺幅40×30间\n", new DBHelper(context).getAllWenAn(PHONE).get(0).getContent());
    }

    @Test
    public void historyListShowsThePhonesTextsNewestFirstWithCopyAndEdit() {
        DBHelper dbHelper = new DBHelper(context);
        // Records are inserted oldest first, so the list must reorder them; the third belongs to
        // another phone and must not appear.
        dbHelper.insertWenAn(PHONE, "older", "2024-01-01 10:00:00");
        dbHelper.insertWenAn(PHONE, "newer", "2024-02-01 10:00:00");
        dbHelper.insertWenAn("13900000000", "someone else's", "2024-03-01 10:00:00");
        HistoryListActivity screen = open(R.id.tv_right, HistoryListActivity.class);
        String shown = TestHelper.texts(screen.findViewById(R.id.recycler_view));
        // Each row renders as content, time and the copy label, newest first.
        assertEquals("newer\n2024-02-01 10:00:00\n复制\nolder\n2024-01-01 10:00:00\n复制\n", shown);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Row 1 holds the older text, so copying there must put that text on the clipboard.
        list.getChildAt(1).findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("older", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Tapping the row itself opens an edit dialog prefilled with its content.
        list.getChildAt(1).performClick();
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) TestHelper.findText(edit.getWindow().getDecorView(), "older")).setText("older, edited");
        // Confirming saves the edit; advancing by zero lets the row redraw before it is read.
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHelper.advance(0);
        assertEquals("older, edited", ((TextView) list.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());
        // The database also lists newest first, so index 1 is the edited record.
        assertEquals("older, edited", dbHelper.getAllWenAn(PHONE).get(1).getContent());
    }

    /** Without VIP and with ads on, each metered tool runs twice per phone, then asks for VIP. */
    @Test
    public void eachMeteredToolHasTwoFreeUsesPerPhone() {
        // Each entry holds the tile to tap, the screen it opens and the endpoint whose request
        // count measures one use.
        Object[][] tools = {
                {R.id.ll_guanjiancitiqu, GuanJianZiActivity.class, "/chatgpt/keywords"},
                {R.id.ll_weijincijiance2, TextCensorActivity.class, "/text/checkTextCensor"},
                {R.id.ll_zhaiyao, ZhaiYaoActivity.class, "/chatgpt/summarys"},
        };
        // The tools run one after another for the same phone, so each must still get its own two
        // uses after the previous tool has spent its allowance.
        for (Object[] tool : tools) {
            @SuppressWarnings("unchecked")
            Activity screen = open((Integer) tool[0], (Class<? extends Activity>) tool[1]);
            ((EditText) screen.findViewById(R.id.mEditText)).setText("今天天气很好。");
            int before = server.received((String) tool[2]).size();
            for (int use = 1; use <= 2; use++) {
                screen.findViewById(R.id.btn_get).performClick();
                // Copied into an effectively final local because the lambda below cannot capture
                // the changing loop variable.
                int expected = before + use;
                // Each use waits until its request has reached the server before the next click.
                TestHelper.waitFor(() -> server.received((String) tool[2]).size() == expected);
            }
            // The third use sends nothing.
            screen.findViewById(R.id.btn_get).performClick();
            // Pending work runs first, so a late request would still be counted.
            TestHelper.settle();
            assertEquals(before + 2, server.received((String) tool[2]).size());
            // The latest dialog must be the open prompt saying the free uses are spent.
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("免费次数已经使用完，解锁会员可享受无限次数",
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            // Closed before the next tool, so the next check does not start with this prompt still
            // open.
            dialog.dismiss();
        }
    }
}
