/*
 * Checks the two paths a filter takes: a captured JPEG that ProcessActivity filters in place,
 * stamps with the app name in its EXIF and hands to the editor, and a live NV21 preview frame that
 * the preview thread decodes and filters into the camera's frame bitmap.
 */
package com.solvonex.apps.oldage.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListView;

import com.solvonex.apps.camera.SimpleCamera;
import com.solvonex.apps.vintage.camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FilteredCameraTest {

	@Before
	public void setUp() {
		Screens.device();
	}

	/**
	 * Compares the blue, green and red bytes one by one, each within the tolerance, and ignores
	 * alpha; the hex of the actual colour is the failure message.
	 */
	private static void assertColor(int expected, int actual, int tolerance) {
		for (int shift = 0; shift < 24; shift += 8) {
			assertEquals(Integer.toHexString(actual), (expected >> shift) & 0xFF, (actual >> shift) & 0xFF, tolerance);
		}
	}

	@Test
	public void captureWithFilterIsProcessedStampedAndOpenedForEditing() throws Exception {
		CameraActivity camera = Screens.openCamera();
		// EffectNine: sepia, then the brown texture (150, 120, 80) multiplied over it.
		((ListView) camera.findViewById(R.id.camera_filter_list)).performItemClick(null, 9, 9);
		Screens.capture(camera, Color.rgb(136, 136, 136));
		Intent process = Screens.awaitStarted(camera, ProcessActivity.class);
		ProcessActivity processing = Robolectric.buildActivity(ProcessActivity.class, process).setup().get();

		String path = Screens.awaitStarted(processing, PhotoEditActivity.class).getStringExtra("FILE_PATH");
		// The editor gets the same path ProcessActivity received, so the filtered image replaced
		// the capture in that file.
		assertEquals(process.getStringExtra("FILE_PATH"), path);
		// A tolerance of 3 per channel allows for JPEG rounding; (32, 24) is the middle of the
		// 64x48 capture.
		assertColor(Color.rgb(108, 77, 39), BitmapFactory.decodeFile(path).getPixel(32, 24), 3);
		// ProcessActivity writes the app's name as the EXIF make.
		assertEquals("Old Age Camera", new ExifInterface(path).getAttribute(ExifInterface.TAG_MAKE));
	}

	@Test
	public void previewFrameIsDecodedAndFiltered() throws Exception {
		ActivityController<CameraActivity> screen = Screens.cameraScreen();
		CameraActivity camera = screen.get();
		// The helper objects are private fields, so they are read by reflection.
		Object simpleCamera = ReflectionHelpers.getField(camera, "simpleCamera");
		// Pausing ends the preview thread, and resuming starts one before any frame can come.
		Thread first = ((Handler) ReflectionHelpers.getField(simpleCamera, "mHandler")).getLooper().getThread();
		screen.pause().resume();
		// Waits up to 2 s for the first preview thread to end.
		first.join(2000);
		assertFalse(first.isAlive());
		// EffectOne: sepia.
		((ListView) camera.findViewById(R.id.camera_filter_list)).performItemClick(null, 1, 1);
		SurfaceView surface = camera.findViewById(R.id.camera_camera_surface);
		SurfaceHolder holder = surface.getHolder();
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			// Every surface callback hears of a 320x240 surface, which starts the preview at that
			// size.
			callback.surfaceChanged(holder, 0, 320, 240);
		}

		// The camera writes a grey frame (Y 116, no colour) into the buffer it was given.
		byte[] frame = shadowOf(SimpleCamera.sCamera).getAddedCallbackBuffers().get(0);
		// An NV21 buffer is w * h bytes of Y and then w * h / 2 bytes of interleaved V and U; at
		// 320x240 the first 76,800 bytes of the 115,200 are Y.
		Arrays.fill(frame, 0, frame.length * 2 / 3, (byte) 116);
		// A chroma of 128 means no colour, so the frame is plain grey.
		Arrays.fill(frame, frame.length * 2 / 3, frame.length, (byte) 128);
		shadowOf(SimpleCamera.sCamera).invokePreviewCallback(frame);

		Bitmap frameBitmap = ReflectionHelpers.getField(simpleCamera, "frameBitmap");
		int sepia = Color.rgb(157, 140, 109);
		// Filtering runs on the preview thread, so the test polls for up to 200 x 10 ms = 2 s.
		for (int i = 0; i < 200 && frameBitmap.getPixel(10, 10) != sepia; i++) {
			Thread.sleep(10);
		}
		assertEquals(Integer.toHexString(frameBitmap.getPixel(10, 10)), sepia, frameBitmap.getPixel(10, 10));
		// The opposite corner is filtered too, so the whole frame was covered.
		assertEquals(sepia, frameBitmap.getPixel(319, 239));
	}
}
