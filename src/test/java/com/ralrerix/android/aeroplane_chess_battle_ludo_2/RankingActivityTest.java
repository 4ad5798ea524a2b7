/*
 * Drives RankingActivity under Robolectric with an Intent that lists player colours in finishing
 * order, and checks the ranking rows, the rating prompt, and the promotion that StartMenuActivity
 * fetches and RankingActivity's quit button opens. Each test starts from HostSetUp.reset() and
 * shares the LUDO_PREF preferences, where PLAYED_TIMES, HAS_COMMENTED and the PROMOTION_* keys
 * decide which dialog or screen comes next. Started activities are taken one at a time from the
 * application's shadow queue, so each check consumes exactly one Intent.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import promo.PromotionServer;

/** The end of a game: ranking, rating prompt, and the promotion from the server to its screen. */
@RunWith(RobolectricTestRunner.class)
public class RankingActivityTest {
	/**
	 * Market link handed to the promotion server and expected back unchanged, both in the stored
	 * preference and in the Intent that OurProducts starts.
	 */
	private static final String LINK = "market://details?id=com.example.other";
	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		HostSetUp.reset();
		app = RuntimeEnvironment.getApplication();
		// LUDO_PREF holds counters and prompt flags; saved-game state such as CAN_CONTINUE is kept
		// apart in LUDO_DATA_PREF. Mode 0 is MODE_PRIVATE.
		prefs = app.getSharedPreferences("LUDO_PREF", 0);
	}

	/**
	 * setup() runs create, start and resume, so any dialog the ranking screen opens is already
	 * showing when this returns. As the asserts pair them, ranking(3, 1) puts blue first and red
	 * second, and colour 0 shows green.
	 */
	private RankingActivity ranking(Integer... colours) {
		Intent intent = new Intent(app, RankingActivity.class);
		intent.putExtra("PLAYER_COLOUR_LIST", new ArrayList<Integer>(Arrays.asList(colours)));
		return Robolectric.buildActivity(RankingActivity.class, intent).setup().get();
	}

	/**
	 * Gives the resource id the shown bitmap was decoded from; throws a ClassCastException if the
	 * ImageView does not hold a BitmapDrawable.
	 */
	private static int planeShown(RankingActivity activity, int id) {
		ImageView image = activity.findViewById(id);
		return shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromResId();
	}

	/**
	 * Each call removes one Intent from the queue and gives null once the queue is empty.
	 */
	private Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void rankingShowsFinishingOrderAndVoidsContinue() {
		// Set beforehand so the test can see the ranking screen clear it.
		app.getSharedPreferences("LUDO_DATA_PREF", 0).edit().putBoolean("CAN_CONTINUE", true).commit();
		RankingActivity two = ranking(3, 1);
		assertEquals(R.drawable.plane_blue_b, planeShown(two, R.id.img_ranking_player1));
		assertEquals(R.drawable.plane_red_b, planeShown(two, R.id.img_ranking_player2));
		// With only two colours, the rows for third and fourth place are hidden.
		assertEquals(View.GONE, two.findViewById(R.id.tr_player3).getVisibility());
		assertEquals(View.GONE, two.findViewById(R.id.tr_player4).getVisibility());
		// The default is true, so a missing key fails the check instead of passing it.
		assertFalse(app.getSharedPreferences("LUDO_DATA_PREF", 0).getBoolean("CAN_CONTINUE", true));
		// PLAYED_TIMES is unset here, so no rating prompt is expected.
		assertNull(ShadowDialog.getLatestDialog());

		RankingActivity four = ranking(2, 0, 1, 3);
		assertEquals(View.VISIBLE, four.findViewById(R.id.tr_player4).getVisibility());
		assertEquals(R.drawable.plane_green_b, planeShown(four, R.id.img_ranking_player2));
		assertEquals(R.drawable.plane_blue_b, planeShown(four, R.id.img_ranking_player4));

		four.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(StartMenuActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(four.isFinishing());
	}

	@Test
	public void musicThatCannotBeOpenedLeavesTheScreensSilent() {
		// With a provider that returns null, no data source gets media info, so the shadow player
		// cannot open any music.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> null);
		StartMenuActivity menu = Robolectric.buildActivity(StartMenuActivity.class).setup().get();
		// Muting and then unmuting makes the menu try to open music a second time, and that
		// attempt must fail quietly too.
		menu.findViewById(R.id.btn_start_menu_mute).performClick();
		menu.findViewById(R.id.btn_start_menu_mute).performClick(); // unmuted again
		assertNull(HostSetUp.field(menu, "mediaPlayer"));
		assertNull(HostSetUp.field(ranking(3, 1), "mediaPlayer"));
	}

	@Test
	public void everyFifthGameAsksForARating() {
		// 10 matches the every-fifth-game rule; the message must show the count with no '#'
		// placeholder left in it.
		prefs.edit().putInt("PLAYED_TIMES", 10).commit();
		ranking(1, 3);
		CommentDialog comment = (CommentDialog) ShadowDialog.getLatestDialog();
		assertTrue(comment.isShowing());
		String message = ((TextView) comment.findViewById(R.id.tv_comment_msg)).getText().toString();
		assertTrue(message.contains("10") && !message.contains("#"));
		// "Next time" closes the prompt without setting HAS_COMMENTED, which is why the next
		// ranking prompts again.
		comment.findViewById(R.id.btn_comment_next_time).performClick();
		assertFalse(comment.isShowing());
		assertFalse(prefs.getBoolean("HAS_COMMENTED", false));

		ranking(1, 3);
		comment = (CommentDialog) ShadowDialog.getLatestDialog();
		comment.findViewById(R.id.btn_comment_rate).performClick();
		Intent market = nextStarted();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertTrue(market.getDataString().startsWith("market://details?id="));
		assertTrue(prefs.getBoolean("HAS_COMMENTED", false));

		// no market app: a toast instead, and no prompt any more
		shadowOf(app).checkActivities(true);
		// Cleared so that the prompt appears once more for the failed rating attempt.
		prefs.edit().putBoolean("HAS_COMMENTED", false).commit();
		ranking(1, 3);
		((CommentDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_comment_rate).performClick();
		assertEquals(app.getString(R.string.msg_market_not_found), ShadowToast.getTextOfLatestToast());
		// Forgets the recorded dialogs, so the null check below sees only what the next ranking
		// opens; no prompt means the failed attempt still ended the prompting.
		ShadowDialog.reset();
		ranking(1, 3);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void startStoresThePromotionAndRankingQuitShowsItOnce() throws Exception {
		// Stopped in the finally block, so a failing assert does not leave it running for later
		// tests.
		PromotionServer server = new PromotionServer();
		try {
			// The third argument comes back as PROMOTION_FORCE_SHOW, which is 0 here.
			server.offer(new File("src/main/res/drawable/new_product.png"), LINK, 0);
			Robolectric.buildActivity(StartMenuActivity.class).setup();
			// The check does not finish during setup(), so the test waits until HAS_PROMOTION is
			// written before it reads the other keys.
			HostSetUp.await(() -> prefs.contains("HAS_PROMOTION"));
			assertTrue(prefs.getBoolean("HAS_PROMOTION", false));
			assertEquals("http://promo.example/banners/new_product.png", prefs.getString("PROMOTION_IMG_PATH", ""));
			assertEquals(LINK, prefs.getString("PROMOTION_LINK", ""));
			assertEquals(0, prefs.getInt("PROMOTION_FORCE_SHOW", -1));

			// 3 games played and no forced show: quit opens OurProducts instead of the start menu,
			// and the ranking screen stays open.
			prefs.edit().putInt("PLAYED_TIMES", 3).commit();
			RankingActivity activity = ranking(1, 3);
			activity.findViewById(R.id.btn_ranking_quit).performClick();
			Intent promotion = nextStarted();
			assertEquals(OurProducts.class.getName(), promotion.getComponent().getClassName());
			assertFalse(activity.isFinishing());

			OurProducts products = Robolectric.buildActivity(OurProducts.class, promotion).setup().get();
			ImageView banner = products.findViewById(R.id.img_my_products);
			// The banner loads later, from the stored image path; OK is pressed only once a bitmap
			// is present.
			HostSetUp.await(() -> banner.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) banner.getDrawable()).getBitmap() != null);
			products.findViewById(R.id.btn_our_products_ok).performClick();
			Intent market = nextStarted();
			assertEquals(Intent.ACTION_VIEW, market.getAction());
			assertEquals(LINK, market.getDataString());
			assertTrue(products.isFinishing());

			// A second quit from the same screen goes to the start menu, so the promotion is shown
			// only once.
			activity.findViewById(R.id.btn_ranking_quit).performClick();
			assertEquals(StartMenuActivity.class.getName(), nextStarted().getComponent().getClassName());

			products = Robolectric.buildActivity(OurProducts.class, promotion).setup().get();
			products.findViewById(R.id.btn_our_products_no_thanks).performClick();
			assertTrue(products.isFinishing());
			assertNull(nextStarted());
		} finally {
			server.stop();
		}
	}

	@Test
	public void aWaitingPromotionShowsEveryThirdGameOrWhenForced() {
		// 4 is not a multiple of three and no force flag is set, so the waiting promotion is
		// skipped.
		prefs.edit().putBoolean("HAS_PROMOTION", true).putInt("PLAYED_TIMES", 4).commit();
		ranking(1, 3).findViewById(R.id.btn_ranking_quit).performClick();
		assertEquals(StartMenuActivity.class.getName(), nextStarted().getComponent().getClassName());

		// With the force flag set to 1, the promotion shows regardless of the count, and both
		// flags are then cleared (checked against contrary defaults).
		prefs.edit().putInt("PROMOTION_FORCE_SHOW", 1).commit();
		ranking(1, 3).findViewById(R.id.btn_ranking_quit).performClick();
		assertEquals(OurProducts.class.getName(), nextStarted().getComponent().getClassName());
		assertFalse(prefs.getBoolean("HAS_PROMOTION", true));
		assertEquals(0, prefs.getInt("PROMOTION_FORCE_SHOW", -1));
	}

	/**
	 * The key is removed first, so the await below waits for a fresh result instead of returning
	 * at once on a stale one.
	 */
	private void checkPromotion() {
		prefs.edit().remove("HAS_PROMOTION").commit();
		Robolectric.buildActivity(StartMenuActivity.class).setup();
		HostSetUp.await(() -> prefs.contains("HAS_PROMOTION"));
	}

	@Test
	public void noPromotionWithoutServerOrOffer() throws Exception {
		// The count of 3 and the force flag would both show a promotion, so reaching the start
		// menu at the end can only mean none was stored.
		prefs.edit().putInt("PLAYED_TIMES", 3).putInt("PROMOTION_FORCE_SHOW", 1).commit();
		PromotionServer server = new PromotionServer();
		try {
			server.offerNothing();
			checkPromotion();
			assertFalse(prefs.getBoolean("HAS_PROMOTION", true));
		} finally {
			server.stop();
		}
		// This second check runs after server.stop(), so there is no server; the preset true must
		// be overwritten with false.
		prefs.edit().putBoolean("HAS_PROMOTION", true).commit();
		checkPromotion();
		assertFalse(prefs.getBoolean("HAS_PROMOTION", true));

		ranking(1, 3).findViewById(R.id.btn_ranking_quit).performClick();
		assertEquals(StartMenuActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
