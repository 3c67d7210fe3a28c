/*
 * Searches points of interest three ways, by name, by city and by phone number, using one tab view
 * per search that is stacked in a single FrameLayout. Each tab's text field has a TextWatcher that
 * asks the native core on EnNavCore2Activity for an inclusive index range. The matching records
 * are then copied into that tab's list one page at a time, with a footer that shows more results
 * or no result. The state and city in use come from EditStateActivity and a lastcity.dat file, and
 * the paging counters, lists and buffers are kept in the saved-state Bundle across recreation.
 * Picking a POI either hands its coordinates to the screen chosen by prevMode, or stores it as a
 * recent entry and then finds a route to it or shows it on the map.
 */
package gogo3.poi;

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
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.config.Config;
import com.quavalio.AddressInfo;
import com.quavalio.CITYINFO;
import com.quavalio.ENPOINT;
import com.quavalio.POIInfo;
import com.quavalio.PointInfo;
import com.quavalio.RecentInfo;
import com.quavalio.STATEINFO;
import com.util.LogUtil;
import com.util.OrientationControl;
import com.util.StringUtil;

import gogo3.address.EditCityActivity;
import gogo3.address.EditStateActivity;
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
import gogo3.settings.status.DeviceMemoryManager;
import gogo3.view.BackEditText;
import gogo3.view.ListBackgroundFill;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * POI 메인 액티비티
 * 
 */
public class POIMainActivity extends EnActivity implements TextView.OnEditorActionListener {

	/**
	 * Page size for the name and phone searches. pushNameData stops after this many rows, while
	 * insertTelData stops after this many phone index entries, which can each add several rows.
	 */
	private static final int MAX_LIST_ITEM_FIRST = 20;
	/**
	 * Starts at -1 so that the first changeTab call always runs, because -1 differs from every tab
	 * id. Until then, outsideKeyboard and openKeyboard match no case and do nothing.
	 */
	private int currentView = -1;
	/**
	 * Tab ids, compared by changeTab, outsideKeyboard, openKeyboard and btnMore, and saved in the
	 * Bundle under "currentView".
	 */
	private final int VIEW_NAME = 1, VIEW_INCITY = 2, VIEW_TELNO = 3;

	/**
	 * Receives POI records from getPOIInPOIMidWordName, with room for 4096 records of sizeof(20)
	 * bytes each. pushNameData copies record i from offset sizeof(20) * i. The array is replaced
	 * by the saved copy when the activity is recreated.
	 */
	private byte [] pPOINameInfo = new byte [EnNavCore2Activity.sizeof(20) * 4096];
	private byte [] pPOINameIndex = new byte [1024 * 16];

	/**
	 * Current position, read once in onCreate. Every distance and direction icon in the lists is
	 * measured from this point.
	 */
	private int iCurX, iCurY;
	/**
	 * Phone-search paging: m_nMinIndex..m_nMaxIndex is the inclusive range of phone index entries,
	 * m_nTotalEa its size and m_nCurrentPos how many entries have been consumed. For example, the
	 * range 40..44 gives a total of 5.
	 */
	private int m_nCurrentPos;
	private int m_nTotalEa;
	private int m_nMinIndex;
	private int m_nMaxIndex;
	/**
	 * Name-search cursor. startName..endName is the inclusive range of mid-word indices. curName
	 * counts the indices fully read past startName. lastCountInSameIndex is the record offset
	 * inside the current index where the next page resumes.
	 */
	private int startName, endName, curName, lastCountInSameIndex;

	private String allCity;
	private String strNoList;

	private View nameTab;	// 명칭 탭
	private View inCityTab;	// 도시 탭
	private View telNoTab;	// 전화번호 탭

	private FrameLayout frame;
	private View Name;
	private View InCity;
	private View TelNo;

	/**
	 * The three field, list and footer groups below are found inside the three inflated tab
	 * layouts, so each tab owns its own copies.
	 */
	private BackEditText etName;	// POI 명칭 EditText
	private ListView lvName;		// POI 명칭 ListView
	private View ftName;			// Name List Footerview
	private TextView tvFtName;
	private TextView tvStateName;
	private ImageView imageFlag_Name;
	private ImageView input_del_name;
	/**
	 * Overlay shown while this tab's keyboard is open. Its visibility is how onResume, onPause,
	 * back and the back-key listeners tell whether the keyboard is up.
	 */
	private View outKeyName;

	private BackEditText etInCity;	// POI 도시명 EditText
	private ListView lvInCity;		// POI 도시명 ListView
	private TextView tvStateInCity;
	private ImageView imageFlag_Incity;
	private View footer;			// InCity List footerview
	private TextView footerMoreText;
	private View footer_noresult;
	private ImageView input_del_incity;
	private View outKeyCity;

	private BackEditText etTelNo;	// POI 전화번호 EditText
	private ListView lvTelNo;		// POI 전화번호 ListView
	private View ftTelMore;			// 전화번호 list footer more
	private View ftTelNoResult;		// 전화번호 list footer noresult
	private TextView tvFtTel;
	private TextView tvStateTelNo;
	private ImageView imageFlag_Tel;
	private ImageView input_del_tel;
	private View outKeyTel;

	/**
	 * The name and phone adapters take a red string that is set from the stripped query text and
	 * saved under "redString".
	 */
	private POIListAdapter adTel;
	private POIListAdapter adName;

	private InCityAdapter adInCity;	// POI 도시명 Adapter

	/**
	 * Row lists backing the three adapters. They are cleared and refilled in place so that each
	 * adapter keeps the same list reference.
	 */
	private ArrayList<POIListItem> poiNameList;
	private ArrayList<POIListItem> poiTelList;
	private ArrayList<CITYINFO> cityList;

	private LinearLayout layout_poi_main;

	/**
	 * City paging. Cities are read in pages of 25, starting at mCityMinIndex + mPageCount * 25,
	 * until mCityCurrentPos reaches mCityTotalEa.
	 */
	private int mCityTotalEa;
	private int mCityCurrentPos;
	private int mCityMinIndex;
	private int mCityMaxIndex;
	private int mPageCount;

	public Handler mUIHandler;
	/**
	 * Height of the system navigation bar, read from the platform dimension on Android N and
	 * later. It is added to the viewport while the bar is hidden.
	 */
	private int navigationBarHeight = 0;
	private int viewPortWidth;
	private int viewPortHeight;
	/**
	 * Dialog kept across configuration changes. It is set by the too-near check and by
	 * routingNotOnMainMap, handed over by onRetainNonConfigurationInstance, and shown again in
	 * onCreate.
	 */
	private Dialog dialog;

	/**
	 * Chosen city and state. A null city gives areaLevel 1 and city index -1 in the name search;
	 * otherwise areaLevel is 3 and the city's iCityIndex is used.
	 */
	private CITYINFO mCityInfo;
	private STATEINFO mStateInfo;
	/**
	 * Recent cities per state, filled in by changeTab the first time the city tab opens. Lookups
	 * go through STATEINFO equality.
	 */
	private HashMap<STATEINFO, ArrayList<CITYINFO>> recentCityList;

	private int areaLevel;

	/**
	 * Read from the "prevMode" intent extra, defaulting to 0. onItemClick uses it to choose where
	 * a picked POI goes, and the city list passes it on to POICategoryActivity.
	 */
	private int prevMode;
	LinearLayout lButtons;
	RelativeLayout select_county_name ;
	RelativeLayout edit_poiname ;
	RelativeLayout select_county_incity ;
	RelativeLayout edit_incity ;
	RelativeLayout select_county_telno ;
	RelativeLayout edit_telno;


	/**
	 * Clears the keep-screen-on flag that onCreate adds, so the screen can time out again once
	 * this activity is gone.
	 */
	@Override
	protected void onDestroy() {
		LogUtil.logLife("Call");
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.logLife("Call");
		setContentView(R.layout.poimain);

		mUIHandler = new Handler();

		Intent intent = getIntent();
		// Read before any view is built, because the item click listener and the city hand-off
		// depend on it.
		prevMode = intent.getIntExtra("prevMode", 0);
		
		layout_poi_main = (LinearLayout)findViewById(R.id.layout_poi_main);

		strNoList = getString(R.string.NORESULT);
		allCity = getString(R.string.ALLCITIES);

		// Must run before InitViews and before the name search, since both read mStateInfo,
		// mCityInfo and areaLevel.
		InitDatas();

		PointInfo pi = StringUtil.getCurrentLocationInfo();
		iCurX = pi.m_x;
		iCurY = pi.m_y;

		nameTab	 = findViewById(R.id.poiNameTab);
		inCityTab = findViewById(R.id.poiInCityTab);
		telNoTab  = findViewById(R.id.poiTelNoTab);
		
		// Two-line-height layout params used for the city and phone footers, so that a footer has
		// the same height as a list row.
		AbsListView.LayoutParams p = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.list_2line_height));
		AbsListView.LayoutParams p1 = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.list_2line_height));

		frame = ((FrameLayout)findViewById(R.id.frame));
		LayoutInflater li = getLayoutInflater();
		Name   = li.inflate(R.layout.poi_name, null);
		InCity = li.inflate(R.layout.poi_incity, null);
		TelNo  = li.inflate(R.layout.poi_telno, null);

		etName  		= (BackEditText)Name.findViewById(R.id.editName);
		input_del_name	= (ImageView)Name.findViewById(R.id.input_del_name);
		input_del_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				input_del_name.setVisibility(View.INVISIBLE);
				etName.setText("");
			}
		});
		lvName    		= (ListView)Name.findViewById(R.id.POINameList);


		// The footer is inflated and attached to the list, then ftName is rebound to its inner
		// footerlayout. Later visibility and size changes therefore act on the inner view while
		// the wrapper stays attached.
		ftName    		= li.inflate(R.layout.edit_footer, null);
		lvName.addFooterView(ftName);
		ftName    		= ftName.findViewById(R.id.footerlayout);

		tvFtName  		= (TextView)ftName.findViewById(R.id.footer);

		tvStateName		= (TextView)Name.findViewById(R.id.stateNameText_Name);
		imageFlag_Name	= (ImageView)Name.findViewById(R.id.imageFlag_Name);
		outKeyName      = Name.findViewById(R.id.keyboardOutside);

		etInCity 		= (BackEditText)InCity.findViewById(R.id.editInCity);
		input_del_incity	= (ImageView)InCity.findViewById(R.id.input_del_incity);
		input_del_incity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				input_del_incity.setVisibility(View.INVISIBLE);
				etInCity.setText("");
			}
		});
		lvInCity  		= (ListView)InCity.findViewById(R.id.city_List);
		tvStateInCity	= (TextView)InCity.findViewById(R.id.stateNameText_Incity);
		imageFlag_Incity	= (ImageView)InCity.findViewById(R.id.imageFlag_Incity);
		outKeyCity      = InCity.findViewById(R.id.keyboardOutside);

		
		etTelNo   		= (BackEditText)TelNo.findViewById(R.id.editTelno);
		
		input_del_tel	= (ImageView)TelNo.findViewById(R.id.input_del_tel);
		input_del_tel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				input_del_tel.setVisibility(View.INVISIBLE);
				etTelNo.setText("");
			}
		});
		lvTelNo   		= (ListView)TelNo.findViewById(R.id.telnoList);
		tvStateTelNo 	= (TextView)TelNo.findViewById(R.id.stateNameText_Tel);
		imageFlag_Tel	= (ImageView)TelNo.findViewById(R.id.imageFlag_Tel);
		// Footers are added before setAdapter, so the ListView wraps the adapter and footers can
		// later be added and removed freely. Both are removed again right after setAdapter.
		ftTelMore		= li.inflate(R.layout.list_footer_more, null);
		tvFtTel   		= (TextView)ftTelMore.findViewById(R.id.footerText);
		ftTelNoResult	= li.inflate(R.layout.list_footer_noresult, null);
		ftTelMore.setLayoutParams(p1);
		ftTelNoResult.setLayoutParams(p1);
		lvTelNo.addFooterView(ftTelMore);
		lvTelNo.addFooterView(ftTelNoResult);
		
		footer    		= li.inflate(R.layout.list_footer_more, null);
		footerMoreText 	= (TextView)footer.findViewById(R.id.footerText);
		footer_noresult = li.inflate(R.layout.list_footer_noresult, null);
		footer.setLayoutParams(p);
		footer_noresult.setLayoutParams(p);
		lvInCity.addFooterView(footer);
		lvInCity.addFooterView(footer_noresult);
		
		outKeyTel		= TelNo.findViewById(R.id.keyboardOutside);
		
		// The name tab header shows the city name only when a city is known; otherwise it shows
		// the all-cities label.
		InitViews(mCityInfo == null ? false: true);
		
		select_county_name = (RelativeLayout)Name.findViewById(R.id.select_county_name);
		edit_poiname = (RelativeLayout)Name.findViewById(R.id.edit_poiname);
		select_county_incity =  (RelativeLayout)InCity.findViewById(R.id.select_county_incity);
		edit_incity =  (RelativeLayout)InCity.findViewById(R.id.edit_incity);
		select_county_telno =  (RelativeLayout)TelNo.findViewById(R.id.select_county_telno);
		edit_telno =  (RelativeLayout)TelNo.findViewById(R.id.edit_telno);

		
		// Added in reverse order, so Name ends up on top. changeTab still hides all three views
		// and brings the chosen one to the front.
		frame.addView(TelNo);
		frame.addView(InCity);
		frame.addView(Name);

		Name.setVisibility(View.GONE);
		InCity.setVisibility(View.GONE);
		TelNo.setVisibility(View.GONE);

		lvName.setOnItemClickListener(onItemClickListener);
		lvInCity.setOnItemClickListener(onItemClickListener);
		lvTelNo.setOnItemClickListener(onItemClickListener);

		
		// Tapping the name footer appends the next page from the saved cursor instead of starting
		// a new search.
		ftName.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LogUtil.logMethod("");

				pushNameData();
			}
		});
	String _redStr = null;
	// Restore branch. Watchers are not registered here but in onRestoreInstanceState, after super
	// has put the saved text back into the fields, so restoring the text does not run a fresh
	// search over the restored lists.
	if(savedInstanceState != null) {
		startName     			= (Integer)savedInstanceState.getInt("startName");
		endName 		 		= (Integer)savedInstanceState.getInt("endName");
		curName 		 		= (Integer)savedInstanceState.getInt("curName");
		lastCountInSameIndex 	= (Integer)savedInstanceState.getInt("lastCountInSameIndex");
		boolean ftNameVisible	= (Boolean)savedInstanceState.getBoolean("ftNameVisible");

		ftName.setVisibility(ftNameVisible == true ? View.VISIBLE:View.GONE);

		_redStr	 				= savedInstanceState.getString("redString");
		// The native result buffers are replaced by their saved copies, so that a later "more" tap
		// on the name footer reads from the same data.
		pPOINameInfo  		 	= savedInstanceState.getByteArray("pPOINameInfo");
		pPOINameIndex 		 	= savedInstanceState.getByteArray("pPOINameIndex");
		cityList      		 	= (ArrayList<CITYINFO>)savedInstanceState.getSerializable("cityList");
		recentCityList      	= (HashMap<STATEINFO, ArrayList<CITYINFO>>)savedInstanceState.getSerializable("recentCityList");
		poiTelList     		 	= (ArrayList<POIListItem>)savedInstanceState.getSerializable("telList");

		m_nTotalEa  	 		= (Integer)savedInstanceState.getInt("m_nTotalEa");
		m_nCurrentPos  	 		= (Integer)savedInstanceState.getInt("m_nCurrentPos");
		m_nMinIndex  	 		= (Integer)savedInstanceState.getInt("m_nMinIndex");
		m_nMaxIndex  	 		= (Integer)savedInstanceState.getInt("m_nMaxIndex");

		mCityTotalEa  	 		= (Integer)savedInstanceState.getInt("mCityTotalEa");
		mCityCurrentPos  	 	= (Integer)savedInstanceState.getInt("mCityCurrentPos");
		mCityMinIndex    	 	= (Integer)savedInstanceState.getInt("mCityMinIndex");
		mCityMaxIndex    	 	= (Integer)savedInstanceState.getInt("mCityMaxIndex");
		mPageCount    	 		= (Integer)savedInstanceState.getInt("mPageCount");

		int temp 				= (Integer)savedInstanceState.getInt("currentView");
		poiNameList 	     	= (ArrayList<POIListItem>)savedInstanceState.getSerializable("poiNameList");

		// The footer text is rebuilt from the restored list. MORE is used when rows exist and
		// NORESULT when the list is empty.
		if(ftNameVisible) {
			if(poiNameList.size() > 0)
				tvFtName.setText(R.string.MORE);
			else
				tvFtName.setText(R.string.NORESULT);

		}

		adName  		 	= new POIListAdapter(POIMainActivity.this, poiNameList);
		setTitleBarText(R.string.POICATE);
		// currentView is still -1 at this point, so changeTab always runs and shows the saved tab.
		changeTab(temp);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	} else {
		// Fresh start: empty lists, a hidden name footer and watchers attached at once, then the
		// name tab opens.
		poiNameList = new ArrayList<POIListItem>();
		ftName.setVisibility(View.GONE);
		poiTelList = new ArrayList<POIListItem>(20);
		cityList = new ArrayList<CITYINFO>();

		registTextWatchers();

		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		adName  = new POIListAdapter(POIMainActivity.this, poiNameList);
		changeTab(VIEW_NAME);
	}
	// Focus, click, editor and back hooks are attached on both paths, because they do not fire on
	// restored text.
	registerEditTextListeners();

	// The highlight string is restored for the name list. On a fresh start it is null.
	adName.setRedString(_redStr);
	lvName.setAdapter(adName);
	lvName.setDivider(null);
	ListBackgroundFill listBg = (ListBackgroundFill)Name.findViewById(R.id.list_background);
	listBg.makeBackground(lvName, ListBackgroundFill.LISTVIEW_FILL_WHITE, R.dimen.list_2line_height);

	adInCity = new InCityAdapter(POIMainActivity.this, cityList, etInCity, strNoList);
	lvInCity.setAdapter(adInCity);
	lvInCity.setDivider(null);
	listBg = (ListBackgroundFill)InCity.findViewById(R.id.list_background);
	listBg.makeBackground(lvInCity, ListBackgroundFill.LISTVIEW_FILL_WHITE, R.dimen.list_2line_height);
	// The city footers are detached right after setAdapter. onRestoreInstanceState and the search
	// methods attach the one that applies.
	lvInCity.removeFooterView(footer);
	lvInCity.removeFooterView(footer_noresult);

	adTel = new POIListAdapter(POIMainActivity.this, poiTelList);
	lvTelNo.setAdapter(adTel);
	lvTelNo.setDivider(null);
	listBg = (ListBackgroundFill)TelNo.findViewById(R.id.list_background);
	listBg.makeBackground(lvTelNo, ListBackgroundFill.LISTVIEW_FILL_WHITE, R.dimen.list_2line_height);
	lvTelNo.removeFooterView(ftTelMore);
	lvTelNo.removeFooterView(ftTelNoResult);

		// A dialog that was showing before a configuration change is taken over from the previous
		// instance, given this activity as its owner, and shown again.
		dialog = (Dialog)getLastNonConfigurationInstance();

		if (dialog != null) {
			dialog.setOwnerActivity(this);
			dialog.show();
		}

		// Keeps the screen on while this activity exists; onDestroy removes the flag.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Navigation Bar 존재 시 화면 크기 구하기
		viewPortWidth = StringUtil.getDisPlayWidth(this);
		viewPortHeight = StringUtil.getDisPlayHeight(this);
		final EnNavCore2Activity navcore = GlobalVariable.getInstance(this).navCoreActivity;
		// On Android N and later, the layout width follows the system UI state. Below N, the
		// navigation bar height is not measured and the layout width is not changed.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			View decorView = getWindow().getDecorView();
			Resources resources = getResources();
			// A lookup that fails returns 0, and navigationBarHeight then stays 0, so no
			// adjustment is made.
			int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
			if (id > 0) {
				navigationBarHeight = resources.getDimensionPixelSize(id);
			}
			decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					viewPortWidth = StringUtil.getDisPlayWidth(POIMainActivity.this);
					viewPortHeight = StringUtil.getDisPlayHeight(POIMainActivity.this);
					// When the bars become visible, full-screen mode ends. When navigation is
					// hidden, the bar's height is added to the long side. For example, a landscape
					// width of 1920 with a 96-pixel bar becomes 2016.
					if(visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
						navcore.fullScreenMode = false;
						changeOrientation();
					} else if(visibility == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
						navcore.fullScreenMode = true;
						if (!OrientationControl.isPortrait(POIMainActivity.this))
							viewPortWidth += navigationBarHeight;
						else
							viewPortHeight += navigationBarHeight;
						changeOrientation(viewPortWidth);
					}
					// The root layout is resized to the new viewport width after every visibility
					// change.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layout_poi_main.getLayoutParams());
					params.width = viewPortWidth;
					layout_poi_main.setLayoutParams(params);
				}
			});

			// The same adjustment is applied once at start-up if the core is already in
			// full-screen mode.
			if (navcore.fullScreenMode) {
				// Navigation Bar 없는 화면
				if (!OrientationControl.isPortrait(this))
					viewPortWidth += navigationBarHeight;
				else
					viewPortHeight += navigationBarHeight;

				changeOrientation(viewPortWidth);
			}
			else {
				changeOrientation();
			}

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layout_poi_main.getLayoutParams());
			params.width = viewPortWidth;
			layout_poi_main.setLayoutParams(params);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// If any keyboard overlay is still visible, the keyboard for the current tab is opened
		// again after 500 ms, giving the window time to regain focus.
		if(outKeyCity.getVisibility() == View.VISIBLE || outKeyName.getVisibility() == View.VISIBLE || outKeyTel.getVisibility() == View.VISIBLE) {
			mUIHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					openKeyboard(null);
					mUIHandler.removeCallbacks(this);
				}
			}, 500);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The keyboard for the current tab is hidden when the activity loses the foreground.
		if(outKeyCity.getVisibility() == View.VISIBLE || outKeyName.getVisibility() == View.VISIBLE || outKeyTel.getVisibility() == View.VISIBLE) {
			outsideKeyboard(null);
		}
	}

	/**
	 * Attaches the same four hooks to each of the three fields. Gaining focus opens the keyboard
	 * unless its overlay is already up, losing focus hides it, a tap opens it, and the back key
	 * hides it only while the overlay is visible.
	 */
	public void registerEditTextListeners()
	{
	    etName.setFocusable(true);
		etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus)
				{
					if(outKeyName.getVisibility() != View.VISIBLE) {
						openKeyboard(null);
					}
				}
				else
				{
					outsideKeyboard(null);
				}
			}
		});
		etName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openKeyboard(null);
			}
		});
		etName.setOnEditorActionListener(this);
		etName.setOnBackPressed(new BackEditText.OnBackPressedListener() {
			@Override
			public void onBackPressed() {
				if(outKeyName.getVisibility() == View.VISIBLE)
					outsideKeyboard(null);
			}
		});

		etInCity.setFocusable(true);
		etInCity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus)
				{
					if(outKeyCity.getVisibility() != View.VISIBLE) {
						openKeyboard(null);
					}
				}
				else
				{
					outsideKeyboard(null);
				}
			}
		});
		etInCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openKeyboard(null);
			}
		});
		etInCity.setOnEditorActionListener(this);
		etInCity.setOnBackPressed(new BackEditText.OnBackPressedListener() {
			@Override
			public void onBackPressed() {
				if(outKeyCity.getVisibility() == View.VISIBLE)
					outsideKeyboard(null);
			}
		});
		etTelNo.setFocusable(true);
		etTelNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus)
				{
					if(outKeyTel.getVisibility() != View.VISIBLE) {
						openKeyboard(null);
					}
				}
				else
				{
					outsideKeyboard(null);
				}
			}
		});
		etTelNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openKeyboard(null);
			}
		});
		etTelNo.setOnEditorActionListener(this);
		etTelNo.setOnBackPressed(new BackEditText.OnBackPressedListener() {
			@Override
			public void onBackPressed() {
				if(outKeyTel.getVisibility() == View.VISIBLE)
					outsideKeyboard(null);
			}
		});
	}

	/**
	 * Kept as fields so that registTextWatchers can detach each watcher by reference.
	 */
	private TextWatcher nameWatcher, cityWatcher, telWatcher;

	/**
	 * Each watcher shows the clear button only while its field has text, then hands real edits to
	 * that tab's process method.
	 */
	public void registTextWatchers() {
		nameWatcher = new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) { }
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.length() > 0 )
					input_del_name.setVisibility(View.VISIBLE);
				else
					input_del_name.setVisibility(View.INVISIBLE);
				// A call with start, before and count all zero reports no edit, for example
				// setText("") on a field that is already empty. No search is run then, but the
				// clear button is still updated.
				if( start == 0 && before == 0 && count == 0) {
					// 변경이 없는 호출은 무시
				} else
					processNameTextChange( s );
			}
		};

		cityWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.length() > 0 )
					input_del_incity.setVisibility(View.VISIBLE);
				else
					input_del_incity.setVisibility(View.INVISIBLE);
					
				if( start == 0 && before == 0 && count == 0) {
					// 변경이 없는 호출은 무시
				} else
					processInCityTextChange( s );
			}

			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			@Override public void afterTextChanged(Editable s) { }
		};

		telWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.length() > 0 )
					input_del_tel.setVisibility(View.VISIBLE);
				else
					input_del_tel.setVisibility(View.INVISIBLE);
					
				if( start == 0 && before == 0 && count == 0) {
					// 변경이 없는 호출은 무시
				} else
					processTelNoTextChange(s);
			}

			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			@Override public void afterTextChanged(Editable s) { }
		};

		etName.removeTextChangedListener(nameWatcher);
		etInCity.removeTextChangedListener(cityWatcher);
		etTelNo.removeTextChangedListener(telWatcher);

		etName.addTextChangedListener(nameWatcher);
		etInCity.addTextChangedListener(cityWatcher);
		etTelNo.addTextChangedListener(telWatcher);
	}
	/**
	 * Hides the current tab's keyboard and overlay, then makes the field non-focusable for 500 ms.
	 * processNameTextChange and processInCityTextChange do nothing while their field is not
	 * focusable.
	 */
	public void outsideKeyboard(View v) {
		switch(currentView)
		{
		case VIEW_NAME:
			etName.clearFocusAndHideKB();
			outKeyName.setVisibility(View.GONE);
			etName.setFocusable(false);
			etName.setFocusableInTouchMode(false);
			// After 500 ms focusability is restored, so the next tap can focus the field again.
			mUIHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					etName.setFocusable(true);
					etName.setFocusableInTouchMode(true);
					mUIHandler.removeCallbacks(this);
				}
			}, 500);
			break;

		case VIEW_INCITY:
			etInCity.clearFocusAndHideKB();
			outKeyCity.setVisibility(View.GONE);
			etInCity.setFocusable(false);
			etInCity.setFocusableInTouchMode(false);
			mUIHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					etInCity.setFocusable(true);
					etInCity.setFocusableInTouchMode(true);
					mUIHandler.removeCallbacks(this);
				}
			}, 500);
			break;

		case VIEW_TELNO:
			etTelNo.clearFocusAndHideKB();
			outKeyTel.setVisibility(View.GONE);
			etTelNo.setFocusable(false);
			etTelNo.setFocusableInTouchMode(false);
			mUIHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					etTelNo.setFocusable(true);
					etTelNo.setFocusableInTouchMode(true);
					mUIHandler.removeCallbacks(this);
				}
			}, 500);
			break;
		}
	}

	/**
	 * Shows the overlay at once, and 500 ms later restores focusability and shows the keyboard.
	 * The delay outlasts the lockout that outsideKeyboard sets.
	 */
	public void openKeyboard(View v) {
		switch(currentView)
		{
		case VIEW_NAME:
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					etName.setFocusable(true);
					etName.setFocusableInTouchMode(true);
					etName.requestFocusAndShowKB();
				}
			}, 500);
			// The overlay becomes visible before the keyboard appears, so the focus listener's
			// visibility check does not open the keyboard a second time.
			outKeyName.setVisibility(View.VISIBLE);
			break;

		case VIEW_INCITY:
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					etInCity.setFocusable(true);
					etInCity.setFocusableInTouchMode(true);
					etInCity.requestFocusAndShowKB();
				}
			}, 500);
			outKeyCity.setVisibility(View.VISIBLE);
			break;

		case VIEW_TELNO:
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					etTelNo.setFocusable(true);
					etTelNo.setFocusableInTouchMode(true);
					etTelNo.requestFocusAndShowKB();
				}
			}, 500);
			outKeyTel.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * super puts the saved text back into the fields first. The watchers attached afterwards
	 * therefore see only new edits.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		LogUtil.logLife("");
		super.onRestoreInstanceState(savedInstanceState);
		registTextWatchers();
		// onCreate detached every footer, so the right one is re-attached from the restored
		// counters. For example, 20 rows with position 20 of 35 get the more footer, and text with
		// no rows gets the no-result footer.
		if(etTelNo.getText().length() > 0) {
			if(poiTelList.size() > 0) {
				if(m_nCurrentPos < m_nTotalEa) {
					lvTelNo.addFooterView(ftTelMore);
				}
			} else {
				lvTelNo.addFooterView(ftTelNoResult);
			}
		}

		// Same rule for the city list, with the footer text reset to MORESEARCH.
		if(etInCity.getText().length() > 0) {
			if(cityList.size() > 0) {
				if(mCityCurrentPos < mCityTotalEa) {
					lvInCity.addFooterView(footer);
					footerMoreText.setText(R.string.MORESEARCH);
				}
			} else {
				LogUtil.logMethod("add noresult footer view");
				lvInCity.addFooterView(footer_noresult);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		LogUtil.logLife("");
		super.onSaveInstanceState(outState);

		// Every key written here is read back in onCreate under the same name and type.
		outState.putInt("currentView", currentView);
		outState.putSerializable("poiNameList", poiNameList);

		outState.putInt("startName", startName);
		outState.putInt("endName", endName);
		outState.putInt("curName", curName);
		outState.putInt("lastCountInSameIndex", lastCountInSameIndex);
		outState.putBoolean("ftNameVisible", ftName.getVisibility() == View.VISIBLE ? true : false);

		outState.putString("redString", adName.getRedString());
		outState.putByteArray("pPOINameInfo", pPOINameInfo);
		outState.putByteArray("pPOINameIndex", pPOINameIndex);
		outState.putSerializable("cityList", cityList);
		outState.putSerializable("recentCityList", recentCityList);
		outState.putSerializable("telList", poiTelList);

		outState.putInt("m_nTotalEa", m_nTotalEa);
		outState.putInt("m_nCurrentPos", m_nCurrentPos);
		outState.putInt("m_nMinIndex", m_nMinIndex);
		outState.putInt("m_nMaxIndex", m_nMaxIndex);

		outState.putInt("mCityTotalEa", mCityTotalEa);
		outState.putInt("mCityCurrentPos", mCityCurrentPos);
		outState.putInt("mCityMinIndex", mCityMinIndex);
		outState.putInt("mCityMaxIndex", mCityMaxIndex);
		outState.putInt("mPageCount", mPageCount);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Uses the backward slide animation when an existing instance is brought to the front
		// again.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Loads the last state and its last city, then derives the area level used by the name search:
	 * 1 without a city, 3 with one.
	 */
	private void InitDatas() {
		mStateInfo = EditStateActivity.getLastStateInfo(this);
		mCityInfo  = getLastCityInfo();
		areaLevel = mCityInfo == null ? 1 : 3;
	}

	/**
	 * Only the name tab can show a city. The city and phone tabs always show the state name, and
	 * all three flags are taken from the state.
	 */
	private void InitViews(boolean ShowCityName) {
		if(mCityInfo != null) {
			tvStateName.setText(ShowCityName ? new String(mCityInfo.tszCityName).trim():allCity);
		} else {
			tvStateName.setText(allCity);
		}
		imageFlag_Name.setImageResource(getImgFlagResource());

		tvStateInCity.setText(mStateInfo.tszStateName);
		imageFlag_Incity.setImageResource(getImgFlagResource());

		tvStateTelNo.setText(mStateInfo.tszStateName);
		imageFlag_Tel.setImageResource(getImgFlagResource());
	}

	/**
	 * The flag is chosen from the state's country code and admin area code.
	 */
	private int getImgFlagResource() {
		return EditStateActivity.getFlagImage(this, mStateInfo.wCountryCode, mStateInfo.ulAdminAreaCode);
	}

	/**
	 * A showing dialog is dismissed and passed to the next instance, which shows it again in
	 * onCreate. When no dialog is showing, null is returned.
	 */
	@Override
	public Object  onRetainNonConfigurationInstance () {
		if(dialog != null && dialog.isShowing()) {
			dialog.dismiss();

			return dialog;
		}

		return null;
	}

	/**
	 * The current state is passed so the city picker lists that state's cities. The picked city
	 * comes back to onActivityResult as GET_CITY.
	 */
	public void btnEditCity(View v) {

		Intent intent = new Intent(this, EditCityActivity.class);
		
		intent.putExtra("prevMode", 20);
		intent.putExtra("stateInfo", mStateInfo);

		startActivityForResult(intent, GET_CITY);
	}

	public void btnEditState(View v) {
		Intent intent = new Intent(this, EditStateActivity.class);
		
		intent.putExtra("prevMode", 20);
		startActivityForResult(intent, GET_STATE);
	}
	
	/**
	 * Request codes matched in onActivityResult.
	 */
	private final int GET_STATE = 0, GET_CITY = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.logMethod("requestCode : " + requestCode);
		
	    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		
		// Cancelled pickers change nothing. Any result other than RESULT_OK leaves the state, city
		// and fields as they were.
		if(resultCode == RESULT_OK) {
			switch(requestCode)
			{
			case GET_STATE:
				STATEINFO stateInfo = (STATEINFO)data.getSerializableExtra("stateInfo");
				
				// Moving to a different state deletes lastcity.dat, so getLastCityInfo rebuilds it
				// from the first city of the new state instead of keeping the old state's city.
				if(stateInfo.equals(mStateInfo) == false)
					deleteLastCityInfoFile(this);
					
				mStateInfo = stateInfo;
				mCityInfo = getLastCityInfo();
				areaLevel = mCityInfo == null ? 1 : 3;
				InitViews(mCityInfo == null ? false: true);
				break;

			case GET_CITY:
				// A picked city is also saved to lastcity.dat so that it is used again the next
				// time this screen opens.
				mCityInfo = (CITYINFO)data.getSerializableExtra("cityInfo");
				areaLevel = 3;
				saveLastCityInfo(mCityInfo);
				mStateInfo = (STATEINFO)data.getSerializableExtra("stateInfo");
				LogUtil.logMethod("** mStateInfo == "+mStateInfo);
				InitViews(true);
				break;
			}

			// All three fields are emptied. A field that held text fires its watcher, which clears
			// that tab's list for the new area.
			etInCity.setText("");
			etName.setText("");
			etTelNo.setText("");

			// On the city tab, the list is refilled with the recent cities of the state that is
			// now selected.
			if(currentView == VIEW_INCITY)	// 현재 인터페이스가 도시명입력일 때만
				setRecentCityList();
		}
	}

	// 페이지 내에서 이름으로 검색할 때 ListView Data 삽입
	private void pushNameData() {
	
				// Local copy of the range end. The loop bound stays fixed while the cursor fields
				// change.
				int endName = this.endName;
		
				byte [] poiName = new byte[256];
				ENPOINT curPt = new ENPOINT(iCurX, iCurY);
				int count = 0;	// 추가된 아이템의 개수를 담을 변수

				// Starts at the first unfinished index. curName moves past each index once its
				// records are used up, so each call resumes where the previous page stopped.
				for(int index = startName+curName; index < endName+1; index++) {
					
					// Fetches the keyword text for this index into poiName. A non-zero result
					// skips the index and resets the in-index offset.
					if(EnNavCore2Activity.getPOINameInMidWordResult((short) mStateInfo.wDatasetID, mStateInfo.ulAdminAreaCode, areaLevel, index, poiName) != 0) {
						curName++;
						lastCountInSameIndex = 0;
						continue;
					}

					// The count is passed as an in/out array. The loop below reads records up to
					// the value it holds after the call.
					int [] _maxKeywordEa = new int [1];
					_maxKeywordEa[0] = 1024;

					// Asks for enough records to reach the offset plus the rows still needed. For
					// example, resuming at offset 20 with count 0 requests 40 records, so records
					// 20 to 39 can be read.
					_maxKeywordEa[0] = MAX_LIST_ITEM_FIRST + lastCountInSameIndex - count;

					if(EnNavCore2Activity.getPOIInPOIMidWordName((short) mStateInfo.wDatasetID, mStateInfo.ulAdminAreaCode, areaLevel, mCityInfo == null? -1: mCityInfo.iCityIndex, index, pPOINameInfo, _maxKeywordEa) != 0) {
						curName++;
						lastCountInSameIndex = 0;
						continue;
					}
					
					// Duplicate coordinates are dropped only within one index, because a new list
					// is made for each index.
					List<ENPOINT> pList = new ArrayList<ENPOINT>();	// 리스트뷰 아이템 중 중복되는 정보를 넣지 않기 위해 임시 리스트에 위치정보를 저장, Search하여 조건비교
					POIInfo poiInfo = new POIInfo();
		
					// lastCountInSameIndex 부터 읽음
					for(int i = lastCountInSameIndex; i < _maxKeywordEa[0]; i++) {
						// Copies record i out of the shared buffer, which holds one
						// sizeof(20)-byte record per index i.
						byte [] tmp = new byte[EnNavCore2Activity.sizeof(20)];
		
						System.arraycopy(pPOINameInfo, EnNavCore2Activity.sizeof(20) * i, tmp, 0, tmp.length);
						poiInfo = StringUtil.bytes2POIInfo(tmp, 0);
		
						// 리스트 중복을 막기 위해 현재까지 검색된 리스트에 저장된 lx, ly정보와 현재 리스트 값을 대비하여 같은값이 있다면 넣지않고 통과
						boolean bDupe = false;
						ENPOINT n = new ENPOINT(poiInfo.lx, poiInfo.ly);
		
						for(ENPOINT np: pList) {
							if(np.x == n.x && np.y == n.y) {
								bDupe = true;
								break;
							} 
						}
						if(bDupe) {
							continue;
						}
		
		
						pList.add(n);	// 추가한 위치값을 저장
		
						// A null result skips the row. Its coordinates stay in pList, so later
						// records at the same spot are skipped as well.
						PointInfo pointInfo = getPointInfoByPOIInfo(this, poiInfo);
						if(pointInfo == null)
							continue;
		
					// Every row from one index shows the same keyword text from poiName. The POI
					// id is what onItemClick uses to reload the full record.
					poiNameList.add(new POIListItem( StringUtil.getAngleImageResource(StringUtil.getAngleNumber(n, curPt)),
							StringUtil.getDistanceBetweenTwoPoint(n, curPt),
							new String(poiName).trim(),
							pointInfo.GetFullAddress(false),
							poiInfo.ulSeqPOIID));							
		
						// 추가한 데이터가 20개가 되면 종료한다.
						if(++count >= MAX_LIST_ITEM_FIRST ) {
							// 같은 인덱스에서 이어서 읽을 위치를 저장하고 footer를 표시한다.
							lastCountInSameIndex = i + 1;
							// The 20th row ends the page. The resume offset is i + 1 and curName
							// is not advanced, so the next call continues in this index. For
							// example, rows from records 0 to 19 leave an offset of 20, and a
							// two-line footer offers more.
							adName.notifyDataSetChanged();
							ftName.setVisibility(View.VISIBLE);
							RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.list_2line_height));
							ftName.setLayoutParams(p);
							
							return;
						}
					}
					// This index is used up, so the next index is read from offset 0.
					curName++;
					lastCountInSameIndex = 0;
				}
				
				// 검색된 값이 있을 때
				if(poiNameList.size() > 0) {
					// The whole range has been read and rows exist, so the footer is hidden. With
					// no rows, the footer keeps whatever state it had before.
					ftName.setVisibility(View.GONE);
					RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					ftName.setLayoutParams(p);
				}
				adName.notifyDataSetChanged();
	}


	/**
	 * Runs only while the field is focusable, so edits during outsideKeyboard's 500 ms lockout
	 * start no search.
	 */
	private void processNameTextChange(CharSequence s) {
		if (etName.isFocusable())
		{
			ftName.setVisibility(View.GONE);
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			ftName.setLayoutParams(p);
			tvFtName.setText(R.string.MORESEARCH);

			// A new query always starts from an empty list with the footer hidden and its text set
			// to MORESEARCH, ready for pushNameData to show it.
			poiNameList.clear();
			
			// All whitespace is removed before searching and highlighting, so "gas station" is
			// searched as "gasstation".
			String _tmp = s.toString();
			_tmp = _tmp.replaceAll("\\p{Space}","");
	
			adName.setRedString(_tmp);
			
			if(_tmp.length() != 0) {
			
			int [] startIndex = new int[1]; 
			int [] endIndex = new int[1];
			
			// The keyword is encoded with the platform default charset before it is passed to the
			// native range lookup.
			byte [] _keyword = _tmp.getBytes();

			// On success the cursor is reset to the start of the new range and the first page is
			// loaded. Otherwise the footer is shown with the NORESULT text.
			if(EnNavCore2Activity.GetPOINameIndexRange(mStateInfo.wDatasetID, mStateInfo.ulAdminAreaCode, areaLevel, mCityInfo == null? -1: mCityInfo.iCityIndex, _keyword, startIndex, endIndex) == 0) {
				startName = startIndex[0];
				endName = endIndex[0];
				curName = 0;
				
				lastCountInSameIndex = 0;
				pushNameData();
			} else {
				ftName.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.list_2line_height));
				ftName.setLayoutParams(p2);
				tvFtName.setText(R.string.NORESULT);
			}
			}
	 
			// An empty query leaves the list cleared and the footer hidden.
			adName.notifyDataSetChanged();
		}
	}

	/**
	 * Appends one page for the phone tab. The limit of 20 counts index entries, not rows: one
	 * number can list many POIs and each adds a row. m_nCurrentPos counts entries consumed,
	 * relative to m_nMinIndex, and advances once per entry whether or not its lookups succeed.
	 */
	private void insertTelData() {
		// Byte size of one POI record in the results buffer.
		int itemSize = EnNavCore2Activity.sizeof(20);
		int dist, angle;

		int curX = iCurX;
		int curY = iCurY;
		
		byte [] poiTel = new byte [256];
		// Holds up to 2048 POI records for one phone index entry.
		byte [] infos = new byte [itemSize * 2048];
		int [] maxEA = new int [1];

		maxEA[0] = 2048;
		for (int i = 0; i < MAX_LIST_ITEM_FIRST && m_nCurrentPos < m_nTotalEa; i++) {

			// Reads the phone number text for entry m_nMinIndex + m_nCurrentPos into poiTel.
			int ret = EnNavCore2Activity.GetPOIPhoneNumber(mStateInfo.wDatasetID, mStateInfo.ulAdminAreaCode, m_nMinIndex + m_nCurrentPos, poiTel);

			if (ret == 0) {
				String strTel = new String(poiTel).trim();
				// Reset before every call, because the call writes back the number of records it
				// returned. Otherwise the previous entry's count would cap this entry.
				maxEA[0] = 2048;
				ret = EnNavCore2Activity.GetPOIListInPOIPhoneNumber(mStateInfo.wDatasetID, mStateInfo.ulAdminAreaCode, m_nMinIndex + m_nCurrentPos, infos, maxEA);
				if (ret == 0) {
					// Every POI listed under this number becomes its own row, so one entry can add
					// many rows.
					for (int n = 0; n < maxEA[0]; n++) {
						POIInfo poi = StringUtil.bytes2POIInfo(infos, n * itemSize);
						
						PointInfo pointInfo = getPointInfoByPOIInfo(this, poi);
						
						if( pointInfo != null ) {
							
							ENPOINT makePoint = new ENPOINT(pointInfo.m_x, pointInfo.m_y);
							ENPOINT curPt = new ENPOINT(curX, curY);
							
							angle = StringUtil.getAngleNumber(makePoint, curPt);
							dist = (int) StringUtil.getDistanceBetweenTwoPoint(pointInfo.m_x, pointInfo.m_y, curX, curY);
							// The row title is the number followed by the POI name in brackets,
							// for example "5551234(Cafe)".
							poiTelList.add(new POIListItem(StringUtil.getAngleImageResource(angle), 
									dist, strTel+"("+pointInfo.GetName()+")", pointInfo.GetFullAddress(), poi.ulSeqPOIID));
						}
					}
				}
			}
			// The cursor advances even when a lookup fails, so a failing entry is never retried
			// and cannot stall paging.
			m_nCurrentPos++;
		}

		// The more footer is attached only when no footer is attached yet, and it is detached once
		// the range is used up. For example, with a total of 35, the first call reaches 20 and
		// adds it, and the second reaches 35 and removes it.
		if (m_nCurrentPos < m_nTotalEa) {
			if(lvTelNo.getFooterViewsCount() < 1) {
				lvTelNo.addFooterView(ftTelMore);
				tvFtTel.setText(R.string.MORESEARCH);
			}
		} else {
			if(lvTelNo.getFooterViewsCount() > 0) {
				lvTelNo.removeFooterView(ftTelMore);
			}
		}
		adTel.notifyDataSetChanged();
	}

	/**
	 * Appends up to 25 cities. Each city is read by its global index, and iCityIndex is set to
	 * that index so that onItemClick and POICategoryActivity receive the real city index.
	 */
	private void insertInCityData() {
		int itemSize = EnNavCore2Activity.sizeof(8);
		byte [] poiTemps = new byte [itemSize];

		// The page start comes from the page count. For example, with a minimum of 100 and a total
		// of 60, the pages read 100–124, 125–149 and then 150–159, where the loop stops because
		// the position reaches 60.
		int i = mCityMinIndex + mPageCount * 25;

		while (i < mCityMinIndex + mPageCount * 25 + 25 && mCityCurrentPos < mCityTotalEa) {
			EnNavCore2Activity.GetCityInfo(mStateInfo.wDatasetID, mStateInfo.ulAdminAreaCode, i, poiTemps);
			CITYINFO temp = new CITYINFO();
			temp.fillStructByByteArray(poiTemps, 0);
			temp.iCityIndex = i;

			cityList.add(temp);
			mCityCurrentPos++;
			i++;
		}

		// An empty range leaves the list empty.
		if (mCityTotalEa == 0)
			cityList.clear();

		if (mCityCurrentPos < mCityTotalEa) {
			if(lvInCity.getFooterViewsCount() < 1) {
				lvInCity.addFooterView(footer);
				footerMoreText.setText(R.string.MORESEARCH);
			}
		} else {
			if(lvInCity.getFooterViewsCount() > 0) {
				lvInCity.removeFooterView(footer);
			}
		}
		// mPageCount advances on every call, so the next call starts at the following block of 25.
		mPageCount++;
		adInCity.notifyDataSetChanged();
	}

	/**
	 * Click handler for the shared more footer. The city tab loads cities and any other tab loads
	 * phone results; the name tab has its own footer listener set in onCreate.
	 */
	public void btnMore(View v) {
		switch(currentView)
		{
		case VIEW_INCITY: // InCity
			insertInCityData();
			break;

		default: // TelNo
			insertTelData();
			break;
		}
	}

	/**
	 * Unlike the name and city searches, this runs whether or not the field is focusable.
	 */
	private void processTelNoTextChange(CharSequence s) {
		String strTel = s.toString();
		strTel = strTel.replaceAll("\\p{Space}","");
		// Detaches whichever footer is attached. It tries the more footer first and falls back to
		// the no-result footer.
		if(lvTelNo.getFooterViewsCount() > 0) {
			if(lvTelNo.removeFooterView(ftTelMore) == false)
				lvTelNo.removeFooterView(ftTelNoResult);
		}

		poiTelList.clear();

		adTel.setRedString(strTel);
		
		if(strTel.length() > 0) {
			// The range is reset to -1 before the lookup, so a failed lookup leaves no stale range
			// behind.
			m_nMinIndex = -1;
			m_nMaxIndex = -1;

			int [] startIndex = new int[1]; 
			int [] endIndex = new int[1];

			if (EnNavCore2Activity.GetPOIPhoneNumberIndexRange(mStateInfo.wDatasetID, mStateInfo.ulAdminAreaCode, strTel.getBytes(), startIndex, endIndex) == 0) {
				m_nMinIndex = startIndex[0];
				m_nMaxIndex = endIndex[0];

				// The range is inclusive, so 40..44 gives 5 entries.
				m_nTotalEa = m_nMaxIndex - m_nMinIndex + 1;
				m_nCurrentPos = 0;

				insertTelData();
				// The first page can be empty even when the range is not, because entries whose
				// lookups fail add no rows. The no-result footer covers that case.
				if (poiTelList.size() < 1) {
					if(lvTelNo.getFooterViewsCount() < 1) {
						lvTelNo.addFooterView(ftTelNoResult);
					}
				} else {
					if(lvTelNo.getFooterViewsCount() > 0) {
						lvTelNo.removeFooterView(ftTelNoResult);
					}
				}
			} else {
				// Zeroing the counters keeps a later more tap from reading the old range.
				m_nTotalEa = 0;
				m_nCurrentPos = 0;
				if(lvTelNo.getFooterViewsCount() < 1) {
					lvTelNo.addFooterView(ftTelNoResult);
				}
				adTel.notifyDataSetChanged();
			}
		} else {
			// An empty number shows the no-result footer rather than an empty list.
			if(lvTelNo.getFooterViewsCount() < 1) {
				lvTelNo.addFooterView(ftTelNoResult);
			}
			adTel.notifyDataSetChanged();
		}

	}

	/**
	 * Runs only while the field is focusable, as the name search does.
	 */
	private void processInCityTextChange(CharSequence s) {

		if (etInCity.isFocusable())
		{
			cityList.clear();
			String _tmp = s.toString();
			_tmp = _tmp.replaceAll("\\p{Space}","");
			if(_tmp.length() > 0) {

				// Detaches whichever footer is attached, trying the more footer first.
				if(lvInCity.getFooterViewsCount() > 0) {
					if(lvInCity.removeFooterView(footer) == false)
						lvInCity.removeFooterView(footer_noresult);
				}

				cityList.clear();

				int [] startIndex = new int[1]; 
				int [] endIndex = new int[1];

				// The length is passed with the bytes so the native call knows the keyword's size.
				int _tempResult = EnNavCore2Activity.GetCityIndexRange(mStateInfo.wDatasetID, mStateInfo.ulAdminAreaCode, _tmp.getBytes(), _tmp.getBytes().length, startIndex, endIndex);

				// All paging counters are reset before the lookup, so a failed lookup leaves a
				// total of 0.
				mCityTotalEa = 0;
				mCityCurrentPos = 0;
				mPageCount = 0;

				mCityMinIndex = -1;
				mCityMaxIndex = -1;

				if (_tempResult == 0) {
					mCityMinIndex = startIndex[0];
					mCityMaxIndex = endIndex[0];

					// The range is inclusive. insertInCityData then reads the first page of up to
					// 25 cities.
					mCityTotalEa = mCityMaxIndex - mCityMinIndex + 1;
					mCityCurrentPos = 0;

					insertInCityData();
					if (cityList.size() < 1) {
						if(lvInCity.getFooterViewsCount() < 1) {
							lvInCity.addFooterView(footer_noresult);
						}
					} else {
						if(lvInCity.getFooterViewsCount() > 0) {
							lvInCity.removeFooterView(footer_noresult);
						}
					}
				} else {
					cityList.clear();
					if(lvInCity.getFooterViewsCount() < 1) {
						lvInCity.addFooterView(footer_noresult);
					}
					adInCity.notifyDataSetChanged();
				}
			} else {
				// Clearing the text empties the list and detaches both footers. An empty city
				// query therefore shows nothing, while the phone tab shows no result.
				cityList.clear();
				lvInCity.removeFooterView(footer);
				lvInCity.removeFooterView(footer_noresult);
				adInCity.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Shows the recent cities for the current state in reversed order. Callers depend on changeTab
	 * having loaded recentCityList first.
	 */
	private void setRecentCityList() {
		cityList.clear();
		if(recentCityList.containsKey(mStateInfo)) {
			ArrayList<CITYINFO> refList = recentCityList.get(mStateInfo);
			cityList.addAll(refList);
			EditCityActivity.reverseList(cityList);
		}
	}

	/**
	 * Does nothing when the tab is already shown. Otherwise it re-enables all tab buttons,
	 * disables the chosen one, shows only its view and opens its keyboard.
	 */
	private void changeTab(int v) {
		if (currentView != v)
		{
		nameTab.setEnabled(true);
		inCityTab.setEnabled(true);
		telNoTab.setEnabled(true);
		View pre = null;
		currentView = v;

		switch(currentView) {
		case VIEW_NAME:
			setTitleBarText(R.string.POINAME);
			pre = this.Name;
			nameTab.setEnabled(false);
			// Name
			if(this.adName != null)
				adName.notifyDataSetChanged();

			openKeyboard(null);
			break;

		case VIEW_INCITY:
			// Recent cities are loaded once, on the first visit to the city tab. An empty map is
			// used when nothing is stored, so later lookups need no null check.
			if(recentCityList == null) {
				if( (recentCityList = EditCityActivity.loadList(this)) == null)
					recentCityList = new HashMap<STATEINFO, ArrayList<CITYINFO>> ();
				setRecentCityList();
			}	

			setTitleBarText(R.string.POICITY);
			pre = this.InCity;
			inCityTab.setEnabled(false);
			// InCity
			if(this.adInCity != null)
				adInCity.notifyDataSetChanged();

			openKeyboard(null);
			break;

		case VIEW_TELNO:
			setTitleBarText(R.string.TELEPHONE);
			pre = this.TelNo;
			telNoTab.setEnabled(false);
			if(this.adTel != null)
				adTel.notifyDataSetChanged();

			openKeyboard(null);
			break;
		}

		// All three views are hidden before the chosen one is shown and raised, so only one tab is
		// ever visible.
		if(pre != null) {
			Name.setVisibility(View.GONE);
			InCity.setVisibility(View.GONE);
			TelNo.setVisibility(View.GONE);

			pre.setVisibility(View.VISIBLE);
			frame.bringChildToFront(pre);
			frame.invalidate();
		}
		}
	}

	/**
	 * Tab button click handlers; each switches to its tab through changeTab.
	 */
	public void btnName(View v) {
		changeTab(VIEW_NAME);
	}

	public void btnInCity(View v) {
		changeTab(VIEW_INCITY);
	}

	public void btnTelNo(View v) {
		changeTab(VIEW_TELNO);
	}

	/**
	 * Back first closes an open keyboard. Only when no overlay is visible does it leave the
	 * screen, and in some map and link states it first tells the main activity to reopen its left
	 * slide menu or release the dual-mode lock.
	 */
	public void back() {
		final EnNavCore2Activity navCoreActivity = GlobalVariable.getInstance(this).navCoreActivity;
		// Cleared on every back press, whether or not the screen closes.
		EnNavCore2Activity.isLockCheck = false;
		if(outKeyName.getVisibility() != View.VISIBLE && outKeyCity.getVisibility() != View.VISIBLE && outKeyTel.getVisibility() != View.VISIBLE) {
		if(slideMenuOut == 0) {
			// The slide menu is reopened 400 ms later, giving the main activity time to come back
			// before the menu is shown.
			if (EnNavCore2Activity.m_nCurrentMapMode == 0) {
				new Handler().postDelayed(new Runnable() {
	                @Override
	                public void run() {
						navCoreActivity.btnSlideOn(EnNavCore2Activity.btnSlideLeft);
	                }
	            }, 400);
			}
			else if ((EnNavCore2Activity.m_nCurrentMapMode == 3) && (EnNavCore2Activity.isNavLinkConnected() != 0) && (EnNavCore2Activity.isDualMode == true) && (EnNavCore2Activity.isPhoneLockMode == true))
			     EnNavCore2Activity.sendDualModeLock(false);
		}

		// finish and the backward slide animation run only when no keyboard overlay was visible.
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
		else {
			outsideKeyboard(null);
		}
	}

	/**
	 * Builds a displayable point from a POI record: its name, or the UNNAMEDPOI label when the
	 * name is empty, plus city, street and house number for the address, and the record's own
	 * coordinates.
	 */
	public static PointInfo getPointInfoByPOIInfo(Context ctx, POIInfo poiInfo) {
		PointInfo pointInfo = new PointInfo();

		byte [] poiName = new byte[256];
		EnNavCore2Activity.GetPOIName(poiInfo.wDatasetID, poiInfo.ulDivisionCode, 1, poiInfo.lPOINameInfoIndex, poiName);
		String poiNameString = new String(poiName).trim();
		if(poiNameString.length() == 0) { 
			poiNameString = ctx.getString(R.string.UNNAMEDPOI);
		}

		byte [] datasetName = new byte[32];
		EnNavCore2Activity.GetDatasetName(poiInfo.wDatasetID, poiInfo.ulDivisionCode, datasetName, datasetName.length);

		byte [] cityTemps = new byte [EnNavCore2Activity.sizeof(8)];

		// Without a city index on the record, the full POI record is fetched by its sequence id
		// and its city index is tried instead. If both are -1, the city buffer is never filled.
		if(poiInfo.lCityInfoIndex != -1) {
			EnNavCore2Activity.GetCityInfo(poiInfo.wDatasetID, poiInfo.ulDivisionCode, poiInfo.lCityInfoIndex, cityTemps);
		} else {
			byte [] poiTemp = new byte [EnNavCore2Activity.sizeof(20)];

			EnNavCore2Activity.GetPOIInfo(poiInfo.wDatasetID, poiInfo.ulDivisionCode, poiInfo.ulSeqPOIID, poiTemp);
			POIInfo outPOIInfo = StringUtil.bytes2POIInfo(poiTemp, 0);
			if(outPOIInfo.lCityInfoIndex != -1) {
				EnNavCore2Activity.GetCityInfo(outPOIInfo.wDatasetID, outPOIInfo.ulDivisionCode, outPOIInfo.lCityInfoIndex, cityTemps);
			}
		}
		CITYINFO temp = new CITYINFO();
		temp.fillStructByByteArray(cityTemps, 0);

		byte [] temps = new byte [256];
		String strNPStreets = "", strDongHo = "";
		
		// The street name is tried first, with the POI's actual address as a fallback. On the
		// fallback path strNPStreets stays empty, and temps is used only by the TARGET_APP check
		// below.
		if(EnNavCore2Activity.GetStreetName(poiInfo.wDatasetID, poiInfo.ulDivisionCode, poiInfo.lStreetInfoIndex, temps) != 0) {
			if (EnNavCore2Activity.getPOIActAddress(poiInfo.wDatasetID, poiInfo.ulDivisionCode, poiInfo.lStreetInfoIndex, temps) != 0) {
				temps = "".getBytes();
			}
		} else {
			strNPStreets = new String(temps).trim();
		}

		// When the numbers differ from the marker values, the house number is shown. For example,
		// 12 and 3 give "12-3", and 12 with the second marker gives "12".
		if((poiInfo.ulFirstHouseNumber != 1048575)) {
			if(poiInfo.ulSecondHouseNumber != 262143)
				strDongHo = String.format("%d-%d", poiInfo.ulFirstHouseNumber, poiInfo.ulSecondHouseNumber);
			else
				strDongHo = String.format("%d", poiInfo.ulFirstHouseNumber);
		}

		// The county, city, country and state names come from the city record filled in above.
		AddressInfo addrInfo = new AddressInfo();
		addrInfo.strSubAdminArea = new String(temp.szCountyName).trim();
		addrInfo.strLocality = new String(temp.tszCityName).trim();
		addrInfo.strCountry = new String (temp.szCountryName).trim();
		addrInfo.strAdminArea = new String(temp.szStateName).trim();

		// For this target, when the fetched street or address text already contains the state
		// name, the locality and admin area are blanked.
		if(Resource.TARGET_APP == 6 && temps != null && new String(temps).contains(addrInfo.strAdminArea))
		{
			addrInfo.strLocality = "";
			addrInfo.strAdminArea = "";
		}

		addrInfo.strThoroughfare = strNPStreets;
		addrInfo.strSubThoroughfare = strDongHo;

		// The point uses the POI's own coordinates, not the city's.
		pointInfo.m_x = poiInfo.lx;
		pointInfo.m_y = poiInfo.ly;
		pointInfo.m_AddrInfo = addrInfo;
		pointInfo.SetName(poiNameString);

		return pointInfo;
	}

	/**
	 * Reads the last city from lastcity.dat in the same field order that saveLastCityInfo writes.
	 * When the file is missing, the first city in the state's full range is used and saved. The
	 * returned object is never null.
	 */
	public CITYINFO getLastCityInfo() {
		File file = new File(DeviceMemoryManager.loadMemoryPath(this)+"/user/log/lastcity.dat");

		CITYINFO lastCityInfo = new CITYINFO();
		boolean _isMakeFile = false;

		DataInputStream dis = null;
		// On a read error, the exception is logged and the partly filled object is returned.
		if(file.exists()) {
			try {
				dis = new DataInputStream (new FileInputStream(file));

				lastCityInfo.wCountryCode = dis.readShort();
				lastCityInfo.wStateID = dis.readShort();
				lastCityInfo.ulAreaID = dis.readInt();
				lastCityInfo.ulCountyIndex = dis.readInt();
				// Each name array is filled to the size CITYINFO allocates, matching the
				// whole-array writes in saveLastCityInfo.
				dis.read(lastCityInfo.szCountryName);
				dis.read(lastCityInfo.szStateName);
				dis.read(lastCityInfo.szCountyName);
				dis.read(lastCityInfo.tszCityName);
				lastCityInfo.iCityIndex = dis.readInt();

			} catch(FileNotFoundException e) {
				LogUtil.logException("FileNotFoundException : "+e);
			} catch (IOException e) {
				LogUtil.logException("IOException : "+e);
			} finally {
				if(dis != null) {
					try {
						dis.close();
					} catch (IOException e) {
						LogUtil.logException("close : "+e);
					}
				}
			}

		} else {
			_isMakeFile = true;
		}

		// A missing file is rebuilt from the state's first city, found with an empty keyword so
		// that the range covers every city.
		if(_isMakeFile) {
			int[] startIndex = new int[1];
			int[] endIndex = new int[1];

			byte[] poiTemps = new byte[EnNavCore2Activity.sizeof(8)];

			if(mStateInfo == null)
				mStateInfo = EditStateActivity.getLastStateInfo(this);

			EnNavCore2Activity.GetCityIndexRange(mStateInfo.wDatasetID, mStateInfo.ulAdminAreaCode, "".getBytes(), 0, startIndex, endIndex);

			EnNavCore2Activity.GetCityInfo(mStateInfo.wDatasetID, mStateInfo.ulAdminAreaCode, startIndex[0], poiTemps);
			lastCityInfo.fillStructByByteArray(poiTemps, 0);
			lastCityInfo.iCityIndex = startIndex[0];

			// Saving at once means the next call reads the file instead of querying the core
			// again.
			saveLastCityInfo(lastCityInfo);
		}

		return lastCityInfo;
	}

	

	/**
	 * A null city is ignored. The file is overwritten in the order short, short, int, int, the
	 * four name arrays, then int, which getLastCityInfo reads back in the same order.
	 */
	public void saveLastCityInfo(CITYINFO lastCityInfo) {
		if(lastCityInfo == null)
			return;
		
		File file = new File(DeviceMemoryManager.loadMemoryPath(this)+"/user/log/lastcity.dat");

		DataOutputStream dos = null;
		try {
			dos = new DataOutputStream (new FileOutputStream(file));

			dos.writeShort(lastCityInfo.wCountryCode);
			dos.writeShort(lastCityInfo.wStateID);
			dos.writeInt(lastCityInfo.ulAreaID);
			dos.writeInt(lastCityInfo.ulCountyIndex);
			dos.write(lastCityInfo.szCountryName);
			dos.write(lastCityInfo.szStateName);
			dos.write(lastCityInfo.szCountyName);
			dos.write(lastCityInfo.tszCityName);
			dos.writeInt(lastCityInfo.iCityIndex);
		} catch(FileNotFoundException e) {
			LogUtil.logException("FileNotFoundException : "+e);
		} catch (IOException e) {
			LogUtil.logException("IOException : "+e);
		} finally {
			if(dos != null) {
				try {
					dos.close();
				} catch (IOException e) {
					LogUtil.logException("close : "+e);
				}
			}
		}
	}

	/**
	 * Static so that other screens can reset the remembered city without an instance.
	 */
	public static void deleteLastCityInfoFile(Context ctx) {
		File file = new File(DeviceMemoryManager.loadMemoryPath(ctx) + "/user/log/lastcity.dat");

		if(file.exists())
			file.delete();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is handled by back(), and false is returned after it.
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

	/**
	 * Hides the keyboard, closes the slide menu when it is open, and 400 ms later brings the main
	 * activity to the top, clearing the activities above it, then finishes.
	 */
	@Override
	public void titleRightButtonClicked() {
		LogUtil.logMethod("");
		outsideKeyboard(null);
		
		// slideMenuOut comes from EnActivity; values above 1 make the main activity close its
		// slider first.
		if (slideMenuOut > 1) {
			final EnNavCore2Activity navCoreActivity = GlobalVariable.getInstance(this).navCoreActivity;
			navCoreActivity.outsideSlider(null);
		}         
		
	   new Handler().postDelayed(new Runnable() 
	   {
		    @Override
		    public void run() 
		    {
				Intent i = new Intent(POIMainActivity.this, EnNavCore2Activity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(i);
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		    }
	    }, 400);
	}
	
	
	/**
	 * Sets the header rows of all three tabs to the bottom info menu height.
	 */
	public void initViewFormySpin()
	{
		// Each new params object takes the width and height of the current one; only the height is
		// then replaced.
		RelativeLayout.LayoutParams params_select_county_name = new RelativeLayout.LayoutParams(select_county_name.getLayoutParams());
		RelativeLayout.LayoutParams params_edit_poiname = new RelativeLayout.LayoutParams(edit_poiname.getLayoutParams());
		
		RelativeLayout.LayoutParams params_select_county_incity = new RelativeLayout.LayoutParams(select_county_incity.getLayoutParams());
		RelativeLayout.LayoutParams params_edit_incity = new RelativeLayout.LayoutParams(edit_incity.getLayoutParams());

		RelativeLayout.LayoutParams params_select_county_telno = new RelativeLayout.LayoutParams(select_county_telno.getLayoutParams());
		RelativeLayout.LayoutParams params_edit_telno = new RelativeLayout.LayoutParams(edit_telno.getLayoutParams());

		params_select_county_name.height = (int) getResources().getDimension(R.dimen.bottom_infomenu_height);
		params_edit_poiname.height = (int) getResources().getDimension(R.dimen.bottom_infomenu_height);
		
		params_select_county_incity.height = (int) getResources().getDimension(R.dimen.bottom_infomenu_height);
		params_edit_incity.height = (int) getResources().getDimension(R.dimen.bottom_infomenu_height);

		params_select_county_telno.height = (int) getResources().getDimension(R.dimen.bottom_infomenu_height);
		params_edit_telno.height = (int) getResources().getDimension(R.dimen.bottom_infomenu_height);
		
		select_county_name.setLayoutParams(params_select_county_name);
		edit_poiname.setLayoutParams(params_edit_poiname);
		
		select_county_incity.setLayoutParams(params_select_county_incity);
		edit_incity.setLayoutParams(params_edit_incity);

		select_county_telno.setLayoutParams(params_select_county_telno);
		edit_telno.setLayoutParams(params_edit_telno);

		
	}
	
		
	/**
	 * Shared by the three lists and chosen by list id. The name and phone branches act the same
	 * way for the prevMode values matched, and the city branch opens the category screen.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() { 

		@Override 
		public void onItemClick(AdapterView<?> a, View v, int pos, long id) {
				
			switch(a.getId()) {
				// Name
				case R.id.POINameList:
					// With an empty list, a tap such as one on the footer does nothing.
					if(poiNameList.size() <= 0)
						return;
					
					// The row stores only the POI id, so the full record is fetched again from the
					// current state's dataset to build the address.
					byte [] poiTemps = new byte [EnNavCore2Activity.sizeof(20)];
					
					POIListItem item = poiNameList.get(pos);
					EnNavCore2Activity.GetPOIInfo(mStateInfo.wDatasetID, mStateInfo.ulAdminAreaCode, item.id, poiTemps);
					POIInfo poi = StringUtil.bytes2POIInfo(poiTemps, 0);
					final PointInfo pointInfo = getPointInfoByPOIInfo(POIMainActivity.this, poi);
					Config cfg = GetConfig();
					// For each prevMode value listed, coordinates, address and name are handed to
					// the matching screen and this screen finishes. The other cases are handled in
					// the final else.
					if(prevMode == 101) {
						Intent i = new Intent(POIMainActivity.this, CreateRouteActivity.class);

						i.putExtra("lx", poi.lx);
						i.putExtra("ly", poi.ly);
						i.putExtra("address", pointInfo.m_AddrInfo);
						i.putExtra("name", item.POI);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

						startActivity(i);
						finish();
					}
					else if (prevMode == 121) {
						Intent i = new Intent(POIMainActivity.this, ItineraryMainActivity.class);

						i.putExtra("lx", poi.lx);
						i.putExtra("ly", poi.ly);
						i.putExtra("address", pointInfo.m_AddrInfo);
						i.putExtra("name", item.POI);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

						startActivity(i);
						finish();
					}
					else if(prevMode == 102) {
						Intent i = new Intent(POIMainActivity.this, DetourActivity.class);

						i.putExtra("lx", poi.lx);
						i.putExtra("ly", poi.ly);
						i.putExtra("address", pointInfo.m_AddrInfo);
						i.putExtra("name", item.POI);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

						startActivity(i);
						finish();
						
					}
					else if (prevMode == 170) {
						Intent i = new Intent(POIMainActivity.this, EnNavCore2Activity.class);

						i.putExtra("lx", poi.lx);
						i.putExtra("ly", poi.ly);
						i.putExtra("address", pointInfo.m_AddrInfo);
						i.putExtra("name", item.POI);
						// The main screen is reordered to the front rather than cleared, so the
						// activities above it stay.
						i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

						startActivity(i);
						finish();
					}
					else if (prevMode == 62) {
						Intent i = new Intent(POIMainActivity.this, NewFavoriteActivity.class);

						i.putExtra("lx", poi.lx);
						i.putExtra("ly", poi.ly);
						i.putExtra("address", pointInfo.m_AddrInfo);
						i.putExtra("name", item.POI);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

						startActivity(i);
						finish();
					} else {
						// Any other prevMode stores the pick as a recent entry stamped with the
						// current local time.
						RecentInfo recentInfo = new RecentInfo(pointInfo);
						SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						recentInfo.setSaveDateString(dateFormat.format(Calendar.getInstance().getTime()));
						
						RecentListDBManager.getRecentListDBManager(POIMainActivity.this).insertNewData(recentInfo);

						// With VIEWAFTERSEARCHING off, a route is made at once; with it on, the
						// point is shown on the map instead.
						if(cfg.VIEWAFTERSEARCHING == false) {
							PathIndex index = GetPathIndex();
	    					
							// A destination too close to the route is refused with a dialog. The
							// dialog is kept in the dialog field so it survives rotation.
							if(EnNavCore2Activity.isTooNearPoint(new ENPOINT(pointInfo.m_x, pointInfo.m_y), index)) {
								dialog = EnNavCore2Activity.getTooNearPointDialog(POIMainActivity.this, (index.GetViaPointCount() > 0? 1: 0));
								dialog.show();
								return;
							}
							
							// When the link status reads 30, the destination is written to the
							// link buffer instead of being routed locally.
							if(EnNavCore2Activity.getNavLinkConnected() == 30) {
								LogUtil.logMessageProc("[NAVLINK_SMARTDEVICE_TO_HEADUNIT_ROUTE_SET_REQUEST] Dest Point = " + pointInfo.toString());
								
								// The buffer is unlocked even when starting the write fails, so
								// the lock is never left held.
								EnNavCore2Activity.lockNavLinkBuffer();
								if(EnNavCore2Activity.start2WriteNavLinkBuffer(EnNavCore2Activity.sizeof(11), 20992) == 0) {
									ENPOINT dest = new ENPOINT(pointInfo.m_x, pointInfo.m_y);

									EnNavCore2Activity.write2NavLinkBuffer(StringUtil.ENPOINT2Byte(dest), EnNavCore2Activity.sizeof(11));
									EnNavCore2Activity.finish2WriteNavLinkBuffer();
								}
								EnNavCore2Activity.unlockNavLinkBuffer();
							} else {
								// The destination is set on the shared path index and the route is
								// computed. routingNotOnMainMap keeps any dialog this raises.
								index.SetDestination(pointInfo);
								EnNavCore2Activity naviAct = GlobalVariable.getInstance(POIMainActivity.this).navCoreActivity;
								naviAct.FindRoute(POIMainActivity.this, null, POIMainActivity.this.routingNotOnMainMap);
							}
						} else {
							// Switches the main activity's layout before bringing it forward with
							// the point's details.
							EnNavCore2Activity naviAct = GlobalVariable.getInstance(POIMainActivity.this).navCoreActivity;
							naviAct.m_nPrevMapMode = 20;
							EnNavCore2Activity.isLockCheck = true;
							naviAct.changeLayout(4);
							
	        				Intent intent = new Intent(POIMainActivity.this, EnNavCore2Activity.class);
	        				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	        				intent.putExtra("lx", poi.lx);
			        		intent.putExtra("ly", poi.ly);
	        				intent.putExtra("address", pointInfo.m_AddrInfo);
	        				intent.putExtra("name", item.POI);
	        				intent.putExtra("fromgooglesearch", false);
	        				startActivity(intent);
	        				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	        				
	        				// After the map screen is started, another recent entry with a fresh
	        				// timestamp is inserted.
	        				recentInfo = new RecentInfo(pointInfo);
							dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							recentInfo.setSaveDateString(dateFormat.format(Calendar.getInstance().getTime()));
							
							RecentListDBManager.getRecentListDBManager(POIMainActivity.this).insertNewData(recentInfo);
	        			}
						
					}
					break; 
				// InCity
				case R.id.city_List:
					// Recent cities and search results share this list. Only entries with a city
					// index open the category screen, which keeps this screen on the stack.
					CITYINFO city = cityList.get(pos);
					if(city.iCityIndex != -1){
						
						
						Intent i = new Intent(POIMainActivity.this, POICategoryActivity.class);
						i.putExtra("cityInfo", city);
						i.putExtra("datasetID", mStateInfo.wDatasetID);
						i.putExtra("adminAreaCode", mStateInfo.ulAdminAreaCode);
						i.putExtra("prevMode", prevMode);

						startActivity(i);
					}
					break;
				// TelNo
				case R.id.telnoList:
					// The phone list follows the same prevMode routing as the name list.
					if(poiTelList.size() <= 0)
						return;

					byte [] poiTemps2 = new byte [EnNavCore2Activity.sizeof(20)];

					POIListItem item2 = poiTelList.get(pos);
					EnNavCore2Activity.GetPOIInfo(mStateInfo.wDatasetID, mStateInfo.ulAdminAreaCode, item2.id, poiTemps2);
					POIInfo poi2 = StringUtil.bytes2POIInfo(poiTemps2, 0);
					final PointInfo pointInfo2 = getPointInfoByPOIInfo(POIMainActivity.this, poi2);
					Config cfg2 = GetConfig();
					
					if(prevMode == 101) {
						Intent i = new Intent(POIMainActivity.this, CreateRouteActivity.class);

						i.putExtra("lx", poi2.lx);
						i.putExtra("ly", poi2.ly);
						i.putExtra("address", pointInfo2.m_AddrInfo);
						i.putExtra("name", item2.POI);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

						startActivity(i);
						finish();
					}
					else if (prevMode == 121) {
						Intent i = new Intent(POIMainActivity.this, ItineraryMainActivity.class);

						i.putExtra("lx", poi2.lx);
						i.putExtra("ly", poi2.ly);
						i.putExtra("address", pointInfo2.m_AddrInfo);
						i.putExtra("name", item2.POI);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

						startActivity(i);
						finish();
					}
					else if(prevMode == 102) {
						Intent i = new Intent(POIMainActivity.this, DetourActivity.class);

						i.putExtra("lx", poi2.lx);
						i.putExtra("ly", poi2.ly);
						i.putExtra("address", pointInfo2.m_AddrInfo);
						i.putExtra("name", item2.POI);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

						startActivity(i);
						finish();
					}
					else if (prevMode == 170) {
						Intent i = new Intent(POIMainActivity.this, EnNavCore2Activity.class);

						i.putExtra("lx", poi2.lx);
						i.putExtra("ly", poi2.ly);
						i.putExtra("address", pointInfo2.m_AddrInfo);
						i.putExtra("name", item2.POI);
						i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

						startActivity(i);
						finish();
					}
					else if (prevMode == 62) {
						Intent i = new Intent(POIMainActivity.this, NewFavoriteActivity.class);

						i.putExtra("lx", poi2.lx);
						i.putExtra("ly", poi2.ly);
						i.putExtra("address", pointInfo2.m_AddrInfo);
						i.putExtra("name", item2.POI);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

						startActivity(i);
						finish();
					} else {
						RecentInfo recentInfo = new RecentInfo(pointInfo2);
						SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						recentInfo.setSaveDateString(dateFormat.format(Calendar.getInstance().getTime()));
						
						RecentListDBManager.getRecentListDBManager(POIMainActivity.this).insertNewData(recentInfo);
						
						// In this branch, the destination is always set and the route found
						// directly, without the too-near or link checks.
						if(cfg2.VIEWAFTERSEARCHING == false) {
							PathIndex index = GetPathIndex();
							index.SetDestination(pointInfo2);
							EnNavCore2Activity naviAct = GlobalVariable.getInstance(POIMainActivity.this).navCoreActivity;
							naviAct.FindRoute(POIMainActivity.this, null, POIMainActivity.this.routingNotOnMainMap);
						} else {
							EnNavCore2Activity naviAct = GlobalVariable.getInstance(POIMainActivity.this).navCoreActivity;
							naviAct.m_nPrevMapMode = 20;
							EnNavCore2Activity.isLockCheck = true;
							naviAct.changeLayout(4);
							
	        				Intent intent = new Intent(POIMainActivity.this, EnNavCore2Activity.class);
	        				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	        				intent.putExtra("lx", poi2.lx);
			        		intent.putExtra("ly", poi2.ly);
	        				intent.putExtra("address", pointInfo2.m_AddrInfo);
	        				intent.putExtra("name", item2.POI);
	        				startActivity(intent);
							
							recentInfo = new RecentInfo(pointInfo2);
							dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							recentInfo.setSaveDateString(dateFormat.format(Calendar.getInstance().getTime()));
							
							RecentListDBManager.getRecentListDBManager(POIMainActivity.this).insertNewData(recentInfo);
	        			}
					}
					break; 
			} // End switch(a.getId()) - Adapter View Item listener
		} 
	};

	// 지도 화면이 아닌 곳에서 경로 탐색 시 생성된 다이얼로그를 보관
	EnNavCore2Activity.OnRoutingCallback routingNotOnMainMap = new EnNavCore2Activity.OnRoutingCallback() {
		// Dialogs raised while routing are stored in the dialog field, so
		// onRetainNonConfigurationInstance can carry them across a rotation.
		@Override
		public void onCreateRoutingFailedDialog(Dialog dialog) {
			POIMainActivity.this.dialog = dialog;
		}

		@Override
		public void onCreateProgressDialog(Dialog dialog) {
			POIMainActivity.this.dialog = dialog;
		}

		@Override
		public boolean onFinish(EnNavCore2Activity activity) {
			// Always reports true to the routing code once routing finishes.
			return true;
		}
	};

	/**
	 * Any editor action, such as Done, hides the current keyboard. Returning false lets the
	 * field's default handling run too.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		outsideKeyboard(null);
		return false;
	}
}
