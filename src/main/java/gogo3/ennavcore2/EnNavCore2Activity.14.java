package gogo3.ennavcore2;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import com.config.Config;
import com.quavalio.ADDITIONAL_ROUTING_RESULT;
import com.quavalio.AddressInfo;
import com.quavalio.ENPOINT;
import com.quavalio.NAVLINK_RQ_FAVORITES_ADD_ITEM;
import com.quavalio.PATHFIND_OPTION;
import com.quavalio.PointInfo;
import com.quavalio.RecentInfo;
import com.quavalio.S_FIND_ROUTE;
import com.quavalio.S_LINK_POSITION;
import com.util.CustomRouteDialog;
import com.util.LogUtil;
import com.util.StringUtil;
import gogo3.connectivity.BgWorker;
import gogo3.googleplaces.MapSearchProcess;
import gogo3.recentlist.RecentListDBManager;
import gogo3.route.PathIndex;
import gogo3.settings.AbstractSettingsActivity;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import opengl.scenes.GLSurfaceView;

public class EnNavCore2Activity extends AbstractSettingsActivity implements View.OnTouchListener, View.OnKeyListener{

	public static int currentRouteType;
	public static boolean m_isRerouting = false;
	public static boolean isDualMode = false; 
	public static boolean isHULockMode = false; 

	// Enables the RV shortest-route check in FindRoute.
	public static boolean checkrouteDialog = true;
	
	public static int bAutoInserted;
	
	public GLSurfaceView mGLSurfaceView;
	
	public MapSearchProcess mapSearchManager;
	public BgWorker mBgWorker;

	// Routing
	public boolean m_bRoutingInProgress;
	public boolean m_bRoutingMakingResult;

	public ADDITIONAL_ROUTING_RESULT ARResult = new ADDITIONAL_ROUTING_RESULT();
	
	public boolean needToRestoreMapMode = false;
	// Avoid option check.
	public boolean mIsAvoidRoute;//false - default, true - avoid route.
	
	public String strContactName;
	
	public int m_lRemainSec;
	public int m_lRemainDistance;
	public int m_lTotalSec;
	public int m_lTotalDistance;

	// Tick used to throttle sending routing results
	long lFindRouteSuccessIntervalTick = 0;
	
	public interface OnRoutingCallback{
		public boolean onFinish(EnNavCore2Activity act);
		public void onCreateProgressDialog(Dialog d);
		public void onCreateRoutingFailedDialog(Dialog d);
	}
	
	public boolean FindRouteRemote(byte[] param_data){

		// Returns true while a route is already being computed, so a second remote request is
		// absorbed instead of being reported as a failure.
		if (m_bRoutingInProgress){
			return true;
		}

		S_FIND_ROUTE findRoutParam = StringUtil.bytes2S_FIND_ROUTE(param_data);
		// sLinkPosition holds the start, then the vias, then the destination, so with n vias the
		// destination sits at index n+1. For example, length 4 allows at most 2 vias.
		if (findRoutParam.lViaCount < 0 || findRoutParam.sLinkPosition == null
				|| findRoutParam.lViaCount >= findRoutParam.sLinkPosition.length - 1) {
			return false;
		}
		// Set before any engine call so that overlapping requests return at the check above. The
		// remoteFindRoute failure path clears it again.
		m_bRoutingInProgress = true;
		m_isRerouting = findRoutParam.sRoutePack.bRerouting != 0;
		ResetGuidance();
		clearRouteinRemoteFindRoute();
		
		int rValue = 0;
		int lViaCount = findRoutParam.lViaCount;
		ENPOINT[] viaEnpoints;
		
		// On a reroute the vias already set stay in place. A new route always clears them, even
		// when it has zero vias, so no stale vias remain.
		if (!m_isRerouting){
			viaEnpoints = new ENPOINT[lViaCount * 8];
			EnNavCore2Activity.ClearViaLocation();
			if (lViaCount > 0){
				for (int i = 0; i < lViaCount; i++){
					// Index 0 is the start, so the vias are read from indices 1 to lViaCount.
					viaEnpoints[i] = findRoutParam.sLinkPosition[i+1].enptExactPoint;
				}
				EnNavCore2Activity.SetViaLocation(StringUtil.ENPOINTARRAY2Byte(viaEnpoints, lViaCount), (int)lViaCount);
			}
		}


		// NavLink writes are bracketed by lock and unlock, and the payload is written only when
		// start2WriteNavLinkBuffer returns 0. This sends the same message id that
		// checkRoutingResult uses for progress and total, here with both values set to zero.
		lockNavLinkBuffer();
		if(start2WriteNavLinkBuffer(sizeof(3)*2, 20496) == 0){
			write2NavLinkBuffer(StringUtil.intToBytes(0), sizeof(3));
			write2NavLinkBuffer(StringUtil.intToBytes(0), sizeof(3));
			finish2WriteNavLinkBuffer();
		}
		unlockNavLinkBuffer();

		// Current status is ok to make route
		// Now go to find route logic
		rValue = EnNavCore2Activity.remoteFindRoute(param_data, bAutoInserted);
		// Clear the in-progress flag so the next request is not swallowed by the early return.
		if(rValue != 0) {
			m_bRoutingInProgress = false;
			return false;
		}

		m_bRoutingMakingResult = true;

		// Routing
		PathIndex pathIndex = GetPathIndex();
		// The departure defaults to the current location only when no start was set explicitly.
		if (pathIndex.m_bSetStart == false) {
			PointInfo currentLocation = StringUtil.getCurrentLocationInfo();
			pathIndex.SetDeparture(currentLocation);
		}
		// The destination is the last link position. The length check above keeps index
		// lViaCount+1 in range.
		ENPOINT enptDest = findRoutParam.sLinkPosition[lViaCount+1].enptExactPoint;
		AddressInfo rsInfo = StringUtil.GetAddressInfoByEnpoint(enptDest);
		String addressString = rsInfo.GetFullAddress(false);
		 
		pathIndex.SetDestination(new PointInfo(enptDest.x, enptDest.y, rsInfo, addressString, null));
		MakeRouteRemote();
		return true;
	
	}
	
	/**
	 * In dual mode, when NavLink is connected and the head unit is not locked, the destination is
	 * sent as a favorites item before routing. Only the name is encoded as UTF-8; the other fields
	 * use the default charset. Java always supports UTF-8, so the catch branch is not reached in
	 * practice.
	 */
	public boolean FindRoute(final Context c, PATHFIND_OPTION pathFindOption, final OnRoutingCallback callback){
		
		
		if (!isHULockMode && EnNavCore2Activity.isNavLinkConnected() != 0 && isDualMode ) {
			this.lockNavLinkBuffer();
			
			NAVLINK_RQ_FAVORITES_ADD_ITEM item = new NAVLINK_RQ_FAVORITES_ADD_ITEM();
			
			PointInfo pointInfo = GetPathIndex().m_DestPoint;
			AddressInfo addrInfo = pointInfo.m_AddrInfo;
			
			try {
				item.fill(-1, addrInfo.strCountry.getBytes(), addrInfo.strAdminArea.getBytes(), null, 
						addrInfo.strSubAdminArea.getBytes(), addrInfo.strLocality.getBytes(), addrInfo.strSubLocality.getBytes(), 
						addrInfo.strThoroughfare.getBytes(), addrInfo.strSubThoroughfare.getBytes(), 
						addrInfo.strPostalCode.getBytes(), addrInfo.strPhoneNo.getBytes(), 
						pointInfo.GetName().getBytes("UTF-8"), pointInfo.m_x, pointInfo.m_y, null);
			} catch (UnsupportedEncodingException e) {
				item.fill(-1, addrInfo.strCountry.getBytes(), addrInfo.strAdminArea.getBytes(), null, 
						addrInfo.strSubAdminArea.getBytes(), addrInfo.strLocality.getBytes(), addrInfo.strSubLocality.getBytes(), 
						addrInfo.strThoroughfare.getBytes(), addrInfo.strSubThoroughfare.getBytes(), 
						addrInfo.strPostalCode.getBytes(), addrInfo.strPhoneNo.getBytes(), 
						pointInfo.GetName().getBytes(), pointInfo.m_x, pointInfo.m_y, null);
			}
			
			byte[] bResult = item.getBytes();

			if(EnNavCore2Activity.start2WriteNavLinkBuffer(bResult.length, -2293696) == 0) {
				// Send Favorites Add Item
				EnNavCore2Activity.write2NavLinkBuffer(bResult, bResult.length);
				EnNavCore2Activity.finish2WriteNavLinkBuffer();
			}
			
			this.unlockNavLinkBuffer();
		}

		Config config = GetConfig();
		// When SELECTVEHICLE is 0 and currentRouteType is 2, an error dialog is shown and the
		// method returns before the current route is touched. currentRouteType is static and is
		// set only by a non-multi-route local computation, so it reflects an earlier route.
		if (checkrouteDialog == true)
		{
			if (config.SELECTVEHICLE == 0)
			{
				if (currentRouteType == 2) {
				    showRVCarShortestErrorDialog();
				    return false;
				}
			}
		}

		
		needToRestoreMapMode = false;
		// A null option always means this is not a reroute.
		m_isRerouting = pathFindOption == null ? false : (pathFindOption.isReroutingRequested == 1);
		// The progress dialog cannot be cancelled. On failure, search mode is closed and the
		// manager is dropped.
		if(FindRoute(pathFindOption)){
			mIsAvoidRoute = false;
			final CustomRouteDialog findDialog = new CustomRouteDialog(c, callback);
			findDialog.setCancelable(false);
			findDialog.show();
			if(callback != null)
				callback.onCreateProgressDialog(findDialog);
			
			return true;
		}else{
			if(callback != null)
				callback.onCreateRoutingFailedDialog(this.onFindRouteFail(c));
			if (mapSearchManager != null) {
				mapSearchManager.closeSearchMode();
				mapSearchManager = null;
			}
		}
		return false;
	}

	/**
	 * Resets guidance and the route, marks routing as in progress, pushes the start, vias and
	 * options, and then runs the engine. Returns true only when the engine returns 0; otherwise
	 * the route is cleared.
	 */
	private boolean FindRoute(PATHFIND_OPTION option) {
		Config config = GetConfig();

		ResetGuidance();
		EnNavCore2Activity.ClearRoute();
		m_bRoutingInProgress = true;

		// Routing
		PathIndex pathIndex = GetPathIndex();
		if (pathIndex.m_bSetStart == false) {
			PointInfo currentLocation = StringUtil.getCurrentLocationInfo();
			pathIndex.SetDeparture(currentLocation);
		}

		EnNavCore2Activity.SetStartLocation(StringUtil.ENPOINT2Byte(pathIndex.GetDeparturePoint()));

		// Fixed at 20 slots, so the path index must not hold more than 20 via points.
		ENPOINT[] viaEnpoints = new ENPOINT[20];
		
		EnNavCore2Activity.ClearViaLocation();
		for (int i = 0; i < pathIndex.GetViaPointCount(); i++) {
			viaEnpoints[i] = pathIndex.GetViaPoint(i);
		}
		EnNavCore2Activity.SetViaLocation(StringUtil.ENPOINTARRAY2Byte(viaEnpoints, pathIndex.GetViaPointCount()), pathIndex.GetViaPointCount());
		setRvVehicleInformation();
		// When connected in dual mode, the caller's option is replaced with one built from the
		// NAVLINK_ settings. This gives only fastest or shortest, never eco or multi-route, and
		// any NAVLINK_PFOPTION other than 2 means fastest.
		if(EnNavCore2Activity.isNavLinkConnected() != 0 && isDualMode) {
			option = new PATHFIND_OPTION();
			option.isAvoidUTurns = config.NAVLINK_UTURNS;
			option.isAvoidTollRoads = config.NAVLINK_TOLLROADS;
			option.isAvoidTunnel = config.NAVLINK_TUNNEL;
			option.isAvoidUnpaved = config.NAVLINK_UNPAVED;
			option.isAvoidHighways = config.NAVLINK_HIGHWAYS;
			option.isAvoidTraffic = config.NAVLINK_TRAFFIC;
			option.isAvoidFerry = config.NAVLINK_FERRIES;
			if (config.NAVLINK_PFOPTION != 2) {
				option.isFastest = 1;
				option.isShortest = 0;
				option.isEcoRouting = 0;
			}else {
				option.isFastest = 0;
				option.isShortest = 1;
				option.isEcoRouting = 0;
			}
		}else if (option == null) {
			option = new PATHFIND_OPTION();
			option.isAvoidUTurns = config.UTURNS;
			option.isAvoidTollRoads = config.TOLLROADS;
			option.isAvoidTunnel = config.TUNNEL;
			option.isAvoidUnpaved = config.UNPAVED;
			option.isAvoidHighways = config.HIGHWAYS;
			option.isAvoidTraffic = config.TRAFFIC;
			option.isAvoidFerry = config.FERRIES;
			// Multi-route requests all three route types at once and leaves currentRouteType
			// unchanged.
			if(config.ISMULTIROUTE == true) {
				option.isFastest = 1;
				option.isShortest = 1;
				option.isEcoRouting = 1;
			}else { 
				currentRouteType = config.PFOPTION; 
				// 1 is fastest, 2 shortest and 3 eco; any other value falls back to fastest.
				switch(currentRouteType) {
				case 1: option.isFastest = 1;
						option.isShortest = 0;
						option.isEcoRouting = 0;
						break;
					
				case 2: option.isFastest = 0;
						option.isShortest = 1;
						option.isEcoRouting = 0;
						break;
				case 3: option.isFastest = 0;
						option.isShortest = 0;
						option.isEcoRouting = 1;
						break;
				default:
						option.isFastest = 1;
						option.isShortest = 0;
						option.isEcoRouting = 0;
				}
			}
			
			LogUtil.logMethod("[pfOption] isFastest = " + option.isFastest + ", isShortest = " + option.isShortest + ", isEcoRouting = "+ option.isEcoRouting);
			if (config.PEDESTRIAN) {
				option.isPedestrian = 1;
			}
			
		}

		int nFindRouteResult = EnNavCore2Activity.FindRoute(StringUtil.ENPOINT2Byte(pathIndex.GetDestPoint()), StringUtil.ENPOINTARRAY2Byte(viaEnpoints, pathIndex.GetViaPointCount()), (int)pathIndex.GetViaPointCount(), StringUtil.PATHFIND_OPTION2Byte(option));
		
		LogUtil.logHighMessage("FindRoute result = " + nFindRouteResult);
		// The scale and map definition are applied whatever the result.
		EnNavCore2Activity.SetCurrentScale(310);
		EnNavCore2Activity.ApplyMapDef();

		if (nFindRouteResult == 0) {
			return true;
		}
		ClearRoute();
		return false;
	}

	
	/**
	 * When NavLink is connected and getNavLinkConnected is not 11, this blocks the calling thread.
	 * It polls every 100 ms until the router status is 2, sending progress as a value out of 100
	 * whenever it changes. An interrupt is only logged and polling continues.
	 */
	public synchronized boolean checkRoutingResult(final Context c, OnRoutingCallback callback) {
		
		int nReqProgress;
		int nRouterStstus;
		int nPrevProgress = -1;
		long lastTime = 0;
		if ((EnNavCore2Activity.isNavLinkConnected() != 0) && (EnNavCore2Activity.getNavLinkConnected() != 11)) {
			do {
				nReqProgress = EnNavCore2Activity.GetProgressStatus();
				nRouterStstus = EnNavCore2Activity.GetRouterStatus();
				lastTime = System.currentTimeMillis();
				if(nPrevProgress != nReqProgress) {
					// 진행률 전송
					this.lockNavLinkBuffer();
					if(EnNavCore2Activity.start2WriteNavLinkBuffer(4*2, 20496) == 0){
						EnNavCore2Activity.write2NavLinkBuffer(StringUtil.intToBytes(nReqProgress), 4);
						EnNavCore2Activity.write2NavLinkBuffer(StringUtil.intToBytes(100), 4);
						EnNavCore2Activity.finish2WriteNavLinkBuffer();
					}
					this.unlockNavLinkBuffer();
					nPrevProgress = nReqProgress;
				} else {
					if((lastTime - System.currentTimeMillis()) > 1000) {
						this.lockNavLinkBuffer();
						if(EnNavCore2Activity.start2WriteNavLinkBuffer(4*2, 20496) == 0){
							EnNavCore2Activity.write2NavLinkBuffer(StringUtil.intToBytes(nReqProgress), 4);
							EnNavCore2Activity.write2NavLinkBuffer(StringUtil.intToBytes(100), 4);
							EnNavCore2Activity.finish2WriteNavLinkBuffer();
						}
						this.unlockNavLinkBuffer();
					}
				}

				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					LogUtil.logException("InterruptedException Occured !!");
				}
			} while (nRouterStstus != 2);
		}

		int nRoutingResultStatus = EnNavCore2Activity.GetRoutingResultStatus();
		// A negative status means failure: return false and do nothing more.
		if(nRoutingResultStatus >= 0) {
			boolean isMultiRoute = EnNavCore2Activity.isMultiRouteExist() != 0;
			// For a new route with alternatives, the in-progress flag is cleared here and guidance
			// is not started.
			if(!m_isRerouting && isMultiRoute) {		// multi route found on a new route
				m_bRoutingInProgress = false;
				EnNavCore2Activity.sendMultiRoutingInfo();
			}
			else {
				// With the head unit connected, the result is handed to the background worker as
				// message 11. Otherwise it is processed locally.
				if((EnNavCore2Activity.isNavLinkConnected() != 0) && (EnNavCore2Activity.getNavLinkConnected() != 11))
				{
					mBgWorker.sendEmptyMessage(11);
				}
				else
				{
					this.makeRoutingResult(c, callback);
				}
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Nothing is shown while NavLink is connected or during a reroute. The message has up to three
	 * paragraphs separated by blank lines, in this order: destination or gated community, options
	 * that could not be avoided, and the restriction.
	 */
	public void publishAvoidFailedMsg(final ADDITIONAL_ROUTING_RESULT arrResult) {
		// NavLink를 사용중일 때는 Alert를 보여주지 않는다.
		if (EnNavCore2Activity.isNavLinkConnected() != 0) {
			return;
		}
		
		Config config = GetConfig();
		
		int nDest = 0;
		int nBlocked = 0;
		int nGated = 0;
		int nRestricted = 0;

		int iFirstDest = 0;
		String strBlocked = "";
		String strRestriced = "";
		String strAvoid = "";
		String strMsg = "";

		if (arrResult.iResult >= 0 && (
				((arrResult.iResult & (1 << 1)) != 0) ||
				((arrResult.iResult & (1 << 8)) != 0) ||
				((arrResult.iResult & 1 << 11 | 1 << 12 | 1 << 13) != 0))){
			nDest = arrResult.iDest;
			// iDest is the via count plus 1, so the last entry is the destination and the earlier
			// ones are vias. iFirstDest ends as the last changed index.
			for (int i = 0; i < nDest; i++) {
				if (arrResult.aryDest[i].wDestinationChanged == 1) {
					iFirstDest = i;
					nBlocked += 1;
				}
				if (arrResult.aryDest[i].wClosedCommunityUsed == 1) {
					nGated += 1;
				}
				if (arrResult.aryDest[i].wBlockedPassage == 1) {
					nRestricted += 1;
				}
			}
		}

		// A blocked destination takes precedence over gated communities; only one of those texts
		// is used.
		if (nBlocked == 1) {
			if (iFirstDest == nDest - 1) {
				strBlocked = getString(R.string.SINGLEBLOCKMSG)
						.replace("(#)", GetPathIndex().GetDestText());
			} else {
				strBlocked = getString(R.string.SINGLEBLOCKMSG)
						.replace("(#)", GetPathIndex().GetViaText(iFirstDest));
			}

		} else if (nBlocked > 1) {
			strBlocked = getString(R.string.MULTIBLOCKMSG);

		} else if (nGated == 1) {
			strBlocked = getString(R.string.GATEDCOMMSMSG);

		} else if (nGated > 1) {
			strBlocked = getString(R.string.GATEDCOMMMMSG);

		}
		// The restriction text is added only when SELECTVEHICLE is 0.
		if (nRestricted >= 1 && config.SELECTVEHICLE == 0) {
			strRestriced = getString(R.string.ROUTE_RESTRICTED);
		}

		// Bits 3, 5, 7 and 4 add toll roads, highways, ferries and unpaved, joined by ", " in that
		// order. For example, bits 3 and 7 give the TOLLROADS and FERRIES texts.
		if (arrResult.iResult >= 0) {
			if ((arrResult.iResult & (1 << 3)) != 0) {
				strAvoid = getString(R.string.TOLLROADS);
			}
			if ((arrResult.iResult & (1 << 5)) != 0) {
				if (strAvoid.length() > 0) {
					strAvoid += ", " + getString(R.string.HIGHWAYS);
				} else {
					strAvoid = getString(R.string.HIGHWAYS);
				}
			}
			if ((arrResult.iResult & (1 << 7)) != 0) {
				if (strAvoid.length() > 0) {
					strAvoid += ", " + getString(R.string.FERRIES);
				} else {
					strAvoid = getString(R.string.FERRIES);
				}
			}
			if ((arrResult.iResult & (1 << 4)) != 0) {
				if (strAvoid.length() > 0) {
					strAvoid += ", " + getString(R.string.UNPAVED);
				} else {
					strAvoid = getString(R.string.UNPAVED);
				}
			}
		}

		if (strBlocked.length() > 0) {
			strMsg = strBlocked;
		}
		if (strAvoid.length() > 0) {
			if (strMsg.length() > 0) {
				strMsg = strMsg + "\n\n" + strAvoid;
			} else {
				strMsg = strAvoid;
			}
		}
		if (strRestriced.length() > 0) {
			if (strMsg.length() > 0) {
				strMsg = strMsg + "\n\n" + strRestriced;
			} else {
				strMsg = strRestriced;
			}
		}

		if (strMsg.length() > 0) {
			if (m_isRerouting) {
				return;
			}

			LogUtil.logRoute("publishAvoidFailedMsg : " + strMsg);

			final String finalStrDestChanged = strBlocked;
			final String finalStrRestricted = strRestriced;
			final String finalStrUnableToAvoidOption = strAvoid;
			// The dialog keys must match what dialog 41 reads. It is queued on the GL thread with
			// the three parts kept separate.
			mGLSurfaceView.queueEvent(new Runnable() {

				@Override
				public void run() {
					Bundle bundle = new Bundle();
					bundle.putString("destchange", finalStrDestChanged);
					bundle.putString("restriced", finalStrRestricted);
					bundle.putString("avoid", finalStrUnableToAvoidOption);

					showDialog(41, bundle);
				}
			});


		}
	}		
	
	/**
	 * 로컬 경로탐색에 대한 프로세스 수행 메소드.
	 * @param context
	 * @param callback
	 */
	public synchronized void makeRoutingResult(final Context context, final OnRoutingCallback callback) {

		// iDest covers all vias plus the destination so that publishAvoidFailedMsg can read every
		// entry.
		final int result = EnNavCore2Activity.CheckRoutingResult(m_isRerouting, ARResult.aryDest);
		
		ARResult.iResult = result;
		ARResult.iDest = GetPathIndex().GetViaPointCount() + 1;

		runOnUiThread(new Runnable() {
			@Override
			public synchronized void run() {

				if (result >= 0) {
					LogUtil.logRoute("onFindRouteSuccess ");
					onFindRouteSuccess(context);
				} else {
					LogUtil.logRoute("FindRoute failed at makeRemoteRoutingResult");
					Dialog d = onFindRouteFail(context);
					// The failure dialog reaches the callback only when both it and the callback
					// are non-null.
					if(d != null && callback != null){
						callback.onCreateRoutingFailedDialog(d);
					}
				}
			}
		});
	}
	
	
	/**
	 * 원격 경로탐색에 대한 프로세스 수행 메소드.
	 */
	public void makeRemoteRoutingResult(final Context context) {
		// Runs the same check off the UI thread. On failure, the dialog is not passed to any
		// callback.
		new AsyncTask<Object, Object, Integer>() {

			@Override
			protected Integer doInBackground(Object... arg0) {
				int i = EnNavCore2Activity.CheckRoutingResult(m_isRerouting, ARResult.aryDest);
				ARResult.iResult = i;
				ARResult.iDest = GetPathIndex().GetViaPointCount() + 1;

				return Integer.valueOf(i);
			}

			@Override
			protected void onPostExecute(Integer i) {
				super.onPostExecute(i);

				if (i >= 0)
					onFindRouteSuccess(context);
				else
					onFindRouteFail(context);
			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	public void onFindRouteSuccess(Context context) {
		LogUtil.logRoute("Reroute : " + (m_isRerouting? "true" : "false"));
		dismissRemoteRouteDialog();
		GetTTSMgr().clearRecentPlayList();

		PathIndex pathIndex = GetPathIndex();

		if (m_isRerouting) {
			// Reroute
			EnNavCore2Activity.ClearViaLocation();

			int newViaCount = 0;
			ENPOINT[] viaEnpoints = new ENPOINT[20];
			
			for(int i = 0; i < pathIndex.GetViaPointCount(); i++) {
				// Vias before m_nPassedVia are dropped and the rest shift down. For example, with
				// 3 vias and 1 passed, vias 1 and 2 become 0 and 1.
				if(i >= pathIndex.m_nPassedVia) {
					viaEnpoints[newViaCount] = pathIndex.GetViaPoint(i);
					newViaCount++;
				}
			}
			EnNavCore2Activity.SetViaLocation(StringUtil.ENPOINTARRAY2Byte(viaEnpoints, newViaCount), (int)newViaCount);

			ENPOINT vt2 = new ENPOINT();
			PointInfo currentLocation = StringUtil.getCurrentLocationInfo();
			vt2.x = currentLocation.m_x;
			vt2.y = currentLocation.m_y;
			pathIndex.SetDeparture(currentLocation);

			EnNavCore2Activity.SetStartLocation(StringUtil.ENPOINT2Byte(vt2));

			m_lTotalDistance = EnNavCore2Activity.GetTotalLengthOfPath();
			m_lTotalSec = EnNavCore2Activity.GetTotalTimeOfPath();
			// After a reroute, the remaining distance and time restart from the new totals.
			m_lRemainDistance = m_lTotalDistance;
			m_lRemainSec = m_lTotalSec;

			EnNavCore2Activity.StartGuidance(0, 1);

		} else {
			// Default
			try {
				// A failed save is only logged; the recent-list entry is still added.
				pathIndex.savePathIndex(context);
			} catch (IOException e) {
				LogUtil.logException("IOException : " + e);
			}

			// 최근 목적지 변수 저장
			PointInfo copiedDest = new PointInfo();
			copiedDest.CopyPoint(pathIndex.m_DestPoint);
			
			// The contact name overrides the stored name only once and is then cleared.
			if(strContactName != null){
				copiedDest.m_strName = strContactName;
				strContactName = null;
			}
			
			// 최근 목적지 리스트에 추가
			RecentInfo rInfo = new RecentInfo(copiedDest);
			
			final SimpleDateFormat dtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Calendar rightNow = Calendar.getInstance();
			String sDateName = dtFormat.format(rightNow.getTime());
			rInfo.setSaveDateString(sDateName);
			RecentListDBManager.getRecentListDBManager(this).insertNewData(rInfo);
			
			if (EnNavCore2Activity.isNavLinkConnected() == 0)
				EnNavCore2Activity.StartGuidance(0, 0);
		}

		// Messages 19 and 20 are sent only when more than 5000 ms have passed since
		// lFindRouteSuccessIntervalTick.
		if(System.currentTimeMillis() - lFindRouteSuccessIntervalTick > 5000) {
			mBgWorker.sendEmptyMessage(19);
			mBgWorker.sendEmptyMessage(20);
		}

		// With the head unit connected, guidance values are pushed to it. Otherwise the chime
		// plays and any avoid message is shown. The player releases itself when playback
		// completes.
		if((isNavLinkConnected() != 0) && (getNavLinkConnected() != 11)) {
			EnNavCore2Activity.getGuidanceValues(null, 0);
		}else {
			MediaPlayer finishplalyer = new MediaPlayer();
			AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.routesuccess);
			finishplalyer.reset();
			finishplalyer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			finishplalyer.setLooping(false);
			
			try {
				finishplalyer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				finishplalyer.prepare();
				if(finishplalyer.isPlaying() == false) {
					finishplalyer.start();
				}
				finishplalyer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			        @Override
			        public void onCompletion(MediaPlayer player) {
			        	player.stop();
			        	player.release();
			        }
			    });
			} catch (IllegalArgumentException e) {
				LogUtil.logException(e);
			} catch (IllegalStateException e) {
				LogUtil.logException(e);
			} catch (IOException e) {
				LogUtil.logException(e);
			}
			
			publishAvoidFailedMsg(ARResult);
		}
		// Both flags are cleared on every success path.
		m_isRerouting = false;
		m_bRoutingInProgress = false;
	}

}
