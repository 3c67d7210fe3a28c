/*
 * Shows a list of strings as rows of the basic_listrow_dialog_address layout, one TextView per
 * row. getView inflates a row only when no recycled view is passed and caches its TextView in a
 * ViewHolder tag, so reused rows skip findViewById. The adapter keeps the caller's list reference
 * rather than a copy.
 */
package gogo3.settings.status;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gogo3.ennavcore2.R;

import java.util.ArrayList;

public class MemoryListAdapter extends BaseAdapter
{

	private ArrayList<String> data_memory;
	private Context mContext;

	public MemoryListAdapter(Context c, ArrayList<String> data_memory)
	{
		mContext = c;
		this.data_memory = data_memory;
	}

	@Override
	public int getCount()
	{
		return data_memory.size();
	}

	@Override
	public Object getItem(int position)
	{
		return data_memory.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The item id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View retval = null;

		ViewHolder holder;

		if (convertView == null)
		{
			holder = new ViewHolder();

			// The context must be an Activity, because its layout inflater is used; any other
			// Context fails the cast.
			retval = ((Activity) mContext).getLayoutInflater().inflate(R.layout.basic_listrow_dialog_address, parent, false);

			holder.text = (TextView) retval.findViewById(R.id.text_address);

			retval.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
			retval = convertView;
		}

		String item = (String) getItem(position);
		holder.text.setText(item);

		return retval;
	}

	class ViewHolder
	{
		TextView text;
	}
}
