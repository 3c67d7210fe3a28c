/*
 * Lets the user pick map files to download and hands the choice back to the caller through
 * setResult. onCreate restores the saved download status, builds the screen and creates a
 * connectivity receiver, which onResume registers. The receiver's connect callback calls
 * InitDownloadList, which starts GetURLAndDownloadList: on a worker thread it fetches the server
 * address and file list, splits it into all, area and base lists, and fills alreadyDown. The post
 * step draws the checkbox list or passes the exception to exceptionProcess. Checkbox changes fill
 * needDown and refresh the free and needed space, btnNext sends the selection back, and prompts
 * and errors use managed dialogs built in onCreateDialog.
 */
package gogo3.download;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.config.Config;
import com.util.CustomDialog;
import com.util.ExceptionSendMail;
import com.util.NetworkConnectivityReceiver;
import com.util.OrientationControl;
import com.util.PreferenceUtil;
import com.util.StringUtil;

import gogo3.definitions.Resource;
import gogo3.download.status.DownloadProcessStatus;
import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;
import gogo3.settings.status.DeviceMemoryManager;
import gogo3.user.JSON_Data;
import gogo3.user.MyAccountActivity;
import gogo3.view.DownloadListView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.zip.DataFormatException;
import java.util.zip.ZipException;

import org.apache.http.conn.ConnectTimeoutException;

public class DownloadListSelectActivity extends EnActivity {

	public LinearLayout top_layout, bottom_layout;
	private ImageView div_line;
	private ScrollView download_scroll;
	public DownloadListView download_list;
	public Button btn_WUSA, btn_CUSA, btn_EUSA, btn_CANADA, btn_OTHER, btn_ALL;
	public LinearLayout btn_right, btn_center, btn_left;
	/**
	 * Holds the dialog most recently returned by onCreateDialog, or null for an unknown id; the
	 * fallback branch of exceptionProcess dismisses it before showing the mail dialog.
	 */
	public Dialog dialog;
	public CustomDialog mCustomDialog;
	public CustomDialog mDialog;
	public TextView mTvAvailableMapVersion = null;
	public TextView mTvLatestMapVersion = null;
	public TextView mTvAvailablePeriod = null;
	public TextView mTvAvailablePeriodForMapUpdating = null;
	/**
	 * Progress dialog shown while deleteMapFromIndex removes a file; it is created when the delete
	 * starts and dismissed when it succeeds.
	 */
	public CustomDialog download_dialog;
	public CustomDialog progress;

	/**
	 * Both are in the units returned by getRemainMemorySize and getRequredSizeFloat.
	 * RefreshSpaceInfo updates them together, and btnNext goes on only while need <= free.
	 */
	public long free = 0, need = 0; // free space, need space
	/**
	 * isUpdate switches getIP, MAP_VERSION and btnNext to update mode and reopens already-present
	 * rows. isNetworkAvaliable starts false and changes only in the receiver callbacks;
	 * InitDownloadList does nothing while it is false. isListProcessStarted allows one list task
	 * at a time.
	 */
	public boolean isUpdate = false, isNetworkAvaliable = false, isListProcessStarted = false,
	isFromSetting = false,
	isObbNeed = false,
	mapDeleted = false;		// 지도를 유저가 지웠을때 처리
	private ImageView btnTitleRight;
	/**
	 * Runs the delayed receiver registration posted in onResume; onPause clears it, so a
	 * registration still pending at pause is dropped.
	 */
	private final Handler registerHandler = new Handler();
	private CustomDialog mLoadingDialog;

	/**
	 * Values stored in needDown and alreadyDown, one entry per map_list row.
	 */
	public static int IS_SELECTED = 1;
	public static int IS_NOT_SELECTED = 0;

	/**
	 * needDown marks the rows the user chose and alreadyDown the rows whose files are on the
	 * device. The list task sets both to map_list's length, and both are indexed by the tag that
	 * each row's views carry.
	 */
	public static int[] needDown;
	public int[] alreadyDown;

	public NetworkConnectivityReceiver receiver = null;
	public IntentFilter filter = null;

	public String DOWNLOAD_URL = null;
	/**
	 * Name of the file list requested from the server; onChangeLocale replaces it with the pressed
	 * region's list name.
	 */
	public String region_name = "AllFileList.txt";

	public RelativeLayout selector_layout;

	public DownloadProcessStatus statusManager;
	public DownloadURLAndListManager urlManager;
	/**
	 * all_list is the full server list, map_list holds the rows shown for selection, and base_list
	 * holds the files whose names contain "world" or "Base". The rows in map_list point into the
	 * status ORIGINAL_LIST through indexOrigin.
	 */
	public ArrayList<DownloadURLAndListManager.FileList> base_list, map_list, all_list;

	public final String STRING_RETURN = "\n", STRING_TWO_RETURN = "\n\n";

	private Config config;

	public TextView tvFreeBody;
	public TextView tvNeedBody;

	/**
	 * Passed to sendEmail by the ZIP crash dialog; exceptionProcess sets it to a marker text only
	 * for the repeated list failure and clears it for several other errors.
	 */
	public static String additionalInfo_FILENAME = null;
	/**
	 * Appended to the text of the network, server, device and ZIP dialogs; onCreateDialog resets
	 * it to "" after building any dialog.
	 */
	public String errorCode = "";
	/**
	 * Counts list failures that exceptionProcess retries; once it passes 10, the list task returns
	 * the repeated-failure exception without contacting the server.
	 */
	public int errorCount = 0;
	public String errorLog = null;

	// Dialog
	public final int DIALOG_STOP_PROCESS = 10;				// 취소
	public final int DIALOG_NEED_RESTART = 11;				// 앱 재시작 필요
	public final int DIALOG_ALERT_MOBILE = 12;				// 셀룰러 네트워크 경고(현재 사용하지 않음)
	public final int DIALOG_NETWORK_WAIT = 13;				// 네트워크 불가 메시지(네트워크가 연결될 때까지 대기)
	public final int DIALOG_WARN_MEMORY = 14;				// 메모리 부족
	public final int DIALOG_NEED_MAP = 15;					// 최소한 지도 하나(Base map)를 선택
	public final int DIALOG_DELETE_MAP = 16;				// 맵 삭제
	// 취소 > 서버/네트워크 에러 계열 Dialog
	public final int DIALOG_NETWORK_STOP = 20;				// 네트워크 에러
	public final int DIALOG_SERVER_ERROR = 21;				// Traffic 서버 에러
	public final int DIALOG_TIMEOUT = 22;					// Timeout
	public final int DIALOG_ALERT_MEMORY = 30;				// 저장 공간 부족
	public final int DIALOG_DEVICE_BUSY = 31;				// 저장 장치 오류
	public final int DIALOG_ZIP_CRASH = 32;				// ZIP 파일 해제 오류


	public boolean isFreeUserCheck = false;
	public boolean isEndDownloadCheck = false;
	@Override
	protected void onNewIntent(Intent intent) {
		/*새로운 Intent에 의해 Activity가 열렸을때 자동으로 호출되는 함수*/
		overridePendingTransition( R.anim.slide_in_left, R.anim.slide_out_right );
		super.onNewIntent(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		OrientationControl.fixOrientation(this, true);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.download_setting_activity);

		// 타이틀바를 초기화 한다.
		setTitleBarText(getString(R.string.MAPDOWNLOAD));

		setLeftButtonVisibility(View.INVISIBLE);
		setRightButtonVisibility(View.INVISIBLE);

		config = GetConfig();
		btnTitleRight = (ImageView) findViewById(getTitleRightButtonID());
		btnTitleRight.setImageDrawable(getResources().getDrawable(R.drawable.top_bt_version));

		// Stays up until onPostExecuteForRecoverGetURLAndDownloadList dismisses it, so it remains
		// visible while no connection has started the list task.
		mLoadingDialog = new CustomDialog(this);
		mLoadingDialog.show();


		Intent intent = getIntent();
		// isFromSetting shows the title buttons and changes the result codes in back and btnNext;
		// isObbNeed makes the list task mark every base file as downloaded.
		isFromSetting = intent.getBooleanExtra("isFromSetting", false);
		isObbNeed = intent.getBooleanExtra("isObbNeed", false);
		if (isFromSetting) {
			setLeftButtonVisibility(View.VISIBLE);
			setRightButtonVisibility(View.VISIBLE);
			setLeftButtonOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					back();
				}
			});
		}

		// Download 상태 관리 매니저를 불러온다.
		statusManager = GetDownloadStatus();
		// On first run the device language is only recorded. When it differs from the saved one
		// outside settings, the new language is saved and the screen ends with result 2; finish()
		// does not return, so the rest of onCreate still runs.
		if(statusManager.RECENT_LOCALE==null){
			statusManager.RECENT_LOCALE = Locale.getDefault().getLanguage();
			statusManager.saveStatus(this);
		}else{
			if(!statusManager.RECENT_LOCALE.equals(Locale.getDefault().getLanguage()) && !isFromSetting){
				statusManager.RECENT_LOCALE = Locale.getDefault().getLanguage();
				statusManager.saveStatus(this);
				setResult(2);
				finish();
			}
		}

		// A status below 30, or exactly 41, is reset to 20 and saved unless the screen came from
		// settings; for example 25 and 41 become 20, while 35 is kept.
		if ((statusManager.DOWNLOADSTATUS < 30
				|| statusManager.DOWNLOADSTATUS == 41) && !isFromSetting) {

			statusManager.DOWNLOADSTATUS = 20;
			statusManager.saveStatus(this);
		}

		selector_layout = (RelativeLayout)findViewById(R.id.selector_layout);

		top_layout = (LinearLayout) findViewById(R.id.top_layout);

		div_line = (ImageView) findViewById(R.id.div_line);

		bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);

		download_scroll = (ScrollView) findViewById(R.id.download_scroll);

		download_list = (DownloadListView) findViewById(R.id.download_list);

		btn_WUSA = (Button) findViewById(R.id.btn_WUSA);
		btn_CUSA = (Button) findViewById(R.id.btn_CUSA);
		btn_EUSA = (Button) findViewById(R.id.btn_EUSA);
		btn_CANADA = (Button) findViewById(R.id.btn_CANADA);
		btn_OTHER = (Button) findViewById(R.id.btn_OTHER);
		btn_ALL = (Button) findViewById(R.id.btn_ALL);

		// 지역 선택 버튼은 특정 패키지에서만 보인다.
		if (!getPackageName().equals("gogo3.ennavcore2") && !getPackageName().equals("com.namsung.axxerarv")
				&& !getPackageName().equals("com.namsung.axxerarvs")) {
			selector_layout.setVisibility(View.GONE);
		}else{
			selector_layout.setVisibility(View.VISIBLE);
			btn_ALL.setEnabled(false);
		}

		tvFreeBody = (TextView) findViewById(R.id.tvFreeBody);
		tvNeedBody = (TextView) findViewById(R.id.tvNeedBody);

		btn_right = (LinearLayout) findViewById(R.id.btn_right);
		btn_center = (LinearLayout) findViewById(R.id.btn_center);
		btn_left = (LinearLayout) findViewById(R.id.btn_left);

		// Runs while mapDeleted is still false, so Next starts disabled until a checkbox is
		// checked.
		displayFreeCheck();

		// Update mode starts whenever a pending update version is saved and the screen was not
		// opened from settings.
		if (statusManager.UPDATE_MAP_VERSION != null) {
			if (!isFromSetting && !isFromSetting)
				isUpdate = true;
		}


		// urlManager must exist before any list task runs. The receiver is only created here and
		// registered in onResume, and isNetworkAvaliable is still false, so this InitDownloadList
		// call returns at once; the real start comes from onNetworkConnected.
		urlManager = new DownloadURLAndListManager(this);
		StartNetworkReceiver();
		InitDownloadList();
	}

	@Override
	protected void onPause() {
		// Removes a registration still waiting to run before unregistering; unregisterReceiver
		// throws when the receiver was never registered, for instance after a pause within 500 ms
		// of resuming, hence the catch.
		registerHandler.removeCallbacksAndMessages(null);
		try {
			if(receiver!=null) unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		Handler handler = registerHandler;
		// Registers the receiver 500 ms after resume, but only once StartNetworkReceiver has
		// created both the receiver and the filter.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (receiver != null && filter != null) {
					registerReceiver(receiver, filter);
				}
			}
		}, 500);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed to back() and the method returns without calling super, so the default
		// back handling never runs for that key.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch(keyCode){
				case KeyEvent.KEYCODE_BACK:
					back();
					return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * From settings, a missing map or a deleted one shows the restart dialog instead of closing;
	 * otherwise the result is 107. Outside settings the result is always 2. The slide animation is
	 * applied in every case, even when only the dialog appears.
	 */
	public void back(){
		if (isFromSetting) {
			if (!statusManager.isMapExist() || mapDeleted) {
				executeDialogs(DIALOG_NEED_RESTART);
			} else {
				setResult(107);
				finish();
			}
		} else {
			setResult(2);
			finish();
		}
		overridePendingTransition( R.anim.slide_in_left, R.anim.slide_out_right );
	}

	/**************************************** start of Network Connectivity Receive & Group Process **************************************/
	public void StartNetworkReceiver() {
		// On disconnect the screen is marked offline and the wait dialog is shown. On connect
		// every managed dialog is dismissed, the screen is marked online, and the list task starts
		// if none has been started yet.
		receiver = new NetworkConnectivityReceiver();
		receiver.setCallback(new NetworkConnectivityReceiver.NetworkCallback() {
			@Override
			public void onNetworkDisconnected() {
				isNetworkAvaliable = false;
				StringUtil.executeDialogs(DownloadListSelectActivity.this, DIALOG_NETWORK_WAIT);
			}
			@Override
			public void onNetworkConnected(int statusCode) {
				dismissDialogs();
				isNetworkAvaliable = true;
				if (!isListProcessStarted) {
					InitDownloadList();
				}
			}
		});
		// Matches only the receiver's own action string; registration happens later in onResume.
		filter = new IntentFilter();
		filter.addAction(NetworkConnectivityReceiver.ACTION_STRING);
	}

	public void InitDownloadList() {
		// Only one list task runs while isListProcessStarted is set. It is cleared only by
		// onChangeLocale and by the list failures exceptionProcess retries, so a reconnect after a
		// finished load does not fetch again.
		if (!isNetworkAvaliable) {
			return;
		} else if (!isListProcessStarted) {
			isListProcessStarted = true;
			// Uses the thread pool executor, so the task does not wait behind other AsyncTasks on
			// the default serial executor.
			new GetURLAndDownloadList(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/****************************************** End of Network Connectivity Recevice ****************************************/

    /****************************************** start of get data & sdcard checker & Post Exec **********************************/

    private static class GetURLAndDownloadList extends AsyncTask<Void, Void, Exception> {
    	/**
    	 * The task holds the activity only weakly. If the activity has been collected,
    	 * doInBackground returns null and onPostExecute skips its work.
    	 */
    	private final WeakReference<DownloadListSelectActivity> downloadListSelectActivityWeakReference;

    	GetURLAndDownloadList(DownloadListSelectActivity activity) {
			downloadListSelectActivityWeakReference = new WeakReference<>(activity);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Exception doInBackground(Void... params) {
			// Delegates the whole fetch to the activity on the worker thread; the lists and arrays
			// it writes are read on the main thread in onPostExecute.
			DownloadListSelectActivity activity = downloadListSelectActivityWeakReference.get();

			return activity != null ?
					activity.doInBackgroundForRecoverGetURLAndDownloadList(params) : null;
		}

		@Override
		protected void onPostExecute(Exception exception) {
			DownloadListSelectActivity activity = downloadListSelectActivityWeakReference.get();

			if (activity != null) {
				activity.onPostExecuteForRecoverGetURLAndDownloadList(exception);
			}

			super.onPostExecute(exception);
		}

	}

	/**
	 * Reports every failure by returning an exception instead of throwing it; null means map_list,
	 * base_list, alreadyDown and needDown are ready. Order of steps: stored version, server
	 * address and saved config, file list and its split, then the device check.
	 */
	private Exception doInBackgroundForRecoverGetURLAndDownloadList(Void[] params) {
		// errorCount grows with each retried failure in exceptionProcess; when it reaches 11 the
		// next run returns this message, which exceptionProcess turns into the ZIP crash dialog
		// with a file-attachment marker.
		if (errorCount > 10)
			return new Exception("Downlod file info not found (repeated)");

		// Check Update Info (does version info exist?)
		if (PreferenceUtil.getStringPreference(this, "VERSION", "").length()==0) {
			String id = PreferenceUtil.getStringPreference(this, "USER_ID", "");
			String password = PreferenceUtil.getStringPreference(this, "USER_PASSWORD", "");

			JSON_Data jsonData = new JSON_Data();
			try {
				jsonData.sendJSONDatasForLoginNoThread( jsonData.getJSONLoginData(id,password) );
			} catch (Exception e) {}

			if (jsonData.version != null)
				PreferenceUtil.setStringPreference(this, "VERSION", jsonData.version);
		}

		// IP get from server
		try {
			// MAP_VERSION is the pending update version in update mode, else the stored VERSION;
			// config and status are both saved before the list is fetched. Any failure here is
			// returned as is.
			DOWNLOAD_URL = urlManager.getIP(isUpdate, "");
			Config config = GetConfig();
			config.MAP_VERSION = isUpdate ?
					statusManager.UPDATE_MAP_VERSION
					: PreferenceUtil.getStringPreference(this, "VERSION", "");
			config.saveConfig(this);
			statusManager.DOWNLOAD_URL = DOWNLOAD_URL;
			statusManager.MAP_VERSION = config.MAP_VERSION;
			statusManager.saveStatus(this);
		} catch (Exception e) {
			return e;
		}

		// Download FileList get from server
		try {
			// An empty address returns "Download file info not found", which exceptionProcess
			// treats as a retryable list failure.
			if (DOWNLOAD_URL.length() > 0) {

				/****** Start of FileListBuffer get from server *****/
				ArrayList<String> fileListBuferList = urlManager.getDownloadListBuffer(DOWNLOAD_URL);

				// All map List
				urlManager.getDownloadListFromArray(fileListBuferList, true, true);
				all_list = GlobalVariable.getInstance(this).downloadFileList;

				// The status keeps the full list as ORIGINAL_LIST and all_list then uses that
				// stored copy; indexOrigin values in map_list index into it.
				statusManager.setOriginalListSync(this, all_list);
				all_list = statusManager.ORIGINAL_LIST;

				// For target app 0, all_list is replaced by the result of the second list call,
				// and the base files are then taken from that list.
				if(Resource.TARGET_APP == 0){
					urlManager.getDownloadListFromArray(fileListBuferList, false, true);
					all_list = GlobalVariable.getInstance(this).downloadFileList;

				}

				// select area map List
				urlManager.getDownloadListFromArray(fileListBuferList, false, false);
				map_list = GlobalVariable.getInstance(this).downloadFileList;

				// base map List
				base_list = new ArrayList<>();
				// Base files are picked by case-sensitive substring: "Base_USA" or "world2_x" are
				// taken, "base_usa" is not.
				for(int i = 0; i < all_list.size(); i++) {
					String fileName = all_list.get(i).fileName;
					if (fileName.indexOf("world2")!=-1 || fileName.indexOf("world")!=-1 || fileName.indexOf("Base")!=-1)
						base_list.add( all_list.get(i) );
				}

				// Base files count as already downloaded when the status is 990 and the screen
				// came from settings, or when isObbNeed is set.
				if ((statusManager.DOWNLOADSTATUS == 990 && isFromSetting) || isObbNeed) {
					for (int i = 0; i < base_list.size(); i++) {
						base_list.get(i).isDownload = true;
					}
				}

				statusManager.setBaseListSync(this, base_list);
				base_list = statusManager.BASE_LIST;

				/****** End of FileListBuffer get from server *****/


			}
			else
				return new Exception("Download file info not found");
		} catch (Exception e) {
			return e;
		}

		// final Setting (map List & file exists check)
		if (statusManager.DOWNLOAD_LIST != null) {
			map_list = DownloadProcessHelperNew.isExistAndGetSizeFromManager(this, map_list);
			if (map_list == null) {
				return new Exception("Download file info not found");
			} else {
				alreadyDown = new int[map_list.size()];
				for (int i = 0; i < map_list.size(); i++) {
					if (map_list.get(i).isDownload)
						alreadyDown[i] = IS_SELECTED;
					else
						alreadyDown[i] = IS_NOT_SELECTED;
				}
			}
		} else {
			alreadyDown = DownloadProcessHelperNew.isExistAndGetSize(this, map_list);

			for (int i=0; i<alreadyDown.length; i++)
				map_list.get(i).isDownload = alreadyDown[i]==IS_SELECTED ? true : false;

			for (int i=0; i<map_list.size(); i++)
				statusManager.ORIGINAL_LIST.get( map_list.get(i).indexOrigin ).isDownload = map_list.get(i).isDownload;

			statusManager.saveStatus(this);
		}
		// needDown always matches alreadyDown's length and starts with nothing selected, so every
		// row starts unchecked.
		needDown = new int[alreadyDown.length];
		for (int i = 0; i < needDown.length; i++) {
			needDown[i] = IS_NOT_SELECTED;
		}

		return null;
	}

	private void onPostExecuteForRecoverGetURLAndDownloadList(Exception exception) {
		// The loading dialog is dismissed before either outcome, so an error dialog never sits
		// under it.
		mLoadingDialog.dismiss();
		if (exception == null) {
			MakeDownListUI();
		} else {
			exception.printStackTrace();
			exceptionProcess(exception);
		}
	}

	/****************************************** End of get data & sdcard checker & Post Exec ********************************************/

	public void MakeDownListUI() {

		// Registers three handlers: a checkbox change, a row click and a delete click. Each
		// handler reads its row index from the view's tag.
		download_list.setListDataAndLayout(map_list,
				new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						int index = (Integer) buttonView.getTag();

						if (isChecked) {
							needDown[index] = IS_SELECTED;
							download_list.changeButtonUI(index, 1);
							btn_right.setEnabled(true);
						}
						else {
							needDown[index] = IS_NOT_SELECTED;
							download_list.changeButtonUI(index, 0);
							btn_right.setEnabled(false);

							for(int i = 0; i < needDown.length; i++) {
								if(needDown[i] == IS_SELECTED) {
									btn_right.setEnabled(true);
								}
							}
						}

						// Recomputes free and needed space after every change.
						RefreshSpaceInfo();
					}
				},

				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Tapping a row toggles its checkbox only when the file is not on the
						// device; the checkbox handler above then updates needDown.
						if (alreadyDown[(Integer) v.getTag()] != IS_SELECTED) {
							CheckBox now = (CheckBox) v.findViewById(R.id.btn_check);
							now.setChecked(!now.isChecked());
						}

					}
				},

				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Remembers the row for the delete dialog's YES handler, which reads
						// deleteIndex.
						deleteIndex = (Integer) v.getTag();
						StringUtil.executeDialogs(DownloadListSelectActivity.this, DIALOG_DELETE_MAP);
					}
				});
		
		// Runs after needDown was filled by the list task, so the needed-space text covers the
		// empty selection.
		RefreshSpaceInfo();
		
		// Rows already present get state 3 from settings and state 1 otherwise. In update mode
		// their alreadyDown entry is then cleared, so btnSelectAll and btnNext treat those rows as
		// selectable again.
		if (alreadyDown != null && alreadyDown.length > 0) {
			for(int i = 0; i < alreadyDown.length; i++) {
				if(alreadyDown[i] == IS_SELECTED) {
					if (isFromSetting)
						download_list.changeButtonUI(i, 3);
					else
						download_list.changeButtonUI(i, 1);

					if (isUpdate) {
						alreadyDown[i] = IS_NOT_SELECTED;
					}
				}
			}
		}
	}
	

	/**
	 * -1 means no row chosen; the delete dialog's YES handler acts only on another value.
	 */
	public int deleteIndex = -1;
	public void deleteMapFromIndex(int index) {
		// Deletes one map file under the memory path on a background task. The start callback
		// clears alreadyDown, the ORIGINAL_LIST flag and the saved status before any file is
		// removed, so these stay cleared even if deletion then fails; success redraws the row as
		// unselected, and errors go through exceptionProcess.
		DownloadProcessHelperNew.DeleteFilesAndFolders deleteFilesAndFolders = new DownloadProcessHelperNew.DeleteFilesAndFolders(this, new DownloadProcessHelperNew.DownloadProcessCallback() {
			
			@Override
			public void onUpdateProgress(Long[] progressInfo) {}
			
			@Override
			public void onUpdateFile(String fileName) {}
			
			@Override
			public void onProcessStart() {
				if(download_dialog != null && download_dialog.isShowing()) {
					download_dialog.dismiss();
				}
				download_dialog = new CustomDialog(DownloadListSelectActivity.this);
				// Non-cancelable, so the user cannot dismiss the progress dialog while the
				// deletion runs.
				download_dialog.setCancelable(false);
				download_dialog.setMessage(getString(R.string.DELETE));
				download_dialog.show();
				
				alreadyDown[index] = IS_NOT_SELECTED;
				statusManager.ORIGINAL_LIST.get(map_list.get(index).indexOrigin).isDownload = false;
				statusManager.saveStatus(DownloadListSelectActivity.this);
			}
			
			@Override
			public void onProcessSuccess() {
				if(download_dialog != null && download_dialog.isShowing()) {
					download_dialog.dismiss();
				}
				download_list.changeButtonUI(index, 0);
			}
			
			@Override
			public void onErrorOccoured(Exception exception) {
				exception.printStackTrace();
				exceptionProcess(exception);
			}
		});
		deleteFilesAndFolders.setDeleteTarget(DeviceMemoryManager.loadMemoryPath(this), map_list.get(index).fileName);
		deleteFilesAndFolders.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		
	}
	
	@Override
	public void titleLeftButtonClicked() {}

	@Override
	public void titleRightButtonClicked() {
		showInfoPopup();
	}
	
	public void showInfoPopup() {
		// Both versions start from the stored VERSION; a pending update version replaces the
		// latest one and, outside settings, also turns on update mode.
		String expriedDate = null;
		String installedVersion = null, latestVersion = "";
		String version_mail_Text;
		String expiredDateString = PreferenceUtil.getStringPreference(this, "EXPIRED_DATE", "");
		String updateLimit = PreferenceUtil.getStringPreference(this, "UPDATE_LIMIT", "");
		String available_Map_version = PreferenceUtil.getStringPreference(this, "VERSION", "");
		String latest_map_version = PreferenceUtil.getStringPreference(this, "VERSION", "");

        if (  statusManager.UPDATE_MAP_VERSION != null) {
            if (!isFromSetting)
                isUpdate = true;
            latest_map_version = statusManager.UPDATE_MAP_VERSION;
        }

        String periodForMapDownloading = null;
        String periodForMapUpdating = null;

		if (available_Map_version != null && latest_map_version != null) {
			// Equal versions show only the installed version and leave latestVersion as "";
			// different ones show both, each with its label.
			if (!available_Map_version.equals(latest_map_version)) {
				installedVersion = getResources().getString(R.string.INSTALLEDVERSION) + " NAVTEQ " + available_Map_version;
				latestVersion = getResources().getString(R.string.LATESTVERSION) + " NAVTEQ " + latest_map_version;
				version_mail_Text = getResources().getString(R.string.NOTLATESTVERSIONMESSAGE);
			} else {
				installedVersion = "NAVTEQ " + available_Map_version;
				version_mail_Text = getResources().getString(R.string.LATESTVERSIONMESSAGE);
			}
		} else {
			version_mail_Text = null;
			latestVersion = null;
		}

		if (EnNavCore2Activity.checkExpired(this))
			expiredDateString = getResources().getString(R.string.EXPIREDON);
		else
			expiredDateString = getResources().getString(R.string.EXPIRESON);
		periodForMapDownloading = (EnNavCore2Activity.checkExpired(this))? getResources().getString(R.string.EXPIREDON) : getResources().getString(R.string.EXPIRESON);
		periodForMapUpdating = getResources().getString(R.string.NOTPURCHASED);

		// An expired period replaces the version message with the expired message.
		if (config.REMAINDATECHECK) // 사용 기한이 만료 되었습니다.
			version_mail_Text = getResources().getString(R.string.EXPIREDVERSIONMESSAGE);

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		// The end of the download period is shown as "yyyy-MM-dd HH:mm:ss".
		expriedDate = format.format(config.ENDMAPDOWN);


		// An expired period gets a buy button that opens MyAccountActivity plus a cancel button;
		// otherwise only an OK button is shown.
		if( config.REMAINDATECHECK ) {

			mDialog = new CustomDialog(this, 2, 11);
			mDialog.setMessage(installedVersion, latestVersion, expriedDate, version_mail_Text);

			mDialog.setPositiveButton(getString(R.string.BUY_NOW), new View.OnClickListener() {
				public void onClick(View v) {
					Intent i = new Intent(DownloadListSelectActivity.this, MyAccountActivity.class);
					startActivity(i);
					overridePendingTransition( R.anim.slide_in_right, R.anim.slide_out_left );

					mDialog.dismiss();
				}
			});
			mDialog.setNegativeButton(getString(R.string.CANCEL), new View.OnClickListener() {
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
		}else{

			mDialog = new CustomDialog(this, 1, 11);
			mDialog.setMessage(installedVersion, latestVersion, expriedDate, version_mail_Text);

			mDialog.setPositiveButton(getString(R.string.OK), new View.OnClickListener() {
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
		}

		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				mDialog.dismiss();
			}
		});

		mDialog.show();		
		
	}

	public void RefreshSpaceInfo() {
		// Free space is read twice from the chosen memory path, once for the text and once for
		// free. need is the helper's float result cast to long, which truncates: 1234.7 becomes
		// 1234.
		tvFreeBody.setText( DownloadProcessHelperNew.setUnitForSizeDisplay(
				DeviceMemoryManager.getRemainMemorySize(DeviceMemoryManager.loadMemoryPath(this))));
		free = DeviceMemoryManager.getRemainMemorySize(DeviceMemoryManager.loadMemoryPath(this));
		tvNeedBody.setText(DownloadProcessHelperNew.getRequredSizeText(this, map_list, base_list, needDown));
		need = (long) DownloadProcessHelperNew.getRequredSizeFloat(this, map_list, base_list, needDown);
	}

	public void btnSelectAll(View v) {
		// Only rows not on the device are selected, and count records how many; alreadyDown
		// [1,0,0] gives needDown [0,1,1] and count 2. Next is enabled only if count is above zero.
		download_list.changeButtonAll(needDown.length, alreadyDown, true);
		int count = 0;
		for (int i = 0; i < needDown.length; i++) {
			if (alreadyDown[i] == IS_NOT_SELECTED) {
				needDown[i] = IS_SELECTED;
				count++;
			}
		}
		RefreshSpaceInfo();
		if(count!=0) btn_right.setEnabled(true);
	}

	public void btnClearAll(View v) {
		// Clears every selection and disables Next, whatever was selected before.
		download_list.changeButtonAll(needDown.length, alreadyDown, false);
		for (int i = 0; i < needDown.length; i++) {
			needDown[i] = IS_NOT_SELECTED;
		}
		RefreshSpaceInfo();
		btn_right.setEnabled(false);
	}

	public void btnNext(View v) {
		// Collects rows chosen and not yet on the device; needDown [1,1,0] with alreadyDown
		// [1,0,0] sends only row 1.
		ArrayList<DownloadURLAndListManager.FileList> list = new ArrayList<DownloadURLAndListManager.FileList>();
		int count = 0;
		for (int i = 0; i < needDown.length; i++) {
			if (needDown[i] == IS_SELECTED && alreadyDown[i] == IS_NOT_SELECTED) {
				list.add(map_list.get(i));
				count++;
			}
		}

		if (count>0) {
			if (need<= free) {
				// In update mode VERSION moves to the update version, the pending version is
				// cleared, and isDownload is reset on the chosen and base files so they are
				// fetched again.
				if (isUpdate == true) {
					PreferenceUtil.setStringPreference(this, "VERSION",
							statusManager.UPDATE_MAP_VERSION);
					statusManager.UPDATE_MAP_VERSION = null;
					for (int i = 0; i < list.size(); i++)
						list.get(i).isDownload = false;
					for (int i = 0; i < base_list.size(); i++)
						base_list.get(i).isDownload = false;
				}

				// Status 21 and both lists are saved before returning. Result 0 carries the base
				// list and the chosen list, and the isFromSetting extra is added from settings or
				// in update mode.
				statusManager.DOWNLOADSTATUS = 21;
				statusManager.DOWNLOAD_LIST = list;
				statusManager.BASE_LIST = base_list;
				statusManager.saveStatus(this);

				Intent intent = new Intent(this, DownloadProcessActivity.class);
				intent.putExtra("baseList", base_list);
				intent.putExtra("mapList", list);
				if (isFromSetting || isUpdate) {
					intent.putExtra("isFromSetting", true);
				}
				setResult(0, intent);
				finish();
			} else {
				executeDialogs(DIALOG_WARN_MEMORY);
			}
		} else {
			// Nothing new chosen: outside settings, any file already on the device returns result
			// 0 with an empty intent when isObbNeed is set, else status 39 with result 1. No file
			// at all shows the need-map dialog. From settings only a deleted map reacts, with the
			// restart dialog.
			if (!isFromSetting) {
				count = 0;
				for (int i = 0; i<alreadyDown.length; i++)
					if (alreadyDown[i] == IS_SELECTED) count++;
				if (count>0) {

					if(isObbNeed){
						Intent intent = new Intent(this, DownloadProcessActivity.class);
						setResult(0, intent);
						finish();

					}else{
						statusManager.DOWNLOADSTATUS = 39;
						statusManager.saveStatus(this);
						setResult(1);
						finish();
					}

				} else {
					executeDialogs(DIALOG_NEED_MAP);
				}
			} else {
				if (mapDeleted) executeDialogs(DIALOG_NEED_RESTART);
			}
		}
	}

	public void onChangeLocale(View v) {
		btn_WUSA.setEnabled(true);
		btn_CUSA.setEnabled(true);
		btn_EUSA.setEnabled(true);
		btn_CANADA.setEnabled(true);
		btn_OTHER.setEnabled(true);
		btn_ALL.setEnabled(true);


		// An id matching no case keeps the previous region_name, so that list is fetched again.
		switch (v.getId()) {
			case R.id.btn_WUSA:
				region_name = "WestFileList.txt";
				break;

			case R.id.btn_CUSA:
				region_name = "CentralFileList.txt";
				break;

			case R.id.btn_EUSA:
				region_name = "EastFileList.txt";
				break;

			case R.id.btn_CANADA:
				region_name = "CanadaFileList.txt";
				break;

			case R.id.btn_OTHER:
				region_name = "OtherFileList.txt";
				break;

			case R.id.btn_ALL:
				region_name = "AllFileList.txt";
				break;

		}


		// The pressed button is disabled to mark the current region. Clearing isListProcessStarted
		// lets InitDownloadList start a new task; while offline it returns, and the new loading
		// dialog stays up until a reconnect starts the task.
		if (region_name != null) {
			urlManager.setDownlistFileName(region_name);
			v.setEnabled(false);
			download_list.clearListData();
			isListProcessStarted = false;
			mLoadingDialog = new CustomDialog(this);
			mLoadingDialog.show();
			btn_right.setEnabled(false);
			InitDownloadList();
		}
	}

	/****************************************** start of Execption Process ********************************************/

	private void displayFreeCheck() {
		// Shows the list frame and the buttons; Next is enabled at once only after a map was
		// deleted.
		top_layout.setVisibility(View.VISIBLE);
		div_line.setVisibility(View.VISIBLE);
		bottom_layout.setVisibility(View.VISIBLE);
		btn_center.setVisibility(View.VISIBLE);
		btn_left.setVisibility(View.VISIBLE);
		if(!mapDeleted) {
			btn_right.setEnabled(false);
		}else{
			btn_right.setEnabled(true);
		}
	}

	public void exceptionProcess(Exception e) {
		// Order of checks: a null exception or one without a message goes to the mail dialog,
		// "Process canceled" is ignored, checkIOException codes 1 to 4 pick device, space or ZIP
		// dialogs, and the message and type chain below covers the rest.
		ExceptionSendMail sender = new ExceptionSendMail(this);

		if (e == null) {
			sender.showDialog(e, statusManager.DOWNLOADSTATUS);
			return;
		}

		if (e.getMessage() == null) {
			e.printStackTrace();
			sender.showDialog(e, statusManager.DOWNLOADSTATUS);
			return;
		}

		e.printStackTrace();

		if(e.getMessage().equals("Process canceled")){
			return;
		} else {

			int temp = DownloadProcessHelperNew.checkIOException(e);

			switch (temp) {
				// Code 1 sets "(00)" and runs on into case 2; temp is not 2, so "(00)" is kept and
				// both codes show the device-busy dialog.
				case 1:
					errorCode = "(00)";
					// fall through
				case 2:
					if (temp == 2) errorCode = "(02)";
					additionalInfo_FILENAME = null;
					errorLog = sender.makeExceptionMessage(e);
					executeDialogs(DIALOG_DEVICE_BUSY);
					return;
				case 3:
					errorCode = "(03)";
					additionalInfo_FILENAME = null;
					errorLog = sender.makeExceptionMessage(e);
					executeDialogs(DIALOG_ALERT_MEMORY);
					return;
				case 4:
					errorCode = "(01)";
					errorLog = sender.makeExceptionMessage(e);
					executeDialogs(DIALOG_ZIP_CRASH);
					return;
				default:
					break;
			}

			// These list-retrieval failures show no dialog. They count toward errorCount, clear
			// isListProcessStarted and re-register the connectivity receiver, whose callback loads
			// the list again.
			if (e.getMessage().equals("Download file info not found")) {
				errorCount++;
				isListProcessStarted = false;
				try {
					unregisterReceiver(receiver);
					if(receiver!=null && filter!=null) registerReceiver(receiver, filter); // Network Connectivity Receiver를 재시작한다.
				} catch (IllegalArgumentException ex) {
					ex.printStackTrace();
				}
			} else if (e instanceof NumberFormatException ) {
				errorCount++;
				isListProcessStarted = false;
				try {
					unregisterReceiver(receiver);
					if(receiver!=null && filter!=null) registerReceiver(receiver, filter);
				} catch (IllegalArgumentException ex) {
					ex.printStackTrace();
				}
			} else if (e instanceof StringIndexOutOfBoundsException || e instanceof ArrayIndexOutOfBoundsException) {
				errorCount++;
				isListProcessStarted = false;
				try {
					unregisterReceiver(receiver);
					if(receiver!=null && filter!=null) registerReceiver(receiver, filter);
				} catch (IllegalArgumentException ex) {
					ex.printStackTrace();
				}
			} else if (e instanceof FileNotFoundException) {
				errorCount++;
				isListProcessStarted = false;
				try {
					unregisterReceiver(receiver);
					if(receiver!=null && filter!=null) registerReceiver(receiver, filter);
				} catch (IllegalArgumentException ex) {
					ex.printStackTrace();
				}
			} else if (e.getMessage().equals("Downlod file info not found (repeated)")) {
				errorLog = sender.makeExceptionMessage(e);
				additionalInfo_FILENAME = "Text file send need";
				executeDialogs(DIALOG_ZIP_CRASH);
			} else if (e.getMessage().equals("CRC check failed")) {
				return;


			} else if (e.getMessage().equals("Not enough memory")) {
				executeDialogs(DIALOG_ALERT_MEMORY);

			} else if (e instanceof UnknownHostException) {
				errorCode= "(06)";
				additionalInfo_FILENAME = null;
				errorLog = sender.makeExceptionMessage(e);
				// An unknown host shows the network dialog only while online; when offline nothing
				// is shown here.
				if (isNetworkAvaliable != false)
					executeDialogs(DIALOG_NETWORK_STOP);
			} else if (e instanceof SocketException) {
				additionalInfo_FILENAME = null;
				errorLog = sender.makeExceptionMessage(e);
				executeDialogs(DIALOG_SERVER_ERROR);
			} else if (e instanceof MalformedURLException) {
				additionalInfo_FILENAME = null;
				errorLog = sender.makeExceptionMessage(e);
				executeDialogs(DIALOG_SERVER_ERROR);
			} else if (e instanceof ProtocolException) {
				additionalInfo_FILENAME = null;
				errorLog = sender.makeExceptionMessage(e);
				executeDialogs(DIALOG_SERVER_ERROR);
			} else if (e instanceof SocketTimeoutException) {
				executeDialogs(DIALOG_TIMEOUT);
			} else if (e instanceof ConnectTimeoutException) {
				executeDialogs(DIALOG_TIMEOUT);
			} else if (e instanceof ZipException) {
				errorCode = "(07)";
				errorLog = sender.makeExceptionMessage(e);
				executeDialogs(DIALOG_ZIP_CRASH);
			} else if (e instanceof DataFormatException) {
				errorCode = "(07)";
				errorLog = sender.makeExceptionMessage(e);
				executeDialogs(DIALOG_ZIP_CRASH);
			} else if (e instanceof IOException) {
				additionalInfo_FILENAME = null;
				errorLog = sender.makeExceptionMessage(e);
				executeDialogs(DIALOG_SERVER_ERROR);
			} else {
				// Anything unmatched dismisses the current managed dialog and shows the sender's
				// dialog with the download status.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				sender.showDialog(e, statusManager.DOWNLOADSTATUS);
			}
		}
	}

	/******************************************End of Execption Process ********************************************/

	/****************************************** Start of Dialog ********************************************/

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		// Builds one managed dialog per id. Listeners dismiss through the mCustomDialog field,
		// which holds the dialog created last. Dialogs that end the screen finish with result 2;
		// YES in the error dialogs mails errorLog and clears it, leaving the screen open.
		mCustomDialog = null;

		switch (id) {
			case DIALOG_STOP_PROCESS: // 취소 버튼 눌렀을 때 Dialog
				mCustomDialog = new CustomDialog(this, 2);
				mCustomDialog.setTitle(R.string.NOTICE);
				mCustomDialog.setMessage(R.string.DOYOUWANTSTOPMAPDOWNLOAD);
				mCustomDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {
						mCustomDialog.dismiss();
					}
				});

				mCustomDialog.setPositiveButton(getString(R.string.YES), new View.OnClickListener() {
					public void onClick(View v) {
						mCustomDialog.dismiss();
						setResult(2);
						finish();
					}
				});

				mCustomDialog.setNegativeButton(getString(R.string.NO), new View.OnClickListener() {
					public void onClick(View v) {
						mCustomDialog.dismiss();
					}
				});

				dialog = mCustomDialog;
				break;

			case DIALOG_NEED_RESTART:
				mCustomDialog = new CustomDialog(this, 1);
				mCustomDialog.setTitle(R.string.NOTICE);
				mCustomDialog.setMessage(R.string.RESTARTNOTIMESSAGE);
				mCustomDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {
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
			case DIALOG_ALERT_MOBILE:
				mCustomDialog = new CustomDialog(this, 2);
				mCustomDialog.setTitle(R.string.ALERT);
				mCustomDialog.setMessage(getString(R.string.NETWORK_CELLUAR_TEXT) + STRING_TWO_RETURN
						+ getString(R.string.NETWORK_CELLUAR_TEXT_2));
				mCustomDialog.setPositiveButton(R.string.YES, new View.OnClickListener() {
					public void onClick(View v) {
						mCustomDialog.dismiss();
					}
				});
				mCustomDialog.setNegativeButton(R.string.NO, new View.OnClickListener() {
					public void onClick(View v) {
						mCustomDialog.dismiss();
					}
				});
				dialog = mCustomDialog;
				break;

			case DIALOG_NETWORK_WAIT:
				mCustomDialog = new CustomDialog(this, 1);
				mCustomDialog.setTitle(R.string.ALERT);
				mCustomDialog.setMessage(getString(R.string.state_paused_network_unavailable) + STRING_RETURN
						+ getString(R.string.WAITMOMENT));
				mCustomDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {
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
			case DIALOG_WARN_MEMORY:
				mCustomDialog = new CustomDialog(this, 1);
				mCustomDialog.setTitle(R.string.NOTICE);
				mCustomDialog.setMessage(R.string.NOTENOUGHMEM);
				mCustomDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {
						mCustomDialog.dismiss();
					}
				});
				mCustomDialog.setPositiveButton(getString(R.string.OK), new View.OnClickListener() {
					public void onClick(View v) {
						mCustomDialog.dismiss();
					}
				});
				dialog = mCustomDialog;
				break;

			case DIALOG_NEED_MAP:
				mCustomDialog = new CustomDialog(this, 1);
				mCustomDialog.setTitle(R.string.NOTICE);
				mCustomDialog.setMessage(R.string.DOWNLOAD_MESSAGE);
				mCustomDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {
						mCustomDialog.dismiss();
					}
				});
				mCustomDialog.setPositiveButton(getString(R.string.OK), new View.OnClickListener() {
					public void onClick(View v) {
						mCustomDialog.dismiss();
					}
				});
				dialog = mCustomDialog;
				break;

				case DIALOG_DELETE_MAP:
					mCustomDialog = new CustomDialog(this, 2);
					mCustomDialog.setTitle(R.string.ALERT);
					mCustomDialog.setMessage(R.string.DELETEMAP);
					mCustomDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface arg0) {
							mCustomDialog.dismiss();
						}
					});
					mCustomDialog.setPositiveButton(getString(R.string.YES), new View.OnClickListener() {
						public void onClick(View v) {
							// mapDeleted is set before the deletion starts, so back and btnNext
							// demand a restart even if the deletion fails.
							if (deleteIndex != -1) {
								mapDeleted = true;
								mCustomDialog.dismiss();
								deleteMapFromIndex(deleteIndex);
							}
						}
					});
					mCustomDialog.setNegativeButton(R.string.CANCEL, new View.OnClickListener() {
						public void onClick(View v) {
							mCustomDialog.dismiss();
						}
					});
					dialog = mCustomDialog;
					break;
			case DIALOG_NETWORK_STOP:
				mCustomDialog = new CustomDialog(this, 2);
				mCustomDialog.setTitle(R.string.ALERT);
				mCustomDialog.setMessage(getString(R.string.state_paused_network_unavailable) + STRING_RETURN
						+ getString(R.string.NETWORKCHECKMSG) + STRING_RETURN
						+ getString(R.string.SUGGESTION_EXCEPTION) + errorCode + STRING_RETURN + getString(R.string.SENDMAIL));
				mCustomDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {
						mCustomDialog.dismiss();
						setResult(2);
						finish();
					}
				});
				mCustomDialog.setPositiveButton(getString(R.string.YES), new View.OnClickListener() {
					public void onClick(View v) {
						mCustomDialog.dismiss();
						new ExceptionSendMail(DownloadListSelectActivity.this).sendEmail(errorLog, null);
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
			case DIALOG_SERVER_ERROR:
				mCustomDialog = new CustomDialog(this, 2);
				mCustomDialog.setTitle(R.string.ALERT);
				mCustomDialog.setMessage(getString(R.string.TRAFFICCONNFAILED)	+ STRING_RETURN
						+ getString(R.string.SUGGESTION_EXCEPTION) + errorCode + STRING_RETURN + getString(R.string.SENDMAIL));
				mCustomDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {
						mCustomDialog.dismiss();
						setResult(2);
						finish();
					}
				});
				mCustomDialog.setPositiveButton(getString(R.string.YES), new View.OnClickListener() {
					public void onClick(View v) {
						mCustomDialog.dismiss();
						new ExceptionSendMail(DownloadListSelectActivity.this).sendEmail(errorLog, null);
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
			case DIALOG_TIMEOUT:
				mCustomDialog = new CustomDialog(this, 1);
				mCustomDialog.setTitle(R.string.ALERT);
				mCustomDialog.setMessage(getString(R.string.SERVERNOTRESPONDMSG) + STRING_RETURN
						+ getString(R.string.SUGGESTION_EXCEPTION));
				mCustomDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {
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
			case DIALOG_ALERT_MEMORY:
				mCustomDialog = new CustomDialog(this, 1);
				mCustomDialog.setTitle(R.string.ALERT);
				mCustomDialog.setMessage(getString(R.string.state_failed_sdcard_full) + STRING_RETURN
						+ getString(R.string.SUGGESTION_EXCEPTION));
				mCustomDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {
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
			case DIALOG_DEVICE_BUSY:
				mCustomDialog = new CustomDialog(this, 2);
				mCustomDialog.setTitle(R.string.ALERT);
				mCustomDialog.setMessage(getString(R.string.state_paused_sdcard_unavailable) + STRING_RETURN
						+ getString(R.string.SUGGESTION_EXCEPTION) + errorCode + STRING_RETURN + getString(R.string.SENDMAIL));
				mCustomDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {
						mCustomDialog.dismiss();
						setResult(2);
						finish();
					}
				});
				mCustomDialog.setPositiveButton(getString(R.string.YES), new View.OnClickListener() {
					public void onClick(View v) {
						mCustomDialog.dismiss();
						new ExceptionSendMail(DownloadListSelectActivity.this).sendEmail(errorLog, null);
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
				mCustomDialog.setMessage(getString(R.string.DECOMPRESSIONFAILMSG) + STRING_RETURN
						+ getString(R.string.SUGGESTION_EXCEPTION) + errorCode + STRING_RETURN + getString(R.string.SENDMAIL));
				mCustomDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {
						mCustomDialog.dismiss();
						setResult(2);
						finish();
					}
				});
				mCustomDialog.setPositiveButton(getString(R.string.YES), new View.OnClickListener() {
					public void onClick(View v) {
						mCustomDialog.dismiss();
						new ExceptionSendMail(DownloadListSelectActivity.this).sendEmail(errorLog, additionalInfo_FILENAME);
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
		// errorCode is cleared after every build, so a code appears only in the dialog built right
		// after exceptionProcess set it.
		errorCode = "";
		return dialog;
	}

    public void executeDialogs(int id) {
		// Dismisses every other managed dialog first so that only one shows. BadTokenException,
		// raised when the window is gone, and IllegalArgumentException are logged instead of
		// crashing.
		dismissDialogs();
		try {
			showDialog(id);
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

    public void dismissDialogs() {
		// Each id is dismissed in its own try, because dismissDialog throws for an id that was
		// never shown and one failure must not skip the rest.
		try { dismissDialog(DIALOG_STOP_PROCESS); } catch (Exception e) {}
		try { dismissDialog(DIALOG_NEED_RESTART); } catch (Exception e) {}
		try { dismissDialog(DIALOG_ALERT_MOBILE); } catch (Exception e) {}
		try { dismissDialog(DIALOG_NETWORK_WAIT); } catch (Exception e) {}
		try { dismissDialog(DIALOG_NETWORK_STOP); } catch (Exception e) {}
		try { dismissDialog(DIALOG_SERVER_ERROR); } catch (Exception e) {}
		try { dismissDialog(DIALOG_TIMEOUT); } catch (Exception e) {}
		try { dismissDialog(DIALOG_ALERT_MEMORY); } catch (Exception e) {}
		try { dismissDialog(DIALOG_DEVICE_BUSY); } catch (Exception e) {}
		try { dismissDialog(DIALOG_ZIP_CRASH); } catch (Exception e) {}
		try { dismissDialog(DIALOG_WARN_MEMORY); } catch (Exception e) {}
		try { dismissDialog(DIALOG_NEED_MAP); } catch (Exception e) {}
		try { dismissDialog(DIALOG_DELETE_MAP); } catch (Exception e) {}
	}
    /****************************************** End of Dialog ********************************************/
}
