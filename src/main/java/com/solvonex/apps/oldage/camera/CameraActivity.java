/*
 * Drives the capture screen. A SimpleCamera helper owns the camera and preview, while an
 * OldAgeEffectManager receives preview frames and filter-list taps, and lifecycle callbacks are
 * forwarded to the helper. A shutter press frees filter textures, applies any picture size chosen
 * in CameraSizeActivity, and takes a picture. onPictureTaken hands the bytes to a worker thread
 * that runs this same Runnable, and saveFile posts it back to the UI thread. The shared runLevel
 * field tells run() which stage to perform, so it must be set before each thread start or UI post.
 */
package com.solvonex.apps.oldage.camera;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.solvonex.apps.camera.BitmapUtil;
import com.solvonex.apps.camera.FileUtil;
import com.solvonex.apps.camera.OldAgeAppFilter;
import com.solvonex.apps.camera.OldAgeEffectManager;
import com.solvonex.apps.camera.SimpleCamera;
import com.solvonex.apps.vintage.camera.R;
import com.solvonex.google.play.services.MyAdMobUpdateBaseActivity;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class CameraActivity extends MyAdMobUpdateBaseActivity implements View.OnClickListener,
		Camera.PictureCallback, Camera.ShutterCallback, Runnable {

	private SimpleCamera simpleCamera;
	private Toast toast;
	private ImageView flashButton;
	/**
	 * Picture bytes from onPictureTaken, held only until saveFile writes them and then cleared.
	 */
	private byte[] imageData;
	private File imageFile;
	/**
	 * Stage selector read by run(). It is written in the picture callback and on the worker thread
	 * before each dispatch.
	 */
	private SimpleCamera.RunLevel runLevel;
	private String appName;
	private ListView mFilterList;
	private OldAgeEffectManager mFilterManager;
	private static final int CAMERA_SIZE_ACTIVITY = 101;
	/**
	 * Supported sizes in the order sorted by the settings branch. selected indexes into this list,
	 * and CameraSizeActivity shows its rows in the same order.
	 */
	private List<Camera.Size> pictureSizes;
	/**
	 * -1 means no size has been chosen yet. The settings branch then fills it with the camera's
	 * current size, and a camera switch resets it.
	 */
	private int selected = -1;
    ImageView mGridImageView;
    /**
     * Tracks whether the grid overlay is visible; it starts true to match the view made visible in
     * onCreate.
     */
    Boolean mGridStatus;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);
		mFilterManager = new OldAgeEffectManager(getResources());

		simpleCamera = new SimpleCamera();
		simpleCamera.activity = this;
        // Preview frames are routed to the filter manager only when the filter engine reports
        // ready; otherwise the preview runs without a frame callback.
        if (OldAgeAppFilter.isReady)
		    simpleCamera.frameCallback = mFilterManager;
		simpleCamera.previewSurfaceId = R.id.camera_preview_surface;
		simpleCamera.cameraSurfaceId = R.id.camera_camera_surface;
		simpleCamera.onCreate();

		flashButton = (ImageView) this.findViewById(R.id.camera_flash_mode);
		flashButton.setOnClickListener(this);

		this.findViewById(R.id.camera_take_picture).setOnClickListener(this);
		this.findViewById(R.id.camera_switch_camera).setOnClickListener(this);
		this.findViewById(R.id.camera_settings).setOnClickListener(this);

        this.findViewById(R.id.camera_grid).setOnClickListener(this);

		mFilterList = (ListView) this.findViewById(R.id.camera_filter_list);
		// The filter manager handles list taps itself, and run() later reads its selectedFilter to
		// choose the next screen.
		mFilterList.setOnItemClickListener(mFilterManager);

		final ListAdapter adapter = new EffectAdapter(this);
		mFilterList.setAdapter(adapter);

		appName = this.getString(R.string.app_name);

        mGridImageView = (ImageView)findViewById(R.id.grid_image);
        mGridImageView.setVisibility(View.VISIBLE);
        mGridStatus = true;

        addAd();
	}

    public void addAd() {
        adMobAdd(R.string.addmob_banner_id, R.id.admob_banner_rl,
                R.string.addmob_full_screenadd_id, false, true, false);
    }

	@Override
	protected void onResume() {
		super.onResume();
		simpleCamera.onResume();
		// The preview size is read after the camera has resumed, and filter rendering restarts
		// only when the camera reports ready.
		mFilterManager.setWidthAndHeight(simpleCamera.width, simpleCamera.height);

		updateFlashIcon(simpleCamera.getFlashMode());

		toastZoomSupport();

		if (simpleCamera.isReady()) {
			mFilterManager.onResume();
		}
	}

	private void toastZoomSupport() {
		if (simpleCamera.isZoomSupported) {
			toast("Use volume keys to zoom in and out.");
		} else {
			toast("Zoom not supported.");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		simpleCamera.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		simpleCamera.onDestroy();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// The camera helper gets first chance at every key, such as the volume keys for zoom; keys
		// it does not handle fall back to the default behaviour.
		return simpleCamera.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		Camera.Size size = null;
		switch (v.getId()) {
		case R.id.camera_flash_mode:
			toggleFlashMode();
			break;

		case R.id.camera_switch_camera:
            // Filter rendering stops and its textures are released before the camera is replaced.
            // The list jumps back to the first filter, and the chosen size is cleared because its
            // index refers to the old camera's size list.
            mFilterManager.isReady = false;
            mFilterManager.freeTextures();
            System.gc();
            mFilterList.setSelection(0);
            selected = -1;
            simpleCamera.switchCamera();
			updateFlashIcon(simpleCamera.getFlashMode());
			toastZoomSupport();
			break;

		case R.id.camera_take_picture:
			// Capture is blocked unless external storage is mounted, and a toast asks for an SD
			// card instead.
			if (!isExternalStorageMounted()) {
				toast(SimpleCamera.INSERT_SD_CARD);
				break;
			}
            mFilterManager.isReady = false;
            mFilterManager.freeTextures();
            System.gc();
			// A chosen size is applied only when it is a valid index into the last listed sizes.
			// For example, with five sizes, selected 4 is applied, while -1 or 5 leaves the
			// camera's current size. Errors from the camera parameters are ignored and the capture
			// still goes ahead.
			if (pictureSizes != null && (selected >= 0 && selected < pictureSizes.size())) {
				size = pictureSizes.get(selected);
				try {
					Camera.Parameters params = SimpleCamera.sCamera.getParameters();
					params.setPictureSize(size.width, size.height);
					SimpleCamera.sCamera.setParameters(params);
				} catch (final RuntimeException ignored) {
				} catch (final Exception ignored) {
				}
			}
			simpleCamera.takePicture(this, this);
            break;

        case R.id.camera_grid:
            if (mGridStatus) {
                mGridImageView.setVisibility(View.INVISIBLE);
                mGridStatus = false;
            } else {
                mGridImageView.setVisibility(View.VISIBLE);
                mGridStatus = true;
            }

            break;

		case R.id.camera_settings:
			// Sizes can only be read from an open camera, so with none this button does nothing.
			if (SimpleCamera.sCamera != null) {
				Camera.Parameters params = null;

				try {
					params = SimpleCamera.sCamera.getParameters();
					pictureSizes = params.getSupportedPictureSizes();
					// The list is sorted with the camera helper as comparator, so the index
					// returned by the size screen matches this list's order.
					Collections.sort(pictureSizes, simpleCamera);

					// On first use the current picture size is located in the list. indexOf gives
					// -1 when it is absent, which the size screen receives as no selection.
					if (selected == -1) {
						size = params.getPictureSize();
						selected = pictureSizes.indexOf(size);
					}
				} catch (final RuntimeException ignored) {
				} catch (final Exception ignored) {
				} finally {
					// The size screen still opens after a later step throws, as long as both the
					// parameters and the sizes were read.
					if (params != null && pictureSizes != null) {
						String[] items = toArray(pictureSizes);
						Intent intent = new Intent(this, CameraSizeActivity.class);
						intent.putExtra(CameraSizeActivity.CAMERA_SIZES, items);
						intent.putExtra(CameraSizeActivity.PROMPT_MSG,
								"Select picture size (Width x Height):");
						intent.putExtra(CameraSizeActivity.SELECTED, selected);
						startActivityForResult(intent, CAMERA_SIZE_ACTIVITY);
					}
				}
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_OK from the size screen updates selected; a cancel keeps the previous
		// choice.
		switch (resultCode) {
			case RESULT_OK:
				switch (requestCode) {
					case CAMERA_SIZE_ACTIVITY:
						selected = data.getIntExtra(CameraSizeActivity.SELECTED,
								CameraSizeActivity.NONE_SELECTED);
						break;
					default:
						break;
				}
		}
	}

	/**
	 * Builds one label per size in list order, so a position returned by CameraSizeActivity maps
	 * straight back to pictureSizes.
	 */
	public static String[] toArray(final List<Camera.Size> pictureSizes) {
		final String[] items = new String[pictureSizes.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = toString(pictureSizes.get(i));
		}
		return items;
	}

	/**
	 * Appends the megapixel count to one decimal place. For example, 1920 x 1080 gives 2,073,600
	 * pixels, shown in an English locale as "1920 x 1080 = 2.1mp".
	 */
	public static String toString(final Camera.Size size) {
		return String.valueOf(size.width) + " x " + size.height + " = "
				+ String.format("%.1f", (double) (size.width * size.height) / 1000000)
				+ "mp";
	}

	private void toggleFlashMode() {
		updateFlashIcon(simpleCamera.toggleFlash());
	}

	/**
	 * A null mode means the camera has no flash, so a toast is shown and the off icon is used. Any
	 * mode other than auto, on or off keeps the default auto icon.
	 */
	private void updateFlashIcon(final String flash) {
		int flashIconResId = R.drawable.auto_flash;

		if (flash == null) {
			toast(SimpleCamera.FLASH_NOT_SUPPORTED);
			flashIconResId = R.drawable.flash_off;
		} else if (flash.equalsIgnoreCase(Camera.Parameters.FLASH_MODE_AUTO)) {
			flashIconResId = R.drawable.auto_flash;
		} else if (flash.equalsIgnoreCase(Camera.Parameters.FLASH_MODE_ON)) {
			flashIconResId = R.drawable.flash;
		} else if (flash.equalsIgnoreCase(Camera.Parameters.FLASH_MODE_OFF)) {
			flashIconResId = R.drawable.flash_off;
		}

		flashButton.setImageResource(flashIconResId);
		flashButton.invalidate();
	}

	@Override
	public void onShutter() {
	}

	@Override
	public void run() {
		// Runs twice per capture: first on a worker thread for SaveImage, then on the UI thread
		// for the success or failure stage posted by saveFile.
		switch (runLevel) {
		case SaveImage:
			saveFile();
			break;

		case ToastSaveSuccess:
			mFilterManager.isReady = false;
			mFilterManager.freeTextures();
            Intent intent;
			// Filter 0 skips processing and goes straight to editing, with a saved-file toast. Any
			// other filter goes through ProcessActivity, which applies it to the saved file.
			if (mFilterManager.selectedFilter == 0) {
                intent = new Intent(this, PhotoEditActivity.class);
                Toast.makeText(this, "File saved: " + imageFile.getAbsolutePath(),
                        Toast.LENGTH_LONG).show();
            } else {
                intent = new Intent(this, ProcessActivity.class);
            }
            intent.putExtra(SimpleCamera.FILE_PATH, imageFile.getAbsolutePath());
            intent.putExtra(OldAgeEffectManager.FILTER_INDEX, mFilterManager.selectedFilter);
            startActivity(intent);
			showFullPage();
			finish();
			break;

		case ToastSaveFailure:
			Toast.makeText(this, "Error saving file", Toast.LENGTH_LONG).show();
			// The preview that onPictureTaken paused is resumed so that another capture can be
			// tried.
			simpleCamera.resumePreview();
			break;

		default:
			break;
		}
	}

	@Override
	public void onPictureTaken(final byte[] data, final Camera camera) {
		imageData = data;
		runLevel = SimpleCamera.RunLevel.SaveImage;
		// The preview stays paused while saving, and runLevel is set before the thread starts so
		// that run() takes the save branch.
		simpleCamera.pausePreview();
		new Thread(this).start();
	}

	private void saveFile() {
		// The picture goes into a temp subfolder under the app name. A null file counts as error 1
		// and nothing is written.
		imageFile = FileUtil.getOutputMediaFile(FileUtil.MEDIA_TYPE_IMAGE, appName + "/temp");

		final int error = imageFile == null ? 1 : BitmapUtil.saveByteToFile(imageData, imageFile.getAbsolutePath());

		// The byte array is dropped once it is written, so it is not held while later screens
		// open.
		imageData = null;
		if (error == 0) {
			runLevel = SimpleCamera.RunLevel.ToastSaveSuccess;
			runOnUiThread(this);
		} else {
			runLevel = SimpleCamera.RunLevel.ToastSaveFailure;
			runOnUiThread(this);
		}
	}

	private boolean isExternalStorageMounted() {
		final String state = Environment.getExternalStorageState();
		// Only the fully mounted state counts; any other storage state returns false.
		return state.equalsIgnoreCase(Environment.MEDIA_MOUNTED);
	}

	void toast(final Object object) {
		// One Toast is created lazily and reused, so each message replaces the previous one
		// instead of queueing. The placeholder text is always overwritten by setText before show.
		if (toast == null) {
			toast = Toast.makeText(this, "hello", Toast.LENGTH_SHORT);
		}
		toast.setText("" + object);
		toast.show();
	}
}
