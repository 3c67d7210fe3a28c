package gogo3.ennavcore2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.util.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

	// the car before any GPS fix: the sample map's start point (San Francisco, McAllister St near Van Ness Ave)
	private static final int CAR_X = -12242000, CAR_Y = 3778000;

	/**
	 * The main map as a user goes behind the licence check: zoom, drag, pinch, two-finger turn, the view
	 * mode button, a long press on a street, where am I with mail and SMS, Home set from a point and tapped.
	 */
	@Test
	public void mapFromTheStart() throws Exception {
		AppHost host = new AppHost();
		AppHost.storeBehindCheckState(host.app);
		host.launch().run(10000);
		EnNavCore2Activity map = (EnNavCore2Activity) host.top();
		View surface = map.mGLSurfaceView;

		// where am I: the current location button tapped while the map is on the car. The car's street is
		// McAllister St (1-1799 from -12241350,3778010 to -12243500,3777709): the car lies 0.294 along it,
		// number 530; the nearest intersection, 123 m away, is McAllister St / Van Ness Ave.
		map.btnCurrentLoc.performClick();
		host.run(1500);
		assertEquals(8, EnNavCore2Activity.m_nCurrentMapMode);
		String address = "530 McAllister St, San Francisco, San Francisco County, CA 94102";
		assertEquals(address, map.tvNearestAddr.getText().toString());
		assertEquals("McAllister St / Van Ness Ave", map.tvNearestInter.getText().toString());
		String latitude = String.format("%.6f", CAR_Y / 100000.0), longitude = String.format("%.6f", CAR_X / 100000.0);
		assertEquals("Latitude " + latitude, map.tvLatitude.getText().toString());
		assertEquals("Longitude " + longitude, map.tvLongitude.getText().toString());
		host.click("Send e-mail").run(500);
		Intent mail = host.toOtherApps.get(host.toOtherApps.size() - 1);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(address));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("McAllister St / Van Ness Ave"));
		host.click("Send message").run(500);
		Intent sms = host.toOtherApps.get(host.toOtherApps.size() - 1);
		assertEquals("smsto:", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains(address));
		assertTrue(sms.getStringExtra("sms_body").contains(latitude + ", " + longitude));
		map.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		map.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		host.run(500);

		// a long press on Van Ness Ave halfway along its first block (1-449 from Market St): number 225
		longPress(host, map, -12242025, 3777755);
		String shown = String.join("|", host.texts());
		assertTrue(shown, shown.matches(".*\\|22[456] Van Ness Ave\\|San Francisco, CA 94102\\|.*"));

		// Home from a point on the map: a long press on Hayes St (1-1199 from Market St) a third of the way
		// along, number 400; Add, Home, OK
		longPress(host, map, -12242400, 3777660);
		String hayes = null;
		for (String text : host.texts()) {
			if (text.matches("(399|400|401) Hayes St")) {
				hayes = text;
			}
		}
		assertTrue(host.texts().toString(), hayes != null);
		host.click("Add");
		host.run(500);
		map.findViewById(R.id.text_menuhome).performClick();
		host.run(500);
		host.click("OK");
		host.run(500);
		assertEquals(hayes + ", San Francisco, San Francisco County, CA 94102", map.GetConfig().HOME.GetFullAddress());

		// zoom in held: each drawn frame a step in; the label shows scale / 20 metres in feet
		int scale = EnNavCore2Activity.GetCurrentScale();
		touch(map.btnZoomIn, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5);
		host.run(500);
		touch(map.btnZoomIn, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5);
		int zoomed = EnNavCore2Activity.GetCurrentScale();
		assertTrue(zoomed < scale);
		assertEquals(feet(zoomed / 20) + " ft", map.scaleText.getText().toString());
		assertTrue(feet(zoomed / 20) < feet(scale / 20));

		// a drag of 100 pixels to the right: the map follows the finger, its centre moves 100 pixels west
		int[] before = center();
		drag(surface);
		int[] after = center();
		assertEquals(before[1], after[1]);
		assertTrue(after[0] < before[0]);
		assertEquals(Math.round(100 * zoomed / 200.0), StringUtil.getDistanceBetweenTwoPoint(before[0], before[1], after[0], after[1]), 1);
		assertEquals(1, EnNavCore2Activity.m_nCurrentMapMode);

		// a pinch spreading the fingers from 240 to 300 pixels: the scale shrinks by the mirrored factor 0.75
		scale = EnNavCore2Activity.GetCurrentScale();
		long down = SystemClock.uptimeMillis();
		touch(surface, down, MotionEvent.ACTION_DOWN, 60, 235);
		two(surface, down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 235, 260, 235);
		two(surface, down, MotionEvent.ACTION_MOVE, 40, 235, 280, 235);
		two(surface, down, MotionEvent.ACTION_MOVE, 10, 235, 310, 235);
		two(surface, down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 235, 310, 235);
		touch(surface, down, MotionEvent.ACTION_UP, 10, 235);
		assertEquals(Math.round(scale * 0.75), EnNavCore2Activity.GetCurrentScale());

		// two fingers turned 30 degrees counter-clockwise about the centre: the map turns (2D) to heading 30
		before = center();
		turn(surface);
		assertEquals(30, EnNavCore2Activity.GetCurrentUserHeading());
		assertEquals(2, EnNavCore2Activity.GetViewMode());
		after = center();
		assertEquals(before[0], after[0], 1);
		assertEquals(before[1], after[1], 1);

		// the view mode button three times: 2D -> 3D -> north up (the turn undone) -> 2D
		press(map.btnViewModeGPS);
		assertEquals(3, map.GetConfig().MAPVIEW);
		press(map.btnViewModeGPS);
		assertEquals(1, map.GetConfig().MAPVIEW);
		assertEquals(0, EnNavCore2Activity.GetCurrentUserHeading());
		press(map.btnViewModeGPS);
		assertEquals(2, map.GetConfig().MAPVIEW);

		// Home in the slide menu routes there
		map.findViewById(R.id.btnSlideLeft).performClick();
		host.run(500);
		map.findViewById(R.id.menu_home).performClick();
		host.run(1000);
		assertEquals(map.GetConfig().HOME.m_x, map.GetPathIndex().m_DestPoint.m_x);
		assertEquals(map.GetConfig().HOME.m_y, map.GetPathIndex().m_DestPoint.m_y);
	}

	private static void press(View button) {
		long down = SystemClock.uptimeMillis();
		touch(button, down, MotionEvent.ACTION_DOWN, 5, 5);
		touch(button, down, MotionEvent.ACTION_UP, 5, 5);
	}

	// feet as the label shows metres: rounded to the nearest foot
	private static int feet(int metres) {
		return (int) (metres * 3.28084 + 0.5);
	}

	static int[] center() {
		byte[] b = new byte[8];
		EnNavCore2Activity.getMapCenter(b);
		return new int[] {StringUtil.bytesToInt(b, 0), StringUtil.bytesToInt(b, 4)};
	}

	// a finger held on the map where the world point is drawn
	private static void longPress(AppHost host, EnNavCore2Activity map, int x, int y) throws Exception {
		byte[] screen = new byte[8];
		EnNavCore2Activity.ConvertWorldToScreen(StringUtil.ENPOINT2Byte(x, y), screen);
		int sx = StringUtil.bytesToInt(screen, 0), sy = StringUtil.bytesToInt(screen, 4);
		long down = SystemClock.uptimeMillis();
		touch(map.mGLSurfaceView, down, MotionEvent.ACTION_DOWN, sx, sy);
		host.run(1000);
		touch(map.mGLSurfaceView, down, MotionEvent.ACTION_UP, sx, sy);
		host.run(500);
	}

	// a drag of 100 pixels to the right
	static void drag(View surface) {
		long down = SystemClock.uptimeMillis();
		touch(surface, down, MotionEvent.ACTION_DOWN, 160, 235);
		touch(surface, down, MotionEvent.ACTION_MOVE, 200, 235);
		touch(surface, down, MotionEvent.ACTION_MOVE, 260, 235);
		touch(surface, down, MotionEvent.ACTION_UP, 260, 235);
	}

	// two fingers turned 30 degrees counter-clockwise about (160, 235)
	static void turn(View surface) {
		long down = SystemClock.uptimeMillis();
		touch(surface, down, MotionEvent.ACTION_DOWN, 110, 235);
		two(surface, down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 110, 235, 210, 235);
		two(surface, down, MotionEvent.ACTION_MOVE, 160 - 48.30f, 235 + 12.94f, 160 + 48.30f, 235 - 12.94f);
		two(surface, down, MotionEvent.ACTION_MOVE, 160 - 43.30f, 235 + 25, 160 + 43.30f, 235 - 25);
		two(surface, down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 160 - 43.30f, 235 + 25, 160 + 43.30f, 235 - 25);
		touch(surface, down, MotionEvent.ACTION_UP, 117, 260);
	}

	static void touch(View view, long downTime, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	// two fingers at (x0, y0) and (x1, y1)
	private static void two(View view, long downTime, int action, float x0, float y0, float x1, float y1) {
		MotionEvent.PointerProperties[] pp = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		pp[1].id = 1;
		MotionEvent.PointerCoords[] pc = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		pc[0].x = x0;
		pc[0].y = y0;
		pc[1].x = x1;
		pc[1].y = y1;
		MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}
}
