/*
 * Robolectric tests that drive the settings screens from the map's right-side menu by clicking
 * item labels, then check the results. Stored values are checked by loading a fresh Config from
 * the app. Some tests also check what the map applies, such as view mode, route type and the
 * distance unit label. Each test starts its own AppHost behind the licence check. Small helpers
 * open a menu item or step back one screen, each followed by a half-second run, so the whole flow
 * reads as a chain of clicks.
 */
package gogo3.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;

import com.config.Config;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Unlike the routing tests' start, this waits a fixed 10 s without polling. Callers then cast
	 * host.top() to the map activity, so they depend on the map being on top by then.
	 */
	private static AppHost startOnTheMap() throws Exception {
		AppHost host = new AppHost();
		AppHost.storeBehindCheckState(host.app);
		host.launch().run(10000);
		return host;
	}

	/**
	 * Presses the slide button of whatever activity is on top, so call it with the map showing.
	 * The runs before and after the click let the menu and then the chosen screen come up.
	 */
	private static AppHost openFromTheMenu(AppHost host, String item) throws Exception {
		host.top().findViewById(R.id.btnSlideRight).performClick();
		return host.run(500).click(item).run(500);
	}

	/**
	 * Calls onBackPressed on the top activity directly rather than sending a key event. Nesting
	 * back(back(host)) climbs two screens.
	 */
	private static AppHost back(AppHost host) throws Exception {
		host.top().onBackPressed();
		return host.run(500);
	}

	/**
	 * Each settings list and screen, reached from the map's right menu, stores its value in Config as a
	 * new start reads it, and the map takes it (view mode, units); Reset brings the defaults back.
	 */
	@Test
	public void settingsAreStoredAppliedAndReset() throws Exception {
		AppHost host = startOnTheMap();
		EnNavCore2Activity map = (EnNavCore2Activity) host.top();

		// The clicked labels toggle or pick entries. "Shorter Distance" is read back below as
		// PFOPTION 2, and "Show Multiple Routes" as ISMULTIROUTE true.
		openFromTheMenu(host, "Routing Options").click("Shorter Distance").click("Show Multiple Routes");
		host.click("Avoidance Options").run(500).click("Toll Roads").click("Highway");
		back(back(host));

		openFromTheMenu(host, "Guidance Settings").click("Voice in Simulation");
		// The volume bar set to 30 is asserted below to be stored as VOLUMELEVEL 6.
		host.click("Volume").run(500);
		((SeekBar) host.top().findViewById(R.id.seekBar1)).setProgress(30);
		back(host).click("Speed Limit").run(500).click("Never");
		back(host).click("Auto Zoom").run(500).click("Zoom by speed");
		back(host).click("Truck Restriction Alerts").run(500).click("Height");
		back(back(host));

		openFromTheMenu(host, "Display Settings").click("Map Mode").run(500).click("North Up");
		back(host).click("Color Mode").run(500).click("Night");
		back(host).click("Labels on Map").run(500).click("Street Name").click("POI Symbols").run(500).click("Fuel & Auto");
		back(back(host)).click("Units").run(500).click("Kilometers");
		back(host).click("Map Colors").run(500).click("Day").run(1000);
		back(host).click("Car Symbol").run(500);
		GridView icons = host.top().findViewById(R.id.grid_caricon);
		// Clicks grid position 2, the third icon, which is read back as CARICONTYPE 2.
		icons.performItemClick(null, 2, icons.getItemIdAtPosition(2));
		back(back(host));

		openFromTheMenu(host, "My Vehicle").click("Car").click("Confirm").run(1000);
		assertEquals(EnNavCore2Activity.class, host.top().getClass());

		// Reloads from storage, so these checks cover what was saved, not just the activities'
		// in-memory Config.
		Config config = new Config(host.app).loadConfig(host.app);
		assertEquals(2, config.PFOPTION);
		assertTrue(config.ISMULTIROUTE);
		assertEquals(1, config.TOLLROADS);
		assertEquals(1, config.HIGHWAYS);
		assertFalse(config.SIMULVOICE);
		assertEquals(6, config.VOLUMELEVEL);
		assertEquals(2, config.DISPLAYSPEEDWARN);
		assertFalse(config.ZOOMBYSPEED);
		assertEquals(0, config.HeightRestriction);
		assertEquals(1, config.MAPVIEW);
		assertEquals(1, config.COLORMODE);
		assertEquals(0, config.STREETLABELING);
		assertEquals('0', config.POILABELING.charAt(0));
		assertEquals(1, config.DISTANCEUNIT);
		assertEquals(1, config.DAYCOLOR);
		assertEquals(2, config.CARICONTYPE);
		assertEquals(1, config.SELECTVEHICLE);
		assertEquals(1, EnNavCore2Activity.GetViewMode());
		// The map's shown texts include "- km " once Kilometers is stored, which shows the unit
		// reached the map and not only Config.
		assertTrue(host.texts().toString(), host.texts().contains("- km "));

		map.findViewById(R.id.btnSlideRight).performClick();
		// Reset from the map menu needs the "Yes" confirmation. The reload that follows expects
		// PFOPTION 1 and zeros or 3 for the other values.
		host.run(500).click("Reset").run(500).click("Yes").run(1000);
		config = new Config(host.app).loadConfig(host.app);
		assertEquals(1, config.PFOPTION);
		assertEquals(0, config.TOLLROADS);
		assertEquals(0, config.HIGHWAYS);
		assertEquals(3, config.MAPVIEW);
		assertEquals(0, config.COLORMODE);
		assertEquals(0, config.DISTANCEUNIT);
		assertEquals(0, config.DAYCOLOR);
		assertEquals(0, config.CARICONTYPE);
		assertTrue(host.texts().contains("- mi "));
	}

	/**
	 * A list's own Reset writes only that list's defaults; POI Symbols' Select all and Clear all set every
	 * flag; the speed tolerance bar stores its progress less 10.
	 */
	@Test
	public void listResetsSymbolFlagsAndTolerance() throws Exception {
		AppHost host = startOnTheMap();
		openFromTheMenu(host, "Display Settings").click("Map Mode").run(500).click("North Up");
		// The Units list's own Reset, after Kilometers, sets DISTANCEUNIT back to 0. The North Up
		// pick from the other list survives and is checked as MAPVIEW 1 at the end.
		back(host).click("Units").run(500).click("Kilometers").click("Reset").run(500).click("Yes").run(500);
		back(host).click("Labels on Map").run(500).click("POI Symbols").run(500);
		host.click("Clear all");
		// POILABELING holds one '0' or '1' per symbol, 22 of them. It is read from the open list's
		// Config before anything is stored.
		assertEquals("0000000000000000000000", ((SettingListOnlyActivity) host.top()).GetConfig().POILABELING);
		host.click("Select all");
		assertEquals("1111111111111111111111", ((SettingListOnlyActivity) host.top()).GetConfig().POILABELING);
		back(back(back(host)));

		// The tolerance bar set to 20 is expected to store SPEEDTOLERANCE 10.
		openFromTheMenu(host, "Guidance Settings").click("Speed Limit").run(500);
		((SeekBar) host.top().findViewById(R.id.toler_seekbar)).setProgress(20);
		back(back(host));
		Config config = new Config(host.app).loadConfig(host.app);
		assertEquals(0, config.DISTANCEUNIT);
		assertEquals(1, config.MAPVIEW);
		assertEquals(10, config.SPEEDTOLERANCE);
	}

	/** A stored car icon of 10, one past the last icon, opens Car Symbol on the first icon. */
	@Test
	public void carSymbolOpensWithIconTen() throws Exception {
		AppHost host = startOnTheMap();
		((EnNavCore2Activity) host.top()).GetConfig().CARICONTYPE = 10;
		// CARICONTYPE is forced to 10 on the map's live Config first. The opened screen's Config
		// must then read 0.
		openFromTheMenu(host, "Display Settings").click("Car Symbol").run(500);
		assertEquals(CarSymbolActivity.class, host.top().getClass());
		assertEquals(0, ((CarSymbolActivity) host.top()).GetConfig().CARICONTYPE);
	}

	/** Routing Options' Reset puts the map's current route type back to the default too. */
	@Test
	public void routingResetResetsMapRouteType() throws Exception {
		AppHost host = startOnTheMap();
		openFromTheMenu(host, "Routing Options").click("Shorter Distance");
		// currentRouteType is a static on the map class, so the Routing Options screen changes the
		// map's route type directly.
		assertEquals(2, EnNavCore2Activity.currentRouteType);
		host.click("Reset").run(500).click("Yes").run(500);
		assertEquals(1, EnNavCore2Activity.currentRouteType);
	}

	/** OK on the RV weight while it shows only as a hint keeps the stored weight instead of saving 0. */
	@Test
	public void emptyWeightKeepsTheStoredWeight() throws Exception {
		AppHost host = startOnTheMap();
		openFromTheMenu(host, "My Vehicle").click("RV").run(500);
		// Opens the weight dialog and confirms without typing anything. The stored 11030 must stay
		// instead of becoming 0.
		host.top().findViewById(R.id.weight_body_layout).performClick();
		host.run(500).click("OK").run(500);
		assertEquals(11030, new Config(host.app).loadConfig(host.app).VEHICLEWEIGHT);
	}

	/** The feet carried out of one dimension's inches (10 ft 14 in is 11 ft 2 in) are not added to the next one. */
	@Test
	public void inchCarryStaysWithItsDimension() throws Exception {
		AppHost host = startOnTheMap();
		openFromTheMenu(host, "My Vehicle").click("RV").run(500);
		host.top().findViewById(R.id.length_body_layout).performClick();
		host.run(500);
		((EditText) host.dialogs().get(0).findViewById(R.id.length_ft_saveEdit)).setText("10");
		((EditText) host.dialogs().get(0).findViewById(R.id.in_saveEdit)).setText("14");
		// With 10 ft 14 in entered, length is expected as 11 ft 2 in. The width dialog then gets
		// only 7 ft, which must come out as 7 ft 0 in, with no carried foot added.
		host.click("OK").run(500).top().findViewById(R.id.width_body_layout).performClick();
		host.run(500);
		((EditText) host.dialogs().get(0).findViewById(R.id.ft_saveEdit)).setText("7");
		host.click("OK").run(500);
		Config config = new Config(host.app).loadConfig(host.app);
		assertEquals(11, config.VEHICLELENGTHFT);
		assertEquals(2, config.VEHICLELENGTHIN);
		assertEquals(7, config.VEHICLEWIDTHFT);
		assertEquals(0, config.VEHICLEWIDTHIN);
	}
}
