package gogo3.emergency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.util.CustomRouteDialog;
import com.util.StringUtil;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;
import gogo3.route.PathIndex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubhost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class EmergencyTest {

	private static AppHost emergencyFromTheMenu() throws Exception {
		AppHost host = new AppHost();
		AppHost.storeBehindCheckState(host.app);
		host.launch().run(10000);
		host.top().findViewById(R.id.btnSlideLeft).performClick();
		host.run(500).click("Emergency").run(500);
		assertEquals(EmergencyActivity.class, host.top().getClass());
		return host;
	}

	private static PathIndex pathIndex(AppHost host) {
		return GlobalVariable.getInstance(host.top()).pathIndex;
	}

	/**
	 * From the map's menu: no police station lies within reach, so "Police" gives the notice and sets no
	 * destination; "Hospital" routes to the hospital nearest the car (at the sample map's start point), not
	 * the first one of the map, also when the screen is recreated while the route is found.
	 */
	@Test
	public void hospitalRoutesToTheNearestOne() throws Exception {
		AppHost host = emergencyFromTheMenu();
		// the car at the start point (a fix, since the app keeps the last one between the tests of a class)
		host.gpsFix(37.78, -122.42).run(1500);

		host.click("Police").run(500);
		assertTrue(host.texts().toString(), host.texts().contains("No results found."));
		assertEquals(-1, pathIndex(host).GetDestPoint().x);
		host.click("OK").run(300);

		host.click("Hospital");
		PathIndex path = pathIndex(host);
		assertEquals("Saint Francis Memorial Hospital", path.m_DestPoint.GetName());
		assertEquals(-12241560, path.GetDestPoint().x);
		assertEquals(3778940, path.GetDestPoint().y);
		assertTrue(path.GetDestAddr(), path.GetDestAddr().startsWith("900 Hyde St, San Francisco"));
		assertTrue(ShadowDialog.getLatestDialog() instanceof CustomRouteDialog);
		// the route from the car to it, the screen recreated (as on a configuration change) meanwhile taking
		// over the route's progress dialog
		host.top().recreate();
		host.run(3000);
		assertEquals(EnNavCore2Activity.class, host.top().getClass());
		assertEquals(1, EnNavCore2Activity.IsRouteExist());
		assertEquals((int) StringUtil.getDistanceBetweenTwoPoint(-12242000, 3778000, -12241560, 3778940), EnNavCore2Activity.GetTotalLengthOfPath());
	}

	/**
	 * Near Bayshore Blvd the nearest fuel is Bayshore Fuel, though Fell Street Gas comes first in the map;
	 * from Las Vegas no station lies within the search radius.
	 */
	@Test
	public void fuelIsTheNearestWithinTheRadius() throws Exception {
		AppHost host = emergencyFromTheMenu();
		host.gpsFix(37.7450, -122.4045).run(1500);
		host.click("Fuel");
		assertEquals("Bayshore Fuel", pathIndex(host).m_DestPoint.GetName());
		host.run(3000);

		pathIndex(host).InitDestination();
		host.top().findViewById(R.id.btnSlideLeft).performClick();
		host.run(500).click("Emergency").run(500);
		host.gpsFix(36.1147, -115.1728).run(1500);
		host.click("Fuel").run(1000);
		assertTrue(host.texts().toString(), host.texts().contains("No results found."));
		assertEquals(-1, pathIndex(host).GetDestPoint().x);
	}
}
