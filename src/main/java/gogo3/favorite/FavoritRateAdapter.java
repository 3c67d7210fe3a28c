/*
 * Shows rating choices in a dialog list, one row per RatingData entry. Each row has a star image
 * taken from the entry's imageID and a check mark whose background follows isCheck. Rows are
 * recycled through a ViewHolder stored in the view tag, and every row's height is reset on each
 * bind.
 */
package gogo3.favorite;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import gogo3.ennavcore2.R;

import java.util.ArrayList;

public class FavoritRateAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Held by reference, so toggling isCheck on an entry and then notifying the adapter redraws
	 * the check marks.
	 */
	private ArrayList<RatingData> data_rate;	
	
	
	public FavoritRateAdapter(Context c, ArrayList<RatingData> date_rate) {
		mContext = c;
		data_rate = date_rate;
	}

	@Override
	public int getCount() {
		return data_rate.size();
	}

	
	@Override
	public Object getItem(int position) {
		return data_rate.get(position);
	}

	
	@Override
	public long getItemId(int position) {
		return position;
	}

	
	class ViewHolder {
		ImageView image;
		ImageView check;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The context must be an Activity, since the inflater is reached through a cast.
			convertView = ((Activity) mContext).getLayoutInflater().inflate(
					R.layout.basic_listrow_dialog_favoriterate, parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.star_favorite);
			holder.check = (ImageView) convertView.findViewById(R.id.check_favorate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		int padding = (int) mContext.getResources().getDimension(R.dimen.list_dialog_height);
		convertView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, padding));

		RatingData categoryData = (RatingData) getItem(position);
		holder.image.setImageResource(categoryData.imageID);
		// Both states set the check background, so a recycled row cannot keep the old mark.
		if(categoryData.isCheck){
			holder.check.setBackgroundResource(R.drawable.icon_check_s);
			
		} else {
			holder.check.setBackgroundResource(R.drawable.icon_check_n);		
		}
		
		return convertView;
	}
}
