/*
 * Robolectric tests of NotificationService, run either through sendAction and Host's start queue
 * or directly through command. They check the posted text for the stored boost and the three
 * actions, which must match the main screen's presets and update an open MainActivity. They also
 * check that start and stop store a boost and start VolumeBoosterService, that a tap reaches the
 * splash through StartActivity, and that an unknown action or a null intent stops the service
 * without posting.
 */
package com.example.mypc.videoproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.widget.SeekBar;

import com.volumebooster.incrisesounde.musiceditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

	private final SharedPreferences prefs = Host.app().getSharedPreferences("VATVol", Context.MODE_PRIVATE);
	private final AudioManager audio = (AudioManager) Host.app().getSystemService(Context.AUDIO_SERVICE);

	@Before
	public void setUp() throws Exception {
		Host.reset();
	}

	/**
	 * Runs onCreate and one onStartCommand at once, without going through the start queue;
	 * anything the service itself starts stays queued.
	 */
	private static ServiceController<NotificationService> command(String action) {
		Intent intent = new Intent(Host.app(), NotificationService.class).setAction(action);
		return Robolectric.buildService(NotificationService.class, intent).create().startCommand(0, 1);
	}

	@Test
	public void initReportsTheStoredBoostWithTheActionsAndTheContentIntent() throws Exception {
		NotificationService.sendAction(Host.app(), "action_init");
		Host.runStartedServices();
		assertEquals("Boost: OFF", Host.notificationText());

		// commit writes before it returns, so the next start already reads 40.
		prefs.edit().putInt("boost", 40).commit();
		NotificationService.sendAction(Host.app(), "action_init");
		Host.runStartedServices();
		Notification notification = Host.notification();
		assertEquals("Boost: 40%", Host.notificationText());
		assertEquals("Volume Booster", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("MUTE", notification.actions[0].title);
		assertEquals("NORMAL", notification.actions[1].title);
		assertEquals("BOOST", notification.actions[2].title);
		// The same three actions are also given to the wearable extender.
		assertEquals(3, new Notification.WearableExtender(notification).getActions().size());
		assertNotNull(notification.contentIntent);
	}

	@Test
	public void theNotificationsActionsSetVolumeAndBoostAndAnOpenMainScreenFollows() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.runStartedServices();
		Notification notification = Host.notification();
		for (int i = 0; i < 3; i++) {
			// Sending the action's PendingIntent only queues a service start, so the queue is run
			// before the checks.
			notification.actions[i].actionIntent.send();
			Host.runStartedServices();
			assertEquals(MainActivityTest.STREAM_VOLUMES[i], audio.getStreamVolume(AudioManager.STREAM_MUSIC));
			assertEquals(MainActivityTest.BOOSTS[i], prefs.getInt("boost", -1));
			assertEquals(MainActivityTest.TEXTS[i], Host.notificationText());
			assertEquals(MainActivityTest.BOOSTS[i], ((SeekBar) main.findViewById(R.id.boostSeekBar)).getProgress());
			MainActivityTest.assertLit(main, i);
		}
	}

	@Test
	public void startAndStopStoreTheBoostAndStartTheBoosterService() {
		String[] actions = {"action_start", "action_stop"};
		int[] boosts = {100, 0};
		String[] texts = {"Boost: 100%", "Boost: OFF"};
		for (int i = 0; i < 2; i++) {
			command(actions[i]);
			assertEquals(boosts[i], prefs.getInt("boost", -1));
			assertEquals(texts[i], Host.notificationText());
			// command does not run what the service starts, so the booster service's start is
			// still queued here; each pass takes one entry off the queue.
			Intent started = shadowOf(Host.app()).getNextStartedService();
			assertEquals(VolumeBoosterService.class.getName(), started.getComponent().getClassName());
		}
	}

	@Test
	public void theContentIntentOpensTheSplashInAFreshTaskThroughStartActivity() throws Exception {
		command("action_init");
		Host.notification().contentIntent.send();
		Intent tapped = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(StartActivity.class.getName(), tapped.getComponent().getClassName());
		// Only these two flags are compared; any other flags on the intent are masked out.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
				tapped.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

		// Only create runs; StartActivity is expected to start the splash and finish from there.
		StartActivity start = Robolectric.buildActivity(StartActivity.class, tapped).create().get();
		assertEquals(SplashActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		assertTrue(start.isFinishing());
	}

	@Test
	public void anUnknownActionOrNoIntentPostsNothingAndStopsTheService() {
		assertTrue(shadowOf(command("action_unknown").get()).isStoppedBySelf());
		// Built without an intent and called by hand, because startCommand on the controller would
		// pass an intent.
		NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
		service.onStartCommand(null, 0, 1);
		assertTrue(shadowOf(service).isStoppedBySelf());
		// Null because nothing was posted under Host's notification id.
		assertNull(Host.notification());
	}
}
