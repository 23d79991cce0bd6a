/*
 * Exercises the video and voice screens under Robolectric: each test opens a screen through
 * TestHelper, drives it the way a user would, and checks what it shows or sends. signIn stores a
 * token and user details before every test, so HttpManager sends a "token" header to the stub
 * server. Server request counts are read before a screen acts and compared afterwards, so requests
 * from earlier steps do not matter. The local-file test stands in shadow tracks and a
 * byte-doubling decoder, then checks the exact PCM and format extras handed to the recogniser.
 */
package com.lorvatro.wenantiqu.activity.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.TestHelper;
import com.lorvatro.wenantiqu.activity.HistoryListActivity;
import com.lorvatro.wenantiqu.activity.NativeSong_GetTextActivity;
import com.lorvatro.wenantiqu.activity.audio.AudioRecognizerActivity;
import com.lorvatro.wenantiqu.server.StubServer;
import com.lorvatro.wenantiqu.util.SharedPreferencesSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VideoToolsTest {
    private static final String LINK = "https://channels.example/share/v123";
    /**
     * Shared by all tests, which is why assertions compare request counts against a snapshot
     * instead of absolute numbers.
     */
    private final StubServer server = TestHelper.server();

    @Before
    public void signIn() {
        SharedPreferencesSettings sps = new SharedPreferencesSettings(RuntimeEnvironment.getApplication());
        // HttpManager.execute reads "tokenid" as the value of the token header.
        sps.setPreferenceValue("tokenid", "token");
        sps.setPreferenceValue("userPhone", "13800000000");
        sps.setPreferenceValue("userCode", "u1");
    }

    @Test
    public void linkToTextDirectlyAndThroughAnAsyncTask() {
        new SharedPreferencesSettings(RuntimeEnvironment.getApplication()).setPreferenceValue("switchJiami", "1");
        UrlParse_GetTextActivity direct = TestHelper.submit(R.id.ll_get_text, UrlParse_GetTextActivity.class, LINK);
        TestHelper.waitFor(() -> TestHelper.shownText(direct).contains(LINK));

        int queries = server.received("/video/videoOnlineFlashRecognizerAsyncQuery").size();
        new SharedPreferencesSettings(RuntimeEnvironment.getApplication()).setPreferenceValue("switchJiami", "0");
        UrlParseGetTextOnlineAsyncActivity async = TestHelper.submit(R.id.ll_get_text, UrlParseGetTextOnlineAsyncActivity.class, LINK + "a");
        // Each wait step advances the clock by 500 ms, so the screen's delayed polls get to run.
        TestHelper.waitFor(() -> {
            TestHelper.advance(500);
            return !TestHelper.shownText(async).isEmpty();
        });
        assertTrue(TestHelper.shownText(async).contains(LINK + "a"));
        assertEquals(queries + 2, server.received("/video/videoOnlineFlashRecognizerAsyncQuery").size());

        // Both texts are saved in the history (历史记录), newest first.
        HistoryListActivity history = TestHelper.openFromToolsTab(R.id.tv_right, HistoryListActivity.class);
        String shown = TestHelper.texts(history.findViewById(R.id.recycler_view));
        // The newest entry, the async text, is expected to come first in the history list.
        assertTrue(shown.startsWith(TestHelper.shownText(async)));
        assertTrue(shown.contains(TestHelper.shownText(direct)));
    }

    @Test
    public void linkToVideosAndImagesSavesThePickedOnes() {
        UrlParse_GetVideoNewLiveActivity activity = TestHelper.submit(R.id.ll_get_video, UrlParse_GetVideoNewLiveActivity.class, LINK);
        RecyclerView videos = activity.findViewById(R.id.rv_video);
        RecyclerView images = activity.findViewById(R.id.rv_image);
        // The stub reply for this link carries one video and two images.
        TestHelper.waitFor(() -> videos.getChildCount() == 1 && images.getChildCount() == 2);
        // Only the second image is picked, so exactly one download is queued, and its uri ends in
        // _2.jpg.
        images.getChildAt(1).performClick();
        TestHelper.advance(100);
        activity.findViewById(R.id.btn_save).performClick();
        DownloadManager downloads = activity.getSystemService(DownloadManager.class);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(Uri.parse("http://api.service.example:8099/media/v123_2.jpg"),
                shadowOf(shadowOf(downloads).getRequest(0)).getUri());
    }

    @Test
    public void localVideoAndSongGoToTheDeviceRecogniser() throws Exception {
        // Each temp file only provides a distinct uri for the shadow extractor to key its tracks
        // on.
        File holiday = File.createTempFile("holiday", ".mp4");
        File lecture = File.createTempFile("lecture", ".mp4");
        // The holiday has a picture track before its sound; the device's decoder is stood in by one
        // that writes each coded byte twice, so the recogniser must get 1 1 2 2 3 3, not the file.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(holiday)),
                MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 320, 240), new byte[]{9});
        // The sound is track 1, so the activity's search must step past the picture track at index
        // 0.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(holiday)),
                MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2), new byte[]{1, 2, 3});
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(lecture)),
                MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 16000, 1), new byte[]{7, 8});
        // Both files hold AAC, so this one decoder handles them: {1,2,3} becomes {1,1,2,2,3,3} and
        // {7,8} becomes {7,7,8,8}.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(2, 4, (in, out) -> {
            while (in.hasRemaining()) {
                byte b = in.get();
                out.put(b).put(b);
            }
        }));
        // Both screens share the pick-and-listen flow; only the picker's mime type and their ids
        // differ.
        for (Class<? extends Native_GetTextActivity> type : Arrays.asList(Native_GetTextActivity.class, NativeSong_GetTextActivity.class)) {
            Native_GetTextActivity activity = TestHelper.openFromToolsTab(
                    type == Native_GetTextActivity.class ? R.id.ll_get_text_from_native : R.id.ll_get_song_from_native, type);
            // Tracks the previous pick's pipe, so the second pick can be checked for a new one.
            ParcelFileDescriptor previous = null;
            for (File file : Arrays.asList(holiday, lecture)) {
                activity.findViewById(R.id.btn_get).performClick();
                Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
                assertEquals(type == Native_GetTextActivity.class ? "video/*" : "audio/*", pick.getType());
                // Delivers the picked uri to onActivityResult as the PICK answer.
                shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

                SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
                Intent listen = shadowOf(recognizer).getLastRecognizerIntent();
                ParcelFileDescriptor audio = listen.getParcelableExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE);
                // Each pick must hand the recogniser a new pipe, not the one from before.
                assertNotSame(previous, audio);
                byte[] pcm = file == holiday ? new byte[]{1, 1, 2, 2, 3, 3} : new byte[]{7, 7, 8, 8};
                // Robolectric's pipe is a file: wait until the decoder has written it all.
                TestHelper.waitFor(() -> audio.getStatSize() >= pcm.length);
                try (FileInputStream in = new FileInputStream(audio.getFileDescriptor())) {
                    assertArrayEquals(pcm, in.readAllBytes());
                }
                // Rate and channels must come from the chosen sound track: 44100 Hz and 2 channels
                // for the holiday, 16000 Hz and 1 channel for the lecture.
                assertEquals(file == holiday ? 44100 : 16000, listen.getIntExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE_SAMPLING_RATE, 0));
                assertEquals(file == holiday ? 2 : 1, listen.getIntExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE_CHANNEL_COUNT, 0));
                previous = audio;
                Bundle results = new Bundle();
                results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("听到的" + file.getName())));
                // Calls the activity's onResults, which shows the first candidate.
                shadowOf(recognizer).triggerOnResults(results);
                assertEquals("听到的" + file.getName(), TestHelper.shownText(activity));
            }
        }
    }

    @Test
    public void voiceToTextThroughTheRecogniserScreen() {
        AudioRecognizerActivity activity = TestHelper.openFromToolsTab(R.id.ll_tools_speek, AudioRecognizerActivity.class);
        activity.findViewById(R.id.btn_get).performClick();
        // The recogniser screen starts the system speech intent rather than a file picker.
        Intent speak = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speak.getAction());
        shadowOf(activity).receiveResult(speak, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("你好世界"))));
        assertEquals("你好世界", TestHelper.shownText(activity));
    }

    @Test
    public void anEmptyLinkAsksForOneAndSendsNothing() {
        int sent = server.received("/video/videoOnlineFlashRecognizerAsync").size();
        // A link of only spaces counts as empty.
        TestHelper.submit(R.id.ll_get_text, UrlParseGetTextOnlineAsyncActivity.class, "  ");
        assertEquals("请粘贴视频分享链接", ShadowToast.getTextOfLatestToast());
        // Lets any queued work run first, so a request sent late would still be counted.
        TestHelper.settle();
        assertEquals(sent, server.received("/video/videoOnlineFlashRecognizerAsync").size());
    }
}
