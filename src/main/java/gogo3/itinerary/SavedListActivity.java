/*
 * Lists the saved itineraries held by ItineraryMgr and lets the user open one, create a new named
 * one through a slide-down entry tab, or switch to a delete mode where rows are ticked and then
 * removed. In delete mode the two bottom buttons swap their click listeners, icons and labels, and
 * the list's item listener changes from opening a row to ticking it. Ticked positions are kept in
 * checkitems, which the adapter reads when it draws each row, so every change to that list is
 * followed by notifyDataSetChanged. The entry tab's visibility flag changes only when a slide
 * animation ends, and it is saved so the tab survives recreation. On API 24 and later, the list
 * width also follows the display width, which grows by the navigation bar height when the map
 * activity is in full-screen mode.
 */
package gogo3.itinerary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.util.CustomDialog;
import com.util.OrientationControl;
import com.util.StringUtil;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;
import gogo3.view.BackEditText;
import gogo3.view.ListBackgroundFill;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SavedListActivity extends AbstractItineraryActivity {
	private ListView list;
	private ListAdapter adapter;
	/**
	 * Same list object handed to the adapter at creation; the positions in checkitems index into
	 * it.
	 */
	private List<ItineraryObj> items;
	private ItineraryObj object;
	LinearLayout lBottomLayout;

	/**
	 * Row positions ticked in delete mode; null means nothing is ticked, and the adapter draws an
	 * unticked box for null and for an empty list alike.
	 */
	private ArrayList<Integer> checkitems = null;

	private View btn_left;
	private TextView leftText;
	private ImageView leftImg;
	private View btn_right;
	private TextView rightText;
	private ImageView rightImg;
	private RelativeLayout checkallLayout;
	private ImageView check_all;

	/**
	 * Read by the adapter to show or hide each row's check image.
	 */
	public boolean isDelMode = false;
	/**
	 * True when every row is ticked; the select-all row uses it to decide whether a tap clears or
	 * fills the selection.
	 */
	public boolean isCheckAll = false;

	private Dialog dialog;

	public BackEditText editText;
	
	private ImageView underbar_saveedit;

	/**
	 * Becomes true when the slide-in animation ends and false when the slide-out ends;
	 * onAnimationStart reads it before the flip to tell which direction is running.
	 */
	private boolean isSaveVisible = false;
	private View saveOutside, saveTab;
    private Animation saveIn, saveOut;

    public Button btn_save;

	private LinearLayout layout_savelist;
	private int viewPortWidth;
	private int viewPortHeight = 0;
	/**
	 * Stays 0 unless the API level is 24 or higher and the system defines a navigation bar height.
	 */
	private int navigationBarHeight = 0;

    @Override
 	protected void onDestroy() {
 		// Removes the keep-screen-on flag that onCreate adds.
 		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
 		super.onDestroy();
 	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.itinerary_activity_list);
	    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

		setTitleBarText(R.string.ITINERARY);
		
		layout_savelist = (LinearLayout) findViewById(R.id.layout_savelist);

		lBottomLayout = (LinearLayout) findViewById(R.id.itinerary_bottom);

		// Loaded before the adapter is built and before the delete-mode button's enabled state is
		// decided below.
		items = getItems();

		// save Tab
		editText = (BackEditText) findViewById(R.id.saveEdit);
		
		underbar_saveedit = (ImageView )findViewById(R.id.underbar_saveedit);
		
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					underbar_saveedit.setImageResource(R.drawable.input_line_h);
				} else {
					underbar_saveedit.setImageResource(R.drawable.input_line_h);
				}
			}
		});
		
		// Clear button for the entry field; the text watcher shows it only while the field holds
		// text.
		input_del = (ImageView) findViewById(R.id.input_del);
		input_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editText.setText("");
				input_del.setVisibility(View.INVISIBLE);
			}
		});

	    saveTab = findViewById(R.id.saveTab);
		saveOutside = findViewById(R.id.saveOutside);
		saveIn = AnimationUtils.loadAnimation(this, R.anim.top_movedown);
	    saveOut = AnimationUtils.loadAnimation(this, R.anim.top_moveup);
	    saveIn.setDuration(400);
	    saveOut.setDuration(400);
	    // Both directions share one listener type, which tells them apart by isSaveVisible and not
	    // by the Animation it receives.
	    saveIn.setAnimationListener(new saveTabAnimationListener());
	    saveOut.setAnimationListener(new saveTabAnimationListener());
		
	    btn_left = (LinearLayout) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(btnCreateRoute);
		leftText = (TextView) findViewById(R.id.leftText);
		leftImg = (ImageView) findViewById(R.id.leftImg);

		btn_right = (LinearLayout) findViewById(R.id.btn_right);
		btn_right.setOnClickListener(btnDeleteMode);
		rightText = (TextView) findViewById(R.id.rightText);
		rightImg = (ImageView) findViewById(R.id.rightImg);
		
		// Delete mode is reachable only when there is at least one itinerary.
		if (items.size() > 0) {
			btn_right.setEnabled(true);
		} else {
			btn_right.setEnabled(false);
		}

		checkallLayout = (RelativeLayout) findViewById(R.id.checkallLayout);
		check_all = (ImageView) findViewById(R.id.check_all);
		checkallLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When all rows were ticked, a tap clears the selection and disables delete;
				// otherwise every position is ticked, e.g. three items give [0, 1, 2]. The flag is
				// flipped afterwards and the rows are redrawn.
				if (isCheckAll) {					
					btn_left.setEnabled(false);
					check_all.setImageResource(R.drawable.icon_checkall_n);
					checkitems = null;
				} else {
					btn_left.setEnabled(true);
					checkitems = null;
					checkitems = new ArrayList<Integer>(items.size());
					check_all.setImageResource(R.drawable.icon_checkall_s);
					for (int j=0; j<items.size(); j++) {
						checkitems.add(j);
			        }
				}
				isCheckAll = !isCheckAll;
				adapter.notifyDataSetChanged();
			}
		});
		
		btn_save = (Button) findViewById(R.id.btn_saveEdit); 		
		btn_save.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				saveTab3D(editText);
			}
		});	

		list = (ListView) findViewById(R.id.list);
		adapter = new ListAdapter(this, items);
		list.setAdapter(adapter);
		list.setDivider(null);
		list.setOnItemClickListener(select);

		ListBackgroundFill lFill = (ListBackgroundFill) findViewById(R.id.list_background);
		lFill.makeBackground(list, ListBackgroundFill.LISTVIEW_FILL_WHITE, R.dimen.list_2line_height);

		editText.addTextChangedListener(watcher);
		// Any IME action saves the typed name; returning false leaves the default action handling
		// in place.
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				saveTab3D(v);
				return false;
			}

		});

		// The back key pressed while the field has focus slides the tab out and does not leave the
		// activity.
		editText.setOnBackPressed(new BackEditText.OnBackPressedListener() {
			@Override
			public void onBackPressed() {
				if(isSaveVisible)
					saveTab.startAnimation(saveOut);
			}
		});

		// The keyboard is reopened only if the tab was showing before recreation; the request is
		// posted so it runs after the field is laid out.
		boolean openKb = false;
		if(savedInstanceState != null) {
			isSaveVisible = savedInstanceState.getBoolean("isSaveVisible");
			
			if(isSaveVisible) {
				openKb = true;
				saveTab.setVisibility(View.VISIBLE);
				saveOutside.setVisibility(View.VISIBLE);
			}
		}

		editText.post(new KeyboardViewer(openKb));
		
		// A dialog carried over from the previous instance across a configuration change is bound
		// to this activity and shown again.
		dialog = (CustomDialog) getLastNonConfigurationInstance();

		if (dialog != null) {
			dialog.setOwnerActivity(this);
			dialog.show();
		}
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		/* View Port Resize */
    	viewPortWidth = StringUtil.getDisPlayWidth( this );    	
    	viewPortHeight = StringUtil.getDisPlayHeight( this );
    	final EnNavCore2Activity navcore = GlobalVariable.getInstance(this).navCoreActivity;
    	
    	if(Build.VERSION.SDK_INT >= 24) {	
    		View decorView = getWindow().getDecorView();
    		Resources resources = getResources();
    		// Reads the platform's navigation bar height dimension; a result of 0 means it is
    		// absent, so the height stays 0.
    		int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
    		if(resourceId>0) {
    			navigationBarHeight = resources.getDimensionPixelSize(resourceId);
    		}    		
	    	decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility) {					
					viewPortWidth = StringUtil.getDisPlayWidth( SavedListActivity.this );    	
					viewPortHeight = StringUtil.getDisPlayHeight( SavedListActivity.this );
					// Visibility 0 means the system bars are showing, so full screen ends. If only
					// hide-navigation is set, the bar height is added to the width in landscape or
					// the height in portrait, e.g. 1920 + 126 = 2046. Any other value skips both
					// branches, but the list width is still reset below.
					if ( visibility == 0 ) {
						navcore.fullScreenMode = false; 
						changeOrientation();
					} else if ( visibility == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION ) {
						navcore.fullScreenMode = true; 
						if( !OrientationControl.isPortrait( SavedListActivity.this ) ) {
							viewPortWidth = viewPortWidth + navigationBarHeight;
						} else {
							viewPortHeight = viewPortHeight + navigationBarHeight;
						}
						changeOrientation( viewPortWidth );
					}
					LinearLayout.LayoutParams outsideParams = new LinearLayout.LayoutParams( layout_savelist.getLayoutParams() );
					outsideParams.width = viewPortWidth;
					layout_savelist.setLayoutParams( outsideParams );
				}
			});
	    	// Applies the same enlargement at startup when the map activity is already in
	    	// full-screen mode.
	    	if ( navcore.fullScreenMode ) {
	    		if( !OrientationControl.isPortrait( SavedListActivity.this ) ) {
					viewPortWidth = viewPortWidth +  navigationBarHeight;
				} else {
					viewPortHeight = viewPortHeight + navigationBarHeight;
				}
	    		changeOrientation( viewPortWidth );
			} else {
				changeOrientation();
			} 
			LinearLayout.LayoutParams outsideParams = new LinearLayout.LayoutParams( layout_savelist.getLayoutParams() );
			outsideParams.width = viewPortWidth;
			layout_savelist.setLayoutParams( outsideParams );
	    	/* End Resize */
		} 
	}

	/**
	 * With empty text, this only closes the tab. Otherwise it stores a new itinerary with no
	 * points, the typed name and the current time as "yyyy-MM-dd HH:mm:ss", clears the field, and
	 * opens the manager's last entry. The tab slides out in both cases.
	 */
	public void saveTab3D(TextView view) {
		if (view.getText().length() > 0) {
			btn_right.setEnabled(true);
			ItineraryMgr mgr = ItineraryMgr.getInstance(this);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			mgr.addItem(new ItineraryObj(new ArrayList<>(), view.getText().toString(), sdf.format(Calendar.getInstance().getTime())));
			view.setText("");
			startItineraryMainActivity(mgr.getItineraryObjs().size() - 1);
		
		}
		saveTab.startAnimation(saveOut);
	}

	// opens the itinerary at the given list position
	public void startItineraryMainActivity(int path) {
		Intent intent = new Intent(this, ItineraryMainActivity.class);
		// ItineraryMainActivity receives the index into the manager's list under the key
		// "position".
		intent.putExtra("position", path);
		startActivity(intent);
	}

	/**
	 * In normal mode, tapping a row opens that itinerary.
	 */
	AdapterView.OnItemClickListener select = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			startItineraryMainActivity(position);
		}
	};
	
	/**
	 * Keeps the latest routing failure or progress dialog in the same dialog field that onCreate
	 * restores.
	 */
	EnNavCore2Activity.OnRoutingCallback routingNotOnMainMap = new EnNavCore2Activity.OnRoutingCallback() {

		@Override
		public void onCreateRoutingFailedDialog(Dialog dialog) {
			SavedListActivity.this.dialog = dialog;			
		}

		@Override
		public void onCreateProgressDialog(Dialog dialog) {
			SavedListActivity.this.dialog = dialog;	
		}

		@Override
		public boolean onFinish(EnNavCore2Activity activity) {
			return true;
		}
	
	};

	/**
	 * Toggles the tapped position in the selection, creating the list on the first tick. Delete is
	 * enabled while anything is ticked, and the select-all icon turns on only when the count
	 * equals the item count, e.g. 3 of 3.
	 */
	AdapterView.OnItemClickListener check = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (checkitems != null) {
				boolean isTest = false;
				for (int i=0; i<checkitems.size(); i++) {
					if (checkitems.get(i) == position) {
						checkitems.remove(i);
						isTest = true;
					}
				}
				if (!isTest) {
					checkitems.add(position);
				}
				if (checkitems.size() > 0) {
					btn_left.setEnabled(true);
				} else {
					btn_left.setEnabled(false);
				}
			} else {
				checkitems = new ArrayList<Integer>();
				checkitems.add(position);
				btn_left.setEnabled(true);
			}	
			if (checkitems.size() == items.size()) {
				check_all.setImageResource(R.drawable.icon_checkall_s);
				isCheckAll = true;
			} else {
				check_all.setImageResource(R.drawable.icon_checkall_n);
				isCheckAll = false;
			}
			adapter.notifyDataSetChanged();
		}
	};
	
	// button function
	View.OnClickListener btnCreateRoute = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			saveTab.startAnimation(saveIn);
		}
	};
	
	// button function
	View.OnClickListener btnDelete = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CustomDialog dialog;
			if (checkitems != null && checkitems.size() > 0) {
				String message = null;
				if (checkitems.size() == items.size()) {
					message = getString(R.string.SAVEDROUTEDELETEALL);
				} else {
					message = getString(R.string.SAVEDROUTEDELETE); 
				}
				dialog = new CustomDialog(SavedListActivity.this, 2);
				dialog.setTitle(getString(R.string.ITINERARY) + getString(R.string.DELETE));				
				dialog.setMessage(message);
				final CustomDialog mCustomDialog = dialog;
				dialog.setPositiveButton(R.string.YES, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mCustomDialog.dismiss();
						// The ticked itineraries are taken before any removal, which shifts the positions.
						List<ItineraryObj> ticked = new ArrayList<ItineraryObj>();
						for (int i=0; i<checkitems.size(); i++) {
							ticked.add(items.get(checkitems.get(i)));
						}
						for (ItineraryObj obj : ticked) {
							// Each record's database id is looked up by name and date, then the
							// record is removed from the database and from the manager.
							int id = ItineraryDBManager.getItineraryDBManager(SavedListActivity.this).getDataID(obj.name, obj.date);
							ItineraryDBManager.getItineraryDBManager(SavedListActivity.this).removeData(id);
							ItineraryMgr.getInstance(SavedListActivity.this).removeItem(obj);
						}
						// Returns to normal mode, as cancel does, and also reloads the list and
						// rechecks whether delete mode can still be entered.
						checkitems = null;
						items = getItems();
						btn_left.setOnClickListener(btnCreateRoute);
						leftImg.setImageResource(R.drawable.bottom_bt_createroute);
						leftText.setText(R.string.CREATEROUTE);
						btn_right.setOnClickListener(btnDeleteMode);
						rightImg.setImageResource(R.drawable.bottom_bt_delete);
						rightText.setText(R.string.CLEARROUTE);
						if (items.size() > 0) { 
							btn_right.setEnabled(true);
						} else {
							btn_right.setEnabled(false);
						}
						checkallLayout.setVisibility(View.GONE);
						list.setOnItemClickListener(select);
						isDelMode = false;
						adapter.notifyDataSetChanged();
						setAddButtonEnable();
					}
				});
				dialog.setNegativeButton(R.string.NO, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mCustomDialog.dismiss();
					}
				});
				
			} else {
				dialog = new CustomDialog(SavedListActivity.this, 1);
				dialog.setTitle(getString(R.string.ITINERARYOPTIONS));				
				dialog.setMessage(R.string.NOITINERARYSELECTEDMSG);
				final CustomDialog mCustomDialog = dialog;
				dialog.setPositiveButton(R.string.OK, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mCustomDialog.dismiss();
					}
				});
				
			}
			dialog.show();
		}
	};
	
	// button function
	View.OnClickListener btnDeleteMode = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (items.size() > 0) {
				btn_left.setOnClickListener(btnDelete);
				leftImg.setImageResource(R.drawable.bottom_bt_delete);
				leftText.setText(R.string.DELETE);
				btn_right.setOnClickListener(btnDeleteCancel);
				rightImg.setImageResource(R.drawable.icon_cancel);
				rightText.setText(R.string.CANCEL);
				btn_left.setEnabled(false);
				checkitems = null;
				check_all.setImageResource(R.drawable.icon_checkall_n);
				checkallLayout.setVisibility(View.VISIBLE);
				
				isDelMode = true;
				list.setOnItemClickListener(check);
				adapter.notifyDataSetChanged();
			}
		}
	};
	
	// button function
	View.OnClickListener btnDeleteCancel = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			btn_left.setOnClickListener(btnCreateRoute);
			leftImg.setImageResource(R.drawable.bottom_bt_createroute);
			leftText.setText(R.string.CREATEROUTE);
			btn_right.setOnClickListener(btnDeleteMode);
			rightImg.setImageResource(R.drawable.bottom_bt_delete);
			rightText.setText(R.string.CLEARROUTE);
			checkallLayout.setVisibility(View.GONE);
			list.setOnItemClickListener(select);
			isDelMode = false;
			checkitems = null;					
			adapter.notifyDataSetChanged();					
			setAddButtonEnable();
		}
	};
	

	@Override
	protected void onResume() {
		super.onResume();
		adapter.notifyDataSetChanged();
		setAddButtonEnable();
	}
	
	public ImageView input_del;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the tab's visibility is kept; the delete-mode selection is not saved.
		outState.putBoolean("isSaveVisible", isSaveVisible);
	}
	
	private class saveTabAnimationListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation a) {
            if(isSaveVisible)
            	isSaveVisible = false;
            else {
    	    	saveTab.setVisibility(View.VISIBLE);

    	    	isSaveVisible = true;
    			editText.requestFocusAndShowKB();
            }
		}

		@Override
		public void onAnimationRepeat(Animation a) {
			// DO NOTHING
		}

		@Override
		public void onAnimationStart(Animation a) {
			if(isSaveVisible) {
				editText.clearFocusAndHideKB();
				saveOutside.setVisibility(View.GONE);
				saveTab.setVisibility(View.INVISIBLE);
			} else 
				saveOutside.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Slides the entry tab out; back and the title's right button call it with null.
	 */
	public void saveOutside(View view) {
		saveTab.startAnimation(saveOut);
	}

	/**
	 * Posted from onCreate to apply the keyboard state chosen there.
	 */
	private class KeyboardViewer implements Runnable {
		private boolean isKeyBoardVisible;

		public KeyboardViewer(boolean isKeyBoardVisible) {
			super();
			this.isKeyBoardVisible = isKeyBoardVisible;
		}
		@Override
		public void run() {
			if(isKeyBoardVisible)
				editText.requestFocusAndShowKB();
			else
				editText.clearFocusAndHideKB();
		}
	}

	TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The clear button is visible only while the field holds text.
			if (s.length() > 0)
				input_del.setVisibility(View.VISIBLE);
			else
				input_del.setVisibility(View.INVISIBLE);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	/**
	 * Fetches the manager's itinerary list.
	 */
	private List<ItineraryObj> getItems() {		
		return ItineraryMgr.getInstance(this).getItineraryObjs();
	}

	public class ListAdapter extends BaseAdapter {

		private Activity activity;
		private List<ItineraryObj> items;

		public ListAdapter(Activity a, List<ItineraryObj> items) {
			activity = a;
			this.items = items;
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		/**
		 * The row position serves as the item id.
		 */
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Row views are reused through the ViewHolder stored in their tag. The second line shows
		 * the upperText of the itinerary's last point, or a no-route text when it has no points.
		 * The check image is selected when the position is in checkitems, and the row height is
		 * reset from the dimension each time.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.itinerary_listrow_savedlist, null);

				holder = new ViewHolder();
				holder.line1 = (TextView) convertView.findViewById(R.id.name);
				holder.line2 = (TextView) convertView.findViewById(R.id.dest);
				holder.check = (ImageView) convertView.findViewById(R.id.delcheck);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ItineraryObj item = (ItineraryObj) getItem(position);
			holder.line1.setText(item.name);
			
			if (item.items.size() > 0) {
				holder.line2.setText(item.items.get(item.items.size() - 1).upperText);
			} else {
				holder.line2.setText(activity.getText(R.string.NOSAVEDROUTE));
			}

			if (isDelMode) {
				holder.check.setVisibility(View.VISIBLE);
			} else {
				holder.check.setVisibility(View.GONE);
			}
			
			if (checkitems != null) {
				if (checkitems.size() < 1) {			
					holder.check.setImageResource(R.drawable.icon_check_n);
				} else {
					boolean istest = false;
					for (int i=0; i<checkitems.size(); i++) {
						if (checkitems.get(i) == position) {
							holder.check.setImageResource(R.drawable.icon_check_s);
							istest = true;
						}
					}
					if (istest == false) {
						holder.check.setImageResource(R.drawable.icon_check_n);
					}
				}
			} else {
				holder.check.setImageResource(R.drawable.icon_check_n);
			}

			int h = (int) getResources().getDimension(R.dimen.list_2line_height);

			convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));

			return convertView;
		}

		public class ViewHolder {
			public TextView line1;
			public TextView line2;
			public ImageView check;
		}
	}

	/**
	 * The create button is disabled once the stored count reaches ITINERARY_MAX_COUNT.
	 */
	private void setAddButtonEnable(){
		if(ItineraryMgr.getInstance(SavedListActivity.this).getItinerarySize() >= ItineraryMgr.ITINERARY_MAX_COUNT){
			btn_left.setEnabled(false);
		}else{
			btn_left.setEnabled(true);
		}
	}
	
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(event.getAction()==KeyEvent.ACTION_DOWN){
			switch (keyCode){
			case KeyEvent.KEYCODE_BACK:
				back();
				return false;
			}
		}
		return super.onKeyDown(keyCode,event);
	}

	@Override
	public void titleLeftButtonClicked() {
		back();
	}
	
	@Override
	public void titleRightButtonClicked(){
		
		if(isSaveVisible){
			saveOutside( null );
		}

		if(slideMenuOut > 1 ){
			EnNavCore2Activity navcore = GlobalVariable.getInstance(SavedListActivity.this).navCoreActivity;
			navcore.outsideSlider( null );
		}

		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			public void run() {
				Intent intent = new Intent(SavedListActivity.this, EnNavCore2Activity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
				//왼쪽으로.
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		}, 400);
	}
	
	/**
	 * If the entry tab is showing, it is closed first. Otherwise, with no slide menu out and map
	 * mode 0, the map's left slide menu is opened after 400 ms. The activity then finishes with
	 * RESULT_CANCELED in every case.
	 */
	public void back(){
		if(isSaveVisible){
			saveOutside(null);
		} else if( slideMenuOut == 0 ){
			final EnNavCore2Activity navcore = GlobalVariable.getInstance(SavedListActivity.this).navCoreActivity;

			if( EnNavCore2Activity.m_nCurrentMapMode == 0 ){
				Handler mHandler = new Handler();
				mHandler.postDelayed(new Runnable() {
					public void run() {
						navcore.btnSlideOn( EnNavCore2Activity.btnSlideLeft );
					}
				}, 400);
			}
		}
		
		setResult( Activity.RESULT_CANCELED );
		finish();
		
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onNewIntent(Intent intent) {
	    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	    super.onNewIntent(intent);
	}
}
