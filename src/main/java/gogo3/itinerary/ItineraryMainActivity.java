/*
 * Shows one saved itinerary, a list of stops picked by its index in ItineraryMgr's list, and lets
 * the user reorder or delete stops, add stops from search screens, rename or delete the itinerary,
 * and start a route search over the stops. Row taps open EditOptionActivity, whose result codes
 * rearrange object.items in onActivityResult; stops found by a search started here come back
 * through onNewIntent. Two bottom option menus and a top rename bar slide in and out, and their
 * animation listeners flip the isOptions1Visible, isOptions2Visible and isSaveVisible flags, so
 * one animation opens or closes a panel depending on those flags. The flags, clickedMenu and
 * position survive recreation through onSaveInstanceState. On API 24 and later, the root layout
 * width follows the display, plus the navigation bar height in full-screen mode.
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
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.config.Config;
import com.quavalio.AddressInfo;
import com.quavalio.ENPOINT;
import com.util.CustomDialog;
import com.util.OrientationControl;
import com.util.StringUtil;

import gogo3.address.EditCityActivity;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;
import gogo3.poi.POIMainActivity;
import gogo3.route.PathIndex;
import gogo3.view.BackEditText;
import gogo3.view.ListBackgroundFill;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ItineraryMainActivity extends AbstractItineraryActivity
{
	/**
	 * Root layout whose width is set to viewPortWidth on API 24 and later.
	 */
	private LinearLayout mainLayout;
	
	/**
	 * The itinerary being shown. When Init finds it, this is the same instance held in
	 * ItineraryMgr's list, so changes to items or name also change that list entry.
	 */
	private ItineraryObj object;
	private View OptionsMenuAdd;
	private View OptionsMenuSettings;
	/**
	 * Overlay shown behind any open option menu or rename bar, and hidden again when that panel
	 * closes.
	 */
	private View outsideOption;
	public RelativeLayout option_settings_first;  //이름 바꾸기
	public RelativeLayout option_add_first;	// 경유지 추가
	private ListView list;

	private View addTab;
	private View doneTab;
	
	RelativeLayout option_layout1_first;
	RelativeLayout option_layout1_second;
	RelativeLayout option_layout1_third;
	RelativeLayout option_layout2_first;
	RelativeLayout option_layout2_second;
	RelativeLayout option_layout2_third;
	RelativeLayout option_layout2_fourth;

	private Animation menuIn, menuOut;
	/**
	 * 1 means the settings menu was opened last and 2 means the add menu. The shared
	 * ItineraryAnimationListner treats any value other than 1 as the add menu.
	 */
	private int clickedMenu;
	private View saveTab;
	private Animation saveIn, saveOut;

	private Dialog dialog;
	private int position;

	private boolean isOptions1Visible = false;
	private boolean isOptions2Visible = false;
	private boolean isSaveVisible = false;
	/**
	 * Set before a search screen is started, so onNewIntent only adds a stop when this screen
	 * asked for one.
	 */
	private boolean isSearchClicked = false;

	/**
	 * Result codes that EditOptionActivity returns for REQUEST_EDIT, each paired with a "position"
	 * extra naming the row.
	 */
	public static final int RESULT_DELETE 		= 10;
	public static final int RESULT_MOVEUP 		= 11;
	public static final int RESULT_MOVEDOWN 	= 12;
	public static final int RESULT_DEST 		= 13;
	public static final int REQUEST_EDIT = 5;
	public BackEditText editText;
	public ImageView input_del;
	public Button btn_save;
 	private int viewPortWidth;
	private int viewPortHeight = 0;
	
    @Override
    protected void onDestroy()
    {
    	// Undoes the keep-screen-on flag that onCreate adds.
    	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
     	// Captured by the system-UI listener below, which updates navcore.fullScreenMode.
     	EnNavCore2Activity navcore = GlobalVariable.getInstance(this).navCoreActivity;     	
     	
    	setContentView(R.layout.itinerary_activity_main);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
     	
     	mainLayout = (LinearLayout)findViewById(R.id.layout_itinerary_main);
     	
    	OptionsMenuSettings = findViewById(R.id.optionsMenu1);
        OptionsMenuAdd = findViewById(R.id.optionsMenu2);
		outsideOption = findViewById(R.id.outsideOptions);
		option_settings_first = (RelativeLayout) findViewById(R.id.option_settings_first);
		option_add_first = (RelativeLayout) findViewById(R.id.option_add_first);
		addTab = findViewById(R.id.btn_center);
		doneTab = findViewById(R.id.btn_right);

		final View underbar_saveedit;
		underbar_saveedit = findViewById(R.id.underbar_saveedit);
		editText = (BackEditText) findViewById(R.id.saveEdit);
		editText.addTextChangedListener(watcher);
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				// Both branches set the same underline image, so focus changes leave it unchanged.
				if (b) {
					((ImageView) underbar_saveedit).setImageResource(R.drawable.input_line_h);
				} else {
					((ImageView) underbar_saveedit).setImageResource(R.drawable.input_line_h);
				}
			}
		});
		input_del = (ImageView) findViewById(R.id.input_del);
		input_del.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				editText.setText("");
				input_del.setVisibility(View.INVISIBLE);
			}
		});


        option_layout1_first = (RelativeLayout) findViewById(R.id.option_settings_first);
        option_layout1_second = (RelativeLayout) findViewById(R.id.option_settings_second);
        option_layout1_third = (RelativeLayout) findViewById(R.id.option_settings_third);
		option_layout2_first = (RelativeLayout) findViewById(R.id.option_add_first);
		option_layout2_second = (RelativeLayout) findViewById(R.id.option_add_second);
		option_layout2_third = (RelativeLayout) findViewById(R.id.option_add_third);
		option_layout2_fourth = (RelativeLayout) findViewById(R.id.option_add_fourth);

		// Must run after the seven option layouts are looked up, because it sets params on each of
		// them.
		initOptionLayoutParams();

		
		menuIn = AnimationUtils.loadAnimation(this, R.anim.bottom_moveup);
		menuOut = AnimationUtils.loadAnimation(this, R.anim.bottom_movedown);
		// Opening and closing a menu share one listener type, which decides from clickedMenu and
		// the visibility flags whether the animation is showing or hiding a menu.
		menuIn.setAnimationListener(new ItineraryAnimationListner());
		menuOut.setAnimationListener(new ItineraryAnimationListner());
		menuIn.setDuration(400);
		menuOut.setDuration(400);
		
		saveTab = findViewById(R.id.saveTab);
		

		saveIn = AnimationUtils.loadAnimation(this, R.anim.top_movedown);
		saveOut = AnimationUtils.loadAnimation(this, R.anim.top_moveup);
		saveIn.setDuration(400);
		saveOut.setDuration(400);
		saveIn.setAnimationListener(new saveTabAnimationListener());
		saveOut.setAnimationListener(new saveTabAnimationListener());

		// On recreation, Init must run before the list adapter is built below, because the adapter
		// reads object.items.
		if (savedInstanceState != null) {
			position = savedInstanceState.getInt("position");
			Init(position);
			clickedMenu = savedInstanceState.getInt("clickedMenu");
			isOptions1Visible = savedInstanceState.getBoolean("isOptions1Visible");
			isOptions2Visible = savedInstanceState.getBoolean("isOptions2Visible");

			if (isOptions1Visible) {
				OptionsMenuSettings.setVisibility(View.VISIBLE);
				outsideOption.setVisibility(View.VISIBLE);
			}
			if (isOptions2Visible) {
				OptionsMenuAdd.setVisibility(View.VISIBLE);
				outsideOption.setVisibility(View.VISIBLE);
			}

			// Assigns the restored flag and tests it in one step, so isSaveVisible is correct for
			// the KeyboardViewer posted just after.
			if( isSaveVisible = savedInstanceState.getBoolean("isSaveVisible"))
			{
				saveTab.setVisibility(View.VISIBLE);
				outsideOption.setVisibility(View.VISIBLE);
			}

		}
		else {
			position = getIntent().getIntExtra("position", 0);
			Init(position);
		}
		// Posted so the keyboard is shown or hidden after editText is attached. The keyboard
		// appears only when the rename bar was open before recreation.
		editText.post(new KeyboardViewer(isSaveVisible));

		list = (ListView) findViewById(R.id.list);
		// The adapter is backed by object.items itself, so every change to that list must be
		// followed by notifyDataSetChanged.
		adapter = new ItineraryAdapter(this, object.items);
    	list.setAdapter(adapter);
		list.setDivider(null);
		final ListBackgroundFill fill = (ListBackgroundFill)findViewById(R.id.list_background);
		fill.makeBackground(list, ListBackgroundFill.LISTVIEW_FILL_WHITE, R.dimen.list_2line_height);
		// The position parameter here is the tapped row and hides the field of the same name. The
		// row index goes out with the itinerary and comes back in the result's "position" extra.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent( ItineraryMainActivity.this, EditOptionActivity.class);
				intent.putExtra("object", object);
				intent.putExtra("position", position);
				startActivityForResult(intent, REQUEST_EDIT);
			}
		});

		//키보드 완료버튼 클릭시
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				rename(v.getText().toString());
				setTitleBarText(object.name);
				saveTab.startAnimation(saveOut);

				return false;
			}
		});

		//edittext에서 백버튼 클릭시
		editText.setOnBackPressed(new BackEditText.OnBackPressedListener() {
			@Override
			public void onBackPressed() {
				if(isSaveVisible)
					saveTab.startAnimation(saveOut);
			}
		});
		//저장 클릭시
		btn_save = (Button) findViewById(R.id.btn_saveEdit);
		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty or blank field stores the UNKNOWN string as the name instead.
				if(StringUtil.isEmptyString(editText.getText().toString()))
					rename(getString(R.string.UNKNOWN));
				else
					rename(editText.getText().toString());

				setTitleBarText(object.name);

				saveTab.startAnimation(saveOut);
			}
		});

		// A dialog showing during a configuration change is dismissed and handed over by
		// onRetainNonConfigurationInstance, then attached to this new instance and shown again
		// here.
		dialog = (Dialog) getLastNonConfigurationInstance();
		if(dialog != null)
		{
			dialog.setOwnerActivity(this);
			dialog.show();
		}
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

     	viewPortWidth = StringUtil.getDisPlayWidth(this);
        viewPortHeight = StringUtil.getDisPlayHeight(this);
        
     	if(Build.VERSION.SDK_INT >= 24)
        {
        	View decorView = getWindow().getDecorView();
        	Resources resources = getResources();
        	// Reads the system navigation bar height. If the resource id is not found,
        	// navigationBarHeight stays 0 and no padding is added.
        	int navigationBarHeightId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        	if(navigationBarHeightId > 0)
        		navigationBarHeight = resources.getDimensionPixelSize(navigationBarHeightId);
        	
        	// Recomputes the viewport on each system-UI change. Fully visible bars mean normal
        	// mode, while hidden navigation means full screen, where the bar height is added to
        	// the width in landscape or to the height in portrait. For example, a landscape width
        	// of 1920 with a 126 px bar passes 2046 to changeOrientation.
        	decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				public void onSystemUiVisibilityChange(int visibility) {
					viewPortWidth = StringUtil.getDisPlayWidth(ItineraryMainActivity.this);
		            viewPortHeight = StringUtil.getDisPlayHeight(ItineraryMainActivity.this);
		            
					if(visibility == View.SYSTEM_UI_FLAG_VISIBLE)
					{
						navcore.fullScreenMode = false;
						changeOrientation();
					}
					else if(visibility == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
					{
						navcore.fullScreenMode = true;
						if(!OrientationControl.isPortrait(ItineraryMainActivity.this))
							viewPortWidth += navigationBarHeight;
						else
							viewPortHeight += navigationBarHeight;
							
						changeOrientation(viewPortWidth);
					}
					LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(mainLayout.getLayoutParams());
					parms.width = viewPortWidth;
					mainLayout.setLayoutParams(parms);
				}
			});
     		// Applies the same full-screen adjustment once at creation, based on navcore's current
     		// mode.
     		if(navcore.fullScreenMode)
     		{
     			if(!OrientationControl.isPortrait(ItineraryMainActivity.this))
    				viewPortWidth += navigationBarHeight;
    			else
    				viewPortHeight += navigationBarHeight;
    			
    			changeOrientation(viewPortWidth);
     		}
     		else
     		{
     			changeOrientation();
     		}
     		
     		LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(mainLayout.getLayoutParams());
			parms.width = viewPortWidth;
			mainLayout.setLayoutParams(parms);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	// Stored as a Serializable Integer, and onCreate reads it back with getInt.
    	outState.putSerializable("position", position);
    	outState.putInt("clickedMenu", clickedMenu);
    	outState.putBoolean("isOptions1Visible", isOptions1Visible);
    	outState.putBoolean("isOptions2Visible", isOptions2Visible);
    	outState.putBoolean("isSaveVisible", isSaveVisible);
    }

    public void setEnableAddTab(boolean b) {
    	addTab.setEnabled(b);
    }

    public void setEnableDoneTab(boolean b) {
    	doneTab.setEnabled(b);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

		// Cancelled results are ignored. Every other result for REQUEST_EDIT reads the row index
		// from data, and each case checks bounds before changing the list.
		if (resultCode != Activity.RESULT_CANCELED) {
			switch (requestCode) {
			case REQUEST_EDIT:
				int position = data.getIntExtra("position", 0);
				switch (resultCode) {
				// Moves the row to the end, making it the final destination. For example, [A,B,C]
				// with position 0 becomes [B,C,A].
				case RESULT_DEST :
					if (position > -1 && position < object.items.size()) {
						ItineraryItem item = object.items.get(position);
						object.items.remove(position);
						object.items.add(item);
					}
					break;
	    		case RESULT_MOVEDOWN :
	    			// The last row cannot move down, because position must be below size-1. For
	    			// example, [A,B,C] with position 1 becomes [A,C,B].
	    			if (position > -1 && position < object.items.size() - 1) {
	        			ItineraryItem item = object.items.get(position);
	            		object.items.remove(position);
	            		object.items.add(position+1, item);
	    			}
	    			break;
		    	case RESULT_MOVEUP :
		    		// The first row cannot move up. For example, [A,B,C] with position 2 becomes
		    		// [A,C,B].
		    		if (position > 0 && position < object.items.size()) {
		    			ItineraryItem item = object.items.get(position);
		        		object.items.remove(position);
		        		object.items.add(position-1, item);
		    		}
		    		break;
	    		case RESULT_DELETE :
	    			if (position > -1 && position < object.items.size()) {
	    				object.items.remove(position);
	    			}
					// With no stops left, routing is impossible, so the done tab is disabled.
					if (object.items.isEmpty()) {
						setEnableDoneTab(false);
					}
	    			break;
	    		default :
	    			break;
				}
	    		// Runs for every result code under REQUEST_EDIT, then falls into default, which
	    		// only breaks.
	    		adapter.notifyDataSetChanged();
			default:
				break;
			}
		}
    }

    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		// Closes the add menu at once, without its animation, because the user is returning from a
		// search it launched.
		isOptions2Visible = false;
		OptionsMenuAdd.setVisibility(View.GONE);
		outsideOption.setVisibility(View.GONE);

     // 검색 결과 intent에서 이름, 좌표, AddressInfo를 꺼내 일정에 추가

		if(isSearchClicked)
		{
			int lx = intent.getIntExtra("lx", 0);
			int ly = intent.getIntExtra("ly", 0);
			
			// A zero coordinate in either axis is treated as no stop returned.
			if(lx != 0 && ly != 0)
			{
				String name = intent.getStringExtra("name");
				AddressInfo info = (AddressInfo)intent.getSerializableExtra("address");


				if (lx != 0 && ly != 0) {
					object.items.add(new ItineraryItem(lx, ly, name, info));
				}

				// 도착지 잇는지에 따라 done tab
				if (!object.items.isEmpty()) {
					setEnableDoneTab(true);
				} else {
					setEnableDoneTab(false);
				}

				adapter.notifyDataSetChanged();
			}
			
			isSearchClicked = false;
		}
    }
    
    @Override
    protected void onResume() {
    	setTitleBarText(object.name);
    	// At most seven stops are allowed. The add tab is disabled once seven or more exist and
    	// enabled again below that.
    	if (object.items.size() >= 7) {
    		setEnableAddTab(false);
    	} else {
    		setEnableAddTab(true);
    	}
    	super.onResume();
    }

    
    private ItineraryAdapter adapter;
    /** 
     * 설정 옵션 메뉴를 띄운다
     */
	public void btnSettings(View v) {
		// clickedMenu is set before the animation starts so the listener toggles this menu's flag.
		clickedMenu = 1;
		OptionsMenuSettings.startAnimation(menuIn);
    } 
    
    /**
     * 검색(추가) 옵션 메뉴를 띄운다
     */
	public void btnAdd(View v) {
		clickedMenu = 2;
		OptionsMenuAdd.startAnimation(menuIn);
    } 
    
	/**
	 * Builds a PathIndex from the stops. One stop becomes only a destination, two become departure
	 * and destination, and three or more use the first as departure, the last as destination and
	 * the rest as via points. For example, [A,B,C,D] gives A as departure, B and C as vias, and D
	 * as destination. Only the three-or-more branch clears via points first.
	 */
	public void btnDone(View v) {
    	List<ItineraryItem> items = object.items;
    	
    	if (items.isEmpty())
    		return;
    	
    	PathIndex pi = new PathIndex(this);
		
		switch (items.size()) {
		case 1:
			ItineraryItem item1 = items.get(0);
			
			ENPOINT enpoint1 = new ENPOINT(item1.lx, item1.ly);
			AddressInfo ai1 = new AddressInfo();
			ai1.CopyAddrInfo(item1.lowerText);
			pi.SetDestination(enpoint1, ai1, item1.upperText, null);
			break;
			
		case 2:
			ItineraryItem item2 = items.get(0);
			ENPOINT enpoint2 = new ENPOINT(item2.lx, item2.ly);
			AddressInfo ai2 = new AddressInfo();
			ai2.CopyAddrInfo(item2.lowerText);
			pi.SetDeparture(enpoint2, ai2, item2.upperText, null);
			
			ItineraryItem item3 = items.get(1);
			ENPOINT enpoint3 = new ENPOINT(item3.lx, item3.ly);
			AddressInfo ai3 = new AddressInfo();
			ai3.CopyAddrInfo(item3.lowerText);
			pi.SetDestination(enpoint3, ai3, item3.upperText, null);
			break;
			
		default:
			pi.ClearViaPoints();
			for (int i = 0; i < items.size(); i++) {
				ItineraryItem item = items.get(i);
				ENPOINT enpoint = new ENPOINT(item.lx, item.ly);
				AddressInfo ai = new AddressInfo();
				ai.CopyAddrInfo(item.lowerText);
				
				if (i == 0) {
					pi.SetDeparture(enpoint, ai, item.upperText, null);
				}
				else if (i == items.size() - 1) {
					pi.SetDestination(enpoint, ai, item.upperText, null);
				}
				else {
					pi.AddViaPoint(enpoint, ai, item.upperText, null);
				}
			}
			break;
		}
		
		// Error codes 1 and 2 abort with a warning dialog, chosen by errorcode-1 (0 or 1). The
		// dialog is kept in the field so it survives rotation.
		int errorcode = EnNavCore2Activity.checkInvalidPointInPathIndex(pi);
	   	if(errorcode == 1 || errorcode == 2)
		{
			dialog = EnNavCore2Activity.getTooNearPointDialog(this, errorcode-1);
			dialog.show();
			return;
		}
		
		EnNavCore2Activity navcore = GlobalVariable.getInstance(this).navCoreActivity;
		Config config = GetConfig();
		
		// Closes navcore's slide menu if it is open, clears existing routes and publishes the new
		// PathIndex globally before routing starts.
		if(slideMenuOut != 0)
			navcore.btnSlideOff();
	
		navcore.ClearRouteAll();
	
		GlobalVariable.getInstance(this).setPathIndex(pi);
		
		// In this combination of global route flag, vehicle setting and route type, the user is
		// asked to confirm first. Otherwise routing starts immediately.
		if(EnNavCore2Activity.checkrouteDialog
				&& config.SELECTVEHICLE == 0
				&& EnNavCore2Activity.currentRouteType == 2)
		{
			showRVCarShortestErrorDialog();
		}
		else
		{
			navcore.FindRoute(this, null, routingNotOnMainMap);
		}
    } 

	/**
	 * At start, a menu already marked visible is closing, so it and the overlay hide immediately;
	 * otherwise the overlay appears. At end, the flag flips, and an opening menu becomes visible
	 * and focuses its first option. A tap during the animation still sees the old flag.
	 */
	public class ItineraryAnimationListner implements Animation.AnimationListener{

		@Override
		public void onAnimationEnd(Animation animation) {
			if (clickedMenu == 1) {
				if (isOptions1Visible) {
					isOptions1Visible = false;
				} 
				else {
					OptionsMenuSettings.setVisibility(View.VISIBLE);
					option_settings_first.requestFocus();
					isOptions1Visible = true;
				}
			}
			else {
				if (isOptions2Visible) {
					isOptions2Visible = false;
				}
				else {
					OptionsMenuAdd.setVisibility(View.VISIBLE);
					option_add_first.requestFocus();
					isOptions2Visible = true;
				}				
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}

		@Override
		public void onAnimationStart(Animation animation) {
			if (clickedMenu == 1) {
				if (isOptions1Visible) {
					outsideOption.setVisibility(View.INVISIBLE);        			
					OptionsMenuSettings.setVisibility(View.INVISIBLE);
				} else {
					outsideOption.setVisibility(View.VISIBLE);        			
				}				
			}
			else {
				if (isOptions2Visible) {
					outsideOption.setVisibility(View.INVISIBLE);        			
					OptionsMenuAdd.setVisibility(View.INVISIBLE);
				} else {
					outsideOption.setVisibility(View.VISIBLE);        			
				}				
			}
		}
		
	}
	
	/**
	 * Shows or hides the keyboard for editText according to the flag captured when it was created.
	 */
	private class KeyboardViewer implements Runnable
	{
		private boolean isKeyBoardVisible;
		
		public KeyboardViewer(boolean isKeyBoardVisible)
		{
			this.isKeyBoardVisible = isKeyBoardVisible;
		}

		public void run() {
			if(isKeyBoardVisible)
				editText.requestFocusAndShowKB();
			else
				editText.clearFocusAndHideKB();
		}
	}
	
	/**
	 * Closes the settings menu and posts the rename bar's slide-in to run after the current
	 * message, so the two animations do not start in the same pass.
	 */
	public void btnRename(View v) {
		OptionsMenuSettings.startAnimation(menuOut);

		saveTab.post(new Runnable() {
			@Override
			public void run() {
				saveTab.startAnimation(saveIn);
			}
		});
	}

	public void saveOutside(View v)
	{
		saveTab.startAnimation(saveOut);			
	}
	

	// The stored row follows the itinerary through a rename: it is found under the old name.
	private void rename(String name) {
		ItineraryDBManager db = ItineraryDBManager.getItineraryDBManager(this);
		int id = db.getDataID(object.name, object.date);
		object.name = name;
		if (id > 0) db.upDateData(object, id);
	}

	/**
	 * 설정 옵션 창에서 삭제 클릭
	 */
	public void btnDelete(View v)
	{
		// Removes the itinerary at position from the database, looking its row up by name and
		// date, and from ItineraryMgr's list, then closes the screen.
		isSearchClicked = true;

		ItineraryMgr mgr = ItineraryMgr.getInstance(this);
    	List<ItineraryObj> list = mgr.getItineraryObjs();
		ItineraryDBManager db = ItineraryDBManager.getItineraryDBManager(this);
		db.removeData(db.getDataID(list.get(position).name, list.get(position).date));
    	list.remove(position);
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	/**
	 * 검색 옵션 창에서 주소 클릭
	 */
	public void btnAddress(View v) 
	{
		// The address screen is opened as a new activity. A stop it produces is accepted by
		// onNewIntent because of the flag set here.
		isSearchClicked = true;

		Intent intent = new Intent(this , EditCityActivity.class);
		intent.putExtra("prevMode", 121);
		startActivity(intent);
	}
	
	/**
	 * 검색 옵션 창에서 POI 클릭
	 */
	public void btnPOI(View v) 
	{
		isSearchClicked = true;
		
		Intent intent = new Intent(this , POIMainActivity.class);
		intent.putExtra("prevMode", 121);
		startActivity(intent);
	}

	/**
	 * 검색 옵션 창에서 지도 클릭
	 */
	public void btnPointOnMap(View v) 
	{
		// Switches the map activity's layout and brings the existing instance to the front with
		// REORDER_TO_FRONT instead of creating a new one.
		isSearchClicked = true;
		
		EnNavCore2Activity navcore = GlobalVariable.getInstance(this).navCoreActivity;
		navcore.m_nPrevMapMode = 121;
		EnNavCore2Activity.isLockCheck = true;
		navcore.changeLayout(6);
		
		Intent intent = new Intent(this, EnNavCore2Activity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}
    
    
    public void btnCancel(View v) {
		optionOut(v);
    }
    

	/**
	 * Starts the closing animation for every panel currently marked open. Each listener then hides
	 * its panel and clears its flag.
	 */
	public void optionOut(View v) {
		if (isOptions1Visible) {
			OptionsMenuSettings.startAnimation(menuOut);
		}
		if (isOptions2Visible) {
			OptionsMenuAdd.startAnimation(menuOut);
		}
		if (isSaveVisible)
		{
			saveTab.startAnimation(saveOut);
		}
	}
	
	@Override
	public Object onRetainNonConfigurationInstance() {
		// The dialog is dismissed here because its window belongs to this instance. The same
		// object is passed on and shown again in the new instance's onCreate.
		if(dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
			return dialog;
		}
		return null;
	}

	private void Init(int position) 
	{
		// 저장된 일정 목록에서 해당 위치의 일정을 가져온다
		List<ItineraryObj> array = ItineraryMgr.getInstance(this).getItineraryObjs();
		// If the list is null or too short, object is left as it was, which is null on the first
		// call.
		if (array != null && array.size() > position)
			object = array.get(position);

		if (object == null) {
			// Falls back to an empty placeholder named with the ITINERARY string, with both add
			// and done disabled.
			object = new ItineraryObj(new ArrayList<ItineraryItem>(), getString(R.string.ITINERARY), "");
			setEnableAddTab(false);
			setEnableDoneTab(false);
		}
		else {
			setEnableAddTab(true);
			// Done is enabled only when at least one stop exists.
			setEnableDoneTab(!object.items.isEmpty());
		}
	}

	/**
	 * Mirrors ItineraryAnimationListner for the rename bar. Closing hides the keyboard, the
	 * overlay and the bar at the start. Opening shows the bar and the keyboard at the end and sets
	 * isSaveVisible.
	 */
	private class saveTabAnimationListener implements Animation.AnimationListener {
		@Override
		public void onAnimationStart(Animation arg0) {
			if(isSaveVisible)
			{
				editText.clearFocusAndHideKB();
				outsideOption.setVisibility(View.INVISIBLE);
				saveTab.setVisibility(View.INVISIBLE);
			}
			else
				outsideOption.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {}

		@Override
		public void onAnimationEnd(Animation arg0) {
			if(isSaveVisible)
				isSaveVisible = false;
			else
			{
				saveTab.setVisibility(View.VISIBLE);
				isSaveVisible = true;
				editText.requestFocusAndShowKB();
			}
		}
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        if(event.getAction() == KeyEvent.ACTION_DOWN)
        {
        	switch(keyCode)
        	{
            // Back is handled by back(), and returning false stops the framework's own handling.
            case KeyEvent.KEYCODE_BACK:
            	back();
                return false;
        	}
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public void titleLeftButtonClicked() {
		// Clears all three flags and hides the rename bar without animation, so back() skips its
		// closing branches and leaves the screen at once.
		isOptions1Visible = false;
		isOptions2Visible = false;
		if(isSaveVisible)
		{
			isSaveVisible = false;
			editText.clearFocusAndHideKB();
			outsideOption.setVisibility(View.INVISIBLE);
			saveTab.setVisibility(View.INVISIBLE);
		}
		
		back();
	}

	@Override
	public void titleRightButtonClicked() {
		if(isSaveVisible)
			optionOut(null);
		// Collapses navcore's slide menu when slideMenuOut is above 1.
		if(slideMenuOut > 1){
			EnNavCore2Activity navCoreActivity = GlobalVariable.getInstance(this).navCoreActivity;
			navCoreActivity.outsideSlider(null);
		}

		Handler handler = new Handler();
		// The 400 ms delay equals the animation duration set in onCreate, so closing animations
		// can run first. CLEAR_TOP with SINGLE_TOP returns to the existing map activity and
		// removes activities above it.
		handler.postDelayed(new Runnable()
		{
			public void run()
			{
				Intent intent = new Intent(ItineraryMainActivity.this, EnNavCore2Activity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		}, 400);
	}		
    
	/**
	 * Each press closes one layer in order: the settings menu, the add menu, then the rename bar.
	 * Only with nothing open does it leave, removing this activity from the tracked list and
	 * bringing the new last entry to the front. This needs that list to be non-empty after the
	 * removal.
	 */
	public void back() {
		if (isOptions1Visible) {
			OptionsMenuSettings.startAnimation(menuOut);
		} else if (isOptions2Visible) {
			OptionsMenuAdd.startAnimation(menuOut);
		} else if (isSaveVisible) {
			optionOut(null);
		} else {
			removeActivity(this);
			Vector<Activity> vt = GetActivityList();
			Intent intent = new Intent(this, vt.get(vt.size()-1).getClass());
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}


	public void initOptionLayoutParams()
	{
		// One params instance, with match-parent width and the option_menu_height dimension as
		// height, is shared by all seven option rows.
		int height = (int)getResources().getDimension(R.dimen.option_menu_height);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		option_layout1_first.setLayoutParams(params);
		option_layout1_second.setLayoutParams(params);
		option_layout1_third.setLayoutParams(params);
		option_layout2_first.setLayoutParams(params);
		option_layout2_second.setLayoutParams(params);
		option_layout2_third.setLayoutParams(params);
		option_layout2_fourth.setLayoutParams(params);
	}

	private int navigationBarHeight = 0;
	
	/**
	 * Keeps routing and progress dialogs in the dialog field so onRetainNonConfigurationInstance
	 * can carry them across a configuration change. onFinish always returns true.
	 */
	EnNavCore2Activity.OnRoutingCallback routingNotOnMainMap = new EnNavCore2Activity.OnRoutingCallback() {
		@Override
		public boolean onFinish(EnNavCore2Activity navcore) 
		{
			return true;
		}
		@Override
		public void onCreateRoutingFailedDialog(Dialog dialog) 
		{
			ItineraryMainActivity.this.dialog = dialog;
		}
		@Override
		public void onCreateProgressDialog(Dialog dialog) 
		{
			ItineraryMainActivity.this.dialog = dialog;
		}
	};
	
	private void showRVCarShortestErrorDialog()
	{
		// Clearing checkrouteDialog means later calls to btnDone skip this question. YES starts
		// routing with the same callback, and NO only dismisses the dialog.
		EnNavCore2Activity.checkrouteDialog = false;
		final EnNavCore2Activity navcore = GlobalVariable.getInstance(this).navCoreActivity;
		final CustomDialog customDialog = new CustomDialog(this, 2);
		customDialog.setTitle(R.string.NOTICE);
		customDialog.setMessage(R.string.MULTI_ROUTE_SHORTEST_ERROR);
		customDialog.setCancelable(false);
		customDialog.setPositiveButton(getString(R.string.YES), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
				navcore.FindRoute(ItineraryMainActivity.this, null, routingNotOnMainMap);
			}
		});
		customDialog.setNegativeButton(getString(R.string.NO), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});
		customDialog.show();
	}

	TextWatcher watcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The clear button is shown only while the field has text.
			if( s.length() > 0)
				input_del.setVisibility(View.VISIBLE);
			else
				input_del.setVisibility(View.INVISIBLE);
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		public void afterTextChanged(Editable s) {
		}
	};
}
