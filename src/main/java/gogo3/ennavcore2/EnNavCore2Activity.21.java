package gogo3.ennavcore2;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import com.quavalio.ENPOINT;
import com.quavalio.NAVLINK_GoogleSearchItem;
import com.quavalio.PointInfo;
import com.quavalio.S_DriveRange;
import com.util.LogUtil;
import gogo3.gesturedetectors.RotateGestureDetector;
import gogo3.settings.AbstractSettingsActivity;
import gogo3.view.FlagView;

/**
 * Most native bindings here are static and can be called without an instance. InitNavCore2 is the
 * exception: it is an instance method.
 */
public class EnNavCore2Activity extends AbstractSettingsActivity implements View.OnTouchListener, View.OnKeyListener {
    public native int InitNavCore2(byte[] resTxts, int size, int screenWidth, int screenHeight, int resolution);

    public static long lTickMultiTouched;
    public int height;
    public int width;

    /**
     * Pixel offsets added to the screen center to place the rotation pivot: MAP_SEARCH_* in map
     * mode 30, WHERE_AM_I_* in mode 8 and ECO_RANGEPROJ_* in mode 13. All start at 0, which keeps
     * the pivot at the center.
     */
    public int MAP_SEARCH_X = 0;
    public int MAP_SEARCH_Y = 0;
    public int WHERE_AM_I_X = 0;
    public int WHERE_AM_I_Y = 0;
    public int ECO_RANGEPROJ_X = 0;
    public int ECO_RANGEPROJ_Y = 0;

    private float mRotationDegrees = 0.f;
    private boolean m_bIsRotate = false;
    /**
     * Static, so shared across all instances. -1 means no mode has been set; the rotate gesture
     * handles it together with modes 0, 2 and 3.
     */
    public static int m_nCurrentMapMode = -1; // -1 : default

    /**
     * Ten seconds, in milliseconds. It is compared against m_lTickRefreshMapModeTime while
     * rotating in map mode 1.
     */
    private long MAX_REFRESHTIME = 10000;
    /**
     * Starts at construction time, so the first ten seconds after the activity is created count as
     * a recent refresh.
     */
    public long m_lTickRefreshMapModeTime = System.currentTimeMillis();
    public FlagView flagImage;

    public Handler uiControlHandler;

    public boolean isRotateGesture = false;
    public boolean isRotate = false;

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

    public static native int transferJunctionCSS(byte[] dijtBytes);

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

    public static native int setTruckerConfigData(int carFuelType, float height, float grossWeight, float width, float totalProstration);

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

    public interface OnDrawJunctionCallback {
        void onHide();

        void onUpdate(String str);

        void onShow(int jun_w);
    }
}
