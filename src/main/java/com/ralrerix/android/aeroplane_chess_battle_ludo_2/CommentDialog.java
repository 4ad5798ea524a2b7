/*
 * Untitled dialog that asks the player to rate the game and shows how many times the game has been
 * played. Rating opens the game's store page, records in shared preferences that the player has
 * commented, and dismisses the dialog; the other button only dismisses it.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.CommonUtil;

public class CommentDialog extends Dialog {

	private Activity activity;
	
	public CommentDialog(Context context) {
		super(context);
	}

	/**
	 * Only this constructor sets activity, which onCreate and rateNow use for strings, the played
	 * count, starting the store page and preferences.
	 */
	public CommentDialog(Context context, int theme, Activity activity) {
		super(context, theme);
		this.activity = activity;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.comment_popup);
		
		Button btnRate = (Button) findViewById(R.id.btn_comment_rate);
		btnRate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rateNow();
				dismiss();
			}
		});
		
        Button btnRateNextTime = (Button) findViewById(R.id.btn_comment_next_time);
        btnRateNextTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
        
        TextView tvMessage = (TextView) findViewById(R.id.tv_comment_msg);
        String message = activity.getString(R.string.msg_comment_please_comment_msg);
        // Every "#" in the message resource is replaced by the played count: with 7 plays, "played
        // # times" becomes "played 7 times".
        tvMessage.setText(message.replace("#", CommonUtil.getPlayedTimes(activity.getBaseContext())+""));	
	}
	
	
	
	private void rateNow() {
		try {
			Uri uri = Uri.parse("market://details?id=com.ralrerix.android.aeroplane_chess_battle_ludo_2");
			Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(marketIntent);
		}
		catch (ActivityNotFoundException anfe) {
			Toast.makeText(activity, 
						   activity.getString(R.string.msg_market_not_found),
						   Toast.LENGTH_LONG).show();
		}
		// The HAS_COMMENTED flag is written after the try block, so it is set to true even when no
		// app handled the market link and only the toast appeared.
		SharedPreferences settings = activity.getSharedPreferences(CommonUtil.LUDO_PREFNAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(CommonUtil.HAS_COMMENTED, true);
		editor.commit();
	}
}
