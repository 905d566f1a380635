package com.solvonex.apps.oldage.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;

import com.solvonex.apps.camera.SimpleCamera;
import com.solvonex.apps.vintage.camera.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;

/** Sets up the device (cameras, storage) and walks from screen to screen as a user would. */
final class Screens {

	/** A back camera (0), a front camera (1) and mounted storage. */
	static void device() {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(1, front);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** The screen that from has just started, created and resumed. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		return Robolectric.buildActivity(type, started(from, type)).setup().get();
	}

	/** The intent that from has just started, checked to be for type. */
	static Intent started(Activity from, Class<?> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Waits for work the screen hands to a thread, until it starts another screen. */
	static Intent awaitStarted(Activity from, Class<?> type) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (shadowOf(from).peekNextStartedActivity() != null) {
				return started(from, type);
			}
			Thread.sleep(25);
		}
		fail("nothing started");
		return null;
	}

	static CameraActivity openCamera() {
		return cameraScreen().get();
	}

	/** The camera screen opened from the launcher, for a test that pauses and resumes it. */
	static ActivityController<CameraActivity> cameraScreen() {
		AppStartActivity start = Robolectric.setupActivity(AppStartActivity.class);
		start.findViewById(R.id.launcher_open_camera).performClick();
		return Robolectric.buildActivity(CameraActivity.class, started(start, CameraActivity.class)).setup();
	}

	/** Presses the shutter, and the camera delivers a JPEG of the given colour. */
	static void capture(CameraActivity camera, int color) {
		camera.findViewById(R.id.camera_take_picture).performClick();
		Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		picture.eraseColor(color);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
		Camera.PictureCallback callback = ReflectionHelpers.getField(SimpleCamera.sCamera, "mJpegCallback");
		callback.onPictureTaken(jpeg.toByteArray(), SimpleCamera.sCamera);
	}

	/** Opens the camera, takes a picture of the colour with no filter and opens it for editing. */
	static PhotoEditActivity photoEdit(int color) throws InterruptedException {
		CameraActivity camera = openCamera();
		capture(camera, color);
		return Robolectric.buildActivity(PhotoEditActivity.class,
				awaitStarted(camera, PhotoEditActivity.class)).setup().get();
	}
}
