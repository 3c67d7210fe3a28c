/*
 * The app's external files folder where a device has it: <external storage>/Android/data/<package>/files,
 * beside the app's cache folder .../cache. Robolectric's ShadowContextImpl leaves out the "files" level,
 * so the code that finds the cache folder by replacing "/files" with "/cache"
 * (DeviceMemoryManager.loadMemoryPathCache) would get the data folder itself, and the download's cache
 * cleanup would delete the downloaded maps.
 */
package stubhost;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowExternalFilesDir extends ShadowContextImpl {

	@Implementation
	@Override
	protected File getExternalFilesDir(String type) {
		File dir = super.getExternalFilesDir("files");
		if (dir != null && type != null) {
			dir = new File(dir, type);
			dir.mkdirs();
		}
		return dir;
	}
}
