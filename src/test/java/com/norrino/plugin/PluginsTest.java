/*
 * Checks FullscreenPlugin's system UI flags on the launched activity's decor view and AmPlugin's
 * 24-hour check. To see whether the plug-in keeps reapplying flags, a test clears them, triggers a
 * layout change or a system UI visibility change, and reads what was set again.
 */
package com.norrino.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.norrino.common.UnityHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginsTest
{
	/**
	 * LAYOUT is what SetFullscreen(false) leaves; FULLSCREEN adds hiding the status and navigation
	 * bars in sticky immersive mode.
	 */
	static final int LAYOUT = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
	static final int FULLSCREEN = LAYOUT | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

	Activity activity;
	View decor;
	FullscreenPlugin plugin = new FullscreenPlugin();

	@Before
	public void launch() throws Exception
	{
		activity = UnityHost.launch();
		decor = activity.getWindow().getDecorView();
	}

	/** Clears the flags, then changes the layout or the system UI visibility. */
	private int flagsAfterClearing(boolean layout)
	{
		decor.setSystemUiVisibility(0);
		// Widening by one pixel changes the bounds, so the layout counts as a change and
		// layout-change listeners run.
		if (layout)
			decor.layout(0, 0, decor.getWidth() + 1, decor.getHeight());
		else
			decor.dispatchSystemUiVisibilityChanged(0);
		// Zero here means nothing put the flags back.
		return decor.getSystemUiVisibility();
	}

	@Test
	public void fullscreenReappliesFlagsOnLayoutAndSystemUiChanges()
	{
		plugin.SetFullscreen(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(FULLSCREEN, decor.getSystemUiVisibility());
		assertEquals(FULLSCREEN, flagsAfterClearing(true));
		assertEquals(FULLSCREEN, flagsAfterClearing(false));
	}

	@Test
	public void falseKeepsLayoutFlagsAndRepeatedTrueKeepsOneLayoutListener()
	{
		plugin.SetFullscreen(false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LAYOUT, decor.getSystemUiVisibility());
		plugin.SetFullscreen(true);
		plugin.SetFullscreen(true);
		shadowOf(Looper.getMainLooper()).idle();
		// Removing one listener and then seeing no flags return shows that the two true calls
		// registered it only once.
		decor.removeOnLayoutChangeListener(plugin.onLayoutChangeListener);
		assertEquals(0, flagsAfterClearing(true));
	}

	@Test
	public void falseAfterTrueStopsReapplyingFullscreen()
	{
		plugin.SetFullscreen(true);
		plugin.SetFullscreen(false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LAYOUT, decor.getSystemUiVisibility());
		assertEquals(0, flagsAfterClearing(true));
		assertEquals(0, flagsAfterClearing(false));
	}

	@Test
	public void fullscreenOnActivityAppliesFlagsOnce()
	{
		// Given an activity, the plug-in sets the flags but registers nothing that reapplies them.
		plugin.SetFullscreen(activity, true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(FULLSCREEN, decor.getSystemUiVisibility());
		assertEquals(0, flagsAfterClearing(true));
		assertEquals(0, flagsAfterClearing(false));
	}

	@Test
	public void is24HourFormatFollowsTheSetting()
	{
		// Is24HourFormat follows the system TIME_12_24 setting: "24" gives true and "12" gives
		// false.
		Settings.System.putString(activity.getContentResolver(), Settings.System.TIME_12_24, "24");
		assertTrue(new AmPlugin().Is24HourFormat());
		Settings.System.putString(activity.getContentResolver(), Settings.System.TIME_12_24, "12");
		assertFalse(new AmPlugin().Is24HourFormat());
	}
}
