/*
 * Wraps the old android.hardware.Camera API for one Activity. It opens a camera, picks preview and
 * picture sizes, streams preview frames through a reused byte buffer into a bitmap drawn on a
 * second SurfaceView, and saves JPEG captures to the public Pictures folder. The host must set
 * activity and both surface ids, then forward onCreate, onResume, onPause, onDestroy and key
 * events in that lifecycle order. Each preview frame posts an empty message to a background looper
 * thread, which decodes, draws and then hands the buffer back to the camera. run() switches on the
 * shared runLevel, so one Runnable serves as preview looper, save worker and UI-thread result
 * step.
 */
package com.solvonex.apps.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.os.Environment;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.solvonex.apps.oldage.camera.ShareActivity;
import com.solvonex.apps.vintage.camera.R;

import edu.brirevia.BrireVia;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class SimpleCamera implements SurfaceHolder.Callback, PreviewCallback, Runnable, Comparator<Size>, Callback{

	public static final String INSERT_SD_CARD = "Insert SD Card.";
	public static final String FLASH_NOT_SUPPORTED = "Flash not supported.";
	public static final String FILE_PATH = "FILE_PATH";

	public final static String FLASH_MODE_AUTO = Camera.Parameters.FLASH_MODE_AUTO;
	public final static String FLASH_MODE_ON = Camera.Parameters.FLASH_MODE_ON;
	public final static String FLASH_MODE_OFF = Camera.Parameters.FLASH_MODE_OFF;
	/**
	 * Static, so every instance shares one open camera; it is null whenever no camera is open or
	 * opening failed.
	 */
	public static Camera sCamera = null;
	/**
	 * Both ids must be set before onCreate, which passes them to findViewById.
	 */
	public int previewSurfaceId = -1;
	public int cameraSurfaceId = -1;

	/**
	 * Picks the branch run() takes; it is written just before each thread start or runOnUiThread
	 * call.
	 */
	public enum RunLevel {None, Preview, SaveImage, ToastSaveSuccess, ToastSaveFailure};

	public Activity activity;

	private SurfaceHolder previewHolder;
	private SurfaceHolder cameraHolder;
	private File imageFile;

	public Size pictureSize;
	public Size previewSize;
	public boolean isZoomSupported;
	public FrameCallback frameCallback;

	private int numberOfCameras;
	private int cameraCurrentlyLocked;
	private int defaultCameraId;
	private Handler mHandler;
	private String errMsg;
	private byte[] pictureData;
	private String flashMode;
	private int maxZoom;
	private int zoom;
	private int zoomSign;
	/**
	 * Sized in initPreviewBuffer from the camera's preview size and format; the handler thread
	 * reads frames from this array.
	 */
	private byte[] callbackBuffer;
	/**
	 * Spare buffer of the same size, queued when a frame arrives while isBusy is set.
	 */
	private byte[] callbackBuffer2;
	private RunLevel runLevel = RunLevel.None;
	private Bitmap frameBitmap;
	private Matrix matrix;
	/**
	 * Kept current by screenOffReceiver; onResume starts the preview itself only when this is
	 * true, and then clears it.
	 */
	private boolean wasScreenOn;

	private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				wasScreenOn = false;
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				wasScreenOn = true;
			}
		}
	};

	/**
	 * Used only on SDK 8 and below; returns null instead of throwing when the camera cannot be
	 * opened.
	 */
	private static Camera getCameraInstance() {
		Camera c = null;
		try {
			c = Camera.open();
		} catch (Exception e) {
			// Camera is not available (in use or does not exist)
		}
		return c;
	}

	/**
	 * Selects preview size that is very close to the given target dimensions.
	 */
	private static Size getOptimalPreviewSize(List<Size> listPreviewSize, int preferredWidth, int preferredHeight) {

		// Example: target 1280x720 (ratio 1.78) with sizes 640x480 (1.33, rejected), 1920x1080
		// (height diff 360) and 1280x720 (diff 0) returns 1280x720; strict less-than keeps the
		// first of equal matches, and with no ratio match the second loop takes the nearest
		// height.
		final double ASPECT_TOLERANCE = 0.1;
		double targetRatio = (double) preferredWidth / preferredHeight;
		if (listPreviewSize == null)
			return null;

		Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;

		int targetHeight = preferredHeight;

		// Try to find an size match aspect ratio and size
		for (Size size : listPreviewSize) {
			double ratio = (double) size.width / size.height;
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
			if (Math.abs(size.height - targetHeight) < minDiff) {
				optimalSize = size;
				minDiff = Math.abs(size.height - targetHeight);
			}
		}

		// Cannot find the one match the aspect ratio, ignore the requirement
		if (optimalSize == null) {
			minDiff = Double.MAX_VALUE;
			for (Size size : listPreviewSize) {
				if (Math.abs(size.height - targetHeight) < minDiff) {
					optimalSize = size;
					minDiff = Math.abs(size.height - targetHeight);
				}
			}
		}
		return optimalSize;
	}


	/**
	 * Opens the camera with the given id; a failure gives null, which callers test through
	 * sCamera.
	 */
	@SuppressLint("NewApi")
	private Camera getCameraInstance(int cameraId) {
		Camera c = null;
		try {
			c = Camera.open(cameraId);
		} catch (Exception e) {
			// Camera is not available (in use or does not exist)
		}
		return c;
	}

	/**
	 * Orders sizes ascending by width, then height: 640x480 < 640x720 < 800x600; returns 0 only
	 * for equal sizes.
	 */
	@Override
	public int compare(Size o1, Size o2) {
		int ret = 0;
		if ((o1.width > o2.width) || 
				((o1.width == o2.width) && (o1.height > o2.height)))
			ret = 1;
		else if ((o1.width < o2.width) || 
				((o1.width == o2.width) && (o1.height < o2.height)))
			ret = -1;
		return ret;
	}

	/**
	 * Flash defaults to auto only while flashMode is null; afterwards the kept value is not
	 * reapplied here, and reading it back records what the camera actually accepted.
	 */
	private void initCameraParams(){
		try{
			Camera.Parameters params = sCamera.getParameters();
			isZoomSupported = params.isZoomSupported();
			if (isZoomSupported) {
				maxZoom = params.getMaxZoom();
				zoom = params.getZoom();
			}
			if (flashMode == null) {
				flashMode = FLASH_MODE_AUTO;
				params.setFlashMode(flashMode);
			}
			setCameraParams(params);
			flashMode = sCamera.getParameters().getFlashMode();
		}
		catch(RuntimeException e){}
	}

	/**
	 * Push-buffer type is what the camera preview display needs; registering this class makes
	 * surfaceChanged start the preview.
	 */
	private void initCameraSurface() {
		SurfaceView cameraSurface = (SurfaceView) activity.findViewById(cameraSurfaceId);
		cameraHolder = cameraSurface.getHolder();
		cameraHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		cameraHolder.addCallback(this);
	}

	/**
	 * The locals shadow the public size fields on purpose to read what the camera really holds
	 * after initPreviewPictureSize.
	 */
	private void initPreviewBuffer(){
		if (frameBitmap != null){
			frameBitmap.recycle();
			frameBitmap = null; 
		}
		callbackBuffer = null;
		try{
			Parameters parameters = sCamera.getParameters();
			Size previewSize = parameters.getPreviewSize();
			Size pictureSize = parameters.getPictureSize();
			PixelFormat lPixelFormat = new PixelFormat();
			PixelFormat.getPixelFormatInfo(sCamera.getParameters().getPreviewFormat(), lPixelFormat);
			// Example: 640x480 at a 12-bit format gives 640*480*12/8 = 460800 bytes.
			int lbufferSize = previewSize.width * previewSize.height * lPixelFormat.bitsPerPixel/8;
			callbackBuffer = new byte[lbufferSize];
			callbackBuffer2 = new byte[lbufferSize];
			frameBitmap = Bitmap.createBitmap(previewSize.width, previewSize.height, Bitmap.Config.ARGB_8888);
			Log.d("check","prev: "+previewSize.width+","+previewSize.height);
			Log.d("check","pict: "+pictureSize.width+","+pictureSize.height);
			if (frameBitmap != null){
				width = frameBitmap.getWidth();
				height = frameBitmap.getHeight();
			}
		}catch(RuntimeException e){
		}
	}
	/**
	 * Built lazily on the first draw after matrix is reset to null; the mirror is applied in
	 * bitmap space before scaling, so a 640x480 bitmap on a 1280x960 canvas gets scale 2,2 after
	 * the flip.
	 */
	private void initPreviewMatrix(Canvas canvas){
		matrix = new Matrix();
		if (cameraCurrentlyLocked != 0)
			setMirrorPreview();
		Rect destination = canvas.getClipBounds();
		int dw = destination.width();
		int dh = destination.height();
		float scaleX = (float)dw/frameBitmap.getWidth();
		float scaleY = (float)dh/frameBitmap.getHeight();
		matrix.postScale(scaleX, scaleY);
	}
	/**
	 * Stay -1 until initPreviewBuffer creates frameBitmap, then mirror its size.
	 */
	public int width = -1;
	public int height = -1;

	/**
	 * Both sizes go to the camera in one setParameters call; if it fails the fields still hold the
	 * chosen sizes, but the camera keeps its old ones.
	 */
	private void initPreviewPictureSize(){
		try{
			Camera.Parameters params = sCamera.getParameters();
			List<Size> listPreviewSize = params.getSupportedPreviewSizes();
			List<Size> listPictureSize = params.getSupportedPictureSizes();
			DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
			previewSize = selectSizeFromDisplayMetrics(listPreviewSize, displayMetrics, true, true);
			pictureSize = selectSizeFromDisplayMetrics(listPictureSize, displayMetrics, true, false);
			if (previewSize != null){
				params.setPreviewSize(previewSize.width, previewSize.height);
			}
			if (pictureSize != null){
				params.setPictureSize(pictureSize.width, pictureSize.height);
			}
			setCameraParams(params);
		}catch(RuntimeException e){}
	}
	/**
	 * Sorts the list in place ascending and returns the first size whose area exceeds the
	 * threshold, or the largest if none does; an empty list gives null.
	 */
	private Size selectSizeFromDisplayMetrics(List<Size> listSize, DisplayMetrics displayMetrics, boolean sort, boolean isPreview){
		int n = listSize.size();
		Size size = null;
		if (sort)
			Collections.sort(listSize, this);
		float threshold;
		// Preview example: xdpi=ydpi=320 gives 102400, so from 320x240, 352x288 (101376) and
		// 640x480 the result is 640x480.
		if (isPreview)
			threshold = displayMetrics.xdpi*displayMetrics.ydpi;
		else
			threshold = displayMetrics.widthPixels*displayMetrics.heightPixels*displayMetrics.density;
		for (int i=0; i<n; ++i){
			size = listSize.get(i);
			if (size.width*size.height>threshold)
				break;
		}
		return size;
	}

	public enum SizeFactor{Default, Highest, Medium, Lowest, AspectRatioAuto};
	public SizeFactor previewSizeFactor = SizeFactor.Lowest;
	public SizeFactor pictureSizeFactor = SizeFactor.AspectRatioAuto;
	/**
	 * On the ascending sorted list Highest is the last entry, Lowest the first, and Medium index
	 * n/2+1 (n=6 gives index 4); a null factor returns null.
	 */
	private Size selectSizeFromFactor(List<Size> listSize, SizeFactor sizeFactor,int width, int height, boolean sort){
		if (sort)
			Collections.sort(listSize, this);
		int n = listSize.size();
		Size size = null;
		if (sizeFactor != null){
			switch(sizeFactor){
			case Highest:
				size = listSize.get(n-1);
				break;
			case Medium:
				size = listSize.get(n/2 + 1);
				break;
			case Lowest:
				size = listSize.get(0);
				break;
			case AspectRatioAuto:
				size = getOptimalPreviewSize(listSize, width, height);
				break;
			}
		}
		return size;
	}

	/**
	 * This holder is only locked for drawing decoded frames; no callback is attached to it.
	 */
	private void initPreviewSurface() {
		SurfaceView previewSurface = (SurfaceView) activity.findViewById(previewSurfaceId);
		previewHolder = previewSurface.getHolder();
	}

	/**
	 * Order matters: surfaces need the ids, and updateCameraInfo must run before the default
	 * camera id is copied into cameraCurrentlyLocked.
	 */
	public void onCreate() {
		registerScreenOffReceiver();
		initCameraSurface();	
		initPreviewSurface();
		updateCameraInfo();
		cameraCurrentlyLocked = defaultCameraId;
	}

	/**
	 * Must pair with onCreate, which registered this receiver.
	 */
	public void onDestroy() {
		activity.unregisterReceiver(screenOffReceiver);
	}

	private boolean isBusy = false;

	/**
	 * Zoom is re-read from the camera each press and stepped by one; example: maxZoom 30 at zoom
	 * 30 with volume up gives 31, clamped to 30.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			if (isZoomSupported) {
				handled = true;
				try {
					Camera.Parameters params = sCamera.getParameters();
					zoom = params.getZoom();
					switch(keyCode){
					case KeyEvent.KEYCODE_VOLUME_DOWN:
						zoomSign = -1;
						break;
					case KeyEvent.KEYCODE_VOLUME_UP:
						zoomSign = 1;
						break;
					}
					zoom = zoom + zoomSign;
					// Keeps zoom within 0 to maxZoom. Volume keys are consumed only when zoom
					// is supported; otherwise they fall through.
					if (zoom < 0)
						zoom = 0;
					else if (zoom > maxZoom)
						zoom = maxZoom;
					params.setZoom(zoom);
					setCameraParams(params);
				} catch (RuntimeException e) {
				}
			}
		}
		return handled;
	}

	/**
	 * The current camera is released before the next is opened; ids cycle, so with two cameras 0
	 * goes to 1 and back to 0.
	 */
	public void switchCamera(){
		if (numberOfCameras>1){
			releaseCamera();
			cameraCurrentlyLocked = (cameraCurrentlyLocked + 1) % numberOfCameras;
			openCamera();
			if (sCamera != null){
				// Clearing matrix makes the next draw rebuild scale and mirroring for the new
				// camera and bitmap.
				matrix = null;
				initCameraParams();
				initPreviewPictureSize();
				// Buffers come after the sizes because their length is derived from the preview
				// size.
				initPreviewBuffer();
				startPreview();
			}
		}
	}

	/**
	 * Returns the camera's live flash mode, or null with no camera or on error.
	 */
	public String getFlashMode(){
		String mode = null;
		if (sCamera != null) {
			try {
				Camera.Parameters params = sCamera.getParameters();
				mode = params.getFlashMode();
			} catch (RuntimeException e) {
			}
		}
		return mode;
	}
	/**
	 * toggleCameraFlash only updates flashMode; the new mode is applied here, and the result is
	 * non-null only when setParameters succeeds.
	 */
	public String toggleFlash(){
		String mode = null;
		if (sCamera != null) {
			try {
				Camera.Parameters params = sCamera.getParameters();
				toggleCameraFlash(params);
				if (flashMode != null) {
					params.setFlashMode(flashMode);
					if(setCameraParams(params)) {
						flashMode = sCamera.getParameters().getFlashMode();
						mode = flashMode;
					}
				}
			} catch (RuntimeException e) {
			}
		}
		return mode;
	}

	/**
	 * Raw and postview callbacks do nothing; preview callbacks are cleared first so no frames
	 * reach the handler during capture.
	 */
	public void takePicture(ShutterCallback shutter, PictureCallback jpeg){
		PictureCallback raw = new PictureCallback() {
			public void onPictureTaken(byte[] data, Camera camera){}
		};
		PictureCallback postview = new PictureCallback() {
			public void onPictureTaken(byte[] data, Camera camera) {
			}
		};
		if (sCamera != null) {
			try{
				sCamera.setPreviewCallbackWithBuffer(null);
				sCamera.setPreviewCallback(null);
				sCamera.takePicture(shutter, raw, postview, jpeg);
			}catch(RuntimeException e){}
		}
	}

	public void onPause(){
		releaseCamera();
		// Ends the preview thread's loop; onResume starts a new thread.
		if (mHandler != null)
			mHandler.getLooper().quit();
	}
	/**
	 * Keeps the JPEG bytes and saves them on a new worker thread, since the save step is chosen by
	 * runLevel.
	 */
	public void onPictureTaken(byte[] data, Camera camera) {
		pictureData = data;
		runLevel = RunLevel.SaveImage;
		new Thread(this).start();
	}

	/**
	 * The data argument is not read; the handler thread works on the callbackBuffer field.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {		
		if (isBusy)
			addCallbackBuffer(callbackBuffer2);
		else{
			isBusy = true;
			mHandler.sendMessage(Message.obtain());
			isBusy = false;
		}
	}
	/**
	 * Swallows camera errors, including when sCamera is null after release.
	 */
	private static void addCallbackBuffer(byte[] buffer){
		try{
			sCamera.addCallbackBuffer(buffer);
		}catch(RuntimeException e){}
	}
	/**
	 * Passes frameBitmap and the buffer to BrireVia.decode, then gives both to frameCallback if
	 * one is set.
	 */
	private void decodePreview(){
		BrireVia.decode(frameBitmap, callbackBuffer);
		if (frameCallback != null){
			frameCallback.onPreviewFrame(callbackBuffer, sCamera, frameBitmap);
		}
	}
	/**
	 * lockCanvas returns null while the surface is not ready, and then nothing is drawn.
	 */
	private void drawPreview(){
		try{
			Canvas canvas = previewHolder.lockCanvas();
			if (canvas != null) {
				if (matrix == null)
					initPreviewMatrix(canvas);
				canvas.drawBitmap(frameBitmap, matrix, null);
				previewHolder.unlockCanvasAndPost(canvas);
				// Returned to the camera only after drawing, so the camera cannot overwrite it
				// during decode and draw.
				addCallbackBuffer(callbackBuffer);
			}
		}catch (RuntimeException e) {
		}catch (Exception e) {

		}
	}
	/**
	 * Runs on the preview looper thread; the message carries no data.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		decodePreview();
		drawPreview();
		return true;
	}

	void toast(Object obj){
		Toast.makeText(activity, ""+obj,Toast.LENGTH_LONG).show();
	}

	public boolean isReady() {
		return sCamera != null;
	}

	/**
	 * Configuration order matters: parameters, then sizes, then buffers sized from them.
	 */
	public void onResume(){
		openCamera();
		if (sCamera != null) {
			initCameraParams();
			initPreviewPictureSize();
			initPreviewBuffer();	
			if (wasScreenOn){
				startPreview();
				wasScreenOn = false;
			}
			runLevel = RunLevel.Preview;
			// Cleared so the wait below blocks until the new thread's Handler exists, not a stale
			// one.
			mHandler = null;
			new Thread(this).start();
			// Frames go to mHandler, so it must exist before any frame can arrive.
			synchronized (this) {
				while (mHandler == null) {
					try {
						wait();
					} catch (InterruptedException e) {
					}
				}
			}
		}
	}

	private void registerScreenOffReceiver() {
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		activity.registerReceiver(screenOffReceiver, filter);
	}


	@Override
	public void run() {
		switch(runLevel){
		case Preview:
			// This thread becomes the preview looper: the Handler is bound here, so decoding and
			// drawing run off the UI thread, and loop() blocks until onPause quits it.
			Looper.prepare();
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);
			synchronized (this) {
				mHandler = new Handler(this);
				notifyAll();
			}
			Looper.loop();
			break;
		// Runs on the worker thread, sets the outcome level, then re-runs this Runnable on the UI
		// thread, where the shared runLevel selects the toast branch.
		case SaveImage:
			if (saveFile()){
				runLevel = RunLevel.ToastSaveSuccess;
				activity.runOnUiThread(this);
			}
			else{
				runLevel = RunLevel.ToastSaveFailure;
				activity.runOnUiThread(this);
			}
			break;
		case ToastSaveSuccess:
			Toast.makeText(activity, "File saved: "+imageFile,Toast.LENGTH_LONG).show();
			// Hands the saved file's absolute path to ShareActivity under the FILE_PATH extra.
			Intent share = new Intent(activity, ShareActivity.class);
			share.putExtra(FILE_PATH, imageFile.getAbsolutePath());
			activity.startActivity(share);
			break;
		case ToastSaveFailure:
			Toast.makeText(activity, "Error saving file:"+errMsg, Toast.LENGTH_LONG).show();
			// takePicture cleared the preview callbacks, so the preview is restarted with buffers
			// after a failed save.
			startPreview();
			break;
		}
	}

	/**
	 * The file goes under Pictures in a folder named after the app, named by minute timestamp plus
	 * the folder's entry count, so a folder of 7 entries gives the timestamp followed by "7.jpg".
	 */
	private boolean saveFile() {
		boolean success = false;
		File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		if (picturesDir == null){
			errMsg = "Insert SD Card";
		}
		else{
			File folder = new File(picturesDir, activity.getString(R.string.app_name));
			// The mkdir result is ignored; an existing folder is fine.
			folder.mkdir();
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd_MM_yyyy_HH_mm", Locale.getDefault());
			String filename = dateFormat.format(new Date());
			if(folder.list() != null)
				filename += folder.list().length;
			filename += ".jpg";
			imageFile = new File(folder, filename);
			try (FileOutputStream fos = new FileOutputStream(imageFile)) {
				BufferedOutputStream bos = new BufferedOutputStream(fos);
				bos.write(pictureData);
				bos.flush();
				bos.close();
				success = true;
				// Cleared only on success, so a failed save still holds the JPEG bytes.
				pictureData = null;//should aid garbage collection
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				errMsg = e.getMessage(); 
			} catch (IOException e) {
				e.printStackTrace();
				errMsg = e.getMessage(); 
			}
		}
		return success;
	}

	/**
	 * Returns true only when setParameters does not throw; callers read parameters back
	 * afterwards.
	 */
	private boolean setCameraParams(Parameters params){
		boolean success = false;
		try{
			sCamera.setParameters(params);
			success = true;
		}catch(RuntimeException e){}
		return success;
	}

	/**
	 * Maps x to width - x, flipping the frame horizontally within its own width.
	 */
	private void setMirrorPreview() {
				matrix.setScale(-1, 1);
				matrix.postTranslate(frameBitmap.getWidth(), 0);
	}

	/**
	 * Restarts the preview only; it does not register the frame callback or buffers, which
	 * startPreview does.
	 */
	public void resumePreview() {
		if (sCamera != null){
			try {
				sCamera.startPreview();
			}catch(RuntimeException e){}
		}
	}

	public void pausePreview() {
		if (sCamera != null){
			try {
				sCamera.stopPreview();
			}catch(RuntimeException e){}
		}
	}
	/**
	 * SDK 8 and below open the default camera; later versions open the id in
	 * cameraCurrentlyLocked.
	 */
	private void openCamera(){
		if (android.os.Build.VERSION.SDK_INT <= 8)
			sCamera = getCameraInstance();
		else
			sCamera = getCameraInstance(cameraCurrentlyLocked);
	}
	/**
	 * Runs only when BrireVia.isReady; the callback and buffer are registered before startPreview
	 * so the first frame has a buffer to fill.
	 */
	private void startPreview(){
		if (sCamera != null){
			try {
				if (BrireVia.isReady){
					sCamera.setPreviewCallbackWithBuffer(this);
					sCamera.addCallbackBuffer(callbackBuffer);
					sCamera.setPreviewDisplay(cameraHolder);
					sCamera.startPreview();
				}
			}catch(RuntimeException e2){
			}
			catch (IOException e1) {
			}
		}
	}

	/**
	 * Preview stops before release, and the buffers are dropped because their size belongs to this
	 * camera.
	 */
	private void releaseCamera(){
		if (sCamera != null) {
			try {
				sCamera.stopPreview();
				sCamera.release();
			} catch (RuntimeException e){
			}
			sCamera = null;
			callbackBuffer = null;
			callbackBuffer2 = null;
			System.gc();
		}
	}

	/**
	 * The last back-facing index wins; with none, defaultCameraId stays 0, as it does on SDK 8 and
	 * below, where numberOfCameras also stays 0.
	 */
	@SuppressLint("NewApi")
	private void updateCameraInfo(){
		if (android.os.Build.VERSION.SDK_INT > 8){
			try{
				numberOfCameras = Camera.getNumberOfCameras();
				Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
				for (int i = 0; i < numberOfCameras; i++) {
					Camera.getCameraInfo(i, cameraInfo);
					if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
						defaultCameraId = i;
					}
				}
			}catch(RuntimeException e){}
		}
	}

	/**
	 * Called after the surface is created and on each size change, so the preview restarts with
	 * the display attached.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		startPreview();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {		
	}

	/**
	 * Cycles auto, on, off, auto; any other mode becomes auto, and a null mode (no flash) leaves
	 * flashMode null, so toggleFlash applies nothing.
	 */
	private void toggleCameraFlash(Camera.Parameters params) {
		try {
			String newFlashMode = params.getFlashMode();
			if (newFlashMode != null) {
				if (newFlashMode.equalsIgnoreCase(Camera.Parameters.FLASH_MODE_AUTO)) {
					// AUTO ON
					flashMode = Camera.Parameters.FLASH_MODE_ON;
				} else if (newFlashMode.equalsIgnoreCase(Camera.Parameters.FLASH_MODE_ON)) {
					// ON OFF
					flashMode = Camera.Parameters.FLASH_MODE_OFF;
				} else if (newFlashMode.equalsIgnoreCase(Camera.Parameters.FLASH_MODE_OFF)) {
					// OFF AUTO
					flashMode = Camera.Parameters.FLASH_MODE_AUTO;
				} else {
					flashMode = Camera.Parameters.FLASH_MODE_AUTO;
				}
			} else {
				flashMode = newFlashMode;
			}
		}catch(RuntimeException e){}
	}

	/**
	 * Called on the preview looper thread after decoding; the buffer and bitmap are reused for
	 * later frames, so copy them to keep data past the call.
	 */
	public interface FrameCallback{
		public void onPreviewFrame(byte[] img, Camera camera, Bitmap bmp);
	}
}
