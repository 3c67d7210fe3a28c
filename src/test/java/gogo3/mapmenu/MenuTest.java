/*
 * Drives the main map's menus and panels the way a user would: the helpers start the app behind
 * the licence check, open a menu button from a bare map, tap an item, check which activity comes
 * to the top and then press back until the map returns. Each item is reached from the map, so
 * every screen check is followed by a return to it before the next tap. One test walks every menu
 * item with the car in Las Vegas, checking screens, intents, intent extras, confirm dialogs and
 * the map mode kept in a static field. The other checks where Address starts when the car is off
 * the coast.
 */
package gogo3.mapmenu;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.KeyEvent;

import gogo3.address.EditCityActivity;
import gogo3.download.DownloadListSelectActivity;
import gogo3.emergency.EmergencyActivity;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.R;
import gogo3.favorite.FavoriteListActivity;
import gogo3.itinerary.SavedListActivity;
import gogo3.poi.POIMainActivity;
import gogo3.poi.RVPOIActivity;
import gogo3.recentlist.RecentListActivity;
import gogo3.route.CreateRouteActivity;
import gogo3.route.DetourActivity;
import gogo3.route.RouteSummaryActivity;
import gogo3.route.TurnByTurnActivity;
import gogo3.settings.AboutActivity;
import gogo3.settings.MyVehicleActivity;
import gogo3.settings.SettingListOnlyActivity;
import gogo3.user.MyAccountActivity;
import gogo3.user.TermsAndPoliciesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * My Account and Map Download both show this prompt before their screen; the test answers OK
	 * to go on.
	 */
	private static final String MOBILE_DATA = "You are on a mobile data network, which may cost extra. Do you want to continue over mobile data?";

	private static AppHost startOnTheMap() throws Exception {
		AppHost host = new AppHost();
		AppHost.storeBehindCheckState(host.app);
		host.launch().run(10000);
		return host;
	}

	// From the map with nothing open over it (a tap beside an open menu or panel closes it), the button
	// opens its menu or panel.
	private static AppHost open(AppHost host, int button) throws Exception {
		// The outside area's id among the screen texts means a menu or panel is still open. The
		// click on it closes that, so the button below acts on the map and not on the open menu.
		if (host.texts().contains("[sliderOutside]")) {
			host.top().findViewById(R.id.sliderOutside).performClick();
			host.run(500);
		}
		host.top().findViewById(button).performClick();
		return host.run(500);
	}

	private static AppHost tap(AppHost host, int button, String item) throws Exception {
		return open(host, button).click(item).run(1000);
	}

	// the device's back key
	private static AppHost back(AppHost host) throws Exception {
		// A full press, down then up, so a handler acting on either event sees it.
		host.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return host.run(600);
	}

	private static AppHost backToTheMap(AppHost host) throws Exception {
		// Presses back only while the map is not on top, at most three times. A screen that needs
		// more presses fails the assert below rather than looping.
		for (int i = 0; i < 3 && !(host.top() instanceof EnNavCore2Activity); i++) {
			back(host);
		}
		assertEquals(EnNavCore2Activity.class, host.top().getClass());
		return host;
	}

	private static Activity opens(AppHost host, int button, String item, Class<? extends Activity> screen) throws Exception {
		Activity shown = tap(host, button, item).top();
		// The item name is the assertion message, so a failure names the menu item that went to
		// the wrong screen.
		assertEquals(item, screen, shown.getClass());
		return shown;
	}

	// the home/office options panel: a place to set, from a search or the map
	private static void homeOfficeOptions(AppHost host, int button, String item) throws Exception {
		tap(host, button, item);
		// The panel is recognised by its three ways to pick a place; Cancel closes it without
		// setting anything.
		assertTrue(item, host.texts().containsAll(asList("Address", "Points of Interest", "Point on Map")));
		host.click("Cancel").run(500);
	}

	/**
	 * From a start behind the licence check, every item of the left menu (top-left and bottom-left buttons),
	 * the right menu (top-right button), the search bar and the route options panel (bottom-right button,
	 * no route yet) reaches its screen or action, and the map comes back after it. Address starts in the state
	 * the car is in (EditStateActivity.getLastStateInfo on a fresh install).
	 */
	@Test
	public void everyMenuItemReachesItsScreenOrAction() throws Exception {
		AppHost host = startOnTheMap();
		// the car in Las Vegas
		host.gpsFix(36.1699, -115.1398).run(1500);
		int left = R.id.btnSlideLeft, right = R.id.btnSlideRight, route = R.id.btnInfoRight;

		opens(host, left, "Favorites", FavoriteListActivity.class);
		backToTheMap(host);
		opens(host, left, "RV Points of Interest", RVPOIActivity.class);
		backToTheMap(host);
		opens(host, left, "Recent Destinations", RecentListActivity.class);
		backToTheMap(host);
		opens(host, left, "Address", EditCityActivity.class);
		assertTrue(host.texts().contains("Nevada"));
		backToTheMap(host);
		opens(host, left, "Points of Interest", POIMainActivity.class);
		backToTheMap(host);
		opens(host, left, "Emergency", EmergencyActivity.class);
		backToTheMap(host);
		opens(host, left, "Itinerary", SavedListActivity.class);
		backToTheMap(host);
		tap(host, left, "Contacts");
		// Contacts opens no screen of the app. The host records intents meant for other apps, and
		// the latest one must be the contact picker.
		Intent picker = host.toOtherApps.get(host.toOtherApps.size() - 1);
		assertEquals(Intent.ACTION_PICK, picker.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, picker.getData());
		homeOfficeOptions(host, left, "Home");
		homeOfficeOptions(host, left, "Office");
		assertTrue(open(host, R.id.btnInfoLeft).texts().contains("My Places"));

		opens(host, right, "My Vehicle", MyVehicleActivity.class);
		backToTheMap(host);
		String[] settings = {"Routing Options", "Guidance Settings", "Display Settings"};
		// All three settings items open the same activity and differ only in the FLAG_SETTING
		// extra, matched by index: Guidance Settings must carry 2. The default of -1 makes a
		// missing extra fail.
		int[] flags = {0, 2, 5};
		for (int i = 0; i < settings.length; i++) {
			Activity shown = opens(host, right, settings[i], SettingListOnlyActivity.class);
			assertEquals(flags[i], shown.getIntent().getIntExtra("FLAG_SETTING", -1));
			backToTheMap(host);
		}
		homeOfficeOptions(host, right, "Set Home");
		homeOfficeOptions(host, right, "Set Office");
		// Unlike the other items, My Account stops at the mobile-data prompt first, so its screen
		// is checked only after OK.
		tap(host, right, "My Account");
		assertTrue(host.texts().contains(MOBILE_DATA));
		host.click("OK").run(1000);
		assertEquals(MyAccountActivity.class, host.top().getClass());
		backToTheMap(host);
		tap(host, right, "Map Download");
		assertTrue(host.texts().contains(MOBILE_DATA));
		host.click("OK").run(1000);
		assertEquals(DownloadListSelectActivity.class, host.top().getClass());
		backToTheMap(host);
		opens(host, right, "Terms and Policies", TermsAndPoliciesActivity.class);
		backToTheMap(host);
		opens(host, right, "About", AboutActivity.class);
		backToTheMap(host);
		// Reset and Quit are only answered No, so the settings stay and the app keeps running; the
		// asserts below check that no dialog is left and the map is not finishing.
		tap(host, right, "Reset");
		assertTrue(host.texts().contains("Do you want to reset all settings to their defaults?"));
		host.click("No").run(500);
		tap(host, right, "Quit");
		assertTrue(host.texts().contains("Do you want to exit?"));
		host.click("No").run(500);
		assertTrue(host.dialogs().isEmpty());
		assertFalse(host.top().isFinishing());

		open(host, R.id.btnOpenSearch);
		// The search bar sets the map mode to 30, and back restores 0.
		assertEquals(30, EnNavCore2Activity.m_nCurrentMapMode);
		back(host);
		assertEquals(0, EnNavCore2Activity.m_nCurrentMapMode);

		opens(host, route, "Edit Route", CreateRouteActivity.class);
		backToTheMap(host);
		opens(host, route, "Detour", DetourActivity.class);
		backToTheMap(host);
		opens(host, route, "Turn by Turn", TurnByTurnActivity.class);
		backToTheMap(host);
		opens(host, route, "Route Summary", RouteSummaryActivity.class);
		backToTheMap(host);
		// Checked before View Route, so the 5 asserted below comes from that item alone.
		assertEquals(0, EnNavCore2Activity.m_nCurrentMapMode);
		tap(host, route, "View Route");
		assertEquals(5, EnNavCore2Activity.m_nCurrentMapMode);
		back(host);
		assertEquals(0, EnNavCore2Activity.m_nCurrentMapMode);
		// with no route: nothing to recalculate or to clear
		tap(host, route, "Recalculate");
		assertFalse(host.texts().contains("Clear Route"));
		assertTrue(host.dialogs().isEmpty());
		tap(host, route, "Clear Route");
		assertTrue(host.dialogs().isEmpty());
		assertEquals(0, EnNavCore2Activity.m_nCurrentMapMode);
		// Simulation changes the map mode to 2 even with no route.
		tap(host, route, "Simulation");
		assertEquals(2, EnNavCore2Activity.m_nCurrentMapMode);
		// the simulation's stop button (bottom right)
		host.top().findViewById(route).performClick();
		host.run(1000);
		assertEquals(EnNavCore2Activity.class, host.top().getClass());
		assertFalse(host.top().isFinishing());
	}

	/** On a fresh install with the car in none of the map's states (here off the coast), Address starts in the first state. */
	@Test
	public void freshInstallOutsideTheStatesStartsInTheFirst() throws Exception {
		AppHost host = startOnTheMap();
		// A point in the Pacific, outside every state, so Address must fall back to California as
		// the first state.
		host.gpsFix(30.0, -130.0).run(1500);
		tap(host, R.id.btnSlideLeft, "Address");
		assertTrue(host.texts().contains("California"));
	}
}
