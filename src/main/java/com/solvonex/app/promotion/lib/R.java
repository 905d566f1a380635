package com.solvonex.app.promotion.lib;

public final class R {
	public static final class drawable {
		public static final int icon = 2130837627;
		public static final int temp_icon = 2130837647;
	}
}
