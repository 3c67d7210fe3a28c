/*
 * Stand-in for the address search of the native engine ennavcore2 (the states, cities, ZIP codes, street
 * lists, house numbers, city centres and intersections of its map database), computed over the sample map
 * (SampleMap). The address natives of ShadowEnNavCore2Activity answer from here, in the record layouts the
 * app's readers take (EditStateActivity, EditCityActivity, EditStreetActivity, EditHouseActivity, CITYINFO,
 * ZIPCODEINFO): little-endian numbers, names zero-padded in the platform charset. 0 answers found, 1 none.
 *
 * A state is found by its dataset id and admin area code. Its cities, ZIP codes and streets are searched as
 * the engine's indexes are: sorted by key (the name without spaces, lower case), a key's prefix giving an
 * inclusive index range. A street is the segments of one name in a city or, found by ZIP code (area level
 * 4), those of them in that ZIP code. The engine keeps the street list of the last street search, and the
 * later street calls take positions in it. A street id in the house and intersection records is the id of
 * a segment of the street. The city centres are the cities' own points, indexed as the cities.
 */
package stubhost;

import com.quavalio.ENPOINT;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

final class AddressSearch {

	// record sizes (ShadowEnNavCore2Activity.sizeof 26, 8, 27, 7, 12)
	private static final int STATE_RECORD = 180;
	private static final int HOUSE_RECORD = 80;
	private static final int INTERSECTION_RECORD = 284;
	// the area levels of a street search: by city, by ZIP code
	private static final int LEVEL_CITY = 3, LEVEL_ZIP = 4;
	// dwPostalCodeType of a ZIP code with a point of its own
	private static final int ZIP_WITH_POINT = 3;

	/** A house number on a street and the point where it lies. */
	private static final class House {
		SampleMap.Segment segment;
		String number;
		int x, y;
	}

	// the street list of the last street search: its state, level and streets
	private static SampleMap.State listState;
	private static int listLevel;
	private static List<List<SampleMap.Segment>> streetList = new ArrayList<>();

	private AddressSearch() {
	}

	static void reset() {
		listState = null;
		listLevel = 0;
		streetList = new ArrayList<>();
	}

	// ---- states

	/** Every state's record, in the map's order. */
	static int allStates(byte[] out) {
		for (int i = 0; i < SampleMap.STATES.size(); i++) {
			putState(buffer(out, i * STATE_RECORD), SampleMap.STATES.get(i));
		}
		return 0;
	}

	/** The state whose area holds the point: its dataset id and admin area code. */
	static int stateAt(ENPOINT point, short[] datasetId, int[] adminAreaCode) {
		SampleMap.State s = SampleMap.stateAt(point.x, point.y);
		if (s == null) {
			return 1;
		}
		datasetId[0] = (short) s.datasetId;
		adminAreaCode[0] = s.adminAreaCode;
		return 0;
	}

	/** The record of the first state (in the map's order) whose name starts with the prefix, ignoring case; or null. */
	static byte[] stateNamed(String prefix) {
		for (SampleMap.State s : SampleMap.STATES) {
			if (s.name.toLowerCase(Locale.ROOT).startsWith(prefix.toLowerCase(Locale.ROOT))) {
				byte[] record = new byte[STATE_RECORD];
				putState(buffer(record, 0), s);
				return record;
			}
		}
		return null;
	}

	/** The state's name or abbreviation, in at most length bytes (with the zero at its end). */
	static int stateName(int datasetId, int adminAreaCode, boolean abbreviation, byte[] out, int length) {
		SampleMap.State s = state(datasetId, adminAreaCode);
		if (s == null) {
			return 1;
		}
		putName(buffer(out, 0), abbreviation ? s.abbreviation : s.name, Math.min(length, out.length));
		return 0;
	}

	// wCountryCode, wDatasetID, ulAdminAreaCode, name[64], name in the UI language[100], abbreviation[8]
	private static void putState(ByteBuffer b, SampleMap.State s) {
		b.putShort((short) s.countryCode).putShort((short) s.datasetId).putInt(s.adminAreaCode);
		putName(b, s.name, 64);
		putName(b, s.name, 100);
		putName(b, s.abbreviation, 8);
	}

	private static SampleMap.State state(int datasetId, int adminAreaCode) {
		for (SampleMap.State s : SampleMap.STATES) {
			if (s.datasetId == datasetId && s.adminAreaCode == adminAreaCode) {
				return s;
			}
		}
		return null;
	}

	// ---- cities and ZIP codes

	static int cityRange(int datasetId, int adminAreaCode, byte[] key, int[] first, int[] last) {
		SampleMap.State s = state(datasetId, adminAreaCode);
		return s == null ? 1 : range(cityKeys(s), key(new String(key)), false, first, last);
	}

	/** CITYINFO: wCountryCode, wStateID, ulAreaID, ulCountyIndex, country[64], state[128], county[64], city[128] */
	static int city(int datasetId, int adminAreaCode, int index, byte[] out) {
		SampleMap.City c = cityAt(state(datasetId, adminAreaCode), index);
		if (c == null) {
			return 1;
		}
		List<String> counties = new ArrayList<>();
		for (SampleMap.City other : cities(c.state)) {
			if (!counties.contains(other.county)) {
				counties.add(other.county);
			}
		}
		ByteBuffer b = buffer(out, 0);
		b.putShort((short) c.state.countryCode).putShort((short) c.state.datasetId);
		b.putInt(SampleMap.CITIES.indexOf(c)).putInt(counties.indexOf(c.county));
		putName(b, c.state.country, 64);
		putName(b, c.state.name, 128);
		putName(b, c.county, 64);
		putName(b, c.name, 128);
		return 0;
	}

	static int zipRange(int datasetId, int adminAreaCode, byte[] key, int[] first, int[] last) {
		SampleMap.State s = state(datasetId, adminAreaCode);
		if (s == null) {
			return 1;
		}
		List<String> keys = new ArrayList<>();
		for (SampleMap.Zip z : SampleMap.zips(s)) {
			keys.add(key(z.code));
		}
		return range(keys, key(new String(key)), false, first, last);
	}

	/** A short, the ZIP code's city (its index), code[36], dwPostalCodeType, the point */
	static int zip(int datasetId, int adminAreaCode, int index, byte[] out) {
		SampleMap.State s = state(datasetId, adminAreaCode);
		if (s == null || index < 0 || index >= SampleMap.zips(s).size()) {
			return 1;
		}
		SampleMap.Zip z = SampleMap.zips(s).get(index);
		ByteBuffer b = buffer(out, 0);
		b.putShort((short) 0).putShort((short) 0).putInt(cities(s).indexOf(z.city));
		putName(b, z.code, 36);
		b.putInt(ZIP_WITH_POINT).putInt(z.x).putInt(z.y);
		return 0;
	}

	/** The centres named exactly so (without spaces, ignoring case). */
	static int cityCentreRange(int datasetId, int adminAreaCode, byte[] name, int[] first, int[] last) {
		SampleMap.State s = state(datasetId, adminAreaCode);
		return s == null ? 1 : range(cityKeys(s), key(new String(name)), true, first, last);
	}

	/** The centre's index, name and point (x, y). */
	static int cityCentre(int datasetId, int adminAreaCode, int index, int[] outIndex, byte[] name, byte[] point) {
		SampleMap.City c = cityAt(state(datasetId, adminAreaCode), index);
		if (c == null) {
			return 1;
		}
		outIndex[0] = index;
		putName(buffer(name, 0), c.name, name.length);
		buffer(point, 0).putInt(c.x).putInt(c.y);
		return 0;
	}

	private static List<SampleMap.City> cities(SampleMap.State state) {
		List<SampleMap.City> cities = SampleMap.cities(state);
		cities.sort(Comparator.comparing(c -> key(c.name)));
		return cities;
	}

	private static List<String> cityKeys(SampleMap.State state) {
		List<String> keys = new ArrayList<>();
		for (SampleMap.City c : cities(state)) {
			keys.add(key(c.name));
		}
		return keys;
	}

	private static SampleMap.City cityAt(SampleMap.State state, int index) {
		return state == null || index < 0 || index >= cities(state).size() ? null : cities(state).get(index);
	}

	// ---- streets

	/** The streets of the city (level 3) or ZIP code (level 4) of that index become the kept list; the key's range in it. */
	static int streetRange(int datasetId, int adminAreaCode, int level, int index, byte[] key, int[] first, int[] last) {
		SampleMap.State s = state(datasetId, adminAreaCode);
		List<List<SampleMap.Segment>> streets = new ArrayList<>();
		if (s != null && level == LEVEL_CITY && cityAt(s, index) != null) {
			SampleMap.City city = cityAt(s, index);
			for (String name : SampleMap.streets(city)) {
				streets.add(SampleMap.segments(city, name));
			}
		} else if (s != null && level == LEVEL_ZIP && index >= 0 && index < SampleMap.zips(s).size()) {
			SampleMap.Zip zip = SampleMap.zips(s).get(index);
			for (String name : SampleMap.streets(zip)) {
				List<SampleMap.Segment> inZip = new ArrayList<>();
				for (SampleMap.Segment g : SampleMap.segments(zip.city, name)) {
					if (g.zip.equals(zip.code)) {
						inZip.add(g);
					}
				}
				streets.add(inZip);
			}
		} else {
			return 1;
		}
		streets.sort(Comparator.comparing(street -> key(street.get(0).name)));
		listState = s;
		listLevel = level;
		streetList = streets;
		List<String> keys = new ArrayList<>();
		for (List<SampleMap.Segment> street : streets) {
			keys.add(key(street.get(0).name));
		}
		return range(keys, key(new String(key)), false, first, last);
	}

	static int streetListName(int datasetId, int adminAreaCode, int level, int listIndex, byte[] out) {
		List<SampleMap.Segment> street = street(datasetId, adminAreaCode, level, listIndex);
		if (street == null) {
			return 1;
		}
		putName(buffer(out, 0), street.get(0).name, out.length);
		return 0;
	}

	static int streetName(int datasetId, int adminAreaCode, int streetId, byte[] out) {
		if (state(datasetId, adminAreaCode) == null || streetId < 0 || streetId >= SampleMap.SEGMENTS.size()) {
			return 1;
		}
		putName(buffer(out, 0), SampleMap.SEGMENTS.get(streetId).name, out.length);
		return 0;
	}

	// the street at that position of the kept list, when that list was searched in that state and level
	private static List<SampleMap.Segment> street(int datasetId, int adminAreaCode, int level, int listIndex) {
		SampleMap.State s = state(datasetId, adminAreaCode);
		if (s == null || s != listState || level != listLevel || listIndex < 0 || listIndex >= streetList.size()) {
			return null;
		}
		return streetList.get(listIndex);
	}

	// ---- house numbers and intersections

	/**
	 * The street's house numbers starting with the key, ascending, as many records as out holds, each at its
	 * point interpolated along its segment's range; the key "" gives the street's own entry, halfway along it.
	 */
	static int houses(int datasetId, int adminAreaCode, int level, int listIndex, byte[] key, byte[] out, int[] count) {
		List<SampleMap.Segment> street = street(datasetId, adminAreaCode, level, listIndex);
		if (street == null) {
			return 1;
		}
		String prefix = new String(key).trim();
		List<House> houses = new ArrayList<>();
		if (prefix.isEmpty()) {
			houses.add(middle(street));
		} else {
			Set<Integer> numbers = new HashSet<>();
			for (SampleMap.Segment g : street) {
				for (int n = g.minNumber(); n <= g.maxNumber(); n++) {
					if (String.valueOf(n).startsWith(prefix) && numbers.add(n)) {
						houses.add(house(g, String.valueOf(n), g.to == g.from ? 0 : (double) (n - g.from) / (g.to - g.from)));
					}
				}
			}
			houses.sort(Comparator.comparingInt(h -> Integer.parseInt(h.number)));
		}
		count[0] = Math.min(houses.size(), out.length / HOUSE_RECORD);
		for (int i = 0; i < count[0]; i++) {
			House h = houses.get(i);
			SampleMap.City city = h.segment.city;
			// wDatasetID, a short, an int, lHouseInfoIndex, lx, ly, lCityInfoIndex, lStreetInfoIndex, an int,
			// number[32], ZIP[16]
			ByteBuffer b = buffer(out, i * HOUSE_RECORD);
			b.putShort((short) city.state.datasetId).putShort((short) 0).putInt(0).putInt(i).putInt(h.x).putInt(h.y);
			b.putInt(cities(city.state).indexOf(city)).putInt(h.segment.id).putInt(0);
			putName(b, h.number, 32);
			putName(b, h.segment.zip, 16);
		}
		return count[0] == 0 ? 1 : 0;
	}

	/** The lowest and highest house number of the street. */
	static int houseRange(int datasetId, int adminAreaCode, int level, int listIndex, int[] min, int[] max) {
		List<SampleMap.Segment> street = street(datasetId, adminAreaCode, level, listIndex);
		if (street == null) {
			return 1;
		}
		min[0] = Integer.MAX_VALUE;
		max[0] = Integer.MIN_VALUE;
		for (SampleMap.Segment g : street) {
			min[0] = Math.min(min[0], g.minNumber());
			max[0] = Math.max(max[0], g.maxNumber());
		}
		return 0;
	}

	/** The places where the street meets another street, as many records as out holds. */
	static int intersections(int datasetId, int adminAreaCode, int level, int listIndex, byte[] out, int[] count) {
		List<SampleMap.Segment> street = street(datasetId, adminAreaCode, level, listIndex);
		if (street == null) {
			return 1;
		}
		count[0] = 0;
		for (int i = 0; i < SampleMap.INTERSECTIONS.size() && count[0] < out.length / INTERSECTION_RECORD; i++) {
			SampleMap.Intersection meeting = SampleMap.INTERSECTIONS.get(i);
			SampleMap.Segment cross = street.contains(meeting.first) ? meeting.second
					: street.contains(meeting.second) ? meeting.first : null;
			if (cross == null) {
				continue;
			}
			// wDatasetID, a short, lCityInfoIndex, lIntersectionInfoIndex, lCrossStreetInfoIndex, the crossing
			// street's name[256], lx, ly
			ByteBuffer b = buffer(out, count[0] * INTERSECTION_RECORD);
			b.putShort((short) cross.city.state.datasetId).putShort((short) 0).putInt(0);
			b.putInt(cities(cross.city.state).indexOf(cross.city)).putInt(i).putInt(cross.id);
			putName(b, cross.name, 256);
			b.putInt(meeting.x).putInt(meeting.y);
			count[0]++;
		}
		return count[0] == 0 ? 1 : 0;
	}

	private static House middle(List<SampleMap.Segment> street) {
		double half = 0;
		for (SampleMap.Segment g : street) {
			half += g.length() / 2.0;
		}
		for (SampleMap.Segment g : street) {
			if (half <= g.length()) {
				return house(g, "", g.length() == 0 ? 0 : half / g.length());
			}
			half -= g.length();
		}
		return house(street.get(street.size() - 1), "", 1);
	}

	private static House house(SampleMap.Segment g, String number, double t) {
		House h = new House();
		h.segment = g;
		h.number = number;
		h.x = (int) Math.round(g.x1 + t * (g.x2 - g.x1));
		h.y = (int) Math.round(g.y1 + t * (g.y2 - g.y1));
		return h;
	}

	// ---- keys, ranges, records

	private static String key(String name) {
		return name.trim().replaceAll("\\p{Space}", "").toLowerCase(Locale.ROOT);
	}

	// The inclusive range of the (sorted) keys that start with the key, or with whole true equal it.
	private static int range(List<String> keys, String key, boolean whole, int[] first, int[] last) {
		int from = -1, to = -1;
		for (int i = 0; i < keys.size(); i++) {
			if (whole ? keys.get(i).equals(key) : keys.get(i).startsWith(key)) {
				from = from < 0 ? i : from;
				to = i;
			}
		}
		if (from < 0) {
			return 1;
		}
		first[0] = from;
		last[0] = to;
		return 0;
	}

	private static ByteBuffer buffer(byte[] out, int offset) {
		ByteBuffer b = ByteBuffer.wrap(out).order(ByteOrder.LITTLE_ENDIAN);
		b.position(offset);
		return b;
	}

	// a name field of that many bytes, zero-padded, with at least one zero at its end
	private static void putName(ByteBuffer b, String name, int size) {
		byte[] field = new byte[size];
		byte[] bytes = name.getBytes();
		System.arraycopy(bytes, 0, field, 0, Math.max(0, Math.min(bytes.length, size - 1)));
		b.put(field);
	}
}
