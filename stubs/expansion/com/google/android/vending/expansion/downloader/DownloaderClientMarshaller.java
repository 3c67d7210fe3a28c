/*
 * Stand-in for the Play expansion-file downloader library's client side. Google Play never has an
 * expansion file to download here, so no download service is started.
 */
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;

public class DownloaderClientMarshaller {
	public static final int NO_DOWNLOAD_REQUIRED = 0;

	private DownloaderClientMarshaller() {
	}

	/**
	 * The service never reports, so the stub's messenger receives nothing.
	 */
	public static IStub CreateStub(IDownloaderClient client, Class<?> downloaderService) {
		final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()));
		return new IStub() {
			@Override
			public Messenger getMessenger() {
				return messenger;
			}
		};
	}

	public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient,
			Class<?> serviceClass) throws PackageManager.NameNotFoundException {
		return NO_DOWNLOAD_REQUIRED;
	}
}
