/*
 * Supplies rows for a list of POIListItem entries. getView inflates a two-line row or reuses one,
 * keeps its child views in a POIListViewHolder stored as the row's tag, and fills the arrow, name,
 * distance and address. When setRedString holds text, the first part of the name that matches it,
 * ignoring whitespace, is coloured red.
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
import java.util.regex.Pattern;

public class POIListAdapter extends BaseAdapter {

	private List<POIListItem> poiList = null;
	private Activity context;
	/**
	 * Text to highlight in names. Null or empty turns highlighting off.
	 */
	private String redString = null;
	/**
	 * Replaces the backing list without calling notifyDataSetChanged. getCount and getView read
	 * the new list on their next call.
	 */
	public void setPoiList(List<POIListItem> poiList) {
		this.poiList = poiList;
	}

	public List<POIListItem> getPoiList() {
		return poiList;
	}

	public POIListAdapter(Activity context, List<POIListItem> poiList) {
		super();
		this.context = context;
		this.poiList = poiList;
	}

	/**
	 * Requires a non-null list. The constructor and setPoiList store null without checking.
	 */
	public int getCount() {
		return poiList.size();
	}

	public Object getItem(int position) {
		return poiList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	public void setRedString (String str) {
		redString = str;
	}
	
	public String getRedString() {
		return redString;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// General ListView optimization code.
		POIListViewHolder holder;
		if (convertView == null) {
			// If convertView is null then inflate the appropriate layout file
			convertView = context.getLayoutInflater().inflate(
					R.layout.poi_listrow_2line, parent, false);
			holder = new POIListViewHolder();

			holder.direction = (ImageView) convertView.findViewById(R.id.direction);
			holder.distance = (TextView) convertView.findViewById(R.id.distance);
			holder.POI = (TextView) convertView.findViewById(R.id.poi);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.llp = (LinearLayout)convertView.findViewById(R.id.poi_direction);
			convertView.setTag(holder);
		} else {
			// If convertView is not null then use the previously created layout
			// i.e., convertView itself!
			holder = (POIListViewHolder) convertView.getTag();
		}

		// Below, a directionID of 0 falls back to the arrow0 drawable.
		POIListItem poi = poiList.get(position);

		
		// Set up the ViewHolder
		// Set drawable in ImageView
		holder.direction.setImageResource((poi.directionID == 0 ? (R.drawable.arrow0) : poi.directionID));
		
		String poi_name = poi.POI;
		
		// Highlighting is tried only when the name is present and redString is non-empty and no
		// longer than the name. Otherwise the plain name is shown, or "POI" when it is null.
		if (poi_name != null && redString != null && redString.length() > 0 && redString.length() <= poi_name.length()) {
			boolean match = false;
			int index = 0;
			
			// Each start index is tried with all whitespace removed from the rest of the name, so
			// text typed without spaces still matches across them. Example: for "Gas Station" and
			// "sst", index 2 gives "sStation", whose first three characters equal "sst" ignoring
			// case.
			for(; index <= poi_name.length() - redString.length(); index++) {
				String comp_str = poi_name.substring(index);
				Pattern pattern = Pattern.compile("\\p{Space}");
				comp_str = pattern.matcher(comp_str).replaceAll("");
				if (comp_str.length() >= redString.length()) {
					if (comp_str.substring(0, redString.length()).equalsIgnoreCase(redString)) {
						match = true;
						// Incremented before breaking, so place = index - 1 below is the matched
						// start (2 in the example).
						index++;
						break;
					}
				}
			}
			
			if (match) {
				int place = index - 1;
				int space = 0;
				// Each space inside the span widens it by one. In the example, the space at 3
				// moves the end from 5 to 6, so "s St" turns red.
				for(int i = place; i < place + redString.length() + space && i < poi_name.length(); i++) {
					if (poi_name.charAt(i) == ' ') space++;
				}
				SpannableStringBuilder raw = new SpannableStringBuilder(poi_name);
				raw.setSpan(new ForegroundColorSpan(Color.RED), place, place + redString.length() + space, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.POI.setText(raw);
			}
			else {
				holder.POI.setText(poi.POI == null ? "POI" : poi_name);
			}
		}
		else {
			holder.POI.setText(poi.POI == null ? "POI" : poi_name);
		}
				
		// The cast requires the adapter's activity to be an EnActivity.
		holder.distance.setText(StringUtil.GetDistanceString((EnActivity)context, poi.distance, true));
		holder.address.setText(poi.address == null ? context.getResources().getString(R.string.ADDRESS) : poi.address);

		float height = context.getResources().getDimension(R.dimen.list_2line_height);

		int itemHeight = (int)height;

		// Every row, new or reused, is forced to the list_2line_height dimension, truncated to
		// whole pixels.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight);
		convertView.setLayoutParams(lp);
		return convertView;
	}

	// The ViewHolder.
	// Used to store references to the sub views.
	public class POIListViewHolder {
		ImageView direction;
		TextView distance;
		TextView POI;
		TextView address;
		LinearLayout llp;
	}
}
