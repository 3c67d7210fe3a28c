/*
 * The platform's managed dialogs for every activity. Robolectric's ShadowActivity.showDialog builds a
 * dialog through onCreateDialog(int) only and keeps its own list, so an activity that overrides
 * onCreateDialog(int, Bundle), as this app's activities do, shows nothing. Here Activity's own
 * showDialog, dismissDialog and removeDialog run, as on a device.
 */
package stubhost;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(Activity.class)
public class ShadowActivityDialogs extends ShadowActivity {

	@Implementation
	protected void showDialog(int id) {
		reflector(ActivityDialogs.class, realActivity).showDialog(id);
	}

	@Implementation
	protected boolean showDialog(int id, Bundle args) {
		return reflector(ActivityDialogs.class, realActivity).showDialog(id, args);
	}

	@Implementation
	protected void dismissDialog(int id) {
		reflector(ActivityDialogs.class, realActivity).dismissDialog(id);
	}

	@Implementation
	protected void removeDialog(int id) {
		reflector(ActivityDialogs.class, realActivity).removeDialog(id);
	}

	@ForType(Activity.class)
	interface ActivityDialogs {
		@Direct
		void showDialog(int id);

		@Direct
		boolean showDialog(int id, Bundle args);

		@Direct
		void dismissDialog(int id);

		@Direct
		void removeDialog(int id);
	}
}
