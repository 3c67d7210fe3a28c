/*
 * Shows a list of places found by a remote search around either a point passed in the intent or
 * the device's current position. A tapped place then becomes a destination, waypoint, favourite or
 * map view, depending on the mode the screen was opened from. onCreate builds the request URL and
 * starts one of two AsyncTask subclasses. Each task holds the activity weakly and forwards its
 * three stages to the activity's matching pre, background and post methods. The post methods parse
 * the JSON, reverse-geocode each place, fill poiList and sort it with distCom or nameCom; btnDist
 * and btnName switch between these through m_bIsDistSort. The progress and network-failure dialogs
 * are fields shared by these stages, and any routing dialog kept in dialog is carried across
 * configuration changes.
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
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavalio.AddressInfo;
import com.quavalio.ENPOINT;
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
import gogo3.favorite.NewFavoriteActivity;
import gogo3.itinerary.ItineraryMainActivity;
import gogo3.recentlist.RecentListDBManager;
import gogo3.route.CreateRouteActivity;
import gogo3.route.DetourActivity;
import gogo3.route.PathIndex;
import gogo3.view.ListBackgroundFill;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RVPOIResultActivity extends EnActivity implements AdapterView.OnItemClickListener 

{
    // Header Footer ListView
    private View ftMore, ftNoResult;
    // ListView
    private ListView listView;
    // POI Item List
    private ArrayList<RVPOIListItem> poiList;
    // RVPOIItemListAdapter
    private RVPOIItemListAdapter adapter;
    /**
     * Holds the dialog most recently shown for routing or for the too-near warning;
     * onRetainNonConfigurationInstance hands it over, and the next onCreate shows it again after a
     * configuration change.
     */
    private Dialog dialog;
    /**
     * Loading dialog; each pre-execute stage replaces it, and every post path, onDestroy and
     * netWorkFailDialog dismiss it.
     */
    private CustomDialog progress;
    /**
     * Only one failure dialog is kept, because netWorkFailDialog dismisses the previous one before
     * building a new one.
     */
    private CustomDialog networkFailDialog;
    // 한 페이지에 출력할 최대 POI 개수
    public static int MAX_POI_COUNT = 100;
    // 타임아웃
    public static int TIMEOUT = 5000;
    // 이전 화면 구분
    private int prevMode;
    // 정렬버튼 클릭 리스너
    private LinearLayout distButton, alpaButton;
    // 정렬 텍스트
    private TextView tvDist, tvName;
    // 거리순 정렬 여부
    private boolean m_bIsDistSort;
    /**
     * Pixel height of the system navigation bar, read only on Android N and later; it stays 0
     * otherwise.
     */
    private int navigationBarHeight=0;
    /**
     * Current usable display size in pixels, grown by navigationBarHeight along one axis while the
     * bar is hidden.
     */
    private int viewPortHeight=0;
    private int viewPortWidth;
    /**
     * Search centre in degrees, derived in onCreate by dividing the integer coordinates by 100000;
     * only longitude has an explicit initialiser, though both fields default to 0.
     */
    private double latitude,longitude=0.000000;
    /**
     * Set only for prevMode 1, 4 or 30; the other modes leave it null and measure from the current
     * position instead.
     */
    private ENPOINT searchLocation = null;
    public float mDensity;
    private LinearLayout layout_poi_result;
    /**
     * Passed to FindRoute from onItemClick; it stores the progress and failure dialogs that
     * routing creates in dialog so they survive rotation, and its onFinish returns true in every
     * case.
     */
    EnNavCore2Activity.OnRoutingCallback routingNotOnMainMap = new EnNavCore2Activity.OnRoutingCallback()
	{
		@Override
		public void onCreateRoutingFailedDialog(Dialog failedDialog) 
		{
			dialog = failedDialog;
		}

		@Override
		public void onCreateProgressDialog(Dialog progressDialog)
		{
			dialog = progressDialog;
		}

		@Override
		public boolean onFinish(EnNavCore2Activity navCoreActivity)
		{
			return true;
		}
	};
    /**
     * Dismisses a progress dialog that is still showing and drops the keep-screen-on flag that
     * onCreate added, before the base teardown.
     */
    protected void onDestroy()
    {
        LogUtil.logLife("Call");
        if(progress!=null)
        {
            if(progress.isShowing()){
                progress.dismiss();
            }
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        LogUtil.logLife("Call");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poi_activity_category_result);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        setTitleBarText(R.string.POILIST);
        layout_poi_result=(LinearLayout)findViewById(R.id.layout_poi_result);
        // Density
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        mDensity = displayMetrics.density;
        // POI Item List 생성
        poiList = new ArrayList<RVPOIListItem>();
        // Both default to -1 when the extras are absent; they are integer coordinates scaled by
        // 100000, e.g. ly = 3756651 gives latitude 37.56651.
        int lx,ly = -1;
    	lx = getIntent().getIntExtra("lx",-1);
        ly = getIntent().getIntExtra("ly",-1);
        prevMode = getIntent().getIntExtra("prevMode", 0);
        // 정렬 팔레트
        distButton = (LinearLayout)findViewById(R.id.bDist);
        alpaButton = (LinearLayout)findViewById(R.id.bName);
        
        // More버튼
        ftMore = getLayoutInflater().inflate(R.layout.list_footer_more, null);
        // 검색 결과 없음
        ftNoResult = getLayoutInflater().inflate(R.layout.list_footer_noresult, null);
        ftNoResult.setEnabled(false);
        // Both footers get the height of a two-line row so they line up with list items.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen.list_2line_height));
        ftMore.setLayoutParams(params);
        ftNoResult.setLayoutParams(params);
     // 검색 리스트 뷰
        listView = (ListView)findViewById(R.id.list); 
        // Footers are added before setAdapter so the list wraps the adapter and accepts footers
        // later, then removed at once so the list starts with none; result parsing re-adds
        // ftNoResult when nothing is found.
        listView.addFooterView(ftMore);
        listView.addFooterView(ftNoResult);
        adapter = new RVPOIItemListAdapter(this, poiList);
        listView.setAdapter(adapter);
        listView.removeFooterView(ftMore);
        listView.removeFooterView(ftNoResult);
        listView.setDivider(null);
        listView.setOnItemClickListener(this);
        ListBackgroundFill listBack = (ListBackgroundFill)findViewById(R.id.list_background);
        listBack.makeBackground(listView, ListBackgroundFill.LISTVIEW_FILL_WHITE, R.dimen.list_2line_height);
        // Only the distance button listens at first; btnDist and btnName later swap which of the
        // two buttons is clickable.
        distButton.setOnClickListener(btnDistListener);
        alpaButton.setOnClickListener(null);
        tvDist = (TextView)findViewById(R.id.tvDist);
        tvName = (TextView)findViewById(R.id.tvName);
		// 전달받은 위치 기준 검색 모드
		switch (prevMode) {
		case 1:
		case 4:
		case 30:
			// Modes 1, 4 and 30 search around the passed point; every other mode uses the device's
			// current position from the navigation core.
			poiList.clear();
			searchLocation = new ENPOINT(lx, ly);
			latitude=(double) ly / (double) 100000;
        	longitude=(double) lx/ (double) 100000;
			break;
		default:
			poiList.clear();
			POSITIONING_RESULT curPos = new POSITIONING_RESULT();
			EnNavCore2Activity.GetCurrentPosResult(curPos, 0);
			latitude= (double) curPos.ptResult.y /(double) 100000;
			longitude=(double) curPos.ptResult.x / (double) 100000;
			break;
		}
        String searchKeyWard = getIntent().getExtras().getString("");
        int isSearchByCategory = getIntent().getExtras().getInt("search");
        // URL-encoding keeps spaces and symbols from breaking the query string; if UTF-8 is
        // reported unsupported, only spaces are escaped, as %20.
        try {
        	searchKeyWard = URLEncoder.encode(searchKeyWard, "UTF-8");
         } catch (UnsupportedEncodingException e) {
             searchKeyWard = searchKeyWard.replace(" ", "%20");
         }
        String url = null;
        // Search value 0 sends a free-text query and 1 a category browse, both centred at
        // latitude,longitude; other values leave url null.
        if(isSearchByCategory == 0){
        	url = "https://places.cit.api.here.com/places/v1/discover/search?at="+latitude+","+longitude+"&q="+searchKeyWard+"&size=100&Accept-Language:en-US&app_id=YOUR_APP_ID&app_code=YOUR_APP_CODE";
        }
        else if (isSearchByCategory == 1) {
        	url = "https://places.cit.api.here.com/places/v1/browse?at="+latitude+","+longitude+"&cat="+searchKeyWard+"&size=100&Accept-Language:en-US&app_id=YOUR_APP_ID&app_code=YOUR_APP_CODE";
		}
        // The request starts only when a connection exists and no thread is running; without a
        // connection the failure dialog appears instead.
        if (StringUtil.isNetworkConnectedWithSignalStrength(this)) {
        	if(!isRunningThread){
        		LogUtil.logMethod("isRunningThread = FALSE ----> CALL loadDataforTask ");
        		if (isSearchByCategory == 0 || isSearchByCategory == 1) {
        			try {
        				// THREAD_POOL_EXECUTOR lets this task run in parallel with other
        				// AsyncTasks instead of queuing on the serial default executor.
        				new loadDataforTask(RVPOIResultActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new URL[] { new URL(url) });
        			}  catch (MalformedURLException e) {
        				e.printStackTrace();
        			}
        		}else if(isSearchByCategory == 2 || isSearchByCategory == 3) {
        			try {
        				// Search values 2 and 3 use the fuel/facility task, whose post stage
        				// parses a different JSON layout.
        				new fualloadDataforTask(RVPOIResultActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new URL[] { new URL(url) });
        			}  catch (MalformedURLException e) {
        				e.printStackTrace();
        			}
        		}
        	}
        }else {
        	netWorkFailDialog();
        }
        
        // A dialog retained by onRetainNonConfigurationInstance before a configuration change is
        // re-owned by this new instance and shown again.
        dialog = (Dialog)getLastNonConfigurationInstance();
        if(dialog != null) 
        {
        	dialog.setOwnerActivity(this);
        	dialog.show();
        }
        
        // Keeps the screen on while this list is open; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        		
        viewPortWidth = StringUtil.getDisPlayWidth(this);
        viewPortHeight = StringUtil.getDisPlayHeight(this);
        final EnNavCore2Activity navcore = GlobalVariable.getInstance(this).navCoreActivity;
        // The system-UI and navigation-bar width handling runs only on Android N and later.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            final View decorView = getWindow().getDecorView();
            Resources resources = getResources();
            // Looks up the platform's own navigation_bar_height dimen; an id of 0 means it is
            // absent, and the height then stays 0.
            int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (id > 0) {
            	navigationBarHeight = resources.getDimensionPixelSize(id);
            }
        	// Fires when the navigation bar is shown or hidden. Shown clears fullScreenMode and
        	// uses the plain layout; hidden sets it and widens the viewport. In both cases
        	// layout_poi_result is resized to viewPortWidth.
        	decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() 
        	{
                @Override
                public void onSystemUiVisibilityChange(int visibility) 
                {
    		        viewPortWidth = StringUtil.getDisPlayWidth(RVPOIResultActivity.this);
    		        viewPortHeight = StringUtil.getDisPlayHeight(RVPOIResultActivity.this);
                	if(visibility == View.SYSTEM_UI_FLAG_VISIBLE)
                	{
                		navcore.fullScreenMode = false;
                		changeOrientation();
                	}
                    else if(visibility == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
                    {
                    	navcore.fullScreenMode = true;
                    	// In landscape the bar takes width and in portrait height, so the hidden
                    	// bar's size is added back on that axis, e.g. a width of 1920 with a
                    	// 126-pixel bar becomes 2046.
                    	if(!OrientationControl.isPortrait(RVPOIResultActivity.this)) viewPortWidth += navigationBarHeight;
                    	else viewPortHeight += navigationBarHeight;
                  		changeOrientation(viewPortWidth);
                    }
                	LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(layout_poi_result.getLayoutParams());
                	layout_params.width = viewPortWidth;
                	layout_poi_result.setLayoutParams(layout_params);
                }
            });
    		// Applies the current fullScreenMode once at creation, since the listener above reacts
    		// only to later changes.
    		if(navcore.fullScreenMode)
    		{
              	if(!OrientationControl.isPortrait(this)) viewPortWidth += navigationBarHeight;
              	else viewPortHeight += navigationBarHeight;
               	changeOrientation(viewPortWidth);
            }
    		else changeOrientation();
    		
    		// Copying the existing params keeps height and weight; only the width is replaced.
    		LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(layout_poi_result.getLayoutParams());
        	layout_params.width = viewPortWidth;
        	layout_poi_result.setLayoutParams(layout_params);
        }
    }
    /**
     * Recomputes the viewport with the same fullScreenMode rule as onCreate and resizes
     * layout_poi_result, then lets the base class handle the change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) 
    {
        runOnUiThread(new Runnable() 
        {
            @Override
            public void run()
            {
                final EnNavCore2Activity navcore = GlobalVariable.getInstance(RVPOIResultActivity.this).navCoreActivity;
                viewPortWidth = StringUtil.getDisPlayWidth(RVPOIResultActivity.this);
                viewPortHeight = StringUtil.getDisPlayHeight(RVPOIResultActivity.this);
                LogUtil.logMethod("fullScreenMode : "+navcore.fullScreenMode);
           	 	if(navcore.fullScreenMode)
           	 	{
           	 		if(!OrientationControl.isPortrait(RVPOIResultActivity.this)) viewPortWidth += navigationBarHeight;
           	 		else viewPortHeight += navigationBarHeight;
	           	 	changeOrientation(viewPortWidth);
           	 	}
           	 	else changeOrientation();
        		LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(layout_poi_result.getLayoutParams());
            	layout_params.width = viewPortWidth;
            	layout_poi_result.setLayoutParams(layout_params);
            }
        });
        super.onConfigurationChanged(newConfig);
    }
	@Override
	protected void onPause() 
	{
	    super.onPause();
	}
	@Override
	protected void onResume()
	{
	    super.onResume();
	}
	@Override
	protected void onStart()
	{
	    super.onStart();
	}
	@Override
	protected void onStop() 
	{
	    super.onStop();
	}
	/**
	 * Turns the tapped place into a PointInfo and hands it on according to prevMode. Five modes
	 * forward lx, ly, address and name to a specific screen and finish; the rest either show the
	 * place on the map or route to it.
	 */
	@Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) 
    {
        // Footer rows sit after the list items, so their positions are at or beyond poiList.size()
        // and taps on them are ignored.
        if (pos >= poiList.size()) return;
        RVPOIListItem item = poiList.get(pos);
        PointInfo ptInfo = new PointInfo(item.lx, item.ly, item.vicinity, item.title, null);
        if(prevMode == 101) 
     	{
     		Intent i = new Intent(this, CreateRouteActivity.class);
     		i.putExtra("lx", ptInfo.m_x);
     		i.putExtra("ly", ptInfo.m_y);
     		i.putExtra("address", ptInfo.GetAddressInfo());
     		i.putExtra("name", ptInfo.GetName());
     		// CLEAR_TOP with SINGLE_TOP brings back the existing CreateRouteActivity and removes
     		// the screens above it, rather than stacking a new copy.
     		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
     		startActivity(i);
     		finish();
     	}
    	else if(prevMode == 170) 
    	 {
    		 Intent i = new Intent(this, EnNavCore2Activity.class);
             i.putExtra("lx", ptInfo.m_x);
             i.putExtra("ly", ptInfo.m_y);
             i.putExtra("address", ptInfo.GetAddressInfo());
             i.putExtra("name", ptInfo.GetName());
             // REORDER_TO_FRONT moves the existing map activity forward without clearing the
             // screens above it.
             i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
             startActivity(i);
             finish();
    	 }
     	else if(prevMode == 121) 
     	 {
     		 Intent i = new Intent(this, ItineraryMainActivity.class);
     		 i.putExtra("lx", ptInfo.m_x);
     		 i.putExtra("ly", ptInfo.m_y);
     		 i.putExtra("address", ptInfo.GetAddressInfo());
     		 i.putExtra("name", ptInfo.GetName());
     		 i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
     		 startActivity(i);
     		 finish();
     	 }
     	else if(prevMode == 102) 
     	{
     		Intent i = new Intent(this, DetourActivity.class);
     		i.putExtra("lx", ptInfo.m_x);
     		i.putExtra("ly", ptInfo.m_y);
     		i.putExtra("address", ptInfo.GetAddressInfo());
     		i.putExtra("name", ptInfo.GetName());
     		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
     		startActivity(i);
     		finish();
     	}
		else if(prevMode == 62)
		{
			
			Intent i = new Intent(this, NewFavoriteActivity.class);
			i.putExtra("lx", ptInfo.m_x);
			i.putExtra("ly", ptInfo.m_y);
			i.putExtra("address", ptInfo.GetAddressInfo());
			i.putExtra("name", ptInfo.GetName());
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(i);
			finish();
		}
    	else 
		{
        	// With VIEWAFTERSEARCHING on, the place is shown on the map and saved in the recent
        	// list; otherwise it becomes the route destination.
        	if(GetConfig().VIEWAFTERSEARCHING)
            {
				EnNavCore2Activity navCore = GlobalVariable.getInstance(this).navCoreActivity;
            	navCore.m_nPrevMapMode = 21;
	             EnNavCore2Activity.isLockCheck = true;
				navCore.changeLayout(4);
            	navCore.broPoint.setVisibility(View.GONE);
            	Intent i = new Intent(this, EnNavCore2Activity.class);
				i.putExtra("lx", ptInfo.m_x);
				i.putExtra("ly", ptInfo.m_y);
				i.putExtra("name", ptInfo.GetName());
				i.putExtra("address", ptInfo.GetAddressInfo());
				i.putExtra("fromgooglesearch",false);
	            i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); 
				startActivity(i);
	            
	        	// The recent entry is stamped with the local time in yyyy-MM-dd HH:mm:ss form.
	        	RecentInfo currentRecentInfo = new RecentInfo(ptInfo);
	    		currentRecentInfo.setSaveDateString((new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(Calendar.getInstance().getTime()));
	    		RecentListDBManager recentlistDbManager = RecentListDBManager.getRecentListDBManager(this);
	    		recentlistDbManager.insertNewData(currentRecentInfo);
            }
            else 
    		{
    	    	PathIndex index= GetPathIndex();                                	    	
    	    	ENPOINT enPoint = new ENPOINT(ptInfo.m_x, ptInfo.m_y);
    	    	// A point judged too close by isTooNearPoint is rejected with a dialog and the
    	    	// method returns; the dialog argument is 1 when the path already has via points
    	    	// and 0 otherwise.
    	    	if(EnNavCore2Activity.isTooNearPoint(enPoint, index)) 
    	    	{
    	    		dialog = EnNavCore2Activity.getTooNearPointDialog(this, (index.GetViaPointCount()>0 ? 1 : 0));
    	    		dialog.show();
    	    		return;
    	    	}
    	    	
    	    	// 헤드유닛 연결 시 목적지를 NavLink로 전송
    	    	if(EnNavCore2Activity.getNavLinkConnected() == 30)    	    	
    	    	{
	        		LogUtil.logMessageProc("[NAVLINK_SMARTDEVICE_TO_HEADUNIT_ROUTE_SET_REQUEST] Dest Point = " + ptInfo.toString());
    	    		// The buffer is locked around the write. The point is written, and the write
    	    		// finished, only when start2WriteNavLinkBuffer returns 0, and the lock is
    	    		// released in both cases.
    	    		EnNavCore2Activity.lockNavLinkBuffer();
    		   		int nError = EnNavCore2Activity.start2WriteNavLinkBuffer(EnNavCore2Activity.sizeof(11), 20992);
    		   		if(nError == 0)
    		   		{		         
    		   			EnNavCore2Activity.write2NavLinkBuffer(StringUtil.ENPOINT2Byte(new ENPOINT(ptInfo.m_x, ptInfo.m_y)), EnNavCore2Activity.sizeof(11));
    				        
    		   			EnNavCore2Activity.finish2WriteNavLinkBuffer();					        
    		   		} 
    		   		EnNavCore2Activity.unlockNavLinkBuffer();
    	    	}
    	    	else 
    	    	{
    	    		
    	    		// Sets the destination on the path index and starts route search, with
    	    		// routingNotOnMainMap capturing the dialogs it creates for this screen.
    	    		GetPathIndex().SetDestination(ptInfo);
    	    		EnNavCore2Activity navCore = GlobalVariable.getInstance(this).navCoreActivity;
    	    		navCore.FindRoute(this, null, routingNotOnMainMap);
    	    	}
				// Runs after both the head-unit branch and the local routing branch, but not after
				// a too-near rejection, which has already returned.
				EnNavCore2Activity.destroyPOIDataSearch();
    		}
    	}
    }
    
    /**
     * Dismisses a showing dialog before returning it so its window is not leaked; the next
     * instance's onCreate shows it again. Returns null when no dialog is showing.
     */
    public Object onRetainNonConfigurationInstance() 
    {
        if(dialog != null && dialog.isShowing())
        {
        	dialog.dismiss();
        	return dialog;
        }
        return null;
    }
	/**
	 * Free-text and category search task. Holding the activity weakly lets it be collected while a
	 * request runs; once it is gone, each stage does nothing and doInBackground returns null.
	 */
	private static class loadDataforTask extends AsyncTask<URL, Void, JSONObject> {

		// Weak references will still allow the Activity to be garbage-collected
		private final WeakReference<RVPOIResultActivity> loadDataforTaskWeakReference;

		loadDataforTask(RVPOIResultActivity context) {
			loadDataforTaskWeakReference = new WeakReference<RVPOIResultActivity>(context);
		}

		protected void onPreExecute() {
			final RVPOIResultActivity activity = loadDataforTaskWeakReference.get();
			if (activity != null) {
				activity.onPreExecuteForRecoverloadDataforTask();
			}
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(URL... urls) {

			final RVPOIResultActivity activity = loadDataforTaskWeakReference.get();
			if (activity != null) {
				return activity.doInBackgroundForRecoverloadDataforTask(urls);
			}
			return null;
		}

		protected void onPostExecute(JSONObject object) {
			final RVPOIResultActivity activity = loadDataforTaskWeakReference.get();
			if (activity != null) {
				activity.onPostExecuteForRecoverloadDataforTask(object);
			}
			super.onPostExecute(object);
		}
	}
	/**
	 * Same forwarding scheme as loadDataforTask, wired to the fuel/facility stage methods.
	 */
	private static class fualloadDataforTask  extends AsyncTask<URL, Void, JSONObject>{
		private final WeakReference<RVPOIResultActivity> rvpoiResultActivityWeakReference;
		fualloadDataforTask(RVPOIResultActivity context) {

			rvpoiResultActivityWeakReference = new WeakReference<RVPOIResultActivity>(context);
		}
		protected void onPreExecute() {

			final RVPOIResultActivity activity = rvpoiResultActivityWeakReference.get();
			if (activity != null) {
				activity.onPreExecuteForRecoverfualloadDataforTask();
			}
			super.onPreExecute();
		}
		@Override
		protected JSONObject doInBackground(URL... urls) {

			final RVPOIResultActivity activity = rvpoiResultActivityWeakReference.get();
			if (activity != null) {
				return activity.doInBackgroundForRecoverfualloadDataforTask(urls);
			}
			return null;
		}
		protected void onPostExecute(JSONObject object) {

			final RVPOIResultActivity activity = rvpoiResultActivityWeakReference.get();
			if (activity != null) {
				activity.onPostExecuteForRecoverfualloadDataforTask(object);
			}
			super.onPostExecute(object);

		}

	}
	/**
	 * Called on the UI thread by onPreExecute: locks the orientation during loading and replaces
	 * any old progress dialog with a new cancelable one.
	 */
	private void onPreExecuteForRecoverfualloadDataforTask(){
		OrientationControl.fixOrientation(RVPOIResultActivity.this);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progress != null) {
					if (progress.isShowing()) {
						progress.dismiss();
					}
				}
				progress = null;
				progress = new CustomDialog(RVPOIResultActivity.this);
				progress.setMessage(getString(R.string.WAITMOMENT));
				progress.setCancelable(true);
				progress.show();
			}
		});
	}
	/**
	 * Runs on the worker thread. Fetches the URL with a GET bounded by TIMEOUT, joins the body
	 * lines into one string and parses it; any I/O or JSON failure is logged and yields null. The
	 * stream and connection are closed in finally on every path.
	 */
	private JSONObject doInBackgroundForRecoverfualloadDataforTask(URL[] urls){ HttpURLConnection urlConnection = null;
		LogUtil.logMethod("fualloadDataforTask url : "+urls[0].toString());
		InputStream in = null;
		try {
			urlConnection = (HttpURLConnection) urls[0].openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setRequestProperty("Content-Type", "application/json");
			urlConnection.setConnectTimeout(TIMEOUT);
			urlConnection.setReadTimeout(TIMEOUT);
			in = urlConnection.getInputStream();
			BufferedReader streamReader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			StringBuilder responseStrBuilder = new StringBuilder();
			String inputStr;
			// readLine drops line breaks, which JSON does not need between tokens.
			while ((inputStr = streamReader.readLine()) != null)
				responseStrBuilder.append(inputStr);
			return new JSONObject(responseStrBuilder.toString());
		} catch (IOException e) {
			LogUtil.logMethod("Authorize : Error Http response " + e.getLocalizedMessage());
		} catch (JSONException e) {
			LogUtil.logMethod("Authorize : Error Http response " + e.getLocalizedMessage());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					LogUtil.logMethod("Authorize : Error Http response " + e.getLocalizedMessage());
				}
			}
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return null;
	}
	/**
	 * Runs on the UI thread with the fetched JSON; a null result shows the no-result footer.
	 * Otherwise the places under fuelStations.fuelStation or facilities.facility become rows: each
	 * must have a position and a name, is reverse-geocoded, and is kept only if it has an address.
	 * The list is then sorted, cut to MAX_POI_COUNT and redrawn.
	 */
	private void onPostExecuteForRecoverfualloadDataforTask(JSONObject result){
		// Connectivity is checked again; if it was lost, the failure dialog is shown instead of
		// the results, even when a response arrived.
		if (StringUtil.isNetworkConnectedWithSignalStrength(this)) {
			if(result == null) {
				if(progress!=null) {
					if(progress.isShowing()){
						progress.dismiss();
					}
				}
				listView.addFooterView(ftNoResult);
			} else {
				try {
					AddressInfo addrInfo;
					// Current position is fetched once per response and used as the distance
					// origin for modes other than 1, 4 and 30.
					POSITIONING_RESULT curPos = new POSITIONING_RESULT();
					EnNavCore2Activity.GetCurrentPosResult(curPos, 0);
					if(result.has("fuelStations")){
						JSONObject resultsObjects = result.getJSONObject("fuelStations");
						if(resultsObjects.length()==0) {
							if(progress != null) {
								if(progress.isShowing()){
									progress.dismiss();
								}
							}
							listView.addFooterView(ftNoResult);
						}else {
							// Orientation is released here, once a non-empty result object is
							// found.
							OrientationControl.restoreOrientation(RVPOIResultActivity.this);
							if (resultsObjects.has("fuelStation")) {
								JSONArray itemsObject = resultsObjects.getJSONArray("fuelStation");
								if (itemsObject.length() == 0) {
									if (progress != null) {
										if (progress.isShowing()) {
											progress.dismiss();
										}
									}
									listView.addFooterView(ftNoResult);
								}
								for (int i = 0; i < itemsObject.length(); i++) {
									JSONObject itemObject = itemsObject.getJSONObject(i);
									// Entries lacking a position or a name are skipped rather than
									// failing the whole parse.
									if (!itemObject.has("position") || !itemObject.has("name")) continue;
									JSONObject positionObject = itemObject.getJSONObject("position");
									// The local latitude shadows the field, so the search centre
									// stays unchanged; coordinates are scaled to integers, e.g.
									// 37.56651 becomes 3756651, and digits past five decimals are
									// truncated.
									double latitude = Double.parseDouble(positionObject.getString("latitude")) * 100000;
									int lx = (int) (Double.parseDouble(positionObject.getString("longitude")) * 100000);
									int ly = (int) latitude;
									String title = itemObject.getString("name");
									ENPOINT enPosinfo = new ENPOINT(lx, ly);
									addrInfo = StringUtil.GetAddressInfoByEnpoint(enPosinfo);
									// The first call switches to distance order and updates the
									// buttons; later calls do nothing, because m_bIsDistSort is
									// then true.
									btnDist(null);
									// Places whose reverse-geocoded full address is empty are left
									// out of the list.
									if (addrInfo.GetFullAddress(false).length() == 0) {
										//BLANK
									} else {
										PointInfo ptInfo = new PointInfo(lx, ly, addrInfo, title, null);
										switch (prevMode) {
											case 1:
											case 4:
											case 30:
												// Each row gets a direction icon from the bearing
												// and a distance, both measured from searchLocation
												// in these modes and from the current position
												// otherwise.
												poiList.add(new RVPOIListItem(StringUtil.getAngleImageResource(StringUtil.getAngleNumber(searchLocation, enPosinfo)), StringUtil.getDistanceBetweenTwoPoint(searchLocation, enPosinfo), title, ptInfo.GetAddressInfo(), lx, ly));
												break;
											default:
												poiList.add(new RVPOIListItem(StringUtil.getAngleImageResource(StringUtil.getAngleNumber(curPos.ptResult, enPosinfo)), StringUtil.getDistanceBetweenTwoPoint(curPos.ptResult, enPosinfo), title, ptInfo.GetAddressInfo(), lx, ly));
												break;
										}
									}
								}
							}
						}
						}else if(result.has("facilities")){
							JSONObject resultsObjects = result.getJSONObject("facilities");
							if(resultsObjects.length()==0) {
								if(progress != null) {
									if(progress.isShowing()){
										progress.dismiss();
									}
								}
								listView.addFooterView(ftNoResult);
							}else {
								OrientationControl.restoreOrientation(RVPOIResultActivity.this);
								if (resultsObjects.has("facility")) {
									JSONArray itemsObject = resultsObjects.getJSONArray("facility");
									if (itemsObject.length() == 0) {
										if (progress != null) {
											if (progress.isShowing()) {
												progress.dismiss();
											}
										}
										listView.addFooterView(ftNoResult);
									}
									for (int i = 0; i < itemsObject.length(); i++) {
										JSONObject itemObject = itemsObject.getJSONObject(i);
										if (!itemObject.has("position") || !itemObject.has("name")) continue;
										JSONObject positionObject = itemObject.getJSONObject("position");
										double latitude = Double.parseDouble(positionObject.getString("latitude")) * 100000;
										int lx = (int) (Double.parseDouble(positionObject.getString("longitude")) * 100000);
										int ly = (int) latitude;
										String title = itemObject.getString("name");
										ENPOINT enPosinfo = new ENPOINT(lx, ly);
										addrInfo = StringUtil.GetAddressInfoByEnpoint(enPosinfo);
										btnDist(null);
										if (addrInfo.GetFullAddress(false).length() == 0) {
											//BLANK
										} else {
											PointInfo ptInfo = new PointInfo(lx, ly, addrInfo, title, null);
											switch (prevMode) {
												case 1:
												case 4:
												case 30:
													poiList.add(new RVPOIListItem(StringUtil.getAngleImageResource(StringUtil.getAngleNumber(searchLocation, enPosinfo)), StringUtil.getDistanceBetweenTwoPoint(searchLocation, enPosinfo), title, ptInfo.GetAddressInfo(), lx, ly));
													break;
												default:
													poiList.add(new RVPOIListItem(StringUtil.getAngleImageResource(StringUtil.getAngleNumber(curPos.ptResult, enPosinfo)), StringUtil.getDistanceBetweenTwoPoint(curPos.ptResult, enPosinfo), title, ptInfo.GetAddressInfo(), lx, ly));
													break;
											}
										}
									}
								}
							}
					}

					// The footer count check keeps ftNoResult from being added a second time when
					// an earlier empty branch has already added it.
					if (poiList.size() < 1) {
						if (progress != null) {
							if (progress.isShowing()) {
								progress.dismiss();
							}
						}
						if (listView.getFooterViewsCount() == 0) listView.addFooterView(ftNoResult);
					} else {
						if (m_bIsDistSort) {
							Collections.sort(poiList, distCom);
						} else {
							Collections.sort(poiList, nameCom);
						}
						// Drops rows from the end while the last index is at least MAX_POI_COUNT;
						// with 130 rows, indices 129 down to 100 are removed and 100 remain.
						int i = poiList.size() - 1;
						while (i >= MAX_POI_COUNT) {
							poiList.remove(i--);
						}
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// On a parse error, rows added before it are kept and shown in the current
					// sort order; if there are none, the no-result footer appears.
					if (poiList.size() < 1) {
						if (listView.getFooterViewsCount() == 0) listView.addFooterView(ftNoResult);
					} else {
						Collections.sort(poiList, m_bIsDistSort ? distCom : nameCom);
						adapter.notifyDataSetChanged();
					}
				}

			}
		} else {
			netWorkFailDialog();
		}
		// The progress dialog is dismissed on every path, including the network-failure one.
		if(progress != null) {
			if(progress.isShowing()){
				progress.dismiss();
			}
		}

	}
	/**
	 * Same as the fuel/facility pre-stage: fixes orientation and shows a fresh cancelable progress
	 * dialog.
	 */
	private void onPreExecuteForRecoverloadDataforTask(){
		OrientationControl.fixOrientation(RVPOIResultActivity.this);
		runOnUiThread(new Runnable(){
			@Override
			public void run(){
				if(progress!=null){
					if(progress.isShowing()){
						progress.dismiss();
					}
				}
				progress = null;
				progress = new CustomDialog(RVPOIResultActivity.this);
				progress.setMessage(getString(R.string.WAITMOMENT));
				progress.setCancelable(true);
				progress.show();
			}
		});
	}
	/**
	 * Worker-thread fetch identical to the fuel/facility one: a GET bounded by TIMEOUT, the body
	 * joined and parsed, and null on any failure.
	 */
	private JSONObject doInBackgroundForRecoverloadDataforTask(URL[] urls) {
		HttpURLConnection urlConnection = null;
		LogUtil.logMethod("url : "+urls[0].toString());
		InputStream in = null;
		try {
			urlConnection = (HttpURLConnection) urls[0].openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setRequestProperty("Content-Type", "application/json");
			urlConnection.setConnectTimeout(TIMEOUT);
			urlConnection.setReadTimeout(TIMEOUT);
			in = urlConnection.getInputStream();
			BufferedReader streamReader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			StringBuilder responseStrBuilder = new StringBuilder();
			String inputStr;
			while ((inputStr = streamReader.readLine()) != null)
				responseStrBuilder.append(inputStr);
			return new JSONObject(responseStrBuilder.toString());
		} catch (IOException e) {
			LogUtil.logMethod("Authorize : Error Http response " + e.getLocalizedMessage());
		} catch (JSONException e) {
			LogUtil.logMethod("Authorize : Error Http response " + e.getLocalizedMessage());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					LogUtil.logMethod("Authorize : Error Http response " + e.getLocalizedMessage());
				}
			}
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return null;
	}
	/**
	 * Parses a search response. Items come from results.items when a results object exists, and
	 * otherwise from a top-level items array. Each item's position array gives latitude then
	 * longitude and its title gives the name. Rows follow the same address filter and distance
	 * rules as the fuel path; this path sorts but does not trim to MAX_POI_COUNT.
	 */
	private void onPostExecuteForRecoverloadDataforTask(JSONObject result){
		if (StringUtil.isNetworkConnectedWithSignalStrength(this)) {
			if(result == null) {
				if(progress!=null) {
					if(progress.isShowing()){
						progress.dismiss();
					}
				}
				listView.addFooterView(ftNoResult);
			} else {
				// Starts as an empty array, so an empty results object falls through to the
				// zero-length branch below.
				JSONArray itemsObject = new JSONArray();
				try {
					AddressInfo addrInfo;
					POSITIONING_RESULT curPos = new POSITIONING_RESULT();
					EnNavCore2Activity.GetCurrentPosResult(curPos, 0);
					if(result.has("results")){
						JSONObject resultsObjects = result.getJSONObject("results");
						if(resultsObjects.length()==0) {
							if(progress != null) {
								if(progress.isShowing()){
									progress.dismiss();
								}
							}
							listView.addFooterView(ftNoResult);
						}else {
							itemsObject = resultsObjects.getJSONArray("items");
							OrientationControl.restoreOrientation(RVPOIResultActivity.this);
						}
					}else {
						// If items is missing here, getJSONArray throws, and the catch below shows
						// the footer or the rows parsed so far.
						itemsObject = result.getJSONArray("items");
					}
					if (itemsObject.length() == 0) {
						if(progress != null) {
							if(progress.isShowing()){
								progress.dismiss();
							}
						}
						if (listView.getFooterViewsCount() == 0) listView.addFooterView(ftNoResult);
					}
					int lx = 0;
					int ly = 0 ;
					String title;
					for (int i = 0; i < itemsObject.length(); i++) {
						JSONObject itemObject = itemsObject.getJSONObject(i);
						JSONArray positionObject = itemObject.getJSONArray("position");
						double[] position = new double[positionObject.length()];
						// ly and lx are reassigned on each inner pass; afterwards ly holds the
						// first entry and lx the second, both scaled by 100000, e.g. [37.56651,
						// 126.978] gives ly 3756651 and lx 12697800.
						for (int j = 0; j < positionObject.length(); j++) {
							position[j] = positionObject.getDouble(j) * 100000;
							ly = (int) position[0];
							lx = (int) (position[1]);
						}
						title = itemObject.getString("title");
						ENPOINT enPosinfo = new ENPOINT(lx, ly);
						addrInfo = StringUtil.GetAddressInfoByEnpoint(enPosinfo);
						btnDist(null);
						if (addrInfo.GetFullAddress(false).length() == 0) {
							//BLANK
						} else {
							PointInfo ptInfo = new PointInfo(lx, ly, addrInfo, title, null);
							switch (prevMode) {
								case 1:
								case 4:
								case 30:
									poiList.add(new RVPOIListItem(StringUtil.getAngleImageResource(StringUtil.getAngleNumber(searchLocation, enPosinfo)), StringUtil.getDistanceBetweenTwoPoint(searchLocation, enPosinfo), title, ptInfo.GetAddressInfo(), lx, ly));
									break;
								default:
									poiList.add(new RVPOIListItem(StringUtil.getAngleImageResource(StringUtil.getAngleNumber(curPos.ptResult, enPosinfo)), StringUtil.getDistanceBetweenTwoPoint(curPos.ptResult, enPosinfo), title, ptInfo.GetAddressInfo(), lx, ly));
									break;
							}
						}
					}
					if (poiList.size() < 1) {
						if(progress != null) {
							if(progress.isShowing()){
								progress.dismiss();
							}
						}
						if (listView.getFooterViewsCount() == 0) listView.addFooterView(ftNoResult);
					} else {
						if (m_bIsDistSort){
							Collections.sort(poiList, distCom);
							adapter.notifyDataSetChanged();
						}
						else {
							Collections.sort(poiList, nameCom);
							adapter.notifyDataSetChanged();
						}
					}
				} catch (JSONException e) {
					LogUtil.logMethod("Authorize : Error Parsing json " + e.getLocalizedMessage());
					// Rows parsed before the error are kept and sorted by the active order.
					if (poiList.size() < 1) {
						if (listView.getFooterViewsCount() == 0) listView.addFooterView(ftNoResult);
					} else {
						Collections.sort(poiList, m_bIsDistSort ? distCom : nameCom);
						adapter.notifyDataSetChanged();
					}
				}

			}
		} else {
			netWorkFailDialog();
		}
		if(progress != null) {
			if(progress.isShowing()){
				progress.dismiss();
			}
		}

	}
	/**
	 * Called from onCreate or a post stage. Dismisses the progress dialog and any earlier failure
	 * dialog, then shows a non-cancelable notice whose OK button leaves through back().
	 */
	private void netWorkFailDialog(){
		if (progress != null) {
			if (progress.isShowing()) {
				progress.dismiss();
			}
		}
		if (networkFailDialog != null) {
			if (networkFailDialog.isShowing()) {
				networkFailDialog.dismiss();
			}
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				networkFailDialog = new CustomDialog(RVPOIResultActivity.this,1);
				networkFailDialog.setTitle(R.string.NOTICE);
				networkFailDialog.setMessage(R.string.CHECK_INTERNET);
				networkFailDialog.setCancelable(false);
				networkFailDialog.setPositiveButton(R.string.OK, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						networkFailDialog.dismiss();
						back();
					}
				});
				networkFailDialog.show();
			}
		});
	}
    public void btnMore(View v) 
    {
    }
    /**
     * Switches to distance order only when name order is active. The distance button loses its
     * listener and looks pressed, the name button gets a listener, and the list is re-sorted and
     * redrawn. It is called with null during result parsing.
     */
    public void btnDist(View v) 
    {
    	// 버튼 활성화 처리
		if(!m_bIsDistSort)
		{
	    	distButton.setOnClickListener(null);
	    	distButton.setBackgroundResource(R.drawable.half_s_on);
	    	tvDist.setTextColor(getResources().getColor(R.color.result_press));
	    	alpaButton.setOnClickListener(btnNameListener);
	    	alpaButton.setBackgroundResource(R.drawable.half_s_off);
	    	tvName.setTextColor(getResources().getColor(R.color.result_textcolor));
	    	m_bIsDistSort = true;
	    	// 정렬
		
	    	Collections.sort(poiList, distCom);
	    	adapter.notifyDataSetChanged();
		}
    }
    /**
     * Mirror of btnDist for name order; does nothing when name order is already active.
     */
    public void btnName(View v) 
    {
    	// 버튼 활성화 처리
    	if(m_bIsDistSort)
    	{
	    	distButton.setOnClickListener(btnDistListener);
	    	distButton.setBackgroundResource(R.drawable.half_s_off);
	    	tvDist.setTextColor(getResources().getColor(R.color.result_textcolor));
	    	alpaButton.setOnClickListener(null);
	    	alpaButton.setBackgroundResource(R.drawable.half_s_on);
	    	tvName.setTextColor(getResources().getColor(R.color.result_press));
	    	m_bIsDistSort = false;
	    	// 정렬
	    	Collections.sort(poiList, nameCom);
	    	adapter.notifyDataSetChanged();
    	}
    }
    /**
     * Orders rows by ascending distance after casting each to long, so any fractional part is
     * dropped and 3.2 and 3.9 compare equal.
     */
    Comparator<RVPOIListItem> distCom = new Comparator<RVPOIListItem>() 
	{
		@Override
		public int compare(RVPOIListItem lhs, RVPOIListItem rhs) 
		{
			long res = (long)lhs.distance - (long)rhs.distance;
			return ((res > 0) ? 1 : (res == 0) ? 0 : -1);
		}
	};
	
	/**
	 * Orders rows by the code of the first character only, so titles sharing a first letter
	 * compare equal; Collections.sort is stable, so such rows keep their prior order.
	 */
	Comparator<RVPOIListItem> nameCom = new Comparator<RVPOIListItem>() 
	{
		@Override
		public int compare(RVPOIListItem lhs, RVPOIListItem rhs) 
		{
			long res = (long)lhs.title.charAt(0) - (long)rhs.title.charAt(0);
			return ((res > 0) ? 1 : (res == 0) ? 0 : -1);
		}
	};	
    /**
     * Attached to whichever sort button is not active; btnDist and btnName move these listeners
     * between the buttons.
     */
    View.OnClickListener btnDistListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			btnDist(v);
		}
	};
	View.OnClickListener btnNameListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			btnName(v);
		}
	};
	 /**
	  * When an existing instance is reused, the reverse slide animation is played.
	  */
	 protected void onNewIntent(Intent intent) 
	    {
	        super.onNewIntent(intent);
	        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	    }
	 /**
	  * Ends the POI search in the core, removes this activity from the tracked list, and brings
	  * the last remaining tracked activity to the front before finishing.
	  */
	 public void back() 
	 {
		 EnNavCore2Activity.destroyPOIDataSearch();
		 removeActivity(this);
		 Vector<Activity> listActivity = GetActivityList();
		 Intent i = new Intent(this, listActivity.get(listActivity.size()-1).getClass());
		 i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		 startActivity(i);
		 finish();
		 overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	 }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back-key presses go through back(), so the tracked activity list and the POI search are
        // cleaned up instead of the default finish.
        if(event.getAction() == KeyEvent.ACTION_DOWN)
        {
        	if(keyCode == android.view.KeyEvent.KEYCODE_BACK)
        	{
        		back();
        		return false;
        	}
        }
        return super.onKeyDown(keyCode, event);
    }
	@Override
	public void titleLeftButtonClicked() 
	{
		LogUtil.logMethod("");
		back();
	}
	
	/**
	 * Closes the core's slide menu when slideMenuOut is above 1. Then, 400 ms later, it ends the
	 * POI search and returns to the map activity, clearing the screens above it.
	 */
	@Override 
	public void titleRightButtonClicked() 
	{
		LogUtil.logMethod("");
	  if(slideMenuOut>1)
	   {
			EnNavCore2Activity navcore = GlobalVariable.getInstance(this).navCoreActivity;
		    navcore.outsideSlider(null);
	   }
		new Handler().postDelayed(new Runnable()
		  {
		    public void run()
		    {
		    	EnNavCore2Activity.destroyPOIDataSearch();
			    Intent intent = new Intent(RVPOIResultActivity.this, EnNavCore2Activity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		    }
		  },400);
	      
	}	
}
