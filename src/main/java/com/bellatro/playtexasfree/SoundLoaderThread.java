/*
 * On its own thread, creates the shared SoundPool with at most three simultaneous streams and
 * loads every resource in soundResIds.
 */
package com.bellatro.playtexasfree;

import android.app.Activity;
import android.media.SoundPool;

class SoundLoaderThread extends Thread {
    final SoundManager soundManager;
    final Activity activity;

    SoundLoaderThread(SoundManager soundManager, Activity activity) {
        this.soundManager = soundManager;
        this.activity = activity;
    }

    @Override
    public void run() {
        SoundManager.soundPool = new SoundPool.Builder().setMaxStreams(3).build();
        for (int i = 0; i < SoundManager.soundResIds.length; i++) {
            // The ID returned by load, at priority 1, is kept at the same index in soundStreamIds.
            SoundManager.soundStreamIds[i] = SoundManager.soundPool.load(activity, SoundManager.soundResIds[i], 1);
        }
    }
}
