package gogo3.googleplaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.quavalio.AddressInfo;
import com.quavalio.NAVLINK_RC_AUTO_POPULATE_RESULT_FOR_PLACE_SEARCH;
import com.quavalio.NAVLINK_RC_PLACE_SEARCH_INFO;
import com.quavalio.PointInfo;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.R;
import gogo3.favorite.Favorite;
import gogo3.favorite.FavoriteDBManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.AppHost;
import stubhost.ShadowEnNavCore2Activity;

@RunWith(RobolectricTestRunner.class)
public class MapSearchTest {

	// the car before any GPS fix: the sample map's start point
	private static final double START_LAT = 37.78, START_LON = -122.42;

	/** Behind the licence check the update check is refused (REMAINDATECHECK): the search bar searches offline. */
	private static EnNavCore2Activity startOnTheMap(AppHost host) throws Exception {
		AppHost.storeBehindCheckState(host.app);
		host.launch().run(10000);
		EnNavCore2Activity map = (EnNavCore2Activity) host.top();
		assertTrue(map.GetConfig().REMAINDATECHECK);
		return map;
	}

	private static void storeFavourite(EnNavCore2Activity map, String name, int x, int y, AddressInfo address) {
		Favorite favourite = new Favorite();
		favourite.pointInfo = new PointInfo(x, y, address, name, null);
		FavoriteDBManager.getDBManager(map).insertNewData(favourite);
	}

	// typed into the search bar (tapped first when it has no focus); the suggestions come a second after
	// the last key
	private static List<String> type(AppHost host, String text) throws Exception {
		EnNavCore2Activity map = (EnNavCore2Activity) host.top();
		EditText input = map.findViewById(R.id.inputMapSearch);
		if (!input.hasFocus()) {
			input.performClick();
			input.requestFocus();
			host.run(500);
		}
		input.setText(text);
		host.run(2000);
		ListView list = map.findViewById(R.id.list_autoComp);
		List<String> rows = new ArrayList<>();
		for (int i = 0; list.isShown() && i < list.getAdapter().getCount(); i++) {
			NAVLINK_RC_AUTO_POPULATE_RESULT_FOR_PLACE_SEARCH row = (NAVLINK_RC_AUTO_POPULATE_RESULT_FOR_PLACE_SEARCH) list.getAdapter().getItem(i);
			rows.add(row.getTitle() + " / " + row.getFullAddress());
		}
		return rows;
	}

	// the keyboard's search key
	private static void search(AppHost host, String keyword) throws Exception {
		EditText input = host.top().findViewById(R.id.inputMapSearch);
		input.setText(keyword);
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		host.run(2000);
	}

	private static List<String> results(AppHost host) {
		ListView list = host.top().findViewById(R.id.listSearchResult);
		List<String> rows = new ArrayList<>();
		for (int i = 0; list.isShown() && i < list.getAdapter().getCount(); i++) {
			rows.add(((NAVLINK_RC_PLACE_SEARCH_INFO) list.getAdapter().getItem(i)).getFeatureName());
		}
		return rows;
	}

	// the place shown on the map: name, address, distance from the car
	private static List<String> shown(EnNavCore2Activity map) {
		return List.of(map.tvInfoMain.getText().toString(), map.tvInfoSub.getText().toString(), map.tvInfoDist.getText().toString());
	}

	// miles from the car (haversine) as the app shows them: rounded up to a tenth (StringUtil.GetDistanceString)
	private static String miles(double lat, double lon) {
		return String.format("%.1f mi", metres(lat, lon) / 1609.344 + 0.05);
	}

	/**
	 * From a start behind the licence check with a stored favourite and the sample contacts: "Ca" suggests
	 * the favourite and the contact, both rows shown; the favourite picked is shown on the map; "museum"
	 * lists the museums of the sample map nearest first, and a row picked is shown with its icon selected;
	 * "cafe" finds one place, shown at once; the contact picked searches its address. Typing and clearing
	 * the field again and again keeps the suggestions coming.
	 */
	@Test
	public void searchBarSuggestsSearchesAndShowsOnTheMap() throws Exception {
		AppHost host = new AppHost();
		EnNavCore2Activity map = startOnTheMap(host);
		storeFavourite(map, "Campus Cafe", -12241440, 3777620,
				new AddressInfo("USA", "CA", "San Francisco County", "San Francisco", "", "Mission St", "1439", "94103"));
		map.findViewById(R.id.btnOpenSearch).performClick();
		host.run(1000);

		assertEquals(List.of("Campus Cafe / 1439 Mission St, San Francisco, San Francisco County, CA 94103",
				"Carlos Mendes / 200 Larkin St, San Francisco, CA 94102"), type(host, "Ca"));
		ListView suggestions = map.findViewById(R.id.list_autoComp);
		assertEquals(2, suggestions.getChildCount());
		assertTrue(suggestions.getChildAt(1).getBottom() <= suggestions.getHeight());

		host.click("Campus Cafe").run(1500);
		assertEquals(List.of("Campus Cafe", "1439 Mission St, San Francisco, San Francisco County, CA 94103", miles(37.77620, -122.41440)),
				shown(map));

		search(host, "museum");
		assertEquals(List.of("Asian Art Museum", "Coit Tower"), results(host));
		assertTrue(host.texts().containsAll(List.of(miles(37.78020, -122.41600), miles(37.80240, -122.40580))));
		assertEquals(2, ShadowEnNavCore2Activity.oneBoxPoiCount());
		host.click("Coit Tower").run(1500);
		assertEquals(List.of("Coit Tower", "1 Telegraph Hill Blvd, San Francisco, San Francisco County, CA 94133", miles(37.80240, -122.40580)),
				shown(map));
		assertEquals(1, ShadowEnNavCore2Activity.selectedOneBoxPoi());

		search(host, "cafe");
		assertEquals(List.of(), results(host));
		assertEquals("Ferry Plaza Cafe", shown(map).get(0));

		assertEquals(List.of("Carlos Mendes / 200 Larkin St, San Francisco, CA 94102"), type(host, "Car"));
		host.click("Carlos Mendes").run(2000);
		assertEquals(List.of("Asian Art Museum", "200 Larkin St, San Francisco, San Francisco County, CA 94102", miles(37.78020, -122.41600)),
				shown(map));

		for (int i = 0; i < 5; i++) {
			assertTrue(type(host, "Ca").containsAll(List.of("Campus Cafe / 1439 Mission St, San Francisco, San Francisco County, CA 94103",
					"Carlos Mendes / 200 Larkin St, San Francisco, CA 94102")));
			type(host, "");
		}
	}

	/**
	 * Offline results are the engine's 1244-byte records as read (name, address, ZIP, phone, category), sorted
	 * by distance from the car and cut to the nearest MAX_SEARCH_COUNT: "San Francisco" holds every sample POI.
	 */
	@Test
	public void offlineResultsAreTheNearestRecords() throws Exception {
		AppHost host = new AppHost();
		EnNavCore2Activity map = startOnTheMap(host);
		map.findViewById(R.id.btnOpenSearch).performClick();
		host.run(1000);

		search(host, "San Francisco");
		List<String[]> pois = new ArrayList<>();
		for (String line : Files.readAllLines(new File("stubs/server/pois.csv").toPath(), StandardCharsets.UTF_8)) {
			if (!line.startsWith("#")) {
				pois.add(line.split(","));
			}
		}
		pois.sort(Comparator.comparingDouble(p -> metres(Double.parseDouble(p[2]), Double.parseDouble(p[3]))));
		List<String> nearest = new ArrayList<>();
		for (String[] p : pois.subList(0, MapSearchProcess.MAX_SEARCH_COUNT)) {
			nearest.add(p[0]);
		}
		assertTrue(pois.size() > MapSearchProcess.MAX_SEARCH_COUNT);
		assertEquals(nearest, results(host));

		ListView list = map.findViewById(R.id.listSearchResult);
		NAVLINK_RC_PLACE_SEARCH_INFO first = (NAVLINK_RC_PLACE_SEARCH_INFO) list.getAdapter().getItem(0);
		String[] poi = pois.get(0);
		assertEquals(poi[0], first.getFeatureName());
		assertEquals(poi[4], first.m_addrInfo.strSubThoroughfare);
		assertEquals(poi[5], first.m_addrInfo.strThoroughfare);
		assertEquals(poi[6], first.m_addrInfo.strPostalCode);
		assertEquals(poi[7], first.m_addrInfo.strPhoneNo);
		assertEquals("San Francisco", first.m_addrInfo.strLocality);
		assertEquals(Math.round(Double.parseDouble(poi[3]) * 100000), first.ptResultWorld.x);
		assertEquals(Math.round(Double.parseDouble(poi[2]) * 100000), first.ptResultWorld.y);
		assertEquals(3, first.wResultType);
	}

	private static double metres(double lat, double lon) {
		double a = Math.pow(Math.sin(Math.toRadians(lat - START_LAT) / 2), 2)
				+ Math.cos(Math.toRadians(START_LAT)) * Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin(Math.toRadians(lon - START_LON) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	/** A suggestion matches where a word of its name starts: "par" finds "City Parking", not "Airpark". */
	@Test
	public void suggestionsMatchAtWordStart() throws Exception {
		AppHost host = new AppHost();
		EnNavCore2Activity map = startOnTheMap(host);
		AddressInfo civic = new AddressInfo("USA", "CA", "San Francisco County", "San Francisco", "", "McAllister St", "355", "94102");
		storeFavourite(map, "City Parking", -12241780, 3777950, civic);
		storeFavourite(map, "Airpark", -12241790, 3777960, civic);
		map.findViewById(R.id.btnOpenSearch).performClick();
		host.run(1000);
		assertEquals(List.of("City Parking / 355 McAllister St, San Francisco, San Francisco County, CA 94102"), type(host, "par"));
		assertEquals(List.of("Airpark / 355 McAllister St, San Francisco, San Francisco County, CA 94102"), type(host, "air"));
	}
}
