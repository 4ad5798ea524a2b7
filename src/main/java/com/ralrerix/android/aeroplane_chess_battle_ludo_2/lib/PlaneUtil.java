/*
 * Tracks which plane is selected for the current move and measures forward distances along the
 * 52-land track.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib;

import android.graphics.Bitmap;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.Plane;

public class PlaneUtil {
	private static final String TAG = "PlaneUtil";
	public Bitmap[] glowBitmaps;

	public boolean isPlaneMoving = false;

	// the plane selected for the current move
	public Plane currentPlane = null;

	private GameUtil gameUtil;

	private PlayerUtil playerUtil;

	public PlaneUtil(GameUtil _gameUtil) {
		this.gameUtil = _gameUtil;
		this.playerUtil = gameUtil.getPlayerUtil();
	}

	/**
	 * Selects the plane only when a roll is pending and its colour is the current player's;
	 * otherwise currentPlane keeps its previous value.
	 */
	public boolean checkPlane(Plane plane) {
		boolean result = false;

		if (gameUtil.rolledNumber > -1
				&& plane.colour == playerUtil.getCurrentPlayerColour()) {// dice rolled and plane belongs to current player
			currentPlane = plane;
			result = true;
		}

		return result;
	}
	
	/**
	 * Clears the selection before PlayerUtil moves on.
	 */
	public void movementEnded() {
		currentPlane = null;
		playerUtil.movementEnded();
	}
	
	/**
	 * Counts forward steps around the 52-land ring. Target 10 from 4 gives 6, target 3 from 50
	 * gives 3 + 52 − 50 = 5, and equal indices give 0.
	 */
	public int getDistance(int targetLandIndex, int currentLandIndex) {// distance between two lands
		int distance = 0;
		if ( (targetLandIndex-currentLandIndex) >0)
			distance = targetLandIndex-currentLandIndex;
		else if ( (targetLandIndex-currentLandIndex) < 0)
			distance = targetLandIndex + 52 - currentLandIndex;
		return distance;
			
    }


}
