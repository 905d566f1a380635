/*
 * Shows the app's saved JPEG pictures as a strip of thumbnails below a large preview. Files come
 * from the app's output folder through the JPEG filter. The adapter turns each file into a
 * downsampled thumbnail and reports its absolute path as the item. Tapping a thumbnail looks up
 * that path and fades the ImageSwitcher to it. With no files the strip gets no adapter and the
 * switcher stays empty.
 */
package com.solvonex.apps.oldage.camera;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.solvonex.apps.camera.BitmapUtil;
import com.solvonex.apps.camera.FileUtil;
import com.solvonex.apps.vintage.camera.R;
import com.solvonex.google.play.services.MyAdMobUpdateBaseActivity;

import java.io.File;

public class GallerySwitcherActivity extends MyAdMobUpdateBaseActivity implements ViewSwitcher.ViewFactory, AdapterView.OnItemClickListener {

	private ImageSwitcher mSwitcher;
	private ImageAdapter imageAdapter;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gallery_switcher);
		adMobAdd(R.string.addmob_banner_id,R.id.admob_banner_rl,R.string.addmob_full_screenadd_id,false,false);

		mSwitcher = (ImageSwitcher) findViewById(R.id.gallery_image_switcher);
		mSwitcher.setFactory(this);
		mSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
		mSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));

		final String name = getString(R.string.app_name);
		final File appFolder = FileUtil.getOutputFolder(name);
		// listFiles returns null when the folder does not exist or cannot be read, and the check
		// below treats that the same as an empty folder.
		final File[] files = appFolder.listFiles(new FileUtil.JpegFileFilter());
		if (files != null && files.length > 0) {
			imageAdapter = new ImageAdapter(this);
			imageAdapter.files = files;

			Gallery g = (Gallery) findViewById(R.id.gallery_vintage);
			g.setAdapter(imageAdapter);
			g.setOnItemClickListener(this);

			// The first file is previewed at once, so the large view is not blank before any tap.
			mSwitcher.setImageURI(Uri.fromFile(new File((String) imageAdapter.getItem(0))));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		mSwitcher.setImageURI(Uri.fromFile(new File((String) imageAdapter.getItem(position))));
	}

	@Override
	public View makeView() {
		ImageView i = new ImageView(this);
		i.setBackgroundColor(0xFF000000);
		i.setScaleType(ImageView.ScaleType.FIT_CENTER);
		i.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		return i;
	}

	public static class ImageAdapter extends BaseAdapter {
		public int width, height, gap;
		private Context mContext;
		public File[] files;

		public ImageAdapter(Context c) {
			mContext = c;
			width = 80;
			height = 80;
			gap = getPixel(10);
		}

		/**
		 * Converts density-independent units to pixels; for example, 10 at a density of 2.0 gives
		 * 20.
		 */
		private int getPixel(int dip) {
			Resources r = mContext.getResources();
			return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					dip, r.getDisplayMetrics());
		}

		public int getCount() {
			return files.length;
		}

		/**
		 * Items are absolute path strings, which the activity casts back to String.
		 */
		public Object getItem(int position) {
			return files[position].getAbsolutePath();
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A recycled view is reused when offered, but a fresh bitmap sampled toward 80 by 80 is
		 * decoded from disk on every call.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			if (convertView == null ) {
				imageView = new ImageView(mContext);
			} else {
				imageView = (ImageView) convertView;
			}

			Bitmap bitmapFromFile = BitmapUtil.decodeSampledBitmapFromFile(files[position].getAbsolutePath(),
					width, height);

			imageView.setAdjustViewBounds(true);
			imageView.setImageBitmap(bitmapFromFile);
			return imageView;
		}
	}
}
