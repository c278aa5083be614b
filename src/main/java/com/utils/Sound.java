/*
 * Plays one bundled raw sound through a SoundPool loaded at construction, but only while the
 * "sound" preference, which defaults to on, is set. The volume follows the current music stream
 * level.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.preference.PreferenceManager;

import informative.world.background.eraser.R;

import java.util.HashMap;

public class Sound {

	Context context;
	SoundPool soundPool;
	int soundID = 1;
	HashMap<Integer, Integer> soundPoolMap;

	public Sound(Context context) {
		this.context = context;
		// At most four streams play at once, on the music stream.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		soundPoolMap = new HashMap<Integer, Integer>();
		soundPoolMap.put(soundID, soundPool.load(context, R.raw.sound, 1));
	}

	public void PlaySoundPool() {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		if (settings.getBoolean("sound", true)) {
			AudioManager mgr = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			float streamVolumeCurrent = mgr
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			float streamVolumeMax = mgr
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// Ratio of current to maximum music volume; for example, 5 of 15 gives about 0.33,
			// applied to both channels.
			float volume = streamVolumeCurrent / streamVolumeMax;
			soundPool.play(soundID, volume, volume, 1, 0, 1f);
		}
	}
}
