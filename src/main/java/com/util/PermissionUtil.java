package com.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * The runtime permissions the app needs before its main screen starts: location for the GPS,
 * contacts for the contact search, camera for the activation-code scanner.
 */
public class PermissionUtil {

	public static final int PERMISSION_REQUEST_CODE = 1000;

	private static final String[] PERMISSIONS = {
		Manifest.permission.ACCESS_FINE_LOCATION,
		Manifest.permission.ACCESS_COARSE_LOCATION,
		Manifest.permission.READ_CONTACTS,
		Manifest.permission.CAMERA
	};

	private static final String[] PERMISSION_NAMES = { "Location", "Location", "Contacts", "Camera" };

	/** True when every permission is granted. */
	public static boolean checkPermissions(Activity activity) {
		for (String permission : PERMISSIONS) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) return false;
		}
		return true;
	}

	public static void requestPermissions(Activity activity) {
		activity.requestPermissions(PERMISSIONS, PERMISSION_REQUEST_CODE);
	}

	/**
	 * Null when every requested permission was granted; otherwise the names of the refused ones,
	 * one a line, for the caller's message.
	 */
	public static String checkPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		StringBuilder refused = new StringBuilder();
		if (permissions.length == 0) {
			permissions = PERMISSIONS;
			grantResults = new int[PERMISSIONS.length];
			for (int k = 0; k < PERMISSIONS.length; k++) grantResults[k] = activity.checkSelfPermission(PERMISSIONS[k]);
		}
		for (int i = 0; i < permissions.length; i++) {
			if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) continue;
			String name = permissions[i];
			for (int j = 0; j < PERMISSIONS.length; j++) {
				if (PERMISSIONS[j].equals(permissions[i])) name = PERMISSION_NAMES[j];
			}
			if (refused.indexOf(name) < 0) refused.append("- ").append(name).append("\n");
		}
		LogUtil.logMethod("requestCode = " + requestCode + ", refused = " + refused);
		return refused.length() == 0 ? null : refused.toString();
	}
}
