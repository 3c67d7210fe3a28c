/*
 * Builds a fixed list of slide-menu rows for one of four modes and renders them in a list. The
 * constructor stores the activity and mode, then calls getSlideList, which fills the list once.
 * getView reads each SliderListItem and inflates either a section-title layout (isbody false) or
 * an icon-and-text body layout (isbody true). getSlideList is private and runs only from the
 * constructor, so the rows and mode are fixed for the life of an instance.
 */
package gogo3.mapmenu;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.R;

import java.util.ArrayList;
import java.util.List;

public class SliderAdapter extends BaseAdapter {
    /**
     * Must be an EnNavCore2Activity, because getSlideList casts it; any other Activity makes the
     * constructor throw ClassCastException.
     */
    private Activity context = null;
    private List<SliderListItem> list = null;
    /**
     * Holds one of the SLIDE_* constants; a value that matches no case leaves the list empty, so
     * getCount returns 0.
     */
    private int listMode = 0;

    /**
     * Mode values passed as flag to the constructor; the SLIDE_MENU and SLIDE_SETTING lists start
     * with title rows, while both _ML lists hold only body rows.
     */
    public static final int SLIDE_MENU = 0;
    public static final int SLIDE_SETTING = 1;
    public static final int SLIDE_SETTING_ML = 2;
    public static final int SLIDE_ROUTE_ML = 3;

    /**
     * Caches a row's child views on the row through setTag; image and check stay null on title
     * rows.
     */
    private static class ViewHolder {
        public ImageView image;
        public TextView text;
        public ImageView check;

    }


    /**
     * The list is built here, so it is complete before the adapter is attached to any view.
     */
    public SliderAdapter(Activity context, int flag) {
        super();
        this.context = context;
        listMode = flag;
        getSlideList();
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position can double as the id because the list does not change after construction.
        return position;
    }

    // screen data set
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and every call inflates a fresh row, so a row is never bound with
        // the wrong one of the two layouts, at the cost of one inflate per row.
        SliderListItem slideListItem = (SliderListItem) getItem(position);
        View v;
        if (slideListItem.isbody) {

            ViewHolder holder = null;
            v = context.getLayoutInflater().inflate(R.layout.basic_listrow_slidebody, parent, false);
            holder = new ViewHolder();
            holder.image = v.findViewById(R.id.slide_body_logo);
            holder.text = v.findViewById(R.id.slide_body_text);
            // The arrow view is looked up but left as the layout defines it.
            holder.check = (ImageView) v.findViewById(R.id.slide_body_arrow);
            v.setTag(holder);

            // imageID is a drawable resource id; title rows carry 0 but never reach this branch.
            holder.image.setImageResource(slideListItem.imageID);
            holder.text.setText(slideListItem.textID);


        } else {

            ViewHolder holder = null;
            v = context.getLayoutInflater().inflate(R.layout.basic_listrow_slidetitle, parent, false);

            holder = new ViewHolder();
            holder.text = v.findViewById(R.id.slide_title_text);
            v.setTag(holder);

            // textID is a string resource id, so setText resolves the text from resources.
            holder.text.setText(slideListItem.textID);

        }

        v.setNextFocusLeftId(v.getId());
        v.setNextFocusRightId(v.getId());
        return v;
    }

    // data list init
    @SuppressWarnings("deprecation")
    private void getSlideList() {
        list = null;

        list = new ArrayList<SliderListItem>();

        ((EnNavCore2Activity) context).GetConfig();

        switch (listMode) {
            // Section titles (image 0, isbody false) each followed by their body rows: a title
            // with two items, then a title with four, eight rows in all.
            case SLIDE_MENU:
                list.add(new SliderListItem(0, R.string.MENU_FAVORITES, false));
                list.add(new SliderListItem(R.drawable.icon_menu_favorite_n, R.string.FAVORITES, true));
                list.add(new SliderListItem(R.drawable.icon_menu_near_n, R.string.FINDNEARBYPOI, true));


                list.add(new SliderListItem(0, R.string.MENU_ADVANCED_SEARCH, false));
                list.add(new SliderListItem(R.drawable.icon_menu_address_n, R.string.ADDRESS, true));
                list.add(new SliderListItem(R.drawable.icon_menu_namesearch_n, R.string.POI, true));
                list.add(new SliderListItem(R.drawable.icon_menu_contacts_n, R.string.CONTACTS, true));
                list.add(new SliderListItem(R.drawable.icon_menu_itinerary_n, R.string.ITINERARY, true));

                break;

            // One title row followed by twelve body rows, thirteen rows in total.
            case SLIDE_SETTING:

                // main setting menu

                list.add(new SliderListItem(0, R.string.SETTINGS, false));

                list.add(new SliderListItem(R.drawable.icon_setting_traffic_n, R.string.MY_VEHICLE, true));
                list.add(new SliderListItem(R.drawable.icon_setting_routeoption_n, R.string.ROUTINGOPTIONS, true));
                list.add(new SliderListItem(R.drawable.icon_setting_guidance_n, R.string.GUIDANCESETTING, true));
                list.add(new SliderListItem(R.drawable.icon_menu_display_n, R.string.DISPLAYSETTING, true));
                list.add(new SliderListItem(R.drawable.icon_setting_home, R.string.HOMESETTING, true));
                list.add(new SliderListItem(R.drawable.icon_setting_office, R.string.OFFICESETTING, true));
                list.add(new SliderListItem(R.drawable.icon_setting_account_n, R.string.MYACCOUNT, true));
                list.add(new SliderListItem(R.drawable.icon_setting_download_n, R.string.MAPDOWNLOAD, true));
                list.add(new SliderListItem(R.drawable.icon_setting_policy_n, R.string.TERMS, true));
                list.add(new SliderListItem(R.drawable.icon_setting_info_n, R.string.ABOUT, true));
                list.add(new SliderListItem(R.drawable.icon_setting_reset_n, R.string.RESET, true));
                list.add(new SliderListItem(R.drawable.icon_setting_exit_n, R.string.QUIT, true));

                break;


            // Six body rows and no title, so every row uses the body layout.
            case SLIDE_SETTING_ML:

                list.add(new SliderListItem(R.drawable.icon_setting_routeoption_n, R.string.ROUTINGOPTIONS, true));
                list.add(new SliderListItem(R.drawable.icon_setting_guidance_n, R.string.GUIDANCESETTING, true));
                list.add(new SliderListItem(R.drawable.icon_setting_unit_mr_n, R.string.UNITS, true));
                list.add(new SliderListItem(R.drawable.icon_setting_color_mr_n, R.string.COLORMODE, true));
                list.add(new SliderListItem(R.drawable.icon_setting_reset_n, R.string.RESET, true));
                list.add(new SliderListItem(R.drawable.icon_setting_exit_n, R.string.QUIT, true));

                break;


            // Six route actions, all body rows.
            case SLIDE_ROUTE_ML:

                list.add(new SliderListItem(R.drawable.icon_myroute_simulation_n, R.string.SIMULMODE, true));
                list.add(new SliderListItem(R.drawable.icon_myroute_sum_n, R.string.ROUTESUMMARY, true));
                list.add(new SliderListItem(R.drawable.icon_myroute_fullpath_n, R.string.VIEWROUTE, true));
                list.add(new SliderListItem(R.drawable.icon_myroute_tbt_n, R.string.TURNBYTURN, true));
                list.add(new SliderListItem(R.drawable.icon_myroute_routing_n, R.string.RECALCULATE, true));
                list.add(new SliderListItem(R.drawable.icon_myroute_remove_n, R.string.CLEARROUTE, true));

                break;
        }
    }
}
