// Stand-in for the ad library's banner view: a plain empty View of the banner's size; it loads no ads.
package com.google.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	private final AdSize adSize;

	public AdView(Activity activity, AdSize adSize, String publisherId) {
		super(activity);
		this.adSize = adSize;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(adSize.width, widthMeasureSpec), resolveSize(adSize.height, heightMeasureSpec));
	}

	public void loadAd(AdRequest request) {
		Log.d("AdView", "no ad service: nothing loaded");
	}
}
