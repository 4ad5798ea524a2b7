/*
 * Shows the finishing order of a game as plane images, read as colour codes from the launching
 * intent's "PLAYER_COLOUR_LIST" extra. onCreate builds the screen, prepares background music,
 * voids any stored continue-game and may pop up a comment dialog. onResume starts the music,
 * onPause pauses it and onDestroy releases it. The quit button and the Back key both go through
 * exitRanking, which shows the promotion screen once before returning to the start menu. The
 * static mute flag in CommonUtil decides whether music is created or started at all.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;

import com.flurry.android.FlurryAgent;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.CommonUtil;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.GameDataHelper;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.PromotionUtil;

import java.io.IOException;
import java.util.ArrayList;

public class RankingActivity extends Activity 
{
	/**
	 * Plane images indexed by colour code: 0 green, 1 red, 2 yellow, 3 blue. The values in the
	 * ranking list index into this array.
	 */
	private Bitmap[] playerBitmaps;	
	private MediaPlayer mediaPlayer = null;
    /**
     * Set when the promotion screen is opened, so exitRanking shows it at most once per instance
     * of this screen.
     */
    private boolean viewedPromotion = false;
    private PromotionUtil promotionUtil;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        // Volume keys control the music stream
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// Hide title and information bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);  
        
        setContentView(R.layout.ranking);
 
        CommonUtil.scaleHeaderImage(this);

        // Quit Button
		Button btnQuit = (Button)findViewById(R.id.btn_ranking_quit);
		btnQuit.setOnClickListener(new OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
				exitRanking();
			}
		});   
		
        // Must run before the ranking list is read, because the image lookups below index
        // playerBitmaps.
        initPlayerBitmaps();
		Bundle extraBundle = getIntent().getExtras();
		if(extraBundle != null) 
		{
			// Colour codes in finishing order; for example [2, 0] puts the yellow plane first and
			// the green plane second.
			ArrayList<Integer> playerColourList = (ArrayList<Integer>)extraBundle.get("PLAYER_COLOUR_LIST");

			if (playerColourList != null && !playerColourList.isEmpty()) 
			{
				
				ImageView imagePlayer1 = (ImageView)findViewById(R.id.img_ranking_player1);
				imagePlayer1.setImageBitmap(playerBitmaps[playerColourList.get(0)]);
				ImageView imagePlayer2 = (ImageView)findViewById(R.id.img_ranking_player2);
				imagePlayer2.setImageBitmap(playerBitmaps[playerColourList.get(1)]);
				// The rows for third and fourth place, with their separator rows, are made visible
				// only when the list holds that many entries.
				if (playerColourList.size() > 2) 
				{
					TableRow trPlayer3 = (TableRow)findViewById(R.id.tr_player3);
					trPlayer3.setVisibility(View.VISIBLE); 
					TableRow trRankingLine2 = (TableRow)findViewById(R.id.tr_ranking_line2);
					trRankingLine2.setVisibility(View.VISIBLE); 
					ImageView imagePlayer3 = (ImageView)findViewById(R.id.img_ranking_player3);
					imagePlayer3.setImageBitmap(playerBitmaps[playerColourList.get(2)]);
					if (playerColourList.size() > 3) 
					{
						TableRow trPlayer4 = (TableRow)findViewById(R.id.tr_player4);
						trPlayer4.setVisibility(View.VISIBLE); 
						TableRow trRankingLine3 = (TableRow)findViewById(R.id.tr_ranking_line3);
						trRankingLine3.setVisibility(View.VISIBLE); 
						ImageView imagePlayer4 = (ImageView)findViewById(R.id.img_ranking_player4);
						imagePlayer4.setImageBitmap(playerBitmaps[playerColourList.get(3)]);
					}
				}					
			}
		} 
		
		// Prepare background music
		playBackgroundMusic();
		    	
    	// void continue game if stored
    	GameDataHelper.voidContinueGame(getBaseContext());
    	
    	// show comment popup 
        if (CommonUtil.needToComment(getBaseContext())) 
        {
	        		CommentDialog commentDialog = new CommentDialog(this, R.style.CommentDialogTheme, this); 
	        		commentDialog.show();
        }
        
        // prepare products to be shown
        promotionUtil = PromotionUtil.getInstance(getBaseContext());
	}   
	
	@Override
	protected void onResume() 
	{
		super.onResume();

		// The player exists only if sound was on when onCreate ran; muting afterwards keeps it
		// from starting here.
		if (!CommonUtil.isMute && mediaPlayer != null) 
		{
			mediaPlayer.start();
		}
	}

	private void initPlayerBitmaps() 
	{	
			
		Resources res=getResources();
		
		playerBitmaps = new Bitmap[4];
		playerBitmaps[0] = BitmapFactory.decodeResource(res,R.drawable.plane_green_b);
		playerBitmaps[1] = BitmapFactory.decodeResource(res,R.drawable.plane_red_b);
		playerBitmaps[2] = BitmapFactory.decodeResource(res,R.drawable.plane_yellow_b);
		playerBitmaps[3] = BitmapFactory.decodeResource(res,R.drawable.plane_blue_b);	
	}
	
	private void exitRanking() 
	{
		// show our products
		if (!viewedPromotion && promotionUtil.hasPromotion()) {
			// The promotion screen is started without finishing this one, so coming back and
			// quitting again takes the else branch to the start menu.
			viewedPromotion = true;
			Intent intent = new Intent(RankingActivity.this, OurProducts.class);		
			startActivity(intent);
		}
		// go back to Start Menu
		else {
			Intent intent = new Intent(RankingActivity.this, StartMenuActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	private void playBackgroundMusic() 
	{
		if (!CommonUtil.isMute) 
		{
			// MediaPlayer.create returns an already prepared player; the stop and prepare below
			// leave it prepared but not playing, so playback begins in onResume.
			mediaPlayer = MediaPlayer.create(getBaseContext(), R.raw.background_music);
			// null when the music cannot be opened: the screen stays silent
			if (mediaPlayer == null)
				return;
			
	       	try {
				if(mediaPlayer != null)
				{
					mediaPlayer.stop();
				}
	       		
	       		mediaPlayer.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// Loop the music
			mediaPlayer.setOnCompletionListener(new OnCompletionListener()
				{

				@Override
				public void onCompletion(MediaPlayer mp) {
					// Restarting on completion makes the track loop.
					mp.start();
					
				}	
				});
		}					
	}
    
    @Override
	public void onPause() 
	{
		super.onPause();
		
		// Pause background music
		if(mediaPlayer!=null){
		// Only paused, so onResume continues from the same position; release is left to onDestroy.
		mediaPlayer.pause();
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Opens an analytics session that onStop closes, pairing the two lifecycle callbacks.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
    @Override
	protected void onDestroy() 
	{
		super.onDestroy();
		
		// Release the mediaPlayer's running resources
		if(mediaPlayer != null) 
		{
			mediaPlayer.release();
		}
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
	{		
		 switch (keyCode) 
		 {
			// Back key
			case KeyEvent.KEYCODE_BACK:
				exitRanking();	
		        
		        // Returning true consumes Back so the default finish does not run; exitRanking
		        // decides where to go instead.
		        return true;
		 }
		 
		 return super.onKeyDown(keyCode, event);
	}
}
