/*
 * Player colour ids 0 to 3, used as switch cases and array indices.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity;

public class MyColour {
	public static final int GREEN = 0;
	public static final int RED = 1;
	public static final int YELLOW = 2;
	public static final int BLUE = 3;
}
