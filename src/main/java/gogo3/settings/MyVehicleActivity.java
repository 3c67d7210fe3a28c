/*
 * Hosts the vehicle settings view and decides what happens on leaving: vehicle edits are compared,
 * stored and may trigger a reroute. onCreate keeps the screen on (onDestroy clears it) and, on
 * Android N and later, sets the content layout's width to the viewport width, adding the
 * navigation bar height in landscape when the navigation core is in full screen mode; a system UI
 * listener redoes this and updates that mode. back(), the back key and the right title button call
 * checkchangedata, which records changed values in config and saves it. If something changed and a
 * route exists, FindRoute is called after 500 ms in place of finishing; otherwise the activity
 * closes, returning to EnNavCore2Activity from the right title button. nextBtn returns there
 * without the check.
 */
package gogo3.settings;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.config.Config;
import com.util.CustomDialog;
import com.util.MyvehicleDialog;
import com.util.OrientationControl;
import com.util.StringUtil;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;
import gogo3.view.VehicleSettingView;

public class MyVehicleActivity extends AbstractSettingsActivity{

	/**
	 * Layout whose width is set to the viewport width on Android N and later.
	 */
	private LinearLayout layout_setting_myvehicle = null;
	private VehicleSettingView settingview =null;
	private final int MYVEHICLE_RVCAR = 0;
	private final int MYVEHICLE_CAR = 1;
	private Config config;
	private CustomDialog mDialog;
	private MyvehicleDialog myvehicleDialog;
	private Dialog dialog;
	private boolean isSaveVisible = false;
	
	/**
	 * Display width from StringUtil, widened by navigationBarHeight in full-screen landscape; this
	 * is the width given to changeOrientation and the layout.
	 */
	private int viewPortWidth;
	/**
	 * Stays 0 when the platform dimension is not found, so nothing is added.
	 */
	private int navigationBarHeight = 0;
	private int viewPortHeight = 0;
	/**
	 * Reset to 0 at the start of every checkchangedata call and increased once per differing
	 * value.
	 */
	private int valuechangecount = 0;
	
	@Override
	protected void onDestroy() {
		Window window = getWindow();
		// Undoes the keep-screen-on flag added in onCreate.
		window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_activity_myvehicle);
				
		setTitleBarText("My Vehicle");
		
		config = GetConfig();
		
		layout_setting_myvehicle = (LinearLayout) findViewById(R.id.layout_setting_myvehicle);
		
		settingview=(VehicleSettingView)findViewById(R.id.settingview);
		
		Window window = getWindow();
		// Keeps the display on while this screen is alive.
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		viewPortWidth = StringUtil.getDisPlayWidth(MyVehicleActivity.this);
		viewPortHeight = StringUtil.getDisPlayHeight(MyVehicleActivity.this);
		
		EnNavCore2Activity navcore = GlobalVariable.getInstance(this).navCoreActivity;
		// All viewport sizing is limited to API 24 and later; on older versions the layout keeps
		// its XML width and no visibility listener is set.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			View decorView =getWindow().getDecorView();
			// In full screen the virtual navigation bar size is added to the viewport
			Resources resources = getResources();        
			// getIdentifier returns 0 when no such resource exists, hence the > 0 check.
			int resourceId = resources.getIdentifier("navigation_bar_height","dimen", "android");
	        if (resourceId > 0) {
	        	navigationBarHeight = resources.getDimensionPixelSize(resourceId);
	        }
			decorView.setOnSystemUiVisibilityChangeListener
			(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					// Width and height are read again first, so the bar height is added to fresh
					// values and not added twice.
					viewPortWidth = StringUtil.getDisPlayWidth(MyVehicleActivity.this);
					viewPortHeight = StringUtil.getDisPlayHeight(MyVehicleActivity.this);
					// Only the exact values VISIBLE and HIDE_NAVIGATION switch the mode; any other
					// flag combination changes neither, but the width below is still applied.
					if(visibility==View.SYSTEM_UI_FLAG_VISIBLE) {
						// S bar visiblity
						navcore.fullScreenMode = false;
						changeOrientation();
					}else if(visibility ==View.SYSTEM_UI_FLAG_HIDE_NAVIGATION){
						//full screen
		        		navcore.fullScreenMode = true;
		        		// In landscape the bar height is added to the width, e.g. 1280 + 48 =
		        		// 1328; in portrait it goes to the height, which is not passed on.
		        		if(!OrientationControl.isPortrait(MyVehicleActivity.this)){
		        			viewPortWidth = viewPortWidth+navigationBarHeight;
		        		}else {
		        			viewPortHeight = viewPortHeight+navigationBarHeight;
		        		}
		        		changeOrientation(viewPortWidth);
					}
					// Copies the current parameters so only the width changes.
					LinearLayout.LayoutParams linearParamsSearch = new LinearLayout.LayoutParams(layout_setting_myvehicle.getLayoutParams());
					linearParamsSearch.width = viewPortWidth;
					layout_setting_myvehicle.setLayoutParams(linearParamsSearch);
				}
			});
			// Initial sizing follows the same rules as the listener, using the mode already stored
			// on the navigation core.
			if(navcore.fullScreenMode) {
				if(!OrientationControl.isPortrait(MyVehicleActivity.this)){
					viewPortWidth = viewPortWidth + navigationBarHeight;
				} else {
					viewPortHeight = viewPortHeight + navigationBarHeight;
				}
				changeOrientation(viewPortWidth);
			}else {
				changeOrientation();
			}
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(layout_setting_myvehicle.getLayoutParams());
			linearParams.width = viewPortWidth;
			layout_setting_myvehicle.setLayoutParams(linearParams);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the view for the selected vehicle each time the screen comes back.
		settingview.changeShowOnVehicleUI(config.SELECTVEHICLE);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
	}
	
	public void back()
	{
		EnNavCore2Activity navcore = GlobalVariable.getInstance(MyVehicleActivity.this).navCoreActivity;
		// checkchangedata also saves config, so this call writes settings every time back() runs.
		if(checkchangedata())
		{
			if(EnNavCore2Activity.IsRouteExist() == 1  ) // a route exists: recalculate it
			{
				EnNavCore2Activity.m_isRerouting = true;
				EnNavCore2Activity.currentRouteType = config.PFOPTION;
				// The Handler binds to the calling thread's looper, so FindRoute runs on that
				// thread 500 ms later; in this branch the activity is not finished here.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {                                        
				    public void run() {                                     
				    	navcore.FindRoute(MyVehicleActivity.this, null, navcore.routingOnMainMap);
				    }
				}, 500);
			}else{
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		}else{
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(event.getAction() == KeyEvent.ACTION_DOWN)
		{
			switch(keyCode)
			{
				case KeyEvent.KEYCODE_BACK :
					back();
					return false;
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	public void btnReset(View aView)
	{
		settingview.reset_item();
	}
	
	@Override
	public void titleLeftButtonClicked() {
		back();
	}

	@Override
	public void titleRightButtonClicked() {
		final EnNavCore2Activity navcore = GlobalVariable.getInstance(MyVehicleActivity.this).navCoreActivity;
		// Clears the slide flag and closes the slide menu when slideMenuOut is above 1 before the
		// delayed step.
		EnNavCore2Activity.isLeftFromSlide = false;
		if(EnNavCore2Activity.slideMenuOut > 1) {
			//LeftSlidingMenu off->home button
			navcore.btnSlideOff();
		}
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
		    public void run() {
		    	EnNavCore2Activity navcore = GlobalVariable.getInstance(MyVehicleActivity.this).navCoreActivity;
		    	// Same decision as back(), made 500 ms after the click; with a route and changes,
		    	// FindRoute runs a further 500 ms later, 1000 ms in all.
		    	if(checkchangedata()) {
		    		if(EnNavCore2Activity.IsRouteExist() == 1  )
		    		{
		    			EnNavCore2Activity.m_isRerouting = true;
		    			EnNavCore2Activity.currentRouteType = config.PFOPTION;
		    			Handler handler = new Handler();
		    			handler.postDelayed(new Runnable() {                                        
		    				public void run() {
		    					navcore.FindRoute(MyVehicleActivity.this, null, navcore.routingOnMainMap);
		    				}
		    			}, 500);
		    		}else{
		    			final Intent intent = new Intent(MyVehicleActivity.this, EnNavCore2Activity.class);
		    			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		    			startActivity(intent);
		    			finish();
		    			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		    		}	    		
		    	}else{
		    		final Intent intent = new Intent(MyVehicleActivity.this, EnNavCore2Activity.class);
		    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		    		startActivity(intent);
		    		finish();
		    		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		    	}
		    }
		}, 500);
	}
	
	/**
	 * Unlike the title buttons, skips checkchangedata, so nothing is saved or rerouted; it returns
	 * to the main activity after 400 ms.
	 */
	public void nextBtn(View aView) {
		final EnNavCore2Activity navcore = GlobalVariable.getInstance(MyVehicleActivity.this).navCoreActivity;
		EnNavCore2Activity.isLeftFromSlide = false;
		if(EnNavCore2Activity.slideMenuOut > 1) {
			//LeftSlidingMenu off->home button
			navcore.btnSlideOff();
		}
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
		    public void run() {
		    	final Intent intent = new Intent(MyVehicleActivity.this, EnNavCore2Activity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		    }
		}, 400);
	}
	
	/**
	 * Stores the changed vehicle values in the config and saves it.
	 * @return true if any vehicle value changed
	 */
	public boolean checkchangedata()
	{
		boolean isChangedata = false;
		valuechangecount=0;
		
		// A different selected vehicle counts as a single change and leaves the dimension
		// snapshots as they are; with the same vehicle, dimensions are compared only when it is
		// vehicle 0.
		if(config.SELECTVEHICLE == config.CHANGE_CHECK_SELECTVEHICLE)
		{
			if(config.SELECTVEHICLE==0)
			{
				// Each differing value adds one and is copied into its CHANGE_CHECK_ snapshot, so
				// a second call right after this one returns false. For example changed weight and
				// height feet give a count of 2.
				if(config.VEHICLEWEIGHT!=config.CHANGE_CHECK_VEHICLEWEIGHT)						
				{
					valuechangecount= valuechangecount+1;
					config.CHANGE_CHECK_VEHICLEWEIGHT=config.VEHICLEWEIGHT;
				}
				if(config.VEHICLELENGTHFT!=config.CHANGE_CHECK_VEHICLELENGTHFT)				
				{
					valuechangecount= valuechangecount+1;
					config.CHANGE_CHECK_VEHICLELENGTHFT=config.VEHICLELENGTHFT;
				}
				if(config.VEHICLELENGTHIN!=config.CHANGE_CHECK_VEHICLELENGTHIN)				
				{
					valuechangecount= valuechangecount+1;
					config.CHANGE_CHECK_VEHICLELENGTHIN=config.VEHICLELENGTHIN;
				}
				if(config.VEHICLEWIDTHFT!=config.CHANGE_CHECK_VEHICLEWIDTHFT)
				{
					valuechangecount= valuechangecount+1;
					config.CHANGE_CHECK_VEHICLEWIDTHFT=config.VEHICLEWIDTHFT;
				}

				
				if(config.VEHICLEWIDTHIN!=config.CHANGE_CHECK_VEHICLEWIDTHIN)				
				{
					valuechangecount= valuechangecount+1;
					config.CHANGE_CHECK_VEHICLEWIDTHIN=config.VEHICLEWIDTHIN;
				}
				if(config.VEHICLEHEIGHTFT!=config.CHANGE_CHECK_VEHICLEHEIGHTFT)				
				{
					valuechangecount= valuechangecount+1;
					config.CHANGE_CHECK_VEHICLEHEIGHTFT=config.VEHICLEHEIGHTFT;
				}
				if(config.VEHICLEHEIGHTIN!=config.CHANGE_CHECK_VEHICLEHEIGHTIN)
				{
					valuechangecount= valuechangecount+1;
					config.CHANGE_CHECK_VEHICLEHEIGHTIN=config.VEHICLEHEIGHTIN;
				}
			}
		}else{
			valuechangecount= valuechangecount+1;
			config.CHANGE_CHECK_SELECTVEHICLE=config.SELECTVEHICLE;
		}
		
		// The count is stored and config saved even when the count is 0.
		config.MYVEHYCLE_CHANGE_CHECK=valuechangecount;
		config.saveConfig(MyVehicleActivity.this);
		
		// True for any count of 1 or more.
		if(config.MYVEHYCLE_CHANGE_CHECK>=1)
		{
			isChangedata = true;
		}
		else
		{
			isChangedata = false;
		}	
		return isChangedata;
	}
	

}
