package gogo3.ennavcore2;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.config.Config;
import com.quavalio.AddressInfo;
import com.quavalio.ENPOINT;
import com.quavalio.POSITIONING_RESULT;
import com.quavalio.PointInfo;
import com.util.LogUtil;
import com.util.StringUtil;

import gogo3.address.EditCityActivity;
import gogo3.definitions.Resource;
import gogo3.poi.POIMainActivity;
import gogo3.route.PathIndex;
import gogo3.settings.AbstractSettingsActivity;
import gogo3.view.CenterView;
import gogo3.view.FlagView;
import gogo3.view.LaneViewController;
import gogo3.view.SignPostViewManager;

import opengl.scenes.GLSurfaceView;

/**
 * Main map screen. changeLayout switches between map modes, and the button handlers route to home
 * or office, save them, and share the current position.
 */
public class EnNavCore2Activity extends AbstractSettingsActivity implements View.OnTouchListener,
		View.OnKeyListener {
	/**
	 * Static, so the mode is shared by every instance. It starts at -1, and changeLayout ignores a
	 * request for the current mode, so changeLayout(-1) does nothing at first.
	 */
	public static int m_nCurrentMapMode = -1;

	public static ImageView btnSlideLeft;
	public static ImageView btnSlideRight;

	public int m_nPrevMapMode;

	public ImageView btnCurrentLoc;
	public ImageView btnViewModeGPS;

	public ImageView dualoffbtn;

	public RelativeLayout btn_settings;
	public RelativeLayout locationInformation;

	public RelativeLayout mapBottomView;

	public View optionsMenu;

	public Animation homeofficeIn;

	public RelativeLayout m_ButtonLayout;
	public LinearLayout guidanceInformation;
	public static LinearLayout btnInfoLeft;
	public LinearLayout btnInfoRight;

	public LinearLayout zoomLayout;
	public LaneViewController laneViewController;
	public SignPostViewManager signViewController;

	/**
	 * -1 never matches a status of 0 to 2, so the next setGpsButtonImage call always sets the
	 * background. changeLayout resets it to -1 on every mode change.
	 */
	public int mBtGpsStatus = -1;
	public static boolean isDualMode = false;
	public static boolean isPhoneLockMode= false;
	public static boolean isLockCheck = false;

	public boolean needToRestoreMapMode = false;
	
	public boolean isHomeOptionsVisible = false;
	public boolean isHome = false;

	public long m_lTickRefreshMapModeTime = System.currentTimeMillis();

	public View scale;

	public GLSurfaceView mGLSurfaceView;
	public CenterView broPoint;

	// browse map screen buttons array.
	public ViewGroup browseMapTab;
	public FlagView flagImage;
	public ViewGroup titlebarlayout;
	public int viewModeAngle = -1;

	public TextView tvNearestInter;
	public PointInfo pNearAdd;
	// 주소/좌표 관련.
	public ENPOINT coordinate = new ENPOINT();
	/**
	 * Overwritten by btnMenuHome and btnMenuOffice before setHomeAndOffice shows its dialog.
	 */
	public PointInfo mPointCoordinate = new PointInfo();	
	
	public Handler uiControlHandler;

	public Dialog routeDialog;

	/**
	 * Handles no dialogs, and onFinish always returns true.
	 */
	public OnRoutingCallback routingOnMainMap = new OnRoutingCallback() {
		@Override
		public void onCreateProgressDialog(Dialog dialog) {
		}

		@Override
		public void onCreateRoutingFailedDialog(Dialog dialog) {
		}

		@Override
		public boolean onFinish(EnNavCore2Activity activity) {
			return true;
		}
	};
	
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
	
}
