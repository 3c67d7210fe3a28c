/*
 * Fills a list of itinerary stops, with each row showing a route icon, the stop's name and its
 * address. The icon depends on the stop's place in the list: start, numbered via point or
 * destination. In both texts the English "Unnamed Road" is replaced by the localized
 * unnamed-street string.
 */
package gogo3.itinerary;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gogo3.ennavcore2.R;

import java.util.List;

public class ItineraryAdapter extends BaseAdapter {
	private class ViewHolder {
		ImageView image;
		TextView upperText;
		TextView lowerText;
	}
	
	private Activity context;
	private List<ItineraryItem> itemList;
	
	/**
	 * Swaps the backing list without refreshing it. Callers must call notifyDataSetChanged for the
	 * ListView to redraw.
	 */
	public void setItemList(List<ItineraryItem> itemList) {
		this.itemList = itemList;
	}

	public ItineraryAdapter(Activity context, List<ItineraryItem> itemList) {
		this.context = context;
		this.itemList = itemList;
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int index) {
		return itemList.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// 最初はConvertViewがないのでここで生成します 
			holder = new ViewHolder();
			convertView = context.getLayoutInflater().inflate(R.layout.route_listrow_createroute, parent, false);
			
			holder.image = (ImageView) convertView.findViewById(R.id.createRouteImage);
			holder.upperText = (TextView) convertView.findViewById(R.id.createRouteUpper);
			holder.lowerText = (TextView) convertView.findViewById(R.id.createRouteLower);
			convertView.setTag(holder);
		} else {
			// 二回目からはConvertViewがあるのでそれを利用すればいいです 
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Forces the two-line row height on every row, recycled ones included.
		int listItemHeight = (int) context.getResources().getDimension(R.dimen.list_2line_height);
		convertView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, listItemHeight));
		
		
		ItineraryItem listItem = itemList.get(position);
		
		// Example: with 5 stops, position 0 gets the start icon, position 4 gets the destination
		// icon, and positions 1 to 3 get the numbered via icons v1 to v3. With exactly 3 stops,
		// the one middle stop gets the plain via icon.
		switch (itemList.size()) {
		case 1:
				holder.image.setImageResource(R.drawable.icon_myroute_d_n);
			break;
		case 2:
				if (position==0) {
					holder.image.setImageResource(R.drawable.icon_myroute_s_n);
				} else {
					holder.image.setImageResource(R.drawable.icon_myroute_d_n);
				}
			break;
		default:
				if (position==0) {
					holder.image.setImageResource(R.drawable.icon_myroute_s_n);
				} else if (position==itemList.size()-1) {
					holder.image.setImageResource(R.drawable.icon_myroute_d_n);
				} else {
					if (itemList.size()<= 3) {
						holder.image.setImageResource(R.drawable.icon_myroute_v_n);
					} else {
						// Numbered via icons exist only for positions 1 to 5.
						switch (position) {
						case 1:
							holder.image.setImageResource(R.drawable.icon_myroute_v1_n);
							break;
						case 2:
							holder.image.setImageResource(R.drawable.icon_myroute_v2_n);
							break;
						case 3:
							holder.image.setImageResource(R.drawable.icon_myroute_v3_n);
							break;
						case 4:
							holder.image.setImageResource(R.drawable.icon_myroute_v4_n);
							break;
						case 5:
							holder.image.setImageResource(R.drawable.icon_myroute_v5_n);
							break;
						}
					}
				}
		}
		
		String displayText = "";
		
		displayText = listItem.upperText;
		// replace swaps every occurrence and keeps the rest of the text, so "Unnamed Road 5"
		// becomes the localized street word followed by " 5".
		if (displayText.matches(".*Unnamed Road.*")) {
	        String item = displayText;
	        String repStr = context.getResources().getText(R.string.UNNAMEDSTREET).toString();
	        String convStr = item.replace("Unnamed Road", repStr);
	        displayText = convStr;
		}
		holder.upperText.setText(displayText);
		
		// The address line comes from GetFullAddress(false) on lowerText and is cleaned the same
		// way as the name.
		displayText = listItem.lowerText.GetFullAddress(false);
		if (displayText.matches(".*Unnamed Road.*")) {
	        String item = displayText;
	        String repStr = context.getResources().getText(R.string.UNNAMEDSTREET).toString();
	        String convStr = item.replace("Unnamed Road", repStr);
	        displayText = convStr;
		}
		holder.lowerText.setText(displayText);
		
		return convertView;
	}
}
