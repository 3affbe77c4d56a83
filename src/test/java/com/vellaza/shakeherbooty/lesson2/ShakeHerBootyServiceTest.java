/*
 * Drives the engine through WallpaperHost on a 480 by 854 mdpi screen, where each frame and its
 * overlay sit at (0,52), 480 wide and 799 high. The tests check the one-shot animation, which
 * touches replay it, how hiding or losing the surface pauses it, and what a refused licence
 * launches.
 */
package com.vellaza.shakeherbooty.lesson2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h854dp-mdpi")
public class ShakeHerBootyServiceTest {
	static String frame(int number) {
		String at = " at (0,52) with height=799 and width=480";
		return "frame" + number + at + ", overlay" + at;
	}

	static MotionEvent touch(int action) {
		return MotionEvent.obtain(0, 0, action, 0, 0, 0);
	}

	@Test
	public void visibleEngineDrawsEachFrameWithItsOverlayThenStops() {
		// 3200 ms gives 33 steps, from 0 to 3200; steps 0 to 28 show frames 0 to 28, step 29
		// redraws frame 0 once, then nothing is drawn.
		List<String> drawn = WallpaperHost.run(WallpaperHost.start(), 3200);
		for (int number = 0; number < 29; number++) {
			assertEquals(frame(number), drawn.get(number));
		}
		assertEquals(Arrays.asList(frame(0), "", "", ""), drawn.subList(29, 33));
	}

	@Test
	public void onlyActionDownOnAVisibleWallpaperPlaysItAgain() {
		WallpaperService.Engine engine = WallpaperHost.start();
		WallpaperHost.run(engine, 3000);
		// ACTION_MOVE after the animation ends starts nothing.
		engine.onTouchEvent(touch(MotionEvent.ACTION_MOVE));
		assertEquals(Arrays.asList("", "", ""), WallpaperHost.run(engine, 200));
		engine.onVisibilityChanged(false);
		// ACTION_DOWN while hidden is ignored, even once the wallpaper is visible again.
		engine.onTouchEvent(touch(MotionEvent.ACTION_DOWN));
		engine.onVisibilityChanged(true);
		assertEquals(Arrays.asList("", "", ""), WallpaperHost.run(engine, 200));
		engine.onTouchEvent(touch(MotionEvent.ACTION_DOWN));
		// A visible ACTION_DOWN replays from frame 0, one step after the touch.
		assertEquals(Arrays.asList("", frame(0), frame(1)), WallpaperHost.run(engine, 200));
	}

	@Test
	public void hiddenOrDestroyedEngineDrawsNoMoreFramesUntilVisibleAgain() {
		WallpaperService.Engine engine = WallpaperHost.start();
		WallpaperHost.run(engine, 100);
		engine.onVisibilityChanged(false);
		assertEquals(Arrays.asList("", "", ""), WallpaperHost.run(engine, 200));
		engine.onVisibilityChanged(true);
		// Frames 0 and 1 were drawn before hiding, so playback resumes at frame 2 rather than
		// restarting.
		assertEquals(Arrays.asList(frame(2), frame(3)), WallpaperHost.run(engine, 100));
		engine.onSurfaceDestroyed(engine.getSurfaceHolder());
		assertEquals(Arrays.asList("", "", ""), WallpaperHost.run(engine, 200));
		engine.onVisibilityChanged(true);
		// After the surface is destroyed, becoming visible draws the next frame at once.
		assertEquals(Arrays.asList(frame(4)), WallpaperHost.run(engine, 0));
	}

	@Test
	public void refusedLicenceOpensHomeThenTheStorePage() {
		WallpaperService.Engine engine = WallpaperHost.start();
		// The store page is read first and the home screen second.
		Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("http://market.android.com/details?id=com.vellaza.shakeherbooty.lesson2", store.getDataString());
		// Both need FLAG_ACTIVITY_NEW_TASK because they are started from a service, not an
		// activity.
		assertTrue((home.getFlags() & store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		engine.onDestroy();
	}
}
