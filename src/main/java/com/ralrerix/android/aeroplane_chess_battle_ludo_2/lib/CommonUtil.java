/*
 * Static helpers that keep game settings and counters in the private LUDO_PREF shared preferences,
 * plus a resize of the header image. The mute setting is cached in the static isMute field as well
 * as stored, and zoom and auto-zoom are written together. Played-game and win counts feed
 * needToComment, which decides when to prompt for a comment. Each writer opens the same preference
 * file and commits synchronously.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.R;

public class CommonUtil {
	public static final String FLURRY_APP_ID = "YOUR_FLURRY_APP_ID";

	/**
	 * In-memory copy of the mute setting. Here only updateAudioPref assigns it.
	 */
	public static boolean isMute = false;

	public static final String LUDO_PREFNAME = "LUDO_PREF";
	/**
	 * The mute flag is stored under this key, whatever its text says.
	 */
	public static final String ISMUTE_PREFKEY = "IS_NEW_GAME_PREF";
	public static final String ENABLE_ZOOM_KEY = "ENABLE_ZOOM";
	public static final String AUTO_ZOOM_KEY = "AUTO_ZOOM";

	public static final String HAS_COMMENTED = "HAS_COMMENTED";

	public static final boolean isMarketVersion = true;

	private static final int MAX_PLAY_TIME_TO_COMMENT = 5;

	/**
	 * Sets the static flag before writing, so code in this process sees the change even before the
	 * commit finishes.
	 */
	public static void updateAudioPref(Context context, boolean _isMute) {
		isMute = _isMute;
		SharedPreferences sp = context.getSharedPreferences(LUDO_PREFNAME, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(ISMUTE_PREFKEY, isMute);
		editor.commit();
	}

	public static void updateZoomPref(Context context, boolean enableZoom) {
		SharedPreferences sp = context.getSharedPreferences(LUDO_PREFNAME, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(ENABLE_ZOOM_KEY, enableZoom);
		// Turning zoom on also turns auto-zoom on, and turning it off turns auto-zoom off, so the
		// two keys match after this call.
		if (enableZoom) {
			editor.putBoolean(AUTO_ZOOM_KEY, true);
		} else {
			editor.putBoolean(AUTO_ZOOM_KEY, false);
		}

		editor.commit();
	}

	public static void updateAutoZoomPref(Context context, boolean autoZoom) {
		SharedPreferences sp = context.getSharedPreferences(LUDO_PREFNAME, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(AUTO_ZOOM_KEY, autoZoom);
		editor.commit();
	}

	/**
	 * Builds a per-plane key: planeName "red", player 1 and plane 3 give "red_1_3".
	 */
	public static String getPlanePrefKeyName(String planeName, int playerIndex, int planeIndex) {
		return planeName + "_" + playerIndex + "_" + planeIndex;

	}

	/************************** for comments ******/
	public static int getPlayedTimes(Context context) {
		SharedPreferences sp = context.getSharedPreferences(LUDO_PREFNAME, Activity.MODE_PRIVATE);

		return sp.getInt("PLAYED_TIMES", 0);
	}

	public static void updatePlayedTimes(Context context) {
		SharedPreferences sp = context.getSharedPreferences(LUDO_PREFNAME, Activity.MODE_PRIVATE);
		int playedTimes = sp.getInt("PLAYED_TIMES", 0);
		++playedTimes;

		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("PLAYED_TIMES", playedTimes);
		editor.commit();
	}

	/**
	 * Increments the total and exactly one of the two win counters. The one-argument overload
	 * raises only the total, so wins can add up to less than PLAYED_TIMES.
	 */
	public static void updatePlayedTimes(Context context, boolean isHumanWin) {
		SharedPreferences sp = context.getSharedPreferences(LUDO_PREFNAME, Activity.MODE_PRIVATE);
		int playedTimes = sp.getInt("PLAYED_TIMES", 0);
		int playerWinCount = sp.getInt("PLAYER_WIN_COUNT", 0);
		int computerWinCount = sp.getInt("COMPUTER_WIN_COUNT", 0);

		++playedTimes;
		if (isHumanWin) {
			++playerWinCount;
		} else {
			++computerWinCount;
		}

		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("PLAYED_TIMES", playedTimes);
		editor.putInt("PLAYER_WIN_COUNT", playerWinCount);
		editor.putInt("COMPUTER_WIN_COUNT", computerWinCount);
		editor.commit();

	}

	/**
	 * Once HAS_COMMENTED is true this always returns false. Otherwise it returns true at 5, 10, 15
	 * and so on played games. The > 1 test only excludes 0, which also has no remainder.
	 */
	public static boolean needToComment(Context context) {
		SharedPreferences sp = context.getSharedPreferences(LUDO_PREFNAME, Activity.MODE_PRIVATE);
		boolean hasCommented = sp.getBoolean(HAS_COMMENTED, false);

		if (!hasCommented) {
			int playedTimes = sp.getInt("PLAYED_TIMES", 0);
			return playedTimes > 1 && playedTimes % MAX_PLAY_TIME_TO_COMMENT == 0;
		} else {
			return false;
		}

	}

	/**
	 * Acts only on screens wider than 240 pixels. It stretches R.id.img_header to full width while
	 * keeping the drawable's aspect ratio: a 480-wide screen and a 240x60 drawable give a 480x120
	 * view.
	 */
	public static void scaleHeaderImage(Activity activity) {
		int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();

		if (screenWidth > 240) {
			ImageView img_header = (ImageView) activity.findViewById(R.id.img_header);

			Drawable imgDrawable = img_header.getDrawable();

			int width = screenWidth;

			// The float cast keeps the fractional ratio. Integer division would truncate it,
			// turning 480/360 into 1.
			int height = (int) (((float) screenWidth / imgDrawable.getIntrinsicWidth()) * imgDrawable.getIntrinsicHeight());

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
			img_header.setLayoutParams(params);
			// FIT_XY fills the new bounds exactly, and no distortion results because the height
			// already follows the drawable's ratio.
			img_header.setScaleType(ImageView.ScaleType.FIT_XY);

		}
	}

	/*************************** for tips *********************/
	public static boolean hasTipsDisplayed(Context context) {
		// Returns the stored flag, then sets it to true. The first call ever returns false, and
		// every later call returns true.
		SharedPreferences sp = context.getSharedPreferences(LUDO_PREFNAME, Activity.MODE_PRIVATE);
		boolean hasTipsDisplayed = sp.getBoolean("HAS_TIPS_DISPLAYED", false);

		if (!hasTipsDisplayed) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("HAS_TIPS_DISPLAYED", true);
			editor.commit();
		}
		return hasTipsDisplayed;
	}
}
