package gogo3.googleplaces;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavalio.NAVLINK_RC_PLACE_SEARCH_INFO;
import com.quavalio.POSITIONING_RESULT;
import com.util.OrientationControl;
import com.util.StringUtil;

import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.R;
import gogo3.poi.POISearchListItem;

import java.util.ArrayList;

/**
 * Multiple business results search List (ListActivity or ListView)
 */
public class SearchResultListAdapter extends BaseAdapter{

    private Activity activity;   
    private static class ViewHolder{
        public ImageView img_onshot_icon;
        public TextView tv_onshot_title;
        public TextView tv_onshot_address;
        public TextView tv_onshot_distance;
    }

    /**
     * Selects which list backs getCount, getItem and getView. The other list may be null or hold
     * stale data.
     */
    public boolean isSearchList = true;
    private int mSelectedIndex = -1;
    private ArrayList<NAVLINK_RC_PLACE_SEARCH_INFO> searchList;
    private ArrayList<POISearchListItem>    poiList;
    
    /**
     * Instantiates a new search result list adapter.
     * @param activity the owner
     */
    public SearchResultListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Sets the item list.
     * @param dataList the new item list, NAVLINK_RC_PLACE_SEARCH_INFO or POISearchListItem class type expected
     */
    @SuppressWarnings("unchecked")
    public void setItemList(ArrayList<?> dataList){
        // The list type is decided from the first element only. A mixed list fails with
        // ClassCastException in getView. An empty input resets to an empty search list and leaves
        // poiList untouched.
        if(dataList.size() > 0){
            if(dataList.get(0) instanceof POISearchListItem){
                // This unchecked cast keeps the caller's list by reference.
                poiList = (ArrayList<POISearchListItem>) dataList;
                isSearchList = false;
            }
            else{
                searchList = (ArrayList<NAVLINK_RC_PLACE_SEARCH_INFO>) dataList;
                isSearchList = true;
            }
        }else{
            searchList = new ArrayList<NAVLINK_RC_PLACE_SEARCH_INFO>();
            isSearchList = true;
        }
    }
    
    /**
     * Sets the selected position to highlight result item
     * @param selectedIdx the new selected position index or -1 to reset
     */
    public void setSelectedPosition(int selectedIdx){
        mSelectedIndex = selectedIdx;
        
        // Marks the data changed so every visible row is rebound.
        notifyDataSetChanged(); // Refresh listView
    }
    
    /**
     * Checks if is search list or POI list.
     * @param dataList the data list
     * @return true, if successful
     */
    public static boolean isSearchList(ArrayList<?> dataList){
        // Follows the same rule as setItemList: an empty list counts as a search list.
        if(dataList.size() > 0){
            return !(dataList.get(0) instanceof POISearchListItem);
        }
        return true;
    }
    
    /**
     * Gets the business search item list
     * @return the item list
     */
    public ArrayList<NAVLINK_RC_PLACE_SEARCH_INFO> getSearchItemList(){
        return searchList;
    }
    
    /**
     * Gets the POI list
     * @return the POI item list
     */
    public ArrayList<POISearchListItem> getPOIItemList(){
        return poiList;
    }
    
    @Override
    public int getCount() {
        // Until setItemList runs, isSearchList is true and searchList is null, so this throws.
        return (isSearchList)? searchList.size() : poiList.size();
    }

    @Override
    public Object getItem(int position) {
        return (isSearchList)? searchList.get(position) : poiList.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup reuseView) {
        View view = convertView;
        ViewHolder holder = null;
        if (view == null) {
            
            // The parent is null, so the root layout params are set explicitly at the end of
            // getView.
            view = activity.getLayoutInflater().inflate(R.layout.listrow_search_result, null);
            holder = new ViewHolder();
            
            holder.img_onshot_icon = (ImageView)view.findViewById(R.id.img_onshot_icon);
            holder.tv_onshot_title = (TextView) view.findViewById(R.id.tv_onshot_title);
            holder.tv_onshot_address = (TextView) view.findViewById(R.id.tv_onshot_address);
            holder.tv_onshot_distance = (TextView) view.findViewById(R.id.tv_onshot_distance);

            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }
            
        if(isSearchList){
            // NAVLINK_RC_PLACE_SEARCH_INFO
            NAVLINK_RC_PLACE_SEARCH_INFO placeSearchInfo = (NAVLINK_RC_PLACE_SEARCH_INFO) getItem(position);
            
            // Result types 3 to 7 take their icon from wCategory. All other types use sCategory.
            if(placeSearchInfo.wResultType > 2 && placeSearchInfo.wResultType < 8){     // result is not Business category
                // draw ICON
                holder.img_onshot_icon.setImageResource(MapSearchProcess.getCategoryImage(placeSearchInfo.wCategory));
            }else    // result is Business from POI search
                holder.img_onshot_icon.setImageResource(MapSearchProcess.getCategoryImage(placeSearchInfo.sCategory));
            
            // draw TITLE
            if(placeSearchInfo.getFeatureName().length() > 0){
                holder.tv_onshot_title.setText(placeSearchInfo.getFeatureName());   // only for business
                holder.tv_onshot_address.setText(placeSearchInfo.getFullAddress());
            }else{
                holder.tv_onshot_title.setText(placeSearchInfo.m_addrInfo.GetAddressTitle());
                holder.tv_onshot_address.setText(placeSearchInfo.m_addrInfo.GetSubAddress());
            }
            
            // draw distance string
            POSITIONING_RESULT currPosResult = new POSITIONING_RESULT();
            // The current position is fetched again for every row bound, so distances follow the
            // map position at draw time.
            EnNavCore2Activity.GetCurrentPosResult(currPosResult, 1); // current position on map
            double distance = StringUtil.getDistanceBetweenTwoPoint(currPosResult.ptResult, placeSearchInfo.ptResultWorld);
            // The constructor accepts any Activity, but this cast throws ClassCastException unless
            // it is an EnActivity.
            holder.tv_onshot_distance.setText(StringUtil.GetDistanceString((EnActivity)activity, distance, false));
            
        }else{
            // POISearchListItem
            POISearchListItem poiItem = (POISearchListItem) getItem(position);
            // draw ICON
            holder.img_onshot_icon.setImageResource(MapSearchProcess.getCategoryImage(poiItem.iconID));
            
            // POI rows use their stored distance rather than recomputing it from the current
            // position.
            holder.tv_onshot_title.setText(poiItem.POI);
            holder.tv_onshot_address.setText(poiItem.address);
            
            // draw distance string
            holder.tv_onshot_distance.setText(StringUtil.GetDistanceString((EnActivity)activity, poiItem.distance, false));
        }
        
        // row height depends on orientation
        if(OrientationControl.isPortrait(activity)){
            // Row height is recomputed on every bind because the orientation can change while
            // views are recycled. Landscape passes 8 to getDisplayHeightDiv.
            int listHeight = (int) activity.getResources().getDimension(R.dimen.autocomp_list_height);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listHeight));
        }
        else	// LANDSCAPE mode
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StringUtil.getDisplayHeightDiv(activity, 8)));

        return view;
    }

}
