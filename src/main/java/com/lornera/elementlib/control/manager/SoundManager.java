/*
 * Loads every raw resource in the given array into a SoundPool when constructed and plays them by
 * their position in that array. playSound uses the music stream's current volume fraction.
 * destroySounds releases the pool and clears the map. Exceptions in any step are logged and not
 * rethrown.
 */
package com.lornera.elementlib.control.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.lornera.elementlib.common.LogTool;

import java.util.HashMap;

public class SoundManager {

	private static final String TAG = SoundManager.class.getSimpleName();

	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundPoolMap;

	private int[] rawResArray;
	private Context context;

	public SoundManager(Context context, int[] rawResArray) {
		this.context = context;
		this.rawResArray = rawResArray;
		initSounds();
	}

	private void initSounds() {
		try {
			Log.i(TAG, "initSounds");
			// Allows up to four sounds to play at once on the music stream.
			soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
			soundPoolMap = new HashMap<Integer, Integer>();
			for (int i = 0; i < rawResArray.length; i++) {
				// The key is the array index, not the resource id: playSound(1) plays
				// rawResArray[1].
				soundPoolMap.put(i, soundPool.load(context, rawResArray[i], 1));
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}

	}

	public void playSound(int soundID) {
		try {
			Log.i(TAG, "playSound: " + soundID);
			AudioManager mgr = (AudioManager) context .getSystemService(Context.AUDIO_SERVICE);
			float streamVolumeCurrent = mgr .getStreamVolume(AudioManager.STREAM_MUSIC);
			float streamVolumeMax = mgr .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// For example, a current volume of 5 with a maximum of 15 gives 0.333 for both
			// channels.
			float streamVolume = streamVolumeCurrent / streamVolumeMax;
			// An unknown soundID makes get return null, and unboxing it throws a
			// NullPointerException that is caught and logged. The sound plays once at priority 1
			// and normal rate.
			soundPool.play(soundPoolMap.get(soundID), streamVolume,
					streamVolume, 1, 0, 1f);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}

	}

	public void destroySounds() {
		try {
			Log.i(TAG, "destroySounds");
			soundPool.release();
			soundPoolMap.clear();
			soundPool = null;
			soundPoolMap = null;
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}

	}
}
