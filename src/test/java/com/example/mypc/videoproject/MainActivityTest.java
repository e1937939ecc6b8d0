/*
 * Robolectric tests of the main screen, driven through its views: a dial whose private angle
 * follows the music stream, three preset buttons, a boost slider, a headset tip dialog and a play
 * button. Each test sets the stream volume before building the activity, because the dial and the
 * lit preset are expected to be taken from it. NotificationServiceTest also reads the preset
 * tables, so the notification's actions must match the buttons.
 */
package com.example.mypc.videoproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.volumebooster.incrisesounde.musiceditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Mute, Normal and Boost: their views, lit images and effects, which the notification's actions share. */
	static final int[] PRESET_VIEWS = {R.id.muteImageView, R.id.normalImageView, R.id.boostImageView};
	static final int[] LIT = {R.drawable.mute_button_on, R.drawable.normal_button_on, R.drawable.boost_button_on};
	/**
	 * The stream volume each preset sets; 15 is also where a full clockwise drag is expected to
	 * leave the stream.
	 */
	static final int[] STREAM_VOLUMES = {0, 12, 15};
	static final int[] BOOSTS = {0, 0, 100};
	static final String[] TEXTS = {"Boost: OFF", "Boost: OFF", "Boost: 100%"};
	private static final int[] UNLIT = {R.drawable.mute_button_off, R.drawable.normal_button_off, R.drawable.boost_button_off};

	/**
	 * The same preference file and boost key are read in the other test classes to see the stored
	 * boost.
	 */
	private final SharedPreferences prefs = Host.app().getSharedPreferences("VATVol", Context.MODE_PRIVATE);
	private final AudioManager audio = (AudioManager) Host.app().getSystemService(Context.AUDIO_SERVICE);

	@Before
	public void setUp() throws Exception {
		Host.reset();
	}

	private MainActivity open(int streamVolume) {
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, 0);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Asserts that only the preset at index lit (or none, for -1) shows its _on image. */
	static void assertLit(MainActivity main, int lit) {
		// All three buttons are checked each time, so a second lit button fails as surely as a
		// missing one.
		for (int i = 0; i < 3; i++) {
			assertTrue(Host.shows((ImageView) main.findViewById(PRESET_VIEWS[i]), i == lit ? LIT[i] : UNLIT[i]));
		}
	}

	private static float dialAngle(MainActivity main) throws Exception {
		return (Float) Host.field(main.findViewById(R.id.potentiometerView), "angle");
	}

	/** A one-finger drag on the dial through the given angles, in degrees clockwise from 3 o'clock. */
	private static void drag(View dial, float... degrees) {
		// Points sit 50 pixels from the view's centre, and screen y grows downward, so rising
		// angles go clockwise. The first point is a DOWN, the last an UP and the rest MOVEs, so
		// callers repeat the last angle when that angle must count as a move.
		for (int i = 0; i < degrees.length; i++) {
			double radians = Math.toRadians(degrees[i]);
			float x = dial.getWidth() / 2f + 50 * (float) Math.cos(radians);
			float y = dial.getHeight() / 2f + 50 * (float) Math.sin(radians);
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == degrees.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			dial.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		}
	}

	@Test
	public void onResumeTheDialFollowsTheStreamAndTheMatchingPresetIsLit() throws Exception {
		MainActivity main = open(7);
		// For stream 7 the expected angle is 460 / 3.7 − 135, about −10.68 degrees, and no preset
		// matches 7.
		assertEquals(460 / 3.7f - 135f, dialAngle(main), 0.001f);
		assertLit(main, -1);

		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 12, 0);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertLit(main, 1);
		Host.runStartedServices();
		assertEquals("Boost: OFF", Host.notificationText());
	}

	@Test
	public void dragsTurnTheDialThreeDegreesAMoveSetTheStreamAndClearThePreset() throws Exception {
		MainActivity main = open(7);
		main.findViewById(R.id.normalImageView).performClick();
		float normal = dialAngle(main);
		View dial = main.findViewById(R.id.potentiometerView);

		// Angles 110, 100 and 90 make three anticlockwise MOVEs. Each is expected to turn the dial
		// 3 degrees whatever its size, so the dial ends 9 degrees back and the stream drops from
		// Normal's 12 to 11. The next drag moves clockwise by 10, 20 and 10 degrees and returns
		// the dial to the Normal angle.
		drag(dial, 120, 110, 100, 90, 90);
		assertEquals(normal - 9, dialAngle(main), 0.001f);
		assertEquals(11, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertLit(main, -1);
		drag(dial, 340, 350, 10, 20, 20);
		assertEquals(normal, dialAngle(main), 0.001f);

		// The angles run 5, 8, …, 308, giving 100 MOVEs that would turn the dial 300 degrees
		// clockwise. That is more than it has, so the dial is expected to stop near 135 with the
		// stream at 15.
		float[] clockwise = new float[102];
		for (int i = 0; i < clockwise.length; i++) {
			clockwise[i] = 5 + 3 * i;
		}
		drag(dial, clockwise);
		assertTrue(dialAngle(main) > 133 && dialAngle(main) <= 136);
		assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void presetsSetStreamAndBoostLightTheirButtonVibrateAndUpdateTheNotification() throws Exception {
		MainActivity main = open(7);
		Vibrator vibrator = (Vibrator) Host.app().getSystemService(Context.VIBRATOR_SERVICE);
		for (int i = 0; i < 3; i++) {
			// Waiting a second first lets the previous press's vibration end, so each press is
			// seen to start its own.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertFalse(shadowOf(vibrator).isVibrating());
			main.findViewById(PRESET_VIEWS[i]).performClick();
			assertEquals(STREAM_VOLUMES[i], audio.getStreamVolume(AudioManager.STREAM_MUSIC));
			assertEquals(BOOSTS[i], prefs.getInt("boost", -1));
			assertLit(main, i);
			assertTrue(shadowOf(vibrator).isVibrating());
			Host.runStartedServices();
			assertEquals(TEXTS[i], Host.notificationText());
		}
	}

	@Test
	public void theTipShowsWithoutAHeadsetUntilStopIsPressed() {
		open(7);
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip.isShowing());
		assertEquals("For the clearest boosted sound, plug in wired headphones.",
				((TextView) tip.findViewById(R.id.textView1)).getText().toString());
		tip.findViewById(R.id.gotItButton).performClick();
		assertFalse(tip.isShowing());

		open(7);
		Dialog again = ShadowDialog.getLatestDialog();
		assertNotSame(tip, again);
		assertTrue(again.isShowing());
		again.findViewById(R.id.stopItButton).performClick();
		assertFalse(again.isShowing());
		// After Stop no new dialog is made, so the latest dialog is still the one that was closed.
		open(7);
		assertSame(again, ShadowDialog.getLatestDialog());
	}

	@Test
	public void theTipIsNotShownWithAWiredHeadset() {
		audio.setWiredHeadsetOn(true);
		open(7);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void aUserDragOfTheSliderStoresAndAppliesTheBoostAndReleaseUpdatesTheNotification() throws Exception {
		MainActivity main = open(12);
		assertLit(main, 1);
		SeekBar slider = main.findViewById(R.id.boostSeekBar);
		float y = slider.getHeight() / 2f;
		slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, slider.getWidth() / 2f, y, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, slider.getWidth() * 3 / 4f, y, 0));
		int boost = slider.getProgress();
		assertTrue(boost > 50 && boost < 100);
		assertEquals(boost, prefs.getInt("boost", -1));
		LoudnessEnhancer enhancer = (LoudnessEnhancer) Host.field(VolumeBoosterService.class, "loudnessEnhancer");
		// The gain is expected at 80 millibels per boost point: a boost of 75 gives 6000.
		assertEquals(boost * 80, enhancer.getTargetGain(), 0.5f);
		assertLit(main, -1);

		slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, slider.getWidth() * 3 / 4f, y, 0));
		Host.runStartedServices();
		assertEquals("Boost: " + boost + "%", Host.notificationText());

		// setProgress from code is not a user change, so the stored boost and the gain are
		// expected to stay as they were.
		slider.setProgress(10);
		assertEquals(boost, prefs.getInt("boost", -1));
		assertEquals(boost * 80, enhancer.getTargetGain(), 0.5f);
	}

	@Test
	public void playOpensAMusicPlayerOrSaysThereIsNone() {
		MainActivity main = open(7);
		ViewGroup screen = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		// The play button is found as the last child of the layout's root, so moving it in the
		// layout breaks this test.
		View play = screen.getChildAt(screen.getChildCount() - 1);
		// With checking on, startActivity throws when nothing resolves the intent, which drives
		// the app's toast.
		shadowOf(Host.app()).checkActivities(true);
		play.performClick();
		assertEquals("No music player found", ShadowToast.getTextOfLatestToast());

		ComponentName player = new ComponentName("org.example.player", "org.example.player.Player");
		IntentFilter filter = new IntentFilter("android.intent.action.MUSIC_PLAYER");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		// An implicit startActivity only matches filters with the DEFAULT category, so the
		// player's filter needs it.
		shadowOf(Host.app().getPackageManager()).addActivityIfNotPresent(player);
		shadowOf(Host.app().getPackageManager()).addIntentFilterForActivity(player, filter);
		play.performClick();
		assertEquals("android.intent.action.MUSIC_PLAYER", shadowOf(main).getNextStartedActivity().getAction());
	}
}
