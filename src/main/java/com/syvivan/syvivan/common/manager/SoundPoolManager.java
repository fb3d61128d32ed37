/*
 * Plays short sounds through one shared instance that keeps a ToneGenerator and reuses it between
 * calls. Errors from the audio system are caught, logged and swallowed, so a missing sound never
 * reaches the caller.
 */
package com.syvivan.syvivan.common.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.ToneGenerator;
import android.util.Log;

/**
 * Short feedback sounds: a beep for taps on pod actions and the default notification ring tone.
 */
public class SoundPoolManager {

    private static final String TAG = SoundPoolManager.class.getSimpleName();
    private static final int BEEP_MS = 120;

    private static SoundPoolManager sInstance;

    private final Context mContext;
    private ToneGenerator mToneGenerator;

    private SoundPoolManager(Context context) {
        mContext = context;
    }

    public static synchronized SoundPoolManager getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new SoundPoolManager(app);
        }
        return sInstance;
    }

    /**
     * Plays the sound with the given number: 1 is the short tap beep, other numbers a double beep.
     */
    public void PalySiundPool(int sound) {
        try {
            if (mToneGenerator == null) {
                // Created on first use on the notification stream at half volume. If creation
                // throws, the field stays null and the next call tries again.
                mToneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME / 2);
            }
            // startTone returns at once while the tone plays for BEEP_MS. Sound 1 gives
            // TONE_PROP_BEEP, and any other number, 0 included, gives TONE_PROP_BEEP2.
            mToneGenerator.startTone(sound == 1 ? ToneGenerator.TONE_PROP_BEEP : ToneGenerator.TONE_PROP_BEEP2, BEEP_MS);
        } catch (RuntimeException e) {
            Log.w(TAG, "no tone: " + e);
        }
    }

    public void playDefaultRingTone() {
        try {
            Ringtone ringtone = RingtoneManager.getRingtone(mContext,
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            // A null ringtone is skipped quietly, with no log line.
            if (ringtone != null) {
                ringtone.play();
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "no ring tone: " + e);
        }
    }
}
