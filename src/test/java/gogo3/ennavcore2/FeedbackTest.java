package gogo3.ennavcore2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.config.Config;
import com.util.ExceptionSendMail;
import com.util.FeedbackDialog;
import com.util.PreferenceUtil;

import gogo3.definitions.Resource;
import gogo3.download.DownloadListSelectActivity;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubhost.AppHost;
import stubhost.SampleMap;
import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	private static final long DAY = 24L * 3600 * 1000;

	// the mail or page an intent hands to another app, through the chooser or not
	private static Intent lastToOtherApp(AppHost host) {
		Intent intent = host.toOtherApps.get(host.toOtherApps.size() - 1);
		return Intent.ACTION_CHOOSER.equals(intent.getAction()) ? (Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
	}

	/**
	 * From the start behind the licence check with nine launches counted: the tenth shows the
	 * feedback prompt after the intro; "I had a problem" hands a feedback mail naming the user, the
	 * version, the map version and the engine version to the chooser; "I love it!" then "Yes, rate
	 * it" opens the app's market page. With the download server down, Map Download offers the error
	 * report (with the engine version too), and Yes hands it to the chooser.
	 */
	@Test
	public void tenthLaunchAsksForFeedbackAndTheDownloadErrorIsMailed() throws Exception {
		AppHost host = new AppHost();
		AppHost.storeBehindCheckState(host.app);
		PreferenceUtil.setIntPreference(host.app, "feedback_execount", 9);
		host.launch().run(10000);
		EnNavCore2Activity map = (EnNavCore2Activity) host.top();
		assertTrue(host.texts().toString(), host.texts().contains("How do you like RV Navigator?"));

		host.click("I had a problem").run(500);
		Intent mail = lastToOtherApp(host);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] {"help@vendor.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = mail.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(body, body.contains("E-mail : driver@example.com\n"));
		assertTrue(body, body.contains("Version : " + EnNavCore2Activity.g_nVersionName + "\n"));
		assertTrue(body, body.contains("Map Data : USA & CAN " + StubServers.MAP_VERSION + "\n"));
		// the engine stand-in's version, a non-empty one
		assertTrue(body, !SampleMap.ENGINE_VERSION.isEmpty() && body.contains("Engine Version " + SampleMap.ENGINE_VERSION + "\n"));

		host.click("I love it!").run(1000);
		assertTrue(host.texts().toString(), host.texts().contains("Thank you! Your review helps us a lot."));
		host.click("Yes, rate it").run(1000);
		Intent market = lastToOtherApp(host);
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=" + host.app.getPackageName(), market.getDataString());
		assertTrue(host.dialogs().isEmpty());

		// the download server does not answer
		StubServers.stop();
		map.findViewById(R.id.btnSlideRight).performClick();
		host.run(500).click("Map Download");
		host.run(500).click("OK").run(3000);
		assertEquals(DownloadListSelectActivity.class, host.top().getClass());
		assertTrue(host.texts().toString(), host.texts().stream().anyMatch(t -> t.startsWith("Could not connect to the download server.")));
		host.click("Yes").run(500);
		Intent report = lastToOtherApp(host);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, report.getAction());
		assertEquals("Error Report", report.getStringExtra(Intent.EXTRA_SUBJECT));
		String text = report.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("Version : AXXERA " + EnNavCore2Activity.g_nVersionName + "\n"));
		assertTrue(text, text.contains("Map Data : " + StubServers.MAP_VERSION + "\n"));
		assertTrue(text, !SampleMap.ENGINE_VERSION.isEmpty() && text.contains("Engine Version " + SampleMap.ENGINE_VERSION + "\n"));
		assertTrue(text, text.contains(ConnectException.class.toString()));
	}

	/**
	 * The launch count: launches up to the 9th only store the count, the 10th asks and stores 1; the
	 * first launch sets a deadline 14 days on, and a launch past it asks and sets the next; once
	 * "No, thanks" is chosen nothing is counted. The error codes of the report by exception type and
	 * download status, and the feedback mail's region by target. (The main activity here is not
	 * started: the post-intro dialogs are tried once a process, and the test above needs them.)
	 */
	@Test
	public void rulesOfTheLaunchCountAndTheMails() throws Exception {
		EnNavCore2Activity map = Robolectric.buildActivity(EnNavCore2Activity.class).get();
		map.checkAppCountForFeedback();
		assertEquals(1, PreferenceUtil.getIntPreference(map, "feedback_execount", 0));
		long deadline = Long.parseLong(PreferenceUtil.getStringPreference(map, "feedback_daycount", ""));
		assertTrue(Math.abs(deadline - System.currentTimeMillis() - 14 * DAY) < 60000);
		assertFalse(map.needShowFeedback);
		PreferenceUtil.setIntPreference(map, "feedback_execount", 8);
		map.checkAppCountForFeedback();
		assertEquals(9, PreferenceUtil.getIntPreference(map, "feedback_execount", 0));
		assertFalse(map.needShowFeedback);
		map.checkAppCountForFeedback();
		assertEquals(1, PreferenceUtil.getIntPreference(map, "feedback_execount", 0));
		assertTrue(map.needShowFeedback);
		map.needShowFeedback = false;
		PreferenceUtil.setStringPreference(map, "feedback_daycount", Long.toString(System.currentTimeMillis() - 1000));
		map.checkAppCountForFeedback();
		assertTrue(map.needShowFeedback);
		deadline = Long.parseLong(PreferenceUtil.getStringPreference(map, "feedback_daycount", ""));
		assertTrue(Math.abs(deadline - System.currentTimeMillis() - 14 * DAY) < 60000);

		FeedbackDialog feedback = new FeedbackDialog(map, FeedbackDialog.FLAG_AUTO);
		assertTrue(feedback.makeEmailBody().contains("Map Data : USA & CAN "));
		Resource.TARGET_APP = 2;
		try {
			assertTrue(feedback.makeEmailBody().contains("Map Data : WEU "));
			Resource.TARGET_APP = 5;
			assertTrue(feedback.makeEmailBody().contains("Map Data : USA & CAN "));
		} finally {
			Resource.TARGET_APP = 0;
		}
		feedback.show();
		feedback.btNegative.performClick();
		assertFalse(feedback.isShowing());
		assertTrue(new Config(map).loadConfig(map).FEEDBACK_CHECKED);
		map.checkAppCountForFeedback();
		assertEquals(2, PreferenceUtil.getIntPreference(map, "feedback_execount", 0));

		ExceptionSendMail sender = new ExceptionSendMail(map);
		assertEquals("(1301)", sender.makeErrorCode(new IOException("Connection refused"), 30));
		assertEquals("(1005)", sender.makeErrorCode(new JSONException("x"), 39));
		assertEquals("(13)", sender.makeErrorCode(new ConnectException(), 990));
		assertEquals("(50)", sender.makeErrorCode(null, 20));
		assertEquals("01", sender.getExceptionCode(new FileNotFoundException()));
		assertEquals("05", sender.getExceptionCode(new UnsupportedEncodingException()));
		assertEquals("12", sender.getExceptionCode(new IllegalStateException()));
		assertEquals("07", sender.getExceptionCode(new NumberFormatException()));
		assertEquals("50", sender.getExceptionCode(new RuntimeException()));
	}
}
