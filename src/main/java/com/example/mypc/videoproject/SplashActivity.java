/*
 * Shows the splash layout full screen, starts an interstitial load, and after a delay opens
 * MainActivity and finishes. onResume posts the launch task. onPause cancels it and raises the
 * delay from 1000 to 5000 ms, so a splash interrupted once waits longer when it returns.
 */
package com.example.mypc.videoproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.volumebooster.incrisesounde.musiceditor.R;

/**
 * Display splash screen, then start the main activity.
 */

public class SplashActivity extends Activity {

	private Handler handler = null;
	private Runnable launchTask = null;
	private int delayMillis = 1000;
	private boolean launched = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, which is why it comes before the layout is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splash_layout);
		handler = new Handler();
		launchTask = new LaunchRunnable();
		InterstitialAdLoader.loadInterstitial(getResources().getString(R.string.inter_ad), this);
	}

	@Override
	public void onBackPressed() {
		// Don't do anything
	}

	@Override
	protected void onResume() {
		// Posted anew on each resume, so the countdown restarts after every pause.
		handler.postDelayed(launchTask, delayMillis);
		super.onResume();
	}

	@Override
	protected void onPause() {
		delayMillis = 5000;
		handler.removeCallbacks(launchTask);
		super.onPause();
	}

	final class LaunchRunnable implements Runnable {
		@Override
		public final void run() {
			if (!launched) {
				startActivity(new Intent(SplashActivity.this,
						MainActivity.class));
				finish();
			}
		}
	}

}
