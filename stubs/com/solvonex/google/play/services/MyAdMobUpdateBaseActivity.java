package com.solvonex.google.play.services;

/**
 * Stand-in for the maker's ad library (an ad service, not rebuilt here), with the six-argument
 * adMobAdd of its newer base activity. Shows no ads.
 */
public class MyAdMobUpdateBaseActivity extends MyAdMobBaseActivity {

	public void adMobAdd(int bannerId, int containerId, int fullScreenId, boolean showBanner,
			boolean loadFullScreen, boolean showFullScreenNow) {
	}
}
