/*
 * Binds RVPOIListItem entries to two-line list rows that show the title, address, distance and a
 * direction arrow. Inflated rows are reused through a view holder kept in the view tag. When
 * redString is set, the first place where it occurs in the title is colored red; the match ignores
 * case and skips spaces in the title. The owning Activity must also be an EnActivity, because the
 * distance text is formatted through it.
 */
package gogo3.poi;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.util.StringUtil;

import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.R;

import java.util.List;

public class RVPOIItemListAdapter extends BaseAdapter
{
    /**
     * Only replaces the reference; this method does not refresh the view.
     */
    public void setPoiList(List<RVPOIListItem> poiList)
    {
        this.poiList = poiList;
    }

    public List<RVPOIListItem> getPoiList()
    {
        return poiList;
    }

    private Activity context;
    private List<RVPOIListItem> poiList;

    public RVPOIItemListAdapter(Activity context, List<RVPOIListItem> poiList)
    {
        this.context = context;
        this.poiList = poiList;
    }

    @Override
    public int getCount()
    {
        return poiList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return poiList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Row IDs are simply positions, so they change when the list is replaced.
        return position;
    }

    public class POIListViewHolder
    {
        TextView title;
        TextView vicinity;
        TextView distance;
        ImageView direction;
        LinearLayout llp;
    }

    /**
     * The text to highlight in titles; null or empty turns highlighting off.
     */
    private String redString;

    public void setRedString(String redString)
    {
        this.redString = redString;
    }

    public String getRedString()
    {
        return redString;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final POIListViewHolder holder;
        View view;
        if (convertView == null)
        {
            holder = new POIListViewHolder();

            view = context.getLayoutInflater().inflate(
                R.layout.poi_listrow_2line, parent, false);

            holder.direction = (ImageView)view.findViewById(R.id.direction);
            holder.distance = (TextView)view.findViewById(R.id.distance);
            holder.title = (TextView)view.findViewById(R.id.poi);
            holder.vicinity = (TextView)view.findViewById(R.id.address);
            holder.llp = (LinearLayout)view.findViewById(R.id.poi_direction);
            view.setTag(holder);
        }
        else
        {
            holder = (POIListViewHolder)convertView.getTag();
            view = convertView;
        }
        RVPOIListItem poiListItem = poiList.get(position);
        holder.title = (TextView)view.findViewById(R.id.poi);
        holder.vicinity = (TextView)view.findViewById(R.id.address);

        // A directionID of 0 falls back to arrow0.
        holder.direction.setImageResource(poiListItem.directionID != 0 ?
                poiListItem.directionID : R.drawable.arrow0);

        String poi = poiListItem.title;
        // Highlighting needs a nonempty redString that is no longer than the title.
        if (redString != null && redString.length() > 0 && poi != null &&
            redString.length() <= poi.length())
        {
            boolean isFindStr = false;
            int index = 0;

            // Tries each start index in turn. For each one, whitespace is removed from the rest of
            // the title and its prefix is compared with redString. The post-increment leaves index
            // one past the match start, hence index - 1 below.
            while (index <= poi.length() - redString.length())
            {
                String str = poi.substring(index++).replaceAll("\\p{Space}", "");

                if (str.length() >= redString.length() &&
                    (str.substring(0, redString.length()))
                        .equalsIgnoreCase(redString))
                {
                    isFindStr = true;
                    break;
                }
            }

            if (isFindStr)
            {
                // Counts the spaces inside the match so the red span also covers the characters
                // skipped during matching. For example, with title "Camp Ground" and redString
                // "pgr", the match starts at 3 (index 4). Then i runs from 3 to 6 and finds one
                // space, so the span is 3 to 7 and covers "p Gr".
                int spaceCount = 0;

                for (int i = index - 1; i < redString.length() + index - 1 + spaceCount &&
                     i < poi.length();
                     i++)
                {
                    if (poi.charAt(i) == ' ')
                    {
                        spaceCount++;
                    }
                }
                // 빨간색으로 표시
                SpannableStringBuilder str = new SpannableStringBuilder(poi);
                str.setSpan(
                    new ForegroundColorSpan(Color.RED), index - 1,
                    redString.length() + index - 1 + spaceCount,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.title.setText(str);
            }
            else
            {
                holder.title.setText(poiListItem.title == null ? "POI" : poi);
            }
        }
        else
        {
            holder.title.setText(poiListItem.title == null ? "POI" : poi);
        }

        holder.distance.setText(
            StringUtil.GetDistanceString(
                ((EnActivity)context), poiListItem.distance, true));

        holder.vicinity.setText(
            poiListItem.vicinity == null ?
                context.getResources().getString(R.string.ADDRESS) :
                poiListItem.vicinity.GetFullAddress(true, true));
        // Every row gets the fixed list_2line_height, which overrides the inflated row height.
        int listHeight =
            (int)context.getResources().getDimension(R.dimen.list_2line_height);
        AbsListView.LayoutParams lp =
            new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, listHeight);
        view.setLayoutParams(lp);
        return view;
    }
}
