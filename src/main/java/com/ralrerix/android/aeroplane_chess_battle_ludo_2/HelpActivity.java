/*
 * Shows the rules layout full screen with no title bar and a scaled header image, and closes when
 * its quit button is pressed; meanwhile the volume keys act on the music stream.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.CommonUtil;

/**
 * The rules screen.
 */
public class HelpActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Volume keys adjust the music stream while this screen is shown.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// The window feature has to be requested before setContentView, which is why both window
		// calls come before the layout is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.help);
		CommonUtil.scaleHeaderImage(HelpActivity.this);

		Button btnQuit = (Button) findViewById(R.id.btn_help_quit);
		btnQuit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only finishes; no result is set for the screen that started this one.
				finish();
			}
		});
	}
}
