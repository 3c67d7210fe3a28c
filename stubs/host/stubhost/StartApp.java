/*
 * The start: runs the app as Android would, under Robolectric (not a test; the test run leaves it out).
 * It starts the stub servers, grants the permissions a user grants, launches the launcher activity
 * StartUpActivity with the launcher intent and follows each activity the app starts, does the host's
 * part of creating the map surface (the SurfaceHolder callbacks), idles the main looper, then prints
 * the activity on top and the texts it shows and writes a PNG of its window to target/start.png.
 * With -Dstart.behindCheck=true it first stores the state a validated sign-in and a finished download
 * leave, so the main map shows.
 */
package stubhost;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppHost host = new AppHost();
		if (Boolean.getBoolean("start.behindCheck")) {
			AppHost.storeBehindCheckState(host.app);
		}
		// the intro closes itself after 7 s
		host.launch().run(12000);
		System.out.println("START top activity: " + host.top().getClass().getName());
		for (String text : host.texts()) {
			System.out.println("START   " + text);
		}
		host.writePng(new File("target/start.png"));
		System.out.println("START png: target/start.png");
	}
}
