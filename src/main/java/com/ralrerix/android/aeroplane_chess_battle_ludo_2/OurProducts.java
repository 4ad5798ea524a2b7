/*
 * Shows a promotion screen whose banner image and store link come from the LUDO preferences, under
 * the keys PROMOTION_IMG_PATH and PROMOTION_LINK. When both are set, a worker thread downloads the
 * banner into the bitmap field and posts UPDATE_IMAGE to uiHandler. The handler then applies the
 * image on the main thread and makes the banner clickable. The visit button or the banner opens
 * the link and finishes the screen, and the no-thanks button only finishes it. Analytics sessions
 * follow onStart and onStop.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.CommonUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class OurProducts extends Activity {
	private final static int UPDATE_IMAGE = 101;

	private ImageView imgBanner;
	private String bannerURL = "";
	private String marketLink = "";
	private Bitmap bitmap;
	
	private Handler uiHandler;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        setContentView(R.layout.our_products);
        
        Button btnVisit = (Button) findViewById(R.id.btn_our_products_ok);
        btnVisit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				visitMarket();
			}
		});
        
        Button btnCancelVisit = (Button) findViewById(R.id.btn_our_products_no_thanks);
        btnCancelVisit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelVisitMarket();
			}
		});
        
        imgBanner = (ImageView) findViewById(R.id.img_my_products);
        
        // The handler is created on the main thread in onCreate, so its messages are handled
        // there. It must exist before getImageFromWeb starts the thread that posts to it.
        uiHandler = new Handler() {
			@Override public void handleMessage(Message msg) {
				switch (msg.what) {
				case UPDATE_IMAGE:updateImage();break;
				}
			}
		};
		
		SharedPreferences settings = getSharedPreferences(CommonUtil.LUDO_PREFNAME, Context.MODE_PRIVATE);
		bannerURL = settings.getString("PROMOTION_IMG_PATH", "");
		marketLink = settings.getString("PROMOTION_LINK", "");
		// If either value is empty, nothing is downloaded, the layout's own image stays and the
		// banner gets no click listener. Only the two buttons then work.
		if (!bannerURL.equals("") && !marketLink.equals("")) {
			getImageFromWeb();
		}
    }
    
    private void visitMarket() {
		Uri uri = Uri.parse(marketLink);
		try {
			Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(marketIntent);
		}
		catch (ActivityNotFoundException anfe) {
			Toast.makeText(OurProducts.this, 
					   OurProducts.this.getString(R.string.msg_market_not_found),
					   Toast.LENGTH_LONG).show();
		}
		
		// The click event is logged and the screen closed whether or not an activity was found for
		// the link.
		FlurryAgent.onEvent("Promotion Banner Clicked");
		finish();
	}
    
    private void cancelVisitMarket() {
		finish();
	}
    
    private void updateImage() {
		// A failed download leaves the layout's image in place.
		if (bitmap != null)
			imgBanner.setImageBitmap(bitmap);
		// The listener is attached even when the download failed, so the default image also opens
		// the link in that case.
		imgBanner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				visitMarket();
			}
		});
	}
    
    private void getImageFromWeb() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// This runs off the main thread because the network read blocks. bitmap is left
				// null when downloading or decoding failed.
				bitmap = getRemoteImage(bannerURL);
				Message msg = uiHandler.obtainMessage();
				msg.what = UPDATE_IMAGE;
				uiHandler.sendMessage(msg);
			}
		});
		thread.start();
	}

	/**
	 * Returns null for a malformed URL, any I/O error, or data that BitmapFactory cannot decode,
	 * because all such exceptions are caught and dropped here.
	 */
	private Bitmap getRemoteImage(final String aURL) {
		URL url;
		InputStream is = null;
		BufferedInputStream bis = null;
		Bitmap bmp = null;
		try {
			url = new URL(aURL);
			URLConnection conn = url.openConnection();
			conn.connect();
			is = conn.getInputStream();
			bis = new BufferedInputStream(is);
			bmp = BitmapFactory.decodeStream(bis);
		}
		catch (MalformedURLException murle) {	
		}
		catch (IOException ioe) {
		}
		finally {
			// Both the raw and the buffered stream are closed. An error while closing is ignored
			// and does not change the returned bitmap.
			try {
				if (is != null) {
					is.close();
				}
				if (bis != null) {
					bis.close();
				}				
			}
			catch (IOException ioe) {	
			}
		}
		return bmp;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
