package gogo3.ennavcore2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.config.Config;
import com.quavalio.ENPOINT;
import com.quavalio.POIInfo;
import com.quavalio.PointInfo;
import com.util.CustomDialog;
import com.util.LogUtil;
import com.util.OrientationControl;
import com.util.PermissionUtil;
import com.util.StringUtil;
import gogo3.connectivity.BgWorker;
import gogo3.connectivity.MsgProcessor;
import gogo3.definitions.Resource;
import gogo3.download.LanguageDownloadManager;
import gogo3.gesturedetectors.RotateGestureDetector;
import gogo3.googleplaces.GooglePlacesResultActivity;
import gogo3.googleplaces.MapSearchProcess;
import gogo3.guidance.tts.TTSMgr;
import gogo3.route.MultiRouteActivity;
import gogo3.settings.AbstractSettingsActivity;
import gogo3.settings.LanguageManager;
import gogo3.settings.status.DeviceMemoryManager;
import gogo3.user.PurchaseManager;
import gogo3.view.BlackPanel;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Objects;

import opengl.scenes.GLSurfaceView;

public class EnNavCore2Activity extends AbstractSettingsActivity implements View.OnTouchListener, View.OnKeyListener {
    public static int m_nCurrentMapMode = -1;
    public static ImageView btnSlideRight;
    public static int m_nIsCallState = 0;
    public static boolean isDualMode = false;
    public static boolean isHULockMode = false;
    public static boolean isPhoneLockMode = false;
    public MapSearchProcess mapSearchManager;
    public EditText inputMapSearch;
    public CustomDialog m_CustomDialog;
    public View overLayView;
    public BgWorker mBgWorker;
    public BgWorkerCallback mBgWorkerCallback = new BgWorkerCallback();
    public GLSurfaceView mGLSurfaceView;
    public DrawCallback drawCallback = new DrawCallback();
    public MsgProcessor msgProcessor;
    public String strContactName;
    public BlackPanel blackPanel;
    public long tickFirstPingSended;
    public long tickLastPingSended;
    public long lastTickPingReceived;
    public boolean isEngineInited = false;
    public RelativeLayout blackPanel_layout;
    public boolean needPopupAfterLogin = false;
    public Handler uiControlHandler;
    public long lastTimeGMLANDateIn = 0;
    public Dialog createDialog = null;
    public int m_nPrevMapMode;
    private int viewPortWidth;
    private int viewPortHeight;
    public boolean g_bEntirePath = false;
    public static boolean bSupportedModel = false;
    public static boolean mIsConnectImpossible = false;
    public static boolean isCloseFromAOA = false;
    public RelativeLayout btn_settings;
    public ImageView dualbtn, dualoffbtn;

    public GestureDetector gestureDetect;
    private boolean isDualbtnClickCheck = false;
    public PurchaseManager pManager = null;
    public static boolean mIntroDismissed;

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 99 && resultCode == RESULT_OK) {
            final ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

            m_CustomDialog = new CustomDialog(this, true, 1, 8);
            m_CustomDialog.makeItemList(results, new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Switch to search mode only when it is not already active, so the search view
                    // is not rebuilt.
                    if (m_nCurrentMapMode != 30) {
                        changeLayout(30);
                    }

                    mapSearchManager.clearSearchKeyword();
                    inputMapSearch.setText(results.get(position));
                    mapSearchManager.needKeywordSave = false;
                    strContactName = null;
                    mapSearchManager.startKeywordSearch(results.get(position));
                }
            });

            m_CustomDialog.show();

        } else if (requestCode == 98) {

            LogUtil.logMethod("Resource.CONTACTS_REQ_CODE");
            if (resultCode == Activity.RESULT_OK) {
                m_nPrevMapMode = 40;  //연락처 화면에서 돌아올 때를 위해 이전 맵 모드를 미리 세팅
                Intent googlePlaceResultIntent = new Intent(this, GooglePlacesResultActivity.class);
                googlePlaceResultIntent.putExtra("keyword", setPostalData(data.getData()));           //연락처에서의 주소 가져오기
                startActivity(googlePlaceResultIntent);
            }
        } else if (requestCode == 398) {
            // Unlike the login result, orientation here is restored 1000 ms later rather than at
            // once.
            uiControlHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    OrientationControl.restoreOrientation(EnNavCore2Activity.this); // 화면 방향 복원
                }
            }, 1000);

        }

        // This chain is separate from the one above, but the request codes do not overlap, so at
        // most one branch in each chain runs.
        if (requestCode == 298) {//로그인 창에서 넘어온 경우

            OrientationControl.restoreOrientation(this);    // 화면 방향 복원

            // Login result codes: 1 continues start-up, or shows dialog 120 when the TTS package
            // is missing. 5 saves download flag 990 and starts download plus login. 0 relaunches
            // the returned intent under the same request code. 3 closes an open slide menu. 2 and
            // 4 both close the app.
            if (resultCode == 1) {

                needPopupAfterLogin = true;
                if (LanguageDownloadManager.isTTSApkInstalled(this))// tts 설치 확인
                    initForOnCreate();
                else
                    showDialog(120);

            } else if (resultCode == 5) {
                needPopupAfterLogin = true;
                saveDownloadFlag(this, 990);
                executeDownloadAndLoginProcess();
            } else if (resultCode == 0) {
                // A failed relaunch is only logged, and the activity stays in its current state.
                try {
                    startActivityForResult(data, 298);
                } catch (Exception e) {
                    LogUtil.logException(e);
                }
            } else if (resultCode == 3) {
                if (slideMenuOut > 1) {
                    btnSlideOff();
                }
            } else if (resultCode == 4) {
                finishApp();
            } else if (resultCode == 2) {
                finishApp();
            }
        } else if (requestCode == 2050) {

            if (PermissionUtil.checkPermissions(this)) {
                startInitialize();
            } else { //권한이 없으면 앱종료.
                finishApp();
            }

        } else if (requestCode == 1) {

            // Same outcome as login result 1, with the TTS check written in the reverse order.
            if (!LanguageDownloadManager.isTTSApkInstalled(this))// tts 설치 확인
                showDialog(120);
            else {
                needPopupAfterLogin = true;
                initForOnCreate();
            }
        }
    }

    /**
     * Safe to call repeatedly. pManager is always null afterwards.
     */
    public void removePurchaseService() {
        if (pManager != null)
            pManager.destroyBillingClient();

        pManager = null;
    }

    public void AOAonConnect() {
        // Every step below runs on the UI thread. It is skipped entirely while a connection is
        // marked impossible.
        if (mIsConnectImpossible) return;

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                com.config.Config config = GetConfig();
                // Save the phone's distance unit before the link takes over. RollBackPhoneConfig
                // copies BUFFER_UNIT back into DISTANCEUNIT on disconnect, so these two must stay
                // paired.
                config.BUFFER_UNIT = config.DISTANCEUNIT;
                config.saveConfig(EnNavCore2Activity.this);

                // Reuse an existing processor and only rebind it to this activity.
                if (null == msgProcessor) {
                    msgProcessor = new MsgProcessor(EnNavCore2Activity.this);
                } else {
                    msgProcessor.context = EnNavCore2Activity.this;
                }

                lastTimeGMLANDateIn = System.currentTimeMillis();

                if (mBgWorkerCallback != null)
                    mBgWorkerCallback.iSendedPingCount = 0;

                // Ping bookkeeping restarts at connect time: no pings sent yet, last reply set to
                // now.
                tickFirstPingSended = 0;
                tickLastPingSended = 0;
                lastTickPingReceived = System.currentTimeMillis();

                setNavLinkConnected(0);

                ClearRoute();

                // cancelRoute runs at most once, however many route screens are open.
                for (Activity act : GetActivityList()) {
                    if (act instanceof MultiRouteActivity) {
                        cancelRoute();
                        break;
                    }
                }

                TTSMgr ttsMgr = GetTTSMgr();
                if (ttsMgr != null)
                    ttsMgr.mTTSPlayer.bNavLinkStartSoundIsRequested = false;

                // Modes 0 and -1 are left alone. Any other mode returns to mode 0, and search mode
                // also closes the search and drops mapSearchManager, so later users must
                // null-check it.
                if (m_nCurrentMapMode != 0 &&
                        m_nCurrentMapMode != -1) {

                    if (m_nCurrentMapMode == 30) {
                        if (mapSearchManager != null) {
                            mapSearchManager.closeSearchMode();
                            mapSearchManager = null;
                        }
                    }
                    changeLayout(0);
                    titleRightButtonClicked();
                }

                finishAllActivity();
                dismissDialogsInMainMap();
                // Set before checkDialogAfterIntro so that check sees the intro as dismissed.
                mIntroDismissed = true;
                checkDialogAfterIntro();
            }
        });
    }

    /**
     * Engine-related resets run only after the engine is up. The config rollback and the ping
     * reset always run, and any exception is only logged.
     */
    public void AOAonDisconnect() {

        try {
            if (isEngineInited) {
                setNavLinkConnected(0);
                if (msgProcessor != null) {
                    msgProcessor.is3DAppConnectedReceived = false;
                }
                cancelRoute();
                isCloseFromAOA = true;

                // A simulated route is restarted from the beginning after the link drops.
                if (IsRouteExist() != 0 && IsSimulationMode() != 0) {
                    EndGuidance();
                    StartGuidance(0, 0);
                }

                if (m_nIsCallState != 0)
                    m_nIsCallState = 0;

                // Cleared before the UI runnable is posted, so the redrawn layout sees the modes
                // off.
                isDualMode = false;
                isHULockMode = false;
                isPhoneLockMode = false;
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        // 현재 모드를 초기화한 뒤 같은 모드로 다시 그리기
                        int temp = m_nCurrentMapMode;
                        m_nCurrentMapMode = -1;
                        changeLayout(temp);

                        setLockscreen();
                    }
                });
            }
            RollBackPhoneConfig();

            lastTickPingReceived = 0;
            LogUtil.logAOAConnection("AOAonDisconnect");
        } catch (Exception e) {
            LogUtil.logException("Exception " + e);
        }
    }

    /**
     * Data that arrives before a processor exists is dropped. An encoding error is only logged.
     */
    public void AOADataReceived(byte[] bytes, int len) {
        if (msgProcessor != null) {
            try {
                msgProcessor.MSG_Processor_ProcessData(bytes, len);
            } catch (UnsupportedEncodingException e) {
                LogUtil.logException(e);
            }
        }
    }

    /**
     * Sends the charging station data over the link. The payload size is one count field plus
     * sizeof(11) bytes per station, written as the count first and then the raw station bytes. The
     * buffer is written only when start2WriteNavLinkBuffer returns 0, but it is unlocked in either
     * case.
     */
    @SuppressWarnings("unused")
    public void NavLinker_driveRangeCallback(byte[] eraChargingStationData, int eraChargingStationCount) {
        LogUtil.logMethod("call");
        lockNavLinkBuffer();

        if (start2WriteNavLinkBuffer(sizeof(4) + sizeof(11) * eraChargingStationCount, 12304) == 0) {
            write2NavLinkBuffer(StringUtil.intToBytes(eraChargingStationCount), sizeof(4));
            write2NavLinkBuffer(eraChargingStationData, eraChargingStationCount * sizeof(11));
            finish2WriteNavLinkBuffer();
        }

        unlockNavLinkBuffer();
    }

    @SuppressWarnings("unused")
    public void driveRangeCallback(byte[] eraChargingStationData, int eraChargingStationCount) {
        // 아이콘 데이터 한 개의 크기 (lx, ly, 타입)
        int iconDataSize = sizeof(59);
        // Eco range icons are built only in map mode 13. A count of zero or less stops before any
        // engine data is updated.
        if (m_nCurrentMapMode != 13)
            return;

        LogUtil.logMethod("call");

        if (eraChargingStationCount <= 0)
            return;

        UpdateEcoRangeData(eraChargingStationData, eraChargingStationCount);

        final Display display = getWindowManager().getDefaultDisplay();
        // Fit the whole path on screen only once. The flag stays set, so later callbacks do not
        // zoom out again.
        if (!g_bEntirePath && viewEntirePath(display.getWidth(), display.getHeight(), true)) {
            g_bEntirePath = true;
            RestoreCurrentCarPosition();
        }

        byte[] charKeyString = new byte[256];
        PointInfo pointInfo = StringUtil.getCurrentLocationInfo();
        getMainKeyString(0, charKeyString);
        int searchRadius = getCategoryRadiusToSearch(charKeyString);

        // poiCount is in/out: it passes the capacity of 2048 entries of sizeof(20) bytes each, and
        // on return holds the number of POIs actually written.
        byte[] poiBuf = new byte[sizeof(20) * 2048];
        int[] poiCount = new int[1];
        poiCount[0] = 2048;
        short[] categoryIndex = new short[1];
        categoryIndex[0] = 0x0047;
        GetNearbyPOIList(StringUtil.ENPOINT2Byte(pointInfo.m_x, pointInfo.m_y), searchRadius, 1, categoryIndex, poiBuf, poiCount);

        int maxPOINum = poiCount[0];

        // Sized for the worst case where every POI is kept. Each record holds lx at offset 0, ly
        // at offset 4 and the brand type at offset 8, and ecoStationCount tracks how many records
        // are filled.
        byte[] ecoStationIconData = new byte[iconDataSize * maxPOINum];
        byte[] screenPoint = new byte[8];
        int ecoStationCount = 0;
        ApplyMapDef();

        byte[] worldPos = new byte[8];

        for (int poiIdx = 0; poiIdx < maxPOINum; ++poiIdx) {
            POIInfo poiInfo = StringUtil.bytes2POIInfo(poiBuf, sizeof(20) * poiIdx);
            byte[] cWorldPos = StringUtil.ENPOINT2Byte(poiInfo.lx, poiInfo.ly);
            if (ConvertWorldToScreen(cWorldPos, screenPoint) == 0) {
                // Copy the screen position out now, because the overlap loop below reuses the
                // screenPoint buffer for every accepted station.
                ENPOINT cScreenPos = StringUtil.bytes2ENPOINT(screenPoint, 0);

                // 이미 추가된 아이콘과 화면상에서 겹치는지 확인
                boolean bCovered = false;
                // Keep only icons that do not overlap an icon already accepted on screen. Each
                // icon box is 64 wide and 64 high, with its bottom-centre on the point, so a point
                // at (100, 200) covers (68, 136)-(132, 200). The earlier POI in the list wins, and
                // later ones that overlap it are dropped.
                for (int i = 0; i < ecoStationCount; ++i) {
                    System.arraycopy(ecoStationIconData, iconDataSize * i, worldPos, 0, 8);
                    ConvertWorldToScreen(worldPos, screenPoint);
                    int sx = StringUtil.bytesToInt(screenPoint, 0);
                    int sy = StringUtil.bytesToInt(screenPoint, 4);
                    if (RECTONRECT(cScreenPos.x - 32, cScreenPos.y - 64, cScreenPos.x + 32, cScreenPos.y, sx - 32, sy - 64, sx + 32, sy)) {
                        bCovered = true;
                        break;
                    }
                }

                if (!bCovered) {
                    int offset = iconDataSize * ecoStationCount;
                    byte[] idxBuf = StringUtil.intToBytes(poiInfo.lx);
                    System.arraycopy(idxBuf, 0, ecoStationIconData, offset, 4);
                    idxBuf = StringUtil.intToBytes(poiInfo.ly);
                    System.arraycopy(idxBuf, 0, ecoStationIconData, offset + 4, 4);
                    GetPOIName(poiInfo.wDatasetID, poiInfo.ulDivisionCode, 1, poiInfo.lPOINameInfoIndex, charKeyString);
                    // trim() also drops trailing zero bytes, since they sort below the space
                    // character. The buffer is shared with the main key string above.
                    String poiName = new String(charKeyString).trim();

                    int AddressType=0;

                    // Case-insensitive substring match where the first hit in this order wins. A
                    // name containing both "Shell" and "Gulf" gets 1, and an empty or unmatched
                    // name keeps 0. Short keys such as "bp" and "76" match anywhere inside a
                    // longer name.
                    if (poiName.length() > 0) {

                        if (poiName.toLowerCase().contains("Shell".toLowerCase())) {
                            AddressType = 1;
                        } else if (poiName.toLowerCase().contains("Sunoco".toLowerCase())) {
                            AddressType = 2;
                        } else if (poiName.toLowerCase().contains("bp".toLowerCase())) {
                            AddressType = 3;
                        } else if (poiName.toLowerCase().contains("Mobil".toLowerCase())) {
                            AddressType = 4;
                        } else if (poiName.toLowerCase().contains("Gulf".toLowerCase())) {
                            AddressType = 5;
                        } else if (poiName.toLowerCase().contains("76".toLowerCase())) {
                            AddressType = 6;
                        } else if (poiName.toLowerCase().contains("Chevron".toLowerCase())) {
                            AddressType = 7;
                        } else if (poiName.toLowerCase().contains("Arco".toLowerCase())) {
                            AddressType = 8;
                        } else if (poiName.toLowerCase().contains("Clean Energy".toLowerCase())) {
                            AddressType = 9;
                        }
                    }
                    idxBuf = StringUtil.intToBytes(AddressType);
                    System.arraycopy(idxBuf, 0, ecoStationIconData, offset + 8, 4);

                    ++ecoStationCount;
                }
            }
        }

        for (int i = 0; i < ecoStationCount; ++i) {
            LogUtil.logMethod("lx : " + StringUtil.bytesToInt(ecoStationIconData, i * 12) + ", ly : " + StringUtil.bytesToInt(ecoStationIconData, i * 12 + 4) + ", type : " + StringUtil.bytesToInt(ecoStationIconData, i * 12 + 8));
        }

        UpdateEcoStationIconData(ecoStationIconData, ecoStationCount);

        // Schedule message 10 on the background worker 3000 ms later.
        mBgWorker.sendEmptyMessageDelayed(10, 3000);
    }

    /**
     * Connected: the panel covers the map and swallows every touch. Disconnected: the panel is
     * hidden and the field cleared, and the next call finds the views again by id.
     */
    public void setBlackPanelVisibility(boolean isConnected) {
        blackPanel_layout = (RelativeLayout) findViewById(R.id.blackPanel_layout);
        blackPanel = (BlackPanel) findViewById(R.id.blackPanel);


        if (isConnected) {

            blackPanel_layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            // The untested device text is shown only for an unsupported model on link type 40.
            if (!bSupportedModel && getNavLinkConnected() == 40) {
                blackPanel.setText(R.string.UNTESTEDDEVICE);
                blackPanel.setTextColor(0xFFFFFF00);
            }

            final boolean isVertical = OrientationControl.isPortrait(this);
            int bg_connected = 0;
            if (Resource.TARGET_APP == 6) {
                if (isVertical)
                    bg_connected = R.drawable.bg_conection_chn_h;
                else
                    bg_connected = R.drawable.bg_conection_chn_w;
            } else {
                if (isVertical)
                    bg_connected = R.drawable.bg_connected_en_h;
                else
                    bg_connected = R.drawable.bg_connected_en_w;
            }

            blackPanel.setBackgroundResource(bg_connected);

            android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(blackPanel_layout.getLayoutParams());

            if (isVertical) {
                params.width = viewPortWidth;
                params.height = viewPortHeight;
            } else {
                params.width = viewPortWidth;
                params.height = viewPortHeight;

            }

            blackPanel_layout.setLayoutParams(params);

            // These side effects run only on the hidden-to-visible change, not on repeated calls.
            if (blackPanel_layout.getVisibility() != View.VISIBLE) {
                if (!isDualbtnClickCheck)
                    dualbtn.setEnabled(false);
                titleRightButtonClicked();
                blackPanel_layout.setVisibility(View.VISIBLE);
            }

        } else {
            if (blackPanel_layout != null && blackPanel_layout.getVisibility() == View.VISIBLE)
                blackPanel_layout.setVisibility(View.GONE);

            // If the link is still connected after the panel hides, the map switches to the dual
            // screen controls.
            if (isNavLinkConnected() != 0) {
                btnSlideRight.setEnabled(false);
                if (btn_settings.getVisibility() == View.VISIBLE) btn_settings.setVisibility(View.INVISIBLE);
                if (dualoffbtn.getVisibility() != View.VISIBLE) dualoffbtn.setVisibility(View.VISIBLE); //Dual 전환 화면 활성화
                changeguidance();
            }

            OrientationControl.restoreOrientation(this);
            blackPanel_layout = null;
        }
    }

    public void RollBackPhoneConfig() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                com.config.Config config = GetConfig();
                if (config != null) {
                    // Undo the unit swap made in AOAonConnect, then reapply voice, locale, TTS and
                    // the distance unit. Nothing is restored when no config is loaded.
                    config.DISTANCEUNIT = config.BUFFER_UNIT;
                    LanguageManager.applyVoiceSetting(EnNavCore2Activity.this);
                    EnActivity.applyLocale(EnNavCore2Activity.this);
                    config.saveConfig(EnNavCore2Activity.this);
                    setTTSStatus(1);
                    setDistanceUnit(config.DISTANCEUNIT);
                }
            }
        });
    }


    private void addGLSurfaceView() {

        // Runs only once. The GL surface goes at index 0 and the overlay at index 1 above it.
        if (mGLSurfaceView == null) {
            mGLSurfaceView = new GLSurfaceView(this);
            mGLSurfaceView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            mGLSurfaceView.setOnEngineInitCallback(initializer);
            mGLSurfaceView.getHolder().addCallback(new AddtionalSurfaceCallback());

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.BASE)
                gestureDetect = new GestureDetector(this, new GestureController());
            else
                gestureDetect = new GestureDetector(new GestureController());
            gestureDetect.setIsLongpressEnabled(true);

            mGLSurfaceView.setGestures(gestureDetect);
            mGLSurfaceView.setScaleGestureDetector(new ScaleGestureDetector(this, onScaleListener));
            mGLSurfaceView.setRotateGestureDetector(new RotateGestureDetector(getApplicationContext(), new RotateListener()));

            mGLSurfaceView.setDrawCallback(drawCallback);

            addToRootLayout(mGLSurfaceView, 0);
            addToRootLayout(overLayView, 1);
        }

    }

    /**
     * dismissDialog throws for an id never shown through showDialog, so each id gets its own try
     * block and one missing dialog does not stop the rest.
     */
    public void dismissDialogsInMainMap() {
        if (createDialog != null && createDialog.isShowing())
            createDialog.dismiss();

        if (m_CustomDialog != null && m_CustomDialog.isShowing())
            m_CustomDialog.dismiss();

        try {
            dismissDialog(41);
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        try {
            dismissDialog(10);
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        try {
            dismissDialog(0);
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        try {
            dismissDialog(42);
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        try {
            dismissDialog(40);
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        try {
            dismissDialog(43);
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        try {
            dismissDialog(76);
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        try {
            dismissDialog(77);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    public void initDataPathAndStartProcess() {
        // A stored non-empty path wins. Otherwise the app's external files directory is used.
        if (DeviceMemoryManager.loadMemoryPath(this).length() > 0) {
            savePathAndStartProcess(DeviceMemoryManager.loadMemoryPath(this));

        } else {
            if (isBaseDataLatest())
                savePathAndStartProcess(Objects.requireNonNull(getExternalFilesDir(null)).getAbsolutePath());
            else {
                File externalPath = getExternalFilesDir(null);
                if (null != externalPath)
                    savePathAndStartProcess(externalPath.getAbsolutePath());
                else
                    showDialog(45);
            }
        }
    }

    /**
     * Creates the directory when it is missing. The mkdirs result is not checked, so the path is
     * returned even if creation failed.
     */
    public static String makeAccountPath(Context context) {
        String accPath = DeviceMemoryManager.loadMemoryPath(context);
        File accountDir = new File(accPath);

        if (!accountDir.exists() || !accountDir.isDirectory())
            accountDir.mkdirs();

        return accPath;
    }

    /**
     * Returns true for an existing file as well as for a directory.
     */
    public static boolean isExistsDataPath(String path) {
        File dataDir = new File(path);
        return dataDir.exists();
    }
}
