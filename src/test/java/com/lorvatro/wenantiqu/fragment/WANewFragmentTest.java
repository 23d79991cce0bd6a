/*
 * Drives the main screen's copy library tab against the stub server. The tab row comes from the
 * type list, and each type's page lists copies ten at a time. The tests check replacing the tabs,
 * paging, retry after a failure, refresh, copying and a refused page. Helpers reach the first
 * type's page through the pager adapter and read request bodies from server.received to find the
 * page number last asked. A route replaced with server.route is restored by WenanApi.register, in
 * the middle of the paging test and in tearDown after every test.
 */
package com.lorvatro.wenantiqu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.TestHelper;
import com.lorvatro.wenantiqu.activity.NewMainActivity;
import com.lorvatro.wenantiqu.server.StubServer;
import com.lorvatro.wenantiqu.server.WenanApi;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;

/** The copy library tab ("文案库") of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class WANewFragmentTest {
    private final StubServer server = TestHelper.server();
    private NewMainActivity main;
    /**
     * Assigned inside openTab's wait condition, because the tab layout exists only once the tab is
     * shown.
     */
    private View tabLayout;

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Puts back WenanApi's routes, so a route a test replaced does not remain for the next
        // test.
        WenanApi.register(server);
    }

    private void openTab() {
        main.findViewById(R.id.tv_tab_wenan).performClick();
        // Waits until the layout exists and already holds at least one tab title.
        TestHelper.waitFor(() -> (tabLayout = main.findViewById(R.id.tabLayout)) != null
                && !TestHelper.texts(tabLayout).isEmpty());
    }

    /** The first type's page of the pager. */
    private WenAnListFragment firstPage() {
        ViewPager pager = main.findViewById(R.id.view_pager);
        return (WenAnListFragment) pager.getAdapter().instantiateItem(pager, 0);
    }

    /** The first type's list, once its first page is shown. */
    private RecyclerView firstList() {
        RecyclerView list = firstPage().recyclerView;
        // Ten rows is the size of one page, so the first page has arrived.
        TestHelper.waitFor(() -> list.getAdapter().getItemCount() == 10);
        TestHelper.advance(100);
        return list;
    }

    /** Scrolls to the end, as the user does, and lets the one-second wait before the request pass. */
    private void scrollToEnd(RecyclerView list) {
        // 100,000 px is far more than ten rows, so the list reaches its end whatever the row
        // height.
        list.scrollBy(0, 100_000);
        TestHelper.advance(1000);
    }

    /** The page last asked of the first type ("1"). */
    private String lastPageAsked() {
        String page = null;
        for (StubServer.Call call : server.received("/video/getWenanListByType")) {
            // Keeps the pageNum of the latest call for type "1" and skips other types' calls; it
            // stays null if none was made.
            page = call.body.optString("wenanTypeId").equals("1") ? call.body.optString("pageNum") : page;
        }
        return page;
    }

    @Test
    public void tabsAreTheServersTypesAndAReloadReplacesThem() {
        openTab();
        // One line per tab title, in the order the server listed the types.
        assertEquals("励志\n情感\n节日\n", TestHelper.texts(tabLayout));

        server.route("/video/getWenanTypeList", call -> StubServer.ok(new JSONArray()
                .put(StubServer.object("id", "3", "typeName", "节日"))));
        ((WANewFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_content)).getData();
        TestHelper.waitFor(() -> TestHelper.texts(tabLayout).equals("节日\n"));
    }

    @Test
    public void pagesTenAtATimeUntilAnEmptyPage() {
        openTab();
        RecyclerView list = firstList();
        assertTrue(TestHelper.texts(list).startsWith("每一个不曾起舞的日子，都是对生命的辜负。\n早安\n复制\n"));
        assertEquals("1", lastPageAsked());

        // A page that fails to come is asked for again on the next scroll.
        server.route("/video/getWenanListByType", call -> new MockResponse().setResponseCode(503));
        scrollToEnd(list);
        // After the 503 request has ended, the list still holds the ten rows of page 1.
        TestHelper.waitFor(() -> !firstPage().isLoadingData);
        assertEquals(10, list.getAdapter().getItemCount());
        WenanApi.register(server);
        // Moving up 100 px first gives the next scroll to the end a real movement to react to.
        list.scrollBy(0, -100);
        scrollToEnd(list);
        // Page 2 adds two copies, so the count goes from 10 to 12.
        TestHelper.waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("2", lastPageAsked());
        // The first request asked for a page size of 10.
        assertEquals("10", server.received("/video/getWenanListByType").get(0).body.optString("pageSize"));

        scrollToEnd(list);
        // The user scrolls on until the end row shows.
        TestHelper.waitFor(() -> {
            list.scrollBy(0, 100_000);
            return TestHelper.texts(list).endsWith("愿你历尽千帆，归来仍是少年。\n晚安\n复制\n没有更多了\n");
        });
        assertEquals("3", lastPageAsked());
        // Once the end row shows, a further scroll to the end sends no request.
        int asked = server.received("/video/getWenanListByType").size();
        scrollToEnd(list);
        assertEquals(asked, server.received("/video/getWenanListByType").size());
    }

    @Test
    public void refreshLoadsTheFirstPageAgain() {
        openTab();
        RecyclerView list = firstList();
        scrollToEnd(list);
        TestHelper.waitFor(() -> list.getAdapter().getItemCount() == 12);

        // What the pull-down gesture calls.
        firstPage().onRefresh();
        // Back to 10 rows means page 1 replaced the list rather than being added to it.
        TestHelper.waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("1", lastPageAsked());
        TestHelper.advance(100);
        // The refresh indicator is off once the reload is done.
        assertFalse(firstPage().swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() {
        openTab();
        RecyclerView list = firstList();
        // Child 1 is the second row; its copy button copies that row's text.
        list.getChildAt(1).findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("慢慢来，谁不是翻山越岭去相逢。", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedPageShowsTheServersMessage() {
        // Set before the tab opens, so the very first page request is refused and the server's
        // message becomes the toast.
        server.route("/video/getWenanListByType", call -> StubServer.error(500, "文案服务维护中"));
        openTab();
        TestHelper.waitFor(() -> "文案服务维护中".equals(ShadowToast.getTextOfLatestToast()));
    }
}
