/*
 * Binds a list of Category objects to list rows, with or without an icon depending on the flag
 * given at construction. getView inflates a row only when no recycled view is supplied and caches
 * its child views in a ViewHolder tag. Every bind then forces the row to the one-line height
 * before setting the label and, if icons are on, the image. The list is held by reference, so
 * getList returns the same list the adapter reads.
 */
package gogo3.poi;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gogo3.ennavcore2.R;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {
	private Activity context = null;
	private List<Category> list = null;
	/**
	 * Never changed after construction, so every recycled row already has the layout that matches
	 * this flag.
	 */
	private boolean isIconVisible = false;
	
	private class ViewHolder {
		public ImageView image;
		public TextView text;
        public ImageView arrow;
	}
	
	public CategoryAdapter(Activity context, List<Category> list, boolean isIconVisible) {
		super();
		this.context = context;	
		this.list = list;
		this.isIconVisible =isIconVisible; 
	}
	
	public List<Category> getList() {
		return list;
	}
		
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
	   return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		
	    if (view == null) {	
	    	  if(isIconVisible) {
	    		  view = context.getLayoutInflater().inflate(R.layout.basic_listrow_icon_text_arrow_gray, null);
			      holder = new ViewHolder();			      
			      holder.image = view.findViewById(R.id.image);
			      holder.text = (TextView) view.findViewById(androidx.media.R.id.text);
			      holder.arrow = view.findViewById(R.id.arrow);
	    	  }
	    	  else {
	    		  view = context.getLayoutInflater().inflate(R.layout.basic_listrow_text_arrow_gray, null);
			      holder = new ViewHolder();			      
			     
			      holder.text = (TextView) view.findViewById(androidx.media.R.id.text);
			      holder.arrow = view.findViewById(R.id.arrow);
	    	  }	      
	          view.setTag(holder);
	    }
	    else {
		   holder = (ViewHolder) view.getTag();   
	    }		
	
	    // The row height is applied on every bind, for recycled and new rows alike; the
	    // list_1line_height dimension is truncated to whole pixels.
	    int listItemHeight = (int)context.getResources().getDimension(R.dimen.list_1line_height);
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, listItemHeight);  
				
	    view.setLayoutParams(param);
        // Bind data to the ViewHolder.
       Category category = (Category) getItem(position);
       
       // holder.image is filled only when icons are visible, so this guard keeps text-only rows
       // from touching a null image view.
       if(isIconVisible) holder.image.setImageResource(category.imageID);
       holder.text.setText(category.textID);
         
	   return view;
	}
}
