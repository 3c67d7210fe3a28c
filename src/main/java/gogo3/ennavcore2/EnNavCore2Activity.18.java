package gogo3.ennavcore2;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.config.Config;
import com.quavalio.AddressInfo;
import com.quavalio.ENPOINT;
import com.quavalio.ONEBOXSEARCHPOI_MAPDISPLAY;
import com.quavalio.PointInfo;
import com.util.CustomDialog;
import com.util.LogUtil;
import com.util.PreferenceUtil;
import com.util.StringUtil;
import gogo3.definitions.Resource;
import gogo3.download.DownloadListSelectActivity;
import gogo3.download.DownloadProcessActivity;
import gogo3.download.DownloadProcessHelperNew;
import gogo3.download.DownloadURLAndListManager;
import gogo3.download.LanguageDownloadManager;
import gogo3.download.status.DownloadProcessStatus;
import gogo3.googleplaces.MapSearchProcess;
import gogo3.hybrid.HybridResources;
import gogo3.settings.AbstractSettingsActivity;
import gogo3.settings.status.DeviceMemoryManager;
import gogo3.user.SignInActivity;
import gogo3.view.CenterView;
import gogo3.view.CheckMapUpdateManager;
import gogo3.view.FlagView;

import java.io.File;

/**
 * Main navigation screen. It holds the map-search, POI-tap and download/login flow on top of
 * AbstractSettingsActivity, and keeps several values in static fields that other code reads.
 */
public class EnNavCore2Activity extends AbstractSettingsActivity implements View.OnTouchListener, View.OnKeyListener
{
	public static String NAVTEQ_MAP_VERSION = "";
	public static String NAVTEQ_MAP_VERSION_CN = "";
	public static String PRODUCT_ID;
	public static ImageView btnSlideLeft;
	public static String strJunctionDirPath;

	public ViewGroup browseMapTab;

	public CenterView broPoint;

	public ImageView btnCurrentLoc;

	public AddressInfo pathAddress_temp;

	private int poiX = -1;
	private int poiY = -1;
	public String pathName_temp;
	public FlagView flagImage;
	public AddressInfo pathAddressInfo;
	public CustomDialog progress;
	public String pathName;
	public String strContactName;
	public MapSearchProcess mapSearchManager;

	public ENPOINT coordinate = new ENPOINT();
	public PointInfo mPointCoordinate = new PointInfo();
	public ENPOINT entry = new ENPOINT();

	public static int m_nCurrentMapMode = -1;

	public Handler uiControlHandler;
	public int MAP_SEARCH_X = 0;
	public int MAP_SEARCH_Y = 0;

	public static boolean bUseExtention;

	public long m_lTickRefreshMapModeTime = System.currentTimeMillis();

	public DownloadProcessStatus downloadStatusManager = null;

	public static int DOWNLOAD_LOGIN_STEP_PROGRESS = 100;
	private boolean isPermissionAllowed = false;
	private boolean mapUpdateCheck = false;
	public CheckMapUpdateManager mUpdateManager = null;

	/**
	 * Picks the product ID, TARGET_APP code, extension flag and hybrid search port and host from
	 * the package name. An unlisted package gets the same values as gogo3.ennavcore2.
	 * Resource.PACKAGE_NAME is assigned before the switch, so it is set even for the default case.
	 */
	private void setApplicationInitializedProductData()
	{
		Context context = getApplicationContext();
		Resource.PACKAGE_NAME = context.getPackageName();
		switch (Resource.PACKAGE_NAME)
		{
			case "gogo3.enau":
				PRODUCT_ID = "BringGo_AUS";
				Resource.TARGET_APP = 4;
				bUseExtention = false;
				HybridResources.PORT = 20309;
				HybridResources.URLs = "searchaus.navsearch.example";
				break;
			case "gogo3.enbr":
				PRODUCT_ID = "BringGo_BRA";
				Resource.TARGET_APP = 7;
				bUseExtention = false;
				HybridResources.PORT = 20310;
				HybridResources.URLs = "searchbra.navsearch.example";
				break;
			case "gogo3.enee":
				PRODUCT_ID = "BringGo_EEU";
				Resource.TARGET_APP = 3;
				bUseExtention = false;
				HybridResources.PORT = 20308;
				HybridResources.URLs = "searcheeu.navsearch.example";
				break;
			case "gogo3.enwe":
				PRODUCT_ID = "BringGo_WEU";
				Resource.TARGET_APP = 2;
				bUseExtention = false;
				HybridResources.PORT = 20307;
				HybridResources.URLs = "searchweu.navsearch.example";
				break;
			case "gogo3.encn":
				PRODUCT_ID = "BringGo_CHN";
				Resource.TARGET_APP = 6;
				bUseExtention = false;
				HybridResources.PORT = 20311;
				HybridResources.URLs = "searchchn.navsearch.example";
				break;
			case "gogo3.enmx":
				PRODUCT_ID = "BringGo_MEX";
				Resource.TARGET_APP = 8;
				bUseExtention = true;
				HybridResources.PORT = 20312;
				HybridResources.URLs = "searchmex.navsearch.example";
				break;
			case "gogo3.ensa":
				PRODUCT_ID = "BringGo_SAM";
				Resource.TARGET_APP = 9;
				bUseExtention = true;
				HybridResources.PORT = 20314;
				HybridResources.URLs = "searchsam.navsearch.example";
				break;
			case "gogo3.enru":
				PRODUCT_ID = "BringGo_RUS";
				Resource.TARGET_APP = 12;
				bUseExtention = true;
				HybridResources.PORT = 20313;
				HybridResources.URLs = "searchrus.navsearch.example";
				break;
			case "gogo3.enth":
				PRODUCT_ID = "BringGo_THI";
				Resource.TARGET_APP = 10;
				bUseExtention = true;
				HybridResources.PORT = 20315;
				HybridResources.URLs = "searchthi.navsearch.example";
				break;
			case "gogo3.enoa":
				PRODUCT_ID = "BringGo_OAU";
				Resource.TARGET_APP = 17;
				bUseExtention = true;
				HybridResources.PORT = 20317;
				HybridResources.URLs = "searchsaf.navsearch.example";
				break;
			case "gogo3.enme":
				PRODUCT_ID = "BringGo_MEA";
				Resource.TARGET_APP = 11;
				bUseExtention = true;
				HybridResources.PORT = 20316;
				HybridResources.URLs = "searchmea.navsearch.example";
				break;
			case "gogo3.enin":
				PRODUCT_ID = "BringGo_IND";
				Resource.TARGET_APP = 18;
				bUseExtention = true;
				HybridResources.PORT = 20318;
				HybridResources.URLs = "searchind.navsearch.example";
				break;
			case "gogo3.enil":
				PRODUCT_ID = "BringGo_ISR";
				Resource.TARGET_APP = 19;
				bUseExtention = true;
				HybridResources.PORT = 20319;
				HybridResources.URLs = "searchisr.navsearch.example";
				break;
			case "gogo3.ennf":
				PRODUCT_ID = "BringGo_NAF";
				Resource.TARGET_APP = 20;
				bUseExtention = true;
				HybridResources.PORT = 20320;
				HybridResources.URLs = "searchnaf.navsearch.example";
				break;
			case "com.namsung.axxerarv":
			case "com.namsung.axxerarvs":
				PRODUCT_ID = "BringGo_NAM";
				Resource.TARGET_APP = 0;
				bUseExtention = false;
				HybridResources.PORT = 20305;
				HybridResources.URLs = "searchnam.navsearch.example";
				break;
			case "gogo3.ennavcore2":
			default:
				PRODUCT_ID = "BringGo_NAM";
				Resource.TARGET_APP = 0;
				bUseExtention = false;
				HybridResources.PORT = 20305;
				HybridResources.URLs = "searchnam.navsearch.example";
				break;
		}

		// The version info and version type are read only after the product statics above are set.
		getApplicationVersionCode();
		setVersionType();
	}

	/**
	 * Returns the full path of the junction-view CSS file for a package. A preset
	 * strJunctionDirPath must end with a separator, because the file name is appended without one.
	 * Unknown packages get customcolors_na.css.
	 */
	public static String makeJunctionCSSPath(String packageName, Context context)
	{
		String strPath = strJunctionDirPath;
		if (strPath == null)
			strPath = DeviceMemoryManager.loadMemoryPath(context) + File.separator + getJunctionViewPath() + File.separator;

		switch (packageName)
		{
			case "gogo3.ennavcore2":// 기본
			case "com.namsung.axxerarv":
			case "com.namsung.axxerarvs":
				strPath += "customcolors_na.css";
				break;
			case "gogo3.enwe":
				strPath += "customcolors_weu.css";
				break;
			case "gogo3.enee":// 동유럽
				strPath += "customcolors_eeu.css";
				break;
			case "gogo3.enbr":// 브라질
				strPath += "customcolors_bra.css";
				break;
			case "gogo3.enau":// 호주
				strPath += "customcolors_aus.css";
				break;
			case "gogo3.encn":// 중국
				strPath += "customcolors_chn.css";
				break;
			case "gogo3.enmx":// 멕시코
				strPath += "customcolors_mex.css";
				break;
			case "gogo3.ensa":// 남미
				strPath += "customcolors_sam.css";
				break;
			case "gogo3.enru":// 러시아
				strPath += "customcolors_rus.css";
				break;
			case "gogo3.ense":// 동남아시아
				strPath += "customcolors_sea.css";
				break;
			case "gogo3.enth":// 태국
				strPath += "customcolors_tha.css";
				break;
			case "gogo3.enoa":// 아프리카
				strPath += "customcolors_oau.css";
				break;
			case "gogo3.enme":// 중동
				strPath += "customcolors_mea.css";
				break;
			case "gogo3.enin":// 인도
				strPath += "customcolors_ind.css";
				break;
			case "gogo3.enil":// 이스라엘
				strPath += "customcolors_isl.css";
				break;
			case "gogo3.ennf":
				strPath += "customcolors_naf.css";
				break;
			default:
				strPath += "customcolors_na.css";
				break;
		}

		return strPath;
	}

	public void getApplicationVersionCode()
	{
		PackageManager pm = getPackageManager();
		PackageInfo packageInfo;
		try
		{
			// If the lookup throws, g_nVersionName and g_nVersionCode keep their earlier values
			// (null and 0 on first run).
			packageInfo = pm.getPackageInfo(this.getPackageName(), 0);
			g_nVersionName = packageInfo.versionName;
			g_nVersionCode = packageInfo.versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			LogUtil.logException(e);
		}
	}

	public static String g_nVersionName;
	public static int g_nVersionCode;

	public void stopSimulation()
	{
		afterEndGuidance();
		EndGuidance();
	}

	/**
	 * Fills NAVTEQ_MAP_VERSION, or NAVTEQ_MAP_VERSION_CN when TARGET_APP is 6 (set for
	 * gogo3.encn). A null config version is loaded from the "VERSION" preference, and an empty one
	 * falls back to the fixed default string.
	 */
	public void getMapVersion()
	{
		Config config = GetConfig();
		LogUtil.logMethod("config.MAP_VERSION == " + config.MAP_VERSION);

		if (config.MAP_VERSION == null)
		{
			config.MAP_VERSION = PreferenceUtil.getStringPreference(this, "VERSION", "");
		}

		if (Resource.TARGET_APP != 6)
		{
			if (config.MAP_VERSION.length() != 0)
				NAVTEQ_MAP_VERSION = config.MAP_VERSION;
			else
				NAVTEQ_MAP_VERSION = "2014Q1.14031";

		}
		else
		{
			if (config.MAP_VERSION.length() != 0)
				NAVTEQ_MAP_VERSION_CN = config.MAP_VERSION;
			else
				NAVTEQ_MAP_VERSION_CN = "Nav2_2013Q1";
		}

		LogUtil.logMethod("[ACCOUNT] strMapVersion == " + config.MAP_VERSION);
	}

	/**
	 * Creates the search process only once. Calls made while a search is active do nothing.
	 */
	public void startMapSearchMode()
	{
		if (mapSearchManager == null)
		{
			mapSearchManager = new MapSearchProcess(this);
			mapSearchManager.startSearchMode();
		}
	}

	/**
	 * Acts only in map mode 30. The manager is cleared only after closeSearchStep() reports the
	 * search closed, so a later startMapSearchMode() can create a new one.
	 */
	public void mapSearchBackEvent()
	{
		if (m_nCurrentMapMode == 30)
		{
			if (mapSearchManager != null && mapSearchManager.closeSearchStep())
			{
				mapSearchManager = null;

				if (btnCurrentLoc.getVisibility() != View.VISIBLE)
					btnCurrentLoc.setVisibility(View.VISIBLE);

				btnSlideLeft.setImageResource(R.drawable.top_bt_menu);
				btnSlideLeft.setOnClickListener(btnTopLeftListener);

				RestoreCurrentCarPosition();
				broPoint.setVisibility(View.GONE);
				titleRightButtonClicked();
			}
		}
	}

	/**
	 * Moves the map centre up by about 40% of the result-list height. Unary minus binds first,
	 * then integer division truncates. For example, a height of 505 gives -505 / 10 * 4 = -50 * 4
	 * = -200.
	 */
	public void setMapSearchMapCenterOffset(boolean bCenter)
	{
		MAP_SEARCH_X = 0;
		if (mapSearchManager != null)
			MAP_SEARCH_Y = -mapSearchManager.getListHeight() / 10 * 4;
		else
			MAP_SEARCH_Y = 0;

		setMapCenterOffset(StringUtil.ENPOINT2Byte(MAP_SEARCH_X, MAP_SEARCH_Y));

		if (bCenter == true)
		{
			SetMapCenter(StringUtil.ENPOINT2Byte(coordinate.x, coordinate.y));
		}

		setFlag();
	}

	/**
	 * The offset is sent only when it is non-zero, so repeated calls do not reset an unchanged
	 * offset.
	 */
	public void removeMapSearchMapCenterOffset()
	{
		if (MAP_SEARCH_X != 0 || MAP_SEARCH_Y != 0)
		{
			MAP_SEARCH_X = 0;
			MAP_SEARCH_Y = 0;

			setMapCenterOffset(StringUtil.ENPOINT2Byte(MAP_SEARCH_X, MAP_SEARCH_Y));
		}
	}

	/**
	 * Returns true only when the tap lands on a one-box result icon, which
	 * getSelectOneBoxSearchPoiIndex signals with an index other than -1.
	 */
	public boolean searchModeMapTouch(MotionEvent aMotionEvent)
	{
		if (mapSearchManager != null)
		{
			int nRet = getSelectOneBoxSearchPoiIndex(StringUtil.ENPOINT2Byte((int) aMotionEvent.getX(), (int) aMotionEvent.getY()));

			if (nRet != -1)
			{
				mapSearchManager.showResultItem(nRet);
				return true;
			}
		}

		return false;
	}

	/**
	 * Handles a tap on a map POI icon. It returns true only when a new POI is selected, and the
	 * refresh tick is updated on every tap.
	 */
	public boolean searchModePoiTouch(MotionEvent aMotionEvent)
	{
		ONEBOXSEARCHPOI_MAPDISPLAY aPoi = new ONEBOXSEARCHPOI_MAPDISPLAY();
		byte[] aoneboxData = new byte[sizeof(85)];
		selectPoiIconByPoint(StringUtil.ENPOINT2Byte((int) aMotionEvent.getX(), (int) aMotionEvent.getY()), aoneboxData);

		aPoi.setData(aoneboxData);
		m_lTickRefreshMapModeTime = System.currentTimeMillis();

		// Both world coordinates must be non-zero to count as a hit.
		if (aPoi.pointWorld.x != 0 && aPoi.pointWorld.y != 0)
		{
			// A match on either coordinate with the last selected POI counts as the same POI. The
			// flag is hidden and no selection happens.
			if (aPoi.pointWorld.x == poiX || aPoi.pointWorld.y == poiY)
			{
				flagImage.setVisibility(View.GONE);
			}
			else
			{
				poiX = aPoi.pointWorld.x;
				poiY = aPoi.pointWorld.y;

				AddressInfo afterSelectedLocation = StringUtil.GetAddressInfoByEnpoint(aPoi.pointWorld);
				PointInfo poiInfo = new PointInfo(aPoi.pointWorld.x, aPoi.pointWorld.y, afterSelectedLocation, aPoi.szPoiName, null);

				coordinate.x = poiInfo.m_x;
				coordinate.y = poiInfo.m_y;

				entry.x = poiInfo.m_x;
				entry.y = poiInfo.m_y;

				pathName = poiInfo.m_strName;
				pathAddressInfo = poiInfo.m_AddrInfo;
				pathName_temp = poiInfo.m_strName;
				pathAddress_temp = poiInfo.m_AddrInfo;

				mPointCoordinate.m_AddrInfo = afterSelectedLocation;
				mPointCoordinate.SetName(poiInfo.m_strName);
				mPointCoordinate.m_x = poiInfo.m_x;
				mPointCoordinate.m_y = poiInfo.m_y;
				mPointCoordinate.SetCategoryID(MapSearchProcess.getPOICategoryImage(aPoi.dwIconIndex));

				strContactName = null;

				// The browse tab is added only once. Later selections reuse it.
				if (browseMapTab == null)
				{
					moveToBrowseMode();
					addBrowseMapTab();
				}
				setMapViewButtonsEnable();
				moveToMapCenter();
				flagImage.setVisibility(View.GONE);
				return true;
			}
		}
		else
		{
			// A miss resets the remembered POI, so the next tap on the previous POI selects it
			// again.
			poiX = -1;
			poiY = -1;
		}

		return false;
	}

	/**
	 * Routes to the next setup screen from DOWNLOAD_LOGIN_STEP_PROGRESS. 101 and 105 go to
	 * sign-in, and 107 or more checks the base data. Any other value dispatches on DOWNLOADSTATUS.
	 * Every screen is started with request code 298.
	 */
	public void executeDownloadAndLoginProcess()
	{
		switch (DOWNLOAD_LOGIN_STEP_PROGRESS)
		{
			case 101:
			case 105:
				PreferenceUtil.setIntPreference(this, "DOWNLOAD_PROGRESS", 100);
				Intent intent = new Intent(this, SignInActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivityForResult(intent, 298);
				break;
			default:
				if (DOWNLOAD_LOGIN_STEP_PROGRESS >= 107)
				{
					PreferenceUtil.setIntPreference(this, "DOWNLOAD_PROGRESS", 100);
					boolean isInstalledTTSData = LanguageDownloadManager.isTTSApkInstalled(this);
					boolean isTTSDataFileExist = LanguageDownloadManager.isTTSApkFileExist(this);

					if (!isBaseDataLatest())
					{
						saveDownloadFlag(this, 20);
						mapUpdateCheck = true;
						intent = new Intent(this, DownloadListSelectActivity.class);
						intent.putExtra("isObbNeed", true);
						intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivityForResult(intent, 298);
					}
					else
					{
						// Base data is current, so OBB version 40 and completed status 990 are
						// stored before the TTS check.
						downloadStatusManager.OBB_VERSION = 40L;
						downloadStatusManager.saveStatus(this);
						saveDownloadFlag(this, 990);
						if (!isInstalledTTSData)
						{
							if (isTTSDataFileExist)
							{
								showDialog(120);
							}
							else
							{
								// The intent is prepared here but not started
								saveDownloadFlag(this, 36);
								intent = new Intent(this, DownloadProcessActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							}
						}
						else
						{
							initForOnCreate();
						}
					}
				}
				else
				{
					intent = null;
					// Rounds the status down to its tens group. For example, 36 / 10 * 10 = 30 and
					// 23 gives 20, while 990 stays 990.
					switch (downloadStatusManager.DOWNLOADSTATUS / 10 * 10)
					{
						case 20:
							// 원컵 데이터 다운로드 검사 혹은 이어서 받기.
							intent = new Intent(this, DownloadListSelectActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							break;
						case 30:
							if (downloadStatusManager.DOWNLOADSTATUS != 39)
							{
								// Statuses 30–38 resume the download process. An OBB version
								// change first restarts the status at 30.
								if (downloadStatusManager.isObbVersionChange())
									saveDownloadFlag(this, 30);
								intent = new Intent(this, DownloadProcessActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								break;
							}
							// status 39 falls through to the same checks as 990
						case 990:
							if (downloadStatusManager.isObbVersionChange())
							{
								saveDownloadFlag(this, 30);
								intent = new Intent(this, DownloadProcessActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							}
							else if (!downloadStatusManager.isMapExist())
							{
								saveDownloadFlag(this, 20);
								mapUpdateCheck = true;
								intent = new Intent(this, DownloadListSelectActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							}
							else
							{
								if (!LanguageDownloadManager.isTTSApkInstalled(this))
								{
									if (LanguageDownloadManager.isTTSApkFileExist(this))
									{
										showDialog(120);
									}
									else
									{
										saveDownloadFlag(this, 36);
										intent = new Intent(this, DownloadProcessActivity.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
									}
								}
								else
								{
									initForOnCreate();
								}
							}
							break;
						// This is the last case, so it needs no break. The raw status is passed to
						// sign-in as "loginout".
						case 40:
							intent = new Intent(this, SignInActivity.class);
							intent.putExtra("loginout", downloadStatusManager.DOWNLOADSTATUS);
							intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					}

					// The intent stays null for unmatched groups, the TTS dialog path and the
					// initForOnCreate path.
					if (intent != null)
					{
						startActivityForResult(intent, 298);
					}
				}
		}
	}

	/**
	 * Runs the download/login flow until setup is complete (status 990 or step 107 or more). After
	 * that it creates the update manager and starts its network receiver only once.
	 */
	private void checkNeedMapUpdate()
	{
		// 지도 업데이트를 준비한다.
		isPermissionAllowed = false;
		if (downloadStatusManager.DOWNLOADSTATUS != 990 && DOWNLOAD_LOGIN_STEP_PROGRESS < 107)
		{
			executeDownloadAndLoginProcess();
		}
		else
		{
			if (mUpdateManager == null)
			{
				mUpdateManager = new CheckMapUpdateManager(this);
				mUpdateManager.startNetworkReceiver();
			}
		}
	}

	/**
	 * OBB_VERSION -1 means the status holds no version, so the "OBB_FILE_VERSION" preference is
	 * used instead. Only version 40 counts as latest. A missing preference (0) counts as stale.
	 */
	private boolean isBaseDataLatest()
	{
		boolean isLatest;
		if (downloadStatusManager != null)
		{
			if (downloadStatusManager.OBB_VERSION != -1L)
			{
				if (downloadStatusManager.isObbVersionChange())
					isLatest = false;
				else
					isLatest = true;
			}
			else
			{

				int obbFileVersion = PreferenceUtil.getIntPreference(this, "OBB_FILE_VERSION", 0);
				if (obbFileVersion == 0)
					isLatest = false;
				else
				{
					if (obbFileVersion == 40)
						isLatest = true;
					else
						isLatest = false;
				}
			}
		}
		else
		{
			int obbFileVersion = PreferenceUtil.getIntPreference(this, "OBB_FILE_VERSION", 0);
			if (obbFileVersion == 0)
				isLatest = false;
			else
			{
				if (obbFileVersion == 40)
					isLatest = true;
				else
					isLatest = false;
			}
		}
		return isLatest;
	}

	/**
	 * Deletes downloaded map, TTS, junction, cache and resource folders, then restarts the
	 * download from the list-selection status.
	 */
	private void removeDataAndRestartDownload()
	{
		DownloadProcessHelperNew.DownloadProcessCallback callback = new DownloadProcessHelperNew.DownloadProcessCallback()
		{
			@Override
			public void onProcessStart()
			{
				progress = new CustomDialog(EnNavCore2Activity.this);
				progress.setMessage(getString(R.string.WAITMOMENT));
				progress.show();
			}

			@Override
			public void onErrorOccoured(Exception e)
			{

			}

			@Override
			public void onProcessSuccess()
			{
				// Dismisses the dialog only if onProcessStart created and showed it.
				if (progress != null && progress.isShowing())
					progress.dismiss();

				saveDownloadFlag(EnNavCore2Activity.this, 20);
				// The saved lists are cleared and stored together with status 20, so the restarted
				// flow does not reuse the old list.
				downloadStatusManager.ORIGINAL_LIST = null;
				downloadStatusManager.BASE_LIST = null;
				downloadStatusManager.DOWNLOAD_LIST = null;
				downloadStatusManager.saveStatus(EnNavCore2Activity.this);

				// The flow re-runs 2000 ms later through uiControlHandler, which must be set by
				// then. mapUpdateCheck is set just before the call.
				uiControlHandler.postDelayed(new Runnable()
				{

					@Override
					public void run()
					{
						mapUpdateCheck = true;
						executeDownloadAndLoginProcess();
					}
				}, 2000);
			}

			@Override
			public void onUpdateProgress(Long[] values)
			{

			}

			@Override
			public void onUpdateFile(String arg0)
			{

			}
		};

		DownloadProcessHelperNew.DeleteFilesAndFolders deleteDownloadedFilesAndFolders = new DownloadProcessHelperNew.DeleteFilesAndFolders(this, callback);
		String[] list =
		{
				DeviceMemoryManager.loadMemoryPath(this) + File.separator + "map/", DeviceMemoryManager.loadMemoryPath(this) + File.separator + "mapheader/", DeviceMemoryManager.loadMemoryPath(this) + File.separator + "tmc/", DeviceMemoryManager.loadMemoryPath(this) + File.separator + "/localization/voice/tts/TTSDB30/", DeviceMemoryManager.loadMemoryPath(this) + File.separator + "junction_" + DownloadURLAndListManager.getNationPath(this, false), DeviceMemoryManager.loadMemoryPath(this) + File.separator + "temp_mapdata/", DeviceMemoryManager.loadMemoryPath(this) + File.separator + "resource/citymap", DeviceMemoryManager.loadMemoryPathCache(this) + File.separator, DeviceMemoryManager.loadMemoryPath(this) + File.separator + "resource", };
		deleteDownloadedFilesAndFolders.setDeleteTaretList(list, "landmark");
		deleteDownloadedFilesAndFolders.execute();
	}
}
