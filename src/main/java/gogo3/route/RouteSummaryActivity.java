/*
 * Shows a route summary (destination, route option, distances, times, estimated fuel cost) over a
 * live map borrowed from the main navigation activity. On resume the main activity's GL surface is
 * moved into this screen's frame. On pause it is handed back to the main root layout. Each step
 * re-posts itself on mHandler until the surface is free. SummaryTimer's handler refreshes the
 * texts every 200 ms, flips the portrait ViewSwitcher every 5 s and, right after routing, closes
 * the screen after 10 s. Leaving goes through back(), which restores the main map mode, or
 * close(), which returns to the main activity.
 */
package gogo3.route;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.config.Config;
import com.util.OrientationControl;
import com.util.StringUtil;

import gogo3.definitions.Resource;
import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;
import gogo3.settings.SettingListOnlyActivity;
import gogo3.view.RotationAnimation;

public class RouteSummaryActivity extends EnActivity {

    /**
     * Summary panel whose width is rewritten from viewPortWidth in onCreate, in
     * onConfigurationChanged and whenever the system UI visibility changes.
     */
    private LinearLayout summary_root;

    private EnNavCore2Activity navCoreActivity;
    private Config config;

    /**
     * Only looked up in portrait, so it stays null until the activity first lays out in portrait;
     * a null switcher turns off the flip loop in SummaryTimer and Switcher.
     */
    private ViewSwitcher switcher;

    /**
     * Map mode of the main activity before this screen opened, from the "prevMode" extra; -1 when
     * the extra is missing, in which case back() leaves the main map mode as it is.
     */
    public int navCoreMapMode;

    private TextView tvDest, tvTotalDist, tvFuelCost, tvETA, tvTimeToGo, tvDistToGo, tvTotalTime;
    private TextView text_option;

    /**
     * Read from the "isAfterFindRoute" extra in setContents; when true, every START message also
     * schedules a FINISH 10 s later, so the summary closes itself.
     */
    public boolean isAfterFindRoute;

    /**
     * Created in onCreate after the views exist; onResume, onPause and onConfigurationChanged
     * check it for null before sending it messages.
     */
    public SummaryTimer timer;

    private FrameLayout frame;
    /**
     * True while the main GL surface sits in frame; onPause only detaches the surface and hands it
     * back when this is set, so a pause before willAddMap has run leaves the surface alone.
     */
    private boolean isMapAdded = false;

    TextView tvTotalDistanceTitle;
    TextView tvDistanceReminingTitle;
    TextView tvTotalTimeTitle;
    TextView tvTimeReminingTitle;
    TextView tvFuelCostTitle;
    TextView tvExpectedArrivalTimeTitle;
    Button btAvoidance = null;
    LinearLayout lSummaryLayout = null;

    /**
     * Last dialog reported by routingOnMainMap; kept across a configuration change through
     * onRetainNonConfigurationInstance.
     */
    private Dialog dialog;
    /**
     * Stays 0 below Android N or when the platform has no navigation_bar_height dimension, so the
     * full-screen additions then change nothing.
     */
    private int navigationBarHeight = 0;
    private int viewPortHeight = 0;
    private int viewPortWidth;
    /**
     * Mirrors the main activity's fullScreenMode; it is only set on Android N and later, so on
     * older versions it stays false and the plain changeOrientation() path is taken.
     */
    private boolean fullScreenMode;

    /**
     * Undoes the keep-screen-on flag added in onCreate.
     */
    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    /**
     * Dismisses a showing dialog so it does not stay attached to the old window, and passes the
     * same object to the next instance, which re-binds and shows it in onCreate; returns null when
     * nothing is showing.
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
            return dialog;
        } else {
            return null;
        }
    }

    /**
     * Order matters: setupView must run before setContents and the viewport code, which use
     * text_option, frame and summary_root. The timer is created without being started; onResume
     * sends its first START.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        setTitleBarText(R.string.ROUTESUMMARY);

        config = GetConfig();
        // The main activity is reached through the global holder and must already exist, since its
        // fields are used here without a null check. needToRestoreMapMode is cleared on entry and
        // again after each rebuild in onConfigurationChanged.
        navCoreActivity = GlobalVariable.getInstance(this).navCoreActivity;
        navCoreActivity.needToRestoreMapMode = false;
        setupView();

        setContents();

        // A dialog handed over by onRetainNonConfigurationInstance is bound to this instance and
        // shown again.
        if (null != (dialog = (Dialog) getLastNonConfigurationInstance())) {
            dialog.setOwnerActivity(this);
            dialog.show();
        }

        timer = new SummaryTimer();

        // -1 marks a missing extra; see back().
        navCoreMapMode = getIntent().getIntExtra("prevMode", -1);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        viewPortWidth = StringUtil.getDisPlayWidth(this);
        viewPortHeight = StringUtil.getDisPlayHeight(this);
        final EnNavCore2Activity navcore = GlobalVariable.getInstance(this).navCoreActivity;
        // The navigation bar handling below only runs from Android N; earlier versions keep the
        // width given in setupView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            final View decorView = getWindow().getDecorView();
            Resources resources = getResources();
            //Get navigation bar height
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            // getIdentifier returns 0 when the platform defines no such dimension, which leaves
            // navigationBarHeight at 0.
            if (resourceId > 0) {
                navigationBarHeight = resources.getDimensionPixelSize(resourceId);
            }
            // Each visibility change re-measures the display first, so additions of the bar height
            // never pile up across changes. Only two exact values are handled: fully visible
            // restores normal mode, and navigation-hidden switches to full screen. Any other flag
            // combination only resets the width to the re-measured display.
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    viewPortWidth = StringUtil.getDisPlayWidth(RouteSummaryActivity.this);
                    viewPortHeight = StringUtil.getDisPlayHeight(RouteSummaryActivity.this);
                    if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                        fullScreenMode = false;
                        navcore.fullScreenMode = false;
                        changeOrientation();
                    } else if (visibility == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
                        fullScreenMode = true;
                        navcore.fullScreenMode = true;
                        //Add height of navigation bar to the viewport size
                        if (!OrientationControl.isPortrait(RouteSummaryActivity.this)) {
                            viewPortWidth = viewPortWidth + navigationBarHeight;
                        } else {
                            viewPortHeight = viewPortHeight + navigationBarHeight;
                        }
                        changeOrientation(viewPortWidth);
                    }
                    // A copy of the params with the new width is set back, because setLayoutParams
                    // is what requests a new layout; changing the width on the existing object
                    // alone would not.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(summary_root.getLayoutParams());
                    params.width = viewPortWidth;
                    summary_root.setLayoutParams(params);
                }
            });
            // Starts from the main activity's full-screen state, since the system UI listener only
            // reacts to later changes.
            fullScreenMode = navcore.fullScreenMode;
            if (navcore.fullScreenMode) {
                //Check orientation to add navigation bar height
                if (!OrientationControl.isPortrait(RouteSummaryActivity.this)) {
                    viewPortWidth = viewPortWidth + navigationBarHeight;
                } else {
                    viewPortHeight = viewPortHeight + navigationBarHeight;
                }
                changeOrientation(viewPortWidth);
            } else {
                changeOrientation();
            }

            // Applies the computed width once at start; later changes go through the listener or
            // onConfigurationChanged.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(summary_root.getLayoutParams());
            params.width = viewPortWidth;
            summary_root.setLayoutParams(params);
        }
    }

    /**
     * The activity handles its own configuration changes here, so the layout is inflated again.
     * The GL surface is paused and detached from the old frame, setupView and setContents rebuild
     * every view, and the surface is moved into the new frame. It must leave the old frame first,
     * since a view can have only one parent.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        changeOrientation();

        navCoreActivity.mGLSurfaceView.onPause();

        EnNavCore2Activity.SetCurrentScale(navCoreActivity.mCurrentScale);
        frame.removeView(navCoreActivity.mGLSurfaceView);
        isMapAdded = false;

        setupView();

        setContents();
        // updateViews is called directly because a landscape rebuild pauses the timer further
        // down, which stops the periodic refresh.
        updateViews();

        navCoreActivity.needToRestoreMapMode = false;

        navCoreActivity.mGLSurfaceView.onResume();
        //설정을 복구해 줌
        EnNavCore2Activity.SetViewMode(1, 0);
        // The scale read back here is what onPause later passes to SetCurrentScale.
        navCoreActivity.mCurrentScale = EnNavCore2Activity.GetCurrentScale();
        EnNavCore2Activity.m_nCurrentMapMode = 5;

        navCoreActivity.removeFromRootLayout(navCoreActivity.mGLSurfaceView); //같은 view를 framaLayout에 추가하려다 막기 때문에 삭제한다.

        // The surface is inserted at index 0 and bringToFront then moves it to the last child
        // position, so it ends up drawn above frame's other children.
        frame.addView(navCoreActivity.mGLSurfaceView, 0);
        navCoreActivity.mGLSurfaceView.bringToFront();
        navCoreActivity.mGLSurfaceView.lockScreen = true;

        isMapAdded = true;

        // The flip loop only exists in portrait, so landscape pauses the timer. This also stops
        // the 200 ms refresh and drops a pending auto-close FINISH; in portrait START re-schedules
        // it when isAfterFindRoute is set.
        if (OrientationControl.isPortrait(this)) {
            if (null != timer) timer.mHandler.sendEmptyMessage(SummaryTimer.START);
        } else {
            if (null != timer) timer.mHandler.sendEmptyMessage(SummaryTimer.PAUSE);
        }
        // Re-measured because the display size changed with the configuration; navigationBarHeight
        // is 0 below Android N, so the additions below are no-ops there. In portrait full-screen
        // only the height grows and the unchanged width is passed on.
        viewPortWidth = StringUtil.getDisPlayWidth(this);
        viewPortHeight = StringUtil.getDisPlayHeight(this);

        if (!OrientationControl.isPortrait(this) && fullScreenMode) {
            viewPortWidth = viewPortWidth + navigationBarHeight;
            changeOrientation(viewPortWidth);
        } else if (OrientationControl.isPortrait(this) && fullScreenMode) {
            viewPortHeight = viewPortHeight + navigationBarHeight;
            changeOrientation(viewPortWidth);
        } else {
            changeOrientation();
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(summary_root.getLayoutParams());
        params.width = viewPortWidth;
        summary_root.setLayoutParams(params);
    }

    /**
     * Route types 1, 2 and 3 pick the option label; any other value keeps whatever the layout
     * shows. getIntent() keeps returning the launching intent, since onNewIntent does not call
     * setIntent.
     */
    private void setContents() {
        isAfterFindRoute = getIntent().getBooleanExtra("isAfterFindRoute", false);

        int routeType = EnNavCore2Activity.currentRouteType;

        switch (routeType) {
            case 1:
                text_option.setText(R.string.RECOMMENDED);
                break;

            case 2:
                text_option.setText(R.string.SHORTERDISTANCE);
                break;

            case 3:
                text_option.setText(R.string.ECOROUTE);
                break;

            default:
                break;
        }

        // Returning false leaves the touch unconsumed, so the frame's own handling runs as if no
        // listener were set.
        frame.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

    }

    /**
     * Inflates the layout and caches every view. It is called again on each configuration change,
     * so afterwards each field points at the new views, except switcher, which is only re-assigned
     * in portrait.
     */
    private void setupView() {
        applyLocale(RouteSummaryActivity.this);
        setContentView(R.layout.route_activity_summary);


        summary_root = (LinearLayout) findViewById(R.id.summary_root);
        // Changing the params in place is enough here because the freshly inflated view has not
        // been laid out yet.
        summary_root.getLayoutParams().width = StringUtil.getDisplayWidthDiv(this, 1);

        frame = (FrameLayout) findViewById(R.id.frame);

        if (OrientationControl.isPortrait(this)) {
            switcher = (ViewSwitcher) findViewById(R.id.viewSwitcher1);
        }

        //새로운 summary ( header)
        tvTotalDistanceTitle = (TextView) findViewById(R.id.tvTotalDistance);
        tvDistanceReminingTitle = (TextView) findViewById(R.id.tvDistanceRemining);
        tvTotalTimeTitle = (TextView) findViewById(R.id.tvTotalTime);
        tvTimeReminingTitle = (TextView) findViewById(R.id.tvTimeRemining);
        tvFuelCostTitle = (TextView) findViewById(R.id.tvFuelCost);
        tvExpectedArrivalTimeTitle = (TextView) findViewById(R.id.tvExpectedArrivalTime);


        text_option = (TextView) findViewById(R.id.text_option);

        tvDest = (TextView) findViewById(R.id.tv_summary_dest);
        tvTotalDist = (TextView) findViewById(R.id.tv_total_distance);
        tvFuelCost = (TextView) findViewById(R.id.tv_fuel_cost);
        tvETA = (TextView) findViewById(R.id.tv_eta);
        tvTimeToGo = (TextView) findViewById(R.id.tv_time_to_go);
        tvDistToGo = (TextView) findViewById(R.id.tv_distance_to_go);
        tvTotalTime = (TextView) findViewById(R.id.tv_total_time);
        // The destination name is read once per layout inflation, not on each timer refresh.
        tvDest.setText(GetPathIndex().GetDestName());
        lSummaryLayout = (LinearLayout) findViewById(R.id.linearLayout3);
        btAvoidance = (Button) findViewById(R.id.btnAvoidance);
    }


    /**
     * Second stage of a flip: when the opening animation from applyRotation ends, Switcher is
     * posted to the switcher's queue rather than run inside the animation callback.
     */
    private class RotationListener implements Animation.AnimationListener {

        public void onAnimationEnd(Animation animation) {
            if (switcher != null) switcher.post(new Switcher());
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }
    }

    /**
     * Shows the next child, then starts the closing 500 ms decelerating animation with -90 and 0,
     * centred on the switcher. Together with the opening half, one full flip takes about 1 s.
     */
    private class Switcher implements Runnable {
        public void run() {
            if (switcher != null) {
                switcher.showNext();

                float centerX = (float) switcher.getWidth() / 2f;
                float centerY = (float) switcher.getHeight() / 2f;

                final RotationAnimation rotation = new RotationAnimation(
                        0, -90, 0, centerX, centerY, 100.f,
                        false);

                rotation.setDuration(500);
                rotation.setFillAfter(true);
                rotation.setInterpolator(new DecelerateInterpolator());

                switcher.startAnimation(rotation);
            }
        }
    }

    /**
     * Opening half of a flip: a 500 ms accelerating animation from start to end around the view's
     * centre, kept applied after it ends (fillAfter) until Switcher starts the next one. Centres
     * come from the current size, so a view not yet laid out turns around 0,0.
     */
    private void applyRotation(View v, float start, float end) {
        float centerX = (float) v.getWidth() / 2f;
        float centerY = (float) v.getHeight() / 2f;

        final RotationAnimation rotation = new RotationAnimation(
                0, start, end, centerX, centerY, 100.f, true);

        rotation.setDuration(500);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new RotationListener());

        v.startAnimation(rotation);
    }

    /**
     * Called every 200 ms by the timer. It asks the core for the route's two distance totals and
     * turns them into a fuel cost in the configured currency. It then rewrites the six value texts
     * from the main activity's distance and time fields.
     */
    public void updateViews() {
        // 현재 경로의 연료 비용

        int[] highwayDis = new int[1];
        int[] tollwayDis = new int[1];
        EnNavCore2Activity.GetTotalDistanceOfHighwayAndNormal(highwayDis,
                tollwayDis);

        double fuelCost; // 연료 비용

        // Unit 0 treats consumption as distance per fuel unit: metres / consumption × price, then
        // / 1609.344 for metres to miles. Example: 160930 m highway, 0 m other, CONSUMPTIONHWY 10,
        // price 3 gives 16093 × 3 = 48279, then / 1609.344 ≈ 30.00; with FUELUNIT 1 it becomes ≈
        // 113.55 after × 3.785.
        if (config.CONSUMPTIONUNIT == 0) {

            fuelCost = (highwayDis[0] / config.CONSUMPTIONHWY + tollwayDis[0]
                    / config.CONSUMPTIONCITY)
                    * config.FUELPRICE;

            fuelCost /= 1609.344;

            if (config.FUELUNIT == 1) {
                // 리터
                fuelCost *= 3.785;
            }

        } else {
            // ℓ/100km

            fuelCost = (highwayDis[0] * config.CONSUMPTIONHWY + tollwayDis[0]
                    * config.CONSUMPTIONCITY)
                    * config.FUELPRICE / 100000;

            // In this branch metres × consumption × price / 100000 (metres in 100 km) gives the
            // cost directly. Example: 200000 m highway at 8, price 2 gives 200000 × 8 × 2 / 100000
            // = 32; with FUELUNIT 0 that is divided by 3.785, giving ≈ 8.45.
            if (config.FUELUNIT == 0) {
                // 갤런
                fuelCost /= 3.785;
            }

        }

        // 화폐 기호
        String currencySymbol = "";
        // The symbol table depends on the build's TARGET_APP and the configured FUELCURRENCY
        // index, and the same index names different currencies in different tables. An index a
        // table does not cover leaves the symbol empty. That includes tables 18 and 19, which have
        // no default branch, because the symbol starts as an empty string.
        if (Resource.TARGET_APP == 0) {
            switch (config.FUELCURRENCY) {
                case 0: // USD
                    currencySymbol = "$";
                    break;

                case 1: // EURO
                    currencySymbol = "€";
                    break;

                case 2: // GBP
                    currencySymbol = "£";
                    break;

                case 3: // KR
                    currencySymbol = "kr";
                    break;

                case 4: // BRL
                    currencySymbol = "R$";
                    break;

                case 5: // AUS
                    currencySymbol = "A$";
                    break;

                case 6: // JPY
                    currencySymbol = "¥";
                    break;

                default:
                    currencySymbol = "";
                    break;
            }
        } else if (Resource.TARGET_APP == 7) {
            switch (config.FUELCURRENCY) {
                case 0: // USD
                    currencySymbol = "$";
                    break;

                case 1: // EURO
                    currencySymbol = "€";
                    break;

                case 2: // GBP
                    currencySymbol = "£";
                    break;

                case 3: // KR
                    currencySymbol = "kr";
                    break;

                case 4: // BRL
                    currencySymbol = "R$";
                    break;

                case 5: // AUS
                    currencySymbol = "A$";
                    break;

                case 6: // JPY
                    currencySymbol = "¥";
                    break;

                default:
                    currencySymbol = "";
                    break;
            }
        } else if (Resource.TARGET_APP == 4) {
            switch (config.FUELCURRENCY) {
                case 0: // USD
                    currencySymbol = "$";
                    break;

                case 1: // EURO
                    currencySymbol = "€";
                    break;

                case 2: // GBP
                    currencySymbol = "£";
                    break;

                case 3: // KR
                    currencySymbol = "kr";
                    break;

                case 4: // BRL
                    currencySymbol = "R$";
                    break;

                case 5: // AUS
                    currencySymbol = "A$";
                    break;

                case 6: // JPY
                    currencySymbol = "¥";
                    break;

                default:
                    currencySymbol = "";
                    break;
            }
        } else if (Resource.TARGET_APP == 6) {
            switch (config.FUELCURRENCY) {
                case 0: // USD
                    currencySymbol = "$";
                    break;

                case 1: // EURO
                    currencySymbol = "€";
                    break;

                case 2: // GBP
                    currencySymbol = "£";
                    break;

                case 3: // KR
                    currencySymbol = "kr";
                    break;

                case 4: // BRL
                    currencySymbol = "R$";
                    break;

                case 5: // AUS
                    currencySymbol = "A$";
                    break;

                case 6: // CNY
                    currencySymbol = "元";
                    break;

                default:
                    currencySymbol = "";
                    break;
            }
        } else if (Resource.TARGET_APP == 2 || Resource.TARGET_APP == 3) {
            switch (config.FUELCURRENCY) {
                case 0: // USD
                    currencySymbol = "$";
                    break;

                case 1: // EURO
                    currencySymbol = "€";
                    break;

                case 2: // GBP
                    currencySymbol = "£";
                    break;

                case 3: // KR
                    currencySymbol = "kr";
                    break;

                case 4: // BRL
                    currencySymbol = "R$";
                    break;

                case 5: // AUS
                    currencySymbol = "A$";
                    break;

                case 6: // JPY
                    currencySymbol = "¥";
                    break;

                default:
                    currencySymbol = "";
                    break;
            }
        } else if (Resource.TARGET_APP == 20) {
            switch (config.FUELCURRENCY) {
                case 0:
                    currencySymbol = "E£";
                    break;

                case 1: // USD
                    currencySymbol = "$";
                    break;

                case 2: // EURO
                    currencySymbol = "€";
                    break;

                case 3:
                    currencySymbol = "LD";
                    break;

                case 4:
                    currencySymbol = "DH";
                    break;

                case 5:
                    currencySymbol = "SDG";
                    break;

                case 6:
                    currencySymbol = "DT";
                    break;

                default:
                    currencySymbol = "";
                    break;
            }
        } else if (Resource.TARGET_APP == 8) {
            switch (config.FUELCURRENCY) {
                case 0:
                    currencySymbol = "M$";
                    break;

                case 1: // USD
                    currencySymbol = "$";
                    break;

                default:
                    currencySymbol = "";
                    break;
            }
        } else if (Resource.TARGET_APP == 9) {
            switch (config.FUELCURRENCY) {
                case 0:
                    currencySymbol = "₲";
                    break;

                case 1:
                    currencySymbol = "URU$";
                    break;

                case 2:
                    currencySymbol = "ARG$";
                    break;

                case 3:
                    currencySymbol = "R$";
                    break;

                default:
                    currencySymbol = "";
                    break;
            }
        } else if (Resource.TARGET_APP == 10) {
            switch (config.FUELCURRENCY) {
                case 0: // USD
                    currencySymbol = "$";
                    break;

                case 1: // EURO
                    currencySymbol = "€";
                    break;

                case 2:
                    currencySymbol = "฿";
                    break;

                default:
                    currencySymbol = "";
                    break;
            }
        } else if (Resource.TARGET_APP == 11) {
            switch (config.FUELCURRENCY) {
                case 0:
                    currencySymbol = "$";
                    break;

                case 1:
                    currencySymbol = "JD";
                    break;

                case 2:
                    currencySymbol = "ر.ق";
                    break;

                case 3:
                    currencySymbol = "BHD";
                    break;

                case 4:
                    currencySymbol = "OMR";
                    break;

                case 5:
                    currencySymbol = "KWD";
                    break;

                case 6:
                    currencySymbol = "SAR";
                    break;
                case 7:
                    currencySymbol = "AED";
                    break;

                default:
                    currencySymbol = "";
                    break;

            }
        } else if (Resource.TARGET_APP == 12) {
            switch (config.FUELCURRENCY) {
                case 0: // USD
                    currencySymbol = "$";
                    break;

                case 1: // EURO
                    currencySymbol = "€";
                    break;

                case 2: // GBP
                    currencySymbol = "£";
                    break;

                case 3: // KR
                    currencySymbol = "kr";
                    break;

                case 4: // BRL
                    currencySymbol = "R$";
                    break;

                case 5: // AUS
                    currencySymbol = "A$";
                    break;

                case 6: // RUB
                    currencySymbol = "руб";
                    break;

                default:
                    currencySymbol = "";
                    break;
            }
        } else if (Resource.TARGET_APP == 17) {
            switch (config.FUELCURRENCY) {
                case 0: // USD
                    currencySymbol = "$";
                    break;

                case 1: // EURO
                    currencySymbol = "€";
                    break;

                case 2: // GBP
                    currencySymbol = "£";
                    break;

                case 3:
                    currencySymbol = "P";
                    break;

                case 4:
                    currencySymbol = "M";
                    break;

                case 5:
                    currencySymbol = "MT";
                    break;

                case 6:
                    currencySymbol = "S$";
                    break;

                case 7:
                    currencySymbol = "N$";
                    break;

                case 8:
                    currencySymbol = "R";
                    break;

                case 9:
                    currencySymbol = "E";
                    break;

                default:
                    currencySymbol = "";
                    break;
            }
        } else if (Resource.TARGET_APP == 18) {
            switch (config.FUELCURRENCY) {
                case 0:
                    currencySymbol = "₹";
                    break;

                case 1:
                    currencySymbol = "$";
                    break;

                case 2:
                    currencySymbol = "€";
                    break;
            }
        } else if (Resource.TARGET_APP == 19) {
            switch (config.FUELCURRENCY) {
                case 0:
                    currencySymbol = "₪";
                    break;

                case 1:
                    currencySymbol = "$";
                    break;

                case 2:
                    currencySymbol = "€";
                    break;
            }
        } else {
            switch (config.FUELCURRENCY) {
                case 0: // USD
                    currencySymbol = "$";
                    break;

                case 1: // EURO
                    currencySymbol = "€";
                    break;

                case 2: // GBP
                    currencySymbol = "£";
                    break;

                case 3: // KR
                    currencySymbol = "kr";
                    break;

                case 4: // BRL
                    currencySymbol = "R$";
                    break;

                case 5: // AUS
                    currencySymbol = "A$";
                    break;

                case 6: // JPY
                    currencySymbol = "¥";
                    break;

                default:
                    currencySymbol = "";
                    break;
            }
        }

        // The symbol becomes part of the format pattern, so it must not contain '%'. Example: "$"
        // and 30.0 give "$ 30.00"; an empty symbol leaves a leading space that trim removes below.
        // %.2f follows the default locale, so the decimal separator may be a comma.
        final String sFuelCost = String.format(currencySymbol + " %.2f", fuelCost);

        // Distances and times come from the main activity's fields, which this screen reads but
        // never writes; each refresh shows whatever values they hold at that moment.
        EnNavCore2Activity core = GlobalVariable.getInstance(this).navCoreActivity;
        tvTotalDist.setText(StringUtil.GetDistanceString(this, core.m_lTotalDistance, false).trim());
        tvFuelCost.setText(sFuelCost.trim());
        tvETA.setText(StringUtil.getETA(this, core.m_lRemainSec).trim());
        tvTimeToGo.setText(StringUtil.getRemainTime(this, core.m_lRemainSec).trim());
        tvDistToGo.setText(StringUtil.GetDistanceString(this, core.m_lRemainDistance, false).trim());
        tvTotalTime.setText(StringUtil.getRemainTime(this, core.m_lTotalSec).trim());

    }

    /**
     * Opens SettingListOnlyActivity with FLAG_SETTING 1 and summary=true; this screen stays
     * underneath, and its onPause returns the map to the main activity meanwhile.
     */
    public void btnAvoidance(View v) {
        final int FLAG_AVOIDANCE = 1;
        Intent avoidance = new Intent(RouteSummaryActivity.this, SettingListOnlyActivity.class);
        avoidance.putExtra("FLAG_SETTING", FLAG_AVOIDANCE);
        avoidance.putExtra("summary", true);
        startActivity(avoidance);
    }

    /**
     * Starts moving the map in: the onResume runnable waits for the surface, then willAddMap
     * attaches it. START restarts the refresh and flip loops that onPause stopped.
     */
    @Override
    protected void onResume() {
        super.onResume();
        navCoreActivity.mGLSurfaceView.onResume();
        mHandler.post(onResume);

        if (null != timer) {
            timer.mHandler.sendEmptyMessage(SummaryTimer.START);
        }
    }

    /**
     * The surface is removed from frame at once, and the onPause runnable then returns it to the
     * main root layout. The timer is paused on every pause, which also cancels a pending
     * auto-close.
     */
    @Override
    protected void onPause() {
        super.onPause();

        navCoreActivity.mGLSurfaceView.onPause();

        if (isMapAdded) {
            EnNavCore2Activity.SetCurrentScale(navCoreActivity.mCurrentScale);
            frame.removeView(navCoreActivity.mGLSurfaceView); //같은 view를 framaLayout에 추가하려다 막기 때문에 삭제한다.
            isMapAdded = false;
            mHandler.post(onPause);
        }

        //썸머리 액티비티에서 포즈시 타이머 멈추기
        if (null != timer) {
            timer.mHandler.sendEmptyMessage(SummaryTimer.PAUSE);
        }

    }

    /**
     * Only applies the return slide; the new intent is not stored, so getIntent() still gives the
     * launching one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * The dual-mode lock is released first, but only when the nav link is connected and both dual
     * and phone-lock modes are on. Then prevMode 4 is passed back to changeLayout, any other
     * recorded mode goes through restoreBasicMapMode, and -1 changes nothing.
     */
    public void back() {
        // 통신시에 락이 걸려있을 경우 해제
        if ((0 != EnNavCore2Activity.isNavLinkConnected()) && (EnNavCore2Activity.isDualMode) && (EnNavCore2Activity.isPhoneLockMode))
            EnNavCore2Activity.sendDualModeLock(false);

        if (-1 != navCoreMapMode) {
            if (4 == navCoreMapMode) {
                navCoreActivity.changeLayout(navCoreMapMode);
            } else {
                navCoreActivity.restoreBasicMapMode();
            }
        }

        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * The back key is routed through back() and super is not called for it, so the map mode is
     * restored before finishing; other keys keep the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN)
                && (keyCode == KeyEvent.KEYCODE_BACK)) {

            back();

            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Queues PAUSE before back() finishes the activity; handling PAUSE clears the queued refresh,
     * flip and auto-close messages.
     */
    @Override
    public void titleLeftButtonClicked() {

        timer.pause();
        back();

    }

    /**
     * Closes through the timer's FINISH message, so close() runs on the handler and the pending
     * loops are cleared in the same step.
     */
    @Override
    public void titleRightButtonClicked() {

        //타이머 종료

        timer.finish();
    }

    /**
     * Unlike back(), this always uses restoreBasicMapMode and ignores prevMode. CLEAR_TOP with
     * SINGLE_TOP reuses a running main activity and finishes the activities above it, and this one
     * finishes too.
     */
    public void close() {
        // for safe
        navCoreActivity.restoreBasicMapMode();
        Intent intent = new Intent(this, EnNavCore2Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        startActivity(intent);

        finish();
    }

    /**
     * Drives the screen through messages on one Handler. run(), finish() and pause() only enqueue
     * START, FINISH and PAUSE, so every state change happens on the handler in queue order.
     */
    public class SummaryTimer {

        /**
         * Message codes; their values only need to differ. FINISH is placed before PAUSE in the
         * switch so that it falls through into the clean-up.
         */
        public static final int START = 0;
        public static final int UPDATE_VIEW = 1;
        public static final int ROTATE_VIEW = 2;
        public static final int FINISH = 4;
        public static final int PAUSE = 3;

        public void run() {
            mHandler.sendEmptyMessage(START);
        }

        public void finish() {
            mHandler.sendEmptyMessage(FINISH);
        }

        public void pause() {
            mHandler.sendEmptyMessage(PAUSE);
        }

        /**
         * Handler() binds to the looper of the thread that constructs the activity, the main
         * thread, so updateViews and the animations run on the UI thread.
         */
        public Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case START:
                        // Each START schedules a new 10 s FINISH without removing an earlier one;
                        // the first FINISH to run clears the rest.
                        if (isAfterFindRoute) {
                            this.sendEmptyMessageDelayed(FINISH, 10000);
                        }
                        // Removing pending UPDATE_VIEW and ROTATE_VIEW first keeps a second START
                        // from running two copies of each loop.
                        this.removeMessages(UPDATE_VIEW);
                        this.removeMessages(ROTATE_VIEW);
                        this.sendEmptyMessageDelayed(UPDATE_VIEW, 0);
                        this.sendEmptyMessageDelayed(ROTATE_VIEW, 0);
                        break;

                    case UPDATE_VIEW:
                        updateViews();
                        // Re-posts itself, giving a refresh every 200 ms until PAUSE or FINISH
                        // removes it.
                        this.sendEmptyMessageDelayed(UPDATE_VIEW, 200);
                        break;

                    case ROTATE_VIEW:
                        // With no switcher the message is not re-posted, so the flip loop stops
                        // after one message.
                        if (switcher != null) {
                            applyRotation(switcher, 0, 90);
                            this.sendEmptyMessageDelayed(ROTATE_VIEW, 5000);
                        }
                        break;

                    case FINISH:
                        close();
                        // falls through to clear the pending messages

                    case PAUSE:

                        // Removing START as well drops any restart queued behind this message.
                        this.removeMessages(START);
                        this.removeMessages(UPDATE_VIEW);
                        this.removeMessages(ROTATE_VIEW);
                        this.removeMessages(FINISH);
                        break;

                    default:
                        break;

                }
            }
        };
    }

    /**
     * Plain main-thread handler for the map hand-over runnables; it is separate from the timer's
     * handler, so PAUSE and FINISH do not cancel a hand-over in progress.
     */
    private Handler mHandler = new Handler();

    /**
     * Re-posts itself with no delay and no retry limit until the main activity's GL surface
     * reports isDestroyed. Only then does it set the native view mode, record the scale, set map
     * mode 5 and take the surface off the root layout. It leaves willAddMap to attach the surface.
     */
    public Runnable onResume = new Runnable() {

        public void run() {

            if (navCoreActivity.mGLSurfaceView.isDestroyed()) { // glsurface가
                // 삭제된 상태에서만
                // 로직을
                // 실행한다.

                EnNavCore2Activity.SetViewMode(1, 0);

                navCoreActivity.mCurrentScale = EnNavCore2Activity.GetCurrentScale();
                EnNavCore2Activity.m_nCurrentMapMode = 5;

                navCoreActivity
                        .removeFromRootLayout(navCoreActivity.mGLSurfaceView);

                mHandler.post(willAddMap);
            } else {

                mHandler.post(onResume);
            }
        }
    };

    /**
     * Waits, re-posting itself, until the surface has no parent, because adding a view that still
     * has one throws. It then puts the surface at index 0 of frame, raises it to the front and
     * sets lockScreen.
     */
    private Runnable willAddMap = new Runnable() {

        public void run() {

            //glsurface가 레이아웃에 붙여져 있는지 확인을 한번 해준다.
            if (navCoreActivity.mGLSurfaceView.getParent() == null) {

                frame.addView(navCoreActivity.mGLSurfaceView, 0);
                navCoreActivity.mGLSurfaceView.bringToFront();
                navCoreActivity.mGLSurfaceView.lockScreen = true;

                // From here onPause knows to hand the surface back.
                isMapAdded = true;

            } else {

                // Still attached to another layout; retry through the handler.

                mHandler.post(willAddMap);
            }

        }
    };

    /**
     * Hands the surface back to the main activity. While its parent is still the main root layout,
     * the runnable re-posts itself. Otherwise it detaches the surface from whatever holds it and
     * adds it to the root layout at index 0 with lockScreen off.
     */
    public Runnable onPause = new Runnable() {

        public void run() {

            //glsurface가 레이아웃에 붙여져 있는지 확인을 한번 해준다.
            if (navCoreActivity.mGLSurfaceView.getParent() != null
                    && navCoreActivity.mGLSurfaceView.getParent() == navCoreActivity.getRootLayout()) {
                // 다른 액티비티가 아닌 루트 레이아웃이면 페이지가 아직 전환이 되지 않았으므로 추가해주는 로직이
                // 안끝난 상태임,

                // safe를 위해 핸들러에 post 처리를 해준다.

                mHandler.post(onPause);

            } else {

                // When the surface has no parent the cast yields null and removeView throws; the
                // exception is caught and printed, and the add below still runs.
                try {
                    ((ViewGroup) navCoreActivity.mGLSurfaceView.getParent()).removeView(navCoreActivity.mGLSurfaceView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                navCoreActivity.addToRootLayout(navCoreActivity.mGLSurfaceView, 0);
                navCoreActivity.mGLSurfaceView.lockScreen = false;
            }
        }
    };

    /**
     * Routing callbacks for this screen. Both dialog callbacks record the dialog so it can be
     * carried across a configuration change. onFinish brings the summary activity to the front
     * with REORDER_TO_FRONT, reusing an instance already in the task instead of stacking a new
     * one, and returns false.
     */
    public EnNavCore2Activity.OnRoutingCallback routingOnMainMap = new EnNavCore2Activity.OnRoutingCallback() {

        @Override
        public void onCreateRoutingFailedDialog(Dialog createdDialog) {

            dialog = createdDialog;
        }

        @Override
        public void onCreateProgressDialog(Dialog createdDialog) {

            dialog = createdDialog;
        }

        @Override
        public boolean onFinish(EnNavCore2Activity callbackActivity) {

            Intent intent = new Intent(RouteSummaryActivity.this, RouteSummaryActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);

            return false;
        }
    };

}
