/*
 * Callbacks for OfflinePOITask: notified before the search starts and then given the decoded POIs.
 */
package gogo3.here;

import com.quavalio.POIInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public interface IOfflinePOIReceiver {
    void onPreExecute();

    void onPostExecute(ArrayList<POIInfo> result) throws UnsupportedEncodingException;
}
