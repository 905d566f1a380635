/*
 * Drives the camera screen against Robolectric's shadow cameras: its filter list, the flash, zoom
 * and grid buttons, switching to the front camera, and where a capture goes with and without a
 * filter, including a capture when the app folder cannot be made.
 */
package com.solvonex.apps.oldage.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.solvonex.apps.camera.FileUtil;
import com.solvonex.apps.camera.SimpleCamera;
import com.solvonex.apps.vintage.camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

	@Before
	public void setUp() {
		// Every test needs the two cameras and mounted storage that Screens.device sets up.
		Screens.device();
	}

	/**
	 * Resource id of the drawable the flash button shows, which stands for the current flash mode.
	 */
	private static int flashIcon(CameraActivity camera) {
		return shadowOf(((ImageView) camera.findViewById(R.id.camera_flash_mode)).getDrawable())
				.getCreatedFromResId();
	}

	@Test
	public void cameraScreenControls() {
		// The back camera can zoom up to 3.
		Camera device = Camera.open(0);
		Camera.Parameters params = device.getParameters();
		params.set("zoom-supported", "true");
		params.set("max-zoom", "3");
		device.setParameters(params);
		device.release();

		CameraActivity camera = Screens.openCamera();
		// The screen's camera is reached through SimpleCamera's static field.
		assertTrue(SimpleCamera.sCamera != null);

		ListView filters = camera.findViewById(R.id.camera_filter_list);
		// Nineteen rows, one for each filter in the enum.
		assertEquals(19, filters.getAdapter().getCount());

		// Each click moves the flash mode on in the cycle auto, on, off, and back to auto.
		assertEquals(R.drawable.auto_flash, flashIcon(camera));
		camera.findViewById(R.id.camera_flash_mode).performClick();
		assertEquals(R.drawable.flash, flashIcon(camera));
		assertEquals("on", SimpleCamera.sCamera.getParameters().getFlashMode());
		camera.findViewById(R.id.camera_flash_mode).performClick();
		assertEquals(R.drawable.flash_off, flashIcon(camera));
		camera.findViewById(R.id.camera_flash_mode).performClick();
		assertEquals(R.drawable.auto_flash, flashIcon(camera));

		// Each press zooms in by one and is consumed; the third press reaches the limit of 3.
		assertTrue(camera.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null));
		assertTrue(camera.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null));
		assertTrue(camera.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null));
		assertEquals(3, SimpleCamera.sCamera.getParameters().getZoom());
		// A fourth press is still consumed, but the zoom stays at the limit.
		assertTrue(camera.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null));
		assertEquals(3, SimpleCamera.sCamera.getParameters().getZoom());
		assertTrue(camera.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null));
		assertEquals(2, SimpleCamera.sCamera.getParameters().getZoom());

		View grid = camera.findViewById(R.id.grid_image);
		camera.findViewById(R.id.camera_grid).performClick();
		// The first click hides the grid overlay and the second shows it again.
		assertEquals(View.INVISIBLE, grid.getVisibility());
		camera.findViewById(R.id.camera_grid).performClick();
		assertEquals(View.VISIBLE, grid.getVisibility());

		camera.findViewById(R.id.camera_switch_camera).performClick();
		// Switching reopens the camera with id 1, the front one.
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		// The front camera cannot zoom: the volume keys go on to the default handling.
		camera.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		// The zoom is untouched at 0, because the front camera was given no zoom support.
		assertEquals(0, SimpleCamera.sCamera.getParameters().getZoom());
	}

	@Test
	public void filterClickSelectsTheFilterOfTheCapture() throws Exception {
		CameraActivity camera = Screens.openCamera();
		ListView filters = camera.findViewById(R.id.camera_filter_list);
		// Row 3 selects filter 3.
		filters.performItemClick(null, 3, 3);
		Screens.capture(camera, 0xFF808080);
		Intent process = Screens.awaitStarted(camera, ProcessActivity.class);
		// A capture with a filter goes to ProcessActivity, which receives the filter's index, and
		// the camera screen finishes.
		assertEquals(3, process.getIntExtra("FILTER_INDEX", -1));
		assertTrue(camera.isFinishing());
	}

	@Test
	public void captureWithoutFilterSavesTheJpegAndOpensPhotoEdit() throws Exception {
		CameraActivity camera = Screens.openCamera();
		Screens.capture(camera, 0xFF808080);
		Intent edit = Screens.awaitStarted(camera, PhotoEditActivity.class);
		File saved = new File(edit.getStringExtra("FILE_PATH"));
		// Unfiltered captures land in a temp folder inside the app's folder.
		assertEquals("Old Age Camera/temp", saved.getParentFile().getParentFile().getName() + "/"
				+ saved.getParentFile().getName());
		// The width of 64 is that of the picture Screens.capture delivers, so the JPEG is saved at
		// full size.
		assertEquals(64, BitmapFactory.decodeFile(saved.getPath()).getWidth());
	}

	@Test
	public void captureWhereNoFolderCanBeMadeSaysSo() throws Exception {
		CameraActivity camera = Screens.openCamera();
		// A file stands where the app's folder would be.
		assertTrue(FileUtil.getOutputFolder("Old Age Camera").createNewFile());
		assertNull(FileUtil.getOutputMediaFileUri(FileUtil.MEDIA_TYPE_IMAGE, "Old Age Camera/temp"));

		Screens.capture(camera, 0xFF808080);
		// The save runs off the main thread, so the test polls for up to 200 x 25 ms = 5 s and
		// idles the main looper so the posted toast can show.
		for (int i = 0; i < 200 && !"Error saving file".equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("Error saving file", ShadowToast.getTextOfLatestToast());
		// On failure the camera screen stays open.
		assertFalse(camera.isFinishing());
	}
}
