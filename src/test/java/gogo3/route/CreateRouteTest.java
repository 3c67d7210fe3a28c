package gogo3.route;

import static gogo3.route.RoutingTest.CAR_X;
import static gogo3.route.RoutingTest.CAR_Y;
import static gogo3.route.RoutingTest.onScreen;
import static gogo3.route.RoutingTest.routeOptions;
import static gogo3.route.RoutingTest.routeTo;
import static gogo3.route.RoutingTest.shows;
import static gogo3.route.RoutingTest.startOnTheMap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quavalio.AddressInfo;
import com.quavalio.ENPOINT;
import com.quavalio.PointInfo;
import com.util.StringUtil;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class CreateRouteTest {

	// on Van Ness Ave north of the car, and on Polk St east of it
	static final int VAN_NESS_X = -12242130, VAN_NESS_Y = 3778300, POLK_X = -12241924, POLK_Y = 3778300;

	static int metres(ENPOINT a, ENPOINT b) {
		return (int) StringUtil.getDistanceBetweenTwoPoint(a, b);
	}

	/**
	 * In the list of the route screen: Add, then Point on Map, the map dragged until (x, y) is under its
	 * centre, and the map's Confirm.
	 */
	static AppHost addPointOnMap(AppHost host, EnNavCore2Activity map, int[] point) throws Exception {
		host.click("Add").run(700).click("Point on Map").run(1000);
		assertEquals(6, EnNavCore2Activity.m_nCurrentMapMode);
		ENPOINT s = onScreen(point[0], point[1]);
		assertTrue(s.x + "," + s.y, s.x > 0 && s.x < map.mGLSurfaceView.getWidth() && s.y > 0 && s.y < map.mGLSurfaceView.getHeight());
		host.drag(map.mGLSurfaceView, s.x, s.y, map.mGLSurfaceView.getWidth() / 2, map.mGLSurfaceView.getHeight() / 2);
		return host.run(500).click("Confirm").run(1000);
	}

	/**
	 * The job: a route to a long-pressed point on Van Ness Ave; Edit Route lists departure and destination;
	 * Add, Point on Map with the map dragged to Polk St, Confirm adds the stop; Confirm routes start (the
	 * car) -> the old destination (now a via) -> the stop, its length the sum of the two straight legs.
	 */
	@Test
	public void editRouteAddsAStopFromTheMap() throws Exception {
		AppHost host = startOnTheMap();
		EnNavCore2Activity map = (EnNavCore2Activity) host.top();
		routeTo(host, VAN_NESS_X, VAN_NESS_Y);
		ENPOINT car = new ENPOINT(CAR_X, CAR_Y), vanNess = map.GetPathIndex().GetDestPoint();
		String vanNessName = map.GetPathIndex().GetDestName();

		routeOptions(host, map).click("Edit Route").run(1000);
		assertEquals(CreateRouteActivity.class, host.top().getClass());
		assertTrue(shows(host, "Edit Route") && shows(host, map.GetPathIndex().GetDepartureName()) && shows(host, vanNessName));
		addPointOnMap(host, map, new int[] {POLK_X, POLK_Y});
		assertEquals(CreateRouteActivity.class, host.top().getClass());
		assertTrue(host.texts().toString(), shows(host, "Polk St, San Francisco, CA 94102") || host.texts().toString().contains("Polk St"));

		host.click("Confirm").run(2500);
		assertEquals(EnNavCore2Activity.class, host.top().getClass());
		assertEquals(3, EnNavCore2Activity.m_nCurrentMapMode);
		PathIndex stops = map.GetPathIndex();
		assertEquals(1, stops.GetViaPointCount());
		assertEquals(vanNess.x, stops.GetViaPoint(0).x);
		ENPOINT polk = stops.GetDestPoint();
		assertTrue(stops.GetDestName().contains("Polk St") && metres(polk, new ENPOINT(POLK_X, POLK_Y)) < 20);
		assertEquals(2, EnNavCore2Activity.GetPathLinkCount());
		assertEquals(metres(car, vanNess) + metres(vanNess, polk), EnNavCore2Activity.GetTotalLengthOfPath());
	}

	/**
	 * Confirm with an empty list does nothing; one stop is the destination (from the car), also when the
	 * screen is recreated while the route is found; two are departure and destination; a stop within 100 m
	 * of the one before opens the too-near dialog and finds no route; at 7 stops Add is disabled.
	 */
	@Test
	public void stopsOfTheList() throws Exception {
		AppHost host = startOnTheMap();
		EnNavCore2Activity map = (EnNavCore2Activity) host.top();
		routeOptions(host, map).click("Edit Route").run(1000);
		assertEquals(CreateRouteActivity.class, host.top().getClass());
		host.click("Confirm").run(500);
		assertEquals(CreateRouteActivity.class, host.top().getClass());
		assertEquals(0, EnNavCore2Activity.IsRouteExist());

		addPointOnMap(host, map, new int[] {VAN_NESS_X, VAN_NESS_Y});
		host.click("Confirm");
		PathIndex stops = map.GetPathIndex();
		ENPOINT car = new ENPOINT(CAR_X, CAR_Y), vanNess = stops.GetDestPoint();
		assertEquals(0, stops.GetViaPointCount());
		assertEquals(CAR_X, stops.GetDeparturePoint().x);
		assertEquals(metres(car, vanNess), EnNavCore2Activity.GetTotalLengthOfPath());
		// the screen recreated (as on a configuration change) while the route is found takes over its
		// progress dialog, and the route still ends on the map
		assertEquals(CreateRouteActivity.class, host.top().getClass());
		host.top().recreate();
		host.run(2500);
		assertEquals(EnNavCore2Activity.class, host.top().getClass());

		routeOptions(host, map).click("Edit Route").run(1000);
		host.click("Confirm");
		stops = map.GetPathIndex();
		assertEquals(0, stops.GetViaPointCount());
		assertEquals(CAR_X, stops.GetDeparturePoint().x);
		assertEquals(vanNess.x, stops.GetDestPoint().x);
		assertEquals(1, EnNavCore2Activity.GetPathLinkCount());
		host.run(2500);

		// the destination again
		routeOptions(host, map).click("Edit Route").run(1000);
		addPointOnMap(host, map, new int[] {VAN_NESS_X, VAN_NESS_Y}).click("Confirm").run(1000);
		assertTrue(host.texts().toString(), shows(host, "The point is too close to a via point."));
		assertEquals(1, EnNavCore2Activity.GetPathLinkCount());
		host.click("OK").run(300);
		host.pressBack().run(1000);

		PathIndex seven = new PathIndex(map);
		seven.SetDeparture(new PointInfo(CAR_X, CAR_Y, new AddressInfo(), "Car", null));
		for (int i = 1; i <= 5; i++) {
			seven.AddViaPoint(new PointInfo(CAR_X, CAR_Y + 200 * i, new AddressInfo(), "Stop " + i, null));
		}
		seven.SetDestination(new PointInfo(CAR_X, CAR_Y + 1200, new AddressInfo(), "Stop 6", null));
		map.GetPathIndex().Reset();
		gogo3.ennavcore2.GlobalVariable.getInstance(map).setPathIndex(seven);
		map.FindRoute(map, null, map.routingOnMainMap);
		host.run(2500);
		routeOptions(host, map).click("Edit Route").run(1000);
		assertEquals(7, ((android.widget.ListView) host.top().findViewById(R.id.createRouteList)).getAdapter().getCount());
		assertFalse(host.top().findViewById(R.id.btn_left).isEnabled());
	}
}
