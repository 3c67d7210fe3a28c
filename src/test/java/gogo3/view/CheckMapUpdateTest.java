package gogo3.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stubhost.HeadUnitAccessory.HeadUnit.ints;

import android.content.Intent;

import com.config.Config;
import com.util.PreferenceUtil;

import gogo3.connectivity.MsgProcessor;
import gogo3.download.status.DownloadProcessStatus;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.AppHost;
import stubhost.HeadUnitAccessory.HeadUnit;
import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class CheckMapUpdateTest {

	/**
	 * Behind the licence check with maps of an older version, started with no network: a low battery
	 * shows nothing without a head unit; when the network comes up the check stores the server's newer
	 * map version, and the licence the validation refuses.
	 */
	@Test
	public void networkUpStoresTheNewerMapVersion() throws Exception {
		AppHost host = new AppHost().networkDown();
		AppHost.storeBehindCheckState(host.app);
		PreferenceUtil.setStringPreference(host.app, "VERSION", "V2312");
		host.launch().run(10000);
		assertEquals(EnNavCore2Activity.class, host.top().getClass());
		host.app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
		host.run(500);
		assertTrue(host.dialogs().isEmpty());
		assertEquals("1", new Config(host.app).loadConfig(host.app).USERTYPE);

		host.networkUp().run(5000);
		Config config = new Config(host.app).loadConfig(host.app);
		assertEquals(StubServers.MAP_VERSION, new DownloadProcessStatus(host.app).loadStatus(host.app).UPDATE_MAP_VERSION);
		assertTrue(config.MAP_VERSION_UPDATE_CHECK);
		assertTrue(config.REMAINDATECHECK);
		assertEquals("-1", config.USERTYPE);
		assertEquals("STUB-ACTIVATION-0001", config.SERIAL_NUMBER);
	}

	/**
	 * The maps already of the server's version clear an earlier update flag; an activation code the
	 * account was given since replaces the stored one.
	 */
	@Test
	public void sameVersionClearsTheFlagAndANewCodeIsStored() throws Exception {
		AppHost host = new AppHost().networkDown();
		AppHost.storeBehindCheckState(host.app);
		Config stored = new Config(host.app).loadConfig(host.app);
		stored.MAP_VERSION_UPDATE_CHECK = true;
		stored.saveConfig(host.app);
		StubServers.addAccount(stored.EMAIL_ADDESS, stored.SAVE_PASSWORD, "STUB-ACTIVATION-0002");
		host.launch().run(10000);

		host.networkUp().run(5000);
		Config config = new Config(host.app).loadConfig(host.app);
		assertFalse(config.MAP_VERSION_UPDATE_CHECK);
		assertEquals("STUB-ACTIVATION-0002", config.SERIAL_NUMBER);
	}

	/** A low battery while a head unit is linked (its app connected) shows the low-battery notice. */
	@Test
	public void lowBatteryWithHeadUnitShowsTheNotice() throws Exception {
		AppHost host = new AppHost().networkDown();
		AppHost.storeBehindCheckState(host.app);
		HeadUnit unit = host.attachHeadUnit();
		host.launch().run(8000);
		for (int i = 0; i < 20 && !unit.isOpen(); i++) {
			host.run(250);
		}
		host.run(1000);
		unit.send(MsgProcessor.NAVLINK_HEADUNIT_TO_SMARTDEVICE_APP_CONNECTED, ints(1));
		host.run(1000);

		host.app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
		host.run(500);
		assertTrue(host.texts().toString(), host.texts().contains(host.app.getString(R.string.LOWBATTERYMSG)));
		host.detach(AppHost.HEAD_UNIT).run(1000);
	}
}
