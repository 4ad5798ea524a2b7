// Stand-in for the AndEngine class of the same name: holds the SoundPool the sounds are loaded into.
package org.anddev.andengine.audio.sound;

import android.media.SoundPool;

public class SoundManager {
	private final SoundPool mSoundPool = new SoundPool.Builder().setMaxStreams(5).build();

	public SoundPool getSoundPool() {
		return mSoundPool;
	}
}
