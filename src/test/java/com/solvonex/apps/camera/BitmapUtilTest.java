/*
 * Checks BitmapUtil's sampled decode against a saved 100x80 JPEG and checks that both save methods
 * report failure when the target folder does not exist.
 */
package com.solvonex.apps.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilTest {

	@Test
	public void sampledDecodeStaysAtLeastTheRequestedSize() {
		String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.jpg").getPath();
		assertEquals(0, BitmapUtil.saveBitmapToFile(Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888), path));
		// A sample size of 2 keeps 50x40, which is still at least 30x30, while 4 would give 25x20,
		// too small; so the decode stops at 2.
		Bitmap sampled = BitmapUtil.decodeSampledBitmapFromFile(path, 30, 30);
		assertEquals(50, sampled.getWidth());
		assertEquals(40, sampled.getHeight());
	}

	@Test
	public void savingWhereNoFileCanBeMadeFails() {
		// The folder does not exist, so opening the stream throws and each method returns 1.
		assertNotEquals(0, BitmapUtil.saveByteToFile(new byte[1], "/no/such/folder/a.jpg"));
		assertNotEquals(0, BitmapUtil.saveBitmapToFile(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888),
				"/no/such/folder/a.jpg"));
	}
}
