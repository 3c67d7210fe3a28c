/*
 * Saves the shared Config whenever a settings screen pauses, and gives both title-bar buttons
 * empty defaults.
 */
package gogo3.settings;

import com.config.Config;

import gogo3.ennavcore2.EnActivity;

public class AbstractSettingsActivity extends EnActivity 
{
	@Override
	protected void onPause() 
	{
		Config config = GetConfig();
		if( config != null ) {
			config.saveConfig( this );
		}
		super.onPause();
	}

	@Override public void titleLeftButtonClicked() {}
	@Override public void titleRightButtonClicked() {}
}
