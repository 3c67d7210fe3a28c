package gogo3.ennavcore2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.config.Config;
import com.util.CustomDialog;
import com.util.LogUtil;
import com.util.OrientationControl;
import com.util.PreferenceUtil;
import gogo3.connectivity.AOAMsgProcessor;
import gogo3.connectivity.BgWorker;
import gogo3.drivingaid.GuidanceInfoPanelManager;
import gogo3.guidance.GuidanceMgr;
import gogo3.guidance.tts.TTSMgr;
import gogo3.locations.LocationMgr;
import gogo3.recentlist.RecentListFileMgr;
import gogo3.route.PathIndex;
import gogo3.route.RouteGuidancePanelManager;
import gogo3.settings.AbstractSettingsActivity;
import gogo3.settings.LanguageManager;
import gogo3.settings.status.DeviceMemoryManager;
import gogo3.textguidance.TextGuidanceMgr;
import gogo3.truck.RestrictionAlert;
import gogo3.user.HomeOfficeDBManager;
import gogo3.view.CenterView;
import gogo3.view.FlagView;
import gogo3.view.HomeOfficeView;
import gogo3.view.LaneViewController;
import gogo3.view.SignPostViewManager;
import java.util.Calendar;
import java.util.Formatter;

public class EnNavCore2Activity extends AbstractSettingsActivity implements View.OnTouchListener, View.OnKeyListener {

	public static ImageView btnSlideRight, btnSlideLeft;

	public static boolean mMgrIsReady;
	public static boolean bEndVoiceIsSended;

	public static int currentRouteType;
	
	private LinearLayout layout_main_map;
	
	public RestrictionAlert truckAlert;

	public boolean isEngineInited = false;

	
	public LinearLayout lanePanel = null;
	public RelativeLayout rootLayout;
	public View overLayView, optionsMenu, outsideOptions, OptionsPanel;
	public TextView text_menuhome, text_menuoffice, text_menufirst, text_menusecond, text_menuthird, text_menufourth;
	public ImageView img_menufirst, img_menusecond, img_menuthird;
	LinearLayout option_layout_first, option_layout_second, option_layout_third, option_layout_fourth,
			option_layout_multi;
	public Animation menuIn, menuOut;

	public Animation homeofficeIn, homeofficeOut;

	private RelativeLayout guidanceInfoPanel;
	public FlagView flagImage;
	public CenterView broPoint;
	public ImageView curDestImg;
	private RelativeLayout guidancePanel; // View for TurnByTurn

	public RelativeLayout mapBottomView; // Info Layout

	public RelativeLayout status_layout_left, status_layout_right;
	public LinearLayout status_layout_1, status_layout_2;
	public TextView status_1, status_2, info_location, info_1, info_2, tvAddress;
	public RelativeLayout browseInfoPanels;

	public View scale;
	public TextView scaleText;

	public HomeOfficeView homeView, officeView;
	public RelativeLayout btnOpenSearch;
	public EditText inputMapSearch;
	public RelativeLayout btn_settings;
	
	private int viewPortWidth;

	public ViewGroup titlebarlayout; // Title Bar Layout

	public LinearLayout guidanceInformation; // guidance Info Layout
	public RelativeLayout locationInformation, m_ButtonLayout;
	public static View sliderOutside;
	public ImageView btnViewModeGPS, btnCurrentLoc, btnZoomIn, btnZoomOut, img_searchicon;
	public TextView tv_placesearch;
	public LinearLayout zoomLayout;

	public RelativeLayout junctionViewRoot;
	public SignPostViewManager signViewController;
	public LaneViewController laneViewController;

	public BgWorker mBgWorker;
	public BgWorkerCallback mBgWorkerCallback = new BgWorkerCallback();
	public PointOnMapPanning mPointOnMapPanningThread;

	public int[] m_arrlActiveLane;
	public float mDensity;

	public RelativeLayout route_option;
	public GridView grid_route_option;

	public LinearLayout btnInfoRight;
	public static LinearLayout btnInfoLeft;
	public ImageView iconInfoRight, iconInfoLeft, dualoffbtn, dualbtn;
	public TextView route_option_title_text;
	/**
	 * This is evaluated once when the class loads. Later mount or unmount changes are not
	 * reflected.
	 */
	public static boolean isPlayable = Environment.getExternalStorageState().equalsIgnoreCase(
			Environment.MEDIA_MOUNTED); // true when external storage is mounted
	public static boolean bisZoomAction = false;	
	public static boolean isUIInit = false;

	public boolean needShowFeedback = false;
	public boolean fullScreenMode = false;

	View.OnClickListener routingOption_open = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			btnRouteOptionOpen();

		}
	};

	View.OnClickListener infoLeftMenu = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			btnSlideOn(v);

		}

	};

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
		overLayView = (View) getLayoutInflater().inflate(R.layout.surface_overlay, null);

		curDestImg = (ImageView) findViewById(R.id.curDestImg);

		optionsMenu = (View) findViewById(R.id.optionsMenu);
		OptionsPanel = (View) findViewById(R.id.optionPanel);
		outsideOptions = (View) OptionsPanel.findViewById(R.id.outsideOptions);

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

		scale = (View) findViewById(R.id.scale);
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

		sliderOutside = (View) findViewById(R.id.sliderOutside);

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

	public static boolean m_bisProviderAvailableForAOA = false;
	public AOAMsgProcessor aoaMsgProcessor = null;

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
}
