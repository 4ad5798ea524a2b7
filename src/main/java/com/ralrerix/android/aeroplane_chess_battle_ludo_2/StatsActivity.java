/*
 * Shows three game counters, played games, player wins and computer wins, stored in the
 * preferences file CommonUtil.LUDO_PREFNAME, and lets the player set them to zero. onCreate wires
 * the reset and quit buttons, finds the three text views and then calls initStats, which shows a
 * missing key as 0. resetStats writes zeros and sets the texts directly instead of reading them
 * back.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.CommonUtil;

/**
 * 
 * Stats view
 * 
 */
public class StatsActivity extends Activity {

	/**
	 * Filled by initStats and resetStats; the computer-win count is shown in the view with id
	 * txt_loss_count.
	 */
	private TextView txtPlayedTimes;
	private TextView txtPlayerWinCount;
	private TextView txtComputerWinCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// if the device music is muted, then "Volume Up" is a music volume adjustment
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// remove title bar
		// used to force full screen, removing the notification bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.stats);
		CommonUtil.scaleHeaderImage(this);

		Button btn = (Button) findViewById(R.id.btn_stats_reset);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				resetStats();
			}
		});

		btn = (Button) findViewById(R.id.btn_stats_quit);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		txtPlayedTimes = (TextView) findViewById(R.id.txt_played_times);
		txtPlayerWinCount = (TextView) findViewById(R.id.txt_win_count);
		txtComputerWinCount = (TextView) findViewById(R.id.txt_loss_count);

		// Must come after the findViewById calls above, since it writes into the three text
		// fields.
		initStats();
	}

	/**
	 * reset game statistics
	 */
	private void resetStats() {
		// The three keys here must stay the same as the ones initStats reads. commit writes
		// synchronously before the texts are updated.
		SharedPreferences sharedPreferences = StatsActivity.this.getSharedPreferences(CommonUtil.LUDO_PREFNAME, android.content.Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putInt("PLAYED_TIMES", 0);
		editor.putInt("PLAYER_WIN_COUNT", 0);
		editor.putInt("COMPUTER_WIN_COUNT", 0);

		editor.commit();

		txtPlayedTimes.setText("0");
		txtPlayerWinCount.setText("0");
		txtComputerWinCount.setText("0");

	}

	private void initStats() {
		SharedPreferences sharedPreferences = StatsActivity.this.getSharedPreferences(CommonUtil.LUDO_PREFNAME, android.content.Context.MODE_PRIVATE);

		int playedTimes = sharedPreferences.getInt("PLAYED_TIMES", 0);
		txtPlayedTimes.setText("" + playedTimes);

		int playerWinCount = sharedPreferences.getInt("PLAYER_WIN_COUNT", 0);
		txtPlayerWinCount.setText("" + playerWinCount);

		int computerWinCount = sharedPreferences.getInt("COMPUTER_WIN_COUNT", 0);
		txtComputerWinCount.setText("" + computerWinCount);
	}

}
