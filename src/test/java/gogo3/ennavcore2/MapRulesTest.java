package gogo3.ennavcore2;

import static gogo3.ennavcore2.MapTest.center;
import static gogo3.ennavcore2.MapTest.drag;
import static gogo3.ennavcore2.MapTest.touch;
import static gogo3.ennavcore2.MapTest.turn;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.AppHost;
import stubhost.ShadowEnNavCore2Activity;

/** The map's own rules: the view mode button, day and night colours, the scale label, browse mode's return. */
@RunWith(RobolectricTestRunner.class)
public class MapRulesTest {

	private static EnNavCore2Activity startOnTheMap(AppHost host) throws Exception {
		AppHost.storeBehindCheckState(host.app);
		host.launch().run(10000);
		return (EnNavCore2Activity) host.top();
	}

	/**
	 * On the map the button cycles north up -> 2D -> 3D -> north up, and Config.MAPVIEW follows; back on
	 * north up a turned map turns back north. In where am I (mode 8) and the search bar (mode 30) it toggles
	 * north up and 2D only.
	 */
	@Test
	public void viewModeButton() throws Exception {
		AppHost host = new AppHost();
		EnNavCore2Activity map = startOnTheMap(host);
		assertEquals(3, EnNavCore2Activity.GetViewMode());
		int[] cycle = {1, 2, 3, 1};
		for (int expected : cycle) {
			press(map.btnViewModeGPS);
			assertEquals(expected, EnNavCore2Activity.GetViewMode());
			assertEquals(expected, map.GetConfig().MAPVIEW);
		}

		// where am I opens north up; the button toggles 2D and back
		map.btnCurrentLoc.performClick();
		host.run(1000);
		assertEquals(8, EnNavCore2Activity.m_nCurrentMapMode);
		int[] toggle = {2, 1, 2};
		for (int expected : toggle) {
			press(map.btnViewModeGPS);
			assertEquals(expected, EnNavCore2Activity.GetViewMode());
		}
		assertEquals(1, map.GetConfig().MAPVIEW);

		// the search bar the same
		back(map);
		host.run(500);
		map.findViewById(R.id.btnOpenSearch).performClick();
		host.run(500);
		assertEquals(30, EnNavCore2Activity.m_nCurrentMapMode);
		int view = EnNavCore2Activity.GetViewMode();
		press(map.btnViewModeGPS);
		assertEquals(view % 2 + 1, EnNavCore2Activity.GetViewMode());
		press(map.btnViewModeGPS);
		assertEquals(view, EnNavCore2Activity.GetViewMode());
		back(map);
		host.run(500);

		// turned 30 degrees (2D), then 3D keeps the turn and north up undoes it
		turn(map.mGLSurfaceView);
		assertEquals(2, EnNavCore2Activity.GetViewMode());
		assertEquals(30, EnNavCore2Activity.GetCurrentUserHeading());
		press(map.btnViewModeGPS);
		assertEquals(30, EnNavCore2Activity.GetCurrentUserHeading());
		press(map.btnViewModeGPS);
		assertEquals(1, EnNavCore2Activity.GetViewMode());
		assertEquals(0, EnNavCore2Activity.GetCurrentUserHeading());
	}

	/**
	 * The scale label shows GetCurrentScale() / 20 metres in the configured unit: feet up to 153 m, then
	 * tenths of a mile; metres up to 1000 m, then tenths of a kilometre.
	 */
	@Test
	public void scaleLabel() throws Exception {
		AppHost host = new AppHost();
		EnNavCore2Activity map = startOnTheMap(host);
		// miles and feet (the default unit)
		zoom(host, map.btnZoomIn);
		int scale = EnNavCore2Activity.GetCurrentScale();
		assertEquals((int) (scale / 20 * 3.28084 + 0.5) + " ft", map.scaleText.getText().toString());
		EnNavCore2Activity.SetCurrentScale(20000);
		zoom(host, map.btnZoomOut);
		scale = EnNavCore2Activity.GetCurrentScale();
		assertEquals(String.format("%.1f mi", scale / 20 / 1609.344 + 0.05), map.scaleText.getText().toString());

		// kilometres and metres
		map.GetConfig().DISTANCEUNIT = 1;
		// from 2.5 km up, so the steps a held button takes stay above the floored 1.5 to 2 km band
		EnNavCore2Activity.SetCurrentScale(50000);
		zoom(host, map.btnZoomOut);
		scale = EnNavCore2Activity.GetCurrentScale();
		assertEquals(String.format("%.1f km", scale / 20 / 1000.0), map.scaleText.getText().toString());
		EnNavCore2Activity.SetCurrentScale(310);
		zoom(host, map.btnZoomIn);
		scale = EnNavCore2Activity.GetCurrentScale();
		assertEquals(scale / 20 + " m", map.scaleText.getText().toString());
	}

	/** Browse mode (a dragged map) stays 10 s after the last touch, then the map goes back to the car. */
	@Test
	public void browseModeReturnsToTheCarAfterTenSeconds() throws Exception {
		AppHost host = new AppHost();
		EnNavCore2Activity map = startOnTheMap(host);
		int[] car = center();
		drag(map.mGLSurfaceView);
		int[] dragged = center();
		assertEquals(1, EnNavCore2Activity.m_nCurrentMapMode);
		host.run(8000);
		assertEquals(1, EnNavCore2Activity.m_nCurrentMapMode);
		assertEquals(dragged[0], center()[0]);
		host.run(3000);
		assertEquals(0, EnNavCore2Activity.m_nCurrentMapMode);
		assertEquals(car[0], center()[0]);
		assertEquals(car[1], center()[1]);
	}

	/**
	 * Day and night colours: each change of the colour mode loads its layout once (Day1.txt, Night1.txt),
	 * however many frames are drawn; auto takes night from the hour of the local day.
	 */
	@Test
	public void dayAndNightColours() throws Exception {
		AppHost host = new AppHost();
		EnNavCore2Activity map = startOnTheMap(host);
		assertEquals("Day1.txt", ShadowEnNavCore2Activity.layoutFile());
		int loads = ShadowEnNavCore2Activity.layoutLoads();
		host.run(1000);
		assertEquals(loads, ShadowEnNavCore2Activity.layoutLoads());

		map.GetConfig().COLORMODE = 1;
		host.run(1000);
		assertEquals("Night1.txt", ShadowEnNavCore2Activity.layoutFile());
		assertEquals(loads + 1, ShadowEnNavCore2Activity.layoutLoads());
		assertEquals(1, map.getmCurrentColorMode());

		map.GetConfig().COLORMODE = 0;
		host.run(1000);
		assertEquals("Day1.txt", ShadowEnNavCore2Activity.layoutFile());
		assertEquals(loads + 2, ShadowEnNavCore2Activity.layoutLoads());
		assertEquals(0, map.getmCurrentColorMode());

		// auto, from day: a load only when it is night now
		boolean night = EnNavCore2Activity.isNightFromAutoMode();
		map.GetConfig().COLORMODE = 2;
		host.run(1000);
		assertEquals(night ? "Night1.txt" : "Day1.txt", ShadowEnNavCore2Activity.layoutFile());
		assertEquals(loads + (night ? 3 : 2), ShadowEnNavCore2Activity.layoutLoads());
	}

	/**
	 * Auto colours: day from sunrise to half an hour before sunset, by the month's table (hours, local
	 * time): just before and after each. The local hour is set through the default time zone, so the month
	 * is the month of today there.
	 */
	@Test
	public void nightByMonthAndHour() {
		float[] sunrise = {7.8f, 7.6f, 7.1f, 6.3f, 5.6f, 5.2f, 5.2f, 5.6f, 6.0f, 6.5f, 6.9f, 7.5f};
		float[] sunset = {17.4f, 17.9f, 18.4f, 18.9f, 18.3f, 19.8f, 19.9f, 19.7f, 19.0f, 18.3f, 17.6f, 17.2f};
		boolean[] night = {true, false, false, true};
		TimeZone saved = TimeZone.getDefault();
		try {
			for (int i = 0; i < night.length; i++) {
				int month = Calendar.getInstance().get(Calendar.MONTH);
				// the offset may move the local day into the next or last month: then that month's hours
				for (int tries = 0; tries < 2; tries++) {
					float[] hours = {sunrise[month] - 0.1f, sunrise[month] + 0.1f, sunset[month] - 0.6f, sunset[month] - 0.4f};
					setLocalTime(hours[i]);
					if (Calendar.getInstance().get(Calendar.MONTH) == month) {
						assertEquals("month " + (month + 1) + " at " + hours[i], night[i], EnNavCore2Activity.isNightFromAutoMode());
						break;
					}
					month = Calendar.getInstance().get(Calendar.MONTH);
				}
			}
		} finally {
			TimeZone.setDefault(saved);
		}
	}

	// the default time zone such that the local time of day now is the given hour
	private static void setLocalTime(float hour) {
		long now = System.currentTimeMillis();
		long dayMillis = 24L * 3600 * 1000;
		long offset = Math.round(hour * 3600 * 1000) - now % dayMillis;
		offset = Math.floorMod(offset + dayMillis / 2, dayMillis) - dayMillis / 2;
		TimeZone.setDefault(new SimpleTimeZone((int) offset, "local"));
	}

	private static void back(EnNavCore2Activity map) {
		map.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		map.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	// a zoom button held a moment
	private static void zoom(AppHost host, View button) throws Exception {
		long down = SystemClock.uptimeMillis();
		touch(button, down, MotionEvent.ACTION_DOWN, 5, 5);
		host.run(300);
		touch(button, down, MotionEvent.ACTION_UP, 5, 5);
	}

	private static void press(View button) {
		long down = SystemClock.uptimeMillis();
		touch(button, down, MotionEvent.ACTION_DOWN, 5, 5);
		touch(button, down, MotionEvent.ACTION_UP, 5, 5);
	}
}
