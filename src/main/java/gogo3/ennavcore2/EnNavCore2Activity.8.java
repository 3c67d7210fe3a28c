package gogo3.ennavcore2;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import com.config.Config;
import com.quavalio.AddressInfo;
import com.quavalio.ENPOINT;
import com.quavalio.POSITIONING_RESULT;
import com.quavalio.PointInfo;
import com.util.ConnectionLogUtil;
import com.util.OrientationControl;
import com.util.StringUtil;
import gogo3.favorite.NewFavoriteActivity;
import gogo3.poi.RVPOIActivity;
import gogo3.settings.AbstractSettingsActivity;
import gogo3.settings.status.LowBatteryBroadcastReceiver;
import gogo3.view.CenterView;
import gogo3.view.FlagView;
import gogo3.view.HomeOfficeView;

public class EnNavCore2Activity extends AbstractSettingsActivity implements View.OnTouchListener, View.OnKeyListener
{	
    public static		  int m_nCurrentMapMode = -1;
    
    public static int nReDraw 					= 0;
	public static boolean bisZoomAction 		= false;
	public static boolean isLeftFromSlide 		= false;
	public static boolean isCloseFromAOA 		= false;

	public float mDensity;
	
	public boolean isMapMoved      				= false;
	public boolean isOptionsVisible 			= false;
	public boolean isHomeOptionsVisible 		= false; 
		
    public Animation menuIn, menuOut, homeofficeOut;
	
    // add button views
    public View OptionsPanel;
    public View optionsMenu;
	public  View scale;
    public View whereAmIInfoPanel;
	
	// slide buttons
	public static ImageView btnSlideLeft, btnSlideRight;
	
	// zoom in/out images
	public ImageView btnZoomOut;
	public ImageView btnZoomIn;
	
	// where am i texts
	public TextView tvLatitude;
	public TextView tvLongitude;
	public TextView tvNearestAddr;
	public TextView tvNearestInter;	
	public TextView route_option_title_text;
	
	public ENPOINT coordinate = new ENPOINT();

	public ENPOINT pNearInter;
	public PointInfo pNearAdd;
	public PointInfo mPointCoordinate = new PointInfo();
	
	public String pathName;
	public AddressInfo pathAddressInfo;

	public HomeOfficeView homeView;
	public HomeOfficeView officeView;
	public FlagView flagImage;	
	public CenterView broPoint;
    
	public ENPOINT entry = new ENPOINT(); // entry points
	
	/**
	 * Shared 8-byte output buffer: x at offset 0, y at offset 4. Every ConvertWorldToScreen or
	 * search call here overwrites it, so read it right after the call that fills it.
	 */
	byte[] byteBuffer = new byte[8];
	
	private LowBatteryBroadcastReceiver lBattery = null;
	
	private boolean m_bIsRotate = false;	
	public DrawCallback drawCallback = new DrawCallback();
	
	public long m_lTickRefreshMapModeTime = System.currentTimeMillis();
	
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
			minscale = (int) scale / 20;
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
}
