/*
 * Stand-in for the router of the native engine ennavcore2 (route finding, multi-route, the route's links,
 * avoidances and detours), over the sample map (SampleMap, stubs/host/samplemap.txt). The engine stand-in
 * (ShadowEnNavCore2Activity, section "routing") answers the routing natives from it, and the guidance
 * stand-in (SampleGuidance) moves the car along it.
 *
 * A route is the straight legs start -> via 1 -> ... -> destination; a link is a leg. A leg's length is the
 * app's distance formula (StringUtil.getDistanceBetweenTwoPoint, whole metres), the route's length the sum of
 * its legs. Along a leg the road is, piece by piece, the sample street it runs along (within
 * ON_STREET_METRES, heading within ON_STREET_DEGREES); where it runs along none, a city street of
 * DEFAULT_SPEED_KMH. Times come from the roads' speed limits: the fastest route drives at the limits, the
 * eco route at most ECO_SPEED_KMH, the shortest at most SHORTEST_SPEED_KMH (all three have the same legs), a
 * pedestrian at WALKING_SPEED_KMH (on foot a multi-route has no eco route). A leg on a toll road, highway,
 * ferry or unpaved road that the options ask to avoid can't be avoided by a straight leg: CheckRoutingResult
 * reports it (bits 3, 5, 7, 4). An avoided link (AddAvoidanceLinks) is a stretch that no leg may run along:
 * such a leg is replaced by two legs through the intersection of the sample map that lies off it (more than
 * OFF_LEG_METRES) and adds the least length; with none within DETOUR_REACH_METRES the leg stays and
 * CheckRoutingResult reports it (bit 8, wBlockedPassage of the stop the leg leads to). A stop farther than
 * ROAD_REACH_METRES from every sample street can't be reached: FindRoute answers 1.
 */
package stubhost;

import com.quavalio.ROUTE_CONDITION;
import com.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SampleRoute {

	public static final int FASTEST = 1, SHORTEST = 2, ECO = 3;
	static final int DEFAULT_SPEED_KMH = 40;
	static final int ECO_SPEED_KMH = 80;
	static final int SHORTEST_SPEED_KMH = 64;
	static final int WALKING_SPEED_KMH = 5;
	static final int ON_STREET_METRES = 25;
	static final int ON_STREET_DEGREES = 30;
	static final int ROAD_REACH_METRES = 500;
	static final int OFF_LEG_METRES = 30;
	static final int DETOUR_REACH_METRES = 3000;
	// the nearest street segment within ON_STREET_METRES of a point that runs in the heading (either way)
	private static SampleMap.Segment streetAlong(int x, int y, double heading) {
		SampleMap.Segment best = null;
		int bestOff = ON_STREET_METRES + 1;
		for (SampleMap.Segment g : SampleMap.SEGMENTS) {
			double d = Math.abs(heading(g.x1, g.y1, g.x2, g.y2) - heading) % 180;
			if (Math.min(d, 180 - d) > ON_STREET_DEGREES) {
				continue;
			}
			double t = foot(g.x1, g.y1, g.x2, g.y2, x, y);
			int off = SampleMap.distance(x, y, (int) Math.round(g.x1 + t * (g.x2 - g.x1)), (int) Math.round(g.y1 + t * (g.y2 - g.y1)));
			if (off < bestOff) {
				bestOff = off;
				best = g;
			}
		}
		return best;
	}

	// a leg runs along an avoided stretch when both lie on one line (within this) and overlap by more than it
	static final int ALONG_METRES = 10;
	// one piece of a leg whose road is looked up (a long leg has at most MAX_PIECES, each longer)
	private static final int PIECE_METRES = 10;
	private static final int MAX_PIECES = 2000;
	// manoeuvre codes at the end of a link (TextGuidanceMgr.getGuidanceImage)
	public static final int STRAIGHT = 0, LEFT = 1, RIGHT = 2, BEAR_LEFT = 3, BEAR_RIGHT = 4, SHARP_LEFT = 5, SHARP_RIGHT = 6;
	public static final int VIA = 41, DESTINATION = 43;
	// result bits of CheckRoutingResult (EnNavCore2Activity.publishAvoidFailedMsg)
	static final int BIT_TOLL = 1 << 3, BIT_UNPAVED = 1 << 4, BIT_HIGHWAY = 1 << 5, BIT_FERRY = 1 << 7, BIT_BLOCKED = 1 << 8;

	/** A piece of a leg on one road: a sample street, or none (a city street). */
	static final class Piece {
		SampleMap.Segment street;
		double metres;

		int speedKmh() {
			return street != null ? street.speedKmh : DEFAULT_SPEED_KMH;
		}
	}

	/** A link: a straight leg of the route. */
	public static final class Leg {
		public int x1, y1, x2, y2;
		public int length;
		final List<Piece> pieces = new ArrayList<>();
		boolean toll, ferry, unpaved, highway;
		private String street;

		/** The speed limit at metres from the leg's start. */
		public int speedLimitAt(double metres) {
			double at = 0;
			for (Piece p : pieces) {
				at += p.metres;
				if (metres < at) {
					return p.speedKmh();
				}
			}
			return pieces.isEmpty() ? DEFAULT_SPEED_KMH : pieces.get(pieces.size() - 1).speedKmh();
		}

		/** The name of the sample street the leg runs along the most, or "". */
		public String street() {
			if (street == null) {
				Map<String, Double> along = new HashMap<>();
				street = "";
				for (Piece p : pieces) {
					if (p.street != null) {
						double on = along.merge(p.street.name, p.metres, Double::sum);
						if (on > along.getOrDefault(street, 0.0)) {
							street = p.street.name;
						}
					}
				}
			}
			return street;
		}

		double seconds(int type, boolean pedestrian) {
			double s = 0;
			for (Piece p : pieces) {
				int kmh = p.speedKmh();
				if (pedestrian) {
					kmh = WALKING_SPEED_KMH;
				} else if (type == ECO) {
					kmh = Math.min(kmh, ECO_SPEED_KMH);
				} else if (type == SHORTEST) {
					kmh = Math.min(kmh, SHORTEST_SPEED_KMH);
				}
				s += p.metres / (kmh / 3.6);
			}
			return s;
		}

		int highwayMetres() {
			double m = 0;
			for (Piece p : pieces) {
				if (p.street != null && p.street.highway) {
					m += p.metres;
				}
			}
			return (int) Math.round(Math.min(m, length));
		}
	}

	/** A route: its legs, the leg that ends at each via, and the car's place along it. */
	public static final class Route {
		public final List<Leg> legs = new ArrayList<>();
		int[] viaLegs = new int[0];
		int type;
		boolean pedestrian;
		/** The stops (via index, the via count for the destination) whose leg's avoidance could not be kept. */
		List<Integer> blockedStops = new ArrayList<>();
		int resultBits;

		public int length() {
			int sum = 0;
			for (Leg l : legs) {
				sum += l.length;
			}
			return sum;
		}

		public int seconds() {
			double s = 0;
			for (Leg l : legs) {
				s += l.seconds(type, pedestrian);
			}
			return (int) Math.round(s);
		}

		/** Metres along the route at the start of a leg. */
		public int startOf(int leg) {
			int sum = 0;
			for (int i = 0; i < leg && i < legs.size(); i++) {
				sum += legs.get(i).length;
			}
			return sum;
		}

		/** The leg at metres along the route (the last one at and past its end). */
		public int legAt(double along) {
			int start = 0;
			for (int i = 0; i < legs.size(); i++) {
				start += legs.get(i).length;
				if (along < start) {
					return i;
				}
			}
			return legs.size() - 1;
		}

		/** The point at metres along the route. */
		public int[] pointAt(double along) {
			int i = legAt(along);
			Leg l = legs.get(i);
			double t = l.length == 0 ? 1 : Math.max(0, Math.min(1, (along - startOf(i)) / l.length));
			return new int[] {(int) Math.round(l.x1 + t * (l.x2 - l.x1)), (int) Math.round(l.y1 + t * (l.y2 - l.y1))};
		}

		/** The nearest point of the legs to (x, y): {metres along the route, metres off it}. */
		public double[] match(int x, int y) {
			double[] best = null;
			for (int i = 0; i < legs.size(); i++) {
				Leg l = legs.get(i);
				double t = foot(l.x1, l.y1, l.x2, l.y2, x, y);
				int fx = (int) Math.round(l.x1 + t * (l.x2 - l.x1)), fy = (int) Math.round(l.y1 + t * (l.y2 - l.y1));
				double off = SampleMap.distance(x, y, fx, fy);
				if (best == null || off < best[1]) {
					best = new double[] {startOf(i) + t * l.length, off};
				}
			}
			return best;
		}

		/** The manoeuvre at the end of a leg: at a via, at the destination, or the turn onto the next leg. */
		public int maneuver(int leg) {
			if (leg == legs.size() - 1) {
				return DESTINATION;
			}
			for (int v : viaLegs) {
				if (v == leg) {
					return VIA;
				}
			}
			return turn(headingChange(leg));
		}

		/** Degrees from the heading of a leg to that of the next, clockwise positive, in -180..180. */
		public int headingChange(int leg) {
			if (leg < 0 || leg + 1 >= legs.size()) {
				return 0;
			}
			double d = heading(legs.get(leg + 1)) - heading(legs.get(leg));
			return (int) Math.round(((d % 360) + 540) % 360 - 180);
		}
	}

	private static int[] start;
	private static final List<int[]> vias = new ArrayList<>();
	private static final List<int[][]> avoided = new ArrayList<>();
	private static Route route;
	private static Route[] alternatives;
	private static boolean multi;
	private static int routerStatus;
	// the options of the last FindRoute, which a reroute keeps
	private static byte[] option = new byte[48];

	static {
		reset();
	}

	private SampleRoute() {
	}

	public static synchronized void reset() {
		start = null;
		vias.clear();
		avoided.clear();
		route = null;
		alternatives = null;
		multi = false;
		routerStatus = 0;
		option = new byte[48];
	}

	public static synchronized void setStart(int x, int y) {
		start = new int[] {x, y};
	}

	public static synchronized void clearStart() {
		start = null;
	}

	public static synchronized void setVias(byte[] points, int count) {
		vias.clear();
		for (int i = 0; i < count; i++) {
			vias.add(new int[] {StringUtil.bytesToInt(points, i * 8), StringUtil.bytesToInt(points, i * 8 + 4)});
		}
	}

	public static synchronized void clearVias() {
		vias.clear();
	}

	/** Forgets the route (ClearRoute); start, vias and avoided links stay. */
	public static synchronized void clear() {
		route = null;
		alternatives = null;
		multi = false;
	}

	/**
	 * FindRoute(dest, vias, n, option): the route from the start set (else the car) through the vias to dest,
	 * with the 48-byte PATHFIND_OPTION. 0 when made; 1 when a stop is out of reach of the sample streets.
	 */
	public static synchronized int find(byte[] dest, byte[] viaPoints, int count, byte[] options, int carX, int carY) {
		routerStatus = 1;
		option = options.clone();
		clear();
		List<int[]> stops = new ArrayList<>();
		stops.add(start != null ? start : new int[] {carX, carY});
		for (int i = 0; i < count; i++) {
			stops.add(new int[] {StringUtil.bytesToInt(viaPoints, i * 8), StringUtil.bytesToInt(viaPoints, i * 8 + 4)});
		}
		stops.add(new int[] {StringUtil.bytesToInt(dest, 0), StringUtil.bytesToInt(dest, 4)});
		for (int[] s : stops) {
			SampleMap.Address a = SampleMap.nearestAddress(s[0], s[1]);
			if (a == null || a.distance > ROAD_REACH_METRES) {
				routerStatus = 2;
				return 1;
			}
		}
		boolean fastest = opt(option, 28), eco = opt(option, 32), shortest = opt(option, 36);
		Route made = make(stops, shortest && !fastest && !eco ? SHORTEST : eco && !fastest && !shortest ? ECO : FASTEST, option);
		if (fastest && shortest && eco) {
			multi = true;
			// on foot there is no eco route
			alternatives = new Route[] {made, make(stops, SHORTEST, option), opt(option, 40) ? null : make(stops, ECO, option)};
		} else {
			route = made;
		}
		routerStatus = 2;
		return 0;
	}

	private static boolean opt(byte[] option, int offset) {
		return StringUtil.bytesToInt(option, offset) != 0;
	}

	private static Route make(List<int[]> stops, int type, byte[] option) {
		Route r = new Route();
		r.type = type;
		r.pedestrian = opt(option, 40);
		List<Integer> viaLegs = new ArrayList<>();
		for (int s = 0; s + 1 < stops.size(); s++) {
			int[] from = stops.get(s), to = stops.get(s + 1);
			if (runsAlongAvoided(from, to)) {
				int[] through = detour(from, to);
				if (through != null) {
					r.legs.add(leg(from, through));
				} else {
					r.blockedStops.add(s);
					r.resultBits |= BIT_BLOCKED;
				}
				r.legs.add(leg(through != null ? through : from, to));
			} else {
				r.legs.add(leg(from, to));
			}
			if (s + 2 < stops.size()) {
				viaLegs.add(r.legs.size() - 1);
			}
		}
		r.viaLegs = viaLegs.stream().mapToInt(Integer::intValue).toArray();
		for (Leg l : r.legs) {
			r.resultBits |= (l.toll && opt(option, 4) ? BIT_TOLL : 0) | (l.unpaved && opt(option, 12) ? BIT_UNPAVED : 0)
					| (l.highway && opt(option, 16) ? BIT_HIGHWAY : 0) | (l.ferry && opt(option, 24) ? BIT_FERRY : 0);
		}
		return r;
	}

	private static Leg leg(int[] from, int[] to) {
		Leg l = new Leg();
		l.x1 = from[0];
		l.y1 = from[1];
		l.x2 = to[0];
		l.y2 = to[1];
		l.length = SampleMap.distance(l.x1, l.y1, l.x2, l.y2);
		int n = Math.max(1, Math.min(MAX_PIECES, (int) Math.ceil(l.length / (double) PIECE_METRES)));
		double h = heading(l);
		for (int k = 0; k < n; k++) {
			double t = (k + 0.5) / n;
			Piece p = new Piece();
			p.metres = l.length / (double) n;
			SampleMap.Segment g = l.length > 0 ? streetAlong((int) Math.round(l.x1 + t * (l.x2 - l.x1)), (int) Math.round(l.y1 + t * (l.y2 - l.y1)), h) : null;
			if (g != null) {
				p.street = g;
				l.toll |= g.toll;
				l.ferry |= g.ferry;
				l.unpaved |= g.unpaved;
				l.highway |= g.highway;
			}
			l.pieces.add(p);
		}
		return l;
	}

	// a leg runs along an avoided stretch: both on one line and overlapping
	private static boolean runsAlongAvoided(int[] from, int[] to) {
		for (int[][] s : avoided) {
			if (along(from, to, s[0], s[1]) || along(s[0], s[1], from, to)) {
				return true;
			}
		}
		return false;
	}

	// the stretch a -> b lies on the line of p -> q and overlaps it by more than ALONG_METRES
	private static boolean along(int[] p, int[] q, int[] a, int[] b) {
		double len = SampleMap.distance(p[0], p[1], q[0], q[1]);
		if (len <= ALONG_METRES) {
			return false;
		}
		double ta = foot(p[0], p[1], q[0], q[1], a[0], a[1]), tb = foot(p[0], p[1], q[0], q[1], b[0], b[1]);
		if (offLine(p, q, a, ta) > ALONG_METRES || offLine(p, q, b, tb) > ALONG_METRES) {
			return false;
		}
		return (Math.max(ta, tb) - Math.min(ta, tb)) * len > ALONG_METRES;
	}

	private static double offLine(int[] p, int[] q, int[] a, double t) {
		return SampleMap.distance(a[0], a[1], (int) Math.round(p[0] + t * (q[0] - p[0])), (int) Math.round(p[1] + t * (q[1] - p[1])));
	}

	// the intersection off the leg that adds the least length, with legs to and from it free of avoided stretches
	private static int[] detour(int[] from, int[] to) {
		int direct = SampleMap.distance(from[0], from[1], to[0], to[1]);
		int[] best = null;
		int bestLength = Integer.MAX_VALUE;
		for (SampleMap.Intersection i : SampleMap.INTERSECTIONS) {
			int[] at = {i.x, i.y};
			double t = foot(from[0], from[1], to[0], to[1], i.x, i.y);
			if (offLine(from, to, at, t) <= OFF_LEG_METRES || runsAlongAvoided(from, at) || runsAlongAvoided(at, to)) {
				continue;
			}
			int length = SampleMap.distance(from[0], from[1], i.x, i.y) + SampleMap.distance(i.x, i.y, to[0], to[1]);
			if (length - direct <= DETOUR_REACH_METRES && length < bestLength) {
				bestLength = length;
				best = at;
			}
		}
		return best;
	}

	// where the foot of (px, py) lies on a -> b, from 0 to 1, on a plane around a
	static double foot(int ax, int ay, int bx, int by, int px, int py) {
		double k = Math.cos(Math.toRadians(ay / 100000.0));
		double dx = (bx - ax) * k, dy = by - ay;
		double len2 = dx * dx + dy * dy;
		if (len2 == 0) {
			return 0;
		}
		return Math.max(0, Math.min(1, ((px - ax) * k * dx + (py - ay) * dy) / len2));
	}

	static double heading(Leg l) {
		return heading(l.x1, l.y1, l.x2, l.y2);
	}

	/** Degrees clockwise from north, 0..360. */
	static double heading(int x1, int y1, int x2, int y2) {
		double k = Math.cos(Math.toRadians(y1 / 100000.0));
		return (Math.toDegrees(Math.atan2((x2 - x1) * k, y2 - y1)) + 360) % 360;
	}

	// the turn for a change of heading: straight on within 20 degrees, bear up to 60, turn up to 135, then sharp
	static int turn(int change) {
		int a = Math.abs(change);
		if (a <= 20) {
			return STRAIGHT;
		}
		boolean right = change > 0;
		if (a <= 60) {
			return right ? BEAR_RIGHT : BEAR_LEFT;
		}
		if (a <= 135) {
			return right ? RIGHT : LEFT;
		}
		return right ? SHARP_RIGHT : SHARP_LEFT;
	}

	// ---- answers of the natives

	/** The route the car follows (the chosen one of a multi-route), or null. */
	public static synchronized Route route() {
		return route;
	}

	/** Replaces the route by one found anew from (x, y) through the vias still ahead (a reroute). */
	public static synchronized void reroute(int x, int y, List<int[]> viasAhead) {
		routerStatus = 1;
		List<int[]> stops = new ArrayList<>();
		stops.add(new int[] {x, y});
		stops.addAll(viasAhead);
		Leg last = route.legs.get(route.legs.size() - 1);
		stops.add(new int[] {last.x2, last.y2});
		route = make(stops, route.type, option);
		routerStatus = 2;
	}

	public static synchronized int routerStatus() {
		return routerStatus;
	}

	public static synchronized int progress() {
		return routerStatus == 2 ? 100 : routerStatus == 1 ? 50 : 0;
	}

	/** GetRoutingResultStatus: 0 when a route (or the routes of a multi-route) was made, else -1. */
	public static synchronized int resultStatus() {
		return route != null || multi ? 0 : -1;
	}

	public static synchronized int multiExists() {
		return multi ? 1 : 0;
	}

	public static synchronized int exists() {
		return route != null ? 1 : 0;
	}

	/** CheckRoutingResult: the result bits; per stop (vias, then the destination) its conditions. */
	public static synchronized int check(ROUTE_CONDITION[] conditions) {
		Route r = route != null ? route : multi ? alternatives[0] : null;
		if (r == null) {
			return -1;
		}
		for (int i = 0; conditions != null && i < conditions.length; i++) {
			if (conditions[i] != null) {
				conditions[i].wDestinationChanged = 0;
				conditions[i].wClosedCommunityUsed = 0;
				conditions[i].wBlockedPassage = (byte) (r.blockedStops.contains(i) ? 1 : 0);
			}
		}
		return r.resultBits;
	}

	/** getRouteInfo: distance and time of the fastest, shortest and eco routes. */
	public static synchronized void routeInfo(byte[] out) {
		for (int t = 0; t < 3 && multi; t++) {
			if (alternatives[t] == null) {
				continue;
			}
			System.arraycopy(StringUtil.intToBytes(alternatives[t].length()), 0, out, t * 8, 4);
			System.arraycopy(StringUtil.intToBytes(alternatives[t].seconds()), 0, out, t * 8 + 4, 4);
		}
	}

	public static synchronized int available(int type) {
		return multi && alternatives[type - 1] != null ? 1 : 0;
	}

	/** selectRouteType: the chosen route of the multi-route becomes the route. */
	public static synchronized void select(int type) {
		if (multi && type >= 1 && type <= 3) {
			route = alternatives[type - 1];
			alternatives = null;
			multi = false;
		}
	}

	/** GetRouteBoundary: min x, min y, max x, max y of the route's points; 1 when there is no route. */
	public static synchronized int boundary(byte[] out) {
		Route r = route != null ? route : multi ? alternatives[0] : null;
		if (r == null) {
			return 1;
		}
		int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
		for (Leg l : r.legs) {
			minX = Math.min(minX, Math.min(l.x1, l.x2));
			minY = Math.min(minY, Math.min(l.y1, l.y2));
			maxX = Math.max(maxX, Math.max(l.x1, l.x2));
			maxY = Math.max(maxY, Math.max(l.y1, l.y2));
		}
		int[] values = {minX, minY, maxX, maxY};
		for (int i = 0; i < 4; i++) {
			System.arraycopy(StringUtil.intToBytes(values[i]), 0, out, i * 4, 4);
		}
		return 0;
	}

	/** The leg of the route, or null past its legs. */
	public static synchronized Leg leg(int link) {
		return route != null && link >= 0 && link < route.legs.size() ? route.legs.get(link) : null;
	}

	public static synchronized int linkCount() {
		return route != null ? route.legs.size() : 0;
	}

	/** GetLinkLength; one past the last link answers the last link's length (the destination's link). */
	public static synchronized int linkLength(int link) {
		if (route != null && link == route.legs.size()) {
			link--;
		}
		Leg l = leg(link);
		return l != null ? l.length : 0;
	}

	/** GetPathIndexOfViaPoint: the link that ends at the via. */
	public static synchronized int linkOfVia(int via) {
		return route != null && via >= 0 && via < route.viaLegs.length ? route.viaLegs[via] : -1;
	}

	public static synchronized int viaCount() {
		return route != null ? route.viaLegs.length : 0;
	}

	/** Metres along a link from its start to the foot of a point, and from there to its end. */
	public static synchronized int[] splitLink(int link, int x, int y) {
		Leg l = leg(link);
		if (l == null) {
			return null;
		}
		double t = foot(l.x1, l.y1, l.x2, l.y2, x, y);
		int fx = (int) Math.round(l.x1 + t * (l.x2 - l.x1)), fy = (int) Math.round(l.y1 + t * (l.y2 - l.y1));
		return new int[] {SampleMap.distance(l.x1, l.y1, fx, fy), SampleMap.distance(fx, fy, l.x2, l.y2)};
	}

	/** GetLinkID: the link's ends, which AddAvoidanceLinks takes back. */
	public static synchronized byte[] linkId(int link) {
		Leg l = leg(link);
		if (l == null) {
			return null;
		}
		byte[] id = new byte[16];
		int[] values = {l.x1, l.y1, l.x2, l.y2};
		for (int i = 0; i < 4; i++) {
			System.arraycopy(StringUtil.intToBytes(values[i]), 0, id, i * 4, 4);
		}
		return id;
	}

	public static synchronized int addAvoidance(byte[] id) {
		if (id == null || id.length < 16) {
			return 1;
		}
		avoided.add(new int[][] {{StringUtil.bytesToInt(id, 0), StringUtil.bytesToInt(id, 4)},
				{StringUtil.bytesToInt(id, 8), StringUtil.bytesToInt(id, 12)}});
		return 0;
	}

	public static synchronized int removeAvoidances() {
		avoided.clear();
		return 0;
	}

	/** Metres on highways and on other roads of the route. */
	public static synchronized int[] highwayAndNormal() {
		if (route == null) {
			return new int[] {0, 0};
		}
		int highway = 0;
		for (Leg l : route.legs) {
			highway += l.highwayMetres();
		}
		return new int[] {highway, route.length() - highway};
	}
}
