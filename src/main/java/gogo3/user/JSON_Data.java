/*
 * Builds a login request as JSON, posts it to a fixed HTTPS endpoint and keeps the reply's fields
 * on the instance. A caller gets the request from getJSONLoginData, passes it to
 * sendJSONDatasForLoginNoThread, then reads the public fields. Those fields stay at their
 * constructor defaults, null and a crc of -1, when the reply is not HTTP 200 or an optional value
 * is empty.
 */
package gogo3.user;

import gogo3.ennavcore2.EnNavCore2Activity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class JSON_Data {

    public String user_id;
    public String user_pw;
    public String user_name;
    public String user_birth;

    public String service;
    public String result;
    public String message;
    public String latest_version;
    public String version;

    public String expdate;
    public String updatelimit;
    public String trialday;
    public String today;

    public int crc;
    private StringBuilder builder;
    private String line;
    private BufferedReader reader;

    /**
     * Used as both the connect and the read timeout in milliseconds; because it is public and
     * static, a change affects every later request.
     */
    public static int TIMEOUT = 5000;

    public JSON_Data(){
        user_id     = null ;
        user_pw     = null ;
        user_name   = null ;
        user_birth  = null ;

        service         = null ;
        result          = null ;
        message         = null ;
        latest_version  = null ;
        version         = null ;
        expdate         = null ;
        updatelimit     = null ;
        trialday        = null ;
        today           = null ;
        crc             = -1 ;
    }

    /**
     * Blocks the calling thread for the whole exchange. A non-200 status leaves the fields
     * unchanged and throws nothing, while a reply missing service, result, msg or any of the six
     * version and date keys makes getString throw, keeping the fields already set before it.
     */
    public void sendJSONDatasForLoginNoThread(JSONObject json) throws Exception {

        URL url = new URL("https://www.mapservice.example/api/json.do");
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setRequestProperty("Content-Type", "application/json");
        conn.setRequestProperty("charset", "UTF-8");

        conn.setRequestMethod("POST");
        conn.setDoOutput(true);

        BufferedOutputStream os = new BufferedOutputStream(conn.getOutputStream());
        // getBytes with no argument encodes in the platform's default charset.
        os.write(json.toString().getBytes());

        os.flush();

        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            BufferedInputStream is = new BufferedInputStream(conn.getInputStream());

            reader = new BufferedReader(new InputStreamReader(is));

            builder = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                builder.append(line).append("\n");
            }

            JSONObject jsonObj = new JSONObject(builder.toString());

            service = jsonObj.getString("service");
            result = jsonObj.getString("result");
            message = jsonObj.getString("msg");

            // Empty strings do not overwrite, so these fields keep their previous value, which is
            // null for a new instance.
            if(!jsonObj.getString("latest_version").isEmpty()) {
                latest_version = jsonObj.getString("latest_version");
            }
            if(!jsonObj.getString("version").isEmpty()) {
                version = jsonObj.getString("version");
            }
            if(!jsonObj.getString("expdate").isEmpty()) {
                expdate = jsonObj.getString("expdate");
            }
            if(!jsonObj.getString("updatelimit").isEmpty()) {
                updatelimit = jsonObj.getString("updatelimit");
            }
            if(!jsonObj.getString("trialday").isEmpty()) {
                trialday = jsonObj.getString("trialday");
            }
            if(!jsonObj.getString("today").isEmpty()) {
                today = jsonObj.getString("today");
            }

            // "crc" is optional in the response
            try{
                // getInt throws when crc is absent or not numeric, and the -1 default then stays.
                crc = jsonObj.getInt("crc");
            }catch(Exception ex){

            }
        }
    }

    /**
     * Returns null only if a put throws; callers must check for that before sending, since a null
     * request fails at json.toString.
     */
    public JSONObject getJSONLoginData(String id, String passwd) {

        JSONObject json = new JSONObject();

        try {
            json.put("service", "login_ext_5");
            json.put("id", id);
            json.put("passwd", passwd);
            json.put("device", "ANDROID");
            json.put("prod", EnNavCore2Activity.PRODUCT_ID);
            json.put("appbundleversion", EnNavCore2Activity.PRODUCT_ID);

            return json;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
