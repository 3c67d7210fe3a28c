/*
 * Callbacks for HereSearchTask: notified before searching, then given the found points and an
 * error string.
 */
package gogo3.here;

import com.quavalio.PointInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public interface IHereSearchReceiver {
    void onPreExecute();

    void onPostExecute(ArrayList<PointInfo> result, String errString) throws UnsupportedEncodingException;
}
