/*
 * Supplies the rows of a list of RecentInfo entries, each showing a direction icon, the distance
 * from the current location, a name, an address and a date. getView inflates the poi_listrow_3line
 * layout, caches its child views in a ViewHolder stored as the view's tag, and reuses a recycled
 * view only when it carries that tag. The list can be replaced through setItemList, and getCount
 * and getItem read whichever list is current.
 */
package gogo3.recentlist;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavalio.ENPOINT;
import com.quavalio.PointInfo;
import com.quavalio.RecentInfo;
import com.util.StringUtil;

import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class RecentListAdapter extends BaseAdapter {

	private List<RecentInfo> itemList;
	private Activity activity;

	public void setItemList(List<RecentInfo> list) {
		itemList = list;
	}

	public List<RecentInfo> getItemList() {
		return itemList;
	}


	public RecentListAdapter(Activity act, List<RecentInfo> itemList, ListView iniListViewFromXML) {

		this.activity = act;
		this.itemList = itemList;

	}
	public int getCount() {
		return itemList.size();
	}

	public Object getItem(int position) {
		return itemList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		ViewHolder holder;
		Object w = itemList.get(position);
		// A null entry gets a newly inflated row that is disabled and not clickable, and no holder
		// tag is set on it.
		if (w == null) {
			v = activity.getLayoutInflater()
					.inflate(R.layout.poi_listrow_3line, null);
			v.setClickable(false);
			v.setEnabled(false);
		} else {
			// Only views that carry a ViewHolder tag are reused, so a placeholder row from a null
			// entry is never refilled and a fresh row is inflated in its place.
			if (convertView == null || convertView.getTag() == null) {
				v = activity.getLayoutInflater().inflate(
						R.layout.poi_listrow_3line, null);
				holder = new ViewHolder();

				holder.direction = (ImageView)v.findViewById(R.id.directionImage);
				holder.distance = (TextView)v.findViewById(R.id.distance);
				holder.name = (TextView)v.findViewById(R.id.title);
				holder.address = (TextView)v.findViewById(R.id.address);
				holder.date = (TextView)v.findViewById(R.id.date);
				holder.recent_direction = (LinearLayout)v.findViewById(R.id.recent_direction_layout);

				v.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				v = convertView;
			}

			PointInfo current_info = StringUtil.getCurrentLocationInfo();
			RecentInfo info = itemList.get(position);
			ENPOINT target_point = null;
			ENPOINT current_point = null;
			// A point with either coordinate equal to zero counts as having no position, so no
			// ENPOINT objects are built, the angle stays at 12 and the distance text is left
			// empty.
			if(!(info.mPointInfo.m_x==0 || info.mPointInfo.m_y==0)) {
				target_point = new ENPOINT(info.mPointInfo.m_x, info.mPointInfo.m_y);
				current_point = new ENPOINT(current_info.m_x, current_info.m_y);
			}

			// points without coordinates use angle number 12
			int angle_num = 12;
			if(!(info.mPointInfo.m_x==0 || info.mPointInfo.m_y==0)){
				angle_num = StringUtil.getAngleNumber(target_point, current_point);
			}

			holder.direction.setImageResource(StringUtil.getAngleImageResource(angle_num));
			// The activity is cast to EnActivity here, so this adapter needs an EnActivity
			// whenever a row has coordinates.
			holder.distance.setText(info.mPointInfo.m_x==0 || info.mPointInfo.m_y==0? "" : StringUtil.GetDistanceString((EnActivity)activity, StringUtil.getDistanceBetweenTwoPoint(info.mPointInfo.m_x, info.mPointInfo.m_y, current_info.m_x, current_info.m_y), true));
			String add = info.mPointInfo.GetFullAddress(false);
			String name = info.mPointInfo.GetName();
			// Every occurrence of "Unnamed Road" is swapped for the localized UNNAMEDSTREET text
			// before the address is shown.
			if( add.matches(".*Unnamed Road.*") ) {
				add = add.replace("Unnamed Road", activity.getResources().getText(R.string.UNNAMEDSTREET)
						.toString());
			}
			holder.address.setText(add);
            // A null or empty name falls back to the address, which has already been localized, so
            // the check below only changes names that came with their own text.
            if( name==null || name.length()<=0) name = add;
            if( name.matches(".*Unnamed Road.*")) {
                name = name.replace("Unnamed Road", activity.getResources().getText(R.string.UNNAMEDSTREET)
                        .toString());
            }
			holder.name.setText(name);

			// A stored saveDate string is shown unchanged; without one, mDate is formatted as
			// year-month-day and 24-hour time.
			if(info.saveDate==null) {
				SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				holder.date.setText(date.format(info.mDate));
			}else{
				holder.date.setText(info.saveDate);
			}
			holder.name.setMaxLines(2);
		}

		// Every row, placeholders included, gets the same fixed height from list_3line_height.
		int listViewHeight = (int) activity.getResources().getDimension(R.dimen.list_3line_height);
		v.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listViewHeight));

		return v;
	}

	private class ViewHolder{
		ImageView direction;
		TextView distance;
		TextView name;
		TextView address;
		TextView date;
		LinearLayout recent_direction;
	}


}
