/*
 * Shows the saved favorites in a swipeable list that the user can sort by name, date or distance,
 * open on the map, edit or add to, and offers shortcuts that route straight to the configured home
 * or office point. onCreate wires the views and starts getFavoriteData, which loads the
 * FavoriteParcel rows and their Favorite details off the main thread, then attaches the adapter
 * over favorites and applies currentSort. The two lists are shared state: favorites is the sorted
 * list that the adapter shows and that row positions index into, while list stays in database
 * order and is searched by ID. Navigation actions go through the EnNavCore2Activity instance held
 * by GlobalVariable. On Android N and later the list width also follows the navigation bar as it
 * is shown or hidden.
 */
package gogo3.favorite;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.config.Config;
import com.quavalio.ENPOINT;
import com.quavalio.PointInfo;
import com.util.CustomDialog;
import com.util.LogUtil;
import com.util.OrientationControl;
import com.util.StringUtil;

import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;
import gogo3.route.PathIndex;
import gogo3.swipemenu.SwipeMenu;
import gogo3.swipemenu.SwipeMenuCreator;
import gogo3.swipemenu.SwipeMenuItem;
import gogo3.swipemenu.SwipeMenuListView;
import gogo3.view.ListBackgroundFill;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FavoriteListActivity extends EnActivity {
	public static Bitmap image;
	private FavoritListAdapter adapter;
	private List<FavoriteParcel> list;
	private List<Favorite> favorites;
	private SwipeMenuListView listView;
	private TextView tvAdd, tvHome, tvOffice, tvSort;
	private ImageView ivAdd, ivHome, ivOffice, ivSort;
	/**
	 * Sort modes stored in currentSort and sent in the "sort" extra; btnSort cycles them Alphabet
	 * to Date to Distance and back to Alphabet.
	 */
	public final static int AlphabetSort = 0;
	public final static int DateSort = 1;
	public final static int DistanceSort = 2;
	/**
	 * The mode the list is currently sorted by; the sort button shows the mode one step after it.
	 */
	private int currentSort;
	private Dialog dialog;
	public boolean eventClicked = false;
	private LinearLayout layout_favorite_main_list;
	private int viewPortWidth, viewPortHeight ;
	/**
	 * Stays 0 unless the platform dimen navigation_bar_height is found on Android N or later; it
	 * is added back to the viewport while the bar is hidden.
	 */
	private int navigationBarHeight=0;
	
	RelativeLayout btnHome, btnOffice, btnAdd;

	@Override
	protected void onDestroy() {
		// Dismissing the loading dialog here keeps it from outliving the activity if it is
		// destroyed while getFavoriteData is still running.
		if (progress != null && progress.isShowing())
			progress.dismiss();
		
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.favorite_activity_mainlist);
		setTitleBarText(R.string.SPOTLIST);
		layout_favorite_main_list = (LinearLayout)findViewById(R.id.layout_favorite_main_list);
		
		Config config = GetConfig();
		btnHome = (RelativeLayout) findViewById(R.id.btn_Home);
		btnOffice = (RelativeLayout) findViewById(R.id.btn_Office);
		// The home and office shortcuts appear only when the config holds that point;
		// startHomeFindRoute and startOfficeFindRoute, reached from these buttons, read HOME and
		// OFFICE directly.
		if (config != null) {
			if (config.HOME == null) {
				btnHome.setVisibility(View.GONE);
			} else {
				btnHome.setVisibility(View.VISIBLE);
			}
			if (config.OFFICE == null) {
				btnOffice.setVisibility(View.GONE);
			} else {
				btnOffice.setVisibility(View.VISIBLE);
			}
		}else{
			btnHome.setVisibility(View.GONE);
			btnOffice.setVisibility(View.GONE);
		}
		btnAdd = (RelativeLayout) findViewById(R.id.btn_favlist_left);
		// A fresh start takes the mode from the caller's "sort" extra and defaults to
		// DistanceSort; a re-creation restores the value written in onSaveInstanceState.
		if(savedInstanceState == null)
			currentSort = getIntent().getIntExtra("sort", DistanceSort);
		else
			currentSort = savedInstanceState.getInt("currentSort");
		tvSort = (TextView) findViewById(R.id.tvSort);
		ivSort = (ImageView) findViewById(R.id.ivSort);
		
		tvAdd = (TextView) findViewById(R.id.tvAdd);
		ivAdd = (ImageView) findViewById(R.id.ivAdd);
		
		tvOffice = (TextView) findViewById(R.id.tvOffice);
		ivOffice = (ImageView) findViewById(R.id.ivOffice);
		
		tvHome = (TextView) findViewById(R.id.tvHome);
		ivHome = (ImageView) findViewById(R.id.ivHome);
		
		
		
		initSortBtn();
		
		listView = (SwipeMenuListView) findViewById(R.id.favoriteList);
		listView.setDivider(null);

		ListBackgroundFill listBg = (ListBackgroundFill)findViewById(R.id.list_background);
		listBg.makeBackground(null, ListBackgroundFill.LISTVIEW_FILL_JUST, R.dimen.list_3line_height);

		listBg.setVisibility(View.GONE);
		
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());

				openItem.setBackground(R.drawable.list_bt_edit);
				openItem.setWidth((int) getResources().getDimension(R.dimen.list_3line_photo_size));

				menu.addMenuItem(openItem);
			}
		};
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				Intent intent = new Intent(FavoriteListActivity.this, FavoriteInformationActivity.class);
				intent.putExtra("sort", currentSort);
				// position indexes the sorted favorites while list keeps database order, so the
				// matching parcel is found by ID; if several match, the last one is sent, and if
				// none match, the extra is left out.
				for (int i = 0; i < list.size(); i++)
					if (list.get(i).ID == favorites.get(position).ID)
						intent.putExtra("favoriteParcel", list.get(i));
				startActivity(intent);

				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				return false;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Entries come straight from getFavoriteData and are skipped when null.
				if (favorites.get(position) == null) {
					return;
				} else {
					EnNavCore2Activity.bAnimationDisable = true;
					Favorite favorite = favorites.get(position);
					Intent intent = new Intent(FavoriteListActivity.this, EnNavCore2Activity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					EnNavCore2Activity navcore =  GlobalVariable.getInstance(FavoriteListActivity.this).navCoreActivity;
					// Records 60 as the map's previous mode and switches its layout, then brings
					// the map activity to the front with the point's coordinates, name and address
					// as extras.
					navcore.m_nPrevMapMode = 60;
					
					EnNavCore2Activity.isLockCheck = true;
					navcore.changeLayout(4);
					intent.putExtra("lx", favorite.pointInfo.m_x);
					intent.putExtra("ly", favorite.pointInfo.m_y);
					intent.putExtra("name", favorite.pointInfo.GetName());
					intent.putExtra("address", favorite.pointInfo.m_AddrInfo);

					FavoriteListActivity.this.startActivity(intent);
				}
			}
		});

		listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
			@Override
			public void onSwipeStart(int position) {
			}

			@Override
			public void onSwipeEnd(int position) {
			}
		});

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// btnSort and applyListSort rely on favorites and adapter, which are set only once this
		// task's onPostExecute has run.
		new getFavoriteData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		
		viewPortWidth = StringUtil.getDisPlayWidth(this);
		viewPortHeight = StringUtil.getDisPlayHeight(this);
		final EnNavCore2Activity navcore = GlobalVariable.getInstance(FavoriteListActivity.this).navCoreActivity;
		// The viewport is adjusted for the navigation bar only on Android N and later; earlier
		// versions keep the layout's own width.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			View decorView = getWindow().getDecorView();
			Resources resources = getResources();
			int resourceId = resources.getIdentifier("navigation_bar_height",
					"dimen", "android");
			if (resourceId > 0) {
				// get navigationbar height
				navigationBarHeight = resources.getDimensionPixelSize(resourceId);
			}
			decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener(){
				

				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					viewPortWidth = StringUtil.getDisPlayWidth(FavoriteListActivity.this);
					viewPortHeight = StringUtil.getDisPlayHeight(FavoriteListActivity.this);
					// Bar shown gives the normal layout; bar hidden adds the bar height to the
					// width in landscape or to the height in portrait, e.g. a 1920-wide landscape
					// viewport with a 126 px bar becomes 2046, which goes to changeOrientation and
					// to the list container's width.
					if(visibility==View.SYSTEM_UI_FLAG_VISIBLE){
						navcore.fullScreenMode = false;
						changeOrientation();
					}
					else if(visibility == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION){
						navcore.fullScreenMode = true;
						if(!OrientationControl.isPortrait(FavoriteListActivity.this)){
							viewPortWidth+=navigationBarHeight;
						}else{
							viewPortHeight+=navigationBarHeight;
						}
						changeOrientation(viewPortWidth);
					}
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(layout_favorite_main_list.getLayoutParams());
					layoutParams.width = viewPortWidth;
					layout_favorite_main_list.setLayoutParams(layoutParams);
			}
				});
			// Applies the same adjustment once at creation, for the fullscreen state the map
			// activity is already in.
			if(navcore.fullScreenMode){
				if(!OrientationControl.isPortrait(this))
					viewPortWidth+=navigationBarHeight;
				else{
					viewPortHeight+=navigationBarHeight;
				}
				changeOrientation(viewPortWidth);
				
			}else{
				changeOrientation();
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(layout_favorite_main_list.getLayoutParams());
			layoutParams.width = viewPortWidth;
			layout_favorite_main_list.setLayoutParams(layoutParams);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putInt("currentSort", currentSort);		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Labels the button with the mode the next tap will apply: AlphabetSort shows date, DateSort
	 * shows distance and DistanceSort shows name.
	 */
	private void initSortBtn() {
		switch (currentSort) {
		case AlphabetSort:
			tvSort.setText(R.string.SORTBYDATE);
			ivSort.setImageResource(R.drawable.bottom_bt_sort_time);
			break;
		case DateSort:
			tvSort.setText(R.string.SORTBYDIST);
			ivSort.setImageResource(R.drawable.bottom_bt_sort_distance);
			break;
		case DistanceSort:
			tvSort.setText(R.string.ALPHABET);
			ivSort.setImageResource(R.drawable.bottom_bt_sort_name);
			break;
		}
	}
	
	/**
	 * Re-sorts by currentSort without changing it: it steps the mode back one so that btnSort,
	 * which advances before sorting, lands on the same mode. For example, DateSort becomes
	 * AlphabetSort, btnSort moves it back to DateSort and sorts by date. Passing null leaves the
	 * button label untouched.
	 */
	private void applyListSort() {
		switch (currentSort) {
		case AlphabetSort:
			currentSort = DistanceSort;
			btnSort(null);
			break;
		case DateSort:
			currentSort = AlphabetSort;
			btnSort(null);
			break;
		case DistanceSort:
			currentSort = DateSort;
			btnSort(null);
			break;
		}
	}

	private List<FavoriteParcel> getFavoriteParcelItem() {
		return FavoriteDBManager.getDBManager(this).getAllData();
	}

	/**
	 * Builds one Favorite per parcel, in the same order, by looking up each ID in the database
	 * again; a null lookup result is added as null.
	 */
	private List<Favorite> getFavoriteItem(List<FavoriteParcel> list) {
		List<Favorite> items = new ArrayList<Favorite>();
		for (FavoriteParcel item : list) {
			Favorite favorite = FavoriteDBManager.getDBManager(this).getFavoriteData(item.ID);
			items.add(favorite);
		}
		return items;
	}

	public void btnHome(View v) {
		startHomeFindRoute();
	}
	
	public void startHomeFindRoute(){
		EnNavCore2Activity navcore = GlobalVariable.getInstance(FavoriteListActivity.this).navCoreActivity;
		if (slideMenuOut == 2) {
			navcore.btnSlideOn(EnNavCore2Activity.btnSlideLeft);
		} else {
			navcore.btnSlideOn(EnNavCore2Activity.btnSlideRight);
		}
		// Via points and the path are cleared first, so the home point becomes the only
		// destination.
		EnNavCore2Activity.ClearViaLocation();
		GetPathIndex().Reset();
		PointInfo homeInfo = GetConfig().HOME;
		
		PathIndex pathIndex = GetPathIndex();
		// When isTooNearPoint reports the point as too near, the map activity's warning dialog is
		// shown instead of routing; its flag is 1 if the path index still has via points and 0
		// otherwise.
		if(EnNavCore2Activity.isTooNearPoint(new ENPOINT(homeInfo.m_x, homeInfo.m_y), pathIndex)){
			int iRGFlag;
	
			iRGFlag = (pathIndex.GetViaPointCount() > 0) ? 1 : 0;
						
			dialog = EnNavCore2Activity.getTooNearPointDialog(FavoriteListActivity.this, iRGFlag);
			eventClicked = false;
			dialog.show();
			return;
		}
		// When getNavLinkConnected returns 30, the destination is encoded and written to the nav
		// link buffer instead of being routed here; the write happens only if
		// start2WriteNavLinkBuffer returns 0, and the buffer is unlocked on both outcomes.
		if(EnNavCore2Activity.getNavLinkConnected()==30){
			LogUtil.logMessageProc("[NAVLINK_SMARTDEVICE_TO_HEADUNIT_ROUTE_SET_REQUEST] Dest Point = "+homeInfo.toString());
			EnNavCore2Activity.lockNavLinkBuffer();
			if(EnNavCore2Activity.start2WriteNavLinkBuffer(EnNavCore2Activity.sizeof(11), 20992)==0){
				EnNavCore2Activity.write2NavLinkBuffer(StringUtil.ENPOINT2Byte(new ENPOINT(homeInfo.m_x, homeInfo.m_y)), EnNavCore2Activity.sizeof(11));
				EnNavCore2Activity.finish2WriteNavLinkBuffer();
			}
			EnNavCore2Activity.unlockNavLinkBuffer();
		}else{
			// FindRoute reports its dialogs through routingNotOnMainMap, which keeps them in the
			// dialog field.
			GetPathIndex().SetDestination(homeInfo);
			
			navcore.FindRoute(FavoriteListActivity.this, null, routingNotOnMainMap);
		}
	}

	public void btnOffice(View v) {
		startOfficeFindRoute();
	}
	
	/**
	 * Follows the same steps as startHomeFindRoute, but uses the configured office point.
	 */
	public void startOfficeFindRoute(){
		EnNavCore2Activity navcore = GlobalVariable.getInstance(FavoriteListActivity.this).navCoreActivity;
		if (slideMenuOut == 2) {
			navcore.btnSlideOn(EnNavCore2Activity.btnSlideLeft);
		} else {
			navcore.btnSlideOn(EnNavCore2Activity.btnSlideRight);
		}
		EnNavCore2Activity.ClearViaLocation();
		GetPathIndex().Reset();
		PointInfo officeInfo = GetConfig().OFFICE;
		PathIndex pathIndex = GetPathIndex();
		if(EnNavCore2Activity.isTooNearPoint(new ENPOINT(officeInfo.m_x, officeInfo.m_y), pathIndex)){
			int iRGFlag;
			iRGFlag = (pathIndex.GetViaPointCount() > 0) ? 1 : 0;
			dialog = EnNavCore2Activity.getTooNearPointDialog(FavoriteListActivity.this, iRGFlag);
			eventClicked = false;
			dialog.show();
			return;
		}
		if(EnNavCore2Activity.getNavLinkConnected()==30){
			LogUtil.logMessageProc("[NAVLINK_SMARTDEVICE_TO_HEADUNIT_ROUTE_SET_REQUEST] Dest Point = "+officeInfo.toString());
			EnNavCore2Activity.lockNavLinkBuffer();
			if(EnNavCore2Activity.start2WriteNavLinkBuffer(EnNavCore2Activity.sizeof(11), 20992)==0){
				EnNavCore2Activity.write2NavLinkBuffer(StringUtil.ENPOINT2Byte(new ENPOINT(officeInfo.m_x, officeInfo.m_y)), EnNavCore2Activity.sizeof(11));
				EnNavCore2Activity.finish2WriteNavLinkBuffer();
			}
			EnNavCore2Activity.unlockNavLinkBuffer();
		} else{
			GetPathIndex().SetDestination(officeInfo);
			
			navcore.FindRoute(FavoriteListActivity.this, null, routingNotOnMainMap);
		}
	}

	public void btnAdd(View v) {
		Intent intent = new Intent(this, NewFavoriteActivity.class);
		intent.putExtra("prevMode", 60);
		// Forwards currentSort under the same "sort" key that onCreate reads.
		intent.putExtra("sort", currentSort);
		startActivity(intent);

		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * Advances currentSort to the next mode, sorts favorites in place by that mode and refreshes
	 * the adapter; the label is updated only for a real tap, because applyListSort passes null.
	 */
	public void btnSort(View v) {
		switch (currentSort) {
		case AlphabetSort:
			currentSort = DateSort;
			// Dates are compared by StringUtil using '.' and ':' separators, newest first; a
			// NumberFormatException is caught, so currentSort still becomes DateSort and the
			// adapter still refreshes.
			try {
				Collections.sort(favorites, new Comparator<Favorite>() {
					@Override
					public int compare(Favorite favorite, Favorite favorite2) {
						// newest date first
						return StringUtil.compareDateString(favorite.date, favorite2.date, true, '.', ':');
					}
				});
			}
			catch(NumberFormatException nfe)
			{
				
			}
			
			break;
		case DateSort:
			currentSort = DistanceSort;
			Collections.sort(favorites, new Comparator<Favorite>() {
				@Override
				public int compare(Favorite favorite, Favorite favorite2) {
					// The current location is read again for each comparison, and the difference
					// in distance is mapped to -1, 0 or 1 so nearer favorites come first; e.g.
					// 1200 against 800 gives 400, returns 1, and the 800 entry sorts ahead.
					ENPOINT lastPos = StringUtil.getCurrentLocationInfo().GetPoint();
					double p = StringUtil.getDistanceBetweenTwoPoint(favorite.pointInfo.m_x, favorite.pointInfo.m_y, lastPos.x, lastPos.y)
							- StringUtil.getDistanceBetweenTwoPoint(favorite2.pointInfo.m_x, favorite2.pointInfo.m_y, lastPos.x, lastPos.y);
					if (p > 0)
						return 1;
					else if (p == 0)
						return 0;
					else
						return -1;
				}
			});
			break;
		case DistanceSort:
			currentSort = AlphabetSort;
			Collections.sort(favorites, new Comparator<Favorite>() {
				@Override
				public int compare(Favorite favorite, Favorite favorite2) {
					// Uses plain String.compareTo, so names are ordered by UTF-16 code units and
					// uppercase names come before lowercase ones.
					return (favorite.pointInfo.m_strName.compareTo(favorite2.pointInfo.m_strName));
				}
			});
			break;
		}

		adapter.notifyDataSetChanged();
		if (v != null)
			initSortBtn();
	}

	public void back() {
		final EnNavCore2Activity navcore = GlobalVariable.getInstance(FavoriteListActivity.this).navCoreActivity;
		EnNavCore2Activity.isLockCheck = false;
		// An open swipe menu is closed and the activity stays; only the next back press leaves.
		if (SwipeMenuListView.isSwipeOpen) {
			listView.closeSwipeMenu();
		} else {
			// With no slide menu out, leaving restores the map: in map mode 0 the left slider
			// reopens after 400 ms, and in mode 3 a dual-mode phone lock is released when a nav
			// link is connected.
			if(slideMenuOut==0){
				if(EnNavCore2Activity.m_nCurrentMapMode==0){
					Handler h = new Handler();
					
					h.postDelayed(new Runnable(){

						@Override
						public void run() {
							navcore.btnSlideOn(EnNavCore2Activity.btnSlideLeft);
						}
								
					}, 400L);
				}else if(EnNavCore2Activity.m_nCurrentMapMode==3){
					if(EnNavCore2Activity.isNavLinkConnected()!=0){
						if(EnNavCore2Activity.isDualMode && EnNavCore2Activity.isPhoneLockMode){
							EnNavCore2Activity.sendDualModeLock(false);
						}
					}
				}
			}
		
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			// Back presses are consumed here and go to back(), which may only close a swipe menu.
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
		// With no slide menu out, the map activity handles the press; otherwise a slider above 1
		// is closed, and 400 ms later the map activity is brought back with CLEAR_TOP and
		// SINGLE_TOP and this screen finishes.
		if (slideMenuOut == 0) {
			GlobalVariable g = GlobalVariable.getInstance(FavoriteListActivity.this);
			g.navCoreActivity.titleRightButtonClicked();
		} else {
			if (slideMenuOut > 1) {
				GlobalVariable g = GlobalVariable.getInstance(FavoriteListActivity.this);
				g.navCoreActivity.outsideSlider(null);
			}
			Handler h = new Handler();
			h.postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(FavoriteListActivity.this, EnNavCore2Activity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					FavoriteListActivity.this.startActivity(intent);

					finish();

					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				}

			}, 400L);
		}
	}
	
	
	/**
	 * Keeps any routing-failed or progress dialog that FindRoute creates in the same dialog field
	 * the too-near warning uses; onFinish returns true and does nothing else.
	 */
	EnNavCore2Activity.OnRoutingCallback routingNotOnMainMap = new EnNavCore2Activity.OnRoutingCallback(){

		@Override
		public void onCreateRoutingFailedDialog(Dialog dialog) {
			FavoriteListActivity.this.dialog = dialog;	
		}

		@Override
		public void onCreateProgressDialog(Dialog dialog) {
			FavoriteListActivity.this.dialog = dialog;			
		}

		@Override
		public boolean onFinish(EnNavCore2Activity routingActivity) {
			
			return true;
		}
		
	};

	public class ViewHolder {
		ImageView image, stars;
		ImageView categoryImage;
		ImageView directionImage;
		TextView distanceText;
		TextView titleText, addressText;
		ImageView btnInfo;
	}
	
	private CustomDialog progress;
	private class getFavoriteData extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			// Orientation is fixed during the load so a rotation cannot re-create the activity
			// mid-load; onPostExecute restores it.
			OrientationControl.fixOrientation(FavoriteListActivity.this);
			progress = new CustomDialog(FavoriteListActivity.this);
			progress.setMessage(getString(R.string.WAITMOMENT));
			progress.setCancelable(false);
			super.onPreExecute();

			progress.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on a worker thread and fills the shared list and favorites fields, which the UI
			// reads only from onPostExecute onward.
			list = getFavoriteParcelItem();
			favorites = getFavoriteItem(list);
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			OrientationControl.restoreOrientation(FavoriteListActivity.this);
			adapter = new FavoritListAdapter(FavoriteListActivity.this, favorites, listView);
			listView.setAdapter(adapter);
			// Sorting after the adapter is attached makes the first visible order match the mode
			// from the intent or saved state.
			applyListSort();
			if (progress != null && progress.isShowing())
				progress.dismiss();
			
			int favoriteCount = FavoriteDBManager.getDBManager(FavoriteListActivity.this).getFavoriteListSize();
			
			// Adding is disabled once the stored count reaches
			// FavoriteDBManager.FAVORITE_MAX_COUNT.
			if(favoriteCount>=FavoriteDBManager.FAVORITE_MAX_COUNT){
				btnAdd.setEnabled(false);
			}else{
				btnAdd.setEnabled(true);
			}
		}
	}

}
