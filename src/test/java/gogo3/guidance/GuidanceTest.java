package gogo3.guidance;

import static gogo3.route.RoutingTest.gpsFix;
import static gogo3.route.RoutingTest.longPressAt;
import static gogo3.route.RoutingTest.onScreen;
import static gogo3.route.RoutingTest.routeOptions;
import static gogo3.route.RoutingTest.routeTo;
import static gogo3.route.RoutingTest.shows;
import static gogo3.route.RoutingTest.startOnTheMap;
import static gogo3.route.RoutingTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;
import android.widget.ImageView;

import com.quavalio.ENPOINT;
import com.quavalio.POSITIONING_RESULT;
import com.util.StringUtil;

import gogo3.definitions.Resource;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.R;
import gogo3.guidance.tts.TTSTextMgr;
import gogo3.recentlist.RecentListDBManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import stubhost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class GuidanceTest {

	// two fixes on Market St, heading north-east at 36 km/h; the destination on Hyde St
	static final int FIX1_X = -12241700, FIX1_Y = 3777672, FIX2_X = -12241620, FIX2_Y = 3777760;
	static final int HYDE_X = -12241458, HYDE_Y = 3778000;

	static ENPOINT car() {
		POSITIONING_RESULT r = new POSITIONING_RESULT();
		EnNavCore2Activity.GetCurrentPosResult(r, 1);
		return r.ptResult;
	}

	static int metres(ENPOINT a, ENPOINT b) {
		return (int) StringUtil.getDistanceBetweenTwoPoint(a, b);
	}

	static List<String> spoken() {
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		return shadowOf(tts).getSpokenTextList();
	}

	static boolean spokenContains(String part) {
		for (String s : spoken()) {
			if (s.contains(part)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The job: GPS fixes reach the engine scaled and move the car and the map with it; a route to a long-pressed point on Hyde St shows
	 * in the guidance panel the destination's picture, its distance along the leg and its street, and the
	 * prompt is spoken; Simulation moves the car along the leg (the remaining distance shown is the
	 * straight leg from the simulated car), pause stops it, play resumes it, and at the destination
	 * guidance ends with the arrival spoken; the simulation ended, the map guides from the car again.
	 */
	@Test
	public void guidanceAndSimulation() throws Exception {
		AppHost host = startOnTheMap();
		EnNavCore2Activity map = (EnNavCore2Activity) host.top();
		gpsFix(host, FIX1_X, FIX1_Y, 10, 45);
		host.run(800);
		gpsFix(host, FIX2_X, FIX2_Y, 10, 45);
		host.run(800);
		// the fix as the engine has it: 1/100000 degree, 0.1 degree, km/h, reliability from 5 m accuracy
		byte[] source = new byte[56];
		EnNavCore2Activity.GetCurrentPosSource(source);
		assertEquals(FIX2_X, StringUtil.bytesToInt(source, 16));
		assertEquals(FIX2_Y, StringUtil.bytesToInt(source, 20));
		assertEquals(450, StringUtil.bytesToInt(source, 28));
		assertEquals(36, StringUtil.bytesToInt(source, 32));
		assertEquals(97, StringUtil.bytesToInt(source, 36));
		assertEquals(FIX2_X, car().x);
		assertEquals(FIX2_Y, car().y);
		ENPOINT onMap = onScreen(FIX2_X, FIX2_Y);
		assertEquals(map.mGLSurfaceView.getWidth() / 2, onMap.x, 1);
		assertEquals(map.mGLSurfaceView.getHeight() / 2, onMap.y, 1);

		longPressAt(host, HYDE_X, HYDE_Y).click("Find Route").run(3000);
		ENPOINT start = new ENPOINT(FIX2_X, FIX2_Y), dest = map.GetPathIndex().GetDestPoint();
		int length = metres(start, dest);
		assertEquals(length, EnNavCore2Activity.GetTotalLengthOfPath());
		ImageView picture = map.findViewById(R.id.direction_b);
		assertEquals(R.drawable.t00_a_destination, shadowOf(picture.getDrawable()).getCreatedFromResId());
		assertEquals(StringUtil.GetDistanceString(map, length, false), text(host, R.id.direction_b_info));
		assertTrue(host.texts().toString(), shows(host, map.GetPathIndex().GetDestText()));
		assertTrue(spoken().toString(), spokenContains("arrive at destination"));

		routeOptions(host, map).click("Simulation").run(2000);
		assertEquals(1, EnNavCore2Activity.IsSimulationMode());
		int remain = EnNavCore2Activity.GetRemainLengthOfPath();
		assertTrue(remain < length);
		ENPOINT simulated = car();
		assertEquals(remain, metres(simulated, dest), 2);
		double t = (length - remain) / (double) length;
		assertEquals(start.x + t * (dest.x - start.x), simulated.x, 2);
		assertTrue(host.texts().toString(), shows(host, StringUtil.GetDistanceString(map, remain, false)));

		map.findViewById(R.id.btnInfoLeft).performClick();
		host.run(300);
		int paused = EnNavCore2Activity.GetRemainLengthOfPath();
		host.run(1500);
		assertEquals(paused, EnNavCore2Activity.GetRemainLengthOfPath());
		map.findViewById(R.id.btnInfoLeft).performClick();
		host.run(1500);
		assertTrue(EnNavCore2Activity.GetRemainLengthOfPath() < paused);

		for (int i = 0; i < 60 && EnNavCore2Activity.IsSimulationMode() != 0; i++) {
			host.run(500);
		}
		assertEquals(0, EnNavCore2Activity.IsSimulationMode());
		assertTrue(spoken().toString(), spokenContains("you have reached your destination"));
		assertEquals(3, EnNavCore2Activity.m_nCurrentMapMode);
		assertEquals(FIX2_X, car().x);
		assertEquals(length, EnNavCore2Activity.GetRemainLengthOfPath());
	}

	/**
	 * The guidance callback: totals from the call when positive, else the path's; GUIDANCE_START sets the
	 * remaining distance and time to the totals. Simulation's left button plays and pauses (speed level 5,
	 * the demo speed 0 while paused), the right button ends it.
	 */
	@Test
	public void guidanceCallbackAndSimulationButtons() throws Exception {
		AppHost host = startOnTheMap();
		EnNavCore2Activity map = (EnNavCore2Activity) host.top();
		routeTo(host, -12242130, 3778300);
		int length = EnNavCore2Activity.GetTotalLengthOfPath(), seconds = EnNavCore2Activity.GetTotalTimeOfPath();
		guidanceProc(map, 100, 5000, 600, 4000, 480);
		assertEquals(5000, map.m_lTotalDistance);
		assertEquals(600, map.m_lTotalSec);
		assertEquals(4000, map.m_lRemainDistance);
		guidanceProc(map, 100, 0, 0, 300, 30);
		assertEquals(length, map.m_lTotalDistance);
		assertEquals(seconds, map.m_lTotalSec);
		assertEquals(300, map.m_lRemainDistance);
		guidanceProc(map, Resource.GUIDANCE_START, 0, 0, 0, 0);
		assertEquals(length, map.m_lRemainDistance);
		assertEquals(seconds, map.m_lRemainSec);

		routeOptions(host, map).click("Simulation").run(1000);
		assertEquals(5, EnNavCore2Activity.GetSimulationSpeedLevel());
		assertEquals(50, EnNavCore2Activity.GetDemoSimulationSpeed());
		map.findViewById(R.id.btnInfoLeft).performClick();
		assertEquals(0, map.m_nSimulMode);
		assertEquals(0, EnNavCore2Activity.GetDemoSimulationSpeed());
		map.findViewById(R.id.btnInfoLeft).performClick();
		assertEquals(1, map.m_nSimulMode);
		assertEquals(50, EnNavCore2Activity.GetDemoSimulationSpeed());
		map.findViewById(R.id.btnInfoRight).performClick();
		host.run(1000);
		assertEquals(0, EnNavCore2Activity.IsSimulationMode());
		assertEquals(3, EnNavCore2Activity.m_nCurrentMapMode);
	}

	// GuidanceProc with a status, the totals and the remaining length and time; no manoeuvre, no names
	private static void guidanceProc(EnNavCore2Activity map, int status, int totalLength, int totalTime, int remainLength, int remainTime) {
		map.GuidanceProc(status, 0, 0, 0, 0, 0, totalLength, totalTime, remainLength, remainTime, new byte[0], new byte[0], new byte[0],
				new byte[0], new byte[0], new byte[0], new byte[0], new byte[0], new byte[56], new int[16], 0, new byte[0], 0, 0, 0, 0, 0, 0, 0, 0);
	}

	/**
	 * A bridge, an overpass and an underpass ahead (manoeuvres 34, 32, 33) are announced, alone and as
	 * the follow manoeuvre of a tunnel (31): "cross the bridge", "enter overpass", "enter underpass".
	 */
	@Test
	public void bridgeOverpassAndUnderpassAnnounced() throws Exception {
		AppHost host = startOnTheMap();
		EnNavCore2Activity map = (EnNavCore2Activity) host.top();
		routeTo(host, -12242130, 3778300);
		host.run(3000);
		TTSTextMgr texts = map.GetTTSMgr().ttsTextMgr;
		String bridge = texts.getText(67);
		String overpass = texts.getText(53) + " " + texts.getText(54);
		String underpass = texts.getText(53) + " " + texts.getText(55);
		assertAnnounced(host, map, 34, 0, bridge);
		assertAnnounced(host, map, 31, 34, bridge);
		assertAnnounced(host, map, 32, 0, overpass);
		assertAnnounced(host, map, 31, 32, overpass);
		assertAnnounced(host, map, 33, 0, underpass);
		assertAnnounced(host, map, 31, 33, underpass);
	}

	// GuidanceProc with a manoeuvre 300 m ahead and, when not 0, a follow manoeuvre, guidance to be given;
	// the text is among what is spoken then
	private static void assertAnnounced(AppHost host, EnNavCore2Activity map, int code, int follow, String text) throws Exception {
		int before = spoken().size();
		map.GuidanceProc(100, code, follow, 300, 0, follow != 0 ? 1 : 0, 0, 0, 0, 0, new byte[0], new byte[0], new byte[0], new byte[0],
				new byte[0], new byte[0], new byte[0], new byte[0], new byte[56], new int[16], 0, new byte[0], 0, 0, 0, 0, 0, 0, 1, 1);
		host.run(3000);
		List<String> said = spoken().subList(before, spoken().size());
		assertTrue(code + "/" + follow + ": " + said, String.join(" ", said).contains(text));
	}

	/**
	 * Off the route (a fix 150 m aside) the engine finds the route again from the car (GUIDANCE_REROUTING):
	 * the map takes it as a reroute, from the car; a second rerouting event while one is being taken
	 * starts no second result check (which would take it as a new route: the recent destination's time
	 * would change).
	 */
	@Test
	public void rerouteFromTheCar() throws Exception {
		AppHost host = startOnTheMap();
		EnNavCore2Activity map = (EnNavCore2Activity) host.top();
		routeTo(host, -12242130, 3778300);
		ENPOINT dest = map.GetPathIndex().GetDestPoint();
		String saved = RecentListDBManager.getRecentListDBManager(map).getAllData().get(0).saveDate;
		host.run(1200);

		gpsFix(host, -12241800, 3778000, 10, 0);
		host.run(2000);
		assertEquals(-12241800, map.GetPathIndex().GetDeparturePoint().x);
		assertEquals(metres(new ENPOINT(-12241800, 3778000), dest), EnNavCore2Activity.GetTotalLengthOfPath());
		assertEquals(saved, RecentListDBManager.getRecentListDBManager(map).getAllData().get(0).saveDate);
		assertFalse(EnNavCore2Activity.m_isRerouting);

		host.run(3200);
		guidanceProc(map, Resource.GUIDANCE_REROUTING, 0, 0, 0, 0);
		guidanceProc(map, Resource.GUIDANCE_REROUTING, 0, 0, 0, 0);
		host.run(1500);
		assertFalse(EnNavCore2Activity.m_isRerouting);
		assertEquals(saved, RecentListDBManager.getRecentListDBManager(map).getAllData().get(0).saveDate);
	}

	/**
	 * Speed warnings: faster than the leg's limit (Van Ness Ave, 48 km/h) by less than the tolerance (5 mph
	 * in miles) gives none; beyond it, the warning is spoken.
	 */
	@Test
	public void speedWarningBeyondTheTolerance() throws Exception {
		AppHost host = startOnTheMap();
		EnNavCore2Activity map = (EnNavCore2Activity) host.top();
		gpsFix(host, -12242110, 3778000, 0, 0);
		host.run(800);
		routeTo(host, -12242150, 3778300);
		host.run(1000);
		String warning = map.GetTTSMgr().ttsTextMgr.getText(50);
		gpsFix(host, -12242113, 3778040, 54 / 3.6f, 0);
		host.run(1500);
		assertFalse(spoken().toString(), spokenContains(warning));
		gpsFix(host, -12242116, 3778080, 58 / 3.6f, 0);
		host.run(1500);
		assertTrue(spoken().toString(), spokenContains(warning));
	}

	/**
	 * With a GPS log (user/log/GPSLog.txt) at the start the app replays it: the car follows its fixes in
	 * their time steps, and live fixes are not taken.
	 */
	@Test
	public void gpsLogReplayed() throws Exception {
		AppHost host = new AppHost();
		AppHost.storeBehindCheckState(host.app);
		File log = new File(host.app.getExternalFilesDir(null), "user/log/GPSLog.txt");
		log.getParentFile().mkdirs();
		Files.write(log.toPath(), ("1000,-12241700,3777672,36,450\n2000,-12241660,3777716,36,450\n3000,-12241500,3777900,36,450\n")
				.getBytes(StandardCharsets.UTF_8));
		host.launch().run(3000);
		for (int i = 0; i < 40 && !(host.top() instanceof EnNavCore2Activity && host.dialogs().isEmpty()); i++) {
			host.run(500);
		}
		host.run(1500);
		assertEquals(-12241500, car().x);
		assertEquals(3777900, car().y);
		gpsFix(host, -12242000, 3778000, 0, 0);
		host.run(800);
		assertEquals(-12241500, car().x);
	}
}
