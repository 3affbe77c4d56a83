/*
 * Checks the settings screen against a running engine. After the animation ends, the screen lists
 * one checkbox titled with the touchable setting string, and each click toggles whether
 * ACTION_DOWN replays the wallpaper.
 */
package com.vellaza.shakeherbooty.lesson2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h854dp-mdpi")
public class ShakeHerBootySettingsTest {
	@Test
	public void touchCheckboxTurnsPlayingOnTouchOffAndOn() {
		WallpaperService.Engine engine = WallpaperHost.start();
		// Plays the animation to its end, so any later frame must come from a touch.
		WallpaperHost.run(engine, 3000);
		ListView list = Robolectric.setupActivity(ShakeHerBootySettings.class).getListView();
		// Runs pending main-looper work before the list is inspected.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getAdapter().getCount());
		CheckBoxPreference touch = (CheckBoxPreference) list.getAdapter().getItem(0);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.touchable_setting_title), touch.getTitle());

		// The first click clears the checkbox, so a later ACTION_DOWN draws nothing.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		engine.onTouchEvent(ShakeHerBootyServiceTest.touch(MotionEvent.ACTION_DOWN));
		assertEquals(Arrays.asList("", "", ""), WallpaperHost.run(engine, 200));

		// The second click sets it again, and the touch then draws frame 0 on the next step.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		engine.onTouchEvent(ShakeHerBootyServiceTest.touch(MotionEvent.ACTION_DOWN));
		assertEquals(Arrays.asList("", ShakeHerBootyServiceTest.frame(0)), WallpaperHost.run(engine, 100));
	}
}
