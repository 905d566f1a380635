package edu.brirevia;

import android.graphics.Bitmap;

public class BrireVia {
    public static boolean isReady = false;
    
    static {
        // The library name comes from the class name, so renaming the class changes what loads.
        // isReady stays false on failure.
        try {
            System.loadLibrary(BrireVia.class.getSimpleName());
            isReady = true;
        } catch (UnsatisfiedLinkError e) {
            if (!isReady) {
                e.printStackTrace();
            }
        }
    }
    
    
	/**
	 * Draws a yuv frame into a bitmap (native).
	 * 
	 * @param bitmap - bitmap to draw pixels
	 * @param nv21 - nv21 frame from device's camera
	 */ 
	public final static native int decode(Bitmap bitmap, byte[] nv21);
	
}
