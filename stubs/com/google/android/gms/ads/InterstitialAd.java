// Stand-in for the ad service SDK's InterstitialAd (not served here, not rebuilt). There is no
// ad server: loadAd answers on the main looper, so a listener set right after loadAd hears it.
// An empty or unset ad unit fails with error 1; any other loads. show() on a loaded ad clears it
// and reports it closed; nothing is drawn.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

	private String adUnitId;
	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		// Can be set any number of times here; the SDK throws IllegalStateException on a second
		// set.
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// An unset unit fails here; the SDK's loadAd throws IllegalStateException instead.
				if (adUnitId == null || adUnitId.isEmpty()) {
					if (adListener != null) adListener.onAdFailedToLoad(1);
					return;
				}
				loaded = true;
				if (adListener != null) adListener.onAdLoaded();
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) return;
		loaded = false;
		if (adListener != null) adListener.onAdClosed();
	}
}
