package gogo3.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.config.Config;
import com.quavalio.ADDITIONAL_ROUTING_RESULT;
import com.quavalio.AddressInfo;
import com.quavalio.ENPOINT;
import com.quavalio.PointInfo;
import com.util.StringUtil;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class RoutingTest {

	// the car before any GPS fix: the sample map's start, near Van Ness Ave and McAllister St
	static final int CAR_X = -12242000, CAR_Y = 3778000;

	/** From a start behind the licence check to the main map, the intro closed. */
	static AppHost startOnTheMap() throws Exception {
		AppHost host = new AppHost();
		AppHost.storeBehindCheckState(host.app);
		host.launch().run(3000);
		for (int i = 0; i < 40 && !(host.top() instanceof EnNavCore2Activity && host.dialogs().isEmpty()); i++) {
			host.run(500);
		}
		return host.run(1500);
	}

	/** The screen point where the map shows a world point. */
	static ENPOINT onScreen(int x, int y) {
		byte[] screen = new byte[8];
		EnNavCore2Activity.ConvertWorldToScreen(StringUtil.ENPOINT2Byte(x, y), screen);
		return StringUtil.bytes2ENPOINT(screen, 0);
	}

	/** A long press on the map where it shows the world point (x, y), which must be on screen. */
	static AppHost longPressAt(AppHost host, int x, int y) throws Exception {
		EnNavCore2Activity map = (EnNavCore2Activity) host.top();
		ENPOINT p = onScreen(x, y);
		assertTrue("on screen: " + p.x + "," + p.y, p.x > 0 && p.x < map.mGLSurfaceView.getWidth() && p.y > 0 && p.y < map.mGLSurfaceView.getHeight());
		return host.longPress(map.mGLSurfaceView, p.x, p.y);
	}

	/** Long press at (x, y), then "Find Route". */
	static AppHost routeTo(AppHost host, int x, int y) throws Exception {
		return longPressAt(host, x, y).click("Find Route").run(2500);
	}

	/** The route options panel: the right info button. */
	static AppHost routeOptions(AppHost host, EnNavCore2Activity map) throws Exception {
		map.findViewById(R.id.btnInfoRight).performClick();
		return host.run(800);
	}

	static boolean shows(AppHost host, String text) {
		for (String t : host.texts()) {
			if (t.trim().equals(text.trim())) {
				return true;
			}
		}
		return false;
	}

	static AppHost waitFor(AppHost host, String text, int seconds) throws Exception {
		for (int i = 0; i < seconds * 2 && !shows(host, text); i++) {
			host.run(500);
		}
		return host;
	}

	static String text(AppHost host, int id) {
		return ((TextView) host.top().findViewById(id)).getText().toString().trim();
	}

	static void gpsFix(AppHost host, int x, int y, float speedMps, float bearing) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(x / 100000.0);
		fix.setLatitude(y / 100000.0);
		fix.setSpeed(speedMps);
		fix.setBearing(bearing);
		fix.setAccuracy(5);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
	}

	/**
	 * The job: a long press on Van Ness Ave north of the car and "Find Route" give the straight leg from the
	 * car to that address, the map in guidance with its remaining distance; the route options reach each
	 * screen or action: Route Summary (distance and time), Turn by Turn and the route instructions, Edit
	 * Route, Detour, View Route, Recalculate, Simulation (started and stopped) and Clear Route ("No Route").
	 */
	@Test
	public void routeFromALongPressAndItsOptions() throws Exception {
		AppHost host = startOnTheMap();
		EnNavCore2Activity map = (EnNavCore2Activity) host.top();
		longPressAt(host, -12242130, 3778300);
		assertTrue(host.texts().toString(), shows(host, "773 Van Ness Ave") && shows(host, "San Francisco, CA 94102"));
		host.click("Find Route").run(2500);

		ENPOINT dest = map.GetPathIndex().GetDestPoint();
		assertTrue(StringUtil.getDistanceBetweenTwoPoint(dest, new ENPOINT(-12242130, 3778300)) < 10);
		int length = (int) StringUtil.getDistanceBetweenTwoPoint(new ENPOINT(CAR_X, CAR_Y), dest);
		assertEquals(3, EnNavCore2Activity.m_nCurrentMapMode);
		assertEquals(1, EnNavCore2Activity.IsRouteExist());
		assertEquals(length, EnNavCore2Activity.GetTotalLengthOfPath());
		String distance = StringUtil.GetDistanceString(map, length, false);
		assertTrue(host.texts().toString(), shows(host, "Remaining Distance") && shows(host, distance));
		// a time from the sample streets' limits: 40 km/h off Van Ness Ave, 48 on it
		int seconds = EnNavCore2Activity.GetTotalTimeOfPath();
		assertTrue(seconds + " s", seconds >= Math.round(length / (48 / 3.6)) && seconds <= Math.round(length / (40 / 3.6)));

		routeOptions(host, map);
		for (String item : new String[] {"Edit Route", "Detour", "Simulation", "Route Summary", "View Route", "Turn by Turn", "Recalculate", "Clear Route"}) {
			assertTrue(item, shows(host, item));
		}
		host.click("Route Summary").run(1500);
		assertEquals(RouteSummaryActivity.class, host.top().getClass());
		assertEquals(distance, text(host, R.id.tv_total_distance));
		assertEquals(distance, text(host, R.id.tv_distance_to_go));
		assertEquals(StringUtil.getRemainTime(map, seconds).trim(), text(host, R.id.tv_total_time));
		host.pressBack().run(1000);
		assertEquals(3, EnNavCore2Activity.m_nCurrentMapMode);

		routeOptions(host, map).click("Turn by Turn").run(1500);
		assertEquals(TurnByTurnActivity.class, host.top().getClass());
		assertEquals(map.GetPathIndex().GetDestName(), text(host, R.id.curText));
		assertEquals(distance, text(host, R.id.curDist));
		host.click("Route Instructions").run(1000);
		assertTrue(host.texts().toString(), shows(host, map.GetPathIndex().GetDestName()) && shows(host, distance)
				&& shows(host, map.GetPathIndex().GetDepartureName()));
		host.pressBack().pressBack().run(1000);

		routeOptions(host, map).click("Edit Route").run(1000);
		assertEquals(CreateRouteActivity.class, host.top().getClass());
		assertTrue(shows(host, map.GetPathIndex().GetDestName()));
		host.pressBack().run(1000);
		routeOptions(host, map).click("Detour").run(1000);
		assertEquals(DetourActivity.class, host.top().getClass());
		assertTrue(shows(host, "Avoid Roadblock"));
		host.pressBack().run(1000);

		routeOptions(host, map).click("View Route").run(1500);
		assertEquals(5, EnNavCore2Activity.m_nCurrentMapMode);
		ENPOINT car = onScreen(CAR_X, CAR_Y), end = onScreen(dest.x, dest.y);
		assertTrue(car.x > 0 && car.y > 0 && end.x < map.mGLSurfaceView.getWidth() && end.y < map.mGLSurfaceView.getHeight());
		host.pressBack().run(1000);
		assertEquals(3, EnNavCore2Activity.m_nCurrentMapMode);

		routeOptions(host, map).click("Recalculate").run(2500);
		assertEquals(3, EnNavCore2Activity.m_nCurrentMapMode);
		assertEquals(length, EnNavCore2Activity.GetTotalLengthOfPath());

		routeOptions(host, map).click("Simulation").run(2500);
		assertEquals(2, EnNavCore2Activity.m_nCurrentMapMode);
		assertEquals(1, EnNavCore2Activity.IsSimulationMode());
		assertTrue(EnNavCore2Activity.GetRemainLengthOfPath() < length);
		map.findViewById(R.id.btnInfoRight).performClick();
		host.run(1000);
		assertEquals(3, EnNavCore2Activity.m_nCurrentMapMode);
		assertEquals(0, EnNavCore2Activity.IsSimulationMode());

		routeOptions(host, map).click("Clear Route").run(500);
		assertTrue(shows(host, "Do you want to clear the current route?"));
		host.click("Yes");
		waitFor(host, "No Route", 10);
		assertTrue(host.texts().toString(), shows(host, "No Route"));
		assertEquals(0, EnNavCore2Activity.IsRouteExist());
	}

	/**
	 * No route is found when the point is within 100 m of the start (dialog 43), when the engine can't make
	 * one (a destination off every street: "A route could not be found.", the route cleared), or, with a
	 * route, when the start is no longer the car's position (the car drove on: dialog 47).
	 */
	@Test
	public void routesRefused() throws Exception {
		AppHost host = startOnTheMap();
		EnNavCore2Activity map = (EnNavCore2Activity) host.top();

		// McAllister St, 90 m south of the car
		routeTo(host, -12242000, 3777919);
		assertTrue(host.texts().toString(), shows(host, "The point is too close to the start point."));
		assertEquals(0, EnNavCore2Activity.IsRouteExist());
		host.click("OK").run(300);

		// a destination out in the Pacific, 3 km off the coast
		map.GetPathIndex().SetDestination(new PointInfo(-12255000, 3775000, new AddressInfo(), "Pacific", null));
		map.FindRoute(map, null, map.routingOnMainMap);
		host.run(1000);
		assertTrue(host.texts().toString(), shows(host, "A route could not be found."));
		assertEquals(0, EnNavCore2Activity.IsRouteExist());
		assertFalse(map.GetPathIndex().m_bSetDest);
		host.click("OK").run(300);

		routeTo(host, -12242130, 3778300);
		int length = EnNavCore2Activity.GetTotalLengthOfPath();
		ENPOINT dest = map.GetPathIndex().GetDestPoint();
		// the car 120 m on along the route: matched onto it, no longer at the start
		double t = 120.0 / length;
		gpsFix(host, (int) (CAR_X + t * (dest.x - CAR_X)), (int) (CAR_Y + t * (dest.y - CAR_Y)), 10, 340);
		host.run(1500);
		// a drag takes the map from guidance to browsing, where a long press picks a point to add
		host.drag(map.mGLSurfaceView, 160, 300, 160, 330);
		longPressAt(host, -12241910, 3778200).click("Add").run(500).click("Set as Via Point").run(1000);
		assertTrue(host.texts().toString(), shows(host, "The start point is not your current location. Guidance will run as a simulation."));
		assertEquals(length, EnNavCore2Activity.GetTotalLengthOfPath());
	}

	/**
	 * The notice after a route tells what it could not keep: the options it could not avoid (from the
	 * engine: toll roads and the ferry, joined by ", "), one stop moved off a blocked road (named), several,
	 * a gated community, a restriction for an RV; per-stop flags without their result bits tell nothing.
	 */
	@Test
	public void noticeOfWhatTheRouteCouldNotKeep() throws Exception {
		AppHost host = startOnTheMap();
		EnNavCore2Activity map = (EnNavCore2Activity) host.top();
		Config config = map.GetConfig();
		config.TOLLROADS = 1;
		config.FERRIES = 1;
		// on I-80 over the Bay Bridge (toll), then by the SF Bay Ferry
		PathIndex stops = map.GetPathIndex();
		stops.SetDeparture(new PointInfo(-12239200, 3778600, new AddressInfo(), "I-80", null));
		stops.AddViaPoint(new PointInfo(-12236500, 3780900, new AddressInfo(), "Bay Bridge", null));
		stops.AddViaPoint(new PointInfo(-12239300, 3779620, new AddressInfo(), "Ferry Building", null));
		stops.SetDestination(new PointInfo(-12227720, 3779480, new AddressInfo(), "Oakland", null));
		map.FindRoute(map, null, map.routingOnMainMap);
		host.run(2500);
		assertEquals(1, EnNavCore2Activity.IsRouteExist());
		assertTrue(host.texts().toString(), shows(host, "Toll Roads, Ferries"));
		host.click("OK").run(300);

		assertTrue(notice(host, map, 1 << 1, 0, 1, 0, 0).contains(map.getString(R.string.SINGLEBLOCKMSG).replace("(#)", stops.GetDestText())));
		assertTrue(notice(host, map, 1 << 1, 0, 0, 1, 1).contains(map.getString(R.string.MULTIBLOCKMSG)));
		assertTrue(notice(host, map, 1 << 8, 1, 0, 0, 0).contains(map.getString(R.string.GATEDCOMMSMSG)));
		config.SELECTVEHICLE = 0;
		assertTrue(notice(host, map, 1 << 12, 2, 0, 0, 0).contains(map.getString(R.string.ROUTE_RESTRICTED)));
		config.SELECTVEHICLE = 1;
		assertTrue(notice(host, map, 1 << 12, 2, 0, 0, 0).isEmpty());
		assertTrue(notice(host, map, 0, 0, 1, 0, 0).isEmpty());
	}

	// The notice's text for a result: bits, then the destination's flag kind (1 gated, 2 blocked passage)
	// and which stops (last via, first via, destination) moved; "" when no notice shows.
	private static List<String> notice(AppHost host, EnNavCore2Activity map, int bits, int destFlag, int destMoved, int via0Moved, int via1Moved) throws Exception {
		ADDITIONAL_ROUTING_RESULT result = new ADDITIONAL_ROUTING_RESULT();
		result.iResult = bits;
		result.iDest = 3;
		result.aryDest[2].wDestinationChanged = (byte) destMoved;
		result.aryDest[0].wDestinationChanged = (byte) via0Moved;
		result.aryDest[1].wDestinationChanged = (byte) via1Moved;
		result.aryDest[2].wClosedCommunityUsed = (short) (destFlag == 1 ? 1 : 0);
		result.aryDest[2].wBlockedPassage = (byte) (destFlag == 2 ? 1 : 0);
		map.publishAvoidFailedMsg(result);
		host.run(600);
		List<String> texts = new ArrayList<>();
		if (host.dialogs().isEmpty()) {
			return texts;
		}
		collect(host.dialogs().get(0).getWindow().getDecorView(), texts);
		host.click("OK").run(300);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), texts);
		}
	}
}
