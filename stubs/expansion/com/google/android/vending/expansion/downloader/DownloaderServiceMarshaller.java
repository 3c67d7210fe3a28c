/*
 * Stand-in for the Play expansion-file downloader library's service side: a proxy that hands the
 * client's messenger to the service's.
 */
package com.google.android.vending.expansion.downloader;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class DownloaderServiceMarshaller {

	private DownloaderServiceMarshaller() {
	}

	public static IDownloaderService CreateProxy(final Messenger serviceMessenger) {
		return new IDownloaderService() {
			@Override
			public void onClientUpdated(Messenger clientMessenger) {
				Message msg = Message.obtain();
				msg.replyTo = clientMessenger;
				try {
					serviceMessenger.send(msg);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		};
	}
}
