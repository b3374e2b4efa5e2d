/*
 * Checks two helpers of AppUtils: how incrementTrailingNumber counts up the trailing digit run,
 * and how rotateBitmap turns a two-pixel bitmap for each EXIF orientation.
 */
package com.fenvalix.sgc.ui.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

	@Test
	public void incrementTrailingNumberCountsOnTheTrailingDigits() {
		// Only the trailing digit run changes. 9 carries to 10, "C1-19" keeps its inner 1, and a
		// name with no digits gets a 1 appended.
		assertEquals("P2", AppUtils.incrementTrailingNumber("P1"));
		assertEquals("P10", AppUtils.incrementTrailingNumber("P9"));
		assertEquals("C1-20", AppUtils.incrementTrailingNumber("C1-19"));
		assertEquals("Pt1", AppUtils.incrementTrailingNumber("Pt"));
	}

	/** A 2 x 1 bitmap, red then blue, turned as the EXIF orientation says: "size first-pixel". */
	static String turned(int orientation) {
		Bitmap src = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
		src.setPixel(0, 0, Color.RED);
		src.setPixel(1, 0, Color.BLUE);
		Bitmap b = AppUtils.rotateBitmap(src, orientation);
		// Reports the size and the top-left pixel. Any colour other than red or blue is shown in
		// hex.
		return b.getWidth() + "x" + b.getHeight() + " " + (b.getPixel(0, 0) == Color.RED ? "red" : b.getPixel(0, 0) == Color.BLUE ? "blue" : Integer.toHexString(b.getPixel(0, 0)));
	}

	/**
	 * Native graphics mode is needed so that the pixels are really drawn and read back.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void rotateBitmapTurnsByTheExifOrientation() {
		assertEquals("2x1 red", turned(ExifInterface.ORIENTATION_NORMAL));
		// The 90° and 270° turns swap the width and height. After 90° red stays at the top-left;
		// after 180° and 270° blue does.
		assertEquals("1x2 red", turned(ExifInterface.ORIENTATION_ROTATE_90));
		assertEquals("2x1 blue", turned(ExifInterface.ORIENTATION_ROTATE_180));
		assertEquals("1x2 blue", turned(ExifInterface.ORIENTATION_ROTATE_270));
		assertEquals("2x1 red", turned(ExifInterface.ORIENTATION_UNDEFINED));
	}
}
