/*
 * Shows a progress dialog that cannot be cancelled while a worker thread runs this same Runnable.
 * The worker filters the image named in the intent, writes the result back over that same path and
 * stores EXIF data. It then posts to the UI thread by setting runLevel. The UI stage either opens
 * the editor or shows an error, and it always finishes the activity, so onDestroy dismisses the
 * dialog.
 */
package com.solvonex.apps.oldage.camera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import com.solvonex.apps.camera.BitmapUtil;
import com.solvonex.apps.camera.OldAgeAppExifInfo;
import com.solvonex.apps.camera.OldAgeEffectManager;
import com.solvonex.apps.camera.SimpleCamera;
import com.solvonex.apps.vintage.camera.R;

/**
 * Applies the selected filter to the given image file, saves it and opens it for editing.
 */
public class ProcessActivity extends Activity implements Runnable {

	private ProgressDialog progress;
	private String shareFileName;
	private int selectedFilter;
	/**
	 * Starts at None, so run() does nothing until onCreate sets SaveImage.
	 */
	private SimpleCamera.RunLevel runLevel = SimpleCamera.RunLevel.None;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		progress = new ProgressDialog(this);
		progress.setTitle(R.string.app_name);
		progress.setMessage("Please wait . . .");
		progress.setCancelable(false);
		progress.setCanceledOnTouchOutside(false);
		progress.show();

		final Intent intent = getIntent();
		if (intent != null) {
			shareFileName = intent.getStringExtra(SimpleCamera.FILE_PATH);
			// Index 0 is used when the extra is missing.
			selectedFilter = intent.getIntExtra(OldAgeEffectManager.FILTER_INDEX, 0);

			runLevel = SimpleCamera.RunLevel.SaveImage;
			new Thread(this).start();
		} else {
			finish();
		}
	}

	@Override
	public void run() {
		switch (runLevel) {
		case SaveImage:
			saveFile();
			break;

		case ToastSaveSuccess:
			editImageFile();
			finish();
			break;

		case ToastSaveFailure:
			Toast.makeText(this, "Error saving file", Toast.LENGTH_LONG).show();
			finish();
			break;

		default:
			break;
		}

	}

	private void editImageFile() {
        Toast.makeText(this, "File saved: " + shareFileName, Toast.LENGTH_LONG).show();
        final Intent editIntent = new Intent(this, PhotoEditActivity.class);
        editIntent.putExtra(SimpleCamera.FILE_PATH, shareFileName);
        startActivity(editIntent);
	}

	private void saveFile() {
		// A new filter manager is built for this one image, and its textures are freed right after
		// apply, before the file is written.
		final OldAgeEffectManager filterManager = new OldAgeEffectManager(getResources());
		filterManager.selectedFilter = selectedFilter;
		final Bitmap bitmap = filterManager.apply(shareFileName);
		filterManager.freeTextures();

		// The filtered bitmap replaces the original file at the same path, and EXIF data is
		// written only after a successful save.
		final int error = BitmapUtil.saveBitmapToFile(bitmap, shareFileName);
		bitmap.recycle();
		if (error == 0) {
			OldAgeAppExifInfo.saveExifInfo(shareFileName);
			runLevel = SimpleCamera.RunLevel.ToastSaveSuccess;
			runOnUiThread(this);
		} else {
			runLevel = SimpleCamera.RunLevel.ToastSaveFailure;
			runOnUiThread(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Both UI stages of run() call finish, so the dialog is dismissed here rather than in
		// run().
		progress.dismiss();
	}
}
