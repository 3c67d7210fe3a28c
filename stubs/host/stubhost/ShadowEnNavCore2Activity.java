/*
 * Stand-in for the native navigation engine ennavcore2 (the library EnNavCore2Activity loads with
 * System.loadLibrary), as a Robolectric shadow of EnNavCore2Activity. Under Robolectric the shadowed
 * class is instrumented: the library load is a no-op and every native left out here answers 0, false
 * or null. This plain stand-in answers the natives the app's start needs: the sizes of the structures
 * as the Java side lays them out, and the map view's state (view mode, scale, centre, pedestrian
 * mode), kept so that a get returns what the set stored. It draws nothing.
 */
package stubhost;

import com.quavalio.S_DriveRange;
import com.util.StringUtil;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.Gogo3App;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

// A subclass of ShadowActivityDialogs: the shadow of Activity's methods runs on this class's shadow object.
@Implements(EnNavCore2Activity.class)
public class ShadowEnNavCore2Activity extends ShadowActivityDialogs {

	// Coordinates are in 1/100000 degree (StringUtil.getDistanceBetweenTwoPoint): San Francisco.
	public static final int DEFAULT_X = -12242000;
	public static final int DEFAULT_Y = 3778000;
	// The scale the code sets on returning to the car position (titleRightButtonClicked); view mode 3
	// is 3D, Config.MAPVIEW's default.
	public static final int DEFAULT_SCALE = 310;

	private static int viewMode;
	private static int scale;
	private static int centerX;
	private static int centerY;
	private static int pedestrianMode;

	static {
		reset();
	}

	@Resetter
	public static void reset() {
		viewMode = 3;
		scale = DEFAULT_SCALE;
		centerX = DEFAULT_X;
		centerY = DEFAULT_Y;
		pedestrianMode = 0;
	}

	/**
	 * Byte size of structure type structType, from the readers and writers of the Java side
	 * (StringUtil, com.quavalio, the callers' offsets). 44, 51, 63, 66 and 67 have no Java layout
	 * (only native-filled buffers are copied) and answer 0.
	 */
	@Implementation
	protected static int sizeof(int structType) {
		switch (structType) {
			case 1: return 1;		// char
			case 2: return 2;		// short
			case 3: return 4;		// int
			case 4: return 4;		// DWORD
			case 7: return 80;		// house record (EditHouseActivity)
			case 8: return 396;		// CITYINFO
			case 10: return 16;		// ENFUID
			case 11: return 8;		// ENPOINT
			case 12: return 284;	// intersection record (EditHouseActivity)
			case 16: return 56;		// POSITIONING_SOURCE
			case 19: return 48;		// PATHFIND_OPTION
			case 20: return 56;		// POIInfo
			case 23: return 5444;	// S_FIND_ROUTE
			case 24: return 244;	// S_LINK_POSITION
			case 25: return 72;		// S_ROUTE_PACK
			case 26: return 180;	// admin area record (EditStateActivity)
			case 27: return 56;		// zip code record (EditCityActivity)
			case 35: return 1324;	// GUIDANCE_INFO
			case 45: return 4;		// hybrid header DWORD
			case 59: return 12;		// eco station icon (lx, ly, type)
			case 61: return 2;		// hybrid header WORD
			case 64: return 16;		// ENRECT
			case 74: return 960;	// NAVLINK_RC_ADDRESSINFO_BYPOINT
			case 78: return 24;		// route info: distance and time of three routes
			case 79: return 1244;	// NAVLINK_RC_PLACE_SEARCH_INFO
			case 85: return 272;	// ONEBOX
			case 92: return 20;		// truck restriction (RestrictionAlert)
			default: return 0;
		}
	}

	@Implementation
	protected static int SetViewMode(int mode, int orientation) {
		viewMode = mode;
		return 0;
	}

	@Implementation
	protected static int GetViewMode() {
		return viewMode;
	}

	@Implementation
	protected static int SetCurrentScale(int newScale) {
		scale = newScale;
		return 0;
	}

	@Implementation
	protected static int GetCurrentScale() {
		return scale;
	}

	@Implementation
	protected static int SetMapCenter(byte[] coordinate) {
		centerX = StringUtil.bytesToInt(coordinate, 0);
		centerY = StringUtil.bytesToInt(coordinate, 4);
		return 0;
	}

	@Implementation
	protected static int getMapCenter(byte[] center) {
		System.arraycopy(StringUtil.ENPOINT2Byte(centerX, centerY), 0, center, 0, 8);
		return 0;
	}

	@Implementation
	protected static int SetPedestrianMode(int walkingMode) {
		pedestrianMode = walkingMode;
		return 0;
	}

	@Implementation
	protected static int IsPedestrianMode() {
		return pedestrianMode;
	}

	// ---- map view: viewport, scale, heading, screen <-> world

	// ---- the car's position: GPS fixes, positioning, GPS log

	// ---- address search: states, cities, ZIP codes, streets, houses, intersections

	// ---- POI search and emergency

	// ---- place search: offline enhanced search, one-box results on the map

	// ---- routing: route, multi-route, links, detours

	// ---- guidance and simulation

	// ---- NavLink: the head unit's output buffer and link state

	// The link state setNavLinkConnected stores (21, 30, 40, 50, 52, 54 by the head unit's connect
	// message, 0 when none), and the drive range callback the app chose (RANGE_CALLBACK_TYPE_*).
	private static volatile int navLinkState;
	private static volatile int rangeCallback;
	// One frame at a time, between lockNavLinkBuffer and unlockNavLinkBuffer; each frame is built on the
	// thread that started it.
	private static final ReentrantLock navLinkLock = new ReentrantLock();
	private static final ThreadLocal<ByteArrayOutputStream> navLinkFrame = new ThreadLocal<>();

	@Implementation
	protected static void setNavLinkConnected(int navlinkServerType) {
		navLinkState = navlinkServerType;
	}

	@Implementation
	protected static int getNavLinkConnected() {
		return navLinkState;
	}

	@Implementation
	protected static int isNavLinkConnected() {
		return navLinkState != 0 ? 1 : 0;
	}

	@Implementation
	protected static int lockNavLinkBuffer() {
		navLinkLock.lock();
		return 0;
	}

	@Implementation
	protected static int unlockNavLinkBuffer() {
		if (navLinkLock.isHeldByCurrentThread()) {
			navLinkLock.unlock();
		}
		return 0;
	}

	/** Starts a frame of this payload size and type (the callers pass the size first): 0, go on. */
	@Implementation
	protected static int start2WriteNavLinkBuffer(int size, int type) {
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		frame.writeBytes(ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN).putInt(1).putInt(type).putInt(12 + size + 8).array());
		navLinkFrame.set(frame);
		return 0;
	}

	@Implementation
	protected static int write2NavLinkBuffer(byte[] data, int size) {
		ByteArrayOutputStream frame = navLinkFrame.get();
		if (frame == null) {
			return -1;
		}
		// a field shorter than its size is padded with zeros
		frame.write(data, 0, Math.min(size, data.length));
		for (int i = data.length; i < size; i++) {
			frame.write(0);
		}
		return 0;
	}

	/** Ends the frame with "EnDataX\0" and hands it to the app's sendBinary, which writes it to the link. */
	@Implementation
	protected static int finish2WriteNavLinkBuffer() {
		ByteArrayOutputStream frame = navLinkFrame.get();
		if (frame == null) {
			return -1;
		}
		navLinkFrame.remove();
		frame.writeBytes(NAVLINK_END);
		return send(frame.toByteArray());
	}

	/** A frame of this type without payload. */
	@Implementation
	protected static int sendMessage2NavLink(int msgId) {
		return send(ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN).putInt(1).putInt(msgId).putInt(20).put(NAVLINK_END).array());
	}

	private static final byte[] NAVLINK_END = {'E', 'n', 'D', 'a', 't', 'a', 'X', 0};

	private static int send(byte[] frame) {
		Gogo3App app = (Gogo3App) RuntimeEnvironment.getApplication();
		EnNavCore2Activity activity = app.globalVariable == null ? null : app.globalVariable.navCoreActivity;
		if (activity == null) {
			return -1;
		}
		activity.sendBinary(frame);
		return 0;
	}

	/**
	 * The head unit's drive range request; its layout is not in the Java code, so this stand-in reads
	 * three little-endian ints: the fuel in the tank and the tank's size (litres), and the vehicle's
	 * efficiency (metres per litre). The range now is fuel x efficiency, the most a full tank x efficiency.
	 */
	@Implementation
	protected static S_DriveRange getRangeData(byte[] rangeValue) {
		ByteBuffer request = ByteBuffer.wrap(rangeValue).order(ByteOrder.LITTLE_ENDIAN);
		S_DriveRange range = new S_DriveRange();
		range.lDistCanGo = request.getInt(0) * request.getInt(8);
		range.lDistMax = request.getInt(4) * request.getInt(8);
		return range;
	}

	@Implementation
	protected static void setCalculateRangeCallback(int optionBasedPostion) {
		rangeCallback = optionBasedPostion;
	}

	/**
	 * The reachable fuel stations from this point (the callers pass the range now, in metres, as offset
	 * and fuel, the most as efficiency), handed to the callback the app chose: for the head unit,
	 * NavLinker_driveRangeCallback (a count, then each station's point).
	 */
	@Implementation
	protected static void startCalculateRange(byte[] coordinate, int offset, int fuel, int efficiency) {
		if (rangeCallback != EnNavCore2Activity.RANGE_CALLBACK_TYPE_NAVLINK_DRIVERANGECALLBACK) {
			return;
		}
		int x = StringUtil.bytesToInt(coordinate, 0);
		int y = StringUtil.bytesToInt(coordinate, 4);
		ByteArrayOutputStream stations = new ByteArrayOutputStream();
		int count = 0;
		for (int[] station : fuelStations()) {
			if (StringUtil.getDistanceBetweenTwoPoint(x, y, station[0], station[1]) <= fuel) {
				stations.writeBytes(StringUtil.ENPOINT2Byte(station[0], station[1]));
				count++;
			}
		}
		Gogo3App app = (Gogo3App) RuntimeEnvironment.getApplication();
		app.globalVariable.navCoreActivity.NavLinker_driveRangeCallback(stations.toByteArray(), count);
	}

	// The fuel stations of the sample POIs (stubs/server/pois.csv: name, category, lat, lon, ...), as
	// points in 1/100000 degree.
	private static List<int[]> fuelStations() {
		List<int[]> stations = new ArrayList<>();
		try {
			for (String line : Files.readAllLines(Paths.get(System.getProperty("stub.server.dir", "stubs/server"), "pois.csv"))) {
				String[] poi = line.split(",");
				if (!line.startsWith("#") && poi.length > 3 && poi[1].equals("petrol-station")) {
					stations.add(new int[] {(int) Math.round(Double.parseDouble(poi[3]) * 100000), (int) Math.round(Double.parseDouble(poi[2]) * 100000)});
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return stations;
	}
}
