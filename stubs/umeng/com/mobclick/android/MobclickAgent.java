package com.mobclick.android;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics library, which is not available here. The app calls it from
 * each screen's onResume and onPause; this stand-in records and reports nothing.
 */
public class MobclickAgent {
	/**
	 * Umeng times a screen session from here; this body is empty.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
