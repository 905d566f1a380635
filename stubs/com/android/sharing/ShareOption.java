package com.android.sharing;

/**
 * Part of the small working replacement for the outside sharing library: where an image is sent.
 * packageName is the receiving app's package; null for Others, which asks through a chooser.
 */
public enum ShareOption {
	Instagram("com.instagram.android"), Others(null), Twitter("com.twitter.android"), WhatsApp("com.whatsapp");

	final String packageName;

	ShareOption(String packageName) {
		this.packageName = packageName;
	}
}
