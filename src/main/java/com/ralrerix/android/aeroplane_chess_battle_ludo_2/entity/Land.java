package com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity;

public class Land {
	
	public float x;
	public float y;
	/**
	 * used to note special position, by which colour can take off
	 */
	public int colour;
	
	public Land(float pX, float pY) {
		x = pX;
		y = pY;
		// -1 means no colour takes off from this land.
		colour = -1;
	}

}
