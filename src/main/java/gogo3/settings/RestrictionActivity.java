/*
 * Shows the six truck restriction alert toggles, keeps them in step with the shared Config and
 * saves each change. onCreate builds an all-unchecked list from RestrictionList and hands that
 * same ArrayList to RestrictionAdapter. It then toggles each row whose Config flag is 1. Row
 * positions 0 to 5 must therefore match the RestrictionList order and the Config fields used in
 * onItemClick and excuteReset. A tap toggles the row, copies its new state into Config as 1 or 0
 * and saves, and the reset dialog sets all six back to 1.
 */
package gogo3.settings;

import android.app.Dialog;
import android.content.Intent;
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
import android.widget.RelativeLayout;

import com.config.Config;
import com.util.CustomDialog;
import com.util.OrientationControl;
import com.util.StringUtil;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;

import java.util.ArrayList;

/**
 * 기능 : 제한 알림 설정 화면
 */
public class RestrictionActivity extends AbstractSettingsActivity {

    /**
     * Settings panel whose width is set to viewPortWidth on Android N and later.
     */
    private LinearLayout layout_setting_restriction;
    public RelativeLayout restriction_root;
    /**
     * Same ArrayList instance the adapter holds; the adapter replaces its entries in place, so
     * this field sees every toggle.
     */
    public ArrayList<RestrictionListData> restrictionlistdata;
    public ListView restrictionlist;
    public RestrictionAdapter restrictionadapter;
    private Dialog dialog;

    private Config config;

    private int viewPortWidth;
    /**
     * Stays 0 unless the platform dimension navigation_bar_height is found; a 0 leaves the sizes
     * unchanged in full screen.
     */
    private int navigationBarHeight = 0;
    private int viewPortHeight = 0;

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity_restriction);
        this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        setTitleBarText(R.string.RESTRICTION_ALERTS);

        config = GetConfig();

        layout_setting_restriction = (LinearLayout) findViewById(R.id.layout_setting_retriction);
        restriction_root = (RelativeLayout) findViewById(R.id.restriction_root);
        restrictionlist = (ListView)findViewById(R.id.list_restrictionview);
        // Every row starts unchecked; the toggles below turn on only the rows whose Config value
        // is 1.
        restrictionlistdata = new RestrictionList(RestrictionList.FLAG_DISPLAY_RESTRICTION).getSettingList();
        restrictionadapter = new RestrictionAdapter(RestrictionActivity.this, restrictionlistdata);

        RestrictionActivity.this.restrictionlist.setAdapter(restrictionadapter);
        RestrictionActivity.this.restrictionlist.setDivider(null);
        RestrictionActivity.this.restrictionlist.setOnItemClickListener(routing_restriction_item);

        // itemCheckRadioChange flips a row, so each call here turns an unchecked row on; a second
        // call for the same index would turn it off again. Index order is hazmat, height, weight,
        // length, width, truck prohibited, matching RestrictionList.
        if (config.HazmatRestriction == 1) {
            restrictionadapter.itemCheckRadioChange(0);
        }
        if (config.HeightRestriction == 1) {
            restrictionadapter.itemCheckRadioChange(1);
        }
        if (config.WeightRestriction == 1) {
            restrictionadapter.itemCheckRadioChange(2);
        }
        if (config.LengthRestriction == 1) {
            restrictionadapter.itemCheckRadioChange(3);
        }
        if (config.WidthRestriction == 1) {
            restrictionadapter.itemCheckRadioChange(4);
        }
        if (config.TruckProhibited == 1) {
            restrictionadapter.itemCheckRadioChange(5);
        }

        /* 전체 화면 스크린 처리 부분 */
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.viewPortWidth = StringUtil.getDisPlayWidth(RestrictionActivity.this);
        this.viewPortHeight = StringUtil.getDisPlayHeight(RestrictionActivity.this);

        EnNavCore2Activity mActivity = GlobalVariable.getInstance(this).navCoreActivity;

        // Everything below, including the full-screen sizing and the layout width, runs only on
        // Android N and later; older versions keep the layout's own width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            View decorView = getWindow().getDecorView();
            Resources resources = getResources();

            // Looked up by name at run time; getIdentifier returns 0 when the dimension does not
            // exist, which the check below guards.
            int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");

            if (id > 0) {
                this.navigationBarHeight = resources.getDimensionPixelSize(id);
            }

            // Display size is read afresh on each change before the bar height is added, so
            // repeated hide and show events do not add it twice. Only a visibility exactly equal
            // to SYSTEM_UI_FLAG_VISIBLE or SYSTEM_UI_FLAG_HIDE_NAVIGATION changes fullScreenMode.
            // Any other combination skips both branches but still applies the freshly read width.
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    viewPortWidth = StringUtil.getDisPlayWidth(RestrictionActivity.this);
                    viewPortHeight = StringUtil.getDisPlayHeight(RestrictionActivity.this);

                    if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                        mActivity.fullScreenMode = false;
                        changeOrientation();
                    } else if (visibility == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
                        mActivity.fullScreenMode = true;

                        if (OrientationControl.isPortrait(RestrictionActivity.this) == false) {
                            // In landscape the bar height goes to the width, in portrait to the
                            // height; e.g. a 1920 pixel wide landscape display with a 126 pixel
                            // bar gives a width of 2046.
                            viewPortWidth = viewPortWidth + navigationBarHeight;
                        } else {
                            viewPortHeight = viewPortHeight + navigationBarHeight;
                        }

                        changeOrientation(viewPortWidth);
                    }

                    // Built from the current params, whose width and height it copies, so only the
                    // width is changed here.
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(layout_setting_restriction.getLayoutParams());
                    params1.width = viewPortWidth;
                    layout_setting_restriction.setLayoutParams(params1);
                }
            });

            // Sizes the layout once at start from the fullScreenMode already held by the
            // navigation activity; the listener above only handles later visibility changes.
            if (mActivity.fullScreenMode) {
                if (OrientationControl.isPortrait(RestrictionActivity.this) == false) {
                    viewPortWidth += navigationBarHeight;
                } else {
                    viewPortHeight += navigationBarHeight;
                }

                changeOrientation(this.viewPortWidth);
            } else {
                changeOrientation();
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layout_setting_restriction.getLayoutParams());
            params.width = this.viewPortWidth;
            layout_setting_restriction.setLayoutParams(params);
        }
    }

    public AdapterView.OnItemClickListener routing_restriction_item = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
            // The toggle must run before getItem: it swaps in a new RestrictionListData, so the
            // item read afterwards carries the new state that is written to Config.
            restrictionadapter.itemCheckRadioChange(position);
            RestrictionListData data = (RestrictionListData)restrictionadapter.getItem(position);

            // Positions follow RestrictionList order; a position outside 0 to 5 changes no Config
            // field but still saves.
            switch (position) {
                case 0: {
                    config.HazmatRestriction = (data.isChecked) ? 1 : 0;
                    break;
                }
                case 1: {
                    config.HeightRestriction = (data.isChecked) ? 1 : 0;
                    break;
                }
                case 2: {
                    config.WeightRestriction = (data.isChecked) ? 1 : 0;
                    break;
                }
                case 3: {
                    config.LengthRestriction = (data.isChecked) ? 1 : 0;
                    break;
                }
                case 4: {
                    config.WidthRestriction= (data.isChecked) ? 1 : 0;
                    break;
                }
                case 5: {
                    config.TruckProhibited = (data.isChecked) ? 1 : 0;
                    break;
                }
            }

            // Saves on every tap, so there is no separate confirm step for these changes.
            config.saveConfig(RestrictionActivity.this);
        }
    };

    /**
     * Closes this screen with the slide animations reversed from those used on entry.
     */
    public void back() {
        EnNavCore2Activity mActivity = GlobalVariable.getInstance(this).navCoreActivity;
        finish();
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is not called for the back key on ACTION_DOWN, so back() is the only back handling
        // and its reverse slide animation applies.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK: {
                    back();
                    return false;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void titleLeftButtonClicked() {
        back();
    }

    @Override
    public void titleRightButtonClicked() {
        final EnNavCore2Activity mActivity = GlobalVariable.getInstance(this).navCoreActivity;
        // Returns to the navigation screen rather than to the previous settings screen. The slide
        // menu is closed when slideMenuOut exceeds 1. 400 ms later an Intent with CLEAR_TOP and
        // SINGLE_TOP brings an existing EnNavCore2Activity forward and removes the activities
        // stacked above it.
        EnNavCore2Activity.isLeftFromSlide = false;

        if (EnNavCore2Activity.slideMenuOut > 1) {
            mActivity.btnSlideOff();
        }

        new Handler().postDelayed(new Runnable() {
            public void run() {
                Intent intent;
                intent = new Intent(RestrictionActivity.this, EnNavCore2Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                RestrictionActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        }, 400);
    }

    /**
     * Shows a confirmation before resetting; nothing changes until YES is pressed.
     */
    public void btnReset(View v) {
        dialog = resetConfig(RestrictionActivity.this, RestrictionList.FLAG_DISPLAY_RESTRICTION);
        dialog.show();
    }

    private Dialog resetConfig(final RestrictionActivity context, final int mode_flag) {
        final CustomDialog mCustomDialog = new CustomDialog(context, 2);
        mCustomDialog.setTitle(R.string.ALERT);
        mCustomDialog.setMessage(R.string.RESETMSG);
        // Not cancelable, so the back key cannot close it and only YES or NO dismisses it.
        mCustomDialog.setCancelable(false);
        mCustomDialog.setPositiveButton(context.getString(R.string.YES), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomDialog.dismiss();
                excuteReset(context, mode_flag);
            }
        });

        mCustomDialog.setNegativeButton(context.getString(R.string.NO), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomDialog.dismiss();
            }
        });

        return mCustomDialog;
    }

    /**
     * Turns every restriction alert on, both in Config and in the list, then saves. Unlike a tap,
     * each row is set to checked directly rather than toggled, so rows already on stay on. Only
     * FLAG_DISPLAY_RESTRICTION has a case; any other flag leaves Config untouched and only
     * refreshes the list.
     */
    private void excuteReset(RestrictionActivity activity, int mode_flag) {
        final Config mConfig = activity.GetConfig();

        switch (mode_flag) {
            case RestrictionList.FLAG_DISPLAY_RESTRICTION: {
                mConfig.HazmatRestriction = 1;
                mConfig.HeightRestriction = 1;
                mConfig.WeightRestriction = 1;
                mConfig.LengthRestriction = 1;
                mConfig.WidthRestriction= 1;
                mConfig.TruckProhibited = 1;

                restrictionadapter.itemCheckRestrictionRadioCheck(0, true);
                restrictionadapter.itemCheckRestrictionRadioCheck(1, true);
                restrictionadapter.itemCheckRestrictionRadioCheck(2, true);
                restrictionadapter.itemCheckRestrictionRadioCheck(3, true);
                restrictionadapter.itemCheckRestrictionRadioCheck(4, true);
                restrictionadapter.itemCheckRestrictionRadioCheck(5, true);

                mConfig.saveConfig(activity);
                break;
            }
        }

        restrictionadapter.notifyDataSetChanged();
    }
}
