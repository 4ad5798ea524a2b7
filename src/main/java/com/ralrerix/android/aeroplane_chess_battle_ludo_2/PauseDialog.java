/*
 * In-game pause menu for GameActivity. Its controls read and change settings held in the shared
 * GameUtil: sound, the two-dice display, zooming and automatic zoom-out. Resume and the back key
 * both dismiss the dialog and ask the activity to recheck zooming. Help opens HelpActivity over
 * the game, and quit opens the start menu, saves the game and finishes the activity. The
 * four-argument constructor is needed, since onCreate dereferences gameUtil and the listeners use
 * activity.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.CommonUtil;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.GameUtil;

public class PauseDialog extends Dialog {

	private GameActivity activity;
	private Button btnShow2Dices;
	private GameUtil gameUtil;
	private CheckBox cbAutoZoomOut;
	private CheckBox cbEnableZooming;
	
	public PauseDialog(Context context) {
		super(context);
	}

	public PauseDialog(Context context, int theme, GameActivity activity, GameUtil gameUtil) {
		super(context, theme);
		this.activity = activity;
		this.gameUtil = gameUtil;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pause_popup);
		
		Button btnContinue = (Button) findViewById(R.id.btn_pause_resume);
		btnContinue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {		
				dismiss();
				activity.checkZooming();
			}
		});
		
        final Button btnAudio = (Button) findViewById(R.id.btn_pause_audio);
        if (CommonUtil.isMute) {
        	btnAudio.setBackgroundResource(R.drawable.audio_mute);
        }
        else {
        	btnAudio.setBackgroundResource(R.drawable.audio);
        }
        btnAudio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateAudioStatus(btnAudio);
			}
		}); 
		
        Button btnHelp = (Button) findViewById(R.id.btn_pause_help);
        btnHelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startHelpActivity();
			}
		});
        
        Button btnNewGame = (Button) findViewById(R.id.btn_pause_quit);
        btnNewGame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The start menu is launched first. Then the state is saved and shouldSave cleared
				// before the activity finishes, and the dialog is dismissed last.
				gotoStartScreen();
				if (activity != null) {
					activity.saveGameState();
					activity.shouldSave = false;
					activity.finish();
				}
				dismiss();
			}
		});
        
        // Create show 2 dices button
        btnShow2Dices = (Button) findViewById(R.id.btn_show_2dices);
        btnShow2Dices.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show2Dices();
			}
		});
        
        // The two-dice toggle appears only when screenType is RES_WVGA or larger. On smaller
        // screens it is set to GONE, so it also takes no space in the layout.
        if (gameUtil.screenType >= GameActivity.RES_WVGA) {
        	// Update state for 2 dices button
	        if (gameUtil.show2Dices) {
	        	btnShow2Dices.setBackgroundResource(R.drawable.btn_2dices);
	        }
	        else {
	        	btnShow2Dices.setBackgroundResource(R.drawable.btn_2dices_off);
	        }	
        }
        else {
        	btnShow2Dices.setVisibility(View.GONE);
        }

        
        cbEnableZooming = (CheckBox) findViewById(R.id.cb_enable_zooming);
        
		// setChecked runs before the listener is attached, so showing the stored value does not
		// call updateZoomStatus.
		if (gameUtil.enableZoom) {
			cbEnableZooming.setChecked(true);
		} 
		else {
			cbEnableZooming.setChecked(false);
		}
		
		cbEnableZooming.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				updateZoomStatus(isChecked);
			}
		});
		
		cbAutoZoomOut = (CheckBox) findViewById(R.id.cb_auto_zoom_out);
		// With zooming off, auto zoom-out is shown unchecked, disabled and in light grey, whatever
		// gameUtil.autoZoomOut holds. Its listener is attached afterwards, so this setup does not
		// call changeAutoZoom.
		if (gameUtil.enableZoom) {
			if (gameUtil.autoZoomOut) {
				cbAutoZoomOut.setChecked(true);
			} 
			else {
				cbAutoZoomOut.setChecked(false);
			}
		}
		else {
			cbAutoZoomOut.setEnabled(false);
			cbAutoZoomOut.setChecked(false);
			cbAutoZoomOut.setTextColor(Color.rgb(200, 200, 200));
		}
		cbAutoZoomOut.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				gameUtil.changeAutoZoom(isChecked);
			}
		});
	}
	
	/**
	 * The icon is chosen from isMute as it stands before gameUtil.changeAudio runs. It therefore
	 * shows the opposite of the current state.
	 */
	private void updateAudioStatus(Button btnAudio) {
		if (CommonUtil.isMute) {
        	btnAudio.setBackgroundResource(R.drawable.audio);
        }
        else {
        	btnAudio.setBackgroundResource(R.drawable.audio_mute);
        }
		gameUtil.changeAudio();	
	}
	
	/**
	 * Turning zoom on also enables and checks auto zoom-out, and turning it off disables and
	 * unchecks it. The auto zoom-out listener is already attached, so these setChecked calls reach
	 * gameUtil.changeAutoZoom whenever the box's state actually changes.
	 */
	private void updateZoomStatus(boolean enableZoom) {
		gameUtil.changeZoom(enableZoom);
		if (enableZoom) {
			cbAutoZoomOut.setEnabled(true);
			cbAutoZoomOut.setChecked(true);
			cbAutoZoomOut.setTextColor(Color.rgb(93, 93, 93));
		}
		else {
			cbAutoZoomOut.setEnabled(false);
			cbAutoZoomOut.setChecked(false);
			cbAutoZoomOut.setTextColor(Color.rgb(200, 200, 200));
		}
	}
	
	private void startHelpActivity() {
		Intent intent = new Intent(activity, HelpActivity.class);
		activity.startActivity(intent);
	}
	
	private void gotoStartScreen() {
		Intent intent = new Intent(activity, StartMenuActivity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * Flips gameUtil.show2Dices through updateShowDices and sets the button image to match the new
	 * value.
	 */
	private void show2Dices() {
		if (gameUtil.show2Dices) {
			gameUtil.updateShowDices(false);
        	btnShow2Dices.setBackgroundResource(R.drawable.btn_2dices_off);
        }
        else {
        	gameUtil.updateShowDices(true);
        	btnShow2Dices.setBackgroundResource(R.drawable.btn_2dices);
        }	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back works like the resume button, and every other key goes to the default Dialog
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss();
			activity.checkZooming();
			handled = true;
		}
		else {
			handled= super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
