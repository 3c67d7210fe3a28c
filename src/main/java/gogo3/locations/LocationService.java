/*
 * Runs a started and bound Android service that gets locations from the fused location provider
 * and passes each fix to one registered LocationServiceCallback. LocationMgr drives it through the
 * LocationBinder stub: it registers the callback, asks for foreground mode, and starts or stops
 * updates. Google API client connection events become onProviderEnabled and onProviderDisabled
 * calls, and LocationMgr answers the first by starting updates. Each start command rebuilds the
 * request, client and location buffer, so startUpdate needs initializeLocationService to have run
 * first. The service stays in the foreground with a notification until the task is removed or
 * foreground mode is turned off.
 */
package gogo3.locations;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.R;

public class LocationService extends Service implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OnSuccessListener<Location> {
	private final boolean DEBUG = false;
	
	private Handler uiHandler;
	private FusedLocationProviderClient mFusedLocationClient;
    private LocationRequest mLocationRequest;
    private GoogleApiClient googleApiClient;
	/**
	 * -1 means not yet computed; makeNotificationID replaces it once with 1024 plus a value
	 * derived from the package name.
	 */
	private int ID_NOTIFICATION_BRINGGO_ACTIVATED = -1;
	private LocationServiceCallback locationServiceCallback;
	/**
	 * Single buffer that every fix is copied into; the same object is passed to the callback and
	 * returned by getLastLocationInfo.
	 */
	private Location m_currentLocation = null;
	
    /**
     * Each binder method forwards to a private method of the service; only one callback is held,
     * and a new registration replaces the previous one.
     */
    private final LocationBinder.Stub binder = new LocationBinder.Stub() {
		@Override
		public void stopUpdateLocation() throws RemoteException {
			stopUpdate();
		}
		
		@Override
		public void startUpdateLocation() throws RemoteException {
			startUpdate();
		}
		
		@Override
		public void setServiceCallback(LocationServiceCallback callback) throws RemoteException {
			locationServiceCallback = callback;
		}
		
		@Override
		public Location getLastLocation() throws RemoteException {
			return getLastLocationInfo();
		}

		@Override
		public boolean isLocationAvaliable() throws RemoteException {
			return isLocationServiceConncted();
		}

		@Override
		public void requestForeground(boolean on) throws RemoteException {
			showNotificationWithForeground(on);
		}
	};
	
	private void makeNotificationID() {
		if (ID_NOTIFICATION_BRINGGO_ACTIVATED == -1) {
	    	final String szSplit = "com.namsung.";
	    	String szPkgName = getPackageName();
	    	szPkgName = szPkgName.replace(szSplit, "");
	    	int nUniqueness = 1;
	    	for (int i=0 ; i < 2 ; i++) {
	    		char c = szPkgName.charAt(i);
	    		nUniqueness *= Character.getNumericValue(c);
	    	}
			// The numeric values of the first two characters left after the prefix is removed are
			// multiplied; for example, a remainder starting with "a1" gives 10 times 1, so the ID
			// is 1034.
			ID_NOTIFICATION_BRINGGO_ACTIVATED = 1024 + nUniqueness;
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		makeNotificationID();
		
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to restart the service after it is killed; each start
		// command sets up the client again.
		initializeLocationService();
		return Service.START_STICKY;
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		showNotificationWithForeground(false);

		super.onTaskRemoved(rootIntent);

		// onDestroy is called directly to stop updates and drop the callback and handler.
		onDestroy();
	}

	@Override
	public void onDestroy() {
		// Updates are stopped only while the client is connected; the callback is cleared either
		// way, so later fixes are not sent.
		if (isLocationServiceConncted())
			stopUpdate();
		locationServiceCallback = null;
		uiHandler = null;

		super.onDestroy();
	}

	private void initializeLocationService() {
		uiHandler = new Handler(getMainLooper());

        mLocationRequest = new LocationRequest();
        // Updates are requested every 5000 ms at high accuracy, but are accepted as often as every
        // 1000 ms.
        mLocationRequest.setInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setFastestInterval(1000);
        
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
		m_currentLocation = new Location(LocationManager.PASSIVE_PROVIDER);

		// Any earlier client is disconnected before being replaced, so repeated start commands do
		// not leave an old connection open.
		if (googleApiClient != null)
			googleApiClient.disconnect();

		// Without Play services no new client is built, so isLocationServiceConncted stays false
		// and no provider-enabled event is sent.
		if (isLocationServiceAvaliable()) {
	        googleApiClient = new GoogleApiClient.Builder(this)
				.addApi(LocationServices.API).addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.build();

	        googleApiClient.connect();
		}

		// Foreground mode is entered whether or not a client was built.
		showNotificationWithForeground(true);
	}
	
	@SuppressWarnings("MissingPermission")
	private void startUpdate() {
		// Reconnects a client left disconnected by stopUpdate; onConnected then notifies the
		// callback again.
		if (googleApiClient != null && !googleApiClient.isConnected())
			googleApiClient.connect();
		// The request is posted to the main-looper handler, and the null looper argument makes
		// updates arrive on the thread that makes the request, which is the main thread.
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback,null);
			}
		});
		// The last known fix is delivered through onSuccess so the caller gets a position before
		// the first live update.
		mFusedLocationClient.getLastLocation().addOnSuccessListener(this);
	}

	private void stopUpdate() {
		// Removing updates and disconnecting happen only while connected, but the buffer is always
		// reset, so its old fix is cleared.
		if (isLocationServiceConncted()) {
			mFusedLocationClient.removeLocationUpdates(mLocationCallback);
			googleApiClient.disconnect();
		}

		m_currentLocation.reset();
	}

	private LocationCallback mLocationCallback = new LocationCallback() {
		@Override
		public void onLocationResult(LocationResult locationResult) {
			updateCurrentLocation(locationResult.getLastLocation());
		}
		
		@Override
		public void onLocationAvailability(LocationAvailability locationAvailability) {
		}
	};
	
	public void updateCurrentLocation(Location location) {
		if(location == null) {
			return;
		}
		
		// set copies the fields into the shared buffer rather than keeping the provider's object.
		m_currentLocation.set(location);
		if (locationServiceCallback != null) {
			try {
				locationServiceCallback.onUpdate(m_currentLocation);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	public boolean isLocationServiceAvaliable() {
		GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
		return googleAPI.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
	}
	
	public boolean isLocationServiceConncted() {
		if (googleApiClient != null)
			return googleApiClient.isConnected();
		else return false;
	}

	public Location getLastLocationInfo () {
		// Returns null whenever the client is not connected, even if the buffer still holds an
		// earlier fix.
		if (isLocationServiceConncted()) {
			return m_currentLocation;
		}
		else {
			return null;
		}
	}
	
	private void showNotificationWithForeground(boolean show) {
		// The ID is computed here too, in case this runs before onCreate has set it.
		if (ID_NOTIFICATION_BRINGGO_ACTIVATED == -1)
			makeNotificationID();
		if (show) {
			String szAppName = getString(R.string.AXXERA);
	        String szBackgroundText = getString(R.string.ACTIVATED_APP);
	        int nIconResourceID = 0;
	        
	        Intent nfIntent = EnNavCore2Activity.getApplicationLaunchIntent(this);
	        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, nfIntent,
	        		PendingIntent.FLAG_UPDATE_CURRENT);
	        
	        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	        	nIconResourceID = R.drawable.app_icon_activated;
	        } else {
	        	nIconResourceID = R.drawable.app_icon;
	        }
	        
	        NotificationManager nfManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
	        Notification notification = null;
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
	        	// The content text string is also used as the channel ID; IMPORTANCE_NONE keeps
	        	// the channel silent, and creating a channel that already exists does not add a
	        	// new one.
	        	NotificationChannel notificationChannel = new NotificationChannel(szBackgroundText, szAppName, NotificationManager.IMPORTANCE_NONE);
	        	notificationChannel.enableVibration(false);
	        	nfManager.createNotificationChannel(notificationChannel);

		        notification = new Notification.Builder(this).setContentTitle(szAppName).setContentText(szBackgroundText)
		        		.setSmallIcon(nIconResourceID).setChannelId(szBackgroundText)
		        		.setContentIntent(pendingIntent).build();
	        }
	        else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		        notification = new Notification.Builder(this).setSmallIcon(nIconResourceID).setContentTitle(szAppName).setContentText(szBackgroundText)
		        		.setTicker(szBackgroundText).setContentIntent(pendingIntent).build();
	        } else {
		        NotificationCompat.Builder nfBuilder = new NotificationCompat.Builder(this);
		        nfBuilder.setSmallIcon(nIconResourceID).setWhen(System.currentTimeMillis()).setContentTitle(szAppName)
		        		.setContentText(szBackgroundText).setTicker(szBackgroundText).setContentIntent(pendingIntent);
		        notification = nfBuilder.build();
	        }
	        
	        if(notification != null) {
	        	// startForeground needs a notification; the first branch that matches the SDK
	        	// level builds it.
	        	startForeground(ID_NOTIFICATION_BRINGGO_ACTIVATED, notification);
	        }
		} 
		else {
			// true also removes the notification that startForeground posted.
			stopForeground(true);
		}
	}
	
	/**
	 * A connected client is reported to the callback as the provider being enabled, which makes
	 * LocationMgr call startUpdateLocation.
	 */
	@Override
	public void onConnected(Bundle arg0) {
		if (locationServiceCallback != null) {
			try {
				locationServiceCallback.onProviderEnabled();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A suspended connection is reported as the provider being disabled; LocationMgr only logs it.
	 */
	@Override
	public void onConnectionSuspended(int arg0) {
		if (locationServiceCallback != null) {
			try {
				locationServiceCallback.onProviderDisabled();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult arg0) {
	}

	/**
	 * Receives the result of getLastLocation, which can be null when no fix is known.
	 */
	@Override
	public void onSuccess(Location location) {
		if (location != null)
			updateCurrentLocation(location);
	}
}
