/*
 * Checks the game's rules on a loaded red-against-blue game by setting plane positions and rolls
 * directly, then letting the engine animate the result. start builds the game and keeps its
 * GameUtil and PlayerUtil; move sets the turn, the roll and the selected plane, calls moveNow and
 * returns, through settle, each land the plane stood on, in order. settle polls every 50 ms while
 * any plane on the board moves, then idles two more seconds so the end of the move and the change
 * of player have run before the next assertion. A scripted Random, set by reflection, drives the
 * dice roll.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.GameScene;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.Land;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.Plane;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.Player;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.GameUtil;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.PlayerUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the game rests on, played through a loaded game: red (1) against blue (3). */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
	private static final int RED = 1, BLUE = 3;
	private GameActivity activity;
	private GameUtil game;
	private PlayerUtil players;

	@Before
	public void setUp() {
		HostSetUp.reset();
		// Both sides are human by default, so no computer turn moves planes between steps; tests
		// that need a computer call start again.
		start("H", "H");
	}

	private void start(String red, String blue) {
		activity = HostSetUp.startGame(HostSetUp.newGame(red, "N", blue, "N", 2, 0));
		game = activity.gameUtil;
		players = game.getPlayerUtil();
	}

	private Plane plane(int colour, int index) {
		return players.getPlayerByColour(colour).planes.get(index);
	}

	private void turnOf(int colour) {
		// Forces the turn by writing the current player's index directly, with no roll.
		players.currentPlayerIndex = players.players.indexOf(players.getPlayerByColour(colour));
	}

	/** Moves the plane as its owner's roll, lets the engine fly it, and returns the lands it stood on. */
	private List<Integer> move(Plane plane, int steps) {
		turnOf(plane.colour);
		// The roll is written as if thrown; no dice animation runs.
		game.rolledNumber = steps;
		game.getPlaneUtil().currentPlane = plane;
		game.moveNow();
		return settle(plane);
	}

	private List<Integer> settle(Plane plane) {
		// Starts with the current land so that changes can be seen; that first entry is dropped on
		// return, so [76, 0, 1, 5] becomes [0, 1, 5].
		List<Integer> lands = new ArrayList<Integer>(Arrays.asList(plane.landIndex));
		// At most 600 ticks of 50 ms (30 s); it waits on every plane, because a move can send
		// another plane home.
		for (int tick = 0; tick < 600 && anyMoving(); tick++) {
			HostSetUp.idle(50);
			if (lands.get(lands.size() - 1) != plane.landIndex) {
				lands.add(plane.landIndex);
			}
		}
		HostSetUp.idle(2000); // the end of the move and the change of player
		return lands.subList(1, lands.size());
	}

	private boolean anyMoving() {
		for (Player player : players.players) {
			for (Plane plane : player.planes) {
				if (plane.isMoving) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void takeOffNumbersFollowTheSetting() {
		// With setting 0 the take-off numbers are 2, 4 and 6; setting 1 gives 5 and 6, and setting
		// 2 gives 6 alone.
		assertTrue(players.isTakeOffNumber(2) && players.isTakeOffNumber(4) && players.isTakeOffNumber(6));
		assertFalse(players.isTakeOffNumber(5));
		assertEquals("2, 4, 6", players.getTakeOffString());
		players.initTakeOffNumbers(1);
		assertEquals("5, 6", players.getTakeOffString());
		players.initTakeOffNumbers(2);
		assertEquals("6", players.getTakeOffString());
		assertFalse(players.isTakeOffNumber(5));
	}

	@Test
	public void boardHasColouredTrackHomeLanesAndBases() {
		List<Land> lands = game.getLandUtil().lands;
		// Lands 0 to 51 form the coloured loop; all 44 lands from 52 to 95 are uncoloured (-1).
		assertEquals(96, lands.size());
		for (int i = 0; i < lands.size(); i++) {
			// On the loop a land's colour is its index mod 4, so land 5 is red (1) and land 7 blue
			// (3); lands 10, 23, 36 and 49 are the exceptions and stay uncoloured.
			boolean plain = i >= 52 || i == 10 || i == 23 || i == 36 || i == 49;
			assertEquals("land " + i, plain ? -1 : i % 4, lands.get(i).colour);
		}
		assertEquals(Arrays.asList(77, 78, 79, 80), homes(RED));
		assertEquals(Arrays.asList(87, 88, 89, 90), homes(BLUE));
		for (Player player : players.players) {
			for (Plane plane : player.planes) {
				// The sprite of each plane covers the point of its home land.
				assertTrue(plane.contains(lands.get(plane.homeLandIndex).x, lands.get(plane.homeLandIndex).y));
			}
		}
	}

	private List<Integer> homes(int colour) {
		List<Integer> homes = new ArrayList<Integer>();
		for (Plane plane : players.getPlayerByColour(colour).planes) {
			homes.add(plane.homeLandIndex);
		}
		return homes;
	}

	@Test
	public void planesWalkJumpFlyAndBounceAtTheEnd() {
		Plane red = plane(RED, 0);
		// After take-off the plane waits on land 76, then enters the loop at 0.
		red.takeOff();
		settle(red);
		assertEquals(76, red.landIndex);
		assertEquals(Arrays.asList(0, 1, 5), move(red, 2)); // ends on red land 1: jumps four lands
		assertEquals(Arrays.asList(6, 7, 8, 9, 13), move(red, 4)); // ends on red land 9: one jump a move, though 13 is red too
		red.startAt(14);
		assertEquals(Arrays.asList(15, 16, 17, 29, 33), move(red, 3)); // the flight point flies, then jumps
		red.startAt(48);
		// From 48, red passes 49, its last loop land, then turns to 52, the start of its lane.
		assertEquals(Arrays.asList(49, 52, 53, 54, 55), move(red, 5)); // into the home lane
		// Four from 55 would reach 59; the lane ends at 57, so the two extra steps run back: 56,
		// 57, 56, 55.
		assertEquals(Arrays.asList(56, 57, 56, 55), move(red, 4)); // too far: bounces back
		assertFalse(red.hasReachedDestination);

		// 55 plus 2 lands exactly on 57, the end of the lane, which finishes the plane and puts it
		// back on its home land.
		move(red, 2);
		assertTrue(red.hasReachedDestination);
		assertFalse(red.hasTakenOff);
		assertEquals(red.homeLandIndex, red.landIndex);
		// The other red planes are still on base, and planes on base do not count as movable.
		assertFalse(players.getPlayerByColour(RED).hasMovablePlane());
	}

	@Test
	public void theForecastOfAMoveCrossesTheLastLandAsTheMoveDoes() {
		Plane blue = plane(BLUE, 0);
		blue.startAt(51);
		assertEquals(7, blue.getLandIndexAfterMoving(4)); // ends on blue land 3, then jumps four
		// Blue's loop position wraps from 51 to 0.
		assertEquals(Arrays.asList(0, 1, 2, 3, 7), move(blue, 4));
		Plane red = plane(RED, 0);
		red.startAt(48);
		assertEquals(52, red.getLandIndexAfterMoving(2)); // red leaves the loop after 49
	}

	@Test
	public void landingOnAnotherColourSendsItHome() {
		Plane blue = plane(BLUE, 0);
		blue.startAt(3);
		Plane red = plane(RED, 0);
		red.startAt(1);
		// From 1, a roll of 2 ends on land 3, which is blue's colour, so red takes no jump and
		// blue's plane goes home.
		move(red, 2);
		assertEquals(3, red.landIndex);
		assertFalse(blue.hasTakenOff);
		assertEquals(blue.homeLandIndex, blue.landIndex);
		assertEquals(1, players.getPlayerByColour(RED).eatenPlaneList[RED]);
		assertEquals(1, players.getPlayerByColour(BLUE).crashedByOthersList[RED]);

		Plane red2 = plane(RED, 1);
		red2.startAt(1);
		// Red's second plane lands on the same land as the first red plane, and both stay flying.
		move(red2, 2); // its own colour's plane stays
		assertEquals(3, red.landIndex);
		assertTrue(red.hasTakenOff);
	}

	@Test
	public void sixGivesABonusRollAndTheThirdSixSendsPlanesHome() {
		turnOf(RED);
		// rolled(6) alone grants the bonus and counts it; the bonus sprite only shows once the
		// looper has run.
		players.rolled(6);
		assertTrue(players.hasBonus);
		assertEquals(1, players.bonusTimes);
		Sprite bonus = HostSetUp.field(HostSetUp.<GameScene>field(activity, "gameScene"), "msgBonusRollSprite");
		HostSetUp.idle(100);
		assertTrue(bonus.isVisible());
		Plane red = plane(RED, 0);
		game.getPlaneUtil().currentPlane = red;
		game.moveNow(); // takes off on the six
		settle(red);
		assertFalse(bonus.isVisible());
		assertEquals(76, red.landIndex);
		assertEquals(RED, players.getCurrentPlayerColour()); // the bonus roll keeps the turn

		players.rolled(6);
		move(red, 6);
		assertEquals(RED, players.getCurrentPlayerColour());
		assertEquals(2, players.bonusTimes);
		// The third six sends the moved plane home at once, clears the count and passes the turn
		// to blue.
		players.rolled(6);
		settle(red);
		assertFalse(red.hasTakenOff);
		assertEquals(red.homeLandIndex, red.landIndex);
		assertEquals(0, players.bonusTimes);
		assertEquals(BLUE, players.getCurrentPlayerColour());
	}

	/** Dice whose every draw is the given face index in turn. */
	private static Random dice(int... faces) {
		// Only the no-argument nextInt is overridden; each call returns the next scripted index
		// shifted left by one bit, and a call past the end throws ArrayIndexOutOfBoundsException.
		return new Random() {
			private int next;

			@Override
			public int nextInt() {
				return faces[next++] << 1;
			}
		};
	}

	private static void setField(Object owner, String name, Object value) throws ReflectiveOperationException {
		// getDeclaredField finds only fields declared on the object's own class, not inherited
		// ones.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(owner, value);
	}

	@Test
	public void aHumansThirdRollBelowHardIsNeverASix() throws ReflectiveOperationException {
		turnOf(RED);
		// Two bonuses are already counted, so this roll is the third; difficulty 2 is below hard.
		players.bonusTimes = 2;
		setField(activity, "ran", dice(0));
		// eight frames, then a six redrawn: the redraw comes up as a six first
		setField(game, "ran", dice(1, 0, 1, 0, 1, 0, 1, 0, 5, 5, 2));
		activity.rollDice();
		assertEquals(3, game.rolledNumber);
	}

	@Test
	public void turnsPassInOrderAndSkipFinishedPlayers() {
		turnOf(BLUE);
		players.rolled(3); // nothing can move: the turn passes after a delay
		HostSetUp.idle(2000);
		assertEquals(RED, players.getCurrentPlayerColour());
		// rolledNumber is back at -1, the same value a fresh game shows before any roll.
		assertEquals(-1, game.rolledNumber);

		Plane red = plane(RED, 0);
		red.startAt(20);
		players.rolled(3);
		move(red, 3);
		assertEquals(BLUE, players.getCurrentPlayerColour());

		activity.finish();
		// Three humans: red, yellow (2) and blue; yellow is marked finished, so red's turn passes
		// straight on to blue.
		activity = HostSetUp.startGame(HostSetUp.newGame("H", "H", "H", "N", 2, 0));
		game = activity.gameUtil;
		players = game.getPlayerUtil();
		players.getPlayerByColour(2).isFinished = true;
		turnOf(RED);
		players.rolled(1);
		HostSetUp.idle(2000);
		assertEquals(BLUE, players.getCurrentPlayerColour());
	}

	@Test
	public void aComputersOnlyGameShowsItsFirstPlayer() {
		activity.finish();
		start("A", "A");
		assertEquals(RED, players.getCurrentPlayerColour());
		// GameUtil's own colour field agrees with PlayerUtil about the first player.
		assertEquals(RED, game.currentPlayerColour);
	}

	@Test
	public void wrongMovesOnlyToast() {
		turnOf(RED);
		game.rolledNumber = 3;
		// With no plane selected, and then with the other colour's plane, moveNow only shows a
		// toast.
		game.getPlaneUtil().currentPlane = null;
		game.moveNow();
		assertToast(R.string.msg_select_correct_plane);

		game.getPlaneUtil().currentPlane = plane(BLUE, 0);
		game.moveNow();
		assertToast(R.string.msg_select_correct_plane);

		// Red's plane is still on base and 3 is no take-off number, so the toast lists the
		// take-off numbers.
		game.getPlaneUtil().currentPlane = plane(RED, 0);
		game.moveNow();
		HostSetUp.idle(10);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msg_plane_not_takeoff) + " 2, 4, 6",
				ShadowToast.getTextOfLatestToast());
		assertFalse(plane(RED, 0).isMoving);

		// Once the same plane is marked finished by hand, it gets the destination toast instead
		// and still does not move.
		plane(RED, 0).hasReachedDestination = true;
		game.moveNow();
		assertToast(R.string.msg_plane_reached_destination);
		assertFalse(plane(RED, 0).isMoving);
	}

	private static void assertToast(int message) {
		// The toast is posted through the looper, so the looper is idled first; the reset keeps
		// the next check from reading a stale toast.
		HostSetUp.idle(10);
		assertEquals(RuntimeEnvironment.getApplication().getString(message), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
	}

	/** What the computer moves: blue is the computer here. */
	private Plane computerChoice(int difficulty, int rolled) {
		// The difficulty is set before autoMove chooses; autoMove leaves its pick in currentPlane,
		// which is read back here.
		game.difficulty = difficulty;
		turnOf(BLUE);
		game.rolledNumber = rolled;
		players.getCurrentPlayer().autoMove();
		Plane chosen = game.getPlaneUtil().currentPlane;
		settle(chosen);
		return chosen;
	}

	@Test
	public void computerChoosesByDifficulty() {
		activity.finish();
		// Now blue is the computer.
		start("H", "A");
		Player blue = players.getPlayerByColour(BLUE);
		blue.planes.get(0).startAt(30);
		assertSame(blue.planes.get(1), computerChoice(1, 6)); // easy: takes off the first plane at its base

		blue.planes.get(0).startAt(67);
		blue.planes.get(1).startAt(30);
		assertSame(blue.planes.get(0), computerChoice(2, 2)); // normal: reaching home beats taking off
		assertTrue(blue.planes.get(0).hasReachedDestination);

		// Setting 2 leaves 6 as the only take-off number, so a roll of 2 cannot lift a plane off
		// its base.
		players.initTakeOffNumbers(2);
		blue.planes.get(2).startAt(40);
		blue.planes.get(1).startAt(20);
		// Blue on 40 plus 2 lands on 42, where red's plane waits.
		plane(RED, 0).startAt(42);
		assertSame(blue.planes.get(2), computerChoice(3, 2)); // hard: sends an enemy plane home
		assertFalse(plane(RED, 0).hasTakenOff);
	}
}
