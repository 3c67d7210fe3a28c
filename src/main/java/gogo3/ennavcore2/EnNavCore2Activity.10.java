package gogo3.ennavcore2;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.config.Config;
import com.quavalio.AddressInfo;
import com.quavalio.ENPOINT;
import com.quavalio.POSITIONING_RESULT;
import com.quavalio.PointInfo;
import com.util.LogUtil;
import com.util.StringUtil;
import gogo3.googleplaces.MapSearchProcess;
import gogo3.route.PathIndex;
import gogo3.route.RoutingOptionMenu;
import gogo3.settings.AbstractSettingsActivity;
import gogo3.view.CenterView;

public class EnNavCore2Activity extends AbstractSettingsActivity implements View.OnTouchListener, View.OnKeyListener {

    public static int m_nCurrentMapMode = -1;

    public int m_nPrevMapMode;
    /**
     * Static, so the last drawn view mode is shared by every instance. setViewModeIcon compares
     * against it to force a redraw after a mode switch.
     */
    private static int oldViewmode = 0;
    public boolean mIsAvoidRoute;
    public static String schemeAddress = null;

    public static String[] schemePairs = null;

    /**
     * Set to 0 by btnStart, 1 by btnVia and 2 by btnDest.
     */
    public static int ADDEDPOINT = -1;
    public static int NEARPOINT_STATUS = -1;
    public static int currentRouteType;
    public static boolean checkrouteDialog = true;

    public TextView status_1;
    public TextView status_2;
    public ImageView btnViewModeGPS;
    public String strContactName;
    public RelativeLayout btnDest;
    public int viewModeAngle = -1;

    public ENPOINT coordinate = new ENPOINT();
    public PointInfo mPointCoordinate = new PointInfo();
    public ENPOINT entry = new ENPOINT();
    public int status1_mode = 0; // 0 - remaining distance, 1 - passed distance, 2 - total distance
    public int status2_mode = 0; // 1 - time left, 0 - arrival time
    public boolean isCurrent = true;
    public boolean needToChange = true;
    public long info_time_a = 0;
    public RoutingOptionMenu routingOptionView = null;
    public AddressInfo pathAddressInfo;
    public AddressInfo pathAddress_temp;
    public String pathName;
    public String pathName_temp;
    public boolean fromGoogleSearch = false;
    public boolean startFromBTService = false;

    //Design
    public ViewGroup browseMapTab;
    public CenterView broPoint;
    public EditText inputMapSearch;
    public static boolean isHULockMode = false;

    public MapSearchProcess mapSearchManager;

    public ViewGroup pointOnMapPanel;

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
    public ENPOINT startBefore;
    public ENPOINT destBefore;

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

    private boolean isDualbtnClickCheck = false;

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

    public String result = null;

    /**
     * onFinish always returns true and both dialog hooks do nothing, so routing from the main map
     * adds no extra handling.
     */
    public OnRoutingCallback routingOnMainMap = new OnRoutingCallback() {
        @Override
        public boolean onFinish(final EnNavCore2Activity context) {
            return true;
        }

        @Override
        public void onCreateProgressDialog(Dialog dlg) {
        }

        @Override
        public void onCreateRoutingFailedDialog(final Dialog dlg) {
        }

    };
}
