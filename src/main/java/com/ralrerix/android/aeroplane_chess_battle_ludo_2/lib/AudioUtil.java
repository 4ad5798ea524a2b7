package com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib;

import android.content.Context;

import java.io.IOException;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.util.Debug;

public class AudioUtil {
	private Sound[] sounds;

	public AudioUtil(SoundManager soundManager, Context context) {
		initSound(soundManager, context);
	}

	private void initSound(SoundManager mSoundManager, Context context) {
		// SoundFactory keeps the asset base path statically, so it must be set before the loads
		// below; every file name here is resolved under "mfx/".
		SoundFactory.setAssetBasePath("mfx/");
		// Each array index is the sound ID that playSound takes, so the size of 10 and the slot
		// order must stay in step with the callers.
		sounds = new Sound[10];
		try {
			sounds[0] = SoundFactory.createSoundFromAsset(mSoundManager, context, "plane_up.ogg");
			sounds[1] = SoundFactory.createSoundFromAsset(mSoundManager, context, "move_short3.ogg");
			sounds[2] = SoundFactory.createSoundFromAsset(mSoundManager, context, "dice.ogg");
			sounds[3] = SoundFactory.createSoundFromAsset(mSoundManager, context, "fly_across.ogg");
			sounds[4] = SoundFactory.createSoundFromAsset(mSoundManager, context, "plane_fall.ogg");
			sounds[5] = SoundFactory.createSoundFromAsset(mSoundManager, context, "win_fly_back_home.ogg");
			sounds[6] = SoundFactory.createSoundFromAsset(mSoundManager, context, "rolled_6.ogg");
			sounds[7] = SoundFactory.createSoundFromAsset(mSoundManager, context, "rolled_3_6s.ogg");
			sounds[8] = SoundFactory.createSoundFromAsset(mSoundManager, context, "win_cheer.ogg");
			sounds[9] = SoundFactory.createSoundFromAsset(mSoundManager, context, "jump4.ogg");
		} catch (final IOException e) {
			Debug.e("Error", e);
		}
	}

	/**
	 * soundID must be 0 to 9.
	 */
	public void playSound(int soundID) {
		sounds[soundID].play();
	}

}
