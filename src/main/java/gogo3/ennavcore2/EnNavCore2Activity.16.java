package gogo3.ennavcore2;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.config.Config;
import com.quavalio.GUIDANCE_INFO;
import com.quavalio.LANECONNECTIVITYSIGN;
import com.quavalio.LANEDIRECTION;
import com.quavalio.PointInfo;
import com.util.LogUtil;
import com.util.StringUtil;
import gogo3.favorite.NewFavoriteActivity;
import gogo3.guidance.Guidance;
import gogo3.guidance.GuidanceMgr;
import gogo3.guidance.tts.TTSMgr;
import gogo3.itinerary.ItineraryMainActivity;
import gogo3.route.CreateRouteActivity;
import gogo3.route.DetourActivity;
import gogo3.route.PathIndex;
import gogo3.route.TurnByTurnActivity;
import gogo3.settings.AbstractSettingsActivity;
import gogo3.settings.SettingListOnlyActivity;
import gogo3.view.LaneViewController;
import gogo3.view.SignPostViewManager;
import java.io.IOException;

/**
 * Map activity that turns guidance callbacks into voice and panel guidance, and runs speed
 * warnings, speed zoom and intersection zoom.
 */
public class EnNavCore2Activity extends AbstractSettingsActivity implements
        View.OnTouchListener, View.OnKeyListener {
	/*views in layout*/
	public ImageView btnViewModeGPS;
	public LinearLayout zoomLayout;
	/**
	 * While this is visible, signGuidance skips lane drawing.
	 */
	public static View sliderOutside;

	public
	SignPostViewManager signViewController;
	public
	LaneViewController laneViewController;
	/*views in layout*/

	public static int m_nCurrentMapMode = -1;
	public int m_nPrevMapMode;
	
	/**
	 * Simulation speed restored after sound playback.
	 */
	public static int m_iSmulSpeed = 5;
	public static boolean m_bGuideAgain = false;
	public static boolean m_bRoundaboutLastGuidance = false;
	public static boolean m_bShouldGuidanceBeChanged = false;
	public static boolean m_bGuidanceShoudBeGiven = false;
	public static boolean m_bSendVoiceNow = false;
	
	public int m_dwManeuverCode;
	public LANEDIRECTION m_pldInfo;
	public int[] m_arrlActiveLane;
	public int m_lSignCount;
	public LANECONNECTIVITYSIGN[] m_pSignInfo; 
	public int m_lDegreeDiff10;
	public int m_lDistanceToManeuver;

	public String m_szNextStreet;
	public String m_szCurrentStreet;


	// AutoZoom
	public long m_dwLastAutoZoomTime;
	/**
	 * Speed zoom pauses 5 s and intersection zoom 3 s after this time.
	 */
	public long m_dwPauseAutoZoomTime;
	/**
	 * Scale to restore after intersection zoom; 0 means nothing to restore.
	 */
	public int m_lPreScale;
	public boolean m_bisInterZooming;
	// AutoZoom end

	public boolean needToRestoreMapMode = false;

	public PointInfo mPointCoordinate = new PointInfo();
	public boolean m_bWarned = false;
	
	/**
	 * With NavLink connected, this switches zoom to the NAVLINK_ settings and disables btnTBT.
	 */
	public static boolean isDualMode = false;

	boolean bCheckPassedVia = false;
	Guidance guidance = null;
	GuidanceMgr m_GuidanceMgr = null;
	int lOrdinalExit = 0;


	public void ProcessGuidance(int dwManeuverCode, int dwFollowManeuverCode, int lDistanceToManeuver,
			int lFollowDistance, boolean bNextGuide, int lOrdinalExit, int lExitNameIndex, int nNumExitName, int nNumSign,
			String szNextStreet, String szNextNextStreet, String szExit,
			String szSign, String szSigma, String szNextStreetSpell,
			String szNextNextStreetSpell, String szExitSpell, LANEDIRECTION p_aLaneInfo,
			int[] LaneActive, int dwSignCount, LANECONNECTIVITYSIGN[] vectSignInfo,
			int dwDegreeDiff10, int dwViewFlag, boolean bRedirected, boolean bNextTowards) {

		// Round the distance to 10
		int nNewDistanceToManeuver = Math.round(lDistanceToManeuver / 10) * 10;

		PathIndex pathIndex = GetPathIndex();

		m_GuidanceMgr = GetGuidanceMgr();

		// Replace "Unnamed Road" with the localized unnamed street text.
		String szTempCurrent = szNextStreet;
		String szTempNext = szNextNextStreet;
		// matches() needs the whole string to match, so only a name that is exactly "Unnamed Road"
		// is localized here for guideMe. Names that merely contain the phrase are handled on the
		// stored strings further down.
		if(szTempCurrent.matches("Unnamed Road")){
			szTempCurrent = szNextStreet.replace("Unnamed Road", this.getResources().getText(R.string.UNNAMEDSTREET));
		}

		if(szTempNext.matches("Unnamed Road")){
			szTempNext = szNextNextStreet.replace("Unnamed Road", this.getResources().getText(R.string.UNNAMEDSTREET));
		}
		
		// Mark via points as passed once rerouted after a via point maneuver
		if(IsSimulationMode() == 0){
			// A via-point maneuver (41) only arms bCheckPassedVia. The next redirected call marks
			// via points passed and saves the path index. This check runs before the arming below,
			// so the call that reports 41 cannot consume its own flag.
			if(bCheckPassedVia && bRedirected){
				pathIndex.UpdatePassedViaPoints();
				try {
					pathIndex.savePathIndex(this);
				} catch (IOException e) {
					// A failed save is only logged. The flag is still cleared, so the save is not
					// retried.
					LogUtil.logException("savePathIndex exception: " + e);
				}
				bCheckPassedVia = false;
			}
			
			if(dwManeuverCode == 41){ // via point
				bCheckPassedVia = true;
			}
		}
		
		// A guide-again request is one-shot: it becomes the give-guidance and send-voice flags and
		// is then cleared.
		if (m_bGuideAgain) {
			m_bGuidanceShoudBeGiven = true;
			m_bSendVoiceNow = true;
			m_bGuideAgain = false;
		}
		
		m_dwManeuverCode = dwManeuverCode;
		m_lDistanceToManeuver = nNewDistanceToManeuver;
		m_lDegreeDiff10 = dwDegreeDiff10;

		GetTTSMgr();

		String szTempExit = "";

		// Builds the next-street line from exit, next street and sign. With exit "12", street
		// "Main St" and sign "A1" it reads "<EXIT text>: 12 / Main St [A1]". With no exit, the
		// prefix comes from the follow maneuver. If any of the three is null, or all are empty, it
		// stays "".
		if ((szTempNext != null) && (szSign != null) && (szExit != null)) {
			if (szTempNext.length() > 0) {
				if (szSign.length() > 0) {
					if (szExit.length() > 0) {
						szTempExit = this.getResources().getString(R.string.EXIT) + ": " + szExit + " / " + szTempNext + " [" + szSign + "]";
					} else {
						szTempExit = getExitStringForManeuver(dwFollowManeuverCode) + szTempNext + " [" + szSign + "]";
					}
				} else {
					if (szExit.length() > 0) {
						szTempExit = this.getResources().getString(R.string.EXIT) + ": " + szExit + " / " + szTempNext;
					} else {
						szTempExit = getExitStringForManeuver(dwFollowManeuverCode) + szTempNext;
					}
				}
			} else {
				if (szSign.length() > 0) {
					if (szExit.length() > 0) {
						szTempExit = this.getResources().getString(R.string.EXIT) + ": " + szExit + " / " + szSign;
					} else {
						szTempExit = getExitStringForManeuver(dwFollowManeuverCode) + szSign;
					}
				} else {
					if (szExit.length() > 0) {
						szTempExit = this.getResources().getString(R.string.EXIT) + ": " + szExit;
					}
				}
			}
		}

		
		if (szTempCurrent != null) {
			m_szCurrentStreet = szTempCurrent;
		}

		// Destination and via-point maneuvers show the stored route text instead of the composed
		// line. A negative via index falls back to the generic waypoint label.
		if (dwManeuverCode == 43) { // destination
			m_szNextStreet = pathIndex.GetDestText();
		} else if (dwManeuverCode == 41) { // via point
			int viaIndex = GetCurrentViaPointIndex();
			if (viaIndex >= 0) {
				m_szNextStreet = pathIndex.GetViaText(viaIndex);
			} else {
				m_szNextStreet = this.getResources().getString(R.string.WAYPOINT);
			}
		} else {
			m_szNextStreet = szTempExit;
		}

		// The ".*" pattern catches the phrase inside composed texts such as the exit line built
		// above.
		if (m_szCurrentStreet.matches(".*Unnamed Road.*")) {
			m_szCurrentStreet = m_szCurrentStreet.replace("Unnamed Road",
					this.getResources().getText(R.string.UNNAMEDSTREET).toString());
		}
		if (m_szNextStreet.matches(".*Unnamed Road.*")) {
			m_szNextStreet = m_szNextStreet.replace("Unnamed Road",
					this.getResources().getText(R.string.UNNAMEDSTREET).toString());
		}

		m_pldInfo = p_aLaneInfo;
		if (LaneActive != null) {
			// Copies exactly 16 entries, so LaneActive and m_arrlActiveLane must each hold at
			// least 16. A null LaneActive keeps the previous lane state.
			System.arraycopy(LaneActive, 0, m_arrlActiveLane, 0, 16);
		}
		m_lSignCount = dwSignCount;
		m_pSignInfo = vectSignInfo;

		// Ordinal exit maneuvers 17..26
		if ((17 <= dwManeuverCode) && (dwManeuverCode <= 26)) {
			// Codes 17..26 give exit numbers 1..10, e.g. 19 gives 3. Other codes leave the field
			// as it was.
			this.lOrdinalExit = dwManeuverCode - 17 + 1;
		}

		// Codes without a case leave the guidance field unchanged.
		switch (dwManeuverCode) {
			case 1:
				guidance = m_GuidanceMgr.guideLeft;
				break;
			case 2:
				guidance = m_GuidanceMgr.guideRight;
				break;
			case 3:
				guidance = m_GuidanceMgr.guideBearLeft;
				break;
			case 4:
				guidance = m_GuidanceMgr.guideBearRight;
				break;
			case 5:
				guidance = m_GuidanceMgr.guideSharpLeft;
				break;
			case 6:
				guidance = m_GuidanceMgr.guideSharpRight;
				break;
			case 7:
				guidance = m_GuidanceMgr.guideKeepLeft;
				break;
			case 8:
				guidance = m_GuidanceMgr.guideKeepRight;
				break;
			case 9:
				guidance = m_GuidanceMgr.guideUturn;
				break;
			case 10:
				guidance = m_GuidanceMgr.guideExitLeft;
				break;
			case 11:
				guidance = m_GuidanceMgr.guideExitRight;
				break;
			case 13:
				guidance = m_GuidanceMgr.guideRampLeft;
				break;
			case 14:
				guidance = m_GuidanceMgr.guideRampRight;
				break;
			case 16:
				guidance = m_GuidanceMgr.guideRoundabout;
				break;

			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
				guidance = m_GuidanceMgr.guideOrdinalExit;
				break;

			case 27:
				guidance = m_GuidanceMgr.guideHighwayLeft;
				break;
			case 28:
				guidance = m_GuidanceMgr.guideHighwayRight;
				break;

			case 31:
				guidance = m_GuidanceMgr.guideTunnel;
				break;
			case 32:
				guidance = m_GuidanceMgr.guideOverPass;
				break;
			case 33:
				guidance = m_GuidanceMgr.guideUnderPass;
				break;
			case 34:
				guidance = m_GuidanceMgr.guideCrossBridge;
				break;

			case 35:
				guidance = m_GuidanceMgr.guideBoardFerry;
				break;
			case 36:
				guidance = m_GuidanceMgr.guideLeaveFerry;
				break;

			case 39:
				guidance = m_GuidanceMgr.guideTollGate;
				break;
				
			case 41:
				guidance = m_GuidanceMgr.guideViaPoint;
				break;

			case 43:
				guidance = m_GuidanceMgr.guideDestination;
				// Reaching the destination turns off the second turn-by-turn info in the panel.
				if(getRouteGuidancePanelManager() != null) {
					getRouteGuidancePanelManager().setSecondTbtInfo(false);
				}

				break;
			default:
				break;
		}

		if (guidance != null) {
			guidance.guideMe(dwManeuverCode, nNewDistanceToManeuver, dwDegreeDiff10,
					this.lOrdinalExit, null, szTempCurrent, szTempNext, szExit,
					szSign, szSigma, szNextStreetSpell, szNextNextStreetSpell,
					szExitSpell, bRedirected, bNextTowards, dwFollowManeuverCode,
					lFollowDistance, dwViewFlag, bNextGuide);
					
		}

		// A redirect is latched so that the next call with bNextGuide hands bRedirected=true to
		// the follow guidance, even when that call itself was not redirected. The latch is
		// consumed once.
		if (bRedirected) {
			m_bShouldGuidanceBeChanged = true;
		}

		if (bNextGuide) {
			if (m_bShouldGuidanceBeChanged) {
				m_bShouldGuidanceBeChanged = false;
				bRedirected = true;
			}

			ProcessNextGuidance(dwManeuverCode, dwFollowManeuverCode, nNewDistanceToManeuver,
					lFollowDistance, bNextGuide, szTempCurrent, szTempNext,
					szExit, szSign, szSigma, szNextStreetSpell,
					szNextNextStreetSpell, szExitSpell, p_aLaneInfo,
					LaneActive, dwSignCount, vectSignInfo,
					dwDegreeDiff10, dwViewFlag, bRedirected, bNextTowards);

			// One-shot flag. When set, the native side is asked whether guidance must be chained
			// after the roundabout.
			if (m_bRoundaboutLastGuidance) {
				m_bRoundaboutLastGuidance = false;
				
				// Buffer for a native GUIDANCE_INFO structure
				byte[] bytes = new byte[sizeof(35)];
				int isNeedChainsGuidanceAfterRoundabout = isNeedChainGuidanceAfterRoundabout(
						bytes);

				GUIDANCE_INFO guidanceInfo = StringUtil.bytes2GuidanceInfo(bytes);

				// The buffer is decoded either way but only used when the call returns 1.
				if (isNeedChainsGuidanceAfterRoundabout == 1) {
					ProcessNextGuidance(dwManeuverCode, guidanceInfo.dwManeuverCode,
							nNewDistanceToManeuver, guidanceInfo.iDistance, true,
							szTempCurrent, guidanceInfo.szNextStreet, guidanceInfo.szExit,
							guidanceInfo.szSign, szSigma,
							guidanceInfo.szNextStreetSampa,
							guidanceInfo.szExitSampa,
							guidanceInfo.szSignSampa, p_aLaneInfo,
							LaneActive, dwSignCount, vectSignInfo,
							dwDegreeDiff10, dwViewFlag, bRedirected,
							(guidanceInfo.bTowardForNext != 0));
				}
			}
		}
	}

	public void ProcessNextGuidance(int dwManeuverCode,
			int dwFollowManeuverCode, int nNewDistanceToManeuver,
			int lFollowDistance, boolean next, String szNextStreet,
			String szNextNextStreet, String szExit, String szSign,
			String szSigma, String szNextStreetSpell,
			String szNextNextStreetSpell, String szExitSpell,
			LANEDIRECTION p_aLaneInfo, int[] LaneActive, int dwSignCount,
			LANECONNECTIVITYSIGN[] vectSignInfo, int dwDegreeDiff10, int dwViewFlag,
			boolean bRedirected, boolean bNextTowards) {
		// Reset so that non-ordinal follow maneuvers pass 0. This overwrites the value
		// ProcessGuidance stored in the same field.
		lOrdinalExit = 0;

		// Ordinal exit maneuvers 17..26
		if ((17 <= dwFollowManeuverCode)
				&& (dwFollowManeuverCode <= 26)) {
			lOrdinalExit = dwFollowManeuverCode - 17 + 1;
		}

		switch (dwFollowManeuverCode) {
			case 1:
				guidance = m_GuidanceMgr.guideLeftNext;
				break;
			case 2:
				guidance = m_GuidanceMgr.guideRightNext;
				break;
			case 3:
				guidance = m_GuidanceMgr.guideBearLeftNext;
				break;
			case 4:
				guidance = m_GuidanceMgr.guideBearRightNext;
				break;
			case 5:
				guidance = m_GuidanceMgr.guideSharpLeftNext;
				break;
			case 6:
				guidance = m_GuidanceMgr.guideSharpRightNext;
				break;
			case 7:
				guidance = m_GuidanceMgr.guideKeepLeftNext;
				break;
			case 8:
				guidance = m_GuidanceMgr.guideKeepRightNext;
				break;
			case 9:
				guidance = m_GuidanceMgr.guideUturnNext;
				break;
			case 10:
				guidance = m_GuidanceMgr.guideExitLeftNext;
				break;
			case 11:
				guidance = m_GuidanceMgr.guideExitRightNext;
				break;
			case 13:
				guidance = m_GuidanceMgr.guideRampLeftNext;
				break;
			case 14:
				guidance = m_GuidanceMgr.guideRampRightNext;
				break;
			case 16:
				guidance = m_GuidanceMgr.guideRoundaboutNext;
				break;

			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
				guidance = m_GuidanceMgr.guideOrdinalExitNext;
				break;

			case 27:
				guidance = m_GuidanceMgr.guideHighwayLeftNext;
				break;
			case 28:
				guidance = m_GuidanceMgr.guideHighwayRightNext;
				break;

			case 31:
				guidance = m_GuidanceMgr.guideTunnelNext;
				break;
			case 32:
				guidance = m_GuidanceMgr.guideOverPassNext;
				break;
			case 33:
				guidance = m_GuidanceMgr.guideUnderPassNext;
				break;
			case 34:
				guidance = m_GuidanceMgr.guideCrossBridgeNext;
				break;

			case 35:
				guidance = m_GuidanceMgr.guideBoardFerryNext;
				break;
			case 36:
				guidance = m_GuidanceMgr.guideLeaveFerryNext;
				break;

			case 39:
				guidance = m_GuidanceMgr.guideTollGateNext;
				break;
				
			case 41:
				guidance = m_GuidanceMgr.guideViaPointNext;
				break;

			case 43:
				guidance = m_GuidanceMgr.guideDestinationNext;
				break;
			default:
				break;
		}

		if (guidance != null) {
			guidance.guideMe(dwManeuverCode, nNewDistanceToManeuver, dwDegreeDiff10,
					lOrdinalExit, null, szNextStreet, szNextNextStreet, szExit,
					szSign, szSigma, szNextStreetSpell, szNextNextStreetSpell,
					szExitSpell, bRedirected, bNextTowards, dwFollowManeuverCode,
					lFollowDistance, dwViewFlag, next);
		} else {
			LogUtil.logGuidance("guidance is NULL");
		}
	}

	/**
	 * Check speed limit warning
	 */
	public int speedWarningProc(int dwSpeedLimit, int dwCurrentSpeedKmph) {
		final Config cfg = GetConfig();

		// check cfg.SPEEDWARN
		if (isNavLinkConnected() == 0 && !cfg.SPEEDWARN) {
			return 1;
		}
		
		if(isNavLinkConnected() != 0 && cfg.NAVLINK_SPEEDWARN == 0){
			return 1;
		}

		// check route
		if (IsRouteExist() == 0) {
			return 1;
		}

		// check speed
		if (IsSimulationMode() != 0 || dwCurrentSpeedKmph == 0) {
			return 1;
		}
		
		// rounding offset for the converted tolerance
		final float TOLERANCE_CMP_VALUE = 0.5F;

		int speedtolerance = 0;
		
		if(isNavLinkConnected() != 0){
			speedtolerance = cfg.NAVLINK_SPEEDTOLERANCE;
			
			if(speedtolerance >= 0){
				// The cast truncates toward zero, so adding or subtracting 0.5 by sign rounds half
				// away from zero: 7.6 becomes 8.1 then 8, and -7.6 becomes -8.1 then -8.
				speedtolerance = (int) (StringUtil.MILE_TO_KM(speedtolerance) + TOLERANCE_CMP_VALUE);
			} else {
				speedtolerance = (int) (StringUtil.MILE_TO_KM(speedtolerance) - TOLERANCE_CMP_VALUE);
			}
		} else {
			speedtolerance = cfg.SPEEDTOLERANCE;

			if (cfg.DISTANCEUNIT != 0) // distance unit is mile
			{
				if(speedtolerance >= 0){
					speedtolerance = (int) (StringUtil.MILE_TO_KM(speedtolerance) + TOLERANCE_CMP_VALUE);
				} else {
					speedtolerance = (int) (StringUtil.MILE_TO_KM(speedtolerance) - TOLERANCE_CMP_VALUE);
				}
			}

		}

		
		//dwCurrentSpeedKmph and dwSpeedLimit Unit: KMPH
		if ((dwCurrentSpeedKmph + speedtolerance) < dwSpeedLimit) {
			if (m_bWarned) {
				return 1;
			}

			m_bWarned = true;

			final TTSMgr ttsMgr = GetTTSMgr();
			ttsMgr.getCurrentTTSPlayListMaker().guideSpeedWarning();
			ttsMgr.play(false);
		}
		// Playback is triggered on every call that passes the gates above, whether or not a
		// warning was queued. m_bSendVoiceNow is true only around it.
		m_bSendVoiceNow = true;
		GetTTSMgr().mTTSPlayer.playSound();
		GetTTSMgr().mTTSPlayer.bIsPlaybufferReady = false;
		m_bSendVoiceNow = false;

		return 1;
	}

	/**
	 * Auto Zoom Check
	 */
	public int autoZoomProc(int dwCurrentSpeedKmph) {
		final Config cfg = GetConfig();
		
		// In dual mode with NavLink connected, NAVLINK_ZOOMBYSPEED governs; otherwise ZOOMBYSPEED
		// does.
		if (!(isNavLinkConnected() != 0 && isDualMode) && !cfg.ZOOMBYSPEED) {
			return 1;
		}
		
		if(isNavLinkConnected() != 0 && isDualMode && !cfg.NAVLINK_ZOOMBYSPEED){
			return 1;
		}

		// check route
		if (IsRouteExist() == 0) {
			return 1;
		}

		// check speed
		if (IsSimulationMode() != 0) {
			return 1;
		}

		// Speed zoom runs only in map mode 3. It does not run within 5 s of m_dwPauseAutoZoomTime
		// or while an intersection zoom is active.
		if (m_nCurrentMapMode != 3) {
			return 1;
		}

		if (System.currentTimeMillis() - m_dwPauseAutoZoomTime < 5 * 1000) {
			return 1;
		}

		if (m_bisInterZooming) {
			return 1;
		}

		int lCurrentScale;
		int lCalculateScale = 3000;

		// Bands in km/h: below 40 gives 700, 40-55 gives 900, 56-71 gives 1400, 72-127 gives 2000,
		// and 128 and up gives 3000. For example, 60 km/h gives 1400.
		if (dwCurrentSpeedKmph < 40) {
			lCalculateScale = 700;
		} else if (dwCurrentSpeedKmph < 56) {
			lCalculateScale = 900;
		} else if (dwCurrentSpeedKmph < 72) {
			lCalculateScale = 1400;
		} else if (dwCurrentSpeedKmph < 128) {
			lCalculateScale = 2000;
		} else {
			lCalculateScale = 3000;
		}

		lCurrentScale = GetCurrentScale();
		if (lCalculateScale != lCurrentScale) {
			m_dwLastAutoZoomTime = System.currentTimeMillis();
		}

		// The timestamp was set just above whenever the target differs, so a differing scale is
		// applied in this same call. Resetting it to 0 keeps an unchanged scale from being
		// reapplied on later calls.
		if (m_dwLastAutoZoomTime > 0 && System.currentTimeMillis() - m_dwLastAutoZoomTime < 5000) {
			SetCurrentScale(lCalculateScale);
			ApplyMapDef();
			m_dwLastAutoZoomTime = 0;
		}

		return 1;
	}

	public int interZoomProc(int dwManeuverCode) {
		final Config cfg = GetConfig();
		if (!(isNavLinkConnected() != 0 && isDualMode) && !cfg.ZOOMATINTER) {
			return 1;
		}
		
		if(isNavLinkConnected() != 0 && isDualMode && !cfg.NAVLINK_ZOOMATINTER){
			return 1;
		}

		// check route
		if (IsRouteExist() == 0) {
			return 1;
		}

		// check speed
		if (IsSimulationMode() != 0) {
			return 1;
		}

		if (m_nCurrentMapMode != 3) {
			return 1;
		}

		// Intersection zoom waits 3 s after a pause, against 5 s for speed zoom.
		if (System.currentTimeMillis() - m_dwPauseAutoZoomTime < 3 * 1000) {
			return 1;
		}

		// Zoom levels 0..3 map to 400, 600, 800 and 1000; any other level keeps 1500.
		int lInterScale = 1500;

		if (isNavLinkConnected() != 0 && isDualMode) {
			switch (cfg.NAVLINK_INTERZOOMLEVEL) {
				case 0:
					lInterScale = 400;
					break;
				case 1:
					lInterScale = 600;
					break;
				case 2:
					lInterScale = 800;
					break;
				case 3:
					lInterScale = 1000;
					break;
			}
		} else {
			switch (cfg.INTERZOOMLEVEL) {
				case 0:
					lInterScale = 400;
					break;
				case 1:
					lInterScale = 600;
					break;
				case 2:
					lInterScale = 800;
					break;
				case 3:
					lInterScale = 1000;
					break;
			}
		}

		// Maneuver code 1 zooms in and remembers the previous scale. Any other code restores it
		// once and clears m_lPreScale so the restore is not repeated. m_bisInterZooming blocks
		// speed zoom in between.
		if (dwManeuverCode == 1) {
			m_bisInterZooming = true;

			m_lPreScale = GetCurrentScale();

			SetCurrentScale(lInterScale);
			ApplyMapDef();
		} else {
			m_bisInterZooming = false;

			if (m_lPreScale > 0) {
				SetCurrentScale(m_lPreScale);
				ApplyMapDef();
				m_lPreScale = 0;
			}
		}

		return 1;
	}

	/**
	 * Change the calculate range when tracking point change.
	 */
	public void UpdateCalculateRange() {
		PointInfo info = StringUtil.getCurrentLocationInfo();

		final Config cfg = GetConfig();

		startCalculateRange(StringUtil.ENPOINT2Byte(info.m_x, info.m_y),
				cfg.GMLAN_NORMAL_RANGE, cfg.GMLAN_NORMAL_RANGE, cfg.GMLAN_MAX_RANGE);
	}

	public void signGuidance() {
		
		if(m_szNextStreet != null && m_szNextStreet.length() > 0) {
			getRouteGuidancePanelManager().setVisibleViewSign(m_szNextStreet);
		} else {
			getRouteGuidancePanelManager().setVisibleViewSign("");
		}

		// Set sign object
		signViewController.setSignInfo(m_lSignCount, m_pSignInfo);

		
		// The GPS view button and zoom controls are shown only while the signpost is hidden.
		if(signViewController.isSignPostHidden()) {
			btnViewModeGPS.setVisibility(View.VISIBLE);
			zoomLayout.setVisibility(View.VISIBLE);
		} else {
			btnViewModeGPS.setVisibility(View.GONE);
			zoomLayout.setVisibility(View.GONE);
		}

		// Lane arrows are drawn only when neither the junction view nor the slider overlay is
		// showing.
		if(!getRouteGuidancePanelManager().isShowJunctionView() && sliderOutside.getVisibility() != View.VISIBLE) {
			// Draw lane information
			laneViewController.DrawLaneInfo(m_pldInfo);
		}

		if(getRouteGuidancePanelManager().isShowJunctionView() ) {
			// Set to junction view
			getRouteGuidancePanelManager().setJunctionUIParams();
		}
	}
	
	/**
	 * During simulation, sound plays at speed level 1; soundEndSimulationMode restores
	 * m_iSmulSpeed.
	 */
	public static void soundStartSimulationMode() {
		if (IsSimulationMode() != 0) {
			SetSimulationSpeedLevel(1);
		}
	}
	public static void soundEndSimulationMode() {
		if (IsSimulationMode() != 0) {
			SetSimulationSpeedLevel(m_iSmulSpeed);
		}
	}
	
	/*Host methods of buttons in layout file*/

	/**
	 * Process button to TBT
	 * @param v
	 */
	public void btnTBT(View v) {
		
		// Ignored in dual mode with NavLink connected.
		if(isNavLinkConnected() != 0 && isDualMode){
			return;
		}
		
		Intent i = new Intent(this, TurnByTurnActivity.class);
		i.putExtra("prevMode", m_nCurrentMapMode);
		startActivity(i);
	}

	/**
	 * Opens the label-on-map settings.
	 * @param v - View
	 */
	public void btnLabelOnMap(View v) {
		Intent i = new Intent(this, SettingListOnlyActivity.class);
		i.putExtra("FLAG_SETTING", 8);
		startActivity(i);
	}

	public void btnDone(View v) {

		Intent intent = null;

		// m_nPrevMapMode selects the screen the picked point returns to. Only 121 and 101 request
		// a map mode restore, and 170 stores home/office without starting an activity.
		switch (m_nPrevMapMode) {
			case 121: // itinerary item select
				needToRestoreMapMode = true;
				intent = new Intent(this, ItineraryMainActivity.class);
				break;
	
			case 62: // favorite select
				intent = new Intent(this, NewFavoriteActivity.class);
				break;
	
			case 170: // home / office input
				setHomeAndOffice();
				break;
	
			case 101: // add point to route
				needToRestoreMapMode = true;
				intent = new Intent(this, CreateRouteActivity.class);
				break;
	
			case 102: // detour
				intent = new Intent(this, DetourActivity.class);
				break;
	
			default:
				break;
	
		}

		if (intent != null) {
			// REORDER_TO_FRONT brings an existing instance forward instead of stacking a new one.
			// The extras carry the picked point.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("lx", mPointCoordinate.m_x);
			intent.putExtra("ly", mPointCoordinate.m_y);
			intent.putExtra("name", mPointCoordinate.GetName());
			intent.putExtra("address", mPointCoordinate.m_AddrInfo);
			startActivity(intent);
		}

	}

}
