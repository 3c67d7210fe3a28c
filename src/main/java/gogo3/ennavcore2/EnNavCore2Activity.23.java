package gogo3.ennavcore2;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import com.config.Config;
import com.util.LogUtil;
import com.util.OrientationControl;
import com.util.StringUtil;
import gogo3.connectivity.AOAMsgProcessor;
import gogo3.connectivity.MsgProcessor;
import gogo3.googleplaces.MapSearchProcess;
import gogo3.route.MultiRouteActivity;
import gogo3.route.RouteGuidancePanelManager;
import gogo3.route.RouteSummaryActivity;
import gogo3.route.TurnByTurnActivity;
import gogo3.settings.AbstractSettingsActivity;
import gogo3.truck.RestrictionAlert;
import java.io.UnsupportedEncodingException;

import opengl.scenes.GLSurfaceView;

public class EnNavCore2Activity extends AbstractSettingsActivity implements View.OnTouchListener, View.OnKeyListener {
    public static int m_nCurrentMapMode = -1;
    public static int nReDraw = 0;

    public static boolean m_bGuideAgain = false;

    public static boolean isAoaConnected = false;
    public static boolean bSendCaptureImage = false;

    public static boolean isDualMode = false;

    public boolean m_bRoutingInProgress;

    private RelativeLayout guidancePanel;
    public RelativeLayout mapBottomView;
    public RelativeLayout m_ButtonLayout;
    public RelativeLayout blackPanel_layout;
    public RelativeLayout myVehicleLayout;
    public View caution_layout;
    public View whereAmIInfoPanel;
    public View whereAmITabPanel;

    public RelativeLayout btn_settings;
    public EditText inputMapSearch;
    public MapSearchProcess mapSearchManager;
    public boolean isOptionsVisible = false;

    public MsgProcessor msgProcessor;
    public AOAMsgProcessor aoaMsgProcessor = null;
    public long lastTickPingReceived;

    // OpenGL
    public GLSurfaceView mGLSurfaceView;
    public RestrictionAlert truckAlert;
    public DrawCallback drawCallback = new DrawCallback();
    /**
     * In milliseconds; mode 1 returns to the car position 10 s after m_lTickRefreshMapModeTime
     * unless zooming or options are shown.
     */
    private long MAX_REFRESHTIME = 10000L;

    public long m_lTickRefreshMapModeTime = System.currentTimeMillis();

    boolean needDialog[] = null;

    /**
     * Handles one message per call for the map's background worker. Numbered messages are one-off
     * actions; any other message runs a periodic map tick.
     */
    public class BgWorkerCallback {
        public long lastTimeWhereAmIUpdated = 0;
        public boolean mDone, mPause;
        /**
         * Returns -2 once mDone is set and -1 after any numbered message. For the default tick it
         * returns a wait in milliseconds that is never negative: the tick period minus the time
         * this pass took.
         */
        public long doBackgroundWork(Message msg) throws UnsupportedEncodingException {
            long delay = -1;

            if (!mDone) {

                switch (msg.what) {
                    case 10:
                        UpdateCalculateRange();
                        break;
                    case 11:
                        makeRemoteRoutingResult(EnNavCore2Activity.this);
                        break;
                    case 13: {
                        // Expects the payload under "data" and its length under "size".
                        msgProcessor.MSG_Processor_ProcessData(msg.getData().getByteArray("data"), msg.getData().getInt("size"));
                        break;
                    }
                    case 14:
                        // nothing to do for this message
                        break;
                    case 15: {
                        Bundle b = msg.getData();
                        singleLineAddress(b.getByteArray("data"), b.getInt("size"));
                    }
                    break;
                    case 16: {
                        m_bGuideAgain = true;
                    }
                    break;
                    case 17: {
                        // Ignored in map mode 8; only vehicle types 0, 3 and 7 change the layout.
                        if (EnNavCore2Activity.m_nCurrentMapMode != 8) {
                            int nGuidncanceVehicleType = msg.arg1;
                            switch (nGuidncanceVehicleType) {
                                case 0:
                                    changeLayout(0);
                                    break;
                                case 3:
                                    changeLayout(3);
                                    break;
                                case 7:
                                    changeLayout(7);
                                    break;
                            }
                        }
                        break;
                    }

                    case 18: {
                        // Dialogs are dismissed only when a nav link is connected.
                        if (isNavLinkConnected() != 0)
                            dismissDialogsInMainMap();
                        break;
                    }

                    case 19:
                        lFindRouteSuccessIntervalTick = System.currentTimeMillis();
                        break;
                    case 20: {
                        LogUtil.logMethod("CALL MESSAGE_REFRESH_TEXT_GUIDANCE");
                        // initializeData runs on its own thread. Text guidance is sent only with a
                        // nav link and when initialization did not return -1, and the tick is
                        // stamped after both.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                int aoaRet = GetTextGuidanceMgr().initializeData();
                                if (isNavLinkConnected() != 0) {
                                    if (aoaRet != -1) {
                                        GetTextGuidanceMgr().sendTextGuidanceData();
                                    }
                                }
                                lFindRouteSuccessIntervalTick = System.currentTimeMillis();
                            }
                        }).start();
                    }
                    break;
                    default: {
                        long timeMs = 250L;

                        // Accessory-driven branch: link type at least 40, excluding 52, and not
                        // dual mode. Everything else, including no link, takes the local-map
                        // branch below.
                        if (getNavLinkConnected() >= 40 && getNavLinkConnected() != 52 && getNavLinkConnected() != 11 && !isDualMode) {
                            long tickUiStart = System.currentTimeMillis();

                            if (!m_bRoutingInProgress) {
                                DoPositioning();
                                if (getRouteGuidancePanelManager() != null) {
                                    getRouteGuidancePanelManager().DrawJunctionImage(onMainMap);
                                }
                                // Type 54 also refreshes truck restriction data on each tick.
                                if (getNavLinkConnected() == 54) {
                                    truckAlert.updateAttributeData();
                                }
                            } else {
                                sendPing();
                            }

                            GetTTSMgr().checkResponse();
                            // A value of 0 means no ping has arrived yet, so the timeout cannot
                            // fire before the first ping.
                            if (lastTickPingReceived != 0) {
                                // After 30 s without a ping, type 50 reports a non-responding
                                // accessory. Type 54 resets AOA and clears the link, so later
                                // ticks take the other branch.
                                if (tickUiStart - lastTickPingReceived > 30000) {
                                    if (getNavLinkConnected() == 50) {
                                        if (isAoaConnected) {
                                            aoaMsgProcessor.notResponseAccessory();
                                        }
                                    } else if (getNavLinkConnected() == 54) {
                                        if (isAoaConnected) {
                                            aoaMsgProcessor.sendResetAOA(false);
                                            setNavLinkConnected(0);
                                        }
                                    } else {
                                        LogUtil.logMethod("Connection Type : " +
                                                getNavLinkConnected());
                                    }
                                }
                            }

                            // The black panel is set up only once, while blackPanel_layout is
                            // still null. bringToFront below relies on
                            // setBlackPanelVisibility(true) having assigned it.
                            if (blackPanel_layout == null) {
                                if (myVehicleLayout != null && myVehicleLayout.getVisibility() == View.VISIBLE) {
                                    setTitleBarVisibility(View.GONE);
                                    myVehicleLayout.setVisibility(View.GONE);
                                }
                                slider.toCenterFromWrongMove();

                                // every pending dialog except index 1 is dropped
                                for (int i = 0; i < needDialog.length; i++) {
                                    if (i != 1) {
                                        needDialog[i] = false;
                                    }
                                }
                                dismissDialogsInMainMap();

                                setBlackPanelVisibility(true);
                                blackPanel_layout.bringToFront();

                                showBTAlert();
                            }

                            if (caution_layout != null) {
                                dismissCautionDialog();
                            }

                            long tickUiEnd = System.currentTimeMillis();

                            // Type 54 ticks every 166 ms instead of 250 ms.
                            timeMs = (getNavLinkConnected() == 54) ? 166 : timeMs;

                            // Keeps ticks on a fixed period. With timeMs 250 and a 90 ms pass the
                            // delay is 160; a 300 ms pass gives 0.
                            delay = ((tickUiEnd - tickUiStart) < timeMs) ? (timeMs - (tickUiEnd - tickUiStart)) : 0;
                        } else {
                            long tickUiStart = System.currentTimeMillis();

                            Config config = GetConfig();
                            // Falls back to loading the config directly when GetConfig() returns
                            // null.
                            if (config == null) {
                                config = new Config(EnNavCore2Activity.this).loadConfig(EnNavCore2Activity.this);
                            }

                            // While routing is in progress nothing is positioned or drawn; in dual
                            // mode with a link only the ping is kept going.
                            if (!m_bRoutingInProgress) {
                                DoPositioning();
                                if (isNavLinkConnected() != 0 && isDualMode) {
                                    if (getRouteGuidancePanelManager() != null) {
                                        getRouteGuidancePanelManager().DrawJunctionImage(onMainMap);
                                    } else {
                                        LogUtil.logMethod("DrawJunctionImage False");
                                    }
                                }
                                if (getNavLinkConnected() == 52) {
                                    // Type 52 also fixes the screen orientation on every tick.
                                    OrientationControl.fixOrientation(EnNavCore2Activity.this, true);
                                }

                                // start a search once the keyword has been left unchanged for a second
                                if (m_nCurrentMapMode == 30) {
                                    if (mapSearchManager != null) {
                                        if (!mapSearchManager.isSearchProcessActivated) {
                                            // A lastKeywordInputTick of -1 means no pending
                                            // keyword. This check repeats on every tick while
                                            // isSearchProcessActivated is false.
                                            if (mapSearchManager.lastKeywordInputTick != -1 && System.currentTimeMillis() - mapSearchManager.lastKeywordInputTick >= 1000) {
                                                String search = StringUtil.getStringWithoutPattern(inputMapSearch.getText().toString());
                                                if (search.length() > 0)
                                                    mapSearchManager.startAutoCompleteSearch();
                                                else
                                                    mapSearchManager.startRecentSearch();
                                            }
                                        }
                                    }
                                }

                                // While the main map is paused, only turn-by-turn data is
                                // refreshed. The map is rendered only when a route summary or
                                // multi-route screen is open, or when the positioning callback
                                // asks for it.
                                if (mPause) {
                                    if (TurnByTurnActivity.tbtMgr != null) {
                                        TurnByTurnActivity.tbtMgr.updateTBT();
                                    }
                                    for (Activity a : GetActivityList()) {
                                        if (a instanceof RouteSummaryActivity
                                                || (a instanceof MultiRouteActivity)) {
                                            mGLSurfaceView.Render(nReDraw);
                                            // One render is enough however many such screens are
                                            // open.
                                            break;
                                        }
                                    }
                                    EnActivity.OnPositioningWhenMainMapPaused callback = getPositioningCallback();
                                    if (callback != null) {
                                        if (callback.run(EnNavCore2Activity.this)) {
                                            mGLSurfaceView.Render(nReDraw);
                                        }
                                    }
                                } else {
                                    // Type 52 keeps the black panel over the map; any other type
                                    // hides it if it is shown.
                                    if (getNavLinkConnected() == 52) {
                                        if (blackPanel_layout == null) {
                                            setBlackPanelVisibility(true);
                                            blackPanel_layout.bringToFront();
                                        }
                                    } else {
                                        if (blackPanel_layout != null) {
                                            setBlackPanelVisibility(false);
                                        }
                                    }

                                    setViewModeIcon();
                                    setStatus();

                                    getGuidanceInfoPanelManager().updateSpeedLayout();
                                    getGuidanceInfoPanelManager().updateCurrentSpeed();

                                    int selectVehicle = config.SELECTVEHICLE;

                                    // With a nav link the vehicle comes from the link's own
                                    // setting.
                                    if (isNavLinkConnected() != 0) {
                                        selectVehicle = config.NAVLINK_SELECTVEHICLE;
                                    }

                                    if (selectVehicle == 0) {

                                        truckAlert.updateAttributeData();

                                       // Restriction alerts show only in map modes 0, 2 and 3, and
                                       // only while remainDistance is not negative.
                                       if ((m_nCurrentMapMode != 3 &&
                                                m_nCurrentMapMode != 2 &&
                                                m_nCurrentMapMode != 0)
                                       ||  truckAlert.remainDistance < 0) {
                                           getGuidanceInfoPanelManager().dismissRestrictionAlert();
                                        } else {
                                           int alertCount = getGuidanceInfoPanelManager()
                                                    .getRestrictioncount(truckAlert);

                                           if(getGuidanceInfoPanelManager().isShowGuidanceInfoPanel() == true) {
                                               getGuidanceInfoPanelManager().updateGuidanceInfoPanelLayoutParams(alertCount);
                                           } else {
                                               getGuidanceInfoPanelManager().showGuidanceInfoPanel();
                                           }

                                            if (alertCount > 0) {
                                                getGuidanceInfoPanelManager().setRestrictionData(alertCount, truckAlert);
                                            } else {
                                                getGuidanceInfoPanelManager().dismissRestrictionAlert();
                                            }
                                        }
                                    } else {
                                        getGuidanceInfoPanelManager().dismissRestrictionAlert();
                                    }


                                    switch (m_nCurrentMapMode) {
                                        // Mode -1, the starting value, is handled like mode 0.
                                        case -1:
                                        case 0: {
                                            setStatus1(true);
                                            setStatus2(true);
                                            break;
                                        }
                                        case 1: {
                                            // return to the car position once the map has been left alone long enough
                                            if (System.currentTimeMillis() - m_lTickRefreshMapModeTime > MAX_REFRESHTIME
                                                    && !drawCallback.isZoomIn
                                                    && !drawCallback.isZoomOut
                                                    && !isOptionsVisible) {
                                                titleRightButtonClicked();
                                                RestoreCurrentCarPosition();
                                            }
                                            break;
                                        }
                                        case 2:
                                        case 3:
                                        case 7: {
                                            if (getRouteGuidancePanelManager() != null) {
                                                if (getRouteGuidancePanelManager().isShowRouteGuidancePanel() == true) {
                                                    signGuidance();
                                                } else {
                                                    getRouteGuidancePanelManager().checkOrientationForTBTUI();

                                                    getRouteGuidancePanelManager().showRouteGuidancePanel();
                                                }
                                            } else {
                                                // Created lazily the first time a guidance mode (2,
                                                // 3 or 7) is reached; the button column is then
                                                // re-anchored below the settings button.
                                                setRouteGuidancePanelManager(new RouteGuidancePanelManager(EnNavCore2Activity.this, guidancePanel));
                                                getRouteGuidancePanelManager().showRouteGuidancePanel();

                                                // The constructor used here takes a plain
                                                // ViewGroup.LayoutParams, so only width and height
                                                // carry over; earlier rules and margins on
                                                // m_ButtonLayout are dropped and rebuilt below.
                                                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(m_ButtonLayout.getLayoutParams());
                                                p.addRule(RelativeLayout.BELOW, btn_settings.getId());

                                                changeguidance();

                                                // The bottom-view check runs after changeguidance(),
                                                // so it sees the visibility that call leaves.
                                                if (mapBottomView.getVisibility() == View.VISIBLE)
                                                    p.addRule(RelativeLayout.ABOVE, mapBottomView.getId());
                                                else
                                                    p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                                m_ButtonLayout.setLayoutParams(p);
                                            }

                                            // With a nav link the junction image is drawn in the
                                            // connected branches instead.
                                            if (isNavLinkConnected() == 0) {
                                                if (getRouteGuidancePanelManager() != null) {
                                                    getRouteGuidancePanelManager().DrawJunctionImage(onMainMap);
                                                }
                                            }

                                            setStatus1(false);
                                            setStatus2(false);
                                            break;
                                        }
                                        case 8: {
                                            if (whereAmIInfoPanel != null && whereAmITabPanel != null) {
                                                if (tickUiStart - lastTimeWhereAmIUpdated > 1000) {
                                                    lastTimeWhereAmIUpdated = tickUiStart;
                                                    setWhereAmIDataToView();
                                                }
                                            }
                                            break;
                                        }
                                    }

                                    mGLSurfaceView.Render(nReDraw);

                                    // send the mini map capture once when it has been requested
                                    if(bSendCaptureImage && isClusterMode() == 0) {
                                        ADAS_sendMiniMap(1);
                                        bSendCaptureImage = false;
                                    }
                                }
                            } else {
                                if (isNavLinkConnected() != 0
                                        && isDualMode
                                        && m_bRoutingInProgress) {
                                    sendPing();
                                }
                            }

                            if (isNavLinkConnected() != 0 && isDualMode) {

                                GetTTSMgr().checkResponse();

                                if (lastTickPingReceived != 0) {
                                    if (tickUiStart - lastTickPingReceived > 30000) {
                                        if (getNavLinkConnected() == 54) {
                                            if (isAoaConnected) {
                                                aoaMsgProcessor.sendResetAOA(false);
                                                setNavLinkConnected(0);
                                            }
                                        } else {
                                            LogUtil.logMethod("Connection Type : " +
                                                    getNavLinkConnected());
                                        }
                                    }
                                }
                            }
                            else {
                                // Without a dual-mode link the ping timeout is 10 s, and AOA is
                                // reset without clearing the link type.
                                if (lastTickPingReceived != 0 && tickUiStart - lastTickPingReceived > 10000) {
                                    if (isAoaConnected) {
                                        aoaMsgProcessor.sendResetAOA(false);
                                    }
                                }
                            }
                            long tickUiEnd = System.currentTimeMillis();

                            if (isNavLinkConnected() != 0 && isDualMode) {
                                // Dual mode keeps 250 ms, or 166 ms for type 54.
                                timeMs = (getNavLinkConnected() == 54) ? 166 : timeMs;

                                delay = ((tickUiEnd - tickUiStart) < timeMs) ? (timeMs - (tickUiEnd - tickUiStart)) : 0;
                            } else {
                                long timeUsed = System.currentTimeMillis() - tickUiStart;

                                // Period by link: type 30 gives 250 ms, 52 gives 125 ms, and any
                                // other non-zero type except 11 gives 500 ms. With no link or type
                                // 11 it is 125 ms while not paused, else the default 250 ms.
                                // Example: type 52 with 40 ms used gives an 85 ms delay.
                                if ((getNavLinkConnected() != 0) && (getNavLinkConnected() != 11)) {
                                    switch (getNavLinkConnected()) {
                                        case 30:
                                            timeMs = 250;
                                            break;
                                        case 52:
                                            timeMs = 125;
                                            break;
                                        default:
                                            timeMs = 500;
                                            break;
                                    }
                                } else {
                                    if (!mPause) {
                                        timeMs = 125;
                                    }
                                }
                                delay = timeUsed <= timeMs ? (timeMs - timeUsed) : 0;
                            }
                        }
                    }
                    break;
                }
            } else {
                delay = -2;
            }
            return delay;
        }
    }

    long lFindRouteSuccessIntervalTick = 0;
}
