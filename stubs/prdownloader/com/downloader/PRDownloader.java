/*
 * Stand-in for the PRDownloader library (not served on Maven Central), with only the members the
 * app calls. It really downloads: each request fetches its URL with HttpURLConnection on a
 * background thread into dirPath/fileName, and the listeners are called on the main looper.
 */
package com.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PRDownloader {

	static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private static PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();
	private static ExecutorService executor;
	private static final List<DownloadRequest> requests = new ArrayList<>();

	private PRDownloader() {
	}

	public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
		config = downloaderConfig;
	}

	public static DownloadRequest.Builder download(String url, String dirPath, String fileName) {
		return new DownloadRequest.Builder(url, dirPath, fileName);
	}

	static synchronized void enqueue(final DownloadRequest request) {
		if (executor == null)
			executor = Executors.newCachedThreadPool();
		requests.add(request);
		final PRDownloaderConfig requestConfig = config;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				request.run(requestConfig.getConnectTimeout(), requestConfig.getReadTimeout());
				synchronized (PRDownloader.class) {
					requests.remove(request);
				}
			}
		});
	}

	/**
	 * Each unfinished request stops and calls its OnCancelListener.
	 */
	public static synchronized void cancelAll() {
		for (DownloadRequest request : requests)
			request.cancel();
		requests.clear();
	}

	public static synchronized void shutDown() {
		if (executor != null) {
			executor.shutdownNow();
			executor = null;
		}
	}
}
