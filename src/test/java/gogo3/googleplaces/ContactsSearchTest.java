package gogo3.googleplaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavalio.ENPOINT;
import com.quavalio.NAVLINK_RC_PLACE_SEARCH_INFO;
import com.quavalio.RecentInfo;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.R;
import gogo3.hybrid.HybridClient;
import gogo3.hybrid.HybridProcessor;
import gogo3.recentlist.RecentListDBManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubhost.AppHost;
import stubhost.HostContacts;

@RunWith(RobolectricTestRunner.class)
public class ContactsSearchTest {

	// the car before any GPS fix: the sample map's start point
	private static final double START_LAT = 37.78, START_LON = -122.42;

	private static AppHost startOnTheMap() throws Exception {
		AppHost host = new AppHost();
		AppHost.storeBehindCheckState(host.app);
		return host.launch().run(10000);
	}

	// Left menu → Contacts: the app asks the contacts app for a contact; the user picks one there.
	private static GooglePlacesResultActivity pickContact(AppHost host, String name) throws Exception {
		host.top().findViewById(R.id.btnSlideLeft).performClick();
		host.run(500).click("Contacts").run(500);
		Intent pick = host.toOtherApps.get(host.toOtherApps.size() - 1);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
		host.answer(pick, Activity.RESULT_OK, HostContacts.picked(name)).run(500);
		GooglePlacesResultActivity results = (GooglePlacesResultActivity) host.top();
		for (int i = 0; i < 100 && results.lv_result.getVisibility() != View.VISIBLE && results.tv_noresult.getVisibility() != View.VISIBLE; i++) {
			host.run(100);
		}
		return results;
	}

	private static List<String> row(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		List<String> texts = new ArrayList<>();
		for (int id : new int[] {R.id.tv_name, R.id.tv_address, R.id.tv_distance}) {
			texts.add(((TextView) row.findViewById(id)).getText().toString());
		}
		return texts;
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(row(list, i).get(0));
		}
		return names;
	}

	// miles between two points (haversine) as the list shows them, rounded up to a tenth: "[1.9 mi] "
	// (StringUtil.GetDistanceString)
	private static String miles(double lat1, double lon1, double lat2, double lon2) {
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
		return String.format("[%.1f mi] ", 2 * 6371000 * Math.asin(Math.sqrt(a)) / 1609.344 + 0.05);
	}

	/**
	 * From the map's menu, a picked contact's postal address is searched on the search server: a contact
	 * without one finds nothing; a street without a number lists its places nearest first, and sorted by
	 * name and by distance again; "1001 Potrero Ave, San Francisco, CA 94110" lists the hospital there at
	 * its distance from the car, and its tap shows it on the map and stores it as the newest recent
	 * destination.
	 */
	@Test
	public void contactAddressFindsThePlace() throws Exception {
		AppHost host = startOnTheMap();

		GooglePlacesResultActivity results = pickContact(host, "Pat Okafor");
		assertEquals(View.VISIBLE, results.tv_noresult.getVisibility());
		assertTrue(host.texts().contains("No results found."));
		host.top().onBackPressed();
		host.run(1000);

		// a street without a number: its places nearest first, by name, and by distance again
		results = pickContact(host, "Ines Ortega");
		assertEquals(List.of("Fifth and Mission Garage", "Mission Auto Repair"), names(results.lv_result));
		host.click("Sort by Name").run(300);
		assertEquals(List.of("Fifth and Mission Garage", "Mission Auto Repair"), names(results.lv_result));
		host.click("Sort by Distance").run(300);
		assertEquals(List.of("Fifth and Mission Garage", "Mission Auto Repair"), names(results.lv_result));
		host.top().onBackPressed();
		host.run(1000);

		results = pickContact(host, "Dana Whitfield");
		assertEquals("1001 Potrero Ave, San Francisco, CA 94110", results.keyword);
		assertEquals(1, results.lv_result.getAdapter().getCount());
		List<String> row = row(results.lv_result, 0);
		assertEquals("San Francisco General Hospital", row.get(0));
		assertEquals("1001 Potrero Ave, San Francisco, San Francisco, CA 94110", row.get(1));
		assertEquals(miles(START_LAT, START_LON, 37.75570, -122.40500), row.get(2));

		host.click("San Francisco General Hospital").run(1500);
		assertEquals(EnNavCore2Activity.class, host.top().getClass());
		assertTrue(host.texts().toString(), host.texts().contains("San Francisco General Hospital"));
		assertTrue(host.texts().contains("Find Route"));
		RecentInfo newest = RecentListDBManager.getRecentListDBManager(host.app).getAllData().get(0);
		assertEquals("San Francisco General Hospital", newest.mPointInfo.GetName());
		assertEquals(-12240500, newest.mPointInfo.m_x);
		assertEquals(3775570, newest.mPointInfo.m_y);
	}

	/** Without a network the same contact is searched by the engine (offlineEnhancedSearch): the same place. */
	@Test
	public void contactAddressOffline() throws Exception {
		AppHost host = startOnTheMap();
		shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
						NetworkInfo.State.DISCONNECTED));

		GooglePlacesResultActivity results = pickContact(host, "Dana Whitfield");
		assertEquals(1, results.lv_result.getAdapter().getCount());
		List<String> row = row(results.lv_result, 0);
		assertEquals("San Francisco General Hospital", row.get(0));
		assertTrue(row.get(1), row.get(1).startsWith("1001 Potrero Ave, San Francisco"));
		assertEquals(miles(START_LAT, START_LON, 37.75570, -122.40500), row.get(2));
		NAVLINK_RC_PLACE_SEARCH_INFO place = results.resultList.get(0);
		assertEquals(-12240500, place.ptResultWorld.x);
		assertEquals(3775570, place.ptResultWorld.y);
	}

	/**
	 * The one-box search (the app's request and reply) matches a name or a category word, whatever the
	 * case, and lists the places nearest the search location first.
	 */
	@Test
	public void oneBoxSearchByNameAndCategory() throws Exception {
		startOnTheMap();
		assertEquals(List.of("Coit Tower"), oneBox("COIT", new ENPOINT(-12242000, 3778000)));
		// from the start point Saint Francis is nearer; from Bayshore Blvd the General Hospital
		assertEquals(List.of("Saint Francis Memorial Hospital", "San Francisco General Hospital"),
				oneBox("hospital", new ENPOINT(-12242000, 3778000)));
		assertEquals(List.of("San Francisco General Hospital", "Saint Francis Memorial Hospital"),
				oneBox("hospital", new ENPOINT(-12240500, 3774200)));
	}

	private static List<String> oneBox(String keyword, ENPOINT at) throws Exception {
		HybridProcessor processor = new HybridProcessor();
		HybridClient client = new HybridClient(processor);
		client.write(processor.makeHybridDataRequest_OneBoxSearch(keyword.getBytes(), at));
		client.start();
		client.join();
		List<String> names = new ArrayList<>();
		for (NAVLINK_RC_PLACE_SEARCH_INFO place : processor.getSearchResultList()) {
			names.add(place.getFeatureName());
		}
		return names;
	}
}
