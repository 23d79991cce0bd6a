/*
 * Reuses Native_GetTextActivity, changing only three hooks: the picker's MIME type, which is set
 * to any audio, and the title and button strings.
 */
package com.lorvatro.wenantiqu.activity;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.activity.video.Native_GetTextActivity;

/** 本地歌曲提取文字: the local video screen with a local audio file as its input. */
public class NativeSong_GetTextActivity extends Native_GetTextActivity {
    @Override
    protected String mimeType() {
        return "audio/*";
    }

    @Override
    protected int titleId() {
        return R.string.native_song_title;
    }

    @Override
    protected int buttonId() {
        return R.string.native_song_pick;
    }
}
