/*
 * Gives feedback for a scan. playBeepSoundAndVibrate plays a short tone when the ringer mode
 * allows it, and vibrates whenever a vibrator service exists. updatePrefs decides from the ringer
 * mode whether to beep and creates the ToneGenerator lazily; close releases it. The constructor
 * calls updatePrefs once, so a later ringer change only takes effect if updatePrefs is called
 * again.
 */
package cn.rallevex.scaffold.zxing;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * 扫码成功时的提示音和振动
 */
public final class BeepManager {

    private static final long VIBRATE_DURATION = 200L;

    private final Activity activity;
    private ToneGenerator toneGenerator;
    private boolean playBeep;

    public BeepManager(Activity activity) {
        this.activity = activity;
        updatePrefs();
    }

    /**
     * 静音或振动模式下不响铃
     */
    public void updatePrefs() {
        AudioManager audioService = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // A missing AudioManager is treated as normal ringer mode, so the beep stays enabled.
        playBeep = audioService == null || audioService.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        if (playBeep && toneGenerator == null) {
            // If the ToneGenerator constructor throws, the generator stays null. There is no tone,
            // but vibration still happens.
            try {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
            } catch (RuntimeException e) {
                toneGenerator = null;
            }
        }
    }

    public void playBeepSoundAndVibrate() {
        if (playBeep && toneGenerator != null) {
            // The tone lasts 150 ms, against the 200 ms vibration.
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    public void close() {
        if (toneGenerator != null) {
            toneGenerator.release();
            // Nulling the generator lets a later updatePrefs create a fresh one instead of using a
            // released one.
            toneGenerator = null;
        }
    }
}
