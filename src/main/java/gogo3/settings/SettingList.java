/*
 * Supplies the rows for each settings menu, chosen by the flag given to the constructor.
 * getSettingList appends SettingListData rows in display order and returns the same list the field
 * holds. Each row is built from an integer code, an icon, a label string and a boolean. A caller
 * that reads rows by position depends on the order of the add calls in each case.
 */
package gogo3.settings;

import gogo3.ennavcore2.R;

import java.util.ArrayList;

/**
 * 기능 : 설정 화면 List
 */
public class SettingList {
    /**
     * Flag values are not contiguous; only the case labels in getSettingList give them meaning,
     * and two flags sharing a value would make the switch fail to compile.
     */
    public static final int FLAG_ROUTING_MAIN = 0;
    public static final int FLAG_ROUTING_AVOID = 1;
    public static final int FLAG_GUIDE_MAIN = 2;
    public static final int FLAG_DISPLAY_MAIN = 5;
    public static final int FLAG_DISPLAY_VIEWMODE = 6;
    public static final int FLAG_DISPLAY_DAYNIGHT = 7;
    public static final int FLAG_DISPLAY_LABEL = 8;
    public static final int FLAG_DISPLAY_LABEL_SYMBOL = 9;
    public static final int FLAG_DISPLAY_UNIT = 10;
    public static final int FLAG_LANGUAGE_MAIN = 11;
    public static final int FLAG_TRAFFIC_CYCLE = 13;
    public static final int FLAG_GUIDE_AUTOZOOM = 14;
    public static final int FLAG_GUIDE_FUEL = 15;
    public static final int FLAG_DISPLAY_MAPCOLOR = 16;
    public static final int FLAG_DISPLAY_CARSYMBOL = 17;
    public static final int FLAG_VOLUME_MAIN = 18;
    public static final int FLAG_SPEED_LIMIT = 19;
    public static final int FLAG_TRAFFIC_EVENT = 20;
    public static final int FLAG_MY_VEHICLE = 21;
    public static final int FLAG_RESET = 99;

    /**
     * Set in the constructor and read by getSettingList; changing it afterwards makes the next
     * call append another menu's rows to the same list.
     */
    public int flag;
    /**
     * Returned directly by getSettingList, so callers share this list rather than a copy.
     */
    public ArrayList<SettingListData> list;

    /**
     * Starts with an empty list; rows are added only by getSettingList.
     */
    public SettingList(int flag) {
        this.flag = flag;
        this.list = new ArrayList<SettingListData>();
    }

    /**
     * Appends without clearing, so calling it twice on one instance doubles the rows, e.g. ten for
     * FLAG_ROUTING_MAIN.
     */
    public ArrayList<SettingListData> getSettingList() {
        switch (this.flag) {
            // Five rows; RECOMMENDED is the only one passed true. The first three share code 2,
            // multi route uses 4 and avoidance options uses 3.
            case FLAG_ROUTING_MAIN : {
                this.list.add(new SettingListData(2, R.drawable.icon_setting_routerecom_n, R.string.RECOMMENDED, true));
                this.list.add(new SettingListData(2, R.drawable.icon_setting_routeshorter_n, R.string.SHORTERDISTANCE, false));
                this.list.add(new SettingListData(2, R.drawable.icon_setting_routeeco_n, R.string.ECOROUTE, false));
                this.list.add(new SettingListData(4, R.drawable.icon_setting_multiroute_n, R.string.SHOWMULTIROUTE, false));
                this.list.add(new SettingListData(3, R.drawable.icon_setting_avoidance_n, R.string.AVOIDANCEOPTIONS, false));
                break;
            }
            // Six rows, each with code 1 and false.
            case FLAG_ROUTING_AVOID : {
                this.list.add(new SettingListData(1, R.drawable.icon_setting_uturns_n, R.string.UTURNS, false));
                this.list.add(new SettingListData(1, R.drawable.icon_setting_tollroads_en_n, R.string.TOLLROADS, false));
                this.list.add(new SettingListData(1, R.drawable.icon_setting_highway_n, R.string.HIGHWAY, false));
                this.list.add(new SettingListData(1, R.drawable.icon_setting_ferries_n, R.string.FERRIES, false));
                this.list.add(new SettingListData(1, R.drawable.icon_setting_unpaved_n, R.string.UNPAVED, false));
                this.list.add(new SettingListData(1, R.drawable.icon_setting_tunnel_n, R.string.TUNNEL, false));
                break;
            }
            // Six rows; the last carries RESTRICTION_ALERTS, the same string RestrictionActivity
            // uses as its title.
            case FLAG_GUIDE_MAIN : {
                this.list.add(new SettingListData(4, R.drawable.icon_setting_simulvoice_n, R.string.SIMULSOUND, false));
                this.list.add(new SettingListData(3, R.drawable.icon_setting_volume_n, R.string.VOLUME, false));
                this.list.add(new SettingListData(3, R.drawable.icon_setting_safetyinfo_n, R.string.SPEEDLIMIT, false));
                this.list.add(new SettingListData(3, R.drawable.icon_setting_autozoom_n, R.string.AUTOZOOM, false));
                this.list.add(new SettingListData(3, R.drawable.icon_setting_fuelcost_kr_n, R.string.FUELCOST, false));
                this.list.add(new SettingListData(3, R.drawable.icon_setting_restriction_n, R.string.RESTRICTION_ALERTS, false));
                break;
            }
            // Six rows, all with code 3; CARSYMBOL uses icon_vpi_1 rather than an icon_setting_
            // drawable.
            case FLAG_DISPLAY_MAIN : {
                this.list.add(new SettingListData(3, R.drawable.icon_setting_displaysetting_n, R.string.MAP_MODE, false));
                this.list.add(new SettingListData(3, R.drawable.icon_setting_colormode_n, R.string.COLORMODE, false));
                this.list.add(new SettingListData(3, R.drawable.icon_setting_labelonmap_n, R.string.LABELONMAP, false));
                this.list.add(new SettingListData(3, R.drawable.icon_setting_km_n, R.string.UNITS, false));
                this.list.add(new SettingListData(3, R.drawable.icon_setting_color_mr_n, R.string.MAPCOLORS, false));
                this.list.add(new SettingListData(3, R.drawable.icon_vpi_1, R.string.CARSYMBOL, false));
                break;
            }
            // Three rows with code 2; N3DVIEW is the one passed true.
            case FLAG_DISPLAY_VIEWMODE : {
                this.list.add(new SettingListData(2, R.drawable.icon_setting_trackup_n, R.string.TRACKUP, false));
                this.list.add(new SettingListData(2, R.drawable.icon_setting_northup_n, R.string.NORTHUP, false));
                this.list.add(new SettingListData(2, R.drawable.icon_setting_3d_n, R.string.N3DVIEW, true));
                break;
            }
            // Three rows with code 2, with DAY passed true; AUTOM reuses the colour mode icon from
            // FLAG_DISPLAY_MAIN.
            case FLAG_DISPLAY_DAYNIGHT : {
                this.list.add(new SettingListData(2, R.drawable.icon_setting_day_n, R.string.DAY, true));
                this.list.add(new SettingListData(2, R.drawable.icon_setting_night_n, R.string.NIGHT, false));
                this.list.add(new SettingListData(2, R.drawable.icon_setting_colormode_n, R.string.AUTOM, false));
                break;
            }
            // POISYMBOLNAME has code 3, while the other two rows have 1.
            case FLAG_DISPLAY_LABEL : {
                this.list.add(new SettingListData(3, R.drawable.icon_setting_poisymbol_n, R.string.POISYMBOLNAME, false));
                this.list.add(new SettingListData(1, R.drawable.icon_setting_favsymbol_n, R.string.FAVORITESSYMBOLNAME, false));
                this.list.add(new SettingListData(1, R.drawable.icon_setting_stname_n, R.string.STREETNAME, false));
                break;
            }
            // Nine point-of-interest categories, each with code 1 and false, added in the order
            // the menu lists them.
            case FLAG_DISPLAY_LABEL_SYMBOL : {
                this.list.add(new SettingListData(1, R.drawable.icon_poi_fuel_n, R.string.FUELAUTO, false));
                this.list.add(new SettingListData(1, R.drawable.icon_poi_food_n, R.string.FOODNIGHTLIFE, false));
                this.list.add(new SettingListData(1, R.drawable.icon_poi_park_n, R.string.TRAVELLODGING, false));
                this.list.add(new SettingListData(1, R.drawable.icon_poi_shopping_n, R.string.SHOPPINGSERVICES, false));
                this.list.add(new SettingListData(1, R.drawable.icon_poi_bank_n, R.string.BANKINGFINANCIAL, false));
                this.list.add(new SettingListData(1, R.drawable.icon_poi_elementary_n, R.string.COMMUNITYEMERGENCY, false));
                this.list.add(new SettingListData(1, R.drawable.icon_poi_leisure_n, R.string.SPORTSENTERTAINMENT, false));
                this.list.add(new SettingListData(1, R.drawable.icon_poi_culture_n, R.string.TOURISTCULTURAL, false));
                this.list.add(new SettingListData(1, R.drawable.icon_poi_dealer_n, R.string.OTHERBUSINESSES, false));
                break;
            }
            // MILES then KILOMETERS, both false; KILOMETERS reuses the icon of the UNITS row in
            // FLAG_DISPLAY_MAIN.
            case FLAG_DISPLAY_UNIT : {
                this.list.add(new SettingListData(2, R.drawable.icon_setting_mi_n, R.string.MILES, false));
                this.list.add(new SettingListData(2, R.drawable.icon_setting_km_n, R.string.KILOMETERS, false));
                break;
            }
            // Five rows from MANUAL to MIN30, each with code 2 and false.
            case FLAG_TRAFFIC_CYCLE : {
                this.list.add(new SettingListData(2, R.drawable.icon_setting_update_m_n, R.string.MANUAL, false));
                this.list.add(new SettingListData(2, R.drawable.icon_setting_update_5_n, R.string.MIN05, false));
                this.list.add(new SettingListData(2, R.drawable.icon_setting_update_10_n, R.string.MIN10, false));
                this.list.add(new SettingListData(2, R.drawable.icon_setting_update_20_n, R.string.MIN20, false));
                this.list.add(new SettingListData(2, R.drawable.icon_setting_update_30_n, R.string.MIN30, false));
                break;
            }
            // Covers FLAG_LANGUAGE_MAIN, FLAG_GUIDE_AUTOZOOM, FLAG_GUIDE_FUEL,
            // FLAG_DISPLAY_MAPCOLOR, FLAG_DISPLAY_CARSYMBOL (screens of their own), FLAG_VOLUME_MAIN, FLAG_SPEED_LIMIT,
            // FLAG_TRAFFIC_EVENT, FLAG_MY_VEHICLE, FLAG_RESET and any unknown value. All of them
            // return the list unchanged, which is empty on a first call.
            default : {
                break;
            }
        }

        return this.list;
    }
}
