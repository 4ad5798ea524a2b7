/*
 * Keeps the turn order and dice state for a board game: it builds up to four coloured players,
 * each with four planes on the scene, tracks whose turn it is, and decides after each roll whether
 * the player moves, rolls again or hands over. rolled() is the entry point after a die roll. It
 * updates the six counters, then either sends the player's airborne planes home or calls
 * checkChangingPlayer, which asks GameUtil to move, highlight or change player. changePlayer then
 * advances the index unless a bonus is pending. initPlayers and initTakeOffNumbers must run before
 * the other methods, and saveData/restoreData persist the turn fields in SharedPreferences.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib;

import android.content.SharedPreferences;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.GameScene;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.Land;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.MyColour;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.MyMessage;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.MySound;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.Plane;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.Player;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;

public class PlayerUtil {	
	private GameUtil gameUtil;
	public ArrayList<Player> players;
	/**
	 * Rebuilt from each player's isFinished flag by restoreFinishedPlayers.
	 */
	public ArrayList<Player> finishedPlayers;
	public ArrayList<Plane> crashedPlanes;
	public int currentPlayerIndex;
	/**
	 * hasBonus means the last roll earned another roll; bonusTimes counts the current player's
	 * consecutive sixes this turn.
	 */
	public boolean hasBonus = false;
	public int bonusTimes = 0;
	/**
	 * Die values that let a plane take off, filled by initTakeOffNumbers.
	 */
	private ArrayList<Integer> takeOffNums;
	private int takeOffIndex = 0;
	
	public PlayerUtil(GameUtil _gameUtil){
		gameUtil = _gameUtil;
	}
	
	public void initTakeOffNumbers(int _takeOffIndex){
		// The list is replaced on each call rather than appended to.
		takeOffNums = new ArrayList<Integer>();
		if (takeOffIndex >= 0){
			takeOffIndex = _takeOffIndex;
		}
		
		// Index 0 allows 2, 4 and 6, index 1 allows 5 and 6, and any other value allows only 6.
		if (takeOffIndex == 0){
			takeOffNums.add(2);
			takeOffNums.add(4);
			takeOffNums.add(6);
		}else if (takeOffIndex == 1){
			takeOffNums.add(5);
			takeOffNums.add(6);
		}else{
			takeOffNums.add(6);
		}
	}
	
	/**
	 * playerTypes needs at least four entries, in the order red, yellow, blue, green. "N" leaves a
	 * colour out, "H" makes a human, and anything else makes a non-human. Only seated colours
	 * enter the list, so list indexes need not match colour order.
	 */
	public void initPlayers(GameScene tmpGameScene, ArrayList<Land> lands, PlaneUtil planeUtil, String[] playerTypes){
		players = new ArrayList<Player>();
		finishedPlayers = new ArrayList<Player>();
		
		if (!playerTypes[0].equals("N")){
			Player tmpPlayer = new Player(gameUtil, MyColour.RED, playerTypes[0].equals("H"));
			addPlanesToPlayer(tmpGameScene, lands, planeUtil, tmpPlayer);
			players.add(tmpPlayer);
		}
		
		if (!playerTypes[1].equals("N")){
			Player tmpPlayer = new Player(gameUtil, MyColour.YELLOW, playerTypes[1].equals("H"));
			addPlanesToPlayer(tmpGameScene, lands, planeUtil, tmpPlayer);
			players.add(tmpPlayer);
		}
		
		if (!playerTypes[2].equals("N")){
			Player tmpPlayer = new Player(gameUtil, MyColour.BLUE, playerTypes[2].equals("H"));
			addPlanesToPlayer(tmpGameScene, lands, planeUtil, tmpPlayer);
			players.add(tmpPlayer);
		}
		
		if (!playerTypes[3].equals("N")){
			Player tmpPlayer = new Player(gameUtil, MyColour.GREEN, playerTypes[3].equals("H"));
			addPlanesToPlayer(tmpGameScene, lands, planeUtil, tmpPlayer);
			players.add(tmpPlayer);
		}
		
		// The first human in the list starts. With no humans, currentPlayerIndex keeps its old
		// value (0 on a fresh object).
		if (!players.isEmpty()){
			for (int i=0; i<players.size(); i++){
				if(players.get(i).isHuman){currentPlayerIndex = i; break;}
			}
			gameUtil.currentPlayerColour = getCurrentPlayer().colour;
		}
	}
	
	/**
	 * Each colour's four planes get consecutive tile indexes from its base, e.g. red gets 77, 78,
	 * 79 and 80. Each plane is attached to the planes layer and registered for touch.
	 */
	private void addPlanesToPlayer(GameScene tmpGameScene, ArrayList<Land> lands, PlaneUtil planeUtil, Player tmpPlayer){
		int tmpTileIndex = 0;
		switch(tmpPlayer.colour){
			case MyColour.GREEN:
				tmpTileIndex = 92; break;
			case MyColour.RED:
				tmpTileIndex = 77; break;
			case MyColour.YELLOW:
				tmpTileIndex = 82; break;
			case MyColour.BLUE:
				tmpTileIndex = 87; break;
		}
		for (int k=0; k<4; k++){
			Plane tmpPlane = new Plane(-1.0f, -1.0f, gameUtil.planeTextureRegions[tmpPlayer.colour][k], tmpGameScene.getChild(GameScene.LAYER_PLANES), gameUtil, tmpPlayer.colour, tmpTileIndex+k);
			tmpGameScene.getChild(GameScene.LAYER_PLANES).attachChild(tmpPlane);
			tmpGameScene.registerTouchArea(tmpPlane);
			tmpPlayer.addPlane(tmpPlane);
		}
	}
	
	public Player getPlayerAt(int index){
		return (players != null ? players.get(index) : null);
	}
	
	public Player getCurrentPlayer(){
		return getPlayerAt(currentPlayerIndex);
	}
	
	public boolean isCurrentPlayerAI(){
		// Reads the list directly, so initPlayers must have run.
		return !players.get(currentPlayerIndex).isHuman;
	}
	
	public void rolled(int tmpNum){
		gameUtil.rolledNumber = tmpNum;
		if (tmpNum == 6){
			getCurrentPlayer().rolled6Count++;
			// A third 6 in a row sends the player's airborne planes home
			if (bonusTimes == 2){
				hasBonus = false;
				bonusTimes = 0;
				gameUtil.sendMessageToHandler(null, MyMessage.THREE_CONSECUTIVE_SIX);
				playerPlanesGoHome();
				gameUtil.playSound(MySound.ROLLED_THREE_SIXES);
			}else{
				hasBonus = true;
				bonusTimes++;
				gameUtil.sendMessageToHandler(null, MyMessage.BONUS_ROLL);
				checkChangingPlayer(tmpNum);
				gameUtil.playSound(MySound.ROLLED_SIX);
			}
		}else{
			hasBonus = false;
			checkChangingPlayer(tmpNum);
		}
	}
	
	/**
	 * The turn passes only when no plane can move and the roll cannot launch one. Otherwise an AI
	 * gets a delayed move, and a human gets its planes highlighted.
	 */
	private void checkChangingPlayer(int tmpNum){
		Player tmpPlayer = getCurrentPlayer();
		if (tmpPlayer != null){
			if (!tmpPlayer.hasMovablePlane() && !isTakeOffNumber(tmpNum)){
				gameUtil.changePlayerWithDelay();
			}else{
				if (!tmpPlayer.isHuman){
					gameUtil.sendDelayMoveToHandler();
				}else{
					gameUtil.highlightPlanes(true);
				}
			}
		}
	}
	
	private void playerPlanesGoHome(){
		Player tmpPlayer = getCurrentPlayer();
		if (tmpPlayer == null){return;}
		
		ArrayList<Plane> planes = tmpPlayer.planes;
		if (planes == null || planes.isEmpty()){return;}
		
		// Counting first lets only the last airborne plane get crashed(true); e.g. with three
		// airborne planes, tmpIndex 2 == 3 - 1 picks the third.
		int tmpIndex = 0;
		int totalSteps = 0;
		for (Plane plane : planes){
			if (plane.hasTakenOff){totalSteps++;}
		}
		for (Plane plane : planes){
			if (plane.hasTakenOff){
				plane.crashed(tmpIndex == totalSteps - 1);
				tmpIndex++;
			}
		}
	}
	
	public void movementEnded(){
		gameUtil.sendDelayMovementEnd();
	}
	
	/**
	 * Each player keeps its own camera view; this needs a current player to exist.
	 */
	public void saveZoomInfo(float _zoomFactor, float _camCenterX, float _camCenterY){
		Player currentPlayer = getCurrentPlayer();
		currentPlayer.zoomFactor = _zoomFactor;
		currentPlayer.camCenterX = _camCenterX;
		currentPlayer.camCenterY = _camCenterY;
	}
	
	public void changePlayer(){
		// A pending bonus keeps the same player unless that player has finished.
		if (!hasBonus || getCurrentPlayer().isFinished){
			changeToNextPlayer();
		}
	}
	
	private void changeToNextPlayer(){
		// The six counter resets even when the game has finished and the index stays put.
		bonusTimes = 0;
		if (!gameUtil.hasFinished){
			getNextPlayerIndex();
			gameUtil.updatePlayerImage(getCurrentPlayer().colour);
		}
	}
	
	/**
	 * Wraps to 0 and skips finished players; e.g. with four players at index 3 the next is 0, or 1
	 * if player 0 has finished.
	 */
	private void getNextPlayerIndex(){
		Player tmpPlayer;
		do{
			currentPlayerIndex++;
			if (currentPlayerIndex >= players.size()){currentPlayerIndex = 0;}
			tmpPlayer = getCurrentPlayer();
		}while(tmpPlayer != null && tmpPlayer.isFinished);
	}
	
	public int getCurrentPlayerColour(){
		return (players != null ? players.get(currentPlayerIndex).colour : -1);
	}
	
	public Player getPlayerByColour(int _colour){
		for (Player player : players){
			if (player.colour == _colour){
				return player;
			}
		}
		// Colours left out by initPlayers have no player.
		return null;
	}
	
	public boolean isTakeOffNumber(int num){
		return takeOffNums.contains(num);
	}
	
	/**
	 * Puts every plane at z 1 and the given plane at 2, then sorts the layer so that plane draws
	 * above the rest.
	 */
	public void setPlaneZIndexes(IEntity tmpLayer, Plane excludePlane){
		for (Player tmpPlayer : players){
			for (Plane plane : tmpPlayer.planes){
				plane.setZIndex(1);
			}
		}
		excludePlane.setZIndex(2);
		tmpLayer.sortChildren();
	}
	
	public int getHumanPlayerCount(){
		int count = 0;
		for (Player p : players){
			if (p.isHuman){count++;}
		}
		return count;
	}
	
	public void restoreFinishedPlayers(){
		finishedPlayers = new ArrayList<Player>();
		for (Player player : players){
			if (player.isFinished){
				finishedPlayers.add(player);
			}
		}
	}
	
	/**
	 * Keys must match restoreData. takeOffNums is not saved because it is rebuilt from
	 * takeOffIndex.
	 */
	public void saveData(SharedPreferences.Editor editor){
		editor.putInt("currentPlayerIndex", currentPlayerIndex);
		editor.putBoolean("hasBonus", hasBonus);
		editor.putInt("bonusTimes", bonusTimes);
		editor.putInt("takeOffIndex", takeOffIndex);
	}
	
	public void restoreData(SharedPreferences prefs){
		currentPlayerIndex = prefs.getInt("currentPlayerIndex", 0);
		hasBonus = prefs.getBoolean("hasBonus", false);
		bonusTimes = prefs.getInt("bonusTimes", 0);
		takeOffIndex = prefs.getInt("takeOffIndex", 0);
		initTakeOffNumbers(takeOffIndex);
	}
	
	public String getTakeOffString(){
		if (takeOffNums != null){
			String tmpString = "";
			// Joins all but the last with ", " and then adds the last, e.g. index 1 gives "5, 6".
			for (int i=0; i<takeOffNums.size()-1; i++){
				tmpString += takeOffNums.get(i)+", ";
			}
			tmpString += takeOffNums.get(takeOffNums.size()-1);
			return tmpString;
		}
		return "";
	}
}
