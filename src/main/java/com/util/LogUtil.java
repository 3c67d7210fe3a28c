package com.util;

import android.util.Log;

import gogo3.ennavcore2.BuildConfig;

/**
 * One tag a log area; each line starts with the calling class and method. Nothing is written
 * unless BuildConfig.USE_DEBUG is set.
 */
public class LogUtil {

	private static void log(String tag, Object msg) {
		if (!BuildConfig.USE_DEBUG) return;
		// On Android: [0] VM stack helper, [1] getStackTrace, [2] log, [3] the LogUtil entry, [4]
		// its caller. A plain JVM has no stack helper, so there the caller is [3].
		StackTraceElement[] stack = Thread.currentThread().getStackTrace();
		int at = stack.length > 3 && LogUtil.class.getName().equals(stack[3].getClassName()) ? 4 : 3;
		String where = stack.length > at ? stack[at].getClassName() + "." + stack[at].getMethodName() + "() " : "";
		Log.d(tag, where + msg);
	}

	public static void logMethod(Object msg)			{ log("Method", msg); }
	public static void logLife(Object msg)				{ log("Life", msg); }
	public static void logTTS(Object msg)				{ log("TTS", msg); }
	public static void logNuanceTTS(Object msg)			{ log("NuanceTTS", msg); }
	public static void logPurchaseDebug(Object msg)		{ log("Purchase", msg); }
	public static void logServer(Object msg)			{ log("Server", msg); }
	public static void logMessageProc(Object msg)		{ log("MessageProc", msg); }
	public static void logAOAConnection(Object msg)		{ log("AOAConnection", msg); }
	public static void logHighMessage(Object msg)		{ log("HighMessage", msg); }
	public static void logLocation(Object msg)			{ log("Location", msg); }
	public static void logRoute(Object msg)				{ log("Route", msg); }
	public static void logGuidance(Object msg)			{ log("Guidance", msg); }
	public static void logDownLoad(Object msg)			{ log("DownLoad", msg); }

	public static void logException(String msg) {
		if (BuildConfig.USE_DEBUG) Log.e("Exception", msg);
	}

	public static void logException(Throwable e) {
		if (BuildConfig.USE_DEBUG) Log.e("Exception", String.valueOf(e), e);
	}
}
