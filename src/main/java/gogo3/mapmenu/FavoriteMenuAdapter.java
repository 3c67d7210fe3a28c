/*
 * Adapts a list of favorites into square grid cells. Each cell shows a direction arrow, a distance
 * from the current position and the place name. The constructor pads the caller's list in place
 * with null entries until it reaches the number of slots the screen height allows. It keeps the
 * count of real entries in realCount. getView maps positions so that the real favorites appear in
 * reverse order, and it draws each null slot as an empty button.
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
import com.quavalio.POSITIONING_RESULT;
import com.quavalio.PointInfo;
import com.util.OrientationControl;
import com.util.StringUtil;

import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.R;
import gogo3.favorite.Favorite;

import java.util.List;

public class FavoriteMenuAdapter extends BaseAdapter {

    /**
     * Number of real favorites before padding. The list size includes the padding, so getView
     * needs this count to tell real entries from empty slots.
     */
    public int realCount = 0;
    Activity context;
    private List<Favorite> favorites;
    public FavoriteMenuAdapter(Activity context, List<Favorite> favorites) {
        this.context = context;
        this.favorites = favorites;
        // The slot target comes from StringUtil.getDisplayHeightDiv, using the portrait cell size
        // as its divisor. Any orientation other than portrait adds one more slot.
        int widthCount = StringUtil.getDisplayWidthDiv(context, 5);
        int heightCount = StringUtil.getDisplayHeightDiv(context, widthCount);

        int orientation = context.getResources().getConfiguration().orientation;

        if (orientation != Configuration.ORIENTATION_PORTRAIT) {
            heightCount = heightCount + 1;
        }
        realCount = favorites.size();
        // Pad the list with empty slots so the grid is filled
        if (this.favorites.size() < heightCount) {
            // Padding modifies the list object passed in. For example, with a target of 6 and 2
            // favorites, four nulls are appended and getCount returns 6. A list already at or
            // above the target is left unchanged.
            int start = this.favorites.size();
            for (int i = start; i < heightCount; i++) {
                this.favorites.add(null);
            }
        }
    }

    @Override
    public int getCount() {
        return favorites.size();
    }

    @Override
    public Object getItem(int position) {
        return favorites.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        // Show the real favorites in reverse order
        if (realCount > 1 && position < realCount) {
            // Only indexes below realCount are mirrored. With 3 favorites, positions 0, 1 and 2
            // read entries 2, 1 and 0, and positions from 3 up still read the padding nulls.
            position = realCount - 1 - position;
        }

        Favorite fav = (Favorite) this.getItem(position);
        if (fav != null) {

            // A new row is inflated on every call. convertView is not reused, and the holder is
            // only attached as a tag.
            view = context.getLayoutInflater().inflate(R.layout.basic_listrow_subslide, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.direction = (ImageView) view.findViewById(R.id.arrow);
            viewHolder.distance = (TextView) view.findViewById(R.id.distance);
            viewHolder.name = (TextView) view.findViewById(R.id.destination);
            view.setTag(viewHolder);

            int width = 0;
            if (OrientationControl.isPortrait(context)) {
                // The cell side is the display width divided by 5 in portrait and by 8 otherwise,
                // and the cell is square.
                width = StringUtil.getDisplayWidthDiv(context, 5);
            } else {
                width = StringUtil.getDisplayWidthDiv(context, 8);
            }
            view.setLayoutParams(new AbsListView.LayoutParams(width, width));

            Favorite fav1 = (Favorite) this.getItem(position);
            PointInfo currentPoint = StringUtil.getCurrentLocationInfo();
            PointInfo compPoint = fav1.pointInfo;
            POSITIONING_RESULT positioning_result = new POSITIONING_RESULT();
            EnNavCore2Activity.GetCurrentPosResult(positioning_result, 0);

            int angle = positioning_result.lHeadingWorldDeg10;

            ENPOINT p_p = null;
            ENPOINT c_p = null;

            // A zero on either coordinate marks a favorite without a usable position. Such a cell
            // gets the fixed arrow image for index 12 and an empty distance instead of values
            // computed against the current location.
            if (compPoint.m_x == 0 || compPoint.m_y == 0) {
            } else {
                p_p = new ENPOINT(compPoint.m_x, compPoint.m_y);
                c_p = new ENPOINT(currentPoint.m_x, currentPoint.m_y);
            }

            int image = 0;
            if (compPoint.m_x == 0 || compPoint.m_y == 0) {
                image = StringUtil.getAngleImageResource(12);
            } else {
                int angleNumber = StringUtil.getAngleNumber(p_p, c_p);
                image = StringUtil.getAngleImageResource(angleNumber);
            }

            viewHolder.direction.setImageResource(image);

            String dis;
            if (fav.pointInfo.m_x == 0 || fav.pointInfo.m_y == 0 ) {
                dis = "";
            } else {
                dis = StringUtil.GetDistanceString((EnActivity) context, StringUtil.getDistanceBetweenTwoPoint(fav.pointInfo.m_x, fav.pointInfo.m_y, currentPoint.m_x, currentPoint.m_y), true);
            }

            viewHolder.distance.setText(dis);

            String dName = fav.pointInfo.GetName();
            viewHolder.name.setText(dName);
        }
        // Empty Button
        else {
            // A padding slot gets a plain button sized like the real cells, so the grid stays
            // uniform.
            view = context.getLayoutInflater().inflate(R.layout.basic_listbutton_noslide, null);

            // Setting size
            int width = 0;
            if (OrientationControl.isPortrait(context)) {
                width = StringUtil.getDisplayWidthDiv(context, 5);
            } else {
                width = StringUtil.getDisplayWidthDiv(context, 8);
            }
            view.setLayoutParams(new AbsListView.LayoutParams(width, width));
        }
        return view;
    }

    public class ViewHolder {

        ImageView direction;
        TextView distance;
        TextView name;

    }

    public void closeAdapter() {
    }
}
