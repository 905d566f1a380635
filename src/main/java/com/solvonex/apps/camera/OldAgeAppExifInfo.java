/*
 * Stamps an image file's EXIF header with a fixed make and model and the current time, and writes
 * it back in place. Callers may set width, height and orientation first, and saveAttributes writes
 * each one only when set. saveExifInfo is the one-shot form and reports any IOException as false.
 */
package com.solvonex.apps.camera;

import android.media.ExifInterface;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class OldAgeAppExifInfo extends ExifInterface {

	/**
	 * orientation is written only when this flag is true, so a value of 0 can still be stored on
	 * purpose.
	 */
	public boolean haveOrientation;
	public int orientation;
	public int width;
	public int height;
	private final static String MAKE = "Old Age Camera";
	private final static String MODEL = "Android Apps";

	
	private static final boolean ENABLE_LOG = false;

	public OldAgeAppExifInfo(String filename) throws IOException {
		super(filename);
	}

	/**
	 * Add and save the attributes
	 * @throws IOException
	 */
	@Override
	public void saveAttributes() throws IOException {

		setAttribute(TAG_MAKE, MAKE);
		setAttribute(TAG_DATETIME, new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).format(new Date()));
		setAttribute(TAG_MODEL, MODEL);
		if (width > 0) {
			setAttribute(TAG_IMAGE_WIDTH, "" + width);
		}
		if (height > 0) {
			setAttribute(TAG_IMAGE_LENGTH, "" + height);
		}
		if (haveOrientation) {
			setAttribute(TAG_ORIENTATION, "" + orientation);
		}

		super.saveAttributes();
	}

	/**
	 *
	 * @param filePathName
	 * @return true if success
	 */
	public static boolean saveExifInfo(String filePathName) {
		// A fresh instance has width and height 0 and no orientation, so only make, model and date
		// get written.
		boolean result = false;
		OldAgeAppExifInfo exif;
		try {
			exif = new OldAgeAppExifInfo(filePathName);
			exif.saveAttributes();
			result = true;
		} catch (IOException e) {
			// failure is reported through the return value
		}
		return result;
	}
}
