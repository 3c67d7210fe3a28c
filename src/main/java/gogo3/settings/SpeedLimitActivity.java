/*
 * Runs the speed-warning settings screen: an on/off slider for the warning, a seek bar for the
 * tolerance, and three radio rows choosing when the speed shows on the map. Each control writes
 * straight into the shared Config fields SPEEDWARN, SPEEDTOLERANCE and DISPLAYSPEEDWARN, then asks
 * the main navigation activity to apply the config. onResume redraws every control from those
 * fields. On API 24 and later, the content width follows system UI visibility and grows by the
 * navigation bar height in full-screen mode. A reset dialog is handed across configuration changes
 * and rebuilt in onCreate.
 */
package gogo3.settings;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.config.Config;
import com.util.OrientationControl;
import com.util.StringUtil;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;

public class SpeedLimitActivity extends AbstractSettingsActivity{
	private TextView toler_rate;
	private SeekBar toler_seekbar;

	private ImageView always_radio;
	private ImageView exceed_radio;
	private ImageView never_radio;
	private ImageView speedwarn_slider;

	/**
	 * These are the values stored in config.DISPLAYSPEEDWARN; changeShowOnMapUI and
	 * btnSelectShowOnMap match on them.
	 */
	private final int SHOWONMAP_ALWAYS = 0;
	private final int SHOWONMAP_EXCEED = 1;
	private final int SHOWONMAP_NEVER  = 2;

	private RelativeLayout always_layout;
	private RelativeLayout exceed_layout;
	private RelativeLayout never_layout;
	private Dialog dialog;
	RelativeLayout tolerlayout;
	
	public TextView showonmap_title;
	public TextView speedwarn_text;
	public TextView always_text;
	public TextView exceed_text;
	public TextView never_text;
	public TextView leftText;
	public ImageView leftImg;
	
	private RelativeLayout speedwarn_layout;
	private Config config;
	
	private EnNavCore2Activity enNavCore2Activity;
	
	/**
	 * A showing dialog is dismissed while this instance goes away and handed to the recreated
	 * activity. onCreate then shows a fresh reset dialog under the new owner.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		if(dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			return dialog;
		}
		// Returning null when no dialog is showing means the recreated instance opens no dialog.
		return null;
	}
		
	@Override
	protected void onDestroy() {
		// Pairs with the addFlags call in onCreate, so the keep-screen-on request ends with this
		// screen.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_activity_speedlimit);
		this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		
		// The setting handlers call applyConfig on this reference with no null check.
		enNavCore2Activity = GlobalVariable.getInstance(this).navCoreActivity;
		
		config = GetConfig();
		setTitleBarText(R.string.SPEEDLIMIT);
		
		layout_setting_speedlimit = (LinearLayout)findViewById(R.id.layout_setting_speedlimit);
		toler_rate = (TextView)findViewById(R.id.toler_rate);
		always_layout = (RelativeLayout)findViewById(R.id.always_layout);
		exceed_layout = (RelativeLayout)findViewById(R.id.exceed_layout);
		never_layout  = (RelativeLayout)findViewById(R.id.never_layout);
		speedwarn_layout  = (RelativeLayout)findViewById(R.id.speedwarn_body_layout);
		
		always_radio 	= (ImageView)findViewById(R.id.always_radio);
		exceed_radio 	= (ImageView)findViewById(R.id.exceed_radio);
		never_radio 	= (ImageView)findViewById(R.id.never_radio);
		speedwarn_slider  	= (ImageView)findViewById(R.id.speedwarn_slider);
		tolerlayout = (RelativeLayout)findViewById(R.id.toler_layout);

		toler_seekbar = (SeekBar)findViewById(R.id.toler_seekbar);
		toler_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The config is applied once per drag, when the touch ends, rather than on every
				// progress step.
				enNavCore2Activity.applyConfig();
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// progress 0 stands for a tolerance of -10
				toler_rate.setText((progress-10)+" "+(config.DISTANCEUNIT==0?getString(R.string.UNIT_MPH):getString(R.string.UNIT_KMPERH)));
				// For example, progress 15 gives a tolerance of 5. The unit is mph when
				// DISTANCEUNIT is 0 and km/h for any other value.
				config.SPEEDTOLERANCE = progress-10;
			}
		});
		
		toler_seekbar.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// scale the thumb to the measured seekbar height
				Drawable thumb = getResources().getDrawable(R.drawable.settingbar_bt_n);
				int desireThumbWidth = toler_seekbar.getMeasuredHeight();
				Bitmap bitmap = ((BitmapDrawable) thumb).getBitmap();
				// Builds a square thumb whose side equals the bar's measured height; a height of
				// 48 gives a 48x48 bitmap.
				Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, desireThumbWidth, desireThumbWidth, true);
				Drawable newThumb = new BitmapDrawable(getResources(), newBitmap);
				newThumb.setBounds(0, 0, newThumb.getIntrinsicWidth(), newThumb.getIntrinsicHeight());
				toler_seekbar.setThumb(newThumb);
				// Removing the listener makes the scaling run once. Returning false cancels this
				// draw pass, so the bar is drawn with the new thumb.
				toler_seekbar.getViewTreeObserver().removeOnPreDrawListener(this);
				return false;
			}
		});
		
		// When a dialog was handed over across a configuration change, a new one is built for
		// this instance and shown in its place.
		if(getLastNonConfigurationInstance() != null) {
			dialog = SettingListOnlyActivity.resetConfig(this, 19);
			dialog.show();
		}
		
		// Keeps the display awake while this screen exists.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		viewPortWidth = StringUtil.getDisPlayWidth(this);
		viewPortHeight = StringUtil.getDisPlayHeight(this);
        final EnNavCore2Activity navcore = GlobalVariable.getInstance(this).navCoreActivity;
        
        if(Build.VERSION.SDK_INT >= 24) {
	        final View decorView = getWindow().getDecorView();
			
	        Resources resources = this.getResources();
	        // Reads the platform's navigation bar height; navigationBarHeight stays 0 if the
	        // resource is not found.
	        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
	        if (resourceId > 0) {
	        	navigationBarHeight = resources.getDimensionPixelSize(resourceId);
	        }
	        
	        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
	            @Override
	            public void onSystemUiVisibilityChange(int visibility) {
			        	viewPortWidth = StringUtil.getDisPlayWidth(SpeedLimitActivity.this);
			        	viewPortHeight = StringUtil.getDisPlayHeight(SpeedLimitActivity.this);
	            	// The checks compare visibility for equality, so only exactly VISIBLE or
	            	// exactly HIDE_NAVIGATION take a branch. Any other flag combination only
	            	// refreshes the width and height.
	            	if(visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
	    	            navcore.fullScreenMode = false;
	    	   	        changeOrientation();
	            	} else if(visibility == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
	    	            navcore.fullScreenMode = true;
	                    // Landscape adds the bar height to the width and portrait adds it to the
	                    // height. Only the width is passed on and applied to the layout below.
	                    if (!OrientationControl.isPortrait(SpeedLimitActivity.this)) {
		    		        viewPortWidth += navigationBarHeight;
	                    } else {
	                    	viewPortHeight += navigationBarHeight;
	                    }
	        	        changeOrientation(viewPortWidth);
	    	        } 
	    	        
	            	// The current layout params are copied so that only the width changes.
	            	LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(layout_setting_speedlimit.getLayoutParams());
	    	        param.width = viewPortWidth;
	            	layout_setting_speedlimit.setLayoutParams(param);
	            }
	        });
			
			// Applies the same sizing once at start, based on navcore's current full-screen state,
			// because the listener fires only on later changes.
			if(navcore.fullScreenMode) {
                if (!OrientationControl.isPortrait(this)) {
	    	        viewPortWidth += navigationBarHeight; 
                } else {
                	viewPortHeight += navigationBarHeight;
                }
                changeOrientation(viewPortWidth);
			} else {
		        changeOrientation();
			}
			
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(layout_setting_speedlimit.getLayoutParams());
	        param.width = viewPortWidth;
	        layout_setting_speedlimit.setLayoutParams(param);
        }
	}
    
	/**
	 * The viewport sizes start as the display size and may grow by navigationBarHeight in
	 * full-screen mode.
	 */
	private LinearLayout layout_setting_speedlimit;
	private int viewPortWidth;
	private int viewPortHeight;
	private int navigationBarHeight = 0;
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if(config.SPEEDWARN)
            speedwarn_slider.setImageResource(R.drawable.icon_onoff_on);
        else
        	speedwarn_slider.setImageResource(R.drawable.icon_onoff_off);
		// Reverses the mapping used while dragging, so a tolerance of -10 puts the thumb at 0. If
		// the progress changes, the drag listener runs and writes the same tolerance back.
		toler_seekbar.setProgress(config.SPEEDTOLERANCE+10);
		toler_rate.setText(config.SPEEDTOLERANCE+" "+(config.DISTANCEUNIT==0?"mph":"km/h"));
		changeShowOnMapUI(config.DISPLAYSPEEDWARN);
	}
	
	public void btnWarning(View view){
		// Each tap flips the stored flag, redraws the slider to match and applies the config at
		// once.
		config.SPEEDWARN = !config.SPEEDWARN;
		
		if(config.SPEEDWARN)
            speedwarn_slider.setImageResource(R.drawable.icon_onoff_on);
        else
        	speedwarn_slider.setImageResource(R.drawable.icon_onoff_off);
		
		enNavCore2Activity.applyConfig();
	}
	
	public void btnSelectShowOnMap(View view){
		// The clicked row's id picks the mode. An id matching none of the three leaves the config
		// unchanged but still applies it and refreshes the panel.
		switch (view.getId()) {
		case R.id.always_layout:
			changeShowOnMapUI(SHOWONMAP_ALWAYS);
			config.DISPLAYSPEEDWARN = SHOWONMAP_ALWAYS;
			break;
		case R.id.exceed_layout:
			changeShowOnMapUI(SHOWONMAP_EXCEED);
			config.DISPLAYSPEEDWARN = SHOWONMAP_EXCEED;
			break;
		case R.id.never_layout:
			changeShowOnMapUI(SHOWONMAP_NEVER);
			config.DISPLAYSPEEDWARN = SHOWONMAP_NEVER;
			break;
		}
		
		enNavCore2Activity.applyConfig();
		
		// Refreshes the guidance panel's speed layout and recomputes its layout from the
		// truck-alert restriction count, so the map reflects the new mode at once.
		enNavCore2Activity.getGuidanceInfoPanelManager().updateSpeedLayout();
        enNavCore2Activity.getGuidanceInfoPanelManager().setLayoutParamsWithRestrictionAlert(enNavCore2Activity.getGuidanceInfoPanelManager().getRestrictioncount(enNavCore2Activity.truckAlert));
		
	}
	public void changeShowOnMapUI(int checkedIndex) {
		// Exactly one radio gets the selected image; a value outside 0 to 2 leaves all three as
		// they were.
		switch (checkedIndex) {
		case SHOWONMAP_ALWAYS:
			always_radio.setImageResource(R.drawable.icon_check_s);
			exceed_radio.setImageResource(R.drawable.icon_check_n);
			never_radio .setImageResource(R.drawable.icon_check_n);
			break;
		case SHOWONMAP_EXCEED:
			always_radio.setImageResource(R.drawable.icon_check_n);
			exceed_radio.setImageResource(R.drawable.icon_check_s);
			never_radio .setImageResource(R.drawable.icon_check_n);
			break;
		case SHOWONMAP_NEVER:
			always_radio.setImageResource(R.drawable.icon_check_n);
			exceed_radio.setImageResource(R.drawable.icon_check_n);
			never_radio .setImageResource(R.drawable.icon_check_s);
			break;
		}
	}
	
	public void btnReset(View vew) {
		// The dialog is kept in a field so onRetainNonConfigurationInstance can hand it over if
		// the activity is recreated.
		dialog = SettingListOnlyActivity.resetConfig(this, 19);
		dialog.show();
	}
	
	public void back() {
		finish();
		// Setting the transition after finish makes the exit slide the opposite way from the entry
		// set in onCreate.
		this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == 4) {//back
			back();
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
		EnNavCore2Activity navcore = GlobalVariable.getInstance(this).navCoreActivity;
		EnNavCore2Activity.isLeftFromSlide = false;
        
		if (EnNavCore2Activity.slideMenuOut > 1) {
			 navcore.btnSlideOff();
		}

        Handler handler = new Handler();
        // After 400 ms, starts the main activity with CLEAR_TOP and SINGLE_TOP. If an instance is
        // already running, the activities above it are closed and it is reused rather than
        // duplicated. This screen then finishes with the reverse slide.
        handler.postDelayed(new Runnable() {
          public void run() {
                Intent intent = new Intent(SpeedLimitActivity.this, EnNavCore2Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        }, 400);
}
}
