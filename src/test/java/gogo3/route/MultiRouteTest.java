package gogo3.route;

import static gogo3.route.RoutingTest.longPressAt;
import static gogo3.route.RoutingTest.routeOptions;
import static gogo3.route.RoutingTest.shows;
import static gogo3.route.RoutingTest.startOnTheMap;
import static gogo3.route.RoutingTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.config.Config;
import com.quavalio.AddressInfo;
import com.quavalio.ENPOINT;
import com.quavalio.PointInfo;
import com.util.StringUtil;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.R;
import gogo3.textguidance.GuidanceData;
import gogo3.textguidance.TextGuidanceMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class MultiRouteTest {

	static int metres(ENPOINT a, ENPOINT b) {
		return (int) StringUtil.getDistanceBetweenTwoPoint(a, b);
	}

	/**
	 * The job, with "Show Multiple Routes" ticked: a via and a destination long-pressed, "Find Route" opens
	 * the multi-route screen (no guidance yet) with the straight-leg length for each route and a time from
	 * the streets' limits; the shorter route, taken after the RV warning, starts guidance; Route Summary
	 * shows its distance and the fuel cost of it; Turn by Turn and the route instructions list departure,
	 * via and destination with their distances.
	 */
	@Test
	public void multiRouteSummaryAndInstructions() throws Exception {
		AppHost host = startOnTheMap();
		EnNavCore2Activity map = (EnNavCore2Activity) host.top();
		map.findViewById(R.id.btnSlideRight).performClick();
		host.run(500).click("Routing Options").run(500).click("Show Multiple Routes");
		host.pressBack().pressBack();

		longPressAt(host, -12241910, 3778200).click("Add").run(300).click("Set as Via Point").run(500);
		longPressAt(host, -12242130, 3778300).click("Find Route").run(2500);
		assertEquals(MultiRouteActivity.class, host.top().getClass());
		assertEquals(0, EnNavCore2Activity.IsRouteExist());
		assertFalse(EnNavCore2Activity.m_nCurrentMapMode == 3);

		PathIndex stops = map.GetPathIndex();
		ENPOINT car = new ENPOINT(RoutingTest.CAR_X, RoutingTest.CAR_Y), via = stops.GetViaPoint(0), dest = stops.GetDestPoint();
		int first = metres(car, via), second = metres(via, dest), length = first + second;
		String distance = StringUtil.GetDistanceString(map, length, false);
		byte[] info = new byte[24];
		EnNavCore2Activity.getRouteInfo(info);
		int[] rows = {R.id.tvFasterDist, R.id.tvFasterTime, R.id.tvShorterDist, R.id.tvShorterTime, R.id.tvEcoDist, R.id.tvEcoTime};
		for (int r = 0; r < 3; r++) {
			assertEquals(length, StringUtil.bytesToInt(info, r * 8));
			int seconds = StringUtil.bytesToInt(info, r * 8 + 4);
			assertTrue(seconds + " s", seconds >= Math.round(length / (48 / 3.6)) && seconds <= Math.round(length / (40 / 3.6)));
			assertEquals(distance, text(host, rows[r * 2]));
			assertEquals(StringUtil.getRemainTime(map, seconds).trim(), text(host, rows[r * 2 + 1]));
		}

		host.click("Shorter Distance").run(300);
		assertTrue(shows(host, map.getString(R.string.MULTI_ROUTE_SHORTEST_ERROR)));
		host.click("Yes").run(2500);
		assertEquals(EnNavCore2Activity.class, host.top().getClass());
		assertEquals(3, EnNavCore2Activity.m_nCurrentMapMode);
		assertEquals(length, EnNavCore2Activity.GetTotalLengthOfPath());

		routeOptions(host, map).click("Route Summary").run(1500);
		assertEquals(distance, text(host, R.id.tv_total_distance));
		Config config = map.GetConfig();
		// no highway: city consumption (mpg) and the price of a gallon
		double cost = length / config.CONSUMPTIONCITY * config.FUELPRICE / 1609.344;
		assertEquals(String.format("$ %.2f", cost), text(host, R.id.tv_fuel_cost));
		// the summary's avoidance list changes Config only on Confirm, which routes again and closes it
		host.click("Avoidance Options").run(500).click("Toll Roads").pressBack().run(500);
		assertEquals(0, new Config(host.app).loadConfig(host.app).TOLLROADS);
		host.click("Avoidance Options").run(500).click("Toll Roads").click("Confirm").run(2500);
		assertEquals(RouteSummaryActivity.class, host.top().getClass());
		assertEquals(1, config.TOLLROADS);
		host.pressBack().run(1000);

		routeOptions(host, map).click("Turn by Turn").run(1500);
		assertEquals(stops.GetViaName(0), text(host, R.id.curText));
		assertEquals(StringUtil.GetDistanceString(map, first, false), text(host, R.id.curDist));
		assertEquals(stops.GetDestName(), text(host, R.id.nextText));
		assertEquals(StringUtil.GetDistanceString(map, second, false), text(host, R.id.nextDist));
		host.click("Route Instructions").run(1000);
		assertTrue(host.texts().toString(), shows(host, stops.GetDepartureName()) && shows(host, stops.GetViaName(0))
				&& shows(host, stops.GetDestName()) && shows(host, StringUtil.GetDistanceString(map, first, false))
				&& shows(host, StringUtil.GetDistanceString(map, second, false)));
		host.pressBack().pressBack();
	}

	/**
	 * The summary's fuel cost: highway metres at the highway consumption, the rest at the city one; in mpg
	 * with a gallon's or a litre's price (3.785 l a gallon), or in l/100 km with a litre's or a gallon's
	 * price. The route runs on US-101.
	 */
	@Test
	public void fuelCostOfTheRoute() throws Exception {
		AppHost host = startOnTheMap();
		EnNavCore2Activity map = (EnNavCore2Activity) host.top();
		// the car on US-101 (the Central Freeway), routed along it
		RoutingTest.gpsFix(host, -12242300, 3777200, 20, 110);
		host.run(500);
		PathIndex stops = map.GetPathIndex();
		stops.SetDeparture(new PointInfo(-12242300, 3777200, new AddressInfo(), "US-101", null));
		stops.SetDestination(new PointInfo(-12240600, 3776750, new AddressInfo(), "US-101 at I-80", null));
		map.FindRoute(map, null, map.routingOnMainMap);
		host.run(2500);
		routeOptions(host, map).click("Route Summary").run(1000);

		int[] highway = new int[1], normal = new int[1];
		EnNavCore2Activity.GetTotalDistanceOfHighwayAndNormal(highway, normal);
		assertTrue(highway[0] > 0.9 * EnNavCore2Activity.GetTotalLengthOfPath());
		assertEquals(EnNavCore2Activity.GetTotalLengthOfPath(), highway[0] + normal[0]);
		Config config = map.GetConfig();
		config.FUELPRICE = 3.00f;
		config.CONSUMPTIONHWY = 25;
		config.CONSUMPTIONCITY = 20;
		double miles = (highway[0] / 25.0 + normal[0] / 20.0) * 3.00 / 1609.344;
		assertEquals(cost(miles), fuelCost(host, config, 0, 0));
		assertEquals(cost(miles * 3.785), fuelCost(host, config, 0, 1));
		config.CONSUMPTIONHWY = 8;
		config.CONSUMPTIONCITY = 10;
		double litres = (highway[0] * 8.0 + normal[0] * 10.0) * 3.00 / 100000;
		assertEquals(cost(litres), fuelCost(host, config, 1, 1));
		assertEquals(cost(litres / 3.785), fuelCost(host, config, 1, 0));
	}

	private static String cost(double value) {
		return String.format("$ %.2f", value);
	}

	private static String fuelCost(AppHost host, Config config, int consumptionUnit, int fuelUnit) throws Exception {
		config.CONSUMPTIONUNIT = consumptionUnit;
		config.FUELUNIT = fuelUnit;
		host.run(500);
		return text(host, R.id.tv_fuel_cost);
	}

	/**
	 * The route's text guidance: departure, each via and the destination in order, with distances since
	 * departure that add up to the route's length; as the car (GPS fixes) passes the first via, the rows
	 * up to it are passed.
	 */
	@Test
	public void textGuidanceRowsInOrderAndPassed() throws Exception {
		AppHost host = startOnTheMap();
		EnNavCore2Activity map = (EnNavCore2Activity) host.top();
		longPressAt(host, -12241910, 3778200).click("Add").run(300).click("Set as Via Point").run(500);
		longPressAt(host, -12242130, 3778300).click("Add").run(300).click("Set as Via Point").run(500);
		longPressAt(host, -12242200, 3777891).click("Find Route").run(2500);
		PathIndex stops = map.GetPathIndex();
		ENPOINT car = new ENPOINT(RoutingTest.CAR_X, RoutingTest.CAR_Y);
		ENPOINT[] points = {car, stops.GetViaPoint(0), stops.GetViaPoint(1), stops.GetDestPoint()};
		TextGuidanceMgr rows = map.GetTextGuidanceMgr();
		rows.initializeData();
		assertEquals(4, rows.getDataCount());
		int since = 0;
		for (int i = 0; i < 4; i++) {
			GuidanceData row = rows.getTextGuidanceData(3 - i);
			if (i > 0) {
				since += metres(points[i - 1], points[i]);
			}
			assertEquals(since, row.m_nDistSinceDep);
			assertEquals(points[i].x, row.m_ptLoc.x);
		}
		assertEquals(EnNavCore2Activity.GetTotalLengthOfPath(), since);

		// the car 20 m past the first via, on the second leg
		double t = 20.0 / metres(points[1], points[2]);
		RoutingTest.gpsFix(host, (int) (points[1].x + t * (points[2].x - points[1].x)), (int) (points[1].y + t * (points[2].y - points[1].y)), 10, 300);
		host.run(1500);
		assertEquals(1, rows.updateData());
		assertTrue(rows.getTextGuidanceData(3).m_bPassed && rows.getTextGuidanceData(2).m_bPassed);
		assertFalse(rows.getTextGuidanceData(1).m_bPassed || rows.getTextGuidanceData(0).m_bPassed);
	}

	/** On foot a multi-route has no eco route: its row is disabled and shows zero. */
	@Test
	public void unavailableRouteRowDisabled() throws Exception {
		AppHost host = startOnTheMap();
		EnNavCore2Activity map = (EnNavCore2Activity) host.top();
		map.GetConfig().ISMULTIROUTE = true;
		map.GetConfig().PEDESTRIAN = true;
		longPressAt(host, -12242130, 3778300).click("Find Route").run(2500);
		assertEquals(MultiRouteActivity.class, host.top().getClass());
		assertTrue(host.top().findViewById(R.id.btnFaster).isEnabled());
		assertFalse(host.top().findViewById(R.id.btnEco).isEnabled());
		assertEquals(StringUtil.GetDistanceString(map, 0, false).trim(), text(host, R.id.tvEcoDist));
		assertEquals("", text(host, R.id.tvEcoTime));
		host.click("Eco Route").run(500);
		assertEquals(MultiRouteActivity.class, host.top().getClass());
	}
}
