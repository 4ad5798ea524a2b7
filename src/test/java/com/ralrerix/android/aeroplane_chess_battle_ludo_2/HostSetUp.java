package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.CommonUtil;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.PromotionUtil;

import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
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

	/** A new game's intent, as the options page sends it. */
	static Intent newGame(String red, String yellow, String blue, String green, int difficulty, int takeOff) {
		return new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra("PLAYER_RED", red)
				.putExtra("PLAYER_YELLOW", yellow).putExtra("PLAYER_BLUE", blue).putExtra("PLAYER_GREEN", green)
				.putExtra("DIFFICULTY", difficulty).putExtra("CONTINUE_GAME", false).putExtra("TAKE_OFF_NUM", takeOff);
	}

	/** Starts GameActivity and waits until its board, loaded in an AsyncTask, is in play. */
	static GameActivity startGame(Intent intent) {
		GameActivity activity = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		await(() -> (Boolean) field(activity, "isAllResourcesLoaded"));
		return activity;
	}

	/** Runs the main looper until the condition holds (10 s at most), for work that other threads hand back. */
	static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() >= end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			idle(0);
		}
	}

	/** Advances the main looper, and with it the engine's ticks, by the given game time. */
	static void idle(long millis) {
		ShadowLooper looper = org.robolectric.Shadows.shadowOf(Looper.getMainLooper());
		looper.idleFor(Duration.ofMillis(millis));
	}
}
