/*
 * Writes real files under the emulated external storage, opens the scan screen by type and waits
 * for its finished text. It then checks the names in the grid and where a tap on a file leads. The
 * tap's target depends on the sign-in and VIP values stored in preferences, which the tests set
 * directly rather than through the login screen.
 */
package com.lorvatro.wenantiqu.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.TestHelper;
import com.lorvatro.wenantiqu.ZZApplication;
import com.lorvatro.wenantiqu.util.SharedPreferencesSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class FileScanActivityTest {
    static File write(String path, String text) throws Exception {
        // Paths are relative to external storage, and parent folders are created so nested paths
        // work.
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    /** Opens the scan screen of the type and waits until the scan has ended. */
    private static FileScanActivity scan(String type) {
        FileScanActivity scan = Robolectric.buildActivity(FileScanActivity.class,
                new Intent().putExtra("type", type)).setup().get();
        TextView tips = scan.findViewById(R.id.tv_tips);
        // Polling the tips text covers a scan that runs off the main thread.
        TestHelper.waitFor(() -> "深度检索完成".contentEquals(tips.getText()));
        return scan;
    }

    /** The grid, laid out so that its cells are there. */
    static RecyclerView list(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.id_recyclerview);
        // Without a measure and a layout the RecyclerView has no child views yet, and
        // getChildAt(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static void tapFirst(FileScanActivity scan) {
        // This is the first laid-out cell; with one matching file, it is that file.
        list(scan).getChildAt(0).performClick();
    }

    /** Stores a signed-in user with the VIP state, as signing in does. */
    private static SharedPreferencesSettings signIn(String vipState) {
        SharedPreferencesSettings sps = new SharedPreferencesSettings(RuntimeEnvironment.getApplication());
        sps.setPreferenceValue("tokenid", "t1");
        sps.setPreferenceValue("userPhone", "13800000000");
        sps.setPreferenceValue("vipState", vipState);
        return sps;
    }

    private static String next(FileScanActivity scan) {
        // Consumes the started intent and returns its class name relative to the package, such as
        // ".activity.LoginMainActivity".
        return shadowOf(scan).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void scanListsTheNonEmptyFilesOfTheTypeInAllFolders() throws Exception {
        write("notes.txt", "a");
        write("docs/deep/plan.TXT", "b");
        // This file has zero bytes, so it is left out of the list.
        write("empty.txt", "");
        // This file is of a different type and is also left out. plan.TXT shows that the extension
        // matches in any letter case and at any folder depth.
        write("report.pdf", "%PDF");
        FileScanActivity scan = scan("9");
        assertEquals("文本文件", ((TextView) scan.findViewById(R.id.tv_title)).getText().toString());
        // Sets make the check independent of the order in which the scan found the files.
        assertEquals(new TreeSet<>(Arrays.asList("notes.txt", "plan.TXT")),
                new TreeSet<>(Arrays.asList(TestHelper.texts(list(scan)).split("\n"))));
        assertEquals(View.GONE, scan.findViewById(R.id.v_empty).getVisibility());

        // No file written here matches type "3", the Word type the selector test lists, so the
        // empty view shows.
        assertEquals(View.VISIBLE, scan("3").findViewById(R.id.v_empty).getVisibility());
    }

    @Test
    public void fileToTextPageOpensTheScanAndATapShowsTheFileText() throws Exception {
        File notes = write("notes.txt", "今天的文案\n第二行");
        // The user is VIP, so the tap below opens the file instead of sign-in or payment.
        signIn("1");
        TestHelper.server();
        NativeProgressWebActivity web = TestHelper.openFromToolsTab(R.id.ll_get_file_text, NativeProgressWebActivity.class);
        WebView page = web.findViewById(R.id.web_view);
        assertEquals(ZZApplication.fileopenUrl, shadowOf(page).getLastLoadedUrl());
        // The page's 文本文件 entry with 深度检索 ticked.
        ((NativeProgressWebActivity) shadowOf(page).getJavascriptInterface("app")).openFile("9", "文本文件", true);
        FileScanActivity scan = TestHelper.startNext(web, FileScanActivity.class);
        TextView tips = scan.findViewById(R.id.tv_tips);
        TestHelper.waitFor(() -> "深度检索完成".contentEquals(tips.getText()));
        tapFirst(scan);
        ResultWordActivity result = TestHelper.startNext(scan, ResultWordActivity.class);
        // The file reaches the result screen as its path extra.
        assertEquals(notes.getPath(), result.getIntent().getStringExtra("path"));
        TextView content = result.findViewById(R.id.tv_content);
        TestHelper.waitFor(() -> content.length() > 0);
        assertEquals("今天的文案\n第二行", content.getText().toString());
    }

    @Test
    public void withAdsOnOnlyVipOpensTheFileOthersSignInOrPay() throws Exception {
        write("notes.txt", "a");
        FileScanActivity scan = scan("9");
        tapFirst(scan);
        assertEquals(".activity.LoginMainActivity", next(scan));

        SharedPreferencesSettings sps = signIn("0");
        // Preferences are read at tap time, so the same screen now leads to payment.
        tapFirst(scan);
        assertEquals(".activity.VipPayActivity", next(scan));

        sps.setPreferenceValue("vipState", "1");
        tapFirst(scan);
        assertEquals(".activity.ResultWordActivity", next(scan));
    }
}
