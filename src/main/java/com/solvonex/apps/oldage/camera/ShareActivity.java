/*
 * Shows a preview of a saved photo whose path arrives in the launching intent, registers that file
 * with the media scanner, and attaches a ShareAppListener for a fixed target to each share button.
 * The shared mediaFileUri field must be set before addToGalleryMediaScanner and setOnClickListener
 * run, because both read it. If the path extra is absent, only the ad is set up and no button gets
 * a listener. The restart button calls showFullPage and then closes the screen.
 */
package com.solvonex.apps.oldage.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.android.sharing.ShareAppListener;
import com.android.sharing.ShareOption;
import com.solvonex.apps.camera.BitmapUtil;
import com.solvonex.apps.camera.SimpleCamera;
import com.solvonex.apps.vintage.camera.R;
import com.solvonex.google.play.services.MyAdMobUpdateBaseActivity;

import java.io.File;

public class ShareActivity extends MyAdMobUpdateBaseActivity implements
		View.OnClickListener {

	/**
	 * Null when the intent is missing or has no SimpleCamera.FILE_PATH extra; onCreate checks this
	 * before touching the file.
	 */
	private String shareFileName;
	private Uri mediaFileUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		final ImageView imageView = (ImageView) findViewById(R.id.share_preview_image);
		final Intent intent = getIntent();
		if (intent != null) {
			shareFileName = intent.getStringExtra(SimpleCamera.FILE_PATH);
		}

		if (shareFileName != null) {
			final File f = new File(shareFileName);
			DisplayMetrics metrics = getResources().getDisplayMetrics();

			// The screen's pixel size is passed as the requested dimensions when decoding the
			// preview.
			final int reqWidth = metrics.widthPixels;
			final int reqHeight = metrics.heightPixels;

			Bitmap tmpPic = BitmapUtil.decodeSampledBitmapFromFile(
					shareFileName, reqWidth, reqHeight);
			imageView.setImageBitmap(tmpPic);

			// A file URI built from the same path; it is handed to the scanner broadcast and to
			// every share listener.
			mediaFileUri = Uri.fromFile(f);
			addToGalleryMediaScanner();
			setOnClickListener();
		}
		addAd();
	}

	public void addAd(){
		adMobAdd(R.string.addmob_banner_id, R.id.admob_banner_rl, R.string.addmob_full_screenadd_id,
				false, true, true);
	}

	private void addToGalleryMediaScanner() {
		final Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mediaFileUri);
		sendBroadcast(mediaScanIntent);
	}

	private void setOnClickListener() {
		// Each button gets its own listener carrying the same URI and a different ShareOption.
		findViewById(R.id.share_on_instagram).setOnClickListener(
				new ShareAppListener(this, mediaFileUri, ShareOption.Instagram));
		findViewById(R.id.share_on_others).setOnClickListener(
				new ShareAppListener(this, mediaFileUri, ShareOption.Others));
		findViewById(R.id.share_on_twitter).setOnClickListener(
				new ShareAppListener(this, mediaFileUri, ShareOption.Twitter));
		findViewById(R.id.share_on_whatapps).setOnClickListener(
				new ShareAppListener(this, mediaFileUri, ShareOption.WhatsApp));
		findViewById(R.id.share_restart).setOnClickListener(this);
	}

	@Override
	public void onClick(final View v) {
		// The share buttons use their own ShareAppListener objects, so the only id handled here is
		// the restart button.
		switch (v.getId()) {
		case R.id.share_restart:
			// showFullPage is called before finish.
			showFullPage();
			finish();
			break;
		default:
			break;
		}
	}

}
