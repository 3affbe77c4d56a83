/*
 * Checks where the first frame lands on screens of several sizes and densities, and how large it
 * is. Only the frame, not its overlay, is read from the first step that WallpaperHost records.
 */
package com.vellaza.shakeherbooty.lesson2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FrameFitTest {
	/** Where and how large the first frame is drawn on a screen of these qualifiers. */
	static String firstFrameOn(String qualifiers) {
		RuntimeEnvironment.setQualifiers(qualifiers);
		// Zero ms records the single step at start, and the split drops the overlay.
		return WallpaperHost.run(WallpaperHost.start(), 0).get(0).split(", ")[0];
	}

	@Test
	public void framesKeepTheirRatioBelowTheStatusBar() {
		assertEquals("frame0 at (0,25) with height=800 and width=480", firstFrameOn("w600dp-h800dp-mdpi"));
		assertEquals("frame0 at (0,52) with height=799 and width=480", firstFrameOn("w480dp-h854dp-mdpi"));
	}

	@Test
	public void statusBarHeightFollowsTheDensity() {
		// The asserted status-bar offsets are 25 at mdpi, 38 at hdpi and 19 at ldpi, while xhdpi
		// draws as mdpi does.
		assertEquals("frame0 at (0,38) with height=600 and width=360", firstFrameOn("w400dp-h400dp-hdpi"));
		assertEquals("frame0 at (0,19) with height=300 and width=180", firstFrameOn("w400dp-h400dp-ldpi"));
		assertEquals("frame0 at (0,25) with height=800 and width=480", firstFrameOn("w400dp-h400dp-xhdpi"));
	}
}
