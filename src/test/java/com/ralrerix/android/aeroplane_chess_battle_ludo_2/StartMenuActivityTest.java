/*
 * Launches StartMenuActivity through the package's launch Intent under Robolectric, and checks the
 * start page buttons, the music and click sound under the mute preference, the options panel that
 * starts GameActivity with its extras, the back key, and the Stats, About and Help screens.
 * Helpers read the activity's private members through HostSetUp.field by name (mediaPlayer,
 * audioUtil2, soundPool), so those names have to match the activity's fields. Clicks are followed
 * by idling the main Looper, and started activities are taken one at a time from the application's
 * shadow.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.AudioUtil2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The launcher: start page, sound, options, and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class StartMenuActivityTest {
	private Application app;

	@Before
	public void setUp() {
		HostSetUp.reset();
		app = RuntimeEnvironment.getApplication();
	}

	private StartMenuActivity launch() {
		// Going through the launch Intent also checks that the manifest makes StartMenuActivity
		// the launcher; the assert below fails first if it does not.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(StartMenuActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(StartMenuActivity.class, launcher).setup().get();
	}

	private static MediaPlayer music(StartMenuActivity activity) {
		return HostSetUp.field(activity, "mediaPlayer");
	}

	private static void click(Activity activity, int id) {
		((Button) activity.findViewById(id)).performClick();
		// Runs whatever the click posted to the main Looper, so its effects exist before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void startPageShowsButtonsAndPlaysMusic() {
		StartMenuActivity activity = launch();
		for (int id : new int[] { R.id.btn_multi_player, R.id.btn_stats, R.id.btn_help, R.id.btn_exit,
				R.id.btn_start_menu_info, R.id.btn_start_menu_mute }) {
			assertTrue(activity.findViewById(id).isEnabled());
		}
		// Continue stays disabled while CAN_CONTINUE is unset.
		assertFalse(activity.findViewById(R.id.btn_continue).isEnabled());
		assertTrue(music(activity).isPlaying());

		// CAN_CONTINUE lives in LUDO_DATA_PREF, and only a fresh launch reads it.
		app.getSharedPreferences("LUDO_DATA_PREF", Context.MODE_PRIVATE).edit().putBoolean("CAN_CONTINUE", true).commit();
		assertTrue(launch().findViewById(R.id.btn_continue).isEnabled());
	}

	@Test
	public void muteButtonFlipsIconPrefAndMusic() {
		StartMenuActivity activity = launch();
		Button mute = activity.findViewById(R.id.btn_start_menu_mute);
		click(activity, R.id.btn_start_menu_mute);
		// The shadow of the background records which drawable resource the button now shows.
		assertEquals(R.drawable.btn_audio_2_mute, shadowOf(mute.getBackground()).getCreatedFromResId());
		// IS_NEW_GAME_PREF is the stored mute flag: true after muting. The contrary defaults here
		// and below make a missing key fail.
		assertTrue(app.getSharedPreferences("LUDO_PREF", 0).getBoolean("IS_NEW_GAME_PREF", false));
		assertFalse(music(activity).isPlaying());

		click(activity, R.id.btn_start_menu_mute);
		assertEquals(R.drawable.btn_audio_2, shadowOf(mute.getBackground()).getCreatedFromResId());
		assertFalse(app.getSharedPreferences("LUDO_PREF", 0).getBoolean("IS_NEW_GAME_PREF", true));
		assertTrue(music(activity).isPlaying());
	}

	@Test
	public void mutedStartNeitherPlaysMusicNorClicks() {
		// Muted before launch: no MediaPlayer is created (the field is null), and clicks make no
		// sound.
		app.getSharedPreferences("LUDO_PREF", 0).edit().putBoolean("IS_NEW_GAME_PREF", true).commit();
		StartMenuActivity activity = launch();
		assertNull(music(activity));
		click(activity, R.id.btn_help);
		assertFalse(clicked(activity));

		// Unmuting creates the music and starts it.
		click(activity, R.id.btn_start_menu_mute);
		assertTrue(music(activity).isPlaying());
	}

	private static boolean clicked(StartMenuActivity activity) {
		AudioUtil2 audio = HostSetUp.field(activity, "audioUtil2");
		SoundPool pool = HostSetUp.field(audio, "soundPool");
		// Asks the shadow of the pool inside the activity's AudioUtil2 whether R.raw.click1 was
		// played.
		return shadowOf(pool).wasResourcePlayed(R.raw.click1);
	}

	@Test
	public void buttonsPlayTheClickSound() {
		StartMenuActivity activity = launch();
		click(activity, R.id.btn_multi_player);
		assertTrue(clicked(activity));
	}

	@Test
	public void optionsStartAGameWithTheChosenPlayers() {
		// Saved difficulty 3, so btn_difficulity_3 should come up as the chosen button.
		app.getSharedPreferences("LUDO_DATA_PREF", 0).edit().putInt("difficulty", 3).commit();
		StartMenuActivity activity = launch();
		click(activity, R.id.btn_multi_player);
		// defaults: red human, yellow none, blue AI, green none; the saved difficulty is chosen
		for (int id : new int[] { R.id.btn_player_red_h, R.id.btn_player_yellow_n, R.id.btn_player_blue_a,
				R.id.btn_player_green_n, R.id.btn_difficulity_3 }) {
			// In each group, the chosen option is shown as a disabled button.
			assertFalse(activity.findViewById(id).isEnabled());
		}

		click(activity, R.id.btn_options_more);
		SettingsDialog settings = (SettingsDialog) ShadowDialog.getLatestDialog();
		settings.findViewById(R.id.btn_takeoff_2).performClick();
		settings.findViewById(R.id.btn_settings_ok).performClick();
		// takeOffIndex counts from zero: btn_takeoff_2 gives 1, which reaches the game as
		// TAKE_OFF_NUM.
		assertEquals(1, activity.takeOffIndex);

		// Green becomes a second human, next to red human and blue AI.
		click(activity, R.id.btn_player_green_h);
		click(activity, R.id.btn_op_start);
		// HAS_TIPS_DISPLAYED is unset, so Start shows TipsDialog first, and nothing starts until
		// its OK is pressed.
		TipsDialog tips = (TipsDialog) ShadowDialog.getLatestDialog();
		assertNull(nextStarted());
		tips.findViewById(R.id.btn_tips_ok).performClick();

		Intent game = nextStarted();
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		assertEquals("H", game.getStringExtra("PLAYER_RED"));
		assertEquals("N", game.getStringExtra("PLAYER_YELLOW"));
		assertEquals("A", game.getStringExtra("PLAYER_BLUE"));
		assertEquals("H", game.getStringExtra("PLAYER_GREEN"));
		assertEquals(3, game.getIntExtra("DIFFICULTY", 0));
		assertEquals(1, game.getIntExtra("TAKE_OFF_NUM", 0));
		assertFalse(game.getBooleanExtra("CONTINUE_GAME", true));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void fewerThanTwoPlayersOnlyToasts() {
		// HAS_TIPS_DISPLAYED is set, so no tips dialog comes in between and the toast is the only
		// outcome.
		app.getSharedPreferences("LUDO_PREF", 0).edit().putBoolean("HAS_TIPS_DISPLAYED", true).commit();
		StartMenuActivity activity = launch();
		click(activity, R.id.btn_multi_player);
		// The defaults are red human and blue AI; setting blue to none leaves only one player.
		click(activity, R.id.btn_player_blue_n);
		click(activity, R.id.btn_op_start);
		assertEquals(app.getString(R.string.msg_select_two_players), ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void backLeavesOptionsThenTheApp() {
		StartMenuActivity activity = launch();
		click(activity, R.id.btn_multi_player);
		// The first back press only closes the options and leaves Continue as it was; the second
		// one finishes the activity.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.isFinishing());
		assertFalse(activity.findViewById(R.id.btn_continue).isEnabled());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());

		app.getSharedPreferences("LUDO_DATA_PREF", 0).edit().putBoolean("CAN_CONTINUE", true).commit();
		activity = launch();
		click(activity, R.id.btn_multi_player);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// With a saved game, leaving the options enables Continue again.
		assertTrue(activity.findViewById(R.id.btn_continue).isEnabled());
		click(activity, R.id.btn_exit);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void statisticsShowAndResetTheCounters() {
		// 7 played, 4 player wins and 3 computer wins; the loss count shown is the computer's
		// wins.
		app.getSharedPreferences("LUDO_PREF", 0).edit().putInt("PLAYED_TIMES", 7).putInt("PLAYER_WIN_COUNT", 4)
				.putInt("COMPUTER_WIN_COUNT", 3).commit();
		click(launch(), R.id.btn_stats);
		StatsActivity stats = Robolectric.buildActivity(StatsActivity.class, nextStarted()).setup().get();
		assertEquals("7", stats.<android.widget.TextView>findViewById(R.id.txt_played_times).getText().toString());
		assertEquals("4", stats.<android.widget.TextView>findViewById(R.id.txt_win_count).getText().toString());
		assertEquals("3", stats.<android.widget.TextView>findViewById(R.id.txt_loss_count).getText().toString());

		// Reset zeroes the counters both on screen and in the preferences; the default of -1 makes
		// a missing key fail.
		click(stats, R.id.btn_stats_reset);
		assertEquals("0", stats.<android.widget.TextView>findViewById(R.id.txt_played_times).getText().toString());
		assertEquals(0, app.getSharedPreferences("LUDO_PREF", 0).getInt("COMPUTER_WIN_COUNT", -1));
		click(stats, R.id.btn_stats_quit);
		assertTrue(stats.isFinishing());
	}

	@Test
	public void aboutAndRulesOpenAndClose() {
		StartMenuActivity activity = launch();
		click(activity, R.id.btn_start_menu_info);
		ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class, nextStarted()).setup();
		click(about.get(), R.id.btn_about_quit);
		assertTrue(about.get().isFinishing());

		click(activity, R.id.btn_help);
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, nextStarted()).setup().get();
		// isShown is true only if the button and all its ancestors are visible.
		assertTrue(help.findViewById(R.id.btn_help_quit).isShown());
		click(help, R.id.btn_help_quit);
		assertTrue(help.isFinishing());
	}
}
