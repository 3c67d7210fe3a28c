/*
 * Street picker for address entry. It takes a city or ZIP code from the launching intent and lists
 * the streets of that area whose names match the typed text. Rows are fetched page by page through
 * static native lookups on EnNavCore2Activity, and picking a street opens EditHouseActivity. init
 * must run before setGo and setStreetList, because both read the area keys it fills (stateCode,
 * adminAreaCode, cityIndex, areaLevel, isZipCode). The paging marks are shared by setStreetList,
 * setStreetData and the saved-state bundle, and two footer rows stand for "more" and "no result".
 * The go button sends the city center to the screen chosen by prevMode, or saves a recent entry
 * and shows or routes to it.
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
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.config.Config;
import com.quavalio.ADDRESSKEY;
import com.quavalio.AddressInfo;
import com.quavalio.CITYINFO;
import com.quavalio.ENPOINT;
import com.quavalio.PointInfo;
import com.quavalio.RecentInfo;
import com.quavalio.StreetInfo;
import com.quavalio.ZIPCODEINFO;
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

public class EditStreetActivity extends EnActivity implements OnItemClickListener, OnEditorActionListener
{  
	/**
	 * Rebuilds the street list on every edit. It is attached in onCreate only on a fresh start;
	 * after a restart it is attached in onRestoreInstanceState, once the superclass has put back
	 * the old text, so restoring the text does not re-query and wipe the restored list.
	 */
	private TextWatcher watcher;
	/**
	 * True when the intent carried ZIP code info. It switches the street range lookup to
	 * m_nPostalCodeIndex and makes setGo search by the city name instead of cityNameOrZipCode.
	 */
	private boolean isZipCode;
	/**
	 * Page size: while more matches remain, each setStreetData call appends this many rows.
	 */
	public static final int VIEW_FIRST = 0x14;
	private RowAdapter adapter;
	private ArrayList<StreetInfo> streetList;
	private ListView list;
	private BackEditText edittext;
	private ImageView input_del;
	
	private String cityNameOrZipCode;
	
	/**
	 * m_nStartMark and m_nEndMark hold the inclusive native index range of streets matching the
	 * current key, and m_nCurrentCount holds how many of them have already been paged in, counted
	 * from the start mark.
	 */
	private int m_nStartMark;
	private int m_nEndMark;
	private int m_nCurrentCount;
	
	private LinearLayout layout_address_street;
	
	/**
	 * The area keys below go to every native lookup and into the ADDRESSKEY sent to the house
	 * screen. areaLevel is 4 for a ZIP code and 3 for a city.
	 */
	private int stateCode;
	private int adminAreaCode;
	private int cityIndex;
	private int cityID;
	private int areaLevel;
	
	private View keyboardOutside;
	private TextView goTextView;
	private ImageView goImage;
	private View btnGo;

	/**
	 * City center coordinates, filled by setGo and read by btnGo.
	 */
	private int lx;
	private int ly;
	
	/**
	 * Code of the calling flow. It is forwarded to the house screen, and btnGo uses it to pick
	 * where the city center is sent.
	 */
	public int prevMode;
	
	/**
	 * Footer rows: footerNoResult shows when the key has no match, footerMore while more pages
	 * remain.
	 */
	private View footerNoResult;
	private View footerMore;
	
	private CITYINFO mCityinfo;
	private ZIPCODEINFO mZipcodeinfo;
	private int m_nPostalCodeIndex = 0;
	private String strStateAbb;
	
	/**
	 * Forwarded to the house screen only in ZIP code mode.
	 */
	private String m_strShortAreaName = "";
	/**
	 * Added to the viewport width (landscape) or height (portrait) when the navigation bar is
	 * hidden.
	 */
	private int navigationBarHeight = 0;
	private int viewPortHeight = 0;
	private int viewPortWidth;
	
	/**
	 * Routing or warning dialog currently shown; it is carried across configuration changes by
	 * onRetainNonConfigurationInstance.
	 */
	private Dialog dialog;
	
	RelativeLayout goto_citypoint, edit_streetname;
	String strNoList;
	
	@Override
	protected void onDestroy()
	{
		// Undoes the keep-screen-on flag added at the end of onCreate.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_activity_street);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		setTitleBarText(R.string.STREET);
		
		layout_address_street = (LinearLayout)findViewById(R.id.layout_address_street);
		
		// Must run before setGo and setStreetList below, which depend on the fields it sets from
		// the intent.
		init();
		
		goto_citypoint = (RelativeLayout)findViewById(R.id.goto_citypoint);
		edit_streetname = (RelativeLayout)findViewById(R.id.edit_streetname);
		initView();
		
		list = (ListView)findViewById(R.id.list);

		strNoList = getString(R.string.NORESULT);
		edittext = (BackEditText)findViewById(R.id.editStreet);
		input_del = (ImageView) findViewById(R.id.input_del);
		input_del.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				input_del.setVisibility(View.INVISIBLE);
				edittext.setText("");
			}
		});
		
		keyboardOutside = findViewById(R.id.keyboardOutside);
		goTextView = (TextView)findViewById(R.id.streetGoText);
		goImage = (ImageView)findViewById(R.id.goImage);
		btnGo = findViewById(R.id.btnGo);
		streetList = new ArrayList<StreetInfo>();
		// Fills lx and ly. On false the go button is disabled, the icon is hidden and the bare
		// name is centered without the "go to" prefix.
		boolean isSetGoOK = setGo();
		
		String strGoText = cityNameOrZipCode;

		if ( isSetGoOK )
		{
			strGoText = getResources().getText(R.string.GOTO).toString() + " " + strGoText;
			goImage.setVisibility(View.VISIBLE);
		}
		else
		{
			goImage.setVisibility(View.GONE);
			// Copies the current params so that only the centering rule is added.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(goTextView.getLayoutParams());
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			goTextView.setLayoutParams(layoutParams);
		}
		
		btnGo.setEnabled(isSetGoOK);
		goTextView.setText(strGoText);
		
		footerNoResult = getLayoutInflater().inflate(R.layout.list_footer_noresult, null);
		footerMore = getLayoutInflater().inflate(R.layout.list_footer_more, null);
		
		LayoutParams layoutParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.list_1line_height));

		footerNoResult.setLayoutParams(layoutParams);
		footerMore.setLayoutParams(layoutParams);
		
		// Both footers are added before setAdapter, since older Android versions accept
		// addFooterView only before an adapter is set; setStreetList and the restore branch then
		// remove whichever footer does not apply.
		list.addFooterView(footerNoResult);
		list.addFooterView(footerMore);
		
		adapter = new RowAdapter(this);
		list.setAdapter(adapter);
		// Row clicks stay off while the keyboard is up; outsideKeyboard turns them back on.
		list.setOnItemClickListener(null);
		list.setSelection(0);
		list.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange ( View v, boolean hasFocus ) {
				if ( hasFocus )
				{
					adapter.notifyDataSetChanged();
					
					// After the list gains focus and is redrawn, the selection is moved back to
					// the top 200 ms later.
					list.postDelayed( new Runnable() {
						@Override
						public void run() {
							if ( list.getSelectedItemPosition() != 0 )
							{
								list.setSelection( 0 );
							}
						}
					}, 200 );
				}
			}
		});
		list.setDivider( null );
		ListBackgroundFill listBackground = (ListBackgroundFill)findViewById(R.id.list_background);
		listBackground.makeBackground(list, ListBackgroundFill.LISTVIEW_FILL_WHITE, R.dimen.list_1line_height);		


		edittext.setFocusable(true);
		// The keyboard is opened at start unless the overlay marking keyboard mode is already
		// visible.
		if ( edittext.isFocusable() && keyboardOutside.getVisibility() != View.VISIBLE )
		{
			openKeyboard(null);
		}
		

		edittext.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if ( hasFocus ) {
					if ( keyboardOutside.getVisibility() != View.VISIBLE )
					{
						openKeyboard(null);
					}
				}
				else {
					outsideKeyboard(null);
				}
			}
		});
		
		edittext.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				openKeyboard(null);
			}
		});
		
		edittext.setOnEditorActionListener(this);
		// Back pressed while the edit text has the keyboard leaves keyboard mode instead of
		// leaving the screen.
		edittext.setOnBackPressed(new BackEditText.OnBackPressedListener() {
			@Override
			public void onBackPressed() {
				if ( keyboardOutside.getVisibility() == View.VISIBLE )
				{
					outsideKeyboard(null);
				}
			}
		});
		
	      
	    watcher = new TextWatcher() {
		    public void afterTextChanged(Editable s) {}
	
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    
		    public void onTextChanged(CharSequence s, int start, int before, int count)
		    {
		    	if ( s.length() > 0 )
		    		input_del.setVisibility(View.VISIBLE);
		    	else
		    		input_del.setVisibility(View.INVISIBLE);
		    	
		    	// Spaces are stripped before the query, so "Main St" is searched as "MainSt"; the
		    	// row highlighting in RowAdapter is built to match this.
		    	setStreetList( edittext.getText().toString().replaceAll( "\\p{Space}", "" ) );
		    }
	    };
	    
	    
	    // On restart, the list and paging marks come from the bundle. Footers added above are
	    // removed again if they were not showing when the state was saved.
	    if (savedInstanceState != null)
	    {
	    	streetList = (ArrayList<StreetInfo>) savedInstanceState.getSerializable("streetList");
	    	m_nStartMark = savedInstanceState.getInt("startMark");
	    	m_nEndMark = savedInstanceState.getInt("endMark");
	    	m_nCurrentCount = savedInstanceState.getInt("currentCount");
	    	
	     	boolean isFooterMoreVisible = savedInstanceState.getBoolean("isFooterMoreVisible");
	    	boolean isFooterNoResultVisible = savedInstanceState.getBoolean("isFooterNoResultVisible");
	    	
	    	if (!isFooterMoreVisible)
	    		list.removeFooterView(footerMore);
	    	if (!isFooterNoResultVisible)
	    		list.removeFooterView(footerNoResult);
	    }
	    else
	    {
    		edittext.addTextChangedListener(watcher);
	    	// Initial query with an empty key, since no text has been typed yet.
	    	setStreetList("");
	    }
	    
	    // A dialog retained from the previous instance was dismissed there, so it is given this
	    // activity as owner and shown again.
	    dialog = (Dialog) getLastNonConfigurationInstance();
	    
		if (dialog != null)
		{
			dialog.setOwnerActivity(this);
			dialog.show();
		}

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		viewPortWidth = StringUtil.getDisPlayWidth(this);
		viewPortHeight = StringUtil.getDisPlayHeight(this);
		
		final EnNavCore2Activity navcore = GlobalVariable.getInstance(EditStreetActivity.this).navCoreActivity;
		// On API 24 and above, the width of the screen layout follows the system UI visibility and
		// the navigation bar height.
		if( Build.VERSION.SDK_INT >= 24 )
		{
			View decorView = getWindow().getDecorView();
			Resources resources = getResources();
			// Platform dimension resource; if it is not found, resourceId is 0 and
			// navigationBarHeight stays 0.
			int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
			if( resourceId > 0 )
			{
				navigationBarHeight = resources.getDimensionPixelSize(resourceId);
			}
			
			decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int i) {
					viewPortWidth = StringUtil.getDisPlayWidth(EditStreetActivity.this);
					viewPortHeight = StringUtil.getDisPlayHeight(EditStreetActivity.this);
					
					// When the navigation bar is hidden, its height is added back, for example a
					// 1280 px landscape width with a 96 px bar becomes 1376. When it is visible
					// again, the plain display size is used.
					if (i == View.SYSTEM_UI_FLAG_VISIBLE)
					{
						navcore.fullScreenMode = false;
						changeOrientation();
					}
					else if (i == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
					{
						navcore.fullScreenMode = true;
						if( ! OrientationControl.isPortrait(EditStreetActivity.this) )
						{
							viewPortWidth = viewPortWidth + navigationBarHeight;
						}
						else
						{
							viewPortHeight = viewPortHeight + navigationBarHeight;
						}
						
						changeOrientation(viewPortWidth);
					}

					// Applies the recomputed width to the street layout after either branch.
					LinearLayout.LayoutParams streetParams = new LinearLayout.LayoutParams(layout_address_street.getLayoutParams());
					streetParams.width = viewPortWidth;
					layout_address_street.setLayoutParams(streetParams);
				}
			});

			// Same width logic as the listener, applied once at start from the current full-screen
			// flag.
			if( navcore.fullScreenMode )
			{
				if( ! OrientationControl.isPortrait(EditStreetActivity.this) )
				{
					viewPortWidth = viewPortWidth + navigationBarHeight;
				}
				else
				{
					viewPortHeight = viewPortHeight + navigationBarHeight;
				}
				
				changeOrientation(viewPortWidth);
			}
			else
			{
				changeOrientation();
			}
			
			LinearLayout.LayoutParams streetParams = new LinearLayout.LayoutParams(layout_address_street.getLayoutParams());
			streetParams.width = viewPortWidth;
			layout_address_street.setLayoutParams(streetParams);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();

		// Leaves keyboard mode so that the activity does not resume with the overlay up and row
		// clicks off.
		if ( keyboardOutside.getVisibility() == View.VISIBLE )
		{
			outsideKeyboard(null);
		}
	}
  
    @Override
	protected void onSaveInstanceState(Bundle outState) 
    {
    	super.onSaveInstanceState(outState);
    	
    	outState.putSerializable("streetList", streetList);
    	outState.putInt("startMark", m_nStartMark);
    	outState.putInt("endMark", m_nEndMark);
    	outState.putInt("currentCount", m_nCurrentCount);
    	
    	// Footer count maps back to the two flags. With both footers present, both are saved as
    	// visible; with none, neither is.
    	int footViewCount = list.getFooterViewsCount();
    	boolean nostreetview = false;
    	boolean ismoreview = false;
    	switch (footViewCount) {
		case 2:
			nostreetview = true;
	    	ismoreview = true;
			break;
		case 1:
			// A single footer is the "no result" one only when the list is empty
			if (streetList.size() == 0)
				nostreetview = true;
			else
				ismoreview = true;
			break;
		case 0:
			nostreetview = false;
	    	ismoreview = false;
			break;
		}
    	outState.putBoolean("isFooterMoreVisible", ismoreview);
    	outState.putBoolean("isFooterNoResultVisible", nostreetview);
    	outState.putBoolean("isKeyBoardVisible", edittext.hasFocus());
    }
    
    @Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) 
    {
    	super.onRestoreInstanceState(savedInstanceState);
    	
    	// Added only now, after super has restored the edit text, so the restored text does not
    	// trigger setStreetList.
    	edittext.addTextChangedListener(watcher);
    }

    @Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
    
	private void init()
	{
		prevMode = getIntent().getIntExtra("prevMode", 0);
		mCityinfo = (CITYINFO)getIntent().getSerializableExtra("cityInfo");
		mZipcodeinfo = (ZIPCODEINFO)getIntent().getSerializableExtra("zipCodeInfo");
		m_nPostalCodeIndex = getIntent().getIntExtra("PostalCodeIndex", 0);
		m_strShortAreaName = getIntent().getStringExtra("shortAreaName");
		stateCode = getIntent().getIntExtra("datasetID", -1);
		adminAreaCode = getIntent().getIntExtra("adminAreaCode", -1);

		// In ZIP mode, cityID still comes from mCityinfo, so the cityInfo extra is read in both
		// branches.
		if (mZipcodeinfo != null) 
		{
			cityNameOrZipCode = mZipcodeinfo.tszZipCode;
			cityID = mCityinfo.ulAreaID;
			cityIndex = mZipcodeinfo.lCityInfoIndex;
			areaLevel = 4;
			isZipCode = true;
		} 
		else 
		{
			// In city mode, the full city record is read from the native side into a buffer sized
			// by sizeof(8), parsed, and its name is taken, with trim dropping padding and NUL
			// characters.
			CITYINFO info = new CITYINFO();
			byte[] pBuffer = new byte[EnNavCore2Activity.sizeof(8)];
			
			EnNavCore2Activity.GetCityInfo(stateCode, adminAreaCode, mCityinfo.iCityIndex, pBuffer);
			info.fillStructByByteArray(pBuffer, 0);
			
			cityNameOrZipCode = new String(info.tszCityName).trim();
			cityIndex = mCityinfo.iCityIndex;
			cityID = mCityinfo.ulAreaID;
			
			areaLevel = 3;	// city level
		}
		
		// When TARGET_APP is not 0, the full dataset name (up to 32 bytes) is used; otherwise the
		// abbreviation (up to 4 bytes) is used. Both are trimmed of trailing NULs.
		if ( Resource.TARGET_APP != 0 )
		{
			byte[] pszInBuffer = new byte[32];
			
			EnNavCore2Activity.GetDatasetName(stateCode, adminAreaCode, pszInBuffer, 32);
			
			this.strStateAbb = new String(pszInBuffer).trim();
		} 
		else
		{
			byte[] pszInBuffer = new byte[4];
			
			EnNavCore2Activity.GetDatasetAbbName(stateCode, adminAreaCode, pszInBuffer, 4);
			
			this.strStateAbb = new String(pszInBuffer).trim();
		}
	}

	public class StreetViewHolder
	{
		public TextView street;
		public ImageView arrow;
	}
	
	/**
	 * Builds the address key from the area fields plus the chosen street's native list index,
	 * which EditHouseActivity receives.
	 */
	public void sendAddressKeyToHouseActivity(int position)
	{
		Intent intent = new Intent(this, EditHouseActivity.class);
		intent.putExtra("prevMode", prevMode);
		intent.putExtra("addressKey", new ADDRESSKEY(stateCode, adminAreaCode, cityIndex, cityID, streetList.get(position).iStreetListIndex, areaLevel));

		if (isZipCode)
		{
			intent.putExtra("shortAreaName", m_strShortAreaName ); 			
		} 
		
		startActivity(intent);
	}
	
	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id)
	{
		// Positions at or past the data count belong to footer rows and are ignored.
		if (position >= streetList.size())
			return;
		sendAddressKeyToHouseActivity(position);
	}

	/**
	 * Leaves keyboard mode: hides the overlay, enables row clicks and drops focus. Focusability is
	 * turned off and restored after 500 ms, so the edit text cannot take focus again in that
	 * interval.
	 */
	public void outsideKeyboard(View v)
	{
		keyboardOutside.setVisibility(View.GONE);
		list.setOnItemClickListener(this);
		edittext.clearFocusAndHideKB();
		edittext.setFocusable(false);
		edittext.setFocusableInTouchMode(false);
		
	    Handler handler = new Handler();
		handler.postDelayed( new Runnable() {
			@Override
			public void run() {
				edittext.setFocusable(true);
				edittext.setFocusableInTouchMode(true);
			}
		}, 500 );
	}
	
	/**
	 * Enters keyboard mode: row clicks are disabled and the overlay is shown at once, while focus
	 * and the keyboard are requested 500 ms later.
	 */
	public void openKeyboard(View v)
	{
		list.setOnItemClickListener(null);

	    Handler handler = new Handler();
		handler.postDelayed( new Runnable() {
			@Override
			public void run() {
				edittext.setFocusable(true);
				edittext.setFocusableInTouchMode(true);
				
	    		edittext.requestFocusAndShowKB();
			}
		}, 500 );
		

		keyboardOutside.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Appends the next page of matches. With start 100, end 130 and count 0, the first call loads
	 * indexes 100 to 119 and sets count to 20. The next call sees 139 ≥ 130, clamps to 130, loads
	 * 120 to 130 and removes the "more" footer, giving 31 rows in all.
	 */
	public void setStreetData()
	{
		int nMark = m_nStartMark + m_nCurrentCount;
		int nNextDataCount = nMark + VIEW_FIRST - 1;
		if (nNextDataCount < m_nEndMark)
		{
			m_nCurrentCount += VIEW_FIRST;
			int footerViewCount = list.getFooterViewsCount();
			// The "more" footer is added only when no footer is present.
			if (footerViewCount <= 0)
			{
				list.addFooterView(footerMore);
			}
		} 
		else
		{
			int footerViewCount = list.getFooterViewsCount();
			if (footerViewCount >= 1)
			{
				list.removeFooterView(footerMore);
			} 
			
			nNextDataCount = m_nEndMark;
		}
		
		for (int i = nMark; i < nNextDataCount + 1; i++)
		{
			byte[] pszInBuffer = new byte[256];
			
			// Each street name is fetched from the native side by its index into a 256-byte buffer
			// and trimmed.
			EnNavCore2Activity.GetStreetListName(stateCode, adminAreaCode, areaLevel, i, pszInBuffer);
			
			streetList.add( new StreetInfo(i, StringUtil.bytesToString(pszInBuffer, 0, 256).trim()) );
		}
		
		adapter.notifyDataSetChanged();
		
		// A single street after loading skips the list and opens the house screen directly.
		if (streetList.size() == 1)
		{
			sendAddressKeyToHouseActivity(0);
		}
	}

	/**
	 * Back works in two stages: it first leaves keyboard mode, and only when that is already off
	 * does it return to the city screen and finish.
	 */
	public void back()
	{
		if ( keyboardOutside.getVisibility() == View.VISIBLE )
			outsideKeyboard(null);
		else
		{
			Intent intent = new Intent(this, EditCityActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			
			startActivity(intent);
			finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is handled here through back(), and the superclass does not see it.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK)
		{
			back();
			return false;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Binds rows to streetList and highlights the typed prefix of each name in red.
	 */
	class RowAdapter extends BaseAdapter
	{
		Activity context;
		
		public RowAdapter(Activity context)
		{
			super();
			this.context = context;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent)
		{
			StreetViewHolder holder = null;
			
			// Inflates a row only when there is no recycled view to reuse; its child views are
			// cached in the tag.
			if (v == null)
			{
				v = context.getLayoutInflater().inflate(R.layout.basic_listrow_text_arrow_white, null);
				
				holder = new StreetViewHolder();
				
				holder.street = (TextView)v.findViewById(R.id.text);
				holder.arrow = (ImageView)v.findViewById(R.id.arrow);
				
				v.setTag(holder);
			}
			else
			{
				holder = (StreetViewHolder)v.getTag();
			}
			
        	holder.street.setText( streetList.get(position).pszStreetName );
        	

			if ( streetList.get(position).equals(strNoList) )
			{
				holder.street.setText(strNoList);
				holder.arrow.setVisibility(View.GONE);					
				v.setEnabled(false);
			}
			else
			{
				SpannableStringBuilder sb = new SpannableStringBuilder(streetList.get(position).pszStreetName);
				String str = edittext.getText().toString();
				
	            str = str.replaceAll( "\\p{Space}", "" );

	            // Length of the highlighted prefix, counting spaces in the street name
	            int nSpaceCount = 0;
	            // Maps the space-free typed length to a length in the name. With "MainSt" typed
	            // and the name "Main St", the space at index 4 is skipped, so the count reaches 7
	            // and the span covers "Main St".
	            for (int j = 0; j < str.length(); j++)
				{
					while (streetList.get(position).pszStreetName.charAt(nSpaceCount) == ' ')
					{
						nSpaceCount++;
					}

					nSpaceCount++;
				}
	            
				// The span is added only when something is typed.
				if ( str.length() > 0 )
					sb.setSpan( new ForegroundColorSpan(getResources().getColor(R.color.textRed)), 0, nSpaceCount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        		
				holder.street.setText(sb);

				if ( holder.arrow.getVisibility() != View.VISIBLE )
				{
					holder.arrow.setVisibility(View.VISIBLE);
				}
				
				v.setEnabled(true);
			}
			
			// Every row is forced to the one-line list height.
			LayoutParams layoutParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.list_1line_height));
			v.setLayoutParams(layoutParams);

			return v;
		}
		
		@Override
		public int getCount()
		{
			return streetList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return streetList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}
	}

	/**
	 * Finds the city center. The search key is the city name with spaces removed, taken from
	 * mCityinfo in ZIP mode. If a range of matching centers is found, the first index of that
	 * range is used; otherwise index -1 is passed. x is read from offset 0 and y from offset 4 of
	 * the 8-byte result.
	 */
	private boolean setGo()
	{
		int pCityCenterStartIndex[] = new int[1];
		int pCityCenterEndIndex[] = new int[1];
		int pCityCenterIndex[] = new int[1];
		byte[] pBuffer = new byte[256];
		byte[] pCenterBuffer = new byte[8];
		
		String searchKeyword = (isZipCode) ? new String(mCityinfo.tszCityName).trim() : cityNameOrZipCode;

		searchKeyword = searchKeyword.replaceAll( "\\p{Space}", "" );
	
		int returnCode = EnNavCore2Activity.GetCityCenterIndexRange(stateCode, adminAreaCode, cityIndex, searchKeyword.getBytes(), pCityCenterStartIndex, pCityCenterEndIndex);
		if (returnCode == 0)
		{
			returnCode = EnNavCore2Activity.GetCityCenter(stateCode, adminAreaCode, cityIndex, pCityCenterStartIndex[0], pCityCenterIndex, pBuffer, pCenterBuffer);
			if (returnCode == 0)
			{
				lx = StringUtil.bytesToInt(pCenterBuffer, 0);
				ly = StringUtil.bytesToInt(pCenterBuffer, 4);
				return true;
			} 
		} 
		else
		{
			returnCode = EnNavCore2Activity.GetCityCenter(stateCode, adminAreaCode, cityIndex, -1, pCityCenterIndex, pBuffer, pCenterBuffer);
			if (returnCode == 0)
			{
				lx = StringUtil.bytesToInt(pCenterBuffer, 0);
				ly = StringUtil.bytesToInt(pCenterBuffer, 4);
				return true;
			} 
		}
		
		return false;
	}
	
	@Override
	public void titleLeftButtonClicked()
	{
		back();
	}
	
	/**
	 * Hides the keyboard, closes the slide menu when slideMenuOut is above 1, then after 400 ms
	 * returns to the main map with the activities above it cleared.
	 */
	@Override
	public void titleRightButtonClicked()
	{
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);

		if ( slideMenuOut > 1 )
			GlobalVariable.getInstance(this).navCoreActivity
					.outsideSlider(null);
		
	    Handler handler = new Handler();
		handler.postDelayed( new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(EditStreetActivity.this, EnNavCore2Activity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				
				startActivity(intent);
				finish();
				
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		}, 400 );
	}
	
	/**
	 * Shared extras for every go target: coordinates, display name and address.
	 */
	private void pushDataToIntent(Intent intent, ENPOINT start, AddressInfo info, String strName)
	{
		intent.putExtra("lx", start.x);
		intent.putExtra("ly", start.y);
		intent.putExtra("name", strName);
		intent.putExtra("address", info);
	}

	/**
	 * Each of the prevMode values 62, 101, 170, 121 and 102 sends the city center to its own
	 * screen and finishes. Any other value saves the point as a recent entry, then either shows it
	 * on the map or routes to it.
	 */
	public void btnGo(View v)
	{
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
		
		ENPOINT start = new ENPOINT(lx, ly);
		AddressInfo info = StringUtil.GetAddressInfoByEnpoint(start);
		String strName = cityNameOrZipCode + ", " + strStateAbb;
		
		if (prevMode == 62) 
		{
			Intent intent = new Intent(this, NewFavoriteActivity.class);
			pushDataToIntent(intent, start, info, strName);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			startActivity(intent);
			finish();
		}
		else if (prevMode == 101)
		{
			Intent intent = new Intent(this, CreateRouteActivity.class);
			pushDataToIntent(intent, start, info, strName);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			startActivity(intent);
			finish();
		}
		else if (prevMode == 170)
		{
			Intent intent = new Intent(this, EnNavCore2Activity.class);
			
			pushDataToIntent(intent, start, info, strName);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			
			startActivity(intent);
			finish();
		}
		else if (prevMode == 121)
		{
			Intent intent = new Intent(this, ItineraryMainActivity.class);
			pushDataToIntent(intent, start, info, strName);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			startActivity(intent);
			finish();
		}
		else if (prevMode == 102)
		{
			Intent intent = new Intent(this, DetourActivity.class);
			pushDataToIntent(intent, start, info, strName);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			startActivity(intent);
			finish();
		}
		else
		{
			PointInfo destination = new PointInfo(start.x, start.y, info, strName, null);
			RecentInfo recentInfo = new RecentInfo(destination);
			// Timestamp stored with the recent entry.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String formattedDate = df.format(Calendar.getInstance().getTime());
			
			recentInfo.setSaveDateString(formattedDate);
			
			RecentListDBManager.getRecentListDBManager(this).insertNewData(recentInfo);

			final EnNavCore2Activity navcore = GlobalVariable.getInstance(EditStreetActivity.this).navCoreActivity;
			Config c = GetConfig();
			
			String strFullAddress = destination.GetFullAddress();
			
			// With VIEWAFTERSEARCHING on, the main map is brought to the front showing the point,
			// named by its full address instead of the city and state.
			if ( c.VIEWAFTERSEARCHING ) {
				EnNavCore2Activity.bAnimationDisable = true;

				Intent intent = new Intent(this, EnNavCore2Activity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			
				navcore.m_nPrevMapMode = 17;
				EnNavCore2Activity.isLockCheck = true;
				
				navcore.changeLayout(4);
			
				 pushDataToIntent(intent, start, info, strFullAddress);
			
				 startActivity(intent);

			}
			else
			{
				PathIndex pathIndex = GetPathIndex();
				// A destination too close to the current path shows a warning dialog; the argument
				// is 1 when the path has via points.
				if ( EnNavCore2Activity.isTooNearPoint(new ENPOINT(destination.m_x, destination.m_y), pathIndex) ) {
					dialog = EnNavCore2Activity.getTooNearPointDialog(this, pathIndex.GetViaPointCount() > 0 ? 1 : 0);
					dialog.show();
				} else {
					// When getNavLinkConnected returns 30, the destination is written into the nav
					// link buffer under its lock. Otherwise it is set on the path index and a
					// route search starts through routingNotOnMainMap.
					if (EnNavCore2Activity.getNavLinkConnected() == 30) {
						
						EnNavCore2Activity.lockNavLinkBuffer();
						
						if (EnNavCore2Activity.start2WriteNavLinkBuffer((EnNavCore2Activity.sizeof(11)), 20992) == 0) {
							EnNavCore2Activity.write2NavLinkBuffer(StringUtil.ENPOINT2Byte(new ENPOINT(destination.m_x, destination.m_y)), EnNavCore2Activity.sizeof(11));
							EnNavCore2Activity.finish2WriteNavLinkBuffer();
						}
						
						// Unlock runs whether or not the write could start.
						EnNavCore2Activity.unlockNavLinkBuffer();
					} else {
						PathIndex pathIndex2 = GetPathIndex();
						pathIndex2.SetDestination(destination);
						
						navcore.FindRoute(EditStreetActivity.this, null, routingNotOnMainMap);
					}
				}
			}
		}
		
		
	}

    /**
     * Keeps any failure or progress dialog from routing in the dialog field, so it survives a
     * configuration change.
     */
    EnNavCore2Activity.OnRoutingCallback routingNotOnMainMap = new EnNavCore2Activity.OnRoutingCallback()
	{
		
		@Override
		public void onCreateRoutingFailedDialog(Dialog dialog)
		{
			EditStreetActivity.this.dialog = dialog;
		}
		
		@Override
		public void onCreateProgressDialog(Dialog dialog)
		{
			EditStreetActivity.this.dialog = dialog;
		}
		
		@Override
		public boolean onFinish(EnNavCore2Activity v)
		{
			return true;
		}
	};
	
	@Override
	public Object onRetainNonConfigurationInstance()
	{
		// A showing dialog is dismissed here and handed to the next instance, which reattaches and
		// shows it in onCreate.
		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
			return dialog;
		}
		
		return null;
	}
	
	/**
	 * Starts a new search: it clears the rows and both footers, resets the page count and asks the
	 * native side for the index range matching the key, using the postal code index in ZIP mode
	 * and the city index otherwise. On success the first page loads; on failure only the "no
	 * result" footer shows.
	 */
	public void setStreetList(String key)
	{
		streetList.clear();

		int footerViewCount = list.getFooterViewsCount();
		if (footerViewCount >= 1)
		{
			list.removeFooterView(footerMore);
		}
		
		footerViewCount = list.getFooterViewsCount();
		if (footerViewCount >= 1)
		{
			list.removeFooterView(footerNoResult);
		}
		
		int[] pStartLevelIndex = new int[1];
		int[] pEndLevelIndex = new int[1];
		
		m_nCurrentCount = 0;
		
		int returnCode = (isZipCode) ? EnNavCore2Activity.GetStreetListIndexRange(stateCode, adminAreaCode, areaLevel, m_nPostalCodeIndex, key.getBytes(), pStartLevelIndex, pEndLevelIndex)
									 : EnNavCore2Activity.GetStreetListIndexRange(stateCode, adminAreaCode, areaLevel, cityIndex, key.getBytes(), pStartLevelIndex, pEndLevelIndex);

		// Stored even when the lookup fails; they are read only through setStreetData on success
		// or from saved state.
		m_nStartMark = pStartLevelIndex[0];
		m_nEndMark = pEndLevelIndex[0];
		
		if (returnCode == 0)
		{
			setStreetData();
		}
		else
		{
			footerViewCount = list.getFooterViewsCount();
			if (footerViewCount <= 0)
				list.addFooterView(footerNoResult);
			
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Appends the next page using the current marks.
	 */
	public void btnMore(View v)
	{
		setStreetData();
	}
	
	public void initView()
	{
		// Both bottom bars get the info menu height.
		goto_citypoint.getLayoutParams().height = (int) getResources().getDimension(R.dimen.bottom_infomenu_height);
		edit_streetname.getLayoutParams().height = (int) getResources().getDimension(R.dimen.bottom_infomenu_height);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Any editor action leaves keyboard mode; returning false lets the default action handling
		// run too.
		outsideKeyboard(null);
		return false;
	}
	
    /**
     * Runnable that opens or leaves keyboard mode according to the flag it was built with.
     */
    private class KeyboardViewer implements Runnable
    {
    	private boolean isKeyBoardVisible;

    	public KeyboardViewer(boolean isKeyBoardVisible)
    	{
    		this.isKeyBoardVisible = isKeyBoardVisible;
    	}
		@Override
		public void run() 
 		{
			if (isKeyBoardVisible) openKeyboard(null);
			else outsideKeyboard(null);
		}
    }    
}
