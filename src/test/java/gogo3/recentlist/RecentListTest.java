package gogo3.recentlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quavalio.ENPOINT;
import com.quavalio.PointInfo;
import com.quavalio.RecentInfo;
import com.util.StringUtil;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class RecentListTest {

	// Points of the sample map: Hayes St (1-1199) number 400, Polk St (1-59) number 24, Larkin St (1-699)
	// number 350, McAllister St (1-1799) number 361.
	private static final int[] HAYES = {-12242400, 3777660};
	private static final int[] POLK = {-12241844, 3777831};
	private static final int[] LARKIN = {-12241610, 3778180};
	private static final int[] MCALLISTER = {-12241780, 3777950};
	private static final String POLK_ADDRESS = "24 Polk St, San Francisco, San Francisco County, CA 94102";
	private static final String MCALLISTER_ADDRESS = "361 McAllister St, San Francisco, San Francisco County, CA 94102";

	/**
	 * A user's recents: routes to two places (a long press, Find Route); Recent Destinations from the left
	 * menu lists both, newest first, with their addresses and distances from the car; Sort by Name; one
	 * deleted; a route from the other (its row, Find Route) keeps one row; Reset empties list and database.
	 */
	@Test
	public void recentsFromRoutes() throws Exception {
		AppHost host = startOnTheMap();
		EnNavCore2Activity map = (EnNavCore2Activity) host.top();
		routeTo(host, POLK);
		routeTo(host, MCALLISTER);
		openRecents(host);
		ListView list = host.top().findViewById(R.id.list);
		// named by their addresses; the car is 201 m from one, 233 m from the other
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		List<String> rows = rows(list);
		assertEquals(2, rows.size());
		assertTrue(rows.get(0), rows.get(0).matches(Pattern.quote(MCALLISTER_ADDRESS + "|" + today) + " .*" + Pattern.quote("|[0.2 mi] |" + MCALLISTER_ADDRESS)));
		assertTrue(rows.get(1), rows.get(1).matches(Pattern.quote(POLK_ADDRESS + "|" + today) + " .*" + Pattern.quote("|[0.2 mi] |" + POLK_ADDRESS)));
		host.click("Sort by Name").run(300);
		assertEquals(List.of(POLK_ADDRESS, MCALLISTER_ADDRESS), names(list));
		swipeAndTap(host, list, 1);
		host.click("Yes").run(500);
		assertEquals(List.of(POLK_ADDRESS), stored(map));

		host.click(POLK_ADDRESS).run(1500).click("Find Route").run(2500);
		assertEquals(1, EnNavCore2Activity.IsRouteExist());
		assertEquals(POLK_ADDRESS, map.GetPathIndex().GetDestName());
		openRecents(host);
		assertEquals(List.of(POLK_ADDRESS), stored(map));
		host.click("Reset").run(500);
		assertTrue(host.texts().contains("Are you sure you want to delete all recent destinations?"));
		host.click("Yes").run(500);
		assertEquals(0, ((ListView) host.top().findViewById(R.id.list)).getAdapter().getCount());
		assertEquals(List.of(), stored(map));
	}

	/**
	 * Sorted by name, a row swiped and deleted goes by its own id (not by where the date order had it);
	 * Reset and Sort are disabled once the last row is deleted, and on an empty list opened anew.
	 */
	@Test
	public void deleteByIdAndAnEmptyList() throws Exception {
		AppHost host = startOnTheMap();
		EnNavCore2Activity map = (EnNavCore2Activity) host.top();
		store(map, "Coit Tower", LARKIN, "2025-12-31 23:59:59");
		store(map, "Alamo Square", HAYES, "2026-01-01 00:00:00");
		store(map, "Bay Bridge", POLK, "2026-01-01 10:00:00");
		openRecents(host);
		ListView list = host.top().findViewById(R.id.list);
		assertEquals(List.of("Bay Bridge", "Alamo Square", "Coit Tower"), names(list));
		host.click("Sort by Name").run(300);
		assertEquals(List.of("Alamo Square", "Bay Bridge", "Coit Tower"), names(list));

		swipeAndTap(host, list, 0);
		assertTrue(host.texts().contains("Do you want to delete the selected items?"));
		host.click("Yes").run(500);
		assertEquals(List.of("Bay Bridge", "Coit Tower"), names(list));
		assertEquals(List.of("Bay Bridge", "Coit Tower"), stored(map));
		swipeAndTap(host, list, 0);
		host.click("Yes").run(500);
		swipeAndTap(host, list, 0);
		host.click("Yes").run(500);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(List.of(), stored(map));
		assertFalse(host.top().findViewById(R.id.resetButton).isEnabled());
		assertFalse(host.top().findViewById(R.id.sortButton).isEnabled());

		host.top().onBackPressed();
		host.run(1000);
		openRecents(host);
		assertFalse(host.top().findViewById(R.id.resetButton).isEnabled());
		assertFalse(host.top().findViewById(R.id.sortButton).isEnabled());
	}

	/**
	 * A route to a place in the list (its row, Find Route) replaces its row, dated now; with 20 stored, a
	 * route to a 21st place drops the oldest.
	 */
	@Test
	public void aRouteReplacesItsRowAndTheTwentyFirstDropsTheOldest() throws Exception {
		AppHost host = startOnTheMap();
		EnNavCore2Activity map = (EnNavCore2Activity) host.top();
		for (int i = 0; i < 20; i++) {
			store(map, "Stop " + i, new int[] {LARKIN[0], LARKIN[1] + 10 * i}, String.format("2025-06-01 10:%02d:00", i));
		}
		openRecents(host);
		host.click("Stop 0").run(1500).click("Find Route").run(2500);
		assertEquals(1, EnNavCore2Activity.IsRouteExist());
		RecentListDBManager db = RecentListDBManager.getRecentListDBManager(map);
		assertEquals(20, db.getRecentInfoListSize());
		assertEquals("Stop 0", stored(map).get(0));
		assertTrue(db.getAllData().get(0).saveDate.startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));

		routeTo(host, POLK);
		List<String> names = stored(map);
		assertEquals(20, names.size());
		assertEquals(List.of(POLK_ADDRESS, "Stop 0", "Stop 19"), names.subList(0, 3));
		assertEquals("Stop 2", names.get(19));
		openRecents(host);
		assertEquals(names, names(host.top().findViewById(R.id.list)));
	}

	/** A recent stored without a name is listed under its address. */
	@Test
	public void aRecentWithoutANameShowsItsAddress() throws Exception {
		AppHost host = startOnTheMap();
		store((EnNavCore2Activity) host.top(), null, POLK, "2026-01-01 10:00:00");
		openRecents(host);
		assertEquals(List.of(POLK_ADDRESS), names(host.top().findViewById(R.id.list)));
	}

	/**
	 * With the search results not shown on the map first, a row's tap routes to it from the list; the list
	 * recreated (as on a configuration change) while the route is found takes over its progress dialog, and
	 * the route still ends on the map.
	 */
	@Test
	public void routeGoesOnWhenTheListIsRecreated() throws Exception {
		AppHost host = startOnTheMap();
		EnNavCore2Activity map = (EnNavCore2Activity) host.top();
		map.GetConfig().VIEWAFTERSEARCHING = false;
		store(map, "Coit Tower", LARKIN, "2026-01-01 10:00:00");
		openRecents(host);
		host.click("Coit Tower");
		host.top().recreate();
		host.run(3000);
		assertEquals(EnNavCore2Activity.class, host.top().getClass());
		assertEquals(1, EnNavCore2Activity.IsRouteExist());
	}

	// ---- helpers

	/** Behind the licence check on the main map, a new process (the app's database singleton of this run). */
	private static AppHost startOnTheMap() throws Exception {
		AppHost host = new AppHost();
		AppHost.storeBehindCheckState(host.app);
		RecentListDBManager.getRecentListDBManager(host.app).destroy();
		host.launch().run(10000);
		return host;
	}

	private static AppHost openRecents(AppHost host) throws Exception {
		host.top().findViewById(R.id.btnSlideLeft).performClick();
		return host.run(500).click("Recent Destinations").run(1500);
	}

	/** The route there: the current one cleared (route options, Clear Route, Yes), a long press on the point, Find Route. */
	private static void routeTo(AppHost host, int[] point) throws Exception {
		EnNavCore2Activity map = (EnNavCore2Activity) host.top();
		View surface = map.mGLSurfaceView;
		if (EnNavCore2Activity.IsRouteExist() != 0) {
			map.findViewById(R.id.btnInfoRight).performClick();
			host.run(800).click("Clear Route").run(500).click("Yes").run(1000);
		}
		byte[] screen = new byte[8];
		EnNavCore2Activity.ConvertWorldToScreen(StringUtil.ENPOINT2Byte(point[0], point[1]), screen);
		host.longPress(surface, StringUtil.bytesToInt(screen, 0), StringUtil.bytesToInt(screen, 4));
		host.click("Find Route").run(2500);
	}

	/** A recent stored as a route's end stores it (makeRoutingResult): the place, its address from the map, the date. */
	private static void store(EnNavCore2Activity map, String name, int[] point, String date) {
		PointInfo place = new PointInfo(point[0], point[1], StringUtil.GetAddressInfoByEnpoint(new ENPOINT(point[0], point[1])), name, null);
		RecentInfo recent = new RecentInfo(place);
		recent.setSaveDateString(date);
		RecentListDBManager.getRecentListDBManager(map).insertNewData(recent);
	}

	/** The stored recents' names, newest first. */
	private static List<String> stored(EnNavCore2Activity map) {
		List<String> names = new ArrayList<>();
		for (RecentInfo r : RecentListDBManager.getRecentListDBManager(map).getAllData()) {
			names.add(r.mPointInfo.m_strName);
		}
		return names;
	}

	/** The row swiped open to the left and the button it shows (delete, information) tapped. */
	public static void swipeAndTap(AppHost host, ListView list, int position) throws Exception {
		ViewGroup row = (ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition());
		int y = row.getTop() + row.getHeight() / 2;
		long down = SystemClock.uptimeMillis();
		touch(list, down, MotionEvent.ACTION_DOWN, list.getWidth() - 20, y);
		touch(list, down, MotionEvent.ACTION_MOVE, list.getWidth() - 120, y);
		touch(list, down, MotionEvent.ACTION_MOVE, 20, y);
		touch(list, down, MotionEvent.ACTION_UP, 20, y);
		host.run(300);
		((ViewGroup) row.getChildAt(0)).getChildAt(0).performClick();
		host.run(500);
	}

	private static void touch(View view, long downTime, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Each row as name|date|distance|address. */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(text(row, R.id.title) + "|" + text(row, R.id.date) + "|" + text(row, R.id.distance) + "|" + text(row, R.id.address));
		}
		return rows;
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		for (String row : rows(list)) {
			names.add(row.substring(0, row.indexOf('|')));
		}
		return names;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
