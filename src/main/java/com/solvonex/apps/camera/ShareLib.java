package com.solvonex.apps.camera;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Recommends the app to others through the system's share chooser.
 */
public class ShareLib {

	private static final String TAG = ShareLib.class.getSimpleName();

	private final Activity activity;
	private final int requestCode;
	private final String appName;

	public ShareLib(Activity activity, int requestCode, String appName) {
		this.activity = activity;
		this.requestCode = requestCode;
		this.appName = appName;
	}

	/**
	 * Sends a text naming the app and its package, for the user to pick where it goes.
	 */
	public void Share() {
		final String packageName = activity.getPackageName();
		final Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, appName);
		send.putExtra(Intent.EXTRA_TEXT, "Try " + appName + ": market://details?id=" + packageName);
		activity.startActivityForResult(Intent.createChooser(send, "Share " + appName), requestCode);
	}

	/**
	 * Logs the Base64 SHA-1 hash of each key the app is signed with, after the given prefix.
	 */
	public static void logDebugKeyHash(Activity activity, String prefix) {
		try {
			final PackageInfo info = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), PackageManager.GET_SIGNATURES);
			if (info.signatures == null) {
				return;
			}
			for (Signature signature : info.signatures) {
				final MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d(TAG, prefix + Base64.encodeToString(md.digest(), Base64.NO_WRAP));
			}
		} catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
			Log.d(TAG, "No key hash: " + e);
		}
	}
}
