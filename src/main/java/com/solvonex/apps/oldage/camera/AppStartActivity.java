/*
 * Runs the launcher screen. On creation it inflates the layout, wires four buttons to this
 * activity, requests the banner and full-screen ads, and logs the key hash. A click then opens the
 * camera or the gallery screen, each followed by a full-page ad, or starts a share.
 */
package com.solvonex.apps.oldage.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solvonex.apps.camera.ShareLib;
import com.solvonex.apps.vintage.camera.R;
import com.solvonex.google.play.services.MyAdMobUpdateBaseActivity;

public class AppStartActivity extends MyAdMobUpdateBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launcher);
		registerOnClickListener();
		addAd();
		ShareLib.logDebugKeyHash(this, "");
	}

	private void registerOnClickListener() {
		// One listener handles all four buttons, and onClick dispatches by view id; an id without
		// its own case reaches the default branch and does nothing.
		this.findViewById(R.id.launcher_open_camera).setOnClickListener(this);
		this.findViewById(R.id.app_share).setOnClickListener(this);
		this.findViewById(R.id.app_gallery).setOnClickListener(this);
		this.findViewById(R.id.app_more).setOnClickListener(this);
	}

	public void addAd() {
		adMobAdd(R.string.addmob_banner_id, R.id.admob_banner_rl,
                R.string.addmob_full_screenadd_id, true, true, false);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.launcher_open_camera:
			final Intent cameraIntent = new Intent(this, CameraActivity.class);
			startActivity(cameraIntent);
			showFullPage();
			break;

		case R.id.app_share:
			// A new share helper is built on every share click and is not kept in a field.
			final ShareLib shareLib = new ShareLib(this, 4,
					getString(R.string.app_name));
			shareLib.Share();
			break;

		case R.id.app_gallery:
			final Intent galleryIntent = new Intent(this, GallerySwitcherActivity.class);
			startActivity(galleryIntent);
			showFullPage();
			break;

		default:
			break;
		}
	}

}
