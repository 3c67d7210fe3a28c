/*
 * Feeds a list view with rows built from RVPOIListData, each showing a text resource and, when
 * icons are enabled, an image resource. The icon choice is fixed at construction and picks one of
 * two row layouts, so all rows of one adapter share a layout and recycled views always match it; a
 * ViewHolder kept as the view tag saves repeated child lookups.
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

public class RVPOIListAdapter extends BaseAdapter {
	private List<RVPOIListData> list;
	private Activity context;
	private boolean isIconVisible;
    public RVPOIListAdapter(Activity context, List<RVPOIListData> list, boolean isIconVisible) {
        this.context = context;  
        this.list = list;  
        this.isIconVisible = isIconVisible;
    }
    public List<RVPOIListData> getList() { return this.list; };

	@Override
	public int getCount() { return list.size(); }

	@Override
	public Object getItem(int position) { return list.get(position); }

	@Override
	public long getItemId(int position) { return position; }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		// Inflate only when the list offers no recycled row; otherwise reuse the holder tagged on
		// it.
		if (convertView == null) {
			if(isIconVisible) {
				convertView = context.getLayoutInflater().inflate(R.layout.basic_listrow_icon_text_arrow_gray, null);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.text = (TextView) convertView.findViewById(androidx.media.R.id.text);
				holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
			} else {
				convertView = context.getLayoutInflater().inflate(R.layout.basic_listrow_text_arrow_gray, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(androidx.media.R.id.text);
				holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
			}
			convertView.setTag(holder);
		} else {			
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Every row, new or recycled, is forced to the single-line height from resources and fills
		// the parent's width.
		int height = (int)context.getResources().getDimension(R.dimen.list_1line_height);  
		convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		
		RVPOIListData data = (RVPOIListData) getItem(position);
		
		// Only the icon layout fills the holder's image, so this guard keeps the text-only layout
		// from touching a null field.
		if(isIconVisible) holder.image.setImageResource(data.imageID);
		holder.text.setText(data.textID);
		
		return convertView;
	}
	private class ViewHolder {
		ImageView image;
		TextView text;
		ImageView arrow;
	}
}
