package com.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.config.Config;

import gogo3.ennavcore2.GlobalVariable;

/**
 * Screen orientation of the app's screens. Config.ORIENTATION is the one every screen applies
 * on resume (0 auto, 1 portrait, 2 landscape); while a fix for all screens is held, the value it
 * replaced waits in Config.ORIENTATION_BACKUP.
 */
public class OrientationControl {

	private static boolean allScreensFixed = false;

	private static Config getConfig(Activity activity) {
		GlobalVariable g = GlobalVariable.getInstance(activity);
		return g == null ? null : g.config;
	}

	private static int toRequested(int orientation) {
		if (orientation == 1) return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		if (orientation == 2) return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
	}

	public static boolean isPortrait(Activity activity) {
		return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	/** Keeps this screen in the orientation it has now, until restoreOrientation. */
	public static void fixOrientation(Activity activity) {
		fixOrientation(activity, false);
	}

	/** With allScreens, the screens started while the fix is held keep that orientation too. */
	public static void fixOrientation(Activity activity, boolean allScreens) {
		int current = isPortrait(activity) ? 1 : 2;
		Config config = getConfig(activity);
		if (allScreens && config != null) {
			if (!allScreensFixed) config.ORIENTATION_BACKUP = config.ORIENTATION;
			config.ORIENTATION = current;
			allScreensFixed = true;
		}
		activity.setRequestedOrientation(toRequested(current));
	}

	/** Ends a fix: the screen turns with the device again, or as the settings say. */
	public static void restoreOrientation(Activity activity) {
		Config config = getConfig(activity);
		if (config != null && allScreensFixed) {
			config.ORIENTATION = config.ORIENTATION_BACKUP;
			allScreensFixed = false;
		}
		applyConfigOrientation(activity);
	}

	/** On quit: no fix outlives the app in the saved settings. */
	public static void restoreAllOrientation(Activity activity) {
		restoreOrientation(activity);
	}

	public static void applyConfigOrientation(Activity activity) {
		Config config = getConfig(activity);
		activity.setRequestedOrientation(toRequested(config == null ? 0 : config.ORIENTATION));
	}
}
