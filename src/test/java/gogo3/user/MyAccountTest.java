package gogo3.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.config.Config;
import com.util.PreferenceUtil;

import gogo3.download.status.DownloadProcessStatus;
import gogo3.ennavcore2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class MyAccountTest {

	// A start behind the licence check, then My Account from the settings menu (mobile data: OK).
	private static AppHost openMyAccount() throws Exception {
		AppHost host = new AppHost();
		AppHost.storeBehindCheckState(host.app);
		host.launch().run(10000);
		host.top().findViewById(R.id.btnSlideRight).performClick();
		host.run(500).click("My Account");
		host.run(500).click("OK").run(1000);
		assertEquals(MyAccountActivity.class, host.top().getClass());
		return host;
	}

	private static Config config(AppHost host) {
		return new Config(host.app).loadConfig(host.app);
	}

	/**
	 * My Account shows the stored e-mail and serial; the licence stand-in's refusal leaves the update
	 * period over, so Buy Now shows; with billing unpaid it buys nothing and stays. Change password
	 * hands the reset page to the browser.
	 */
	@Test
	public void showsTheAccountAndBuysNothingWithBillingUnpaid() throws Exception {
		AppHost host = openMyAccount();
		MyAccountActivity account = (MyAccountActivity) host.top();
		assertEquals("driver@example.com", ((EditText) account.findViewById(R.id.address_edit)).getHint().toString());
		assertEquals("STUB-ACTIVATION-0001", ((EditText) account.findViewById(R.id.qr_code_edit)).getHint().toString());
		assertTrue(account.GetConfig().REMAINDATECHECK);
		assertEquals(View.VISIBLE, account.findViewById(R.id.buy_now_layout).getVisibility());

		host.click("Buy Now").run(2000);
		assertEquals(MyAccountActivity.class, host.top().getClass());
		assertEquals("", config(host).PURCHASE_TOKEN);
		assertTrue(config(host).REMAINDATECHECK);
		assertEquals(View.VISIBLE, account.findViewById(R.id.buy_now_layout).getVisibility());

		host.click("Change password").run(500);
		Intent browser = host.toOtherApps.get(host.toOtherApps.size() - 1);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://account.example/resetPassword", browser.getDataString());
	}

	/**
	 * Sign out: Cancel keeps the account; OK clears the e-mail, the serial and the user id, stores
	 * status 42, and the next start asks for the sign-in.
	 */
	@Test
	public void signOutClearsTheAccount() throws Exception {
		AppHost host = openMyAccount();
		host.click("Sign out").run(500).click("Cancel").run(500);
		assertEquals("driver@example.com", config(host).EMAIL_ADDESS);
		host.click("Sign out").run(500).click("OK").run(1000);
		assertEquals("", config(host).EMAIL_ADDESS);
		assertEquals("", config(host).SERIAL_NUMBER);
		assertEquals("", PreferenceUtil.getStringPreference(host.app, "USER_ID", ""));
		assertEquals(42, new DownloadProcessStatus(host.app).loadStatus(host.app).DOWNLOADSTATUS);
		host.launch().run(10000);
		assertEquals(SignInActivity.class, host.top().getClass());
	}
}
