/*
 * Wraps the PRDownloader library in a lazily created singleton. The first getInstance initializes
 * the library with 30-second connect and read timeouts, and download starts one file download with
 * the given listeners. clearAll cancels every download, shuts the library down and drops the
 * instance, so the next getInstance initializes it again.
 */
package gogo3.adlist;

import android.content.Context;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;

public class ADListImgManager {
	private static ADListImgManager instance;
	
	/**
	 * Synchronized so two threads cannot both create and initialize an instance.
	 */
	public static synchronized ADListImgManager getInstance(Context context) {
		if (instance == null) {
			instance = new ADListImgManager();
			instance.init(context);
		}
		return instance;
	}
	
	private void init(Context context) {
		PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
			    .setReadTimeout(30_000).setConnectTimeout(30_000)
			    .build();
		PRDownloader.initialize(context, config);
	}

	public void download(String url, String dirPath, String fileName, OnCancelListener onCancelListener, OnDownloadListener onDownloadListener) {
		PRDownloader.download(url, dirPath, fileName)
			    .build()
			    .setOnCancelListener(onCancelListener)
			    .start(onDownloadListener);
	}
	
	public void clearAll() {
		PRDownloader.cancelAll();
		PRDownloader.shutDown();
		instance = null;
	}
}
