package gogo3.ennavcore2;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.quavalio.AddressInfo;
import com.quavalio.ENPOINT;
import com.quavalio.POSITIONING_RESULT;
import com.quavalio.PointInfo;
import com.util.LogUtil;
import com.util.StringUtil;
import gogo3.definitions.Resource;
import gogo3.googleplaces.MapSearchProcess;
import gogo3.hybrid.HybridClient;
import gogo3.hybrid.HybridProcessor;
import gogo3.route.PathIndex;
import gogo3.route.RoutingOptionMenu;
import gogo3.settings.AbstractSettingsActivity;
import gogo3.textguidance.GuidanceData;
import gogo3.textguidance.TextGuidanceMgr;
import gogo3.view.CenterView;
import gogo3.view.FlagView;

import java.io.File;
import java.nio.charset.StandardCharsets;

public class EnNavCore2Activity extends AbstractSettingsActivity implements View.OnTouchListener, View.OnKeyListener
{

	public boolean isMapMoved = false;

	/**
	 * Static, so every instance shares the current map mode.
	 */
	public static int m_nCurrentMapMode = -1;

	public Animation menuOut;
	public Animation homeofficeOut;
	public View optionsMenu;
	public View scale;
	public ImageView btnCurrentLoc;
	public CenterView broPoint;
	public FlagView flagImage;
	public ImageView btnZoomIn;
	public RelativeLayout btnOpenSearch;
	public boolean isOptionsVisible = false;
	public ViewGroup browseMapTab;
	public ImageView iconInfoLeft;

	public String pathName;
	public AddressInfo pathAddressInfo;
	public ENPOINT coordinate = new ENPOINT();

	public LinearLayout status_layout_1;
	public String pathName_temp;
	public AddressInfo pathAddress_temp;
	public ENPOINT entry = new ENPOINT();

	public boolean needToRestoreMapMode = false;
	public boolean needToChange = true;

    /**
     * Chooses the extended byte layout in GEO_ADDRESS_4_SAVE2PointInfo. When false, the compact
     * layout is used.
     */
    public static boolean bUseExtention = false;


	// For DualMode
	public static boolean isDualMode = false;
	public static boolean isHULockMode = false;
	public static boolean isPhoneLockMode = false;
	public static boolean isLockCheck = false;
	/**
	 * Written by the isTooNearPoint checks. It is -1 when nothing is near, 0 when the end point is
	 * near the start, and 1 when it is near a via point. The next check overwrites it.
	 */
	public static int NEARPOINT_STATUS = -1;
	public boolean isHomeOptionsVisible = false;

	public static View sliderOutside = null;

	public MapSearchProcess mapSearchManager;

	public static LinearLayout btnInfoLeft;
	public static ImageView btnSlideLeft = null;
	public static ImageView btnSlideRight = null;

	public RoutingOptionMenu routingOptionView = null;

	public long m_lTickRefreshMapModeTime = System.currentTimeMillis();

	public String result = null;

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

			// Links from just after this guide's PE index up to, but excluding, the previous
			// guide's index are avoided. If there is no previous guide, or its index is -1, only
			// the single link after this guide is avoided. Ids with no guide are skipped.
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
				end = TCurrentGuide.m_nIndexInPEList;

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
				end = TCurrentGuide.m_nIndexInPEList;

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

}
