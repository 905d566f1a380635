/*
 * Tests the pixel filters on tiny one-row bitmaps, checks that bad input is refused and leaves the
 * bitmap untouched, checks a texture blend run through OldAgeEffectManager, and checks the NV21
 * frame decoder.
 */
package com.solvonex.apps.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import edu.brirevia.BrireVia;

@RunWith(RobolectricTestRunner.class)
public class OldAgeAppFilterTest {

	/**
	 * A bitmap one pixel high, with one pixel for each colour given.
	 */
	private static Bitmap pixels(int... colors) {
		Bitmap bitmap = Bitmap.createBitmap(colors.length, 1, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(colors, 0, colors.length, 0, 0, colors.length, 1);
		return bitmap;
	}

	@Test
	public void invertAndGrayScaleMapEachPixelAndKeepAlpha() {
		Bitmap bitmap = pixels(Color.rgb(10, 100, 250), Color.argb(200, 255, 255, 255));
		assertEquals(0, OldAgeAppFilter.Invert(bitmap));
		// Inversion turns each channel c into 255 - c: 10, 100, 250 become 245, 155, 5.
		assertEquals(Color.rgb(245, 155, 5), bitmap.getPixel(0, 0));
		assertEquals(200, Color.alpha(bitmap.getPixel(1, 0)));

		bitmap = pixels(Color.RED);
		assertEquals(0, OldAgeAppFilter.GrayScale(bitmap));
		// Pure red gives 76, which matches red weighted by 0.299.
		assertEquals(Color.rgb(76, 76, 76), bitmap.getPixel(0, 0));
	}

	@Test
	public void missingBitmapsAndTexturesOfAnotherSizeAreRefused() {
		Bitmap bitmap = pixels(Color.GRAY, Color.GRAY);
		// The texture is 1x1 while the picture is 2x1, so the sizes differ.
		assertNotEquals(0, OldAgeAppFilter.EffectNine(bitmap, pixels(Color.WHITE)));
		assertNotEquals(0, OldAgeAppFilter.EffectEighteen(bitmap, pixels(Color.WHITE, Color.WHITE), null));
		// After both refusals the first pixel is still the grey it started as.
		assertEquals(Color.GRAY, bitmap.getPixel(0, 0));
		assertNotEquals(0, OldAgeAppFilter.EffectOne(null));
	}

	@Test
	public void textureDecodedAtThePictureSizeIsBlended() {
		OldAgeEffectManager manager = new OldAgeEffectManager(RuntimeEnvironment.getApplication().getResources());
		// EffectNine on a picture of the brown texture's own size, 16x16.
		manager.selectedFilter = 9;
		Bitmap picture = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.rgb(136, 136, 136));
		assertEquals(Color.rgb(108, 77, 39), manager.apply(picture).getPixel(8, 8));
	}

	@Test
	public void nv21FrameIsDecodedWithBt601() {
		Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		// Red: Y 82 for each pixel, then V 240 and U 90 for the 2x2 block.
		byte[] red = { 82, 82, 82, 82, (byte) 240, 90 };
		// Six bytes fit a 2x2 frame: four Y bytes and one V,U pair.
		assertEquals(0, BrireVia.decode(bitmap, red));
		assertEquals(Color.rgb(255, 1, 0), bitmap.getPixel(1, 1));
		// Five bytes are one short of the 2 * 2 * 3 / 2 = 6 needed, so the decode is refused.
		assertNotEquals(0, BrireVia.decode(bitmap, new byte[5]));
	}
}
