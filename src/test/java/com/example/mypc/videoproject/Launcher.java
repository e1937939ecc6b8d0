/*
 * Runs the launcher activity found in the manifest and lets its one-second hand-off to the next
 * activity happen. It then builds that activity and runs the services it started, so that the
 * notification exists. Finally it prints the main screen's dial value, boost slider, lit preset,
 * tip dialog and notification, and saves a drawing of the window as a PNG.
 */
package com.example.mypc.videoproject;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.volumebooster.incrisesounde.musiceditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as Android does, with Robolectric as the host: `mvn -q test -Dtest=Launcher`.
 * Not a test: its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void start() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(Host.app().getPackageName());
		// Resolves the activity in this package that declares MAIN and LAUNCHER; if none does, the
		// result is null and the next line fails.
		ResolveInfo launcher = Host.app().getPackageManager().resolveActivity(main, 0);
		main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
		Activity splash = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
		// The splash posts its start of the next activity one second ahead, so the looper is run
		// that far before the started intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		Host.runStartedServices();

		System.out.println("Activity: " + shown.getClass().getSimpleName());
		if (shown instanceof MainActivity) {
			System.out.println("Dial: " + Host.field(shown, "volume") + " %");
			System.out.println("Boost slider: " + ((SeekBar) shown.findViewById(R.id.boostSeekBar)).getProgress() + " %");
			String lit = "none";
			if (Host.shows((ImageView) shown.findViewById(R.id.muteImageView), R.drawable.mute_button_on)) lit = "Mute";
			if (Host.shows((ImageView) shown.findViewById(R.id.normalImageView), R.drawable.normal_button_on)) lit = "Normal";
			if (Host.shows((ImageView) shown.findViewById(R.id.boostImageView), R.drawable.boost_button_on)) lit = "Boost";
			System.out.println("Preset lit: " + lit);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		System.out.println("Tip dialog: " + (dialog != null && dialog.isShowing() ? "shown" : "not shown"));
		System.out.println("Notification: " + Host.notification().extras.getCharSequence("android.title") + " / " + Host.notificationText());

		View screen = shown.getWindow().getDecorView();
		// createBitmap throws for a zero width or height, so this needs the window laid out by
		// setup; NATIVE graphics mode makes draw produce real pixels.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The path is relative to the working directory, and FileOutputStream fails when the
		// target folder does not exist.
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Main screen saved to target/main-screen.png");
	}
}
