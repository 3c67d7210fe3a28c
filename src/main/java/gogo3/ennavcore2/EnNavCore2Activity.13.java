package gogo3.ennavcore2;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.config.Config;
import com.quavalio.ENPOINT;
import com.quavalio.LANECONNECTIVITYSIGN;
import com.quavalio.LANEDIRECTION;
import com.quavalio.PATHFIND_OPTION;
import com.util.FeedbackDialog;
import com.util.LogUtil;
import com.util.OrientationControl;
import com.util.StringUtil;
import gogo3.download.status.DownloadProcessStatus;
import gogo3.googleplaces.MapSearchProcess;
import gogo3.route.RoutingOptionMenu;
import gogo3.settings.AbstractSettingsActivity;
import gogo3.truck.RestrictionAlert;
import gogo3.view.BlackPanel;
import gogo3.view.CenterView;
import gogo3.view.FlagView;
import gogo3.view.IntroDialog;

public class EnNavCore2Activity extends AbstractSettingsActivity implements View.OnTouchListener, View.OnKeyListener {


	public BlackPanel blackPanel;
	public RelativeLayout blackPanel_layout;

	public CenterView broPoint;

	public LinearLayout btn_labelonmap;
	public LinearLayout btn_done;

	/**
	 * Static and -1 until a map mode is set; the mode checks here compare it against fixed mode
	 * numbers.
	 */
	public static int m_nCurrentMapMode = -1;

	public RelativeLayout browseInfoPanels;
	public ViewGroup pointOnMapPanel;
	public ViewGroup browseInfoTab;
	public ViewGroup browseMapTab;
	public ImageView imgInfoIcon;
	public TextView tvInfoMain;
	public TextView tvInfoSub;
	public TextView tvInfoDist;
	public EditText inputMapSearch;
	public RelativeLayout mapBottomView;
	public FlagView flagImage;
	private int poiX = -1;
	private int poiY = -1;

	public int width;
	public int height;
	public float mDensity;

	public int mCurrentScale;
	public RestrictionAlert truckAlert;
	public static boolean isUIInit = false;

	public ENPOINT pNearInter;

	public View OptionsPanel;

	public boolean isOptionsVisible = false;

	public static boolean isDualMode = false;

	public int WHERE_AM_I_X = 0;
	public int WHERE_AM_I_Y = 0;

	public Handler uiControlHandler;

	public FeedbackDialog feedbackDialog = null;
	public IntroDialog introDialog = null;
	public RoutingOptionMenu routingOptionView = null;
	private LinearLayout layout_main_map;
	public DownloadProcessStatus downloadStatusManager = null;
	public MapSearchProcess mapSearchManager;
	public RelativeLayout rootLayout;
	public boolean fullScreenMode = false;
	private int navigationBarHeight = 0;
	View decorView;
	private int viewPortWidth;
	private int viewPortHeight = 0;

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
					View view = (View)findViewById(R.id.optionPanel);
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
	public int m_dwManeuverCode;
	public int m_lDistanceToManeuver;
	public int m_lTotalDistance;
	public int m_lTotalSec;
	public int m_lRemainDistance;
	public int m_lRemainSec;
	public int m_lDegreeDiff10;
	public boolean m_bShowDist;
	public String m_szNextStreet;
	public String m_szCurrentStreet;
	public int m_lSignCount;
	public int m_arrlActiveLane[];
	public LANEDIRECTION m_pldInfo;
	public LANECONNECTIVITYSIGN[] m_pSignInfo;
	/**
	 * Static; read by getCurrentPathFindOption to choose fastest, shortest or eco.
	 */
	public static int currentRouteType;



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
}
