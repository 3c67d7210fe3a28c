/*
 * Runs a search screen for house numbers and cross streets on one street, which is identified by
 * an ADDRESSKEY from the launching intent. On create it asks the native map core once for the
 * street's default house record, its house-number range and its intersections. Each later
 * keystroke re-runs the house search and filters the intersections by prefix, then rebuilds the
 * flat items list that HouseAdapter draws as two sections with headers. Tapping a row packs an
 * AddressInfo and coordinates into an intent whose target is chosen by prevMode; the fallback
 * branch also saves a recent entry and starts routing or a nav-link write. List clicks are
 * disabled while the keyboard overlay is showing and enabled again when it closes.
 */
package gogo3.address;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavalio.ADDRESSKEY;
import com.quavalio.AddressInfo;
import com.quavalio.CITYINFO;
import com.quavalio.ENPOINT;
import com.quavalio.HOUSEINFO;
import com.quavalio.INTERSECTIONINFO;
import com.quavalio.PointInfo;
import com.quavalio.RecentInfo;
import com.util.LogUtil;
import com.util.NumberStringComparator;
import com.util.OrientationControl;
import com.util.StringUtil;

import gogo3.definitions.Resource;
import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;
import gogo3.favorite.NewFavoriteActivity;
import gogo3.itinerary.ItineraryMainActivity;
import gogo3.recentlist.RecentListDBManager;
import gogo3.route.CreateRouteActivity;
import gogo3.route.DetourActivity;
import gogo3.route.PathIndex;
import gogo3.view.BackEditText;
import gogo3.view.ListBackgroundFill;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EditHouseActivity extends EnActivity implements AdapterView.OnItemClickListener, TextView.OnEditorActionListener {

	/**
	 * Key of the street being searched; every native query here reads its dataset ID, admin area
	 * code, area level and city and street indexes.
	 */
	private ADDRESSKEY mAddresskey;
	private ListView list;
	private BackEditText edittext;
	private ImageView input_del;

	/**
	 * Flat list of Header and Text rows, rebuilt by initList; the adapter and onItemClick both
	 * index it by list position.
	 */
	private ArrayList<Item> items;
	private HouseAdapter adapter;
	private Dialog dialog;

	/**
	 * Loaded once in initDefaultData and never null after that; Text rows of CROSSING_TYPE hold
	 * indexes into this full list, even when filtering hides some of its entries.
	 */
	private List<INTERSECTIONINFO> intersectionInfos;
	/**
	 * Rebuilt on every setListData call; Text rows of HOUSE_TYPE hold indexes into it, and it may
	 * hold a single null entry when no default house was found.
	 */
	private List<HOUSEINFO> houseInfos;	
	private HOUSEINFO defaultHouseInfo;
	/**
	 * Two elements {minimum, maximum} from getHouseRange, or null when the native range query
	 * failed or returned -1 as the minimum.
	 */
	private int[] defaultHouseRange;
	/**
	 * Appended to each house row when not empty; initAddressKeyData turns a missing extra into ""
	 * so the length checks never see null.
	 */
	private String m_strShortAreaName = "";

	/**
	 * Its visibility is the flag for keyboard mode: VISIBLE while the soft keyboard is meant to be
	 * open, GONE after outsideKeyboard.
	 */
	private View keyboardOutside;

	/**
	 * Selects the activity that receives the chosen address in onItemClick; the intent default of
	 * 0 matches no listed value and falls through to the final branch.
	 */
	public int prevMode;

	private int viewPortWidth;
	private LinearLayout layout_address_house;
	/**
	 * Stays 0 when the system dimension is missing; otherwise it is added to the viewport size
	 * whenever the navigation bar is hidden.
	 */
	private int navigationBarHeight = 0;
	private int viewPortHeight = 0;
	RelativeLayout edit_housenumber;

	/**
	 * Stores each routing failure or progress dialog in the dialog field, so
	 * onRetainNonConfigurationInstance can carry it over a configuration change; onFinish always
	 * reports true.
	 */
	EnNavCore2Activity.OnRoutingCallback routingNotOnMainMap = new EnNavCore2Activity.OnRoutingCallback() {

		@Override
		public void onCreateRoutingFailedDialog(Dialog routingDialog) {
			dialog = routingDialog;
		}

		@Override
		public void onCreateProgressDialog(Dialog progressDialog) {
			dialog = progressDialog;
		}

		@Override
		public boolean onFinish(EnNavCore2Activity activity) {
			return true;
		}
	};

	@Override
	protected void onDestroy() {
		// Undoes the keep-screen-on flag that onCreate adds at its end.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.address_activity_house);
		
		overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);

		setTitleBarText(R.string.HOUSENO);
		
		layout_address_house = (LinearLayout) findViewById(R.id.layout_address_house);
		edit_housenumber = (RelativeLayout) findViewById(R.id.edit_housenumber);
		// initView resizes edit_housenumber, so that field must be assigned on the line above
		// first.
		initView();
		
		edittext = (BackEditText) findViewById(R.id.editHouse);
		
		input_del = (ImageView) findViewById(R.id.input_del);
		input_del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				input_del.setVisibility(View.INVISIBLE);
				edittext.setText("");
			}
		});
		
		keyboardOutside = findViewById(R.id.keyboardOutside);

		// Order matters: mAddresskey must be read from the intent before initDefaultData queries
		// with it, and both must run before setListData, because houseInfos is only created in
		// initDefaultData.
		initAddressKeyData();
		initDefaultData(mAddresskey);
		
		list = (ListView) findViewById(R.id.houseList);

		items = new ArrayList<Item>();
		adapter = new HouseAdapter(this);
		list.setAdapter(adapter);
		// Row clicks start disabled; outsideKeyboard turns them on, so results can only be picked
		// after keyboard mode ends.
		list.setOnItemClickListener(null);
		list.setDivider(null);

		ListBackgroundFill backgroundView = (ListBackgroundFill)findViewById(R.id.list_background);
		backgroundView.makeBackground(list, ListBackgroundFill.LISTVIEW_FILL_WHITE_TITLE, R.dimen.list_1line_height);

		edittext.setFocusable(true);
		// Enters keyboard mode on launch unless the overlay is already visible.
		if(edittext.isFocusable() && keyboardOutside.getVisibility() != View.VISIBLE) {
			openKeyboard(null);
		}
		
		edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					if(keyboardOutside.getVisibility() != View.VISIBLE) {
						openKeyboard(null);
					}
				} else {
					outsideKeyboard(null);
				}
				
			}
		});
		
		// On a fresh start the list shows the unfiltered view; after a restore it is rebuilt from
		// the saved keyword, which onSaveInstanceState already stripped of whitespace.
		if (savedInstanceState == null)
		{
			setListData(mAddresskey, "");	
		}
		else {
			final String keyword = savedInstanceState.getString("keyword");
			setListData(mAddresskey, keyword);	
			adapter.notifyDataSetChanged();
		}

		TextWatcher watcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
		
				if(s.length() > 0) {
					input_del.setVisibility(View.VISIBLE);
				} else {
					input_del.setVisibility(View.INVISIBLE);
				}
				
				// All whitespace is removed before searching, so typing "12 3" searches for "123".
				String keyword = edittext.getText().toString().replaceAll("\\p{Space}", "");
				setListData(mAddresskey, keyword);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};

		edittext.setOnEditorActionListener(this);
		edittext.addTextChangedListener(watcher);
		edittext.setOnBackPressed(new BackEditText.OnBackPressedListener() {

			@Override
			public void onBackPressed() {
				outsideKeyboard(null);
			}
		});
		edittext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openKeyboard(null);				
			}

		});

		// Picks up a dialog handed over by onRetainNonConfigurationInstance, binds it to this new
		// instance and shows it again.
		Dialog lastCustomDialog = (Dialog) getLastNonConfigurationInstance();
		if (lastCustomDialog != null) {
			dialog = lastCustomDialog;
			dialog.setOwnerActivity(this);
			dialog.show();
		}

		adapter.notifyDataSetChanged();
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		viewPortWidth = StringUtil.getDisPlayWidth(this);
		viewPortHeight = StringUtil.getDisPlayHeight(this);
		final EnNavCore2Activity navcore = GlobalVariable.getInstance(this).navCoreActivity;
		// Viewport sizing below runs only on API 24 and later; older devices keep the size
		// measured above and never call changeOrientation here.
		if (Build.VERSION.SDK_INT >= 24) {
			View root = getWindow().getDecorView();
			Resources resources = getResources();
			// getIdentifier returns 0 when the platform has no such dimension, and then
			// navigationBarHeight stays 0.
			int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
			if(resourceId > 0) {
				navigationBarHeight = resources.getDimensionPixelSize(resourceId);	
			}
			root.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					viewPortWidth = StringUtil.getDisPlayWidth(EditHouseActivity.this);
					viewPortHeight = StringUtil.getDisPlayHeight(EditHouseActivity.this);
					// When the bars come back, full-screen mode is cleared and changeOrientation()
					// runs without a width; when only the navigation bar is hidden, its height is
					// added to the width in landscape or to the height in portrait, e.g. width
					// 1920 plus bar 126 gives 2046 in landscape.
					if(visibility == View.VISIBLE) {
						navcore.fullScreenMode = false;
						changeOrientation();
					}
					else if(visibility == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
						// Navigation bar hidden: its height becomes part of the usable area
						navcore.fullScreenMode = true;
						if(!OrientationControl.isPortrait(EditHouseActivity.this)){
							viewPortWidth += navigationBarHeight;
						}else {
							viewPortHeight += navigationBarHeight;
						}
						changeOrientation(viewPortWidth);
					}
					
					// Both branches end by applying the current viewport width to the root layout.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layout_address_house.getLayoutParams());
					params.width = viewPortWidth;
					layout_address_house.setLayoutParams(params);
				}
			});

			// fullScreenMode lives on the shared main activity, so the first layout here matches
			// the bar state left by the previous screen.
			if(navcore.fullScreenMode) {
				if(!OrientationControl.isPortrait(EditHouseActivity.this)){
					viewPortWidth += navigationBarHeight;
				}else {
					viewPortHeight += navigationBarHeight;
				}
				changeOrientation(viewPortWidth);
			}else {
				changeOrientation();
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layout_address_house.getLayoutParams());
			params.width = viewPortWidth;
			layout_address_house.setLayoutParams(params);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// Leaves keyboard mode when the screen goes to the background, which also turns row clicks
		// back on.
		if(keyboardOutside.getVisibility() == View.VISIBLE) {
			outsideKeyboard(null);
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// A showing dialog is dismissed and handed to the next instance, whose onCreate shows it
		// again; with no showing dialog, nothing is carried over.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			return dialog;
		} else {
			return null;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Uses the same whitespace stripping as the text watcher, so the restored list matches
		// what was on screen.
		final String keyword = edittext.getText().toString().replaceAll("\\p{Space}", "");
		outState.putString("keyword", keyword);
		// Saved with the keyword, but onCreate reads only the keyword back.
		outState.putBoolean("isKeyBoardVisible", edittext.hasFocus());
	}

	/**
	 * Leaves keyboard mode: hides the overlay, enables row clicks and hides the keyboard. Focus is
	 * blocked for 500 ms so the focus listener, which opens the keyboard on focus gain, cannot
	 * fire again right away.
	 */
	public void outsideKeyboard(View v) {
		keyboardOutside.setVisibility(View.GONE);
		list.setOnItemClickListener(this);
		edittext.clearFocusAndHideKB();
    	edittext.setFocusable(false);
    	edittext.setFocusableInTouchMode(false);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				edittext.setFocusable(true);
		    	edittext.setFocusableInTouchMode(true); 

			}
		}, 500);
	}
		
	/**
	 * Enters keyboard mode: row clicks are disabled and the overlay is shown at once, while focus
	 * and the soft keyboard follow 500 ms later from a posted Runnable.
	 */
	public void openKeyboard(View v) {
		list.setOnItemClickListener(null);
		
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				edittext.setFocusable(true);
		    	edittext.setFocusableInTouchMode(true);
		    	edittext.requestFocusAndShowKB();
			}
		}, 500);
		keyboardOutside.setVisibility(View.VISIBLE);
	}

	/**
	 * Runnable that either opens or closes keyboard mode according to the flag it was built with.
	 */
	private class KeyboardViewer implements Runnable {
		private boolean isKeyBoardVisible;

		public KeyboardViewer(boolean isKeyBoardVisible) {
			this.isKeyBoardVisible = isKeyBoardVisible;
		}

		public void run() {
			if (isKeyBoardVisible) {
				openKeyboard(null);
			} else {
				outsideKeyboard(null);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right); 
	}

	
	/**
	 * prevMode defaults to 0, and a missing short area name becomes "".
	 */
	private void initAddressKeyData() {

		mAddresskey = (ADDRESSKEY) getIntent().getSerializableExtra("addressKey");
		prevMode = getIntent().getIntExtra("prevMode", 0);
		m_strShortAreaName = getIntent().getStringExtra("shortAreaName");

		if(m_strShortAreaName == null){
			m_strShortAreaName = "";
		}
	
	}

	/**
	 * Byte stride of one house record in the native result buffers, as reported by the core's
	 * sizeof; record i starts at HOUSEINFO_SIZE_EXT * i.
	 */
	public final static int HOUSEINFO_SIZE_EXT = EnNavCore2Activity.sizeof(7);

	public final static int INTERSECTIONINFO_SIZE_EXT = EnNavCore2Activity.sizeof(12);
	/**
	 * The intersection buffer has room for 0x300, that is 768, records of
	 * INTERSECTIONINFO_SIZE_EXT bytes each.
	 */
	public final static int INTERSECTIONINFO_Q_SIZE = 0x300;
	
	/**
	 * defaultHouseInfo and defaultHouseRange may stay null; intersectionInfos falls back to an
	 * empty list so the loops in setListData need no null checks.
	 */
	private void initDefaultData(ADDRESSKEY mAddresskey2) {

		defaultHouseInfo = getDefaultHouseInfo(mAddresskey2);
		defaultHouseRange = getHouseRange(mAddresskey2);
		intersectionInfos = getIntersectionInfos(mAddresskey2);

		if (intersectionInfos == null) {
			intersectionInfos = new ArrayList<INTERSECTIONINFO>();
		}
		houseInfos = new ArrayList<HOUSEINFO>();
	}

	/**
	 * Builds two arrays of rows, section1 for houses and section2 for intersections, and passes
	 * them to initList, which drops null slots. An empty keyword shows the default street row plus
	 * all intersections. A keyword shows the matching houses, or the default row when none match,
	 * plus only the intersections whose names start with it.
	 */
	private void setListData(ADDRESSKEY addresskey, String keyword) {

		houseInfos.clear();
		Text[] section1 = null;
		Text[] section2 = null;

		// A keyword takes this branch; a search failure leaves houseInfos empty, so the default
		// row is used below.
		if (keyword.length() > 0) {
			setHouseInfos(addresskey, keyword);
			
			if (houseInfos.size() > 0) {
				section1 = new Text[houseInfos.size()];
				for (int i = 0; i < houseInfos.size(); i++) {
					HOUSEINFO item = houseInfos.get(i);
					byte[] bytes = new byte[256];
					EnNavCore2Activity.GetStreetName(addresskey.wDatasetID, addresskey.ulAdminAreaCode, item.lStreetInfoIndex, bytes);
					
					// Outside TARGET_APP 6 a row reads number, street, area, zip, e.g. "12 MAIN ST
					// LA 90001"; in TARGET_APP 6 the street name comes before the number.
					if(Resource.TARGET_APP != 6) {
						if(m_strShortAreaName.length() > 0){
							section1[i] = new Text(item.tszHouseNumber + " " + new String(bytes).trim() + " " + m_strShortAreaName +  " " + item.tszZipCode, Item.HOUSE_TYPE, i);
						}else{
							section1[i] = new Text(item.tszHouseNumber + " " + new String(bytes).trim() +  " " + item.tszZipCode , Item.HOUSE_TYPE, i);
						}
					} else {
						if(m_strShortAreaName.length() > 0){
							section1[i] = new Text(new String(bytes).trim() + " " + item.tszHouseNumber  + " " + m_strShortAreaName +  " " + item.tszZipCode, Item.HOUSE_TYPE, i);
						}else{
							section1[i] = new Text(new String(bytes).trim() + " " + item.tszHouseNumber   +  " " + item.tszZipCode , Item.HOUSE_TYPE, i);
						}
					}
				}
			} else {
				// The default record is added even when null, so row index 0 always resolves;
				// pushDataToIntent then returns false for a null record and the tap does nothing.
				houseInfos.add(defaultHouseInfo);
				section1 = new Text[1];
				section2 = new Text[intersectionInfos.size()];

				if (defaultHouseInfo != null) {
					byte[] bytes = new byte[256];
					EnNavCore2Activity.GetStreetName(addresskey.wDatasetID, addresskey.ulAdminAreaCode, defaultHouseInfo.lStreetInfoIndex, bytes);
					// Shows the street name with the range when one is known, e.g. "MAIN ST
					// (100-199)", or the bare street name when the range is null.
					section1[0] = new Text(new String(bytes).trim()
							+ ((defaultHouseRange != null) ? " (" + defaultHouseRange[0] + "-" + defaultHouseRange[1] + ")" : ""), Item.HOUSE_TYPE, 0);
				} else {
					section1[0] = new Text(getString(R.string.NORESULT), Item.HOUSE_TYPE, 0);
				}
			}

			// Slots whose intersection does not match stay null and are skipped by initList, while
			// matching rows keep their index i into the full intersectionInfos list.
			section2 = new Text[intersectionInfos.size()];
			for (int i = 0; i < intersectionInfos.size(); i++) {
				INTERSECTIONINFO item = intersectionInfos.get(i);
				// Case-insensitive prefix test with a length guard so substring cannot go past the
				// end: keyword "ma" matches "Main St & 1st Ave"; a keyword longer than the name
				// never matches.
				if (keyword.length() <= item.tszIntersection.length()
						&& item.tszIntersection.substring(0, keyword.length()).equalsIgnoreCase(keyword))
					section2[i] = new Text(item.tszIntersection, Item.CROSSING_TYPE, i);

			}
		} else {
			// The empty-keyword path names the row with GetStreetListName using the key's own area
			// level and street index, not the default record's street index.
			houseInfos.clear();
			houseInfos.add(defaultHouseInfo);
			section1 = new Text[1];
			section2 = new Text[intersectionInfos.size()];

			if (defaultHouseInfo != null) {
				byte[] bytes = new byte[256];
				EnNavCore2Activity.GetStreetListName(addresskey.wDatasetID, addresskey.ulAdminAreaCode, addresskey.areaLevel,
						addresskey.lStreetInfoIndex, bytes);
				section1[0] = new Text(new String(bytes).trim() + ((defaultHouseRange != null) ? " (" + defaultHouseRange[0] + "-"
						+ defaultHouseRange[1] + ")" : ""), Item.HOUSE_TYPE, 0);
			} else {
				section1[0] = new Text(getString(R.string.NORESULT), Item.HOUSE_TYPE, 0);
			}

			// Without a keyword every intersection gets a row, in the sorted order from
			// getIntersectionInfos.
			for (int i = 0; i < intersectionInfos.size(); i++) {
				section2[i] = new Text(intersectionInfos.get(i).tszIntersection, Item.CROSSING_TYPE, i);
			}
		}

		initList(section1, section2);
	}

	/**
	 * The native call fills one-element arrays as output parameters. It gives {minimum, maximum}
	 * only when the call returns 0 and the minimum is not -1, and null otherwise.
	 */
	public int[] getHouseRange(ADDRESSKEY addresskey) {
		int[] minimum = new int[1];
		int[] maximum = new int[1];

		int result = EnNavCore2Activity.SearchAddressRange(addresskey.wDatasetID, addresskey.ulAdminAreaCode, addresskey.areaLevel,
				addresskey.lStreetInfoIndex, addresskey.lCityInfoIndex, minimum, maximum);

		if (result == 0) {
			int[] range = new int[2];

			range[0] = minimum[0];
			range[1] = maximum[0];
			if (range[0] == -1)
				return null;
			LogUtil.logMethod("range[0] = " + range[0] + ", range[1] = " + range[1]);
			return range;
		}

		return null;
	}

	/**
	 * Searches with an empty keyword and parses only the first record of the buffer, which has
	 * room for 0x100 records; it returns null when the native call fails.
	 */
	public HOUSEINFO getDefaultHouseInfo(ADDRESSKEY addresskey) {
		byte[] bytes = new byte[HOUSEINFO_SIZE_EXT * 0x100];
		int[] size = new int[1];

		HOUSEINFO houseInfoTemp = null;

		int result = EnNavCore2Activity.SearchAddressByDatasetID(addresskey.wDatasetID, addresskey.ulAdminAreaCode, addresskey.areaLevel,
				addresskey.lCityInfoIndex, addresskey.lStreetInfoIndex, "".getBytes(), bytes, size);

		if (result == 0) {
			short wDatasetID = StringUtil.bytesToShort(bytes, 0);
			short x = StringUtil.bytesToShort(bytes, 2);
			// The int at offset 4 is read and thrown away; the fields used here are at offsets 0,
			// 2, 8, 12, 16, 20 and 24, the house number is 32 bytes at 32 and the zip code 16
			// bytes at 64, each trimmed.
			StringUtil.bytesToInt(bytes, 4);
			int lHouseInfoIndex = StringUtil.bytesToInt(bytes, 8);
			int lx = StringUtil.bytesToInt(bytes, 12);
			int ly = StringUtil.bytesToInt(bytes, 16);
			int lCityInfoIndex = StringUtil.bytesToInt(bytes, 20);
			int lStreetInfoIndex = StringUtil.bytesToInt(bytes, 24);
			String tszHouseNumber = StringUtil.bytesToString(bytes, 32, 32).trim();
			String tszZipCode = StringUtil.bytesToString(bytes, 64, 16).trim();

			houseInfoTemp = new HOUSEINFO(wDatasetID, x, lHouseInfoIndex, lx, ly, lCityInfoIndex, lStreetInfoIndex, tszHouseNumber, tszZipCode);
		}
		
		return houseInfoTemp;
	}

	/**
	 * Appends size[0] records to houseInfos using the same layout as getDefaultHouseInfo at stride
	 * HOUSEINFO_SIZE_EXT; for example, record 2's house number starts at 2 * HOUSEINFO_SIZE_EXT +
	 * 32.
	 */
	private void setHouseInfos(ADDRESSKEY addresskey, String keyword) {
		byte[] bytes = new byte[HOUSEINFO_SIZE_EXT * 0x100];
		int[] size = new int[1];

		int result = EnNavCore2Activity.SearchAddressByDatasetID(addresskey.wDatasetID, addresskey.ulAdminAreaCode, addresskey.areaLevel,
				addresskey.lCityInfoIndex, addresskey.lStreetInfoIndex, keyword.getBytes(), bytes, size);

		LogUtil.logMethod("SearchAddressByDatasetID result = " + result);

		if (result == 0) {
			for (int i = 0; i < size[0]; i++) {
				short wDatasetID = StringUtil.bytesToShort(bytes, HOUSEINFO_SIZE_EXT * i + 0);
				short x = StringUtil.bytesToShort(bytes, HOUSEINFO_SIZE_EXT * i + 2);
				int lHouseInfoIndex = StringUtil.bytesToInt(bytes, HOUSEINFO_SIZE_EXT * i + 8);
				int lx = StringUtil.bytesToInt(bytes, HOUSEINFO_SIZE_EXT * i + 12);
				int ly = StringUtil.bytesToInt(bytes, HOUSEINFO_SIZE_EXT * i + 16);
				int lCityInfoIndex = StringUtil.bytesToInt(bytes, HOUSEINFO_SIZE_EXT * i + 20);
				int lStreetInfoIndex = StringUtil.bytesToInt(bytes, HOUSEINFO_SIZE_EXT * i + 24);
				String tszHouseNumber = StringUtil.bytesToString(bytes, HOUSEINFO_SIZE_EXT * i + 32, 32).trim();
				String tszZipCode = StringUtil.bytesToString(bytes, HOUSEINFO_SIZE_EXT * i + 64, 16).trim();

				houseInfos.add(new HOUSEINFO(wDatasetID, x, lHouseInfoIndex, lx, ly, lCityInfoIndex, lStreetInfoIndex, tszHouseNumber,
						tszZipCode));
			}
		} else {
			// On a nonzero result houseInfos stays as the caller cleared it, which makes
			// setListData fall back to the default row.
			return;
		}
	}

	/**
	 * Returns null when the native search fails, and a possibly empty list when it succeeds. Each
	 * record holds the name as 256 bytes at offset 20 and the coordinates at 276 and 280.
	 */
	public List<INTERSECTIONINFO> getIntersectionInfos(ADDRESSKEY addresskey) {
		byte[] bytes = new byte[INTERSECTIONINFO_SIZE_EXT * INTERSECTIONINFO_Q_SIZE];
		int[] size = new int[1];

		List<INTERSECTIONINFO> intersectionTemp = null;

		int result = EnNavCore2Activity.SearchIntersection(addresskey.wDatasetID, addresskey.ulAdminAreaCode, addresskey.areaLevel,
				addresskey.lCityInfoIndex, addresskey.lStreetInfoIndex, bytes, size);

		if (result == 0) {
			intersectionTemp = new ArrayList<INTERSECTIONINFO>();

			for (int i = 0; i < size[0]; i++) {
				short wDatasetID = StringUtil.bytesToShort(bytes, INTERSECTIONINFO_SIZE_EXT * i + 0);
				short x = StringUtil.bytesToShort(bytes, INTERSECTIONINFO_SIZE_EXT * i + 2);
				int y = StringUtil.bytesToInt(bytes, INTERSECTIONINFO_SIZE_EXT * i + 8);
				int lIntersectionInfoIndex = StringUtil.bytesToInt(bytes, INTERSECTIONINFO_SIZE_EXT * i + 12);
				int lCrossStreetInfoIndex = StringUtil.bytesToInt(bytes, INTERSECTIONINFO_SIZE_EXT * i + 16);
				String tszIntersection = StringUtil.bytesToString(bytes, INTERSECTIONINFO_SIZE_EXT * i + 20, 256).trim();
				int lx = StringUtil.bytesToInt(bytes, INTERSECTIONINFO_SIZE_EXT * i + 276);
				int ly = StringUtil.bytesToInt(bytes, INTERSECTIONINFO_SIZE_EXT * i + 280);

				intersectionTemp.add(new INTERSECTIONINFO(wDatasetID, x, y, lIntersectionInfoIndex, lCrossStreetInfoIndex, tszIntersection, lx, ly));
			}

			// Sorted by NumberStringComparator on the intersection name; the row indexes built
			// later refer to this sorted order.
			Collections.sort(intersectionTemp, new Comparator<INTERSECTIONINFO>() {

				@Override
				public int compare(INTERSECTIONINFO lhs, INTERSECTIONINFO rhs) {
					NumberStringComparator stringCompartor = new NumberStringComparator();

					return stringCompartor.compare(lhs.tszIntersection, rhs.tszIntersection);
				}
			});
		}

		return intersectionTemp;
	}

	/**
	 * Resolves the tapped row through its Text index into houseInfos or intersectionInfos, chosen
	 * by the row type, and fills the intent with "address", "name", "lx" and "ly". It returns
	 * false and adds nothing when the record is null, and callers then skip navigation. Only Text
	 * rows may be passed, because of the cast.
	 */
	private boolean pushDataToIntent(Intent intent, int position) {
		
		AddressInfo address = new AddressInfo();
		
		if (items.get(position).getType() == Item.HOUSE_TYPE) {
			HOUSEINFO houseInfo = (houseInfos.get(((Text) items.get(position)).getIndex()));
			if(houseInfo == null)
				return false;
	
			// A house result fills house number, street, county, city, country, admin area and
			// postal code; the intersection branch below leaves out house number, county and
			// postal code.
			address.strSubThoroughfare = houseInfo.tszHouseNumber.trim();

			byte[] bytes = new byte[256];
			EnNavCore2Activity.GetStreetName(houseInfo.wDatasetID, mAddresskey.ulAdminAreaCode, houseInfo.lStreetInfoIndex, bytes);
			address.strThoroughfare = new String(bytes).trim();

			byte[] cityInfobytes = new byte[EnNavCore2Activity.sizeof(8)];
			EnNavCore2Activity.GetCityInfo(houseInfo.wDatasetID, mAddresskey.ulAdminAreaCode, houseInfo.lCityInfoIndex, cityInfobytes);

			CITYINFO cityInfo = new CITYINFO();
			cityInfo.fillStructByByteArray(cityInfobytes, 0);

			address.strSubAdminArea = new String(cityInfo.szCountyName).trim();
			address.strLocality = new String(cityInfo.tszCityName).trim();
			address.strCountry = new String(cityInfo.szCountryName).trim();

			// Four-byte buffer for the dataset's short name; when it trims to empty, the state
			// name from the city record is used instead.
			byte[] AbbName = new byte[4];
			EnNavCore2Activity.GetDatasetAbbName(houseInfo.wDatasetID, mAddresskey.ulAdminAreaCode, AbbName, 4);

			address.strAdminArea = new String(AbbName).trim();
			if (address.strAdminArea.length() == 0) {
				address.strAdminArea = new String(cityInfo.szStateName).trim();
			}

			address.strPostalCode = houseInfo.tszZipCode;

			intent.putExtra("address", address);
			// For houses the display name is built by GetFullAddress(false); for intersections it
			// is the intersection text itself.
			intent.putExtra("name", address.GetFullAddress(false));
			intent.putExtra("lx", houseInfo.lx);
			intent.putExtra("ly", houseInfo.ly);
		} else {
			INTERSECTIONINFO intersectionInfo = (intersectionInfos.get(((Text) items.get(position)).getIndex()));
			if(intersectionInfo == null)
				return false;
			byte[] bytes = new byte[256];
			// The intersection's street is looked up from its cross-street index, so the address
			// shows the crossing street.
			EnNavCore2Activity.GetStreetName(intersectionInfo.wDatasetID, mAddresskey.ulAdminAreaCode, intersectionInfo.lCrossStreetInfoIndex, bytes);
			address.strThoroughfare = new String(bytes).trim();

			byte[] cityInfobytes = new byte[EnNavCore2Activity.sizeof(8)];
			EnNavCore2Activity.GetCityInfo(intersectionInfo.wDatasetID, mAddresskey.ulAdminAreaCode, intersectionInfo.lCityInfoIndex, cityInfobytes);

			CITYINFO cityInfo = new CITYINFO();
			cityInfo.fillStructByByteArray(cityInfobytes, 0);

			address.strLocality = new String(cityInfo.tszCityName).trim();
			address.strCountry = new String(cityInfo.szCountryName).trim();

			byte[] AbbName = new byte[4];
			EnNavCore2Activity.GetDatasetAbbName(intersectionInfo.wDatasetID, mAddresskey.ulAdminAreaCode, AbbName, 4);

			address.strAdminArea = new String(AbbName).trim();
			if (address.strAdminArea.length() == 0) {
				address.strAdminArea = new String(cityInfo.szStateName).trim();
			}

			intent.putExtra("address", address);
			intent.putExtra("name", intersectionInfo.tszIntersection);
			intent.putExtra("lx", intersectionInfo.lx);
			intent.putExtra("ly", intersectionInfo.ly);
		}
		
		return true;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Placeholder rows built with index -1 by initList, such as "no result", ignore taps.
		if (items.get(position) instanceof Text && ((Text) items.get(position)).getIndex() == -1) {
			return;
		}

		if(items.get(position) instanceof Text) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
			
			// Each listed prevMode starts its own target activity and finishes this one only when
			// pushDataToIntent succeeds; value 170 reorders the map activity to the front instead
			// of clearing the top.
			if (prevMode == 62 && this != null) {
				Intent intent = new Intent(this, NewFavoriteActivity.class);

				if (pushDataToIntent(intent, position)) {
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);

					startActivity(intent);
					finish();
				}
			} else if ( prevMode == 101 && this != null) {
				Intent intent = new Intent(this, CreateRouteActivity.class);

				if (pushDataToIntent(intent, position)) {
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);

					startActivity(intent);
					finish();
				}
			} else if (prevMode == 170) {
				Intent intent = new Intent(this, EnNavCore2Activity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

				if (pushDataToIntent(intent, position)){
					startActivity(intent);
					finish();
				}
			} else if (prevMode == 102 && this != null) {
				Intent intent = new Intent(this, DetourActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

				if (pushDataToIntent(intent, position)){
					startActivity(intent);
					finish();
				}
			} else if (prevMode == 121 && this != null) {
				Intent intent = new Intent(this, ItineraryMainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				
				if (pushDataToIntent(intent, position)) {
					startActivity(intent);
					finish();
				}
			} else {
				// Fallback branch: flags on the main map are set and its layout is switched before
				// checking the packed data. The check reads the values just packed back out of the
				// intent, and needs both coordinates non-zero plus an address and a name before it
				// saves a recent entry or routes.
				EnNavCore2Activity.bAnimationDisable = true;
				EnNavCore2Activity mainActivity = GlobalVariable.getInstance(this).navCoreActivity;
				Intent intent = new Intent(this, EnNavCore2Activity.class);

				if (pushDataToIntent(intent, position)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					
					mainActivity.m_nPrevMapMode = 18; 
					EnNavCore2Activity.isLockCheck = true;
					mainActivity.changeLayout(4);
					
					int lx = intent.getIntExtra("lx", 0);
					int ly = intent.getIntExtra("ly", 0);
					AddressInfo address = (AddressInfo) intent.getSerializableExtra("address");
					String name = intent.getStringExtra("name");
					
					if(lx != 0 && ly != 0 && address != null && name != null){
					
					PointInfo item = new PointInfo(lx, ly, address, name, null);
						
						RecentInfo rInfo = new RecentInfo(item);
						// 24-hour clock (HH)
						SimpleDateFormat dateFormatter = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
						// The timestamp uses the device's default time zone from
						// Calendar.getInstance().
						String strCurrentTime = dateFormatter.format(Calendar.getInstance().getTime());
						rInfo.setSaveDateString(strCurrentTime);
						// DB_Item과 현재시간을 가공한 파라미터를 이용하여 RecentInfo.java 에 set하여 DB 작업에 이용한다.
						RecentListDBManager.getRecentListDBManager(this).insertNewData(rInfo);
						
						// With VIEWAFTERSEARCHING the result is only shown on the map; otherwise
						// it becomes the destination.
						if (GetConfig().VIEWAFTERSEARCHING) {
							startActivity(intent);
						} else {
							PathIndex pathIdx = GetPathIndex();
							// Points too close to the current route open a warning dialog, variant
							// 1 when via points exist and 0 otherwise; the dialog is kept in the
							// field so it survives rotation.
							if (EnNavCore2Activity.isTooNearPoint(new ENPOINT(lx, ly), pathIdx)) {
								dialog = EnNavCore2Activity.getTooNearPointDialog(this, pathIdx.GetViaPointCount() > 0 ? 1 : 0);
								dialog.show();
							} else {
							if (EnNavCore2Activity.getNavLinkConnected() == 30) {
								// Linked navigation: write the destination point into the link buffer
								EnNavCore2Activity.lockNavLinkBuffer();
							
								// The point is written only when the write could be started
								// (return 0); the buffer is unlocked in both cases, so the lock
								// and unlock stay paired.
								if (EnNavCore2Activity.start2WriteNavLinkBuffer(EnNavCore2Activity
										.sizeof(11), 20992) == 0) {
							
									EnNavCore2Activity.write2NavLinkBuffer(StringUtil.ENPOINT2Byte(new ENPOINT(
											item.m_x, item.m_y)), EnNavCore2Activity.sizeof(11));
							
									EnNavCore2Activity.finish2WriteNavLinkBuffer();
								}
							
								EnNavCore2Activity.unlockNavLinkBuffer();
							} else {
								// Otherwise the point becomes the route destination and routing
								// runs with routingNotOnMainMap, whose dialogs land in this
								// screen's dialog field.
								pathIdx.SetDestination(item);
								mainActivity.FindRoute(this, null, routingNotOnMainMap);
							}
							}
							}
					} 
				}	
			}
		}
	}

	/**
	 * The first back press only leaves keyboard mode; a second one returns to EditStreetActivity,
	 * reordered to the front, and finishes this screen.
	 */
	public void back() {
		if(keyboardOutside.getVisibility() == View.VISIBLE) {
			outsideKeyboard(null);
		} else {
			Intent intent = null;
			intent = new Intent(this, EditStreetActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			finish();

		}
	}
	
	@Override
	public boolean onKeyDown(int keycode, KeyEvent e) {
		switch (keycode) {
		case KeyEvent.KEYCODE_BACK:
			// On the back key's ACTION_DOWN the superclass handler is skipped, so the default
			// finish does not also run.
			if (e.getAction() == KeyEvent.ACTION_DOWN) {
				back();
				return false;
			}
			break;
		}

		return super.onKeyDown(keycode, e);
	}

	@Override
	public void titleLeftButtonClicked() {
		back();
	}

	@Override
	public void titleRightButtonClicked() {
    	final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
		// Closes the main activity's slide menu first when slideMenuOut is above 1; the jump to
		// the main map is delayed 400 ms after hiding the keyboard.
		if(slideMenuOut > 1){
			GlobalVariable.getInstance(EditHouseActivity.this).navCoreActivity.outsideSlider(null);
		}
		
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(EditHouseActivity.this, EnNavCore2Activity.class);
				
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
			}
		}, 400);
	}

	/**
	 * Section header row; its type picks the title text in the adapter, and the adapter marks its
	 * view as not clickable.
	 */
	public class Header implements Item {
		private int type;

		public Header(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}
	}

	/**
	 * Selectable row; index points into houseInfos or intersectionInfos according to type, or is
	 * -1 for a placeholder.
	 */
	public class Text implements Item {
		private String text;
		private int type;
		private int index;

		public Text(String text, int type, int index) {
			this.text = text;
			this.type = type;
			this.index = index;
		}

		public String getText() {
			return text;
		}

		public int getType() {
			return type;
		}

		public int getIndex() {
			return index;
		}
	}

	/**
	 * Shared row type for the items list; HOUSE_TYPE and CROSSING_TYPE choose both the header
	 * title and the source list for an index.
	 */
	public interface Item {
		public static final int HOUSE_TYPE = 0;
		public static final int CROSSING_TYPE = 1;

		public int getType();
	}

	/**
	 * Flattens both sections into items with a header before each, skipping null slots and adding
	 * a NORESULT placeholder with index -1 to an empty section. For example, two houses and no
	 * matching intersections give [house header, row, row, crossing header, placeholder].
	 */
	private void initList(Item[] section1, Item[] section2) {
		items.clear();
		// Outside TARGET_APP 6 houses come first; in TARGET_APP 6 the intersection section is
		// listed first.
		if(Resource.TARGET_APP != 6) {
			int count = 0;	
			items.add(new Header(Item.HOUSE_TYPE));		
			if (section1 != null) {
				for (int i = 0; i < section1.length; i++) {
					if (section1[i] != null) {
						items.add(section1[i]);		
						count++;
					}
				}		
			}
			
			if (count == 0) {
				items.add(new Text(getString(R.string.NORESULT), Item.HOUSE_TYPE, -1));
			}
			
			count = 0;
			items.add(new Header(Item.CROSSING_TYPE));
			if (section2 != null) {
				for (int i = 0; i < section2.length; i++) {
					if (section2[i] != null) {
						items.add(section2[i]);
						count++;
					}
				}
			}	
			if (count == 0) {
				items.add(new Text(getString(R.string.NORESULT), Item.CROSSING_TYPE, -1));
			}
				
		} else {
			int count = 0;
			items.add(new Header(Item.CROSSING_TYPE));
			if (section2 != null) {
				for (int i = 0; i < section2.length; i++) {
					if (section2[i] != null) {
						items.add(section2[i]);
						count++;
					}
				}
			}
			if (count == 0) {
				items.add(new Text(getString(R.string.NORESULT), Item.CROSSING_TYPE, -1));
			}
			
			count = 0;
			items.add(new Header(Item.HOUSE_TYPE));
			if (section1 != null) {
				
				for (int i = 0; i < section1.length; i++) {
					if (section1[i] != null) {
						items.add(section1[i]);
						count++;
					}
				}				
			}
			    
			if (count == 0) {
				items.add(new Text(getString(R.string.NORESULT), Item.HOUSE_TYPE, -1));
			}
			
			
		}
	}

	public class HouseAdapter extends BaseAdapter {
		Activity pContext;
		int layoutID;

		public HouseAdapter(Activity context) {
			pContext = context;
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a new view on every call without reusing convertView, and picks the layout from
		 * whether the row is a Text or a Header.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			Item item = items.get(position);
			boolean isText = item instanceof Text;
			if (isText) {
				layoutID = R.layout.basic_listrow_text_white;
			} else {
				layoutID = R.layout.basic_listrow_text_div_grey;
			}

			final LayoutInflater inflater = pContext.getLayoutInflater();
			convertView = inflater.inflate(layoutID, null);
			ViewHolder holder = new ViewHolder();

			holder.text = ((TextView) convertView.findViewById(androidx.media.R.id.text));

			convertView.setTag(holder);

			if (isText) {
				holder.text.setText(((Text) items.get(position)).getText());
				// Text rows use the one-line list height, the same dimension ListBackgroundFill
				// was given in onCreate.
				final int height = (int) pContext.getResources().getDimension(R.dimen.list_1line_height);
				convertView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, height));
			} else {
				if (item.getType() == Item.HOUSE_TYPE) {
					holder.text.setText(R.string.HOUSENO);
				} else {
					holder.text.setText(R.string.CROSSINGSTREET);
				}
				final int height = (int) pContext.getResources().getDimension(R.dimen.list_title_height);
				convertView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, height));
				// Header views are made non-clickable, and the -1 index check in onItemClick
				// covers the placeholder rows.
				convertView.setClickable(false);
			}

			return convertView;
		}

	}

	public class ViewHolder {
		TextView text;
	}

	/**
	 * Any editor action, such as the keyboard's done key, leaves keyboard mode; returning false
	 * lets the default action handling continue.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		outsideKeyboard(null);
		return false;
	}

	/**
	 * Sets the edit row's height to the bottom info menu height; it has to run after
	 * edit_housenumber is found in onCreate.
	 */
	public void initView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( edit_housenumber.getLayoutParams() );
		params.height = (int) getResources().getDimension(R.dimen.bottom_infomenu_height);
		edit_housenumber.setLayoutParams(params);
	}
}
