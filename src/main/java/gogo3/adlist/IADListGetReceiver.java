/*
 * Callbacks for the advert fetch: onPreExecute before the request, onPostExecute with the items or
 * null plus the refresh and show times.
 */
package gogo3.adlist;

import java.util.ArrayList;

public interface IADListGetReceiver {
	public void onPreExecute();
	public void onPostExecute(ArrayList<ADItem> items, int refreshTime, int showTime);
}
