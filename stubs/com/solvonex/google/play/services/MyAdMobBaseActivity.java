package com.solvonex.google.play.services;

import android.app.Activity;

/**
 * Stand-in for the maker's ad library (an ad service, not rebuilt here): the base activity of the
 * app's screens. It keeps the calls the screens make and shows no ads.
 */
public class MyAdMobBaseActivity extends Activity {

	/**
	 * Would place a banner (bannerId) in the view containerId and load a full-screen ad
	 * (fullScreenId). Shows nothing.
	 */
	public void adMobAdd(int bannerId, int containerId, int fullScreenId, boolean showBanner,
			boolean loadFullScreen) {
	}

	/** Would show the loaded full-screen ad. Shows nothing. */
	public void showFullPage() {
	}
}
