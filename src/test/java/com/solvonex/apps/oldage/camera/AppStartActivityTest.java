/*
 * Drives the launcher's four buttons and checks what each one starts: the camera, the gallery, a
 * share chooser, and nothing for the last one.
 */
package com.solvonex.apps.oldage.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.solvonex.apps.vintage.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartActivityTest {

	@Test
	public void buttonsOpenCameraGalleryAndShare() {
		AppStartActivity activity = Robolectric.setupActivity(AppStartActivity.class);

		activity.findViewById(R.id.launcher_open_camera).performClick();
		// getNextStartedActivity takes each intent off the queue, so each check sees only the
		// latest click.
		assertEquals(CameraActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		activity.findViewById(R.id.app_gallery).performClick();
		assertEquals(GallerySwitcherActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		activity.findViewById(R.id.app_share).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real send intent in its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The text is ShareLib.Share's format with the app name and this package filled in.
		assertEquals("Try Old Age Camera: market://details?id=com.solvonex.apps.vintage.camera",
				send.getStringExtra(Intent.EXTRA_TEXT));

		activity.findViewById(R.id.app_more).performClick();
		// This button starts no screen.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
