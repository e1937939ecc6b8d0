/*
 * Loads an interstitial ad into a shared static field and keeps one loading. After a failed load
 * or a closed ad, the listener starts a fresh load using the inter_ad string resource as the unit
 * id, so the adUnitId argument only feeds the first request.
 */
package com.example.mypc.videoproject;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.volumebooster.incrisesounde.musiceditor.R;

public final class InterstitialAdLoader {

	/**
	 * Replaced on every load, so read it afresh rather than keeping a reference.
	 */
	public static InterstitialAd interstitialAd;

	public static void loadInterstitial(String adUnitId, final Context context) {
		interstitialAd = new InterstitialAd(context);	
		interstitialAd.setAdUnitId(adUnitId);
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public final void onAdLoaded() {
				super.onAdLoaded();
			}

			@Override
			public final void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				loadInterstitial(context.getResources().getString(R.string.inter_ad), context);
			}

			@Override
			public final void onAdClosed() {
				super.onAdClosed();
				loadInterstitial(context.getResources().getString(R.string.inter_ad), context);
			}
		});
	}
}
