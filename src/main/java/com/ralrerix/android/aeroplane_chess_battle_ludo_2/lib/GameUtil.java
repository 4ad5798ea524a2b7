/*
 * Holds the shared state of a game in progress and carries a turn from the rolled number to the
 * chosen plane's move. The constructor creates the player, land and plane helpers, each given this
 * object. initGame then derives board sizes from the screen width, builds the lands, and either
 * restores a saved game or sets up new players. A move runs move → moveNow → takeOff or tryToMove,
 * and moving planes are counted through updateMovingPlaneCount until the turn's movement ends.
 * Results reach the UI as Handler messages, and saveData and restoreData carry the turn state
 * across sessions.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.GameActivity;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.GameScene;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.MyColour;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.MyMessage;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.Plane;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.Player;

import java.util.ArrayList;
import java.util.Random;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class GameUtil {
	
	public float dpiRatio = 0;

	public int screenType = 2;
	
	/**
	 * Vertical pixel offset added to every land's y. LandUtil reads it once in initLands, so it
	 * must be set before initGame.
	 */
	public int topHeight = 0;

	public int currentPlayerColour = 0;

	public int currentDiceIndex = 6;
	
	public int difficulty = 1;
	
	/**
	 * -1 means no roll is pending: moveNow does nothing and PlaneUtil.checkPlane refuses a
	 * selection until this holds 0 or more.
	 */
	public int rolledNumber = -1;

	private PlayerUtil playerUtil;

	private LandUtil landUtil;

	private PlaneUtil planeUtil;

	/**
	 * Number of planes still moving this turn; once it falls to 0 or below, the turn's movement
	 * ends.
	 */
	private int movingPlaneCount = 0;

	public int screenWidth = 0;

	public float unitWidth = 0;

	public float planeRadius = 0;

	public float planeOffset = 0;

	public float planeStackOffset = 0;

	private float planeGlowOffset = 0;

	private float explosionOffset = 0;

	private IEntity planeLayer;

	public TiledTextureRegion[][] planeTextureRegions;

	public AnimatedSprite[] planeGlowSprites;

	public AnimatedSprite diceGlowSprite;

	public AnimatedSprite diceGlowSpriteTop;

	public AnimatedSprite explosionSprite;
	
	public AnimatedSprite audioSprite;

	private GameActivity gameActivity;

	private AudioUtil audioUtil;
	
	/**
	 * One duration in ms per dice glow frame, shared by both dice sprites.
	 */
	private long[] diceAnimationArray = {100, 100, 100, 1500, 100, 100, 100};
	
	private int diceGlowStartIndex = 0;
	
	private int diceGlowEndIndex = 6;
	
	public int mode;
	
	public boolean hasFinished = false;
	
	private Random ran;
	
	/**
	 * While this is null, sendMessageToHandler drops messages, but the delayed senders below
	 * dereference it directly.
	 */
	public Handler uiHandler = null;
	
	public boolean show2Dices = true;
	
	public boolean enableZoom = true;
	
	public boolean autoZoomOut = true;

	/**
	 * PlayerUtil must be built first, because LandUtil and PlaneUtil fetch it through
	 * getPlayerUtil in their constructors and keep that reference.
	 */
	public GameUtil() {
		playerUtil = new PlayerUtil(this);
		landUtil = new LandUtil(this);
		planeUtil = new PlaneUtil(this);
		
		ran = new Random();
	}

	public PlayerUtil getPlayerUtil() {
		return playerUtil;
	}

	public PlaneUtil getPlaneUtil() {
		return planeUtil;
	}

	public LandUtil getLandUtil() {
		return landUtil;
	}

	public ArrayList<Player> getPlayers() {
		return playerUtil.players;
	}

	public float getZoomFactor() {
		return gameActivity.zoomFactor;
	}

	public void initGame(GameActivity _gameActivity, GameScene gameScene,
			int screenWidth, String[] playerTypes, 
			int takeOffNumberIndex, GameDataHelper gameDataHelper) {
		this.gameActivity = _gameActivity;
		this.screenWidth = screenWidth;
		// The board is 17 units wide. For example, a 480 px screen gives unitWidth ≈ 28.24,
		// planeRadius ≈ 18.82, planeOffset ≈ 13.45 and planeStackOffset ≈ 3.04.
		this.unitWidth = this.screenWidth / 17f;
		this.planeRadius = unitWidth / 1.5f;
		this.planeOffset = unitWidth / 2.1f;
		this.planeGlowOffset = unitWidth * 0.3f;
		this.explosionOffset = unitWidth * 0.5f;
		this.planeStackOffset = this.unitWidth / 9.3f;
		
		// Extra-large 800 screens override the glow and explosion offsets just set with smaller
		// ones.
		if (gameActivity.screenType == GameActivity.RES_XLARGE_800) {
			planeGlowOffset = unitWidth * 0.2f;
			explosionOffset = unitWidth * 0.2f;
		}

		this.planeLayer = gameScene.getChild(GameScene.LAYER_PLANES);

		// Lands must exist before players are set up, since initPlayers receives landUtil.lands.
		this.landUtil.initLands(unitWidth);

		audioUtil = new AudioUtil(gameActivity.getSoundManager(), gameActivity.getBaseContext());
		
		if (gameDataHelper != null) {// restore a saved game
			gameDataHelper.restoreGameData(_gameActivity, gameScene, planeTextureRegions, this);
		} else {
			playerUtil.initPlayers(gameScene, landUtil.lands, planeUtil, playerTypes);
			playerUtil.initTakeOffNumbers(takeOffNumberIndex);
			
		}
		
		// Runs last on both the restore and the new-game path, so the zoom flags always come from
		// the stored preferences.
		setZoomStatus();
		
	}

	private void setZoomStatus() {
		SharedPreferences settings = gameActivity.getSharedPreferences(CommonUtil.LUDO_PREFNAME, Context.MODE_PRIVATE);
		
		// Both flags default to true when they have never been stored.
		enableZoom = settings.getBoolean(CommonUtil.ENABLE_ZOOM_KEY, true);
		
		autoZoomOut = settings.getBoolean(CommonUtil.AUTO_ZOOM_KEY, true);
		
		// Auto zoom cannot stay on while zoom is off, whatever its own stored value.
		if (!enableZoom) // if enable zoom pref is false
			autoZoomOut = false;
		
	}

	/**
	 * With auto zoom on, the activity's reZoomAndMove takes over; otherwise the move starts at
	 * once.
	 */
	public void move() {
		if (autoZoomOut)
			gameActivity.reZoomAndMove();
		else {
			moveNow();
		}
	}

	public void moveNow() {// check the plane status, and determine if can move
		if (rolledNumber > -1) {
			Player currentPlayer = playerUtil.getCurrentPlayer();

			Plane currentPlane = planeUtil.currentPlane;
			if (currentPlane == null) {
				// user should select a plane first
				sendMessageToHandler(null, MyMessage.SELECT_CORRECT_PLANE);
				return;
			}
			// A missing player or a plane of another colour gets the same message,
			// SELECT_CORRECT_PLANE, as when no plane is selected.
			if (currentPlayer == null || currentPlayer.colour != currentPlane.colour) {
				sendMessageToHandler(null, MyMessage.SELECT_CORRECT_PLANE);
				return;
			}

			// The camera follows the plane only for computer players, and only with auto zoom off
			// and the view already zoomed in.
			if (!autoZoomOut && gameActivity.zoomFactor > 1.0f && !currentPlayer.isHuman)
				gameActivity.zoomToPlane(currentPlane);

			if (currentPlane.hasReachedDestination) {// the selected plane has reached destination
				sendMessageToHandler(null, MyMessage.PLANE_REACHED_DESTINATION);
				return;
			} else if (!currentPlane.hasTakenOff && playerUtil.isTakeOffNumber(rolledNumber)) {// take off
				// The glows are hidden before any motion so they are not left at the old plane
				// positions.
				highlightPlanes(false);
				currentPlane.takeOff();
			} else if (currentPlane.hasTakenOff) {// move the plane
				highlightPlanes(false);
				// Planes sharing the selected plane's land are fanned out again before it leaves.
				resetPlaneStacking();
				currentPlane.tryToMove(rolledNumber);
			} else {
				sendMessageToHandler(null, MyMessage.PLANE_NOT_TAKEOFF);
				return;
			}
		}
	}

	public void zoomToPlane(Plane plane) {
		gameActivity.zoomToPlane(plane);
	}

	public void checkIfGameEnded() {
		ArrayList<Player> players = playerUtil.players;
		int nFinished = 0;
		if (players != null && !players.isEmpty()) {
			for (Player player : players) {
				if (player.isFinished)
					nFinished++;
			}
		}
		// The game ends when all but one player has finished. With 4 players, 3 finished gives 3
		// >= 3.
		if ( nFinished >= (players.size()-1)) {// game end
			hasFinished = true;
			sendMessageToHandler(null, MyMessage.GAME_ENDED);
		}else {
			hasFinished = false;
		}
		
	}

	/**
	 * Does nothing without a handler; a null bundle sends an empty message that carries only the
	 * what code.
	 */
	public void sendMessageToHandler(Bundle bundle, int message) {
		if (uiHandler != null) {
			if (bundle == null) {
				uiHandler.sendEmptyMessage(message);
			}else{
				Message msg = uiHandler.obtainMessage();
				msg.what = message;
				msg.setData(bundle);
				uiHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Posts DELAY_MOVE after 500 ms. Like the other delayed senders, it requires uiHandler to be
	 * set first.
	 */
	public void sendDelayMoveToHandler() {
		Message msg = uiHandler.obtainMessage();
		msg.what = MyMessage.DELAY_MOVE;
		uiHandler.sendMessageDelayed(msg, 500L);
	}
	
	/**
	 * The player change is posted after a full second, longer than the other delays.
	 */
	public void changePlayerWithDelay() {
		Message msg = uiHandler.obtainMessage();
		msg.what = MyMessage.DELAY_CHANGE_PLAYER;
		uiHandler.sendMessageDelayed(msg, 1000L);
	}
	
	public void sendDelayMovementEnd() {// send movement end tips with delay
		Message msg = uiHandler.obtainMessage();
		msg.what = MyMessage.MOVEMENT_ENDED;
		uiHandler.sendMessageDelayed(msg, 300L);
	}
	public void sendDelayCrashedInLandingLineMessage() {
		Message msg = uiHandler.obtainMessage();
		msg.what = MyMessage.DELAY_CRASHED_LANDING_LANE;
		uiHandler.sendMessageDelayed(msg, 500L);
	}
	
	public void playSound(int index){
		if (!CommonUtil.isMute){
			audioUtil.playSound(index);
		}
	}

	/**
	 * -1 marks no pending roll, and 6 restores currentDiceIndex to its starting value.
	 */
	public void resetRolledNumber() {
		rolledNumber = -1;
		currentDiceIndex = 6;
		
	}
	
	/**
	 * The sprite tile and the stored audio preference follow CommonUtil.isMute: muted gives tile 0
	 * and false, unmuted gives tile 1 and true.
	 */
	public void changeAudio(){
		if (CommonUtil.isMute) {
			audioSprite.setCurrentTileIndex(0);
			CommonUtil.updateAudioPref(gameActivity, false);
		} else {
			audioSprite.setCurrentTileIndex(1);
			CommonUtil.updateAudioPref(gameActivity, true);
		}
	}

	/**
	 * Auto zoom follows the zoom switch in memory, but only the zoom preference is written here.
	 */
	public void changeZoom(boolean isEnableZoom) {
		enableZoom = isEnableZoom;
		if (enableZoom) {
			autoZoomOut = true;
			CommonUtil.updateZoomPref(gameActivity, true);
		} else {
			autoZoomOut = false;
			CommonUtil.updateZoomPref(gameActivity, false);

		}

	}
	public void changeAutoZoom(boolean isAutoZoom) {
		autoZoomOut = isAutoZoom;
		CommonUtil.updateAutoZoomPref(gameActivity, autoZoomOut);
	}

	/**
	 * Applies the same all-but-one rule as checkIfGameEnded, but counts the finishedPlayers list
	 * and needs exact equality; for example, 4 players need 3 entries.
	 */
	public boolean isGameEnded(){
		return playerUtil.players.size() == playerUtil.finishedPlayers.size() + 1;
	}
	
	/**
	 * >>> 1 clears the sign bit, so % 6 gives 0 to 5. Draws repeat until the result differs from
	 * oldIndex, so an oldIndex of 2 never comes back; an oldIndex outside 0 to 5 accepts the first
	 * draw.
	 */
	public int getARandomIndex(int oldIndex) {
		int newIndex = (ran.nextInt() >>> 1) % 6;
		while (newIndex == oldIndex)
		{
			newIndex = (ran.nextInt() >>> 1) % 6;
		}
		return newIndex;
	}

	public void resetDice() {
		gameActivity.resetDice();
		
	}

	public void updatePlayerImage(int colour) {
		currentPlayerColour = colour;
		gameActivity.updatePlayerImage(colour);
	}
	
	public void playExplosionAnimation(float x, float y) {
		// Shifts the sprite up and left by explosionOffset from (x, y), then plays frames 0 to 6
		// once, holding the first for 200 ms.
		explosionSprite.setPosition(x - explosionOffset, y - explosionOffset);
		explosionSprite.setVisible(true);
		explosionSprite.animate(new long[] { 200, 100, 100, 100, 100, 100,
				100 }, 0, 6, false);
	}

	public void highlightDice(boolean toEnable) {
		if (toEnable) {// highlight the dice rolling button with animation
			// Each colour owns 7 consecutive glow frames: red uses 0–6, yellow 7–13, blue 14–20
			// and green 21–27. Unknown colours use red's range. The 7 durations in
			// diceAnimationArray match this count, and the fourth frame is held for 1500 ms.
			switch(currentPlayerColour) {
			case MyColour.GREEN:
				diceGlowStartIndex = 21;
				diceGlowEndIndex = 27;
				break;
			case MyColour.RED:
				diceGlowStartIndex = 0;
				diceGlowEndIndex = 6;
				break;
			case MyColour.YELLOW:
				diceGlowStartIndex = 7;
				diceGlowEndIndex = 13;
				break;
			case MyColour.BLUE:
				diceGlowStartIndex = 14;
				diceGlowEndIndex = 20;
				break;
			default :
				diceGlowStartIndex = 0;
				diceGlowEndIndex = 6;
			}
			diceGlowSprite.setVisible(true);
			diceGlowSprite.animate(diceAnimationArray, diceGlowStartIndex, diceGlowEndIndex, true);// stay there until stop animation
			if (show2Dices) {
				diceGlowSpriteTop.setVisible(true);
				diceGlowSpriteTop.animate(diceAnimationArray, diceGlowStartIndex, diceGlowEndIndex, true);// stay there until stop animation
			}
		} else {
			// Hiding the sprite is not enough: a looping animation that is running is stopped as
			// well.
			diceGlowSprite.setVisible(false);
			if (diceGlowSprite.isAnimationRunning()) {
				diceGlowSprite.stopAnimation();
			}
			if (show2Dices) {// stop top dice
				diceGlowSpriteTop.setVisible(false);
				if (diceGlowSpriteTop.isAnimationRunning()) {
					diceGlowSpriteTop.stopAnimation();
				}
			}
		}
	}

	/**
	 * Glow sprite i tracks plane i of the current player for exactly four planes, so both lists
	 * need at least four entries. Planes that have reached their destination get no glow.
	 */
	public void highlightPlanes(boolean toEnable) {
		Player currentPlayer =  playerUtil.getCurrentPlayer();
		ArrayList<Plane> currentPlayerPlanes = currentPlayer.planes; // planes of current player
		for (int i = 0; i < 4; i++) {
			if (toEnable) {
				Plane curPlane = currentPlayerPlanes.get(i);
				if (!curPlane.hasReachedDestination) {
					planeGlowSprites[i].reset();
					planeGlowSprites[i].setPosition(curPlane.getX()
							- planeGlowOffset, curPlane.getY() - planeGlowOffset);
					planeGlowSprites[i].setVisible(true);
				} else {
					planeGlowSprites[i].setVisible(false);
				}

			} else {
				planeGlowSprites[i].setVisible(false);
			}
		}
	}

	/**
	 * Fans the other planes on the selected plane's land out diagonally by planeStackOffset per
	 * step and raises their z index. With two others, the first stays at its target with z 1 and
	 * the second shifts by one offset with z 2.
	 */
	private void resetPlaneStacking() {
		ArrayList<Plane> stackingPlanes = landUtil
				.getPlanesOnLand(planeUtil.currentPlane.landIndex);

		if (stackingPlanes != null && stackingPlanes.size() > 1) {
			int index = 0;
			for (Plane stackingPlane : stackingPlanes) {
				// the selected plane is left out of the restacking
				if (stackingPlane != planeUtil.currentPlane) {
					stackingPlane.setPosition(
							stackingPlane.targetX + planeStackOffset * index,
							stackingPlane.targetY + planeStackOffset * index);
					index++;
					stackingPlane.setZIndex(index);
				}
			}
			// Re-sorting applies the new z indexes to the drawing order.
			planeLayer.sortChildren();
		}
	}

	/**
	 * i is added as given; once the count is 0 or below, PlaneUtil ends the turn's movement.
	 */
	public void updateMovingPlaneCount(int i) {
		movingPlaneCount = movingPlaneCount + i;
		if (isCurrentTurnEnded())
			planeUtil.movementEnded();
	}

	/**
	 * Also clamps a negative count back to 0, so calling this changes state.
	 */
	public boolean isCurrentTurnEnded() {
		boolean result = false;
		if (movingPlaneCount <= 0) {
			result = true;
			movingPlaneCount = 0;
		}
		return result;
	}

	public void updateShowDices(boolean _show2Dices) {
		show2Dices = _show2Dices;
		gameActivity.updateShow2Dices(show2Dices);
	}
	
	/**
	 * These keys must match restoreData; player state follows under PlayerUtil's own keys.
	 */
	public void saveData(SharedPreferences.Editor data) {
		data.putInt("currentPlayerColour", currentPlayerColour);
		data.putInt("currentDiceIndex", currentDiceIndex);
		data.putInt("difficulty", difficulty);
		data.putInt("rolledNumber", rolledNumber);
		data.putInt("movingPlaneCount", movingPlaneCount);
		data.putBoolean("show2Dices", show2Dices);
		data.putBoolean("canRollingDice", gameActivity.canRollingDice);
		
		playerUtil.saveData(data);
	}
	
	/**
	 * Missing keys give defaults that differ from the fields' starting values: rolledNumber 0
	 * instead of -1, currentDiceIndex 0 instead of 6, and show2Dices false instead of true.
	 */
	public void restoreData(SharedPreferences settings) {
		currentPlayerColour = settings.getInt("currentPlayerColour", 0);
		currentDiceIndex = settings.getInt("currentDiceIndex", 0);
		difficulty = settings.getInt("difficulty", 1);
		rolledNumber = settings.getInt("rolledNumber", 0);
		movingPlaneCount = settings.getInt("movingPlaneCount", 0);
		show2Dices = settings.getBoolean("show2Dices", false);
		gameActivity.canRollingDice = settings.getBoolean("canRollingDice", false);
		
		playerUtil.restoreData(settings);
	}
}
