/*
 * Checks the picture size picker: the size list the camera sends it, the row it marks as current,
 * OK applying the picked size to the next capture, Cancel keeping the size, and OK with no row
 * selected cancelling.
 */
package com.solvonex.apps.oldage.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.ListView;

import com.solvonex.apps.camera.SimpleCamera;
import com.solvonex.apps.vintage.camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraSizeActivityTest {

	@Before
	public void setUp() {
		Screens.device();
	}

	/** Opens the picker from the camera's settings button, clicks the row (if any) and the button. */
	private static void pick(CameraActivity camera, int row, int button, int expectedChecked) {
		camera.findViewById(R.id.camera_settings).performClick();
		// peek leaves the intent queued, so Screens.next can still take it, while the test keeps
		// it to return the result for.
		Intent request = shadowOf(camera).peekNextStartedActivity();
		CameraSizeActivity sizes = Screens.next(camera, CameraSizeActivity.class);
		ListView list = sizes.findViewById(R.id.list_view);
		// The checked row shows the size now in use.
		assertEquals(expectedChecked, list.getCheckedItemPosition());
		// A row of -1 leaves the selection as it was.
		if (row >= 0) {
			list.performItemClick(null, row, row);
		}
		sizes.findViewById(button).performClick();
		// Returns the picker's result to the camera as if the picker had finished.
		shadowOf(camera).receiveResult(request, shadowOf(sizes).getResultCode(), shadowOf(sizes).getResultIntent());
	}

	@Test
	public void pickedSizeIsUsedByTheNextCaptureAndCancelKeepsIt() {
		CameraActivity camera = Screens.openCamera();
		camera.findViewById(R.id.camera_settings).performClick();
		Intent request = shadowOf(camera).getNextStartedActivity();
		// Each entry is width x height with megapixels to one decimal: 320 * 240 = 76,800 gives
		// 0.1, 640 * 480 = 307,200 gives 0.3, and 800 * 600 = 480,000 gives 0.5.
		assertArrayEquals(new String[] { "320 x 240 = 0.1mp", "640 x 480 = 0.3mp", "800 x 600 = 0.5mp" },
				request.getStringArrayExtra(CameraSizeActivity.CAMERA_SIZES));

		// The camera starts at 640 x 480, the second size.
		pick(camera, 2, R.id.ok, 1);
		// The picker opens with row 2 checked, the size picked before; clicking row 0 and then
		// Cancel leaves 800 x 600 in place.
		pick(camera, 0, R.id.cancel, 2);
		camera.findViewById(R.id.camera_take_picture).performClick();
		Camera.Size size = SimpleCamera.sCamera.getParameters().getPictureSize();
		assertEquals(800, size.width);
		assertEquals(600, size.height);
	}

	@Test
	public void okWithNothingSelectedCancels() {
		// Two sizes, with no row checked.
		Intent intent = new Intent().putExtra(CameraSizeActivity.CAMERA_SIZES, new String[] { "a", "b" });
		CameraSizeActivity sizes = Robolectric.buildActivity(CameraSizeActivity.class, intent)
				.setup().get();
		sizes.findViewById(R.id.ok).performClick();
		// OK with no checked row returns RESULT_CANCELED rather than a size.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(sizes).getResultCode());
	}
}
