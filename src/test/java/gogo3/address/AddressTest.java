package gogo3.address;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;
import android.widget.EditText;

import com.quavalio.RecentInfo;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.R;
import gogo3.itinerary.ItineraryItem;
import gogo3.recentlist.RecentListDBManager;
import gogo3.route.CreateRouteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {

	private static AppHost startOnTheMap() throws Exception {
		AppHost host = new AppHost();
		AppHost.storeBehindCheckState(host.app);
		host.launch().run(10000);
		return host;
	}

	// left slide menu → Search → Address
	private static AppHost openAddress(AppHost host) throws Exception {
		if (!host.texts().contains("My Places")) {
			host.top().findViewById(R.id.btnSlideLeft).performClick();
			host.run(500);
		}
		return host.click("Address").run(1500);
	}

	private static AppHost type(AppHost host, int field, String text) throws Exception {
		((EditText) host.top().findViewById(field)).setText(text);
		return host.run(1000);
	}

	// a tap beside the keyboard closes it; the list's rows then take taps
	private static AppHost closeKeyboard(AppHost host) throws Exception {
		host.top().findViewById(R.id.keyboardOutside).performClick();
		return host.run(600);
	}

	private static RecentInfo newestRecent(AppHost host) {
		return RecentListDBManager.getRecentListDBManager(host.app).getAllData().get(0);
	}

	// the point of house number n on a segment numbered from..to between (x1, y1) and (x2, y2)
	private static int[] along(int x1, int y1, int x2, int y2, int from, int to, int n) {
		double t = (double) (n - from) / (to - from);
		return new int[] {(int) Math.round(x1 + t * (x2 - x1)), (int) Math.round(y1 + t * (y2 - y1))};
	}

	/**
	 * The job from the start, as a user goes: left menu → Address shows the car's state; a name no city or ZIP
	 * code has finds nothing; "San Fr" names one city and goes on to its streets, "Van N" one street and goes
	 * on to its houses; "1200" lists that house, interpolated on the street's 1100-2999 segment; its tap shows
	 * it on the main map and stores it as the newest recent destination.
	 */
	@Test
	public void addressFromTheMenuToTheMap() throws Exception {
		AppHost host = openAddress(startOnTheMap());
		assertEquals(EditCityActivity.class, host.top().getClass());
		assertTrue(host.texts().contains("California"));

		type(host, R.id.editCity, "Zzyzx");
		assertTrue(host.texts().contains("No results found."));
		type(host, R.id.editCity, "San Fr");
		assertEquals(EditStreetActivity.class, host.top().getClass());
		assertTrue(host.texts().contains("Go to San Francisco"));
		type(host, R.id.editStreet, "Van N");
		assertEquals(EditHouseActivity.class, host.top().getClass());
		assertTrue(host.texts().contains("Van Ness Ave (1-2999)"));
		type(host, R.id.editHouse, "1200");
		closeKeyboard(host).click("1200 Van Ness Ave 94109").run(1500);

		assertEquals(EnNavCore2Activity.class, host.top().getClass());
		String address = "1200 Van Ness Ave, San Francisco, San Francisco County, CA 94109";
		assertTrue(host.texts().contains(address));
		RecentInfo newest = newestRecent(host);
		assertEquals(address, newest.mPointInfo.m_strName);
		int[] house = along(-12242150, 3778600, -12242440, 3780480, 1100, 2999, 1200);
		assertEquals(house[0], newest.mPointInfo.m_x);
		assertEquals(house[1], newest.mPointInfo.m_y);
	}

	/**
	 * A ZIP code: digits no city name starts with list the ZIP codes they start, each with its city; the
	 * street screen offers the ZIP code's streets only, and a street's house numbers and range are those of
	 * its part in that ZIP code (Potrero Ave 1-272 lies in 94103, 273-1549 in 94110).
	 */
	@Test
	public void zipCodeHasItsOwnStreetsAndHouses() throws Exception {
		AppHost host = openAddress(startOnTheMap());
		type(host, R.id.editCity, "9411");
		String city = "(San Francisco, San Francisco County, California)";
		assertTrue(host.texts().containsAll(asList("94110" + city, "94111" + city, "94114" + city, "94117" + city)));
		closeKeyboard(host).click("94110" + city).run(1500);

		assertEquals(EditStreetActivity.class, host.top().getClass());
		assertTrue(host.texts().containsAll(asList("Go to 94110", "Mission St", "Potrero Ave")));
		assertFalse(host.texts().contains("Van Ness Ave"));
		type(host, R.id.editStreet, "Pot");
		assertTrue(host.texts().contains("Potrero Ave (273-1549)"));
		type(host, R.id.editHouse, "100");
		String first = "1000 Potrero Ave San Francisco, San Francisco County, California 94110";
		assertTrue(host.texts().contains(first));
		assertFalse(host.texts().contains("100 Potrero Ave San Francisco, San Francisco County, California 94103"));
		closeKeyboard(host).click(first).run(1500);

		assertEquals(EnNavCore2Activity.class, host.top().getClass());
		int[] house = along(-12240647, 3776540, -12240400, 3774850, 273, 1549, 1000);
		assertEquals(house[0], newestRecent(host).mPointInfo.m_x);
		assertEquals(house[1], newestRecent(host).mPointInfo.m_y);
	}

	/**
	 * The street screen's Go shows the city's centre; the city is then a recent city of the city screen.
	 * On the house screen a key no house number starts leaves the street's own entry and the cross streets
	 * it starts: tapping one shows the crossing point (Van Ness Ave starts at Market St).
	 */
	@Test
	public void cityCentreAndCrossStreet() throws Exception {
		AppHost host = openAddress(startOnTheMap());
		type(host, R.id.editCity, "San Fr");
		closeKeyboard(host).click("Go to San Francisco").run(1500);
		assertEquals(EnNavCore2Activity.class, host.top().getClass());
		assertEquals("San Francisco, CA", newestRecent(host).mPointInfo.m_strName);
		assertEquals(-12241940, newestRecent(host).mPointInfo.m_x);
		assertEquals(3777930, newestRecent(host).mPointInfo.m_y);

		openAddress(host);
		closeKeyboard(host).click("San Francisco, San Francisco County, California").run(1500);
		type(host, R.id.editStreet, "Van N");
		type(host, R.id.editHouse, "Ma");
		assertTrue(host.texts().containsAll(asList("Van Ness Ave (1-2999)", "Market St")));
		assertFalse(host.texts().contains("Post St"));
		closeKeyboard(host).click("Market St").run(1500);

		assertEquals(EnNavCore2Activity.class, host.top().getClass());
		assertEquals("Market St", newestRecent(host).mPointInfo.m_strName);
		assertEquals(-12241940, newestRecent(host).mPointInfo.m_x);
		assertEquals(3777510, newestRecent(host).mPointInfo.m_y);
	}

	/** Called from Edit Route (prevMode 101), the chosen house comes back to CreateRouteActivity as a stop. */
	@Test
	public void houseBecomesAStopOfTheRoute() throws Exception {
		AppHost host = startOnTheMap();
		host.top().findViewById(R.id.btnInfoRight).performClick();
		host.run(1000).click("Edit Route").run(1500);
		assertEquals(CreateRouteActivity.class, host.top().getClass());
		host.click("Add").run(1000).click("Address").run(1500);
		type(host, R.id.editCity, "San Fr");
		type(host, R.id.editStreet, "Van N");
		type(host, R.id.editHouse, "1200");
		closeKeyboard(host).click("1200 Van Ness Ave 94109").run(1500);

		assertEquals(CreateRouteActivity.class, host.top().getClass());
		AdapterView<?> stops = host.top().findViewById(R.id.createRouteList);
		assertEquals(1, stops.getCount());
		ItineraryItem stop = (ItineraryItem) stops.getItemAtPosition(0);
		assertEquals("1200 Van Ness Ave, San Francisco, San Francisco County, CA 94109", stop.upperText);
		int[] house = along(-12242150, 3778600, -12242440, 3780480, 1100, 2999, 1200);
		assertEquals(house[0], stop.lx);
		assertEquals(house[1], stop.ly);
	}

	/** A tap on the "No results found." row of the city, state and street screens leaves the user there. */
	@Test
	public void noResultRowTapStaysOnTheScreen() throws Exception {
		AppHost host = openAddress(startOnTheMap());
		type(host, R.id.editCity, "Zzyzx");
		closeKeyboard(host).click("No results found.").run(1000);
		assertEquals(EditCityActivity.class, host.top().getClass());

		host.click("California").run(1500);
		type(host, R.id.editState, "Zzyzx");
		closeKeyboard(host).click("No results found.").run(1000);
		assertEquals(EditStateActivity.class, host.top().getClass());

		host.pressBack().run(1500);
		type(host, R.id.editCity, "San Fr");
		type(host, R.id.editStreet, "Zzyzx");
		closeKeyboard(host).click("No results found.").run(1000);
		assertEquals(EditStreetActivity.class, host.top().getClass());
	}

	/**
	 * With the search results not shown on the map first, the street screen's Go routes to the city and the
	 * house screen's tap to the house; the screen recreated (as on a configuration change) while the route is
	 * found takes over its progress dialog, and the route still ends on the map.
	 */
	@Test
	public void routeGoesOnWhenTheScreenIsRecreated() throws Exception {
		AppHost host = startOnTheMap();
		EnNavCore2Activity map = (EnNavCore2Activity) host.top();
		map.GetConfig().VIEWAFTERSEARCHING = false;
		// the car on Bayshore Blvd, kilometres from the city's centre
		host.gpsFix(37.7450, -122.4045).run(1500);
		openAddress(host);
		type(host, R.id.editCity, "San Fr");
		closeKeyboard(host).click("Go to San Francisco");
		host.top().recreate();
		host.run(3000);
		assertEquals(EnNavCore2Activity.class, host.top().getClass());
		assertEquals(1, EnNavCore2Activity.IsRouteExist());

		openAddress(host);
		type(host, R.id.editCity, "San Fr");
		type(host, R.id.editStreet, "Van N");
		type(host, R.id.editHouse, "1200");
		closeKeyboard(host).click("1200 Van Ness Ave 94109");
		assertEquals(EditHouseActivity.class, host.top().getClass());
		host.top().recreate();
		host.run(3000);
		assertEquals(EnNavCore2Activity.class, host.top().getClass());
		assertEquals(along(-12242150, 3778600, -12242440, 3780480, 1100, 2999, 1200)[0], map.GetPathIndex().GetDestPoint().x);
	}
}
