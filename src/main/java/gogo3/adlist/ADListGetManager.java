/*
 * Fetches the advert list from a remote service and hands the ready items to an
 * IADListGetReceiver. execute starts an AsyncTask that builds a signed request from the device
 * UUID and the current time, posts it and parses the JSON reply. onPostExecute makes an ADItem for
 * each complete list entry and starts its image downloads. A Handler then polls the items each
 * second, drops failed ones and reports the list once no scanned item is pending, along with the
 * refresh and show times from the reply; most failure paths report null items instead.
 */
package gogo3.adlist;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.config.Config;
import com.util.LogUtil;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ADListGetManager {
	public IADListGetReceiver listGetReceiver;
	public ArrayList<ADItem> adItems = new ArrayList<>();
	public Context context;
	public EnNavCore2Activity enNavCore2Activity;
	/**
	 * Defaults passed to the receiver when the fetch itself fails.
	 */
	int refreshTime = 10;
	int showTime = 5;

	public ADListGetManager(EnNavCore2Activity enNavCore2Activity, IADListGetReceiver listGetReceiver) {
		this.listGetReceiver = listGetReceiver;

		this.context = enNavCore2Activity.getApplicationContext();
		this.enNavCore2Activity = enNavCore2Activity;
	}

	public void execute() {
		ADListGetTask adListGetTask = new ADListGetTask(listGetReceiver);
		adListGetTask.execute();
	}

	/**
	 * message is the signed data and key the HMAC key; doInBackground passes the UUID as message
	 * and the time string as key.
	 */
	public String sha1(String message, String key) throws NoSuchAlgorithmException, InvalidKeyException {
		String algorithm = "HmacSHA1";
		String type = "HmacSHA1";
		SecretKeySpec secret = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), type);
		Mac mac = Mac.getInstance(algorithm);
		mac.init(secret);
		byte[] digest = mac.doFinal(message.getBytes(StandardCharsets.UTF_8));
		// The 20-byte HMAC-SHA1 digest encodes to 28 characters, on one line as a header value takes.
		return new String(Base64.encode(digest, Base64.NO_WRAP));
	}

	public class ADListGetTask extends AsyncTask<Void, Void, JSONObject> {
		public ADListGetTask(IADListGetReceiver listGetReceiver) {
			// Sets the outer field, so every callback goes to the receiver given to the most
			// recent task.
			ADListGetManager.this.listGetReceiver = listGetReceiver;
		}

		@Override
		protected void onPreExecute() {
			if (listGetReceiver != null) {
				listGetReceiver.onPreExecute();
			}
		}

		@Override
		protected JSONObject doInBackground(Void... arg0) {
			long currentTime = System.currentTimeMillis();
			Date date = new Date(currentTime);
			// Minute precision in GMT, so for example 09:07:41 GMT ends in "0907" and the auth key
			// changes once per minute.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
			String currentTimeStr = sdf.format(date);

			GlobalVariable globalVariable = GlobalVariable.getInstance(enNavCore2Activity);
			Config config = globalVariable.navCoreActivity.GetConfig();

			// auth key: HMAC-SHA1 of the device UUID keyed with the current GMT time
			String saveuuid = "";
			try {
				// A signing failure is only logged; the request still goes out with the initial
				// value as its auth key.
				saveuuid = sha1(config.SAVEUUID, currentTimeStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			String model = Build.MODEL;
			String osVersion = Build.VERSION.RELEASE;
			String appVersion = EnNavCore2Activity.g_nVersionName;
			LogUtil.logMethod("config.model : " + model);
			LogUtil.logMethod("config.os_version : " + osVersion);
			LogUtil.logMethod("config.app_version : " + appVersion);
			LogUtil.logMethod("config.device_os : " + "Android");
			LogUtil.logMethod("config.device_uuid : " + config.SAVEUUID);
			LogUtil.logMethod("config.currentTime : " + currentTimeStr);

			try {
				LogUtil.logMessageProc("ADListGetTask doInBackground");

				URL url = new URL("https://api.vendor.example/api/advertising");
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setRequestMethod("POST");
				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("model", model);
				con.setRequestProperty("os_version", osVersion);
				con.setRequestProperty("app_version", appVersion);
				con.setRequestProperty("device_os", "Android");
				con.setRequestProperty("device_uuid", config.SAVEUUID);
				con.setRequestProperty("auth_key", saveuuid);

				// Connecting and reading each give up after 5 seconds, and a timeout arrives as an
				// IOException caught below.
				con.setConnectTimeout(5000);
				con.setReadTimeout(5000);
				InputStream in = con.getInputStream();
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
				StringBuilder stringBuffer = new StringBuilder();
				String line = null;
				// readLine drops the line breaks, which JSON does not need between tokens.
				while ((line = bufferedReader.readLine()) != null) {
					stringBuffer.append(line);
				}

				LogUtil.logMessageProc("ADListGetTask doInBackground end");

				return new JSONObject(stringBuffer.toString());
			} catch (IOException e) {
				LogUtil.logMethod("Authorize : Error Http response " + e.getLocalizedMessage());
				// These failure callbacks run on the background thread; returning null afterwards
				// makes onPostExecute skip its work, so the receiver hears only once.
				if (listGetReceiver != null) {
					listGetReceiver.onPostExecute(null, refreshTime, showTime);
				}

			} catch (JSONException e) {
				LogUtil.logMethod("Authorize : Error Http response " + e.getLocalizedMessage());
				if (listGetReceiver != null) {
					listGetReceiver.onPostExecute(null, refreshTime, showTime);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if (result != null) {
				LogUtil.logMessageProc("ADListGetTask onPostExecute");

				// Zeroed before parsing, so a successful reply without "refresh" reports 0 rather
				// than the default 10.
				refreshTime = 0;
				JSONArray array = new JSONArray();

				try {
					// A reply with no "success" key reports nothing to the receiver.
					if (result.has("success")) {
						boolean isSuccess = result.getBoolean("success");
						LogUtil.logMessageProc("ADListGetTask onPostExecute results " + isSuccess);
						if (isSuccess) {
							if (result.has("refresh")) {
								refreshTime = result.getInt("refresh");
							}
							if (result.has("showtime")) {
								showTime = result.getInt("showtime");
							}
							if (result.has("list")) {
								array = result.getJSONArray("list");
							}
							// Counts only accepted entries, so file names stay contiguous: with
							// three entries where the second lacks "keyword", the other two get
							// indexes 0 and 1.
							int index = 0;
							for (int loop = 0; loop < array.length(); loop++) {
								JSONObject item = array.getJSONObject(loop);
								if (item.has("logoImage") && item.has("contentsImage") && item.has("keyword")) {
									ADItem adItem = new ADItem(item.getString("logoImage"), item.getString("contentsImage"), item.getString("keyword"));
									adItems.add(adItem);
									adItem.downloadImage(context, index++);
								}
							}

							LogUtil.logMessageProc("ADListGetTask onPostExecute adItems.size() " + adItems.size());
							if (adItems.size() > 0) {
								// Downloads finish asynchronously, so completion is polled on the
								// handler, starting one second later.
								handler.sendEmptyMessageDelayed(0, 1000);
							} else {
								if (listGetReceiver != null) {
									listGetReceiver.onPostExecute(null, refreshTime, showTime);
								}
							}
						} else {
							if (listGetReceiver != null) {
								listGetReceiver.onPostExecute(null, refreshTime, showTime);
							}
						}
					}
				} catch (JSONException e) {
					LogUtil.logMethod("Authorize : Error Parsing json " + e.getLocalizedMessage());
					if (listGetReceiver != null) {
						listGetReceiver.onPostExecute(null, refreshTime, showTime);
					}

				}
			}
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates this manager, and
	 * handleMessage runs there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			handler.removeMessages(0);
			boolean isCompleted = true;
			ArrayList<Integer> index = new ArrayList<>();
			// The scan stops at the first item still downloading, so failures after it are caught
			// on a later pass; for example [failed, done, pending] removes the first item and
			// polls again.
			for (int loop = 0; loop < adItems.size(); loop++) {
				ADItem item = adItems.get(loop);
				if (item.isFailed()) {
					index.add(loop);
				}
				else if (item.isDownloadCompleted()) {
					continue;
				}
				else {
					isCompleted = false;
					break;
				}
			}
			if (index.size() > 0) {
				// remove from the back so earlier positions stay valid
				for (int loop = index.size() - 1; loop >= 0; loop--) {
					// The cast to int selects remove by position rather than remove(Object).
					adItems.remove((int) index.get(loop));
				}
				
			}
			
			// isCompleted stays true even when every item failed, so the receiver then gets an
			// empty list rather than null, and the downloader is shut down through clearAll.
			if (isCompleted) {
				if (listGetReceiver != null) {
					LogUtil.logMessageProc("ADListGetTask onPostExecute end");
					listGetReceiver.onPostExecute(adItems, refreshTime, showTime);
					ADListImgManager.getInstance(context).clearAll();
				}
			}
			else {
				if (adItems.size() == 0) {
					if (listGetReceiver != null) {
						listGetReceiver.onPostExecute(null, refreshTime, showTime);
					}
				}
				else {
					// Polling repeats each second until the scan meets no pending item.
					handler.sendEmptyMessageDelayed(0, 1000);
				}
			}
		}
	};
}
