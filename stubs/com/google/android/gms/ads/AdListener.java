// Stand-in for the ad service SDK's AdListener (not served here, not rebuilt): only the
// callbacks that the app overrides.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdClosed() {
	}
}
