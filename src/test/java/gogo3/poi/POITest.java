package gogo3.poi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.quavalio.RecentInfo;
import com.util.StringUtil;

import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.R;
import gogo3.recentlist.RecentListDBManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class POITest {

	// the car before any GPS fix: the sample map's start point
	private static final int CAR_X = -12242000, CAR_Y = 3778000;

	private static AppHost fromTheMenu(String item) throws Exception {
		AppHost host = new AppHost();
		AppHost.storeBehindCheckState(host.app);
		host.launch().run(10000);
		host.top().findViewById(R.id.btnSlideLeft).performClick();
		return host.run(500).click(item).run(1000);
	}

	// typed into a field of the screen, then the keyboard closed with its done key
	private static AppHost type(AppHost host, int field, String text) throws Exception {
		EditText input = host.top().findViewById(field);
		input.setText(text);
		input.onEditorAction(EditorInfo.IME_ACTION_DONE);
		return host.run(1000);
	}

	// name | address | distance (tens of metres) of each POI row
	private static List<String> rows(AppHost host, int list) {
		ListView view = host.top().findViewById(list);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			if (view.getAdapter().getItem(i) instanceof POIListItem) {
				POIListItem item = (POIListItem) view.getAdapter().getItem(i);
				rows.add(item.POI + " | " + item.address + " | " + Math.round(item.distance / 10));
			}
		}
		return rows;
	}

	// tens of metres from the car, by the app's distance rule
	private static long from(double lat, double lon) {
		return Math.round((int) StringUtil.getDistanceBetweenTwoPoint(Math.round(lon * 100000), Math.round(lat * 100000), CAR_X, CAR_Y) / 10.0);
	}

	// The name tab searches in the city it shows (at first the state's first city); its city chooser picks
	// another.
	private static AppHost inCity(AppHost host, String shown, String city) throws Exception {
		host.click(shown).run(1000);
		type(host, R.id.editCity, city);
		host.run(1000);
		assertEquals(POIMainActivity.class, host.top().getClass());
		assertTrue(host.texts().contains(city));
		return host;
	}

	/**
	 * Left menu → Points of Interest, by name in San Francisco: "Zzyzx" finds nothing; "Coit" finds Coit
	 * Tower with its address at its distance from the car; its tap shows it on the map and stores it as the
	 * newest recent destination.
	 */
	@Test
	public void byNameToTheMap() throws Exception {
		AppHost host = fromTheMenu("Points of Interest");
		assertEquals(POIMainActivity.class, host.top().getClass());
		inCity(host, "Oakland", "San Francisco");

		type(host, R.id.editName, "Zzyzx");
		assertEquals(List.of(), rows(host, R.id.POINameList));
		assertTrue(host.texts().toString(), host.texts().contains("No results found."));

		type(host, R.id.editName, "Coit");
		assertEquals(List.of("Coit Tower | 1 Telegraph Hill Blvd, San Francisco, San Francisco County, California | " + from(37.80240, -122.40580)),
				rows(host, R.id.POINameList));

		host.click("Coit Tower").run(2000);
		EnNavCore2Activity map = (EnNavCore2Activity) host.top();
		assertEquals("Coit Tower", map.tvInfoMain.getText().toString());
		assertEquals("1 Telegraph Hill Blvd, San Francisco, San Francisco County, California", map.tvInfoSub.getText().toString());
		byte[] centre = new byte[8];
		EnNavCore2Activity.getMapCenter(centre);
		assertEquals(List.of(-12240580, 3780240), List.of(StringUtil.bytesToInt(centre, 0), StringUtil.bytesToInt(centre, 4)));
		RecentInfo newest = RecentListDBManager.getRecentListDBManager(host.app).getAllData().get(0);
		assertEquals("Coit Tower", newest.mPointInfo.GetName());
		assertEquals(-12240580, newest.mPointInfo.m_x);
	}

	/**
	 * A word inside a name matches too, spaces ignored ("tow er" finds Coit Tower); a phone number finds its
	 * POI ("4155550116": Coit Tower); a number no POI has finds nothing.
	 */
	@Test
	public void byWordAndByPhone() throws Exception {
		AppHost host = fromTheMenu("Points of Interest");
		inCity(host, "Oakland", "San Francisco");
		type(host, R.id.editName, "tow er");
		assertEquals(1, rows(host, R.id.POINameList).size());
		assertTrue(rows(host, R.id.POINameList).get(0).startsWith("Coit Tower | "));

		host.click("Telephone").run(1000);
		type(host, R.id.editTelno, "4155550116");
		assertEquals(List.of("4155550116(Coit Tower) | 1 Telegraph Hill Blvd, San Francisco, San Francisco County, California | "
				+ from(37.80240, -122.40580)), rows(host, R.id.telnoList));
		type(host, R.id.editTelno, "4155550199");
		assertEquals(List.of(), rows(host, R.id.telnoList));
		assertTrue(host.texts().toString(), host.texts().contains("No results found."));
	}

	/** On the phone tab, a tap on the "No results found." row of a number no POI has leaves the screen as it is. */
	@Test
	public void tapOnThePhoneTabsNoResultRow() throws Exception {
		AppHost host = fromTheMenu("Points of Interest");
		host.click("Telephone").run(1000);
		type(host, R.id.editTelno, "4155550199");
		host.click("No results found.").run(1000);
		assertEquals(POIMainActivity.class, host.top().getClass());
	}

	/**
	 * POI in City: San Francisco → Fuel & Auto → Petrol & Gas Stations lists the city's two stations nearest
	 * first; "All Fuel & Auto" gathers every leaf under the category (stations, parking, auto services), and
	 * "Sort by Name" orders them by name.
	 */
	@Test
	public void inCityByCategory() throws Exception {
		AppHost host = fromTheMenu("Points of Interest");
		host.click("POI in City").run(1000);
		type(host, R.id.editInCity, "San");
		host.click("San Francisco, San Francisco County, California").run(1000);
		assertEquals(POICategoryActivity.class, host.top().getClass());
		host.click("Fuel & Auto").run(1000);
		host.click("Petrol & Gas Stations").run(2000);
		assertEquals(POIResultActivity.class, host.top().getClass());
		assertEquals(List.of("Fell Street Gas | 550 Fell St, San Francisco, San Francisco County, California | " + from(37.77400, -122.43000),
				"Bayshore Fuel | 1800 Bayshore Blvd, San Francisco, San Francisco County, California | " + from(37.74200, -122.40500)),
				rows(host, R.id.list));

		host.top().onBackPressed();
		host.run(1000).click("All Fuel & Auto").run(2000);
		List<String> names = new ArrayList<>();
		for (String row : rows(host, R.id.list)) {
			names.add(row.substring(0, row.indexOf(" | ")));
		}
		assertEquals(List.of("Civic Center Garage", "Van Ness Auto Service", "Fell Street Gas", "Fifth and Mission Garage",
				"Mission Auto Repair", "Bayshore Fuel"), names);
		host.click("Sort by Name").run(500);
		names.sort(null);
		List<String> byName = new ArrayList<>();
		for (String row : rows(host, R.id.list)) {
			byName.add(row.substring(0, row.indexOf(" | ")));
		}
		assertEquals(names, byName);
	}

	/**
	 * RV Points of Interest → Campgrounds: behind the licence check the search is the engine's (category 2/3
	 * around the car), the two campgrounds nearest first.
	 */
	@Test
	public void rvCampgroundsOffline() throws Exception {
		AppHost host = fromTheMenu("RV Points of Interest");
		host.click("Campgrounds").run(2000);
		assertEquals(POIResultActivity.class, host.top().getClass());
		List<String> rows = rows(host, R.id.list);
		assertEquals(2, rows.size());
		assertTrue(rows.get(0), rows.get(0).startsWith("Rob Hill Campground | 1475 Central Magazine St"));
		assertTrue(rows.get(0).endsWith(" | " + from(37.79550, -122.46870)));
		assertTrue(rows.get(1), rows.get(1).startsWith("Candlestick RV Park | 650 Gilman Ave"));
		assertTrue(rows.get(1).endsWith(" | " + from(37.71280, -122.38680)));
		assertEquals(View.VISIBLE, host.top().findViewById(R.id.list).getVisibility());
	}

	/**
	 * With the search results not shown on the map first, a POI's tap routes to it from the screen that lists
	 * it (by name: Coit Tower; then a category's results in a city: Fell Street Gas); the screen recreated (as
	 * on a configuration change) while the route is found takes over its progress dialog, and the route still
	 * ends on the map.
	 */
	@Test
	public void routeGoesOnWhenTheScreenIsRecreated() throws Exception {
		AppHost host = fromTheMenu("Points of Interest");
		((EnActivity) host.top()).GetConfig().VIEWAFTERSEARCHING = false;
		inCity(host, "Oakland", "San Francisco");
		type(host, R.id.editName, "Coit");
		host.click("Coit Tower");
		host.top().recreate();
		host.run(3000);
		assertEquals(EnNavCore2Activity.class, host.top().getClass());
		assertEquals(1, EnNavCore2Activity.IsRouteExist());

		host.top().findViewById(R.id.btnSlideLeft).performClick();
		host.run(500).click("Points of Interest").run(1000).click("POI in City").run(1000);
		type(host, R.id.editInCity, "San");
		host.click("San Francisco, San Francisco County, California").run(1000);
		host.click("Fuel & Auto").run(1000);
		host.click("Petrol & Gas Stations").run(2000);
		host.click("Fell Street Gas");
		assertEquals(POIResultActivity.class, host.top().getClass());
		host.top().recreate();
		host.run(3000);
		EnNavCore2Activity map = (EnNavCore2Activity) host.top();
		assertEquals(1, EnNavCore2Activity.IsRouteExist());
		assertEquals(-12243000, map.GetPathIndex().GetDestPoint().x);
	}
}
