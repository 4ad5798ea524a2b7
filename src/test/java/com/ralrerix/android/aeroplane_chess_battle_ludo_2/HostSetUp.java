package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.CommonUtil;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.PromotionUtil;

import java.lang.reflect.Field;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Host set-up shared by the tests: media info for Robolectric's MediaPlayer, and the app's static state
 * (mute flag, PromotionUtil's instance) put back between tests, since each test has a new application.
 */
final class HostSetUp {
	static void reset() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		CommonUtil.isMute = false;
		try {
			Field instance = PromotionUtil.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Reads a private field of the app's object, for assertions. */
	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) {
		try {
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
