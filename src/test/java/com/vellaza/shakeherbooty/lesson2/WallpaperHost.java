package com.vellaza.shakeherbooty.lesson2;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for Android's wallpaper host, which Robolectric lacks: it builds the engine, gives it a
 * surface to draw on, makes it visible and reports what it draws. Run it with
 * mvn -q test -Dtest=WallpaperHost; the tests use its host part too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h854dp-mdpi")
public class WallpaperHost {
	/**
	 * Group 1 drops the "drawable/" prefix, leaving name, position and size.
	 */
	private static final Pattern BITMAP = Pattern.compile("drawable/(\\w+ at \\(\\d+,\\d+\\) with height=\\d+ and width=\\d+)");

	static WallpaperService.Engine start() {
		WallpaperService.Engine engine = Robolectric.setupService(ShakeHerBootyService.class).onCreateEngine();
		// Nothing else here allows drawing or marks the surface valid, so both are set by hand.
		ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
		AtomicBoolean valid = ReflectionHelpers.getField(Shadow.extract(engine.getSurfaceHolder().getSurface()), "valid");
		valid.set(true);
		// Becoming visible starts the first playback.
		engine.onVisibilityChanged(true);
		return engine;
	}

	/** Runs the main looper now and then each 100 ms up to ms, and lists what was drawn at each of those times. */
	static List<String> run(WallpaperService.Engine engine, int ms) {
		List<String> drawn = new ArrayList<String>();
		// Run work that is already due before the time-0 step is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Yields ms / 100 + 1 steps; ms 0 gives one.
		for (int time = 0; time <= ms; time += 100) {
			if (time > 0) {
				shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
			}
			Canvas canvas = ReflectionHelpers.getField(Shadow.extract(engine.getSurfaceHolder().getSurface()), "canvas");
			// A surface never locked has no canvas and counts as drawing nothing.
			Matcher bitmaps = BITMAP.matcher(canvas == null ? "" : shadowOf(canvas).getDescription());
			List<String> step = new ArrayList<String>();
			while (bitmaps.find()) {
				step.add(bitmaps.group(1));
			}
			// A step with no bitmaps is the empty string.
			drawn.add(String.join(", ", step));
			if (canvas != null) {
				// Reset so the next step lists only what was drawn after this one.
				shadowOf(canvas).resetCanvasHistory();
			}
		}
		return drawn;
	}

	@Test
	public void showWallpaper() {
		WallpaperService.Engine engine = start();
		// 3100 ms is 32 steps, enough to see playback stop.
		print(run(engine, 3100));
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		System.out.println("touch (ACTION_DOWN)");
		print(run(engine, 3100));
	}

	private static void print(List<String> drawn) {
		for (int step = 0; step < drawn.size(); step++) {
			System.out.println(step * 100 + " ms: " + (drawn.get(step).isEmpty() ? "nothing" : drawn.get(step)));
		}
	}
}
