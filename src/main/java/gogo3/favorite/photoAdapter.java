package gogo3.favorite;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.util.OrientationControl;
import com.util.StringUtil;

import gogo3.ennavcore2.R;

/**
 * Cells of a favorite's photo grid, one square image per slot. The array is read on every
 * getView, so the owner changes slots in place and calls notifyDataSetChanged.
 */
public class photoAdapter extends BaseAdapter {
	private Activity activity;
	private Bitmap[] images;
	/**
	 * True while editing: every slot gets a cell and an empty one shows the placeholder, so it can
	 * be tapped to add a photo. False: only the filled slots, which are packed from slot 0.
	 */
	private boolean isEdit;

	public photoAdapter(Activity activity, Bitmap[] images, boolean isEdit) {
		this.activity = activity;
		this.images = images;
		this.isEdit = isEdit;
	}

	@Override
	public int getCount() {
		if (isEdit) return images.length;
		int count = 0;
		while (count < images.length && images[count] != null) count++;
		return count;
	}

	@Override
	public Object getItem(int position) {
		return images[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image;
		if (convertView == null) {
			image = new ImageView(activity);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			image = (ImageView) convertView;
		}

		// Square cells as tall as the grid, which NewFavoriteActivity sizes by the same rule.
		int size = OrientationControl.isPortrait(activity) ? StringUtil.getDisplayWidthDiv(activity, 5)
				: StringUtil.getDisplayHeightDiv(activity, 5);
		image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));

		if (images[position] != null) {
			image.setImageBitmap(images[position]);
		} else {
			image.setImageResource(R.drawable.icon_pic_l_icon);
		}
		return image;
	}
}
