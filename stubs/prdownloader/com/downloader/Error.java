/*
 * Stand-in for PRDownloader's error report (see PRDownloader). The app only retries on it, so it
 * carries no details.
 */
package com.downloader;

public class Error {

	Error() {
	}
}
