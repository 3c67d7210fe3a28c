/*
 * Fetches the current weather observation for the current position from the HERE weather service
 * and reports an icon name and a temperature to an IHereWeatherReceiver. doInBackground reads the
 * position, builds the request and returns the parsed JSON, or null on any failure. onPostExecute
 * takes the first observation of the first location. It calls the receiver on every run, falling
 * back to an empty icon name and 255 when nothing usable came back.
 */
package gogo3.here;

import android.os.AsyncTask;
import android.util.Log;

import com.quavalio.POSITIONING_RESULT;
import com.util.LogUtil;

import gogo3.ennavcore2.EnNavCore2Activity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HereWeatherTask extends AsyncTask<Void, Void, JSONObject> {

    /**
     * May be null; both callbacks are guarded.
     */
    IHereWeatherReceiver weatherReceiver = null;

    public HereWeatherTask(IHereWeatherReceiver receiver){
        this.weatherReceiver = receiver;
    }

    @Override
    protected void onPreExecute() {
        if(weatherReceiver != null)
            weatherReceiver.onPreExecute();
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        POSITIONING_RESULT posRes = new POSITIONING_RESULT();
        EnNavCore2Activity.GetCurrentPosResult(posRes, 0);
        double lat = posRes.ptResult.y;
        double lon = posRes.ptResult.x;
        // Native coordinates are degrees times 100000, so 3756789 becomes 37.56789.
        lat = lat/100000;
        lon = lon/100000;
        String product = "observation";     // weather forcast 를 얻기위해서는 forecast

        String url_string = "https://weather.cit.api.here.com/weather/1.0/report.json?"
                + "product=" + product
                + "&oneobservation=true"
                + "&longitude=" + lon
                + "&latitude=" + lat
                + "&app_id=YOUR_APP_ID&"            // 여기에 개발자키번호를 기입
                + "app_code=YOUR_APP_CODE";                    // 여기에 코드번호를 기입

        // credentials are masked in the log output
        Log.e("KIMSS", "url_string:" + url_string.replaceAll("(app_id|app_code)=[^&]*", "$1=***"));
        try {
            URL url = new URL(url_string);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // The nested finally blocks close the reader before disconnecting, whether the read
            // succeeds or fails. The reader exists only once getInputStream has succeeded; an
            // error before that goes straight to disconnect.
            try {
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/json");
            // A timeout becomes an IOException and yields a null result.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            InputStream is = conn.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            try {
            String line;
            StringBuffer response = new StringBuffer();
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }

            return new JSONObject(response.toString());
            } finally {
                reader.close();
            }
            } finally {
                conn.disconnect();
            }



        } catch (IOException e) {
            // Both kinds of failure are only logged and fall through to the null return.
            LogUtil.logMethod("Authorize : Error Http response " + e.getLocalizedMessage());
        } catch (JSONException e) {
            LogUtil.logMethod("Authorize : Error Http response " + e.getLocalizedMessage());
        }
        return null;
    }

    /* Parsing json- Weather */
    @Override
    protected void onPostExecute(JSONObject result) {
        String iconName = "";
        // These defaults reach the receiver when the result is null, a key is missing, an array is
        // empty or parsing fails. A parse error after iconName was read leaves that name set while
        // the temperature stays 255.
        double temperature = 255;
        ArrayList<JSONObject> buslist = new ArrayList<>();
        if (result != null) {
            // 데이터를 조사하여 화면에 표시하기
            try {
                JSONArray arr;
                POSITIONING_RESULT posRes = new POSITIONING_RESULT();
                EnNavCore2Activity.GetCurrentPosResult(posRes, 0);
                // Follows observations.location[0].observation[0], checking each level so that a
                // missing part simply keeps the defaults.
                if(result.has("observations")) {
                    JSONObject jsonResults = result.getJSONObject("observations");
                    if(jsonResults.has("location")){
                        arr = jsonResults.getJSONArray("location");
                        if(arr.length() > 0){
                            JSONObject jObj = arr.getJSONObject(0);
                            if(jObj.has("observation")){
                                arr =  jObj.getJSONArray("observation");
                                if(arr.length() > 0){
                                    jObj = arr.getJSONObject(0);
                                    iconName = jObj.getString("iconName");
                                    temperature = jObj.getDouble("temperature");

                                }
                            }

                        }
                    }
                }


            } catch (JSONException e) {
                LogUtil.logMethod("Authorize : Error Parsing json " + e.getLocalizedMessage());

            }
        }
        // Called once per run, on failure as well as on success.
        if(weatherReceiver != null){
            weatherReceiver.onPostExecute(iconName, temperature);
        }
    }
}
