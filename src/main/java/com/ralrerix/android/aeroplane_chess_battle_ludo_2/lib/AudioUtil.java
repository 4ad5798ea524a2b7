/*
 * Loads a fixed set of game sound effects from the mfx/ asset folder into AndEngine Sound objects
 * once, at construction. It then plays them by index, where each index is a MySound constant.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib;

import android.content.Context;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.MySound;

import java.io.IOException;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.util.Debug;

public class AudioUtil {
	/**
	 * One slot per MySound constant. Any slot whose sound was not loaded stays null.
	 */
	private Sound[] sounds;

	public AudioUtil(SoundManager soundManager, Context context) {
		initSound(soundManager, context);
	}

	private void initSound(SoundManager mSoundManager, Context context) {
		// Asset names below are resolved against this base path, so it must be set before any
		// createSoundFromAsset call.
		SoundFactory.setAssetBasePath("mfx/");
		sounds = new Sound[10];
		// A single try covers every load. An IOException on one file skips it and all files after
		// it, leaving those slots null.
		try {
			sounds[MySound.TAKEOFF] = SoundFactory.createSoundFromAsset(mSoundManager, context, "plane_up.ogg");
			sounds[MySound.MOVE] = SoundFactory.createSoundFromAsset(mSoundManager, context, "move_short3.ogg");
			sounds[MySound.DICE] = SoundFactory.createSoundFromAsset(mSoundManager, context, "dice.ogg");
			sounds[MySound.FLY_ACROSS] = SoundFactory.createSoundFromAsset(mSoundManager, context, "fly_across.ogg");
			sounds[MySound.PLANE_FALL] = SoundFactory.createSoundFromAsset(mSoundManager, context, "plane_fall.ogg");
			sounds[MySound.REACHED_DESTINATION] = SoundFactory.createSoundFromAsset(mSoundManager, context, "win_fly_back_home.ogg");
			sounds[MySound.ROLLED_SIX] = SoundFactory.createSoundFromAsset(mSoundManager, context, "rolled_6.ogg");
			sounds[MySound.ROLLED_THREE_SIXES] = SoundFactory.createSoundFromAsset(mSoundManager, context, "rolled_3_6s.ogg");
			sounds[MySound.SOUND_WIN] = SoundFactory.createSoundFromAsset(mSoundManager, context, "win_cheer.ogg");
			sounds[MySound.JUMP_4] = SoundFactory.createSoundFromAsset(mSoundManager, context, "jump4.ogg");
		} catch (final IOException e) {
			Debug.e("Error", e);
		}
	}

	/**
	 * Indexes the array directly, with no bounds or null check on soundID.
	 */
	public void playSound(int soundID) {
		sounds[soundID].play();
	}

}
