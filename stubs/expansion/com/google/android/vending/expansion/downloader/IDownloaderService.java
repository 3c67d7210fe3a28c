/*
 * Stand-in for the Play expansion-file downloader library's service interface, with only the
 * member the app calls.
 */
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface IDownloaderService {
	void onClientUpdated(Messenger clientMessenger);
}
