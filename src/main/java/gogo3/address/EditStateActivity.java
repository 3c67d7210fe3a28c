/*
 * Shows a searchable list of administrative areas (states, provinces or countries, depending on
 * the build) and returns the one the user picks to the calling activity as a "stateInfo" extra
 * with RESULT_OK. onCreate loads every area once through getStateAll into strStateAll, and a
 * TextWatcher refills the shared stateList by prefix-matching the typed text; RowAdapter renders
 * stateList and tints the matched prefix. Choosing an area, by tapping or by narrowing the filter
 * to exactly one match, goes through sendStateInfoToCityActivity, which also persists it with
 * saveLastStateInfo. getLastStateInfo reads that file back, and falls back to the current GPS
 * position or the first search result when the file is missing or unreadable. openKeyboard and
 * outsideKeyboard switch between typing mode and list-click mode using a visible overlay view and
 * delayed focus changes.
 */
package gogo3.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.quavalio.POSITIONING_RESULT;
import com.quavalio.STATEINFO;
import com.util.LogUtil;
import com.util.OrientationControl;
import com.util.StringUtil;

import gogo3.definitions.Resource;
import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;
import gogo3.settings.status.DeviceMemoryManager;
import gogo3.view.BackEditText;
import gogo3.view.BackEditText.OnBackPressedListener;
import gogo3.view.ListBackgroundFill;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Implements OnItemClickListener so list taps select an area, but is registered as the list's
 * listener only while the keyboard is dismissed; OnEditorActionListener closes the keyboard on the
 * IME action.
 */
public class EditStateActivity extends EnActivity implements OnItemClickListener,OnEditorActionListener {

	private RowAdapter adapter;
	private ListView list;
	private BackEditText edittext;
	private View footer;
	/**
	 * The filtered list the adapter displays; row positions from clicks and from
	 * sendStateInfoToCityActivity index into it, so it must change only together with
	 * adapter.notifyDataSetChanged or a finish.
	 */
	private ArrayList<STATEINFO> stateList = new ArrayList<STATEINFO>();
	private View keyboardOutside;
	/**
	 * Full sorted area list read once in onCreate; the watcher filters it and InitList copies it
	 * back into stateList.
	 */
	public STATEINFO strStateAll[];
	private TextWatcher watcher;
	String strNoList;
	/**
	 * Byte stride of one area record in the buffer filled by GetAdminAreaInfo; getStateAll
	 * multiplies it by the record index to find each record's start.
	 */
	static final int ADMINAREAINFOSIZE = EnNavCore2Activity.sizeof(26);
	private ImageView input_del;
	private LinearLayout layout_address_state;
	/**
	 * Current usable screen size; each is increased by navigationBarHeight when the navigation bar
	 * is hidden, and the width is applied to layout_address_state.
	 */
	private int viewPortWidth;
	private int viewPortHeight;
	RelativeLayout edit_statename;

	/**
	 * Zero unless the platform dimension "navigation_bar_height" exists, which is only looked up
	 * on API 24 and later.
	 */
	private int navigationBarHeight = 0; //Navigation Bar의 Height
	
	@Override
	protected void onDestroy() {
		// Undoes the keep-screen-on flag added at the end of onCreate.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_activity_state);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		
		
		
		layout_address_state = (LinearLayout)findViewById(R.id.layout_address_state);
		edit_statename = (RelativeLayout)findViewById(R.id.edit_statename);
		// Must come after the edit_statename lookup above, since initView reads that view's layout
		// params.
		initView();
		strNoList = getString(R.string.NORESULT);
		list = (ListView) findViewById(R.id.list);
		edittext = (BackEditText) findViewById(R.id.editState);
		
		input_del = (ImageView)findViewById(R.id.input_del);
		// Clearing the text fires the watcher, which refills stateList with every area via
		// InitList.
		input_del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				input_del.setVisibility(View.INVISIBLE);
				edittext.setText("");
			}
		});
		
		String title_text = null;
		// Title and hint depend on Resource.TARGET_APP; any value other than the three branches
		// handled here falls back to the country title and hint.
		if(Resource.TARGET_APP == 0
				|| Resource.TARGET_APP == 6)
		{
			title_text = getString(R.string.STATEPROVINCE);
			edittext.setHint(R.string.ENTERSTATE);
		}
		else if(Resource.TARGET_APP == 18)
		{
			title_text = getString(R.string.STATE);
			edittext.setHint(R.string.ENTERSTATE);
		}
		else if(Resource.TARGET_APP == 8)
		{
			title_text = getString(R.string.MEX_STATE);
			edittext.setHint(R.string.ENTERSTATE);
		}
		else
		{
			title_text = getString(R.string.COUNTRY);
			edittext.setHint(R.string.COUNTRY);
		}
		setTitleBarText(title_text);
		
		
		keyboardOutside = findViewById(R.id.keyboardOutside);
		
		// The "no result" row starts attached; InitList detaches it once the full list is shown,
		// and the watcher re-attaches it when a filter matches nothing.
		footer = getLayoutInflater().inflate(R.layout.list_footer_noresult,
				null);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				(int) getResources().getDimension(R.dimen.list_1line_height));
		footer.setLayoutParams(params);
		list.addFooterView(footer);

		adapter = new RowAdapter(this);
		list.setAdapter(adapter);
		// Item clicks stay off until outsideKeyboard installs this activity as the listener, so
		// rows can't be picked while typing.
		list.setOnItemClickListener(null);
		list.setDivider(null);

		ListBackgroundFill listBackground = (ListBackgroundFill) findViewById(R.id.list_background);
		listBackground.makeBackground(list,
				ListBackgroundFill.LISTVIEW_FILL_WHITE,
				R.dimen.list_1line_height);
		// Must be loaded before the watcher is attached or InitList runs, since both iterate
		// strStateAll.
		strStateAll = getStateAll();
		
		edittext.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// The overlay check stops a second openKeyboard when openKeyboard itself
					// triggered this focus gain.
					if (keyboardOutside.getVisibility() != View.VISIBLE)
						openKeyboard(null);
				} else {
					outsideKeyboard(null);
				}
			}
		});
		
		edittext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				openKeyboard(null);
			}
		});
		edittext.setOnEditorActionListener(this);
		// A back press inside the edit text only closes the keyboard when typing mode is active;
		// otherwise nothing happens here.
		edittext.setOnBackPressed(new OnBackPressedListener() {
			@Override
			public void onBackPressed() {
				if (keyboardOutside.getVisibility() == View.VISIBLE)
				{
					outsideKeyboard(null);
				}
			}
		});
		// Refilters on every edit; it is attached only after the list is built (fresh start) or
		// after view state is restored, so restored text does not rebuild the list.
		watcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence searchKeyword, int arg1,
					int arg2, int arg3) {
				if(searchKeyword.length()>0)
				{
					input_del.setVisibility(View.VISIBLE);
				}
				else
				{
					input_del.setVisibility(View.INVISIBLE);
				}
				
				// outsideKeyboard makes the edit text unfocusable for 500 ms; edits arriving in
				// that window change the clear button but leave stateList alone.
				if(edittext.isFocusable())
				{
					// Cleared first because InitList and the matching loop below both append.
					stateList.clear();
	
					if (edittext.length() == 0) {
						InitList();
					} else {
						// Matching ignores all whitespace and case on both sides and compares
						// prefixes: typing "new y" becomes "newy", which matches a name "New York"
						// via "NewYork". The full name is tried first and the abbreviation only if
						// that failed, so isAdd keeps an area from being added twice.
						String keyStr = edittext.getText().toString().replaceAll("\\p{Space}","");
						for (STATEINFO state : strStateAll) {
							String stateName = state.tszStateName.replaceAll("\\p{Space}","");
							String stateAbbName = state.tszStateAbbName.replaceAll("\\p{Space}","");
							boolean isAdd = false;
							if (keyStr.length() <= stateName.length()) {
	
								if (stateName
										.substring(0, keyStr.length())
										.equalsIgnoreCase(keyStr)) {
									stateList.add(state);
									isAdd = true;
								}
							}
							if (!isAdd
									&& keyStr.length() <= stateAbbName.length()) {
								if (stateAbbName.substring(0, keyStr.length())
										.equalsIgnoreCase(keyStr)) {
									stateList.add(state);
									isAdd = true;
								}
							}
	
						}
	
						// No match keeps the footer attached so the "no result" row is shown.
						if (stateList.size() == 0) {
							if (list.getFooterViewsCount() <= 0)
								list.addFooterView(footer);
						} else {
							// Exactly one match selects it at once, which closes the keyboard,
							// returns the area and finishes the activity.
							if (stateList.size() == 1) {
								list.removeFooterView(footer);
								outsideKeyboard(null);
								sendStateInfoToCityActivity(0);
							} else {
								list.removeFooterView(footer);
								adapter.notifyDataSetChanged();
							}
						}
	
					} 
				}
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		};

		// After recreation the filtered list and footer state come from the bundle written by
		// onSaveInstanceState; the watcher is then attached in onRestoreInstanceState, after the
		// edit text has already restored its text.
		if (savedInstanceState != null) { // 화면회전 복귀
			stateList = (ArrayList<STATEINFO>) savedInstanceState.getSerializable("stateList");
			if (!savedInstanceState.getBoolean("isFooterVisible"))
				list.removeFooterView(footer);
		} else {
			InitList();
			edittext.addTextChangedListener(watcher);
		}
		adapter.notifyDataSetChanged();

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		viewPortWidth = StringUtil.getDisPlayWidth(EditStateActivity.this);
		viewPortHeight = StringUtil.getDisPlayHeight(EditStateActivity.this);

        final EnNavCore2Activity navcore = GlobalVariable.getInstance(EditStateActivity.this).navCoreActivity;

		// From API 24 the layout width follows the system UI: the navigation bar height is looked
		// up once and the listener recomputes the viewport on every visibility change.
		if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.N) {
			
			final View decorView = getWindow().getDecorView();
            Resources resources = getResources();
            int navigation_bar_height_id = resources.getIdentifier("navigation_bar_height", "dimen", "android");	            
            if (navigation_bar_height_id > 0) {
            	navigationBarHeight = resources.getDimensionPixelSize(navigation_bar_height_id);
            }
            
			decorView.setOnSystemUiVisibilityChangeListener
			(new View.OnSystemUiVisibilityChangeListener() {
					@Override
					public void onSystemUiVisibilityChange(int visibility) {
						
						viewPortWidth = StringUtil.getDisPlayWidth(EditStateActivity.this);
						viewPortHeight = StringUtil.getDisPlayHeight(EditStateActivity.this);
						
						// Visible system UI means normal mode; hidden navigation means mini mode,
						// where the bar's height is added to the width in landscape or the height
						// in portrait. For example a 1280-pixel-wide landscape screen with a
						// 96-pixel bar gives a viewport width of 1376.
						if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) { // Normal Mode
                            navcore.fullScreenMode = false; // Normal Mode 표시하기 위해서 false 셋팅해 준다.
                            changeOrientation();
                        } else if (visibility == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) { // Mini Mode
                            navcore.fullScreenMode = true; // Mini Mode를 표시하기 위해서 true 셋팅해 준다.
                            if (!OrientationControl.isPortrait(EditStateActivity.this)) { // 가로 화면일 경우
                            	viewPortWidth += navigationBarHeight;  // Navigation Bar 높이를 더 해준다.
                        	} else { // 세로 화면일 경우
                        		viewPortHeight += navigationBarHeight; // Navigation Bar 높이를 더 해준다.
                        	}
                            changeOrientation(viewPortWidth);
                        }
						
						// Copies the current params so other layout values are kept and only the
						// width changes.
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layout_address_state.getLayoutParams());
						params.width = viewPortWidth;
						layout_address_state.setLayoutParams(params);
						}
			});

			//최초 실행 시 Mini 모드일 경우
			if (navcore.fullScreenMode) {
				// Applies the same size adjustment once at start-up when the shared navcore state
				// already says mini mode, since the listener only fires on later changes.
				if (!OrientationControl.isPortrait(EditStateActivity.this)) { // 가로 화면일 경우
					viewPortWidth += navigationBarHeight;
				} else { // 세로 화면일 경우
					viewPortHeight += navigationBarHeight;
				}
		    	changeOrientation(viewPortWidth);
			}
			else {
				changeOrientation();
			}
	    	
	    	//레이아웃 폭을 화면 폭에 맞춘다.
	    	LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(layout_address_state.getLayoutParams());
			params1.width = viewPortWidth;
			layout_address_state.setLayoutParams(params1);
        }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		// Closes the keyboard overlay before the activity leaves the foreground.
		if (keyboardOutside.getVisibility() == View.VISIBLE)
			outsideKeyboard(null);
	}

	
	/**
	 * Appends every area without clearing, so callers must pass an empty stateList (fresh in
	 * onCreate, cleared in the watcher). It also detaches the "no result" footer because the full
	 * list is never empty unless strStateAll is.
	 */
	public void InitList() { // 전체 목록 초기화
		for (int i = 0; i < strStateAll.length; i++) {
			stateList.add(strStateAll[i]);
		}
		if (list.getFooterViewsCount() > 0)
			list.removeFooterView(footer);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("stateList", stateList);
		// A footer count of 1 means the "no result" row is showing; onCreate uses this to decide
		// whether to detach it after recreation.
		outState.putBoolean("isFooterVisible", list.getFooterViewsCount() == 1);
		outState.putBoolean("isKeyBoardVisible", edittext.hasFocus());
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		edittext.addTextChangedListener(watcher);
	}

	/**
	 * Leaves typing mode: hides the overlay, enables row clicks, hides the keyboard, and keeps the
	 * edit text unfocusable for 500 ms. During that time the focus listener can't reopen the
	 * keyboard and the watcher skips filtering.
	 */
	public void outsideKeyboard(View v) { // 키보드 퇴장
		keyboardOutside.setVisibility(View.GONE);
		list.setOnItemClickListener(this);
		edittext.clearFocusAndHideKB();
		edittext.setFocusable(false);
		edittext.setFocusableInTouchMode(false);

		new Handler().postDelayed(new Runnable() {
			public void run() {
				edittext.setFocusable(true);
				edittext.setFocusableInTouchMode(true);
			}
		}, 500);
	}

	/**
	 * Enters typing mode: row clicks are disabled and the overlay shown immediately, while focus
	 * and the soft keyboard follow 500 ms later. Because the overlay is already visible, the focus
	 * listener won't call openKeyboard again.
	 */
	public void openKeyboard(View v) { // 키보드 등장
		list.setOnItemClickListener(null);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				edittext.setFocusable(true);
				edittext.setFocusableInTouchMode(true);
				edittext.requestFocusAndShowKB();
			}
		}, 500);
		keyboardOutside.setVisibility(View.VISIBLE);
	}

	 /**
	  * The position indexes stateList, not strStateAll. The result is set before finish, and the
	  * selection is written to lastadmin.dat so getLastStateInfo returns it next time.
	  */
	 public void sendStateInfoToCityActivity(int _position)
	 {//상태 정보를 전송
		STATEINFO mSelectedState = stateList.get(_position);
        
        Intent intent = new Intent();
		intent.putExtra("stateInfo", mSelectedState);
		this.setResult(Activity.RESULT_OK, intent);
		finish();
		
		saveLastStateInfo(mSelectedState, this);
	 }
	 
	 /**
	  * Cached row views, stored as the row's tag so recycled rows skip findViewById.
	  */
	 public class StateViewHolder {
		public ImageView flag;
		public ImageView arrow;
		public TextView state;
	}
	/**
	 * Reads the outer stateList directly, so its count and rows follow whatever the watcher or
	 * InitList last put there.
	 */
	class RowAdapter extends BaseAdapter {

		Activity context;

		public RowAdapter(Activity context) {
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			StateViewHolder holder;

			if (convertView == null) {
				convertView = context.getLayoutInflater().inflate(
						R.layout.country_listrow_icon_text_arrow_white, null);

				holder = new StateViewHolder();
				holder.flag = (ImageView) convertView
						.findViewById(R.id.image);
				holder.arrow = (ImageView)convertView.findViewById(R.id.arrow);
				holder.state = (TextView) convertView.findViewById(R.id.text);

				
				convertView.setTag(holder);

			} else {
				holder = (StateViewHolder) convertView.getTag();
			}
			
			// The matched prefix is tinted red by counting one character per typed non-space
			// character and skipping a single space before each. For key "NewY" on "New York" the
			// cursor goes 1, 2, 3, then skips the space at index 3 and lands on 5, so "New Y" is
			// tinted.
			String stateFullName = stateList.get(position).getStateInfoString();
			holder.state.setText(stateFullName);
			
			String key= edittext.getText().toString().replaceAll("\\p{Space}","");
			if(key.length()>0){
				SpannableStringBuilder sb = new SpannableStringBuilder(holder.state.getText().toString());
				int cursor=0;
				
				for (int i=0; i<key.replaceAll("\\p{Space}","").length(); i++){
					if(stateFullName.charAt(cursor)==' '){
						cursor++;
					}
					cursor++;
				}
				
				sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textRed)), 0, cursor, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.state.setText(sb);
			}
			
			if(holder.flag.getVisibility() != View.VISIBLE) holder.flag.setVisibility(View.VISIBLE);
			
			if(holder.arrow.getVisibility() != View.VISIBLE) holder.arrow.setVisibility(View.VISIBLE);
			
			// getFlagImage returns 0 for unknown packages, and then the image is left unchanged.
			int flagImg = getFlagImage(EditStateActivity.this, stateList.get(position).wCountryCode, stateList.get(position).ulAdminAreaCode);
			if(flagImg != 0)
				holder.flag.setImageResource(flagImg);

			// Fixes every row to the one-line height, matching the footer and the background
			// filler.
			int height = (int) (context.getResources().getDimension(
					R.dimen.list_1line_height));
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, height));

			return convertView;
		}

		@Override
		public int getCount() {
			return stateList.size();
		}

		@Override
		public Object getItem(int position) {
			return stateList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}

	/**
	 * Runnable that opens the keyboard when built with true and closes it when built with false.
	 */
	private class KeyboardViewer implements Runnable {
		private boolean isKeyBoardVisible;

		public KeyboardViewer(boolean b) {
			isKeyBoardVisible = b;
		}

		public void run() {
			if (isKeyBoardVisible)
				openKeyboard(null);
			else
				outsideKeyboard(null);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The footer sits after the last data row, so its position would be out of range for
		// stateList; footer taps are ignored.
		if (view == footer)
			return;
        sendStateInfoToCityActivity(position);
	}

	/**
	 * Any IME action closes the keyboard; returning false leaves the event unconsumed.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		outsideKeyboard(null);
		return false;
	}
	@Override
	public void titleLeftButtonClicked() {
		back();
	}

	/**
	 * Hides the soft keyboard, closes the slide menu when slideMenuOut is above 1, then after 400
	 * ms returns to the main activity. CLEAR_TOP and SINGLE_TOP are separate bit flags, so adding
	 * them gives the same value as OR-ing them.
	 */
	@Override
	public void titleRightButtonClicked() {
		//키보드 사라지게 하자.
		InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		mInputMethodManager.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
		
		if (slideMenuOut > 1) {
			GlobalVariable.getInstance(this).navCoreActivity.outsideSlider(null);
		}
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent mIntent = new Intent(EditStateActivity.this, EnNavCore2Activity.class);
				mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP+Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(mIntent);
				EditStateActivity.this.finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		}, 400);
	}
	
	/**
	 * Back first leaves typing mode; only a second back, with the overlay gone, finishes without
	 * setting a result.
	 */
	public void back() {
		if (keyboardOutside.getVisibility() == View.VISIBLE)
			outsideKeyboard(null);
		else
			finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key presses always go to back() and never reach the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}


/*
 * 
 * -----------------------------Device 저장된 정보 Access 및 Write 및 Update----------------------------------------
 * 
 */
	 public static STATEINFO[] getStateAll(){
		// Asks the native core for the number of areas, fills one buffer with all records, then
		// decodes each record at i * ADMINAREAINFOSIZE. Fields are read in order (country code,
		// dataset id, area code, a 64-byte name, a 100-byte language name, an 8-byte
		// abbreviation), with the offset advanced by the sizeof values. Strings use the platform
		// default charset, and trim also strips trailing NUL padding because it removes every char
		// up to U+0020.
		int adminAreaCount = EnNavCore2Activity.GetDatasetNumber();
		STATEINFO[] adminAreaArray = new STATEINFO[adminAreaCount];
		byte[] data = new byte[ADMINAREAINFOSIZE * adminAreaCount];
		int dataOffset;
		EnNavCore2Activity.GetAdminAreaInfo(data);
		for (int i = 0; i < adminAreaCount; i++) {
			dataOffset = 0;
			adminAreaArray[i] = new STATEINFO();
			adminAreaArray[i].wCountryCode = StringUtil.bytesToShort(data, ADMINAREAINFOSIZE * i + dataOffset);
			dataOffset += EnNavCore2Activity.sizeof(2);
			adminAreaArray[i].wDatasetID = StringUtil.bytesToShort(data, ADMINAREAINFOSIZE * i + dataOffset);
			dataOffset += EnNavCore2Activity.sizeof(2);
			adminAreaArray[i].ulAdminAreaCode = StringUtil.bytesToInt(data, ADMINAREAINFOSIZE * i + dataOffset);
			dataOffset += EnNavCore2Activity.sizeof(3);
			adminAreaArray[i].tszStateName = new String(data, ADMINAREAINFOSIZE * i + dataOffset, 64).trim();
			dataOffset += 64 * EnNavCore2Activity.sizeof(1);
			adminAreaArray[i].tszStateNameSyncWithLanguage = new String(data, ADMINAREAINFOSIZE * i + dataOffset, 100).trim();
			dataOffset += 100 * EnNavCore2Activity.sizeof(1);
			adminAreaArray[i].tszStateAbbName = new String(data, ADMINAREAINFOSIZE * i + dataOffset, 8).trim();
		}
		// Sorted case-insensitively by the displayed string, so list order and
		// getStateInfoByDatasetId's fallback to the first entry both follow this order.
		Arrays.sort(adminAreaArray, new Comparator<STATEINFO>() {
			@Override
			public int compare(STATEINFO lhs, STATEINFO rhs) {
				return lhs.getStateInfoString().compareToIgnoreCase(rhs.getStateInfoString());
			}
		});
		return adminAreaArray;
	}
	
	//Device에 저장된 정보 가져오기
	public static STATEINFO getLastStateInfo(Context _context)
	{
		STATEINFO _lastStateInfo = null;
		// Stored under the device memory path in user/log; a missing or zero-length file is
		// treated like no saved choice.
		File inFile = new File(DeviceMemoryManager.loadMemoryPath(_context) + "/user/log/lastadmin.dat");
		if(!inFile.exists() || inFile.length() <= 0) {
			// Without a saved area, the current position is tried first: a 0 return from
			// GetCurrentPosResult and then from getAdminAreaInfoUsingCoordinate counts as success,
			// and the dataset id and area code are resolved against the full list.
			POSITIONING_RESULT m_currentResult = new POSITIONING_RESULT();
			if(EnNavCore2Activity.GetCurrentPosResult(m_currentResult, 1) == 0)
			{
				
				short datasetIDs[] = new short[1];
				int adminAreaCodes[] = new int[1];
				if(EnNavCore2Activity.getAdminAreaInfoUsingCoordinate(m_currentResult.ptResult, datasetIDs, adminAreaCodes) == 0)
				{
					_lastStateInfo = getStateInfoByDatasetId(datasetIDs[0], adminAreaCodes[0]);
				}
			}
			//현재 위치가 nil이면 국내에서 가장 먼저 나오는 걸로 임의 셋팅
			if(_lastStateInfo == null)
			{
				//키워드를 빈 문자열로 넣기
				byte[] data = EnNavCore2Activity.searchAdminAreaInfo("");
				if(data != null)
				{
					_lastStateInfo = new STATEINFO();
					_lastStateInfo.wCountryCode = StringUtil.bytesToShort(data, 0);
					_lastStateInfo.wDatasetID = StringUtil.bytesToShort(data, 2);
					_lastStateInfo.ulAdminAreaCode = StringUtil.bytesToInt(data, 4);
					_lastStateInfo.tszStateName = new String(data, 8, 64).trim();
					_lastStateInfo.tszStateNameSyncWithLanguage = new String(data, 72, 100).trim();
					_lastStateInfo.tszStateAbbName = new String(data, 172, 8).trim();
				}
			}
			// Whatever was found is saved so later calls read the file instead of querying the
			// core again.
			if(_lastStateInfo != null) saveLastStateInfo(_lastStateInfo, _context);
		}
		else {
			DataInputStream dis = null;
			try {
				dis = new DataInputStream(new FileInputStream(inFile));
				// Read order must match saveLastStateInfo exactly: three ints, then three
				// modified-UTF-8 strings.
				int countryCode = dis.readInt();
				int datasetId = dis.readInt();
				int admincode = dis.readInt();
				String statename = dis.readUTF();
				String stateNameSync = dis.readUTF();
				String abbName = dis.readUTF();

				_lastStateInfo = new STATEINFO(countryCode, datasetId, admincode, statename, stateNameSync, abbName);
			}
			catch(Exception e)
			{
				// A corrupt or truncated file takes the same fallback path as a missing one and
				// then overwrites the file.
				LogUtil.logException(e);
				
				POSITIONING_RESULT m_currentResult = new POSITIONING_RESULT();
				if(EnNavCore2Activity.GetCurrentPosResult(m_currentResult, 1) == 0)
				{
					
					short datasetIDs[] = new short[1];
					int adminAreaCodes[] = new int[1];
					if(EnNavCore2Activity.getAdminAreaInfoUsingCoordinate(m_currentResult.ptResult, datasetIDs, adminAreaCodes) == 0)
					{
						_lastStateInfo = getStateInfoByDatasetId(datasetIDs[0], adminAreaCodes[0]);
					}
				}
				//현재 위치가 nil이면 국내에서 가장 먼저 나오는 걸로 임의 셋팅
				if(_lastStateInfo == null)
				{
					//키워드를 빈 문자열로 넣기
					byte[] data = EnNavCore2Activity.searchAdminAreaInfo("");
					if(data != null)
					{
						_lastStateInfo = new STATEINFO();
						_lastStateInfo.wCountryCode = StringUtil.bytesToShort(data, 0);
						_lastStateInfo.wDatasetID = StringUtil.bytesToShort(data, 2);
						_lastStateInfo.ulAdminAreaCode = StringUtil.bytesToInt(data, 4);
						_lastStateInfo.tszStateName = new String(data, 8, 64).trim();
						_lastStateInfo.tszStateNameSyncWithLanguage = new String(data, 72, 100).trim();
						_lastStateInfo.tszStateAbbName = new String(data, 172, 8).trim();
					}
				}
				if(_lastStateInfo != null) saveLastStateInfo(_lastStateInfo, _context);
			}
			finally {
				try {
					if(dis != null) dis.close();
				} catch (IOException e) {
					LogUtil.logException("DataInputStream Close Fail");
				}
			}
		}
		// Null only when every lookup and the fallback search failed.
		return _lastStateInfo;
	}
	
	/**
	 * Overwrites lastadmin.dat with the three codes widened to int and the three strings; the
	 * user/log directory is not created here, and any failure is only logged.
	 */
	public static void saveLastStateInfo(STATEINFO _stateInfo, Context _context)
	{
		if(_stateInfo == null) 
			return;
		
		
		File saveDir;
		File outFile;
		saveDir = new File(DeviceMemoryManager.loadMemoryPath(_context) + "/user/log");
		outFile = new File(saveDir, "lastadmin.dat");
		
		DataOutputStream dos = null;
		try{
			dos = new DataOutputStream(new FileOutputStream(outFile));
			dos.writeInt(_stateInfo.wCountryCode);
			dos.writeInt(_stateInfo.wDatasetID);
			dos.writeInt(_stateInfo.ulAdminAreaCode);
			dos.writeUTF(_stateInfo.tszStateName);
			dos.writeUTF(_stateInfo.tszStateNameSyncWithLanguage);
			dos.writeUTF(_stateInfo.tszStateAbbName);
		}catch(Exception e)
		{
			LogUtil.logException("IOException : " + e);
		}
		finally {
			try
			{
				if(dos != null) dos.close();
			}
			catch (IOException e) {
				LogUtil.logException("IOException : DataOutputStream close Fail");
			}
		}
	}
	
	//DatasetId로 STATEINFO 찾아주기
	public static STATEINFO getStateInfoByDatasetId(int _dataSetId, int _statecode)
	{
		// Decodes the whole list through getStateAll on every call. An entry must match both the
		// dataset id and the area code; otherwise the first entry in sorted order is returned, or
		// null if the core reports no areas.
		STATEINFO[] stateList = getStateAll();
		for(STATEINFO state : stateList)
		{
			if(state.wDatasetID == _dataSetId && state.ulAdminAreaCode == _statecode)
			{
				return state;
			}
		}
		if(stateList.length > 0)
			return stateList[0];
		return null;
	}
	
	//국기 이미지 받아오기
	public static int getFlagImage(Context context, int countryCode, int areaCode) {
		
		// The flag is chosen by the application's package name: some packages use one fixed flag,
		// others choose by country code or by area code, and an unknown package returns 0. In the
		// area-code switches the default branch gives the flag for any code not listed.
		int flagId = 0;
		String packageName = context.getApplicationContext().getPackageName();

		if(packageName.equals("gogo3.ennavcore2") || packageName.equals("com.namsung.axxerarv") || packageName.equals("com.namsung.axxerarvs")){
			if(countryCode == 3){//캐나다일 때만 캐나다 국기
					flagId = R.drawable.icon_flag_canada;
			}
			else {
				flagId = R.drawable.icon_flag_usa;
			}
		}
		else if(packageName.equals("gogo3.enau")){
			if(areaCode == 131072 || areaCode == 26345472){
				flagId = R.drawable.icon_flag_australia;
			}
			else {
				flagId = R.drawable.icon_flag_newzealand;
			}
		}
		else if(packageName.equals("gogo3.enbr")){
			flagId = R.drawable.icon_flag_brazil;
		}
		else if(packageName.equals("gogo3.enee")){
			
			switch(areaCode){
			case 3538944://Albania
			case 8257536:
				flagId = R.drawable.icon_flag_albania;
				break;
			case 16121856://Turkey
				flagId = R.drawable.icon_flag_turkey;
				break;
			case 3604480://Belarus
				flagId = R.drawable.icon_flag_belarus;
				break;
			case 3276800://Bulgaria
				flagId = R.drawable.icon_flag_bulgaria;
				break;
			case 7995392://Greece
				flagId = R.drawable.icon_flag_greece;
				break;
			case 1638400://Czech Republic
				flagId = R.drawable.icon_flag_czech_republic;
				break;
			case 1703936://Slovakia
				flagId = R.drawable.icon_flag_slovakia;
				break;
			case 3342336://Romania
				flagId = R.drawable.icon_flag_romania;
				break;
			case 2949120://Croatia
				flagId = R.drawable.icon_flag_croatia;
				break;
			case 3407872://Bosnia-Herzegovina
				flagId = R.drawable.icon_flag_bosnia_herzegovina;
				break;
			case 1966080://Hungary
				flagId = R.drawable.icon_flag_hungary;
				break;
			case 2424832://Lithuania
				flagId = R.drawable.icon_flag_lithuania;
				break;
			case 2359296://Latvia
				flagId = R.drawable.icon_flag_latvia;
				break;
			case 2818048://Poland
				flagId = R.drawable.icon_flag_poland;
				break;
			case 2490368://Macedonia
				flagId = R.drawable.icon_flag_macedonia;
				break;
			case 3080192://Serbia
				flagId = R.drawable.icon_flag_serbia;
				break;
			case 3997696://Kosovo
				flagId = R.drawable.icon_flag_kosovo;
				break;
			case 8388608://Moldova
				flagId = R.drawable.icon_flag_moldova;
				break;
			case 2621440://Montenegro
			case 17104896:
				flagId = R.drawable.icon_flag_montenegro;
				break;
			case 3145728://Slovenia
				flagId = R.drawable.icon_flag_slovenia;
				break;
			case 3014656://Estonia
				flagId = R.drawable.icon_flag_estonia;
				break;
			case 13565952://Azerbaijan
				flagId = R.drawable.icon_flag_azerbaijan;
				break;
			default:
				flagId = R.drawable.icon_flag_ukraine;
				break;
			}
			
		}
		else if(packageName.equals("gogo3.enwe")){
			switch(areaCode){
			case 655360://Vatican
					flagId = R.drawable.icon_flag_vatican;
				break;
			case 8126464://Channel Islands
				flagId = R.drawable.icon_flag_channel_islands;
				break;
			case 2555904://Malta
				flagId = R.drawable.icon_flag_malta;
				break;
			case 2883584://Gibraltar
				flagId = R.drawable.icon_flag_gibraltar;
				break;
			case 8060928://Isle of Man
				flagId = R.drawable.icon_flag_isle_of_man;
				break;
			case 1048576://Monaco
				flagId = R.drawable.icon_flag_monaco;
				break;
			case 1179648://Spain
				flagId = R.drawable.icon_flag_spain;
				break;
			case 1507328://Ireland
				flagId = R.drawable.icon_flag_ireland;
				break;
			case 393216://Netherlands
				flagId = R.drawable.icon_flag_netherlands;
				break;
			case 458752://Luxembourg
				flagId = R.drawable.icon_flag_luxembourg;
				break;
			case 1310720://Andorra
				flagId = R.drawable.icon_flag_andorra;
				break;
			case 7012352://Sweden
				flagId = R.drawable.icon_flag_sweden;
				break;
			case 2097152://Portugal
				flagId = R.drawable.icon_flag_portugal;
				break;
			case 524288://Switzerland
				flagId = R.drawable.icon_flag_switzerland;
				break;
			case 983040://Liechtenstein
				flagId = R.drawable.icon_flag_liechtenstein;
				break;
			case 196608://Germany
				flagId = R.drawable.icon_flag_germany;
				break;
			case 589824://Austria
				flagId = R.drawable.icon_flag_austria;
				break;
			case 65536://Italy
				flagId = R.drawable.icon_flag_italy;
				break;
			case 1114112://San Marino
				flagId = R.drawable.icon_flag_san_marino;
				break;
			case 1245184://Finland
				flagId = R.drawable.icon_flag_finland;
				break;
			case 7077888://Denmark
				flagId = R.drawable.icon_flag_denmark;
				break;
			case 7864320://Norway
				flagId = R.drawable.icon_flag_norway;
				break;
			case 327680://Belgium
				flagId = R.drawable.icon_flag_belgium;
				break;
			case 131072://France
				flagId = R.drawable.icon_flag_france;
				break;
			default:
				flagId = R.drawable.icon_flag_unitedkingdom;
				break;
			}
			
		}
		else if(packageName.equals("gogo3.encn")){
			flagId = R.drawable.icon_flag_china;
		}
		else if(packageName.equals("gogo3.enmx")){
			flagId = R.drawable.icon_flag_mexico;
		}
		else if(packageName.equals("gogo3.ensa")){
			switch(areaCode){
			case 35323904://Uruguay
				flagId = R.drawable.icon_flag_uruguay;
				break;
			case 34799616://Paraguay
				flagId = R.drawable.icon_flag_paraguay;
				break;
			case 32899072://Argentina
				flagId = R.drawable.icon_flag_argentina;
				break;
			case 33357824://Chile
				flagId = R.drawable.icon_flag_chile;
				break;
			case 33226752:
			default:
				flagId = R.drawable.icon_flag_brazil;
				break;
			}
		}
		else if(packageName.equals("gogo3.enru")){
			flagId = R.drawable.icon_flag_russia;
		}
		else if(packageName.equals("gogo3.ense") || packageName.equals("gogo3.enth")){
			switch(areaCode){
			case 15073280://Malaysia
				flagId = R.drawable.icon_flag_malaysia;
				break;
			case 13172736://Singapore
				flagId = R.drawable.icon_flag_singapore;
				break;
			case 14286848://Indonesia
				flagId = R.drawable.icon_flag_indonesia;
				break;
			default://Thailand
				flagId = R.drawable.icon_flag_thailand;
				break;
			}
		}
		else if(packageName.equals("gogo3.enoa")){
			switch(areaCode){
			case 19988480://Botswana
				flagId = R.drawable.icon_flag_botswana;
				break;
			case 21364736://Lesotho
				flagId = R.drawable.icon_flag_lesotho;
				break;
			case 21954560://Mozambique
				flagId = R.drawable.icon_flag_mozambique;
				break;
			case 22020096://Namibia
				flagId = R.drawable.icon_flag_namibia;
				break;
			case 22675456://Swaziland
				flagId = R.drawable.icon_flag_swaziland;
				break;
			default://South Africa
				flagId = R.drawable.icon_flag_southafrica;
				break;
			}
		}
		else if(packageName.equals("gogo3.enin")){
			flagId = R.drawable.icon_flag_india;
		}
		else if(packageName.equals("gogo3.enil")){
			flagId = R.drawable.icon_flag_israel;
		}
		else if(packageName.equals("gogo3.enme")){
			switch(areaCode){
			// Default shares this branch, so every code not listed below gets this flag.
			case 7667712://United Arab Emirates
			default:
				flagId = R.drawable.icon_flag_uae;
				break;
			case 7536640://Saudi Arabia
				flagId = R.drawable.icon_flag_saudiarabia;
				break;
			case 7733248://Bahrain
				flagId = R.drawable.icon_flag_bahrain;
				break;
			case 7929856://Oman
				flagId = R.drawable.icon_flag_oman;
				break;
			case 7798784://Qatar
				flagId = R.drawable.icon_flag_qatar;
				break;
			case 14942208://Lebanon
				flagId = R.drawable.icon_flag_lebanon;
				break;
			case 13303808://Jordan
				flagId = R.drawable.icon_flag_jordan;
				break;
			case 1572864://Kuwait
				flagId = R.drawable.icon_flag_kuwait;
				break;
			}
		}
		else if(packageName.equals("gogo3.ennf")){
			switch(areaCode){
			case 21889024://Morocco
				flagId = R.drawable.icon_flag_morocco;
				break;
			case 22872064://Tunisia
				flagId = R.drawable.icon_flag_tunisia;
				break;
			case 22609920://Sudan
				flagId = R.drawable.icon_flag_sudan;
				break;
			case 21495808://Libya
				flagId = R.drawable.icon_flag_libya;
				break;
			case 20643840://Egypt
				flagId = R.drawable.icon_flag_egypt;
				break;
			default://United States
				flagId = R.drawable.icon_flag_usa;
				break;
			}
			
		}
		
		return flagId;
	}
		
	//Init View
	public void initView()
	{
		// Called from onCreate after edit_statename is assigned; only the height changes, to the
		// bottom info menu height.
		android.widget.LinearLayout.LayoutParams params = null;
	
		params = new android.widget.LinearLayout.LayoutParams(edit_statename.getLayoutParams());
		params.height = (int) getResources().getDimension(R.dimen.bottom_infomenu_height);
		edit_statename.setLayoutParams(params);
	}
	
}
