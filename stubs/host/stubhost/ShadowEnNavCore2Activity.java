/*
 * Stand-in for the native navigation engine ennavcore2 (the library EnNavCore2Activity loads with
 * System.loadLibrary), as a Robolectric shadow of EnNavCore2Activity. Under Robolectric the shadowed
 * class is instrumented: the library load is a no-op and every native left out here answers 0, false
 * or null. This plain stand-in answers the natives the app's start needs: the sizes of the structures
 * as the Java side lays them out, and the map view's state (view mode, scale, centre, pedestrian
 * mode), kept so that a get returns what the set stored. It draws nothing.
 */
package stubhost;

import com.util.StringUtil;

import gogo3.ennavcore2.EnNavCore2Activity;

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
}
