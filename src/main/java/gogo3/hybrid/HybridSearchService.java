/*
 * Bound Android service whose onBind always returns the same binder, through which a same-process
 * client gets the service instance and calls it directly; starting and destroying it only log.
 */
package gogo3.hybrid;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.util.LogUtil;

public class HybridSearchService extends Service {

	public final IBinder binder = new ServiceBinder();
	
	public HybridSearchService() {
		
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.logMethod("[HybridSearchService] onStartCommand ");
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * getService returns the enclosing instance itself.
	 */
	public class ServiceBinder extends Binder {
		public HybridSearchService getService() {
			// this pointer 주소 반환
			return HybridSearchService.this;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.logMethod("[HybridSearchService] onDestroy");
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

}
