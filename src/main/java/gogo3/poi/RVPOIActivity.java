/*
 * Shows a menu of RV point-of-interest categories and, when a row is tapped, opens a results
 * screen for that category. The click listener decides the route on each tap. When a connection
 * with signal exists and REMAINDATECHECK is not true, the tapped position picks a key from
 * HereSearchTask.categoryKeys for RVPOIResultActivity. Otherwise the row's text ID picks a fixed
 * set of category codes for POIResultActivity. The search point lx/ly, prevMode and isFromMain
 * come in through the launching intent in onCreate and are passed on to whichever screen opens. On
 * Android N and later, onCreate, the system UI listener and onConfigurationChanged recompute the
 * viewport and resize the list layout to the new width.
 */
package gogo3.poi;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.config.Config;
import com.quavalio.PointInfo;
import com.util.CustomDialog;
import com.util.LogUtil;
import com.util.OrientationControl;
import com.util.StringUtil;

import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;
import gogo3.here.HereSearchTask;
import gogo3.view.ListBackgroundFill;

import java.util.ArrayList;
import java.util.List;

public class RVPOIActivity extends EnActivity
{
    private RVPOIListAdapter adapter;
    private List<RVPOIListData> poiCategory;
    private ListView listView;
    private CustomDialog customDialog;

    private boolean isFromMain = false;
    /**
     * The search point that is passed on to the result screens. When both values are -1, none was
     * given, and the first tap fills them from the current location so that later taps reuse that
     * fix.
     */
    private int lx, ly;
    /**
     * Read from the launching intent, with 0 when absent, and only passed on to the result screen.
     */
    private int prevMode;
    /**
     * The online branch indexes this list by row position. Its order must match the rows built by
     * RVPOIList, and it needs at least as many entries as there are rows.
     */
    private ArrayList<String> poiSearchStr = HereSearchTask.categoryKeys;
    private LinearLayout layout_basic_list;
    /**
     * Stays 0 below Android N or when the system dimension is not found; in those cases
     * full-screen mode adds nothing to the viewport.
     */
    private int navigationBarHeight = 0, viewPortWidth;

    private int viewPortHeight = 0;
    /**
     * The online or offline decision is made again on every tap, so losing the connection switches
     * the next tap to the offline category codes.
     */
    AdapterView.OnItemClickListener rvpoidataListner = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(
            AdapterView<?> parent, final View view, final int position, long id)
        {
            RVPOIListData poiListitem = (RVPOIListData)adapter.getItem(position);
            Intent intent = null;
            Config config = GetConfig();
            // Both conditions must hold for the online search; if either fails, the tap falls
            // through to the offline mapping by text ID.
            if (StringUtil.isNetworkConnectedWithSignalStrength(RVPOIActivity.this) &&
                config.REMAINDATECHECK != true)
            {
                intent = new Intent(RVPOIActivity.this, RVPOIResultActivity.class);
                // Picks the category key by row position, not by the row's text ID.
                intent.putExtra("", poiSearchStr.get(position));
                intent.putExtra("search", 1);
            }
            else
            {
                // Each offline row sends four category levels. For example, Rest Areas sends
                // mainCate 2, subCate1 4, subCate2 0 and subCate3 -1, while Travel Centers differs
                // only in sending subCate2 1.
                if (poiListitem.textID == R.string.RV_CAMPGROUND)
                {
                    intent = new Intent(RVPOIActivity.this, POIResultActivity.class);
                    intent.putExtra("mainCate", 2);
                    intent.putExtra("subCate1", 3);
                    intent.putExtra("subCate2", -1);
                    intent.putExtra("subCate3", -1);
                }
                else if (poiListitem.textID == R.string.RV_SERVICES)
                {
                    intent = new Intent(RVPOIActivity.this, POIResultActivity.class);
                    intent.putExtra("mainCate", 0);
                    intent.putExtra("subCate1", 3);
                    intent.putExtra("subCate2", -1);
                    intent.putExtra("subCate3", -1);
                }
                else if (poiListitem.textID == R.string.RV_GASSTATIONS)
                {
                    intent = new Intent(RVPOIActivity.this, POIResultActivity.class);
                    intent.putExtra("mainCate", 0);
                    intent.putExtra("subCate1", 0);
                    intent.putExtra("subCate2", -1);
                    intent.putExtra("subCate3", -1);
                }
                else if (poiListitem.textID == R.string.RV_PARKING)
                {
                    intent = new Intent(RVPOIActivity.this, POIResultActivity.class);
                    intent.putExtra("mainCate", 0);
                    intent.putExtra("subCate1", 2);
                    intent.putExtra("subCate2", -1);
                    intent.putExtra("subCate3", -1);
                }
                else if (poiListitem.textID == R.string.RV_RESTAREAS)
                {
                    intent = new Intent(RVPOIActivity.this, POIResultActivity.class);
                    intent.putExtra("mainCate", 2);
                    intent.putExtra("subCate1", 4);
                    intent.putExtra("subCate2", 0);
                    intent.putExtra("subCate3", -1);
                }
                else if (poiListitem.textID == R.string.RV_TRAVELCENTERS)
                {
                    intent = new Intent(RVPOIActivity.this, POIResultActivity.class);
                    intent.putExtra("mainCate", 2);
                    intent.putExtra("subCate1", 4);
                    intent.putExtra("subCate2", 1);
                    intent.putExtra("subCate3", -1);
                }
                else if (poiListitem.textID == R.string.RV_RESTUARANTS)
                {
                    intent = new Intent(RVPOIActivity.this, POIResultActivity.class);
                    intent.putExtra("mainCate", 1);
                    intent.putExtra("subCate1", -1);
                    intent.putExtra("subCate2", -1);
                    intent.putExtra("subCate3", -1);
                }
                else if (poiListitem.textID == R.string.RV_ATTRACTIONS)
                {
                    intent = new Intent(RVPOIActivity.this, POIResultActivity.class);
                    intent.putExtra("mainCate", 7);
                    intent.putExtra("subCate1", -1);
                    intent.putExtra("subCate2", -1);
                    intent.putExtra("subCate3", -1);
                }
                else if (poiListitem.textID == R.string.RV_RECREATION)
                {
                    intent = new Intent(RVPOIActivity.this, POIResultActivity.class);
                    intent.putExtra("mainCate", 6);
                    intent.putExtra("subCate1", 1);
                    intent.putExtra("subCate2", -1);
                    intent.putExtra("subCate3", -1);
                }
                else if (poiListitem.textID == R.string.RV_SHOPPING)
                {
                    intent = new Intent(RVPOIActivity.this, POIResultActivity.class);
                    intent.putExtra("mainCate", 3);
                    intent.putExtra("subCate1", -1);
                    intent.putExtra("subCate2", -1);
                    intent.putExtra("subCate3", -1);
                }
                else if (poiListitem.textID == R.string.RV_BANKSATMS)
                {
                    intent = new Intent(RVPOIActivity.this, POIResultActivity.class);
                    intent.putExtra("mainCate", 4);
                    intent.putExtra("subCate1", -1);
                    intent.putExtra("subCate2", -1);
                    intent.putExtra("subCate3", -1);
                }
                else if (poiListitem.textID == R.string.RV_ENTERTAINMENT)
                {
                    intent = new Intent(RVPOIActivity.this, POIResultActivity.class);
                    intent.putExtra("mainCate", 6);
                    intent.putExtra("subCate1", 0);
                    intent.putExtra("subCate2", -1);
                    intent.putExtra("subCate3", -1);
                }
                else if (poiListitem.textID == R.string.RV_MEDICALCARE)
                {
                    intent = new Intent(RVPOIActivity.this, POIResultActivity.class);
                    intent.putExtra("mainCate", 5);
                    intent.putExtra("subCate1", 0);
                    intent.putExtra("subCate2", 1);
                    intent.putExtra("subCate3", -1);
                }
                else if (poiListitem.textID == R.string.RV_TRANSIT)
                {
                    intent = new Intent(RVPOIActivity.this, POIResultActivity.class);
                    intent.putExtra("mainCate", 2);
                    intent.putExtra("subCate1", 2);
                    intent.putExtra("subCate2", -1);
                    intent.putExtra("subCate3", -1);
                }
                else if (poiListitem.textID == R.string.RV_LODGING)
                {
                    intent = new Intent(RVPOIActivity.this, POIResultActivity.class);
                    intent.putExtra("mainCate", 2);
                    intent.putExtra("subCate1", 0);
                    intent.putExtra("subCate2", -1);
                    intent.putExtra("subCate3", -1);
                }
            }
            // A text ID that matches no branch leaves intent null, so the tap does nothing.
            if (intent != null)
            {
                // The current location is looked up only when both coordinates are still -1. It is
                // stored back into the fields, so it is fetched at most once per activity
                // instance.
                if (lx == -1 && ly == -1)
                {
                    PointInfo currentLocationInfo = StringUtil.getCurrentLocationInfo();
                    lx = currentLocationInfo.m_x;
                    ly = currentLocationInfo.m_y;
                }
                intent.putExtra("lx", lx);
                intent.putExtra("ly", ly);
                intent.putExtra("isFromMain", isFromMain);
                intent.putExtra("prevMode", prevMode);
                startActivity(intent);
                // Uses the right-to-left slide for forward navigation; back(), onNewIntent and the
                // map button use the mirror pair.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
    };

    @Override
    protected void onDestroy()
    {
        LogUtil.logLife("Call");
        // Removes the keep-screen-on flag that onCreate adds.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_list_layout);
        setTitleBarText("RV POI");
        layout_basic_list = (LinearLayout)findViewById(R.id.layout_basic_list);
        listView = (ListView)findViewById(R.id.list);
        // A new RVPOIList is created here because getSettingList appends to its list on every
        // call.
        poiCategory =
            new RVPOIList(RVPOIList.FLAG_DISPLAY_RVPOI).getSettingList();
        adapter = new RVPOIListAdapter(this, poiCategory, true);
        listView.setAdapter(adapter);
        listView.setDivider(null);

        prevMode = getIntent().getIntExtra("prevMode", 0);
        isFromMain = getIntent().getBooleanExtra("isFromMain", false);
        // The -1 default is the marker the click listener checks before it uses the current
        // location.
        lx = getIntent().getIntExtra("lx", -1);
        ly = getIntent().getIntExtra("ly", -1);
        listView.setOnItemClickListener(rvpoidataListner);
        ((ListBackgroundFill)findViewById(R.id.list_background)).makeBackground(
            listView, ListBackgroundFill.LISTVIEW_FILL_GREY, R.dimen.list_1line_height);

        // Keeps the display awake while this screen exists; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        viewPortWidth = StringUtil.getDisPlayWidth(this);
        viewPortHeight = StringUtil.getDisPlayHeight(this);
        final EnNavCore2Activity navcore =
            GlobalVariable.getInstance(this).navCoreActivity;

        // Everything below runs only on Android N or later, including the navigation bar lookup,
        // the visibility listener and the width change. Earlier versions keep the layout's own
        // width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            View decorView = getWindow().getDecorView();
            Resources resources = getResources();
            // Looks up the platform's navigation_bar_height dimension by name. A result of 0 means
            // the dimension was not found, and navigationBarHeight stays 0.
            int resourceId =
                resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0)
            {
                navigationBarHeight = resources.getDimensionPixelSize(resourceId);
            }
            decorView.setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener()
                {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility)
                    {
                        // Re-measures the display first, so repeated visibility changes do not
                        // keep adding the bar height on top of an earlier sum.
                        viewPortWidth = StringUtil.getDisPlayWidth(RVPOIActivity.this);
                        viewPortHeight = StringUtil.getDisPlayHeight(RVPOIActivity.this);
                        // Only the exact values 0 and SYSTEM_UI_FLAG_HIDE_NAVIGATION change
                        // fullScreenMode. Any other combination of flags just resizes the layout
                        // to the freshly measured width.
                        if (visibility == 0)
                        {
                            navcore.fullScreenMode = false;
                            changeOrientation();
                        }
                        else if (visibility == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
                        {
                            navcore.fullScreenMode = true;
                            // In landscape the bar height is added to the width, and in portrait
                            // to the height. For example, a landscape width of 1920 with a bar of
                            // 126 gives viewPortWidth 2046.
                            if (!OrientationControl.isPortrait(RVPOIActivity.this))
                            {
                                viewPortWidth = viewPortWidth + navigationBarHeight;
                            }
                            else
                            {
                                viewPortHeight = viewPortHeight + navigationBarHeight;
                            }
                            changeOrientation(viewPortWidth);
                        }
                        // Copies the current layout params so their other fields are kept and only
                        // the width is replaced.
                        LinearLayout.LayoutParams temp =
                            new LinearLayout
                                .LayoutParams(layout_basic_list.getLayoutParams());
                        temp.width = viewPortWidth;
                        layout_basic_list.setLayoutParams(temp);
                    }
                });
            // Applies the same viewport rules as the listener, using the fullScreenMode value
            // already set when this screen opens.
            if (navcore.fullScreenMode)
            {
                if (!OrientationControl.isPortrait(this))
                {
                    viewPortWidth = viewPortWidth + navigationBarHeight;
                }
                else
                {
                    viewPortHeight = viewPortHeight + navigationBarHeight;
                }
                changeOrientation(viewPortWidth);
            }
            else
            {
                changeOrientation();
            }
            LinearLayout.LayoutParams temp =
                new LinearLayout.LayoutParams(layout_basic_list.getLayoutParams());
            temp.width = viewPortWidth;
            layout_basic_list.setLayoutParams(temp);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // onConfigurationChanged is called on the UI thread, where runOnUiThread runs the Runnable
        // at once. The resize therefore finishes before super.onConfigurationChanged is called.
        RVPOIActivity.this.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                final EnNavCore2Activity navcore =
                    GlobalVariable.getInstance(RVPOIActivity.this).navCoreActivity;
                viewPortWidth = StringUtil.getDisPlayWidth(RVPOIActivity.this);
                viewPortHeight = StringUtil.getDisPlayHeight(RVPOIActivity.this);
                LogUtil.logMethod("fullScreenMode : " + navcore.fullScreenMode);
                // Unlike onCreate, this path has no Android N check. Below N, navigationBarHeight
                // is 0, so only the width reset has an effect there.
                if (navcore.fullScreenMode == true)
                {
                    if (!OrientationControl.isPortrait(RVPOIActivity.this))
                    {
                        viewPortWidth = viewPortWidth + navigationBarHeight;
                    }
                    else
                    {
                        viewPortHeight = viewPortHeight + navigationBarHeight;
                    }
                    changeOrientation(viewPortWidth);
                }
                else
                {
                    changeOrientation();
                }
                LinearLayout.LayoutParams temp =
                    new LinearLayout.LayoutParams(layout_basic_list.getLayoutParams());
                temp.width = viewPortWidth;
                layout_basic_list.setLayoutParams(temp);
            }
        });
        super.onConfigurationChanged(newConfig);
    }

    private void netWorkFailDialog()
    {
        // Dismisses and drops any earlier dialog, so that only one notice is on screen at a time.
        if (customDialog != null)
        {
            if (customDialog.isShowing())
            {
                customDialog.dismiss();
            }
            customDialog = null;
        }

        RVPOIActivity.this.runOnUiThread(new Runnable()
        {

            @Override
            public void run()
            {
                customDialog =
                    new CustomDialog(RVPOIActivity.this, 1);
                customDialog.setTitle(R.string.NOTICE);
                customDialog.setMessage(R.string.CHECK_INTERNET);
                // With cancelable set to false, the OK button's listener is the dismissal path
                // wired here.
                customDialog.setCancelable(false);
                customDialog.setPositiveButton(
                    R.string.OK, new View.OnClickListener()
                    {
                        public void onClick(View v)
                        {
                            customDialog.dismiss();
                        }
                    });
                customDialog.show();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // Uses the backward slide pair when an existing instance receives a new intent.
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        super.onNewIntent(intent);
    }

    /**
     * Shared by the back key and the title bar's left button, so both leave the screen the same
     * way.
     */
    public void back()
    {
        final EnNavCore2Activity navcore =
            GlobalVariable.getInstance(this).navCoreActivity;
        EnNavCore2Activity.isLockCheck = false;
        if (EnNavCore2Activity.m_nCurrentMapMode == 0)
        {
            navcore.clearMapView();
        }
        // The follow-up actions run only when slideMenuOut is 0. In map mode 0 the left slide menu
        // is reopened after 400 ms. In mode 3 the dual-mode phone lock is released if a link is
        // connected, dual mode is on and the phone is locked.
        if (slideMenuOut == 0)
        {
            if (EnNavCore2Activity.m_nCurrentMapMode == 0)
            {
                // The Runnable is posted, so it runs after finish() below has already been called.
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        navcore.btnSlideOn(EnNavCore2Activity.btnSlideLeft);
                    }
                }, 400);
            }
            else if (EnNavCore2Activity.m_nCurrentMapMode == 3)
            {
                if (EnNavCore2Activity.isNavLinkConnected() != 0 &&
                    EnNavCore2Activity.isDualMode &&
                    EnNavCore2Activity.isPhoneLockMode)
                {
                    EnNavCore2Activity.sendDualModeLock(false);
                }
            }
        }
        finish();
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Handles back on key down and returns false without calling super, so super.onKeyDown
        // never sees the back key.
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
            if (keyCode == KeyEvent.KEYCODE_BACK)
            {
                back();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void titleLeftButtonClicked()
    {
        back();
    }

    @Override
    public void titleRightButtonClicked()
    {
        // Closes an open slide menu first; the map is started later, 400 ms on, in the posted
        // Runnable.
        if (slideMenuOut > 1)
        {
            GlobalVariable.getInstance(RVPOIActivity.this).navCoreActivity.outsideSlider(
                null);
        }

        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                Intent mapView = new Intent(RVPOIActivity.this, EnNavCore2Activity.class);
                // CLEAR_TOP with SINGLE_TOP returns to an existing map activity in the task and
                // removes the screens above it, instead of stacking a new map.
                mapView.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
                RVPOIActivity.this.startActivity(mapView);
                RVPOIActivity.this.finish();
                RVPOIActivity.this.overridePendingTransition(
                    R.anim.slide_in_left, R.anim.slide_out_right);
            }
        }, 400);
    }
}
