package gogo3.ennavcore2;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.hardware.usb.UsbManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.View.OnClickListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.android.billingclient.api.SkuDetails;
import com.config.Config;
import com.quavalio.ADDITIONAL_ROUTING_RESULT;
import com.quavalio.AddressInfo;
import com.quavalio.ENPOINT;
import com.quavalio.GUIDANCE_INFO;
import com.quavalio.LANECONNECTIVITYSIGN;
import com.quavalio.LANEDIRECTION;
import com.quavalio.NAVLINK_GoogleSearchItem;
import com.quavalio.NAVLINK_RQ_FAVORITES_ADD_ITEM;
import com.quavalio.ONEBOXSEARCHPOI_MAPDISPLAY;
import com.quavalio.PATHFIND_OPTION;
import com.quavalio.POIInfo;
import com.quavalio.POSITIONING_RESULT;
import com.quavalio.PointInfo;
import com.quavalio.ROUTE_CONDITION;
import com.quavalio.RecentInfo;
import com.quavalio.S_DriveRange;
import com.quavalio.S_FIND_ROUTE;
import com.quavalio.S_LINK_POSITION;
import com.quavalio.UID;
import com.util.ConnectionLogUtil;
import com.util.CustomDialog;
import com.util.CustomRouteDialog;
import com.util.FeedbackDialog;
import com.util.LogUtil;
import com.util.OrientationControl;
import com.util.PermissionUtil;
import com.util.PreferenceUtil;
import com.util.StringUtil;
import com.util.TrialDialog;
import gogo3.address.EditCityActivity;
import gogo3.address.EditHouseActivity;
import gogo3.address.EditStreetActivity;
import gogo3.connectivity.AOAMsgProcessor;
import gogo3.connectivity.BgWorker;
import gogo3.connectivity.MsgProcessor;
import gogo3.definitions.Resource;
import gogo3.download.DownloadListSelectActivity;
import gogo3.download.DownloadProcessActivity;
import gogo3.download.DownloadProcessHelperNew;
import gogo3.download.DownloadURLAndListManager;
import gogo3.download.LanguageDownloadManager;
import gogo3.download.status.DownloadProcessStatus;
import gogo3.drivingaid.GuidanceInfoPanelManager;
import gogo3.favorite.FavoriteDBManager;
import gogo3.favorite.FavoriteInformationActivity;
import gogo3.favorite.NewFavoriteActivity;
import gogo3.gesturedetectors.RotateGestureDetector;
import gogo3.googleplaces.GooglePlacesResultActivity;
import gogo3.googleplaces.MapSearchProcess;
import gogo3.guidance.Guidance;
import gogo3.guidance.GuidanceMgr;
import gogo3.guidance.tts.TTSMgr;
import gogo3.hybrid.HybridClient;
import gogo3.hybrid.HybridProcessor;
import gogo3.hybrid.HybridResources;
import gogo3.itinerary.EditOptionActivity;
import gogo3.itinerary.ItineraryDBManager;
import gogo3.itinerary.ItineraryMainActivity;
import gogo3.locations.LocationMgr;
import gogo3.mapmenu.MainMapSlideMenu;
import gogo3.poi.POIMainActivity;
import gogo3.poi.POIResultActivity;
import gogo3.poi.RVPOIActivity;
import gogo3.recentlist.RecentListDBManager;
import gogo3.recentlist.RecentListFileMgr;
import gogo3.route.CreateRouteActivity;
import gogo3.route.DetourActivity;
import gogo3.route.MultiRouteActivity;
import gogo3.route.PathIndex;
import gogo3.route.RouteGuidancePanelManager;
import gogo3.route.RouteInstructionsActivity;
import gogo3.route.RouteSummaryActivity;
import gogo3.route.RoutingOptionMenu;
import gogo3.route.TurnByTurnActivity;
import gogo3.settings.AbstractSettingsActivity;
import gogo3.settings.LanguageManager;
import gogo3.settings.SettingListOnlyActivity;
import gogo3.settings.status.DeviceMemoryManager;
import gogo3.settings.status.LowBatteryBroadcastReceiver;
import gogo3.textguidance.GuidanceData;
import gogo3.textguidance.TextGuidanceMgr;
import gogo3.truck.RestrictionAlert;
import gogo3.user.HomeOfficeDBManager;
import gogo3.user.MyAccountActivity;
import gogo3.user.PurchaseManager;
import gogo3.user.SignInActivity;
import gogo3.view.BlackPanel;
import gogo3.view.CenterView;
import gogo3.view.CheckMapUpdateManager;
import gogo3.view.FlagView;
import gogo3.view.HomeOfficeView;
import gogo3.view.IntroDialog;
import gogo3.view.LaneViewController;
import gogo3.view.SignPostViewManager;
import gogo3.view.VehicleSettingView;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;
import opengl.scenes.GLSurfaceView;

public class EnNavCore2Activity extends AbstractSettingsActivity
                                implements
                                    View.OnTouchListener,
                                    View.OnKeyListener {

	/**
	 * Junction view events. onShow takes an index and onUpdate takes the text to show; callers may
	 * pass null text.
	 */
	public interface OnDrawJunctionCallback {
		void onHide();

		void onShow(int index);

		void onUpdate(String text);
	}

	/**
	 * Hooks for routing. onFinish returns a boolean to the caller, and the two create methods
	 * receive the dialog that was built.
	 */
	public interface OnRoutingCallback {
		void onCreateProgressDialog(Dialog dialog);

		void onCreateRoutingFailedDialog(Dialog dialog);

		boolean onFinish(EnNavCore2Activity activity);
	}

	/*** Initializer ***/
	public static String NAVTEQ_MAP_VERSION = "";
	public static String NAVTEQ_MAP_VERSION_CN = "";
	public static int g_nVersionCode;
	public static String g_nVersionName;
	public static String PRODUCT_ID;

	public UID uid;

	/**
	 * This is evaluated once, when the class is loaded. Mounting or unmounting external storage
	 * later does not change it.
	 */
	/**
	 * This is evaluated once when the class loads. Later mount or unmount changes are not
	 * reflected.
	 */
	// true when external storage is mounted
	public static boolean isPlayable = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) ? true
			: false;
	public static boolean isPlayableTTS = true;
	/**
	 * Simulation speed restored after sound playback.
	 */
	public static int m_iSmulSpeed = 5;

	public static long lConnectedCheckTick = 0;
	public static boolean bRecievedForeground = false;
	public static boolean bEndVoiceIsSended;

	// flag for support ext memory
	/**
	 * Chooses the extended byte layout in GEO_ADDRESS_4_SAVE2PointInfo. When false, the compact
	 * layout is used.
	 */
	public static boolean bUseExtention = false;

	public static boolean bSupportedModel = false;

	public static int nReDraw = 0;

	public static boolean bAnimationDisable = false;
	public static boolean bisZoomAction = false;

	public static boolean isOpenSoundMode = false;

	public static double nTestVolume = 0;

	public static int mAPI_KEY_index = 0;

	public static boolean isSetWayPoint = false;

	public static boolean m_bGuideAgain = false;

	public static boolean mIsConnectImpossible = false;

	static String strInternal = null;

	public static boolean mIntroDismissed;
	public static boolean mShowDialogIsTried;
	/**
	 * Static; read by getCurrentPathFindOption to choose fastest, shortest or eco.
	 */
	public static int currentRouteType;

	// slide menu
	// slide buttons
	public static ImageView btnSlideLeft;
	public static ImageView btnSlideRight;
	/**
	 * While this is visible, signGuidance skips lane drawing.
	 */
	public static View sliderOutside;
	public static boolean isLeftFromSlide = false;

	/**
	 * Static, so the last drawn view mode is shared by every instance. setViewModeIcon compares
	 * against it to force a redraw after a mode switch.
	 */
	private static int oldViewmode = 0;
	public static int DOWNLOAD_LOGIN_STEP_PROGRESS = 100;
	public static int nID = 0;

	public static int bAutoInserted;

	private boolean isSkiped = false;
	public boolean needPopupAfterLogin = false;
	public BgWorker mBgWorker;
	boolean bTmcReceiveError = true;

	// Avoid option check.
	//false - default, true - avoid route.
	public boolean mIsAvoidRoute;

	//--------------------------------------------------------------
	// Flags & Controls
	//--------------------------------------------------------------
	/**
	 * Static and shared across instances. It starts at -1 until a mode is set.
	 */
	/**
	 * Static, so the mode is shared by every instance. It starts at -1, and changeLayout ignores a
	 * request for the current mode, so changeLayout(-1) does nothing at first.
	 */
	/**
	 * Static, so every instance and every posted runnable reads the same mode. back() handles the
	 * starting value -1 the same way as modes 0 to 3.
	 */
	/**
	 * Shared by all instances. The start value -1 is laid out like modes 0 and 1 in
	 * initButtonLayoutParams.
	 */
	/**
	 * Static and -1 until a map mode is set; the mode checks here compare it against fixed mode
	 * numbers.
	 */
	/**
	 * Static, so every instance shares the current map mode.
	 */
	/**
	 * Starts at -1 until a map mode is set. Static, so it is shared by every instance of this
	 * activity.
	 */
	///< mode of map
	/**
	 * Static, so shared across all instances. -1 means no mode has been set; the rotate gesture
	 * handles it together with modes 0, 2 and 3.
	 */
	// -1 : default
	public static int m_nCurrentMapMode = -1;

	// Updater for initializing and some UI operations. (Handler is FIFO type.)
	public Handler uiControlHandler;
	public Runnable initializer = new Runnable() {
		public void run() {
			// The GPS service is bound before any map or view mode setup in this runnable.
			GetLocationMgr().bindGPSService();
			m_nCurrentMapMode = 0;
			// Orientation is passed as 0 for portrait and 1 for anything else.
			SetOrientation(OrientationControl.isPortrait(EnNavCore2Activity.this) ? 0 : 1);

			Config c = GetConfig();
			// The compass icon below is chosen from GetViewMode(), the mode in effect after this
			// call, not directly from c.MAPVIEW.
			SetViewMode(c.MAPVIEW, 0);
			switch (GetViewMode()) {
				// Mode 1 shows the north-up compass, mode 2 the 2D compass, and every other value
				// the 3D compass.
				case 1 :
					btnViewModeGPS.setImageResource(R.drawable.icon_compass_north);
					break;

				case 2 :

					btnViewModeGPS.setImageResource(R.drawable.compass_2d_00);
					break;
				default :

					btnViewModeGPS.setImageResource(R.drawable.compass_3d_000);
					break;
			}
			// To add favorites to engine
			FavoriteDBManager.getDBManager(EnNavCore2Activity.this).setFavoriteData4Engine();
			applyPedestrian();
			// GPS logging is enabled with the configured path as raw bytes in the platform default
			// charset.
			EnableGPSLogRec(1, c.GPSLOGPATH.getBytes());
			getMapVersion();

			// The update manager and its network receiver are created only once, so running this
			// initializer again does not register a second receiver.
			if (mUpdateManager == null) {
				mUpdateManager = new CheckMapUpdateManager(EnNavCore2Activity.this);
				mUpdateManager.startNetworkReceiver();
			}
			EnActivity.applyLocale(EnNavCore2Activity.this);
			// This is set only after applyLocale has returned.
			mLocaleIsApplied = true;
			// titleRightButtonClicked() 위치 고정(resetTextView 전에 titleRightButtonClicked() 호출)
			titleRightButtonClicked();
			resetTextView();
			setTTSStatus(1);
			setDistanceUnit(c.DISTANCEUNIT);
			// run() is called directly, so the worker's run body executes on the thread running
			// this initializer before the steps below it.
			mBgWorker.run();
			// nReDraw is reset to zero at the end of initialization.
			nReDraw = 0;
			// Dismissal is only requested while the intro dialog exists and is showing; otherwise
			// nothing is done.
			if (introDialog != null && introDialog.isShowing()) {
				introDialog.setDismissRequest();
			}
		}
	};

	public boolean needToRestoreMapMode = false;

	//--------------------------------------------------------------
	// Touch and Gesture
	//--------------------------------------------------------------
	// Touch Recognizer
	public GestureDetector gestureDetect;

	/**
	 * The value is 10000, i.e. 10 seconds if compared against millisecond ticks such as
	 * m_lTickRefreshMapModeTime.
	 */
	/**
	 * Ten seconds, in milliseconds. It is compared against m_lTickRefreshMapModeTime while
	 * rotating in map mode 1.
	 */
	/**
	 * In milliseconds; mode 1 returns to the car position 10 s after m_lTickRefreshMapModeTime
	 * unless zooming or options are shown.
	 */
	private long MAX_REFRESHTIME = 10000;
	/**
	 * The tick starts at the time the activity object is constructed, in
	 * System.currentTimeMillis() units.
	 */
	/**
	 * Starts at construction time, so the first ten seconds after the activity is created count as
	 * a recent refresh.
	 */
	public long m_lTickRefreshMapModeTime = System.currentTimeMillis();

	//--------------------------------------------------------------
	// Map Scale
	//--------------------------------------------------------------
	public int mCurrentScale;
	/**
	 * Scale to restore after intersection zoom; 0 means nothing to restore.
	 */
	public int m_lPreScale;

	//--------------------------------------------------------------
	// View Elements
	//--------------------------------------------------------------
	// Main Map View
	// OpenGL
	public GLSurfaceView mGLSurfaceView;
	public RelativeLayout rootLayout;
	private LinearLayout layout_main_map;
	// Title Bar Layout
	public ViewGroup titlebarlayout;
	// Info Layout
	public RelativeLayout mapBottomView;
	public float mDensity;

	public AddressInfo pathAddressInfo;
	public AddressInfo pathAddress_temp;
	public String pathName;
	public String pathName_temp;
	public ENPOINT pNearInter;
	public PointInfo pNearAdd;

	//--------------------------------------------------------------
	// UI Functional Components
	//--------------------------------------------------------------
	// GPS Status and Traffic Info Panel
	public ImageView iconInfoLeft, iconInfoRight;
	public TextView info_1, info_2;
	public ENPOINT destBefore;
	public ENPOINT startBefore;

	public long lastTimeGMLANDateIn;

	public long lastTickPingReceived;
	public long tickFirstPingSended;
	public long tickLastPingSended;

	public static LinearLayout btnInfoLeft;
	public LinearLayout btnInfoRight;


	// HomeOffice Button View
	public HomeOfficeView homeView;
	public HomeOfficeView officeView;

	public boolean g_bEntirePath;

	// 전체시간
	public int m_lTotalSec;
	// 전체거리
	public int m_lTotalDistance;
	// 남은시간
	public int m_lRemainSec;
	// 남은거리
	public int m_lRemainDistance;
	public int m_lDistanceToManeuver;
	public int m_dwManeuverCode;
	public int m_lSignCount;
	public LANEDIRECTION m_pldInfo;
	public LANECONNECTIVITYSIGN m_pSignInfo[];
	// AutoZoom
	public long m_dwLastAutoZoomTime;
	/**
	 * Speed zoom pauses 5 s and intersection zoom 3 s after this time.
	 */
	public long m_dwPauseAutoZoomTime;
	public boolean m_bisInterZooming;
	public String m_szCurrentStreet;
	public String m_szNextStreet;
	public int m_lDegreeDiff10;
	// Routing
	public boolean m_bRoutingInProgress;
	public boolean m_bRoutingMakingResult;
	private boolean m_bIsRotate = false;
	public boolean isMapMoved = false;
	// 옵션 메뉴 보여지는 유무
	public boolean isOptionsVisible = false;
	public View optionsMenu;
	public View outsideOptions;
	// add button views
	public View OptionsPanel;
	public RelativeLayout btnDest;
	public ImageView btnCurrentLoc;
	public ImageView ivDirection;

	public GridView grid_route_option;

	public boolean isMultiRouteBoundary;

	public RelativeLayout m_ButtonLayout, junctionViewRoot;

	public boolean m_bShowDist;

	public boolean m_bOnPhoneCall = false;

	public View overLayView;
	public View ecoInfoPanel;
	public View ecoTabPanel;

	public boolean WARN_CHECKED = true;
	public boolean WARN_UNCHECKED = false;

	// caution popup
	public View caution_layout;
	public RelativeLayout caution_bg;
	public CheckBox chk_caution;
	public Button btn_caution_ok;

	// Screen center UI
	// screen가운데 flag 표시
	public CenterView broPoint;

	//--------------------------------------------------------------
	// Dialog and Toast
	//--------------------------------------------------------------
	private CustomRouteDialog m_ProgressDialog;
	public CustomDialog m_CustomDialog;
	public CustomDialog progress;

	public int[] m_arrlActiveLane;

	boolean isEnteredMyVehicleSetting = false;

	public boolean bNavLinkTrafficAvoid;

	public boolean isEngineInited = false;
	public boolean isStopped = false;

	/**
	 * -1 is the starting value, before any angle has been recorded.
	 */
	public int viewModeAngle = -1;
	private float mRotationDegrees = 0.0F;

	public boolean isSearchResultOpen = false;

	public boolean isHomeOptionsVisible = false;
	public boolean isHome = false; // home or office

	public RoutingOptionMenu routingOptionView = null;

	/**
	 * -1 is the initial status before any value is set.
	 */
	/**
	 * -1 never matches a status of 0 to 2, so the next setGpsButtonImage call always sets the
	 * background. changeLayout resets it to -1 on every mode change.
	 */
	public int mBtGpsStatus = -1;

	public FlagView flagImage;

	public TextView info_location;

	public boolean isSeeMapFavorite = false;

	//--------------------------------------------------------------
	// Coordinate Variables
	//--------------------------------------------------------------
	// 주소/좌표 관련.
	public ENPOINT coordinate = new ENPOINT();
	/**
	 * Overwritten by btnMenuHome and btnMenuOffice before setHomeAndOffice shows its dialog.
	 */
	public PointInfo mPointCoordinate = new PointInfo();

	/***** Dialogue Creator *****/
	public Dialog createDialog = null;
	public FeedbackDialog feedbackDialog = null;
	public IntroDialog introDialog = null;
	public boolean needShowFeedback = false;
	boolean[] needDialog = null;

	public TextView text_introtop;
	public TextView text_introbodytop;
	public TextView text_introcheck;

	public StringUtil.NetworkDialogCallback networkcallback = null;

	/***** main menu *****/

	public LinearLayout zoomLayout;
	public ImageView btnZoomIn;
	// zoom in/out images
	public ImageView btnZoomOut;
	public TextView tv_placesearch;
	public RelativeLayout btn_settings;

	public RelativeLayout myVehicleLayout;

	public LinearLayout status_layout_1, status_layout_2;
	public RelativeLayout status_layout_left, status_layout_right;

	public RelativeLayout locationInformation;
	public TextView status_1, status_2;

	public boolean m_bGuidanceManeuverShowDist = true;
	// guidance Info Layout
	public LinearLayout guidanceInformation;
	private RelativeLayout guidanceInfoPanel;
	// View for TurnByTurn
	private RelativeLayout guidancePanel;

	// home & office view layout
	public LinearLayout btn_done;
	public TextView text_menuhome, text_menuoffice;
	public Animation homeofficeIn, homeofficeOut;
	public Animation menuIn, menuOut;

	/************ map main menu (MAP) ***********/
	public LinearLayout btn_labelonmap;
	public RelativeLayout btnOpenSearch;
	public ImageView img_searchicon;
	public EditText inputMapSearch;
	public ImageView curDestImg;
	public boolean fromGoogleSearch = false;

	public Message msg;

	private RouteGuidancePanelManager routeGuidancePanelManager;
	private GuidanceInfoPanelManager guidanceInfoPanelManager;

	public SignPostViewManager signViewController;
	public LaneViewController laneViewController;
	public LinearLayout lanePanel = null;

	/********** connectivity **********/
	public MsgProcessor msgProcessor;
	// AOA
	public AOAMsgProcessor aoaMsgProcessor = null;
	public DownloadProcessStatus downloadStatusManager = null;


	//--------------------------------------------------------------
	// GPS Status
	//--------------------------------------------------------------
	/*views in layout*/
	public ImageView btnViewModeGPS;

	public int m_nSimulMode = 0;

	//--------------------------------------------------------------
	// Variables for ScaleBar
	//--------------------------------------------------------------
	public boolean isScaleGestureActivate = false;
	public View scale;
	public TextView scaleText;
	public boolean isRotateGesture = false;
	public boolean isGesture = false;
	public boolean startFromBTService = false;

	// Control for double touch
	public static long lTickMultiTouched;

	public boolean fullScreenMode = false;

	private LowBatteryBroadcastReceiver lBattery = null;


	/************* MAP Search Manager ***********/
	public MapSearchProcess mapSearchManager;
	private boolean bExit = false;

	public long info_time_a = 0;
	public long info_time_b = 0;

	private boolean bINRIXCheckIndex = false;

	private boolean isFirstLaunch = true;
	private boolean isPermissionAllowed = false;

	public CheckMapUpdateManager mUpdateManager = null;

	public PurchaseManager pManager = null;

	//--------------------------------------------------------------
	// Drawing Callbacks
	//--------------------------------------------------------------
	public DrawCallback drawCallback = new DrawCallback();

	/******* Threads ********/
	public PointOnMapPanning mPointOnMapPanningThread;

	//--------------------------------------------------------------
	// Intent and Broadcasting
	//--------------------------------------------------------------
	public boolean needToChange = true;

	public ViewGroup pointOnMapPanel;

	public View whereAmITabPanel;
	public View whereAmIInfoPanel;
	public View whereami_info;
	public LinearLayout whereami_gps_info;

	// browse map screen buttons array.
	//Design
	public ViewGroup browseMapTab;
	public ViewGroup browseInfoTab;
	public RelativeLayout browseInfoPanels;

	public TextView tvAddress;
	// where am i texts
	public TextView tvLatitude;
	public TextView tvLongitude;
	public TextView tvNearestAddr;
	public TextView tvNearestInter;

	public TextView tvInfoMain, tvInfoSub, tvInfoDist;

	public ImageView imgInfoIcon;

	public RelativeLayout route_option;
	public TextView route_option_title_text;

	LinearLayout option_layout_first, option_layout_multi;

	LinearLayout option_layout_second, option_layout_third, option_layout_fourth;
	public TextView text_menufirst, text_menusecond;
	public TextView text_menuthird, text_menufourth;
	public ImageView img_menufirst, img_menusecond, img_menuthird;

	// entry points
	public ENPOINT entry = new ENPOINT();
	public ADDITIONAL_ROUTING_RESULT ARResult = new ADDITIONAL_ROUTING_RESULT();

	/**
	 * -1 marks that no color mode or day or night color has been applied yet.
	 */
	private int mCurrentColorMode = -1;
	private int mCurrentDayColor = -1;
	private int mCurrentNightColor = -1;

	//--------------------------------------------------------------
	// Route Menu Options
	//--------------------------------------------------------------
	public int m_nPrevMapMode;

	public RelativeLayout blackPanel_layout;
	public BlackPanel blackPanel;


	public Dialog routeDialog;

	//--------------------------------------------------------------
	// Routing Call Backs
	//--------------------------------------------------------------
	/**
	 * Default routing callback for routes started from the main map. Its dialog hooks do nothing,
	 * and onFinish always returns true.
	 */
	/**
	 * Handles no dialogs, and onFinish always returns true.
	 */
	/**
	 * onFinish always returns true and both dialog hooks do nothing, so routing from the main map
	 * adds no extra handling.
	 */
	/**
	 * Routing callback for the main map. It finishes with true and adds nothing to the progress or
	 * failure dialogs.
	 */
	public OnRoutingCallback routingOnMainMap = new OnRoutingCallback() {

		@Override
		public boolean onFinish(EnNavCore2Activity aThis) {
			return true;

		}

		@Override
		public void onCreateRoutingFailedDialog(Dialog d) {

		}

		@Override
		public void onCreateProgressDialog(Dialog d) {

		}
	};

	/*** Unions ***/
	/**
	 * Shared 8-byte output buffer: x at offset 0, y at offset 4. Every ConvertWorldToScreen or
	 * search call here overwrites it, so read it right after the call that fills it.
	 */
	byte[] byteBuffer = new byte[8];

	//--------------------------------------------------------------
	// Junction View
	//--------------------------------------------------------------
	// Preprocessing Junction
	public static String strJunctionDirPath;

	int scrollCount = 0;
	String scrollSign = "";
	String preScrollSign = "";

	/**
	 * Every call does nothing while getRouteGuidancePanelManager() returns null. onUpdate drops
	 * null text before looking up the manager and only logs when the manager is missing.
	 */
	public final OnDrawJunctionCallback onMainMap = new OnDrawJunctionCallback() {
		@Override
		public void onShow(int index) {
			if (getRouteGuidancePanelManager() != null) {
				getRouteGuidancePanelManager().showJunctionView(index);
			}
		}

		@Override
		public void onHide() {
			if (getRouteGuidancePanelManager() != null) {
				getRouteGuidancePanelManager().hideJuctionView();
			}
		}

		@Override
		public void onUpdate(String text) {
			if (text == null) {
				return;
			}
			if (getRouteGuidancePanelManager() != null) {
				getRouteGuidancePanelManager().setJunctionText(text);
			} else {
				LogUtil.logMethod("NULLLLLLLLLLLLL");
			}
		}
	};

	//--------------------------------------------------------------
	// Remote Intents
	//--------------------------------------------------------------
	public String strContactName;


	/********** CALLBACK *****/

	public BgWorkerCallback mBgWorkerCallback = new BgWorkerCallback();

	public ScaleGestureDetector.OnScaleGestureListener onScaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			endZoom();
			EndGesture();
			// The flag is cleared before the delayed check runs. Only a new pinch started within
			// the next 2000 ms, or an active zoom-in or zoom-out in drawCallback, keeps the scale
			// bar visible.
			isScaleGestureActivate = false;
			// hide the scale bar a while after the gesture unless zooming continues
			uiControlHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!drawCallback.isZoomIn && !drawCallback.isZoomOut && !isScaleGestureActivate) {
						removeScale();
					}
				}
			}, 2000);
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			StartGesture();
			isScaleGestureActivate = true;
			scale.setVisibility(View.VISIBLE);
			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// The engine factor works out to 2 - scaleFactor in both branches. Spreading the
			// fingers by 1.2 sends 0.8 to ZoomScale, and pinching to 0.9 sends 1.1, so values
			// above 1.0 zoom one way and values below zoom the other.
			float scaleFactor = detector.getScaleFactor();
			// engine zoom factor is the mirror of the gesture factor around 1.0
			ZoomScale(scaleFactor > 1.0F ? 1.0F - (scaleFactor - 1.0F) : 1.0F + (1.0F - scaleFactor));
			// The label shows GetCurrentScale() divided by 20, formatted as a distance in the
			// app's unit.
			scaleText.setText(StringUtil.GetDistanceString(EnNavCore2Activity.this, (GetCurrentScale() / 20), false));
			// Returning true marks the event as handled, so the detector resets and the next
			// getScaleFactor() is relative to this event rather than accumulated from the gesture
			// start.
			return true;
		}
	};

	/**
	 * Consumes every touch on the view it is set on, so nothing beneath it receives the event.
	 */
	// Returning true marks the event as handled, so nothing behind the view receives it.
	public View.OnTouchListener emptyTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			return true;
		}
	};

	private int poiX = -1;
	private int poiY = -1;

	public int WHERE_AM_I_X = 0;
	public int WHERE_AM_I_Y = 0;

	public int ECO_RANGEPROJ_X = 0;
	public int ECO_RANGEPROJ_Y = 0;

	/**
	 * Pixel offsets added to the screen center to place the rotation pivot: MAP_SEARCH_* in map
	 * mode 30, WHERE_AM_I_* in mode 8 and ECO_RANGEPROJ_* in mode 13. All start at 0, which keeps
	 * the pivot at the center.
	 */
	public int MAP_SEARCH_X = 0, MAP_SEARCH_Y = 0;

	// 0 - remaining distance, 1 - passed distance, 2 - total distance
	public int status1_mode = 0;
	// 1 - time left, 0 - arrival time
	public int status2_mode = 0;

	public boolean isCurrent = true;

	public boolean m_bWarned = false;

	public boolean isRotate = false;
	private boolean isDualbtnClickCheck = false;
	private boolean mLocaleIsApplied;
	private boolean mapUpdateCheck = false;

	// dual mode buttons
	public ImageView dualbtn;
	public ImageView dualoffbtn;

	// lock mode
	private RelativeLayout lockPanel;
	private RelativeLayout lockpopup;


	//--------------------------------------------------------------
	// Rerouot
	//--------------------------------------------------------------
	public static boolean m_isRerouting = false;

	public static boolean m_bRoundaboutLastGuidance = false;
	public static boolean m_bShouldGuidanceBeChanged = false;

	public static boolean m_bApplicableSubLocalityOnMe = false;
	public static boolean m_bApplicableSubLocalityOnHeadUnit = false;

	/*** ALERT ***/
	public RestrictionAlert truckAlert = null;

	public static String[] schemePairs = null;

	public static String schemeAddress = null;

	/*** TRIAL ***/
	public TrialDialog trialDialog = null;
	public static int trialRemain = -1;

	//
	public static boolean isUIInit = false;
	/**
	 * Static marker of the last point added, read by dialog 47: 0 is the start, 1 a via point, 2
	 * the destination. It starts at -1.
	 */
	/**
	 * Set to 0 by btnStart, 1 by btnVia and 2 by btnDest.
	 */
	public static int ADDEDPOINT = -1;
	/**
	 * Static value passed as "type" to the too-near dialog (43).
	 */
	/**
	 * Written by the isTooNearPoint checks. It is -1 when nothing is near, 0 when the end point is
	 * near the start, and 1 when it is near a via point. The next check overwrites it.
	 */
	public static int NEARPOINT_STATUS = -1;

	//
	public static boolean isAoaConnected = false;

	public static boolean isCloseFromAOA = false;

	//
	public int m_bgworkStatus;
	public static int m_nVoicePriorityStatus = 0;
	public static int m_nGuidanceVoiceIndex = 0;
	public static boolean m_bGuidanceShoudBeGiven = false;
	public static int m_nGuidanceType = 0;
	public static boolean m_bSendVoiceNow = false;
	/**
	 * This holds flags for voice indexes 0 through 99; a higher index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static boolean[] m_arrVoiceDataArray = new boolean[100];
	public static int m_nIsCallState = 0;
	public static boolean m_bisProviderAvailableForAOA = false;


	/*** tmc ***/
	public static boolean TMCUpdated = false;
	public static boolean FlowUpdated = false;


	//
	public static boolean bSendCaptureImage = false;


	public static int m_nCurrentRouteNumber = 0;
	public static int m_nPreRouteNumber = 0;
	/**
	 * With NavLink connected, this switches zoom to the NAVLINK_ settings and disables btnTBT.
	 */
	// For DualMode
	public static boolean isDualMode = false;
	public static boolean isHULockMode = false;
	public static boolean isPhoneLockMode = false;
	public static boolean isLockCheck = false;

	// Enables the RV shortest-route check in FindRoute.
	public static boolean checkrouteDialog = true;


	View decorView;
	private int navigationBarHeight = 0;


	public static boolean mMgrIsReady;

	private int viewPortWidth; // not includind navi area
	private int viewPortHeight = 0; // not includind navi area.

	public int height;
	public int width;

	// moves the map center so the current position stays visible beside the where-am-i panel
	private Runnable onWhereAmI = new Runnable() {
		public void run() {
			// Only the landscape offset uses the margin. It is 80 dp converted to pixels, e.g. 160
			// px at density 2.0.
			int tabMargin = (int) (mDensity * 80.0F);
			// getDimension returns pixels as a float; the casts drop the fraction. Height and
			// width both read the same dimension.
			int tabHeight = (int) getResources().getDimension(R.dimen.where_am_i_info_tab);
			int tabWidth = (int) getResources().getDimension(R.dimen.where_am_i_info_tab);
			if (OrientationControl.isPortrait(EnNavCore2Activity.this)) {
				WHERE_AM_I_X = 0;
				WHERE_AM_I_Y = tabHeight / 2;
			} else {
				// The negative X shifts the center to the left by half the tab plus margin. With a
				// 200 px tab and a 160 px margin this gives -(200 + 160) / 2 = -180.
				WHERE_AM_I_X = -(tabWidth + tabMargin) / 2;
				// In landscape the vertical shift is half the title bar height, not half the tab.
				WHERE_AM_I_Y = getTitleBarHeight() / 2;
			}
			// The offset is packed into bytes before being passed, and it replaces any offset set
			// earlier.
			setMapCenterOffset(StringUtil.ENPOINT2Byte(WHERE_AM_I_X, WHERE_AM_I_Y));
		}
	};


    static {
        // Runs once, when the class is first initialized, before any instance exists. If the
        // library cannot be loaded, class initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("ennavcore2");
    }


    public RouteGuidancePanelManager getRouteGuidancePanelManager() {
        return routeGuidancePanelManager;
    }

    public void setRouteGuidancePanelManager(RouteGuidancePanelManager routeGuidancePanelManager) {
        this.routeGuidancePanelManager = routeGuidancePanelManager;
    }


    /**
     * Built lazily, on the first call after guidanceInfoPanel is set. Until then this logs and
     * returns null, and each later call tries again.
     */
    public GuidanceInfoPanelManager getGuidanceInfoPanelManager() {
        if (this.guidanceInfoPanelManager == null) {
            if (this.guidanceInfoPanel != null) {
                this.setGuidanceInfoPanelManager(new GuidanceInfoPanelManager(this, this.guidanceInfoPanel));
            } else {
                LogUtil.logHighMessage("guidanceInfoPanel is null");
            }
        }
        return this.guidanceInfoPanelManager;
    }

    public void setGuidanceInfoPanelManager(GuidanceInfoPanelManager guidanceInfoPanelManager) {
        this.guidanceInfoPanelManager = guidanceInfoPanelManager;
    }


    // Moves the map center into the middle of the area left free by the eco panels
    private Runnable onEcoRange = new Runnable() {
        @Override
        public void run() {
            Display display = getWindowManager().getDefaultDisplay();
            if (OrientationControl.isPortrait(EnNavCore2Activity.this)) {
                int top = getTitleBarHeight() + ecoInfoPanel.getMeasuredHeight();
                int bottom = display.getHeight() - ecoTabPanel.getMeasuredHeight();
                ECO_RANGEPROJ_X = 0;
                // A worked example in portrait: with a display height of 1000, a title bar of 50,
                // an info panel of 250 and a tab panel of 100, top is 300 and bottom is 900. That
                // gives (300 + 900) / 2 - 500 = 100, so the map center moves 100 px down.
                ECO_RANGEPROJ_Y = (top + bottom) / 2 - display.getHeight() / 2;
            } else {
                int right = display.getWidth() - ecoTabPanel.getMeasuredWidth();
                int top = getTitleBarHeight() + ecoInfoPanel.getMeasuredHeight();
                int bottom = display.getHeight();
                // A worked example in landscape: with a width of 1200 and a tab panel 200 wide,
                // right is 1000 and X is 500 - 600 = -100. Integer division truncates odd sums.
                ECO_RANGEPROJ_X = right / 2 - display.getWidth() / 2;
                ECO_RANGEPROJ_Y = (top + bottom) / 2 - display.getHeight() / 2;
            }
            setMapCenterOffset(StringUtil.ENPOINT2Byte(ECO_RANGEPROJ_X, ECO_RANGEPROJ_Y));
        }
    };

    /**
     * Guidance is ended before StartGuidance(0, 0) is called, so the new run never overlaps the
     * old one.
     */
    // Runs on mBgWorker. It ends guidance before starting it again with (0,0).
    final Runnable mAfterGuidanceCallback = new Runnable() {
        @Override
        public void run() {
            EndGuidance();
            StartGuidance(0, 0);
        }
    };


    public int getNavigationBarHeight() {
        return navigationBarHeight;
    }

    public int getViewPortWidth() {
        return viewPortWidth;
    }

    public int getViewPortHeight() {
        return viewPortHeight;
    }

    public int getmCurrentColorMode() {
        return mCurrentColorMode;
    }

    public int getmCurrentDayColor() {
        return mCurrentDayColor;
    }

    public int getmCurrentNightColor() {
        return mCurrentNightColor;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtil.logLife("[onCreate] +++++++++++++++++++++++++++ ");
        setContentView(R.layout.main);

        int introImageID = getIntroImageID();


        // The intro is shown at once, before the permission result is known. Its dismiss listener
        // drives everything that happens after the intro.
        introDialog = new IntroDialog(this, R.style.NoTickSoundWithFullscreen, introImageID, 7000L, new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {

                checkDialogAfterIntro();
                checkAOAPconnect();

                // Clearing this ends the wait in the system UI listener, which only resizes the
                // map once introDialog is null.
                introDialog = null;

                Config config = GetConfig();
                // If no config is registered yet, a fresh Config is used so the flag checks below
                // still have values.
                if (config == null) {
                    config = new Config(EnNavCore2Activity.this);
                }
                // There are three outcomes. Warning and next both checked finishes the intro.
                // Warning checked without next resets the vehicle and asks for it. No warning only
                // refreshes the caution texts.
                if (config.WARN_CHECKED) {
                    if (config.NEXT_CHECKED) {


                        EnNavCore2Activity.mIntroDismissed = true;


                        showDialogAfterIntro();

                        OrientationControl.restoreOrientation(EnNavCore2Activity.this);

                        config.saveConfig(EnNavCore2Activity.this);



                        if (caution_layout != null && caution_layout.getVisibility() == View.VISIBLE) {
                            text_introtop.setText(R.string.CAUTIONMSG);
                            text_introbodytop.setText(R.string.GMDISCLAIMERMSG);
                            text_introcheck.setText(R.string.DONOTSHOWAGAIN);
                            btn_caution_ok.setText(R.string.OK);
                        }

                        nReDraw = 0;
                        slider.toCenterFromWrongMove();

                    } else {


                        // These are the default vehicle: 24 ft 8 in long, 7 ft 6 in wide and 11 ft
                        // 7 in high, weight 11030. The first-check flags are cleared too.
                        config.SELECTVEHICLE = 0;
                        config.VEHICLEWEIGHT = 11030;
                        config.VEHICLELENGTHFT = 24;
                        config.VEHICLELENGTHIN = 8;
                        config.VEHICLEWIDTHFT = 7;
                        config.VEHICLEWIDTHIN = 6;
                        config.VEHICLEHEIGHTFT = 11;
                        config.VEHICLEHEIGHTIN = 7;
                        config.WEIGHT_FIRST_CHECK = false;
                        config.LENGTH_FIRST_CHECK = false;
                        config.WIDTH_FIRST_CHECK = false;
                        config.HEIGHT_FIRST_CHECK = false;

                        config.saveConfig(EnNavCore2Activity.this);

                        showMyVehicleDialog();
                        // Returning early skips the nReDraw reset and the slider recentering done
                        // on the other paths.
                        return;
                    }
                } else {



                    if (caution_layout != null && caution_layout.getVisibility() == View.VISIBLE) {
                        text_introtop.setText(R.string.CAUTIONMSG);
                        text_introbodytop.setText(R.string.GMDISCLAIMERMSG);
                        text_introcheck.setText(R.string.DONOTSHOWAGAIN);
                        if (btn_caution_ok != null) {
                            btn_caution_ok.setText(R.string.OK);
                        }
                    }

                    nReDraw = 0;
                    slider.toCenterFromWrongMove();

                }

                return;
            }
        });
        introDialog.show();

        if (uiControlHandler == null) {
            uiControlHandler = new Handler();
        }


        // Orientation stays fixed while the permission prompt is open. It is restored in
        // startInitialize, onRequestPermissionsResult and the intro dismiss path.
        OrientationControl.fixOrientation(this, true);



        // Both paths reach startInitialize once every permission is granted.
        if (PermissionUtil.checkPermissions(this)) {
            startInitialize();
        } else {
            PermissionUtil.requestPermissions(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        String permissionMsg = PermissionUtil.checkPermissionResult(this, requestCode, permissions, grantResults);
        // A null message means every requested permission was granted.
        if (permissionMsg == null) {
            startInitialize();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Permissions");
            builder.setMessage("The following permissions are required to use Roadwise.\n\n" + permissionMsg);
            // This dialog cannot be cancelled, so the user must either open the settings or quit
            // the app.
            builder.setCancelable(false);
            builder.setPositiveButton("Go Setting", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    // 2050 is the request code carried by the return from the app details screen.
                    startActivityForResult(intent, 2050);

                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    finishApp();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }

        // This runs whether or not the permissions were granted.
        OrientationControl.restoreOrientation(this);
    }

    private void startInitialize() {
        isPermissionAllowed = true;

        OrientationControl.restoreOrientation(this);

        if (isFirstLaunch) {
            viewPortWidth = StringUtil.getDisPlayWidth(this);
            viewPortHeight = StringUtil.getDisPlayHeight(this);

            setApplicationInitializedProductData();
            showIntroDialog();
            // The flags are static and shared by all instances, so all 100 are cleared on every
            // first launch.
            for (int i = 0; i < m_arrVoiceDataArray.length; i++) {
                m_arrVoiceDataArray[i] = false;
            }

            // The activity and the loaded config are registered in GlobalVariable before the
            // locale is applied and the config is saved.
            GlobalVariable gv = GlobalVariable.getInstance(this);
            gv.setNavCoreActivity(this);

            Config config = new Config(this);
            config = config.loadConfig(this);
            gv.setConfig(config);


            applyLocale(this);
            config.saveConfig(this);

            // The screen stays on while this window is visible.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            initDataPathAndStartProcess();

            // The listener is only registered on API 24 and up. Below that, the viewport keeps the
            // size read above.
            if (Build.VERSION.SDK_INT >= 24) {
                decorView = getWindow().getDecorView();

                Resources resources = this.getResources();
                // The system dimen is looked up by name. A result of 0 means it was not found, and
                // navigationBarHeight then stays 0.
                int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");

                if (resourceId > 0) {
                    navigationBarHeight = resources.getDimensionPixelSize(resourceId);
                }

                View.OnSystemUiVisibilityChangeListener onSystemUiVisibilityChangeListener = new View.OnSystemUiVisibilityChangeListener(){
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        LogUtil.logMethod("[EnNav2] onSystemUiVisibilityChange >>> visibility = " + visibility);

                        viewPortWidth = StringUtil.getDisPlayWidth(EnNavCore2Activity.this);
                        viewPortHeight = StringUtil.getDisPlayHeight(EnNavCore2Activity.this);

                        // Only these exact values are matched. Any other combination of flags
                        // leaves fullScreenMode as it was, but the viewport has still been re-read
                        // above.
                        if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                            fullScreenMode = false;
                        }
                        else if (visibility == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
                            fullScreenMode = true;
                            // With the navigation bar hidden, its height is added to the width in
                            // landscape and to the height in portrait. For example, 1920 + 126
                            // gives 2046.
                            if (!OrientationControl.isPortrait(EnNavCore2Activity.this)) {
                                viewPortWidth += navigationBarHeight;
                            }
                            else {
                                viewPortHeight += navigationBarHeight;
                            }
                        }

                        // Resizing waits until the intro dialog has been dismissed.
                        if (introDialog == null) {
                            if (fullScreenMode) {
                                changeOrientation(viewPortWidth);
                            }
                            else {
                                changeOrientation();
                            }
                            SetViewport(viewPortWidth, viewPortHeight);

                            // Only the width is replaced. The other layout params are copied from
                            // the current ones.
                            LinearLayout.LayoutParams mapLayout = new LinearLayout.LayoutParams(layout_main_map.getLayoutParams());
                            mapLayout.width = viewPortWidth;
                            layout_main_map.setLayoutParams(mapLayout);
                        }


                        // An open slide menu is closed whenever the system UI visibility changes.
                        if(EnActivity.slideMenuOut > 1){
                            btnSlideOff();
                        }

                    }
                };
                decorView.setOnSystemUiVisibilityChangeListener(onSystemUiVisibilityChangeListener);
            }


        }
    }

    public boolean hasSystemSharedLibraryInstalled(Context context, String libraryName) {
        // A null or empty name, or a null list from the package manager, gives false. Matching is
        // exact and case-sensitive.
        if (!TextUtils.isEmpty(libraryName)) {
            String[] libraryNames = context.getPackageManager().getSystemSharedLibraryNames();
            if (libraryNames != null) {
                for (String name : libraryNames) {
                    if (libraryName.equals(name)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    View.OnClickListener routingOption_open = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            btnRouteOptionOpen();
        }
    };
    View.OnClickListener routingOption_close = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            outsideSlider(null);
        }
    };


    public static int RANGE_CALLBACK_TYPE_NULL = 0;
    public static int RANGE_CALLBACK_TYPE_DRIVERANGECALLBACK = 1;
    public static int RANGE_CALLBACK_TYPE_NAVLINK_DRIVERANGECALLBACK = 2;


    // Tick used to throttle sending routing results
    long lFindRouteSuccessIntervalTick = 0;


    boolean bCheckPassedVia = false;

    Guidance guidance = null;
    GuidanceMgr m_GuidanceMgr = null;


    int lOrdinalExit = 0;


    View.OnClickListener searchOpenListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            changeLayout(30);

            // Recent searches only start when the manager exists and the search field is actually
            // shown.
            if (mapSearchManager != null && inputMapSearch.isShown()) {
                mapSearchManager.startRecentSearch();
            }

        }
    };

    public String result = null;
    public String serverVersion = null;


    View.OnClickListener infoLeftMenu = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            btnSlideOn(v);


        }
    };


    View.OnClickListener infoSimul = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Simulation controls only react while the map mode is 2.
            if (m_nCurrentMapMode == 2) {
                if (v.getId() == btnInfoLeft.getId()) {

                    // Outside cluster mode the left button toggles between play at speed 5 and
                    // pause.
                    if (isClusterMode() == 0) {
                        switch (m_nSimulMode) {
                            case 0:
                                m_nSimulMode = 1;

                                m_iSmulSpeed = 5;
                                // The speed is pushed only when the current level reads other than
                                // 1. At level 1, m_iSmulSpeed changes but the level is left as it
                                // is.
                                if (EnNavCore2Activity.GetSimulationSpeedLevel() != 1) {
                                    EnNavCore2Activity.SetSimulationSpeedLevel(m_iSmulSpeed);
                                }
                                iconInfoLeft.setImageResource(R.drawable.icon_simulation_pause);

                                EnNavCore2Activity.ResumeSimulating();

                                break;
                            case 1:
                                m_nSimulMode = 0;
                                iconInfoLeft.setImageResource(R.drawable.icon_simulation_play);
                                EnNavCore2Activity.PauseSimulating();

                                break;
                            default:

                                break;
                        }
                    } else {
                        // In cluster mode the button cycles through four states: play at speed 5,
                        // then 10, then 15, then pause.
                        switch (m_nSimulMode) {
                            case 0:
                                m_nSimulMode = 1;

                                m_iSmulSpeed = 5;
                                if (GetSimulationSpeedLevel() != 1) {
                                    SetSimulationSpeedLevel(m_iSmulSpeed);
                                }
                                iconInfoLeft.setImageResource(R.drawable.icon_simulation_play2);

                                ResumeSimulating();

                                break;

                            case 1:
                                m_nSimulMode = 2;
                                m_iSmulSpeed = 10;
                                iconInfoLeft.setImageResource(R.drawable.icon_simulation_play3);
                                if (GetSimulationSpeedLevel() != 1) {
                                    SetSimulationSpeedLevel(m_iSmulSpeed);
                                }
                                break;
                            case 2:
                                m_nSimulMode = 3;
                                m_iSmulSpeed = 15;
                                iconInfoLeft.setImageResource(R.drawable.icon_simulation_pause);
                                if (GetSimulationSpeedLevel() != 1) {
                                    SetSimulationSpeedLevel(m_iSmulSpeed);
                                }
                                break;
                            case 3:
                                m_nSimulMode = 0;
                                iconInfoLeft.setImageResource(R.drawable.icon_simulation_play);
                                PauseSimulating();

                                break;
                            default:

                                break;
                        }
                    }
                } else if (v.getId() == btnInfoRight.getId()) {
                    // The right button stops guidance and then runs the follow-up steps from
                    // afterEndGuidance.
                    EndGuidance();
                    afterEndGuidance();
                }
            }
        }
    };


    public View.OnClickListener btnTopLeftListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // 30 is the same value searchOpenListener passes to changeLayout. In that mode this
            // button goes back instead of opening the slide menu.
            if (m_nCurrentMapMode == 30) {
                back();
            } else {

                btnSlideOn(btnSlideLeft);

            }
        }
    };


    View.OnClickListener dualOffbtnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            setBlackPanelVisibility(true);


            // The static flag is updated before sendDualModeEnable, so it already matches the new
            // state when the change is sent.
            isDualMode = false;
            dualoffbtn.setVisibility(View.GONE);
            sendDualModeEnable(false);

        }
    };

    View.OnClickListener dualOnbtnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            isDualbtnClickCheck = true;

            setBlackPanelVisibility(false);

            isDualMode = true;


            sendDualModeEnable(true);

        }
    };


    /*
     * Main map activity. It drives the native map engine's lifecycle, the GL map surface, the
     * background worker, the NavLink and AOA links, and the map-mode-specific UI restored on resume.
     */


    protected void onDestroy() {
        // While NavLink is connected, one buffer write is framed by lock and unlock. Finish is
        // called only when start returns 0, but unlock always runs.
        if (isNavLinkConnected() != 0) {
            lockNavLinkBuffer();
            if (start2WriteNavLinkBuffer(0, 0xff000101) == 0) {
                finish2WriteNavLinkBuffer();
            }
            unlockNavLinkBuffer();

            // This 100 ms pause blocks the main thread before teardown begins. An interrupt is
            // only printed, and teardown continues.
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Full teardown runs only after permission is granted and either the download status is
        // 990 or a map update check was started. Otherwise this method only calls super and may
        // kill the process.
        if (isPermissionAllowed) {
            if (downloadStatusManager.DOWNLOADSTATUS == 990 || mapUpdateCheck) {
                try {
                    // unregisterReceiver throws IllegalArgumentException for a receiver that is
                    // not registered. It is logged so the rest of the teardown still runs.
                    if (lBattery != null)
                        unregisterReceiver(lBattery);
                } catch (IllegalArgumentException i) {
                    LogUtil.logException(i);
                }

                if (aoaMsgProcessor != null) {
                    aoaMsgProcessor.destroyAOA();
                }

                // Marks the background worker callback as done before the engine and GL surface
                // are released below.
                mBgWorkerCallback.mDone = true;

                OrientationControl.restoreAllOrientation(this);

                SaveEcoProfile();
                finishAllActivity();
                FavoriteDBManager.getDBManager(this).destroy();// destroy db instance
                RecentListDBManager.getRecentListDBManager(this).destroy();// destroy db instance
                HomeOfficeDBManager.getHomeOfficeDBManager(this).destroy();// destroy db instance
                ItineraryDBManager.getItineraryDBManager(this).destroy();// destroy db instance

                // The connected flag is cleared before the check on the next lines, so a connected
                // session still reaches releaseNavCore2. The engine is not released while routing
                // is in progress, but isEngineInited is reset either way.
                if (isEngineInited) {
                    if (isNavLinkConnected() != 0) {
                        setNavLinkConnected(0);
                        RollBackPhoneConfig();
                    }
                    if (!m_bRoutingInProgress) {
                        if (isNavLinkConnected() == 0) {
                            releaseNavCore2();
                        }
                    }
                    isEngineInited = false;
                }

                // GPS S/W 해제 부분
                GetLocationMgr().unbindGPSService();
                GlobalVariable.getInstance(this).clearGlobalFields();// release GlobalVariables from SingleTon.

                if (mGLSurfaceView != null) {
                    mGLSurfaceView.finish();
                }

                if (msgProcessor != null) {
                    msgProcessor.Destroy_MSG_Processor_GLOBAL_DATA();
                    msgProcessor = null;
                }

                if (signViewController != null) {
                    signViewController.destroy();
                    signViewController = null;
                }
                if (laneViewController != null) {
                    laneViewController.destroy();
                    laneViewController = null;
                }

                if (uiControlHandler != null) {
                    // A null token removes every pending callback and message on this handler,
                    // including the delayed runnables posted in onResume.
                    uiControlHandler.removeCallbacksAndMessages(null);
                }

                getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                if (m_CustomDialog != null) {
                    if (m_CustomDialog.isShowing()) {
                        m_CustomDialog.dismiss();
                    }
                }
            }
        }

        super.onDestroy();
        // Runs only when the activity is really finishing, not on a configuration change. Unlike
        // the teardown above, it does not depend on the permission or download status.
        if (isFinishing()) {
            LogUtil.logLife("finishing...");
            // To ensure that all of the memory of an application is
            // cleared at the end.
            // 여기에서는 현재의 PID에 해당하는 프로세스를 죽여 메모리를 비울 것이다.
            System.gc();
            if (mapUpdateCheck) {
                mapUpdateCheck = false;
            }

            if (mBgWorker != null) {
                mBgWorker.removeMessages(0);
            }

            if (mUpdateManager != null) {
                mUpdateManager.finishNetworkReceiver();
                mUpdateManager = null;
            }

            removePurchaseService();

            // Killing the process ends execution here, so anything that must be saved or released
            // has to happen above this line.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    protected void onResume() {
        super.onResume();

        // On API 24 and up, each resume installs a new listener, which replaces the one set in
        // onPause.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            if (decorView != null) {
                decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        LogUtil.logMethod("[EnNav2] onResume onSystemUiVisibilityChange >>> visibility = " + visibility);
                        viewPortWidth = StringUtil.getDisPlayWidth(EnNavCore2Activity.this);
                        viewPortHeight = StringUtil.getDisPlayHeight(EnNavCore2Activity.this);

                        // Only these two exact values change fullScreenMode. Any other combination
                        // of flags keeps the previous mode, while the sizes still reset to the
                        // display size.
                        if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                            fullScreenMode = false;
                        } else if (visibility == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
                            fullScreenMode = true;

                            // With the navigation bar hidden, its height goes to the long side. In
                            // landscape, a 1920 px display with a 96 px bar gives a width of 2016;
                            // in portrait, the height grows instead.
                            if (!OrientationControl.isPortrait(EnNavCore2Activity.this)) {
                                viewPortWidth += navigationBarHeight;
                            } else {
                                viewPortHeight += navigationBarHeight;
                            }
                        }

                        // Viewport and layout sizes are not updated while the intro dialog exists.
                        if (introDialog == null) {
                            if (fullScreenMode) {
                                changeOrientation(viewPortWidth);
                            } else {
                                changeOrientation();
                            }
                            SetViewport(viewPortWidth, viewPortHeight);
                            // LinearLayout 크기 수정
                            LinearLayout.LayoutParams mapLayout = new LinearLayout.LayoutParams(layout_main_map.getLayoutParams());
                            mapLayout.width = viewPortWidth;
                            layout_main_map.setLayoutParams(mapLayout);
                            // blackpanel layout parameter 셋팅
                            if (blackPanel_layout != null) {
                                RelativeLayout.LayoutParams blackPanelLayout = new RelativeLayout.LayoutParams(blackPanel_layout.getLayoutParams());
                                if (OrientationControl.isPortrait(EnNavCore2Activity.this)) {
                                    blackPanelLayout.width = viewPortWidth;
                                    blackPanelLayout.height = viewPortHeight;
                                } else {
                                    blackPanelLayout.width = viewPortWidth;
                                    blackPanelLayout.height = viewPortHeight;
                                }
                                blackPanel_layout.setLayoutParams(blackPanelLayout);
                            }
                        }
                        if (slideMenuOut > 1) {
                            btnSlideOff();
                        }
                    }

                });
            }
        }


        // Same guard as onDestroy. Nothing map-related is touched before permission is granted and
        // the download status is 990.
        if (isPermissionAllowed) {
            if (downloadStatusManager.DOWNLOADSTATUS == 990) {
                // The static mode starts at -1, so this startup UI switch runs only until another
                // mode is set.
                if (m_nCurrentMapMode == -1) {
                    changeMLUIfromStart();
                }

                if (m_nCurrentMapMode == 1) {
                    // Mode 1 keeps a refresh timestamp. It is renewed on each resume and on each
                    // key press.
                    m_lTickRefreshMapModeTime = System.currentTimeMillis();
                }

                if (mBgWorker != null)
                    mBgWorkerCallback.mPause = false;

                if (mGLSurfaceView != null) {
                    mGLSurfaceView.onResume();
                }

                // If the slide menu is still out one second after resume, the map rendering is
                // paused again.
                uiControlHandler.postDelayed(new Runnable() {
                    public void run() {
                        if (slideMenuOut > 1) {
                            mapPauseProccess();
                        }
                        uiControlHandler.removeCallbacksAndMessages(this);
                    }
                }, 1000);

                if (MainMapSlideMenu.isSlideInit) {
                    slider.notifySlideDataUpdate();
                }

                switch (m_nCurrentMapMode) {
                    case 0: {
                        // The static flag makes this post-intro dialog appear at most once per
                        // process, and only after the manager, the intro and the locale are all
                        // ready.
                        if (mMgrIsReady && mIntroDismissed && mLocaleIsApplied && !mShowDialogIsTried) {
                            mShowDialogIsTried = true;
                            showDialogAfterIntro();
                        }
                    }
                    break;
                    case 1: {
                        Config config = GetConfig();
                        if (GetViewMode() != config.MAPVIEW) {
                            viewModeAngle = -1;
                            SetViewMode(config.MAPVIEW, 0);
                            setViewModeIcon();
                        }
                    }
                    break;
                    case 4:
                        // The centering is deferred by 200 ms on a new main-thread handler instead
                        // of running during resume.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                moveToMapCenter();
                            }
                        }, 200);
                        break;
                    case 2: {
                        // Guidance restarts in simulation only when the engine is not already
                        // simulating.
                        if (IsSimulationMode() == 0) {

                            EndGuidance();

                            // Simulation modes 0 to 3 map to speeds 0, 5, 10 and 15. Mode 0
                            // returns at once, so the layout initialization at the end of onResume
                            // is skipped. Any other value keeps the previous static speed.
                            if (m_nSimulMode == 0) {
                                m_iSmulSpeed = 0;
                                return;
                            } else if (m_nSimulMode == 1)
                                m_iSmulSpeed = 5;
                            else if (m_nSimulMode == 2)
                                m_iSmulSpeed = 10;
                            else if (m_nSimulMode == 3)
                                m_iSmulSpeed = 15;

                            SetSimulationSpeedLevel(m_iSmulSpeed);
                            resumeSimulationUI();
                            StartGuidance(1, 0);
                            RestoreCurrentCarPosition();    // refresh current position
                        }
                    }
                    break;
                    case 8: {
                        RestoreCurrentCarPosition();
                        setWhereAmIDataToView();    // stay where I am.
                        setWhereAmICenterOffset();
                        mapBottomView.setVisibility(View.GONE);
                    }
                    break;
                    case 3: {
                        OrientationControl.restoreOrientation(this);
                        // Other activities are finished here unless TARGET_APP is 6.
                        if (Resource.TARGET_APP != 6) {
                            finishAllActivity();
                        }

                        // Both branches restore the car position. The only difference is that the
                        // one-shot bAnimationDisable flag is cleared.
                        if (bAnimationDisable) {
                            RestoreCurrentCarPosition();
                            bAnimationDisable = false;
                        } else
                            RestoreCurrentCarPosition();

                        Config config = GetConfig();
                        if (GetViewMode() != config.MAPVIEW) {
                            viewModeAngle = -1;
                            SetViewMode(config.MAPVIEW, 0);
                            setViewModeIcon();
                        }

                        // The search manager is closed and dropped only if its list is visible.
                        // Otherwise it is kept.
                        if (mapSearchManager != null) {
                            if (mapSearchManager.getListVisibility() == View.VISIBLE) {
                                mapSearchManager.closeSearchMode();
                                mapSearchManager = null;
                            }
                        }
                    }
                    break;
                    case 9:
                        moveToMapCenter();
                        break;
                }
                initStatusLayoutParams();
                initOptionLayoutParams();

                initButtonLayoutParams();

                if (aoaMsgProcessor != null) {
                    aoaMsgProcessor.resumeAOA();
                }

                if (getRouteGuidancePanelManager() != null) {
                    getRouteGuidancePanelManager().setViewSignLayoutParams();
                }

                if (getGuidanceInfoPanelManager() != null) {
                    getGuidanceInfoPanelManager().setGuidanceInfoPanelPadding();
                }
            }
        }
    }

    /**
     * Starts the map UI after the intro. If the caution layout is still showing, its views are
     * dropped and a dialog replaces it: the vehicle dialog if that setting was entered, otherwise
     * the caution dialog.
     */
    public void changeMLUIfromStart() {
        if (introDialog != null)
            introDialog.setBackgroundAfterShow(this, getIntroImageID());

        if (caution_layout != null && caution_layout.getVisibility() == View.VISIBLE) {
            caution_layout.setVisibility(View.GONE);
            chk_caution = null;
            btn_caution_ok = null;
            caution_layout = null;
            if (isEnteredMyVehicleSetting) {
                showMyVehicleDialog();
            } else {
                showCautionDialog();
            }
        }

        if (gestureDetect != null)
            gestureDetect.setIsLongpressEnabled(true);
    }

    protected void onPause() {
        super.onPause();

        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            if (decorView != null) {
                decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        LogUtil.logMethod("[EnNav2] onPause onSystemUiVisibilityChange >>> visibility = " + visibility);

                        viewPortWidth = StringUtil.getDisPlayWidth(EnNavCore2Activity.this);
                        viewPortHeight = StringUtil.getDisPlayHeight(EnNavCore2Activity.this);

                        if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                            fullScreenMode = false;
                        } else if (visibility == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
                            fullScreenMode = true;

                            if (!OrientationControl.isPortrait(EnNavCore2Activity.this)) {
                                viewPortWidth += navigationBarHeight;
                            } else {
                                viewPortHeight += navigationBarHeight;
                            }
                        }

                        if (introDialog == null) {
                            if (fullScreenMode) {
                                changeOrientation(viewPortWidth);
                            } else {
                                changeOrientation();
                            }
                            SetViewport(viewPortWidth, viewPortHeight);
                            // LinearLayout 크기 수정
                            LinearLayout.LayoutParams mapLayout = new LinearLayout.LayoutParams(layout_main_map.getLayoutParams());
                            mapLayout.width = viewPortWidth;
                            layout_main_map.setLayoutParams(mapLayout);
                        }

                        if (slideMenuOut > 1) {
                            btnSlideOff();
                        }
                    }
                });
            }
        }

        if (isPermissionAllowed) {
            if (downloadStatusManager.DOWNLOADSTATUS == 990) {
                StopAnimationmoveToCurrentCarPosition();
                mapPauseProccess();

                if (isNavLinkConnected() == 0) {
                    StopAnimationmoveToCurrentCarPosition();
                }

                // Closes the slide menu on pause only in mode 3 and only when the options menu is
                // hidden.
                if (slideMenuOut > 1 && m_nCurrentMapMode == 3 && !isOptionsVisible) {
                    btnSlideOff();
                }

                if (routingOptionView != null) {
                    outsideSlider(null);
                }
            }
        }
    }

    /**
     * The pause flag is set only when a worker exists. The flag itself lives on mBgWorkerCallback,
     * not on the worker.
     */
    public void mapPauseProccess() {
        if (mBgWorker != null)
            mBgWorkerCallback.mPause = true;
        if (mGLSurfaceView != null)
            mGLSurfaceView.onPause();
    }

    public void mapResumeProccess() {
        if (mBgWorker != null)
            mBgWorkerCallback.mPause = false;
        if (mGLSurfaceView != null)
            mGLSurfaceView.onResume();
    }

    /**
     * isStopped tracks the visible lifecycle. It is false between onStart and onStop.
     */
    protected void onStart() {
        super.onStart();
        isStopped = false;
    }

    protected void onStop() {
        super.onStop();
        isStopped = true;
    }

    public boolean onKeyDown(int aKeyCode, KeyEvent aEvent) {

        if (m_nCurrentMapMode == 1) {
            m_lTickRefreshMapModeTime = System.currentTimeMillis();
        }

        // Back is handled on ACTION_DOWN only. While NavLink is connected in head-unit lock mode,
        // it shows the lock popup instead of going back.
        if (aEvent.getAction() == KeyEvent.ACTION_DOWN) {
            switch (aKeyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (isNavLinkConnected() != 0) {
                        if (!isHULockMode) {
                            back();
                        } else {
                            showlockpopup();
                        }
                    } else {
                        back();
                    }
                    // Returning here skips super, so the system's default back handling, which
                    // would finish the activity, never runs for this key.
                    return false;
            }
        }
        return super.onKeyDown(aKeyCode, aEvent);
    }

    public void titleLeftButtonClicked() {
        back();
    }

    public void titleRightButtonClicked() {
        finishAllActivity();
        Intent intent = new Intent(this, EnNavCore2Activity.class);
        // With CLEAR_TOP and SINGLE_TOP, the existing instance is brought to the front and
        // receives the intent through onNewIntent instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        if (m_nCurrentMapMode == 8) {
            WHERE_AM_I_X = 0;
            WHERE_AM_I_Y = 0;

            removeWhereAmIPanel();
            setMapCenterOffset(StringUtil.ENPOINT2Byte(0, 0));
        } else if (m_nCurrentMapMode == 6) {
            removePointOnMapTab();
        } else if (m_nCurrentMapMode == 5) {
            // Mode 5 restores the scale saved in mCurrentScale before the fixed scale of 310 is
            // applied below.
            SetCurrentScale(mCurrentScale);
        } else if (m_nCurrentMapMode == 4) {
            if (mapSearchManager != null) {
                mapSearchManager.closeSearchMode();
                mapSearchManager = null;
            }
        }

        PauseAutoZoom();

        if (isOptionsVisible) {
            optionSuccess(null);
        }

        if (broPoint.getVisibility() == View.VISIBLE) {
            broPoint.setVisibility(View.GONE);
        }

        if (flagImage.getVisibility() == View.VISIBLE) {
            flagImage.setVisibility(View.GONE);
        }
        clearAllLocationfor3DMode();
        setMapViewButtonsDisable();
        m_nPrevMapMode = 0;

        int curMode;

        // A route gives mode 3, and a route in pedestrian mode gives 7. Simulation overrides both
        // with 2; otherwise the mode is 0.
        if (IsRouteExist() != 0) {
            curMode = 3;
        } else {
            curMode = 0;
        }

        if (IsPedestrianMode() != 0) {
            if (IsRouteExist() != 0)
                curMode = 7;
        }
        if (IsSimulationMode() != 0)// Simulation mode
        {
            curMode = 2;
        }
        RestoreCurrentCarPosition();
        SetCurrentScale(310);
        changeLayout(curMode);
        startActivity(intent);
        // The dual-mode lock is released only when returning to mode 0 or 3 while NavLink is
        // connected in dual mode.
        if (curMode == 0 || curMode == 3) {
            if (isNavLinkConnected() != 0 && isDualMode) {
                isLockCheck = false;
                sendDualModeLock(false);
            }
        }
    }

    /**
     * Dropping the managed dialog for aID makes the next showDialog build it again through
     * onCreateDialog instead of reusing a cached instance.
     */
    protected void onPrepareDialog(int aID, Dialog aDialog, Bundle aBundle) {
        removeDialog(aID);
        super.onPrepareDialog(aID, aDialog, aBundle);
    }


    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // Every listener below dismisses through this shared field rather than through its own
        // dialog, so a click acts on whichever dialog the field holds at that moment, which is the
        // one created last.
        if (m_CustomDialog != null && m_CustomDialog.isShowing()) {
            m_CustomDialog.dismiss();
        }
        // Cleared so that ids which build nothing (40, 48, 44 with no route, 10 during shutdown)
        // fall through to the final return and return null.
        m_CustomDialog = null;
        if (id == 0) { // exit confirmation
            m_CustomDialog = new CustomDialog(this, 2);
            m_CustomDialog.setMessage(R.string.EXITMSG);
            m_CustomDialog.setCancelable(false);
            m_CustomDialog.setPositiveButton(getString(R.string.YES), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                    EnNavCore2Activity.this.finishApp();
                }
            });
            m_CustomDialog.setNegativeButton(getString(R.string.NO), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the cancel paths of id 3, this also requires isPhoneLockMode before
                    // it releases the dual-mode lock.
                    if (isNavLinkConnected() != 0 && isDualMode && isPhoneLockMode) {
                        isLockCheck = false;
                        sendDualModeLock(false);
                    }
                    m_CustomDialog.dismiss();
                }
            });
        } else if (id == 1) { // app is terminating: the process is killed after a short delay
            // While set, id 10 builds no connection-lost dialog, so a lost link during the
            // shutdown delay shows nothing over the terminating notice.
            bExit = true;
            m_CustomDialog = new CustomDialog(this, 0);
            m_CustomDialog.setTitle(getString(R.string.NOTICE));
            m_CustomDialog.setMessage(getString(R.string.BRINGGOTERMINATINGMSG));
            m_CustomDialog.setCancelable(false);
            createDialog = m_CustomDialog;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The notice stays on screen for 5000 ms before the process is killed. An
                        // interrupted sleep is only logged, and the kill still follows.
                        Thread.sleep(5000L);
                    } catch (Exception e) {
                        LogUtil.logException(e);
                    }
                    // Cleared before finish() and killProcess, which end the process right after.
                    bExit = false;
                    finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }).start();
        } else if (id == 3) { // choose between clearing the route and exiting
            m_CustomDialog = new CustomDialog(this, true, 1);
            OnClickListener onClickClearRoute = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    isLockCheck = false;
                    // The path index is reset before the engine route is cleared and the layout is
                    // switched back.
                    GetPathIndex().Reset();
                    GlobalVariable.getInstance(EnNavCore2Activity.this).navCoreActivity.ClearRouteAll();
                    GlobalVariable.getInstance(EnNavCore2Activity.this).navCoreActivity.changeLayout(0);
                    Intent intent = new Intent(EnNavCore2Activity.this, EnNavCore2Activity.class);
                    // CLEAR_TOP with SINGLE_TOP brings the existing instance forward and closes
                    // the activities above it, instead of stacking a new main screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    m_CustomDialog.dismiss();
                }
            };
            OnClickListener onClickExit = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                    finishApp();
                }
            };
            m_CustomDialog.setList(true, onClickClearRoute, onClickExit);
            m_CustomDialog.setPositiveButton(getString(R.string.CANCEL), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isNavLinkConnected() != 0 && isDualMode) {
                        isLockCheck = false;
                        sendDualModeLock(false);
                    }
                    m_CustomDialog.dismiss();
                }
            });
            // A back-press cancel does the same as the Cancel button, so the dual-mode lock is
            // released either way.
            m_CustomDialog.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (isNavLinkConnected() != 0 && isDualMode) {
                        isLockCheck = false;
                        sendDualModeLock(false);
                    }
                    m_CustomDialog.dismiss();
                }
            });
        } else if (id == 20) {
            m_CustomDialog = null;
            m_CustomDialog = new CustomDialog(this, 1);
            m_CustomDialog.setTitle(R.string.ALERT);
            m_CustomDialog.setMessage(R.string.GPSWARNMSG);
            m_CustomDialog.setCancelable(false);
            m_CustomDialog.setPositiveButton(getString(R.string.OK), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                    finishApp();
                }
            });

        } else if (id == 21) {
            m_CustomDialog = new CustomDialog(this, 1);
            m_CustomDialog.setTitle(R.string.ALERT);
            m_CustomDialog.setMessage(R.string.NEWMAPUPDATEMSG);
            m_CustomDialog.setCancelable(false);
            m_CustomDialog.setPositiveButton(getString(R.string.OK), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                    finishApp();
                }
            });

        } else if (id == 22) {
            m_CustomDialog = new CustomDialog(this, 2);
            m_CustomDialog.setTitle(R.string.ALERT);
            m_CustomDialog.setMessage(R.string.CONNECT3GMSG);
            m_CustomDialog.setCancelable(false);
            m_CustomDialog.setPositiveButton(getString(R.string.OK), new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // OK reports onButtonOk and NO reports onButtonCancel. The field is nulled
                    // afterwards, so each stored callback fires at most once.
                    if (networkcallback != null)
                        networkcallback.onButtonOk();
                    m_CustomDialog.dismiss();
                    networkcallback = null;
                }
            });
            m_CustomDialog.setNegativeButton(getString(R.string.NO), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (networkcallback != null)
                        networkcallback.onButtonCancel();
                    m_CustomDialog.dismiss();
                    networkcallback = null;
                }
            });
        } else if (id == 23) { // low GPS signal
            m_CustomDialog = new CustomDialog(this, 1);
            m_CustomDialog.setTitle(R.string.ALERT);
            m_CustomDialog.setMessage(R.string.LOW_SIGNAL_MSG);
            m_CustomDialog.setCancelable(false);
            m_CustomDialog.setPositiveButton(getString(R.string.OK), new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Here the only button reports onButtonCancel, not onButtonOk.
                    if (networkcallback != null)
                        networkcallback.onButtonCancel();
                    m_CustomDialog.dismiss();
                    networkcallback = null;
                }
            });
        } else if (id == 24) { // no internet connection
            m_CustomDialog = new CustomDialog(this, 1);
            m_CustomDialog.setTitle(R.string.ALERT);
            m_CustomDialog.setMessage(R.string.CHECK_INTERNET);
            m_CustomDialog.setCancelable(false);
            m_CustomDialog.setPositiveButton(getString(R.string.OK), new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (networkcallback != null)
                        networkcallback.onButtonCancel();
                    m_CustomDialog.dismiss();
                    networkcallback = null;
                }
            });
        } else if (id == 25) {
            m_CustomDialog = new CustomDialog(this, 1);
            m_CustomDialog.setTitle("WARNING");
            m_CustomDialog.setMessage(R.string.OS_VERSION_CHECK_MESSAGE);
            m_CustomDialog.setCancelable(false);
            m_CustomDialog.setPositiveButton(getString(R.string.OK), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                }
            });

        } else if (id == 30) { // buy offer
            Config cfg = GetConfig();
            m_CustomDialog = new CustomDialog(this, cfg);
            m_CustomDialog.setTitle(R.string.NOTICE);
            m_CustomDialog.setCancelable(false);
            m_CustomDialog.setPositiveButton(getString(R.string.BUY_NOW), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                    // Opens the account screen only when the network check passes. Otherwise the
                    // no-internet dialog (24) is shown.
                    if (StringUtil.isNetworkConnectedWithSignalStrength(EnNavCore2Activity.this)) {
                        Intent intent = new Intent(EnNavCore2Activity.this, MyAccountActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } else {
                        showDialog(24);
                    }
                }
            });
            m_CustomDialog.setNegativeButton(getString(R.string.CANCEL), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                }
            });
        } else if (id == 31) { // new map data: offer to download again
            m_CustomDialog = new CustomDialog(this, 2);
            m_CustomDialog.setTitle(R.string.NOTICE);
            m_CustomDialog.setMessage(R.string.NEWMAPUPDATEMSG);
            m_CustomDialog.setCancelable(false);
            m_CustomDialog.setPositiveButton(getString(R.string.OK), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                    // The flag is written before removeDataAndRestartDownload is called.
                    saveDownloadFlag(EnNavCore2Activity.this, 32);
                    removeDataAndRestartDownload();
                }
            });
            m_CustomDialog.setNegativeButton(getString(R.string.CANCEL), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                }
            });
            m_CustomDialog.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
        } else if (id == 32) {
            m_CustomDialog = new CustomDialog(this, 1);
            m_CustomDialog.setTitle(R.string.ALERT);
            m_CustomDialog.setMessage(R.string.INVALIDUSER);
            m_CustomDialog.setPositiveButton(getString(R.string.OK), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                    // The OK button and a back-press cancel both lead to restartForLogin. This
                    // dialog is left cancelable.
                    restartForLogin();
                }
            });
            m_CustomDialog.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    m_CustomDialog.dismiss();
                    restartForLogin();
                }
            });
        } else if (id == 40 || id == 48) {
            // no dialog is created for these ids
        } else if (id == 42) { // resume route to the last destination
            // args must be non-null for this id. The same holds for ids 41, 43, 52, 72 and 76,
            // which read values from it.
            String message = args.getString("message");
            m_CustomDialog = new CustomDialog(this, 2);
            m_CustomDialog.setTitle(R.string.LASTDESTMSG);
            m_CustomDialog.setMessage(message);
            m_CustomDialog.setCancelable(false);
            m_CustomDialog.setPositiveButton(getString(R.string.YES), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                    // Drops the first m_nPassedVia entries, the via points already passed on the
                    // saved route. The size check stops early once the list is empty. For example,
                    // with 2 passed and 3 stored, 1 via point remains.
                    for (int i = 0; i < GetPathIndex().m_nPassedVia; i++) {
                        if (GetPathIndex().m_vtViaPoint.size() > 0) {
                            GetPathIndex().m_vtViaPoint.remove(0);
                        }
                    }
                    // Stays false when the destination is too near and dialog 43 is shown instead.
                    // It is set true only after FindRoute has been called.
                    GetPathIndex().m_bSetDest = false;
                    if (isTooNearPoint(GetPathIndex().GetDestPoint(), GetPathIndex())) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", NEARPOINT_STATUS);
                        showDialog(43, bundle);
                    } else {
                        FindRoute(EnNavCore2Activity.this, null, routingOnMainMap);
                        GetPathIndex().m_bSetDest = true;
                    }
                }
            });
            m_CustomDialog.setNegativeButton(getString(R.string.NO), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                    // The reset path is saved so the old destination is not offered again. A
                    // failed save is only logged, and the intro flow still continues.
                    GetPathIndex().Reset();
                    try {
                        GetPathIndex().savePathIndex(EnNavCore2Activity.this);
                    } catch (IOException e) {
                        LogUtil.logException(e);
                    }
                    showDialogAfterIntro();
                }
            });
        } else if (id == 41) {
            String destchange = null, restricted = null, avoid = null;
            destchange = args.getString("destchange");
            restricted = args.getString("restriced");
            avoid = args.getString("avoid");

            m_CustomDialog = new CustomDialog(this, destchange, restricted, avoid);
            m_CustomDialog.setTitle(R.string.NOTICE);
            m_CustomDialog.setCancelable(false);
            m_CustomDialog.setPositiveButton(getString(R.string.OK), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                }
            });
        } else if (id == 43) { // point too near
            // The dialog comes from getTooNearPointDialog, with the "type" value the caller put in
            // args. It is returned directly.
            createDialog = getTooNearPointDialog(EnNavCore2Activity.this, args.getInt("type"));
            return createDialog;
        } else if (id == 44) { // clear route
            // Built only when a route exists. Otherwise m_CustomDialog stays null and null is
            // returned.
            if (IsRouteExist() != 0) {
                m_CustomDialog = new CustomDialog(this, 2);
                m_CustomDialog.setTitle(R.string.NOTICE);
                m_CustomDialog.setMessage(R.string.CLEARROUTEMSG);
                m_CustomDialog.setCancelable(false);
                m_CustomDialog.setPositiveButton(getString(R.string.YES), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        m_CustomDialog.dismiss();
                        // Same clear sequence as the clear-route choice of id 3, followed by a
                        // scale and map-definition reapply.
                        GetPathIndex().Reset();
                        GlobalVariable.getInstance(EnNavCore2Activity.this).navCoreActivity.ClearRouteAll();
                        GlobalVariable.getInstance(EnNavCore2Activity.this).navCoreActivity.changeLayout(0);
                        Intent intent = new Intent(EnNavCore2Activity.this, EnNavCore2Activity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        SetCurrentScale(310);
                        ApplyMapDef();
                    }
                });
                m_CustomDialog.setNegativeButton(getString(R.string.NO), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        m_CustomDialog.dismiss();
                    }
                });
            }

        } else if (id == 130) {
            m_CustomDialog = new CustomDialog(this, 1);
            m_CustomDialog.setTitle(R.string.NOTICE);
            m_CustomDialog.setMessage(R.string.NOT_USE_HERESEARCH);
            m_CustomDialog.setCancelable(false);
            m_CustomDialog.setPositiveButton(getString(R.string.OK), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Search mode is closed and the manager dropped only when one exists.
                    if (mapSearchManager != null) {
                        mapSearchManager.closeSearchMode();
                        mapSearchManager = null;
                    }
                    m_CustomDialog.dismiss();
                }
            });

        } else if (id == 10) { // connection lost
            // Skipped while the app is terminating (bExit), so null is returned.
            if (!bExit) {
                m_CustomDialog = new CustomDialog(this, 1);
                m_CustomDialog.setTitle(R.string.NOTICE);
                m_CustomDialog.setMessage(R.string.CONNECTION_LOST);
                m_CustomDialog.setCancelable(false);
                m_CustomDialog.setPositiveButton(getString(R.string.OK), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        m_CustomDialog.dismiss();
                        try {
                            // Also removes the managed dialog registered under id 10.
                            // dismissDialog throws when no dialog with that id was shown through
                            // showDialog, and that case is only logged.
                            dismissDialog(10);
                        } catch (Exception e) {
                            LogUtil.logException(e);
                        }
                    }
                });
            }

        } else if (id == 35) { // logout
            m_CustomDialog = new CustomDialog(this, 2);
            m_CustomDialog.setTitle(R.string.NOTICE);
            m_CustomDialog.setMessage(R.string.LOGOUTMSG);
            m_CustomDialog.setPositiveButton(R.string.YES, new OnClickListener() {

                public void onClick(View c) {
                    // Account fields are overwritten rather than removed, and CRC_NUMBER is set to
                    // -1. The app exits only after all of them are written.
                    saveDownloadFlag(EnNavCore2Activity.this, 42);
                    PreferenceUtil.setStringPreference(EnNavCore2Activity.this, "USER_ID", "");
                    PreferenceUtil.setStringPreference(EnNavCore2Activity.this, "USER_PASSWORD", "");

                    PreferenceUtil.setStringPreference(EnNavCore2Activity.this, "USER_NAME_SOCIAL", "");
                    PreferenceUtil.setStringPreference(EnNavCore2Activity.this, "USER_BIRTHDAY", "");

                    PreferenceUtil.setIntPreference(EnNavCore2Activity.this, "CRC_NUMBER", -1);
                    m_CustomDialog.dismiss();
                    finishApp();
                }
            });
            m_CustomDialog.setNegativeButton(R.string.NO, new OnClickListener() {
                public void onClick(View c) {
                    m_CustomDialog.dismiss();
                }
            });

        }

        else if (id == 80) { // low battery
            m_CustomDialog = new CustomDialog(this, 1);
            m_CustomDialog.setTitle(R.string.NOTICE);
            m_CustomDialog.setMessage(R.string.LOWBATTERYMSG);

            m_CustomDialog.setPositiveButton(getString(R.string.OK), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                    finishApp();
                }
            });

        }

        else if (id == 52) {//search result list dialog
            // Final so the OK listener can read the position later.
            final int deletePosition = args.getInt("deletePosition");
            m_CustomDialog = new CustomDialog(this, 2);
            m_CustomDialog.setTitle(R.string.CONFIRM);
            m_CustomDialog.setMessage(R.string.DELETEQUESTION);
            m_CustomDialog.setNegativeButton(getString(R.string.CANCEL), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                }
            });
            m_CustomDialog.setPositiveButton(getString(R.string.OK), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                    mapSearchManager.removeItemForRecentData(deletePosition);
                }
            });
        } else if (id == 70) {
            m_CustomDialog = new CustomDialog(this, 1);
            m_CustomDialog.setTitle(R.string.ALERT);
            m_CustomDialog.setMessage("The function is available in phone solo only.");
            m_CustomDialog.setPositiveButton(R.string.OK, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                }
            });
        } else if (id == 71) { // reset settings to defaults
            m_CustomDialog = new CustomDialog(this, 2);
            m_CustomDialog.setTitle(R.string.RESET);
            m_CustomDialog.setMessage(R.string.RESETMSG);
            m_CustomDialog.setCancelable(false);
            m_CustomDialog.setPositiveButton(getString(R.string.YES), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                    // Home and office entries are deleted first, then the config is reset. Voice
                    // and locale are applied before the text and layout refresh calls, and the
                    // config is saved only after everything has been reapplied.
                    HomeOfficeDBManager.getHomeOfficeDBManager(EnNavCore2Activity.this).deleteAll();
                    Config cfg = GetConfig();
                    cfg.ResetAsDefalut(EnNavCore2Activity.this, false);

                    LanguageManager.applyVoiceSetting(EnNavCore2Activity.this);
                    EnActivity.applyLocale(EnNavCore2Activity.this);
                    changeOptionLang();
                    resetTextView();
                    slider.notifySlideDataUpdate();
                    initStatusLayoutParams();
                    initButtonLayoutParams();
                    applyConfig();
                    applyPedestrian();

                    cfg.saveConfig(EnNavCore2Activity.this);

                    // Applied after saveConfig, using the distance unit of the reset config.
                    setDistanceUnit(cfg.DISTANCEUNIT);
                }
            });
            m_CustomDialog.setNegativeButton(getString(R.string.NO), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                }
            });

        } else if (id == 50) {
            m_CustomDialog = new CustomDialog(this, 1);
            m_CustomDialog.setTitle(R.string.SEARCHRESULT);
            m_CustomDialog.setMessage(R.string.NORESULT);
            m_CustomDialog.setPositiveButton(getString(R.string.OK), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                    back();
                }
            });
        } else if (id == 51) {
            m_CustomDialog = new CustomDialog(this, 1);
            m_CustomDialog.setTitle(R.string.ALERT);
            m_CustomDialog.setMessage(R.string.SEARCHCANCELLED);
            m_CustomDialog.setPositiveButton(getString(R.string.OK), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                    back();
                }
            });

        }

        //setcurrentaddress
        else if (id == 72) {
            m_CustomDialog = new CustomDialog(this, 2);
            String capStr = args.getString("message");

            m_CustomDialog.setTitle(R.string.AXXERA);
            m_CustomDialog.setMessage(capStr);
            m_CustomDialog.setPositiveButton(getString(R.string.OK), new OnClickListener() {
                @Override
                public void onClick(View v) {

                    Config cfg = GetConfig();
                    // A copy: titleRightButtonClicked below resets mPointCoordinate's address in place.
                    AddressInfo addrInfo = new AddressInfo();
                    addrInfo.CopyAddrInfo(mPointCoordinate.GetAddressInfo());

                    // isHome selects the slot. The same new PointInfo goes to the HOME or OFFICE
                    // database row and into the matching config field, and saveConfig then
                    // persists it.
                    if (isHome) {
                        PointInfo pInfo = new PointInfo(mPointCoordinate.m_x, mPointCoordinate.m_y, addrInfo, mPointCoordinate.GetName(), null);
                        HomeOfficeDBManager.getHomeOfficeDBManager(EnNavCore2Activity.this).insertNewData(pInfo, "HOME");
                        cfg.HOME = pInfo;
                    } else {
                        PointInfo pInfo = new PointInfo(mPointCoordinate.m_x, mPointCoordinate.m_y, addrInfo, mPointCoordinate.GetName(), null);
                        HomeOfficeDBManager.getHomeOfficeDBManager(EnNavCore2Activity.this).insertNewData(pInfo, "OFFICE");
                        cfg.OFFICE = pInfo;
                    }

                    cfg.saveConfig(EnNavCore2Activity.this);

                    RestoreCurrentCarPosition();
                    setMapViewButtonsDisable();
                    clearMapView();
                    titleRightButtonClicked();
                    m_nPrevMapMode = 170;

                    slider.notifySlideDataUpdate();

                    // Basic map mode is restored only when a route exists.
                    if (IsRouteExist() != 0)
                        restoreBasicMapMode();
                    m_CustomDialog.dismiss();
                    optionSuccess(null);
                    // The slide menu is refreshed a second time only once it has been initialised.
                    if (MainMapSlideMenu.isSlideInit) {
                        slider.notifySlideDataUpdate();
                    }
                }
            });
            m_CustomDialog.setNegativeButton(R.string.CANCEL, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                    // Cancelling reopens the home or office action only when the options panel is
                    // hidden and the map mode is not 6. The same check runs on back-press cancel.
                    if (!isOptionsVisible && m_nCurrentMapMode != 6) {
                        if (isHome) {
                            btnHome(null);
                        } else
                            btnOffice(null);
                    }

                }
            });
            m_CustomDialog.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (!isOptionsVisible && m_nCurrentMapMode != 6) {
                        if (isHome) {
                            btnHome(null);
                        } else
                            btnOffice(null);
                    }
                }
            });
        } else if (id == 45) { // storage path could not be used
            m_CustomDialog = new CustomDialog(this, 2);
            m_CustomDialog.setTitle(R.string.ALERT);
            m_CustomDialog.setMessage(R.string.STORAGE_PATH_FAIL);
            m_CustomDialog.setPositiveButton(getString(R.string.OK), new OnClickListener() {

                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                    // The memory path and the download-step preferences are cleared before
                    // initDataPathAndStartProcess runs, so anything it reads from them is already
                    // reset.
                    DeviceMemoryManager.saveMemoryPath(EnNavCore2Activity.this, "");
                    PreferenceUtil.setIntPreference(EnNavCore2Activity.this, "OBB_FILE_VERSION", 0);
                    PreferenceUtil.setIntPreference(EnNavCore2Activity.this, "BASE_DOWNLOAD_STEP", 0);
                    PreferenceUtil.setIntPreference(EnNavCore2Activity.this, "DOWNLOAD_STEP", 0);
                    saveDownloadFlag(EnNavCore2Activity.this, 32);
                    initDataPathAndStartProcess();
                }
            });
            m_CustomDialog.setNegativeButton(getString(R.string.NO), new OnClickListener() {

                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                    // Declining a new storage path exits the app, and so does a back-press cancel.
                    finishApp();
                }
            });

            m_CustomDialog.setOnCancelListener(new OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    m_CustomDialog.dismiss();
                    finishApp();
                }
            });
        }

        else if (id == 76) { // feedback
            // Returned directly, so it neither replaces m_CustomDialog nor updates createDialog.
            // The field is nulled on dismiss and on cancel, and only a cancel goes on to
            // showDialogAfterIntro.
            feedbackDialog = new FeedbackDialog(this, args.getInt("type"));
            feedbackDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    feedbackDialog = null;
                }
            });
            feedbackDialog.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    feedbackDialog = null;
                    showDialogAfterIntro();
                }
            });
            return feedbackDialog;
        }

        else if (id == 77) { // trial dialog with purchase restore
            // A new PurchaseManager is made each time this dialog is created. A restore is
            // attempted only if isPurchaseRestoreNeeded reports true after initialisation.
            pManager = new PurchaseManager(this);
            pManager.initialize(new PurchaseManager.PurchaseInitilizeCallback() {

                @Override
                public void onInitializeEnd() {
                    if (pManager.isPurchaseRestoreNeeded()) {
                        pManager.setPurchaseCallback(new PurchaseManager.PurchaseCallback() {
                            @Override
                            public void onPurchaseSuccess() {
                                Config cfg = GetConfig();
                                // On success the trial dialog closes only when REMAINDATECHECK is
                                // off or USERTYPE is "0" or "1". On any error it always closes.
                                if (!cfg.REMAINDATECHECK || cfg.USERTYPE.equals("0") || cfg.USERTYPE.equals("1")) {
                                    removePurchaseService();
                                    trialDialog.dismiss();
                                }
                            }

                            @Override
                            public void onPurchaseError() {
                                removePurchaseService();
                                trialDialog.dismiss();
                            }
                        });
                        pManager.restorePurchaseItemsForNotConsume();
                    }
                }

                @Override
                public void onInitializeError() {
                    removePurchaseService();
                    trialDialog.dismiss();
                }

                @Override
                public void onUpdatePurchaeItem(ArrayList<SkuDetails> arrayList) {

                }
            });
            trialDialog = new TrialDialog(this, pManager);
            trialDialog.setCancelable(false);
            // Orientation is fixed while the trial dialog is being shown.
            OrientationControl.fixOrientation(this, true);
            return trialDialog;
        }

        else if (id == 140) { // purchase information was not sent
            m_CustomDialog = new CustomDialog(this, 1);
            m_CustomDialog.setTitle(R.string.NOTICE);
            m_CustomDialog.setMessage(R.string.PURCHASEINFORMATIONWASNOTSENTMSG);
            m_CustomDialog.setCancelable(false);
            m_CustomDialog.setPositiveButton(getString(R.string.OK), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                    // The OK button starts a fresh purchase restore in the background.
                    // removePurchaseService runs on success, on error and on init failure, and no
                    // dialog waits for the result.
                    pManager = new PurchaseManager(EnNavCore2Activity.this);
                    pManager.initialize(new PurchaseManager.PurchaseInitilizeCallback() {

                        @Override
                        public void onInitializeEnd() {
                            if (pManager.isPurchaseRestoreNeeded()) {
                                pManager.setPurchaseCallback(new PurchaseManager.PurchaseCallback() {
                                    @Override
                                    public void onPurchaseSuccess() {
                                        removePurchaseService();
                                    }

                                    @Override
                                    public void onPurchaseError() {
                                        removePurchaseService();
                                    }
                                });
                                pManager.restorePurchaseItemsForNotConsume();
                            }
                        }

                        @Override
                        public void onInitializeError() {
                            removePurchaseService();
                        }

                        @Override
                        public void onUpdatePurchaeItem(ArrayList<SkuDetails> arrayList) {

                        }
                    });
                }
            });
        }

        else if (id == 120) { // TTS engine download
            // Reset each time this dialog is created.
            isPermissionAllowed = false;

            m_CustomDialog = new CustomDialog(this, 2);
            m_CustomDialog.setTitle(R.string.NOTICE);
            m_CustomDialog.setMessage(R.string.TTS_APK_DOWNLOAD);
            m_CustomDialog.setCancelable(false);
            m_CustomDialog.setPositiveButton(getString(R.string.YES), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                    LanguageDownloadManager.startInstallTTSApk(EnNavCore2Activity.this);
                }
            });
            m_CustomDialog.setNegativeButton(getString(R.string.NO), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                    // Declining the TTS install exits the app.
                    finishApp();
                }
            });
        }

        else if (id == 47) { // start location is not the current location
            m_CustomDialog = new CustomDialog(this, 2);
            m_CustomDialog.setMessage(R.string.STARTLOCNOTCURRLOCMSG);


            m_CustomDialog.setCancelable(false);
            m_CustomDialog.setPositiveButton(getString(R.string.YES), new OnClickListener() {
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                    FindRoute(EnNavCore2Activity.this, null, routingOnMainMap);
                }
            });
            m_CustomDialog.setNegativeButton(getString(R.string.NO), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();

                    PathIndex pathIndex = EnNavCore2Activity.this.GetPathIndex();
                    POSITIONING_RESULT posResult = new POSITIONING_RESULT();
                    GetCurrentPosResult(posResult, 1);
                    // The current position stands in for the start. If it is too near, the point
                    // recorded in ADDEDPOINT is undone before dialog 43 is shown. With ADDEDPOINT
                    // at its default of -1, no case matches and nothing is undone.
                    if (isTooNearPointWithoutStart(posResult.ptResult, pathIndex)) {

                        // undo the point that was just added
                        switch (ADDEDPOINT) {
                            // Puts back the previous start in PathIndex and in the engine through
                            // SetStartLocation. When startBefore is null, the start is left
                            // unchanged.
                            case 0://Set Start case
                                if (startBefore != null) {
                                    String des = StringUtil.GetAddressInfoByEnpoint(startBefore).GetFullAddress(false);
                                    AddressInfo addrInfo = StringUtil.GetAddressInfoByEnpoint(startBefore);
                                    PointInfo startPoint = new PointInfo(startBefore.x, startBefore.y, addrInfo, des, null);
                                    GetPathIndex().SetDeparture(startPoint);
                                    SetStartLocation(StringUtil.ENPOINT2Byte(startPoint.m_x, startPoint.m_y));
                                }
                                break;
                            case 1://Add Via case
                                // Removes the newest via point, then rebuilds the engine's via
                                // list from what is left. For example, 3 via points become 2:
                                // index 2 is deleted and indices 0 and 1 are re-sent with count 2.
                                pathIndex.DeleteViaPoint(pathIndex.GetViaPointCount() - 1);
                                ENPOINT[] pt = null;
                                pt = new ENPOINT[20];
                                ClearViaLocation();
                                for (int i = 0; i < pathIndex.GetViaPointCount(); i++) {
                                    pt[i] = pathIndex.GetViaPoint(i);
                                }
                                SetViaLocation(StringUtil.ENPOINTARRAY2Byte(pt, pathIndex.GetViaPointCount()), pathIndex.GetViaPointCount());
                                break;
                            // Only PathIndex gets the previous destination back. When destBefore
                            // is null, the destination is left unchanged.
                            case 2://Set Destination case
                                if (destBefore != null) {
                                    String des = StringUtil.GetAddressInfoByEnpoint(destBefore).GetFullAddress(false);
                                    AddressInfo addrInfo = StringUtil.GetAddressInfoByEnpoint(destBefore);
                                    PointInfo destPoint = new PointInfo(destBefore.x, destBefore.y, addrInfo, des, null);
                                    GetPathIndex().SetDestination(destPoint);
                                }
                                break;
                        }

                        Bundle bundle = new Bundle();
                        bundle.putInt("type", NEARPOINT_STATUS);
                        showDialog(43, bundle);

                    } else {
                        // Start is cleared before routing, so FindRoute runs without a separately
                        // set start.
                        pathIndex.m_bSetStart = false;
                        FindRoute(EnNavCore2Activity.this, null, routingOnMainMap);
                    }
                }

            });
        }

        else {
            // Unknown ids get a plain "wait a moment" dialog with no buttons.
            LogUtil.logMethod("default dialog");
            m_CustomDialog = new CustomDialog(this, 0);
            m_CustomDialog.setMessage(R.string.WAITMOMENT);
        }

        // Ids 43, 76 and 77 return early and never reach this line, so createDialog is updated
        // here only for dialogs built into m_CustomDialog.
        return createDialog = m_CustomDialog;
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 99 && resultCode == RESULT_OK) {
            final ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

            m_CustomDialog = new CustomDialog(this, true, 1, 8);
            m_CustomDialog.makeItemList(results, new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Switch to search mode only when it is not already active, so the search view
                    // is not rebuilt.
                    if (m_nCurrentMapMode != 30) {
                        changeLayout(30);
                    }

                    mapSearchManager.clearSearchKeyword();
                    inputMapSearch.setText(results.get(position));
                    mapSearchManager.needKeywordSave = false;
                    strContactName = null;
                    mapSearchManager.startKeywordSearch(results.get(position));
                }
            });

            m_CustomDialog.show();

        } else if (requestCode == 98) {

            LogUtil.logMethod("Resource.CONTACTS_REQ_CODE");
            if (resultCode == Activity.RESULT_OK) {
                m_nPrevMapMode = 40;  //연락처 화면에서 돌아올 때를 위해 이전 맵 모드를 미리 세팅
                Intent googlePlaceResultIntent = new Intent(this, GooglePlacesResultActivity.class);
                googlePlaceResultIntent.putExtra("keyword", setPostalData(data.getData()));           //연락처에서의 주소 가져오기
                startActivity(googlePlaceResultIntent);
            }
        } else if (requestCode == 398) {
            // Unlike the login result, orientation here is restored 1000 ms later rather than at
            // once.
            uiControlHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    OrientationControl.restoreOrientation(EnNavCore2Activity.this); // 화면 방향 복원
                }
            }, 1000);

        }

        // This chain is separate from the one above, but the request codes do not overlap, so at
        // most one branch in each chain runs.
        if (requestCode == 298) {//로그인 창에서 넘어온 경우

            OrientationControl.restoreOrientation(this);    // 화면 방향 복원

            // Login result codes: 1 continues start-up, or shows dialog 120 when the TTS package
            // is missing. 5 saves download flag 990 and starts download plus login. 0 relaunches
            // the returned intent under the same request code. 3 closes an open slide menu. 2 and
            // 4 both close the app.
            if (resultCode == 1) {

                needPopupAfterLogin = true;
                if (LanguageDownloadManager.isTTSApkInstalled(this))// tts 설치 확인
                    initForOnCreate();
                else
                    showDialog(120);

            } else if (resultCode == 5) {
                needPopupAfterLogin = true;
                saveDownloadFlag(this, 990);
                executeDownloadAndLoginProcess();
            } else if (resultCode == 0) {
                // A failed relaunch is only logged, and the activity stays in its current state.
                try {
                    startActivityForResult(data, 298);
                } catch (Exception e) {
                    LogUtil.logException(e);
                }
            } else if (resultCode == 3) {
                if (slideMenuOut > 1) {
                    btnSlideOff();
                }
            } else if (resultCode == 4) {
                finishApp();
            } else if (resultCode == 2) {
                finishApp();
            }
        } else if (requestCode == 2050) {

            if (PermissionUtil.checkPermissions(this)) {
                startInitialize();
            } else { //권한이 없으면 앱종료.
                finishApp();
            }

        } else if (requestCode == 1) {

            // Same outcome as login result 1, with the TTS check written in the reverse order.
            if (!LanguageDownloadManager.isTTSApkInstalled(this))// tts 설치 확인
                showDialog(120);
            else {
                needPopupAfterLogin = true;
                initForOnCreate();
            }
        }
    }

    /**
     * Safe to call repeatedly. pManager is always null afterwards.
     */
    public void removePurchaseService() {
        if (pManager != null)
            pManager.destroyBillingClient();

        pManager = null;
    }

    public void AOAonConnect() {
        // Every step below runs on the UI thread. It is skipped entirely while a connection is
        // marked impossible.
        if (mIsConnectImpossible) return;

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                com.config.Config config = GetConfig();
                // Save the phone's distance unit before the link takes over. RollBackPhoneConfig
                // copies BUFFER_UNIT back into DISTANCEUNIT on disconnect, so these two must stay
                // paired.
                config.BUFFER_UNIT = config.DISTANCEUNIT;
                config.saveConfig(EnNavCore2Activity.this);

                // Reuse an existing processor and only rebind it to this activity.
                if (null == msgProcessor) {
                    msgProcessor = new MsgProcessor(EnNavCore2Activity.this);
                } else {
                    msgProcessor.context = EnNavCore2Activity.this;
                }

                lastTimeGMLANDateIn = System.currentTimeMillis();

                if (mBgWorkerCallback != null)
                    mBgWorkerCallback.iSendedPingCount = 0;

                // Ping bookkeeping restarts at connect time: no pings sent yet, last reply set to
                // now.
                tickFirstPingSended = 0;
                tickLastPingSended = 0;
                lastTickPingReceived = System.currentTimeMillis();

                setNavLinkConnected(0);

                ClearRoute();

                // cancelRoute runs at most once, however many route screens are open.
                for (Activity act : GetActivityList()) {
                    if (act instanceof MultiRouteActivity) {
                        cancelRoute();
                        break;
                    }
                }

                TTSMgr ttsMgr = GetTTSMgr();
                if (ttsMgr != null)
                    ttsMgr.mTTSPlayer.bNavLinkStartSoundIsRequested = false;

                // Modes 0 and -1 are left alone. Any other mode returns to mode 0, and search mode
                // also closes the search and drops mapSearchManager, so later users must
                // null-check it.
                if (m_nCurrentMapMode != 0 &&
                        m_nCurrentMapMode != -1) {

                    if (m_nCurrentMapMode == 30) {
                        if (mapSearchManager != null) {
                            mapSearchManager.closeSearchMode();
                            mapSearchManager = null;
                        }
                    }
                    changeLayout(0);
                    titleRightButtonClicked();
                }

                finishAllActivity();
                dismissDialogsInMainMap();
                // Set before checkDialogAfterIntro so that check sees the intro as dismissed.
                mIntroDismissed = true;
                checkDialogAfterIntro();
            }
        });
    }

    /**
     * Engine-related resets run only after the engine is up. The config rollback and the ping
     * reset always run, and any exception is only logged.
     */
    public void AOAonDisconnect() {

        try {
            if (isEngineInited) {
                setNavLinkConnected(0);
                if (msgProcessor != null) {
                    msgProcessor.is3DAppConnectedReceived = false;
                }
                cancelRoute();
                isCloseFromAOA = true;

                // A simulated route is restarted from the beginning after the link drops.
                if (IsRouteExist() != 0 && IsSimulationMode() != 0) {
                    EndGuidance();
                    StartGuidance(0, 0);
                }

                if (m_nIsCallState != 0)
                    m_nIsCallState = 0;

                // Cleared before the UI runnable is posted, so the redrawn layout sees the modes
                // off.
                isDualMode = false;
                isHULockMode = false;
                isPhoneLockMode = false;
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        // 현재 모드를 초기화한 뒤 같은 모드로 다시 그리기
                        int temp = m_nCurrentMapMode;
                        m_nCurrentMapMode = -1;
                        changeLayout(temp);

                        setLockscreen();
                    }
                });
            }
            RollBackPhoneConfig();

            lastTickPingReceived = 0;
            LogUtil.logAOAConnection("AOAonDisconnect");
        } catch (Exception e) {
            LogUtil.logException("Exception " + e);
        }
    }

    /**
     * Data that arrives before a processor exists is dropped. An encoding error is only logged.
     */
    public void AOADataReceived(byte[] bytes, int len) {
        if (msgProcessor != null) {
            try {
                msgProcessor.MSG_Processor_ProcessData(bytes, len);
            } catch (UnsupportedEncodingException e) {
                LogUtil.logException(e);
            }
        }
    }

    /**
     * Sends the charging station data over the link. The payload size is one count field plus
     * sizeof(11) bytes per station, written as the count first and then the raw station bytes. The
     * buffer is written only when start2WriteNavLinkBuffer returns 0, but it is unlocked in either
     * case.
     */
    @SuppressWarnings("unused")
    public void NavLinker_driveRangeCallback(byte[] eraChargingStationData, int eraChargingStationCount) {
        LogUtil.logMethod("call");
        lockNavLinkBuffer();

        if (start2WriteNavLinkBuffer(sizeof(4) + sizeof(11) * eraChargingStationCount, 12304) == 0) {
            write2NavLinkBuffer(StringUtil.intToBytes(eraChargingStationCount), sizeof(4));
            write2NavLinkBuffer(eraChargingStationData, eraChargingStationCount * sizeof(11));
            finish2WriteNavLinkBuffer();
        }

        unlockNavLinkBuffer();
    }

    @SuppressWarnings("unused")
    public void driveRangeCallback(byte[] eraChargingStationData, int eraChargingStationCount) {
        // 아이콘 데이터 한 개의 크기 (lx, ly, 타입)
        int iconDataSize = sizeof(59);
        // Eco range icons are built only in map mode 13. A count of zero or less stops before any
        // engine data is updated.
        if (m_nCurrentMapMode != 13)
            return;

        LogUtil.logMethod("call");

        if (eraChargingStationCount <= 0)
            return;

        UpdateEcoRangeData(eraChargingStationData, eraChargingStationCount);

        final Display display = getWindowManager().getDefaultDisplay();
        // Fit the whole path on screen only once. The flag stays set, so later callbacks do not
        // zoom out again.
        if (!g_bEntirePath && viewEntirePath(display.getWidth(), display.getHeight(), true)) {
            g_bEntirePath = true;
            RestoreCurrentCarPosition();
        }

        byte[] charKeyString = new byte[256];
        PointInfo pointInfo = StringUtil.getCurrentLocationInfo();
        getMainKeyString(0, charKeyString);
        int searchRadius = getCategoryRadiusToSearch(charKeyString);

        // poiCount is in/out: it passes the capacity of 2048 entries of sizeof(20) bytes each, and
        // on return holds the number of POIs actually written.
        byte[] poiBuf = new byte[sizeof(20) * 2048];
        int[] poiCount = new int[1];
        poiCount[0] = 2048;
        short[] categoryIndex = new short[1];
        categoryIndex[0] = 0x0047;
        GetNearbyPOIList(StringUtil.ENPOINT2Byte(pointInfo.m_x, pointInfo.m_y), searchRadius, 1, categoryIndex, poiBuf, poiCount);

        int maxPOINum = poiCount[0];

        // Sized for the worst case where every POI is kept. Each record holds lx at offset 0, ly
        // at offset 4 and the brand type at offset 8, and ecoStationCount tracks how many records
        // are filled.
        byte[] ecoStationIconData = new byte[iconDataSize * maxPOINum];
        byte[] screenPoint = new byte[8];
        int ecoStationCount = 0;
        ApplyMapDef();

        byte[] worldPos = new byte[8];

        for (int poiIdx = 0; poiIdx < maxPOINum; ++poiIdx) {
            POIInfo poiInfo = StringUtil.bytes2POIInfo(poiBuf, sizeof(20) * poiIdx);
            byte[] cWorldPos = StringUtil.ENPOINT2Byte(poiInfo.lx, poiInfo.ly);
            if (ConvertWorldToScreen(cWorldPos, screenPoint) == 0) {
                // Copy the screen position out now, because the overlap loop below reuses the
                // screenPoint buffer for every accepted station.
                ENPOINT cScreenPos = StringUtil.bytes2ENPOINT(screenPoint, 0);

                // 이미 추가된 아이콘과 화면상에서 겹치는지 확인
                boolean bCovered = false;
                // Keep only icons that do not overlap an icon already accepted on screen. Each
                // icon box is 64 wide and 64 high, with its bottom-centre on the point, so a point
                // at (100, 200) covers (68, 136)-(132, 200). The earlier POI in the list wins, and
                // later ones that overlap it are dropped.
                for (int i = 0; i < ecoStationCount; ++i) {
                    System.arraycopy(ecoStationIconData, iconDataSize * i, worldPos, 0, 8);
                    ConvertWorldToScreen(worldPos, screenPoint);
                    int sx = StringUtil.bytesToInt(screenPoint, 0);
                    int sy = StringUtil.bytesToInt(screenPoint, 4);
                    if (RECTONRECT(cScreenPos.x - 32, cScreenPos.y - 64, cScreenPos.x + 32, cScreenPos.y, sx - 32, sy - 64, sx + 32, sy)) {
                        bCovered = true;
                        break;
                    }
                }

                if (!bCovered) {
                    int offset = iconDataSize * ecoStationCount;
                    byte[] idxBuf = StringUtil.intToBytes(poiInfo.lx);
                    System.arraycopy(idxBuf, 0, ecoStationIconData, offset, 4);
                    idxBuf = StringUtil.intToBytes(poiInfo.ly);
                    System.arraycopy(idxBuf, 0, ecoStationIconData, offset + 4, 4);
                    GetPOIName(poiInfo.wDatasetID, poiInfo.ulDivisionCode, 1, poiInfo.lPOINameInfoIndex, charKeyString);
                    // trim() also drops trailing zero bytes, since they sort below the space
                    // character. The buffer is shared with the main key string above.
                    String poiName = new String(charKeyString).trim();

                    int AddressType=0;

                    // Case-insensitive substring match where the first hit in this order wins. A
                    // name containing both "Shell" and "Gulf" gets 1, and an empty or unmatched
                    // name keeps 0. Short keys such as "bp" and "76" match anywhere inside a
                    // longer name.
                    if (poiName.length() > 0) {

                        if (poiName.toLowerCase().contains("Shell".toLowerCase())) {
                            AddressType = 1;
                        } else if (poiName.toLowerCase().contains("Sunoco".toLowerCase())) {
                            AddressType = 2;
                        } else if (poiName.toLowerCase().contains("bp".toLowerCase())) {
                            AddressType = 3;
                        } else if (poiName.toLowerCase().contains("Mobil".toLowerCase())) {
                            AddressType = 4;
                        } else if (poiName.toLowerCase().contains("Gulf".toLowerCase())) {
                            AddressType = 5;
                        } else if (poiName.toLowerCase().contains("76".toLowerCase())) {
                            AddressType = 6;
                        } else if (poiName.toLowerCase().contains("Chevron".toLowerCase())) {
                            AddressType = 7;
                        } else if (poiName.toLowerCase().contains("Arco".toLowerCase())) {
                            AddressType = 8;
                        } else if (poiName.toLowerCase().contains("Clean Energy".toLowerCase())) {
                            AddressType = 9;
                        }
                    }
                    idxBuf = StringUtil.intToBytes(AddressType);
                    System.arraycopy(idxBuf, 0, ecoStationIconData, offset + 8, 4);

                    ++ecoStationCount;
                }
            }
        }

        for (int i = 0; i < ecoStationCount; ++i) {
            LogUtil.logMethod("lx : " + StringUtil.bytesToInt(ecoStationIconData, i * 12) + ", ly : " + StringUtil.bytesToInt(ecoStationIconData, i * 12 + 4) + ", type : " + StringUtil.bytesToInt(ecoStationIconData, i * 12 + 8));
        }

        UpdateEcoStationIconData(ecoStationIconData, ecoStationCount);

        // Schedule message 10 on the background worker 3000 ms later.
        mBgWorker.sendEmptyMessageDelayed(BgWorkerCallback.MESSAGE_UPDATE_CALCULATE_RANAGE, 3000);
    }

    /**
     * Connected: the panel covers the map and swallows every touch. Disconnected: the panel is
     * hidden and the field cleared, and the next call finds the views again by id.
     */
    public void setBlackPanelVisibility(boolean isConnected) {
        blackPanel_layout = (RelativeLayout) findViewById(R.id.blackPanel_layout);
        blackPanel = (BlackPanel) findViewById(R.id.blackPanel);


        if (isConnected) {

            blackPanel_layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            // The untested device text is shown only for an unsupported model on link type 40.
            if (!bSupportedModel && getNavLinkConnected() == 40) {
                blackPanel.setText(R.string.UNTESTEDDEVICE);
                blackPanel.setTextColor(0xFFFFFF00);
            }

            final boolean isVertical = OrientationControl.isPortrait(this);
            int bg_connected = 0;
            if (Resource.TARGET_APP == 6) {
                if (isVertical)
                    bg_connected = R.drawable.bg_conection_chn_h;
                else
                    bg_connected = R.drawable.bg_conection_chn_w;
            } else {
                if (isVertical)
                    bg_connected = R.drawable.bg_connected_en_h;
                else
                    bg_connected = R.drawable.bg_connected_en_w;
            }

            blackPanel.setBackgroundResource(bg_connected);

            android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(blackPanel_layout.getLayoutParams());

            if (isVertical) {
                params.width = viewPortWidth;
                params.height = viewPortHeight;
            } else {
                params.width = viewPortWidth;
                params.height = viewPortHeight;

            }

            blackPanel_layout.setLayoutParams(params);

            // These side effects run only on the hidden-to-visible change, not on repeated calls.
            if (blackPanel_layout.getVisibility() != View.VISIBLE) {
                if (!isDualbtnClickCheck)
                    dualbtn.setEnabled(false);
                titleRightButtonClicked();
                blackPanel_layout.setVisibility(View.VISIBLE);
            }

        } else {
            if (blackPanel_layout != null && blackPanel_layout.getVisibility() == View.VISIBLE)
                blackPanel_layout.setVisibility(View.GONE);

            // If the link is still connected after the panel hides, the map switches to the dual
            // screen controls.
            if (isNavLinkConnected() != 0) {
                btnSlideRight.setEnabled(false);
                if (btn_settings.getVisibility() == View.VISIBLE) btn_settings.setVisibility(View.INVISIBLE);
                if (dualoffbtn.getVisibility() != View.VISIBLE) dualoffbtn.setVisibility(View.VISIBLE); //Dual 전환 화면 활성화
                changeguidance();
            }

            OrientationControl.restoreOrientation(this);
            blackPanel_layout = null;
        }
    }

    public void RollBackPhoneConfig() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                com.config.Config config = GetConfig();
                if (config != null) {
                    // Undo the unit swap made in AOAonConnect, then reapply voice, locale, TTS and
                    // the distance unit. Nothing is restored when no config is loaded.
                    config.DISTANCEUNIT = config.BUFFER_UNIT;
                    LanguageManager.applyVoiceSetting(EnNavCore2Activity.this);
                    EnActivity.applyLocale(EnNavCore2Activity.this);
                    config.saveConfig(EnNavCore2Activity.this);
                    setTTSStatus(1);
                    setDistanceUnit(config.DISTANCEUNIT);
                }
            }
        });
    }


    private void addGLSurfaceView() {

        // Runs only once. The GL surface goes at index 0 and the overlay at index 1 above it.
        if (mGLSurfaceView == null) {
            mGLSurfaceView = new GLSurfaceView(this);
            mGLSurfaceView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            mGLSurfaceView.setOnEngineInitCallback(initializer);
            mGLSurfaceView.getHolder().addCallback(new AddtionalSurfaceCallback());

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.BASE)
                gestureDetect = new GestureDetector(this, new GestureController());
            else
                gestureDetect = new GestureDetector(new GestureController());
            gestureDetect.setIsLongpressEnabled(true);

            mGLSurfaceView.setGestures(gestureDetect);
            mGLSurfaceView.setScaleGestureDetector(new ScaleGestureDetector(this, onScaleListener));
            mGLSurfaceView.setRotateGestureDetector(new RotateGestureDetector(getApplicationContext(), new RotateListener()));

            mGLSurfaceView.setDrawCallback(drawCallback);

            addToRootLayout(mGLSurfaceView, 0);
            addToRootLayout(overLayView, 1);
        }

    }

    /**
     * dismissDialog throws for an id never shown through showDialog, so each id gets its own try
     * block and one missing dialog does not stop the rest.
     */
    public void dismissDialogsInMainMap() {
        if (createDialog != null && createDialog.isShowing())
            createDialog.dismiss();

        if (m_CustomDialog != null && m_CustomDialog.isShowing())
            m_CustomDialog.dismiss();

        try {
            dismissDialog(41);
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        try {
            dismissDialog(10);
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        try {
            dismissDialog(0);
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        try {
            dismissDialog(42);
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        try {
            dismissDialog(40);
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        try {
            dismissDialog(43);
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        try {
            dismissDialog(76);
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        try {
            dismissDialog(77);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    public void initDataPathAndStartProcess() {
        // A stored non-empty path wins. Otherwise the app's external files directory is used.
        if (DeviceMemoryManager.loadMemoryPath(this).length() > 0) {
            savePathAndStartProcess(DeviceMemoryManager.loadMemoryPath(this));

        } else {
            if (isBaseDataLatest())
                savePathAndStartProcess(Objects.requireNonNull(getExternalFilesDir(null)).getAbsolutePath());
            else {
                File externalPath = getExternalFilesDir(null);
                if (null != externalPath)
                    savePathAndStartProcess(externalPath.getAbsolutePath());
                else
                    showDialog(45);
            }
        }
    }

    /**
     * Creates the directory when it is missing. The mkdirs result is not checked, so the path is
     * returned even if creation failed.
     */
    public static String makeAccountPath(Context context) {
        String accPath = DeviceMemoryManager.loadMemoryPath(context);
        File accountDir = new File(accPath);

        if (!accountDir.exists() || !accountDir.isDirectory())
            accountDir.mkdirs();

        return accPath;
    }

    /**
     * Returns true for an existing file as well as for a directory.
     */
    public static boolean isExistsDataPath(String path) {
        File dataDir = new File(path);
        return dataDir.exists();
    }

	/*
	 * Static flags and fields are shared by every instance and keep their values across activity
	 * recreation in the same process, so the intro flow runs once per process.
	 */


	/**
	 * A null path, or one that checkPathAvailable rejects, only shows dialog 45. Otherwise the
	 * path is saved, and the link setup runs before the download and login process starts.
	 */
	public void savePathAndStartProcess(String path) {
		if (path == null) {
			showDialog(45);
			downloadStatusManager = GetDownloadStatus();
		} else {
			DeviceMemoryManager.saveMemoryPath(this, path);
			
			if (checkPathAvailable()) {
				File nomediafile;
				if(Build.VERSION.SDK_INT < 9){
					nomediafile = new File(path, ".nomedia");
				}else{
					nomediafile = new File(path, ".nomedia");
				}
				// Android's media scanner skips folders that hold a .nomedia file. A failure to
				// create it is logged and the download still goes ahead.
				if (!nomediafile.exists())
					try {
						nomediafile.createNewFile();
					} catch (IOException e) {
						LogUtil.logException(e);
					}
				downloadStatusManager = GetDownloadStatus();
				// Download state 0 stores flag 40. The saved progress step defaults to 100 when no
				// value is stored.
				if (downloadStatusManager.DOWNLOADSTATUS == 0) {
					saveDownloadFlag(this, 40);
				}
				
				DOWNLOAD_LOGIN_STEP_PROGRESS = PreferenceUtil.getIntPreference(this, "DOWNLOAD_PROGRESS", 100);
				
				InitNavCoreFunctionLink();
					
				executeDownloadAndLoginProcess();
			} else {
				downloadStatusManager = GetDownloadStatus();
				showDialog(45);
			}
		}
	}

	public void showIntroDialog() {
		LogUtil.logMethod(">>>");
		// Seven slots are needed because checkDialogAfterIntro writes indices 1 to 6 without
		// allocating the array, so this method must run first.
		if (needDialog == null) {
			needDialog = new boolean[7];
		}

		needDialog[0] = false;

		Config mConfig = GetConfig();
		if (mConfig == null) {
			mConfig = new Config(this);
			mConfig = mConfig.loadConfig(this);
		}

		downloadStatusManager = GetDownloadStatus();
		// The caution screen appears only in download state 990 and only while the warning has not
		// been accepted. The caution_layout check stops a second copy while one is already open.
		if (downloadStatusManager.DOWNLOADSTATUS == 990) {
			if (!mConfig.WARN_CHECKED) {
				if (caution_layout == null) {
					showCautionDialog();
				}
			}
		}

	}

	public int getIntroImageID() {
		boolean isPortrait = OrientationControl.isPortrait(this);
		// Orientation is fixed while the image is chosen and restored right after, so the portrait
		// or landscape choice stays consistent.
		OrientationControl.fixOrientation(this);
		int imageId = isPortrait ? R.drawable.bg_intro_h : R.drawable.bg_intro_w;
		OrientationControl.restoreOrientation(this);
		return imageId;
	}

	public void checkDialogAfterIntro() {
		LogUtil.logMethod(">>>");
		Config mConfig = GetConfig();
		// This runs at most once per process, and only after the manager is ready and the locale
		// is applied. Each slot marks one pending dialog that showDialogAfterIntro handles later.
		if (mMgrIsReady && mLocaleIsApplied && mShowDialogIsTried == false) {
			boolean bGPSState = GetLocationMgr().isLocationAvaliable();
			needDialog[1] = !bGPSState;

			if (Resource.TARGET_APP == 6) {
				needDialog[2] = false;
			} else {
				needDialog[2] = (mConfig.GPS_DATA_SEND_ALLOWED == 0) ? true : false;
			}

			needDialog[3] = false;

			needDialog[4] = needShowFeedback;

			try {
				PathIndex mPathIndex = PathIndex.loadPathIndex(this);
				if (mPathIndex != null) {
					needDialog[5] = mPathIndex.m_bSetDest;
				} else {
					needDialog[5] = false;
				}
			} catch (Exception e) {
				LogUtil.logException(e);
				needDialog[5] = false;
			}

			trialRemain = checkTrialDate(this);
			Config whichconfig = GetConfig();
			if (trialRemain == -1) {
				needDialog[6] = false;
			} else if (trialRemain == 5 || !whichconfig.TRIAL_CHECKED) {
				needDialog[6] = true;
				// Expired: suppress the other intro dialogs
				if (trialRemain == 5) {
					needDialog[1] = false;
					needDialog[3] = false;
					needDialog[4] = false;
					needDialog[5] = false;
				}
			}
			mShowDialogIsTried = true;
		}
	}

	public void showDialogAfterIntro() {

		LogUtil.logMethod(">>>");
		Config mConfig = GetConfig();

		if (needDialog == null) {
			return;
		}

		// Dialogs 30, 31 and 140 are checked in this order and win over the queued slots, and each
		// clears the route first. Each call shows at most one dialog and returns, so later slots
		// wait for the next call.
		if (mIntroDismissed) {

			 if (mConfig.REMAINDATECHECK == true &&
			 mConfig.EXPIRED_CHECKBOX_CHECK == false &&
			 (mConfig.USERTYPE.equals("0") || mConfig.USERTYPE.equals("1"))) {
				ClearRouteAll(); // Route clear!
				showDialog(30);

			} else if (mConfig.REMAINDATECHECK == false	&& mConfig.MAP_VERSION_UPDATE_CHECK && StringUtil.isNetworkConnectedWithSignalStrength(this)) {
				ClearRouteAll();
				showDialog(31);
			}
			else if (!mConfig.PURCHASE_TOKEN.equals("") && StringUtil.isNetworkConnectedWithSignalStrength(this)) {
				ClearRouteAll();
				showDialog(140);

			} else {

				if (needDialog.length > 0) {

					if (needDialog[0] == true) {
						needDialog[0] = false;
					}

					if (needDialog[1]) {
						needDialog[1] = false;
						showDialog(20);
						return;
					}

					// A pending trial slot is cleared and ends this call without opening any
					// dialog here.
					if (needDialog[6]) {
						needDialog[6] = false;
						return;
					}
					needDialog[2] = false;
					if (needDialog[3]) {
						needDialog[3] = false;
					}

					if (needDialog[4]) {
						needDialog[4] = false;
						Bundle bundle = new Bundle();
						bundle.putInt("type", FeedbackDialog.FLAG_AUTO);
						showDialog(76, bundle);
						return;
					}

					if (needDialog[5]) {// It should have the lowest priority
										// for showing
						needDialog[5] = false;
						showLastDestDialog();
						return;
					}
					setUKPostalCodePointsActivation(0);
					// proceed with scheme
					if (schemeAddress != null) {
						// A pending scheme address switches to map mode 30 and starts a keyword
						// search that is not saved to history.
						if (m_nCurrentMapMode != 30)
							changeLayout(30);

						inputMapSearch.setText(schemeAddress);
						mapSearchManager.needKeywordSave = false;
						strContactName = null;
						mapSearchManager.startKeywordSearch(schemeAddress);
					}
				}
			}
		}
	}

	public void showTrialDialog() {
		
		Bundle bundle = new Bundle();
		bundle.putInt("remain", trialRemain);
		showDialog(77, bundle);
	}

	public void showCautionDialog() {
		setTitleBarVisibility(View.GONE);
		if (OrientationControl.isPortrait(this)) {
			caution_layout = findViewById(R.id.caution_layout_port);
		} else {
			caution_layout = findViewById(R.id.caution_layout_land);
		}
		caution_bg = (RelativeLayout)caution_layout.findViewById(R.id.caution_bg);
		// Swallow touches so they do not reach the views behind the dialog
		caution_bg.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return true;
			}
		});
		text_introtop = (TextView)caution_layout.findViewById(R.id.text_introtop);
		caution_layout.setVisibility(View.VISIBLE);
		text_introbodytop = (TextView)caution_layout.findViewById(R.id.text_introbodytop);
		text_introcheck = (TextView)caution_layout.findViewById(R.id.text_introcheck);
		chk_caution = (CheckBox)caution_layout.findViewById(R.id.check_caution);
		Config KeepCheckBoxConfig = GetConfig();
		if (KeepCheckBoxConfig.WARN_CHECKED == true) {
			chk_caution.setChecked(true);
		} else {
			chk_caution.setChecked(false);
		}
		chk_caution.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				isSkiped = b;
			}
		});

		btn_caution_ok = (Button)caution_layout.findViewById(R.id.btn_caution_ok);
		// The choice is written to the config in memory only. The save happens later in
		// dismissCautionDialog.
		btn_caution_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Config mConfig = GetConfig();
				if (isSkiped == true) {
					mConfig.WARN_CHECKED = WARN_CHECKED;
				} else {
					mConfig.WARN_CHECKED = WARN_UNCHECKED;
				}
				dismissCautionDialog();
			}
		});

		text_introtop.setText(R.string.CAUTIONMSG);
		text_introbodytop.setText(R.string.GMDISCLAIMERMSG);
		text_introcheck.setText(R.string.DONOTSHOWAGAIN);
		btn_caution_ok.setText(R.string.OK);

	}

	public void showMyVehicleDialog() {
		if(blackPanel_layout ==null){
			blackPanel_layout = (RelativeLayout) findViewById(R.id.blackPanel_layout);
		}
		// This only opens while the black panel is hidden. Views from an earlier opening are
		// removed first so a second inflate does not stack on them.
		if(blackPanel_layout.getVisibility() != View.VISIBLE) {
			isEnteredMyVehicleSetting = true;
			changeUIResultMode();
			setTitleBarText("My Vehicle");
			setLeftButtonVisibility(View.INVISIBLE);
			setRightButtonVisibility(View.INVISIBLE);

			if (myVehicleLayout != null) {
				myVehicleLayout.removeAllViews();
			}

			myVehicleLayout = (RelativeLayout) findViewById(R.id.my_vehicle_layout_vehicle);

			if (OrientationControl.isPortrait(this)) {
				getLayoutInflater().inflate(R.layout.basic_dialog_my_vehicle_port, myVehicleLayout);
				// Pointing caution_layout at this view lets dismissCautionDialog hide the vehicle
				// screen the same way it hides the caution screen.
				caution_layout = myVehicleLayout;
			} else {
				getLayoutInflater().inflate(R.layout.basic_dialog_my_vehicle_land, myVehicleLayout);
				caution_layout = myVehicleLayout;
			}

			myVehicleLayout.setVisibility(View.VISIBLE);

			final VehicleSettingView settingview = (VehicleSettingView) myVehicleLayout
					.findViewById(R.id.settingview);

			LinearLayout layout_bottom = (LinearLayout) myVehicleLayout
					.findViewById(R.id.layout_bottom);

			layout_bottom.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Config mConfig = GetConfig();
					// NEXT_CHECKED makes dismissCautionDialog finish the intro instead of
					// reopening this screen. The CHANGE_CHECK_* fields take a snapshot of the
					// confirmed vehicle values.
					mConfig.NEXT_CHECKED = true;
					mConfig.CHANGE_CHECK_SELECTVEHICLE = mConfig.SELECTVEHICLE;
					mConfig.CHANGE_CHECK_VEHICLEWEIGHT = mConfig.VEHICLEWEIGHT;
					mConfig.CHANGE_CHECK_VEHICLELENGTHFT = mConfig.VEHICLELENGTHFT;
					mConfig.CHANGE_CHECK_VEHICLELENGTHIN = mConfig.VEHICLELENGTHIN;
					mConfig.CHANGE_CHECK_VEHICLEWIDTHFT = mConfig.VEHICLEWIDTHFT;
					mConfig.CHANGE_CHECK_VEHICLEWIDTHIN = mConfig.VEHICLEWIDTHIN;
					mConfig.CHANGE_CHECK_VEHICLEHEIGHTFT = mConfig.VEHICLEHEIGHTFT;
					mConfig.CHANGE_CHECK_VEHICLEHEIGHTIN = mConfig.VEHICLEHEIGHTIN;

					mConfig.saveConfig(EnNavCore2Activity.this);

					setLeftButtonVisibility(View.VISIBLE);
					setRightButtonVisibility(View.VISIBLE);

					setTitleBarVisibility(View.GONE);

					dismissCautionDialog();

					titlebarlayout.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	public void dismissCautionDialog() {
		Config mConfig = GetConfig();

        // Nothing happens when no dialog layout is set.
        if(caution_layout!=null) {
            if (caution_layout.getVisibility() == View.VISIBLE) {
                caution_layout.setVisibility(View.GONE);
                chk_caution = null;
                btn_caution_ok = null;

                caution_layout = null;
            }
            if (!mConfig.NEXT_CHECKED) {
                // Vehicle not confirmed yet: reset to defaults and ask again
                mConfig.SELECTVEHICLE = 0;
                mConfig.VEHICLEWEIGHT = 11030;
                mConfig.VEHICLELENGTHFT = 24;
                mConfig.VEHICLELENGTHIN = 8;
                mConfig.VEHICLEWIDTHFT = 7;
                mConfig.VEHICLEWIDTHIN = 6;
                mConfig.VEHICLEHEIGHTFT = 11;
                mConfig.VEHICLEHEIGHTIN = 7;

			mConfig.WEIGHT_FIRST_CHECK = false;
			mConfig.LENGTH_FIRST_CHECK = false;
			mConfig.WIDTH_FIRST_CHECK = false;
			mConfig.HEIGHT_FIRST_CHECK = false;

                mConfig.saveConfig(this);

                showMyVehicleDialog();
            } else {
                // mIntroDismissed must be set before showDialogAfterIntro, which does nothing
                // while it is false.
                mIntroDismissed = true;

                mConfig.saveConfig(this);
                // Restore orientation
                OrientationControl.restoreOrientation(this);
                showDialogAfterIntro();
            }
        }
	}

	public static Intent getApplicationLaunchIntent(Context context) {
		final Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(new ComponentName(context.getPackageName(),
				EnNavCore2Activity.class.getName()));
		intent.setSourceBounds(null);
		// RESET_TASK_IF_NEEDED with NEW_TASK brings an existing task forward, the same as a
		// launcher tap.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		return intent;
	}

	public static boolean checkExpired(Context context) {
		boolean bRet = false;
		Date date = Calendar.getInstance(Locale.KOREA).getTime();

		TimeZone tz = TimeZone.getTimeZone("Asia/Seoul");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss",
				Locale.KOREA);
		sdf.setTimeZone(tz);

		Date dateExpired = null;
		String strExpiredDate = PreferenceUtil.getStringPreference(context,
				"EXPIRED_DATE", "");

		// An empty or unparseable expiry date counts as expired, while "n/a" never expires. Both
		// dates are compared as instants, and the format is read in Asia/Seoul time.
		if (strExpiredDate == null || strExpiredDate.length() <= 0) {
			return true;
		}

		if (strExpiredDate.equals("n/a")) {
			return false;
		}

		try {
			dateExpired = sdf.parse(strExpiredDate);
		} catch (ParseException e) {
			LogUtil.logException(e);
		}

		if (dateExpired == null) {
			return true;
		}

		if (date.getTime() > dateExpired.getTime()) {
			bRet = true;
		}

		return bRet;
	}

	/**
	 * Returns 0 to 4 on the day 30, 20, 7, 3 or 1 day(s) before the expiry date,
	 * 5 once the expiry date is reached, and -1 otherwise.
	 * @param context
	 * @return
	 */
	public int checkTrialDate(Context context) {

		int msg = -1;
		Date today = null;
		Date date = null;
		Date date30days = null;
		Date date20days = null;
		Date date7days = null;
		Date date3days = null;
		Date date1days = null;

		String strExpiredDate = PreferenceUtil.getStringPreference(this,
				"EXPIRED_DATE", "");

		// An empty date or "n/a" gives -1, so no trial reminder is shown.
		if (strExpiredDate == null || strExpiredDate.length() <= 0) {
			return msg;
		}

		if (strExpiredDate.equals("n/a")) {
			return msg;
		}

		// today
		GregorianCalendar cal = new GregorianCalendar(Locale.US);
		today = cal.getTime();

		// expiry date
		SimpleDateFormat transFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US);
		try {
			date = transFormat.parse(strExpiredDate);
		} catch (ParseException e) {
			LogUtil.logException(e);
		}
		// 1728000000 : 20 days, 864000000 : 10 days, 604800000 : 7 days,
		// 259200000 : 3 days, 86400000 : 1 day
		date20days = new Date(date.getTime() - 1728000000L);
		// date30days is the expiry minus 1728000000 ms and then 864000000 ms. That is 2592000000
		// ms in total, or 30 days before expiry.
		date30days = new Date(date20days.getTime() - 864000000L);
		date7days = new Date(date.getTime() - 604800000L);
		date3days = new Date(date.getTime() - 259200000L);
		date1days = new Date(date.getTime() - 86400000L);

		// Checks run from the earliest reminder to the latest, and the first match wins.
		long calDateDaysToday = today.getTime();

		// whole days passed since each reminder date
		long calDateDaysBevore30 = calDateDaysToday - date30days.getTime();
		// Integer division truncates toward zero, so a check matches whenever today is within one
		// day on either side of the reminder moment. For example, 20 hours after it gives 72000000
		// / 86400000 = 0, a match. 30 hours before it gives -108000000 / 86400000 = -1, no match.
		calDateDaysBevore30 = calDateDaysBevore30 / (86400000L);
		if (calDateDaysBevore30 == 0) {
			msg = 0;
			return msg;
		}

		long calDateDaysBevore20 = calDateDaysToday - date20days.getTime();
		calDateDaysBevore20 = calDateDaysBevore20 / (86400000L);
		if (calDateDaysBevore20 == 0) {
			msg = 1;
			return msg;
		}

		long calDateDaysBevore7 = calDateDaysToday - date7days.getTime();
		calDateDaysBevore7 = calDateDaysBevore7 / (86400000L);
		if (calDateDaysBevore7 == 0) {
			msg = 2;
			return msg;
		}

		long calDateDaysBevore3 = calDateDaysToday - date3days.getTime();
		calDateDaysBevore3 = calDateDaysBevore3 / (86400000L);
		if (calDateDaysBevore3 == 0) {
			msg = 3;
			return msg;
		}
		long calDateDaysBevore1 = calDateDaysToday - date1days.getTime();
		calDateDaysBevore1 = calDateDaysBevore1 / (86400000L);
		if (calDateDaysBevore1 == 0) {
			msg = 4;
			return msg;
		}
		
		// days passed since the expiry date
		long calDateDaysExpired = calDateDaysToday - date.getTime();
		calDateDaysExpired = calDateDaysExpired / 86400000L;

		// In the last day before expiry the 1-day check has already returned 4, so 5 is returned
		// only from the expiry moment on.
		if (calDateDaysExpired >= 0) {
			msg = 5;
		}

		return msg;
	}

	public static boolean checkGuestUser(Context ctx) {

		boolean bRet = true;

		String strExpiredDate = PreferenceUtil.getStringPreference(ctx,"EXPIRED_DATE", "");

		// Only "n/a" marks a user as not a guest. An empty or missing date counts as a guest.
		if (strExpiredDate.equals("n/a")) {
			bRet = false;
		}

		return bRet;
	}

	private void showBTAlert() {
		String version = Build.VERSION.RELEASE;
		String manufacturer = Build.MANUFACTURER;
		ArrayList<String> versionArray = new ArrayList<String>();
		int index = 0;

		StringTokenizer tokenizer = new StringTokenizer(version, ".");

		while (tokenizer.hasMoreElements()) {
			versionArray.add(index, tokenizer.nextToken());
			index++;
		}

		// Dialog 25 appears only on devices whose manufacturer string is exactly "samsung" and
		// when the link state is 40.
		if (isLowVersion(versionArray) && manufacturer.equals("samsung")
                && getNavLinkConnected() == 40) {
			showDialog(25);
		}
	}

	private boolean isLowVersion(ArrayList<String> versionArray) {
		boolean isLower = false;

		// This returns true when the major version is at least 4 and the minor is at least 2. For
		// example, "4.4" gives true, while "4.1.2" and "5.0" give false. A single numeric part of
		// 4 or more gives true, and any non-numeric part gives false.
		if (versionArray.size() > 1) {
			if (isNumeric(versionArray.get(0)) && isNumeric(versionArray.get(1))) {
				if (Integer.valueOf(versionArray.get(0)) < 4 || Integer.valueOf(versionArray.get(1)) < 2) {
					isLower = false;
				} else {
					isLower = true;
				}
			} else {
				isLower = false;
			}
		} else {

			if (isNumeric(versionArray.get(0))) {
				if (Integer.valueOf(versionArray.get(0)) < 4) {
					isLower = false;
				} else {
					isLower = true;
				}
			} else {
				isLower = false;
			}
		}

		return isLower;
	}

	private static boolean isNumeric(String str) {
		// This accepts an optional sign, digits and an optional decimal part. Tokens here never
		// contain a dot, so a match can be passed to Integer.valueOf.
		return str.matches("[-+]?\\d*\\.?\\d+");
	}

	public void finishApp() {
			// 0xFF000101 is sent only in link states 50, 52 and 54. The buffer is unlocked even
			// when the write could not start, and the write is finished only after a start that
			// returned 0.
			if (mMgrIsReady
					&& ((getNavLinkConnected() == 50)
							|| (getNavLinkConnected() == 54) || (getNavLinkConnected() == 52))) {
				lockNavLinkBuffer();
				{
					if (0 == start2WriteNavLinkBuffer(0, 0xFF000101))
						finish2WriteNavLinkBuffer();
				}
				unlockNavLinkBuffer();
			}
			OrientationControl.restoreOrientation(this);
			
			finishAllActivity();
			
			moveTaskToBack(true);
			finish();
		
	}


	private void loadView() {
		LogUtil.logMethod("init View Load");

		Config config = new Config(this);

		config = config.loadConfig(this);

		// The route type comes from the loaded config, and it is also stored in GlobalVariable.
		currentRouteType = config.PFOPTION;
		GlobalVariable globalVar = GlobalVariable.getInstance(this);
		globalVar.setConfig(config);
		layout_main_map = (LinearLayout) findViewById(R.id.layout_main_map);

		rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);

		// With a null parent, the overlay is not attached here. flagImage, homeView, officeView
		// and broPoint are looked up in it rather than in the activity layout.
		overLayView = getLayoutInflater().inflate(R.layout.surface_overlay, null);

		curDestImg = (ImageView) findViewById(R.id.curDestImg);

		optionsMenu = findViewById(R.id.optionsMenu);
		OptionsPanel = findViewById(R.id.optionPanel);
		outsideOptions = OptionsPanel.findViewById(R.id.outsideOptions);

		text_menuhome = (TextView) findViewById(R.id.text_menuhome);
		text_menuoffice = (TextView) findViewById(R.id.text_menuoffice);

		text_menufirst = (TextView) findViewById(R.id.text_menufirst);
		text_menusecond = (TextView) findViewById(R.id.text_menusecond);
		text_menuthird = (TextView) findViewById(R.id.text_menuthird);
		text_menufourth = (TextView) findViewById(R.id.text_menufourth);

		img_menufirst = (ImageView) findViewById(R.id.img_menufirst);
		img_menusecond = (ImageView) findViewById(R.id.img_menusecond);
		img_menuthird = (ImageView) findViewById(R.id.img_menuthird);

		option_layout_first = (LinearLayout) findViewById(R.id.option_layout_first);
		option_layout_second = (LinearLayout) findViewById(R.id.option_layout_second);
		option_layout_third = (LinearLayout) findViewById(R.id.option_layout_third);
		option_layout_fourth = (LinearLayout) findViewById(R.id.option_layout_fourth);
		option_layout_multi = (LinearLayout) findViewById(R.id.option_layout_multi);

		menuIn = AnimationUtils.loadAnimation(this, R.anim.bottom_moveup);
		menuOut = AnimationUtils.loadAnimation(this, R.anim.bottom_movedown);
		menuIn.setAnimationListener(new MenuAnimationListener());
		menuOut.setAnimationListener(new MenuAnimationListener());
		// 400 ms overrides whatever duration the animation resource declares. The same applies to
		// the home/office animations below.
		menuIn.setDuration(400);
		menuOut.setDuration(400);

		homeofficeIn = AnimationUtils.loadAnimation(this, R.anim.bottom_moveup);
		homeofficeOut = AnimationUtils.loadAnimation(this, R.anim.bottom_movedown);
		homeofficeIn.setAnimationListener(new MenuAnimationListener());
		homeofficeOut.setAnimationListener(new MenuAnimationListener());
		homeofficeIn.setDuration(400);
		homeofficeOut.setDuration(400);

		flagImage = (FlagView) overLayView.findViewById(R.id.flagImage);

		guidanceInfoPanel = (RelativeLayout) findViewById(R.id.guidanceInfoPanel);

		mapBottomView = (RelativeLayout) findViewById(R.id.BottomLayout);
		guidancePanel = (RelativeLayout) findViewById(R.id.guidancePanel);


		status_layout_left = (RelativeLayout) findViewById(R.id.status_button_1);
		status_layout_right = (RelativeLayout) findViewById(R.id.status_button_2);

		status_layout_1 = (LinearLayout) findViewById(R.id.status_layout_1);
		status_layout_2 = (LinearLayout) findViewById(R.id.status_layout_2);

		status_1 = (TextView) findViewById(R.id.status_1_text);
		status_2 = (TextView) findViewById(R.id.status_2_text);

		info_location = (TextView) findViewById(R.id.location_text);

		info_1 = (TextView) findViewById(R.id.info_1_text);
		info_2 = (TextView) findViewById(R.id.info_2_text);

		btn_settings = (RelativeLayout) findViewById(R.id.btn_settings);

		tvAddress = (TextView) findViewById(R.id.textView1);

		scale = findViewById(R.id.scale);
		scaleText = (TextView) findViewById(R.id.textScale);

		homeView = (HomeOfficeView) overLayView.findViewById(R.id.homeView);
		officeView = (HomeOfficeView) overLayView.findViewById(R.id.officeView);

		titlebarlayout = (ViewGroup) findViewById(R.id.titlebarlayout);

		guidanceInformation = (LinearLayout) findViewById(R.id.guidanceInformation);
		locationInformation = (RelativeLayout) findViewById(R.id.locationInformation);
		m_ButtonLayout = (RelativeLayout) findViewById(R.id.ButtonLayout);

		btnViewModeGPS = (ImageView) findViewById(R.id.btnViewModeGPS);
		btnViewModeGPS.setOnTouchListener(this);

		btnCurrentLoc = (ImageView) findViewById(R.id.btnCurrentLoc);
		zoomLayout = (LinearLayout) findViewById(R.id.zoomLayout);
		btnZoomIn = (ImageView) findViewById(R.id.btnZoomIn);
		btnZoomOut = (ImageView) findViewById(R.id.btnZoomOut);
		btnZoomIn.setOnTouchListener(this);
		btnZoomIn.setOnKeyListener(this);
		btnZoomOut.setOnTouchListener(this);
		btnZoomOut.setOnKeyListener(this);
		

		btnOpenSearch = (RelativeLayout) findViewById(R.id.btnOpenSearch);
		btnOpenSearch.setOnClickListener(searchOpenListener);

		btnSlideLeft = (ImageView) findViewById(R.id.btnSlideLeft);
		btnSlideLeft.setNextFocusLeftId(btnSlideLeft.getId()); // make focus loop in left side
		btnSlideRight = (ImageView) findViewById(R.id.btnSlideRight);

		tv_placesearch = (TextView) findViewById(R.id.tv_placesearch);
		img_searchicon = (ImageView) findViewById(R.id.img_searchicon);

		broPoint = (CenterView) overLayView.findViewById(R.id.browsePointView);

		sliderOutside = findViewById(R.id.sliderOutside);

		route_option = (RelativeLayout) findViewById(R.id.RoutingOption);
		grid_route_option = (GridView) findViewById(R.id.grid_routingoption);

		iconInfoRight = (ImageView) findViewById(R.id.iconInfoRight);
		btnInfoRight = (LinearLayout) findViewById(R.id.btnInfoRight);
		btnInfoRight.setOnClickListener(routingOption_open);

		iconInfoLeft = (ImageView) findViewById(R.id.iconInfoLeft);
		btnInfoLeft = (LinearLayout) findViewById(R.id.btnInfoLeft);
		btnInfoLeft.setOnClickListener(infoLeftMenu);

		route_option_title_text = (TextView) findViewById(R.id.route_option_title_text);

		browseInfoPanels = (RelativeLayout) findViewById(R.id.browseInfoPanels);

		lanePanel = (LinearLayout) findViewById(R.id.lanePanel);
		junctionViewRoot = (RelativeLayout) findViewById(R.id.junctionViewRoot);

		inputMapSearch = (EditText) findViewById(R.id.inputMapSearch);
		// search action without the full-screen extract UI
		inputMapSearch.setImeOptions(268435459);

		dualoffbtn = (ImageView) findViewById(R.id.dualoffbtn);
		dualbtn = (ImageView) findViewById(R.id.dualbtn);
		dualoffbtn.setOnClickListener(dualOffbtnClick);
		dualbtn.setOnClickListener(dualOnbtnClick);

		// Set last, so it is true only once every view above has been bound.
		isUIInit = true;
	}

	public void btnSetting(View v) {
		btnSlideOn(btnSlideRight);
	}

	private void onIntroEnd() {
		LogUtil.logMethod(">>>");

		// In full-screen mode the width-taking overload is used in either orientation; otherwise
		// the default overload is called.
		if (!OrientationControl.isPortrait(this) && fullScreenMode) {
			changeOrientation(viewPortWidth);
		} else if (OrientationControl.isPortrait(this) && fullScreenMode){
			changeOrientation(viewPortWidth);
		} else changeOrientation();
		
		Config config = GetConfig();
		
		setGuidanceInfoPanelManager(new GuidanceInfoPanelManager(this, guidanceInfoPanel));
		getGuidanceInfoPanelManager().showGuidanceInfoPanel();
		
		LocationMgr LocationMgr = new LocationMgr(this);
		GuidanceMgr GuidanceMgr = new GuidanceMgr();
		GuidanceMgr.initGuidaneMgr(this);
		PathIndex pathIndex = new PathIndex(this);
		TTSMgr ttsMgr = new TTSMgr( this, DeviceMemoryManager.loadMemoryPath(this));
		ttsMgr.initNuanceTTS(this);
		RecentListFileMgr recentListFileMgr = new RecentListFileMgr(this);		
		TextGuidanceMgr mTextGuidanceMgr = new TextGuidanceMgr(this);
		
		// Every manager is registered in GlobalVariable before mMgrIsReady is set true.
		GlobalVariable globalVar = GlobalVariable.getInstance(this);
		globalVar.setNavCoreActivity(this);
		globalVar.setLocationMgr(LocationMgr);
		globalVar.setGuidanceMgr(GuidanceMgr);
		globalVar.setRecentListFileMgr(recentListFileMgr);
		globalVar.setPathIndex(pathIndex);
		globalVar.setTTSMgr(ttsMgr);
		globalVar.setTextGuidanceMgr(mTextGuidanceMgr);
		
		// Nine category flags, all starting off.
		boolean[] temp = new boolean[9];
		for(int i=0; i<9; i++)
			temp[i] = false;
		globalVar.setGoogleCategory(temp);
		mMgrIsReady = true;
		
		bEndVoiceIsSended = false;
		
		if( isPlayable ) {
			LanguageManager.applyVoiceSetting(this);
		}		

		applyLocale(this);
		
		config.saveConfig(this);

		mPointOnMapPanningThread = new PointOnMapPanning();
		mBgWorker = new BgWorker(mBgWorkerCallback);

		m_arrlActiveLane = new int[16];
		
		addGLSurfaceView();

		// A DISTANCEUNIT of 0 shows miles; any other value shows kilometres.
		if (config.DISTANCEUNIT == 0)
			info_2.setText("-mi ");
		else
			info_2.setText("-km ");

		signViewController = new SignPostViewManager(this, rootLayout);

		// The route guidance panel manager is only set further down, so the callback checks both
		// managers for null before using them.
		signViewController.setSignPostVisibleCallback(new SignPostViewManager.SignPostVisibleCallback() {

			@Override
			public void isSignPostVisible() {

				if (getRouteGuidancePanelManager() != null) {
					getRouteGuidancePanelManager().setViewSignLayoutParams();
				}

				if (getGuidanceInfoPanelManager() != null) {
					getGuidanceInfoPanelManager().setGuidanceInfoPanelPadding();
				}
			}
		});

		setRouteGuidancePanelManager(new RouteGuidancePanelManager(this, guidancePanel));

		laneViewController = new LaneViewController(this);

		homeView.setHomeOffice(true);

		officeView.setHomeOffice(false);

		// mDensity is read here, before the layout-param setup that follows.
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		mDensity = metrics.density;

		initStatusLayoutParams();
		initOptionLayoutParams();
		initButtonLayoutParams();

		slider.initListDatas();

		initMenuSlideBarReady();

		// 8 is the value of View.GONE.
		setTitleBarVisibility(8);
		titlebarlayout.setVisibility(View.VISIBLE);
		// This re-reads PFOPTION, which loadView() also assigned.
		currentRouteType = config.PFOPTION;
		checkAppCountForFeedback();

		// This change comes after saveConfig() above, so that save does not include it.
		config.TMCUSETRAFFICDATA = false;

		// If the home/office database file exists, it is the source for HOME and OFFICE. Otherwise
		// the database is seeded from the values in config, and null entries are skipped.
		if (isExistsDataPath(DeviceMemoryManager.loadMemoryPath(this) + "/user/homeoffice/homeoffice.db")) {
			config.HOME = HomeOfficeDBManager.getHomeOfficeDBManager(this).getHomeOfficeData(
					HomeOfficeDBManager.getHomeOfficeDBManager(this).getHomeOfficeDataID("HOME"));
			config.OFFICE = HomeOfficeDBManager.getHomeOfficeDBManager(this).getHomeOfficeData(
					HomeOfficeDBManager.getHomeOfficeDBManager(this).getHomeOfficeDataID("OFFICE"));

		} else {
			if (config.HOME != null) {
				HomeOfficeDBManager.getHomeOfficeDBManager(this).insertNewData(config.HOME, "HOME");

			}

			if (config.OFFICE != null) {
				HomeOfficeDBManager.getHomeOfficeDBManager(this).insertNewData(config.OFFICE, "OFFICE");
			}
		}
		
		truckAlert = new RestrictionAlert();
	}

	public void checkAOAPconnect() {
		Config config = GetConfig();
		// A processor is created only once, and only when USERTYPE is not "-1" and REMAINDATECHECK
		// is false.
		if(!config.USERTYPE.equals("-1") && !config.REMAINDATECHECK && aoaMsgProcessor == null) {
			// AOA also needs location to be available and the USB accessory shared library to be
			// installed.
			m_bisProviderAvailableForAOA = GetLocationMgr().isLocationAvaliable()
					&& hasSystemSharedLibraryInstalled(this, "com.android.future.usb.accessory");
			
			if(m_bisProviderAvailableForAOA) {
				aoaMsgProcessor = new gogo3.connectivity.AOAMsgProcessor(this);
				// initAOA() runs before resumeAOA().
				aoaMsgProcessor.initAOA();
				aoaMsgProcessor.resumeAOA();
			} else {
				LogUtil.logMethod("SET USE_AOA_SUPPORT : FALSE");
			}
		}
	}


	public void checkAppCountForFeedback() {
		Config config = GetConfig();
		if (!config.FEEDBACK_CHECKED) {
			int Applaunchecount = PreferenceUtil.getIntPreference(this, "feedback_execount", 0);
			Applaunchecount = Applaunchecount + 1;

			// Counts launches while feedback is unchecked. Launches 1 to 9 only store the count;
			// the 10th sets needShowFeedback and stores 1, so the prompt comes again after 9 more
			// launches rather than 10.
			if (Applaunchecount >= 10) {
				needShowFeedback = true;
				Applaunchecount = 1;
			}
			PreferenceUtil.setIntPreference(this, "feedback_execount", Applaunchecount);

			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.DATE, 14);
			long freeDay = cal.getTimeInMillis();

			long daycalLong = Calendar.getInstance().getTimeInMillis();
			String dayCount = "";
			dayCount = PreferenceUtil.getStringPreference(this, "feedback_daycount", "");

			// An empty preference means no deadline has been stored yet.
			if (dayCount.length() == 0) {
				dayCount = "";
				dayCount = Long.toString(freeDay);
			} else {
				freeDay = Long.parseLong(dayCount);
			}

			// The stored value is a deadline in milliseconds, not a count. The first run stores
			// now plus 14 days without prompting. Once that time passes, the prompt is flagged and
			// the deadline moves to now plus 14 days again, because cal was already advanced
			// above.
			if (daycalLong >= freeDay) {
				dayCount = "";
				freeDay = cal.getTimeInMillis();
				dayCount = Long.toString(freeDay);
				needShowFeedback = true;
			}

			PreferenceUtil.setStringPreference(this, "feedback_daycount", dayCount);

		}
	}

	public boolean showLastDestDialog() {
		// When the nav link state is 30, or the engine is initialised and isNavLinkConnected() is
		// nonzero, the route-restore prompt is skipped.
		if (getNavLinkConnected() == 30 || (isEngineInited && isNavLinkConnected() != 0)) {
			showDialogAfterIntro();
			return false;
		}

		// Any failure while loading the saved route falls through to showDialogAfterIntro(). The
		// method returns true only when dialog 42 was shown.
		try {
			PathIndex pathIndex = PathIndex.loadPathIndex(this);

			if (pathIndex != null && pathIndex.m_bSetDest) {
				GlobalVariable globalVar = GlobalVariable.getInstance(this);
				globalVar.setPathIndex(pathIndex);

				String addressStr = null;

				// The place name is shown in quotes before the full address, but only when it is
				// non-empty and differs from the destination address. For example: 'Cafe' - 1 Main
				// St.
				if (pathIndex.m_DestPoint.m_strName != null && pathIndex.m_DestPoint.m_strName.length() > 0
						&& !pathIndex.m_DestPoint.m_strName.equals(pathIndex.GetDestAddr()))
					addressStr = "'" + pathIndex.m_DestPoint.m_strName + "' - "
							+ pathIndex.m_DestPoint.GetFullAddress(false);
				else
					addressStr = pathIndex.GetDestAddr();

				// The literal "Unnamed Road" is swapped for the localised street string.
				if (addressStr.matches(".*Unnamed Road.*")) {
					addressStr = addressStr.replace("Unnamed Road", getResources().getText(R.string.UNNAMEDSTREET)
							.toString());
				}

				Bundle args = new Bundle();
				args.putString("message", new Formatter().format("%s\n\n%s", addressStr, getString(R.string.RESTOREROUTEMSG)).toString());
				showDialog(42, args);

				
				return true;
			}

		} catch (Exception e) {
			LogUtil.logException("Exception : " + e);
		}

		showDialogAfterIntro();
		return false;
	}

	/**
	 * Type 0 is the start point, 1 a waypoint and 2 the destination. Any other value falls back to
	 * the start point text.
	 */
	public static String getTooNearText(Context ctx, int pointType) {
		String message = "";
		switch (pointType) {
		case 0:
			message = ctx.getString(R.string.TOONEARFROMSTARTPOINT);
			break;
		case 1:
			message = ctx.getString(R.string.TOONEARFROMWAYPOINT);
			break;
		case 2:
			message = ctx.getString(R.string.TOONEARFROMDESTINATION);
			break;

		default:
			message = ctx.getString(R.string.TOONEARFROMSTARTPOINT);
		}

		return message;
	}

	public static Dialog getTooNearPointDialog(Context ctx, int pointType) {
		final CustomDialog customDialog;

		String messageText = getTooNearText(ctx, pointType);
		String positiveText = ctx.getString(R.string.OK);

		customDialog = new CustomDialog(ctx, 1);
		customDialog.setMessage(messageText);
		// The single OK button only dismisses the dialog.
		customDialog.setPositiveButton(positiveText, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});

		return customDialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {

		case R.id.btnViewModeGPS:
			switch (event.getAction()) {
			// The view mode switches on press, not on release; ACTION_UP only clears the pressed
			// state.
			case MotionEvent.ACTION_DOWN:
				v.setPressed(true);
				btnViewMode(null);
				break;

			case MotionEvent.ACTION_UP:
				v.setPressed(false);
				break;
			}
			break;

		case R.id.junctionView:
		case R.id.wjunctionBG:
		case R.id.wjunctionSR:
			// A touch on the junction view, or on either wjunction view, hides it and brings back
			// the turn-by-turn layout, but only while a junction view is showing.
			if (getRouteGuidancePanelManager() != null && getRouteGuidancePanelManager().isShowJunctionView()) {
				getRouteGuidancePanelManager().hideJuctionView();
				getRouteGuidancePanelManager().setTBTLayoutVisible(true);
			}
			break;

		case R.id.btnZoomIn:
		case R.id.btnZoomOut:
			// Zoom runs from ACTION_DOWN until ACTION_UP. Other actions, such as moves, return
			// false, so they are not consumed here.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				bisZoomAction = false;
				endZoom();
			} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// The car-position animation is stopped before zooming starts, and bisZoomAction
				// stays true until the finger lifts.
				StopAnimationmoveToCurrentCarPosition();
				bisZoomAction = true;
				if (v.getId()==R.id.btnZoomIn) {
					startZoomIn();
				} else {
					startZoomOut();
				}
			} else {
				return false;
			}
			break;
		}

		// Every id handled above, and any other id, reports the event as consumed.
		return true;
	}


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) 
    {
    	// On the junction view, Enter or D-pad center only hides the junction view while it is
    	// shown. Otherwise the key drives zoom: down starts it and up ends it. Other actions are
    	// not consumed.
    	if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) 
		{
    		if(getRouteGuidancePanelManager() != null)
    		{
        		if(getRouteGuidancePanelManager().getwJunctionViewSR() != null)
        		{
    	    		if( v.getId() == getRouteGuidancePanelManager().getwJunctionViewSR().getId() )
    	    		{
    	    			if(getRouteGuidancePanelManager().isShowJunctionView())
    	    			{
    	    				getRouteGuidancePanelManager().hideJuctionView();
    	    				return true;
    	    			}
    	    		}
        		}
    		}
    		
			if(event.getAction() == KeyEvent.ACTION_UP)
			{
				bisZoomAction = false;
				endZoom();
			}
			else if(event.getAction() == KeyEvent.ACTION_DOWN)
			{
    			StopAnimationmoveToCurrentCarPosition();
				bisZoomAction = true;
	    		// Any view other than btnZoomIn zooms out.
	    		if( v.getId() == R.id.btnZoomIn )
	    		{
	    			startZoomIn();
	    		}
	    		else
	    		{
	    			startZoomOut();
	    		}
				
			}
			else
			{
				return false;
			}
			return true;
		}
    	return false;
    }

    public void startZoomIn()
    {
    	btnZoomIn.setBackgroundResource(R.drawable.bt_zoomin_s);
    	GetConfig();
    	// nReDraw is raised from 0 to 1 only. Other values are left as they are, and endZoom
    	// lowers only 1 back to 0.
    	if(nReDraw == 0)
    	{
    		nReDraw = 1;
    	}
    	drawCallback.isZoomIn = true;
    	drawCallback.isZoomOut = false;
    	scale.setVisibility(View.VISIBLE);
    }

    public void startZoomOut()
    {
    	btnZoomOut.setBackgroundResource(R.drawable.bt_zoomout_s);
    	GetConfig();
    	if(nReDraw == 0)
    	{
    		nReDraw = 1;
    	}
    	drawCallback.isZoomIn = false;
    	drawCallback.isZoomOut = true;
    	scale.setVisibility(View.VISIBLE);
    }

    public void endZoom()
    {
		btnZoomIn.setBackgroundResource(R.drawable.bt_zoomin);
	    btnZoomOut.setBackgroundResource(R.drawable.bt_zoomout);

    	if(nReDraw == 1)
    	{
    		nReDraw = 0;
    	}
    	
    	m_lTickRefreshMapModeTime = System.currentTimeMillis();
		drawCallback.isZoomIn = false;
		drawCallback.isZoomOut = false;
		// Records when the zoom ended so drawCallback can measure time since the last zoom.
		drawCallback.lastTimeZoomIsEnd = System.currentTimeMillis();
    }

    public void removeScale()
    {
    	scale.setVisibility(View.GONE);
    }

	// Writes a ping into the NavLink buffer
	public void sendPing()
	{
		// The lock is always released. The write is finished only when starting it returned 0.
		lockNavLinkBuffer();
		int result = start2WriteNavLinkBuffer(0, Color.RED);
		if(result == 0)
		{
			finish2WriteNavLinkBuffer();
		}
		unlockNavLinkBuffer();
	}

	public void showConnectionLostDialog()
	{
		if (isCloseFromAOA)
		{
			// The flag is consumed before the app finishes, so a later call does not close again.
			isCloseFromAOA = false;
			ConnectionLogUtil.logPurchaseToFile(this, "Closed on AOAonDisconnected");
			finishApp();
		}
		else
		{
			// Dialog 10 is shown only while getNavLinkConnected() reports nonzero.
			if (getNavLinkConnected() != 0)
			{
				OrientationControl.restoreOrientation(this);
				// connection error dialog
				showDialog(10);
			}
		}
	}

	public void registerLowBatteryReceiver()
	{
		lBattery = new LowBatteryBroadcastReceiver();
		
		IntentFilter intent = new IntentFilter(); 
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
		// state as soon as it is registered.
		intent.addAction(Intent.ACTION_BATTERY_CHANGED);
		intent.addAction(Intent.ACTION_BATTERY_LOW);
		intent.addAction(Intent.ACTION_BATTERY_OKAY);
		intent.addAction(Intent.ACTION_POWER_CONNECTED);
		intent.addAction(Intent.ACTION_POWER_DISCONNECTED);

		registerReceiver(lBattery, intent);
	}

	public void setWhereAmICenterOffset() 
	{
		whereAmIInfoPanel.post(onWhereAmI);
	}

	public void setWhereAmIDataToView() 
	{
		POSITIONING_RESULT pr = new POSITIONING_RESULT();
		
		GetCurrentPosResult(pr, 0);
		
		byte[] ccVal = new byte[256];
		byte[] ckAVal = new byte[256];
		byte[] postalCode = new byte[256];
		byte[] MSD_NAME_VAL = new byte[256];
		byte[] POI_DEAA_VAL = new byte[256];
		byte[] RTNM_NAME_VAL = new byte[256];
		byte[] PA_CD = new byte[256];

		// Search for nearest address
		searchNearestAddress(StringUtil.ENPOINT2Byte(pr.ptResult), 
										byteBuffer, 
										MSD_NAME_VAL, 
										ccVal, 
										postalCode, 
										ckAVal, 
										POI_DEAA_VAL,
										PA_CD,
										RTNM_NAME_VAL);

		// The 256-byte buffers are zero-filled. trim() strips the trailing NUL padding along with
		// spaces.
		AddressInfo ainfo = new AddressInfo(new String(RTNM_NAME_VAL).trim(),
											new String(POI_DEAA_VAL).trim(),
											new String(ckAVal).trim(), 
											new String(postalCode).trim(),
											"",
											new String(ccVal).trim(),
											new String(MSD_NAME_VAL).trim(),
											new String(PA_CD).trim());
		
		// Read byteBuffer before searchNearestIntersection reuses it below.
		pNearAdd = new PointInfo(StringUtil.bytesToInt(byteBuffer, 0), StringUtil.bytesToInt(byteBuffer, 4), ainfo, null, null);
		String a = ainfo.GetFullAddress(false);

		if (a != null && a.length() > 0)
		{
			if (a.matches(".*Unnamed Road.*"))
				a = a.replace("Unnamed Road",getResources().getText(R.string.UNNAMEDSTREET).toString());
		}
		else
		{
			// Fail to load data
			a = "Data load fail";
		}

		tvNearestAddr.setText(a);

		byte[] byteAddress1 = new byte[256];
		byte[] byteAddress2 = new byte[256];

		// postalCode, ckAVal, POI_DEAA_VAL and RTNM_NAME_VAL are reused as outputs here. ainfo was
		// already built from their earlier contents.
		searchNearestIntersection(	StringUtil.ENPOINT2Byte(pr.ptResult),
									StringUtil.ENFUID2bytes(pr.uid.enfuid),
									byteBuffer, 
									byteAddress1, 
									byteAddress2,
									postalCode,
									ckAVal,
									POI_DEAA_VAL,
									RTNM_NAME_VAL);

		pNearInter = new ENPOINT(StringUtil.bytesToInt(byteBuffer, 0), StringUtil.bytesToInt(byteBuffer, 4));

		String b = new String(byteAddress2).trim();
		// Shown as "first / second" only when a second name was found.
		String inter = (b.length() > 0)?(new String(byteAddress1).trim()+" / "+b):(new String(byteAddress1).trim());
		tvNearestInter.setText(inter);

		// Coordinates are scaled by 100000, e.g. y 3756000 prints as 37.560000.
		tvLatitude.setText(getString(R.string.LATITUDE) + " " + String.format("%2.6f", pr.ptResult.y / 100000.0));
		tvLongitude.setText(getString(R.string.LONGITUDE) + " " + String.format("%2.6f", pr.ptResult.x / 100000.0));
	}

	/**
	 * Fits the whole route on screen and returns true, or returns false when no boundary is
	 * available or no route exists. Despite their names, top is the usable width (nWidth - 100)
	 * and left the usable height (nHeight - 150).
	 */
	public boolean viewEntirePath(int nWidth, int nHeight, boolean canGoAboveLimit)
	{
		int top = nWidth - 100;
		int left = nHeight - 150;
		// With canGoAboveLimit, cent_y is raised by half of gap. For example mDensity 2.0 gives
		// gap 40, so the center moves up 20.
		int gap = (canGoAboveLimit)?((int) (20*mDensity)):0;
		
		byte[] bnd = new byte[16];
		int min_x, min_y, max_x, max_y;
		int cent_x, cent_y;

		ENPOINT max_max, min_min, max_min, min_max;
		ENPOINT scr_max_max, scr_min_min, scr_max_min, scr_min_max;
		int result;
		int curScale = 0;
		int nYBuffer = 45;
		int nXBuffer= 45;
		int nRight = 0;
		int nBottom = 0;

		// bnd holds four 4-byte ints in order: min_x, min_y, max_x, max_y.
		result = GetRouteBoundary(bnd, null);

		if (result != 0)
		{
			return false; // route boundary not available
		}

		if (IsRouteExist() != 0 || isMultiRouteExist() != 0)
		{
			min_x = StringUtil.bytesToInt(bnd, 0);
			min_y = StringUtil.bytesToInt(bnd, 4);
			max_x = StringUtil.bytesToInt(bnd, 8);
			max_y = StringUtil.bytesToInt(bnd, 12);

			cent_x = (min_x + max_x) / 2;
			cent_y = (min_y + max_y + gap) / 2;

			SetMapCenter(StringUtil.ENPOINT2Byte(new ENPOINT(cent_x, cent_y)));
			ApplyMapDef();

            max_max = new ENPOINT(max_x, max_y);
            min_min = new ENPOINT(min_x, min_y);
            max_min = new ENPOINT(max_x, min_y);
            min_max = new ENPOINT(min_x, max_y);

			byte[] buf = new byte[8];
			int scale, minscale, a_r; // approximate result

			// zoom out until all four corners of the route fit on screen
			while (true) 
			{
				
				ConvertWorldToScreen(StringUtil.ENPOINT2Byte(min_max), buf);
				scr_min_max = StringUtil.bytes2ENPOINT(buf, 0);

				ConvertWorldToScreen(StringUtil.ENPOINT2Byte(min_min), buf);
				scr_min_min = StringUtil.bytes2ENPOINT(buf, 0);

				ConvertWorldToScreen(StringUtil.ENPOINT2Byte(max_max), buf);
				scr_max_max = StringUtil.bytes2ENPOINT(buf, 0);

				ConvertWorldToScreen(StringUtil.ENPOINT2Byte(max_min), buf);
				scr_max_min = StringUtil.bytes2ENPOINT(buf, 0);

				// Corners must lie within 45 of each edge. For example nWidth 800 and nHeight 480
				// give top 700 and left 330, so x must be in 45..655 and y in 45..285.
				nRight = top - nXBuffer;
				nBottom = left - nYBuffer;

				if ( isPointInScreen(nXBuffer, nYBuffer, nRight, nBottom, scr_min_max) && 
						isPointInScreen(nXBuffer, nYBuffer, nRight, nBottom, scr_min_min) && 
						isPointInScreen(nXBuffer, nYBuffer, nRight, nBottom, scr_max_max) && 
						isPointInScreen(nXBuffer, nYBuffer, nRight, nBottom, scr_max_min)) 
				{
					break;
				}

				scale = GetCurrentScale();
				// Each pass zooms out by 30%, e.g. 1000 -> 1300 -> 1690. A nonzero result from
				// SetCurrentScale ends the loop.
				a_r = (int) (scale * 1.3);

				if (SetCurrentScale(a_r) != 0) 
				{
					break;
				}
				ApplyMapDef();
			}

			scale = GetCurrentScale();
			// Zoom-in step is 1/20 of the fitted scale, e.g. 2000 gives steps of 100.
			minscale = scale / 20;
			curScale = scale;

			// zoom in step by step while the route still fits on screen
			while (scale > 0) 
			{
				ConvertWorldToScreen(StringUtil.ENPOINT2Byte(min_max), buf);
				scr_min_max = StringUtil.bytes2ENPOINT(buf, 0);

				ConvertWorldToScreen(StringUtil.ENPOINT2Byte(min_min), buf);
				scr_min_min = StringUtil.bytes2ENPOINT(buf, 0);

				ConvertWorldToScreen(StringUtil.ENPOINT2Byte(max_max), buf);
				scr_max_max = StringUtil.bytes2ENPOINT(buf, 0);

				ConvertWorldToScreen(StringUtil.ENPOINT2Byte(max_min), buf);
				scr_max_min = StringUtil.bytes2ENPOINT(buf, 0);

				if (isPointInScreen(nXBuffer, nYBuffer, nRight, nBottom, scr_min_max)
						&& isPointInScreen(nXBuffer, nYBuffer, nRight, nBottom, scr_min_min)
						&& isPointInScreen(nXBuffer, nYBuffer, nRight, nBottom, scr_max_max)
						&& isPointInScreen(nXBuffer, nYBuffer, nRight, nBottom, scr_max_min)) 
				{
					// curScale tracks the last scale tried. When the next check fails, it is the
					// first scale that no longer fits.
					scale = scale - minscale;
					curScale = scale;

					if (SetCurrentScale(scale) != 0) 
					{
						break;
					}
					ApplyMapDef();
				}
				else
				{
					break;
				}
			}
			
			ApplyMapDef();
			// Adjust up back with last minscale to refit the route
			SetCurrentScale(curScale + minscale);
			return true;
		}
		return false;
	}

	public void resetTextView() 
	{
		setBtnStatus1();
		setBtnStatus2();
		
		route_option_title_text.setText(R.string.MYROUTE);
		
		if(slider != null)
			slider.notifySlideDataUpdate();
		
		if (m_nCurrentMapMode == 3)
		{
			restoreSimulationUI();
		}
		else if(m_nCurrentMapMode == 2)
		{
		    changeSimulationUI();
		    resumeSimulationUI();
		}
	}

	public void moveToMapCenter()
	{
		// A coordinate with x or y equal to 0 is treated as unset and does not move the map.
		if(coordinate.x != 0 && coordinate.y != 0)
		{
			SetMapCenter(StringUtil.ENPOINT2Byte(coordinate));
			ApplyMapDef();
	
			setFlag();
	
			isMapMoved = true;
	    }
	}

	public void moveToBrowseMode()
	{
		if(m_nCurrentMapMode != 1)
		{
			changeLayout(1);
			m_lTickRefreshMapModeTime = System.currentTimeMillis();
		}
	}

	public void setHomeOfficeIconinMap() 
	{
		
		int sx = 0;
		int sy = 0;
		boolean isHomeVisible = false;
		boolean isOfficeVisible = false;
		
		Config config = GetConfig();
		
		if (config.HOME != null) 
		{
			ConvertWorldToScreen(StringUtil.ENPOINT2Byte(config.HOME.m_x, config.HOME.m_y), byteBuffer);
			
			sx = StringUtil.bytesToInt(byteBuffer, 0);
			sy = StringUtil.bytesToInt(byteBuffer, 4);
				
			// An icon is shown only when its screen y lies below getHorizon(). The home flag
			// position is updated only then, while the office position is always updated.
			if(sy > getHorizon())
			{
				homeView.setFlag(sx, sy);
				
				isHomeVisible = true;
			}
		}
		
		if (config.OFFICE != null) 
		{
			ConvertWorldToScreen(StringUtil.ENPOINT2Byte(config.OFFICE.m_x, config.OFFICE.m_y), byteBuffer);
			
			sx = StringUtil.bytesToInt(byteBuffer, 0);
			sy = StringUtil.bytesToInt(byteBuffer, 4);
				
			officeView.setFlag(sx, sy);	

			if(sy > getHorizon())
			{
				isOfficeVisible = true;
			}
		}
		
		if(isHomeVisible)
		{
			// Visibility is changed only when it differs, avoiding redundant view updates on every
			// redraw.
			if(homeView.getVisibility() != View.VISIBLE)
			{
				homeView.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			if(homeView.getVisibility() == View.VISIBLE)
			{
				homeView.setVisibility(View.GONE);
			}
		}
		
		if(isOfficeVisible)
		{
			if(officeView.getVisibility() != View.VISIBLE)
			{
				officeView.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			if(officeView.getVisibility() == View.VISIBLE)
			{
				officeView.setVisibility(View.GONE);
			}
		}
    }

	public void setFlag() 
	{
		if(m_nCurrentMapMode == 4 || m_nCurrentMapMode == 9 || m_nCurrentMapMode == 1 || m_nCurrentMapMode == 0 || m_nCurrentMapMode == 30)
		{
			int x = 0;
			int y = 0;

			flagImage.setFlagImageResource(R.drawable.map_icon_result);
	
			switch (m_nCurrentMapMode) 
			{
				case 0:
				case 1:
				case 30:
				{
					ConvertWorldToScreen(StringUtil.ENPOINT2Byte(coordinate), byteBuffer);
		
					// Centers the flag image on the point, e.g. a 40x40 image is shifted by 20 on
					// each axis.
					x = StringUtil.bytesToInt(byteBuffer, 0) - (flagImage.getInWidth() / 2);
					y = StringUtil.bytesToInt(byteBuffer, 4) - (flagImage.getInHeight() / 2);
					break;
				}
				case 4:
				case 9:
				{
					ConvertWorldToScreen(StringUtil.ENPOINT2Byte(entry), byteBuffer);
					x = StringUtil.bytesToInt(byteBuffer, 0) - (flagImage.getInWidth() / 2);
					y = StringUtil.bytesToInt(byteBuffer, 4) - (flagImage.getInHeight() / 2);
					break;
				}
				case 8:
				{
					ConvertWorldToScreen(StringUtil.ENPOINT2Byte(pNearInter), byteBuffer);
					x = StringUtil.bytesToInt(byteBuffer, 0) - 7;
					y = StringUtil.bytesToInt(byteBuffer, 4) - 37;
					break;
				}
			}
	
			flagImage.setFlag(x, y);
		}
	}

	public void setPointOnMapView() 
	{
		if(m_nCurrentMapMode == 1 ||
			m_nCurrentMapMode == 4 ||
			m_nCurrentMapMode == 6 || 
			m_nCurrentMapMode == 10)
		{
			ConvertWorldToScreen(StringUtil.ENPOINT2Byte(mPointCoordinate.m_x, mPointCoordinate.m_y), byteBuffer);			
		}
	}

	public void btnViewMode(View view) 
	{
		m_lTickRefreshMapModeTime = System.currentTimeMillis();
		StopAnimationmoveToCurrentCarPosition();
		int nCurrentViewMode = GetViewMode();
		// Modes 8 and 30 toggle between view modes 1 and 2. Other modes cycle 1 -> 2 -> 3 -> 1.
		if(m_nCurrentMapMode == 8 || m_nCurrentMapMode == 30)
		{
			nCurrentViewMode = nCurrentViewMode%2 + 1;
			SetViewMode(nCurrentViewMode, 1);
		}
		else
		{
			nCurrentViewMode = (nCurrentViewMode%3) + 1;
			SetViewMode(nCurrentViewMode, 1);
		}
		
		// A user rotation is reset to angle 0 once the view returns to mode 1.
		if(m_bIsRotate)
		{
			if(GetViewMode() == 1)
			{
				setUserAngle(0, 1);
				m_bIsRotate = false;
			}
		}	
		setViewModeIcon();
		setFlagImageVisibleFor3DMode();
	}

	public void btnAdd(View view) 
	{
		OptionsPanel.bringToFront();
		isHomeOptionsVisible = false;
		optionsMenu.startAnimation(menuIn);
	}

	public void optionSuccess(View view) 
	{
		if(isOptionsVisible)
		{
			if(isHomeOptionsVisible)
			{
				optionsMenu.startAnimation(homeofficeOut);
			}
			else
			{
				optionsMenu.startAnimation(menuOut);
			}
		}
	}

	public void btnCancel(View v) 
	{
		if (isOptionsVisible) 
		{
			if(isHomeOptionsVisible)
			{
				optionsMenu.startAnimation(homeofficeOut);
				
				// Outside mode 6, the slide is reopened on the side the options were opened from.
				if(m_nCurrentMapMode != 6)
				{
					if (isLeftFromSlide) 
					{
						btnSlideOn(btnSlideLeft);
					} 
					else 
					{
						btnSlideOn(btnSlideRight);
					}
				}
			}
			else
			{
				optionsMenu.startAnimation(menuOut);
			}
		}
	}

	public void btnFavorite(View v) 
	{
		Intent intent = new Intent(this, NewFavoriteActivity.class);
		intent.putExtra("prevMode", m_nCurrentMapMode);
		
		// Mode 8 uses the nearest address, so setWhereAmIDataToView must have set pNearAdd first.
		// Mode 4 uses coordinate with the path name. All other modes use mPointCoordinate.
		if(m_nCurrentMapMode == 8)
		{
			intent.putExtra("lx", pNearAdd.m_x);
			intent.putExtra("ly", pNearAdd.m_y);
			intent.putExtra("name", pNearAdd.GetName());
			intent.putExtra("address", pNearAdd.GetAddressInfo());
		}
		else if(m_nCurrentMapMode == 4)
		{
			intent.putExtra("lx",  coordinate.x);
			intent.putExtra("ly",  coordinate.y);
			intent.putExtra("name", pathName);
			intent.putExtra("address", pathAddressInfo);
		}
		else
		{
			intent.putExtra("lx",  mPointCoordinate.m_x);
			intent.putExtra("ly",  mPointCoordinate.m_y);
			intent.putExtra("name", mPointCoordinate.GetName());
			intent.putExtra("address", mPointCoordinate.GetAddressInfo());
		}
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	public void btnPOI(View view) 
	{
		Intent intent = new Intent(this, RVPOIActivity.class);
		
		int lx, ly;
		// A visible browse point takes priority over coordinate.
		if(broPoint.getVisibility() == View.VISIBLE)
		{
			lx = mPointCoordinate.m_x;
			ly = mPointCoordinate.m_y;
		}
		else
		{
			lx = coordinate.x;
			ly = coordinate.y;
		}
		intent.putExtra("lx", lx);
		intent.putExtra("ly", ly);
		intent.putExtra("prevMode", m_nCurrentMapMode);
		intent.putExtra("isFromMain", true);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * Bounds are inclusive. Here top is the maximum x and left is the maximum y.
	 */
	public static boolean isPointInScreen(int nXBuffer, int nYBuffer, int top, int left, ENPOINT pt)
	{
		if (pt.x >= nXBuffer && pt.x <= top && pt.y >= nYBuffer && pt.y <= left)
			return true;
		else
			return false;
	}

	/*
	 * Main map screen. changeLayout switches between map modes, and the button handlers route to home
	 * or office, save them, and share the current position.
	 */


/**
 * isHome must be set before setHomeAndOffice, which chooses the home or office message from it.
 */
public void btnMenuHome(View v){
	       
		isHome = true;			
		// Builds a new ENPOINT from the current values of coordinate, so the saved point holds the
		// position at the time of the click.
		ENPOINT ptCoord = new ENPOINT(coordinate.x, coordinate.y);
    	AddressInfo addr = StringUtil.GetAddressInfoByEnpoint(ptCoord);
    	mPointCoordinate.m_AddrInfo = addr;
    	mPointCoordinate.SetName(addr.GetAddressTitle());
    	mPointCoordinate.m_x = ptCoord.x;
    	mPointCoordinate.m_y = ptCoord.y;
        setHomeAndOffice();
}

public void btnMenuOffice(View v){
	
		isHome = false;
		ENPOINT ptCoord = new ENPOINT(coordinate.x, coordinate.y);
    	AddressInfo addr = StringUtil.GetAddressInfoByEnpoint(ptCoord);	    	
    	
    	mPointCoordinate.m_AddrInfo = addr;
    	mPointCoordinate.SetName(addr.GetAddressTitle());
    	mPointCoordinate.m_x = ptCoord.x;
    	mPointCoordinate.m_y = ptCoord.y;
    	
        setHomeAndOffice();
}

public void btnMenuFirst(View v) {

	needToRestoreMapMode = false;		
	if (isHomeOptionsVisible) {            
	       Intent intent = new Intent(EnNavCore2Activity.this, EditCityActivity.class);
	       // The field and the "prevMode" extra carry the same 170, so they should change
	       // together.
	       m_nPrevMapMode = 170;
	       intent.putExtra("prevMode", 170);
	       startActivity(intent);
		} else {
			btnFavorite(v);
		}
}

public void btnMenuSecond(View v) {
		if (isHomeOptionsVisible) {
		       needToRestoreMapMode = false;
		       Intent intent = new Intent(EnNavCore2Activity.this, POIMainActivity.class);
		       m_nPrevMapMode = 170;
		       intent.putExtra("prevMode", 170);
		       startActivity(intent);			
		}else{
			btnStart(v);
			btnCancel(v);
		}
}

public void btnMenuThird(View v) {
		if (isHomeOptionsVisible) {
			m_nPrevMapMode = 170;
			// Set before changeLayout(6). While it is true, a later switch to mode 0 or 3 does not
			// send sendDualModeLock(false). Nothing here clears it.
			isLockCheck = true;
			changeLayout(6);
			// changeLayout(6) already schedules getMapCenterInfo after 300 ms, so this posts a
			// second call at 500 ms. runOnUiThread keeps that call on the UI thread whatever
			// looper uiControlHandler uses.
			uiControlHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					runOnUiThread(new Runnable() {						
						@Override
						public void run() {
							getMapCenterInfo();
							
						}
					});
					uiControlHandler.removeCallbacks(this);
					
				}
			}, 500L);
		}else{
			btnVia(v);
			btnCancel(v);
		}		
}

	/**
	 * A null view only opens the home options menu. A click closes the slide menu, then routes to
	 * the saved home, or opens the options menu to set one if none is saved.
	 */
	public void btnHome(View v) {
		Config config = GetConfig();

		if (v == null) {
			isHomeOptionsVisible = true;
			optionsMenu.startAnimation(homeofficeIn);			
			isHome = true;

		} else {

			if(slideMenuOut == 2)
				btnSlideOn(btnSlideLeft);
			else
				btnSlideOn(btnSlideRight);

			if (config.HOME != null) {

				// Vias are cleared and the path index is reset first, so the new route has home as
				// its only target.
				ClearViaLocation();
            	GetPathIndex().Reset();
            	
            	PointInfo ptInfo = config.HOME;
                PathIndex pathIndex = GetPathIndex();
                final ENPOINT ptDest = new ENPOINT(ptInfo.m_x, ptInfo.m_y); 
                
                // A destination too close to route to gets a dialog instead. Its menu type is 0
                // with no via points and 1 otherwise.
                if (isTooNearPoint(ptDest, pathIndex)) {
                	
                	int TIMenu = 0;
                	
                	if(pathIndex.GetViaPointCount() <= 0) {
                		TIMenu = 0;
                	}else {
                		TIMenu = 1;
                	}
                	
                	routeDialog = getTooNearPointDialog(this, TIMenu);
                	routeDialog.show();
                	
                } else {

	                // When the head unit reports 30, the destination is sent to it and no local
	                // route is computed.
	                if (getNavLinkConnected() == 30) {
	                    //if connected to head unit (car) 
	                    //send navlink start navigation command
	                	LogUtil.logMessageProc("[NAVLINK_SMARTDEVICE_TO_HEADUNIT_ROUTE_SET_REQUEST] Dest Point = "+ptInfo.toString());
	
	                    // The unlock below runs whether or not the write starts, so a failed start
	                    // never leaves the buffer locked.
	                    lockNavLinkBuffer();
	                    // A return of 0 means the write started. The size given here must match
	                    // the size of the point data written.
	                    if(start2WriteNavLinkBuffer(sizeof(11), 20992) == 0) {
	                       // send point data.
	                       write2NavLinkBuffer(StringUtil.ENPOINT2Byte(ptDest), sizeof(11));
	                       // finish write.
	                       finish2WriteNavLinkBuffer();
	                    }
	                    unlockNavLinkBuffer();
	                } else {
	
		                GetPathIndex().SetDestination(ptInfo);
		                FindRoute(this, null, routingOnMainMap);
	                }                
                }
			} else {
				isHomeOptionsVisible = true;
				optionsMenu.startAnimation(homeofficeIn);
				isHome = true;
			}
		}
	}

	/**
	 * Same flow as btnHome, using config.OFFICE and isHome = false.
	 */
	public void btnOffice(View v) {
		Config config = GetConfig();

		if (v == null) {
			isHomeOptionsVisible = true;
			optionsMenu.startAnimation(homeofficeIn);
			isHome = false;
		} else {

			if(slideMenuOut == 2)
				btnSlideOn(btnSlideLeft);
			else
				btnSlideOn(btnSlideRight);

			if (config.OFFICE != null) {
            	ClearViaLocation();
            	GetPathIndex().Reset();
            	
            	PointInfo ptInfo = config.OFFICE;
            	
                PathIndex pathIndex = GetPathIndex();
                final ENPOINT ptDest = new ENPOINT(ptInfo.m_x, ptInfo.m_y); 
                
                if (isTooNearPoint(ptDest, pathIndex)) {
                	
                	int TIMenu = 0;
                	
                	if(pathIndex.GetViaPointCount() <= 0) {
                		TIMenu = 0;
                	}else {
                		TIMenu = 1;
                	}
                	
                	routeDialog = getTooNearPointDialog(this, TIMenu);
                	routeDialog.show();
                	
                }else {

                	if (getNavLinkConnected() == 30) {
	                    //if connected to head unit (car) 
	                    //send navlink start navigation command   

	                    LogUtil.logMessageProc("[NAVLINK_SMARTDEVICE_TO_HEADUNIT_ROUTE_SET_REQUEST] Dest Point = "+ptInfo.toString());
	
	                    lockNavLinkBuffer();
	                    if(start2WriteNavLinkBuffer(sizeof(11), 20992) == 0) {
	                       // send point data.
	                       write2NavLinkBuffer(StringUtil.ENPOINT2Byte(ptDest), sizeof(11));
	                       // finish write.
	                       finish2WriteNavLinkBuffer();
	                    }
	                    unlockNavLinkBuffer();   
	                }   
                	else {

    	                GetPathIndex().SetDestination(ptInfo);
    	                FindRoute(this, null, routingOnMainMap);

                	}
                }
                
			} else {				
				isHomeOptionsVisible = true;
				optionsMenu.startAnimation(homeofficeIn);
				isHome = false;
				}
		}

	}	

	/**
	 * Shows dialog 72, with the home or office message chosen by isHome passed as "message".
	 */
	public void setHomeAndOffice() {		    	
		
		String msg = null;
		msg = isHome ? getString(R.string.SETHOMEMSG) : getString(R.string.SETOFFICEMSG);
		Bundle args = new Bundle();
		args.putString("message", msg);
		showDialog(72, args);
	}	

	public void btnEmail(View v) {
		startEmailActivity();
	}

	/**
	 * Needs pNearAdd and tvNearestInter to be set, because both are read with no null check.
	 */
	public void btnMessageTo(View v) {
		POSITIONING_RESULT result = new POSITIONING_RESULT();
		GetCurrentPosResult(result, 0);		
		// Positions are integers scaled by 100000. For example, x = 12697800 becomes "126.978000".
		double x = (double) result.ptResult.x;
		double y = (double) result.ptResult.y;
		String string_lon = String.format("%2.6f", x / 100000);
		String string_lat = String.format("%2.6f", y / 100000);
		String msg = getString(R.string.CURRENTLOCATION)+"\n"+"["+getString(R.string.NEARESTADDRESS)+"]"+"\n"+pNearAdd.GetFullAddress()+"\n";
				  
		// When TARGET_APP is 6, the coordinates are left out. Otherwise they are listed latitude
		// first.
		if(Resource.TARGET_APP != 6)
		{
			msg += "["+getString(R.string.COORDINATES)+"] "+"\n"+string_lat+", "+string_lon+"\n";
		}

		msg					  += "["+getString(R.string.NEARESTINTERSECTION)+"]"+"\n"+tvNearestInter.getText()+"\n";
		msg					  += getString(R.string.MAILFROMGOGO);

		startSMSActivity(msg);
	}

	/**
	 * A no-op if modeType is already current. Any other value, including one with no case, is
	 * stored and runs the shared steps before and after the switch.
	 */
	public void changeLayout(int modeType) {
		if (modeType == m_nCurrentMapMode) {
			return;
		}

		// Stored before the switch, so the helpers called from each case read the new mode.
		m_nCurrentMapMode = modeType;
		mBtGpsStatus = -1;

		broPoint.setVisibility(View.GONE);
		zoomLayout.setVisibility(View.VISIBLE);
		
		optionSuccess(null);
		
		slider.removeFocusAllViews();
		
		if (null != getRouteGuidancePanelManager()) {
			getRouteGuidancePanelManager().dismissRouteGuidancePanel();
		}
		
		btnCurrentLoc.setBackgroundResource(R.drawable.bt_carlocation);

		switch (m_nCurrentMapMode) {

		case -1:
			btnCurrentLoc.setVisibility(View.VISIBLE);
			break;

		case 0:	// 기본(지도)
			changeUISearchMode();
			restoreSimulationUI();
			viewModeAngle = -1;
			mapBottomView.setVisibility(View.VISIBLE);
			m_lTickRefreshMapModeTime = System.currentTimeMillis();
            
			// Dual-mode rule: modes 0 and 3 release the phone lock unless isLockCheck is set. They
			// also show dualoffbtn and disable the right slide button. All other modes hide
			// dualoffbtn and send a lock if the phone is not already locked.
			if (!isLockCheck && isNavLinkConnected() != 0 && isDualMode && isPhoneLockMode) {
				
				sendDualModeLock(false);

			}
			if (isNavLinkConnected() != 0 && isDualMode) {

				if (dualoffbtn.getVisibility() != View.VISIBLE) {
					dualoffbtn.setVisibility(View.VISIBLE);
				}				
				btnSlideRight.setEnabled(false);
			} else {
				if (dualoffbtn.getVisibility() != View.GONE) {
					dualoffbtn.setVisibility(View.GONE);
				}
				if (btnSlideRight.isEnabled() == false) {
					btnSlideRight.setEnabled(true);
				}
			}
			break;

		case 1:
			changeUISearchMode();
			restoreSimulationUI();			

			if (dualoffbtn.getVisibility() == View.VISIBLE) {

				dualoffbtn.setVisibility(View.GONE);
			}

			m_lTickRefreshMapModeTime = System.currentTimeMillis();

			if (isNavLinkConnected() != 0 && isDualMode) {
				
				if (!isPhoneLockMode) {
					sendDualModeLock(true);
				}
			}

			break;	

		case 2: // simulation
			changeUIGuidanceMode();
			changeSimulationUI();
			btnCurrentLoc.setVisibility(View.GONE);
			resumeSimulationUI();
			scale.setVisibility(View.GONE);

			if (IsSimulationMode() != 0) {

				if (getRouteGuidancePanelManager() != null) {
					if (!getRouteGuidancePanelManager().isShowRouteGuidancePanel()){
						getRouteGuidancePanelManager().showRouteGuidancePanel();
					}					
				}
			}

			if (dualoffbtn.getVisibility() == View.VISIBLE) {

				dualoffbtn.setVisibility(View.GONE);
			}

			if (isNavLinkConnected() != 0 && isDualMode) {
				if (!isPhoneLockMode) {
					sendDualModeLock(true);
				}
			}	

			break;

		case 3: // guidance

			changeUIGuidanceMode();
			restoreSimulationUI();		
			btnCurrentLoc.setVisibility(View.GONE);
			
			if (!isLockCheck && isNavLinkConnected() != 0 && isDualMode && isPhoneLockMode) {
				
				sendDualModeLock(false);
				
			}

			if (isNavLinkConnected() != 0 && isDualMode) {
				
				if (dualoffbtn.getVisibility() != View.VISIBLE) {
					dualoffbtn.setVisibility(View.VISIBLE);
				}
				
				btnSlideRight.setEnabled(false);
			} else {
				
				if (dualoffbtn.getVisibility() != View.GONE) {
					dualoffbtn.setVisibility(View.GONE);
				}
				
				if (btnSlideRight.isEnabled() == false) {
					
					btnSlideRight.setEnabled(true);
				}
			}
								
			break;

		case 4: // browse map
			btnCurrentLoc.setBackgroundResource(R.drawable.bt_resultlocation);
			changeUIResultMode();
			restoreSimulationUI();
			setTitleBarText(R.string.MAPVIEW);			
			flagImage.setVisibility(View.VISIBLE);

			addBrowseMapTab();

			setMapViewButtonsEnable();
			
			if (dualoffbtn.getVisibility() == View.VISIBLE) {			

				dualoffbtn.setVisibility(View.GONE);
			}

			if (isNavLinkConnected() != 0 && isDualMode) {
				
				if (!isPhoneLockMode) {
					sendDualModeLock(true);
				}
			}

			break;

		case 5: // route view with the map surface moved to the bottom of the root layout
			changeUIResultMode();
			restoreSimulationUI();
			setTitleBarText(R.string.VIEWROUTE);
			// A view can only be added while it has no parent, so it is removed first. Index 0
			// puts the map surface at the bottom of the drawing order.
			removeFromRootLayout(mGLSurfaceView);
			addToRootLayout(mGLSurfaceView, 0);
			btnCurrentLoc.setVisibility(View.GONE);
			SetViewMode(1, 0);
			setViewModeIcon();

			if (dualoffbtn.getVisibility() == View.VISIBLE) {
				dualoffbtn.setVisibility(View.GONE);
			}

			if (isNavLinkConnected() != 0 && isDualMode) {
				if (!isPhoneLockMode) {
					sendDualModeLock(true);
				}
			}

			break;

		case 6 : // point on map
			changeUIResultMode();
            restoreSimulationUI();
            setTitleBarText(R.string.POINTMAP);
            addPointOnMapTab();
            
            // Bound to the looper of the calling thread, and runs getMapCenterInfo 300 ms after
            // the layout change.
            new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					getMapCenterInfo();
				}
			}, 300L);
            
			if (dualoffbtn.getVisibility() == View.VISIBLE) {
				dualoffbtn.setVisibility(View.GONE);
			}

			if (isNavLinkConnected() != 0 && isDualMode) {

				if (isPhoneLockMode == false) {
					sendDualModeLock(true);
				}
			}
				
			break;

		case 8: // where am I
			changeUIResultMode();
			restoreSimulationUI();
			setTitleBarText(R.string.CURRENTLOCATION);
			mapBottomView.setVisibility(View.GONE);
			addwhereAmIPanel();
			setWhereAmIDataToView();
			setWhereAmICenterOffset();
			SetViewMode(1, 0);
			setViewModeIcon();

			if (dualoffbtn.getVisibility() == View.VISIBLE) {
				dualoffbtn.setVisibility(View.GONE);
			}

			if (isNavLinkConnected() != 0 && isDualMode) {
				if (!isPhoneLockMode) {
					sendDualModeLock(true);
				}
			}

			break;

		case 9: // route view
			btnCurrentLoc.setBackgroundResource(R.drawable.bt_resultlocation);
			changeUIResultMode();
			restoreSimulationUI();
			setTitleBarText(R.string.VIEWROUTE);
			
			flagImage.setVisibility(View.VISIBLE);
			if (dualoffbtn.getVisibility() == View.VISIBLE) {

				dualoffbtn.setVisibility(View.GONE);
			}

			if (isNavLinkConnected() != 0 && isDualMode) {
				
				if (!isPhoneLockMode) {
					sendDualModeLock(true);
				}
			}

			break;
		
		case 30: // navlink display
			changeUISearchMode();
			restoreSimulationUI();
			viewModeAngle = -1;
			resetSelectPoiIcon();
			startMapSearchMode();
			
			if (dualoffbtn.getVisibility() == View.VISIBLE) {

				dualoffbtn.setVisibility(View.GONE);
			}

			if (isNavLinkConnected() != 0 && isDualMode) {
					
				btnSlideRight.setEnabled(true);
					
				if (!isPhoneLockMode) {
					sendDualModeLock(true);
				}
			}
			break;

		default:
			break;
		}

		// These run for every mode, including unknown ones.
		signViewController.hideView(false);
		initStatusLayoutParams();
		initButtonLayoutParams();

		if (null != getGuidanceInfoPanelManager()) {
			getGuidanceInfoPanelManager().setGuidanceInfoPanelPadding();
			getGuidanceInfoPanelManager().setLayoutParamsWithRestrictionAlert(0);
		}
		laneViewController.hideLaneImages();
	}

	public void changeUISearchMode() {
		
		btn_settings.setVisibility(View.GONE);
		m_ButtonLayout.setVisibility(View.VISIBLE);
		mapBottomView.setVisibility(View.GONE);
		locationInformation.setVisibility(View.VISIBLE);
		btnCurrentLoc.setVisibility(View.VISIBLE);
		setTitleBarVisibility(View.GONE);
		titlebarlayout.setVisibility(View.VISIBLE);
		btnViewModeGPS.setVisibility(View.VISIBLE);
		guidanceInformation.setVisibility(View.GONE);
		btnInfoLeft.setVisibility(View.GONE);
		btnInfoRight.setVisibility(View.GONE);
		broPoint.setVisibility(View.GONE);
		
		removeBrowseMapTab();
		removeWhereAmIPanel();
		removePointOnMapTab();
		
		Config config = GetConfig();
		
		// The configured view mode is applied only when it differs from the current one.
		if (GetViewMode() != config.MAPVIEW) {
			SetViewMode(config.MAPVIEW, 0);		
			setViewModeIcon();
		}
	}

	public void changeUIResultMode() {
		btn_settings.setVisibility(View.GONE);
		m_ButtonLayout.setVisibility(View.VISIBLE);
		mapBottomView.setVisibility(View.GONE);
		setTitleBarVisibility(View.VISIBLE);
		titlebarlayout.setVisibility(View.GONE);
		btnViewModeGPS.setVisibility(View.VISIBLE);
		btnCurrentLoc.setVisibility(View.VISIBLE);
		guidanceInformation.setVisibility(View.GONE);
		btnInfoLeft.setVisibility(View.GONE);
		btnInfoRight.setVisibility(View.GONE);
		flagImage.setVisibility(View.GONE);
		broPoint.setVisibility(View.GONE);
		removeBrowseMapTab();
		removeWhereAmIPanel();
		removePointOnMapTab();
		
		// Result screens always use view mode 1, whatever the configured map view.
		SetViewMode(1, 0);
		setViewModeIcon();
	}

	public void changeUIGuidanceMode() {
		// Hide the settings menu in guidance mode for dual navi
		if (isNavLinkConnected() != 0 && isDualMode) {

			// INVISIBLE, not GONE, keeps the button's space, so the layout does not shift between
			// single and dual mode.
			btn_settings.setVisibility(View.INVISIBLE);
		} else {

			btn_settings.setVisibility(View.VISIBLE);
		}				
		m_ButtonLayout.setVisibility(View.VISIBLE);
		mapBottomView.setVisibility(View.VISIBLE);
		locationInformation.setVisibility(View.VISIBLE);
		setTitleBarVisibility(View.GONE);
		titlebarlayout.setVisibility(View.GONE);
		btnViewModeGPS.setVisibility(View.VISIBLE);
		btnCurrentLoc.setVisibility(View.GONE);
		guidanceInformation.setVisibility(View.VISIBLE);
		btnInfoLeft.setVisibility(View.VISIBLE);
		btnInfoRight.setVisibility(View.VISIBLE);
		flagImage.setVisibility(View.GONE);
		broPoint.setVisibility(View.GONE);
		
		removeBrowseMapTab();
		removeWhereAmIPanel();
		removePointOnMapTab();

		Config config = GetConfig();
		if (GetViewMode() != config.MAPVIEW) {
			SetViewMode(config.MAPVIEW, 0);
			
			viewModeAngle = -1;
			setViewModeIcon();
		}		
	}

	/**
	 * Thresholds: above 80 gives status 0, 31 to 80 gives 1, and 30 or less gives 2. For example,
	 * 80 gives 1. The background changes only when the status changes.
	 */
	public void setGpsButtonImage(int percentage) {

			boolean isChanged = false;
			int newStatus = 0;
		
			if(percentage > 80) {
				newStatus = 0;
			} else if(percentage > 30) {
				newStatus = 1;
			} else {
				newStatus = 2;
			}
			
			if(newStatus != mBtGpsStatus) {
				isChanged = true;
				mBtGpsStatus = newStatus;
			}
			
			if(isChanged) {
				if(percentage > 80) {
					btnViewModeGPS.setBackgroundResource(R.drawable.selector_bt_bg_n);
				} else if(percentage > 30) {
					btnViewModeGPS.setBackgroundResource(R.drawable.selector_bt_bg_d);
		        } else {
			        btnViewModeGPS.setBackgroundResource(R.drawable.selector_bt_bg_d);
		        }
		 	  }
	}

	/**
	 * While NavLink is connected, only the child at index 1 is disabled. Otherwise every child is
	 * enabled. A null or empty tab does nothing.
	 */
	public void setMapViewButtonsEnable() {
		
		if (browseMapTab != null) {
			
			final int child_num = browseMapTab.getChildCount();					

			for (int i = 0; i < child_num; ++i) {

				if (isNavLinkConnected() != 0) {

					if (i == 1) {

						browseMapTab.getChildAt(i).setEnabled(false);
					}
					else {

						browseMapTab.getChildAt(i).setEnabled(true);
					}
				}
				else{

					browseMapTab.getChildAt(i).setEnabled(true);
				}
			}
		}
	}

	/**
	 * Disables every child. With no children the loop does nothing, even when the count drops to
	 * -1 because a route exists.
	 */
	public void setMapViewButtonsDisable() {
		
		if (browseMapTab != null) {
			
			int child_num = browseMapTab.getChildCount();
			
			// keep the last button enabled while a route exists
			if(IsRouteExist() != 0) {
				child_num = child_num - 1;
			}
			
			for(int i=0; i<child_num; ++i) {
				browseMapTab.getChildAt(i).setEnabled(false);
			}
		}
	}	


    public void setPOMButtonsEnable() {
        if (pointOnMapPanel != null) {
            int count = pointOnMapPanel.getChildCount();
            for (int i = 0; i < count; i++) {
                pointOnMapPanel.getChildAt(i).setEnabled(true);
            }
        }
    }

    public void setPOMButtonsDisable() {
        if (pointOnMapPanel != null) {
            int count = pointOnMapPanel.getChildCount();
            for (int i = 0; i < count; i++) {
                // Disables only the child at index 2 and enables every other child. A panel with
                // fewer than three children stays fully enabled.
                pointOnMapPanel.getChildAt(i).setEnabled(i != 2);
            }
        }
    }

    //new intent
    @Override
    protected void onNewIntent(Intent intent) {
        LogUtil.logLife("[onNewIntent] EnNavCore2Activity onNewIntent() "+ intent);
        super.onNewIntent(intent);

        // Attaching a USB accessory enters lock mode and clears the double-click guard before the
        // black panel is shown.
        if( UsbManager.ACTION_USB_ACCESSORY_ATTACHED.equals( intent.getAction() ) )
        {
            isHULockMode = true;
            isDualbtnClickCheck = false;
            setLockblackPanelbtn(true);
        }

        if (intent.getBooleanExtra("needCallback", false)) {
            try {
                startFromBTService = true;
                // dismissDialog throws IllegalArgumentException when dialog 31 was never shown, so
                // that failure is only logged.
                dismissDialog(31);
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        }

        // Modes -1, 0, 1, 2, 3 and 30 slide in from the left; every other mode slides in from the
        // right.
        if ( m_nCurrentMapMode != -1 &&  m_nCurrentMapMode != 0 &&
                m_nCurrentMapMode != 2 && m_nCurrentMapMode != 3 &&
                m_nCurrentMapMode != 30 && m_nCurrentMapMode != 1 ) {

            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        else
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);


        int lx = intent.getIntExtra("lx", 0);
        int ly = intent.getIntExtra("ly", 0);
        String name = intent.getStringExtra("name");
        AddressInfo address = (AddressInfo) intent.getSerializableExtra("address");

        // getIntExtra defaults to 0, so a point is taken only when both coordinates are nonzero. A
        // coordinate of exactly 0 on either axis drops the whole point.
        if(lx!=0&&ly!=0){

            mPointCoordinate.m_AddrInfo = address;
            mPointCoordinate.SetName(name);
            mPointCoordinate.m_x = lx;
            mPointCoordinate.m_y = ly;
            mPointCoordinate.SetCategoryID( -1 );

            //This Point
            coordinate.x = lx;
            coordinate.y = ly;
            entry.x = lx;
            entry.y = ly;

            pathName = name;
            pathName_temp = name;
            pathAddressInfo = address;
            pathAddress_temp = address;
        }
        boolean change = intent.getBooleanExtra("isDetour", false);
        Config config = GetConfig();

        // The route is searched with the current path-finding options before mIsAvoidRoute is set.
        if(change) { // 우회 경로
            FindRoute(this, getCurrentPathFindOption(config), routingOnMainMap);
            mIsAvoidRoute = true;
        }
        if (routingOptionView != null){
            outsideSlider( null );
        }
        if(slideMenuOut > 1){
             outsideSlider(null);
        }

        // Reads the same extras again, but here the address must be present and zero coordinates
        // are accepted before setHomeAndOffice runs.
        if (m_nPrevMapMode == 170 && intent.getSerializableExtra("address") != null) {

                    mPointCoordinate.m_AddrInfo = (AddressInfo) intent.getSerializableExtra("address");
                    mPointCoordinate.SetName( intent.getStringExtra( "name" ));
                    mPointCoordinate.m_x = intent.getIntExtra("lx", 0);
                    mPointCoordinate.m_y = intent.getIntExtra("ly", 0);
                    mPointCoordinate.SetCategoryID( -1 );

                    setHomeAndOffice();
        }

        fromGoogleSearch = intent.getBooleanExtra( "fromgooglesearch", false );
        // The scheme comes from the new intent or, failing that, from the intent that started the
        // activity. getScheme is non-null only when data is set, so getData() is non-null in both
        // branches.
        if ((intent.getScheme() != null) || (getIntent().getScheme() != null)) {
            String schme;
            String query;
            if (intent.getScheme() != null) {
                schme = intent.getScheme();
                query = intent.getData().getQuery();
            }
            else {
                schme = getIntent().getScheme();
                query = getIntent().getData().getQuery();
            }
            switch (schme){
                case "geo":
                    if( query != null && query.length() > 0 ){
                        LogUtil.logMethod("query = " + query.trim());
                        // Every "q=" is removed from each newline-separated part, and the parts
                        // are joined with single spaces. For example "q=Main St" becomes "Main St
                        // " with a trailing space.
                        schemePairs = query.split("\n");
                        StringBuilder buffer = new StringBuilder();
                        for( String s : schemePairs ){
                            String tmp = s.replace("q=","");
                            buffer.append(tmp).append(" ");
                        }
                        schemeAddress = buffer.toString();
                        // Only a scheme on the new intent starts a search. A scheme left on the
                        // launching intent just refreshes the static schemeAddress.
                        if ((intent.getScheme() != null) && (schemeAddress != null)) {
                            if (m_nCurrentMapMode != 30) {
                                changeLayout(30);
                            }
                            inputMapSearch.setText(schemeAddress);
                            mapSearchManager.needKeywordSave = false;
                            strContactName = null;
                            mapSearchManager.startKeywordSearch(schemeAddress);
                        }
                    }
                    break;
            }
        }

    }

    public void btnStart(View view) {
        ADDEDPOINT = 0;
        PathIndex pi = GetPathIndex();
        if (pi.m_bSetStart) {
            // The previous departure is kept in startBefore before it is replaced.
            startBefore = pi.GetDeparturePoint();
        }

        PointInfo point = null;
        if (broPoint.getVisibility() != View.VISIBLE) {
            String address_in;
            if (pathName == null) {
                // Without a path name, the label is looked up from coordinate. pathAddressInfo is
                // likewise replaced by a lookup from coordinate when it is null.
                AddressInfo addr = StringUtil.GetAddressInfoByEnpoint(coordinate);
                address_in = addr.GetFullAddress(false);
            } else {
                address_in = pathName;
            }

            AddressInfo addrInfo = pathAddressInfo;
            if (addrInfo == null)
                addrInfo = StringUtil.GetAddressInfoByEnpoint(coordinate);

            point = new PointInfo(coordinate.x, coordinate.y, addrInfo, address_in, null);

        } else {
            point = mPointCoordinate;
        }

        ENPOINT enPointTarget = null;
        if (pi.GetViaPointCount() > 0) { // 경유지가 존재하는 경우
            enPointTarget = pi.GetViaPoint(0);
        } else {
            enPointTarget = pi.GetDestPoint();
        }

        // The new departure is checked against the first via point when one exists, otherwise
        // against the destination.
        if (isTooNearPoint(point.GetPoint(), enPointTarget)) {
            Bundle args = new Bundle();
            args.putInt( "type", NEARPOINT_STATUS );
            showDialog(43, args);
            return;
        } else {
            GetPathIndex().SetDeparture(point);
            SetStartLocation(StringUtil.ENPOINT2Byte(point.m_x, point.m_y));
            String str = getText(R.string.TOAST_SETDEPARTURE).toString();

            if (IsRouteExist() == 0) {
                Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
            }

            // With a route already present, a departure that differs from the current position
            // result opens dialog 47 and no route is searched.
            if (IsRouteExist() != 0) {
                POSITIONING_RESULT curPosResult = new POSITIONING_RESULT();
                GetCurrentPosResult(curPosResult, 1);
                if(pi.m_bSetStart) {
                    ENPOINT ptCurrentPos = pi.GetDeparturePoint();
                    ENPOINT ptResultPos = curPosResult.ptResult;

                    if( ptCurrentPos.x != ptResultPos.x || ptCurrentPos.y != ptResultPos.y ) {
                        showDialog( 47 );
                        return;
                    }
                }
                if(FindRoute(this, null, routingOnMainMap)) {
                    broPoint.setVisibility( View.GONE );

                    if( m_nCurrentMapMode != 4 ) {
                        setMapViewButtonsDisable();
                    }

                    if(m_nCurrentMapMode == 30){
                        // After a successful route in mode 30 the search manager is closed and set
                        // to null, so later uses must expect null.
                        mapSearchManager.closeSearchMode();
                        mapSearchManager = null;
                    }
                }
            }

        }
    }

    public void btnVia(View view) {
        PathIndex pi = GetPathIndex();
        ADDEDPOINT = 1;
        PointInfo point;
        if (broPoint.getVisibility() != View.VISIBLE) {
            String address_in;
            if (pathName == null) {
                AddressInfo addr = StringUtil.GetAddressInfoByEnpoint(coordinate);
                address_in = addr.GetFullAddress(false);
            } else {
                address_in = pathName;
            }

            AddressInfo addrInfo = pathAddressInfo;
            if (addrInfo == null)
                addrInfo = StringUtil.GetAddressInfoByEnpoint(coordinate);

            point = new PointInfo(coordinate.x, coordinate.y, addrInfo, address_in, null);

        } else {
            point = mPointCoordinate;
        }

        // Unlike btnStart, the distance check here is given the whole path index.
        if(isTooNearPoint(point.GetPoint(), pi)){
            Bundle args = new Bundle();
            args.putInt( "type", NEARPOINT_STATUS );
            showDialog(43, args);
            return;
        }
        else{
            pi.AddViaPoint(point);
            // Holds at most 20 via points. ClearViaLocation runs first and the array is rebuilt
            // from index 0, so the whole via list is passed each time, not only the new point.
            ENPOINT enPoints[] = new ENPOINT[20];

            ClearViaLocation();
            for (int i = 0; i < pi.GetViaPointCount(); i++) {
                enPoints[i] = pi.GetViaPoint(i);
            }

            SetViaLocation(StringUtil.ENPOINTARRAY2Byte(enPoints, pi.GetViaPointCount()), pi.GetViaPointCount());
            int count = pi.GetViaPointCount();
            LogUtil.logMethod("Set Via Count = " + count);
            String str = null;
            // Only counts one to five have a message; any other count leaves str null.
            switch(count){
                   case 1:
                       str = getText(R.string.TOAST_SETFIRSTVIAPOINT).toString();
                       break;
                   case 2:
                       str = getText(R.string.TOAST_SETSECONDVIAPOINT).toString();
                       break;
                   case 3:
                       str = getText(R.string.TOAST_SETTHIRDVIAPOINT).toString();
                       break;
                   case 4:
                       str = getText(R.string.TOAST_SETFORTHVIAPOINT).toString();
                       break;
                   case 5:
                       str = getText(R.string.TOAST_SETFIFTHVIAPOINT).toString();
                       break;
            }

            if (IsRouteExist() == 0) {
                Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
            }

            else {
                POSITIONING_RESULT curPosResult = new POSITIONING_RESULT();
                GetCurrentPosResult(curPosResult, 1);
                if(pi.m_bSetStart) {
                    ENPOINT ptCurrentPos = pi.GetDeparturePoint();
                    ENPOINT ptResultPos = curPosResult.ptResult;

                    if( ptCurrentPos.x != ptResultPos.x || ptCurrentPos.y != ptResultPos.y ) {
                        showDialog( 47 );
                        return;
                    }
                }
                if(FindRoute(this, null, routingOnMainMap)) {
                    broPoint.setVisibility( View.GONE );

                    if( m_nCurrentMapMode != 4 ) {
                        setMapViewButtonsDisable();
                    }

                    if(m_nCurrentMapMode == 30){
                        mapSearchManager.closeSearchMode();
                        mapSearchManager = null;
                    }
                }
            }
        }
    }


    public synchronized void btnDest(View view) {

        ADDEDPOINT = 2;
        if (m_nPrevMapMode == 21) {
            destroyPOIDataSearch();
        }

        // While a route exists in map mode 1, this button acts as back and no destination is set.
        if (IsRouteExist() != 0 && m_nCurrentMapMode == 1){
            back();
        } else {

            PathIndex pi = GetPathIndex();
            if (pi.m_bSetDest) {
                // The previous destination is kept in destBefore before it is replaced.
                destBefore = pi.GetDestPoint();
            }

            PointInfo point;
            if (broPoint.getVisibility() != View.VISIBLE) {
                String address_in = null;
                if (pathName == null) {
                    AddressInfo addr = StringUtil.GetAddressInfoByEnpoint(coordinate);
                    address_in = addr.GetFullAddress(false);
                } else {
                    address_in = pathName;
                }

                AddressInfo addrInfo = pathAddressInfo;
                if (addrInfo == null)
                    addrInfo = StringUtil.GetAddressInfoByEnpoint(coordinate);

                point = new PointInfo(coordinate.x, coordinate.y, addrInfo, address_in, null);

            } else {
                point = mPointCoordinate;
            }

            if (isTooNearPoint(point.GetPoint(), pi)) {
                Bundle args = new Bundle();
                args.putInt("type", NEARPOINT_STATUS);
                showDialog(43, args);
                return;
            } else {
                GetPathIndex().SetDestination(point);

                // When the link reports 30, the destination is only sent over the link. No local
                // route search, browse-tab removal or rescale happens on this path.
                if(getNavLinkConnected() == 30) {
                    LogUtil.logMessageProc("[NAVLINK_SMARTDEVICE_TO_HEADUNIT_ROUTE_SET_REQUEST] Dest Point = " + point.toString());
                    lockNavLinkBuffer();
                    ENPOINT pt = new ENPOINT(point.m_x, point.m_y);
                    // start2WriteNavLinkBuffer must return 0 before anything is written. The
                    // payload is the destination packed as an ENPOINT of sizeof(11) bytes. The
                    // buffer is unlocked whether or not the write started.
                    if(start2WriteNavLinkBuffer(sizeof(11), 20992)==0) {
                        write2NavLinkBuffer(StringUtil.ENPOINT2Byte(pt), sizeof(11));
                        finish2WriteNavLinkBuffer();
                    }
                    unlockNavLinkBuffer();
                } else {
                    if( browseMapTab != null ) {
                        Config config = GetConfig();
                        // The browse tab is kept only when checkrouteDialog is on, SELECTVEHICLE
                        // is 0 and the route type is 2; in every other case it is removed.
                        if( !checkrouteDialog || ( config.SELECTVEHICLE != 0 ||  currentRouteType != 2 )  ) {
                            removeBrowseMapTab();
                            RestoreCurrentCarPosition();
                            broPoint.setVisibility( View.GONE );
                        }
                    }

                    POSITIONING_RESULT curPosResult = new POSITIONING_RESULT();
                    GetCurrentPosResult(curPosResult, 1);
                    if (pi.m_bSetStart) {
                        ENPOINT ptCurrentPos = pi.GetDeparturePoint();
                        ENPOINT ptResultPos = curPosResult.ptResult;

                        if( ptCurrentPos.x != ptResultPos.x || ptCurrentPos.y != ptResultPos.y ) {
                            showDialog( 47 );
                            return;
                        }
                    }

                    if(FindRoute(EnNavCore2Activity.this, null, routingOnMainMap)) {

                        broPoint.setVisibility( View.GONE );
                        if( m_nCurrentMapMode != 4 ) {
                            setMapViewButtonsDisable();
                        }

                        if(m_nCurrentMapMode == 30){
                            mapSearchManager.closeSearchMode();
                            mapSearchManager = null;
                        }
                    }
                    // Runs after the route search whether it succeeded or not, but is skipped when
                    // dialog 47 returns early.
                    SetCurrentScale(310);
                }
            }
        }

    }

    public void setViewModeIcon() {
        int viewMode = GetViewMode();
        Config config = GetConfig();

        if (viewMode == 1) { // 북쪽 위

            viewModeAngle = -1;
            // MAPVIEW in the config follows the view mode only in map modes 0 to 3.
            if (m_nCurrentMapMode == 0 || m_nCurrentMapMode == 3 || m_nCurrentMapMode == 2 || m_nCurrentMapMode == 1) {
                config.MAPVIEW = 1;
            }
            if( viewMode != oldViewmode )
                btnViewModeGPS.setImageResource( R.drawable.icon_compass_north);

            broPoint.setFlagImageResource(R.drawable.map_icon_center);

        } else if (viewMode == 2) {
            if (m_nCurrentMapMode == 0 || m_nCurrentMapMode == 3 || m_nCurrentMapMode == 2 || m_nCurrentMapMode == 1) {
                config.MAPVIEW = 2;
            }

            int userHeading = GetCurrentUserHeading();
            // Heading and camera angle are both snapped down to 15-degree steps, the camera angle
            // after division by ten. Example: heading 350 gives 345, and camera 100 gives 10 and
            // then 0. The delta is -345, which wraps to 15.
            int angle = userHeading / 15 * 15;
            int cameraAngle = GetCurrentCameraAngle() / 10;
            int delta_x = cameraAngle / 15 * 15 - angle;

            if (delta_x < 0)
                delta_x += 360;

            String angle_str = "";
            // Only zero is padded, giving "compass_2d_00". A delta of 15 gives "compass_2d_15" and
            // 105 gives "compass_2d_105".
            angle_str = (delta_x == 0) ? "0" + delta_x : "" + delta_x;

            // The drawable is looked up by name only when the angle or the view mode changed, so
            // repeated calls at the same angle skip the resource lookup.
            if (delta_x != viewModeAngle || viewMode!= oldViewmode) {
                btnViewModeGPS.setImageResource( getResources().getIdentifier("compass_2d_" + angle_str, "drawable", getPackageName()));
                viewModeAngle = delta_x;
            }

            broPoint.setFlagImageResource(R.drawable.map_icon_center);

        } else {

            if (m_nCurrentMapMode == 0 || m_nCurrentMapMode == 3 || m_nCurrentMapMode == 2 || m_nCurrentMapMode == 1) {
                config.MAPVIEW = 3;
            }

            int userHeading = GetCurrentUserHeading();
            // Same calculation in 10-degree steps. Example: heading 125 gives 120 and camera 2000
            // gives 200, so the delta is 80.
            int angle = userHeading / 10 * 10;

            int cameraAngle = GetCurrentCameraAngle() / 10;
            int delta_x = (cameraAngle / 10 * 10) - angle;

            if (delta_x < 0)
                delta_x += 360;

            // drawable names use a three-digit angle
            String angle_str = "";
            // Example: 0 becomes "000", 80 becomes "080" and 120 stays "120".
            if (delta_x >= 100)
                angle_str = "" + delta_x;
            else
                angle_str = (delta_x == 0) ? "000" : "0" + delta_x;

            if (delta_x != viewModeAngle || viewMode != oldViewmode) {
                btnViewModeGPS.setImageResource( getResources().getIdentifier("compass_3d_" + angle_str, "drawable", getPackageName()));
                viewModeAngle = delta_x;
            }

            broPoint.setFlagImageResource(R.drawable.map_icon_center);
        }

        if(viewMode!= oldViewmode) {
            oldViewmode = viewMode;
        }
    }

    public void btnCurDest(View view) {
        info_time_a = 0;
        needToChange = true;
        isCurrent = !isCurrent;
    }

    public void btnStatus1(View view) {
        // Cycles 0, 1, 2 and back to 0; any unexpected value restarts at 0.
        switch (status1_mode) {
            case 0:
                status1_mode = 1;
                break;

            case 1:
                status1_mode = 2;
                break;

            case 2:
            default:
                status1_mode = 0;
                break;
        }
        setBtnStatus1();
    }
    public void setBtnStatus1(){
        switch (status1_mode) {
        case 0:
            status_1.setText(getString(R.string.REMAININGDIST).trim());
            break;

        case 1:
            status_1.setText(getString(R.string.PASSEDDIST).trim());
            break;

        case 2:
            status_1.setText(getString(R.string.TOTALDIST).trim());
            break;
    }
    }

    public void btnStatus2(View view) {
        // Toggles between 0 and 1; any other value resets to 0.
        switch (status2_mode) {
            case 0:
                status2_mode = 1;
                break;

            case 1:
                status2_mode = 0;
                break;

            default:
                status2_mode = 0;
                break;
        }
        setBtnStatus2();
    }
    public void setBtnStatus2(){
        switch (status2_mode) {
        case 0:
            status_2.setText(getString(R.string.ARRIVALTIME).trim());
            break;

        case 1:
            status_2.setText(getString(R.string.REMAININGTIME).trim());
            break;

        // An unknown mode leaves the label unchanged.
        default:
            break;
    }
    }


    /*
     * Map screen activity. The static mode and lock flags are shared by every instance, and back() and
     * setStatus() both branch on m_nCurrentMapMode.
     */


    /**
     * The value -1 matches no mode or shade, so the first ChangeMapColor call always loads a
     * layout file.
     */
    private final int COLOR_UNDEFINED = -1;


    /**
     * Refreshes the address bar and the browse info tab, and is meant to be called repeatedly. The
     * address bar alternates between the current street and the route destination.
     */
    public void setStatus() {


        // A zero start time opens a new timing window. currentTimeMillis is never 0, so zero can
        // mark the window as closed.
        if(info_time_a==0) {
            info_time_a = System.currentTimeMillis();
        }

        info_time_b = System.currentTimeMillis();

        // With one call per second, the text switches about every 7 s. The window opens at T,
        // trips at T+6000 because 5000 itself does not exceed the limit, and only reopens on the
        // next call.
        if(info_time_b-info_time_a>5000) {
            info_time_a = 0;
            isCurrent = !isCurrent;
            // needToChange forces the redraw below. back() also sets it so the bar repaints at
            // once.
            needToChange = true;
        }

        if (needToChange) {
            if (isCurrent) {
                curDestImg.setVisibility(View.GONE);
                POSITIONING_RESULT pr = new POSITIONING_RESULT();
                GetCurrentPosResult(pr, 0);
                // A zero x or y is treated as having no position fix, and the address bar keeps
                // its current text.
                if (pr.ptResult != null && pr.ptResult.x != 0 && pr.ptResult.y != 0) {
                    // The reverse lookup runs only when no street is cached or the positioning UID
                    // has changed. A null pr.uid keeps the cached street.
                    if ((uid == null) || m_szCurrentStreet == null || m_szCurrentStreet.length() == 0 || (pr.uid != null && !uid.equals(pr.uid))) {
                        AddressInfo ai = StringUtil.GetAddressInfoByEnpoint(pr.ptResult);
                        m_szCurrentStreet = ai.strThoroughfare;
                        uid = pr.uid;
                    }
                    // This comparison happens before the Unnamed Road substitution. The
                    // substituted text is stored back in m_szCurrentStreet, so later calls match
                    // and skip setText.
                    if (!info_location.getText().toString().equals(m_szCurrentStreet)) {
                        if (m_szCurrentStreet != null && m_szCurrentStreet.length() > 0) {
                            if (m_szCurrentStreet.matches(".*Unnamed Road.*")) {
                                m_szCurrentStreet = m_szCurrentStreet.replace("Unnamed Road", getResources().getText(R.string.UNNAMEDSTREET).toString());
                            }
                        } else {
                            m_szCurrentStreet = getResources().getText(R.string.DESTINATION).toString();
                        }
                        info_location.setText(m_szCurrentStreet);
                    }
                }
            } else {
                curDestImg.setVisibility(View.VISIBLE);
                curDestImg.setImageResource(R.drawable.icon_addressbar_dest);
                String sRouteDestName = "";
                // A nonzero result means a route exists. Without a route, the NOROUTE text is
                // shown.
                if (IsRouteExist() != 0) {
                    sRouteDestName = GetPathIndex().GetDestName();
                } else {
                    sRouteDestName = getString(R.string.NOROUTE);
                }
                if (sRouteDestName.matches(".*Unnamed Road.*")) {
                    sRouteDestName = sRouteDestName.replace("Unnamed Road", getResources().getText(R.string.UNNAMEDSTREET).toString());
                }
                info_location.setText(sRouteDestName);
            }
            needToChange = false;
        }

        // This lookup runs on every call, independent of the toggle above. It feeds the distance
        // shown in the info tab.
        POSITIONING_RESULT poiCurPositioning = new POSITIONING_RESULT();
        GetCurrentPosResult(poiCurPositioning, 1);
        // A non-empty pathName takes priority. pathAddressInfo must then be non-null, because its
        // full address is read without a check.
        if(pathName!=null && pathName.length()>0){

            if (m_nCurrentMapMode == 4 && broPoint.getVisibility() != View.VISIBLE) {
                curDestImg.setVisibility(View.GONE);
            } else {
                curDestImg.setVisibility(View.GONE);
            }

            // A null browseInfoTab skips only the info tab updates.
            if (browseInfoTab != null) {

                tvInfoMain.setText(pathName);
                tvInfoSub.setText(pathAddressInfo.GetFullAddress(false));

                int dist = (int) StringUtil.getDistanceBetweenTwoPoint(poiCurPositioning.ptResult, mPointCoordinate.GetPoint());
                tvInfoDist.setText(StringUtil.GetDistanceString(this, dist,false));

                // A categoryID of -1 means no category. Any other value is used directly as a
                // drawable resource id.
                if (mPointCoordinate.categoryID!=-1) {
                    imgInfoIcon.setImageResource(mPointCoordinate.categoryID);
                } else {
                    imgInfoIcon.setImageResource(R.drawable.icon_sea_result);
                }
            }

        }else{
            // Without a name, the tab is filled only when the address has a non-empty full
            // address. Otherwise the tab is left as it was.
            if(pathAddressInfo!=null && pathAddressInfo.GetFullAddress(false).length()>0){

                if (m_nCurrentMapMode == 4 && broPoint.getVisibility() != View.VISIBLE) {
                    curDestImg.setVisibility(View.GONE);
                } else {
                    curDestImg.setVisibility(View.GONE);
                }

                if (browseInfoTab != null) {

                    tvInfoMain.setText(pathAddressInfo.GetAddressTitle());
                    tvInfoSub.setText(pathAddressInfo.GetSubAddress());

                    int dist = (int) StringUtil.getDistanceBetweenTwoPoint(poiCurPositioning.ptResult, mPointCoordinate.GetPoint());
                    tvInfoDist.setText(StringUtil.GetDistanceString(this, dist,false));

                    if (mPointCoordinate.categoryID!=-1) {
                        imgInfoIcon.setImageResource(mPointCoordinate.categoryID);
                    } else {

                        imgInfoIcon.setImageResource(R.drawable.icon_sea_result);
                    }



                }
            }
        }
    }

    /**
     * status1_mode picks the figure: 0 is remaining distance, 1 is distance travelled, and 2 is
     * total distance. isDot shows a dash placeholder with the unit. Any other mode leaves the text
     * unchanged.
     */
    public void setStatus1(boolean isDot) {
        String value = info_1.getText().toString();
        Config config = GetConfig();
        switch(status1_mode) {
            case 0 :
                if(isDot) {
                    // DISTANCEUNIT 0 selects miles; any other value selects kilometres.
                    if(config.DISTANCEUNIT == 0) {
                        value = "- " + getResources().getString(R.string.UNIT_MI) + " ";
                    } else {
                        value = "- " + getResources().getString(R.string.UNIT_KM) + " ";
                    }

                } else {
                    String pathDist = StringUtil.GetDistanceString(this, m_lRemainDistance,false);
                    value = pathDist+" ";
                }
                break;
            case 1 :
                if(isDot) {
                    if(config.DISTANCEUNIT == 0) {
                        value = "- " + getResources().getString(R.string.UNIT_MI) + " ";
                    } else {
                        value = "- " + getResources().getString(R.string.UNIT_KM) + " ";
                    }
                } else {
                    // For example, a total of 12000 and a remaining 4500 gives 7500 to
                    // GetDistanceString.
                    value = StringUtil.GetDistanceString(this, m_lTotalDistance - m_lRemainDistance,false) + " ";
                }
                break;
            case 2 :
                if(isDot) {
                    if(config.DISTANCEUNIT == 0) {
                        value = "- " + getResources().getString(R.string.UNIT_MI) + " ";
                    } else {
                        value = "- " + getResources().getString(R.string.UNIT_KM) + " ";
                    }
                } else {
                    value = StringUtil.GetDistanceString(this, m_lTotalDistance,false) + " ";
                }
                break;
            default :
                value = null;
                break;
        }

        // The view is written only when the text actually differs.
        if(value != null && !value.equals(info_1.getText().toString())) {
            info_1.setText(value);
        }
    }

    /**
     * status2_mode 0 shows the ETA and 1 shows the remaining time, both from m_lRemainSec. isDot
     * shows "--:-- ", and any other mode leaves the text unchanged.
     */
    public void setStatus2(boolean isDot) {
        String value = info_2.getText().toString();
        switch(status2_mode) {
            case 0 :
                if(isDot)
                    value = "--:-- ";
                else
                    value = StringUtil.getETA(this, m_lRemainSec);
                break;
            case 1 :
                if(isDot)
                    value = "--:-- ";
                else
                    value = StringUtil.getRemainTime(this, m_lRemainSec);
                break;
            default :
                value = null;
                break;
        }

        if(value != null && !value.equals(info_2.getText().toString())) {
            info_2.setText(value);
        }
    }

    /**
     * Handles the back key, dispatched on m_nCurrentMapMode. Each branch either returns to an
     * earlier screen or restores the normal map view.
     */
    public void back() {

        // When NavLink is connected outside dual mode and the link state is neither 30 nor 11,
        // only dialog 0 is shown and nothing else runs.
        if(isNavLinkConnected()!=0 && getNavLinkConnected()!=30 && getNavLinkConnected()!=11 && !isDualMode) {
            showDialog(0);
            return;
        }else if(isNavLinkConnected()!=0 && isDualMode) {
            // In dual mode, the lock is requested only if neither side is already locked.
            if(!isHULockMode && !isPhoneLockMode) {
                sendDualModeLock(true);
            }
        }

        // The scale is reset to 310 in every mode except 30.
        if(EnNavCore2Activity.m_nCurrentMapMode != 30) {
            int nScale = 310;
            SetCurrentScale(nScale);
        }
        // This is set before the branches, and mode 5 clears it again.
        needToRestoreMapMode = true;

        if(EnNavCore2Activity.m_nCurrentMapMode == 0 || EnNavCore2Activity.m_nCurrentMapMode == -1
                || EnNavCore2Activity.m_nCurrentMapMode == 2 || EnNavCore2Activity.m_nCurrentMapMode == 3
                || EnNavCore2Activity.m_nCurrentMapMode == 1)	{
            // An open junction view is closed first, and that consumes the back press.
            if(getRouteGuidancePanelManager()!=null && getRouteGuidancePanelManager().isShowJunctionView()) {
                getRouteGuidancePanelManager().hideJuctionView();
                getRouteGuidancePanelManager().setTBTLayoutVisible(true);
                return;
            }
            needToChange = true;

            // The order of priority is: the options menu first, then the guidance logic (slide
            // menu at most 1 and no routing option view), otherwise the slider is closed.
            if(isOptionsVisible)
                btnCancel(null);
            else if (slideMenuOut <=1 && routingOptionView==null) {

                if (IsSimulationMode() != 0) {
                    // If the map was panned during simulation, back returns to the car position
                    // instead of stopping the simulation.
                    if (!isMapMoved) {
                        stopSimulation();
                        if (getRouteGuidancePanelManager() != null)
                            getRouteGuidancePanelManager().setJunctionImageNum(-1);
                        signViewController.hideView(false);
                    } else {
                        RestoreCurrentCarPosition();
                        titleRightButtonClicked();
                    }
                } else {
                    if (IsRouteExist() != 0) {
                        // Modes 2 and 3 ask through dialog 3 before leaving route guidance.
                        if (EnNavCore2Activity.m_nCurrentMapMode == 3 || EnNavCore2Activity.m_nCurrentMapMode == 2) {
                            showDialog(3);
                        } else {
                            titleRightButtonClicked();
                        }
                    } else {
                        // Without a route, the browse tab closes first. Otherwise back returns to
                        // the car position if the map was panned or the mode is 1, and shows
                        // dialog 0 in all other cases.
                        if(browseMapTab!=null)
                            removeMapInfo();
                        else if (isMapMoved) {
                            btnCurrentLoc(null);
                        } else if(EnNavCore2Activity.m_nCurrentMapMode == 1) {
                            btnCurrentLoc(null);
                        } else
                            showDialog(0);
                    }
                }
            } else {
                outsideSlider(null);
            }
        }else if(EnNavCore2Activity.m_nCurrentMapMode == 30) {
            if(optionsMenu.getVisibility() == View.VISIBLE)
                optionsMenu.startAnimation(menuOut);
            else
                mapSearchBackEvent();
        }else if(EnNavCore2Activity.m_nCurrentMapMode == 5) {
            needToRestoreMapMode = false;
            titleRightButtonClicked();
        }else if(EnNavCore2Activity.m_nCurrentMapMode == 8) {
            RestoreCurrentCarPosition();
            removeWhereAmIPanel();
            if(IsRouteExist() != 0) {
                if(IsSimulationMode() != 0)
                    changeLayout(2);
                else
                    changeLayout(3);
            } else {
                changeLayout(0);
            }
        }else if(EnNavCore2Activity.m_nCurrentMapMode == 9)	{
            clearAllLocationfor3DMode();
            Intent prevIntent;
            prevIntent = new Intent(this, RouteInstructionsActivity.class);
            // REORDER_TO_FRONT brings an existing instance of the activity forward instead of
            // stacking a new one.
            prevIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(prevIntent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else if(EnNavCore2Activity.m_nCurrentMapMode == 6) {
            Intent intent = null;

            // m_nPrevMapMode selects the screen to return to. Value 170 is handled here without
            // leaving this activity, and unlisted values do nothing.
            switch(m_nPrevMapMode) {
                case 62 :
                    intent = new Intent(this, NewFavoriteActivity.class);
                    break;
                case 121 :
                    intent = new Intent(this, ItineraryMainActivity.class);
                    break;
                case 170 :
                    if(isHome)
                        btnHome(null);
                    else
                        btnOffice(null);
                    if( IsRouteExist() == 0 ) {
                        RestoreCurrentCarPosition();
                        restoreBasicMapMode();
                        broPoint.setVisibility(View.GONE);
                    } else {
                        changeLayout(1);
                        setMapViewButtonsDisable();
                    }
                    break;
                case 101 :
                    intent = new Intent(this, CreateRouteActivity.class);
                    break;
                case 102 :
                    intent = new Intent(this, DetourActivity.class);
                    break;
            }
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        } else if(EnNavCore2Activity.m_nCurrentMapMode == 4) {
            // An open options menu is animated out, and that consumes the back press.
            if(isOptionsVisible) {
                optionsMenu.startAnimation(menuOut);
                return;
            }
            if(isNavLinkConnected()!=0 && isDualMode) {
                isLockCheck = true;
            }
            clearAllLocationfor3DMode();

            Intent intent = null;
            switch(m_nPrevMapMode) {
                // Value 14 resets the browse state in place and returns to mode 0. Clearing
                // pathName and pathAddressInfo stops setStatus from filling the info tab.
                case 14 :
                    removeBrowseMapTab();
                    RestoreCurrentCarPosition();
                    broPoint.setVisibility(View.GONE);
                    titlebarlayout.setVisibility(View.VISIBLE);
                    setTitleBarVisibility(View.GONE);
                    EnNavCore2Activity.m_nCurrentMapMode = 0;
                    pathAddressInfo = null;
                    pathName = null;
                    flagImage.setVisibility(View.GONE);
                    needToChange = true;
                    if(IsRouteExist() != 0) {
                        titleRightButtonClicked();
                    }
                    mapResumeProccess();
                    // pause the map again shortly afterwards if the slide menu is open
                    uiControlHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // mapResumeProccess above always runs. After 500 ms the map is paused
                            // again only if the slide menu is open.
                            if(EnActivity.slideMenuOut > 0) {
                                EnNavCore2Activity.this.mapPauseProccess();
                            }
                            EnNavCore2Activity.this.uiControlHandler.removeCallbacksAndMessages(this);
                        }
                    }, 500);
                    break;
                case 15 :
                    intent = new Intent(this, EditCityActivity.class);
                    break;
                case 17 :
                    intent = new Intent(this, EditStreetActivity.class);
                    break;
                case 18 :
                    intent = new Intent(this, EditHouseActivity.class);
                    break;
                case 20 :
                    Intent poiIntent = new Intent(this, POIMainActivity.class);
                    poiIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(poiIntent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    break;
                case 40 :
                    intent = new Intent(this, GooglePlacesResultActivity.class);
                    break;
                case 61 :
                    intent = new Intent(this, FavoriteInformationActivity.class);
                    break;
                case 122 :
                    intent = new Intent(this, EditOptionActivity.class);
                    break;
                // Value 160 does only the clearing done above and stays on this screen.
                case 160 :
                    break;
                default :
                    // Falls back to the last activity in the list. An empty list leaves the screen
                    // unchanged.
                    Vector<Activity> activityList = GetActivityList();
                    Intent prevIntent;

                    if(activityList.size() > 0) {
                        prevIntent = new Intent(this, activityList.elementAt(activityList.size()-1).getClass());
                        prevIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(prevIntent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    }
                    break;
            }
            if (intent != null)	{
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        }
    }

    /**
     * Packs the TMCSHOW and TMCSOUND flags into bit masks, with the first element in the highest
     * bit. For example, {true, false, true} gives 4 + 1 = 5. TMCSOUND is indexed using TMCSHOW's
     * length, so it must be at least as long. An empty TMCSHOW leaves both masks at 0.
     */
    public void applyTrafficSetting() {
        Config config = GetConfig();
        short tmcshow = 0;
        short tmcsound = 0;
        int length = config.TMCSHOW.length-1;
        for(int i=length; i>-1; i--) {
            if(config.TMCSHOW[i]) {
                // Math.pow returns a double, and += narrows it to short. More than 15 flags would
                // reach the sign bit.
                tmcshow += Math.pow(2, length-i);
            }

            if(config.TMCSOUND[i]) {
                tmcsound += Math.pow(2, length-i);
            }
        }

        ApplyTMCEventSetting(tmcshow, tmcsound);
    }

    /**
     * Loads a layout file only when the wanted mode or shade differs from the cached values, then
     * applies the config. Color modes other than 0 to 2 load nothing.
     */
    public void ChangeMapColor() {
        Config config = GetConfig();
        // NavLink states 61 and 52 use the ADAS layout regardless of COLORMODE. A cached mode of 3
        // marks that layout as loaded.
        if(getNavLinkConnected() == 61 || getNavLinkConnected() == 52) { // ADAS layout
            if(getmCurrentColorMode() != 3) {
                int ret = -1;
                mCurrentColorMode = 3;
                mCurrentDayColor = 3;
                String filename = "Day1_ADAS.txt";
                // Retries until SetLayoutFile returns 0, so this call does not return until the
                // file is accepted.
                while (ret != 0) {
                    ret = SetLayoutFile(filename.getBytes());
                }
                applyConfig();
            }
        } else {
            // In TMC mode the shade cache is set to 3 instead of DAYCOLOR or NIGHTCOLOR. Switching
            // TMC on or off therefore reloads only when the configured shade differs from 3.
            if(IsTMCMapMode() != 0) { // TMC(Traffic) Mode
                int ret = -1;
                String filename;

                int colorType = 0;
                // With NavLink connected in dual mode, NAVLINK_COLORMODE replaces COLORMODE.
                if(isNavLinkConnected()!= 0 && isDualMode) {
                    colorType = config.NAVLINK_COLORMODE;
                } else {
                    colorType = config.COLORMODE;
                }
                switch(colorType) {
                    case 0: // Day
                        if(getmCurrentColorMode() != 0 || getmCurrentDayColor() != 3) {
                            mCurrentColorMode = 0;
                            mCurrentDayColor = 3;
                            filename = "tmcdaycfg.txt";
                            while (ret != 0) {
                                ret = SetLayoutFile(filename.getBytes());
                            }
                            applyConfig();
                        }
                        break;
                    case 1: // Night
                        if(getmCurrentColorMode() != 1 || getmCurrentNightColor() != 3) {
                            mCurrentColorMode = 1;
                            mCurrentNightColor = 3;
                            filename = "tmcnightcfg.txt";
                            while (ret != 0) {
                                ret = SetLayoutFile(filename.getBytes());
                            }
                            applyConfig();
                        }
                        break;
                    case 2: // Auto
                        // Auto mode asks isNightFromAutoMode on every call. It reloads only when
                        // the result disagrees with the cached mode and shade.
                        if(!isNightFromAutoMode()) {
                            int isChanged = 1;

                            if(getmCurrentColorMode() == 0 && getmCurrentDayColor() == 3) {
                                isChanged = 0;
                            }

                            if(isChanged != 0) {
                                mCurrentColorMode = 0;
                                mCurrentDayColor = 3;
                                filename = "tmcdaycfg.txt";
                                while(ret != 0) {
                                    ret = SetLayoutFile(filename.getBytes());
                                }
                                applyConfig();
                            }
                        } else {
                            int isChanged = 0;
                            if(getmCurrentColorMode() != 1 || getmCurrentNightColor() != 3) {
                                isChanged = 1;
                            }

                            if(isChanged != 0) {
                                mCurrentColorMode = 1;
                                mCurrentNightColor = 3;
                                filename = "tmcnightcfg.txt";
                                while(ret != 0) {
                                    ret = SetLayoutFile(filename.getBytes());
                                }
                                applyConfig();
                            }
                        }
                        break;
                }
            } else {
                int ret = -1;
                String filename;

                int colorType = 0;
                if(isNavLinkConnected()!= 0 && isDualMode) {
                    colorType = config.NAVLINK_COLORMODE;
                } else {
                    colorType = config.COLORMODE;
                }
                switch(colorType) {
                    case 0: // Day
                        // A change of the configured day shade also triggers a reload, even when
                        // the mode is unchanged.
                        if(getmCurrentColorMode() != 0 || getmCurrentDayColor() != config.DAYCOLOR) {
                            mCurrentColorMode = colorType;
                            mCurrentDayColor = config.DAYCOLOR;
                            filename = "Day1.txt";
                            while (ret != 0) {
                                ret = SetLayoutFile(filename.getBytes());
                            }
                            applyConfig();
                        }
                        break;
                    case 1: // Night
                        if(getmCurrentColorMode() != 1 || getmCurrentNightColor() != config.NIGHTCOLOR) {
                            mCurrentColorMode = colorType;
                            mCurrentNightColor = config.NIGHTCOLOR;
                            filename = "Night1.txt";
                            while (ret != 0) {
                                ret = SetLayoutFile(filename.getBytes());
                            }
                            applyConfig();
                        }
                        break;
                    case 2: // Auto
                        if(!isNightFromAutoMode()) {
                            int isChanged = 1;

                            if(getmCurrentColorMode() == 0 && getmCurrentDayColor() == config.DAYCOLOR) {
                                isChanged = 0;
                            }

                            if(isChanged != 0) {
                                mCurrentColorMode = 0;
                                mCurrentDayColor = config.DAYCOLOR;
                                filename = "Day1.txt";
                                while(ret != 0) {
                                    ret = SetLayoutFile(filename.getBytes());
                                }
                                applyConfig();
                            }
                        } else {
                            int isChanged = 0;
                            if(getmCurrentColorMode() != 1 || getmCurrentNightColor() != config.NIGHTCOLOR) {
                                isChanged = 1;
                            }

                            if(isChanged != 0) {
                                mCurrentColorMode = 1;
                                mCurrentNightColor = config.NIGHTCOLOR;
                                filename = "Night1.txt";
                                while(ret != 0) {
                                    ret = SetLayoutFile(filename.getBytes());
                                }
                                applyConfig();
                            }
                        }
                        break;
                }
            }
        }
    }


    public static boolean isNightFromAutoMode() {
        Calendar cal = Calendar.getInstance(); // rightnow in local time zone of device
        int nMonth = cal.get(Calendar.MONTH); // 0~11
        // Local time as fractional hours: 13:45 becomes 13 + 45/60 = 13.75.
        float nTimeStamp = cal.get(Calendar.HOUR_OF_DAY);
        nTimeStamp += (float) cal.get(Calendar.MINUTE) / 60.0f;
        float fSunriseHour = 5.2f;
        float fSunsetHour = 18.3f;
        // Months 5, 6, 7 and 10 set only one bound and keep the other from the 5.2 / 18.3 start
        // values, so June gives 5.2 / 19.8. March, and any month outside 1..12, takes 7.1 / 18.4.
        switch (nMonth + 1) {
            case 1:
                fSunriseHour = 7.8f;
                fSunsetHour = 17.4f;
                break;
            case 2:
                fSunriseHour = 7.6f;
                fSunsetHour = 17.9f;
                break;
            case 4:
                fSunriseHour = 6.3f;
                fSunsetHour = 18.9f;
                break;
            case 5:
                fSunriseHour = 5.6f;
                break;
            case 6:
                fSunsetHour = 19.8f;
                break;
            case 7:
                fSunsetHour = 19.9f;
                break;
            case 8:
                fSunriseHour = 5.6f;
                fSunsetHour = 19.7f;
                break;
            case 9:
                fSunriseHour = 6.0f;
                fSunsetHour = 19.0f;
                break;
            case 10:
                fSunriseHour = 6.5f;
                break;
            case 11:
                fSunriseHour = 6.9f;
                fSunsetHour = 17.6f;
                break;
            case 12:
                fSunriseHour = 7.5f;
                fSunsetHour = 17.2f;
                break;
            case 3:
            default:
                fSunriseHour = 7.1f;
                fSunsetHour = 18.4f;
                break;
        }
        // offset 30mins
        if (nTimeStamp >= fSunriseHour && nTimeStamp < (fSunsetHour - 0.5f)) {
            return false; // not night
        } else {
            return true; // night
        }
    }

    public void PauseAutoZoom() {
        m_dwPauseAutoZoomTime = System.currentTimeMillis();
    }

    public void applyPedestrian() {
        Config config = GetConfig();
        // Pedestrian mode always uses car symbol 13. Otherwise the configured icon type is used.
        if (config.PEDESTRIAN) {
            SetPedestrianMode(1);
            SetCarSymbol(13);
        } else {
            SetPedestrianMode(0);
            SetCarSymbol(config.CARICONTYPE);
        }
    }

    public void applyConfig() {
        Config config = GetConfig();
        SetViewMode(config.MAPVIEW, 1);
        if (config.STREETLABELING != 0)
            ShowLinkLabel();
        else
            HideLinkLabel();
        if (config.FAVORITELABELING != 0)
            ShowCustomLabel();
        else
            HideCustomLabel();
        ArrayList<Short> arrNewList = new ArrayList<Short>();
        // A null POILABELING resets the whole config to defaults before the loop reads it.
        if (config.POILABELING == null)
            config.ResetAsDefalut(this, false);
        for (int i = 0; i < getMainCategoryCount(); i++) {
            // The list is reused, so it is cleared for each category.
            arrNewList.clear();
            POIResultActivity.makeAllFeatIDListToShortArray(arrNewList, i);
            // POILABELING needs one character per main category. A shorter string throws at
            // charAt. Only '1' shows a category, and any other character hides it.
            if (config.POILABELING.charAt(i) == '1') {
                for (Short nFeatID : arrNewList) {
                    // Layer label ids are the feature id offset by 100. Feature 5, for example,
                    // maps to layer 105.
                    ShowLayerLabel((int) nFeatID + 100);
                }
            } else {
                for (Short nFeatID : arrNewList) {
                    HideLayerLabel((int) nFeatID + 100);
                }
            }
        }
        // The tab is rebuilt only when it is already shown. A map without the tab stays without
        // one.
        if (browseMapTab != null) {
            removeBrowseMapTab();
            addBrowseMapTab();
        }
        setSpeedWarning();
        slider.changeListItems();
        changeOptionLang();
    }

    public void changeOptionLang(){
        tv_placesearch.setText(R.string.SEARCH);
        text_menufirst.setText(R.string.ADDRESS);
        text_menusecond.setText(R.string.POINAME);
        text_menuthird.setText(R.string.POINTMAP);
        text_menufourth.setText(R.string.CANCEL);
    }

    public void setSpeedWarning() {
        Config config = GetConfig();
        int nSpeedWarn;
        int nSpeedTolerance;
        // With NavLink connected, its own settings win and the tolerance is always converted,
        // whatever DISTANCEUNIT says.
        if (isNavLinkConnected() != 0) {
            nSpeedTolerance = config.NAVLINK_SPEEDTOLERANCE;
            nSpeedWarn = config.NAVLINK_SPEEDWARN;
            // convert miles to km, rounding away from zero
            if (nSpeedTolerance < 0)
                nSpeedTolerance = (int) (StringUtil.MILE_TO_KM(nSpeedTolerance) - 0.5f);
            else
                nSpeedTolerance = (int) (StringUtil.MILE_TO_KM(nSpeedTolerance) + 0.5f);
        } else {
            nSpeedTolerance = config.SPEEDTOLERANCE;
            nSpeedWarn = config.SPEEDWARN ? 1 : 0;
            
            // The stored tolerance is converted only when DISTANCEUNIT is 0. For other units it is
            // passed through as it is.
            if (config.DISTANCEUNIT == 0) {
                // convert miles to km, rounding away from zero
                if (nSpeedTolerance < 0)
                    nSpeedTolerance = (int) (StringUtil.MILE_TO_KM(nSpeedTolerance) - 0.5f);
                else
                    nSpeedTolerance = (int) (StringUtil.MILE_TO_KM(nSpeedTolerance) + 0.5f);
            }
        }
        setSpeedWarningCallback(nSpeedWarn, nSpeedTolerance);
    }

    public void initStatusLayoutParams() {
        // As in the other layout methods, these copies keep only width and height. All rules below
        // are rebuilt from scratch on each call.
        RelativeLayout.LayoutParams laParams = new RelativeLayout.LayoutParams(guidanceInformation.getLayoutParams());
        RelativeLayout.LayoutParams locationParams = new RelativeLayout.LayoutParams(locationInformation.getLayoutParams());
        RelativeLayout.LayoutParams LeftParams = new RelativeLayout.LayoutParams(btnInfoLeft.getLayoutParams());
        RelativeLayout.LayoutParams RightParams = new RelativeLayout.LayoutParams(btnInfoRight.getLayoutParams());
        locationParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        locationParams.height = (int) getResources().getDimension(R.dimen.bottom_info_height);
        locationParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        laParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        laParams.addRule(RelativeLayout.BELOW,locationInformation.getId());
        laParams.addRule(RelativeLayout.LEFT_OF,btnInfoRight.getId());
        laParams.addRule(RelativeLayout.RIGHT_OF, btnInfoLeft.getId());
        LeftParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        LeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        LeftParams.addRule(RelativeLayout.ALIGN_BOTTOM,guidanceInformation.getId());

        RightParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        RightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        RightParams.addRule(RelativeLayout.ALIGN_BOTTOM,guidanceInformation.getId());
        if(OrientationControl.isPortrait(EnNavCore2Activity.this)){
            status_layout_1.setOrientation(LinearLayout.VERTICAL);
            status_layout_2.setOrientation(LinearLayout.VERTICAL);
            laParams.height = (int) getResources().getDimension(R.dimen.bottom_infomenu_height);
            LeftParams.addRule(RelativeLayout.BELOW, locationInformation.getId());
            LeftParams.width = (int) getResources().getDimension(R.dimen.top_titlebar_height);
            RightParams.addRule(RelativeLayout.BELOW, locationInformation.getId());
            RightParams.width = (int) getResources().getDimension(R.dimen.top_titlebar_height);
        } else {
            status_layout_1.setOrientation(LinearLayout.HORIZONTAL);
            status_layout_2.setOrientation(LinearLayout.HORIZONTAL);
            // In landscape the location row stops at the first present side panel: the browse tab,
            // then point-on-map. With neither, it sits between the two arrow buttons.
            if(browseMapTab!=null)
                locationParams.addRule(RelativeLayout.LEFT_OF, browseMapTab.getId());
            else if(pointOnMapPanel!=null)
                locationParams.addRule(RelativeLayout.LEFT_OF, pointOnMapPanel.getId());
            else{
                locationParams.addRule(RelativeLayout.LEFT_OF,btnInfoRight.getId());
                locationParams.addRule(RelativeLayout.RIGHT_OF, btnInfoLeft.getId());
            }
            laParams.height =  (int) getResources().getDimension(R.dimen.bottom_info_height);
            // In landscape the arrow buttons are top-aligned to the location row and
            // bottom-aligned to guidance, so they span both rows. In portrait they sit below the
            // location row.
            LeftParams.addRule(RelativeLayout.ALIGN_TOP, locationInformation.getId());
            LeftParams.width = (int) getResources().getDimension(R.dimen.map_arrow_height);
            RightParams.addRule(RelativeLayout.ALIGN_TOP, locationInformation.getId());
            RightParams.width = (int) getResources().getDimension(R.dimen.map_arrow_height);
        }

        guidanceInformation.setLayoutParams(laParams);
        locationInformation.setLayoutParams(locationParams);
        btnInfoLeft.setLayoutParams(LeftParams);
        btnInfoRight.setLayoutParams(RightParams);
    }

    public void initOptionLayoutParams(){
        int HEIGHT = (int)getResources().getDimension(R.dimen.option_menu_height);
        LinearLayout.LayoutParams OptionParams =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,HEIGHT);
        option_layout_first.setLayoutParams(OptionParams);
        option_layout_second.setLayoutParams(OptionParams);
        option_layout_third.setLayoutParams(OptionParams);
        option_layout_fourth.setLayoutParams(OptionParams);
    }

    public void initButtonLayoutParams() {
        // margin
        int m_nMargin = (int) (5 * mDensity);
        RelativeLayout.LayoutParams mainparams = new RelativeLayout.LayoutParams(m_ButtonLayout.getLayoutParams());
        RelativeLayout.LayoutParams gpsparams = new RelativeLayout.LayoutParams(btnViewModeGPS.getLayoutParams());
        RelativeLayout.LayoutParams carparams = new RelativeLayout.LayoutParams(btnCurrentLoc.getLayoutParams());
        RelativeLayout.LayoutParams zoomparams = new RelativeLayout.LayoutParams(zoomLayout.getLayoutParams());
        RelativeLayout.LayoutParams scaleparams = new RelativeLayout.LayoutParams(scale.getLayoutParams());
        Configuration config = getResources().getConfiguration();
        boolean bPortraitOrientation = config.orientation == Configuration.ORIENTATION_PORTRAIT;
        switch (m_nCurrentMapMode) {
        // In portrait the GPS button's top margin is 1.5 × the settings button's measured height
        // plus the signpost height. For example, 80 px and a 120 px signpost give 240 px. Measured
        // height is 0 before the first measure pass.
        case 2:
        case 3:
            mainparams.addRule(RelativeLayout.BELOW, btn_settings.getId());
            mainparams.addRule(RelativeLayout.ABOVE, mapBottomView.getId());

            // set zoom button orientation
            zoomLayout.setOrientation(LinearLayout.VERTICAL);

            // set view mode button constraints
            gpsparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            // set zoom button constraints
            zoomparams.addRule(RelativeLayout.BELOW, btnViewModeGPS.getId());

            // set view mode, current location margins                    
            if (bPortraitOrientation)
                gpsparams.setMargins(
                        m_nMargin,
                        btn_settings.getMeasuredHeight() + btn_settings.getMeasuredHeight() / 2 + signViewController.getSignPostHeight(), 
                        m_nMargin, 
                        m_nMargin);
            else
                gpsparams.setMargins(m_nMargin, m_nMargin, m_nMargin, m_nMargin);
            gpsparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            // set zoom button positions
            zoomparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            break;
        case -1:
        case 0:
        case 1:
        case 4:
        case 5:
        case 6:
        case 9:
        case 13:
        case 30:
            // An active search manager takes precedence: the buttons sit above its extend button,
            // then above its list. Only without it do the bottom view and the browse panels count.
            if (mapSearchManager != null) {
                if (mapSearchManager.getExtendButtonVisibility() == View.VISIBLE)
                    mainparams.addRule(RelativeLayout.ABOVE, mapSearchManager.getExtendButtonView().getId());
                else if (mapSearchManager.getListVisibility() == View.VISIBLE)
                    mainparams.addRule(RelativeLayout.ABOVE, mapSearchManager.getListLayoutView().getId());
                else
                    mainparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            } else if (mapBottomView.getVisibility() == View.VISIBLE)
                mainparams.addRule(RelativeLayout.ABOVE, mapBottomView.getId());
            else if (browseInfoPanels.getVisibility() == View.VISIBLE)
                mainparams.addRule(RelativeLayout.ABOVE, browseInfoPanels.getId());
            else
                mainparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            // In landscape the buttons stop left of the side panel so they do not overlap it.
            if (!bPortraitOrientation) {
                if (browseMapTab != null)
                    mainparams.addRule(RelativeLayout.LEFT_OF, browseMapTab.getId());
                else if (pointOnMapPanel != null)
                    mainparams.addRule(RelativeLayout.LEFT_OF, pointOnMapPanel.getId());
            }    
            gpsparams.setMargins(m_nMargin, m_nMargin, m_nMargin, m_nMargin);
            zoomparams.setMargins(0, m_nMargin, 0, m_nMargin);
            carparams.setMargins(m_nMargin, m_nMargin, m_nMargin, m_nMargin);
            carparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            gpsparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            zoomparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            zoomparams.addRule(RelativeLayout.BELOW, btnViewModeGPS.getId());
            if (bPortraitOrientation)
                zoomLayout.setOrientation(LinearLayout.VERTICAL);
            else
                zoomLayout.setOrientation(LinearLayout.VERTICAL);
            break;
        case 8:
            gpsparams.setMargins(m_nMargin, m_nMargin, m_nMargin, m_nMargin);
            carparams.setMargins(m_nMargin, m_nMargin, m_nMargin, m_nMargin);
            zoomparams.addRule(RelativeLayout.BELOW, btnViewModeGPS.getId());
            gpsparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            zoomparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            carparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            if (bPortraitOrientation) {
                // Mode 8 uses the where-am-I panels' ids, so addwhereAmIPanel must have run first
                // or getId() fails on null.
                mainparams.addRule(RelativeLayout.BELOW, whereAmIInfoPanel.getId());
                mainparams.addRule(RelativeLayout.ABOVE, whereAmITabPanel.getId());
            } else {
                mainparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                mainparams.addRule(RelativeLayout.LEFT_OF, whereAmIInfoPanel.getId());
                mainparams.addRule(RelativeLayout.ABOVE, mapBottomView.getId());
            }
            break;
        default:
            break;
        }
        // Applies in every mode, including unlisted ones, which otherwise get no rules.
        carparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        
        // set scale layout parameters on right-bottom corner
        // distance between scale ruler and view mode button
        int m_nVMGap = (int) getResources().getDimension(R.dimen.basic_margin_top_bottom);

        int m_nScaleHeight = (int) getResources().getDimension(R.dimen.map_icon_size);
        scaleparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // With NavLink connected and the dual-off button visible, the scale sits left of it
        // instead of at the right edge.
        if (isNavLinkConnected() != 0) {
            if (dualoffbtn.getVisibility() == View.VISIBLE)
                scaleparams.addRule(RelativeLayout.LEFT_OF, dualoffbtn.getId());
            else
                scaleparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else
            scaleparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        scaleparams.setMargins(m_nVMGap, m_nVMGap, m_nMargin, m_nMargin);

        // All params are built first and applied together at the end, so each rule refers to views
        // whose ids already exist.
        m_ButtonLayout.setLayoutParams(mainparams);
        btnViewModeGPS.setLayoutParams(gpsparams);
        btnCurrentLoc.setLayoutParams(carparams);
        zoomLayout.setLayoutParams(zoomparams);
        scale.setLayoutParams(scaleparams);
    }

    public void initLanePanelLayout() {
        // The lane view is redrawn only when both the controller and the lane data are present.
        if (laneViewController != null)
            if (m_pldInfo != null)
                laneViewController.refreshLaneView(m_pldInfo);
    }

    public void removeWhereAmIPanel() {
        // Runs only when both panels exist. A half-built state is left as it is.
        if (whereAmIInfoPanel != null && whereAmITabPanel != null) {
            rootLayout.removeView(whereAmIInfoPanel);
            rootLayout.removeView(whereAmITabPanel);
            whereAmIInfoPanel = null;
            whereAmITabPanel = null;
            // These views belong to the removed panels. They are nulled so no later code writes
            // into detached views.
            tvNearestAddr = null;
            tvNearestInter = null;
            tvLatitude = null;
            tvLongitude = null;
            ivDirection = null;
            mapBottomView.setVisibility(View.VISIBLE);
            needToChange = true;
            // Reset the map center offset to (0,0) together with WHERE_AM_I_X/Y, so no shift is
            // left after the panel closes.
            setMapCenterOffset(StringUtil.ENPOINT2Byte(0, 0));
            WHERE_AM_I_X = 0;
            WHERE_AM_I_Y = 0;
        }
    }

    public void startEmailActivity() {
        Intent i = new Intent(Intent.ACTION_SENDTO);
        i.setData(Uri.parse("mailto:"));
        i.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.CURRENTLOCATION));
        StringBuffer txt = new StringBuffer();
        txt.append("[");
        txt.append(getString(R.string.NEARESTADDRESS));
        txt.append("]");
        // pNearAdd and tvNearestInter must be set. removeWhereAmIPanel clears tvNearestInter, so
        // this is only valid while the panel is showing.
        txt.append(pNearAdd.GetFullAddress());     
        
        txt.append("\n\n[");
        txt.append(getString(R.string.NEARESTINTERSECTION));
        txt.append("]");
        txt.append(tvNearestInter.getText());
        
        txt.append("\n\n\n");
        txt.append(getString(R.string.MAILFROMGOGO));
        i.putExtra(android.content.Intent.EXTRA_TEXT, txt.toString());
        // Cleared before launching so the map mode is not restored when the result comes back.
        needToRestoreMapMode = false;
        try {
            // Request codes 96 (mail) and 97 (SMS) tell the two results apart. Any launch failure,
            // not only a missing app, ends in the toast.
            startActivityForResult(i, 96);
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.NEED_EMAILAPP), Toast.LENGTH_SHORT).show();
        }
    }

    public void startSMSActivity(String strPhoneNumber) {
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setData(Uri.parse("smsto:"));
        // The string goes into the message body. "smsto:" carries no recipient.
        sendIntent.putExtra("sms_body", strPhoneNumber);
        needToRestoreMapMode = false;
        try {
            // When no app can handle it, the failure is only logged and the user sees nothing.
            startActivityForResult(sendIntent, 97);
        } catch (ActivityNotFoundException e) {
            LogUtil.logException(e);
        }
    }

    public void addwhereAmIPanel() {
        // Views are created only when both panels are absent. The lookups below run on every call
        // and search the whole activity.
        if (whereAmIInfoPanel == null && whereAmITabPanel == null) {
            whereAmITabPanel = getLayoutInflater().inflate(R.layout.basic_tab_whereami, null);
            whereAmIInfoPanel = getLayoutInflater().inflate(R.layout.basic_tab_whereami_info, null);
            whereami_info = whereAmIInfoPanel.findViewById(R.id.info);
            // consume clicks on the info panel
            whereami_info.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View arg0) {}
            });
            whereami_gps_info = (LinearLayout)whereAmIInfoPanel.findViewById(R.id.whereami_gps_info);
            // A view inflated with a null parent has no layout params until addView supplies
            // defaults, so both panels must be added before their params are read below.
            rootLayout.addView(whereAmITabPanel);
            rootLayout.addView(whereAmIInfoPanel);
            // INVISIBLE keeps the GPS block's space in the layout.
            if (Resource.TARGET_APP == 6) {
                whereami_gps_info.setVisibility(View.INVISIBLE);
            }
            // getLayoutParams() is typed ViewGroup.LayoutParams, so this constructor copies only
            // width and height, with no rules or margins. Each call starts the rules fresh.
            RelativeLayout.LayoutParams infoParans = new RelativeLayout.LayoutParams(whereAmIInfoPanel.getLayoutParams());
            RelativeLayout.LayoutParams tabParans = new RelativeLayout.LayoutParams(whereAmITabPanel.getLayoutParams());
            if(OrientationControl.isPortrait(EnNavCore2Activity.this)){
                infoParans.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                infoParans.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                infoParans.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                tabParans.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                tabParans.height = (int) getResources().getDimension(R.dimen.bottom_menu_height);
                tabParans.width = ViewGroup.LayoutParams.MATCH_PARENT;
                infoParans.height = (int) getResources().getDimension(R.dimen.whereami_height);
            } else {
                    infoParans.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    // Landscape anchors the info panel to the tab panel's id, so the tab panel
                    // must stay in rootLayout alongside it.
                    infoParans.addRule(RelativeLayout.LEFT_OF,whereAmITabPanel.getId());
                    tabParans.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    tabParans.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    tabParans.width = (int) getResources().getDimension(R.dimen.bottom_menu_height);
                    tabParans.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    infoParans.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    infoParans.width = (int) getResources().getDimension(R.dimen.whereami_height);
            }
            whereAmITabPanel.setLayoutParams(tabParans);
            whereAmIInfoPanel.setLayoutParams(infoParans);
        }
        tvNearestAddr = (TextView) findViewById(R.id.tvOnLeft);
        tvNearestInter = (TextView) findViewById(R.id.tvIntersection);
        tvLatitude = (TextView) findViewById(R.id.tvLatitude);
        tvLongitude = (TextView) findViewById(R.id.tvLongitude);
        ivDirection = (ImageView) findViewById(R.id.btIntersection);
    }

    public void addBrowseMapTab() {
        if (browseMapTab == null) {
            browseMapTab = (ViewGroup)getLayoutInflater().inflate(R.layout.basic_tab_browsemap, null);
            browseInfoTab = (ViewGroup)getLayoutInflater().inflate(R.layout.basic_tab_browseinfo, null);
            rootLayout.addView(browseMapTab);
            // The browse info container is made visible only when the tabs are first created.
            browseInfoPanels.setVisibility(View.VISIBLE);
            browseInfoPanels.addView(browseInfoTab);
            
            // Like the where-am-I panels, both tabs are added to their parents before their params
            // are read.
            RelativeLayout.LayoutParams mapTabParans = new RelativeLayout.LayoutParams(browseMapTab.getLayoutParams());
            if(OrientationControl.isPortrait(EnNavCore2Activity.this)){
                mapTabParans.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                mapTabParans.width = ViewGroup.LayoutParams.MATCH_PARENT;
                mapTabParans.height = (int)getResources().getDimension(R.dimen.bottom_menu_height);
            }else{
                mapTabParans.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);   
                mapTabParans.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mapTabParans.width=(int)getResources().getDimension(R.dimen.bottom_menu_height);
            }
            
            browseMapTab.setLayoutParams(mapTabParans);
            
            RelativeLayout.LayoutParams brinfoTabParans = new RelativeLayout.LayoutParams(browseInfoPanels.getLayoutParams());
            RelativeLayout.LayoutParams infoTabParans = new RelativeLayout.LayoutParams(browseInfoTab.getLayoutParams());
            infoTabParans.width = ViewGroup.LayoutParams.MATCH_PARENT;
            infoTabParans.height = (int)getResources().getDimension(R.dimen.browseinfo_height);
            if(OrientationControl.isPortrait(EnNavCore2Activity.this)){
                brinfoTabParans.addRule(RelativeLayout.ABOVE,browseMapTab.getId());
            }else{
                brinfoTabParans.addRule(RelativeLayout.LEFT_OF,browseMapTab.getId());
                brinfoTabParans.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            
            browseInfoTab.setLayoutParams(infoTabParans);
            browseInfoPanels.setLayoutParams(brinfoTabParans);
            imgInfoIcon = (ImageView) browseInfoTab.findViewById(R.id.imgInfoIcon);
            tvInfoMain = (TextView) browseInfoTab.findViewById(R.id.tvInfoMain);
            tvInfoSub = (TextView) browseInfoTab.findViewById(R.id.tvInfoSub);
            tvInfoDist = (TextView) browseInfoTab.findViewById(R.id.tvInfoDist);
            btnDest = (RelativeLayout) browseInfoTab.findViewById(R.id.btnDest);
        }
        // This label update runs on every call, not only on creation. In modes other than 1 and
        // 30, or without a route, the labels are left as they were.
        if (IsRouteExist() != 0 && m_nCurrentMapMode == 1) {
            ((TextView) browseMapTab.findViewById(R.id.tv_dest)).setText(R.string.GO_GUIDEMODE);
            ((ImageView) browseMapTab.findViewById(R.id.icoDest)).setImageResource(R.drawable.bottom_bt_guidemode);
        } else if (IsRouteExist() != 0 && m_nCurrentMapMode == 30) {
            ((TextView) browseMapTab.findViewById(R.id.tv_dest)).setText(R.string.GO_FINDROUTE);
            ((ImageView) browseMapTab.findViewById(R.id.icoDest)).setImageResource(R.drawable.bottom_bt_go);
        }
        if (m_nCurrentMapMode == 30 && mapSearchManager != null)
            if (mapSearchManager.getListVisibility() == View.VISIBLE)
                mapSearchManager.initSearchLayoutParams();

        // Status and button layouts anchor to browseMapTab's id in landscape, so they are
        // recomputed after the tab exists.
        initStatusLayoutParams();
        initButtonLayoutParams();
        setMapViewButtonsEnable();
    }


	/**
	 * Acts only when browseMapTab exists. It clears the cached info views, which stay null until a
	 * tab is added again.
	 */
	public void removeBrowseMapTab() {
		if(browseMapTab != null) {
			rootLayout.removeView(browseMapTab);
			if(browseInfoTab != null) {
				browseInfoPanels.setVisibility(View.GONE);
				browseInfoPanels.removeView(browseInfoTab);
			}
			browseMapTab = null;
			browseInfoTab = null;
			imgInfoIcon = null;
			tvInfoMain = null;
			tvInfoSub = null;
			tvInfoDist = null;
			initStatusLayoutParams();
			// In mode 30 the selected POI icon and poiX/poiY are kept so the search result stays
			// marked.
			if(m_nCurrentMapMode != 30) {
				resetSelectPoiIcon();
				poiX = -1;
				poiY = -1;
			}
		}
	}

	/**
	 * Does nothing while pointOnMapPanel exists, so a rebuild must call removePointOnMapTab first.
	 * The browse tab is removed first because both panels put their info view into browseInfoTab.
	 */
	public void addPointOnMapTab() {
		removeBrowseMapTab();
		if(pointOnMapPanel == null) {
			pointOnMapPanel = (ViewGroup) getLayoutInflater().inflate(R.layout.pointonmap_panel, null);
			browseInfoTab = (ViewGroup) getLayoutInflater().inflate(R.layout.basic_tab_browseinfo, null);
			rootLayout.addView(pointOnMapPanel);
			browseInfoPanels.setVisibility(View.VISIBLE);
			browseInfoPanels.addView(browseInfoTab);
			// Portrait docks the panel at the bottom at full width. Landscape docks it at the
			// right, using bottom_menu_height as its width.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(pointOnMapPanel.getLayoutParams());
			if(OrientationControl.isPortrait(this)) {
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
				params.height = (int) getResources().getDimension(R.dimen.bottom_menu_height);
			}else {
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
				params.width = (int) getResources().getDimension(R.dimen.bottom_menu_height);
			}
			pointOnMapPanel.setLayoutParams(params);
			btn_labelonmap = (LinearLayout) pointOnMapPanel.findViewById(R.id.btn_labelonmap);
			btn_done = (LinearLayout) pointOnMapPanel.findViewById(R.id.btn_done);

			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(browseInfoPanels.getLayoutParams());
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(browseInfoTab.getLayoutParams());
			params2.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			params2.height = (int) getResources().getDimension(R.dimen.browseinfo_height);
			if(OrientationControl.isPortrait(this)) {
				// The info strip is placed above the panel in portrait and left of it in
				// landscape, anchored by the panel's id.
				params1.addRule(RelativeLayout.ABOVE, pointOnMapPanel.getId());
			}else {
				params1.addRule(RelativeLayout.LEFT_OF, pointOnMapPanel.getId());
				params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			}
			browseInfoTab.setLayoutParams(params2);
			browseInfoPanels.setLayoutParams(params1);

			imgInfoIcon = (ImageView) browseInfoTab.findViewById(R.id.imgInfoIcon);
			tvInfoMain = (TextView) browseInfoTab.findViewById(R.id.tvInfoMain);
			tvInfoSub = (TextView) browseInfoTab.findViewById(R.id.tvInfoSub);
			tvInfoDist = (TextView) browseInfoTab.findViewById(R.id.tvInfoDist);

		}
	}

	/**
	 * A no-op when pointOnMapPanel is null, so the repeated call in restoreBasicMapMode is
	 * harmless.
	 */
	public void removePointOnMapTab() {
		if (pointOnMapPanel != null) {
			rootLayout.removeView(pointOnMapPanel);
			if(browseInfoTab != null) {
				browseInfoPanels.setVisibility(View.GONE);
				browseInfoPanels.removeView(browseInfoTab);
			}
		    browseInfoTab = null;
			imgInfoIcon = null;
			tvInfoMain = null;
			tvInfoSub = null;
			tvInfoDist = null;
			pointOnMapPanel = null;
		}
	}

	/**
	 * Later checks override earlier ones: a route gives layout 3, pedestrian with a route gives 7,
	 * and simulation always gives 2. For example, a pedestrian simulation with a route ends at 2.
	 */
	public void restoreBasicMapMode() {
		flagImage.setVisibility(View.GONE);
		broPoint.setVisibility(View.GONE);
		setMapViewButtonsDisable();
		removePointOnMapTab();
		RestoreCurrentCarPosition();
		if(m_nCurrentMapMode == 8) {
			WHERE_AM_I_X = 0;
			WHERE_AM_I_Y = 0;
			removeWhereAmIPanel();
			setMapCenterOffset( StringUtil.ENPOINT2Byte(0, 0));
		}else if( m_nCurrentMapMode == 6) {
			removePointOnMapTab();
		}else if( m_nCurrentMapMode == 5) {
			SetCurrentScale(mCurrentScale);
			RestoreCurrentCarPosition();
		}
		int newLayout = 0;
		if( IsRouteExist() != 0 )
			newLayout = 3;

		if( IsPedestrianMode() != 0 && IsRouteExist() != 0 ) {
			newLayout = 7;
		}
		if( IsSimulationMode() != 0 )
			newLayout = 2;
		changeLayout(newLayout);
	}


	/**
	 * checkRoutingResult runs on a worker thread; the failure handler is posted to the UI thread
	 * because it works with views.
	 */
	public void MakeRouteRemote() {
		new Thread() {
			@Override
			public void run() {		
				if(checkRoutingResult(EnNavCore2Activity.this, null) == false) {
					LogUtil.logRoute("FindRoute failed at makeRemoteRoutingResult");
					EnNavCore2Activity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							onFindRouteFail(EnNavCore2Activity.this);
						}
					});
				}
			}
		}.start();
	}

	public void btnIntersection(View v) {

		byte[] pData = StringUtil.ENPOINT2Byte(pNearInter);
		SetMapCenter(pData);
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			decorView = getWindow().getDecorView();
			Resources resources = this.getResources();
			// The framework navigation_bar_height dimen is used. If it is absent,
			// navigationBarHeight stays 0 and full screen adds nothing to the viewport.
			int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
			if (resourceId > 0) {
				navigationBarHeight = resources.getDimensionPixelSize(resourceId);
			}
			decorView.setOnSystemUiVisibilityChangeListener
					(new View.OnSystemUiVisibilityChangeListener() {
						@Override
						public void onSystemUiVisibilityChange(int visibility) {
							LogUtil.logMethod("[EnNav2] onConfigurationChanged onSystemUiVisibilityChange >>> visibility = " + visibility);
							viewPortWidth = StringUtil.getDisPlayWidth(EnNavCore2Activity.this);
							viewPortHeight = StringUtil.getDisPlayHeight(EnNavCore2Activity.this);
							// Visibility 0 means the system bars are shown. Only the exact
							// HIDE_NAVIGATION value counts as full screen; any other flag
							// combination leaves fullScreenMode unchanged.
							if (visibility == 0) {
								fullScreenMode = false;
							} else if (visibility == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
								fullScreenMode = true;
								// The navigation bar sits on the side in landscape and at the
								// bottom in portrait, so its height is added to that axis. For
								// example, a 1080-pixel-wide landscape viewport with a 48-pixel
								// bar becomes 1128.
								if (!OrientationControl.isPortrait(EnNavCore2Activity.this)) {
									viewPortWidth += navigationBarHeight;
								} else {
									viewPortHeight += navigationBarHeight;
								}
							}

							// Viewport and layout are left untouched while the intro dialog
							// exists.
							if (introDialog == null) {
								if (fullScreenMode) {
									changeOrientation(viewPortWidth);
								} else {
									changeOrientation();
								}
								SetViewport(viewPortWidth,
										viewPortHeight);
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layout_main_map.getLayoutParams());
								params.width = viewPortWidth;
								layout_main_map.setLayoutParams(params);
								if(blackPanel_layout != null) {
									RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(blackPanel_layout.getLayoutParams());
									if (OrientationControl.isPortrait(EnNavCore2Activity.this)) {
										params1.width = viewPortWidth;
										params1.height = viewPortHeight;
									} else {
										params1.width = viewPortWidth;
										params1.height = viewPortHeight;
									}
									blackPanel_layout.setLayoutParams(params1);
								}
							}
							if( slideMenuOut > 1 )
								btnSlideOff();
						}
					});
		}

		viewPortWidth = StringUtil.getDisPlayWidth(EnNavCore2Activity.this);
		viewPortHeight = StringUtil.getDisPlayHeight(EnNavCore2Activity.this);
		int naviLinkState = 0;
		// If reading the link state throws, it stays 0 and the black-panel path is skipped.
		try {
			naviLinkState = getNavLinkConnected();
		} catch (Exception e) {
			LogUtil.logException(e);
		}
		// When the link state is 40 or more but no link is connected, the black panel is dropped
		// and shown again in front, and the method returns before any locale or layout work.
		if (naviLinkState >= 40) {
			if (isNavLinkConnected() == 0) {
				if (blackPanel_layout != null && blackPanel_layout.getVisibility() == View.VISIBLE) {
					blackPanel_layout.setVisibility(View.GONE);
				}
				blackPanel_layout = null;
				SystemClock.sleep(10);
				setBlackPanelVisibility(true);
				blackPanel_layout.bringToFront();
				return;
			}
		}
		applyLocale(this);
		changeMLUIfromStart();
		// Everything below runs only when DOWNLOADSTATUS is 990; otherwise a rotation only
		// reapplies the locale and the multi-language UI.
		if(downloadStatusManager.DOWNLOADSTATUS != 990)
			return;

	  viewPortWidth = StringUtil.getDisPlayWidth(this);
 		viewPortHeight = StringUtil.getDisPlayHeight(this);
		// 1 is landscape and 0 is portrait; an undefined orientation leaves the core orientation
		// as it was.
		if( newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ) {
			SetOrientation(1);
		} else if( newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ) {
			SetOrientation(0);
		}
		if(slideMenuOut > 1)
			btnSlideOff();
		slider.changeListSize();
		setTitleBarHeight((int)getResources().getDimension(R.dimen.top_titlebar_height));
		if( !OrientationControl.isPortrait(this) && fullScreenMode) {
			viewPortWidth += navigationBarHeight;
			changeOrientation(viewPortWidth);
		}
		else if(OrientationControl.isPortrait(this) && fullScreenMode) {
			viewPortHeight += navigationBarHeight;
			changeOrientation(viewPortWidth);
		}else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					changeOrientation();
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layout_main_map.getLayoutParams());
					params.width = StringUtil.getDisplayWidthDiv(EnNavCore2Activity.this,1);
					layout_main_map.setLayoutParams(params);
				}
			});
			super.onConfigurationChanged(newConfig);
		}
		// Before the UI is initialised, only the viewport and orientation are updated.
		if(!isUIInit)
			return;

		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(layout_main_map.getLayoutParams());
		params1.width = viewPortWidth;
		layout_main_map.setLayoutParams(params1);
		slider.initSlide();
		slider.toCenterFromWrongMove();
		// Recentres the slider again 300 ms later, after the new layout has been applied.
		uiControlHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				slider.toCenterFromWrongMove();
				uiControlHandler.removeCallbacksAndMessages(this);
			}
		}, 300);

		// Each mode rebuilds its panels by removing and then adding, so the new views pick up the
		// new orientation's layout rules.
		switch(m_nCurrentMapMode){
			case 4:	
				removeBrowseMapTab();
				addBrowseMapTab();
				if(isOptionsVisible) {
					OptionsPanel.bringToFront();
				}
				break;
			case 6:
				removePointOnMapTab();
				addPointOnMapTab();
				break;
			case 8:	
				removeWhereAmIPanel();
				addwhereAmIPanel();
				setWhereAmIDataToView();
				setWhereAmICenterOffset();
				mapBottomView.setVisibility(View.GONE);
				break;
			case 10:	
				removeBrowseMapTab();
				addBrowseMapTab();
				if( broPoint.getVisibility() != View.VISIBLE ) 
					setMapViewButtonsDisable();
				if(isOptionsVisible) 
					OptionsPanel.bringToFront();
				initButtonLayoutParams();
				break;
			case 1:
				removeBrowseMapTab();
				if(broPoint.getVisibility() == View.VISIBLE || flagImage.getVisibility() ==  View.VISIBLE) {
					addBrowseMapTab();
				}
				initButtonLayoutParams();
				if(isOptionsVisible) {
					View view = findViewById(R.id.optionPanel);
					view.bringToFront();				
				}
				// fall through: the map search panel is refreshed in this mode too
			case 30:
				if( mapSearchManager != null ) {
					if(browseInfoPanels.getVisibility() == View.VISIBLE) {
						removeBrowseMapTab();
						addBrowseMapTab();
						initButtonLayoutParams();
						if(isOptionsVisible) {
							OptionsPanel.bringToFront();
						}
					}else {
						mapSearchManager.changeOrientation();
					}
				}
				break;
		}
		initStatusLayoutParams();
		initOptionLayoutParams();
		initButtonLayoutParams();		
		initLanePanelLayout();
		resetTextView();
		
		if(getRouteGuidancePanelManager() != null) {
			getRouteGuidancePanelManager().dismissRouteGuidancePanel();
			getRouteGuidancePanelManager().setJunctionImageNum(-1);	
		}
		if(getGuidanceInfoPanelManager() != null) {
			int count = getGuidanceInfoPanelManager().getRestrictioncount(truckAlert);
			getGuidanceInfoPanelManager().changeOrientation(count);
		}
		// The routing option view is closed and reopened 100 ms later so it is rebuilt for the new
		// orientation.
		if( routingOptionView != null ) {
			btnRouteOptionClose();
			uiControlHandler.postDelayed(new Runnable() {		 			    	 			   
	 			    	    @Override
	 			    	    public void run() {
	 			    	    	btnRouteOptionOpen();	
	 			    	    	uiControlHandler.removeCallbacksAndMessages(this);	 					
	 			    	    }
	 			    	}, 100);
			

		}

		if(feedbackDialog != null && feedbackDialog.isShowing()) {
			feedbackDialog.changeOrientationUI();
		}
		// The map centre info is re-read 500 ms later, once the rotated map has settled.
		if(broPoint.getVisibility() == View.VISIBLE) {
			uiControlHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					getMapCenterInfo();
					uiControlHandler.removeCallbacksAndMessages(this);
				}
			}, 500);
		}
		if(m_nCurrentMapMode == 30) {

			// The search input is capped at 20 characters in portrait and 30 in landscape.
			InputFilter[] FilterArray = new InputFilter[1];

			if(OrientationControl.isPortrait(this)) {
				inputMapSearch.setBackgroundResource(R.drawable.input_bg_bar_s);
				FilterArray[0] = new InputFilter.LengthFilter(20);
				inputMapSearch.setFilters(FilterArray);
			}else {
				inputMapSearch.setBackgroundResource(R.drawable.input_bg_bar_s);
				FilterArray[0] = new InputFilter.LengthFilter(30);
				inputMapSearch.setFilters(FilterArray);
			}
		}

		if( isNavLinkConnected() != 0 && !isDualMode ) {

			boolean isPortrait = OrientationControl.isPortrait(EnNavCore2Activity.this)	;	
			int resId = isPortrait ? R.drawable.bg_connected_en_h : R.drawable.bg_connected_en_w;
			blackPanel.setBackgroundResource(resId);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(blackPanel_layout.getLayoutParams());
			if (isPortrait) {
				params.width = viewPortWidth;
				params.height = viewPortHeight;
			} else {
				params.width = viewPortWidth;
				params.height = viewPortHeight;
			}
			blackPanel_layout.setLayoutParams(params);
		}
		int IconSize = (int)getResources().getDimension(R.dimen.bottom_infomenu_icon_size);
		// The left padding is 10 dp in pixels, so a density of 2.0 gives 20 px. The right padding
		// equals the icon size to leave room for the icon.
		int nPadding = (int)(10 * mDensity);
		inputMapSearch.setPadding(nPadding, 0, IconSize, 0);
	}

	/**
	 * Clears both TTS queues and the maneuver and lane state. Totals come from the current path
	 * only in mode 2; in every other mode they are zero.
	 */
	public void ResetGuidance() {
		GetTTSMgr().clearRecentPlayList();
		GetTTSMgr().clearPlayList();

		m_dwManeuverCode = 0;
		m_lDistanceToManeuver = 0;
		if( m_nCurrentMapMode == 2 ) {
			m_lTotalDistance = GetTotalLengthOfPath();
			m_lTotalSec = GetTotalTimeOfPath();
			m_lRemainDistance = m_lTotalDistance;
			m_lRemainSec = m_lTotalSec;
		}
		else {
			m_lTotalDistance = m_lTotalSec = m_lRemainDistance = m_lRemainSec = 0;
		}

		m_lDegreeDiff10 = 0;
		m_bShowDist = true;
		m_szNextStreet = "";
		m_szCurrentStreet = StringUtil.getCurrentLocationInfo().GetStName();

		m_pldInfo = null;
		// Gives a fresh 16-slot lane array rather than clearing the old one.
		m_arrlActiveLane = new int[16];
		m_lSignCount = 0;
		m_pSignInfo = null;
		GetTTSMgr().getCurrentTTSPlayListMaker().m_isDestHouseNumber = false;
		if (getRouteGuidancePanelManager() != null) {
			getRouteGuidancePanelManager().resetGuidancePanel();
		}
	}


	/**
	 * Builds routing options from the config avoid flags. Route type 2 means shortest, 3 means
	 * eco, and any other value means fastest, so exactly one of the three is set.
	 */
	public static PATHFIND_OPTION getCurrentPathFindOption(Config config)
	{
		PATHFIND_OPTION pathFindOption = new PATHFIND_OPTION();

		pathFindOption.isAvoidUTurns = config.UTURNS;
		pathFindOption.isAvoidTollRoads = config.TOLLROADS;
		pathFindOption.isAvoidTunnel = config.TUNNEL;
		pathFindOption.isAvoidUnpaved = config.UNPAVED;
		pathFindOption.isAvoidHighways = config.HIGHWAYS;
		pathFindOption.isAvoidTraffic = config.TRAFFIC;
		pathFindOption.isAvoidFerry = config.FERRIES;

		switch(currentRouteType)
		{
            case 2:
				pathFindOption.isFastest = 0;
				pathFindOption.isShortest = 1;
				pathFindOption.isEcoRouting = 0;
                break;
            case 3:
				pathFindOption.isFastest = 0;
				pathFindOption.isShortest = 0;
				pathFindOption.isEcoRouting = 1;
                break;
			default:
				pathFindOption.isFastest = 1;
				pathFindOption.isShortest = 0;
				pathFindOption.isEcoRouting = 0;
				break;
		}
		// isPedestrian is only ever set to 1 here, never cleared; otherwise it keeps the value a
		// new PATHFIND_OPTION starts with.
		if (true == config.PEDESTRIAN) {
			pathFindOption.isPedestrian = 1;
		}
		return pathFindOption;
	}


	public boolean FindRouteRemote(byte[] param_data){

		// Returns true while a route is already being computed, so a second remote request is
		// absorbed instead of being reported as a failure.
		if (m_bRoutingInProgress){
			return true;
		}

		S_FIND_ROUTE findRoutParam = StringUtil.bytes2S_FIND_ROUTE(param_data);
		// sLinkPosition holds the start, then the vias, then the destination, so with n vias the
		// destination sits at index n+1. For example, length 4 allows at most 2 vias.
		if (findRoutParam.lViaCount < 0 || findRoutParam.sLinkPosition == null
				|| findRoutParam.lViaCount >= findRoutParam.sLinkPosition.length - 1) {
			return false;
		}
		// Set before any engine call so that overlapping requests return at the check above. The
		// remoteFindRoute failure path clears it again.
		m_bRoutingInProgress = true;
		m_isRerouting = findRoutParam.sRoutePack.bRerouting != 0;
		ResetGuidance();
		clearRouteinRemoteFindRoute();
		
		int rValue = 0;
		int lViaCount = findRoutParam.lViaCount;
		ENPOINT[] viaEnpoints;
		
		// On a reroute the vias already set stay in place. A new route always clears them, even
		// when it has zero vias, so no stale vias remain.
		if (!m_isRerouting){
			viaEnpoints = new ENPOINT[lViaCount * 8];
			EnNavCore2Activity.ClearViaLocation();
			if (lViaCount > 0){
				for (int i = 0; i < lViaCount; i++){
					// Index 0 is the start, so the vias are read from indices 1 to lViaCount.
					viaEnpoints[i] = findRoutParam.sLinkPosition[i+1].enptExactPoint;
				}
				EnNavCore2Activity.SetViaLocation(StringUtil.ENPOINTARRAY2Byte(viaEnpoints, lViaCount), lViaCount);
			}
		}


		// NavLink writes are bracketed by lock and unlock, and the payload is written only when
		// start2WriteNavLinkBuffer returns 0. This sends the same message id that
		// checkRoutingResult uses for progress and total, here with both values set to zero.
		lockNavLinkBuffer();
		if(start2WriteNavLinkBuffer(sizeof(3)*2, 20496) == 0){
			write2NavLinkBuffer(StringUtil.intToBytes(0), sizeof(3));
			write2NavLinkBuffer(StringUtil.intToBytes(0), sizeof(3));
			finish2WriteNavLinkBuffer();
		}
		unlockNavLinkBuffer();

		// Current status is ok to make route
		// Now go to find route logic
		rValue = EnNavCore2Activity.remoteFindRoute(param_data, bAutoInserted);
		// Clear the in-progress flag so the next request is not swallowed by the early return.
		if(rValue != 0) {
			m_bRoutingInProgress = false;
			return false;
		}

		m_bRoutingMakingResult = true;

		// Routing
		PathIndex pathIndex = GetPathIndex();
		// The departure defaults to the current location only when no start was set explicitly.
		if (pathIndex.m_bSetStart == false) {
			PointInfo currentLocation = StringUtil.getCurrentLocationInfo();
			pathIndex.SetDeparture(currentLocation);
		}
		// The destination is the last link position. The length check above keeps index
		// lViaCount+1 in range.
		ENPOINT enptDest = findRoutParam.sLinkPosition[lViaCount+1].enptExactPoint;
		AddressInfo rsInfo = StringUtil.GetAddressInfoByEnpoint(enptDest);
		String addressString = rsInfo.GetFullAddress(false);
		 
		pathIndex.SetDestination(new PointInfo(enptDest.x, enptDest.y, rsInfo, addressString, null));
		MakeRouteRemote();
		return true;
	
	}

	/**
	 * In dual mode, when NavLink is connected and the head unit is not locked, the destination is
	 * sent as a favorites item before routing. Only the name is encoded as UTF-8; the other fields
	 * use the default charset. Java always supports UTF-8, so the catch branch is not reached in
	 * practice.
	 */
	public boolean FindRoute(final Context c, PATHFIND_OPTION pathFindOption, final OnRoutingCallback callback){
		
		
		if (!isHULockMode && EnNavCore2Activity.isNavLinkConnected() != 0 && isDualMode ) {
			this.lockNavLinkBuffer();
			
			NAVLINK_RQ_FAVORITES_ADD_ITEM item = new NAVLINK_RQ_FAVORITES_ADD_ITEM();
			
			PointInfo pointInfo = GetPathIndex().m_DestPoint;
			AddressInfo addrInfo = pointInfo.m_AddrInfo;
			
			try {
				item.fill(-1, addrInfo.strCountry.getBytes(), addrInfo.strAdminArea.getBytes(), null, 
						addrInfo.strSubAdminArea.getBytes(), addrInfo.strLocality.getBytes(), addrInfo.strSubLocality.getBytes(), 
						addrInfo.strThoroughfare.getBytes(), addrInfo.strSubThoroughfare.getBytes(), 
						addrInfo.strPostalCode.getBytes(), addrInfo.strPhoneNo.getBytes(), 
						pointInfo.GetName().getBytes("UTF-8"), pointInfo.m_x, pointInfo.m_y, null);
			} catch (UnsupportedEncodingException e) {
				item.fill(-1, addrInfo.strCountry.getBytes(), addrInfo.strAdminArea.getBytes(), null, 
						addrInfo.strSubAdminArea.getBytes(), addrInfo.strLocality.getBytes(), addrInfo.strSubLocality.getBytes(), 
						addrInfo.strThoroughfare.getBytes(), addrInfo.strSubThoroughfare.getBytes(), 
						addrInfo.strPostalCode.getBytes(), addrInfo.strPhoneNo.getBytes(), 
						pointInfo.GetName().getBytes(), pointInfo.m_x, pointInfo.m_y, null);
			}
			
			byte[] bResult = item.getBytes();

			if(EnNavCore2Activity.start2WriteNavLinkBuffer(bResult.length, -2293696) == 0) {
				// Send Favorites Add Item
				EnNavCore2Activity.write2NavLinkBuffer(bResult, bResult.length);
				EnNavCore2Activity.finish2WriteNavLinkBuffer();
			}
			
			this.unlockNavLinkBuffer();
		}

		Config config = GetConfig();
		// When SELECTVEHICLE is 0 and currentRouteType is 2, an error dialog is shown and the
		// method returns before the current route is touched. currentRouteType is static and is
		// set only by a non-multi-route local computation, so it reflects an earlier route.
		if (checkrouteDialog == true)
		{
			if (config.SELECTVEHICLE == 0)
			{
				if (currentRouteType == 2) {
				    showRVCarShortestErrorDialog();
				    return false;
				}
			}
		}

		
		needToRestoreMapMode = false;
		// A null option always means this is not a reroute.
		m_isRerouting = pathFindOption == null ? false : (pathFindOption.isReroutingRequested == 1);
		// The progress dialog cannot be cancelled. On failure, search mode is closed and the
		// manager is dropped.
		if(FindRoute(pathFindOption)){
			mIsAvoidRoute = false;
			final CustomRouteDialog findDialog = new CustomRouteDialog(c, callback);
			findDialog.setCancelable(false);
			findDialog.show();
			if(callback != null)
				callback.onCreateProgressDialog(findDialog);
			
			return true;
		}else{
			if(callback != null)
				callback.onCreateRoutingFailedDialog(this.onFindRouteFail(c));
			if (mapSearchManager != null) {
				mapSearchManager.closeSearchMode();
				mapSearchManager = null;
			}
		}
		return false;
	}

	/**
	 * Resets guidance and the route, marks routing as in progress, pushes the start, vias and
	 * options, and then runs the engine. Returns true only when the engine returns 0; otherwise
	 * the route is cleared.
	 */
	private boolean FindRoute(PATHFIND_OPTION option) {
		Config config = GetConfig();

		ResetGuidance();
		EnNavCore2Activity.ClearRoute();
		m_bRoutingInProgress = true;

		// Routing
		PathIndex pathIndex = GetPathIndex();
		if (pathIndex.m_bSetStart == false) {
			PointInfo currentLocation = StringUtil.getCurrentLocationInfo();
			pathIndex.SetDeparture(currentLocation);
		}

		EnNavCore2Activity.SetStartLocation(StringUtil.ENPOINT2Byte(pathIndex.GetDeparturePoint()));

		// Fixed at 20 slots, so the path index must not hold more than 20 via points.
		ENPOINT[] viaEnpoints = new ENPOINT[20];
		
		EnNavCore2Activity.ClearViaLocation();
		for (int i = 0; i < pathIndex.GetViaPointCount(); i++) {
			viaEnpoints[i] = pathIndex.GetViaPoint(i);
		}
		EnNavCore2Activity.SetViaLocation(StringUtil.ENPOINTARRAY2Byte(viaEnpoints, pathIndex.GetViaPointCount()), pathIndex.GetViaPointCount());
		setRvVehicleInformation();
		// When connected in dual mode, the caller's option is replaced with one built from the
		// NAVLINK_ settings. This gives only fastest or shortest, never eco or multi-route, and
		// any NAVLINK_PFOPTION other than 2 means fastest.
		if(EnNavCore2Activity.isNavLinkConnected() != 0 && isDualMode) {
			option = new PATHFIND_OPTION();
			option.isAvoidUTurns = config.NAVLINK_UTURNS;
			option.isAvoidTollRoads = config.NAVLINK_TOLLROADS;
			option.isAvoidTunnel = config.NAVLINK_TUNNEL;
			option.isAvoidUnpaved = config.NAVLINK_UNPAVED;
			option.isAvoidHighways = config.NAVLINK_HIGHWAYS;
			option.isAvoidTraffic = config.NAVLINK_TRAFFIC;
			option.isAvoidFerry = config.NAVLINK_FERRIES;
			if (config.NAVLINK_PFOPTION != 2) {
				option.isFastest = 1;
				option.isShortest = 0;
				option.isEcoRouting = 0;
			}else {
				option.isFastest = 0;
				option.isShortest = 1;
				option.isEcoRouting = 0;
			}
		}else if (option == null) {
			option = new PATHFIND_OPTION();
			option.isAvoidUTurns = config.UTURNS;
			option.isAvoidTollRoads = config.TOLLROADS;
			option.isAvoidTunnel = config.TUNNEL;
			option.isAvoidUnpaved = config.UNPAVED;
			option.isAvoidHighways = config.HIGHWAYS;
			option.isAvoidTraffic = config.TRAFFIC;
			option.isAvoidFerry = config.FERRIES;
			// Multi-route requests all three route types at once and leaves currentRouteType
			// unchanged.
			if(config.ISMULTIROUTE == true) {
				option.isFastest = 1;
				option.isShortest = 1;
				option.isEcoRouting = 1;
			}else { 
				currentRouteType = config.PFOPTION; 
				// 1 is fastest, 2 shortest and 3 eco; any other value falls back to fastest.
				switch(currentRouteType) {
				case 1: option.isFastest = 1;
						option.isShortest = 0;
						option.isEcoRouting = 0;
						break;
					
				case 2: option.isFastest = 0;
						option.isShortest = 1;
						option.isEcoRouting = 0;
						break;
				case 3: option.isFastest = 0;
						option.isShortest = 0;
						option.isEcoRouting = 1;
						break;
				default:
						option.isFastest = 1;
						option.isShortest = 0;
						option.isEcoRouting = 0;
				}
			}
			
			LogUtil.logMethod("[pfOption] isFastest = " + option.isFastest + ", isShortest = " + option.isShortest + ", isEcoRouting = "+ option.isEcoRouting);
			if (config.PEDESTRIAN) {
				option.isPedestrian = 1;
			}
			
		}

		int nFindRouteResult = EnNavCore2Activity.FindRoute(StringUtil.ENPOINT2Byte(pathIndex.GetDestPoint()), StringUtil.ENPOINTARRAY2Byte(viaEnpoints, pathIndex.GetViaPointCount()), pathIndex.GetViaPointCount(), StringUtil.PATHFIND_OPTION2Byte(option));
		
		LogUtil.logHighMessage("FindRoute result = " + nFindRouteResult);
		// The scale and map definition are applied whatever the result.
		EnNavCore2Activity.SetCurrentScale(310);
		EnNavCore2Activity.ApplyMapDef();

		if (nFindRouteResult == 0) {
			return true;
		}
		ClearRoute();
		return false;
	}


	/**
	 * When NavLink is connected and getNavLinkConnected is not 11, this blocks the calling thread.
	 * It polls every 100 ms until the router status is 2, sending progress as a value out of 100
	 * whenever it changes. An interrupt is only logged and polling continues.
	 */
	public synchronized boolean checkRoutingResult(final Context c, OnRoutingCallback callback) {
		
		int nReqProgress;
		int nRouterStstus;
		int nPrevProgress = -1;
		long lastTime = 0;
		if ((EnNavCore2Activity.isNavLinkConnected() != 0) && (EnNavCore2Activity.getNavLinkConnected() != 11)) {
			do {
				nReqProgress = EnNavCore2Activity.GetProgressStatus();
				nRouterStstus = EnNavCore2Activity.GetRouterStatus();
				lastTime = System.currentTimeMillis();
				if(nPrevProgress != nReqProgress) {
					// 진행률 전송
					this.lockNavLinkBuffer();
					if(EnNavCore2Activity.start2WriteNavLinkBuffer(4*2, 20496) == 0){
						EnNavCore2Activity.write2NavLinkBuffer(StringUtil.intToBytes(nReqProgress), 4);
						EnNavCore2Activity.write2NavLinkBuffer(StringUtil.intToBytes(100), 4);
						EnNavCore2Activity.finish2WriteNavLinkBuffer();
					}
					this.unlockNavLinkBuffer();
					nPrevProgress = nReqProgress;
				} else {
					if((lastTime - System.currentTimeMillis()) > 1000) {
						this.lockNavLinkBuffer();
						if(EnNavCore2Activity.start2WriteNavLinkBuffer(4*2, 20496) == 0){
							EnNavCore2Activity.write2NavLinkBuffer(StringUtil.intToBytes(nReqProgress), 4);
							EnNavCore2Activity.write2NavLinkBuffer(StringUtil.intToBytes(100), 4);
							EnNavCore2Activity.finish2WriteNavLinkBuffer();
						}
						this.unlockNavLinkBuffer();
					}
				}

				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					LogUtil.logException("InterruptedException Occured !!");
				}
			} while (nRouterStstus != 2);
		}

		int nRoutingResultStatus = EnNavCore2Activity.GetRoutingResultStatus();
		// A negative status means failure: return false and do nothing more.
		if(nRoutingResultStatus >= 0) {
			boolean isMultiRoute = EnNavCore2Activity.isMultiRouteExist() != 0;
			// For a new route with alternatives, the in-progress flag is cleared here and guidance
			// is not started.
			if(!m_isRerouting && isMultiRoute) {		// multi route found on a new route
				m_bRoutingInProgress = false;
				EnNavCore2Activity.sendMultiRoutingInfo();
			}
			else {
				// With the head unit connected, the result is handed to the background worker as
				// message 11. Otherwise it is processed locally.
				if((EnNavCore2Activity.isNavLinkConnected() != 0) && (EnNavCore2Activity.getNavLinkConnected() != 11))
				{
					mBgWorker.sendEmptyMessage(BgWorkerCallback.MESSAGE_MAKE_REMOTE_ROUTING_RESULT);
				}
				else
				{
					this.makeRoutingResult(c, callback);
				}
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Nothing is shown while NavLink is connected or during a reroute. The message has up to three
	 * paragraphs separated by blank lines, in this order: destination or gated community, options
	 * that could not be avoided, and the restriction.
	 */
	public void publishAvoidFailedMsg(final ADDITIONAL_ROUTING_RESULT arrResult) {
		// NavLink를 사용중일 때는 Alert를 보여주지 않는다.
		if (EnNavCore2Activity.isNavLinkConnected() != 0) {
			return;
		}
		
		Config config = GetConfig();
		
		int nDest = 0;
		int nBlocked = 0;
		int nGated = 0;
		int nRestricted = 0;

		int iFirstDest = 0;
		String strBlocked = "";
		String strRestriced = "";
		String strAvoid = "";
		String strMsg = "";

		if (arrResult.iResult >= 0 && (
				((arrResult.iResult & (1 << 1)) != 0) ||
				((arrResult.iResult & (1 << 8)) != 0) ||
				((arrResult.iResult & (1 << 11 | 1 << 12 | 1 << 13)) != 0))){
			nDest = arrResult.iDest;
			// iDest is the via count plus 1, so the last entry is the destination and the earlier
			// ones are vias. iFirstDest ends as the last changed index.
			for (int i = 0; i < nDest; i++) {
				if (arrResult.aryDest[i].wDestinationChanged == 1) {
					iFirstDest = i;
					nBlocked += 1;
				}
				if (arrResult.aryDest[i].wClosedCommunityUsed == 1) {
					nGated += 1;
				}
				if (arrResult.aryDest[i].wBlockedPassage == 1) {
					nRestricted += 1;
				}
			}
		}

		// A blocked destination takes precedence over gated communities; only one of those texts
		// is used.
		if (nBlocked == 1) {
			if (iFirstDest == nDest - 1) {
				strBlocked = getString(R.string.SINGLEBLOCKMSG)
						.replace("(#)", GetPathIndex().GetDestText());
			} else {
				strBlocked = getString(R.string.SINGLEBLOCKMSG)
						.replace("(#)", GetPathIndex().GetViaText(iFirstDest));
			}

		} else if (nBlocked > 1) {
			strBlocked = getString(R.string.MULTIBLOCKMSG);

		} else if (nGated == 1) {
			strBlocked = getString(R.string.GATEDCOMMSMSG);

		} else if (nGated > 1) {
			strBlocked = getString(R.string.GATEDCOMMMMSG);

		}
		// The restriction text is added only when SELECTVEHICLE is 0.
		if (nRestricted >= 1 && config.SELECTVEHICLE == 0) {
			strRestriced = getString(R.string.ROUTE_RESTRICTED);
		}

		// Bits 3, 5, 7 and 4 add toll roads, highways, ferries and unpaved, joined by ", " in that
		// order. For example, bits 3 and 7 give the TOLLROADS and FERRIES texts.
		if (arrResult.iResult >= 0) {
			if ((arrResult.iResult & (1 << 3)) != 0) {
				strAvoid = getString(R.string.TOLLROADS);
			}
			if ((arrResult.iResult & (1 << 5)) != 0) {
				if (strAvoid.length() > 0) {
					strAvoid += ", " + getString(R.string.HIGHWAYS);
				} else {
					strAvoid = getString(R.string.HIGHWAYS);
				}
			}
			if ((arrResult.iResult & (1 << 7)) != 0) {
				if (strAvoid.length() > 0) {
					strAvoid += ", " + getString(R.string.FERRIES);
				} else {
					strAvoid = getString(R.string.FERRIES);
				}
			}
			if ((arrResult.iResult & (1 << 4)) != 0) {
				if (strAvoid.length() > 0) {
					strAvoid += ", " + getString(R.string.UNPAVED);
				} else {
					strAvoid = getString(R.string.UNPAVED);
				}
			}
		}

		if (strBlocked.length() > 0) {
			strMsg = strBlocked;
		}
		if (strAvoid.length() > 0) {
			if (strMsg.length() > 0) {
				strMsg = strMsg + "\n\n" + strAvoid;
			} else {
				strMsg = strAvoid;
			}
		}
		if (strRestriced.length() > 0) {
			if (strMsg.length() > 0) {
				strMsg = strMsg + "\n\n" + strRestriced;
			} else {
				strMsg = strRestriced;
			}
		}

		if (strMsg.length() > 0) {
			if (m_isRerouting) {
				return;
			}

			LogUtil.logRoute("publishAvoidFailedMsg : " + strMsg);

			final String finalStrDestChanged = strBlocked;
			final String finalStrRestricted = strRestriced;
			final String finalStrUnableToAvoidOption = strAvoid;
			// The dialog keys must match what dialog 41 reads. It is queued on the GL thread with
			// the three parts kept separate.
			mGLSurfaceView.queueEvent(new Runnable() {

				@Override
				public void run() {
					Bundle bundle = new Bundle();
					bundle.putString("destchange", finalStrDestChanged);
					bundle.putString("restriced", finalStrRestricted);
					bundle.putString("avoid", finalStrUnableToAvoidOption);

					showDialog(41, bundle);
				}
			});


		}
	}		

	/**
	 * 로컬 경로탐색에 대한 프로세스 수행 메소드.
	 * @param context
	 * @param callback
	 */
	public synchronized void makeRoutingResult(final Context context, final OnRoutingCallback callback) {

		// iDest covers all vias plus the destination so that publishAvoidFailedMsg can read every
		// entry.
		final int result = EnNavCore2Activity.CheckRoutingResult(m_isRerouting, ARResult.aryDest);
		
		ARResult.iResult = result;
		ARResult.iDest = GetPathIndex().GetViaPointCount() + 1;

		runOnUiThread(new Runnable() {
			@Override
			public synchronized void run() {

				if (result >= 0) {
					LogUtil.logRoute("onFindRouteSuccess ");
					onFindRouteSuccess(context);
				} else {
					LogUtil.logRoute("FindRoute failed at makeRemoteRoutingResult");
					Dialog d = onFindRouteFail(context);
					// The failure dialog reaches the callback only when both it and the callback
					// are non-null.
					if(d != null && callback != null){
						callback.onCreateRoutingFailedDialog(d);
					}
				}
			}
		});
	}


	/**
	 * 원격 경로탐색에 대한 프로세스 수행 메소드.
	 */
	public void makeRemoteRoutingResult(final Context context) {
		// Runs the same check off the UI thread. On failure, the dialog is not passed to any
		// callback.
		new AsyncTask<Object, Object, Integer>() {

			@Override
			protected Integer doInBackground(Object... arg0) {
				int i = EnNavCore2Activity.CheckRoutingResult(m_isRerouting, ARResult.aryDest);
				ARResult.iResult = i;
				ARResult.iDest = GetPathIndex().GetViaPointCount() + 1;

				return Integer.valueOf(i);
			}

			@Override
			protected void onPostExecute(Integer i) {
				super.onPostExecute(i);

				if (i >= 0)
					onFindRouteSuccess(context);
				else
					onFindRouteFail(context);
			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void onFindRouteSuccess(Context context) {
		LogUtil.logRoute("Reroute : " + (m_isRerouting? "true" : "false"));
		dismissRemoteRouteDialog();
		GetTTSMgr().clearRecentPlayList();

		PathIndex pathIndex = GetPathIndex();

		if (m_isRerouting) {
			// Reroute
			EnNavCore2Activity.ClearViaLocation();

			int newViaCount = 0;
			ENPOINT[] viaEnpoints = new ENPOINT[20];
			
			for(int i = 0; i < pathIndex.GetViaPointCount(); i++) {
				// Vias before m_nPassedVia are dropped and the rest shift down. For example, with
				// 3 vias and 1 passed, vias 1 and 2 become 0 and 1.
				if(i >= pathIndex.m_nPassedVia) {
					viaEnpoints[newViaCount] = pathIndex.GetViaPoint(i);
					newViaCount++;
				}
			}
			EnNavCore2Activity.SetViaLocation(StringUtil.ENPOINTARRAY2Byte(viaEnpoints, newViaCount), newViaCount);

			ENPOINT vt2 = new ENPOINT();
			PointInfo currentLocation = StringUtil.getCurrentLocationInfo();
			vt2.x = currentLocation.m_x;
			vt2.y = currentLocation.m_y;
			pathIndex.SetDeparture(currentLocation);

			EnNavCore2Activity.SetStartLocation(StringUtil.ENPOINT2Byte(vt2));

			m_lTotalDistance = EnNavCore2Activity.GetTotalLengthOfPath();
			m_lTotalSec = EnNavCore2Activity.GetTotalTimeOfPath();
			// After a reroute, the remaining distance and time restart from the new totals.
			m_lRemainDistance = m_lTotalDistance;
			m_lRemainSec = m_lTotalSec;

			EnNavCore2Activity.StartGuidance(0, 1);

		} else {
			// Default
			try {
				// A failed save is only logged; the recent-list entry is still added.
				pathIndex.savePathIndex(context);
			} catch (IOException e) {
				LogUtil.logException("IOException : " + e);
			}

			// 최근 목적지 변수 저장
			PointInfo copiedDest = new PointInfo();
			copiedDest.CopyPoint(pathIndex.m_DestPoint);
			
			// The contact name overrides the stored name only once and is then cleared.
			if(strContactName != null){
				copiedDest.m_strName = strContactName;
				strContactName = null;
			}
			
			// 최근 목적지 리스트에 추가
			RecentInfo rInfo = new RecentInfo(copiedDest);
			
			final SimpleDateFormat dtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Calendar rightNow = Calendar.getInstance();
			String sDateName = dtFormat.format(rightNow.getTime());
			rInfo.setSaveDateString(sDateName);
			RecentListDBManager.getRecentListDBManager(this).insertNewData(rInfo);
			
			if (EnNavCore2Activity.isNavLinkConnected() == 0)
				EnNavCore2Activity.StartGuidance(0, 0);
		}

		// Messages 19 and 20 are sent only when more than 5000 ms have passed since
		// lFindRouteSuccessIntervalTick.
		if(System.currentTimeMillis() - lFindRouteSuccessIntervalTick > 5000) {
			mBgWorker.sendEmptyMessage(BgWorkerCallback.MESSAGE_REFRESH_TMC);
			mBgWorker.sendEmptyMessage(BgWorkerCallback.MESSAGE_REFRESH_TEXT_GUIDANCE);
		}

		// With the head unit connected, guidance values are pushed to it. Otherwise the chime
		// plays and any avoid message is shown. The player releases itself when playback
		// completes.
		if((isNavLinkConnected() != 0) && (getNavLinkConnected() != 11)) {
			EnNavCore2Activity.getGuidanceValues(null, 0);
		}else {
			MediaPlayer finishplalyer = new MediaPlayer();
			AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.routesuccess);
			finishplalyer.reset();
			finishplalyer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			finishplalyer.setLooping(false);
			
			try {
				finishplalyer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				finishplalyer.prepare();
				if(finishplalyer.isPlaying() == false) {
					finishplalyer.start();
				}
				finishplalyer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			        @Override
			        public void onCompletion(MediaPlayer player) {
			        	player.stop();
			        	player.release();
			        }
			    });
			} catch (IllegalArgumentException e) {
				LogUtil.logException(e);
			} catch (IllegalStateException e) {
				LogUtil.logException(e);
			} catch (IOException e) {
				LogUtil.logException(e);
			}
			
			publishAvoidFailedMsg(ARResult);
		}
		// Both flags are cleared on every success path.
		m_isRerouting = false;
		m_bRoutingInProgress = false;
	}


    public Dialog onFindRouteFail(Context context) {
        LogUtil.logRoute("m_isRerouting = " + m_isRerouting);

        if ( isNavLinkConnected() == 0 ) {
            if (m_isRerouting == false) {
                ClearRouteAll();
                restoreBasicMapMode();

                returnMapFromRouteFailed(context);

                if (m_CustomDialog != null && m_CustomDialog.isShowing())
                    m_CustomDialog.dismiss();

                m_CustomDialog = new CustomDialog(this, 1);
                m_CustomDialog.setTitle(R.string.AXXERA);
                m_CustomDialog.setMessage(R.string.FAILROUTE);
                m_CustomDialog.setCancelable(false);
                m_CustomDialog.setPositiveButton(R.string.OK, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        m_isRerouting = false;
                        m_bRoutingInProgress = false;
                        m_CustomDialog.dismiss();
                    }
                });
                m_CustomDialog.show();
                // Returns before the flag reset at the end; in this path the OK button handler
                // clears m_isRerouting and m_bRoutingInProgress.
                return m_CustomDialog;
            } else {
                StartGuidance(0, 1);
            }
        }
        else
        {
            if ( m_isRerouting == false ) {

                titleRightButtonClicked();
                /*---- send rerouting flag over NavLink ----*/
                lockNavLinkBuffer();
                if ( start2WriteNavLinkBuffer( 4, 20528 ) == 0 ) {
                    // Inside this branch m_isRerouting is always false, so the 4-byte payload
                    // written is the int 0.
                    write2NavLinkBuffer( StringUtil.intToBytes( m_isRerouting ? 1 : 0 ), 4 );
                    finish2WriteNavLinkBuffer();
                }
                unlockNavLinkBuffer();
            }
            else
            {
                LogUtil.logRoute("[ m_isRerouting != false");
                setRouteLine();
                StartGuidance(0, 1);
            }
        }
        // Every path except the dialog path above ends here, so both routing flags are cleared
        // whether or not NavLink is connected.
        m_isRerouting = false;
        m_bRoutingInProgress = false;

        return null;
    }

    public void returnMapFromRouteFailed(Context context){
        List<ActivityManager.RunningTaskInfo> taskList = ((ActivityManager)this.getSystemService(
                Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        // Relaunches only when another activity is on top. CLEAR_TOP with SINGLE_TOP reuses the
        // existing instance rather than stacking a new one.
        if(!taskList.get(0).topActivity.getShortClassName().equals("gogo3.ennavcore2.EnNavCore2Activity")){
            finishAllActivity();

            //해제
                    m_isRerouting = false;
                    m_bRoutingInProgress = false;

            Intent intent = new Intent(context, EnNavCore2Activity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    public void ClearRouteAll(){
        if(getRouteGuidancePanelManager()!=null){
            if(getRouteGuidancePanelManager().isShowJunctionView()){
                getRouteGuidancePanelManager().hideJuctionView();
            }
        }

        cancelRoute();
        ClearRoute();
        ClearStartLocation();
        ClearViaLocation();
        RestoreCurrentCarPosition();

        RemoveAvoidanceLinks();
        mIsAvoidRoute = false;

        GetConfig();
        // TTS play lists are cleared only in simulation mode.
        if(IsSimulationMode() != 0){
            GetTTSMgr().clearRecentPlayList();
            GetTTSMgr().clearPlayList();
        }

        GetPathIndex().Reset();
        // A save failure is logged and clearing continues.
        try {
            GetPathIndex().savePathIndex(this);
        } catch (IOException e) {
            LogUtil.logException(e);
        }
        if (broPoint.getVisibility() == View.VISIBLE) {
            broPoint.setVisibility(View.GONE);
        }
        if (flagImage.getVisibility() == View.VISIBLE) {
            flagImage.setVisibility(View.GONE);
        }
        clearAllLocationfor3DMode();

        // The clear command goes over NavLink only when not in head-unit lock, connected, and in
        // dual mode.
        if ( isHULockMode == false && isNavLinkConnected() != 0 && isDualMode == true ) {
            lockNavLinkBuffer();
            if ( start2WriteNavLinkBuffer( 0, 0xffdd0041 ) == 0 ) finish2WriteNavLinkBuffer();
            unlockNavLinkBuffer();
        }
    }

    public void clearRouteinRemoteFindRoute(){
        // While rerouting, the route and via points are kept; only the start location and car
        // position are reset.
        if(m_isRerouting == false) {
            ClearRoute();
            ClearViaLocation();
        }
        ClearStartLocation();
        RestoreCurrentCarPosition();
    }


    public void afterEndGuidance(){
        // Outside simulation, and when not in map mode 2, the route is cleared. Otherwise guidance
        // is restarted on the background worker, which may run after ResetGuidance below.
        if ( IsSimulationMode() == 0 && m_nCurrentMapMode != 2 ) {
            ClearRouteAll();
            if ( m_nCurrentMapMode != 8 )
                changeLayout(0);
        } else {
            if ( IsPedestrianMode() != 0 ) {
                try {
                    changeLayout(7);
                } catch (Exception e) {
                    LogUtil.logException("afterEndGuidance: " + e);
                }
            } else {
                try {
                    if (m_nCurrentMapMode != 8)
                        changeLayout(3);
                } catch (Exception e) {
                    LogUtil.logException("afterEndGuidance: " + e);
                }
            }
            mBgWorker.post(mAfterGuidanceCallback);
        }
        ResetGuidance();
    }

    /**
     * Posts the guidance restart before sending the worker message.
     */
    public void afterSimulation(){
        mBgWorker.post(mAfterGuidanceCallback);

        try {
            Message msg = new Message();
            msg.what = BgWorkerCallback.MESSAGE_CHANGE_LAYOUT;
            msg.arg1 = 3;
            mBgWorker.sendMessage(msg);
        } catch (Exception e) {
            LogUtil.logException("afterSimulation: " + e);
        }
        ResetGuidance();
    }


    /**
     * Synchronized so concurrent senders do not interleave. Data is dropped when AOA is not
     * connected.
     */
    public synchronized void sendBinary(byte[] data) {
        if (isAoaConnected) {
            aoaMsgProcessor.sendDataTask(data);
        }
    }

    public int GuidanceProc(int nGuidanceStatus, int nSubEvent, int nSubEventData, int nTurnIndex, int nVehicleDistance, int bLaneFound, int bTotalLength, int bTotalTime, int nRemainLength, int nRemainTime,
                            byte ptLeftDistance[], byte ptRemainDistance[], byte ptLeftTime[], byte ptRemainTime[], byte ptLeftTo[], byte ptRemainTo[], byte ptNextRoad[], byte ptNextNextRoad[],
                            byte nLaneCount[], int nLanePosition[], int nLaneAngle, byte nSignCount[], int nTrafficSignIndex, int nTrafficSignType, int bSendPandect, int bFuelItem, int bPlaySimulationNav,
                            int nGuidanceVoiceIndex, int nGuidanceType, int bShouldBeGiven) {

        // Blocks the calling thread for 10 ms on every guidance callback.
        SystemClock.sleep(10);

        // notify NavLink when the guidance type changes
        if ( (nGuidanceStatus == 100 || nGuidanceStatus == 101) && m_nGuidanceType != nGuidanceType && isNavLinkConnected() != 0 ) {
            // Picks the NavLink command from the previous guidance type, so it must run before
            // m_nGuidanceType is overwritten below. If the previous type was 1 it sends 135187,
            // otherwise 135186.
            if ( m_nGuidanceType == 1 ) {
                lockNavLinkBuffer();
                if ( start2WriteNavLinkBuffer( 0, 135187 ) == 0 ) finish2WriteNavLinkBuffer();
                unlockNavLinkBuffer();
            } else {
                lockNavLinkBuffer();
                if ( start2WriteNavLinkBuffer( 0, 135186 ) == 0 ) finish2WriteNavLinkBuffer();
                unlockNavLinkBuffer();
            }
        }
        m_nGuidanceType = nGuidanceType;
        m_nGuidanceVoiceIndex = nGuidanceVoiceIndex;
        m_bGuidanceShoudBeGiven = bShouldBeGiven != 0;
        // Latched to true here; this method never sets it back to false.
        if ( m_bGuidanceShoudBeGiven ) m_bSendVoiceNow = true;

        // suppress guidance voice during a call
        if ( getNavLinkConnected() >= 50 && isDualMode == false ) {
            if ( nGuidanceStatus == Resource.GUIDANCE_SAFETY && m_nIsCallState != 0 ) {
                m_bGuidanceShoudBeGiven = false;
            } else if ( m_nIsCallState != 0 && m_nGuidanceType > 2 ) {
                m_bGuidanceShoudBeGiven = false;
            }
        }

        // A positive reported total wins, otherwise the path total is used. For example,
        // bTotalLength 0 with a path length of 12000 gives m_lTotalDistance 12000.
        m_lTotalDistance = bTotalLength > 0 ? bTotalLength : GetTotalLengthOfPath();
        m_lTotalSec = bTotalTime > 0 ? bTotalTime : GetTotalTimeOfPath();
        m_lRemainDistance = nRemainLength;
        m_lRemainSec = nRemainTime;

        switch(nGuidanceStatus) {
            case 100:
            case 101: {
                // Null byte arrays become empty strings. trim() also strips trailing NUL padding,
                // because it drops every char at or below U+0020.
                ProcessGuidance(nSubEvent, nSubEventData, nTurnIndex, nVehicleDistance, bLaneFound != 0, bTotalLength, bTotalTime, nRemainLength, nRemainTime,
                        ptLeftDistance != null ? new String(ptLeftDistance).trim() : "", ptRemainDistance != null ? new String(ptRemainDistance).trim() : "",
                        ptLeftTime != null ? new String(ptLeftTime).trim() : "", ptRemainTime != null ? new String(ptRemainTime).trim() : "",
                        ptLeftTo != null ? new String(ptLeftTo).trim() : "", ptRemainTo != null ? new String(ptRemainTo).trim() : "",
                        ptNextRoad != null ? new String(ptNextRoad).trim() : "", ptNextNextRoad != null ? new String(ptNextNextRoad).trim() : "",
                        StringUtil.bytes2LANEDIRECTION(nLaneCount), nLanePosition, nLaneAngle,
                        StringUtil.bytes2LANECONNECTIVITYSIGNARRAY(nSignCount, nLaneAngle), nTrafficSignIndex, nTrafficSignType, bSendPandect != 0, bFuelItem != 0);
                break;
            }
            // Overwrites the totals set above with path totals and makes remaining equal to total.
            case Resource.GUIDANCE_START: { //guidance init
                LogUtil.logMethod("[" + Resource.GUIDANCE_START + "] Resource.GUIDANCE_START");
                GetGuidanceMgr().initGuidaneMgr(this);
                m_lTotalDistance = GetTotalLengthOfPath();
                m_lTotalSec = GetTotalTimeOfPath();
                m_lRemainDistance = m_lTotalDistance;
                m_lRemainSec = m_lTotalSec;
                m_nGuidanceVoiceIndex = 0;

                break;
            }
            case Resource.GUIDANCE_END: {
                LogUtil.logMethod("[" + Resource.GUIDANCE_END + "] Resource.GUIDANCE_END");
                afterEndGuidance();
                break;
            }
            case Resource.GUIDANCE_SAFETY: {
                LogUtil.logMethod("[" + Resource.GUIDANCE_SAFETY + "] Resource.GUIDANCE_SAFETY");
                int nCurrentSpeed = StringUtil.getCurrentSpeed();
                speedWarningProc(nCurrentSpeed, nVehicleDistance);
                break;
            }
            case Resource.GUIDANCE_ROADNAME: {
                LogUtil.logMethod("[" + Resource.GUIDANCE_ROADNAME + "] Resource.GUIDANCE_ROADNAME");
                break;
            }
            case Resource.GUIDANCE_INITIALIZE: {
                LogUtil.logMethod("[" + Resource.GUIDANCE_INITIALIZE + "] Resource.GUIDANCE_INITIALIZE");
                break;
            }
            case Resource.GUIDANCE_REROUTING: {
                LogUtil.logMethod("[" + Resource.GUIDANCE_REROUTING + "] Resource.GUIDANCE_REROUTING");
                bCheckPassedVia = false;
            	GetTTSMgr().mTTSPlayer.isTTSPlaying = false;

                // m_isRerouting is set before the checker starts, so further reroute events do not
                // start a second checker until the flag is cleared. HoldRerouting still runs on
                // every reroute event.
                if ( isNavLinkConnected() == 0 && m_isRerouting == false ) {
                    m_isRerouting = true;
                    new RerouteResultChecker().execute(new Object[]{null});
                }

                HoldRerouting(3000);
                break;
            }
            case Resource.GUIDANCE_HIGHLIGHT: {
                LogUtil.logMethod("[" + Resource.GUIDANCE_HIGHLIGHT + "] Resource.GUIDANCE_HIGHLIGHT");

                if ( isNavLinkConnected() != 0 ) {
                    lockNavLinkBuffer();
                    if ( start2WriteNavLinkBuffer( 0, 135187 ) == 0 ) finish2WriteNavLinkBuffer();
                    unlockNavLinkBuffer();
                }

                TTSMgr ttsMgr = GetTTSMgr();
                ttsMgr.getCurrentTTSPlayListMaker().guideHighLight();
                ttsMgr.play(false);
                break;
            }
        }

        // Level 30 or above gets full guidance data. Any lower connected level gets the
        // turn-by-turn form with destination and current via names as default-charset bytes.
        if ( getNavLinkConnected() >= 30 )
            sendGuidanceDataWithShowDist( m_bGuidanceManeuverShowDist==true?1:0 );
        else if ( isNavLinkConnected() != 0 ) {
            sendLowEndTBTGuidanceDataWithShowDist( m_bGuidanceManeuverShowDist==true?1:0, (GetPathIndex().GetDestName()).getBytes(), (GetPathIndex().GetViaName(GetCurrentViaPointIndex())).getBytes() );
        }

        /*
         * if playbufferReady
         */
         if ( GetTTSMgr().mTTSPlayer.bIsPlaybufferReady == true ) {
             // Applying the NaviLinkManager
             if ( (getNavLinkConnected() != 50 && getNavLinkConnected() != 54) || m_bSendVoiceNow == true ) {
                 if ( getNavLinkConnected() != 40 ) { //notLowEnd.
                     LogUtil.logHighMessage("[FINAL] Call playSound()");
                     GetTTSMgr().mTTSPlayer.playSound();
                 }
             } else {
                 LogUtil.logHighMessage("[FINAL] Call sendPlayIndex()");
                 GetTTSMgr().mTTSPlayer.sendPlayIndex();
                 GetTTSMgr().clearPlayList();
             }

             GetTTSMgr().mTTSPlayer.bIsPlaybufferReady = false;
         }

         // Resets the flag so it only holds during this call, after the suppression above and the
         // play step have read it.
         if ( m_bGuidanceShoudBeGiven == true ) m_bGuidanceShoudBeGiven = false;
        return  0;
    }

	/*
	 * Map activity that turns guidance callbacks into voice and panel guidance, and runs speed
	 * warnings, speed zoom and intersection zoom.
	 */


	/*views in layout*/


	// AutoZoom end


	public void ProcessGuidance(int dwManeuverCode, int dwFollowManeuverCode, int lDistanceToManeuver,
			int lFollowDistance, boolean bNextGuide, int lOrdinalExit, int lExitNameIndex, int nNumExitName, int nNumSign,
			String szNextStreet, String szNextNextStreet, String szExit,
			String szSign, String szSigma, String szNextStreetSpell,
			String szNextNextStreetSpell, String szExitSpell, LANEDIRECTION p_aLaneInfo,
			int[] LaneActive, int dwSignCount, LANECONNECTIVITYSIGN[] vectSignInfo,
			int dwDegreeDiff10, int dwViewFlag, boolean bRedirected, boolean bNextTowards) {

		// Round the distance to 10
		int nNewDistanceToManeuver = Math.round(lDistanceToManeuver / 10) * 10;

		PathIndex pathIndex = GetPathIndex();

		m_GuidanceMgr = GetGuidanceMgr();

		// Replace "Unnamed Road" with the localized unnamed street text.
		String szTempCurrent = szNextStreet;
		String szTempNext = szNextNextStreet;
		// matches() needs the whole string to match, so only a name that is exactly "Unnamed Road"
		// is localized here for guideMe. Names that merely contain the phrase are handled on the
		// stored strings further down.
		if(szTempCurrent.matches("Unnamed Road")){
			szTempCurrent = szNextStreet.replace("Unnamed Road", this.getResources().getText(R.string.UNNAMEDSTREET));
		}

		if(szTempNext.matches("Unnamed Road")){
			szTempNext = szNextNextStreet.replace("Unnamed Road", this.getResources().getText(R.string.UNNAMEDSTREET));
		}
		
		// Mark via points as passed once rerouted after a via point maneuver
		if(IsSimulationMode() == 0){
			// A via-point maneuver (41) only arms bCheckPassedVia. The next redirected call marks
			// via points passed and saves the path index. This check runs before the arming below,
			// so the call that reports 41 cannot consume its own flag.
			if(bCheckPassedVia && bRedirected){
				pathIndex.UpdatePassedViaPoints();
				try {
					pathIndex.savePathIndex(this);
				} catch (IOException e) {
					// A failed save is only logged. The flag is still cleared, so the save is not
					// retried.
					LogUtil.logException("savePathIndex exception: " + e);
				}
				bCheckPassedVia = false;
			}
			
			if(dwManeuverCode == 41){ // via point
				bCheckPassedVia = true;
			}
		}
		
		// A guide-again request is one-shot: it becomes the give-guidance and send-voice flags and
		// is then cleared.
		if (m_bGuideAgain) {
			m_bGuidanceShoudBeGiven = true;
			m_bSendVoiceNow = true;
			m_bGuideAgain = false;
		}
		
		m_dwManeuverCode = dwManeuverCode;
		m_lDistanceToManeuver = nNewDistanceToManeuver;
		m_lDegreeDiff10 = dwDegreeDiff10;

		GetTTSMgr();

		String szTempExit = "";

		// Builds the next-street line from exit, next street and sign. With exit "12", street
		// "Main St" and sign "A1" it reads "<EXIT text>: 12 / Main St [A1]". With no exit, the
		// prefix comes from the follow maneuver. If any of the three is null, or all are empty, it
		// stays "".
		if ((szTempNext != null) && (szSign != null) && (szExit != null)) {
			if (szTempNext.length() > 0) {
				if (szSign.length() > 0) {
					if (szExit.length() > 0) {
						szTempExit = this.getResources().getString(R.string.EXIT) + ": " + szExit + " / " + szTempNext + " [" + szSign + "]";
					} else {
						szTempExit = getExitStringForManeuver(dwFollowManeuverCode) + szTempNext + " [" + szSign + "]";
					}
				} else {
					if (szExit.length() > 0) {
						szTempExit = this.getResources().getString(R.string.EXIT) + ": " + szExit + " / " + szTempNext;
					} else {
						szTempExit = getExitStringForManeuver(dwFollowManeuverCode) + szTempNext;
					}
				}
			} else {
				if (szSign.length() > 0) {
					if (szExit.length() > 0) {
						szTempExit = this.getResources().getString(R.string.EXIT) + ": " + szExit + " / " + szSign;
					} else {
						szTempExit = getExitStringForManeuver(dwFollowManeuverCode) + szSign;
					}
				} else {
					if (szExit.length() > 0) {
						szTempExit = this.getResources().getString(R.string.EXIT) + ": " + szExit;
					}
				}
			}
		}

		
		if (szTempCurrent != null) {
			m_szCurrentStreet = szTempCurrent;
		}

		// Destination and via-point maneuvers show the stored route text instead of the composed
		// line. A negative via index falls back to the generic waypoint label.
		if (dwManeuverCode == 43) { // destination
			m_szNextStreet = pathIndex.GetDestText();
		} else if (dwManeuverCode == 41) { // via point
			int viaIndex = GetCurrentViaPointIndex();
			if (viaIndex >= 0) {
				m_szNextStreet = pathIndex.GetViaText(viaIndex);
			} else {
				m_szNextStreet = this.getResources().getString(R.string.WAYPOINT);
			}
		} else {
			m_szNextStreet = szTempExit;
		}

		// The ".*" pattern catches the phrase inside composed texts such as the exit line built
		// above.
		if (m_szCurrentStreet.matches(".*Unnamed Road.*")) {
			m_szCurrentStreet = m_szCurrentStreet.replace("Unnamed Road",
					this.getResources().getText(R.string.UNNAMEDSTREET).toString());
		}
		if (m_szNextStreet.matches(".*Unnamed Road.*")) {
			m_szNextStreet = m_szNextStreet.replace("Unnamed Road",
					this.getResources().getText(R.string.UNNAMEDSTREET).toString());
		}

		m_pldInfo = p_aLaneInfo;
		if (LaneActive != null) {
			// Copies exactly 16 entries, so LaneActive and m_arrlActiveLane must each hold at
			// least 16. A null LaneActive keeps the previous lane state.
			System.arraycopy(LaneActive, 0, m_arrlActiveLane, 0, 16);
		}
		m_lSignCount = dwSignCount;
		m_pSignInfo = vectSignInfo;

		// Ordinal exit maneuvers 17..26
		if ((17 <= dwManeuverCode) && (dwManeuverCode <= 26)) {
			// Codes 17..26 give exit numbers 1..10, e.g. 19 gives 3. Other codes leave the field
			// as it was.
			this.lOrdinalExit = dwManeuverCode - 17 + 1;
		}

		// Codes without a case leave the guidance field unchanged.
		switch (dwManeuverCode) {
			case 1:
				guidance = m_GuidanceMgr.guideLeft;
				break;
			case 2:
				guidance = m_GuidanceMgr.guideRight;
				break;
			case 3:
				guidance = m_GuidanceMgr.guideBearLeft;
				break;
			case 4:
				guidance = m_GuidanceMgr.guideBearRight;
				break;
			case 5:
				guidance = m_GuidanceMgr.guideSharpLeft;
				break;
			case 6:
				guidance = m_GuidanceMgr.guideSharpRight;
				break;
			case 7:
				guidance = m_GuidanceMgr.guideKeepLeft;
				break;
			case 8:
				guidance = m_GuidanceMgr.guideKeepRight;
				break;
			case 9:
				guidance = m_GuidanceMgr.guideUturn;
				break;
			case 10:
				guidance = m_GuidanceMgr.guideExitLeft;
				break;
			case 11:
				guidance = m_GuidanceMgr.guideExitRight;
				break;
			case 13:
				guidance = m_GuidanceMgr.guideRampLeft;
				break;
			case 14:
				guidance = m_GuidanceMgr.guideRampRight;
				break;
			case 16:
				guidance = m_GuidanceMgr.guideRoundabout;
				break;

			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
				guidance = m_GuidanceMgr.guideOrdinalExit;
				break;

			case 27:
				guidance = m_GuidanceMgr.guideHighwayLeft;
				break;
			case 28:
				guidance = m_GuidanceMgr.guideHighwayRight;
				break;

			case 31:
				guidance = m_GuidanceMgr.guideTunnel;
				break;
			case 32:
				guidance = m_GuidanceMgr.guideOverPass;
				break;
			case 33:
				guidance = m_GuidanceMgr.guideUnderPass;
				break;
			case 34:
				guidance = m_GuidanceMgr.guideCrossBridge;
				break;

			case 35:
				guidance = m_GuidanceMgr.guideBoardFerry;
				break;
			case 36:
				guidance = m_GuidanceMgr.guideLeaveFerry;
				break;

			case 39:
				guidance = m_GuidanceMgr.guideTollGate;
				break;
				
			case 41:
				guidance = m_GuidanceMgr.guideViaPoint;
				break;

			case 43:
				guidance = m_GuidanceMgr.guideDestination;
				// Reaching the destination turns off the second turn-by-turn info in the panel.
				if(getRouteGuidancePanelManager() != null) {
					getRouteGuidancePanelManager().setSecondTbtInfo(false);
				}

				break;
			default:
				break;
		}

		if (guidance != null) {
			guidance.guideMe(dwManeuverCode, nNewDistanceToManeuver, dwDegreeDiff10,
					this.lOrdinalExit, null, szTempCurrent, szTempNext, szExit,
					szSign, szSigma, szNextStreetSpell, szNextNextStreetSpell,
					szExitSpell, bRedirected, bNextTowards, dwFollowManeuverCode,
					lFollowDistance, dwViewFlag, bNextGuide);
					
		}

		// A redirect is latched so that the next call with bNextGuide hands bRedirected=true to
		// the follow guidance, even when that call itself was not redirected. The latch is
		// consumed once.
		if (bRedirected) {
			m_bShouldGuidanceBeChanged = true;
		}

		if (bNextGuide) {
			if (m_bShouldGuidanceBeChanged) {
				m_bShouldGuidanceBeChanged = false;
				bRedirected = true;
			}

			ProcessNextGuidance(dwManeuverCode, dwFollowManeuverCode, nNewDistanceToManeuver,
					lFollowDistance, bNextGuide, szTempCurrent, szTempNext,
					szExit, szSign, szSigma, szNextStreetSpell,
					szNextNextStreetSpell, szExitSpell, p_aLaneInfo,
					LaneActive, dwSignCount, vectSignInfo,
					dwDegreeDiff10, dwViewFlag, bRedirected, bNextTowards);

			// One-shot flag. When set, the native side is asked whether guidance must be chained
			// after the roundabout.
			if (m_bRoundaboutLastGuidance) {
				m_bRoundaboutLastGuidance = false;
				
				// Buffer for a native GUIDANCE_INFO structure
				byte[] bytes = new byte[sizeof(35)];
				int isNeedChainsGuidanceAfterRoundabout = isNeedChainGuidanceAfterRoundabout(
						bytes);

				GUIDANCE_INFO guidanceInfo = StringUtil.bytes2GuidanceInfo(bytes);

				// The buffer is decoded either way but only used when the call returns 1.
				if (isNeedChainsGuidanceAfterRoundabout == 1) {
					ProcessNextGuidance(dwManeuverCode, guidanceInfo.dwManeuverCode,
							nNewDistanceToManeuver, guidanceInfo.iDistance, true,
							szTempCurrent, guidanceInfo.szNextStreet, guidanceInfo.szExit,
							guidanceInfo.szSign, szSigma,
							guidanceInfo.szNextStreetSampa,
							guidanceInfo.szExitSampa,
							guidanceInfo.szSignSampa, p_aLaneInfo,
							LaneActive, dwSignCount, vectSignInfo,
							dwDegreeDiff10, dwViewFlag, bRedirected,
							(guidanceInfo.bTowardForNext != 0));
				}
			}
		}
	}

	public void ProcessNextGuidance(int dwManeuverCode,
			int dwFollowManeuverCode, int nNewDistanceToManeuver,
			int lFollowDistance, boolean next, String szNextStreet,
			String szNextNextStreet, String szExit, String szSign,
			String szSigma, String szNextStreetSpell,
			String szNextNextStreetSpell, String szExitSpell,
			LANEDIRECTION p_aLaneInfo, int[] LaneActive, int dwSignCount,
			LANECONNECTIVITYSIGN[] vectSignInfo, int dwDegreeDiff10, int dwViewFlag,
			boolean bRedirected, boolean bNextTowards) {
		// Reset so that non-ordinal follow maneuvers pass 0. This overwrites the value
		// ProcessGuidance stored in the same field.
		lOrdinalExit = 0;

		// Ordinal exit maneuvers 17..26
		if ((17 <= dwFollowManeuverCode)
				&& (dwFollowManeuverCode <= 26)) {
			lOrdinalExit = dwFollowManeuverCode - 17 + 1;
		}

		switch (dwFollowManeuverCode) {
			case 1:
				guidance = m_GuidanceMgr.guideLeftNext;
				break;
			case 2:
				guidance = m_GuidanceMgr.guideRightNext;
				break;
			case 3:
				guidance = m_GuidanceMgr.guideBearLeftNext;
				break;
			case 4:
				guidance = m_GuidanceMgr.guideBearRightNext;
				break;
			case 5:
				guidance = m_GuidanceMgr.guideSharpLeftNext;
				break;
			case 6:
				guidance = m_GuidanceMgr.guideSharpRightNext;
				break;
			case 7:
				guidance = m_GuidanceMgr.guideKeepLeftNext;
				break;
			case 8:
				guidance = m_GuidanceMgr.guideKeepRightNext;
				break;
			case 9:
				guidance = m_GuidanceMgr.guideUturnNext;
				break;
			case 10:
				guidance = m_GuidanceMgr.guideExitLeftNext;
				break;
			case 11:
				guidance = m_GuidanceMgr.guideExitRightNext;
				break;
			case 13:
				guidance = m_GuidanceMgr.guideRampLeftNext;
				break;
			case 14:
				guidance = m_GuidanceMgr.guideRampRightNext;
				break;
			case 16:
				guidance = m_GuidanceMgr.guideRoundaboutNext;
				break;

			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
				guidance = m_GuidanceMgr.guideOrdinalExitNext;
				break;

			case 27:
				guidance = m_GuidanceMgr.guideHighwayLeftNext;
				break;
			case 28:
				guidance = m_GuidanceMgr.guideHighwayRightNext;
				break;

			case 31:
				guidance = m_GuidanceMgr.guideTunnelNext;
				break;
			case 32:
				guidance = m_GuidanceMgr.guideOverPassNext;
				break;
			case 33:
				guidance = m_GuidanceMgr.guideUnderPassNext;
				break;
			case 34:
				guidance = m_GuidanceMgr.guideCrossBridgeNext;
				break;

			case 35:
				guidance = m_GuidanceMgr.guideBoardFerryNext;
				break;
			case 36:
				guidance = m_GuidanceMgr.guideLeaveFerryNext;
				break;

			case 39:
				guidance = m_GuidanceMgr.guideTollGateNext;
				break;
				
			case 41:
				guidance = m_GuidanceMgr.guideViaPointNext;
				break;

			case 43:
				guidance = m_GuidanceMgr.guideDestinationNext;
				break;
			default:
				break;
		}

		if (guidance != null) {
			guidance.guideMe(dwManeuverCode, nNewDistanceToManeuver, dwDegreeDiff10,
					lOrdinalExit, null, szNextStreet, szNextNextStreet, szExit,
					szSign, szSigma, szNextStreetSpell, szNextNextStreetSpell,
					szExitSpell, bRedirected, bNextTowards, dwFollowManeuverCode,
					lFollowDistance, dwViewFlag, next);
		} else {
			LogUtil.logGuidance("guidance is NULL");
		}
	}

	/**
	 * Check speed limit warning
	 */
	public int speedWarningProc(int dwSpeedLimit, int dwCurrentSpeedKmph) {
		final Config cfg = GetConfig();

		// check cfg.SPEEDWARN
		if (isNavLinkConnected() == 0 && !cfg.SPEEDWARN) {
			return 1;
		}
		
		if(isNavLinkConnected() != 0 && cfg.NAVLINK_SPEEDWARN == 0){
			return 1;
		}

		// check route
		if (IsRouteExist() == 0) {
			return 1;
		}

		// check speed
		if (IsSimulationMode() != 0 || dwCurrentSpeedKmph == 0) {
			return 1;
		}
		
		// rounding offset for the converted tolerance
		final float TOLERANCE_CMP_VALUE = 0.5F;

		int speedtolerance = 0;
		
		if(isNavLinkConnected() != 0){
			speedtolerance = cfg.NAVLINK_SPEEDTOLERANCE;
			
			if(speedtolerance >= 0){
				// The cast truncates toward zero, so adding or subtracting 0.5 by sign rounds half
				// away from zero: 7.6 becomes 8.1 then 8, and -7.6 becomes -8.1 then -8.
				speedtolerance = (int) (StringUtil.MILE_TO_KM(speedtolerance) + TOLERANCE_CMP_VALUE);
			} else {
				speedtolerance = (int) (StringUtil.MILE_TO_KM(speedtolerance) - TOLERANCE_CMP_VALUE);
			}
		} else {
			speedtolerance = cfg.SPEEDTOLERANCE;

			if (cfg.DISTANCEUNIT == 0) // distance unit is mile
			{
				if(speedtolerance >= 0){
					speedtolerance = (int) (StringUtil.MILE_TO_KM(speedtolerance) + TOLERANCE_CMP_VALUE);
				} else {
					speedtolerance = (int) (StringUtil.MILE_TO_KM(speedtolerance) - TOLERANCE_CMP_VALUE);
				}
			}

		}

		
		//dwCurrentSpeedKmph and dwSpeedLimit Unit: KMPH
		if ((dwCurrentSpeedKmph + speedtolerance) < dwSpeedLimit) {
			if (m_bWarned) {
				return 1;
			}

			m_bWarned = true;

			final TTSMgr ttsMgr = GetTTSMgr();
			ttsMgr.getCurrentTTSPlayListMaker().guideSpeedWarning();
			ttsMgr.play(false);
		}
		// Playback is triggered on every call that passes the gates above, whether or not a
		// warning was queued. m_bSendVoiceNow is true only around it.
		m_bSendVoiceNow = true;
		GetTTSMgr().mTTSPlayer.playSound();
		GetTTSMgr().mTTSPlayer.bIsPlaybufferReady = false;
		m_bSendVoiceNow = false;

		return 1;
	}

	/**
	 * Auto Zoom Check
	 */
	public int autoZoomProc(int dwCurrentSpeedKmph) {
		final Config cfg = GetConfig();
		
		// In dual mode with NavLink connected, NAVLINK_ZOOMBYSPEED governs; otherwise ZOOMBYSPEED
		// does.
		if (!(isNavLinkConnected() != 0 && isDualMode) && !cfg.ZOOMBYSPEED) {
			return 1;
		}
		
		if(isNavLinkConnected() != 0 && isDualMode && !cfg.NAVLINK_ZOOMBYSPEED){
			return 1;
		}

		// check route
		if (IsRouteExist() == 0) {
			return 1;
		}

		// check speed
		if (IsSimulationMode() != 0) {
			return 1;
		}

		// Speed zoom runs only in map mode 3. It does not run within 5 s of m_dwPauseAutoZoomTime
		// or while an intersection zoom is active.
		if (m_nCurrentMapMode != 3) {
			return 1;
		}

		if (System.currentTimeMillis() - m_dwPauseAutoZoomTime < 5 * 1000) {
			return 1;
		}

		if (m_bisInterZooming) {
			return 1;
		}

		int lCurrentScale;
		int lCalculateScale = 3000;

		// Bands in km/h: below 40 gives 700, 40-55 gives 900, 56-71 gives 1400, 72-127 gives 2000,
		// and 128 and up gives 3000. For example, 60 km/h gives 1400.
		if (dwCurrentSpeedKmph < 40) {
			lCalculateScale = 700;
		} else if (dwCurrentSpeedKmph < 56) {
			lCalculateScale = 900;
		} else if (dwCurrentSpeedKmph < 72) {
			lCalculateScale = 1400;
		} else if (dwCurrentSpeedKmph < 128) {
			lCalculateScale = 2000;
		} else {
			lCalculateScale = 3000;
		}

		lCurrentScale = GetCurrentScale();
		if (lCalculateScale != lCurrentScale) {
			m_dwLastAutoZoomTime = System.currentTimeMillis();
		}

		// The timestamp was set just above whenever the target differs, so a differing scale is
		// applied in this same call. Resetting it to 0 keeps an unchanged scale from being
		// reapplied on later calls.
		if (m_dwLastAutoZoomTime > 0 && System.currentTimeMillis() - m_dwLastAutoZoomTime < 5000) {
			SetCurrentScale(lCalculateScale);
			ApplyMapDef();
			m_dwLastAutoZoomTime = 0;
		}

		return 1;
	}

	public int interZoomProc(int dwManeuverCode) {
		final Config cfg = GetConfig();
		if (!(isNavLinkConnected() != 0 && isDualMode) && !cfg.ZOOMATINTER) {
			return 1;
		}
		
		if(isNavLinkConnected() != 0 && isDualMode && !cfg.NAVLINK_ZOOMATINTER){
			return 1;
		}

		// check route
		if (IsRouteExist() == 0) {
			return 1;
		}

		// check speed
		if (IsSimulationMode() != 0) {
			return 1;
		}

		if (m_nCurrentMapMode != 3) {
			return 1;
		}

		// Intersection zoom waits 3 s after a pause, against 5 s for speed zoom.
		if (System.currentTimeMillis() - m_dwPauseAutoZoomTime < 3 * 1000) {
			return 1;
		}

		// Zoom levels 0..3 map to 400, 600, 800 and 1000; any other level keeps 1500.
		int lInterScale = 1500;

		if (isNavLinkConnected() != 0 && isDualMode) {
			switch (cfg.NAVLINK_INTERZOOMLEVEL) {
				case 0:
					lInterScale = 400;
					break;
				case 1:
					lInterScale = 600;
					break;
				case 2:
					lInterScale = 800;
					break;
				case 3:
					lInterScale = 1000;
					break;
			}
		} else {
			switch (cfg.INTERZOOMLEVEL) {
				case 0:
					lInterScale = 400;
					break;
				case 1:
					lInterScale = 600;
					break;
				case 2:
					lInterScale = 800;
					break;
				case 3:
					lInterScale = 1000;
					break;
			}
		}

		// Maneuver code 1 zooms in and remembers the previous scale. Any other code restores it
		// once and clears m_lPreScale so the restore is not repeated. m_bisInterZooming blocks
		// speed zoom in between.
		if (dwManeuverCode == 1) {
			m_bisInterZooming = true;

			m_lPreScale = GetCurrentScale();

			SetCurrentScale(lInterScale);
			ApplyMapDef();
		} else {
			m_bisInterZooming = false;

			if (m_lPreScale > 0) {
				SetCurrentScale(m_lPreScale);
				ApplyMapDef();
				m_lPreScale = 0;
			}
		}

		return 1;
	}

	/**
	 * Change the calculate range when tracking point change.
	 */
	public void UpdateCalculateRange() {
		PointInfo info = StringUtil.getCurrentLocationInfo();

		final Config cfg = GetConfig();

		startCalculateRange(StringUtil.ENPOINT2Byte(info.m_x, info.m_y),
				cfg.GMLAN_NORMAL_RANGE, cfg.GMLAN_NORMAL_RANGE, cfg.GMLAN_MAX_RANGE);
	}

	public void signGuidance() {
		
		if(m_szNextStreet != null && m_szNextStreet.length() > 0) {
			getRouteGuidancePanelManager().setVisibleViewSign(m_szNextStreet);
		} else {
			getRouteGuidancePanelManager().setVisibleViewSign("");
		}

		// Set sign object
		signViewController.setSignInfo(m_lSignCount, m_pSignInfo);

		
		// The GPS view button and zoom controls are shown only while the signpost is hidden.
		if(signViewController.isSignPostHidden()) {
			btnViewModeGPS.setVisibility(View.VISIBLE);
			zoomLayout.setVisibility(View.VISIBLE);
		} else {
			btnViewModeGPS.setVisibility(View.GONE);
			zoomLayout.setVisibility(View.GONE);
		}

		// Lane arrows are drawn only when neither the junction view nor the slider overlay is
		// showing.
		if(!getRouteGuidancePanelManager().isShowJunctionView() && sliderOutside.getVisibility() != View.VISIBLE) {
			// Draw lane information
			laneViewController.DrawLaneInfo(m_pldInfo);
		}

		if(getRouteGuidancePanelManager().isShowJunctionView() ) {
			// Set to junction view
			getRouteGuidancePanelManager().setJunctionUIParams();
		}
	}

	/**
	 * During simulation, sound plays at speed level 1; soundEndSimulationMode restores
	 * m_iSmulSpeed.
	 */
	public static void soundStartSimulationMode() {
		if (IsSimulationMode() != 0) {
			SetSimulationSpeedLevel(1);
		}
	}
	public static void soundEndSimulationMode() {
		if (IsSimulationMode() != 0) {
			SetSimulationSpeedLevel(m_iSmulSpeed);
		}
	}

	/*Host methods of buttons in layout file*/

	/**
	 * Process button to TBT
	 * @param v
	 */
	public void btnTBT(View v) {
		
		// Ignored in dual mode with NavLink connected.
		if(isNavLinkConnected() != 0 && isDualMode){
			return;
		}
		
		Intent i = new Intent(this, TurnByTurnActivity.class);
		i.putExtra("prevMode", m_nCurrentMapMode);
		startActivity(i);
	}

	/**
	 * Opens the label-on-map settings.
	 * @param v - View
	 */
	public void btnLabelOnMap(View v) {
		Intent i = new Intent(this, SettingListOnlyActivity.class);
		i.putExtra("FLAG_SETTING", 8);
		startActivity(i);
	}

	public void btnDone(View v) {

		Intent intent = null;

		// m_nPrevMapMode selects the screen the picked point returns to. Only 121 and 101 request
		// a map mode restore, and 170 stores home/office without starting an activity.
		switch (m_nPrevMapMode) {
			case 121: // itinerary item select
				needToRestoreMapMode = true;
				intent = new Intent(this, ItineraryMainActivity.class);
				break;
	
			case 62: // favorite select
				intent = new Intent(this, NewFavoriteActivity.class);
				break;
	
			case 170: // home / office input
				setHomeAndOffice();
				break;
	
			case 101: // add point to route
				needToRestoreMapMode = true;
				intent = new Intent(this, CreateRouteActivity.class);
				break;
	
			case 102: // detour
				intent = new Intent(this, DetourActivity.class);
				break;
	
			default:
				break;
	
		}

		if (intent != null) {
			// REORDER_TO_FRONT brings an existing instance forward instead of stacking a new one.
			// The extras carry the picked point.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("lx", mPointCoordinate.m_x);
			intent.putExtra("ly", mPointCoordinate.m_y);
			intent.putExtra("name", mPointCoordinate.GetName());
			intent.putExtra("address", mPointCoordinate.m_AddrInfo);
			startActivity(intent);
		}

	}


	public void btnSlideOn(View view)
	{
		if ( isOptionsVisible )
		{
			if ( isHomeOptionsVisible )
				optionsMenu.startAnimation(homeofficeOut);
			else
				optionsMenu.startAnimation(menuOut);
		}

		// An open map search is closed first instead of toggling the slider
		if (m_nCurrentMapMode == 30)
        {
            if (null != mapSearchManager)
            {
                mapSearchManager.closeSearchMode();
                mapSearchManager = null;

                if ( isNavLinkConnected() != 0 && isDualMode )
                {
                    btnSlideRight.setEnabled(false);
                }

                return;
            }
        }

		if (m_nCurrentMapMode == 1)
			m_lTickRefreshMapModeTime = System.currentTimeMillis();

		// Values 0 and 1 mean closed, after the left or right menu. 2 means the left menu is open
		// and 3 means the right one is. The same slide call both opens and closes, so the id of
		// the view chosen decides the side.
		if (slideMenuOut <= 1)
		{
			if( isNavLinkConnected() != 0 && isDualMode && !isPhoneLockMode )
				sendDualModeLock(true);

			sliderOutside.setVisibility(View.VISIBLE);

	    	mapPauseProccess();
	    	needToRestoreMapMode = false;

			if ( IsSimulationMode() == 0 )
				iconInfoLeft.setImageResource(R.drawable.top_bt_menu);

			removeBrowseMapTab();

			// Only the two left buttons count as left. Any other view is handled as the right
			// side.
			if ( view.getId() == btnInfoLeft.getId() || view.getId() == btnSlideLeft.getId() )
			{
				slideLeftMenu();

				// While open, focus is pinned to the menu list and the button itself. The closing
				// branch restores focus to the map controls.
				btnSlideLeft.setNextFocusLeftId(slider.leftListView.getId());
				btnSlideLeft.setNextFocusRightId(btnSlideLeft.getId());
				slideMenuOut = 2;

				btnInfoLeft.setNextFocusLeftId(slider.leftListView.getId());
				btnInfoLeft.setNextFocusRightId(btnInfoLeft.getId());
			}
			else
			{
				slideRightMenu();

				btnSlideRight.setNextFocusRightId(slider.rightListView.getId());
				btnSlideRight.setNextFocusLeftId(btnSlideRight.getId());
				slideMenuOut = 3;
			}

			btnSlideRight.setNextFocusDownId(btnSlideRight.getId());
			btnSlideLeft.setNextFocusDownId(btnSlideLeft.getId());

		}
		else
		{
			if (slideMenuOut > 1 && !isLockCheck)
				if ((m_nCurrentMapMode == 0 || m_nCurrentMapMode == 3) && (isNavLinkConnected() != 0 && isDualMode && isPhoneLockMode))
					sendDualModeLock(false);

			// The dimming layer stays while the routing option view is open.
			if ( routingOptionView == null )
				sliderOutside.setVisibility(View.GONE);

			{
				btnSlideLeft.setImageResource(R.drawable.top_bt_menu);
				btnSlideRight.setImageResource(R.drawable.top_bt_setting);

				if ( IsSimulationMode() == 0 )
					iconInfoLeft.setImageResource(R.drawable.top_bt_menu);

				mapResumeProccess();

				// The browse tab comes back only when the center or flag marker is showing, and
				// never in map mode 6.
				if ( m_nCurrentMapMode != 6 && (broPoint.getVisibility() == View.VISIBLE || flagImage.getVisibility() == View.VISIBLE) )
					addBrowseMapTab();

				if ( view.getId() == btnInfoLeft.getId() || view.getId() == btnSlideLeft.getId() )
				{
					slideLeftMenu();
					slideMenuOut = 0;
				}
				else
				{
					slideRightMenu();
					slideMenuOut = 1;
				}
			}

			btnSlideLeft.setNextFocusLeftId(btnSlideLeft.getId());
			btnSlideLeft.setNextFocusRightId(btnOpenSearch.getId());

			btnInfoLeft.setNextFocusLeftId(btnInfoLeft.getId());
			btnInfoLeft.setNextFocusRightId(status_layout_1.getId());

			btnSlideRight.setNextFocusLeftId(btnOpenSearch.getId());
			btnSlideRight.setNextFocusRightId(btnSlideRight.getId());

			btnSlideRight.setNextFocusDownId(btnZoomIn.getId());
			btnSlideLeft.setNextFocusDownId(btnZoomIn.getId());
		}

		if( isNavLinkConnected() != 0 && isDualMode && isHULockMode )
			titleRightButtonClicked();
	}

	/**
	 * Closes whichever menu is open by re-entering the toggle with its own button. Does nothing
	 * when slideMenuOut is 0 or 1.
	 */
	public void btnSlideOff()
	{
		if (slideMenuOut > 1)
		{
			switch (slideMenuOut)
			{
			case 3:
				btnSlideOn(btnSlideRight);
				break;

			case 2:
				btnSlideOn(btnSlideLeft);
				break;
			}
		}
	}

	/**
	 * A tap outside closes an open slider first. The routing option view is closed only when no
	 * slider is open.
	 */
	public void outsideSlider( android.view.View v )
	{
		if ( slideMenuOut > 1 )
		{
			btnSlideOff();

			if ( routingOptionView == null )
				sliderOutside.setVisibility(View.GONE);
		}
		else if ( routingOptionView != null )
		{
			btnRouteOptionClose();
			sliderOutside.setVisibility(View.GONE);
		}
	}

	public void receiveOnlineSearchDataCallback(final byte[] strInput)
	{
		LogUtil.logMethod("strInput == " + new String(strInput, StandardCharsets.UTF_8).trim());

		// A new processor and client are built on every call. The request is written before the
		// client is started.
		HybridProcessor processor = new HybridProcessor();
		HybridClient client = new HybridClient(processor);
		byte[] senddata = processor.makeHybridDataRequest_EnhancedSearch(strInput);
		client.write(senddata);
		client.start();
	}

	/**
	 * Two fixed layouts selected by bUseExtention. Four ints at 0, 4, 8 and 12 fill the first 16
	 * bytes, and text fields start at 16. In the extended layout the auto-added flag sits at 1320;
	 * in the compact one it sits at 728. The buffer must reach past that offset.
	 */
	public static PointInfo GEO_ADDRESS_4_SAVE2PointInfo(byte[] strInput)
	{
		PointInfo temp = new PointInfo();
		PointInfo tempA = new PointInfo();
		String addstr = "";
		String nightAddr = "";

        if (bUseExtention)	// extended address layout
        {
            temp.m_x = StringUtil.bytesToInt(strInput, 0);
            temp.m_y = StringUtil.bytesToInt(strInput, 4);

            tempA.m_x = StringUtil.bytesToInt(strInput, 8);
            tempA.m_y = StringUtil.bytesToInt(strInput, 12);

            addstr = new String(strInput, 16, 192).trim();
            nightAddr = new String(strInput, 16+192, 192).trim();

            String municipality = new String(strInput, 16+192+192, 256).trim();
            String phoneNo	= new String(strInput, 16+192+192+256, 48).trim();
            String zipno	= new String(strInput, 16+192+192+256+48, 32).trim();

            temp.m_AddrInfo.strPhoneNo = new String(strInput, 16+192+192+256+48+32, 32).trim();
            temp.m_strName = new String(strInput, 16+192+192+256+48+32+32, 256).trim();
            temp.m_strSAMPA = new String(strInput, 16+192+192+256+48+32+32+256, 64).trim();

            // 40 bytes are skipped before the district field
            String	district1 = new String(strInput, 16+192+192+256+48+32+32+256+64+40, 96).trim();
            String localTime = new String(strInput, 16+192+192+256+48+32+32+256+64+40+96, 96).trim();

            temp.isAutoAdded = (StringUtil.bytesToInt(strInput, 16+192+192+256+48+32+32+256+64+40+96+96) == 0) ? false : true;

            // This replaces m_AddrInfo as a whole, so any field set on the previous AddressInfo
            // does not carry over.
            temp.m_AddrInfo = new AddressInfo(localTime, addstr, district1, nightAddr, null, municipality, phoneNo, zipno);
        }
		else
        {
            temp.m_x = StringUtil.bytesToInt(strInput, 0);
            temp.m_y = StringUtil.bytesToInt(strInput, 4);


            tempA.m_x = StringUtil.bytesToInt(strInput, 8);
            tempA.m_y = StringUtil.bytesToInt(strInput, 12);

            addstr = new String(strInput, 16, 80).trim();
            nightAddr = new String(strInput, 16+80, 80).trim();

            String municipality = new String(strInput, 16+80+80, 80).trim();
            String phoneNo	= new String(strInput, 16+80+80+80, 80).trim();
            String zipno	= new String(strInput, 16+80+80+80+80, 16).trim();

            temp.m_AddrInfo.strPhoneNo = new String(strInput, 16+80+80+80+80+16, 16).trim();
            temp.m_strName = new String(strInput, 16+80+80+80+80+16+16, 80).trim();
            temp.m_strSAMPA = new String(strInput, 16+80+80+80+80+16+16+80, 80).trim();

            // 40 bytes are skipped before the district field
            String	district1 = new String(strInput, 16+80+80+80+80+16+16+80+80+40, 80).trim();
            String localTime = new String(strInput, 16+80+80+80+80+16+16+80+80+40+80, 80).trim();

            temp.isAutoAdded = (StringUtil.bytesToInt(strInput, 16+80+80+80+80+16+16+80+80+40+80+80) == 0) ? false : true;

            temp.m_AddrInfo = new AddressInfo(localTime, addstr, district1, nightAddr, null, municipality, phoneNo, zipno);

        }

		return temp;
	}

	public static boolean setDetourPartOfRoute(EnActivity mapActivity, final int nCount, int[] nRouteIds)
	{
		// Adds the links of the given guidance segments to the avoidance list
		TextGuidanceMgr textGuidanceMgr = mapActivity.GetTextGuidanceMgr();

		for ( int i = 0; i < nCount; ++i )
		{
			GuidanceData currentGuide = textGuidanceMgr.getTextGuidanceData(nRouteIds[i]);
			GuidanceData TCurrentGuide = null;

			if ( nRouteIds[i] > 0 )
				TCurrentGuide = textGuidanceMgr.getTextGuidanceData(nRouteIds[i]-1);

			int start = 0;
			int end = 0;

			// Links from just after this guide's PE index up to and including the previous
			// guide's index (the link that ends at the next maneuver) are avoided. If there is no
			// previous guide, or its index is -1, only the single link after this guide is
			// avoided. Ids with no guide are skipped.
			if ( currentGuide == null || TCurrentGuide == null || TCurrentGuide.m_nIndexInPEList == -1 )
			{
				if ( currentGuide != null )
				{
					start = currentGuide.m_nIndexInPEList + 1;
					end = start + 1;
				}
				else
					continue;
			}
			else
			{
				start = currentGuide.m_nIndexInPEList + 1;
				end = TCurrentGuide.m_nIndexInPEList + 1;

			}

			// An index below -1 or a non-positive end skips the id. When end is not above start,
			// the loop adds nothing.
			if ( start < 0 || end <= 0 )
				continue;

			for ( int j = start; j < end; ++j )
				AddAvoidanceLinks ( GetLinkID( j ) );

		}

		return true;
	}

	public boolean setDetourPartOfRoute(byte[] RouteData)
	{
		// Adds the links of the guidance segments listed in RouteData to the avoidance list

		int nCount = StringUtil.bytesToInt(RouteData, 0);
		int offset = sizeof(3);
		// Rejects a negative count or a non-positive stride before allocating. The count sits at 0
		// and ids follow one stride apart. With a stride of 4 and a 20-byte buffer, at most 4 ids
		// are read, at 4, 8, 12 and 16.
		if ( offset <= 0 || nCount < 0 || nCount > RouteData.length / offset - 1 )
			return false;
		int[] nRouteIds = new int[nCount];
		for ( int i = 0; i < nCount; ++i )
		{
			nRouteIds[i] = StringUtil.bytesToInt(RouteData, (i*offset)+offset);
		}

		TextGuidanceMgr textGuidanceMgr = GetTextGuidanceMgr();

		for ( int i = 0; i < nCount; ++i )
		{
			GuidanceData currentGuide = textGuidanceMgr.getTextGuidanceData(nRouteIds[i]);
			GuidanceData TCurrentGuide = null;

			if ( nRouteIds[i] > 0 )
				TCurrentGuide = textGuidanceMgr.getTextGuidanceData(nRouteIds[i]-1);

			int start = 0;
			int end = 0;

			// Same range rules as the static overload.
			if ( currentGuide == null || TCurrentGuide == null || TCurrentGuide.m_nIndexInPEList == -1 )
			{
				if ( currentGuide != null )
				{
					start = currentGuide.m_nIndexInPEList + 1;
					end = start + 1;
				}
				else
					continue;
			}
			else
			{
				start = currentGuide.m_nIndexInPEList + 1;
				end = TCurrentGuide.m_nIndexInPEList + 1;

			}

			if ( start < 0 || end <= 0 )
				continue;

			for ( int j = start; j < end; ++j )
				AddAvoidanceLinks ( GetLinkID( j ) );

		}

		return true;
	}

	public static boolean isTooNearPoint ( ENPOINT endPoint, PathIndex pathIndex )
	{
		NEARPOINT_STATUS = -1;

		ENPOINT startPoint;

		// Without a set departure, the current position result stands in as the start.
		if ( pathIndex.m_bSetStart )
			startPoint = pathIndex.GetDeparturePoint();
		else
		{
			POSITIONING_RESULT posResult = new POSITIONING_RESULT();
			GetCurrentPosResult(posResult, 1);
			startPoint = posResult.ptResult;
		}

		// Via points are tested only when the start is not near. A near start always reports 0,
		// even if a via point is also near.
		if ( isTooNearPoint(startPoint, endPoint) )
			NEARPOINT_STATUS = 0;
		else
		{
			if ( pathIndex.GetViaPointCount() > 0 )
			{
				for ( int i = 0; i < pathIndex.GetViaPointCount(); ++i )
				{
					if ( isTooNearPoint(endPoint, pathIndex.GetViaPoint ( i )) )
						NEARPOINT_STATUS = 1;
				}
			}
		}

		return NEARPOINT_STATUS != -1 ? true : false;
	}

	public static boolean isTooNearPointWithoutStart ( ENPOINT endPoint, PathIndex pathIndex )
	{
		NEARPOINT_STATUS = -1;

		ENPOINT startPoint;

		if ( pathIndex.m_bSetStart )
			startPoint = pathIndex.GetDeparturePoint();
		else
		{
			POSITIONING_RESULT posResult = new POSITIONING_RESULT();
			GetCurrentPosResult(posResult, 1);
			startPoint = posResult.ptResult;
		}

		// Sets NEARPOINT_STATUS by the same rules as isTooNearPoint(ENPOINT, PathIndex).
		if ( isTooNearPoint(startPoint, endPoint) )
			NEARPOINT_STATUS = 0;
		else
		{
			if ( pathIndex.GetViaPointCount() > 0 )
			{
				for ( int i = 0; i < pathIndex.GetViaPointCount(); ++i )
				{
					if ( isTooNearPoint(endPoint, pathIndex.GetViaPoint ( i )) )
						NEARPOINT_STATUS = 1;
				}
			}

		}

		return NEARPOINT_STATUS != -1 ? true : false;
	}

	// True when the two points are no more than 100 apart
	public static boolean isTooNearPoint ( ENPOINT startPoint, ENPOINT endPoint )
	{
		double distance = StringUtil.getDistanceBetweenTwoPoint(startPoint, endPoint);

		return distance <= 100.0;
	}

	public static int checkInvalidPointInPathIndex ( PathIndex pathIndex )
	{
		ENPOINT startPoint;

		if ( pathIndex.m_bSetStart )
			startPoint = pathIndex.GetDeparturePoint();
		else
		{
			POSITIONING_RESULT posResult = new POSITIONING_RESULT();
			GetCurrentPosResult(posResult, 1);
			startPoint = posResult.ptResult;
		}

		// Walks each leg in turn: start to via 0, via to via, then last via to destination. It
		// returns 1 if the first leg is too short, 2 for any later leg, and 0 otherwise. With no
		// via points, only start to destination is checked.
		for ( int i = 0; i < pathIndex.GetViaPointCount() + 1; ++i )
		{
			ENPOINT endPoint;

			if ( i == pathIndex.GetViaPointCount() )
				endPoint = pathIndex.GetDestPoint();
			else
				endPoint = pathIndex.GetViaPoint ( i );


			if ( isTooNearPoint(startPoint, endPoint) )
			{
				if ( i == 0 )
					return 1;
				else
					return 2;
			}

			startPoint = endPoint;
		}

		return 0;
	}

	public static void SendDebugMessage(String message)
	{
		LogUtil.logTTS(message);
	}

	public void btnCurrentLoc(View v)
	{
		if ( scale.getVisibility() == View.VISIBLE )
			scale.setVisibility(View.GONE);

		needToChange = true;

		switch (m_nCurrentMapMode)
		{
		case 4:
		case 9:
			// Re-centering needs both coordinates non-zero. The stored name and address are copied
			// only when present, so earlier values otherwise remain.
			if (entry.x != 0 && entry.y != 0)
			{
				broPoint.setVisibility(View.GONE);

				if (pathName_temp != null && pathName_temp.length() > 0)
					pathName = pathName_temp;
				if (pathAddress_temp != null)
					pathAddressInfo = pathAddress_temp;

				coordinate.x = entry.x;
				coordinate.y = entry.y;

				moveToMapCenter();
			}
			SetCurrentScale(310);
			break;
		case 8:
		case 30:
			RestoreCurrentCarPosition();
			SetCurrentScale(310);
			break;
		case 6:
			RestoreCurrentCarPosition();
			setMapViewButtonsDisable();
			removeBrowseMapTab();
			SetCurrentScale(310);
			break;
		default:
			if (isMapMoved == true)
			{
				if (browseMapTab != null && m_nCurrentMapMode != 1)
					removeBrowseMapTab();

				RestoreCurrentCarPosition();
				if (browseMapTab == null && m_nCurrentMapMode != 0)
					titleRightButtonClicked();
			}
			else
			{
				if (IsSimulationMode() != 0)
				{
					RestoreCurrentCarPosition();
					titleRightButtonClicked();
				} else
                {
                    if (m_nCurrentMapMode == 1)
                        RestoreCurrentCarPosition();
                    else
                        SetCurrentScale(310);
                    // Already on the car: where am I (map mode 8), whose back returns to mode 0 or 3.
                    if (m_nCurrentMapMode == -1 || m_nCurrentMapMode == 0 || m_nCurrentMapMode == 3)
                        changeLayout(8);
                }
			}
			break;
		}

		ApplyMapDef();
		setFlagImageVisibleFor3DMode();
	}

    /**
     * Returns a relative path such as "map/junction_weu" for TARGET_APP 2 on Android. Unlisted
     * targets fall back to the same file as target 0.
     */
    public static String getJunctionViewPath()
	{
    	final String ForlderName = "map";
		String resultStr;
		String strJuntionFile;
		switch (Resource.TARGET_APP)
		{
		case 18:
			strJuntionFile = "junction_ind";
			break;
		case 19:
			strJuntionFile = "junction_isr";
			break;
		case 3:
			strJuntionFile = "junction_eeu";
			break;
		case 4:
			strJuntionFile = "junction_aus";
			break;
		case 2:
			strJuntionFile = "junction_weu";
			break;
		case 9:
			strJuntionFile = "junction_sam";
			break;
		case 0:
			strJuntionFile = "junction_na";
			break;
		case 7:
			strJuntionFile = "junction_bra";
			break;
		case 11:
			strJuntionFile = "junction_mea";
			break;
		case 10:
			strJuntionFile = "junction_thi";
			break;
		case 12:
			strJuntionFile = "junction_rus";
			break;
		case 6:
			strJuntionFile = "junction_chn";
			break;
		case 20:
			strJuntionFile = "junction_naf";
			break;
		case 8:
			strJuntionFile = "junction_mex";
			break;
			case 17:
				strJuntionFile = "junction_oau";
				break;
		default:
			strJuntionFile = "junction_na";
			break;
		}
		resultStr = ForlderName + File.separator + strJuntionFile;

		return resultStr;
	}


	/*
	 * Main navigation screen. It holds the map-search, POI-tap and download/login flow on top of
	 * AbstractSettingsActivity, and keeps several values in static fields that other code reads.
	 */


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
								saveDownloadFlag(this, 36);
								intent = new Intent(this, DownloadProcessActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								startActivityForResult(intent, 298);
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

    /*
     * Main map screen: it places the centre and flag markers, looks up addresses for map points, and
     * switches the bottom buttons between the route-option panel and simulation controls.
     */


    /**
     * Clears the stored user id and login data and saves the config before the app finishes, so
     * the next start has no login. The download status is set to 42 in the same sequence.
     */
    public void restartForLogin()
    {
        dismissDialogsInMainMap();

        PreferenceUtil.setStringPreference(this, "USER_ID", "");
        Config config = GetConfig();
        config.ResetLoginData();
        config.saveConfig(this);

        mapUpdateCheck = true;

        saveDownloadFlag(this, 42);
        finishApp();
    }

    /**
     * 현재 다운로드 process의 상태를 저장한다.
     */
    public void saveDownloadFlag(Context context, int nStatus)
    {
        // Fetched on first use, so this can be called before any other code has set
        // downloadStatusManager.
        if (downloadStatusManager == null)
        {
            downloadStatusManager = GetDownloadStatus();
        }

        // Saved at once, so the status survives the finishApp() call that restartForLogin() makes
        // right after this.
        downloadStatusManager.DOWNLOADSTATUS = nStatus;
        downloadStatusManager.saveStatus(context);
    }

    /**
     * True when the saved memory path is the app's external files directory, or when it names a
     * path that exists. False when no path is saved or when getExternalFilesDir() returns null
     * because shared storage is unavailable.
     */
    public boolean checkPathAvailable()
    {
        String szPath = DeviceMemoryManager.loadMemoryPath(this);

        if(szPath==null)
            return false;

        if(getExternalFilesDir(null)==null)
            return false;

        if(szPath.equals(getExternalFilesDir(null).getAbsolutePath()))
        {
            return true;
        }
        else
        {
            File memPath =new File(szPath);
            if(memPath.exists())
            {
                return true;
            }
            else
            {
                return false;
            }
        }
    }

    public void initForOnCreate()
    {
        LogUtil.logMethod(">>>");

        isPermissionAllowed = true;

        // The flag is cleared before any dialog opens, so the post-login popup shows once. The
        // caution dialog opens only if it is not already on screen.
        if (needPopupAfterLogin)
        {
            needPopupAfterLogin = false;

            if(!GetConfig().WARN_CHECKED)
            {
                if(caution_layout==null)
                    showCautionDialog();
            }
            else
            {
                showDialogAfterIntro();
            }
        }

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        nReDraw = 1;
        registerLowBatteryReceiver();

        Config config = GetConfig();

        // A CLIENTID of 0 means no id has been assigned yet. A nonzero id is kept as it is.
        if( config.CLIENTID == 0 )
        {
            config.CLIENTID = StringUtil.getRandomInteger(2147483646);
        }

        nID = config.CLIENTID;

        LogUtil.logMethod("config.CLIENTID = " + config.CLIENTID);

        // Drawn again on every call, so the index can change on each start.
        mAPI_KEY_index = StringUtil.getRandomInteger(3);

        loadView();

        onIntroEnd();

        // For download status 39 or 43, after 5 seconds the status becomes 990 and onResume() runs
        // again, so the resume logic sees the new status.
        if(downloadStatusManager.DOWNLOADSTATUS == 39 ||
                downloadStatusManager.DOWNLOADSTATUS == 43)
        {
            uiControlHandler.postDelayed(new Runnable()
            {
                public void run()
                {
                    saveDownloadFlag(EnNavCore2Activity.this, 990);
                    EnNavCore2Activity.this.onResume();
                    uiControlHandler.removeCallbacksAndMessages(this);
                }

            }, 5000);

        }
        // Cleared only after the setup above has run.
        isFirstLaunch = false;
    }

    /**
     * 좌측 슬라이드 메뉴 구성
     */
    public void initMenuSlideBarReady()
    {
        initSlideMenu();
    }

    /**
     * Places the centre marker over the map centre and looks up its address. A found address
     * updates mPointCoordinate and enables the buttons. A failed lookup hides the marker.
     */
    public void getMapCenterInfo()
    {
        byte[] pMapCenter = new byte[8];
        byte[] pOutPos = new byte[8];

        byte[] sido = new byte[256];
        byte[] sigungu = new byte[256];
        byte[] eupmyeondong = new byte[256];
        byte[] riName = new byte[256];
        byte[] doubleIsland = new byte[256];
        byte[] bldNo = new byte[256];
        byte[] bldName = new byte[256];
        byte[] staticAddress = new byte[8];
        byte[] enroadAddress = new byte[8];

        getMapCenter(pMapCenter);
        ConvertWorldToScreen(pMapCenter, pOutPos);

        int worldX = StringUtil.bytesToInt(pOutPos, 0);
        int worldY = StringUtil.bytesToInt(pOutPos, 4);

        if ( GetViewMode() != 3 )
            broPoint.setFlagImageResource(R.drawable.map_icon_center);
        else
            broPoint.setFlagImageResource(R.drawable.map_icon_center);

        // The marker's top-left corner is offset by half its size so the icon is centred. Example:
        // with the centre at screen (540, 960) and a 40x60 marker, the corner goes to (520, 930).
        broPoint.setFlag(worldX - (broPoint.getInWidth() / 2), worldY - (broPoint.getInHeight() / 2));

        broPoint.setFocusable(true);

        // 구/도로명 주소처리
        StringUtil.bytes2ENPOINT(pMapCenter, 0);
        // The lookup is given the screen position, not the world position. The 256-byte buffers
        // come back zero-padded, and trim() removes the NUL padding together with the whitespace.
        int result = searchAddressUsingPointOnMap(pOutPos, sido, sigungu, eupmyeondong, riName, doubleIsland, bldNo, bldName, staticAddress, enroadAddress);
        AddressInfo addrInfo = null;

        addrInfo = new AddressInfo(new String(bldName).trim(), new String(doubleIsland).trim(), new String(riName).trim(),
                new String(eupmyeondong).trim(), "", new String(sigungu).trim(), new String(sido).trim(),
                new String(bldNo).trim());

        ENPOINT mapCenter = StringUtil.bytes2ENPOINT(pMapCenter, 0);

        // A nonzero result means no address was found. Only modes 1 and 6 also disable their
        // buttons.
        if (result != 0)
        {
            // 현재 중심점에 주소 정보가 없음
            broPoint.setVisibility(View.GONE);
            if (m_nCurrentMapMode == 1)
                setMapViewButtonsDisable();
            else if (m_nCurrentMapMode == 6)
            {
                setPOMButtonsDisable();
            }
        }
        else
        {
            // 최소한 주소가 표시할 특정여지의 주소 정보가 있음
            if (addrInfo.strThoroughfare.length() <= 0 && addrInfo.strSubThoroughfare.length() <= 0)
                return;

            if (addrInfo.GetFullAddress(false).length() <= 0)
                return;

            mPointCoordinate.m_AddrInfo = addrInfo;
            mPointCoordinate.SetName(mPointCoordinate.m_AddrInfo.GetAddressTitle());
            mPointCoordinate.m_x = mapCenter.x;
            mPointCoordinate.m_y = mapCenter.y;
            coordinate.x = mPointCoordinate.m_x;
            coordinate.y = mPointCoordinate.m_y;
            pathName = null;
            pathAddressInfo = mPointCoordinate.m_AddrInfo;
            mPointCoordinate.SetCategoryID(-1);

            if (m_nCurrentMapMode == 1)
            {
                if (browseMapTab == null) // 하단 Tab
                {
                    addBrowseMapTab();
                }

                setMapViewButtonsEnable();
            }
            else if (m_nCurrentMapMode == 6)
            {
                setPOMButtonsEnable();
            }

            if (GetViewMode() != 3)
                broPoint.setFlagImageResource(R.drawable.map_icon_center);
            else
                broPoint.setFlagImageResource(R.drawable.map_icon_center);

            broPoint.setVisibility(View.VISIBLE);

            setMapViewButtonsEnable();
        }

        // Runs both after a failed lookup and after a successful one, but not after the early
        // returns.
        if (m_nCurrentMapMode == 30)
        {
            setMapSearchMapCenterOffset(false);
        }
    }

    /**
     * 주어진 x, y 값이 화면상에 그릴 수 있는 좌표인지 체크
     *
     * @return true - 정상, false - 설정된 값이 좌표영역에 없음
     */
    public boolean checkMapCenterPointAvaliable(int x, int y)
    {
        // True only when the conversion returns 1 and both world coordinates are nonzero. A 0 on
        // either axis counts as unavailable.
        byte[] bMapCenter = new byte[sizeof(11)];
        byte[] bMapPoint = new byte[sizeof(11)];
        int result = ConvertScreenToWorld(StringUtil.ENPOINT2Byte(x, y), bMapPoint);
        ENPOINT mapPoint = StringUtil.bytes2ENPOINT(bMapPoint, 0);

        if (result == 1 && mapPoint.x != 0 && mapPoint.y != 0)
            return true;
        else
            return false;
    }

    /**
     * 3D 모드에서 flagImage를 바로 붙이기 위한 모드
     */
    public void setFlagImageVisibleFor3DMode()
    {
        if (GetViewMode() == 3)
        {
            if (m_nCurrentMapMode == 1
                    || m_nCurrentMapMode == 0
                    || m_nCurrentMapMode == 30
                    || m_nCurrentMapMode == 4
                    || m_nCurrentMapMode == 9 )
            {
                // A value of -1 means no point is selected. Visibility is changed only when it
                // differs from the current state.
                if (mPointCoordinate.m_x != -1 && mPointCoordinate.m_y != -1)
                {
                    if (checkPointAvaliable())
                    {
                        if (flagImage.getVisibility() != View.VISIBLE)
                            flagImage.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        if (flagImage.getVisibility() == View.VISIBLE)
                            flagImage.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 주어진 mPointCoordinate 값이 화면상에 그릴 수 있는 좌표인지 체크
     *
     * @return true - 정상, false - 맵을 움직여서 mPointCoordinate가 현재 좌표값에 없음
     */
    public boolean checkPointAvaliable()
    {
        byte[] bMapPoint = new byte[sizeof(11)];
        int result = ConvertWorldToScreen(StringUtil.ENPOINT2Byte(mPointCoordinate.m_x, mPointCoordinate.m_y), bMapPoint);
        ENPOINT mapPoint = StringUtil.bytes2ENPOINT(bMapPoint, 0);

        // This conversion treats 0 as success. The point must also have strictly positive screen x
        // and y, so a point on the left or top edge (0) counts as off-screen.
        if (result == 0 && mapPoint.x > 0 && mapPoint.y>0 )
            return true;
        else
            return false;
    }

    /**
     * Resolves the address at screen point (x, y). It tries the map's address search first and
     * falls back to a lookup by world coordinate. It returns true only when a thoroughfare or
     * sub-thoroughfare name was found.
     */
    public boolean getMapPointInfo(int x, int y)
    {
        byte[] sido = new byte[256];
        byte[] sigungu = new byte[256];
        byte[] eupmyeondong = new byte[256];
        byte[] riName = new byte[256];
        byte[] doubleIsland = new byte[256];
        byte[] bldNo = new byte[256];
        byte[] bldName = new byte[256];
        byte[] staticAddress = new byte[8];
        byte[] enroadAddress = new byte[8];

        byte[] pOutPos = new byte[sizeof(11)];

        ConvertScreenToWorld(StringUtil.ENPOINT2Byte(x, y), pOutPos);

        // 화면 좌표 -> 지구 좌표로 변경
        ENPOINT gpsCoord = StringUtil.bytes2ENPOINT(pOutPos, 0);

        int result = searchAddressUsingPointOnMap(StringUtil.ENPOINT2Byte(x, y),
                sido, sigungu, eupmyeondong, riName, doubleIsland,
                bldNo, bldName, staticAddress, enroadAddress);

        AddressInfo addrInfo = null;

        addrInfo = new AddressInfo(new String(bldName).trim(), new String(doubleIsland).trim(), new String(riName).trim(),
                new String(eupmyeondong).trim(), "", new String(sigungu).trim(), new String(sido).trim(),
                new String(bldNo).trim());

        // When the search succeeds, the stored position is read from the staticAddress buffer. The
        // converted gpsCoord is used only by the fallback lookup.
        ENPOINT mapCenter = StringUtil.bytes2ENPOINT(staticAddress, 0);

        if (result == 0)// 주소정보 있음
        {
            // 최소한 주소가 표시할 특정여지의 주소 정보가 있음
            if (addrInfo.strThoroughfare.length() > 0 || addrInfo.strSubThoroughfare.length() > 0)
            {
                mPointCoordinate.m_AddrInfo = addrInfo;
                mPointCoordinate.SetName(mPointCoordinate.m_AddrInfo.GetAddressTitle());
                mPointCoordinate.m_x = mapCenter.x;
                mPointCoordinate.m_y = mapCenter.y;
                coordinate.x = mPointCoordinate.m_x;
                coordinate.y = mPointCoordinate.m_y;
                pathName = null;
                pathAddressInfo = mPointCoordinate.m_AddrInfo;
                mPointCoordinate.SetCategoryID(-1);

                strContactName = null;
                String strBldName = "";

                // 버전별 주소 처리
                if (Resource.TARGET_APP == 6)
                {
                    if (addrInfo.strSubThoroughfare.length() > 0)
                        strBldName = addrInfo.strSubThoroughfare + addrInfo.strThoroughfare;
                    else
                        strBldName = addrInfo.strThoroughfare;
                }
                else
                {
                    if (addrInfo.strSubThoroughfare.length() > 0)
                        strBldName = addrInfo.strSubThoroughfare;
                    else
                        strBldName = addrInfo.strThoroughfare;
                }

                // Mode 30 resets the one-box search icon. Every other mode resets the POI icon and
                // marks the POI position empty with -1.
                if(m_nCurrentMapMode==30)
                {
                    resetSelectOneBoxSearchPoiIcon();
                }
                else
                {
                resetSelectPoiIcon();
                poiX = -1;
                poiY = -1;
                }

                flagImage.setVisibility(View.VISIBLE);
                setMapViewButtonsEnable();
                if (browseMapTab == null) //하단 Tab
                    addBrowseMapTab();

                return true;
            }
            // When the search succeeds but has no usable names, the method returns here and leaves
            // the flag and buttons unchanged. Only the path where the fallback finds nothing falls
            // through to hide them.
            return false;
        }
        else
        {
            // 예외처리가 되지 않을때, 1차 직접 처리
            AddressInfo addr = StringUtil.GetAddressInfoByEnpoint(gpsCoord);
            if (addr != null)
            {
                // 최소한 주소가 표시할 특정여지의 주소 정보가 있음
                if (addr.strThoroughfare.length() > 0 || addr.strSubThoroughfare.length() > 0)
                {
                    mPointCoordinate.m_AddrInfo = addr;
                    mPointCoordinate.SetName(mPointCoordinate.m_AddrInfo.GetAddressTitle());
                    mPointCoordinate.m_x = gpsCoord.x;
                    mPointCoordinate.m_y = gpsCoord.y;
                    coordinate.x = mPointCoordinate.m_x;
                    coordinate.y = mPointCoordinate.m_y;
                    pathName = null;
                    pathAddressInfo = mPointCoordinate.m_AddrInfo;
                    mPointCoordinate.SetCategoryID(-1);

                    strContactName = null;
                    String strBldName = "";

                    // 버전별 주소 처리
                    if (Resource.TARGET_APP == 6)
                    {
                        if (addr.strSubThoroughfare.length() > 0)
                        {
                            strBldName = addr.strSubThoroughfare + addr.strThoroughfare;
                        }
                        else
                        {
                            strBldName = addr.strThoroughfare;
                        }
                    }
                    else
                    {
                        if (addr.strSubThoroughfare.length() > 0)
                        {
                            strBldName = addr.strSubThoroughfare;
                        }
                        else
                        {
                            strBldName = addr.strThoroughfare;
                        }
                    }

                    if(m_nCurrentMapMode==30)
                    {
                        resetSelectOneBoxSearchPoiIcon();
                    }
                    else
                    {
                        resetSelectPoiIcon();
                        poiX = -1;
                        poiY = -1;
                    }
                    flagImage.setVisibility(View.VISIBLE);
                    setMapViewButtonsEnable();
                    if (browseMapTab == null) //하단 Tab
                        addBrowseMapTab();

                    return true;
                }
                return false;
            }
        }

        // Reached only when the search fails and the fallback returns null.
        flagImage.setVisibility(View.GONE);
        setMapViewButtonsDisable();
        return false;
    }

    /**
     * map info 삭제
     *
     */
    public void removeMapInfo()
    {
        // Clears the selection first. In mode 30 it then releases the search item shown on touch.
        // In other modes it calls titleRightButtonClicked() only if the map has not been moved and
        // the mode is not 0.
        flagImage.setVisibility(View.GONE);

        resetSelectPoiIcon();
        poiX = -1;
        poiY = -1;

        if (browseMapTab != null) // 하단 Tab
            removeBrowseMapTab();
        clearAllLocationfor3DMode();

        // 장소검색 처리
        if(m_nCurrentMapMode == 30)
        {
            if(mapSearchManager!=null)
                mapSearchManager.releaseShowItemOnTouch();
        }
        else
        {
            if (!isMapMoved && m_nCurrentMapMode != 0
                    && m_nCurrentMapMode != 30)
            {
                titleRightButtonClicked();
            }
        }
    }


    public void btnRouteOptionOpen()
    {
        sliderOutside.setVisibility(View.VISIBLE);
        // Starts from a copy of the current layout params, so rules added here are added to the
        // existing ones.
        RelativeLayout.LayoutParams routeOptionParam = new RelativeLayout.LayoutParams(route_option.getLayoutParams());

        DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();

        int displayX = displayMetrics.widthPixels;
        int displayY = displayMetrics.heightPixels;

        if (OrientationControl.isPortrait(this))
        {
            grid_route_option.setNumColumns(4);
            routeOptionParam.width = displayX;
        }
        else
        {
            grid_route_option.setNumColumns(4);
            // In landscape the panel width is the screen height, anchored to the right. Example:
            // on a 1920x1080 landscape screen the panel is 1080 pixels wide.
            routeOptionParam.width = displayY;
            routeOptionParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }

        routeOptionParam.addRule(RelativeLayout.ABOVE, mapBottomView.getId());

        route_option.setLayoutParams(routeOptionParam);

        // The menu is built on first open and dropped again in btnRouteOptionClose(), so each open
        // after a close builds a new one.
        if (routingOptionView == null)
            routingOptionView = new RoutingOptionMenu(EnNavCore2Activity.this, grid_route_option);

        routingOptionView.showRoutingOptionList();

        route_option.setVisibility(View.VISIBLE);
        route_option.bringToFront();

        iconInfoRight.setImageResource(R.drawable.bottom_bt_setroute_s);
        // The same button now closes the panel, so it works as a toggle.
        btnInfoRight.setOnClickListener(routingOption_close);

        if (isNavLinkConnected() != 0)
        {
            // The lock is sent only when a link is connected and the phone is not already locked.
            if (isDualMode && !isPhoneLockMode)
                sendDualModeLock(true);
        }
    }


    public void btnRouteOptionClose()
    {
        // A null routingOptionView means the panel is already closed. The focus and unlock steps
        // below still run.
        if (routingOptionView != null)
        {
            sliderOutside.setVisibility(View.GONE);

            route_option.setVisibility(View.GONE);

            routingOptionView.removeListView();
            routingOptionView = null;

            // In mode 2 the right button keeps its current icon and listener.
            if (m_nCurrentMapMode != 2)
            {
                iconInfoRight.setImageResource(R.drawable.bottom_bt_setroute);
                btnInfoRight.setOnClickListener(routingOption_open);
            }
        }

        btnInfoRight.setNextFocusUpId(btnZoomOut.getId());


        if (isNavLinkConnected() != 0)
        {
            // Sent only when the phone is locked, which mirrors the lock sent on open.
            if (isDualMode && isPhoneLockMode)
            {
                sendDualModeLock(false);
                if (dualoffbtn.getVisibility() != View.VISIBLE)
                    dualoffbtn.setVisibility(View.VISIBLE);
            }
        }
    }

    public void changeSimulationUI()
    {
        // Both buttons go to infoSimul. restoreSimulationUI() puts back the normal handlers and
        // icons.
        btnInfoRight.setOnClickListener(infoSimul);
        iconInfoRight.setImageResource(R.drawable.icon_simulation_stop);

        btnInfoLeft.setOnClickListener(infoSimul);
        iconInfoLeft.setImageResource(R.drawable.icon_simulation_play2);
    }

    public void restoreSimulationUI()
    {
        btnInfoRight.setOnClickListener(routingOption_open);
        iconInfoRight.setImageResource(R.drawable.bottom_bt_setroute);

        btnInfoLeft.setOnClickListener(infoLeftMenu);
        iconInfoLeft.setImageResource(R.drawable.top_bt_menu);
    }

    public void resumeSimulationUI()
    {
        // Outside cluster mode, any nonzero simulation mode shows pause. In cluster mode, modes 0
        // to 3 each get their own icon, and any other value leaves the icon unchanged.
        if (EnNavCore2Activity.isClusterMode() == 0)
        {
            if (m_nSimulMode != 0)
                iconInfoLeft.setImageResource(R.drawable.icon_simulation_pause);
            else
                iconInfoLeft.setImageResource(R.drawable.icon_simulation_play);
        }
        else
        {
            switch (m_nSimulMode)
            {
                case 0:
                    iconInfoLeft.setImageResource(R.drawable.icon_simulation_play);
                    break;
                case 1:
                    iconInfoLeft.setImageResource(R.drawable.icon_simulation_play2);
                    break;
                case 2:
                    iconInfoLeft.setImageResource(R.drawable.icon_simulation_play3);
                    break;
                case 3:
                    iconInfoLeft.setImageResource(R.drawable.icon_simulation_pause);
                    break;
            }
        }
    }


    /**
     * 주소록에서 연락처 가져오기
     */
    public String setPostalData(Uri uri)
    {
        // Returns the formatted postal address of the contact whose id is the last path segment of
        // uri. If the contact has several addresses, the last row wins. The result is "" when
        // there is none.
        String strResult = "";

        String contactId = uri.getLastPathSegment();
        Cursor cursor = null;

        try
        {
            cursor = getContentResolver().query(ContactsContract.Data.CONTENT_URI, null,
                    ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
                    new String[]
                            { contactId, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE }, null);

            if(cursor.moveToFirst())
            {
                while(true)
                {
                    int nIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS);
                    String sAddress = cursor.getString(nIndex);
                    strResult = sAddress;

                    if(!cursor.moveToNext())
                        break;
                }
            }
        }
        finally
        {
            // The cursor is closed on every exit path, including exceptions thrown by the query or
            // the reads.
            if (cursor != null)
                cursor.close();
        }
        return strResult;
    }

    /**
     * 교차로의 진출로를 이동하는 화살표 안의 글자 가져오는 부분
     */
    @SuppressWarnings("null")
    private String getExitStringForManeuver(int maneuverID)
    {
        // Maneuver ids 17 to 26 give the first to tenth exit names, with a trailing space so the
        // text can go in front of other text. Any other id gives "".
        String res = "";
        switch (maneuverID)
        {
            case 17:
            {
                res = getResources().getString(R.string.FIRSTEXIT) + " ";
            }
            break;
            case 18:
            {
                res = getResources().getString(R.string.SECONDEXIT) + " ";
            }
            break;
            case 19:
            {
                res = getResources().getString(R.string.THIRDEXIT) + " ";
            }
            break;
            case 20:
            {
                res = getResources().getString(R.string.FOURTHEXIT) + " ";
            }
            break;
            case 21:
            {
                res = getResources().getString(R.string.FIFTHEXIT) + " ";
            }
            break;
            case 22:
            {
                res = getResources().getString(R.string.SIXTHEXIT) + " ";
            }
            break;
            case 23:
            {
                res = getResources().getString(R.string.SEVENTHEXIT) + " ";
            }
            break;
            case 24:
            {
                res = getResources().getString(R.string.EIGHTHEXIT) + " ";
            }
            break;
            case 25:
            {
                res = getResources().getString(R.string.NINETHEXIT) + " ";
            }
            break;
            case 26:
            {
                res = getResources().getString(R.string.TENTHEXIT) + " ";
            }
            break;
            default:
            {
                res = "";
            }
            break;
        }
        return res;
    }

    public void RestoreCurrentCarPosition()
    {
        // The user angle is reset only if the map was rotated. isMapMoved is cleared before the
        // map moves back to the car.
        if (m_bIsRotate)
        {
            setUserAngle(0, 1);
            m_bIsRotate = false;
        }
        isMapMoved = false;
        EnNavCore2Activity.MoveToCurrentCarPosition();
    }


	/**
	 * Reads g_nVersionCode one decimal digit at a time. The flag is set only when there are at
	 * least two digits, the first is 2 or more and the second is 1 or more. Each digit is checked
	 * on its own, not the whole number. For example, 215 gives true, 205 gives false because its
	 * second digit is 0, 31 gives true, 300 gives false, and a single digit gives false.
	 */
	private void setVersionType() {
		String value = Integer.toString(g_nVersionCode);
		int[] valueInt = new int[value.length()];
		for (int i =0; i<value.length(); i++) {
			// Subtracting 48, the code of '0', turns each character into its digit. A leading '-'
			// gives -3, so a negative code never sets the flag.
			valueInt[i] = value.charAt(i)-48;
		}
		if (valueInt.length > 1) {
			if (valueInt[0] >= 2 && valueInt[1] >= 1) {
				m_bApplicableSubLocalityOnMe = true;
			} else {
				m_bApplicableSubLocalityOnMe = false;
			}
		}
		else {
			m_bApplicableSubLocalityOnMe = false;
		}

		// The flag goes to setApplicationVersionType as 1 or 0, together with the version name.
		setApplicationVersionType(m_bApplicableSubLocalityOnMe?1:0, g_nVersionName);
	}

	/**
	 * Converts the stored vehicle size to metric before handing it on. Weight is in pounds times
	 * 0.453592 (kg). Each length is feet times 30.48 plus inches times 2.54 (cm). For example, 10
	 * ft 6 in is 304.8 + 15.24 = 320.04 cm, and 10000 lb is 4535.92 kg.
	 */
	public void setRvVehicleInformation() {
		int type = 0;
		float weight = 0, length = 0, width = 0, height = 0;
		Config config = GetConfig();
		// While NavLink is connected, its vehicle settings are used instead of the local ones.
		// setTruckerConfigData always receives kg and cm either way.
		if (isNavLinkConnected() != 0 ) {
			type = config.NAVLINK_SELECTVEHICLE;
			weight = (float) (config.NAVLINK_VEHICLEWEIGHT * 0.453592);
			length = (float) (config.NAVLINK_VEHICLELENGTHFT*30.48 + config.NAVLINK_VEHICLELENGTHIN*2.54);
			width = (float) (config.NAVLINK_VEHICLEWIDTHFT*30.48 + config.NAVLINK_VEHICLEWIDTHIN*2.54);
			height = (float) (config.NAVLINK_VEHICLEHEIGHTFT*30.48 + config.NAVLINK_VEHICLEHEIGHTIN*2.54);
		} else {
			type = config.SELECTVEHICLE;
			weight = (float) (config.VEHICLEWEIGHT * 0.453592);
			length = (float) (config.VEHICLELENGTHFT*30.48 + config.VEHICLELENGTHIN*2.54);
			width = (float) (config.VEHICLEWIDTHFT*30.48 + config.VEHICLEWIDTHIN*2.54);
			height = (float) (config.VEHICLEHEIGHTFT*30.48 + config.VEHICLEHEIGHTIN*2.54);
		}
        LogUtil.logMethod("type = "+type+" : weight = "+weight +" kg, length = "+length +" cm, width = "+width +" cm, height = "+height +" cm");
		setTruckerConfigData(type, weight, length, width, height);
	}

	/**
	 * Hides the center point and closes any active search. Buttons are left alone in map mode 4.
	 * mapSearchManager is nulled so later checks see that search has ended.
	 */
	public void clearMapView(){
		broPoint.setVisibility(View.GONE);
		if(m_nCurrentMapMode != 4){
			setMapViewButtonsDisable();
		}
		if(mapSearchManager != null){
			mapSearchManager.closeSearchMode();
			mapSearchManager = null;
		}			
		// Blocks the calling thread for half a second before returning.
		SystemClock.sleep(500);
	}

	/**
	 * Must run before dualpopup or showlockpopup, because both use lockPanel and lockpopup, which
	 * are looked up only here.
	 */
	public void setLockscreen(){
		lockPanel = (RelativeLayout) findViewById(R.id.lockPanel);
		lockpopup = (RelativeLayout) findViewById(R.id.lockpopup);
		if(isHULockMode){
			lockPanel.setVisibility(View.VISIBLE);
			showlockpopup();
		}else{
			lockPanel.setVisibility(View.GONE);
			lockpopup.setVisibility(View.GONE);
		}
	}

	public void dualpopup(View v){
		// The listener returns true and so consumes every touch on the lock panel, keeping it from
		// the views below. Each touch brings the popup back.
		lockPanel.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				showlockpopup();
				return true;
			}
		});
	}

	public void showlockpopup(){

		// Returning while the popup is visible keeps repeated touches from stacking hide timers.
		// The five seconds count from the first show and are not extended.
		if(lockpopup.getVisibility() == View.VISIBLE){
			return;
		}
		lockpopup.setVisibility(View.VISIBLE);
		// hide the popup again after five seconds
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				lockpopup.setVisibility(View.GONE);
			}
		}, 5000);
	}

	/**
	 * Does nothing while the head unit holds the lock, so isPhoneLockMode is left unchanged then.
	 * Otherwise the flag is updated before sending, whatever the write returns.
	 */
	public static void sendDualModeLock(boolean isLock){
		if(isHULockMode) {
			return;
		}
		int msgType;
		if(isLock){
			msgType = -2293710; // NavLink message: dual mode lock
			isPhoneLockMode = true;
		}else {
			msgType = -2293709; // NavLink message: dual mode unlock
			isPhoneLockMode = false;
		}

		// The buffer is always unlocked, even when starting the write fails. The message is
		// finished only when starting returns 0. This lock message carries no payload.
		int nRet = -1;
		lockNavLinkBuffer();
		nRet = start2WriteNavLinkBuffer(0, msgType);
		if (nRet == 0) {
			finish2WriteNavLinkBuffer();
		}
		unlockNavLinkBuffer();

	}
	public static void sendDualModeEnable(boolean isDualEnable){
		int nRet = -1;
		lockNavLinkBuffer();
		// NavLink message: dual mode enable
		nRet = start2WriteNavLinkBuffer(sizeof(3), -2293708);
		if (nRet == 0) {
			byte[] InputArray = StringUtil.intToBytes(isDualEnable?1:0);
			write2NavLinkBuffer(InputArray, sizeof(3));
			finish2WriteNavLinkBuffer();
		}
		unlockNavLinkBuffer();
	}

	/**
	 * Only shown in dual mode with NavLink connected. It cannot be cancelled, so it stays until
	 * dismissRemoteRouteDialog closes it.
	 */
	public void showRemoteRouteDialog() {
		if(isNavLinkConnected() == 0 || !isDualMode)
			return;
		m_ProgressDialog = new CustomRouteDialog(this);
		m_ProgressDialog.setCancelable(false);
		m_ProgressDialog.show();
	}

	public void dismissRemoteRouteDialog() {
		// Same guard as showing. Once NavLink is disconnected or dual mode is off, this does
		// nothing.
		if(isNavLinkConnected() == 0 || !isDualMode)
			return;
		if (null != m_ProgressDialog && m_ProgressDialog.isShowing()) {
			m_ProgressDialog.dismiss();
		}
	}
	public void setLockblackPanelbtn(boolean isLock){
		// The button state changes only while the black panel is visible.
		if(blackPanel_layout != null && blackPanel_layout.getVisibility() == View.VISIBLE){
			if(isLock){
				dualbtn.setEnabled(false);
			}else {
				dualbtn.setEnabled(true);
			}
		}
	}

	/**
	 * Rebuilds the position rules of the dual-off button and the scale. New LayoutParams copy only
	 * width and height from the old ones, so earlier rules are dropped each time. While a lane
	 * panel is shown, the views sit above it in portrait and stay at the bottom in landscape.
	 * Without NavLink the dual-off button gets no position rule.
	 */
	public void changeguidance(){
		int margin = (int)getResources().getDimension(R.dimen.basic_margin_top_bottom);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dualoffbtn.getLayoutParams());
		RelativeLayout.LayoutParams clp = new RelativeLayout.LayoutParams(scale.getLayoutParams());

		if (lanePanel.getVisibility() == View.VISIBLE) {
            if (isNavLinkConnected() != 0) {
                if (OrientationControl.isPortrait(this)) {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    lp.addRule(RelativeLayout.ABOVE, lanePanel.getId());
                    clp.addRule(RelativeLayout.LEFT_OF, dualoffbtn.getId());
                    clp.addRule(RelativeLayout.ABOVE, lanePanel.getId());
                } else {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    clp.addRule(RelativeLayout.LEFT_OF, dualoffbtn.getId());
                    clp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                }
            } else {
                clp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                clp.addRule(RelativeLayout.ABOVE, lanePanel.getId());
            }
		} else {
			if (isNavLinkConnected() != 0) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                clp.addRule(RelativeLayout.LEFT_OF, dualoffbtn.getId());
                clp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            } else {
			    clp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			    clp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			}
		}
		// The same margin is applied on all four sides of both views.
		lp.setMargins(margin, margin, margin, margin);
		dualoffbtn.setLayoutParams(lp);
		clp.setMargins(margin, margin, margin, margin);
		scale.setLayoutParams(clp);
	}

	/**
	 * Resets both points to -1 on each axis and clears the point info. Each field is null-checked
	 * before use.
	 */
	public void clearAllLocationfor3DMode(){
		if(entry != null){
			entry.x = -1;
			entry.y = -1;
		}
		if(coordinate != null){
			coordinate.x = -1;
			coordinate.y = -1;
		}
		if(mPointCoordinate != null){
			mPointCoordinate.ResetInfo();
		}
	}


	/**
	 * checkrouteDialog is static and is cleared before the dialog shows. It stays false for every
	 * instance of this activity until something else sets it.
	 */
	private void showRVCarShortestErrorDialog(){
		checkrouteDialog = false;
		final CustomDialog mCustomDialog;
		mCustomDialog = new CustomDialog(this, 2);
		mCustomDialog.setTitle(R.string.NOTICE);
		mCustomDialog.setMessage(R.string.MULTI_ROUTE_SHORTEST_ERROR);
		mCustomDialog.setCancelable(false);
		mCustomDialog.setPositiveButton(getString(R.string.YES), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCustomDialog.dismiss();
				// FindRoute is given null here. The map cleanup runs only when it returns true.
				if(FindRoute(EnNavCore2Activity.this, null, routingOnMainMap))
				{
					broPoint.setVisibility(View.GONE);
					if(m_nCurrentMapMode != 4)
						setMapViewButtonsDisable();
					// The search manager is closed and dropped only in map mode 30.
					if(m_nCurrentMapMode == 30){
						mapSearchManager.closeSearchMode();
						mapSearchManager = null;
					}
				}
				// The scale is set to 310 whether or not the route was found.
				SetCurrentScale(310);
			}
		});
		mCustomDialog.setNegativeButton(getString(R.string.NO), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCustomDialog.dismiss();
			}
		});
		mCustomDialog.show();
	}

	/**
	 * These methods are implemented in native code. The library holding them must be loaded before
	 * the first call, or the call throws UnsatisfiedLinkError.
	 */
	public static native int RefreshTMCMsg(int type, byte[] msg);
	public static native int Offboard_GetRouteDataSize(int mOptionGoogle) ;

	public static native int GetGuidanceManeuverOfLink(int dwLinkId);
	public static native int GetRoutingResultStatus();
	public static native int SXM_DataFromScreen(byte[] bytes, int x, int y);
	public static native int SXM_GetOnScreenData(byte[] bytes, int len);
	public static native int GetCurrentScale();
	public static native int SXM_GetSelectMultiRoute();
	public static native void ApplyTMCEventSetting(short nEventId, short eSetting);
	public static native int GetTotalDistanceOfHighwayAndNormal(int[] dwHighwayDist, int[] dwNormalDist);
	public static native int GetTotalLengthOfPath();
	public static native void Render_NGL(int bClear);
	public static native int Offboard_RequestMapData(byte[] mRegionName, int length);
	public static native int Offboard_SetPOILabelInfo(byte[] mPoiName, int mKeepLabelOnUI);
	public static native int Offboard_SetStreetLabelInfo(byte[] mPathInfo, int mNumOfPathInfo);
	public static native int Offboard_FindRouteProcess(int mOptionGoogle, byte[] mEpWayPoint);
	public static native int PauseSimulating();
	public static native int PlayGPSLog(byte[] path);
	public static native void InitNavCoreFunctionLink();
	public static native int EndGuidance() ;
	public static native int EnableGPSLogRec(int on, byte[] path);
	public static native int GetCurrentPosResult(POSITIONING_RESULT mPositioningResult, int index);
	public static native int MoveToCurrentCarPosition();
	public static native int GetTMCIncidentInfo(int incidentid, int type, int[] nresult, int[] dwBldHighId, int[] wBldLowId,
			int[] startLinkId, int[] endLinkId, int[] distance);
	public static native int GetViewMode();
	public static native int GetCityCenterIndexRange(int eAreaID, int mBlock_no, int pGUGUNCODE, byte[] pCityName, int[] pFirstIndex, int[] pLastIndex);
	public static native byte[] GetLinkID(int dwLinkID);
	public static native int GetCityInfo(int eAreaID, int nCurDataset, int dwInx, byte[] pName);
	public static native int GetLinkLength(int dwLinkID);
	public static native int EnableTMCLogRec(int on, byte[] path);
	public static native int PlayTMCLog(byte[] path);
	public static native int GetAdminAreaInfo(byte[] pName);
	public static native int GetZipCodeInfo(int eAreaID, int nCurDataset, int btList, byte[] pName);
	public static native int GetZipCodeIndexRange(int eAreaID, int nCurDataset, byte[] pSidoCode, int[] pFirstIndex, int[] pLastIndex);
	public static native int GetRemainDistanceOnCurrentLink();
	public static native void LockTMCRefresh();
	public static native int GetJunctionImage(int imgwidth, int imgheight, int isFR);
	public static native int GetJunctionImageName(int[] imageName);
	public static native int CheckRoutingResult(boolean checkAll, ROUTE_CONDITION[] nFailReason);
	public static native int GetPOIListInPOICity(int eAreaID, int nCurDataset, int pCITY, int nSelPoiType, int dwListSize, int dwStart, byte[] pdwResult, int[] pResultCount);
	public static native int GetPOINameIndexRange(int eAreaID, int nCurDataset, int nSelPoiType, int pdwLvIdx, byte[] wPOIName, int[] first, int[] last);
	public static native int GetPOIListInPOIPhoneNumber(int eAreaID, int nCurDataset, int dwIndex, byte[] pPhoneNumber, int[] pResult);
	public static native int GetPOIPhoneNumberIndexRange(int eAreaID, int nCurDataset, byte[] pdwList, int[] pFirstIndex, int[] pLastIndex);
	public static native int GetOnRouteTMCIncidentCount();
	public static native int GetNearbyPOIList(byte[] pCenter, int nRange, int nMaxPoiNum, short[] cPOINum, byte[] cGroupCodes, int[] pPOINum);
	public static native int GetTotalTMCOnRouteIncidentCount();
	public static native int GetSpeedLimitOfCurrentLink();
	public static native int GetRouterStatus();
	public static native int Offboard_SelectedRouteProcess(int option, int multiRoute, byte[] obResult);
	public static native int GetTotalTimeOfPath();
	public static native int GetProgressStatus();

	public static native int SXM_GetParkinglotCount(byte[] bytes, int address);
	public static native int SXM_GetParkinglotInfo(int nIndex,byte[] result);
	public static native int SXM_GetAlongRouteInfo(int type, int flag);
	public static native int SXM_GetEVStationCount(byte[] category, int m_nEVPopType);
	public static native int SXM_GetFuelStationCount(byte[] category, int m_nEVPopType);
	public static native int SXM_GetEVStationInfo(int cnt, byte[] poiInfo);
	public static native int SXM_GetFuelStationInfo(int cnt, byte[] poiInfo);

	public static native int IsJunctionLink(int dwLinkId);

	public static native void JogDialMapMove(int dUnit, int nDegree);

	public static native int GetPathIndexOfViaPoint(int nVia);

	public static native int IsLeftDirection(int dwLinkID);

	public static native int IsRightDirection(int dwLinkID);
	public static native int GetRemainLengthOfPath();
	public static native int GetCurrentViaPointIndex();
	public static native int GetCurrentLinkIndex();
	public static native void ActivateTMC(int nNations);
	public static native void HoldRerouting(int nRegardGuidProgress);
	public static native void Panning(int dx, int dy);
	public static native int GetTextGuidance(int dwLinkPathIdx, byte[] szTextGuide);
	public static native int GetPathLinkCount();
	public static native int GetTMCIncidentLocalTimeDesc(int nCurUnitId, int msecs, byte[] buffer, int bufferSize);
	public static native int GetTMCIncidentFullMsgDesc(int nCurUnitId, int msecs, byte[] descBuffer, int descSize, byte[] msgBuffer, int msgSize);
	public static native int GetTMCIncidentDistanceDesc(int nCurUnitId, int msecs, byte[] buffer, int bufferSize);
	public static native int Offboard_SetSelectRouteInfoV2();
	public static native void Offboard_SetOffboardMode(int mode);
	/**
	 * True when two rectangles overlap: the first spans (a1,a2)-(a3,a4) and the second
	 * (a5,a6)-(a7,a8). Edges count as inclusive, so rectangles that only touch still match. For
	 * example, (0,0,10,10) and (10,5,20,15) gives true. Each rectangle must be given as its
	 * smaller corner first.
	 */
	public static boolean RECTONRECT(int a1,int a2,int a3,int a4,int a5,int a6, int a7,int a8){

		if((a5<=a3 && a7>= a1) && (a6<=a4 && a8>=a2)) {
			return true;
		}
		else {
			return false;
		}
	}

	public static native int GetPOIInfo(int eAreaID, int nCurDataset, int nBlockNum, byte[] pPOIName) ;

	public static native int GetSpeedGradeOfLink(int dwLinkID, int[] bSpeedGrade);
	public static native int GetSimulationSpeedLevel();
	public static native int GetDestPointOfLink(int nLinkID, int[] x,int[] y);
	public static native int GetDegreeOfRountaboutEnter(int nPrevLinkID, int[] nDegree);
	public static native int GetDegreeOfDestinationOnPath(byte[] wGoalRouteIdx, int[] retDegree);
	public static native int GetDegreeOfViaPointOnPath(int[] retDegree);
	public static native int GetCurrentUserHeading();

	public static native int DoPositioning();
	public static native int IsRampLink(int dwLinkID);
	public static native int BindTMCUnits(int nRange);

	public static native int ConvertScreenToWorld(byte[] inPos, byte[] outPos);

	public static native int ConvertWorldToScreen(byte[] inPos, byte[] outPos);

	public static native int FeedLiveTMCData(byte[] bytes, int TMCbuf);

	public static native int Offboard_GetRouteData(int mCurrentIndex, byte[] mRouteData);

	public static native void Offboard_SetOnboardOnlyAppMode(boolean flag);

	public static native int GetTMCIncidentLinearInfo(int unitId, int index, byte[] buffer, int bufferSize);

	public static native int FeedLiveFlowData(byte[] bytes, int TMCbuf);
	public static native int SXM_GetSafeViewCount(byte[] bytes, int address);
	public static native int SXM_GetSafeViewInfo(int cnt, byte[] poiInfo);
	public static native int GetTotalTMCIncidentCount();

	public static native int SXM_GetSelectedIconIndex(byte[] recv_JsonString);


	public static native void ApplyMapDef();


	public static native int ADAS_getConnection();
	public static native void ADAS_SetMiniMapMode(boolean isByteArray);
	public static native void ADAS_setConnection(int connection);

	public static native void ADAS_sendMiniMap(int mode);

	public static native int GetStreetName(int dwnAdminAreaNo, int wDistrictNo, int wCityNo, byte[] pStreetList);


	public static native int GetDistFromLinkStartToPoint(int nLinkId, byte[] entry, int[] pResult);

	public static native int GetRouteBoundary(byte[] biggerWgs, byte[] smallerWgs);

	public static native int IsRouteExist();

	public static native int GetStreetListIndexRange(int areaId, int dataset, int districtNo, int cityNo, byte[] streetName, int[] firstIndex, int[] lastIndex);

	public static native int GetStreetListName(int areaId, int dataset, int cityNo, int index, byte[] streetName);

	public static native void ADAS_sendDataCluster(int startx, byte[] vehicle_info, int count);

	public static native void Offboard_GetRouteNumberInDBForOption(int option, byte[] searchRouteNum);

	public static native int Offboard_IsOffboardModeNeededForPoint(int point, int option);

	public static native int Offboard_IsDestinationAvailable(int point, int option);

	public static native int Offboard_GetPointInfoCount(int option);

	public static native int Offboard_GetPointInfo(int point, byte[] destinationPointInfo);

	public static native int Offboard_IsOffboardRoute();

	public static native int Offboard_GetAdditionalRouteData(byte[] fareData);

	public static native int GetCurrentCameraAngle();

	public static native void NavLinkSendEcoEfficiencyInfo(byte[] date, int recv_len);

	public static native int GetEcoRouteBoundary(byte[] endLocation);

	public static native int GetEcoEfficiencyInfo(float[] consumption_rate, float[] percent, float[] saving_rate, int[] route_ids, int[] update_required, int route_count);

	public static native int GetLinkSpeed(int linkId);

	public static native int AvoidTMCIncident(int incidentId, int unitId);

	public static native int IsTMCMapMode();

	public static native int IsTMCEventIconTouched(byte[] screenEntry);

	public static native int GetLTListByBoundaryCheck(byte[] bigWgs, int nActivatedNation, int[] selectedIds, int[] direction);

	public static native int HideCustomLabel();

	public static native int IsPedestrianMode();

	public static native int GetPOIName(int groupIdx, int boundaryIdx, int subgroupCnt, int MaxCount, byte[] poiList);

	public static native int GetCityCenter(int eAreaID, int nCurDataSet, int dwPOINo, int newPOINo, int[] provCode, byte[] poiName, byte[] outCode);

	public static native int GetDegreeOf2LinksOnPath(int previousLinkID, int currentLinkID, int numLanes, int[] degree);

	public static native void CompressLzma(String filepath);
	public static native int DeCompressLzma(String filepath);

	public static native int AddAvoidanceLinks(byte[] link_info);
	public static native int RemoveAvoidanceLinks();
	public static native int InitTMC(byte[] dir, int version);
	public static native int ExportOgg(String string);

	public static native void EndGesture();

	public static native int HideLinkLabel();

	public static native int HideLayerLabel(int layerId);


	public static native int NavLinkApplyTMCSettings(byte[] record, int recordCount);

	public static native int NavLinkAvoidTMCEvent(byte[] record, int recordCount);

	public static native int NavLinkGetEventList(byte[] record, int recordCount);

	public static native int NavLinkGetEventDetail(byte[] record, int recordCount);

	public static native int NavLinkSyncDriveLockout(byte[] record, int recordCount);

	public static native void BYOM_SendDebugMessage(String message);

	public static native void ChangeViewMode();

	public static native int ClearRoute();

	public static native int ClearStartLocation();

	public static native int ClearViaLocation();

	public static native int FindRoute(byte[] startPoint, byte[] endPoint, int option, byte[] result);

	public static native int GetCityIndexRange(int eAreaID, int nCurDataset, byte[] pCityName, int nLength, int[] pFirstIndex, int[] pLastIndex);

	public static native int GetCurrentPosSource(byte[] source);

	public static native int GetDatasetAbbName(int eAreaID, int nDataset, byte[] pName, int nLength);

	public static native int GetDatasetName(int eAreaID, int nDataset, byte[] pName, int nLength);

	public static native int GetDatasetNumber();

	public static native int GetDemoSimulationSpeed();

	public static native int GetDistFromPointToLinkDest(int nLinkId, byte[] entry, int[] pResult);

	public static native int GetPOIInAreaIndexRange(int eAreaID, int nCurDataset, int nSelPoiType, int nCity, int nRange, short[] pPoiTypes, int[] pFirstIndex, int[] pLastIndex);

	public static native int GetPOIInPOIName(int eAreaID, int nCurDataset, int nSelPoiType, int dwListSize, int dwStart, byte[] pdwResult, int[] pResultCount);

	public static native int GetPOIPhoneNumber(int eAreaID, int nCurDataset, int dwIndex, byte[] pPhoneNumber);

	public static native void HideJunctionImage();

	public static native int IsSimulationMode();

	public static native int Offboard_IsOffboardMode();

	public static native int ResumeSimulating();


    /*
     * Most native bindings here are static and can be called without an instance. InitNavCore2 is the
     * exception: it is an instance method.
     */

    public native int InitNavCore2(byte[] resTxts, int size, int screenWidth, int screenHeight, int resolution);


    public static native int SetViewport(int screenWidth, int screenHeight);

    public static native int SetMapCenter(byte[] coordinate);

    public static native int SetViewMode(int viewMode, int orientationMode);

    public static native int SetPedestrianMode(int walkingMode);

    public static native int SetOrientation(int orientation);

    public static native int SetCarSymbol(int carType);

    // Touch handling
    public static native void StartGesture();

    public static native void ZoomIn();

    public static native void ZoomOut();

    public static native void ZoomScale(float scale);

    public static native int SetCurrentScale(int scale);

    public static native int SetLayoutFile(byte[] layoutFileName);

    public static native int defaultAdminAreaInfo(byte[] defaultAddrStruct, int size);

    public static native int getMapCenter(byte[] center);

    public static native void SendGEOADDRESS4SAVEByPointInfo(PointInfo[] p_pointInfo,
                                                             String[] name);

    public static native void SendGEOADDRESS4SAVEByPointInfoForHome(PointInfo p_pointInfo);

    public static native void SendGEOADDRESS4SAVEByPointInfoForOffice(PointInfo p_pointInfo);

    public static native int setMapCenterOffset(byte[] mapCenterOffset);

    public static native int SearchAddressUsingPointOnWorld(byte[] address, byte[] p,
                                                            byte[] zoom, byte[] size, byte[] range, byte[] pixcel,
                                                            byte[] limit, byte[] level);

    public static native int searchAddressByPoint(byte[] structPoint, int maxSize);

    public static native int SearchAddressRange(int startIndex, int count, int unitLevel, int wdid, int level, int[] errorCode, int[] addressCount);

    public static native int SearchAddressByDatasetID(int datasetID, int unitLevel, int wdid, int level, int categoryID, byte[] address, byte[] delimiter, int[] addressCount);

    public static native int SearchMatchedPointForDemo(byte[] info);

    public static native int SearchIntersection(int startIndex, int count, int unitLevel, int wdid, int level, byte[] name, int[] intersectionCount);

    public static native int requestGetDetails(String datasetId, String param);

    public static native int requestGetList(String requestKey, int errorCode, int vesion, int datasetId, String text2Search, boolean containDatasetSchema);

    public static native int requestGetAvailableInfomation(String param);

    public static native int singleLineAddress(byte[] pListAddress, int maxSize);

    public static native int searchNearestAddress(byte[] toKeyword, byte[] startKeyword, byte[] x, byte[] y, byte[] proj, byte[] limit, byte[] limit2, byte[] preference, byte[] bShowNumberPoint);

    public static native int searchNearestIntersection(byte[] toKeyword, byte[] startKeyword, byte[] x, byte[] y, byte[] proj, byte[] limit, byte[] limit2, byte[] preference, byte[] bShowNumberPoint);

    public static native int searchAddressUsingPointOnMap(byte[] address, byte[] p, byte[] zoom, byte[] size, byte[] range,
                                                          byte[] pixcel, byte[] limit, byte[] precision, byte[] order,
                                                          byte[] level);

    public static native int getCategoryRadiusToSearch(byte[] radius);

    public static native int searchAndSetStart(byte[] keyword, byte[] x, byte[] y,
                                               byte[] proj, byte[] probOrderRange, byte[] range, byte[] range2,
                                               byte[] bShowNumberPoint, byte[] showListOption, byte[] bSimulatorOn,
                                               byte[] bGassOn, byte[] bStart);

    public static native int searchCenterOfLocality(byte[] localityqName, int zoom);

    public static native int searchInfoAdminArea(byte[] addressQeury, int level);

    public static native int searchListAdminArea(byte[] addressQeury, int level);

    public static native int searchInfoLocalityOrPostalCode(byte[] quryAddress, int level);

    public static native int searchListLocalityOrPostalCode(byte[] quryAddress, int level);

    public static native int searchInfoEmergency(byte[] budName, int zoom);

    public static native int searchRangeSubThoroughfare(byte[] s, int param);

    public static native int isNeedChainGuidanceAfterRoundabout(byte[] remainningDistance);

    public static native int searchListThoroughfare(byte[] quryAddress, int level);

    public static native int searchListLocality(byte[] quryAddress, int level);

    public static native int searchListSubThoroughfare(byte[] structLSTREQ_SEARCH_LIST, int level);

    public static native int searchListIntersection(byte[] structLSTREQ_SEARCH_LIST,
                                                    int level);

    public static native int searchListPOIInfoInCity(byte[] structPOIINCITYREQ, int zoom);

    public static native int searchListPOIInfoNearBy(byte[] structPOINEARBYREQ, int zoom);

    public static native int searchListPOIInfoInCityForGM(byte[] structPOIINCITYREQ, int zoom);

    public static native int searchListPOIInfoNearByForGM(byte[] structPOINEARBYREQ, int zoom);

    public static native void selectPoiIconByPoint(byte[] point, byte[] radius);

    public static native void resetSelectPoiIcon();

    public static native void smartQuery(byte[] address, int limit);

    public static native int searchListPOIName(byte[] isPOIINCITYREQ, int zoom);

    public static native int searchListPOIInfoName(byte[] isPOIINCITYREQ, int zoom);

    public static native int SetViaLocation(byte[] pointinfo, int type);

    public static native void setViaIcon(int viaIndex, int viaIcon);

    public static native int searchListPOIInfoNearByGasStationForGM(byte[] structPOINEARBYREQ, int zoom);

    public static native int searchListPOIInfoNearByGasStation(byte[] structPOINEARBYREQ, int zoom);

    public static native int searchListPOIPhoneNo(byte[] phoneSearchOn, int zoom);

    public static native int searchListPOIInfoPhoneNo(byte[] nCompID, int zoom);

    public static native int getSubKeyString(int startKey, int endKey, int compID, int MenuCode, byte[] szResultAsciiString);

    public static native int getMainKeyString(int compID, byte[] szResultAsciiString);

    public static native int getEmergencySubKeyString(int compID,
                                                      int MenuCode, byte[] szResultAsciiString);

    public static native int getEmergencyKeyString(int compID, byte[] szResultAsciiString);

    public static native int getEmergencyFeatCount(int compID);

    public static native int hasSubMenu(int startKey, int endKey, int p);

    public static native int getMainCategoryCount();

    public static native int getLowerCategoryCount(long id, long id2, long id3);

    public static native int getFeatID(int menuCode, int subkey, int m, int t, short[] keys);

    public static native int getEmergencyFeatID(int p, int code,
                                                short[] featIDs);

    public static native int SetStartLocation(byte[] SelectItem);

    public static native int ShowLayerLabel(int layerCount);

    public static native int moreListThoroughfare(byte[] nextSize, int size);

    public static native int moreListLocalityOrPostalCode(byte[] nextSize, int size);

    public static native int moreListPOIInfo(byte[] nextSize, int size);

    public static native int moreListPOIPhoneNo(byte[] nextSize, int size);

    public static native int moreListPOIName(byte[] nextSize, int size);

    public static native void StartGuidance(int cost_option, int routeOption);

    public static native void cancelRoute();

    public static native void addResultData(NAVLINK_GoogleSearchItem[] searchItems);

    public static native void addResultDataHybrid(byte[] resultData);

    public static native int setDistanceUnit(int unit);

    public static native void destroyPOIDataSearch();

    public static native int remoteFindRoute(byte[] findStructRoute, int size);

    public static native int request3DLandMarkList(byte[] landMarkList, int size);//for 3D Landmark tranfer

    public static native int request3DLandMarkTextureData(byte[] textureData, int size);//for 3D Landmark tranfer

    public static native int request3DLandMarkMeshData(byte[] meshData, int size);

    public static native int send3DLandMarkList(byte[] landMarkList, int size);


    public static native void initiateMapHeaderTransfer();                 //for Map Header transfer - Start
    public static native void getMapVersion(byte[] mapVersion);           //for Map Header transfer
    public static native void getEngineVer(byte[] mapEngineVersion);      //for Map Header transfer
    public static native void getNaviMapNO(byte[] mapNaviMapNo);          //for Map Header transfer
    public static native void getISBN(byte[] mapISBN);                    //for Map Header transfer
    public static native void getCensoringNO(byte[] mapCensoringNo);      //for Map Header transfer
    public static native void transferMapHeader();                         //for Map Header transfer

    public static native void lockGuidance();

    public static native void unlockGuidance();

    public static native byte[] oneShotSearch(String keywords);

    public static native int offlineEnhancedSearch(String keywords, byte[] result);

    public static native int setHeadUnitVersionType(byte[] typeRequest, int size);

    public static native int transfer3DBGMap(byte[] data3DBGMapOption, int size);

    public static native int transferBGMap(byte[] dataBGMapOption, int size);

    public static native int findNextPacket(byte[] data, int fileType);

    public static native int transferBGMapUsingENFUID(byte[] structBGMapOption, int option);

    public static native int transferJunctionCSS(byte[] cssPathBytes);

    public static native void resumeDataTransfer();

    public static native byte[] searchAdminAreaInfo(String categoryCode);

    public static native void sendJunctionImage(byte[] junctionImage, int junctionImageSize);

    public static native int getAdminAreaInfoUsingCoordinate(ENPOINT coord, short[] AdministrativeAreaID, int[] level);

    public static native int getAdminAreaNameUsingCoordinate(byte[] coord, byte[] level,
                                                             byte[] adminAreaName);

    public static native int isSameLocality(byte[] firstLocality, byte[] secondLocality);

    public static native int releaseNavCore2();

    //guidance
    public static native int getGuidanceData(byte[] guidanceData);

    public static native int getGuidanceValues(byte[] coord, int size);

    public static native void sendGuidanceDataWithShowDist(int showDist);

    public static native void sendTextGuidanceData(int a, int b, int c, int d, int e, int f, int g, byte[] guidanceText, int h, int i, int j);

    public static native void sendLowEndTBTGuidanceDataWithShowDist(int showDist, byte[] guidanceInfo, byte[] routeInfo);

    public static native int getDistance2WayPoint();

    public static native int getSeconds2WayPoint();

    public static native int getRealWorldDistance(int m, int n, int p, int q);

    public static native int getNearbyFuelDataAndSend(byte[] inputPoint, int type, int[] outputPoint, byte[] outputPricePoint);

    public static native void setLanguageValueForDisplay(int languageValue);

    public static native void SendFuelConsumption();

    public static native S_DriveRange getRangeData(byte[] rangeValue);

    public static native int sendNearbyGasStationOnRoute(byte[] structEcoStation, int startIdx);

    public static native void startCalculateRange(byte[] coordinate, int offset, int fuel, int efficiency);

    public static native void UpdateEcoRangeData(byte[] rangeValue, int zoom);

    public static native void UpdateEcoStationIconData(byte[] iconValue, int type);

    public static native int UpdateEcoEfficiency();

    public static native int SaveEcoProfile();

    public static native int removeEcoProfile();

    public double calculateFuelComsumption(byte[] startPint, byte[] endPoint, double dEfficiency) {
        return 0.0;
    }

    public void browseInfoClick(View view) {
    }

    public static native void setCalculateRangeCallback(int optionBasedPostion);

    public static native int setDetourRoadBlock(byte[] detourRange, int count);

    public static native int setTruckerConfigData(int carFuelType, float grossWeight, float length, float width, float height);

    public static native void setCustomLabelData(byte[] msg, int size);

    public static native int ShowCustomLabel();

    public static native int getNavLinkConnected();

    public static native void setNavLinkConnected(int navlinkServerType);

    public static native int StopAnimationmoveToCurrentCarPosition();

    public static native int SetSimulationSpeedLevel(int speedLevel);

    public static native int setTTSStatus(int ttsMode);

    public static native int UpdatePositioningSource(byte[] GPSPostionValue);

    public static native int UpdateMotionSource(byte[] GPSMotionValues);

    public static native int StopGPSLog();

    public static native int ShowLinkLabel();

    public static native int processPOILabelRq(byte[] poiInTile, int size);

    public static native int processStreetLabelRq(byte[] streetInTile, int size);

    public static native int isClusterMode();

    public static native int isMultiRouteExist();

    public static native int getRouteNumber();

    public static native int isOnUKPostalCodePoints();

    public static native void setRemoteDeviceForeground(int status);

    public static native void setApplicationVersionType(int key, String value);

    public static native void sendApplicationVersion();

    public static native int getUKPostalCodePointsActivation();

    public static native void setUKPostalCodePointsActivation(int activation);

    public static native int setSpeedWarningCallback(int bSupportTeleAtla, int bSp);

    public static native void setDestIcon(int dest_icon);

    public static native void setRouteDestIcon(int dest_icon);

    public static native void SelectTMCEvent(int p, int m);

    public static native int exitWithoutRouting(byte[] structEXIT_WITHOUT_ROUTING_RQ);

    public static native int getRouteLine(byte[] routingLine, int size);
    public static native void setRouteLine();
    public static native void getRouteInfo(byte[] routeInfo);
    public static native void getRouteInfoIncludeDelayTime(byte[] routeInfoList);
    public static native int sendCurrentRouteInfo(PointInfo[] routePoints);
    public static native void stopTracking();

    public static native void updatePositioningNMEALogData(String szNMEALog);

    public static native void updatePositioningNMEALogFile(String szNMEALog);

    public static native void setNavLinkGradientionRoute(int tileindex);

    public static native int getContentsOfNAVLINK_RQ_SEARCHADDRESS_BYPOINT(byte[] temp, int[] type, byte[] key, byte[] mesgKey);

    public static native void selectRouteType(int selIndex);

    public static native int SetTMCCurTimezoneOffset(byte diff);

    public static native void UnlockTMCRefresh();

    public static native int isSXMTrafficViewModeActivated();

    public static native int isEcoRouteAvailable();

    public static native int isFastestAvailable();

    public static native int isShortestAvailable();

    public static native int SXM_InitTrafficCamInfo();

    public static native void SXM_SetFuelType(int type);

    public static native void SetTMCMapMode(int mode);

    public static native int SXM_GetTrafficCamCount(byte[] utmp, int type);

    public static native int SXM_GetTrafficCondition(byte[] utmp);

    public static native int SXM_GetTMCStatusFromMuitiRoutes(byte[] utmp);

    public static native void SXM_ReSyncTMCWithRoute(byte[] utmp);

    public static native int SXM_GetTrafficCamInfo(int p, byte[] utmp);

    public static native int SXM_InitEVStationInfo();

    public static native int SXM_InitWeatherAlertInfo();

    public static native int SXM_InitFuelStationInfo();

    public static native int SXM_InitParkinglotInfo();

    public static native int SXM_InitSafeViewInfo();

    public static native int SXM_getWeatherAlertComment(byte[] strWeatherAlert);

    public static native int SXM_getMultiRouteRoadnameInfo(int p, byte[] alternative1);

    public static native int SXM_SelectScreenMultiRoute(byte[] utmp);

    public static native void SXM_SetSelectMultiRoute(int multiRoute);

    public static native void SXM_SetMustDrawSXMIdx(int p, boolean b);

    public static native void SXM_SetViewMode(int viewMode);

    public static native void SXM_SetTrafficFlowMode(int option, boolean onFlag);

    public static native void SXM_SetLandmarkShow(int p);

    public static native void SXM_SetProductApp(int productApp);

    public static native void SXM_setIconBoundaryCheck(int ivalue);

    public static native void SXM_SetDestinationFlagOnMap(int flag, byte[] txt);

    public static native void SXM_SetMultiRouteRemainTimeDraw(int p);

    public static native void SXM_SetDemoActionControl(int controlType);

    public static native void SXM_SetParkingPref(boolean[] parkingPrefs);

    public static native void SetTouchPoint(int x, int y);

    public static native void setUserAngle(int screenWidth,
                                           int screenHeight);

    public static native int isAvailablePostalCodePoints(int x, int y);

    public static native void setInterzoomUsage(int ivalue);

    public static native void setLanguageStatus(int ivalue);

    public static native int getLanguageStatus();

    public static native int isZoomInMax();

    public static native int isZoomOutMax();

    public static native int isZooming();

    public static native int getLocalizationTarget();

    public static native int sendMessage2NavLink(int msgId);

    public static native int isDriveOnLeftLink(int index);

    public static native int lockNavLinkBuffer();

    public static native int unlockNavLinkBuffer();

    public static native int start2WriteNavLinkBuffer(int msgId, int size);

    public static native int write2NavLinkBuffer(byte[] data, int size);

    public static native int finish2WriteNavLinkBuffer();

    public static native int sendFavoritesList(byte[] favorites, int size);

    public static native int sizeof(int structType);

    public static native int convertUTF8String2Unicode(byte[] utf8String, byte[] unicodeString, int size);

    public static native void setRotationMap(ENPOINT point, int rotMap);

    public static native void makeMapScreenshot(String report);

    public static native int setOneBoxSearchPoi(byte[] serachParm, int type);

    public static native void resetSelectOneBoxSearchPoiIcon();
    public static native int getSelectOneBoxSearchPoiIndex(byte[] selectOnBoxSearchPoi);

    public static native void setTMCLanguage(int tmcLanguage);

    public static native int getVehicleMovState(int state);

    public static native int isEndTrafficFeed();

    public static native void setStartTrafficFeed();

    public static native int setMultiRouteDraw(boolean multiRouteDraw);

    public static native int sendMultiRoutingInfo();            //Multi Route

    public static native int getHorizon();

    public static native int getDisplayHorizon();

    public static native int isSxmMode();

    // Waits until the router has finished (status 2), then builds the routing result.
    public class RerouteResultChecker extends AsyncTask<Object, Object, Boolean> {
        /**
         * Runs off the UI thread, so the blocking poll below does not stall the interface.
         */
        @Override
        protected Boolean doInBackground(Object... params) {
            // Polls every 10 ms with no upper bound on the wait, so the task finishes only once
            // the router reports status 2. An interrupt is logged and the loop carries on rather
            // than ending early.
            while (GetRouterStatus() != 2) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    LogUtil.logException("InterruptedException ");
                }
            }

            // Any non-negative routing result status counts as success and a negative one as
            // failure.
            if (GetRoutingResultStatus() >= 0) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Runs on the UI thread after polling ends and calls makeRoutingResult with this
            // activity and null whatever doInBackground returned, so a negative routing status
            // still reaches makeRoutingResult.
            makeRoutingResult(EnNavCore2Activity.this, null);
        }
    }

    public static native int getTruckAlertRestriction(int[] alertRestIndex, byte[] inputCoord);

    public static native int getPOIActAddress(int a, int b, int c, byte[] strRtn);

    public static native int isNavLinkConnected();

    public static native int getPOIInPOIMidWordName(
            short m_min_aPointTmpClass_sRecordIdxTmpClass_on_Searching,
            int nTileIDForDebug, int chain, int nMidCode0ForDebug,
            int nMidCode1ForDebug, byte[] szPOIInfo, int[] nSize);

    public static native int getPOINameInMidWordResult(
            short m_min_aPointTmpClass_sRecordIdxTmpClass_on_Searching,
            int nTileIDForDebug, int chain, int nMidCode0ForDebug,
            byte[] szPOIInfo);

    /**
     * Turns two-finger rotation into map rotation around a mode-dependent pivot, hiding the flag
     * view for the duration of the gesture.
     */
    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {

        /**
         * True only between a rotate begin that hid a visible flag and the matching end.
         */
        public boolean flagVisible = false;

        @Override
        public boolean onRotate(RotateGestureDetector detector) {

            // isRotateGesture becomes true only once an actual rotation step arrives, while
            // isRotate is also set at begin and end. Neither is cleared in this class.
            isRotateGesture = true;
            isRotate = true;

            // Rotation always runs in view mode 2. The native call, with orientation mode 0, is
            // made only when the map is not already in view mode 2, so in that case this code
            // leaves the orientation mode as it was.
            if (GetViewMode() != 2) {
                EnNavCore2Activity.SetViewMode(2, 0);
            }

            int viewportX = 0;
            int viewportY = 0;

            // Only modes 8, 13 and 30 shift the pivot. Every other mode, including -1, rotates
            // about the screen center.
            if (EnNavCore2Activity.m_nCurrentMapMode == 8) {
                viewportX = WHERE_AM_I_X;
                viewportY = WHERE_AM_I_Y;
            } else if (EnNavCore2Activity.m_nCurrentMapMode == 13) {
                viewportX = ECO_RANGEPROJ_X;
                viewportY = ECO_RANGEPROJ_Y;
            } else if (EnNavCore2Activity.m_nCurrentMapMode == 30) {
                // A (0, 0) search offset is treated as unset, and the plain screen center is used.
                // If either coordinate is non-zero, both are taken, so an offset on just one axis
                // is still applied.
                if (MAP_SEARCH_X != 0 || MAP_SEARCH_Y != 0) {
                    viewportX = MAP_SEARCH_X;
                    viewportY = MAP_SEARCH_Y;
                }
            }

            // The pivot is the screen center plus the per-mode offset, using integer division.
            // With width 1081, height 600 and WHERE_AM_I_X = 40, WHERE_AM_I_Y = -20 in mode 8, the
            // pivot is (580, 280).
            ENPOINT center = new ENPOINT(width / 2 + viewportX, height / 2 + viewportY);
            // Adds the delta since the previous callback. mRotationDegrees is never reset in this
            // class, so each new gesture continues from the angle the last one left.
            mRotationDegrees += detector.getRotationDegreesDelta();

            // The int cast truncates the accumulated angle toward zero, e.g. 12.7 becomes 12 and
            // -0.6 becomes 0. It is not wrapped to 0–360 here, so after several turns the native
            // side receives values such as 400 or -725.
            EnNavCore2Activity.setRotationMap(center, (int) mRotationDegrees);

            // Modes -1, 0, 2 and 3 switch to browse mode on every rotate callback, not just once
            // per gesture.
            if (EnNavCore2Activity.m_nCurrentMapMode == 0 || EnNavCore2Activity.m_nCurrentMapMode == -1 || EnNavCore2Activity.m_nCurrentMapMode == 2 || EnNavCore2Activity.m_nCurrentMapMode == 3) {
                EnNavCore2Activity.this.moveToBrowseMode();
            } else if (m_nCurrentMapMode == 1 && (System.currentTimeMillis() - m_lTickRefreshMapModeTime) < MAX_REFRESHTIME) {
                m_lTickRefreshMapModeTime = System.currentTimeMillis();
            }

            // Returning true marks the rotation step as handled by this listener.
            return true;
        }


        @Override
        public boolean onRotateBegin(RotateGestureDetector detector) {
            // Opens the native gesture before panning or stopping tracking. onRotateEnd closes it
            // with EndGesture, so the two calls must stay paired.
            StartGesture();

            isRotate = true;

            // flag image setting
            if (flagImage.getVisibility() == View.VISIBLE) {
                // The flag is hidden only if it was showing, and the listener remembers this so
                // that onRotateEnd restores it. A flag that was already hidden stays hidden.
                // flagImage must be set before any rotation starts.
                flagVisible = true;
                flagImage.setVisibility(View.GONE);
            }


            // In modes -1, 0, 2 and 3 the map is panned to the screen center and ApplyMapDef runs
            // before rotation begins. This uses width and height without the per-mode offsets.
            if (m_nCurrentMapMode == 0 || EnNavCore2Activity.m_nCurrentMapMode == -1 || m_nCurrentMapMode == 2 || m_nCurrentMapMode == 3) {
                Panning(width / 2, height / 2);
                ApplyMapDef();
            }

            // Position tracking is stopped when the gesture begins, and nothing in this listener
            // turns it back on.
            stopTracking();
            m_bIsRotate = true;
            return super.onRotateBegin(detector);
        }

        @Override
        public void onRotateEnd(RotateGestureDetector detector) {
            // Closes the native gesture opened by StartGesture in onRotateBegin.
            EndGesture();

            isRotate = true;

            super.onRotateEnd(detector);

            // Records when the multi-touch gesture finished. The field is static, so every
            // instance sees the latest value.
            lTickMultiTouched = System.currentTimeMillis();

            // flag image setting
            if (flagVisible) {
                // Cleared before the delayed post, so each hiding of the flag leads to at most one
                // restore.
                flagVisible = false;
                // Shows the flag again 200 ms after the gesture ends, on the handler's thread.
                // uiControlHandler must be set before a rotation ends.
                uiControlHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        flagImage.setVisibility(View.VISIBLE);
                        uiControlHandler.removeCallbacksAndMessages(this);
                    }
                }, 200);
            }
        }
    }


    private class AutoHideMapButtonThread {

        public long lTickLastScreenTouched;
        public boolean mVisible = true;

        /**
         * Only toggles m_ButtonLayout visibility and records the state in mVisible.
         */
        public void showAutoHideMapButton() {
            m_ButtonLayout.setVisibility(View.VISIBLE);
            mVisible = true;
        }

        public void removeHideMessage() {

            m_ButtonLayout.setVisibility(View.INVISIBLE);
            mVisible = false;

        }
    }


	public class DrawCallback implements GLSurfaceView.DrawCallback {

		public boolean isZoomIn = false, isZoomOut = false;
		/**
		 * Starts at construction time, so the scale is not removed within the first 2 s.
		 */
		public long lastTimeZoomIsEnd = System.currentTimeMillis();
        public boolean isMaxApplied = false;

		public DrawCallback() {}

		public void draw() {

            // Runs once per drawn frame. isMaxApplied makes endZoom run only once when a zoom
            // limit is first reached, not on every frame while the map stays at that limit.
            boolean isZoomInMax = EnNavCore2Activity.isZoomInMax() != 0;
            boolean isZoomOutMax = EnNavCore2Activity.isZoomOutMax() != 0;

            if(isZoomInMax) {
                if(!isMaxApplied) {
                    endZoom();
                    isMaxApplied = true;
                    bisZoomAction = false;
                }
                // emptyTouch consumes every touch, so the disabled button swallows presses instead
                // of reaching this activity's handler.
                btnZoomIn.setOnTouchListener(emptyTouch);
                btnZoomIn.setBackgroundResource(R.drawable.bt_zoomin_d);
            } else {
                btnZoomIn.setOnTouchListener(EnNavCore2Activity.this);
                btnZoomIn.setBackgroundResource(R.drawable.bt_zoomin);
            }

            if(isZoomOutMax) {
                if(!isMaxApplied) {
                    endZoom();
                    isMaxApplied = true;
                    bisZoomAction = false;
                }
                btnZoomOut.setOnTouchListener(emptyTouch);
                btnZoomOut.setBackgroundResource(R.drawable.bt_zoomout_d);
            } else {
                btnZoomOut.setOnTouchListener(EnNavCore2Activity.this);
                btnZoomOut.setBackgroundResource(R.drawable.bt_zoomout);
            }

            // The latch is cleared only when neither limit holds, so reaching a limit again later
            // ends the zoom again.
            if(!(isZoomInMax || isZoomOutMax)) {
                isMaxApplied = false;
            }

			if (isZoomIn && !isZoomInMax) {

				ZoomIn();

                // The displayed distance is the current scale divided by 20. A scale of 2000 shows
                // the distance string for 100.
                scaleText.setText(StringUtil.GetDistanceString(EnNavCore2Activity.this, GetCurrentScale() / 20, false));
                PauseAutoZoom();

			} else if (isZoomOut && !isZoomOutMax) {

				ZoomOut();

                scaleText.setText(StringUtil.GetDistanceString(EnNavCore2Activity.this, GetCurrentScale() / 20, false));
                PauseAutoZoom();

			} else {

				// The scale is hidden only 2000 ms after the last zoom ended, with no pending
				// redraw and no scale gesture in progress.
				if (System.currentTimeMillis() - lastTimeZoomIsEnd > 2000
						&& nReDraw == 0 && !isScaleGestureActivate) {
					removeScale();
				}

			}

            // Point-on-map panning advances one step per drawn frame.
            if(mPointOnMapPanningThread.isPanning)
                mPointOnMapPanningThread.Panning();

			ChangeMapColor();

            setHomeOfficeIconinMap();

            setPointOnMapView();
            setFlag();

		}
	}

	private class MenuAnimationListener implements Animation.AnimationListener {

		/**
		 * onAnimationStart runs before this and reads the same isOptionsVisible value. The flag is
		 * flipped only here, at the end.
		 */
		public void onAnimationEnd(Animation animation) {
			if(isOptionsVisible) {
                // Closing the menu restarts the refresh timer.
                m_lTickRefreshMapModeTime = System.currentTimeMillis();
				isOptionsVisible = false;
                if(isHomeOptionsVisible) {
                    if(browseMapTab != null)
                        browseMapTab.setVisibility(View.VISIBLE);
                }
			} else {
				optionsMenu.setVisibility(View.VISIBLE);
				isOptionsVisible = true;
			}

            // Search layout params are reapplied after every menu show or hide.
            if(mapSearchManager != null)
                mapSearchManager.initSearchLayoutParams();

		}

		public void onAnimationRepeat(Animation animation) {}
		public void onAnimationStart(Animation animation) {
			if(isOptionsVisible) {
				outsideOptions.setVisibility(View.GONE);
				optionsMenu.setVisibility(View.INVISIBLE);
			}
			else {
				outsideOptions.setVisibility(View.VISIBLE);
				if(isHomeOptionsVisible) {

                    if(browseMapTab != null) {
                        browseMapTab.setVisibility(View.GONE);

                        if (browseInfoTab != null) {
                            browseInfoPanels.setVisibility(View.GONE);
                        }
                    }

					option_layout_multi.setVisibility(View.GONE);

					text_menufirst.setText(R.string.ADDRESS);
					text_menusecond.setText(R.string.POI);
					text_menuthird.setText(R.string.POINTMAP);

					img_menufirst.setImageResource(R.drawable.bottom_bt_address);
					img_menusecond.setImageResource(R.drawable.bottom_bt_enname);
					img_menuthird.setImageResource(R.drawable.bottom_bt_pointonmap);
					option_layout_third.setEnabled(true);
					option_layout_first.setEnabled(true);

                    if(routingOptionView != null)
                        outsideSlider(null);

				} else {

                    // The home and office row is hidden while NavLink is connected in dual mode.
                    if (isNavLinkConnected() != 0 && EnNavCore2Activity.isDualMode) {
                        option_layout_multi.setVisibility(View.GONE);
                    } else {
                        option_layout_multi.setVisibility(View.VISIBLE);
			            text_menuhome.setText(R.string.HOME);
                        text_menuoffice.setText(R.string.OFFICE);
                    }

                    text_menufirst.setText(R.string.FAVORITE_ADD);
					text_menusecond.setText(R.string.SET_STARTPOINT);
					text_menuthird.setText(R.string.SET_VIAPOINT);

					img_menufirst.setImageResource(R.drawable.bottom_bt_addfavorite);
					img_menusecond.setImageResource(R.drawable.bottom_bt_start);
					img_menuthird.setImageResource(R.drawable.bottom_bt_via);

                    // The via-point option is disabled once five via points exist.
                    if(GetPathIndex().GetViaPointCount() < 5)
                        option_layout_third.setEnabled(true);
                    else
					    option_layout_third.setEnabled(false);

                    // Adding a favorite is disabled once the list holds 20 entries.
                    if(FavoriteDBManager.getDBManager(EnNavCore2Activity.this).
                            getFavoriteListSize() < 20) {
                        option_layout_first.setEnabled(true);
                    } else {
					    option_layout_first.setEnabled(false);
                    }

				}
			}

            // The lock is sent at every menu animation start while connected in dual mode and not
            // already in phone lock mode.
            if(isNavLinkConnected() != 0 && isDualMode && !isPhoneLockMode){
                sendDualModeLock(true);
            }
		}
	}

    /**
     * Handles one message per call for the map's background worker. Numbered messages are one-off
     * actions; any other message runs a periodic map tick.
     */
    public class BgWorkerCallback {

        public boolean mDone;
        public boolean mPause;

        public static final long FRAME_RATE_FOR_PAUSED = 250;
        public static final long FRAME_RATE_FOR_AXXERA = 166;
        public static final long FRAME_RATE_FOR_BYOM = 250;
        public static final long FRAME_RATE_FOR_SOLO = 125;
        public static final long FRAME_RATE_FOR_CONNECT = 500;
        public static final long FRAME_RATE_FOR_CLUSTER = 250;
        public static final long FRAME_RATE_FOR_3D_CLUSTER = 125;
        int iSendedPingCount = 0;


        public long lastTimeWhereAmIUpdated;
        {
            lastTimeWhereAmIUpdated = 0;
        }


        // for the message handler
        public static final int MESSAGE_UPDATE_CALCULATE_RANAGE = 10;
        public static final int MESSAGE_MAKE_REMOTE_ROUTING_RESULT = 11;

        public static final int MESSAGE_RECEIVE_BINARY = 13;
        public static final int MESSAGE_START_RSSFEED = 14;
        public static final int MESSAGE_SINGLELINE_ADDRESS = 15;

        public static final int MESSAGE_REPEAT_LAST_VOICE_GUIDANCE = 16;
        public static final int MESSAGE_CHANGE_LAYOUT = 17;
        public static final int MESSAGE_CHECK_DIALOG = 18;
        public static final int MESSAGE_REFRESH_TMC = 19;
        public static final int MESSAGE_REFRESH_TEXT_GUIDANCE = 20;

        /**
         * Returns -2 once mDone is set and -1 after any numbered message. For the default tick it
         * returns a wait in milliseconds that is never negative: the tick period minus the time
         * this pass took.
         */
        public long doBackgroundWork(Message msg) throws UnsupportedEncodingException {
            long delay = -1;

            if (!mDone) {

                switch (msg.what) {
                    case MESSAGE_UPDATE_CALCULATE_RANAGE:
                        UpdateCalculateRange();
                        break;
                    case MESSAGE_MAKE_REMOTE_ROUTING_RESULT:
                        makeRemoteRoutingResult(EnNavCore2Activity.this);
                        break;
                    case MESSAGE_RECEIVE_BINARY: {
                        // Expects the payload under "data" and its length under "size".
                        msgProcessor.MSG_Processor_ProcessData(msg.getData().getByteArray("data"), msg.getData().getInt("size"));
                        break;
                    }
                    case MESSAGE_START_RSSFEED:
                        // nothing to do for this message
                        break;
                    case MESSAGE_SINGLELINE_ADDRESS: {
                        Bundle b = msg.getData();
                        singleLineAddress(b.getByteArray("data"), b.getInt("size"));
                    }
                    break;
                    case MESSAGE_REPEAT_LAST_VOICE_GUIDANCE: {
                        m_bGuideAgain = true;
                    }
                    break;
                    case MESSAGE_CHANGE_LAYOUT: {
                        // Ignored in map mode 8; only vehicle types 0, 3 and 7 change the layout.
                        if (EnNavCore2Activity.m_nCurrentMapMode != 8) {
                            int nGuidncanceVehicleType = msg.arg1;
                            switch (nGuidncanceVehicleType) {
                                case 0:
                                    changeLayout(0);
                                    break;
                                case 3:
                                    changeLayout(3);
                                    break;
                                case 7:
                                    changeLayout(7);
                                    break;
                            }
                        }
                        break;
                    }

                    case MESSAGE_CHECK_DIALOG: {
                        // Dialogs are dismissed only when a nav link is connected.
                        if (isNavLinkConnected() != 0)
                            dismissDialogsInMainMap();
                        break;
                    }

                    case MESSAGE_REFRESH_TMC:
                        lFindRouteSuccessIntervalTick = System.currentTimeMillis();
                        break;
                    case MESSAGE_REFRESH_TEXT_GUIDANCE: {
                        LogUtil.logMethod("CALL MESSAGE_REFRESH_TEXT_GUIDANCE");
                        // initializeData runs on its own thread. Text guidance is sent only with a
                        // nav link and when initialization did not return -1, and the tick is
                        // stamped after both.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                int aoaRet = GetTextGuidanceMgr().initializeData();
                                if (isNavLinkConnected() != 0) {
                                    if (aoaRet != -1) {
                                        GetTextGuidanceMgr().sendTextGuidanceData();
                                    }
                                }
                                lFindRouteSuccessIntervalTick = System.currentTimeMillis();
                            }
                        }).start();
                    }
                    break;
                    default: {
                        long timeMs = 250L;

                        // Accessory-driven branch: link type at least 40, excluding 52, and not
                        // dual mode. Everything else, including no link, takes the local-map
                        // branch below.
                        if (getNavLinkConnected() >= 40 && getNavLinkConnected() != 52 && getNavLinkConnected() != 11 && !isDualMode) {
                            long tickUiStart = System.currentTimeMillis();

                            if (!m_bRoutingInProgress) {
                                DoPositioning();
                                if (getRouteGuidancePanelManager() != null) {
                                    getRouteGuidancePanelManager().DrawJunctionImage(onMainMap);
                                }
                                // Type 54 also refreshes truck restriction data on each tick.
                                if (getNavLinkConnected() == 54) {
                                    truckAlert.updateAttributeData();
                                }
                            } else {
                                sendPing();
                            }

                            GetTTSMgr().checkResponse();
                            // A value of 0 means no ping has arrived yet, so the timeout cannot
                            // fire before the first ping.
                            if (lastTickPingReceived != 0) {
                                // After 30 s without a ping, type 50 reports a non-responding
                                // accessory. Type 54 resets AOA and clears the link, so later
                                // ticks take the other branch.
                                if (tickUiStart - lastTickPingReceived > 30000) {
                                    if (getNavLinkConnected() == 50) {
                                        if (isAoaConnected) {
                                            aoaMsgProcessor.notResponseAccessory();
                                        }
                                    } else if (getNavLinkConnected() == 54) {
                                        if (isAoaConnected) {
                                            aoaMsgProcessor.sendResetAOA(false);
                                            setNavLinkConnected(0);
                                        }
                                    } else {
                                        LogUtil.logMethod("Connection Type : " +
                                                getNavLinkConnected());
                                    }
                                }
                            }

                            // The black panel is set up only once, while blackPanel_layout is
                            // still null. bringToFront below relies on
                            // setBlackPanelVisibility(true) having assigned it.
                            if (blackPanel_layout == null) {
                                if (myVehicleLayout != null && myVehicleLayout.getVisibility() == View.VISIBLE) {
                                    setTitleBarVisibility(View.GONE);
                                    myVehicleLayout.setVisibility(View.GONE);
                                }
                                slider.toCenterFromWrongMove();

                                // every pending dialog except index 1 is dropped
                                for (int i = 0; i < needDialog.length; i++) {
                                    if (i != 1) {
                                        needDialog[i] = false;
                                    }
                                }
                                dismissDialogsInMainMap();

                                setBlackPanelVisibility(true);
                                blackPanel_layout.bringToFront();

                                showBTAlert();
                            }

                            if (caution_layout != null) {
                                dismissCautionDialog();
                            }

                            long tickUiEnd = System.currentTimeMillis();

                            // Type 54 ticks every 166 ms instead of 250 ms.
                            timeMs = (getNavLinkConnected() == 54) ? 166 : timeMs;

                            // Keeps ticks on a fixed period. With timeMs 250 and a 90 ms pass the
                            // delay is 160; a 300 ms pass gives 0.
                            delay = ((tickUiEnd - tickUiStart) < timeMs) ? (timeMs - (tickUiEnd - tickUiStart)) : 0;
                        } else {
                            long tickUiStart = System.currentTimeMillis();

                            Config config = GetConfig();
                            // Falls back to loading the config directly when GetConfig() returns
                            // null.
                            if (config == null) {
                                config = new Config(EnNavCore2Activity.this).loadConfig(EnNavCore2Activity.this);
                            }

                            // While routing is in progress nothing is positioned or drawn; in dual
                            // mode with a link only the ping is kept going.
                            if (!m_bRoutingInProgress) {
                                DoPositioning();
                                if (isNavLinkConnected() != 0 && isDualMode) {
                                    if (getRouteGuidancePanelManager() != null) {
                                        getRouteGuidancePanelManager().DrawJunctionImage(onMainMap);
                                    } else {
                                        LogUtil.logMethod("DrawJunctionImage False");
                                    }
                                }
                                if (getNavLinkConnected() == 52) {
                                    // Type 52 also fixes the screen orientation on every tick.
                                    OrientationControl.fixOrientation(EnNavCore2Activity.this, true);
                                }

                                // start a search once the keyword has been left unchanged for a second
                                if (m_nCurrentMapMode == 30) {
                                    if (mapSearchManager != null) {
                                        if (!mapSearchManager.isSearchProcessActivated) {
                                            // A lastKeywordInputTick of -1 means no pending
                                            // keyword. This check repeats on every tick while
                                            // isSearchProcessActivated is false.
                                            if (mapSearchManager.lastKeywordInputTick != -1 && System.currentTimeMillis() - mapSearchManager.lastKeywordInputTick >= 1000) {
                                                String search = StringUtil.getStringWithoutPattern(inputMapSearch.getText().toString());
                                                if (search.length() > 0)
                                                    mapSearchManager.startAutoCompleteSearch();
                                                else
                                                    mapSearchManager.startRecentSearch();
                                            }
                                        }
                                    }
                                }

                                // While the main map is paused, only turn-by-turn data is
                                // refreshed. The map is rendered only when a route summary or
                                // multi-route screen is open, or when the positioning callback
                                // asks for it.
                                if (mPause) {
                                    if (TurnByTurnActivity.tbtMgr != null) {
                                        TurnByTurnActivity.tbtMgr.updateTBT();
                                    }
                                    for (Activity a : GetActivityList()) {
                                        if (a instanceof RouteSummaryActivity
                                                || (a instanceof MultiRouteActivity)) {
                                            mGLSurfaceView.Render(nReDraw);
                                            // One render is enough however many such screens are
                                            // open.
                                            break;
                                        }
                                    }
                                    EnActivity.OnPositioningWhenMainMapPaused callback = getPositioningCallback();
                                    if (callback != null) {
                                        if (callback.run(EnNavCore2Activity.this)) {
                                            mGLSurfaceView.Render(nReDraw);
                                        }
                                    }
                                } else {
                                    // Type 52 keeps the black panel over the map; any other type
                                    // hides it if it is shown.
                                    if (getNavLinkConnected() == 52) {
                                        if (blackPanel_layout == null) {
                                            setBlackPanelVisibility(true);
                                            blackPanel_layout.bringToFront();
                                        }
                                    } else {
                                        if (blackPanel_layout != null) {
                                            setBlackPanelVisibility(false);
                                        }
                                    }

                                    setViewModeIcon();
                                    setStatus();

                                    getGuidanceInfoPanelManager().updateSpeedLayout();
                                    getGuidanceInfoPanelManager().updateCurrentSpeed();

                                    int selectVehicle = config.SELECTVEHICLE;

                                    // With a nav link the vehicle comes from the link's own
                                    // setting.
                                    if (isNavLinkConnected() != 0) {
                                        selectVehicle = config.NAVLINK_SELECTVEHICLE;
                                    }

                                    if (selectVehicle == 0) {

                                        truckAlert.updateAttributeData();

                                       // Restriction alerts show only in map modes 0, 2 and 3, and
                                       // only while remainDistance is not negative.
                                       if ((m_nCurrentMapMode != 3 &&
                                                m_nCurrentMapMode != 2 &&
                                                m_nCurrentMapMode != 0)
                                       ||  truckAlert.remainDistance < 0) {
                                           getGuidanceInfoPanelManager().dismissRestrictionAlert();
                                        } else {
                                           int alertCount = getGuidanceInfoPanelManager()
                                                    .getRestrictioncount(truckAlert);

                                           if(getGuidanceInfoPanelManager().isShowGuidanceInfoPanel() == true) {
                                               getGuidanceInfoPanelManager().updateGuidanceInfoPanelLayoutParams(alertCount);
                                           } else {
                                               getGuidanceInfoPanelManager().showGuidanceInfoPanel();
                                           }

                                            if (alertCount > 0) {
                                                getGuidanceInfoPanelManager().setRestrictionData(alertCount, truckAlert);
                                            } else {
                                                getGuidanceInfoPanelManager().dismissRestrictionAlert();
                                            }
                                        }
                                    } else {
                                        getGuidanceInfoPanelManager().dismissRestrictionAlert();
                                    }


                                    switch (m_nCurrentMapMode) {
                                        // Mode -1, the starting value, is handled like mode 0.
                                        case -1:
                                        case 0: {
                                            setStatus1(true);
                                            setStatus2(true);
                                            break;
                                        }
                                        case 1: {
                                            // return to the car position once the map has been left alone long enough
                                            if (System.currentTimeMillis() - m_lTickRefreshMapModeTime > MAX_REFRESHTIME
                                                    && !drawCallback.isZoomIn
                                                    && !drawCallback.isZoomOut
                                                    && !isOptionsVisible) {
                                                titleRightButtonClicked();
                                                RestoreCurrentCarPosition();
                                            }
                                            break;
                                        }
                                        case 2:
                                        case 3:
                                        case 7: {
                                            if (getRouteGuidancePanelManager() != null) {
                                                if (getRouteGuidancePanelManager().isShowRouteGuidancePanel() == true) {
                                                    signGuidance();
                                                } else {
                                                    getRouteGuidancePanelManager().checkOrientationForTBTUI();

                                                    getRouteGuidancePanelManager().showRouteGuidancePanel();
                                                }
                                            } else {
                                                // Created lazily the first time a guidance mode (2,
                                                // 3 or 7) is reached; the button column is then
                                                // re-anchored below the settings button.
                                                setRouteGuidancePanelManager(new RouteGuidancePanelManager(EnNavCore2Activity.this, guidancePanel));
                                                getRouteGuidancePanelManager().showRouteGuidancePanel();

                                                // The constructor used here takes a plain
                                                // ViewGroup.LayoutParams, so only width and height
                                                // carry over; earlier rules and margins on
                                                // m_ButtonLayout are dropped and rebuilt below.
                                                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(m_ButtonLayout.getLayoutParams());
                                                p.addRule(RelativeLayout.BELOW, btn_settings.getId());

                                                changeguidance();

                                                // The bottom-view check runs after changeguidance(),
                                                // so it sees the visibility that call leaves.
                                                if (mapBottomView.getVisibility() == View.VISIBLE)
                                                    p.addRule(RelativeLayout.ABOVE, mapBottomView.getId());
                                                else
                                                    p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                                m_ButtonLayout.setLayoutParams(p);
                                            }

                                            // With a nav link the junction image is drawn in the
                                            // connected branches instead.
                                            if (isNavLinkConnected() == 0) {
                                                if (getRouteGuidancePanelManager() != null) {
                                                    getRouteGuidancePanelManager().DrawJunctionImage(onMainMap);
                                                }
                                            }

                                            setStatus1(false);
                                            setStatus2(false);
                                            break;
                                        }
                                        case 8: {
                                            if (whereAmIInfoPanel != null && whereAmITabPanel != null) {
                                                if (tickUiStart - lastTimeWhereAmIUpdated > 1000) {
                                                    lastTimeWhereAmIUpdated = tickUiStart;
                                                    setWhereAmIDataToView();
                                                }
                                            }
                                            break;
                                        }
                                    }

                                    mGLSurfaceView.Render(nReDraw);

                                    // send the mini map capture once when it has been requested
                                    if(bSendCaptureImage && isClusterMode() == 0) {
                                        ADAS_sendMiniMap(1);
                                        bSendCaptureImage = false;
                                    }
                                }
                            } else {
                                if (isNavLinkConnected() != 0
                                        && isDualMode
                                        && m_bRoutingInProgress) {
                                    sendPing();
                                }
                            }

                            if (isNavLinkConnected() != 0 && isDualMode) {

                                GetTTSMgr().checkResponse();

                                if (lastTickPingReceived != 0) {
                                    if (tickUiStart - lastTickPingReceived > 30000) {
                                        if (getNavLinkConnected() == 54) {
                                            if (isAoaConnected) {
                                                aoaMsgProcessor.sendResetAOA(false);
                                                setNavLinkConnected(0);
                                            }
                                        } else {
                                            LogUtil.logMethod("Connection Type : " +
                                                    getNavLinkConnected());
                                        }
                                    }
                                }
                            }
                            else {
                                // Without a dual-mode link the ping timeout is 10 s, and AOA is
                                // reset without clearing the link type.
                                if (lastTickPingReceived != 0 && tickUiStart - lastTickPingReceived > 10000) {
                                    if (isAoaConnected) {
                                        aoaMsgProcessor.sendResetAOA(false);
                                    }
                                }
                            }
                            long tickUiEnd = System.currentTimeMillis();

                            if (isNavLinkConnected() != 0 && isDualMode) {
                                // Dual mode keeps 250 ms, or 166 ms for type 54.
                                timeMs = (getNavLinkConnected() == 54) ? 166 : timeMs;

                                delay = ((tickUiEnd - tickUiStart) < timeMs) ? (timeMs - (tickUiEnd - tickUiStart)) : 0;
                            } else {
                                long timeUsed = System.currentTimeMillis() - tickUiStart;

                                // Period by link: type 30 gives 250 ms, 52 gives 125 ms, and any
                                // other non-zero type except 11 gives 500 ms. With no link or type
                                // 11 it is 125 ms while not paused, else the default 250 ms.
                                // Example: type 52 with 40 ms used gives an 85 ms delay.
                                if ((getNavLinkConnected() != 0) && (getNavLinkConnected() != 11)) {
                                    switch (getNavLinkConnected()) {
                                        case 30:
                                            timeMs = 250;
                                            break;
                                        case 52:
                                            timeMs = 125;
                                            break;
                                        default:
                                            timeMs = 500;
                                            break;
                                    }
                                } else {
                                    if (!mPause) {
                                        timeMs = 125;
                                    }
                                }
                                delay = timeUsed <= timeMs ? (timeMs - timeUsed) : 0;
                            }
                        }
                    }
                    break;
                }
            } else {
                delay = -2;
            }
            return delay;
        }
    }


    public class AddtionalSurfaceCallback implements SurfaceHolder.Callback {

        public void surfaceCreated(SurfaceHolder holder) {

        }

        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            // Stores the surface size, which onScroll uses to find the screen centre.
            EnNavCore2Activity.this.width = width;
            EnNavCore2Activity.this.height = height;

            // In mode 5 the whole path is refitted to the new surface size.
            if(m_nCurrentMapMode == 5 ){
                viewEntirePath(width, height, isMultiRouteBoundary);
            }
        }

        public void surfaceDestroyed(SurfaceHolder holder) {

            if (needToRestoreMapMode) {
                // The flag is cleared before posting, so restoreBasicMapMode is queued only once
                // per destroy. It runs later on the view's message queue, not inside this
                // callback.
                needToRestoreMapMode = false;
                mGLSurfaceView.post(new Runnable() {
                    public void run() {
                        restoreBasicMapMode();
                    }
                });
            }

        }
    }


    private class PointOnMapPanning {

        private int screenCenterX, screenCenterY;
        private int horizPanning, vertPanning;
        private int count = 0;

        public boolean isPanning = false;

        public PointOnMapPanning() {

        }

        public void Panning() {

            // Each call pans one fifth of the offset. After the fifth call isPanning is cleared,
            // which lets run accept a new tap.
            if(++count <= 5) {
                EnNavCore2Activity.Panning(screenCenterX + horizPanning, screenCenterY + vertPanning);
            } else {
                isPanning = false;
            }

        }
        public void run(int x, int y)
        {
            // Taps are ignored while a five-step pan is still running.
            if(!isPanning) {

                byte[] byPoint = StringUtil.ENPOINT2Byte(x, y);
                byte[] byPoint2 = new byte[sizeof(11)];
                byte[] byPoint3 = new byte[sizeof(11)];

                EnNavCore2Activity.ConvertScreenToWorld(StringUtil.ENPOINT2Byte(x, y), byPoint3);

                StringUtil.bytes2ENPOINT(byPoint3, 0);
                // Panning only starts when getMapPointInfo reports a point at the tap.
                if (getMapPointInfo(x, y)) {

                    screenCenterX = getWindowManager().getDefaultDisplay().getWidth() / 2;
                    screenCenterY = getWindowManager().getDefaultDisplay().getHeight() / 2;
                    int horizon = getHorizon();
                    // The vertical target is halfway between the horizon and the bottom of the
                    // display. For example, height 800 with horizon 200 gives 200 + 300 = 500.
                    horizon = horizon + (getWindowManager().getDefaultDisplay().getHeight() - horizon) / 2;

                    ENPOINT pointOnScreen = StringUtil.bytes2ENPOINT(byPoint, 0);

                    // Step towards the tapped point in five panning frames
                    horizPanning = (pointOnScreen.x - screenCenterX) / 5;
                    // Integer division drops the remainder. A 303 px offset becomes 60 per step,
                    // so the five steps cover 300 px.
                    vertPanning = (pointOnScreen.y - horizon) / 5;

                    isPanning = true;
                }

            }
        }

    }

    public class GestureController extends GestureDetector.SimpleOnGestureListener {

        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {

            isGesture = false;

            for (Activity activity : GetActivityList()) {
                if (activity instanceof MultiRouteActivity) {
                    isGesture = true;
                }
            }

            // Scrolls within 1000 ms of a multi-touch are consumed, so the end of a pinch does not
            // pan the map.
            if ((System.currentTimeMillis() - lTickMultiTouched) < 1000) {
                return true;
            }

            // The sign is "-" if either axis moved negatively, even when the other moved
            // positively.
            if ((distanceX < 0 || distanceY < 0)) {
                scrollSign = "-";
            } else {
                scrollSign = "+";
            }

            // Count direction flips of small movements; too many of them stop the scroll
            if ((-1 < distanceX && distanceX < 1)
                    || (-1 < distanceY && distanceY < 1)) {
                if (!preScrollSign.equals(scrollSign)) {
                    preScrollSign = scrollSign;
                    scrollCount++;
                }
            }

            // After more than four flips, the rest of the gesture is swallowed until onDown resets
            // the counter.
            if (scrollCount > 4) {
                return true;
            }

            // In modes 30, 8 and 13 the pan centre is offset by the stored coordinates for that
            // mode. Every other mode pans around the plain screen centre.
            int searchX = 0, searchY = 0;
            if (m_nCurrentMapMode == 30) {
                searchX = MAP_SEARCH_X;
                searchY = MAP_SEARCH_Y;
            } else if(m_nCurrentMapMode == 8) {
                searchX = WHERE_AM_I_X;
                searchY = WHERE_AM_I_Y;
            } else if(m_nCurrentMapMode == 13) {
                searchX = ECO_RANGEPROJ_X;
                searchY = ECO_RANGEPROJ_Y;
            }

            // GestureDetector reports distance as previous minus current position. Panning to the
            // centre plus that distance makes the map follow the finger.
            EnNavCore2Activity.Panning((int) ((width / 2) + searchX
                            + distanceX),
                    (int) ((height / 2) + searchY + distanceY));
            ApplyMapDef();

            if (m_nCurrentMapMode == 0 || m_nCurrentMapMode == -1
                    || m_nCurrentMapMode == 2 || m_nCurrentMapMode == 3) {
                moveToBrowseMode();
            } else if(m_nCurrentMapMode == 1) {
                // The refresh tick is only extended while less than MAX_REFRESHTIME (10 s) has
                // passed. Once it has expired, scrolling does not renew it.
                if (System.currentTimeMillis() - m_lTickRefreshMapModeTime < MAX_REFRESHTIME)
                    m_lTickRefreshMapModeTime = System.currentTimeMillis();
            }

            setFlagImageVisibleFor3DMode();
            isMapMoved = true;

            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        public boolean onDown(MotionEvent e) {
            isRotateGesture = false;
            isRotate = false;
            isGesture = false;

            for (Activity activity : GetActivityList()) {
                if (activity instanceof MultiRouteActivity) {
                    isGesture = true;
                }
            }

            // State is reset at the start of every gesture so flip counting applies per touch
            // sequence.
            scrollCount = 0;
            scrollSign = "";
            preScrollSign = "";

            return super.onDown(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            // A tap that ends a rotate gesture does not select anything on the map.
            if(isRotateGesture) {
                return super.onSingleTapConfirmed(e);
            }

            if (m_nCurrentMapMode == 0
                    || m_nCurrentMapMode == 1) {

                // In mode 1 a tap restarts the refresh timer.
                if(m_nCurrentMapMode == 1)
                    m_lTickRefreshMapModeTime = System.currentTimeMillis();

                if(searchModePoiTouch(e)) {
                    return true;
                } else {
                    removeMapInfo();
                }

            } else if (m_nCurrentMapMode == 30) {

                if(searchModeMapTouch(e)) {

                    if (flagImage.getVisibility() == View.VISIBLE) {
                        flagImage.setVisibility(View.GONE);
                    }


                    return true;
                } else {
                    removeMapInfo();
                }
            }

            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }

        public void onLongPress(MotionEvent e) {

            // Long press is ignored while rotating and outside modes 0, 1 and 30. In view mode 3
            // the press point must also pass checkMapCenterPointAvaliable.
            if(isRotate) return;

            if (m_nCurrentMapMode != 1
                    && m_nCurrentMapMode != 0
                    && m_nCurrentMapMode != 30) {
                return;
            }

            if (GetViewMode() == 3) {
                if (!checkMapCenterPointAvaliable((int) e.getX(), (int) e.getY()))
                    return;
            }

            if (m_nCurrentMapMode == 0) {
                moveToBrowseMode();
            }

            m_lTickRefreshMapModeTime = System.currentTimeMillis();
            getMapPointInfo((int) e.getX(), (int) e.getY());

        }
    }


}
