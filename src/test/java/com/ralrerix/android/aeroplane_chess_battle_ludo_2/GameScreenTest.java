/*
 * Exercises the game screen's input and menus on a started game: accelerometer shakes, taps, drags
 * and pinches on the render view, the back key's pause menu, the second dice on large screens,
 * saving and continuing through the start menu, and the win dialog. Board touches are given in
 * scene coordinates and mapped to view pixels through the camera's visible min..max box, so the
 * mapping follows the current zoom and scroll. Gestures rely on real time passing between events,
 * which pause supplies on both clocks. Each test first runs HostSetUp.reset.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.Plane;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.Player;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.CommonUtil;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.GameUtil;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.PlayerUtil;

import org.anddev.andengine.engine.camera.ZoomCamera;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;

/** The game screen's controls: shaking, zooming, the pause menu, saving and continuing, winning. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
	private Application app;
	private GameActivity activity;
	private GameUtil game;
	private PlayerUtil players;
	private ZoomCamera camera;
	private View view;

	@Before
	public void setUp() {
		HostSetUp.reset();
		app = RuntimeEnvironment.getApplication();
	}

	private void start(Intent intent) {
		activity = HostSetUp.startGame(intent);
		game = activity.gameUtil;
		players = game.getPlayerUtil();
		camera = HostSetUp.field(activity, "camera");
		view = activity.findViewById(R.id.game_rendersurfaceview);
	}

	/** Waits long enough, on the app's clock and the host's, that the next touch is not a double tap. */
	private static void pause(long millis) {
		SystemClock.sleep(millis);
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	private float viewX(float sceneX) {
		// With the camera showing 0..480 on a 480-pixel view, scene x 240 maps to pixel 240; at
		// zoom 2 centred on 240 the box is 120..360, and 240 still maps to the middle.
		return (sceneX - camera.getMinX()) / (camera.getMaxX() - camera.getMinX()) * view.getWidth();
	}

	private float viewY(float sceneY) {
		return (sceneY - camera.getMinY()) / (camera.getMaxY() - camera.getMinY()) * view.getHeight();
	}

	private void touch(int action, float... viewXY) {
		// Coordinates come as x,y pairs, one pair for each pointer; pointer ids follow the order
		// of the pairs.
		int count = viewXY.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = viewXY[2 * i];
			coords[i].y = viewXY[2 * i + 1];
		}
		// Down time 0 and event time now; the other arguments are neutral: no meta or button
		// state, precision 1, no device, edge flags, source or flags.
		MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private void tap(float sceneX, float sceneY) {
		touch(MotionEvent.ACTION_DOWN, viewX(sceneX), viewY(sceneY));
		touch(MotionEvent.ACTION_UP, viewX(sceneX), viewY(sceneY));
	}

	@Test
	public void shakingRollsTheDiceOnTheHumansTurn() {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = org.robolectric.shadows.ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		start(HostSetUp.newGame("H", "N", "A", "N", 2, 0));
		pause(1200); // no shake counts in the first second
		// A reading of 1, 1, 9 is no shake: rolledNumber stays -1.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 1, 1, 9 }).build());
		assertEquals(-1, game.rolledNumber);
		pause(150);
		// A large jump in x and y, 150 ms after the first reading, counts as a shake and rolls the
		// dice.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 60, 50, 9 }).build());
		assertTrue(game.rolledNumber >= 1 && game.rolledNumber <= 6);
	}

	@Test
	public void doubleTapPinchAndDragZoomAndScrollTheBoard() {
		// The device reports multitouch, which the two-finger pinches below depend on.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH, true);
		start(HostSetUp.newGame("H", "N", "A", "N", 2, 0));
		// Two quick taps make a double tap: zoom 2, centred on the tapped point.
		tap(240, 200);
		tap(240, 200);
		assertEquals(2f, camera.getZoomFactor(), 0.001f);
		assertEquals(240f, camera.getCenterX(), 0.001f);
		assertEquals(200f, camera.getCenterY(), 0.001f);

		// dragging moves the board with the finger, but never past its left edge
		float x = viewX(240), y = viewY(200);
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_MOVE, x - 40, y);
		float centerX = camera.getCenterX();
		// Dragging the finger 40 pixels left moves the view right, so the centre rises past 240.
		assertTrue(centerX > 240f);
		// A drag 400 pixels to the right would pass the board's left edge, so the centre stays
		// where it was.
		touch(MotionEvent.ACTION_MOVE, x + 400, y);
		assertEquals(centerX, camera.getCenterX(), 0.001f);
		touch(MotionEvent.ACTION_UP, x + 400, y);
		// The wait keeps the next tap from pairing with this touch as a double tap.
		pause(300);

		tap(240, 200);
		tap(240, 200);
		// A double tap while zoomed goes back to zoom 1 and the centre 240, 360, whatever point
		// was tapped.
		assertEquals(1f, camera.getZoomFactor(), 0.001f);
		assertEquals(240f, camera.getCenterX(), 0.001f);
		assertEquals(360f, camera.getCenterY(), 0.001f);

		pinch(100, 200); // spread to twice the distance
		assertEquals(2f, activity.zoomFactor, 0.001f);
		pinch(100, 400); // four times more: held at 2.5
		assertEquals(2.5f, camera.getZoomFactor(), 0.001f);

		// a move zooms out and re-centres first, then moves after a moment
		Plane red = players.getCurrentPlayer().planes.get(0);
		game.rolledNumber = 6;
		game.getPlaneUtil().currentPlane = red;
		// move(), unlike moveNow, first zooms out to 1 and re-centres; the plane only starts after
		// a short delay, within 400 ms of looper time.
		game.move();
		assertEquals(1f, camera.getZoomFactor(), 0.001f);
		assertEquals(360f, camera.getCenterY(), 0.001f);
		assertFalse(red.isMoving);
		HostSetUp.idle(400);
		assertTrue(red.isMoving);

		// Once zooming is switched off, a pinch leaves the camera at zoom 1.
		game.changeZoom(false);
		pause(300);
		pinch(100, 200);
		assertEquals(1f, camera.getZoomFactor(), 0.001f);
	}

	private void pinch(float from, float to) {
		float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
		touch(MotionEvent.ACTION_DOWN, cx - from / 2, cy);
		// Pointer index 1 goes into the action's index bits, so this event is the second finger
		// landing.
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - from / 2, cy, cx + from / 2, cy);
		touch(MotionEvent.ACTION_MOVE, cx - to / 2, cy, cx + to / 2, cy);
		touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - to / 2, cy, cx + to / 2, cy);
		touch(MotionEvent.ACTION_UP, cx - to / 2, cy);
		pause(300);
	}

	private PauseDialog pauseMenu() {
		// The back key's down event opens the pause dialog, which is read back as Robolectric's
		// latest dialog.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return (PauseDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void pauseMenuResumesSetsAudioAndZoomAndQuitsSaved() {
		start(HostSetUp.newGame("H", "N", "A", "N", 2, 0));
		PauseDialog menu = pauseMenu();
		assertTrue(menu.isShowing());
		// The second-dice button is hidden on this default-size screen;
		// largeScreensSwitchTheSecondDice shows it at w480dp-h800dp.
		assertEquals(View.GONE, menu.findViewById(R.id.btn_show_2dices).getVisibility());
		menu.findViewById(R.id.btn_pause_resume).performClick();
		assertFalse(menu.isShowing());

		menu = pauseMenu();
		Button audio = menu.findViewById(R.id.btn_pause_audio);
		audio.performClick();
		assertTrue(CommonUtil.isMute);
		assertTrue(app.getSharedPreferences("LUDO_PREF", 0).getBoolean("IS_NEW_GAME_PREF", false));
		assertEquals(R.drawable.audio_mute, shadowOf(audio.getBackground()).getCreatedFromResId());
		// The audio sprite shows tile 1 while muted and tile 0 when sound is on.
		assertEquals(1, game.audioSprite.getCurrentTileIndex());
		// the in-game audio button does the same
		touch(MotionEvent.ACTION_DOWN, (game.audioSprite.getX() + 10) / camera.getWidth() * view.getWidth(),
				(game.audioSprite.getY() + 10) / camera.getHeight() * view.getHeight());
		assertFalse(CommonUtil.isMute);
		assertEquals(0, game.audioSprite.getCurrentTileIndex());

		CheckBox zoom = menu.findViewById(R.id.cb_enable_zooming);
		CheckBox autoZoom = menu.findViewById(R.id.cb_auto_zoom_out);
		// Auto zoom-out is unchecked first and saved as false.
		autoZoom.performClick();
		assertFalse(app.getSharedPreferences("LUDO_PREF", 0).getBoolean("AUTO_ZOOM", true));
		// Turning zooming off disables the auto zoom-out box and saves ENABLE_ZOOM as false.
		zoom.performClick();
		assertFalse(game.enableZoom);
		assertFalse(autoZoom.isEnabled());
		assertFalse(app.getSharedPreferences("LUDO_PREF", 0).getBoolean("ENABLE_ZOOM", true));
		// Turning zooming back on checks auto zoom-out again and saves it as true, though it was
		// unchecked before.
		zoom.performClick();
		assertTrue(autoZoom.isChecked());
		assertTrue(app.getSharedPreferences("LUDO_PREF", 0).getBoolean("AUTO_ZOOM", false));

		menu.findViewById(R.id.btn_pause_help).performClick();
		assertEquals(HelpActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// Quitting opens the start menu, finishes this screen and leaves CAN_CONTINUE set in
		// LUDO_DATA_PREF.
		menu.findViewById(R.id.btn_pause_quit).performClick();
		assertEquals(StartMenuActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		assertTrue(app.getSharedPreferences("LUDO_DATA_PREF", 0).getBoolean("CAN_CONTINUE", false));
	}

	/**
	 * The w480dp-h800dp qualifier gives a screen where the second-dice button shows; it starts
	 * off, and each click switches it.
	 */
	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void largeScreensSwitchTheSecondDice() {
		start(HostSetUp.newGame("H", "N", "A", "N", 2, 0));
		assertFalse(activity.show2Dices);
		Button dices = pauseMenu().findViewById(R.id.btn_show_2dices);
		dices.performClick();
		assertTrue(activity.show2Dices);
		assertEquals(R.drawable.btn_2dices, shadowOf(dices.getBackground()).getCreatedFromResId());
		dices.performClick();
		// The second click switches it off again; GameUtil holds the flag too.
		assertFalse(game.show2Dices);
	}

	@Test
	public void continueRestoresTheSavedGame() {
		// Difficulty 3 and take-off setting 1 (5 and 6) are saved with the game and checked after
		// continuing.
		start(HostSetUp.newGame("H", "N", "A", "N", 3, 1));
		players.getPlayerByColour(1).planes.get(1).startAt(20);
		players.getPlayerByColour(3).planes.get(0).startAt(30);
		pauseMenu().findViewById(R.id.btn_pause_quit).performClick();

		StartMenuActivity menu = Robolectric.buildActivity(StartMenuActivity.class).setup().get();
		menu.findViewById(R.id.btn_continue).performClick();
		Intent resume = shadowOf(app).getNextStartedActivity();
		// The start menu may start other activities first, so those are skipped until the
		// GameActivity intent comes up.
		while (!GameActivity.class.getName().equals(resume.getComponent().getClassName())) {
			resume = shadowOf(app).getNextStartedActivity();
		}
		start(resume);
		// Only the two seated colours come back; yellow and green stay empty.
		assertEquals(2, players.players.size());
		Player red = players.getPlayerByColour(1);
		assertTrue(red.isHuman);
		assertFalse(players.getPlayerByColour(3).isHuman);
		assertEquals(20, red.planes.get(1).landIndex);
		assertTrue(red.planes.get(1).hasTakenOff);
		assertFalse(red.planes.get(0).hasTakenOff);
		assertEquals(30, players.getPlayerByColour(3).planes.get(0).landIndex);
		assertEquals(1, players.getCurrentPlayerColour());
		assertEquals("5, 6", players.getTakeOffString());
		assertEquals(3, game.difficulty);

		activity.rollDice(); // play goes on
		assertNotEquals(-1, game.rolledNumber);
	}

	@Test
	public void aFinishedPlayerSeesTheWinDialog() {
		// Red human, with yellow and blue as computers, so the game can go on after red finishes.
		start(HostSetUp.newGame("H", "A", "A", "N", 2, 0));
		Player red = players.getPlayerByColour(1);
		for (int i = 0; i < 3; i++) {
			red.planes.get(i).hasReachedDestination = true;
		}
		Plane last = red.planes.get(3);
		// Three planes are marked home by hand; the last needs 2 from 55 to reach 57, the end of
		// the lane.
		last.startAt(55);
		game.rolledNumber = 2;
		game.getPlaneUtil().currentPlane = last;
		game.moveNow();
		// Polls for the win dialog in 50 ms steps, for at most 10 s of game time.
		for (int i = 0; i < 200 && !(ShadowDialog.getLatestDialog() instanceof WinDialog); i++) {
			HostSetUp.idle(50);
		}
		WinDialog win = (WinDialog) ShadowDialog.getLatestDialog();
		assertTrue(red.isFinished);
		ImageView winner = win.findViewById(R.id.img_win_player);
		assertEquals(R.drawable.plane_red_b, shadowOf(winner.getDrawable()).getCreatedFromResId());
		win.findViewById(R.id.btn_win_continue).performClick();
		assertFalse(win.isShowing());
		assertFalse(activity.isFinishing());

		// Shown again by hand so that its quit button can be clicked.
		win.show();
		win.findViewById(R.id.btn_win_quit).performClick();
		assertEquals(StartMenuActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		assertTrue(app.getSharedPreferences("LUDO_DATA_PREF", 0).getBoolean("CAN_CONTINUE", false));
	}
}
