/*
 * Shows the about screen full-screen with no title bar. It scales the header image through
 * CommonUtil and closes itself when the quit button is pressed.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.View;
import android.widget.Button;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.CommonUtil;

public class AboutActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
 
 		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
        // The no-title and full-screen window settings come before setContentView, because window
        // features cannot be requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
		setContentView(R.layout.about);
		CommonUtil.scaleHeaderImage(AboutActivity.this);
		
		// Add click listener to quit button
		Button btnQuit = (Button) findViewById(R.id.btn_about_quit);
		btnQuit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();	
			}
		});
    }
}
