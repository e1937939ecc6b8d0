/*
 * Turns action strings into boost changes and a status notification, then stops itself.
 * onStartCommand reads the boost saved in "VATVol", which VolumeBoosterService also uses, sets the
 * status text and posts the notification. It then either calls VolumeBoosterService.setVolumeBoost
 * or saves a new boost and starts that service to apply it. The notification's buttons start this
 * service again with mute, normal and boost actions, so a tap loops back through onStartCommand.
 */
package com.example.mypc.videoproject;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.volumebooster.incrisesounde.musiceditor.R;

public class NotificationService extends Service {
	private SharedPreferences prefs = null;
	/**
	 * Static and optional; each branch checks it for null before telling it a volume percentage
	 * (0, 80 or 100).
	 */
	public static VolumeListener listener;
	private static String statusText;
	
	@Override
	public void onCreate() {
		// Same file and "boost" key that VolumeBoosterService reads, which is how the two services
		// share the boost level.
		prefs = getSharedPreferences("VATVol", MODE_PRIVATE);
	}
	
	private void saveBoost(int b) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("boost", b);
		// commit writes synchronously, so the value is stored before VolumeBoosterService is
		// started and reads it.
		editor.commit();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent != null){
			String action = intent.getAction();

			if(action != null){
				// Read before any branch writes it; only action_init uses it, and it is 0 if
				// nothing was ever saved.
				int boost = prefs.getInt("boost", 0);
				if(action.equalsIgnoreCase("action_start")){
					saveBoost(100);
					statusText = "Boost: 100%";
					showNotification();
					if(listener != null) listener.setVolume(100);
					Intent serviceIntent = new Intent(this, VolumeBoosterService.class);
					startService(serviceIntent);
				} else if(action.equalsIgnoreCase("action_stop")){
					// With 0 saved, the started VolumeBoosterService disables and releases its
					// effect instead of boosting.
					saveBoost(0);
					statusText = "Boost: OFF";
					showNotification();
					if(listener != null) listener.setVolume(100);
					Intent serviceIntent = new Intent(this, VolumeBoosterService.class);
					startService(serviceIntent);
				} else if(action.equalsIgnoreCase("action_init")){
					// A saved 60 gives "Boost: 60%"; 0 or a negative value gives "Boost: OFF".
					statusText = "Boost: " + (boost > 0 ? (boost + "%") : "OFF");
					showNotification();
				} else if(action.equalsIgnoreCase("action_mute")){
					statusText = "Boost: OFF";
					showNotification();
					// Music stream to 0% and boost 0, which is also saved, so a later restart of
					// VolumeBoosterService stays off.
					VolumeBoosterService.setVolumeBoost(0, 0, this);
					if(listener != null) listener.setVolume(0);
				} else if(action.equalsIgnoreCase("action_normal")){
					statusText = "Boost: OFF";
					showNotification();
					// Stream to 80% of its maximum with no boost; a maximum of 15 gives index 12.
					VolumeBoosterService.setVolumeBoost(80, 0, this);
					if(listener != null) listener.setVolume(80);
				} else if(action.equalsIgnoreCase("action_boost")){
					statusText = "Boost: 100%";
					showNotification();
					VolumeBoosterService.setVolumeBoost(100, 100, this);
					if(listener != null) listener.setVolume(100);
				}
			}
		}
		
		// Every command is handled in full above, so the service stops right away whatever the
		// action was.
		stopSelf();
		
		return START_STICKY;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onDestroy() {
		
	}
	
	// Posts the boost notification with mute/normal/boost actions, also shown on wearables
	@SuppressLint("InlinedApi")
	private void showNotification(){
		Intent intentMute = new Intent(this, NotificationService.class);
	    intentMute.setAction("action_mute");
	    // All three use request code 0 but different actions, so they stay distinct PendingIntents
	    // instead of replacing one another.
	    PendingIntent pendingIntentMute = PendingIntent.getService(this, 0, intentMute, 0);
	    
	    Intent intentNormal = new Intent(this, NotificationService.class);
	    intentNormal.setAction("action_normal");
	    PendingIntent pendingIntentNormal = PendingIntent.getService(this, 0, intentNormal, 0);
	    
	    Intent intentBoost = new Intent(this, NotificationService.class);
	    intentBoost.setAction("action_boost");
	    PendingIntent pendingIntentBoost = PendingIntent.getService(this, 0, intentBoost, 0);

	    NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender();
	    wearableExtender.addAction(new NotificationCompat.Action(R.drawable.watch_mute, "MUTE", pendingIntentMute));
	    wearableExtender.addAction(new NotificationCompat.Action(R.drawable.watch_normal, "NORMAL", pendingIntentNormal));
	    wearableExtender.addAction(new NotificationCompat.Action(R.drawable.watch_boost, "BOOST", pendingIntentBoost));
		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		builder.setSmallIcon(R.drawable.ic_launcher);
		builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher));
		builder.setContentTitle("Volume Booster").setContentText(statusText);
		
		wearableExtender.setBackground(BitmapFactory.decodeResource(getResources(), R.drawable.bgr));
		wearableExtender.extend(builder);
		
		builder.setStyle(new NotificationCompat.BigTextStyle().bigText(statusText));
		// The lights default also sets FLAG_SHOW_LIGHTS.
		builder.setDefaults(Notification.DEFAULT_LIGHTS);
		
		// Button labels appear only above Android M; on M and older the buttons show just the icon
		// with an empty title.
		builder.addAction(new NotificationCompat.Action.Builder(R.drawable.notify_mute, Build.VERSION.SDK_INT > Build.VERSION_CODES.M ? "MUTE" : "", pendingIntentMute).build());
		builder.addAction(new NotificationCompat.Action.Builder(R.drawable.notify_normal, Build.VERSION.SDK_INT > Build.VERSION_CODES.M ? "NORMAL" : "", pendingIntentNormal).build());
		builder.addAction(new NotificationCompat.Action.Builder(R.drawable.notify_boost, Build.VERSION.SDK_INT > Build.VERSION_CODES.M ? "BOOST" : "", pendingIntentBoost).build());
		
		Intent launchIntent = new Intent(this, StartActivity.class);
		// NEW_TASK with CLEAR_TASK starts StartActivity in a fresh task, and StartActivity passes
		// on to SplashActivity.
		launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		builder.setContentIntent(PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT));
		
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.notify(710927, builder.build());
	}

	/**
	 * The action must equal one of the names in onStartCommand, ignoring case; any other value
	 * just starts and stops the service.
	 */
	public static void sendAction(Context context, String action){
		Intent intent = new Intent(context, NotificationService.class);
		intent.setAction(action);
		context.startService(intent);
	}
	
	public interface VolumeListener {
		void setVolume(int value);
	}
}
