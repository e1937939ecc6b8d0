/*
 * Applies the saved volume boost with an audio effect on the global output session. All state is
 * static: init, run from onCreate or setVolumeBoost, fills it once per process. Below KitKat the
 * boost sets every Equalizer band; from KitKat on it sets a LoudnessEnhancer gain. A positive
 * boost also sets an alarm that starts this service in 5 seconds, and each start reapplies the
 * boost saved in "VATVol" and sets the next alarm until the boost is 0.
 */
package com.example.mypc.videoproject;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Build;
import android.os.IBinder;

import java.util.Calendar;

public class VolumeBoosterService extends Service {

	private static AlarmManager alarmManager = null;
	private static Equalizer equalizer = null;
	private static LoudnessEnhancer loudnessEnhancer = null;
	private static AudioManager audioManager = null;
	private static SharedPreferences prefs = null;
	private static Context context = null;
	private static boolean initialized = false;
	private static Calendar calendar = null;
	private static boolean useEqualizer = true;
	
	public static void init(Context context){
		// Replaced on every call, even once initialized, so later alarms are built from the latest
		// caller's application context.
		VolumeBoosterService.context = context;
		if(!initialized){
			audioManager = (AudioManager) VolumeBoosterService.context.getSystemService(Context.AUDIO_SERVICE);
			alarmManager = (AlarmManager) VolumeBoosterService.context.getSystemService(Context.ALARM_SERVICE);
			prefs = VolumeBoosterService.context.getSharedPreferences("VATVol", Context.MODE_PRIVATE);
			calendar = Calendar.getInstance();
			useEqualizer = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
			
			if(useEqualizer) equalizer = createEqualizer();
			else loudnessEnhancer = createLoudnessEnhancer();
			initialized = true;
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		init(this);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Both start callbacks apply the saved boost; this onStartCommand does not call super, so
		// onStart is not also invoked through it.
		applyBoost(prefs.getInt("boost", 0));
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		applyBoost(prefs.getInt("boost", 0));
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		
	}
	
	@SuppressLint("NewApi")
	private static void applyBoost(int boost){
		if(boost > 0){
			if(useEqualizer){
				if(VolumeBoosterService.equalizer == null) VolumeBoosterService.equalizer = createEqualizer();
				if(VolumeBoosterService.equalizer != null){
					// A boost of 50 with a band maximum of 1500 mB sets each band to 750 mB.
					float gain = (boost / 100f);
					try {
						float bands = gain * VolumeBoosterService.equalizer.getBandLevelRange()[1];
						for(short i = 0, bandNum = VolumeBoosterService.equalizer.getNumberOfBands(); i < bandNum; i++){
							VolumeBoosterService.equalizer.setBandLevel(i, (short) bands);
						}
						VolumeBoosterService.equalizer.setEnabled(true);
					} catch(Exception e){
						e.printStackTrace();
					}
				}
			} else {
				// Target gain in millibels: a boost of 100 gives 8000, and 50 gives 4000.
				float gain = (boost / 100f) * 8000f;
				// Recreated on demand, since a boost of 0 releases the effect and nulls the field.
				if(loudnessEnhancer == null) loudnessEnhancer = createLoudnessEnhancer();
				if(loudnessEnhancer != null){
					try {
						loudnessEnhancer.setTargetGain((int)gain);
						loudnessEnhancer.setEnabled(true);
					} catch(Exception e){
						e.printStackTrace();
					}
				}
			}
			try {
				// Same request code and intent each time, so the alarm replaces the one set
				// before.
				PendingIntent pendingIntent = PendingIntent.getService(VolumeBoosterService.context.getApplicationContext(), 0, new Intent(VolumeBoosterService.context.getApplicationContext(), VolumeBoosterService.class), 0);
	            calendar.setTimeInMillis(System.currentTimeMillis());
	            calendar.add(Calendar.SECOND, 5);
	            alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);
			} catch(Exception e){
				e.printStackTrace();
			}
		} else {
			// A boost of 0 or less disables and releases the effect and sets no alarm, which ends
			// the restart chain.
			if(useEqualizer){
				if(VolumeBoosterService.equalizer != null){
					VolumeBoosterService.equalizer.setEnabled(false);
					VolumeBoosterService.equalizer.release();
					VolumeBoosterService.equalizer = null;
				}
			} else {
				if(loudnessEnhancer != null){
					loudnessEnhancer.setEnabled(false);
					loudnessEnhancer.release();
					loudnessEnhancer = null;
				}
			}
		}
	}
	
	@SuppressLint("NewApi")
	private static LoudnessEnhancer createLoudnessEnhancer(){
		LoudnessEnhancer loudnessEnhancer = null;
		try {
			// Session 0 attaches to the global output mix instead of a single player.
			loudnessEnhancer = new LoudnessEnhancer(0);
		} catch(Exception e){
			e.printStackTrace();
		}
		
		return loudnessEnhancer;
	}
	
	private static Equalizer createEqualizer(){
		Equalizer equalizer = null;
		try {
			equalizer = new Equalizer(1, 0);
		} catch(Exception e){
			e.printStackTrace();
		}
		
		return equalizer;
	}
	
	/**
	 * init comes first because prefs and audioManager are only set there. The boost is applied now
	 * and saved so later restarts reapply it. normalVol is a percentage of the music stream
	 * maximum; for example, 80 with a maximum of 15 gives 12.
	 */
	public static void setVolumeBoost(int normalVol, int boostVol, Context context){
		init(context);
		applyBoost(boostVol);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("boost", boostVol);
		editor.commit();
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)(normalVol / 100f * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
	}
}
