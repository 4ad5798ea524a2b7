/*
 * Sound ids passed to GameUtil.playSound, as Player does with SOUND_WIN. Game effects run 0 to 9
 * in sequence, and CLICK_BUTTON sits apart at 20.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity;

public class MySound {
    public static final int TAKEOFF = 0;
    public static final int MOVE = 1;
    public static final int DICE = 2;
    public static final int FLY_ACROSS = 3;   
    public static final int PLANE_FALL = 4;   
    public static final int REACHED_DESTINATION = 5;   
    public static final int ROLLED_SIX = 6;
    public static final int ROLLED_THREE_SIXES = 7; 
    public static final int SOUND_WIN = 8;
    public static final int JUMP_4 = 9;
    public static final int CLICK_BUTTON = 20;	
}
