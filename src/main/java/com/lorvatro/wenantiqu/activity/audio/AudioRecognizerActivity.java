/*
 * Reuses Native_GetTextActivity with a null mimeType, which makes its get button launch the system
 * speech recogniser instead of a file picker. Only the title and the button text differ.
 */
package com.lorvatro.wenantiqu.activity.audio;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.activity.video.Native_GetTextActivity;

/** 语音转文字: the local video screen with the microphone, through the device's recogniser, as its input. */
public class AudioRecognizerActivity extends Native_GetTextActivity {
    @Override
    protected String mimeType() {
        return null;
    }

    @Override
    protected int titleId() {
        return R.string.audio_title;
    }

    @Override
    protected int buttonId() {
        return R.string.audio_speak;
    }
}
