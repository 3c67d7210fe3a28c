/*
 * Saves the in-memory itinerary list to the database whenever a subclass screen pauses, so each
 * itinerary screen built on this class persists its data when the user leaves it. The save runs as
 * a background task. Each itinerary is updated if a matching row already exists and inserted
 * otherwise, and then a data file under the app files directory is deleted.
 */
package gogo3.itinerary;

import android.os.AsyncTask;

import com.util.StringUtil;

import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.R;

import java.io.File;

public class AbstractItineraryActivity extends EnActivity{
	private class saveItineraryDB extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			for (int i = 0; i < ItineraryMgr.getInstance(AbstractItineraryActivity.this).getItinerarySize(); i++){
				ItineraryObj data = ItineraryMgr.getInstance(AbstractItineraryActivity.this).getItineraryObjs().get(i);
				int dataID = ItineraryDBManager.getItineraryDBManager(AbstractItineraryActivity.this).getDataID(data.name, data.date);

				if (StringUtil.isEmptyString(data.name)) data.name = getString(R.string.UNKNOWN);

				// A positive count means a row with this ID, name and date exists, so it is
				// overwritten instead of duplicated.
				if (ItineraryDBManager.getItineraryDBManager(AbstractItineraryActivity.this).checksAlreadySavedPoint(dataID, data.name, data.date) > 0){
					ItineraryDBManager.getItineraryDBManager(AbstractItineraryActivity.this).upDateData(data, dataID);
				} else {
					ItineraryDBManager.getItineraryDBManager(AbstractItineraryActivity.this).insertNewData(data);
				}
			}
			
			File file = new File(getFilesDir() + "/gogo3itinerary.dat");
			if (EnNavCore2Activity.isExistsDataPath(getFilesDir() + "/gogo3itinerary.dat")) file.delete();

			return null;	
		}
		
	}

	@Override
	public void titleLeftButtonClicked() {
		
	}

	@Override
	public void titleRightButtonClicked() {
		
	}

	
	@Override
	protected void onPause() {
		// SERIAL_EXECUTOR runs these saves one after another, so two quick pauses do not write the
		// same rows at once.
		new saveItineraryDB().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
		
		super.onPause();
	}
	
	
	
}
