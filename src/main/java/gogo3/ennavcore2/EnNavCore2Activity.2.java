package gogo3.ennavcore2;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.config.Config;
import com.util.LogUtil;
import com.util.OrientationControl;
import com.util.PermissionUtil;
import com.util.StringUtil;
import gogo3.drivingaid.GuidanceInfoPanelManager;
import gogo3.googleplaces.MapSearchProcess;
import gogo3.guidance.Guidance;
import gogo3.guidance.GuidanceMgr;
import gogo3.route.RouteGuidancePanelManager;
import gogo3.settings.AbstractSettingsActivity;
import gogo3.view.IntroDialog;

public class EnNavCore2Activity extends AbstractSettingsActivity implements View.OnTouchListener, View.OnKeyListener {

    static {
        // Runs once, when the class is first initialized, before any instance exists. If the
        // library cannot be loaded, class initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("ennavcore2");
    }

    private RelativeLayout guidanceInfoPanel;


    public TextView text_introbodytop;
    public TextView text_introtop;
    public Button btn_caution_ok;
    public TextView text_introcheck;


    public MapSearchProcess mapSearchManager;
    private RouteGuidancePanelManager routeGuidancePanelManager;


    public RouteGuidancePanelManager getRouteGuidancePanelManager() {
        return routeGuidancePanelManager;
    }

    public void setRouteGuidancePanelManager(RouteGuidancePanelManager routeGuidancePanelManager) {
        this.routeGuidancePanelManager = routeGuidancePanelManager;
    }


    private GuidanceInfoPanelManager guidanceInfoPanelManager;

    /**
     * Built lazily, on the first call after guidanceInfoPanel is set. Until then this logs and
     * returns null, and each later call tries again.
     */
    public GuidanceInfoPanelManager getGuidanceInfoPanelManager() {
        if (this.guidanceInfoPanelManager == null) {
            if (this.guidanceInfoPanel != null) {
                this.setGuidanceInfoPanelManager(new GuidanceInfoPanelManager(this, this.guidanceInfoPanel));
            } else {
                LogUtil.logHighMessage("guidanceInfoPanel is null");
            }
        }
        return this.guidanceInfoPanelManager;
    }

    public void setGuidanceInfoPanelManager(GuidanceInfoPanelManager guidanceInfoPanelManager) {
        this.guidanceInfoPanelManager = guidanceInfoPanelManager;
    }


    public EditText inputMapSearch;
    public View caution_layout;

    public static int m_nCurrentMapMode = -1;
    public static boolean mIntroDismissed;


    public int m_nSimulMode = 0;
    public static int m_iSmulSpeed = 5;

    private int navigationBarHeight = 0;
    View decorView;
    private int viewPortWidth;
    private int viewPortHeight = 0;
    private boolean isFirstLaunch = true;
    private boolean isPermissionAllowed = false;
    public int width;
    public int height;
    public static int nReDraw = 0;

    private LinearLayout layout_main_map;

    private int mCurrentColorMode = -1;
    private int mCurrentDayColor = -1;
    private int mCurrentNightColor = -1;

    public static boolean[] m_arrVoiceDataArray = new boolean[100];

    public static ImageView btnSlideLeft;
    public ImageView iconInfoLeft;
    public ImageView dualoffbtn;
    public LinearLayout btnInfoRight;
    public static LinearLayout btnInfoLeft;

    public View ecoInfoPanel;
    public View ecoTabPanel;
    public int ECO_RANGEPROJ_X = 0;
    public int ECO_RANGEPROJ_Y = 0;
    public boolean WARN_CHECKED = true;
    public IntroDialog introDialog = null;
    public boolean fullScreenMode = false;
    public Handler uiControlHandler;

    // Moves the map center into the middle of the area left free by the eco panels
    private Runnable onEcoRange = new Runnable() {
        @Override
        public void run() {
            Display display = getWindowManager().getDefaultDisplay();
            if (OrientationControl.isPortrait(EnNavCore2Activity.this)) {
                int top = getTitleBarHeight() + ecoInfoPanel.getMeasuredHeight();
                int bottom = display.getHeight() - ecoTabPanel.getMeasuredHeight();
                ECO_RANGEPROJ_X = 0;
                // A worked example in portrait: with a display height of 1000, a title bar of 50,
                // an info panel of 250 and a tab panel of 100, top is 300 and bottom is 900. That
                // gives (300 + 900) / 2 - 500 = 100, so the map center moves 100 px down.
                ECO_RANGEPROJ_Y = (top + bottom) / 2 - display.getHeight() / 2;
            } else {
                int right = display.getWidth() - ecoTabPanel.getMeasuredWidth();
                int top = getTitleBarHeight() + ecoInfoPanel.getMeasuredHeight();
                int bottom = display.getHeight();
                // A worked example in landscape: with a width of 1200 and a tab panel 200 wide,
                // right is 1000 and X is 500 - 600 = -100. Integer division truncates odd sums.
                ECO_RANGEPROJ_X = right / 2 - display.getWidth() / 2;
                ECO_RANGEPROJ_Y = (top + bottom) / 2 - display.getHeight() / 2;
            }
            setMapCenterOffset(StringUtil.ENPOINT2Byte(ECO_RANGEPROJ_X, ECO_RANGEPROJ_Y));
        }
    };

    /**
     * Guidance is ended before StartGuidance(0, 0) is called, so the new run never overlaps the
     * old one.
     */
    final Runnable mAfterGuidanceCallback = new Runnable() {
        @Override
        public void run() {
            EndGuidance();
            StartGuidance(0, 0);
        }
    };


    public int getNavigationBarHeight() {
        return navigationBarHeight;
    }

    public int getViewPortWidth() {
        return viewPortWidth;
    }

    public int getViewPortHeight() {
        return viewPortHeight;
    }

    public int getmCurrentColorMode() {
        return mCurrentColorMode;
    }

    public int getmCurrentDayColor() {
        return mCurrentDayColor;
    }

    public int getmCurrentNightColor() {
        return mCurrentNightColor;
    }


    public static boolean isDualMode = false;
    private boolean isDualbtnClickCheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtil.logLife("[onCreate] +++++++++++++++++++++++++++ ");
        setContentView(R.layout.main);

        int introImageID = getIntroImageID();


        // The intro is shown at once, before the permission result is known. Its dismiss listener
        // drives everything that happens after the intro.
        introDialog = new IntroDialog(this, R.style.NoTickSoundWithFullscreen, introImageID, 7000L, new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {

                checkDialogAfterIntro();
                checkAOAPconnect();

                // Clearing this ends the wait in the system UI listener, which only resizes the
                // map once introDialog is null.
                introDialog = null;

                Config config = GetConfig();
                // If no config is registered yet, a fresh Config is used so the flag checks below
                // still have values.
                if (config == null) {
                    config = new Config(EnNavCore2Activity.this);
                }
                // There are three outcomes. Warning and next both checked finishes the intro.
                // Warning checked without next resets the vehicle and asks for it. No warning only
                // refreshes the caution texts.
                if (config.WARN_CHECKED) {
                    if (config.NEXT_CHECKED) {


                        EnNavCore2Activity.mIntroDismissed = true;


                        showDialogAfterIntro();

                        OrientationControl.restoreOrientation(EnNavCore2Activity.this);

                        config.saveConfig(EnNavCore2Activity.this);



                        if (caution_layout != null && caution_layout.getVisibility() == View.VISIBLE) {
                            text_introtop.setText(R.string.CAUTIONMSG);
                            text_introbodytop.setText(R.string.GMDISCLAIMERMSG);
                            text_introcheck.setText(R.string.DONOTSHOWAGAIN);
                            btn_caution_ok.setText(R.string.OK);
                        }

                        nReDraw = 0;
                        slider.toCenterFromWrongMove();

                    } else {


                        // These are the default vehicle: 24 ft 8 in long, 7 ft 6 in wide and 11 ft
                        // 7 in high, weight 11030. The first-check flags are cleared too.
                        config.SELECTVEHICLE = 0;
                        config.VEHICLEWEIGHT = 11030;
                        config.VEHICLELENGTHFT = 24;
                        config.VEHICLELENGTHIN = 8;
                        config.VEHICLEWIDTHFT = 7;
                        config.VEHICLEWIDTHIN = 6;
                        config.VEHICLEHEIGHTFT = 11;
                        config.VEHICLEHEIGHTIN = 7;
                        config.WEIGHT_FIRST_CHECK = false;
                        config.LENGTH_FIRST_CHECK = false;
                        config.WIDTH_FIRST_CHECK = false;
                        config.HEIGHT_FIRST_CHECK = false;

                        config.saveConfig(EnNavCore2Activity.this);

                        showMyVehicleDialog();
                        // Returning early skips the nReDraw reset and the slider recentering done
                        // on the other paths.
                        return;
                    }
                } else {



                    if (caution_layout != null && caution_layout.getVisibility() == View.VISIBLE) {
                        text_introtop.setText(R.string.CAUTIONMSG);
                        text_introbodytop.setText(R.string.GMDISCLAIMERMSG);
                        text_introcheck.setText(R.string.DONOTSHOWAGAIN);
                        if (btn_caution_ok != null) {
                            btn_caution_ok.setText(R.string.OK);
                        }
                    }

                    nReDraw = 0;
                    slider.toCenterFromWrongMove();

                }

                return;
            }
        });
        introDialog.show();

        if (uiControlHandler == null) {
            uiControlHandler = new Handler();
        }


        // Orientation stays fixed while the permission prompt is open. It is restored in
        // startInitialize, onRequestPermissionsResult and the intro dismiss path.
        OrientationControl.fixOrientation(this, true);



        // Both paths reach startInitialize once every permission is granted.
        if (PermissionUtil.checkPermissions(this)) {
            startInitialize();
        } else {
            PermissionUtil.requestPermissions(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        String permissionMsg = PermissionUtil.checkPermissionResult(this, requestCode, permissions, grantResults);
        // A null message means every requested permission was granted.
        if (permissionMsg == null) {
            startInitialize();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Permissions");
            builder.setMessage("The following permissions are required to use Roadwise.\n\n" + permissionMsg);
            // This dialog cannot be cancelled, so the user must either open the settings or quit
            // the app.
            builder.setCancelable(false);
            builder.setPositiveButton("Go Setting", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    // 2050 is the request code carried by the return from the app details screen.
                    startActivityForResult(intent, 2050);

                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    finishApp();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }

        // This runs whether or not the permissions were granted.
        OrientationControl.restoreOrientation(this);
    }

    private void startInitialize() {
        isPermissionAllowed = true;

        OrientationControl.restoreOrientation(this);

        if (isFirstLaunch) {
            viewPortWidth = StringUtil.getDisPlayWidth(this);
            viewPortHeight = StringUtil.getDisPlayHeight(this);

            setApplicationInitializedProductData();
            showIntroDialog();
            // The flags are static and shared by all instances, so all 100 are cleared on every
            // first launch.
            for (int i = 0; i < m_arrVoiceDataArray.length; i++) {
                m_arrVoiceDataArray[i] = false;
            }

            // The activity and the loaded config are registered in GlobalVariable before the
            // locale is applied and the config is saved.
            GlobalVariable gv = GlobalVariable.getInstance(this);
            gv.setNavCoreActivity(this);

            Config config = new Config(this);
            config = config.loadConfig(this);
            gv.setConfig(config);


            applyLocale(this);
            config.saveConfig(this);

            // The screen stays on while this window is visible.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            initDataPathAndStartProcess();

            // The listener is only registered on API 24 and up. Below that, the viewport keeps the
            // size read above.
            if (Build.VERSION.SDK_INT >= 24) {
                decorView = getWindow().getDecorView();

                Resources resources = this.getResources();
                // The system dimen is looked up by name. A result of 0 means it was not found, and
                // navigationBarHeight then stays 0.
                int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");

                if (resourceId > 0) {
                    navigationBarHeight = resources.getDimensionPixelSize(resourceId);
                }

                View.OnSystemUiVisibilityChangeListener onSystemUiVisibilityChangeListener = new View.OnSystemUiVisibilityChangeListener(){
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        LogUtil.logMethod("[EnNav2] onSystemUiVisibilityChange >>> visibility = " + visibility);

                        viewPortWidth = StringUtil.getDisPlayWidth(EnNavCore2Activity.this);
                        viewPortHeight = StringUtil.getDisPlayHeight(EnNavCore2Activity.this);

                        // Only these exact values are matched. Any other combination of flags
                        // leaves fullScreenMode as it was, but the viewport has still been re-read
                        // above.
                        if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                            fullScreenMode = false;
                        }
                        else if (visibility == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
                            fullScreenMode = true;
                            // With the navigation bar hidden, its height is added to the width in
                            // landscape and to the height in portrait. For example, 1920 + 126
                            // gives 2046.
                            if (!OrientationControl.isPortrait(EnNavCore2Activity.this)) {
                                viewPortWidth += navigationBarHeight;
                            }
                            else {
                                viewPortHeight += navigationBarHeight;
                            }
                        }

                        // Resizing waits until the intro dialog has been dismissed.
                        if (introDialog == null) {
                            if (fullScreenMode) {
                                changeOrientation(viewPortWidth);
                            }
                            else {
                                changeOrientation();
                            }
                            SetViewport(viewPortWidth, viewPortHeight);

                            // Only the width is replaced. The other layout params are copied from
                            // the current ones.
                            LinearLayout.LayoutParams mapLayout = new LinearLayout.LayoutParams(layout_main_map.getLayoutParams());
                            mapLayout.width = viewPortWidth;
                            layout_main_map.setLayoutParams(mapLayout);
                        }


                        // An open slide menu is closed whenever the system UI visibility changes.
                        if(EnActivity.slideMenuOut > 1){
                            btnSlideOff();
                        }

                    }
                };
                decorView.setOnSystemUiVisibilityChangeListener(onSystemUiVisibilityChangeListener);
            }


        }
    }

    public boolean hasSystemSharedLibraryInstalled(Context context, String libraryName) {
        // A null or empty name, or a null list from the package manager, gives false. Matching is
        // exact and case-sensitive.
        if (!TextUtils.isEmpty(libraryName)) {
            String[] libraryNames = context.getPackageManager().getSystemSharedLibraryNames();
            if (libraryNames != null) {
                for (String name : libraryNames) {
                    if (libraryName.equals(name)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    View.OnClickListener routingOption_open = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            btnRouteOptionOpen();
        }
    };
    View.OnClickListener routingOption_close = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            outsideSlider(null);
        }
    };


    public static int RANGE_CALLBACK_TYPE_NULL = 0;
    public static int RANGE_CALLBACK_TYPE_DRIVERANGECALLBACK = 1;
    public static int RANGE_CALLBACK_TYPE_NAVLINK_DRIVERANGECALLBACK = 2;


    public static long lTickMultiTouched = 0;
    public static int bAutoInserted = 0;



    long lFindRouteSuccessIntervalTick = 0;


    boolean bCheckPassedVia = false;

    Guidance guidance = null;
    GuidanceMgr m_GuidanceMgr = null;


    int lOrdinalExit = 0;


    View.OnClickListener searchOpenListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            changeLayout(30);

            // Recent searches only start when the manager exists and the search field is actually
            // shown.
            if (mapSearchManager != null && inputMapSearch.isShown()) {
                mapSearchManager.startRecentSearch();
            }

        }
    };

    public String result = null;
    public String serverVersion = null;


    View.OnClickListener infoLeftMenu = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            btnSlideOn(v);


        }
    };


    View.OnClickListener infoSimul = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Simulation controls only react while the map mode is 2.
            if (m_nCurrentMapMode == 2) {
                if (v.getId() == btnInfoLeft.getId()) {

                    // Outside cluster mode the left button toggles between play at speed 5 and
                    // pause.
                    if (isClusterMode() == 0) {
                        switch (m_nSimulMode) {
                            case 0:
                                m_nSimulMode = 1;

                                m_iSmulSpeed = 5;
                                // The speed is pushed only when the current level reads other than
                                // 1. At level 1, m_iSmulSpeed changes but the level is left as it
                                // is.
                                if (EnNavCore2Activity.GetSimulationSpeedLevel() != 1) {
                                    EnNavCore2Activity.SetSimulationSpeedLevel(m_iSmulSpeed);
                                }
                                iconInfoLeft.setImageResource(R.drawable.icon_simulation_pause);

                                EnNavCore2Activity.ResumeSimulating();

                                break;
                            case 1:
                                m_nSimulMode = 0;
                                iconInfoLeft.setImageResource(R.drawable.icon_simulation_play);
                                EnNavCore2Activity.PauseSimulating();

                                break;
                            default:

                                break;
                        }
                    } else {
                        // In cluster mode the button cycles through four states: play at speed 5,
                        // then 10, then 15, then pause.
                        switch (m_nSimulMode) {
                            case 0:
                                m_nSimulMode = 1;

                                m_iSmulSpeed = 5;
                                if (GetSimulationSpeedLevel() != 1) {
                                    SetSimulationSpeedLevel(m_iSmulSpeed);
                                }
                                iconInfoLeft.setImageResource(R.drawable.icon_simulation_play2);

                                ResumeSimulating();

                                break;

                            case 1:
                                m_nSimulMode = 2;
                                m_iSmulSpeed = 10;
                                iconInfoLeft.setImageResource(R.drawable.icon_simulation_play3);
                                if (GetSimulationSpeedLevel() != 1) {
                                    SetSimulationSpeedLevel(m_iSmulSpeed);
                                }
                                break;
                            case 2:
                                m_nSimulMode = 3;
                                m_iSmulSpeed = 15;
                                iconInfoLeft.setImageResource(R.drawable.icon_simulation_pause);
                                if (GetSimulationSpeedLevel() != 1) {
                                    SetSimulationSpeedLevel(m_iSmulSpeed);
                                }
                                break;
                            case 3:
                                m_nSimulMode = 0;
                                iconInfoLeft.setImageResource(R.drawable.icon_simulation_play);
                                PauseSimulating();

                                break;
                            default:

                                break;
                        }
                    }
                } else if (v.getId() == btnInfoRight.getId()) {
                    // The right button stops guidance and then runs the follow-up steps from
                    // afterEndGuidance.
                    EndGuidance();
                    afterEndGuidance();
                }
            }
        }
    };


    public View.OnClickListener btnTopLeftListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // 30 is the same value searchOpenListener passes to changeLayout. In that mode this
            // button goes back instead of opening the slide menu.
            if (m_nCurrentMapMode == 30) {
                back();
            } else {

                btnSlideOn(btnSlideLeft);

            }
        }
    };


    View.OnClickListener dualOffbtnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            setBlackPanelVisibility(true);


            // The static flag is updated before sendDualModeEnable, so it already matches the new
            // state when the change is sent.
            isDualMode = false;
            dualoffbtn.setVisibility(View.GONE);
            sendDualModeEnable(false);

        }
    };

    View.OnClickListener dualOnbtnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            isDualbtnClickCheck = true;

            setBlackPanelVisibility(false);

            isDualMode = true;


            sendDualModeEnable(true);

        }
    };

}
