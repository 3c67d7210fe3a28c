package gogo3.ennavcore2;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import com.util.CustomDialog;
import com.util.LogUtil;
import com.util.StringUtil;
import gogo3.connectivity.AOAMsgProcessor;
import gogo3.connectivity.BgWorker;
import gogo3.guidance.tts.TTSMgr;
import gogo3.settings.AbstractSettingsActivity;
import gogo3.view.CenterView;
import gogo3.view.FlagView;
import java.io.IOException;
import java.util.List;

public class EnNavCore2Activity extends AbstractSettingsActivity implements View.OnTouchListener, View.OnKeyListener {

    public static boolean m_isRerouting;
    public static int m_nCurrentMapMode = -1;

    public FlagView flagImage;
    public BgWorker mBgWorker;
    public CenterView broPoint;// screen가운데 flag 표시
    public CustomDialog m_CustomDialog;
    public boolean m_bRoutingInProgress;

    public boolean mIsAvoidRoute;

    public int m_lTotalDistance; // 전체거리
    public int m_lTotalSec; // 전체시간
    public int m_lRemainDistance; // 남은거리
    public int m_lRemainSec; // 남은시간

    static public boolean isAoaConnected = false;
    public AOAMsgProcessor aoaMsgProcessor = null;

    static public int     m_nGuidanceVoiceIndex = 0;
    static public boolean m_bGuidanceShoudBeGiven = false;
    static public int     m_nGuidanceType = 0;
    static public boolean m_bSendVoiceNow = false;
    static public int     m_nIsCallState = 0;
    static public boolean isDualMode = false;
    static public boolean isHULockMode = false;
    public boolean m_bGuidanceManeuverShowDist = true;

    public Dialog onFindRouteFail(Context context) {
        LogUtil.logRoute("m_isRerouting = " + m_isRerouting);

        if ( isNavLinkConnected() == 0 ) {
            if (m_isRerouting == false) {
                ClearRouteAll();
                restoreBasicMapMode();

                returnMapFromRouteFailed(context);

                if (m_CustomDialog != null && m_CustomDialog.isShowing())
                    m_CustomDialog.dismiss();

                m_CustomDialog = new CustomDialog(this, 1);
                m_CustomDialog.setTitle(R.string.AXXERA);
                m_CustomDialog.setMessage(R.string.FAILROUTE);
                m_CustomDialog.setCancelable(false);
                m_CustomDialog.setPositiveButton(R.string.OK, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        m_isRerouting = false;
                        m_bRoutingInProgress = false;
                        m_CustomDialog.dismiss();
                    }
                });
                m_CustomDialog.show();
                // Returns before the flag reset at the end; in this path the OK button handler
                // clears m_isRerouting and m_bRoutingInProgress.
                return m_CustomDialog;
            } else {
                StartGuidance(0, 1);
            }
        }
        else
        {
            if ( m_isRerouting == false ) {

                titleRightButtonClicked();
                /*---- send rerouting flag over NavLink ----*/
                lockNavLinkBuffer();
                if ( start2WriteNavLinkBuffer( 4, 20528 ) == 0 ) {
                    // Inside this branch m_isRerouting is always false, so the 4-byte payload
                    // written is the int 0.
                    write2NavLinkBuffer( StringUtil.intToBytes( m_isRerouting ? 1 : 0 ), 4 );
                    finish2WriteNavLinkBuffer();
                }
                unlockNavLinkBuffer();
            }
            else
            {
                LogUtil.logRoute("[ m_isRerouting != false");
                setRouteLine();
                StartGuidance(0, 1);
            }
        }
        // Every path except the dialog path above ends here, so both routing flags are cleared
        // whether or not NavLink is connected.
        m_isRerouting = false;
        m_bRoutingInProgress = false;

        return null;
    }

    public void returnMapFromRouteFailed(Context context){
        List<ActivityManager.RunningTaskInfo> taskList = ((ActivityManager)this.getSystemService(
                Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        // Relaunches only when another activity is on top. CLEAR_TOP with SINGLE_TOP reuses the
        // existing instance rather than stacking a new one.
        if(!taskList.get(0).topActivity.getShortClassName().equals("gogo3.ennavcore2.EnNavCore2Activity")){
            finishAllActivity();

            //해제
                    m_isRerouting = false;
                    m_bRoutingInProgress = false;

            Intent intent = new Intent(context, EnNavCore2Activity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    public void ClearRouteAll(){
        if(getRouteGuidancePanelManager()!=null){
            if(getRouteGuidancePanelManager().isShowJunctionView()){
                getRouteGuidancePanelManager().hideJuctionView();
            }
        }

        cancelRoute();
        ClearRoute();
        ClearStartLocation();
        ClearViaLocation();
        RestoreCurrentCarPosition();

        RemoveAvoidanceLinks();
        mIsAvoidRoute = false;

        GetConfig();
        // TTS play lists are cleared only in simulation mode.
        if(IsSimulationMode() != 0){
            GetTTSMgr().clearRecentPlayList();
            GetTTSMgr().clearPlayList();
        }

        GetPathIndex().Reset();
        // A save failure is logged and clearing continues.
        try {
            GetPathIndex().savePathIndex(this);
        } catch (IOException e) {
            LogUtil.logException(e);
        }
        if (broPoint.getVisibility() == View.VISIBLE) {
            broPoint.setVisibility(View.GONE);
        }
        if (flagImage.getVisibility() == View.VISIBLE) {
            flagImage.setVisibility(View.GONE);
        }
        clearAllLocationfor3DMode();

        // The clear command goes over NavLink only when not in head-unit lock, connected, and in
        // dual mode.
        if ( isHULockMode == false && isNavLinkConnected() != 0 && isDualMode == true ) {
            lockNavLinkBuffer();
            if ( start2WriteNavLinkBuffer( 0, 0xffdd0041 ) == 0 ) finish2WriteNavLinkBuffer();
            unlockNavLinkBuffer();
        }
    }

    public void clearRouteinRemoteFindRoute(){
        // While rerouting, the route and via points are kept; only the start location and car
        // position are reset.
        if(m_isRerouting == false) {
            ClearRoute();
            ClearViaLocation();
        }
        ClearStartLocation();
        RestoreCurrentCarPosition();
    }

    final Runnable mAfterGuidanceCallback = new Runnable() {
        @Override
        public void run() {
            // Runs on mBgWorker. It ends guidance before starting it again with (0,0).
            EndGuidance();
            StartGuidance(0,0);
        }
    };

    public void afterEndGuidance(){
        // Outside simulation, and when not in map mode 2, the route is cleared. Otherwise guidance
        // is restarted on the background worker, which may run after ResetGuidance below.
        if ( IsSimulationMode() == 0 && m_nCurrentMapMode != 2 ) {
            ClearRouteAll();
            if ( m_nCurrentMapMode != 8 )
                changeLayout(0);
        } else {
            if ( IsPedestrianMode() != 0 ) {
                try {
                    changeLayout(7);
                } catch (Exception e) {
                    LogUtil.logException("afterEndGuidance: " + e);
                }
            } else {
                try {
                    if (m_nCurrentMapMode != 8)
                        changeLayout(3);
                } catch (Exception e) {
                    LogUtil.logException("afterEndGuidance: " + e);
                }
            }
            mBgWorker.post(mAfterGuidanceCallback);
        }
        ResetGuidance();
    }

    /**
     * Posts the guidance restart before sending the worker message.
     */
    public void afterSimulation(){
        mBgWorker.post(mAfterGuidanceCallback);

        try {
            Message msg = new Message();
            msg.what = 17;
            msg.arg1 = 3;
            mBgWorker.sendMessage(msg);
        } catch (Exception e) {
            LogUtil.logException("afterSimulation: " + e);
        }
        ResetGuidance();
    }

    public class RerouteResultChecker extends AsyncTask<Object, Object, Boolean> {

        @Override
        protected Boolean doInBackground(Object... objects) {
            final int ROUTE_PLEID = 2;
            // ROUTE_PLEID가 2이면 pathId가 생성되어서 return 된것이다
            while (GetRouterStatus() != ROUTE_PLEID) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    LogUtil.logException("InterruptedException ");
                }
            }

            return (GetRoutingResultStatus() >= 0);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Runs on the UI thread. makeRoutingResult is called with either result value.
            makeRoutingResult(EnNavCore2Activity.this,null);
        }
    }

    /**
     * Synchronized so concurrent senders do not interleave. Data is dropped when AOA is not
     * connected.
     */
    public synchronized void sendBinary(byte[] data) {
        if (isAoaConnected) {
            aoaMsgProcessor.sendDataTask(data);
        }
    }

    boolean bCheckPassedVia = false;
    public int GuidanceProc(int nGuidanceStatus, int nSubEvent, int nSubEventData, int nTurnIndex, int nVehicleDistance, int bLaneFound, int bTotalLength, int bTotalTime, int nRemainLength, int nRemainTime,
                            byte ptLeftDistance[], byte ptRemainDistance[], byte ptLeftTime[], byte ptRemainTime[], byte ptLeftTo[], byte ptRemainTo[], byte ptNextRoad[], byte ptNextNextRoad[],
                            byte nLaneCount[], int nLanePosition[], int nLaneAngle, byte nSignCount[], int nTrafficSignIndex, int nTrafficSignType, int bSendPandect, int bFuelItem, int bPlaySimulationNav,
                            int nGuidanceVoiceIndex, int nGuidanceType, int bShouldBeGiven) {

        // Blocks the calling thread for 10 ms on every guidance callback.
        SystemClock.sleep(10);

        // notify NavLink when the guidance type changes
        if ( (nGuidanceStatus == 100 || nGuidanceStatus == 101) && m_nGuidanceType != nGuidanceType && isNavLinkConnected() != 0 ) {
            // Picks the NavLink command from the previous guidance type, so it must run before
            // m_nGuidanceType is overwritten below. If the previous type was 1 it sends 135187,
            // otherwise 135186.
            if ( m_nGuidanceType == 1 ) {
                lockNavLinkBuffer();
                if ( start2WriteNavLinkBuffer( 0, 135187 ) == 0 ) finish2WriteNavLinkBuffer();
                unlockNavLinkBuffer();
            } else {
                lockNavLinkBuffer();
                if ( start2WriteNavLinkBuffer( 0, 135186 ) == 0 ) finish2WriteNavLinkBuffer();
                unlockNavLinkBuffer();
            }
        }
        m_nGuidanceType = nGuidanceType;
        m_nGuidanceVoiceIndex = nGuidanceVoiceIndex;
        m_bGuidanceShoudBeGiven = bShouldBeGiven != 0;
        // Latched to true here; this method never sets it back to false.
        if ( m_bGuidanceShoudBeGiven ) m_bSendVoiceNow = true;

        // suppress guidance voice during a call
        if ( getNavLinkConnected() >= 50 && isDualMode == false ) {
            if ( nGuidanceStatus == Resource.GUIDANCE_SAFETY && m_nIsCallState != 0 ) {
                m_bGuidanceShoudBeGiven = false;
            } else if ( m_nIsCallState != 0 && m_nGuidanceType > 2 ) {
                m_bGuidanceShoudBeGiven = false;
            }
        }

        // A positive reported total wins, otherwise the path total is used. For example,
        // bTotalLength 0 with a path length of 12000 gives m_lTotalDistance 12000.
        m_lTotalDistance = bTotalLength > 0 ? bTotalLength : GetTotalLengthOfPath();
        m_lTotalSec = bTotalTime > 0 ? bTotalTime : GetTotalTimeOfPath();
        m_lRemainDistance = nRemainLength;
        m_lRemainSec = nRemainTime;

        switch(nGuidanceStatus) {
            case 100:
            case 101: {
                // Null byte arrays become empty strings. trim() also strips trailing NUL padding,
                // because it drops every char at or below U+0020.
                ProcessGuidance(nSubEvent, nSubEventData, nTurnIndex, nVehicleDistance, bLaneFound != 0, bTotalLength, bTotalTime, nRemainLength, nRemainTime,
                        ptLeftDistance != null ? new String(ptLeftDistance).trim() : "", ptRemainDistance != null ? new String(ptRemainDistance).trim() : "",
                        ptLeftTime != null ? new String(ptLeftTime).trim() : "", ptRemainTime != null ? new String(ptRemainTime).trim() : "",
                        ptLeftTo != null ? new String(ptLeftTo).trim() : "", ptRemainTo != null ? new String(ptRemainTo).trim() : "",
                        ptNextRoad != null ? new String(ptNextRoad).trim() : "", ptNextNextRoad != null ? new String(ptNextNextRoad).trim() : "",
                        StringUtil.bytes2LANEDIRECTION(nLaneCount), nLanePosition, nLaneAngle,
                        StringUtil.bytes2LANECONNECTIVITYSIGNARRAY(nSignCount, nLaneAngle), nTrafficSignIndex, nTrafficSignType, bSendPandect != 0, bFuelItem != 0);
                break;
            }
            // Overwrites the totals set above with path totals and makes remaining equal to total.
            case Resource.GUIDANCE_START: { //guidance init
                LogUtil.logMethod("[" + Resource.GUIDANCE_START + "] Resource.GUIDANCE_START");
                GetGuidanceMgr().initGuidaneMgr(this);
                m_lTotalDistance = GetTotalLengthOfPath();
                m_lTotalSec = GetTotalTimeOfPath();
                m_lRemainDistance = m_lTotalDistance;
                m_lRemainSec = m_lTotalSec;
                m_nGuidanceVoiceIndex = 0;

                break;
            }
            case Resource.GUIDANCE_END: {
                LogUtil.logMethod("[" + Resource.GUIDANCE_END + "] Resource.GUIDANCE_END");
                afterEndGuidance();
                break;
            }
            case Resource.GUIDANCE_SAFETY: {
                LogUtil.logMethod("[" + Resource.GUIDANCE_SAFETY + "] Resource.GUIDANCE_SAFETY");
                int nCurrentSpeed = StringUtil.getCurrentSpeed();
                speedWarningProc(nCurrentSpeed, nVehicleDistance);
                break;
            }
            case Resource.GUIDANCE_ROADNAME: {
                LogUtil.logMethod("[" + Resource.GUIDANCE_ROADNAME + "] Resource.GUIDANCE_ROADNAME");
                break;
            }
            case Resource.GUIDANCE_INITIALIZE: {
                LogUtil.logMethod("[" + Resource.GUIDANCE_INITIALIZE + "] Resource.GUIDANCE_INITIALIZE");
                break;
            }
            case Resource.GUIDANCE_REROUTING: {
                LogUtil.logMethod("[" + Resource.GUIDANCE_REROUTING + "] Resource.GUIDANCE_REROUTING");
                bCheckPassedVia = false;
            	GetTTSMgr().mTTSPlayer.isTTSPlaying = false;

                // m_isRerouting is set before the checker starts, so further reroute events do not
                // start a second checker until the flag is cleared. HoldRerouting still runs on
                // every reroute event.
                if ( isNavLinkConnected() == 0 && m_isRerouting == false ) {
                    m_isRerouting = true;
                    new RerouteResultChecker().execute(new Object[]{null});
                }

                HoldRerouting(3000);
                break;
            }
            case Resource.GUIDANCE_HIGHLIGHT: {
                LogUtil.logMethod("[" + Resource.GUIDANCE_HIGHLIGHT + "] Resource.GUIDANCE_HIGHLIGHT");

                if ( isNavLinkConnected() != 0 ) {
                    lockNavLinkBuffer();
                    if ( start2WriteNavLinkBuffer( 0, 135187 ) == 0 ) finish2WriteNavLinkBuffer();
                    unlockNavLinkBuffer();
                }

                TTSMgr ttsMgr = GetTTSMgr();
                ttsMgr.getCurrentTTSPlayListMaker().guideHighLight();
                ttsMgr.play(false);
                break;
            }
        }

        // Level 30 or above gets full guidance data. Any lower connected level gets the
        // turn-by-turn form with destination and current via names as default-charset bytes.
        if ( getNavLinkConnected() >= 30 )
            sendGuidanceDataWithShowDist( m_bGuidanceManeuverShowDist==true?1:0 );
        else if ( isNavLinkConnected() != 0 ) {
            sendLowEndTBTGuidanceDataWithShowDist( m_bGuidanceManeuverShowDist==true?1:0, (GetPathIndex().GetDestName()).getBytes(), (GetPathIndex().GetViaName(GetCurrentViaPointIndex())).getBytes() );
        }

        /*
         * if playbufferReady
         */
         if ( GetTTSMgr().mTTSPlayer.bIsPlaybufferReady == true ) {
             // Applying the NaviLinkManager
             if ( (getNavLinkConnected() != 50 && getNavLinkConnected() != 54) || m_bSendVoiceNow == true ) {
                 if ( getNavLinkConnected() != 40 ) { //notLowEnd.
                     LogUtil.logHighMessage("[FINAL] Call playSound()");
                     GetTTSMgr().mTTSPlayer.playSound();
                 }
             } else {
                 LogUtil.logHighMessage("[FINAL] Call sendPlayIndex()");
                 GetTTSMgr().mTTSPlayer.sendPlayIndex();
                 GetTTSMgr().clearPlayList();
             }

             GetTTSMgr().mTTSPlayer.bIsPlaybufferReady = false;
         }

         // Resets the flag so it only holds during this call, after the suppression above and the
         // play step have read it.
         if ( m_bGuidanceShoudBeGiven == true ) m_bGuidanceShoudBeGiven = false;
        return  0;
    }
}
