/*
 * Shows a title-less tips popup built from the tips layout and starts the game when it closes.
 * Pressing OK or the Back key both dismiss it and call startGame on the StartMenuActivity passed
 * to the three-argument constructor.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class TipsDialog extends Dialog {
	private StartMenuActivity activity;

	public TipsDialog(Context context) {
		super(context);
	}

	public TipsDialog(Context context, int theme, StartMenuActivity pActivity){
		super(context, theme);
		activity = pActivity;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tips);
		Button btnOk = (Button)findViewById(R.id.btn_tips_ok);
		btnOk.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
				startGame();
			}
			
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back is consumed by returning true, so instead of only cancelling, it also starts the
        // game.
        if ( (keyCode == KeyEvent.KEYCODE_BACK)) {
        	startGame();
            result = true;  
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
	}
	
	private void startGame(){
		// The dialog closes first, then control passes to the activity.
		dismiss();	
		activity.startGame();	
	}
	
}
