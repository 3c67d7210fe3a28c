/*
 * Stand-in for the native navigation engine ennavcore2 (the library EnNavCore2Activity loads with
 * System.loadLibrary), as a Robolectric shadow of EnNavCore2Activity. Under Robolectric the shadowed
 * class is instrumented: the library load is a no-op and every native left out here answers 0, false
 * or null. This stand-in answers the natives the jobs call: the sizes of the structures as the Java side
 * lays them out, the map view's state (view mode, scale, centre, heading, viewport) and what follows from
 * it (screen <-> world), the car's position from the GPS fixes handed in, and what the engine's map
 * database answers, computed over the sample map (SampleMap, stubs/host/samplemap.txt). It draws nothing.
 */
package stubhost;

import com.quavalio.ENPOINT;
import com.quavalio.POSITIONING_RESULT;
import com.quavalio.S_DriveRange;
import com.quavalio.ROUTE_CONDITION;
import com.util.StringUtil;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.Gogo3App;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

// A subclass of ShadowActivityDialogs: the shadow of Activity's methods runs on this class's shadow object.
@Implements(EnNavCore2Activity.class)
public class ShadowEnNavCore2Activity extends ShadowActivityDialogs {

	// Coordinates are in 1/100000 degree (StringUtil.getDistanceBetweenTwoPoint): the sample map's start
	// point, in San Francisco.
	public static final int DEFAULT_X = SampleMap.START_X;
	public static final int DEFAULT_Y = SampleMap.START_Y;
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
		resetMapView();
		resetCarPosition();
		AddressSearch.reset();
		resetPoiSearch();
		resetNavLink();
		SampleRoute.reset();
		SampleGuidance.reset();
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
			case 20: return PoiSearch.RECORD_SIZE;		// POIInfo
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
			case 79: return PoiSearch.PLACE_RECORD_SIZE;	// NAVLINK_RC_PLACE_SEARCH_INFO
			case 85: return ONEBOX_RECORD_SIZE;	// ONEBOX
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

	// A scale past the limits is held at the limit and answered with 1.
	@Implementation
	protected static int SetCurrentScale(int newScale) {
		scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, newScale));
		return scale == newScale ? 0 : 1;
	}

	@Implementation
	protected static int GetCurrentScale() {
		return scale;
	}

	@Implementation
	protected static int SetMapCenter(byte[] coordinate) {
		followCar = false;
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

	// The map is flat (also in 3D) and turned by the heading: the screen's top points to the heading, in
	// degrees clockwise from north. One pixel stands for scale / 200 metres (the scale label shows scale / 20
	// metres: ten pixels). The map's centre is drawn at the viewport's centre moved by the centre offset.
	private static final int MIN_SCALE = 50;
	private static final int MAX_SCALE = 1000000;
	// one zoom button step (per drawn frame while held)
	private static final double ZOOM_STEP = 1.1;
	// a long press finds a street within this reach of the finger, pixels
	private static final int TOUCH_REACH_PIXELS = 40;
	// a point's address is that of a street within this distance, metres; its nearest intersection within
	// the second
	private static final int ADDRESS_REACH_METRES = 200;
	private static final int INTERSECTION_REACH_METRES = 1000;
	// metres per 1/100000 degree of latitude: 6378137 m * pi / 180 / 100000
	private static final double METRES_PER_UNIT = 6378137.0 * Math.PI / 180.0 / 100000.0;

	private static int viewportWidth;
	private static int viewportHeight;
	private static int offsetX;
	private static int offsetY;
	private static int heading;
	// the colour layout the map is drawn with (Day1.txt, Night1.txt, ...) and how many layouts were loaded
	private static String layoutFile;
	private static int layoutLoads;

	private static void resetMapView() {
		viewportWidth = 0;
		viewportHeight = 0;
		offsetX = 0;
		offsetY = 0;
		heading = 0;
		layoutFile = null;
		layoutLoads = 0;
	}

	public static String layoutFile() {
		return layoutFile;
	}

	public static int layoutLoads() {
		return layoutLoads;
	}

	@Implementation
	protected static int SetLayoutFile(byte[] layoutFileName) {
		layoutFile = new String(layoutFileName);
		layoutLoads++;
		return 0;
	}

	@Implementation
	protected static int SetViewport(int screenWidth, int screenHeight) {
		viewportWidth = screenWidth;
		viewportHeight = screenHeight;
		return 0;
	}

	@Implementation
	protected static int setMapCenterOffset(byte[] mapCenterOffset) {
		offsetX = StringUtil.bytesToInt(mapCenterOffset, 0);
		offsetY = StringUtil.bytesToInt(mapCenterOffset, 4);
		return 0;
	}

	@Implementation
	protected static void ZoomIn() {
		scale = Math.max(MIN_SCALE, (int) Math.round(scale / ZOOM_STEP));
	}

	@Implementation
	protected static void ZoomOut() {
		scale = Math.min(MAX_SCALE, (int) Math.round(scale * ZOOM_STEP));
	}

	@Implementation
	protected static int isZoomInMax() {
		return scale <= MIN_SCALE ? 1 : 0;
	}

	@Implementation
	protected static int isZoomOutMax() {
		return scale >= MAX_SCALE ? 1 : 0;
	}

	@Implementation
	protected static void ZoomScale(float factor) {
		scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, (int) Math.round(scale * (double) factor)));
	}

	// The world point under screen (x, y) becomes the centre.
	@Implementation
	protected static void Panning(int x, int y) {
		followCar = false;
		int[] world = screenToWorld(x, y);
		centerX = world[0];
		centerY = world[1];
	}

	@Implementation
	protected static int ConvertScreenToWorld(byte[] inPos, byte[] outPos) {
		int[] world = screenToWorld(StringUtil.bytesToInt(inPos, 0), StringUtil.bytesToInt(inPos, 4));
		System.arraycopy(StringUtil.ENPOINT2Byte(world[0], world[1]), 0, outPos, 0, 8);
		return 1;
	}

	@Implementation
	protected static int ConvertWorldToScreen(byte[] inPos, byte[] outPos) {
		int[] screen = worldToScreen(StringUtil.bytesToInt(inPos, 0), StringUtil.bytesToInt(inPos, 4));
		System.arraycopy(StringUtil.ENPOINT2Byte(screen[0], screen[1]), 0, outPos, 0, 8);
		return 0;
	}

	// Turns the map to the heading (degrees, counter-clockwise turns of the fingers positive) about the
	// pivot: the world point under the pivot stays there.
	@Implementation
	protected static void setRotationMap(ENPOINT point, int rotMap) {
		int[] pivot = screenToWorld(point.x, point.y);
		heading = Math.floorMod(rotMap, 360);
		int[] moved = screenToWorld(point.x, point.y);
		centerX += pivot[0] - moved[0];
		centerY += pivot[1] - moved[1];
	}

	@Implementation
	protected static int GetCurrentUserHeading() {
		return heading;
	}

	// The camera looks along the map's heading: its angle off it, in 0.1 degree, is 0 (so the compass,
	// camera angle minus heading, shows north at 360 - heading).
	@Implementation
	protected static int GetCurrentCameraAngle() {
		return 0;
	}

	// setUserAngle(angle, 1) turns the map back to that heading (the app passes 0: north up).
	@Implementation
	protected static void setUserAngle(int screenWidth, int screenHeight) {
		heading = Math.floorMod(screenWidth, 360);
	}

	// The long press: the street nearest the screen point within the finger's reach. Buffers: house number,
	// street, city, county, state, ZIP, country; staticAddress gets the address's point.
	@Implementation
	protected static int searchAddressUsingPointOnMap(byte[] address, byte[] p, byte[] zoom, byte[] size, byte[] range,
			byte[] pixcel, byte[] limit, byte[] precision, byte[] order, byte[] level) {
		int[] world = screenToWorld(StringUtil.bytesToInt(address, 0), StringUtil.bytesToInt(address, 4));
		double reach = TOUCH_REACH_PIXELS * metresPerPixel();
		return fillAddress(world[0], world[1], reach, new byte[][] {p, zoom, size, range, pixcel, limit, precision}, order);
	}

	// StringUtil.GetAddressInfoByEnpoint: the buffers as searchAddressUsingPointOnMap's.
	@Implementation
	protected static int SearchAddressUsingPointOnWorld(byte[] address, byte[] p, byte[] zoom, byte[] size, byte[] range,
			byte[] pixcel, byte[] limit, byte[] level) {
		return fillAddress(StringUtil.bytesToInt(address, 0), StringUtil.bytesToInt(address, 4), ADDRESS_REACH_METRES,
				new byte[][] {p, zoom, size, range, pixcel, limit, level}, null);
	}

	// Where am I: the address nearest the position; x (the output) gets its point, the seven buffers as above.
	@Implementation
	protected static int searchNearestAddress(byte[] toKeyword, byte[] startKeyword, byte[] x, byte[] y, byte[] proj,
			byte[] limit, byte[] limit2, byte[] preference, byte[] bShowNumberPoint) {
		return fillAddress(StringUtil.bytesToInt(toKeyword, 0), StringUtil.bytesToInt(toKeyword, 4), ADDRESS_REACH_METRES,
				new byte[][] {x, y, proj, limit, limit2, preference, bShowNumberPoint}, startKeyword);
	}

	// Where am I: the intersection nearest the position (its point in the third argument), the names of its
	// two streets in the next two, the street nearest the position first.
	@Implementation
	protected static int searchNearestIntersection(byte[] toKeyword, byte[] startKeyword, byte[] x, byte[] y, byte[] proj,
			byte[] limit, byte[] limit2, byte[] preference, byte[] bShowNumberPoint) {
		int px = StringUtil.bytesToInt(toKeyword, 0), py = StringUtil.bytesToInt(toKeyword, 4);
		SampleMap.Intersection nearest = SampleMap.nearestIntersection(px, py);
		if (nearest == null || SampleMap.distance(px, py, nearest.x, nearest.y) > INTERSECTION_REACH_METRES) {
			return 1;
		}
		SampleMap.Address on = SampleMap.nearestAddress(px, py);
		String first = nearest.first.name;
		if (nearest.second.name.equals(on.segment.name)) {
			first = nearest.second.name;
		}
		System.arraycopy(StringUtil.ENPOINT2Byte(nearest.x, nearest.y), 0, x, 0, 8);
		putString(y, first);
		putString(proj, nearest.other(first));
		return 0;
	}

	@Implementation
	protected static void getEngineVer(byte[] mapEngineVersion) {
		putString(mapEngineVersion, SampleMap.ENGINE_VERSION);
	}

	// The address of the street nearest (x, y) within reach, in the seven buffers (house number, street,
	// city, county, state, ZIP, country) and its point in pointOut (when given); 1 when none is in reach.
	private static int fillAddress(int x, int y, double reachMetres, byte[][] fields, byte[] pointOut) {
		SampleMap.Address a = SampleMap.nearestAddress(x, y);
		if (a == null || a.distance > reachMetres) {
			return 1;
		}
		SampleMap.City city = a.segment.city;
		String[] values = {String.valueOf(a.houseNumber), a.segment.name, city.name, city.county,
				city.state.abbreviation, a.segment.zip, city.state.country};
		for (int i = 0; i < fields.length; i++) {
			putString(fields[i], values[i]);
		}
		if (pointOut != null) {
			System.arraycopy(StringUtil.ENPOINT2Byte(a.x, a.y), 0, pointOut, 0, 8);
		}
		return 0;
	}

	// zero-padded, in the platform charset (the app reads with new String(bytes).trim())
	private static void putString(byte[] buffer, String value) {
		Arrays.fill(buffer, (byte) 0);
		byte[] bytes = value.getBytes();
		System.arraycopy(bytes, 0, buffer, 0, Math.min(bytes.length, buffer.length - 1));
	}

	private static double metresPerPixel() {
		return scale / 200.0;
	}

	// metres per 1/100000 degree of longitude at the map's centre
	private static double metresPerUnitX() {
		return METRES_PER_UNIT * Math.cos(Math.toRadians(centerY / 100000.0));
	}

	private static int[] screenToWorld(int x, int y) {
		double dx = x - (viewportWidth / 2 + offsetX), dy = y - (viewportHeight / 2 + offsetY);
		double h = Math.toRadians(heading), m = metresPerPixel();
		double east = m * (dx * Math.cos(h) - dy * Math.sin(h));
		double north = m * (-dx * Math.sin(h) - dy * Math.cos(h));
		return new int[] {centerX + (int) Math.round(east / metresPerUnitX()), centerY + (int) Math.round(north / METRES_PER_UNIT)};
	}

	private static int[] worldToScreen(int x, int y) {
		double east = (x - centerX) * metresPerUnitX(), north = (y - centerY) * METRES_PER_UNIT;
		double h = Math.toRadians(heading), m = metresPerPixel();
		double dx = (east * Math.cos(h) - north * Math.sin(h)) / m;
		double dy = (-east * Math.sin(h) - north * Math.cos(h)) / m;
		return new int[] {viewportWidth / 2 + offsetX + (int) Math.round(dx), viewportHeight / 2 + offsetY + (int) Math.round(dy)};
	}

	// ---- the car's position: GPS fixes, positioning, GPS log

	// The last POSITIONING_SOURCE handed in (StringUtil.POSITIONING_SOURCE2bytes: location x, y at 16 and 20,
	// course in 0.1 degree at 28) and the car: the location of the last source that has one, else the sample
	// map's start point.
	private static byte[] positioningSource;
	private static boolean followCar;
	private static int carX;
	private static int carY;
	private static int carCourse10;

	private static void resetCarPosition() {
		positioningSource = new byte[56];
		followCar = true;
		carX = DEFAULT_X;
		carY = DEFAULT_Y;
		carCourse10 = 0;
	}

	// A fix handed in is the car (and goes to the GPS log while it records).
	@Implementation
	protected static int UpdatePositioningSource(byte[] GPSPostionValue) {
		SampleGuidance.record(GPSPostionValue);
		return takeFix(GPSPostionValue);
	}

	private static int takeFix(byte[] GPSPostionValue) {
		positioningSource = GPSPostionValue.clone();
		int x = StringUtil.bytesToInt(GPSPostionValue, 16), y = StringUtil.bytesToInt(GPSPostionValue, 20);
		if (x != 0 || y != 0) {
			carX = x;
			carY = y;
			carCourse10 = StringUtil.bytesToInt(GPSPostionValue, 28);
			followTheCar();
		}
		return 0;
	}

	@Implementation
	protected static int GetCurrentPosSource(byte[] source) {
		System.arraycopy(positioningSource, 0, source, 0, Math.min(source.length, positioningSource.length));
		return 0;
	}

	@Implementation
	protected static int GetCurrentPosResult(POSITIONING_RESULT mPositioningResult, int index) {
		mPositioningResult.ulUpdatedTick = StringUtil.bytesToInt(positioningSource, 0);
		mPositioningResult.ptResult = new ENPOINT(carX, carY);
		mPositioningResult.lHeadingWorldDeg10 = carCourse10;
		// while guiding: the car on the route (simulated, or the fix matched onto the legs)
		int[] onRoute = SampleGuidance.carOnRoute();
		if (onRoute != null) {
			mPositioningResult.ptResult = new ENPOINT(onRoute[0], onRoute[1]);
			mPositioningResult.lHeadingWorldDeg10 = onRoute[2];
		}
		return 0;
	}

	// The map's centre goes to the car, and follows it as it moves (until the map is panned or centred
	// elsewhere).
	@Implementation
	protected static int MoveToCurrentCarPosition() {
		followCar = true;
		followTheCar();
		return 0;
	}

	private static void followTheCar() {
		if (followCar) {
			int[] onRoute = SampleGuidance.carOnRoute();
			centerX = onRoute != null ? onRoute[0] : carX;
			centerY = onRoute != null ? onRoute[1] : carY;
		}
	}

	// ---- address search: states, cities, ZIP codes, streets, houses, intersections

	// Computed by AddressSearch over the sample map (its header: the records, the lists' order, the street list
	// the engine keeps). 0 answers found, 1 none.

	@Implementation
	protected static int GetDatasetNumber() {
		return SampleMap.STATES.size();
	}

	@Implementation
	protected static int GetAdminAreaInfo(byte[] pName) {
		return AddressSearch.allStates(pName);
	}

	@Implementation
	protected static int getAdminAreaInfoUsingCoordinate(ENPOINT coord, short[] AdministrativeAreaID, int[] level) {
		return AddressSearch.stateAt(coord, AdministrativeAreaID, level);
	}

	// the first state whose name starts with the keyword ("" the first state), or null
	@Implementation
	protected static byte[] searchAdminAreaInfo(String categoryCode) {
		return AddressSearch.stateNamed(categoryCode);
	}

	@Implementation
	protected static int GetDatasetName(int eAreaID, int nDataset, byte[] pName, int nLength) {
		return AddressSearch.stateName(eAreaID, nDataset, false, pName, nLength);
	}

	@Implementation
	protected static int GetDatasetAbbName(int eAreaID, int nDataset, byte[] pName, int nLength) {
		return AddressSearch.stateName(eAreaID, nDataset, true, pName, nLength);
	}

	@Implementation
	protected static int GetCityIndexRange(int eAreaID, int nCurDataset, byte[] pCityName, int nLength, int[] pFirstIndex,
			int[] pLastIndex) {
		return AddressSearch.cityRange(eAreaID, nCurDataset, pCityName, pFirstIndex, pLastIndex);
	}

	@Implementation
	protected static int GetCityInfo(int eAreaID, int nCurDataset, int dwInx, byte[] pName) {
		return AddressSearch.city(eAreaID, nCurDataset, dwInx, pName);
	}

	@Implementation
	protected static int GetZipCodeIndexRange(int eAreaID, int nCurDataset, byte[] pSidoCode, int[] pFirstIndex, int[] pLastIndex) {
		return AddressSearch.zipRange(eAreaID, nCurDataset, pSidoCode, pFirstIndex, pLastIndex);
	}

	@Implementation
	protected static int GetZipCodeInfo(int eAreaID, int nCurDataset, int btList, byte[] pName) {
		return AddressSearch.zip(eAreaID, nCurDataset, btList, pName);
	}

	// UK postcode points: none in the sample (North American) map
	@Implementation
	protected static int getUKPostalCodePointsActivation() {
		return 0;
	}

	@Implementation
	protected static int isAvailablePostalCodePoints(int x, int y) {
		return 0;
	}

	// districtNo: 3 cityNo is a city's index, 4 a ZIP code's; the list found is kept
	@Implementation
	protected static int GetStreetListIndexRange(int areaId, int dataset, int districtNo, int cityNo, byte[] streetName,
			int[] firstIndex, int[] lastIndex) {
		return AddressSearch.streetRange(areaId, dataset, districtNo, cityNo, streetName, firstIndex, lastIndex);
	}

	// cityNo: the area level; index: a position in the kept street list
	@Implementation
	protected static int GetStreetListName(int areaId, int dataset, int cityNo, int index, byte[] streetName) {
		return AddressSearch.streetListName(areaId, dataset, cityNo, index, streetName);
	}

	// wCityNo: a street id of the house and intersection records
	@Implementation
	protected static int GetStreetName(int dwnAdminAreaNo, int wDistrictNo, int wCityNo, byte[] pStreetList) {
		return AddressSearch.streetName(dwnAdminAreaNo, wDistrictNo, wCityNo, pStreetList);
	}

	@Implementation
	protected static int GetCityCenterIndexRange(int eAreaID, int mBlock_no, int pGUGUNCODE, byte[] pCityName, int[] pFirstIndex,
			int[] pLastIndex) {
		return AddressSearch.cityCentreRange(eAreaID, mBlock_no, pCityName, pFirstIndex, pLastIndex);
	}

	// the centre of index newPOINo, or with -1 that of city dwPOINo
	@Implementation
	protected static int GetCityCenter(int eAreaID, int nCurDataSet, int dwPOINo, int newPOINo, int[] provCode, byte[] poiName,
			byte[] outCode) {
		return AddressSearch.cityCentre(eAreaID, nCurDataSet, newPOINo == -1 ? dwPOINo : newPOINo, provCode, poiName, outCode);
	}

	// unitLevel: the admin area; wdid: the area level; level: the city's index; categoryID: the street's list
	// index; address: the house number's start; delimiter: the records out
	@Implementation
	protected static int SearchAddressByDatasetID(int datasetID, int unitLevel, int wdid, int level, int categoryID, byte[] address,
			byte[] delimiter, int[] addressCount) {
		return AddressSearch.houses(datasetID, unitLevel, wdid, categoryID, address, delimiter, addressCount);
	}

	// count: the admin area; unitLevel: the area level; wdid: the street's list index (before the city's, level)
	@Implementation
	protected static int SearchAddressRange(int startIndex, int count, int unitLevel, int wdid, int level, int[] errorCode,
			int[] addressCount) {
		return AddressSearch.houseRange(startIndex, count, unitLevel, wdid, errorCode, addressCount);
	}

	// count: the admin area; unitLevel: the area level; wdid: the city's index; level: the street's list index
	@Implementation
	protected static int SearchIntersection(int startIndex, int count, int unitLevel, int wdid, int level, byte[] name,
			int[] intersectionCount) {
		return AddressSearch.intersections(startIndex, count, unitLevel, level, name, intersectionCount);
	}

	// ---- POI search and emergency

	// Over PoiSearch (the POIs of the sample map and its category tree). The engine keeps the list of the
	// last range search (the callers page through it by index without repeating the search): the name
	// entries, the city's POIs.
	private static List<PoiSearch.NameEntry> poiNameEntries;
	private static List<SampleMap.Poi> poiCityList;

	private static void resetPoiSearch() {
		poiNameEntries = new ArrayList<>();
		poiCityList = new ArrayList<>();
		oneBoxPois = new byte[0];
		selectedOneBoxPoi = -1;
	}

	@Implementation
	protected static int getMainCategoryCount() {
		return SampleMap.CATEGORIES.size();
	}

	@Implementation
	protected static int getMainKeyString(int main, byte[] key) {
		return putKey(key, PoiSearch.node(main));
	}

	@Implementation
	protected static int getSubKeyString(int main, int sub1, int sub2, int sub3, byte[] key) {
		return putKey(key, PoiSearch.node(main, sub1, sub2, sub3));
	}

	// the number of children of the node (-1: level not chosen)
	@Implementation
	protected static int hasSubMenu(int main, int sub1, int sub2) {
		SampleMap.Category node = PoiSearch.node(main, sub1, sub2);
		return node == null ? 0 : node.children.size();
	}

	@Implementation
	protected static int getLowerCategoryCount(long main, long sub1, long sub2) {
		SampleMap.Category node = PoiSearch.node(main, sub1, sub2);
		return node == null ? 0 : node.children.size();
	}

	// 1 and the leaf's feature id; 0 for an inner node or none
	@Implementation
	protected static int getFeatID(int main, int sub1, int sub2, int sub3, short[] featureId) {
		SampleMap.Category node = PoiSearch.node(main, sub1, sub2, sub3);
		if (node == null || node.featureId < 0) {
			return 0;
		}
		featureId[0] = (short) node.featureId;
		return 1;
	}

	// metres around the point for a main category's or an emergency row's key; 0 for another key
	@Implementation
	protected static int getCategoryRadiusToSearch(byte[] key) {
		Integer radius = SampleMap.RADII.get(PoiSearch.text(key).trim());
		return radius == null ? 0 : radius;
	}

	@Implementation
	protected static int getEmergencyFeatCount(int row) {
		return row >= 0 && row < SampleMap.EMERGENCIES.size() ? SampleMap.EMERGENCIES.get(row).leaves.size() : 0;
	}

	@Implementation
	protected static int getEmergencyFeatID(int row, int i, short[] featureId) {
		if (i < 0 || i >= getEmergencyFeatCount(row)) {
			return 1;
		}
		featureId[0] = (short) SampleMap.EMERGENCIES.get(row).leaves.get(i).featureId;
		return 0;
	}

	@Implementation
	protected static int getEmergencyKeyString(int row, byte[] key) {
		if (row < 0 || row >= SampleMap.EMERGENCIES.size()) {
			return 1;
		}
		putString(key, SampleMap.EMERGENCIES.get(row).key);
		return 0;
	}

	// The POIs of the first featureCount ids within radius metres of the centre, nearest first; count[0]:
	// in the capacity in records, out the number written.
	@Implementation
	protected static int GetNearbyPOIList(byte[] centre, int radius, int featureCount, short[] featureIds, byte[] out, int[] count) {
		PoiSearch.write(PoiSearch.nearby(StringUtil.bytesToInt(centre, 0), StringUtil.bytesToInt(centre, 4), radius, featureIds, featureCount),
				out, count);
		return 0;
	}

	// The city's POIs of those ids (kept for GetPOIListInPOICity); non-zero when there are none.
	@Implementation
	protected static int GetPOIInAreaIndexRange(int datasetId, int adminArea, int level, int cityIndex, int featureCount,
			short[] featureIds, int[] first, int[] last) {
		SampleMap.State state = PoiSearch.state(datasetId, adminArea);
		List<SampleMap.City> cities = state == null ? new ArrayList<>() : SampleMap.cities(state);
		poiCityList = cityIndex >= 0 && cityIndex < cities.size() ? PoiSearch.inCity(cities.get(cityIndex), featureIds, featureCount)
				: new ArrayList<>();
		if (poiCityList.isEmpty()) {
			return 1;
		}
		first[0] = 0;
		last[0] = poiCityList.size() - 1;
		return 0;
	}

	@Implementation
	protected static int GetPOIListInPOICity(int datasetId, int adminArea, int level, int cityIndex, int first, int n, byte[] out,
			int[] count) {
		int from = Math.max(0, Math.min(first, poiCityList.size()));
		PoiSearch.write(poiCityList.subList(from, Math.max(from, Math.min(first + n, poiCityList.size()))), out, count);
		return 0;
	}

	// The name entries (the POI names from each of their words on) of the state, or of the city at level 3,
	// that start with the key; non-zero when none does.
	@Implementation
	protected static int GetPOINameIndexRange(int datasetId, int adminArea, int level, int cityIndex, byte[] key, int[] first, int[] last) {
		SampleMap.State state = PoiSearch.state(datasetId, adminArea);
		List<SampleMap.City> cities = state == null ? new ArrayList<>() : SampleMap.cities(state);
		SampleMap.City city = level == 3 && cityIndex >= 0 && cityIndex < cities.size() ? cities.get(cityIndex) : null;
		poiNameEntries = state == null ? new ArrayList<>() : PoiSearch.nameEntries(state, city);
		String prefix = PoiSearch.key(key);
		first[0] = -1;
		for (int i = 0; i < poiNameEntries.size(); i++) {
			if (poiNameEntries.get(i).key.startsWith(prefix)) {
				first[0] = first[0] == -1 ? i : first[0];
				last[0] = i;
			}
		}
		return first[0] == -1 ? 1 : 0;
	}

	@Implementation
	protected static int getPOINameInMidWordResult(short datasetId, int adminArea, int level, int entry, byte[] name) {
		if (entry < 0 || entry >= poiNameEntries.size()) {
			return 1;
		}
		putString(name, poiNameEntries.get(entry).name);
		return 0;
	}

	@Implementation
	protected static int getPOIInPOIMidWordName(short datasetId, int adminArea, int level, int cityIndex, int entry, byte[] out,
			int[] count) {
		if (entry < 0 || entry >= poiNameEntries.size()) {
			return 1;
		}
		PoiSearch.write(poiNameEntries.get(entry).pois, out, count);
		return 0;
	}

	// The phone numbers (digits, no country code) of the state's POIs that start with the digits.
	@Implementation
	protected static int GetPOIPhoneNumberIndexRange(int datasetId, int adminArea, byte[] digits, int[] first, int[] last) {
		SampleMap.State state = PoiSearch.state(datasetId, adminArea);
		List<String> phones = state == null ? new ArrayList<>() : PoiSearch.phones(state);
		String prefix = PoiSearch.key(digits);
		first[0] = -1;
		for (int i = 0; i < phones.size(); i++) {
			if (phones.get(i).startsWith(prefix)) {
				first[0] = first[0] == -1 ? i : first[0];
				last[0] = i;
			}
		}
		return first[0] == -1 ? 1 : 0;
	}

	@Implementation
	protected static int GetPOIPhoneNumber(int datasetId, int adminArea, int entry, byte[] number) {
		SampleMap.State state = PoiSearch.state(datasetId, adminArea);
		List<String> phones = state == null ? new ArrayList<>() : PoiSearch.phones(state);
		if (entry < 0 || entry >= phones.size()) {
			return 1;
		}
		putString(number, phones.get(entry));
		return 0;
	}

	@Implementation
	protected static int GetPOIListInPOIPhoneNumber(int datasetId, int adminArea, int entry, byte[] out, int[] count) {
		SampleMap.State state = PoiSearch.state(datasetId, adminArea);
		List<String> phones = state == null ? new ArrayList<>() : PoiSearch.phones(state);
		if (entry < 0 || entry >= phones.size()) {
			return 1;
		}
		PoiSearch.write(PoiSearch.withPhone(state, phones.get(entry)), out, count);
		return 0;
	}

	// the record of a POI by its sequence id
	@Implementation
	protected static int GetPOIInfo(int datasetId, int adminArea, int seqId, byte[] out) {
		SampleMap.Poi poi = PoiSearch.poi(seqId);
		if (poi == null || PoiSearch.state(datasetId, adminArea) != poi.street.city.state) {
			return 1;
		}
		System.arraycopy(PoiSearch.record(poi), 0, out, 0, PoiSearch.RECORD_SIZE);
		return 0;
	}

	@Implementation
	protected static int GetPOIName(int datasetId, int adminArea, int one, int nameIndex, byte[] name) {
		SampleMap.State state = PoiSearch.state(datasetId, adminArea);
		String found = state == null ? null : PoiSearch.name(state, nameIndex);
		if (found == null) {
			return 1;
		}
		putString(name, found);
		return 0;
	}

	@Implementation
	protected static void destroyPOIDataSearch() {
		poiNameEntries = new ArrayList<>();
		poiCityList = new ArrayList<>();
	}

	private static int putKey(byte[] buffer, SampleMap.Category node) {
		if (node == null) {
			return 1;
		}
		putString(buffer, node.key);
		return 0;
	}

	// ---- place search: offline enhanced search, one-box results on the map

	// The one-box search over the sample map's POIs and streets (PoiSearch.placeSearch).
	@Implementation
	protected static int offlineEnhancedSearch(String keywords, byte[] result) {
		return PoiSearch.placeSearch(keywords, result);
	}

	// The results drawn on the map: 272-byte ONEBOXSEARCHPOI_MAPDISPLAY records (point @0, POI index @8, icon
	// @12, name @16); an icon is hit within ICON_REACH_PIXELS of its point on the screen.
	private static final int ONEBOX_RECORD_SIZE = 272;
	private static final int ICON_REACH_PIXELS = 24;
	private static byte[] oneBoxPois;
	private static int selectedOneBoxPoi;

	@Implementation
	protected static int setOneBoxSearchPoi(byte[] records, int count) {
		oneBoxPois = records == null ? new byte[0] : Arrays.copyOf(records, Math.min(records.length, count * ONEBOX_RECORD_SIZE));
		selectedOneBoxPoi = -1;
		return 0;
	}

	// the POI index of the icon nearest the screen point within reach (now the selected one), else -1
	@Implementation
	protected static int getSelectOneBoxSearchPoiIndex(byte[] screenPoint) {
		int x = StringUtil.bytesToInt(screenPoint, 0), y = StringUtil.bytesToInt(screenPoint, 4);
		double best = ICON_REACH_PIXELS;
		int hit = -1;
		for (int at = 0; at + ONEBOX_RECORD_SIZE <= oneBoxPois.length; at += ONEBOX_RECORD_SIZE) {
			int[] icon = worldToScreen(StringUtil.bytesToInt(oneBoxPois, at), StringUtil.bytesToInt(oneBoxPois, at + 4));
			double d = Math.hypot(icon[0] - x, icon[1] - y);
			if (d <= best) {
				best = d;
				hit = StringUtil.bytesToInt(oneBoxPois, at + 8);
			}
		}
		if (hit != -1) {
			selectedOneBoxPoi = hit;
		}
		return hit;
	}

	@Implementation
	protected static void resetSelectOneBoxSearchPoiIcon() {
		selectedOneBoxPoi = -1;
	}

	/** The POI index of the selected icon, -1 for none (what the engine draws highlighted). */
	public static int selectedOneBoxPoi() {
		return selectedOneBoxPoi;
	}

	/** The number of one-box result icons on the map. */
	public static int oneBoxPoiCount() {
		return oneBoxPois.length / ONEBOX_RECORD_SIZE;
	}

	// ---- routing: route, multi-route, links, detours

	// The route: SampleRoute (start, vias, legs, multi-route, avoided links, detours).

	@Implementation
	protected static int SetStartLocation(byte[] point) {
		SampleRoute.setStart(StringUtil.bytesToInt(point, 0), StringUtil.bytesToInt(point, 4));
		return 0;
	}

	@Implementation
	protected static int ClearStartLocation() {
		SampleRoute.clearStart();
		return 0;
	}

	@Implementation
	protected static int SetViaLocation(byte[] points, int count) {
		SampleRoute.setVias(points, count);
		return 0;
	}

	@Implementation
	protected static int ClearViaLocation() {
		SampleRoute.clearVias();
		return 0;
	}

	@Implementation
	protected static int ClearRoute() {
		SampleRoute.clear();
		SampleGuidance.end();
		return 0;
	}

	// The caller's order: destination, vias, via count, option (the declared names differ).
	@Implementation
	protected static int FindRoute(byte[] dest, byte[] vias, int count, byte[] option) {
		SampleGuidance.end();
		return SampleRoute.find(dest, vias, count, option, carX, carY);
	}

	@Implementation
	protected static int GetRouterStatus() {
		return SampleRoute.routerStatus();
	}

	@Implementation
	protected static int GetProgressStatus() {
		return SampleRoute.progress();
	}

	@Implementation
	protected static int GetRoutingResultStatus() {
		return SampleRoute.resultStatus();
	}

	@Implementation
	protected static int isMultiRouteExist() {
		return SampleRoute.multiExists();
	}

	@Implementation
	protected static int CheckRoutingResult(boolean rerouting, ROUTE_CONDITION[] perDestination) {
		return SampleRoute.check(perDestination);
	}

	@Implementation
	protected static int IsRouteExist() {
		return SampleRoute.exists();
	}

	@Implementation
	protected static int GetTotalLengthOfPath() {
		SampleRoute.Route r = SampleRoute.route();
		return r != null ? r.length() : 0;
	}

	@Implementation
	protected static int GetTotalTimeOfPath() {
		SampleRoute.Route r = SampleRoute.route();
		return r != null ? r.seconds() : 0;
	}

	@Implementation
	protected static int GetRouteBoundary(byte[] bounds, byte[] unused) {
		return SampleRoute.boundary(bounds);
	}

	@Implementation
	protected static void getRouteInfo(byte[] routeInfo) {
		SampleRoute.routeInfo(routeInfo);
	}

	@Implementation
	protected static int isFastestAvailable() {
		return SampleRoute.available(SampleRoute.FASTEST);
	}

	@Implementation
	protected static int isShortestAvailable() {
		return SampleRoute.available(SampleRoute.SHORTEST);
	}

	@Implementation
	protected static int isEcoRouteAvailable() {
		return SampleRoute.available(SampleRoute.ECO);
	}

	@Implementation
	protected static void selectRouteType(int type) {
		SampleRoute.select(type);
	}

	@Implementation
	protected static int GetTotalDistanceOfHighwayAndNormal(int[] highway, int[] normal) {
		int[] metres = SampleRoute.highwayAndNormal();
		highway[0] = metres[0];
		normal[0] = metres[1];
		return 0;
	}

	// links: the route's legs

	@Implementation
	protected static int GetPathLinkCount() {
		return SampleRoute.linkCount();
	}

	@Implementation
	protected static int GetLinkLength(int link) {
		return SampleRoute.linkLength(link);
	}

	@Implementation
	protected static int GetPathIndexOfViaPoint(int via) {
		return SampleRoute.linkOfVia(via);
	}

	@Implementation
	protected static int GetDistFromLinkStartToPoint(int link, byte[] point, int[] out) {
		int[] split = SampleRoute.splitLink(link, StringUtil.bytesToInt(point, 0), StringUtil.bytesToInt(point, 4));
		out[0] = split != null ? split[0] : 0;
		return split != null ? 0 : 1;
	}

	@Implementation
	protected static int GetDistFromPointToLinkDest(int link, byte[] point, int[] out) {
		int[] split = SampleRoute.splitLink(link, StringUtil.bytesToInt(point, 0), StringUtil.bytesToInt(point, 4));
		out[0] = split != null ? split[1] : 0;
		return split != null ? 0 : 1;
	}

	@Implementation
	protected static int GetGuidanceManeuverOfLink(int link) {
		SampleRoute.Route r = SampleRoute.route();
		if (link < 0) {
			return 0;
		}
		// past the last link: the destination (a walk along the links ends there)
		return r != null && link < r.legs.size() ? r.maneuver(link) : SampleRoute.DESTINATION;
	}

	@Implementation
	protected static int GetDestPointOfLink(int link, int[] x, int[] y) {
		SampleRoute.Leg l = SampleRoute.leg(link);
		if (l == null) {
			return 1;
		}
		x[0] = l.x2;
		y[0] = l.y2;
		return 0;
	}

	@Implementation
	protected static int GetDegreeOf2LinksOnPath(int link, int next, int lanes, int[] degree) {
		SampleRoute.Route r = SampleRoute.route();
		degree[0] = r != null && next == link + 1 ? r.headingChange(link) : 0;
		return 0;
	}

	// the street the next leg runs along
	@Implementation
	protected static int GetTextGuidance(int link, byte[] text) {
		SampleRoute.Leg next = SampleRoute.leg(link + 1);
		putString(text, next != null ? next.street() : "");
		return 0;
	}

	@Implementation
	protected static byte[] GetLinkID(int link) {
		return SampleRoute.linkId(link);
	}

	@Implementation
	protected static int AddAvoidanceLinks(byte[] id) {
		return SampleRoute.addAvoidance(id);
	}

	@Implementation
	protected static int RemoveAvoidanceLinks() {
		return SampleRoute.removeAvoidances();
	}

	// ---- guidance and simulation

	// Positioning and guidance: SampleGuidance (the car on the route, simulation, the guidance callback, the
	// GPS log).

	// The engine keeps the activity it was initialised with and calls its GuidanceProc.
	@Implementation
	protected int InitNavCore2(byte[] resTxts, int size, int screenWidth, int screenHeight, int resolution) {
		SampleGuidance.attach((EnNavCore2Activity) realActivity);
		return 0;
	}

	@Implementation
	protected static void StartGuidance(int simulation, int reroute) {
		SampleGuidance.start(simulation, reroute);
	}

	@Implementation
	protected static int EndGuidance() {
		SampleGuidance.end();
		return 0;
	}

	// The GPS log's fixes now due, then the car moved or matched and the guidance callback.
	@Implementation
	protected static int DoPositioning() {
		for (byte[] fix : SampleGuidance.dueLoggedFixes()) {
			takeFix(fix);
		}
		SampleGuidance.doPositioning(carX, carY, StringUtil.bytesToInt(positioningSource, 32));
		followTheCar();
		return 0;
	}

	@Implementation
	protected static int IsSimulationMode() {
		return SampleGuidance.simulating();
	}

	@Implementation
	protected static int SetSimulationSpeedLevel(int level) {
		SampleGuidance.setSpeedLevel(level);
		return 0;
	}

	@Implementation
	protected static int GetSimulationSpeedLevel() {
		return SampleGuidance.speedLevel();
	}

	@Implementation
	protected static int PauseSimulating() {
		SampleGuidance.pause();
		return 0;
	}

	@Implementation
	protected static int ResumeSimulating() {
		SampleGuidance.resume();
		return 0;
	}

	@Implementation
	protected static int GetDemoSimulationSpeed() {
		return SampleGuidance.demoSpeed();
	}

	@Implementation
	protected static void HoldRerouting(int ms) {
		SampleGuidance.holdRerouting(ms);
	}

	@Implementation
	protected static int GetRemainLengthOfPath() {
		return SampleGuidance.remainLength();
	}

	@Implementation
	protected static int GetCurrentLinkIndex() {
		return SampleGuidance.currentLink();
	}

	@Implementation
	protected static int GetRemainDistanceOnCurrentLink() {
		return SampleGuidance.remainOnCurrentLink();
	}

	@Implementation
	protected static int GetCurrentViaPointIndex() {
		return SampleGuidance.currentVia();
	}

	@Implementation
	protected static int GetSpeedLimitOfCurrentLink() {
		return SampleGuidance.speedLimit();
	}

	// The speed grade of a link from its limit: 1 (100 km/h and more) to 6 (under 32 km/h).
	@Implementation
	protected static int GetSpeedGradeOfLink(int link, int[] grade) {
		SampleRoute.Leg l = SampleRoute.leg(link);
		if (l == null) {
			return 1;
		}
		int kmh = l.speedLimitAt(0);
		grade[0] = kmh >= 100 ? 1 : kmh >= 80 ? 2 : kmh >= 64 ? 3 : kmh >= 48 ? 4 : kmh >= 32 ? 5 : 6;
		return 0;
	}

	// No junction picture with straight legs: no image name, and no image to draw.
	@Implementation
	protected static int GetJunctionImageName(int[] imageName) {
		return 1;
	}

	@Implementation
	protected static int GetJunctionImage(int colorMode, int width, int height) {
		return 1;
	}

	// The vehicle, in the caller's order: type, weight (kg), length, width, height (cm).
	@Implementation
	protected static int setTruckerConfigData(int type, float weight, float length, float width, float height) {
		SampleGuidance.setVehicle(type, weight, length, width, height);
		return 0;
	}

	@Implementation
	protected static int getTruckAlertRestriction(int[] remainDistance, byte[] record) {
		return SampleGuidance.truckAlert(remainDistance, record);
	}

	@Implementation
	protected static int setTTSStatus(int ttsMode) {
		return SampleGuidance.setTtsStatus(ttsMode);
	}

	@Implementation
	protected static int EnableGPSLogRec(int on, byte[] dir) {
		return SampleGuidance.enableLog(on, dir);
	}

	@Implementation
	protected static int PlayGPSLog(byte[] path) {
		return SampleGuidance.playLog(path);
	}

	@Implementation
	protected static int StopGPSLog() {
		return SampleGuidance.stopLog();
	}

	// ---- NavLink: the head unit's output buffer and link state

	// The link state setNavLinkConnected stores (21, 30, 40, 50, 52, 54 by the head unit's connect
	// message, 0 when none), and the drive range callback the app chose (RANGE_CALLBACK_TYPE_*).
	private static volatile int navLinkState;
	private static volatile int rangeCallback;
	// One frame at a time, between lockNavLinkBuffer and unlockNavLinkBuffer; each frame is built on the
	// thread that started it.
	private static final ReentrantLock navLinkLock = new ReentrantLock();
	private static final ThreadLocal<ByteArrayOutputStream> navLinkFrame = new ThreadLocal<>();

	private static void resetNavLink() {
		navLinkState = 0;
		rangeCallback = 0;
	}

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
	 * The fuel stations of the sample map within reach of this point (the callers pass the range now, in
	 * metres, as offset and fuel, the most as efficiency), handed to the callback the app chose: for the
	 * head unit, NavLinker_driveRangeCallback (a count, then each station's point).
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
		for (SampleMap.Poi poi : SampleMap.POIS) {
			if (poi.category.equals("petrol-station") && SampleMap.distance(x, y, poi.x, poi.y) <= fuel) {
				stations.writeBytes(StringUtil.ENPOINT2Byte(poi.x, poi.y));
				count++;
			}
		}
		Gogo3App app = (Gogo3App) RuntimeEnvironment.getApplication();
		app.globalVariable.navCoreActivity.NavLinker_driveRangeCallback(stations.toByteArray(), count);
	}
}
