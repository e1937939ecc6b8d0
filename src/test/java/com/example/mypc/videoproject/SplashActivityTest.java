/*
 * Robolectric tests of the splash screen's timed hand-off to MainActivity. Once shown, the splash
 * is expected to ignore back and to open the main screen exactly one second after it was created.
 * A pause followed by a resume instead makes it wait five seconds from the resume.
 */
package com.example.mypc.videoproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	/**
	 * JUnit builds a new instance for each test, so every test gets a fresh controller.
	 */
	private final ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);

	@Before
	public void setUp() throws Exception {
		Host.reset();
	}

	/** Runs the main looper until the given time after the moment start was taken. */
	private static void idleUntil(long start, long millis) {
		// idleFor counts from now, so the time already passed since start is subtracted: with
		// start at 100 and now at 130, idleUntil(start, 999) idles 969 ms to reach 1099.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + millis - SystemClock.uptimeMillis()));
	}

	@Test
	public void showsTheSplashIgnoresBackAndOpensTheMainScreenAfterOneSecond() {
		long start = SystemClock.uptimeMillis();
		SplashActivity splash = controller.setup().get();
		ViewGroup content = splash.findViewById(android.R.id.content);
		assertEquals("Volume Booster", ((TextView) content.getChildAt(0)).getText().toString());

		splash.onBackPressed();
		idleUntil(start, 999);
		assertFalse(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());

		idleUntil(start, 1000);
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void afterAPauseTheNextResumeWaitsFiveSeconds() {
		// Two idle seconds while paused are expected to open nothing; the wait then restarts from
		// the resume.
		SplashActivity splash = controller.setup().pause().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		long resumed = SystemClock.uptimeMillis();
		controller.resume();
		idleUntil(resumed, 4999);
		assertNull(shadowOf(splash).getNextStartedActivity());
		idleUntil(resumed, 5000);
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
