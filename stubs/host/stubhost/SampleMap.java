/*
 * Stand-in for the map database of the native engine ennavcore2 (the downloaded state maps the engine
 * searches and routes on): the small sample map of stubs/host/samplemap.txt (its header says what each record
 * holds) and the POIs of stubs/server/pois.csv, read once, with the queries the engine stand-in
 * (ShadowEnNavCore2Activity) computes its answers from. Points are in 1/100000 degree (ENPOINT), distances in
 * metres by the app's own formula (StringUtil.getDistanceBetweenTwoPoint).
 */
package stubhost;

import com.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public final class SampleMap {

	/** Paths relative to the project's base directory, the tests' working directory. */
	public static final String MAP_FILE = "stubs/host/samplemap.txt";
	public static final String POI_FILE = "stubs/server/pois.csv";

	// metres per 1/100000 degree of latitude (and of longitude at the equator): 6378137 m * pi / 180 / 100000
	private static final double METRES_PER_UNIT = 6378137.0 * Math.PI / 180.0 / 100000.0;
	// how near an end of one segment must lie to another segment for the two to meet (metres)
	private static final double TOUCH_METRES = 5.0;

	public static final class State {
		public String abbreviation, name, country;
		public int countryCode, datasetId, adminAreaCode;
		public int minX, minY, maxX, maxY;
		int[][] outline;
	}

	public static final class City {
		public State state;
		public String name, county;
		public int x, y;
	}

	public static final class Zip {
		public City city;
		public String code;
		public int x, y;
	}

	/** A straight piece of a street; a street is all segments of one name in a city. */
	public static final class Segment {
		public int id;
		public City city;
		public String zip, name;
		public int x1, y1, x2, y2;
		/** House numbers at end 1 and end 2. */
		public int from, to;
		public boolean highway, toll, ferry, unpaved;
		public int speedKmh;

		public int length() {
			return distance(x1, y1, x2, y2);
		}

		public int minNumber() {
			return Math.min(from, to);
		}

		public int maxNumber() {
			return Math.max(from, to);
		}
	}

	/** Where two streets meet. */
	public static final class Intersection {
		public Segment first, second;
		public int x, y;

		/** The name of the street crossing the named one. */
		public String other(String name) {
			return first.name.equals(name) ? second.name : first.name;
		}
	}

	/** A point of pois.csv on its street. */
	public static final class Poi {
		/** The POI's line among the POIs of pois.csv, from 0. */
		public int id;
		public String name, category, house, phone;
		public int x, y;
		public Segment street;
		/** The feature id of its leaf in the category tree. */
		public int featureId;
	}

	/** A node of the POI category tree. */
	public static final class Category {
		/** The index at each level from the main category down. */
		public int[] path;
		public String key;
		/** A leaf's feature id, -1 for an inner node. */
		public int featureId = -1;
		/** The pois.csv categories of a leaf's POIs. */
		public List<String> poiCategories = new ArrayList<>();
		public List<Category> children = new ArrayList<>();
	}

	/** A row of the emergency search: its key and the leaves it searches. */
	public static final class Emergency {
		public String key;
		public List<Category> leaves = new ArrayList<>();
	}

	public static final class TruckRestriction {
		public Segment street;
		public int x, y;
		/** height, width, length (cm) or weight (kg) */
		public String kind;
		public int limit;
	}

	/** A point on a street segment: the nearest to some point, with the house number there. */
	public static final class Address {
		public Segment segment;
		public int x, y;
		public int houseNumber;
		/** From the point asked about to (x, y), metres. */
		public int distance;
	}

	public static final String ENGINE_VERSION;
	public static final int START_X, START_Y;
	public static final List<State> STATES = new ArrayList<>();
	public static final List<City> CITIES = new ArrayList<>();
	public static final List<Zip> ZIPS = new ArrayList<>();
	public static final List<Segment> SEGMENTS = new ArrayList<>();
	public static final List<Intersection> INTERSECTIONS = new ArrayList<>();
	public static final List<Poi> POIS = new ArrayList<>();
	public static final List<TruckRestriction> TRUCK_RESTRICTIONS = new ArrayList<>();
	/** The main categories, each with its subtree. */
	public static final List<Category> CATEGORIES = new ArrayList<>();
	/** Search radius (metres) by main category or emergency key. */
	public static final Map<String, Integer> RADII = new HashMap<>();
	public static final List<Emergency> EMERGENCIES = new ArrayList<>();

	static {
		String version = null;
		int startX = 0, startY = 0;
		try {
			for (String line : Files.readAllLines(new File(MAP_FILE).toPath(), StandardCharsets.UTF_8)) {
				if (line.trim().isEmpty() || line.startsWith("#")) {
					continue;
				}
				String[] f = line.split("\\|");
				switch (f[0]) {
					case "version":
						version = f[1];
						break;
					case "start":
						startX = Integer.parseInt(f[1]);
						startY = Integer.parseInt(f[2]);
						break;
					case "state":
						State s = new State();
						s.abbreviation = f[1];
						s.name = f[2];
						s.country = f[3];
						s.countryCode = Integer.parseInt(f[4]);
						s.datasetId = Integer.parseInt(f[5]);
						s.adminAreaCode = Integer.parseInt(f[6]);
						s.minX = Integer.parseInt(f[7]);
						s.minY = Integer.parseInt(f[8]);
						s.maxX = Integer.parseInt(f[9]);
						s.maxY = Integer.parseInt(f[10]);
						STATES.add(s);
						break;
					case "outline":
						State o = state(f[1]);
						o.outline = new int[f.length - 2][];
						for (int i = 2; i < f.length; i++) {
							String[] xy = f[i].trim().split(" ");
							o.outline[i - 2] = new int[] {Integer.parseInt(xy[0]), Integer.parseInt(xy[1])};
						}
						break;
					case "city":
						City c = new City();
						c.state = state(f[1]);
						c.name = f[2];
						c.county = f[3];
						c.x = Integer.parseInt(f[4]);
						c.y = Integer.parseInt(f[5]);
						CITIES.add(c);
						break;
					case "zip":
						Zip z = new Zip();
						z.city = city(f[1], f[2]);
						z.code = f[3];
						z.x = Integer.parseInt(f[4]);
						z.y = Integer.parseInt(f[5]);
						ZIPS.add(z);
						break;
					case "street":
						Segment g = new Segment();
						g.id = SEGMENTS.size();
						g.city = city(f[1], f[2]);
						g.zip = f[3];
						g.name = f[4];
						g.x1 = Integer.parseInt(f[5]);
						g.y1 = Integer.parseInt(f[6]);
						g.x2 = Integer.parseInt(f[7]);
						g.y2 = Integer.parseInt(f[8]);
						g.from = Integer.parseInt(f[9]);
						g.to = Integer.parseInt(f[10]);
						g.highway = f[11].equals("highway");
						g.speedKmh = Integer.parseInt(f[12]);
						g.toll = f[13].contains("toll");
						g.ferry = f[13].contains("ferry");
						g.unpaved = f[13].contains("unpaved");
						SEGMENTS.add(g);
						break;
					case "truck":
						TruckRestriction t = new TruckRestriction();
						t.x = Integer.parseInt(f[4]);
						t.y = Integer.parseInt(f[5]);
						t.street = nearestOf(streetSegments(city(f[1], f[2]), f[3], null), t.x, t.y).segment;
						t.kind = f[6];
						t.limit = Integer.parseInt(f[7]);
						TRUCK_RESTRICTIONS.add(t);
						break;
					case "category":
						addCategory(f);
						break;
					case "radius":
						RADII.put(f[1], Integer.parseInt(f[2]));
						break;
					case "emergency":
						if (Integer.parseInt(f[1]) != EMERGENCIES.size()) {
							throw new IllegalStateException(MAP_FILE + ": emergency row " + f[1] + " out of order");
						}
						Emergency e = new Emergency();
						e.key = f[2];
						for (int i = 3; i < f.length; i++) {
							e.leaves.add(category(f[i]));
						}
						EMERGENCIES.add(e);
						break;
					default:
						throw new IllegalStateException(MAP_FILE + ": unknown record " + line);
				}
			}
			readPois();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		ENGINE_VERSION = version;
		START_X = startX;
		START_Y = startY;
		findIntersections();
	}

	private SampleMap() {
	}

	// pois.csv: name,category,lat,lon,house,street,zip,phone (degrees with five decimals)
	private static void readPois() throws IOException {
		for (String line : Files.readAllLines(new File(POI_FILE).toPath(), StandardCharsets.UTF_8)) {
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split(",");
			Poi p = new Poi();
			p.id = POIS.size();
			p.name = f[0];
			p.category = f[1];
			p.y = (int) Math.round(Double.parseDouble(f[2]) * 100000);
			p.x = (int) Math.round(Double.parseDouble(f[3]) * 100000);
			p.house = f[4];
			p.phone = f[7];
			List<Segment> street = streetSegments(null, f[5], f[6]);
			if (street.isEmpty()) {
				throw new IllegalStateException(POI_FILE + ": no street " + f[5] + " in ZIP " + f[6] + " for " + p.name);
			}
			p.street = nearestOf(street, p.x, p.y).segment;
			p.featureId = leafOf(p.category).featureId;
			POIS.add(p);
		}
	}

	// category|path|key|feature id|pois.csv categories: the node goes under its parent at the path's last
	// index, which must be the parent's next child.
	private static void addCategory(String[] f) {
		Category c = new Category();
		String[] levels = f[1].split("/");
		c.path = new int[levels.length];
		List<Category> siblings = CATEGORIES;
		for (int i = 0; i < levels.length; i++) {
			c.path[i] = Integer.parseInt(levels[i]);
			if (i < levels.length - 1) {
				siblings = siblings.get(c.path[i]).children;
			}
		}
		if (c.path[levels.length - 1] != siblings.size()) {
			throw new IllegalStateException(MAP_FILE + ": category " + f[1] + " out of order");
		}
		c.key = f[2];
		if (!f[3].equals("-")) {
			c.featureId = Integer.parseInt(f[3]);
			for (String poiCategory : f[4].split(",")) {
				if (!poiCategory.equals("-")) {
					c.poiCategories.add(poiCategory);
				}
			}
		}
		siblings.add(c);
	}

	/** The node with this key, or null. */
	public static Category category(String key) {
		List<Category> open = new ArrayList<>(CATEGORIES);
		for (int i = 0; i < open.size(); i++) {
			if (open.get(i).key.equals(key)) {
				return open.get(i);
			}
			open.addAll(open.get(i).children);
		}
		return null;
	}

	// the leaf holding the POIs of a pois.csv category
	private static Category leafOf(String poiCategory) {
		List<Category> open = new ArrayList<>(CATEGORIES);
		for (int i = 0; i < open.size(); i++) {
			if (open.get(i).poiCategories.contains(poiCategory)) {
				return open.get(i);
			}
			open.addAll(open.get(i).children);
		}
		throw new IllegalStateException(MAP_FILE + ": no category leaf for " + poiCategory);
	}

	private static State state(String abbreviation) {
		for (State s : STATES) {
			if (s.abbreviation.equals(abbreviation)) {
				return s;
			}
		}
		throw new IllegalStateException(MAP_FILE + ": no state " + abbreviation);
	}

	private static City city(String state, String name) {
		for (City c : CITIES) {
			if (c.state.abbreviation.equals(state) && c.name.equals(name)) {
				return c;
			}
		}
		throw new IllegalStateException(MAP_FILE + ": no city " + name + ", " + state);
	}

	// the segments of a street; city or zip null: any
	private static List<Segment> streetSegments(City city, String name, String zip) {
		List<Segment> found = new ArrayList<>();
		for (Segment g : SEGMENTS) {
			if (g.name.equals(name) && (city == null || g.city == city) && (zip == null || g.zip.equals(zip))) {
				found.add(g);
			}
		}
		return found;
	}

	/** Metres between two points, by the app's formula. */
	public static int distance(int x1, int y1, int x2, int y2) {
		return (int) StringUtil.getDistanceBetweenTwoPoint((double) x1, (double) y1, (double) x2, (double) y2);
	}

	/** The state whose outline holds the point, or null. */
	public static State stateAt(int x, int y) {
		for (State s : STATES) {
			boolean inside = false;
			int[][] o = s.outline;
			for (int i = 0, j = o.length - 1; i < o.length; j = i++) {
				if ((o[i][1] > y) != (o[j][1] > y)
						&& x < (double) (o[j][0] - o[i][0]) * (y - o[i][1]) / (o[j][1] - o[i][1]) + o[i][0]) {
					inside = !inside;
				}
			}
			if (inside) {
				return s;
			}
		}
		return null;
	}

	/** The cities of a state, sorted by name. */
	public static List<City> cities(State state) {
		List<City> found = new ArrayList<>();
		for (City c : CITIES) {
			if (c.state == state) {
				found.add(c);
			}
		}
		found.sort(Comparator.comparing(c -> c.name));
		return found;
	}

	/** The ZIP codes of a state, sorted. */
	public static List<Zip> zips(State state) {
		List<Zip> found = new ArrayList<>();
		for (Zip z : ZIPS) {
			if (z.city.state == state) {
				found.add(z);
			}
		}
		found.sort(Comparator.comparing(z -> z.code));
		return found;
	}

	/** The ZIP codes of a city, sorted. */
	public static List<Zip> zips(City city) {
		List<Zip> found = new ArrayList<>();
		for (Zip z : ZIPS) {
			if (z.city == city) {
				found.add(z);
			}
		}
		found.sort(Comparator.comparing(z -> z.code));
		return found;
	}

	/** The names of a city's streets, sorted. */
	public static List<String> streets(City city) {
		TreeSet<String> names = new TreeSet<>();
		for (Segment g : SEGMENTS) {
			if (g.city == city) {
				names.add(g.name);
			}
		}
		return new ArrayList<>(names);
	}

	/** The names of the streets with a segment in a ZIP code, sorted. */
	public static List<String> streets(Zip zip) {
		TreeSet<String> names = new TreeSet<>();
		for (Segment g : SEGMENTS) {
			if (g.city == zip.city && g.zip.equals(zip.code)) {
				names.add(g.name);
			}
		}
		return new ArrayList<>(names);
	}

	/** The segments of a city's street, in the file's order. */
	public static List<Segment> segments(City city, String street) {
		return streetSegments(city, street, null);
	}

	/** The places where a city's street meets others. */
	public static List<Intersection> intersections(City city, String street) {
		List<Intersection> found = new ArrayList<>();
		for (Intersection i : INTERSECTIONS) {
			if ((i.first.city == city && i.first.name.equals(street)) || (i.second.city == city && i.second.name.equals(street))) {
				found.add(i);
			}
		}
		return found;
	}

	/** The intersection nearest to a point. */
	public static Intersection nearestIntersection(int x, int y) {
		Intersection nearest = null;
		double best = Double.MAX_VALUE;
		for (Intersection i : INTERSECTIONS) {
			double d = Math.hypot(metresX(i.x - x, y), metresY(i.y - y));
			if (d < best) {
				best = d;
				nearest = i;
			}
		}
		return nearest;
	}

	/** The street segment nearest to a point, the point on it nearest to the point and the house number there. */
	public static Address nearestAddress(int x, int y) {
		return nearestOf(SEGMENTS, x, y);
	}

	// The nearest segment by the perpendicular distance in metres on a plane around the point (finer than
	// the app's whole metres); the house number is interpolated along the segment's range.
	private static Address nearestOf(List<Segment> segments, int x, int y) {
		Address nearest = null;
		double best = Double.MAX_VALUE;
		for (Segment g : segments) {
			double ax = metresX(g.x1 - x, y), ay = metresY(g.y1 - y);
			double bx = metresX(g.x2 - x, y), by = metresY(g.y2 - y);
			double t = along(ax, ay, bx, by, 0, 0);
			double d = Math.hypot(ax + t * (bx - ax), ay + t * (by - ay));
			if (d < best) {
				best = d;
				nearest = new Address();
				nearest.segment = g;
				nearest.x = (int) Math.round(g.x1 + t * (g.x2 - g.x1));
				nearest.y = (int) Math.round(g.y1 + t * (g.y2 - g.y1));
				nearest.houseNumber = (int) Math.round(g.from + t * (g.to - g.from));
			}
		}
		if (nearest != null) {
			nearest.distance = distance(x, y, nearest.x, nearest.y);
		}
		return nearest;
	}

	// where the foot of (px, py) lies on a -> b, from 0 at a to 1 at b
	private static double along(double ax, double ay, double bx, double by, double px, double py) {
		double dx = bx - ax, dy = by - ay;
		double len2 = dx * dx + dy * dy;
		if (len2 == 0) {
			return 0;
		}
		return Math.max(0, Math.min(1, ((px - ax) * dx + (py - ay) * dy) / len2));
	}

	private static double metresX(double dx, int atY) {
		return dx * METRES_PER_UNIT * Math.cos(Math.toRadians(atY / 100000.0));
	}

	private static double metresY(double dy) {
		return dy * METRES_PER_UNIT;
	}

	// Two segments of different names meet where they cross, or where an end of one lies on the other
	// (within TOUCH_METRES); a highway meets another segment only at a shared end (its ramps: it passes over
	// or under the streets it crosses). The same two streets meeting twice at one place count once.
	private static void findIntersections() {
		for (int i = 0; i < SEGMENTS.size(); i++) {
			for (int j = i + 1; j < SEGMENTS.size(); j++) {
				Segment a = SEGMENTS.get(i), b = SEGMENTS.get(j);
				if (a.name.equals(b.name)) {
					continue;
				}
				int[] at = (a.highway || b.highway) ? sharedEnd(a, b) : meeting(a, b);
				if (at == null) {
					continue;
				}
				boolean known = false;
				for (Intersection k : INTERSECTIONS) {
					boolean same = (k.first.name.equals(a.name) && k.second.name.equals(b.name))
							|| (k.first.name.equals(b.name) && k.second.name.equals(a.name));
					if (same && Math.hypot(metresX(k.x - at[0], at[1]), metresY(k.y - at[1])) <= TOUCH_METRES) {
						known = true;
					}
				}
				if (!known) {
					Intersection n = new Intersection();
					n.first = a;
					n.second = b;
					n.x = at[0];
					n.y = at[1];
					INTERSECTIONS.add(n);
				}
			}
		}
	}

	private static int[] sharedEnd(Segment a, Segment b) {
		int[][] ends = {{a.x1, a.y1}, {a.x2, a.y2}};
		for (int[] e : ends) {
			if ((e[0] == b.x1 && e[1] == b.y1) || (e[0] == b.x2 && e[1] == b.y2)) {
				return e;
			}
		}
		return null;
	}

	// in metres around a's end 1
	private static int[] meeting(Segment a, Segment b) {
		int ox = a.x1, oy = a.y1;
		double ax = 0, ay = 0, bx = metresX(a.x2 - ox, oy), by = metresY(a.y2 - oy);
		double cx = metresX(b.x1 - ox, oy), cy = metresY(b.y1 - oy), dx = metresX(b.x2 - ox, oy), dy = metresY(b.y2 - oy);
		double den = (bx - ax) * (dy - cy) - (by - ay) * (dx - cx);
		if (den != 0) {
			double t = ((cx - ax) * (dy - cy) - (cy - ay) * (dx - cx)) / den;
			double u = ((cx - ax) * (by - ay) - (cy - ay) * (bx - ax)) / den;
			if (t >= 0 && t <= 1 && u >= 0 && u <= 1) {
				return new int[] {(int) Math.round(a.x1 + t * (a.x2 - a.x1)), (int) Math.round(a.y1 + t * (a.y2 - a.y1))};
			}
		}
		// an end of one on the other
		int[][] ends = {{b.x1, b.y1}, {b.x2, b.y2}, {a.x1, a.y1}, {a.x2, a.y2}};
		for (int k = 0; k < 4; k++) {
			Segment on = k < 2 ? a : b;
			double px = metresX(ends[k][0] - on.x1, on.y1), py = metresY(ends[k][1] - on.y1);
			double ex = metresX(on.x2 - on.x1, on.y1), ey = metresY(on.y2 - on.y1);
			double t = along(0, 0, ex, ey, px, py);
			if (Math.hypot(px - t * ex, py - t * ey) <= TOUCH_METRES) {
				return ends[k];
			}
		}
		return null;
	}
}
