/*
 * Popup for choosing one of three take-off options. Each button writes 0, 1 or 2 into the owning
 * StartMenuActivity's takeOffIndex and has the activity redraw the three buttons, so a choice is
 * stored the moment it is tapped.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

/**
 * Settings Popup Dialog: take off numbers
 */
public class SettingsDialog extends Dialog 
{

	/**
	 * Owner whose takeOffIndex is read and written; only the three-argument constructor sets it,
	 * and onCreate relies on it.
	 */
	private StartMenuActivity activity;
		
	public SettingsDialog(Context context, int theme, StartMenuActivity activity) 
	{
		super(context, theme);
		this.activity = activity;
	}
	
	public SettingsDialog(Context context) 
	{
		super(context);
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settings_popup);

		// Runs after setContentView, since its button lookups need the popup layout inflated.
		setTakeOffNumbersButtons();
		
		// Click OK btn to return
		Button btnOK = (Button)findViewById(R.id.btn_settings_ok);
		btnOK.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
				// Only closes the popup; the selection was already stored on the activity by the
				// button clicks.
				dismiss();
			}
		});	
	}

	
	private void setTakeOffNumbersButtons() 
	{
		final Button btnTakeOff1 = (Button)findViewById(R.id.btn_takeoff_1);
		final Button btnTakeOff2 = (Button)findViewById(R.id.btn_takeoff_2);
		final Button btnTakeOff3 = (Button)findViewById(R.id.btn_takeoff_3);

		btnTakeOff1.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
				activity.takeOffIndex = 0;
				activity.updateThreeButtons(btnTakeOff1, btnTakeOff2, btnTakeOff3, activity.takeOffIndex);
			}
		});	
		btnTakeOff2.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
				activity.takeOffIndex = 1;
				activity.updateThreeButtons(btnTakeOff1, btnTakeOff2, btnTakeOff3, activity.takeOffIndex);
			}
		});	
		btnTakeOff3.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
				activity.takeOffIndex = 2;
				activity.updateThreeButtons(btnTakeOff1, btnTakeOff2, btnTakeOff3, activity.takeOffIndex);
			}
		});	
	
		// Highlights the currently stored option before any tap.
		activity.updateThreeButtons(btnTakeOff1, btnTakeOff2, btnTakeOff3, activity.takeOffIndex);
	}
}
