/*
 * Static helpers that the app's tests and Launcher share over the Robolectric application. reset
 * clears statics that the ad loader and the two services keep between tests. runStartedServices
 * plays the system's part by draining the queue of service starts the app made, and notification
 * and notificationText then read what those services posted. shows and field inspect views and
 * private state for assertions.
 */
package com.example.mypc.videoproject;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * The system's part around the app in the tests and the launcher: it runs the services that the
 * app started, reads what was posted, and resets the static state that Robolectric keeps.
 */
final class Host {

	private Host() {
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static void reset() throws Exception {
		InterstitialAdLoader.interstitialAd = null;
		NotificationService.listener = null;
		setStatic(VolumeBoosterService.class, "initialized", false);
		setStatic(VolumeBoosterService.class, "loudnessEnhancer", null);
	}

	/** Starts each service that was asked for, as the system does, until none is left. */
	static void runStartedServices() throws Exception {
		Intent intent;
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			// The class comes from the intent's component, so only explicit intents are handled;
			// an implicit one has no component and fails with a NullPointerException. Each service
			// gets onCreate, then one onStartCommand with flags 0 and start id 1.
			Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
			Robolectric.buildService(type, intent).create().startCommand(0, 1);
		}
	}

	static Notification notification() {
		NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// getNotification gives null when nothing was posted under id 710927, which
		// NotificationServiceTest relies on.
		return shadowOf(manager).getNotification(710927);
	}

	static String notificationText() {
		return String.valueOf(notification().extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	/** Whether the view shows the given drawable resource: the resources hand out one shared state a drawable. */
	static boolean shows(ImageView view, int drawable) {
		return view.getDrawable().getConstantState() == app().getDrawable(drawable).getConstantState();
	}

	/** A private field's value: static when owner is a Class, else the instance's. */
	static Object field(Object owner, String name) throws Exception {
		return declared(owner instanceof Class ? (Class<?>) owner : owner.getClass(), name).get(owner instanceof Class ? null : owner);
	}

	private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
		declared(owner, name).set(null, value);
	}

	private static Field declared(Class<?> owner, String name) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
