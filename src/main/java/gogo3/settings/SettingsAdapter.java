/*
 * Supplies the rows of a settings list, each showing an icon, a text and one control picked by the
 * row's type: check box, radio, arrow, on/off slider or left/right slider. getView inflates a row,
 * or reuses a recycled one through a ViewHolder kept in the row's tag, and then draws the control
 * in its checked or unchecked image from the item's flag. The item-check methods replace entries
 * of the shared list with new SettingListData objects that carry the changed flag, then call
 * notifyDataSetChanged so the list redraws. Slider controls carry their row position as a tag and
 * pass clicks to the listener given through setOnButtonClickListner.
 */
package gogo3.settings;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gogo3.ennavcore2.R;

import java.util.ArrayList;

public class SettingsAdapter extends BaseAdapter {
	/**
	 * Held by reference, so the item-check methods write into the caller's own list.
	 */
	private ArrayList<SettingListData> listData;
	private Activity context;
	private View.OnClickListener listner;
	private int[] disabledList = null;

	/**
	 * Stored in each row's tag so that a recycled row skips the lookups of image and text. btn is
	 * looked up again on every bind because the control depends on the row's type.
	 */
	private class ViewHolder {
		ImageView image;
		TextView text;
		ImageView btn;
	}

	public SettingsAdapter(Activity _context, ArrayList<SettingListData> _listData) {
		context = _context;
		listData = _listData;
	}

	public void setOnButtonClickListner(View.OnClickListener _listner) {
		listner = _listner;
	}

	public void setDisableList(int[] disableList) {
		disabledList = disableList;
		notifyDataSetChanged();
	}

	public void removeDisableList() {
		disabledList = null;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null item still gets a freshly inflated row, but with no holder in its tag. When such
		// a row is recycled, the getTag() check below inflates a new row instead of reusing it.
		View v = convertView;
		SettingListData data = (SettingListData) getItem(position);
		ViewHolder view = null;
		if (data == null) {
			v = context.getLayoutInflater().inflate(R.layout.basic_listrow_settings, parent, false);
		}
		else {
			// Zero means the type has no checked or unchecked images. Arrow rows and unknown types
			// keep zero, so the image step further down leaves their control as inflated.
			int checkedButton = 0;
			int noCheckedButton = 0;
			if (convertView == null || convertView.getTag() == null) {
				view = new ViewHolder();
				v = context.getLayoutInflater().inflate(R.layout.basic_listrow_settings, parent, false);
				view.image = (ImageView) v.findViewById(R.id.image_settings);
				view.text = (TextView) v.findViewById(R.id.text_settings);
				switch (data.type) {
				case 1: // check box
					view.btn = (ImageView) v.findViewById(R.id.check_settings);
					noCheckedButton = R.drawable.icon_check_n;
					checkedButton = R.drawable.icon_check_s;
					break;
				case 2: // radio button
					view.btn = (ImageView) v.findViewById(R.id.radio_settings);
					noCheckedButton = R.drawable.icon_check_n;
					checkedButton = R.drawable.icon_check_s;
					break;
				case 3: // arrow
					view.btn = (ImageView) v.findViewById(R.id.arrow_settings);
					break;
				case 4: // on/off slider
					view.btn = (ImageView) v.findViewById(R.id.slide_settings);
					noCheckedButton = R.drawable.icon_onoff_off;
					checkedButton = R.drawable.icon_onoff_on;
					// The position tag lets the one shared click listener tell which row's slider
					// was tapped; tapping the slider in row 4 gives a tag of 4.
					view.btn.setTag(Integer.valueOf(position));
					view.btn.setOnClickListener(listner);
					break;
				case 5: // left/right slider
					view.btn = (ImageView) v.findViewById(R.id.slide_settings);
					noCheckedButton = R.drawable.icon_layout_global_right;
					checkedButton = R.drawable.icon_layout_global_left;
					view.btn.setTag(Integer.valueOf(position));
					view.btn.setOnClickListener(listner);
					break;
				default:
					break;
				}
				// Only the control chosen by the type is made visible; the layout's other controls
				// keep the visibility they were inflated with.
				view.btn.setVisibility(View.VISIBLE);
				v.setTag(view);
			}
			else {
				view = (ViewHolder) convertView.getTag();
				// The recycled row may have shown a different control, for example a check box row
				// reused for an arrow row, so the old control is hidden before the new one is
				// looked up.
				view.btn.setVisibility(View.GONE);
				switch (data.type) {
				case 1: // check box
					view.btn = (ImageView) convertView.findViewById(R.id.check_settings);
					noCheckedButton = R.drawable.icon_check_n;
					checkedButton = R.drawable.icon_check_s;
					break;
				case 2: // radio button
					view.btn = (ImageView) convertView.findViewById(R.id.radio_settings);
					noCheckedButton = R.drawable.icon_check_n;
					checkedButton = R.drawable.icon_check_s;
					break;
				case 3: // arrow
					view.btn = (ImageView) convertView.findViewById(R.id.arrow_settings);
					break;
				case 4: // on/off slider
					view.btn = (ImageView) convertView.findViewById(R.id.slide_settings);
					noCheckedButton = R.drawable.icon_onoff_off;
					checkedButton = R.drawable.icon_onoff_on;
					// The slider is tagged again on every bind because a recycled row may now
					// stand at another position.
					view.btn.setTag(Integer.valueOf(position));
					view.btn.setOnClickListener(listner);
					break;
				case 5: // left/right slider
					view.btn = (ImageView) convertView.findViewById(R.id.slide_settings);
					noCheckedButton = R.drawable.icon_layout_global_right;
					checkedButton = R.drawable.icon_layout_global_left;
					view.btn.setTag(Integer.valueOf(position));
					view.btn.setOnClickListener(listner);
					break;
				default:
					break;
				}
				view.btn.setVisibility(View.VISIBLE);
			}
			view.image.setImageResource(data.imageID);
			view.text.setText(data.textID);
			// An image is set only when both images are known, which holds for types 1, 2, 4 and
			// 5.
			if (view.btn != null && checkedButton != 0 && noCheckedButton != 0) {
				if (data.isChecked) {
					view.btn.setImageResource(checkedButton);
				}
				else {
					view.btn.setImageResource(noCheckedButton);
				}
			}
		}
		// Every row, including the empty one for a null item, is forced to full width and the
		// single-line height from resources.
		int height = (int) (context.getResources().getDimension(R.dimen.list_1line_height));
		v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
		return v;
	}

	/**
	 * Radio rows (type 2) act as a group: the row at position becomes checked and every other
	 * radio row becomes unchecked. A non-radio row at position has its flag toggled. Null entries
	 * are skipped. For example, with radios at 0, 1 and 2 and row 0 checked, calling with 2 leaves
	 * 0 false, 1 false and 2 true.
	 */
	public void itemCheckRadio(int position) {
		for (int idx = 0; idx < listData.size(); idx++) {
			if (listData.get(idx) != null) {
				int type = listData.get(idx).type;
				int iamge = listData.get(idx).imageID;
				int text = listData.get(idx).textID;
				if (type == 2) {
					if (idx == position) {
						listData.set(idx, new SettingListData(type, iamge, text, true));
					}
					else {
						listData.set(idx, new SettingListData(type, iamge, text, false));
					}
				}
				else {
					if (idx == position) {
						listData.set(position, new SettingListData(type, iamge, text, !listData.get(position).isChecked));
					}
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Toggles the flag at position and returns the new value, rebuilding every other entry with
	 * its flag unchanged. If position is out of range or holds null, nothing toggles and the
	 * result is false. For example, an unchecked row 3 becomes checked and the call returns true.
	 */
	public boolean itemCheckChange(int position) {
		boolean checked = false;
		for (int idx = 0; idx < listData.size(); idx++) {
			if (listData.get(idx) != null) {
				int type = listData.get(idx).type;
				int iamge = listData.get(idx).imageID;
				int text = listData.get(idx).textID;
				boolean isChecked = listData.get(idx).isChecked;
				if (idx == position) {
					checked = !isChecked;
					listData.set(idx, new SettingListData(type, iamge, text, !isChecked));
				}
				else {
					listData.set(idx, new SettingListData(type, iamge, text, isChecked));
				}
			}
		}
		notifyDataSetChanged();
		return checked;
	}

	/**
	 * Writes _check into the row at position and returns _check as given, whatever the list held
	 * before. A position out of range changes no flag.
	 */
	public boolean itemCheckChange(int position, boolean _check) {
		boolean checked = _check;
		for (int idx = 0; idx < listData.size(); idx++) {
			if (listData.get(idx) != null) {
				int type = listData.get(idx).type;
				int iamge = listData.get(idx).imageID;
				int text = listData.get(idx).textID;
				boolean isChecked = listData.get(idx).isChecked;
				if (idx == position) {
					listData.set(idx, new SettingListData(type, iamge, text, _check));
				}
				else {
					listData.set(idx, new SettingListData(type, iamge, text, isChecked));
				}
			}
		}
		notifyDataSetChanged();
		return checked;
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they follow the list order rather than the items.
		return position;
	}
}
