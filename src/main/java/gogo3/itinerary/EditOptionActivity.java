/*
 * Shows the edit menu for one stop of an itinerary, with the choices set as destination, move up,
 * move down, delete and show on map. The caller passes the stop index and the itinerary object in
 * the intent, and onCreate reads both before building OptionAdapter, which greys out the moves
 * that make no sense for that index. Picking a row returns a result code to the calling screen and
 * brings that screen forward. The map choice instead hands the stop's coordinates to the
 * navigation screen. On Android N and later the list width is also kept in step with the
 * navigation bar being shown or hidden.
 */
package gogo3.itinerary;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.util.LogUtil;
import com.util.OrientationControl;
import com.util.StringUtil;

import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;
import gogo3.route.CreateRouteActivity;
import gogo3.view.ListBackgroundFill;

import java.util.ArrayList;
import java.util.List;

public class EditOptionActivity extends EnActivity {
	/**
	 * One menu row, holding icon and label resources and whether it can be tapped. Rows start
	 * enabled and the adapter turns them off for the stop being edited.
	 */
	private class OptionItem {
		int imageID;
		int textID;
		boolean isEnabled;
		
		public OptionItem(int imageID, int textID) {
			this.imageID = imageID;
			this.textID = textID;
			this.isEnabled = true;
		}
	}
	
	private class ViewHolder {
		ImageView image;
		TextView text;
		ImageView arrow;
	}
	
	/**
	 * Builds the menu rows from optionList and decides for each row whether it is enabled, by
	 * comparing type, the index of the stop being edited, with the last index of the itinerary's
	 * stops.
	 */
	public class OptionAdapter extends BaseAdapter {
		private Activity context;
		private List<ItineraryItem> items;
		private int type = 0;

		public OptionAdapter(Activity context, int type) {
			this.context = context;
			// Takes the stops from the activity's object, so object must be set before the adapter
			// is constructed.
			this.items = object.items;
			this.type = type;
		}

		@Override
		public int getCount() {
			return optionList.size();
		}

		@Override
		public Object getItem(int position) {
			return optionList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				// 最初はConvertViewがないのでここで生成します
				holder = new ViewHolder();
				convertView = context.getLayoutInflater().inflate(R.layout.listrow_itinerary_edit, parent, false);
				
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.text = (TextView) convertView.findViewById(androidx.media.R.id.text);
				holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
				convertView.setTag(holder);
			} else {
				// 二回目からはConvertViewがあるのでそれを利用すればいいです
				holder = (ViewHolder) convertView.getTag();
			}

			// Uses the same one-line height that ListBackgroundFill is given in onCreate, so the
			// rows line up with the drawn background.
			int listItemHeight = (int) getResources().getDimension(R.dimen.list_1line_height);
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, listItemHeight));

			OptionItem listItem = optionList.get(position);
			
			holder.image.setImageResource(listItem.imageID);
			holder.text.setText(listItem.textID);

			// size is the last stop index, so 0 means a single stop. Example: with 4 stops and
			// type 3 the edited stop is last, so move down and destination are disabled. With type
			// 0 only move up is disabled, and with type 1 or 2 no row is changed here.
			int size = items.size()-1;
			// A single stop can be neither moved nor made the destination, so only delete and show
			// on map stay enabled.
			if (size == 0) {
				switch (listItem.imageID) {
				case R.drawable.icon_e_down:
				case R.drawable.icon_e_up:
				case R.drawable.icon_editoption_d:
					listItem.isEnabled = false;
					disabledView(holder);
					break;
				default:
					listItem.isEnabled = true;
					enabledView(holder);
					break;
				}
			} else {
				// The first stop cannot move up.
				if (this.type==0) {
					if (listItem.imageID == R.drawable.icon_e_up) {
						listItem.isEnabled = false;
						disabledView(holder);
					} else {
						listItem.isEnabled = true;
						enabledView(holder);
					}
				} else if (size==this.type) {
					switch (listItem.imageID) {
					case R.drawable.icon_e_down:
					case R.drawable.icon_editoption_d:
						listItem.isEnabled = false;
						disabledView(holder);
						break;
					default:
						listItem.isEnabled = true;
						enabledView(holder);
						break;
					}
				}
			}

			return convertView;
		}
		
		/**
		 * ListView checks this before delivering a click, so rows disabled in getView cannot be
		 * tapped. The value depends on getView having already run for that row.
		 */
		@Override
		public boolean isEnabled(int position) {
			return ((OptionItem) getItem(position)).isEnabled;
		}

		private void enabledView(ViewHolder holder) {
			holder.image.setEnabled(true);
			holder.text.setEnabled(true);
			holder.arrow.setEnabled(true);
		}
		
		private void disabledView(ViewHolder holder) {
			holder.image.setEnabled(false);
			holder.text.setEnabled(false);
			holder.arrow.setEnabled(false);
		}
	}

	private LinearLayout layout_basic_list;
	
	/**
	 * Pixel height of the system navigation bar, read from the platform dimension. It stays 0 when
	 * the platform does not define one.
	 */
	private int navigationBarHeight = 0;
	/**
	 * Display size used for the list width. It grows by navigationBarHeight while the bar is
	 * hidden.
	 */
	private int viewPortWidth;
	private int viewPortHeight = 0;
	
	private ItineraryObj object;
	/**
	 * Index of the stop being edited in object.items, also passed to the adapter as its type.
	 */
	private int position;
	
	private ListView list;
	private OptionAdapter adapter;
	private List<OptionItem> optionList;

	
	@Override
	protected void onDestroy() {
		LogUtil.logLife("Call");
		// Undoes the keep-screen-on flag set in onCreate.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.logLife("Call");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basic_list_layout);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

		setTitleBarText(R.string.EDITOPTION);
		// Defaults to 0, the first stop, if the caller sends no position.
		position = getIntent().getIntExtra("position", 0);
		object = (ItineraryObj) getIntent().getSerializableExtra("object");
		
		layout_basic_list = (LinearLayout) findViewById(R.id.layout_basic_list);

		optionList = getOptions();
		list = (ListView) findViewById(R.id.list);
		adapter = new OptionAdapter(EditOptionActivity.this, position);
		list.setAdapter(adapter);
		list.setDivider(null);

		ListBackgroundFill background = (ListBackgroundFill) findViewById(R.id.list_background);
		background.makeBackground(list, ListBackgroundFill.LISTVIEW_FILL_WHITE, R.dimen.list_1line_height);
		
		// Row positions follow the order in getOptions: 0 destination, 1 move up, 2 move down, 3
		// delete, 4 show on map.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = null;
				
				// An itinerary with a name returns to the itinerary screen, and one without a name
				// returns to route creation.
				if (object.name!=null) {
					intent = new Intent(EditOptionActivity.this, ItineraryMainActivity.class);
				} else {
					intent = new Intent(EditOptionActivity.this, CreateRouteActivity.class);
				}
				
				switch (position) {
				case 0:
					intent.putExtra("position", EditOptionActivity.this.position);
					// The result code tells the caller which action to apply. The intent this
					// screen was started with is handed back as the result data, so it carries the
					// same extras the caller sent.
					EditOptionActivity.this.setResult(13, EditOptionActivity.this.getIntent());
					break;
				case 1:
					intent.putExtra("position", EditOptionActivity.this.position);
					EditOptionActivity.this.setResult(11, EditOptionActivity.this.getIntent());
					break;
				case 2:
					intent.putExtra("position", EditOptionActivity.this.position);
					EditOptionActivity.this.setResult(12, EditOptionActivity.this.getIntent());
					break;
				case 3:
					intent.putExtra("position", EditOptionActivity.this.position);
					EditOptionActivity.this.setResult(10, EditOptionActivity.this.getIntent());
					break;
				case 4:
					// Show on map switches the navigation screen's layout and opens that screen
					// with the stop's coordinates, name and address, replacing the intent chosen
					// above.
					EnNavCore2Activity navcore = GlobalVariable.getInstance(EditOptionActivity.this).navCoreActivity;
					navcore.m_nPrevMapMode = 122;

					EnNavCore2Activity.isLockCheck = true;
					navcore.changeLayout(4);
					
					intent = new Intent(EditOptionActivity.this, EnNavCore2Activity.class);
					intent.putExtra("lx", object.items.get(EditOptionActivity.this.position).lx);
					intent.putExtra("ly", object.items.get(EditOptionActivity.this.position).ly);
					intent.putExtra("name", object.items.get(EditOptionActivity.this.position).upperText);
					intent.putExtra("address", object.items.get(EditOptionActivity.this.position).lowerText);
					break;
				}
				// REORDER_TO_FRONT brings an existing instance of the target forward instead of
				// stacking a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				// This menu stays open beneath the map only for show on map; every other choice
				// closes it.
				if (position != 4) finish();
			}
		});
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		
		viewPortWidth = StringUtil.getDisPlayWidth(EditOptionActivity.this);
		viewPortHeight = StringUtil.getDisPlayHeight(EditOptionActivity.this);
		final EnNavCore2Activity navcore = GlobalVariable.getInstance(this).navCoreActivity;

		// The navigation bar adjustment runs only on Android N and later. Older versions keep the
		// layout's own width.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			final View decorView = getWindow().getDecorView();
			final Resources resources = getResources();
			// Looks up the platform navigation bar height by name. An id of 0 means the platform
			// has no such dimension.
			final int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");

			if (id > 0) {
				navigationBarHeight = resources.getDimensionPixelSize(id);
			}

			decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					viewPortWidth = StringUtil.getDisPlayWidth(EditOptionActivity.this);
					viewPortHeight = StringUtil.getDisPlayHeight(EditOptionActivity.this);
		
					// 0 means the system bars are visible. 2 is
					// View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, meaning the bar is hidden, so its space
					// is added to the viewport. Example: in landscape a width of 1280 with a 96 px
					// bar becomes 1376.
					if (visibility == 0) {
						navcore.fullScreenMode = false;
						changeOrientation();
					} else if (visibility == 2) {
						navcore.fullScreenMode = true;
						if (! OrientationControl.isPortrait(EditOptionActivity.this)) {
							viewPortWidth += navigationBarHeight;
						} else {
							viewPortHeight += navigationBarHeight;
						}
						changeOrientation(viewPortWidth);
					}
		
					// Only the width is applied to the layout. viewPortHeight is tracked but not
					// set here.
					android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(layout_basic_list.getLayoutParams());
					params.width = viewPortWidth;
					layout_basic_list.setLayoutParams(params);
				}

			});

			// Applies the same adjustment once at start, because the listener above reacts only to
			// visibility changes.
			if (navcore.fullScreenMode == true) {
				if (! OrientationControl.isPortrait(EditOptionActivity.this)) {
					viewPortWidth += navigationBarHeight;
				} else {
					viewPortHeight += navigationBarHeight;
				}
				changeOrientation(viewPortWidth);
			} else {
				changeOrientation();
			}

			android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(layout_basic_list.getLayoutParams());
			params.width = viewPortWidth;
			layout_basic_list.setLayoutParams(params);
		}
		
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	private List<OptionItem> getOptions() {
		List<OptionItem> optionList = new ArrayList<OptionItem>();
        optionList.add(new OptionItem(R.drawable.icon_editoption_d, R.string.DESTINATION));
        optionList.add(new OptionItem(R.drawable.icon_e_up, R.string.MOVEUP));
        optionList.add(new OptionItem(R.drawable.icon_e_down, R.string.MOVEDOWN));
        optionList.add(new OptionItem(R.drawable.icon_editoption_delete_n, R.string.DELETE));
        optionList.add(new OptionItem(R.drawable.icon_editoption_showmap_n, R.string.SHOWONMAP));
        return optionList;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through back() so the caller receives a result and this screen
		// finishes.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return false;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void titleLeftButtonClicked() {
		back();
	}
	
	@Override
	public void titleRightButtonClicked() {
		LogUtil.logMethod("call");
		
		// Closes the slide menu first when it is out. After a 400 ms delay it returns to the
		// navigation screen with CLEAR_TOP and SINGLE_TOP, which reuse an existing instance
		// instead of creating another one.
		if (slideMenuOut > 1) GlobalVariable.getInstance(EditOptionActivity.this).navCoreActivity.outsideSlider(null);
		
		new Handler().postDelayed(new Runnable() {
			public void run() {
				Intent naviIntent = new Intent(EditOptionActivity.this, EnNavCore2Activity.class);
				naviIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(naviIntent);
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				
			}
		}, 400);
	}
	
	/**
	 * Returns to the caller with no action: result code 0 is RESULT_CANCELED. The target screen is
	 * chosen the same way as for a row tap.
	 */
	public void back() {
		Intent intent = null;
		
		if (object.name!=null) {
			intent = new Intent(EditOptionActivity.this, ItineraryMainActivity.class);
		} else {
			intent = new Intent(EditOptionActivity.this, CreateRouteActivity.class);
		}
		
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		EditOptionActivity.this.setResult(0, intent);
		startActivity(intent);
		finish();
	}

}
