package com.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Registered by its users for ACTION_STRING; tells the callback whether a network is up, and of
 * which type.
 */
public class NetworkConnectivityReceiver extends BroadcastReceiver {

	public static final String ACTION_STRING = ConnectivityManager.CONNECTIVITY_ACTION;
	public static final int NETWORK_MOBILE = ConnectivityManager.TYPE_MOBILE;

	public interface NetworkCallback {
		void onNetworkDisconnected();
		void onNetworkConnected(int type);
	}

	private NetworkCallback mCallback;

	public void setCallback(NetworkCallback callback) {
		mCallback = callback;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (mCallback == null) return;
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		LogUtil.logMethod("network = " + info);
		if (info != null && info.isConnected()) {
			mCallback.onNetworkConnected(info.getType());
		} else {
			mCallback.onNetworkDisconnected();
		}
	}
}
