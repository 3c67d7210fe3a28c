/*
 * Lets the user find a city or postal code inside one state by typing, and sends the chosen row on
 * to the street screen, back to the caller, or straight to the map or router. Text changes reach
 * processTextChange, which asks EnNavCore2Activity for a matching index range, stores it in
 * m_nStartIndex and m_nEndIndex, and lets setListData append it to one of three lists a page at a
 * time. The adapter, sendDataInfoToStreetActivity and addDataToIntent all pick their list by the
 * same test (postal-code points active, bAvailablePostalCodeArea, prevMode not 20) and then by
 * isZipCode, so those checks must change together. Up to five recently chosen cities per state are
 * serialized to a private file and listed when the screen opens or the state changes. Whether the
 * keyboard is showing is tied to the keyboardOutside overlay, to whether list clicks are enabled,
 * and to whether text changes are searched.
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
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavalio.AddressInfo;
import com.quavalio.CITYINFO;
import com.quavalio.ENPOINT;
import com.quavalio.PointInfo;
import com.quavalio.RecentInfo;
import com.quavalio.SEARCHEDINFO;
import com.quavalio.STATEINFO;
import com.quavalio.ZIPCODEINFO;
import com.util.LogUtil;
import com.util.OrientationControl;
import com.util.StringUtil;

import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;
import gogo3.poi.POIMainActivity;
import gogo3.recentlist.RecentListDBManager;
import gogo3.route.PathIndex;
import gogo3.view.BackEditText;
import gogo3.view.ListBackgroundFill;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Stack;

public class EditCityActivity extends EnActivity implements AdapterView.OnItemClickListener, TextView.OnEditorActionListener {

	/**
	 * Both bars are sized to bottom_infomenu_height in initView, which must run after they are
	 * looked up.
	 */
	RelativeLayout selectcity_layout;
	RelativeLayout editcity_layout;
	private ImageView btState;
	private TextWatcher watcher;
	private View keyboardOutside;
	private BackEditText edittext;
	private TextView stateText;
	private ImageView imgFlag;
	private STATEINFO mStateinfo;
	private View footerMore;
	private View footerNoResult;
	/**
	 * Page size: each setListData call adds at most this many rows, and the list capacities are
	 * sized to it.
	 */
	public static final int PAGE_LIST_COUNT = 20;
	/**
	 * Full address of the city that holds the postal code last picked; sent as the shortAreaName
	 * extra.
	 */
	private String m_strShortAreaName = "";
	/**
	 * Inclusive start of the index range from the last successful native range query; list
	 * position p maps to native index m_nStartIndex + p.
	 */
	private int m_nStartIndex;
	/**
	 * Inclusive end of that range, so the match count is m_nEndIndex - m_nStartIndex + 1.
	 */
	private int m_nEndIndex;
	/**
	 * Rows past m_nStartIndex already counted as loaded; reset to 0 before the first page of each
	 * new search.
	 */
	private int m_nCurrentCount;
	/**
	 * Rows used when postal-code points mode is off and isZipCode is false; also holds the recent
	 * cities shown before a search.
	 */
	private ArrayList<CITYINFO> cityinfos = new ArrayList<CITYINFO>(PAGE_LIST_COUNT);
	/**
	 * Rows used when postal-code points mode is off and isZipCode is true.
	 */
	private ArrayList<ZIPCODEINFO> zipcodeinfos = new ArrayList<ZIPCODEINFO>(PAGE_LIST_COUNT);
	/**
	 * Rows used only in postal-code points mode; each entry pairs a city with a postal code.
	 */
	private ArrayList<SEARCHEDINFO> searchedinfos = new ArrayList<SEARCHEDINFO>(PAGE_LIST_COUNT);

	/**
	 * Chooses between zipcodeinfos and cityinfos outside postal-code points mode; set by
	 * processTextChange and also by addDataToIntent.
	 */
	private boolean isZipCode;
	/**
	 * Taken from the "prevMode" extra (default 0). It picks the hint, whether a choice is returned
	 * with setResult, whether postal codes are searched, and what back() does.
	 */
	private int prevMode;
	/**
	 * Recent cities per state, oldest first, at most five each; keys depend on STATEINFO equality.
	 */
	private HashMap<STATEINFO, ArrayList<CITYINFO>> recentCityInfos;
	/**
	 * Recomputed from the native core on every processTextChange; together with the activation
	 * flag it switches the adapter to searchedinfos.
	 */
	private boolean bAvailablePostalCodeArea = false;
	private ImageView input_del;

	/**
	 * Holds the routing or too-near dialog so onRetainNonConfigurationInstance can pass it across
	 * a configuration change and onCreate can show it again.
	 */
	private Dialog dialog;	//return할 때까지 보존하고 싶다면 전역변수로 설정해야 한다
	/**
	 * Pixel height of the system navigation bar; added to the viewport in full-screen mode.
	 */
	private int navigationBarHeight = 0;
	/**
	 * Display width, widened by the navigation bar in landscape full-screen mode; applied as the
	 * width of layout_address_city.
	 */
	private int viewPortWidth;
	private int viewPortHeight = 0;

	/**
	 * Callback handed to FindRoute when routing starts from this screen; it only records the
	 * dialogs it is given so they survive rotation, and onFinish returns true.
	 */
	EnNavCore2Activity.OnRoutingCallback routingNotOnMainMap = new EnNavCore2Activity.OnRoutingCallback() {
		@Override
		public void onCreateRoutingFailedDialog(Dialog failedDialog) {
			dialog = failedDialog;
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
		// Undoes the keep-screen-on flag set at the end of onCreate.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //화면 자동 꺼짐 모드(default)
		super.onDestroy();
	}
	private LinearLayout layout_address_city;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.address_activity_city);
		setTitleBarText(R.string.CITY);

		// Init must run first: prevMode chooses the hint below and mStateinfo is read by
		// setTextAndImage and every native query.
		Init();

		layout_address_city = (LinearLayout)findViewById(R.id.layout_address_city);
		selectcity_layout = (RelativeLayout)findViewById(R.id.selectcity_layout);
		editcity_layout = (RelativeLayout)findViewById(R.id.editcity_layout);
		btState = (ImageView) findViewById(R.id.btState);
		initView();
		lvResultCity = (ListView)findViewById(R.id.cityList);
		edittext = (BackEditText)findViewById(R.id.editCity);
		input_del = (ImageView)findViewById(R.id.input_del);
		// Clearing the text fires the watcher (once attached), so an empty-keyword search runs
		// through processTextChange.
		input_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				input_del.setVisibility(View.INVISIBLE);
				edittext.setText("");
			}
		});
		// Right-focus navigation from the state bar goes to the search field.
		selectcity_layout.setNextFocusRightId(edittext.getId());
		if(prevMode == 20){
			edittext.setHint(R.string.CITYNAME);
		}else{
			edittext.setHint(R.string.CITYNAMEORPOSTCODE);
		}
		keyboardOutside = findViewById(R.id.keyboardOutside);
		// The two footers: "no result" after a failed search, and "more" while the range has
		// unloaded rows (btnMore loads the next page).
		footerNoResult = getLayoutInflater().inflate(R.layout.list_footer_noresult, null);
		footerMore = getLayoutInflater().inflate(R.layout.list_footer_more, null);
		footerMoreText = (TextView)footerMore.findViewById(R.id.footerText);

		AbsListView.LayoutParams footerLayoutParams = new AbsListView.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen.list_1line_height));
		footerNoResult.setLayoutParams(footerLayoutParams);
		footerMore.setLayoutParams(footerLayoutParams);
		// Both footers are added before setAdapter, which older platform versions require; they
		// are removed and re-added later as results change.
		lvResultCity.addFooterView(footerNoResult);
		lvResultCity.addFooterView(footerMore);

		adapter = new RowAdapter(this);
		lvResultCity.setAdapter(adapter);
		lvResultCity.setDivider(null);

		ListBackgroundFill backfill = (ListBackgroundFill) findViewById(R.id.list_background);
		backfill.makeBackground(lvResultCity, ListBackgroundFill.LISTVIEW_FILL_WHITE, R.dimen.list_1line_height);
		imgFlag  = (ImageView)findViewById(R.id.imageFlag);
		stateText  = (TextView)findViewById(R.id.stateNameText);

		// List clicks stay off while the keyboard is up; outsideKeyboard switches them on and
		// openKeyboard off again.
		lvResultCity.setOnItemClickListener(null);
		// When the list gains focus it is redrawn and, after 200 ms, its selection is moved back
		// to the first row.
		lvResultCity.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					adapter.notifyDataSetChanged();

					lvResultCity.postDelayed(new Runnable(){
						public void run(){
							if (lvResultCity.getSelectedItemPosition() != 0){
								lvResultCity.setSelection(0);
							}
						}
					}, 200);


				}
			}
		});

		edittext.setFocusable(true);

		// Shows the keyboard on entry unless the overlay is already visible.
		if(edittext.isFocusable() && keyboardOutside.getVisibility() != View.VISIBLE){
			openKeyboard(null);
		}

		edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if(hasFocus){
					if(keyboardOutside.getVisibility() != View.VISIBLE){
						openKeyboard(null);
					}
				}
				else{
					outsideKeyboard(null);
				}

			}
		});

		edittext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the keyboard on every tap, even when the field already has focus.
				openKeyboard(null);		//읽기전용이라도 터치시 키보드 노출 엣지
			}
		});

		setTextAndImage();

		edittext.setOnEditorActionListener(this);
		// The back key on the field first closes the keyboard overlay instead of leaving the
		// screen.
		edittext.setOnBackPressed(new BackEditText.OnBackPressedListener() {
			@Override
			public void onBackPressed() {
				if (keyboardOutside.getVisibility() == View.VISIBLE) {
					outsideKeyboard(null);
				}
			}
		});
		watcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0)
					input_del.setVisibility(View.VISIBLE);
				else
					input_del.setVisibility(View.INVISIBLE);

				// A change with start, before and count all 0 is skipped; every other change
				// starts a new search.
				if(start == 0 && before == 0 && count == 0){
				}else{
					processTextChange(s);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {

			}

		};
		// A dialog retained by onRetainNonConfigurationInstance is reattached to this instance and
		// shown again.
		dialog = (Dialog) getLastNonConfigurationInstance();
		if (dialog != null) {
			dialog.setOwnerActivity(this);
			dialog.show();
		}
		// Restore path: lists, range and footers come from the bundle. The watcher is not added
		// here but in onRestoreInstanceState, after the framework has put back the field's text,
		// so that restoring the text does not start a new search.
		if(savedInstanceState != null)
		{
			m_nStartIndex = savedInstanceState.getInt("startMark");
			m_nEndIndex = savedInstanceState.getInt("endMark");
			m_nCurrentCount = savedInstanceState.getInt("currentCount");
			isZipCode = savedInstanceState.getBoolean("isZipCode");
			boolean isFooterMoreVisible = savedInstanceState.getBoolean("isFooterMoreVisible");
			boolean isfooterNoResultVisible = savedInstanceState.getBoolean("isfooterNoResultVisible");
			cityinfos = (ArrayList<CITYINFO>)savedInstanceState.getSerializable("cityinfos");
			zipcodeinfos= (ArrayList<ZIPCODEINFO>)savedInstanceState.getSerializable("zipcodeinfos");
			searchedinfos = (ArrayList<SEARCHEDINFO>)savedInstanceState.getSerializable("searchedinfos");
			bAvailablePostalCodeArea = savedInstanceState.getBoolean("availablePostalCodeArea");
			recentCityInfos = (HashMap<STATEINFO, ArrayList<CITYINFO>>)savedInstanceState.getSerializable("recentCityInfos");
			// Footers were all added above; the ones that were hidden when the state was saved are
			// removed again.
			if (isFooterMoreVisible == false)
			{
				lvResultCity.removeFooterView(footerMore);
			}
			if(isfooterNoResultVisible == false)
			{
				lvResultCity.removeFooterView(footerNoResult);
			}

			adapter.notifyDataSetChanged();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
		else
		{
			// Fresh start: the watcher is attached before any text is typed, and InitList fills
			// the list with recent cities.
			edittext.addTextChangedListener(watcher);
			InitList();
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The overlay matches focus: visible only while the field has focus.
		keyboardOutside.setVisibility(edittext.hasFocus() ? View.VISIBLE : View.GONE);
		viewPortWidth = StringUtil.getDisPlayWidth(this);		//풀 해상도
		viewPortHeight = StringUtil.getDisPlayHeight(this);
		final EnNavCore2Activity navcore = GlobalVariable.getInstance(this).navCoreActivity;
		// Viewport tracking runs only on API 24 and later; older versions keep the layout width
		// from the XML.
		if (Build.VERSION.SDK_INT >= 24) {
			View decorView = getWindow().getDecorView();
			Resources resources = this.getResources();
			// Looks up the platform's navigation_bar_height dimen; if it is missing the height
			// stays 0 and nothing is added.
			int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
			if (resourceId > 0) {
				navigationBarHeight = resources.getDimensionPixelSize(resourceId);
			}
			decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override 
				public void onSystemUiVisibilityChange(int visibility) {
					viewPortWidth = StringUtil.getDisPlayWidth(EditCityActivity.this);		//풀 해상도
					viewPortHeight = StringUtil.getDisPlayHeight(EditCityActivity.this);
					// A visible system UI clears full-screen mode. Value 2 sets it and adds the
					// bar height to width in landscape or to height in portrait. Other values
					// change neither the mode nor the viewport, but the width is still applied.
					if(visibility == View.SYSTEM_UI_FLAG_VISIBLE){
						navcore.fullScreenMode = false;
						changeOrientation();
					}else if(visibility == 2){
						navcore.fullScreenMode = true;
						if(!OrientationControl.isPortrait(EditCityActivity.this)){
							viewPortWidth = viewPortWidth + navigationBarHeight;
						}else{
							viewPortHeight = viewPortHeight + navigationBarHeight;
						}
						changeOrientation(viewPortWidth);
					}
					// Only the width is applied to the layout; viewPortHeight is computed but not
					// used for layout here.
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(layout_address_city.getLayoutParams());
					param.width = viewPortWidth;
					layout_address_city.setLayoutParams(param);
				}
			});

			// Same adjustment at startup, using the full-screen state already held by the main
			// activity.
			if(navcore.fullScreenMode){
				if(!OrientationControl.isPortrait(this)){
					viewPortWidth = viewPortWidth + navigationBarHeight;
				}else{
					viewPortHeight = viewPortHeight + navigationBarHeight;
				}
				changeOrientation(viewPortWidth);
			}else{
				changeOrientation();
			}

			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(layout_address_city.getLayoutParams());
			param.width = viewPortWidth;
			layout_address_city.setLayoutParams(param);

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Hides the keyboard when leaving so it is not left open over another screen.
		if(keyboardOutside.getVisibility() == View.VISIBLE){
			outsideKeyboard(null);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the paging range, the three lists, the mode flags and the recent cities so the
		// list can be rebuilt without running the native search again.
		super.onSaveInstanceState(outState);
		outState.putInt("startMark", m_nStartIndex);
		outState.putInt("endMark", m_nEndIndex);
		outState.putInt("currentCount", m_nCurrentCount);
		outState.putBoolean("isZipCode", isZipCode);
		boolean imMoreVisible;
		boolean isNoResultVisible;

		// The visible footers are not stored directly, so they are inferred from their count. With
		// one footer, an empty adapter is read as "no result" and anything else as "more".
		switch (lvResultCity.getFooterViewsCount())
		{
		case 0:
			imMoreVisible = false;
			isNoResultVisible = false;
			break;
		case 1:
			if (adapter.getCount() == 0)
			{
				imMoreVisible = false;
				isNoResultVisible = true;
			}
			else
			{
				imMoreVisible = true;
				isNoResultVisible = false;
			}
			break;
		// Two footers means both were present, so both are reported visible.
		case 2:
			imMoreVisible = true;
			isNoResultVisible = true;
			break;
		default:
			imMoreVisible = false;
			isNoResultVisible = false;
			break;
		}
		outState.putBoolean("isFooterMoreVisible", imMoreVisible);
		outState.putBoolean("isfooterNoResultVisible", isNoResultVisible);
		outState.putSerializable("cityinfos", cityinfos);
		outState.putSerializable("zipcodeinfos", zipcodeinfos);
		outState.putSerializable("searchedinfos", searchedinfos);
		outState.putBoolean("availablePostalCodeArea", bAvailablePostalCodeArea);
		// The recent-city map is saved too, so the restore path does not have to read the file
		// again.
		outState.putSerializable("recentCityInfos", recentCityInfos);
		outState.putBoolean("isKeyBoardVisible",edittext.hasFocus());
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// The super call restores the field's text first; adding the watcher afterwards keeps that
		// restore from starting a search.
		super.onRestoreInstanceState(savedInstanceState);
		edittext.addTextChangedListener(watcher);
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// A showing dialog is dismissed before the old window goes away and returned so onCreate
		// can show it again; a hidden or missing dialog gives null.
		final Dialog dialog = this.dialog;
		// 다이얼로그가 떠있을 때, configuration이 바뀌는 경우에 대한 처리
		if( (dialog != null) && dialog.isShowing()){
			dialog.dismiss();
			return dialog;
		}
		return null;
	}

	/**
	 * loadList returns null when the file is missing or unreadable, so an empty map is used
	 * instead. The list then shows the current state's recents, newest first, with neither footer.
	 */
	public void InitList() {
		recentCityInfos = loadList(this);
		if (recentCityInfos == null) {
			recentCityInfos = new HashMap<STATEINFO, ArrayList<CITYINFO>>();
		}
		setRecentCityInfosToList(cityinfos, mStateinfo);
		lvResultCity.removeFooterView(footerMore);
		lvResultCity.removeFooterView(footerNoResult);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Replaces list with the state's recents in reverse order, so [A,B,C] stored oldest first
	 * shows as C,B,A. A state with no entry leaves the list empty. A null map or list leaves the
	 * list unchanged.
	 */
	public void setRecentCityInfosToList(
			ArrayList<CITYINFO> list,
			STATEINFO stateInfo) {
		if (recentCityInfos == null || list == null)
			return;
		list.clear();
		if (recentCityInfos.containsKey(stateInfo)) {
			list.addAll(recentCityInfos.get(stateInfo));
			reverseList(list);
		}
	}

	public void setTextAndImage()
	{
		// With no state yet, the last state chosen in EditStateActivity is used.
		if (mStateinfo == null)
			mStateinfo = EditStateActivity.getLastStateInfo(this);
		int ID=0;
		// A failed flag lookup leaves ID at 0, so the previous image stays; a null state name
		// clears the label.
		try
		{
			ID = EditStateActivity.getFlagImage(this, mStateinfo.wCountryCode, mStateinfo.ulAdminAreaCode);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		if(ID != 0)
		{
			imgFlag.setImageResource(ID);
		}
		if(mStateinfo.tszStateName != null)
		{
			stateText.setText(mStateinfo.tszStateName);
		}
		else
		{
			stateText.setText("");
		}
			
	}

	// 키패드를 관리하고 있는 바깥쪽 레이아웃 누를시 키패드 내려감
	public void outsideKeyboard(View view){
		// Besides hiding the keyboard, this enables list clicks. The field is made unfocusable for
		// 500 ms, so the focus listener cannot reopen the keyboard at once, and processTextChange
		// ignores text changes during that window.
		keyboardOutside.setVisibility(View.GONE);
		lvResultCity.setOnItemClickListener(this);
		edittext.clearFocusAndHideKB();
		edittext.setFocusable(false);
		edittext.setFocusableInTouchMode(false);

		Handler hanlder = new Handler();
		hanlder.postDelayed(new Runnable() {
			@Override
			public void run() {
				edittext.setFocusable(true);
				edittext.setFocusableInTouchMode(true);
			}
		}, 500);

	}

	// search에 focus가 가있을때 ListView를 터치하면 키패드가 열린다. 그때 처리.
	public void openKeyboard(View view){
		// The 500 ms delay gives any pending outsideKeyboard re-enable time to run; list clicks
		// are switched off so a tap on the list does not select a row while typing.
		Handler hanlder = new Handler();
		hanlder.postDelayed(new Runnable() {
			@Override
			public void run() {
				lvResultCity.setOnItemClickListener(null);
				edittext.setFocusable(true);
				edittext.setFocusableInTouchMode(true);
				edittext.requestFocusAndShowKB();
				keyboardOutside.setVisibility(View.VISIBLE);
			}
		}, 500);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Uses the backward slide when an existing instance is brought to the front.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	private void Init(){
		// prevMode 20 takes the state from the "stateInfo" extra; every other value uses the last
		// state chosen in EditStateActivity.
		prevMode = getIntent().getIntExtra("prevMode",0);
		if(prevMode == 20){
			mStateinfo = (STATEINFO)getIntent().getSerializableExtra("stateInfo");
		}else{
			mStateinfo = EditStateActivity.getLastStateInfo(this);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Any editor action (for example Done) only hides the keyboard; returning false leaves the
		// default handling in place.
		outsideKeyboard(null);
		return false;
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions at or past the adapter count belong to the footer views and are ignored.
		if (position >= adapter.getCount())
			return;
		sendDataInfoToStreetActivity(position);
	}
	public void sendDataInfoToStreetActivity(int position)
	{
		// prevMode 20 returns the choice in the result intent and finishes, without touching the
		// map or routing.
		if(prevMode == 20){
			/**
			  * @brief 포인트 저장/검색에서 접근할 시
			  * 기존 mainMap 에서 쓰이던 콜백등을 제외시키기위해  분기 처리.
			  */
			Intent intent = new Intent();
			addDataToIntent(intent, position);
			setResult(RESULT_OK, intent);
			finish();
			return;
		}

		/**
			* @brief UK Postal Points 검색 처리
			*/

		if(EnNavCore2Activity.getUKPostalCodePointsActivation()!=0 && bAvailablePostalCodeArea && prevMode != 20){
			// In this mode position indexes searchedinfos. Only search type 4 with postal-code
			// type 3 is handled here; every other row falls through to the street screen.
			SEARCHEDINFO searchedInfo = searchedinfos.get(position);
			if(searchedInfo.dwPostalCodeType == 4){
				ZIPCODEINFO zipcodeinfo = searchedInfo.zipcodeinfo;
				if(zipcodeinfo.dwPostalCodeType==3){
						ENPOINT poi = new ENPOINT(zipcodeinfo.ptZIPCodeX, zipcodeinfo.ptZIPCodeY);
						// Builds an address from the postal code's coordinates, replaces its
						// postal code with the one picked, and stores the point in the recent list
						// with the current time.
						AddressInfo tempAddress = StringUtil.GetAddressInfoByEnpoint(poi);
						tempAddress.strPostalCode = searchedInfo.zipcodeinfo.tszZipCode;
						String strTemp = tempAddress.GetFullAddress(false, false);
						PointInfo tempPoint = new PointInfo(zipcodeinfo.ptZIPCodeX,zipcodeinfo.ptZIPCodeY, tempAddress, strTemp, null);
						// 로그정보 기록
						RecentInfo tempRecentInfo = new RecentInfo(tempPoint);
						tempRecentInfo.setSaveDateString(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));
						RecentListDBManager.getRecentListDBManager(EditCityActivity.this).insertNewData(tempRecentInfo);

						final EnNavCore2Activity navcore = GlobalVariable.getInstance(this).navCoreActivity;
						// With VIEWAFTERSEARCHING set, the main map is brought to the front
						// showing the point, its name and address; otherwise the point becomes a
						// route destination.
						if(GetConfig().VIEWAFTERSEARCHING) {
						EnNavCore2Activity.bAnimationDisable = true;
						Intent tempIntent = new Intent(this, EnNavCore2Activity.class);
						tempIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						navcore.m_nPrevMapMode = 15;
						EnNavCore2Activity.isLockCheck = true;
						navcore.changeLayout(4);
						tempIntent.putExtra("lx", zipcodeinfo.ptZIPCodeX);
						tempIntent.putExtra("ly", zipcodeinfo.ptZIPCodeY);
						tempIntent.putExtra("name", strTemp);
						tempIntent.putExtra("address", tempAddress);
						startActivity(tempIntent);
						} else {
							PathIndex tempIndex = GetPathIndex();
							// A destination too close to the current route shows a dialog (kept in
							// dialog so it survives rotation) and stops.
							if (EnNavCore2Activity.isTooNearPoint(new ENPOINT(tempPoint.m_x, tempPoint.m_y), tempIndex)) {
								boolean hasViaPoint = (tempIndex.GetViaPointCount() > 0);
								dialog = EnNavCore2Activity.getTooNearPointDialog(this, hasViaPoint ? 1 : 0);
								dialog.show();
								return;
							}
							// With nav link state 30 the point is written into the shared nav link
							// buffer between lock and unlock; the write happens only if starting
							// the write returns 0, and the unlock runs in either case.
							if (EnNavCore2Activity.getNavLinkConnected() == 30) {
								EnNavCore2Activity.lockNavLinkBuffer();

								int nCommand = 0x5100;

								if (EnNavCore2Activity.start2WriteNavLinkBuffer(EnNavCore2Activity.sizeof(11), nCommand) == 0) {
									EnNavCore2Activity.write2NavLinkBuffer(StringUtil.ENPOINT2Byte(new ENPOINT(tempPoint.m_x, tempPoint.m_y)), EnNavCore2Activity.sizeof(11));
									EnNavCore2Activity.finish2WriteNavLinkBuffer();
								}
								EnNavCore2Activity.unlockNavLinkBuffer();
							} else {
								// Otherwise the point becomes the destination and routing starts,
								// with routingNotOnMainMap receiving its dialogs.
								GetPathIndex().SetDestination(tempPoint);
								/* 경로탐색 시작(콜백) */
								navcore.FindRoute(this, null, routingNotOnMainMap);
							}
						}
						return;
					}
				}
			}


		// Default path for all other rows: open the street screen with the row's city or
		// postal-code data.
		Intent intent = new Intent(EditCityActivity.this, EditStreetActivity.class);
		addDataToIntent(intent,position);
		startActivity(intent);
	}
	/**
	 * Beyond filling extras, this has side effects: it sets isZipCode, and a picked city is added
	 * to the recents and the file is rewritten. It is called for both the result intent and the
	 * street intent.
	 */
	public void addDataToIntent(Intent intent,int position){
		intent.putExtra("prevMode",prevMode);
		if(EnNavCore2Activity.getUKPostalCodePointsActivation() != 0 && bAvailablePostalCodeArea && prevMode != 20) {
			SEARCHEDINFO searchedInfo = searchedinfos.get(position);
			if(searchedinfos.get(position).dwPostalCodeType == 4){
				ZIPCODEINFO tempZIPCODEINFO = searchedInfo.zipcodeinfo;
				CITYINFO tempCityInfo = new CITYINFO();
				byte[] buf = new byte[EnNavCore2Activity.sizeof(8)];
				// The city that owns the postal code is read from the native core by its
				// lCityInfoIndex.
				EnNavCore2Activity.GetCityInfo(mStateinfo.wDatasetID, mStateinfo.ulAdminAreaCode, tempZIPCODEINFO.lCityInfoIndex, buf);
				tempCityInfo.fillStructByByteArray(buf, 0);
				intent.putExtra("zipCodeInfo", tempZIPCODEINFO);	//우편번호인포
				intent.putExtra("cityInfo", tempCityInfo);	//우편번호가 속한 도시정보
				// The native postal-code index is the list position offset by the range start,
				// e.g. start 120 and position 3 give 123.
				intent.putExtra("PostalCodeIndex", position + m_nStartIndex);
				AddressInfo tmpAddr = new AddressInfo(tempCityInfo);
				String fullAddr = tmpAddr.GetFullAddress(false, false);
				m_strShortAreaName = fullAddr;
				intent.putExtra("shortAreaName", m_strShortAreaName);	//우편번호가 속한 도시표시
				isZipCode = true;
				} else {
				intent.putExtra("cityInfo", searchedInfo.cityinfo);
				intent.putExtra("stateInfo", mStateinfo);
				CITYINFO tempCityInfo = new CITYINFO();
				byte[] cItemBuf = new byte[EnNavCore2Activity.sizeof(8)];
				// The city name is refreshed from the native record by iCityIndex before the city
				// is stored as recent.
				EnNavCore2Activity.GetCityInfo(mStateinfo.wDatasetID, mStateinfo.ulAdminAreaCode, searchedInfo.cityinfo.iCityIndex , cItemBuf);
				tempCityInfo.fillStructByByteArray(cItemBuf, 0);
				searchedInfo.cityinfo.tszCityName = tempCityInfo.tszCityName;
				addRecentCityInfo(recentCityInfos, mStateinfo, searchedInfo.cityinfo);
				saveList(this, recentCityInfos);
				isZipCode = false;
			}

		} else {
			// Outside postal-code points mode, isZipCode picks the list that position indexes.
			if (isZipCode) {
				ZIPCODEINFO tempZIPCODEINFO = zipcodeinfos.get(position);
				CITYINFO tempCityInfo = new CITYINFO();
				byte[] buf = new byte[EnNavCore2Activity.sizeof(8)];
				EnNavCore2Activity.GetCityInfo(mStateinfo.wDatasetID, mStateinfo.ulAdminAreaCode, tempZIPCODEINFO.lCityInfoIndex, buf);
				tempCityInfo.fillStructByByteArray(buf, 0);
				intent.putExtra("zipCodeInfo", zipcodeinfos.get(position));	//우편번호인포
				intent.putExtra("cityInfo", tempCityInfo);	//우편번호가 속한 도시정보
				intent.putExtra("PostalCodeIndex", position + m_nStartIndex);
				AddressInfo tmpAddr = new AddressInfo(tempCityInfo);
				String fullAddr = tmpAddr.GetFullAddress(false, false);
				m_strShortAreaName = fullAddr;
				intent.putExtra("shortAreaName", m_strShortAreaName);	//우편번호가 속한 도시표시
			} else {
				intent.putExtra("cityInfo", cityinfos.get(position));
				intent.putExtra("stateInfo", mStateinfo);
				addRecentCityInfo(recentCityInfos, mStateinfo, cityinfos.get(position));
				saveList(this, recentCityInfos);
			}
		}
		// Every path adds the dataset and admin area of the current state.
		intent.putExtra("datasetID", mStateinfo.wDatasetID);
		intent.putExtra("adminAreaCode", mStateinfo.ulAdminAreaCode);
	}

	public void btnEditState(View view){
		Intent intent = new Intent(EditCityActivity.this, EditStateActivity.class);
		// The state picker answers in onActivityResult with request code GET_STATE.
		startActivityForResult(intent,GET_STATE);
	}

	public final int GET_STATE = 0;
	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The request code is not checked; any RESULT_OK with a "stateInfo" extra replaces the
		// state.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		if (resultCode == RESULT_OK) {
			STATEINFO tmpinfo = (STATEINFO) data
					.getSerializableExtra("stateInfo");
			// A different state deletes the last-city file kept by POIMainActivity.
			if (tmpinfo.equals(mStateinfo) == false)
				POIMainActivity.deleteLastCityInfoFile(this);
			mStateinfo = tmpinfo;

			setTextAndImage();
			// Clearing the text can start a search through the watcher; the recent list and the
			// footer removals that follow run afterwards, so they replace whatever that search
			// showed.
			edittext.setText("");
			setRecentCityInfosToList(cityinfos, mStateinfo);
			adapter.notifyDataSetChanged();
			if(lvResultCity.getFooterViewsCount() >= 1){
				lvResultCity.removeFooterView(footerMore);
			}
			if(lvResultCity.getFooterViewsCount() >= 1){
				lvResultCity.removeFooterView(footerNoResult);
			}
		}
		// If the field still has focus, the keyboard is reopened after 300 ms.
		if (edittext.isFocused())
			edittext.postDelayed(new KeyboardViewer(true), 300);
	}
	public void back(){

		final EnNavCore2Activity navcore = GlobalVariable.getInstance(this).navCoreActivity;
		EnNavCore2Activity.isLockCheck = false;
		// When the keyboard is showing, back only closes it; a second back leaves the screen.
		if(keyboardOutside.getVisibility() == View.VISIBLE){
			outsideKeyboard(null);
		}else{
			// prevMode 62 and 20 finish with RESULT_CANCELED; 101, 170, 102 and 121 just finish;
			// any other value goes to the main-map handling below.
			if(prevMode == 62){
				setResult(RESULT_CANCELED, new Intent());
				finish();
			}

			else if(prevMode == 20) {
				setResult(RESULT_CANCELED, new Intent());
				finish();
			}

			else if(prevMode == 101) {
				finish();
			}

			else if(prevMode == 170){
				finish();
			}

			else if(prevMode == 102){
				finish();
			}

			else if(prevMode == 121) {
				finish();
			}
			else{

				// With slideMenuOut 0, map mode 0 reopens the left slide menu on the main activity
				// after 400 ms, and map mode 3 with a nav link may release dual-mode lock; any
				// other slideMenuOut value finishes every activity.
				if(slideMenuOut==0){
					if(EnNavCore2Activity.m_nCurrentMapMode == 0){
						Handler hanlder = new Handler();
						hanlder.postDelayed(new Runnable() {
							@Override
							public void run() {
								navcore.btnSlideOn(EnNavCore2Activity.btnSlideLeft);
							}
						}, 400);
					}else if(EnNavCore2Activity.m_nCurrentMapMode == 3){
						if(EnNavCore2Activity.isNavLinkConnected() != 0){
							if (EnNavCore2Activity.isDualMode && EnNavCore2Activity.isPhoneLockMode)
								EnNavCore2Activity.sendDualModeLock(false);
						}
					}
					finish();
				}else{
					finishAllActivity();
					finish();
				}
			}
			
		}
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through back(); returning false leaves the event unhandled for the
		// framework.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Each row comes from the list chosen by the same test as getCount and getItem; changing one
	 * without the others would mismatch types in getItem's casts.
	 */
	class RowAdapter extends BaseAdapter {
		private Activity context;

		public RowAdapter(Activity activity) {
			context = activity;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			CityViewHolder holder;

			// Rows are inflated once and reused through CityViewHolder stored in the tag.
			if (convertView == null) {
				LayoutInflater inflater = context.getLayoutInflater();
				row = inflater.inflate(R.layout.basic_listrow_text_arrow_white, null);

				holder = new CityViewHolder();     //new
				holder.city = (TextView) row.findViewById(androidx.media.R.id.text);
				holder.arrow = (ImageView)row.findViewById(R.id.arrow);
				row.setTag(holder);
			} else {
				holder = (CityViewHolder) convertView.getTag();     //recycle
			}

			// The keyword without whitespace sets how many leading display characters are
			// highlighted.
			String strEditText = edittext.getText().toString().replaceAll("\\p{Space}", "");
			if(EnNavCore2Activity.getUKPostalCodePointsActivation() != 0 && bAvailablePostalCodeArea && prevMode != 20) {
				SEARCHEDINFO searchedInfo = (SEARCHEDINFO)getItem(position);
				ZIPCODEINFO tempZIPCODEINFO = searchedInfo.zipcodeinfo;
				// A postal-code row reads its city from the native core on every bind and shows
				// the code followed by the city's full address in parentheses.
				String strCityInfo = tempZIPCODEINFO.tszZipCode;
				byte[] buf = new byte[EnNavCore2Activity.sizeof(8)];
				EnNavCore2Activity.GetCityInfo(mStateinfo.wDatasetID, mStateinfo.ulAdminAreaCode, tempZIPCODEINFO.lCityInfoIndex, buf);
				CITYINFO tempCITYINFO = new CITYINFO();
				tempCITYINFO.fillStructByByteArray(buf, 0);
				AddressInfo tempAddr = new AddressInfo(tempCITYINFO);	//도시 삽입
				String strAddress = tempAddr.GetFullAddress(false, false);
				strCityInfo += "(" + strAddress + ")";
				if (strEditText.length() > 0) {
					SpannableStringBuilder sp = new SpannableStringBuilder(strCityInfo);
					int len = 0;
					// Each typed character extends the red span by one, plus one more when the
					// display has a space where the span ends. For example, typed "NEWY" against "NEW
					// YORK" hits the space at j=3, so len becomes 5 and "NEW Y" is coloured. The
					// display text must be at least as long as the stripped keyword, or charAt
					// throws.
					for (int j = 0; j < strEditText.replaceAll("\\p{Space}", "").length(); j++) {
						if (strCityInfo.charAt(len) == ' ') {
							len++;
						}
						len++;
					}
					// Highlight runs from index 0 to len, exclusive.
					sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textRed)), 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.city.setText(sp);
				} else {
					holder.city.setText(strCityInfo);
				}
			} else {
				String strCityInfo;
				// Postal-code rows are built as in the branch above; city rows show only the
				// city's full address.
				if (isZipCode) {
					ZIPCODEINFO tempZIPCODEINFO = (ZIPCODEINFO) getItem(position);
					strCityInfo = tempZIPCODEINFO.tszZipCode;
					byte[] buf = new byte[EnNavCore2Activity.sizeof(8)];
					EnNavCore2Activity.GetCityInfo(mStateinfo.wDatasetID, mStateinfo.ulAdminAreaCode, tempZIPCODEINFO.lCityInfoIndex, buf);
					CITYINFO tempCITYINFO = new CITYINFO();
					tempCITYINFO.fillStructByByteArray(buf, 0);
					AddressInfo tempAddr = new AddressInfo(tempCITYINFO);
					String strAddress = tempAddr.GetFullAddress(false, false);
					strCityInfo += "(" + strAddress + ")";
				} else {
					CITYINFO tempCITYINFO = (CITYINFO) getItem(position);
					AddressInfo tempAddr = new AddressInfo(tempCITYINFO);	//도시 삽입.
					strCityInfo = tempAddr.GetFullAddress(false, false);
				}

				// Same highlight rule as in the postal-code points branch.
				if (strEditText.length() > 0) {
					SpannableStringBuilder sp = new SpannableStringBuilder(strCityInfo);
					int len = 0;
					for (int j = 0; j < strEditText.replaceAll("\\p{Space}", "").length(); j++) {
						if (strCityInfo.charAt(len) == ' ') {
							len++;
						}
						len++;
					}
					sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textRed)), 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.city.setText(sp);
				} else {
					holder.city.setText(strCityInfo);
				}
			}

			// Every row is given the same fixed height as the footers.
			int height = (int)context.getResources().getDimension(R.dimen.list_1line_height);
			AbsListView.LayoutParams listLayoutParams = new AbsListView.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, height);
			row.setLayoutParams(listLayoutParams);
			return(row);
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getCount()
		 */
		@Override
		public int getCount() {
			// Postal-code points mode counts searchedinfos; otherwise isZipCode picks between the
			// two other lists.
			if(EnNavCore2Activity.getUKPostalCodePointsActivation() != 0 && bAvailablePostalCodeArea && prevMode != 20) {
				return searchedinfos.size();
			}

			if (isZipCode)
				return zipcodeinfos.size();
			return cityinfos.size();
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getItem(int)
		 */
		@Override
		public Object getItem(int position) {
			if(EnNavCore2Activity.getUKPostalCodePointsActivation() != 0 && bAvailablePostalCodeArea && prevMode != 20) {
				return searchedinfos.get(position);
			}
			if (isZipCode)
				return zipcodeinfos.get(position);
			return cityinfos.get(position);
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getItemId(int)
		 */
		@Override
		public long getItemId(int position) {
			// Row ids are positions; the lists do not supply stable ids.
			return position;
		}
	}

	@Override
	public void titleLeftButtonClicked() {
		back();
	}

	@Override
	public void titleRightButtonClicked() {
		// The keyboard is hidden first; an open slider is closed when slideMenuOut is above 1.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
		if(slideMenuOut > 1)
			GlobalVariable.getInstance(this).navCoreActivity.outsideSlider(null);
		Handler hanlder = new Handler();
		// After 400 ms the main activity is brought to the top, clearing activities above it, and
		// this screen finishes.
		hanlder.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(EditCityActivity.this, EnNavCore2Activity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		}, 400);
	}

	private ListView lvResultCity;
	/**
	 * Holds the row's label and arrow so recycled rows skip findViewById.
	 */
	public class CityViewHolder{
		public TextView city;
		public ImageView arrow;
	}

	private RowAdapter adapter;
	/**
	 * Appends the next page of the current range. With start 100 and end 145: first call loads
	 * 100..119 and shows "more", second loads 120..139, third finds 159 ≥ 145, loads 140..145 and
	 * removes "more", 46 rows in all. m_nCurrentCount is advanced only when a further page
	 * remains.
	 */
	private void setListData(){
		int nFirstIndex = m_nStartIndex + m_nCurrentCount;
		int nLastIndex = nFirstIndex + PAGE_LIST_COUNT - 1;
		if(nLastIndex < m_nEndIndex){
			m_nCurrentCount = m_nCurrentCount + PAGE_LIST_COUNT;

			// "more" is added only when no footer is attached, and on the last page it is removed
			// while any footer is attached.
			if (lvResultCity.getFooterViewsCount() <= 0 )
				lvResultCity.addFooterView(footerMore);
		}else {
			if (lvResultCity.getFooterViewsCount() >= 1)
				lvResultCity.removeFooterView(footerMore);
			nLastIndex = m_nEndIndex;
		}		

		int ulCurrentIndex;
		if((EnNavCore2Activity.getUKPostalCodePointsActivation()!=0) && bAvailablePostalCodeArea && prevMode != 20) {/**< 우편번호 검색 */
			for(int i = nFirstIndex; i < nLastIndex + 1; i ++){
				//우편번호 데이터를 직접 들고와서 처리함.
				byte [] buf = new byte[EnNavCore2Activity.sizeof(27)];
				EnNavCore2Activity.GetZipCodeInfo(mStateinfo.wDatasetID, mStateinfo.ulAdminAreaCode, i, buf);
				short wDataType = StringUtil.bytesToShort(buf,0);
				int ulMapVersion = StringUtil.bytesToInt(buf, 4);
				String tszZipCode = new String (buf,8,36).trim();		// 우편번호는 36 byte
				int dwPostalCodeType = StringUtil.bytesToInt(buf, 44);
				ENPOINT point = StringUtil.bytes2ENPOINT(buf, 48);
				ZIPCODEINFO zipcodeinfo = new ZIPCODEINFO(wDataType, mStateinfo.wDatasetID,ulMapVersion, tszZipCode, dwPostalCodeType, point.x, point.y);

				byte[] cItemBuf = new byte[EnNavCore2Activity.sizeof(8)];
				// For postal-code type 1 the city comes from the record's own city index and the
				// row gets search type 3; any other type reads the city at i and gets search type
				// 4.
				EnNavCore2Activity.GetCityInfo(mStateinfo.wDatasetID, mStateinfo.ulAdminAreaCode, zipcodeinfo.dwPostalCodeType == 1 ? zipcodeinfo.lCityInfoIndex : i, cItemBuf);
				CITYINFO cityInfo = new CITYINFO();
				cityInfo.fillStructByByteArray(cItemBuf, 0);
				cityInfo.iCityIndex = i;
				int nSearchType;
				if(zipcodeinfo.dwPostalCodeType == 1){
					nSearchType = 3;
					cityInfo.iCityIndex = zipcodeinfo.lCityInfoIndex;
				}else{
					nSearchType = 4;
				}
				SEARCHEDINFO tempSearchedInfo = new SEARCHEDINFO(nSearchType, cityInfo, zipcodeinfo);
				searchedinfos.add(tempSearchedInfo);
			}
		} else {/**< 검색 */
			for (int i = nFirstIndex; i < nLastIndex + 1; i++) {
				// Plain postal-code search keeps only type, dataset, map version and code text.
				if (isZipCode) {
					byte[] buf = new byte[EnNavCore2Activity.sizeof(27)];
					EnNavCore2Activity.GetZipCodeInfo(mStateinfo.wDatasetID, mStateinfo.ulAdminAreaCode, i, buf);
					short wDataType = StringUtil.bytesToShort(buf, 0);
					int ulMapVersion = StringUtil.bytesToInt(buf, 4);
					String tszZipCode = new String(buf, 8, 36).trim();
					ZIPCODEINFO zipcodeinfo = new ZIPCODEINFO(wDataType, mStateinfo.wDatasetID, ulMapVersion, tszZipCode);
					zipcodeinfos.add(zipcodeinfo);
				} else {
					byte[] buf = new byte[EnNavCore2Activity.sizeof(8)];
					EnNavCore2Activity.GetCityInfo(mStateinfo.wDatasetID, mStateinfo.ulAdminAreaCode, i, buf);
					CITYINFO cityInfo = new CITYINFO();
					cityInfo.fillStructByByteArray(buf, 0);
					ulCurrentIndex = i;
					// The absolute native index is kept so addDataToIntent can read the city's
					// record again later.
					cityInfo.iCityIndex = ulCurrentIndex;
					cityinfos.add(cityInfo);
				}
			}
		}
		adapter.notifyDataSetChanged();
		// A single result is chosen at once: the keyboard is hidden and the row is sent on as if
		// tapped.
		if(adapter.getCount() == 1) {
			outsideKeyboard(null);
			sendDataInfoToStreetActivity(0);
		}
	}

	private TextView footerMoreText;
	public void processTextChange(CharSequence s) {
		// Ignored while the field is unfocusable, for example during outsideKeyboard's 500 ms
		// window.
		if(edittext.isFocusable()){
			if(lvResultCity.getFooterViewsCount() >= 1){
				lvResultCity.removeFooterView(footerMore);
			}
			if(lvResultCity.getFooterViewsCount() >= 1){
				lvResultCity.removeFooterView(footerNoResult);
			}
			String keyword = s.toString();
			// All whitespace is removed before the query, so "NEW YORK" is searched as "NEWYORK";
			// the native calls return 0 on success and fill the one-element arrays with the range.
			String tempKeyword = keyword.replaceAll("\\p{Space}", "");
			int nStartIndex[] = new int[1];
			int nEndIndex[] = new int[1];
			bAvailablePostalCodeArea = EnNavCore2Activity.isAvailablePostalCodePoints(mStateinfo.wDatasetID, mStateinfo.ulAdminAreaCode) != 0;
			if((EnNavCore2Activity.getUKPostalCodePointsActivation()!=0) && bAvailablePostalCodeArea && prevMode != 20){

				// Postal-code points mode searches postal codes only and rebuilds searchedinfos.
				searchedinfos.clear();
				
				if(EnNavCore2Activity.GetZipCodeIndexRange(mStateinfo.wDatasetID, mStateinfo.ulAdminAreaCode, tempKeyword.getBytes(), nStartIndex, nEndIndex)==0){
					m_nStartIndex = nStartIndex[0];
					m_nEndIndex = nEndIndex[0];
					m_nCurrentCount = 0;
					setListData();
				}else{
					lvResultCity.addFooterView(footerNoResult);
					adapter.notifyDataSetChanged();
				}


			}else{
				// Otherwise city names are tried first; postal codes are tried only if no city
				// matches and prevMode is not 20. When both fail, the lists stay empty and the "no
				// result" footer is shown.
				cityinfos.clear();
				zipcodeinfos.clear();
				//기본 검색
				if (EnNavCore2Activity.GetCityIndexRange(mStateinfo.wDatasetID, mStateinfo.ulAdminAreaCode, tempKeyword.getBytes(),tempKeyword.length(), nStartIndex, nEndIndex) == 0) {
					isZipCode = false;
					m_nStartIndex = nStartIndex[0];
					m_nEndIndex = nEndIndex[0];
					m_nCurrentCount = 0;
					setListData();
				} else {
					if(EnNavCore2Activity.GetZipCodeIndexRange(mStateinfo.wDatasetID, mStateinfo.ulAdminAreaCode, tempKeyword.getBytes(), nStartIndex, nEndIndex) == 0 && prevMode != 20){
						isZipCode = true;
						m_nStartIndex = nStartIndex[0];
						m_nEndIndex = nEndIndex[0];
						m_nCurrentCount = 0;
						setListData();
					}else{
						lvResultCity.addFooterView(footerNoResult);
						adapter.notifyDataSetChanged();
					}
					
				}
			}
		}
	}

	/**
	 * Loads the next page of the current range onto the end of the list.
	 */
	public void btnMore(View view){
		setListData();
	}

	/**
	 * Overwrites the whole private file with the map; failures are only logged, so the recents
	 * kept in memory stay as they were.
	 */
	public static void saveList(Context Context,
			HashMap<STATEINFO, ArrayList<CITYINFO>> cityList) {

		ObjectOutputStream out = null;
		try {
			String fileName = "axxerea_city.dat";

			out = new ObjectOutputStream(Context.openFileOutput(fileName, Context.MODE_PRIVATE));

			out.writeObject(cityList);
		} catch (FileNotFoundException e) {
			LogUtil.logException("FileNotFoundException");
		} catch (IOException e) {
			LogUtil.logException("IOException");
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Returns null when the file is missing or cannot be read or cast. Closing the object stream
	 * also closes the file stream, so only one of them is closed.
	 */
	public static HashMap<STATEINFO, ArrayList<CITYINFO>> loadList(Context Context) {

		HashMap<STATEINFO, ArrayList<CITYINFO>> cityList = null;
		ObjectInputStream in = null;
		FileInputStream fileIn = null;
		try {
			fileIn = Context.openFileInput("axxerea_city.dat");
			in = new ObjectInputStream(fileIn);

			cityList = (HashMap<STATEINFO, ArrayList<CITYINFO>>) in.readObject();

		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null)
					in.close();
				else if (fileIn != null)
					fileIn.close();
			} catch (IOException e) {

			}
		}

		return cityList;
	}

	/**
	 * Moves a city already present (by CITYINFO equality) to the end, then drops the oldest past
	 * five: [A,B,C,D,E] plus B gives [A,C,D,E,B], plus F gives [C,D,E,B,F]. Any null argument does
	 * nothing.
	 */
	public static void addRecentCityInfo(
			HashMap<STATEINFO, ArrayList<CITYINFO>> cityList,
			STATEINFO stateInfo, CITYINFO cityInfo) {
		if (cityList == null || stateInfo == null || cityInfo == null)
			return;

		if (cityList.containsKey(stateInfo) == false)
			cityList.put(stateInfo, new ArrayList<CITYINFO>());

		ArrayList<CITYINFO> cityInfos = cityList.get(stateInfo);
		if (cityInfos.contains(cityInfo))
			cityInfos.remove(cityInfo);
		cityInfos.add(cityInfo);

		if (cityInfos.size() > 5)
			cityInfos.remove(0);
	}

	/**
	 * Reverses the list in place through a stack: [A,B,C] becomes [C,B,A].
	 */
	public static void reverseList(ArrayList<CITYINFO> cityList) {
		Stack<CITYINFO> adminReverseStack = new Stack<CITYINFO>();

		for (CITYINFO country : cityList) {
			adminReverseStack.add(country);
		}

		cityList.clear();

		while (!adminReverseStack.isEmpty()) {
			cityList.add(adminReverseStack.pop());
		}
	}

	
	public void initView() {
		selectcity_layout.getLayoutParams().height = (int)getResources().getDimension(R.dimen.bottom_infomenu_height);
		editcity_layout.getLayoutParams().height = (int)getResources().getDimension(R.dimen.bottom_infomenu_height);
	}

	/**
	 * Posted with a delay to open or close the keyboard once the window has settled.
	 */
	private class KeyboardViewer implements Runnable {

		private boolean isKeyBoardVisible;

		public KeyboardViewer(boolean isKeyBoardVisible) {
			this.isKeyBoardVisible = isKeyBoardVisible;
		}

		@Override
		public void run() {
			if (isKeyBoardVisible)
				openKeyboard(null);
			else
				outsideKeyboard(null);
		}
	}
}
