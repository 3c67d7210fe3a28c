/*
 * Stand-in for one PRDownloader download (see PRDownloader). It ends exactly once: complete,
 * error or cancel. A failed or cancelled download leaves no file behind.
 */
package com.downloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadRequest {
	private final String url;
	private final File file;
	private OnCancelListener onCancelListener;
	private OnDownloadListener onDownloadListener;
	private boolean ended;

	private DownloadRequest(String url, String dirPath, String fileName) {
		this.url = url;
		file = new File(dirPath, fileName);
	}

	public DownloadRequest setOnCancelListener(OnCancelListener onCancelListener) {
		this.onCancelListener = onCancelListener;
		return this;
	}

	public void start(OnDownloadListener onDownloadListener) {
		this.onDownloadListener = onDownloadListener;
		PRDownloader.enqueue(this);
	}

	void run(int connectTimeout, int readTimeout) {
		if (isEnded())
			return;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(readTimeout);
			int code = connection.getResponseCode();
			if (code < 200 || code >= 300)
				throw new IOException("HTTP " + code);

			file.getParentFile().mkdirs();
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				int read;
				while (!isEnded() && (read = in.read(buffer)) != -1)
					out.write(buffer, 0, read);
			}
			if (end()) {
				PRDownloader.mainHandler.post(new Runnable() {
					@Override
					public void run() {
						onDownloadListener.onDownloadComplete();
					}
				});
				return;
			}
		} catch (IOException e) {
			if (end()) {
				PRDownloader.mainHandler.post(new Runnable() {
					@Override
					public void run() {
						onDownloadListener.onError(new Error());
					}
				});
			}
		} finally {
			if (connection != null)
				connection.disconnect();
		}
		file.delete();
	}

	void cancel() {
		if (end() && onCancelListener != null) {
			PRDownloader.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					onCancelListener.onCancel();
				}
			});
		}
	}

	private synchronized boolean isEnded() {
		return ended;
	}

	/**
	 * Returns true only for the first caller.
	 */
	private synchronized boolean end() {
		if (ended)
			return false;
		ended = true;
		return true;
	}

	public static class Builder {
		private final String url;
		private final String dirPath;
		private final String fileName;

		Builder(String url, String dirPath, String fileName) {
			this.url = url;
			this.dirPath = dirPath;
			this.fileName = fileName;
		}

		public DownloadRequest build() {
			return new DownloadRequest(url, dirPath, fileName);
		}
	}
}
