/*
 * Runs a resumable data install screen in up to five steps: expansion-data unpack, base-file
 * download and unzip, a download and unzip for each map, an optional speech-package download, and
 * a final cache deletion. Each step runs as an AsyncTask, and the task's callbacks start the next
 * step. DownloadProcessStatus.DOWNLOADSTATUS is saved in the 30–39 range at step boundaries, so
 * StartDownloadProcess can resume at the matching step after a pause or a relaunch. A connectivity
 * receiver pauses work when the network drops or switches to mobile data, and restarts it on any
 * other connection. exceptionProcess turns failures into managed dialogs, most of which finish the
 * screen with result 2.
 */
package gogo3.download;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.BadTokenException;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.config.Config;
import com.util.CustomDialog;
import com.util.ExceptionSendMail;
import com.util.NetworkConnectivityReceiver;
import com.util.NetworkConnectivityReceiver.NetworkCallback;
import com.util.OrientationControl;
import com.util.PreferenceUtil;

import gogo3.download.DownloadProcessHelperNew.DeleteFilesAndFolders;
import gogo3.download.DownloadProcessHelperNew.DownloadMaps;
import gogo3.download.DownloadProcessHelperNew.DownloadProcessCallback;
import gogo3.download.DownloadURLAndListManager.FileList;
import gogo3.download.ExpansionFileManager.ObbProcessCallback;
import gogo3.download.FileDeCompresser.OnUnZipCallback;
import gogo3.download.FileDeCompresser.UnZipMapDatas;
import gogo3.download.LanguageDownloadManager.LanguageDownloadProcessCallback;
import gogo3.download.status.DownloadProcessStatus;
import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.R;
import gogo3.settings.status.DeviceMemoryManager;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.zip.DataFormatException;
import java.util.zip.ZipException;

import org.apache.http.conn.ConnectTimeoutException;

import static gogo3.download.DownloadProcessHelperNew.checkIOException;
import static gogo3.download.DownloadProcessHelperNew.getBaseDataRealName;
import static gogo3.download.DownloadProcessHelperNew.getRequredSizeText;
import static gogo3.download.DownloadProcessHelperNew.setUnitForSizeDisplay;

/**
 * 파일 다운로드 프로세스 Activity
 * baseList / mapList 목록을 받아 순차적으로 다운로드 / 압축 해제 / 캐시 삭제 진행
 * */
public class DownloadProcessActivity extends EnActivity{
	
	/**
	 * Builds the unzip tasks for the base and map lists; its process_index also chooses which map
	 * is deleted after a map unzip error.
	 */
	public FileDeCompresser deCompresser;
	/**
	 * Persisted progress record holding the DOWNLOADSTATUS step code, the saved lists, the
	 * ORIGINAL_LIST download flags and the locale; each step change is written back with
	 * saveStatus so a later launch resumes from it.
	 */
	public DownloadProcessStatus statusManager;
	public ExpansionFileManager obbManager;
	public LanguageDownloadManager langManager;
	
	/**
	 * Line breaks used to join resource strings inside dialog messages.
	 */
	public final String STRING_RETURN = "\n";
	public final String STRING_TWO_RETURN = "\n\n";
	
	public TextView download_name;			// 진행 단계 이름
	public ProgressBar download_progress;	// 현재 진행 퍼센트
	public TextView tvFreeBody;	// 사용가능용량
	public TextView tvNeedBody;			// 예상 다운로드 용량
	public TextView download_progress_text;	// 현재 진행 퍼센트 텍스트
	
	public CustomDialog mCustomDialog;			// 다이얼로그 전용
	
	public String DOWNLOAD_URL,MAP_VERSION;	// 맵 다운로드 URL , Version
	/**
	 * Short code such as (03) appended to the text of the next error dialog; onCreateDialog resets
	 * it to empty after building any dialog.
	 */
	public String errorCode = "";
	/**
	 * Static, so it outlives the activity. It is set to the speech package name before that
	 * download and cleared by most error paths, and only the zip-crash dialog passes it to
	 * sendEmail.
	 */
	public static String additionalInfo_FILENAME;
	
	public ArrayList<FileList> baseList,mapList;	// 기본 다운로드 리스트, 다운로드 대상 리스트
	/**
	 * Exception text built by exceptionProcess and mailed when the user answers YES in an error
	 * dialog; it is set to null after sending.
	 */
	public String errorLog = null;
 
	/**
	 * Denominator of the "(n/MAX)" title suffix. onCreate raises it to NOW_STEP_LANG when speech
	 * data is needed, and because the field is static the raised value remains for later instances
	 * in the same process.
	 */
	public static int MAX_STEP = 3;
	/**
	 * Step numbers shown in titles only; they are separate from the DOWNLOADSTATUS codes that
	 * drive resumption.
	 */
	public static int NOW_STEP_OBB = 1;
	public static int NOW_STEP_BASE = 2;
	public static int NOW_STEP_MAP = 3;
	public static int NOW_STEP_LANG = 4;
	
	public DownloadMaps downloadAsync;							// 다운로드 Async
	public UnZipMapDatas downloadDeComAsync;					// 압축해제 Async
	
	/**
	 * Ids of the managed dialogs built in onCreateDialog and shown through executeDialogs;
	 * dismissDialogs closes each of them by id.
	 */
	public final int DIALOG_STOP_PROCESS = 10;
	public final int DIALOG_NEED_RESTART = 11;
	public final int DIALOG_ALERT_MOBILE = 12;
	public final int DIALOG_NETWORK_WAIT = 13;
	public final int DIALOG_NETWORK_STOP = 20;
	public final int DIALOG_SERVER_ERROR = 21;
	public final int DIALOG_TIMEOUT = 22;
	public final int DIALOG_ALERT_MEMORY = 30;
	public final int DIALOG_DEVICE_BUSY = 31;
	public final int DIALOG_ZIP_CRASH = 32;

	public CustomDialog download_dialog = null;
	public Dialog dialog;
	
	/**
	 * isNetworkAvaliable starts false, and only the network callback or the mobile-data YES button
	 * sets it true. isProcessStarted blocks a second start of the step chain while one is running.
	 */
	public boolean isNetworkAvaliable = false,isNeedObbDownload = false,isProcessStarted=false,isNeedTTSDownload = false,isFromSetting = false;
	/**
	 * pauseDownload sets isNotRefreshFreeSpace, and the next RefreshSpaceInfo call resets it to
	 * false. isProcessEnded makes onResume show the restart dialog again.
	 */
	public boolean isNotRefreshFreeSpace = false,isProcessEnded = false;
	
	public NetworkConnectivityReceiver receiver = null;
	public IntentFilter filter = null;
	
	/**
	 * Byte counters for the map step: allMapSize is the sum of fileSize plus headerSize over
	 * mapList, nowMapSize counts the bytes of maps already finished or skipped, and stepMapSize
	 * holds the bytes of the current map.
	 */
	public long allMapSize = 0L,nowMapSize= 0L,stepMapSize= 0L;
	
	/**
	 * Speech-package task, kept in a field so pauseDownload can cancel it.
	 */
	public LanguageDownloadManager.DownloadFileAsync languageAsync;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		OrientationControl.fixOrientation(this, true);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.download_process_activity);
		setTitleBarVisibility(View.GONE);

		
		// Set when the screen is launched from settings. That path skips the early exit for a
		// changed locale and skips the speech download, and it ends with status 990 and a restart
		// prompt.
		isFromSetting = getIntent().getBooleanExtra("isFromSetting",false);
		
		download_progress = (ProgressBar)findViewById(R.id.download_progress);		// 현재 진행 퍼센트
		download_progress.setMax(100);
		download_progress.setProgress(0);
		download_name = (TextView)findViewById(R.id.download_name);			// 진행 단계 이름
		download_progress_text = (TextView)findViewById(R.id.download_progress_text);	// 현재 진행 퍼센트 텍스트
		
		tvFreeBody = (TextView)findViewById(R.id.tvFreeBody);			// 사용가능용량
		tvNeedBody = (TextView)findViewById(R.id.tvNeedBody);			// 예상 다운로드 용량 (파일크기)
		
		obbManager = new ExpansionFileManager(this, download_name, tvNeedBody, download_dialog , download_progress, obbCallback);
		// The result decides whether StartObbUnzip runs the unpack or finishes with result 0 and
		// an intent naming ExpansionDataDownloaderActivity.
		isNeedObbDownload = obbManager.expansionFilesDelivered(); 
		
		Intent intent = getIntent();
		Serializable baseSerial  = intent.getSerializableExtra("baseList"); 
		Serializable mapSerial  = intent.getSerializableExtra("mapList"); 
		
		
		// Unchecked casts; an absent extra comes back null, and the code below then falls back to
		// the saved lists.
		baseList = (ArrayList<FileList>) baseSerial;
		mapList = (ArrayList<FileList>) mapSerial;
		
		deCompresser = new FileDeCompresser(this);
		
		statusManager = GetDownloadStatus();
		
		// The first run stores the current language. On a later run outside the settings path, a
		// changed device language is saved and the screen finishes with result 2.
		if(statusManager.RECENT_LOCALE==null){
			statusManager.RECENT_LOCALE = Locale.getDefault().getLanguage();
			statusManager.saveStatus(this);
		}else{
			if(!statusManager.RECENT_LOCALE.equals(Locale.getDefault().getLanguage())&&!isFromSetting){
				statusManager.RECENT_LOCALE = Locale.getDefault().getLanguage();
				statusManager.saveStatus(this);
				setResult(2);
				finish();
			}
		}
		
		// Keeps the saved step inside the 30–39 range this screen handles. For example, 12 and 990
		// both become 30, so the switch in StartDownloadProcess starts again at the expansion-data
		// check.
		if(statusManager.DOWNLOADSTATUS<30){
			statusManager.DOWNLOADSTATUS = 30;
			statusManager.saveStatus(this);
		}
		
		if(statusManager.DOWNLOADSTATUS>39){
			statusManager.DOWNLOADSTATUS = 30;
			statusManager.saveStatus(this);
		}
		
		// If either extra is missing, both lists are taken from the saved status, so the base and
		// map lists always come from the same source.
		if(baseList==null||mapList==null){
			baseList = statusManager.BASE_LIST;
			mapList = statusManager.DOWNLOAD_LIST;
		}
		
		// The URL always comes from the saved status, never from the intent; StartLanguageDownload
		// also derives its own URL from it.
		DOWNLOAD_URL = statusManager.DOWNLOAD_URL;


		// Speech data is needed only when the package is neither installed nor already present as
		// a file, and never on the settings path. The decision is saved so that a resume at status
		// 36 or 37 sees it.
		if(!LanguageDownloadManager.isTTSApkInstalled(this)){
			isNeedTTSDownload = !LanguageDownloadManager.isTTSApkFileExist(this);
		}else{
			isNeedTTSDownload = false;
		}
		
		if(isFromSetting){
			isNeedTTSDownload = false;
		}
		
		statusManager.NEED_TTS_DOWNLOAD = isNeedTTSDownload;
		statusManager.saveStatus(this);
		
		if(isNeedTTSDownload){
			MAX_STEP = NOW_STEP_LANG;
		}
		
		// isNetworkAvaliable is still false here, so StartDownloadProcess returns at its guard.
		// The chain actually begins when the receiver, registered in onResume, reports a
		// non-mobile connection, or when the user accepts mobile data.
		StartNetworkReceiver();
		StartDownloadProcess();
		 
		// Keeps the display awake through long steps; onDestroy clears the flag.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registration is delayed by 500 ms on every resume, and the receiver is unregistered only
		// in onDestroy.
		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			public void run() {
				if(receiver!=null&&filter!=null)
					registerReceiver(receiver, filter);
			} 
		},500);

		// If the chain finished while this screen was in the background, the restart dialog
		// appears 2 seconds after the user returns.
		if(isProcessEnded){
			h = new Handler();
			h.postDelayed(new Runnable() {
				public void run() {
					runOnUiThread(new Runnable() {
						public void run() {
							executeDialogs(DIALOG_NEED_RESTART);
						} 
					});
				} 
			},2000);
		}
	}
	
	@Override
	public void titleRightButtonClicked() {
		
	}
	
	@Override
	public void titleLeftButtonClicked() {
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if(event.getAction()==KeyEvent.ACTION_DOWN){
			// Back is consumed and super is not called, so the default handling does not close the
			// screen; the stop dialog decides instead.
			if(keyCode == KeyEvent.KEYCODE_BACK){
				back();
				return false;
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * In this dialog, YES finishes with result 2, while NO or cancelling only closes the dialog.
	 */
	public void back(){
		executeDialogs(DIALOG_STOP_PROCESS);
	}
	
	/**
	 * Builds the connectivity receiver and its filter but does not register the receiver; onResume
	 * does that after a delay.
	 */
	public void StartNetworkReceiver(){
		
		receiver = new NetworkConnectivityReceiver();
		receiver.setCallback(new NetworkCallback() {
			
			@Override
			public void onNetworkDisconnected() {
				
				// Clearing isProcessStarted and cancelling the running tasks lets a later
				// connection restart the chain from the saved DOWNLOADSTATUS.
				isNetworkAvaliable = false;
				isProcessStarted = false;
				pauseDownload();
				
		    	executeDialogs(DIALOG_NETWORK_WAIT);
			}
			
			
			@Override
			public void onNetworkConnected(int NetworkType) {
		    	
		    	// Mobile data pauses the work like a disconnect and asks the user first. Any other
		    	// connection type closes open dialogs and starts the chain if it is not already
		    	// running.
		    	if(NetworkType == NetworkConnectivityReceiver.NETWORK_MOBILE){
					isNetworkAvaliable = false;
					isProcessStarted = false;
					pauseDownload();
					
			    	executeDialogs(DIALOG_ALERT_MOBILE);
		    	}else{
		    		dismissDialogs();
		    		isNetworkAvaliable = true;
		    		
		    		if(!isProcessStarted){
		    			StartDownloadProcess();
		    		}
		    	}
		    	
			}
		});
		
		filter = new IntentFilter();
		filter.addAction(NetworkConnectivityReceiver.ACTION_STRING);
		
		
	}
	
	/**
	 * Posts to the UI thread so task callbacks can call it from any thread.
	 */
	public void setTitleText(final String title){
		
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				download_name.setText(title);
			}
		});
	}
	
	/**
	 * Takes a percentage and clamps values above 100, so 103 shows as 100%; negative values pass
	 * through unchanged.
	 */
	public void setDownloadProgress(int Process){
		if( Process > 100)
			Process = 100;
		download_progress.setProgress(Process);
		download_progress_text.setText(Process+"%");
	}
	
	/**
	 * Shows free space and the required size for the given list. When isNotRefreshFreeSpace is
	 * set, freeSize stays null and the two-argument overload reads the free space itself; the flag
	 * is reset in either case.
	 */
	public void RefreshSpaceInfo(ArrayList<FileList>baseList){
		
		String freeSize = null;
		
		if(!isNotRefreshFreeSpace){
			freeSize = setUnitForSizeDisplay(DeviceMemoryManager.getRemainMemorySize(DeviceMemoryManager.loadMemoryPath(this)));
		}
		
		isNotRefreshFreeSpace = false;

		String sizeInfo = null;
		
		if(baseList!=null){
			sizeInfo = getRequredSizeText(this, baseList,null,null);
		}
		
	
		RefreshSpaceInfo(freeSize,sizeInfo);
	}
	
	
	/**
	 * Used by the speech step. The argument goes into tvNeedBody, and null shows the fixed default
	 * size; the free-space reading is skipped once after a pause.
	 */
	private void RefreshSpaceInfo(String freeSizeMsg){
		
		
		if(!isNotRefreshFreeSpace)
			tvFreeBody.setText(setUnitForSizeDisplay(DeviceMemoryManager.getRemainMemorySize(DeviceMemoryManager.loadMemoryPath(this))));
	
		isNotRefreshFreeSpace = false;
		
		if(freeSizeMsg!=null)
			tvNeedBody.setText(freeSizeMsg);
		else
			tvNeedBody.setText(setUnitForSizeDisplay(2.1236872E07F));
	}
	
	/**
	 * Null arguments fall back to a fresh free-space reading and to the same fixed default size
	 * used above.
	 */
	private void RefreshSpaceInfo(String freeSizeMsg,String sizeInfo){
		if(freeSizeMsg!=null)
			tvFreeBody.setText(freeSizeMsg);
		else
			tvFreeBody.setText(setUnitForSizeDisplay(DeviceMemoryManager.getRemainMemorySize(DeviceMemoryManager.loadMemoryPath(this))));
		
		if(sizeInfo!=null)
			tvNeedBody.setText(sizeInfo);
		else
			tvNeedBody.setText(setUnitForSizeDisplay(2.1236872E07F));
	}
	
	/**
	 * Resumes at the step named by DOWNLOADSTATUS. Cases fall through: at 30 or 31 an unchanged
	 * expansion version drops into the base check, and existing base data drops into the map step,
	 * so status 30 with both already done behaves like 34.
	 */
	public void StartDownloadProcess(){
		
		// Only one chain runs at a time, and nothing starts while the network is unavailable or
		// mobile data has not been accepted.
		if(!isNetworkAvaliable || isProcessStarted){
			return;
		}
		
		isProcessStarted = true;
		
		switch(statusManager.DOWNLOADSTATUS){
		case 30:
		case 31:
			if(statusManager.isObbVersionChange()){
				StartObbUnzip();
				break;
			}
		case 32:
		case 33:
			if(!statusManager.isBaseExist()){
				StartBaseDownload();
				break;
			}
		case 34:
		case 35:
			StartMapDownload();
			break;
		// Statuses 36 and 37 resume the speech step if it is still needed; 38 and 39 repeat the
		// cache deletion, which then ends the process.
		case 36:
		case 37:
			if(statusManager.NEED_TTS_DOWNLOAD){
				StartLanguageDownload();
			}else{
				DeleteCacheFiles();
			}
			break;
		case 38:
		case 39:
			DeleteCacheFiles();
		}
		
	}
	
	/**
	 * Cancels only tasks in the RUNNING state and drops their references; a PENDING task and the
	 * cache-deletion tasks, which no field holds, are left alone. cancel(true) also interrupts the
	 * worker thread.
	 */
	public void pauseDownload(){
		isProcessStarted = false;
		isNotRefreshFreeSpace = true;
		if(downloadAsync!=null){
			if(downloadAsync.getStatus().equals(Status.RUNNING)){
				downloadAsync.cancel(true);
				downloadAsync = null;
			}
		}
		
		if(downloadDeComAsync!=null){
			if(downloadDeComAsync.getStatus().equals(Status.RUNNING)){
				downloadDeComAsync.cancel(true);
				downloadDeComAsync = null;
			}
		}
		if(languageAsync!=null){
			if(languageAsync.getStatus().equals(Status.RUNNING)){
				languageAsync.cancel(true);
				languageAsync = null;
			}
		}
	}
	
	/**
	 * Runs after the expansion data is unpacked. It records the expansion version in the status,
	 * then ends at once when both lists are null, or otherwise moves on to the base step.
	 */
	ObbProcessCallback obbCallback = new ObbProcessCallback() {
		
		@Override
		public void onProcessSuccess(EnActivity activity) {
			statusManager.OBB_VERSION = 40L;
			statusManager.saveStatus(activity);
			
			if(mapList==null&&baseList==null){
				EndDownloadProcess();
			}else{
				StartBaseDownload();
			}
			
		}
		
		@Override
		public void onErrorOccoured(Exception e) {
			e.printStackTrace();
		
			exceptionProcess(e);
		}
	};
	
	/**
	 * Checks the version again so it can also be called directly; an unchanged version skips
	 * straight to the base step.
	 */
	public void StartObbUnzip(){
		if(statusManager.isObbVersionChange()){
			setTitleText("Expansion Data"+" ("+NOW_STEP_OBB+"/"+MAX_STEP+")");
			RefreshSpaceInfo((String)null,null);
			statusManager.DOWNLOADSTATUS = 30;
			statusManager.saveStatus(this);
			
			if(isNeedObbDownload){
				obbManager.startObbUnzipProcess();
			}else{
				setResult(0, new Intent(DownloadProcessActivity.this,ExpansionDataDownloaderActivity.class));
				finish();
			}
		}else{
			StartBaseDownload();
		}
	}
	
	/**
	 * Downloads every entry of baseList in one task with progress over the whole list, then hands
	 * off to unZipBaseDownload. If base data already exists it goes straight to maps, and if
	 * baseList is null it starts nothing.
	 */
	public void StartBaseDownload(){
		if(!statusManager.isBaseExist()){
			isNotRefreshFreeSpace = false;
			
			download_progress.setMax(100);
			download_progress.setProgress(0);
			
			if(baseList!=null){
				
				// mkdir creates only the last folder, so the root returned by loadMemoryPath must
				// already exist.
				File file = new File(DownloadURLAndListManager.getURLWithSeparator(DeviceMemoryManager.loadMemoryPath(this))+"map/");
				
				if(!file.exists()){
					file.mkdir();
				}
				
				file = new File(DownloadURLAndListManager.getURLWithSeparator(DeviceMemoryManager.loadMemoryPath(this))+"mapheader/");
				
				if(!file.exists()){
					file.mkdir();
				}
				
				RefreshSpaceInfo(baseList);
				downloadAsync = new DownloadProcessHelperNew.DownloadMaps(this,DOWNLOAD_URL ,baseList, new DownloadProcessCallback() {
					
					@Override
					public void onUpdateProgress(Long[] progress) {
						// Percentage of the two counts, truncated by integer division; for
						// example, 50 of 200 gives 50*100/200 = 25%.
						setDownloadProgress((int) (progress[0]*100/progress[1]));
					}
					
					@Override
					public void onUpdateFile(String FileName) {
						setTitleText(getString(R.string.BASERESOURCEDOWNLOAD) + " - " + getBaseDataRealName(DownloadProcessActivity.this, FileName) + "("+NOW_STEP_BASE+"/"+MAX_STEP+")");
					}
					
					@Override
					public void onProcessSuccess() {
						unZipBaseDownload();
					}
					
					@Override
					public void onProcessStart() {
						// Status 32 marks a base download in progress, so a resume enters this
						// step again.
						statusManager.DOWNLOADSTATUS = 32;
						statusManager.saveStatus(DownloadProcessActivity.this);
					}
					
					@Override
					public void onErrorOccoured(Exception e) {
						e.printStackTrace();
						exceptionProcess(e);
					} 
				});
				downloadAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			}
		}else{
			StartMapDownload();
		}
		
	}
	
	/**
	 * Unzips all base files. On completion it marks them downloaded, saves status 33 and clears
	 * the cache root before the map step starts.
	 */
	public void unZipBaseDownload(){
		downloadDeComAsync = deCompresser.FileUnZip(baseList, new OnUnZipCallback() {
			

			@Override
			public void onUnZipStart() {
				
				// Closes any progress dialog left open by an earlier step before a new
				// non-cancelable one replaces the shared download_dialog field.
				if(download_dialog!=null&&download_dialog.isShowing()){
					download_dialog.dismiss();
				}
				download_dialog = new CustomDialog(DownloadProcessActivity.this);
				download_dialog.setCancelable(false);
				
				download_dialog.setMessage(getString(R.string.text_decompressing));
				download_dialog.show();
	
			}
			
			@Override
			public void onUnZipEnd() {
				
				if(download_dialog!=null&&download_dialog.isShowing()){
					download_dialog.dismiss();
				}
				
				// Marks each base entry in ORIGINAL_LIST through its indexOrigin, then the saved
				// BASE_LIST and its originals too, so both the passed list and a saved one are
				// covered.
				for(int i=0;i<baseList.size();i++){
					statusManager.ORIGINAL_LIST.get(baseList.get(i).indexOrigin).isDownload=true;
				}
				
				if(statusManager.BASE_LIST!=null){
					for(int i=0;i<statusManager.BASE_LIST.size();i++){
						statusManager.BASE_LIST.get(i).isDownload=true;
					}
				}
				
				if(statusManager.ORIGINAL_LIST!=null&&statusManager.BASE_LIST!=null){
					for(int i=0;i<statusManager.BASE_LIST.size();i++){
						statusManager.ORIGINAL_LIST.get(statusManager.BASE_LIST.get(i).indexOrigin).isDownload=true;
					}
				}
				
				statusManager.DOWNLOADSTATUS = 33;
				statusManager.saveStatus(DownloadProcessActivity.this);
				
				// The cache root is deleted before the map step begins; the map pass starts from
				// the success callback.
				DeleteCacheInSteps(new DownloadProcessHelperNew.CacheDeleteCallback() {
					
					@Override
					public void onProcessSuccess() {
						StartMapDownload();
					}
				});
			}
			
			@Override
			public void onErrorOccured(Exception e) {
				if(download_dialog!=null&&download_dialog.isShowing()){
					download_dialog.dismiss();
				}
				e.printStackTrace();
				exceptionProcess(e);
			}
		});
		downloadDeComAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}
	
	
	/**
	 * Restarts the whole map pass from index 0 with all counters zeroed. executeDownload skips
	 * maps that are already downloaded, which is also how deleteMapFromFile retries after a failed
	 * unzip.
	 */
	public void StartMapDownload(){
		
		download_progress.setMax(100);
		download_progress.setProgress(0);
		
		allMapSize = 0L;
		nowMapSize= 0L;
		stepMapSize= 0L;
		
		if(mapList!=null){
			
			// An empty or null list goes straight to the speech step or to the final cache
			// deletion.
			if(mapList.size()==0){
				
				if(statusManager.NEED_TTS_DOWNLOAD){
					StartLanguageDownload();
				}else{
					DeleteCacheFiles();
				}
				
				return;
			}
			
			RefreshSpaceInfo(mapList);
			for(int i=0;i<mapList.size();i++){
				// Total bytes for the percentage; for example, maps of 300 and 100 bytes (file
				// plus header) give allMapSize 400.
				allMapSize += mapList.get(i).fileSize + mapList.get(i).headerSize;
			}
			statusManager.DOWNLOADSTATUS = 34;
			statusManager.saveStatus(this);
			
			if(mapList.size()>0){
				executeDownload(0);
			}
		}else{
			if(statusManager.NEED_TTS_DOWNLOAD){
				StartLanguageDownload();
			}else{
				DeleteCacheFiles();
			}
		}
		
		
	}
	
	/**
	 * Handles one map at a time and moves on to Index+1 from its own callbacks. Before each map it
	 * creates the map and header folders in both the storage root and the cache root.
	 */
	public void executeDownload(final int Index){
		
		File file = new File(DownloadURLAndListManager.getURLWithSeparator(DeviceMemoryManager.loadMemoryPath(this))+"map/");
		
		if(!file.exists()){
			file.mkdir();
		}
		
		file = new File(DownloadURLAndListManager.getURLWithSeparator(DeviceMemoryManager.loadMemoryPath(this))+"mapheader/");
		
		if(!file.exists()){
			file.mkdir();
		}
		
		file = new File(DownloadURLAndListManager.getURLWithSeparator(DeviceMemoryManager.loadMemoryPathCache(this))+"map/");
		
		if(!file.exists()){
			file.mkdir();
		}
		
		file = new File(DownloadURLAndListManager.getURLWithSeparator(DeviceMemoryManager.loadMemoryPathCache(this))+"mapheader/");
		
		if(!file.exists()){
			file.mkdir();
		}
		
		// 이미 받은 맵은 건너뛰고 다음 맵으로 진행
		if(statusManager.ORIGINAL_LIST.get(mapList.get(Index).indexOrigin).isDownload){
			// Skipped maps still count toward progress. With sizes 300 and 100, skipping the first
			// sets nowMapSize to 300, so the bar starts the second map at 75%.
			stepMapSize = statusManager.ORIGINAL_LIST.get(mapList.get(Index).indexOrigin).fileSize + statusManager.ORIGINAL_LIST.get(mapList.get(Index).indexOrigin).headerSize;
			nowMapSize += stepMapSize;
			
			if(mapList.size()>Index+1){
				// Recursion goes one call deeper for each consecutive skipped map.
				executeDownload(Index+1);
			}else{
				
				if(statusManager.NEED_TTS_DOWNLOAD){
					StartLanguageDownload();
				}else{
					DeleteCacheFiles();
				}
			}
			return;
		}
		
		downloadAsync = new DownloadProcessHelperNew.DownloadMaps(this,DOWNLOAD_URL ,mapList.get(Index), new DownloadProcessCallback() {
			
			@Override
			public void onUpdateProgress(Long[] progress) {
				// Percentage across all maps. With nowMapSize at 300, 50 bytes into the second map
				// and allMapSize at 400, the result is (300+50)*100/400 = 87 after integer
				// division; stepMapSize keeps the bytes for onProcessSuccess.
				Long nowProcess = nowMapSize + progress[0];
				stepMapSize = progress[0];
				setDownloadProgress((int) (nowProcess*100/allMapSize));
			}
			
			@Override
			public void onUpdateFile(String FileName) {
				setTitleText(getString(R.string.MAPDOWNLOAD) + " - " + getBaseDataRealName(DownloadProcessActivity.this, FileName) + "("+NOW_STEP_MAP+"/"+MAX_STEP+")");
			}
			
			@Override
			public void onProcessSuccess() {
				// Adds the last reported byte count of this map to the finished total before
				// unzipping.
				nowMapSize+=stepMapSize;
				
				unZipMapDownload(Index);
			}
			
			@Override
			public void onProcessStart() {
				
			}
			
			@Override
			public void onErrorOccoured(Exception e) {
				e.printStackTrace();
				exceptionProcess(e);
			}
		});
		downloadAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}
	
	/**
	 * Unzips one map. On success it marks the map downloaded in ORIGINAL_LIST and saves at once,
	 * so a resume skips it, then clears the cache and continues with the next index or the final
	 * steps.
	 */
	public void unZipMapDownload(final int Index){
		downloadDeComAsync = deCompresser.FileUnZip(mapList.get(Index), new OnUnZipCallback() {
			
			
			@Override
			public void onUnZipStart() {
				if(download_dialog!=null&&download_dialog.isShowing()){
					download_dialog.dismiss();
				}
				download_dialog = new CustomDialog(DownloadProcessActivity.this);
				download_dialog.setCancelable(false);
				download_dialog.setMessage(getString(R.string.text_decompressing));
				download_dialog.show();
	
			}
			
			
			@Override
			public void onUnZipEnd() {
				if(download_dialog!=null&&download_dialog.isShowing()){
					download_dialog.dismiss();
				}
				
				statusManager.ORIGINAL_LIST.get(mapList.get(Index).indexOrigin).isDownload=true;
				statusManager.saveStatus(DownloadProcessActivity.this);
				
				DeleteCacheInSteps(new DownloadProcessHelperNew.CacheDeleteCallback() {
					
					@Override
					public void onProcessSuccess() {
						// On the last map, status 35 is saved only when speech data is still
						// needed, which this check reads from the isNeedTTSDownload field;
						// otherwise the cache deletion ends the chain.
						if(mapList.size()==Index+1){
							if(isNeedTTSDownload){
								statusManager.DOWNLOADSTATUS = 35;
								statusManager.saveStatus(DownloadProcessActivity.this);
								StartLanguageDownload();
							}else{
								DeleteCacheFiles();
							}
							
						}else{
							executeDownload(Index+1);
						}
					}
				});
			}
			
			@Override
			public void onErrorOccured(Exception e) {
				if(download_dialog!=null&&download_dialog.isShowing()){
					download_dialog.dismiss();
				}
		
				deleteMapFromFile(mapList.get(deCompresser.process_index));
				
				e.printStackTrace();
			}
		});
		downloadDeComAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}
	
	/**
	 * Downloads the speech package from a URL derived from DOWNLOAD_URL. When speech data is not
	 * needed, it ends the process directly and skips the cache deletion.
	 */
	public void StartLanguageDownload(){
		if(isNeedTTSDownload){
			additionalInfo_FILENAME = "Susan_Primium_High.apk";
			
			RefreshSpaceInfo(setUnitForSizeDisplay(1.5874771E08F));
			
			Config tempConfig = GetConfig();
			String VersionString = PreferenceUtil.getStringPreference(this, "VERSION", "");
			
			String strDownloadUrl = DOWNLOAD_URL;
			
			// The version segment is replaced by "Language", trying the config MAP_VERSION first,
			// then the saved UPDATE_MAP_VERSION, then the stored VERSION preference;
			// String.replace swaps every occurrence. For example, with MAP_VERSION v5, a URL
			// containing /v5/ becomes one containing /Language/.
			if(DOWNLOAD_URL.indexOf(tempConfig.MAP_VERSION) != -1 )
				strDownloadUrl = strDownloadUrl.replace(tempConfig.MAP_VERSION, "Language");	
			else if(DOWNLOAD_URL.indexOf(statusManager.UPDATE_MAP_VERSION) != -1){
				strDownloadUrl = strDownloadUrl.replace(statusManager.UPDATE_MAP_VERSION, "Language");		// 설정 버전이 URL에 없을 경우 업데이트 버전으로 대체
			}else{
				strDownloadUrl = strDownloadUrl.replace(VersionString, "Language");	
				
			}
			
			langManager = new LanguageDownloadManager(this);
			languageAsync = langManager.StartDownloadLanguage(strDownloadUrl, "Susan_Primium_High.apk", new LanguageDownloadProcessCallback() {
			
				@Override
				public void onUpdateProgress(int[] progress) {
					setDownloadProgress(progress[0]);
				}
				
				@Override
				public void onUpdateFile(String FileName) {
					setTitleText(getString(R.string.ENGLISHUSTTS) + "("+NOW_STEP_LANG+"/"+MAX_STEP+")");
				}
				
				@Override
				public void onProcessSuccess() {
					GetConfig();
					
					// Status 37 together with the cleared NEED_TTS_DOWNLOAD flag makes a resume go
					// straight to cache deletion.
					statusManager.DOWNLOADSTATUS = 37;
					statusManager.saveStatus(DownloadProcessActivity.this);
					
					isNeedTTSDownload = false;
					statusManager.NEED_TTS_DOWNLOAD = isNeedTTSDownload;
					statusManager.saveStatus(DownloadProcessActivity.this);
					
					DeleteCacheFiles();
				}
				
				@Override
				public void onProcessStart() {
					// Status 36 marks the speech download in progress for a resume.
					statusManager.DOWNLOADSTATUS = 36;
					statusManager.saveStatus(DownloadProcessActivity.this);
				}
				
				@Override
				public void onErrorOccoured(Exception e) {
					
					e.printStackTrace();
					exceptionProcess(e);
				}
			});
			languageAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		}else{
			EndDownloadProcess();
		}
		
	}
	
	/**
	 * Final step: deletes the whole cache root, saving status 38 when it starts and 39 on success,
	 * then ends the process.
	 */
	public void DeleteCacheFiles(){
		DeleteFilesAndFolders deleteCache = new DownloadProcessHelperNew.DeleteFilesAndFolders(this, new DownloadProcessCallback() {
			
	
			@Override
			public void onProcessSuccess() {
				if(download_dialog!=null&&download_dialog.isShowing()){
					download_dialog.dismiss();
				}
				statusManager.DOWNLOADSTATUS = 39;
				statusManager.saveStatus(DownloadProcessActivity.this);
				
				EndDownloadProcess();
			}
			
			@Override
			public void onProcessStart() {
				if(download_dialog!=null&&download_dialog.isShowing()){
					download_dialog.dismiss();
				}
				download_dialog = new CustomDialog(DownloadProcessActivity.this);
				download_dialog.setCancelable(false);
				
				download_dialog.setMessage(getString(R.string.text_decompressing));
				download_dialog.show();
				
				statusManager.DOWNLOADSTATUS = 38;
				statusManager.saveStatus(DownloadProcessActivity.this);
			}
			
			@Override
			public void onUpdateProgress(Long[] progress) {
				
			}
			
			@Override
			public void onUpdateFile(String FileName) {
				
			}
			
			@Override
			public void onErrorOccoured(Exception e) {
				e.printStackTrace();
				exceptionProcess(e);
			}
		});
		
		deleteCache.setDeleteTarget(DeviceMemoryManager.loadMemoryPathCache(this));
		deleteCache.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}
	
	/**
	 * Performs the same cache deletion between steps without changing DOWNLOADSTATUS. A null
	 * callback makes it call StartDownloadProcess again, which still applies its network and
	 * already-started guard.
	 */
	public void DeleteCacheInSteps(final DownloadProcessHelperNew.CacheDeleteCallback callback){
		DeleteFilesAndFolders deleteCache = new DownloadProcessHelperNew.DeleteFilesAndFolders(this, new DownloadProcessCallback() {
			
	
			@Override
			public void onProcessSuccess() {
				if(download_dialog!=null&&download_dialog.isShowing()){
					download_dialog.dismiss();
				}
			
				if(callback==null)
					StartDownloadProcess();
				else
					callback.onProcessSuccess();
				
			}
			
			@Override
			public void onProcessStart() {
				
				if(download_dialog!=null&&download_dialog.isShowing()){
					download_dialog.dismiss();
				}
				download_dialog = new CustomDialog(DownloadProcessActivity.this);
				download_dialog.setCancelable(false);
				
				download_dialog.setMessage(getString(R.string.text_decompressing));
				download_dialog.show();
			}
			
			@Override
			public void onUpdateProgress(Long[] progress) {
				
			}
			
			@Override
			public void onUpdateFile(String FileName) {
				
			}
			
			@Override
			public void onErrorOccoured(Exception e) {
				e.printStackTrace();
				exceptionProcess(e);
			}
		});
		
		deleteCache.setDeleteTarget(DeviceMemoryManager.loadMemoryPathCache(this));
		deleteCache.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}
	
	/**
	 * Sets isProcessEnded first so onResume can show the restart dialog again if the screen was in
	 * the background. The settings path saves status 990, which onCreate would reset to 30 on a
	 * later launch.
	 */
	public void EndDownloadProcess(){
		isProcessEnded = true;
		
		if(isFromSetting){
			statusManager.DOWNLOADSTATUS = 990;
			statusManager.saveStatus(this);
			
    		executeDialogs(DIALOG_NEED_RESTART);
		}else{
			setResult(1);
			finish();
		}
	}
	
	/**
	 * Deletes one map's files from the storage root, not the cache, and clears its downloaded flag
	 * when deletion starts. On success it saves status 34 and restarts the map pass.
	 */
	public void deleteMapFromFile(final FileList deleteTarget){
		DeleteFilesAndFolders deleteCache = new DownloadProcessHelperNew.DeleteFilesAndFolders(this, new DownloadProcessCallback() {
			
	
			@Override
			public void onProcessSuccess() {
				if(download_dialog!=null&&download_dialog.isShowing()){
					download_dialog.dismiss();
				}
				
				statusManager.DOWNLOADSTATUS = 34;
				statusManager.saveStatus(DownloadProcessActivity.this);
				
				StartMapDownload();
			}
			
			@Override
			public void onProcessStart() {
				if(download_dialog!=null&&download_dialog.isShowing()){
					download_dialog.dismiss();
				}
				download_dialog = new CustomDialog(DownloadProcessActivity.this);
				download_dialog.setCancelable(false);
				
				download_dialog.setMessage(getString(R.string.DELETE));
				download_dialog.show();
				

				statusManager.ORIGINAL_LIST.get(deleteTarget.indexOrigin).isDownload=false;
				statusManager.saveStatus(DownloadProcessActivity.this);
			}
			
			@Override
			public void onUpdateProgress(Long[] progress) {
				
			}
			
			@Override
			public void onUpdateFile(String FileName) {
				
			}
			
			@Override
			public void onErrorOccoured(Exception e) {
				e.printStackTrace();
				exceptionProcess(e);
			}
		});
		
		deleteCache.setDeleteTarget(DeviceMemoryManager.loadMemoryPath(this),deleteTarget);
		deleteCache.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		
	}
	
	/**
	 * Turns a failure into a dialog. Order matters: ZipException, MalformedURLException,
	 * ProtocolException and UnknownHostException are all IOException subclasses, so they must be
	 * tested before the final IOException branch, or that branch would treat them as server
	 * errors.
	 */
	public void exceptionProcess(Exception e){
		ExceptionSendMail exceptionMail = new ExceptionSendMail(DownloadProcessActivity.this);
		
		// A null exception, or one without a message, goes straight to the generic report dialog
		// whatever its type, skipping all the classification below.
		if(e == null){
	
			exceptionMail.showDialog(e, statusManager.DOWNLOADSTATUS);
		
			return;
		}
		
		if(e.getMessage()==null){
			e.printStackTrace();
			exceptionMail.showDialog(e, statusManager.DOWNLOADSTATUS);
			
			return;
		}
		
		e.printStackTrace();
		
		// An exception with exactly this message is dropped silently.
		if(e.getMessage().equals("Process canceled")){
			return;
		}
		
		// checkIOException returns 1 to 4 for the cases below, and any other value continues to
		// the message and type checks. Case 1 falls into case 2: it sets (00), and the guard stops
		// (02) from overwriting it.
		int ioCode = checkIOException(e);
		switch (ioCode) {
		case 1:
			errorCode = "(00)";
		case 2:
			if (ioCode == 2) errorCode = "(02)";
			additionalInfo_FILENAME = null;
			errorLog=exceptionMail.makeExceptionMessage(e);
			executeDialogs(DIALOG_DEVICE_BUSY);
			return;
		case 3:
			errorCode = "(03)";
			additionalInfo_FILENAME = null;
			errorLog=exceptionMail.makeExceptionMessage(e);
			executeDialogs(DIALOG_ALERT_MEMORY);
			return;
		// Case 4 keeps additionalInfo_FILENAME, so the zip-crash mail can include it.
		case 4:
			errorCode = "(01)";
			errorLog=exceptionMail.makeExceptionMessage(e);
		
			executeDialogs(DIALOG_ZIP_CRASH);
			return;
		}
		
		

		// This message ends handling with no dialog.
		if(e.getMessage().equals("CRC check failed")){

			return;
		}
		
		if(e.getMessage().equals("Not enough memory")){
			executeDialogs(DIALOG_ALERT_MEMORY);
			
			return;
		}
		
		// The dialog appears only while isNetworkAvaliable is true; otherwise this branch returns
		// without showing anything.
		if (e instanceof UnknownHostException) {
			
			errorCode = "(06)";
			additionalInfo_FILENAME = null;
			errorLog=exceptionMail.makeExceptionMessage(e);
			if (isNetworkAvaliable) {
				executeDialogs(DIALOG_NETWORK_STOP);
			}
			
			return;
		}else if (e instanceof SocketException) {

			additionalInfo_FILENAME = null;
			errorLog = exceptionMail.makeExceptionMessage(e);
			executeDialogs(DIALOG_SERVER_ERROR);
			
			return;
		}else if (e instanceof MalformedURLException) {

			additionalInfo_FILENAME = null;
			errorLog = exceptionMail.makeExceptionMessage(e);
			executeDialogs(DIALOG_SERVER_ERROR);
			
			return;

		}else if (e instanceof ProtocolException) {

			additionalInfo_FILENAME = null;
			errorLog = exceptionMail.makeExceptionMessage(e);
			executeDialogs(DIALOG_SERVER_ERROR);
			
			return;
			
		}else if (e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException) {
			executeDialogs(DIALOG_TIMEOUT);
			
			return;
		}else if (e instanceof ZipException) {
			errorCode = "(07)";
			errorLog=exceptionMail.makeExceptionMessage(e);
			executeDialogs(DIALOG_ZIP_CRASH);
			DeleteCacheInSteps(null);
			return;
		}else if(e instanceof DataFormatException){
			errorCode = "(07)";
			errorLog=exceptionMail.makeExceptionMessage(e);
			executeDialogs(DIALOG_ZIP_CRASH);
			DeleteCacheInSteps(null);
			return;
		}else if (e instanceof IOException) {
			// Any other IOException gets the server-error dialog.
			additionalInfo_FILENAME = null;
			errorLog=exceptionMail.makeExceptionMessage(e);
			executeDialogs(DIALOG_SERVER_ERROR);

			return;
		}
		
		if (dialog != null) {
			if (!dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		
		// Any failure not matched above gets the generic report dialog with the current step code.
		exceptionMail.showDialog(e, statusManager.DOWNLOADSTATUS);
		
	}
	
	/**
	 * showDialog builds each id here only the first time and reuses that dialog for later
	 * showings, so the message text, including errorCode, is fixed when the dialog is first
	 * created.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		switch(id){
		
		// YES stops with result 2; cancelling or pressing NO only closes the dialog.
		case DIALOG_STOP_PROCESS :
			mCustomDialog = new CustomDialog(this, 2);
			mCustomDialog.setTitle(R.string.NOTICE);
			mCustomDialog.setMessage(R.string.DOYOUWANTSTOPMAPDOWNLOAD);
			mCustomDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					mCustomDialog.dismiss();
				}
			});
			
			mCustomDialog.setPositiveButton(R.string.YES, new View.OnClickListener() {
				public void onClick(View v) {
					mCustomDialog.dismiss();
					setResult(2);
					finish();
				}
			});
			mCustomDialog.setNegativeButton(R.string.NO, new View.OnClickListener() {
				public void onClick(View v) {
					mCustomDialog.dismiss();
				}
			});
			dialog = mCustomDialog;
			break;
		case DIALOG_NEED_RESTART :
			mCustomDialog = new CustomDialog(this, 1);
			mCustomDialog.setTitle(R.string.NOTICE);
			mCustomDialog.setMessage(R.string.RESTARTNOTIMESSAGE);
			mCustomDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					mCustomDialog.dismiss();
					setResult(2);
					finish();
				}
			});
			
			mCustomDialog.setPositiveButton(R.string.OK, new View.OnClickListener() {
				public void onClick(View v) {
					mCustomDialog.dismiss();
					setResult(2);
					finish();
				}
			});

			dialog = mCustomDialog;
			break;
			
		case DIALOG_ALERT_MOBILE :
			mCustomDialog = new CustomDialog(this, 2);
			mCustomDialog.setTitle(R.string.ALERT);
			mCustomDialog.setMessage(getString(R.string.NETWORK_CELLUAR_TEXT)+STRING_TWO_RETURN+getString(R.string.NETWORK_CELLUAR_TEXT_2));
			// YES accepts mobile data: it marks the network usable and restarts from the saved
			// status if nothing is running.
			mCustomDialog.setPositiveButton(R.string.YES, new View.OnClickListener() {
				public void onClick(View v) {
					mCustomDialog.dismiss();
					isNetworkAvaliable = true;
					if(!isProcessStarted){
						isNotRefreshFreeSpace = false;
						StartDownloadProcess();
					}
				}
			});
			
			mCustomDialog.setNegativeButton(R.string.NO, new View.OnClickListener() {
				public void onClick(View v) {
					mCustomDialog.dismiss();
				}
			});
			dialog = mCustomDialog;
			break;
			
		// Shown on disconnect. It stays open until the receiver reports a connection, which calls
		// dismissDialogs, or until the user exits with result 2.
		case DIALOG_NETWORK_WAIT :
			mCustomDialog = new CustomDialog(this, 1);
			mCustomDialog.setTitle(R.string.ALERT);
			mCustomDialog.setMessage(getString(R.string.state_paused_network_unavailable)+STRING_RETURN+getString(R.string.WAITMOMENT));
			mCustomDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					mCustomDialog.dismiss();
					setResult(2);
					finish();
				}
			});
			
			mCustomDialog.setPositiveButton(R.string.EXITAPP, new View.OnClickListener() {
				public void onClick(View v) {
					mCustomDialog.dismiss();
					setResult(2);
					finish();
				}
			});

			dialog = mCustomDialog;
			break;
			
		case DIALOG_NETWORK_STOP :
			mCustomDialog = new CustomDialog(this, 2);
			mCustomDialog.setTitle(R.string.ALERT);
			mCustomDialog.setMessage(getString(R.string.state_paused_network_unavailable)+STRING_RETURN+getString(R.string.NETWORKCHECKMSG)+STRING_RETURN+getString(R.string.SUGGESTION_EXCEPTION)+errorCode+STRING_RETURN+getString(R.string.SENDMAIL));
			mCustomDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					mCustomDialog.dismiss();
					setResult(2);
					finish();
				}
			});
			
			// YES mails errorLog and leaves the screen open; NO or cancelling finishes with result
			// 2.
			mCustomDialog.setPositiveButton(getString(R.string.YES), new View.OnClickListener() {
				public void onClick(View v) {
					mCustomDialog.dismiss();
					ExceptionSendMail exceptionMail = new ExceptionSendMail(DownloadProcessActivity.this);
					exceptionMail.sendEmail(errorLog,null);
					errorLog = null;
				}
			});
			
			mCustomDialog.setNegativeButton(getString(R.string.NO), new View.OnClickListener() {
				public void onClick(View v) {
					mCustomDialog.dismiss();
					setResult(2);
					finish();
				}
			});
			dialog = mCustomDialog;
			break;
			
		case DIALOG_SERVER_ERROR :
			mCustomDialog = new CustomDialog(this, 2);
			mCustomDialog.setTitle(R.string.ALERT);
			mCustomDialog.setMessage(getString(R.string.TRAFFICCONNFAILED)+STRING_RETURN+getString(R.string.SUGGESTION_EXCEPTION)+STRING_RETURN+getString(R.string.SENDMAIL));
			mCustomDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					mCustomDialog.dismiss();
					setResult(2);
					finish();
				}
			});
			
			mCustomDialog.setPositiveButton(getString(R.string.YES), new View.OnClickListener() {
				public void onClick(View v) {
					mCustomDialog.dismiss();
					ExceptionSendMail exceptionMail = new ExceptionSendMail(DownloadProcessActivity.this);
					exceptionMail.sendEmail(errorLog,null);
					errorLog = null;
				}
			});
			
			mCustomDialog.setNegativeButton(getString(R.string.NO), new View.OnClickListener() {
				public void onClick(View v) {
					mCustomDialog.dismiss();
					setResult(2);
					finish();
				}
			});
			dialog = mCustomDialog;
			break;
			
		case DIALOG_TIMEOUT :
			mCustomDialog = new CustomDialog(this, 1);
			mCustomDialog.setTitle(R.string.ALERT);
			mCustomDialog.setMessage(getString(R.string.SERVERNOTRESPONDMSG)+STRING_RETURN+getString(R.string.SUGGESTION_EXCEPTION));
			mCustomDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					mCustomDialog.dismiss();
					setResult(2);
					finish();
				}
			});
			
			mCustomDialog.setPositiveButton(getString(R.string.OK), new View.OnClickListener() {
				public void onClick(View v) {
					mCustomDialog.dismiss();
					setResult(2);
					finish();
				}
			});
			dialog = mCustomDialog;
			break;
			
		case DIALOG_ALERT_MEMORY :
			mCustomDialog = new CustomDialog(this, 1);
			mCustomDialog.setTitle(R.string.ALERT);
			mCustomDialog.setMessage(getString(R.string.state_failed_sdcard_full)+STRING_RETURN+getString(R.string.SUGGESTION_EXCEPTION));
			mCustomDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					mCustomDialog.dismiss();
					setResult(2);
					finish();
				}
			});
			
			mCustomDialog.setPositiveButton(getString(R.string.OK), new View.OnClickListener() {
				public void onClick(View v) {
					mCustomDialog.dismiss();
					setResult(2);
					finish();
				}
			});
			dialog = mCustomDialog;
			break;
		case DIALOG_DEVICE_BUSY :
			mCustomDialog = new CustomDialog(this, 2);
			mCustomDialog.setTitle(R.string.ALERT);
			mCustomDialog.setMessage(getString(R.string.state_paused_sdcard_unavailable)+STRING_RETURN+getString(R.string.SUGGESTION_EXCEPTION)+errorCode+STRING_RETURN+getString(R.string.SENDMAIL));
			mCustomDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					mCustomDialog.dismiss();
					setResult(2);
					finish();
				}
			});
			 
			mCustomDialog.setPositiveButton(getString(R.string.YES), new View.OnClickListener() {
				public void onClick(View v) {
					mCustomDialog.dismiss();
					ExceptionSendMail exceptionMail = new ExceptionSendMail(DownloadProcessActivity.this);
					exceptionMail.sendEmail(errorLog,null);
					errorLog = null;
				}
			});
			
			mCustomDialog.setNegativeButton(getString(R.string.NO), new View.OnClickListener() {
				public void onClick(View v) {
					mCustomDialog.dismiss();
					setResult(2);
					finish();
				}
			});
			dialog = mCustomDialog;
			break;
		case DIALOG_ZIP_CRASH:
			mCustomDialog = new CustomDialog(this, 2);
			mCustomDialog.setTitle(R.string.ALERT);
			mCustomDialog.setMessage(getString(R.string.DECOMPRESSIONFAILMSG)+STRING_RETURN+getString(R.string.SUGGESTION_EXCEPTION)+errorCode+STRING_RETURN+getString(R.string.SENDMAIL));
			mCustomDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					mCustomDialog.dismiss();
					setResult(2);
					finish();
				}
			});
			
			// This is the only dialog that attaches additionalInfo_FILENAME to the mail, and it
			// clears that name afterwards.
			mCustomDialog.setPositiveButton(getString(R.string.YES), new View.OnClickListener() {
				public void onClick(View v) {
					mCustomDialog.dismiss();
					ExceptionSendMail exceptionMail = new ExceptionSendMail(DownloadProcessActivity.this);
					exceptionMail.sendEmail(errorLog,additionalInfo_FILENAME);
					errorLog = null;
					additionalInfo_FILENAME = null;
				}
			});
			
			mCustomDialog.setNegativeButton(getString(R.string.NO), new View.OnClickListener() {
				public void onClick(View v) {
					mCustomDialog.dismiss();
					setResult(2);
					finish();
				}
			});
			
			dialog = mCustomDialog;
			break;
			
		default:
			dialog = null;
			break;
		}
		// Cleared after building so a stale code does not appear in the next dialog that gets
		// created.
		errorCode = "";
		return dialog;
	}
	
	/**
	 * Closes every managed dialog first so only one is shown. BadTokenException (window no longer
	 * valid) and IllegalArgumentException are logged and swallowed, so a dialog request after the
	 * window is gone does not crash.
	 */
	public void executeDialogs(int DialogValue){
		dismissDialogs();
		
		try{
			showDialog(DialogValue);
		}catch(BadTokenException e){
			e.printStackTrace();
		}catch(IllegalArgumentException e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * dismissDialog throws for an id that was never shown, so each call has its own try block and
	 * one failure cannot skip the rest.
	 */
	public void dismissDialogs(){
		
		try {
			dismissDialog(DIALOG_STOP_PROCESS);
		}catch(Exception e){
		}
		
		try {
			dismissDialog(DIALOG_NEED_RESTART);
		}catch(Exception e){
		}
		
		try {
			dismissDialog(DIALOG_ALERT_MOBILE);
		}catch(Exception e){
		}
		try {
			dismissDialog(DIALOG_NETWORK_WAIT);
		}catch(Exception e){
		}
		try {
			dismissDialog(DIALOG_NETWORK_STOP);
		}catch(Exception e){
		}

		try {
			dismissDialog(DIALOG_SERVER_ERROR);
		}catch(Exception e){
		}
		try {
			dismissDialog(DIALOG_TIMEOUT);
		}catch(Exception e){
		}
		try {
			dismissDialog(DIALOG_ALERT_MEMORY);
		}catch(Exception e){
		}
		try {
			dismissDialog(DIALOG_DEVICE_BUSY);
		}catch(Exception e){
		}
		try {
			dismissDialog(DIALOG_ZIP_CRASH);
		}catch(Exception e){
		}
	}

	
	@Override
	protected void onDestroy() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		// The receiver stays registered while paused, so a download behind another screen still
		// follows the network. A destroy before its first registration throws, which the catch absorbs.
		try {
			if(receiver!=null) unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
 
}
