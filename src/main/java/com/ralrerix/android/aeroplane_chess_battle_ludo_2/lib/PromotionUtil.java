/*
 * Decides when to show a promotion, using a flag and details kept in the shared preferences file.
 * checkPromotion runs a blocking HTTP GET carrying the app version and a language code, then
 * stores the flag and, from the response, an image path, a link and a force-show value.
 * hasPromotion later reads the flag and clears it once it returns true. One instance holds the
 * Context given on the first getInstance call.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.R;

import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class PromotionUtil {
	public static final String HAS_PROMOTION = "HAS_PROMOTION";
	
	private static PromotionUtil instance;
	private Context context;
	
	private PromotionUtil(){}
	
	/**
	 * Not synchronized. The context from the first call is kept, and later arguments are ignored.
	 */
	public static PromotionUtil getInstance(Context context){
		if (instance == null){
			instance = new PromotionUtil();
			instance.context = context;
		}
		return instance;
	}
	
	public boolean hasPromotion(){
		boolean result = false;
		SharedPreferences prefs = context.getSharedPreferences(CommonUtil.LUDO_PREFNAME, Context.MODE_PRIVATE);
		boolean hasPromo = prefs.getBoolean(HAS_PROMOTION, false);
		int playedTimes = prefs.getInt("PLAYED_TIMES", 0);
		int forceShow = prefs.getInt("PROMOTION_FORCE_SHOW", 0);
		// Shown when the flag is set and either forced or the play count is a positive multiple of
		// 3, e.g. 3 or 6 but not 0 or 4. Clearing both values makes it one-shot until the next
		// checkPromotion.
		if (hasPromo && (forceShow == 1 || (playedTimes > 0 && playedTimes % 3 == 0))){
			result = true;
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(HAS_PROMOTION, false);
			editor.putInt("PROMOTION_FORCE_SHOW", 0);
			editor.commit();
		}
		return result;
	}
	
	public void checkPromotion(){
		boolean hasPromo = false;
		String response = "";
		try{
			Locale currentLocale = Locale.getDefault();
			String url = "http://promo.example/ludo/api/get_data_2.php?version=";
			url += context.getString(R.string.app_version_name);
			url += "&lang=";
			// Only exact matches for the Traditional and Simplified Chinese locales pick "tc" or
			// "sc"; any other locale sends "en".
			if (currentLocale.equals(Locale.TRADITIONAL_CHINESE)){
				url += "tc";
			}else if (currentLocale.equals(Locale.SIMPLIFIED_CHINESE)){
				url += "sc";
			}else{
				url += "en";
			}
			HttpGet httpGet = new HttpGet(url);
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse hr = httpClient.execute(httpGet);
			
			// A non-200 status or an empty body leaves hasPromo false.
			if (hr.getStatusLine().getStatusCode() == 200){
				response = EntityUtils.toString(hr.getEntity());
				if (response != null && !response.equals("")){
					hasPromo = true;
				}
			}
			httpClient.getConnectionManager().shutdown();
			
		}catch (Exception e){
			
		}
	
		// Failures are swallowed above, so a failed fetch still overwrites the stored flag with
		// false.
		SharedPreferences prefs = context.getSharedPreferences(CommonUtil.LUDO_PREFNAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(HAS_PROMOTION, hasPromo);
		if (hasPromo){
			// Response: image path###link###force show flag
			String[] dataSeg = response.split("###");
			// With fewer than three segments only the flag is written, and earlier image, link and
			// force values stay. An unparsable force value is stored as 0.
			if (dataSeg != null && dataSeg.length > 2){
				editor.putString("PROMOTION_IMG_PATH", dataSeg[0]);
				editor.putString("PROMOTION_LINK", dataSeg[1]);
				int forceShow = 0;
				try{
					forceShow = Integer.parseInt(dataSeg[2].trim());
				}catch (NumberFormatException e){
					forceShow = 0;
				}
				editor.putInt("PROMOTION_FORCE_SHOW", forceShow);
			}
		}
		editor.commit();
	}
}
