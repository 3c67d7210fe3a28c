/*
 * Stand-in for the positioning and guidance of the native engine ennavcore2: the car on the route
 * (SampleRoute), simulation, rerouting, the guidance callback and the GPS log. As the engine does, it works
 * when the app calls DoPositioning (the map's background worker, every 250 ms while no route is being
 * found): in simulation the car advances along the legs at the demo speed for the time since the last
 * call (not while paused); else the car is the last GPS fix, matched onto the legs (the nearest point within
 * OFF_ROUTE_METRES), or off the route, which finds the route again from the car (not within a hold). Then it
 * calls the map activity's GuidanceProc (the activity the engine was initialised with, InitNavCore2):
 * GUIDANCE_START once after StartGuidance, GUIDANCE_REROUTING after a reroute, 100 (turn guidance) each
 * call, GUIDANCE_SAFETY while the car is faster than the leg's limit, GUIDANCE_END within END_METRES of the
 * destination. Turn guidance passes the arguments as GuidanceProc uses them: the street of the car's leg
 * (the app shows it as the current street), then the street after the next manoeuvre; no lanes, signs or
 * spellings (the sample map has none). The current link's speed limit and the truck restrictions of
 * the sample map on the legs ahead come from here too. Time is the looper's clock (SystemClock.uptimeMillis,
 * which the host keeps at the real one).
 *
 * The GPS log: while recording (EnableGPSLogRec), each fix handed in is appended to GPSLog.txt in the
 * folder given, one line "time,longitude,latitude,speed,course" (time in ms, points in 1/100000 degree,
 * km/h, 0.1 degree); PlayGPSLog replays such a file, each fix at its time after the first.
 */
package stubhost;

import android.os.SystemClock;

import com.util.StringUtil;

import gogo3.definitions.Resource;
import gogo3.ennavcore2.EnNavCore2Activity;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class SampleGuidance {

	static final int OFF_ROUTE_METRES = 50;
	static final int END_METRES = 30;
	// prompts before a manoeuvre (metres to it); the last one is "at the manoeuvre"
	static final int[] PROMPT_METRES = {2000, 800, 200, 50};
	// a manoeuvre this near after the next one is shown with it
	static final int CLOSE_FOLLOW_METRES = 150;
	// a truck restriction lies on a leg within this
	static final int RESTRICTION_ON_LEG_METRES = 20;
	// the demo speed is the speed level times this (km/h): level 5 is 50 km/h
	static final int KMH_PER_SPEED_LEVEL = 10;
	static final String LOG_FILE = "GPSLog.txt";

	private static EnNavCore2Activity activity;
	private static boolean guiding;
	private static boolean simulation;
	private static boolean paused;
	private static boolean startPending;
	private static boolean redirected;
	private static int speedLevel;
	private static long lastTick;
	private static long holdUntil;
	private static double along;
	private static boolean onRoute;
	private static int promptTarget;
	private static int promptGiven;
	private static int ttsStatus;
	// the vehicle (setTruckerConfigData): type (0 is an RV), weight kg, length, width, height cm
	private static int vehicleType;
	private static float[] vehicle;
	private static File recordDir;
	private static List<long[]> replay;
	private static int replayNext;
	private static long replayStart;

	static {
		reset();
	}

	private SampleGuidance() {
	}

	public static synchronized void reset() {
		activity = null;
		end();
		speedLevel = 5;
		holdUntil = 0;
		ttsStatus = 1;
		vehicleType = 1;
		vehicle = new float[4];
		recordDir = null;
		replay = null;
	}

	/** InitNavCore2: the activity the engine calls back. */
	public static synchronized void attach(EnNavCore2Activity map) {
		activity = map;
	}

	/** StartGuidance(simulation, reroute). */
	public static synchronized void start(int simulate, int reroute) {
		if (SampleRoute.route() == null) {
			return;
		}
		guiding = true;
		simulation = simulate != 0;
		paused = false;
		startPending = true;
		redirected = reroute != 0;
		along = 0;
		onRoute = !simulation ? false : true;
		promptTarget = -1;
		lastTick = SystemClock.uptimeMillis();
	}

	/** EndGuidance, and a route cleared or found anew. */
	public static synchronized void end() {
		guiding = false;
		simulation = false;
		paused = false;
		startPending = false;
		redirected = false;
		along = 0;
		onRoute = false;
		promptTarget = -1;
	}

	public static synchronized int simulating() {
		return simulation ? 1 : 0;
	}

	public static synchronized void setSpeedLevel(int level) {
		speedLevel = level;
	}

	public static synchronized int speedLevel() {
		return speedLevel;
	}

	public static synchronized void pause() {
		paused = true;
	}

	public static synchronized void resume() {
		paused = false;
		lastTick = SystemClock.uptimeMillis();
	}

	/** The demo speed in km/h (0 while paused or not simulating). */
	public static synchronized int demoSpeed() {
		return simulation && !paused ? speedLevel * KMH_PER_SPEED_LEVEL : 0;
	}

	public static synchronized void holdRerouting(int ms) {
		holdUntil = SystemClock.uptimeMillis() + ms;
	}

	public static synchronized int setTtsStatus(int status) {
		ttsStatus = status;
		return 0;
	}

	public static synchronized void setVehicle(int type, float weightKg, float lengthCm, float widthCm, float heightCm) {
		vehicleType = type;
		vehicle = new float[] {weightKg, lengthCm, widthCm, heightCm};
	}

	/** The car on the route while guiding ({x, y, heading in 0.1 degree}), else null (the last fix is the car). */
	public static synchronized int[] carOnRoute() {
		SampleRoute.Route r = SampleRoute.route();
		if (!guiding && !simulation || r == null || !onRoute) {
			return null;
		}
		int[] p = r.pointAt(along);
		SampleRoute.Leg l = r.legs.get(r.legAt(along));
		return new int[] {p[0], p[1], (int) Math.round(SampleRoute.heading(l) * 10)};
	}

	/** GetCurrentLinkIndex: the leg the car is on, -1 before it is on the route. */
	public static synchronized int currentLink() {
		SampleRoute.Route r = SampleRoute.route();
		return r != null && guiding && onRoute ? r.legAt(along) : -1;
	}

	public static synchronized int remainOnCurrentLink() {
		SampleRoute.Route r = SampleRoute.route();
		if (r == null) {
			return 0;
		}
		int i = r.legAt(along);
		return (int) Math.round(Math.max(0, r.startOf(i + 1) - along));
	}

	public static synchronized int remainLength() {
		SampleRoute.Route r = SampleRoute.route();
		return r != null ? (int) Math.round(Math.max(0, r.length() - along)) : 0;
	}

	/** GetCurrentViaPointIndex: the next via ahead, -1 when all are passed (or there are none). */
	public static synchronized int currentVia() {
		SampleRoute.Route r = SampleRoute.route();
		for (int v = 0; r != null && v < r.viaLegs.length; v++) {
			if (along < r.startOf(r.viaLegs[v] + 1)) {
				return v;
			}
		}
		return -1;
	}

	public static synchronized int speedLimit() {
		SampleRoute.Route r = SampleRoute.route();
		if (r == null) {
			return 0;
		}
		int i = r.legAt(along);
		return r.legs.get(i).speedLimitAt(along - r.startOf(i));
	}

	/**
	 * getTruckAlertRestriction: the nearest restriction of the sample map on the legs ahead that the vehicle
	 * (an RV) exceeds: the metres to it, and the record (closed, hazardous, cm unit, kg unit; height,
	 * length, width, weight). 1 when there is none.
	 */
	public static synchronized int truckAlert(int[] remain, byte[] record) {
		SampleRoute.Route r = SampleRoute.route();
		if (r == null || vehicleType != 0) {
			return 1;
		}
		SampleMap.TruckRestriction nearest = null;
		double nearestAt = 0;
		for (SampleMap.TruckRestriction t : SampleMap.TRUCK_RESTRICTIONS) {
			double[] m = r.match(t.x, t.y);
			if (m[1] > RESTRICTION_ON_LEG_METRES || m[0] < along || !exceeds(t)) {
				continue;
			}
			if (nearest == null || m[0] < nearestAt) {
				nearest = t;
				nearestAt = m[0];
			}
		}
		if (nearest == null) {
			return 1;
		}
		Arrays.fill(record, (byte) 0);
		record[2] = 1;
		record[3] = 1;
		String[] kinds = {"height", "length", "width", "weight"};
		for (SampleMap.TruckRestriction t : SampleMap.TRUCK_RESTRICTIONS) {
			if (t.x == nearest.x && t.y == nearest.y && exceeds(t)) {
				for (int k = 0; k < 4; k++) {
					if (kinds[k].equals(t.kind)) {
						System.arraycopy(StringUtil.intToBytes(t.limit), 0, record, 4 + 4 * k, 4);
					}
				}
			}
		}
		remain[0] = (int) Math.round(nearestAt - along);
		return 0;
	}

	private static boolean exceeds(SampleMap.TruckRestriction t) {
		switch (t.kind) {
			case "weight": return vehicle[0] > t.limit;
			case "length": return vehicle[1] > t.limit;
			case "width": return vehicle[2] > t.limit;
			default: return vehicle[3] > t.limit;
		}
	}

	// ---- DoPositioning

	/** The engine's step: the car moves (simulation) or is matched (a fix), then the guidance callback. */
	public static void doPositioning(int carX, int carY, int speedKmh) {
		Object[] call;
		synchronized (SampleGuidance.class) {
			call = step(carX, carY, speedKmh);
		}
		// outside the lock: the app's callback calls natives back
		EnNavCore2Activity map = activity;
		for (int i = 0; call != null && map != null && i < call.length; i++) {
			Object[] a = (Object[]) call[i];
			map.GuidanceProc((Integer) a[0], (Integer) a[1], (Integer) a[2], (Integer) a[3], (Integer) a[4], (Integer) a[5],
					(Integer) a[6], (Integer) a[7], (Integer) a[8], (Integer) a[9], (byte[]) a[10], (byte[]) a[11], (byte[]) a[12],
					(byte[]) a[13], (byte[]) a[14], (byte[]) a[15], (byte[]) a[16], (byte[]) a[17], (byte[]) a[18], (int[]) a[19],
					(Integer) a[20], (byte[]) a[21], (Integer) a[22], (Integer) a[23], (Integer) a[24], (Integer) a[25],
					(Integer) a[26], (Integer) a[27], (Integer) a[28], (Integer) a[29]);
		}
	}

	// the callbacks of this step, each the 30 arguments of GuidanceProc
	private static Object[] step(int carX, int carY, int speedKmh) {
		long now = SystemClock.uptimeMillis();
		double seconds = (now - lastTick) / 1000.0;
		lastTick = now;
		SampleRoute.Route r = SampleRoute.route();
		if (!guiding || r == null) {
			return null;
		}
		if (startPending) {
			startPending = false;
			if (!simulation) {
				match(r, carX, carY);
			}
			return new Object[] {event(Resource.GUIDANCE_START, 0)};
		}
		if (simulation) {
			if (!paused) {
				along = Math.min(r.length(), along + demoSpeed() / 3.6 * seconds);
			}
		} else if (!match(r, carX, carY)) {
			if (now < holdUntil) {
				return null;
			}
			List<int[]> viasAhead = new ArrayList<>();
			for (int v = Math.max(currentVia(), 0); currentVia() >= 0 && v < r.viaLegs.length; v++) {
				SampleRoute.Leg l = r.legs.get(r.viaLegs[v]);
				viasAhead.add(new int[] {l.x2, l.y2});
			}
			SampleRoute.reroute(carX, carY, viasAhead);
			along = 0;
			onRoute = true;
			return new Object[] {event(Resource.GUIDANCE_REROUTING, 0)};
		}
		r = SampleRoute.route();
		int remain = (int) Math.round(r.length() - along);
		if (remain <= END_METRES) {
			guiding = false;
			return new Object[] {event(Resource.GUIDANCE_END, 0)};
		}
		List<Object> calls = new ArrayList<>();
		calls.add(turnGuidance(r));
		int limit = speedLimit();
		if (!simulation && speedKmh > limit) {
			calls.add(event(Resource.GUIDANCE_SAFETY, limit));
		}
		return calls.toArray();
	}

	// the car onto the legs; false when it is off them
	private static boolean match(SampleRoute.Route r, int carX, int carY) {
		double[] m = r.match(carX, carY);
		onRoute = m[1] <= OFF_ROUTE_METRES;
		if (onRoute) {
			along = m[0];
		}
		return onRoute;
	}

	// status 100: the next manoeuvre (the first joint ahead that is not straight on), the one after it, the
	// distances, the totals, the streets (the current leg's, the one after the manoeuvre), no lanes or signs,
	// and whether a prompt is due (PROMPT_METRES, each once per manoeuvre)
	private static Object[] turnGuidance(SampleRoute.Route r) {
		int leg = r.legAt(along);
		int next = nextManeuver(r, leg);
		int after = next + 1 < r.legs.size() ? nextManeuver(r, next + 1) : -1;
		int toNext = (int) Math.round(r.startOf(next + 1) - along);
		int between = after >= 0 ? r.startOf(after + 1) - r.startOf(next + 1) : 0;
		if (promptTarget != r.startOf(next + 1)) {
			promptTarget = r.startOf(next + 1);
			promptGiven = Integer.MAX_VALUE;
		}
		int due = -1;
		for (int t : PROMPT_METRES) {
			if (toNext <= t && t < promptGiven) {
				due = t;
			}
		}
		if (due >= 0) {
			promptGiven = due;
		}
		int totalSeconds = r.seconds();
		int remainSeconds = (int) Math.round(totalSeconds * Math.max(0, r.length() - along) / Math.max(1, r.length()));
		String current = r.legs.get(leg).street();
		if (current.isEmpty()) {
			int[] p = r.pointAt(along);
			SampleMap.Address a = SampleMap.nearestAddress(p[0], p[1]);
			current = a != null ? a.segment.name : "";
		}
		String following = next + 1 < r.legs.size() ? r.legs.get(next + 1).street() : "";
		Object[] a = event(100, 0);
		a[1] = r.maneuver(next);
		a[2] = after >= 0 ? r.maneuver(after) : 0;
		a[3] = toNext;
		a[4] = between;
		a[5] = after >= 0 && between <= CLOSE_FOLLOW_METRES ? 1 : 0;
		a[6] = r.length();
		a[7] = totalSeconds;
		a[8] = (int) Math.round(r.length() - along);
		a[9] = remainSeconds;
		a[10] = bytes(current);
		a[11] = bytes(following);
		a[22] = r.headingChange(next) * 10;
		a[24] = redirected ? 1 : 0;
		a[28] = due == PROMPT_METRES[PROMPT_METRES.length - 1] ? 2 : 1;
		a[29] = due >= 0 && ttsStatus != 0 ? 1 : 0;
		redirected = false;
		return a;
	}

	private static int nextManeuver(SampleRoute.Route r, int leg) {
		int j = leg;
		while (j < r.legs.size() - 1 && r.maneuver(j) == SampleRoute.STRAIGHT) {
			j++;
		}
		return j;
	}

	// an event's arguments: no manoeuvre, vehicle distance (the speed limit of GUIDANCE_SAFETY), no totals
	// (the app then reads the path's), empty names, no lanes or signs
	private static Object[] event(int status, int vehicleDistance) {
		Object[] a = new Object[30];
		a[0] = status;
		for (int i = 1; i < 10; i++) {
			a[i] = 0;
		}
		a[4] = vehicleDistance;
		for (int i = 10; i < 18; i++) {
			a[i] = new byte[0];
		}
		a[18] = new byte[56];
		a[19] = new int[16];
		a[20] = 0;
		a[21] = new byte[0];
		for (int i = 22; i < 30; i++) {
			a[i] = 0;
		}
		a[26] = simulation ? 1 : 0;
		return a;
	}

	private static byte[] bytes(String s) {
		return s.getBytes();
	}

	// ---- the GPS log

	public static synchronized int enableLog(int on, byte[] dir) {
		recordDir = on != 0 ? new File(new String(dir).trim()) : null;
		return 0;
	}

	/** A fix handed in (UpdatePositioningSource): appended to the log while recording. */
	public static synchronized void record(byte[] source) {
		// no folder, no log (as a file that can't be opened)
		if (recordDir == null || !recordDir.isDirectory()) {
			return;
		}
		String line = StringUtil.bytesToInt(source, 0) + "," + StringUtil.bytesToInt(source, 16) + "," + StringUtil.bytesToInt(source, 20)
				+ "," + StringUtil.bytesToInt(source, 32) + "," + StringUtil.bytesToInt(source, 28) + "\n";
		try (FileWriter out = new FileWriter(new File(recordDir, LOG_FILE), true)) {
			out.write(line);
		} catch (IOException e) {
			recordDir = null;
		}
	}

	/** PlayGPSLog: 0 when the log exists and its fixes are being replayed. */
	public static synchronized int playLog(byte[] path) {
		File file = new File(new String(path).trim());
		replay = null;
		if (!file.isFile()) {
			return 1;
		}
		List<long[]> fixes = new ArrayList<>();
		try {
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				String[] f = line.trim().split(",");
				if (f.length == 5) {
					fixes.add(new long[] {Long.parseLong(f[0]), Long.parseLong(f[1]), Long.parseLong(f[2]), Long.parseLong(f[3]), Long.parseLong(f[4])});
				}
			}
		} catch (IOException | NumberFormatException e) {
			return 1;
		}
		if (fixes.isEmpty()) {
			return 1;
		}
		replay = fixes;
		replayNext = 0;
		replayStart = SystemClock.uptimeMillis();
		return 0;
	}

	public static synchronized int stopLog() {
		replay = null;
		return 0;
	}

	/** The replayed fixes now due, in order, as POSITIONING_SOURCE bytes (tick, point, course, speed, reliability 100). */
	public static synchronized List<byte[]> dueLoggedFixes() {
		List<byte[]> due = new ArrayList<>();
		long now = SystemClock.uptimeMillis();
		while (replay != null && replayNext < replay.size() && replay.get(replayNext)[0] - replay.get(0)[0] <= now - replayStart) {
			long[] f = replay.get(replayNext++);
			byte[] source = new byte[56];
			int[][] fields = {{0, (int) now}, {16, (int) f[1]}, {20, (int) f[2]}, {28, (int) f[4]}, {32, (int) f[3]}, {36, 100}};
			for (int[] field : fields) {
				System.arraycopy(StringUtil.intToBytes(field[1]), 0, source, field[0], 4);
			}
			due.add(source);
		}
		return due;
	}
}
