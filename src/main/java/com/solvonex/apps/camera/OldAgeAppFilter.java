/*
 * Binds the native image effects and loads the native library named after this class once, when
 * the class initialises. isReady becomes true only if loading succeeds. On UnsatisfiedLinkError
 * the trace is printed and isReady stays false, and calls to the native methods then fail. Each
 * effect edits the bitmap passed as bmOut in place and returns an int, and the later effects also
 * read one or two texture bitmaps.
 */
package com.solvonex.apps.camera;

import android.graphics.Bitmap;

public class OldAgeAppFilter {
	final private static String libName = OldAgeAppFilter.class.getSimpleName();

	public static boolean isReady = false;
	
	static {
		// load library
		try {
			System.loadLibrary(libName);
			isReady = true;
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
	}

	public static native int EffectOne(Bitmap bmOut);
	public static native int EffectTwo(Bitmap bmOut);
	public static native int EffectThree(Bitmap bmOut);
	public static native int EffectFour(Bitmap bmOut);
	public static native int EffectFive(Bitmap bmOut);
	public static native int EffectSix(Bitmap bmOut);
	public static native int EffectSeven(Bitmap bmOut);
	public static native int EffectEight(Bitmap bmOut);
	public static native int EffectNine(Bitmap bmOut, Bitmap texture);
	public static native int EffectTen(Bitmap bmOut, Bitmap texture);
	public static native int EffectEleven(Bitmap bmOut, Bitmap texture);
	public static native int EffectTwelve(Bitmap bmOut, Bitmap texture);
	public static native int EffectThirteen(Bitmap bmOut, Bitmap texture);
	public static native int EffectFourteen(Bitmap bmOut, Bitmap texture);
	public static native int EffectFifteen(Bitmap bmOut, Bitmap texture);
	public static native int EffectSixteen(Bitmap bmOut, Bitmap texture);
	public static native int EffectSeventeen(Bitmap bmOut, Bitmap texture);
	public static native int EffectEighteen(Bitmap bmOut, Bitmap texture, Bitmap texture2);
	public static native int Invert(Bitmap bmOut);
	public static native int GrayScale(Bitmap bmOut);
}
