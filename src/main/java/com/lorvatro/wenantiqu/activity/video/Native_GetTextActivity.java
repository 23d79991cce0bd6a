/*
 * Turns speech into text in one of two ways, chosen by mimeType(). When it returns null, the
 * button starts the system speech screen and its result list comes back as SPEAK. Otherwise the
 * user picks a file. The first sound track of that file is decoded on a worker thread into the
 * write end of a pipe, while the recogniser created here reads the other end. It reports through
 * onResults or onError. Both ways end in showText(list). The one recogniser is reused across
 * picks, and the pipe's read end is replaced on each pick and closed in onDestroy.
 */
package com.lorvatro.wenantiqu.activity.video;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.Button;
import android.widget.Toast;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.activity.TextResultActivity;

import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 本地视频提取文字: the user picks a local video, its sound is decoded to 16-bit PCM, the device's
 * speech recogniser listens to that (RecognizerIntent.EXTRA_AUDIO_SOURCE) and the text it returns is
 * shown with copy. The song and the microphone screens are the same with another input.
 */
public class Native_GetTextActivity extends TextResultActivity implements RecognitionListener {
    /**
     * Request codes that tell onActivityResult which of the two started screens has answered.
     */
    private static final int PICK = 1;
    private static final int SPEAK = 2;
    /**
     * Created on the first pick and reused for every later pick, so the listener is registered
     * only once; onDestroy destroys it.
     */
    private SpeechRecognizer recognizer;
    /** The picked file's decoded sound, open while the recogniser reads it. */
    private ParcelFileDescriptor audio;

    /** The kind of local file to pick; null listens to the microphone instead. */
    protected String mimeType() {
        return "video/*";
    }

    /**
     * Subclasses override these with their own string resources; onCreate reads them once to set
     * the title and the button label.
     */
    protected int titleId() {
        return R.string.native_video_title;
    }

    protected int buttonId() {
        return R.string.native_video_pick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById can find the button whose label comes from
        // buttonId().
        setUpScreen(R.layout.activity_native_get_text, titleId());
        ((Button) findViewById(R.id.btn_get)).setText(buttonId());
        saveResult = true;
    }

    @Override
    protected void onGetClick() {
        // One catch covers both branches: with no app on the device to handle the intent, the user
        // gets a toast instead of a crash.
        try {
            if (mimeType() == null) {
                startActivityForResult(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                        .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM), SPEAK);
            } else {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType(mimeType()), PICK);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "设备上没有可用的应用", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or speech screen comes back without RESULT_OK and is dropped silently.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == SPEAK) {
            // The speech screen returns candidate texts in EXTRA_RESULTS; showText(list) shows the
            // first one or a toast when there are none.
            showText(data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS));
        } else if (requestCode == PICK) {
            try {
                if (recognizer == null) {
                    recognizer = SpeechRecognizer.createSpeechRecognizer(this);
                    recognizer.setRecognitionListener(this);
                }
                // Closing the previous read end makes the writes of an earlier decode thread fail,
                // which ends that thread before a new pipe is opened.
                if (audio != null) {
                    audio.close();
                }
                MediaExtractor extractor = new MediaExtractor();
                extractor.setDataSource(this, data.getData(), null);
                // The first sound track; a file without one throws here and is reported below.
                int track = 0;
                while (!extractor.getTrackFormat(track).getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                    track++;
                }
                extractor.selectTrack(track);
                MediaFormat format = extractor.getTrackFormat(track);
                // In the pipe, index 0 is the read end and index 1 the write end. The worker
                // thread owns the extractor and the write end from here on and releases both
                // itself.
                ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
                new Thread(() -> decode(extractor, format, pipe[1])).start();
                // Kept in a field so the next pick or onDestroy can close it.
                audio = pipe[0];
                // The recogniser reads raw PCM, so it needs the track's rate and channel count to
                // interpret the bytes. For example, a 44100 Hz stereo track passes 44100 and 2.
                recognizer.startListening(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                        .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                        .putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE, audio)
                        .putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE_SAMPLING_RATE, format.getInteger(MediaFormat.KEY_SAMPLE_RATE))
                        .putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE_CHANNEL_COUNT, format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)));
                Toast.makeText(this, "识别中...", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                // Every failure ends here with the same toast: an unreadable uri, a file with no
                // sound track, a missing format key or a recogniser error.
                Toast.makeText(this, "无法读取该文件", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** Writes the track's sound as PCM into the pipe; ends early when the recogniser's end is closed. */
    private static void decode(MediaExtractor extractor, MediaFormat format, ParcelFileDescriptor pipe) {
        // Stays null until the decoder is created, so the finally block releases only a codec that
        // exists.
        MediaCodec codec = null;
        // The try-with-resources closes the write end however decoding ends, so the recogniser
        // reads end-of-file instead of waiting forever.
        try (OutputStream out = new ParcelFileDescriptor.AutoCloseOutputStream(pipe)) {
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            // With no surface, the decoder hands back its output in byte buffers, which are copied
            // into the pipe below.
            codec.configure(format, null, null, 0);
            codec.start();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            // The loop runs until the codec emits a buffer flagged end of stream; info.flags
            // starts at 0, so the first pass always runs.
            while ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0) {
                // Once the last input has been queued, -1 skips feeding and the loop only drains
                // output.
                int in = inputDone ? -1 : codec.dequeueInputBuffer(10000);
                if (in >= 0) {
                    int size = extractor.readSampleData(codec.getInputBuffer(in), 0);
                    // readSampleData returns a negative size when no samples remain. That empty
                    // buffer is queued with size 0 and the end-of-stream flag, which the codec
                    // passes on to its output.
                    inputDone = size < 0;
                    codec.queueInputBuffer(in, 0, Math.max(size, 0), extractor.getSampleTime(), inputDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                    extractor.advance();
                }
                // The timeout is 10000 µs, that is 10 ms. Negative indices, such as try-again or
                // format-changed, are ignored, and the loop retries.
                int outIndex = codec.dequeueOutputBuffer(info, 10000);
                if (outIndex >= 0) {
                    // Only info.size bytes are valid in the output buffer. With the test's
                    // decoder, which doubles each byte, 3 coded bytes come out as 6 PCM bytes.
                    byte[] pcm = new byte[info.size];
                    codec.getOutputBuffer(outIndex).get(pcm);
                    out.write(pcm);
                    // Returning the buffer lets the codec reuse it; without this, output would
                    // stall once its buffers are all held.
                    codec.releaseOutputBuffer(outIndex, false);
                }
            }
        } catch (Exception e) {
            // A failed write after the read end is closed lands here, as do decoder errors; the
            // thread only logs them and ends.
            e.printStackTrace();
        } finally {
            if (codec != null) {
                codec.release();
            }
            // The extractor is released here rather than by the activity, because this thread took
            // it over when it was started.
            extractor.release();
        }
    }

    private void showText(ArrayList<String> texts) {
        // A null list or an empty list both mean no text; the user gets a toast and nothing is
        // shown.
        if (texts == null || texts.isEmpty()) {
            Toast.makeText(this, "没有识别到文字", Toast.LENGTH_SHORT).show();
            return;
        }
        // The recogniser ranks candidates best first, so only the top one is shown.
        showText(texts.get(0));
    }

    @Override
    public void onResults(Bundle results) {
        // Final results of listening to the pipe arrive here.
        showText(results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION));
    }

    @Override
    public void onError(int error) {
        // The error code is not used; every failure shows the same toast.
        Toast.makeText(this, "识别失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * The remaining listener callbacks are left empty, because only final results and errors
     * matter here.
     */
    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }

    @Override
    protected void onDestroy() {
        // Releases the recogniser first, then closes the read end so a decode thread still running
        // stops at its next write.
        if (recognizer != null) {
            recognizer.destroy();
        }
        try {
            if (audio != null) {
                audio.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
