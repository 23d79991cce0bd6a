/*
 * Turns speech into text with Android's speech APIs. With a mime type, the get button opens a
 * content picker (PICK); the chosen file is opened read-only and given to a SpeechRecognizer as
 * its audio source, and results arrive through the RecognitionListener callbacks on this class.
 * With a null mime type, the button launches the system recogniser activity (SPEAK), and its
 * result intent carries the text. Either way the first candidate goes to showText, which also
 * saves it to the history. Subclasses change only mimeType, titleId and buttonId.
 */
package com.lorvatro.wenantiqu.activity.video;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.Button;
import android.widget.Toast;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.activity.TextResultActivity;

import java.util.ArrayList;

/**
 * 本地视频提取文字: the user picks a local video, the device's speech recogniser listens to it
 * (RecognizerIntent.EXTRA_AUDIO_SOURCE) and the text it returns is shown with copy. The song and
 * the microphone screens are the same with another input.
 */
public class Native_GetTextActivity extends TextResultActivity implements RecognitionListener {
    /**
     * PICK and SPEAK are the request codes for startActivityForResult, and onActivityResult tells
     * the two results apart by them.
     */
    private static final int PICK = 1;
    private static final int SPEAK = 2;
    /**
     * Created for the first picked file and reused afterwards, with this activity as its listener.
     * It is destroyed in onDestroy.
     */
    private SpeechRecognizer recognizer;
    /** The picked file, open while the recogniser reads it. */
    private ParcelFileDescriptor audio;

    /** The kind of local file to pick; null listens to the microphone instead. */
    protected String mimeType() {
        return "video/*";
    }

    protected int titleId() {
        return R.string.native_video_title;
    }

    protected int buttonId() {
        return R.string.native_video_pick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // titleId and buttonId are called from onCreate, so overrides must not depend on subclass
        // state that is set later.
        setUpScreen(R.layout.activity_native_get_text, titleId());
        ((Button) findViewById(R.id.btn_get)).setText(buttonId());
        saveResult = true;
    }

    @Override
    protected void onGetClick() {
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
        // A cancel or an empty result does nothing, which leaves any earlier text on screen.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == SPEAK) {
            showText(data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS));
        } else if (requestCode == PICK) {
            try {
                if (recognizer == null) {
                    recognizer = SpeechRecognizer.createSpeechRecognizer(this);
                    recognizer.setRecognitionListener(this);
                }
                // A file still held open from an earlier pick is closed before the new one
                // replaces it.
                if (audio != null) {
                    audio.close();
                }
                // openFileDescriptor throws for a Uri it cannot open, and that lands in the catch
                // below.
                audio = getContentResolver().openFileDescriptor(data.getData(), "r");
                recognizer.startListening(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                        .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                        .putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE, audio));
                Toast.makeText(this, "识别中...", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(this, "无法读取该文件", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showText(ArrayList<String> texts) {
        // The first candidate is shown. A null or empty list gives the no-text toast instead.
        if (texts == null || texts.isEmpty()) {
            Toast.makeText(this, "没有识别到文字", Toast.LENGTH_SHORT).show();
            return;
        }
        showText(texts.get(0));
    }

    @Override
    public void onResults(Bundle results) {
        showText(results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION));
    }

    @Override
    public void onError(int error) {
        // The error code is ignored, so every failure shows the same toast.
        Toast.makeText(this, "识别失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * This and the callbacks below are required by RecognitionListener and are left empty.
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
        // Releases the recogniser and the open file. Closing the file can throw, and that is only
        // logged.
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
