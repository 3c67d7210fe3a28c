package gogo3.ennavcore2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.quavalio.POSITIONING_RESULT;

import gogo3.locations.LocationMgr;

import gogo3.user.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** A fresh install goes from the launcher through the main activity's setup to sign-in (status 40). */
	@Test
	public void freshInstallStartsAtSignIn() throws Exception {
		AppHost host = new AppHost().launch().run(10000);
		assertEquals(SignInActivity.class, host.top().getClass());
		assertTrue(host.texts().contains("Create a new account"));
	}

	/**
	 * Behind the licence check (validated sign-in, finished download) the start ends on the main map with
	 * no dialog over it, the location service connected; a fix of the device's GPS reaches the app.
	 */
	@Test
	public void behindTheCheckStartsAtTheMap() throws Exception {
		AppHost host = new AppHost();
		AppHost.storeBehindCheckState(host.app);
		host.launch().run(10000);
		assertEquals(EnNavCore2Activity.class, host.top().getClass());
		assertTrue(host.texts().contains("[btnCurrentLoc]"));
		assertTrue(host.texts().toString(), host.dialogs().isEmpty());
		LocationMgr locations = ((EnNavCore2Activity) host.top()).GetLocationMgr();
		assertTrue(locations.isLocationAvaliable());

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(37.7793);
		fix.setLongitude(-122.4193);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		host.run(500);
		assertEquals(37.7793, locations.getLastLocation().getLatitude(), 1e-9);
		// LocationMgr hands it to the engine, whose car position it becomes
		POSITIONING_RESULT car = new POSITIONING_RESULT();
		EnNavCore2Activity.GetCurrentPosResult(car, 0);
		assertEquals(-12241930, car.ptResult.x);
		assertEquals(3777930, car.ptResult.y);
	}
}
