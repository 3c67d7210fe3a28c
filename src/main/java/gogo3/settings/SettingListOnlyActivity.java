/*
 * Shows one of several settings screens for the navigation app in a single list-based activity,
 * chosen by the integer extra "FLAG_SETTING" (0 routing, 1 avoidance, 2 guidance, 5 display, 6 map
 * mode, 7 colour mode, 8 map labels, 9 POI symbols, 10 units, 11 voice/text language). makeList
 * builds the rows through SettingList and SettingsAdapter, then initUIAndListeners ticks rows from
 * the shared Config and attaches the matching listener, and addBottomLayout places the button bar.
 * Listeners write straight into Config and often call into the main EnNavCore2Activity so the map
 * reflects the change. Sub-menus open further instances of this same class with a different flag,
 * and resets relaunch the current activity so its rows are rebuilt from the reset Config.
 */
package gogo3.settings;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.config.Config;
import com.quavalio.PATHFIND_OPTION;
import com.util.CustomDialog;
import com.util.MyvehicleDialog;
import com.util.OrientationControl;
import com.util.StringUtil;

import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;
import gogo3.view.ListBackgroundFill;
import gogo3.view.VehicleSettingView;

import java.util.ArrayList;

public class SettingListOnlyActivity extends AbstractSettingsActivity {
	/**
	 * Route type codes held in config.PFOPTION; routing_main_item maps list rows 0, 1 and 2 to
	 * these values 1, 2 and 3.
	 */
	public static final int FASTER_TIME = 1;
	public static final int SHORTER_DISTANCE = 2;
	public static final int ECO_ROUTE = 3;
	
	/**
	 * Screen density read in onCreate; static, so it holds the value from the most recently
	 * created instance.
	 */
	public static float mDensity;
	
	/**
	 * Adapter, data and list view are rebuilt on every makeList call, so references kept from
	 * before onNewIntent point at discarded objects.
	 */
	public SettingsAdapter adapter;
	public ArrayList<SettingListData> listdata;
	public ViewGroup bottomLayout = null;
	public ListView mainlist;
	/**
	 * Value of the "FLAG_SETTING" extra; selects the rows, title, listeners and bottom bar
	 * variant.
	 */
	public int setting_mode;
	public LinearLayout btn_right;		
	public TextView leftText;
	public ImageView leftImg;
	private Config config;
	/**
	 * True when this screen was opened from a route summary or from multi-route view; in that case
	 * avoidance changes are held in the adapter until btnDone instead of being written to Config
	 * at once.
	 */
	private boolean isSummaryCall, isFromMultiRoute;
	private int curAudio, newAudio;
	/**
	 * The single dialog this activity keeps track of: the reset confirmation, a routing progress
	 * or failure dialog, or the location notice.
	 */
	private Dialog dialog;
	private LinearLayout layout_setting_list;
	/**
	 * Width applied to layout_setting_list; widened by the navigation bar height when full screen
	 * hides the bar in landscape.
	 */
	private int viewPortWidth;
	public RelativeLayout rootLayout;
	private int navigationBarHeight = 0;
	private int viewPortHeight = 0;
	
	//*********************************************************
	//          onListener
	//*********************************************************
	public OnItemClickListener routing_main_item = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (position < 3) {
				adapter.itemCheckRadio(position);
				// Stores the route type as row index plus one, e.g. row 2 gives PFOPTION 3
				// (ECO_ROUTE), and mirrors it to the static currentRouteType.
				config.PFOPTION = position + 1;
				
				EnNavCore2Activity.currentRouteType = config.PFOPTION;
			} else if (position == 3) {
				// itemCheckChange flips the row and returns its new state, which is copied into
				// the flag.
				if(adapter.itemCheckChange(position)) config.ISMULTIROUTE = true;
				else config.ISMULTIROUTE = false;
			} else if (position == 4) {
				Intent intent = new Intent(SettingListOnlyActivity.this, SettingListOnlyActivity.class);
				// Flag 1 opens the avoidance list as a new instance of this activity on top of the
				// current one.
				intent.putExtra("FLAG_SETTING", 1);
				startActivity(intent);
			}
		}		
	};
	/**
	 * Handles the row's own toggle button, whose tag holds its row position as text; row 5 is only
	 * reachable here, not through a row tap.
	 */
	public OnClickListener routing_main_click = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = Integer.parseInt(v.getTag().toString());
			
			if (position == 3) {
				if(adapter.itemCheckChange(position)) config.ISMULTIROUTE = true;
				else config.ISMULTIROUTE = false;
			}
			if (position == 5) {
				if(adapter.itemCheckChange(position)) config.VIEWAFTERSEARCHING = true;
				else config.VIEWAFTERSEARCHING = false;
			}
		}
	};
	
	/**
	 * Avoidance screen: rows 0 to 5 map in order to U-turns, toll roads, highways, ferries,
	 * unpaved roads and tunnels, each stored as 1 when checked and 0 otherwise.
	 */
	public OnItemClickListener routing_avoid_item = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			adapter.itemCheckChange(position);
			SettingListData data = (SettingListData)adapter.getItem(position);
			
			// From a route summary or multi-route view only the adapter state changes here;
			// btnDone copies all six rows into Config before recalculating the route.
			if (isSummaryCall == false && isFromMultiRoute == false) {
				switch (position) {
				case 0:
					config.UTURNS = data.isChecked ? 1 : 0;
					break;
				case 1:
					config.TOLLROADS = data.isChecked ? 1 : 0;
					break;
				case 2:
					config.HIGHWAYS = data.isChecked ? 1 : 0;
					break;
				case 3:
					config.FERRIES = data.isChecked ? 1 : 0;
					break;
				case 4:
					config.UNPAVED = data.isChecked ? 1 : 0;
					break;
				case 5:
					config.TUNNEL = data.isChecked ? 1 : 0;
					break;
				}
			}
		}
	};
	
	/**
	 * Guidance screen: row 0 toggles simulated voice in place, rows 1 to 5 each open a dedicated
	 * settings activity.
	 */
	public OnItemClickListener guide_main_item = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = null;
			if(position == 0) {
				if(adapter.itemCheckChange(position)) config.SIMULVOICE = true;
				else config.SIMULVOICE = false;
			}
			else if(position == 1) intent = new Intent(SettingListOnlyActivity.this, VolumeActivity.class);
			else if(position == 2) intent = new Intent(SettingListOnlyActivity.this, SpeedLimitActivity.class);
			else if(position == 3) intent = new Intent(SettingListOnlyActivity.this, AutoZoomActivity.class);
			else if(position == 4) intent = new Intent(SettingListOnlyActivity.this, FuelCostActivity.class);
			else if(position == 5) intent = new Intent(SettingListOnlyActivity.this, RestrictionActivity.class);
			// Row 0 leaves intent null, so only rows that open another screen start an activity.
			if(intent != null) startActivity(intent);
		}
	};
	public OnClickListener guide_main_click = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = Integer.parseInt(v.getTag().toString());
			
			if(position == 0) {
				if(adapter.itemCheckChange(position)) config.SIMULVOICE = true;
				else config.SIMULVOICE = false;
			}
		}
	};
	
	/**
	 * Display screen: rows 0 to 3 reopen this activity with flags 6, 7, 8 and 10, rows 4 and 5
	 * open their own activities.
	 */
	public OnItemClickListener display_main_item = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = null;
			if(position == 0) {
				intent = new Intent(SettingListOnlyActivity.this, SettingListOnlyActivity.class);
				intent.putExtra("FLAG_SETTING", 6);
			} else if(position == 1) {
				intent = new Intent(SettingListOnlyActivity.this, SettingListOnlyActivity.class);
				intent.putExtra("FLAG_SETTING", 7);
			} else if(position == 2) {
				intent = new Intent(SettingListOnlyActivity.this, SettingListOnlyActivity.class);
				intent.putExtra("FLAG_SETTING", 8);
			} else if(position == 3) {
				intent = new Intent(SettingListOnlyActivity.this, SettingListOnlyActivity.class);
				intent.putExtra("FLAG_SETTING", 10);
			} else if(position == 4) {
				intent = new Intent(SettingListOnlyActivity.this, MapColorsActivity.class);
			} else if(position == 5) {
				intent = new Intent(SettingListOnlyActivity.this, CarSymbolActivity.class);
			}
			if(intent != null) startActivity(intent);
		}
	};
	/**
	 * Map mode radio list; row order differs from MAPVIEW codes: row 0 is 2, row 1 is 1, row 2 is
	 * 3, and initUIAndListeners applies the reverse mapping.
	 */
	public OnItemClickListener display_viewmode_item = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			adapter.itemCheckRadio(position);
			if (position == 0) {
				config.MAPVIEW = 2;
				// Pushes the new view mode to the main map immediately rather than waiting for
				// applyConfig.
				EnNavCore2Activity.SetViewMode(config.MAPVIEW, 0);
			} else if (position == 1) {
				config.MAPVIEW = 1;
				EnNavCore2Activity.SetViewMode(config.MAPVIEW, 0);
			} else if (position == 2) {
				config.MAPVIEW = 3;
				EnNavCore2Activity.SetViewMode(config.MAPVIEW, 0);
			}
		}		
	};
	public OnItemClickListener display_daynight_item = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			adapter.itemCheckRadio(position);
			// Colour mode code equals the row index, so rows must stay in the order of the
			// COLORMODE values.
			config.COLORMODE = position;			
		}
	};
	public OnItemClickListener display_unit_item = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			adapter.itemCheckRadio(position);
			// Distance unit code equals the row index and is sent to the main activity straight
			// away.
			config.DISTANCEUNIT = position;
			EnNavCore2Activity.setDistanceUnit(config.DISTANCEUNIT);
		}
	};
	/**
	 * Label screen: row 0 opens the POI symbol list (flag 9), rows 1 and 2 toggle favourite and
	 * street labels, stored as 1 or 0.
	 */
	public OnItemClickListener display_label_item = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if(position == 0) {
				Intent intent = new Intent(SettingListOnlyActivity.this, SettingListOnlyActivity.class);
				intent.putExtra("FLAG_SETTING", 9);
				startActivity(intent);
			} else if(position == 1) {
				if(adapter.itemCheckChange(position)) config.FAVORITELABELING = 1;
				else config.FAVORITELABELING = 0;
			} else if(position == 2) {
				if(adapter.itemCheckChange(position)) config.STREETLABELING = 1;
				else config.STREETLABELING = 0;
			}
			// Applied after every tap, including row 0 where nothing changed.
			GlobalVariable.getInstance(SettingListOnlyActivity.this).navCoreActivity.applyConfig();
		}
	};
	/**
	 * POI symbol list: each row owns one character of POILABELING at the same index, '1' for shown
	 * and '0' for hidden; the string must be longer than the tapped position.
	 */
	public OnItemClickListener display_labelsymbol_item = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			char[] flags = config.POILABELING.toCharArray();
			if(adapter.itemCheckChange(position)) flags[position] = '1';
			else flags[position] = '0';
			// E.g. "1101" with row 2 switched on becomes "1111".
			config.POILABELING = new String(flags);
		}		
	};
	/**
	 * Language list: the row index is the VOICELANGUAGE code.
	 */
	public OnItemClickListener language_main_item = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			adapter.itemCheckRadio(position);
			newAudio = position;
			config.VOICELANGUAGE = position;
			
			// Re-applies the locale and refreshes the main activity's texts, then relaunches this
			// screen single-top with no animation so its own strings are redrawn.
			EnActivity.applyLocale(SettingListOnlyActivity.this);
			GlobalVariable.getInstance(SettingListOnlyActivity.this).navCoreActivity.resetTextView();
			Intent intent = new Intent(SettingListOnlyActivity.this, SettingListOnlyActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("FLAG_SETTING", 11);
			startActivity(intent);
			overridePendingTransition(0,0);
		}		
	};
	/**
	 * Callback passed to FindRoute by btnDone: closes this screen when routing finishes and keeps
	 * the progress or failure dialog in the dialog field.
	 */
	public EnNavCore2Activity.OnRoutingCallback routingOnNotMainMap = new EnNavCore2Activity.OnRoutingCallback() {
		@Override
		public boolean onFinish(EnNavCore2Activity activity) {
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			// Returns false to the caller in EnNavCore2Activity.
			return false;
		}

		@Override
		public void onCreateRoutingFailedDialog(Dialog failedDialog) {
			dialog = failedDialog;
		}

		@Override
		public void onCreateProgressDialog(Dialog progressDialog) {
			dialog = progressDialog;
		}
	};
	
	
	@Override
	protected void onDestroy() {
		// Undoes the keep-screen-on flag added in onCreate.
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.settings_activity_common);

		// Slide-in from the right; back and finish use the opposite slide so moving through nested
		// screens animates both ways.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		setting_mode = getIntent().getIntExtra("FLAG_SETTING", 0);
		isSummaryCall = getIntent().getBooleanExtra("summary", false);
		isFromMultiRoute = getIntent().getBooleanExtra("multiRoute", false);
		
		layout_setting_list = (LinearLayout)findViewById(R.id.layout_setting_list);
		rootLayout = (RelativeLayout)findViewById(R.id.setting_root);
		// Config comes from the base activity and is the object all listeners write into.
		config = GetConfig();
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mDensity = dm.density;
		
		makeList();
		// Reuses a dialog carried over through getLastNonConfigurationInstance (e.g. after
		// rotation), re-binding it to this activity before showing it again.
		dialog = (CustomDialog) getLastNonConfigurationInstance();
		if (dialog != null) {
			dialog.setOwnerActivity(this);
			dialog.show();
		}
		
		OrientationControl.restoreOrientation(this);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		//************************************************
		//         화면 회전시 full screen setting        
		//************************************************
		{
			// Full-screen layout on rotation: only on API 24 and later, the list width follows the
			// visible display and grows when the navigation bar is hidden.
			viewPortWidth = StringUtil.getDisPlayWidth(this);
			viewPortHeight = StringUtil.getDisPlayHeight(this);
			final EnNavCore2Activity navcore = GlobalVariable.getInstance(this).navCoreActivity;
			
	        if(Build.VERSION.SDK_INT >= 24) {
	        	View decorView = getWindow().getDecorView();
	        	Resources res = this.getResources();
	        	// Looks up the system navigation_bar_height dimension; if absent the extra size
	        	// stays 0.
	        	int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
	        	if (resourceId > 0) {
	        		navigationBarHeight = res.getDimensionPixelSize(resourceId);
	        	}
	        	
	            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
	                @Override
	                public void onSystemUiVisibilityChange(int visibility) {

	                	viewPortWidth = StringUtil.getDisPlayWidth(SettingListOnlyActivity.this);
	                	viewPortHeight = StringUtil.getDisPlayHeight(SettingListOnlyActivity.this);
	                	
	                	// Visibility 0 means system bars are shown again, so full screen is turned
	                	// off in the shared main activity and the normal layout is restored.
	                	if(visibility == 0) {
	                		navcore.fullScreenMode = false;
	                		changeOrientation();
	                	} else if(visibility == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
	                		navcore.fullScreenMode = true;
	                		if(OrientationControl.isPortrait(SettingListOnlyActivity.this) == false) {
	                			// In landscape the hidden bar frees width, e.g. 1920 px plus a 126
	                			// px bar gives a list width of 2046 px; in portrait the height
	                			// grows instead.
	                			viewPortWidth += navigationBarHeight;
	            			}
	                		else {
	                			viewPortHeight += navigationBarHeight;
	                		}
	                		changeOrientation(viewPortWidth);
	                	}
	                	
                		// Copies the current params and changes only the width so other layout
                		// settings are kept.
                		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(layout_setting_list.getLayoutParams());
                		params2.width = viewPortWidth;
                		layout_setting_list.setLayoutParams(params2);
	            	}
	            });

	            // Applies the same adjustment at start-up when the main activity is already in
	            // full-screen mode.
	            if(navcore.fullScreenMode) {
	        		if(OrientationControl.isPortrait(this) == false) {
	        			viewPortWidth += navigationBarHeight;
	        		}
	        		else {
	        			viewPortHeight += navigationBarHeight;
	        		}
        			changeOrientation(viewPortWidth);
	        	}
	        	else {
	        		changeOrientation();
	        	}
	            
        		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(layout_setting_list.getLayoutParams());
        		params2.width = viewPortWidth;
        		layout_setting_list.setLayoutParams(params2);
	        }
		}
	}

	@Override
	protected void onNewIntent(Intent newintent) {
		super.onNewIntent(newintent);

		listdata = null;
		adapter = null;

		// Reads the extras through getIntent().
		setting_mode = getIntent().getIntExtra("FLAG_SETTING", 0);
		isSummaryCall = getIntent().getBooleanExtra("summary", false);
		isFromMultiRoute = getIntent().getBooleanExtra("multiRoute", false);
		rootLayout = (RelativeLayout)findViewById(R.id.setting_root);
		// The bottom bar must be removed and cleared before makeList, or addBottomLayout would add
		// a second one.
		rootLayout.removeView(bottomLayout);
		bottomLayout = null;
		
		config = GetConfig();
		
		makeList();
	}

	/**
	 * Order matters: the adapter must exist before initUIAndListeners ticks rows and registers the
	 * button listener, and the list view must be found before addBottomLayout sets its params.
	 */
	public void makeList() {
		mainlist = (ListView) findViewById(R.id.list_settingview);
		SettingList slist = new SettingList(setting_mode);
		listdata = slist.getSettingList();
		adapter = new SettingsAdapter(this, listdata);
		mainlist.setAdapter(adapter);
		mainlist.setDivider(null);
		
		ListBackgroundFill lbg = (ListBackgroundFill) findViewById(R.id.list_background); 
		// Fills the area behind the list with grey rows sized by list_1line_height.
		lbg.makeBackground(mainlist, ListBackgroundFill.LISTVIEW_FILL_GREY, R.dimen.list_1line_height);
		initUIAndListeners();
		addBottomLayout();
	}

	/**
	 * Inflates the three-button bar for the POI symbol screen (mode 9) and the two-button bar
	 * otherwise, adds it to the root layout and docks the list against it.
	 */
	public void addBottomLayout() {
		if (bottomLayout == null) {
			if(setting_mode == 9) bottomLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.basic_bottom_3button, null);
			else bottomLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.basic_bottom_2button, null);
			rootLayout.addView(bottomLayout);
		} else {
			// An existing bar is removed and the method calls itself, which inflates a fresh bar;
			// params are then set again on return.
			removeBottomLayout();
			addBottomLayout();
		}

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(bottomLayout.getLayoutParams()); 
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(mainlist.getLayoutParams());
		// Portrait puts a full-width bar at the bottom with the list above it; landscape puts a
		// full-height bar on the right with the list filling the space to its left.
		if(OrientationControl.isPortrait(this)) {
			lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			lp.height = (int) getResources().getDimension(R.dimen.bottom_menu_height);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lp2.addRule(RelativeLayout.ABOVE, bottomLayout.getId());
		}
		else {
			lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
			lp.width = (int) getResources().getDimension(R.dimen.bottom_menu_height);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp2.addRule(RelativeLayout.LEFT_OF, bottomLayout.getId());
		}
		
		bottomLayout.setLayoutParams(lp);
		mainlist.setLayoutParams(lp2);

		btn_right = (LinearLayout) bottomLayout.findViewById(R.id.btn_right);
		leftImg = (ImageView) bottomLayout.findViewById(R.id.leftImg);
		leftText = (TextView) bottomLayout.findViewById(R.id.leftText);

		// Mode 9 keeps its bar as inflated; other modes show the right button only for summary or
		// multi-route calls, where it triggers btnDone, and label the left button as reset.
		if(setting_mode != 9) {
			if(isSummaryCall || isFromMultiRoute) {
				btn_right.setVisibility(View.VISIBLE);
				btn_right.setFocusable(true);
			}
			else {
				btn_right.setVisibility(View.GONE);
				btn_right.setFocusable(false);
			}
			leftImg.setImageResource(R.drawable.bottom_bt_reset);
			leftText.setText(R.string.RESET);
		}
	}

	public void removeBottomLayout() {
		if(bottomLayout != null) rootLayout.removeView(bottomLayout);
		bottomLayout = null;
	}
	
	/**
	 * Sets the title and listeners for the current mode and ticks rows from Config; modes without
	 * a case (3, 4 and others) get no title change or listener here.
	 */
	public void initUIAndListeners() {
		config = GetConfig();
		
		// 타이틀 변경
		// 각 메뉴 별 클릭 리스너 등록
		switch (setting_mode) {
			case 0:
				setTitleBarText(R.string.ROUTINGOPTIONS);
				adapter.setOnButtonClickListner(routing_main_click);
				mainlist.setOnItemClickListener(routing_main_item);
				
				// Converts the stored route type back to a row index, e.g. PFOPTION 2 checks row
				// 1.
				adapter.itemCheckRadio(config.PFOPTION-1);
				
				// Each boolean setting that is on gets its row toggled on; rows for settings that
				// are off are left as SettingList built them.
				if(config.ISMULTIROUTE) adapter.itemCheckChange(3);
				if(config.VIEWAFTERSEARCHING) adapter.itemCheckChange(5);
				break;
			case 1:
				setTitleBarText(R.string.AVOIDANCEOPTIONS);
				mainlist.setOnItemClickListener(routing_avoid_item);
				if(config.UTURNS == 1) adapter.itemCheckChange(0);
				if(config.TOLLROADS == 1) adapter.itemCheckChange(1);
				if(config.HIGHWAYS == 1) adapter.itemCheckChange(2);
				if(config.FERRIES == 1) adapter.itemCheckChange(3);
				if(config.UNPAVED == 1) adapter.itemCheckChange(4);
				if(config.TUNNEL == 1) adapter.itemCheckChange(5);
				break;
			case 2:
				setTitleBarText(R.string.GUIDANCESETTING);
				adapter.setOnButtonClickListner(guide_main_click);
				mainlist.setOnItemClickListener(guide_main_item);
				if(config.SIMULVOICE) adapter.itemCheckChange(0);
				break;
			case 5:
				setTitleBarText(R.string.DISPLAYSETTING);
				mainlist.setOnItemClickListener(display_main_item);
				break;
			case 6:
				setTitleBarText(R.string.MAP_MODE);
				mainlist.setOnItemClickListener(display_viewmode_item);
				// Reverse of display_viewmode_item's mapping: MAPVIEW 1 is row 1, 2 is row 0, 3 is
				// row 2; any other value checks no row.
				switch(config.MAPVIEW) {
					case 1:
						adapter.itemCheckRadio(1);
						break;
					case 2:
						adapter.itemCheckRadio(0);
						break;
					case 3:
						adapter.itemCheckRadio(2);
						break;
				}
				break;
			case 7:
				setTitleBarText(R.string.COLORMODE);
				mainlist.setOnItemClickListener(display_daynight_item);
				adapter.itemCheckRadio(config.COLORMODE);
				break;
			case 8:
				setTitleBarText(R.string.LABELONMAP);
				mainlist.setOnItemClickListener(display_label_item);
				if(config.STREETLABELING == 1) adapter.itemCheckChange(2);
				if(config.FAVORITELABELING == 1) adapter.itemCheckChange(1);
				break;
			case 9:
				setTitleBarText(R.string.POISYMBOLNAME);
				mainlist.setOnItemClickListener(display_labelsymbol_item);
				// Reads one character of POILABELING per row, so the string must have at least as
				// many characters as there are rows.
				for(int i = 0; i < listdata.size(); i++) {
					if(config.POILABELING.toCharArray()[i] == '1') adapter.itemCheckChange(i);
				}
				break;
			case 10:
				setTitleBarText(R.string.UNITS);
				mainlist.setOnItemClickListener(display_unit_item);
				adapter.itemCheckRadio(config.DISTANCEUNIT);
				break;
			case 11:
				setTitleBarText(R.string.VOICETEXTLANG);
				adapter.itemCheckRadio(config.VOICELANGUAGE);
				// Both audio fields start at the current language; the tap listener only updates
				// newAudio.
				curAudio = config.VOICELANGUAGE;
				newAudio = config.VOICELANGUAGE;
				mainlist.setOnItemClickListener(language_main_item);
				break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled on key down through back(), which applies config before finishing;
		// returning false skips the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch(keyCode) {
				case KeyEvent.KEYCODE_BACK:
					back();
					return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void titleLeftButtonClicked() {
		back();
	}
	
	@Override
	public void titleRightButtonClicked() {
		// Title right button: returns to the main map, first restoring its normal mode and, for
		// multi-route, clearing all routes and switching to layout 0.
		EnNavCore2Activity navCoreActivity = GlobalVariable.getInstance(this).navCoreActivity;
		if(isSummaryCall) navCoreActivity.restoreBasicMapMode();
		else if(isFromMultiRoute) {
			navCoreActivity.restoreBasicMapMode();
			navCoreActivity.ClearRouteAll();
			navCoreActivity.changeLayout(0);
		}
		
		// Multi-route skips applyConfig here.
		if(isFromMultiRoute == false) {
			navCoreActivity.applyConfig();
		}
		EnNavCore2Activity.isLeftFromSlide = false;
		
		// Closes the slide menu first when slideMenuOut is above 1, then waits 400 ms before
		// bringing the main activity forward.
		if(EnNavCore2Activity.slideMenuOut > 1) navCoreActivity.btnSlideOff();
		new Handler().postDelayed(() -> {
						Intent intent = new Intent(SettingListOnlyActivity.this, EnNavCore2Activity.class);
						// CLEAR_TOP with SINGLE_TOP brings the existing main activity forward and
						// finishes every activity stacked above it, including nested settings
						// screens.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(intent);
						finish();
						overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
					}, 400);
	}
	public void back() {
		// Config is applied to the main map on every exit through back, so changes made in this
		// screen take effect there.
		GlobalVariable.getInstance(this).navCoreActivity.applyConfig();
		finish();
		this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	/**
	 * In summary or multi-route mode the six avoidance rows are set directly to the defaults that
	 * excuteReset uses for mode 1 (U-turns and ferries on, others off) without touching Config;
	 * otherwise a confirmation dialog resets Config.
	 */
	public void btnReset(View v) {
		if(isSummaryCall || isFromMultiRoute) {
			adapter.itemCheckChange(0, true);
			adapter.itemCheckChange(1, false);
			adapter.itemCheckChange(2, false);
			adapter.itemCheckChange(3, true);
			adapter.itemCheckChange(4, false);
			adapter.itemCheckChange(5, false);
		}
		else {
			dialog = resetConfig(this, setting_mode);
			dialog.show();
		}
	}
	/**
	 * Only acts for summary or multi-route calls: copies the six avoidance rows into Config and
	 * recalculates the route.
	 */
	public void btnDone(View v) {
		if(isSummaryCall || isFromMultiRoute) {
			// Disabled so a second tap cannot start another route search while one is running.
			btn_right.setEnabled(false);
			
			config.UTURNS = ((SettingListData)adapter.getItem(0)).isChecked ? 1 : 0;
			config.TOLLROADS = ((SettingListData)adapter.getItem(1)).isChecked ? 1 : 0;
			config.HIGHWAYS = ((SettingListData)adapter.getItem(2)).isChecked ? 1 : 0;
			config.FERRIES = ((SettingListData)adapter.getItem(3)).isChecked ? 1 : 0;
			config.UNPAVED = ((SettingListData)adapter.getItem(4)).isChecked ? 1 : 0;
			config.TUNNEL = ((SettingListData)adapter.getItem(5)).isChecked ? 1 : 0;
			
	        PATHFIND_OPTION pfopt=null;
	        // Summary calls pass the current path-find option built from Config; multi-route
	        // passes null.
	        if(isSummaryCall) pfopt = EnNavCore2Activity.getCurrentPathFindOption(config);
	        // routingOnNotMainMap closes this screen once routing finishes.
	        GlobalVariable.getInstance(this).navCoreActivity.FindRoute(this, pfopt, routingOnNotMainMap);
		}
	}
	
	/**
	 * Sets every POI flag on and ticks every row, then applies config so the map updates at once.
	 */
	public void btnSelectAll(View v) {
		config.POILABELING = "1111111111111111111111";
		for(int i = 0; i < listdata.size(); i++) {
			adapter.itemCheckChange(i, true);
		}
		GlobalVariable.getInstance(this).navCoreActivity.applyConfig();
	}
	public void btnClearAll(View v) {
		config.POILABELING = "0000000000000000000000";
		for(int i = 0; i < listdata.size(); i++) {
			adapter.itemCheckChange(i, false);
		}
		GlobalVariable.getInstance(this).navCoreActivity.applyConfig();
	}
	
	/**
	 * Static so any EnActivity can show the same reset prompt; the dialog cannot be cancelled, so
	 * it ends only through Yes or No, and Yes runs excuteReset for the given mode.
	 */
	public static Dialog resetConfig(final EnActivity context, final int mode_flag) {
        final CustomDialog mCustomDialog = new CustomDialog(context, 2);
        mCustomDialog.setTitle(R.string.ALERT);
        mCustomDialog.setMessage(R.string.RESETMSG);
        mCustomDialog.setCancelable(false);
        mCustomDialog.setPositiveButton(context.getString(R.string.YES), new OnClickListener() {
			@Override
			public void onClick(View v) {
				mCustomDialog.dismiss();
				excuteReset(context, mode_flag);
			}
        });
        mCustomDialog.setNegativeButton(context.getString(R.string.NO), new OnClickListener() {
			@Override
			public void onClick(View v) {
				mCustomDialog.dismiss();
			}
        });
        return mCustomDialog;
    }
	
	/**
	 * Writes default values into the activity's Config for one settings mode, then relaunches that
	 * activity; mode values without a case change nothing but still relaunch.
	 */
	public static void excuteReset(EnActivity activity, int modeFlag) {
		Config config = activity.GetConfig();
		
		switch(modeFlag) {
			// Routing reset also restores the avoidance defaults used by mode 1.
			case 0:
				config.PFOPTION = 1;
				EnNavCore2Activity.currentRouteType = config.PFOPTION;
				config.ISMULTIROUTE = false;
				config.VIEWAFTERSEARCHING = true;
				
				config.UTURNS = 1;
				config.TOLLROADS = 0;
				config.HIGHWAYS = 0;
				config.FERRIES = 1;
				config.UNPAVED = 0;
				config.TUNNEL = 0;
				break;
			case 1:
				config.UTURNS = 1;
				config.TOLLROADS = 0;
				config.HIGHWAYS = 0;
				config.FERRIES = 1;
				config.UNPAVED = 0;
				config.TUNNEL = 0;
				break;
			// Guidance reset covers voice, volume, speed warning, zoom, vehicle restriction flags
			// and fuel cost defaults.
			case 2:
				config.SHOWROUTESUMMARY = false;
				config.SIMULVOICE = true;
				config.VOLUMELEVEL = 14;
				config.SAVEVOLUMEAUTO = false;
				config.LOWERMUSICDURINGGUIDANCE = true;
				config.SPEEDWARN = true;
				config.SPEEDTOLERANCE = 5;
				config.DISPLAYSPEEDWARN = 1;
				config.ZOOMBYSPEED = true;
				config.ZOOMATINTER = false;
				config.INTERZOOMLEVEL = 0;
				config.HazmatRestriction = 1;
				config.HeightRestriction = 1;
				config.WeightRestriction = 1;
				config.LengthRestriction = 1;
				config.WidthRestriction = 1;
				config.TruckProhibited = 1;
				reSetFuelCost(activity);


				break;
			// Display reset covers map buttons, view mode, colours, labels, car icon, POI labels
			// and distance unit, then applies them to the main map.
			case 5:
				config.AUTOHIDEMAPBUTTON = false;
				config.MAPVIEW = 3;
				config.COLORMODE = 0;
				config.STREETLABELING = 1;
				config.FAVORITELABELING = 1;
				config.CARICONTYPE = 0;
				config.POILABELING = "111101010000000000000000000";
				// Distance unit defaults to 0 for three specific package names and to 1 for every
				// other package.
				if(activity.getPackageName().equals("gogo3.ennavcore2")
						|| activity.getPackageName().equals("com.namsung.axxerarv")
						|| activity.getPackageName().equals("com.namsung.axxerarvs")) config.DISTANCEUNIT = 0;
				else config.DISTANCEUNIT = 1;
				EnNavCore2Activity.setDistanceUnit(config.DISTANCEUNIT);
				GlobalVariable.getInstance(activity).navCoreActivity.applyPedestrian();
				GlobalVariable.getInstance(activity).navCoreActivity.applyConfig();
				break;
			case 6: config.MAPVIEW = 3;		break;
			case 7: config.COLORMODE = 0;	break;
			case 8:
				config.STREETLABELING = 1;
				config.FAVORITELABELING = 1;
				GlobalVariable.getInstance(activity).navCoreActivity.applyConfig();
				break;
			case 9:
				config.POILABELING = "111101010000000000000000000";
				GlobalVariable.getInstance(activity).navCoreActivity.applyConfig();
				break;
			case 10:
				if(activity.getPackageName().equals("gogo3.ennavcore2")
						|| activity.getPackageName().equals("com.namsung.axxerarv")
						|| activity.getPackageName().equals("com.namsung.axxerarvs")) config.DISTANCEUNIT = 0;
				else config.DISTANCEUNIT = 1;
				EnNavCore2Activity.setDistanceUnit(config.DISTANCEUNIT);
				break;
			case 14: config.ZOOMBYSPEED = true; config.ZOOMATINTER = false; config.INTERZOOMLEVEL = 0; break;
			case 17:
				config.CARICONTYPE = 0;
				GlobalVariable.getInstance(activity).navCoreActivity.applyConfig();
				GlobalVariable.getInstance(activity).navCoreActivity.applyPedestrian();
				break;
			case 18: config.VOLUMELEVEL = 14; config.SAVEVOLUMEAUTO = false; config.LOWERMUSICDURINGGUIDANCE = true; break;
			case 19: config.SPEEDWARN = true; config.SPEEDTOLERANCE = 5; config.DISPLAYSPEEDWARN = 1; break;
			case 21: //차량별 차량구분
				// Vehicle reset also refreshes the static text views of VehicleSettingView and
				// saves config; no other case here calls saveConfig.
				config.SELECTVEHICLE = 0;
				config.VEHICLEWEIGHT = 11030;
				config.VEHICLELENGTHFT = 24;
				config.VEHICLELENGTHIN = 8;
				config.VEHICLEWIDTHFT = 7;
				config.VEHICLEWIDTHIN = 6;
				config.VEHICLEHEIGHTFT = 11;
				config.VEHICLEHEIGHTIN = 7;
				
				config.WEIGHT_FIRST_CHECK = false;
				config.LENGTH_FIRST_CHECK = false;
				config.WIDTH_FIRST_CHECK = false;
				config.HEIGHT_FIRST_CHECK = false;
				
				// The vehicle text views are static fields of VehicleSettingView, so they must be
				// set before this call runs.
				VehicleSettingView.weight_textView.setText(MyvehicleDialog.makeSendLBSData(config.VEHICLEWEIGHT));
				VehicleSettingView.length_textView.setText(MyvehicleDialog.makeSendDataLength(config.VEHICLELENGTHFT,config.VEHICLELENGTHIN));
				VehicleSettingView.width_textView.setText(MyvehicleDialog.makeSendData(config.VEHICLEWIDTHFT,config.VEHICLEWIDTHIN));
				VehicleSettingView.height_textView.setText(MyvehicleDialog.makeSendData(config.VEHICLEHEIGHTFT,config.VEHICLEHEIGHTIN));
				config.saveConfig(activity);
				
				break; 
			case 15: reSetFuelCost(activity);
				break;
			case 16: config.DAYCOLOR = 0; config.NIGHTCOLOR = 0; break;
			case 20:
				// Turns on every entry of both TMC arrays, whatever their lengths.
				for(int i = 0; i < config.TMCSHOW.length; i++) config.TMCSHOW[i] = true;
				for(int i = 0; i < config.TMCSOUND.length; i++) config.TMCSOUND[i] = true;
				break;
		}
		
		// Starting the activity's own class single-top with no animation lets an instance already
		// on top rebuild itself in onNewIntent from the reset Config.
		Intent intent = new Intent(activity, activity.getClass());
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
		activity.overridePendingTransition(0,0);
	}
	
	public void showLocationConsentWarning() {
		// Dismisses whatever dialog is showing so the field only tracks the new notice.
		if(dialog != null && dialog.isShowing()) dialog.dismiss();
		// One-button notice that only closes itself.
		final CustomDialog mCustomDialog = new CustomDialog(this, 1);
        mCustomDialog.setTitle(R.string.NOTICE);
        mCustomDialog.setMessage(R.string.LOCATIONCONSENT);
        mCustomDialog.setPositiveButton(R.string.OK, new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mCustomDialog.dismiss();
			}
        });
        
        dialog = mCustomDialog;
        dialog.show();
	}
	
	/**
	 * Chooses fuel cost defaults (currency code, price, fuel unit, city and highway consumption,
	 * consumption unit) by package name; the first group of packages and the final fallback use
	 * the same values: price 4, unit 0, consumption 28 and 37, unit 0.
	 */
	private static void reSetFuelCost(EnActivity activity) {
		
		if(	activity.getPackageName().equals("gogo3.ennavcore2") ||
				activity.getPackageName().equals("com.namsung.axxerarv") ||
				activity.getPackageName().equals("com.namsung.axxerarvs")) {
			GlobalVariable.getInstance(activity).config.FUELCURRENCY = 0 ;// 통화
			GlobalVariable.getInstance(activity).config.FUELPRICE = 4;
			GlobalVariable.getInstance(activity).config.FUELUNIT = 0;
			GlobalVariable.getInstance(activity).config.CONSUMPTIONCITY = 28;
			GlobalVariable.getInstance(activity).config.CONSUMPTIONHWY = 37;
			GlobalVariable.getInstance(activity).config.CONSUMPTIONUNIT = 0;
		}else 	if(activity.getPackageName().equals("gogo3.enwe") || activity.getPackageName().equals("gogo3.enee")) {

			GlobalVariable.getInstance(activity).config.FUELCURRENCY = 1 ;// 통화
			GlobalVariable.getInstance(activity).config.FUELPRICE = 1.5f;
			GlobalVariable.getInstance(activity).config.FUELUNIT = 1;
			GlobalVariable.getInstance(activity).config.CONSUMPTIONCITY = 8;
			GlobalVariable.getInstance(activity).config.CONSUMPTIONHWY = 11;
			GlobalVariable.getInstance(activity).config.CONSUMPTIONUNIT = 1;
		}else if(activity.getPackageName().equals("gogo3.enau")) {
			GlobalVariable.getInstance(activity).config.FUELCURRENCY = 0 ;// 통화
			GlobalVariable.getInstance(activity).config.FUELPRICE = 1.4f;
			GlobalVariable.getInstance(activity).config.FUELUNIT = 1;
			GlobalVariable.getInstance(activity).config.CONSUMPTIONCITY = 8f;
			GlobalVariable.getInstance(activity).config.CONSUMPTIONHWY = 11f;
			GlobalVariable.getInstance(activity).config.CONSUMPTIONUNIT = 1;

		}else if(activity.getPackageName().equals("gogo3.encn")) {

			GlobalVariable.getInstance(activity).config.FUELCURRENCY = 6 ;// 통화
			GlobalVariable.getInstance(activity).config.FUELPRICE = 7.81f;
			GlobalVariable.getInstance(activity).config.FUELUNIT = 1;
			GlobalVariable.getInstance(activity).config.CONSUMPTIONCITY = 8f;
			GlobalVariable.getInstance(activity).config.CONSUMPTIONHWY = 11f;
			GlobalVariable.getInstance(activity).config.CONSUMPTIONUNIT = 0;
		}else if(activity.getPackageName().equals("gogo3.enbr")) {

			GlobalVariable.getInstance(activity).config.FUELCURRENCY = 4 ;// 통화
			GlobalVariable.getInstance(activity).config.FUELPRICE = 2.7f;
			GlobalVariable.getInstance(activity).config.FUELUNIT = 1;
			GlobalVariable.getInstance(activity).config.CONSUMPTIONCITY = 8f;
			GlobalVariable.getInstance(activity).config.CONSUMPTIONHWY = 11f;
			GlobalVariable.getInstance(activity).config.CONSUMPTIONUNIT = 1;
		}else if(activity.getPackageName().equals("gogo3.enmx")) {

			GlobalVariable.getInstance(activity).config.FUELCURRENCY = 0 ;// 통화
			GlobalVariable.getInstance(activity).config.FUELPRICE = 7.81f;
			GlobalVariable.getInstance(activity).config.FUELUNIT = 1;
			GlobalVariable.getInstance(activity).config.CONSUMPTIONCITY = 8f;
			GlobalVariable.getInstance(activity).config.CONSUMPTIONHWY = 11f;
			GlobalVariable.getInstance(activity).config.CONSUMPTIONUNIT = 1;
		}else if(activity.getPackageName().equals("gogo3.ensa")) {

			GlobalVariable.getInstance(activity).config.FUELCURRENCY = 0 ;// 통화
			GlobalVariable.getInstance(activity).config.FUELPRICE = 7.81f;
			GlobalVariable.getInstance(activity).config.FUELUNIT = 1;
			GlobalVariable.getInstance(activity).config.CONSUMPTIONCITY = 8f;
			GlobalVariable.getInstance(activity).config.CONSUMPTIONHWY = 11f;
			GlobalVariable.getInstance(activity).config.CONSUMPTIONUNIT = 1;
		}else if(activity.getPackageName().equals("gogo3.ense")) {

			GlobalVariable.getInstance(activity).config.FUELCURRENCY = 2 ;// 통화
			GlobalVariable.getInstance(activity).config.FUELPRICE = 7.81f;
			GlobalVariable.getInstance(activity).config.FUELUNIT = 1;
			GlobalVariable.getInstance(activity).config.CONSUMPTIONCITY = 8f;
			GlobalVariable.getInstance(activity).config.CONSUMPTIONHWY = 11f;
			GlobalVariable.getInstance(activity).config.CONSUMPTIONUNIT = 1;
		}else if(activity.getPackageName().equals("gogo3.enth")) {
			GlobalVariable.getInstance(activity).config.FUELCURRENCY = 2 ;// 통화
			GlobalVariable.getInstance(activity).config.FUELPRICE = 7.81f;
			GlobalVariable.getInstance(activity).config.FUELUNIT = 1;
			GlobalVariable.getInstance(activity).config.CONSUMPTIONCITY = 8f;
			GlobalVariable.getInstance(activity).config.CONSUMPTIONHWY = 11f;
			GlobalVariable.getInstance(activity).config.CONSUMPTIONUNIT = 1;
		}else if(activity.getPackageName().equals("gogo3.enme")) {

			GlobalVariable.getInstance(activity).config.FUELCURRENCY = 0 ;// 통화
			GlobalVariable.getInstance(activity).config.FUELPRICE = 7.81f;
			GlobalVariable.getInstance(activity).config.FUELUNIT = 1;
			GlobalVariable.getInstance(activity).config.CONSUMPTIONCITY = 8f;
			GlobalVariable.getInstance(activity).config.CONSUMPTIONHWY = 11f;
			GlobalVariable.getInstance(activity).config.CONSUMPTIONUNIT = 1;
		}else if(activity.getPackageName().equals("gogo3.enru")) {

			GlobalVariable.getInstance(activity).config.FUELCURRENCY = 6 ;// 통화
			GlobalVariable.getInstance(activity).config.FUELPRICE = 7.81f;
			GlobalVariable.getInstance(activity).config.FUELUNIT = 1;
			GlobalVariable.getInstance(activity).config.CONSUMPTIONCITY = 8f;
			GlobalVariable.getInstance(activity).config.CONSUMPTIONHWY = 11f;
			GlobalVariable.getInstance(activity).config.CONSUMPTIONUNIT = 1;
		}else if(activity.getPackageName().equals("gogo3.enoa")) {

			GlobalVariable.getInstance(activity).config.FUELCURRENCY = 1 ;// 통화
			GlobalVariable.getInstance(activity).config.FUELPRICE = 13.8f;
			GlobalVariable.getInstance(activity).config.FUELUNIT = 1;
			GlobalVariable.getInstance(activity).config.CONSUMPTIONCITY = 8f;
			GlobalVariable.getInstance(activity).config.CONSUMPTIONHWY = 11f;
			GlobalVariable.getInstance(activity).config.CONSUMPTIONUNIT = 1;
		}else if(activity.getPackageName().equals("gogo3.enin")) {

			GlobalVariable.getInstance(activity).config.FUELCURRENCY = 0 ;// 통화
			GlobalVariable.getInstance(activity).config.FUELPRICE = 64.47f;
			GlobalVariable.getInstance(activity).config.FUELUNIT = 1;
			GlobalVariable.getInstance(activity).config.CONSUMPTIONCITY = 8f;
			GlobalVariable.getInstance(activity).config.CONSUMPTIONHWY = 11f;
			GlobalVariable.getInstance(activity).config.CONSUMPTIONUNIT = 1;
		}else if(activity.getPackageName().equals("gogo3.enil")) {

			GlobalVariable.getInstance(activity).config.FUELCURRENCY = 0 ;// 통화
			GlobalVariable.getInstance(activity).config.FUELPRICE = 6.74f;
			GlobalVariable.getInstance(activity).config.FUELUNIT = 1;
			GlobalVariable.getInstance(activity).config.CONSUMPTIONCITY = 8f;
			GlobalVariable.getInstance(activity).config.CONSUMPTIONHWY = 11f;
			GlobalVariable.getInstance(activity).config.CONSUMPTIONUNIT = 1;
		}else if(activity.getPackageName().equals("gogo3.ennf")) {

			GlobalVariable.getInstance(activity).config.FUELCURRENCY = 0;// 통화
			GlobalVariable.getInstance(activity).config.FUELPRICE = 2.62f;
			GlobalVariable.getInstance(activity).config.FUELUNIT = 1;
			GlobalVariable.getInstance(activity).config.CONSUMPTIONCITY = 8f;
			GlobalVariable.getInstance(activity).config.CONSUMPTIONHWY = 11f;
			GlobalVariable.getInstance(activity).config.CONSUMPTIONUNIT = 1;
		}else {

			GlobalVariable.getInstance(activity).config.FUELCURRENCY = 0 ;// 통화
			GlobalVariable.getInstance(activity).config.FUELPRICE = 4;
			GlobalVariable.getInstance(activity).config.FUELUNIT = 0;
			GlobalVariable.getInstance(activity).config.CONSUMPTIONCITY = 28;
			GlobalVariable.getInstance(activity).config.CONSUMPTIONHWY = 37;
			GlobalVariable.getInstance(activity).config.CONSUMPTIONUNIT = 0;

		}
		
	}
	
}
