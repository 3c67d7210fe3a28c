/*
 * Feeds a list with one row per entry of a TextGuidanceMgr, showing each entry's image, name and a
 * distance text, and tracks a checked flag per row. Row count and contents are read from the
 * manager on each call, while the checked flags live in an array sized once in the constructor.
 * getView keeps a ViewHolder in each row's tag so recycled rows skip the findViewById lookups. The
 * manager's current index decides which distance and text colour each row gets.
 */
package gogo3.route;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.util.StringUtil;

import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.R;
import gogo3.textguidance.GuidanceData;
import gogo3.textguidance.TextGuidanceMgr;

import java.util.Arrays;

public class TextGuidanceListAdapter extends BaseAdapter{
	
	private Activity activity = null;
	/**
	 * Sized from getCount() at construction, so positions passed to isChecked and setChecked must
	 * stay below that count.
	 */
	private boolean[] isChecked = null;
	private TextGuidanceMgr mgr;
	/**
	 * Must equal the number of true flags for getCheckedItemArray to size its result; setChecked
	 * moves it on every call, whatever the flag held before.
	 */
	private int checkItemCount = 0;
	
	public TextGuidanceListAdapter(Activity activity, TextGuidanceMgr mgr) {
		this.activity = activity;
		this.mgr = mgr;
		isChecked = new boolean[getCount()];
		Arrays.fill(isChecked, false);
		
	}
	
	public int getCount() {
		return mgr.getDataCount();
	}
	public Object getItem(int position) {
		return mgr.getTextGuidanceData(position);
	}
	public long getItemId(int position) {
		return position;
	}
	
	public boolean isChecked(int position) {
		return isChecked[position];
	}
	
	public void setChecked(int position, boolean isChecked) {
		if (isChecked)
			checkItemCount++;
		else
			checkItemCount--;
		this.isChecked[position] = isChecked;
		notifyDataSetChanged();
	}
	
	public int[] getCheckedItemArray() {
		// Checked positions are collected in ascending order, so flags {true, false, true} give
		// [0, 2].
		int[] itemArray = new int[checkItemCount];
		int idx = 0;
		for (int i=0; i<isChecked.length; i++) {
			if (isChecked[i])
				itemArray[idx++] = i;
		}
		return itemArray;
	}
	
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;

		if (view == null) {
			holder = new ViewHolder();
			view = activity.getLayoutInflater().inflate(R.layout.route_listrow_route_tbt, null);

			holder.tbtimage = ((ImageView) view.findViewById(R.id.tbtimage));
			holder.distance = ((TextView) view.findViewById(R.id.distance));
			holder.linkname = ((TextView) view.findViewById(R.id.linkname));	
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
        
		//Set the item size
		int mainTextHeight = (int) (activity.getResources().getDimension(R.dimen.list_2line_height));
    	// Every row is forced to the list_2line_height dimension, overriding the height from the
    	// inflated layout.
    	AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mainTextHeight);
    	view.setLayoutParams(param);
		
		// 1. item data setting
		GuidanceData data = (GuidanceData) getItem(position);
		holder.tbtimage.setImageResource(data.m_strImageId);
		holder.linkname.setText(data.m_strAddrName);
		
		// The current row shows distance from the present position; other rows show PASSED or
		// their own instruction distance. The EnActivity casts require the adapter's activity to
		// be an EnActivity.
		if (mgr.getM_nCurIndex() == position) {
			String strDistanceFromPos = StringUtil.GetDistanceString((EnActivity) activity, data.m_nDistFromPos, false);
			holder.distance.setText(strDistanceFromPos);
		}
		else {
			String strDistanceToInst = data.m_bPassed ? activity.getString(R.string.PASSED) :
				StringUtil.GetDistanceString((EnActivity) activity, data.m_nDistToInst, false);
			holder.distance.setText(strDistanceToInst);
		}
		

		// 2. text colors: passed items disabled, current item highlighted
		if(data.m_bPassed)
		{
			holder.distance.setTextColor(activity.getResources().getColor(R.color.bottom_btn_disable));
			holder.linkname.setTextColor(activity.getResources().getColor(R.color.bottom_btn_disable));
		}
		else {
			holder.distance.setTextColor(activity.getResources().getColor(R.color.poi_text_default));
	    	holder.linkname.setTextColor(mgr.getM_nCurIndex() == position ? activity.getResources().getColorStateList(R.color.tbtnow_list_text) :
	    			activity.getResources().getColorStateList(R.color.poi_text));
		}
    	
		
		return view;
	}

	
	 private class ViewHolder {
			public TextView distance;
			public ImageView tbtimage;
			public TextView linkname;
		}
}
