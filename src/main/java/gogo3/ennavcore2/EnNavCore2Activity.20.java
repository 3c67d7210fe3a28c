package gogo3.ennavcore2;
import android.app.Dialog;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.config.Config;
import com.quavalio.ENPOINT;
import com.quavalio.POSITIONING_RESULT;
import com.quavalio.PointInfo;
import com.quavalio.ROUTE_CONDITION;
import com.util.CustomDialog;
import com.util.CustomRouteDialog;
import com.util.LogUtil;
import com.util.OrientationControl;
import com.util.StringUtil;
import gogo3.googleplaces.MapSearchProcess;
import gogo3.settings.AbstractSettingsActivity;
import gogo3.view.CenterView;

public class EnNavCore2Activity extends AbstractSettingsActivity implements View.OnTouchListener, View.OnKeyListener {

	public ENPOINT coordinate = new ENPOINT();
	public ENPOINT entry  = new ENPOINT();
	public PointInfo mPointCoordinate = new PointInfo();

	public View scale;
	public ImageView dualbtn;
	public ImageView dualoffbtn;

	public LinearLayout lanePanel = null;

	public CenterView broPoint;

	public RelativeLayout blackPanel_layout;

	public MapSearchProcess mapSearchManager;

	/**
	 * Starts at -1 until a map mode is set. Static, so it is shared by every instance of this
	 * activity.
	 */
	public static int m_nCurrentMapMode = -1;					///< mode of map
	public static boolean m_bApplicableSubLocalityOnMe = false;

	public static boolean isDualMode = false;

	public static boolean isHULockMode = false;
	private RelativeLayout lockPanel;
	private RelativeLayout lockpopup;
	public static int g_nVersionCode;
	public static String g_nVersionName;
	public static boolean isPhoneLockMode = false;
	
	public static boolean checkrouteDialog = true;
	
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

	private CustomRouteDialog m_ProgressDialog;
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
	 * Routing callback for the main map. It finishes with true and adds nothing to the progress or
	 * failure dialogs.
	 */
	public OnRoutingCallback routingOnMainMap = new OnRoutingCallback() {		
		@Override
		public boolean onFinish(EnNavCore2Activity selfActivity) {
		    return true;
		}

		@Override
		public void onCreateProgressDialog(Dialog dialog) {}

		@Override
		public void onCreateRoutingFailedDialog(Dialog dialog) {}
	};
	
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

}
