package gogo3.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavalio.ENPOINT;
import com.quavalio.PointInfo;
import com.util.StringUtil;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.R;
import gogo3.recentlist.RecentListTest;
import gogo3.user.HomeOfficeDBManager;

import java.util.ArrayList;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubhost.AppHost;
import stubhost.HostPhotos;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {

	// The car, from a GPS fix: at the Ferry Building's plaza (37.795 N, 122.394 W).
	private static final int CAR_X = -12239400, CAR_Y = 3779500;
	// Points of the sample map halfway along their street segments: Ferry Building (1-99) number 50 and
	// The Embarcadero (1-99 from Market St) number 50.
	private static final int[] FERRY = {-12239385, 3779520};
	private static final int[] PIER = {-12239624, 3779684};
	// Embarcadero Ctr (1-99) number 60
	private static final int[] CENTER = {-12239832, 3779422};
	// Polk St (1-59 from Market St) number 24
	private static final int[] HOME = {-12241844, 3777831};

	/**
	 * A user's first favourites: Favorites from the left menu, Add Favorite, a name, Save without an
	 * address (the notice), the address from Point on Map (the map dragged to the place), a category, a
	 * rating and a photo from the camera, Save, Yes; a second one with a photo from the gallery. The list
	 * shows both with the addresses the map gives for their points and their distances from the car.
	 */
	@Test
	public void twoFavouritesFromPointOnMap() throws Exception {
		AppHost host = startOnTheMap();
		openFavorites(host).click("Add Favorite").run(1000);
		type(host, R.id.nameText, "Ferry Building");
		host.click("Save").run(500);
		assertTrue(host.texts().contains("Please enter an address."));
		host.click("OK").run(300);
		pickOnMap(host, FERRY);
		assertTrue(host.texts().toString(), host.texts().contains("50 Ferry Building, San Francisco, San Francisco County, CA 94111"));
		host.top().findViewById(R.id.categoryImg).performClick();
		host.run(300).click("Tourist Attraction").run(300);
		host.top().findViewById(R.id.img_star).performClick();
		tapRow(host, 3);
		photo(host, "Take photo");
		host.click("Save").run(500).click("Yes").run(1500);

		host.click("Add Favorite").run(1000);
		type(host, R.id.nameText, "Pier 1");
		pickOnMap(host, PIER);
		photo(host, "Photo album");
		host.click("Save").run(500).click("Yes").run(1500);

		assertEquals(FavoriteListActivity.class, host.top().getClass());
		ListView list = host.top().findViewById(R.id.favoriteList);
		List<String> rows = rows(list);
		// the car is 26 m from Ferry Building 50 and 284 m from The Embarcadero 50
		assertTrue(rows.toString(), rows.contains("Ferry Building|[85 ft] |50 Ferry Building, San Francisco, San Francisco County, CA 94111"));
		assertTrue(rows.toString(), rows.contains("Pier 1|[0.2 mi] |50 The Embarcadero, San Francisco, San Francisco County, CA 94111"));

		FavoriteDBManager db = FavoriteDBManager.getDBManager(host.app);
		Favorite ferry = favorite(db, "Ferry Building");
		assertEquals(FERRY[0], ferry.pointInfo.m_x, 2);
		assertEquals(FERRY[1], ferry.pointInfo.m_y, 2);
		assertEquals(3, ferry.CategoryType);
		assertEquals(3, ferry.rating);
		// the camera's picture as taken; the gallery's decoded at half size (400 x 400 at most)
		Bitmap taken = db.getBitmapImage(ferry.imageNum[0], HostPhotos.CAMERA_WIDTH, HostPhotos.CAMERA_HEIGHT);
		assertEquals(HostPhotos.CAMERA_WIDTH, taken.getWidth());
		Bitmap picked = db.getBitmapImageforCopy(favorite(db, "Pier 1").imageNum[0]);
		assertEquals(HostPhotos.GALLERY_WIDTH / 2, picked.getWidth());
		assertEquals(HostPhotos.GALLERY_HEIGHT / 2, picked.getHeight());
	}

	/**
	 * Save's rules: the same place with the same details again is refused ("This place is already
	 * saved."), another name at that point is saved; a name over 50 characters keeps its first 50, an empty
	 * one is saved as "Unknown"; with 20 favourites stored Add is disabled (19 leave it enabled).
	 */
	@Test
	public void saveRules() throws Exception {
		AppHost host = startOnTheMap();
		openFavorites(host);
		add(host, "Ferry Building", FERRY);
		host.click("Add Favorite").run(1000);
		type(host, R.id.nameText, "Ferry Building");
		pickOnMap(host, FERRY);
		host.click("Save").run(500);
		assertTrue(host.texts().contains("This place is already saved."));
		host.click("OK").run(300);
		type(host, R.id.nameText, "Ferry Plaza");
		host.click("Save").run(500).click("Yes").run(1500);

		String sixty = "Embarcadero waterfront promenade north of the Ferry Building";
		assertEquals(60, sixty.length());
		add(host, sixty, PIER);
		add(host, "", PIER);
		FavoriteDBManager db = FavoriteDBManager.getDBManager(host.app);
		List<String> names = new ArrayList<>();
		for (FavoriteParcel parcel : db.getAllData()) {
			names.add(db.getFavoriteData(parcel.ID).pointInfo.m_strName);
		}
		assertEquals(4, names.size());
		assertTrue(names.containsAll(List.of("Ferry Building", "Ferry Plaza", sixty.substring(0, 50), "Unknown")));
		Favorite first = favorite(db, "Ferry Building"), second = favorite(db, "Ferry Plaza");
		assertEquals(first.pointInfo.m_x, second.pointInfo.m_x);
		assertEquals(first.pointInfo.m_y, second.pointInfo.m_y);

		// 15 more stored as Save stores them: 19, Add stays enabled; the 20th added disables it
		for (int i = 1; i <= 15; i++) {
			store(db, "Stop " + i, PIER, "2026.01.01 00:00:" + (10 + i));
		}
		host.top().onBackPressed();
		host.run(1500);
		openFavorites(host);
		assertTrue(host.top().findViewById(R.id.btn_favlist_left).isEnabled());
		add(host, "Stop 16", FERRY);
		assertEquals(20, db.getFavoriteListSize());
		assertFalse(host.top().findViewById(R.id.btn_favlist_left).isEnabled());
	}

	/**
	 * The sort button steps through name, date (newest first: the time decides within a day, the year
	 * across the new year) and distance from the car, which follows the GPS fixes.
	 */
	@Test
	public void sortsByNameDateAndDistance() throws Exception {
		AppHost host = startOnTheMap();
		FavoriteDBManager db = FavoriteDBManager.getDBManager(host.app);
		store(db, "Alcatraz Ferry", PIER, "2026.01.01 00:00:00");
		store(db, "Bay Lights", FERRY, "2025.12.31 23:59:59");
		store(db, "City Cruise", CENTER, "2026.01.01 10:00:00");
		openFavorites(host);
		ListView list = host.top().findViewById(R.id.favoriteList);
		// by distance at first: Bay Lights 26 m, Alcatraz Ferry 284 m, City Cruise 390 m
		assertEquals(List.of("Bay Lights", "Alcatraz Ferry", "City Cruise"), names(list));
		host.click("Sort by Name").run(300);
		assertEquals(List.of("Alcatraz Ferry", "Bay Lights", "City Cruise"), names(list));
		host.click("Sort by Date").run(300);
		assertEquals(List.of("City Cruise", "Alcatraz Ferry", "Bay Lights"), names(list));
		// the car moves up The Embarcadero: Alcatraz Ferry 69 m, City Cruise 331 m, Bay Lights 342 m
		fixAt(host, -12239700, 3779700);
		host.click("Sort by Distance").run(300);
		assertEquals(List.of("Alcatraz Ferry", "City Cruise", "Bay Lights"), names(list));
		assertTrue(host.texts().contains("Sort by Name"));
	}

	/**
	 * A favourite's information screen (the row swiped open): View Photo shows its photo; Edit renames it
	 * and keeps its date; Delete, Yes removes its row and its pictures, and the list shows it gone at once.
	 */
	@Test
	public void editKeepsTheDateAndDeleteRemovesRowAndPictures() throws Exception {
		AppHost host = startOnTheMap();
		openFavorites(host).click("Add Favorite").run(1000);
		type(host, R.id.nameText, "Ferry Building");
		pickOnMap(host, FERRY);
		photo(host, "Take photo");
		host.click("Save").run(500).click("Yes").run(1500);
		FavoriteDBManager db = FavoriteDBManager.getDBManager(host.app);
		Favorite saved = favorite(db, "Ferry Building");
		store(db, "Pier 1", PIER, "2026.01.01 00:00:00");

		openInformation(host, "Ferry Building");
		// a tap on the photo (its frame takes the tap)
		((View) host.top().findViewById(R.id.favoriteImage).getParent()).performClick();
		host.run(1000);
		assertEquals(FavoriteViewPhotoActivity.class, host.top().getClass());
		Bitmap shown = ((BitmapDrawable) ((ImageView) host.top().findViewById(R.id.photo_view)).getDrawable()).getBitmap();
		assertEquals(HostPhotos.CAMERA_WIDTH, shown.getWidth());
		host.top().onBackPressed();
		host.run(1000);

		// a second later, so that a new date would show
		host.click("Edit Favorite").run(1000);
		type(host, R.id.nameText, "Ferry Plaza");
		host.click("Save").run(500).click("Yes").run(1500);
		Favorite edited = db.getFavoriteData(saved.ID);
		assertEquals("Ferry Plaza", edited.pointInfo.m_strName);
		assertEquals(saved.date, edited.date);
		assertEquals(List.of("Ferry Plaza", "Pier 1"), names(host.top().findViewById(R.id.favoriteList)));

		openInformation(host, "Ferry Plaza");
		host.click("Delete").run(500);
		assertTrue(host.texts().contains("Are you sure you want to delete it?"));
		host.click("Yes").run(1500);
		assertEquals(FavoriteListActivity.class, host.top().getClass());
		assertEquals(List.of("Pier 1"), names(host.top().findViewById(R.id.favoriteList)));
		assertEquals(1, db.getFavoriteListSize());
		assertNull(db.getBitmapImageforCopy(edited.imageNum[0]));
	}

	/**
	 * Add Favorite with a place picked on the map, the screen recreated from its saved state (as on a
	 * rotation): the new screen opens and shows the same address.
	 */
	@Test
	public void addFavoriteKeepsItsPlaceWhenRecreated() throws Exception {
		AppHost host = startOnTheMap();
		openFavorites(host).click("Add Favorite").run(1000);
		pickOnMap(host, FERRY);
		Activity shown = host.top();
		Bundle state = new Bundle();
		InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(shown, state);
		Activity recreated = Robolectric.buildActivity(NewFavoriteActivity.class, shown.getIntent()).create(state).get();
		assertEquals(text(shown.getWindow().getDecorView(), R.id.addressText), text(recreated.getWindow().getDecorView(), R.id.addressText));
	}

	/**
	 * Home set from Point on Map (the left menu's Home while none is set) is stored in Config and in
	 * homeoffice.db, and the favourites list shows its Home button; that button, and a favourite's Go to,
	 * route to their points.
	 */
	@Test
	public void homeFromPointOnMapAndRoutesToHomeAndAFavourite() throws Exception {
		AppHost host = startOnTheMap();
		host.top().findViewById(R.id.btnSlideLeft).performClick();
		host.run(500).click("Home").run(1000);
		host.click("Point on Map").run(1000);
		drawToCentre(host, HOME);
		host.click("Confirm").run(1000);
		assertTrue(host.texts().contains("Do you want to set this location as Home?"));
		host.click("OK").run(1000);

		String address = "24 Polk St, San Francisco, San Francisco County, CA 94102";
		EnNavCore2Activity map = (EnNavCore2Activity) host.top();
		assertEquals(address, map.GetConfig().HOME.m_AddrInfo.GetFullAddress(false));
		HomeOfficeDBManager homes = HomeOfficeDBManager.getHomeOfficeDBManager(host.app);
		PointInfo stored = homes.getHomeOfficeData(homes.getHomeOfficeDataID("HOME"));
		assertEquals(address, stored.m_AddrInfo.GetFullAddress(false));
		assertEquals(map.GetConfig().HOME.m_x, stored.m_x);
		assertEquals(map.GetConfig().HOME.m_y, stored.m_y);
		assertEquals(HOME[0], stored.m_x, 2);
		assertEquals(HOME[1], stored.m_y, 2);

		openFavorites(host);
		assertTrue(host.top().findViewById(R.id.btn_Home).isShown());
		assertFalse(host.top().findViewById(R.id.btn_Office).isShown());

		// the list's Home: a route to Home's point
		host.top().findViewById(R.id.btn_Home).performClick();
		host.run(3000);
		assertEquals(1, EnNavCore2Activity.IsRouteExist());
		assertEquals(stored.m_x, map.GetPathIndex().GetDestPoint().x);
		assertEquals(stored.m_y, map.GetPathIndex().GetDestPoint().y);
		assertEquals((int) StringUtil.getDistanceBetweenTwoPoint(CAR_X, CAR_Y, stored.m_x, stored.m_y), EnNavCore2Activity.GetTotalLengthOfPath());

		// a favourite's Go to: a route to its point
		store(FavoriteDBManager.getDBManager(host.app), "Pier 1", PIER, "2026.01.01 00:00:00");
		openFavorites(host);
		openInformation(host, "Pier 1");
		host.click("Go to").run(3000);
		assertEquals(1, EnNavCore2Activity.IsRouteExist());
		assertEquals(PIER[0], map.GetPathIndex().GetDestPoint().x);
		assertEquals(PIER[1], map.GetPathIndex().GetDestPoint().y);
		assertEquals((int) StringUtil.getDistanceBetweenTwoPoint(CAR_X, CAR_Y, PIER[0], PIER[1]), EnNavCore2Activity.GetTotalLengthOfPath());
	}

	// ---- helpers: a user's taps, drags and typing

	/** Behind the licence check on the main map, a new process (the app's database singletons of this run), the car at CAR. */
	private static AppHost startOnTheMap() throws Exception {
		AppHost host = new AppHost();
		AppHost.storeBehindCheckState(host.app);
		FavoriteDBManager.getDBManager(host.app).destroy();
		HomeOfficeDBManager.getHomeOfficeDBManager(host.app).destroy();
		host.launch().run(10000);
		fixAt(host, CAR_X, CAR_Y);
		return host;
	}

	/** A GPS fix of the device at this point. */
	private static void fixAt(AppHost host, int x, int y) throws Exception {
		host.gpsFix(y / 100000.0, x / 100000.0).run(1500);
	}

	private static AppHost openFavorites(AppHost host) throws Exception {
		host.top().findViewById(R.id.btnSlideLeft).performClick();
		return host.run(500).click("Favorites").run(1500);
	}

	private static void type(AppHost host, int id, String text) {
		((EditText) host.top().findViewById(id)).setText(text);
	}

	/** The address options, Point on Map, the map dragged until the point is at its centre, Confirm. */
	private static void pickOnMap(AppHost host, int[] point) throws Exception {
		host.top().findViewById(R.id.addressText).performClick();
		host.run(700).click("Point on Map").run(1000);
		drawToCentre(host, point);
		host.click("Confirm").run(1000);
	}

	/** The map dragged, 100 pixels at most at a time, until the point is drawn at its centre. */
	public static void drawToCentre(AppHost host, int[] point) throws Exception {
		View surface = ((EnNavCore2Activity) host.top()).mGLSurfaceView;
		int[] centre = screen(centre());
		int[] at = screen(point);
		for (int drags = 0; at[0] != centre[0] || at[1] != centre[1]; drags++, at = screen(point)) {
			assertTrue("the point comes to the centre", drags < 40);
			int dx = Math.max(-100, Math.min(100, centre[0] - at[0])), dy = Math.max(-100, Math.min(100, centre[1] - at[1]));
			drag(surface, centre[0] - dx, centre[1] - dy, centre[0], centre[1]);
			host.run(300);
		}
	}

	private static int[] centre() {
		byte[] b = new byte[8];
		EnNavCore2Activity.getMapCenter(b);
		return new int[] {StringUtil.bytesToInt(b, 0), StringUtil.bytesToInt(b, 4)};
	}

	private static int[] screen(int[] world) {
		byte[] b = new byte[8];
		EnNavCore2Activity.ConvertWorldToScreen(StringUtil.ENPOINT2Byte(world[0], world[1]), b);
		return new int[] {StringUtil.bytesToInt(b, 0), StringUtil.bytesToInt(b, 4)};
	}

	// The finger goes down at (x0, y0), out 40 pixels to the side (past the touch slop, so that a drag of a
	// pixel or two moves the map too), and up at (x1, y1).
	private static void drag(View view, int x0, int y0, int x1, int y1) {
		long down = SystemClock.uptimeMillis();
		touch(view, down, MotionEvent.ACTION_DOWN, x0, y0);
		touch(view, down, MotionEvent.ACTION_MOVE, x0 + 40, y0);
		touch(view, down, MotionEvent.ACTION_MOVE, x1, y1);
		touch(view, down, MotionEvent.ACTION_UP, x1, y1);
	}

	private static void touch(View view, long downTime, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A tap on this row of the shown dialog's list (the rating's rows show stars, no text). */
	private static void tapRow(AppHost host, int position) throws Exception {
		host.run(300);
		Dialog dialog = host.dialogs().get(host.dialogs().size() - 1);
		ListView rows = dialog.findViewById(R.id.popup_listview);
		rows.performItemClick(rows.getChildAt(position), position, position);
		host.run(300);
	}

	/** The first photo slot tapped, then the photo option (the camera or the gallery answers). */
	private static void photo(AppHost host, String option) throws Exception {
		AdapterView<?> grid = host.top().findViewById(R.id.grid_photo);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		host.run(700).click(option).run(1000);
	}

	/** Add Favorite, a name, its address from Point on Map, Save, Yes. */
	private static void add(AppHost host, String name, int[] point) throws Exception {
		host.click("Add Favorite").run(1000);
		type(host, R.id.nameText, name);
		pickOnMap(host, point);
		host.click("Save").run(500).click("Yes").run(1500);
	}

	/** A favourite stored as Save stores it, with the address the map gives for its point and this date. */
	private static void store(FavoriteDBManager db, String name, int[] point, String date) {
		Favorite f = new Favorite();
		f.pointInfo = new PointInfo(point[0], point[1], StringUtil.GetAddressInfoByEnpoint(new ENPOINT(point[0], point[1])), name, null);
		f.date = date;
		db.insertNewData(f);
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		for (String row : rows(list)) {
			names.add(row.substring(0, row.indexOf('|')));
		}
		return names;
	}

	/** The row of this name swiped open to the left, and its button tapped: the information screen. */
	private static void openInformation(AppHost host, String name) throws Exception {
		ListView list = host.top().findViewById(R.id.favoriteList);
		RecentListTest.swipeAndTap(host, list, names(list).indexOf(name));
		host.run(500);
		assertEquals(FavoriteInformationActivity.class, host.top().getClass());
	}

	/** Each row of the list as its texts: name|distance|address. */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(text(row, androidx.media.R.id.title) + "|" + text(row, R.id.favorite_distance) + "|" + text(row, R.id.favorite_address));
		}
		return rows;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The stored favourite of this name. */
	private static Favorite favorite(FavoriteDBManager db, String name) {
		for (FavoriteParcel parcel : db.getAllData()) {
			Favorite f = db.getFavoriteData(parcel.ID);
			if (name.equals(f.pointInfo.m_strName)) {
				return f;
			}
		}
		return null;
	}
}
