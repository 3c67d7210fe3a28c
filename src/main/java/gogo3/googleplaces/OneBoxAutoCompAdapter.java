/*
 * Turns a list of place-search auto-complete suggestions into list rows, each with an icon, a
 * title and, for most types, an address. getView reuses each row through a ViewHolder kept in the
 * view tag. It picks the icon from the suggestion's type and highlights the text last passed to
 * setInputText inside the title. refreshData swaps in a whole new list and redraws, while
 * setInputText only takes effect at the next redraw.
 */
package gogo3.googleplaces;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quavalio.NAVLINK_RC_AUTO_POPULATE_RESULT_FOR_PLACE_SEARCH;
import com.util.OrientationControl;
import com.util.StringUtil;

import gogo3.ennavcore2.R;

import java.util.ArrayList;

public class OneBoxAutoCompAdapter extends BaseAdapter{

    private Activity mActivity;
    /**
     * Held by reference and must not be null, since getCount calls size on it directly.
     */
    private ArrayList<NAVLINK_RC_AUTO_POPULATE_RESULT_FOR_PLACE_SEARCH> dataList;   
    private static class ViewHolder{
        ImageView img_onshot_icon;
        TextView tv_onshot_title;
        TextView tv_onshot_address;
    }
    
    /**
     * Starts empty, so titles show unhighlighted until setInputText is called; a null input would
     * fail at inputText.length() in getView.
     */
    private String inputText = "";
    
    public OneBoxAutoCompAdapter(Activity activity, ArrayList<NAVLINK_RC_AUTO_POPULATE_RESULT_FOR_PLACE_SEARCH> list) {
        this.mActivity = activity;
        this.dataList = list;
    }

    public void setInputText(String input){
        inputText = input;
    }
    
    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change meaning whenever refreshData replaces the
        // list.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup reuseView) {

        View view = convertView;
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so the row gets its layout params by hand here and again
            // below.
            view = mActivity.getLayoutInflater().inflate(R.layout.listrow_search_autocomp, null);
            holder = new ViewHolder();
            
            holder.img_onshot_icon = (ImageView)view.findViewById(R.id.img_onshot_icon);            
            holder.tv_onshot_title = (TextView) view.findViewById(R.id.tv_onshot_title);
            holder.tv_onshot_address = (TextView) view.findViewById(R.id.tv_onshot_address);

            int listHeight = (int) mActivity.getResources().getDimension(R.dimen.autocomp_list_height);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listHeight));
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }        
        NAVLINK_RC_AUTO_POPULATE_RESULT_FOR_PLACE_SEARCH suggestItem = (NAVLINK_RC_AUTO_POPULATE_RESULT_FOR_PLACE_SEARCH) getItem(position);
        
        // draw ICON
        int iconResId = R.drawable.icon_sea_recent2;
        // Any type other than 1 to 4 keeps the default recent icon; for example, type 0 or 7 both
        // show icon_sea_recent2, while type 4 uses the item's own categoryIconId.
        if(suggestItem.getType() < 6){
            switch(suggestItem.getType()){
            case 1:
                iconResId = R.drawable.icon_sea_contact;
                break;
            case 2:
                iconResId = R.drawable.icon_sea_fav;
                break;
            case 3:
                iconResId = R.drawable.icon_sea_recent1;
                break;
            case 4:
                iconResId = suggestItem.categoryIconId;
                break;
            }
        }
        holder.img_onshot_icon.setImageResource(iconResId);

        // draw TITLE
        if(suggestItem.getType() == 4){
            // Type 4 rows show only the title in the highlight color; the address line is hidden.
            holder.tv_onshot_title.setText(suggestItem.getTitle());
            holder.tv_onshot_title.setTextColor(ContextCompat.getColor(mActivity, R.color.place_title_highlight_color));
            holder.tv_onshot_title.setVisibility(View.VISIBLE);
            holder.tv_onshot_address.setVisibility(View.GONE);
        }else{
            holder.tv_onshot_title.setText(suggestItem.getTitle());
            
             if(inputText.length() > 0){    // check if input text contains auto-complete text
                 // The return value says whether inputText occurs in the title; when it does not,
                 // the title is hidden and only the address line can show.
                 boolean hasSubStr = StringUtil.setTextWithSpan(mActivity, suggestItem.getTitle(), inputText, holder.tv_onshot_title);
                 if(hasSubStr)
                     holder.tv_onshot_title.setVisibility(View.VISIBLE);
                 else
                     holder.tv_onshot_title.setVisibility(View.GONE);
            }else{                
                // The color is reset because a recycled row may still carry the highlight color
                // from a type 4 row.
                holder.tv_onshot_title.setTextColor(ContextCompat.getColor(mActivity, R.color.place_title_color));
                holder.tv_onshot_title.setVisibility(View.VISIBLE);
            }   
            // draw ADDRESS after title
            if(suggestItem.getFullAddress().length() > 0){
                holder.tv_onshot_address.setText(suggestItem.getFullAddress());
                holder.tv_onshot_address.setVisibility(View.VISIBLE);
            }else{
                holder.tv_onshot_address.setVisibility(View.GONE);
            }
        }
        
        // Row height is set on every bind, not just on inflate, so recycled rows follow the
        // current orientation. Portrait uses the fixed autocomp_list_height dimension, and
        // landscape uses StringUtil.getDisplayHeightDiv with divisor 8.
        if(OrientationControl.isPortrait(mActivity)){   // PORTRAIT mode
            int listHeight = (int) mActivity.getResources().getDimension(R.dimen.autocomp_list_height);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listHeight));
        }
        else{   // LANDSCAPE mode
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StringUtil.getDisplayHeightDiv(mActivity, 8)));
        }

        return view;
    }

    /**
     * Update list with new items
     * @param _dataList just a new list
     */
    public void refreshData(ArrayList<NAVLINK_RC_AUTO_POPULATE_RESULT_FOR_PLACE_SEARCH> _dataList)
    {
        // After the list is replaced, notifyDataSetChanged makes the attached list view call
        // getCount and getView again against the new list.
        dataList = _dataList;
        notifyDataSetChanged();
    }
    
}
