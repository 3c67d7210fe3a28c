/*
 * Fetches the purchase list from a remote server on a background thread and caches it in the app
 * configuration. onPreExecute shows a progress dialog, then doInBackground checks connectivity,
 * makes sure a device UUID exists, builds an auth key from that UUID and the current GMT minute,
 * and sends a GET request with device headers. On HTTP 200 the JSON array body replaces the
 * contents of cfg.purchaseListItems and the config is saved; any other status only logs the error
 * body. Any exception becomes the task result, which onPostExecute prints after closing the
 * dialog. mCustomDialog holds whichever dialog is current, progress or warning.
 */
package gogo3.user;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.config.Config;
import com.util.CustomDialog;
import com.util.LogUtil;
import com.util.StringUtil;

import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;

public class PurchaseListTask extends AsyncTask<Void, Void, Exception> {

    /**
     * Supplies the config, the context for dialogs and the UI thread for warning popups.
     */
    private EnActivity pActivity;
    public CustomDialog mCustomDialog;

    /**
     * Codes that tell showWarningDialog which message to build.
     */
    private final int POPUP_NETWORK_ERROR = 0;
    private final int POPUP_SERVER_DATA_NULL_ERROR = 1;

    private String purchaseListURL = "https://api.service.example/api/purchase/list";


    public PurchaseListTask(EnActivity activity) {
        pActivity = activity;
    }

    @Override
    protected void onPreExecute() {
        // Drops any dialog left from an earlier run so that the field tracks only the new progress
        // dialog.
        closeCustomDialog();

        mCustomDialog = new CustomDialog(pActivity);
        mCustomDialog.show();

        super.onPreExecute();
    }

    @Override
    protected Exception doInBackground(Void... params) {
        Exception result = null;

        // 네트워크 미 연결 경고창
        if (!StringUtil.isNetworkConnectedWithSignalStrength(pActivity)) {
            // No request is made and the result stays null, so onPostExecute prints nothing; the
            // popup is posted to the UI thread because this runs on the worker thread.
            showWarningDialog(POPUP_NETWORK_ERROR);
        } else {
            try {
                Config cfg = pActivity.GetConfig();

                String device_model = Build.MODEL;
                String os_version = Build.VERSION.RELEASE;
                String app_version = EnNavCore2Activity.g_nVersionName;

                // An empty value means no UUID is stored yet; it is generated once and saved, so
                // later requests send the same device_uuid.
                if(cfg.SAVEUUID.equals("")) {
                    cfg.SAVEUUID = UUID.randomUUID().toString();
                    cfg.saveConfig(pActivity);
                }

                long nGmtTime = System.currentTimeMillis();
                Date date = new Date(nGmtTime);
                // The pattern keeps the minute and drops the seconds, giving a 12-digit string, so
                // the auth key changes once per minute.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
                sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                String GTM = sdf.format(date);

                // SHA1 인증키 생성
                String SHAaccess = null;
                try {
                    // If hashing throws, the error is only printed, SHAaccess stays null and the
                    // request still goes ahead.
                    SHAaccess = NewAccountRegisterActivity.sha1(cfg.SAVEUUID, GTM);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 서버에 GET방식으로 파라미터값 전송
                URL url = new URL(purchaseListURL);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Content-Type", "application/json");
                conn.setRequestProperty("model", device_model);
                conn.setRequestProperty("os_version", os_version);
                conn.setRequestProperty("app_version", app_version);
                conn.setRequestProperty("device_os", "Android");
                conn.setRequestProperty("device_uuid", cfg.SAVEUUID);
                conn.setRequestProperty("auth_key", SHAaccess);
                // Each timeout is 5 seconds; a timeout throws and is caught below as the task
                // result.
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                // Sends the request and blocks until the status line arrives.
                int responseCode = conn.getResponseCode();

                LogUtil.logMethod("responseCode : " + responseCode);

                if(responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));

                    StringBuilder sb = new StringBuilder();
                    // Lines are joined with no separator, which does not change how the JSON is
                    // parsed.
                    for (String line; (line = reader.readLine()) != null; ) {
                        sb.append(line);
                    }

                    // An empty body leaves both the cached list and the saved config as they were.
                    if(sb.length() > 0) {
                        if(cfg.purchaseListItems == null) {
                            cfg.purchaseListItems = new HashMap<>();
                        }

                        // Clearing first makes the map hold only the latest server list; if
                        // parsing throws partway, the map stays partly filled and is not saved.
                        cfg.purchaseListItems.clear();

                        JSONArray jsonArray = new JSONArray(sb.toString());
                        for(int i=0; i<jsonArray.length(); i++) {
                            PurchaseListItem purchaseListItem = new PurchaseListItem(jsonArray.getJSONObject(i));
                            // Items are keyed by getType(), so when two share a type the later one
                            // replaces the earlier.
                            cfg.purchaseListItems.put(purchaseListItem.getType(), purchaseListItem);
                        }

                        cfg.saveConfig(pActivity);
                    }
                } else {
                    // On a non-200 status the body comes from the error stream and is only logged
                    // line by line; nothing is cached.
                    InputStream inputStream = conn.getErrorStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
                    for (String line; (line = reader.readLine()) != null; ) {
                        LogUtil.logMethod("[from Server] onError : " + line);
                    }
                }
            } catch (Exception e) {
                // Failures from URL, I/O, JSON or config saving all end up here and are passed to
                // onPostExecute.
                result = e;
            }
        }

        return result;
    }

    @Override
    protected void onPostExecute(Exception result) {
        // Runs on the UI thread once the background work returns, whatever the outcome.
        closeCustomDialog();

        super.onPostExecute(result);

        if(result != null) {
            result.printStackTrace();
        }
    }

    /**
     * Setting the field to null makes repeated calls do nothing.
     */
    private void closeCustomDialog() {
        if (mCustomDialog != null) {
            if (mCustomDialog.isShowing())
                mCustomDialog.dismiss();

            mCustomDialog = null;
        }
    }

    /**
     * Builds a non-cancelable notice that is dismissed only by its OK button.
     */
    private void showWarningDialog(final int num) {
        closeCustomDialog();

        pActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (num) {
                    case POPUP_NETWORK_ERROR:
                        mCustomDialog = new CustomDialog(pActivity, 1);
                        mCustomDialog.setTitle(R.string.NOTICE);
                        mCustomDialog.setMessage(R.string.CHECK_INTERNET);
                        mCustomDialog.setCancelable(false);
                        mCustomDialog.setPositiveButton(R.string.OK, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mCustomDialog.dismiss();
                            }
                        });
                        break;

                    case POPUP_SERVER_DATA_NULL_ERROR:
                        mCustomDialog = new CustomDialog(pActivity, 1);
                        mCustomDialog.setTitle(R.string.NOTICE);
                        mCustomDialog.setMessage(R.string.SERVERNOTCONNECT);
                        mCustomDialog.setCancelable(false);
                        mCustomDialog.setPositiveButton(R.string.OK, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mCustomDialog.dismiss();
                            }
                        });
                        break;

                    default:
                        break;
                }

                mCustomDialog.show();
            }
        });
    }
}
