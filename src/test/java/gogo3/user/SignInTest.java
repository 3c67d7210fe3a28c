package gogo3.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.config.Config;

import gogo3.ennavcore2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	private static void type(AppHost host, int id, String text) {
		((EditText) host.top().findViewById(id)).setText(text);
	}

	/**
	 * From the start: a new account (EULA, e-mail, password, activation code, sign-up), then sign-in
	 * with it; the licence server refuses the code and the app says so.
	 */
	@Test
	public void signUpThenSignInEndsInTheCodeRefusal() throws Exception {
		AppHost host = new AppHost().launch().run(10000);
		host.click("Create a new account").run(1000);
		assertEquals(NewAccountLicenseActivity.class, host.top().getClass());
		((CheckBox) host.top().findViewById(R.id.check_box)).setChecked(true);
		host.top().findViewById(R.id.new_account_ok).performClick();
		host.run(1000);
		assertEquals(NewAccountRegisterActivity.class, host.top().getClass());
		type(host, R.id.address_edit, "driver@example.com");
		type(host, R.id.input_pass_edit, "secret12");
		type(host, R.id.retype_pass_edit, "secret12");
		type(host, R.id.qr_code_edit, "0123abcd-4567-89ef-0123-456789abcdef");
		host.top().findViewById(R.id.register_btn).performClick();
		host.run(3000);
		assertTrue(host.texts().toString(), host.texts().contains(host.app.getString(R.string.CENTIFICATION)));
		host.click("OK").run(1000);

		assertEquals(SignInActivity.class, host.top().getClass());
		type(host, R.id.address_edit, "driver@example.com");
		type(host, R.id.pass_edit, "secret12");
		host.top().findViewById(R.id.register_btn).performClick();
		host.run(3000);
		assertEquals(SignInActivity.class, host.top().getClass());
		assertTrue(host.texts().toString(), host.texts().contains(host.app.getString(R.string.INCORRECTCODE)));

		// the refusal is kept: a second try is refused again, no region list opens, and a new start
		// asks for the sign-in again
		host.click("OK");
		host.top().findViewById(R.id.register_btn).performClick();
		host.run(3000);
		assertEquals(SignInActivity.class, host.top().getClass());
		assertTrue(host.texts().toString(), host.texts().contains(host.app.getString(R.string.INCORRECTCODE)));
		assertEquals("-1", new Config(host.app).loadConfig(host.app).USERTYPE);
		host.click("OK");
		// the user leaves (back, Yes) and starts the app again
		host.top().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.click("Yes").run(1000);
		host.launch().run(10000);
		assertEquals(SignInActivity.class, host.top().getClass());
	}

	/** Forgot password? hands the reset page to the browser; sign-in stays on top. */
	@Test
	public void forgotPasswordOpensTheResetPage() throws Exception {
		AppHost host = new AppHost().launch().run(10000);
		host.click("Forgot password?").run(500);
		Intent browser = host.toOtherApps.get(host.toOtherApps.size() - 1);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://api.navservice.example/resetPassword", browser.getDataString());
		assertEquals(SignInActivity.class, host.top().getClass());
	}

	/** An e-mail and password the sign-in service doesn't know: its refusal is shown, and nothing is stored. */
	@Test
	public void unknownAccountIsRefused() throws Exception {
		AppHost host = new AppHost().launch().run(10000);
		type(host, R.id.address_edit, "nobody@example.com");
		type(host, R.id.pass_edit, "wrong");
		host.top().findViewById(R.id.register_btn).performClick();
		host.run(3000);
		assertEquals(SignInActivity.class, host.top().getClass());
		assertTrue(host.texts().toString(), host.texts().contains("The e-mail address or password is not correct."));
		assertEquals("", new Config(host.app).loadConfig(host.app).EMAIL_ADDESS);
	}
}
