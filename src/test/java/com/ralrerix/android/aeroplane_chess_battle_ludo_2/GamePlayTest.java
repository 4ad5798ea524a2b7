/*
 * Plays a whole game between two computer players, red and blue at difficulty 3, by advancing the
 * main looper one second at a time until the activity starts finishing. It then checks that the
 * first player to finish has every plane at its destination, and that RankingActivity was started
 * with the colours in finishing order. The stored counters must record one game played and won by
 * the computer.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.Plane;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.Player;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Two computer players play a whole game, then the ranking opens. */
@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {
	@Before
	public void setUp() {
		HostSetUp.reset();
	}

	@Test
	public void twoComputersPlayToTheRanking() {
		GameActivity activity = HostSetUp.startGame(HostSetUp.newGame("A", "N", "A", "N", 3, 0));
		List<Player> players = activity.gameUtil.getPlayers();
		// At most 3600 one-second steps, an hour of game time; the loop stops as soon as the
		// activity is finishing.
		for (int second = 0; second < 3600 && !activity.isFinishing(); second++) {
			HostSetUp.idle(1000);
		}
		assertTrue("the game did not end", activity.isFinishing());

		Player winner = activity.gameUtil.getPlayerUtil().finishedPlayers.get(0);
		for (Plane plane : winner.planes) {
			assertTrue(plane.hasReachedDestination);
		}
		// With only two players, the loser is whichever of them is not the winner.
		Player loser = players.get(0) == winner ? players.get(1) : players.get(0);
		Intent ranking = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(RankingActivity.class.getName(), ranking.getComponent().getClassName());
		// The list holds the winner's colour first, then the loser's.
		assertEquals(Arrays.asList(winner.colour, loser.colour), ranking.getExtras().get("PLAYER_COLOUR_LIST"));

		// Mode 0 is Context.MODE_PRIVATE.
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("LUDO_PREF", 0);
		assertEquals(1, prefs.getInt("PLAYED_TIMES", 0));
		assertEquals(1, prefs.getInt("COMPUTER_WIN_COUNT", 0));
		assertEquals(0, prefs.getInt("PLAYER_WIN_COUNT", 0));
	}
}
