package gogo3.ennavcore2;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.config.Config;
import com.util.CustomDialog;
import com.util.LogUtil;
import com.util.OrientationControl;
import com.util.StringUtil;
import gogo3.connectivity.AOAMsgProcessor;
import gogo3.connectivity.BgWorker;
import gogo3.connectivity.MsgProcessor;
import gogo3.definitions.Resource;
import gogo3.download.status.DownloadProcessStatus;
import gogo3.favorite.FavoriteDBManager;
import gogo3.googleplaces.MapSearchProcess;
import gogo3.itinerary.ItineraryDBManager;
import gogo3.mapmenu.MainMapSlideMenu;
import gogo3.recentlist.RecentListDBManager;
import gogo3.route.RoutingOptionMenu;
import gogo3.settings.AbstractSettingsActivity;
import gogo3.settings.status.LowBatteryBroadcastReceiver;
import gogo3.user.HomeOfficeDBManager;
import gogo3.view.CenterView;
import gogo3.view.CheckMapUpdateManager;
import gogo3.view.FlagView;
import gogo3.view.IntroDialog;
import gogo3.view.LaneViewController;
import gogo3.view.SignPostViewManager;

import opengl.scenes.GLSurfaceView;

/**
 * Main map activity. It drives the native map engine's lifecycle, the GL map surface, the
 * background worker, the NavLink and AOA links, and the map-mode-specific UI restored on resume.
 */
public class EnNavCore2Activity extends AbstractSettingsActivity implements View.OnTouchListener, View.OnKeyListener {

    public SignPostViewManager signViewController;
    public LaneViewController laneViewController;
    private int viewPortHeight = 0;
    private int viewPortWidth;
    public static int m_nCurrentMapMode = -1;
    public int m_nPrevMapMode;
    public int m_nSimulMode = 0;
    public static int m_iSmulSpeed = 5;
    public static boolean bAnimationDisable = false;
    public static boolean isDualMode = false;
    public static boolean isHULockMode = false;
    public static boolean isLockCheck = false;
    public FlagView flagImage;
    public CenterView broPoint;
    public int mCurrentScale;
    public MapSearchProcess mapSearchManager;
    public GestureDetector gestureDetect;
    public boolean m_bRoutingInProgress;
    boolean isEnteredMyVehicleSetting = false;
    public boolean isEngineInited = false;
    public boolean isStopped = false;
    public int viewModeAngle = -1;
    public CheckMapUpdateManager mUpdateManager = null;
    public RelativeLayout mapBottomView;
    public boolean isOptionsVisible = false; // 옵션 메뉴 보여지는 유무
    public RelativeLayout blackPanel_layout;
    public int WHERE_AM_I_X = 0;
    public int WHERE_AM_I_Y = 0;
    public GLSurfaceView mGLSurfaceView;
    public int width;
    public int height;
    public Handler uiControlHandler;
    private boolean isPermissionAllowed = false;
    public static boolean mIntroDismissed;
    public static boolean mMgrIsReady;
    private LowBatteryBroadcastReceiver lBattery = null;
    public BgWorkerCallback mBgWorkerCallback = new BgWorkerCallback();
    public IntroDialog introDialog = null;
    public RoutingOptionMenu routingOptionView = null;
    private boolean mapUpdateCheck = false;
    public long m_lTickRefreshMapModeTime = System.currentTimeMillis();
    public CustomDialog m_CustomDialog;
    private boolean mLocaleIsApplied;
    public static boolean mShowDialogIsTried;
    public View caution_layout;
    public CheckBox chk_caution;
    public Button btn_caution_ok;
    public DownloadProcessStatus downloadStatusManager = null;
    public MsgProcessor msgProcessor;
    public AOAMsgProcessor aoaMsgProcessor = null; // AOA
    public BgWorker mBgWorker;
    public boolean fullScreenMode = false;
    View decorView;
    private int navigationBarHeight = 0;
    private LinearLayout layout_main_map;

    protected void onDestroy() {
        // While NavLink is connected, one buffer write is framed by lock and unlock. Finish is
        // called only when start returns 0, but unlock always runs.
        if (isNavLinkConnected() != 0) {
            lockNavLinkBuffer();
            if (start2WriteNavLinkBuffer(0, 0xff000101) == 0) {
                finish2WriteNavLinkBuffer();
            }
            unlockNavLinkBuffer();

            // This 100 ms pause blocks the main thread before teardown begins. An interrupt is
            // only printed, and teardown continues.
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Full teardown runs only after permission is granted and either the download status is
        // 990 or a map update check was started. Otherwise this method only calls super and may
        // kill the process.
        if (isPermissionAllowed) {
            if (downloadStatusManager.DOWNLOADSTATUS == 990 || mapUpdateCheck) {
                try {
                    // unregisterReceiver throws IllegalArgumentException for a receiver that is
                    // not registered. It is logged so the rest of the teardown still runs.
                    if (lBattery != null)
                        unregisterReceiver(lBattery);
                } catch (IllegalArgumentException i) {
                    LogUtil.logException(i);
                }

                if (aoaMsgProcessor != null) {
                    aoaMsgProcessor.destroyAOA();
                }

                // Marks the background worker callback as done before the engine and GL surface
                // are released below.
                mBgWorkerCallback.mDone = true;

                OrientationControl.restoreAllOrientation(this);

                SaveEcoProfile();
                finishAllActivity();
                FavoriteDBManager.getDBManager(this).destroy();// destroy db instance
                RecentListDBManager.getRecentListDBManager(this).destroy();// destroy db instance
                HomeOfficeDBManager.getHomeOfficeDBManager(this).destroy();// destroy db instance
                ItineraryDBManager.getItineraryDBManager(this).destroy();// destroy db instance

                // The connected flag is cleared before the check on the next lines, so a connected
                // session still reaches releaseNavCore2. The engine is not released while routing
                // is in progress, but isEngineInited is reset either way.
                if (isEngineInited) {
                    if (isNavLinkConnected() != 0) {
                        setNavLinkConnected(0);
                        RollBackPhoneConfig();
                    }
                    if (!m_bRoutingInProgress) {
                        if (isNavLinkConnected() == 0) {
                            releaseNavCore2();
                        }
                    }
                    isEngineInited = false;
                }

                // GPS S/W 해제 부분
                GetLocationMgr().unbindGPSService();
                GlobalVariable.getInstance(this).clearGlobalFields();// release GlobalVariables from SingleTon.

                if (mGLSurfaceView != null) {
                    mGLSurfaceView.finish();
                }

                if (msgProcessor != null) {
                    msgProcessor.Destroy_MSG_Processor_GLOBAL_DATA();
                    msgProcessor = null;
                }

                if (signViewController != null) {
                    signViewController.destroy();
                    signViewController = null;
                }
                if (laneViewController != null) {
                    laneViewController.destroy();
                    laneViewController = null;
                }

                if (uiControlHandler != null) {
                    // A null token removes every pending callback and message on this handler,
                    // including the delayed runnables posted in onResume.
                    uiControlHandler.removeCallbacksAndMessages(null);
                }

                getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                if (m_CustomDialog != null) {
                    if (m_CustomDialog.isShowing()) {
                        m_CustomDialog.dismiss();
                    }
                }
            }
        }

        super.onDestroy();
        // Runs only when the activity is really finishing, not on a configuration change. Unlike
        // the teardown above, it does not depend on the permission or download status.
        if (isFinishing()) {
            LogUtil.logLife("finishing...");
            // To ensure that all of the memory of an application is
            // cleared at the end.
            // 여기에서는 현재의 PID에 해당하는 프로세스를 죽여 메모리를 비울 것이다.
            System.gc();
            if (mapUpdateCheck) {
                mapUpdateCheck = false;
            }

            if (mBgWorker != null) {
                mBgWorker.removeMessages(0);
            }

            if (mUpdateManager != null) {
                mUpdateManager.finishNetworkReceiver();
                mUpdateManager = null;
            }

            removePurchaseService();

            // Killing the process ends execution here, so anything that must be saved or released
            // has to happen above this line.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    protected void onResume() {
        super.onResume();

        // On API 24 and up, each resume installs a new listener, which replaces the one set in
        // onPause.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            if (decorView != null) {
                decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        LogUtil.logMethod("[EnNav2] onResume onSystemUiVisibilityChange >>> visibility = " + visibility);
                        viewPortWidth = StringUtil.getDisPlayWidth(EnNavCore2Activity.this);
                        viewPortHeight = StringUtil.getDisPlayHeight(EnNavCore2Activity.this);

                        // Only these two exact values change fullScreenMode. Any other combination
                        // of flags keeps the previous mode, while the sizes still reset to the
                        // display size.
                        if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                            fullScreenMode = false;
                        } else if (visibility == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
                            fullScreenMode = true;

                            // With the navigation bar hidden, its height goes to the long side. In
                            // landscape, a 1920 px display with a 96 px bar gives a width of 2016;
                            // in portrait, the height grows instead.
                            if (!OrientationControl.isPortrait(EnNavCore2Activity.this)) {
                                viewPortWidth += navigationBarHeight;
                            } else {
                                viewPortHeight += navigationBarHeight;
                            }
                        }

                        // Viewport and layout sizes are not updated while the intro dialog exists.
                        if (introDialog == null) {
                            if (fullScreenMode) {
                                changeOrientation(viewPortWidth);
                            } else {
                                changeOrientation();
                            }
                            SetViewport(viewPortWidth, viewPortHeight);
                            // LinearLayout 크기 수정
                            LinearLayout.LayoutParams mapLayout = new LinearLayout.LayoutParams((ViewGroup.LayoutParams) layout_main_map.getLayoutParams());
                            mapLayout.width = viewPortWidth;
                            layout_main_map.setLayoutParams(mapLayout);
                            // blackpanel layout parameter 셋팅
                            if (blackPanel_layout != null) {
                                RelativeLayout.LayoutParams blackPanelLayout = new RelativeLayout.LayoutParams(blackPanel_layout.getLayoutParams());
                                if (OrientationControl.isPortrait(EnNavCore2Activity.this)) {
                                    blackPanelLayout.width = viewPortWidth;
                                    blackPanelLayout.height = viewPortHeight;
                                } else {
                                    blackPanelLayout.width = viewPortWidth;
                                    blackPanelLayout.height = viewPortHeight;
                                }
                                blackPanel_layout.setLayoutParams(blackPanelLayout);
                            }
                        }
                        if (slideMenuOut > 1) {
                            btnSlideOff();
                        }
                    }

                });
            }
        }


        // Same guard as onDestroy. Nothing map-related is touched before permission is granted and
        // the download status is 990.
        if (isPermissionAllowed) {
            if (downloadStatusManager.DOWNLOADSTATUS == 990) {
                // The static mode starts at -1, so this startup UI switch runs only until another
                // mode is set.
                if (m_nCurrentMapMode == -1) {
                    changeMLUIfromStart();
                }

                if (m_nCurrentMapMode == 1) {
                    // Mode 1 keeps a refresh timestamp. It is renewed on each resume and on each
                    // key press.
                    m_lTickRefreshMapModeTime = System.currentTimeMillis();
                }

                if (mBgWorker != null)
                    mBgWorkerCallback.mPause = false;

                if (mGLSurfaceView != null) {
                    mGLSurfaceView.onResume();
                }

                // If the slide menu is still out one second after resume, the map rendering is
                // paused again.
                uiControlHandler.postDelayed(new Runnable() {
                    public void run() {
                        if (slideMenuOut > 1) {
                            mapPauseProccess();
                        }
                        uiControlHandler.removeCallbacksAndMessages(this);
                    }
                }, 1000);

                if (MainMapSlideMenu.isSlideInit) {
                    slider.notifySlideDataUpdate();
                }

                switch (m_nCurrentMapMode) {
                    case 0: {
                        // The static flag makes this post-intro dialog appear at most once per
                        // process, and only after the manager, the intro and the locale are all
                        // ready.
                        if (mMgrIsReady && mIntroDismissed && mLocaleIsApplied && !mShowDialogIsTried) {
                            mShowDialogIsTried = true;
                            showDialogAfterIntro();
                        }
                    }
                    break;
                    case 1: {
                        Config config = GetConfig();
                        if (GetViewMode() != config.MAPVIEW) {
                            viewModeAngle = -1;
                            SetViewMode(config.MAPVIEW, 0);
                            setViewModeIcon();
                        }
                    }
                    break;
                    case 4:
                        // The centering is deferred by 200 ms on a new main-thread handler instead
                        // of running during resume.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                moveToMapCenter();
                            }
                        }, 200);
                        break;
                    case 2: {
                        // Guidance restarts in simulation only when the engine is not already
                        // simulating.
                        if (IsSimulationMode() == 0) {

                            EndGuidance();

                            // Simulation modes 0 to 3 map to speeds 0, 5, 10 and 15. Mode 0
                            // returns at once, so the layout initialization at the end of onResume
                            // is skipped. Any other value keeps the previous static speed.
                            if (m_nSimulMode == 0) {
                                m_iSmulSpeed = 0;
                                return;
                            } else if (m_nSimulMode == 1)
                                m_iSmulSpeed = 5;
                            else if (m_nSimulMode == 2)
                                m_iSmulSpeed = 10;
                            else if (m_nSimulMode == 3)
                                m_iSmulSpeed = 15;

                            SetSimulationSpeedLevel(m_iSmulSpeed);
                            resumeSimulationUI();
                            StartGuidance(1, 0);
                            RestoreCurrentCarPosition();    // refresh current position
                        }
                    }
                    break;
                    case 8: {
                        RestoreCurrentCarPosition();
                        setWhereAmIDataToView();    // stay where I am.
                        setWhereAmICenterOffset();
                        mapBottomView.setVisibility(View.GONE);
                    }
                    break;
                    case 3: {
                        OrientationControl.restoreOrientation(this);
                        // Other activities are finished here unless TARGET_APP is 6.
                        if (Resource.TARGET_APP != 6) {
                            finishAllActivity();
                        }

                        // Both branches restore the car position. The only difference is that the
                        // one-shot bAnimationDisable flag is cleared.
                        if (bAnimationDisable) {
                            RestoreCurrentCarPosition();
                            bAnimationDisable = false;
                        } else
                            RestoreCurrentCarPosition();

                        Config config = GetConfig();
                        if (GetViewMode() != config.MAPVIEW) {
                            viewModeAngle = -1;
                            SetViewMode(config.MAPVIEW, 0);
                            setViewModeIcon();
                        }

                        // The search manager is closed and dropped only if its list is visible.
                        // Otherwise it is kept.
                        if (mapSearchManager != null) {
                            if (mapSearchManager.getListVisibility() == View.VISIBLE) {
                                mapSearchManager.closeSearchMode();
                                mapSearchManager = null;
                            }
                        }
                    }
                    break;
                    case 9:
                        moveToMapCenter();
                        break;
                }
                initStatusLayoutParams();
                initOptionLayoutParams();

                initButtonLayoutParams();

                if (aoaMsgProcessor != null) {
                    aoaMsgProcessor.resumeAOA();
                }

                if (getRouteGuidancePanelManager() != null) {
                    getRouteGuidancePanelManager().setViewSignLayoutParams();
                }

                if (getGuidanceInfoPanelManager() != null) {
                    getGuidanceInfoPanelManager().setGuidanceInfoPanelPadding();
                }
            }
        }
    }

    /**
     * Starts the map UI after the intro. If the caution layout is still showing, its views are
     * dropped and a dialog replaces it: the vehicle dialog if that setting was entered, otherwise
     * the caution dialog.
     */
    public void changeMLUIfromStart() {
        if (introDialog != null)
            introDialog.setBackgroundAfterShow(this, getIntroImageID());

        if (caution_layout != null && caution_layout.getVisibility() == View.VISIBLE) {
            caution_layout.setVisibility(View.GONE);
            chk_caution = null;
            btn_caution_ok = null;
            caution_layout = null;
            if (isEnteredMyVehicleSetting) {
                showMyVehicleDialog();
            } else {
                showCautionDialog();
            }
        }

        if (gestureDetect != null)
            gestureDetect.setIsLongpressEnabled(true);
    }

    protected void onPause() {
        super.onPause();

        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            if (decorView != null) {
                decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        LogUtil.logMethod("[EnNav2] onPause onSystemUiVisibilityChange >>> visibility = " + visibility);

                        viewPortWidth = StringUtil.getDisPlayWidth(EnNavCore2Activity.this);
                        viewPortHeight = StringUtil.getDisPlayHeight(EnNavCore2Activity.this);

                        if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                            fullScreenMode = false;
                        } else if (visibility == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
                            fullScreenMode = true;

                            if (!OrientationControl.isPortrait(EnNavCore2Activity.this)) {
                                viewPortWidth += navigationBarHeight;
                            } else {
                                viewPortHeight += navigationBarHeight;
                            }
                        }

                        if (introDialog == null) {
                            if (fullScreenMode) {
                                changeOrientation(viewPortWidth);
                            } else {
                                changeOrientation();
                            }
                            SetViewport(viewPortWidth, viewPortHeight);
                            // LinearLayout 크기 수정
                            LinearLayout.LayoutParams mapLayout = new LinearLayout.LayoutParams((ViewGroup.LayoutParams) layout_main_map.getLayoutParams());
                            mapLayout.width = viewPortWidth;
                            layout_main_map.setLayoutParams(mapLayout);
                        }

                        if (slideMenuOut > 1) {
                            btnSlideOff();
                        }
                    }
                });
            }
        }

        if (isPermissionAllowed) {
            if (downloadStatusManager.DOWNLOADSTATUS == 990) {
                StopAnimationmoveToCurrentCarPosition();
                mapPauseProccess();

                if (isNavLinkConnected() == 0) {
                    StopAnimationmoveToCurrentCarPosition();
                }

                // Closes the slide menu on pause only in mode 3 and only when the options menu is
                // hidden.
                if (slideMenuOut > 1 && m_nCurrentMapMode == 3 && !isOptionsVisible) {
                    btnSlideOff();
                }

                if (routingOptionView != null) {
                    outsideSlider(null);
                }
            }
        }
    }

    /**
     * The pause flag is set only when a worker exists. The flag itself lives on mBgWorkerCallback,
     * not on the worker.
     */
    public void mapPauseProccess() {
        if (mBgWorker != null)
            mBgWorkerCallback.mPause = true;
        if (mGLSurfaceView != null)
            mGLSurfaceView.onPause();
    }

    public void mapResumeProccess() {
        if (mBgWorker != null)
            mBgWorkerCallback.mPause = false;
        if (mGLSurfaceView != null)
            mGLSurfaceView.onResume();
    }

    /**
     * isStopped tracks the visible lifecycle. It is false between onStart and onStop.
     */
    protected void onStart() {
        super.onStart();
        isStopped = false;
    }

    protected void onStop() {
        super.onStop();
        isStopped = true;
    }

    public boolean onKeyDown(int aKeyCode, KeyEvent aEvent) {

        if (m_nCurrentMapMode == 1) {
            m_lTickRefreshMapModeTime = System.currentTimeMillis();
        }

        // Back is handled on ACTION_DOWN only. While NavLink is connected in head-unit lock mode,
        // it shows the lock popup instead of going back.
        if (aEvent.getAction() == KeyEvent.ACTION_DOWN) {
            switch (aKeyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (isNavLinkConnected() != 0) {
                        if (!isHULockMode) {
                            back();
                        } else {
                            showlockpopup();
                        }
                    } else {
                        back();
                    }
                    // Returning here skips super, so the system's default back handling, which
                    // would finish the activity, never runs for this key.
                    return false;
            }
        }
        return super.onKeyDown(aKeyCode, aEvent);
    }

    public void titleLeftButtonClicked() {
        back();
    }

    public void titleRightButtonClicked() {
        finishAllActivity();
        Intent intent = new Intent(this, EnNavCore2Activity.class);
        // With CLEAR_TOP and SINGLE_TOP, the existing instance is brought to the front and
        // receives the intent through onNewIntent instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        if (m_nCurrentMapMode == 8) {
            WHERE_AM_I_X = 0;
            WHERE_AM_I_Y = 0;

            removeWhereAmIPanel();
            setMapCenterOffset(StringUtil.ENPOINT2Byte(0, 0));
        } else if (m_nCurrentMapMode == 6) {
            removePointOnMapTab();
        } else if (m_nCurrentMapMode == 5) {
            // Mode 5 restores the scale saved in mCurrentScale before the fixed scale of 310 is
            // applied below.
            SetCurrentScale(mCurrentScale);
        } else if (m_nCurrentMapMode == 4) {
            if (mapSearchManager != null) {
                mapSearchManager.closeSearchMode();
                mapSearchManager = null;
            }
        }

        PauseAutoZoom();

        if (isOptionsVisible) {
            optionSuccess(null);
        }

        if (broPoint.getVisibility() == View.VISIBLE) {
            broPoint.setVisibility(View.GONE);
        }

        if (flagImage.getVisibility() == View.VISIBLE) {
            flagImage.setVisibility(View.GONE);
        }
        clearAllLocationfor3DMode();
        setMapViewButtonsDisable();
        m_nPrevMapMode = 0;

        int curMode;

        // A route gives mode 3, and a route in pedestrian mode gives 7. Simulation overrides both
        // with 2; otherwise the mode is 0.
        if (IsRouteExist() != 0) {
            curMode = 3;
        } else {
            curMode = 0;
        }

        if (IsPedestrianMode() != 0) {
            if (IsRouteExist() != 0)
                curMode = 7;
        }
        if (IsSimulationMode() != 0)// Simulation mode
        {
            curMode = 2;
        }
        RestoreCurrentCarPosition();
        SetCurrentScale(310);
        changeLayout(curMode);
        startActivity(intent);
        // The dual-mode lock is released only when returning to mode 0 or 3 while NavLink is
        // connected in dual mode.
        if (curMode == 0 || curMode == 3) {
            if (isNavLinkConnected() != 0 && isDualMode) {
                isLockCheck = false;
                sendDualModeLock(false);
            }
        }
    }

    /**
     * Dropping the managed dialog for aID makes the next showDialog build it again through
     * onCreateDialog instead of reusing a cached instance.
     */
    protected void onPrepareDialog(int aID, Dialog aDialog, Bundle aBundle) {
        removeDialog(aID);
        super.onPrepareDialog(aID, aDialog, aBundle);
    }
}
