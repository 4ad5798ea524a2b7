/*
 * Pairs a unit of work, workToDo, with a completion hook, onComplete.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity;

public interface IAsyncCallback { 
	 public void workToDo(); 
	 public void onComplete(); 
}
