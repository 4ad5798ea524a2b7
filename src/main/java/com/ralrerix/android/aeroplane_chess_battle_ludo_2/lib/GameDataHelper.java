/*
 * Saves a running game to the private LUDO_DATA_PREF preferences and rebuilds it from them, and
 * keeps the CAN_CONTINUE flag that marks a saved game. saveGameData writes the flag, the GameUtil
 * state and each player by index in one commit. restoreGameData reads GameUtil first, then
 * recreates the players in the same index order and hands the list to the PlayerUtil.
 * voidContinueGame clears only the flag and leaves the saved data in place.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.GameActivity;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.GameScene;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.Player;

import java.util.ArrayList;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class GameDataHelper {

	public static final String LUDO_DATA_PREFNAME = "LUDO_DATA_PREF";

	/**
	 * A null gameUtil writes nothing, leaving any earlier save and its flag untouched.
	 */
	public void saveGameData(GameActivity activity, GameUtil gameUtil) {
		if (gameUtil != null) {

			SharedPreferences prefs = activity.getSharedPreferences(LUDO_DATA_PREFNAME, Activity.MODE_PRIVATE);
			Editor editor = prefs.edit();
			editor.putBoolean("CAN_CONTINUE", true);

			gameUtil.saveData(editor);

			ArrayList<Player> players = gameUtil.getPlayers();

			// PLAYER_COUNT is written only for a non-empty list. Otherwise a later restore falls
			// back to 2 players.
			if (players != null && !players.isEmpty()) {
				editor.putInt("PLAYER_COUNT", players.size());
				for (int i = 0; i < players.size(); i++) {
					Player player = players.get(i);
					player.saveData(editor, i);
				}

			}

			editor.commit();
		}

	}

	public void restoreGameData(GameActivity activity, GameScene scene, TiledTextureRegion[][] planeTextureRegions, GameUtil gameUtil) {
		SharedPreferences prefs = activity.getSharedPreferences(LUDO_DATA_PREFNAME, Activity.MODE_PRIVATE);

		gameUtil.restoreData(prefs);

		// When keys are missing, the defaults are 2 players, colour 0 and human.
		int playerCount = prefs.getInt("PLAYER_COUNT", 2);

		ArrayList<Player> players = new ArrayList<Player>();
		for (int i = 0; i < playerCount; i++) {
			int playerType = prefs.getInt("PLAYER_COLOUR" + i, 0);
			Player player = new Player(gameUtil, playerType, prefs.getBoolean("PLAYER_ISHUMAN" + i, true));
			player.setPlayerData(scene, planeTextureRegions, gameUtil, prefs, i);
			players.add(player);
		}

		// Replaces the whole player list before restoreFinishedPlayers runs, so that call sees the
		// restored players.
		PlayerUtil playerUtil = gameUtil.getPlayerUtil();
		playerUtil.players = players;
		playerUtil.restoreFinishedPlayers();
	}

	public static void voidContinueGame(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(LUDO_DATA_PREFNAME, Activity.MODE_PRIVATE);
		Editor editor = prefs.edit();

		editor.putBoolean("CAN_CONTINUE", false);

		editor.commit();
	}

	/**
	 * Returns false when no game has ever been saved.
	 */
	public static boolean canContinueGame(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(LUDO_DATA_PREFNAME, Activity.MODE_PRIVATE);
		return prefs.getBoolean("CAN_CONTINUE", false);
	}
}
