package gogo3.route;

import static gogo3.route.CreateRouteTest.metres;
import static gogo3.route.RoutingTest.CAR_X;
import static gogo3.route.RoutingTest.CAR_Y;
import static gogo3.route.RoutingTest.onScreen;
import static gogo3.route.RoutingTest.routeOptions;
import static gogo3.route.RoutingTest.routeTo;
import static gogo3.route.RoutingTest.shows;
import static gogo3.route.RoutingTest.startOnTheMap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavalio.AddressInfo;
import com.quavalio.ENPOINT;
import com.quavalio.PointInfo;

import gogo3.ennavcore2.EnNavCore2Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class DetourTest {

	/** The route's link ends, from its start. */
	static List<ENPOINT> routePoints(EnNavCore2Activity map) {
		List<ENPOINT> points = new ArrayList<>();
		points.add(map.GetPathIndex().GetDeparturePoint());
		int[] x = new int[1], y = new int[1];
		for (int i = 0; i < EnNavCore2Activity.GetPathLinkCount(); i++) {
			EnNavCore2Activity.GetDestPointOfLink(i, x, y);
			points.add(new ENPOINT(x[0], y[0]));
		}
		return points;
	}

	/** Metres from p to the line through a and b, on a plane around a. */
	static double offLine(ENPOINT a, ENPOINT b, ENPOINT p) {
		double k = Math.cos(Math.toRadians(a.y / 100000.0));
		double bx = (b.x - a.x) * k, by = b.y - a.y, px = (p.x - a.x) * k, py = p.y - a.y;
		return Math.abs(bx * py - by * px) / Math.hypot(bx, by) * 1.1132;
	}

	/**
	 * The job: a route to a long-pressed point; Detour, Avoid Roadblock, 1 mi: the leg is avoided, the new
	 * route goes round it through an intersection off it and is longer; then Avoid Part of Route lists the
	 * detour's turn, and ticked and confirmed it finds the route again without the roadblock.
	 */
	@Test
	public void roadblockDetour() throws Exception {
		AppHost host = startOnTheMap();
		EnNavCore2Activity map = (EnNavCore2Activity) host.top();
		routeTo(host, -12242130, 3778300);
		int length = EnNavCore2Activity.GetTotalLengthOfPath();
		ENPOINT car = new ENPOINT(CAR_X, CAR_Y), dest = map.GetPathIndex().GetDestPoint();

		routeOptions(host, map).click("Detour").run(1000).click("Avoid Roadblock").run(1000);
		assertTrue(shows(host, "500ft") && shows(host, "3 mi"));
		host.click("1 mi").run(3000);
		assertEquals(EnNavCore2Activity.class, host.top().getClass());
		assertEquals(3, EnNavCore2Activity.m_nCurrentMapMode);
		List<ENPOINT> points = routePoints(map);
		assertEquals(3, points.size());
		assertTrue(offLine(car, dest, points.get(1)) > 30);
		assertEquals(dest.x, points.get(2).x);
		assertEquals(metres(car, points.get(1)) + metres(points.get(1), dest), EnNavCore2Activity.GetTotalLengthOfPath());
		assertTrue(EnNavCore2Activity.GetTotalLengthOfPath() > length);

		routeOptions(host, map).click("Detour").run(1000).click("Avoid Part of Route").run(1000);
		assertEquals(AvoidPartOfRouteActivity.class, host.top().getClass());
		android.widget.ListView rows = host.top().findViewById(gogo3.ennavcore2.R.id.list);
		assertEquals(3, rows.getCount());
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		host.click("Confirm").run(3000);
		assertEquals(EnNavCore2Activity.class, host.top().getClass());
		assertEquals(1, EnNavCore2Activity.GetPathLinkCount());
		assertEquals(length, EnNavCore2Activity.GetTotalLengthOfPath());
	}

	/**
	 * A roadblock of 500 m marks the car's link and the links ahead until their lengths cover it (here
	 * three of four): each marked link is driven round through an intersection off it, the last one is
	 * kept.
	 */
	@Test
	public void roadblockMarksLinksAhead() throws Exception {
		AppHost host = startOnTheMap();
		EnNavCore2Activity map = (EnNavCore2Activity) host.top();
		map.GetConfig().DISTANCEUNIT = 1;
		PathIndex stops = map.GetPathIndex();
		ENPOINT[] old = {new ENPOINT(CAR_X, CAR_Y), new ENPOINT(CAR_X, CAR_Y + 135), new ENPOINT(CAR_X + 230, CAR_Y + 135),
				new ENPOINT(CAR_X + 230, CAR_Y + 360), new ENPOINT(CAR_X + 460, CAR_Y + 360)};
		stops.SetDeparture(new PointInfo(old[0].x, old[0].y, new AddressInfo(), "Car", null));
		for (int i = 1; i <= 3; i++) {
			stops.AddViaPoint(new PointInfo(old[i].x, old[i].y, new AddressInfo(), "Stop " + i, null));
		}
		stops.SetDestination(new PointInfo(old[4].x, old[4].y, new AddressInfo(), "Stop 4", null));
		map.FindRoute(map, null, map.routingOnMainMap);
		host.run(2500);
		assertEquals(4, EnNavCore2Activity.GetPathLinkCount());
		assertEquals(0, EnNavCore2Activity.GetCurrentLinkIndex());
		int covered = EnNavCore2Activity.GetRemainDistanceOnCurrentLink(), marked = 1;
		while (marked < 4 && covered < 500) {
			covered += EnNavCore2Activity.GetLinkLength(marked++);
		}
		assertEquals(3, marked);

		routeOptions(host, map).click("Detour").run(1000).click("Avoid Roadblock").run(1000).click("500m").run(3000);
		List<ENPOINT> points = routePoints(map);
		assertEquals(4 + marked + 1, points.size());
		for (int i = 0; i < marked; i++) {
			ENPOINT through = points.get(2 * i + 1);
			assertEquals(old[i + 1].x, points.get(2 * i + 2).x);
			assertTrue(offLine(old[i], old[i + 1], through) > 30);
		}
		assertEquals(old[4].x, points.get(points.size() - 1).x);
		assertEquals(old[3].x, points.get(points.size() - 2).x);
	}

	/**
	 * Avoiding the part of the route after a row (setDetourPartOfRoute) marks the links from that row up
	 * to the next one: after the via's row, the leg from the via to the destination, driven round; the leg
	 * to the via is kept. Travel Via adds a via from the map and finds the route again, also when its screen
	 * is recreated meanwhile; a via within 100 m of a stop opens the too-near dialog.
	 */
	@Test
	public void partOfRouteAndTravelVia() throws Exception {
		AppHost host = startOnTheMap();
		EnNavCore2Activity map = (EnNavCore2Activity) host.top();
		routeTo(host, -12242130, 3778300);
		routeOptions(host, map).click("Detour").run(1000).click("Travel Via").run(800).click("Point on Map").run(1000);
		ENPOINT s = onScreen(-12241924, 3778300);
		host.drag(map.mGLSurfaceView, s.x, s.y, map.mGLSurfaceView.getWidth() / 2, map.mGLSurfaceView.getHeight() / 2);
		host.run(500).click("Confirm").run(0);
		// the detour screen recreated (as on a configuration change) with the route's progress dialog up
		// takes the dialog over
		assertEquals(DetourActivity.class, host.top().getClass());
		host.top().recreate();
		host.run(3000);
		assertEquals(EnNavCore2Activity.class, host.top().getClass());
		PathIndex stops = map.GetPathIndex();
		assertEquals(1, stops.GetViaPointCount());
		ENPOINT car = new ENPOINT(CAR_X, CAR_Y), via = stops.GetViaPoint(0), dest = stops.GetDestPoint();
		assertEquals(metres(car, via) + metres(via, dest), EnNavCore2Activity.GetTotalLengthOfPath());

		map.GetTextGuidanceMgr().initializeData();
		// rows: destination, via, departure
		EnNavCore2Activity.RemoveAvoidanceLinks();
		EnNavCore2Activity.setDetourPartOfRoute(map, 1, new int[] {1});
		map.FindRoute(map, EnNavCore2Activity.getCurrentPathFindOption(map.GetConfig()), map.routingOnMainMap);
		host.run(3000);
		List<ENPOINT> points = routePoints(map);
		assertEquals(4, points.size());
		assertEquals(via.x, points.get(1).x);
		assertTrue(offLine(via, dest, points.get(2)) > 30);
		assertEquals(dest.x, points.get(3).x);

		routeOptions(host, map).click("Detour").run(1000).click("Travel Via").run(800).click("Point on Map").run(1000);
		s = onScreen(via.x + 20, via.y);
		host.drag(map.mGLSurfaceView, s.x, s.y, map.mGLSurfaceView.getWidth() / 2, map.mGLSurfaceView.getHeight() / 2);
		host.run(500).click("Confirm").run(1000);
		assertTrue(host.texts().toString(), shows(host, "The point is too close to a via point."));
		assertEquals(1, map.GetPathIndex().GetViaPointCount());
	}
}
