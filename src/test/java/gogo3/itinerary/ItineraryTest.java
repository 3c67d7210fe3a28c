package gogo3.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.util.StringUtil;

import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.R;
import gogo3.favorite.FavoriteTest;
import gogo3.route.PathIndex;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class ItineraryTest {

	// Points of the sample map near the car: Polk St (1-59 from Market St) number 24, Larkin St (1-699)
	// number 350, Van Ness Ave (450-1099) and McAllister St (1-1799).
	private static final int[] POLK = {-12241844, 3777831};
	private static final int[] LARKIN = {-12241610, 3778180};
	private static final int[] VAN_NESS = {-12242126, 3778240};
	private static final int[] MCALLISTER = {-12241780, 3777950};

	/**
	 * A user's itinerary: Itinerary from the left menu, Create Route "Coast trip", four stops from Point on
	 * Map, the third moved up, the first set as destination, the second deleted, renamed "Coast loop",
	 * Confirm: a route from the first stop via the second to the last.
	 */
	@Test
	public void itineraryFromPointOnMap() throws Exception {
		AppHost host = startOnTheMap();
		openItineraries(host);
		create(host, "Coast trip");
		for (int[] stop : List.of(POLK, LARKIN, VAN_NESS, MCALLISTER)) {
			addStop(host, stop);
		}
		ListView stops = host.top().findViewById(R.id.list);
		assertEquals(List.of("24 Polk St", "350 Larkin St", "710 Van Ness Ave", "361 McAllister St"), stops(host));
		assertTrue(host.texts().contains("24 Polk St, San Francisco, San Francisco County, CA 94102"));
		edit(host, "710 Van Ness Ave", "Move Up");
		assertEquals(List.of("24 Polk St", "710 Van Ness Ave", "350 Larkin St", "361 McAllister St"), stops(host));
		edit(host, "24 Polk St", "Destination");
		assertEquals(List.of("710 Van Ness Ave", "350 Larkin St", "361 McAllister St", "24 Polk St"), stops(host));
		edit(host, "350 Larkin St", "Delete");
		assertEquals(List.of("710 Van Ness Ave", "361 McAllister St", "24 Polk St"), stops(host));
		rename(host, "Coast loop");
		assertTrue(host.texts().contains("Coast loop"));

		// Confirm, the car (a GPS fix) at the first stop: the route from it via the second to the last, in
		// straight legs whose lengths add up
		List<ItineraryItem> items = ItineraryMgr.getInstance(host.app).getItineraryObjs().get(0).items;
		fixAt(host, items.get(0).lx, items.get(0).ly);
		host.click("Confirm").run(3000);
		assertEquals(1, EnNavCore2Activity.IsRouteExist());
		PathIndex route = ((EnActivity) host.top()).GetPathIndex();
		assertEquals("710 Van Ness Ave", route.GetDepartureName());
		assertEquals(1, route.GetViaPointCount());
		assertEquals("361 McAllister St", route.GetViaName(0));
		assertEquals("24 Polk St", route.GetDestName());
		assertEquals(legs(items), EnNavCore2Activity.GetTotalLengthOfPath());
	}

	/**
	 * Stops: Confirm waits for the first stop; Add is disabled at the 7th; the first stop cannot move up,
	 * the last cannot move down nor become the destination (their options are disabled); deleting the only
	 * stop disables Confirm again.
	 */
	@Test
	public void stopRules() throws Exception {
		AppHost host = startOnTheMap();
		openItineraries(host);
		create(host, "Seven stops");
		assertFalse(host.top().findViewById(R.id.btn_right).isEnabled());
		// seven points along McAllister St, 75 m apart
		for (int i = 0; i < 7; i++) {
			assertTrue(host.top().findViewById(R.id.btn_center).isEnabled());
			addStop(host, new int[] {-12241780 - 86 * i, 3777950 - 12 * i});
			assertTrue(host.top().findViewById(R.id.btn_right).isEnabled());
		}
		assertFalse(host.top().findViewById(R.id.btn_center).isEnabled());
		List<String> seven = stops(host);
		assertEquals(7, seven.size());

		host.click(seven.get(0)).run(1000);
		assertEquals(List.of("Destination", "Move Down", "Delete", "Show on Map"), enabledOptions(host));
		leave(host);
		host.click(seven.get(6)).run(1000);
		assertEquals(List.of("Move Up", "Delete", "Show on Map"), enabledOptions(host));
		leave(host);
		assertEquals(seven, stops(host));

		leave(host);
		create(host, "One stop");
		addStop(host, MCALLISTER);
		assertTrue(host.top().findViewById(R.id.btn_right).isEnabled());
		edit(host, "361 McAllister St", "Delete");
		assertEquals(List.of(), stops(host));
		assertFalse(host.top().findViewById(R.id.btn_right).isEnabled());
		assertTrue(host.top().findViewById(R.id.btn_center).isEnabled());
	}

	/**
	 * The saved list: an empty name creates nothing; a rename leaves one stored row, under the new name;
	 * ticked in the order third row, then first, exactly those two go, from the list and from
	 * itinerary.db; an itinerary deleted from its own screen goes too; what a new start reads from
	 * itinerary.db is the list on screen.
	 */
	@Test
	public void createRenameAndDelete() throws Exception {
		AppHost host = startOnTheMap();
		openItineraries(host);
		create(host, "");
		assertEquals(SavedListActivity.class, host.top().getClass());
		assertEquals(List.of(), itineraries(host));

		create(host, "Coast trip");
		addStop(host, POLK);
		rename(host, "Coast loop");
		leave(host);
		for (String name : List.of("Bay", "Hills", "Valley")) {
			create(host, name);
			leave(host);
		}
		assertEquals(List.of("Coast loop", "Bay", "Hills", "Valley"), itineraries(host));
		assertEquals(List.of("Coast loop", "Bay", "Hills", "Valley"), stored(host));

		// Delete: the delete mode; two rows ticked; Delete
		host.click("Delete").run(500);
		host.click("Hills").run(300).click("Coast loop").run(300);
		host.click("Delete").run(500);
		assertTrue(host.texts().contains("Do you want to delete the selected items?"));
		host.click("Yes").run(1000);
		assertEquals(List.of("Bay", "Valley"), itineraries(host));
		assertEquals(List.of("Bay", "Valley"), stored(host));

		host.click("Valley").run(1000);
		host.click("Edit Options").run(700).click("Delete").run(1500);
		assertEquals(SavedListActivity.class, host.top().getClass());
		assertEquals(List.of("Bay"), itineraries(host));
		assertEquals(List.of("Bay"), stored(host));
	}

	// ---- helpers

	/** Behind the licence check on the main map, a new process (the app's itinerary singletons of this run). */
	private static AppHost startOnTheMap() throws Exception {
		AppHost host = new AppHost();
		AppHost.storeBehindCheckState(host.app);
		ItineraryDBManager.getItineraryDBManager(host.app).destroy();
		Field instance = ItineraryMgr.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		host.launch().run(10000);
		return host;
	}

	private static AppHost openItineraries(AppHost host) throws Exception {
		host.top().findViewById(R.id.btnSlideLeft).performClick();
		return host.run(500).click("Itinerary").run(1500);
	}

	/** Create Route, the name typed, Save. */
	private static void create(AppHost host, String name) throws Exception {
		host.click("Create Route").run(700);
		((EditText) host.top().findViewById(R.id.saveEdit)).setText(name);
		host.click("Save").run(1500);
	}

	/** A GPS fix of the device at this point. */
	private static void fixAt(AppHost host, int x, int y) throws Exception {
		host.gpsFix(y / 100000.0, x / 100000.0).run(1500);
	}

	/** The length of the straight legs through the stops, each in whole metres by the app's formula. */
	private static int legs(List<ItineraryItem> stops) {
		int metres = 0;
		for (int i = 1; i < stops.size(); i++) {
			metres += (int) StringUtil.getDistanceBetweenTwoPoint(stops.get(i - 1).lx, stops.get(i - 1).ly, stops.get(i).lx, stops.get(i).ly);
		}
		return metres;
	}

	/** The stops on screen, by name. */
	private static List<String> stops(AppHost host) {
		ItineraryMainActivity main = (ItineraryMainActivity) host.top();
		ListView list = main.findViewById(R.id.list);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((ItineraryItem) list.getAdapter().getItem(i)).upperText);
		}
		return names;
	}

	/** A stop's row, then one of its edit options. */
	private static void edit(AppHost host, String stop, String option) throws Exception {
		host.click(stop).run(1000).click(option).run(1000);
	}

	/** Edit Options, Rename, the name typed, Save. */
	private static void rename(AppHost host, String name) throws Exception {
		host.click("Edit Options").run(700).click("Rename").run(1000);
		((EditText) host.top().findViewById(R.id.saveEdit)).setText(name);
		host.click("Save").run(1000);
	}

	/** The edit options a user can tap (the enabled rows). */
	private static List<String> enabledOptions(AppHost host) {
		ListView list = host.top().findViewById(R.id.list);
		List<String> options = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (list.getAdapter().isEnabled(i)) {
				options.add(((TextView) row.findViewById(androidx.media.R.id.text)).getText().toString());
			}
		}
		return options;
	}

	/** The title bar's back button. */
	private static void leave(AppHost host) throws Exception {
		host.top().findViewById(R.id.leftButton).performClick();
		host.run(1500);
	}

	/** The saved list on screen, by name. */
	private static List<String> itineraries(AppHost host) {
		ListView list = host.top().findViewById(R.id.list);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((ItineraryObj) list.getAdapter().getItem(i)).name);
		}
		return names;
	}

	/** The itineraries in itinerary.db, as a new start reads them (ItineraryMgr.init). */
	private static List<String> stored(AppHost host) {
		List<String> names = new ArrayList<>();
		for (ItineraryObj obj : ItineraryDBManager.getItineraryDBManager(host.app).getItineraryItemData()) {
			names.add(obj.name);
		}
		return names;
	}

	/** Add, Point on Map, the map dragged until the point is at its centre, Confirm. */
	private static void addStop(AppHost host, int[] point) throws Exception {
		host.click("Add").run(700).click("Point on Map").run(1000);
		FavoriteTest.drawToCentre(host, point);
		host.click("Confirm").run(1000);
	}
}
