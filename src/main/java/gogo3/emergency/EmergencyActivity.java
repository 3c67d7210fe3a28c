/*
 * Shows a menu of emergency place categories. When one is tapped, it asks the native navigation
 * core for the nearest matching point of interest around the current position, makes it the
 * destination and starts routing with the user's saved route options. When nothing is found, a
 * notice dialog appears instead. Whichever dialog is current is kept in the dialog field so it can
 * be handed over across a configuration change and shown again by onCreate. On API 24 and newer,
 * the list width is matched to the visible screen width, widened by the navigation bar when the
 * app runs full screen.
 */
package gogo3.emergency;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.config.Config;
import com.quavalio.PATHFIND_OPTION;
import com.quavalio.POIInfo;
import com.quavalio.PointInfo;
import com.util.CustomDialog;
import com.util.OrientationControl;
import com.util.StringUtil;

import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;
import gogo3.poi.POIMainActivity;
import gogo3.view.ListBackgroundFill;

import java.util.ArrayList;
import java.util.List;

public class EmergencyActivity extends EnActivity implements AdapterView.OnItemClickListener {
	/**
	 * Used only as the initial capacity of the menu list, which holds five items.
	 */
	public final static int EMERGENCY_ITEM_COUNT = 6;
	
	private LinearLayout layout_basic_list;
	private ListView listView;
	private EmergencyAdapter arrayAdapter;
	private List<EmergencyItem> emergency;
	private Dialog	dialog;

	/**
	 * Height of the system navigation bar in pixels, read once in onCreate and zero when the
	 * system resource is missing.
	 */
	private int navigationBarHeight = 0;
	private int viewPortWidth;
	private int viewPortHeight = 0;
	
	@Override
	protected void onDestroy()
	{
		// Undoes the keep-screen-on flag added in onCreate.
		getWindow().clearFlags(WindowManager.LayoutParams. FLAG_KEEP_SCREEN_ON);
		
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.basic_list_layout);
		
		// 타이틀 바 텍스트
		setTitleBarText( R.string.EMERGENCY );
		
		layout_basic_list = (LinearLayout)findViewById(R.id.layout_basic_list);
		listView = (ListView)findViewById(R.id.list);
		listView.setDivider(null);
	
		// 긴급 검색 메뉴 리스트 생성
		emergency = getEmergencyList();

		arrayAdapter = new EmergencyAdapter(EmergencyActivity.this, R.layout.basic_listrow_icon_text_arrow_gray, R.id.image, R.id.text, emergency);
		listView.setAdapter(arrayAdapter);
		listView.setOnItemClickListener(this);
		
		// 리스트 아이템 영역 백그라운드 색상 채우기
		ListBackgroundFill listBg = (ListBackgroundFill) findViewById(R.id.list_background);
		listBg.makeBackground(listView, ListBackgroundFill.LISTVIEW_FILL_GREY, R.dimen.list_1line_height);
		
		// A dialog handed over by onRetainNonConfigurationInstance before a rotation is attached
		// to this new instance and shown again.
		Dialog mCustomDialog = (Dialog) this.getLastNonConfigurationInstance();
		this.dialog = mCustomDialog;
		if(mCustomDialog != null)
		{
			this.dialog.setOwnerActivity(this);
			this.dialog.show();
		}
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		viewPortWidth = StringUtil.getDisPlayWidth(this);
		viewPortHeight = StringUtil.getDisPlayHeight(this);
		
		final EnNavCore2Activity navcore = GlobalVariable.getInstance(this).navCoreActivity;
		if(Build.VERSION.SDK_INT >= 24) {
			View decorView = getWindow().getDecorView();
			Resources resources = getResources();
			// Looks up the system dimension by name; an id of 0 means it does not exist, and the
			// bar height then stays 0.
			int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
			if (resourceId > 0) {
				navigationBarHeight = resources.getDimensionPixelSize(resourceId);
			}
			decorView.setOnSystemUiVisibilityChangeListener
					(new View.OnSystemUiVisibilityChangeListener() {
						@Override
						public void onSystemUiVisibilityChange(int visibility) {
							viewPortWidth = StringUtil.getDisPlayWidth(EmergencyActivity.this);
							viewPortHeight = StringUtil.getDisPlayHeight(EmergencyActivity.this);

							// Only these two exact visibility values change the mode; any other
							// combination just refreshes the viewport size and the list width
							// below.
							if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
								navcore.fullScreenMode = false;
								changeOrientation();
							} else if (visibility == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
								navcore.fullScreenMode = true;
								// In full screen, the hidden bar's space is added to the long
								// side: width in landscape, height in portrait. For example, a
								// 1280 px wide display plus a 96 px bar gives a 1376 px wide list.
								if (!OrientationControl.isPortrait(EmergencyActivity.this))
									viewPortWidth += navigationBarHeight;
								else
									viewPortHeight += navigationBarHeight;
								changeOrientation(viewPortWidth);
							}

							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layout_basic_list.getLayoutParams());
							params.width = viewPortWidth;
							layout_basic_list.setLayoutParams(params);
						}
					});
			// Same sizing as in the listener, applied once at start from the mode the main
			// activity is already in.
			if(navcore.fullScreenMode) {
				if( ! OrientationControl.isPortrait(this) )
					viewPortWidth += navigationBarHeight;
				else
					viewPortHeight += navigationBarHeight;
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
		// A showing dialog is dismissed because its window belongs to this instance, then returned
		// so the next instance can show it again. A hidden or missing dialog is not carried over.
		if(this.dialog != null)
		{
			if(this.dialog.isShowing())
			{
				this.dialog.dismiss();
				return this.dialog;
			}
		}
		return null;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		searchEmergency(pos);
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		
		// 새 액티비티 시작시 애니메이션 기능 추가
    	overridePendingTransition( R.anim.slide_in_left, R.anim.slide_out_right );
	}

	/**
	 * Runs the whole emergency search for menu position pos, which the native core maps to a
	 * category. It gathers the category's feature IDs, the current position, the category key
	 * string and the search radius, then asks for nearby POIs.
	 */
	public void searchEmergency(int pos)
	{
		// 긴급 검색 0:병원, 1:주유소, 2:경찰서, 3:서비스센터, 4:은행.ATM
		
		// 1. 긴급 검색 카테고리의 feature ID 목록 가져오기
		short featID[] = new short[1];
		int featIDCount = EnNavCore2Activity.getEmergencyFeatCount(pos);
		short arrFeatID[] = new short[featIDCount];
		for(int i = 0; i < featIDCount; i++)
		{
			EnNavCore2Activity.getEmergencyFeatID(pos, i, featID);
			arrFeatID[i] = featID[0];
		}
		
		// 2. 현재 위치 가져오기
		PointInfo pInfo = StringUtil.getCurrentLocationInfo();
		int m_x = pInfo.m_x;
		int m_y = pInfo.m_y;
		
		// 3. 긴급 검색 keyString 바이트 배열에 넣기
		byte[] str = new byte[256];
		EnNavCore2Activity.getEmergencyKeyString(pos, str);

		// 4. 긴급 검색 카테고리에 따른 검색 근처 반경 거리 가져오기
		int distance = EnNavCore2Activity.getCategoryRadiusToSearch(str);

		byte[] poi_info = new byte[EnNavCore2Activity.sizeof(20)];
		// Seeded with 1 and read back after the call as the number of POIs returned.
		int[] poi_num = {1};
		
		//검색
		int searchResult = EnNavCore2Activity.GetNearbyPOIList(
				StringUtil.ENPOINT2Byte(m_x, m_y), distance, arrFeatID.length, arrFeatID, poi_info, poi_num);
		int num = poi_num[0];
		
		// A result counts only when the call returns 0 and at least one POI came back. Any
		// existing route is cleared, then the first entry at offset 0 becomes the destination.
		if(searchResult == 0 && num > 0)
		{
			GlobalVariable.getInstance(this).navCoreActivity.ClearRouteAll();
			
			POIInfo POI = StringUtil.bytes2POIInfo(poi_info, 0);
			
			GetPathIndex().SetDestination(POIMainActivity.getPointInfoByPOIInfo(this, POI));
			
			Config config = GetConfig();
			PATHFIND_OPTION pathOption = new PATHFIND_OPTION();
	        pathOption.isAvoidUTurns 		= config.UTURNS;
	    	pathOption.isAvoidTollRoads 	= config.TOLLROADS;
	    	pathOption.isAvoidTunnel 		= config.TUNNEL;
	    	pathOption.isAvoidUnpaved 		= config.UNPAVED;
	    	pathOption.isAvoidHighways 		= config.HIGHWAYS;
	    	pathOption.isAvoidTraffic 		= config.TRAFFIC;
	    	pathOption.isAvoidFerry 		= config.FERRIES;
			// PFOPTION 2 selects shortest routing and 3 selects eco routing; any other value falls
			// back to fastest.
			switch( config.PFOPTION ) {
				case 2:
					pathOption.isShortest 	= 1;
					pathOption.isFastest 	= 0;
					pathOption.isEcoRouting = 0;
					break;
				case 3:
					pathOption.isShortest 	= 0;
					pathOption.isFastest 	= 0;
					pathOption.isEcoRouting = 1;
					break;
				default:
					pathOption.isShortest 	= 0;
					pathOption.isFastest 	= 1;
					pathOption.isEcoRouting = 0;
					break;
			}
			// Pedestrian mode is only switched on here; when the setting is off, the field keeps
			// whatever PATHFIND_OPTION starts with.
			if(config.PEDESTRIAN)
				pathOption.isPedestrian     = 1;
	    	GlobalVariable.getInstance(this).navCoreActivity.FindRoute( this, pathOption, routingNotOnMainMap );
		}
		else
		{
			final CustomDialog nonCategoryDialog = new CustomDialog( this, 1 );
			nonCategoryDialog.setTitle( R.string.NOTICE );
			nonCategoryDialog.setMessage( R.string.NORESULT );
			nonCategoryDialog.setPositiveButton( R.string.OK, new View.OnClickListener() {
				public void onClick(View v) {
					nonCategoryDialog.dismiss();
				}
			});
			// Kept in the dialog field so a rotation while it is open carries it to the new
			// instance.
			dialog = nonCategoryDialog;
			nonCategoryDialog.show();
		}
	}
	
	
	/*=====================================
	 * 		긴급 검색 메뉴 리스트
	 *=====================================
	 */
	public class EmergencyItem
	{
		public int iconID;
		public int textID;
		
		/**
		 * ArrayAdapter shows this text in the row's text view, so each row label comes from its
		 * string resource.
		 */
		@Override
		public String toString() {
			return getString(textID);
		}
		
		public EmergencyItem( int textID, int iconID ) {
			this.iconID	= iconID;
			this.textID	= textID;
		}
	}
	
	private List<EmergencyItem> getEmergencyList()
	{
		// Positions in this list are what onItemClick passes to searchEmergency, so the order here
		// decides which category each row searches.
		List<EmergencyItem> list = new ArrayList<EmergencyItem>(EMERGENCY_ITEM_COUNT);
		list.add( new EmergencyItem(R.string.HOSPITAL,R.drawable.icon_poi_hospital_n) );
		list.add( new EmergencyItem(R.string.FUEL,	R.drawable.icon_poi_fuel_n) );
		list.add( new EmergencyItem(R.string.POLICE,R.drawable.icon_poi_police_n) );
		list.add( new EmergencyItem(R.string.AUTO,	R.drawable.icon_poi_automechanic_n) );
		list.add( new EmergencyItem(R.string.ATM,	R.drawable.icon_poi_bank_n) );
		return list;
	}
	
	
	/*=============================
	 * 		긴급 검색 어뎁터
	 *=============================
	 */
	public class EmergencyAdapter extends ArrayAdapter<EmergencyItem> {

		private int resource;
		
		private int imageViewResourceId;	
		
		public EmergencyAdapter(Context context, int resource,
				int imageViewResourceId,
				int textViewResourceId,
				List<EmergencyItem> objects) {
			super(context, resource, textViewResourceId, objects);
			this.imageViewResourceId = imageViewResourceId;
			this.resource = resource;
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			super.getView(position, convertView, parent);

			// A new row is inflated from this adapter's own layout only when there is no view to
			// recycle. Every row then gets a fixed one-line height and its icon.
			if( convertView == null ) {
				LayoutInflater vi = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
				convertView = vi.inflate( this.resource, null, false );
			}
	
			// 리스트 높이 설정
			int listHeight = (int)getResources().getDimension( R.dimen.list_1line_height );
			convertView.setLayoutParams( new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listHeight) );
			
			// 리스트에 표시될 데이터 리스트
			EmergencyItem item = getItem( position );
			
			// 이미지 생성
			ImageView imageView = (ImageView) convertView.findViewById( this.imageViewResourceId );
			// The final super.getView call reuses this same row and fills its text view from the
			// item's toString.
			imageView.setImageResource( item.iconID );
			
			// 텍스트 생성
			return super.getView(position, convertView, parent);
		}

	}
	
	public void back()
	{
		finish();
    	overridePendingTransition( R.anim.slide_in_left, R.anim.slide_out_right );
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // Back goes through back() so the slide animation is applied; super.onKeyDown is not
	        // called for this key.
	        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
	        	back(); // 이전 화면으로 돌아가기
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
		// 사이드 메뉴가 열려 있는 경우 처리
		if( slideMenuOut > 1 )
			GlobalVariable.getInstance(this).navCoreActivity.outsideSlider( null );
		
		// 지도 화면으로 돌아가기를 지연 실행
		Handler mHandler = new Handler();
		// After 400 ms the main map activity is brought forward. CLEAR_TOP with SINGLE_TOP reuses
		// an existing instance and closes the activities above it, and this activity finishes as
		// well.
		mHandler.postDelayed( new Runnable() {
			public void run() {
				Intent intent = new Intent(EmergencyActivity.this, EnNavCore2Activity.class);
				intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP |
								 Intent.FLAG_ACTIVITY_SINGLE_TOP );
				EmergencyActivity.this.startActivity( intent );
				
				EmergencyActivity.this.finish();
				EmergencyActivity.this.overridePendingTransition( R.anim.slide_in_left, R.anim.slide_out_right );
			}
		}, 400);
	}

	/**
	 * Routing callback for searches started from this screen. The progress and failure dialogs it
	 * receives are stored in the dialog field so they survive rotation like the no-result dialog.
	 */
	EnNavCore2Activity.OnRoutingCallback routingNotOnMainMap = new EnNavCore2Activity.OnRoutingCallback()
	{
		@Override
		public void onCreateProgressDialog(Dialog dialog) {
			EmergencyActivity.this.dialog = dialog;
		}
		
		@Override
		public void onCreateRoutingFailedDialog(Dialog dialog) {
			EmergencyActivity.this.dialog = dialog;
		}
		
		@Override
		public boolean onFinish(EnNavCore2Activity activity) {
			return true;
		}
	};
	
}
