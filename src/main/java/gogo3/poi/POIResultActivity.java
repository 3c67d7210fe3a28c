/*
 * Shows one page at a time of points of interest for a chosen category, searched by the navigation
 * core either around a point or within a chosen city. In onCreate, loadDataforTask runs the native
 * search in the background into the raw byte buffer pqPOIInfo. When it finishes, the records are
 * decoded into datas. btnDist or btnName then sort datas and refill the page lists, and
 * insertDataToList appends entries in pages of PAGE_ITEM_EA. Tapping a row either hands the point
 * to the screen picked by prevMode or uses it on the map: shown there, or set as the route
 * destination.
 */
package gogo3.poi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavalio.CITYINFO;
import com.quavalio.ENPOINT;
import com.quavalio.POIInfo;
import com.quavalio.PointInfo;
import com.quavalio.RecentInfo;
import com.util.CustomDialog;
import com.util.LogUtil;
import com.util.OrientationControl;
import com.util.StringUtil;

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
import gogo3.view.ListBackgroundFill;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;

public class POIResultActivity extends EnActivity implements AdapterView.OnItemClickListener {
	public float mDensity;
	/**
	 * Category path of the search; a sub-category value of -1 means that level was not chosen, and
	 * makeAllFeatIDs picks the deepest chosen level from these.
	 */
	private int m_nMainCategory;
	private int m_nSubCategory1;
	private int m_nSubCategory2;
	private int m_nSubCategory3;
	/**
	 * When null the search runs around iCurX/iCurY; otherwise it runs inside this city, using
	 * datasetID and adminAreaCode.
	 */
	private CITYINFO mCityInfo;
	private int datasetID;
	private int adminAreaCode;

	private ListView listView;

	/**
	 * All decoded search results in the current sort order; pages are copied from here by
	 * insertDataToList.
	 */
	private ArrayList<POIInfo> datas;
	/**
	 * Row models handed to the adapter; kept in step with shownDatas, since both are filled by the
	 * same loop and cleared together.
	 */
	private ArrayList<POIListItem> poiList;
	/**
	 * POIInfo behind each row of poiList, so a clicked row position maps straight to its record in
	 * onItemClick.
	 */
	private ArrayList<POIInfo> shownDatas = new ArrayList<POIInfo>();

	private int iCurX;
	private int iCurY;

	private POIListAdapter adapter;
	private View ftMore, ftNoResult;
	/**
	 * Number of entries of datas already consumed by paging; each page advances it by up to
	 * PAGE_ITEM_EA.
	 */
	private int m_nCurrentPos;
	private int m_nTotalEa;
	private static final int PAGE_ITEM_EA = 20;
	/**
	 * True while the distance sort is active; btnDist and btnName only act when switching away
	 * from the current mode.
	 */
	private boolean m_bIsDistSort;

	private LinearLayout layout_poi_result;

	private LinearLayout distButton;
	private LinearLayout alpaButton;

	private TextView tvDist;
	private TextView tvName;

	private int prevMode;

	private CustomDialog progress;

	/**
	 * Capacity, in records, of the result buffer; also sent to the native search as the in/out
	 * count.
	 */
	private static final int MAX_COUNT = 2048;
	/**
	 * Native search status; onPostExecuteForRecoverloadDataforTask treats 0 as success.
	 */
	int m_bSearchResult = 0;
	int nCount = 0;
	/**
	 * Raw result records, each EnNavCore2Activity.sizeof(20) bytes long, laid end to end.
	 */
	byte[] pqPOIInfo;
	/**
	 * Single-element in/out count: it holds MAX_COUNT going into the search and is read back as
	 * the number of records returned.
	 */
	int[] m_jiCount;

	/**
	 * Width applied to layout_poi_result; grows by navigationBarHeight in full-screen landscape.
	 */
	private int viewPortWidth;
	private int navigationBarHeight = 0;
	private int viewPortHeight = 0;

	/**
	 * Dismisses a still-showing progress dialog so it does not outlive the window, and clears the
	 * keep-screen-on flag that onCreate set.
	 */
	protected void onDestroy() {
		LogUtil.logLife("Call");
		if(this.progress != null && this.progress.isShowing())
			this.progress.dismiss();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	};
	
	/**
	 * Reads the search parameters from the intent, builds the list and sort buttons, and starts
	 * the background search unless one is already flagged as running. Also restores a dialog kept
	 * across rotation and sizes the layout for full-screen mode.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.logLife("Call");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poi_activity_category_result);

		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

		setTitleBarText(R.string.POILIST);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		mDensity = metrics.density;

		Intent intent = getIntent();

		m_nMainCategory = intent.getIntExtra("mainCate", 0);
		m_nSubCategory1 = intent.getIntExtra("subCate1", -1);
		m_nSubCategory2 = intent.getIntExtra("subCate2", -1);
		m_nSubCategory3 = intent.getIntExtra("subCate3", -1);

		mCityInfo = (CITYINFO) intent.getSerializableExtra("cityInfo");

		datasetID = intent.getIntExtra("datasetID", -1);
		adminAreaCode = intent.getIntExtra("adminAreaCode", -1);

		datas = new ArrayList<POIInfo>();
		poiList = new ArrayList<POIListItem>();

		if (null != mCityInfo)
			LogUtil.logMethod(mCityInfo);

		int lx = intent.getIntExtra("lx", -1);
		int ly = intent.getIntExtra("ly", -1);

		prevMode = intent.getIntExtra("prevMode", 0);
		// Both coordinates must be supplied; if either is -1, distances are measured from the
		// current location instead.
		if (lx != -1 && ly != -1) {
			iCurX = lx;
			iCurY = ly;
		} else {
			PointInfo pi = StringUtil.getCurrentLocationInfo();
			iCurX = pi.m_x;
			iCurY = pi.m_y;
		}

		layout_poi_result = (LinearLayout) findViewById(R.id.layout_poi_result);
		distButton = (LinearLayout) findViewById(R.id.bDist);
		alpaButton = (LinearLayout) findViewById(R.id.bName);

		ftMore = getLayoutInflater().inflate(R.layout.list_footer_more, null);
		ftNoResult = getLayoutInflater().inflate(
				R.layout.list_footer_noresult, null);
		ftNoResult.setEnabled(false);

		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				(int) getResources().getDimension(R.dimen.list_2line_height));
		ftMore.setLayoutParams(lp);
		ftNoResult.setLayoutParams(lp);

		listView = (ListView) findViewById(R.id.list);
		// Footers are added before setAdapter and removed right after, so the ListView wraps the
		// adapter in a form that accepts later addFooterView calls on older platform versions.
		listView.addFooterView(ftMore);
		listView.addFooterView(ftNoResult);

		adapter = new POIListAdapter(this, poiList);
		listView.setAdapter(adapter);
		listView.removeFooterView(ftMore);
		listView.removeFooterView(ftNoResult);
		listView.setDivider(null);
		listView.setOnItemClickListener(this);

		ListBackgroundFill listBackgroundFill = (ListBackgroundFill) findViewById(R.id.list_background);
		listBackgroundFill.makeBackground(listView,
				ListBackgroundFill.LISTVIEW_FILL_WHITE,
				R.dimen.list_2line_height);

		// Distance order is the starting mode, so only the name button is made clickable later by
		// btnDist; the active button never has a listener.
		distButton.setOnClickListener(btnDistListener);
		alpaButton.setOnClickListener(null);

		tvDist = (TextView) findViewById(R.id.tvDist);
		tvName = (TextView) findViewById(R.id.tvName);


		// isRunningThread is set during the background search and cleared in
		// onPostExecuteForRecoverloadDataforTask, which prevents a second search from starting
		// while one is flagged.
		if (!isRunningThread) {
			LogUtil.logMethod("isRunningThread = FALSE ----> CALL loadDataforTask ");
			loadDataforTask task = new loadDataforTask(this);
			
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}

		// A dialog returned by onRetainNonConfigurationInstance before recreation is reattached to
		// this instance and shown again.
		dialog = (Dialog) getLastNonConfigurationInstance();
		if (dialog != null) {
			dialog.setOwnerActivity(this);
			dialog.show();
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		/**
		 * Orientation control
		 */
		viewPortWidth = StringUtil.getDisPlayWidth(this);
		viewPortHeight = StringUtil.getDisPlayHeight(this);
		final EnNavCore2Activity navcore = GlobalVariable.getInstance(this).navCoreActivity;
		// Full-screen sizing is only set up from API 24 on; below that navigationBarHeight stays
		// 0.
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {//Android 7.0 (API 24) 이상 대응
			View decorView = getWindow().getDecorView();
			Resources resources = getResources();
			// Looks up the system navigation bar height by its resource name; if the id is 0 the
			// height stays 0.
			int resourceId = resources.getIdentifier("navigation_bar_height","dimen", "android");
			if(resourceId > 0) {
				navigationBarHeight = resources.getDimensionPixelSize(resourceId);
			}
			// Recomputes the viewport each time the system bars change; other visibility values
			// only refresh the measured size and width.
			decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					viewPortWidth = StringUtil.getDisPlayWidth(POIResultActivity.this);
					viewPortHeight = StringUtil.getDisPlayHeight(POIResultActivity.this);
					if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
						navcore.fullScreenMode = false;
						changeOrientation();
					} else if (visibility == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
						navcore.fullScreenMode = true;
						// Hiding the bar frees its space along the long side. For example, a
						// landscape width of 1920 with a 144 px bar becomes 2064, while in
						// portrait the height grows instead.
						if (!OrientationControl.isPortrait(POIResultActivity.this))
							viewPortWidth += navigationBarHeight;
						else
							viewPortHeight += navigationBarHeight;

						changeOrientation(viewPortWidth);
					}
					android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(layout_poi_result.getLayoutParams());
					lp.width = viewPortWidth;
					layout_poi_result.setLayoutParams(lp);
				}
			});

			// Applies the same full-screen adjustment once at creation, using the current mode
			// stored on the main map activity.
			if (navcore.fullScreenMode) {
				if (!OrientationControl.isPortrait(this))
					viewPortWidth += navigationBarHeight;
				else
					viewPortHeight += navigationBarHeight;

				changeOrientation(viewPortWidth);
			} else {
				changeOrientation();
			}
			LinearLayout.LayoutParams resultLp = new LinearLayout.LayoutParams(layout_poi_result.getLayoutParams());
			resultLp.width = viewPortWidth;
			layout_poi_result.setLayoutParams(resultLp);
		}
	}
	/**
	 * Repeats the onCreate viewport sizing after rotation. There is no API check here, so below
	 * API 24 the added navigationBarHeight is 0.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				EnNavCore2Activity navcore = GlobalVariable.getInstance(POIResultActivity.this).navCoreActivity;

				viewPortWidth = StringUtil.getDisPlayWidth(POIResultActivity.this);
				viewPortHeight = StringUtil.getDisPlayHeight(POIResultActivity.this);
				if (navcore.fullScreenMode) {
					if (!OrientationControl.isPortrait(POIResultActivity.this))
						viewPortWidth += navigationBarHeight;
					else
						viewPortHeight += navigationBarHeight;

					changeOrientation(viewPortWidth);
				} else {
					changeOrientation();
				}
				android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(layout_poi_result.getLayoutParams());
				lp.width = viewPortWidth;
				layout_poi_result.setLayoutParams(lp);
			}
		});
		super.onConfigurationChanged(newConfig);
	}
	/**
	 * more 버튼 클릭
	 * 
	 * @param view
	 */
	public void btnMore(View view) {
		insertDataToList();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	/**
	 * pos indexes shownDatas, which matches the rows one-to-one. For the prevMode values listed,
	 * the chosen point's coordinates, name and address go to that screen and this screen closes.
	 * Any other value uses the point on the main map.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		POIInfo info = shownDatas.get(pos);
		PointInfo pi = POIMainActivity.getPointInfoByPOIInfo(this, info);
		if (prevMode == 101) {
			Intent intent = new Intent(this, CreateRouteActivity.class);
			intent.putExtra("lx", info.lx);
			intent.putExtra("ly", info.ly);
			intent.putExtra("address", pi.GetAddressInfo());
			intent.putExtra("name", pi.GetName());
			intent.addFlags(603979776);
			startActivity(intent);
			finish();
		} else if (prevMode == 170) {
			Intent intent = new Intent(this, EnNavCore2Activity.class);
			intent.putExtra("lx", info.lx);
			intent.putExtra("ly", info.ly);
			intent.putExtra("address", pi.GetAddressInfo());
			intent.putExtra("name", pi.GetName());
			intent.addFlags(131072);
			startActivity(intent);
			finish();
		} else if (prevMode == 121) {
			Intent intent = new Intent(this, ItineraryMainActivity.class);
			intent.putExtra("lx", info.lx);
			intent.putExtra("ly", info.ly);
			intent.putExtra("address", pi.GetAddressInfo());
			intent.putExtra("name", pi.GetName());
			intent.addFlags(603979776);
			startActivity(intent);
			finish();
		} else if (prevMode == 102) {
			Intent intent = new Intent(this, DetourActivity.class);
			intent.putExtra("lx", info.lx);
			intent.putExtra("ly", info.ly);
			intent.putExtra("address", pi.GetAddressInfo());
			intent.putExtra("name", pi.GetName());
			intent.addFlags(603979776);
			startActivity(intent);
			finish();
		} else if (prevMode == 62) {
			Intent intent = new Intent(this, NewFavoriteActivity.class);
			intent.putExtra("lx", info.lx);
			intent.putExtra("ly", info.ly);
			intent.putExtra("address", pi.GetAddressInfo());
			intent.putExtra("name", pi.GetName());
			intent.addFlags(603979776);
			startActivity(intent);
			finish();
		} else {
			// With the view-after-search setting on, the map switches mode, shows the point, and
			// the point is saved to the recent list with a timestamp.
			boolean VIEWAFTERSEARCHING = GetConfig().VIEWAFTERSEARCHING;
			if(VIEWAFTERSEARCHING) {
				EnNavCore2Activity navcore2 = GlobalVariable.getInstance(this).navCoreActivity;
				navcore2.m_nPrevMapMode = 21;
				EnNavCore2Activity.isLockCheck = true;
				navcore2.changeLayout(4);
				navcore2.broPoint.setVisibility(View.GONE);
				Intent vasIntent = new Intent(this, EnNavCore2Activity.class);
				vasIntent.putExtra("lx", pi.m_x);
				vasIntent.putExtra("ly", pi.m_y);
				vasIntent.putExtra("name", pi.GetName());
				vasIntent.putExtra("address", pi.GetAddressInfo());
				vasIntent.putExtra("fromgooglesearch", false);
				vasIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(vasIntent);

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String currentDateandTime = sdf.format(Calendar.getInstance().getTime());

				RecentInfo recentinfo = new RecentInfo(pi);
				recentinfo.setSaveDateString(currentDateandTime);
				RecentListDBManager.getRecentListDBManager(this).insertNewData(recentinfo);
			} else {
				// Otherwise the point becomes the destination. If it is too near the current
				// destination, a warning dialog is shown and nothing else happens.
				PathIndex m_dest = GetPathIndex();
				ENPOINT pt_dest = new ENPOINT(pi.m_x, pi.m_y);
				if(EnNavCore2Activity.isTooNearPoint(pt_dest, m_dest)) {
					dialog = EnNavCore2Activity.getTooNearPointDialog(this, m_dest.GetViaPointCount() > 0 ? 1 : 0);
					dialog.show();
					return;
				}

				// When the nav link reports state 30, the destination is written into the shared
				// nav link buffer under its lock instead of routing locally. The write is skipped
				// if opening the buffer does not return 0, but the lock is always released.
				if (EnNavCore2Activity.getNavLinkConnected() == 30) { 
					LogUtil.logMessageProc("[NAVLINK_SMARTDEVICE_TO_HEADUNIT_ROUTE_SET_REQUEST] Dest Point = " + pi.toString());												
					EnNavCore2Activity.lockNavLinkBuffer();
					if(EnNavCore2Activity.start2WriteNavLinkBuffer(EnNavCore2Activity.sizeof(11), 0x5200) == 0) {
						EnNavCore2Activity.write2NavLinkBuffer(StringUtil.ENPOINT2Byte(new ENPOINT(pi.m_x, pi.m_y)), EnNavCore2Activity.sizeof(11));
						EnNavCore2Activity.finish2WriteNavLinkBuffer();
					}
					EnNavCore2Activity.unlockNavLinkBuffer();
				} else {
					// routingNotOnMainMap stores any progress or failure dialog in dialog, so it
					// can survive rotation.
					GetPathIndex().SetDestination(pi);
					GlobalVariable global = GlobalVariable.getInstance(this);
					EnNavCore2Activity an = global.navCoreActivity;
					an.FindRoute(this, null, routingNotOnMainMap);
				}
				// Releases the native search data once a destination has been handed off by either
				// path.
				EnNavCore2Activity.destroyPOIDataSearch();
			}
			
		}
	}

	
	/**
	 * The dialog currently shown for routing or the too-near warning; kept across rotation by
	 * onRetainNonConfigurationInstance.
	 */
	private Dialog dialog;

	EnNavCore2Activity.OnRoutingCallback routingNotOnMainMap = new EnNavCore2Activity.OnRoutingCallback() {
		@Override
		public void onCreateRoutingFailedDialog(Dialog aDialog) {
			dialog = aDialog;
		}
		
		@Override
		public void onCreateProgressDialog(Dialog aDialog) {
			dialog = aDialog;
		}

		@Override
		public boolean onFinish(EnNavCore2Activity enNavCore2Activity) {
			return true;
		}
	};
	
	/**
	 * rotate 복구
	 */
	public Object onRetainNonConfigurationInstance() {
		// Only a showing dialog is carried over. It is dismissed here and shown again by onCreate
		// in the new instance.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			return dialog;
		}

		return null;
	}

	/**
	 * 리스트뷰에 세부아이콘, 거리, 이름, 주소 데이터 삽입
	 */
	public void insertDataToList() {
		// Appends up to PAGE_ITEM_EA entries starting at m_nCurrentPos. With m_nTotalEa 45, three
		// calls move m_nCurrentPos to 20, 40 and then 45, and the more footer is removed on the
		// third.
		int i = 0;
		for (i = 0; i < PAGE_ITEM_EA; i++) {

			if ((i + m_nCurrentPos) >= m_nTotalEa)
				break;

			POIInfo info = datas.get(m_nCurrentPos + i);
			PointInfo pi = 
					POIMainActivity.getPointInfoByPOIInfo(this, info);
			// A record without point info still uses up a page slot, because i advances anyway.
			if (pi == null) 
				continue;
				
			ENPOINT poi = new ENPOINT(pi.m_x, pi.m_y);
			ENPOINT cur = new ENPOINT(iCurX, iCurY);

			int angleNum = StringUtil.getAngleNumber(poi, cur);
			int angleImage = StringUtil.getAngleImageResource(angleNum);
			int distance = (int) StringUtil.getDistanceBetweenTwoPoint(pi.m_x,
					pi.m_y, iCurX, iCurY);

			POIListItem plItem = new POIListItem(angleImage, distance,
					pi.GetName(), pi.GetFullAddress(),
					info.ulSeqPOIID);
			poiList.add(plItem);
			shownDatas.add(info);
		}

		// i holds the number of entries consumed, including skipped ones, because the loop exits
		// either at the page size or at the end.
		m_nCurrentPos += i;
		adapter.notifyDataSetChanged();

		// The more footer stays only while entries remain; the count check avoids adding it twice.
		if (m_nCurrentPos < m_nTotalEa) {
			if (listView.getFooterViewsCount() < 1)
				listView.addFooterView(ftMore);
		} else {
			if (listView.getFooterViewsCount() > 0) {
				listView.removeFooterView(ftMore);
			}
		}
		adapter.notifyDataSetChanged();

	}

	/**
	 * Collects the feature IDs for the deepest chosen category level by recursing through all
	 * lower levels, then unboxes them into a short array in the same order.
	 */
	public short[] makeAllFeatIDs() {
		ArrayList<Short> shortArray = new ArrayList<Short>();
		if (m_nSubCategory2 != -1)
			makeAllFeatIDListToShortArray(shortArray, m_nMainCategory,
					m_nSubCategory1, m_nSubCategory2);
		else if (m_nSubCategory1 != -1)
			makeAllFeatIDListToShortArray(shortArray, m_nMainCategory,
					m_nSubCategory1);
		else
			makeAllFeatIDListToShortArray(shortArray, m_nMainCategory);

		short[] shortFeatIDs = new short[shortArray.size()];
		int cnt = 0;
		for (Short item : shortArray) {
			shortFeatIDs[cnt++] = item.shortValue();
		}
		return shortFeatIDs;
	}

	/**
	 * Adds the feature ID for each lower entry under a three-level category. If there are none, it
	 * adds the ID of the category itself using index -1. IDs are added only when getFeatID returns
	 * 1.
	 */
	public static void makeAllFeatIDListToShortArray(
			ArrayList<Short> pArrayFeatIDList, int mainCategory,
			int subCategory1, int subCategory2) {

		short[] featID = new short[1];
		int result = -1;
		int nCount = EnNavCore2Activity.getLowerCategoryCount(mainCategory,
				subCategory1, subCategory2);
		if (nCount > 0) {
			for (int i = 0; i < nCount; i++) {
				result = EnNavCore2Activity.getFeatID(mainCategory,
						subCategory1, subCategory2, i, featID);
				if (result == 1)
					pArrayFeatIDList.add(Short.valueOf(featID[0]));
			}
		} else {
			result = EnNavCore2Activity.getFeatID(mainCategory, subCategory1,
					subCategory2, -1, featID);
			if (result == 1)
				pArrayFeatIDList.add(Short.valueOf(featID[0]));
		}
	}

	/**
	 * For each second-level sub-category it recurses into the three-level overload; a leaf
	 * category contributes its own ID.
	 */
	public static void makeAllFeatIDListToShortArray(
			ArrayList<Short> pArrayFeatIDList, int mainCategory,
			int subCategory1) {
		int nCount = EnNavCore2Activity.getLowerCategoryCount(mainCategory,
				subCategory1, -1L);

		if (nCount > 0) {
			for (int i = 0; i < nCount; i++) {
				makeAllFeatIDListToShortArray(pArrayFeatIDList, mainCategory,
						subCategory1, i);
			}
		} else {
			short[] featID = new short[1];
			int result = EnNavCore2Activity.getFeatID(mainCategory,
					subCategory1, -1, -1, featID);
			if (result == 1)
				pArrayFeatIDList.add(Short.valueOf(featID[0]));
		}
	}

	/**
	 * Walks each first sub-category of the main category through the two-level overload, or adds
	 * the main category's own ID if it has none.
	 */
	public static void makeAllFeatIDListToShortArray(
			ArrayList<Short> pArrayFeatIDList, int mainCategory) {
		int nCount = EnNavCore2Activity.getLowerCategoryCount(mainCategory,
				-1L, -1L);
		if (nCount > 0) {
			for (int i = 0; i < nCount; i++) {
				makeAllFeatIDListToShortArray(pArrayFeatIDList, mainCategory, i);
			}
		} else {
			short[] featID = new short[1];
			int result = EnNavCore2Activity.getFeatID(mainCategory, -1, -1, -1,
					featID);
			if (result == 1)
				pArrayFeatIDList.add(Short.valueOf(featID[0]));
		}
	}

	/**
	 * Static and holding only a weak reference, so a pending search does not keep a finished
	 * activity alive. Each callback forwards only while the activity is still reachable.
	 */
	private static class loadDataforTask extends
			AsyncTask<Void, Void, Exception> {
		private final WeakReference<POIResultActivity> poiResultActivityWeakReference;

		loadDataforTask(POIResultActivity poiResultActivity) {
			poiResultActivityWeakReference = new WeakReference<POIResultActivity>(
					poiResultActivity);
		}

		@Override
		protected void onPreExecute() {
			POIResultActivity activity = poiResultActivityWeakReference.get();
			if (activity != null) {
				activity.onPreExecuteForRecoverloadDataforTask();
			}

			super.onPreExecute();
		}

		@Override
		protected Exception doInBackground(Void... params) {
			POIResultActivity activity = poiResultActivityWeakReference.get();
	    	if (activity != null)
				return activity.doInBackgroundForRecoverloadDataforTask(params);
			else
				return null;
		}

		@Override
		protected void onPostExecute(Exception result) {
			POIResultActivity activity = poiResultActivityWeakReference.get();
			if (activity != null) {
				activity.onPostExecuteForRecoverloadDataforTask(result);
			}

			super.onPostExecute(result);
		}

	}

	/**
	 * Locks orientation and shows a non-cancelable progress dialog, reusing the existing one if
	 * present.
	 */
	private void onPreExecuteForRecoverloadDataforTask() {
		OrientationControl.fixOrientation(this);

		if (progress == null) {
			progress = new CustomDialog(this);
			progress.setMessage(getString(R.string.WAITMOMENT));
			progress.setCancelable(false);
			progress.show();
		} else if (!progress.isShowing()) {
			progress.show();
		}
	}

	/**
	 * Runs on the background thread. It builds the feature ID filter, fetches the search radius
	 * for the main category, and runs the native search into pqPOIInfo. It always returns null, so
	 * success is reported only through m_bSearchResult and m_jiCount.
	 */
	private Exception doInBackgroundForRecoverloadDataforTask(Void[] params) {
		int result = -1;
		int nCount = 0;
		byte[] keyName = new byte[256];
		int indexFeatID = 0;
		short[] featID = new short[1];
		
		datas.clear();
		nCount = EnNavCore2Activity.getLowerCategoryCount(m_nMainCategory, m_nSubCategory1, m_nSubCategory2);
		// indexFeatID is the ID count passed to the search. In the single-ID branches it takes
		// getFeatID's return value, so a return of 1 passes one ID.
		if (nCount > 0) {
			if (m_nSubCategory3 != -1) {
				result = EnNavCore2Activity.getFeatID(m_nMainCategory, m_nSubCategory1, m_nSubCategory2, m_nSubCategory3, featID);
				indexFeatID = result;
			} else {
				featID = makeAllFeatIDs();
				indexFeatID = featID.length;
			}
		} else {
			result = EnNavCore2Activity.getFeatID(m_nMainCategory, m_nSubCategory1, m_nSubCategory2, -1, featID);
			indexFeatID = result;
		}

		// Buffer room for MAX_COUNT records; the count array tells the native side this capacity.
		pqPOIInfo = new byte[EnNavCore2Activity.sizeof(20) * MAX_COUNT];
		m_jiCount = new int[1];
		m_jiCount[0] = MAX_COUNT;
		
		// result is reused: the key string fills keyName, and the radius it yields becomes the
		// search distance passed below.
		result = EnNavCore2Activity.getMainKeyString(m_nMainCategory, keyName);
		result = EnNavCore2Activity.getCategoryRadiusToSearch(keyName);
		
		isRunningThread = true;
		// Without a city the search is a nearby search around the current point.
		if (mCityInfo == null) {
			m_bSearchResult = EnNavCore2Activity.GetNearbyPOIList(StringUtil.ENPOINT2Byte(iCurX, iCurY), result, indexFeatID, featID, pqPOIInfo, m_jiCount);
			
		} else {
			int jiIndexRange[] = new int[1];
			int jiIndexRange2[] = new int[1];
			jiIndexRange[0] = -1;
			jiIndexRange2[0] = -1;

			m_bSearchResult = EnNavCore2Activity.GetPOIInAreaIndexRange(
					datasetID,
					adminAreaCode, 3,
					mCityInfo.iCityIndex, indexFeatID, featID, jiIndexRange,
					jiIndexRange2);
			// Both range ends must be set. The count is inclusive, so a range from 10 to 14
			// fetches 5 records.
			if (jiIndexRange[0] > -1 && jiIndexRange2[0] > -1) {
				int nEa = jiIndexRange2[0] - jiIndexRange[0] + 1;
				m_bSearchResult = EnNavCore2Activity.GetPOIListInPOICity(
						datasetID, adminAreaCode,
						3, mCityInfo.iCityIndex, jiIndexRange[0], nEa,
						pqPOIInfo, m_jiCount);
			}
		}
	
		return null;
	}

	/**
	 * Runs on the UI thread. It decodes the results on success, or shows the no-result footer,
	 * then closes the progress dialog, unlocks orientation and fills the first page.
	 */
	private void onPostExecuteForRecoverloadDataforTask(Exception e) {
		if (e == null) {
			if (m_bSearchResult == 0) {
				nCount = m_jiCount[0];
				if (nCount < 1) {
					m_nCurrentPos = 0;
					m_nTotalEa = 0;
					listView.addFooterView(ftNoResult, null, false);
				} else {
					m_nTotalEa = nCount;
					POIInfo poiInfo;
					int structSizeToBytesArry = EnNavCore2Activity.sizeof(20);
					int cnt = 0;
					// Record i starts at byte i times the record size; with size S, the fourth
					// record is read from offset 3S.
					for (int i = 0; i < nCount; i++) {
						cnt = (i * structSizeToBytesArry);
						poiInfo = StringUtil.bytes2POIInfo(pqPOIInfo,
								cnt);
						datas.add(poiInfo);
					}
				}
			} else 
				listView.addFooterView(ftNoResult, null, false);
		}

		if (progress != null && progress.isShowing())
			progress.dismiss();

		OrientationControl.restoreOrientation(this);

		// m_bIsDistSort starts false, so this call always sorts by distance and shows the first
		// page.
		btnDist(null);
		
		LogUtil.logMethod("isRunningThread = FALSE");
		// Cleared last, so onCreate can start a new search only after the results are in place.
		isRunningThread = false;
	}

	/**
	 * 거리 정렬 콤퍼레이터
	 */
	java.util.Comparator<POIInfo> distCom = new java.util.Comparator<POIInfo>() {
		@Override
		public int compare(POIInfo poi1, POIInfo poi2) {

			int distance1 = (int) StringUtil.getDistanceBetweenTwoPoint(poi1.lx,
					poi1.ly, iCurX, iCurY);
			int distance2 = (int) StringUtil.getDistanceBetweenTwoPoint(poi2.lx,
					poi2.ly, iCurX, iCurY);

			// Distances are truncated to whole units and subtracted as long, so the difference
			// cannot overflow. For example, 100 against 250 gives -150, which returns -1.
			long value = (long) distance1 - distance2;
			if (value > 0)
				return 1;
			else if (value == 0)
				return 0;
			else
				return -1;
		}
	};

	/**
	 * 이름 정렬 콤퍼레이터
	 */
	java.util.Comparator<POIInfo> nameCom = new java.util.Comparator<POIInfo>() {
		@Override
		public int compare(POIInfo poi1, POIInfo poi2) {
			// Records from different divisions are compared by their names, read from the core
			// into 256-byte buffers. Records in the same division are compared by name index
			// alone.
			if (poi1.ulDivisionCode != poi2.ulDivisionCode) {
				byte[] poiName1 = new byte[256];
				byte[] poiName2 = new byte[256];
				
				EnNavCore2Activity.GetPOIName(poi1.wDatasetID, poi1.ulDivisionCode, 1, poi1.lPOINameInfoIndex, poiName1);
				EnNavCore2Activity.GetPOIName(poi2.wDatasetID, poi2.ulDivisionCode, 1, poi2.lPOINameInfoIndex, poiName2);
				
				try {
					// trim strips the zero padding left in the buffers before the names are
					// compared.
					String poi1_name = new String(poiName1, "UTF-8").trim();
					String poi2_name = new String(poiName2, "UTF-8").trim();
					return poi1_name.compareTo(poi2_name);
					
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				long value = (long) poi1.lPOINameInfoIndex - poi2.lPOINameInfoIndex;
				if (value > 0)
					return 1;
				else if (value == 0)
					return 0;
				else
					return -1;
			}
			
			// Reached only when UTF-8 decoding throws, so the pair then counts as equal.
			return 0;
		}
	};

	/**
	 * 명칭순 버튼 리스너
	 */
	View.OnClickListener btnNameListener = new View.OnClickListener() {
		public void onClick(View arg0) {
			btnName(arg0);
		}
	};

	/**
	 * 거리순 버튼 리스너
	 */
	View.OnClickListener btnDistListener = new View.OnClickListener() {
		public void onClick(View arg0) {
			btnDist(arg0);
		}
	};

	/**
	 * 거리순 버튼 클릭
	 * 
	 * @param view
	 */
	public void btnDist(View view) {
		// Switches to distance order: swaps which button is clickable and highlighted, re-sorts
		// datas, clears both page lists and shows the first page again.
		if (m_bIsDistSort == false) {
			distButton.setOnClickListener(null);
			distButton.setBackgroundResource(R.drawable.half_s_on);
			tvDist.setTextColor(this.getResources().getColor(
					R.color.result_press));

			alpaButton.setOnClickListener(btnNameListener);
			alpaButton.setBackgroundResource(R.drawable.half_s_off);
			tvName.setTextColor(this.getResources()
					.getColor(R.color.result_textcolor));

			m_bIsDistSort = true;
			poiList.clear();
			shownDatas.clear();
			java.util.Collections.sort(datas, distCom);
			m_nCurrentPos = 0;
			insertDataToList();
		}
	}

	/**
	 * 명칭순 버튼 클릭
	 * 
	 * @param view
	 */
	public void btnName(View view) {
		// Mirror of btnDist for name order, sorting with nameCom.
		if (m_bIsDistSort == true) {
			distButton.setOnClickListener(btnDistListener);
			distButton.setBackgroundResource(R.drawable.half_s_off);
			tvDist.setTextColor(this.getResources().getColor(
							R.color.result_textcolor));

			alpaButton.setOnClickListener(null);
			alpaButton.setBackgroundResource(R.drawable.half_s_on);
			tvName.setTextColor(this.getResources().getColor(
							R.color.result_press));

			m_bIsDistSort = false;
			poiList.clear();
			shownDatas.clear();
			java.util.Collections.sort(datas, nameCom);
			m_nCurrentPos = 0;
			insertDataToList();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Releases the search data, drops this screen from the tracked activity list, and brings
	 * forward the activity now last in that list. At least one tracked activity must remain, or
	 * get(size - 1) throws.
	 */
	public void back() {
		EnNavCore2Activity.destroyPOIDataSearch();
		removeActivity(this);
		Vector<Activity> v = GetActivityList();
		Activity nextActivity = v.get(v.size() - 1);
		Intent intent = new Intent(this, nextActivity.getClass());
		intent.setFlags(131072);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a back key press is handled here; every other key goes to the default handling.
		if (event.getAction() != KeyEvent.ACTION_DOWN
				|| keyCode != KeyEvent.KEYCODE_BACK)
			return super.onKeyDown(keyCode, event);
		back();
		return false;
	}

	@Override
	public void titleLeftButtonClicked() {
		LogUtil.logMethod("");
		back();
	}

	@Override
	public void titleRightButtonClicked() {
		LogUtil.logMethod("");
		// When the slide menu value is above 1, the slider is closed first. Either way, after 400
		// ms the search data is released and the main map is brought forward.
		if(slideMenuOut > 1) {
			EnNavCore2Activity enavcore = GlobalVariable.getInstance(this).navCoreActivity;
			enavcore.outsideSlider(null);
		}
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				
				EnNavCore2Activity.destroyPOIDataSearch();
				Intent intent = new Intent(POIResultActivity.this, EnNavCore2Activity.class);
				intent.addFlags(603979776);
				startActivity(intent);
				finish();
				POIResultActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		}, 400);
	}
	
	/**
	 * Only shows the progress dialog with orientation fixed, then restores both. Its
	 * doInBackground does no work.
	 */
	public class insertDataToListforTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			OrientationControl.fixOrientation(POIResultActivity.this);

			if (progress == null) {
				progress = new CustomDialog(POIResultActivity.this);
				progress.setMessage(getString(R.string.WAITMOMENT));
				progress.setCancelable(false);
				progress.show();
			} else if (!progress.isShowing()) {
				progress.show();
			}
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			OrientationControl.restoreOrientation(POIResultActivity.this);
			if (progress != null && progress.isShowing())
				progress.dismiss();
		}

		@Override
		protected Void doInBackground(Void... arg) {
			return null;
		}

	}
}
