/*
 * Stand-in for the device's camera service (android.hardware.Camera): Robolectric's ShadowCamera,
 * which also keeps the camera last opened, so that the host can show a frame to the open camera's
 * preview (AppHost.showToCamera).
 */
package stubhost;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class ShadowHostCamera extends ShadowCamera {

	private static Camera lastOpened;

	@Implementation
	protected static Camera open(int cameraId) {
		lastOpened = ShadowCamera.open(cameraId);
		return lastOpened;
	}

	/** The camera last opened, or null when none was or it has been released. */
	public static Camera openCamera() {
		return lastOpened == null || ((ShadowCamera) Shadow.extract(lastOpened)).isReleased() ? null : lastOpened;
	}

	@Resetter
	public static void reset() {
		lastOpened = null;
	}
}
