package com.android.sharing;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

/**
 * Small working replacement for the outside sharing library: a click sends the image with
 * ACTION_SEND to the app of the option, or through a chooser for Others. When that app is
 * missing, a toast says so.
 */
public class ShareAppListener implements View.OnClickListener {

	private final Activity activity;
	private final Uri imageUri;
	private final ShareOption option;

	public ShareAppListener(Activity activity, Uri imageUri, ShareOption option) {
		this.activity = activity;
		this.imageUri = imageUri;
		this.option = option;
	}

	@Override
	public void onClick(View v) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("image/jpeg");
		send.putExtra(Intent.EXTRA_STREAM, imageUri);
		if (option.packageName == null) {
			activity.startActivity(Intent.createChooser(send, "Share image"));
			return;
		}
		send.setPackage(option.packageName);
		try {
			activity.startActivity(send);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, option + " is not installed.", Toast.LENGTH_LONG).show();
		}
	}
}
