/*
 * Shows and edits the fuel price, city and highway consumption figures, fuel unit, consumption
 * unit and currency held in the shared Config. In onResume each value is split into four
 * single-digit buttons and the labels are filled from Config. A tap runs the first half of a
 * rotation on the button; when that ends, Switcher steps the value, writes it back to Config and
 * plays the second half. On API level N and later, onCreate and a system UI listener also resize
 * the main layout to match full-screen or normal mode. A reset dialog that is showing when the
 * configuration changes is rebuilt in the new instance.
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
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;

import com.config.Config;
import com.util.CustomDialog;
import com.util.LogUtil;
import com.util.OrientationControl;
import com.util.StringUtil;

import gogo3.definitions.Resource;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;
import gogo3.view.RotationAnimation;

public class FuelCostActivity extends AbstractSettingsActivity {
	/**
	 * The reset dialog currently shown, kept so onRetainNonConfigurationInstance can tell a new
	 * instance to rebuild it.
	 */
	private Dialog dialog;

	/**
	 * Currency symbol button; setCurrency writes its text from the currency index in Config.
	 */
	private Button fuelDaller;
	/**
	 * fuel1 to fuel4 hold the tens, units, tenths and hundredths digits of the fuel price, each as
	 * a single-digit string that Switcher parses back with Integer.parseInt.
	 */
	private Button fuel1;
	private Button fuel2;
	private Button fuel3;
	private Button fuel4;
	private Button perGallon;
	/**
	 * conCity and conHigh buttons use the same four-digit layout as fuel1 to fuel4, for city and
	 * highway consumption.
	 */
	private Button conCity1;
	private Button conCity2;
	private Button conCity3;
	private Button conCity4;
	private Button conHigh1;
	private Button conHigh2;
	private Button conHigh3;
	private Button conHigh4;
	private Button milesPerGallon;
	/**
	 * Shared configuration read in onResume and written directly by Switcher on each tap.
	 */
	private Config config;

	private LinearLayout layout_setting_fuelcost;

	/**
	 * Display size, reread on every system UI visibility change; in full-screen mode the
	 * navigation bar height is added to one side.
	 */
	private int viewPortWidth;
	/**
	 * Stays 0 when the platform dimension resource is not found, so full-screen mode then adds
	 * nothing.
	 */
	private int navigationBarHeight = 0;
	private int viewPortHeight = 0;

	@Override
	public Object onRetainNonConfigurationInstance() {
		// The showing dialog is dismissed and returned only as a marker; onCreate builds a fresh
		// dialog instead of reusing this one.
		if(dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			return dialog;
		}
		return null;
	}
	
	@Override
	protected void onDestroy() {
		// Undoes the keep-screen-on flag set in onCreate, so it does not outlive this screen.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_activity_fuelcost);
		// Slide-in from the right; back() and titleRightButtonClicked play the reverse slide when
		// leaving.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

		config = GetConfig();

		setTitleBarText(R.string.FUELCOST);
		layout_setting_fuelcost = (LinearLayout)findViewById(R.id.layout_setting_fuelcost);

		fuelDaller = (Button) findViewById(R.id.fuelDaller);
		fuel1 = (Button) findViewById(R.id.fuel1);
		fuel2 = (Button) findViewById(R.id.fuel2);
		fuel3 = (Button) findViewById(R.id.fuel3);
		fuel4 = (Button) findViewById(R.id.fuel4);
		perGallon = (Button) findViewById(R.id.perGallon);
		conCity1 = (Button) findViewById(R.id.conCity1);
		conCity2 = (Button) findViewById(R.id.conCity2);
		conCity3 = (Button) findViewById(R.id.conCity3);
		conCity4 = (Button) findViewById(R.id.conCity4);
		conHigh1 = (Button) findViewById(R.id.conHigh1);
		conHigh2 = (Button) findViewById(R.id.conHigh2);
		conHigh3 = (Button) findViewById(R.id.conHigh3);
		conHigh4 = (Button) findViewById(R.id.conHigh4);
		milesPerGallon = (Button) findViewById(R.id.milesPerGallon);

		// When a dialog was kept across a configuration change, a new reset dialog is built for
		// this instance and shown in its place. The cast means only a CustomDialog may be retained
		// here.
		dialog =(CustomDialog)getLastNonConfigurationInstance();
		// Uses the same resetConfig call and argument as btnReset, so the rebuilt dialog matches
		// the one the user had open.
		if(dialog != null) {
			dialog =  SettingListOnlyActivity.resetConfig(this,15);
			dialog.show();
		}

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		viewPortWidth = StringUtil.getDisPlayWidth(this);
		viewPortHeight = StringUtil.getDisPlayHeight(this);
		
		final EnNavCore2Activity navcore = GlobalVariable.getInstance(this).navCoreActivity;
		// The system UI listener and the layout width setup below run only on API level N and
		// later; on older versions the layout keeps the width from its resource.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			View decorView = getWindow().getDecorView();
			Resources resources = this.getResources();
	        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
	        if (resourceId > 0) {
	        	navigationBarHeight = resources.getDimensionPixelSize(resourceId);
	        } 
			decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			    
			    // Width and height are reread from the display first, so adding the navigation bar
			    // height below does not pile up over repeated visibility changes.
			    public void onSystemUiVisibilityChange(int visibility) {
			    	viewPortWidth = StringUtil.getDisPlayWidth(FuelCostActivity.this);
			        viewPortHeight = StringUtil.getDisPlayHeight(FuelCostActivity.this);
					
			        if(visibility == 0) { //normal mode
			    		navcore.fullScreenMode = false;
						changeOrientation();
			    	}
			    	else if(visibility == 2) { //full screen mode
			    		navcore.fullScreenMode = true;
			    		int naviHeight = navigationBarHeight;
			    		// In landscape the bar's height widens the viewport, in portrait it
			    		// lengthens it; for example a 1920 px width with a 144 px bar becomes 2064
			    		// px.
			    		if(!OrientationControl.isPortrait(FuelCostActivity.this)) {
			    			viewPortWidth += naviHeight;
				    	} else {
				    		viewPortHeight += naviHeight;
				    	}
                        changeOrientation(viewPortWidth);
			    	}
					// Copies the current layout params so only the width changes; this runs for
					// any visibility value, including ones other than 0 and 2.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layout_setting_fuelcost.getLayoutParams());
					params.width = viewPortWidth;
					layout_setting_fuelcost.setLayoutParams(params);
			    }
			});
			
			
			// Applies the same sizing once at creation, using the full-screen state kept on the
			// navigation core activity, since no visibility change may arrive.
			if(navcore.fullScreenMode) {
				int naviHeight = navigationBarHeight;
	    		if(!OrientationControl.isPortrait(FuelCostActivity.this)) {
	    			viewPortWidth += naviHeight;
		    	} else {
		    		viewPortHeight += naviHeight;
		    	}
	    		changeOrientation(viewPortWidth);
			} else {
				changeOrientation();
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layout_setting_fuelcost.getLayoutParams());
			params.width = viewPortWidth;
			layout_setting_fuelcost.setLayoutParams(params);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Starts the first half of a button flip, pivoting on the view's centre; the listener then
	 * posts a Switcher that changes the value and plays the closing half.
	 */
	private void applyRotation(View v, float start, float end) {
		final float centerX = v.getWidth() / 2.0f;
		final float centerY = v.getHeight() / 2.0f;
		RotationAnimation rotation = new RotationAnimation(1, start, end, centerX, centerY, 150.0f, true);

		rotation.setDuration(100);
		// Fill-after keeps the view in its end state until Switcher starts the second animation.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(v));
		v.startAnimation(rotation);
	}

	/**
	 * Tap handler shared by all value buttons; Switcher picks the action from the view id, and an
	 * unknown id only replays the animation.
	 */
	public void btnClicked(View v) {
		applyRotation(v, 0, 90);
	}

	/**
	 * Maps a currency index to a symbol for the current TARGET_APP branch; an index with no case
	 * leaves the text unchanged. The number of cases in each branch must match the modulus used
	 * for that TARGET_APP in Switcher, or some indexes would show a stale symbol; for example
	 * TARGET_APP 8 has two cases and Switcher cycles it with %2.
	 */
	private void setCurrency(int currencyValue){
		LogUtil.logMethod("[setCurrency] config.FUELCURRENCY = " + config.FUELCURRENCY + " --> currency = " + currencyValue);
	    if(Resource.TARGET_APP == 0) {
	    	switch (currencyValue) {
		    case 0:
		    	fuelDaller.setText("$");
		    	break;
		    case 1:
		    	fuelDaller.setText("€");
		    	break;
		    case 2:
		    	fuelDaller.setText("£");
		    	break;
		    case 3:
		    	fuelDaller.setText("kr");
		    	break;
		    case 4:
		    	fuelDaller.setText("R$");
		    	break;
		    case 5:
		    	fuelDaller.setText("A$");
		    	break;
		    case 6:
		    	fuelDaller.setText("¥");
		    	break;
		    default:
		    	break;
		    }
	    }
	    
	    else if(Resource.TARGET_APP == 2
		        ||  Resource.TARGET_APP == 3) {
	    	switch (currencyValue) {
		    case 0:
		    	fuelDaller.setText("$");
		    	break;
		    case 1:
		    	fuelDaller.setText("€");
		    	break;
		    case 2:
		    	fuelDaller.setText("£");
		    	break;
		    case 3:
		    	fuelDaller.setText("kr");
		    	break;
		    case 4:
		    	fuelDaller.setText("R$");
		    	break;
		    case 5:
		    	fuelDaller.setText("A$");
		    	break;
		    case 6:
		    	fuelDaller.setText("¥");
		    	break;
		    default:
		    	break;
		    }
	    }	    
	    else if(Resource.TARGET_APP == 7) {
	    	switch (currencyValue) {
		    case 0:
		    	fuelDaller.setText("$");
		    	break;
		    case 1:
		    	fuelDaller.setText("€");
		    	break;
		    case 2:
		    	fuelDaller.setText("£");
		    	break;
		    case 3:
		    	fuelDaller.setText("kr");
		    	break;
		    case 4:
		    	fuelDaller.setText("R$");
		    	break;
		    case 5:
		    	fuelDaller.setText("A$");
		    	break;
		    case 6:
		    	fuelDaller.setText("¥");
		    	break;
		    default:
		    	break;
		    }
	    }
	    else if(Resource.TARGET_APP == 4) {
	    	switch (currencyValue) {
		    case 0:
		    	fuelDaller.setText("$");
		    	break;
		    case 1:
		    	fuelDaller.setText("€");
		    	break;
		    case 2:
		    	fuelDaller.setText("£");
		    	break;
		    case 3:
		    	fuelDaller.setText("kr");
		    	break;
		    case 4:
		    	fuelDaller.setText("R$");
		    	break;
		    case 5:
		    	fuelDaller.setText("A$");
		    	break;
		    case 6:
		    	fuelDaller.setText("¥");
		    	break;
		    default:
		    	break;
		    }
	    }
	    else if(Resource.TARGET_APP == 6) {
	    	switch (currencyValue) {
		    case 0:
		    	fuelDaller.setText("$");
		    	break;
		    case 1:
		    	fuelDaller.setText("€");
		    	break;
		    case 2:
		    	fuelDaller.setText("£");
		    	break;
		    case 3:
		    	fuelDaller.setText("kr");
		    	break;
		    case 4:
		    	fuelDaller.setText("R$");
		    	break;
		    case 5:
		    	fuelDaller.setText("A$");
		    	break;
		    case 6:
		    	// Unlike the other seven-symbol lists, this branch uses a different symbol at
		    	// index 6.
		    	fuelDaller.setText("元");
		    	break;
		    default:
		    	break;
		    }
	    }
	    
	    else if(Resource.TARGET_APP == 8) {
	    	// Only two symbols here; Switcher cycles this TARGET_APP through 0 and 1.
	    	switch (currencyValue) {
		    case 0:
		    	fuelDaller.setText("M$");
		    	break;
		    case 1:
		    	fuelDaller.setText("$");
		    	break;
		    default:
		    	break;
		    }
	    } 
	    else if(Resource.TARGET_APP == 9) {
	    	// Four symbols, matched by %4 in Switcher.
	    	switch (currencyValue) {
		    case 0:
		    	fuelDaller.setText("₲");
		    	break;
		    case 1:
		    	fuelDaller.setText("URU$");
		    	break;
		    case 2:
		    	fuelDaller.setText("ARG$");
		    	break;
		    case 3:
		    	fuelDaller.setText("R$");
		    	break;
		    default:
		    	break;
		    }
	    }
	    else if(Resource.TARGET_APP == 10) {
            switch (currencyValue) {
                case 0:
                    fuelDaller.setText("$");
                    break;
                case 1:
                	fuelDaller.setText("€");
                    break;
                case 2:
                    fuelDaller.setText("฿");
                    break;
                default:
                    break;
            }
        }
	    else if(Resource.TARGET_APP == 11) {
	    	// Eight symbols, indexes 0 to 7, matched by %8 in Switcher.
	    	switch (currencyValue) {
		    case 0:
		    	fuelDaller.setText("$");
		    	break;
		    case 1:
		    	fuelDaller.setText("JD");
		    	break;
		    case 2:
		    	fuelDaller.setText("\u0631.\u0642");
		    	break;
		    case 3:
		    	fuelDaller.setText("BHD");
		    	break;
		    case 4:
		    	fuelDaller.setText("OMR");
		    	break;
		    case 5:
		    	fuelDaller.setText("KWD");
		    	break;
		    case 6:
		    	fuelDaller.setText("SAR");
		    	break;
		    case 7:
		    	fuelDaller.setText("AED");
		    	break;
		    default:
		    	break;
		    }
	    }
        else if (Resource.TARGET_APP == 12) {
            switch (currencyValue) {
                case 0:
                    fuelDaller.setText("$");
                    break;
                case 1:
                    fuelDaller.setText("€");
                    break;
                case 2:
                    fuelDaller.setText("£");
                    break;
                case 3:
                    fuelDaller.setText("kr");
                    break;
                case 4:
                    fuelDaller.setText("R$");
                    break;
                case 5:
                    fuelDaller.setText("A$");
                    break;
                case 6:
                    fuelDaller.setText("руб");            
                    break;
                default:
                    break;
            }
	    } 
	    else if(Resource.TARGET_APP == 17) {
	    	// Ten symbols, matched by %10 in Switcher.
	    	switch (currencyValue) {
		    case 0:
		    	fuelDaller.setText("$");
		    	break;
		    case 1:
		    	fuelDaller.setText("R");
		    	break;
		    case 2:
		    	fuelDaller.setText("£");
		    	break;
		    case 3:
		    	fuelDaller.setText("P");
		    	break;
		    case 4:
		    	fuelDaller.setText("M");
		    	break;
		    case 5:
		    	fuelDaller.setText("MT");
		    	break;
		    case 6:
		    	fuelDaller.setText("S$");
		    	break;
		    case 7:
		    	fuelDaller.setText("N$");
		    	break;
		    case 8:
		    	fuelDaller.setText("R");
		    	break;
		    case 9:
		    	fuelDaller.setText("E");
		    	break;
		    default:
		    	break;
		    }
		}
        else if (Resource.TARGET_APP == 18) {
        	switch (currencyValue) {
                case 0:
                    fuelDaller.setText("₹");
                    break;
                case 1:
                    fuelDaller.setText("$");
                    break;
                case 2:
                	fuelDaller.setText("€");
                    break;
                default:
                    break;
            }
        }
	    else if(Resource.TARGET_APP == 19) {
	    	switch (currencyValue) {
		    	case 0:
		    		fuelDaller.setText("₪");
		    		break;
		    	case 1:
		    		fuelDaller.setText("$");
		    		break;
		    	case 2:
		    		fuelDaller.setText("€");
		    		break;
		    	default:
		    		break;
		    }
	    }
	    else if(Resource.TARGET_APP == 20) {
        	// Seven symbols, matched by %7 in Switcher.
        	switch (currencyValue) {
            	case 0:
                    fuelDaller.setText("E£");
                    break;
                case 1:
                    fuelDaller.setText("$");
                    break;
                case 2:
                	fuelDaller.setText("€");
                    break;
                case 3:
                	fuelDaller.setText("LD");
                    break;
                case 4:
                	fuelDaller.setText("DH");
                    break;
                case 5:
                	fuelDaller.setText("SDG");
                    break;
                case 6:
                	fuelDaller.setText("DT");
                    break;
            	default:
            		break;
        	}
        } else {
	    	// Fallback for every TARGET_APP not listed above, with seven symbols matched by the
	    	// default %7 in Switcher.
	    	switch (currencyValue) {
		    case 0:
		    	fuelDaller.setText("$");
		    	break;
		    case 1:
		    	fuelDaller.setText("€");
		    	break;
		    case 2:
		    	fuelDaller.setText("£");
		    	break;
		    case 3:
		    	fuelDaller.setText("kr");
		    	break;
		    case 4:
		    	fuelDaller.setText("R$");
		    	break;
		    case 5:
		    	fuelDaller.setText("A$");
		    	break;
		    case 6:
		    	fuelDaller.setText("¥");
		    	break;
		    default:
		    	break;
		    }
	    }
	}

	@Override
	protected void onResume() {
		super.onResume();

		// All labels are refilled from Config on every resume, so they reflect any change made
		// while this screen was in the background.
		setCurrency(config.FUELCURRENCY);

		if(config.FUELUNIT == 0) {
			final String text = getResources().getString(R.string.PERGALLON);
			// When the string contains "(", a line break is put in before it so the label wraps
			// there; otherwise the text is shown unchanged.
			final String disAry[] = text.split("\\(");
			if(disAry.length > 1) {
				final String temp = disAry[0]+"\n(" +disAry[1];
				perGallon.setText(temp);
			} else {
				perGallon.setText(text);
			}
		} else {
			perGallon.setText(R.string.PERLITER);
		}

		if(config.CONSUMPTIONUNIT == 0) {
			milesPerGallon.setText(R.string.MILESPERGALLON);
		} else if(Resource.TARGET_APP == 7) {
			milesPerGallon.setText(R.string.KILOPERLITER);
		} else {
			milesPerGallon.setText(R.string.LITERSPERKILO);
		}
		
		float fuelPrice = config.FUELPRICE;
		// Each button gets one decimal digit by scaling and truncating: 12.5 gives 1, 2, 5, 0.
		// Only the tens and units digits of the whole part are shown, so 100.5 gives 0, 0, 5, 0.
		fuel1.setText(String.valueOf(((int)(fuelPrice/10))%10));
		fuel2.setText(String.valueOf(((int)(fuelPrice/1))%10));
		fuel3.setText(String.valueOf(((int)(fuelPrice*10))%10));
		fuel4.setText(String.valueOf(((int)(fuelPrice*100))%10));

		float value = config.CONSUMPTIONCITY;
		conCity1.setText(String.valueOf(((int)(value/10))%10));
		conCity2.setText(String.valueOf(((int)(value/1))%10));
		conCity3.setText(String.valueOf(((int)(value*10))%10));
		conCity4.setText(String.valueOf(((int)(value*100))%10));

		value = config.CONSUMPTIONHWY;
		conHigh1.setText(String.valueOf(((int)(value/10))%10));
		conHigh2.setText(String.valueOf(((int)(value/1))%10));
		conHigh3.setText(String.valueOf(((int)(value*10))%10));
		conHigh4.setText(String.valueOf(((int)(value*100))%10));
	}

	public void btnReset(View v) {
		// Stored in the field so a configuration change while it is open can carry it to the new
		// instance.
		dialog =  SettingListOnlyActivity.resetConfig(this,15);
		dialog.show();
	}

	public void back() {
		finish();
		// Called after finish so the closing uses the reverse of the slide played in onCreate.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(event.getAction() == KeyEvent.ACTION_DOWN) {
			switch(keyCode)	{
			case KeyEvent.KEYCODE_BACK:
				// Back finishes this screen through back(); the key is not passed on to the
				// superclass, while other keys are.
				back();
				return false;
			};
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void titleLeftButtonClicked() {
		back();
	}

	@Override
	public void titleRightButtonClicked() {
		// Returns to the navigation core activity: any open slide menu is closed first, and the
		// switch waits 400 ms.
		final EnNavCore2Activity navcore = GlobalVariable.getInstance(this).navCoreActivity;
		EnNavCore2Activity.isLeftFromSlide = false;
		if(EnNavCore2Activity.slideMenuOut > 1) navcore.btnSlideOff();
		new Handler().postDelayed(new Runnable(){
		    public void run() {
		    	Intent intent = new Intent(FuelCostActivity.this, EnNavCore2Activity.class);
				// CLEAR_TOP with SINGLE_TOP brings the existing navigation activity to the front
				// and clears activities above it, so this screen is also finished.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		    }
		}, 400);
	}

	/**
	 * Runs when the first half of the flip ends and posts a Switcher to the view's queue, so the
	 * value change runs as a separate message after the animation callback.
	 */
	private class DisplayNextView implements Animation.AnimationListener {  
		private View v;

		public DisplayNextView(View v) {
			this.v = v;
		}
		@Override
		public void onAnimationEnd(Animation animation) {
			v.post(new Switcher(v));
		}
		@Override
		public void onAnimationRepeat(Animation animation) {
		}
		@Override
		public void onAnimationStart(Animation animation) {
		}       
	}

	/**
	 * Applies the change for the tapped view, then plays the closing half of the flip from -90 to
	 * 0 with deceleration; the view's text changes between the two halves.
	 */
	private class Switcher implements Runnable {
		private View v;

		public Switcher(View v) {
			this.v = v;
		}

		public void run() {
			switch(v.getId()) {
			case R.id.perGallon: {
				// Toggles between two unit values, updating the label first and then Config; the
				// gallon label gets the same line break used in onResume.
				if( config.FUELUNIT == 0 ) {
					perGallon.setText(R.string.PERLITER);
					config.FUELUNIT = 1;
				} else {
					String text = getResources().getString(R.string.PERGALLON);
					final String disAry[] = text.split("\\(");
					if(disAry.length > 1) {
						String temp = disAry[0]+"\n(" +disAry[1];
						perGallon.setText(temp);
					} else {
						perGallon.setText(text);
					}
					config.FUELUNIT = 0;
				}
			}
			break;
			case R.id.milesPerGallon: {
				if(config.CONSUMPTIONUNIT == 0) {
					if(Resource.TARGET_APP == 7) {
						milesPerGallon.setText(R.string.KILOPERLITER);
					} else {
						milesPerGallon.setText(R.string.LITERSPERKILO);
					}
					config.CONSUMPTIONUNIT = 1;
				} else {
					milesPerGallon.setText(R.string.MILESPERGALLON);
					config.CONSUMPTIONUNIT = 0;
				}
			}
			break;
			case R.id.fuelDaller: {
			    // Moves to the next currency index and wraps to 0 after the last symbol for this
			    // TARGET_APP; for example with %3, index 2 becomes 0.
			    if(Resource.TARGET_APP == 8) {
			    	config.FUELCURRENCY = (config.FUELCURRENCY+1)%2;
			    }
			    else if(Resource.TARGET_APP == 10
			         || Resource.TARGET_APP == 19
                     || Resource.TARGET_APP == 18) {
			    	config.FUELCURRENCY = (config.FUELCURRENCY+1)%3;
			    }                     
                else if  (Resource.TARGET_APP == 9) {
                	config.FUELCURRENCY = (config.FUELCURRENCY+1)%4;
                } 
                else if  (Resource.TARGET_APP == 20) {
                	config.FUELCURRENCY = (config.FUELCURRENCY+1)%7;
                }  
                else if  (Resource.TARGET_APP == 11) {
                	config.FUELCURRENCY = (config.FUELCURRENCY+1)%8;
                }
				else if  (Resource.TARGET_APP == 17) {
                	config.FUELCURRENCY = (config.FUELCURRENCY+1)%10;
                }
                else {
                	config.FUELCURRENCY = (config.FUELCURRENCY+1)%7;
                }
				// Refreshes the symbol at once, since the button text is not changed anywhere else
				// during the tap.
				setCurrency(config.FUELCURRENCY);
				
			}
			break;
			case R.id.fuel1: {
				// Increases the digit by one and wraps 9 to 0 with no carry into the next digit.
				// The value is then rebuilt from all four button texts as d1*10 + d2 + d3*0.1 +
				// d4*0.01; for example digits 0, 3, 4, 9 with a tap on fuel4 become 0, 3, 4, 0,
				// which is 3.40.
				fuel1.setText(String.valueOf((Integer.parseInt(fuel1.getText().toString())+1)%10));
				config.FUELPRICE= (float) (Integer.parseInt(fuel1.getText().toString())*10+Integer.parseInt(fuel2.getText().toString())*1+Integer.parseInt(fuel3.getText().toString())*0.1+Integer.parseInt(fuel4.getText().toString())*0.01);
			}
			break;
			case R.id.fuel2: {
				fuel2.setText(String.valueOf((Integer.parseInt(fuel2.getText().toString())+1)%10));
				config.FUELPRICE= (float) (Integer.parseInt(fuel1.getText().toString())*10+Integer.parseInt(fuel2.getText().toString())*1+Integer.parseInt(fuel3.getText().toString())*0.1+Integer.parseInt(fuel4.getText().toString())*0.01);
			}
			break;
			case R.id.fuel3: {
				fuel3.setText(String.valueOf((Integer.parseInt(fuel3.getText().toString())+1)%10));
				config.FUELPRICE= (float) (Integer.parseInt(fuel1.getText().toString())*10+Integer.parseInt(fuel2.getText().toString())*1+Integer.parseInt(fuel3.getText().toString())*0.1+Integer.parseInt(fuel4.getText().toString())*0.01);
			}
			break;
			case R.id.fuel4: {
				fuel4.setText(String.valueOf((Integer.parseInt(fuel4.getText().toString())+1)%10));
				config.FUELPRICE= (float) (Integer.parseInt(fuel1.getText().toString())*10+Integer.parseInt(fuel2.getText().toString())*1+Integer.parseInt(fuel3.getText().toString())*0.1+Integer.parseInt(fuel4.getText().toString())*0.01);
			}
			break;
			case R.id.conCity1: {
				// Same single-digit step and rebuild as the fuel price, writing city consumption.
				conCity1.setText(String.valueOf((Integer.parseInt(conCity1.getText().toString())+1)%10));
				config.CONSUMPTIONCITY = (float) (Integer.parseInt(conCity1.getText().toString())*10+Integer.parseInt(conCity2.getText().toString())*1+Integer.parseInt(conCity3.getText().toString())*0.1+Integer.parseInt(conCity4.getText().toString())*0.01);
			}
			break;
			case R.id.conCity2: {
				conCity2.setText(String.valueOf((Integer.parseInt(conCity2.getText().toString())+1)%10));
				config.CONSUMPTIONCITY = (float) (Integer.parseInt(conCity1.getText().toString())*10+Integer.parseInt(conCity2.getText().toString())*1+Integer.parseInt(conCity3.getText().toString())*0.1+Integer.parseInt(conCity4.getText().toString())*0.01);
			}
			break;
			case R.id.conCity3: {
				conCity3.setText(String.valueOf((Integer.parseInt(conCity3.getText().toString())+1)%10));
				config.CONSUMPTIONCITY = (float) (Integer.parseInt(conCity1.getText().toString())*10+Integer.parseInt(conCity2.getText().toString())*1+Integer.parseInt(conCity3.getText().toString())*0.1+Integer.parseInt(conCity4.getText().toString())*0.01);
			}
			break;
			case R.id.conCity4: {
				conCity4.setText(String.valueOf((Integer.parseInt(conCity4.getText().toString())+1)%10));
				config.CONSUMPTIONCITY = (float) (Integer.parseInt(conCity1.getText().toString())*10+Integer.parseInt(conCity2.getText().toString())*1+Integer.parseInt(conCity3.getText().toString())*0.1+Integer.parseInt(conCity4.getText().toString())*0.01);
			}
			break;
			case R.id.conHigh1: {
				// Same single-digit step and rebuild, writing highway consumption.
				conHigh1.setText(String.valueOf((Integer.parseInt(conHigh1.getText().toString())+1)%10));
				config.CONSUMPTIONHWY = (float) (Integer.parseInt(conHigh1.getText().toString())*10+Integer.parseInt(conHigh2.getText().toString())*1+Integer.parseInt(conHigh3.getText().toString())*0.1+Integer.parseInt(conHigh4.getText().toString())*0.01);
			}
			break;
			case R.id.conHigh2: {
				conHigh2.setText(String.valueOf((Integer.parseInt(conHigh2.getText().toString())+1)%10));
				config.CONSUMPTIONHWY = (float) (Integer.parseInt(conHigh1.getText().toString())*10+Integer.parseInt(conHigh2.getText().toString())*1+Integer.parseInt(conHigh3.getText().toString())*0.1+Integer.parseInt(conHigh4.getText().toString())*0.01);
			}
			break;
			case R.id.conHigh3: {
				conHigh3.setText(String.valueOf((Integer.parseInt(conHigh3.getText().toString())+1)%10));
				config.CONSUMPTIONHWY = (float) (Integer.parseInt(conHigh1.getText().toString())*10+Integer.parseInt(conHigh2.getText().toString())*1+Integer.parseInt(conHigh3.getText().toString())*0.1+Integer.parseInt(conHigh4.getText().toString())*0.01);
			}
			break;
			case R.id.conHigh4: {
				conHigh4.setText(String.valueOf((Integer.parseInt(conHigh4.getText().toString())+1)%10));
				config.CONSUMPTIONHWY = (float) (Integer.parseInt(conHigh1.getText().toString())*10+Integer.parseInt(conHigh2.getText().toString())*1+Integer.parseInt(conHigh3.getText().toString())*0.1+Integer.parseInt(conHigh4.getText().toString())*0.01);
			}
			break;
			default:
				break;
			}

			// Uses the view's own centre, as applyRotation does, so both halves of the flip share
			// one pivot.
			float centerX = v.getWidth() / 2.0f;
			float centerY = v.getHeight() / 2.0f;
			RotationAnimation rotation = new RotationAnimation(1, -90, 0, centerX, centerY, 150.0f, false);
			rotation.setDuration(100);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());
			v.startAnimation(rotation);
		}
	}    
}
