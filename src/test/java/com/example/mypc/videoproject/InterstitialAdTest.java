/*
 * Checks the interstitial ad's life cycle with the InterstitialAd under stubs, whose load
 * completes only when the main looper is idled. The splash preloads one ad; the main screen shows
 * it and starts loading a replacement; a failed load is retried with the inter_ad unit from
 * resources. Host.reset first clears the loader's static ad so that no earlier test's ad is seen.
 */
package com.example.mypc.videoproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.InterstitialAd;
import com.volumebooster.incrisesounde.musiceditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {

	@Before
	public void setUp() throws Exception {
		Host.reset();
	}

	@Test
	public void preloadedAtTheSplashShownOnTheMainScreenAndReplacedWhenClosed() {
		Robolectric.buildActivity(SplashActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		InterstitialAd preloaded = InterstitialAdLoader.interstitialAd;
		assertTrue(preloaded.isLoaded());

		Robolectric.buildActivity(MainActivity.class).setup();
		// This InterstitialAd's show() clears loaded, so false here shows that the main screen
		// showed the preloaded ad.
		assertFalse(preloaded.isLoaded());
		InterstitialAd replacement = InterstitialAdLoader.interstitialAd;
		assertNotSame(preloaded, replacement);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(replacement.isLoaded());
	}

	@Test
	public void aFailedLoadIsRetriedWithTheInterAdUnit() throws Exception {
		// An empty unit makes the load fail with error 1 once the looper is idled, which triggers
		// the retry.
		InterstitialAdLoader.loadInterstitial("", Host.app());
		InterstitialAd failing = InterstitialAdLoader.interstitialAd;
		shadowOf(Looper.getMainLooper()).idle();
		assertNotSame(failing, InterstitialAdLoader.interstitialAd);
		assertEquals(Host.app().getString(R.string.inter_ad), Host.field(InterstitialAdLoader.interstitialAd, "adUnitId"));
		assertTrue(InterstitialAdLoader.interstitialAd.isLoaded());
	}
}
