/*
 * Runs the activity's checkRoutingResult with the stored context and a null second argument on its
 * own thread, and logs the returned value through LogUtil.logRoute.
 */
package gogo3.connectivity;

import android.content.Context;

import com.util.LogUtil;

import gogo3.ennavcore2.GlobalVariable;

/** Thread that checks the routing result and logs it. */
public class RemoteRoutingThread extends Thread {
	private Context context;
	
	public RemoteRoutingThread(String name, Context context) {
		this.context = context;
	}
	@Override
	public void run() {
		LogUtil.logRoute("[RemoteRoutingThread] checkRoutingResult == "
				+ GlobalVariable.getInstance(context).navCoreActivity.checkRoutingResult(context, null));
	}
}
