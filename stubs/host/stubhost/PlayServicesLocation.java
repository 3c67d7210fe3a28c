/*
 * Stand-in for Google Play services' part of a device (an app of its own, which these machines lack), as
 * Robolectric shadows of the served play-services classes the app calls (gogo3.locations.LocationService):
 * Play services are available, a GoogleApiClient connects at once and reports onConnected on the main
 * looper, and the fused location calls hand on the fixes of the system LocationManager's GPS provider
 * (a run gives them with shadowOf(locationManager).simulateLocation), each on the main looper.
 */
package stubhost;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

public class PlayServicesLocation {

	private static LocationManager locationManager() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	@Implements(GoogleApiAvailability.class)
	public static class ShadowAvailability {
		/**
		 * Always answers SUCCESS whatever the device, unlike the real GoogleApiAvailability, which
		 * reports the actual state of Play services.
		 */
		@Implementation
		protected int isGooglePlayServicesAvailable(Context context) {
			return ConnectionResult.SUCCESS;
		}
	}

	@Implements(GoogleApiClient.Builder.class)
	public static class ShadowClientBuilder {
		@RealObject
		private GoogleApiClient.Builder builder;
		private final List<GoogleApiClient.ConnectionCallbacks> callbacks = new ArrayList<>();

		@Implementation
		protected GoogleApiClient.Builder addConnectionCallbacks(GoogleApiClient.ConnectionCallbacks callback) {
			callbacks.add(callback);
			return builder;
		}

		/**
		 * The listener is dropped, unlike the real builder, which registers it, so no connection
		 * failure ever reaches the app.
		 */
		@Implementation
		protected GoogleApiClient.Builder addOnConnectionFailedListener(GoogleApiClient.OnConnectionFailedListener listener) {
			return builder;
		}

		@Implementation
		protected GoogleApiClient build() {
			return new Client(callbacks);
		}
	}

	/** Hands on the GPS provider's fixes to each LocationCallback that asks for updates. */
	@Implements(FusedLocationProviderClient.class)
	public static class ShadowFusedClient {
		private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

		/**
		 * The request's interval and priority and the looper argument are ignored: every GPS fix
		 * is passed on, on the main looper, unlike the real client, which follows the request and
		 * calls back on the given looper.
		 */
		@Implementation
		protected Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
			LocationListener listener = new LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
				}

				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {
				}

				@Override
				public void onProviderEnabled(String provider) {
				}

				@Override
				public void onProviderDisabled(String provider) {
				}
			};
			listeners.put(callback, listener);
			locationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, listener, Looper.getMainLooper());
			return Tasks.forResult(null);
		}

		@Implementation
		protected Task<Void> removeLocationUpdates(LocationCallback callback) {
			LocationListener listener = listeners.remove(callback);
			if (listener != null) {
				locationManager().removeUpdates(listener);
			}
			return Tasks.forResult(null);
		}

		@Implementation
		protected Task<Location> getLastLocation() {
			return Tasks.forResult(locationManager().getLastKnownLocation(LocationManager.GPS_PROVIDER));
		}
	}

	/** A client that connects at once: onConnected on the main looper, as Play services call it. */
	static class Client extends GoogleApiClient {
		private final List<ConnectionCallbacks> callbacks;
		private boolean connected;

		Client(List<ConnectionCallbacks> callbacks) {
			this.callbacks = callbacks;
		}

		@Override
		public void connect() {
			connected = true;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					for (ConnectionCallbacks callback : callbacks) {
						callback.onConnected(null);
					}
				}
			});
		}

		@Override
		public void disconnect() {
			connected = false;
		}

		@Override
		public boolean isConnected() {
			return connected;
		}

		/**
		 * Always false, even between connect() and the posted onConnected, unlike a real client,
		 * which reports true while connecting.
		 */
		@Override
		public boolean isConnecting() {
			return false;
		}

		@Override
		public ConnectionResult blockingConnect() {
			connect();
			return new ConnectionResult(ConnectionResult.SUCCESS);
		}

		@Override
		public ConnectionResult blockingConnect(long timeout, TimeUnit unit) {
			return blockingConnect();
		}

		@Override
		public void reconnect() {
			disconnect();
			connect();
		}

		@Override
		public ConnectionResult getConnectionResult(Api<?> api) {
			return new ConnectionResult(connected ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_DISABLED);
		}

		@Override
		public boolean hasConnectedApi(Api<?> api) {
			return connected;
		}

		@Override
		public PendingResult<Status> clearDefaultAccountAndReconnect() {
			throw new UnsupportedOperationException("the app signs in to no Google account");
		}

		@Override
		public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
		}

		@Override
		public void registerConnectionCallbacks(ConnectionCallbacks callback) {
			callbacks.add(callback);
		}

		@Override
		public void unregisterConnectionCallbacks(ConnectionCallbacks callback) {
			callbacks.remove(callback);
		}

		@Override
		public boolean isConnectionCallbacksRegistered(ConnectionCallbacks callback) {
			return callbacks.contains(callback);
		}

		@Override
		public void registerConnectionFailedListener(OnConnectionFailedListener listener) {
		}

		@Override
		public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) {
		}

		@Override
		public boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener listener) {
			return false;
		}

		@Override
		public void stopAutoManage(FragmentActivity activity) {
		}
	}
}
