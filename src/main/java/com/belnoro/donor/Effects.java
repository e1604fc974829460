/*
 * Process-wide sound player. init builds one SoundPool and loads the water_droplet_1 clip as sound
 * 1, once. playSound then plays that id and quietly does nothing before init or for an unknown id.
 */
package com.belnoro.donor;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.privelor.R;

import java.util.HashMap;

public class Effects {
	private static Effects instance;
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundMap = new HashMap<Integer, Integer>();

	private Effects() {
	}

	public static synchronized Effects getInstance() {
		if (instance == null) {
			instance = new Effects();
		}
		return instance;
	}

	public void init(Context context) {
		if (soundPool != null) {
			return;
		}
		// At most two sounds can play at the same time.
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		soundMap.put(1, soundPool.load(context.getApplicationContext(), R.raw.water_droplet_1, 1));
	}

	public void playSound(int sound) {
		if (soundPool == null || !soundMap.containsKey(sound)) {
			return;
		}
		soundPool.play(soundMap.get(sound), 1f, 1f, 1, 0, 1f);
	}
}
