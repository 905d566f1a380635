/*
 * Edits the photo named in the intent in memory and saves it as a new JPEG. onCreate decodes the
 * file into photo, onActivityResult draws text into that same bitmap, and save writes it out, so
 * each accepted text is added on top of the earlier ones. The text, its font, colour and size come
 * from TextActivity's static fields once it returns RESULT_OK. After a successful save the screen
 * opens ShareActivity with the new file's path and closes itself; on failure it stays open and
 * shows a toast.
 */
package com.solvonex.apps.oldage.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.solvonex.apps.camera.BitmapUtil;
import com.solvonex.apps.camera.FileUtil;
import com.solvonex.apps.camera.FontAdapter;
import com.solvonex.apps.camera.SimpleCamera;
import com.solvonex.apps.vintage.camera.R;
import com.solvonex.google.play.services.MyAdMobUpdateBaseActivity;

import java.io.File;

/**
 * Shows the photo whose path arrives in the "FILE_PATH" extra, draws the text picked in
 * TextActivity onto it, and saves it into the app folder before handing it to ShareActivity.
 */
public class PhotoEditActivity extends MyAdMobUpdateBaseActivity implements View.OnClickListener {

	/**
	 * Request code that onActivityResult matches before it reads TextActivity's fields.
	 */
	private static final int TEXT_ACTIVITY = 102;

	private ImageView imageView;
	private Bitmap photo;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_edit);
		imageView = (ImageView) findViewById(R.id.photo_edit_image);

		// Decoded mutable, so the text can be drawn straight onto it.
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inMutable = true;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		photo = BitmapFactory.decodeFile(getIntent().getStringExtra(SimpleCamera.FILE_PATH), options);
		imageView.setImageBitmap(photo);

		findViewById(R.id.photo_edit_text).setOnClickListener(this);
		findViewById(R.id.photo_edit_save).setOnClickListener(this);
		adMobAdd(R.string.addmob_banner_id, R.id.admob_banner_rl, R.string.addmob_full_screenadd_id,
				false, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo_edit_text:
			// The result comes back through onActivityResult, not through this call.
			startActivityForResult(new Intent(this, TextActivity.class), TEXT_ACTIVITY);
			break;
		case R.id.photo_edit_save:
			save();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// TextActivity hands its text back through its static fields.
		if (requestCode == TEXT_ACTIVITY && resultCode == Activity.RESULT_OK) {
			final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setTypeface(FontAdapter.getFont(TextActivity.fontId, this));
			paint.setColor(TextActivity.textColor);
			paint.setTextSize(TextActivity.textSize);
			paint.setTextAlign(Paint.Align.CENTER);
			// With centre alignment, x is the middle of the text, and y is its baseline, so the
			// glyphs sit just above the halfway line; a 64x48 photo puts the text at x 32 with its
			// baseline at y 24.
			new Canvas(photo).drawText(TextActivity.text, photo.getWidth() / 2f, photo.getHeight() / 2f, paint);
			// Hands the changed bitmap to the view again so it shows the new text.
			imageView.setImageBitmap(photo);
		}
	}

	private void save() {
		final File file = FileUtil.getOutputMediaFile(FileUtil.MEDIA_TYPE_IMAGE, getString(R.string.app_name));
		// A null file means no output file could be made; saveBitmapToFile returns 0 only when the
		// JPEG was written.
		if (file != null && BitmapUtil.saveBitmapToFile(photo, file.getAbsolutePath()) == 0) {
			final Intent intent = new Intent(this, ShareActivity.class);
			intent.putExtra(SimpleCamera.FILE_PATH, file.getAbsolutePath());
			startActivity(intent);
			showFullPage();
			// Closing after the share screen starts keeps Back from returning to an editor whose
			// photo is already saved.
			finish();
		} else {
			// The editor stays open, so the user can try saving again.
			Toast.makeText(this, "Error saving file", Toast.LENGTH_LONG).show();
		}
	}
}
