package gogo3.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;

import com.config.Config;

import gogo3.codescanner.CodeScannerActivity;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class NewAccountTest {

	private static final String CODE = "fedcba98-7654-3210-fedc-ba9876543210";
	private static final String EULA = "file:///android_asset/EULA_EN_Android_181211.htm";

	private static void type(AppHost host, int id, String text) {
		((EditText) host.top().findViewById(id)).setText(text);
	}

	private static String field(AppHost host, int id) {
		return ((EditText) host.top().findViewById(id)).getText().toString();
	}

	/**
	 * From a fresh install: Create a new account, agree, Scan with the activation code's QR code held
	 * to the camera fills the code field (without https://); Register signs up with that code, and
	 * the sign-in with the new account ends in the licence refusal.
	 */
	@Test
	public void scannedCodeSignsUpAndSignInIsRefused() throws Exception {
		AppHost host = new AppHost().launch().run(10000);
		host.click("Create a new account").run(1000);
		host.click("I agree to the terms").click("OK").run(1000);
		assertEquals(NewAccountRegisterActivity.class, host.top().getClass());
		type(host, R.id.address_edit, "scanner@example.com");
		type(host, R.id.input_pass_edit, "secret12");
		type(host, R.id.retype_pass_edit, "secret12");
		host.click("Scan").run(1000);
		assertEquals(CodeScannerActivity.class, host.top().getClass());
		host.showToCamera("https://" + CODE).run(1000);
		assertEquals(NewAccountRegisterActivity.class, host.top().getClass());
		assertEquals(CODE, field(host, R.id.qr_code_edit));

		host.click("Register").run(3000);
		assertTrue(host.texts().toString(), host.texts().contains(host.app.getString(R.string.CENTIFICATION)));
		host.click("OK").run(1000);
		assertEquals(SignInActivity.class, host.top().getClass());
		type(host, R.id.address_edit, "scanner@example.com");
		type(host, R.id.pass_edit, "secret12");
		host.top().findViewById(R.id.register_btn).performClick();
		host.run(3000);
		assertTrue(host.texts().toString(), host.texts().contains(host.app.getString(R.string.INCORRECTCODE)));
		// the sign-in service answers with the code the sign-up received
		assertEquals(CODE, new Config(host.app).loadConfig(host.app).SERIAL_NUMBER);
	}

	/**
	 * The licence screen shows the EULA and enables OK only while the box is ticked; the form refuses
	 * mismatched passwords and a short code and sends nothing (the e-mail is still free afterwards);
	 * the scanner stays open over a frame without a code, and back from it leaves the field as typed.
	 */
	@Test
	public void rulesOfTheLicenceTheFormAndTheScanner() throws Exception {
		AppHost host = new AppHost().launch().run(10000);
		host.click("Create a new account").run(1000);
		assertEquals(EULA, shadowOf((WebView) host.top().findViewById(R.id.web_terms)).getLastLoadedUrl());
		assertFalse(host.top().findViewById(R.id.new_account_ok).isEnabled());
		host.click("I agree to the terms");
		assertTrue(host.top().findViewById(R.id.new_account_ok).isEnabled());
		host.click("I agree to the terms");
		assertFalse(host.top().findViewById(R.id.new_account_ok).isEnabled());
		host.click("I agree to the terms").click("OK").run(1000);

		type(host, R.id.address_edit, "rules@example.com");
		type(host, R.id.input_pass_edit, "secret12");
		type(host, R.id.retype_pass_edit, "secret13");
		type(host, R.id.qr_code_edit, CODE);
		host.click("Register").run(2000);
		assertTrue(host.texts().toString(), host.texts().contains(host.app.getString(R.string.LOGIN_PASSWORD_NOT_MATCH_ERROR)));
		host.click("OK");
		type(host, R.id.retype_pass_edit, "secret12");
		type(host, R.id.qr_code_edit, "0123");
		host.click("Register").run(2000);
		assertTrue(host.texts().toString(), host.texts().contains(host.app.getString(R.string.INVALID_ACTIVATION_CODE)));
		host.click("OK");

		host.click("Scan").run(1000);
		host.showToCamera(null).run(500);
		Activity scanner = host.top();
		assertEquals(CodeScannerActivity.class, scanner.getClass());
		scanner.onBackPressed();
		host.run(1000);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
		assertEquals(NewAccountRegisterActivity.class, host.top().getClass());
		assertEquals("0123", field(host, R.id.qr_code_edit));

		// nothing was sent: the e-mail signs up now
		type(host, R.id.qr_code_edit, CODE);
		host.click("Register").run(3000);
		assertTrue(host.texts().toString(), host.texts().contains(host.app.getString(R.string.CENTIFICATION)));
	}

	/** Behind the licence check, the settings menu's Terms and Policies shows the EULA; its back button returns to the map. */
	@Test
	public void termsAndPoliciesShowTheEula() throws Exception {
		AppHost host = new AppHost();
		AppHost.storeBehindCheckState(host.app);
		host.launch().run(10000);
		host.top().findViewById(R.id.btnSlideRight).performClick();
		host.run(500).click("Terms and Policies");
		host.run(1000);
		TermsAndPoliciesActivity terms = (TermsAndPoliciesActivity) host.top();
		assertEquals(EULA, shadowOf((WebView) terms.findViewById(R.id.web_terms)).getLastLoadedUrl());
		terms.findViewById(terms.getTitleLeftButtonID()).performClick();
		host.run(1000);
		assertEquals(EnNavCore2Activity.class, host.top().getClass());
	}
}
