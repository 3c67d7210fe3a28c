/*
 * Builds the fixed menu of RV POI categories that RVPOIActivity shows. It has fifteen rows, each
 * made of an icon, a text ID and false. RVPOIActivity uses the row order when it picks an online
 * search key by position.
 */
package gogo3.poi;

import gogo3.ennavcore2.R;

import java.util.ArrayList;

public class RVPOIList
{
    public static final int FLAG_DISPLAY_RVPOI = 0;

    public int flag;
    public ArrayList<RVPOIListData> list;

    public RVPOIList(int flag)
    {
        this.flag = flag;
        this.list = new ArrayList<RVPOIListData>();
    }

    /**
     * Appends to list on every call, so a second call on the same instance duplicates all rows.
     * Any flag other than FLAG_DISPLAY_RVPOI returns the list unchanged, which is empty for a new
     * instance.
     */
    public ArrayList<RVPOIListData> getSettingList()
    {
        if (flag == FLAG_DISPLAY_RVPOI)
        {
            list.add(new RVPOIListData(R.drawable.icon_rv_campground_n, R.string.RV_CAMPGROUND, false));
            list.add(new RVPOIListData(R.drawable.icon_rv_service_n, R.string.RV_SERVICES, false));
            list.add(new RVPOIListData(R.drawable.icon_rv_fuel_n, R.string.RV_GASSTATIONS, false));
            list.add(new RVPOIListData(R.drawable.icon_rv_parking_n, R.string.RV_PARKING, false));
            list.add(new RVPOIListData(R.drawable.icon_rv_rest_n, R.string.RV_RESTAREAS, false));
            list.add(new RVPOIListData(R.drawable.icon_rv_travel_n, R.string.RV_TRAVELCENTERS, false));
            list.add(new RVPOIListData(R.drawable.icon_rv_restaurant_n, R.string.RV_RESTUARANTS, false));
            list.add(new RVPOIListData(R.drawable.icon_rv_attractions_n, R.string.RV_ATTRACTIONS, false));
            list.add(new RVPOIListData(R.drawable.icon_rv_recreation_n, R.string.RV_RECREATION, false));
            list.add(new RVPOIListData(R.drawable.icon_rv_shopping_n, R.string.RV_SHOPPING, false));
            list.add(new RVPOIListData(R.drawable.icon_rv_banks_n, R.string.RV_BANKSATMS, false));
            list.add(new RVPOIListData(R.drawable.icon_rv_art_n, R.string.RV_ENTERTAINMENT, false));
            list.add(new RVPOIListData(R.drawable.icon_rv_medical_n, R.string.RV_MEDICALCARE, false));
            list.add(new RVPOIListData(R.drawable.icon_rv_transit_n, R.string.RV_TRANSIT, false));
            list.add(new RVPOIListData(R.drawable.icon_rv_lodging_n, R.string.RV_LODGING, false));
        }
        return list;
    }
}
