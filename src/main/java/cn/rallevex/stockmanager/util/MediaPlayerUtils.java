/*
 * Plays voice prompts through a single shared MediaPlayer held by a lazily created instance. Every
 * public method is synchronized, and start() releases the previous player first, so at most one
 * prompt sounds at a time. Sounds are looked up by resource name at runtime, so a missing sound is
 * only logged. The looping flag records whether the current sound is a repeating alert, and
 * playInterruptible checks it before starting.
 */
package cn.rallevex.stockmanager.util;

import android.content.Context;
import android.media.MediaPlayer;

import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.utils.LogUtils;

/**
 * 语音提示：每个提示类型对应一个 raw 资源 voice_类型（如 voice_36）。
 * play 播放一次，当前提示会被打断；playInterruptible 播放一次，正在循环的提醒不被打断；
 * startPlay 循环播放提醒，直到 interruptPlaying。
 */
public class MediaPlayerUtils {

    private static MediaPlayerUtils instance;

    private MediaPlayer mediaPlayer;
    /** 正在循环播放的提醒 */
    private boolean looping;

    private MediaPlayerUtils() {
    }

    public static synchronized MediaPlayerUtils getInstanse() {
        if (instance == null) {
            instance = new MediaPlayerUtils();
        }
        return instance;
    }

    /**
     * 播放一次提示音，打断当前播放
     */
    public synchronized void play(int type) {
        start(type, false);
    }

    /**
     * 播放一次提示音；正在循环的提醒不被打断
     */
    public synchronized void playInterruptible(int type) {
        // looping alone is not enough: it stays true if starting a loop failed, so the player must
        // also exist.
        if (looping && mediaPlayer != null) {
            return;
        }
        start(type, false);
    }

    /**
     * 循环播放提醒，直到 interruptPlaying
     */
    public synchronized void startPlay(int type) {
        start(type, true);
    }

    /**
     * 停止当前播放
     */
    public synchronized void interruptPlaying() {
        looping = false;
        release();
    }

    private void start(int type, boolean loop) {
        release();
        looping = loop;
        Context context = BaseApplication.getInstance();
        if (context == null) {
            return;
        }
        // getIdentifier returns 0 when no raw resource of that name exists, e.g. type 36 looks for
        // voice_36.
        int resId = context.getResources().getIdentifier("voice_" + type, "raw", context.getPackageName());
        if (resId == 0) {
            LogUtils.e("MediaPlayerUtils", "no voice for type " + type);
            return;
        }
        try {
            mediaPlayer = MediaPlayer.create(context, resId);
            if (mediaPlayer == null) {
                return;
            }
            mediaPlayer.setLooping(loop);
            if (!loop) {
                // Only one-shot sounds free themselves when done; a looping player stays until
                // interruptPlaying or the next start.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        synchronized (MediaPlayerUtils.this) {
                            // The callback runs outside the public methods, so it takes the
                            // instance lock and releases only if mp is still the current player; a
                            // newer prompt started meanwhile is left playing.
                            if (mediaPlayer == mp) {
                                release();
                            }
                        }
                    }
                });
            }
            mediaPlayer.start();
        } catch (Exception e) {
            LogUtils.e("MediaPlayerUtils", e.getMessage());
            release();
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            try {
                // stop can throw in some player states, which must not block the release that
                // follows.
                mediaPlayer.stop();
            } catch (Exception ignored) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
