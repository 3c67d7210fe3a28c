/*
 * Binds a list of CustomDialog.CategoryData entries to dialog rows, one row per entry in list
 * order, each showing an icon, a text resource and a check mark. Rows are recycled through a
 * ViewHolder kept in the view tag. The icon, check background and text colour all follow the
 * entry's ischeck flag, so changing that flag and then notifying the adapter is what redraws a
 * selection.
 */
package gogo3.favorite;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.util.CustomDialog;

import gogo3.ennavcore2.R;

import java.util.ArrayList;

public class FavoritCategoryAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Held by reference, so later changes the caller makes to this list appear once the adapter is
	 * notified.
	 */
	private ArrayList<CustomDialog.CategoryData> data_category;

	public FavoritCategoryAdapter(Context c, ArrayList<CustomDialog.CategoryData> googleCate) {
		mContext = c;
		data_category = googleCate;
	}

	@Override
	public int getCount() {
		return data_category.size();
	}

	
	@Override
	public Object getItem(int position) {
		return data_category.get(position);
	}

	
	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The context must be an Activity, because its layout inflater is reached through a
			// cast. Inflating against parent without attaching lets the list own the row.
			convertView = ((Activity) mContext).getLayoutInflater().inflate(
					R.layout.basic_listrow_dialog_googlecategory, parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.image_googlecate);
			holder.text = (TextView) convertView.findViewById(R.id.text_googlecate);
			holder.check = (ImageView) convertView.findViewById(R.id.check_googlecate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Row height is set again on every call, for new and recycled rows alike, from
		// list_dialog_height truncated to whole pixels.
		int padding = (int) mContext.getResources().getDimension(R.dimen.list_dialog_height);
		convertView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, padding));

		CustomDialog.CategoryData cd = (CustomDialog.CategoryData) getItem(position);
		holder.text.setText(cd.textID);
		// Both branches set the check, image and colour, so a recycled row never keeps the
		// previous entry's selection look.
		if (cd.ischeck) {
			holder.check.setBackgroundResource(R.drawable.icon_check_s);
			holder.image.setImageResource(cd.selectImageId);
			holder.text.setTextColor(mContext.getResources().getColor(R.color.favorite_info_text_color));
		} else {
			holder.check.setBackgroundResource(R.drawable.icon_check_n);
			holder.image.setImageResource(cd.imageID);
			holder.text.setTextColor(mContext.getResources().getColor(R.color.favorite_info_title_text_color));
		}
		return convertView;
	}
	
	class ViewHolder {
		ImageView image;
		TextView text;
		ImageView check;
	}
}
