/*
 * Stand-in for the POI part of the native engine ennavcore2's map database: its POI records (sizeof(20) =
 * 56 bytes, read by StringUtil.bytes2POIInfo), the category tree, the name and phone number indexes, the
 * searches (nearby, in a city, by name, by phone number) and the one-box place search (sizeof(79) = 1244
 * byte records, read by NAVLINK_RC_PLACE_SEARCH_INFO), computed over the sample map (SampleMap: the POIs of
 * stubs/server/pois.csv on its streets, the category tree of stubs/host/samplemap.txt).
 * ShadowEnNavCore2Activity's sections "POI search and emergency" and "place search" answer from it.
 */
package stubhost;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

public final class PoiSearch {

	public static final int RECORD_SIZE = 56;
	public static final int PLACE_RECORD_SIZE = 1244;
	// the house number fields' "none" (StringUtil.bytes2POIInfo's readers)
	private static final int NO_FIRST_HOUSE = 1048575, NO_SECOND_HOUSE = 262143;
	// result types of a place record: a POI, an address
	private static final short PLACE_POI = 3, PLACE_ADDRESS = 1;

	private PoiSearch() {
	}

	/** The state of a dataset and admin area, or null. */
	public static SampleMap.State state(int datasetId, int adminArea) {
		for (SampleMap.State s : SampleMap.STATES) {
			if (s.datasetId == datasetId && s.adminAreaCode == adminArea) {
				return s;
			}
		}
		return null;
	}

	/** The POIs of a state. */
	public static List<SampleMap.Poi> pois(SampleMap.State state) {
		List<SampleMap.Poi> found = new ArrayList<>();
		for (SampleMap.Poi p : SampleMap.POIS) {
			if (p.street.city.state == state) {
				found.add(p);
			}
		}
		return found;
	}

	/** The POI of a sequence id (its line among the POIs of pois.csv), or null. */
	public static SampleMap.Poi poi(int seqId) {
		return seqId >= 0 && seqId < SampleMap.POIS.size() ? SampleMap.POIS.get(seqId) : null;
	}

	// The name index: the state's POI names, sorted; a POI's name index is its name's place in it.
	private static List<String> names(SampleMap.State state) {
		TreeSet<String> names = new TreeSet<>();
		for (SampleMap.Poi p : pois(state)) {
			names.add(p.name);
		}
		return new ArrayList<>(names);
	}

	/** The name at a name index of a state, or null. */
	public static String name(SampleMap.State state, int nameIndex) {
		List<String> names = names(state);
		return nameIndex >= 0 && nameIndex < names.size() ? names.get(nameIndex) : null;
	}

	/** The digits of a POI's phone number without its country code ("+1 415 555 0116": 4155550116). */
	public static String phoneDigits(SampleMap.Poi p) {
		String number = p.phone.startsWith("+") ? p.phone.substring(p.phone.indexOf(' ') + 1) : p.phone;
		return number.replaceAll("[^0-9]", "");
	}

	/** The phone number index: the state's phone numbers (digits), sorted. */
	public static List<String> phones(SampleMap.State state) {
		TreeSet<String> phones = new TreeSet<>();
		for (SampleMap.Poi p : pois(state)) {
			phones.add(phoneDigits(p));
		}
		return new ArrayList<>(phones);
	}

	/** The POIs of a state with this phone number (digits). */
	public static List<SampleMap.Poi> withPhone(SampleMap.State state, String digits) {
		List<SampleMap.Poi> found = new ArrayList<>();
		for (SampleMap.Poi p : pois(state)) {
			if (phoneDigits(p).equals(digits)) {
				found.add(p);
			}
		}
		return found;
	}

	/** A city's index among its state's cities sorted by name (the engine's city index). */
	public static int cityIndex(SampleMap.City city) {
		return SampleMap.cities(city.state).indexOf(city);
	}

	/** The 56-byte POI record (StringUtil.bytes2POIInfo). */
	public static byte[] record(SampleMap.Poi p) {
		SampleMap.State state = p.street.city.state;
		ByteBuffer b = ByteBuffer.allocate(RECORD_SIZE).order(ByteOrder.LITTLE_ENDIAN);
		b.putShort(0, (short) state.datasetId);
		b.putShort(2, (short) p.featureId);
		b.putInt(4, state.adminAreaCode);
		b.putInt(8, p.id);
		b.putInt(12, p.street.id);
		b.putInt(16, names(state).indexOf(p.name));
		b.putInt(20, cityIndex(p.street.city));
		b.putInt(24, p.street.id);
		b.putInt(28, phones(state).indexOf(phoneDigits(p)));
		b.putInt(32, p.house.matches("[0-9]+") ? Integer.parseInt(p.house) : NO_FIRST_HOUSE);
		b.putInt(36, NO_SECOND_HOUSE);
		b.putInt(48, p.x);
		b.putInt(52, p.y);
		return b.array();
	}

	/**
	 * Writes the records of the POIs into out, as many as count[0] (the capacity in records) and out allow;
	 * count[0] becomes the number written.
	 */
	public static void write(List<SampleMap.Poi> pois, byte[] out, int[] count) {
		int n = Math.min(pois.size(), Math.min(count[0], out.length / RECORD_SIZE));
		for (int i = 0; i < n; i++) {
			System.arraycopy(record(pois.get(i)), 0, out, i * RECORD_SIZE, RECORD_SIZE);
		}
		count[0] = Math.max(n, 0);
	}

	// ---- the category tree

	/** The node at a path of indices (-1: level not chosen), or null when there is none. */
	public static SampleMap.Category node(long... path) {
		List<SampleMap.Category> level = SampleMap.CATEGORIES;
		SampleMap.Category node = null;
		for (long index : path) {
			if (index == -1) {
				break;
			}
			if (index < 0 || index >= level.size()) {
				return null;
			}
			node = level.get((int) index);
			level = node.children;
		}
		return node;
	}

	/** The POIs of these feature ids (the first count of them) within radius metres of a point, nearest first. */
	public static List<SampleMap.Poi> nearby(int x, int y, int radius, short[] featureIds, int count) {
		List<SampleMap.Poi> found = new ArrayList<>();
		for (SampleMap.Poi p : SampleMap.POIS) {
			if (isOneOf(p, featureIds, count) && SampleMap.distance(x, y, p.x, p.y) <= radius) {
				found.add(p);
			}
		}
		found.sort(Comparator.comparingInt(p -> SampleMap.distance(x, y, p.x, p.y)));
		return found;
	}

	/** The POIs of these feature ids in a city, by name. */
	public static List<SampleMap.Poi> inCity(SampleMap.City city, short[] featureIds, int count) {
		List<SampleMap.Poi> found = new ArrayList<>();
		for (SampleMap.Poi p : SampleMap.POIS) {
			if (p.street.city == city && isOneOf(p, featureIds, count)) {
				found.add(p);
			}
		}
		found.sort(Comparator.comparing(p -> p.name));
		return found;
	}

	private static boolean isOneOf(SampleMap.Poi p, short[] featureIds, int count) {
		for (int i = 0; i < Math.min(count, featureIds.length); i++) {
			if (featureIds[i] == p.featureId) {
				return true;
			}
		}
		return false;
	}

	// ---- the name index by words

	/** An entry of the name index: a POI name from one of its words on, spaces removed, lower case. */
	public static final class NameEntry {
		public String key, name;
		public List<SampleMap.Poi> pois = new ArrayList<>();
	}

	/** The name entries of a state's POIs (of a city's, when given), sorted by key, then name. */
	public static List<NameEntry> nameEntries(SampleMap.State state, SampleMap.City city) {
		List<NameEntry> entries = new ArrayList<>();
		for (SampleMap.Poi p : pois(state)) {
			if (city != null && p.street.city != city) {
				continue;
			}
			String[] words = p.name.split(" ");
			for (int w = 0; w < words.length; w++) {
				String key = String.join("", Arrays.asList(words).subList(w, words.length)).toLowerCase(Locale.ROOT);
				NameEntry entry = null;
				for (NameEntry e : entries) {
					if (e.key.equals(key) && e.name.equals(p.name)) {
						entry = e;
					}
				}
				if (entry == null) {
					entry = new NameEntry();
					entry.key = key;
					entry.name = p.name;
					entries.add(entry);
				}
				entry.pois.add(p);
			}
		}
		entries.sort(Comparator.comparing((NameEntry e) -> e.key).thenComparing(e -> e.name));
		return entries;
	}

	/** A search key as the indexes hold them: spaces removed, lower case. */
	public static String key(byte[] key) {
		return text(key).replaceAll("\\s", "").toLowerCase(Locale.ROOT);
	}

	/** The text of a NUL-padded byte string. */
	public static String text(byte[] bytes) {
		int end = 0;
		while (end < bytes.length && bytes[end] != 0) {
			end++;
		}
		return new String(bytes, 0, end);
	}

	// ---- the one-box place search

	/**
	 * The places matching every word of the keywords (split on anything but letters and digits, case
	 * ignored), each word found in what a POI record holds (name, category, house number, street, city,
	 * state, ZIP); when no POI matches, the streets whose name, city, state and ZIP hold the words and whose
	 * house numbers hold the number among them. Written as 1244-byte NAVLINK_RC_PLACE_SEARCH_INFO records,
	 * as many as out holds; answers how many.
	 */
	public static int placeSearch(String keywords, byte[] out) {
		List<String> words = new ArrayList<>();
		for (String w : (keywords == null ? "" : keywords).toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
			if (!w.isEmpty()) {
				words.add(w);
			}
		}
		if (words.isEmpty()) {
			return 0;
		}
		List<byte[]> records = new ArrayList<>();
		for (SampleMap.Poi p : SampleMap.POIS) {
			SampleMap.City c = p.street.city;
			String text = String.join(" ", p.name, p.category.replace('-', ' '), p.house, p.street.name, c.name,
					c.state.abbreviation, p.street.zip).toLowerCase(Locale.ROOT);
			if (words.stream().allMatch(text::contains)) {
				records.add(placeRecord(p.x, p.y, (short) p.featureId, PLACE_POI, p.street, p.house, p.name, p.phone));
			}
		}
		if (records.isEmpty()) {
			List<String> streets = new ArrayList<>();
			for (SampleMap.Segment g : SampleMap.SEGMENTS) {
				String street = g.city.name + "|" + g.name;
				String text = String.join(" ", g.name, g.city.name, g.city.state.abbreviation, g.zip).toLowerCase(Locale.ROOT);
				Integer house = null;
				boolean all = !g.highway;
				for (String w : words) {
					if (!text.contains(w)) {
						boolean inRange = w.matches("[0-9]{1,6}") && Integer.parseInt(w) >= g.minNumber() && Integer.parseInt(w) <= g.maxNumber();
						house = inRange ? Integer.valueOf(w) : house;
						all &= inRange;
					}
				}
				if (all && !streets.contains(street)) {
					streets.add(street);
					int number = house == null ? g.from : house;
					double t = g.to == g.from ? 0 : (double) (number - g.from) / (g.to - g.from);
					records.add(placeRecord((int) Math.round(g.x1 + t * (g.x2 - g.x1)), (int) Math.round(g.y1 + t * (g.y2 - g.y1)),
							(short) 0, PLACE_ADDRESS, g, String.valueOf(number), "", ""));
				}
			}
		}
		int n = Math.min(records.size(), out.length / PLACE_RECORD_SIZE);
		for (int i = 0; i < n; i++) {
			System.arraycopy(records.get(i), 0, out, i * PLACE_RECORD_SIZE, PLACE_RECORD_SIZE);
		}
		return n;
	}

	// NAVLINK_RC_PLACE_SEARCH_INFO: point @0, category @8, result type @10, country[96] @12, state[192] @108,
	// county[96] @300, city[192] @396, sub-locality[96] @588, street[256] @684, house number[48] @940,
	// ZIP[32] @988, name[192] @1020, phone[32] @1212
	private static byte[] placeRecord(int x, int y, short category, short type, SampleMap.Segment street, String house,
			String name, String phone) {
		ByteBuffer b = ByteBuffer.allocate(PLACE_RECORD_SIZE).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(0, x).putInt(4, y).putShort(8, category).putShort(10, type);
		SampleMap.City c = street.city;
		put(b, 12, 96, c.state.country);
		put(b, 108, 192, c.state.abbreviation);
		put(b, 300, 96, c.county);
		put(b, 396, 192, c.name);
		put(b, 684, 256, street.name);
		put(b, 940, 48, house);
		put(b, 988, 32, street.zip);
		put(b, 1020, 192, name);
		put(b, 1212, 32, phone);
		return b.array();
	}

	// NUL-terminated within width bytes, in the platform charset (the readers' new String(bytes))
	private static void put(ByteBuffer b, int offset, int width, String text) {
		byte[] bytes = text.getBytes();
		for (int i = 0; i < Math.min(bytes.length, width - 1); i++) {
			b.put(offset + i, bytes[i]);
		}
	}
}
