/*
 * Robolectric tests for b.a and b.b. They compare the colour state list that b.a gives for
 * primary_text_dark with the framework's own, by default colour and by disabled-state colour. The
 * tests that fake SDK_INT 22 read the framework list through Resources rather than Context. At
 * that level they expect b.a to hand back the same object twice until the configuration changes,
 * and a plain colour to come out as black. b.b is only checked for a non-null result.
 */
package android.support.v7.b.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ThemedResourcesTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Captured when the instance is built, before any test fakes the level, so that restoreSdk can
	 * put back the real SDK_INT; a static field left at 22 would leak into later tests.
	 */
	private final int sdk = Build.VERSION.SDK_INT;

	@After
	public void restoreSdk() {
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
	}

	private static final int[] DISABLED = {-android.R.attr.state_enabled};

	@Test
	public void fromApi23TheFrameworksListIsReturned() {
		ColorStateList framework = context.getColorStateList(android.R.color.primary_text_dark);
		ColorStateList list = b.a(context, android.R.color.primary_text_dark);
		assertEquals(framework.getDefaultColor(), list.getDefaultColor());
		assertEquals(framework.getColorForState(DISABLED, 0), list.getColorForState(DISABLED, 0));
	}

	@Test
	public void below23AListIsInflatedAndCachedUntilTheConfigurationChanges() {
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
		ColorStateList framework = context.getResources().getColorStateList(android.R.color.primary_text_dark);
		ColorStateList list = b.a(context, android.R.color.primary_text_dark);
		assertEquals(framework.getDefaultColor(), list.getDefaultColor());
		assertEquals(framework.getColorForState(DISABLED, 0), list.getColorForState(DISABLED, 0));
		assertSame(list, b.a(context, android.R.color.primary_text_dark));

		// Adding the land qualifier changes the configuration, after which a freshly inflated list
		// is expected.
		RuntimeEnvironment.setQualifiers("+land");
		assertNotSame(list, b.a(context, android.R.color.primary_text_dark));
	}

	@Test
	public void below23APlainColourComesFromTheFramework() {
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
		assertEquals(Color.BLACK, b.a(context, android.R.color.black).getDefaultColor());
	}

	@Test
	public void theDrawableIsReturned() {
		assertNotNull(b.b(context, android.R.drawable.ic_delete));
	}
}
