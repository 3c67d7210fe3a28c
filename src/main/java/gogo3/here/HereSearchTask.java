/*
 * Runs a place search off the UI thread and hands the hits to an IHereSearchReceiver as a list of
 * PointInfo. When the device has a usable signal and the config's REMAINDATECHECK flag is false,
 * doInBackground fetches a URL built by makeURL and returns the parsed JSON, which onPostExecute
 * turns into points. Otherwise it runs the native offline search, fills pointInfos directly and
 * returns null. In both cases onPostExecute is the one place that notifies the receiver, and it
 * passes a null error string. The receiver's onPreExecute and onPostExecute bracket the search on
 * the UI thread.
 */
package gogo3.here;

import android.content.Context;
import android.os.AsyncTask;

import com.config.Config;
import com.quavalio.AddressInfo;
import com.quavalio.ENPOINT;
import com.quavalio.NAVLINK_RC_PLACE_SEARCH_INFO;
import com.quavalio.POSITIONING_RESULT;
import com.quavalio.PointInfo;
import com.util.LogUtil;
import com.util.StringUtil;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HereSearchTask extends AsyncTask<String, Void, JSONObject> {

    /**
     * May be null; every callback to it is guarded, so the task can also run without a listener.
     */
    IHereSearchReceiver searchReceiver = null;
    private Context pContext = null;
    /**
     * Built once when the class loads. makeURL maps an index n of 1 or more to element n-1, so
     * index 1 browses "camping" and index 15 browses "accommodation". One element can hold several
     * comma-separated categories, as the sixth does.
     */
    public static ArrayList<String> categoryKeys = getSearchData();
    /**
     * Shared result list. The offline branch fills it on the background thread, onPostExecute
     * appends online hits to it, and this same instance is what the receiver gets.
     */
    private ArrayList<PointInfo> pointInfos = new ArrayList<PointInfo>();


    /**
     * The context is needed later for the GlobalVariable config lookup and for the network check.
     */
    public HereSearchTask(Context context, IHereSearchReceiver receiver) {
        pContext = context;
        this.searchReceiver = receiver;
    }

    private static ArrayList<String> getSearchData() {
        ArrayList<String> searchData = new ArrayList<String>();
        searchData.add("camping");
        searchData.add("car-dealer-repair");
        searchData.add("petrol-station");
        searchData.add("parking-facility");
        searchData.add("toilet-rest-area");
        searchData.add("kiosk-convenience-store,business-services");
        searchData.add("eat-drink");
        searchData.add("sights-museums");
        searchData.add("leisure-outdoor");
        searchData.add("shopping");
        searchData.add("atm-bank-exchange");
        searchData.add("going-out");
        searchData.add("hospital-health-care-facility");
        searchData.add("transport");
        searchData.add("accommodation");
        return searchData;
    }


    @Override
    protected void onPreExecute() {
        if (searchReceiver != null)
            searchReceiver.onPreExecute();
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        Config conf = GlobalVariable.getInstance(pContext).navCoreActivity.GetConfig();

        // Both conditions must hold for the online path. If either fails, params[0] goes to
        // offlineEnhancedSearch instead of being opened as a URL, so the caller's parameter means
        // something different on each path.
        if (StringUtil.isNetworkConnectedWithSignalStrength(pContext) && conf.REMAINDATECHECK == false) {
            try {
                // params[0] must be a complete URL, for example one from makeURL. A malformed one
                // raises MalformedURLException, which the IOException handler below catches.
                URL url = new URL(params[0]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                BufferedReader reader = null;
                try {
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("Content-Type", "application/json");
                    // Five-second limits apply to connecting and to each read. A timeout raises an
                    // IOException, which ends in a null result.
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    InputStream is = conn.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
                    String line;
                    StringBuffer response = new StringBuffer();
                    // readLine strips line breaks. That is harmless for JSON, where they are only
                    // whitespace.
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    return new JSONObject(response.toString());
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException ignored) {
                        }
                    }
                    conn.disconnect();
                }
            } catch (IOException e) {
                // Any network or parse failure returns null. onPostExecute then skips parsing and
                // delivers pointInfos, which is empty on this path.
                LogUtil.logMethod("Authorize : Error Http response " + e.getLocalizedMessage());
                return null;
            } catch (JSONException e) {
                LogUtil.logMethod("Authorize : Error Http response " + e.getLocalizedMessage());
                return null;
            }
        } else {
            // nSize is used as the byte stride of one native result record. The buffer holds 100
            // such records, which caps how much the native search can write.
            int nSize = EnNavCore2Activity.sizeof(79);
            byte[] stResult = new byte[nSize * Integer.parseInt("100")];

            if(pointInfos==null){
                pointInfos = new ArrayList<>();
            }
            pointInfos.clear();

            // Returns how many records were written into stResult. Zero or a negative count leaves
            // the list empty.
            int nResultCount = EnNavCore2Activity.offlineEnhancedSearch(params[0], stResult);
            // 결과가 있으면
            if (nResultCount > 0) {
                int nOffset = 0;
                // Record k starts at k * nSize. For example, with a stride of 200 the third record
                // starts at byte 400.
                for (int nCnt = 0; nCnt < nResultCount; nCnt++) {
                    NAVLINK_RC_PLACE_SEARCH_INFO stInfo = new NAVLINK_RC_PLACE_SEARCH_INFO(stResult, nOffset);
                    PointInfo poiPointInfo = null;
                    // The feature name is the title when present; otherwise the address title is
                    // used, so unnamed places still get a label.
                    if(stInfo.getFeatureName().length() > 0){
                        poiPointInfo = new PointInfo(stInfo.ptResultWorld.x,
                                stInfo.ptResultWorld.y, stInfo.m_addrInfo, stInfo.getFeatureName(), null);
                    }else{
                        poiPointInfo = new PointInfo(stInfo.ptResultWorld.x,
                                stInfo.ptResultWorld.y, stInfo.m_addrInfo, stInfo.m_addrInfo.GetAddressTitle(), null);
                    }
                    nOffset += nSize;
                    pointInfos.add(poiPointInfo);

                }
            }


        }
        // Offline hits travel through pointInfos rather than through the return value, so this
        // null still leads to a filled list in onPostExecute.
        return null;
    }

    @Override
    protected void onPostExecute(JSONObject result) {

        // A null result comes from an offline run or a failed request, and parsing is skipped in
        // both cases.
        if (result != null) {
            // 데이터를 조사하여 화면에 표시하기
            JSONArray arr = new JSONArray();
            try {
                POSITIONING_RESULT posRes = new POSITIONING_RESULT();
                EnNavCore2Activity.GetCurrentPosResult(posRes, 0);
                // Three response shapes are tried in order: results.items,
                // fuelStations.fuelStation and facilities.facility. Any other shape adds nothing.
                // A missing inner array leaves arr empty, so that loop does not run.
                if (result.has("results")) {
                    JSONObject jsonResults = result.getJSONObject("results");
                    if (jsonResults.has("items")) {
                        arr = jsonResults.getJSONArray("items");
                    }
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject json = arr.getJSONObject(i);
                        JSONArray posarr = json.getJSONArray("position");
                        double[] position = new double[posarr.length()];
                        for (int j = 0; j < posarr.length(); j++) {
                            // Degrees are scaled by 100000; the int cast below then truncates
                            // toward zero. For example, 37.567891 becomes 3756789.1 and then
                            // 3756789.
                            position[j] = posarr.getDouble(j) * 100 * 1000;
                        }
                        int nX = (int) position[0];
                        int nY = (int) position[1];
                        String strTitle = json.getString("title");
                        // The pair is swapped here, so the second position element comes first in
                        // both ENPOINT and PointInfo. That is the same slot the branches below
                        // fill with longitude.
                        AddressInfo addrinfo = StringUtil.GetAddressInfoByEnpoint(new ENPOINT(nY, nX));
                        // Hits whose reverse-geocoded address is empty are dropped.
                        if (addrinfo.GetFullAddress(false).length() != 0) {
                            PointInfo poiPointInfo = new PointInfo(nY, nX, addrinfo, strTitle, null);
                            pointInfos.add(poiPointInfo);
                        }
                    }
                } else if (result.has("fuelStations")) {
                    JSONObject jsonResults = result.getJSONObject("fuelStations");
                    if (jsonResults.has("fuelStation")) {
                        arr = jsonResults.getJSONArray("fuelStation");
                    }
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject json = arr.getJSONObject(i);
                        JSONObject posres = json.getJSONObject("position");
                        // Here latitude and longitude arrive as strings and are parsed before the
                        // same 100000 scaling.
                        double itemLatitude = Double.parseDouble(posres.getString("latitude")) * 100000;
                        double itemLongitude = Double.parseDouble(posres.getString("longitude")) * 100000;

                        int nX = (int) itemLongitude;
                        int nY = (int) itemLatitude;
                        String strTitle = json.getString("name");
                        AddressInfo addrinfo = StringUtil.GetAddressInfoByEnpoint(new ENPOINT(nX, nY));
                        if (addrinfo.GetFullAddress(false).length() != 0) {
                            PointInfo poiPointInfo = new PointInfo(nX, nY, addrinfo, strTitle, null);
                            pointInfos.add(poiPointInfo);
                        }
                    }
                } else if (result.has("facilities")) {
                    JSONObject jsonResults = result.getJSONObject("facilities");
                    if (jsonResults.has("facility")) {
                        arr = jsonResults.getJSONArray("facility");
                    }
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject json = arr.getJSONObject(i);
                        JSONObject posres = json.getJSONObject("position");
                        double itemLatitude = Double.parseDouble(posres.getString("latitude")) * 100000;
                        double itemLongitude = Double.parseDouble(posres.getString("longitude")) * 100000;

                        int nX = (int) itemLongitude;
                        int nY = (int) itemLatitude;
                        String strTitle = json.getString("name");
                        AddressInfo addrinfo = StringUtil.GetAddressInfoByEnpoint(new ENPOINT(nX, nY));
                        if (addrinfo.GetFullAddress(false).length() != 0) {
                            PointInfo poiPointInfo = new PointInfo(nX, nY, addrinfo, strTitle, null);
                            pointInfos.add(poiPointInfo);
                        }

                    }
                }


            } catch (JSONException e) {
                // A parse error partway through still delivers the points added so far. The return
                // stops the receiver from being notified a second time below.
                LogUtil.logMethod("Authorize : Error Parsing json " + e.getLocalizedMessage());
                if (searchReceiver != null) {
                    try {
                        searchReceiver.onPostExecute(pointInfos, null);
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                }
                return;
            }


        }
        // Reached after a full parse, or directly when the result was null.
        if (searchReceiver != null) {
            try {
                searchReceiver.onPostExecute(pointInfos, null);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Builds a HERE Places request centred on the current position. Index 0 does a free-text
     * search for strHere, an index from 1 to categoryKeys.size() browses categoryKeys[index-1],
     * and any larger index leaves the URL null, which is logged and returned. Native position
     * units are divided by 100000 to get degrees, for example 12697800 becomes 126.978. count
     * fills the size parameter.
     */
    public static String makeURL(int index, String strHere, int count) throws MalformedURLException {
        POSITIONING_RESULT posRes = new POSITIONING_RESULT();
        EnNavCore2Activity.GetCurrentPosResult(posRes, 0);
        double itemLatitude = posRes.ptResult.y / 100000.0;
        double itemLongitude = posRes.ptResult.x / 100000.0;
        String str = null;
        try {
            // UTF-8 is always supported on Java platforms, so the fallback that only escapes
            // spaces is not expected to run.
            str = URLEncoder.encode(strHere, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            str = strHere.replace(" ", "%20");
        }
        String urlString = null;

        if (index == 0) {
            // place
            urlString = "https://places.cit.api.here.com/places/v1/discover/search?"
                    + "at=" + itemLatitude + "," + itemLongitude + "&"
                    + "q=" + str + "&"
                    + "size=" + count + "&"
                    + "Accept-Language:en-US&"
                    + "app_id=YOUR_APP_ID&"            // 여기에 개발자키번호를 기입
                    + "app_code=YOUR_APP_CODE";                    // 여기에 코드번호를 기입
        } else if (index <= categoryKeys.size()) {
            urlString = "https://places.cit.api.here.com/places/v1/browse?"
                    + "at=" + itemLatitude + "," + itemLongitude + "&"
                    + "cat=" + categoryKeys.get(index - 1) + "&"
                    + "size=" + count + "&"
                    + "Accept-Language:en-US&"
                    + "app_id=YOUR_APP_ID&"            // 여기에 개발자키번호를 기입
                    + "app_code=YOUR_APP_CODE";
        }


        // credentials are masked in the log output
        LogUtil.logMethod("url=" + (urlString == null ? null
                : urlString.replaceAll("(app_id|app_code)=[^&]*", "$1=***")));

        return urlString;
    }
}
