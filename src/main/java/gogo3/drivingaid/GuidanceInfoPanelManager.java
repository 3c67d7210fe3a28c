/*
 * Shows a numeric speed limit, up to two truck restriction alerts and the current speed, drawn as
 * digit images, in a panel laid over the navigation screen. The constructor reads the alert
 * settings and inflates the panel, showGuidanceInfoPanel attaches it to the host layout, and
 * dismissGuidanceInfoPanel detaches it and drops the inflated view so it is rebuilt on next use.
 * Restriction data goes through getRestrictioncount and setRestrictionData into
 * checkRestrictionPriority, which picks one type per slot and posts the view changes to the UI
 * thread. Whenever the speed limit or first alert changes visibility, the current speed block and
 * the alert row are repositioned with RelativeLayout rules that depend on orientation and on the
 * alert count kept in curRestricAlertCount.
 */
package gogo3.drivingaid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.config.Config;
import com.util.OrientationControl;
import com.util.StringUtil;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.R;
import gogo3.truck.RestrictionAlert;

/**
 * Owns every view inside the inflated panel and the cached digit state. Its methods touch views
 * directly, so they run on the UI thread. The display helpers post their changes, so alert updates
 * land after the caller has returned.
 */
public class GuidanceInfoPanelManager {
    /**
     * Ones, tens and hundreds digit images of the current speed. They are public and are rebound
     * by initLayout each time the panel is re-inflated.
     */
    public ImageView ivSpeed1;
    public ImageView ivSpeed10;
    public ImageView ivSpeed100;

    /**
     * Selects which of the two alert slots a display call fills: FIRST uses restriction1st and its
     * child views, SECOND uses restriction2st and the second_ views.
     */
    private enum E_RESTRICTION_ALERT {
        FIRST,
        SECOND
    }

    /**
     * Host activity, used for the inflater, resources, config, orientation and the sign view
     * height.
     */
    private EnNavCore2Activity enNavCore2Activity;

    /**
     * Container passed in by the caller; the inflated panel is added to it and removed from it.
     */
    private RelativeLayout guidanceInfoPanel;
    /**
     * Inflated panel content. Null means it has never been inflated or was dismissed, and
     * initLayout uses that null check to decide whether to inflate again.
     */
    private ViewGroup panelGuidanceInfo;

    /**
     * Root view inside the panel that receives the orientation-dependent padding and a
     * match-parent width.
     */
    private RelativeLayout guidanceInfoPanelRoot;

    /**
     * Shows the speed limit number. Its visibility is what the layout methods test to decide where
     * the alerts and current speed go.
     */
    private TextView speedLimitText_NA;

    /**
     * Row holding both alert slots. The speed limit and current speed are positioned relative to
     * it.
     */
    private RelativeLayout layoutRestrictionAlert;

    /**
     * Container for the first alert slot. Its visibility decides whether the current speed sits
     * under the alerts and whether dismissRestrictionAlert needs to relayout.
     */
    private RelativeLayout restriction1st;
    /**
     * Container for the second alert slot. It is shown only from posted display runnables and
     * hidden directly by setRestrictionData and checkRestrictionPriority.
     */
    private RelativeLayout restriction2st;

    // first restriction alert
    private RelativeLayout prohiblite_layout;
    /**
     * Holds the dimension text views of the first slot and restrictionText with the distance.
     * Shown for height, length, width and weight; hidden when a prohibition is shown.
     */
    private RelativeLayout restriction_layout;
    private TextView prohibliteText;
    private TextView restrictionText;

    /**
     * Value labels of the first slot. Each display method shows exactly one of these four and
     * hides the other three.
     */
    private TextView weightText, heightText, widthText, lengthText;
    /**
     * Same four labels for the second slot, toggled the same way by the SECOND branches.
     */
    private TextView second_weightText, second_heightText, second_widthText, second_lengthText;


    // second restriction alert
    private RelativeLayout second_prohiblite_layout;
    /**
     * Second-slot counterparts of the first-slot dimension layout and distance text.
     */
    private RelativeLayout second_restriction_layout;
    private TextView second_prohibliteText;
    private TextView second_restrictionText;

    // restriction alert options from the settings (1 = on)
    private int vTruckProhibited;
    private int vHeightRestriction;
    private int vLengthRestriction;
    private int vWidthRestriction;
    private int vWeightRestriction;
    private int vHazmatRestriction;

    /**
     * True between showGuidanceInfoPanel and dismissGuidanceInfoPanel; exposed through
     * isShowGuidanceInfoPanel.
     */
    private boolean isShowGuidanceInfoPanel = false;

    /**
     * Alert count used in the last relayout from updateGuidanceInfoPanelLayoutParams. Relayout
     * happens only when a new count differs from it.
     */
    private int prevRestricAlertCount = 0;
    /**
     * Latest alert count, reused by updateSpeedLayout and showRestriction1stAlert when they
     * relayout. dismissRestrictionAlert lays out for zero alerts without changing it or
     * prevRestricAlertCount.
     */
    private int curRestricAlertCount = 0;

    /**
     * Container of the current speed digit images, positioned by setCurrentSpeedLayoutParams.
     */
    private RelativeLayout lCurrentSpeedLayout;

    /**
     * Digit last drawn in each position, so an image is reloaded only when its digit changes.
     * dismissGuidanceInfoPanel sets them to -1, a value no digit can equal, so every position is
     * redrawn after the panel is rebuilt.
     */
    public int m_lSpeed1 = 0;
    public int m_lSpeed10 = 0;
    public int m_lSpeed100 = 0;

    /**
     * Captures the alert settings once. Settings changed later are not seen until a new manager is
     * built.
     */
    public GuidanceInfoPanelManager(EnNavCore2Activity enNavCore2Activity, RelativeLayout guidanceInfoPanel) {
        this.enNavCore2Activity = enNavCore2Activity;
        this.guidanceInfoPanel = guidanceInfoPanel;

        // Each alert setting comes from the NAVLINK_ copy only when isNavLinkConnected() is
        // nonzero and isDualMode is set; otherwise the plain config value is used.
        Config config = enNavCore2Activity.GetConfig();
        vTruckProhibited = (EnNavCore2Activity.isNavLinkConnected() != 0 && EnNavCore2Activity.isDualMode) ? config.NAVLINK_TruckProhibited : config.TruckProhibited;
        vHeightRestriction = (EnNavCore2Activity.isNavLinkConnected() != 0 && EnNavCore2Activity.isDualMode) ? config.NAVLINK_HeightRestriction : config.HeightRestriction;
        vLengthRestriction = (EnNavCore2Activity.isNavLinkConnected() != 0 && EnNavCore2Activity.isDualMode) ? config.NAVLINK_LengthRestriction : config.LengthRestriction;
        vWidthRestriction = (EnNavCore2Activity.isNavLinkConnected() != 0 && EnNavCore2Activity.isDualMode) ? config.NAVLINK_WidthRestriction : config.WidthRestriction;
        vWeightRestriction = (EnNavCore2Activity.isNavLinkConnected() != 0 && EnNavCore2Activity.isDualMode) ? config.NAVLINK_WeightRestriction : config.WeightRestriction;
        vHazmatRestriction = (EnNavCore2Activity.isNavLinkConnected() != 0 && EnNavCore2Activity.isDualMode) ? config.NAVLINK_HazmatRestriction : config.HazmatRestriction;

        // Inflation must come last: every view field stays null until initLayout runs.
        initLayout();
    }

    /**
     * Inflates the panel and binds all view fields from it. It does nothing while
     * panelGuidanceInfo is non-null, so repeated calls do not replace views that are already
     * attached.
     */
    private void initLayout() {
        if (panelGuidanceInfo == null) {
            LayoutInflater inflater = enNavCore2Activity.getLayoutInflater();
            // Inflated with no parent, so the panel stays unattached until showGuidanceInfoPanel
            // adds it to guidanceInfoPanel.
            panelGuidanceInfo = (ViewGroup) inflater.inflate(R.layout.panel_guidance_info, null);
            guidanceInfoPanelRoot = panelGuidanceInfo.findViewById(R.id.guidanceInfoPanelRoot);

            speedLimitText_NA = panelGuidanceInfo.findViewById(R.id.speedLimitText_NA);

            layoutRestrictionAlert = panelGuidanceInfo.findViewById(R.id.layoutRestrictionAlert);

            restriction1st = panelGuidanceInfo.findViewById(R.id.restriction1st);
            restriction2st = panelGuidanceInfo.findViewById(R.id.restriction2st);

            prohiblite_layout = panelGuidanceInfo.findViewById(R.id.prohiblite_layout);
            restriction_layout = panelGuidanceInfo.findViewById(R.id.restriction_layout);

            prohibliteText = panelGuidanceInfo.findViewById(R.id.prohibliteText);
            restrictionText = panelGuidanceInfo.findViewById(R.id.restrictionText);

            weightText = panelGuidanceInfo.findViewById(R.id.weightText);
            heightText = panelGuidanceInfo.findViewById(R.id.heightText);
            widthText = panelGuidanceInfo.findViewById(R.id.widthText);
            lengthText = panelGuidanceInfo.findViewById(R.id.lengthText);


            second_prohiblite_layout = panelGuidanceInfo.findViewById(R.id.second_prohiblite_layout);
            second_restriction_layout = panelGuidanceInfo.findViewById(R.id.second_restriction_layout);

            second_prohibliteText = panelGuidanceInfo.findViewById(R.id.second_prohibliteText);
            second_restrictionText = panelGuidanceInfo.findViewById(R.id.second_restrictionText);

            second_weightText = panelGuidanceInfo.findViewById(R.id.second_weightText);
            second_heightText = panelGuidanceInfo.findViewById(R.id.second_heightText);
            second_widthText = panelGuidanceInfo.findViewById(R.id.second_widthText);
            second_lengthText = panelGuidanceInfo.findViewById(R.id.second_lengthText);


            lCurrentSpeedLayout = panelGuidanceInfo.findViewById(R.id.lCurrentSpeedLayout);

            // Bound as part of the same inflation, so after a dismiss and re-inflate these public
            // fields point at the new panel's views.
            ivSpeed1 = panelGuidanceInfo.findViewById(R.id.speed1);
            ivSpeed10 = panelGuidanceInfo.findViewById(R.id.speed10);
            ivSpeed100 = panelGuidanceInfo.findViewById(R.id.speed100);

        }
    }

    /**
     * Pads the panel root from dimension resources with zero bottom padding. In portrait the top
     * padding also includes the current sign post height, so the result depends on
     * signViewController at call time and the method is called again on orientation change.
     */
    public void setGuidanceInfoPanelPadding() {
        int padding_0 = 0;
        int padding_top = (int) enNavCore2Activity.getResources().getDimension(R.dimen.speed_limit_margin_top);
        int padding_left = (int) enNavCore2Activity.getResources().getDimension(R.dimen.speed_limit_margin_left);
        int padding_right = (int) enNavCore2Activity.getResources().getDimension(R.dimen.speed_limit_margin_right);

        // make SpeedLimit_NA and Restriction UI as below the Sign Panel
        if (OrientationControl.isPortrait(enNavCore2Activity)) {
            // For example, a 20px top margin and a 150px sign post height give 170px of top
            // padding in portrait, but only 20px in landscape.
            padding_top += enNavCore2Activity.signViewController.getSignPostHeight();
        }
        // Padding order is left, top, right, bottom.
        guidanceInfoPanelRoot.setPadding(padding_left, padding_top, padding_right, padding_0);
    }

    /**
     * Relayouts the alert row only when the alert count changed since the last call. If the count
     * is unchanged and not negative, only the current speed block is repositioned. If the panel
     * was dismissed, this call only re-inflates and does no layout.
     */
    public void updateGuidanceInfoPanelLayoutParams(int numRestricAlert) {
        if (panelGuidanceInfo != null) {
            // Records the new count in curRestricAlertCount before laying out, so later visibility
            // changes reuse it.
            if (numRestricAlert != prevRestricAlertCount) {
                curRestricAlertCount = numRestricAlert;
                setLayoutParamsWithRestrictionAlert(curRestricAlertCount);
                prevRestricAlertCount = curRestricAlertCount;
            } else {
                // A negative count is left without any relayout.
                if (numRestricAlert >= 0) {
                    setCurrentSpeedLayoutParams();
                }
            }
        } else {
            // Re-inflation alone does not attach the panel; showGuidanceInfoPanel does that.
            initLayout();
        }
    }

    /**
     * Rebuilds the layout params of the speed limit text and the alert row from scratch.
     * getLayoutParams() is typed as ViewGroup.LayoutParams, so the copy constructor keeps only
     * width and height, and rules added on earlier calls do not pile up. Portrait anchors to the
     * left and landscape to the right. With the speed limit shown, one alert sits beside it, while
     * two alerts push the speed limit below the alert row.
     */
    public void setLayoutParamsWithRestrictionAlert(int numRestricAlert) {
        // Margins are zeroed so a margin from a previous layout does not survive when no branch
        // below sets one.
        RelativeLayout.LayoutParams layoutParamsSpeed = new RelativeLayout.LayoutParams(speedLimitText_NA.getLayoutParams());
        layoutParamsSpeed.setMargins(0, 0, 0, 0);

        RelativeLayout.LayoutParams layoutParamsRestriction = new RelativeLayout.LayoutParams(layoutRestrictionAlert.getLayoutParams());
        layoutParamsRestriction.setMargins(0, 0, 0, 0);

        // In portrait the speed limit is always left-aligned; only the alert row's position
        // varies.
        if (OrientationControl.isPortrait(enNavCore2Activity)) { // ----------------------------------- portrait
            layoutParamsSpeed.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            int SpeedLimitMargin = (int) enNavCore2Activity.getResources().getDimension(R.dimen.speed_limit_margin_left);
            int CurrentSpeedMarginLeft = (int) enNavCore2Activity.getResources().getDimension(R.dimen.current_speed_magin_left);

            // With the speed limit shown and zero alerts, no rule is added to the alert row in
            // portrait.
            if (isSpeedLayoutVisible()) { // -------------------------------------------- speed limit shown
                if (numRestricAlert > 0) { // one alert is shown right of the speed limit
                    if (numRestricAlert == 1) {
                        // Example: one alert puts the row right of the speed limit, separated by
                        // the speed_limit_margin_left dimension.
                        layoutParamsRestriction.addRule(RelativeLayout.RIGHT_OF, speedLimitText_NA.getId());
                        layoutParamsRestriction.setMargins(SpeedLimitMargin, 0, 0, 0);
                    } else { // two alerts: the speed limit goes below the alerts
                        // With two alerts the row takes the top-left position and the speed limit
                        // moves under it, using the current_speed_magin_left dimension as its top
                        // margin.
                        layoutParamsRestriction.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        layoutParamsSpeed.addRule(RelativeLayout.BELOW, layoutRestrictionAlert.getId());
                        layoutParamsSpeed.setMargins(0, CurrentSpeedMarginLeft, 0, 0);
                    }
                }
            } else { // --------------------------------------------------------------- under top of screen
                // With no speed limit shown, the alerts take the top-left corner whatever their
                // count.
                layoutParamsRestriction.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
        } else { // ---------------------------------------------------------------------------- landscape
            // In landscape the alert row is always right-aligned; the speed limit is placed
            // relative to it.
            layoutParamsRestriction.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            int CurrentSpeedMarginLeft = (int) enNavCore2Activity.getResources().getDimension(R.dimen.current_speed_magin_left);
            int SpeedLimitMargin = (int) enNavCore2Activity.getResources().getDimension(R.dimen.speed_limit_margin_left);

            // With no speed limit shown in landscape, the speed limit params get no rule; the view
            // is gone, so only the alert row's right alignment matters.
            if (isSpeedLayoutVisible()) { // -------------------------------------------------- speed limit shown
                if (numRestricAlert > 0) { // ------------------------------------------------- one alert: the speed limit goes left of it
                    if (numRestricAlert == 1) {
                        layoutParamsSpeed.addRule(RelativeLayout.LEFT_OF, layoutRestrictionAlert.getId());
                        layoutParamsSpeed.setMargins(0, 0, SpeedLimitMargin, 0);
                    } else { // ----------------------------------------------------------- two alerts: the speed limit goes below the alerts
                        layoutParamsSpeed.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        layoutParamsSpeed.addRule(RelativeLayout.BELOW, layoutRestrictionAlert.getId());
                        layoutParamsSpeed.setMargins(0, CurrentSpeedMarginLeft, 0, 0);
                    }
                } else { // ----------------------------------------------------------------- no alert
                    // No alerts: the speed limit takes the right edge itself.
                    layoutParamsSpeed.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
            }
        }

        // Both views get new params on every call, which triggers a new layout pass even if
        // nothing changed.
        speedLimitText_NA.setLayoutParams(layoutParamsSpeed);
        layoutRestrictionAlert.setLayoutParams(layoutParamsRestriction);
    }

    /**
     * Decides whether the speed limit is shown and what it reads, and relayouts the current speed
     * and alerts only when that visibility actually flips. Map modes other than 0, 2 and 3 always
     * hide it.
     */
    public void updateSpeedLayout() {
        boolean isSpeedLimitOn = false;

        // Outside these modes isSpeedLimitOn stays false, so the limit is hidden.
        if (EnNavCore2Activity.m_nCurrentMapMode == 0 || EnNavCore2Activity.m_nCurrentMapMode == 3 || EnNavCore2Activity.m_nCurrentMapMode == 2) {
            Config config = enNavCore2Activity.GetConfig();
            int nSpeedLimit = EnNavCore2Activity.GetSpeedLimitOfCurrentLink();
            // Only limits from 1 to 240 are shown; zero, negative or larger values hide the limit
            // and clear m_bWarned.
            if (nSpeedLimit > 0 && nSpeedLimit <= 240) {
                // When DISTANCEUNIT is 0, the limit is multiplied by 1000 as a long, converted
                // with M_TO_MILE and rounded by adding 0.5 before the int cast. For example, a
                // converted 62.14 becomes 62.64 and then 62.
                if (config.DISTANCEUNIT == 0)
                    nSpeedLimit = (int) (StringUtil.M_TO_MILE(nSpeedLimit * 1000l) + 0.5f);

                // The warning setting follows the same NAVLINK_ versus plain choice as the alert
                // settings in the constructor.
                int speedwarning = ((EnNavCore2Activity.isNavLinkConnected() != 0 && EnNavCore2Activity.isDualMode) ? config.NAVLINK_DISPLAYSPEEDWARN : config.DISPLAYSPEEDWARN);
                // Mode 0 always shows the limit.
                if (speedwarning == 0) {
                    isSpeedLimitOn = true;
                    speedLimitText_NA.setText(String.format("%d", nSpeedLimit));
                } else if (speedwarning == 2) {
                    isSpeedLimitOn = false;
                    enNavCore2Activity.m_bWarned = false;
                } else {
                    // Any other mode shows the limit only while the current speed from StringUtil
                    // is strictly above the limit after the unit conversion; at or below it the
                    // limit is hidden and m_bWarned is cleared.
                    if (StringUtil.getCurrentSpeed() > nSpeedLimit) {
                        isSpeedLimitOn = true;
                        speedLimitText_NA.setText(String.format("%d", nSpeedLimit));
                    } else {
                        isSpeedLimitOn = false;
                        enNavCore2Activity.m_bWarned = false;
                    }
                }
            } else {
                isSpeedLimitOn = false;
                enNavCore2Activity.m_bWarned = false;
            }
        }

        // The visibility checks make repeated calls with an unchanged state cheap: the relayout
        // happens only on a change.
        if (isSpeedLimitOn) {
            // bringToFront keeps the newly shown limit drawn above its siblings.
            if (speedLimitText_NA.getVisibility() != View.VISIBLE) {
                speedLimitText_NA.setVisibility(View.VISIBLE);
                speedLimitText_NA.bringToFront();

                // The current speed is repositioned first. Both layouts read the new visibility
                // through isSpeedLayoutVisible, so the visibility must already be set here.
                setCurrentSpeedLayoutParams();
                setLayoutParamsWithRestrictionAlert(curRestricAlertCount);
            }
        } else {
            // Hiding uses GONE rather than INVISIBLE, so the limit frees its space and the
            // RIGHT_OF and BELOW rules that reference it stop reserving room.
            if (speedLimitText_NA.getVisibility() != View.GONE) {
                speedLimitText_NA.setVisibility(View.GONE);

                setCurrentSpeedLayoutParams();
                setLayoutParamsWithRestrictionAlert(curRestricAlertCount);
            }
        }
    }

    /**
     * Visibility of the speed limit text is the single switch both layout methods use to decide
     * their branches.
     */
    private boolean isSpeedLayoutVisible() {
        return speedLimitText_NA.getVisibility() == View.VISIBLE;
    }

    /**
     * Hides both alert slots directly, not through a posted runnable. The relayout runs only when
     * the first slot had been visible, and it lays out for zero alerts.
     */
    public void dismissRestrictionAlert() {
        // Read before hiding, since afterwards the slot is always GONE.
        boolean isFirstRestrictionShow = restriction1st.getVisibility() == View.VISIBLE;
        restriction1st.setVisibility(View.GONE);
        restriction2st.setVisibility(View.GONE);

        // If the first slot was already hidden, the layout already matches no alerts and is left
        // alone.
        if (isFirstRestrictionShow) {
            setCurrentSpeedLayoutParams();
            setLayoutParamsWithRestrictionAlert(0);
        }
    }

    /**
     * Shows the first slot and relayouts with curRestricAlertCount. It runs from the posted FIRST
     * runnables, so it runs on the UI thread after setRestrictionData has returned.
     */
    private void showRestriction1stAlert() {
        // Only a hidden-to-visible change triggers the relayout; updating an alert already on
        // screen keeps the current layout.
        if (restriction1st.getVisibility() != View.VISIBLE) {
            restriction1st.setVisibility(View.VISIBLE);

            setCurrentSpeedLayoutParams();
            setLayoutParamsWithRestrictionAlert(curRestricAlertCount);
        }
    }


    /**
     * Counts the restriction fields that are greater than zero, from 0 to 6. The on/off settings
     * are ignored, so the count can exceed the number of alerts that checkRestrictionPriority will
     * actually show.
     */
    public int getRestrictioncount(RestrictionAlert alertData) {
        int RestrictionCount = 0;

        // Example: truckClosedDir 1, heightRestriction 411 and all others 0 give a count of 2.
        if (alertData.truckClosedDir > 0) RestrictionCount++;
        if (alertData.heightRestriction > 0) RestrictionCount++;
        if (alertData.lengthRestriction > 0) RestrictionCount++;
        if (alertData.widthRestriction > 0) RestrictionCount++;
        if (alertData.weightRestriction > 0) RestrictionCount++;
        if (alertData.isHazardous > 0) RestrictionCount++;

        return RestrictionCount;
    }

    /**
     * Fills the first slot every time. The second slot is filled only when the count is above one,
     * and is hidden otherwise. A count taken from getRestrictioncount may include disabled types,
     * in which case checkRestrictionPriority hides the second slot itself.
     */
    public void setRestrictionData(int restrictioncount, RestrictionAlert restrictedata) {
        checkRestrictionPriority(restrictedata, E_RESTRICTION_ALERT.FIRST);
        // A count of 0 still runs the FIRST check, which dismisses both slots when nothing
        // matches.
        if (restrictioncount > 1) {
            checkRestrictionPriority(restrictedata, E_RESTRICTION_ALERT.SECOND);
        } else {
            // only one restriction: hide the second alert if it is still shown
            if (restriction2st.getVisibility() == View.VISIBLE)
                restriction2st.setVisibility(View.GONE);
        }
    }

    /**
     * Picks one restriction per slot in a fixed priority: truck prohibited, height, length, width,
     * weight, hazardous. A type counts only when its value is nonzero and its setting is 1. Truck
     * prohibited is only considered for the FIRST slot, so for SECOND the chain starts at height,
     * and SECOND skips the type the FIRST slot shows. When nothing matches for FIRST, both slots
     * are hidden; for SECOND only the second slot is hidden.
     */
    private void checkRestrictionPriority(RestrictionAlert restrictedata, E_RESTRICTION_ALERT eOrder) {
        // Formatted once and captured by whichever display runnable is posted, so both slots show
        // the same remaining distance.
        String strRestrictionDistance = StringUtil.GetDistanceString(enNavCore2Activity, restrictedata.remainDistance, false);
        // skip makes SECOND show the second matching type. When truck prohibited is active, FIRST
        // took it and SECOND's chain starts at height, so skip is 0. Otherwise skip is 1 and the
        // first match only spends it: with height and weight set, FIRST shows height; SECOND sees
        // height with skip-- returning 1, which fails, then reaches weight with skip now 0 and
        // shows it.
        int skip = (eOrder == E_RESTRICTION_ALERT.SECOND && !(restrictedata.truckClosedDir != 0 && vTruckProhibited == 1)) ? 1 : 0;

        // This branch is the only one tied to eOrder, so a SECOND call never shows truck
        // prohibited.
        if (restrictedata.truckClosedDir != 0 && vTruckProhibited == 1 && eOrder == E_RESTRICTION_ALERT.FIRST) {
            displayTruckProhibited(strRestrictionDistance, eOrder);
        } else if (restrictedata.heightRestriction != 0 && vHeightRestriction == 1 && skip-- <= 0) {
            displayRestrictHeight(strRestrictionDistance, restrictedata.heightRestriction, restrictedata.isCentimeterUnit, eOrder);
        } else if (restrictedata.lengthRestriction != 0 && vLengthRestriction == 1 && skip-- <= 0) {
            displayRestrictLength(strRestrictionDistance, restrictedata.lengthRestriction, restrictedata.isCentimeterUnit, eOrder);
        } else if (restrictedata.widthRestriction != 0 && vWidthRestriction == 1 && skip-- <= 0) {
            displayRestrictWidth(strRestrictionDistance, restrictedata.widthRestriction, restrictedata.isCentimeterUnit, eOrder);
        } else if (restrictedata.weightRestriction != 0 && vWeightRestriction == 1 && skip-- <= 0) {
            displayRestrictWeight(strRestrictionDistance, restrictedata.weightRestriction, restrictedata.isKilogramUnit, eOrder);
        } else if (restrictedata.isHazardous != 0 && vHazmatRestriction == 1 && skip-- <= 0) {
            // Hazardous is the last type in the chain. If no branch matches, FIRST dismisses both
            // slots and SECOND hides only its own slot.
            displayHazardousProhibited(strRestrictionDistance, eOrder);

        }else if (eOrder == E_RESTRICTION_ALERT.FIRST) {dismissRestrictionAlert();} else {restriction2st.setVisibility(View.GONE);}
    }

    /**
     * Turns a length into feet and inches text, with a three-wide feet field for longer values.
     * Centimeters are multiplied by 0.393701 and truncated to whole inches; other input is taken
     * as inches. Example: 1000 cm gives 393 in, which is 32 ft 9 in and prints as " 32' 9\"".
     */
    private String getFitInchstringLength(boolean isCentimeter, int inputLength) {
        String strInchInfo;
        int restretToFeet, restToInch;

        if (isCentimeter) { // centimeter to inch
            inputLength = (int) (inputLength * 0.393701);
        }
        // Integer division gives whole feet; the remainder, always from 0 to 11 for non-negative
        // input, is inches.
        restretToFeet = inputLength / 12;
        restToInch = inputLength - (restretToFeet * 12);
        // Zero inches gives an empty label, and exact feet or under a foot drop the empty part.
        if (restretToFeet == 0 && restToInch == 0)
            strInchInfo = "";
        else if (restToInch == 0)
            strInchInfo = String.format("%3d'", restretToFeet);
        else if (restretToFeet == 0)
            strInchInfo = String.format("%2d\"", restToInch);
        else
            strInchInfo = String.format("%3d'%2d\"", restretToFeet, restToInch);

        return strInchInfo;
    }

    /**
     * Converts a weight to whole short tons by integer division, truncating, so anything under one
     * ton prints "0T". Kilograms divide by 907 and other input by 2000, a short ton being 2000 lb
     * or about 907 kg. Example: 36287 kg gives 40 and prints "40T".
     */
    private String getWeightstring(boolean isWeightKG, int inputweight) {
        if (isWeightKG)
            inputweight /= 907;
        else
            inputweight /= 2000;

        return String.format("%dT", inputweight);
    }

    /**
     * Same feet and inches text as getFitInchstringLength but with a two-wide feet field, used for
     * height and width. Example: 411 cm gives 161 in, which is 13 ft 5 in and prints as "13' 5\"".
     */
    private String getFitInchstring(boolean isCentimeter, int inputHeight) {
        String strInchInfo;

        // The cast truncates, so 411 cm gives 161.8 inches and then 161, not 162.
        if (isCentimeter) { // centimeter to inch
            inputHeight = (int) (inputHeight * 0.393701);
        }

        int restretToFeet, restToInch;

        restretToFeet = inputHeight / 12;
        restToInch = inputHeight - (restretToFeet * 12);
        if (restretToFeet == 0 && restToInch == 0)
            strInchInfo = "";
        else if (restToInch == 0)
            strInchInfo = String.format("%2d'", restretToFeet);
        else if (restretToFeet == 0)
            strInchInfo = String.format("%2d\"", restToInch);
        else
            strInchInfo = String.format("%2d'%2d\"", restretToFeet, restToInch);

        return strInchInfo;
    }

    /**
     * Shows the truck prohibited sign in the chosen slot. The work is posted so it runs on the UI
     * thread after the caller returns.
     */
    private void displayTruckProhibited(String strRestrictionDistance, E_RESTRICTION_ALERT eOrder) {

        if (eOrder == E_RESTRICTION_ALERT.FIRST) {
            // Shows the prohibition layout and hides the dimension layout, since a slot displays
            // one of the two at a time.
            prohiblite_layout.post(new Runnable() {
                @Override
                public void run() {

                    restriction_layout.setVisibility(View.GONE);

                    prohiblite_layout.setVisibility(View.VISIBLE);
                    prohibliteText.setVisibility(View.VISIBLE);

                    prohiblite_layout.setBackgroundResource(R.drawable.bg_truck_prohibited);
                    prohibliteText.setText(strRestrictionDistance);

                    // Only the first slot triggers a relayout; the second slot's visibility change
                    // in the else branch never repositions anything.
                    showRestriction1stAlert();
                }
            });
        } else {
            second_prohiblite_layout.post(new Runnable() {
                @Override
                public void run() {

                    second_restriction_layout.setVisibility(View.GONE);

                    second_prohiblite_layout.setVisibility(View.VISIBLE);
                    second_prohibliteText.setVisibility(View.VISIBLE);

                    second_prohiblite_layout.setBackgroundResource(R.drawable.bg_truck_prohibited);
                    second_prohibliteText.setText(strRestrictionDistance);

                    // Unlike the first slot, this does not check whether the slot was already
                    // visible.
                    restriction2st.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Same flow as displayTruckProhibited with the hazardous material background.
     */
    private void displayHazardousProhibited(String strRestrictionDistance, E_RESTRICTION_ALERT eOrder) {

        if (eOrder == E_RESTRICTION_ALERT.FIRST) {
            prohiblite_layout.post(new Runnable() {
                @Override
                public void run() {

                    restriction_layout.setVisibility(View.GONE);

                    prohiblite_layout.setVisibility(View.VISIBLE);
                    prohibliteText.setVisibility(View.VISIBLE);

                    // The background drawable is the only thing that tells a hazardous alert apart
                    // from a truck prohibited alert in the same views.
                    prohiblite_layout.setBackgroundResource(R.drawable.bg_material_prohibited);
                    prohibliteText.setText(strRestrictionDistance);

                    showRestriction1stAlert();
                }
            });
        } else {
            second_prohiblite_layout.post(new Runnable() {
                @Override
                public void run() {

                    second_restriction_layout.setVisibility(View.GONE);

                    second_prohiblite_layout.setVisibility(View.VISIBLE);
                    second_prohibliteText.setVisibility(View.VISIBLE);

                    second_prohiblite_layout.setBackgroundResource(R.drawable.bg_material_prohibited);
                    second_prohibliteText.setText(strRestrictionDistance);

                    restriction2st.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Shows a height limit in the chosen slot. A unit value of 1 means the height is in
     * centimeters; any other value treats it as inches.
     */
    private void displayRestrictHeight(String strRestrictionDistance, int inputheight, int inputHeightunit, E_RESTRICTION_ALERT eOrder) {

        if (eOrder == E_RESTRICTION_ALERT.FIRST) {
            restriction_layout.post(new Runnable() {
                @Override
                public void run() {

                    prohiblite_layout.setVisibility(View.GONE);

                    weightText.setVisibility(View.GONE);
                    widthText.setVisibility(View.GONE);
                    lengthText.setVisibility(View.GONE);

                    restriction_layout.setVisibility(View.VISIBLE);
                    heightText.setVisibility(View.VISIBLE);

                    restriction_layout.setBackgroundResource(R.drawable.bg_height_restriction);

                    // The unit flag is mapped to the boolean that getFitInchstring uses to choose
                    // between centimeters and inches.
                    if (inputHeightunit == 1)
                        heightText.setText(getFitInchstring(true, inputheight));
                    else
                        heightText.setText(getFitInchstring(false, inputheight));

                    restrictionText.setText(strRestrictionDistance);

                    // Called after the texts are set, so any relayout measures the alert with its
                    // new content.
                    showRestriction1stAlert();
                }
            });
        } else {
            // Second-slot version. It fills the second_ views and shows restriction2st without any
            // relayout.
            second_restriction_layout.post(new Runnable() {
                @Override
                public void run() {

                    second_prohiblite_layout.setVisibility(View.GONE);

                    second_weightText.setVisibility(View.GONE);
                    second_widthText.setVisibility(View.GONE);
                    second_lengthText.setVisibility(View.GONE);

                    second_restriction_layout.setVisibility(View.VISIBLE);
                    second_heightText.setVisibility(View.VISIBLE);

                    second_restriction_layout.setBackgroundResource(R.drawable.bg_height_restriction);

                    if (inputHeightunit == 1)
                        second_heightText.setText(getFitInchstring(true, inputheight));
                    else
                        second_heightText.setText(getFitInchstring(false, inputheight));

                    second_restrictionText.setText(strRestrictionDistance);

                    // The second slot becomes visible only after its content is set.
                    restriction2st.setVisibility(View.VISIBLE);
                }
            });

        }
    }

    /**
     * Shows a length limit in the chosen slot, using the three-wide feet field from
     * getFitInchstringLength. The unit value 1 means centimeters.
     */
    private void displayRestrictLength(String strRestrictionDistance, int inputLength, int inputLengthunit, E_RESTRICTION_ALERT eOrder) {

        if (eOrder == E_RESTRICTION_ALERT.FIRST) {
            restriction_layout.post(new Runnable() {
                @Override
                public void run() {

                    prohiblite_layout.setVisibility(View.GONE);

                    weightText.setVisibility(View.GONE);
                    heightText.setVisibility(View.GONE);
                    widthText.setVisibility(View.GONE);

                    restriction_layout.setVisibility(View.VISIBLE);
                    lengthText.setVisibility(View.VISIBLE);
                    // Length is the only dimension branch that also sets the distance text
                    // visible.
                    restrictionText.setVisibility(View.VISIBLE);

                    restriction_layout.setBackgroundResource(R.drawable.bg_length_restriction);

                    // Length goes through getFitInchstringLength, not getFitInchstring, which only
                    // changes the feet field width.
                    if (inputLengthunit == 1)
                        lengthText.setText(getFitInchstringLength(true, inputLength));
                    else
                        lengthText.setText(getFitInchstringLength(false, inputLength));

                    restrictionText.setText(strRestrictionDistance);

                    showRestriction1stAlert();
                }
            });
        } else {
            second_restriction_layout.post(new Runnable() {
                @Override
                public void run() {

                    second_prohiblite_layout.setVisibility(View.GONE);

                    second_weightText.setVisibility(View.GONE);
                    second_heightText.setVisibility(View.GONE);
                    second_widthText.setVisibility(View.GONE);

                    second_restriction_layout.setVisibility(View.VISIBLE);
                    second_lengthText.setVisibility(View.VISIBLE);
                    second_restrictionText.setVisibility(View.VISIBLE);

                    second_restriction_layout.setBackgroundResource(R.drawable.bg_length_restriction);

                    if (inputLengthunit == 1)
                        second_lengthText.setText(getFitInchstringLength(true, inputLength));
                    else
                        second_lengthText.setText(getFitInchstringLength(false, inputLength));

                    second_restrictionText.setText(strRestrictionDistance);

                    restriction2st.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Shows a width limit in the chosen slot with the same two-wide feet text as height. The unit
     * value 1 means centimeters.
     */
    private void displayRestrictWidth(String strRestrictionDistance, int inputWidth, int inputWidthunit, E_RESTRICTION_ALERT eOrder) {

        if (eOrder == E_RESTRICTION_ALERT.FIRST) {
            restriction_layout.post(new Runnable() {
                @Override
                public void run() {

                    prohiblite_layout.setVisibility(View.GONE);

                    weightText.setVisibility(View.GONE);
                    heightText.setVisibility(View.GONE);
                    lengthText.setVisibility(View.GONE);

                    restriction_layout.setVisibility(View.VISIBLE);
                    widthText.setVisibility(View.VISIBLE);

                    restriction_layout.setBackgroundResource(R.drawable.bg_width_restriction);

                    // Width and height share getFitInchstring, so both show the same feet and
                    // inches format.
                    if (inputWidthunit == 1)
                        widthText.setText(getFitInchstring(true, inputWidth));
                    else
                        widthText.setText(getFitInchstring(false, inputWidth));

                    restrictionText.setText(strRestrictionDistance);

                    showRestriction1stAlert();
                }
            });
        } else {
            second_restriction_layout.post(new Runnable() {
                @Override
                public void run() {

                    second_prohiblite_layout.setVisibility(View.GONE);

                    second_weightText.setVisibility(View.GONE);
                    second_heightText.setVisibility(View.GONE);
                    second_lengthText.setVisibility(View.GONE);

                    second_restriction_layout.setVisibility(View.VISIBLE);
                    second_widthText.setVisibility(View.VISIBLE);

                    second_restriction_layout.setBackgroundResource(R.drawable.bg_width_restriction);

                    if (inputWidthunit == 1)
                        second_widthText.setText(getFitInchstring(true, inputWidth));
                    else
                        second_widthText.setText(getFitInchstring(false, inputWidth));

                    second_restrictionText.setText(strRestrictionDistance);

                    restriction2st.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Shows a weight limit in short tons. A unit value of 1 means the weight is in kilograms; any
     * other value is divided by 2000.
     */
    private void displayRestrictWeight(String strRestrictionDistance, int inputWeight, int inputWeightunit, E_RESTRICTION_ALERT eOrder) {

        if (eOrder == E_RESTRICTION_ALERT.FIRST) {
            restriction_layout.post(new Runnable() {
                @Override
                public void run() {

                    prohiblite_layout.setVisibility(View.GONE);

                    heightText.setVisibility(View.GONE);
                    widthText.setVisibility(View.GONE);
                    lengthText.setVisibility(View.GONE);

                    restriction_layout.setVisibility(View.VISIBLE);
                    weightText.setVisibility(View.VISIBLE);

                    restriction_layout.setBackgroundResource(R.drawable.bg_weight_restriction);

                    // Example: 80000 with unit 0 gives 80000 / 2000 = 40, shown as "40T".
                    if (inputWeightunit == 1)
                        weightText.setText(getWeightstring(true, inputWeight));
                    else
                        weightText.setText(getWeightstring(false, inputWeight));

                    restrictionText.setText(strRestrictionDistance);

                    showRestriction1stAlert();
                }
            });
        } else {
            second_restriction_layout.post(new Runnable() {
                @Override
                public void run() {

                    second_prohiblite_layout.setVisibility(View.GONE);

                    second_heightText.setVisibility(View.GONE);
                    second_widthText.setVisibility(View.GONE);
                    second_lengthText.setVisibility(View.GONE);

                    second_restriction_layout.setVisibility(View.VISIBLE);
                    second_weightText.setVisibility(View.VISIBLE);

                    second_restriction_layout.setBackgroundResource(R.drawable.bg_weight_restriction);

                    if (inputWeightunit == 1)
                        second_weightText.setText(getWeightstring(true, inputWeight));
                    else
                        second_weightText.setText(getWeightstring(false, inputWeight));

                    second_restrictionText.setText(strRestrictionDistance);

                    restriction2st.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Reports whether the panel is currently attached by showGuidanceInfoPanel.
     */
    public boolean isShowGuidanceInfoPanel() {
        return isShowGuidanceInfoPanel;
    }

    /**
     * Attaches the inflated panel to the host and raises the host above its siblings. If the panel
     * was dismissed, it re-inflates first and then recurses once; after initLayout the panel is
     * non-null, so the recursion ends.
     */
    public void showGuidanceInfoPanel() {
        if (panelGuidanceInfo != null) {
            // addView needs the panel to have no parent; isShowGuidanceInfoPanel tracks whether it
            // is already added.
            guidanceInfoPanel.addView(panelGuidanceInfo);
            guidanceInfoPanel.bringToFront();
            isShowGuidanceInfoPanel = true;
        } else {
            // Re-inflation rebinds every view field, so restriction and speed views from before a
            // dismiss are replaced.
            initLayout();
            showGuidanceInfoPanel();
        }
    }

    /**
     * Reapplies everything that depends on orientation: padding, root width, current speed
     * position and alert row position.
     */
    public void changeOrientation(int numRestricAlert) {
        setGuidanceInfoPanelPadding();

        // Copying from the ViewGroup-typed params keeps width and height only, and the width is
        // then forced to fill the parent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(guidanceInfoPanelRoot.getLayoutParams());
        // Without this the root keeps whatever width came from inflation.
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        guidanceInfoPanelRoot.setLayoutParams(layoutParams);

        // Both layouts are rebuilt because each chooses its rules by orientation.
        setCurrentSpeedLayoutParams();
        setLayoutParamsWithRestrictionAlert(numRestricAlert);
    }

    /**
     * Positions the current speed block under the highest visible element. Portrait keeps it on
     * the left and landscape on the right. It sits under the speed limit if that is shown, else
     * under the alert row if the first alert is shown, else near the top. Params start fresh each
     * call, since only width and height are copied.
     */
    public void setCurrentSpeedLayoutParams() {
        // The copy constructor is resolved on ViewGroup.LayoutParams, so earlier BELOW rules are
        // dropped here.
        RelativeLayout.LayoutParams layoutParamsSpeed = new RelativeLayout.LayoutParams(lCurrentSpeedLayout.getLayoutParams());

        if (OrientationControl.isPortrait(enNavCore2Activity)) { // ---------------------- portrait
            // Default portrait top margin equal to the speed limit image height. It stays as the
            // margin when a route exists and nothing else is shown.
            layoutParamsSpeed.setMargins(0, (int) enNavCore2Activity.getResources().getDimension(R.dimen.speed_limit_image_height), 0, 0);
            layoutParamsSpeed.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            int SpeedLimitMargin = (int) enNavCore2Activity.getResources().getDimension(R.dimen.speed_limit_margin_left);
            int CurrentSpeedMarginLeft = (int) enNavCore2Activity.getResources().getDimension(R.dimen.current_speed_magin_left);

            // The speed limit takes precedence over the alerts when both are visible.
            if (isSpeedLayoutVisible()) { // ------------------------------------------- under speed limit
                layoutParamsSpeed.addRule(RelativeLayout.BELOW, speedLimitText_NA.getId());
                layoutParamsSpeed.setMargins(SpeedLimitMargin, CurrentSpeedMarginLeft, 0, 0);
            } else if (restriction1st.getVisibility() == View.VISIBLE) { // -------------------------------- under the restriction alerts
                layoutParamsSpeed.addRule(RelativeLayout.BELOW, layoutRestrictionAlert.getId());
                layoutParamsSpeed.setMargins(SpeedLimitMargin, CurrentSpeedMarginLeft, 0, 0);
            } else {
                // With no route and nothing above, the top margin is dropped and only the left
                // margin remains.
                if (EnNavCore2Activity.IsRouteExist() == 0) { // no route set
                    layoutParamsSpeed.setMargins(SpeedLimitMargin, 0, 0, 0);
                }
            }
        } else { // ------------------------------------------------------------------------- landscape
            // In landscape the margins go on the right instead of the left.
            layoutParamsSpeed.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            int CurrentSpeedMarginLeft = (int) enNavCore2Activity.getResources().getDimension(R.dimen.current_speed_magin_left);
            int SpeedLimitMargin = (int) enNavCore2Activity.getResources().getDimension(R.dimen.speed_limit_margin_left);

            if (isSpeedLayoutVisible()) { // -------------------------------------------- under speed limit
                layoutParamsSpeed.addRule(RelativeLayout.BELOW, speedLimitText_NA.getId());
                layoutParamsSpeed.setMargins(0, CurrentSpeedMarginLeft, SpeedLimitMargin, 0);
            } else if (restriction1st.getVisibility() == View.VISIBLE) { // -------------------------------- under the restriction alerts
                layoutParamsSpeed.addRule(RelativeLayout.BELOW, layoutRestrictionAlert.getId());
                layoutParamsSpeed.setMargins(0, CurrentSpeedMarginLeft, SpeedLimitMargin, 0);
            } else { // --------------------------------------------------------------- under top of screen
                // With nothing above it in landscape, the block takes the same top offset as the
                // panel padding.
                int marginTop = (int) enNavCore2Activity.getResources().getDimension(R.dimen.speed_limit_margin_top);
                layoutParamsSpeed.setMargins(0, marginTop, SpeedLimitMargin, 0);
            }
        }

        lCurrentSpeedLayout.setLayoutParams(layoutParamsSpeed);
    }

    /**
     * Redraws the current speed as up to three digit images, touching an image only when its digit
     * or visibility changes. It runs only in map modes 0 and 3; other modes make the block
     * INVISIBLE, which keeps its space in the layout.
     */
    public void updateCurrentSpeed() {
        // Mode 2 shows the speed limit in updateSpeedLayout but hides the current speed here.
        if (EnNavCore2Activity.m_nCurrentMapMode != 0 && EnNavCore2Activity.m_nCurrentMapMode != 3) {
            lCurrentSpeedLayout.setVisibility(View.INVISIBLE);
            return;
        } else {
            if (lCurrentSpeedLayout.getVisibility() != View.VISIBLE) {
                lCurrentSpeedLayout.setVisibility(View.VISIBLE);
            }
        }

        // Speeds are converted the same way as the limit when DISTANCEUNIT is 0, here with int
        // arithmetic before M_TO_MILE and a 0.5 rounding.
        int nCurrentSpeed = StringUtil.getCurrentSpeed();
        Config config = enNavCore2Activity.GetConfig();

        if (config.DISTANCEUNIT == 0) {
            nCurrentSpeed = (int) (StringUtil.M_TO_MILE(nCurrentSpeed * 1000) + 0.5);
        }

        // Negative speeds leave every digit image as it was.
        if (nCurrentSpeed >= 0) {
            // Example: 123 gives ones 3, tens 2 and hundreds 1. Speeds of 1000 or more keep only
            // their last three digits, so 1234 shows 234.
            int lSpeed1 = nCurrentSpeed % 10;
            int lSpeed10 = nCurrentSpeed / 10;
            lSpeed10 %= 10;
            int lSpeed100 = nCurrentSpeed / 100;
            lSpeed100 %= 10;

            int resId;

            // The ones digit is always visible, so a speed of 0 shows a single 0.
            if (ivSpeed1.getVisibility() != View.VISIBLE) {
                ivSpeed1.setVisibility(View.VISIBLE);
            }

            // The cached digit is stored before the image is set, so an unchanged digit skips the
            // image reload on the next call.
            if (lSpeed1 != m_lSpeed1) {
                m_lSpeed1 = lSpeed1;
                resId = getSpeedImage(lSpeed1);
                if (resId != 0)
                    ivSpeed1.setImageResource(resId);
            }

            // A changed tens digit is drawn and made visible even below 10.
            if (lSpeed10 != m_lSpeed10) {
                resId = getSpeedImage(lSpeed10);
                m_lSpeed10 = lSpeed10;
                if (resId != 0)
                    ivSpeed10.setImageResource(resId);
                if (ivSpeed10.getVisibility() != View.VISIBLE)
                    ivSpeed10.setVisibility(ImageView.VISIBLE);
            } else if (nCurrentSpeed >= 100) {
                // An unchanged tens digit at 100 or more is shown again if it was hidden, for
                // example 0 in 105 after a speed below 10 had hidden it.
                if (ivSpeed10.getVisibility() != View.VISIBLE) {
                    resId = getSpeedImage(lSpeed10);
                    ivSpeed10.setImageResource(resId);
                    ivSpeed10.setVisibility(View.VISIBLE);
                }
            } else if (nCurrentSpeed < 10) {
                // Below 10 with an unchanged tens digit the tens image is removed, so 7 shows one
                // digit.
                if (ivSpeed10.getVisibility() == View.VISIBLE) {
                    ivSpeed10.setVisibility(ImageView.GONE);
                }
            }

            // The hundreds digit is drawn only from 100 up; below 100 its image is removed.
            if (lSpeed100 != m_lSpeed100 && nCurrentSpeed >= 100) {
                m_lSpeed100 = lSpeed100;
                resId = getSpeedImage(lSpeed100);
                if (resId != 0) {
                    ivSpeed100.setImageResource(resId);
                }
                if (ivSpeed100.getVisibility() != View.VISIBLE)
                    ivSpeed100.setVisibility(ImageView.VISIBLE);
            } else if (nCurrentSpeed >= 100) {
                // An unchanged hundreds digit at 100 or more only needs its visibility restored.
                if (ivSpeed100.getVisibility() != View.VISIBLE) {
                    ivSpeed100.setVisibility(ImageView.VISIBLE);
                }
            } else if (nCurrentSpeed < 100) {
                // Dropping below 100 removes the hundreds image; the cached digit stays, so
                // returning to the same hundreds digit only restores visibility.
                if (ivSpeed100.getVisibility() == View.VISIBLE) {
                    ivSpeed100.setVisibility(ImageView.GONE);
                }
            }
        }
    }


    /**
     * Detaches the panel and clears its state. It does nothing if the panel is already null, so
     * repeated calls are harmless.
     */
    public void dismissGuidanceInfoPanel() {
        if (panelGuidanceInfo != null) {
            guidanceInfoPanel.removeView(panelGuidanceInfo);
            // Nulling the panel makes the next initLayout inflate a fresh copy. Until then, the
            // view fields still refer to the removed views.
            panelGuidanceInfo = null;
            isShowGuidanceInfoPanel = false;
            // -1 never matches a computed digit, so the next updateCurrentSpeed reloads all three
            // images into the new views.
            m_lSpeed1 = -1;
            m_lSpeed10 = -1;
            m_lSpeed100 = -1;
        }
    }

    /**
     * Maps a digit 0 to 9 to its drawable. It never returns 0, because any other value falls back
     * to the zero image.
     */
    private int getSpeedImage(int nNumber) {
        int resId = 0;
        switch (nNumber) {
            case 0:
                resId = R.drawable.speed_0;
                break;
            case 1:
                resId = R.drawable.speed_1;
                break;
            case 2:
                resId = R.drawable.speed_2;
                break;
            case 3:
                resId = R.drawable.speed_3;
                break;
            case 4:
                resId = R.drawable.speed_4;
                break;
            case 5:
                resId = R.drawable.speed_5;
                break;
            case 6:
                resId = R.drawable.speed_6;
                break;
            case 7:
                resId = R.drawable.speed_7;
                break;
            case 8:
                resId = R.drawable.speed_8;
                break;
            case 9:
                resId = R.drawable.speed_9;
                break;
            // Out-of-range input such as -1 or 12 shows as 0 instead of leaving an old image.
            default:
                resId = R.drawable.speed_0;
                break;
        }
        return resId;
    }

}
