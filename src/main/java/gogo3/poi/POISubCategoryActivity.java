/*
 * Shows one level of the POI category tree under a main category, with depth 2 as the top and
 * MAX_DEPTH 4 as the limit. onCreate reads the starting path from intent extras and records it in
 * a SubCategoryIndex. Clicking a row that has children rebuilds the list in place and records the
 * new path, while a leaf or the leading "all" row opens POIResultActivity. back() restores an
 * earlier path or leaves when one entry remains. With prevMode 50, a click instead finds the
 * nearest POI of emergency features and routes to it.
 */
package gogo3.poi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quavalio.ENPOINT;
import com.quavalio.POIInfo;
import com.quavalio.PointInfo;
import com.util.LogUtil;
import com.util.OrientationControl;
import com.util.StringUtil;

import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;
import gogo3.route.PathIndex;
import gogo3.view.ListBackgroundFill;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class POISubCategoryActivity extends EnActivity implements AdapterView.OnItemClickListener {

	/**
	 * Indices chosen at the first and second sub-level, where -1 means not chosen. They set
	 * iCurrentDepth: both -1 gives 2, only the second -1 gives 3, and neither gives 4.
	 */
	private int m_nSubDepth1;
	private int m_nSubDepth2;

	private ListView listView;
	private CategoryAdapter adapter;
	private List<Category> subList;
	/**
	 * Label of the leading "select all" row. When non-null, that row sits at position 0 and shifts
	 * every category row down by one.
	 */
	private String strAll;
	/**
	 * Caller mode from the intent. A value of 50 switches clicks to the emergency nearest-POI
	 * search.
	 */
	private int prevMode;
	/**
	 * City data from the caller, passed on to POIResultActivity together with datasetID and
	 * adminAreaCode.
	 */
	private Serializable obj;
	private int m_nMainCategory;
	private int iCurrentDepth = 2;
	private SubCategoryIndex subCategoryIndex; // 이전으로 돌아갈때의 데이터를 저장해야함.

	public final static int MAX_DEPTH = 4;
	private boolean isFromMain = false;
	private LinearLayout layout_basic_list;
	/**
	 * The dialog currently shown, kept so it can be handed over across a configuration change.
	 */
	private Dialog dialog;
	private int viewPortWidth;
	private int viewPortHeight = 0;
	private int navigationBarHeight = 0;

	/**
	 * Used when routing starts from this screen. It keeps each dialog routing creates in dialog so
	 * onRetainNonConfigurationInstance can carry it over.
	 */
	EnNavCore2Activity.OnRoutingCallback routingNotOnMainMap = new EnNavCore2Activity.OnRoutingCallback() {
		@Override
		public void onCreateRoutingFailedDialog(Dialog dialog) {
			POISubCategoryActivity.this.dialog = dialog;
		}

		@Override
		public void onCreateProgressDialog(Dialog dialog) {
			POISubCategoryActivity.this.dialog = dialog;
		}

		@Override
		public boolean onFinish(EnNavCore2Activity activity) {
			return true;
		}
	};

	@Override
	protected void onDestroy() {
		// Removes the keep-screen-on flag that onCreate adds.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basic_list_layout);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		isFromMain = getIntent().getBooleanExtra("isFromMain", false);

		iCurrentDepth = 2;

		setTitleBarText(R.string.SUBCATEGORY);

		// STATUS Check
		prevMode = getIntent().getIntExtra("prevMode", 0);
		m_nMainCategory = getIntent().getIntExtra("mainCate", 0);
		strAll = getIntent().getStringExtra("strAll");
		m_nSubDepth1 = getIntent().getIntExtra("subCate1", -1);
		m_nSubDepth2 = getIntent().getIntExtra("subCate2", -1);
		obj = getIntent().getSerializableExtra("cityInfo");
		subCategoryIndex = (SubCategoryIndex) getIntent().getSerializableExtra("subCategoryIndex");
		// A fresh index is started only when the caller passed none. Otherwise the caller's index
		// keeps growing.
		if (subCategoryIndex == null) {
			subCategoryIndex = new SubCategoryIndex();
		}
		subCategoryIndex.addData(strAll, String.valueOf(m_nMainCategory), String.valueOf(m_nSubDepth1), String.valueOf(m_nSubDepth2)); // 그때의 상태를 추가해야함.

		// Example: subCate1 = 3 and subCate2 = -1 give depth 3, so the list shows the children of
		// sub-category 3.
		if (m_nSubDepth1 == -1) {
			iCurrentDepth = 2;
		} else {
			// if main category was set during previous activity, current depth is 3
			if (m_nSubDepth2 == -1) {
				iCurrentDepth = 3;
			} else {
				iCurrentDepth = 4;
			}
		}

		layout_basic_list = (LinearLayout) findViewById(R.id.layout_basic_list);
		subList = new ArrayList<Category>();
		listView = (ListView) findViewById(R.id.list);
		listView.setDivider(null);
		// initSubList fills subList before the adapter is created over it. Later levels refill the
		// same list object and call notifyDataSetChanged.
		initSubList();
		adapter = new CategoryAdapter(this, subList, false);
		listView.setAdapter(adapter);
		ListBackgroundFill lbg = (ListBackgroundFill) findViewById(R.id.list_background);
		lbg.makeBackground(listView, ListBackgroundFill.LISTVIEW_FILL_GREY, R.dimen.list_1line_height);
		listView.setOnItemClickListener(this);

		// A dialog retained before a configuration change is attached to this new instance and
		// shown again.
		Dialog prev = (Dialog) getLastNonConfigurationInstance();
		dialog = prev;
		if (dialog != null)
		{
			dialog.setOwnerActivity(this);
			dialog.show();
		}
		// keep the screen on
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		viewPortWidth = StringUtil.getDisPlayWidth(this);
		viewPortHeight = StringUtil.getDisPlayHeight(this);

		final EnNavCore2Activity navcore = GlobalVariable.getInstance(this).navCoreActivity;
		// From API 24 on, the list width follows the system UI. While the navigation bar is
		// hidden, its height is added to the width in landscape or to the height in portrait, so a
		// landscape width of 1794 with a 126-pixel bar becomes 1920.
		if(android.os.Build.VERSION.SDK_INT >= 24) {
			final View decorView = getWindow().getDecorView();
			Resources resources = getResources();
			int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
			if (resourceId > 0) {
				navigationBarHeight = resources.getDimensionPixelSize(resourceId);
			}
			decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int flags) {
					viewPortWidth = StringUtil.getDisPlayWidth(POISubCategoryActivity.this);
					viewPortHeight = StringUtil.getDisPlayHeight(POISubCategoryActivity.this);
					// Only these exact flag values are matched. Any other combination leaves
					// fullScreenMode unchanged but still applies the width below.
					if (flags == View.SYSTEM_UI_FLAG_VISIBLE) {
						navcore.fullScreenMode = false;
						changeOrientation();
					} else if (flags == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
						navcore.fullScreenMode = true;
						if (!OrientationControl.isPortrait(POISubCategoryActivity.this)) {
							viewPortWidth = viewPortWidth + navigationBarHeight;
						} else {
							viewPortHeight = viewPortHeight + navigationBarHeight;
						}
						changeOrientation(viewPortWidth);
					} //end if
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layout_basic_list.getLayoutParams());
					params.width = viewPortWidth;
					layout_basic_list.setLayoutParams(params);
				}
			});

			// The same adjustment is applied once at creation, based on the fullscreen state the
			// main activity holds.
			if (navcore.fullScreenMode) {
				if (!OrientationControl.isPortrait(POISubCategoryActivity.this)) {
					viewPortWidth = viewPortWidth + navigationBarHeight;
				} else {
					viewPortHeight = viewPortHeight + navigationBarHeight;
				}
				changeOrientation(viewPortWidth);
			} else {
				changeOrientation();
			}

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layout_basic_list.getLayoutParams());
			params.width = viewPortWidth;
			layout_basic_list.setLayoutParams(params);
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance()
	{
		// Only a showing dialog is handed over: it is dismissed here and shown again by the next
		// onCreate. In every other case null is returned.
		boolean bState = false;
		Object obj = null;
		if (dialog != null)
			bState = dialog.isShowing();
		if (bState)
		{
			dialog.dismiss();
			obj = dialog;
		}
		return obj;
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
			long arg3) {
		// Emergency mode: position 0 searches over every feature of the emergency category, and
		// any other position searches the single feature at pos - 1.
		if(prevMode == 50) {
			int count = 1;
			short[] pIDList = new short[1];
			if(pos != 0) {
				EnNavCore2Activity.getEmergencyFeatID(m_nMainCategory, pos - 1, pIDList);
			} else {
				count = EnNavCore2Activity.getEmergencyFeatCount(m_nMainCategory);
				short[] pIDList2 = new short[count];
				// IDs come one at a time through the one-element pIDList and are copied into
				// pIDList2, which then replaces it.
				for(int i = 0; i < count; i++) {
					EnNavCore2Activity.getEmergencyFeatID(m_nMainCategory, i, pIDList);
					pIDList2[i] = pIDList[0];
				}
				pIDList = pIDList2;
			}

			PointInfo current = StringUtil.getCurrentLocationInfo();
			int lx = current.m_x;
			int ly = current.m_y;
			int nPOICountBuf = 1;

			byte[] categoryName = new byte[256];
			EnNavCore2Activity.getEmergencyKeyString(m_nMainCategory, categoryName);
			int maxSearchRadius = EnNavCore2Activity.getCategoryRadiusToSearch(categoryName);
			byte[] sOut = new byte[EnNavCore2Activity.sizeof(20)];

			// Goes in holding a capacity of 1 and comes back with the number of POIs found. Only
			// the first POI, decoded from sOut at offset 0, is used.
			int[] pPOICount = new int[1];
			pPOICount[0] = nPOICountBuf;

			EnNavCore2Activity.GetNearbyPOIList(StringUtil.ENPOINT2Byte(lx, ly), maxSearchRadius, count, pIDList, sOut, pPOICount);

			if (pPOICount[0] > 0) {
				POIInfo rp;
				rp = StringUtil.bytes2POIInfo(sOut, 0);
				PathIndex pi = GetPathIndex();
				// A destination too near the current route point shows a warning instead.
				// nQuestion is 1 when via points exist.
				if (EnNavCore2Activity.isTooNearPoint(new ENPOINT(rp.lx, rp.ly), pi)) {
					int nQuestion = 0;
					if (pi.GetViaPointCount() > 0)
						nQuestion = 1;
					dialog = EnNavCore2Activity.getTooNearPointDialog(this, nQuestion);
					dialog.show();
				} else {
					// When the nav-link state is 30, the destination is written to the nav-link
					// buffer instead of routed here. Unlock runs whether or not the write could
					// start.
					if (EnNavCore2Activity.getNavLinkConnected() == 30) {

						LogUtil.logMessageProc("[NAVLINK_SMARTDEVICE_TO_HEADUNIT_ROUTE_SET_REQUEST] Dest Point = " + rp.toString());


						EnNavCore2Activity.lockNavLinkBuffer();
						if (EnNavCore2Activity.start2WriteNavLinkBuffer(EnNavCore2Activity.sizeof(11), 0x5200) == 0) {
							EnNavCore2Activity.write2NavLinkBuffer(StringUtil.ENPOINT2Byte(new ENPOINT(rp.lx, rp.ly)), EnNavCore2Activity.sizeof(11));
							EnNavCore2Activity.finish2WriteNavLinkBuffer();
						}
						EnNavCore2Activity.unlockNavLinkBuffer();
					} else {
						// Otherwise the POI becomes the destination and routing starts with
						// routingNotOnMainMap.
						GlobalVariable gv = GlobalVariable.getInstance(this);
						GetPathIndex().SetDestination(POIMainActivity.getPointInfoByPOIInfo(this, rp));
						gv.navCoreActivity.FindRoute(this, null, routingNotOnMainMap);
					}
				}
			}

		} else {

			boolean bIsAllSelected = false;
			int tempSubCate1 = -1;
			int tempSubCate2 = -1;
			int tempSubCate3 = -1;
			// With an all row, position 0 selects everything at this level and leaves the path
			// unchanged.
			if (strAll != null && pos == 0)
				bIsAllSelected = true;
			tempSubCate1 = m_nSubDepth1;
			tempSubCate2 = m_nSubDepth2;
			// 현재 depth ; 2가 최상위 depth
			if (bIsAllSelected == false) {
				// The clicked index fills the slot for the current depth, minus one when the all
				// row is present. For example, depth 3 with an all row and pos 2 sets tempSubCate2
				// to 1.
				if (iCurrentDepth == 2) {
					tempSubCate1 = (strAll != null ? pos - 1 : pos);
				} else if (iCurrentDepth == 3) {
					tempSubCate2 = (strAll != null ? pos - 1 : pos);
				} else if (iCurrentDepth == 4) {
					tempSubCate3 = (strAll != null ? pos - 1 : pos);
				}
			}

			// The list drills down only when the choice has children and the depth is below
			// MAX_DEPTH. The new path is recorded before the fields change, and the clicked row's
			// allTextID, when set, labels the next level's all row.
			if (!bIsAllSelected && EnNavCore2Activity.hasSubMenu(m_nMainCategory, tempSubCate1, tempSubCate2) != 0 && iCurrentDepth < MAX_DEPTH) {
				if (subList.get(pos).allTextID != null)
					strAll = subList.get(pos).allTextID;

				subCategoryIndex.addData(strAll, String.valueOf(m_nMainCategory), String.valueOf(tempSubCate1), String.valueOf(tempSubCate2)); // 그때의 상태를 추가해야함.

				// The depth is recomputed from the new indices the same way as in onCreate, then
				// the list is refilled.
				subList.clear();
				m_nSubDepth1 = tempSubCate1;
				m_nSubDepth2 = tempSubCate2;

				if (m_nSubDepth1 == -1) {
					iCurrentDepth = 2;
				} else {
					// if main category was set during previous activity, current depth is 3
					if (m_nSubDepth2 == -1) {
						iCurrentDepth = 3;
					} else {
						iCurrentDepth = 4;
					}
				}

				initSubList();
				adapter.notifyDataSetChanged();
			}
			else {
				// will have results
				LogUtil.logMethod("Call POIResultActivity !!");
				// Optional extras are added only when present: isAllSelected only when true, city
				// data only with a cityInfo, and lx/ly only when neither is -1.
				Intent i = new Intent(POISubCategoryActivity.this, POIResultActivity.class);
				i.putExtra("mainCate", m_nMainCategory);
				i.putExtra("subCate1", tempSubCate1);
				i.putExtra("subCate2", tempSubCate2);
				i.putExtra("subCate3", tempSubCate3);
				if (bIsAllSelected)
					i.putExtra("isAllSelected", bIsAllSelected);
				i.putExtra("depth", iCurrentDepth);
				if (obj != null)
				{
					i.putExtra("cityInfo", obj);
					i.putExtra("datasetID", getIntent().getIntExtra("datasetID", -1));
					i.putExtra("adminAreaCode", getIntent().getIntExtra("adminAreaCode", -1));
				}

				int ix = getIntent().getIntExtra("lx", -1);
				int iy = getIntent().getIntExtra("ly", -1);
				if (ix != -1 && iy != -1)
				{
					i.putExtra("lx", ix);
					i.putExtra("ly", iy);
				}


				i.putExtra("prevMode", prevMode);
				startActivity(i);
			} //end if
		} //end if
	}

	private void initSubList() {

		// Nothing is added in emergency mode.
		if(prevMode != 50) {
			int bHasSubMenu;
			byte[] keyString = new byte[256];
			int[] pStringID = new int[1];
			int[] pAllID = new int[1];

			// Number of children under the current path. Each child is fetched by index in the
			// slot that matches iCurrentDepth.
			bHasSubMenu = EnNavCore2Activity.getLowerCategoryCount(m_nMainCategory, m_nSubDepth1, m_nSubDepth2);

			if (strAll != null) {
				Category spc = new Category(-1, strAll, null);
				subList.add(spc);
			}

			for (int idx = 0; idx < bHasSubMenu; idx++) {
				// The buffer is zeroed each round so bytes from a longer earlier key do not
				// remain. trim then strips the trailing zero characters, and a blank key adds no
				// row.
				Arrays.fill(keyString, (byte) 0);
				if (iCurrentDepth == 2)
					EnNavCore2Activity.getSubKeyString(m_nMainCategory, idx, -1, -1, keyString);
				else if (iCurrentDepth == 3)
					EnNavCore2Activity.getSubKeyString(m_nMainCategory, m_nSubDepth1, idx, -1, keyString);
				else if (iCurrentDepth == 4)
					EnNavCore2Activity.getSubKeyString(m_nMainCategory, m_nSubDepth1, m_nSubDepth2, idx, keyString);
				if ((new String(keyString)).trim().length() <= 0)
					continue;
				POICategoryMgr.GetSubCategoryResourceID((new String(keyString)).trim(), pStringID, pAllID);

				if (pAllID[0] != -1)
					LogUtil.logMethod("AllSub : " + getString(pAllID[0]));
				// A resource ID of -1 gives an empty row name, or no all-row label for the next
				// level.
				String strName = (pStringID[0] == -1 ? "" : getString(pStringID[0]));
				String strAllName = (pAllID[0] == -1 ? null : getString(pAllID[0]));

				Category spc = new Category(-1, strName, strAllName);
				subList.add(spc);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Plays the reverse slide when an existing instance receives a new intent, such as when it
		// is reordered to the front.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * With one recorded path left, this screen is removed from the activity list and the last
	 * remaining entry is brought to the front, carrying isFromMain. Otherwise the path from
	 * getLastItem is read in addData's order and the list is rebuilt at its depth.
	 */
	public void back() {

		Vector<Activity> list = GetActivityList();
		if (subCategoryIndex.getSize() == 1) {
			removeActivity(this);
			Activity previous = list.get(list.size() - 1);
			Intent i = new Intent(POISubCategoryActivity.this, previous.getClass());
			i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			i.putExtra("isFromMain", isFromMain);
			startActivity(i);
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		} else {
			subList.clear();

			// 리스트의 마지막을 가져온다.
			String[] lastStatus = subCategoryIndex.getLastItem();
			strAll = lastStatus[0];
			m_nMainCategory = Integer.parseInt(lastStatus[1]);
			m_nSubDepth1 = Integer.parseInt(lastStatus[2]);
			m_nSubDepth2 = Integer.parseInt(lastStatus[3]);

			if (m_nSubDepth1 == -1) {
				iCurrentDepth = 2;
			} else {
				// if main category was set during previous activity, current depth is 3
				if (m_nSubDepth2 == -1) {
					iCurrentDepth = 3;
				} else {
					iCurrentDepth = 4;
				}
			}
			initSubList();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * On key-down, Back runs back() and returns false without calling super, so the framework's
	 * own back handling does not also run.
	 */
	public boolean onKeyDown(int keycode, KeyEvent event) {
		boolean bIsKeyBlocked = false;

		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			switch (keycode)
			{
			case KeyEvent.KEYCODE_BACK:
				back();
				bIsKeyBlocked = true;
				break;
			case KeyEvent.KEYCODE_MENU:
				break;
			default:
				break;
			}
		}

		if (bIsKeyBlocked)
		{
			return false;
		}

		return super.onKeyDown(keycode, event);
	}

	public void titleLeftButtonClicked() {
		back();
	}

	public void titleRightButtonClicked() {
		// An open slide menu (slideMenuOut above 1) is closed first. 400 ms later the main map
		// activity comes up with CLEAR_TOP, which removes the screens above it, and this screen
		// finishes.
		if(slideMenuOut > 1) {
			GlobalVariable gv = GlobalVariable.getInstance(POISubCategoryActivity.this);
			gv.navCoreActivity.outsideSlider(null);
		}
		Handler h = new Handler();
		h.postDelayed(new Runnable(){
			@Override
			public void run() {
				Intent i = new Intent(POISubCategoryActivity.this, EnNavCore2Activity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		}, 400);
	}
}
