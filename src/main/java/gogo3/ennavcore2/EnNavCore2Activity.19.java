package gogo3.ennavcore2;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.config.Config;
import com.quavalio.AddressInfo;
import com.quavalio.ENPOINT;
import com.quavalio.PointInfo;
import com.util.LogUtil;
import com.util.OrientationControl;
import com.util.PreferenceUtil;
import com.util.StringUtil;
import gogo3.definitions.Resource;
import gogo3.download.status.DownloadProcessStatus;
import gogo3.googleplaces.MapSearchProcess;
import gogo3.route.RoutingOptionMenu;
import gogo3.settings.AbstractSettingsActivity;
import gogo3.settings.status.DeviceMemoryManager;
import gogo3.view.CenterView;
import gogo3.view.FlagView;

import java.io.File;

/**
 * Main map screen: it places the centre and flag markers, looks up addresses for map points, and
 * switches the bottom buttons between the route-option panel and simulation controls.
 */
public class EnNavCore2Activity extends AbstractSettingsActivity implements View.OnTouchListener, View.OnKeyListener
{
    private int poiX = -1, poiY = -1;
    public int m_nSimulMode = 0;
    public boolean isMapMoved = false;
    public ENPOINT coordinate = new ENPOINT();
    public PointInfo mPointCoordinate = new PointInfo();
    public static int nReDraw = 0;
    public static int m_nCurrentMapMode = -1;
    public static int mAPI_KEY_index = 0;
    public static int nID = 0;
    private boolean m_bIsRotate = false;
    public static boolean isDualMode = false;
    public static boolean isPhoneLockMode = false;
    public boolean WARN_CHECKED =true;
    public boolean needPopupAfterLogin = false;
    public Handler uiControlHandler;


    public GridView grid_route_option;
    public RoutingOptionMenu routingOptionView = null;

    public RelativeLayout route_option;
    public static View sliderOutside;
    public static LinearLayout btnInfoLeft;
    public LinearLayout btnInfoRight;
    public ImageView iconInfoLeft;
    public ImageView iconInfoRight;
    public ImageView btnZoomOut;
    public ImageView dualoffbtn;

    public CenterView broPoint;
    public FlagView flagImage;

    public View caution_layout;
    public ViewGroup browseMapTab;
    public RelativeLayout mapBottomView;

    public String pathName;
    public String strContactName;
    public AddressInfo pathAddressInfo;

    public MapSearchProcess mapSearchManager;
    public DownloadProcessStatus downloadStatusManager = null;

    private boolean isFirstLaunch = true;
    private boolean isPermissionAllowed = false;
    private boolean mapUpdateCheck = false;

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

    View.OnClickListener routingOption_open = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            btnRouteOptionOpen();
        }
    };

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

    View.OnClickListener routingOption_close = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            outsideSlider(null);
        }
    };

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

    View.OnClickListener infoLeftMenu = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            btnSlideOn(v);
        }
    };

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
}
