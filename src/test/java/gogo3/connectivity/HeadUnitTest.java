package gogo3.connectivity;

import static gogo3.connectivity.MsgProcessor.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stubhost.HeadUnitAccessory.HeadUnit.frame;
import static stubhost.HeadUnitAccessory.HeadUnit.ints;

import android.hardware.usb.UsbAccessory;
import android.view.View;

import com.config.Config;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;
import gogo3.favorite.FavoriteDBManager;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.AppHost;
import stubhost.HeadUnitAccessory.Frame;
import stubhost.HeadUnitAccessory.HeadUnit;

@RunWith(RobolectricTestRunner.class)
public class HeadUnitTest {

	private AppHost host;
	private HeadUnit unit;

	/**
	 * Behind the licence check with no network (the validation at network-up refuses the licence, and
	 * the link is made only while it holds), a head unit plugged in: the app opens it once the intro
	 * closes.
	 */
	@Before
	public void startWithHeadUnit() throws Exception {
		host = new AppHost().networkDown();
		AppHost.storeBehindCheckState(host.app);
		// a new process: the favourites database of this run (the manager is an app-wide singleton)
		FavoriteDBManager.getDBManager(host.app).destroy();
		unit = host.attachHeadUnit();
		// the intro closes itself after 7 s; the app then opens the accessory and readies its link
		host.launch().run(8000);
		for (int i = 0; i < 20 && !unit.isOpen(); i++) {
			host.run(250);
		}
		assertTrue("the app opened the accessory", unit.isOpen());
		host.run(1000);
	}

	// the link ends with each test, as the app's statics outlive it
	@After
	public void unplug() throws Exception {
		host.detach(AppHost.HEAD_UNIT).run(1000);
	}

	/**
	 * The head unit's app connects, adds two favourites and one without a name, asks for all of them,
	 * the weather, a place search and the ads once the network is up, locks and unlocks the phone,
	 * and the user switches the phone to dual mode; unplugged, the link closes.
	 */
	@Test
	public void headUnitIsServed() throws Exception {
		unit.send(NAVLINK_HEADUNIT_TO_SMARTDEVICE_3DAPP_CONNECTED, ints(1));
		host.run(1000);
		View dual = host.top().findViewById(R.id.dualbtn);
		assertTrue("the connected panel covers the map", dual.isShown());

		unit.send(NAVLINK_HEADUNIT_TO_SMARTDEVICE_HEADER_MATCHING_RESULT_OKAY, new byte[0]);
		unit.send(NAVLINK_HEADUNIT_TO_SMARTDEVICE_FAVORITES_ADD_ITEM, favourite("Rob Hill Campground", "Central Magazine St", "1475", "94129", -12246870, 3779550));
		unit.send(NAVLINK_HEADUNIT_TO_SMARTDEVICE_FAVORITES_ADD_ITEM, favourite("Coit Tower", "Telegraph Hill Blvd", "1", "94133", -12240580, 3780240));
		unit.send(NAVLINK_HEADUNIT_TO_SMARTDEVICE_FAVORITES_ADD_ITEM, favourite("", "Mission St", "2400", "94110", -12241480, 3775990));
		unit.send(NAVLINK_HEADUNIT_TO_SMARTDEVICE_FAVORITES_ALL_ITEM, new byte[0]);
		host.run(1500);
		Config config = GlobalVariable.getInstance(host.top()).navCoreActivity.GetConfig();
		Frame vehicle = unit.frames(NAVLINK_SMARTDEVICE_TO_HEADUNIT_RV_VEHICLE_INFO).get(0);
		assertEquals(config.VEHICLEWEIGHT, vehicle.intAt(0));
		assertEquals(config.VEHICLEHEIGHTIN, vehicle.intAt(24));
		List<Frame> all = unit.frames(NAVLINK_SMARTDEVICE_TO_HEADUNIT_FAVORITES_ALL_ITEM);
		assertEquals(1, all.size());
		assertEquals(Arrays.asList("Rob Hill Campground", "Coit Tower", host.app.getString(R.string.UNKNOWN)), names(all.get(0), 760, 544, 128));
		assertEquals("Telegraph Hill Blvd", all.get(0).textAt(760 + 328, 128));
		assertEquals(-12240580, all.get(0).intAt(760 + 672));

		host.networkUp().run(3000);
		unit.send(NAVLINK_HEADUNIT_TO_SMARTDEVICE_HERE_WEATHER, new byte[0]);
		unit.send(NAVLINK_HEADUNIT_TO_SMARTDEVICE_HERE_SEARCH, search(0, "campground"));
		unit.send(NAVLINK_HEADUNIT_TO_SMARTDEVICE_REQ_AD_LIST, new byte[0]);
		awaitFrame(NAVLINK_SMARTDEVICE_TO_HEADUNIT_HERE_WEATHER);
		awaitFrame(NAVLINK_SMARTDEVICE_TO_HEADUNIT_HERE_SEARCH_LIST);
		awaitFrame(NAVLINK_SMARTDEVICE_TO_HEADUNIT_RES_AD_LIST);
		Frame weather = unit.frames(NAVLINK_SMARTDEVICE_TO_HEADUNIT_HERE_WEATHER).get(0);
		assertEquals("sunny", weather.textAt(0, 64));
		assertEquals(1800, weather.intAt(64));
		// no category: a text search on the places server, in the favourites' 760-byte records
		List<Frame> places = unit.frames(NAVLINK_SMARTDEVICE_TO_HEADUNIT_HERE_SEARCH_LIST);
		assertEquals(1, places.size());
		assertTrue(names(places.get(0), 760, 544, 128).contains("Rob Hill Campground"));

		// the ad list: refresh and show times, then each ad's logo, content image and keyword
		Frame ads = unit.frames(NAVLINK_SMARTDEVICE_TO_HEADUNIT_RES_AD_LIST).get(0);
		byte[] logo = Files.readAllBytes(Paths.get("stubs/server/ads/logo.png"));
		byte[] content = Files.readAllBytes(Paths.get("stubs/server/ads/content.png"));
		assertEquals(Arrays.asList(3600, 10, logo.length), Arrays.asList(ads.intAt(0), ads.intAt(4), ads.intAt(8)));
		assertArrayEquals(logo, Arrays.copyOfRange(ads.payload, 12, 12 + logo.length));
		assertArrayEquals(content, Arrays.copyOfRange(ads.payload, 16 + logo.length, 16 + logo.length + content.length));
		assertEquals("Campgrounds", ads.textAt(16 + logo.length + content.length, 64));

		View lock = host.top().findViewById(R.id.lockPanel);
		unit.send(NAVLINK_HEADUNIT_TO_SMARTDEVICE_DUAL_MODE_LOCK, new byte[0]);
		host.run(500);
		assertTrue(lock.isShown());
		assertFalse(dual.isEnabled());
		unit.send(NAVLINK_HEADUNIT_TO_SMARTDEVICE_DUAL_MODE_UNLOCK, new byte[0]);
		host.run(500);
		assertFalse(lock.isShown());
		assertTrue(dual.isEnabled());
		dual.performClick();
		host.run(500);
		assertFalse("the map shows on the phone", dual.isShown());
		assertTrue(host.top().findViewById(R.id.dualoffbtn).isShown());
		assertEquals(1, unit.frames(NAVLINK_SMARTDEVICE_TO_HEADUNIT_DUAL_MODE).get(0).intAt(0));

		host.detach(AppHost.HEAD_UNIT).run(1000);
		assertFalse("the app closed the accessory", EnNavCore2Activity.isAoaConnected);
		assertEquals(0, EnNavCore2Activity.isNavLinkConnected());
		assertFalse(host.top().findViewById(R.id.dualoffbtn).isShown());

		// plugged in again, the head unit is opened and served again
		unit = host.attachHeadUnit();
		host.run(2000);
		assertTrue(unit.isOpen());
		unit.send(NAVLINK_HEADUNIT_TO_SMARTDEVICE_3DAPP_CONNECTED, ints(1));
		host.run(1000);
		assertTrue(host.top().findViewById(R.id.dualbtn).isShown());
	}

	/**
	 * The head unit's frames come in reads as the link gives them: a frame split over two reads, and
	 * two frames in one read, are each handled once.
	 */
	@Test
	public void framesSplitOrJoinedAreEachHandledOnce() throws Exception {
		byte[] first = frame(NAVLINK_HEADUNIT_TO_SMARTDEVICE_FAVORITES_ADD_ITEM, favourite("Coit Tower", "Telegraph Hill Blvd", "1", "94133", -12240580, 3780240));
		unit.sendBytes(Arrays.copyOfRange(first, 0, 300));
		host.run(500);
		unit.sendBytes(Arrays.copyOfRange(first, 300, first.length));
		host.run(500);
		ByteArrayOutputStream two = new ByteArrayOutputStream();
		two.writeBytes(frame(NAVLINK_HEADUNIT_TO_SMARTDEVICE_FAVORITES_ADD_ITEM, favourite("Asian Art Museum", "Larkin St", "200", "94102", -12241600, 3778020)));
		two.writeBytes(frame(NAVLINK_HEADUNIT_TO_SMARTDEVICE_FAVORITES_ADD_ITEM, favourite("Castro Theatre", "Castro St", "429", "94114", -12243480, 3776200)));
		unit.sendBytes(two.toByteArray());
		host.run(1000);

		List<Frame> lists = unit.frames(NAVLINK_SMARTDEVICE_TO_HEADUNIT_FAVORITES_LIST);
		assertEquals(3, lists.size());
		assertEquals(Arrays.asList("Coit Tower", "Asian Art Museum", "Castro Theatre"), names(lists.get(2), 268, 12, 256));
	}

	/** The phone keeps 20 favourites: a 21st from the head unit is refused and told so. */
	@Test
	public void favouritesStopAtTwenty() throws Exception {
		ByteArrayOutputStream adds = new ByteArrayOutputStream();
		for (int i = 0; i < 21; i++) {
			adds.writeBytes(frame(NAVLINK_HEADUNIT_TO_SMARTDEVICE_FAVORITES_ADD_ITEM, favourite("Stop " + i, "Market St", "100" + i, "94102", -12241720 + i * 10, 3777650)));
		}
		unit.sendBytes(adds.toByteArray());
		host.run(3000);

		assertEquals(1, unit.frames(NAVLINK_HEADUNIT_TO_SMARTDEVICE_FAVORITES_EXCEEDED).size());
		List<Frame> lists = unit.frames(NAVLINK_SMARTDEVICE_TO_HEADUNIT_FAVORITES_LIST);
		assertEquals(20, lists.size());
		assertEquals(20 * 268, lists.get(19).payload.length);
		assertEquals(20, FavoriteDBManager.getDBManager(host.app).getFavoriteListSize());
	}

	/** The head unit's truck restriction alerts, one bit each, set the six flags. */
	@Test
	public void restrictionAlertBitsSetTheSixFlags() throws Exception {
		Config config = GlobalVariable.getInstance(host.top()).navCoreActivity.GetConfig();
		unit.send(NAVLINK_HEADUNIT_TO_SMARTDEVICE_SET_RESTRICTION_ALERT, ints(0x01 | 0x04 | 0x10));
		host.run(500);
		assertEquals(Arrays.asList(1, 0, 1, 0, 1, 0), restrictionFlags(config));
		unit.send(NAVLINK_HEADUNIT_TO_SMARTDEVICE_SET_RESTRICTION_ALERT, ints(0x02 | 0x08 | 0x20));
		host.run(500);
		assertEquals(Arrays.asList(0, 1, 0, 1, 0, 1), restrictionFlags(config));
	}

	/**
	 * The head unit's drive range (fuel, tank, efficiency): the range now and the most are kept, each
	 * usable above 2 km, and the reachable stations are sent; the head unit is heard on after it.
	 */
	@Test
	public void driveRangeIsKeptAndAnswered() throws Exception {
		Config config = GlobalVariable.getInstance(host.top()).navCoreActivity.GetConfig();
		unit.send(NAVLINK_HEADUNIT_TO_SMARTDEVICE_START_DRIVE_RANGE, ints(40, 100, 5000));
		host.run(1000);
		assertEquals(Arrays.asList(200000, 500000), Arrays.asList(config.GMLAN_NORMAL_RANGE, config.GMLAN_MAX_RANGE));
		assertTrue(config.GMLAN_NORMAL_RANGE_AVAILABLE && config.GMLAN_MAX_RANGE_AVAILABLE);
		unit.send(NAVLINK_HEADUNIT_TO_SMARTDEVICE_START_DRIVE_RANGE, ints(0, 100, 5000));
		unit.send(NAVLINK_HEADUNIT_TO_SMARTDEVICE_FAVORITES_LIST, new byte[0]);
		host.run(1000);
		assertFalse(config.GMLAN_NORMAL_RANGE_AVAILABLE);
		assertTrue(config.GMLAN_MAX_RANGE_AVAILABLE);

		// the sample map's two fuel stations lie within 200 km of the car in San Francisco, none within 0
		List<Frame> ranges = unit.frames(NAVLINK_SMARTDEVICE_TO_HEADUNIT_DRIVE_RANGE);
		assertEquals(2, ranges.size());
		assertEquals(Arrays.asList(2, -12243000, 3777400, -12240500, 3774200),
				Arrays.asList(ranges.get(0).intAt(0), ranges.get(0).intAt(4), ranges.get(0).intAt(8), ranges.get(0).intAt(12), ranges.get(0).intAt(16)));
		assertEquals(4, ranges.get(1).payload.length);
		assertEquals(0, ranges.get(1).intAt(0));
		assertEquals(1, unit.frames(NAVLINK_SMARTDEVICE_TO_HEADUNIT_FAVORITES_LIST).size());
	}

	/** Another accessory unplugged leaves the head unit's link up: it is still answered. */
	@Test
	public void anotherAccessoryUnpluggedLeavesTheLinkUp() throws Exception {
		unit.send(NAVLINK_HEADUNIT_TO_SMARTDEVICE_3DAPP_CONNECTED, ints(1));
		host.run(1000);
		host.detach(new UsbAccessory("Cam Works", "Dash Camera", "Camera", "2.0", "https://www.example.com", "CAM-7")).run(1000);
		unit.send(NAVLINK_HEADUNIT_TO_SMARTDEVICE_FAVORITES_LIST, new byte[0]);
		host.run(1000);

		assertTrue(unit.isOpen());
		assertEquals(1, unit.frames(NAVLINK_SMARTDEVICE_TO_HEADUNIT_FAVORITES_LIST).size());
		assertTrue(host.top().findViewById(R.id.dualbtn).isShown());
	}

	// The app's answers over the network come when they come: up to 10 s.
	private void awaitFrame(int type) throws Exception {
		for (int i = 0; i < 40 && unit.frames(type).isEmpty(); i++) {
			host.run(250);
		}
	}

	private static List<Integer> restrictionFlags(Config config) {
		return Arrays.asList(config.NAVLINK_HazmatRestriction, config.NAVLINK_HeightRestriction, config.NAVLINK_WeightRestriction,
				config.NAVLINK_LengthRestriction, config.NAVLINK_WidthRestriction, config.NAVLINK_TruckProhibited);
	}

	// The names of a reply's fixed-size records.
	private static List<String> names(Frame frame, int recordSize, int offset, int width) {
		List<String> names = new ArrayList<>();
		for (int at = 0; at < frame.payload.length; at += recordSize) {
			names.add(frame.textAt(at + offset, width));
		}
		return names;
	}

	// A favourite as the head unit adds it (680 bytes; MsgProcessor FAVORITES_ADD_ITEM): San Francisco, CA.
	private static byte[] favourite(String name, String street, String number, String zip, int x, int y) {
		ByteBuffer record = ByteBuffer.allocate(680).order(ByteOrder.LITTLE_ENDIAN);
		put(record, 4, "USA");
		put(record, 68, "California");
		put(record, 132, "CA");
		put(record, 136, "San Francisco");
		put(record, 200, "San Francisco");
		put(record, 328, street);
		put(record, 456, number);
		put(record, 488, zip);
		put(record, 544, name);
		record.putInt(672, x).putInt(676, y);
		return record.array();
	}

	// A place search (MsgProcessor HERE_SEARCH): the category, then the text in 512 bytes.
	private static byte[] search(int category, String text) {
		ByteBuffer request = ByteBuffer.allocate(516).order(ByteOrder.LITTLE_ENDIAN);
		request.putInt(0, category);
		put(request, 4, text);
		return request.array();
	}

	private static void put(ByteBuffer buffer, int offset, String text) {
		buffer.put(offset, text.getBytes(StandardCharsets.UTF_8));
	}
}
