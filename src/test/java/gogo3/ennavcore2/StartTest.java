package gogo3.ennavcore2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gogo3.user.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** A fresh install goes from the launcher through the main activity's setup to sign-in (status 40). */
	@Test
	public void freshInstallStartsAtSignIn() throws Exception {
		AppHost host = new AppHost().launch().run(10000);
		assertEquals(SignInActivity.class, host.top().getClass());
		assertTrue(host.texts().contains("Create a new account"));
	}

	/** Behind the licence check (validated sign-in, finished download) the start ends on the main map. */
	@Test
	public void behindTheCheckStartsAtTheMap() throws Exception {
		AppHost host = new AppHost();
		AppHost.storeBehindCheckState(host.app);
		host.launch().run(10000);
		assertEquals(EnNavCore2Activity.class, host.top().getClass());
		assertTrue(host.texts().contains("[btnCurrentLoc]"));
	}
}
