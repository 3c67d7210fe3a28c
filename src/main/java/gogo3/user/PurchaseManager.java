/*
 * Drives an in-app purchase of a one-time Google Play product and then reports it to a backend
 * before the purchase is consumed. initialize connects the BillingClient, startPurchase picks a
 * SKU and queries its details, and the details listener launches the billing flow. Purchases that
 * come back, or are restored later, go through handlePurchaseItem, which records the SKU and token
 * in Config and posts them to the server on a worker task. A successful server reply triggers
 * consumeAsync, and consumption opens a notice dialog whose OK button refreshes activation and
 * expiry data from a validation service. The Config object from the activity is the shared state
 * across all these steps, and each step saves it after changing it.
 */
package gogo3.user;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.config.Config;
import com.util.CustomDialog;
import com.util.LogUtil;
import com.util.PreferenceUtil;
import com.util.StringUtil;

import gogo3.download.status.DownloadProcessStatus;
import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Methods that touch billingClient need initialize to have run, and must not run after
 * destroyBillingClient until initialize is called again.
 */
public class PurchaseManager {

    public static String IAP_SERVICE_PACKAGE = "com.android.vending";

    // purchase variable declare..
    private BillingClient billingClient;
    /**
     * Set by initialize and told whether setup succeeded; it also gets onInitializeError when the
     * billing service disconnects.
     */
    private PurchaseInitilizeCallback purchaseInitilizeCallback;
    /**
     * Gets onPurchaseSuccess once the post-consume validation data is saved, and onPurchaseError
     * when a flow stops early. The SKU-details listener calls it without a null check, so set it
     * before starting a purchase.
     */
    private PurchaseCallback purchaseCallback;
    // activity
    public EnActivity pActivity;
    // purchase
    public Purchase m_Purchase;
    // authorization values
    private String model = null;
    /**
     * These authorization values are written by the purchase upload on its worker thread and read
     * back there as HTTP headers; checkSerialNumbers builds its own locals instead.
     */
    private String os_version = null;
    private String app_version = null;
    private String device_os = null;
    private String device_uuid = null;
    private String auth_key = null;
    private String currentTime = null;
    //
    private String saveMessage = null;
    public Context mContext;
    //
    private String item_id = null;
    /**
     * Owned purchases found by isPurchaseRestoreNeeded and waiting to be handled again; null means
     * nothing is pending.
     */
    private ArrayList<Purchase> restorePurchaseList = null;
    //
    public CustomDialog customDialog;

    /**
     * Only keeps the activity. No billing connection exists until initialize is called.
     */
    public PurchaseManager(EnActivity activity) {
        pActivity = activity;
    }

    /**
     * Builds a client with pending purchases enabled and the update listener attached, then
     * connects asynchronously. The result arrives later in billingClientStateListener, not in this
     * call.
     */
    public void initialize(PurchaseInitilizeCallback talkback) {
        LogUtil.logPurchaseDebug("PurchaseManager initialize");

        // Stored before startConnection so the setup callback has somewhere to report, even if it
        // fires quickly.
        purchaseInitilizeCallback = talkback;

        // create billing client
        billingClient = BillingClient.newBuilder(pActivity)
                .enablePendingPurchases()
                .setListener(purchasesUpdatedListener)
                .build();

        //
        billingClient.startConnection(billingClientStateListener);
    }

    /**
     * Asks Play for the details of the single SKU in item_id. The response goes to
     * skuDetailsResponseListener, which starts the billing flow itself, so calling this method is
     * enough to begin a purchase.
     */
    public void readyForPurchase() {
        LogUtil.logPurchaseDebug("PurchaseManager readyForPurchase");

        // update the google purchase item
        List<String> skuList = new ArrayList<>();
        // Only one SKU is requested, so the details list holds at most that product, and the
        // listener uses its first entry.
        skuList.add(item_id);

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

        //
        billingClient.querySkuDetailsAsync(params.build(), skuDetailsResponseListener);
    }

    /**
     * A null item ends the flow with onPurchaseError and launches nothing. Otherwise the Play
     * purchase screen opens; the purchase outcome comes through purchasesUpdatedListener, not
     * through the return value here.
     */
    public void startPurchase(SkuDetails item) {
        LogUtil.logPurchaseDebug("PurchaseManager startPurchase");

        if (item == null) {
            LogUtil.logPurchaseDebug("Purchase item is null");

            // callback
            if (purchaseCallback != null)
                purchaseCallback.onPurchaseError();

            return;
        }

        //
        LogUtil.logPurchaseDebug("START :: " + item.toString());

        // start purchase
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(item)
                .build();

        LogUtil.logPurchaseDebug("Call launchBillingFlow");

        // Launch the billing flow
        BillingResult billingResult = billingClient.launchBillingFlow(pActivity, flowParams);

        // The launch code is only logged. A failed launch is not turned into a callback in this
        // method.
        LogUtil.logPurchaseDebug("launchBillingFlow Response :: " + billingResult.getResponseCode());
    }

    public void setPurchaseCallback(PurchaseCallback talkback) {
        purchaseCallback = talkback;
    }

    /**
     * Ends the connection and clears the field, so a second call does nothing. After this, every
     * method that uses billingClient needs a fresh initialize.
     */
    public void destroyBillingClient() {
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * Returns true only when the query succeeds and returns at least one owned in-app purchase. In
     * that case the purchases are copied into restorePurchaseList for
     * restorePurchaseItemsForNotConsume or the failure dialog to handle.
     */
    public boolean isPurchaseRestoreNeeded() {
        LogUtil.logPurchaseDebug("PurchaseManager isPurchaseRestoreNeeded");

        // This query answers synchronously from the client's cached purchases, so it can be used
        // directly in the if tests of the failure dialog.
        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        int responseCode = result.getResponseCode();

        LogUtil.logPurchaseDebug("queryPurchases Response :: " + responseCode);

        if (responseCode != BillingClient.BillingResponseCode.OK)
            return false;

        //
        LogUtil.logPurchaseDebug("queryPurchases billingResult :: " + result.getBillingResult().getResponseCode());

        //
        List<Purchase> purchaseList = result.getPurchasesList();
        if (purchaseList == null) {
            LogUtil.logPurchaseDebug("queryPurchases purchaseList null");
            return false;
        }

        // The list is reused if it exists and cleared first, so earlier entries are never handled
        // twice.
        if (purchaseList.size() > 0) {
            LogUtil.logPurchaseDebug("queryPurchases purchaseList Exist");

            // initialize
            if (restorePurchaseList == null)
                restorePurchaseList = new ArrayList<>();
            else
                restorePurchaseList.clear();

            // add all to list
            restorePurchaseList.addAll(purchaseList);

            return true;
        } else {
            LogUtil.logPurchaseDebug("queryPurchases purchaseList size 0");
            return false;
        }
    }

    /**
     * Runs every purchase saved by isPurchaseRestoreNeeded through the normal purchase handling.
     * It does nothing if that method has not found anything since the last drain.
     */
    public void restorePurchaseItemsForNotConsume() {
        LogUtil.logPurchaseDebug("PurchaseManager restorePurchaseItemsForNotConsume");

        // re-handle unconsumed purchases
        if (restorePurchaseList != null) {
            for (Purchase item : restorePurchaseList) {
                handlePurchaseItem(item);
            }

            // clear
            restorePurchaseList.clear();
            // Setting it to null marks the restore as done, so a repeated call does not upload the
            // same purchases again.
            restorePurchaseList = null;
        }
    }

    // PurchaseUpdateListener
    private final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        // Called by the billing library after launchBillingFlow or when a pending purchase
        // completes. Any non-OK code, a user cancel included, ends the flow with onPurchaseError.
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchaseList) {
            LogUtil.logPurchaseDebug("onPurchasesUpdated :: " + billingResult.getResponseCode());

            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                //  receive purchase list
                if (purchaseList != null) {
                    LogUtil.logPurchaseDebug("PurchaseList Received :: " + purchaseList.size());

                    // Each returned purchase is handled on its own; a purchase of a SKU other than
                    // the fixed update product is ignored by handlePurchaseItem.
                    for (Purchase purchase : purchaseList) {
                        handlePurchaseItem(purchase);
                    }
                } else {
                    LogUtil.logPurchaseDebug("PurchaseList is null");

                    // purchase stop
                    if (purchaseCallback != null)
                        purchaseCallback.onPurchaseError();
                }
            } else {
                // purchase stop
                if (purchaseCallback != null)
                    purchaseCallback.onPurchaseError();
            }
        }// end of onPurchasesUpdated
    };

    // BillingClient state listener
    private final BillingClientStateListener billingClientStateListener = new BillingClientStateListener() {
        // Converts the setup result into onInitializeEnd or onInitializeError. It does not start a
        // purchase; the caller does that after onInitializeEnd.
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            LogUtil.logPurchaseDebug("");

            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // The BillingClient is ready.
                LogUtil.logPurchaseDebug("Billing Ready");

                if (purchaseInitilizeCallback != null)
                    purchaseInitilizeCallback.onInitializeEnd();
            } else {
                LogUtil.logPurchaseDebug("Billing Not Ready");

                if (purchaseInitilizeCallback != null)
                    purchaseInitilizeCallback.onInitializeError();
            }
        }

        // A disconnect is reported as an initialization error, and no reconnect is tried here;
        // recovering means calling initialize again.
        @Override
        public void onBillingServiceDisconnected() {
            LogUtil.logPurchaseDebug("");

            // disconnect.
            LogUtil.logPurchaseDebug("Billing disconnected");

            if (purchaseInitilizeCallback != null)
                purchaseInitilizeCallback.onInitializeError();
        }
    };

    // SKU detail list callback
    private final SkuDetailsResponseListener skuDetailsResponseListener = new SkuDetailsResponseListener() {
        // A non-OK code returns with no callback at all, so the caller gets neither success nor
        // error for that attempt.
        @Override
        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
            LogUtil.logPurchaseDebug("onSkuDetailsResponse :: " + billingResult.getResponseCode());

            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK)
                return;

            // start purchase
            if (skuDetailsList != null) {
                for (int idx = 0; idx < skuDetailsList.size(); idx++) {
                    SkuDetails details = skuDetailsList.get(idx);
                    LogUtil.logPurchaseDebug("[" + idx + "] " + details.toString());
                }

                // The details are copied and the first entry is bought. With one requested SKU
                // there is at most one entry, and an empty list ends the flow with an error.
                ArrayList<SkuDetails> list = new ArrayList<>();
                list.addAll(skuDetailsList);

                if (list.size() > 0) {
                    startPurchase(list.get(0));
                } else {
                    LogUtil.logPurchaseDebug("onSkuDetailList :: 0");

                    // purchase stop
                    purchaseCallback.onPurchaseError();
                }
            } else {
                LogUtil.logPurchaseDebug("onSkuDetailList :: NULL");

                // purchase stop
                purchaseCallback.onPurchaseError();
            }
        }
    };

    // Consume purchase
    private final ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
        // Runs after consumeAsync, which is only issued once the server has accepted the purchase
        // token.
        @Override
        public void onConsumeResponse(BillingResult billingResult, String s) {
            LogUtil.logPurchaseDebug("onConsumeResponse :: " + billingResult.getResponseCode());

            Config config = pActivity.GetConfig();

            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // consumed.
                // do provisioning
                // consume after sending to server
                LogUtil.logPurchaseDebug("Consumption successful. Provisioning.");

                // A non-empty PURCHASE_TOKEN in Config means a purchase was recorded but not yet
                // consumed. Clearing and saving it here closes that state before the success
                // dialog appears and the billing client is released.
                config.PURCHASE_TOKEN = "";
                config.saveConfig(pActivity);

                // view account dialog
                if (saveMessage != null && !saveMessage.equals(""))
                    showAccountDialog(true, saveMessage);

                // destroy billing client
                destroyBillingClient();
            } else {
                // On failure the token stays saved, no dialog is shown and the client stays
                // connected, so the purchase can still be found by a later restore query.
                LogUtil.logPurchaseDebug("Consume failed :: " + billingResult.getResponseCode());
            }

            LogUtil.logPurchaseDebug("End consumption flow.");
        }
    };

    /**
     * Only the fixed three-year update SKU is acted on. Its SKU and token are saved to Config and
     * kept in m_Purchase, which the server reply handler later uses for consumeAsync.
     */
    private void handlePurchaseItem(Purchase nPurchase) {
        // purchase response callback
        LogUtil.logPurchaseDebug("PurchaseManger Purchase handle..");

        Config SDconfig = pActivity.GetConfig();
        if (nPurchase.getSku().equals("com.namsung.axxerarv.update3y")) {
            SDconfig.PURCHASE_SKU = nPurchase.getSku();
            m_Purchase = nPurchase;
            SDconfig.PURCHASE_TOKEN = m_Purchase.getPurchaseToken();
            SDconfig.saveConfig(pActivity);

            // While EnActivity reports a running thread, the upload is skipped. The token is still
            // saved, so the purchase remains owned and unconsumed for a later restore.
            if (!EnActivity.isRunningThread) {
                try {
                    purchaseDataforTask purchasedata = new purchaseDataforTask(this);
                    // The URL passed here reaches doInBackgroundForRecoverpurchaseDataforTask as
                    // element 0 of its array.
                    purchasedata.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new URL("https://api.navi-vendor.example/api/purchase"));
                } catch (MalformedURLException me) {
                    me.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows a non-cancelable notice with the server message. The OK action depends on success:
     * true refreshes validation data from the server, and false re-queries owned purchases and
     * uploads them again.
     */
    private void showAccountDialog(final boolean success, final String message) {
        LogUtil.logPurchaseDebug("success : " + success + ", message : " + message);

        GlobalVariable m_globalVar = GlobalVariable.getInstance(pActivity);
        EnNavCore2Activity m_activity = m_globalVar.navCoreActivity;

        // The navigation activity's own dialog and any earlier notice are dismissed first, so this
        // notice is the only one left on screen.
        if (m_activity.m_CustomDialog != null && m_activity.m_CustomDialog.isShowing()) {
            m_activity.m_CustomDialog.dismiss();
        }

        if (customDialog != null && customDialog.isShowing())
            customDialog.dismiss();

        // Cleared before posting; the runnable assigns the new dialog on the UI thread, and the
        // button handlers use that same field to dismiss it.
        customDialog = null;
        pActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                customDialog = new CustomDialog(pActivity, 1);
                customDialog.setTitle(R.string.NOTICE);
                customDialog.setMessage(message);
                customDialog.setCancelable(false);
                if (success) {
                    customDialog.setPositiveButton(R.string.OK, new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            updateEndTimeforServer();
                            customDialog.dismiss();
                        }
                    });
                } else {
                    customDialog.setPositiveButton(R.string.OK, new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // consume
                            if (isPurchaseRestoreNeeded() && restorePurchaseList != null) {
                                for (Purchase item : restorePurchaseList) {
                                    handlePurchaseItem(item);
                                }

                                restorePurchaseList.clear();
                                restorePurchaseList = null;
                            }
                            customDialog.dismiss();
                        }
                    });
                }
                customDialog.show();
            }
        });
    }

    /**
     * Refreshes activation and expiry data after a consumed purchase. It shows a wait dialog, runs
     * the network work in PurchaseManager, and passes the JSON back to it.
     */
    private static class updateEnddateDataforTask extends AsyncTask<Void, Void, JSONObject> {
        private CustomDialog customDialog;
        /**
         * A weak reference lets PurchaseManager be collected while the request is in flight; in
         * that case the background step returns null and the result step is skipped.
         */
        private final WeakReference<PurchaseManager> updateEnddateWeakReference;
        private EnActivity pActivity;

        updateEnddateDataforTask(EnActivity Activity, PurchaseManager task) {
            pActivity = Activity;
            updateEnddateWeakReference = new WeakReference<>(task);
        }

        /**
         * Runs on the thread that called executeOnExecutor, the UI thread when started from the
         * dialog button, before any network work.
         */
        protected void onPreExecute() {
            super.onPreExecute();

            if (customDialog != null && customDialog.isShowing())
                customDialog.dismiss();

            customDialog = null;
            customDialog = new CustomDialog(pActivity);
            customDialog.setMessage(pActivity.getString(R.string.WAITMOMENT));
            customDialog.setCancelable(false);
            customDialog.show();
        }

        protected JSONObject doInBackground(Void... voids) {
            PurchaseManager purmanager = updateEnddateWeakReference.get();
            if (purmanager != null) {
                return purmanager.doInBackgroundForRecoverupdateEnddateDataforTask();
            }
            return null;
        }

        /**
         * The wait dialog is dismissed even when the manager is gone or the result is null.
         */
        protected void onPostExecute(JSONObject jObject) {
            PurchaseManager purmanager = updateEnddateWeakReference.get();
            if (purmanager != null) {
                purmanager.onPostExecuteForRecoverupdateEnddateDataforTask(jObject);
            }
            if (customDialog != null && customDialog.isShowing()) {
                customDialog.dismiss();
            }
            customDialog = null;
            super.onPostExecute(jObject);
        }
    }

    /**
     * Starts the validation refresh only when StringUtil reports a usable network. With no network
     * nothing runs and no callback fires.
     */
    public void updateEndTimeforServer() {
        LogUtil.logPurchaseDebug("");
        if (StringUtil.isNetworkConnectedWithSignalStrength(pActivity)) {
            updateEnddateDataforTask updatedata = new updateEnddateDataforTask(pActivity, this);
            updatedata.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Logs in again through checkSerialNumbers first, so the validation query uses the activation
     * code the server has now. Any exception, from login or from this request, ends in a logged
     * message and a null result.
     */
    private JSONObject doInBackgroundForRecoverupdateEnddateDataforTask() {
        LogUtil.logPurchaseDebug("");

        HttpURLConnection url_con = null;
        try {
            // 시리얼넘버가 바뀌었는지 체크
            checkSerialNumbers();

            //
            Config SDconfig = pActivity.GetConfig();

            long currentTime = System.currentTimeMillis();
            Date date = new Date(currentTime);
            // This start time uses the device's default time zone with seconds (14 digits), unlike
            // the GMT minute stamp used for auth keys.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            String starttime = sdf.format(date);
            URL url = new URL("https://location.navi-service.example:10001/validation?activationcode=" + SDconfig.SERIAL_NUMBER + "&usertype=1&region=0&starttime=" + starttime);
            LogUtil.logPurchaseDebug("MyAccount url : " + url.toString());

            //set connection
            url_con = (HttpURLConnection) url.openConnection();
            url_con.setRequestMethod("GET");
            url_con.setRequestProperty("Content-Type", "application/json");
            url_con.setConnectTimeout(5000);
            url_con.setReadTimeout(5000);

            InputStream stream = url_con.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();

            String inputString;
            while ((inputString = reader.readLine()) != null) {
                builder.append(inputString);
            }

            // The whole body is joined line by line without separators and parsed as one JSON
            // object; a body that is not JSON throws and ends in the null return.
            return new JSONObject(builder.toString());
        } catch (Exception e) {
            LogUtil.logPurchaseDebug("Authorize : Error Http response " + e.getLocalizedMessage());

        }
        return null;
    }

    /**
     * Copies the validation reply into Config. A null reply changes nothing and fires no callback.
     */
    private void onPostExecuteForRecoverupdateEnddateDataforTask(JSONObject jObject) {
        LogUtil.logPurchaseDebug("");

        if (jObject != null) {
            Config SDconfig = pActivity.GetConfig();

            try {
                if (jObject.has("codetype")) {
                    SDconfig.USERTYPE = jObject.getString("codetype");
                }

                if (jObject.has("registertime")) {
                    String m_sregtime = jObject.getString("registertime");
                    LogUtil.logPurchaseDebug("config.SERVER_RESPONSE_REGISTERTIME : " + m_sregtime);

                    // registertime is read as a 14-digit yyyyMMddHHmmss value in the device time
                    // zone. The expiry is that same clock time three calendar years later, stored
                    // as epoch milliseconds in ENDMAPDOWN.
                    SimpleDateFormat sd = new SimpleDateFormat("yyyyMMddHHmmss");
                    Date date = sd.parse(m_sregtime);
                    Calendar m_cal = Calendar.getInstance();
                    m_cal.setTime(date);
                    m_cal.add(Calendar.YEAR, 3);
                    SDconfig.ENDMAPDOWN = m_cal.getTimeInMillis();
                }

                if (jObject.has("currenttime")) {
                    String m_ServerCurrentTime = jObject.getString("currenttime");
                    // The server clock is read in the same format and zone, so the comparison
                    // below does not depend on the phone's own clock.
                    SDconfig.SERVERCURRENTTIME = (new SimpleDateFormat("yyyyMMddHHmmss").parse(m_ServerCurrentTime)).getTime();
                }

                // 서버에서 받은시간과 핸드폰에 저장된시간 비교
                if (SDconfig.ENDMAPDOWN - SDconfig.SERVERCURRENTTIME <= 0) {
                    // Example: if ENDMAPDOWN and SERVERCURRENTTIME are equal, the difference is 0
                    // and REMAINDATECHECK becomes true; if ENDMAPDOWN is 1 ms later it is false.
                    // If the reply lacks registertime or currenttime, the values saved earlier are
                    // compared instead.
                    SDconfig.REMAINDATECHECK = true;
                } else {
                    SDconfig.REMAINDATECHECK = false;
                }

                // 맵버전 차이확인
                if (jObject.has("mapversion")) {
                    String mapversion = jObject.getString("mapversion");
                    SDconfig.MAP_VERSION = mapversion;
                    DownloadProcessStatus status = pActivity.GetDownloadStatus();

                    String versionString = PreferenceUtil.getStringPreference(pActivity, "VERSION", "");

                    // A new map version is only marked when a VERSION preference exists, is
                    // non-empty and differs from the server value. With no stored version, no
                    // update is flagged.
                    if (versionString != null && mapversion != null && versionString.length() > 0 && !versionString.equals(mapversion)) {
                        if (mapversion.length() > 0) {
                            status.UPDATE_MAP_VERSION = mapversion;
                            status.saveStatus(pActivity);
                        }
                    }
                }

                // Config is saved before the success callback, so listeners read the new USERTYPE,
                // expiry and map version.
                SDconfig.saveConfig(pActivity);

                // Purchase completed, go forward
                if (purchaseCallback != null)
                    purchaseCallback.onPurchaseSuccess();

                // Starts the navigation activity's AOAP connection check after the purchase
                // completes.
                GlobalVariable.getInstance(pActivity).navCoreActivity.checkAOAPconnect();
                //
                LogUtil.logPurchaseDebug("mapUpdateTime : " + SDconfig.ENDMAPDOWN + ", currenttime : " + SDconfig.SERVERCURRENTTIME);
                LogUtil.logPurchaseDebug("USERTYPE : " + SDconfig.USERTYPE);
            } catch (JSONException e) {
                LogUtil.logPurchaseDebug("Authorize : Error Parsing json " + e.getLocalizedMessage());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    // log in again and store the activation code if the server reports a different one
    private void checkSerialNumbers() throws Exception {
        // Exceptions from here are not caught locally; they end
        // doInBackgroundForRecoverupdateEnddateDataforTask before the validation request is sent.
        LogUtil.logPurchaseDebug("");

        Config SDconfig = pActivity.GetConfig();
        URL url = new URL("https://api.navi-vendor.example/api/login");
        LogUtil.logPurchaseDebug("url : " + url.toString());

        String deviceModel = Build.MODEL;
        String osVersion = Build.VERSION.RELEASE;
        String appVersion = EnNavCore2Activity.g_nVersionName;

        // A device UUID is created once and saved, so later auth keys and headers reuse the same
        // identifier.
        if (SDconfig.SAVEUUID.equals("")) {
            SDconfig.SAVEUUID = UUID.randomUUID().toString();
            SDconfig.saveConfig(pActivity);
        }

        long currentTime = System.currentTimeMillis();
        Date date = new Date(currentTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
        // The stamp is GMT with minute resolution, 12 digits in yyyyMMddHHmm form, and together
        // with the UUID it is passed to NewAccountRegisterActivity.sha1 to build auth_key.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        String timeStamp = sdf.format(date);
        String authKey = NewAccountRegisterActivity.sha1(SDconfig.SAVEUUID, timeStamp);//SHA

        LogUtil.logPurchaseDebug("config.model : " + deviceModel);
        LogUtil.logPurchaseDebug("config.os_version : " + osVersion);
        LogUtil.logPurchaseDebug("config.app_version : " + appVersion);
        LogUtil.logPurchaseDebug("config.device_os : " + "Android");
        LogUtil.logPurchaseDebug("config.device_uuid : " + SDconfig.SAVEUUID);
        LogUtil.logPurchaseDebug("config.currentTime : " + timeStamp);

        HttpURLConnection url_con = (HttpURLConnection) url.openConnection();
        url_con.setRequestMethod("POST");
        url_con.setDoOutput(true);
        url_con.setRequestProperty("Content-Type", "application/json");
        url_con.setRequestProperty("model", deviceModel);
        url_con.setRequestProperty("os_version", osVersion);
        url_con.setRequestProperty("app_version", appVersion);
        url_con.setRequestProperty("device_os", "Android");
        url_con.setRequestProperty("device_uuid", SDconfig.SAVEUUID);
        url_con.setRequestProperty("auth_key", authKey);

        JSONObject jObject = new JSONObject();
        jObject.put("email", SDconfig.EMAIL_ADDESS);
        jObject.put("password", SDconfig.SAVE_PASSWORD);

        OutputStream os = url_con.getOutputStream();
        os.write(jObject.toString().getBytes(StandardCharsets.UTF_8));
        os.close();

        url_con.setConnectTimeout(5000);
        url_con.setReadTimeout(5000);
        InputStream stream = url_con.getInputStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
        StringBuilder builder = new StringBuilder();

        String inputString;
        while ((inputString = reader.readLine()) != null) {
            builder.append(inputString);
        }

        JSONObject response = new JSONObject(builder.toString());
        // SERIAL_NUMBER changes only when the reply has success true and an activationCode that
        // differs. Any other reply leaves it as it was, without an error.
        if (response.has("success") && response.getBoolean("success") && response.has("activationCode")) {
            String activationCode = response.getString("activationCode");
            LogUtil.logPurchaseDebug("activationCode : " + activationCode);
            if (!activationCode.equals(SDconfig.SERIAL_NUMBER)) {
                LogUtil.logPurchaseDebug("serial number changed !!!!");
                SDconfig.SERIAL_NUMBER = activationCode;
                SDconfig.saveConfig(pActivity);
            }
        }
    }

    /**
     * Uploads a purchase token to the server. It takes the endpoint as its URL argument and hands
     * each phase to PurchaseManager through a weak reference, so a collected manager turns the
     * task into a no-op.
     */
    private static class purchaseDataforTask extends AsyncTask<URL, Void, JSONObject> {
        private final WeakReference<PurchaseManager> purchaseManagerWeakReference;

        purchaseDataforTask(PurchaseManager task) {
            purchaseManagerWeakReference = new WeakReference<>(task);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            PurchaseManager purmanager = purchaseManagerWeakReference.get();
            if (purmanager != null) {
                purmanager.onPreExecuteForRecoverpurchaseDataforTask();
            }
        }

        protected JSONObject doInBackground(URL... url_httpurl_pair) {
            PurchaseManager purmanager = purchaseManagerWeakReference.get();
            if (purmanager != null) {
                return purmanager.doInBackgroundForRecoverpurchaseDataforTask(url_httpurl_pair);
            }
            return null;
        }

        protected void onPostExecute(JSONObject jobject) {
            PurchaseManager purmanager = purchaseManagerWeakReference.get();
            if (purmanager != null) {
                purmanager.onPostExecuteForRecoverpurchaseDataforTask(jobject);
            }
            super.onPostExecute(jobject);
        }
    }

    /**
     * Shows the wait dialog by posting to the UI thread. The customDialog field is shared with
     * showAccountDialog, so each one dismisses the other's dialog before replacing it.
     */
    private void onPreExecuteForRecoverpurchaseDataforTask() {
        LogUtil.logPurchaseDebug("");

        pActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (customDialog != null && customDialog.isShowing())
                    customDialog.dismiss();

                customDialog = null;
                customDialog = new CustomDialog(pActivity);
                customDialog.setMessage(pActivity.getString(R.string.WAITMOMENT));
                customDialog.setCancelable(false);
                customDialog.show();
            }
        });
    }

    /**
     * Builds the device headers and an auth key, then posts the user id, package name, SKU and
     * purchase token saved by handlePurchaseItem. The server's JSON reply is returned, or null on
     * an I/O or JSON error.
     */
    private JSONObject doInBackgroundForRecoverpurchaseDataforTask(URL[] url_httpurl_pair) {
        HttpURLConnection url_con = null;

        LogUtil.logPurchaseDebug("url : " + url_httpurl_pair[0].toString());

        model = Build.MODEL;
        os_version = Build.VERSION.RELEASE;
        app_version = EnNavCore2Activity.g_nVersionName;
        device_os = "Android";

        Config config = pActivity.GetConfig();

        // Same one-time UUID creation as in checkSerialNumbers; whichever runs first saves it, and
        // both then read config.SAVEUUID.
        if (config.SAVEUUID.equals("")) {
            device_uuid = UUID.randomUUID().toString();
            config.SAVEUUID = device_uuid;
            config.saveConfig(pActivity);
        }

        long currentTime = System.currentTimeMillis();
        Date date = new Date(currentTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

        // The minute stamp is kept in the field, and the same value feeds the hash below, so the
        // key matches the moment of this request.
        this.currentTime = sdf.format(date);

        // If the hash call throws, auth_key keeps the value it held before this call, which is
        // null on the first upload.
        try {
            auth_key = NewAccountRegisterActivity.sha1(config.SAVEUUID, this.currentTime);//SHA
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.logPurchaseDebug("config.model : " + model);
        LogUtil.logPurchaseDebug("config.os_version : " + os_version);
        LogUtil.logPurchaseDebug("config.app_version : " + app_version);
        LogUtil.logPurchaseDebug("config.device_os : " + device_os);
        LogUtil.logPurchaseDebug("config.device_uuid : " + config.SAVEUUID);
        LogUtil.logPurchaseDebug("config.currentTime : " + this.currentTime);

        try {
            url_con = (HttpURLConnection) url_httpurl_pair[0].openConnection();
            url_con.setRequestMethod("POST");
            url_con.setDoOutput(true);
            url_con.setRequestProperty("Content-Type", "application/json");
            url_con.setRequestProperty("model", model);
            url_con.setRequestProperty("os_version", os_version);
            url_con.setRequestProperty("app_version", app_version);
            url_con.setRequestProperty("device_os", device_os);
            url_con.setRequestProperty("device_uuid", config.SAVEUUID);
            url_con.setRequestProperty("auth_key", auth_key);

            JSONObject jObject = new JSONObject();
            jObject.put("id", config.EMAIL_ADDESS);
            jObject.put("packageName", pActivity.getPackageName());
            jObject.put("productId", config.PURCHASE_SKU);
            // The token sent here is the one saved to Config in handlePurchaseItem; consumption
            // clears it later, so it is present only for unconsumed purchases.
            jObject.put("purchaseToken", config.PURCHASE_TOKEN);

            LogUtil.logPurchaseDebug("config.id : " + config.EMAIL_ADDESS);
            LogUtil.logPurchaseDebug("config.packageName : " + pActivity.getPackageName());
            LogUtil.logPurchaseDebug("config.productId : " + config.PURCHASE_SKU);

            OutputStream os = url_con.getOutputStream();
            os.write(jObject.toString().getBytes(StandardCharsets.UTF_8));
            os.close();

            url_con.setConnectTimeout(5000);
            url_con.setReadTimeout(5000);
            InputStream stream = url_con.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();

            String inputString;
            while ((inputString = reader.readLine()) != null) {
                builder.append(inputString);
            }

            // The reply lines are joined and parsed as a single JSON object; the caller reads its
            // success and message keys.
            return new JSONObject(builder.toString());

        } catch (IOException e) {
            LogUtil.logPurchaseDebug("Authorize : Error Http response " + e.getLocalizedMessage());
        } catch (JSONException e) {
            LogUtil.logPurchaseDebug("Authorize : Error Http response " + e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Decides what happens next from the server reply. On success true the purchase is consumed;
     * on success false the server message is shown with a retry button; a null reply or one
     * without success does nothing.
     */
    private void onPostExecuteForRecoverpurchaseDataforTask(JSONObject jobject) {
        LogUtil.logPurchaseDebug("");

        // Connectivity is checked again when the reply arrives. Without it, the nav activity's
        // dialog 24 is shown and the reply is not used.
        if (StringUtil.isNetworkConnectedWithSignalStrength(pActivity)) {
            try {
                if (jobject != null && jobject.has("success")) {
                    boolean responce_success = jobject.getBoolean("success");
                    LogUtil.logPurchaseDebug("responce success data : " + responce_success);
                    if (jobject.has("message")) {
                        String responce_message = jobject.getString("message");
                        // The message is kept in a field because the consume listener reads it
                        // later to fill the success dialog.
                        saveMessage = responce_message;
                        LogUtil.logPurchaseDebug("responce message data : " + responce_message);
                    }

                    // 서버로부터 응답이 정상적으로 수신된 경우 수신이 정삭적으로 처리된 경우..
                    if (responce_success) {
                        // Consume - force consume
                        ConsumeParams.Builder params = ConsumeParams.newBuilder();
                        // Uses m_Purchase from handlePurchaseItem, which set it just before
                        // starting this upload.
                        params.setPurchaseToken(m_Purchase.getPurchaseToken());

                        //
                        billingClient.consumeAsync(params.build(), consumeResponseListener);
                    } else {
                        // A failed reply with an empty or missing message shows nothing, so the
                        // user sees no notice for that case.
                        if (saveMessage != null && !saveMessage.equals("")) // 실패한경우
                            showAccountDialog(responce_success, saveMessage);
                    }
                }
            } catch (JSONException e) {
                LogUtil.logPurchaseDebug("Authorize : Error Parsing json " + e.getLocalizedMessage());
            }
        } else {
            GlobalVariable.getInstance(pActivity).navCoreActivity.showDialog(24);
        }
    }

    /**
     * Chooses what to buy from Config. Example: REMAINDATECHECK true, meaning the stored expiry
     * has been reached, buys the fixed three-year update SKU; false buys whatever item_id already
     * holds.
     */
    public void startPurchase() {
        Config SDconfig = pActivity.GetConfig();

        LogUtil.logPurchaseDebug("Start Purchase " + "config.REMAINDATECHECK : " + SDconfig.REMAINDATECHECK);
        if (SDconfig.REMAINDATECHECK) {
            startPurchase("com.namsung.axxerarv.update3y");
        } else {
            startPurchase(item_id);
        }
    }

    /**
     * Stores the SKU and queries its details; the rest of the purchase runs in the listeners.
     */
    public void startPurchase(String itemID) {
        LogUtil.logPurchaseDebug("itemID : " + itemID);

        // In every case item_id ends equal to itemID; when they already match, the field is left
        // as it was.
        if (item_id == null || !item_id.equals(itemID)) {
            item_id = itemID;
        }

        readyForPurchase();
    }

    /**
     * Setup results are sent to this interface from the billing state listener.
     */
    public interface PurchaseInitilizeCallback {
        void onInitializeEnd();

        void onInitializeError();

        void onUpdatePurchaeItem(ArrayList<SkuDetails> skuList);
    }

    /**
     * Receives the end of a purchase flow: success after the validation data is saved, error when
     * the billing library or SKU query stops it.
     */
    public interface PurchaseCallback {
        void onPurchaseSuccess();

        void onPurchaseError();
    }
}// end of PurchaseManager
