/*
 * Gives up the audio focus that was held under one shared static listener, using the application
 * context's AudioManager.
 */
package cn.rallevex.scaffold.util;

import android.content.Context;
import android.media.AudioManager;

import com.jd.appbase.app.BaseApplication;

/**
 * 原生语音播报的音频焦点
 */
public class AudioManagerUtils {

    /**
     * The empty callback ignores every focus change. It exists so the same object can be handed to
     * abandonAudioFocus.
     */
    private static final AudioManager.OnAudioFocusChangeListener sFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };

    /**
     * 释放原生播报占用的音频焦点（退出登录时）
     */
    public static void releaseNativeAudioFocus() {
        AudioManager audioManager = (AudioManager) BaseApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.abandonAudioFocus(sFocusListener);
        }
    }
}
