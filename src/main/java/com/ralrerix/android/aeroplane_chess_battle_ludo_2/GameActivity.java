/*
 * Runs one game of the board game on AndEngine. It sizes a portrait camera to the display and
 * shows a loading scene while the game scene loads its resources in the background, then swaps the
 * scenes and starts the first turn. Touch input pans and pinch-zooms the camera, a double tap
 * toggles the zoom, and shaking the device rolls the dice for a human player. Turn flow goes
 * through uiHandler: other game code posts MyMessage codes, and this class maps each code to an
 * action such as changing player, auto-moving, a toast, the win dialog or the ranking screen.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.GameScene;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.IAsyncCallback;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.MyMessage;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.MySound;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.Plane;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.Player;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.AsyncTaskLoader;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.CommonUtil;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.GameDataHelper;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.GameUtil;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.PlaneUtil;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.PlayerUtil;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.ZoomCamera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.input.touch.controller.MultiTouch;
import org.anddev.andengine.extension.input.touch.controller.MultiTouchController;
import org.anddev.andengine.extension.input.touch.detector.PinchZoomDetector;
import org.anddev.andengine.extension.input.touch.exception.MultiTouchException;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.sensor.accelerometer.AccelerometerData;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

/**
 * Acts as the engine's activity and also as the scene touch, scroll, pinch-zoom and accelerometer
 * listener. gameUtil, diceSprite and uiHandler are dereferenced here but set from outside, so they
 * must be in place before the first turn starts.
 */
public class GameActivity extends LayoutGameActivity implements
		Scene.IOnSceneTouchListener, ScrollDetector.IScrollDetectorListener,
		PinchZoomDetector.IPinchZoomDetectorListener, IAccelerometerListener {

	/**
	 * Camera size in scene units. onLoadEngine changes it by display width, and
	 * RatioResolutionPolicy scales this fixed size to the real screen.
	 */
	private int CAMERA_WIDTH = 480;
	private int CAMERA_HEIGHT = 800;
	/**
	 * Scene units the camera center moves per 30 ms step in zoomToPlayer, on each axis.
	 */
	private final float cameraMoveSpeed = 15.0f;

	private ZoomCamera camera;
	/**
	 * Zoom tracked apart from the camera. onScroll divides drag distances by it, pinch clamps it
	 * to 1..2.5, and the double tap and zoom-out animations step it by 0.1.
	 */
	public float zoomFactor = 1f;
	private SurfaceScrollDetector scrollDetector;
	private PinchZoomDetector pinchZoomDetector;
	private float pinchZoomStartedCameraZoomFactor;
	/**
	 * Pan amount for one scroll event in scene units, possibly zeroed by the edge checks in
	 * onScroll.
	 */
	private float displaceX = 0.0f, displaceY = 0.0f;
	/**
	 * Time of the last ACTION_DOWN, used to detect a double tap within 250 ms; -1 means no tap is
	 * pending.
	 */
	private long lastTouchTime = -1;
	/**
	 * Milliseconds slept between zoom and pan animation steps; stepping 0.1 from 2.0 down to 1.0
	 * takes about ten steps, roughly 300 ms.
	 */
	private final int zoomSleepInterval = 30;
	
	public boolean show2Dices = true;
	public int screenType = RES_WVGA;// 0:QVGA, 1:HVGA, 2:WVGA, 3:XLARGE 800
	public static final int RES_QVGA = 0;
	public static final int RES_HVGA = 1;
	public static final int RES_WVGA = 2;
	public static final int RES_XLARGE_800 = 3;

	private Texture loadingTexture;
	private TextureRegion loadingTextureRegion;

	private AnimatedSprite diceSprite;
	private Random ran;
	/**
	 * Each entry is a face index 0..5; the sprite shows tile index+1, because tile 0 is the face
	 * that resetDice shows while waiting.
	 */
	private int[] rollIndexes = new int[9];// 9 frames of the dice roll
	/**
	 * rollDice does nothing while this is false. It is cleared when a roll's animation starts and
	 * set again by resetDice or by allResourcesLoaded.
	 */
	public boolean canRollingDice = true;// 控制摇骰子
	public GameDataHelper gameDataHelper;
	/**
	 * gameEnded clears it so that the onStop after finishing does not save a game that is over.
	 */
	public boolean shouldSave = true;
	public GameUtil gameUtil;
	private PlayerUtil playerUtil;
	private PlaneUtil planeUtil;
	
	private GameScene gameScene;
	/**
	 * Null until initUIHandler runs; reZoomAndMove posts to it.
	 */
	public Handler uiHandler;

	@Override
	protected int getLayoutID() {
		return R.layout.game;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.game_rendersurfaceview;
	}

	@Override
	public Engine onLoadEngine() {
		Display display = getWindowManager().getDefaultDisplay();
		isAllResourcesLoaded = false;

		// Width thresholds pick the screen class. For example, a 320-pixel-wide display gives HVGA
		// with a 480x720 camera, while 720 pixels falls to the last branch and keeps 480x800.
		if (display.getWidth() <= 240) {// 240 x 400
			screenType = RES_QVGA;
			CAMERA_HEIGHT = 640;
		} else if (display.getWidth() <= 320) {// 320 x 480
			screenType = RES_HVGA;
			CAMERA_HEIGHT = 720;
		} else if (display.getWidth() >= 800) {// 800 x 1280
			screenType = RES_XLARGE_800;
			CAMERA_WIDTH = 800;
			CAMERA_HEIGHT = 1232;
		} else {// 480 x 800
			screenType = RES_WVGA;
		}

		// The camera starts covering the whole board; later zoom factors scale around its center.
		camera = new ZoomCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		EngineOptions opt = new EngineOptions(true,
				EngineOptions.ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(
						CAMERA_WIDTH, CAMERA_HEIGHT), camera);
		opt.setNeedsSound(true);
		opt.getRenderOptions().disableExtensionVertexBufferObjects();
		Engine returnEngine = new Engine(opt);

		// Only with the multi-touch controller do two-finger events reach the pinch detector; if
		// it throws, the engine keeps its default controller.
		try {
			if (MultiTouch.isSupported(this)) {
				returnEngine.setTouchController(new MultiTouchController());
			}
		} catch (final MultiTouchException e) {
			// multi-touch not supported, keep the default touch controller
		}

		return returnEngine;
	}

	@Override
	public void onLoadResources() {
		TextureRegionFactory.setAssetBasePath("gfx/");
		// The XLARGE loading image needs the larger 1024x256 texture; smaller screens use 512x128.
		if (screenType < RES_XLARGE_800) {// QVGA, HVGA, WVGA
			this.loadingTexture = new Texture(512, 128,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		} else {// XLARGE 800 x 1280
			this.loadingTexture = new Texture(1024, 256,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		}
		this.loadingTextureRegion = TextureRegionFactory.createFromAsset(
				loadingTexture, this, getLoadingScreenImageName(), 0, 0);
		mEngine.getTextureManager().loadTextures(loadingTexture);

		// Events go to onAccelerometerChanged, which ignores them until isAllResourcesLoaded is
		// set.
		enableAccelerometerSensor(this);
	}

	@Override
	public Scene onLoadScene() {
		// A scene with one layer, so getLastChild is that layer.
		final Scene loadingScene = new Scene(1);
		loadingScene.setBackground(new ColorBackground(0.5882f, 0.7529f,
				0.9176f));

		// With CAMERA_HEIGHT 800 the sprite's top edge sits at y = 340.
		final Sprite loadingSprite = new Sprite(0,
				((CAMERA_HEIGHT - 120) / 2),
				this.loadingTextureRegion);
		loadingScene.getLastChild().attachChild(loadingSprite);

		this.scrollDetector = new SurfaceScrollDetector(this);

		// A null pinchZoomDetector makes onSceneTouchEvent fall back to scrolling and double taps
		// only.
		if (MultiTouch.isSupportedByAndroidVersion()) {
			try {
				this.pinchZoomDetector = new PinchZoomDetector(this);
			} catch (final MultiTouchException e) {
				this.pinchZoomDetector = null;
			}
		} else {
			this.pinchZoomDetector = null;
		}

		// load the game scene in the background while the loading screen is shown
		gameScene = new GameScene(3, this.mEngine, this, CAMERA_WIDTH);
		gameScene.setBackground(new ColorBackground(0.5882f, 0.7529f, 0.9176f));
		// workToDo loads the game scene's resources through AsyncTaskLoader; onComplete then
		// builds the scene with the camera and swaps it in, so onLoadScene(camera) always follows
		// onLoadResources.
		final IAsyncCallback callback = new IAsyncCallback() {
			@Override
			public void workToDo() {
				gameScene.onLoadResources();
			}

			@Override
			public void onComplete() {
				gameScene.onLoadScene(camera);
				allResourcesLoaded(loadingScene);

			}
		};
		new AsyncTaskLoader().execute(callback);
		// The engine shows this scene first, and allResourcesLoaded later replaces it.
		return loadingScene;
	}

	@Override
	public void onLoadComplete() {
		final RelativeLayout rlBanner = (RelativeLayout) this
				.findViewById(R.id.rl_banner);
		AdView adView;
		// A leaderboard-size banner goes on XLARGE screens and a standard banner on smaller ones;
		// it is placed inside the rl_banner layout.
		if (screenType < RES_XLARGE_800) {// QVGA, HVGA, WVGA
			adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		} else {// XLARGE 800 x 1280
			adView = new AdView(this, AdSize.IAB_LEADERBOARD, "YOUR_ADMOB_PUBLISHER_ID");
		}
		rlBanner.addView(adView);
		adView.loadAd(new AdRequest());
	}

	/**
	 * Every input handler checks this flag, so no touch, scroll, zoom or shake reaches the camera
	 * or playerUtil before loading ends. onLoadEngine resets it.
	 */
	private boolean isAllResourcesLoaded = false;

	/**
	 * Runs from the loader's onComplete once the game scene is built: it makes the game scene
	 * current, frees the loading screen and starts the turn.
	 */
	private void allResourcesLoaded(final Scene loadingScene) {
		isAllResourcesLoaded = true;
		mEngine.setScene(gameScene);

		if (loadingScene != null) {
			loadingScene.detachChildren();
			// Unloading frees the loading texture; nulling the field stops a second unload.
			if (loadingTexture != null) {
				mEngine.getTextureManager().unloadTexture(loadingTexture);
				loadingTexture = null;
			}
		}

		// gameUtil must already exist here. Each player's saved view starts at the current camera
		// center, which zoomToPlayer later animates back to.
		playerUtil = gameUtil.getPlayerUtil();
		planeUtil = gameUtil.getPlaneUtil();
		if (playerUtil != null && playerUtil.players != null) {
			for(Player player : playerUtil.players) {
				player.camCenterX = camera.getCenterX();
				player.camCenterY = camera.getCenterY();
			}
		}
		ran = new Random();

		// If it is an AI turn with the dice free, the AI rolls. If the dice are locked but none of
		// the current player's planes is moving, the lock is cleared and the AI rolls, so an AI
		// turn cannot stall.
		if (playerUtil.isCurrentPlayerAI()) {
			if (canRollingDice) {
				rollDice();
			} else {
				final Player currentPlayer = playerUtil.getCurrentPlayer();
				if(currentPlayer != null) {
					boolean isPlaneMoving = false;
					for(Plane plane : currentPlayer.planes) {
						if(plane != null && plane.isMoving) {
							isPlaneMoving = true;
						}
					}
					if(isPlaneMoving == false) {
						canRollingDice = true;
						rollDice();
					}
				}
			}
		} else {
			// On a human turn the dice are highlighted to prompt a roll or shake.
			gameUtil.highlightDice(true);
		}

		// Setting this one second ahead makes currentTime - lastShakeTime negative, so shakes are
		// ignored for about 1.1 s after loading.
		lastShakeTime = System.currentTimeMillis() + 1000;
	}

	@Override
	public void onScroll(final ScrollDetector pScrollDetector,
			final TouchEvent pTouchEvent, final float pDistanceX,
			final float pDistanceY) {
		if (isAllResourcesLoaded) {
			// Dividing by zoomFactor keeps the board under the finger: at zoom 2, a 40-pixel drag
			// moves the center 20 units.
			displaceX = pDistanceX / zoomFactor;
			displaceY = pDistanceY / zoomFactor;

			// A pan is dropped when it would take the view's left edge below 0 or its right edge
			// past CAMERA_WIDTH; the same check applies vertically below.
			if (camera.getMinX() - displaceX < 0 && displaceX > 0) {
				displaceX = 0;
			} else if (camera.getMaxX() - displaceX > CAMERA_WIDTH
					&& displaceX < 0) {
				displaceX = 0;
			}

			if (camera.getMinY() - displaceY < 0 && displaceY > 0) {
				displaceY = 0;
			} else if (camera.getMaxY() - displaceY > CAMERA_HEIGHT
					&& displaceY < 0) {
				displaceY = 0;
			}

			camera.offsetCenter(-displaceX, -displaceY);
		}

	}

	@Override
	public void onPinchZoomStarted(final PinchZoomDetector pPinchZoomDetector,
			final TouchEvent pTouchEvent) {
		// The zoom at gesture start is saved so that each onPinchZoom scales from it rather than
		// compounding the factors.
		if (isAllResourcesLoaded && gameUtil.enableZoom) {
			this.pinchZoomStartedCameraZoomFactor = this.camera
					.getZoomFactor();
		}
	}

	@Override
	public void onPinchZoom(final PinchZoomDetector pPinchZoomDetector,
			final TouchEvent pTouchEvent, final float pZoomFactor) {
		if (isAllResourcesLoaded && gameUtil.enableZoom) {
			// While the gesture is live the zoom is not clamped; the clamp is applied only in
			// onPinchZoomFinished.
			camera.setZoomFactor(this.pinchZoomStartedCameraZoomFactor
					* pZoomFactor);
		}
	}

	@Override
	public void onPinchZoomFinished(final PinchZoomDetector pPinchZoomDetector,
			final TouchEvent pTouchEvent, final float pZoomFactor) {
		if (isAllResourcesLoaded && gameUtil.enableZoom) {
			zoomFactor = pinchZoomStartedCameraZoomFactor * pZoomFactor;

			// For example, a start zoom of 2.0 with a pinch of 1.5 gives 3.0, which is clamped to
			// 2.5; a final value below 1 snaps to 1.
			if (zoomFactor > 2.5f) {
				zoomFactor = 2.5f;
			} else if (zoomFactor < 1f) {
				zoomFactor = 1f;
			}
			camera.setZoomFactor(zoomFactor);
		}
	}

	@Override
	public boolean onSceneTouchEvent(final Scene pScene,
			final TouchEvent pSceneTouchEvent) {

		// When zoom is disabled, touches are consumed and nothing happens. While pinching,
		// scrolling is turned off so the two-finger gesture does not pan, and it is turned back on
		// at the next ACTION_DOWN.
		if (isAllResourcesLoaded && gameUtil.enableZoom) {
			if (pinchZoomDetector != null) {
				pinchZoomDetector.onTouchEvent(pSceneTouchEvent);

				if (pinchZoomDetector.isZooming()) {
					scrollDetector.setEnabled(false);
				} else {
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
						scrollDetector.setEnabled(true);
					}
					scrollDetector.onTouchEvent(pSceneTouchEvent);

					checkDoubleTap(pSceneTouchEvent);
				}
			} else {

				scrollDetector.onTouchEvent(pSceneTouchEvent);

				checkDoubleTap(pSceneTouchEvent);
			}
		}

		return true;
	}

	private long lastShakeTime = 0;
	private float lastShakeX, lastShakeY;
	private float lastShakeZ = 0;

	@Override
	public void onAccelerometerChanged(final AccelerometerData accelerometerData) {
		if (isAllResourcesLoaded) {
			final long currentTime = System.currentTimeMillis();
			// Samples at most every 100 ms. Speed is the change in the x+y+z sum divided by the
			// elapsed ms, times 10000; a change of 9 over 100 ms gives 900, which is above 800. A
			// roll also needs all three previous readings positive and a human current player.
			if (currentTime - lastShakeTime > 100) {
				final long diffTime = (currentTime - lastShakeTime);
				lastShakeTime = currentTime;
				final float x = accelerometerData.getX();
				final float y = accelerometerData.getY();
				final float z = accelerometerData.getZ();
				final float speed = Math.abs(x + y + z - lastShakeX
						- lastShakeY - lastShakeZ)
						/ diffTime * 10000;
				if (speed > 800) {
					if (lastShakeX > 0 && lastShakeY > 0 && lastShakeZ > 0) {
						if (playerUtil.isCurrentPlayerAI() == false) {
							rollDice();
						}
					}
				}
				// The previous readings are updated on every sample, whether or not a roll
				// happened.
				lastShakeX = x;
				lastShakeY = y;
				lastShakeZ = z;
			}
		}
	}

	/**
	 * Two ACTION_DOWNs within 250 ms toggle the zoom. When zoomed in, the view recenters on the
	 * board and steps down by 0.1 to 1; otherwise it centers on the tap and steps up to 2. Because
	 * the loop sleeps between steps, the call returns only when the animation ends.
	 */
	private void checkDoubleTap(final TouchEvent pSceneTouchEvent) {
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
			final long currentTime = System.currentTimeMillis();
			if (currentTime - lastTouchTime < 250) {
				// Double touch action
				lastTouchTime = -1;
				if (zoomFactor > 1.0f) {
					camera.setCenter(CAMERA_WIDTH / 2, CAMERA_HEIGHT / 2);

					try {
						while (zoomFactor > 1f) {
							zoomFactor -= 0.1;

							if (zoomFactor < 1.0f) {
								zoomFactor = 1f;
							}
							camera.setZoomFactor(zoomFactor);
							Thread.sleep(zoomSleepInterval);
						}

					} catch (final InterruptedException e) {
						e.printStackTrace();
					}

				} else {
					camera.setCenter(pSceneTouchEvent.getX(),
							pSceneTouchEvent.getY());

					try {
						while (zoomFactor < 2f) {
							zoomFactor += 0.1;
							if (zoomFactor > 2.0f) {
								zoomFactor = 2f;
							}
							camera.setZoomFactor(zoomFactor);
							Thread.sleep(zoomSleepInterval);
						}
					} catch (final InterruptedException e) {
						e.printStackTrace();
					}
				}
			} else {
				// Normal touch action
				lastTouchTime = currentTime;
			}
		}
	}

	@Override
	public SoundManager getSoundManager() {
		return mEngine.getSoundManager();
	}

	private String getLoadingScreenImageName() {
		// Only exact matches of the two Chinese locale constants get the _cht image; any other
		// locale falls back to the default.
		final Locale currentLocale = Locale.getDefault();
		if (currentLocale.equals(Locale.TRADITIONAL_CHINESE)
				|| currentLocale.equals(Locale.SIMPLIFIED_CHINESE)) {
			return (screenType < RES_XLARGE_800 ? "loading_screen_cht.png"
					: "loading_screen_800_cht.png");
		}

		return (screenType < RES_XLARGE_800 ? "loading_screen.png"
				: "loading_screen_800.png");
	}

	public void rollDice() {
		if (canRollingDice) {
			// Shifting right by one clears the sign bit, so % 6 gives a start index of 0..5.
			int previousIndex = (ran.nextInt() >>> 1) % 6;
			for (int i = 0; i < rollIndexes.length; i++) {
				rollIndexes[i] = gameUtil.getARandomIndex(previousIndex);

				previousIndex = rollIndexes[i];
			}

			// ************* 不給你擲到6(第3個回合)
			if (playerUtil.bonusTimes == 2
					&& rollIndexes[rollIndexes.length - 1] == 5
					&& gameUtil.difficulty < 3 && !playerUtil.isCurrentPlayerAI()) {
				// Only the last frame is the result. On a human's third consecutive turn
				// (bonusTimes == 2) below difficulty 3, a six (index 5) is redrawn from
				// getARandomIndex, which never gives back the index it is handed, so never a six.
				rollIndexes[rollIndexes.length - 1] = gameUtil
						.getARandomIndex(rollIndexes[rollIndexes.length - 1]);
			}

			gameUtil.playSound(MySound.DICE);

			// run() is called directly, so the nine frames of 45 ms each, about 405 ms, play on
			// the calling thread before rolled gets a value of 1..6.
			Runnable r = new Runnable() {
				@Override
				public void run() {
					// The lock stays set until resetDice, so shakes and taps during the move do
					// not roll again.
					canRollingDice = false;
					for (int i = 0; i < rollIndexes.length; i++) {
						diceSprite.setCurrentTileIndex(rollIndexes[i] + 1);

						try {
							Thread.sleep(45);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					playerUtil
							.rolled(rollIndexes[rollIndexes.length - 1] + 1);

					gameUtil.highlightDice(false);
				}
			};
			r.run();

		}
	}

	/**
	 * Returns the dice to the waiting face (tile 0), allows rolling again and sets rolledNumber to
	 * -1.
	 */
	public void resetDice() {
		canRollingDice = true;
		diceSprite.setCurrentTileIndex(0);
		gameUtil.rolledNumber = -1;
	}

	public void updatePlayerImage(int playerColourIndex) {
		gameScene.updatePlayerSprites(playerColourIndex, show2Dices);
	}

	
	/**
	 * A no-argument Handler binds to the calling thread's Looper, so this must run on a thread
	 * that has one, before any message is sent.
	 */
	public void initUIHandler() {
		uiHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The what codes are MyMessage's, as the senders post them.
				switch (msg.what) {
				// 移動完成
		            case MyMessage.MOVEMENT_ENDED:
		    			movementEnded();
						break;
		            case MyMessage.DELAY_CHANGE_PLAYER:
		            	delayChangePlayer();
						break;

		            case MyMessage.DELAY_MOVE:
		            	autoMove();
						break;
		    
		            case MyMessage.THREE_CONSECUTIVE_SIX:
		            	threeConsecutiveSix();
						break;
						
		            case MyMessage.ZOOM_DELAY:
		            	gameUtil.moveNow();  
						break;
						
		            case MyMessage.BONUS_ROLL:
		            	bonusRoll();
						break;

						case MyMessage.DELAY_CRASHED_LANDING_LANE:
							planeCrashedInLandingLane();
							break;


					case MyMessage.SELECT_CORRECT_PLANE:
						selectCorrectPlane();
						break;

					case MyMessage.PLANE_NOT_TAKEOFF:
						planeNotYetTakeoff();
						break;

					case MyMessage.PLANE_REACHED_DESTINATION:
						planeReachedDestination();
						break;					
					
					case MyMessage.PLAYER_FINISHED:
						// The message's Bundle carries the finished player's colour under
						// PLAYER_COLOUR.
						userFinished(msg.getData());						
						break;
						
					case MyMessage.GAME_ENDED:
						gameEnded();
						break;
				}

			}
		};
	}

	private void autoMove() {
		playerUtil.getCurrentPlayer().autoMove();
	}
	
	private void planeCrashedInLandingLane() {
		// crashedPlanes must not be empty, since get(0) is read. One explosion plays at the first
		// plane's position, while each crashed plane gets crashed(false).
		final ArrayList<Plane> planesCrashed = playerUtil.crashedPlanes;
		gameUtil.playSound(MySound.PLANE_FALL);
		Plane crashedPlane1 = planesCrashed.get(0);
		gameUtil.playExplosionAnimation(crashedPlane1.getX(), crashedPlane1.getY());

		for (Plane p : planesCrashed) {
			p.crashed(false);
		}
	}

	private void delayChangePlayer() {
		playerUtil.movementEnded();
	}

	/**
	 * The outgoing view is saved before changePlayer runs. Then the dice reset, the camera
	 * animates to the new player's saved view, and the AI rolls or the human is prompted.
	 */
	private void movementEnded() {
		playerUtil.saveZoomInfo(camera.getZoomFactor(), camera.getCenterX(),
				camera.getCenterY());
		playerUtil.changePlayer();
		

		//還原至等待擲骰之畫面
		resetDice();
		zoomToPlayer(playerUtil.getCurrentPlayer());

		if(playerUtil.isCurrentPlayerAI()) {
				rollDice();
		}else {
			planeUtil.isPlaneMoving = false;
			gameUtil.highlightDice(true);
		}
		
	}
	
	private void selectCorrectPlane() {
		Toast.makeText(GameActivity.this,
				getString(R.string.msg_select_correct_plane),
				Toast.LENGTH_SHORT).show();
	}

	private void planeNotYetTakeoff() {
			// The toast text is the message resource followed by the take-off string from
			// playerUtil.
			String takeOffMsg = getString(R.string.msg_plane_not_takeoff)
					+ " " + playerUtil.getTakeOffString();
			Toast.makeText(GameActivity.this, takeOffMsg, Toast.LENGTH_SHORT)
					.show();
	}

	private void planeReachedDestination() {
		Toast.makeText(GameActivity.this,
				getString(R.string.msg_plane_reached_destination),
				Toast.LENGTH_SHORT).show();
	}

	private void threeConsecutiveSix() {
		gameScene.threeConsecutiveSix();
	}
	
	private void bonusRoll() {
		gameScene.bonusRoll();
	}	
		
	/**
	 * A null Bundle is ignored. If the whole game has ended, it goes to ranking; otherwise a win
	 * dialog opens for the finished colour.
	 */
	private void userFinished(final Bundle msgData) {
		if(msgData != null) {
			if(gameUtil.isGameEnded()) {
				gameEnded();
			}else {
				int playercolour = msgData.getInt("PLAYER_COLOUR");
				
				WinDialog winDialog = new WinDialog(this, R.style.WinDialogTheme, this,
						gameUtil, playercolour);
				winDialog.show();
			}
		}
	}

	private void gameEnded() {
		//結束遊戲
		Intent rankingIntent = new Intent(this,
				RankingActivity.class);
		ArrayList<Player> finishedPlayers = playerUtil.finishedPlayers;
		
		// Exactly one unfinished player, the first in players order, is appended as last place
		// before ranking. The first finisher decides the win or loss event, and the colours go to
		// RankingActivity in finishing order. With no finishers, the activity still closes.
		if(finishedPlayers != null && !finishedPlayers.isEmpty()){
			for(Player player : playerUtil.players){
				if(!finishedPlayers.contains(player)){
					finishedPlayers.add(player);
					break;
				}
			}
					
			if(finishedPlayers.get(0).isHuman)
				FlurryAgent.onEvent("User Win");
			else
				FlurryAgent.onEvent("User Loss");
			
			ArrayList<Integer> colourList = new ArrayList<Integer>();
			for(Player player : playerUtil.finishedPlayers) {
				colourList.add(player.colour);
			}
			
			rankingIntent.putExtra("PLAYER_COLOUR_LIST", colourList);
			
			startActivity(rankingIntent);
			CommonUtil.updatePlayedTimes(getBaseContext(), finishedPlayers.get(0).isHuman);
		}
		// Cleared before finish so that the following onStop skips saving.
		shouldSave = false;
		
		this.finish();
	}

	public void updateShow2Dices(final boolean shouldShow2Dices) {
		show2Dices = shouldShow2Dices;

		// With two dice shown, the top sprites are refreshed along with the current player's
		// image; otherwise only the top sprites change.
		if (show2Dices) {
			gameScene.updateTopSprites(true);
			updatePlayerImage(gameUtil.currentPlayerColour);
		} else {
			gameScene.updateTopSprites(false);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue = false;

		// Back and Menu both open the pause dialog and are consumed; other keys get the default
		// handling.
		if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
			
			PauseDialog pauseDialog = new PauseDialog(GameActivity.this, 
					R.style.PauseDialogTheme, this, gameUtil);
			pauseDialog.show();
			returnValue = true;
		}else {
			returnValue = super.onKeyDown(keyCode, event);
		}

		return  returnValue;
	}
	
@Override
public void onStart() {
    super.onStart();
    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
}

@Override
public void onStop() {
    super.onStop();
    FlurryAgent.onEndSession(this);
    // The game is saved on every stop unless gameEnded has cleared shouldSave.
    saveGameState();
    System.gc();
}

	public void saveGameState() {
		if(shouldSave) {
			// The helper is created only on the first save.
			if(gameDataHelper == null) {
				gameDataHelper = new GameDataHelper();
			}
			gameDataHelper.saveGameData(this, gameUtil);
		}

	}

	public void reZoomAndMove() {
		// When zoomed, the camera recenters on the board middle and the zoom steps down by 0.1
		// every 30 ms until it reaches 1.
		if (zoomFactor > 1.0f) {
			camera.setCenter(CAMERA_WIDTH / 2, CAMERA_HEIGHT / 2);

			try {
				while (zoomFactor > 1f) {
					zoomFactor -= 0.1;

					if (zoomFactor < 1.0f) {
						zoomFactor = 1f;
					}
					camera.setZoomFactor(zoomFactor);
					Thread.sleep(zoomSleepInterval);
				}

			} catch (final InterruptedException e) {
				e.printStackTrace();
			}

			// After zooming out, the move runs 300 ms later through ZOOM_DELAY. At zoom 1 it runs at
			// once.
			Message msg = uiHandler.obtainMessage();
			msg.what = MyMessage.ZOOM_DELAY;
			uiHandler.sendMessageDelayed(msg, 300);

		} else {
			gameUtil.moveNow();
		}

	}
	
	public void checkZooming() {
		// With zoom disabled, the view snaps straight to zoom 1 at the board center, without
		// animation.
		if (gameUtil.enableZoom == false && zoomFactor > 1f) {
			zoomFactor = 1.0f;

			camera.setCenter(CAMERA_WIDTH / 2, CAMERA_HEIGHT / 2);
			camera.setZoomFactor(zoomFactor);
		}
	}
	
	public void zoomToPlane(final Plane plane) {
			// Only recenters on the plane; the zoom factor is left unchanged.
			camera.setCenter(plane.getX(), plane.getY());
	}
	
	/**
	 * Must be called before rollDice or resetDice, which both use the sprite.
	 */
	public void setDiceSprites(AnimatedSprite diceSprite) {
		this.diceSprite = diceSprite;

	}
	
	// Animates the camera to the player's saved center and zoom
	private void zoomToPlayer(final Player playerToZoom) {
		// Skipped when autoZoomOut is set or there is no player.
		if(gameUtil.autoZoomOut == true || playerToZoom == null) {
			return; 
		}
			float targetCenterX = playerToZoom.camCenterX;
			float targetCenterY = playerToZoom.camCenterY; 
			float targetZoomFactor = playerToZoom.zoomFactor; 
			
			float cameraX = camera.getCenterX();
			float cameraY = camera.getCenterY();
		
		boolean shouldMoveCamera;
		int zoomType = 0;//0: no change, 1: zoom in, -1: zoom out
		if(zoomFactor < targetZoomFactor) {
			zoomType = 1;
		}else if(zoomFactor > targetZoomFactor) {
			zoomType = -1;
		}


			// Each pass moves the center up to 15 units per axis and the zoom by 0.06, snapping to
			// the target on overshoot, then sleeps 30 ms. From 150 units away and zoom 1 to 1.6,
			// it takes about ten passes, roughly 300 ms.
			while(cameraX != targetCenterX || cameraY != targetCenterY || zoomType != 0) {
				shouldMoveCamera = false;
				if(targetCenterX > cameraX) {
					cameraX += cameraMoveSpeed;
					
					if(cameraX >= targetCenterX) {
						cameraX = targetCenterX;						
					}
					shouldMoveCamera = true;
				}else if(targetCenterX < cameraX) {
					cameraX -= cameraMoveSpeed;
					
					if(cameraX <= targetCenterX) {
						cameraX = targetCenterX;						
					}			
					shouldMoveCamera = true;
				}			
				if(targetCenterY > cameraY) {
					cameraY += cameraMoveSpeed;
					
					if(cameraY >= targetCenterY) {						
						cameraY = targetCenterY;						
					}	
						shouldMoveCamera = true;
							
				}else if(targetCenterY < cameraY) {
					cameraY -= cameraMoveSpeed;
					
					if(cameraY <= targetCenterY) {						
						cameraY = targetCenterY;						
					}	
					shouldMoveCamera = true;
				}
				
				if(shouldMoveCamera) {
					camera.setCenter(cameraX, cameraY);
				}
				
				if(zoomType == 1) {
					zoomFactor += 0.06;
					
					if(zoomFactor > targetZoomFactor) {
						zoomFactor = targetZoomFactor;
						zoomType = 0;
					}
					camera.setZoomFactor(zoomFactor);
				}else if(zoomType == -1) {
					zoomFactor -= 0.06;
					
					if(zoomFactor < targetZoomFactor) {
						zoomFactor = targetZoomFactor;
						zoomType = 0;
					}
					camera.setZoomFactor(zoomFactor);
				}
					
					try {
						Thread.sleep(zoomSleepInterval);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
			}
		}

}
