package gogo3.download;

import com.google.android.vending.expansion.downloader.DownloaderService;

/**
 * The download service ExpansionFileManager names to the expansion downloader. Google Play holds
 * no expansion file for this app, so the file comes from the bundled raw copy instead (see
 * ExpansionDataDownloaderActivity).
 */
public class ExpansionDataDownloaderService extends DownloaderService {
}
