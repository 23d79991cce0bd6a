/*
 * Exercises the AI writing flow under Robolectric against the stub server, always as the user
 * signed in by signIn. Tests walk from the main screen's AI tab or search entry to a writer and
 * send the universal writer's form to /aiwrite/openaiNormalAiWrite. They then follow the result
 * into CreateResultActivity and check that the answer that streams in is shown, stored through
 * DBHelper for this phone, and listed in the history screens, where rows can be opened and
 * deleted. Other tests cover an empty form, an error reply, a broken stream, and a switch reply
 * carrying switchContent. Helpers find ViewPager pages by fragment tag and tap the nearest
 * clickable ancestor of a found view.
 */
package com.lorvatro.wenantiqu.activity.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.TestHelper;
import com.lorvatro.wenantiqu.activity.NewMainActivity;
import com.lorvatro.wenantiqu.activity.SplashActivity;
import com.lorvatro.wenantiqu.fragment.AiSubFragment;
import com.lorvatro.wenantiqu.server.AiWriteApi;
import com.lorvatro.wenantiqu.server.StubServer;
import com.lorvatro.wenantiqu.util.SharedPreferencesSettings;
import com.lorvatro.wenantiqu.util.entity.AiWriteHistoryBean;
import com.lorvatro.wenantiqu.util.entity.FunctionBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AiWritingTest {
    /**
     * History queries are filtered by this phone, so rows stored under another number stay out of
     * the lists.
     */
    private static final String PHONE = "13800000000";
    private final StubServer server = TestHelper.server();

    @Before
    public void signIn() {
        TestHelper.signIn(PHONE);
    }

    @After
    public void tearDown() {
        // Puts the server back up after the broken-stream test takes it down, even when that test
        // fails partway.
        server.setDown(false);
    }

    @Test
    public void aCategoryTabShowsItsCardsWithTheirHotValuesAndACardOpensItsWriter() {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.vp_ai);
        // TestHelper.texts joins the tab titles with newlines, so the first three tabs must come
        // in this order.
        assertTrue(TestHelper.texts(main.findViewById(R.id.tl_ai)).startsWith("热门\n短视频\n电商\n"));
        clickText(main.findViewById(R.id.tl_ai), "电商");
        // The third tab is pager position 2, which page uses to find that tab's fragment.
        assertEquals(2, pager.getCurrentItem());

        View card = TestHelper.waitForText(page(main, 2), main.getString(R.string.home_page_10_1));
        // A card's hot value comes from the static AiSubFragment.allHotMaps keyed by title; it is
        // read from the card's parent, which holds both the title and tv_hot.
        assertEquals(AiSubFragment.allHotMaps.get(main.getString(R.string.home_page_10_1)),
                ((TextView) ((View) card.getParent()).findViewById(R.id.tv_hot)).getText().toString());
        assertTrue(TestHelper.texts(page(main, 2)).contains(main.getString(R.string.home_page_10_1_tips)));
        clickCard(card);
        // Only the started activity type is checked; the returned screen is not used.
        TestHelper.startNext(main, CustomerReplyActivity.class);
    }

    @Test
    public void theSearchEntryListsEachFunctionOnceAndFindsOne() {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        main.findViewById(R.id.tv_ai_search).performClick();
        SearchActivity search = TestHelper.startNext(main, SearchActivity.class);
        List<String> titles = new ArrayList<>();
        // search.items holds FunctionBean entries; their titles must be unique and begin with the
        // first hot card.
        for (Object item : search.items) {
            titles.add(((FunctionBean) item).getTitle());
        }
        assertEquals(search.getString(R.string.home_page_hot_1), titles.get(0));
        assertEquals(titles.size(), new HashSet<>(titles).size());

        EditText input = search.findViewById(R.id.et_search);
        // Searching with an empty box only shows the tips toast.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(search.getString(R.string.search_function_tips), ShadowToast.getTextOfLatestToast());

        input.setText(search.getString(R.string.home_page_10_1));
        // Searching by a card's exact title makes that card appear in the results list, where
        // tapping it opens the same writer as on the tab.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        clickCard(TestHelper.waitForText(search.findViewById(R.id.recycler_view), search.getString(R.string.home_page_10_1)));
        TestHelper.startNext(search, CustomerReplyActivity.class);
    }

    @Test
    public void aWriterSendsTheFormAndTheResultStreamsInIsSavedAndListedInTheHistory() {
        String text = writeAndWaitForTheSavedAnswer();
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        main.findViewById(R.id.tv_ai_history).performClick();
        AiWriteHistoryActivity history = TestHelper.startNext(main, AiWriteHistoryActivity.class);
        TestHelper.waitForText(history.findViewById(R.id.recycler_view), text);
    }

    @Test
    public void whenTheSwitchAsksForChoicesFramesTheAnswerStreamsInThatShapeAndIsSaved() throws Exception {
        // Adds a switchContent field to the default reply; the splash must save it under the
        // preference key switchContent, and the write that follows must still show and save the
        // parsed answer.
        server.appSwitches.put("wenantiqu_official", StubServer.appSwitch("1", "").put("switchContent", "INeedTecentAiCmd"));
        // The finally block restores the default reply so later tests do not see switchContent.
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Same 1000 advance as a plain launch, so the first-launch dialog is showing.
            TestHelper.advance(1000);
            ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
            TestHelper.waitFor(splash::isFinishing);
            TestHelper.startNext(splash, NewMainActivity.class);
            assertEquals("INeedTecentAiCmd", new SharedPreferencesSettings(splash).getPreferenceValue("switchContent", ""));
            writeAndWaitForTheSavedAnswer();
        } finally {
            server.appSwitches.put("wenantiqu_official", StubServer.appSwitch("1", ""));
        }
    }

    @Test
    public void anEmptyFormShowsAToastAndSendsNothing() {
        UniversalActivity writer = openUniversalWriter();
        // Baseline of write requests, compared after the queue settles to prove none was sent.
        int asked = server.received("/aiwrite/openaiNormalAiWrite").size();
        writer.findViewById(R.id.radiobutton_universal).performClick();
        assertEquals(writer.getString(R.string.content_empty_tips), ShadowToast.getTextOfLatestToast());
        // settle lets queued work run, so a late request would be counted before the comparison.
        TestHelper.settle();
        assertEquals(asked, server.received("/aiwrite/openaiNormalAiWrite").size());
    }

    @Test
    public void aRefusedRequestShowsTheServersMessage() {
        // Overrides this one path with a 500 reply carrying a message the screen must show as a
        // toast.
        server.route("/aiwrite/openaiNormalAiWrite", call -> StubServer.error(500, "服务繁忙，请稍后再试"));
        try {
            UniversalActivity writer = openUniversalWriter();
            ((EditText) writer.findViewById(R.id.editText_universal)).setText("春天的诗");
            writer.findViewById(R.id.radiobutton_universal).performClick();
            TestHelper.waitFor(() -> "服务繁忙，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
            // On the error no result screen is started.
            assertNull(shadowOf(writer).getNextStartedActivity());
        } finally {
            // Back to the /aiwrite/ stand-in for every method.
            server.route("/aiwrite/openaiNormalAiWrite", null);
        }
    }

    @Test
    public void aBrokenStreamEndsTheWaitAndSavesNothing() {
        UniversalActivity writer = openUniversalWriter();
        ((EditText) writer.findViewById(R.id.editText_universal)).setText("春天的诗");
        writer.findViewById(R.id.radiobutton_universal).performClick();
        // Waits until the writer has queued the result screen, then takes the server down before
        // that screen starts, so its request for the answer fails.
        TestHelper.waitFor(() -> shadowOf(writer).peekNextStartedActivity() != null);
        server.setDown(true);
        CreateResultActivity result = TestHelper.startNext(writer, CreateResultActivity.class);

        View copy = result.findViewById(R.id.copytext_startwriting);
        // The copy button still appears, so the wait ended, but the answer text stays empty.
        TestHelper.waitFor(() -> copy.getVisibility() == View.VISIBLE);
        assertEquals("", ((TextView) result.findViewById(R.id.text_resluts_startwriting)).getText().toString());
        // Gives any delayed save time to run before checking that no history row was written.
        TestHelper.advance(500);
        assertTrue(new DBHelper(result).getAllAiWriteHistory(PHONE).isEmpty());
    }

    @Test
    public void historyListsResultsOpensOneAndDeletes() {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        db.insertAiWriteLocal(PHONE, "第一篇");
        // A row under another phone, which must neither be listed nor deleted.
        db.insertAiWriteLocal("13900000000", "别人的");
        ActivityController<AiWriteHistoryActivity> controller = Robolectric.buildActivity(AiWriteHistoryActivity.class).setup();
        AiWriteHistoryActivity history = controller.get();
        // Only this phone's row is listed.
        assertEquals(1, history.items.size());
        clickCard(TestHelper.waitForText(history.findViewById(R.id.recycler_view), "第一篇"));

        AiWriteHistoryDetailActivity detail = TestHelper.startNext(history, AiWriteHistoryDetailActivity.class);
        assertEquals("第一篇", ((TextView) detail.findViewById(R.id.text_resluts_startwriting)).getText().toString());
        detail.findViewById(R.id.tv_delete).performClick();
        confirm();
        assertTrue(detail.isFinishing());
        assertTrue(db.getAllAiWriteHistory(PHONE).isEmpty());

        // Back on the list, which reloads: nothing is left.
        controller.pause().resume();
        // With no rows left the tip shows the empty-history text, while the other user's row
        // survives.
        assertEquals(history.getString(R.string.have_not_use_history),
                ((TextView) history.findViewById(R.id.tv_tip)).getText().toString());
        assertEquals(1, db.getAllAiWriteHistory("13900000000").size());
    }

    @Test
    public void aHistoryRowsDeleteButtonRemovesIt() {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        db.insertAiWriteLocal(PHONE, "第一篇");
        db.insertAiWriteLocal(PHONE, "第二篇");
        AiWriteHistoryActivity history = Robolectric.buildActivity(AiWriteHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.recycler_view);
        View row = TestHelper.waitForText(list, "第一篇");
        // Climbs from the text to the list's direct child, so the delete button found is the one
        // in that row and not another row's.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.tv_delete).performClick();
        confirm();
        List<AiWriteHistoryBean> left = db.getAllAiWriteHistory(PHONE);
        assertEquals(1, left.size());
        assertEquals("第二篇", left.get(0).getResultcontent());
        // The in-memory list drops the row as well as the database.
        assertEquals(1, history.items.size());
    }

    /**
     * Writes about "春天的诗" in the universal writer; checks what was sent, and that the answer is
     * shown when the stream ends and is the one saved (the first for this user). Returns it.
     */
    private String writeAndWaitForTheSavedAnswer() {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        // The user must have no history yet, so the first saved row is this answer.
        assertTrue(db.getAllAiWriteHistory(PHONE).isEmpty());
        UniversalActivity writer = openUniversalWriter();
        int asked = server.received("/aiwrite/openaiNormalAiWrite").size();
        ((EditText) writer.findViewById(R.id.editText_universal)).setText("春天的诗");
        writer.findViewById(R.id.radiobutton_universal).performClick();
        CreateResultActivity result = waitForResultScreen(writer);
        // The call at the baseline index is the one this click made; its text field carries the
        // typed topic.
        assertEquals("春天的诗", server.received("/aiwrite/openaiNormalAiWrite").get(asked).body.optString("text"));

        View copy = result.findViewById(R.id.copytext_startwriting);
        TestHelper.waitFor(() -> copy.getVisibility() == View.VISIBLE);
        String text = ((TextView) result.findViewById(R.id.text_resluts_startwriting)).getText().toString();
        // The shown text must equal what AiWriteApi.answer extracts from the result extra once it
        // is wrapped in braces as a JSON object.
        assertEquals(AiWriteApi.answer("{" + result.getIntent().getStringExtra("result") + "}"), text);
        // Saving can lag behind the display, so this polls until a row appears.
        TestHelper.waitFor(() -> !db.getAllAiWriteHistory(PHONE).isEmpty());
        assertEquals(text, db.getAllAiWriteHistory(PHONE).get(0).getResultcontent());
        return text;
    }

    /** The AI tab's hot list, first card (万能模板) opens the universal writer. */
    private UniversalActivity openUniversalWriter() {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        clickCard(TestHelper.waitForText(page(main, 0), main.getString(R.string.home_page_hot_1)));
        return TestHelper.startNext(main, UniversalActivity.class);
    }

    /**
     * Peeks so the intent stays queued for startNext; the result extra must be non-empty before
     * the screen is started.
     */
    private static CreateResultActivity waitForResultScreen(Activity writer) {
        TestHelper.waitFor(() -> shadowOf(writer).peekNextStartedActivity() != null);
        Intent intent = shadowOf(writer).peekNextStartedActivity();
        assertFalse(intent.getStringExtra("result").isEmpty());
        return TestHelper.startNext(writer, CreateResultActivity.class);
    }

    /** Answers the dialog shown last with its positive button. */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // advance(0) runs the work the button posts, such as finishing the screen or reloading the
        // list.
        TestHelper.advance(0);
    }

    /**
     * Pager pages are fragments tagged android:switcher:<pager id>:<position>, the tag form
     * FragmentPagerAdapter uses; position 0 is the hot list.
     */
    private static View page(NewMainActivity main, int position) {
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_ai + ":" + position).getView();
    }

    private static void clickText(View root, String text) {
        // findText returns the view whose text matches, and that view is clicked directly, so it
        // must carry its own listener.
        TestHelper.findText(root, text).performClick();
    }

    /** Taps the card (the nearest clickable view) that holds the view. */
    private static void clickCard(View view) {
        // Stops at the first view with a click listener; if no ancestor has one, the walk reaches
        // a parent that is not a View and the cast throws.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
