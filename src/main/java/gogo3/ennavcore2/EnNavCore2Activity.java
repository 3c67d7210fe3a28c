package gogo3.ennavcore2;
import android.app.Dialog;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.config.Config;
import com.quavalio.ADDITIONAL_ROUTING_RESULT;
import com.quavalio.AddressInfo;
import com.quavalio.ENPOINT;
import com.quavalio.LANECONNECTIVITYSIGN;
import com.quavalio.LANEDIRECTION;
import com.quavalio.PointInfo;
import com.quavalio.UID;
import com.util.CustomDialog;
import com.util.CustomRouteDialog;
import com.util.FeedbackDialog;
import com.util.LogUtil;
import com.util.OrientationControl;
import com.util.StringUtil;
import com.util.TrialDialog;
import gogo3.connectivity.AOAMsgProcessor;
import gogo3.connectivity.BgWorker;
import gogo3.connectivity.MsgProcessor;
import gogo3.download.status.DownloadProcessStatus;
import gogo3.drivingaid.GuidanceInfoPanelManager;
import gogo3.favorite.FavoriteDBManager;
import gogo3.googleplaces.MapSearchProcess;
import gogo3.route.RouteGuidancePanelManager;
import gogo3.route.RoutingOptionMenu;
import gogo3.settings.AbstractSettingsActivity;
import gogo3.settings.status.LowBatteryBroadcastReceiver;
import gogo3.truck.RestrictionAlert;
import gogo3.user.PurchaseManager;
import gogo3.view.BlackPanel;
import gogo3.view.CenterView;
import gogo3.view.CheckMapUpdateManager;
import gogo3.view.FlagView;
import gogo3.view.HomeOfficeView;
import gogo3.view.IntroDialog;
import gogo3.view.LaneViewController;
import gogo3.view.SignPostViewManager;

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
	public static boolean isPlayable = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) ? true
			: false;
	public static boolean isPlayableTTS = true;
	public static int m_iSmulSpeed = 5;

	public static long lConnectedCheckTick = 0;
	public static boolean bRecievedForeground = false;
	public static boolean bEndVoiceIsSended;

	// flag for support ext memory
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
	public static int currentRouteType;

	// slide menu
	public static ImageView btnSlideLeft;
	public static ImageView btnSlideRight;
	public static View sliderOutside;
	public static boolean isLeftFromSlide = false;

	private static int oldViewmode = 0;
	public static int DOWNLOAD_LOGIN_STEP_PROGRESS = 100;
	public static int nID = 0;

	public static int bAutoInserted;
	public static int RANGE_CALLBACK_TYPE_NULL;
	public static int RANGE_CALLBACK_TYPE_DRIVERANGECALLBACK;
	public static int RANGE_CALLBACK_TYPE_NAVLINK_DRIVERANGECALLBACK;

	private boolean isSkiped = false;
	public boolean needPopupAfterLogin = false;
	public BgWorker mBgWorker;
	boolean bTmcReceiveError = true;

	public boolean mIsAvoidRoute;

	//--------------------------------------------------------------
	// Flags & Controls
	//--------------------------------------------------------------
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
	private long MAX_REFRESHTIME = 10000;
	/**
	 * The tick starts at the time the activity object is constructed, in
	 * System.currentTimeMillis() units.
	 */
	public long m_lTickRefreshMapModeTime = System.currentTimeMillis();

	//--------------------------------------------------------------
	// Map Scale
	//--------------------------------------------------------------
	public int mCurrentScale;
	public int m_lPreScale;

	//--------------------------------------------------------------
	// View Elements
	//--------------------------------------------------------------
	// Main Map View
	public GLSurfaceView mGLSurfaceView;
	public RelativeLayout rootLayout;
	private LinearLayout layout_main_map;
	public ViewGroup titlebarlayout;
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

	public int m_lTotalSec;
	public int m_lTotalDistance;
	public int m_lRemainSec;
	public int m_lRemainDistance;
	public int m_lDistanceToManeuver;
	public int m_dwManeuverCode;
	public int m_lSignCount;
	public LANEDIRECTION m_pldInfo;
	public LANECONNECTIVITYSIGN m_pSignInfo[];
	public long m_dwLastAutoZoomTime;
	public long m_dwPauseAutoZoomTime;
	public boolean m_bisInterZooming;
	public String m_szCurrentStreet;
	public String m_szNextStreet;
	public int m_lDegreeDiff10;
	public boolean m_bRoutingInProgress;
	public boolean m_bRoutingMakingResult;
	private boolean m_bIsRotate = false;
	public boolean isMapMoved = false;
	public boolean isOptionsVisible = false;
	public View optionsMenu;
	public View outsideOptions;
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
	public int mBtGpsStatus = -1;

	public FlagView flagImage;

	public TextView info_location;

	public boolean isSeeMapFavorite = false;

	//--------------------------------------------------------------
	// Coordinate Variables
	//--------------------------------------------------------------
	public ENPOINT coordinate = new ENPOINT();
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
	public ImageView btnZoomOut;
	public TextView tv_placesearch;
	public RelativeLayout btn_settings;

	public RelativeLayout myVehicleLayout;

	public LinearLayout status_layout_1, status_layout_2;
	public RelativeLayout status_layout_left, status_layout_right;

	public RelativeLayout locationInformation;
	public TextView status_1, status_2;

	public boolean m_bGuidanceManeuverShowDist = true;
	public LinearLayout guidanceInformation;
	private RelativeLayout guidanceInfoPanel;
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
	public AOAMsgProcessor aoaMsgProcessor = null;
	public DownloadProcessStatus downloadStatusManager = null;


	//--------------------------------------------------------------
	// GPS Status
	//--------------------------------------------------------------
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

	public ViewGroup browseMapTab;
	public ViewGroup browseInfoTab;
	public RelativeLayout browseInfoPanels;

	public TextView tvAddress;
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

	public int MAP_SEARCH_X = 0, MAP_SEARCH_Y = 0;

	public int status1_mode = 0;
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
	public static int ADDEDPOINT = -1;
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
	public static boolean isDualMode = false;
	public static boolean isHULockMode = false;
	public static boolean isPhoneLockMode = false;
	public static boolean isLockCheck = false;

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

}
