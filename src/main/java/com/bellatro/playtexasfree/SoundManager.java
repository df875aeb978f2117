/*
 * Plays short game sounds through one shared SoundPool: each named method passes its slot in
 * soundResIds to playSound. The constructor starts a SoundLoaderThread with this instance. While
 * soundPool is null, play, pause and resume calls do nothing.
 */
package com.bellatro.playtexasfree;

import android.app.Activity;
import android.media.SoundPool;

final class SoundManager
{
	static SoundPool soundPool = null;

	// Sound resources, indexed by playSound()
	static final int [] soundResIds =
	{
		R.raw.chips3,      // playChips()
		R.raw.singlechips1, // playSingleChip()
		R.raw.allin,       // playAllIn()
		R.raw.cardshuffle, // playShuffle()
		R.raw.tick,	    // playTick()
		R.raw.singlecard1, // playCard()
		R.raw.click1 	    // playClick()
	};

	/**
	 * Same order as soundResIds; playSound passes the entry at soundIndex to SoundPool.play.
	 */
	static final int [] soundStreamIds = new int[soundResIds.length];

	static void playAllIn()
	{
		playSound(2);
	}
	static void playClick()
	{
		playSound(6);
	}

	static void playShuffle()
	{
		playSound(3);
	}

	static void playCard()
	{
		playSound(5);
	}

	static void playChips()
	{
		playSound(0);
	}

	static void playTick()
	{
		playSound(4);
	}

	static void playSound(int soundIndex)
	{
		if (GameState.soundOn)
			if (soundPool != null)
				soundPool.play(soundStreamIds[soundIndex], 1f, 1f, 0, 0, 1f);
	}

	static void playSingleChip()
	{
		playSound(1);
	}

	void release()
	{
		if (soundPool != null)
		{
			soundPool.release();
			// Nulling the static field makes later calls skip the released pool.
			soundPool = null;
		}
	}

	void pause()
	{
		if (soundPool != null)
			soundPool.autoPause();
	}

	void resume()
	{
		if (soundPool != null)
			soundPool.autoResume();
	}

	SoundManager(Activity activity)
	{
		SoundLoaderThread thread = new SoundLoaderThread(this, activity);
		thread.start();
	}
}
