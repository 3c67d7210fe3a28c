package com.util;

import android.content.Context;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps a dated line for each connection event in connection_log.txt in the app's files folder,
 * so that it outlives the process that wrote it.
 */
public class ConnectionLogUtil {

	public static void logPurchaseToFile(Context context, String msg) {
		LogUtil.logAOAConnection(msg);
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		try (FileWriter writer = new FileWriter(context.getFilesDir() + "/connection_log.txt", true)) {
			writer.write(time + " " + msg + "\n");
		} catch (IOException e) {
			LogUtil.logException(e);
		}
	}
}
