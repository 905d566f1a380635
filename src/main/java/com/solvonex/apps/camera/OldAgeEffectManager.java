package com.solvonex.apps.camera;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.solvonex.apps.vintage.camera.R;

public class OldAgeEffectManager implements
		SimpleCamera.FrameCallback,
		AdapterView.OnItemClickListener {
	private static final boolean ENABLE_LOG = true;
	private static final String TAG = ENABLE_LOG ? "check" : OldAgeEffectManager.class.getSimpleName();
	
	public static final String FILTER_INDEX = "FILTER_INDEX";

	public int selectedFilter;
	private int width;
	private int height;

	private int result;

	private OldAgeEffectCollection[] vintageFilters;
	private Resources mResources;
	
	private final static int _tex_2 = R.drawable._tex_2;
	private final static int _tex_70_2 = R.drawable._tex_70_2;
	private final static int _texture_1 = R.drawable._texture_1;
	private final static int _tex_edgeburn = R.drawable._tex_edgeburn;
	/**
	 * Indexed by filter position. Only entries 9 to 17 are read as resources. Position 18 picks
	 * its two textures in changeFilter.
	 */
	private final static int[] resIds = {0,
		1,2,3,4,5,6,
		7,8,
		_tex_70_2,
		_tex_70_2,
		_tex_70_2,
		_tex_edgeburn,
		_tex_70_2,
		_tex_70_2,
		_tex_70_2,
		_texture_1,
		_tex_edgeburn,
	};
	
	public boolean isReady = false;
	
	/**
	 * texture resource
	 */
	private int resId = -1; // For other than default filter mode
	private Bitmap texture1;
	private Bitmap texture2;
	
	public OldAgeEffectManager(Resources resources)
	{
		this.mResources = resources;

		vintageFilters = OldAgeEffectCollection.values();
	}

	/**
	 * Call this from {@code Activity.onResume()}
	 */
	public void onResume() {
		changeFilter(selectedFilter, true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position is used directly as the filter index, so the list order must match
		// OldAgeEffectCollection.
		changeFilter(position, true);
	}

	private void changeFilter(int position, boolean isReady) {
		// Cleared first so onPreviewFrame skips frames while the textures are freed and reloaded.
		this.isReady = false;
		this.selectedFilter = position;
		
		// Release the previous textures
		freeTextures();

		// Load new textures
		if(9 <= position && position <= 17){
			// Textures are sized to the current width and height, so setWidthAndHeight must run
			// before a filter is chosen.
			this.resId = resIds[position];
			texture1 = loadTextures(this.resId);
		} else if(position == 18) {
			texture1 = loadTextures(_tex_2);
			texture2 = loadTextures(_tex_edgeburn);
		}
		
		// apply() passes false, so preview filtering stays off until onResume or a list click.
		this.isReady = isReady;
	}

	/**
	 * Load bitmap specified by the resId
	 * @param resId
	 * @return Bitmap in ARGB format
	 */
	private Bitmap loadTextures(int resId){
		// Textures are scaled to exactly width × height in ARGB_8888, matching the frame passed to
		// the filter.
		Bitmap bitmap = BitmapUtil.decodeSampledBitmapFromResource(mResources, resId, width, height);
		if (bitmap != null) {
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, false);
			// At the target size, scaling hands back the same bitmap, which is kept.
			if (scaled != bitmap)
				bitmap.recycle();
			bitmap = scaled;
			if(scaled.getConfig() != Bitmap.Config.ARGB_8888){
				bitmap = scaled.copy(Bitmap.Config.ARGB_8888, true);
				scaled.recycle();
			}
		}
		return bitmap;
	}

	/**
	 * Fields are nulled after recycling, so calling this twice is harmless.
	 */
	public void freeTextures(){
		if(null != texture1){
			texture1.recycle();
		}
		if(null != texture2){
			texture2.recycle();
		}
		texture1 = null;
		texture2 = null;
	}

	

	@Override
	public void onPreviewFrame(byte[] data, Camera camera, Bitmap bitmap)
	{
		// Until a filter is ready, frames pass through unchanged.
		if (isReady)
		{
			// selectedFilter must be 0–18 to index the 19 enum values.
			result = vintageFilters[selectedFilter].filter(bitmap, texture1, texture2);
		}
	}

	public void setWidthAndHeight(int width, int height)
	{
		this.width = width;
		this.height = height;

	}

	/**
	 * Apply the selected filter to the image specified with
	 * {@code filePathName}
	 * 
	 * @param filePathName
	 *            - path and name of the image file to be processed
	 * @return result - result of processing
	 */
	@SuppressLint("NewApi")
	public Bitmap apply(String filePathName)
	{
		Bitmap bitmap = null;

		// Before Honeycomb, inMutable is unavailable. The decoded bitmap is immutable and gets
		// copied in apply(Bitmap).
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
		{
			bitmap = BitmapFactory.decodeFile(filePathName);
		} else
		{
			BitmapFactory.Options myOptions = new BitmapFactory.Options();
			myOptions.inMutable = true;
			myOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
			bitmap = BitmapFactory.decodeFile(filePathName, myOptions);
		}
		
		return apply(bitmap);
	}

	/**
	 * Apply the selected filter to the image specified with {@code data}
	 * @param data - data for the image to be processed
	 * @return result - result of processing
	 */
	@SuppressLint("NewApi")
	public Bitmap apply(byte[] data)
	{
		Bitmap bitmap = null;

		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
		{
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		}
		else
		{
			BitmapFactory.Options myOptions = new BitmapFactory.Options();
			myOptions.inMutable = true;
			myOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, myOptions);
		}
		
		return apply(bitmap);
	}

	/**
	 * Apply the selected filter to the specified bitmap
	 * @param bitmap - image to be processed
	 * @return result - result of processing
	 */
	public Bitmap apply(Bitmap bitmap)
	{
		if (bitmap != null)
		{
			// When a copy is made, the input is recycled. Callers must use the returned bitmap,
			// not the one they passed.
			if (!bitmap.isMutable() || bitmap.getConfig() != Bitmap.Config.ARGB_8888) {

				if(ENABLE_LOG) Log.d(TAG, "Creating copy of bitmap in ARGB8888 format.");

				Bitmap tmpBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
				bitmap.recycle();
				bitmap = tmpBitmap;

			}

			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			// Textures are reloaded at the captured image size, which can differ from the preview
			// size.
			setWidthAndHeight(width, height);
	        
	        changeFilter(selectedFilter, false);
			// Apply the selected filter
			result = vintageFilters[selectedFilter].filter(bitmap, texture1, texture2);

			if(ENABLE_LOG) Log.d(TAG, "apply result " + this.result);

			// Textures are released right after the still image. Preview needs onResume or a click
			// to reload them.
			freeTextures();
		}
		
		return bitmap;
	}

}
