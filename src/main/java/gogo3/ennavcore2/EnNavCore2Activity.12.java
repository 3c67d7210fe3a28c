package gogo3.ennavcore2;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.config.Config;
import com.quavalio.LANEDIRECTION;
import com.quavalio.PointInfo;
import com.util.LogUtil;
import com.util.OrientationControl;
import com.util.StringUtil;
import gogo3.definitions.Resource;
import gogo3.googleplaces.MapSearchProcess;
import gogo3.poi.POIResultActivity;
import gogo3.settings.AbstractSettingsActivity;
import gogo3.view.LaneViewController;
import gogo3.view.SignPostViewManager;
import java.util.ArrayList;
import java.util.Calendar;

public class EnNavCore2Activity extends AbstractSettingsActivity implements View.OnTouchListener, View.OnKeyListener {
    public static LinearLayout btnInfoLeft;
    /**
     * Shared by all instances. The start value -1 is laid out like modes 0 and 1 in
     * initButtonLayoutParams.
     */
    public static int m_nCurrentMapMode = -1;
    public boolean needToRestoreMapMode = false;
    public RelativeLayout mapBottomView;
    public RelativeLayout browseInfoPanels;  
    public ViewGroup browseMapTab;
    public ViewGroup browseInfoTab;
    public ViewGroup pointOnMapPanel;
    public View whereAmIInfoPanel;
    public View whereAmITabPanel;
    public View whereami_info;
    public LinearLayout whereami_gps_info;
    public boolean needToChange = true;
    public int WHERE_AM_I_X = 0;
    public int WHERE_AM_I_Y = 0;
    public LinearLayout guidanceInformation;
    public RelativeLayout locationInformation;
    public LinearLayout btnInfoRight;
    public RelativeLayout m_ButtonLayout;
    public ImageView btnViewModeGPS;
    public ImageView btnCurrentLoc, dualoffbtn;
    public ImageView ivDirection;
    public LinearLayout zoomLayout;
    public View scale;
    public RelativeLayout rootLayout;
    public RelativeLayout btn_settings, btnDest;    
    public float mDensity;
    public long m_dwPauseAutoZoomTime;
    public TextView tvInfoMain;
    public TextView tvInfoSub;
    public TextView tvInfoDist;
    public TextView tvNearestAddr;
    public TextView tvNearestInter;
    public TextView tvLatitude;
    public TextView tvLongitude;
    public PointInfo pNearAdd;
    public LANEDIRECTION m_pldInfo;
    public LaneViewController laneViewController;
    public SignPostViewManager signViewController;
    public ImageView imgInfoIcon;
    
    public MapSearchProcess mapSearchManager;
    
    public TextView tv_placesearch;
    public TextView text_menufirst;
    public TextView text_menusecond;
    public TextView text_menuthird;
    public TextView text_menufourth;
    public LinearLayout status_layout_1;
    public LinearLayout status_layout_2;
    LinearLayout option_layout_first;
    LinearLayout option_layout_second;
    LinearLayout option_layout_third;
    LinearLayout option_layout_fourth;
    
    public static boolean isNightFromAutoMode() {
        Calendar cal = Calendar.getInstance(); // rightnow in local time zone of device
        int nMonth = cal.get(Calendar.MONTH); // 0~11
        // Local time as fractional hours: 13:45 becomes 13 + 45/60 = 13.75.
        float nTimeStamp = cal.get(Calendar.HOUR_OF_DAY);
        nTimeStamp += (float) cal.get(Calendar.MINUTE) / 60.0f;
        float fSunriseHour = 5.2f;
        float fSunsetHour = 18.3f;
        // Months 5, 6, 7 and 10 set only one bound and keep the other from the 5.2 / 18.3 start
        // values, so June gives 5.2 / 19.8. March, and any month outside 1..12, takes 7.1 / 18.4.
        switch (nMonth + 1) {
            case 1:
                fSunriseHour = 7.8f;
                fSunsetHour = 17.4f;
                break;
            case 2:
                fSunriseHour = 7.6f;
                fSunsetHour = 17.9f;
                break;
            case 4:
                fSunriseHour = 6.3f;
                fSunsetHour = 18.9f;
                break;
            case 5:
                fSunriseHour = 5.6f;
                break;
            case 6:
                fSunsetHour = 19.8f;
                break;
            case 7:
                fSunsetHour = 19.9f;
                break;
            case 8:
                fSunriseHour = 5.6f;
                fSunsetHour = 19.7f;
                break;
            case 9:
                fSunriseHour = 6.0f;
                fSunsetHour = 19.0f;
                break;
            case 10:
                fSunriseHour = 6.5f;
                break;
            case 11:
                fSunriseHour = 6.9f;
                fSunsetHour = 17.6f;
                break;
            case 12:
                fSunriseHour = 7.5f;
                fSunsetHour = 17.2f;
                break;
            case 3:
            default:
                fSunriseHour = 7.1f;
                fSunsetHour = 18.4f;
                break;
        }
        // offset 30mins
        if (nTimeStamp >= fSunriseHour && nTimeStamp < (fSunsetHour - 0.5f)) {
            return false; // not night
        } else {
            return true; // night
        }
    }
    
    public void PauseAutoZoom() {
        m_dwPauseAutoZoomTime = System.currentTimeMillis();
    }
    
    public void applyPedestrian() {
        Config config = GetConfig();
        // Pedestrian mode always uses car symbol 13. Otherwise the configured icon type is used.
        if (config.PEDESTRIAN) {
            SetPedestrianMode(1);
            SetCarSymbol(13);
        } else {
            SetPedestrianMode(0);
            SetCarSymbol(config.CARICONTYPE);
        }
    }
    
    public void applyConfig() {
        Config config = GetConfig();
        SetViewMode(config.MAPVIEW, 1);
        if (config.STREETLABELING != 0)
            ShowLinkLabel();
        else
            HideLinkLabel();
        if (config.FAVORITELABELING != 0)
            ShowCustomLabel();
        else
            HideCustomLabel();
        ArrayList<Short> arrNewList = new ArrayList<Short>();
        // A null POILABELING resets the whole config to defaults before the loop reads it.
        if (config.POILABELING == null)
            config.ResetAsDefalut(this, false);
        for (int i = 0; i < getMainCategoryCount(); i++) {
            // The list is reused, so it is cleared for each category.
            arrNewList.clear();
            POIResultActivity.makeAllFeatIDListToShortArray(arrNewList, i);
            // POILABELING needs one character per main category. A shorter string throws at
            // charAt. Only '1' shows a category, and any other character hides it.
            if (config.POILABELING.charAt(i) == '1') {
                for (Short nFeatID : arrNewList) {
                    // Layer label ids are the feature id offset by 100. Feature 5, for example,
                    // maps to layer 105.
                    ShowLayerLabel((int) nFeatID + 100);
                }
            } else {
                for (Short nFeatID : arrNewList) {
                    HideLayerLabel((int) nFeatID + 100);
                }
            }
        }
        // The tab is rebuilt only when it is already shown. A map without the tab stays without
        // one.
        if (browseMapTab != null) {
            removeBrowseMapTab();
            addBrowseMapTab();
        }
        setSpeedWarning();
        slider.changeListItems();
        changeOptionLang();
    }
    
    public void changeOptionLang(){
        tv_placesearch.setText(R.string.SEARCH);
        text_menufirst.setText(R.string.ADDRESS);
        text_menusecond.setText(R.string.POINAME);
        text_menuthird.setText(R.string.POINTMAP);
        text_menufourth.setText(R.string.CANCEL);
    }
    
    public void setSpeedWarning() {
        Config config = GetConfig();
        int nSpeedWarn;
        int nSpeedTolerance;
        // With NavLink connected, its own settings win and the tolerance is always converted,
        // whatever DISTANCEUNIT says.
        if (isNavLinkConnected() != 0) {
            nSpeedTolerance = config.NAVLINK_SPEEDTOLERANCE;
            nSpeedWarn = config.NAVLINK_SPEEDWARN;
            // convert miles to km, rounding away from zero
            if (nSpeedTolerance < 0)
                nSpeedTolerance = (int) (StringUtil.MILE_TO_KM(nSpeedTolerance) - 0.5f);
            else
                nSpeedTolerance = (int) (StringUtil.MILE_TO_KM(nSpeedTolerance) + 0.5f);
        } else {
            nSpeedTolerance = config.SPEEDTOLERANCE;
            nSpeedWarn = config.SPEEDWARN ? 1 : 0;
            
            // The stored tolerance is converted only when DISTANCEUNIT is 0. For other units it is
            // passed through as it is.
            if (config.DISTANCEUNIT == 0) {
                // convert miles to km, rounding away from zero
                if (nSpeedTolerance < 0)
                    nSpeedTolerance = (int) (StringUtil.MILE_TO_KM(nSpeedTolerance) - 0.5f);
                else
                    nSpeedTolerance = (int) (StringUtil.MILE_TO_KM(nSpeedTolerance) + 0.5f);
            }
        }
        setSpeedWarningCallback(nSpeedWarn, nSpeedTolerance);
    }
    
    public void initStatusLayoutParams() {
        // As in the other layout methods, these copies keep only width and height. All rules below
        // are rebuilt from scratch on each call.
        RelativeLayout.LayoutParams laParams = new RelativeLayout.LayoutParams(guidanceInformation.getLayoutParams());
        RelativeLayout.LayoutParams lasrams = new RelativeLayout.LayoutParams(locationInformation.getLayoutParams());
        RelativeLayout.LayoutParams LeftParams = new RelativeLayout.LayoutParams(btnInfoLeft.getLayoutParams());
        RelativeLayout.LayoutParams RightParams = new RelativeLayout.LayoutParams(btnInfoRight.getLayoutParams());
        lasrams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lasrams.height = (int) getResources().getDimension(R.dimen.bottom_info_height);
        lasrams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        laParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        laParams.addRule(RelativeLayout.BELOW,locationInformation.getId());
        laParams.addRule(RelativeLayout.LEFT_OF,btnInfoRight.getId());
        laParams.addRule(RelativeLayout.RIGHT_OF, btnInfoLeft.getId());
        LeftParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        LeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        LeftParams.addRule(RelativeLayout.ALIGN_BOTTOM,guidanceInformation.getId());

        RightParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        RightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        RightParams.addRule(RelativeLayout.ALIGN_BOTTOM,guidanceInformation.getId());
        if(OrientationControl.isPortrait(EnNavCore2Activity.this)){
            status_layout_1.setOrientation(LinearLayout.VERTICAL);
            status_layout_2.setOrientation(LinearLayout.VERTICAL);
            laParams.height = (int) getResources().getDimension(R.dimen.bottom_infomenu_height);
            LeftParams.addRule(RelativeLayout.BELOW, locationInformation.getId());
            LeftParams.width = (int) getResources().getDimension(R.dimen.top_titlebar_height);
            RightParams.addRule(RelativeLayout.BELOW, locationInformation.getId());
            RightParams.width = (int) getResources().getDimension(R.dimen.top_titlebar_height);
        } else {
            status_layout_1.setOrientation(LinearLayout.HORIZONTAL);
            status_layout_2.setOrientation(LinearLayout.HORIZONTAL);
            // In landscape the location row stops at the first present side panel: the browse tab,
            // then point-on-map. With neither, it sits between the two arrow buttons.
            if(browseMapTab!=null)
                lasrams.addRule(RelativeLayout.LEFT_OF, browseMapTab.getId());
            else if(pointOnMapPanel!=null)
                lasrams.addRule(RelativeLayout.LEFT_OF, pointOnMapPanel.getId());
            else{
                lasrams.addRule(RelativeLayout.LEFT_OF,btnInfoRight.getId());
                lasrams.addRule(RelativeLayout.RIGHT_OF, btnInfoLeft.getId());
            }
            laParams.height =  (int) getResources().getDimension(R.dimen.bottom_info_height);
            // In landscape the arrow buttons are top-aligned to the location row and
            // bottom-aligned to guidance, so they span both rows. In portrait they sit below the
            // location row.
            LeftParams.addRule(RelativeLayout.ALIGN_TOP, locationInformation.getId());
            LeftParams.width = (int) getResources().getDimension(R.dimen.map_arrow_height);
            RightParams.addRule(RelativeLayout.ALIGN_TOP, locationInformation.getId());
            RightParams.width = (int) getResources().getDimension(R.dimen.map_arrow_height);
        }

        guidanceInformation.setLayoutParams(laParams);
        locationInformation.setLayoutParams(lasrams);
        btnInfoLeft.setLayoutParams(LeftParams);
        btnInfoRight.setLayoutParams(RightParams);
    }
    
    public void initOptionLayoutParams(){
        int HEIGHT = (int)getResources().getDimension(R.dimen.option_menu_height);
        LinearLayout.LayoutParams OptionParams =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,HEIGHT);
        option_layout_first.setLayoutParams(OptionParams);
        option_layout_second.setLayoutParams(OptionParams);
        option_layout_third.setLayoutParams(OptionParams);
        option_layout_fourth.setLayoutParams(OptionParams);
    }
    
    public void initButtonLayoutParams() {
        // margin
        int m_nMargin = (int) (5 * mDensity);
        RelativeLayout.LayoutParams mainparams = new RelativeLayout.LayoutParams(m_ButtonLayout.getLayoutParams());
        RelativeLayout.LayoutParams gpsparams = new RelativeLayout.LayoutParams(btnViewModeGPS.getLayoutParams());
        RelativeLayout.LayoutParams carparams = new RelativeLayout.LayoutParams(btnCurrentLoc.getLayoutParams());
        RelativeLayout.LayoutParams zoomparams = new RelativeLayout.LayoutParams(zoomLayout.getLayoutParams());
        RelativeLayout.LayoutParams scaleparams = new RelativeLayout.LayoutParams(scale.getLayoutParams());
        Configuration config = getResources().getConfiguration();
        boolean bPortraitOrientation = config.orientation == Configuration.ORIENTATION_PORTRAIT;
        switch (m_nCurrentMapMode) {
        // In portrait the GPS button's top margin is 1.5 × the settings button's measured height
        // plus the signpost height. For example, 80 px and a 120 px signpost give 240 px. Measured
        // height is 0 before the first measure pass.
        case 2:
        case 3:
            mainparams.addRule(RelativeLayout.BELOW, btn_settings.getId());
            mainparams.addRule(RelativeLayout.ABOVE, mapBottomView.getId());

            // set zoom button orientation
            zoomLayout.setOrientation(LinearLayout.VERTICAL);

            // set view mode button constraints
            gpsparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            // set zoom button constraints
            zoomparams.addRule(RelativeLayout.BELOW, btnViewModeGPS.getId());

            // set view mode, current location margins                    
            if (bPortraitOrientation)
                gpsparams.setMargins(
                        m_nMargin,
                        btn_settings.getMeasuredHeight() + btn_settings.getMeasuredHeight() / 2 + signViewController.getSignPostHeight(), 
                        m_nMargin, 
                        m_nMargin);
            else
                gpsparams.setMargins(m_nMargin, m_nMargin, m_nMargin, m_nMargin);
            gpsparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            // set zoom button positions
            zoomparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            break;
        case -1:
        case 0:
        case 1:
        case 4:
        case 5:
        case 6:
        case 9:
        case 13:
        case 30:
            // An active search manager takes precedence: the buttons sit above its extend button,
            // then above its list. Only without it do the bottom view and the browse panels count.
            if (mapSearchManager != null) {
                if (mapSearchManager.getExtendButtonVisibility() == View.VISIBLE)
                    mainparams.addRule(RelativeLayout.ABOVE, mapSearchManager.getExtendButtonView().getId());
                else if (mapSearchManager.getListVisibility() == View.VISIBLE)
                    mainparams.addRule(RelativeLayout.ABOVE, mapSearchManager.getListLayoutView().getId());
                else
                    mainparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            } else if (mapBottomView.getVisibility() == View.VISIBLE)
                mainparams.addRule(RelativeLayout.ABOVE, mapBottomView.getId());
            else if (browseInfoPanels.getVisibility() == View.VISIBLE)
                mainparams.addRule(RelativeLayout.ABOVE, browseInfoPanels.getId());
            else
                mainparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            // In landscape the buttons stop left of the side panel so they do not overlap it.
            if (!bPortraitOrientation) {
                if (browseMapTab != null)
                    mainparams.addRule(RelativeLayout.LEFT_OF, browseMapTab.getId());
                else if (pointOnMapPanel != null)
                    mainparams.addRule(RelativeLayout.LEFT_OF, pointOnMapPanel.getId());
            }    
            gpsparams.setMargins(m_nMargin, m_nMargin, m_nMargin, m_nMargin);
            zoomparams.setMargins(0, m_nMargin, 0, m_nMargin);
            carparams.setMargins(m_nMargin, m_nMargin, m_nMargin, m_nMargin);
            carparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            gpsparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            zoomparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            zoomparams.addRule(RelativeLayout.BELOW, btnViewModeGPS.getId());
            if (bPortraitOrientation)
                zoomLayout.setOrientation(LinearLayout.VERTICAL);
            else
                zoomLayout.setOrientation(LinearLayout.VERTICAL);
            break;
        case 8:
            gpsparams.setMargins(m_nMargin, m_nMargin, m_nMargin, m_nMargin);
            carparams.setMargins(m_nMargin, m_nMargin, m_nMargin, m_nMargin);
            zoomparams.addRule(RelativeLayout.BELOW, btnViewModeGPS.getId());
            gpsparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            zoomparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            carparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            if (bPortraitOrientation) {
                // Mode 8 uses the where-am-I panels' ids, so addwhereAmIPanel must have run first
                // or getId() fails on null.
                mainparams.addRule(RelativeLayout.BELOW, whereAmIInfoPanel.getId());
                mainparams.addRule(RelativeLayout.ABOVE, whereAmITabPanel.getId());
            } else {
                mainparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                mainparams.addRule(RelativeLayout.LEFT_OF, whereAmIInfoPanel.getId());
                mainparams.addRule(RelativeLayout.ABOVE, mapBottomView.getId());
            }
            break;
        default:
            break;
        }
        // Applies in every mode, including unlisted ones, which otherwise get no rules.
        carparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        
        // set scale layout parameters on right-bottom corner
        // distance between scale ruler and view mode button
        int m_nVMGap = (int) getResources().getDimension(R.dimen.basic_margin_top_bottom);

        int m_nScaleHeight = (int) getResources().getDimension(R.dimen.map_icon_size);
        scaleparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // With NavLink connected and the dual-off button visible, the scale sits left of it
        // instead of at the right edge.
        if (isNavLinkConnected() != 0) {
            if (dualoffbtn.getVisibility() == View.VISIBLE)
                scaleparams.addRule(RelativeLayout.LEFT_OF, dualoffbtn.getId());
            else
                scaleparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else
            scaleparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        scaleparams.setMargins(m_nVMGap, m_nVMGap, m_nMargin, m_nMargin);

        // All params are built first and applied together at the end, so each rule refers to views
        // whose ids already exist.
        m_ButtonLayout.setLayoutParams(mainparams);
        btnViewModeGPS.setLayoutParams(gpsparams);
        btnCurrentLoc.setLayoutParams(carparams);
        zoomLayout.setLayoutParams(zoomparams);
        scale.setLayoutParams(scaleparams);
    }
    
    public void initLanePanelLayout() {
        // The lane view is redrawn only when both the controller and the lane data are present.
        if (laneViewController != null)
            if (m_pldInfo != null)
                laneViewController.refreshLaneView(m_pldInfo);
    }
    
    public void removeWhereAmIPanel() {
        // Runs only when both panels exist. A half-built state is left as it is.
        if (whereAmIInfoPanel != null && whereAmITabPanel != null) {
            rootLayout.removeView(whereAmIInfoPanel);
            rootLayout.removeView(whereAmITabPanel);
            whereAmIInfoPanel = null;
            whereAmITabPanel = null;
            // These views belong to the removed panels. They are nulled so no later code writes
            // into detached views.
            tvNearestAddr = null;
            tvNearestInter = null;
            tvLatitude = null;
            tvLongitude = null;
            ivDirection = null;
            mapBottomView.setVisibility(View.VISIBLE);
            needToChange = true;
            // Reset the map center offset to (0,0) together with WHERE_AM_I_X/Y, so no shift is
            // left after the panel closes.
            setMapCenterOffset(StringUtil.ENPOINT2Byte(0, 0));
            WHERE_AM_I_X = 0;
            WHERE_AM_I_Y = 0;
        }
    }
    
    public void startEmailActivity() {
        Intent i = new Intent(Intent.ACTION_SENDTO);
        i.setData(Uri.parse("mailto:"));
        i.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.CURRENTLOCATION));
        StringBuffer txt = new StringBuffer();
        txt.append("[");
        txt.append(getString(R.string.NEARESTADDRESS));
        txt.append("]");
        // pNearAdd and tvNearestInter must be set. removeWhereAmIPanel clears tvNearestInter, so
        // this is only valid while the panel is showing.
        txt.append(pNearAdd.GetFullAddress());     
        
        txt.append("\n\n[");
        txt.append(getString(R.string.NEARESTINTERSECTION));
        txt.append("]");
        txt.append(tvNearestInter.getText());
        
        txt.append("\n\n\n");
        txt.append(getString(R.string.MAILFROMGOGO));
        i.putExtra(android.content.Intent.EXTRA_TEXT, txt.toString());
        // Cleared before launching so the map mode is not restored when the result comes back.
        needToRestoreMapMode = false;
        try {
            // Request codes 96 (mail) and 97 (SMS) tell the two results apart. Any launch failure,
            // not only a missing app, ends in the toast.
            startActivityForResult(i, 96);
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.NEED_EMAILAPP), Toast.LENGTH_SHORT).show();
        }
    }
    
    public void startSMSActivity(String strPhoneNumber) {
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setData(Uri.parse("smsto:"));
        // The string goes into the message body. "smsto:" carries no recipient.
        sendIntent.putExtra("sms_body", strPhoneNumber);
        needToRestoreMapMode = false;
        try {
            // When no app can handle it, the failure is only logged and the user sees nothing.
            startActivityForResult(sendIntent, 97);
        } catch (ActivityNotFoundException e) {
            LogUtil.logException(e);
        }
    }
    
    public void addwhereAmIPanel() {
        // Views are created only when both panels are absent. The lookups below run on every call
        // and search the whole activity.
        if (whereAmIInfoPanel == null && whereAmITabPanel == null) {
            whereAmITabPanel = getLayoutInflater().inflate(R.layout.basic_tab_whereami, null);
            whereAmIInfoPanel = getLayoutInflater().inflate(R.layout.basic_tab_whereami_info, null);
            whereami_info = whereAmIInfoPanel.findViewById(R.id.info);
            // consume clicks on the info panel
            whereami_info.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View arg0) {}
            });
            whereami_gps_info = (LinearLayout)whereAmIInfoPanel.findViewById(R.id.whereami_gps_info);
            // A view inflated with a null parent has no layout params until addView supplies
            // defaults, so both panels must be added before their params are read below.
            rootLayout.addView(whereAmITabPanel);
            rootLayout.addView(whereAmIInfoPanel);
            // INVISIBLE keeps the GPS block's space in the layout.
            if (Resource.TARGET_APP == 6) {
                whereami_gps_info.setVisibility(View.INVISIBLE);
            }
            // getLayoutParams() is typed ViewGroup.LayoutParams, so this constructor copies only
            // width and height, with no rules or margins. Each call starts the rules fresh.
            RelativeLayout.LayoutParams infoParans = new RelativeLayout.LayoutParams(whereAmIInfoPanel.getLayoutParams());
            RelativeLayout.LayoutParams tabParans = new RelativeLayout.LayoutParams(whereAmITabPanel.getLayoutParams());
            if(OrientationControl.isPortrait(EnNavCore2Activity.this)){
                infoParans.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                infoParans.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                infoParans.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                tabParans.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                tabParans.height = (int) getResources().getDimension(R.dimen.bottom_menu_height);
                tabParans.width = ViewGroup.LayoutParams.MATCH_PARENT;
                infoParans.height = (int) getResources().getDimension(R.dimen.whereami_height);
            } else {
                    infoParans.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    // Landscape anchors the info panel to the tab panel's id, so the tab panel
                    // must stay in rootLayout alongside it.
                    infoParans.addRule(RelativeLayout.LEFT_OF,whereAmITabPanel.getId());
                    tabParans.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    tabParans.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    tabParans.width = (int) getResources().getDimension(R.dimen.bottom_menu_height);
                    tabParans.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    infoParans.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    infoParans.width = (int) getResources().getDimension(R.dimen.whereami_height);
            }
            whereAmITabPanel.setLayoutParams(tabParans);
            whereAmIInfoPanel.setLayoutParams(infoParans);
        }
        tvNearestAddr = (TextView) findViewById(R.id.tvOnLeft);
        tvNearestInter = (TextView) findViewById(R.id.tvIntersection);
        tvLatitude = (TextView) findViewById(R.id.tvLatitude);
        tvLongitude = (TextView) findViewById(R.id.tvLongitude);
        ivDirection = (ImageView) findViewById(R.id.btIntersection);
    }
    
    public void addBrowseMapTab() {
        if (browseMapTab == null) {
            browseMapTab = (ViewGroup)getLayoutInflater().inflate(R.layout.basic_tab_browsemap, null);
            browseInfoTab = (ViewGroup)getLayoutInflater().inflate(R.layout.basic_tab_browseinfo, null);
            rootLayout.addView(browseMapTab);
            // The browse info container is made visible only when the tabs are first created.
            browseInfoPanels.setVisibility(View.VISIBLE);
            browseInfoPanels.addView(browseInfoTab);
            
            // Like the where-am-I panels, both tabs are added to their parents before their params
            // are read.
            RelativeLayout.LayoutParams mapTabParans = new RelativeLayout.LayoutParams(browseMapTab.getLayoutParams());
            if(OrientationControl.isPortrait(EnNavCore2Activity.this)){
                mapTabParans.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                mapTabParans.width = ViewGroup.LayoutParams.MATCH_PARENT;
                mapTabParans.height = (int)getResources().getDimension(R.dimen.bottom_menu_height);
            }else{
                mapTabParans.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);   
                mapTabParans.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mapTabParans.width=(int)getResources().getDimension(R.dimen.bottom_menu_height);
            }
            
            browseMapTab.setLayoutParams(mapTabParans);
            
            RelativeLayout.LayoutParams brinfoTabParans = new RelativeLayout.LayoutParams(browseInfoPanels.getLayoutParams());
            RelativeLayout.LayoutParams infoTabParans = new RelativeLayout.LayoutParams(browseInfoTab.getLayoutParams());
            infoTabParans.width = ViewGroup.LayoutParams.MATCH_PARENT;
            infoTabParans.height = (int)getResources().getDimension(R.dimen.browseinfo_height);
            if(OrientationControl.isPortrait(EnNavCore2Activity.this)){
                brinfoTabParans.addRule(RelativeLayout.ABOVE,browseMapTab.getId());
            }else{
                brinfoTabParans.addRule(RelativeLayout.LEFT_OF,browseMapTab.getId());
                brinfoTabParans.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            
            browseInfoTab.setLayoutParams(infoTabParans);
            browseInfoPanels.setLayoutParams(brinfoTabParans);
            imgInfoIcon = (ImageView) browseInfoTab.findViewById(R.id.imgInfoIcon);
            tvInfoMain = (TextView) browseInfoTab.findViewById(R.id.tvInfoMain);
            tvInfoSub = (TextView) browseInfoTab.findViewById(R.id.tvInfoSub);
            tvInfoDist = (TextView) browseInfoTab.findViewById(R.id.tvInfoDist);
            btnDest = (RelativeLayout) browseInfoTab.findViewById(R.id.btnDest);
        }
        // This label update runs on every call, not only on creation. In modes other than 1 and
        // 30, or without a route, the labels are left as they were.
        if (IsRouteExist() != 0 && m_nCurrentMapMode == 1) {
            ((TextView) browseMapTab.findViewById(R.id.tv_dest)).setText(R.string.GO_GUIDEMODE);
            ((ImageView) browseMapTab.findViewById(R.id.icoDest)).setImageResource(R.drawable.bottom_bt_guidemode);
        } else if (IsRouteExist() != 0 && m_nCurrentMapMode == 30) {
            ((TextView) browseMapTab.findViewById(R.id.tv_dest)).setText(R.string.GO_FINDROUTE);
            ((ImageView) browseMapTab.findViewById(R.id.icoDest)).setImageResource(R.drawable.bottom_bt_go);
        }
        if (m_nCurrentMapMode == 30 && mapSearchManager != null)
            if (mapSearchManager.getListVisibility() == View.VISIBLE)
                mapSearchManager.initSearchLayoutParams();

        // Status and button layouts anchor to browseMapTab's id in landscape, so they are
        // recomputed after the tab exists.
        initStatusLayoutParams();
        initButtonLayoutParams();
        setMapViewButtonsEnable();
    }
}
