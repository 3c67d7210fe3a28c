/*
 * Keeps the saved account and map state in step with the server whenever the network comes up.
 * startNetworkReceiver registers a NetworkConnectivityReceiver whose connect callback calls
 * checkNeedMapUpdate, which starts loadDataforTask on the AsyncTask thread pool when there is a
 * usable connection. On the worker thread the task first refreshes the serial number through a
 * login request, then sends a validation request with that serial and parses the JSON reply. Back
 * on the main thread the reply sets the user type, map download end date, server time, expiry flag
 * and map update flag in the shared Config, which is then saved. finishNetworkReceiver undoes the
 * registration and pairs with startNetworkReceiver.
 */
package gogo3.view;

import android.content.IntentFilter;
import android.os.AsyncTask;

import com.config.Config;
import com.util.LogUtil;
import com.util.NetworkConnectivityReceiver;
import com.util.PreferenceUtil;
import com.util.StringUtil;

import gogo3.download.status.DownloadProcessStatus;
import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.user.NewAccountRegisterActivity;
import gogo3.user.PurchaseListItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 지도 업데이트 체크를 관리해주는 클래스<br>
 */
public class CheckMapUpdateManager
{
	/**
	 * Set by startNetworkReceiver and read by finishNetworkReceiver; while still null,
	 * finishNetworkReceiver does nothing.
	 */
	public NetworkConnectivityReceiver receiver = null;
	public IntentFilter filter = null;
	/**
	 * Supplies the Config, the download status and the Context used for receiver registration,
	 * preferences and saving; every step here goes through it.
	 */
	public EnActivity pActivity = null;

	public CheckMapUpdateManager(EnActivity pActivity)
	{
		this.pActivity = pActivity;
	}

	/**
	 *  네트워크 상태 감지 수신기 생성 및 등록
	 */
	public void startNetworkReceiver() {
		receiver = new NetworkConnectivityReceiver(); // 네트워크 상태 감지 수신기 생성
		receiver.setCallback(new NetworkConnectivityReceiver.NetworkCallback() { // 콜백 등록
			@Override
			public void onNetworkDisconnected() {
				LogUtil.logMethod("Network is disconnected");
			}

			@Override
			public void onNetworkConnected(int connectStatus) {
				checkNeedMapUpdate();
			}
		});
		filter = new IntentFilter();
		filter.addAction(NetworkConnectivityReceiver.ACTION_STRING); // 필터에 문자열 등록
		if ((receiver != null) && (filter != null)) {
			pActivity.registerReceiver(receiver, filter);
		}
	}

	/**
	 *  네트워크 상태 감지 수신기 삭제
	 */
	public void finishNetworkReceiver() {
		if (receiver != null) {
			try {
				// Unregistering a receiver that is not registered throws IllegalArgumentException.
				// It is caught here, so a second call only prints a stack trace.
				pActivity.unregisterReceiver(receiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 *  맵 업데이트가 필요한지 체크
	 */
	public void checkNeedMapUpdate()
	{
		// Without a connection that passes StringUtil's signal check, no task starts and no state
		// changes.
		if (StringUtil.isNetworkConnectedWithSignalStrength(pActivity))
		{
			// THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of queuing
			// behind them on the default serial executor.
			new loadDataforTask(CheckMapUpdateManager.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	  /**
	   * Runs on the task's worker thread and returns the validation reply. It returns null when
	   * the request or the parsing fails, and a null makes the post step skip all updates.
	   */
	  private JSONObject doInBackgroundForRecoverloadDataforTask() {
	        StringBuilder responseStrBuilder = null;
	        JSONObject jObject = null ;
	        String dbVersion = null;
	        try
			{
				// The serial refresh runs first so the validation URL below carries any new
				// activation code. Its failure is only logged, and validation goes on with the
				// stored serial.
				checkSerialNumbers();
			}
	        catch (Exception e1)
			{
	        	LogUtil.logMethod("Authorize : Error Http response " + e1.getLocalizedMessage());
			}
	        try {
	            // validation url 먼저 실행
	            Config config = pActivity.GetConfig();
	            Long tsLong = System.currentTimeMillis();

	            Date dt = new Date(tsLong);

	            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
	            dbVersion = sdf.format(dt);
	            // The query carries the stored serial and the device time as yyyyMMddHHmmss. No
	            // time zone is set on this format, so the time is local, unlike the GMT stamp in
	            // checkSerialNumbers.
	            URL url = new URL("https://validation.example:10001/validation?activationcode="+config.SERIAL_NUMBER+"&usertype=1&region=0&starttime="+dbVersion);
	            LogUtil.logMethod("EnNavCore2Activity url : " + url);
	            HttpURLConnection http = (HttpURLConnection) url.openConnection();
	            http.setRequestMethod("GET");
	            http.setRequestProperty("Content-Type", "application/json");
	            http.setConnectTimeout(5000);
	            http.setReadTimeout(5000);
	            // getInputStream throws IOException on an HTTP error status as well as on network
	            // failure, so both end in the null return.
	            InputStream responseStream = http.getInputStream();
	            BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, StandardCharsets.UTF_8));
	            responseStrBuilder = new StringBuilder();
	            String inputStr;
	            while ((inputStr = reader.readLine()) != null){
	                responseStrBuilder.append(inputStr);
	            }
	            LogUtil.logMethod("responseStrBuilder : " + responseStrBuilder.toString());
	            jObject = new JSONObject(responseStrBuilder.toString());


	        } catch (IOException e) {
	        	LogUtil.logMethod("Authorize : Error Http response " + e.getLocalizedMessage());
	        } catch (JSONException e) {
	            LogUtil.logMethod("Authorize : Error Http response " + e.getLocalizedMessage());
	        }
	        return jObject;
	    }

	    /**
	     * Runs on the main thread. A key missing from the reply leaves the matching Config field
	     * as it was, and that older value still feeds the expiry check below.
	     */
	    private void onPostExecuteForRecoverloadDataforTask(JSONObject jObject) {
	        if(jObject != null){
	            Config config = pActivity.GetConfig();
	            try {
	                //codetype이 들어옴.
	                if ( jObject.has("codetype") ){
	                    config.USERTYPE = jObject.getString("codetype");
	                }

	                LogUtil.logMethod("codetype : " + config.USERTYPE );

	                // validation를 할때 registertime 받아옴
	                if ( jObject.has("registertime") ){
	                    String registertime = jObject.getString("registertime");
	                    LogUtil.logMethod("config.SERVER_RESPONSE_REGISTERTIME : " + registertime );

	                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	                    // A registertime not in yyyyMMddHHmmss form throws ParseException. That
	                    // skips every later step, saveConfig included, and leaves fields set so
	                    // far changed only in memory.
	                    Date date = dateFormat.parse(registertime);

	                    // yyyyMMddHHmmss 형식으로 받아와야함.
	                    Calendar cal = Calendar.getInstance();
	                    cal.setTime(date);
	                    // The end date is three years after registertime, with the same month, day
	                    // and clock time, read in the device time zone because this format sets
	                    // none.
	                    cal.add(Calendar.YEAR,3);
	                    date = cal.getTime();

	                    config.ENDMAPDOWN = date.getTime();
	                }

	                //데이터 업데이트 가능 잔채일 확인을 위해 서버 현재시간도 받아 옴
	                 if ( jObject.has("currenttime") ){
	                     String currenttime = jObject.getString("currenttime");
	                     SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	                     Date serverdate = dateFormat.parse(currenttime);

	                     // Expiry is measured against this server time, not the device clock.
	                     config.SERVERCURRENTTIME = serverdate.getTime()	;
	                }

	                LogUtil.logMethod("config.ENDMAPDOWN : " + config.ENDMAPDOWN + " / config.SERVERCURRENTTIME : " + config.SERVERCURRENTTIME );

	                // enddate	종료일 = ENDMAPDOWN
	                // currenttime	현재시간 =  SERVERCURRENTTIME

	                long remaindate = config.ENDMAPDOWN - config.SERVERCURRENTTIME;

	                LogUtil.logMethod("remaindate : " + remaindate );

	                // Example: ENDMAPDOWN 1000 and SERVERCURRENTTIME 1500 give -500, so
	                // REMAINDATECHECK becomes true. Equal values also count as expired.
	                if (remaindate <= 0){
	                	config.REMAINDATECHECK = true; 
	                }else{
	                	config.REMAINDATECHECK = false;
	                }

	                /* SAVE NAVILINK DB VERSION EXT */
	                
	                if ( jObject.has("mapversion") )
	                {
	                    String mapversion = jObject.getString("mapversion");
	                    config.MAP_VERSION = mapversion; 
		                DownloadProcessStatus downstatus=pActivity.GetDownloadStatus();
	                    // VERSION is the locally stored map version. When it is empty or equals
	                    // mapversion, the else branch clears the update flag.
	                    String Version=PreferenceUtil.getStringPreference(pActivity, "VERSION", "");
	                    if ( Version == null || mapversion == null ){
	                        
	                    	config.MAP_VERSION_UPDATE_CHECK = false;
	                    }
	                    else if ( Version.length() > 0 && !Version.equals(mapversion) ){

	                        // The update is recorded only while isNavLinkConnected returns 0;
	                        // otherwise MAP_VERSION_UPDATE_CHECK keeps its previous value.
	                        // Example: stored A, server B and a result of 0 save
	                        // UPDATE_MAP_VERSION B in the download status and set the flag true.
	                        if( EnNavCore2Activity.isNavLinkConnected() == 0 ){
	                            // 모든 액티비티에서 확인하도록 처리
	                        	 if ( mapversion.length() > 0 ){
	                        		 downstatus.UPDATE_MAP_VERSION = mapversion;
		                        	 downstatus.saveStatus(pActivity);
	                        	 }
	                  	         
	                        	config.MAP_VERSION_UPDATE_CHECK = true;
	                        }
	                    }
	                    else
	                    {
	                    	config.MAP_VERSION_UPDATE_CHECK = false;
	                    }
	                }

	                // Persists every field set above in one write. It is reached only when no
	                // exception was thrown.
	                config.saveConfig(pActivity);
	            }catch(JSONException e) {
	                LogUtil.logMethod("Authorize : Error Parsing json " + e.getLocalizedMessage());
	            } catch (ParseException e) {
	                e.printStackTrace();
	            }
	        }
	    }


  /**
   * 구독아이디 확인 및 변동 확인
   * @throws Exception 
   */
  private void checkSerialNumbers() throws Exception
  {    
      // Runs on the worker thread. Any network, JSON or hashing error propagates to the caller,
      // which logs it.
      Config config = pActivity.GetConfig();
      URL url = new URL("https://api.example/api/login");
      LogUtil.logMethod("url : " + url.toString());

      String device_model = android.os.Build.MODEL;
      String device_os_version = android.os.Build.VERSION.RELEASE;
      String app_version = EnNavCore2Activity.g_nVersionName;


      // A UUID is generated and saved only when the stored one is empty, so the same device_uuid
      // goes out on every later request.
      if(config.SAVEUUID.equals("")){
          UUID uuid = UUID.randomUUID();
          String myRandom = uuid.toString();

          config.SAVEUUID = myRandom;
          config.saveConfig(pActivity);
      }

      Long tsLong = System.currentTimeMillis();
      Date dt = new Date(tsLong);
      // Minute-precision GMT stamp. Together with the UUID it is passed to
      // NewAccountRegisterActivity.sha1 to build auth_key.
      SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
      sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
      String dbVersion = sdf.format(dt);

      String authKey = NewAccountRegisterActivity.sha1(config.SAVEUUID, dbVersion);

      LogUtil.logMethod("config.model : " + device_model );
      LogUtil.logMethod("config.os_version : " + device_os_version );
      LogUtil.logMethod("config.app_version : " + app_version );
      LogUtil.logMethod("config.device_os : " + "Android" );
      LogUtil.logMethod("config.device_uuid : " + config.SAVEUUID );
      LogUtil.logMethod("config.auth_key : ****" );
      LogUtil.logMethod("config.currentTime : " + dbVersion );

      // Device details and auth_key go in request headers; the account email and saved password go
      // in the JSON body written below.
      HttpURLConnection http = (HttpURLConnection) url.openConnection();
      http.setRequestMethod("POST");
      http.setDoOutput(true);
      http.setRequestProperty("Content-Type", "application/json");
      http.setRequestProperty("model",device_model);
      http.setRequestProperty("os_version",device_os_version);
      http.setRequestProperty("app_version",app_version);
      http.setRequestProperty("device_os", "Android");
      http.setRequestProperty("device_uuid",config.SAVEUUID);
      http.setRequestProperty("auth_key",authKey);

      JSONObject jsonObject = new JSONObject();
      jsonObject.put("email",config.EMAIL_ADDESS);
      jsonObject.put("password",config.SAVE_PASSWORD);
      // getOutputStream opens the connection, so every header must already be set at this point.
      OutputStream os = http.getOutputStream();
      os.write(jsonObject.toString().getBytes(StandardCharsets.UTF_8));
      os.close();

      http.setConnectTimeout(5000);
      http.setReadTimeout(5000);
      InputStream responseStream = http.getInputStream();
      BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, StandardCharsets.UTF_8));
      StringBuilder responseStrBuilder = new StringBuilder();
      String inputStr;
      while ((inputStr = reader.readLine()) != null){
          responseStrBuilder.append(inputStr);
      }
      JSONObject jsonObject2 = new JSONObject(responseStrBuilder.toString());

      // Only a reply with success true and an activationCode changes anything; any other reply
      // keeps the stored serial.
      if(jsonObject2.has("success") && jsonObject2.getBoolean("success") && jsonObject2.has("activationCode")){
          String activationCode = jsonObject2.getString("activationCode");
          LogUtil.logMethod("activationCode : " + activationCode);

          // Config is saved only when the code differs, for example when X is stored and Y is
          // returned.
          if(!activationCode.equals(config.SERIAL_NUMBER)){
              //시리얼 번호가 바뀌었음
              LogUtil.logMethod("serial number changed !!!!");
              config.SERIAL_NUMBER = activationCode;
              config.saveConfig(pActivity);
          }
      }
  }

  /**
   * Replaces Config.purchaseListItems with the server's purchase list. It does its own network
   * check and blocking I/O, so it must run off the main thread, and every error is printed and
   * swallowed.
   */
  private void checkPurchaseList(){
      if (StringUtil.isNetworkConnectedWithSignalStrength(pActivity))
      {
          try{
              Config config = pActivity.GetConfig();
              String device_model = android.os.Build.MODEL;
              String device_os_version = android.os.Build.VERSION.RELEASE;
              String app_version = EnNavCore2Activity.g_nVersionName;

              if(config.SAVEUUID.equals("")){
                  UUID uuid = UUID.randomUUID();
                  String myRandom = uuid.toString();

                  config.SAVEUUID = myRandom;
                  config.saveConfig(pActivity);
              }

              Long tsLong = System.currentTimeMillis();
              Date dt = new Date(tsLong);
              SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
              sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
              String dbVersion = sdf.format(dt);

              String auth = null;
              // If hashing fails, auth stays null and the request is still sent.
              try {
                  auth = NewAccountRegisterActivity.sha1(config.SAVEUUID, dbVersion);
              } catch (Exception e) {
                  e.printStackTrace();
              }

              URL url = new URL("https://api.example/api/purchase/list");

              HttpURLConnection http = (HttpURLConnection) url.openConnection();
              http.setRequestMethod("GET");
              http.setRequestProperty("Content-Type", "application/json");
              http.setRequestProperty("model",device_model);
              http.setRequestProperty("os_version",device_os_version);
              http.setRequestProperty("app_version",app_version);
              http.setRequestProperty("device_os", "Android");
              http.setRequestProperty("device_uuid",config.SAVEUUID);
              http.setRequestProperty("auth_key",auth);

              http.setConnectTimeout(5000);
              http.setReadTimeout(5000);

              // getResponseCode sends the GET and blocks until the status arrives.
              int responseCode = http.getResponseCode();

              LogUtil.logMethod("responseCode : " + responseCode );

              if (responseCode == HttpURLConnection.HTTP_OK){
                  InputStream responseStream = http.getInputStream();
                  BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, StandardCharsets.UTF_8));
                  StringBuilder responseStrBuilder = new StringBuilder();
                  String inputStr;

                  while ((inputStr = reader.readLine()) != null){
                      responseStrBuilder.append(inputStr);
                  }

                  // An empty 200 body leaves the stored list untouched.
                  if(responseStrBuilder.length() > 0){

                      if(config.purchaseListItems == null){
                          config.purchaseListItems = new HashMap<String, PurchaseListItem>();
                      }

                      // Old entries are dropped before parsing. A body that is not a JSON array
                      // therefore leaves the map empty in memory and unsaved.
                      config.purchaseListItems.clear();

                      JSONArray jsonArray = new JSONArray(responseStrBuilder.toString());

                      for(int i=0;i<jsonArray.length();i++){
                          JSONObject jsonObject = jsonArray.getJSONObject(i);
                          PurchaseListItem purchaseListItem = new PurchaseListItem(jsonObject);
                          // Keyed by type, so when two items share a type only the later one is
                          // kept.
                          config.purchaseListItems.put(purchaseListItem.getType(),purchaseListItem);
                      }
                      config.saveConfig(pActivity);
                  }
              }else{
                  // A non-200 reply is only logged line by line, and the stored list is kept.
                  InputStream responseStream = http.getErrorStream();
                  BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, StandardCharsets.UTF_8));
                  String inputStr;

                  while ((inputStr = reader.readLine()) != null){
                      LogUtil.logMethod("[from Server] onError : " + inputStr );
                  }
              }
          }
          catch (Exception e)
          {
              e.printStackTrace();
          }
      }
  }

	
	/**
	 * Static and holding only a WeakReference, so a queued or running task does not keep the
	 * manager, and through it the activity, from being collected.
	 */
	private static class loadDataforTask extends AsyncTask<Void, Void, JSONObject> {
		  private final WeakReference<CheckMapUpdateManager> checkMapUpdateManagerWeakReference;

		  loadDataforTask(CheckMapUpdateManager context) {
			  checkMapUpdateManagerWeakReference = new WeakReference<CheckMapUpdateManager>(context);
		  }

		  /**
		   * If the manager is already gone, the task returns null and makes no request.
		   */
		  protected JSONObject doInBackground(Void... params) {
		      CheckMapUpdateManager checkMapUpdateManager = checkMapUpdateManagerWeakReference.get();
		      if (checkMapUpdateManager != null)
		      {
		    	  return checkMapUpdateManager.doInBackgroundForRecoverloadDataforTask();
		      }
		      else
		      {
		    	  return null;
		      }
		  }

		  /**
		   * AsyncTask calls this on the main thread, so the Config updates in the post step happen
		   * there.
		   */
		  protected void onPostExecute(JSONObject jObject) {
		      CheckMapUpdateManager activity = checkMapUpdateManagerWeakReference.get();
		      if (activity != null)
		      {
		    	  activity.onPostExecuteForRecoverloadDataforTask(jObject);
		      }
		      super.onPostExecute(jObject);
		      
		  }
	}
	
	
}
