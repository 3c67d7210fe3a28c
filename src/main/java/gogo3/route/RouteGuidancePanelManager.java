/*
 * Manages the turn-by-turn guidance panel and the junction view overlay for the navigation
 * activity. The constructor inflates the panel once and sizes it to the screen;
 * showRouteGuidancePanel and dismissRouteGuidancePanel attach and detach it from the host
 * container, while setGuidanceImage and setVisibleViewSign update the maneuver icons, distance
 * labels and street-sign strip from values the caller pushes in. The last-drawn icon numbers and
 * distances are cached in fields, so repeated calls with unchanged values skip redrawing, and
 * resetGuidancePanel clears that cache. DrawJunctionImage polls the native layer for a junction
 * image and calls the callback's onShow, onHide and onUpdate. showJunctionView either streams the
 * rendered SVG files into the NavLink buffer or loads them into two WebViews, and hideJuctionView
 * undoes whichever path is active.
 */
package gogo3.route;

import android.os.Build;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.config.Config;
import com.util.LogUtil;
import com.util.OrientationControl;
import com.util.StringUtil;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.R;
import gogo3.settings.status.DeviceMemoryManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.URL;

public class RouteGuidancePanelManager {
    /**
     * Tracks which background and margin layout the small direction area has, so
     * setVisibleViewSign swaps drawables and margins only when the street-sign state flips; NONE
     * matches both branches, so the first call always applies one layout.
     */
    private static enum E_NEXT_STREET_STATUS {
        NONE,
        STREET_EXIST,
        STREET_NOT_EXIST
    }

    /**
     * Host container supplied by the activity; panelGuidance is added to and removed from it.
     */
    private RelativeLayout guidancePanel;
    private EnNavCore2Activity enNavCore2Activity;

    /**
     * Inflated once by initLayout, so it is non-null after construction; the null checks elsewhere
     * only re-run initLayout.
     */
    private ViewGroup panelGuidance = null;
    private RelativeLayout viewSign = null;
    private TextView textViewSign = null;
    private RelativeLayout directionGuide = null;
    private RelativeLayout bg_direction = null;
    private ImageView direction_b = null;
    private ImageView direction_s = null;
    private RelativeLayout layoutDirectionSmall = null;
    private TextView direction_b_info = null;
    private TextView direction_s_info = null;
    private ImageView guidanceModeSettingButton = null;

    /**
     * True from the showRouteGuidancePanel call that adds the view until the next dismiss; it
     * keeps the same view from being added twice.
     */
    private boolean isShowRouteGuidancePanel = false;

    /**
     * Last Config.DISTANCEUNIT seen by setGuidanceImage. It starts at 0, so any non-zero unit
     * forces a redraw on the first call.
     */
    private int before_distanceunit;

    private E_NEXT_STREET_STATUS eNextStreetStatus;

    public RouteGuidancePanelManager(EnNavCore2Activity activity, RelativeLayout guidancePanel) {
        enNavCore2Activity = activity;
        this.guidancePanel = guidancePanel;
        initLayout();
    }

    /**
     * Inflates with no parent, then caches every child view. It resets the street state to NONE so
     * the next setVisibleViewSign reapplies backgrounds, and sizes the panel for the current
     * orientation.
     */
    private void initLayout() {
        if (panelGuidance == null) {
            panelGuidance = (ViewGroup) enNavCore2Activity.getLayoutInflater().inflate(R.layout.panel_guidance, null);

            viewSign = (RelativeLayout) panelGuidance.findViewById(R.id.viewSign);
            textViewSign = (TextView) panelGuidance.findViewById(R.id.textViewSign);
            // Setting a null listener still makes the view clickable, so taps on the sign text are
            // consumed there instead of reaching views beneath.
            textViewSign.setOnClickListener(null);
            guidanceModeSettingButton = (ImageView) panelGuidance.findViewById(R.id.guidanceModeSettingButton);
            directionGuide = (RelativeLayout) panelGuidance.findViewById(R.id.DirectionGuide);
            direction_b = (ImageView) panelGuidance.findViewById(R.id.direction_b);
            layoutDirectionSmall = (RelativeLayout) panelGuidance.findViewById(R.id.layoutDirectionSmall);
            direction_s = (ImageView) panelGuidance.findViewById(R.id.direction_s);
            direction_b_info = (TextView) panelGuidance.findViewById(R.id.direction_b_info);
            direction_s_info = (TextView) panelGuidance.findViewById(R.id.direction_s_info);
            bg_direction = (RelativeLayout) panelGuidance.findViewById(R.id.bg_direction);
        }

        eNextStreetStatus = E_NEXT_STREET_STATUS.NONE;

        checkOrientationForTBTUI();
    }

    public boolean isShowRouteGuidancePanel() {
        return this.isShowRouteGuidancePanel;
    }

    /**
     * Three cases: already shown, it is only raised; inflated but detached, it is added and the
     * buttons are set; not inflated, initLayout runs and the call repeats, which ends because
     * initLayout sets panelGuidance.
     */
    public void showRouteGuidancePanel() {
        if (isShowRouteGuidancePanel) guidancePanel.bringToFront();
        else if (panelGuidance != null) {
            guidancePanel.addView(panelGuidance);
            isShowRouteGuidancePanel = true;

            if (OrientationControl.isPortrait(enNavCore2Activity)) {
                guidanceModeSettingButton.setVisibility(View.VISIBLE);

                // In portrait the activity's settings button is hidden only while the direction
                // guide is visible, otherwise it stays visible.
                if (isDirectionGuideVisible()) enNavCore2Activity.btn_settings.setVisibility(View.INVISIBLE);
                else enNavCore2Activity.btn_settings.setVisibility(View.VISIBLE);
            } else {
                guidanceModeSettingButton.setVisibility(View.GONE);
                enNavCore2Activity.btn_settings.setVisibility(View.VISIBLE);
            }
        } else {
            initLayout();
            this.showRouteGuidancePanel();
        }
    }

    /**
     * Also hides a showing junction view, so the overlay is torn down together with the panel.
     */
    public void dismissRouteGuidancePanel() {
        if (panelGuidance != null) {
            guidancePanel.removeView(panelGuidance);
            this.isShowRouteGuidancePanel = false;
        }

        if (isShowJunctionView()) hideJuctionView();
    }

    /**
     * Hiding uses GONE, so the guide takes no space; visibility is set only when it differs from
     * the current state.
     */
    private void setDirectionGuideVisible(boolean bShow) {
        if (bShow) {
            if (directionGuide.getVisibility() != View.VISIBLE) {
                directionGuide.setVisibility(View.VISIBLE);
            }
        } else {
            if (directionGuide.getVisibility() != View.GONE) {
                directionGuide.setVisibility(View.GONE);
            }
        }
    }

    public boolean isDirectionGuideVisible() {
        return directionGuide.getVisibility() == View.VISIBLE;
    }

    private void setViewSignVisible(boolean bVisible) {
        if (bVisible) {
            if (viewSign.getVisibility() != View.VISIBLE) {
                viewSign.setVisibility(View.VISIBLE);
            }
        } else {
            if (viewSign.getVisibility() != View.GONE) {
                viewSign.setVisibility(View.GONE);
            }
        }
    }

    public boolean getViewSignVisible() {
        return viewSign.getVisibility() == View.VISIBLE;
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the second icon and its label keep their space
     * and the surrounding layout does not shift.
     */
    public void setSecondTbtInfo(boolean bShow) {
        if (bShow) {
            if (direction_s.getVisibility() != View.VISIBLE) direction_s.setVisibility(View.VISIBLE);
            if (direction_s_info.getVisibility() != View.VISIBLE) direction_s_info.setVisibility(View.VISIBLE);
        } else {
            if (direction_s.getVisibility() != View.INVISIBLE) direction_s.setVisibility(View.INVISIBLE);
            if (direction_s_info.getVisibility() != View.INVISIBLE) direction_s_info.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Acts only while the direction guide is visible. For example, calls with "A St", "A St", then
     * "" apply the street background once, skip it on the repeat, then switch to the no-street
     * background with a top margin on the small area.
     */
    public void setVisibleViewSign(String strSignText) {
        if (isDirectionGuideVisible()) {
            if (!StringUtil.isEmptyString(strSignText) && strSignText.length() > 0) {
                setViewSignVisible(true);
                if (!textViewSign.getText().toString().equals(strSignText)) {
                    textViewSign.setText(strSignText);
                }

                if (eNextStreetStatus == E_NEXT_STREET_STATUS.NONE || eNextStreetStatus == E_NEXT_STREET_STATUS.STREET_NOT_EXIST) {
                    if (OrientationControl.isPortrait(enNavCore2Activity)) {
                        bg_direction.setBackgroundResource(R.drawable.bg_tbt_2_a_right);
                    } else {
                        bg_direction.setBackgroundResource(R.drawable.bg_tbt_2_a_right_w);
                    }
                    eNextStreetStatus = E_NEXT_STREET_STATUS.STREET_EXIST;
                    // getLayoutParams is declared to return ViewGroup.LayoutParams, so this copy
                    // constructor keeps only width and height; any rules and margins are dropped
                    // and must be set again, as done here and in the other helpers.
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(layoutDirectionSmall.getLayoutParams());
                    param.setMargins(0, 0, 0, 0);
                    layoutDirectionSmall.setLayoutParams(param);
                }

                // Height and label placement are reapplied on every call, not only when the street
                // state changes.
                setDirectionLayoutParams((int) enNavCore2Activity.getResources().getDimension(R.dimen.direction_sub_image_height));
                setDirectionsInfoParams(true);
            } else {
                textViewSign.setText("");
                // Only the text is cleared here; the strip's visibility is left to
                // setTBTLayoutVisible.
                if (!isDirectionGuideVisible()) setViewSignVisible(false);

                if (eNextStreetStatus == E_NEXT_STREET_STATUS.NONE || eNextStreetStatus == E_NEXT_STREET_STATUS.STREET_EXIST) {
                    if (OrientationControl.isPortrait(enNavCore2Activity)) {
                        bg_direction.setBackgroundResource(R.drawable.bg_tbt_2_a_right2);
                    } else {
                        bg_direction.setBackgroundResource(R.drawable.bg_tbt_2_a_right2_w);
                    }
                    eNextStreetStatus = E_NEXT_STREET_STATUS.STREET_NOT_EXIST;
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(layoutDirectionSmall.getLayoutParams());
                    // Without a street name, the small direction area is pushed down by
                    // basic_margin_left_right.
                    param.setMargins(0, (int) enNavCore2Activity.getResources().getDimension(R.dimen.basic_margin_left_right), 0, 0);
                    layoutDirectionSmall.setLayoutParams(param);
                }

                setDirectionLayoutParams((int) enNavCore2Activity.getResources().getDimension(R.dimen.direction_sub_image_height));
                setDirectionsInfoParams(false);
            }
        }
    }

    /**
     * Pins the sign strip to the parent top; in portrait it is offset by the sign post height so
     * it sits below the sign post, in landscape it has no offset.
     */
    public void setViewSignLayoutParams() {
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(viewSign.getLayoutParams());
        param.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        if (OrientationControl.isPortrait(enNavCore2Activity)) {
            param.topMargin = enNavCore2Activity.signViewController.getSignPostHeight();
        } else {
            param.topMargin = 0;
        }

        viewSign.setLayoutParams(param);
    }

    /**
     * Sets the direction guide height and re-adds the BELOW rule, since the copied params carry no
     * rules.
     */
    private void setDirectionLayoutParams(int height) {
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(directionGuide.getLayoutParams());
        param.height = height;
        param.addRule(RelativeLayout.BELOW, viewSign.getId());
        directionGuide.setLayoutParams(param);
    }

    /**
     * Places the second distance label right of the second icon with a left margin of 3 × density
     * pixels, for example 6 px at density 2.0. With a street it gets a top margin; without one it
     * is centred vertically.
     */
    private void setDirectionsInfoParams(boolean isStreetExist) {
        RelativeLayout.LayoutParams params_s = new RelativeLayout.LayoutParams(direction_s_info.getLayoutParams());
        params_s.addRule(RelativeLayout.RIGHT_OF, direction_s.getId());
        if (isStreetExist) {
            params_s.setMargins((int) (3.0f * enNavCore2Activity.mDensity), (int) enNavCore2Activity.getResources().getDimension(R.dimen.basic_margin_left_right), 0, 0);
        } else {
            params_s.addRule(RelativeLayout.CENTER_VERTICAL);
            params_s.setMargins((int) (3.0f * enNavCore2Activity.mDensity), 0, 0, 0);
        }
        direction_s_info.setLayoutParams(params_s);
    }

    /**
     * Despite their names, widthDP and heightDP hold raw pixels. Portrait gives the sign, guide
     * and sign post the full screen width. Landscape gives them the screen height as a column
     * width, for example 1080 px on a 1920×1080 screen, or 1080 plus the navigation bar height in
     * full-screen mode; the sign post never gets the bar added.
     */
    public void checkOrientationForTBTUI() {
        DisplayMetrics dm = enNavCore2Activity.getApplicationContext().getResources().getDisplayMetrics();
        int widthDP = dm.widthPixels;
        int heightDP = dm.heightPixels;

        RelativeLayout.LayoutParams paramSign = new RelativeLayout.LayoutParams(viewSign.getLayoutParams());
        RelativeLayout.LayoutParams paramTbt = new RelativeLayout.LayoutParams(directionGuide.getLayoutParams());

        if (OrientationControl.isPortrait(enNavCore2Activity)) {
            paramSign.width = widthDP;
            paramTbt.width = widthDP;
            enNavCore2Activity.signViewController.signPostView.getLayoutParams().width = widthDP;

            // Unlike showRouteGuidancePanel, this hides the settings button in portrait without
            // checking whether the direction guide is visible.
            guidanceModeSettingButton.setVisibility(View.VISIBLE);
            enNavCore2Activity.btn_settings.setVisibility(View.INVISIBLE);
        } else {
            if (enNavCore2Activity.fullScreenMode) {
                paramSign.width = enNavCore2Activity.getNavigationBarHeight() + heightDP;
                paramTbt.width = enNavCore2Activity.getNavigationBarHeight() + heightDP;
            } else {
                paramSign.width = heightDP;
                paramTbt.width = heightDP;
            }

            enNavCore2Activity.signViewController.signPostView.getLayoutParams().width = heightDP;

            guidanceModeSettingButton.setVisibility(View.GONE);
            enNavCore2Activity.btn_settings.setVisibility(View.VISIBLE);
        }

        viewSign.setLayoutParams(paramSign);
        directionGuide.setLayoutParams(paramTbt);
    }

    /**
     * Updates the big and small maneuver icons and their distances. Icon numbers go straight to
     * setImageResource, so they must be drawable resource ids, and -1 marks an absent value.
     */
    public void setGuidanceImage(int nImageNum, int nDistance, int nImageNum2, int nDistance2, boolean bInvalidate) {
        // All four values at -1 means no guidance: the sign and guide are hidden and nothing else
        // runs. resetGuidancePanel relies on this.
        if (nImageNum == -1 && nDistance == -1 && nImageNum2 == -1 && nDistance2 == -1) {
            setTBTLayoutVisible(false);
            return;
        }

        Config config = enNavCore2Activity.GetConfig();

        // When NavLink is connected, status 11 leaves the buttons as they are and dual mode shows
        // the settings button; any other connected state returns without touching the panel.
        if (EnNavCore2Activity.isNavLinkConnected() != 0) {
            if (EnNavCore2Activity.getNavLinkConnected() == 11) {
                // 이 연결 상태에서는 버튼 표시를 바꾸지 않고 계속 진행
            } else if (EnNavCore2Activity.isDualMode) {
                guidanceModeSettingButton.setVisibility(View.GONE);
                enNavCore2Activity.btn_settings.setVisibility(View.VISIBLE);
            } else return;
        } else {
            // The buttons are left alone while a junction view is showing.
            if (!isShowJunctionView()) {
                if (OrientationControl.isPortrait(enNavCore2Activity)) {
                    guidanceModeSettingButton.setVisibility(View.VISIBLE);
                    enNavCore2Activity.btn_settings.setVisibility(View.INVISIBLE);
                } else {
                    guidanceModeSettingButton.setVisibility(View.GONE);
                    enNavCore2Activity.btn_settings.setVisibility(View.VISIBLE);
                }
            }
        }

        // The icons are not updated in pedestrian mode, outside map modes 2 and 3, or while a
        // portrait junction view covers the panel.
        if (EnNavCore2Activity.IsPedestrianMode() != 0) return;

        if (EnNavCore2Activity.m_nCurrentMapMode != 2 && EnNavCore2Activity.m_nCurrentMapMode != 3) return;
        if (isShowJunctionView() && OrientationControl.isPortrait(enNavCore2Activity)) return;

        // The second icon number is cached for resetGuidancePanel; without one, the second icon
        // and label are hidden straight away.
        if (nImageNum2 != -1) this.nextTBTImageName = nImageNum2;
        else {
            setSecondTbtInfo(false);
            nImageNum2 = -1;
        }

        // A distance below 1 only hides the label with INVISIBLE. The layout is made visible only
        // on a positive distance, so a first call with distance 0 does not reveal a hidden panel.
        if (nDistance < 1) {
            if (direction_b_info.getVisibility() == View.VISIBLE)
                direction_b_info.setVisibility(View.INVISIBLE);
        } else {
            setTBTLayoutVisible(true);
            if (direction_b_info.getVisibility() != View.VISIBLE)
                direction_b_info.setVisibility(View.VISIBLE);
            this.currentTBTDistance = nDistance;

            String strDistString = StringUtil.GetDistanceString(enNavCore2Activity, nDistance, false);
            if (direction_b_info.getText() != null) {
                if (!direction_b_info.getText().toString().equals(strDistString)) {
                    direction_b_info.setText(strDistString);
                }
            }
        }

        // The first time the big icon becomes visible, the small icon is hidden and a redraw is
        // forced, so the image is set even if its number matches the cache.
        if (direction_b.getVisibility() != View.VISIBLE) {
            direction_b.setVisibility(View.VISIBLE);
            direction_s.setVisibility(View.INVISIBLE);
            bInvalidate = true;
        }

        boolean bImageChanged = false;
        // A cached -1 always counts as a change, so the first call after a reset redraws even when
        // nImageNum is itself -1.
        if (currentTBTImageName == -1 || nImageNum != currentTBTImageName) {
            currentTBTImageName = nImageNum;
            bImageChanged = true;
        }

        // A change of distance unit forces a redraw even when the icon number is unchanged.
        if (before_distanceunit != config.DISTANCEUNIT) {
            before_distanceunit = config.DISTANCEUNIT;
            bImageChanged = true;
        }

        // Nothing below runs unless the caller asked for it, the icon changed or the unit changed.
        if (!bInvalidate && bImageChanged == false) return;

        direction_b.setImageResource(nImageNum);
        direction_b.setScaleType(ImageView.ScaleType.FIT_XY);

        // Because this block runs only after the redraw gate, the second distance label is
        // refreshed only on a redraw, while the main distance above updates on every call.
        if (nImageNum2 != -1) {
            String strDistString;
            if (nDistance2 < 1 && direction_s_info.getVisibility() == View.VISIBLE) {
                direction_s_info.setVisibility(View.INVISIBLE);
            }

            if (nDistance2 >= 1) {
                if (direction_s_info.getVisibility() != View.VISIBLE)
                    direction_s_info.setVisibility(View.VISIBLE);
                nextTBTImageTBTDistance = nDistance2;

                strDistString = StringUtil.GetDistanceString(enNavCore2Activity, nDistance2, false);
                if (direction_s_info.getText() != null) {
                    if (!direction_s_info.getText().toString().equals(strDistString)) {
                        direction_s_info.setText(strDistString);
                    }
                }
            }

            if (direction_s.getVisibility() != View.VISIBLE)
                direction_s.setVisibility(View.VISIBLE);

            direction_s.setImageResource(nImageNum2);
            direction_s.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    /**
     * Shows or hides the sign strip and direction guide together, using GONE when hiding.
     */
    public void setTBTLayoutVisible(boolean bVisible) {
        setViewSignVisible(bVisible);
        setDirectionGuideVisible(bVisible);
    }

    /**
     * Clears the cached icons and distances to -1, then posts setGuidanceImage to the UI thread
     * with those values. All four are -1, so it takes the early exit and hides the layout; this
     * makes the method callable from any thread.
     */
    public void resetGuidancePanel() {
        this.currentTBTImageName = -1;
        this.currentTBTDistance = -1;
        this.nextTBTImageName = -1;
        this.nextTBTImageTBTDistance = -1;

        enNavCore2Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setGuidanceImage(currentTBTImageName, currentTBTDistance, nextTBTImageName, nextTBTImageTBTDistance, false);
            }
        });
    }

    private int currentTBTImageName = -1;
    private int nextTBTImageName = -1;
    private int currentTBTDistance = -1;
    private int nextTBTImageTBTDistance = -1;
    /**
     * The three views below exist only while a WebView junction view is showing; hideJuctionView
     * nulls them.
     */
    private View junctionView = null;
    private WebView wJunctionViewBG = null;
    private WebView wJunctionViewSR = null;
    private TextView wJunctionText = null;
    /**
     * Last junction image number reported by the native layer, or -1 when none is active.
     */
    private int junctionImageNum = -1;

    /**
     * Set true only by the WebView path of showJunctionView; the NavLink path leaves it false.
     */
    private boolean isShowJunctionView = false;

    public boolean isShowJunctionView() {
        return this.isShowJunctionView;
    }

    /**
     * Picks a render size, deletes the old SVG output, asks the native layer to render at that
     * size, then either sends both files over NavLink or shows them in two WebViews.
     */
    public void showJunctionView(int nImageID) {
        LogUtil.logMethod("nImageID = " + nImageID);
        int w;
        int h;
        // NavLink uses a fixed 1024×1000 size. Otherwise portrait takes the full screen width and
        // landscape takes the width left beside the guidance column, for example 1920 − 1080 = 840
        // px.
        if (EnNavCore2Activity.isNavLinkConnected() != 0) {
            w = 1024;
            h = 1000;
        } else {
            DisplayMetrics dm = enNavCore2Activity.getApplicationContext().getResources().getDisplayMetrics();
            if (OrientationControl.isPortrait(enNavCore2Activity)) {
                w = dm.widthPixels;
            } else {
                if (enNavCore2Activity.fullScreenMode) {
                    w = dm.widthPixels - (dm.heightPixels + enNavCore2Activity.getNavigationBarHeight());
                } else {
                    w = dm.widthPixels - dm.heightPixels;
                }
            }

            // Measured heights are 0 until those views have been laid out.
            h = enNavCore2Activity.junctionViewRoot.getMeasuredHeight()
                    + enNavCore2Activity.guidanceInformation.getMeasuredHeight();
        }

        String fileNavigationBackground = DeviceMemoryManager.loadMemoryPath(enNavCore2Activity) + File.separator + EnNavCore2Activity.getJunctionViewPath() + File.separator + "junctionSR.svg";
        String fileSignAsRealPath = DeviceMemoryManager.loadMemoryPath(enNavCore2Activity) + File.separator + EnNavCore2Activity.getJunctionViewPath() + File.separator + "junctionBG.svg";

        LogUtil.logMethod("fileSRpath = " + fileNavigationBackground);
        LogUtil.logMethod("fileBGpath = " + fileSignAsRealPath);

        File fileNaviBack = new File(fileNavigationBackground);
        File fileSARBack = new File(fileSignAsRealPath);

        // Deleting first means the exists checks below pass only for files written by this render.
        if (fileNaviBack.exists()) fileNaviBack.delete();
        if (fileSARBack.exists()) fileSARBack.delete();

        int junctionResult = EnNavCore2Activity.GetJunctionImage(enNavCore2Activity.GetConfig().COLORMODE, w, h);

        // Any non-zero result is treated as a failure and hides the native junction image.
        if (junctionResult != 0) {
            LogUtil.logException("GetJunctionImage Fail ");
            EnNavCore2Activity.HideJunctionImage();
            return;
        }

        if (EnNavCore2Activity.isNavLinkConnected() != 0) {
            int nBGBufferLen = -1;
            byte[] byteBGBuffer;
            int nSignBufferLen = -1;
            byte[] byteSignBuffer;

            try {
                File navLinkFileBG = new File(fileSignAsRealPath);
                if (!navLinkFileBG.exists()) {
                    EnNavCore2Activity.HideJunctionImage();
                    return;
                }
                // Each buffer is sized from the file length cast to int; any failure while reading
                // hides the junction image and returns before the buffer is locked.
                nBGBufferLen = (int) navLinkFileBG.length();
                byteBGBuffer = new byte[nBGBufferLen];
                BufferedInputStream bIBGPutStream = new BufferedInputStream(new FileInputStream(navLinkFileBG));
                int result = bIBGPutStream.read(byteBGBuffer, 0, nBGBufferLen);
                LogUtil.logMethod("[Junction][background] result = " + result);
                bIBGPutStream.close();

                File navLinkFileSign = new File(fileNavigationBackground);
                if (!navLinkFileSign.exists()) {
                    EnNavCore2Activity.HideJunctionImage();
                    return;
                }
                nSignBufferLen = (int) navLinkFileSign.length();
                byteSignBuffer = new byte[nSignBufferLen];
                BufferedInputStream bISignAsRealPutStream = new BufferedInputStream(new FileInputStream(navLinkFileSign));
                result = bISignAsRealPutStream.read(byteSignBuffer, 0, nSignBufferLen);
                LogUtil.logMethod("[Junction][SignAsReal] result = " + result);
                bISignAsRealPutStream.close();
            } catch (Exception e) {
                LogUtil.logException(e);
                EnNavCore2Activity.HideJunctionImage();
                return;
            }

            // The lock is held across start, write and finish so the frame is written as one unit;
            // unlock runs whether or not start succeeds.
            EnNavCore2Activity.lockNavLinkBuffer();

            // The frame uses command code 20595 and declares both payload lengths plus 8. Its body
            // is the background length, the background bytes, the sign length and the sign bytes,
            // in that order.
            if (EnNavCore2Activity.start2WriteNavLinkBuffer((nBGBufferLen + 8 + nSignBufferLen), 20595) == 0) {
                EnNavCore2Activity.write2NavLinkBuffer(StringUtil.intToBytes(nBGBufferLen), EnNavCore2Activity.sizeof(3));
                EnNavCore2Activity.write2NavLinkBuffer(byteBGBuffer, nBGBufferLen);

                EnNavCore2Activity.write2NavLinkBuffer(StringUtil.intToBytes(nSignBufferLen), EnNavCore2Activity.sizeof(3));
                EnNavCore2Activity.write2NavLinkBuffer(byteSignBuffer, nSignBufferLen);

                EnNavCore2Activity.finish2WriteNavLinkBuffer();
            }

            EnNavCore2Activity.unlockNavLinkBuffer();
        } else {
            // A fresh junction view is inflated on each call; hideJuctionView destroys it.
            junctionView = enNavCore2Activity.getLayoutInflater().inflate(R.layout.basic_junction_webview, null);

            wJunctionViewBG = (WebView) junctionView.findViewById(R.id.wjunctionBG);
            wJunctionViewSR = (WebView) junctionView.findViewById(R.id.wjunctionSR);
            wJunctionText = (TextView) junctionView.findViewById(R.id.wjunctionDistance);

            // Touch and key events on the SR WebView go to the activity.
            wJunctionViewSR.setOnTouchListener(enNavCore2Activity);
            wJunctionViewSR.setOnKeyListener(enNavCore2Activity);

            URL signAsRealUrl = null;
            URL navigationBackgroundUrl = null;
            try {
                signAsRealUrl = fileNaviBack.toURI().toURL();
                navigationBackgroundUrl = fileSARBack.toURI().toURL();

                LogUtil.logMethod("Junction SR File URL = " + signAsRealUrl.toString());
                LogUtil.logMethod("Junction BG File URL = " + navigationBackgroundUrl.toString());
            } catch (Exception e) {
                LogUtil.logException(e);
            }
            if (signAsRealUrl == null) {
                LogUtil.logException("Get Url Sign as Real SVG Path is null ");
                EnNavCore2Activity.HideJunctionImage();
                return;
            }

            if (navigationBackgroundUrl == null) {
                LogUtil.logException("Get Url BackGround SVG path is null ");
                EnNavCore2Activity.HideJunctionImage();
                return;
            }

            // setJunctionUIParams copies junctionView's layout params, which the view gets only
            // when it is added here, because it was inflated with no parent.
            enNavCore2Activity.junctionViewRoot.addView(junctionView);
            enNavCore2Activity.junctionViewRoot.bringToFront();
            enNavCore2Activity.btn_settings.setVisibility(View.VISIBLE);
            enNavCore2Activity.btn_settings.bringToFront();

            setJunctionUIParams();

            //영상표시가능하게 기본세팅
            wJunctionViewBG.getSettings().setJavaScriptEnabled(true);//자바스크립트 허용
            // Colour 0 is fully transparent. Wide viewport with overview mode scales each SVG page
            // to the WebView's width.
            wJunctionViewBG.setBackgroundColor(0);
            wJunctionViewBG.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
            wJunctionViewBG.getSettings().setLoadWithOverviewMode(true);
            wJunctionViewBG.getSettings().setUseWideViewPort(true);
            wJunctionViewBG.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            wJunctionViewBG.setScrollbarFadingEnabled(true);
            wJunctionViewBG.setHorizontalScrollBarEnabled(false); // 가로 스크롤 숨김
            wJunctionViewBG.setVerticalScrollBarEnabled(false); // 세로 스크롤 숨김
            wJunctionViewBG.setScrollbarFadingEnabled(false);
            wJunctionViewBG.loadUrl(navigationBackgroundUrl.toString());

            wJunctionViewSR.getSettings().setJavaScriptEnabled(true);//자바스크립트 허용
            wJunctionViewSR.setBackgroundColor(0);
            wJunctionViewSR.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
            wJunctionViewSR.getSettings().setLoadWithOverviewMode(true);
            wJunctionViewSR.getSettings().setUseWideViewPort(true);
            wJunctionViewSR.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            wJunctionViewSR.setScrollbarFadingEnabled(true);
            wJunctionViewSR.setHorizontalScrollBarEnabled(false); // 가로 스크롤 숨김
            wJunctionViewSR.setVerticalScrollBarEnabled(false); // 세로 스크롤 숨김
            wJunctionViewSR.setScrollbarFadingEnabled(false);
            wJunctionViewSR.loadUrl(signAsRealUrl.toString());

            // setBackground exists only from API 16, so older devices use setBackgroundDrawable.
            // Colour mode 0 selects the day drawable, any other value the night one.
            if (Build.VERSION.SDK_INT < 16) {
                if (enNavCore2Activity.getmCurrentColorMode() == 0)
                    junctionView.setBackgroundDrawable(enNavCore2Activity.getResources().getDrawable(R.drawable.bg_junction_day));
                else
                    junctionView.setBackgroundDrawable(enNavCore2Activity.getResources().getDrawable(R.drawable.bg_junction_night));
            } else {
                if (enNavCore2Activity.getmCurrentColorMode() == 0)
                    junctionView.setBackground(enNavCore2Activity.getResources().getDrawable(R.drawable.bg_junction_day));
                else {
                    junctionView.setBackground(enNavCore2Activity.getResources().getDrawable(R.drawable.bg_junction_night));
                }
            }

            /* 1초 후 TBT 레이아웃 표시 상태를 갱신하고 교차로 뷰를 보이게 한다 */
            enNavCore2Activity.uiControlHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (OrientationControl.isPortrait(enNavCore2Activity))
                        setTBTLayoutVisible(false);
                    else setTBTLayoutVisible(true);
                    enNavCore2Activity.getGuidanceInfoPanelManager().dismissRestrictionAlert();
                    if (junctionView != null)
                        junctionView.setVisibility(View.VISIBLE);

                    enNavCore2Activity.uiControlHandler.removeCallbacks(this);
                }
            }, 1000);

            // The flag is set at once, even though the view is made visible only when the delayed
            // task runs one second later.
            isShowJunctionView = true;
        }
    }

    /**
     * Clears the flag and hides the native image. In NavLink mode it sends an empty frame with
     * code 20596. In local mode the views must exist, meaning a local showJunctionView succeeded
     * since the last hide, because they are destroyed and nulled here.
     */
    public void hideJuctionView() {
        this.isShowJunctionView = false;
        EnNavCore2Activity.HideJunctionImage();
        if (EnNavCore2Activity.isNavLinkConnected() != 0) {
            EnNavCore2Activity.lockNavLinkBuffer();
            if (EnNavCore2Activity.start2WriteNavLinkBuffer(0, 20596) == 0) {
                EnNavCore2Activity.finish2WriteNavLinkBuffer();
            }
            EnNavCore2Activity.unlockNavLinkBuffer();
        } else {
            enNavCore2Activity.junctionViewRoot.removeView(junctionView);
            junctionView.setVisibility(View.GONE);
            wJunctionViewSR.destroyDrawingCache();
            wJunctionViewSR.destroy();
            wJunctionViewSR = null;
            wJunctionViewBG.destroyDrawingCache();
            wJunctionViewBG.destroy();
            wJunctionViewBG = null;
            junctionView.destroyDrawingCache();
            junctionView = null;
            LogUtil.logMethod("release WebView BG, SR, JunctionView");
            // Blocks the calling thread for 500 ms after releasing the WebViews.
            SystemClock.sleep(500);

            // The route option grid is shown again only if a routing option view exists.
            if (enNavCore2Activity.routingOptionView != null)
                enNavCore2Activity.grid_route_option.setVisibility(View.VISIBLE);
        }
    }

    public void setJunctionImageNum(int num) {
        junctionImageNum = num;
    }

    public WebView getwJunctionViewSR() {
        return wJunctionViewSR;
    }

    public int getJunctionImageNum() {
        return junctionImageNum;
    }

    /**
     * Empty strings are ignored, and nothing happens when no WebView junction view is present.
     */
    public void setJunctionText(String strDistance) {
        if (!StringUtil.isEmptyString(strDistance) && wJunctionText != null) {
            wJunctionText.setText(strDistance);
        }
    }

    /**
     * Requires junctionView and wJunctionText to exist. Portrait fills the screen; landscape takes
     * the width beside the guidance column and aligns to the parent end. The distance text is
     * centred at the top.
     */
    public void setJunctionUIParams() {
        RelativeLayout.LayoutParams param_junction = new RelativeLayout.LayoutParams(junctionView.getLayoutParams());
        RelativeLayout.LayoutParams param_text = new RelativeLayout.LayoutParams(wJunctionText.getLayoutParams());

        DisplayMetrics dm = enNavCore2Activity.getApplicationContext().getResources().getDisplayMetrics();
        if (OrientationControl.isPortrait(enNavCore2Activity)) {
            param_junction.width = dm.widthPixels;
            param_junction.height = dm.heightPixels;
        } else {
            if (enNavCore2Activity.fullScreenMode) {
                param_junction.width = dm.widthPixels - (dm.heightPixels + enNavCore2Activity.getNavigationBarHeight());
            } else {
                param_junction.width = dm.widthPixels - dm.heightPixels;
            }
            param_junction.height = dm.heightPixels;
            param_junction.addRule(RelativeLayout.ALIGN_PARENT_END);
        }

        param_text.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        param_text.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        param_text.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        param_text.addRule(RelativeLayout.CENTER_HORIZONTAL);

        wJunctionText.setLayoutParams(param_text);
        junctionView.setLayoutParams(param_junction);
    }

    /**
     * Does nothing when JUNCTIONVIEW is off in the config. For example, a run of image numbers 5,
     * 5, 7 then none shows 5, updates the distance, hides and shows 7, then hides and resets the
     * cache to -1.
     */
    public void DrawJunctionImage(EnNavCore2Activity.OnDrawJunctionCallback onDrawJunctionCallback) {
        if (!enNavCore2Activity.GetConfig().JUNCTIONVIEW) {
            LogUtil.logMethod("Config : JUNCTION OFF");
            return;
        }

        int[] imageNames = new int[1];
        // A return of 0 means a junction image is available, and its number is written into
        // imageNames[0].
        if (EnNavCore2Activity.GetJunctionImageName(imageNames) == 0) {
            if (junctionImageNum != imageNames[0]) {
                if (isShowJunctionView) {
                    onDrawJunctionCallback.onHide();
                    // Blocks the calling thread for 100 ms between hiding the old image and
                    // showing the new one.
                    SystemClock.sleep(100);
                }
                onDrawJunctionCallback.onShow(imageNames[0]);
                junctionImageNum = imageNames[0];
            } else {
                LogUtil.logMethod("[WM]");
            }

            // Distance text is pushed only to the local view; over NavLink it is not sent.
            if (EnNavCore2Activity.isNavLinkConnected() == 0) {
                String strDistString = StringUtil.GetDistanceString(enNavCore2Activity, enNavCore2Activity.m_lDistanceToManeuver, false);
                onDrawJunctionCallback.onUpdate(strDistString);
            } else {
                LogUtil.logMethod("[WM]");
            }
        } else {
            if (isShowJunctionView) {
                onDrawJunctionCallback.onHide();
            }

            // In NavLink mode isShowJunctionView is never set, so the onHide above is skipped and
            // the 20596 hide frame is sent here directly.
            if (junctionImageNum != -1) {
                if (EnNavCore2Activity.isNavLinkConnected() != 0) {
                    EnNavCore2Activity.lockNavLinkBuffer();
                    if (EnNavCore2Activity.start2WriteNavLinkBuffer(0, 20596) == 0) {
                        EnNavCore2Activity.finish2WriteNavLinkBuffer();
                    }
                    EnNavCore2Activity.unlockNavLinkBuffer();
                }
                junctionImageNum = -1;
            }
        }
    }
}
