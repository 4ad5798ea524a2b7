package com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.R;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.MySound;

import java.util.HashMap;

public class AudioUtil2 {
	private SoundPool soundPool;
	public boolean isPlayingBackgroundMusic = false;
	private Context context;
	private HashMap<Integer, Integer> soundPoolMap;

	public AudioUtil2(Context context) {
		this.context = context;
		initSound();
	}

	private void initSound() {
		// At most 3 samples play at once, all on the music stream.
		soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 100);
		soundPoolMap = new HashMap<Integer, Integer>();
		// The key is the ID that playClickSound passes. The value is the sample ID SoundPool
		// returns, not a resource ID.
		soundPoolMap.put(MySound.CLICK_BUTTON, soundPool.load(this.context, R.raw.click1, 1));
	}

	public void playSound(int soundId) {
		AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Playback follows the music volume setting, e.g. level 6 of 15 plays at 0.4 on both
		// channels.
		float volume = streamVolumeCurrent / streamVolumeMax;
		// soundId is a key of soundPoolMap; SoundPool needs the loaded sample id
		Integer sampleId = soundPoolMap.get(soundId);
		if (sampleId == null) {
			return;
		}
		soundPool.play(sampleId, volume, volume, 1, 0, 1f);
	}

	public void playClickSound() {
		playSound(MySound.CLICK_BUTTON);
	}

	/**
	 * The null check makes a second call harmless.
	 */
	public void release() {
		if (soundPool != null) {

			soundPool.release();
			soundPool = null;
		}
	}

}
