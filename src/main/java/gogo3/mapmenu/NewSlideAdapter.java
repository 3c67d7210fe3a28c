/*
 * Supplies the groups and rows of an expandable slide menu. The constructor calls getSlideList,
 * which builds the group titles in gList and a matching list of SliderListItem rows per group in
 * chList. Only SLIDE_MENU mode fills these lists. In any other mode both stay empty and no groups
 * are shown. getGroupView and getChildView reuse recycled rows through a ViewHolder tag. The
 * NavLink connection state is read twice: once when the itinerary icon is chosen at build time,
 * and again on each render to gray out and disable that row.
 */
package gogo3.mapmenu;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.R;

import java.util.ArrayList;

public class NewSlideAdapter extends BaseExpandableListAdapter {

    /**
     * The context is cast to Activity here, and getSlideList casts it to EnNavCore2Activity, so
     * any other Context type fails with ClassCastException during construction.
     */
    private Activity context;
    private ArrayList<String> gList = null;
    private ArrayList<ArrayList<SliderListItem>> chList = null;
    private ArrayList<SliderListItem> chListContent = null;
    private LayoutInflater inflater = null;
    /**
     * One holder field is shared by group and child rendering and is overwritten on each call. It
     * only holds the holder of the row currently being bound.
     */
    private ViewHolder viewHolder = null;
    private int listMode = SLIDE_MENU;
    public static final int SLIDE_MENU = 0;
    public static final int SLIDE_SETTING = 1;

    public NewSlideAdapter(Context c, int mode) {

        this.context = (Activity) c;
        this.inflater = LayoutInflater.from(c);
        this.listMode = mode;
        getSlideList();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.chList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only unique within a group. Group 0 child 2 and group 1 child 2 both
        // report 2.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {

        SliderListItem child = (SliderListItem) getChild(groupPosition, childPosition);
        if (convertView == null) {

            viewHolder = new ViewHolder();
            convertView = context.getLayoutInflater().inflate(R.layout.basic_listrow_slidebody, parent, false);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.slide_body_logo);
            viewHolder.text = (TextView) convertView.findViewById(R.id.slide_body_text);
            viewHolder.check = (ImageView) convertView.findViewById(R.id.slide_body_arrow);
            // The layout's original text colors are captured once, when the row is inflated. A
            // recycled row that was grayed out can then be restored below.
            viewHolder.textColors = viewHolder.text.getTextColors();


            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.image.setImageResource(child.imageID);
        viewHolder.text.setText(child.textID);
        viewHolder.check.setImageResource(R.drawable.icon_select_s);
        // Colors, arrow image and enabled state are reset on every bind. Without this, a recycled
        // view that was once the disabled itinerary row would stay gray when reused for another
        // child.
        viewHolder.text.setTextColor(viewHolder.textColors);
        convertView.setEnabled(true);

        // The itinerary entry is disabled while NavLink is connected
        if (EnNavCore2Activity.isNavLinkConnected() != 0) {
            // Group 1, child 4 is the itinerary row: the fifth child of the Search group in
            // getSlideList. Reordering groups or children moves this target.
            if (groupPosition == 1 && childPosition == 4) {
                viewHolder.text.setTextColor(context.getResources().getColor(R.color.dual_mode_default_text_color));
                viewHolder.check.setImageResource(R.drawable.icon_select_d);
                convertView.setEnabled(false);
            }
        }
        // Pointing left and right focus at the row itself keeps horizontal D-pad moves from
        // leaving the list.
        convertView.setNextFocusLeftId(convertView.getId());
        convertView.setNextFocusRightId(convertView.getId());
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.chList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.gList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return gList.size();
    }

    @Override
    public long getGroupId(int paramInt) {
        return paramInt;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, final ViewGroup parent) {


        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = context.getLayoutInflater().inflate(R.layout.basic_listrow_menu_slidetitle, parent, false);
            viewHolder.text = (TextView) convertView.findViewById(R.id.slide_title_text);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.slide_title_image);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.text.setText(gList.get(groupPosition).toString());
        // The title image shows the open or hidden state and is switched on every bind, because
        // recycled title views can come from either state.
        if (isExpanded) {
            viewHolder.image.setBackgroundResource(R.drawable.bt_menu_open);
        } else {
            viewHolder.image.setBackgroundResource(R.drawable.bt_menu_hide);
        }
        convertView.setNextFocusLeftId(convertView.getId());
        convertView.setNextFocusRightId(convertView.getId());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private void getSlideList() {

        EnNavCore2Activity navCore = (EnNavCore2Activity) context;
        // The configuration is loaded from the activity before the menu lists are built.
        navCore.GetConfig();

        gList = new ArrayList<String>();
        chList = new ArrayList<ArrayList<SliderListItem>>();

        if (listMode == SLIDE_MENU) {

            gList.add(context.getString(R.string.MENU_FAVORITES));
            gList.add(context.getString(R.string.SEARCH));


            // Each title is matched by its localized string and appends exactly one child list.
            // This keeps chList index i paired with gList index i. A title that matched no branch
            // would add nothing and shift every later group's children.
            for (int i = 0; i < this.gList.size(); i++) {
                if (gList.get(i).toString().equals(context.getString(R.string.MENU_FAVORITES))) {
                    chListContent = new ArrayList<SliderListItem>();
                    chListContent.add(new SliderListItem(R.drawable.icon_menu_favorite_n, R.string.FAVORITES, true));
                    chListContent.add(new SliderListItem(R.drawable.icon_menu_near_n, R.string.RVPOICATE, true));
                    chListContent.add(new SliderListItem(R.drawable.icon_menu_recent_n, R.string.RECENTLIST, true));
                    this.chList.add(chListContent);
                } else if (gList.get(i).toString().equals(context.getString(R.string.SEARCH))) {
                    chListContent = new ArrayList<SliderListItem>();
                    chListContent.add(new SliderListItem(R.drawable.icon_menu_address_n, R.string.ADDRESS, true));
                    chListContent.add(new SliderListItem(R.drawable.icon_menu_namesearch_n, R.string.POI, true));
                    chListContent.add(new SliderListItem(R.drawable.icon_menu_contacts_n, R.string.CONTACTS, true));
                    chListContent.add(new SliderListItem(R.drawable.icon_menu_emergency_n, R.string.EMERGENCY, true));
                    // The itinerary icon reflects the connection state when the adapter is built,
                    // since getSlideList runs only from the constructor. getChildView rechecks the
                    // state on each render.
                    if (EnNavCore2Activity.isNavLinkConnected() != 0) {
                        chListContent.add(new SliderListItem(R.drawable.icon_menu_itinerary_d, R.string.ITINERARY, true));
                    } else {
                        chListContent.add(new SliderListItem(R.drawable.icon_menu_itinerary_n, R.string.ITINERARY, true));
                    }
                    this.chList.add(chListContent);
                } else if (gList.get(i).toString().equals(context.getString(R.string.MORE))) {
                    chListContent = new ArrayList<SliderListItem>();
                    chListContent.add(new SliderListItem(R.drawable.icon_menu_traffic_n, R.string.TRAFFIC, true));
                    this.chList.add(chListContent);
                }
            }
        }
    }

    private int getCount() {
        return gList.size() + chList.size();
    }

    /**
     * Group rows fill only text and image, so check and textColors stay null in a holder created
     * by getGroupView.
     */
    class ViewHolder {
        public ImageView image;
        public ImageView check;
        public TextView text;
        public ColorStateList textColors;
    }
}
