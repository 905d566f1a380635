/*
 * Builds file paths for captured photos and videos under the public Pictures directory.
 * getOutputMediaFileUri wraps getOutputMediaFile, which finds the album folder through
 * getOutputFolder and creates it if it is missing. It then names the file from a millisecond
 * timestamp with a prefix and extension chosen by type. JpegFileFilter picks out .jpg names when
 * such a folder is listed.
 */
package com.solvonex.apps.camera;

import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtil {

	/**
	 * These are the only type codes getOutputMediaFile accepts; any other value gives null.
	 */
	public static final int MEDIA_TYPE_IMAGE = 1;
	public static final int MEDIA_TYPE_VIDEO = 2;

	private static final String TAG = FileUtil.class.getSimpleName();
	private static final boolean ENABLE_LOG = false;
	private static final String PREFIX_IMG = "IMG_";
	private static final String PREFIX_VID = "VID_";
	private static final String ExtJPEG = ".jpg";
	private static final String ExtMp4 = ".mp4";

	/**
	 * Returns null where getOutputMediaFile does.
	 */
	public static Uri getOutputMediaFileUri(int type, String name) {
		File file = getOutputMediaFile(type, name);
		return file == null ? null : Uri.fromFile(file);
	}

	/**
	 * Returns null when the folder neither exists nor can be created, or when type matches neither
	 * media constant. A null albumName falls back to MyCameraApp.
	 */
	public static File getOutputMediaFile(int type, String albumName) {
		File mediaFile = null;
		String folderName = albumName == null ? "MyCameraApp" : albumName;

		File mediaStorageDir = getOutputFolder(folderName);
		// Because of the short-circuit, mkdirs runs only when the folder is missing.
		if (mediaStorageDir.exists() || mediaStorageDir.mkdirs()) {
			// Create a media file name
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.getDefault()).format(new Date());
			// Names look like IMG_yyyyMMdd_HHmmss_SSS.jpg, so two captures in the same second get
			// different names.
			if (type == MEDIA_TYPE_IMAGE) {
				mediaFile = new File(mediaStorageDir.getPath() + File.separator + PREFIX_IMG + timeStamp + ExtJPEG);
			} else if (type == MEDIA_TYPE_VIDEO) {
				mediaFile = new File(mediaStorageDir.getPath() + File.separator + PREFIX_VID + timeStamp + ExtMp4);
			}
		}
		return mediaFile;
	}

	/** Folder for the given album inside the public pictures directory */
	public static File getOutputFolder(String albumName) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName);
	}

	/**
	 * Filter for jpeg listing.
	 */
	public static class JpegFileFilter implements FilenameFilter {
		@Override
		public boolean accept(File dir, String filename) {
			return filename.endsWith(".jpg");
		}
	}
}
