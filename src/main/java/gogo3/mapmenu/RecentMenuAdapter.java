/*
 * Adapts a list of recent destinations into square grid cells. Each cell shows a direction arrow,
 * a distance from the current position and the place name. The constructor pads the caller's list
 * in place with nulls up to the slot count that the screen height allows. getView draws each null
 * as an empty button. Unlike the favorites grid, items are shown in list order.
 */
package gogo3.mapmenu;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavalio.ENPOINT;
import com.quavalio.PointInfo;
import com.quavalio.RecentInfo;
import com.util.OrientationControl;
import com.util.StringUtil;

import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.R;

import java.util.List;

public class RecentMenuAdapter extends BaseAdapter {

    private Activity activity;
    private List<RecentInfo> itemList;
    /**
     * The new list replaces the old one as given, without the padding the constructor applies.
     */
    public void setItemList(List<RecentInfo> itemList) {
        this.itemList = itemList;
    }

    public List<RecentInfo> getItemList() {
        return itemList;
    }

    public RecentMenuAdapter(Activity context, List<RecentInfo> itemList) {

        this.activity = context;
        this.itemList = itemList;

        int widthCount = StringUtil.getDisplayWidthDiv(activity, 5);
        // The slot target is StringUtil.getDisplayHeightDiv with the portrait cell size as
        // divisor, plus one in any orientation other than portrait.
        int heightCount = StringUtil.getDisplayHeightDiv(activity, widthCount);
        int orientation = activity.getResources().getConfiguration().orientation;

        if (orientation != Configuration.ORIENTATION_PORTRAIT) {
            heightCount = heightCount + 1;
        }

        // Pad the list with empty slots so the grid is filled
        if (this.itemList.size() < heightCount) {
            // Appending nulls changes the list the caller passed in. For example, 1 recent item
            // with a target of 5 gets four nulls and a count of 5, while a list already at the
            // target is not touched.
            int start = this.itemList.size();
            for (int i = start; i < heightCount; i++) {
                this.itemList.add(null);
            }
        }
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (itemList.get(position) != null) {
            // A fresh row is inflated for every position, with no parent and without reusing
            // convertView. Its size is then fixed by the square layout params set below.
            view = activity.getLayoutInflater().inflate(R.layout.basic_listrow_subslide, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.direction = (ImageView) view.findViewById(R.id.arrow);
            viewHolder.distance = (TextView) view.findViewById(R.id.distance);
            viewHolder.name = (TextView) view.findViewById(R.id.destination);
            view.setTag(viewHolder);

            int width = 0;
            // The cell side is the display width divided by 5 in portrait and by 8 otherwise.
            if (OrientationControl.isPortrait(activity)) {
                width = StringUtil.getDisplayWidthDiv(activity, 5);
            } else {
                width = StringUtil.getDisplayWidthDiv(activity, 8);
            }
            view.setLayoutParams(new AbsListView.LayoutParams(width, width));

            PointInfo currentPoint = StringUtil.getCurrentLocationInfo();

            RecentInfo fav = (RecentInfo) this.getItem(position);
            ENPOINT p_p = null;
            ENPOINT c_p = null;

            // A zero on either coordinate means the entry has no usable position. The cell then
            // shows the fixed arrow image for index 12 and no distance, instead of values computed
            // from the current location.
            if (fav.mPointInfo.m_x == 0 || fav.mPointInfo.m_y == 0) {
            } else {
                p_p = new ENPOINT(fav.mPointInfo.m_x, fav.mPointInfo.m_y);
                c_p = new ENPOINT(currentPoint.m_x, currentPoint.m_y);
            }

            int image = 0;
            if (fav.mPointInfo.m_x == 0 || fav.mPointInfo.m_y == 0) {
                image = StringUtil.getAngleImageResource(12);
            } else {
                int angleNumber = StringUtil.getAngleNumber(p_p, c_p);
                image = StringUtil.getAngleImageResource(angleNumber);
            }

            viewHolder.direction.setImageResource(image);

            String dis;
            if (fav.mPointInfo.m_x == 0 || fav.mPointInfo.m_y == 0) {
                dis = "";
            } else {
                dis = StringUtil.GetDistanceString((EnActivity) activity, StringUtil.getDistanceBetweenTwoPoint(fav.mPointInfo.m_x, fav.mPointInfo.m_y, currentPoint.m_x, currentPoint.m_y), true);
            }

            viewHolder.distance.setText(dis);
            String dName = fav.mPointInfo.GetName();
            viewHolder.name.setText(dName);
        }
        // Empty Button
        else {
            // A padding slot becomes a plain button with the same square size, so the grid stays
            // aligned.
            view = activity.getLayoutInflater().inflate(R.layout.basic_listbutton_noslide, null);

            // Setting size
            int width = 0;
            if (OrientationControl.isPortrait(activity)) {
                width = StringUtil.getDisplayWidthDiv(activity, 5);
            } else {
                width = StringUtil.getDisplayWidthDiv(activity, 8);
            }
            view.setLayoutParams(new AbsListView.LayoutParams(width, width));
        }
        return view;
    }

    private class ViewHolder {

        ImageView direction;
        TextView distance;
        TextView name;
    }
}
