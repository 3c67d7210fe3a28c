/*
 * Starts the app behind the licence check with the GPS provider switched off through Robolectric's
 * location-manager shadow, lets the launch run, and checks that the main map ends on top with
 * exactly one dialog, the one asking the user to turn location services on.
 */
package gogo3.locations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;

import gogo3.ennavcore2.EnNavCore2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class GpsOffTest {

	/** With the device's GPS switched off, the map tells the user so after the intro (dialog 20). */
	@Test
	public void theMapAsksForTheGps() throws Exception {
		AppHost host = new AppHost();
		AppHost.storeBehindCheckState(host.app);
		// Set before launch, so the provider is already off for everything the app does while it
		// starts.
		shadowOf((LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		host.launch().run(12000);
		assertEquals(EnNavCore2Activity.class, host.top().getClass());
		assertEquals(1, host.dialogs().size());
		// The message is every text on screen, so a failure shows what was displayed instead.
		assertTrue(host.texts().toString(), host.texts().contains("GPS is turned off. Please turn on location services."));
	}
}
