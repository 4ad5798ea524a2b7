/*
 * Drives a two-player game, with red human and blue computer, through touches on the engine's
 * render view. Each step taps the dice when the human may roll, or taps a red plane's land when
 * the plane glows show; otherwise it advances the looper while the computer plays. While a walking
 * red plane moves, the lands it passes are gathered. The loop ends once red has walked two lands
 * or more and blue has moved any plane, or after 300 steps.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.GameScene;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.Land;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.Plane;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.Player;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.GameUtil;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.PlayerUtil;

import java.util.LinkedHashSet;
import java.util.Set;

import org.anddev.andengine.engine.camera.ZoomCamera;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A human (red) against the computer (blue), played through touches on the engine's view. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	private View view;
	private ZoomCamera camera;

	@Before
	public void setUp() {
		HostSetUp.reset();
	}

	@Test
	public void humanRollsAndMovesLandByLandWhileTheComputerPlaysItsTurns() {
		// Red human, blue computer, yellow and green unused ("N"), difficulty 2 and take-off
		// setting 0, which GameRulesTest shows means 2, 4 and 6.
		GameActivity activity = HostSetUp.startGame(HostSetUp.newGame("H", "N", "A", "N", 2, 0));
		GameUtil game = activity.gameUtil;
		GameScene scene = HostSetUp.field(activity, "gameScene");
		camera = HostSetUp.field(activity, "camera");
		view = activity.findViewById(R.id.game_rendersurfaceview);
		// Eight plane sprites: four for each of the two seated colours.
		assertEquals(8, scene.getChild(GameScene.LAYER_PLANES).getChildCount());
		AnimatedSprite dice = HostSetUp.field(scene, "diceSprite");
		// The dice hangs under the camera's HUD, so its position is in camera coordinates; that is
		// why its touch below divides by the camera's width and height rather than by its min..max
		// box.
		assertSame(camera.getHUD(), dice.getParent().getParent());

		PlayerUtil players = game.getPlayerUtil();
		Player red = players.getPlayerByColour(1);
		Player blue = players.getPlayerByColour(3);
		boolean redWalked = false;
		for (int step = 0; step < 300 && !(redWalked && hasPlayed(blue)); step++) {
			if (!players.isCurrentPlayerAI() && activity.canRollingDice) {
				// The dice centre as a share of the camera's size: a centre at x 240 on a 480-wide
				// camera gives 0.5.
				touch((dice.getX() + dice.getWidth() / 2) / camera.getWidth(),
						(dice.getY() + dice.getHeight() / 2) / camera.getHeight());
				assertTrue("rolled " + game.rolledNumber, game.rolledNumber >= 1 && game.rolledNumber <= 6);
			} else if (!players.isCurrentPlayerAI() && game.planeGlowSprites[0].isVisible()) {
				// Prefers a red plane that is flying and not yet home; with none, it takes the
				// first plane, which a take-off number can lift off its base.
				Plane plane = red.planes.stream().filter(p -> p.hasTakenOff && !p.hasReachedDestination)
						.findFirst().orElse(red.planes.get(0));
				boolean walking = plane.hasTakenOff;
				int from = plane.landIndex;
				Land land = game.getLandUtil().getLandAt(from);
				// Lands are in scene coordinates, so the share is taken over the camera's visible
				// min..max span, which follows zoom and scroll.
				touch((land.x - camera.getMinX()) / (camera.getMaxX() - camera.getMinX()),
						(land.y - camera.getMinY()) / (camera.getMaxY() - camera.getMinY()));
				assertTrue("the touched plane did not move", plane.isMoving);
				Set<Integer> lands = new LinkedHashSet<>();
				// Samples the plane's land every 50 ms of game time until it stops, for 300
				// samples (15 s) at most.
				for (int t = 0; t < 300 && plane.isMoving; t++) {
					HostSetUp.idle(50);
					lands.add(plane.landIndex);
				}
				if (!walking) {
					assertTrue("a take-off number lifts the plane off its base", plane.hasTakenOff);
				} else {
					// Drops the starting land so that only lands the move reached are counted.
					lands.remove(from);
					redWalked |= lands.size() >= 2; // passed at least two lands, one after the other
				}
			}
			// Half a second of game time each step, which gives the computer's turn room to roll
			// and move.
			HostSetUp.idle(500);
		}
		assertTrue("red never moved a plane land by land", redWalked);
		assertTrue("the computer never moved a plane", hasPlayed(blue));
	}

	private static boolean hasPlayed(Player player) {
		// Either sign is enough: the plane has taken off, or it stands anywhere but its home land.
		return player.planes.stream().anyMatch(p -> p.hasTakenOff || p.landIndex != p.homeLandIndex);
	}

	/** Touches the view at a point given as a share (0..1) of the camera's box. */
	private void touch(float shareX, float shareY) {
		// The view may be laid out at zero size here; then the camera's size is used as the pixel
		// box instead.
		float x = shareX * (view.getWidth() > 0 ? view.getWidth() : camera.getWidth());
		float y = shareY * (view.getHeight() > 0 ? view.getHeight() : camera.getHeight());
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
		view.dispatchTouchEvent(down);
		down.recycle();
	}
}
