package gogo3.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.config.Config;
import com.util.PreferenceUtil;

import gogo3.download.status.DownloadProcessStatus;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.R;
import gogo3.settings.status.DeviceMemoryManager;
import gogo3.user.MyAccountActivity;
import gogo3.user.SignInActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import stubhost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class MapDownloadTest {

	/**
	 * Behind the licence check, the settings menu's Map Download lists the download server's regions;
	 * Nevada picked and Next pressed, the map header and the map file (resumed) are downloaded and
	 * unzipped, status 990 is stored, and the app asks to be restarted, the closed download screen leaving
	 * no network receiver behind; started again, it opens on the main map.
	 */
	@Test
	public void downloadsARegionFromTheSettingsMenu() throws Exception {
		AppHost host = new AppHost();
		AppHost.storeBehindCheckState(host.app);
		host.launch().run(10000);
		EnNavCore2Activity map = (EnNavCore2Activity) host.top();
		map.findViewById(R.id.btnSlideRight).performClick();
		host.run(500);
		ListView menu = map.slider.rightListView;
		ListAdapter items = menu.getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			TextView label = items.getView(i, null, menu).findViewById(R.id.slide_body_text);
			if (label != null && "Map Download".contentEquals(label.getText())) {
				menu.performItemClick(null, i, items.getItemId(i));
			}
		}
		// Robolectric's network is mobile data: the app asks before it goes on
		host.run(500).click("OK").run(3000);
		assertEquals(DownloadListSelectActivity.class, host.top().getClass());
		host.click("Nevada").run(300);
		assertTrue(host.texts().contains("438Byte"));
		// an earlier download of Nevada stopped after 100 bytes: this one resumes it
		File cache = new File(DeviceMemoryManager.loadMemoryPathCache(host.app), "map");
		cache.mkdirs();
		byte[] zip = Files.readAllBytes(Paths.get("stubs/server/mapdata/V2401/map/NA_Nevada.zip"));
		Files.write(new File(cache, "NA_Nevada.zip").toPath(), Arrays.copyOf(zip, 100));
		host.click("Next").run(1000).click("Yes").run(5000);
		assertEquals(DownloadProcessActivity.class, host.top().getClass());
		assertTrue(host.texts().contains("Map Download - Nevada(3/3)"));

		DownloadProcessStatus status = new DownloadProcessStatus(host.app).loadStatus(host.app);
		assertEquals(990, status.DOWNLOADSTATUS);
		assertTrue(status.ORIGINAL_LIST.get(2).fileName.equals("NA_Nevada.zip") && status.ORIGINAL_LIST.get(2).isDownload);
		String data = DeviceMemoryManager.loadMemoryPath(host.app);
		assertEquals(16384, new File(data, "map/NA_Nevada.enz").length());
		assertEquals(2048, new File(data, "mapheader/NA_Nevada.enz").length());

		DownloadProcessActivity process = (DownloadProcessActivity) host.top();
		host.click("OK").run(1000);
		// the closed download screen leaves no network receiver behind
		assertTrue(process.isDestroyed());
		assertFalse(shadowOf(host.app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).contains(process.receiver));
		host.launch().run(10000);
		assertEquals(EnNavCore2Activity.class, host.top().getClass());
		assertTrue(host.texts().contains("[btnCurrentLoc]"));
	}

	/**
	 * A new user's first run, behind the licence check: the validated sign-in hands the main activity
	 * the region list; Nevada picked, the expansion data is copied from the app's raw archive and
	 * unpacked, the base and Nevada maps are downloaded and unzipped, and the voice package is
	 * downloaded and handed to the package installer through the FileProvider; once it is installed,
	 * the main map comes up and status 990 is stored.
	 */
	@Test
	public void downloadsTheMapDataOnTheFirstRun() throws Exception {
		AppHost host = new AppHost();
		AppHost.storeSignedInState(host.app);
		host.launch().run(10000);
		// A start with status 41 opens sign-in; the licence stand-in refuses every code, so the
		// sign-in ends here as a validated one does (activation case 0).
		Activity signIn = host.top();
		assertEquals(SignInActivity.class, signIn.getClass());
		signIn.setResult(Activity.RESULT_CANCELED, new Intent(signIn, DownloadListSelectActivity.class));
		signIn.finish();
		host.run(3000);
		assertEquals(DownloadListSelectActivity.class, host.top().getClass());
		host.click("Nevada").run(300).click("Next").run(1000);
		// mobile data: the app asks, then has the expansion data copied from the raw archive
		host.click("Yes").run(5000);
		assertEquals(ExpansionDataDownloaderActivity.class, host.top().getClass());
		host.click("OK").run(1000);
		// back on the download screen: asked again, it unpacks and downloads, then offers the voice package
		host.click("Yes").run(5000);
		assertEquals(EnNavCore2Activity.class, host.top().getClass());
		assertEquals(39, new DownloadProcessStatus(host.app).loadStatus(host.app).DOWNLOADSTATUS);
		host.click("Yes").run(500);
		Intent install = host.toOtherApps.get(host.toOtherApps.size() - 1);
		Uri apk = install.getData();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("content", apk.getScheme());
		assertEquals("com.namsung.axxerarv.fileprovider", apk.getAuthority());
		assertEquals("Susan_Primium_High.apk", apk.getLastPathSegment());

		// the package installer installs it and closes (ACTION_VIEW gives no result)
		AppHost.installVoicePackage(host.app);
		shadowOf(host.top()).receiveResult(install, Activity.RESULT_CANCELED, null);
		// status 39 becomes 990 five seconds after the map is set up
		host.run(6000);
		DownloadProcessStatus status = new DownloadProcessStatus(host.app).loadStatus(host.app);
		assertEquals(990, status.DOWNLOADSTATUS);
		assertEquals(40L, status.OBB_VERSION);
		assertTrue(status.ORIGINAL_LIST.get(0).isDownload && status.ORIGINAL_LIST.get(2).isDownload);
		// the base data in the data folder itself, the maps in map/ and mapheader/
		String data = DeviceMemoryManager.loadMemoryPath(host.app);
		assertEquals(588, new File(data, "localization/voice/tts/TTS_EN.utx").length());
		assertEquals(16384, new File(data, "NA_Base.enz").length());
		assertEquals(16384, new File(data, "map/NA_Nevada.enz").length());
		assertEquals(2048, new File(data, "mapheader/NA_Nevada.enz").length());
		assertEquals(2230, new File(data, "Susan_Primium_High.apk").length());
		assertEquals(EnNavCore2Activity.class, host.top().getClass());
		assertTrue(host.texts().contains("[btnCurrentLoc]"));
	}

	/**
	 * On the first run, with room for the expansion archive but not for unpacking it (the archive's
	 * size and a fifth more), the unpacking stops and the download screen reports the full storage.
	 * The voice package is installed already, so the download has its three steps.
	 */
	@Test
	public void expansionDataWithoutRoomToUnpackIsReported() throws Exception {
		AppHost host = new AppHost();
		AppHost.storeSignedInState(host.app);
		AppHost.installVoicePackage(host.app);
		host.launch().run(10000);
		Activity signIn = host.top();
		signIn.setResult(Activity.RESULT_CANCELED, new Intent(signIn, DownloadListSelectActivity.class));
		signIn.finish();
		host.run(3000).click("Nevada").run(300).click("Next").run(1000).click("Yes").run(5000).click("OK").run(1000);
		// 22 MB free: 4096-byte blocks
		ShadowStatFs.registerStats("/", 1 << 20, 5371, 5371);
		host.click("Yes").run(5000);
		assertEquals(DownloadProcessActivity.class, host.top().getClass());
		assertTrue(host.texts().toString(), host.texts().toString().contains(host.app.getString(R.string.state_failed_sdcard_full)));
	}

	// Behind the licence check: the settings menu's Map Download, OK to mobile data, the list loaded.
	private static DownloadListSelectActivity openMapDownload(AppHost host) throws Exception {
		host.top().findViewById(R.id.btnSlideRight).performClick();
		host.run(500).click("Map Download");
		host.run(500).click("OK").run(3000);
		return (DownloadListSelectActivity) host.top();
	}

	// The region names the list shows, in order.
	private static List<String> rows(DownloadListSelectActivity list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.download_list.getChildCount(); i++) {
			names.add(((TextView) list.download_list.getChildAt(i).findViewById(R.id.download_name)).getText().toString());
		}
		return names;
	}

	/**
	 * The region tabs list the regions of the file list each names; the needed space is the sum of
	 * the picked sizes plus the largest picked zip once more, and Next is enabled only while a row is
	 * picked; with less free space than needed Next says so and downloads nothing; with room, two
	 * regions download in one pass to status 990.
	 */
	@Test
	public void regionTabsNeededSpaceAndTwoRegions() throws Exception {
		AppHost host = new AppHost();
		AppHost.storeBehindCheckState(host.app);
		host.launch().run(10000);
		DownloadListSelectActivity list = openMapDownload(host);
		assertEquals(Arrays.asList("California", "Nevada", "Texas", "NewYork", "Ontario", "Alaska"), rows(list));
		host.click("West USA").run(3000);
		assertEquals(Arrays.asList("California", "Nevada"), rows(list));
		host.click("All").run(3000);
		assertEquals(Arrays.asList("California", "Nevada", "Texas", "NewYork", "Ontario", "Alaska"), rows(list));

		assertFalse(list.btn_right.isEnabled());
		host.click("Nevada").click("Texas").run(300);
		assertEquals("655Byte", list.tvNeedBody.getText().toString());
		assertTrue(list.btn_right.isEnabled());
		host.click("Nevada").run(300);
		assertEquals("434Byte", list.tvNeedBody.getText().toString());
		assertTrue(list.btn_right.isEnabled());
		host.click("Texas").run(300);
		assertEquals("0Byte", list.tvNeedBody.getText().toString());
		assertFalse(list.btn_right.isEnabled());

		// no free space on the host
		ShadowStatFs.registerStats("/", 2 << 20, 0, 0);
		host.click("Nevada").click("Texas").run(300).click("Next").run(1000);
		assertTrue(host.texts().toString(), host.texts().contains("Not enough storage space."));
		host.click("OK").run(300);
		assertEquals(DownloadListSelectActivity.class, host.top().getClass());
		assertEquals(990, new DownloadProcessStatus(host.app).loadStatus(host.app).DOWNLOADSTATUS);

		// room again: picked anew, the two download in one pass
		ShadowStatFs.registerStats("/", 2 << 20, 1 << 20, 1 << 20);
		host.click("Clear all").click("Nevada").click("Texas").run(300).click("Next").run(1000).click("Yes").run(6000);
		assertEquals(DownloadProcessActivity.class, host.top().getClass());
		DownloadProcessStatus status = new DownloadProcessStatus(host.app).loadStatus(host.app);
		assertEquals(990, status.DOWNLOADSTATUS);
		assertTrue(status.ORIGINAL_LIST.get(2).isDownload && status.ORIGINAL_LIST.get(3).isDownload);
		String data = DeviceMemoryManager.loadMemoryPath(host.app);
		for (String region : new String[] {"NA_Nevada.enz", "NA_Texas.enz"}) {
			assertEquals(16384, new File(data, "map/" + region).length());
			assertEquals(2048, new File(data, "mapheader/" + region).length());
		}
	}

	/**
	 * With the update period over (the licence stand-in's refusal), the info shows the end date and
	 * Buy Now opens My Account; a downloaded region's delete removes its files and marks it not
	 * downloaded, and back then asks for the restart.
	 */
	@Test
	public void infoAndDeleteOfADownloadedRegion() throws Exception {
		AppHost host = new AppHost();
		AppHost.storeBehindCheckState(host.app);
		host.launch().run(10000);
		// California's files, as its download left them in the data folder the app chose
		String data = DeviceMemoryManager.loadMemoryPath(host.app);
		assertFalse(data.isEmpty());
		File[] california = {new File(data, "map/NA_California.enz"), new File(data, "mapheader/NA_California.enz")};
		for (File file : california) {
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), new byte[16]);
		}
		DownloadListSelectActivity list = openMapDownload(host);

		list.findViewById(list.getTitleRightButtonID()).performClick();
		host.run(300);
		Config config = list.GetConfig();
		assertTrue(config.REMAINDATECHECK);
		// three years from the registration time the licence stand-in gives (2000-01-01)
		String end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(config.ENDMAPDOWN);
		assertEquals("2003-01-01 00:00:00", end);
		assertTrue(host.texts().toString(), host.texts().contains(end));
		host.click("Buy Now").run(1000);
		assertEquals(MyAccountActivity.class, host.top().getClass());
		host.top().findViewById(((MyAccountActivity) host.top()).getTitleLeftButtonID()).performClick();
		host.run(1000);
		assertEquals(list, host.top());

		list.download_list.getChildAt(0).findViewById(R.id.img_delete).performClick();
		host.run(300).click("Yes").run(1000);
		assertFalse(california[0].exists() || california[1].exists());
		DownloadProcessStatus status = new DownloadProcessStatus(host.app).loadStatus(host.app);
		assertEquals("NA_California.zip", status.ORIGINAL_LIST.get(1).fileName);
		assertFalse(status.ORIGINAL_LIST.get(1).isDownload);
		list.findViewById(list.getTitleLeftButtonID()).performClick();
		host.run(300);
		assertTrue(host.texts().toString(), host.texts().contains(host.app.getString(R.string.RESTARTNOTIMESSAGE)));
	}

	/**
	 * A map version whose file list the download server does not have: each failed load asks for the
	 * list again, and after eleven failures the screen reports it.
	 */
	@Test
	public void aFileListTheServerLacksIsAskedForAgainThenReported() throws Exception {
		AppHost host = new AppHost();
		AppHost.storeBehindCheckState(host.app);
		host.launch().run(10000);
		PreferenceUtil.setStringPreference(host.app, "VERSION", "V2402");
		DownloadListSelectActivity list = openMapDownload(host);
		assertEquals(11, list.errorCount);
		assertTrue(host.texts().toString(), host.texts().toString().contains(host.app.getString(R.string.DECOMPRESSIONFAILMSG)));
	}
}
