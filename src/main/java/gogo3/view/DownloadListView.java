/*
 * Vertical list of map download rows, built in code instead of by an adapter. setListDataAndLayout
 * inflates one row per file and tags the row, its checkbox and its delete icon with the row index,
 * so the shared listeners passed in can read getTag to know which file was touched. childView
 * holds the rows by that index. The setters and changeButtonUI use it to reach into a row and
 * change the name, icon, progress, button, checkbox and background. The UI_ constants name the row
 * states that changeButtonUI draws.
 */
package gogo3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import gogo3.download.DownloadListSelectActivity;
import gogo3.download.DownloadProcessHelperNew;
import gogo3.download.DownloadURLAndListManager;
import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.R;

import java.util.ArrayList;

public class DownloadListView extends LinearLayout {
	/**
	 * Row states for changeButtonUI; any other value only resets the checkbox and delete icon
	 * visibility.
	 */
	public static final int UI_STOP = 0;
	public static final int UI_PLAY = 1;
	public static final int UI_PAUSE = 2;
	public static final int UI_COMPLETE = 3;

	private View[] childView = null;
	private int selectedIndex = 0;
	private boolean trialversion	= false;
	private Context pContext;
	public DownloadListView(Context context) {
		super(context);
		pContext = context;
	}

	public DownloadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pContext = context;
	}

	public void setListDataAndLayout(ArrayList<DownloadURLAndListManager.FileList> baseFileList,
			android.widget.CompoundButton.OnCheckedChangeListener checkListener,
			android.view.View.OnClickListener selectListener,
			android.view.View.OnClickListener btnLeftListener) {
		((EnActivity) getContext()).GetConfig();
		setOrientation(LinearLayout.VERTICAL);

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Sized to the list so that row i lives at childView[i]. clearListData removes the views
		// but leaves this array as it is.
		childView	= new View[baseFileList.size()];

		for (int i = 0 ; i < baseFileList.size() ; i++) {
			// Inflated with this as parent but not attached, so the row gets LinearLayout params,
			// which are copied below before use.
			childView[i] = inflater.inflate(R.layout.download_listrow_select_item, this, false);

			addView(childView[i]);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(childView[i].getLayoutParams());

			CheckBox check		= (CheckBox)childView[i].findViewById(R.id.btn_check);
			ImageView delete	= (ImageView)childView[i].findViewById(R.id.img_delete);
			
			// Fixed row height from list_3line_height with weight 0, so each row keeps that height
			// and is not stretched to fill the list.
			params.height = (int) getResources().getDimension(R.dimen.list_3line_height);
			params.weight = 0;

			childView[i].setEnabled(true);
			check.setEnabled(true);
			delete.setEnabled(true);

			childView[i].setLayoutParams(params);

			
			childView[i].setOnClickListener(selectListener);
			// Boxed index tags; listeners cast getTag back to Integer to find the row and the
			// file.
			childView[i].setTag((Integer) i);
			setFileName(i, DownloadProcessHelperNew.getBaseDataRealName(pContext,baseFileList.get(i).fileName));

				check.setOnCheckedChangeListener(checkListener);
				check.setTag((Integer) i);

				delete.setOnClickListener(btnLeftListener);
				delete.setTag((Integer) i);
		}

	}

	public void setIconImage(int index, int resId) {
		
		// -1 is ignored. Any other index outside the built rows throws
		// ArrayIndexOutOfBoundsException, as in setFileName and setProgress.
		if(index == -1) return;
		
		ImageView image	= (ImageView) childView[index].findViewById(R.id.image_download_status);
		image.setBackgroundResource(resId);
	}

	public void setFileName(int index, String resId) {
		if(index == -1) return;
		TextView text	= (TextView)childView[index].findViewById(R.id.download_name);
		text.setText(resId);
	}

	public void setProgress(int index, int progress) {
		if(index == -1 ) return;
		ProgressBar progressBar = (ProgressBar)childView[index].findViewById(R.id.download_progress);
		progressBar.setProgress(progress);
	}

	/**
	 * Unlike the setters above, this has no -1 check, so callers must pass a real row index.
	 */
	public void setButtonQueue(int index) {
		Button btn	= (Button)childView[index].findViewById(R.id.btn_right);
		btn.setBackgroundResource(R.drawable.bt_map_download_s);
	}

	public void removeButtonQueue(int index) {
		Button btn	= (Button)childView[index].findViewById(R.id.btn_right);
		btn.setBackgroundResource(R.drawable.bt_map_download);
	}

	/**
	 * Visits only the first beSize rows, so beSize must not exceed selectArray or the row count.
	 * Rows marked IS_NOT_SELECTED become UI_PLAY when isSelect is true and UI_STOP otherwise;
	 * other rows are left alone.
	 */
	public void changeButtonAll(int beSize, int[] selectArray, boolean isSelect) {
		int a = 0;
		for(a = 0; a < beSize; a++) {
			if(selectArray[a] == DownloadListSelectActivity.IS_NOT_SELECTED) {
				if(isSelect == true) {
					changeButtonUI(a, UI_PLAY);
				}else {
					changeButtonUI(a, UI_STOP);
				}
			}
		}
	}

	public void changeButtonUI(int index, int status) {
		CheckBox				check		= (CheckBox)childView[index].findViewById(R.id.btn_check);
		ImageView				delete	= (ImageView)childView[index].findViewById(R.id.img_delete);

		// Every state starts with the checkbox shown and the delete icon hidden; only UI_COMPLETE
		// swaps them.
		delete.setVisibility(View.GONE);
		check.setVisibility(View.VISIBLE);

		switch(status) {
		case UI_STOP:
			// setChecked fires the checkListener set in setListDataAndLayout whenever the checked
			// state actually changes, so callers receive these UI updates as check events.
			check.setChecked(false);
			setIconImage(index, R.drawable.icon_map_downno_n);
			childView[index].setBackgroundResource(R.drawable.list_bg_n);
			break;
		case UI_PAUSE:
			check.setChecked(false);
			setIconImage(index, R.drawable.icon_map_download_n);
			childView[index].setBackgroundResource(R.drawable.list_bg_n);
			break;
		case UI_PLAY:
			check.setChecked(true);
			setIconImage(index, R.drawable.icon_map_download_n);
			childView[index].setBackgroundResource(R.drawable.list_bg_s);
			break;
		case UI_COMPLETE:
			check.setChecked(false);
			check.setVisibility(View.GONE);
			delete.setVisibility(View.VISIBLE);
			setIconImage(index, R.drawable.icon_map_downcompleted_n);
			childView[index].setBackgroundResource(R.drawable.list_bg_n);
			break;
		}
	}

	public void clearListData() {
		removeAllViews();
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}
}
