/*
 * A ListView that fills the screen with blank placeholder rows. makeBackground picks a white or
 * grey row layout from the option and stores the row-height dimension id. It then counts how many
 * rows fit the display and sets its own adapter with that many null items. The adapter's getView
 * reads the stored layout and dimension, so makeBackground must run before rows are drawn.
 */
package gogo3.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.util.StringUtil;

import gogo3.ennavcore2.R;

import java.util.ArrayList;

/**
 * 
 * listview height fill 
 *
 */
public class ListBackgroundFill extends ListView {

	/**
	 * Option codes for makeBackground: only JUST fills without checking the other list's size, and
	 * every code except GREY uses the white row.
	 */
	public static int LISTVIEW_FILL_WHITE = 0;
	public static int LISTVIEW_FILL_GREY = 1;
	public static int LISTVIEW_FILL_WHITE_TITLE = 2;
	public static int LISTVIEW_FILL_JUST = 3;

	private Context pContext;
	private ArrayList<String> list_data;
	private int listview_flag;
	/**
	 * Dimension resource id rather than pixels; getView resolves it again for each row.
	 */
	private int dimen_height = 0;
	private int bg_color_layout = 0;
	
	public ListBackgroundFill(Context context) {
		super(context);
		pContext = context;
	}
	
	public ListBackgroundFill(Context context, AttributeSet attr) {
		super(context, attr);
		pContext = context;
	}

	public void makeBackground(ListView listView, int option, int _height){
		this.listview_flag = option;

		//set empty-row background type
		if(listview_flag == LISTVIEW_FILL_WHITE || listview_flag == LISTVIEW_FILL_WHITE_TITLE
				|| listview_flag == LISTVIEW_FILL_JUST){
			bg_color_layout = R.layout.basic_listrow_empty_white;
		}else if(listview_flag == LISTVIEW_FILL_GREY){
			bg_color_layout = R.layout.basic_listrow_empty_gray;
		}
		
		//row height setting and get list count
		dimen_height = _height;
		// getDimension returns pixels, truncated here to an int.
		int row_dp = (int)pContext.getResources().getDimension(dimen_height);		
		int row_count = StringUtil.getDisplayHeightDiv((Activity)pContext, row_dp+2);	
		list_data = new ArrayList<String>();
		
		//list background
		if(listview_flag == LISTVIEW_FILL_JUST){
			for(int i=0; i<row_count; i++){
				// Items are null; only the count matters.
				list_data.add(null);
			}
		}else{
			//fill only when the given list does not exceed the screen
			if(listView.getAdapter() != null){
				// An adapter holding more items than row_count, or no adapter at all, leaves
				// list_data empty, so no rows are shown.
				if(listView.getAdapter().getCount() <= row_count){
					int count = row_count;
					for(int i=0; i<count; i++){
						list_data.add(null);
					}
				}
			}
		}
		
		//set adapter list
		setAdapter(listAdapter);
		// Hiding the divider, scrollbar and fading edge makes the placeholder rows look like a
		// plain background.
		setDivider(null);
		setVerticalScrollBarEnabled(false);
		setVerticalFadingEdgeEnabled(false);
	}

	BaseAdapter listAdapter = new BaseAdapter() {
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int dp = (int)pContext.getResources().getDimension(dimen_height);
			
			LayoutInflater infater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			int layout = bg_color_layout;

			View v = null;
			v = infater.inflate(layout, null, false);
			// convertView is ignored, so each row is inflated fresh at the dimension height.
			v.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, dp));
			
			//set-focus-able false
			parent.setFocusable(false);
			for(int i=0; i<parent.getChildCount(); i++){
				parent.getChildAt(i).setFocusable(false);
			}
			
			return v;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public Object getItem(int position) {
			return list_data.get(position);
		}
		
		@Override
		public int getCount() {
			return list_data.size();
		}
	};
  
}
