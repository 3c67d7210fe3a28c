/*
 * Feeds a list of address strings to a list widget, one row per string, and reuses recycled rows
 * through a ViewHolder kept in each row's tag. The list is held by reference, not copied.
 */
package gogo3.address;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gogo3.ennavcore2.R;

import java.util.ArrayList;

public class AddressAdapter extends BaseAdapter{
	private Context mContext;	
	private ArrayList<String> data_address;
	
	public AddressAdapter (Context context, ArrayList<String> address) {
		mContext = context;		
		data_address = address;
	}

	@Override
	public int getCount() {
		return data_address.size();
	}

	@Override
	public Object getItem(int position) {
		return data_address.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so ids do not stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// TextView cached in the tag; otherwise the cached holder saves the findViewById call.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// The context must be an Activity, since it is cast to reach its layout inflater.
			LayoutInflater inflater =  ((Activity)mContext).getLayoutInflater();
			convertView = inflater.inflate(R.layout.basic_listrow_dialog_address, parent, false);
			viewHolder.text = (TextView) convertView.findViewById(R.id.text_address);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		String address = (String) getItem(position);
        viewHolder.text.setText(address);

		return convertView;
	}
	
	class ViewHolder {
		TextView text;		
	}

}
