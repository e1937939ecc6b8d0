/*
 * Robolectric tests of VolumeBoosterService, which reads the boost stored under boost in the
 * VATVol preferences each time it starts. A nonzero boost is expected to set and enable the
 * private static LoudnessEnhancer and to arm an alarm that starts the service again. A zero is
 * expected to release the effect, clear the field and arm nothing.
 */
package com.example.mypc.videoproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.audiofx.LoudnessEnhancer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class VolumeBoosterServiceTest {

	private final SharedPreferences prefs = Host.app().getSharedPreferences("VATVol", Context.MODE_PRIVATE);
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) Host.app().getSystemService(Context.ALARM_SERVICE));

	@Before
	public void setUp() throws Exception {
		Host.reset();
	}

	private static void start() {
		Robolectric.buildService(VolumeBoosterService.class).create().startCommand(0, 1);
	}

	@Test
	public void aStoredBoostSetsTheGainAndArmsAnAlarmThatStartsTheServiceAgain() throws Exception {
		prefs.edit().putInt("boost", 50).commit();
		start();
		LoudnessEnhancer enhancer = (LoudnessEnhancer) Host.field(VolumeBoosterService.class, "loudnessEnhancer");
		// 50 × 80 = 4000 millibels; the test allows half a unit either way.
		assertEquals(4000f, enhancer.getTargetGain(), 0.5f);
		assertTrue(enhancer.getEnabled());

		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// The alarm is expected about five seconds ahead, within a second either way, which allows
		// for the time the test itself takes.
		assertEquals(System.currentTimeMillis() + 5000, alarm.getTriggerAtMs(), 1000);
		alarm.operation.send();
		assertEquals(VolumeBoosterService.class.getName(), shadowOf(Host.app()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void aStoredZeroDisablesAndReleasesTheEffectAndArmsNothing() throws Exception {
		prefs.edit().putInt("boost", 50).commit();
		start();
		LoudnessEnhancer enhancer = (LoudnessEnhancer) Host.field(VolumeBoosterService.class, "loudnessEnhancer");
		assertTrue(enhancer.getEnabled());
		// The count before the second start, so arming nothing shows up as an unchanged count.
		int armed = alarms.getScheduledAlarms().size();

		prefs.edit().putInt("boost", 0).commit();
		start();
		// A released audio effect throws IllegalStateException when used, so reaching the catch
		// shows the effect was released.
		try {
			enhancer.getEnabled();
			fail("the effect was not released");
		} catch (IllegalStateException released) {
		}
		assertNull(Host.field(VolumeBoosterService.class, "loudnessEnhancer"));
		assertEquals(armed, alarms.getScheduledAlarms().size());
	}
}
