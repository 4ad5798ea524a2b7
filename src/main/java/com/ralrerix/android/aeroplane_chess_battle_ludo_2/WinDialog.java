/*
 * Shows a title-less win popup whose plane image matches the winning colour passed to the
 * constructor. Continue and the Back key only dismiss it, so play goes on. Quit opens the start
 * menu, saves state through the GameActivity, clears its shouldSave flag, finishes that activity
 * and then dismisses. Quit and tips handling depend on the activity given to the five-argument
 * constructor.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.MyColour;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.GameUtil;

public class WinDialog extends Dialog{
	private GameActivity activity;
	private int playerColour;
	
	
	public WinDialog(Context context) {
		super(context);
	}
	
	public WinDialog(Context context, int theme, GameActivity pActivity, GameUtil gameUtil, int pPlayerColour){
		super(context, theme);
		activity = pActivity;
		playerColour = pPlayerColour;
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.win_popup);
        ImageView imgWinPlayer = (ImageView)findViewById(R.id.img_win_player);
        // Cases are the MyColour ids 0 to 3. Any other value leaves the image the layout defines.
        switch (playerColour){
        	case MyColour.GREEN:
        		imgWinPlayer.setImageResource(R.drawable.plane_green_b);
        		break;
        	case MyColour.RED:
        		imgWinPlayer.setImageResource(R.drawable.plane_red_b);
        		break;
        	case MyColour.YELLOW:
        		imgWinPlayer.setImageResource(R.drawable.plane_yellow_b);
        		break;
        	case MyColour.BLUE:
        		imgWinPlayer.setImageResource(R.drawable.plane_blue_b);
        		break;
        }
        Button btnContinue = (Button)findViewById(R.id.btn_win_continue);
        btnContinue.setOnClickListener(new Button.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				dismiss();	
			}
			
        });
        
        Button btnQuit = (Button)findViewById(R.id.btn_win_quit);
        btnQuit.setOnClickListener(new Button.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				// The start menu is launched before the game activity is saved and finished, so a
				// screen is already queued when this activity closes.
				gotoStartScreen();	
				activity.saveGameState();
				activity.shouldSave = false;
				activity.finish();
				dismiss();	
				
			}
			
        });
	
	}
	
	private void gotoStartScreen(){
		// The dialog launches the menu through the game activity held in the activity field.
		Intent intent = new Intent(activity, StartMenuActivity.class);
		activity.startActivity(intent);	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back behaves like Continue. Returning true stops the key from reaching default handling.
        if ( (keyCode == KeyEvent.KEYCODE_BACK)) {
            dismiss();
            result = true;  
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
	}
	
}
