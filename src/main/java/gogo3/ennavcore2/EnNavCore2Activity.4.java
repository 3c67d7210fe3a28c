package gogo3.ennavcore2;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.android.billingclient.api.SkuDetails;
import com.config.Config;
import com.quavalio.AddressInfo;
import com.quavalio.ENPOINT;
import com.quavalio.POSITIONING_RESULT;
import com.quavalio.PointInfo;
import com.util.CustomDialog;
import com.util.FeedbackDialog;
import com.util.LogUtil;
import com.util.OrientationControl;
import com.util.PreferenceUtil;
import com.util.StringUtil;
import com.util.TrialDialog;
import gogo3.download.LanguageDownloadManager;
import gogo3.googleplaces.MapSearchProcess;
import gogo3.mapmenu.MainMapSlideMenu;
import gogo3.route.PathIndex;
import gogo3.settings.AbstractSettingsActivity;
import gogo3.settings.LanguageManager;
import gogo3.settings.status.DeviceMemoryManager;
import gogo3.user.HomeOfficeDBManager;
import gogo3.user.MyAccountActivity;
import gogo3.user.PurchaseManager;
import java.io.IOException;
import java.util.ArrayList;

public class EnNavCore2Activity extends AbstractSettingsActivity implements View.OnTouchListener, View.OnKeyListener {
    public CustomDialog m_CustomDialog;
    /**
     * Static and shared across instances. It starts at -1 until a mode is set.
     */
    public static int m_nCurrentMapMode = -1;
    public int m_nPrevMapMode;

    /**
     * Static marker of the last point added, read by dialog 47: 0 is the start, 1 a via point, 2
     * the destination. It starts at -1.
     */
    public static int ADDEDPOINT = -1;
    /**
     * Static value passed as "type" to the too-near dialog (43).
     */
    public static int NEARPOINT_STATUS = -1;
    public ENPOINT destBefore, startBefore;
    public boolean isOptionsVisible = false;

    public static boolean isDualMode = false;
    public static boolean isPhoneLockMode = false;
    public static boolean isLockCheck = false;

    public PointInfo mPointCoordinate = new PointInfo();

    private boolean bExit = false;
    public Dialog createDialog = null;
    public FeedbackDialog feedbackDialog = null;

    public boolean isHome = false;
    public StringUtil.NetworkDialogCallback networkcallback = null;

    private boolean isPermissionAllowed = false;
    public PurchaseManager pManager = null;

    public TrialDialog trialDialog;
    public MapSearchProcess mapSearchManager;

    /**
     * Default routing callback for routes started from the main map. Its dialog hooks do nothing,
     * and onFinish always returns true.
     */
    public OnRoutingCallback routingOnMainMap = new OnRoutingCallback() {
        @Override
        public void onCreateProgressDialog(Dialog dialog) {}

        @Override
        public void onCreateRoutingFailedDialog(Dialog dialog) {}

        @Override
        public boolean onFinish(EnNavCore2Activity activity) {
            return true;
        }
    };
    public String result = null;

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // Every listener below dismisses through this shared field rather than through its own
        // dialog, so a click acts on whichever dialog the field holds at that moment, which is the
        // one created last.
        if (m_CustomDialog != null && m_CustomDialog.isShowing()) {
            m_CustomDialog.dismiss();
        }
        // Cleared so that ids which build nothing (40, 48, 44 with no route, 10 during shutdown)
        // fall through to the final return and return null.
        m_CustomDialog = null;
        if (id == 0) { // exit confirmation
            m_CustomDialog = new CustomDialog(this, 2);
            m_CustomDialog.setMessage(R.string.EXITMSG);
            m_CustomDialog.setCancelable(false);
            m_CustomDialog.setPositiveButton(getString(R.string.YES), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                    EnNavCore2Activity.this.finishApp();
                }
            });
            m_CustomDialog.setNegativeButton(getString(R.string.NO), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the cancel paths of id 3, this also requires isPhoneLockMode before
                    // it releases the dual-mode lock.
                    if (isNavLinkConnected() != 0 && isDualMode && isPhoneLockMode) {
                        isLockCheck = false;
                        sendDualModeLock(false);
                    }
                    m_CustomDialog.dismiss();
                }
            });
        } else if (id == 1) { // app is terminating: the process is killed after a short delay
            // While set, id 10 builds no connection-lost dialog, so a lost link during the
            // shutdown delay shows nothing over the terminating notice.
            bExit = true;
            m_CustomDialog = new CustomDialog(this, 0);
            m_CustomDialog.setTitle(getString(R.string.NOTICE));
            m_CustomDialog.setMessage(getString(R.string.BRINGGOTERMINATINGMSG));
            m_CustomDialog.setCancelable(false);
            createDialog = m_CustomDialog;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The notice stays on screen for 5000 ms before the process is killed. An
                        // interrupted sleep is only logged, and the kill still follows.
                        Thread.sleep(5000L);
                    } catch (Exception e) {
                        LogUtil.logException(e);
                    }
                    // Cleared before finish() and killProcess, which end the process right after.
                    bExit = false;
                    finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }).start();
        } else if (id == 3) { // choose between clearing the route and exiting
            m_CustomDialog = new CustomDialog(this, true, 1);
            OnClickListener onClickClearRoute = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    isLockCheck = false;
                    // The path index is reset before the engine route is cleared and the layout is
                    // switched back.
                    GetPathIndex().Reset();
                    GlobalVariable.getInstance(EnNavCore2Activity.this).navCoreActivity.ClearRouteAll();
                    GlobalVariable.getInstance(EnNavCore2Activity.this).navCoreActivity.changeLayout(0);
                    Intent intent = new Intent(EnNavCore2Activity.this, EnNavCore2Activity.class);
                    // CLEAR_TOP with SINGLE_TOP brings the existing instance forward and closes
                    // the activities above it, instead of stacking a new main screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    m_CustomDialog.dismiss();
                }
            };
            OnClickListener onClickExit = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                    finishApp();
                }
            };
            m_CustomDialog.setList(true, onClickClearRoute, onClickExit);
            m_CustomDialog.setPositiveButton(getString(R.string.CANCEL), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isNavLinkConnected() != 0 && isDualMode) {
                        isLockCheck = false;
                        sendDualModeLock(false);
                    }
                    m_CustomDialog.dismiss();
                }
            });
            // A back-press cancel does the same as the Cancel button, so the dual-mode lock is
            // released either way.
            m_CustomDialog.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (isNavLinkConnected() != 0 && isDualMode) {
                        isLockCheck = false;
                        sendDualModeLock(false);
                    }
                    m_CustomDialog.dismiss();
                }
            });
        } else if (id == 20) {
            m_CustomDialog = null;
            m_CustomDialog = new CustomDialog(this, 1);
            m_CustomDialog.setTitle(R.string.ALERT);
            m_CustomDialog.setMessage(R.string.GPSWARNMSG);
            m_CustomDialog.setCancelable(false);
            m_CustomDialog.setPositiveButton(getString(R.string.OK), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                    finishApp();
                }
            });

        } else if (id == 21) {
            m_CustomDialog = new CustomDialog(this, 1);
            m_CustomDialog.setTitle(R.string.ALERT);
            m_CustomDialog.setMessage(R.string.NEWMAPUPDATEMSG);
            m_CustomDialog.setCancelable(false);
            m_CustomDialog.setPositiveButton(getString(R.string.OK), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                    finishApp();
                }
            });

        } else if (id == 22) {
            m_CustomDialog = new CustomDialog(this, 2);
            m_CustomDialog.setTitle(R.string.ALERT);
            m_CustomDialog.setMessage(R.string.CONNECT3GMSG);
            m_CustomDialog.setCancelable(false);
            m_CustomDialog.setPositiveButton(getString(R.string.OK), new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // OK reports onButtonOk and NO reports onButtonCancel. The field is nulled
                    // afterwards, so each stored callback fires at most once.
                    if (networkcallback != null)
                        networkcallback.onButtonOk();
                    m_CustomDialog.dismiss();
                    networkcallback = null;
                }
            });
            m_CustomDialog.setNegativeButton(getString(R.string.NO), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (networkcallback != null)
                        networkcallback.onButtonCancel();
                    m_CustomDialog.dismiss();
                    networkcallback = null;
                }
            });
        } else if (id == 23) { // low GPS signal
            m_CustomDialog = new CustomDialog(this, 1);
            m_CustomDialog.setTitle(R.string.ALERT);
            m_CustomDialog.setMessage(R.string.LOW_SIGNAL_MSG);
            m_CustomDialog.setCancelable(false);
            m_CustomDialog.setPositiveButton(getString(R.string.OK), new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Here the only button reports onButtonCancel, not onButtonOk.
                    if (networkcallback != null)
                        networkcallback.onButtonCancel();
                    m_CustomDialog.dismiss();
                    networkcallback = null;
                }
            });
        } else if (id == 24) { // no internet connection
            m_CustomDialog = new CustomDialog(this, 1);
            m_CustomDialog.setTitle(R.string.ALERT);
            m_CustomDialog.setMessage(R.string.CHECK_INTERNET);
            m_CustomDialog.setCancelable(false);
            m_CustomDialog.setPositiveButton(getString(R.string.OK), new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (networkcallback != null)
                        networkcallback.onButtonCancel();
                    m_CustomDialog.dismiss();
                    networkcallback = null;
                }
            });
        } else if (id == 25) {
            m_CustomDialog = new CustomDialog(this, 1);
            m_CustomDialog.setTitle("WARNING");
            m_CustomDialog.setMessage(R.string.OS_VERSION_CHECK_MESSAGE);
            m_CustomDialog.setCancelable(false);
            m_CustomDialog.setPositiveButton(getString(R.string.OK), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                }
            });

        } else if (id == 30) { // buy offer
            Config cfg = GetConfig();
            m_CustomDialog = new CustomDialog(this, cfg);
            m_CustomDialog.setTitle(R.string.NOTICE);
            m_CustomDialog.setCancelable(false);
            m_CustomDialog.setPositiveButton(getString(R.string.BUY_NOW), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                    // Opens the account screen only when the network check passes. Otherwise the
                    // no-internet dialog (24) is shown.
                    if (StringUtil.isNetworkConnectedWithSignalStrength(EnNavCore2Activity.this)) {
                        Intent intent = new Intent(EnNavCore2Activity.this, MyAccountActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } else {
                        showDialog(24);
                    }
                }
            });
            m_CustomDialog.setNegativeButton(getString(R.string.CANCEL), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                }
            });
        } else if (id == 31) { // new map data: offer to download again
            m_CustomDialog = new CustomDialog(this, 2);
            m_CustomDialog.setTitle(R.string.NOTICE);
            m_CustomDialog.setMessage(R.string.NEWMAPUPDATEMSG);
            m_CustomDialog.setCancelable(false);
            m_CustomDialog.setPositiveButton(getString(R.string.OK), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                    // The flag is written before removeDataAndRestartDownload is called.
                    saveDownloadFlag(EnNavCore2Activity.this, 32);
                    removeDataAndRestartDownload();
                }
            });
            m_CustomDialog.setNegativeButton(getString(R.string.CANCEL), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                }
            });
            m_CustomDialog.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
        } else if (id == 32) {
            m_CustomDialog = new CustomDialog(this, 1);
            m_CustomDialog.setTitle(R.string.ALERT);
            m_CustomDialog.setMessage(R.string.INVALIDUSER);
            m_CustomDialog.setPositiveButton(getString(R.string.OK), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                    // The OK button and a back-press cancel both lead to restartForLogin. This
                    // dialog is left cancelable.
                    restartForLogin();
                }
            });
            m_CustomDialog.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    m_CustomDialog.dismiss();
                    restartForLogin();
                }
            });
        } else if (id == 40 || id == 48) {
            // no dialog is created for these ids
        } else if (id == 42) { // resume route to the last destination
            // args must be non-null for this id. The same holds for ids 41, 43, 52, 72 and 76,
            // which read values from it.
            String message = args.getString("message");
            m_CustomDialog = new CustomDialog(this, 2);
            m_CustomDialog.setTitle(R.string.LASTDESTMSG);
            m_CustomDialog.setMessage(message);
            m_CustomDialog.setCancelable(false);
            m_CustomDialog.setPositiveButton(getString(R.string.YES), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                    // Drops the first m_nPassedVia entries, the via points already passed on the
                    // saved route. The size check stops early once the list is empty. For example,
                    // with 2 passed and 3 stored, 1 via point remains.
                    for (int i = 0; i < GetPathIndex().m_nPassedVia; i++) {
                        if (GetPathIndex().m_vtViaPoint.size() > 0) {
                            GetPathIndex().m_vtViaPoint.remove(0);
                        }
                    }
                    // Stays false when the destination is too near and dialog 43 is shown instead.
                    // It is set true only after FindRoute has been called.
                    GetPathIndex().m_bSetDest = false;
                    if (isTooNearPoint(GetPathIndex().GetDestPoint(), GetPathIndex())) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", NEARPOINT_STATUS);
                        showDialog(43, bundle);
                    } else {
                        FindRoute(EnNavCore2Activity.this, null, routingOnMainMap);
                        GetPathIndex().m_bSetDest = true;
                    }
                }
            });
            m_CustomDialog.setNegativeButton(getString(R.string.NO), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                    // The reset path is saved so the old destination is not offered again. A
                    // failed save is only logged, and the intro flow still continues.
                    GetPathIndex().Reset();
                    try {
                        GetPathIndex().savePathIndex(EnNavCore2Activity.this);
                    } catch (IOException e) {
                        LogUtil.logException(e);
                    }
                    showDialogAfterIntro();
                }
            });
        } else if (id == 41) {
            String destchange = null, restricted = null, avoid = null;
            destchange = args.getString("destchange");
            restricted = args.getString("restriced");
            avoid = args.getString("avoid");

            m_CustomDialog = new CustomDialog(this, destchange, restricted, avoid);
            m_CustomDialog.setTitle(R.string.NOTICE);
            m_CustomDialog.setCancelable(false);
            m_CustomDialog.setPositiveButton(getString(R.string.OK), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                }
            });
        } else if (id == 43) { // point too near
            // The dialog comes from getTooNearPointDialog, with the "type" value the caller put in
            // args. It is returned directly.
            createDialog = getTooNearPointDialog(EnNavCore2Activity.this, args.getInt("type"));
            return createDialog;
        } else if (id == 44) { // clear route
            // Built only when a route exists. Otherwise m_CustomDialog stays null and null is
            // returned.
            if (IsRouteExist() != 0) {
                m_CustomDialog = new CustomDialog(this, 2);
                m_CustomDialog.setTitle(R.string.NOTICE);
                m_CustomDialog.setMessage(R.string.CLEARROUTEMSG);
                m_CustomDialog.setCancelable(false);
                m_CustomDialog.setPositiveButton(getString(R.string.YES), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        m_CustomDialog.dismiss();
                        // Same clear sequence as the clear-route choice of id 3, followed by a
                        // scale and map-definition reapply.
                        GetPathIndex().Reset();
                        GlobalVariable.getInstance(EnNavCore2Activity.this).navCoreActivity.ClearRouteAll();
                        GlobalVariable.getInstance(EnNavCore2Activity.this).navCoreActivity.changeLayout(0);
                        Intent intent = new Intent(EnNavCore2Activity.this, EnNavCore2Activity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        SetCurrentScale(310);
                        ApplyMapDef();
                    }
                });
                m_CustomDialog.setNegativeButton(getString(R.string.NO), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        m_CustomDialog.dismiss();
                    }
                });
            }

        } else if (id == 130) {
            m_CustomDialog = new CustomDialog(this, 1);
            m_CustomDialog.setTitle(R.string.NOTICE);
            m_CustomDialog.setMessage(R.string.NOT_USE_HERESEARCH);
            m_CustomDialog.setCancelable(false);
            m_CustomDialog.setPositiveButton(getString(R.string.OK), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Search mode is closed and the manager dropped only when one exists.
                    if (mapSearchManager != null) {
                        mapSearchManager.closeSearchMode();
                        mapSearchManager = null;
                    }
                    m_CustomDialog.dismiss();
                }
            });

        } else if (id == 10) { // connection lost
            // Skipped while the app is terminating (bExit), so null is returned.
            if (!bExit) {
                m_CustomDialog = new CustomDialog(this, 1);
                m_CustomDialog.setTitle(R.string.NOTICE);
                m_CustomDialog.setMessage(R.string.CONNECTION_LOST);
                m_CustomDialog.setCancelable(false);
                m_CustomDialog.setPositiveButton(getString(R.string.OK), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        m_CustomDialog.dismiss();
                        try {
                            // Also removes the managed dialog registered under id 10.
                            // dismissDialog throws when no dialog with that id was shown through
                            // showDialog, and that case is only logged.
                            dismissDialog(10);
                        } catch (Exception e) {
                            LogUtil.logException(e);
                        }
                    }
                });
            }

        } else if (id == 35) { // logout
            m_CustomDialog = new CustomDialog(this, 2);
            m_CustomDialog.setTitle(R.string.NOTICE);
            m_CustomDialog.setMessage(R.string.LOGOUTMSG);
            m_CustomDialog.setPositiveButton(R.string.YES, new OnClickListener() {

                public void onClick(View c) {
                    // Account fields are overwritten rather than removed, and CRC_NUMBER is set to
                    // -1. The app exits only after all of them are written.
                    saveDownloadFlag(EnNavCore2Activity.this, 42);
                    PreferenceUtil.setStringPreference(EnNavCore2Activity.this, "USER_ID", "");
                    PreferenceUtil.setStringPreference(EnNavCore2Activity.this, "USER_PASSWORD", "");

                    PreferenceUtil.setStringPreference(EnNavCore2Activity.this, "USER_NAME_SOCIAL", "");
                    PreferenceUtil.setStringPreference(EnNavCore2Activity.this, "USER_BIRTHDAY", "");

                    PreferenceUtil.setIntPreference(EnNavCore2Activity.this, "CRC_NUMBER", -1);
                    m_CustomDialog.dismiss();
                    finishApp();
                }
            });
            m_CustomDialog.setNegativeButton(R.string.NO, new OnClickListener() {
                public void onClick(View c) {
                    m_CustomDialog.dismiss();
                }
            });

        }

        else if (id == 80) { // low battery
            m_CustomDialog = new CustomDialog(this, 1);
            m_CustomDialog.setTitle(R.string.NOTICE);
            m_CustomDialog.setMessage(R.string.LOWBATTERYMSG);

            m_CustomDialog.setPositiveButton(getString(R.string.OK), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                    finishApp();
                }
            });

        }

        else if (id == 52) {//search result list dialog
            // Final so the OK listener can read the position later.
            final int deletePosition = args.getInt("deletePosition");
            m_CustomDialog = new CustomDialog(this, 2);
            m_CustomDialog.setTitle(R.string.CONFIRM);
            m_CustomDialog.setMessage(R.string.DELETEQUESTION);
            m_CustomDialog.setNegativeButton(getString(R.string.CANCEL), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                }
            });
            m_CustomDialog.setPositiveButton(getString(R.string.OK), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                    mapSearchManager.removeItemForRecentData(deletePosition);
                }
            });
        } else if (id == 70) {
            m_CustomDialog = new CustomDialog(this, 1);
            m_CustomDialog.setTitle(R.string.ALERT);
            m_CustomDialog.setMessage("The function is available in phone solo only.");
            m_CustomDialog.setPositiveButton(R.string.OK, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                }
            });
        } else if (id == 71) { // reset settings to defaults
            m_CustomDialog = new CustomDialog(this, 2);
            m_CustomDialog.setTitle(R.string.RESET);
            m_CustomDialog.setMessage(R.string.RESETMSG);
            m_CustomDialog.setCancelable(false);
            m_CustomDialog.setPositiveButton(getString(R.string.YES), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                    // Home and office entries are deleted first, then the config is reset. Voice
                    // and locale are applied before the text and layout refresh calls, and the
                    // config is saved only after everything has been reapplied.
                    HomeOfficeDBManager.getHomeOfficeDBManager(EnNavCore2Activity.this).deleteAll();
                    Config cfg = GetConfig();
                    cfg.ResetAsDefalut(EnNavCore2Activity.this, false);

                    LanguageManager.applyVoiceSetting(EnNavCore2Activity.this);
                    EnActivity.applyLocale(EnNavCore2Activity.this);
                    changeOptionLang();
                    resetTextView();
                    slider.notifySlideDataUpdate();
                    initStatusLayoutParams();
                    initButtonLayoutParams();
                    applyConfig();
                    applyPedestrian();

                    cfg.saveConfig(EnNavCore2Activity.this);

                    // Applied after saveConfig, using the distance unit of the reset config.
                    setDistanceUnit(cfg.DISTANCEUNIT);
                }
            });
            m_CustomDialog.setNegativeButton(getString(R.string.NO), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                }
            });

        } else if (id == 50) {
            m_CustomDialog = new CustomDialog(this, 1);
            m_CustomDialog.setTitle(R.string.SEARCHRESULT);
            m_CustomDialog.setMessage(R.string.NORESULT);
            m_CustomDialog.setPositiveButton(getString(R.string.OK), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                    back();
                }
            });
        } else if (id == 51) {
            m_CustomDialog = new CustomDialog(this, 1);
            m_CustomDialog.setTitle(R.string.ALERT);
            m_CustomDialog.setMessage(R.string.SEARCHCANCELLED);
            m_CustomDialog.setPositiveButton(getString(R.string.OK), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                    back();
                }
            });

        }

        //setcurrentaddress
        else if (id == 72) {
            m_CustomDialog = new CustomDialog(this, 2);
            String capStr = args.getString("message");

            m_CustomDialog.setTitle(R.string.AXXERA);
            m_CustomDialog.setMessage(capStr);
            m_CustomDialog.setPositiveButton(getString(R.string.OK), new OnClickListener() {
                @Override
                public void onClick(View v) {

                    Config cfg = GetConfig();

                    // isHome selects the slot. The same new PointInfo goes to the HOME or OFFICE
                    // database row and into the matching config field, and saveConfig then
                    // persists it.
                    if (isHome) {
                        PointInfo pInfo = new PointInfo(mPointCoordinate.m_x, mPointCoordinate.m_y, mPointCoordinate.GetAddressInfo(), mPointCoordinate.GetName(), null);
                        HomeOfficeDBManager.getHomeOfficeDBManager(EnNavCore2Activity.this).insertNewData(pInfo, "HOME");
                        cfg.HOME = pInfo;
                    } else {
                        PointInfo pInfo = new PointInfo(mPointCoordinate.m_x, mPointCoordinate.m_y, mPointCoordinate.GetAddressInfo(), mPointCoordinate.GetName(), null);
                        HomeOfficeDBManager.getHomeOfficeDBManager(EnNavCore2Activity.this).insertNewData(pInfo, "OFFICE");
                        cfg.OFFICE = pInfo;
                    }

                    cfg.saveConfig(EnNavCore2Activity.this);

                    RestoreCurrentCarPosition();
                    setMapViewButtonsDisable();
                    clearMapView();
                    titleRightButtonClicked();
                    m_nPrevMapMode = 170;

                    slider.notifySlideDataUpdate();

                    // Basic map mode is restored only when a route exists.
                    if (IsRouteExist() != 0)
                        restoreBasicMapMode();
                    m_CustomDialog.dismiss();
                    optionSuccess(null);
                    // The slide menu is refreshed a second time only once it has been initialised.
                    if (MainMapSlideMenu.isSlideInit) {
                        slider.notifySlideDataUpdate();
                    }
                }
            });
            m_CustomDialog.setNegativeButton(R.string.CANCEL, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                    // Cancelling reopens the home or office action only when the options panel is
                    // hidden and the map mode is not 6. The same check runs on back-press cancel.
                    if (!isOptionsVisible && m_nCurrentMapMode != 6) {
                        if (isHome) {
                            btnHome(null);
                        } else
                            btnOffice(null);
                    }

                }
            });
            m_CustomDialog.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (!isOptionsVisible && m_nCurrentMapMode != 6) {
                        if (isHome) {
                            btnHome(null);
                        } else
                            btnOffice(null);
                    }
                }
            });
        } else if (id == 45) { // storage path could not be used
            m_CustomDialog = new CustomDialog(this, 2);
            m_CustomDialog.setTitle(R.string.ALERT);
            m_CustomDialog.setMessage(R.string.STORAGE_PATH_FAIL);
            m_CustomDialog.setPositiveButton(getString(R.string.OK), new OnClickListener() {

                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                    // The memory path and the download-step preferences are cleared before
                    // initDataPathAndStartProcess runs, so anything it reads from them is already
                    // reset.
                    DeviceMemoryManager.saveMemoryPath(EnNavCore2Activity.this, "");
                    PreferenceUtil.setIntPreference(EnNavCore2Activity.this, "OBB_FILE_VERSION", 0);
                    PreferenceUtil.setIntPreference(EnNavCore2Activity.this, "BASE_DOWNLOAD_STEP", 0);
                    PreferenceUtil.setIntPreference(EnNavCore2Activity.this, "DOWNLOAD_STEP", 0);
                    saveDownloadFlag(EnNavCore2Activity.this, 32);
                    initDataPathAndStartProcess();
                }
            });
            m_CustomDialog.setNegativeButton(getString(R.string.NO), new OnClickListener() {

                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                    // Declining a new storage path exits the app, and so does a back-press cancel.
                    finishApp();
                }
            });

            m_CustomDialog.setOnCancelListener(new OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    m_CustomDialog.dismiss();
                    finishApp();
                }
            });
        }

        else if (id == 76) { // feedback
            // Returned directly, so it neither replaces m_CustomDialog nor updates createDialog.
            // The field is nulled on dismiss and on cancel, and only a cancel goes on to
            // showDialogAfterIntro.
            feedbackDialog = new FeedbackDialog(this, args.getInt("type"));
            feedbackDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    feedbackDialog = null;
                }
            });
            feedbackDialog.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    feedbackDialog = null;
                    showDialogAfterIntro();
                }
            });
            return feedbackDialog;
        }

        else if (id == 77) { // trial dialog with purchase restore
            // A new PurchaseManager is made each time this dialog is created. A restore is
            // attempted only if isPurchaseRestoreNeeded reports true after initialisation.
            pManager = new PurchaseManager(this);
            pManager.initialize(new PurchaseManager.PurchaseInitilizeCallback() {

                @Override
                public void onInitializeEnd() {
                    if (pManager.isPurchaseRestoreNeeded()) {
                        pManager.setPurchaseCallback(new PurchaseManager.PurchaseCallback() {
                            @Override
                            public void onPurchaseSuccess() {
                                Config cfg = GetConfig();
                                // On success the trial dialog closes only when REMAINDATECHECK is
                                // off or USERTYPE is "0" or "1". On any error it always closes.
                                if (!cfg.REMAINDATECHECK || cfg.USERTYPE.equals("0") || cfg.USERTYPE.equals("1")) {
                                    removePurchaseService();
                                    trialDialog.dismiss();
                                }
                            }

                            @Override
                            public void onPurchaseError() {
                                removePurchaseService();
                                trialDialog.dismiss();
                            }
                        });
                        pManager.restorePurchaseItemsForNotConsume();
                    }
                }

                @Override
                public void onInitializeError() {
                    removePurchaseService();
                    trialDialog.dismiss();
                }

                @Override
                public void onUpdatePurchaeItem(ArrayList<SkuDetails> arrayList) {

                }
            });
            trialDialog = new TrialDialog(this, pManager);
            trialDialog.setCancelable(false);
            // Orientation is fixed while the trial dialog is being shown.
            OrientationControl.fixOrientation(this, true);
            return trialDialog;
        }

        else if (id == 140) { // purchase information was not sent
            m_CustomDialog = new CustomDialog(this, 1);
            m_CustomDialog.setTitle(R.string.NOTICE);
            m_CustomDialog.setMessage(R.string.PURCHASEINFORMATIONWASNOTSENTMSG);
            m_CustomDialog.setCancelable(false);
            m_CustomDialog.setPositiveButton(getString(R.string.OK), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                    // The OK button starts a fresh purchase restore in the background.
                    // removePurchaseService runs on success, on error and on init failure, and no
                    // dialog waits for the result.
                    pManager = new PurchaseManager(EnNavCore2Activity.this);
                    pManager.initialize(new PurchaseManager.PurchaseInitilizeCallback() {

                        @Override
                        public void onInitializeEnd() {
                            if (pManager.isPurchaseRestoreNeeded()) {
                                pManager.setPurchaseCallback(new PurchaseManager.PurchaseCallback() {
                                    @Override
                                    public void onPurchaseSuccess() {
                                        removePurchaseService();
                                    }

                                    @Override
                                    public void onPurchaseError() {
                                        removePurchaseService();
                                    }
                                });
                                pManager.restorePurchaseItemsForNotConsume();
                            }
                        }

                        @Override
                        public void onInitializeError() {
                            removePurchaseService();
                        }

                        @Override
                        public void onUpdatePurchaeItem(ArrayList<SkuDetails> arrayList) {

                        }
                    });
                }
            });
        }

        else if (id == 120) { // TTS engine download
            // Reset each time this dialog is created.
            isPermissionAllowed = false;

            m_CustomDialog = new CustomDialog(this, 2);
            m_CustomDialog.setTitle(R.string.NOTICE);
            m_CustomDialog.setMessage(R.string.TTS_APK_DOWNLOAD);
            m_CustomDialog.setCancelable(false);
            m_CustomDialog.setPositiveButton(getString(R.string.YES), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                    LanguageDownloadManager.startInstallTTSApk(EnNavCore2Activity.this);
                }
            });
            m_CustomDialog.setNegativeButton(getString(R.string.NO), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                    // Declining the TTS install exits the app.
                    finishApp();
                }
            });
        }

        else if (id == 47) { // start location is not the current location
            m_CustomDialog = new CustomDialog(this, 2);
            m_CustomDialog.setMessage(R.string.STARTLOCNOTCURRLOCMSG);


            m_CustomDialog.setCancelable(false);
            m_CustomDialog.setPositiveButton(getString(R.string.YES), new OnClickListener() {
                public void onClick(View v) {
                    m_CustomDialog.dismiss();
                    FindRoute(EnNavCore2Activity.this, null, routingOnMainMap);
                }
            });
            m_CustomDialog.setNegativeButton(getString(R.string.NO), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_CustomDialog.dismiss();

                    PathIndex pathIndex = EnNavCore2Activity.this.GetPathIndex();
                    POSITIONING_RESULT posResult = new POSITIONING_RESULT();
                    GetCurrentPosResult(posResult, 1);
                    // The current position stands in for the start. If it is too near, the point
                    // recorded in ADDEDPOINT is undone before dialog 43 is shown. With ADDEDPOINT
                    // at its default of -1, no case matches and nothing is undone.
                    if (isTooNearPointWithoutStart(posResult.ptResult, pathIndex)) {

                        // undo the point that was just added
                        switch (ADDEDPOINT) {
                            // Puts back the previous start in PathIndex and in the engine through
                            // SetStartLocation. When startBefore is null, the start is left
                            // unchanged.
                            case 0://Set Start case
                                if (startBefore != null) {
                                    String des = StringUtil.GetAddressInfoByEnpoint(startBefore).GetFullAddress(false);
                                    AddressInfo addrInfo = StringUtil.GetAddressInfoByEnpoint(startBefore);
                                    PointInfo startPoint = new PointInfo(startBefore.x, startBefore.y, addrInfo, des, null);
                                    GetPathIndex().SetDeparture(startPoint);
                                    SetStartLocation(StringUtil.ENPOINT2Byte(startPoint.m_x, startPoint.m_y));
                                }
                                break;
                            case 1://Add Via case
                                // Removes the newest via point, then rebuilds the engine's via
                                // list from what is left. For example, 3 via points become 2:
                                // index 2 is deleted and indices 0 and 1 are re-sent with count 2.
                                pathIndex.DeleteViaPoint(pathIndex.GetViaPointCount() - 1);
                                ENPOINT[] pt = null;
                                pt = new ENPOINT[20];
                                ClearViaLocation();
                                for (int i = 0; i < pathIndex.GetViaPointCount(); i++) {
                                    pt[i] = pathIndex.GetViaPoint(i);
                                }
                                SetViaLocation(StringUtil.ENPOINTARRAY2Byte(pt, pathIndex.GetViaPointCount()), pathIndex.GetViaPointCount());
                                break;
                            // Only PathIndex gets the previous destination back. When destBefore
                            // is null, the destination is left unchanged.
                            case 2://Set Destination case
                                if (destBefore != null) {
                                    String des = StringUtil.GetAddressInfoByEnpoint(destBefore).GetFullAddress(false);
                                    AddressInfo addrInfo = StringUtil.GetAddressInfoByEnpoint(destBefore);
                                    PointInfo destPoint = new PointInfo(destBefore.x, destBefore.y, addrInfo, des, null);
                                    GetPathIndex().SetDestination(destPoint);
                                }
                                break;
                        }

                        Bundle bundle = new Bundle();
                        bundle.putInt("type", NEARPOINT_STATUS);
                        showDialog(43, bundle);

                    } else {
                        // Start is cleared before routing, so FindRoute runs without a separately
                        // set start.
                        pathIndex.m_bSetStart = false;
                        FindRoute(EnNavCore2Activity.this, null, routingOnMainMap);
                    }
                }

            });
        }

        else {
            // Unknown ids get a plain "wait a moment" dialog with no buttons.
            LogUtil.logMethod("default dialog");
            m_CustomDialog = new CustomDialog(this, 0);
            m_CustomDialog.setMessage(R.string.WAITMOMENT);
        }

        // Ids 43, 76 and 77 return early and never reach this line, so createDialog is updated
        // here only for dialogs built into m_CustomDialog.
        return createDialog = m_CustomDialog;
    }

}
