package com.bellatro.playtexasfree;

import android.app.Activity;
import android.media.SoundPool;

class SoundLoaderThread extends Thread {
    final Sounds soundManager;
    final Activity activity;

    SoundLoaderThread(Sounds soundManager, Activity activity) {
        this.soundManager = soundManager;
        this.activity = activity;
    }

    @Override
    public void run() {
        // At most three sounds play at once. Each load result is stored at the same index as its
        // resource id, so soundStreamIds must be at least as long.
        Sounds.soundPool = new SoundPool.Builder().setMaxStreams(3).build();
        for (int i = 0; i < Sounds.soundResIds.length; i++) {
            Sounds.soundStreamIds[i] = Sounds.soundPool.load(activity, Sounds.soundResIds[i], 1);
        }
    }
}
