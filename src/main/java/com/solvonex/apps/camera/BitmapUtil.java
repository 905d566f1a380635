package com.solvonex.apps.camera;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

	private static final int JPEG_QUALITY = 95;

	/**
	 * Decodes the resource at the largest power-of-two reduction that still keeps it at least
	 * reqWidth x reqHeight. Returns null when it cannot be decoded.
	 */
	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	/**
	 * Decodes the file like decodeSampledBitmapFromResource. Returns null when it cannot be decoded.
	 */
	public static Bitmap decodeSampledBitmapFromFile(String pathName, int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(pathName, options);
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/**
	 * Writes the bytes to the file. Returns 0 on success, 1 on failure.
	 */
	public static int saveByteToFile(byte[] data, String pathName) {
		try (FileOutputStream out = new FileOutputStream(pathName)) {
			out.write(data);
			return 0;
		} catch (IOException e) {
			return 1;
		}
	}

	/**
	 * Writes the bitmap to the file as a JPEG. Returns 0 on success, 1 on failure.
	 */
	public static int saveBitmapToFile(Bitmap bitmap, String pathName) {
		try (FileOutputStream out = new FileOutputStream(pathName)) {
			return bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out) ? 0 : 1;
		} catch (IOException e) {
			return 1;
		}
	}
}
