/*
 * Drives a volume-booster screen: a rotary PotentiometerView sets the volume percentage, a SeekBar
 * sets the boost level, and mute, normal and boost buttons apply presets. Every change lands in
 * the volume and boostLevel fields and goes through applyVolume() to
 * VolumeBoosterService.setVolumeBoost. NotificationService is sent "action_init" after presets and
 * after finished seek drags. While resumed, the activity installs a VolumeChangeListener as
 * NotificationService's static listener so outside volume changes update the knob, seek bar and
 * button images, and onPause removes it. onCreate also shows a dismissable hint dialog when no
 * wired headset is plugged in, and displays an interstitial ad.
 */
package com.example.mypc.videoproject;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.volumebooster.incrisesounde.musiceditor.R;

public class MainActivity extends Activity{

	
	private AppRater appRater = null;
	
	/**
	 * Boost level 0 to 100 as shown on boostSeekBar; starts from the "boost" value read from the
	 * "VATVol" preferences.
	 */
	private int boostLevel = 0;
	private ImageView boostImageView = null;
	private SeekBar boostSeekBar = null;
	private ImageView muteImageView = null;
	private ImageView normalImageView = null;

	
	private PotentiometerView potentiometerView  = null;
	private Vibrator vibrator = null;
	
	/**
	 * Created only in onCreate when the hint is shown; its button listeners are the only readers,
	 * so it is non-null when they run.
	 */
	private Dialog popupDialog;

	/**
	 * Volume as a percentage, 0 to 100, of the music stream's maximum; the knob shows it times
	 * ten, so 0 to 1000. onResume replaces it with the stream's current level.
	 */
	private int volume = 100;
	private AudioManager audioManager;

	private SharedPreferences preferences;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView; the framework rejects feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_main);
		
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		preferences = getSharedPreferences("VATVol", MODE_PRIVATE);
		
		appRater = new AppRater(this);
		VolumeBoosterService.init(this);


		muteImageView = ((ImageView) findViewById(R.id.muteImageView));
		normalImageView = ((ImageView) findViewById(R.id.normalImageView));
		boostImageView =  ((ImageView) findViewById(R.id.boostImageView));
		// Restores the saved boost so the seek bar opens where it was left; the stored value is
		// expected to fit the seek bar's 0 to 100 range.
		boostLevel = preferences.getInt("boost",  0);


		boostSeekBar = (SeekBar) findViewById(R.id.boostSeekBar);
		boostSeekBar.setMax(100);
		boostSeekBar.setProgress(boostLevel);
		boostSeekBar.setOnSeekBarChangeListener(new BoostSeekBarListener());

		potentiometerView = (PotentiometerView) findViewById(R.id. potentiometerView);
		potentiometerView.setPotentiometerListener(new PotentiometerChangeListener());

		NotificationService.sendAction(this ,"action_init");
		
		// The hint appears only without a wired headset and until the stop button stores
		// showPopupDialog as false; the got-it button only dismisses, so the hint returns on the
		// next onCreate.
		if (!audioManager.isWiredHeadsetOn()) {
			if (preferences.getBoolean("showPopupDialog", true)) 
			{
				popupDialog = new Dialog(this, R.style.CustomAlertDialog);
				popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				popupDialog.setContentView(R.layout.popup_dialog);
				popupDialog.setOnDismissListener(new DialogDismissListener());
				
				((TextView)popupDialog.findViewById(R.id.textView1)).setText(Html.fromHtml(getString(R.string.for_maximum_results_2_colors)));
				

				((Button) popupDialog.findViewById(R.id.gotItButton)).setOnClickListener(new GotItButtonClickListener());
				((Button) popupDialog.findViewById(R.id.stopItButton)).setOnClickListener(new StopButtonClickListener());
				 
				popupDialog.show();
			}
	    }
		
		// A preloaded ad held by InterstitialAdLoader is shown at once. If it is absent or not yet
		// loaded, a fresh InterstitialAd is requested and shown from onAdLoaded, so display waits
		// for the load, and a failed load leaves the screen without an ad.
		if (InterstitialAdLoader.interstitialAd!=null)
		{
			if (InterstitialAdLoader.interstitialAd.isLoaded())
			InterstitialAdLoader.interstitialAd.show();
			else
			{
			     final InterstitialAd interstitialAd = new InterstitialAd(this); 
	                interstitialAd.setAdUnitId(getResources().getString(R.string.inter_ad)); 
	                AdRequest adRequest = new AdRequest.Builder() .build(); 

	                interstitialAd.loadAd(adRequest); 
	                 interstitialAd.setAdListener(new AdListener() { 
	                     
	                     @Override
	                     public void onAdLoaded() { 
	                         super.onAdLoaded(); 
	                         interstitialAd.show(); 
	                          
	                     }
	                     
	                     @Override
	                     public void onAdFailedToLoad(int errorcode) { 
	                         super.onAdFailedToLoad(errorcode); 
	                           
	                     } 
	                     
	                     @Override
	                     public void onAdClosed() { 
	                         super.onAdClosed(); 
	                     } 
	                });
			}
		}
		else
		{
		     final InterstitialAd interstitialAd = new InterstitialAd(this); 
                interstitialAd.setAdUnitId(getResources().getString(R.string.inter_ad)); 
                AdRequest adRequest = new AdRequest.Builder() .build(); 

                interstitialAd.loadAd(adRequest); 
                 interstitialAd.setAdListener(new AdListener() { 
                     
                     @Override
                     public void onAdLoaded() { 
                         super.onAdLoaded(); 
                         interstitialAd.show(); 
                          
                     }
                     
                     @Override
                     public void onAdFailedToLoad(int errorcode) { 
                         super.onAdFailedToLoad(errorcode); 
                           
                     } 
                     
                     @Override
                     public void onAdClosed() { 
                         super.onAdClosed(); 
                     } 
                });
		} 
	}
	
	/**
	 * Sends both current values together, so each change re-applies volume and boost as a pair.
	 */
	private void applyVolume() {
		VolumeBoosterService.setVolumeBoost(volume, boostLevel, this);
	}

	private void setButtonImages(boolean muteOn, boolean normalOn, boolean boostOn) {
		muteImageView.setImageResource(muteOn ? R.drawable.mute_button_on : R.drawable.mute_button_off);
		normalImageView.setImageResource(normalOn ? R.drawable.normal_button_on : R.drawable.normal_button_off);
		boostImageView.setImageResource(boostOn ? R.drawable.boost_button_on : R.drawable.boost_button_off);
	}

	/**
	 * The three presets share one sequence: set both fields, move the knob (volume times ten) and
	 * seek bar to match, light only the chosen button, apply, notify NotificationService, then
	 * vibrate for 10 ms. Setting the seek bar here reaches BoostSeekBarListener with fromUser
	 * false, which it ignores, so applyVolume runs once.
	 */
	public void onMuteClicked(View v) {
		volume = 0;
		boostLevel = 0;
		potentiometerView.setProgress(volume * 10);
		boostSeekBar.setProgress(boostLevel);
		setButtonImages(true, false, false);
		applyVolume();
		NotificationService.sendAction(this, "action_init");
		vibrator.vibrate(10);
	}

	public void onNormalClicked(View v) {
		// updateButtonImages recognises exactly this pair, 80 and 0, as the normal preset.
		volume = 80; 
		boostLevel = 0;
		potentiometerView.setProgress(volume * 10);
		boostSeekBar.setProgress(boostLevel);
		setButtonImages(false, true, false);
		applyVolume();
		NotificationService.sendAction(this, "action_init");
		vibrator.vibrate(10);
	}

	public void onBoostClicked(View v) {
		volume = 100;
		boostLevel = 100;
		potentiometerView.setProgress(volume * 10);
		boostSeekBar.setProgress(boostLevel);
		setButtonImages(false, false, true);
		applyVolume();
		NotificationService.sendAction(this, "action_init");
		vibrator.vibrate(10);
	}

	private void updateButtonImages() {
		// A preset button lights only when both fields match it exactly; e.g. volume 80 with boost
		// 0 lights normal, while volume 79 with boost 0 lights none.
		if (100 == volume && 100 == boostLevel) {
			setButtonImages(false, false, true);
		} else if (80 == volume && 0 == boostLevel) {
			setButtonImages(false, true, false);
		} else if (0 == volume && 0 == boostLevel) {
			setButtonImages(true, false, false);
		} else {
			setButtonImages(false, false, false);
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Converts the stream index to a truncated percentage: 7 of 15 gives 100 * 0.4667 = 46.67,
		// stored as 46. Float division keeps the fraction that integer division would drop (7 / 15
		// = 0).
		volume = (int) (100f * ((float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)));
		potentiometerView.setProgress(volume * 10);
		updateButtonImages();
		// Set here and cleared in onPause, so NotificationService only reaches this activity while
		// it is in the foreground.
		NotificationService.listener = new VolumeChangeListener();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onPause() {
		NotificationService.listener = null;
		super.onPause();
	}

	class VolumeChangeListener implements NotificationService.VolumeListener {

		@Override
		public void setVolume(int volume) {
			// Boost is not passed in, so it is re-read from the saved preferences.
			boostLevel = preferences.getInt("boost", 0);
			boostSeekBar.setProgress(boostLevel);
			potentiometerView.setProgress(volume * 10);
			// The parameter shadows the field, so the field is written through MainActivity.this.
			MainActivity.this.volume = volume;
			updateButtonImages();
		}
	}
	class StopButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
	        SharedPreferences.Editor edit = preferences.edit();
	        edit.putBoolean("showPopupDialog", false);
	        // commit() writes synchronously, so the flag is stored before the dialog closes.
	        edit.commit();
	        MainActivity.this.popupDialog.dismiss();
		}
	}

	class GotItButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			MainActivity.this.popupDialog.dismiss();
		}
	}

	class PotentiometerChangeListener implements PotentiometerView.PotentiometerListener{

		@Override
		public void onValueChanged(int value) {
			// Values above 990 snap to 1000 so the last stretch of the knob reaches full volume:
			// 995 becomes 1000 and volume 100, while 987 gives 98 by integer division.
			if (990 < value) {
				value = 1000;
			}
			volume = value / 10;
			// Any knob move clears all preset images, even when the result happens to equal a
			// preset.
			setButtonImages(false, false, false);
			applyVolume();
		}
	}

	class BoostSeekBarListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onStopTrackingTouch(SeekBar arg0) {
			// NotificationService is told once, when a drag ends, rather than on every step.
			NotificationService.sendAction(MainActivity.this, "action_init");
		}

		@Override
		public void onStartTrackingTouch(SeekBar arg0) {

		}

		@Override
		public void onProgressChanged(SeekBar arg0, int progress, boolean fromUser) {
			// Only user drags change the boost; setProgress calls from the presets and
			// VolumeChangeListener arrive with fromUser false and are skipped.
			if (fromUser) {
				boostLevel = progress;
				setButtonImages(false, false, false);
				applyVolume();
			}
		}
	}

	class DialogDismissListener implements DialogInterface.OnDismissListener {

		@Override
		public void onDismiss(DialogInterface arg0) {
		}
	}
	
	
	public void onPlayButtonClick(View v) {
		// If no activity handles the music player action, startActivity throws, and the exception
		// is reported with a toast instead of crashing the screen.
		try {
			Intent intent = new Intent("android.intent.action.MUSIC_PLAYER");  
			startActivity(intent); 
		}
		catch (Exception e) {
			Toast.makeText(this, "No music player found", Toast.LENGTH_LONG).show();
		}
	}
}
