/*
 * Runs a keyword place search and shows the hits in a list that can be re-sorted by distance or by
 * first letter of the name. onCreate builds the screen and starts GoogleSearchTask. That task
 * searches online through the hybrid processor and client when the network check passes, or
 * otherwise through the native offline search. onPostExecute fills the list, or shows the
 * no-result view. Tapping a row stores it in the recent list, then either opens it on the main map
 * or sets it as the route destination. Both the map and routing paths work through shared static
 * and global state on EnNavCore2Activity.
 */
package gogo3.googleplaces;

import android.app.Dialog;
import android.content.DialogInterface;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavalio.AddressInfo;
import com.quavalio.ENPOINT;
import com.quavalio.NAVLINK_RC_PLACE_SEARCH_INFO;
import com.quavalio.POSITIONING_RESULT;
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
import gogo3.hybrid.HybridClient;
import gogo3.hybrid.HybridProcessor;
import gogo3.recentlist.RecentListDBManager;
import gogo3.route.PathIndex;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class GooglePlacesResultActivity extends EnActivity {
	private CustomDialog progress = null;
	private CustomDialog networkFailDialog = null;

	/**
	 * Backs resultAdapter and is sorted in place by the bottom buttons. The offline path fills
	 * this list inside doInBackground, while the online path replaces it with the processor's list
	 * in onPostExecute.
	 */
	public ArrayList<NAVLINK_RC_PLACE_SEARCH_INFO> resultList = new ArrayList<NAVLINK_RC_PLACE_SEARCH_INFO>();

	/**
	 * Selects which sort button changeBottomButtons marks as active. It starts true, so the
	 * distance button looks selected before any sort has run.
	 */
	public boolean isDistSort = true;

	public String keyword = null;

	public LinearLayout layout_googe_activity_search_result;

	public ListView lv_result;
	public TextView tv_noresult;

	public LinearLayout bt_order_distance;
	public LinearLayout bt_order_name;

	private ImageView leftImg;
	private TextView leftText;
	private ImageView rightImg;
	private TextView rightText;

	private GoogleSearchTask task;

	/**
	 * Screen density, set in onCreate. addBottomLayout uses it to turn the 80 dp landscape bar
	 * width into pixels.
	 */
	public static float mDensity;

	public RelativeLayout rootLayout;

	/**
	 * Tracks the dialog currently shown for this screen. It can hold one handed over from the
	 * previous instance, the too-near-point dialog, or the progress and failure dialogs passed in
	 * by the routing callback.
	 */
	private Dialog dialog = null;

	/**
	 * Null whenever no bar is attached; addBottomLayout relies on that to decide between inflating
	 * and replacing.
	 */
	public ViewGroup bottomLayout = null;

	HybridProcessor processor = null;
	HybridClient client = null;
	
	/**
	 * Category flags read from the global settings. They are all cleared and written back only
	 * after a search that returns at least one result.
	 */
	private boolean[] selectedIndex;

    private int viewPortWidth;

    /**
     * Stays 0 when the system offers no navigation bar dimension, so the full-screen adjustments
     * below then add nothing.
     */
    private int navigationBarHeight = 0;
    private int viewPortHeight = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.google_activity_search_result);

		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		
		setTitleBarText(getString(R.string.RESULT));

		layout_googe_activity_search_result = (LinearLayout) findViewById(R.id.layout_googe_activity_search_result);

		rootLayout = (RelativeLayout) findViewById(R.id.google_activity);

		lv_result = (ListView) findViewById(R.id.lv_result);
		lv_result.setDivider(null);

		tv_noresult = (TextView) findViewById(R.id.tv_noresult);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		mDensity = metrics.density;

		// Runs before any result exists, so resultList is empty and the buttons come up disabled
		// through initBottomButtons.
		addBottomLayout();

		// If the extra is missing, the online path throws NullPointerException on getBytes inside
		// the try, and the task reports it as an error.
		keyword = getIntent().getStringExtra("keyword");
		
		selectedIndex = getGoogleCategorySeleted();

		// processor and client are created here so that both doInBackground and the progress
		// dismiss listener find them set.
		task = new GoogleSearchTask();
		processor = new HybridProcessor();
		client = new HybridClient(processor);

		task.execute(null, null, null);

		// 회전때문에 새창이 뜨게 됨
		final Dialog dialog = (Dialog) getLastNonConfigurationInstance();
		// A dialog handed over from the previous instance is reattached to this activity and shown
		// again.
		this.dialog = dialog;
		if (dialog != null) {
			dialog.setOwnerActivity(this);
			dialog.show();
		}

		// Keeps the display on while this screen is up; onDestroy clears the flag.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        viewPortWidth = StringUtil.getDisPlayWidth(this);
        viewPortHeight = StringUtil.getDisPlayHeight(GooglePlacesResultActivity.this);

        final EnNavCore2Activity navcore = GlobalVariable.getInstance(this).navCoreActivity;

        // Only on API 24 and above: reads the navigation bar height and keeps the content width in
        // step with system UI visibility.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            View decorView = getWindow().getDecorView();

            Resources resources = getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                navigationBarHeight = resources.getDimensionPixelSize(resourceId);
            }

            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    viewPortWidth = StringUtil.getDisPlayWidth(GooglePlacesResultActivity.this);
                    viewPortHeight = StringUtil.getDisPlayHeight(GooglePlacesResultActivity.this);

                    // A visibility of 0 means no system UI flags are set, so the normal layout is
                    // used. A value of 2 matches SYSTEM_UI_FLAG_HIDE_NAVIGATION, so the hidden
                    // bar's size is added back to the width in landscape or to the height in
                    // portrait. For example, 1920 + 126 = 2046 px of width.
                    if ( visibility == 0 ) {
                        navcore.fullScreenMode = false;
                        changeOrientation();
                    } else if ( visibility == 2 ) {
                        navcore.fullScreenMode = true;

                        if (!OrientationControl.isPortrait(GooglePlacesResultActivity.this)) {
                            viewPortWidth = viewPortWidth + navigationBarHeight;
                        } else {
                            viewPortHeight = viewPortHeight + navigationBarHeight;
                        }

                        changeOrientation(viewPortWidth);
                    }

                    // After every visibility change the result layout is given the recomputed
                    // width.
                    LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(layout_googe_activity_search_result.getLayoutParams());
                    param1.width = viewPortWidth;
                    layout_googe_activity_search_result.setLayoutParams(param1);
                }
            });

            // Applies the same sizing once at start, based on the main activity's current
            // full-screen flag.
            if ( navcore.fullScreenMode == false) {
                changeOrientation();
            } else {
                if (!OrientationControl.isPortrait(this)) {
                    viewPortWidth = viewPortWidth + navigationBarHeight;
                } else {
                    viewPortHeight = viewPortHeight + navigationBarHeight;
                }
                changeOrientation(viewPortWidth);
            }

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(layout_googe_activity_search_result.getLayoutParams());
            param.width = viewPortWidth;
            layout_googe_activity_search_result.setLayoutParams(param);
        }
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Plays the reverse slide when an existing instance is brought back.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Rebuilds the bottom bar so its position matches the new orientation.
		addBottomLayout();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		super.onDestroy();
	}

	public void addBottomLayout() {
		// When a bar already exists, it is removed and this method calls itself. The inner call
		// sees null, inflates a fresh bar and configures it; the outer call then repeats the
		// lookups and layout on that same new view.
		if (bottomLayout == null) {
			bottomLayout = (ViewGroup) getLayoutInflater().inflate(
					R.layout.basic_tab_googleplaces, null);
			rootLayout.addView(bottomLayout);
		} else {
			removeBottomLayout();
			addBottomLayout();
		}

		bt_order_distance = (LinearLayout) bottomLayout
				.findViewById(R.id.bt_order_distance);

		bt_order_name = (LinearLayout) bottomLayout
				.findViewById(R.id.bt_order_name);

		leftImg = (ImageView) bottomLayout.findViewById(R.id.leftImg);
		leftText = (TextView) bottomLayout.findViewById(R.id.leftText);

		rightImg = (ImageView) bottomLayout.findViewById(R.id.rightImg);
		rightText = (TextView) bottomLayout.findViewById(R.id.rightText);

		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				bottomLayout.getLayoutParams());

		RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(
				lv_result.getLayoutParams());

		// Portrait puts a full-width bar at the bottom with the list above it. Landscape puts an
		// 80 dp bar on the right with the list to its left, which at density 2.0 is 160 px.
		if (OrientationControl.isPortrait(this)) { // 세로
			param.width = ViewGroup.LayoutParams.MATCH_PARENT;
			param.height = ViewGroup.LayoutParams.WRAP_CONTENT;

			param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			param1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			param1.addRule(RelativeLayout.ABOVE, bottomLayout.getId());
		} else { // 가로
			param.width = (int) (80 * mDensity);
			param.height = ViewGroup.LayoutParams.MATCH_PARENT;

			param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			param1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			param1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			param1.addRule(RelativeLayout.LEFT_OF, bottomLayout.getId());
		}

		bottomLayout.setLayoutParams(param);
		lv_result.setLayoutParams(param1);

		int size = 0;

		if (resultList != null) {
			size = resultList.size();
		}

		// The sort buttons are enabled only when there are results to sort.
		if (size > 0) { // List가 그려진 후에 그릴 것.
			changeBottomButtons();
		} else {
			initBottomButtons();
		}
	}

	public void removeBottomLayout() {
		if (bottomLayout != null) {
			rootLayout.removeView(bottomLayout);
		}
		bottomLayout = null;
	}

	/**
	 * Both buttons are disabled and dimmed, with distance marked as selected.
	 */
	public void initBottomButtons() {
		bt_order_distance.setSelected(true);
		bt_order_distance.setEnabled(false);
		bt_order_name.setSelected(false);
		bt_order_name.setEnabled(false);

		leftImg.setImageResource(R.drawable.bottom_bt_sort_distance_d);
		leftText.setTextColor(getResources().getColor(
				R.color.bottom_btn_disable));

		rightImg.setImageResource(R.drawable.bottom_bt_sort_name_d);
		rightText.setTextColor(getResources().getColor(
				R.color.bottom_btn_disable));
	}

	/**
	 * Enables both buttons, then disables the active one again, so tapping the current sort order
	 * does nothing.
	 */
	public void changeBottomButtons() {
		LogUtil.logMethod("call");

		leftImg.setImageResource(R.drawable.bottom_bt_sort_distance);
		leftText.setTextColor(getResources().getColor(R.color.Title));

		rightImg.setImageResource(R.drawable.bottom_bt_sort_name);
		rightText.setTextColor(getResources().getColor(R.color.Title));

		bt_order_distance.setEnabled(true);
		bt_order_name.setEnabled(true);

		if (isDistSort == true) {
			bt_order_distance.setSelected(true);
			bt_order_distance.setEnabled(false);
			bt_order_name.setSelected(false);

			leftImg.setImageResource(R.drawable.bottom_bt_sort_distance_s);
			leftText.setTextColor(getResources().getColor(
					R.color.bottom_button_text_press));

		} else {
			bt_order_distance.setSelected(false);
			bt_order_name.setSelected(true);
			bt_order_name.setEnabled(false);

			rightImg.setImageResource(R.drawable.bottom_bt_sort_name_s);
			rightText.setTextColor(getResources().getColor(
					R.color.bottom_button_text_press));

		}
	}

	/**
	 * Sorts the list in place, refreshes the rows, records the mode and restyles the buttons.
	 */
	public void btnDistance(View v) {
		if (resultList != null) {
			Collections.sort(resultList, distCom);

			resultAdapter.notifyDataSetChanged();

			isDistSort = true;

			changeBottomButtons();
		}
	}

	/**
	 * Same flow as btnDistance, but uses the first-letter comparator.
	 */
	public void btnAlphabet(View v) {
		if (resultList != null) {
			Collections.sort(resultList, nameCom);

			resultAdapter.notifyDataSetChanged();

			isDistSort = false;

			changeBottomButtons();

		}
	}

	/**
	 * Performs the search off the UI thread. It returns the caught exception, or null on success.
	 */
	private class GoogleSearchTask extends
			AsyncTask<Void, Void, Exception> {
		@Override
		protected void onPreExecute() {
			progress = new CustomDialog(GooglePlacesResultActivity.this);
			progress.setMessage(getString(R.string.WAITMOMENT));
			// The listener runs on any dismissal. When the user dismisses the dialog mid-search,
			// it cancels the task and interrupts a running client. After onPostExecute dismisses
			// it, the task has already finished, so cancel has no effect.
			progress.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					task.cancel(true);
					if (client != null && client.isAlive() == true)
						client.interrupt();
				}
			});
			progress.show();
			super.onPreExecute();
		}

		@Override
		protected Exception doInBackground(Void... arg0) {
			try { // 서버 검색
				// Network availability chooses between the online request and the offline native
				// search.
				if (StringUtil
						.isNetworkConnectedWithSignalStrength(GooglePlacesResultActivity.this)) { // 인터넷
																			// 검색
					LogUtil.logServer("[ContactSearchTask] searchKeyword = "
							+ keyword);
					POSITIONING_RESULT navResult = new POSITIONING_RESULT();
					EnNavCore2Activity.GetCurrentPosResult(navResult, 1);
					// The request is built from the keyword bytes and the current position.
					// Results are not read here; onPostExecute takes them from the processor.
					byte[] data = processor.makeHybridDataRequest_OneBoxSearch(
							keyword.getBytes(), navResult.ptResult);
					client.write(data);
					// join blocks this background thread until the client finishes, so
					// onPostExecute runs only after the server exchange has ended.
					client.start();
					client.join(); // Server result 받음.
					// 그 때까지 Thread 대기. 즉 finish 때 result(byte[]) 가 존재
					LogUtil.logMethod("[ContactSearchTask][doInBackground] client : result = "
							+ client.getResult());
				} else { // offline search
					int destSize = EnNavCore2Activity
							.sizeof(79);
					// The buffer holds up to 100 fixed-size records of destSize bytes each.
					byte[] destBuffer = new byte[Integer
							.parseInt("100") * destSize];
					if (resultList == null)
						resultList = new ArrayList<NAVLINK_RC_PLACE_SEARCH_INFO>();
					resultList.clear();
					int size = EnNavCore2Activity.offlineEnhancedSearch(
							keyword, destBuffer);
					// Each record is parsed at its own offset. With size 3 the offsets are 0,
					// destSize and 2 * destSize.
					if (size > 0) {
						int offset = 0;
						for (int i = 0; i < size; i++) {
							NAVLINK_RC_PLACE_SEARCH_INFO navResult = new NAVLINK_RC_PLACE_SEARCH_INFO(
									destBuffer, offset);
							offset += destSize;
							resultList.add(navResult);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure is passed to onPostExecute instead of being thrown.
				return e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Exception result) {
			if (result == null) {
				// Connectivity is tested again here, and when it passes, the list is taken from
				// the processor.
				if (StringUtil
						.isNetworkConnectedWithSignalStrength(GooglePlacesResultActivity.this)) { // 인터넷
																			// 검색
					resultList = processor.getSearchResultList();
				}
				// On success the adapter and click listener are attached, the buttons are enabled,
				// the category flags are all cleared and saved, and the progress dialog is closed.
				if (resultList != null && resultList.size() > 0) {
					lv_result.setAdapter(resultAdapter);
					lv_result.setOnItemClickListener(resultListener);
					lv_result.setVisibility(View.VISIBLE);
					tv_noresult.setVisibility(View.GONE);
					
					changeBottomButtons();
					
					for (int i = 0; i < selectedIndex.length; i++) {
						selectedIndex[i] = false;
					}
					
					GlobalVariable.getInstance(GooglePlacesResultActivity.this).setGoogleCategory(selectedIndex);
					
					progress.dismiss();
					return;
				}
			}
			// A failed or empty search shows the no-result text, disables the buttons and shows an
			// error toast.
			if (!isCancelled())
			{
				lv_result.setVisibility(View.GONE);
				tv_noresult.setVisibility(View.VISIBLE);

				initBottomButtons();

				Toast.makeText(GooglePlacesResultActivity.this,
						getResources().getString(R.string.ERROR),
						Toast.LENGTH_SHORT).show();
			}
			progress.dismiss();
		}

		@Override
		protected void onCancelled() {
			lv_result.setVisibility(View.GONE);
			tv_noresult.setVisibility(View.VISIBLE);

			Toast.makeText(GooglePlacesResultActivity.this,
					getResources().getString(R.string.CANCEL),
					Toast.LENGTH_SHORT).show();
		}
	}

	Comparator<NAVLINK_RC_PLACE_SEARCH_INFO> distCom = new Comparator<NAVLINK_RC_PLACE_SEARCH_INFO>() {

		public int compare(NAVLINK_RC_PLACE_SEARCH_INFO navInfo,
				NAVLINK_RC_PLACE_SEARCH_INFO navInfo2) {
			
			POSITIONING_RESULT positioningResult = new POSITIONING_RESULT();
			EnNavCore2Activity.GetCurrentPosResult(positioningResult, 0);
			
			// Orders by StringUtil.getDistanceBetweenTwoPoint from the current position. Each side is
			// truncated to long before subtracting, so 12.7 and 12.2 both become 12 and compare
			// equal. The current position is read again on every comparison.
			long ret = (long) StringUtil.getDistanceBetweenTwoPoint(positioningResult.ptResult, navInfo.ptResultWorld) - (long) StringUtil.getDistanceBetweenTwoPoint(positioningResult.ptResult, navInfo2.ptResultWorld);

			// The long difference is folded to -1, 0 or 1 rather than cast to int, so large
			// distances cannot overflow the return value. For example, 5000 - 120 = 4880 returns
			// 1.
			if (ret > 0) {
				return 1;
			} else if (ret == 0) {
				return 0;
			} else {
				return -1;
			}
		}
	};

	Comparator<NAVLINK_RC_PLACE_SEARCH_INFO> nameCom = new Comparator<NAVLINK_RC_PLACE_SEARCH_INFO>() {

		public int compare(NAVLINK_RC_PLACE_SEARCH_INFO navInfo,
				NAVLINK_RC_PLACE_SEARCH_INFO navInfo2) {
			String name1 = navInfo.getFeatureName();
			String name2 = navInfo2.getFeatureName();
			// Only the first character is compared, and an empty name counts as 0, so it sorts
			// first. "Bank" against "Apple" gives 66 - 65 = 1. "Apple" against "Avenue" gives 0,
			// and because Collections.sort is stable they keep their order. The comparison is
			// case-sensitive, so 'a' (97) sorts after 'Z' (90).
			long temp = (name1.length() > 0 ? name1.charAt(0) : 0)
					- (name2.length() > 0 ? name2.charAt(0) : 0);

			if (temp > 0) {
				return 1;
			} else if (temp == 0) {
				return 0;
			} else {
				return -1;
			}
		}
	};

	/**
	 * Rows reuse recycled views through ViewHolder tags.
	 */
	public BaseAdapter resultAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return resultList.size();
		}

		@Override
		public Object getItem(int position) {
			return resultList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View rowView, ViewGroup parent) {
			ViewHolder holder = null;
			if (rowView == null) {
				holder = new ViewHolder();
				rowView = getLayoutInflater().inflate(
						R.layout.google_listrow_result, parent, false);

				holder.arrow = (ImageView) rowView
						.findViewById(R.id.directionImage);

				holder.distance = (TextView) rowView
						.findViewById(R.id.tv_distance);

				holder.name = (TextView) rowView
						.findViewById(R.id.tv_name);

				holder.address = (TextView) rowView
						.findViewById(R.id.tv_address);

				rowView.setTag(holder);
			} else {
				holder = (ViewHolder) rowView.getTag();
			}
			
			// The current position is read again for every row drawn, so distances and arrows
			// reflect the latest fix.
			POSITIONING_RESULT positioningResult = new POSITIONING_RESULT();
			EnNavCore2Activity.GetCurrentPosResult(positioningResult, 0);
			
			NAVLINK_RC_PLACE_SEARCH_INFO naviInfo = (NAVLINK_RC_PLACE_SEARCH_INFO) getItem(position);
			
			// The angle resource is looked up, and a result of 0 falls back to arrow0.
			holder.arrow.setImageResource(StringUtil.getAngleImageResource(StringUtil.getAngleNumber(positioningResult.ptResult, naviInfo.ptResultWorld)) == 0 ? R.drawable.arrow0 : StringUtil.getAngleImageResource(StringUtil.getAngleNumber(positioningResult.ptResult, naviInfo.ptResultWorld)));
			
			String strDest = StringUtil.GetDistanceString(GooglePlacesResultActivity.this, StringUtil.getDistanceBetweenTwoPoint(positioningResult.ptResult, naviInfo.ptResultWorld), true);
			
			holder.distance.setText(strDest);
			
			// Rows with a name show the name and full address; unnamed rows show the address title
			// and sub-address instead.
			if (naviInfo.getFeatureName().length() > 0) { // 명칭 있음.
				// 명칭
				holder.name.setText(naviInfo
						.getFeatureName());
				
				holder.address.setText(naviInfo.getFullAddress());
			} else {
				holder.name.setText(naviInfo.m_addrInfo.GetAddressTitle());
				holder.address.setText(naviInfo.m_addrInfo.GetSubAddress());
			}
			
			return rowView;
		}
	};

	AdapterView.OnItemClickListener resultListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// An empty place name falls back to the address title.
			String title = resultList.get(position).getFeatureName();
			if (title.length() <= 0) {
				title = resultList.get(position).m_addrInfo
						.GetAddressTitle();
			}
			int lx = resultList.get(position).ptResultWorld.x;
			int ly = resultList.get(position).ptResultWorld.y;
			
			AddressInfo ainfo = StringUtil.GetAddressInfoByEnpoint(new ENPOINT(lx, ly));
			
			PointInfo pinfo = new PointInfo(lx, ly, ainfo, title, null);
			RecentInfo info = new RecentInfo(pinfo);

			// The recent entry is stamped with the current local time in yyyy-MM-dd HH:mm:ss form.
			SimpleDateFormat dayTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			info.setSaveDateString(dayTime.format(Calendar.getInstance().getTime()));
			
			RecentListDBManager.getRecentListDBManager(GooglePlacesResultActivity.this).insertNewData(info);
			
			// With VIEWAFTERSEARCHING set, the main activity's mode flags are prepared and it is
			// brought forward with the point's coordinates, name and address.
			// FLAG_ACTIVITY_REORDER_TO_FRONT reuses an existing instance instead of stacking a new
			// one.
			if(GetConfig().VIEWAFTERSEARCHING)
			{
				EnNavCore2Activity.bAnimationDisable = true;

				final EnNavCore2Activity navCoreActivity = GlobalVariable.getInstance(GooglePlacesResultActivity.this).navCoreActivity;
				navCoreActivity.m_nPrevMapMode = 40;
				EnNavCore2Activity.isLockCheck = true;
				navCoreActivity.changeLayout(4);

				Intent intent = new Intent(GooglePlacesResultActivity.this, EnNavCore2Activity.class);
				intent.putExtra("lx", lx);
				intent.putExtra("ly", ly);
				intent.putExtra("name", title);
				intent.putExtra("address", ainfo);
				intent.putExtra("fromgooglesearch", true);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);

                // A second recent entry for the same point is inserted with a fresh timestamp
                // after the map is opened.
                RecentInfo infoBrowse = new RecentInfo(pinfo);
                SimpleDateFormat dayTimeInsert = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                infoBrowse.setSaveDateString(dayTimeInsert.format(Calendar.getInstance().getTime()));
                RecentListDBManager.getRecentListDBManager(GooglePlacesResultActivity.this).insertNewData(infoBrowse);
			}
			else
			{
				PathIndex pathIndex = GetPathIndex();
				PointInfo pointInfo = pinfo;
				
				ENPOINT destPoint = new ENPOINT(pointInfo.m_x, pointInfo.m_y);
				
				// A destination too close to the route shows a dialog instead. The argument is 1
				// when via points exist, otherwise 0.
				if(EnNavCore2Activity.isTooNearPoint(destPoint,pathIndex))
				{
					dialog = EnNavCore2Activity.getTooNearPointDialog(GooglePlacesResultActivity.this, pathIndex.GetViaPointCount() > 0 ? 1 : 0);
					dialog.show();
				}
				else
				{
					// When getNavLinkConnected returns 30, the destination is set locally and the
					// point is also written to the shared nav-link buffer under its lock. The
					// write happens only when start2WriteNavLinkBuffer returns 0, and unlock runs
					// either way.
					if (EnNavCore2Activity.getNavLinkConnected() == 30)
					{
						LogUtil.logMessageProc("[NAVLINK_SMARTDEVICE_TO_HEADUNIT_ROUTE_SET_REQUEST] Dest Point = " + pointInfo.toString());
						
						GetPathIndex().SetDestination(pointInfo);
						
						EnNavCore2Activity.lockNavLinkBuffer();

						if (EnNavCore2Activity.start2WriteNavLinkBuffer(EnNavCore2Activity.sizeof(11), 20992) == 0)
						{
							EnNavCore2Activity.write2NavLinkBuffer(StringUtil.ENPOINT2Byte(new ENPOINT(pointInfo.m_x, pointInfo.m_y)), EnNavCore2Activity.sizeof(11));
							EnNavCore2Activity.finish2WriteNavLinkBuffer();
						}

						EnNavCore2Activity.unlockNavLinkBuffer();
					}
					else
					{
						// Otherwise a route is computed, and routingNotOnMainMap receives the
						// dialogs that routing creates.
						GetPathIndex().SetDestination(pointInfo);
						
						GlobalVariable.getInstance(GooglePlacesResultActivity.this).navCoreActivity.FindRoute(GooglePlacesResultActivity.this, null, routingNotOnMainMap);
					}
				}
			}
		}
	};

	/**
	 * Stores the progress or failure dialog that routing creates in the dialog field, so this
	 * activity tracks it.
	 */
	EnNavCore2Activity.OnRoutingCallback routingNotOnMainMap = new EnNavCore2Activity.OnRoutingCallback()
	{
		@Override
		public void onCreateRoutingFailedDialog(Dialog failedDialog)
		{
			dialog = failedDialog;
		}

		@Override
		public void onCreateProgressDialog(Dialog progressDialog) {
			dialog = progressDialog;
		}

		@Override
		public boolean onFinish(EnNavCore2Activity activity)
		{
			return true;
		}
	};
	
	private class ViewHolder {
		ImageView arrow;
		TextView name;
		TextView address;
		TextView distance;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key goes through back() and skips super.onKeyDown, so the main activity's state
		// is reset before this screen finishes.
		if(event.getAction() == KeyEvent.ACTION_DOWN)
		{
			if(keyCode == KeyEvent.KEYCODE_BACK)
			{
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
		// When slideMenuOut is above 1, the slider is closed first.
		if(slideMenuOut > 1)
		{
			GlobalVariable.getInstance(this).navCoreActivity.outsideSlider(null);
		}
		
		// After 400 ms, returns to the main activity with CLEAR_TOP and SINGLE_TOP, which removes
		// activities stacked above it, then finishes this screen.
		Handler handler = new Handler();
		
		Runnable runnable = new Runnable() {
			
			@Override
			public void run() {
				EnNavCore2Activity navcore = GlobalVariable.getInstance(GooglePlacesResultActivity.this).navCoreActivity;
				navcore.m_nPrevMapMode = 0;
				
				Intent intent = new Intent(GooglePlacesResultActivity.this, EnNavCore2Activity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				
				finish();
				
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		};
		
		handler.postDelayed(runnable, 400);
	}
	
	public void back()
	{
		final EnNavCore2Activity navcore = GlobalVariable.getInstance(this).navCoreActivity;
		// Clears the lock flag and previous map mode that the show-on-map path sets.
		EnNavCore2Activity.isLockCheck = false;
		GlobalVariable.getInstance(this).navCoreActivity.m_nPrevMapMode = 0;
		if(slideMenuOut == 0)
		{
			// With no slide menu out, map mode 0 reopens the left slide after 400 ms. Mode 3
			// releases the dual-mode lock, but only when the nav link, dual mode and phone lock
			// are all active.
			if(EnNavCore2Activity.m_nCurrentMapMode == 0)
			{
				new Handler().postDelayed(new Runnable() {
					public void run() {
						navcore.btnSlideOn(EnNavCore2Activity.btnSlideLeft);
					}
				}, 400);
			}
			else if(EnNavCore2Activity.m_nCurrentMapMode == 3)
			{
				if(EnNavCore2Activity.isNavLinkConnected() != 0 && EnNavCore2Activity.isDualMode && EnNavCore2Activity.isPhoneLockMode)
				{
					EnNavCore2Activity.sendDualModeLock(false);
				}
			}
		}
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	private void netWorkFailDialog() {
		// Closes the progress dialog and any earlier failure dialog before building a new one.
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
		if (networkFailDialog != null && networkFailDialog.isShowing()) {
			networkFailDialog.dismiss();
		}

		// Built on the UI thread so it can be called from a background thread. The dialog cannot
		// be cancelled, and OK closes it and leaves through back().
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				networkFailDialog = new CustomDialog(
						GooglePlacesResultActivity.this,
						1);
				networkFailDialog.setTitle(R.string.NOTICE);
				networkFailDialog.setMessage(R.string.CHECK_INTERNET);
				networkFailDialog.setCancelable(false);
				networkFailDialog.setPositiveButton(R.string.OK,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								networkFailDialog.dismiss();
								back();
							}
						});
				networkFailDialog.show();
			}
		});
	}
}
