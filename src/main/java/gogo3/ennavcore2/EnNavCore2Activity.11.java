package gogo3.ennavcore2;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import com.config.Config;
import com.quavalio.AddressInfo;
import com.quavalio.POSITIONING_RESULT;
import com.quavalio.PointInfo;
import com.quavalio.UID;
import com.util.StringUtil;

import gogo3.address.EditCityActivity;
import gogo3.address.EditHouseActivity;
import gogo3.address.EditStreetActivity;
import gogo3.favorite.FavoriteInformationActivity;
import gogo3.favorite.NewFavoriteActivity;
import gogo3.googleplaces.GooglePlacesResultActivity;
import gogo3.itinerary.EditOptionActivity;
import gogo3.itinerary.ItineraryMainActivity;
import gogo3.poi.POIMainActivity;
import gogo3.route.CreateRouteActivity;
import gogo3.route.DetourActivity;
import gogo3.route.RouteInstructionsActivity;
import gogo3.route.RoutingOptionMenu;
import gogo3.settings.AbstractSettingsActivity;
import gogo3.view.CenterView;
import gogo3.view.FlagView;
import gogo3.view.SignPostViewManager;
import java.util.Vector;

/**
 * Map screen activity. The static mode and lock flags are shared by every instance, and back() and
 * setStatus() both branch on m_nCurrentMapMode.
 */
public class EnNavCore2Activity extends AbstractSettingsActivity implements View.OnTouchListener, View.OnKeyListener {

    /**
     * Static, so every instance and every posted runnable reads the same mode. back() handles the
     * starting value -1 the same way as modes 0 to 3.
     */
    public static int m_nCurrentMapMode = -1;
    public int m_nPrevMapMode;

    public Handler uiControlHandler;
    public View optionsMenu;
    public Animation menuOut;
    public boolean isOptionsVisible = false;
    public boolean isMapMoved = false;

    public String pathName;
    public AddressInfo pathAddressInfo;
    public UID uid;
    public CenterView broPoint;
    public FlagView flagImage;

    public TextView tvInfoMain;
    public TextView tvInfoSub;
    public TextView tvInfoDist;
    public ImageView imgInfoIcon;
    public ViewGroup titlebarlayout;
    public ViewGroup browseMapTab;
    public ViewGroup browseInfoTab;
    public ImageView btnCurrentLoc;

    public PointInfo mPointCoordinate = new PointInfo();

    /**
     * The value -1 matches no mode or shade, so the first ChangeMapColor call always loads a
     * layout file.
     */
    private final int COLOR_UNDEFINED = -1;
    private int mCurrentColorMode = COLOR_UNDEFINED;
    private int mCurrentDayColor = COLOR_UNDEFINED;
    private int mCurrentNightColor = COLOR_UNDEFINED;

    public boolean needToRestoreMapMode = false;

    public SignPostViewManager signViewController;

    public int status1_mode = 0;
    public int status2_mode = 0;

    public TextView info_location;
    public TextView info_1;
    public TextView info_2;
    public ImageView curDestImg;

    public int m_lRemainDistance;
    public int m_lTotalDistance;
    public int m_lRemainSec;

    public String m_szCurrentStreet;

    public boolean isCurrent = true;
    public boolean needToChange = true;

    public long info_time_a = 0;
    public long info_time_b = 0;

    public boolean isHome = false;

    public static boolean isDualMode = false;
    public static boolean isHULockMode = false;
    public static boolean isPhoneLockMode = false;
    public static boolean isLockCheck = false;

    public RoutingOptionMenu routingOptionView = null;
    public String result = null;


    /**
     * Refreshes the address bar and the browse info tab, and is meant to be called repeatedly. The
     * address bar alternates between the current street and the route destination.
     */
    public void setStatus() {


        // A zero start time opens a new timing window. currentTimeMillis is never 0, so zero can
        // mark the window as closed.
        if(info_time_a==0) {
            info_time_a = System.currentTimeMillis();
        }

        info_time_b = System.currentTimeMillis();

        // With one call per second, the text switches about every 7 s. The window opens at T,
        // trips at T+6000 because 5000 itself does not exceed the limit, and only reopens on the
        // next call.
        if(info_time_b-info_time_a>5000) {
            info_time_a = 0;
            isCurrent = !isCurrent;
            // needToChange forces the redraw below. back() also sets it so the bar repaints at
            // once.
            needToChange = true;
        }

        if (needToChange) {
            if (isCurrent) {
                curDestImg.setVisibility(View.GONE);
                POSITIONING_RESULT pr = new POSITIONING_RESULT();
                GetCurrentPosResult(pr, 0);
                // A zero x or y is treated as having no position fix, and the address bar keeps
                // its current text.
                if (pr.ptResult != null && pr.ptResult.x != 0 && pr.ptResult.y != 0) {
                    // The reverse lookup runs only when no street is cached or the positioning UID
                    // has changed. A null pr.uid keeps the cached street.
                    if ((uid == null) || m_szCurrentStreet == null || m_szCurrentStreet.length() == 0 || (pr.uid != null && !uid.equals(pr.uid))) {
                        AddressInfo ai = StringUtil.GetAddressInfoByEnpoint(pr.ptResult);
                        m_szCurrentStreet = ai.strThoroughfare;
                        uid = pr.uid;
                    }
                    // This comparison happens before the Unnamed Road substitution. The
                    // substituted text is stored back in m_szCurrentStreet, so later calls match
                    // and skip setText.
                    if (!info_location.getText().toString().equals(m_szCurrentStreet)) {
                        if (m_szCurrentStreet != null && m_szCurrentStreet.length() > 0) {
                            if (m_szCurrentStreet.matches(".*Unnamed Road.*")) {
                                m_szCurrentStreet = m_szCurrentStreet.replace("Unnamed Road", getResources().getText(R.string.UNNAMEDSTREET).toString());
                            }
                        } else {
                            m_szCurrentStreet = getResources().getText(R.string.DESTINATION).toString();
                        }
                        info_location.setText(m_szCurrentStreet);
                    }
                }
            } else {
                curDestImg.setVisibility(View.VISIBLE);
                curDestImg.setImageResource(R.drawable.icon_addressbar_dest);
                String sRouteDestName = "";
                // A nonzero result means a route exists. Without a route, the NOROUTE text is
                // shown.
                if (IsRouteExist() != 0) {
                    sRouteDestName = GetPathIndex().GetDestName();
                } else {
                    sRouteDestName = getString(R.string.NOROUTE);
                }
                if (sRouteDestName.matches(".*Unnamed Road.*")) {
                    sRouteDestName = sRouteDestName.replace("Unnamed Road", getResources().getText(R.string.UNNAMEDSTREET).toString());
                }
                info_location.setText(sRouteDestName);
            }
            needToChange = false;
        }

        // This lookup runs on every call, independent of the toggle above. It feeds the distance
        // shown in the info tab.
        POSITIONING_RESULT poiCurPositioning = new POSITIONING_RESULT();
        GetCurrentPosResult(poiCurPositioning, 1);
        // A non-empty pathName takes priority. pathAddressInfo must then be non-null, because its
        // full address is read without a check.
        if(pathName!=null && pathName.length()>0){

            if (m_nCurrentMapMode == 4 && broPoint.getVisibility() != View.VISIBLE) {
                curDestImg.setVisibility(View.GONE);
            } else {
                curDestImg.setVisibility(View.GONE);
            }

            // A null browseInfoTab skips only the info tab updates.
            if (browseInfoTab != null) {

                tvInfoMain.setText(pathName);
                tvInfoSub.setText(pathAddressInfo.GetFullAddress(false));

                int dist = StringUtil.getDistanceBetweenTwoPoint(poiCurPositioning.ptResult, mPointCoordinate.GetPoint());
                tvInfoDist.setText(StringUtil.GetDistanceString(this, dist,false));

                // A categoryID of -1 means no category. Any other value is used directly as a
                // drawable resource id.
                if (mPointCoordinate.categoryID!=-1) {
                    imgInfoIcon.setImageResource(mPointCoordinate.categoryID);
                } else {
                    imgInfoIcon.setImageResource(R.drawable.icon_sea_result);
                }
            }

        }else{
            // Without a name, the tab is filled only when the address has a non-empty full
            // address. Otherwise the tab is left as it was.
            if(pathAddressInfo!=null && pathAddressInfo.GetFullAddress(false).length()>0){

                if (m_nCurrentMapMode == 4 && broPoint.getVisibility() != View.VISIBLE) {
                    curDestImg.setVisibility(View.GONE);
                } else {
                    curDestImg.setVisibility(View.GONE);
                }

                if (browseInfoTab != null) {

                    tvInfoMain.setText(pathAddressInfo.GetAddressTitle());
                    tvInfoSub.setText(pathAddressInfo.GetSubAddress());

                    int dist = StringUtil.getDistanceBetweenTwoPoint(poiCurPositioning.ptResult, mPointCoordinate.GetPoint());
                    tvInfoDist.setText(StringUtil.GetDistanceString(this, dist,false));

                    if (mPointCoordinate.categoryID!=-1) {
                        imgInfoIcon.setImageResource(mPointCoordinate.categoryID);
                    } else {

                        imgInfoIcon.setImageResource(R.drawable.icon_sea_result);
                    }



                }
            }
        }
    }

    /**
     * status1_mode picks the figure: 0 is remaining distance, 1 is distance travelled, and 2 is
     * total distance. isDot shows a dash placeholder with the unit. Any other mode leaves the text
     * unchanged.
     */
    public void setStatus1(boolean isDot) {
        String value = info_1.getText().toString();
        Config config = GetConfig();
        switch(status1_mode) {
            case 0 :
                if(isDot) {
                    // DISTANCEUNIT 0 selects miles; any other value selects kilometres.
                    if(config.DISTANCEUNIT == 0) {
                        value = "- " + getResources().getString(R.string.UNIT_MI) + " ";
                    } else {
                        value = "- " + getResources().getString(R.string.UNIT_KM) + " ";
                    }

                } else {
                    String pathDist = StringUtil.GetDistanceString(this, m_lRemainDistance,false);
                    value = pathDist+" ";
                }
                break;
            case 1 :
                if(isDot) {
                    if(config.DISTANCEUNIT == 0) {
                        value = "- " + getResources().getString(R.string.UNIT_MI) + " ";
                    } else {
                        value = "- " + getResources().getString(R.string.UNIT_KM) + " ";
                    }
                } else {
                    // For example, a total of 12000 and a remaining 4500 gives 7500 to
                    // GetDistanceString.
                    value = StringUtil.GetDistanceString(this, m_lTotalDistance - m_lRemainDistance,false) + " ";
                }
                break;
            case 2 :
                if(isDot) {
                    if(config.DISTANCEUNIT == 0) {
                        value = "- " + getResources().getString(R.string.UNIT_MI) + " ";
                    } else {
                        value = "- " + getResources().getString(R.string.UNIT_KM) + " ";
                    }
                } else {
                    value = StringUtil.GetDistanceString(this, m_lTotalDistance,false) + " ";
                }
                break;
            default :
                value = null;
                break;
        }

        // The view is written only when the text actually differs.
        if(value != null && !value.equals(info_1.getText().toString())) {
            info_1.setText(value);
        }
    }

    /**
     * status2_mode 0 shows the ETA and 1 shows the remaining time, both from m_lRemainSec. isDot
     * shows "--:-- ", and any other mode leaves the text unchanged.
     */
    public void setStatus2(boolean isDot) {
        String value = info_2.getText().toString();
        switch(status2_mode) {
            case 0 :
                if(isDot)
                    value = "--:-- ";
                else
                    value = StringUtil.getETA(this, m_lRemainSec);
                break;
            case 1 :
                if(isDot)
                    value = "--:-- ";
                else
                    value = StringUtil.getRemainTime(this, m_lRemainSec);
                break;
            default :
                value = null;
                break;
        }

        if(value != null && !value.equals(info_2.getText().toString())) {
            info_2.setText(value);
        }
    }

    /**
     * Handles the back key, dispatched on m_nCurrentMapMode. Each branch either returns to an
     * earlier screen or restores the normal map view.
     */
    public void back() {

        // When NavLink is connected outside dual mode and the link state is neither 30 nor 11,
        // only dialog 0 is shown and nothing else runs.
        if(isNavLinkConnected()!=0 && getNavLinkConnected()!=30 && getNavLinkConnected()!=11 && !isDualMode) {
            showDialog(0);
            return;
        }else if(isNavLinkConnected()!=0 && isDualMode) {
            // In dual mode, the lock is requested only if neither side is already locked.
            if(!isHULockMode && !isPhoneLockMode) {
                sendDualModeLock(true);
            }
        }

        // The scale is reset to 310 in every mode except 30.
        if(EnNavCore2Activity.m_nCurrentMapMode != 30) {
            int nScale = 310;
            SetCurrentScale(nScale);
        }
        // This is set before the branches, and mode 5 clears it again.
        needToRestoreMapMode = true;

        if(EnNavCore2Activity.m_nCurrentMapMode == 0 || EnNavCore2Activity.m_nCurrentMapMode == -1
                || EnNavCore2Activity.m_nCurrentMapMode == 2 || EnNavCore2Activity.m_nCurrentMapMode == 3
                || EnNavCore2Activity.m_nCurrentMapMode == 1)	{
            // An open junction view is closed first, and that consumes the back press.
            if(getRouteGuidancePanelManager()!=null && getRouteGuidancePanelManager().isShowJunctionView()) {
                getRouteGuidancePanelManager().hideJuctionView();
                getRouteGuidancePanelManager().setTBTLayoutVisible(true);
                return;
            }
            needToChange = true;

            // The order of priority is: the options menu first, then the guidance logic (slide
            // menu at most 1 and no routing option view), otherwise the slider is closed.
            if(isOptionsVisible)
                btnCancel(null);
            else if (slideMenuOut <=1 && routingOptionView==null) {

                if (IsSimulationMode() != 0) {
                    // If the map was panned during simulation, back returns to the car position
                    // instead of stopping the simulation.
                    if (!isMapMoved) {
                        stopSimulation();
                        if (getRouteGuidancePanelManager() != null)
                            getRouteGuidancePanelManager().setJunctionImageNum(-1);
                        signViewController.hideView(false);
                    } else {
                        RestoreCurrentCarPosition();
                        titleRightButtonClicked();
                    }
                } else {
                    if (IsRouteExist() != 0) {
                        // Modes 2 and 3 ask through dialog 3 before leaving route guidance.
                        if (EnNavCore2Activity.m_nCurrentMapMode == 3 || EnNavCore2Activity.m_nCurrentMapMode == 2) {
                            showDialog(3);
                        } else {
                            titleRightButtonClicked();
                        }
                    } else {
                        // Without a route, the browse tab closes first. Otherwise back returns to
                        // the car position if the map was panned or the mode is 1, and shows
                        // dialog 0 in all other cases.
                        if(browseMapTab!=null)
                            removeMapInfo();
                        else if (isMapMoved) {
                            btnCurrentLoc(null);
                        } else if(EnNavCore2Activity.m_nCurrentMapMode == 1) {
                            btnCurrentLoc(null);
                        } else
                            showDialog(0);
                    }
                }
            } else {
                outsideSlider(null);
            }
        }else if(EnNavCore2Activity.m_nCurrentMapMode == 30) {
            if(optionsMenu.getVisibility() == View.VISIBLE)
                optionsMenu.startAnimation(menuOut);
            else
                mapSearchBackEvent();
        }else if(EnNavCore2Activity.m_nCurrentMapMode == 5) {
            needToRestoreMapMode = false;
            titleRightButtonClicked();
        }else if(EnNavCore2Activity.m_nCurrentMapMode == 8) {
            RestoreCurrentCarPosition();
            removeWhereAmIPanel();
            if(IsRouteExist() != 0) {
                if(IsSimulationMode() != 0)
                    changeLayout(2);
                else
                    changeLayout(3);
            } else {
                changeLayout(0);
            }
        }else if(EnNavCore2Activity.m_nCurrentMapMode == 9)	{
            clearAllLocationfor3DMode();
            Intent prevIntent;
            prevIntent = new Intent(this, RouteInstructionsActivity.class);
            // REORDER_TO_FRONT brings an existing instance of the activity forward instead of
            // stacking a new one.
            prevIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(prevIntent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else if(EnNavCore2Activity.m_nCurrentMapMode == 6) {
            Intent intent = null;

            // m_nPrevMapMode selects the screen to return to. Value 170 is handled here without
            // leaving this activity, and unlisted values do nothing.
            switch(m_nPrevMapMode) {
                case 62 :
                    intent = new Intent(this, NewFavoriteActivity.class);
                    break;
                case 121 :
                    intent = new Intent(this, ItineraryMainActivity.class);
                    break;
                case 170 :
                    if(isHome)
                        btnHome(null);
                    else
                        btnOffice(null);
                    if( IsRouteExist() == 0 ) {
                        RestoreCurrentCarPosition();
                        restoreBasicMapMode();
                        broPoint.setVisibility(View.GONE);
                    } else {
                        changeLayout(1);
                        setMapViewButtonsDisable();
                    }
                    break;
                case 101 :
                    intent = new Intent(this, CreateRouteActivity.class);
                    break;
                case 102 :
                    intent = new Intent(this, DetourActivity.class);
                    break;
            }
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        } else if(EnNavCore2Activity.m_nCurrentMapMode == 4) {
            // An open options menu is animated out, and that consumes the back press.
            if(isOptionsVisible) {
                optionsMenu.startAnimation(menuOut);
                return;
            }
            if(isNavLinkConnected()!=0 && isDualMode) {
                isLockCheck = true;
            }
            clearAllLocationfor3DMode();

            Intent intent = null;
            switch(m_nPrevMapMode) {
                // Value 14 resets the browse state in place and returns to mode 0. Clearing
                // pathName and pathAddressInfo stops setStatus from filling the info tab.
                case 14 :
                    removeBrowseMapTab();
                    RestoreCurrentCarPosition();
                    broPoint.setVisibility(View.GONE);
                    titlebarlayout.setVisibility(View.VISIBLE);
                    setTitleBarVisibility(View.GONE);
                    EnNavCore2Activity.m_nCurrentMapMode = 0;
                    pathAddressInfo = null;
                    pathName = null;
                    flagImage.setVisibility(View.GONE);
                    needToChange = true;
                    if(IsRouteExist() != 0) {
                        titleRightButtonClicked();
                    }
                    mapResumeProccess();
                    // pause the map again shortly afterwards if the slide menu is open
                    uiControlHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // mapResumeProccess above always runs. After 500 ms the map is paused
                            // again only if the slide menu is open.
                            if(EnActivity.slideMenuOut > 0) {
                                EnNavCore2Activity.this.mapPauseProccess();
                            }
                            EnNavCore2Activity.this.uiControlHandler.removeCallbacksAndMessages(this);
                        }
                    }, 500);
                    break;
                case 15 :
                    intent = new Intent(this, EditCityActivity.class);
                    break;
                case 17 :
                    intent = new Intent(this, EditStreetActivity.class);
                    break;
                case 18 :
                    intent = new Intent(this, EditHouseActivity.class);
                    break;
                case 20 :
                    Intent poiIntent = new Intent(this, POIMainActivity.class);
                    poiIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(poiIntent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    break;
                case 40 :
                    intent = new Intent(this, GooglePlacesResultActivity.class);
                    break;
                case 61 :
                    intent = new Intent(this, FavoriteInformationActivity.class);
                    break;
                case 122 :
                    intent = new Intent(this, EditOptionActivity.class);
                    break;
                // Value 160 does only the clearing done above and stays on this screen.
                case 160 :
                    break;
                default :
                    // Falls back to the last activity in the list. An empty list leaves the screen
                    // unchanged.
                    Vector<Activity> activityList = GetActivityList();
                    Intent prevIntent;

                    if(activityList.size() > 0) {
                        prevIntent = new Intent(this, activityList.elementAt(activityList.size()-1).getClass());
                        prevIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(prevIntent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    }
                    break;
            }
            if (intent != null)	{
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        }
    }

    /**
     * Packs the TMCSHOW and TMCSOUND flags into bit masks, with the first element in the highest
     * bit. For example, {true, false, true} gives 4 + 1 = 5. TMCSOUND is indexed using TMCSHOW's
     * length, so it must be at least as long. An empty TMCSHOW leaves both masks at 0.
     */
    public void applyTrafficSetting() {
        Config config = GetConfig();
        short tmcshow = 0;
        short tmcsound = 0;
        int length = config.TMCSHOW.length-1;
        for(int i=length; i>-1; i--) {
            if(config.TMCSHOW[i]) {
                // Math.pow returns a double, and += narrows it to short. More than 15 flags would
                // reach the sign bit.
                tmcshow += Math.pow(2, length-i);
            }

            if(config.TMCSOUND[i]) {
                tmcsound += Math.pow(2, length-i);
            }
        }

        ApplyTMCEventSetting(tmcshow, tmcsound);
    }

    /**
     * Loads a layout file only when the wanted mode or shade differs from the cached values, then
     * applies the config. Color modes other than 0 to 2 load nothing.
     */
    public void ChangeMapColor() {
        Config config = GetConfig();
        // NavLink states 61 and 52 use the ADAS layout regardless of COLORMODE. A cached mode of 3
        // marks that layout as loaded.
        if(getNavLinkConnected() == 61 || getNavLinkConnected() == 52) { // ADAS layout
            if(getmCurrentColorMode() != 3) {
                int ret = -1;
                mCurrentColorMode = 3;
                mCurrentDayColor = 3;
                String filename = "Day1_ADAS.txt";
                // Retries until SetLayoutFile returns 0, so this call does not return until the
                // file is accepted.
                while (ret != 0) {
                    ret = SetLayoutFile(filename.getBytes());
                }
                applyConfig();
            }
        } else {
            // In TMC mode the shade cache is set to 3 instead of DAYCOLOR or NIGHTCOLOR. Switching
            // TMC on or off therefore reloads only when the configured shade differs from 3.
            if(IsTMCMapMode() != 0) { // TMC(Traffic) Mode
                int ret = -1;
                String filename;

                int colorType = 0;
                // With NavLink connected in dual mode, NAVLINK_COLORMODE replaces COLORMODE.
                if(isNavLinkConnected()!= 0 && isDualMode) {
                    colorType = config.NAVLINK_COLORMODE;
                } else {
                    colorType = config.COLORMODE;
                }
                switch(colorType) {
                    case 0: // Day
                        if(getmCurrentColorMode() != 0 || getmCurrentDayColor() != 3) {
                            mCurrentColorMode = 0;
                            mCurrentDayColor = 3;
                            filename = "tmcdaycfg.txt";
                            while (ret != 0) {
                                ret = SetLayoutFile(filename.getBytes());
                            }
                            applyConfig();
                        }
                        break;
                    case 1: // Night
                        if(getmCurrentColorMode() != 1 || getmCurrentNightColor() != 3) {
                            mCurrentColorMode = 1;
                            mCurrentNightColor = 3;
                            filename = "tmcnightcfg.txt";
                            while (ret != 0) {
                                ret = SetLayoutFile(filename.getBytes());
                            }
                            applyConfig();
                        }
                        break;
                    case 2: // Auto
                        // Auto mode asks isNightFromAutoMode on every call. It reloads only when
                        // the result disagrees with the cached mode and shade.
                        if(!isNightFromAutoMode()) {
                            int isChanged = 1;

                            if(getmCurrentColorMode() == 0 && getmCurrentDayColor() == 3) {
                                isChanged = 0;
                            }

                            if(isChanged != 0) {
                                mCurrentColorMode = 0;
                                mCurrentDayColor = 3;
                                filename = "tmcdaycfg.txt";
                                while(ret != 0) {
                                    ret = SetLayoutFile(filename.getBytes());
                                }
                                applyConfig();
                            }
                        } else {
                            int isChanged = 0;
                            if(getmCurrentColorMode() != 1 || getmCurrentNightColor() != 3) {
                                isChanged = 1;
                            }

                            if(isChanged != 0) {
                                mCurrentColorMode = 1;
                                mCurrentNightColor = 3;
                                filename = "tmcnightcfg.txt";
                                while(ret != 0) {
                                    ret = SetLayoutFile(filename.getBytes());
                                }
                                applyConfig();
                            }
                        }
                        break;
                }
            } else {
                int ret = -1;
                String filename;

                int colorType = 0;
                if(isNavLinkConnected()!= 0 && isDualMode) {
                    colorType = config.NAVLINK_COLORMODE;
                } else {
                    colorType = config.COLORMODE;
                }
                switch(colorType) {
                    case 0: // Day
                        // A change of the configured day shade also triggers a reload, even when
                        // the mode is unchanged.
                        if(getmCurrentColorMode() != 0 || getmCurrentDayColor() != config.DAYCOLOR) {
                            mCurrentColorMode = colorType;
                            mCurrentDayColor = config.DAYCOLOR;
                            filename = "Day1.txt";
                            while (ret != 0) {
                                ret = SetLayoutFile(filename.getBytes());
                            }
                            applyConfig();
                        }
                        break;
                    case 1: // Night
                        if(getmCurrentColorMode() != 1 || getmCurrentNightColor() != config.NIGHTCOLOR) {
                            mCurrentColorMode = colorType;
                            mCurrentNightColor = config.NIGHTCOLOR;
                            filename = "Night1.txt";
                            while (ret != 0) {
                                ret = SetLayoutFile(filename.getBytes());
                            }
                            applyConfig();
                        }
                        break;
                    case 2: // Auto
                        if(!isNightFromAutoMode()) {
                            int isChanged = 1;

                            if(getmCurrentColorMode() == 0 && getmCurrentDayColor() == config.DAYCOLOR) {
                                isChanged = 0;
                            }

                            if(isChanged != 0) {
                                mCurrentColorMode = 0;
                                mCurrentDayColor = config.DAYCOLOR;
                                filename = "Day1.txt";
                                while(ret != 0) {
                                    ret = SetLayoutFile(filename.getBytes());
                                }
                                applyConfig();
                            }
                        } else {
                            int isChanged = 0;
                            if(getmCurrentColorMode() != 1 || getmCurrentNightColor() != config.NIGHTCOLOR) {
                                isChanged = 1;
                            }

                            if(isChanged != 0) {
                                mCurrentColorMode = 1;
                                mCurrentNightColor = config.NIGHTCOLOR;
                                filename = "Night1.txt";
                                while(ret != 0) {
                                    ret = SetLayoutFile(filename.getBytes());
                                }
                                applyConfig();
                            }
                        }
                        break;
                }
            }
        }
    }

}
